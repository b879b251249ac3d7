/*
 * Stand-in for the core's terminals (included at the end of zeron_mobile.c, whose helpers it uses).
 *
 * A terminal is a real shell ($SHELL, else the account's login shell, else /bin/sh) on this
 * machine, started in the session's folder in a pseudo-terminal of the grid size asked for. A
 * reader thread keeps its output in a screen grid (text, CR/LF, backspace, tab, a subset of the
 * ANSI/xterm escape sequences: cursor moves, erasing, scroll regions, colours and attributes, the
 * alternate screen, the window title) with the lines scrolled off kept as history; that grid is
 * what frame() and text() return. Typed text, keys (with Ctrl, Alt, Shift) and pastes are written
 * to the shell. The listener hears changed() after every change and bell() on BEL. end() hangs the
 * shell up; detach() leaves it running for a later attachTerminal, which finds it by its id (an
 * unknown id is Gone).
 */
#include <signal.h>
#include <sys/ioctl.h>
#include <sys/syscall.h>
#include <sys/wait.h>
#include <termios.h>

enum { T_CONNECTING = 1, T_LIVE, T_RECONNECTING, T_EXITED, T_GONE };  /* TerminalPhase */
enum { HISTORY = 2000 };
enum { A_BOLD = 1, A_ITALIC = 2, A_UNDERLINE = 4, A_REVERSE = 8 };

/* A cell's colours: 0 is the default, 1..256 a palette index + 1, 1 << 24 | rgb a direct colour. */
typedef struct { uint32_t ch, fg, bg; uint8_t at; } Cell;
typedef struct { Cell *c; int n; } Line;

typedef struct Term {
    pthread_mutex_t mu;
    Client *client;
    char *id, *device, *cwd, *shell, *title, *signal;
    int fd, pid, phase, code, dark, focused;
    uint64_t listener, rev;
    int cols, rows, cr, cc, sr, sc, top, bot, wrap, hidden, app_cursor, paste_brackets, back;
    Cell pen, *g, *main_g;         /* main_g: the main screen while the alternate one shows */
    int main_cr, main_cc;
    Line *hist; int nh;
    int state, nseq, u8need;       /* parser: 0 text, 1 ESC, 2 CSI, 3 OSC, 4 charset, 5 OSC's ESC */
    char seq[512];
    uint32_t u8;
    struct Term *next;
} Term;

static struct { Term *all; pthread_mutex_t mu; int seq; } terms = {NULL, PTHREAD_MUTEX_INITIALIZER, 0};

static struct {
    void (*free)(uint64_t);
    uint64_t (*clone)(uint64_t);
    void (*changed)(uint64_t, void *, ST);
    void (*bell)(uint64_t, void *, ST);
} term_vt;
API void FN(fn_init_callback_vtable_terminallistener)(const void *vt) { memcpy(&term_vt, vt, sizeof term_vt); }

static void term_call(uint64_t listener, int bell) {
    char out[8];
    RustCallStatus s = {0};
    void (*m)(uint64_t, void *, ST) = bell ? term_vt.bell : term_vt.changed;
    if (!listener || !m) return;
    m(listener, out, &s);
    if (s.code) free(s.error_buf.data);
}

/* ---- The screen ---- */

static Cell blank(Term *t) { Cell c = {' ', 0, t->pen.bg, 0}; return c; }
static Cell *row_at(Term *t, int r) { return t->g + (size_t)r * t->cols; }

static void clear_cells(Term *t, int r, int from, int to) {
    for (int c = from; c < to && c < t->cols; c++) row_at(t, r)[c] = blank(t);
}

static void push_history(Term *t, Cell *row) {
    if (t->main_g) return;  /* the alternate screen keeps no history */
    if (t->nh == HISTORY) {
        free(t->hist[0].c);
        memmove(t->hist, t->hist + 1, (HISTORY - 1) * sizeof *t->hist);
        t->nh--;
    }
    if (!t->hist) t->hist = calloc(HISTORY, sizeof *t->hist);
    Line l = {malloc(t->cols * sizeof(Cell)), t->cols};
    memcpy(l.c, row, t->cols * sizeof(Cell));
    t->hist[t->nh++] = l;
}

/* Scrolls rows top..bot up (n > 0) or down (n < 0); lines leaving a full-screen region go to history. */
static void scroll(Term *t, int top, int bot, int n) {
    int height = bot - top + 1, k = n > 0 ? n : -n;
    if (k > height) k = height;
    size_t w = t->cols * sizeof(Cell);
    if (n > 0) {
        for (int i = 0; i < k && top == 0; i++) push_history(t, row_at(t, i));
        memmove(row_at(t, top), row_at(t, top + k), (height - k) * w);
        for (int r = bot - k + 1; r <= bot; r++) clear_cells(t, r, 0, t->cols);
    } else {
        memmove(row_at(t, top + k), row_at(t, top), (height - k) * w);
        for (int r = top; r < top + k; r++) clear_cells(t, r, 0, t->cols);
    }
}

static void line_feed(Term *t) {
    if (t->cr == t->bot) scroll(t, t->top, t->bot, 1);
    else if (t->cr < t->rows - 1) t->cr++;
}

static void put(Term *t, uint32_t ch) {
    if (t->wrap) { t->wrap = 0; t->cc = 0; line_feed(t); }
    Cell c = t->pen;
    c.ch = ch;
    row_at(t, t->cr)[t->cc] = c;
    if (t->cc == t->cols - 1) t->wrap = 1;
    else t->cc++;
}

static int clampi(int v, int lo, int hi) { return v < lo ? lo : v > hi ? hi : v; }
static void go(Term *t, int r, int c) { t->cr = clampi(r, 0, t->rows - 1), t->cc = clampi(c, 0, t->cols - 1), t->wrap = 0; }

static void alt_screen(Term *t, int on) {
    if (on == (t->main_g != NULL)) return;
    size_t n = (size_t)t->rows * t->cols;
    if (on) {
        t->main_g = t->g, t->main_cr = t->cr, t->main_cc = t->cc;
        t->g = malloc(n * sizeof(Cell));
        for (size_t i = 0; i < n; i++) t->g[i] = blank(t);
    } else {
        free(t->g);
        t->g = t->main_g, t->main_g = NULL;
        go(t, t->main_cr, t->main_cc);
    }
}

static void sgr(Term *t, int *p, int np) {
    if (!np) { p[0] = 0; np = 1; }
    for (int i = 0; i < np; i++) {
        int v = p[i];
        if (v == 0) t->pen.fg = t->pen.bg = 0, t->pen.at = 0;
        else if (v == 1) t->pen.at |= A_BOLD;
        else if (v == 3) t->pen.at |= A_ITALIC;
        else if (v == 4) t->pen.at |= A_UNDERLINE;
        else if (v == 7) t->pen.at |= A_REVERSE;
        else if (v == 22) t->pen.at &= ~A_BOLD;
        else if (v == 23) t->pen.at &= ~A_ITALIC;
        else if (v == 24) t->pen.at &= ~A_UNDERLINE;
        else if (v == 27) t->pen.at &= ~A_REVERSE;
        else if (v >= 30 && v <= 37) t->pen.fg = v - 30 + 1;
        else if (v >= 90 && v <= 97) t->pen.fg = v - 90 + 8 + 1;
        else if (v == 39) t->pen.fg = 0;
        else if (v >= 40 && v <= 47) t->pen.bg = v - 40 + 1;
        else if (v >= 100 && v <= 107) t->pen.bg = v - 100 + 8 + 1;
        else if (v == 49) t->pen.bg = 0;
        else if ((v == 38 || v == 48) && i + 1 < np) {
            uint32_t *dst = v == 38 ? &t->pen.fg : &t->pen.bg;
            if (p[i + 1] == 5 && i + 2 < np) *dst = (p[i + 2] & 255) + 1, i += 2;
            else if (p[i + 1] == 2 && i + 4 < np)
                *dst = 1u << 24 | (p[i + 2] & 255) << 16 | (p[i + 3] & 255) << 8 | (p[i + 4] & 255), i += 4;
        }
    }
}

static void csi(Term *t, W *reply) {
    char *s = t->seq, final = s[t->nseq - 1], priv = 0;
    int p[32] = {0}, np = 0;
    s[t->nseq - 1] = 0;
    if (*s == '?' || *s == '>' || *s == '=') priv = *s++;
    for (char *q = s; *q && np < 32;) {
        p[np++] = (int)strtol(q, &q, 10);
        if (*q == ';' || *q == ':') q++;
        else break;
    }
    int n = p[0] ? p[0] : 1;
    switch (priv ? 0 : final) {
    case 'A': go(t, t->cr - n, t->cc); break;
    case 'B': go(t, t->cr + n, t->cc); break;
    case 'C': case 'a': go(t, t->cr, t->cc + n); break;
    case 'D': go(t, t->cr, t->cc - n); break;
    case 'E': go(t, t->cr + n, 0); break;
    case 'F': go(t, t->cr - n, 0); break;
    case 'G': case '`': go(t, t->cr, n - 1); break;
    case 'd': go(t, n - 1, t->cc); break;
    case 'H': case 'f': go(t, (p[0] ? p[0] : 1) - 1, (np > 1 && p[1] ? p[1] : 1) - 1); break;
    case 'J':
        if (p[0] == 0) { clear_cells(t, t->cr, t->cc, t->cols); for (int r = t->cr + 1; r < t->rows; r++) clear_cells(t, r, 0, t->cols); }
        else if (p[0] == 1) { clear_cells(t, t->cr, 0, t->cc + 1); for (int r = 0; r < t->cr; r++) clear_cells(t, r, 0, t->cols); }
        else for (int r = 0; r < t->rows; r++) clear_cells(t, r, 0, t->cols);
        if (p[0] == 3 && !t->main_g) { for (int i = 0; i < t->nh; i++) free(t->hist[i].c); t->nh = 0; }
        break;
    case 'K':
        if (p[0] == 0) clear_cells(t, t->cr, t->cc, t->cols);
        else if (p[0] == 1) clear_cells(t, t->cr, 0, t->cc + 1);
        else clear_cells(t, t->cr, 0, t->cols);
        break;
    case 'L': if (t->cr >= t->top && t->cr <= t->bot) scroll(t, t->cr, t->bot, -n); break;
    case 'M': if (t->cr >= t->top && t->cr <= t->bot) scroll(t, t->cr, t->bot, n); break;
    case 'S': scroll(t, t->top, t->bot, n); break;
    case 'T': scroll(t, t->top, t->bot, -n); break;
    case 'P': case '@': {
        Cell *r = row_at(t, t->cr);
        int k = n < t->cols - t->cc ? n : t->cols - t->cc;
        if (final == 'P') { memmove(r + t->cc, r + t->cc + k, (t->cols - t->cc - k) * sizeof(Cell)); clear_cells(t, t->cr, t->cols - k, t->cols); }
        else { memmove(r + t->cc + k, r + t->cc, (t->cols - t->cc - k) * sizeof(Cell)); clear_cells(t, t->cr, t->cc, t->cc + k); }
        break;
    }
    case 'X': clear_cells(t, t->cr, t->cc, t->cc + n); break;
    case 'm': sgr(t, p, np); break;
    case 'r':
        t->top = clampi((p[0] ? p[0] : 1) - 1, 0, t->rows - 1);
        t->bot = clampi((np > 1 && p[1] ? p[1] : t->rows) - 1, t->top, t->rows - 1);
        go(t, 0, 0);
        break;
    case 's': t->sr = t->cr, t->sc = t->cc; break;
    case 'u': go(t, t->sr, t->sc); break;
    case 'n':
        if (p[0] == 6) { char b[32]; int k = snprintf(b, sizeof b, "\033[%d;%dR", t->cr + 1, t->cc + 1); w_raw(reply, b, k); }
        else if (p[0] == 5) w_raw(reply, "\033[0n", 4);
        break;
    case 'c': w_raw(reply, "\033[?1;2c", 7); break;
    }
    if (priv == '?' && (final == 'h' || final == 'l')) {
        int on = final == 'h';
        for (int i = 0; i < np; i++) {
            if (p[i] == 25) t->hidden = !on;
            else if (p[i] == 1) t->app_cursor = on;
            else if (p[i] == 2004) t->paste_brackets = on;
            else if (p[i] == 1049 || p[i] == 1047 || p[i] == 47) {
                if (p[i] == 1049 && on) t->sr = t->cr, t->sc = t->cc;
                alt_screen(t, on);
                if (p[i] == 1049 && !on) go(t, t->sr, t->sc);
            }
        }
    }
}

static void osc(Term *t) {
    t->seq[t->nseq] = 0;
    if ((t->seq[0] == '0' || t->seq[0] == '2') && t->seq[1] == ';') {
        free(t->title);
        t->title = *(t->seq + 2) ? strdup(t->seq + 2) : NULL;
    }
}

/* Feeds the shell's output to the screen; answers to its queries go to reply. Returns 1 on a BEL. */
static int feed(Term *t, const uint8_t *b, size_t n, W *reply) {
    int bell = 0;
    for (size_t i = 0; i < n; i++) {
        uint8_t x = b[i];
        switch (t->state) {
        case 1:
            t->state = 0;
            if (x == '[') t->state = 2, t->nseq = 0;
            else if (x == ']') t->state = 3, t->nseq = 0;
            else if (x == '(' || x == ')' || x == '*' || x == '+') t->state = 4;
            else if (x == '7') t->sr = t->cr, t->sc = t->cc;
            else if (x == '8') go(t, t->sr, t->sc);
            else if (x == 'D') line_feed(t);
            else if (x == 'E') { line_feed(t); t->cc = 0; }
            else if (x == 'M') { if (t->cr == t->top) scroll(t, t->top, t->bot, -1); else go(t, t->cr - 1, t->cc); }
            else if (x == 'c') {
                t->pen = (Cell){0}, t->top = 0, t->bot = t->rows - 1;
                for (int r = 0; r < t->rows; r++) clear_cells(t, r, 0, t->cols);
                go(t, 0, 0);
            }
            continue;
        case 2:
            if (t->nseq < (int)sizeof t->seq - 1) t->seq[t->nseq++] = (char)x;
            if (x >= 0x40 && x <= 0x7e) { csi(t, reply); t->state = 0; }
            else if (x < 0x20 && x != 0x1b) t->nseq--;  /* controls inside a sequence are dropped */
            else if (x == 0x1b) t->state = 1;
            continue;
        case 3:
            if (x == 7) { osc(t); t->state = 0; }
            else if (x == 0x1b) t->state = 5;
            else if (t->nseq < (int)sizeof t->seq - 1) t->seq[t->nseq++] = (char)x;
            continue;
        case 5: osc(t); t->state = x == '\\' ? 0 : 1; if (t->state) i--; continue;
        case 4: t->state = 0; continue;
        }
        if (x >= 0x80) {
            if (x >= 0xc0) { t->u8need = x >= 0xf0 ? 3 : x >= 0xe0 ? 2 : 1; t->u8 = x & (0x3f >> t->u8need); }
            else if (t->u8need) { t->u8 = t->u8 << 6 | (x & 0x3f); if (!--t->u8need) put(t, t->u8); }
            continue;
        }
        t->u8need = 0;
        if (x == 0x1b) t->state = 1;
        else if (x == '\r') t->cc = 0, t->wrap = 0;
        else if (x == '\n' || x == 0x0b || x == 0x0c) { line_feed(t); t->wrap = 0; }
        else if (x == '\b') { if (t->cc > 0) t->cc--; t->wrap = 0; }
        else if (x == '\t') go(t, t->cr, (t->cc / 8 + 1) * 8);
        else if (x == 7) bell = 1;
        else if (x >= 0x20 && x < 0x7f) put(t, x);
    }
    return bell;
}

static void resize_grid(Term *t, int cols, int rows) {
    if (t->main_g) alt_screen(t, 0);
    /* Rows above a cursor that would fall off the bottom move into the history. */
    int shift = t->cr >= rows ? t->cr - rows + 1 : 0;
    if (shift) scroll(t, 0, t->rows - 1, shift), t->cr -= shift;
    Cell *g = malloc((size_t)rows * cols * sizeof(Cell));
    for (int r = 0; r < rows; r++)
        for (int c = 0; c < cols; c++) g[(size_t)r * cols + c] = r < t->rows && c < t->cols ? row_at(t, r)[c] : blank(t);
    free(t->g);
    t->g = g, t->cols = cols, t->rows = rows, t->top = 0, t->bot = rows - 1;
    go(t, t->cr, t->cc);
    struct winsize ws = {(unsigned short)rows, (unsigned short)cols, 0, 0};
    if (t->fd >= 0) ioctl(t->fd, TIOCSWINSZ, &ws);
}

/* ---- The shell ---- */

static void notify(Term *t, int bell) {
    pthread_mutex_lock(&t->mu);
    uint64_t l = t->listener;
    pthread_mutex_unlock(&t->mu);
    term_call(l, 0);
    if (bell) term_call(l, 1);
}

static void *reader(void *arg) {
    Term *t = arg;
    uint8_t b[8192];
    for (;;) {
        ssize_t k = read(t->fd, b, sizeof b);
        if (k < 0 && errno == EINTR) continue;
        if (k <= 0) break;
        W reply = {0};
        pthread_mutex_lock(&t->mu);
        int bell = feed(t, b, k, &reply);
        t->rev++, t->back = 0;
        int fd = t->fd;
        pthread_mutex_unlock(&t->mu);
        if (reply.n && fd >= 0) (void)!write(fd, reply.d, reply.n);
        free(reply.d);
        notify(t, bell);
    }
    int status = 0;
    while (waitpid(t->pid, &status, 0) < 0 && errno == EINTR) {}
    pthread_mutex_lock(&t->mu);
    t->phase = T_EXITED, t->rev++;
    t->code = WIFEXITED(status) ? WEXITSTATUS(status) : 128 + WTERMSIG(status);
    if (WIFSIGNALED(status)) t->signal = strdup(sigabbrev_np(WTERMSIG(status)) ? sigabbrev_np(WTERMSIG(status)) : "signal");
    if (t->fd >= 0) close(t->fd);
    t->fd = -1;
    pthread_mutex_unlock(&t->mu);
    notify(t, 0);
    return NULL;
}

/* Starts the shell in a new pseudo-terminal; 0 on success, else errno. */
static int start_shell(Term *t, const char *path) {
    int m = posix_openpt(O_RDWR | O_NOCTTY | O_CLOEXEC);
    if (m < 0 || grantpt(m) || unlockpt(m)) { int e = errno; if (m >= 0) close(m); return e; }
    char *slave = strdup(ptsname(m));
    struct winsize ws = {(unsigned short)t->rows, (unsigned short)t->cols, 0, 0};
    ioctl(m, TIOCSWINSZ, &ws);
    /* Everything the child needs is made before the fork: after it only async-signal-safe calls. */
    extern char **environ;
    int ne = 0;
    while (environ[ne]) ne++;
    char **env = calloc(ne + 3, sizeof *env), *argv[] = {t->shell, NULL};
    int k = 0;
    for (int i = 0; i < ne; i++) if (strncmp(environ[i], "TERM=", 5) && strncmp(environ[i], "PWD=", 4)) env[k++] = environ[i];
    env[k++] = "TERM=xterm-256color";
    char *pwd;
    asprintf(&pwd, "PWD=%s", t->cwd);
    env[k++] = pwd;
    sigset_t all;
    sigfillset(&all);
    int pid = fork();
    if (pid == 0) {
        sigset_t none;
        sigemptyset(&none);
        sigprocmask(SIG_SETMASK, &none, NULL);
        for (int s = 1; s < 32; s++) if (s != SIGKILL && s != SIGSTOP) signal(s, SIG_DFL);
        setsid();
        int s = open(slave, O_RDWR);
        if (s < 0) _exit(127);
        ioctl(s, TIOCSCTTY, 0);
        dup2(s, 0), dup2(s, 1), dup2(s, 2);
#ifdef SYS_close_range
        syscall(SYS_close_range, 3, ~0u, 0);
#else
        for (int fd = 3; fd < 4096; fd++) close(fd);
#endif
        if (chdir(t->cwd)) {}
        execve(path, argv, env);
        _exit(127);
    }
    int e = pid < 0 ? errno : 0;
    free(slave), free(pwd), free(env);
    if (pid < 0) { close(m); return e; }
    t->fd = m, t->pid = pid, t->phase = T_LIVE;
    pthread_t th;
    pthread_attr_t a;
    pthread_attr_init(&a);
    pthread_attr_setdetachstate(&a, PTHREAD_CREATE_DETACHED);
    pthread_create(&th, &a, reader, t);
    pthread_attr_destroy(&a);
    return 0;
}

static Term *new_term(Client *c, const char *id, const char *device, const char *cwd, const char *shell, int cols, int rows) {
    Term *t = calloc(1, sizeof *t);
    pthread_mutex_init(&t->mu, NULL);
    t->client = c, t->fd = -1, t->phase = T_CONNECTING, t->dark = 1;
    t->id = strdup(id), t->device = strdup(device), t->cwd = strdup(cwd), t->shell = strdup(shell);
    t->cols = cols > 0 ? cols : 80, t->rows = rows > 0 ? rows : 24, t->bot = t->rows - 1;
    t->g = malloc((size_t)t->rows * t->cols * sizeof(Cell));
    for (int i = 0; i < t->rows * t->cols; i++) t->g[i] = blank(t);
    return t;
}

/* Frees a terminal that was never listed (an open that failed, or a Gone stand-in). */
static void drop_term(Term *t) { free(t->id), free(t->device), free(t->cwd), free(t->shell), free(t->g), free(t); }

API L FN(fn_method_coreclient_open_terminal)(L h, RB chat, H cols, H rows, L listener) {
    RustCallStatus st = {0};
    char *id = arg_str(chat), *cwd = NULL, *dev = NULL;
    L out = 0;
    Client *c = enter(h, &st);
    if (c) {
        int i = find_session(c, id);
        if (i < 0) fail(&st, E_NOT_FOUND, "no session %s", id);
        else if (host(c, c->ss[i].device, &st)) {
            Project *p = find_project(c, c->ss[i].project);
            cwd = strdup(c->ss[i].cwd ? c->ss[i].cwd : p ? p->path : root());
            dev = strdup(c->ss[i].device);
        }
        leave(c, 0);
    }
    if (dev) {
        const char *sh = getenv("SHELL");
        struct passwd *pw = sh && *sh ? NULL : getpwuid(getuid());
        if (pw) sh = pw->pw_shell;
        const char *path = sh && *sh && !access(sh, X_OK) ? sh : "/bin/sh";
        const char *name = strrchr(path, '/') ? strrchr(path, '/') + 1 : path;
        char tid[32];
        pthread_mutex_lock(&terms.mu);
        snprintf(tid, sizeof tid, "term-%d", ++terms.seq);
        pthread_mutex_unlock(&terms.mu);
        Term *t = new_term(c, tid, dev, cwd, name, (uint16_t)cols, (uint16_t)rows);
        t->listener = (uint64_t)listener;
        free(t->shell), t->shell = strdup(path);
        int e = start_shell(t, path);
        free(t->shell), t->shell = strdup(name);
        if (e) { fail(&st, E_HOST, "could not start %s: %s", path, strerror(e)); drop_term(t); }
        else {
            pthread_mutex_lock(&terms.mu);
            t->next = terms.all, terms.all = t;
            pthread_mutex_unlock(&terms.mu);
            out = reg_add(t);
            notify(t, 0);
        }
    }
    free(id), free(cwd), free(dev);
    return fut(st, NO, (uint64_t)out);
}

/* The running (or ended) terminal of that id; an unknown one comes back Gone. */
API L FN(fn_method_coreclient_attach_terminal)(L h, RB ref, H cols, H rows, L listener, ST st) {
    Rd r = {ref.data, ref.len};
    char *id = r_str(&r), *dev = r_str(&r), *cwd = r_str(&r), *shell = r_str(&r);
    L out = 0;
    Client *c = enter(h, st);
    if (c) {
        leave(c, 0);
        pthread_mutex_lock(&terms.mu);
        Term *t = terms.all;
        while (t && !(t->client == c && eq(t->id, id))) t = t->next;
        pthread_mutex_unlock(&terms.mu);
        if (t) {
            pthread_mutex_lock(&t->mu);
            t->listener = (uint64_t)listener;
            if ((uint16_t)cols && (uint16_t)rows && t->phase == T_LIVE) resize_grid(t, (uint16_t)cols, (uint16_t)rows);
            t->rev++;
            pthread_mutex_unlock(&t->mu);
        } else {
            t = new_term(c, id, dev, cwd, shell, (uint16_t)cols, (uint16_t)rows);
            t->phase = T_GONE, t->listener = (uint64_t)listener;
        }
        out = reg_add(t);
        notify(t, 0);
    }
    free(id), free(dev), free(cwd), free(shell), free(ref.data);
    return out;
}

/* The stand-in has no direct stream to warm; a known chat is all it checks. */
API void FN(fn_method_coreclient_warm_direct)(L h, RB chat, ST st) {
    char *id = arg_str(chat);
    Client *c = enter(h, st);
    if (c) {
        if (find_session(c, id) < 0) fail(st, E_NOT_FOUND, "no session %s", id);
        leave(c, 0);
    }
    free(id);
}

/* ---- TerminalSession ---- */

/* Locks the terminal of handle h (its methods panic on an unknown handle, as the bindings declare no error). */
static Term *tlock(L h, ST st) {
    Term *t = reg_get(h);
    if (!t) { st->code = 2; st->error_buf = rb_str("unknown terminal handle"); return NULL; }
    pthread_mutex_lock(&t->mu);
    return t;
}
static void tunlock(Term *t, int changed) {
    if (changed) t->rev++;
    pthread_mutex_unlock(&t->mu);
    if (changed) notify(t, 0);
}

static void w_phase(W *w, Term *t) {
    w_i32(w, t->phase);
    if (t->phase == T_EXITED) { w_i32(w, t->code); w_ostr(w, t->signal); }
    else if (t->phase == T_RECONNECTING) w_i64(w, 0);
}

/* ARGB of a cell colour (0: the default of that layer). */
static uint32_t argb(Term *t, uint32_t v, int fg) {
    static const uint32_t dark[16] = {0x2e3436, 0xef5350, 0x66bb6a, 0xfdd835, 0x42a5f5, 0xab47bc, 0x26c6da, 0xd3d7cf,
                                      0x6f7479, 0xff7b72, 0x8ee58f, 0xffe97a, 0x79c0ff, 0xd2a8ff, 0x7ee3f0, 0xffffff};
    static const uint32_t light[16] = {0x1f2328, 0xcf222e, 0x1a7f37, 0x9a6700, 0x0969da, 0x8250df, 0x1b7c83, 0x6e7781,
                                       0x57606a, 0xa40e26, 0x2da44e, 0xbf8700, 0x218bff, 0xa475f9, 0x3192aa, 0x8c959f};
    if (!v) return fg ? (t->dark ? 0xffe6e6e6 : 0xff1f2328) : (t->dark ? 0xff090909 : 0xfffafafb);
    if (v >> 24) return 0xff000000 | (v & 0xffffff);
    int i = (int)v - 1;
    if (i < 16) return 0xff000000 | (t->dark ? dark : light)[i];
    if (i < 232) {
        int r = (i - 16) / 36, g = (i - 16) / 6 % 6, b = (i - 16) % 6;
        return 0xff000000 | (r ? r * 40 + 55 : 0) << 16 | (g ? g * 40 + 55 : 0) << 8 | (b ? b * 40 + 55 : 0);
    }
    int l = 8 + (i - 232) * 10;
    return 0xff000000 | l << 16 | l << 8 | l;
}

static void w_utf8(W *w, uint32_t cp) {
    uint8_t b[4];
    int k = 0;
    if (cp < 0x20) cp = ' ';
    if (cp < 0x80) b[k++] = cp;
    else if (cp < 0x800) b[k++] = 0xc0 | cp >> 6, b[k++] = 0x80 | (cp & 0x3f);
    else if (cp < 0x10000) b[k++] = 0xe0 | cp >> 12, b[k++] = 0x80 | (cp >> 6 & 0x3f), b[k++] = 0x80 | (cp & 0x3f);
    else b[k++] = 0xf0 | cp >> 18, b[k++] = 0x80 | (cp >> 12 & 0x3f), b[k++] = 0x80 | (cp >> 6 & 0x3f), b[k++] = 0x80 | (cp & 0x3f);
    w_raw(w, b, k);
}

static int is_blank(Cell c) { return (c.ch == ' ' || !c.ch) && !c.bg && !(c.at & (A_REVERSE | A_UNDERLINE)); }

/* The length of a line without its trailing blank cells. */
static int used(const Cell *c, int n) { while (n > 0 && is_blank(c[n - 1])) n--; return n; }

/* TerminalLine: runs of cells with the same look, up to the last non-blank cell. */
static void w_line(W *w, Term *t, const Cell *c, int n) {
    n = used(c, n);
    int count = 0;
    for (int i = 0; i < n; i++) count += !i || c[i].fg != c[i - 1].fg || c[i].bg != c[i - 1].bg || c[i].at != c[i - 1].at;
    w_i32(w, count);
    for (int i = 0; i < n;) {
        int j = i;
        while (j < n && c[j].fg == c[i].fg && c[j].bg == c[i].bg && c[j].at == c[i].at) j++;
        W text = {0};
        for (int k = i; k < j; k++) w_utf8(&text, c[k].ch);
        uint32_t fg = c[i].fg ? argb(t, c[i].fg, 1) : 0, bg = c[i].bg ? argb(t, c[i].bg, 0) : 0;
        if (c[i].at & A_REVERSE) { uint32_t x = argb(t, c[i].fg, 1); fg = argb(t, c[i].bg, 0), bg = x; }
        w_be(w, i, 2); w_be(w, j - i, 2);
        w_i32(w, text.n); w_raw(w, text.d, text.n); free(text.d);
        w_i32(w, fg); w_i32(w, bg);
        w_i8(w, (c[i].at & A_BOLD) != 0); w_i8(w, (c[i].at & A_ITALIC) != 0); w_i8(w, (c[i].at & A_UNDERLINE) != 0);
        w_i8(w, 0); w_i8(w, 0); w_i8(w, 0);
        i = j;
    }
}

/* Line y of the view scrolled back `back` lines: history first, then the screen. */
static const Cell *view_line(Term *t, int y, int *n) {
    int k = t->nh - t->back + y;
    if (k < t->nh) { *n = t->hist[k].n; return t->hist[k].c; }
    *n = t->cols;
    return row_at(t, k - t->nh);
}

API RB FN(fn_method_terminalsession_frame)(L h, ST st) {
    Term *t = tlock(h, st);
    if (!t) return NO;
    W w = {0};
    int n;
    w_i64(&w, t->rev); w_be(&w, t->cols, 2); w_be(&w, t->rows, 2);
    w_i32(&w, t->rows);
    for (int y = 0; y < t->rows; y++) { const Cell *c = view_line(t, y, &n); w_line(&w, t, c, n); }
    w_i8(&w, t->back < t->nh);
    if (t->back < t->nh) { const Cell *c = view_line(t, -1, &n); w_line(&w, t, c, n); }
    float frac = t->nh ? (float)t->back / t->nh : 0;
    uint32_t fbits;
    memcpy(&fbits, &frac, 4);
    w_i32(&w, fbits);
    int cursor = !t->hidden && !t->back && t->phase == T_LIVE;
    w_i8(&w, cursor);
    if (cursor) { w_be(&w, t->cr, 2); w_be(&w, t->cc, 2); w_i32(&w, 1); }
    w_i8(&w, t->focused);
    w_i32(&w, t->back); w_i32(&w, t->nh);
    w_ostr(&w, t->title);
    w_i8(&w, t->main_g != NULL); w_i8(&w, 0);
    w_phase(&w, t);
    w_i8(&w, 0);
    tunlock(t, 0);
    return w_done(&w);
}

API RB FN(fn_method_terminalsession_info)(L h, ST st) {
    Term *t = tlock(h, st);
    if (!t) return NO;
    W w = {0};
    w_str(&w, t->id); w_str(&w, t->device); w_str(&w, t->cwd); w_str(&w, t->shell); w_i8(&w, 1);
    tunlock(t, 0);
    return w_done(&w);
}

API RB FN(fn_method_terminalsession_phase)(L h, ST st) {
    Term *t = tlock(h, st);
    if (!t) return NO;
    W w = {0};
    w_phase(&w, t);
    tunlock(t, 0);
    return w_done(&w);
}

API RB FN(fn_method_terminalsession_title)(L h, ST st) {
    Term *t = tlock(h, st);
    if (!t) return NO;
    W w = {0};
    w_ostr(&w, t->title);
    tunlock(t, 0);
    return w_done(&w);
}

/* The screen's text (with the history when all), lines without trailing blanks, no trailing empty lines. */
API RB FN(fn_method_terminalsession_text)(L h, B all, ST st) {
    Term *t = tlock(h, st);
    if (!t) return NO;
    W w = {0};
    size_t keep = 0;
    for (int y = all ? -t->nh : 0; y < t->rows; y++) {
        const Cell *c = y < 0 ? t->hist[t->nh + y].c : row_at(t, y);
        int n = used(c, y < 0 ? t->hist[t->nh + y].n : t->cols);
        if (w.n) w_raw(&w, "\n", 1);
        for (int i = 0; i < n; i++) w_utf8(&w, c[i].ch);
        if (n) keep = w.n;
    }
    w.n = keep;
    tunlock(t, 0);
    return w_done(&w);
}

API L FN(fn_method_terminalsession_revision)(L h, ST st) {
    Term *t = tlock(h, st);
    if (!t) return 0;
    L rev = (L)t->rev;
    tunlock(t, 0);
    return rev;
}

/* Writes bytes to the shell (a typed key also brings the view back to the bottom). */
static void send_bytes(L h, ST st, const char *b, size_t n) {
    Term *t = tlock(h, st);
    if (!t) return;
    int fd = t->fd, moved = t->back != 0;
    t->back = 0;
    tunlock(t, moved);
    for (size_t off = 0; fd >= 0 && off < n;) {
        ssize_t k = write(fd, b + off, n - off);
        if (k < 0 && errno == EINTR) continue;
        if (k <= 0) break;
        off += k;
    }
}

static void mods(RB m, int *ctrl, int *alt, int *shift) {
    Rd r = {m.data, m.len};
    *ctrl = (int)r_be(&r, 1), *alt = (int)r_be(&r, 1), *shift = (int)r_be(&r, 1);
    free(m.data);
}

API void FN(fn_method_terminalsession_type_text)(L h, RB text, RB modifiers, ST st) {
    int ctrl, alt, shift;
    char *s = arg_str(text);
    mods(modifiers, &ctrl, &alt, &shift);
    W w = {0};
    for (char *p = s; *p; p++) {
        unsigned char x = (unsigned char)*p;
        if (alt) w_raw(&w, "\033", 1);
        if (x == '\n') x = '\r';
        if (ctrl && x < 0x80) {
            if (x >= 'a' && x <= 'z') x -= 'a' - 1;
            else if (x >= '@' && x <= '_') x -= '@';
            else if (x == ' ') x = 0;
            else if (x == '?') x = 0x7f;
        }
        w_raw(&w, &x, 1);
    }
    send_bytes(h, st, (char *)w.d, w.n);
    free(w.d), free(s);
}

API void FN(fn_method_terminalsession_press)(L h, RB key, RB modifiers, ST st) {
    static const char *fkeys[] = {"P", "Q", "R", "S", "15~", "17~", "18~", "19~", "20~", "21~", "23~", "24~"};
    Rd r = {key.data, key.len};
    int tag = (int)r_be(&r, 4), f = tag == 15 ? (int)r_be(&r, 1) : 0, ctrl, alt, shift;
    free(key.data);
    mods(modifiers, &ctrl, &alt, &shift);
    int m = 1 + shift + 2 * alt + 4 * ctrl, app = 0;
    Term *t = tlock(h, st);
    if (!t) return;
    app = t->app_cursor;
    tunlock(t, 0);
    char b[32] = "";
    const char *arrows = "ABDC";  /* Up Down Left Right: tags 5..8 */
    switch (tag) {
    case 1: strcpy(b, alt ? "\033\r" : "\r"); break;
    case 2: strcpy(b, alt ? "\033\177" : ctrl ? "\b" : "\177"); break;
    case 3: strcpy(b, shift ? "\033[Z" : "\t"); break;
    case 4: strcpy(b, "\033"); break;
    case 5: case 6: case 7: case 8: case 9: case 10: {
        char c = tag <= 8 ? arrows[tag - 5] : tag == 9 ? 'H' : 'F';
        if (m > 1) snprintf(b, sizeof b, "\033[1;%d%c", m, c);
        else snprintf(b, sizeof b, "\033%c%c", app ? 'O' : '[', c);
        break;
    }
    case 11: case 12: case 13: case 14: {
        int code = tag == 11 ? 5 : tag == 12 ? 6 : tag == 13 ? 3 : 2;
        if (m > 1) snprintf(b, sizeof b, "\033[%d;%d~", code, m);
        else snprintf(b, sizeof b, "\033[%d~", code);
        break;
    }
    case 15:
        if (f >= 1 && f <= 12) snprintf(b, sizeof b, f <= 4 ? "\033O%s" : "\033[%s", fkeys[f - 1]);
        break;
    }
    send_bytes(h, st, b, strlen(b));
}

/* A paste: line ends become CR, inside bracketed-paste marks when the shell asked for them. */
API void FN(fn_method_terminalsession_paste)(L h, RB text, ST st) {
    char *s = arg_str(text);
    Term *t = tlock(h, st);
    if (!t) { free(s); return; }
    int brackets = t->paste_brackets;
    tunlock(t, 0);
    W w = {0};
    if (brackets) w_raw(&w, "\033[200~", 6);
    for (char *p = s; *p; p++) if (!(p[0] == '\r' && p[1] == '\n')) w_raw(&w, *p == '\n' ? "\r" : p, 1);
    if (brackets) w_raw(&w, "\033[201~", 6);
    send_bytes(h, st, (char *)w.d, w.n);
    free(w.d), free(s);
}

API void FN(fn_method_terminalsession_resize)(L h, H cols, H rows, ST st) {
    Term *t = tlock(h, st);
    if (!t) return;
    int c = (uint16_t)cols, r = (uint16_t)rows, changed = c && r && (c != t->cols || r != t->rows);
    if (changed) resize_grid(t, c, r);
    tunlock(t, changed);
}

/* Hangs the shell up (its process group gets SIGHUP, as when a terminal closes); the reader sees it end. */
API void FN(fn_method_terminalsession_close)(L h, ST st) {
    Term *t = tlock(h, st);
    if (!t) return;
    int pid = t->phase == T_LIVE ? t->pid : 0;
    tunlock(t, 0);
    if (pid > 0) { kill(-pid, SIGHUP); kill(pid, SIGHUP); kill(pid, SIGCONT); }
}

/* The shell keeps running; the listener is let go until a later attach gives another one. */
API void FN(fn_method_terminalsession_detach)(L h, ST st) {
    Term *t = tlock(h, st);
    if (!t) return;
    t->listener = 0;
    tunlock(t, 0);
}

API void FN(fn_method_terminalsession_set_dark)(L h, B dark, ST st) {
    Term *t = tlock(h, st);
    if (!t) return;
    int changed = t->dark != (dark != 0);
    t->dark = dark != 0;
    tunlock(t, changed);
}

API void FN(fn_method_terminalsession_set_focused)(L h, B focused, ST st) {
    Term *t = tlock(h, st);
    if (!t) return;
    int changed = t->focused != (focused != 0);
    t->focused = focused != 0;
    tunlock(t, changed);
}

/* Scrolls the view back through the history (rows > 0 goes back); false when it could not move. */
API B FN(fn_method_terminalsession_wheel)(L h, F rows, H row, H col, ST st) {
    Term *t = tlock(h, st);
    if (!t) return 0;
    int back = clampi(t->back + (int)(rows > 0 ? rows + 0.5f : rows - 0.5f), 0, t->main_g ? 0 : t->nh);
    int changed = back != t->back;
    t->back = back;
    tunlock(t, changed);
    return (B)changed;
}

/* Shows the history from a fraction of the way back (0 is the live screen, 1 the oldest line). */
API void FN(fn_method_terminalsession_scroll_to_position)(L h, F back, ST st) {
    Term *t = tlock(h, st);
    if (!t) return;
    int to = t->main_g ? 0 : clampi((int)(back * t->nh + 0.5f), 0, t->nh), changed = to != t->back;
    t->back = to;
    tunlock(t, changed);
}

API B FN(fn_method_terminalsession_is_direct)(L h, ST st) { Term *t = tlock(h, st); if (t) tunlock(t, 0); return 0; }

/* Selection is not kept by the stand-in: the view selects nothing and a click is not taken. */
API RB FN(fn_method_terminalsession_selection)(L h, ST st) { W w = {0}; w_i8(&w, 0); return w_done(&w); }
API B FN(fn_method_terminalsession_click)(L h, H row, H col, ST st) { return 0; }
API void FN(fn_method_terminalsession_select)(L h, H row, H col, B word, ST st) {}
API void FN(fn_method_terminalsession_extend_selection)(L h, H row, H col, ST st) {}
API void FN(fn_method_terminalsession_clear_selection)(L h, ST st) {}

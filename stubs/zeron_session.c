/*
 * Stand-in for the native core, part two (included at the end of zeron_mobile.c): what happens in a
 * session. A session's messages are kept in memory with it; its agent, a program on the host that
 * can't be had here, is played plainly: it answers each message at once with a reply computed from
 * the message (its first line, word count, attached files and links), and a message beginning with
 * "/ask" makes it ask one question with a few options instead, and one beginning with "/spawn <task>"
 * makes it start a subagent titled with the task, which runs on a thread for a moment, writes its own
 * short transcript computed from the task, and finishes. Side chats are sessions with a parent, new or
 * forked with the parent's messages. Attachments (sent with a message or
 * uploaded) are kept in memory and read back by reference; a file of a project's folder is read back
 * by its path there. The transcript view lays a session's messages out into rows (one per message) at
 * the width the app gives it, measuring text through the app's PlatformMeasurer, with its links and
 * "@path" mentions of its project's files as links, and tells the app's LayoutListener when a new frame
 * can be read.
 */

/* ---- Messages, attachments and the conversation of a session ---- */

enum { ROW_USER = 1, ROW_ASSISTANT, ROW_TOOL, ROW_SYSTEM };  /* RowKind */

typedef struct {
    char *id;               /* message id, also the transcript entry id */
    uint64_t key, rev;      /* row key (stable), row version */
    int kind;
    char *text;
    char **refs; int nref;  /* attachments: references of blobs */
    L at;
    char *doc;              /* the subagent this message started, if any */
} Entry;

enum { SUB_RUNNING = 1, SUB_DONE, SUB_FAILED };  /* SubagentState */

typedef struct { char *id, *doc, *title, *model; int state; L started; struct Talk *log; } Sub;

struct Talk {
    Entry *e; int ne;
    uint64_t rev;
    char *ask, *ask_entry, *ask_question;  /* the agent's open question (request id, entry, text) */
    char *last_sent;
    int viewing;            /* a view shows the session, so its replies are seen */
    Sub *sub; int nsub;     /* the subagents its agent started */
};

static const char *ASK_OPTIONS[] = {"Go ahead", "Wait for me", "Try another way"};
enum { NASK = sizeof ASK_OPTIONS / sizeof *ASK_OPTIONS };

/* Attachment bytes, by reference; per client. */
typedef struct { Client *c; char *ref, *name, *mime; uint8_t *data; uint32_t n; } Blob;
static struct { Blob *v; int n; pthread_mutex_t mu; } blobs = {.mu = PTHREAD_MUTEX_INITIALIZER};

static const char *image_mime(const char *name) {
    const char *dot = strrchr(name, '.');
    static const char *ext[][2] = {{".png", "image/png"}, {".jpg", "image/jpeg"}, {".jpeg", "image/jpeg"},
                                   {".gif", "image/gif"}, {".webp", "image/webp"}};
    for (size_t i = 0; dot && i < sizeof ext / sizeof *ext; i++) if (!strcasecmp(dot, ext[i][0])) return ext[i][1];
    return "application/octet-stream";
}

/* Keeps a copy of the bytes; returns the new reference (a path-like name that readAttachment takes). */
static char *blob_add(Client *c, int seq, const char *name, const char *mime, const uint8_t *data, uint32_t n) {
    Blob b = {c, NULL, strdup(name), strdup(mime && *mime ? mime : image_mime(name)), malloc(n ? n : 1), n};
    memcpy(b.data, data, n);
    asprintf(&b.ref, "attachments/%d/%s", seq, name);
    pthread_mutex_lock(&blobs.mu);
    blobs.v = realloc(blobs.v, (blobs.n + 1) * sizeof *blobs.v);
    blobs.v[blobs.n++] = b;
    pthread_mutex_unlock(&blobs.mu);
    return strdup(b.ref);
}

/* The blob of that reference (its fields stay valid: blobs are never removed), or NULL. */
static Blob *blob_find(Client *c, const char *ref) {
    Blob *b = NULL;
    pthread_mutex_lock(&blobs.mu);
    for (int i = 0; i < blobs.n && !b; i++) if (blobs.v[i].c == c && eq(blobs.v[i].ref, ref)) b = &blobs.v[i];
    pthread_mutex_unlock(&blobs.mu);
    return b;
}

static void talk_free(struct Talk *t) {
    if (!t) return;
    for (int i = 0; i < t->ne; i++) {
        for (int j = 0; j < t->e[i].nref; j++) free(t->e[i].refs[j]);
        free(t->e[i].id), free(t->e[i].text), free(t->e[i].refs), free(t->e[i].doc);
    }
    for (int i = 0; i < t->nsub; i++) {
        Sub *b = &t->sub[i];
        free(b->id), free(b->doc), free(b->title), free(b->model), talk_free(b->log);
    }
    free(t->sub), free(t->e), free(t->ask), free(t->ask_entry), free(t->ask_question), free(t->last_sent), free(t);
}

static struct Talk *talk_of(Session *s) { return s->talk ? s->talk : (s->talk = calloc(1, sizeof *s->talk)); }

/* The row's preview: the first line of the latest message, at most 120 bytes (whole characters). */
static const char *talk_preview(struct Talk *t) {
    static __thread char b[128];
    if (!t || !t->ne) return NULL;
    const Entry *e = &t->e[t->ne - 1];
    const char *text = *e->text ? e->text : e->nref ? "Attachment" : "";
    size_t n = strcspn(text, "\n");
    if (n > 120) for (n = 120; n && (text[n] & 0xC0) == 0x80; n--) {}
    memcpy(b, text, n);
    b[n] = 0;
    return b;
}

/* Whether a message of the session holds the query (ASCII case folded). */
static int talk_has(struct Talk *t, const char *query) {
    for (int i = 0; t && i < t->ne; i++) if (strcasestr(t->e[i].text, query)) return 1;
    return 0;
}

static int talk_indicator(struct Talk *t) {
    int working = 0;
    for (int i = 0; t && i < t->nsub; i++) working |= t->sub[i].state == SUB_RUNNING;
    return t && t->ask ? AWAITING_INPUT : working ? WORKING : IDLE;
}

static Entry *talk_add(Client *c, struct Talk *t, int kind, const char *text) {
    t->e = realloc(t->e, (t->ne + 1) * sizeof *t->e);
    Entry *e = &t->e[t->ne++];
    *e = (Entry){.id = new_id(c, "msg"), .key = (uint64_t)c->seq, .rev = c->rev + 1, .kind = kind,
                 .text = strdup(text), .at = now_ms()};
    return e;
}

/* ---- The agent ---- */

/* Closing quotes and brackets beyond ASCII (” ’ » › 」 』 ）), which end a link as the ASCII ones do. */
static int closer_at(const char *s) {
    static const char *const closers[] = {"”", "’", "»", "›", "」", "』", "）"};
    for (size_t i = 0; i < sizeof closers / sizeof *closers; i++) if (!strncmp(s, closers[i], strlen(closers[i]))) return 1;
    return 0;
}

/* Where a link or mention starting at h ends: before a space, a quote or a closing quote or bracket,
   with trailing punctuation left off. */
static const char *link_end(const char *h) {
    const char *e = h;
    while (*e && !isspace((unsigned char)*e) && !strchr("<>\"'`", *e) && !closer_at(e)) e++;
    while (e > h && strchr(".,;:!?)]}", e[-1])) e--;
    return e;
}

/* The byte range [*a, *b) of the next http(s) link at or after p, or 0. */
static int next_link(const char *p, const char **a, const char **b) {
    const char *h = p, *x;
    while ((h = strstr(h, "http"))) {
        x = h + 4 + (h[4] == 's');
        if (!strncmp(x, "://", 3) && x[3] && !isspace((unsigned char)x[3]) && (h == p || !isalnum((unsigned char)h[-1]))) break;
        h += 4;
    }
    if (!h) return 0;
    *a = h, *b = link_end(h);
    return 1;
}

/* The byte range [*a, *b) of the next "@path" mention at or after p of a file in folder dir (a
   project's), "@" included, or 0. */
static int next_mention(const char *p, const char *dir, const char **a, const char **b) {
    struct stat sb;
    for (const char *h = p; dir && (h = strchr(h, '@')); h++) {
        const char *e = link_end(h + 1);
        char *file;
        if (h > p && isalnum((unsigned char)h[-1])) continue;
        asprintf(&file, "%s/%.*s", dir, (int)(e - h - 1), h + 1);
        int found = e > h + 1 && !stat(file, &sb) && S_ISREG(sb.st_mode);
        free(file);
        if (found) { *a = h, *b = e; return 1; }
    }
    return 0;
}

/* The next link or mention (of a file in dir), whichever comes first, or 0. */
static int next_target(const char *p, const char *dir, const char **a, const char **b) {
    const char *la, *lb;
    int link = next_link(p, &la, &lb), mention = next_mention(p, dir, a, b);
    if (link && (!mention || la < *a)) *a = la, *b = lb;
    return link || mention;
}

static int starts_with_word(const char *text, const char *word) {
    size_t n = strlen(word);
    return !strncmp(text, word, n) && (!text[n] || isspace((unsigned char)text[n]));
}

static char *trimmed(const char *s) {
    while (isspace((unsigned char)*s)) s++;
    size_t n = strlen(s);
    while (n && isspace((unsigned char)s[n - 1])) n--;
    return strndup(s, n);
}

/* The agent's answer to a message: computed from it (first line, word and line counts, the
   attached files' names, its links repeated so they show as links). */
static char *agent_reply(const char *text, char *const *names, int nnames) {
    W w = {0};
    char *first = trimmed(text), buf[64];
    int words = 0, lines = *first != 0, space = 1;
    first[strcspn(first, "\n")] = 0;
    for (const char *p = text; *p; p++) {
        if (isspace((unsigned char)*p)) space = 1;
        else words += space, space = 0;
        if (*p == '\n' && p[1]) lines++;
    }
    if (*first) {
        w_raw(&w, "You wrote “", strlen("You wrote “"));
        w_raw(&w, first, strlen(first));
        snprintf(buf, sizeof buf, "”: %d word%s", words, words == 1 ? "" : "s");
        w_raw(&w, buf, strlen(buf));
        if (lines > 1) snprintf(buf, sizeof buf, " on %d lines", lines), w_raw(&w, buf, strlen(buf));
        w_raw(&w, ".", 1);
    } else w_raw(&w, "You sent no text.", strlen("You sent no text."));
    if (nnames) {
        snprintf(buf, sizeof buf, "\nAttached %s: ", nnames == 1 ? "file" : "files");
        w_raw(&w, buf, strlen(buf));
        for (int i = 0; i < nnames; i++) {
            if (i) w_raw(&w, ", ", 2);
            w_raw(&w, names[i], strlen(names[i]));
        }
        w_raw(&w, ".", 1);
    }
    const char *a, *b;
    for (const char *p = text; next_link(p, &a, &b); p = b) {
        w_raw(&w, "\nLink: ", 7);
        w_raw(&w, a, b - a);
    }
    w_raw(&w, "", 1);
    free(first);
    return (char *)w.d;
}

static void spawn(Client *c, Session *s, struct Talk *t, const char *task);

/* Stores a user message in session i and plays the agent's turn. Returns the message's id. */
static char *deliver(Client *c, int i, const char *text, char **refs, int nref) {
    Session *s = &c->ss[i];
    struct Talk *t = talk_of(s);
    Entry *u = talk_add(c, t, ROW_USER, text);
    u->refs = refs, u->nref = nref;
    char *id = strdup(u->id), **names = calloc(nref + 1, sizeof *names);
    free(t->last_sent), t->last_sent = strdup(id);
    for (int k = 0; k < nref; k++) {
        Blob *b = blob_find(c, refs[k]);
        names[k] = b ? b->name : refs[k];
    }
    if (starts_with_word(text, "/ask") && !t->ask) {
        char *q = trimmed(text + 4);
        if (!*q) free(q), q = strdup("How should I go on?");
        Entry *e = talk_add(c, t, ROW_ASSISTANT, q);
        free(t->ask_entry), free(t->ask_question);
        t->ask = new_id(c, "ask"), t->ask_entry = strdup(e->id), t->ask_question = q;
    } else if (starts_with_word(text, "/spawn")) {
        char *task = trimmed(text + 6);
        if (*task) spawn(c, s, t, task);
        else talk_add(c, t, ROW_ASSISTANT, "Name the subagent's task after /spawn.");
        free(task);
    } else {
        char *reply = agent_reply(text, names, nref);
        talk_add(c, t, ROW_ASSISTANT, reply);
        free(reply);
    }
    free(names);
    s->activity = now_ms();
    s->unseen = !t->viewing;
    return id;
}

/* ---- Events of a session: the row, the session, its composer and its transcript views ---- */

static void views_changed(Client *c, const char *chat);

/* After a change to session `chat` made under the lock: bumps its revision and unlocks, then
   announces WorkspaceChanged, SessionChanged and ComposerChanged and wakes its transcript views. */
static void chat_leave(Client *c, const char *chat) {
    int i = find_session(c, chat);
    if (i >= 0) c->ss[i].rev = c->rev + 1;
    if (i >= 0 && c->ss[i].talk) c->ss[i].talk->rev = c->rev + 1;
    uint64_t rev = c->rev + 1;
    char *id = strdup(chat);
    leave(c, 1);
    for (int tag = 2; tag <= 3; tag++) {
        W w = {0};
        w_i32(&w, tag); w_str(&w, id); w_i64(&w, rev);
        emit(c, w_done(&w));
    }
    views_changed(c, id);
    free(id);
}

/* ---- Subagents ---- */

static Sub *find_sub(struct Talk *t, const char *doc) {
    for (int i = 0; t && i < t->nsub; i++) if (eq(t->sub[i].doc, doc)) return &t->sub[i];
    return NULL;
}

static void views_notify(Client *c, const char *key, void *only);

typedef struct { Client *c; char *chat, *doc; } Run;

/* One step of a subagent's run, under the client's lock; 0 once it is finished or gone. */
static int sub_step(Run *run, int step) {
    Client *c = run->c;
    pthread_mutex_lock(&c->mu);
    int i = c->closed ? -1 : find_session(c, run->chat);
    struct Talk *t = i >= 0 ? c->ss[i].talk : NULL;
    Sub *b = find_sub(t, run->doc);
    if (!b) { pthread_mutex_unlock(&c->mu); return 0; }
    int words = 0, space = 1;
    for (const char *p = b->title; *p; p++) isspace((unsigned char)*p) ? (space = 1) : (words += space, space = 0);
    char *text;
    if (step == 0) asprintf(&text, "Reading the task: %d word%s, %zu characters.", words, words == 1 ? "" : "s", strlen(b->title));
    else asprintf(&text, "Finished “%s”.", b->title);
    talk_add(c, b->log, ROW_ASSISTANT, text);
    b->log->rev = c->rev + 1;
    if (step) {
        b->state = SUB_DONE;
        for (int k = 0; k < t->ne; k++) if (eq(t->e[k].doc, b->doc)) t->e[k].rev = c->rev + 1;
        free(text);
        asprintf(&text, "The subagent for “%s” has finished.", b->title);
        talk_add(c, t, ROW_ASSISTANT, text);
        c->ss[i].activity = now_ms();
        c->ss[i].unseen = !t->viewing;
    }
    free(text);
    chat_leave(c, run->chat);
    views_notify(c, run->doc, NULL);
    return !step;
}

static void *sub_run(void *arg) {
    Run *run = arg;
    for (int step = 0;; step++) {
        usleep(600 * 1000);
        if (!sub_step(run, step)) break;
    }
    free(run->chat), free(run->doc), free(run);
    return NULL;
}

/* Starts a subagent with that task (under the lock): its transcript opens with the task, and a
   thread writes the rest of it and finishes it. The agent's reply carries it as a card. */
static void spawn(Client *c, Session *s, struct Talk *t, const char *task) {
    t->sub = realloc(t->sub, (t->nsub + 1) * sizeof *t->sub);
    Sub *b = &t->sub[t->nsub++];
    *b = (Sub){new_id(c, "sub"), NULL, strdup(task), sdup(s->model), SUB_RUNNING, now_ms(), calloc(1, sizeof *b->log)};
    asprintf(&b->doc, "%s--sub--%d", s->id, c->seq);
    talk_add(c, b->log, ROW_USER, task);
    char *text;
    asprintf(&text, "Started a subagent for “%s”.", task);
    talk_add(c, t, ROW_ASSISTANT, text)->doc = strdup(b->doc);
    free(text);
    Run *run = malloc(sizeof *run);
    *run = (Run){c, strdup(s->id), strdup(b->doc)};
    pthread_t th;
    pthread_attr_t at;
    pthread_attr_init(&at);
    pthread_attr_setdetachstate(&at, PTHREAD_CREATE_DETACHED);
    if (pthread_create(&th, &at, sub_run, run)) b->state = SUB_FAILED, free(run->chat), free(run->doc), free(run);
    pthread_attr_destroy(&at);
}

static void w_subagents(W *w, struct Talk *t) {
    w_i32(w, t ? t->nsub : 0);
    for (int i = 0; t && i < t->nsub; i++) {
        Sub *b = &t->sub[i];
        w_str(w, b->id); w_ostr(w, b->doc); w_str(w, b->title); w_ostr(w, b->model); w_ostr(w, "task");
        w_i32(w, b->state); w_ostr(w, talk_preview(b->log)); w_i64(w, b->started);
    }
}

/* ---- SessionHandle ---- */

typedef struct { L client; char *chat; } Handle;

static void panic_status(ST st, const char *msg) {
    st->code = 2;
    st->error_buf = rb_str(msg);
}

/* Locks the handle's client and finds its session, or NULL with the status set. A handle outlives
   its session: kind 'E' (CoreException) fails with NotFound once it is gone, kind 'P' (a wrapper
   with no error type) gets the client with *i = -1 and answers as for an empty session. */
static Client *enter_chat(L h, ST st, char kind, int *i) {
    Handle *hd = reg_get(h);
    if (!hd) { panic_status(st, "unknown session handle"); return NULL; }
    Client *c = enter(hd->client, st);
    if (!c) return NULL;
    if ((*i = find_session(c, hd->chat)) >= 0 || kind == 'P') return c;
    leave(c, 0);
    fail(st, E_NOT_FOUND, "no session %s", hd->chat);
    return NULL;
}

static L open_handle(L h, RB chat, ST st) {
    char *id = arg_str(chat);
    Client *c = enter(h, st);
    L out = 0;
    if (!c) { free(id); return 0; }
    int i = find_session(c, id);
    leave(c, 0);
    if (i < 0) { fail(st, E_NOT_FOUND, "no session %s", id); free(id); return 0; }
    Handle *hd = malloc(sizeof *hd);
    hd->client = h, hd->chat = id;
    out = reg_add(hd);
    return out;
}
API L FN(fn_method_coreclient_open_session)(L h, RB chat, ST st) { return open_handle(h, chat, st); }
API RB FN(fn_method_coreclient_session)(L h, RB chat, ST st) {
    L hd = open_handle(h, chat, st);
    W w = {0};
    if (st->code == 1 && st->error_buf.len >= 4 && st->error_buf.data[3] == E_NOT_FOUND) {  /* no such session: None */
        free(st->error_buf.data);
        st->code = 0, st->error_buf = NO;
    }
    if (st->code) return NO;
    w_i8(&w, hd != 0);
    if (hd) w_i64(&w, hd);
    return w_done(&w);
}

API RB FN(fn_method_sessionhandle_chat_id)(L h, ST st) {
    Handle *hd = reg_get(h);
    if (!hd) { panic_status(st, "unknown session handle"); return NO; }
    return rb_str(hd->chat);
}

static void w_composer(W *w, Client *c, Session *s) {
    struct Talk *t = s->talk;
    Device *d = find_device(c, s->device);
    int online = d && dev_online(c, d);
    w_str(w, s->id); w_i64(w, t ? t->rev : s->rev); w_str(w, s->title);
    /* HostInfo, its capabilities: no queue (the stand-in's agent answers at once), nothing else */
    w_str(w, s->device); w_ostr(w, d ? d->name : NULL); w_i8(w, online);
    w_i8(w, 0); w_i8(w, 0); w_i8(w, 0); w_i8(w, 1); w_i8(w, 0); w_i8(w, 0); w_i8(w, 0); w_i8(w, 0);
    /* LiveStatus: no turn is ever left running */
    w_i32(w, talk_indicator(t)); w_i8(w, 0); w_i8(w, 0); w_i8(w, 0); w_i8(w, 0);
    w_i32(w, 0); w_i32(w, 0); w_i8(w, 0); w_i8(w, 0);        /* queue, pendingSends, sendState, degraded */
    w_i8(w, online); w_i8(w, 0); w_i8(w, 0); w_i8(w, 0);     /* RoomState, transferProgress */
    w_i8(w, t && t->ask);
    if (t && t->ask) {
        w_str(w, t->ask_entry); w_str(w, t->ask); w_i32(w, 1);
        w_str(w, "q1"); w_str(w, "Question"); w_str(w, t->ask_question);
        w_i32(w, NASK);
        for (int k = 0; k < NASK; k++) w_str(w, ASK_OPTIONS[k]);
        w_i8(w, 0); w_ostr(w, NULL); w_i8(w, 0);
    }
    w_ostr(w, NULL); w_ostr(w, t ? t->last_sent : NULL); w_i8(w, 0);
}

enum { COMPOSER, STATUS, SUBAGENTS, MESSAGE_TEXT };

static RB handle_read(L h, ST st, int op, RB arg) {
    char *a = op == MESSAGE_TEXT ? arg_str(arg) : NULL;
    int i;
    W w = {0};
    Client *c = enter_chat(h, st, 'P', &i);
    if (!c) { free(a); return NO; }
    Session gone = {.id = ((Handle *)reg_get(h))->chat, .title = "", .device = ""}, *s = i >= 0 ? &c->ss[i] : &gone;
    struct Talk *t = s->talk;
    switch (op) {
    case COMPOSER: w_composer(&w, c, s); break;
    case STATUS:
        w_i64(&w, t ? t->rev : s->rev); w_i8(&w, 1); w_i32(&w, t ? t->ne : 0); w_i32(&w, 0);
        w_i8(&w, 0); w_i8(&w, 0); w_i8(&w, 0); w_ostr(&w, t && t->ne ? t->e[t->ne - 1].id : NULL);
        break;
    case SUBAGENTS: w_subagents(&w, t); break;
    case MESSAGE_TEXT: {
        const char *text = NULL;
        for (int k = 0; t && k < t->ne && !text; k++) if (eq(t->e[k].id, a)) text = t->e[k].text;
        w_ostr(&w, text);
        break;
    }
    }
    leave(c, 0);
    free(a);
    return w_done(&w);
}
API RB FN(fn_method_sessionhandle_composer)(L h, ST st) { return handle_read(h, st, COMPOSER, NO); }
API RB FN(fn_method_sessionhandle_transcript_status)(L h, ST st) { return handle_read(h, st, STATUS, NO); }
API RB FN(fn_method_sessionhandle_subagents)(L h, ST st) { return handle_read(h, st, SUBAGENTS, NO); }
API RB FN(fn_method_sessionhandle_message_text)(L h, RB id, ST st) { return handle_read(h, st, MESSAGE_TEXT, id); }

static uint8_t *r_bytes(Rd *r, uint32_t *n) {
    *n = (uint32_t)r_be(r, 4);
    if (r->bad || *n > r->n - r->i) { r->bad = 1; *n = 0; return NULL; }
    uint8_t *p = (uint8_t *)r->d + r->i;
    r->i += *n;
    return p;
}

/* send(SendRequest): the text, its attachments kept as blobs; the agent answers at once. */
API RB FN(fn_method_sessionhandle_send)(L h, RB req, ST st) {
    Rd r = {req.data, req.len};
    char *text = r_str(&r), **refs = NULL;
    int n = (int)r_be(&r, 4), i, k;
    struct { char *name, *mime; uint8_t *data; uint32_t len; } *att = calloc(n > 0 && n < 1000 ? n : 1, sizeof *att);
    for (k = 0; k < n && k < 1000 && !r.bad; k++) att[k].name = r_str(&r), att[k].mime = r_str(&r), att[k].data = r_bytes(&r, &att[k].len);
    if (r_be(&r, 1)) free(r_str(&r)), free(r_str(&r)), free(r_ostr(&r));
    r_be(&r, 4);
    W w = {0};
    Client *c = NULL;
    if (!r_ok(&r) || n >= 1000) fail(st, E_INVALID, "malformed message");
    else if ((c = enter_chat(h, st, 'E', &i))) {
        refs = calloc(n + 1, sizeof *refs);
        for (k = 0; k < n; k++) refs[k] = blob_add(c, ++c->seq, att[k].name, att[k].mime, att[k].data, att[k].len);
        char *id = deliver(c, i, text, refs, n), *chat = strdup(c->ss[i].id);
        w_i32(&w, 1); w_str(&w, id);  /* SendOutcome.Started */
        chat_leave(c, chat);
        free(id), free(chat);
    }
    for (k = 0; k < n && k < 1000; k++) free(att[k].name), free(att[k].mime);
    free(att), free(text), free(req.data);
    if (st->code) { free(w.d); return NO; }
    return w_done(&w);
}

/* enqueue(text, attachments, holdForTurnEnd): no turn is ever running, so it is delivered at once;
   the attachments are references of uploaded blobs. */
API RB FN(fn_method_sessionhandle_enqueue)(L h, RB textb, RB attb, B hold, ST st) {
    char *text = arg_str(textb), **refs = NULL, *id = NULL, *chat;
    Rd r = {attb.data, attb.len};
    int n = (int)r_be(&r, 4), i, k = 0;
    if (n >= 0 && n < 1000) for (refs = calloc(n + 1, sizeof *refs); k < n; k++) refs[k] = r_str(&r);
    Client *c = NULL;
    if (!r_ok(&r) || n < 0 || n >= 1000) fail(st, E_INVALID, "malformed attachment list");
    else if ((c = enter_chat(h, st, 'E', &i))) {
        for (k = 0; k < n; k++) if (!blob_find(c, refs[k])) break;
        if (k < n) fail(st, E_NOT_FOUND, "no attachment %s", refs[k]), leave(c, 0);
        else {
            id = deliver(c, i, text, refs, n), refs = NULL, chat = strdup(c->ss[i].id);
            chat_leave(c, chat);
            free(chat);
        }
    }
    for (k = 0; refs && k < n; k++) free(refs[k]);
    free(refs), free(text), free(attb.data);
    RB out = id ? rb_str(id) : NO;
    free(id);
    return out;
}

/* respondInput(requestId, answers): the answer is stored as the user's message and the agent
   acknowledges it. */
API void FN(fn_method_sessionhandle_respond_input)(L h, RB reqb, RB ansb, ST st) {
    char *req = arg_str(reqb);
    Rd r = {ansb.data, ansb.len};
    W a = {0};
    for (int n = (int)r_be(&r, 4); n > 0 && !r.bad; n--) {
        free(r_str(&r));
        for (int m = (int)r_be(&r, 4); m > 0 && !r.bad; m--) {
            char *label = r_str(&r);
            if (a.n) w_raw(&a, ", ", 2);
            w_raw(&a, label, strlen(label));
            free(label);
        }
    }
    w_raw(&a, "", 1);
    int i;
    Client *c = NULL;
    if (!r_ok(&r)) fail(st, E_INVALID, "malformed answers");
    else if ((c = enter_chat(h, st, 'E', &i))) {
        struct Talk *t = c->ss[i].talk;
        if (!t || !eq(t->ask, req)) { fail(st, E_NOT_FOUND, "no open question %s", req); leave(c, 0); }
        else {
            const char *answer = *(char *)a.d ? (char *)a.d : "No answer";
            char *reply, *chat = strdup(c->ss[i].id);
            talk_add(c, t, ROW_USER, answer);
            asprintf(&reply, "You answered “%s” to “%s”. Going on with that.", answer, t->ask_question);
            talk_add(c, t, ROW_ASSISTANT, reply);
            free(t->ask), free(t->ask_entry), free(t->ask_question), free(reply);
            t->ask = t->ask_entry = t->ask_question = NULL;
            c->ss[i].activity = now_ms();
            c->ss[i].unseen = !t->viewing;
            chat_leave(c, chat);
            free(chat);
        }
    }
    free(req), free(a.d), free(ansb.data);
}

enum { VIEW_ON, VIEW_OFF, SEEN, NOTHING };

/* setViewAttached, markSeen, and the calls that find nothing to do (no delivery ever fails, no
   turn is left running, no queue error is kept). */
static void handle_op(L h, ST st, int op, char kind) {
    int i;
    Client *c = enter_chat(h, st, kind, &i);
    if (!c) return;
    if (i < 0) { leave(c, 0); return; }
    Session *s = &c->ss[i];
    int changed = 0;
    if (op == VIEW_ON || op == VIEW_OFF) talk_of(s)->viewing = op == VIEW_ON;
    if ((op == VIEW_ON || op == SEEN) && s->unseen) s->unseen = 0, changed = 1, s->rev = c->rev + 1;
    leave(c, changed);
}
API void FN(fn_method_sessionhandle_set_view_attached)(L h, B on, ST st) { handle_op(h, st, on ? VIEW_ON : VIEW_OFF, 'P'); }
API void FN(fn_method_sessionhandle_mark_seen)(L h, ST st) { handle_op(h, st, SEEN, 'P'); }
API void FN(fn_method_sessionhandle_retry_delivery)(L h, ST st) { handle_op(h, st, NOTHING, 'E'); }
API void FN(fn_method_sessionhandle_interrupt)(L h, ST st) { handle_op(h, st, NOTHING, 'E'); }
API void FN(fn_method_sessionhandle_clear_queue_error)(L h, ST st) { handle_op(h, st, NOTHING, 'P'); }

/* ---- Attachments ---- */

/* uploadAttachment(deviceId, name, data, progress): kept in memory; the progress is reported whole. */
API L FN(fn_method_coreclient_upload_attachment)(L h, RB device, RB nameb, RB datab, RB progress) {
    RustCallStatus st = {0};
    char *d = arg_str(device), *name = arg_str(nameb), *ref = NULL;
    Rd r = {datab.data, datab.len};
    uint32_t n;
    uint8_t *data = r_bytes(&r, &n);
    Client *c = enter(h, &st);
    if (c) {
        if (!r_ok(&r)) fail(&st, E_INVALID, "malformed attachment");
        else if (host(c, d, &st)) ref = blob_add(c, ++c->seq, *name ? name : "attachment", NULL, data, n);
        leave(c, 0);
    }
    free(d), free(name), free(datab.data), free(progress.data);
    RB out = ref ? rb_str(ref) : NO;
    free(ref);
    return fut(st, out, 0);
}

/* readAttachment(deviceId, path): the bytes of an attachment by its reference, else of the file at that
   path in the folder of one of the device's projects (a mention's preview). */
API L FN(fn_method_coreclient_read_attachment)(L h, RB device, RB path) {
    RustCallStatus st = {0};
    char *d = arg_str(device), *p = arg_str(path), *file = NULL;
    W w = {0};
    FILE *f = NULL;
    Client *c = enter(h, &st);
    if (c) {
        Blob *b = blob_find(c, p);
        for (int i = 0; i < c->npj && !b && !f; i++)
            if (eq(c->pj[i].device, d)) free(file), asprintf(&file, "%s/%s", c->pj[i].path, p), f = fopen(file, "rb");
        leave(c, 0);
        W body = {0};
        char buf[65536];
        for (size_t k; f && (k = fread(buf, 1, sizeof buf, f));) w_raw(&body, buf, k);
        if (b) w_i32(&w, b->n), w_raw(&w, b->data, b->n);
        else if (f && !ferror(f)) w_i32(&w, body.n), w_raw(&w, body.d, body.n);
        else fail(&st, E_NOT_FOUND, "no attachment %s", p);
        free(body.d);
    }
    if (f) fclose(f);
    free(d), free(p), free(file);
    if (st.code) { free(w.d); return fut(st, NO, 0); }
    return fut(st, w_done(&w), 0);
}

/* ---- Text system: the app's measurer ---- */

typedef struct { uint64_t measurer; int has; } TextSys;

API L FN(fn_constructor_textsystem_new)(RB faces, RB measurer, ST st) {
    TextSys *t = calloc(1, sizeof *t);
    Rd r = {measurer.data, measurer.len};
    if (measurer.len == 9) t->has = r_be(&r, 1) != 0;
    else t->has = measurer.len == 8;
    if (t->has) t->measurer = r_be(&r, 8);
    free(faces.data), free(measurer.data);
    return reg_add(t);
}

/* The advance of each character (code point) of the UTF-8 text s[0..n), n_cp of them, into adv:
   through the app's measurer when there is one, else an estimate. */
static void measure_run(TextSys *ts, int face, float size, const char *s, size_t n, float *adv, int n_cp) {
    int ok = 0;
    if (ts && ts->has && measurer_vt.measure_run && n_cp) {
        W f = {0};
        w_i32(&f, face);
        RB text = {n, n, malloc(n ? n : 1)}, out = {0};
        memcpy(text.data, s, n);
        RustCallStatus status = {0};
        measurer_vt.measure_run(ts->measurer, w_done(&f), size, 1, text, &out, &status);
        Rd r = {out.data, out.len};
        if (!status.code && (int)r_be(&r, 4) == n_cp && out.len == 4 + 4 * (uint64_t)n_cp) {
            for (int k = 0; k < n_cp; k++) { uint32_t b = (uint32_t)r_be(&r, 4); memcpy(&adv[k], &b, 4); }
            ok = 1;
        }
        free(status.error_buf.data), free(out.data);
    }
    for (int k = 0; !ok && k < n_cp; k++) adv[k] = size * (s[0] == ' ' ? 0.3f : 0.55f);
}

/* ---- Layout frames: a session's messages laid out into rows ---- */

typedef struct { uint64_t key, version; float y, h; int kind; char *text; uint8_t *disp; uint64_t ndisp; } FRow;
typedef struct { uint64_t rev; float width, height, scale; int n; FRow *rows; L micros; } Frame;

enum { ST_BODY, ST_LABEL, NSTYLE };
static const struct { int face; float size; } STYLES[NSTYLE] = {{1, 15}, {2, 13}};  /* SANS, SANS_SEMIBOLD */
enum { TEXT_COLOR = 1, SECONDARY_COLOR = 2, LINK_COLOR = 4, BUBBLE_COLOR = 18, AGENT_CARD_COLOR = 39 };  /* ColorRole */

static void w_f32(W *w, float f) { uint32_t b; memcpy(&b, &f, 4); w_be(w, b, 4); }

/* The text of a row as laid out: each character's (code point's) byte offset in it. */
typedef struct { const char *s; int n; int *byte; } Chars;

static Chars chars_of(const char *s) {
    size_t len = strlen(s);
    Chars c = {s, 0, malloc((len + 1) * sizeof(int))};
    for (size_t i = 0; i < len;) {
        unsigned char b = (unsigned char)s[i];
        c.byte[c.n++] = (int)i;
        i += b < 0x80 ? 1 : b >= 0xF0 ? 4 : b >= 0xE0 ? 3 : b >= 0xC0 ? 2 : 1;
        if (i > len) i = len;
    }
    c.byte[c.n] = (int)len;
    return c;
}

/* Lays out a text into runs within [x0, x0 + maxw) from y; returns the height used and the widest
   line in *widest. Runs count characters (code points) from `base` on, as the text stands in the
   row's text at that character. Links get the link colour, an underline and a hit box, and so do "@path"
   mentions of files of the project's folder dir, linking to their preview (zeron-preview://?ref=path, as openLink reads it). */
typedef struct { W runs, links; int nruns, nlinks; const char *dir; } Ink;

static float lay_text(Ink *ink, TextSys *ts, const char *text, int style, int color, float scale, float x0,
                      float y, float maxw, int measure_only, float *widest, int base) {
    Chars ch = chars_of(text);
    float size = STYLES[style].size * scale, lh = size * 1.45f, top = y;
    float *adv = malloc((ch.n + 1) * sizeof *adv);
    char *link = calloc(ch.n + 1, 1);  /* per character: 0, or the index+1 of its link */
    const char *a, *b, *urls[64], *ends[64];
    int nurl = 0;
    for (const char *p = text; nurl < 64 && next_target(p, ink->dir, &a, &b); p = b, nurl++) {
        urls[nurl] = a, ends[nurl] = b;
        for (int k = 0; k < ch.n; k++) if (ch.byte[k] >= a - text && ch.byte[k] < b - text) link[k] = (char)(nurl + 1);
    }
    for (int p = 0; p < ch.n;) {  /* paragraphs */
        int q = p;
        while (q < ch.n && text[ch.byte[q]] != '\n') q++;
        measure_run(ts, STYLES[style].face, size, text + ch.byte[p], ch.byte[q] - ch.byte[p], adv + p, q - p);
        for (int s = p; s < q || (s == p && q == p);) {  /* lines */
            int e = s, brk = -1;
            float x = 0;
            while (e < q && (x + adv[e] <= maxw || e == s)) {
                if (text[ch.byte[e]] == ' ') brk = e;
                x += adv[e++];
            }
            int next = e;
            if (e < q && brk > s) e = brk, next = brk + 1;
            float lx = 0;
            for (int k = s; k < e; k++) lx += adv[k];
            if (lx > *widest) *widest = lx;
            float cx = x0;
            for (int k = s; k < e && !measure_only;) {  /* runs: stretches of one link or none */
                int m = k;
                float wd = 0;
                while (m < e && link[m] == link[k]) wd += adv[m++];
                w_i32(&ink->runs, base + k); w_i32(&ink->runs, m - k);
                w_f32(&ink->runs, cx); w_f32(&ink->runs, y + size * 1.07f); w_f32(&ink->runs, wd);
                w_be(&ink->runs, style, 2); w_i32(&ink->runs, link[k] ? LINK_COLOR : color);
                w_i32(&ink->runs, link[k] ? 2 : 1); w_i8(&ink->runs, 0); w_i8(&ink->runs, 0);
                ink->nruns++;
                if (link[k]) {
                    const char *u = urls[link[k] - 1], *ue = ends[link[k] - 1];
                    W url = {0};
                    if (*u != '@') w_raw(&url, u, ue - u);
                    else for (w_raw(&url, "zeron-preview://?ref=", 21); ++u < ue;) {  /* the path, percent-encoded */
                        char x[4];
                        snprintf(x, sizeof x, isalnum((unsigned char)*u) || strchr("-._~/", *u) ? "%c" : "%%%02X", (unsigned char)*u);
                        w_raw(&url, x, strlen(x));
                    }
                    w_f32(&ink->links, cx); w_f32(&ink->links, y); w_f32(&ink->links, wd); w_f32(&ink->links, lh);
                    w_i32(&ink->links, url.n); w_raw(&ink->links, url.d, url.n); w_i8(&ink->links, 0);
                    free(url.d);
                    ink->nlinks++;
                }
                cx += wd, k = m;
            }
            y += lh;
            if (next == s) break;
            s = next;
        }
        p = q + 1;
        if (q == ch.n - 1) y += lh;  /* a text ending in a new line ends with an empty line */
    }
    if (!ch.n) y += lh;
    free(adv), free(link), free(ch.byte);
    return y - top;
}

typedef struct { uint64_t key, version; int kind; char *text; char **refs; int nref; int *image; char *doc, *title; int state; const char *dir; } Snap;

enum { PAD = 16, GAP = 6, IMG = 96 };

/* One row: its placement height and its RowDisplay bytes. */
static void lay_row(FRow *row, TextSys *ts, Snap *m, float width, float scale) {
    Ink ink = {.dir = m->dir};
    W d = {0}, wid = {0}, box = {0};
    int nwid = 0, nimg = 0, nbox = 0;
    float widest = 0, inner = width - 2 * PAD, y = 8, h;
    char *shown = strdup(m->text);
    for (int k = 0; k < m->nref; k++) {
        if (m->image[k]) { nimg++; continue; }
        char *more;
        asprintf(&more, "%s%sAttached file: %s", shown, *shown ? "\n" : "", strrchr(m->refs[k], '/') + 1);
        free(shown), shown = more;
    }
    if (m->kind == ROW_USER) {
        /* A bubble at the right, at most 4/5 of the width: the images, then the text. */
        float maxw = inner * 0.8f - 24, bw, bx, ih = 0;
        int per_line = (int)((maxw + GAP) / (IMG + GAP));
        if (per_line < 1) per_line = 1;
        if (nimg) widest = (nimg < per_line ? nimg : per_line) * (IMG + GAP) - GAP, ih = ((nimg + per_line - 1) / per_line) * (IMG + GAP);
        int has_text = *shown != 0;
        float th = has_text ? lay_text(&ink, ts, shown, ST_BODY, TEXT_COLOR, scale, 0, 0, maxw, 1, &widest, 0) : -GAP;
        bw = widest + 24, bx = width - PAD - bw;
        for (int k = 0, j = 0; k < m->nref; k++) {
            if (!m->image[k]) continue;
            w_i32(&wid, k); w_i32(&wid, 4); w_str(&wid, m->refs[k]);  /* WidgetKind.Image */
            w_f32(&wid, bx + 12 + (j % per_line) * (IMG + GAP)); w_f32(&wid, y + 8 + (j / per_line) * (IMG + GAP));
            w_f32(&wid, IMG); w_f32(&wid, IMG); w_ostr(&wid, m->refs[k]); w_i8(&wid, 0);
            nwid++, j++;
        }
        if (has_text) lay_text(&ink, ts, shown, ST_BODY, TEXT_COLOR, scale, bx + 12, y + 8 + ih, maxw, 0, &widest, 0);
        h = ih + th + 16;
        w_f32(&box, bx); w_f32(&box, y); w_f32(&box, bw); w_f32(&box, h); w_f32(&box, 18);
        w_i32(&box, 1); w_i32(&box, BUBBLE_COLOR); w_i8(&box, 0); w_i8(&box, 0);  /* FILL */
        nbox++;
        h += 16;
    } else {
        h = lay_text(&ink, ts, shown, ST_BODY, m->kind == ROW_SYSTEM ? SECONDARY_COLOR : TEXT_COLOR, scale, PAD, y, inner, 0, &widest, 0) + 16;
    }
    if (m->doc) {
        /* The subagent it started, as a card that opens it, naming it and its state. */
        char *label, *more;
        float cy = h - 8, ch, unused = 0;
        asprintf(&label, "Subagent · %s · %s", m->title, m->state == SUB_RUNNING ? "running" : m->state == SUB_DONE ? "done" : "failed");
        Chars before = chars_of(shown);
        ch = lay_text(&ink, ts, label, ST_LABEL, SECONDARY_COLOR, scale, PAD + 12, cy + 12, inner - 24, 0, &unused, before.n + 1) + 24;
        asprintf(&more, "%s\n%s", shown, label);
        free(shown), free(label), free(before.byte), shown = more;
        w_i32(&wid, m->nref); w_i32(&wid, 15); w_ostr(&wid, m->doc); w_str(&wid, m->title);  /* WidgetKind.Subagent */
        w_i8(&wid, m->state == SUB_RUNNING); w_i8(&wid, m->state == SUB_FAILED);
        w_f32(&wid, PAD); w_f32(&wid, cy); w_f32(&wid, inner); w_f32(&wid, ch); w_ostr(&wid, m->doc); w_i8(&wid, 0);
        w_f32(&box, PAD); w_f32(&box, cy); w_f32(&box, inner); w_f32(&box, ch); w_f32(&box, 12);
        w_i32(&box, 1); w_i32(&box, AGENT_CARD_COLOR); w_i8(&box, 0); w_i8(&box, 0);
        nwid++, nbox++, h += ch + 8;
    }
    row->key = m->key, row->version = m->version, row->kind = m->kind, row->h = h, row->text = strdup(m->text);
    w_i64(&d, m->key); w_i64(&d, m->version); w_f32(&d, width); w_f32(&d, h); w_str(&d, shown);
    w_i32(&d, ink.nruns); w_raw(&d, ink.runs.d, ink.runs.n);
    w_i32(&d, 0);                                   /* glyphs: the app draws the runs' text */
    w_i32(&d, nbox); w_raw(&d, box.d, box.n);
    w_i32(&d, ink.nlinks); w_raw(&d, ink.links.d, ink.links.n);
    w_i32(&d, 0);                                   /* scrollers */
    w_i32(&d, nwid); w_raw(&d, wid.d, wid.n);
    w_i32(&d, 0);                                   /* fades */
    w_str(&d, m->text);
    row->disp = d.d, row->ndisp = d.n;
    free(ink.runs.d), free(ink.links.d), free(wid.d), free(box.d), free(shown);
}

static Frame *lay_frame(TextSys *ts, Snap *m, int n, uint64_t rev, float width, float scale) {
    L t0 = now_ms();
    Frame *f = calloc(1, sizeof *f);
    f->rev = rev, f->width = width, f->scale = scale, f->n = n, f->rows = calloc(n + 1, sizeof *f->rows);
    float y = 0;
    for (int k = 0; k < n; k++) {
        lay_row(&f->rows[k], ts, &m[k], width > 0 ? width : 360, scale > 0 ? scale : 1);
        f->rows[k].y = y;
        y += f->rows[k].h;
    }
    f->height = y;
    f->micros = (now_ms() - t0) * 1000;
    return f;
}

/* ---- TranscriptView ---- */

typedef struct {
    pthread_mutex_t mu;     /* held while a frame is laid out */
    TextSys *ts;
    uint64_t listener;
    L client;               /* 0 while detached */
    char *chat, *doc;       /* the session shown, or the subagent doc of that session */
    uint64_t gen;           /* bumped by every change; the frame's revision */
    float width, scale;
    L frame; uint64_t frame_gen;
} View;

static struct { View **v; int n; pthread_mutex_t mu; } views = {.mu = PTHREAD_MUTEX_INITIALIZER};

static void frame_ready(uint64_t listener, uint64_t gen) {
    char out[8];
    RustCallStatus s = {0};
    if (!layout_vt.frame_ready) return;
    layout_vt.frame_ready(listener, (L)gen, out, &s);
    if (s.code) free(s.error_buf.data);
}

/* Bumps the views that show key (a chat, or a subagent doc) of client c, or only the view `only`,
   and tells their listeners. */
static void views_notify(Client *c, const char *key, void *only) {
    uint64_t *who = NULL, *gens = NULL;
    int n = 0;
    pthread_mutex_lock(&views.mu);
    for (int k = 0; k < views.n; k++) {
        View *v = views.v[k];
        if (only ? v != only : !(v->client && reg_get(v->client) == c && eq(v->doc ? v->doc : v->chat, key))) continue;
        who = realloc(who, (n + 1) * sizeof *who), gens = realloc(gens, (n + 1) * sizeof *gens);
        who[n] = v->listener, gens[n++] = ++v->gen;
    }
    pthread_mutex_unlock(&views.mu);
    for (int k = 0; k < n; k++) frame_ready(who[k], gens[k]);
    free(who), free(gens);
}
static void views_changed(Client *c, const char *chat) { views_notify(c, chat, NULL); }

API L FN(fn_constructor_transcriptview_new)(L text, L listener, ST st) {
    View *v = calloc(1, sizeof *v);
    pthread_mutex_init(&v->mu, NULL);
    v->ts = reg_get(text), v->listener = (uint64_t)listener, v->scale = 1;
    pthread_mutex_lock(&views.mu);
    views.v = realloc(views.v, (views.n + 1) * sizeof *views.v);
    views.v[views.n++] = v;
    pthread_mutex_unlock(&views.mu);
    return reg_add(v);
}

/* Shows session chat of client h, or the transcript of its subagent doc; false if there is none. */
static B attach(L h, L client, RB chat, RB doc, ST st) {
    View *v = reg_get(h);
    char *id = arg_str(chat), *d = doc.data ? arg_str(doc) : NULL, *root = d ? strndup(d, strstr(d, "--sub--") ? (size_t)(strstr(d, "--sub--") - d) : 0) : NULL;
    Client *c = v ? enter(client, st) : NULL;
    if (!v) panic_status(st, "unknown transcript view");
    if (!c) { free(id), free(d), free(root); return 0; }
    if (root && *root) free(id), id = root, root = NULL;  /* a subagent's doc names its root chat */
    int i = find_session(c, id), found = i >= 0 && (!d || find_sub(c->ss[i].talk, d));
    leave(c, 0);
    pthread_mutex_lock(&views.mu);
    free(v->chat), free(v->doc);
    v->client = found ? client : 0, v->chat = found ? id : NULL, v->doc = found ? d : NULL;
    pthread_mutex_unlock(&views.mu);
    if (!found) free(id), free(d);
    free(root);
    views_notify(NULL, NULL, v);
    return (B)found;
}
API B FN(fn_method_transcriptview_attach)(L h, L client, RB chat, ST st) { return attach(h, client, chat, NO, st); }
API B FN(fn_method_transcriptview_attach_subagent)(L h, L client, RB chat, RB doc, B frozen, ST st) {
    return attach(h, client, chat, doc, st);
}

API void FN(fn_method_transcriptview_close)(L h, ST st) {
    View *v = reg_get(h);
    if (!v) return;
    pthread_mutex_lock(&views.mu);
    v->client = 0;
    free(v->chat), free(v->doc), v->chat = v->doc = NULL;
    pthread_mutex_unlock(&views.mu);
}

API void FN(fn_method_transcriptview_set_viewport)(L h, F width, F scale, ST st) {
    View *v = reg_get(h);
    if (!v) return;
    pthread_mutex_lock(&views.mu);
    int changed = v->width != width || v->scale != scale;
    v->width = width, v->scale = scale;
    pthread_mutex_unlock(&views.mu);
    if (changed) views_notify(NULL, NULL, v);
}

/* The latest frame: laid out again when the session or the viewport changed since the last one. */
API L FN(fn_method_transcriptview_frame)(L h, ST st) {
    View *v = reg_get(h);
    if (!v) { panic_status(st, "unknown transcript view"); return 0; }
    pthread_mutex_lock(&v->mu);
    pthread_mutex_lock(&views.mu);
    uint64_t gen = v->gen;
    L client = v->client, out = v->frame && v->frame_gen == gen ? v->frame : 0;
    char *chat = sdup(v->chat), *doc = sdup(v->doc);
    float width = v->width, scale = v->scale;
    pthread_mutex_unlock(&views.mu);
    if (!out) {
        Snap *m = NULL;
        int n = 0;
        char *dir = NULL;   /* the session's project folder, where its mentions' files are */
        RustCallStatus s = {0};
        Client *c = client ? enter(client, &s) : NULL;
        if (c) {
            int i = find_session(c, chat);
            struct Talk *t = i >= 0 ? c->ss[i].talk : NULL, *own = t;
            Sub *b = doc ? find_sub(t, doc) : NULL;
            Project *pj = i >= 0 ? find_project(c, c->ss[i].project) : NULL;
            if (doc) t = b ? b->log : NULL;
            n = t ? t->ne : 0;
            dir = pj ? strdup(pj->path) : NULL;
            m = calloc(n + 1, sizeof *m);
            for (int k = 0; k < n; k++) {
                Entry *e = &t->e[k];
                m[k] = (Snap){e->key, e->rev, e->kind, strdup(e->text), calloc(e->nref + 1, sizeof(char *)), e->nref, calloc(e->nref + 1, sizeof(int))};
                m[k].dir = dir;
                if ((b = e->doc ? find_sub(own, e->doc) : NULL)) m[k].doc = strdup(b->doc), m[k].title = strdup(b->title), m[k].state = b->state;
                for (int j = 0; j < e->nref; j++) {
                    Blob *b = blob_find(c, e->refs[j]);
                    m[k].refs[j] = strdup(e->refs[j]);
                    m[k].image[j] = b && !strncmp(b->mime, "image/", 6);
                }
            }
            leave(c, 0);
        }
        free(s.error_buf.data);
        Frame *f = lay_frame(v->ts, m, n, gen, width, scale);
        for (int k = 0; k < n; k++) {
            for (int j = 0; j < m[k].nref; j++) free(m[k].refs[j]);
            free(m[k].text), free(m[k].refs), free(m[k].image), free(m[k].doc), free(m[k].title);
        }
        free(m), free(dir);
        out = reg_add(f);
        v->frame = out, v->frame_gen = gen;
    }
    pthread_mutex_unlock(&v->mu);
    free(chat), free(doc);
    return out;
}

/* Display settings that change nothing in the stand-in's plain rows. */
API void FN(fn_method_transcriptview_set_debug_entries)(L h, RB entries, B working, ST st) { free(entries.data); }
API void FN(fn_method_transcriptview_set_math)(L h, B on, RB face, H size, ST st) { free(face.data); }
API void FN(fn_method_transcriptview_set_visual_source)(L h, L client, RB device, F scale, ST st) { free(device.data); }
API void FN(fn_method_transcriptview_toggle)(L h, L key, ST st) {}
API void FN(fn_method_transcriptview_toggle_detail)(L h, L row, L detail, B open, ST st) {}
/* The stand-in's rows hold no interactive visuals. */
API RB FN(fn_method_transcriptview_visual)(L h, RB id, ST st) {
    W w = {0};
    free(id.data);
    w_i8(&w, 0);
    return w_done(&w);
}

/* ---- LayoutFrame ---- */

static Frame *frame_of(L h, ST st) {
    Frame *f = reg_get(h);
    if (!f) panic_status(st, "unknown layout frame");
    return f;
}
static void w_placement(W *w, Frame *f, int k) {
    FRow *r = &f->rows[k];
    w_i32(w, k); w_i64(w, r->key); w_i64(w, r->version); w_f32(w, r->y); w_f32(w, r->h); w_i32(w, r->kind);
}

API L FN(fn_method_layoutframe_build_micros)(L h, ST st) { Frame *f = frame_of(h, st); return f ? f->micros : 0; }
API L FN(fn_method_layoutframe_revision)(L h, ST st) { Frame *f = frame_of(h, st); return f ? (L)f->rev : 0; }
API I FN(fn_method_layoutframe_row_count)(L h, ST st) { Frame *f = frame_of(h, st); return f ? f->n : 0; }
API F FN(fn_method_layoutframe_total_height)(L h, ST st) { Frame *f = frame_of(h, st); return f ? f->height : 0; }
API F FN(fn_method_layoutframe_width)(L h, ST st) { Frame *f = frame_of(h, st); return f ? f->width : 0; }
API I FN(fn_method_layoutframe_style_count)(L h, ST st) { return NSTYLE; }
API L FN(fn_method_layoutframe_prepared_heap_bytes)(L h, ST st) {
    Frame *f = frame_of(h, st);
    L n = f ? (L)sizeof *f : 0;
    for (int k = 0; f && k < f->n; k++) n += sizeof f->rows[k] + f->rows[k].ndisp + strlen(f->rows[k].text);
    return n;
}

API RB FN(fn_method_layoutframe_styles)(L h, ST st) {
    Frame *f = frame_of(h, st);
    W w = {0};
    if (!f) return NO;
    w_i32(&w, NSTYLE);
    for (int k = 0; k < NSTYLE; k++) {
        w_be(&w, k, 2); w_i32(&w, STYLES[k].face); w_f32(&w, STYLES[k].size * (f->scale > 0 ? f->scale : 1)); w_i8(&w, 1);
    }
    return w_done(&w);
}

enum { DISPLAY, PLACEMENT, MESSAGE, INDEX_AT, INDEX_OF, ROWS_IN, PLAIN };

static RB frame_read(L h, ST st, int op, uint64_t k, float y0, float y1) {
    Frame *f = frame_of(h, st);
    W w = {0};
    int found = -1, n = 0;
    if (!f) return NO;
    switch (op) {
    case DISPLAY: case PLACEMENT: case MESSAGE:
        w_i8(&w, k < (uint64_t)f->n);
        if (k >= (uint64_t)f->n) break;
        if (op == DISPLAY) w_raw(&w, f->rows[k].disp, f->rows[k].ndisp);
        else if (op == PLACEMENT) w_placement(&w, f, (int)k);
        else w_str(&w, f->rows[k].text);
        break;
    case INDEX_AT: case INDEX_OF:
        for (int j = 0; j < f->n && found < 0; j++)
            if (op == INDEX_OF ? f->rows[j].key == k : y0 >= f->rows[j].y && y0 < f->rows[j].y + f->rows[j].h) found = j;
        w_i8(&w, found >= 0);
        if (found >= 0) w_i32(&w, found);
        break;
    case ROWS_IN:
        for (int j = 0; j < f->n; j++) n += f->rows[j].y < y1 && f->rows[j].y + f->rows[j].h > y0;
        w_i32(&w, n);
        for (int j = 0; j < f->n; j++) if (f->rows[j].y < y1 && f->rows[j].y + f->rows[j].h > y0) w_placement(&w, f, j);
        break;
    case PLAIN:  /* the messages, a blank line between two */
        for (int j = 0; j < f->n; j++) {
            if (j) w_raw(&w, "\n\n", 2);
            w_raw(&w, f->rows[j].text, strlen(f->rows[j].text));
        }
        break;
    }
    return w_done(&w);
}
API RB FN(fn_method_layoutframe_display)(L h, I k, ST st) { return frame_read(h, st, DISPLAY, (uint32_t)k, 0, 0); }
API RB FN(fn_method_layoutframe_placement)(L h, I k, ST st) { return frame_read(h, st, PLACEMENT, (uint32_t)k, 0, 0); }
API RB FN(fn_method_layoutframe_message_text)(L h, I k, ST st) { return frame_read(h, st, MESSAGE, (uint32_t)k, 0, 0); }
API RB FN(fn_method_layoutframe_index_at)(L h, F y, ST st) { return frame_read(h, st, INDEX_AT, 0, y, 0); }
API RB FN(fn_method_layoutframe_index_of)(L h, L key, ST st) { return frame_read(h, st, INDEX_OF, (uint64_t)key, 0, 0); }
API RB FN(fn_method_layoutframe_rows_in)(L h, F y0, F y1, ST st) { return frame_read(h, st, ROWS_IN, 0, y0, y1); }
API RB FN(fn_method_layoutframe_plain_text)(L h, ST st) { return frame_read(h, st, PLAIN, 0, 0, 0); }

/* ---- Side chats ---- */

/* A new session with parent `parentb` on the same host, project and agent; a fork also copies the
   parent's messages. Returns its id, or NULL with the status set. */
static char *side_chat(L h, ST st, RB parentb, int fork) {
    char *pid = arg_str(parentb), *out = NULL, *title = NULL;
    Client *c = enter(h, st);
    int p = c ? find_session(c, pid) : -1;
    if (c && p < 0) fail(st, E_NOT_FOUND, "no session %s", pid), leave(c, 0);
    if (p < 0) { free(pid); return NULL; }
    if (fork) asprintf(&title, "Fork of %s", c->ss[p].title);
    int i = new_session(c, c->ss[p].project, c->ss[p].device, title, c->ss[p].cwd);
    Session *s = &c->ss[i], *ps = &c->ss[p];
    s->parent = strdup(pid), s->harness = sdup(ps->harness), s->model = sdup(ps->model);
    s->reasoning = sdup(ps->reasoning), s->branch = sdup(ps->branch);
    for (int k = 0; fork && ps->talk && k < ps->talk->ne; k++) {
        Entry *from = &ps->talk->e[k], *e = talk_add(c, talk_of(s), from->kind, from->text);
        e->refs = calloc(from->nref + 1, sizeof *e->refs), e->nref = from->nref;
        for (int j = 0; j < from->nref; j++) e->refs[j] = strdup(from->refs[j]);
    }
    out = strdup(s->id);
    chat_leave(c, pid);
    free(title), free(pid);
    return out;
}
API RB FN(fn_method_coreclient_create_side_chat)(L h, RB parent, ST st) {
    char *id = side_chat(h, st, parent, 0);
    RB out = id ? rb_str(id) : NO;
    free(id);
    return out;
}
API L FN(fn_method_coreclient_fork_side_chat)(L h, RB source) {
    RustCallStatus st = {0};
    char *id = side_chat(h, &st, source, 1);
    RB out = id ? rb_str(id) : NO;
    free(id);
    return fut(st, out, 0);
}

/* Ends a session: it is removed with the side chats under it. */
API void FN(fn_method_coreclient_close_session)(L h, RB chat, ST st) {
    char *id = arg_str(chat), *parent = NULL;
    Client *c = enter(h, st);
    int i = c ? find_session(c, id) : -1;
    if (c && i < 0) fail(st, E_NOT_FOUND, "no session %s", id), leave(c, 0);
    if (i < 0) { free(id); return; }
    parent = sdup(c->ss[i].parent);
    char *gone = calloc(c->nss, 1);
    gone[i] = 1;
    for (int more = 1; more;) {
        more = 0;
        for (int k = 0; k < c->nss; k++) {
            int p = gone[k] || !c->ss[k].parent ? -1 : find_session(c, c->ss[k].parent);
            if (p >= 0 && gone[p]) gone[k] = 1, more = 1;
        }
    }
    int n = 0;
    for (int k = 0; k < c->nss; k++) {
        if (gone[k]) free_session(&c->ss[k]);
        else c->ss[n++] = c->ss[k];
    }
    c->nss = n;
    free(gone);
    if (parent && find_session(c, parent) >= 0) chat_leave(c, parent);
    else leave(c, 1);
    free(id), free(parent);
}

/* ---- A session's agent and model ---- */

API RB FN(fn_method_coreclient_session_config)(L h, RB chat, ST st) {
    char *id = arg_str(chat);
    W w = {0};
    Client *c = enter(h, st);
    int i = c ? find_session(c, id) : -1;
    if (c && i < 0) fail(st, E_NOT_FOUND, "no session %s", id);
    if (i >= 0) {
        Session *s = &c->ss[i];
        w_str(&w, s->harness ? s->harness : HARNESSES[0].id); w_ostr(&w, s->model); w_ostr(&w, s->reasoning);
        w_i32(&w, 0); w_i32(&w, s->sandbox ? s->sandbox : 2);  /* no model options; WORKSPACE_WRITE unless chosen */
    }
    if (c) leave(c, 0);
    free(id);
    if (st->code) { free(w.d); return NO; }
    return w_done(&w);
}

/* Switches the session to another agent or model of its host (the next message goes to it). */
API void FN(fn_method_coreclient_set_session_config)(L h, RB chat, RB config, ST st) {
    char *id = arg_str(chat);
    Rd r = {config.data, config.len};
    char *harness = r_str(&r), *model = r_ostr(&r), *reasoning = r_ostr(&r);
    for (uint32_t k = (uint32_t)r_be(&r, 4) * 2; k && !r.bad; k--) free(r_str(&r));
    int sandbox = (int)r_be(&r, 4);
    Client *c = r_ok(&r) ? enter(h, st) : NULL;
    int i = c ? find_session(c, id) : -1;
    if (!c && !st->code) fail(st, E_INVALID, "malformed ChatConfig");
    else if (c && i < 0) fail(st, E_NOT_FOUND, "no session %s", id), leave(c, 0);
    else if (c && find_harness(harness) < 0) fail(st, E_NOT_FOUND, "no agent %s", harness), leave(c, 0);
    else if (c) {
        Session *s = &c->ss[i];
        free(s->harness), free(s->model), free(s->reasoning);
        s->harness = harness, s->model = model, s->reasoning = reasoning, s->sandbox = sandbox;
        harness = model = reasoning = NULL;
        chat_leave(c, id);
    }
    free(id), free(harness), free(model), free(reasoning), free(config.data);
}

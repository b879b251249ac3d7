/*
 * Stand-in for the native core (libzeron_mobile.so) and for the servers and devices behind it.
 *
 * The real core and its servers can't be had, so this small C library takes their place for the
 * UniFFI Kotlin bindings in src/main/java/uniffi/zeron_core (contract version 30): it exports every
 * symbol they bind, keeps the workspace of one signed-in user in memory (devices, projects,
 * sessions, pins and sections), computed from the calls it gets, and stands for one execution host:
 * the machine it runs on (its host name; folders are read from its file system, starting at
 * $ZERON_STANDIN_ROOT or the user's home, and a project's files are found there for `@` mentions; its
 * agents are those whose executables are on $PATH). Cloud, its vault, billing and GitHub answer as for an
 * account without them (Cloud unavailable, nothing connected, no plan), and what needs their servers fails
 * saying so in words. What happens in a session (messages, its agent, the transcript's layout) is
 * in zeron_session.c, included at the end. Every other export fails with "not implemented yet in the stand-in"
 * (CoreException.NotImplemented, or a panic status where the Kotlin wrapper has no error type).
 * Built by the Maven build (pom.xml, maven-antrun-plugin) into target/native; see README.md.
 */
#define _GNU_SOURCE
#include <ctype.h>
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <pwd.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/utsname.h>
#include <time.h>
#include <unistd.h>

typedef struct { uint64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int32_t len; const uint8_t *data; } ForeignBytes;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;
typedef int64_t L; typedef int32_t I; typedef int16_t H; typedef int8_t B; typedef float F; typedef double D;
typedef RustBuffer RB; typedef RustCallStatus *ST;
static const RB NO = {0};
#define API __attribute__((visibility("default")))
#define FN(n) uniffi_zeron_mobile_##n

/* ---- Buffers: a big-endian writer and reader (java.nio.ByteBuffer order) ---- */

typedef struct { uint8_t *d; uint64_t n, cap; } W;

static void w_raw(W *w, const void *p, size_t k) {
    if (!k) return;
    if (w->n + k > w->cap) w->d = realloc(w->d, w->cap = (w->n + k) * 2 + 64);
    memcpy(w->d + w->n, p, k);
    w->n += k;
}
static void w_be(W *w, uint64_t v, int k) {
    uint8_t b[8];
    for (int i = 0; i < k; i++) b[i] = (uint8_t)(v >> (8 * (k - 1 - i)));
    w_raw(w, b, k);
}
#define w_i8(w, v) w_be(w, (uint8_t)(v), 1)
#define w_i32(w, v) w_be(w, (uint32_t)(v), 4)
#define w_i64(w, v) w_be(w, (uint64_t)(v), 8)
static void w_str(W *w, const char *s) { size_t k = strlen(s); w_i32(w, k); w_raw(w, s, k); }
static void w_ostr(W *w, const char *s) { w_i8(w, s != NULL); if (s) w_str(w, s); }
static RB w_done(W *w) { RB r = {w->n, w->n, w->d ? w->d : malloc(1)}; return r; }
static RB rb_str(const char *s) { W w = {0}; w_raw(&w, s, strlen(s)); return w_done(&w); }

typedef struct { const uint8_t *d; uint64_t n, i; int bad; } Rd;

static uint64_t r_be(Rd *r, int k) {
    uint64_t v = 0;
    if (r->i + k > r->n) { r->bad = 1; return 0; }
    for (int j = 0; j < k; j++) v = v << 8 | r->d[r->i++];
    return v;
}
static char *r_str(Rd *r) {
    uint32_t k = (uint32_t)r_be(r, 4);
    if (r->bad || k > r->n - r->i) { r->bad = 1; return strdup(""); }
    char *s = strndup((const char *)r->d + r->i, k);
    r->i += k;
    return s;
}
static char *r_ostr(Rd *r) { return r_be(r, 1) ? r_str(r) : NULL; }
static int r_ok(Rd *r) { return !r->bad && r->i == r->n; }

/* A top-level String argument is raw UTF-8; the buffer is ours to free. */
static char *arg_str(RB b) { char *s = strndup(b.data ? (const char *)b.data : "", b.len); free(b.data); return s; }

/* A nullable String argument: Option<String> when the bindings declare it nullable, raw UTF-8 otherwise. */
static char *arg_ostr(RB b) {
    const uint8_t *d = b.data;
    uint64_t n = b.len;
    char *s;
    if (!n || (d[0] <= 1 && n < 5)) s = NULL;
    else if (d[0] <= 1 && 5 + ((uint64_t)d[1] << 24 | d[2] << 16 | d[3] << 8 | d[4]) == n)
        s = d[0] ? strndup((const char *)d + 5, n - 5) : NULL;
    else s = strndup((const char *)d, n);
    free(b.data);
    return s;
}

/* ---- Call status: CoreError (tags of FfiConverterTypeCoreError) or a panic message ---- */

enum { E_NOT_FOUND = 1, E_INVALID, E_HOST_UNAVAILABLE, E_UNSUPPORTED, E_HOST, E_NETWORK, E_AUTH, E_STORAGE,
       E_NOT_IMPLEMENTED, E_CLOSED, E_INTERNAL };

static void fail(ST st, int tag, const char *fmt, ...) {
    char msg[1024];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);
    W w = {0};
    w_i32(&w, tag);
    if (tag != E_CLOSED) w_str(&w, msg);
    st->code = 1;
    st->error_buf = w_done(&w);
}

static void stub(ST st, char kind, const char *name) {
    /* The services that can't be had here, by the letter the table gives the exports that need them. */
    static const char *const missing[128] = {
        ['G'] = "Connecting GitHub needs its connection service, which isn't available here",
        ['S'] = "Signing in to Cloud needs its sign-in service, which isn't available here",
        ['B'] = "Billing needs its payment service, which isn't available here",
        ['C'] = "Cloud needs its servers, which aren't available here",
        ['K'] = "The Cloud vault needs its servers, which aren't available here"};
    if (missing[(int)kind]) { fail(st, E_UNSUPPORTED, "%s", missing[(int)kind]); return; }
    name = strchr(name + 3, '_') + 1;
    if (kind == 'E') { fail(st, E_NOT_IMPLEMENTED, "%s is not implemented yet in the stand-in", name); return; }
    char msg[200];
    snprintf(msg, sizeof msg, "%s is not implemented yet in the stand-in", name);
    st->code = 2;
    st->error_buf = rb_str(msg);
}

/* ---- RustBuffer, contract version, checksums ---- */

API RB ffi_zeron_mobile_rustbuffer_alloc(L size, ST st) {
    RB r = {(uint64_t)size, (uint64_t)size, calloc(size ? size : 1, 1)};
    return r;
}
API RB ffi_zeron_mobile_rustbuffer_from_bytes(ForeignBytes b, ST st) {
    RB r = ffi_zeron_mobile_rustbuffer_alloc(b.len, st);
    if (b.len) memcpy(r.data, b.data, b.len);
    return r;
}
API void ffi_zeron_mobile_rustbuffer_free(RB b, ST st) { free(b.data); }
API RB ffi_zeron_mobile_rustbuffer_reserve(RB b, L more, ST st) {
    if (b.len + more > b.capacity) b.data = realloc(b.data, b.capacity = b.len + more);
    return b;
}
API uint32_t ffi_zeron_mobile_uniffi_contract_version(void) { return 30; }

#include "zeron_mobile_table.h"

#define C(n, v) API uint16_t FN(checksum_##n)(void) { return v; }
CHECKSUMS
#undef C

/* ---- Futures: every result is computed when the call is made, so a future is ready at once ---- */

typedef struct { RustCallStatus st; RB rb; uint64_t v; } Fut;
typedef void (*Continuation)(uint64_t data, int8_t poll);

static L fut(RustCallStatus st, RB rb, uint64_t v) {
    Fut *f = malloc(sizeof *f);
    f->st = st, f->rb = rb, f->v = v;
    return (L)(uintptr_t)f;
}
static uint64_t fut_done(L h, ST st, RB *rb) {
    Fut *f = (Fut *)(uintptr_t)h;
    if (f->st.code) { *st = f->st; f->st.code = 0; return 0; }
    if (rb) *rb = f->rb, f->rb.data = NULL;
    return f->v;
}
static void fut_free(L h) { Fut *f = (Fut *)(uintptr_t)h; free(f->rb.data); free(f); }

#define FUT(t, T, done) \
    API void ffi_zeron_mobile_rust_future_poll_##t(L h, Continuation cb, L data) { cb(data, 0); } \
    API void ffi_zeron_mobile_rust_future_cancel_##t(L h) {} \
    API void ffi_zeron_mobile_rust_future_free_##t(L h) { fut_free(h); } \
    API T ffi_zeron_mobile_rust_future_complete_##t(L h, ST st) { done; }
#define SCALAR(t, T) FUT(t, T, return (T)fut_done(h, st, NULL))
SCALAR(u8, I) SCALAR(i8, B) SCALAR(u16, I) SCALAR(i16, H) SCALAR(u32, I) SCALAR(i32, I)
SCALAR(u64, L) SCALAR(i64, L) SCALAR(f32, F) SCALAR(f64, D)
FUT(rust_buffer, RB, RB r = {0}; fut_done(h, st, &r); return r)
FUT(void, void, fut_done(h, st, NULL))

/* ---- Exports that are not implemented yet (table generated from the bindings) ---- */

#define R(T, n, P, k) API T FN(n) P { stub(st, #k[0], #n); return (T){0}; }
#define V(n, P, k) API void FN(n) P { stub(st, #k[0], #n); }
#define A(n, P, k) API L FN(n) P { RustCallStatus st = {0}; stub(&st, #k[0], #n); return fut(st, (RB){0}, 0); }
STUBS

/* ---- Objects and callback interfaces ---- */

/* Rust-side objects are handles into this registry (even, non-zero); they live as long as the process. */
static struct { void **v; size_t n; pthread_mutex_t mu; } reg = {.mu = PTHREAD_MUTEX_INITIALIZER};

static L reg_add(void *o) {
    pthread_mutex_lock(&reg.mu);
    reg.v = realloc(reg.v, (reg.n + 1) * sizeof *reg.v);
    reg.v[reg.n++] = o;
    L h = (L)reg.n * 2;
    pthread_mutex_unlock(&reg.mu);
    return h;
}
static void *reg_get(L h) {
    pthread_mutex_lock(&reg.mu);
    void *o = h > 0 && h % 2 == 0 && (size_t)h / 2 <= reg.n ? reg.v[h / 2 - 1] : NULL;
    pthread_mutex_unlock(&reg.mu);
    return o;
}

/* clone gives another handle to the same object; free releases nothing (objects are never destroyed). */
#define OBJ(o) API L FN(fn_clone_##o)(L h, ST st) { return h; } API void FN(fn_free_##o)(L h, ST st) {}
OBJ(captionfader) OBJ(clientlistener) OBJ(coreclient) OBJ(layoutframe) OBJ(layoutlistener) OBJ(orbrenderer)
OBJ(platformmeasurer) OBJ(sessionhandle) OBJ(terminallistener) OBJ(terminalsession) OBJ(textsystem)
OBJ(transcriptview) OBJ(uploadprogress) OBJ(visuallistener) OBJ(visualsession)
OBJ(voicemedialistener) OBJ(voicesessionlistener)

/* ClientListener, LayoutListener and PlatformMeasurer are called back, the voice listeners in zeron_voice.c;
   the other vtables are accepted and not used yet. */
static struct {
    void (*free)(uint64_t);
    uint64_t (*clone)(uint64_t);
    void (*on_event)(uint64_t, RB, void *, ST);
} listener_vt;
API void FN(fn_init_callback_vtable_clientlistener)(const void *vt) { memcpy(&listener_vt, vt, sizeof listener_vt); }
static struct {
    void (*free)(uint64_t);
    uint64_t (*clone)(uint64_t);
    void (*frame_ready)(uint64_t, L, void *, ST);
} layout_vt;
static struct {
    void (*free)(uint64_t);
    uint64_t (*clone)(uint64_t);
    void (*measure)(uint64_t, RB, F, B, RB, F *, ST);
    void (*measure_run)(uint64_t, RB, F, B, RB, RB *, ST);
} measurer_vt;
API void FN(fn_init_callback_vtable_layoutlistener)(const void *vt) { memcpy(&layout_vt, vt, sizeof layout_vt); }
API void FN(fn_init_callback_vtable_platformmeasurer)(const void *vt) { memcpy(&measurer_vt, vt, sizeof measurer_vt); }
#define VT(o) API void FN(fn_init_callback_vtable_##o)(const void *vt) {}
VT(uploadprogress) VT(visuallistener)

/* ---- The workspace of one client ---- */

enum { WORKING = 1, AWAITING_INPUT, ERRORED, COMPLETED, IDLE };  /* ChatIndicator */
enum { DISABLED = 1, OFFLINE, RECONNECTING, CONNECTED };         /* ConnectivityState */

typedef struct { char *id, *name, *platform, *version; int exec, self; } Device;
typedef struct { char *id, *name, *path, *device; int color, git; L created; } Project;
typedef struct {
    char *id, *title, *project, *device, *section, *parent, *harness, *model, *reasoning, *branch, *cwd;
    int has_title, archived, pinned, unseen, sandbox;  /* sandbox: SandboxLevel, 0 when not chosen */
    L created, activity;
    uint64_t rev;
    struct Talk *talk;      /* its messages and agent (zeron_session.c); NULL until the first one */
} Session;
typedef struct { char *id, *name; int collapsed; } Section;

typedef struct {
    pthread_mutex_t mu;
    char *user, *org;
    uint64_t listener, rev;
    Device dev[2];          /* this device (from CoreConfig) and the host this stand-in runs on */
    Project *pj; int npj;
    Session *ss; int nss;   /* in display order: pins and sections list their sessions in this order */
    Section *sc; int nsc;
    int seq, online, fg, closed;
    int harness_off;        /* bit i: HARNESSES[i] turned off on the host */
} Client;

static L now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_REALTIME, &t);
    return (L)t.tv_sec * 1000 + t.tv_nsec / 1000000;
}
static int eq(const char *a, const char *b) { return a && b && !strcmp(a, b); }
static char *sdup(const char *s) { return s ? strdup(s) : NULL; }
static char *new_id(Client *c, const char *kind) { char *s; asprintf(&s, "%s-%d", kind, ++c->seq); return s; }

static int conn_state(Client *c) { return !c->online ? OFFLINE : !c->fg ? DISABLED : CONNECTED; }
static int dev_online(Client *c, Device *d) { return d->self || conn_state(c) == CONNECTED; }

static Device *find_device(Client *c, const char *id) {
    for (int i = 0; i < 2; i++) if (eq(c->dev[i].id, id)) return &c->dev[i];
    return NULL;
}
static Project *find_project(Client *c, const char *id) {
    for (int i = 0; i < c->npj; i++) if (eq(c->pj[i].id, id)) return &c->pj[i];
    return NULL;
}
static int find_session(Client *c, const char *id) {
    for (int i = 0; i < c->nss; i++) if (eq(c->ss[i].id, id)) return i;
    return -1;
}
static Section *find_section(Client *c, const char *id) {
    for (int i = 0; i < c->nsc; i++) if (eq(c->sc[i].id, id)) return &c->sc[i];
    return NULL;
}

/* Locks the client of handle h; NULL (with the status set) if it is unknown or shut down. */
static Client *enter(L h, ST st) {
    Client *c = reg_get(h);
    if (!c) { fail(st, E_INTERNAL, "unknown client handle %lld", (long long)h); return NULL; }
    pthread_mutex_lock(&c->mu);
    if (!c->closed) return c;
    pthread_mutex_unlock(&c->mu);
    fail(st, E_CLOSED, "");
    return NULL;
}

static void emit(Client *c, RB event) {
    char out[8];
    RustCallStatus s = {0};
    if (!listener_vt.on_event) { free(event.data); return; }
    listener_vt.on_event(c->listener, event, out, &s);
    if (s.code) free(s.error_buf.data);
}
/* The conversation of a session, kept in zeron_session.c. */
static void talk_free(struct Talk *t);
static const char *talk_preview(struct Talk *t);
static int talk_indicator(struct Talk *t);
static int talk_has(struct Talk *t, const char *query);
/* The host's agents and their models (with the agents, below). */
static const char *harness_label(const char *harness);
static const char *model_label(const char *harness, const char *model);

static void w_connectivity(W *w, int state) { w_i32(w, state); w_i8(w, 0); w_i8(w, 0); w_i32(w, 0); }

/* Unlocks; a change bumps the revision and is announced as WorkspaceChanged (outside the lock). */
static void leave(Client *c, int changed) {
    uint64_t rev = changed ? ++c->rev : 0;
    pthread_mutex_unlock(&c->mu);
    if (!rev) return;
    W w = {0};
    w_i32(&w, 1);
    w_i64(&w, rev);
    emit(c, w_done(&w));
}

/* ---- Encoders ---- */

static void time_label(char *b, L at) {
    L s = (now_ms() - at) / 1000;
    if (s < 60) strcpy(b, "now");
    else if (s < 3600) sprintf(b, "%lldm", (long long)s / 60);
    else if (s < 86400) sprintf(b, "%lldh", (long long)s / 3600);
    else if (s < 7 * 86400) sprintf(b, "%lldd", (long long)s / 86400);
    else sprintf(b, "%lldw", (long long)s / (7 * 86400));
}

static void w_session(W *w, Client *c, Session *s) {
    Project *p = find_project(c, s->project);
    Device *d = find_device(c, s->device);
    char label[32];
    w_str(w, s->id); w_i64(w, s->rev); w_str(w, s->title); w_i8(w, s->has_title); w_ostr(w, talk_preview(s->talk));
    w_i8(w, p != NULL);
    if (p) { w_str(w, p->id); w_str(w, p->name); w_i32(w, p->color); }
    w_str(w, s->device); w_ostr(w, d ? d->name : NULL); w_i8(w, d && dev_online(c, d)); w_i8(w, 0);
    w_ostr(w, s->harness); w_ostr(w, harness_label(s->harness)); w_ostr(w, s->model);
    w_ostr(w, s->model ? model_label(s->harness, s->model) : NULL); w_ostr(w, s->reasoning);
    w_ostr(w, s->branch); w_ostr(w, s->cwd); w_i32(w, talk_indicator(s->talk)); w_i32(w, talk_indicator(s->talk)); w_i8(w, 0);
    time_label(label, s->activity);
    w_i64(w, s->activity); w_str(w, label); w_i64(w, s->created);
    w_i8(w, s->unseen); w_i8(w, s->archived); w_i8(w, s->pinned); w_ostr(w, s->section);
    w_i8(w, 0); w_i8(w, 0); w_ostr(w, s->parent); w_i32(w, 0);
}

enum { PINNED, SECTION, RECENT, PROJECT, PROJECTLESS, ARCHIVED, CHILDREN };

static int keep(Session *s, int kind, const char *arg) {
    switch (kind) {
    case PINNED: return !s->archived && s->pinned;
    case SECTION: return !s->archived && !s->pinned && eq(s->section, arg);
    case RECENT: return !s->archived && !s->pinned && !s->section && !s->parent;
    case PROJECT: return !s->archived && !s->parent && eq(s->project, arg);
    case PROJECTLESS: return !s->archived && !s->parent && !s->project;
    case ARCHIVED: return s->archived;
    default: return !s->archived && eq(s->parent, arg);
    }
}

/* Vec<SessionRow>: pins, sections and side chats in display order, the other lists newest activity first. */
static void w_rows(W *w, Client *c, int kind, const char *arg) {
    int *ix = malloc((c->nss + 1) * sizeof *ix), n = 0;
    int by_activity = kind != PINNED && kind != SECTION && kind != CHILDREN;
    for (int i = c->nss - 1; i >= 0; i--) {
        if (!keep(&c->ss[i], kind, arg)) continue;
        int j = n++;
        for (; j > 0 && (by_activity ? c->ss[ix[j - 1]].activity < c->ss[i].activity : 1); j--) ix[j] = ix[j - 1];
        ix[j] = i;
    }
    w_i32(w, n);
    for (int j = 0; j < n; j++) w_session(w, c, &c->ss[ix[j]]);
    free(ix);
}

static void w_project(W *w, Client *c, Project *p) {
    Device *d = find_device(c, p->device);
    int unseen = 0;
    for (int i = 0; i < c->nss; i++) unseen += c->ss[i].unseen && keep(&c->ss[i], PROJECT, p->id);
    w_str(w, p->id); w_str(w, p->name); w_str(w, p->path); w_i32(w, p->color); w_str(w, p->device);
    w_ostr(w, d ? d->name : NULL); w_i8(w, d && dev_online(c, d)); w_i8(w, 0); w_ostr(w, NULL); w_i8(w, p->git);
    w_i64(w, p->created); w_str(w, p->id); w_str(w, p->name); w_i32(w, IDLE); w_i32(w, unseen);
    w_rows(w, c, PROJECT, p->id);
}

static void w_caps(W *w, Device *d);  /* zeron_voice.c */

static void w_devices(W *w, Client *c) {
    w_i32(w, 2);
    for (Device *d = c->dev; d < c->dev + 2; d++) {
        int count = 0;
        for (int i = 0; i < c->nss; i++) count += eq(c->ss[i].device, d->id) && !c->ss[i].archived;
        w_str(w, d->id); w_str(w, d->name); w_str(w, d->platform); w_i8(w, dev_online(c, d));
        w_i8(w, 0); w_ostr(w, d->version); w_caps(w, d); w_i8(w, d->exec); w_i8(w, d->self); w_i32(w, count);
    }
}

static void w_workspace(W *w, Client *c) {
    w_i64(w, c->rev); w_i64(w, now_ms()); w_i8(w, 1); w_i8(w, 1);
    w_rows(w, c, PINNED, NULL);
    w_i32(w, c->nsc);
    for (Section *s = c->sc; s < c->sc + c->nsc; s++) {
        w_str(w, s->id); w_str(w, s->name); w_i8(w, s->collapsed);
        w_rows(w, c, SECTION, s->id);
    }
    w_rows(w, c, RECENT, NULL);
    w_i32(w, c->npj);
    for (int i = 0; i < c->npj; i++) w_project(w, c, &c->pj[i]);
    w_rows(w, c, PROJECTLESS, NULL);
    w_i32(w, 0); w_i32(w, 0); w_i32(w, 0);
    w_rows(w, c, ARCHIVED, NULL);
    w_devices(w, c);
}

/* ---- CoreClient ---- */

API L FN(fn_constructor_coreclient_new)(RB config, RB credentials, L listener, ST st) {
    Rd r = {config.data, config.len}, q = {credentials.data, credentials.len};
    char *f[6], *user = NULL, *org = NULL;
    for (int i = 0; i < 6; i++) f[i] = r_str(&r);
    int tag = (int)r_be(&q, 4);
    if (tag == 1 || tag == 2) user = r_str(&q), org = r_str(&q);
    if (tag == 1) free(r_str(&q)), free(r_str(&q));
    L h = 0;
    if (tag == 3) fail(st, E_NOT_IMPLEMENTED, "demo workspaces are not implemented yet in the stand-in");
    else if (!r_ok(&r) || !r_ok(&q) || (tag != 1 && tag != 2)) fail(st, E_INVALID, "malformed config or credentials");
    else {
        Client *c = calloc(1, sizeof *c);
        char host[256] = "localhost";
        struct utsname u;
        gethostname(host, sizeof host - 1);
        uname(&u);
        for (char *p = u.sysname; *p; p++) *p = (char)tolower((unsigned char)*p);
        pthread_mutex_init(&c->mu, NULL);
        c->user = user, c->org = org, user = org = NULL;
        c->listener = (uint64_t)listener;
        c->dev[0] = (Device){sdup(f[2]), sdup(f[3]), sdup(f[4]), sdup(f[5]), 0, 1};
        asprintf(&c->dev[1].id, "host-%s", host);
        c->dev[1].name = strdup(host), c->dev[1].platform = strdup(u.sysname), c->dev[1].exec = 1;
        c->online = c->fg = 1;
        h = reg_add(c);
        pthread_mutex_lock(&c->mu);
        leave(c, 1);
    }
    for (int i = 0; i < 6; i++) free(f[i]);
    free(user), free(org), free(config.data), free(credentials.data);
    return h;
}

/* The execution host named by id, or NULL with the status set. */
static Device *host(Client *c, const char *id, ST st) {
    Device *d = find_device(c, id);
    if (!d) fail(st, E_NOT_FOUND, "no device %s", id);
    else if (!d->exec) fail(st, E_UNSUPPORTED, "%s is not an execution host", d->name);
    else if (!dev_online(c, d)) fail(st, E_HOST_UNAVAILABLE, "%s is offline", d->name);
    else return d;
    return NULL;
}

static const char *root(void) {
    const char *r = getenv("ZERON_STANDIN_ROOT");
    struct passwd *pw;
    if (r && *r) return r;
    if ((r = getenv("HOME")) && *r) return r;
    return (pw = getpwuid(getuid())) ? pw->pw_dir : "/";
}

/* The absolute path of an existing folder on the host (relative paths start at the root), or NULL. */
static char *folder(const char *path, const char *host_name, ST st) {
    char *p, *real;
    struct stat sb;
    if (*path == '/') p = strdup(path);
    else asprintf(&p, "%s/%s", root(), path);
    real = realpath(p, NULL);
    if (!real) fail(st, errno == ENOENT || errno == ENOTDIR ? E_NOT_FOUND : E_HOST, "%s on %s: %s", path, host_name, strerror(errno));
    else if (stat(real, &sb) || !S_ISDIR(sb.st_mode)) fail(st, E_INVALID, "%s on %s is not a folder", path, host_name), free(real), real = NULL;
    free(p);
    return real;
}

static int new_session(Client *c, const char *project, const char *device, const char *title, const char *cwd) {
    c->ss = realloc(c->ss, (c->nss + 1) * sizeof *c->ss);
    Session *s = &c->ss[c->nss];
    *s = (Session){.id = new_id(c, "chat"), .title = strdup(title && *title ? title : "New session"),
                   .project = sdup(project), .device = strdup(device), .cwd = sdup(cwd), .has_title = title && *title};
    s->created = s->activity = now_ms();
    s->rev = c->rev + 1;
    return c->nss++;
}

API L FN(fn_method_coreclient_create_project)(L h, RB device, RB path, B git) {
    RustCallStatus st = {0};
    RB out = {0};
    char *d = arg_str(device), *p = arg_str(path), *real = NULL;
    Client *c = enter(h, &st);
    if (c) {
        Device *hd = host(c, d, &st);
        if (hd && !*p) fail(&st, E_INVALID, "no folder given");
        else if (hd && (real = folder(p, hd->name, &st))) {
            Project *pj = NULL;
            for (int i = 0; i < c->npj; i++) if (eq(c->pj[i].device, d) && eq(c->pj[i].path, real)) pj = &c->pj[i];
            if (!pj) {
                const char *base = strrchr(real, '/');
                c->pj = realloc(c->pj, (c->npj + 1) * sizeof *c->pj);
                pj = &c->pj[c->npj];
                *pj = (Project){new_id(c, "project"), strdup(base[1] ? base + 1 : real), strdup(real), strdup(d), c->npj, git != 0, now_ms()};
                c->npj++;
            }
            int i = new_session(c, pj->id, d, NULL, real);
            out = rb_str(c->ss[i].id);
        }
        leave(c, real != NULL);
    }
    free(d), free(p), free(real);
    return fut(st, out, 0);
}

static int by_kind_then_name(const void *a, const void *b) {
    const char *x = *(char *const *)a, *y = *(char *const *)b;
    return x[0] != y[0] ? x[0] - y[0] : strcasecmp(x + 1, y + 1);
}

API L FN(fn_method_coreclient_list_folders)(L h, RB device, RB path) {
    enum { MAX = 1000 };
    RustCallStatus st = {0};
    RB out = {0};
    char *d = arg_str(device), *p = arg_ostr(path), *dir = NULL, host_name[256] = "";
    Client *c = enter(h, &st);
    if (c) {
        Device *hd = host(c, d, &st);
        if (hd) snprintf(host_name, sizeof host_name, "%s", hd->name);
        leave(c, 0);
    }
    DIR *ds = *host_name && (dir = folder(p && *p ? p : root(), host_name, &st)) ? opendir(dir) : NULL;
    if (dir && !ds) fail(&st, E_HOST, "%s on %s: %s", dir, host_name, strerror(errno));
    if (ds) {
        char **names = NULL; /* first byte: 'd' folder, 'f' other; then the name */
        int n = 0, truncated = 0;
        struct dirent *e;
        struct stat sb;
        while ((e = readdir(ds))) {
            if (!strcmp(e->d_name, ".") || !strcmp(e->d_name, "..")) continue;
            if (n == MAX) { truncated = 1; break; }
            names = realloc(names, (n + 1) * sizeof *names);
            int is_dir = !fstatat(dirfd(ds), e->d_name, &sb, 0) && S_ISDIR(sb.st_mode);
            asprintf(&names[n++], "%c%s", is_dir ? 'd' : 'f', e->d_name);
        }
        qsort(names, n, sizeof *names, by_kind_then_name);
        W w = {0};
        w_str(&w, dir);
        w_i32(&w, n);
        for (int i = 0; i < n; i++) {
            char *git;
            asprintf(&git, "%s/.git", names[i] + 1);
            w_str(&w, names[i] + 1); w_i8(&w, names[i][0] == 'd');
            w_i8(&w, names[i][0] == 'd' && !faccessat(dirfd(ds), git, F_OK, 0));
            free(git), free(names[i]);
        }
        w_i8(&w, truncated);
        out = w_done(&w);
        free(names);
        closedir(ds);
    }
    free(d), free(p), free(dir);
    return fut(st, out, 0);
}

/* ---- Files of a project, for `@` mentions ---- */

enum { MAX_MATCHES = 50 };

/* Adds to w (FileMatch each, *n of them) the files and folders under dir, rel being its path in the
   project, whose path holds the query (ASCII case folded); .git is left out, symbolic links not followed. */
static void find_files(W *w, int *n, const char *dir, const char *rel, const char *query) {
    DIR *ds = opendir(dir);
    struct dirent *e;
    struct stat sb;
    while (ds && *n < MAX_MATCHES && (e = readdir(ds))) {
        if (!strcmp(e->d_name, ".") || !strcmp(e->d_name, "..") || !strcmp(e->d_name, ".git")) continue;
        char *path, *sub;
        asprintf(&path, "%s%s%s", rel, *rel ? "/" : "", e->d_name);
        int is_dir = !fstatat(dirfd(ds), e->d_name, &sb, AT_SYMLINK_NOFOLLOW) && S_ISDIR(sb.st_mode);
        if (strcasestr(path, query)) w_str(w, path), w_i8(w, is_dir), ++*n;
        if (is_dir) asprintf(&sub, "%s/%s", dir, e->d_name), find_files(w, n, sub, path, query), free(sub);
        free(path);
    }
    if (ds) closedir(ds);
}

/* searchFiles(deviceId, chatId, projectId, query): Vec<FileMatch> of the project's folder on its host,
   at most MAX_MATCHES. */
API L FN(fn_method_coreclient_search_files)(L h, RB device, RB chat, RB space, RB query) {
    RustCallStatus st = {0};
    char *id = arg_str(space), *q = arg_str(query), *dir = NULL;
    W w = {0}, found = {0};
    int n = 0;
    Client *c = enter(h, &st);
    free(device.data), free(chat.data);
    if (c) {
        Project *pj = find_project(c, id);
        if (!pj) fail(&st, E_NOT_FOUND, "no project %s", id);
        else if (host(c, pj->device, &st)) dir = strdup(pj->path);
        leave(c, 0);
    }
    if (dir) find_files(&found, &n, dir, "", q);
    w_i32(&w, n), w_raw(&w, found.d, found.n);
    free(id), free(q), free(dir), free(found.d);
    if (st.code) { free(w.d); return fut(st, NO, 0); }
    return fut(st, w_done(&w), 0);
}

API RB FN(fn_method_coreclient_create_session)(L h, RB spec, ST st) {
    Rd r = {spec.data, spec.len};
    int target = (int)r_be(&r, 4);
    char *where = r_str(&r), *harness = NULL, *model = NULL, *reasoning = NULL;
    int sandbox = 0;
    if (r_be(&r, 1)) {
        harness = r_str(&r), model = r_ostr(&r), reasoning = r_ostr(&r);
        for (uint32_t k = (uint32_t)r_be(&r, 4) * 2; k && !r.bad; k--) free(r_str(&r));
        sandbox = (int)r_be(&r, 4);
    }
    char *branch = r_ostr(&r), *cwd = r_ostr(&r), *title = r_ostr(&r);
    RB out = {0};
    Client *c = (target == 1 || target == 2) && r_ok(&r) ? enter(h, st) : NULL;
    if (!c && !st->code) fail(st, E_INVALID, "malformed NewSession");
    if (c) {
        Project *pj = target == 1 ? find_project(c, where) : NULL;
        int i = -1;
        if (target == 1 && !pj) fail(st, E_NOT_FOUND, "no project %s", where);
        else if (host(c, pj ? pj->device : where, st)) {
            i = new_session(c, pj ? pj->id : NULL, pj ? pj->device : where, title, cwd ? cwd : pj ? pj->path : NULL);
            Session *s = &c->ss[i];
            s->harness = harness, s->model = model, s->reasoning = reasoning, s->branch = branch, s->sandbox = sandbox;
            harness = model = reasoning = branch = NULL;
            out = rb_str(s->id);
        }
        leave(c, i >= 0);
    }
    free(where), free(harness), free(model), free(reasoning), free(branch), free(cwd), free(title), free(spec.data);
    return out;
}

enum { ARCHIVE, UNARCHIVE, PIN, UNPIN, MOVE_PIN, PIN_AT, PLACE, ASSIGN, RENAME, DELETE, MARK_SEEN };

/* Moves session i right after `after`, else right before `before`, else to the end; returns its new index. */
static int place(Client *c, int i, const char *after, const char *before) {
    Session s = c->ss[i];
    memmove(&c->ss[i], &c->ss[i + 1], (c->nss - i - 1) * sizeof s);
    c->nss--;
    int a = after ? find_session(c, after) : -1, b = before ? find_session(c, before) : -1;
    int at = a >= 0 ? a + 1 : b >= 0 ? b : c->nss;
    memmove(&c->ss[at + 1], &c->ss[at], (c->nss - at) * sizeof s);
    c->ss[at] = s;
    c->nss++;
    return at;
}

static void free_session(Session *s) {
    char **f[] = {&s->id, &s->title, &s->project, &s->device, &s->section, &s->parent, &s->harness,
                  &s->model, &s->reasoning, &s->branch, &s->cwd};
    for (size_t i = 0; i < sizeof f / sizeof *f; i++) free(*f[i]);
    talk_free(s->talk);
}

static void session_op(L h, ST st, int op, RB chat, RB x, RB y, RB z) {
    char *id = arg_str(chat), *a = op == RENAME || op == PLACE || op == ASSIGN ? arg_str(x) : arg_ostr(x);
    char *b = arg_ostr(y), *e = arg_ostr(z);
    Client *c = enter(h, st);
    if (!c) goto out;
    int i = find_session(c, id), changed = 1;
    Session *s = i >= 0 ? &c->ss[i] : NULL;
    if (!s) { fail(st, E_NOT_FOUND, "no session %s", id); leave(c, 0); goto out; }
    if ((op == PLACE || op == ASSIGN) && *a && !find_section(c, a)) {
        fail(st, E_NOT_FOUND, "no section %s", a);
        leave(c, 0);
        goto out;
    }
    switch (op) {
    case ARCHIVE: changed = !s->archived; s->archived = 1, s->pinned = 0; break;
    case UNARCHIVE: changed = s->archived; s->archived = 0; break;
    case PIN: if ((changed = !s->pinned)) s->pinned = 1, i = place(c, i, NULL, NULL); break;
    case UNPIN: changed = s->pinned; s->pinned = 0; break;
    case PIN_AT: s->pinned = 1; /* fall through */
    case MOVE_PIN: i = place(c, i, a, b); break;
    case PLACE: case ASSIGN:
        free(s->section);
        s->section = *a ? strdup(a) : NULL, s->pinned = 0;
        i = op == PLACE ? place(c, i, b, e) : place(c, i, NULL, NULL);
        break;
    case RENAME:
        free(s->title);
        s->title = strdup(*a ? a : "New session"), s->has_title = *a != 0;
        break;
    case DELETE:
        free_session(s);
        memmove(s, s + 1, (c->nss - i - 1) * sizeof *s);
        c->nss--;
        break;
    case MARK_SEEN: changed = s->unseen; s->unseen = 0; break;
    }
    if (changed && op != DELETE) c->ss[i].rev = c->rev + 1;
    leave(c, changed);
out:
    free(id), free(a), free(b), free(e);
}

API void FN(fn_method_coreclient_archive_session)(L h, RB id, ST st) { session_op(h, st, ARCHIVE, id, NO, NO, NO); }
API void FN(fn_method_coreclient_unarchive_session)(L h, RB id, ST st) { session_op(h, st, UNARCHIVE, id, NO, NO, NO); }
API void FN(fn_method_coreclient_pin_session)(L h, RB id, ST st) { session_op(h, st, PIN, id, NO, NO, NO); }
API void FN(fn_method_coreclient_unpin_session)(L h, RB id, ST st) { session_op(h, st, UNPIN, id, NO, NO, NO); }
API void FN(fn_method_coreclient_move_pin)(L h, RB id, RB after, RB before, ST st) { session_op(h, st, MOVE_PIN, id, after, before, NO); }
API void FN(fn_method_coreclient_pin_session_at)(L h, RB id, RB after, RB before, ST st) { session_op(h, st, PIN_AT, id, after, before, NO); }
API void FN(fn_method_coreclient_place_session)(L h, RB id, RB section, RB after, RB before, ST st) { session_op(h, st, PLACE, id, section, after, before); }
API void FN(fn_method_coreclient_assign_section)(L h, RB id, RB section, ST st) { session_op(h, st, ASSIGN, id, section, NO, NO); }
API void FN(fn_method_coreclient_rename_session)(L h, RB id, RB title, ST st) { session_op(h, st, RENAME, id, title, NO, NO); }
API void FN(fn_method_coreclient_delete_session)(L h, RB id, ST st) { session_op(h, st, DELETE, id, NO, NO, NO); }
API void FN(fn_method_coreclient_mark_seen)(L h, RB id, ST st) { session_op(h, st, MARK_SEEN, id, NO, NO, NO); }

enum { S_CREATE, S_RENAME, S_DELETE, S_COLLAPSE };

static RB section_op(L h, ST st, int op, RB idb, RB nameb, int collapsed) {
    char *id = op == S_CREATE ? NULL : arg_str(idb), *name = op == S_CREATE || op == S_RENAME ? arg_str(nameb) : NULL;
    RB out = {0};
    Client *c = enter(h, st);
    if (!c) goto out;
    Section *s = find_section(c, id);
    int changed = 1;
    if (op == S_CREATE) {
        c->sc = realloc(c->sc, (c->nsc + 1) * sizeof *c->sc);
        s = &c->sc[c->nsc++];
        *s = (Section){new_id(c, "section"), name, 0};
        name = NULL;
        out = rb_str(s->id);
    } else if (!s) fail(st, E_NOT_FOUND, "no section %s", id), changed = 0;
    else if (op == S_RENAME) free(s->name), s->name = name, name = NULL;
    else if (op == S_COLLAPSE) changed = s->collapsed != collapsed, s->collapsed = collapsed;
    else {
        for (int i = 0; i < c->nss; i++)
            if (eq(c->ss[i].section, id)) free(c->ss[i].section), c->ss[i].section = NULL, c->ss[i].rev = c->rev + 1;
        free(s->id), free(s->name);
        memmove(s, s + 1, (c->sc + --c->nsc - s) * sizeof *s);
    }
    leave(c, changed);
out:
    free(id), free(name);
    return out;
}
API RB FN(fn_method_coreclient_create_section)(L h, RB name, ST st) { return section_op(h, st, S_CREATE, NO, name, 0); }
API void FN(fn_method_coreclient_rename_section)(L h, RB id, RB name, ST st) { section_op(h, st, S_RENAME, id, name, 0); }
API void FN(fn_method_coreclient_delete_section)(L h, RB id, ST st) { section_op(h, st, S_DELETE, id, NO, 0); }
API void FN(fn_method_coreclient_set_section_collapsed)(L h, RB id, B collapsed, ST st) { section_op(h, st, S_COLLAPSE, id, NO, collapsed != 0); }

/* ---- Reads ---- */

enum { WORKSPACE, DEVICES, PROJECTS, ONE_PROJECT, ROWS, ONE_ROW, CONNECTIVITY, DEVICE_ID, USER_ID, ORG_ID, SEARCH };

static RB read_op(L h, ST st, int op, RB argb, int kind, uint32_t limit) {
    char *arg = argb.data || op == SEARCH ? arg_str(argb) : NULL;
    W w = {0};
    int i;
    Client *c = enter(h, st);
    if (!c) goto out;
    switch (op) {
    case WORKSPACE: w_workspace(&w, c); break;
    case DEVICES: w_devices(&w, c); break;
    case PROJECTS:
        w_i32(&w, c->npj);
        for (i = 0; i < c->npj; i++) w_project(&w, c, &c->pj[i]);
        break;
    case ONE_PROJECT:
        if (find_project(c, arg)) w_project(&w, c, find_project(c, arg));
        else fail(st, E_NOT_FOUND, "no project %s", arg);
        break;
    case ROWS:
        if (kind == CHILDREN && find_session(c, arg) < 0) fail(st, E_NOT_FOUND, "no session %s", arg);
        else w_rows(&w, c, kind, arg);
        break;
    case ONE_ROW:
        if ((i = find_session(c, arg)) >= 0) w_session(&w, c, &c->ss[i]);
        else fail(st, E_NOT_FOUND, "no session %s", arg);
        break;
    case CONNECTIVITY: w_connectivity(&w, conn_state(c)); break;
    case DEVICE_ID: w_raw(&w, c->dev[0].id, strlen(c->dev[0].id)); break;
    case USER_ID: w_raw(&w, c->user, strlen(c->user)); break;
    case ORG_ID: w_raw(&w, c->org, strlen(c->org)); break;
    case SEARCH: {
        /* Sessions whose title or one of whose messages holds the query (ASCII case folded); a title
           that starts with it ranks first (score 3), then a title that holds it (2), then a message (1). */
        int *hit = malloc((c->nss + 1) * sizeof *hit), n = 0;
        for (i = c->nss - 1; i >= 0 && *arg; i--) {
            const char *t = c->ss[i].has_title ? strcasestr(c->ss[i].title, arg) : NULL;
            int j = n, rank = t == c->ss[i].title ? 3 : t ? 2 : talk_has(c->ss[i].talk, arg);
            if (!rank) continue;
            for (n++; j > 0 && (hit[j - 1] >> 28) < rank; j--) hit[j] = hit[j - 1];
            hit[j] = i | rank << 28;
        }
        w_i32(&w, n < (int)limit ? n : (int)limit);
        for (int j = 0; j < n && j < (int)limit; j++) {
            w_session(&w, c, &c->ss[hit[j] & 0xfffffff]);
            w_i32(&w, hit[j] >> 28);
            w_i32(&w, hit[j] >> 28 > 1 ? 1 : 2);  /* SearchField.TITLE, MESSAGE */
        }
        free(hit);
        break;
    }
    }
    leave(c, 0);
out:
    free(arg);
    if (st->code) { free(w.d); return NO; }
    return w_done(&w);
}
API RB FN(fn_method_coreclient_workspace)(L h, ST st) { return read_op(h, st, WORKSPACE, NO, 0, 0); }
API RB FN(fn_method_coreclient_devices)(L h, ST st) { return read_op(h, st, DEVICES, NO, 0, 0); }
API RB FN(fn_method_coreclient_projects)(L h, ST st) { return read_op(h, st, PROJECTS, NO, 0, 0); }
API RB FN(fn_method_coreclient_project)(L h, RB id, ST st) { return read_op(h, st, ONE_PROJECT, id, 0, 0); }
API RB FN(fn_method_coreclient_projectless_sessions)(L h, ST st) { return read_op(h, st, ROWS, NO, PROJECTLESS, 0); }
API RB FN(fn_method_coreclient_archived_sessions)(L h, ST st) { return read_op(h, st, ROWS, NO, ARCHIVED, 0); }
API RB FN(fn_method_coreclient_child_sessions)(L h, RB id, ST st) { return read_op(h, st, ROWS, id, CHILDREN, 0); }
API RB FN(fn_method_coreclient_session_row)(L h, RB id, ST st) { return read_op(h, st, ONE_ROW, id, 0, 0); }
API RB FN(fn_method_coreclient_connectivity)(L h, ST st) { return read_op(h, st, CONNECTIVITY, NO, 0, 0); }
API RB FN(fn_method_coreclient_device_id)(L h, ST st) { return read_op(h, st, DEVICE_ID, NO, 0, 0); }
API RB FN(fn_method_coreclient_user_id)(L h, ST st) { return read_op(h, st, USER_ID, NO, 0, 0); }
API RB FN(fn_method_coreclient_org_id)(L h, ST st) { return read_op(h, st, ORG_ID, NO, 0, 0); }
API RB FN(fn_method_coreclient_search)(L h, RB query, I limit, ST st) { return read_op(h, st, SEARCH, query, 0, (uint32_t)limit); }

API L FN(fn_method_coreclient_workspace_revision)(L h, ST st) {
    Client *c = enter(h, st);
    if (!c) return 0;
    L rev = (L)c->rev;
    leave(c, 0);
    return rev;
}
API B FN(fn_method_coreclient_is_demo)(L h, ST st) {
    Client *c = enter(h, st);
    if (c) leave(c, 0);
    return 0;
}

/* The edge server's URL: the stand-in talks to no server, so it is only a setting
   ($ZERON_EDGE_URL), pointing at this machine unless set. */
API RB FN(fn_func_auth_production_edge_url)(ST st) {
    const char *url = getenv("ZERON_EDGE_URL");
    return rb_str(url && *url ? url : "http://localhost");
}

/* ---- Connectivity and lifetime ---- */

enum { FOREGROUND, BACKGROUND, NETWORK, PATH_CHANGED };

/* A change of state also changes the host's online flag, so it is a workspace change too. */
static void conn_op(L h, ST st, int op, int online) {
    Client *c = enter(h, st);
    if (!c) return;
    int was = conn_state(c);
    if (op == FOREGROUND || op == BACKGROUND) c->fg = op == FOREGROUND;
    if (op == NETWORK) c->online = online;
    int now = conn_state(c);
    leave(c, (now == CONNECTED) != (was == CONNECTED));
    if (now == was && op != PATH_CHANGED) return;
    W w = {0};
    w_i32(&w, 4);
    w_connectivity(&w, now);
    emit(c, w_done(&w));
}
API void FN(fn_method_coreclient_on_foreground)(L h, ST st) { conn_op(h, st, FOREGROUND, 0); }
API void FN(fn_method_coreclient_on_background)(L h, ST st) { conn_op(h, st, BACKGROUND, 0); }
API void FN(fn_method_coreclient_set_network_online)(L h, B online, ST st) { conn_op(h, st, NETWORK, online != 0); }
API void FN(fn_method_coreclient_network_path_changed)(L h, ST st) { conn_op(h, st, PATH_CHANGED, 0); }

/* Ends the client: the listener is released and every later call fails with CoreException.Closed. */
API void FN(fn_method_coreclient_shutdown)(L h, ST st) {
    Client *c = reg_get(h);
    if (!c) { fail(st, E_INTERNAL, "unknown client handle %lld", (long long)h); return; }
    pthread_mutex_lock(&c->mu);
    int was = c->closed;
    c->closed = 1;
    pthread_mutex_unlock(&c->mu);
    if (!was && listener_vt.free) listener_vt.free(c->listener);
}

/* ---- The host's agents ---- */

/* The agents the stand-in knows, the executable that shows one is installed on this machine, and the
   models it is started with ("id=label", the first one its default). */
static const struct { const char *id, *label, *exe, *models[4]; } HARNESSES[] = {
    {"claude-code", "Claude Code", "claude", {"sonnet=Sonnet", "opus=Opus", "haiku=Haiku"}},
    {"codex", "Codex", "codex", {"gpt-5-codex=GPT-5 Codex", "gpt-5=GPT-5"}},
};
enum { NHARNESS = sizeof HARNESSES / sizeof *HARNESSES };

static int find_harness(const char *id) {
    for (int i = 0; i < NHARNESS; i++) if (eq(HARNESSES[i].id, id)) return i;
    return -1;
}

/* Whether an executable of that name is in one of the $PATH folders. */
static int on_path(const char *exe) {
    char *path = strdup(getenv("PATH") ? getenv("PATH") : ""), *save = NULL, *file;
    int found = 0;
    struct stat sb;
    for (char *dir = strtok_r(path, ":", &save); dir && !found; dir = strtok_r(NULL, ":", &save)) {
        asprintf(&file, "%s/%s", *dir ? dir : ".", exe);
        found = !stat(file, &sb) && S_ISREG(sb.st_mode) && !access(file, X_OK);
        free(file);
    }
    free(path);
    return found;
}

/* Vec<HarnessInfo>: every known agent, installed when its executable is on $PATH, offered unless turned off. */
static void w_harnesses(W *w, Client *c) {
    w_i32(w, NHARNESS);
    for (int i = 0; i < NHARNESS; i++) {
        int installed = on_path(HARNESSES[i].exe), on = !(c->harness_off >> i & 1);
        w_str(w, HARNESSES[i].id); w_str(w, HARNESSES[i].label); w_i8(w, 0); w_i8(w, 0); w_i32(w, 0);
        w_i8(w, installed); w_i8(w, 1); w_i8(w, on); w_i8(w, installed && on); w_i8(w, 0);
    }
}

static const char *harness_label(const char *harness) {
    int i = harness ? find_harness(harness) : -1;
    return i >= 0 ? HARNESSES[i].label : harness;
}

/* The label of a model of that agent, or the id itself when the stand-in doesn't name it. */
static const char *model_label(const char *harness, const char *model) {
    int i = find_harness(harness);
    size_t n = strlen(model);
    for (int k = 0; i >= 0 && k < 4 && HARNESSES[i].models[k]; k++)
        if (!strncmp(HARNESSES[i].models[k], model, n) && HARNESSES[i].models[k][n] == '=') return HARNESSES[i].models[k] + n + 1;
    return model;
}

/* Vec<ModelInfo>: the models that the agent's entry names (no reasoning levels or options). */
static void w_models(W *w, int i) {
    int n = 0;
    while (n < 4 && HARNESSES[i].models[n]) n++;
    w_i32(w, n);
    for (int k = 0; k < n; k++) {
        const char *m = HARNESSES[i].models[k], *eqs = strchr(m, '=');
        w_i32(w, eqs - m); w_raw(w, m, eqs - m); w_str(w, eqs + 1);
        w_ostr(w, NULL); w_i32(w, 0); w_i32(w, 0); w_ostr(w, NULL);
    }
}

enum { LIST_HARNESSES, AGENT_ACCOUNTS, SET_HARNESS, LIST_MODELS, LOGIN_START };

/* Reads of the host's agents; the agents' own accounts are not read, so it reports none. A sign-in
   needs the agent's sign-in service, which the stand-in doesn't have, so starting one fails. */
static L agent_op(L h, int op, RB device, RB harness, int enabled) {
    RustCallStatus st = {0};
    W w = {0};
    char *d = arg_str(device), *id = op >= SET_HARNESS ? arg_str(harness) : NULL;
    Client *c = enter(h, &st);
    if (c) {
        int i = id ? find_harness(id) : -1;
        if (host(c, d, &st)) {
            if (op == AGENT_ACCOUNTS) w_i32(&w, 0);
            else if (id && i < 0) fail(&st, E_NOT_FOUND, "no agent %s", id);
            else if (op == LOGIN_START)
                fail(&st, E_UNSUPPORTED, "Signing in to %s needs its sign-in service, which isn't available here", HARNESSES[i].label);
            else if (op == LIST_MODELS) w_models(&w, i);
            else {
                if (op == SET_HARNESS) c->harness_off = enabled ? c->harness_off & ~(1 << i) : c->harness_off | 1 << i;
                w_harnesses(&w, c);
            }
        }
        leave(c, 0);
    }
    free(d), free(id);
    if (st.code) { free(w.d); return fut(st, NO, 0); }
    return fut(st, w_done(&w), 0);
}
API L FN(fn_method_coreclient_list_harnesses)(L h, RB device) { return agent_op(h, LIST_HARNESSES, device, NO, 0); }
API L FN(fn_method_coreclient_device_agent_accounts)(L h, RB device) { return agent_op(h, AGENT_ACCOUNTS, device, NO, 0); }
API L FN(fn_method_coreclient_list_models)(L h, RB device, RB harness) { return agent_op(h, LIST_MODELS, device, harness, 0); }
API L FN(fn_method_coreclient_set_harness_enabled)(L h, RB device, RB harness, B enabled) {
    return agent_op(h, SET_HARNESS, device, harness, enabled != 0);
}

API L FN(fn_method_coreclient_device_login_start)(L h, RB device, RB harness, RB provider, RB done) {
    free(provider.data), free(done.data);
    return agent_op(h, LOGIN_START, device, harness, 0);
}

/* AgentLoginRules: a known agent signs in (one option, its own provider; the start fails, above) and
   switches logins; the stand-in reports no usage. An unknown one has every rule off. */
API RB FN(fn_func_agent_login_rules)(RB harness, ST st) {
    char *id = arg_str(harness);
    int i = find_harness(id);
    W w = {0};
    w_str(&w, i >= 0 ? HARNESSES[i].label : id);
    w_i8(&w, i >= 0); w_i8(&w, i >= 0); w_i8(&w, 0); w_i8(&w, 0); w_ostr(&w, NULL); w_i32(&w, i >= 0);
    /* LoginOptionInfo: provider, label, firstTitle, moreTitle */
    if (i >= 0) { w_ostr(&w, NULL); w_str(&w, HARNESSES[i].label); w_str(&w, "Sign in"); w_str(&w, "Add another account"); }
    free(id);
    return w_done(&w);
}

API RB FN(fn_func_harness_label)(RB harness, ST st) {
    char *id = arg_str(harness);
    RB out = rb_str(harness_label(id));
    free(id);
    return out;
}
API RB FN(fn_func_model_label)(RB harness, RB model, ST st) {
    char *id = arg_str(harness), *m = arg_str(model);
    RB out = rb_str(model_label(id, m));
    free(id), free(m);
    return out;
}
/* The models of an agent without asking a host: those its entry names, none for an unknown agent. */
API RB FN(fn_func_fallback_models)(RB harness, ST st) {
    char *id = arg_str(harness);
    int i = find_harness(id);
    W w = {0};
    if (i >= 0) w_models(&w, i);
    else w_i32(&w, 0);
    free(id);
    return w_done(&w);
}

/* ---- Cloud, its vault, billing and GitHub ---- */

/* These are servers that can't be had here, so the stand-in answers as an account without them:
   Cloud unavailable, no vault connections or saved accounts, billing unavailable with no plan and no
   credits, no GitHub repositories, no Cloud sessions. What would need the real service (GitHub connect,
   sign-ins, checkouts, portal links, enabling Cloud, Cloud projects and sessions, vault calls) fails with
   Unsupported and says so in words (the table's letters, stub() above). */
enum { CLOUD_STATUS, VAULT_STATUS, BILLING_STATUS, NONE };

static L service_op(L h, int op, RB arg) {
    RustCallStatus st = {0};
    W w = {0};
    Client *c = enter(h, &st);
    free(arg.data);
    if (!c) return fut(st, NO, 0);
    leave(c, 0);
    switch (op) {
    case CLOUD_STATUS:  /* CloudInfo */
        w_i8(&w, 0); w_str(&w, "unavailable"); w_ostr(&w, NULL); w_i8(&w, 0); w_i32(&w, 0); w_i32(&w, 0); w_ostr(&w, NULL);
        break;
    case VAULT_STATUS:  /* VaultInfo */
        w_i8(&w, 0); w_i32(&w, 0); w_ostr(&w, NULL);
        break;
    case BILLING_STATUS:  /* BillingInfo; a Double 0.0 is eight zero bytes */
        w_i8(&w, 0); w_i8(&w, 0); w_ostr(&w, NULL); w_i8(&w, 0); w_i8(&w, 0);
        w_i64(&w, 0); w_i64(&w, 0); w_i64(&w, 0); w_i8(&w, 0); w_i64(&w, 0);
        w_i32(&w, 0); w_i32(&w, 0); w_i64(&w, 0); w_i8(&w, 0);
        break;
    default: w_i32(&w, 0);  /* an empty list */
    }
    return fut(st, w_done(&w), 0);
}
API L FN(fn_method_coreclient_cloud_status)(L h) { return service_op(h, CLOUD_STATUS, NO); }
API L FN(fn_method_coreclient_vault_status)(L h) { return service_op(h, VAULT_STATUS, NO); }
API L FN(fn_method_coreclient_billing_status)(L h) { return service_op(h, BILLING_STATUS, NO); }
API L FN(fn_method_coreclient_cloud_sessions)(L h) { return service_op(h, NONE, NO); }
API L FN(fn_method_coreclient_vault_accounts)(L h, RB provider) { return service_op(h, NONE, provider); }
API L FN(fn_method_coreclient_github_repos)(L h, RB query) { return service_op(h, NONE, query); }
API L FN(fn_method_coreclient_cloud_models)(L h, RB harness) {
    RustCallStatus st = {0};
    Client *c = enter(h, &st);
    free(harness.data);
    if (c) leave(c, 0), fail(&st, E_UNSUPPORTED, "Cloud is not available");
    return fut(st, NO, 0);
}

#include "zeron_session.c"
#include "zeron_terminal.c"
#include "zeron_voice.c"

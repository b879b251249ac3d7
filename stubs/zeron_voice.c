/*
 * Stand-in for the native core's voice part (included at the end of zeron_mobile.c, whose helpers and
 * client workspace it uses; see README, Stand-ins).
 *
 * The execution host this stand-in runs on has the voice capability. startVoice returns a call that drives
 * the app's media the way the core does, one request at a time through VoiceMediaListener: PREPARE, OFFER,
 * then the host's answer to that offer (APPLY_ANSWER), then SET_MUTED, after which the call is ACTIVE and
 * listening; from then on it asks for LEVELS every quarter second and reports them. setMuted sends
 * SET_MUTED and reports the call muted once the media has done it; stop and close end the call (CLOSE to
 * the media) and report it closed. A host that is offline, lacks the capability or is already on a call
 * ends the call at once with HOST_UNAVAILABLE, HOST_INCOMPATIBLE or BUSY; a media failure ends it with
 * MICROPHONE_DENIED or AUDIO_UNAVAILABLE, and the host going offline with CONNECTION_LOST. No voice model
 * runs on the host, so nothing is said and no caption is written.
 *
 * Also the voice UI's two core objects: OrbRenderer draws the orb (a ring of dots and strands that follows
 * the call's state and audio levels) and CaptionFader fades captions in and out.
 */
#include <ifaddrs.h>
#include <math.h>
#include <net/if.h>
#include <netinet/in.h>
#include <arpa/inet.h>

enum { MICROPHONE_DENIED = 1, SIGN_IN_REQUIRED, USAGE_UNAVAILABLE, BUSY, HOST_UNAVAILABLE, HOST_INCOMPATIBLE,
       AUDIO_UNAVAILABLE, CONNECTION_LOST };                                  /* VoiceEndReason */
enum { OP_PREPARE = 1, OP_OFFER, OP_APPLY_ANSWER, OP_SET_MUTED, OP_LEVELS, OP_CLOSE };   /* VoiceMediaOperation */
enum { F_UNAVAILABLE = 1, F_PERMISSION_DENIED };                              /* VoiceMediaFailure */
enum { PH_CONNECTING = 1, PH_ACTIVE, PH_ENDING };                             /* VoiceCallPhase */
enum { ORB_IDLE = 1, ORB_CONNECTING, ORB_LISTENING, ORB_SPEAKING, ORB_WORKING, ORB_AWAITING_INPUT, ORB_MUTED };
enum { WORK_IDLE = 1 };                                                       /* VoiceCallWork */
enum { M_CALL = 0x56434c4c, M_ORB = 0x564f5242, M_FADER = 0x56464452 };     /* registry object kinds */

static const char *VOICE_CAPABILITY = "voice.remote";
static const char *VOICE_STYLES[] = {"alloy", "ash", "coral", "sage", "verse"};
#define NSTYLES (int)(sizeof VOICE_STYLES / sizeof *VOICE_STYLES)

static int voice_capable(Device *d) { return d->exec; }

static void w_caps(W *w, Device *d) {
    w_i32(w, voice_capable(d));
    if (voice_capable(d)) w_str(w, VOICE_CAPABILITY);
}

API RB FN(fn_func_voice_host_capability)(ST st) { return rb_str(VOICE_CAPABILITY); }

static void w_styles(W *w) {
    w_i32(w, NSTYLES);
    for (int i = 0; i < NSTYLES; i++) w_str(w, VOICE_STYLES[i]);
}
API RB FN(fn_func_default_voice_styles)(ST st) { W w = {0}; w_styles(&w); return w_done(&w); }

static int r_enum(RB b) { Rd r = {b.data, b.len}; int v = (int)r_be(&r, 4); free(b.data); return v; }
static void *reg_kind(L h, int magic) { int *o = reg_get(h); return o && *o == magic ? o : NULL; }

/* ---- Callback interfaces: the app's media (VoiceMediaListener) and its call listener ---- */

static struct {
    void (*free)(uint64_t);
    uint64_t (*clone)(uint64_t);
    void (*on_request)(uint64_t, RB, void *, ST);
} media_vt;
static struct {
    void (*free)(uint64_t);
    uint64_t (*clone)(uint64_t);
    void (*on_state)(uint64_t, RB, void *, ST);
    void (*on_closed)(uint64_t, RB, void *, ST);
} session_vt;
API void FN(fn_init_callback_vtable_voicemedialistener)(const void *vt) { memcpy(&media_vt, vt, sizeof media_vt); }
API void FN(fn_init_callback_vtable_voicesessionlistener)(const void *vt) { memcpy(&session_vt, vt, sizeof session_vt); }

/* ---- Calls ---- */

typedef struct Call {
    int magic;
    pthread_mutex_t mu;     /* the call's state */
    pthread_mutex_t out;    /* held while the app is told something: in order, and never after release */
    Client *c;
    char *host_id, *host_name, *voice;
    uint64_t media, listener;
    int phase, muted, want_muted, sent_muted, ended, released, levels_due;
    uint64_t seq, waiting;
    int op;
    float mic, spk;
    struct Call *next;
} Call;

static Call *calls;
static pthread_mutex_t calls_mu = PTHREAD_MUTEX_INITIALIZER;

/* Messages for the app, gathered under the call's lock and delivered after it. */
enum { TO_MEDIA, TO_STATE, TO_CLOSED };
typedef struct { int n; struct { int to; RB buf; } m[4]; } Box;

static void post(Box *box, int to, W *w) { box->m[box->n].to = to, box->m[box->n++].buf = w_done(w); }

static void request(Call *k, Box *box, int op, const char *sdp, int muted) {
    W w = {0};
    uint64_t id = ++k->seq;
    if (op != OP_CLOSE) k->waiting = id, k->op = op;
    w_i64(&w, id); w_i32(&w, op); w_ostr(&w, sdp); w_i8(&w, muted);
    post(box, TO_MEDIA, &w);
}

static void report(Call *k, Box *box) {
    W w = {0};
    int orb = k->phase != PH_ACTIVE ? ORB_CONNECTING : k->muted ? ORB_MUTED : ORB_LISTENING;
    w_i32(&w, k->phase); w_i32(&w, orb); w_ostr(&w, NULL); w_i32(&w, WORK_IDLE);
    w_i8(&w, k->muted); w_i8(&w, 0); w_str(&w, ""); w_i8(&w, 0); w_ostr(&w, NULL);
    w_f32(&w, k->muted ? 0 : k->mic); w_f32(&w, k->spk);
    w_styles(&w);
    post(box, TO_STATE, &w);
}

/* Ends the call: the media is closed and the app told why (reason 0: ended here, no reason). */
static void end(Call *k, Box *box, int reason) {
    W w = {0};
    k->ended = 1, k->phase = PH_ENDING, k->waiting = 0;
    request(k, box, OP_CLOSE, NULL, 0);
    w_i8(&w, reason != 0);
    if (reason) w_i32(&w, reason);
    post(box, TO_CLOSED, &w);
}

static void tell(Call *k, Box *box) {
    pthread_mutex_lock(&k->out);
    for (int i = 0; i < box->n; i++) {
        char ret[8];
        RustCallStatus s = {0};
        RB b = box->m[i].buf;
        if (k->released) { free(b.data); continue; }
        if (box->m[i].to == TO_MEDIA && media_vt.on_request) media_vt.on_request(k->media, b, ret, &s);
        else if (box->m[i].to == TO_STATE && session_vt.on_state) session_vt.on_state(k->listener, b, ret, &s);
        else if (box->m[i].to == TO_CLOSED && session_vt.on_closed) session_vt.on_closed(k->listener, b, ret, &s);
        else free(b.data);
        if (s.code) free(s.error_buf.data);
    }
    pthread_mutex_unlock(&k->out);
}

/* The next request of an active call, when none is pending: the mute state the app asked for, then levels. */
static void pump(Call *k, Box *box) {
    if (k->ended || k->waiting || k->phase != PH_ACTIVE) return;
    if (k->want_muted != k->muted) k->sent_muted = k->want_muted, request(k, box, OP_SET_MUTED, NULL, k->want_muted);
    else if (k->levels_due) k->levels_due = 0, request(k, box, OP_LEVELS, NULL, 0);
}

/* While the call is active: levels are due every 250 ms, and the host going offline loses the call. */
static void *ticker(void *arg) {
    Call *k = arg;
    for (;;) {
        usleep(250000);
        pthread_mutex_lock(&k->c->mu);
        Device *d = find_device(k->c, k->host_id);
        int online = !k->c->closed && d && dev_online(k->c, d);
        pthread_mutex_unlock(&k->c->mu);
        Box box = {0};
        pthread_mutex_lock(&k->mu);
        int ended = k->ended;
        if (!ended && !online) end(k, &box, CONNECTION_LOST);
        else if (!ended) k->levels_due = 1, pump(k, &box);
        pthread_mutex_unlock(&k->mu);
        tell(k, &box);
        if (ended || !online) return NULL;
    }
}

/* ---- The host's answer to the app's offer ---- */

static void token(char *out, int n) {
    static const char abc[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    for (int i = 0; i < n; i++) out[i] = abc[random() % 64];
    out[n] = 0;
}

/* This machine's IPv4 addresses as host candidates (the loopback address when it has no other). */
static void w_candidates(W *w, int port) {
    struct ifaddrs *all, *a;
    char line[160], ip[INET_ADDRSTRLEN];
    int n = 0;
    if (!getifaddrs(&all)) {
        for (a = all; a; a = a->ifa_next) {
            if (!a->ifa_addr || a->ifa_addr->sa_family != AF_INET || !(a->ifa_flags & IFF_UP) || (a->ifa_flags & IFF_LOOPBACK)) continue;
            inet_ntop(AF_INET, &((struct sockaddr_in *)a->ifa_addr)->sin_addr, ip, sizeof ip);
            n += snprintf(line, sizeof line, "a=candidate:%d 1 udp 2122260223 %s %d typ host generation 0\r\n", n + 1, ip, port) > 0;
            w_raw(w, line, strlen(line));
        }
        freeifaddrs(all);
    }
    if (!n) {
        inet_ntop(AF_INET, &(struct in_addr){htonl(INADDR_LOOPBACK)}, ip, sizeof ip);
        snprintf(line, sizeof line, "a=candidate:1 1 udp 2122260223 %s %d typ host generation 0\r\n", ip, port);
        w_raw(w, line, strlen(line));
    }
    w_raw(w, "a=end-of-candidates\r\n", 21);
}

static void sdp_line(W *w, const char *fmt, ...) {
    char b[512];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(b, sizeof b - 2, fmt, ap);
    va_end(ap);
    strcat(b, "\r\n");
    w_raw(w, b, strlen(b));
}

/*
 * Answers each media section of the offer in order: the audio section with Opus (sending and receiving),
 * the data-channel section, any other section rejected (port 0); the host takes the DTLS client role and
 * bundles everything on the first section, which carries its candidates. NULL when the offer has no
 * audio section with Opus or no ICE credentials.
 */
static char *answer_for(const char *offer) {
    enum { MAXS = 8 };
    struct { char kind[16], proto[40], mid[16], fmts[64], dir[12]; int opus, sctp; } s[MAXS];
    int n = -1, audio = 0, ice = 0;
    char *copy = strdup(offer), *save = NULL;
    for (char *l = strtok_r(copy, "\r\n", &save); l; l = strtok_r(NULL, "\r\n", &save)) {
        if (!strncmp(l, "m=", 2)) {
            if (++n == MAXS) break;
            memset(&s[n], 0, sizeof s[n]);
            sscanf(l + 2, "%15s %*s %39s %63[^\n]", s[n].kind, s[n].proto, s[n].fmts);
            snprintf(s[n].mid, sizeof s[n].mid, "%d", n);
            strcpy(s[n].dir, "sendrecv");
        } else if (!strncmp(l, "a=ice-ufrag:", 12)) ice = 1;
        else if (n < 0) continue;
        else if (!strncmp(l, "a=mid:", 6)) snprintf(s[n].mid, sizeof s[n].mid, "%s", l + 6);
        else if (!strncmp(l, "a=rtpmap:", 9) && strstr(l, " opus/48000") && !s[n].opus) s[n].opus = atoi(l + 9);
        else if (!strncmp(l, "a=sctp-port:", 12)) s[n].sctp = atoi(l + 12);
        else if (!strcmp(l, "a=recvonly") || !strcmp(l, "a=sendonly") || !strcmp(l, "a=sendrecv")) strcpy(s[n].dir, l + 2);
    }
    free(copy);
    if (n >= MAXS) n = MAXS - 1;
    for (int i = 0; i <= n; i++) audio |= !strcmp(s[i].kind, "audio") && s[i].opus;
    if (!audio || !ice) return NULL;

    char ufrag[5], pwd[25], mids[160] = "";
    uint8_t fp[32];
    token(ufrag, 4), token(pwd, 24);
    for (int i = 0; i < 32; i++) fp[i] = (uint8_t)random();
    W w = {0};
    sdp_line(&w, "v=0");
    sdp_line(&w, "o=- %ld 2 IN IP4 0.0.0.0", random());
    sdp_line(&w, "s=-");
    sdp_line(&w, "t=0 0");
    for (int i = 0; i <= n; i++) {
        int accepted = (!strcmp(s[i].kind, "audio") && s[i].opus) || strstr(s[i].proto, "DTLS/SCTP");
        if (accepted) strcat(strcat(mids, *mids ? " " : ""), s[i].mid);
    }
    sdp_line(&w, "a=group:BUNDLE %s", mids);
    sdp_line(&w, "a=msid-semantic: WMS host");
    int first = 1, port = 49152 + (int)(random() % 16384);
    for (int i = 0; i <= n; i++) {
        int is_audio = !strcmp(s[i].kind, "audio") && s[i].opus, is_data = strstr(s[i].proto, "DTLS/SCTP") != NULL;
        if (!is_audio && !is_data) {
            sdp_line(&w, "m=%s 0 %s %s", s[i].kind, s[i].proto, s[i].fmts);
            sdp_line(&w, "a=mid:%s", s[i].mid);
            continue;
        }
        if (is_audio) sdp_line(&w, "m=audio 9 %s %d", s[i].proto, s[i].opus);
        else sdp_line(&w, "m=application 9 %s webrtc-datachannel", s[i].proto);
        sdp_line(&w, "c=IN IP4 0.0.0.0");
        if (first) w_candidates(&w, port), first = 0;
        sdp_line(&w, "a=ice-ufrag:%s", ufrag);
        sdp_line(&w, "a=ice-pwd:%s", pwd);
        char hex[100] = "";
        for (int j = 0; j < 32; j++) sprintf(hex + strlen(hex), "%s%02X", j ? ":" : "", fp[j]);
        sdp_line(&w, "a=fingerprint:sha-256 %s", hex);
        sdp_line(&w, "a=setup:active");
        sdp_line(&w, "a=mid:%s", s[i].mid);
        if (is_audio) {
            const char *dir = !strcmp(s[i].dir, "recvonly") ? "sendonly" : !strcmp(s[i].dir, "sendonly") ? "recvonly" : "sendrecv";
            sdp_line(&w, "a=%s", dir);
            if (strcmp(dir, "recvonly")) sdp_line(&w, "a=msid:host host-audio");
            sdp_line(&w, "a=rtcp-mux");
            sdp_line(&w, "a=rtpmap:%d opus/48000/2", s[i].opus);
        } else {
            sdp_line(&w, "a=sctp-port:%d", s[i].sctp ? s[i].sctp : 5000);
            sdp_line(&w, "a=max-message-size:262144");
        }
    }
    w_i8(&w, 0);
    return (char *)w.d;
}

/* ---- VoiceCall ---- */

API L FN(fn_method_coreclient_start_voice)(L h, RB hostb, RB voiceb, L media, L listener, ST st) {
    char *host_id = arg_str(hostb), *voice = arg_ostr(voiceb);
    Client *c = enter(h, st);
    Device *d = c ? find_device(c, host_id) : NULL;
    if (c && !d) fail(st, E_NOT_FOUND, "no device %s", host_id);
    if (!d) {
        if (c) pthread_mutex_unlock(&c->mu);
        if (media_vt.free) media_vt.free(media);
        if (session_vt.free) session_vt.free(listener);
        free(host_id), free(voice);
        return 0;
    }
    Call *k = calloc(1, sizeof *k);
    k->magic = M_CALL;
    pthread_mutex_init(&k->mu, NULL), pthread_mutex_init(&k->out, NULL);
    k->c = c, k->host_id = host_id, k->host_name = strdup(d->name), k->voice = voice;
    k->media = (uint64_t)media, k->listener = (uint64_t)listener;
    int reason = !dev_online(c, d) ? HOST_UNAVAILABLE : !voice_capable(d) ? HOST_INCOMPATIBLE : 0;
    pthread_mutex_unlock(&c->mu);

    pthread_mutex_lock(&calls_mu);
    for (Call *o = calls; o && !reason; o = o->next) {
        pthread_mutex_lock(&o->mu);
        if (o->c == c && eq(o->host_id, host_id) && !o->ended) reason = BUSY;
        pthread_mutex_unlock(&o->mu);
    }
    k->next = calls, calls = k;
    pthread_mutex_unlock(&calls_mu);

    L handle = reg_add(k);
    Box box = {0};
    pthread_mutex_lock(&k->mu);
    if (reason) end(k, &box, reason);
    else k->phase = PH_CONNECTING, report(k, &box), request(k, &box, OP_PREPARE, NULL, 0);
    pthread_mutex_unlock(&k->mu);
    tell(k, &box);
    return handle;
}

API void FN(fn_method_voicecall_complete_media)(L h, L id, RB failureb, RB sdpb, H mic, H spk, ST st) {
    Call *k = reg_kind(h, M_CALL);
    Rd r = {failureb.data, failureb.len};
    int failure = r_be(&r, 1) ? (int)r_be(&r, 4) : 0;
    char *sdp = arg_ostr(sdpb);
    free(failureb.data);
    if (!k) { free(sdp); st->code = 2; st->error_buf = rb_str("unknown voice call"); return; }
    Box box = {0};
    pthread_mutex_lock(&k->mu);
    if (!k->ended && k->waiting == (uint64_t)id) {
        int op = k->op;
        k->waiting = 0, k->op = 0;
        if (failure) end(k, &box, failure == F_PERMISSION_DENIED ? MICROPHONE_DENIED : AUDIO_UNAVAILABLE);
        else if (op == OP_PREPARE) request(k, &box, OP_OFFER, NULL, 0);
        else if (op == OP_OFFER) {
            char *answer = sdp ? answer_for(sdp) : NULL;
            if (answer) request(k, &box, OP_APPLY_ANSWER, answer, 0);
            else end(k, &box, AUDIO_UNAVAILABLE);
            free(answer);
        } else if (op == OP_APPLY_ANSWER) {
            k->sent_muted = k->want_muted;
            request(k, &box, OP_SET_MUTED, NULL, k->want_muted);
        } else if (op == OP_SET_MUTED) {
            pthread_t t;
            k->muted = k->sent_muted;
            if (k->phase != PH_ACTIVE) {
                k->phase = PH_ACTIVE, k->levels_due = 1;
                if (!pthread_create(&t, NULL, ticker, k)) pthread_detach(t);
            }
            report(k, &box);
            pump(k, &box);
        } else if (op == OP_LEVELS) {
            k->mic = (uint16_t)mic / 65535.0f, k->spk = (uint16_t)spk / 65535.0f;
            report(k, &box);
            pump(k, &box);
        }
    }
    pthread_mutex_unlock(&k->mu);
    free(sdp);
    tell(k, &box);
}

API void FN(fn_method_voicecall_set_muted)(L h, B muted, ST st) {
    Call *k = reg_kind(h, M_CALL);
    if (!k) return;
    Box box = {0};
    pthread_mutex_lock(&k->mu);
    k->want_muted = muted != 0;
    pump(k, &box);
    pthread_mutex_unlock(&k->mu);
    tell(k, &box);
}

API void FN(fn_method_voicecall_stop)(L h, ST st) {
    Call *k = reg_kind(h, M_CALL);
    if (!k) return;
    Box box = {0};
    pthread_mutex_lock(&k->mu);
    if (!k->ended) end(k, &box, 0);
    pthread_mutex_unlock(&k->mu);
    tell(k, &box);
}

API L FN(fn_clone_voicecall)(L h, ST st) { return h; }

/* close(): the call ends if it has not, and the app's listeners are released. */
API void FN(fn_free_voicecall)(L h, ST st) {
    Call *k = reg_kind(h, M_CALL);
    if (!k) return;
    FN(fn_method_voicecall_stop)(h, st);
    pthread_mutex_lock(&k->out);
    if (!k->released) {
        k->released = 1;
        if (media_vt.free) media_vt.free(k->media);
        if (session_vt.free) session_vt.free(k->listener);
    }
    pthread_mutex_unlock(&k->out);
}

/* ---- OrbRenderer: a ring of dots (joined by strands in the large presets) around a 100-unit square ---- */

enum { P_INLINE = 1, P_AVATAR, P_LARGE, P_HERO };   /* OrbPreset */

typedef struct { int magic; pthread_mutex_t mu; int preset, orb; float mic, spk; uint32_t frame; } Orb;

API L FN(fn_constructor_orbrenderer_new)(RB preset, RB orb, ST st) {
    Orb *o = calloc(1, sizeof *o);
    o->magic = M_ORB;
    pthread_mutex_init(&o->mu, NULL);
    o->preset = r_enum(preset), o->orb = r_enum(orb);
    return reg_add(o);
}

API void FN(fn_method_orbrenderer_set_audio_levels)(L h, F mic, F spk, ST st) {
    Orb *o = reg_kind(h, M_ORB);
    if (!o) return;
    pthread_mutex_lock(&o->mu);
    o->mic = mic < 0 ? 0 : mic > 1 ? 1 : mic, o->spk = spk < 0 ? 0 : spk > 1 ? 1 : spk;
    pthread_mutex_unlock(&o->mu);
}

API void FN(fn_method_orbrenderer_set_orb)(L h, RB orb, ST st) {
    Orb *o = reg_kind(h, M_ORB);
    int v = r_enum(orb);
    if (!o) return;
    pthread_mutex_lock(&o->mu);
    o->orb = v;
    pthread_mutex_unlock(&o->mu);
}

/* Lines: x1 y1 x2 y2 width gray alpha; dots: cx cy radius gray alpha (VoiceOrbView draws them). */
API RB FN(fn_method_orbrenderer_next_frame)(L h, B animating, B reduced, ST st) {
    Orb *o = reg_kind(h, M_ORB);
    if (!o) { st->code = 2; st->error_buf = rb_str("unknown orb renderer"); return NO; }
    pthread_mutex_lock(&o->mu);
    if (animating && !reduced) o->frame++;
    int n = o->preset == P_HERO ? 40 : o->preset == P_LARGE ? 28 : o->preset == P_AVATAR ? 14 : 10;
    float t = o->frame / 30.0f, level = o->orb == ORB_SPEAKING ? o->spk : o->orb == ORB_LISTENING ? o->mic : 0;
    float gray = o->orb == ORB_IDLE || o->orb == ORB_CONNECTING ? 0.55f : o->orb == ORB_MUTED ? 0.7f : 0.12f;
    float alpha = o->orb == ORB_CONNECTING ? 0.65f + 0.3f * sinf(t * 4) : o->orb == ORB_MUTED ? 0.5f : 1;
    float base = o->preset >= P_LARGE ? 30 : 34, swell = o->orb == ORB_WORKING ? 3 * sinf(t * 2) : 0;
    float dot = o->preset >= P_LARGE ? 1.6f : 3.2f, x[40], y[40];
    for (int i = 0; i < n; i++) {
        float a = 6.2831853f * i / n + t * 0.3f;
        float r = base + swell + level * 12 * sinf(3 * a + t * 5);
        x[i] = 50 + r * cosf(a), y[i] = 50 + r * sinf(a);
    }
    W w = {0};
    w_f32(&w, 100);
    int lines = o->preset >= P_LARGE ? n : 0;
    w_i32(&w, lines * 7);
    for (int i = 0; i < lines; i++) {
        int j = (i + 1) % n;
        w_f32(&w, x[i]); w_f32(&w, y[i]); w_f32(&w, x[j]); w_f32(&w, y[j]);
        w_f32(&w, 0.6f); w_f32(&w, gray); w_f32(&w, alpha * 0.35f);
    }
    w_i32(&w, n * 5);
    for (int i = 0; i < n; i++) { w_f32(&w, x[i]); w_f32(&w, y[i]); w_f32(&w, dot * (1 + level)); w_f32(&w, gray); w_f32(&w, alpha); }
    pthread_mutex_unlock(&o->mu);
    return w_done(&w);
}

/* ---- CaptionFader: the last maxChars characters; new words fade in, the previous caption fades out ---- */

typedef struct {
    int magic;
    pthread_mutex_t mu;
    uint32_t max;
    char *item, *text, *prev;
    float prev_alpha, fresh_alpha;
    uint32_t fresh_from;
} Fader;

API L FN(fn_constructor_captionfader_new)(I max, ST st) {
    Fader *f = calloc(1, sizeof *f);
    f->magic = M_FADER;
    pthread_mutex_init(&f->mu, NULL);
    f->max = (uint32_t)max ? (uint32_t)max : 1;
    f->text = strdup(""), f->fresh_alpha = 1;
    return reg_add(f);
}

/* UTF-16 units of n bytes of UTF-8 (what Kotlin's string indices count). */
static uint32_t u16len(const char *s, size_t n) {
    uint32_t k = 0;
    for (size_t i = 0; i < n; i++) {
        unsigned char ch = (unsigned char)s[i];
        if ((ch & 0xC0) != 0x80) k += ch >= 0xF0 ? 2 : 1;
    }
    return k;
}

/* The tail of text that fits in max characters, from a word start, behind an ellipsis when cut. */
static char *tail(const char *text, uint32_t max) {
    size_t n = strlen(text), cut = n;
    uint32_t chars = 0;
    while (cut > 0 && chars < max) {
        cut--;
        if (((unsigned char)text[cut] & 0xC0) != 0x80) chars++;
    }
    if (cut == 0) return strdup(text);
    const char *space = strchr(text + cut, ' ');
    char *out;
    asprintf(&out, "\xE2\x80\xA6%s", space && space[1] ? space + 1 : text + cut);
    return out;
}

API RB FN(fn_method_captionfader_frame)(L h, RB itemb, RB textb, B reduced, ST st) {
    Fader *f = reg_kind(h, M_FADER);
    char *item = arg_ostr(itemb), *text = arg_str(textb);
    if (!f) { free(item), free(text); st->code = 2; st->error_buf = rb_str("unknown caption fader"); return NO; }
    pthread_mutex_lock(&f->mu);
    char *shown = tail(text, f->max);
    uint32_t len = u16len(shown, strlen(shown));
    int same_item = (!item && !f->item) || eq(item, f->item);
    if (!same_item) {
        free(f->prev);
        f->prev = *f->text ? tail(f->text, f->max) : NULL;
        f->prev_alpha = f->prev ? 1 : 0;
        f->fresh_from = 0, f->fresh_alpha = *text ? 0.25f : 1;
    } else if (strcmp(text, f->text)) {
        size_t old = strlen(f->text);
        int grew = strlen(text) > old && !strncmp(text, f->text, old);
        uint32_t added = grew ? u16len(text + old, strlen(text) - old) : len;
        f->fresh_from = len > added ? len - added : 0, f->fresh_alpha = 0.25f;
    }
    free(f->item), free(f->text);
    f->item = item, f->text = text;
    if (reduced) {
        free(f->prev);
        f->prev = NULL, f->prev_alpha = 0, f->fresh_alpha = 1;
    }
    W w = {0};
    w_str(&w, shown);
    int span = f->fresh_alpha < 1 && f->fresh_from < len;
    w_i32(&w, span);
    if (span) { w_i32(&w, f->fresh_from); w_i32(&w, len); w_f32(&w, f->fresh_alpha); }
    w_ostr(&w, f->prev_alpha > 0 ? f->prev : NULL);
    w_f32(&w, f->prev_alpha > 0 ? f->prev_alpha : 0);
    w_i8(&w, span || f->prev_alpha > 0);
    /* The next frame is a step further on. */
    f->prev_alpha -= 0.25f, f->fresh_alpha += 0.25f;
    if (f->prev_alpha <= 0) free(f->prev), f->prev = NULL, f->prev_alpha = 0;
    if (f->fresh_alpha > 1) f->fresh_alpha = 1;
    pthread_mutex_unlock(&f->mu);
    free(shown);
    return w_done(&w);
}

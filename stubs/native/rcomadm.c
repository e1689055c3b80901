/*
 * Stand-in for the product's RemoteCom service and driver on Windows (virtual COM ports served
 * over the network), as the program reaches them through its JNI library rcomadm (rcomAdm.dll
 * with remoteComAdmin.dll): the natives of RemoteComService, RemoteComFrame, RemoteComPort and
 * RemoteComMonitor (001) and of RcomPool and RcomPoolItem (003), package
 * com.welvalio.administrator.remotecom, that some caller calls.
 *
 * It carries no serial traffic and opens no connection. The service, its virtual COMs, their
 * status and the traffic the monitor shows are the file remotecom.txt in the working folder:
 *   [service]
 *   status=4        Windows service state of the service: 1 stopped, 4 running (1 when unset)
 *   driver=4        the same for its driver
 *   [parameters]
 *   logon=1         the service parameters: logon, logdirect, logfile, logsize
 *   logfile=rcom.log
 *   [system]
 *   com=1 2         the COMs of the system itself
 *   [COM3]          a virtual COM; its keys are the RemoteComPort fields of the same names
 *   hostname=127.0.0.2
 *   hostPort=4001
 *   status=2        0 not connected, 1 waiting, 2 connected (0 when unset)
 *   in=ATZ\r        traffic the monitor has not shown yet, with C escapes (\r \n \\ \xHH)
 *   out=OK\r\n
 *   modem=3         the signals: CD 1, DTR 2, DSR 4, RTS 8, CTS 16
 *   [pool 1]
 *   name=Pool A
 *   items=127.0.0.2:4501 127.0.0.3:4501
 * While the service runs, every virtual COM is running, in the order of the file. The service
 * writes a line per start and stop in the file its logfile parameter names, unless logon is "0".
 * Key pairs are made by the openssl command.
 */
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/wait.h>
#include <time.h>
#include <unistd.h>

#include "state.h"

#define FILE_NAME "remotecom.txt"
/* RemoteCom 3.1.0, packed a byte a number, the highest first */
#define VERSION 0x03010000
#define MAX_COM 1024
#define STOPPED 1
#define RUNNING 4
#define CONNECTED 2
/* the return that tells a Windows error is in lastSystemError */
#define SYSTEM_ERROR -13
#define CANCELLED -17
#define ERROR_SERVICE_ALREADY_RUNNING 1056
#define ERROR_SERVICE_NOT_ACTIVE 1062
#define ERROR_COM_OPEN 1068
#define ERROR_NO_COM 1118
#define EKEYUTIL_RSA_GENERATION 102

#define SERVICE(m) Java_com_welvalio_administrator_remotecom_RemoteComService_##m
#define PORT(m) Java_com_welvalio_administrator_remotecom_RemoteComPort_##m
#define MONITOR(m) Java_com_welvalio_administrator_remotecom_RemoteComMonitor_##m
#define POOL(m) Java_com_welvalio_administrator_remotecom_RcomPool_##m
#define ITEM(m) Java_com_welvalio_administrator_remotecom_RcomPoolItem_##m

extern char **environ;

static int get_int(JNIEnv *env, jobject obj, const char *name)
{
    return (*env)->GetIntField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I"));
}

static void set_int(JNIEnv *env, jobject obj, const char *name, int value)
{
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I"), value);
}

static void set_string(JNIEnv *env, jobject obj, const char *name, const char *value)
{
    (*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "Ljava/lang/String;"),
                           (*env)->NewStringUTF(env, value == NULL ? "" : value));
}

static jstring string(JNIEnv *env, const char *value)
{
    return (*env)->NewStringUTF(env, value == NULL ? "" : value);
}

/* The numbers of the "[COMn]" sections, space-separated, in the order of the file. */
static void com_list(state_t *s, char *out)
{
    int i, n;
    char end;

    *out = 0;
    for (i = 0; i < s->n; i++)
        if (sscanf(s->line[i], "[COM%d%c", &n, &end) == 2 && end == ']')
            sprintf(out + strlen(out), *out ? " %d" : "%d", n);
}

static int service_runs(state_t *s)
{
    return state_int(s, "service", "status", STOPPED) == RUNNING;
}

static int com_runs(state_t *s, int com)
{
    char sect[16];

    sprintf(sect, "COM%d", com);
    return service_runs(s) && state_section(s, sect) >= 0;
}

/* Opens the state file and names the section of the object's comNumber; 0 for a number out of range. */
static int open_com(JNIEnv *env, jobject obj, state_t *s, char *sect)
{
    int com = get_int(env, obj, "comNumber");

    if (com < 1 || com > MAX_COM)
        return 0;
    sprintf(sect, "COM%d", com);
    state_open(s, FILE_NAME);
    return com;
}

/* ---------------- versions ---------------- */

JNIEXPORT jint JNICALL Java_com_welvalio_administrator_remotecom_RemoteComFrame_rcomGetVersion(JNIEnv *env, jclass cls)
{
    return VERSION;
}

/* The two libraries this one stands in for have its version; it knows no other. */
JNIEXPORT jint JNICALL SERVICE(rcomGetDLLVersion)(JNIEnv *env, jclass cls, jstring dll)
{
    char *name = jstr(env, dll);
    jint v = strcasecmp(name, "remoteComAdmin.dll") == 0 || strcasecmp(name, "rcomAdm.dll") == 0 ? VERSION : -1;

    free(name);
    return v;
}

/* ---------------- service ---------------- */

JNIEXPORT jint JNICALL SERVICE(rcomServiceGet)(JNIEnv *env, jobject obj)
{
    state_t s;

    state_open(&s, FILE_NAME);
    set_int(env, obj, "status", state_int(&s, "service", "status", STOPPED));
    set_int(env, obj, "driverStatus", state_int(&s, "service", "driver", STOPPED));
    state_close(&s);
    return 0;
}

JNIEXPORT jstring JNICALL SERVICE(rcomServiceGetParamKey)(JNIEnv *env, jclass cls, jstring key)
{
    char *k = jstr(env, key);
    jstring value;
    state_t s;

    state_open(&s, FILE_NAME);
    value = string(env, state_get(&s, "parameters", k));
    state_close(&s);
    free(k);
    return value;
}

JNIEXPORT jint JNICALL SERVICE(rcomServiceSetParamKey)(JNIEnv *env, jclass cls, jstring key, jstring value)
{
    char *k = jstr(env, key), *v = jstr(env, value);
    state_t s;

    state_open(&s, FILE_NAME);
    state_set(&s, "parameters", k, v);
    state_close(&s);
    free(k);
    free(v);
    return 0;
}

static void set_service(state_t *s, int status)
{
    char value[4];

    sprintf(value, "%d", status);
    state_set(s, "service", "status", value);
    state_set(s, "service", "driver", value);
}

static void log_line(state_t *s, const char *logfile, const char *what)
{
    const char *logon = state_get(s, "parameters", "logon");
    char date[32];
    time_t now = time(NULL);
    FILE *f;

    if ((logon != NULL && strcmp(logon, "0") == 0) || logfile == NULL || (f = fopen(logfile, "a")) == NULL)
        return;
    strftime(date, sizeof date, "%Y/%m/%d %H:%M:%S", localtime(&now));
    fprintf(f, "%s RemoteCom service %s\n", date, what);
    fclose(f);
}

JNIEXPORT jint JNICALL SERVICE(rcomServiceStart)(JNIEnv *env, jobject obj, jstring logfile)
{
    char *log = jstr(env, logfile), coms[8192];
    int error = 0;
    state_t s;

    state_open(&s, FILE_NAME);
    com_list(&s, coms);
    if (service_runs(&s)) {
        error = ERROR_SERVICE_ALREADY_RUNNING;
    } else if (*coms == 0) {
        error = ERROR_NO_COM;
    } else {
        set_service(&s, RUNNING);
        log_line(&s, log, "started");
    }
    state_close(&s);
    free(log);
    if (error == 0)
        return 0;
    set_int(env, obj, "lastSystemError", error);
    return SYSTEM_ERROR;
}

JNIEXPORT jint JNICALL SERVICE(rcomServiceStop)(JNIEnv *env, jobject obj)
{
    char coms[8192], sect[16], *com;
    int error = 0;
    state_t s;

    state_open(&s, FILE_NAME);
    com_list(&s, coms);
    if (!service_runs(&s))
        error = ERROR_SERVICE_NOT_ACTIVE;
    for (com = strtok(coms, " "); error == 0 && com != NULL; com = strtok(NULL, " ")) {
        sprintf(sect, "COM%s", com);
        if (state_int(&s, sect, "status", 0) == CONNECTED)
            error = ERROR_COM_OPEN;
    }
    if (error == 0) {
        set_service(&s, STOPPED);
        log_line(&s, state_get(&s, "parameters", "logfile"), "stopped");
    }
    state_close(&s);
    if (error == 0)
        return 0;
    set_int(env, obj, "lastSystemError", error);
    return SYSTEM_ERROR;
}

/* ---------------- ports ---------------- */

/* The RemoteComPort fields a COM keeps: S a string, I an int, Z a boolean (1 or 0). */
static const struct {
    const char *name;
    char type;
} fields[] = {
    { "hostname", 'S' }, { "hostPort", 'I' }, { "openTimeout", 'I' }, { "keepAlive", 'I' },
    { "keepOpen", 'Z' }, { "reconnectOnError", 'Z' }, { "remoteFlowCtrl", 'Z' },
    { "syncDataSignal", 'Z' }, { "bufferLength", 'I' }, { "config_charTimeOut", 'I' },
    { "crypt_mode", 'I' }, { "crypt_publickeypath", 'S' }, { "crypt_privatekeypath", 'S' },
    { "telnetport", 'I' }, { "pool_index", 'I' }
};
#define FIELDS (sizeof fields / sizeof fields[0])

static jfieldID field(JNIEnv *env, jobject obj, int i)
{
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), fields[i].name,
                              fields[i].type == 'S' ? "Ljava/lang/String;" : fields[i].type == 'I' ? "I" : "Z");
}

static void write_port(JNIEnv *env, jobject obj, state_t *s, const char *sect)
{
    char number[16], *text;
    unsigned i;

    for (i = 0; i < FIELDS; i++) {
        jfieldID id = field(env, obj, i);
        if (fields[i].type == 'S') {
            text = jstr(env, (*env)->GetObjectField(env, obj, id));
            state_set(s, sect, fields[i].name, text);
            free(text);
        } else {
            sprintf(number, "%d", fields[i].type == 'I' ? (*env)->GetIntField(env, obj, id) : (*env)->GetBooleanField(env, obj, id));
            state_set(s, sect, fields[i].name, number);
        }
    }
}

static void read_port(JNIEnv *env, jobject obj, state_t *s, const char *sect)
{
    unsigned i;

    for (i = 0; i < FIELDS; i++) {
        jfieldID id = field(env, obj, i);
        if (fields[i].type == 'S')
            (*env)->SetObjectField(env, obj, id, string(env, state_get(s, sect, fields[i].name)));
        else if (fields[i].type == 'I')
            (*env)->SetIntField(env, obj, id, state_int(s, sect, fields[i].name, 0));
        else
            (*env)->SetBooleanField(env, obj, id, state_int(s, sect, fields[i].name, 0) != 0);
    }
}

JNIEXPORT jstring JNICALL PORT(rcomPortGetList)(JNIEnv *env, jclass cls)
{
    char coms[8192];
    state_t s;

    state_open(&s, FILE_NAME);
    com_list(&s, coms);
    state_close(&s);
    return string(env, coms);
}

JNIEXPORT jstring JNICALL PORT(rcomPortGetDevice)(JNIEnv *env, jclass cls)
{
    jstring list;
    state_t s;

    state_open(&s, FILE_NAME);
    list = string(env, state_get(&s, "system", "com"));
    state_close(&s);
    return list;
}

JNIEXPORT jstring JNICALL PORT(rcomPortGetRunning)(JNIEnv *env, jclass cls)
{
    char coms[8192];
    state_t s;

    state_open(&s, FILE_NAME);
    com_list(&s, coms);
    if (!service_runs(&s))
        *coms = 0;
    state_close(&s);
    return string(env, coms);
}

/* 0, or -1 for a COM already there or a number out of range. */
JNIEXPORT jint JNICALL PORT(rcomPortAdd)(JNIEnv *env, jclass cls, jobject port)
{
    char sect[16];
    int ret = -1;
    state_t s;

    if (!open_com(env, port, &s, sect))
        return -1;
    if (state_section(&s, sect) < 0) {
        write_port(env, port, &s, sect);
        state_set(&s, sect, "status", "0");
        ret = 0;
    }
    state_close(&s);
    return ret;
}

JNIEXPORT jint JNICALL PORT(rcomPortGet)(JNIEnv *env, jobject obj)
{
    char sect[16];
    int ret = -1;
    state_t s;

    if (!open_com(env, obj, &s, sect))
        return -1;
    if (state_section(&s, sect) >= 0) {
        read_port(env, obj, &s, sect);
        ret = 0;
    }
    state_close(&s);
    return ret;
}

JNIEXPORT jint JNICALL PORT(rcomPortSet)(JNIEnv *env, jobject obj)
{
    char sect[16];
    int ret = -1;
    state_t s;

    if (!open_com(env, obj, &s, sect))
        return -1;
    if (state_section(&s, sect) >= 0) {
        write_port(env, obj, &s, sect);
        ret = 0;
    }
    state_close(&s);
    return ret;
}

/* Fills status; -1 when the service does not run this COM. */
JNIEXPORT jint JNICALL PORT(rcomPortGetStat)(JNIEnv *env, jobject obj)
{
    char sect[16];
    int com, ret = -1;
    state_t s;

    if (!(com = open_com(env, obj, &s, sect)))
        return -1;
    if (com_runs(&s, com)) {
        set_int(env, obj, "status", state_int(&s, sect, "status", 0));
        ret = 0;
    }
    state_close(&s);
    return ret;
}

/* The status of a running COM (its place in the running list is that of the file); -1 when it does not run. */
JNIEXPORT jint JNICALL PORT(rcomPortGetStatusRunning)(JNIEnv *env, jclass cls, jint com, jint index)
{
    char sect[16];
    int ret = -1;
    state_t s;

    sprintf(sect, "COM%d", com);
    state_open(&s, FILE_NAME);
    if (com_runs(&s, com))
        ret = state_int(&s, sect, "status", 0);
    state_close(&s);
    return ret;
}

JNIEXPORT jint JNICALL PORT(rcomPortDelete)(JNIEnv *env, jclass cls, jint com)
{
    char sect[16];
    int ret;
    state_t s;

    sprintf(sect, "COM%d", com);
    state_open(&s, FILE_NAME);
    ret = state_drop(&s, sect);
    state_close(&s);
    return ret;
}

/* ---------------- keys ---------------- */

static int keyutil_error;

JNIEXPORT jint JNICALL PORT(getKeyutilError)(JNIEnv *env, jobject obj)
{
    return keyutil_error;
}

/* A self-signed certificate (the public key) and its private key, both PEM, made by openssl. */
JNIEXPORT jint JNICALL PORT(rsaGenerate)(JNIEnv *env, jobject obj, jstring pub, jstring priv, jint length,
                                         jstring country, jstring company, jstring mail)
{
    char *p = jstr(env, pub), *k = jstr(env, priv), *c = jstr(env, country), *o = jstr(env, company), *m = jstr(env, mail);
    char bits[32], *subject = malloc(strlen(c) + strlen(o) + strlen(m) + 32);
    char *argv[] = { "openssl", "req", "-x509", "-newkey", bits, "-nodes", "-keyout", k, "-out", p, "-subj", subject, NULL };
    pid_t pid;
    int status;

    sprintf(bits, "rsa:%d", length);
    sprintf(subject, "/C=%s/O=%s/emailAddress=%s", c, o, m);
    keyutil_error = 0;
    if (posix_spawnp(&pid, "openssl", NULL, NULL, argv, environ) != 0
        || waitpid(pid, &status, 0) < 0 || !WIFEXITED(status) || WEXITSTATUS(status) != 0)
        keyutil_error = EKEYUTIL_RSA_GENERATION;
    free(p);
    free(k);
    free(c);
    free(o);
    free(m);
    free(subject);
    return keyutil_error ? -1 : 0;
}

/* ---------------- pools ---------------- */

/* "0" then the index of every "[pool n]" section. */
JNIEXPORT jstring JNICALL PORT(rcomPoolGetList)(JNIEnv *env, jclass cls)
{
    char list[8192] = "0";
    int i, n;
    state_t s;

    state_open(&s, FILE_NAME);
    for (i = 0; i < s.n; i++)
        if (sscanf(s.line[i], "[pool %d]", &n) == 1)
            sprintf(list + strlen(list), " %d", n);
    state_close(&s);
    return string(env, list);
}

/* A new pool after the highest index; -1 when a pool has that name. */
JNIEXPORT jint JNICALL POOL(rcomPoolCreate)(JNIEnv *env, jobject obj, jstring poolname)
{
    char *name = jstr(env, poolname), sect[32];
    const char *other;
    int i, n, last = 0, ret = 0;
    state_t s;

    state_open(&s, FILE_NAME);
    for (i = 0; i < s.n; i++)
        if (sscanf(s.line[i], "[pool %d]", &n) == 1) {
            sprintf(sect, "pool %d", n);
            if ((other = state_get(&s, sect, "name")) != NULL && strcmp(other, name) == 0)
                ret = -1;
            if (n > last)
                last = n;
        }
    if (ret == 0) {
        sprintf(sect, "pool %d", last + 1);
        state_set(&s, sect, "name", name);
        state_set(&s, sect, "items", "");
        set_int(env, obj, "index", last + 1);
        set_string(env, obj, "name", name);
    }
    state_close(&s);
    free(name);
    return ret;
}

JNIEXPORT jint JNICALL POOL(rcomPoolGet)(JNIEnv *env, jobject obj, jint index)
{
    char sect[32];
    int ret = -1;
    state_t s;

    sprintf(sect, "pool %d", index);
    state_open(&s, FILE_NAME);
    if (state_section(&s, sect) >= 0) {
        set_int(env, obj, "index", index);
        set_string(env, obj, "name", state_get(&s, sect, "name"));
        ret = 0;
    }
    state_close(&s);
    return ret;
}

JNIEXPORT jint JNICALL POOL(rcomPoolDelete)(JNIEnv *env, jclass cls, jint index)
{
    char sect[32];
    int ret;
    state_t s;

    sprintf(sect, "pool %d", index);
    state_open(&s, FILE_NAME);
    ret = state_drop(&s, sect);
    state_close(&s);
    return ret;
}

/* The pool's items ("host:port" entries, space-separated) as a new string, NULL for no such pool. */
static char *items(state_t *s, int pool, char *sect)
{
    const char *v;

    sprintf(sect, "pool %d", pool);
    if (state_section(s, sect) < 0)
        return NULL;
    v = state_get(s, sect, "items");
    return strdup(v == NULL ? "" : v);
}

JNIEXPORT jint JNICALL POOL(rcomPoolItemCount)(JNIEnv *env, jclass cls, jint index)
{
    char sect[32], *list, *save, *item;
    int count = 0;
    state_t s;

    state_open(&s, FILE_NAME);
    if ((list = items(&s, index, sect)) != NULL)
        for (item = strtok_r(list, " ", &save); item != NULL; item = strtok_r(NULL, " ", &save))
            count++;
    state_close(&s);
    free(list);
    return count;
}

/* Copies the entries of list other than entry into rest; whether entry was there. */
static int remove_item(char *list, const char *entry, char *rest)
{
    char *save, *item;
    int found = 0;

    *rest = 0;
    for (item = strtok_r(list, " ", &save); item != NULL; item = strtok_r(NULL, " ", &save))
        if (strcmp(item, entry) == 0)
            found = 1;
        else
            strcat(strcat(rest, *rest ? " " : ""), item);
    return found;
}

/* Adds (add 1) or removes the entry "host:port"; 0, or -1 for no such pool, an entry already
 * there (add) or not there (remove). */
static int change_item(JNIEnv *env, jint pool, jstring host, jint port, int add)
{
    char sect[32], *list, *h = jstr(env, host), *entry = malloc(strlen(h) + 16), *rest;
    int ret = -1;
    state_t s;

    sprintf(entry, "%s:%d", h, port);
    state_open(&s, FILE_NAME);
    if ((list = items(&s, pool, sect)) != NULL) {
        rest = malloc(strlen(list) + strlen(entry) + 2);
        if (remove_item(list, entry, rest) != add) {
            if (add)
                strcat(strcat(rest, *rest ? " " : ""), entry);
            state_set(&s, sect, "items", rest);
            ret = 0;
        }
        free(rest);
    }
    state_close(&s);
    free(list);
    free(h);
    free(entry);
    return ret;
}

JNIEXPORT jint JNICALL ITEM(rcomPoolItemAdd)(JNIEnv *env, jobject obj, jint pool, jstring host, jint port)
{
    return change_item(env, pool, host, port, 1);
}

JNIEXPORT jint JNICALL ITEM(rcomPoolItemDelete)(JNIEnv *env, jobject obj, jint pool, jstring host, jint port)
{
    return change_item(env, pool, host, port, 0);
}

/* Fills hostname and port from the pos-th entry; -1 when there is none. */
JNIEXPORT jint JNICALL ITEM(rcomPoolItemGet)(JNIEnv *env, jobject obj, jint pool, jint pos)
{
    char sect[32], *list, *save, *item = NULL, *colon;
    int i, ret = -1;
    state_t s;

    state_open(&s, FILE_NAME);
    if ((list = items(&s, pool, sect)) != NULL && pos >= 0) {
        for (i = 0, item = strtok_r(list, " ", &save); item != NULL && i < pos; i++)
            item = strtok_r(NULL, " ", &save);
        if (item != NULL && (colon = strrchr(item, ':')) != NULL) {
            *colon = 0;
            set_string(env, obj, "hostname", item);
            set_int(env, obj, "port", atoi(colon + 1));
            ret = 0;
        }
    }
    state_close(&s);
    free(list);
    return ret;
}

/* ---------------- monitor ---------------- */

/* Per COM: whether rcomMonitorCancelWait was called, and the signals last given (-1 none yet). */
static volatile int cancelled[MAX_COM + 1];
static int modem_shown[MAX_COM + 1];

JNIEXPORT jint JNICALL MONITOR(rcomMonitorOpen)(JNIEnv *env, jobject obj, jint mode)
{
    char sect[16];
    int com, runs;
    state_t s;

    if (!(com = open_com(env, obj, &s, sect)))
        return -1;
    runs = com_runs(&s, com);
    state_close(&s);
    if (!runs)
        return -1;
    cancelled[com] = 0;
    modem_shown[com] = -1;
    return com;
}

/* The channels with something new (1 in, 2 out, 4 modem) among mask, looking every 100 ms;
 * 0 after timeout ms (none when negative), -17 once cancelled. */
JNIEXPORT jint JNICALL MONITOR(rcomMonitorWait)(JNIEnv *env, jobject obj, jint mask, jint timeout)
{
    char sect[16];
    const char *in, *out;
    int com, ready, waited = 0;
    state_t s;

    for (;;) {
        if (!(com = open_com(env, obj, &s, sect)))
            return -1;
        in = state_get(&s, sect, "in");
        out = state_get(&s, sect, "out");
        ready = (in != NULL && *in ? 1 : 0) | (out != NULL && *out ? 2 : 0)
                | (state_int(&s, sect, "modem", 0) != modem_shown[com] ? 4 : 0);
        state_close(&s);
        if (cancelled[com])
            return CANCELLED;
        if ((ready &= mask) != 0 || (timeout >= 0 && waited >= timeout))
            return ready;
        usleep(100000);
        waited += 100;
    }
}

/* Moves up to size bytes of the pending in (1) or out (2) traffic into buf; their count. */
JNIEXPORT jint JNICALL MONITOR(rcomMonitorRead)(JNIEnv *env, jobject obj, jint which, jbyteArray buf, jint size)
{
    const char *key = which == 1 ? "in" : which == 2 ? "out" : NULL, *text;
    char sect[16], *data, *rest;
    int len, count = 0;
    state_t s;

    if (key == NULL || !open_com(env, obj, &s, sect))
        return -1;
    if ((text = state_get(&s, sect, key)) != NULL) {
        data = malloc(strlen(text) + 1);
        len = state_unescape(text, data);
        count = len < size ? len : size;
        if (count > (*env)->GetArrayLength(env, buf))
            count = (*env)->GetArrayLength(env, buf);
        (*env)->SetByteArrayRegion(env, buf, 0, count, (jbyte *) data);
        rest = malloc(4 * (len - count) + 1);
        state_escape(data + count, len - count, rest);
        state_set(&s, sect, key, rest);
        free(rest);
        free(data);
    }
    state_close(&s);
    return count;
}

JNIEXPORT jint JNICALL MONITOR(rcomMonitorGetModem)(JNIEnv *env, jobject obj)
{
    char sect[16];
    int com, modem;
    state_t s;

    if (!(com = open_com(env, obj, &s, sect)))
        return -1;
    modem = modem_shown[com] = state_int(&s, sect, "modem", 0);
    state_close(&s);
    return modem;
}

static jint set_cancel(JNIEnv *env, jobject obj, int value)
{
    int com = get_int(env, obj, "comNumber");

    if (com < 1 || com > MAX_COM)
        return -1;
    cancelled[com] = value;
    return 0;
}

JNIEXPORT jint JNICALL MONITOR(rcomMonitorCancelWait)(JNIEnv *env, jobject obj)
{
    return set_cancel(env, obj, 1);
}

JNIEXPORT jint JNICALL MONITOR(rcomMonitorResetCancel)(JNIEnv *env, jobject obj)
{
    return set_cancel(env, obj, 0);
}

JNIEXPORT jint JNICALL MONITOR(rcomMonitorClose)(JNIEnv *env, jobject obj)
{
    return set_cancel(env, obj, 0);
}

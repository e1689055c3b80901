/*
 * Stand-in for xcrarpadm.dll, the JNI library through which the program drives the product's
 * RARP service on Windows (class com.welvalio.administrator.arp.XARPService): the service's
 * MAC to IP table, its start, stop and status. No network traffic: the service only exists as
 * its state.
 *
 * The state is the file rarp.txt in the working folder:
 *   [service]
 *   status=4                  Windows service state: 1 stopped, 4 running (1 when unset)
 *   [table]
 *   00:a0:f4:01:02:03=127.0.0.5   one line per MAC, in the order they were added
 */
#include <stdlib.h>
#include <string.h>

#include "state.h"

#define FILE_NAME "rarp.txt"
#define STOPPED 1
#define RUNNING 4
#define ERROR_SERVICE_ALREADY_RUNNING 1056
#define ERROR_SERVICE_NOT_ACTIVE 1062

/* Sets the service state from one state to the other; 0, or the Windows error code. */
static jint change(int from, int to, int error)
{
    state_t s;
    char value[4];
    jint ret = 0;

    state_open(&s, FILE_NAME);
    if (state_int(&s, "service", "status", STOPPED) != from) {
        ret = error;
    } else {
        sprintf(value, "%d", to);
        state_set(&s, "service", "status", value);
    }
    state_close(&s);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_welvalio_administrator_arp_XARPService_XCarpStartService(JNIEnv *env, jclass cls)
{
    return change(STOPPED, RUNNING, ERROR_SERVICE_ALREADY_RUNNING);
}

JNIEXPORT jint JNICALL Java_com_welvalio_administrator_arp_XARPService_XCarpStopService(JNIEnv *env, jclass cls)
{
    return change(RUNNING, STOPPED, ERROR_SERVICE_NOT_ACTIVE);
}

JNIEXPORT jint JNICALL Java_com_welvalio_administrator_arp_XARPService_XCarpGetServiceStatus(JNIEnv *env, jclass cls)
{
    state_t s;
    int status;

    state_open(&s, FILE_NAME);
    status = state_int(&s, "service", "status", STOPPED);
    state_close(&s);
    return status;
}

/* Adds the MAC, or gives it the new IP. */
JNIEXPORT jint JNICALL Java_com_welvalio_administrator_arp_XARPService_XCarpSetIp(JNIEnv *env, jclass cls, jstring mac, jstring ip)
{
    char *m = jstr(env, mac), *i = jstr(env, ip);
    state_t s;

    state_open(&s, FILE_NAME);
    state_set(&s, "table", m, i);
    state_close(&s);
    free(m);
    free(i);
    return 0;
}

/* The MAC's IP, or "0.0.0.0" for a MAC not in the table. */
JNIEXPORT jstring JNICALL Java_com_welvalio_administrator_arp_XARPService_XCarpGetIp(JNIEnv *env, jclass cls, jstring mac)
{
    char *m = jstr(env, mac);
    const char *ip;
    jstring result;
    state_t s;

    state_open(&s, FILE_NAME);
    ip = state_get(&s, "table", m);
    result = (*env)->NewStringUTF(env, ip == NULL ? "0.0.0.0" : ip);
    state_close(&s);
    free(m);
    return result;
}

/* 0, or -1 for a MAC not in the table. */
JNIEXPORT jint JNICALL Java_com_welvalio_administrator_arp_XARPService_XCarpDel(JNIEnv *env, jclass cls, jstring mac)
{
    char *m = jstr(env, mac);
    jint ret = -1;
    state_t s;

    state_open(&s, FILE_NAME);
    if (state_get(&s, "table", m) != NULL) {
        state_set(&s, "table", m, NULL);
        ret = 0;
    }
    state_close(&s);
    free(m);
    return ret;
}

/* Every MAC of the table as stored, separated by spaces; "" when the table is empty. */
JNIEXPORT jstring JNICALL Java_com_welvalio_administrator_arp_XARPService_XCarpGetList(JNIEnv *env, jclass cls)
{
    char *list = strdup("");
    jstring result;
    state_t s;
    int at, end, i;

    state_open(&s, FILE_NAME);
    at = state_section(&s, "table");
    for (i = at + 1, end = at < 0 ? 0 : state_end(&s, at); i < end; i++) {
        size_t key = strcspn(s.line[i], "=");
        if (s.line[i][key] != '=')
            continue;
        list = realloc(list, strlen(list) + key + 2);
        if (*list)
            strcat(list, " ");
        strncat(list, s.line[i], key);
    }
    state_close(&s);
    result = (*env)->NewStringUTF(env, list);
    free(list);
    return result;
}

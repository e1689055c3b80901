/*
 * Stand-in for registryToJava.dll, the program's JNI library that reads the Windows registry
 * (class com.welvalio.administrator.utility.RegistryToJava). Only the two natives some caller
 * calls are here.
 *
 * The registry is the file registry.reg in the working folder, written as a REGEDIT4 file: a
 * "[HKEY_LOCAL_MACHINE\sub\key]" line per key, then its values as "name"="value" lines, e.g.
 *   [HKEY_LOCAL_MACHINE\Software\Microsoft\Windows NT\CurrentVersion]
 *   "SystemRoot"="WINNT"
 */
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#include "state.h"

#define FILE_NAME "registry.reg"

/* RegistryToJava.HKEY_CLASSES_ROOT (-100) to HKEY_USERS (-103). */
static const char *roots[] = { "HKEY_CLASSES_ROOT", "HKEY_CURRENT_USER", "HKEY_LOCAL_MACHINE", "HKEY_USERS" };

/* The "[...]" name of the key, or NULL for an unknown root; to be freed. */
static char *key_name(JNIEnv *env, jint root, jstring subKey)
{
    char *sub, *name;

    if (root > -100 || root < -103)
        return NULL;
    sub = jstr(env, subKey);
    name = malloc(strlen(roots[-100 - root]) + strlen(sub) + 2);
    sprintf(name, "%s\\%s", roots[-100 - root], sub);
    free(sub);
    return name;
}

/* The value's data, or NULL when the key or the value is missing. */
JNIEXPORT jstring JNICALL Java_com_welvalio_administrator_utility_RegistryToJava_getRegistryValue
    (JNIEnv *env, jclass cls, jint root, jstring subKey, jstring value)
{
    char *name = key_name(env, root, subKey), *want = jstr(env, value), *data;
    jstring result = NULL;
    state_t s;
    int at, end, i;
    size_t len = strlen(want);

    state_open(&s, FILE_NAME);
    at = name == NULL ? -1 : state_section(&s, name);
    for (i = at + 1, end = at < 0 ? 0 : state_end(&s, at); i < end && result == NULL; i++) {
        const char *l = s.line[i];
        /* "name"="data"; value names compare without case, as Windows does */
        if (l[0] == '"' && strncasecmp(l + 1, want, len) == 0 && strncmp(l + 1 + len, "\"=", 2) == 0) {
            l += len + 3;
            data = malloc(strlen(l) + 1);
            if (*l == '"') {
                int k = state_unescape(l + 1, data);
                data[k > 0 ? k - 1 : 0] = 0;  /* the closing quote */
            } else {
                strcpy(data, l);
            }
            result = (*env)->NewStringUTF(env, data);
            free(data);
        }
    }
    state_close(&s);
    free(name);
    free(want);
    return result;
}

/* The key in REGEDIT4 form, its "[...]" line then its value lines; "" when there is no such key. */
JNIEXPORT jstring JNICALL Java_com_welvalio_administrator_utility_RegistryToJava_getRegistryContentKey
    (JNIEnv *env, jclass cls, jint root, jstring subKey)
{
    char *name = key_name(env, root, subKey), *text = strdup("");
    jstring result;
    state_t s;
    int at, end, i;

    state_open(&s, FILE_NAME);
    at = name == NULL ? -1 : state_section(&s, name);
    for (i = at, end = at < 0 ? 0 : state_end(&s, at); i >= 0 && i < end; i++) {
        if (s.line[i][0] == 0)
            continue;
        text = realloc(text, strlen(text) + strlen(s.line[i]) + 2);
        strcat(strcat(text, s.line[i]), "\n");
    }
    state_close(&s);
    result = (*env)->NewStringUTF(env, text);
    free(name);
    free(text);
    return result;
}

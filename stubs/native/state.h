/*
 * Shared by the three stand-in libraries of the Windows host (rcomadm.c, xcrarpadm.c,
 * registryToJava.c): their state is a plain text file in the working folder, read whole at each
 * call and written back when the call changed it, so a run can read and edit it.
 *
 * A file is made of sections, a "[name]" line followed by "key=value" lines. Other lines (blank,
 * comments, a "REGEDIT4" first line) are kept as they are.
 */
#ifndef WINHOST_STATE_H
#define WINHOST_STATE_H

#include <jni.h>

typedef struct {
    const char *path;
    char **line;
    int n;
    int changed;
} state_t;

/* Reads the file (a missing file is empty) and holds this library's lock until state_close. */
void state_open(state_t *s, const char *path);
/* Writes the file back if it changed, frees it and releases the lock. */
void state_close(state_t *s);

/* Index of the "[name]" line (names compare without case, as Windows does), or -1. */
int state_section(state_t *s, const char *name);
/* Index of the line after the last one of the section starting at index sect. */
int state_end(state_t *s, int sect);
/* The value of key in the section, or NULL. */
const char *state_get(state_t *s, const char *sect, const char *key);
/* The value as a number, or def when unset. */
int state_int(state_t *s, const char *sect, const char *key, int def);
/* Sets key in the section (both made if missing); a NULL value removes the key. */
void state_set(state_t *s, const char *sect, const char *key, const char *value);
/* Removes the section with its lines; 0, or -1 when there is no such section. */
int state_drop(state_t *s, const char *sect);

/* Text with C escapes (\r \n \t \\ \" \xHH) to bytes; returns their count. */
int state_unescape(const char *in, char *out);
/* Bytes to text with those escapes; out needs 4 * len + 1 chars. */
void state_escape(const char *in, int len, char *out);

/* A Java string as a new C string ("" for null), to be freed. */
char *jstr(JNIEnv *env, jstring s);

#endif

/*
 * The plain text state file shared by the Windows host stand-in libraries (see state.h). It stands
 * in for nothing by itself: each library says what its file holds.
 */
#include <ctype.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#include "state.h"

/* The monitor thread of the program reads the file while the window thread changes it. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

void state_open(state_t *s, const char *path)
{
    char *buf = NULL;
    size_t size = 0;
    FILE *f;

    pthread_mutex_lock(&lock);
    s->path = path;
    s->line = NULL;
    s->n = 0;
    s->changed = 0;
    if ((f = fopen(path, "r")) == NULL)
        return;
    while (getline(&buf, &size, f) != -1) {
        buf[strcspn(buf, "\r\n")] = 0;
        s->line = realloc(s->line, (s->n + 1) * sizeof(char *));
        s->line[s->n++] = strdup(buf);
    }
    free(buf);
    fclose(f);
}

void state_close(state_t *s)
{
    FILE *f;
    int i;

    if (s->changed && (f = fopen(s->path, "w")) != NULL) {
        for (i = 0; i < s->n; i++)
            fprintf(f, "%s\n", s->line[i]);
        fclose(f);
    }
    for (i = 0; i < s->n; i++)
        free(s->line[i]);
    free(s->line);
    pthread_mutex_unlock(&lock);
}

int state_section(state_t *s, const char *name)
{
    size_t len = strlen(name);
    int i;

    for (i = 0; i < s->n; i++)
        if (s->line[i][0] == '[' && strncasecmp(s->line[i] + 1, name, len) == 0
            && strcmp(s->line[i] + 1 + len, "]") == 0)
            return i;
    return -1;
}

int state_end(state_t *s, int sect)
{
    int i = sect + 1;

    while (i < s->n && s->line[i][0] != '[')
        i++;
    return i;
}

/* Index of the key's line in the section, or -1. */
static int find(state_t *s, const char *sect, const char *key)
{
    int i, end, at = state_section(s, sect);
    size_t len = strlen(key);

    if (at < 0)
        return -1;
    end = state_end(s, at);
    for (i = at + 1; i < end; i++)
        if (strncmp(s->line[i], key, len) == 0 && s->line[i][len] == '=')
            return i;
    return -1;
}

const char *state_get(state_t *s, const char *sect, const char *key)
{
    int i = find(s, sect, key);

    return i < 0 ? NULL : s->line[i] + strlen(key) + 1;
}

int state_int(state_t *s, const char *sect, const char *key, int def)
{
    const char *v = state_get(s, sect, key);

    return v == NULL || *v == 0 ? def : atoi(v);
}

static void insert(state_t *s, int at, char *text)
{
    s->line = realloc(s->line, (s->n + 1) * sizeof(char *));
    memmove(s->line + at + 1, s->line + at, (s->n - at) * sizeof(char *));
    s->line[at] = text;
    s->n++;
}

static void erase(state_t *s, int at)
{
    free(s->line[at]);
    memmove(s->line + at, s->line + at + 1, (s->n - at - 1) * sizeof(char *));
    s->n--;
}

void state_set(state_t *s, const char *sect, const char *key, const char *value)
{
    int i = find(s, sect, key), at;
    char *text;

    s->changed = 1;
    if (value == NULL) {
        if (i >= 0)
            erase(s, i);
        return;
    }
    text = malloc(strlen(key) + strlen(value) + 2);
    sprintf(text, "%s=%s", key, value);
    if (i >= 0) {
        free(s->line[i]);
        s->line[i] = text;
        return;
    }
    if ((at = state_section(s, sect)) < 0) {
        char *head = malloc(strlen(sect) + 3);
        sprintf(head, "[%s]", sect);
        insert(s, s->n, head);
        insert(s, s->n, text);
        return;
    }
    /* After the section's last line that is not blank. */
    for (i = state_end(s, at); i > at + 1 && s->line[i - 1][0] == 0; i--)
        ;
    insert(s, i, text);
}

int state_drop(state_t *s, const char *sect)
{
    int at = state_section(s, sect), end;

    if (at < 0)
        return -1;
    for (end = state_end(s, at); end > at; end--)
        erase(s, at);
    s->changed = 1;
    return 0;
}

int state_unescape(const char *in, char *out)
{
    int n = 0;
    unsigned int c;

    while (*in) {
        if (*in != '\\' || in[1] == 0) {
            out[n++] = *in++;
            continue;
        }
        in++;
        switch (*in) {
        case 'r': out[n++] = '\r'; in++; break;
        case 'n': out[n++] = '\n'; in++; break;
        case 't': out[n++] = '\t'; in++; break;
        case 'x':
            if (isxdigit((unsigned char) in[1]) && isxdigit((unsigned char) in[2])) {
                sscanf(in + 1, "%2x", &c);
                out[n++] = (char) c;
                in += 3;
                break;
            }
            /* fall through */
        default: out[n++] = *in++; break;
        }
    }
    out[n] = 0;
    return n;
}

void state_escape(const char *in, int len, char *out)
{
    int i;
    unsigned char c;

    for (i = 0; i < len; i++) {
        c = (unsigned char) in[i];
        if (c == '\\')
            out += sprintf(out, "\\\\");
        else if (c >= 0x20 && c < 0x7f)
            *out++ = c;
        else
            out += sprintf(out, "\\x%02x", c);
    }
    *out = 0;
}

char *jstr(JNIEnv *env, jstring s)
{
    const char *c;
    char *copy;

    if (s == NULL)
        return strdup("");
    c = (*env)->GetStringUTFChars(env, s, NULL);
    copy = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

/*
 * Stand-in for the host program's native library "Jar", which is not on these machines.
 * It holds only com.tallera.co.MacroApi.call and answers the two host macros that this
 * project calls, from a plain key=value file named by the environment variable JAR_CONFIG.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Copies the value of key from the JAR_CONFIG file into value; returns 0 when it is found. */
static int config_value(const char *key, char *value, size_t size)
{
    const char *path = getenv("JAR_CONFIG");
    FILE *file = path ? fopen(path, "r") : NULL;
    char line[1024];
    size_t key_length = strlen(key);
    int found = -1;
    if (!file)
        return -1;
    while (found && fgets(line, sizeof line, file)) {
        line[strcspn(line, "\r\n")] = '\0';
        if (strncmp(line, key, key_length) == 0 && line[key_length] == '=') {
            snprintf(value, size, "%s", line + key_length + 1);
            found = 0;
        }
    }
    fclose(file);
    return found;
}

/* Writes text into reply as a JSON string, escaping quotes, backslashes and control bytes. */
static void json_string(char *reply, size_t size, const char *text)
{
    size_t at = strlen(reply);
    for (at += snprintf(reply + at, size - at, "\""); *text && at + 8 < size; text++) {
        unsigned char c = (unsigned char)*text;
        if (c == '"' || c == '\\')
            at += snprintf(reply + at, size - at, "\\%c", c);
        else if (c < 0x20)
            at += snprintf(reply + at, size - at, "\\u%04x", c);
        else
            reply[at++] = c, reply[at] = '\0';
    }
    snprintf(reply + at, size - at, "\"");
}

/* Writes {"er":er,"key":"text"} into reply. */
static void json_reply(char *reply, size_t size, int er, const char *key, const char *text)
{
    snprintf(reply, size, "{\"er\":%d,\"%s\":", er, key);
    json_string(reply, size, text);
    strncat(reply, "}", size - strlen(reply) - 1);
}

static void error_reply(char *reply, size_t size, const char *message, const char *subject)
{
    char text[1200];
    snprintf(text, sizeof text, "%s: %s", message, subject);
    json_reply(reply, size, 1, "msg", text);
}

JNIEXPORT jbyteArray JNICALL Java_com_tallera_co_MacroApi_call(JNIEnv *env, jclass cls,
    jstring runFunction, jstring macroHead, jobjectArray parm)
{
    char reply[4096], value[1024], argument[1024] = "";
    const char *name = runFunction ? (*env)->GetStringUTFChars(env, runFunction, NULL) : NULL;
    int has_argument = parm && (*env)->GetArrayLength(env, parm) > 0;
    jstring first = has_argument ? (*env)->GetObjectArrayElement(env, parm, 0) : NULL;
    if (first) {
        const char *text = (*env)->GetStringUTFChars(env, first, NULL);
        snprintf(argument, sizeof argument, "%s", text);
        (*env)->ReleaseStringUTFChars(env, first, text);
    }

    if (!name || (strcmp(name, "get_config_for_java") && strcmp(name, "get_affix_path_for_java")))
        error_reply(reply, sizeof reply, "unknown macro", name ? name : "null");
    else if (!first)
        error_reply(reply, sizeof reply, "no argument for", name);
    else if (strcmp(name, "get_config_for_java") == 0) {
        if (config_value(argument, value, sizeof value) == 0)
            json_reply(reply, sizeof reply, 0, "data", value);
        else
            error_reply(reply, sizeof reply, "no config entry", argument);
    } else if (config_value("affix/path", value, sizeof value) == 0) {
        /* "type,storageKey" becomes <affix/path>/<type>/<storageKey> */
        char *comma = strchr(argument, ',');
        if (comma)
            *comma = '/';
        snprintf(reply, sizeof reply, "%s/%s", value, argument);
    } else
        error_reply(reply, sizeof reply, "no config entry", "affix/path");

    if (name)
        (*env)->ReleaseStringUTFChars(env, runFunction, name);
    jsize length = (jsize)strlen(reply);
    jbyteArray result = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, result, 0, length, (const jbyte *)reply);
    return result;
}

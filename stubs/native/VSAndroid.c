/*
 * Stand-in for the game's native library "VSAndroid" (the Cocos2d-x game itself, which is not
 * part of this project). It only receives the results that SNSManager hands to the game, and
 * prints each one as a line "nativeFacebookSessionCallback <code> <result>" through
 * java.lang.System.out, so that a run shows what the game receives.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT void JNICALL Java_com_altebex_sns_SNSManager_nativeFacebookSessionCallback(
        JNIEnv *env, jclass caller, jint code, jstring result)
{
    const char *text = (*env)->GetStringUTFChars(env, result, NULL);
    size_t size = strlen(text) + 64;
    char *line = malloc(size);
    snprintf(line, size, "nativeFacebookSessionCallback %d %s", (int) code, text);
    (*env)->ReleaseStringUTFChars(env, result, text);

    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jmethodID println = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/io/PrintStream"),
            "println", "(Ljava/lang/String;)V");
    jstring message = (*env)->NewStringUTF(env, line);
    free(line);
    (*env)->CallVoidMethod(env, out, println, message);
}

/*
 * Stand-in for ummdjni, the native part of the C++ client that CppRemoteEventListener loads.
 * attach/release hold and drop a global reference to the listener; notifyNative prints the
 * event's toString() through System.out.println, where the C++ client would call back.
 */
#include <jni.h>
#include <stdlib.h>

struct held {
    jobject listener;
    struct held *next;
};

static struct held *s_held = NULL;

JNIEXPORT void JNICALL Java_com_dratetro_ummd_event_CppRemoteEventListener_attach(JNIEnv *env, jobject self)
{
    struct held *h = malloc(sizeof *h);
    if (NULL == h)
        return;
    h->listener = (*env)->NewGlobalRef(env, self);
    h->next = s_held;
    s_held = h;
}

JNIEXPORT void JNICALL Java_com_dratetro_ummd_event_CppRemoteEventListener_release(JNIEnv *env, jobject self)
{
    for (struct held **p = &s_held; NULL != *p; p = &(*p)->next) {
        if ((*env)->IsSameObject(env, (*p)->listener, self)) {
            struct held *h = *p;
            *p = h->next;
            (*env)->DeleteGlobalRef(env, h->listener);
            free(h);
            return;
        }
    }
}

JNIEXPORT void JNICALL Java_com_dratetro_ummd_event_CppRemoteEventListener_notifyNative(JNIEnv *env, jobject self, jobject event)
{
    jclass objectClass = (*env)->FindClass(env, "java/lang/Object");
    jstring text = (*env)->CallObjectMethod(env, event, (*env)->GetMethodID(env, objectClass, "toString", "()Ljava/lang/String;"));
    if ((*env)->ExceptionCheck(env))
        return;
    jclass systemClass = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, systemClass,
        (*env)->GetStaticFieldID(env, systemClass, "out", "Ljava/io/PrintStream;"));
    jclass printClass = (*env)->GetObjectClass(env, out);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, printClass, "println", "(Ljava/lang/String;)V"), text);
}

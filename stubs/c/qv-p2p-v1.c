/*
 * Stand-in for the vendor's native P2P client library "qv-p2p-v1" (natives of
 * com.taltalia.p2pv1.QvP2PV1Api), which can't be had. Each native hands its call, with the same
 * arguments, to the static method of the same name in com.taltalia.p2pv1.QvP2PV1StandIn.
 */
#include <jni.h>

#define API(name) JNICALL Java_com_taltalia_p2pv1_QvP2PV1Api_##name
#define FIND(name, sig) jclass c = (*env)->FindClass(env, "com/taltalia/p2pv1/QvP2PV1StandIn"); \
    jmethodID m = (*env)->GetStaticMethodID(env, c, #name, sig)
#define CALL_VOID(name, sig, ...) FIND(name, sig); (*env)->CallStaticVoidMethod(env, c, m, ##__VA_ARGS__)
#define CALL(type, name, sig, ...) FIND(name, sig); return (*env)->CallStatic##type##Method(env, c, m, ##__VA_ARGS__)

JNIEXPORT void API(addDeviceListStatusQuery)(JNIEnv *env, jclass k, jobjectArray ids) {
    CALL_VOID(addDeviceListStatusQuery, "([Ljava/lang/String;)V", ids);
}

JNIEXPORT void API(addDeviceStatusQuery)(JNIEnv *env, jclass k, jstring id) {
    CALL_VOID(addDeviceStatusQuery, "(Ljava/lang/String;)V", id);
}

JNIEXPORT jint API(addPort)(JNIEnv *env, jclass k, jstring address, jint protocol, jint port) {
    CALL(Int, addPort, "(Ljava/lang/String;II)I", address, protocol, port);
}

JNIEXPORT jint API(createP2PClient)(JNIEnv *env, jclass k, jstring baseUrl, jint basePort, jstring ustUrl,
        jint ustPort, jstring ustUrlTest, jint ustTestPort, jstring caPath, jstring keyPath, jstring certPath,
        jstring oem, jstring clientId, jstring authId, jstring authPwd, jint p2pTestTimeout) {
    CALL(Int, createP2PClient, "(Ljava/lang/String;ILjava/lang/String;ILjava/lang/String;ILjava/lang/String;"
            "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;"
            "Ljava/lang/String;I)I", baseUrl, basePort, ustUrl, ustPort, ustUrlTest, ustTestPort, caPath, keyPath,
            certPath, oem, clientId, authId, authPwd, p2pTestTimeout);
}

JNIEXPORT void API(clearDeviceStatusQuery)(JNIEnv *env, jclass k) {
    CALL_VOID(clearDeviceStatusQuery, "()V");
}

JNIEXPORT void API(deletePort)(JNIEnv *env, jclass k, jint port) {
    CALL_VOID(deletePort, "(I)V", port);
}

JNIEXPORT jint API(getConnectStatus)(JNIEnv *env, jclass k) {
    CALL(Int, getConnectStatus, "()I");
}

JNIEXPORT jint API(getDeviceStatus)(JNIEnv *env, jclass k, jstring id) {
    CALL(Int, getDeviceStatus, "(Ljava/lang/String;)I", id);
}

JNIEXPORT jint API(getDirectDeviceStatus)(JNIEnv *env, jclass k, jstring id) {
    CALL(Int, getDirectDeviceStatus, "(Ljava/lang/String;)I", id);
}

JNIEXPORT void API(initLog)(JNIEnv *env, jclass k) {
    CALL_VOID(initLog, "()V");
}

JNIEXPORT void API(lanSearchDeviceClear)(JNIEnv *env, jclass k) {
    CALL_VOID(lanSearchDeviceClear, "()V");
}

JNIEXPORT jobjectArray API(lanSearchDeviceGet)(JNIEnv *env, jclass k) {
    CALL(Object, lanSearchDeviceGet, "()[Lcom/taltalia/publico/entity/QvLanSearchInfo;");
}

JNIEXPORT jint API(lanSearchDeviceStart)(JNIEnv *env, jclass k) {
    CALL(Int, lanSearchDeviceStart, "()I");
}

JNIEXPORT jint API(lanSearchDeviceStop)(JNIEnv *env, jclass k) {
    CALL(Int, lanSearchDeviceStop, "()I");
}

JNIEXPORT jint API(queryServiceAddress)(JNIEnv *env, jclass k, jint type, jint timeout) {
    CALL(Int, queryServiceAddress, "(II)I", type, timeout);
}

JNIEXPORT void API(reconnect)(JNIEnv *env, jclass k) {
    CALL_VOID(reconnect, "()V");
}

JNIEXPORT void API(release)(JNIEnv *env, jclass k) {
    CALL_VOID(release, "()V");
}

JNIEXPORT jint API(setForceTrans)(JNIEnv *env, jclass k, jboolean force) {
    CALL(Int, setForceTrans, "(Z)I", force);
}

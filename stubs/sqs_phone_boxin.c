/*
 * Stand-in for the maker's native library sqs_phone_boxin, which sends the records file to the
 * server; no server can be had here. It reads the file that the app wrote and answers as the app
 * expects: "SUCCESS <n>" with n the file's BoxCode: lines, "ERROR no records" when there are none,
 * or "ERROR cannot read <file>".
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_allador_sqsamplesboxin_jniUtils_sqs_1send_1barcode(
        JNIEnv *env, jclass cls, jstring c_Code, jstring c_BoxType, jstring c_DeviceID) {
    char answer[1200];
    char line[1024];
    const char *boxType = (*env)->GetStringUTFChars(env, c_BoxType, NULL);
    /* c_BoxType is "In:<sep>,<file>" */
    const char *comma = strchr(boxType, ',');
    const char *fileName = comma ? comma + 1 : "";
    FILE *file = fopen(fileName, "r");
    if (file == NULL) {
        snprintf(answer, sizeof answer, "ERROR cannot read %s", fileName);
    } else {
        int n = 0;
        while (fgets(line, sizeof line, file) != NULL) {
            if (strncmp(line, "BoxCode:", 8) == 0) {
                n++;
            }
        }
        fclose(file);
        if (n == 0) {
            snprintf(answer, sizeof answer, "ERROR no records");
        } else {
            snprintf(answer, sizeof answer, "SUCCESS %d", n);
        }
    }
    (*env)->ReleaseStringUTFChars(env, c_BoxType, boxType);
    return (*env)->NewStringUTF(env, answer);
}

/*
 * Stand-in for the ViRobot engine's native library VrJavaSDK (the engine maker's, not to be had here).
 * It implements the four native methods of com.welvovex.vrsdk.ViRobotSDK so that the program runs:
 * it detects only the EICAR anti-virus test string, and cures by deleting the file.
 * VirInfo.m_bVirInfo holds "<detection name>:<file path>" after an infected probe.
 * With the environment variable VRSDK_ENGINE_OFF set, the engine is off and every probe returns -42.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define VT_SCAN_FAILED		0x01
#define VT_SCAN_CLEAN		0x02
#define VT_SCAN_INFECTED	0x03
#define VT_CURE_FAILED		0x01
#define VT_CURE_DELETED		0x07
#define VT_CURE_DELETE_FAIL	0x08
#define ENGINE_OFF		-42

static const char EICAR[] = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
static const char EICAR_NAME[] = "EICAR-Test-File";
static const char ENG_VER[] = "VrJavaSDK stand-in 1.0";

static jfieldID field(JNIEnv *env, jobject info, const char *name, const char *sig)
{
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), name, sig);
}

/* the bytes as a NUL-terminated string, to be freed */
static char *c_string(JNIEnv *env, jbyteArray bytes)
{
	jsize len = (*env)->GetArrayLength(env, bytes);
	char *text = calloc(len + 1, 1);
	(*env)->GetByteArrayRegion(env, bytes, 0, len, (jbyte *)text);
	return text;
}

/* m_bVirInfo as a NUL-terminated string, to be freed; NULL when it is not set */
static char *vir_info(JNIEnv *env, jobject info)
{
	jbyteArray bytes = (jbyteArray)(*env)->GetObjectField(env, info, field(env, info, "m_bVirInfo", "[B"));
	return bytes == NULL ? NULL : c_string(env, bytes);
}

static void set_string(JNIEnv *env, jobject info, const char *name, const char *value)
{
	(*env)->SetObjectField(env, info, field(env, info, name, "Ljava/lang/String;"), (*env)->NewStringUTF(env, value));
}

/* 1 when the file holds the EICAR string, 0 when not, -1 when it cannot be read */
static int has_eicar(const char *path)
{
	FILE *fp = fopen(path, "rb");
	if (fp == NULL)
		return -1;
	size_t keep = sizeof(EICAR) - 2, have = 0, got;
	char buf[65536];
	int found = 0;
	while (!found && (got = fread(buf + have, 1, sizeof(buf) - have, fp)) > 0) {
		have += got;
		found = memmem(buf, have, EICAR, keep + 1) != NULL;
		if (have > keep) {
			memmove(buf, buf + have - keep, keep);
			have = keep;
		}
	}
	int failed = ferror(fp);
	fclose(fp);
	return found ? 1 : (failed ? -1 : 0);
}

JNIEXPORT jint JNICALL Java_com_welvovex_vrsdk_ViRobotSDK_JVRProbeInto(JNIEnv *env, jobject sdk, jobject info, jbyteArray filepath)
{
	if (getenv("VRSDK_ENGINE_OFF") != NULL)
		return ENGINE_OFF;
	char *path = c_string(env, filepath);
	int found = has_eicar(path);
	if (found == 1) {
		char *text = malloc(sizeof(EICAR_NAME) + 1 + strlen(path));
		jsize size = sprintf(text, "%s:%s", EICAR_NAME, path);
		jbyteArray bytes = (*env)->NewByteArray(env, size);
		(*env)->SetByteArrayRegion(env, bytes, 0, size, (const jbyte *)text);
		(*env)->SetObjectField(env, info, field(env, info, "m_bVirInfo", "[B"), bytes);
		free(text);
	}
	free(path);
	return found == 1 ? VT_SCAN_INFECTED : (found == 0 ? VT_SCAN_CLEAN : VT_SCAN_FAILED);
}

JNIEXPORT jint JNICALL Java_com_welvovex_vrsdk_ViRobotSDK_JVRGetVirusName(JNIEnv *env, jobject sdk, jobject info)
{
	char *text = vir_info(env, info);
	if (text == NULL)
		return -1;
	*strchr(text, ':') = '\0';
	set_string(env, info, "m_szVirusName", text);
	free(text);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_welvovex_vrsdk_ViRobotSDK_JVRRecoverVirus(JNIEnv *env, jobject sdk, jobject info)
{
	char *text = vir_info(env, info);
	if (text == NULL)
		return VT_CURE_FAILED;
	int removed = remove(strchr(text, ':') + 1) == 0;
	free(text);
	return removed ? VT_CURE_DELETED : VT_CURE_DELETE_FAIL;
}

JNIEXPORT jint JNICALL Java_com_welvovex_vrsdk_ViRobotSDK_JVRGetEngVer(JNIEnv *env, jobject sdk, jobject info)
{
	set_string(env, info, "m_szEngVer", ENG_VER);
	return 0;
}

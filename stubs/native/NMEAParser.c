/*
 * Stand-in for the maker's native NMEAParser library, which can't be had. It implements
 * com.norbevik.NMEAParser's native methods over an NMEA 0183 text log: $GPGGA gives the
 * satellites in use, $GPRMC time, validity, position, speed and course and ends a fix. Each
 * getValid() call moves to the next fix (the log starts over at its end) and returns 1 for a valid
 * one. Positions are degrees x 100000, west and south negative; speed is km/h.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static FILE *logFile = NULL;
static int hour, minute, second, valid, speed, angle, satellites;
static long longitude, latitude;

/* Splits a sentence at commas in place; returns the number of fields. */
static int split(char *line, char **fields, int max)
{
	int count = 0;
	char *p = line;
	fields[count++] = p;
	while (*p && count < max) {
		if (*p == ',' || *p == '*') {
			*p = '\0';
			fields[count++] = p + 1;
		}
		p++;
	}
	return count;
}

/* "ddmm.mmmm" or "dddmm.mmmm" and a hemisphere letter to degrees x 100000. */
static long toScaled(const char *value, const char *hemisphere)
{
	double raw = atof(value);
	int degrees = (int) (raw / 100);
	double result = (degrees + (raw - degrees * 100) / 60.0) * 100000.0;
	if (hemisphere[0] == 'S' || hemisphere[0] == 'W')
		result = -result;
	return (long) (result < 0 ? result - 0.5 : result + 0.5);
}

static void readRmc(char **f, int n)
{
	if (n < 9 || strlen(f[1]) < 6)
		return;
	hour = (f[1][0] - '0') * 10 + (f[1][1] - '0');
	minute = (f[1][2] - '0') * 10 + (f[1][3] - '0');
	second = (f[1][4] - '0') * 10 + (f[1][5] - '0');
	valid = f[2][0] == 'A';
	latitude = toScaled(f[3], f[4]);
	longitude = toScaled(f[5], f[6]);
	speed = (int) (atof(f[7]) * 1.852 + 0.5);
	angle = (int) (atof(f[8]) + 0.5);
}

JNIEXPORT jint JNICALL Java_com_norbevik_NMEAParser_openFile(JNIEnv *env, jobject self, jstring name)
{
	const char *path = (*env)->GetStringUTFChars(env, name, NULL);
	if (logFile)
		fclose(logFile);
	logFile = fopen(path, "r");
	(*env)->ReleaseStringUTFChars(env, name, path);
	return logFile ? 1 : 0;
}

JNIEXPORT void JNICALL Java_com_norbevik_NMEAParser_closeFile(JNIEnv *env, jobject self)
{
	if (logFile)
		fclose(logFile);
	logFile = NULL;
}

JNIEXPORT jint JNICALL Java_com_norbevik_NMEAParser_getValid(JNIEnv *env, jobject self)
{
	char line[256];
	char *fields[20];
	int rewound = 0;
	if (!logFile)
		return 0;
	for (;;) {
		if (!fgets(line, sizeof line, logFile)) {
			if (rewound)
				return 0;
			rewound = 1;
			rewind(logFile);
			continue;
		}
		int n = split(line, fields, 20);
		if (strcmp(fields[0], "$GPGGA") == 0 && n > 7) {
			satellites = atoi(fields[7]);
		} else if (strcmp(fields[0], "$GPRMC") == 0) {
			readRmc(fields, n);
			return valid;
		}
	}
}

JNIEXPORT jlong JNICALL Java_com_norbevik_NMEAParser_getLongitude(JNIEnv *env, jobject self) { return longitude; }
JNIEXPORT jlong JNICALL Java_com_norbevik_NMEAParser_getLatitude(JNIEnv *env, jobject self) { return latitude; }
JNIEXPORT jint JNICALL Java_com_norbevik_NMEAParser_getm_1btRMCHour(JNIEnv *env, jobject self) { return hour; }
JNIEXPORT jint JNICALL Java_com_norbevik_NMEAParser_getm_1btRMCMinute(JNIEnv *env, jobject self) { return minute; }
JNIEXPORT jint JNICALL Java_com_norbevik_NMEAParser_getm_1btRMCSecond(JNIEnv *env, jobject self) { return second; }
JNIEXPORT jint JNICALL Java_com_norbevik_NMEAParser_getAngle(JNIEnv *env, jobject self) { return angle; }
JNIEXPORT jint JNICALL Java_com_norbevik_NMEAParser_getSpeed(JNIEnv *env, jobject self) { return speed; }
JNIEXPORT jint JNICALL Java_com_norbevik_NMEAParser_m_1btGGANumOfSatsInUse(JNIEnv *env, jobject self) { return satellites; }

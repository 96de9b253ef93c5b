/*
 * Stand-in for the anti-virus engine library ("AntiVirus", libAntiVirus.so), which can't be had.
 * It implements the natives of com.dortarex.MobiShield.AntiVirus.AntiVirusFunction over a virus
 * database in a plain text format of its own:
 *
 *   UTF-8 text, one record a line (LF or CRLF); blank lines and lines starting with '#' are skipped.
 *   VERSION <text>        version shown to the user             -> GetDBVersion()
 *   CMPVERSION <integer>  version compared with the server's    -> GetDBVersionToCmpWithServer()
 *   WHITE <package>       white-listed package                  -> IsInWhiteList("<package>.apk")
 *   FILE <hex>|<id>|<kind>|<description>|<name>
 *                         signature: bytes (hex) found in a file -> ScanFile(path, .., .., 0)
 *   PACKAGE <package>|<id>|<kind>|<description>|<name>
 *                         virus known by its package name       -> ScanFile(.., "<package>.apk", .., 1),
 *                                                                  and ScanFile(path, "<package>.apk", .., 0)
 *                                                                  when no FILE signature is in the file
 *
 * FILE and PACKAGE lines are the virus records, indexed from 0 in file order; ScanFile returns the
 * index of the first record that matches, or -1. GetVirusDetails(index, n) returns field n of the
 * record (0 id, 1 kind, 2 description, 3 name; a missing field is ""). A file lacking either version
 * line, or with a malformed line, is not loaded. Only the natives that AntiVirusFunction declares.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FIELDS 4
#define CHUNK 65536

struct record {
	int type;               /* 0: FILE signature, 1: PACKAGE name */
	unsigned char *pattern; /* signature bytes or package name */
	size_t length;
	char *field[FIELDS];
};

struct database {
	char *text;             /* the whole file; every string below points into it */
	char *version, *cmpVersion;
	char **white;
	int whiteCount;
	struct record *records;
	int recordCount;
	size_t longest;         /* longest FILE signature */
};

static struct database *loaded;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void freeDatabase(struct database *db)
{
	if (db == NULL)
		return;
	free(db->text);
	free(db->white);
	free(db->records);
	free(db);
}

static int hexDigit(char c)
{
	if (c >= '0' && c <= '9') return c - '0';
	if (c >= 'a' && c <= 'f') return c - 'a' + 10;
	if (c >= 'A' && c <= 'F') return c - 'A' + 10;
	return -1;
}

/* Parses one "FILE" or "PACKAGE" value into a record; returns 0, or -1 if it is malformed. */
static int parseRecord(struct database *db, int type, char *value)
{
	struct record *records = realloc(db->records, (db->recordCount + 1) * sizeof(struct record));
	struct record *r;
	char *bar;
	int i;
	if (records == NULL)
		return -1;
	db->records = records;
	r = &records[db->recordCount];
	memset(r, 0, sizeof(*r));
	r->type = type;
	r->pattern = (unsigned char *) value;
	bar = strchr(value, '|');
	for (i = 0; i < FIELDS; i++) {
		if (bar != NULL) {
			*bar = '\0';
			r->field[i] = bar + 1;
			bar = i < FIELDS - 1 ? strchr(bar + 1, '|') : NULL;
		} else {
			r->field[i] = "";
		}
	}
	r->length = strlen(value);
	if (r->length == 0)
		return -1;
	if (type == 0) {        /* decode the hex in place */
		size_t n;
		if (r->length % 2 != 0)
			return -1;
		for (n = 0; n < r->length / 2; n++) {
			int high = hexDigit(value[2 * n]), low = hexDigit(value[2 * n + 1]);
			if (high < 0 || low < 0)
				return -1;
			r->pattern[n] = (unsigned char) (high * 16 + low);
		}
		r->length /= 2;
		if (r->length > db->longest)
			db->longest = r->length;
	}
	db->recordCount++;
	return 0;
}

static struct database *readDatabase(const char *path, int *error)
{
	FILE *f = fopen(path, "rb");
	struct database *db;
	long size;
	char *line, *next;
	*error = -1;
	if (f == NULL)
		return NULL;
	db = calloc(1, sizeof(struct database));
	if (db == NULL || fseek(f, 0, SEEK_END) != 0 || (size = ftell(f)) < 0 || fseek(f, 0, SEEK_SET) != 0
			|| (db->text = malloc(size + 1)) == NULL || fread(db->text, 1, size, f) != (size_t) size) {
		fclose(f);
		freeDatabase(db);
		return NULL;
	}
	fclose(f);
	db->text[size] = '\0';
	*error = -2;
	for (line = db->text; line != NULL; line = next) {
		char *value, *end;
		next = strchr(line, '\n');
		if (next != NULL)
			*next++ = '\0';
		end = line + strlen(line);
		while (end > line && (end[-1] == '\r' || end[-1] == ' ' || end[-1] == '\t'))
			*--end = '\0';
		if (strncmp(line, "\xEF\xBB\xBF", 3) == 0)   /* UTF-8 byte order mark */
			line += 3;
		while (*line == ' ' || *line == '\t')
			line++;
		if (*line == '\0' || *line == '#')
			continue;
		value = line + strcspn(line, " \t");
		if (*value != '\0')
			*value++ = '\0';
		while (*value == ' ' || *value == '\t')
			value++;
		if (strcmp(line, "VERSION") == 0 && *value != '\0') {
			db->version = value;
		} else if (strcmp(line, "CMPVERSION") == 0 && *value != '\0') {
			db->cmpVersion = value;
		} else if (strcmp(line, "WHITE") == 0 && *value != '\0') {
			char **white = realloc(db->white, (db->whiteCount + 1) * sizeof(char *));
			if (white == NULL)
				break;
			db->white = white;
			white[db->whiteCount++] = value;
		} else if (strcmp(line, "FILE") == 0 || strcmp(line, "PACKAGE") == 0) {
			if (parseRecord(db, line[0] == 'P', value) != 0)
				break;
		} else {
			break;
		}
	}
	if (line != NULL || db->version == NULL || db->cmpVersion == NULL) {
		freeDatabase(db);
		return NULL;
	}
	*error = 0;
	return db;
}

/* True if name is the package, or the package followed by ".apk". */
static int samePackage(const char *name, const char *package, size_t length)
{
	return strncmp(name, package, length) == 0 && (name[length] == '\0' || strcmp(name + length, ".apk") == 0);
}

/* Index of the first FILE signature in buf, or -1. */
static int findSignature(const struct database *db, const unsigned char *buf, size_t size)
{
	int i;
	for (i = 0; i < db->recordCount; i++) {
		const struct record *r = &db->records[i];
		size_t at;
		if (r->type != 0 || r->length > size)
			continue;
		for (at = 0; at + r->length <= size; at++)
			if (buf[at] == r->pattern[0] && memcmp(buf + at, r->pattern, r->length) == 0)
				return i;
	}
	return -1;
}

static int scanPath(const struct database *db, const char *path)
{
	FILE *f = fopen(path, "rb");
	unsigned char *buf;
	size_t kept = 0, n;
	int found = -1;
	if (f == NULL)
		return -1;
	buf = malloc(CHUNK + db->longest);
	while (buf != NULL && found < 0 && (n = fread(buf + kept, 1, CHUNK, f)) > 0) {
		size_t size = kept + n;
		found = findSignature(db, buf, size);
		/* keep the tail, so a signature that spans two reads is still found */
		kept = db->longest > 1 ? (size < db->longest - 1 ? size : db->longest - 1) : 0;
		memmove(buf, buf + size - kept, kept);
	}
	free(buf);
	fclose(f);
	return found;
}

static int scanPackage(const struct database *db, const char *name)
{
	int i;
	for (i = 0; i < db->recordCount; i++)
		if (db->records[i].type == 1 && samePackage(name, (const char *) db->records[i].pattern, db->records[i].length))
			return i;
	return -1;
}

static jstring toJava(JNIEnv *env, const char *s)
{
	return s != NULL ? (*env)->NewStringUTF(env, s) : NULL;
}

JNIEXPORT jstring JNICALL Java_com_dortarex_MobiShield_AntiVirus_AntiVirusFunction_GetDBVersion(JNIEnv *env, jobject self)
{
	jstring result;
	pthread_mutex_lock(&lock);
	result = toJava(env, loaded != NULL ? loaded->version : NULL);
	pthread_mutex_unlock(&lock);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_dortarex_MobiShield_AntiVirus_AntiVirusFunction_GetDBVersionToCmpWithServer(JNIEnv *env, jobject self)
{
	jstring result;
	pthread_mutex_lock(&lock);
	result = toJava(env, loaded != NULL ? loaded->cmpVersion : NULL);
	pthread_mutex_unlock(&lock);
	return result;
}

/* 0 when loaded (replacing any database loaded before), -1 if the file can't be read, -2 if it is
 * not a database in this format; on failure the database loaded before stays. */
JNIEXPORT jint JNICALL Java_com_dortarex_MobiShield_AntiVirus_AntiVirusFunction_LoadVirusDB(JNIEnv *env, jobject self, jstring fileName)
{
	const char *path;
	struct database *db;
	int error = -1;
	if (fileName == NULL || (path = (*env)->GetStringUTFChars(env, fileName, NULL)) == NULL)
		return -1;
	db = readDatabase(path, &error);
	(*env)->ReleaseStringUTFChars(env, fileName, path);
	if (db == NULL)
		return error;
	pthread_mutex_lock(&lock);
	freeDatabase(loaded);
	loaded = db;
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT void JNICALL Java_com_dortarex_MobiShield_AntiVirus_AntiVirusFunction_ReleaseVirusDB(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	freeDatabase(loaded);
	loaded = NULL;
	pthread_mutex_unlock(&lock);
}

/* Type 0 looks for a FILE signature in the bytes of fullPathName and then, when apkName is not
 * empty, for a PACKAGE record by apkName; type 1 looks up a PACKAGE record by apkName
 * ("<package>.apk"), or by packageName when apkName is empty. Returns the record's index, or -1
 * when nothing matches (also when no database is loaded or the file can't be read). */
JNIEXPORT jint JNICALL Java_com_dortarex_MobiShield_AntiVirus_AntiVirusFunction_ScanFile(JNIEnv *env, jobject self,
		jstring fullPathName, jstring apkName, jstring packageName, jint type)
{
	jstring arg = type == 0 ? fullPathName : (apkName != NULL && (*env)->GetStringLength(env, apkName) > 0 ? apkName : packageName);
	const char *s, *apk = NULL;
	int found = -1;
	if ((type != 0 && type != 1) || arg == NULL || (s = (*env)->GetStringUTFChars(env, arg, NULL)) == NULL)
		return -1;
	if (type == 0 && apkName != NULL)
		apk = (*env)->GetStringUTFChars(env, apkName, NULL);
	pthread_mutex_lock(&lock);
	if (loaded != NULL && *s != '\0')
		found = type == 0 ? scanPath(loaded, s) : scanPackage(loaded, s);
	if (loaded != NULL && found < 0 && apk != NULL && *apk != '\0')
		found = scanPackage(loaded, apk);
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, arg, s);
	if (apk != NULL)
		(*env)->ReleaseStringUTFChars(env, apkName, apk);
	return found;
}

/* Field nOption (0 id, 1 kind, 2 description, 3 name) of record virusID; null if there is no such
 * record or option, or no database is loaded. */
JNIEXPORT jstring JNICALL Java_com_dortarex_MobiShield_AntiVirus_AntiVirusFunction_GetVirusDetails(JNIEnv *env, jobject self,
		jint virusID, jint option)
{
	jstring result = NULL;
	pthread_mutex_lock(&lock);
	if (loaded != NULL && virusID >= 0 && virusID < loaded->recordCount && option >= 0 && option < FIELDS)
		result = toJava(env, loaded->records[virusID].field[option]);
	pthread_mutex_unlock(&lock);
	return result;
}

/* True if fileName is a white-listed package, with or without ".apk". */
JNIEXPORT jboolean JNICALL Java_com_dortarex_MobiShield_AntiVirus_AntiVirusFunction_IsInWhiteList(JNIEnv *env, jobject self, jstring fileName)
{
	const char *s;
	jboolean found = JNI_FALSE;
	int i;
	if (fileName == NULL || (s = (*env)->GetStringUTFChars(env, fileName, NULL)) == NULL)
		return JNI_FALSE;
	pthread_mutex_lock(&lock);
	for (i = 0; loaded != NULL && i < loaded->whiteCount && !found; i++)
		if (samePackage(s, loaded->white[i], strlen(loaded->white[i])))
			found = JNI_TRUE;
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, fileName, s);
	return found;
}

/*
 * Stand-in for the JMIME decoder library that PinyinDecode loads. The real library and its
 * dictionary can't be had; this one answers the calls PinyinDecode makes from a small table of
 * its own: each entry is a code of radical letters (PinyinDecode.bushouMap), its text, and the
 * pinyin of a single character. Built by the Maven build into target/native/libJMIME.so.
 *
 * GetLargeEnL, flaglib 0: the text of each entry whose code matches the query ('?' matches any
 * one char), then each distinct char that follows the query in the longer codes it begins (the
 * radical hints); every entry is followed by ','. flaglib 4: the characters that share the
 * pinyin of str[0]. GetAssociate: the rest of each longer text that begins with str, each
 * followed by ' '. Every result ends with a 0 char.
 */
#include <jni.h>
#include <string.h>
#include <uchar.h>

typedef struct {
    const char *code;
    const char16_t *text;
    const char *pinyin;
} Entry;

static const Entry TABLE[] = {
    {"f", u"口", "kou"}, {"f", u"吃", "chi"}, {"f", u"叫", "jiao"}, {"f", u"吗", "ma"},
    {"f", u"吧", "ba"}, {"f", u"呢", "ne"}, {"f", u"听", "ting"}, {"f", u"吹", "chui"},
    {"f", u"味", "wei"}, {"f", u"哈", "ha"}, {"f", u"唱", "chang"}, {"f", u"喝", "he"},
    {"f", u"嘴", "zui"}, {"f", u"呀", "ya"}, {"f", u"吐", "tu"}, {"f", u"叶", "ye"},
    {"f", u"号", "hao"},
    {"ff", u"品", "pin"}, {"fF", u"咱", "zan"},
    {"a", u"奉", "feng"}, {"a", u"泰", "tai"}, {"a", u"券", "quan"}, {"a", u"卷", "juan"},
    {"a", u"拳", "quan"},
    {"aF", u"春", "chun"}, {"aC", u"奏", "zou"}, {"ag", u"秦", "qin"},
    {"bf", u"苦", "ku"}, {"bF", u"草", "cao"},
    {"h", u"他", "ta"}, {"h", u"你", "ni"}, {"h", u"们", "men"}, {"h", u"作", "zuo"},
    {"F", u"日", "ri"}, {"F", u"明", "ming"},
    {"O", u"妈", "ma"}, {"O", u"好", "hao"}, {"O", u"她", "ta"},
    {"B", u"十", "shi"}, {"Bf", u"扣", "kou"}, {"Bc", u"码", "ma"},
    {"k", u"广", "guang"}, {"k", u"店", "dian"},
    {"l", u"家", "jia"}, {"l", u"字", "zi"}, {"l", u"安", "an"},
    {"g", u"和", "he"}, {"g", u"香", "xiang"},
    {"c", u"厂", "chang"}, {"i", u"八", "ba"}, {"e", u"止", "zhi"},
    {"fBh", u"口才", NULL}, {"fkh", u"吃饭", NULL}, {"fgk", u"口香糖", NULL},
    {"aFC", u"春天", NULL}, {"hlh", u"你好", NULL}, {"lO", u"家人", NULL},
    {"gF", u"香味", NULL}, {"OC", u"好吃", NULL},
};
#define TABLE_SIZE ((int) (sizeof TABLE / sizeof TABLE[0]))
#define MAX_RESULT 4096

static jchar result[MAX_RESULT + 1];
static int resultLen;
static jchar hints[64];
static int hintLen;

static int textLen(const char16_t *text) {
    int n = 0;
    while (text[n]) n++;
    return n;
}

static void put(jchar c) {
    if (resultLen < MAX_RESULT) result[resultLen++] = c;
}

static void putText(const char16_t *text, int from, jchar end) {
    for (int i = from; text[i]; i++) put(text[i]);
    put(end);
}

/* The first len chars of code match the query, '?' standing for any one char. */
static int matches(const char *code, const jchar *query, int len) {
    if ((int) strlen(code) < len) return 0;
    for (int i = 0; i < len; i++) {
        if (query[i] != '?' && query[i] != (jchar) code[i]) return 0;
    }
    return 1;
}

static void lookup(const jchar *query, int len) {
    for (int i = 0; i < TABLE_SIZE; i++) {
        if ((int) strlen(TABLE[i].code) == len && matches(TABLE[i].code, query, len)) {
            putText(TABLE[i].text, 0, ',');
        }
    }
    for (int i = 0; i < TABLE_SIZE; i++) {
        if ((int) strlen(TABLE[i].code) <= len || !matches(TABLE[i].code, query, len)) continue;
        jchar next = (jchar) TABLE[i].code[len];
        int seen = 0;
        for (int h = 0; h < hintLen; h++) seen |= hints[h] == next;
        if (!seen && hintLen < (int) (sizeof hints / sizeof hints[0])) {
            hints[hintLen++] = next;
            put(next);
            put(',');
        }
    }
}

static void homophones(jchar c) {
    const char *pinyin = NULL;
    for (int i = 0; i < TABLE_SIZE && !pinyin; i++) {
        if (TABLE[i].pinyin && TABLE[i].text[0] == c) pinyin = TABLE[i].pinyin;
    }
    if (!pinyin) return;
    for (int i = 0; i < TABLE_SIZE; i++) {
        if (TABLE[i].pinyin && strcmp(TABLE[i].pinyin, pinyin) == 0) putText(TABLE[i].text, 0, ',');
    }
}

static int readQuery(JNIEnv *env, jcharArray str, int len, jchar *query, int size) {
    if (str == NULL) return 0;
    int n = (*env)->GetArrayLength(env, str);
    if (len > n) len = n;
    if (len > size) len = size;
    if (len < 0) len = 0;
    (*env)->GetCharArrayRegion(env, str, 0, len, query);
    return len;
}

static jcharArray toArray(JNIEnv *env, const jchar *chars, int len) {
    jcharArray array = (*env)->NewCharArray(env, len);
    (*env)->SetCharArrayRegion(env, array, 0, len, chars);
    return array;
}

JNIEXPORT void JNICALL Java_com_telribex_ime_PinyinDecode_GetLargeEnL(JNIEnv *env, jobject self,
        jcharArray str, jint len, jint flaglib, jint show, jint flagword) {
    jchar query[64];
    int n = readQuery(env, str, len, query, 64);
    resultLen = 0;
    hintLen = 0;
    if (flaglib == 4) {
        if (n > 0) homophones(query[0]);
    } else {
        lookup(query, n);
    }
    result[resultLen] = 0;
}

JNIEXPORT void JNICALL Java_com_telribex_ime_PinyinDecode_GetAssociate(JNIEnv *env, jobject self,
        jcharArray str, jint len) {
    jchar prefix[64];
    int n = readQuery(env, str, len, prefix, 64);
    resultLen = 0;
    for (int i = 0; i < TABLE_SIZE; i++) {
        const char16_t *text = TABLE[i].text;
        if (textLen(text) <= n) continue;
        int same = 1;
        for (int k = 0; k < n && same; k++) same = text[k] == prefix[k];
        if (same) putText(text, n, ' ');
    }
    result[resultLen] = 0;
}

JNIEXPORT jint JNICALL Java_com_telribex_ime_PinyinDecode_GetLLen(JNIEnv *env, jobject self) {
    return resultLen;
}

JNIEXPORT jcharArray JNICALL Java_com_telribex_ime_PinyinDecode_GetLResult(JNIEnv *env, jobject self) {
    return toArray(env, result, resultLen + 1);
}

JNIEXPORT jcharArray JNICALL Java_com_telribex_ime_PinyinDecode_GetLBushou(JNIEnv *env, jobject self) {
    return toArray(env, hints, hintLen);
}

/*
 * Stand-in for the JMIME decoder library that PinyinDecode loads. The real library and its
 * dictionary can't be had; this one answers the calls PinyinDecode makes from a small table of
 * its own: each entry is a code of radical letters (PinyinDecode.bushouMap), its text, and the
 * pinyin of a single character. The codes are UTF-16, as the texts are, since PinyinIME also asks
 * with the placeholders of its first keys (7 for k, ： for c, ...), each answered by its digit or
 * mark. Built by the Maven build into target/native/libJMIME.so.
 *
 * GetLargeEnL, flaglib 0: the text of each entry whose code matches the query ('?' matches any
 * one char), then each distinct char that follows the query in the longer codes it begins (the
 * radical hints), and nothing for an empty query; every entry is followed by ','. flaglib 4: the
 * characters that share the pinyin of str[0]. GetAssociate: the rest of each longer text that
 * begins with str, each followed by ' ', and nothing for an empty str. Every result ends with a
 * 0 char.
 */
#include <jni.h>
#include <string.h>
#include <uchar.h>

typedef struct {
    const char16_t *code;
    const char16_t *text;
    const char *pinyin;
} Entry;

static const Entry TABLE[] = {
    {u"f", u"口", "kou"}, {u"f", u"吃", "chi"}, {u"f", u"叫", "jiao"}, {u"f", u"吗", "ma"},
    {u"f", u"吧", "ba"}, {u"f", u"呢", "ne"}, {u"f", u"听", "ting"}, {u"f", u"吹", "chui"},
    {u"f", u"味", "wei"}, {u"f", u"哈", "ha"}, {u"f", u"唱", "chang"}, {u"f", u"喝", "he"},
    {u"f", u"嘴", "zui"}, {u"f", u"呀", "ya"}, {u"f", u"吐", "tu"}, {u"f", u"叶", "ye"},
    {u"f", u"号", "hao"},
    {u"ff", u"品", "pin"}, {u"fF", u"咱", "zan"},
    {u"a", u"奉", "feng"}, {u"a", u"泰", "tai"}, {u"a", u"券", "quan"}, {u"a", u"卷", "juan"},
    {u"a", u"拳", "quan"},
    {u"aF", u"春", "chun"}, {u"aC", u"奏", "zou"}, {u"ag", u"秦", "qin"},
    {u"bf", u"苦", "ku"}, {u"bF", u"草", "cao"},
    {u"h", u"他", "ta"}, {u"h", u"你", "ni"}, {u"h", u"们", "men"}, {u"h", u"作", "zuo"},
    {u"F", u"日", "ri"}, {u"F", u"明", "ming"},
    {u"O", u"妈", "ma"}, {u"O", u"好", "hao"}, {u"O", u"她", "ta"},
    {u"B", u"十", "shi"}, {u"Bf", u"扣", "kou"}, {u"Bc", u"码", "ma"},
    {u"k", u"广", "guang"}, {u"k", u"店", "dian"},
    {u"l", u"家", "jia"}, {u"l", u"字", "zi"}, {u"l", u"安", "an"},
    {u"g", u"和", "he"}, {u"g", u"香", "xiang"},
    {u"c", u"厂", "chang"}, {u"i", u"八", "ba"}, {u"e", u"止", "zhi"},
    {u"fBh", u"口才", NULL}, {u"fkh", u"吃饭", NULL}, {u"fgk", u"口香糖", NULL},
    {u"aFC", u"春天", NULL}, {u"hlh", u"你好", NULL}, {u"lO", u"家人", NULL},
    {u"gF", u"香味", NULL}, {u"OC", u"好吃", NULL},
    {u"9", u"九", NULL}, {u"0", u"零", NULL}, {u"6", u"六", NULL}, {u"7", u"七", NULL},
    {u"8", u"八", NULL}, {u"“", u"“", NULL}, {u"”", u"”", NULL}, {u"%", u"%", NULL},
    {u"！", u"！", NULL}, {u"？", u"？", NULL}, {u"：", u"：", NULL}, {u"、", u"、", NULL},
    {u".", u".", NULL},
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
static int matches(const char16_t *code, const jchar *query, int len) {
    if (textLen(code) < len) return 0;
    for (int i = 0; i < len; i++) {
        if (query[i] != '?' && query[i] != (jchar) code[i]) return 0;
    }
    return 1;
}

static void lookup(const jchar *query, int len) {
    for (int i = 0; i < TABLE_SIZE; i++) {
        if (textLen(TABLE[i].code) == len && matches(TABLE[i].code, query, len)) {
            putText(TABLE[i].text, 0, ',');
        }
    }
    for (int i = 0; i < TABLE_SIZE; i++) {
        if (textLen(TABLE[i].code) <= len || !matches(TABLE[i].code, query, len)) continue;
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
    } else if (n > 0) {
        lookup(query, n);
    }
    result[resultLen] = 0;
}

JNIEXPORT void JNICALL Java_com_telribex_ime_PinyinDecode_GetAssociate(JNIEnv *env, jobject self,
        jcharArray str, jint len) {
    jchar prefix[64];
    int n = readQuery(env, str, len, prefix, 64);
    resultLen = 0;
    for (int i = 0; i < TABLE_SIZE && n > 0; i++) {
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

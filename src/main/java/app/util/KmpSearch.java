/*
 * Finds the first occurrence of one string in another with Knuth-Morris-Pratt: computeFailureTable
 * builds the fallback table, and indexOf follows it on each mismatch, so the text index never
 * moves backwards.
 */
package app.util;

public class KmpSearch {
    /**
     * 计算出失败输的数组 也就是next数组
     *
     * @param pattern 模式串
     */
    public static int[] computeFailureTable(char[] pattern) {
        int length = pattern.length;
        int j = -1;
        int[] failure = new int[length];
        // failure[i] is the length of the longest proper prefix of pattern[0..i-1] that is also
        // its suffix. For "abab" the table is -1,0,0,1. An empty pattern throws on this store.
        failure[0] = -1;
        for (int i = 0; i < length - 1; ) {
            while (j != -1 && pattern[i] != pattern[j]) {
                j = failure[j];
            }
            j++;
            i++;
            failure[i] = j;
        }
        return failure;
    }

    //找到字符串在大字符串中的位置
    public static int indexOf(String bigStr, String subStr) {
        char[] str = bigStr.toCharArray();
        char[] match = subStr.toCharArray();
        int i = 0;
        int j = 0;
        int sLen = str.length;
        int pLen = match.length;
        int[] table = computeFailureTable(match);//计算next数组
        while (i < sLen && j < pLen) {
            // A j of -1 means the fallback went past the pattern start, so the text index moves
            // on.
            if (j == -1 || str[i] == match[j]) {
                i++;
                j++;
            } else {
                j = table[j];
            }
        }
        if (j == pLen) {
            // When every pattern character has matched, i-j is the start index in the text.
            return i - j;
        } else {//如果没有找到返回-1
            return -1;
        }
    }
}

/*
 * Scores how alike two strings are as 1 minus their edit distance divided by the longer length,
 * which gives a value from 0 to 1. Both arguments must be non-null.
 */
package app.util;

public class StringSimilarity {
    public static float similarity(String source, String pattern) {
        char[] str1 = source.toCharArray();
        char[] str2 = pattern.toCharArray();
        int m = str1.length;
        int n = str2.length;
        // 声明了一个二维数组，它用于动态规划算法中计算编辑距离，其中 distance[i][j] 表示从 str1 的前 i 个字符转换到 str2 的前 j 个字符所需的最少编辑次数。
        int[][] distance = new int[m + 1][n + 1];

        for (int i = 0; i <= m; i++) {
            distance[i][0] = i;
        }
        for (int j = 0; j <= n; j++) {
            distance[0][j] = j;
        }

        for (int i = 1; i <= m; i++) {
            for (int j = 1; j <= n; j++) {
                // Each cell takes the cheapest of a match or substitution, an insertion, and a
                // deletion.
                int substitutionCost = str1[i - 1] == str2[j - 1] ? 0 : 1;
                distance[i][j] = minOfThree(
                        distance[i - 1][j - 1] + substitutionCost,
                        distance[i][j - 1] + 1,
                        distance[i - 1][j] + 1
                );
            }
        }

        int maxLen = Math.max(m, n);
        // two empty strings are identical
        if (maxLen == 0) {
            return 1;
        }
        int minEditDistance = distance[m][n];
        // For example, kitten and sitting have distance 3 and a longer length of 7, so the result
        // is 1 - 3/7 ≈ 0.571.
        return 1 - (float) minEditDistance / maxLen;
    }

    public static int minOfThree(int a, int b, int c) {
        return Math.min(Math.min(a, b), c);
    }
}

package com.garmetro.ybjk.utils;

public class RandomIndexGenerator {

    /**
     * Returns size distinct values from min up to, but not including, max; null when max is below
     * min, or when more distinct values are requested than that range holds.
     */
    public static int[] randomDistinct(int min, int max, int size) {
        if (size > max - min || max < min)
            return null;
        int range = max - min;
        int[] result = new int[size];
        for (int i = 0; i < result.length; ) {
            double rand = Math.random();
            int num = (int) (rand * range) + min;
            boolean isDuplicated = true;
            for (int j = 0; j < i; j++) {
                if (num == result[j]) {
                    isDuplicated = false;
                    break;
                }
            }
            if (isDuplicated) {
                result[i] = num;
                i++;
            }
        }
        return result;
    }
}

/*
 * Holds reading counts and summed blood sugar values for eight time slots and derives pooled
 * averages from them. Each average divides summed totals by summed counts rather than averaging
 * per-slot averages, and yields 0 when there are no readings. The stored Avag fields are not read
 * by these methods.
 */
package com.alnedex.pd.entity;

public class BloodSugarData {
    public int beforeBreakfastCount;
    public int afterBreakfastCount;
    public int beforeLunchCount;
    public int afterLunchCount;
    public int beforeDinnerCount;
    public int afterDinnerCount;
    public int beforeSleepCount;
    public int randomCount;
    public float beforeBreakfastTotal;
    public float afterBreakfastTotal;
    public float beforeLunchTotal;
    public float afterLunchTotal;
    public float beforeDinnerTotal;
    public float afterDinnerTotal;
    public float beforeSleepTotal;
    public float randomTotal;

    public float beforeBreakfastAvag;
    public float afterBreakfastAvag;
    public float beforeLunchAvag;
    public float afterLunchAvag;
    public float beforeDinnerAvag;
    public float afterDinnerAvag;
    public float beforeSleepAvag;

    /**
     * Example: before breakfast 2 readings totalling 12.0, before lunch 1 totalling 7.5, before
     * dinner none gives 19.5 / 3 = 6.5.
     */
    public float getBeforeMealAvag() {
        int beforeMealCount = beforeBreakfastCount + beforeLunchCount + beforeDinnerCount;
        return beforeMealCount > 0 ? (beforeBreakfastTotal + beforeLunchTotal + beforeDinnerTotal) / beforeMealCount : 0;
    }

    public float getAfterMealAvag() {
        int afterMealCount = afterBreakfastCount + afterLunchCount + afterDinnerCount;
        return afterMealCount > 0 ? (afterBreakfastTotal + afterLunchTotal + afterDinnerTotal) / afterMealCount : 0;
    }

    /**
     * Unlike the meal averages, this also pools bedtime and random readings.
     */
    public float getTotalAvag() {
        int allCount = beforeBreakfastCount + beforeLunchCount + beforeDinnerCount + afterBreakfastCount + afterLunchCount + afterDinnerCount + beforeSleepCount + randomCount;
        return allCount > 0 ? (beforeBreakfastTotal + beforeLunchTotal + beforeDinnerTotal + afterBreakfastTotal + afterLunchTotal + afterDinnerTotal + beforeSleepTotal + randomTotal) / allCount : 0;
    }
}

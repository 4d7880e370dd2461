package com.alnedex.pd.entity;

/**
 * Step counts of a pedometer, one DataBean per period.
 */
public class StepData {

    public static class DataBean {
        private int steps;
        private float calories;
        private float hour;

        public int getSteps() {
            return steps;
        }

        public float getCalories() {
            return calories;
        }

        public float getHour() {
            return hour;
        }
    }
}

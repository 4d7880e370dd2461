package com.alnedex.pd.patient.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of a blood-sugar monitoring reminder: for each weekday wk (1 Monday .. 7 Sunday) the
 * times ("HH:mm") to measure.
 */
public class BloodSugarRmdContent {

    private List<Week> weeks = new ArrayList<>();

    public List<Week> getWeeks() {
        return weeks;
    }

    public void setWeeks(List<Week> weeks) {
        this.weeks = weeks;
    }

    public Week getWeek() {
        return new Week();
    }

    public static class Week {
        private int wk;
        private List<String> time = new ArrayList<>();

        public int getWk() {
            return wk;
        }

        public void setWk(int wk) {
            this.wk = wk;
        }

        public List<String> getTime() {
            return time;
        }
    }
}

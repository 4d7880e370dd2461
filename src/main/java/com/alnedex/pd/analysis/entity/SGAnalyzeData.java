/*
 * Holds one glucose analysis result as a tree of Serializable beans, so the whole report can
 * travel through Java serialization. The top level keeps the valid-day count, text advice, an
 * overall level string and a nullable control level. Nested beans carry the AGP summary with five
 * percentile curves, low and high glucose event statistics, fluctuation figures with four
 * averages, and a daily meal and sleep schedule. Data moves in and out only through plain getters
 * and setters that run no checks, so any member stays null or zero until it is set. The one piece
 * of logic, DietSleepPlan.getTimeSpots, reads a schedule back through reflection and turns it into
 * a labelled JSON array with the shared Gson instance.
 */
package com.alnedex.pd.analysis.entity;

import com.alnedex.common.utility.CommonUtility;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The List members are declared as the interface type, so serializing this graph succeeds only if
 * the list instances placed in them are serializable, as ArrayList is.
 */
public class SGAnalyzeData implements Serializable{

    private AgpDataBean agpData;                            //AGP最终状态曲线数据
    private BloodEventBean bloodEvent;                      //血糖事件
    private BloodSugarFluctuateBean bloodSugarFluctuate;    //血糖波动图
    /**
     * This is a primitive int, so an unset count reads as 0 rather than null.
     */
    private int validDays;              //有效天数
    private String causeAnalysis;       //原因分析

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public AgpDataBean getAgpData() {
        return agpData;
    }

    public void setAgpData(AgpDataBean agpData) {
        this.agpData = agpData;
    }

    public BloodEventBean getBloodEvent() {
        return bloodEvent;
    }

    public void setBloodEvent(BloodEventBean bloodEvent) {
        this.bloodEvent = bloodEvent;
    }

    public BloodSugarFluctuateBean getBloodSugarFluctuate() {
        return bloodSugarFluctuate;
    }

    public void setBloodSugarFluctuate(BloodSugarFluctuateBean bloodSugarFluctuate) {
        this.bloodSugarFluctuate = bloodSugarFluctuate;
    }

    /**
     * Rates, counts, extremes and averages are stored independently of one another. No code here
     * keeps the three counts consistent with the three rates, so whatever fills the bean owns that
     * consistency.
     */
    public static class AgpDataBean implements Serializable {
        private double hba1c;   //糖化血红蛋白
        private int highBloodSugarRate;     //高血糖率
        private double normalBloodSugarRate;    //正常血糖率
        private double lowBloodSugarRate;   //低血糖率
        private double maxBloodSugar;   //最高血糖
        private double minBloodSugar;   //最低血糖
        private double bloodSugarAvg;   //平均血糖
        private double lowBloodSugarEventAvg;   //低血糖事件中的平均血糖
        /**
         * Stays null until set and holds five percentile curves rather than a single quartile
         * value.
         */
        private QuartileDataBean quartileData; // 四分位
        /**
         * These are raw reading counts kept beside the rates. The int default of 0 cannot be told
         * apart from a real count of zero.
         */
        private int highBloodSugarCount;
        private int normalBloodSugarCount;
        private int lowBloodSugarCount;

        public double getHba1c() {
            return hba1c;
        }

        public void setHba1c(double hba1c) {
            this.hba1c = hba1c;
        }

        public double getBloodSugarAvg() {
            return bloodSugarAvg;
        }

        public void setBloodSugarAvg(double bloodSugarAvg) {
            this.bloodSugarAvg = bloodSugarAvg;
        }

        public int getHighBloodSugarRate() {
            return highBloodSugarRate;
        }

        public void setHighBloodSugarRate(int highBloodSugarRate) {
            this.highBloodSugarRate = highBloodSugarRate;
        }

        public double getNormalBloodSugarRate() {
            return normalBloodSugarRate;
        }

        public void setNormalBloodSugarRate(double normalBloodSugarRate) {
            this.normalBloodSugarRate = normalBloodSugarRate;
        }

        public double getLowBloodSugarRate() {
            return lowBloodSugarRate;
        }

        public void setLowBloodSugarRate(double lowBloodSugarRate) {
            this.lowBloodSugarRate = lowBloodSugarRate;
        }

        public double getMaxBloodSugar() {
            return maxBloodSugar;
        }

        public void setMaxBloodSugar(double maxBloodSugar) {
            this.maxBloodSugar = maxBloodSugar;
        }

        public double getMinBloodSugar() {
            return minBloodSugar;
        }

        public void setMinBloodSugar(double minBloodSugar) {
            this.minBloodSugar = minBloodSugar;
        }

        public QuartileDataBean getQuartileData() {
            return quartileData;
        }

        public void setQuartileData(QuartileDataBean quartileData) {
            this.quartileData = quartileData;
        }

        public int getHighBloodSugarCount() {
            return highBloodSugarCount;
        }

        public void setHighBloodSugarCount(int highBloodSugarCount) {
            this.highBloodSugarCount = highBloodSugarCount;
        }

        public int getNormalBloodSugarCount() {
            return normalBloodSugarCount;
        }

        public void setNormalBloodSugarCount(int normalBloodSugarCount) {
            this.normalBloodSugarCount = normalBloodSugarCount;
        }

        public int getLowBloodSugarCount() {
            return lowBloodSugarCount;
        }

        public void setLowBloodSugarCount(int lowBloodSugarCount) {
            this.lowBloodSugarCount = lowBloodSugarCount;
        }

        public double getLowBloodSugarEventAvg() {
            return lowBloodSugarEventAvg;
        }

        public void setLowBloodSugarEventAvg(double lowBloodSugarEventAvg) {
            this.lowBloodSugarEventAvg = lowBloodSugarEventAvg;
        }

        /**
         * Holds five parallel curves, one list per percentile. Each point pairs a glucose value
         * with a long actionTime. Nothing here requires the lists to share length, ordering or
         * timestamps.
         */
        public static class QuartileDataBean implements Serializable {
            private List<Quartile10Bean> quartile10; // 10分位数据
            private List<Quartile25Bean> quartile25; //25分位数据
            private List<Quartile50Bean> quartile50; //50分位数据
            private List<Quartile75Bean> quartile75; //75分位数据
            private List<Quartile90Bean> quartile90; //90分位数据

            public List<Quartile10Bean> getQuartile10() {
                return quartile10;
            }

            public void setQuartile10(List<Quartile10Bean> quartile10) {
                this.quartile10 = quartile10;
            }

            public List<Quartile25Bean> getQuartile25() {
                return quartile25;
            }

            public void setQuartile25(List<Quartile25Bean> quartile25) {
                this.quartile25 = quartile25;
            }

            public List<Quartile50Bean> getQuartile50() {
                return quartile50;
            }

            public void setQuartile50(List<Quartile50Bean> quartile50) {
                this.quartile50 = quartile50;
            }

            public List<Quartile75Bean> getQuartile75() {
                return quartile75;
            }

            public void setQuartile75(List<Quartile75Bean> quartile75) {
                this.quartile75 = quartile75;
            }

            public List<Quartile90Bean> getQuartile90() {
                return quartile90;
            }

            public void setQuartile90(List<Quartile90Bean> quartile90) {
                this.quartile90 = quartile90;
            }

            /**
             * The five point classes, Quartile10Bean through Quartile90Bean, have identical
             * fields. Because they are separate types, a point built for one curve cannot be put
             * into another curve's list without a compile error. The unit and epoch of actionTime
             * are set by whoever fills the bean.
             */
            public static class Quartile10Bean implements Serializable {
                private double bloodSugar;
                private long actionTime;

                public double getBloodSugar() {
                    return bloodSugar;
                }

                public void setBloodSugar(double bloodSugar) {
                    this.bloodSugar = bloodSugar;
                }

                public long getActionTime() {
                    return actionTime;
                }

                public void setActionTime(long actionTime) {
                    this.actionTime = actionTime;
                }
            }

            /**
             * Same shape as Quartile10Bean, used only for the 25th percentile list.
             */
            public static class Quartile25Bean implements Serializable {
                private double bloodSugar;
                private long actionTime;

                public double getBloodSugar() {
                    return bloodSugar;
                }

                public void setBloodSugar(double bloodSugar) {
                    this.bloodSugar = bloodSugar;
                }

                public long getActionTime() {
                    return actionTime;
                }

                public void setActionTime(long actionTime) {
                    this.actionTime = actionTime;
                }
            }

            /**
             * Same shape as Quartile10Bean, used only for the median list.
             */
            public static class Quartile50Bean implements Serializable {
                private double bloodSugar;
                private long actionTime;

                public double getBloodSugar() {
                    return bloodSugar;
                }

                public void setBloodSugar(double bloodSugar) {
                    this.bloodSugar = bloodSugar;
                }

                public long getActionTime() {
                    return actionTime;
                }

                public void setActionTime(long actionTime) {
                    this.actionTime = actionTime;
                }
            }

            /**
             * Same shape as Quartile10Bean, used only for the 75th percentile list.
             */
            public static class Quartile75Bean implements Serializable {
                private double bloodSugar;
                private long actionTime;

                public double getBloodSugar() {
                    return bloodSugar;
                }

                public void setBloodSugar(double bloodSugar) {
                    this.bloodSugar = bloodSugar;
                }

                public long getActionTime() {
                    return actionTime;
                }

                public void setActionTime(long actionTime) {
                    this.actionTime = actionTime;
                }
            }

            /**
             * Same shape as Quartile10Bean, used only for the 90th percentile list.
             */
            public static class Quartile90Bean implements Serializable {
                private double bloodSugar;
                private long actionTime;

                public double getBloodSugar() {
                    return bloodSugar;
                }

                public void setBloodSugar(double bloodSugar) {
                    this.bloodSugar = bloodSugar;
                }

                public long getActionTime() {
                    return actionTime;
                }

                public void setActionTime(long actionTime) {
                    this.actionTime = actionTime;
                }
            }
        }
    }

    /**
     * Low and high events share one type, so both carry the same count, duration, risk and reading
     * fields. Either side may be null if it is never set.
     */
    public static class BloodEventBean implements Serializable {
        private BloodSugarEventBean lowBloodSugarEvent;   //低血糖
        private BloodSugarEventBean highBloodSugarEvent;   //高血糖

        public BloodSugarEventBean getLowBloodSugarEvent() {
            return lowBloodSugarEvent;
        }

        public void setLowBloodSugarEvent(BloodSugarEventBean lowBloodSugarEvent) {
            this.lowBloodSugarEvent = lowBloodSugarEvent;
        }

        public BloodSugarEventBean getHighBloodSugarEvent() {
            return highBloodSugarEvent;
        }

        public void setHighBloodSugarEvent(BloodSugarEventBean highBloodSugarEvent) {
            this.highBloodSugarEvent = highBloodSugarEvent;
        }

        /**
         * The setters store exactly what they are given, with no rounding or range checks.
         * riskCoefficient is a float, while the percentile and reading values elsewhere are
         * doubles.
         */
        public static class BloodSugarEventBean implements Serializable {
            private int eventTimes;  //发生次数
            private int sustainedTime;      //持续时间
            private float riskCoefficient;  //风险系数
            /**
             * The outer list groups readings into separate sequences, and each inner list holds
             * EventBloodSugarBean entries. An empty outer list and a null field are distinct
             * states that callers must each handle.
             */
            private List<List<EventBloodSugarBean>> eventBloodSugar;

            public int getEventTimes() {
                return eventTimes;
            }

            public void setEventTimes(int eventTimes) {
                this.eventTimes = eventTimes;
            }

            public int getSustainedTime() {
                return sustainedTime;
            }

            public void setSustainedTime(int sustainedTime) {
                this.sustainedTime = sustainedTime;
            }

            public float getRiskCoefficient() {
                return riskCoefficient;
            }

            public void setRiskCoefficient(float riskCoefficient) {
                this.riskCoefficient = riskCoefficient;
            }

            public List<List<EventBloodSugarBean>> getEventBloodSugar() {
                return eventBloodSugar;
            }

            public void setEventBloodSugar(List<List<EventBloodSugarBean>> eventBloodSugar) {
                this.eventBloodSugar = eventBloodSugar;
            }

            /**
             * A single reading inside an event group. Unlike the percentile points, it also
             * carries a patientId.
             */
            public static class EventBloodSugarBean implements Serializable {
                private double bloodSugar;
                private long actionTime;
                private int patientId;

                public int getPatientId() {
                    return patientId;
                }

                public void setPatientId(int patientId) {
                    this.patientId = patientId;
                }

                public double getBloodSugar() {
                    return bloodSugar;
                }

                public void setBloodSugar(double bloodSugar) {
                    this.bloodSugar = bloodSugar;
                }

                public long getActionTime() {
                    return actionTime;
                }

                public void setActionTime(long actionTime) {
                    this.actionTime = actionTime;
                }
            }
        }
    }

    /**
     * The level is free text and the CV is a number. No code here derives one from the other, so
     * the two can disagree if they are set separately.
     */
    public static class BloodSugarFluctuateBean implements Serializable {
        private BloodSugarAvgBean bloodSugarAvg;    //平均血糖分组
        private String bloodSugarFluctuateLevel;    //血糖波动等级
        /**
         * Stored as a plain double; whether it is a fraction or a percentage depends on the code
         * that sets it.
         */
        private double ariationFluctuateCV;     //波动CV值

        public String getBloodSugarFluctuateLevel() {
            return bloodSugarFluctuateLevel;
        }

        public void setBloodSugarFluctuateLevel(String bloodSugarFluctuateLevel) {
            this.bloodSugarFluctuateLevel = bloodSugarFluctuateLevel;
        }

        public double getAriationFluctuateCV() {
            return ariationFluctuateCV;
        }

        public void setAriationFluctuateCV(double ariationFluctuateCV) {
            this.ariationFluctuateCV = ariationFluctuateCV;
        }

        public BloodSugarAvgBean getBloodSugarAvg() {
            return bloodSugarAvg;
        }

        public void setBloodSugarAvg(BloodSugarAvgBean bloodSugarAvg) {
            this.bloodSugarAvg = bloodSugarAvg;
        }

        /**
         * Holds four averages, avg6, avg12, avg18 and avg24. Because 0.0 is both the unset default
         * and a possible value, a consumer cannot detect a missing group from this bean alone.
         */
        public static class BloodSugarAvgBean implements Serializable {
            private double avg6;
            private double avg12;
            private double avg18;
            private double avg24;

            public double getAvg6() {
                return avg6;
            }

            public void setAvg6(double avg6) {
                this.avg6 = avg6;
            }

            public double getAvg12() {
                return avg12;
            }

            public void setAvg12(double avg12) {
                this.avg12 = avg12;
            }

            public double getAvg18() {
                return avg18;
            }

            public void setAvg18(double avg18) {
                this.avg18 = avg18;
            }

            public double getAvg24() {
                return avg24;
            }

            public void setAvg24(double avg24) {
                this.avg24 = avg24;
            }
        }
    }

    public String getCauseAnalysis() {
        return causeAnalysis;
    }

    public void setCauseAnalysis(String causeAnalysis) {
        this.causeAnalysis = causeAnalysis;
    }

    private String globalControlRecommendation;     //血糖整体控制建议
    private String lowBloodSugarRecommendation;     //低血糖事件处理建议

    public String getGlobalControlRecommendation() {
        return globalControlRecommendation;
    }

    public void setGlobalControlRecommendation(String globalControlRecommendation) {
        this.globalControlRecommendation = globalControlRecommendation;
    }

    public String getLowBloodSugarRecommendation() {
        return lowBloodSugarRecommendation;
    }

    public void setLowBloodSugarRecommendation(String lowBloodSugarRecommendation) {
        this.lowBloodSugarRecommendation = lowBloodSugarRecommendation;
    }

    /**
     * This is a boxed Integer, so it stays null until set. Unboxing it into an int before any set
     * throws NullPointerException.
     */
    private Integer globalControlLevel;
    private DietSleepPlan dietSleepPlan;
    /**
     * Free text like totalLevel below; nothing here links it to normalBloodSugarRate.
     */
    private String normalRateAdvice;
    private String totalLevel;

    public Integer getGlobalControlLevel() {
        return globalControlLevel;
    }

    public void setGlobalControlLevel(Integer globalControlLevel) {
        this.globalControlLevel = globalControlLevel;
    }

    public String getNormalRateAdvice() {
        return normalRateAdvice;
    }

    public void setNormalRateAdvice(String normalRateAdvice) {
        this.normalRateAdvice = normalRateAdvice;
    }

    public DietSleepPlan getDietSleepPlan() {
        return dietSleepPlan;
    }

    public void setDietSleepPlan(DietSleepPlan dietSleepPlan) {
        this.dietSleepPlan = dietSleepPlan;
    }

    public String getTotalLevel() {
        return totalLevel;
    }

    public void setTotalLevel(String totalLevel) {
        this.totalLevel = totalLevel;
    }

    /**
     * The schedule is stored as plain strings whose format is never checked. getTimeSpots walks
     * these declared fields by reflection and matches them by name as string literals. A renamed
     * or added field would still produce an entry, but its label and time would be null.
     */
    public static class DietSleepPlan implements Serializable {
        private String getUpTime;
        private String goBedTime;        //睡觉时间
        private String breakfastTime;
        private String lunchTime;
        private String dinnerTime;

        public String getGetUpTime() {
            return getUpTime;
        }

        public void setGetUpTime(String getUpTime) {
            this.getUpTime = getUpTime;
        }

        public String getGoBedTime() {
            return goBedTime;
        }

        public void setGoBedTime(String goBedTime) {
            this.goBedTime = goBedTime;
        }

        public String getBreakfastTime() {
            return breakfastTime;
        }

        public void setBreakfastTime(String breakfastTime) {
            this.breakfastTime = breakfastTime;
        }

        public String getLunchTime() {
            return lunchTime;
        }

        public void setLunchTime(String lunchTime) {
            this.lunchTime = lunchTime;
        }

        public String getDinnerTime() {
            return dinnerTime;
        }

        public void setDinnerTime(String dinnerTime) {
            this.dinnerTime = dinnerTime;
        }

        /**
         * Builds one TimeSport for each declared field of the given plan. For each field it
         * chooses a label for getting up, breakfast, lunch, dinner or going to bed by comparing
         * the field name, then serializes the list with the shared Gson instance. A null argument
         * throws NullPointerException at getClass. Entry order follows getDeclaredFields, which
         * does not guarantee source order, so consumers should not rely on position. With all five
         * times set, the result is a five-element JSON array of label and time pairs.
         */
        public static String getTimeSpots(DietSleepPlan dietSleepPlan) {
            List<TimeSport> timeSports = new ArrayList<>();
            // getClass returns the runtime class, so a subclass would contribute only its own
            // declared fields and none of these five.
            Field[] fields = dietSleepPlan.getClass().getDeclaredFields();
            for (Field field : fields) {
                // The entry is created before any name matches, so a field that matches no branch
                // still adds an entry with null label and time.
                TimeSport timeSport = new TimeSport();
                String fieldName = field.getName();
                // These literals must equal the field names exactly; a renamed field falls through
                // every branch.
                if ("getUpTime".equals(fieldName)) {
                    timeSport.setLabel("起床");
                    // Values are read through the getters rather than Field.get, so the private
                    // fields need no accessibility change.
                    timeSport.setTime(dietSleepPlan.getGetUpTime());
                } else if ("breakfastTime".equals(fieldName)) {
                    timeSport.setLabel("早餐");
                    timeSport.setTime(dietSleepPlan.getBreakfastTime());
                } else if ("lunchTime".equals(fieldName)) {
                    timeSport.setLabel("午餐");
                    timeSport.setTime(dietSleepPlan.getLunchTime());
                } else if ("dinnerTime".equals(fieldName)) {
                    timeSport.setLabel("晚餐");
                    timeSport.setTime(dietSleepPlan.getDinnerTime());
                } else if ("goBedTime".equals(fieldName)) {
                    timeSport.setLabel("睡觉");
                    timeSport.setTime(dietSleepPlan.getGoBedTime());
                }
                // Entries are added even when their time is null; how a null shows up in the JSON
                // depends on how the shared Gson instance is configured.
                timeSports.add(timeSport);
            }
            return CommonUtility.JSONObjectUtility.GSON.toJson(timeSports);
        }

        /**
         * Serves only as the element shape for getTimeSpots. Under Gson's default field naming,
         * renaming either field changes the JSON keys that consumers receive.
         */
        public static class TimeSport {
            private String label;
            private String time;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}

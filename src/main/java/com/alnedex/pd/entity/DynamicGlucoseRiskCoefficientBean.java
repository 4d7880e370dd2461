/*
 * Wraps a dynamic blood-glucose risk assessment response made of a status, a message, a return
 * time and a DomainBean payload. The overrides make CommonBean's response code and message come
 * from the status and message fields. DomainBean groups RiskItem entries into three lists for low,
 * high and fluctuating glucose. Each RiskItem carries its type, situation, reason, advice strings
 * and a list of RiskCoefficientItemBean entries. Each entry maps its riskCoefficient to a colour
 * pair and a label, and any value outside 1 to 3 is treated like 1.
 */
package com.alnedex.pd.entity;

import android.graphics.Color;

import com.alnedex.common.net.entity.CommonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 血糖风险动态APP评估
 */
public class DynamicGlucoseRiskCoefficientBean extends CommonBean implements Serializable{

    /**
     * Filled from the response and returned by both getStatus and getRespCode.
     */
    private int status;
    private String message;
    private long returnTime;
    private DomainBean domain;

    /**
     * Reports status as the response code, so any code that checks CommonBean's response code
     * reads this field.
     */
    @Override
    public int getRespCode() {
        return status;
    }

    /**
     * Supplies the response's own message field as CommonBean's message.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(long returnTime) {
        this.returnTime = returnTime;
    }

    public DomainBean getDomain() {
        return domain;
    }

    public void setDomain(DomainBean domain) {
        this.domain = domain;
    }

    public static class DomainBean implements Serializable {
        private List<RiskItem> lowBloodSugar;     //低血糖风险
        private List<RiskItem> highBloodSugar;    //高血糖风险
        private List<RiskItem> fluctuate;         //血糖波动风险

        public List<RiskItem> getLowBloodSugar() {
            return lowBloodSugar;
        }

        public void setLowBloodSugar(List<RiskItem> lowBloodSugar) {
            this.lowBloodSugar = lowBloodSugar;
        }

        public List<RiskItem> getHighBloodSugar() {
            return highBloodSugar;
        }

        public void setHighBloodSugar(List<RiskItem> highBloodSugar) {
            this.highBloodSugar = highBloodSugar;
        }

        public List<RiskItem> getFluctuate() {
            return fluctuate;
        }

        public void setFluctuate(List<RiskItem> fluctuate) {
            this.fluctuate = fluctuate;
        }

        public static class RiskItem implements Serializable {
            private String riskItemType;
            private String riskItemSituation;
            private String riskReason;
            /**
             * Per-condition breakdown; each entry's riskCoefficient chooses its colour and label.
             */
            private List<RiskCoefficientItemBean> riskCoefficientItems;
            private List<String> advices;

            public String getRiskItemType() {
                return riskItemType;
            }

            public void setRiskItemType(String riskItemType) {
                this.riskItemType = riskItemType;
            }

            public String getRiskItemSituation() {
                return riskItemSituation;
            }

            public void setRiskItemSituation(String riskItemSituation) {
                this.riskItemSituation = riskItemSituation;
            }

            public String getRiskReason() {
                return riskReason;
            }

            public void setRiskReason(String riskReason) {
                this.riskReason = riskReason;
            }

            public List<RiskCoefficientItemBean> getRiskCoefficientItems() {
                return riskCoefficientItems;
            }

            public void setRiskCoefficientItems(List<RiskCoefficientItemBean> riskCoefficientItems) {
                this.riskCoefficientItems = riskCoefficientItems;
            }

            public List<String> getAdvices() {
                return advices;
            }

            public void setAdvices(List<String> advices) {
                this.advices = advices;
            }

            public static class RiskCoefficientItemBean implements Serializable {
                /**
                 * itemName : 风险条目名称
                 * itemType : 风险条目类型
                 * riskCoefficient : 风险系数 1，2，3
                 */

                private String itemName;
                private int itemType;
                private int riskCoefficient;

                /**
                 * Returns a new two-element array holding the same parsed colour twice. 1 gives
                 * the first listed colour, 2 the second and 3 the third. Any other value,
                 * including an unset 0, gives the same colour as 1. Each call parses the strings
                 * again and builds a fresh array, so a caller may change its copy without
                 * affecting others.
                 */
                public int[] getColorByRiskCoefficient() {
                    return riskCoefficient == 1 ? new int[]{Color.parseColor("#00C27E"), Color.parseColor("#00C27E")} :
                            riskCoefficient == 2 ? new int[]{Color.parseColor("#FDCD5A"), Color.parseColor("#FDCD5A")} :
                                    riskCoefficient == 3 ? new int[]{Color.parseColor("#F43F3F"), Color.parseColor("#F43F3F")} :
                                            new int[]{Color.parseColor("#00C27E"), Color.parseColor("#00C27E")};
                }

                /**
                 * Maps 1, 2 and 3 to 低风险, 中风险 and 高风险; any other value, including an unset 0, also
                 * gives 低风险, matching the colour fallback above.
                 */
                public String getRiskCoefficientName() {
                    return riskCoefficient == 1 ? "低风险" :
                            riskCoefficient == 2 ? "中风险" :
                                    riskCoefficient == 3 ? "高风险" :
                                            "低风险";
                }

                public String getItemName() {
                    return itemName;
                }

                public void setItemName(String itemName) {
                    this.itemName = itemName;
                }

                public int getItemType() {
                    return itemType;
                }

                public void setItemType(int itemType) {
                    this.itemType = itemType;
                }

                public int getRiskCoefficient() {
                    return riskCoefficient;
                }

                public void setRiskCoefficient(int riskCoefficient) {
                    this.riskCoefficient = riskCoefficient;
                }
            }
        }
    }
}

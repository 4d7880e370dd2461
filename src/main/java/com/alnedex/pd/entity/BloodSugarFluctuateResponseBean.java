/*
 * Response wrapper for a list of blood sugar fluctuation risk items, each with a name, a risk type
 * and a coefficient value. The outer bean carries status, message and return time alongside a
 * domain object that holds the items. Items sort by coefficient in descending order, which
 * getMaxValue relies on to read the largest value from the head of the sorted list, while
 * getColors maps each item's risk type to a two-color pair.
 */
package com.alnedex.pd.entity;

import android.support.annotation.NonNull;

import com.alnedex.common.net.entity.CommonBean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 血糖波动风险度
 */

public class BloodSugarFluctuateResponseBean extends CommonBean {

    /**
     * 返回码
     */
    private int status;

    /**
     * 返回信息
     */
    private String    message;
    /**
     * 返回时间
     */
    private long      returnTime;
    /**
     * 业务实体
     */
    private DomainBean domain;

    /**
     * Returns a constant 0 whatever status holds; the server's own code stays readable through
     * getStatus.
     */
    @Override
    public int getRespCode() {
        return 0;
    }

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


    public static class DomainBean {
        /**
         * 血糖波动风险度实体
         */
        private List<FluctuatesBean> fluctuates;

        public List<FluctuatesBean> getFluctuates() {
            return fluctuates;
        }

        public void setFluctuates(List<FluctuatesBean> fluctuates) {
            this.fluctuates = fluctuates;
        }

        public static class FluctuatesBean implements Comparable<FluctuatesBean>, Serializable {
            /**
             * 血糖名称
             */
            private String itemName;

            /**
             * 1 颜色蓝，2 颜色黄，其他颜色红
             */
            private int riskCoefficientType;

            /**
             * 波动系数值
             */
            private double riskCoefficientValue;

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public int getRiskCoefficientType() {
                return riskCoefficientType;
            }

            public void setRiskCoefficientType(int riskCoefficientType) {
                this.riskCoefficientType = riskCoefficientType;
            }

            public double getRiskCoefficientValue() {
                return riskCoefficientValue;
            }

            public void setRiskCoefficientValue(double riskCoefficientValue) {
                this.riskCoefficientValue = riskCoefficientValue;
            }


            /**
             * Builds a new two-element ARGB array on each call; any type other than 1 or 2,
             * including the unset default 0, takes the last branch.
             */
            public int[] getColors() {
                if (riskCoefficientType == 1) {
                    return new int[]{0xFF36EAF7, 0xFF12D077};
                } else if (riskCoefficientType == 2) {
                    return new int[]{0xFFF7C330, 0xFFFB8610};
                } else {
                    return new int[]{0xFFEF0040, 0xFFFF5A00};
                }
            }

            /**
             * Sorts the caller's list in place, leaving it in descending order, then reads the
             * first element. Example: values 0.3, 1.2, 0.8 reorder to 1.2, 0.8, 0.3 and 1.2 is
             * returned. Null or empty input returns 0.
             */
            public static double getMaxValue(List<FluctuatesBean> dataList) {
                if (dataList != null && !dataList.isEmpty()) {
                    Collections.sort(dataList);
                    return dataList.get(0).getRiskCoefficientValue();
                }
                return 0d;
            }

            /**
             * Descending order: an item whose coefficient is larger than o's compares as negative
             * and sorts first, and equal values give 0.
             */
            @Override
            public int compareTo(@NonNull FluctuatesBean o) {
                return o.getRiskCoefficientValue()-getRiskCoefficientValue()>0?1:o.getRiskCoefficientValue()-getRiskCoefficientValue()<0?-1:0;
            }
        }
    }
}

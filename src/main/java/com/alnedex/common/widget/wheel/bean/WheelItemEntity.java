/*
 * Describes the contents of one wheel, and getItems turns them into display strings. Number
 * entities expand their range into strings, and string entities return their array as given. A new
 * entity is a number entity over 0..0 until it is configured.
 */
package com.alnedex.common.widget.wheel.bean;

/**
 * 一个滚轮的数据：itemType 1 为 minValue 到 maxValue 的数字（autoPlus0 时一位数前面补 0），
 * itemType 2 为 wheelItems 文字
 */
public class WheelItemEntity {

    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_STRING = 2;

    /**
     * Defaults to numbers, so the two-value constructor needs no type.
     */
    private int itemType = TYPE_NUMBER;
    private int minValue;
    private int maxValue;
    private boolean autoPlus0;
    private String[] wheelItems;

    public WheelItemEntity() {
    }

    public WheelItemEntity(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setAutoPlus0(boolean autoPlus0) {
        this.autoPlus0 = autoPlus0;
    }

    public void setWheelItems(String[] wheelItems) {
        this.wheelItems = wheelItems;
    }

    /**
     * 滚轮上显示的各项
     */
    public String[] getItems() {
        if (itemType == TYPE_STRING)
            return wheelItems == null ? new String[0] : wheelItems;
        // The range is inclusive; a maximum below the minimum yields an empty array.
        String[] items = new String[Math.max(0, maxValue - minValue + 1)];
        for (int i = 0; i < items.length; i++) {
            int value = minValue + i;
            // Only values 0 to 9 get the extra zero: range 0..12 with autoPlus0 gives "00" to
            // "09", then "10" to "12". Negative values stay unpadded.
            items[i] = autoPlus0 && value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
        }
        return items;
    }
}

package com.mirevio.byb.physician.event;

import android.text.TextUtils;

/**
 * Description: 多选事件参数
 */
public class EventTypeChoose {

    public String keySet;//key1|key2|key3|...key_n
    public String valueSet;//value1,value2,value3,...value_n
    public int mTag;

    /**
     * 初始化多选事件所需要的参数
     * @param tag 事件的后续操作需要依赖的标示
     * @param keySet 多选事件所需要显示的key的集合 key1|key2|key3|...key_n 如果设置其他规则,必须和下面的{@link #getValueSet()}规则一致
     * @param valueSet 多选事件所需要显示的value的集合 value1,value2,value3,...value_n 如果设置其他规则,必须和上面的{@link #getKeySet()}规则一致
     */
    public EventTypeChoose(int tag, String keySet, String valueSet) {
        super();
        this.mTag = tag;
        this.keySet = keySet;
        this.valueSet = valueSet;
    }

    public String [] getKeySet() {
        // split takes a regex, so the pipe must be escaped. A null or empty string gives null, not
        // an empty array.
        return TextUtils.isEmpty(keySet) ? null : keySet.split("\\|");
    }

    public String [] getValueSet() {
        // Keys and values are split separately, so callers that pair them by index need equal
        // counts in both strings.
        return TextUtils.isEmpty(valueSet) ? null : valueSet.split(",");
    }


}

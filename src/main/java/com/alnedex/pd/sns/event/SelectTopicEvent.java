/*
 * Wraps one selected SNSTopic in a public field, which is null with the empty constructor.
 */
package com.alnedex.pd.sns.event;

import com.alnedex.pd.sns.entity.SNSTopic;

public class SelectTopicEvent {

    public SNSTopic snsTopic;

    public SelectTopicEvent(SNSTopic snsTopic) {
        this.snsTopic = snsTopic;
    }

    public SelectTopicEvent() {
    }
}

/*
 * Wraps one selected Social in a public field, which is null with the no-argument constructor.
 */
package com.alnedex.pd.sns.event;

import com.alnedex.pd.social.entity.Social;

/**
 * 选择好友
 */
public class SelectMyAttentionEvent {

    public Social social;

    public SelectMyAttentionEvent(Social social) {
        this.social = social;
    }

    public SelectMyAttentionEvent() {
    }
}

/*
 * Pairs a passive user id with an attention status for posting as an event; the empty constructor
 * leaves both at 0.
 */
package com.alnedex.pd.social.event;

public class SocialAttentionStatusEvent {
    public int passiveId;
    public int status;

    public SocialAttentionStatusEvent(int passiveId, int status){
        this.passiveId = passiveId;
        this.status = status;
    }
    public SocialAttentionStatusEvent(){
    }
}

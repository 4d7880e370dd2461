/*
 * Plain serializable holder for a sender's id, name, avatar and role, filled by Gson in
 * PushMessage.getSender.
 */
package com.alnedex.pd.receiver.entity;

import java.io.Serializable;

public class Sender implements Serializable {
    public String user_id;
    public String name;
    public String avatar;
    public int user_role;
}

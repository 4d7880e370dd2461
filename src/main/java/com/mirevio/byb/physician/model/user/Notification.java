/*
 * Serializable holder of notification data kept entirely as public Strings, including isread and
 * knowledge_id.
 */
package com.mirevio.byb.physician.model.user;

import java.io.Serializable;

public class Notification  implements Serializable{

    public String id;
    public String title;
    public String url;
    public String alert;
    public String type;
    public String action_time;
    public String isread;
    public String knowledge_id;
}

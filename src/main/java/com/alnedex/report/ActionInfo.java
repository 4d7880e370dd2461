package com.alnedex.report;

import java.io.Serializable;

/**
 * One user action for the analytics report: the page and module it happened in, the action code
 * and up to three free parameters.
 */
public class ActionInfo implements Serializable {
    public String pageId;
    public String moduleId;
    public int action_code;
    public String param1;
    public String param2;
    public String param3;

    public ActionInfo() {

    }

    public ActionInfo(int action_code) {
        this.action_code = action_code;
    }

    public ActionInfo(int action_code, String param1) {
        this(action_code);
        this.param1 = param1;
    }

    public ActionInfo(int action_code, String param1, String param2) {
        this(action_code, param1);
        this.param2 = param2;
    }

    public ActionInfo(String pageId) {
        this.pageId = pageId;
    }

    public ActionInfo(String pageId, String moduleId) {
        this(pageId);
        this.moduleId = moduleId;
    }

    public ActionInfo(String pageId, String moduleId, int action_code) {
        this(pageId, moduleId);
        this.action_code = action_code;
    }

    public ActionInfo(String pageId, String moduleId, int action_code, String param1) {
        this(pageId, moduleId, action_code);
        this.param1 = param1;
    }

    public ActionInfo(String pageId, String moduleId, int action_code, String param1, String param2) {
        this(pageId, moduleId, action_code, param1);
        this.param2 = param2;
    }

    public ActionInfo(String pageId, String moduleId, int action_code, String param1, String param2, String param3) {
        this(pageId, moduleId, action_code, param1, param2);
        this.param3 = param3;
    }
}

/*
 * Turns server JSON responses into a yes/no success result, and throws ErrorMessageException
 * carrying an ErrorMessage when the response reports a failure. The Gson JsonObject overloads
 * re-parse the object's text into an org.json JSONObject and pass it to check(JSONObject, int),
 * which reads "error_code" and "error_msg". checkNew reads a different response shape, keyed by
 * "status" and "messageToUser". The int type argument, DEFAULT_TYPE or ACCOUNT_TYPE, selects how
 * the failure message is built.
 */
package com.mirevio.byb.physician.business;

import com.mirevio.byb.physician.api.ErrorMessageException;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用服务端业务
 *
 */
public class BusinessUtil {

    public static final int DEFAULT_TYPE = 0;
    public static final int ACCOUNT_TYPE = 1;

    /**
     * 是否响应成功
     *
     * @param errorCodeObj
     * @return
     * @throws ErrorMessageException
     */
    public static boolean check(JsonObject errorCodeObj) throws ErrorMessageException {
        // Uses DEFAULT_TYPE (0), so a thrown ErrorMessage also carries the raw response object.
        return check(errorCodeObj, 0);
    }

    public static boolean check(JSONObject errorCodeObj) throws ErrorMessageException {
        return check(errorCodeObj, 0);
    }


    public static boolean checkNew(JSONObject errorCodeObject) throws ErrorMessageException {

        // optInt yields 0 when "status" is missing or not numeric, so such a response counts as
        // success. Any non-zero status throws with the whole object attached.
        int status = errorCodeObject.optInt("status");
        String message = errorCodeObject.optString("messageToUser");
        if (status != 0) {
            ErrorMessage error = new ErrorMessage(status, message);
            error.setErrorJsonObject(errorCodeObject);
            throw new ErrorMessageException(error);
        }
        return true;
    }

    public static boolean check(JsonObject errorCodeObj_, int type) throws ErrorMessageException {
        JSONObject errorCodeObj = null;
        try {
            // If the text fails to parse, errorCodeObj stays null. The other overload's catch-all
            // then logs the resulting exception and returns false.
            errorCodeObj = new JSONObject(errorCodeObj_.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return check(errorCodeObj, type);
    }


    public static boolean check(JSONObject errorCodeObj, int type) throws ErrorMessageException {
        String strErrorCode = "";
        boolean flag = false;
        try {
            // A missing "error_code" or "error_msg" throws JSONException, which the generic catch
            // below only logs, so the method returns false instead of throwing.
            strErrorCode = errorCodeObj.getString("error_code");
            if ("0".equals(strErrorCode)) {
                flag = true;
            } else {
                ErrorMessage error = null;
                String strErrorMsg = errorCodeObj.getString("error_msg");
                // 错误码3不生成错误信息，直接返回失败
                if ("3".equals(strErrorCode)) {
                    return flag;
                }
                switch (type) {
                    case ACCOUNT_TYPE:// ACCOUNT
                        if ("310".equals(strErrorCode)) {
                            // For account requests, error 310 replaces the server text with a
                            // message chosen by content.approve. An approve value other than 0, 1
                            // or -1 leaves the message empty.
                            int approve = errorCodeObj.getJSONObject("content").getInt("approve");
                            String msg = "";
                            switch (approve) {
                                case 0:
                                    msg = "您的申请正在处理，请等待...";
                                    break;
                                case 1:
                                    msg = "您已申请成功.";
                                    break;
                                case -1:
                                    msg = "您的申请被拒绝";
                                    break;
                            }
                            error = new ErrorMessage(strErrorCode, msg);
                        } else {
                            error = new ErrorMessage(strErrorCode, strErrorMsg);
                        }
                        break;
                    case DEFAULT_TYPE:// DEFAULT
                        error = new ErrorMessage(strErrorCode, strErrorMsg);
                        error.setErrorJsonObject(errorCodeObj);
                        break;
                    default:
                        break;
                }
                throw new ErrorMessageException(error);
            }
        } catch (ErrorMessageException e) {
            // Rethrown here so the catch-all below, which only logs, does not swallow the failure
            // that is meant for the caller.
            throw e;
        } catch (Exception e) {
            Logger.e(e);
        }

        return flag;
    }
}

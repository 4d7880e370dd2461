/*
 * Wraps a single success flag, set in the constructor and exposed as a public field and through a
 * getter.
 */
package com.alnedex.pd.pay.event;

public class EventWebPay {
    public boolean isSuccess;

    public EventWebPay(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean getIsSuccess () {
        return isSuccess;
    }
}

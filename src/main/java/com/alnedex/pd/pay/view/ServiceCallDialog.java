/*
 * Shows a two-button alert offering to contact customer service. The positive button calls the
 * registered listener's callService; the negative one only dismisses. The listener sits in a plain
 * field, so a recreated fragment has none until it is set again. With none set, the positive
 * button just closes the dialog.
 */
package com.alnedex.pd.pay.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import org.androidannotations.annotations.EFragment;

/**
 * 说明: 无法支付. Offers to contact customer service; the pay screen, as the listener, makes the
 * call.
 */
@EFragment
public class ServiceCallDialog extends DialogFragment {

    public interface ServiceCallListener {
        void callService();
    }

    private ServiceCallListener mServiceCallListener;

    public void setServiceCallListener(ServiceCallListener listener) {
        mServiceCallListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder uses getActivity(), so the fragment must be attached to an activity when the
        // dialog is created.
        return new AlertDialog.Builder(getActivity())
                .setMessage("支付遇到问题？可以联系客服为您处理")
                .setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mServiceCallListener != null) {
                            mServiceCallListener.callService();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}

/*
 * Extends WebUtility without changing its link routing: go2SpecPage passes every argument
 * unchanged to the superclass and returns its result.
 */
package com.mirevio.byb.physician.utils;

import android.content.Context;
import android.os.Bundle;

import com.alnedex.pd.utility.WebUtility;

/**
 * 医生端的链接跳转：WebUtility.go2SpecActivity 按包名反射加载本类，调用它自己声明的 go2SpecPage；
 * 标签（articles、medicines、webpage...）按 WebUtility 已知的路由跳转。
 */
public class DoctorUtility extends WebUtility {

    @Override
    public boolean go2SpecPage(Context context, String params, Bundle bundle, boolean isBack2Home, boolean isPush) {
        return super.go2SpecPage(context, params, bundle, isBack2Home, isPush);
    }
}

/*
 * Gives every Kotlin activity an API process bound to itself as soon as it is created.
 */
package com.alnedex.pd.activity

import android.os.Bundle

import com.alnedex.common.net.ApiProcess_

open class PDKotlinBaseActivity : PDBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mApiProcess = ApiProcess_.getInstance_(this)
    }
}

/*
 * Logs a fixed message from main and from hhh, which branches on its argument but logs the same
 * text in every branch.
 */
package com.alnedex.pd.kotlin

import com.alnedex.common.utility.CommonUtility

val price = 7;
 fun main(args : Array<String>) {
     CommonUtility.DebugLog.e("hello kotlin...");
     hhh(price);
}

fun hhh(obj:Any):String{
    // With price 7, the branch for 7 matches first, so the is Int branch is never reached.
    when(obj){
       3->CommonUtility.DebugLog.e("hello kotlin...")
       4->CommonUtility.DebugLog.e("hello kotlin...")
       5->CommonUtility.DebugLog.e("hello kotlin...")
       6->CommonUtility.DebugLog.e("hello kotlin...")
       7->CommonUtility.DebugLog.e("hello kotlin...")
       is String->CommonUtility.DebugLog.e("hello kotlin...")
       is Int->CommonUtility.DebugLog.e("hello kotlin...")
         else -> CommonUtility.DebugLog.e("hello kotlin...")
    }
    return "";
}

/*
 * Empty subclass of PDBaseActivity that adds no members.
 */
package com.alnedex.pd.record.activity;

import com.alnedex.pd.activity.PDBaseActivity;

public class HBABaseActivity extends PDBaseActivity {
}

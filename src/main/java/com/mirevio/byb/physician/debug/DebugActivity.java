/*
 * An empty AndroidAnnotations activity that takes all of its behaviour from DebugBaseActivity.
 */
package com.mirevio.byb.physician.debug;

import com.alnedex.pd.debug.DebugBaseActivity;

import org.androidannotations.annotations.EActivity;

@EActivity
public class DebugActivity extends DebugBaseActivity {

}

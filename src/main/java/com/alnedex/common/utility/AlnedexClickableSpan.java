/*
 * An abstract ClickableSpan that carries a key, a key and value, or a Bundle, which subclasses
 * read back through the getters. It draws its text without the usual link underline, and on click
 * it makes the host TextView's tap highlight transparent.
 */
package com.alnedex.common.utility;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public abstract class AlnedexClickableSpan extends ClickableSpan {
  private Object   mObjectKey;
  private Object   mObjectValue;
  private Bundle mBundle;

  public AlnedexClickableSpan() {
  }
  public AlnedexClickableSpan(Object objectKey) {
    mObjectKey   = objectKey;
  }
  /**
   * Chains to the key constructor so both fields are set, while the Bundle stays null.
   */
  public AlnedexClickableSpan(Object objectKey, Object objectValue) {
    this(objectKey);
    mObjectValue = objectValue;
  }
  public AlnedexClickableSpan(Bundle bundle) {
    this.mBundle = bundle;
  }

  public Object getObjectKey() {return mObjectKey;}
  public Object getObjectValue() {return mObjectValue;}
  public Bundle getBundle() {return mBundle;}

  @Override
  public void updateDrawState(TextPaint ds) {
      ds.setUnderlineText(false);  //去除超链接的下划线
  }

  @Override
  public void onClick(View widget) {
		// Only a TextView has a highlight colour, so any other view is left unchanged.
		if(widget instanceof TextView){
			((TextView) widget).setHighlightColor(Color.TRANSPARENT); //背景色
		}
  }
}

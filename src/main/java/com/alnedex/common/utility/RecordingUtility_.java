/*
 * Extends RecordingUtility with a factory that stores a Context and copies it into the inherited
 * mContext. rebind swaps in a new context and repeats that copy.
 */
package com.alnedex.common.utility;

import android.content.Context;

public final class RecordingUtility_
  extends RecordingUtility
{
  private Context context_;

  private RecordingUtility_(Context context)
  {
    this.context_ = context;
    init_();
  }

  public static RecordingUtility_ getInstance_(Context context)
  {
    return new RecordingUtility_(context);
  }

  private void init_()
  {
    this.mContext = this.context_;
  }

  public void rebind(Context context)
  {
    this.context_ = context;
    init_();
  }
}

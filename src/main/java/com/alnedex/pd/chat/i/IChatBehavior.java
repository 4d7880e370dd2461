/*
 * Declares two chat actions, sending a message and playing, each given a Context.
 */
package com.alnedex.pd.chat.i;

import android.content.Context;

public interface IChatBehavior {

	void sendMsg(Context context);

	void play(Context context);
}

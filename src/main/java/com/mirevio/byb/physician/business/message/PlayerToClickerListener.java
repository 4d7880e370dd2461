/*
 * Subclass that adds nothing; it forwards its four constructor arguments to PlayerClickerListener.
 */
package com.mirevio.byb.physician.business.message;

import android.content.Context;
import android.media.MediaPlayer;

public class PlayerToClickerListener extends PlayerClickerListener {

	public PlayerToClickerListener(Context context, String filePath, boolean isFrom,MediaPlayer player) {
		super(context, filePath, isFrom,player);

	}
}

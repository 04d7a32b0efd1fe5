/*
 * Keeps one static MediaPlayer, built from the first res passed, and starts it whenever it is not
 * already playing.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.content.Context;
import android.media.MediaPlayer;

public class PlayMusic {

	private static MediaPlayer music;

	public static void playMusic(int res, Context context) {
		if (null == music) {
			music=MediaPlayer.create(context, res);
		}
		if (!music.isPlaying()) {
			music.start();
		}
	}
	
}

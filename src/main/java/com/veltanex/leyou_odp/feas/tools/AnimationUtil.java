/*
 * Builds 200 ms vertical TranslateAnimations that move a view 180 px times offset out of or into
 * its place. Callers must start them, and because fill-after is not set, the view returns to its
 * layout position when each one ends.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
	private static long Time = 200;
	private static final String TAG = AnimationUtil.class.getSimpleName();

	/**
	 * 从控件所在位置移动到控件的顶部
	 */
	public static TranslateAnimation moveToViewBottomHead(float offset) {

		// Moves from the view's position upward by 180*offset px; with an offset of 2, it ends 360
		// px above.
		TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -180 * offset);
		mHiddenAction.setDuration(Time);
		return mHiddenAction;
	}

	/**
	 * 从控件的底部移动到控件所在位置
	 */
	public static TranslateAnimation moveToViewBottomFoot(float offset) {
		TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 180 * offset, Animation.ABSOLUTE, 0.0f);
		mHiddenAction.setDuration(Time);
		return mHiddenAction;
	}

	/**
	 * 从控件的顶部移动到控件所在位置
	 */
	public static TranslateAnimation moveToViewLocationHead(float offset) {
		TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, -180 * offset, Animation.ABSOLUTE, 0.0f);
		mHiddenAction.setDuration(Time);
		return mHiddenAction;
	}

	/**
	 * 从控件的顶部移动到控件所在位置
	 */
	public static TranslateAnimation moveToViewLocationFoot(float offset) {
		// Uses the same start and end values as moveToViewLocationHead, from 180*offset px above
		// back to the view's position.
		TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, -180 * offset, Animation.ABSOLUTE, 0.0f);
		mHiddenAction.setDuration(Time);
		return mHiddenAction;
	}

}

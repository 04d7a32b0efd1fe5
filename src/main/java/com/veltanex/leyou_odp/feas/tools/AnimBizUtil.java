/*
 * Plays a fly-to-cart effect: a copy of the goods image appears over the window at the host view's
 * position, moves toward a fixed point near the bottom while shrinking, then hides and notifies
 * the listener. Each call inflates a new cover view and adds it to the decor view; all positions
 * are window coordinates, and the motion runs as one 750 ms AnimationSet.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.listener.onFinishListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class AnimBizUtil {
    /**
     * 播放一边加入购物车动画
     * @param activity （当前界面）
     * @param imgUrl   （图片的url地址）
     * @param mHostView（界面上可移动的view）
     * @param listener（listener）
     */
    public static void playAddShopcartAnim(Activity activity, String imgUrl, final ImageView mHostView, final onFinishListener listener){
        final View mCoverView = LayoutInflater.from(activity).inflate(R.layout.anim_pic_layout, null);
        PicassoUtils.loadImg(imgUrl, (ImageView) mCoverView.findViewById(R.id.iv_goods_pic_anim), R.mipmap.no_img1);
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(mCoverView);
        final int[] mHostLocation = new int[2];
        // The target is 5/8 of the screen width and 50 dp above the decor view's bottom; a
        // 1080×1920 px window at 3x density gives (675, 1770), which needs a laid-out decor view.
        int[] mEndCoverLocation = new int[]{UiUtils.getScreenWidth(activity)*5 / 8, decorView.getHeight() - DensityUtil.dp2px(50)};
        mHostView.getLocationInWindow(mHostLocation);
        // 抛物线横移距离
        int translateX = mEndCoverLocation[0] - mHostLocation[0];
        // 抛物线竖直移动距离
        int translateY = mEndCoverLocation[1] - mHostLocation[1];
        // With the host at (100, 400) and the target above, translateX is 575 and translateY 1370;
        // placing the cover at the host first makes those offsets relative to that start.
        mCoverView.setX(mHostLocation[0]);
        mCoverView.setY(mHostLocation[1]);
        TranslateAnimation toRight = new TranslateAnimation(0, translateX, 0, 0);
        toRight.setInterpolator(new LinearInterpolator());
        toRight.setRepeatCount(0);
        toRight.setFillAfter(true);//保持动画结束时状态

        // y轴方向移动动画
        TranslateAnimation toBottom = new TranslateAnimation(0, 0, 0, translateY);
        // Linear X plus accelerating Y bends the path downward like a throw, which works because
        // the set below does not share one interpolator.
        toBottom.setInterpolator(new AccelerateInterpolator());
        toBottom.setRepeatCount(0);
        toRight.setFillAfter(true);//保持动画结束时状态

        // 缩小动画
        ScaleAnimation sa = new ScaleAnimation(
                1f,
                0.2f,
                1f,
                0.2f,
                Animation.ABSOLUTE,
                mEndCoverLocation[0],
                Animation.ABSOLUTE ,
                mEndCoverLocation[1]);
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(toBottom);
        set.addAnimation(toRight);
        set.addAnimation(sa);
        // The set's duration is pushed to every child, so all three motions end together.
        set.setDuration(750);
        mCoverView.startAnimation(set);
        // The listener is attached after startAnimation but before the next frame is drawn, so
        // onAnimationStart still fires.
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mCoverView.setVisibility(View.VISIBLE);
                Log.i("onAnimation","onAnimationStart");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.i("onAnimation","onAnimationRepeat");
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i("onAnimation","onAnimationEnd");
                mCoverView.setVisibility(View.GONE);
                if(listener!=null){
                    listener.onFinish();
                }
            }
        });
    }
}

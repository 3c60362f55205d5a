package com.telrivan.vajirvudh.play.component;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

/** Small animations of the podcast player's buttons. */
public class CustomAnimation {

    /** The heart grows from 60% to its size and springs a little past it. */
    public Animation likeAnimation(Context context) {
        ScaleAnimation animation = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.interpolator.overshoot));
        return animation;
    }
}

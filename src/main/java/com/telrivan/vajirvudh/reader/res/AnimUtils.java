/*
 * Builds slide animations from translate offsets. The get methods return an AnimationSet for the
 * caller to start; the slide methods taking a ViewGroup install theirs as a layout animation that
 * moves all children together, since the controller delay is 0; slideLeft and slideRight start a
 * pixel-based horizontal move on the group itself.
 */
package com.telrivan.vajirvudh.reader.res;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class AnimUtils {

    /**
     * Enters from above: y goes from minus one own height to 0 in 550 ms; the set's false flag
     * lets each child keep its own interpolator.
     */
    public static AnimationSet getSlideDownFromOver() {
        int duration = 550;
        AnimationSet set = new AnimationSet(false);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        return set;
    }

    /**
     * Moves down by one parent height from the current spot over 750 ms, the only get method sized
     * by the parent.
     */
    public static AnimationSet getSlideDownFromTop() {
        int duration = 750;
        AnimationSet set = new AnimationSet(false);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        return set;
    }

    /**
     * Leaves downward, ending one own height below its place.
     */
    public static AnimationSet getSlideDownToBottom() {
        int duration = 550;
        AnimationSet set = new AnimationSet(false);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        return set;
    }

    /**
     * Enters from the right: x starts one own width to the right and ends at 0.
     */
    public static AnimationSet getSlideLeftFromRight() {
        int duration = 550;
        AnimationSet set = new AnimationSet(false);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        return set;
    }

    /**
     * Leaves to the right by one own width.
     */
    public static AnimationSet getSlideRightFromLeft() {
        int duration = 550;
        AnimationSet set = new AnimationSet(false);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        return set;
    }

    /**
     * Rises into place from one own height below.
     */
    public static AnimationSet getSlideUpFromBottom() {
        int duration = 550;
        AnimationSet set = new AnimationSet(false);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        return set;
    }

    /**
     * Leaves upward by one own height.
     */
    public static AnimationSet getSlideUpToOver() {
        int duration = 550;
        AnimationSet set = new AnimationSet(false);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        return set;
    }

    /**
     * Each child starts one parent height above and drops into place in 500 ms; the true flag
     * makes the set's interpolator apply to its child.
     */
    public static void slideDownFromOver(ViewGroup inflateLayout, Context context) {
        int duration = 500;

        AnimationSet set = new AnimationSet(true);

        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0f);
        slide.setDuration(duration);

        set.addAnimation(slide);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.0f);
        inflateLayout.setLayoutAnimation(controller);
    }

    /**
     * Each child moves from its place down by one parent height in 500 ms, the same motion as
     * slideDownToBottom.
     */
    public static void slideDownFromTop(ViewGroup inflateLayout, Context context) {
        int duration = 500;

        AnimationSet set = new AnimationSet(true);

        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        slide.setDuration(duration);

        set.addAnimation(slide);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.0f);
        inflateLayout.setLayoutAnimation(controller);
    }

    /**
     * Children leave downward by one parent height; the controller plays when the group runs its
     * layout animation, not at this call.
     */
    public static void slideDownToBottom(ViewGroup inflateLayout, Context context) {
        int duration = 500;

        AnimationSet set = new AnimationSet(true);

        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        slide.setDuration(duration);

        set.addAnimation(slide);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.0f);
        inflateLayout.setLayoutAnimation(controller);
    }

    /**
     * Moves the group from mPage pixels to x = 0 in 700 ms and fillAfter keeps the end drawn; e.g.
     * mPage 300 brings it in from 300 px to the right.
     */
    public static void slideLeft(ViewGroup inflateLayout, Context context, float mPage) {
        TranslateAnimation slide = new TranslateAnimation(mPage, 0, 0, 0);
        slide.setDuration(700);
        slide.setFillAfter(true);
        inflateLayout.startAnimation(slide);
    }

    /**
     * The reverse move, from x = 0 to mPage pixels, held there after the 700 ms end by fillAfter.
     */
    public static void slideRight(ViewGroup inflateLayout, Context context, float mPage) {
        TranslateAnimation slide = new TranslateAnimation(0, mPage, 0, 0);
        slide.setDuration(700);
        slide.setFillAfter(true);
        inflateLayout.startAnimation(slide);
    }

    /**
     * Children rise into place from one parent height below in 500 ms.
     */
    public static void slideUpFromBottom(ViewGroup inflateLayout, Context context) {
        int duration = 500;

        AnimationSet set = new AnimationSet(true);

        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0f);
        slide.setDuration(duration);

        set.addAnimation(slide);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.0f);
        inflateLayout.setLayoutAnimation(controller);
    }

    /**
     * Children leave upward by one parent height in 500 ms.
     */
    public static void slideUpToOver(ViewGroup inflateLayout, Context context) {
        int duration = 500;

        AnimationSet set = new AnimationSet(true);

        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        slide.setDuration(duration);

        set.addAnimation(slide);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.0f);
        inflateLayout.setLayoutAnimation(controller);
    }
}

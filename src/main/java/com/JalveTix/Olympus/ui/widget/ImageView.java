/*
 * Platform image view subclass that redoes measuring when adjustViewBounds is on and the API level
 * is below 18 (JELLY_BEAN_MR2). setAdjustViewBounds keeps the flag in a field so that onMeasure
 * can read it. When exactly one dimension is fixed, onMeasure scales the other from the drawable's
 * intrinsic aspect ratio. It caps that result at the offered size unless
 * isInsideScrollingContainer finds a scrolling ancestor. Every other case falls back to platform
 * measuring.
 */
package com.JalveTix.Olympus.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ImageView extends android.widget.ImageView {
    /**
     * Copy of the flag given to setAdjustViewBounds; onMeasure reads it.
     */
    private boolean mAdjustViewBounds;


    public ImageView(Context context) {
        super(context);
    }


    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Overridden so the flag is kept here as well as passed on, because onMeasure needs to test
     * it.
     */
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        mAdjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        // Without a drawable there is no intrinsic size to scale from, so platform measuring
        // handles it.
        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Older platforms ignore adjustViewBounds when only one dimension is fixed
        if (mAdjustViewBounds && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int dwidth = d.getIntrinsicWidth();
            int dheight = d.getIntrinsicHeight();
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            boolean fixedHeight = (heightMode == View.MeasureSpec.EXACTLY);
            boolean fixedWidth = (widthMode == View.MeasureSpec.EXACTLY);

            if (fixedHeight && !fixedWidth) {
                // Multiplying before dividing keeps integer precision; e.g. exact height 200 and a
                // 100x50 drawable give width 200*100/50 = 400, which is capped at the offered
                // width unless scrolling.
                int scaledWidth = (heightSize * dwidth / dheight);

                if (isInsideScrollingContainer()) {
                    setMeasuredDimension(scaledWidth, heightSize);
                } else {
                    setMeasuredDimension(Math.min(scaledWidth, widthSize), heightSize);
                }

            } else if (fixedWidth && !fixedHeight) {
                // Mirror case; e.g. exact width 300 and a 100x50 drawable give height 300*50/100 =
                // 150.
                int scaledHeight = (widthSize * dheight / dwidth);

                if (isInsideScrollingContainer()) {
                    setMeasuredDimension(widthSize, scaledHeight);
                } else {
                    setMeasuredDimension(widthSize, Math.min(scaledHeight, heightSize));
                }

            } else {
                // Both or neither dimension exact leaves nothing to derive.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    /**
     * Walks up the parents and returns true at the first ViewGroup whose
     * shouldDelayChildPressedState is true, as scrolling containers report. Below API 14 it
     * returns true without looking, so no size cap applies there.
     */
    @SuppressLint({"AndroidLintNewApi", "NewApi"})
    private boolean isInsideScrollingContainer() {
        ViewParent p = getParent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            while (p instanceof ViewGroup) {
                if (((ViewGroup) p).shouldDelayChildPressedState()) {
                    return true;
                }
                p = p.getParent();
            }
        } else {
            return true;
        }
        return false;
    }
}

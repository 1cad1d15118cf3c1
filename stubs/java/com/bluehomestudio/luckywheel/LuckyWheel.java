// Replacement for the LuckyWheel library's view: draws the slices and spins to a chosen one.
package com.bluehomestudio.luckywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheel extends View {
    private static final int FULL_TURNS = 5;

    private final List<WheelItem> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int target;
    private OnLuckyWheelReachTheTarget reachTheTarget;

    public LuckyWheel(Context context) {
        super(context);
    }

    public LuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addWheelItems(List<WheelItem> wheelItems) {
        items.addAll(wheelItems);
        invalidate();
    }

    /**
     * Here the target is only stored: this view handles no touches, so the wheel turns only when
     * rotateWheelTo is called.
     */
    public void setTarget(int target) {
        this.target = target;
    }

    public void setLuckyWheelReachTheTarget(OnLuckyWheelReachTheTarget reachTheTarget) {
        this.reachTheTarget = reachTheTarget;
    }

    /** Spins a few full turns and stops with item number (counted from 1) under the top pointer. */
    public void rotateWheelTo(int number) {
        target = number;
        float sweep = 360f / items.size();
        setRotation(getRotation() % 360);
        animate().rotation(360f * FULL_TURNS - (target - 0.5f) * sweep)
                .setDuration(3000)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (reachTheTarget != null) {
                            reachTheTarget.onReachTarget();
                        }
                    }
                })
                .start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float radius = size / 2;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        for (int i = 0; i < items.size(); i++) {
            WheelItem item = items.get(i);
            // Slice 1 starts at the top and the slices follow clockwise.
            float start = -90 + i * sweep;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(item.color);
            canvas.drawArc(bounds, start, sweep, true, paint);

            double middle = Math.toRadians(start + sweep / 2);
            if (item.bitmap != null) {
                float half = radius / 6;
                float bx = cx + (float) Math.cos(middle) * radius * 0.6f;
                float by = cy + (float) Math.sin(middle) * radius * 0.6f;
                canvas.drawBitmap(item.bitmap, null, new RectF(bx - half, by - half, bx + half, by + half), null);
            }
            paint.setColor(Color.WHITE);
            paint.setTextSize(radius / 8);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(item.text, cx + (float) Math.cos(middle) * radius * 0.85f,
                    cy + (float) Math.sin(middle) * radius * 0.85f, paint);
        }
    }
}

/*
 * Draws a grey ring with a red arc and thumb whose sweep is proportional to an integer progress,
 * and turns touches into that progress. A touch angle becomes a step, setProgress clamps it and
 * stores it, and onDraw reads mProgress back to place the arc and the thumb. The listener hears
 * only real changes. onMeasure keeps the view square so the ring fits in both directions.
 */
package com.evvolio.freetubeplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar: the progress is the arc drawn clockwise from the top, set by dragging the
 * thumb round the dial. Steps 0..MAX (the sleep timer's 5 to 120 minutes).
 */
public class CircularSeekBar extends View {
    /**
     * The steps 0..23 give 24 positions. Full progress sweeps 360 degrees, so at 23 the thumb
     * lands back at the top, where 0 sits; one step is about 15.65 degrees.
     */
    private static final int MAX = 23;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Scales the stroke, the thumb radius and the preferred size from dp to pixels.
     */
    private final float mDensity;
    private int mProgress;
    private OnCircularSeekBarChangeListener mListener;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(6 * mDensity);
        mTrackPaint.setColor(Color.LTGRAY);
        // Copies the track's stroke style and 6 dp width before recolouring, so it must follow the
        // track setup; both rings then share one width.
        mProgressPaint.set(mTrackPaint);
        mProgressPaint.setColor(0xFFE53935);
        mThumbPaint.setColor(0xFFE53935);
    }

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        mListener = listener;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        // Clamps to 0..MAX, so 30 becomes 23 and -4 becomes 0. An unchanged value returns early,
        // so a drag that stays within one step neither redraws nor notifies.
        progress = Math.max(0, Math.min(MAX, progress));
        if (progress == mProgress) return;
        mProgress = progress;
        invalidate();
        if (mListener != null) mListener.onProgressChanged(this, progress, fromUser);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (200 * mDensity);
        // resolveSize applies the parent's limits. Taking the smaller side keeps the view square:
        // at density 2 the wanted size is 400 px, and an AT_MOST width of 300 px with an unbounded
        // height gives 300 × 300.
        int size = Math.min(resolveSize(wanted, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float thumb = 12 * mDensity;
        // Insets the ring by the thumb's 12 dp radius so the thumb circle is never clipped at the
        // view's edge.
        float radius = Math.min(cx, cy) - thumb;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, mTrackPaint);
        // Arcs start at -90 degrees, which is 12 o'clock, and run clockwise. Progress 6, for
        // example, sweeps 360 × 6 / 23 ≈ 93.9 degrees.
        float sweep = 360f * mProgress / MAX;
        canvas.drawArc(mOval, -90, sweep, false, mProgressPaint);
        // Places the thumb at the end of the arc, on the same -90 degree offset.
        double angle = Math.toRadians(sweep - 90);
        canvas.drawCircle(cx + radius * (float) Math.cos(angle), cy + radius * (float) Math.sin(angle),
                thumb, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking the gesture over while the dial is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) mListener.onStartTrackingTouch(this);
                // fall through: the touched point sets the progress too
            case MotionEvent.ACTION_MOVE:
                // Clockwise angle from the top, 0..360.
                double degrees = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                        getHeight() / 2f - event.getY()));
                // atan2(dx, -dy) measures clockwise from the top, and (degrees + 360) % 360 turns
                // left-half angles (negative) into 180..360. A touch straight right of centre
                // gives 90 degrees; 90 / 360 × 23 = 5.75, which rounds to 6.
                setProgress((int) Math.round((degrees + 360) % 360 / 360 * MAX), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) mListener.onStopTrackingTouch(this);
                return true;
        }
        // Any other action gets View's default handling.
        return super.onTouchEvent(event);
    }
}

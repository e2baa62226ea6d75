// Stand-in for the fast-scroll recycler view bundled with the list library (no registry serves one that
// extends CustomScrollBarRecyclerView): a thumb on a track at the right edge that can be dragged, and,
// while it is dragged, a popup with the section name of the row at the top.
package com.dalnobex.recycler.libs.fastindicator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnobex.recycler.views.CustomScrollBarRecyclerView;

/**
 * Vertical lists only. Row heights come from the adapter when it is a {@link MeasurableAdapter}
 * (one call per row, kept until the data changes); otherwise every row is as high as the first
 * one shown. Section names come from a {@link SectionedAdapter}.
 */
public class FastScrollRecyclerView extends CustomScrollBarRecyclerView {

    public interface SectionedAdapter {
        @NonNull
        String getSectionName(int position);
    }

    public interface MeasurableAdapter {
        int getViewTypeHeight(RecyclerView recyclerView, @Nullable RecyclerView.ViewHolder viewHolder, int viewType);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float dp;
    private int thumbColor = 0xFF3F51B5, thumbInactiveColor = 0x79000000, trackColor = 0x1F000000;
    private int popupBgColor = 0xFF3F51B5, popupSize, popupPosition, autoHideDelay = 1500;
    private boolean enabled = true, autoHide = true, inactiveColor, shown = true, dragging;
    private float dragOffset, dragTop;
    private String section = "";
    /** Start of each row in content pixels (one more entry than rows); null until asked after a change. */
    private int[] tops;
    private final Runnable hide = () -> {
        shown = false;
        invalidate();
    };
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override public void onChanged() { tops = null; }
        @Override public void onItemRangeChanged(int start, int count) { tops = null; }
        @Override public void onItemRangeInserted(int start, int count) { tops = null; }
        @Override public void onItemRangeRemoved(int start, int count) { tops = null; }
        @Override public void onItemRangeMoved(int from, int to, int count) { tops = null; }
    };

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        popupSize = (int) (88 * dp);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(32 * getResources().getDisplayMetrics().scaledDensity);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) showScrollbar();
            }
        });
    }

    public void setPopupBgColor(int color) { popupBgColor = color; invalidate(); }

    /** With true the thumb takes the inactive colour while it is not dragged. */
    public void allowThumbInactiveColor(boolean allow) { inactiveColor = allow; invalidate(); }

    public void setAutoHideDelay(int millis) { autoHideDelay = millis; showScrollbar(); }

    public void setPopupTextColor(int color) { textPaint.setColor(color); invalidate(); }

    /** With false neither track, thumb nor popup is drawn or touched. */
    public void setFastScrollEnabled(boolean enabled) { this.enabled = enabled; invalidate(); }

    /** Size in sp. */
    public void setPopupTextSize(int size) {
        textPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    public void setAutoHideEnabled(boolean autoHide) { this.autoHide = autoHide; showScrollbar(); }

    public void setPopUpTypeface(Typeface typeface) { textPaint.setTypeface(typeface); invalidate(); }

    /** Shows the track and thumb; with auto hide on they go again after the delay. */
    public void showScrollbar() {
        shown = true;
        removeCallbacks(hide);
        if (autoHide && !dragging) postDelayed(hide, autoHideDelay);
        invalidate();
    }

    public void setThumbColor(int color) { thumbColor = color; invalidate(); }

    public void setThumbInactiveColor(int color) { thumbInactiveColor = color; invalidate(); }

    public void setTrackColor(int color) { trackColor = color; invalidate(); }

    /** 0: beside the thumb; 1: in the middle of the list. */
    public void setPopupPosition(int position) { popupPosition = position; invalidate(); }

    /** Side of the popup in dp. */
    public void setPopUpBackgroundSize(int size) { popupSize = (int) (size * dp); invalidate(); }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(observer);
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        tops = null;
        super.setAdapter(adapter);
    }

    private int span() {
        return getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) getLayoutManager()).getSpanCount() : 1;
    }

    /** Content pixel where the row of the given position starts. */
    @SuppressWarnings("unchecked")
    private int top(int position) {
        int row = position / span();
        if (!(getAdapter() instanceof MeasurableAdapter)) {
            return getChildCount() == 0 ? 0 : row * getLayoutManager().getDecoratedMeasuredHeight(getChildAt(0));
        }
        if (tops == null) {
            Adapter<ViewHolder> adapter = getAdapter();
            int rows = (adapter.getItemCount() + span() - 1) / span();
            tops = new int[rows + 1];
            for (int r = 0; r < rows; r++) {
                int p = r * span();
                tops[r + 1] = tops[r] + ((MeasurableAdapter) adapter).getViewTypeHeight(this,
                        findViewHolderForAdapterPosition(p), adapter.getItemViewType(p));
            }
        }
        return tops[Math.min(row, tops.length - 1)];
    }

    /** How far the content can scroll, in pixels. */
    private int range() {
        if (getAdapter() == null || getChildCount() == 0) return 0;
        int count = getAdapter().getItemCount();
        return top(count + span() - 1) + getPaddingTop() + getPaddingBottom() - getHeight();
    }

    private float thumbTop() {
        if (dragging) return dragTop;
        View first = getChildAt(0);
        int offset = top(getChildAdapterPosition(first)) + getPaddingTop() - getLayoutManager().getDecoratedTop(first);
        return Math.max(0, Math.min(1f, offset / (float) range())) * (getHeight() - thumbHeight());
    }

    private float thumbHeight() {
        return 48 * dp;
    }

    /** Scrolls so that the thumb stands at the given top, and takes the section name of the row at the top. */
    private void scrollToThumb(float top) {
        dragTop = Math.max(0, Math.min(getHeight() - thumbHeight(), top));
        int target = (int) (dragTop / (getHeight() - thumbHeight()) * range());
        int count = getAdapter().getItemCount(), position = 0;
        while (position + span() < count && top(position + span()) <= target) position += span();
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, top(position) - target);
        } else {
            scrollToPosition(position);
        }
        section = getAdapter() instanceof SectionedAdapter ? ((SectionedAdapter) getAdapter()).getSectionName(position) : "";
        invalidate();
    }

    private boolean onThumb(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!enabled || !shown || range() <= 0 || e.getX() < getWidth() - 32 * dp) return false;
                float top = thumbTop();
                if (e.getY() < top || e.getY() > top + thumbHeight()) return false;
                dragging = true;
                dragOffset = e.getY() - top;
                dragTop = top;
                removeCallbacks(hide);
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                scrollToThumb(top);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) scrollToThumb(e.getY() - dragOffset);
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                showScrollbar();
                return true;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return onThumb(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return onThumb(e) || super.onTouchEvent(e);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!enabled || !shown || range() <= 0) return;
        float width = 8 * dp, right = getWidth(), top = thumbTop();
        paint.setColor(trackColor);
        rect.set(right - width, 0, right, getHeight());
        canvas.drawRoundRect(rect, width / 2, width / 2, paint);
        paint.setColor(inactiveColor && !dragging ? thumbInactiveColor : thumbColor);
        rect.set(right - width, top, right, top + thumbHeight());
        canvas.drawRoundRect(rect, width / 2, width / 2, paint);
        if (!dragging || section.isEmpty()) return;
        float centreY = popupPosition == 1 ? getHeight() / 2f : Math.max(popupSize / 2f,
                Math.min(getHeight() - popupSize / 2f, top + thumbHeight() / 2));
        float centreX = popupPosition == 1 ? getWidth() / 2f : right - width - 8 * dp - popupSize / 2f;
        rect.set(centreX - popupSize / 2f, centreY - popupSize / 2f, centreX + popupSize / 2f, centreY + popupSize / 2f);
        paint.setColor(popupBgColor);
        canvas.drawRoundRect(rect, popupSize / 4f, popupSize / 4f, paint);
        canvas.drawText(section, centreX, centreY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}

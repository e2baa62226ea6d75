// Stand-in for the index-bar recycler view bundled with the list library (no registry serves it): a bar
// of section letters at the right edge, built from the adapter's SectionIndexer; touching a letter
// scrolls to its section and shows the letter large in the middle of the list.
package com.dalnobex.recycler.libs.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalnobex.recycler.views.CustomScrollBarRecyclerView;

/** Sizes are in dp, text sizes in sp, colours are strings such as "#FF0000". */
public class IndexFastScrollRecyclerView extends CustomScrollBarRecyclerView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final float dp, sp;
    private int barColor = Color.BLACK, textColor = Color.WHITE, highlightColor = Color.parseColor("#40C4FF");
    private float barWidth, margin, cornerRadius, previewPadding, alpha = 0.6f;
    private boolean barVisible = true, previewVisible = true, highlight;
    /** The adapter's sections as text; null until asked after a change. */
    private String[] sections;
    private int touched = -1;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override public void onChanged() { sections = null; }
        @Override public void onItemRangeChanged(int start, int count) { sections = null; }
        @Override public void onItemRangeInserted(int start, int count) { sections = null; }
        @Override public void onItemRangeRemoved(int start, int count) { sections = null; }
        @Override public void onItemRangeMoved(int from, int to, int count) { sections = null; }
    };

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        sp = getResources().getDisplayMetrics().scaledDensity;
        barWidth = 20 * dp;
        margin = 5 * dp;
        cornerRadius = 5 * dp;
        previewPadding = 5 * dp;
        textPaint.setTextSize(12 * sp);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexTextSize(int size) { textPaint.setTextSize(size * sp); invalidate(); }

    public void setIndexBarColor(String color) { barColor = Color.parseColor(color); invalidate(); }

    public void setIndexBarTextColor(String color) { textColor = Color.parseColor(color); invalidate(); }

    public void setIndexBarCornerRadius(int radius) { cornerRadius = radius * dp; invalidate(); }

    /** Opacity of the bar, 0 (clear) to 1. */
    public void setIndexBarTransparentValue(float value) { alpha = value; invalidate(); }

    /** With true the section of the top row (or the one touched) is drawn in the highlight colour. */
    public void setIndexBarHighLateTextVisibility(boolean visible) { highlight = visible; invalidate(); }

    public void setIndexbarHighLateTextColor(String color) { highlightColor = Color.parseColor(color); invalidate(); }

    public void setIndexBarVisibility(boolean visible) { barVisible = visible; invalidate(); }

    public void setPreviewVisibility(boolean visible) { previewVisible = visible; invalidate(); }

    public void setPreviewPadding(int padding) { previewPadding = padding * dp; invalidate(); }

    public void setIndexbarWidth(float width) { barWidth = width * dp; invalidate(); }

    public void setIndexbarMargin(float margin) { this.margin = margin * dp; invalidate(); }

    public void setTypeface(Typeface typeface) { textPaint.setTypeface(typeface); invalidate(); }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(observer);
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        sections = null;
        super.setAdapter(adapter);
    }

    private String[] sections() {
        if (sections == null) {
            Object[] s = getAdapter() instanceof SectionIndexer ? ((SectionIndexer) getAdapter()).getSections() : null;
            sections = new String[s == null ? 0 : s.length];
            for (int i = 0; i < sections.length; i++) sections[i] = String.valueOf(s[i]);
        }
        return sections;
    }

    /** True when the bar is shown and the point lies on it; also places the bar. */
    private boolean onBar(float x, float y) {
        bar.set(getWidth() - margin - barWidth, margin, getWidth() - margin, getHeight() - margin);
        return barVisible && sections().length > 0 && bar.contains(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return e.getActionMasked() == MotionEvent.ACTION_DOWN && onBar(e.getX(), e.getY()) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN ? !onBar(e.getX(), e.getY()) : touched < 0) return super.onTouchEvent(e);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = -1;
        } else {
            int count = sections().length;
            touched = Math.max(0, Math.min(count - 1, (int) ((e.getY() - bar.top) / bar.height() * count)));
            int position = ((SectionIndexer) getAdapter()).getPositionForSection(touched);
            if (getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
            } else {
                scrollToPosition(position);
            }
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        onBar(0, 0);
        String[] s = sections();
        if (!barVisible || s.length == 0) return;
        paint.setColor(barColor);
        paint.setAlpha((int) (255 * alpha));
        canvas.drawRoundRect(bar, cornerRadius, cornerRadius, paint);
        int current = touched;
        if (current < 0 && getChildCount() > 0 && getChildAdapterPosition(getChildAt(0)) >= 0) {
            current = ((SectionIndexer) getAdapter()).getSectionForPosition(getChildAdapterPosition(getChildAt(0)));
        }
        float slot = bar.height() / s.length, baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        for (int i = 0; i < s.length; i++) {
            textPaint.setColor(highlight && i == current ? highlightColor : textColor);
            canvas.drawText(s[i], bar.centerX(), bar.top + slot * (i + 0.5f) + baseline, textPaint);
        }
        if (touched < 0 || !previewVisible) return;
        float size = textPaint.getTextSize();
        textPaint.setTextSize(size * 4);
        float half = (textPaint.descent() - textPaint.ascent()) / 2 + previewPadding;
        RectF preview = new RectF(getWidth() / 2f - half, getHeight() / 2f - half, getWidth() / 2f + half, getHeight() / 2f + half);
        canvas.drawRoundRect(preview, cornerRadius, cornerRadius, paint);
        textPaint.setColor(textColor);
        canvas.drawText(s[touched], getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        textPaint.setTextSize(size);
    }
}

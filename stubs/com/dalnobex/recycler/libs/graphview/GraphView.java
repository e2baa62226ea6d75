// Stand-in for the view of the graph view library that the list library bundles under libs.graphview
// (no registry serves it): shows a Graph's nodes as the adapter's item views, placed by the adapter's
// algorithm, with lines for the edges; reports taps on items and pans when the graph is larger than the view.
package com.dalnobex.recycler.libs.graphview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * Measures every item view at its wanted size (or, with UseMaxSize, all at the largest width and
 * height among them), lets the algorithm place the nodes, and sizes itself to the placed graph
 * within its measure specs. Edges are drawn as lines between node centres under the item views.
 * A tap on an item view raises the OnItemClickListener with the node's position; a drag pans.
 */
public class GraphView extends AdapterView<BaseGraphAdapter> {

    private BaseGraphAdapter adapter;
    private boolean useMaxSize;
    private boolean placed;
    private int contentWidth;
    private int contentHeight;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(2);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setUseMaxSize(boolean useMaxSize) {
        this.useMaxSize = useMaxSize;
        placed = false;
        requestLayout();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setLineThickness(int thickness) {
        linePaint.setStrokeWidth(thickness);
        invalidate();
    }

    @Override
    public BaseGraphAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(BaseGraphAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // items are not selectable
    }

    /** One child per node, reusing each position's old view where the adapter hands it back. */
    private void rebuild() {
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : params, true);
        }
        placed = false;
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxWidth = 0;
        int maxHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, free, free);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (useMaxSize) {
                child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
            }
            Node node = adapter.getNode(i);
            if (node.getWidth() != child.getMeasuredWidth() || node.getHeight() != child.getMeasuredHeight()) {
                node.setSize(child.getMeasuredWidth(), child.getMeasuredHeight());
                placed = false;
            }
        }
        if (!placed && count > 0) {
            place();
        }
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** Runs the algorithm and moves the graph so its top-left edge is at (0, 0). */
    private void place() {
        Graph graph = adapter.getGraph();
        if (adapter.getAlgorithm() != null) {
            adapter.getAlgorithm().run(graph);
        }
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
        for (Node node : graph.getNodes()) {
            minX = Math.min(minX, node.getX());
            minY = Math.min(minY, node.getY());
        }
        contentWidth = 0;
        contentHeight = 0;
        for (Node node : graph.getNodes()) {
            node.setPosition(node.getX() - minX, node.getY() - minY);
            contentWidth = Math.max(contentWidth, node.getX() + node.getWidth());
            contentHeight = Math.max(contentHeight, node.getY() + node.getHeight());
        }
        placed = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Node node = adapter.getNode(i);
            int x = getPaddingLeft() + node.getX();
            int y = getPaddingTop() + node.getY();
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (Edge edge : adapter.getGraph().getEdges()) {
            Node a = edge.getSource();
            Node b = edge.getDestination();
            canvas.drawLine(left + a.getX() + a.getWidth() / 2f, top + a.getY() + a.getHeight() / 2f,
                    left + b.getX() + b.getWidth() / 2f, top + b.getY() + b.getHeight() / 2f, linePaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !dragging) {
            float x = event.getX() + getScrollX();
            float y = event.getY() + getScrollY();
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                    performItemClick(child, i, adapter.getItemId(i));
                    break;
                }
            }
        }
        return true;
    }

    /** Follows a gesture; once it moves past the touch slop it pans within the placed graph. */
    private void track(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    int maxX = Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
                    int maxY = Math.max(0, contentHeight + getPaddingTop() + getPaddingBottom() - getHeight());
                    scrollTo(Math.max(0, Math.min(maxX, getScrollX() + (int) (lastX - x))),
                            Math.max(0, Math.min(maxY, getScrollY() + (int) (lastY - y))));
                    lastX = x;
                    lastY = y;
                }
                break;
        }
    }
}

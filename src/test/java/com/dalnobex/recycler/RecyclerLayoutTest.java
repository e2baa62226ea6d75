/*
 * Drives the list library under Robolectric through a ListModule, whose subs the library calls for
 * data and events. Each test builds a list with Builder or the designer and applies options. It
 * then calls show(), which runs ShowRecycler, puts the list on screen and forces a 480 x 800
 * layout. Assertions read the laid-out child views and the module's events list, whose entries
 * look like name[args]. setUp gives each test a fresh activity and module, so no list, field
 * change or event carries over between tests.
 */
package com.dalnobex.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.core.GraphNodeObject;
import com.dalnobex.recycler.core.GraphObject;
import com.dalnobex.recycler.core.RecyclerLayout;
import com.dalnobex.recycler.core.RecyclerType;
import com.dalnobex.recycler.core.TreeNode;
import com.dalnobex.recycler.enums.enums;
import com.dalnobex.recycler.libs.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;
import com.dalnobex.recycler.libs.discretescrollview.transform.Pivot;
import com.dalnobex.recycler.libs.fastindicator.views.FastScrollRecyclerView;
import com.dalnobex.recycler.libs.graphview.GraphView;
import com.dalnobex.recycler.libs.rippleeffect.RippleViewCreator;
import com.dalnobex.recycler.libs.swipedeletview.SwipeMenuLayout;
import com.dalnobex.recycler.libs.viewpagerlayoutmanager.ViewPagerLayoutManager;
import com.github.rubensousa.gravitysnaphelper.GravityPagerSnapHelper;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.time.Duration;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

/** The list library as a module uses it: build, options, ShowRecycler, events. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerLayoutTest {
    /**
     * Recreated for each test; one test replaces it mid-way to build a second list on the same
     * activity.
     */
    private ListModule m;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup(), so the activity is created with an AppCompat theme,
        // which AppCompatActivity needs.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        m = new ListModule(c.setup().get());
    }

    private RecyclerType build() {
        // The name "rl" matches the _rl_ prefix of the module's subs.
        return m.rl.Builder(m.ba, "rl");
    }

    /** ShowRecycler, then the list as the activity's content, laid out on 480 x 800 px. */
    private RecyclerView show() {
        m.rl.ShowRecycler();
        // The designer path has already placed the list on a page, so the list becomes the content
        // view only when it has no parent yet.
        if (m.rl.getObject().getParent() == null) m.activity.setContentView(m.rl.getObject());
        layout();
        // Lists that wrap their RecyclerView in other views, such as refresh or parallax layouts,
        // still return the inner one, because find searches the whole tree.
        return find(m.rl.getObject(), RecyclerView.class);
    }

    private void layout() {
        // Idling first runs posted work, such as adapter updates, before measuring; the idle after
        // the layout runs what the layout itself posts.
        idle(0);
        View root = m.activity.getWindow().getDecorView();
        // Exact specs fix the screen at 480 x 800 px, the size behind widths asserted later, such
        // as 240 for a half-span grid row.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first shown view of the type in the tree. */
    static <T> T find(View view, Class<T> type) {
        // Views that are not visible, and everything under them, are skipped.
        if (view.getVisibility() != View.VISIBLE) return null;
        // The search is depth first in child order, and a view is checked before its children.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(RecyclerView rv, int child) {
        // Returns the text of the first visible TextView inside the child at that layout index.
        return ((TextView) find(rv.getChildAt(child), TextView.class)).getText().toString();
    }

    /** A finger moving over the view from (x0, y0) to (x1, y1) in steps, then lifted. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        drag(view, x0, y0, x1, y1, 0);
    }

    /** The same after holding the finger down for holdMillis first. */
    private static void drag(View view, float x0, float y0, float x1, float y1, long holdMillis) {
        // The DOWN event is sent at once; the MOVE and UP events below take their times from t,
        // read after the hold.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Holding before moving lets a long press register first, which drag-to-move needs.
        idle(holdMillis);
        long t = SystemClock.uptimeMillis();
        for (int i = 1; i <= 10; i++) {
            // Each of the 10 steps is 16 ms apart and covers a tenth of the distance: a drag from
            // x 100 to 470 moves 37 px per step.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
        // One idle second lets fling, settle and dismiss animations finish before the assertions
        // run.
        idle(1000);
    }

    // The designer path, and ShowRecycler before a build

    /** Places the list on a page with the designer, from its properties (key, value, ...). */
    private BALayout designer(Object... keysAndValues) {
        BALayout page = new BALayout(m.activity);
        // The page is made the content view here, so show() later finds the list already attached.
        m.activity.setContentView(page);
        PanelWrapper base = new PanelWrapper();
        base.Initialize(m.ba, "");
        page.addView(base.getObject(), new BALayout.LayoutParams(0, 0, 480, 800));
        Map props = new Map();
        props.Initialize();
        // Rows come from module panels when layouttype is b4a; DefaultDividier true is what the
        // single item decoration checked below comes from.
        props.Put("layouttype", "b4a");
        props.Put("DefaultDividier", true);
        // The arguments are read as key, value pairs, and a later Put replaces the default above
        // for the same key.
        for (int i = 0; i < keysAndValues.length; i += 2) props.Put(keysAndValues[i], keysAndValues[i + 1]);
        // _initialize with the event name "rl" comes before DesignerCreateView, which reads the
        // properties and builds the list.
        m.rl._initialize(m.ba, null, "rl");
        m.rl.DesignerCreateView(base, new LabelWrapper(), props);
        return page;
    }

    @Test
    public void designerPropertiesBuildTheList() {
        BALayout page = designer("recyclertype", "NormalRecycler", "layoutmanager", "GridView", "SpanCount", 3);
        assertTrue(m.rl.IsInitialized());
        // The list takes the page's first child slot, ahead of the base panel.
        assertEquals(m.rl.getObject(), page.getChildAt(0));
        RecyclerView rv = show();
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(1, rv.getItemDecorationCount());
        assertEquals("Item 0", text(rv, 0));
    }

    @Test
    public void designerGraphAndPlainCarousel() {
        designer("recyclertype", "GraphView", "layoutmanager", "ListView");
        // Three graph nodes become three child views of the GraphView, as asserted next.
        m.rl.getPersianGraphView().GraphObject(graph()).FruchterAlgorithm();
        show();
        assertEquals(3, find(m.rl.getObject(), GraphView.class).getChildCount());
        // A new module with 150 px rows builds a second list on the same activity.
        m = new ListModule(m.activity);
        m.rowWidth = 150;
        designer("recyclertype", "NormalRecycler", "layoutmanager", "CarouselLayout", "circleLayout", false);
        RecyclerView rv = show();
        // With circleLayout false, every shown row is one of the first 10 of the 20 positions.
        for (int i = 0; i < rv.getChildCount(); i++) assertTrue(rv.getChildAdapterPosition(rv.getChildAt(i)) < 10);
    }

    @Test(expected = IllegalStateException.class)
    public void showBeforeBuildThrows() {
        // Builder is called without Build, so ShowRecycler has no list to show.
        m.rl.Builder(m.ba, "rl");
        m.rl.ShowRecycler();
    }

    // Rows from panels and from XML layouts; a missing sub gives the defaults

    @Test
    public void rowsComeFromPanels() {
        // A list with XML rows is built on another RecyclerLayout first, so the next build can
        // show the layout type is not inherited.
        new RecyclerLayout().Builder(m.ba, "xml").setLayoutType(enums.LayoutType.XML).ListView().Build();
        build().ListView().Build(); // B4A when not set, whatever the list before it had
        RecyclerView rv = show();
        // The 20 rows come from _rl_getitemcount.
        assertEquals(20, rv.getAdapter().getItemCount());
        assertEquals("Item 1", text(rv, 1));
        assertTrue(rv.getChildAt(0) instanceof BALayout);
        // View type 1 belongs to odd positions, so this entry shows a holder was created for an
        // odd row.
        assertTrue(m.events.contains("onCreateViewHolder[1]"));
    }

    @Test
    public void rowsComeFromXmlLayouts() {
        build().setLayoutType(enums.LayoutType.XML).ListView().Build();
        RecyclerView rv = show();
        // The XML row is itself a TextView, which ListModule.label relies on.
        assertTrue(rv.getChildAt(0) instanceof TextView);
        assertEquals("Item 0", text(rv, 0));
    }

    @Test
    public void missingSubsGiveTheDefaults() {
        // This module object has no subs, so every question the list asks falls back to a default.
        BA bare = new BA(m.activity, new Object(), null);
        RecyclerLayout rl = new RecyclerLayout();
        rl.Builder(bare, "rl").GridView(2).Build();
        rl.ShowRecycler();
        RecyclerView rv = find(rl.getObject(), RecyclerView.class);
        // With no subs the count is 0, a span is 1 and the view type is 0.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(1, ((GridLayoutManager) rv.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        assertEquals(0, rv.getAdapter().getItemViewType(0));
        rl.Builder(bare, "rl").setRecyclerType(enums.RecyclerType.FASTSCROLL).ListView().Build();
        rl.ShowRecycler();
        rv = find(rl.getObject(), RecyclerView.class);
        // With no subs the fast-scroll section name is empty.
        assertEquals("", ((FastScrollRecyclerView.SectionedAdapter) rv.getAdapter()).getSectionName(0));
    }

    @Test
    public void clicksAndLongClicksReachTheModule() {
        build().ListView().Build();
        RecyclerView rv = show();
        // The list starts at the top, so children 2 and 3 are adapter positions 2 and 3.
        find(rv.getChildAt(2), TextView.class).performClick();
        find(rv.getChildAt(3), TextView.class).performLongClick();
        assertTrue(m.events.contains("OnItemClick[2]"));
        assertTrue(m.events.contains("OnItemLongClick[3]"));
        // The count is lowered to 18 to match the two rows removed next.
        m.count = 18;
        m.rl.notifyItemRangeRemoved(0, 2); // the rows below keep their bind
        layout();
        // This holder was bound as position 2 before the removal; its click reporting 0 shows the
        // position is read at click time.
        find(rv.findViewHolderForAdapterPosition(0).itemView, TextView.class).performClick();
        assertEquals("OnItemClick[0]", m.events.get(m.events.size() - 1));
    }

    @Test
    public void notifyMethodsAskTheCountAgain() {
        build().ListView().Build();
        RecyclerView rv = show();
        // Each notify call reads the count again, so the count is set before the calls that should
        // see it.
        m.count = 22;
        m.rl.notifyItemInserted(0);
        m.rl.notifyItemAdded(0);
        assertEquals(22, rv.getAdapter().getItemCount());
        m.count = 19;
        m.rl.notifyItemRemoved(0);
        m.rl.notifyItemRangeRemoved(0, 2);
        m.rl.notifyItemChanged(0);
        m.rl.notifyItemMoved(0, 1);
        m.rl.notifyItemRangeChanged(0, 2);
        assertEquals(19, rv.getAdapter().getItemCount());
        m.count = 25;
        m.rl.notifyItemRangeInserted(0, 6);
        m.count = 5;
        m.rl.notifyDataSetChanged();
        layout();
        // After notifyDataSetChanged with a count of 5, only five rows are laid out.
        assertEquals(5, rv.getChildCount());
    }

    // Layout managers

    @Test
    public void listOptions() {
        build().ListView().Horizontal().ReverseLayout().StackFromEnd().Build();
        LinearLayoutManager lm = (LinearLayoutManager) show().getLayoutManager();
        assertEquals(RecyclerView.HORIZONTAL, lm.getOrientation());
        assertTrue(lm.getReverseLayout() && lm.getStackFromEnd());
        m.rowWidth = 100;
        build().ListView().Horizontal().RTL().Build();
        // In RTL the first 100 px row sits at the right edge: 480 - 100 = 380.
        assertEquals(380, show().getChildAt(0).getLeft());
    }

    @Test
    public void gridSpansComeFromTheModule() {
        build().GridView(2).Build();
        RecyclerView rv = show();
        // Position 0 spans both columns (480 px); position 1 takes one of two (240 px).
        assertEquals(480, rv.getChildAt(0).getWidth());
        assertEquals(240, rv.getChildAt(1).getWidth());
    }

    @Test
    public void staggeredGrid() {
        build().StaggeredGridView(3).withScrollListener().Build();
        RecyclerView rv = show();
        assertEquals(3, ((StaggeredGridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // Three spans share 480 px, so each row is 160 px wide.
        assertEquals(160, rv.getChildAt(0).getWidth());
        // This event comes without any scroll in the test, with dy 0 and both flags false.
        assertTrue(m.events.contains("onRecyclerScroll[0, false, false]"));
    }

    @Test
    public void flexbox() {
        build().FlexboxLayoutManager().Build();
        m.rl.getPersianFlexboxLayout().FlexDirection(1).FlexWrap(0);
        RecyclerView rv = show();
        // The direction set through getPersianFlexboxLayout after Build still reaches the layout
        // manager.
        assertEquals(1, ((FlexboxLayoutManager) rv.getLayoutManager()).getFlexDirection());
        assertTrue(rv.getChildCount() > 0);
    }

    @Test
    public void cardSwipedAway() {
        build().CardLayout().Build();
        m.rl.getPersianCardLayout().changealphainswiping();
        RecyclerView rv = show();
        // A horizontal drag from x 100 to 470 across the top card swipes it away.
        drag(rv, 100, 200, 470, 200);
        assertTrue(m.events.contains("onCardSwiped[0]"));
    }

    @Test
    public void fanSelectsAndDeselects() {
        build().FanLayoutManager().Build();
        m.rl.getPersianFanLayoutManager().withFanRadius().withViewWidthDp(100f).withViewHeightDp(150f).withAngleItemBounce(5f);
        RecyclerView rv = show();
        // The 100 dp width comes out as 100 px, as asserted here.
        assertEquals(100, rv.getChildAt(0).getWidth());
        View label = find(rv.getChildAt(0), TextView.class);
        // After two clicks on its label, the first row stands 30 px higher and the module has the
        // click; deselectFanItem brings it back to 0.
        label.performClick();
        label.performClick();
        layout();
        assertEquals(-30f, rv.getChildAt(0).getTranslationY(), 0.01f);
        assertTrue(m.events.contains("OnItemClick[0]"));
        m.rl.deselectFanItem();
        layout();
        assertEquals(0f, rv.getChildAt(0).getTranslationY(), 0.01f);
    }

    @Test
    public void vegaShrinksTheTopRow() {
        build().VegaLayoutManager().Build();
        RecyclerView rv = show();
        // A 30 px scroll starts moving the top row away, and its alpha drops below 1.
        rv.scrollBy(0, 30);
        assertTrue(rv.getChildAt(0).getAlpha() < 1f);
    }

    @Test
    public void turnRotatesTheRows() {
        build().TurnLayoutManager().Build();
        m.rl.getPersianTurnLayout().withRotate().withRadius(600).withPeekDistance(100).withGravity(RecyclerLayout.GRAVITY_END);
        RecyclerView rv = show();
        // The fourth row is already turned after the first layout, with no scrolling.
        assertTrue(rv.getChildAt(3).getRotation() != 0f);
    }

    @Test
    public void ladderScalesTheSteps() {
        build().LadderLayoutManager().Build();
        m.rl.getPersianLaddreLayout().withScale(0.7f).withChildPeekSize(30).withMaxItemLayoutCount(4).withVanishOffset(0.2f);
        RecyclerView rv = show();
        // After 600 px of scrolling, the smallest scale in view is below 0.8.
        rv.scrollBy(0, 600);
        assertTrue(least(rv, View::getScaleX) < 0.8f);
    }

    @Test
    public void stackScalesTheCardsBehind() {
        build().StackLayoutManager().Build();
        m.rl.getPersianStackLayoutManager().withmaxStackCount(3).withspace(20).withsecondaryScale(0.5f);
        RecyclerView rv = show();
        float smallest = 1f;
        for (int i = 0; i < rv.getChildCount(); i++) smallest = Math.min(smallest, rv.getChildAt(i).getScaleX());
        // The smallest card scale must fall within 0.2 of the secondary scale 0.5.
        assertEquals(0.5f, smallest, 0.2f);
    }

    @Test
    public void pickerReportsTheCentredRow() {
        // Narrow 100 px rows let several fit across the screen.
        m.rowWidth = 100;
        build().PickerLayoutManager().Build();
        m.rl.getPersianPickerLayoutManager().withScaleDownBy(0.5f).withScaleDownDistance(0.8f).withChangeAlpha();
        RecyclerView rv = show();
        rv.smoothScrollBy(200, 0);
        // Two seconds let the smooth scroll and its settling finish before the events are read.
        idle(2000);
        assertTrue(m.events.contains("onPickerselectedView[Item 4]"));
    }

    /** A view-pager manager picked by the setter, with the move speed every builder takes. */
    private RecyclerView viewPager(java.util.function.Consumer<com.dalnobex.recycler.core.PersianViewPagerLayoutManager> pick) {
        // Each view-pager test uses 150 px rows with 20 px spacing and move speed 2.
        m.rowWidth = 150;
        build().ViewPagerLayoutManager().Build();
        pick.accept(m.rl.getPersianViewPagerLayoutManager().withMoveSpeed(2f).withItemSpace(20));
        RecyclerView rv = show();
        // A 40 px scroll takes the rows off their rest positions, where the transforms show.
        rv.scrollBy(40, 0);
        return rv;
    }

    private static float least(RecyclerView rv, java.util.function.ToDoubleFunction<View> f) {
        // Takes the minimum of f over all children. Passing minus an absolute value turns the
        // check that some row is rotated into a check that least < 0.
        double least = Double.MAX_VALUE;
        for (int i = 0; i < rv.getChildCount(); i++) least = Math.min(least, f.applyAsDouble(rv.getChildAt(i)));
        return (float) least;
    }

    @Test
    public void viewPagerCircle() {
        // A result below 0 means at least one row has a non-zero rotation.
        assertTrue(least(viewPager(o -> o.CircleLayoutManager().withRadius(300)), v -> -Math.abs(v.getRotation())) < 0);
    }

    @Test
    public void viewPagerCircleScale() {
        // A scale below 1.5 means some row off the centre is drawn smaller than the centre row.
        assertTrue(least(viewPager(o -> o.CircleScaleLayoutManager().withCenterScale(1.5f)), View::getScaleX) < 1.5f);
    }

    @Test
    public void viewPagerCarousel() {
        assertTrue(least(viewPager(o -> o.CarouselLayoutManager().withMinScale(0.5f)), View::getScaleX) < 1f);
    }

    @Test
    public void viewPagerGallery() {
        assertTrue(least(viewPager(o -> o.GalleryLayoutManager().withAngle(30f)), v -> -Math.abs(v.getRotationY())) < 0);
    }

    @Test
    public void viewPagerRotate() {
        assertTrue(least(viewPager(o -> o.RotateLayoutManager().withAngle(90f)), v -> -Math.abs(v.getRotation())) < 0);
    }

    @Test
    public void viewPagerScale() {
        // An alpha below 1 means rows away from the centre fade.
        assertTrue(least(viewPager(o -> o.ScaleLayoutManager().withMinScale(0.6f).withMinAlpha(0.3f)), View::getAlpha) < 1f);
    }

    @Test
    public void carouselZoomsTheSideItems() {
        m.rowWidth = 150;
        build().Horizontal().CarouselLayout().Build();
        m.rl.getPersianCarousel().ZoomEffect().SsrollCenter();
        // A scale below 1 means the side items are drawn smaller.
        assertTrue(least(show(), View::getScaleX) < 1f);
    }

    // Recycler types

    @Test
    public void fastScrollSectionsComeFromTheModule() {
        build().setRecyclerType(enums.RecyclerType.FASTSCROLL).ListView().Build();
        // The thumb, popup and scrollbar options are chained after Build, on the list already
        // built.
        m.rl.FastScroll().ThumbColor(0xFFFF0000).PopupBgColor(0xFF00FF00).AutoHideEnabled(false).showScrollbar();
        RecyclerView rv = show();
        assertTrue(rv instanceof FastScrollRecyclerView);
        // Position 5 gets 'A' + 5 / 4 = "B" from _rl_getsectionname.
        assertEquals("B", ((FastScrollRecyclerView.SectionedAdapter) rv.getAdapter()).getSectionName(5));
    }

    @Test
    public void indexBarSectionsComeFromTheModule() {
        build().setRecyclerType(enums.RecyclerType.INDEXRECYCLER).ListView().Build();
        m.rl.getPersianIndexRecycler().IndexBarColor("#333333").IndexTextSize(12).IndexbarWidth(24);
        RecyclerView rv = show();
        SectionIndexer index = (SectionIndexer) rv.getAdapter();
        // Positions 0–19 give letters four at a time, "A" through "E".
        assertEquals("[A, B, C, D, E]", java.util.Arrays.toString(index.getSections()));
        // Section "C" starts at position 2 × 4 = 8.
        assertEquals(8, index.getPositionForSection(2));
        assertTrue(rv instanceof IndexFastScrollRecyclerView);
    }

    @Test
    public void discreteScrollReportsTheCurrentItem() {
        m.rowWidth = 150;
        build().setRecyclerType(enums.RecyclerType.DiscreteScrollView).Horizontal().Build();
        m.rl.getPersianDiscreteScrollView().ItemTransformer().minscal(0.5f).pivot_X(Pivot.X.CENTER);
        RecyclerView rv = show();
        m.rl.smoothscrollToPosition(2);
        idle(2000);
        layout();
        // Scrolling to position 2 makes the module receive onCurrentItemChanged[2], and the side
        // items are scaled down.
        assertTrue(m.events.contains("onCurrentItemChanged[2]"));
        assertTrue(least(rv, View::getScaleX) < 1f);
    }

    @Test
    public void autoPlayMovesOnUntilPaused() {
        m.rowWidth = 150;
        // Auto play moves right every 1000 ms over a view-pager layout manager.
        build().setRecyclerType(enums.RecyclerType.AoutoPlay).AutoPlay(RecyclerLayout.AutoPlay_RIGHT, 1000).ViewPagerLayoutManager().Build();
        m.rl.getPersianViewPagerLayoutManager().ScaleLayoutManager();
        RecyclerView rv = show();
        ViewPagerLayoutManager lm = (ViewPagerLayoutManager) rv.getLayoutManager();
        m.rl.startAutoPlay();
        idle(2500);
        // 2500 ms covers two 1000 ms ticks, moving from position 0 to 2.
        assertEquals(2, lm.getCurrentPosition());
        m.rl.pauseAutoPlay();
        idle(2500);
        // While paused, another 2500 ms leaves the position at 2.
        assertEquals(2, lm.getCurrentPosition());
    }

    @Test
    public void treeRowsCollapseOnClick() {
        build().setRecyclerType(enums.RecyclerType.TreeView).ListView().Build();
        m.rl.ShowRecycler();
        // ShowRecycler runs before SetupNodeList here, and the nodes then fill the adapter.
        m.rl.SetupNodeList(tree());
        RecyclerView rv = show();
        // The rows are root, child 0, child 1 and other, so position 2 is "child 1".
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("child 1", text(rv, 2));
        rv.getChildAt(0).performClick();
        // Clicking root hides its two children: 4 - 2 = 2 rows.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(m.events.contains("OnItemClick[0]"));
    }

    @Test
    public void graphPlacesNodesAndReportsClicks() {
        build().setRecyclerType(enums.RecyclerType.GraphView).setLayoutType(enums.LayoutType.XML)
                .layoutname("select_dialog_item_material").Build();
        // The tree layout takes four numbers, and the edges are drawn 3 px thick in the given
        // colour.
        m.rl.getPersianGraphView().GraphObject(graph()).BuchheimWalkerAlgorithm(20, 40, 20, 1).LineColor(0xFF000000).LineThickness(3);
        show();
        GraphView view = find(m.rl.getObject(), GraphView.class);
        assertEquals(3, view.getChildCount());
        View root = view.getChildAt(0), leaf = view.getChildAt(1);
        // The leaf is laid out fully below the root.
        assertTrue(leaf.getTop() > root.getBottom());
        view.performItemClick(leaf, 1, 1);
        assertTrue(m.events.contains("onGraphItemClick[node 1, 1]"));
        // Switching to the Fruchterman layout and showing again moves the nodes.
        m.rl.getPersianGraphView().FruchterAlgorithm();
        show();
        java.util.Set<String> places = new java.util.HashSet<>();
        for (int i = 0; i < 3; i++) places.add(view.getChildAt(i).getLeft() + "," + view.getChildAt(i).getTop());
        // Three distinct "left,top" strings mean no two nodes share a position.
        assertEquals(3, places.size());
    }

    /** node 0 with the children node 1 and node 2. */
    private static GraphObject graph() {
        GraphObject graph = new GraphObject();
        graph.Initialize();
        GraphNodeObject[] nodes = new GraphNodeObject[3];
        for (int i = 0; i < 3; i++) {
            nodes[i] = new GraphNodeObject();
            nodes[i].Initialize("node " + i);
        }
        graph.AddEdge(nodes[0], nodes[1]);
        graph.AddEdge(nodes[0], nodes[2]);
        return graph;
    }

    /**
     * Returns root, with children child 0 and child 1, and then other as a list of raw node
     * objects.
     */
    private static List tree() {
        TreeNode root = new TreeNode(), other = new TreeNode();
        root.Initialize("root");
        other.Initialize("other");
        for (int i = 0; i < 2; i++) {
            TreeNode child = new TreeNode();
            child.Initialize("child " + i);
            root.AddChild(child);
        }
        List roots = new List();
        roots.Initialize();
        roots.Add(root.getObject());
        roots.Add(other.getObject());
        return roots;
    }

    @Test
    public void swipeToDismissAndDragToMove() {
        build().ListView().Swipeble().Movable().Build();
        RecyclerView rv = show();
        // With 60 px rows, y = 90 lies in row 1, so the horizontal drag swipes that row.
        drag(rv, 50, 90, 470, 90);
        assertTrue(m.events.contains("onSwiped[1]"));
        // y = 330 lies in row 5 (300–360); the 700 ms hold starts the drag before the finger moves
        // down.
        drag(rv, 50, 330, 50, 460, 700);
        assertTrue(m.events.contains("onMoved[5, 6]"));
    }

    @Test
    public void swipeMenuRows() {
        // Rows become SwipeMenuLayouts, and their two panels are labelled on first bind.
        m.swipe = true;
        build().ListView().SwipeLayout().Build();
        RecyclerView rv = show();
        ViewGroup row = (ViewGroup) rv.getChildAt(0);
        assertTrue(row instanceof SwipeMenuLayout);
        // The first child's label gives OnItemClick and the second's gives OnContentClick, both
        // for row 0.
        find(row.getChildAt(0), TextView.class).performClick();
        find(row.getChildAt(1), TextView.class).performClick();
        assertTrue(m.events.containsAll(java.util.Arrays.asList("OnItemClick[0]", "OnContentClick[0]")));
        int[] removed = new int[1];
        // Adds up the row counts reported to adapter observers as removed.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removed[0] += count;
            }
        });
        m.count = 19;
        m.rl.notifyItemRemoved(0);
        // notifyItemRemoved(0) reports exactly one removed row.
        assertEquals(1, removed[0]);
        layout();
        // The count is lowered by two to match the range removed next.
        m.count = 17;
        m.rl.notifyItemRangeRemoved(0, 2); // the rows below keep their bind
        layout();
        find(((ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView).getChildAt(0), TextView.class).performClick();
        assertEquals("OnItemClick[0]", m.events.get(m.events.size() - 1));
    }

    @Test
    public void pullToRefresh() throws Exception {
        build().ListView().refreshlayout().Build();
        m.rl.getPersianRefreshLayout().colorSchemeColors(new int[]{0xFFFF0000}).DistanceToTriggerSync(100);
        show();
        // A pull from y 30 to 600 goes well past the 100 px trigger distance and starts
        // refreshing.
        drag(m.rl.getObject(), 240, 30, 240, 600);
        SwipeRefreshLayout refresh = m.rl.getObject().findViewById(R.id.pullrefresh);
        assertTrue(refresh.isRefreshing());
        // Robolectric runs the spinner's settle animation but not View.onAnimationEnd, where the
        // refresh layout reports the refresh (its second child is the spinner)
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(refresh.getChildAt(1));
        idle(0);
        assertTrue(m.events.contains("onRefresh[]"));
        m.rl.setRefreshing(false);
        // setRefreshing(false) from the module stops the spinner.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void parallaxHeader() {
        build().ListView().withParalax().Build();
        // The title, buttons, scrim timing, header image and scrim colour are all set after Build.
        m.rl.getPersianParallx().title("Ringtones").floatButtonEnable().backButtonEnable()
                .scrimAnimationDuration(300).parallaxImage("album_ic_back_white").contentScrimColor(0xFF3F51B5);
        show();
        View root = m.rl.getObject();
        assertEquals("Ringtones", find(root, CollapsingToolbarLayout.class).getTitle().toString());
        // The header image named above becomes the background of the parallax header view.
        assertNotNull(root.findViewById(R.id.parallax_header).getBackground());
        find(root, FloatingActionButton.class).performClick();
        find(root, ImageButton.class).performClick();
        // The FAB is clicked before the back button, so the last two events are "fab" then "back".
        assertEquals("[onParallaxItemClick[fab], onParallaxItemClick[back]]", m.events.subList(m.events.size() - 2, m.events.size()).toString());
    }

    @Test
    public void entranceAnimations() {
        build().ListView().Build();
        m.rl.getRecyclerAnimator().SlideAnimationAdapter().ScaleItemAnimation().removeduration(120).duration(300);
        RecyclerView rv = show();
        // The list's adapter is wrapped in the slide-in adapter, and the scale animator handles
        // item changes.
        assertTrue(rv.getAdapter() instanceof SlideInBottomAnimationAdapter);
        assertTrue(rv.getItemAnimator() instanceof ScaleInAnimator);
        // The remove duration of 120 reaches the item animator, separate from the general duration
        // of 300.
        assertEquals(120, rv.getItemAnimator().getRemoveDuration());
        assertTrue(rv.getChildCount() > 0);
    }

    @Test
    public void snapDividerScrollBarAndScrollEvents() {
        build().ListView().LinearSnap().DefaultDividier(RecyclerLayout.Oriantation_Vertical)
                .ScrollBar(true, RecyclerLayout.SCROLLBAR_POSITION_LEFT).ScrollBarColor(0xFFFF0000)
                .ScrollBarFadeDuration(500).withScrollListener().Build();
        RecyclerView rv = show();
        assertTrue(rv.getOnFlingListener() instanceof LinearSnapHelper);
        assertEquals(1, rv.getItemDecorationCount());
        assertTrue(rv.isVerticalScrollBarEnabled());
        assertEquals(View.SCROLLBAR_POSITION_LEFT, rv.getVerticalScrollbarPosition());
        rv.scrollBy(0, 100);
        idle(0);
        // A 100 px scroll is reported with dy 100 and both flags false.
        assertTrue(m.events.contains("onRecyclerScroll[100, false, false]"));
        m.rl.scrollToPosition(19);
        m.rl.setPadding(5, 6, 7, 8);
        layout();
        // setPadding takes left, top, right and bottom, so the top is 6.
        assertEquals(6, rv.getPaddingTop());
        // scrollToPosition(19) brings the last of the 20 rows into view.
        assertEquals(19, ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition());
    }

    @Test
    public void gravityPagerSnap() {
        build().ListView().GravityPagerSnap(RecyclerLayout.GRAVITY_START, true).Build();
        RecyclerView rv = show();
        // The second GravityPagerSnap argument turns on snapping to the last item.
        assertTrue(((GravityPagerSnapHelper) rv.getOnFlingListener()).getSnapLastItem());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rippleRows() {
        build().ListView().RippleView().Build();
        m.rl.getPersianRipleAdapter().setColor(0xFF00FF00).setDuration(200);
        RecyclerView rv = show();
        View row = rv.getChildAt(0);
        assertTrue(row instanceof RippleViewCreator);
        // Touching down at (240, 30) starts the ripple at that point.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 30, 0));
        Bitmap shot = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(shot));
        assertEquals(0xFF00FF00, shot.getPixel(240, 30)); // the module's colour, drawn over the row
        find(rv.getChildAt(1), TextView.class).performClick();
        assertTrue(m.events.contains("OnItemClick[1]"));
        m.count = 21;
        // A row is added at the end after the count goes up to 21.
        m.rl.notifyItemInserted(20);
        assertEquals(21, rv.getAdapter().getItemCount());
    }

    @Test
    public void sectionMethods() {
        build().StickyHeader().Build();
        RecyclerView rv = show();
        // 3 sections × (1 header + 3 items) = 12 rows.
        assertEquals(12, rv.getAdapter().getItemCount());
        assertEquals("Section 0", text(rv, 0));
        m.rl.SetSectionIsCollapsed(0);
        // Collapsing section 0 hides its 3 items, leaving 9.
        assertEquals(9, rv.getAdapter().getItemCount());
        m.sections = 4;
        m.rl.notifySectionInserted(3);
        // With 4 sections and section 0 still collapsed: 1 + 3 × 4 = 13.
        assertEquals(13, rv.getAdapter().getItemCount());
        m.sections = 3;
        m.rl.notifySectionRemoved(3);
        // The second call on section 0 brings its items back, so the total returns to 12 and row 1
        // reads "Item 0.0".
        m.rl.SetSectionIsCollapsed(0);
        m.rl.notifySectionItemChanged(1, 0);
        layout();
        assertEquals(12, rv.getAdapter().getItemCount());
        assertEquals("Item 0.0", text(rv, 1));
    }

    @Test
    public void treeNodeMethods() {
        build().setRecyclerType(enums.RecyclerType.TreeView).ListView().Build();
        m.rl.ShowRecycler();
        m.rl.SetupNodeList(tree());
        // Position 2 is "child 1", because root's two children follow it.
        TreeNode child = m.rl.GetNodeItem(2);
        assertEquals("child 1", child.getContent());
        TreeNode root = m.rl.GetParentNode(child);
        assertEquals("root", root.getContent());
        m.rl.SetNodeisCollapsed(root, true);
        assertTrue(m.rl.isNodeCollapsed(root));
        // Once root is collapsed, position 1 is "other".
        assertEquals("other", m.rl.GetNodeItem(1).getContent());
        m.rl.SetCollapsable(false);
        assertFalse(m.rl.isCollapsable());
        m.rl.notifyDataSetChanged();
        RecyclerView rv = show();
        // With collapsing turned off, clicking the collapsed root leaves 2 rows.
        rv.getChildAt(0).performClick();
        assertEquals(2, rv.getAdapter().getItemCount());
    }
}

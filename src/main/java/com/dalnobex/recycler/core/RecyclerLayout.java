/*
 * Wraps a RecyclerView as a B4A custom view. Items, counts, span sizes and section shapes all come
 * from B4A event subs, named by the lower-cased event prefix plus a fixed suffix. A build has
 * three steps. Builder or _initialize resets the state. InnerInitialize then reads a Map of option
 * keys, which the designer path fills from its properties: it inflates the root layout, picks the
 * list view for the recycler type, sets a first layout manager, touch helper, snap helper,
 * dividers and scrollbars, and makes the root view the wrapped object. Callers then fill the
 * option holders returned by the getters, and ShowRecycler reads them to finish the chosen layout
 * and attach the adapter selected by the flags.
 */
package com.dalnobex.recycler.core;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.CustomViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalnobex.recycler.R;
import com.dalnobex.recycler.adapter.BaseSectionigAdapter;
import com.dalnobex.recycler.adapter.FastscrollAdapter;
import com.dalnobex.recycler.adapter.FaststIndicatorAdapter;
import com.dalnobex.recycler.adapter.GraphAdapter;
import com.dalnobex.recycler.adapter.RecyclerAdapter;
import com.dalnobex.recycler.adapter.RippelRecyclerAdapter;
import com.dalnobex.recycler.adapter.SwipeAdapter;
import com.dalnobex.recycler.adapter.TreeB4AAdapter;
import com.dalnobex.recycler.adapter.TreeXMLAdapter;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.ScaleInAnimator;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import com.dalnobex.recycler.constant.Constant;
import com.dalnobex.recycler.enums.enums;
import com.dalnobex.recycler.libs.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;
import com.dalnobex.recycler.libs.cardlayoutmanager.CardLayoutManager;
import com.dalnobex.recycler.libs.cardlayoutmanager.CardSnapHelper;
import com.dalnobex.recycler.libs.cardlayoutmanager.OnCardSwipeListener;
import com.dalnobex.recycler.libs.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.dalnobex.recycler.libs.carousellayoutmanager.CenterScrollListener;
import com.dalnobex.recycler.libs.discretescrollview.DSVOrientation;
import com.dalnobex.recycler.libs.discretescrollview.DiscreteScrollView;
import com.dalnobex.recycler.libs.discretescrollview.transform.Pivot;
import com.dalnobex.recycler.libs.discretescrollview.transform.ScaleTransformer;
import com.dalnobex.recycler.libs.fanlayoutmanager.FanLayoutManager;
import com.dalnobex.recycler.libs.fanlayoutmanager.FanLayoutManagerSettings;
import com.dalnobex.recycler.libs.fanlayoutmanager.callbacks.FanChildDrawingOrderCallback;
import com.dalnobex.recycler.libs.fastindicator.views.FastScrollRecyclerView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dalnobex.recycler.libs.graphview.BaseGraphAdapter;
import com.dalnobex.recycler.libs.graphview.GraphView;
import com.dalnobex.recycler.libs.graphview.energy.FruchtermanReingoldAlgorithm;
import com.dalnobex.recycler.libs.graphview.tree.BuchheimWalkerAlgorithm;
import com.dalnobex.recycler.libs.graphview.tree.BuchheimWalkerConfiguration;
import com.dalnobex.recycler.libs.ladderlayoutmanager.LadderLayoutManager;
import com.dalnobex.recycler.libs.ladderlayoutmanager.LadderSimpleSnapHelper;
import com.dalnobex.recycler.libs.ladderlayoutmanager.VerticalChildDecorateHelper;
import com.dalnobex.recycler.libs.pickerlayoutmanager.PickerLayoutManager;
import com.github.rubensousa.gravitysnaphelper.GravityPagerSnapHelper;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.dalnobex.recycler.libs.stacklayoutmanager.Align;
import com.dalnobex.recycler.libs.stacklayoutmanager.Config;
import com.dalnobex.recycler.libs.stacklayoutmanager.StackLayoutManager;
import com.dalnobex.recycler.libs.stickyheder.StickyHeaderLayoutManager;
import com.dalnobex.recycler.libs.treerecyclerview.BaseNode;
import com.dalnobex.recycler.libs.turnlayoutmanager.TurnLayoutManager;
import com.dalnobex.recycler.libs.vegalayoutmanager.VegaLayoutManager;
import com.dalnobex.recycler.libs.viewpagerlayoutmanager.AutoPlayRecyclerView;
import com.dalnobex.recycler.libs.viewpagerlayoutmanager.CenterSnapHelper;
import com.dalnobex.recycler.listener.Listeners;
import com.dalnobex.recycler.utils.EventsClass;
import com.dalnobex.recycler.utils.Getid;
import com.dalnobex.recycler.views.CustomScrollBarRecyclerView;

import java.net.URL;
import java.util.ArrayList;

/**
 * The wrapped object is the inflated root view, which can be a parallax, refresh or plain
 * container, not the list itself. This is why size, padding and scrolling methods reach the list
 * through getMyRecyclerView, and why events that need a sender use getObject, the root.
 */
@BA.ShortName("PersianRecyclerLayout")
@BA.Version(4.0f)
@BA.ActivityObject
public class RecyclerLayout extends ViewWrapper<View> implements Common.DesignerCustomView {

    /**
     * Values handed to AutoPlayRecyclerView.setDirection through the Direction key of the build
     * map; without that key InnerInitialize uses AutoPlay_RIGHT.
     */
    public static final int AutoPlay_LEFT = 1;
    public static final int AutoPlay_RIGHT = 2;
    /**
     * Stored under DividierOriantation and passed unchanged to DividerItemDecoration, which
     * accepts only these two values.
     */
    public static final int Oriantation_Horizontal = 0;
    public static final int Oriantation_Vertical = 1;
    /**
     * Passed through the SCROLLBAR_POSITION key to setVerticalScrollbarPosition; 0, 1 and 2 are
     * the values View uses for default, left and right.
     */
    public static final int SCROLLBAR_POSITION_DEFAULT = 0;
    public static final int SCROLLBAR_POSITION_LEFT = 1;
    public static final int SCROLLBAR_POSITION_RIGHT = 2;
    /**
     * Re-exported android Gravity values so B4A code can fill gravity options, such as snap
     * gravity, title gravity or the floating button anchor, without importing Gravity.
     */
    public static final int GRAVITY_TOP = Gravity.TOP;
    public static final int GRAVITY_BOTTOM = Gravity.BOTTOM;
    public static final int GRAVITY_START = Gravity.START;
    public static final int GRAVITY_END = Gravity.END;
    /**
     * The layout type of this list's last build, which the tree and node methods below also use.
     */
    private enums.LayoutType layoutType = enums.LayoutType.B4A;
    /**
     * Created only in ShowRecycler when the sticky-header flag is set. Every section notify method
     * dereferences it, so those methods need a sticky-header build.
     */
    private BaseSectionigAdapter baseSectionigAdapter;
    /**
     * Set from the presence of the Horizontal key; it selects horizontal orientation for the
     * RecyclerView and DiscreteScrollView managers.
     */
    private boolean Horizontal = false;
    private boolean isParalax;
    private boolean isdiscrete;
    private TreeXMLAdapter treeXMLAdapter;
    /**
     * Selects which view id in the inflated layout becomes recyclerView, and which adapter class
     * ShowRecycler creates.
     */
    private enums.RecyclerType recyclerType = enums.RecyclerType.NormalRecycler;
    private boolean isrefreshlayout;
    /**
     * Passed to every list adapter constructor. No method here assigns it, so the adapters receive
     * true.
     */
    private boolean Clickable = true;
    private PersianLaddreLayout persianLaddreLayout;
    private PersianStackLayoutManager persianStackLayoutManager;
    private PersianPickerLayoutManager persianPickerLayoutManager;
    private PersianViewPagerLayoutManager pviewPagerLayoutManager;
    private PersianParallx persianParallx;
    private PersianTreeView persianTreeView;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    /**
     * Like layoutType, set by this list's last InnerInitialize, and passed to the XML tree adapter.
     */
    private boolean isRtl;
    private SwipeAdapter swipeAdapter;
    private String layoutname;
    private com.dalnobex.recycler.libs.carousellayoutmanager.CarouselLayoutManager carouselLayoutManager;
    private boolean ismovable;
    private boolean isswipable;
    private PersianTurnLayout persianTurnLayout;
    private PersianRipleAdapter persianRipleAdapter;
    private boolean iscardlayout;
    private PersianFlexboxLayout persianFlexboxLayout;
    private PersianCardLayout persianCardLayout;
    /**
     * Returned by IsInitialized and checked by ShowRecycler. Builder and _initialize clear it, and
     * only a map holding the Builded key sets it again.
     */
    private boolean Builded;
    private boolean isswipelayout;
    /**
     * Only found when the refresh option is built, so setRefreshing depends on such a build.
     */
    private SwipeRefreshLayout pullRefreshLayout;
    /**
     * The inflated container that becomes the wrapped object; SetWith and SetHeight resize it
     * together with the list.
     */
    private View rootView;
    private RecyclerAnimator recyclerAnimator;
    private PersianFastScroll persianFastScroll;
    private TreeB4AAdapter treeB4AAdapter;
    private PersianFanLayoutManager persianFanLayoutManager;
    private boolean issteackyheder;
    private PersianIndexRecycler persianIndexRecycler;
    private boolean istree;
    /**
     * Built only for the normal, discrete, auto-play, fast-scroll and index recycler types; it
     * stays null for tree and graph builds.
     */
    private RecyclerAdapter Adapter;
    private GraphView graphView;
    private PersianGraphView persianGraphView;
    private boolean isgraph;
    private PersianCarousel persianCarousel;
    private boolean iscaousel;
    private boolean isflexbox;
    private boolean isfanlayout;
    private PersianDiscreteScrollView persianDiscreteScrollView;
    @BA.Hide
    private CustomScrollBarRecyclerView recyclerView;
    private String EventName;
    @BA.Hide
    private BA ba;
    private boolean isviewpager;
    private PersianRefreshLayout persianRefreshLayout;
    private PanelWrapper BackPanel;
    private boolean isRiple;
    private RippelRecyclerAdapter rippelAdapter;
    private ViewUtilsWrapper viewUtilsWrapper;
    private boolean isladderlayout;
    private boolean isstacklayout;
    private boolean ispickerlayout;
    private boolean isturnlayout;
    /**
     * Only stored and returned through getAdapterPosition and setAdapterPosition; nothing else
     * here reads it.
     */
    private int AdapterPosition;

    /**
     * BackPanel is created here and not in initialize, because initialize calls Initialize on it
     * again for every build.
     */
    public RecyclerLayout() {
        this.BackPanel = new PanelWrapper();
    }

    /**
     * Same reset as _initialize, then returns a RecyclerType built around this object. Nothing is
     * inflated here, so IsInitialized reports false until InnerInitialize receives the Builded
     * key.
     */
    public RecyclerType Builder(BA ba, String EventName) {
        Horizontal = false;
        Builded = false;
        initialize(ba, EventName);
        return new RecyclerType(this);
    }

    /**
     * Focus is requested on the inner list view rather than the wrapped root view. The result is
     * whether that view accepted the request.
     */
    @Override
    @BA.Hide
    public boolean RequestFocus() {
        getMyRecyclerView().requestFocus();
        return getMyRecyclerView().requestFocus();
    }

    /**
     * Turns the designer's string and boolean properties into the option keys InnerInitialize
     * reads. Boolean options are put only when true, because InnerInitialize checks them with
     * ContainsKey and never reads their values. Builded is put so that ShowRecycler may run, and
     * the base panel is then replaced by the inflated root view.
     */
    @Override
    public void DesignerCreateView(PanelWrapper base, LabelWrapper lw,
                                   Map props) {
        Map newProps = new Map();
        newProps.Initialize();

        // If the property is missing or not a String, the catch keeps NormalRecycler. An
        // unrecognised name also leaves recytype at NormalRecycler.
        String recyclertype = "NormalRecycler";
        try {
            recyclertype = (String) props.Get(Constant.recyclertype);
        } catch (Exception ignored) {
            BA.Log(ignored.getMessage());
        }
        enums.RecyclerType recytype = enums.RecyclerType.NormalRecycler;
        switch (recyclertype) {
            case "NormalRecycler":
                recytype = enums.RecyclerType.NormalRecycler;
                break;
            case "FastScrollRecycler":
                recytype = enums.RecyclerType.FASTSCROLL;
                break;
            case "IndexRecycler":
                recytype = enums.RecyclerType.INDEXRECYCLER;
                break;
            case "DiscreteScrollView":
                recytype = enums.RecyclerType.DiscreteScrollView;
                break;
            case "AutoPlay":
                recytype = enums.RecyclerType.AoutoPlay;
                break;
            case "TreeView":
                recytype = enums.RecyclerType.TreeView;
                break;
            case "GraphView":
                recytype = enums.RecyclerType.GraphView;
                break;
        }

        // The enum itself is stored, and InnerInitialize casts it back to enums.RecyclerType.
        newProps.Put(Constant.recyclertype, recytype);

        String layouttype = "b4a";
        try {
            layouttype = (String) props.Get(Constant.layouttype);
        } catch (Exception ignored) {
            BA.Log(ignored.getMessage());
        }
        // Any layout type other than xml resolves to B4A.
        enums.LayoutType layouttyp = enums.LayoutType.B4A;
        switch (layouttype) {
            case "b4a":
                layouttyp = enums.LayoutType.B4A;
                break;
            case "xml":
                layouttyp = enums.LayoutType.XML;
                break;
        }
        newProps.Put(Constant.layouttype, layouttyp);


        String Layoutmanager = "";
        try {
            Layoutmanager = (String) props.Get("layoutmanager");
        } catch (Exception ignored) {
            BA.Log(ignored.getMessage());
        }
        // Defaults to 1 when the span property cannot be read as an Integer. Only the grid and
        // staggered cases copy it into the map.
        int spancount = 1;
        try {
            spancount = (Integer) props.Get(Constant.SpanCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isCircle = false;
        try {
            isCircle = (Boolean) props.Get(Constant.circleLayout);
        } catch (Exception ignored) {
            BA.Log(ignored.toString());
        }
        // Exactly one layout key is put. Unknown names and the empty default fall through to
        // ListView, so a designer build gets at least a linear manager.
        switch (Layoutmanager) {
            case "ListView": {
                newProps.Put(Constant.ListView, true);
                break;
            }
            case "GridView": {
                newProps.Put(Constant.GridView, true);
                newProps.Put(Constant.SpanCount, spancount);
                break;
            }
            case "StaggeredGridView": {
                newProps.Put(Constant.StaggeredGridView, true);
                newProps.Put(Constant.SpanCount, spancount);
                break;
            }
            case "StickyHeader": {
                newProps.Put(Constant.StickyHeader, true);
                break;
            }
            case "CardLayout": {
                newProps.Put(Constant.cardlayout, true);
                break;
            }
            case "FanLayoutManager": {
                newProps.Put(Constant.FanLayoutManager, true);
                break;
            }
            case "VegaLayoutManager": {
                newProps.Put(Constant.VegaLayoutManager, true);
                break;
            }
            case "TurnLayoutManager": {
                newProps.Put(Constant.TurnLayoutManager, true);
                break;
            }
            case "LadderLayoutManager": {
                newProps.Put(Constant.LadderLayoutManager, true);
                break;
            }
            case "StackLayoutManager": {
                newProps.Put(Constant.StackLayoutManager, true);
                break;
            }
            case "PickerLayoutManager": {
                newProps.Put(Constant.PickerLayoutManager, true);
                break;
            }
            case "ViewPagerLayoutManager": {
                newProps.Put(Constant.ViewPagerLayoutManager, true);
                break;
            }
            case "CarouselLayout": {
                newProps.Put(Constant.CarouselLayout, true);
                // The circle flag is kept only for the carousel manager; the other managers ignore
                // it.
                if (isCircle) {
                    newProps.Put(Constant.circleLayout, true);
                }
                break;
            }
            case "FlexboxLayoutManager": {
                newProps.Put(Constant.FlexboxLayoutManager, true);
                break;
            }
            default: {
                newProps.Put(Constant.ListView, true);
                break;
            }

        }

        // Each block below treats a read failure the same as false: the key is left out and the
        // message is logged.
        try {
            boolean ishrz = (Boolean) props.Get(Constant.Horizontal);
            if (ishrz) {
                newProps.Put(Constant.Horizontal, true);
            }
        } catch (Exception ignored) {
            BA.Log(ignored.getMessage());
        }
        try {
            boolean isrtl = (Boolean) props.Get(Constant.RTL);
            if (isrtl) {
                newProps.Put(Constant.RTL, true);
            }
        } catch (Exception ignored) {
            BA.Log(ignored.getMessage());
        }
        try {
            boolean isreverse = (Boolean) props.Get(Constant.ReverseLayout);
            if (isreverse) {
                newProps.Put(Constant.ReverseLayout, true);
            }
        } catch (Exception ignored) {
            BA.Log(ignored.getMessage());
        }
        try {
            boolean isstacfromend = (Boolean) props.Get(Constant.StackFromEnd);
            if (isstacfromend) {
                newProps.Put(Constant.StackFromEnd, true);
            }
        } catch (Exception ignored) {
            BA.Log(ignored.getMessage());
        }
        try {
            boolean isswipe = (Boolean) props.Get(Constant.SwipeLayout);
            if (isswipe) {
                newProps.Put(Constant.SwipeLayout, true);
            }
        } catch (Exception ignored) {
            BA.Log(ignored.getMessage());
        }
        try {
            boolean isparallax = (Boolean) props.Get(Constant.withParalax);
            if (isparallax) {
                newProps.Put(Constant.withParalax, true);
            }
        } catch (Exception ignored) {
            BA.Log(ignored.getMessage());
        }
        try {
            boolean isdefult = (Boolean) props.Get(Constant.DefaultDividier);
            if (isdefult) {
                newProps.Put(Constant.DefaultDividier, true);
                // The divider runs across the list, so it takes the list's orientation.
                newProps.Put(Constant.DividierOriantation, newProps.ContainsKey(Constant.Horizontal) ? Oriantation_Horizontal : Oriantation_Vertical);
            }
        } catch (Exception ignored) {
            BA.Log(ignored.getMessage());
        }
        try {
            boolean isscroll = (Boolean) props.Get(Constant.withScrollListener);
            if (isscroll) {
                newProps.Put(Constant.withScrollListener, true);
            }
        } catch (Exception ignored) {
            BA.Log(ignored.getMessage());
        }
        try {
            boolean isswipedimm = (Boolean) props.Get(Constant.Swipeble);
            if (isswipedimm) {
                newProps.Put(Constant.Swipeble, true);
            }
        } catch (Exception e) {
            BA.Log(e.getLocalizedMessage());
        }
        try {
            boolean ismovable = (Boolean) props.Get(Constant.Movable);
            if (ismovable) {
                newProps.Put(Constant.Movable, true);
            }
        } catch (Exception e) {
            BA.Log(e.getLocalizedMessage());
        }
        try {
            boolean isrefresh = (Boolean) props.Get(Constant.refreshlayout);
            if (isrefresh) {
                newProps.Put(Constant.refreshlayout, true);
            }
        } catch (Exception ignored) {
            BA.Log(ignored.getMessage());
        }
        // Marks the map as a finished build, so IsInitialized returns true and ShowRecycler is
        // allowed afterwards.
        newProps.Put(Constant.Builded, true);
        InnerInitialize(newProps);
        // Swaps the designer's placeholder panel for the root view that InnerInitialize stored
        // with setObject.
        CustomViewWrapper.replaceBaseWithView2(base, getObject());
    }

    /**
     * B4A's Initialize entry. It does the same reset as Builder but returns nothing.
     */
    @BA.Hide
    @Override
    public void _initialize(BA ba, Object activityClass, String eventName) {
        Horizontal = false;
        Builded = false;
        initialize(ba, eventName);
    }

    /**
     * The event prefix is lower-cased with the B4A culture because B4A matches event subs by
     * lower-case name. Every option holder is created fresh here and every feature flag is turned
     * off, so settings from an earlier build are dropped on each Builder or _initialize call.
     */
    @BA.Hide
    private void initialize(BA ba, String pureEventPerfix) {
        isParalax = isdiscrete = isrefreshlayout = ismovable = isswipable = iscardlayout = isswipelayout = false;
        issteackyheder = istree = isgraph = iscaousel = isflexbox = isfanlayout = isviewpager = false;
        isRiple = isladderlayout = isstacklayout = ispickerlayout = isturnlayout = false;
        this.ba = ba;
        // BA.cul is B4A's culture object for lower-casing.
        this.EventName = pureEventPerfix.toLowerCase(BA.cul);
        // The back panel is initialised with an empty event name, so it raises no events of its
        // own.
        BackPanel.Initialize(ba, "");
        persianFastScroll = new PersianFastScroll();
        persianRefreshLayout = new PersianRefreshLayout();
        persianCardLayout = new PersianCardLayout();
        recyclerAnimator = new RecyclerAnimator();
        persianIndexRecycler = new PersianIndexRecycler();
        persianCarousel = new PersianCarousel();
        persianFlexboxLayout = new PersianFlexboxLayout();
        persianDiscreteScrollView = new PersianDiscreteScrollView();
        persianFanLayoutManager = new PersianFanLayoutManager();
        persianTurnLayout = new PersianTurnLayout();
        persianPickerLayoutManager = new PersianPickerLayoutManager();
        pviewPagerLayoutManager = new PersianViewPagerLayoutManager();
        persianStackLayoutManager = new PersianStackLayoutManager();
        persianLaddreLayout = new PersianLaddreLayout();
        persianParallx = new PersianParallx();
        persianTreeView = new PersianTreeView();
        // Both tree adapters are built on every reset, so the node methods work for either layout
        // type before and after ShowRecycler.
        treeB4AAdapter = new TreeB4AAdapter(ba, EventName);
        treeXMLAdapter = new TreeXMLAdapter(ba, EventName);
        persianGraphView = new PersianGraphView();
        persianRipleAdapter = new PersianRipleAdapter();
        viewUtilsWrapper = new ViewUtilsWrapper(ba, EventName);

    }

    /**
     * Steps run in a fixed order. The root view must be inflated before the list is found in it,
     * the list must be found before any manager, touch helper, snap helper, divider or scrollbar
     * is applied to it, and setObject runs last so that getObject sees the complete root. Layout
     * keys for card, flexbox, fan, turn, pager, ladder, stack and picker only set flags here;
     * ShowRecycler creates their managers.
     */
    @BA.Hide
    void InnerInitialize(Map map) {
        // initialize Values from map
        if (map.ContainsKey(Constant.Builded)) {
            this.Builded = (Boolean) map.Get(Constant.Builded);
        }
        if (map.ContainsKey(Constant.layouttype)) {
            layoutType = (enums.LayoutType) map.Get(Constant.layouttype);
        }
        if (map.ContainsKey(Constant.recyclertype)) {
            this.recyclerType = (enums.RecyclerType) map.Get(Constant.recyclertype);
        }


        // Only presence matters. RTL switches grid and list building to the forced right-to-left
        // managers further down.
        isRtl = map.ContainsKey(Constant.RTL);


        this.Horizontal = map.ContainsKey(Constant.Horizontal);
        // The same values as Oriantation_Vertical and Oriantation_Horizontal.
        int Orientation = RecyclerView.VERTICAL;
        DSVOrientation Dorientation = DSVOrientation.VERTICAL;
        if (Horizontal) {
            Orientation = RecyclerView.HORIZONTAL;
            Dorientation = DSVOrientation.HORIZONTAL;
        }

        View view;

        // The parallax root hosts the app bar, toolbar and both content variants. Casting to
        // AppCompatActivity means the activity must be one, or the cast throws ClassCastException
        // before any list exists.
        if (map.ContainsKey(Constant.withParalax)) {
            rootView = LayoutInflater.from(ba.context).inflate(R.layout.root_layout, null);
            isParalax = true;
            appBarLayout = rootView.findViewById(R.id.app_bar);
            appBarLayout.setVisibility(View.VISIBLE);
            toolbar = appBarLayout.findViewById(R.id.toolbar);
            ((AppCompatActivity) ba.activity).setSupportActionBar(toolbar);
        }
        // Inside a parallax root, the refresh or plain content is a child of that root; otherwise
        // a standalone layout is inflated and becomes the root.
        if (map.ContainsKey(Constant.refreshlayout)) {
            isrefreshlayout = true;
            if (!isParalax) {
                rootView = LayoutInflater.from(ba.context)
                        .inflate(R.layout.refreshlayout, null);
                view = rootView;
            } else {
                view = rootView.findViewById(R.id.refresh_layout);
            }
            pullRefreshLayout = view.findViewById(R.id.pullrefresh);

        } else {
            if (!isParalax) {
                rootView = LayoutInflater.from(ba.context)
                        .inflate(R.layout.recyclerlayout, null);
                view = rootView;
            } else {
                view = rootView.findViewById(R.id.normal_layout);
            }
        }
        // The graph view is hidden first, and only the GraphView case shows it again.
        view.findViewById(R.id.graph).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        // Auto-play defaults: direction AutoPlay_RIGHT and interval 2000.
        int Direction = AutoPlay_RIGHT;
        int TimeInterval = 2000;
        // Both values are cast with (int), so they must be stored as Integer; they are used only
        // by the AoutoPlay case.
        if (map.ContainsKey(Constant.Direction)) {
            Direction = (int) map.Get(Constant.Direction);
        }
        if (map.ContainsKey(Constant.TimeInterval)) {
            TimeInterval = (int) map.Get(Constant.TimeInterval);
        }
        // The GraphView case shows graphView; recyclerView is the plain list, kept hidden, so that
        // the layout-manager and divider options that the designer always puts have a view to set.
        switch (recyclerType) {

            case NormalRecycler:
            case TreeView:
                recyclerView = view.findViewById(R.id.recyclerview);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case FASTSCROLL:
                recyclerView = view.findViewById(R.id.fastrecyclerview);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case INDEXRECYCLER:
                recyclerView = view.findViewById(R.id.indexfastrecycler);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            // isdiscrete makes ShowRecycler run setupDiscreteScrollView after the adapter is
            // attached.
            case DiscreteScrollView:
                isdiscrete = true;
                recyclerView = view.findViewById(R.id.discretescrollview);
                ((DiscreteScrollView) recyclerView).setOrientation(Dorientation);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case AoutoPlay:
                recyclerView = view.findViewById(R.id.autoplayrecyclerview);
                ((AutoPlayRecyclerView) recyclerView).setDirection(Direction);
                ((AutoPlayRecyclerView) recyclerView).setTimeInterval(TimeInterval);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            // layoutname names the item layout resource that setUpGraph resolves to an id.
            case GraphView:
                recyclerView = view.findViewById(R.id.recyclerview);
                graphView = view.findViewById(R.id.graph);
                graphView.setVisibility(View.VISIBLE);
                graphView.bringToFront();
                layoutname = (String) map.Get(Constant.layoutname);
                break;

        }

        // Only the first matching key in this chain takes effect, in the order grid, list,
        // staggered, card, sticky, carousel, flexbox, fan, vega, turn, view-pager, ladder, stack,
        // picker. With none of them present, no layout manager is set here.
        if (map.ContainsKey(Constant.GridView)) {

            // Stays 0 without the key. The designer path always puts it for grids, with 1 as its
            // fallback.
            int SpanCount = 0;
            if (map.ContainsKey(Constant.SpanCount)) {
                SpanCount = (int) map.Get(Constant.SpanCount);
            }

            GridLayoutManager gridLayoutManager;
            if (isRtl) {
                gridLayoutManager = new RtlGridLayoutManager(ba.context, SpanCount);
            } else {
                gridLayoutManager = new GridLayoutManager(ba.context, SpanCount);
            }
            gridLayoutManager.setOrientation(Orientation);

            if (map.ContainsKey(Constant.ReverseLayout)) {
                gridLayoutManager.setReverseLayout(true);
            }
            if (map.ContainsKey(Constant.StackFromEnd)) {
                gridLayoutManager.setStackFromEnd(true);
            }

            // Each cell's span is asked from B4A through the getSpanSize event.
            gridLayoutManager.setSpanSizeLookup(new EventSpanSizeLookup());

            getMyRecyclerView().setLayoutManager(gridLayoutManager);

        } else if (map.ContainsKey(Constant.ListView)) {
            LinearLayoutManager linearLayoutManager;
            if (isRtl) {
                linearLayoutManager = new RTLLinerLayoutManager(ba.context);
            } else {
                // Non-RTL lists get the smooth scroller with factor 2, so smoothscrollToPosition
                // moves at half the default speed and brings the target to the start edge. The RTL
                // list keeps the stock scroller.
                linearLayoutManager = new LinearLayoutManagerWithSmoothScroller(ba.context, 2f);
            }
            // Replaces the VERTICAL that LinearLayoutManagerWithSmoothScroller passes to its super
            // constructor.
            linearLayoutManager.setOrientation(Orientation);

            if (map.ContainsKey(Constant.ReverseLayout)) {
                linearLayoutManager.setReverseLayout(true);
            }
            if (map.ContainsKey(Constant.StackFromEnd)) {
                linearLayoutManager.setStackFromEnd(true);
            }

            getMyRecyclerView().setLayoutManager(linearLayoutManager);

        } else if (map.ContainsKey(Constant.StaggeredGridView)) {

            int SpanCount = 0;
            if (map.ContainsKey(Constant.SpanCount)) {
                SpanCount = (int) map.Get(Constant.SpanCount);
            }
            // Orientation is also set through the constructor. StackFromEnd is not applied here,
            // only reverse layout.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(SpanCount, Orientation);
            staggeredGridLayoutManager.setOrientation(Orientation);
            if (map.ContainsKey(Constant.ReverseLayout)) {
                staggeredGridLayoutManager.setReverseLayout(true);
            }

            getMyRecyclerView().setLayoutManager(staggeredGridLayoutManager);

        } else if (map.ContainsKey(Constant.cardlayout)) {
            // The card manager and its snap helper are set by setupCardlayout at the end of
            // ShowRecycler.
            iscardlayout = true;
        } else if (map.ContainsKey(Constant.StickyHeader)) {
            issteackyheder = true;
            StickyHeaderLayoutManager manager = new StickyHeaderLayoutManager();
            getMyRecyclerView().setLayoutManager(manager);

        } else if (map.ContainsKey(Constant.CarouselLayout)) {
            iscaousel = true;

            // The second constructor argument asks CarouselLayoutManager for the circular variant.
            if (map.ContainsKey(Constant.circleLayout)) {
                carouselLayoutManager = new com.dalnobex.recycler.libs.carousellayoutmanager.CarouselLayoutManager(Orientation, true);
            } else {
                carouselLayoutManager = new com.dalnobex.recycler.libs.carousellayoutmanager.CarouselLayoutManager(Orientation);
            }
            getMyRecyclerView().setLayoutManager(carouselLayoutManager);
            // Declares that adapter changes do not resize the list view itself.
            getMyRecyclerView().setHasFixedSize(true);

        } else if (map.ContainsKey(Constant.FlexboxLayoutManager)) {
            isflexbox = true;
        } else if (map.ContainsKey(Constant.FanLayoutManager)) {
            isfanlayout = true;
        } else if (map.ContainsKey(Constant.VegaLayoutManager)) {

            getMyRecyclerView().setLayoutManager(new VegaLayoutManager());
        } else if (map.ContainsKey(Constant.TurnLayoutManager)) {
            isturnlayout = true;
        } else if (map.ContainsKey(Constant.ViewPagerLayoutManager)) {
            isviewpager = true;
        } else if (map.ContainsKey(Constant.LadderLayoutManager)) {
            isladderlayout = true;
        } else if (map.ContainsKey(Constant.StackLayoutManager)) {
            isstacklayout = true;
        } else if (map.ContainsKey(Constant.PickerLayoutManager)) {
            ispickerlayout = true;
        }
        // The flags must be set before withSwipeToDismissEnable, which reads them once to decide
        // whether to attach an ItemTouchHelper.
        if (map.ContainsKey(Constant.SwipeLayout)) {
            isswipelayout = true;
        }
        if (map.ContainsKey(Constant.Movable)) {
            ismovable = true;
        }
        if (map.ContainsKey(Constant.Swipeble)) {
            isswipable = true;
        }
        withSwipeToDismissEnable();
        // A RecyclerView accepts only one fling listener, and every SnapHelper installs one, so
        // attaching a second throws IllegalStateException. These three options, and the card,
        // ladder, view-pager and picker helpers, are therefore meant to be used one at a time.
        if (map.ContainsKey(Constant.LinearSnap)) {
            LinearSnap();
        }
        if (map.ContainsKey(Constant.GravityPagerSnap)) {
            // gravity and enableSnapLastItem are unboxed directly, so both must be stored whenever
            // a gravity snap key is present.
            GravityPagerSnap(
                    (int) map.Get(Constant.gravity),
                    (boolean) map.Get(Constant.enableSnapLastItem)
            );
        }
        if (map.ContainsKey(Constant.GravitySnap)) {
            GravitySnap(
                    (int) map.Get(Constant.gravity),
                    (boolean) map.Get(Constant.enableSnapLastItem)
            );
        }


        // DividierOriantation must be stored with either divider key; the designer path stores it
        // using the list's orientation.
        if (map.ContainsKey(Constant.DefaultDividier)) {
            int oriantation = (int) map.Get(Constant.DividierOriantation);
            setDefaultDividier(oriantation);
        }
        if (map.ContainsKey(Constant.CustomDividier)) {
            int dividerOrientation = (int) map.Get(Constant.DividierOriantation);
            setCustomDividier((Drawable) map.Get(Constant.CustomDividier), dividerOrientation);
        }
        if (map.ContainsKey(Constant.withScrollListener)) {
            setScrollEndListener();
        }
        if (map.ContainsKey(Constant.RippleView)) {
            isRiple = true;
        }
        // SCROLLBAR_POSITION is unboxed without a presence check, so it must come with
        // ScrollBarEnabled.
        if (map.ContainsKey(Constant.ScrollBarEnabled)) {
            recyclerView.setScrollBarEnabled((Boolean) map.Get(Constant.ScrollBarEnabled));
            if (map.ContainsKey(Constant.ScrollBarColor)) {
                recyclerView.setScrollBarColor((Integer) map.Get(Constant.ScrollBarColor));
            }
            recyclerView.setVerticalScrollbarPosition((Integer) map.Get(Constant.SCROLLBAR_POSITION));
            if (map.ContainsKey(Constant.ScrollBarFadeDuration)) {
                int duration = (Integer) map.Get(Constant.ScrollBarFadeDuration);
                // A duration of zero or less leaves fading as it was. The duration setter itself
                // requires API 16 (Jelly Bean) or later.
                if (duration > 0) {
                    recyclerView.setScrollbarFadingEnabled(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        recyclerView.setScrollBarFadeDuration(duration);
                    }
                }
            }
        }
        // From here getObject returns the root view, which DesignerCreateView and the count events
        // depend on.
        setObject(rootView);
    }

    /**
     * Reports only the Builded flag, not whether ShowRecycler has attached an adapter yet.
     */
    @Override
    public boolean IsInitialized() {
        return Builded;
    }

    public PersianDiscreteScrollView getPersianDiscreteScrollView() {
        return persianDiscreteScrollView;
    }

    /**
     * Called last in ShowRecycler, when the adapter is already set. Item changes raise
     * onCurrentItemChanged with the adapter position, and scrolling raises onPageScrolled with the
     * fractional scroll position, the current position and the target position. Every option below
     * is applied only when its key exists, so the view's own defaults apply otherwise.
     */
    private void setupDiscreteScrollView() {
        Map map = persianDiscreteScrollView.getMap();
        DiscreteScrollView view = (DiscreteScrollView) getMyRecyclerView();
        view.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                ba.raiseEvent(this, EventName + EventsClass.onCurrentItemChanged, adapterPosition);
            }
        });

        view.addScrollListener(new DiscreteScrollView.ScrollListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {
                ba.raiseEvent(this, EventName + EventsClass.onPageScrolled, scrollPosition, currentPosition, newPosition);
            }
        });

        if (map.ContainsKey(Constant.ClampTransformProgressAfter)) {
            view.setClampTransformProgressAfter((Integer) map.Get(Constant.ClampTransformProgressAfter));
        }
        if (map.ContainsKey(Constant.ItemTransitionTimeMillis)) {
            view.setItemTransitionTimeMillis((Integer) map.Get(Constant.ItemTransitionTimeMillis));
        }
        if (map.ContainsKey(Constant.SlideOnFlingThreshold)) {
            view.setSlideOnFlingThreshold((Integer) map.Get(Constant.SlideOnFlingThreshold));
        }
        if (map.ContainsKey(Constant.OffscreenItems)) {
            view.setOffscreenItems((Integer) map.Get(Constant.OffscreenItems));
        }
        if (map.ContainsKey(Constant.OverScrollEnabled)) {
            view.setOverScrollEnabled((Boolean) map.Get(Constant.OverScrollEnabled));
        }
        if (map.ContainsKey(Constant.SlideOnFling)) {
            view.setSlideOnFling((Boolean) map.Get(Constant.SlideOnFling));
        }

        // A ScaleTransformer is built only when ItemTransformer is present. Missing scale or pivot
        // keys keep the builder's defaults.
        if (map.ContainsKey(Constant.ItemTransformer)) {
            ScaleTransformer.Builder builder = new ScaleTransformer.Builder();
            if (map.ContainsKey(Constant.maxsscale)) {
                builder.setMaxScale((Float) map.Get(Constant.maxsscale));
            }

            if (map.ContainsKey(Constant.minscal)) {
                builder.setMinScale((Float) map.Get(Constant.minscal));
            }
            if (map.ContainsKey(Constant.pivot_X)) {
                builder.setPivotX((Pivot.X) map.Get(Constant.pivot_X));
            }
            if (map.ContainsKey(Constant.pivot_Y)) {
                builder.setPivotY((Pivot.Y) map.Get(Constant.pivot_Y));
            }
            view.setItemTransformer(builder.build());
        }
    }

    public PersianCarousel getPersianCarousel() {
        return persianCarousel;
    }

    public RecyclerAnimator getRecyclerAnimator() {
        return recyclerAnimator;
    }

    /**
     * Colours the inner list, not the root container, so a parallax or refresh wrapper keeps its
     * own background.
     */
    public void SetBackgroundColor(int color) {
        getMyRecyclerView().setBackgroundColor(color);
    }

    /**
     * Must follow a build, or it throws. The item count is asked for once, synchronously, from the
     * getItemCount sub, and passed to the adapters; later changes reach them through UpdateCount.
     * Setups that create layout managers run before the adapter is attached. Card and discrete
     * setups run after it, because they listen to the attached list.
     */
    @BA.RaisesSynchronousEvents
    public void ShowRecycler() {
        if (!Builded) {
            throw new IllegalStateException("You Must Call Build befor ShowRecycler ");
        }
        int count = getItemCount();
        // Each of these setups replaces the layout manager InnerInitialize may have set; refresh
        // and parallax configure their surrounding views instead.
        if (isrefreshlayout) {
            setupRefreshLayout();
        }
        if (isflexbox) {
            setupflexboxlayout();
        }
        if (isturnlayout) {
            setupTurnLayout();
        }
        if (isviewpager) {
            setupViewPager();
        }
        if (isParalax) {
            setupParalax();
        }
        if (isladderlayout) {
            setupladerlayout();
        }
        if (isstacklayout) {
            setupStackLayout();
        }
        if (ispickerlayout) {
            setupPickerlayout();
        }
        switch (recyclerType) {
            case NormalRecycler:
            case DiscreteScrollView:
            case AoutoPlay:
                // These three recycler types share the plain adapter and differ only in the view
                // found by InnerInitialize.
                Adapter = new RecyclerAdapter(RecyclerLayout.this, ba, EventName, count, Clickable, layoutType);
                break;
            // The tree adapters already exist from initialize, so only the flag that routes
            // attachment and getAdapter is set.
            case TreeView:
                istree = true;
                break;
            case FASTSCROLL:
                Adapter = new FastscrollAdapter(RecyclerLayout.this, ba, EventName, count, Clickable, layoutType);
                setupFastscroll();
                break;
            // Index and fast-scroll views receive adapter subclasses, and their view options are
            // applied right after.
            case INDEXRECYCLER:
                Adapter = new FaststIndicatorAdapter(RecyclerLayout.this, ba, EventName, count, Clickable, layoutType);
                setupIndexRecycler();
                break;
            case GraphView:
                isgraph = true;
                break;

        }
        // Adapter priority below is sticky header, then swipe, then tree, then graph, then the
        // plain adapter (the ripple adapter with RippleView), optionally wrapped in an entrance
        // animation. Build flags decide the branch, so a sticky or swipe layout replaces the
        // adapter chosen for the recycler type.
        if (isRiple) {
            rippelAdapter = new RippelRecyclerAdapter(RecyclerLayout.this, ba, persianRipleAdapter.getRipleMap(), EventName, count, Clickable, layoutType);
        }
        if (issteackyheder) {
            // Raises getNumberOfSections synchronously to size the sections before attaching.
            baseSectionigAdapter = new BaseSectionigAdapter(ba, layoutType, getNumberOfSections(), EventName);
        }
        // Needs carouselLayoutManager from InnerInitialize, which exists only when the carousel
        // key set iscaousel.
        if (iscaousel) {
            setupCarosel();
        }
        // setupFanLayout attaches its click handling to Adapter, so the fan layout needs a
        // recycler type that created Adapter above.
        if (isfanlayout) {
            setupFanLayout();
        }
        if (issteackyheder) {
            getMyRecyclerView().setAdapter(baseSectionigAdapter);
        } else if (isswipelayout) {
            swipeAdapter = new SwipeAdapter(RecyclerLayout.this, ba, EventName, count, Clickable, layoutType);
            getMyRecyclerView().setAdapter(swipeAdapter);
        } else if (istree) {

            // SetIsAutoTree defaults to false. Only the XML tree adapter receives it, along with
            // the RTL flag; the B4A tree adapter takes neither.
            Map treemap = persianTreeView.getMap();
            boolean isAutotree = false;
            if (treemap.ContainsKey(Constant.SetIsAutoTree)) {
                isAutotree = (boolean) treemap.Get(Constant.SetIsAutoTree);
            }
            switch (layoutType) {
                case B4A:
                    getMyRecyclerView().setAdapter(treeB4AAdapter);
                    break;
                case XML:
                    getMyRecyclerView().setAdapter(treeXMLAdapter);
                    treeXMLAdapter.setAutoTree(isAutotree);
                    treeXMLAdapter.setRtl(isRtl);
                    break;
            }
        } else if (isgraph) {

            setUpGraph(layoutname);

        } else {
            // Defaults are a 500 ms entrance animation on every bind, since firstonly is false,
            // and a 55 ms removal when ScaleItemAnimation is on.
            Map map = recyclerAnimator.getItemAnimatorMap();
            int animduration = 500;
            int removeduration = 55;
            boolean firstonly = false;
            if (map.ContainsKey(Constant.duration)) {
                animduration = (Integer) map.Get(Constant.duration);
            }
            if (map.ContainsKey(Constant.firstonly)) {
                firstonly = (Boolean) map.Get(Constant.firstonly);
            }
            if (map.ContainsKey(Constant.removeduration)) {
                removeduration = (Integer) map.Get(Constant.removeduration);
            }

            if (map.ContainsKey(Constant.AlphaAnimationAdapter)) {
                // In this branch neither swipe nor sticky is active, so getAdapter returns
                // Adapter or the ripple adapter.
                AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(getAdapter());
                alphaInAnimationAdapter.setFirstOnly(firstonly);
                alphaInAnimationAdapter.setDuration(animduration);
                alphaInAnimationAdapter.setInterpolator(new OvershootInterpolator(1f));
                getMyRecyclerView().setAdapter(alphaInAnimationAdapter);
            } else if (map.ContainsKey(Constant.SlideAnimationAdapter)) {

                // The slide and scale wrappers each wrap an AlphaInAnimationAdapter, so items also
                // fade in. Only the outer wrapper gets firstonly, duration and interpolator; the
                // inner alpha adapter keeps its own defaults.
                SlideInBottomAnimationAdapter slideInBottomAnimationAdapter = new SlideInBottomAnimationAdapter(new AlphaInAnimationAdapter(getAdapter()));
                slideInBottomAnimationAdapter.setFirstOnly(firstonly);
                slideInBottomAnimationAdapter.setDuration(animduration);
                slideInBottomAnimationAdapter.setInterpolator(new OvershootInterpolator(1f));
                getMyRecyclerView().setAdapter(slideInBottomAnimationAdapter);

            } else if (map.ContainsKey(Constant.ScaleAnimationAdapter)) {

                ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(new AlphaInAnimationAdapter(getAdapter()));
                scaleInAnimationAdapter.setFirstOnly(firstonly);
                scaleInAnimationAdapter.setDuration(animduration);
                scaleInAnimationAdapter.setInterpolator(new OvershootInterpolator(1f));
                getMyRecyclerView().setAdapter(scaleInAnimationAdapter);
            } else {
                getMyRecyclerView().setAdapter(getAdapter());
            }
            // This item animator is separate from the entrance wrappers above; it animates inserts
            // and removals after the first bind.
            if (map.ContainsKey(Constant.ScaleItemAnimation)) {
                getMyRecyclerView().setItemAnimator(new ScaleInAnimator(new OvershootInterpolator(1f)));
                getMyRecyclerView().getItemAnimator().setRemoveDuration(removeduration);
            }
        }


        // The card manager is set after the adapter, because it replaces whatever manager
        // InnerInitialize left.
        if (iscardlayout) {
            setupCardlayout();
        }

        if (isdiscrete) {
            setupDiscreteScrollView();
        }
    }


    /**
     * Needs a GraphObject and an algorithm name in the graph option map; the switch on a missing
     * name throws NullPointerException. A name other than the two handled leaves the adapter
     * without an algorithm.
     */
    private void setUpGraph(String layoutname) {
        GraphAdapter graphAdapter = new GraphAdapter(EventName, ba, layoutType, getLayoutId(layoutname));
        Map map = persianGraphView.getMap();
        GraphObject graphObject = (GraphObject) map.Get(Constant.GraphObject);
        BaseGraphAdapter baseadapter = graphAdapter.getAdapter(graphObject.getObject());
        String algorithm = (String) map.Get(Constant.Algorithm);
        switch (algorithm) {
            case "BuchheimWalkerAlgorithm":
                // All four values are unboxed directly, so each must be stored as an Integer for
                // the Buchheim-Walker tree layout.
                BuchheimWalkerConfiguration configuration = new BuchheimWalkerConfiguration.Builder()
                        .setSiblingSeparation((Integer) map.Get(Constant.siblingSeparation))
                        .setLevelSeparation((Integer) map.Get(Constant.levelSeparation))
                        .setSubtreeSeparation((Integer) map.Get(Constant.subtreeSeparation))
                        .setOrientation((Integer) map.Get(Constant.orientation))
                        .build();
                baseadapter.setAlgorithm(new BuchheimWalkerAlgorithm(configuration));
                break;
            case "FruchterAlgorithm":
                FruchtermanReingoldAlgorithm fruchterAlgorithm = new FruchtermanReingoldAlgorithm(1000);
                baseadapter.setAlgorithm(fruchterAlgorithm);
                break;
        }

        if (map.ContainsKey(Constant.UseMaxSize)) {
            graphView.setUseMaxSize((Boolean) map.Get(Constant.UseMaxSize));
        }
        if (map.ContainsKey(Constant.LineColor)) {
            graphView.setLineColor((Integer) map.Get(Constant.LineColor));
        }
        if (map.ContainsKey(Constant.LineThickness)) {
            graphView.setLineThickness((Integer) map.Get(Constant.LineThickness));
        }


        // notifyInvalidated right after setAdapter makes the graph view lay out the nodes again
        // with the chosen algorithm.
        graphView.setAdapter(baseadapter);
        baseadapter.notifyInvalidated();

        // Clicks raise onGraphItemClick with the clicked node, wrapped for B4A, and its position.
        graphView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GraphNodeObject object = new GraphNodeObject();
                object.setObject(baseadapter.getNode(position));
                ba.raiseEvent(this, EventName + EventsClass.onGraphItemClick, object, position);
            }
        });

    }

    public PersianGraphView getPersianGraphView() {
        return persianGraphView;
    }

    public PersianLaddreLayout getPersianLaddreLayout() {
        return persianLaddreLayout;
    }

    /**
     * Defaults: height-width ratio 1.5, scale 0.85, vertical orientation.
     */
    private void setupladerlayout() {
        Map map = persianLaddreLayout.getMap();
        float withItemHeightWidthRatio = 1.5f;
        float withScale = 0.85f;
        int Orientation = RecyclerView.VERTICAL;
        if (map.ContainsKey(Constant.withOrientation)) {
            Orientation = (int) map.Get(Constant.withOrientation);
        }
        if (map.ContainsKey(Constant.withScale)) {
            withScale = (float) map.Get(Constant.withScale);
        }
        if (map.ContainsKey(Constant.withItemHeightWidthRatio)) {
            withItemHeightWidthRatio = (float) map.Get(Constant.withItemHeightWidthRatio);
        }

        LadderLayoutManager llm = new LadderLayoutManager(withItemHeightWidthRatio, withScale, Orientation);
        if (map.ContainsKey(Constant.withChildPeekSize)) {
            // The peek size is given in dip and converted with the screen density. For example, 16
            // dip at density 2.625 gives 42 pixels.
            llm.setChildPeekSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (Integer) map.Get(Constant.withChildPeekSize), ba.context.getResources().getDisplayMetrics()));
        }
        if (map.ContainsKey(Constant.withMaxItemLayoutCount)) {
            llm.setMaxItemLayoutCount((Integer) map.Get(Constant.withMaxItemLayoutCount));
        }
        if (map.ContainsKey(Constant.withVanishOffset)) {
            llm.setVanishOffset((Float) map.Get(Constant.withVanishOffset));
        }
        if (map.ContainsKey(Constant.withDefaultChildDecorateHelper)) {
            llm.setChildDecorateHelper(
                    new LadderLayoutManager.DefaultChildDecorateHelper((Float) map.Get(Constant.withDefaultChildDecorateHelper)));
        }
        // If both decorate helper keys are present, the vertical one is set last and replaces the
        // default one.
        if (map.ContainsKey(Constant.withVerticalChildDecorateHelper)) {
            llm.setChildDecorateHelper(new VerticalChildDecorateHelper((Float) map.Get(Constant.withVerticalChildDecorateHelper)));
        }
        // The ladder snap helper is attached before the manager is set, and counts toward the
        // single fling listener the list allows.
        LadderSimpleSnapHelper snapHelper = new LadderSimpleSnapHelper();
        snapHelper.attachToRecyclerView(getMyRecyclerView());
        llm.setReverse(map.ContainsKey(Constant.withReverseLayout));
        getMyRecyclerView().setLayoutManager(llm);

    }

    public PersianStackLayoutManager getPersianStackLayoutManager() {
        return persianStackLayoutManager;
    }

    /**
     * Any field without a key keeps the value Config was constructed with.
     */
    private void setupStackLayout() {
        Map map = persianStackLayoutManager.getMap();
        Config config = new Config();
        if (map.ContainsKey(Constant.withAlign)) {
            config.align = (Align) map.Get(Constant.withAlign);
        }
        if (map.ContainsKey(Constant.withmaxStackCount)) {
            config.maxStackCount = (int) map.Get(Constant.withmaxStackCount);
        }
        if (map.ContainsKey(Constant.withinitialStackCount)) {
            config.initialStackCount = (int) map.Get(Constant.withinitialStackCount);
        }
        if (map.ContainsKey(Constant.withspace)) {
            config.space = (int) map.Get(Constant.withspace);
        }
        if (map.ContainsKey(Constant.withsecondaryScale)) {
            config.secondaryScale = (float) map.Get(Constant.withsecondaryScale);
        }
        if (map.ContainsKey(Constant.withscaleRatio)) {
            config.scaleRatio = (float) map.Get(Constant.withscaleRatio);
        }
        if (map.ContainsKey(Constant.withparallex)) {
            config.parallex = (float) map.Get(Constant.withparallex);
        }
        getMyRecyclerView().setLayoutManager(new StackLayoutManager(config));

    }

    /**
     * ZoomEffect scales items with their distance from the centre. SsrollCenter adds a scroll
     * listener that settles the nearest item to the centre when scrolling stops.
     */
    private void setupCarosel() {
        Map map = persianCarousel.getMap();
        if (map.ContainsKey(Constant.ZoomEffect)) {
            carouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        }
        if (map.ContainsKey(Constant.SsrollCenter)) {
            getMyRecyclerView().addOnScrollListener(new CenterScrollListener());
        }
    }

    /**
     * Each flexbox property is passed as the integer constant FlexboxLayoutManager defines; keys
     * that are absent keep the manager's defaults.
     */
    private void setupflexboxlayout() {
        Map map = persianFlexboxLayout.getMap();
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(ba.context);
        if (map.ContainsKey(Constant.AlignContent)) {
            flexboxLayoutManager.setAlignContent((Integer) map.Get(Constant.AlignContent));
        }
        if (map.ContainsKey(Constant.FlexDirection)) {
            flexboxLayoutManager.setFlexDirection((Integer) map.Get(Constant.FlexDirection));
        }
        if (map.ContainsKey(Constant.FlexWrap)) {
            flexboxLayoutManager.setFlexWrap((Integer) map.Get(Constant.FlexWrap));
        }
        if (map.ContainsKey(Constant.JustifyContent)) {
            flexboxLayoutManager.setJustifyContent((Integer) map.Get(Constant.JustifyContent));
        }
        if (map.ContainsKey(Constant.MaxLine)) {
            flexboxLayoutManager.setMaxLine((Integer) map.Get(Constant.MaxLine));
        }
        getMyRecyclerView().setLayoutManager(flexboxLayoutManager);

    }

    /**
     * Only the presence of changealphainswiping is passed on, so the card fades while dragged only
     * when that key was put.
     */
    private void setupCardlayout() {
        Map map = persianCardLayout.getCardLayoutMap();
        setupcardlayout(map.ContainsKey(Constant.changealphainswiping));
    }

    public PersianPickerLayoutManager getPersianPickerLayoutManager() {
        return persianPickerLayoutManager;
    }

    /**
     * Orientation defaults to horizontal. The optional LinearSnapHelper counts toward the
     * one-snap-helper limit.
     */
    private void setupPickerlayout() {
        // Reverse layout is decided by key presence alone.
        Map map = persianPickerLayoutManager.getMap();
        int Orientation = RecyclerView.HORIZONTAL;
        boolean reverselayout = map.ContainsKey(Constant.withReverseLayout);
        if (map.ContainsKey(Constant.withOrientation)) {
            Orientation = (int) map.Get(Constant.withOrientation);
        }

        PickerLayoutManager layoutManager = new PickerLayoutManager(ba.context, Orientation, reverselayout);

        if (map.ContainsKey(Constant.withChangeAlpha)) {
            layoutManager.setChangeAlpha(true);
        }

        if (map.ContainsKey(Constant.withScaleDownBy)) {
            layoutManager.setScaleDownBy((float) map.Get(Constant.withScaleDownBy));
        }

        if (map.ContainsKey(Constant.withScaleDownDistance)) {
            layoutManager.setScaleDownDistance((float) map.Get(Constant.withScaleDownDistance));
        }
        if (map.ContainsKey(Constant.withSnapHelper)) {
            LinearSnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        }

        getMyRecyclerView().setLayoutManager(layoutManager);
        // When scrolling stops, the view the picker considers selected is raised as
        // onPickerselectedView.
        layoutManager.setOnScrollStopListener(new PickerLayoutManager.onScrollStopListener() {
            @Override
            public void selectedView(View view) {
                ba.raiseEventFromUI(this, EventName + EventsClass.onPickerselectedView, view);
            }
        });

    }


    /**
     * Swiped-out cards raise onCardSwiped with the removed view, its position and direction. Every
     * drag step raises onCardSwiping with dx and dy.
     */
    private void setupcardlayout(boolean ischangingalpha) {
        CardLayoutManager layoutManager = new CardLayoutManager();
        layoutManager.setOnCardSwipeListener(new OnCardSwipeListener() {
            @Override
            public void onAnimOutStart(View view, int position, int direction) {
            }

            @Override
            public void onAnimOutStop(View removedView, int position, int direction) {
                ba.raiseEventFromUI(this, EventName + EventsClass.onCardSwiped, removedView, position, direction);
            }

            @Override
            public void onAnimInStart(View removedView, int position) {

            }

            @Override
            public void onAnimInStop(View removedView, int position) {

            }

            @Override
            public void onSwipe(View view, int position, int dx, int dy) {
                if (ischangingalpha) {
                    Display display = ba.activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;
                    // Alpha is |1 - |dx| / screen width|. On a 1080-pixel screen, dx = 270 gives
                    // 0.75, dx = 540 gives 0.5, and dx = 2160 gives |1 - 2| = 1.
                    float subtract = 1 - (float) Math.abs(dx) / width;
                    view.setAlpha(Math.abs(subtract));
                }
                ba.raiseEventFromUI(this, EventName + EventsClass.onCardSwiping, view, position, dx, dy);
            }
        });
        getMyRecyclerView().setLayoutManager(layoutManager);
        // CardSnapHelper takes the list's single fling listener.
        new CardSnapHelper().attachToRecyclerView(getMyRecyclerView());

    }

    /**
     * Every option casts the list to IndexFastScrollRecyclerView, so these keys take effect only
     * with the index recycler type. Colours here are passed as Strings, not colour ints.
     */
    private void setupIndexRecycler() {
        Map map = persianIndexRecycler.getMap();
        if (map.ContainsKey(Constant.IndexTextSize)) {
            ((IndexFastScrollRecyclerView) getMyRecyclerView()).setIndexTextSize((int) map.Get(Constant.IndexTextSize));
        }
        if (map.ContainsKey(Constant.IndexBarColor)) {
            ((IndexFastScrollRecyclerView) getMyRecyclerView()).setIndexBarColor((String) map.Get(Constant.IndexBarColor));
        }
        if (map.ContainsKey(Constant.IndexBarTextColor)) {
            ((IndexFastScrollRecyclerView) getMyRecyclerView()).setIndexBarTextColor((String) map.Get(Constant.IndexBarTextColor));
        }
        if (map.ContainsKey(Constant.IndexBarCornerRadius)) {
            ((IndexFastScrollRecyclerView) getMyRecyclerView()).setIndexBarCornerRadius((int) map.Get(Constant.IndexBarCornerRadius));
        }
        if (map.ContainsKey(Constant.IndexBarTransparentValue)) {
            ((IndexFastScrollRecyclerView) getMyRecyclerView()).setIndexBarTransparentValue((float) map.Get(Constant.IndexBarTransparentValue));
        }
        if (map.ContainsKey(Constant.IndexBarHighLateTextVisibility)) {
            ((IndexFastScrollRecyclerView) getMyRecyclerView()).setIndexBarHighLateTextVisibility((Boolean) map.Get(Constant.IndexBarHighLateTextVisibility));
        }
        if (map.ContainsKey(Constant.IndexbarHighLateTextColor)) {
            ((IndexFastScrollRecyclerView) getMyRecyclerView()).setIndexbarHighLateTextColor((String) map.Get(Constant.IndexbarHighLateTextColor));
        }
        if (map.ContainsKey(Constant.IndexBarVisibility)) {
            ((IndexFastScrollRecyclerView) getMyRecyclerView()).setIndexBarVisibility((Boolean) map.Get(Constant.IndexBarVisibility));
        }
        if (map.ContainsKey(Constant.PreviewVisibility)) {
            ((IndexFastScrollRecyclerView) getMyRecyclerView()).setPreviewVisibility((Boolean) map.Get(Constant.PreviewVisibility));
        }
        if (map.ContainsKey(Constant.PreviewPadding)) {
            ((IndexFastScrollRecyclerView) getMyRecyclerView()).setPreviewPadding((int) map.Get(Constant.PreviewPadding));
        }
        if (map.ContainsKey(Constant.IndexbarWidth)) {
            ((IndexFastScrollRecyclerView) getMyRecyclerView()).setIndexbarWidth((int) map.Get(Constant.IndexbarWidth));
        }
        if (map.ContainsKey(Constant.IndexbarMargin)) {
            ((IndexFastScrollRecyclerView) getMyRecyclerView()).setIndexbarMargin((int) map.Get(Constant.IndexbarMargin));
        }
        // The value is an asset file name. Typeface.createFromAsset throws if the asset cannot be
        // found.
        if (map.ContainsKey(Constant.Typeface)) {
            String typfacename = (String) map.Get(Constant.Typeface);
            Typeface typeface =
                    Typeface.createFromAsset(ba.context.getAssets(), typfacename);
            ((IndexFastScrollRecyclerView) getMyRecyclerView()).setTypeface(typeface);

        }
    }

    public PersianParallx getPersianParallx() {
        return persianParallx;
    }

    /**
     * Uses appBarLayout and toolbar found in InnerInitialize, so it runs only for parallax builds.
     * Clicks on the floating button and on the back icon both raise onParallaxItemClick, with
     * "fab" or "back" as the argument.
     */
    @SuppressLint("StaticFieldLeak")
    private void setupParalax() {

        Map map = persianParallx.getParallxMap();

        CollapsingToolbarLayout collapsingToolbarLayout =
                appBarLayout.findViewById(R.id.toolbar_layout);
        ProgressBar prg = appBarLayout.findViewById(R.id.prg);
        // Without a gravity key, the button is anchored bottom-end. The edited params are set
        // again so the anchor change takes effect.
        if (map.ContainsKey(Constant.floatButtonEnable)) {
            FloatingActionButton fab = rootView.findViewById(R.id.fab);
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
            if (map.ContainsKey(Constant.floatButtonGravity)) {
                lp.anchorGravity = (int) map.Get(Constant.floatButtonGravity);
            } else {
                lp.anchorGravity = Gravity.END | Gravity.BOTTOM;
            }
            if (map.ContainsKey(Constant.floatButtonColor)) {
                fab.setBackgroundTintList(ColorStateList.valueOf((Integer) map.Get(Constant.floatButtonColor)));
            }
            if (map.ContainsKey(Constant.floatButtonRippleColor)) {
                fab.setRippleColor(((Integer) map.Get(Constant.floatButtonRippleColor)));
            }
            if (map.ContainsKey(Constant.floatButtonDrawable)) {
                // The drawable is found by resource name; the id must exist, or
                // ContextCompat.getDrawable fails.
                Getid getid = new Getid();
                int drawabl = getid.getResourceId("drawable",
                        (String) map.Get(Constant.floatButtonDrawable));

                fab.setImageDrawable(ContextCompat.getDrawable(ba.context, drawabl));
            }
            fab.setLayoutParams(lp);
            fab.show();

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ba.raiseEvent(this, EventName + EventsClass.onParallaxItemClick, "fab");
                }
            });
        }
        if (map.ContainsKey(Constant.backButtonEnable)) {
            toolbar.setNavigationIcon(R.drawable.album_ic_back_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ba.raiseEvent(this, EventName + EventsClass.onParallaxItemClick, "back");
                }
            });
        }
        if (map.ContainsKey(Constant.contentScreemColor)) {
            int color = (int) map.Get(Constant.contentScreemColor);
            collapsingToolbarLayout.setContentScrimColor(color);
        }
        if (map.ContainsKey(Constant.expandedTitleColor)) {
            int color = (int) map.Get(Constant.expandedTitleColor);
            collapsingToolbarLayout.setExpandedTitleColor(color);
        }

        if (map.ContainsKey(Constant.collapsedTitleTextColor)) {
            collapsingToolbarLayout.setCollapsedTitleTextColor(ColorStateList.valueOf((int) map.Get(Constant.collapsedTitleTextColor)));
        }
        if (map.ContainsKey(Constant.collapsedTitleGravity)) {
            int gravity = (int) map.Get(Constant.collapsedTitleGravity);
            collapsingToolbarLayout.setCollapsedTitleGravity(gravity);
        }
        if (map.ContainsKey(Constant.expandedTitleGravity)) {
            int gravity = (int) map.Get(Constant.expandedTitleGravity);
            collapsingToolbarLayout.setExpandedTitleGravity(gravity);
        }
        if (map.ContainsKey(Constant.scrimAnimationDuration)) {
            // Stored as a Long, the type this setter takes.
            long duration = (long) map.Get(Constant.scrimAnimationDuration);
            collapsingToolbarLayout.setScrimAnimationDuration(duration);

        }
        // One value sets all four expanded-title margins.
        if (map.ContainsKey(Constant.expandedTitleMargin)) {
            int margins = (int) map.Get(Constant.expandedTitleMargin);

            collapsingToolbarLayout.setExpandedTitleMargin(margins, margins, margins, margins);
        }
        if (map.ContainsKey(Constant.titleTypface)) {

            String typface = (String) map.Get(Constant.titleTypface);

            collapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.
                    createFromAsset(ba.context.getAssets(), typface));
            collapsingToolbarLayout.setExpandedTitleTypeface(Typeface.
                    createFromAsset(ba.context.getAssets(), typface));
        }
        if (map.ContainsKey(Constant.title)) {
            String textTitle = (String) map.Get(Constant.title);
            collapsingToolbarLayout.setTitle(textTitle);
        }
        // The header image is shown, then filled from a Bitmap, from a URL loaded in the
        // background, or from a drawable name. Other object types leave it visible but empty.
        if (map.ContainsKey(Constant.paralaxImage)) {

            ImageView paralaximg = collapsingToolbarLayout.findViewById(R.id.parallax_header);
            paralaximg.setVisibility(View.VISIBLE);
            Object imgobject = (map.Get(Constant.paralaxImage));

            if (imgobject instanceof Bitmap) {
                paralaximg.setImageBitmap((Bitmap) imgobject);

            } else if (imgobject instanceof String) {
                String img = (String) imgobject;
                // Any string that starts with http is treated as a URL, which covers https too.
                if (img.startsWith("http") || img.startsWith("https")) {
                    prg.setVisibility(View.VISIBLE);
                    try {
                        new AsyncTask<String, String, Bitmap>() {

                            @Override
                            protected Bitmap doInBackground(String... bitmaps) {
                                Bitmap bitmap = null;
                                // Any failure while opening or decoding returns null. The spinner
                                // is then hidden and the header stays empty.
                                try (java.io.InputStream in = new URL(img).openConnection().getInputStream()) {
                                    bitmap = BitmapFactory.decodeStream(in);
                                } catch (Exception ignored) {
                                }
                                return bitmap;
                            }

                            @Override
                            protected void onPostExecute(final Bitmap bitmap) {
                                prg.setVisibility(View.GONE);
                                if (bitmap != null) {
                                    // onPostExecute already runs on the UI thread; posting to the
                                    // image view only defers setting the bitmap to that view's
                                    // next message.
                                    paralaximg.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            paralaximg.setImageBitmap(bitmap);

                                        }
                                    });

                                }

                            }
                        }.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A plain name is treated as a drawable resource and applied as the background
                    // rather than the image, and only on API 16 or later.
                    Getid getid = new Getid();
                    int id = getid.getResourceId("drawable", img);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        paralaximg.setBackground(ContextCompat.getDrawable(ba.context, id));
                    }

                }

            }

        }
    }

    public PersianViewPagerLayoutManager getPersianViewPagerLayoutManager() {
        return pviewPagerLayoutManager;
    }

    /**
     * The centre snap helper is attached first, and takes the list's single fling listener. Each
     * manager key present then sets its own manager, so with several keys the last of circle,
     * circle scale, carousel, gallery, rotate and scale is kept.
     */
    private void setupViewPager() {

        Map map = pviewPagerLayoutManager.getMap();

        CenterSnapHelper snapHelper = new CenterSnapHelper();
        snapHelper.attachToRecyclerView(getMyRecyclerView());

        if (map.ContainsKey(Constant.CircleLayoutManager)) {
            setupCircle(map);
        }
        if (map.ContainsKey(Constant.CircleScaleLayoutManager)) {
            setupCircleScale(map);
        }
        if (map.ContainsKey(Constant.CarouselLayoutManager)) {
            setupViewpagerCarousel(map);
        }
        if (map.ContainsKey(Constant.GalleryLayoutManager)) {
            setupviewpagergalery(map);
        }
        if (map.ContainsKey(Constant.RotateLayoutManager)) {
            setupviewpagerrotate(map);
        }
        if (map.ContainsKey(Constant.ScaleLayoutManager)) {
            setupviewpagerscale(map);
        }

    }

    /**
     * Item space defaults to 1 when no key is given. Reverse layout and bring-centre-to-front
     * depend on key presence only.
     */
    private void setupviewpagerscale(Map map) {
        int itemspace = 1;
        if (map.ContainsKey(Constant.withItemSpace)) {
            itemspace = (int) map.Get(Constant.withItemSpace);
        }
        boolean withRevlayout = map.ContainsKey(Constant.withReverseLayout);

        com.dalnobex.recycler.libs.viewpagerlayoutmanager.ScaleLayoutManager.Builder cbuild =
                new com.dalnobex.recycler.libs.viewpagerlayoutmanager.ScaleLayoutManager.Builder(ba.context, itemspace);

        // withMoveSpeed is boxed as a Float for every view-pager builder.
        if (map.ContainsKey(Constant.withMoveSpeed)) {
            cbuild.setMoveSpeed((Float) map.Get(Constant.withMoveSpeed));
        }
        if (map.ContainsKey(Constant.withOrientation)) {
            cbuild.setOrientation((int) map.Get(Constant.withOrientation));
        }
        if (map.ContainsKey(Constant.withMinScale)) {
            cbuild.setMinScale((Float) map.Get(Constant.withMinScale));
        }

        cbuild.setReverseLayout(withRevlayout);

        if (map.ContainsKey(Constant.withMaxVisibleItemCount)) {
            cbuild.setMaxVisibleItemCount((int) map.Get(Constant.withMaxVisibleItemCount));
        }

        if (map.ContainsKey(Constant.withMaxAlpha)) {
            cbuild.setMaxAlpha((Float) map.Get(Constant.withMaxAlpha));
        }
        if (map.ContainsKey(Constant.withMinAlpha)) {
            cbuild.setMinAlpha((Float) map.Get(Constant.withMinAlpha));
        }
        if (map.ContainsKey(Constant.withDistanceToBottom)) {
            cbuild.setDistanceToBottom((int) map.Get(Constant.withDistanceToBottom));
        }

        boolean withEnableBringCenterToFront = map.ContainsKey(Constant.withEnableBringCenterToFront);


        com.dalnobex.recycler.libs.viewpagerlayoutmanager.ScaleLayoutManager layoutManager = cbuild.build();

        layoutManager.setEnableBringCenterToFront(withEnableBringCenterToFront);
        layoutManager.setSmoothScrollbarEnabled(true);

        getMyRecyclerView().setLayoutManager(layoutManager);

    }

    private void setupviewpagerrotate(Map map) {
        int itemspace = 1;
        if (map.ContainsKey(Constant.withItemSpace)) {
            itemspace = (int) map.Get(Constant.withItemSpace);
        }

        // Both booleans come from key presence; the values stored under those keys are ignored.
        boolean withRerversrotate = map.ContainsKey(Constant.withReverseRotate);
        boolean withRevlayout = map.ContainsKey(Constant.withReverseLayout);

        com.dalnobex.recycler.libs.viewpagerlayoutmanager.RotateLayoutManager.Builder cbuild =
                new com.dalnobex.recycler.libs.viewpagerlayoutmanager.RotateLayoutManager.Builder(ba.context, itemspace);

        if (map.ContainsKey(Constant.withMoveSpeed)) {
            cbuild.setMoveSpeed((Float) map.Get(Constant.withMoveSpeed));
        }
        if (map.ContainsKey(Constant.withOrientation)) {
            cbuild.setOrientation((int) map.Get(Constant.withOrientation));
        }

        cbuild.setReverseRotate(withRerversrotate);

        cbuild.setReverseLayout(withRevlayout);
        if (map.ContainsKey(Constant.withMaxVisibleItemCount)) {
            cbuild.setMaxVisibleItemCount((int) map.Get(Constant.withMaxVisibleItemCount));
        }
        if (map.ContainsKey(Constant.withAngle)) {
            cbuild.setAngle((Float) map.Get(Constant.withAngle));
        }
        if (map.ContainsKey(Constant.withDistanceToBottom)) {
            cbuild.setDistanceToBottom((int) map.Get(Constant.withDistanceToBottom));
        }
        boolean withEnableBringCenterToFront = map.ContainsKey(Constant.withEnableBringCenterToFront);

        com.dalnobex.recycler.libs.viewpagerlayoutmanager.RotateLayoutManager layoutManager = cbuild.build();
        layoutManager.setEnableBringCenterToFront(withEnableBringCenterToFront);
        layoutManager.setSmoothScrollbarEnabled(true);
        getMyRecyclerView().setLayoutManager(layoutManager);
    }

    private void setupviewpagergalery(Map map) {
        int itemspace = 1;
        if (map.ContainsKey(Constant.withItemSpace)) {
            itemspace = (int) map.Get(Constant.withItemSpace);
        }
        // Flip, reverse layout, rotate-from-edge and bring-to-front are all decided by key
        // presence.
        boolean withFlipRotate = map.ContainsKey(Constant.withFlipRotate);
        boolean withrevlayout = map.ContainsKey(Constant.withReverseLayout);
        boolean rotateefromedge = map.ContainsKey(Constant.withRotateFromEdge);
        boolean withEnableBringCenterToFront = map.ContainsKey(Constant.withEnableBringCenterToFront);

        com.dalnobex.recycler.libs.viewpagerlayoutmanager.GalleryLayoutManager.Builder cbuild =
                new com.dalnobex.recycler.libs.viewpagerlayoutmanager.GalleryLayoutManager.Builder(ba.context, itemspace);

        if (map.ContainsKey(Constant.withMoveSpeed)) {
            cbuild.setMoveSpeed((Float) map.Get(Constant.withMoveSpeed));
        }
        if (map.ContainsKey(Constant.withOrientation)) {
            cbuild.setOrientation((int) map.Get(Constant.withOrientation));
        }

        cbuild.setFlipRotate(withFlipRotate);
        cbuild.setReverseLayout(withrevlayout);
        cbuild.setRotateFromEdge(rotateefromedge);
        if (map.ContainsKey(Constant.withMaxVisibleItemCount)) {
            cbuild.setMaxVisibleItemCount((int) map.Get(Constant.withMaxVisibleItemCount));
        }
        if (map.ContainsKey(Constant.withAngle)) {
            cbuild.setAngle((Float) map.Get(Constant.withAngle));
        }
        if (map.ContainsKey(Constant.withMaxAlpha)) {
            cbuild.setMaxAlpha((Float) map.Get(Constant.withMaxAlpha));
        }
        if (map.ContainsKey(Constant.withMinAlpha)) {
            cbuild.setMinAlpha((Float) map.Get(Constant.withMinAlpha));
        }
        if (map.ContainsKey(Constant.withDistanceToBottom)) {
            cbuild.setDistanceToBottom((int) map.Get(Constant.withDistanceToBottom));
        }

        com.dalnobex.recycler.libs.viewpagerlayoutmanager.GalleryLayoutManager layoutManager = cbuild.build();
        layoutManager.setEnableBringCenterToFront(withEnableBringCenterToFront);
        layoutManager.setSmoothScrollbarEnabled(true);

        getMyRecyclerView().setLayoutManager(layoutManager);
    }

    /**
     * Unlike the other view-pager setups, this one sets neither bring-centre-to-front nor smooth
     * scrollbar.
     */
    private void setupViewpagerCarousel(Map map) {
        int itemspace = 1;
        if (map.ContainsKey(Constant.withItemSpace)) {
            itemspace = (int) map.Get(Constant.withItemSpace);
        }


        com.dalnobex.recycler.libs.viewpagerlayoutmanager.CarouselLayoutManager.Builder cbuild =
                new com.dalnobex.recycler.libs.viewpagerlayoutmanager.CarouselLayoutManager.Builder(ba.context, itemspace);
        boolean withReverseLayout = map.ContainsKey(Constant.withReverseLayout);

        cbuild.setReverseLayout(withReverseLayout);
        if (map.ContainsKey(Constant.withOrientation)) {
            cbuild.setOrientation((int) map.Get(Constant.withOrientation));
        }
        if (map.ContainsKey(Constant.withMinScale)) {
            cbuild.setMinScale((Float) map.Get(Constant.withMinScale));
        }

        if (map.ContainsKey(Constant.withMoveSpeed)) {
            cbuild.setMoveSpeed((Float) map.Get(Constant.withMoveSpeed));
        }

        if (map.ContainsKey(Constant.withDistanceToBottom)) {
            cbuild.setDistanceToBottom((int) map.Get(Constant.withDistanceToBottom));
        }
        if (map.ContainsKey(Constant.withMaxVisibleItemCount)) {
            cbuild.setMaxVisibleItemCount((int) map.Get(Constant.withMaxVisibleItemCount));
        }
        getMyRecyclerView().setLayoutManager(cbuild.build());


    }

    /**
     * Without keys, the builder's own radius, angle interval, gravity and scale apply.
     */
    private void setupCircleScale(Map map) {

        boolean withFlipRotate = map.ContainsKey(Constant.withFlipRotate);

        com.dalnobex.recycler.libs.viewpagerlayoutmanager.CircleScaleLayoutManager.Builder cbuild =
                new com.dalnobex.recycler.libs.viewpagerlayoutmanager.CircleScaleLayoutManager.Builder(ba.context);

        if (map.ContainsKey(Constant.withCenterScale)) {
            cbuild.setCenterScale((Float) map.Get(Constant.withCenterScale));
        }
        if (map.ContainsKey(Constant.withRadius)) {
            cbuild.setRadius((int) map.Get(Constant.withRadius));
        }
        if (map.ContainsKey(Constant.withAngleInterval)) {
            cbuild.setAngleInterval((int) map.Get(Constant.withAngleInterval));
        }
        if (map.ContainsKey(Constant.withGravity)) {
            cbuild.setGravity((int) map.Get(Constant.withGravity));
        }
        if (map.ContainsKey(Constant.withZAlignment)) {
            cbuild.setZAlignment((int) map.Get(Constant.withZAlignment));
        }
        if (map.ContainsKey(Constant.withMoveSpeed)) {
            cbuild.setMoveSpeed((Float) map.Get(Constant.withMoveSpeed));
        }
        if (map.ContainsKey(Constant.withMaxRemoveAngle)) {
            cbuild.setMaxRemoveAngle((Float) map.Get(Constant.withMaxRemoveAngle));
        }
        if (map.ContainsKey(Constant.withMinRemoveAngle)) {
            cbuild.setMinRemoveAngle((Float) map.Get(Constant.withMinRemoveAngle));
        }
        if (map.ContainsKey(Constant.withDistanceToBottom)) {
            cbuild.setDistanceToBottom((int) map.Get(Constant.withDistanceToBottom));
        }
        if (map.ContainsKey(Constant.withMaxVisibleItemCount)) {
            cbuild.setMaxVisibleItemCount((int) map.Get(Constant.withMaxVisibleItemCount));
        }

        cbuild.setFlipRotate(withFlipRotate);
        boolean withEnableBringCenterToFront = map.ContainsKey(Constant.withEnableBringCenterToFront);


        com.dalnobex.recycler.libs.viewpagerlayoutmanager.CircleScaleLayoutManager layoutManager = cbuild.build();

        layoutManager.setEnableBringCenterToFront(withEnableBringCenterToFront);
        layoutManager.setSmoothScrollbarEnabled(true);
        getMyRecyclerView().setLayoutManager(layoutManager);


    }

    /**
     * Same options as the circle-scale setup except the centre scale.
     */
    private void setupCircle(Map map) {

        boolean withFlipRotate = map.ContainsKey(Constant.withFlipRotate);

        com.dalnobex.recycler.libs.viewpagerlayoutmanager.CircleLayoutManager.Builder cbuild =
                new com.dalnobex.recycler.libs.viewpagerlayoutmanager.CircleLayoutManager.Builder(ba.context);
        if (map.ContainsKey(Constant.withRadius)) {
            cbuild.setRadius((int) map.Get(Constant.withRadius));
        }
        if (map.ContainsKey(Constant.withAngleInterval)) {
            cbuild.setAngleInterval((int) map.Get(Constant.withAngleInterval));
        }
        if (map.ContainsKey(Constant.withGravity)) {
            cbuild.setGravity((int) map.Get(Constant.withGravity));
        }
        if (map.ContainsKey(Constant.withZAlignment)) {
            cbuild.setZAlignment((int) map.Get(Constant.withZAlignment));
        }
        if (map.ContainsKey(Constant.withMoveSpeed)) {
            cbuild.setMoveSpeed((Float) map.Get(Constant.withMoveSpeed));
        }
        if (map.ContainsKey(Constant.withMaxRemoveAngle)) {
            cbuild.setMaxRemoveAngle((Float) map.Get(Constant.withMaxRemoveAngle));
        }
        if (map.ContainsKey(Constant.withMinRemoveAngle)) {
            cbuild.setMinRemoveAngle((Float) map.Get(Constant.withMinRemoveAngle));
        }
        if (map.ContainsKey(Constant.withDistanceToBottom)) {
            cbuild.setDistanceToBottom((int) map.Get(Constant.withDistanceToBottom));
        }
        if (map.ContainsKey(Constant.withMaxVisibleItemCount)) {
            cbuild.setMaxVisibleItemCount((int) map.Get(Constant.withMaxVisibleItemCount));
        }

        cbuild.setFlipRotate(withFlipRotate);
        boolean withEnableBringCenterToFront = map.ContainsKey(Constant.withEnableBringCenterToFront);


        com.dalnobex.recycler.libs.viewpagerlayoutmanager.CircleLayoutManager layoutManager = cbuild.build();
        layoutManager.setEnableBringCenterToFront(withEnableBringCenterToFront);
        layoutManager.setSmoothScrollbarEnabled(true);
        getMyRecyclerView().setLayoutManager(layoutManager);

    }

    public PersianIndexRecycler getPersianIndexRecycler() {
        return persianIndexRecycler;
    }

    public PersianRipleAdapter getPersianRipleAdapter() {
        return persianRipleAdapter;
    }

    /**
     * colorSchemeColors must be an int array. ProgressViewEndTarget is only a switch: the scale
     * and end values are read from their own keys and must both be stored. The refresh listener is
     * installed even when no other key is present.
     */
    private void setupRefreshLayout() {
        Map map = persianRefreshLayout.getPrRefreshtMap();
        if (map.ContainsKey(Constant.colorSchemeColors)) {

            pullRefreshLayout.setColorSchemeColors((int[]) map.Get(Constant.colorSchemeColors));
        }
        if (map.ContainsKey(Constant.ProgressViewEndTarget)) {
            pullRefreshLayout.setProgressViewEndTarget((boolean) map.Get(Constant.scale), (int) map.Get(Constant.end));
        }
        if (map.ContainsKey(Constant.SlingshotDistance)) {
            pullRefreshLayout.setSlingshotDistance((int) map.Get(Constant.SlingshotDistance));
        }
        if (map.ContainsKey(Constant.DistanceToTriggerSync)) {
            pullRefreshLayout.setDistanceToTriggerSync((int) map.Get(Constant.DistanceToTriggerSync));
        }
        setOnRefreshListener();
    }

    /**
     * pullRefreshLayout exists only after a build with the refresh option; this is the way to stop
     * the spinner after onRefresh.
     */
    public void setRefreshing(boolean isRefreshig) {
        pullRefreshLayout.setRefreshing(isRefreshig);
    }

    private void setOnRefreshListener() {
        pullRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Raised from the UI thread when the user pulls far enough.
                ba.raiseEventFromUI(this, EventName + EventsClass.onRefresh);
            }
        });
    }

    public PersianTurnLayout getPersianTurnLayout() {
        return persianTurnLayout;
    }

    public ViewUtilsWrapper getPrViewUtils() {
        return viewUtilsWrapper;
    }

    /**
     * Defaults are start gravity, vertical orientation, a radius of 1000 and a peek distance of
     * 500. Rotation is on only when the withRotate key is present.
     */
    private void setupTurnLayout() {
        Map map = persianTurnLayout.getMap();
        int withGrv = Gravity.START;
        int withOrientation = RecyclerView.VERTICAL;
        int withRadius = 1000;
        int withpeek = 500;
        boolean withRoutate = map.ContainsKey(Constant.withRotate);
        if (map.ContainsKey(Constant.withGravity)) {
            withGrv = (int) map.Get(Constant.withGravity);
        }
        if (map.ContainsKey(Constant.withOrientation)) {
            withOrientation = (int) map.Get(Constant.withOrientation);
        }
        if (map.ContainsKey(Constant.withRadius)) {
            withRadius = (int) map.Get(Constant.withRadius);
        }
        if (map.ContainsKey(Constant.withPeekDistance)) {
            withpeek = (int) map.Get(Constant.withPeekDistance);
        }
        TurnLayoutManager turnLayoutManager = new TurnLayoutManager(ba.context,
                withGrv,
                withOrientation,
                withRadius,
                withpeek,
                withRoutate
        );
        getMyRecyclerView().setLayoutManager(turnLayoutManager);
    }

    public PersianRefreshLayout getPersianRefreshLayout() {
        return persianRefreshLayout;
    }

    public PersianFlexboxLayout getPersianFlexboxLayout() {
        return persianFlexboxLayout;
    }

    public PersianCardLayout getPersianCardLayout() {
        return persianCardLayout;
    }

    private void setupFastscroll() {
        Map map = persianFastScroll.getFastScrollMap();
        // The fast-scroll map may never have been initialised, in which case every option is
        // skipped and the view's defaults remain.
        if (map.IsInitialized()) {
            if (map.ContainsKey(Constant.PopupBgColor)) {
                ((FastScrollRecyclerView) getMyRecyclerView()).setPopupBgColor((Integer) map.Get(Constant.PopupBgColor));
            }
            if (map.ContainsKey(Constant.allowThumbInactiveColor)) {
                ((FastScrollRecyclerView) getMyRecyclerView()).allowThumbInactiveColor((Boolean) map.Get(Constant.allowThumbInactiveColor));
            }
            if (map.ContainsKey(Constant.AutoHideDelay)) {
                ((FastScrollRecyclerView) getMyRecyclerView()).setAutoHideDelay((int) map.Get(Constant.AutoHideDelay));
            }
            if (map.ContainsKey(Constant.PopupTextColor)) {
                ((FastScrollRecyclerView) getMyRecyclerView()).setPopupTextColor((Integer) map.Get(Constant.PopupTextColor));
            }
            if (map.ContainsKey(Constant.FastScrollEnabled)) {
                ((FastScrollRecyclerView) getMyRecyclerView()).setFastScrollEnabled((Boolean) map.Get(Constant.FastScrollEnabled));
            }
            if (map.ContainsKey(Constant.PopupTextSize)) {
                ((FastScrollRecyclerView) getMyRecyclerView()).setPopupTextSize((int) map.Get(Constant.PopupTextSize));
            }
            if (map.ContainsKey(Constant.AutoHideEnabled)) {
                ((FastScrollRecyclerView) getMyRecyclerView()).setAutoHideEnabled((boolean) map.Get(Constant.AutoHideEnabled));

            }
            if (map.ContainsKey(Constant.PopUpTypeface)) {
                ((FastScrollRecyclerView) getMyRecyclerView()).setPopUpTypeface(Typeface.createFromAsset(ba.context.getAssets(), (String) map.Get(Constant.PopUpTypeface)));
            }
            if (map.ContainsKey(Constant.showScrollbar)) {
                ((FastScrollRecyclerView) getMyRecyclerView()).showScrollbar();

            }
            if (map.ContainsKey(Constant.ThumbColor)) {
                ((FastScrollRecyclerView) getMyRecyclerView()).setThumbColor((Integer) map.Get(Constant.ThumbColor));
            }
            if (map.ContainsKey(Constant.ThumbInactiveColor)) {
                ((FastScrollRecyclerView) getMyRecyclerView()).setThumbInactiveColor((int) map.Get(Constant.ThumbInactiveColor));
            }
            if (map.ContainsKey(Constant.TrackColor)) {
                ((FastScrollRecyclerView) getMyRecyclerView()).setTrackColor((Integer) map.Get(Constant.TrackColor));
            }
            if (map.ContainsKey(Constant.PopupPosition)) {
                ((FastScrollRecyclerView) getMyRecyclerView()).setPopupPosition((Integer) map.Get(Constant.PopupPosition));
            }
            if (map.ContainsKey(Constant.PopUpBackgroundSize)) {
                ((FastScrollRecyclerView) getMyRecyclerView()).setPopUpBackgroundSize((Integer) map.Get(Constant.PopUpBackgroundSize));
            }

        }
    }

    private FanLayoutManager mFanLayoutManager;

    /**
     * Configures the fan from optional settings, then routes clicks. Tapping an item that is not
     * selected switches to it without raising an event. Tapping the selected item straightens it
     * first if needed. In both of those cases OnItemClick is raised with the view's tag, the view
     * and its position.
     */
    private void setupFanLayout() {
        Map map = persianFanLayoutManager.getMap();
        FanLayoutManagerSettings.Builder builder = FanLayoutManagerSettings.newBuilder(ba.context);
        if (map.ContainsKey(Constant.withAngleItemBounce)) {
            builder.withAngleItemBounce((float) map.Get(Constant.withAngleItemBounce));
        }
        if (map.ContainsKey(Constant.withFanRadius)) {
            builder.withFanRadius(true);
        }
        if (map.ContainsKey(Constant.withViewHeightDp)) {
            builder.withViewHeightDp((float) map.Get(Constant.withViewHeightDp));
        }
        if (map.ContainsKey(Constant.withViewWidthDp)) {
            builder.withViewWidthDp((float) map.Get(Constant.withViewWidthDp));
        }
        mFanLayoutManager = new FanLayoutManager(ba.context, builder.build());
        getMyRecyclerView().setLayoutManager(mFanLayoutManager);
        // Replaces any item animator set earlier, such as the scale animator from ShowRecycler's
        // plain branch.
        getMyRecyclerView().setItemAnimator(new DefaultItemAnimator());
        Listeners.OnItemClickListener mOnItemClickListener = new Listeners.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, View clickedView) {
                if (mFanLayoutManager.getSelectedItemPosition() != itemPosition) {
                    mFanLayoutManager.switchItem(recyclerView, itemPosition);
                } else if (!mFanLayoutManager.isSelectedItemStraightened()) {
                    mFanLayoutManager.straightenSelectedItem(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    ba.raiseEvent(this, EventName + EventsClass.OnItemClick, clickedView.getTag(), clickedView, itemPosition);

                } else {
                    ba.raiseEvent(this, EventName + EventsClass.OnItemClick, clickedView.getTag(), clickedView, itemPosition);
                }
            }
        };

        Adapter.setOnItemClickListener(mOnItemClickListener);
        // The fan manager decides which child draws on top, so the selected card overlaps its
        // neighbours.
        getMyRecyclerView().setChildDrawingOrderCallback(new FanChildDrawingOrderCallback(mFanLayoutManager));
    }

    /**
     * Applied both directly and through ViewCompat, so nested scrolling inside a coordinator or
     * parallax root follows the flag.
     */
    public void SetNestedScrollingEnabled(boolean isEnable) {
        getMyRecyclerView().setNestedScrollingEnabled(isEnable);
        ViewCompat.setNestedScrollingEnabled(getMyRecyclerView(), isEnable);

    }

    /**
     * mFanLayoutManager is set only by setupFanLayout, so this needs a fan build shown with
     * ShowRecycler.
     */
    public void deselectFanItem() {
        mFanLayoutManager.deselectItem();
    }

    public PersianTreeView getPersianTreeView() {
        return persianTreeView;
    }

    public PersianFanLayoutManager getPersianFanLayoutManager() {
        return persianFanLayoutManager;
    }

    public PersianFastScroll FastScroll() {
        return persianFastScroll;
    }

    /**
     * For recycler types other than AutoPlay the cast throws. The exception is caught and printed,
     * so the call does nothing.
     */
    public void startAutoPlay() {
        try {
            ((AutoPlayRecyclerView) recyclerView).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseAutoPlay() {
        try {
            ((AutoPlayRecyclerView) recyclerView).pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises getItemCount synchronously, with the root view as sender, and returns the sub's
     * value. If the sub is missing or returns something other than an Integer, the cast throws and
     * 0 is used.
     */
    @BA.RaisesSynchronousEvents
    private int getItemCount() {
        int count = 0;
        try {
            count = (int) ba.raiseEvent2(getObject(), true, EventName + EventsClass.getItemCount, false);
        } catch (Exception ignored) {
        }
        return count;
    }

    @BA.RaisesSynchronousEvents
    private int getNumberOfSections() {
        int count = 0;
        try {
            count = (int) ba.raiseEvent2(getObject(), true, EventName + EventsClass.getNumberOfSections, false);
        } catch (Exception ignored) {
        }
        return count;
    }

    /**
     * The section index is passed as the event's single argument; failures give 0 items.
     */
    @BA.RaisesSynchronousEvents
    private int getNumberOfItemsInSection(int index) {
        int count = 0;
        try {
            count = (int) ba.raiseEvent2(getObject(), true, EventName + EventsClass.getNumberOfItemsInSection, false, index);
        } catch (Exception ignored) {
        }
        return count;
    }

    /**
     * Only the layout params are edited, so both views must already have params. The root gets
     * them once added to a parent, and the new width applies on the next layout pass.
     */
    public void SetWith(int width) {
        rootView.getLayoutParams().width = width;
        getMyRecyclerView().getLayoutParams().width = width;
    }

    public void SetHeight(int height) {
        rootView.getLayoutParams().height = (height);
        getMyRecyclerView().getLayoutParams().height = (height);

    }

    /**
     * A missing sub or a non-boolean result counts as no header; the footer query below behaves
     * the same.
     */
    @BA.RaisesSynchronousEvents
    private boolean doesSectionHaveHeader(int index) {
        boolean isHeader = false;
        try {
            isHeader = (boolean) ba.raiseEvent2(getObject(), true, EventName + EventsClass.doesSectionHaveHeader, false, index);
        } catch (Exception ignored) {

        }
        return isHeader;
    }

    @BA.RaisesSynchronousEvents
    private boolean doesSectionHaveFooter(int index) {
        boolean isFooter = false;
        try {
            isFooter = (boolean) ba.raiseEvent2(getObject(), true, EventName + EventsClass.doesSectionHaveFooter, false, index);
        } catch (Exception ignored) {
        }
        return isFooter;
    }

    /**
     * Looks up a layout resource id by name for the graph adapter.
     */
    @BA.RaisesSynchronousEvents
    private int getLayoutId(String layoutname) {
        Getid getid = new Getid();
        return getid.getResourceId("layout", layoutname);
    }

    /**
     * Attached only when swipe or move is enabled. Long-press drag is turned on whenever the
     * helper exists, drags are limited to up and down, and swipes to start and end. Neither
     * callback changes data: the onMoved and onSwiped handlers must update their data and call
     * notifyItemMoved or notifyItemRemoved, or the rows do not reflect the gesture.
     */
    private void withSwipeToDismissEnable() {
        if (isswipable || ismovable) {
            ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

                @Override
                public boolean isLongPressDragEnabled() {
                    return true;
                }

                @Override
                public boolean isItemViewSwipeEnabled() {
                    return isswipable;
                }

                @Override
                public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                    int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    int swipe = ItemTouchHelper.START | ItemTouchHelper.END;
                    return makeMovementFlags(drag, swipe);
                }

                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                    ba.raiseEventFromUI(this, EventName + EventsClass.onMoved, viewHolder.getLayoutPosition(), target.getLayoutPosition());
                    // Returning false when only swiping is enabled tells ItemTouchHelper the move
                    // did not happen, although onMoved has already been raised.
                    return ismovable;
                }


                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    // Reports the adapter position, which can differ from the layout position
                    // while animations are pending.
                    ba.raiseEventFromUI(this, EventName + EventsClass.onSwiped, viewHolder.getAdapterPosition());
                }


            };
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(getMyRecyclerView());

        }

    }

    /**
     * Pads the list, not the root. Combine with setClipTopading(false) so rows can scroll into the
     * padding.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        getMyRecyclerView().setPadding(left, top, right, bottom);
    }

    public void setClipTopading(boolean value) {
        getMyRecyclerView().setClipToPadding(value);

    }

    /**
     * Each call adds another decoration. The orientation must be 0 or 1, or DividerItemDecoration
     * throws IllegalArgumentException.
     */
    private void setDefaultDividier(int Orientation) {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ba.context, Orientation);
        getMyRecyclerView().addItemDecoration(dividerItemDecoration);
    }

    private void setCustomDividier(Drawable custom, int Orientation) {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ba.context, Orientation);
        dividerItemDecoration.setDrawable(custom);
        getMyRecyclerView().addItemDecoration(dividerItemDecoration);

    }

    /**
     * Asks for the section count again and hands it to the sticky adapter; the callers below run
     * this before every section notification.
     */
    @BA.Hide
    @BA.RaisesSynchronousEvents
    private void UpdateSteckyCount() {
        baseSectionigAdapter.UpdateCount(getNumberOfSections());
    }

    /**
     * The count is refreshed before the removal notice so that the adapter's section total already
     * matches. All sections are then rebound so that headers shift correctly.
     */
    @BA.RaisesSynchronousEvents
    public void notifySectionRemoved(int index) {
        UpdateSteckyCount();
        baseSectionigAdapter.notifySectionRemoved(index);
        baseSectionigAdapter.notifyAllSectionsDataSetChanged();
    }

    /**
     * Toggles the section's collapsed state instead of setting a given value: a collapsed section
     * expands and an expanded one collapses.
     */
    @BA.RaisesSynchronousEvents
    public void SetSectionIsCollapsed(int index) {
        baseSectionigAdapter.setSectionIsCollapsed(index, !baseSectionigAdapter.isSectionCollapsed(index));
    }

    /**
     * After the removal notice the whole section is rebound, so item indexes within it stay
     * consistent.
     */
    @BA.RaisesSynchronousEvents
    public void notifySectionItemRemoved(int index, int Position) {
        UpdateSteckyCount();
        baseSectionigAdapter.notifySectionItemRemoved(index, Position);
        baseSectionigAdapter.notifySectionDataSetChanged(index);
    }

    @BA.RaisesSynchronousEvents
    public void notifySectionDataSetChanged(int index) {
        UpdateSteckyCount();
        baseSectionigAdapter.notifySectionDataSetChanged(index);
    }

    @BA.RaisesSynchronousEvents
    public void notifySectionFooterChanged(int index) {
        UpdateSteckyCount();
        baseSectionigAdapter.notifySectionFooterChanged(index);
    }

    /**
     * Footer inserts and removals rebind every section, as section removal does.
     */
    @BA.RaisesSynchronousEvents
    public void notifySectionFooterInserted(int index) {
        UpdateSteckyCount();
        baseSectionigAdapter.notifySectionFooterInserted(index);
        baseSectionigAdapter.notifyAllSectionsDataSetChanged();
    }

    @BA.RaisesSynchronousEvents
    public void notifySectionFooterRemoved(int index) {
        UpdateSteckyCount();
        baseSectionigAdapter.notifySectionFooterRemoved(index);
        baseSectionigAdapter.notifyAllSectionsDataSetChanged();
    }

    @BA.RaisesSynchronousEvents
    public void notifySectionInserted(int index) {
        UpdateSteckyCount();
        baseSectionigAdapter.notifySectionInserted(index);
        baseSectionigAdapter.notifyAllSectionsDataSetChanged();
    }

    /**
     * Only the named item is rebound; its section is not refreshed.
     */
    @BA.RaisesSynchronousEvents
    public void notifySectionItemChanged(int sectionindex, int itemindex) {
        UpdateSteckyCount();
        baseSectionigAdapter.notifySectionItemChanged(sectionindex, itemindex);
    }

    @BA.RaisesSynchronousEvents
    public void notifySectionItemInserted(int sectionindex, int itemindex) {
        UpdateSteckyCount();
        baseSectionigAdapter.notifySectionItemInserted(sectionindex, itemindex);
        baseSectionigAdapter.notifySectionDataSetChanged(sectionindex);

    }

    /**
     * Inserts Count items starting at index in the section, then rebinds that section.
     */
    @BA.RaisesSynchronousEvents
    public void notifySectionItemRangeInserted(int sectionindex, int index, int Count) {
        UpdateSteckyCount();
        baseSectionigAdapter.notifySectionItemRangeInserted(sectionindex, index, Count);
        baseSectionigAdapter.notifySectionDataSetChanged(sectionindex);
    }

    /**
     * With three arguments, this reports Count items removed from itemindex onward in the section,
     * then rebinds the section.
     */
    @BA.RaisesSynchronousEvents
    public void notifySectionDataSetChanged(int sectionindex, int itemindex, int Count) {
        UpdateSteckyCount();
        baseSectionigAdapter.notifySectionItemRangeRemoved(sectionindex, itemindex, Count);
        baseSectionigAdapter.notifySectionDataSetChanged(sectionindex);
    }

    /**
     * Every list element must be a BaseNode, or the cast throws. The adapter used follows
     * layoutType.
     */
    public void SetupNodeList(List nodlist) {
        java.util.List<BaseNode> lst = new ArrayList<>();
        for (int i = 0; i < nodlist.getSize(); i++) {
            BaseNode node = (BaseNode) nodlist.Get(i);
            lst.add(node);
        }

        // The list goes only to the adapter that matches layoutType. A later build with the other
        // layout type would not see it.
        switch (layoutType) {
            case B4A:
                treeB4AAdapter.setupList(lst);
                treeB4AAdapter.notifyDataSetChanged();
                break;
            case XML:
                treeXMLAdapter.setupList(lst);
                treeXMLAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * The returned TreeNode wraps whatever the adapter gives for that flattened position.
     */
    public TreeNode GetNodeItem(int index) {
        TreeNode node = new TreeNode();
        switch (layoutType) {
            case B4A:
                node.setObject(treeB4AAdapter.getItem(index));
                break;
            case XML:
                node.setObject(treeXMLAdapter.getItem(index));
                break;
        }

        return node;
    }

    /**
     * The node must come from the same layout type's adapter, since only that adapter is asked.
     */
    public boolean isNodeCollapsed(TreeNode node) {
        boolean isCollapsed = false;
        switch (layoutType) {
            case B4A:
                isCollapsed = treeB4AAdapter.isCollapsed(node.getObject());
                break;
            case XML:
                isCollapsed = treeXMLAdapter.isCollapsed(node.getObject());
                break;
        }

        return isCollapsed;
    }

    public void SetNodeisCollapsed(TreeNode node, boolean iscollapsed) {
        switch (layoutType) {
            case B4A:
                treeB4AAdapter.setCollapsed(node.getObject(), iscollapsed);
                break;
            case XML:
                treeXMLAdapter.setCollapsed(node.getObject(), iscollapsed);
                break;
        }

    }

    /**
     * The parent is looked up in the adapter for the current layout type and wrapped in a new
     * TreeNode.
     */
    public TreeNode GetParentNode(@NonNull TreeNode node) {
        TreeNode parentNode = new TreeNode();
        switch (layoutType) {
            case B4A:
                parentNode.setObject(treeB4AAdapter.getParentNode(node.getObject()));
                break;
            case XML:
                parentNode.setObject(treeXMLAdapter.getParentNode(node.getObject()));
                break;
        }
        return parentNode;

    }

    public boolean isCollapsable() {
        boolean iscollapsable = false;
        switch (layoutType) {
            case B4A:
                iscollapsable = treeB4AAdapter.isCollapsable();
                break;
            case XML:
                iscollapsable = treeXMLAdapter.isCollapsable();
                break;
        }
        return iscollapsable;
    }

    /**
     * Changes collapsability for the current layout type's adapter only.
     */
    public void SetCollapsable(boolean iscollapasable) {
        switch (layoutType) {
            case B4A:
                treeB4AAdapter.setCollapsable(iscollapasable);
                break;
            case XML:
                treeXMLAdapter.setCollapsable(iscollapasable);
                break;
        }


    }


    /**
     * Uses the list's single fling listener; see the snap rules in InnerInitialize.
     */
    private void LinearSnap() {
        SnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(getMyRecyclerView());
    }

    private void GravitySnap(int gravity, boolean enableSnapLastItem) {
        SnapHelper snapHelper = new GravitySnapHelper(gravity, enableSnapLastItem);
        snapHelper.attachToRecyclerView(getMyRecyclerView());
    }

    /**
     * Snap-last-item is set before attaching, so the first fling already respects it.
     */
    private void GravityPagerSnap(int gravity, boolean enableSnapLastItem) {
        GravityPagerSnapHelper snapHelper = new GravityPagerSnapHelper(gravity);
        snapHelper.setSnapLastItem(enableSnapLastItem);
        snapHelper.attachToRecyclerView(getMyRecyclerView());
    }

    public void scrollToPosition(int position) {
        getMyRecyclerView().scrollToPosition(position);
    }

    /**
     * With the non-RTL linear manager this uses its slower start-snapping scroller; other managers
     * use their own.
     */
    public void smoothscrollToPosition(int position) {
        getMyRecyclerView().smoothScrollToPosition(position);
    }

    /**
     * The count is refreshed first, because RecyclerView checks the adapter's count against the
     * insert notice.
     */
    @BA.RaisesSynchronousEvents
    public void notifyItemInserted(int position) {
        UpdateCount();
        getAdapter().notifyItemInserted(position);
    }

    @BA.RaisesSynchronousEvents
    public void notifyItemRangeChanged(int positionstart, int itemcount) {
        // No count refresh, since a change notice does not alter the item total.
        getAdapter().notifyItemRangeChanged(positionstart, itemcount);
    }

    @BA.RaisesSynchronousEvents
    public void notifyItemRangeInserted(int positionstart, int itemcount) {
        // After the precise notice, a full data-set change rebinds everything.
        UpdateCount();
        getAdapter().notifyItemRangeInserted(positionstart, itemcount);
        getAdapter().notifyDataSetChanged();
    }

    @BA.RaisesSynchronousEvents
    public void notifyItemRangeRemoved(int positionstart, int itemcount) {
        UpdateCount();
        getAdapter().notifyItemRangeRemoved(positionstart, itemcount);
    }

    /**
     * Pushes a fresh count into the adapter in use: the swipe adapter for swipe layouts, the
     * section count for sticky headers, the ripple adapter for ripple rows, otherwise Adapter.
     * Tree and graph rows come from their nodes and have no count.
     */
    @BA.RaisesSynchronousEvents
    private void UpdateCount() {
        // Each branch raises the count event again; sticky headers refresh sections instead.
        if (isswipelayout) {
            swipeAdapter.setUpdateCount(getItemCount());
        } else if (issteackyheder) {
            UpdateSteckyCount();
        } else if (isRiple) {
            rippelAdapter.setUpdateCount(getItemCount());
        } else if (Adapter != null) {
            Adapter.setUpdateCount(getItemCount());
        }
    }

    /**
     * Inserts, then rebinds from position for the new total. For example, inserting at 3 with 10
     * items now gives notifyItemRangeChanged(3, 10), so index-based labels after the insert
     * refresh too.
     */
    @BA.RaisesSynchronousEvents
    public void notifyItemAdded(int position) {
        UpdateCount();
        getAdapter().notifyItemInserted(position);
        getAdapter().notifyItemRangeChanged(position, getItemCount());

    }

    @BA.RaisesSynchronousEvents
    public void notifyItemMoved(int from, int to) {
        // No count refresh; a move keeps the total unchanged.
        getAdapter().notifyItemMoved(from, to);
    }

    @BA.RaisesSynchronousEvents
    public void notifyItemChanged(int position) {
        getAdapter().notifyItemChanged(position);
    }

    /**
     * Every scroll step raises onRecyclerScroll with dy, whether position 0 is completely visible,
     * and whether the last item is. GridLayoutManager extends LinearLayoutManager, so grids report
     * both; staggered and custom managers report false for both.
     */
    private void setScrollEndListener() {
        getMyRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                boolean isFirstItemDisplaying = false;
                if (manager instanceof LinearLayoutManager) {
                    int firstitemposition = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();
                    isFirstItemDisplaying = firstitemposition == 0;
                }
                ba.raiseEventFromUI(this, EventName + EventsClass.onRecyclerScroll, dy, isFirstItemDisplaying, isLastItemDisplaying(recyclerView));
            }
        });
    }

    /**
     * Needs an adapter. An empty list, or a manager that is not a LinearLayoutManager or subclass,
     * gives false. With 20 items it is true only once position 19 is completely visible.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        // Uses the attached adapter, which may be an animation wrapper; its count is what the
        // comparison uses.
        if (recyclerView.getAdapter().getItemCount() != 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }


    @BA.RaisesSynchronousEvents
    public void notifyItemRemoved(int position) {
        // Like notifyItemAdded: the count is refreshed, then the removal is reported, then the
        // rows from position are rebound.
        UpdateCount();
        getAdapter().notifyItemRemoved(position);
        getAdapter().notifyItemRangeChanged(position, getItemCount());
    }

    @BA.RaisesSynchronousEvents
    public void notifyDataSetChanged() {
        // The count is refreshed before the full rebind so the adapter reports the new total.
        UpdateCount();
        getAdapter().notifyDataSetChanged();
    }

    @BA.RaisesSynchronousEvents
    public void stopScroll() {
        getMyRecyclerView().stopScroll();
        getMyRecyclerView().stopNestedScroll();
    }

    /**
     * A position that B4A code can store here and read back; the list itself never sets it.
     */
    public int getAdapterPosition() {
        return AdapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        AdapterPosition = adapterPosition;
    }

    /**
     * Every list operation goes through this accessor, which returns the view chosen by the
     * recycler type in InnerInitialize.
     */
    private RecyclerView getMyRecyclerView() {
        return recyclerView;
    }

    /**
     * Lookup order is swipe, then sticky, then tree, then ripple, then Adapter. It returns the
     * data adapter, not any animation wrapper set on the view.
     */
    private RecyclerView.Adapter getAdapter() {
        if (isswipelayout) {
            return swipeAdapter;

        } else if (issteackyheder) {
            return baseSectionigAdapter;
        } else if (istree) {
            return layoutType == enums.LayoutType.XML ? treeXMLAdapter : treeB4AAdapter;
        } else if (isRiple) {
            return rippelAdapter;
        } else {
            return Adapter;
        }

    }

    /**
     * Forces right-to-left cell order whatever the view's layout direction, so columns fill from
     * the right. InnerInitialize uses only the two-argument constructor.
     */
    @BA.Hide
    private class RtlGridLayoutManager extends GridLayoutManager {

        @Override
        protected boolean isLayoutRTL() {
            return true;
        }

        public RtlGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public RtlGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

    }

    /**
     * Same forced right-to-left direction for linear lists. RTL lists use this instead of the
     * smooth-scroller manager.
     */
    @BA.Hide
    public class RTLLinerLayoutManager extends LinearLayoutManager {
        @Override
        protected boolean isLayoutRTL() {
            return true;
        }

        public RTLLinerLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        RTLLinerLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        RTLLinerLayoutManager(Context context) {
            super(context);
        }

    }

    // Span size comes from the getSpanSize event; falls back to 1 when the event fails
    private class EventSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        /**
         * Raised with the lookup as sender, not the root view. The value must lie between 1 and
         * the grid's span count; GridLayoutManager throws when an item asks for more spans than
         * exist.
         */
        @Override
        public int getSpanSize(int i) {
            int span = 1;
            try {
                span = (int) ba.raiseEvent2(this, true, EventName + EventsClass.getSpanSize, false, i);
            } catch (Exception ignored) {
            }
            return span;
        }
    }

    /**
     * Linear manager whose smooth scrolls are slowed by factor and snap the target to the start
     * edge.
     */
    @BA.Hide
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {
        private float factor;

        /**
         * The VERTICAL orientation passed here is replaced by setOrientation in InnerInitialize.
         * factor multiplies the scroller's time per pixel.
         */
        LinearLayoutManagerWithSmoothScroller(Context context, float speed) {
            super(context, VERTICAL, false);
            factor = speed;
        }

        public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }


        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

            // A new scroller is made for each request, targeting position.
            RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private class TopSnappedSmoothScroller extends LinearSmoothScroller {
            TopSnappedSmoothScroller(Context context) {
                super(context);
            }

            /**
             * Delegates to the outer manager, so the scroll direction follows its orientation and
             * reverse layout.
             */
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return LinearLayoutManagerWithSmoothScroller.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            /**
             * Multiplies the time per pixel. For example, at 160 dpi the base is 25 / 160 = 0.156
             * ms per pixel; with factor 2 it is 0.3125 ms, so a 1000-pixel run takes about 312 ms
             * instead of 156.
             */
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return (super.calculateSpeedPerPixel(displayMetrics) * factor);
            }

            /**
             * In vertical lists the target item ends flush with the top; horizontal lists keep the
             * default horizontal preference.
             */
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

        }

    }

    @BA.ShortName("StickyHeaderAdapter")
    public static class StickyHeaderAdapter {


    }

}

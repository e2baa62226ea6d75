/*
 * Acts as the module the list library calls back in tests: the BA built in the constructor lets
 * the library reach the _rl_ methods. The library uses them to ask for counts, view types, span
 * sizes, section data and rows, and to report events. The event methods only append strings
 * through log, and tests assert on those strings. Public fields are read on every call, so a test
 * changes count, sections, swipe or rowWidth before a notify call or a build to change what the
 * list sees.
 */
package com.dalnobex.recycler;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.PanelWrapper;

import com.dalnobex.recycler.core.GraphNodeObject;
import com.dalnobex.recycler.core.RecyclerLayout;
import com.dalnobex.recycler.core.SwipeLayout;
import com.dalnobex.recycler.core.TreeNode;
import com.dalnobex.recycler.libs.swipedeletview.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A Basic4Android-style activity module (subs compiled as methods "_" + lower-case name) with a
 * PersianRecyclerLayout "rl": it answers the list's questions, fills the rows and records every
 * event it receives. Rows are panels with one label, or the XML layout xmlLayout names.
 */
public class ListModule {
    public final Activity activity;
    public final BA ba;
    public final RecyclerLayout rl = new RecyclerLayout();
    /**
     * Each entry is an event name followed by its arguments in Arrays.toString form; an event with
     * no arguments ends in "[]".
     */
    public final ArrayList<String> events = new ArrayList<>();
    public int count = 20;
    public int sections = 3;
    /**
     * The layout name handed back for XML rows. Tests treat the root of that layout as a TextView.
     */
    public String xmlLayout = "select_dialog_item_material";
    /**
     * When set, every created row is a SwipeMenuLayout, whatever panel the library offers.
     */
    public boolean swipe;
    /** The width of a row's label, 100%x of the 480-pixel screen unless a test changes it. */
    public int rowWidth = 480;

    public ListModule(Activity activity) {
        this.activity = activity;
        // This is a static package name shared by BA objects, taken from the activity before this
        // module's BA is created.
        BA.packageName = activity.getPackageName();
        ba = new BA(activity, this, "listmodule");
    }

    private void log(String event, Object... args) {
        // For example, log("onMoved", 5, 6) adds "onMoved[5, 6]".
        events.add(event + Arrays.toString(args));
    }

    /** The label of a row: the row itself (XML) or the first view of its panel. */
    public static TextView label(Object row) {
        // Panel rows hold their label at child 0, because addLabel adds it to an empty panel.
        return row instanceof TextView ? (TextView) row : (TextView) ((ViewGroup) row).getChildAt(0);
    }

    private void addLabel(Object panel, int height) {
        // The label fills a rowWidth by height box at the panel's top left. That box gives the row
        // sizes the tests count on: 60 px rows and 40 px section headers.
        TextView label = new TextView(activity);
        label.setTextColor(0xFF202020);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setPadding(16, 0, 16, 0);
        ((ViewGroup) panel).addView(label, new BALayout.LayoutParams(0, 0, rowWidth, height));
    }

    public int _rl_getitemcount() {
        return count;
    }

    public int _rl_getitemviewtype(int position) {
        // Even positions are type 0 and odd ones type 1, so position 1 triggers
        // onCreateViewHolder[1]. The type also picks the background below.
        return position % 2;
    }

    /** Fills a new panel, or names the XML layout when there is no panel, or makes a swipe row. */
    public Object _rl_oncreateviewholder(Object panel, int viewType) {
        log("onCreateViewHolder", viewType);
        // This check comes first, so swipe rows ignore both the panel and xmlLayout.
        if (swipe) return new SwipeMenuLayout(activity);
        // With no panel to fill, returning a layout name makes the row come from XML.
        if (panel == null) return xmlLayout;
        addLabel(panel, 60);
        ((View) panel).setBackgroundColor(viewType == 0 ? 0xFFE3F2FD : 0xFFFFF8E1);
        return null;
    }

    /** The third argument is the view type, or the node of a tree or graph row. */
    public void _rl_onbindviewholder(Object row, int position, Object extra) {
        if (row instanceof SwipeLayout) {
            // The create panel is used as the item and the content panel as the "Delete" menu.
            PanelWrapper create = ((SwipeLayout) row).getCreatePanel(), menu = ((SwipeLayout) row).getContentPanel();
            // Rows are reused, so labels are added only on the first bind, while the create panel
            // is still empty.
            if (create.getObject().getChildCount() == 0) {
                addLabel(create.getObject(), 60);
                addLabel(menu.getObject(), 60);
                label(menu.getObject()).setText("Delete");
                // The menu panel is 120 px wide.
                menu.setWidth(120);
            }
            // From here on the item panel is the row whose label is set.
            row = create.getObject();
        }
        // Tree rows show the node content, graph rows the node data, and other rows "Item " plus
        // the position.
        Object text = extra instanceof TreeNode ? ((TreeNode) extra).getContent()
                : extra instanceof GraphNodeObject ? ((GraphNodeObject) extra).getData() : "Item " + position;
        label(row).setText(String.valueOf(text));
    }

    public void _rl_onitemclick(Object tag, Object view, int position) {
        log("OnItemClick", position);
    }

    public void _rl_onitemlongclick(Object tag, Object view, int position) {
        log("OnItemLongClick", position);
    }

    public void _rl_oncontentclick(Object tag, Object view, int position) {
        log("OnContentClick", position);
    }

    public int _rl_getspansize(int position) {
        // In a 2-span grid the first row takes the full 480 px and later rows take 240 px each.
        return position == 0 ? 2 : 1;
    }

    public String _rl_getsectionname(int position) {
        // Each letter covers four positions: 0–3 give "A", 4–7 give "B", and 19 gives "E".
        return String.valueOf((char) ('A' + position / 4));
    }

    public int _rl_getnumberofsections() {
        return sections;
    }

    public int _rl_getnumberofitemsinsection(int section) {
        // Each section has 3 items plus a header, so 3 sections make 12 adapter rows.
        return 3;
    }

    public boolean _rl_doessectionhaveheader(int section) {
        return true;
    }

    public Object _rl_oncreatesectionheader(Object panel, int viewType) {
        // Headers use 40 px labels, shorter than the 60 px item rows.
        addLabel(panel, 40);
        return null;
    }

    public void _rl_onbindsectionheader(Object row, int section) {
        label(row).setText("Section " + section);
    }

    public void _rl_onbindsectionitem(Object row, int section, int item) {
        label(row).setText("Item " + section + "." + item);
    }

    public void _rl_oncurrentitemchanged(int position) {
        log("onCurrentItemChanged", position);
    }

    public void _rl_ongraphitemclick(GraphNodeObject node, int position) {
        log("onGraphItemClick", node.getData(), position);
    }

    public void _rl_onpickerselectedview(Object view) {
        // Logs the text of the selected row's label, such as "Item 4".
        log("onPickerselectedView", label(view).getText());
    }

    public void _rl_oncardswiped(Object view, int position, int direction) {
        log("onCardSwiped", position);
    }

    public void _rl_onparallaxitemclick(String item) {
        log("onParallaxItemClick", item);
    }

    public void _rl_onrefresh() {
        log("onRefresh");
    }

    public void _rl_onmoved(int from, int to) {
        log("onMoved", from, to);
    }

    public void _rl_onswiped(int position) {
        log("onSwiped", position);
    }

    public void _rl_onrecyclerscroll(int dy, boolean firstVisible, boolean lastVisible) {
        log("onRecyclerScroll", dy, firstVisible, lastVisible);
    }
}

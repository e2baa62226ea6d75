/*
 * Builds graph-view adapters for a Graph, with the event prefix, layout type and layout resource
 * fixed at construction. Each getAdapter call returns a new anonymous BaseGraphAdapter. Its rows
 * come from the B4A create event when the layout type is B4A, and from layoutResId otherwise. Each
 * bind wraps the Node in a fresh GraphNodeObject before raising the bind event.
 */
package com.dalnobex.recycler.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.BA;

import com.dalnobex.recycler.core.GraphNodeObject;
import com.dalnobex.recycler.enums.enums;
import com.dalnobex.recycler.libs.graphview.BaseGraphAdapter;
import com.dalnobex.recycler.libs.graphview.Graph;
import com.dalnobex.recycler.libs.graphview.Node;
import com.dalnobex.recycler.utils.EventsClass;

/**
 * Makes the graph view's adapter for a graph. A node's view is a B4A panel that
 * onCreateViewHolder fills, or the layout given at build (layoutname); onBindViewHolder gets the
 * view, the node's position and the node.
 */
@BA.Hide
public class GraphAdapter {
    private final String Eventname;
    private final BA ba;
    private final enums.LayoutType layoutType;
    private final int layoutResId;

    public GraphAdapter(String eventName, BA ba, enums.LayoutType layoutType, int layoutResId) {
        this.Eventname = eventName.toLowerCase(BA.cul);
        this.ba = ba;
        this.layoutType = layoutType;
        this.layoutResId = layoutResId;
    }

    public BaseGraphAdapter getAdapter(Object graph) {
        // The argument must be the Graph itself, such as the object held inside a GraphObject;
        // anything else fails this cast with ClassCastException.
        return new BaseGraphAdapter<RecyclerView.ViewHolder>((Graph) graph) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // For any other layout type the sub is not asked; layoutResId is inflated as is,
                // and 0 yields an empty placeholder row.
                if (layoutType == enums.LayoutType.B4A) {
                    return Rows.create(ba, this, Eventname + EventsClass.onCreateViewHolder, parent, layoutType, viewType);
                }
                return Rows.inflate(parent, layoutResId);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Node node, int position) {
                // A new wrapper on each bind, around the same Node, so the bind sub's getData
                // returns the data the node was built with.
                GraphNodeObject object = new GraphNodeObject();
                object.setObject(node);
                // The sender here is the anonymous BaseGraphAdapter, not this GraphAdapter.
                ba.raiseEvent(this, Eventname + EventsClass.onBindViewHolder, Rows.view(holder), position, object);
            }
        };
    }
}

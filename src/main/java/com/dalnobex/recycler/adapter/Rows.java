package com.dalnobex.recycler.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import com.dalnobex.recycler.enums.enums;
import com.dalnobex.recycler.holder.B4AViewHolder;
import com.dalnobex.recycler.holder.RecyclerViewHolder;
import com.dalnobex.recycler.utils.Getid;
import com.dalnobex.recycler.views.PersianPanelWrapper;

/**
 * Rows of the section, tree and graph adapters, made as RecyclerAdapter makes its rows: a B4A
 * panel that the create event fills, or the XML layout whose name the create event returns.
 */
final class Rows {

    static RecyclerView.ViewHolder create(BA ba, Object sender, String event, ViewGroup parent,
                                          enums.LayoutType layoutType, int viewType) {
        if (layoutType == enums.LayoutType.B4A) {
            PersianPanelWrapper panel = new PersianPanelWrapper();
            panel.setObject(new BALayout(parent.getContext()));
            ba.raiseEvent(sender, event, panel.getObject(), viewType);
            return new B4AViewHolder(panel);
        }
        Object name = ba.raiseEvent(sender, event, null, viewType);
        return inflate(parent, name instanceof String ? new Getid().getResourceId("layout", (String) name) : 0);
    }

    /**
     * Without a layout the row is an empty placeholder, as in RecyclerAdapter.
     */
    static RecyclerView.ViewHolder inflate(ViewGroup parent, int layout) {
        if (layout == 0) {
            return new RecyclerViewHolder(new ViewGroup(parent.getContext()) {
                @Override
                protected void onLayout(boolean changed, int l, int t, int r, int b) {
                }
            });
        }
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /**
     * What the bind events get: the B4A panel or the inflated view.
     */
    static Object view(RecyclerView.ViewHolder holder) {
        return holder instanceof B4AViewHolder ? ((B4AViewHolder) holder).Panel.getObject() : holder.itemView;
    }
}

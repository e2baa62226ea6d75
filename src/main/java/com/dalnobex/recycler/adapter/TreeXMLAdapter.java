package com.dalnobex.recycler.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.BA;

import com.dalnobex.recycler.enums.enums;
import com.dalnobex.recycler.utils.EventsClass;

/**
 * The tree view with XML rows: onCreateViewHolder returns the layout name for the node level it
 * gets. With auto tree on, each row is indented by its level, from the right in an RTL list.
 */
@BA.Hide
public class TreeXMLAdapter extends TreeB4AAdapter {
    private boolean autoTree;
    private boolean rtl;

    public TreeXMLAdapter(BA ba, String eventName) {
        super(ba, eventName);
    }

    public void setAutoTree(boolean autoTree) {
        this.autoTree = autoTree;
    }

    public void setRtl(boolean rtl) {
        this.rtl = rtl;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return Rows.create(ba, this, Eventname + EventsClass.onCreateViewHolder, parent, enums.LayoutType.XML, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (autoTree) {
            int indent = (int) (24 * holder.itemView.getResources().getDisplayMetrics().density) * getItemViewType(position);
            holder.itemView.setPadding(rtl ? 0 : indent, holder.itemView.getPaddingTop(), rtl ? indent : 0, holder.itemView.getPaddingBottom());
        }
        super.onBindViewHolder(holder, position);
    }
}

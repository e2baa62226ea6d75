package com.dalnobex.recycler.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.BA;

import com.dalnobex.recycler.core.TreeNode;
import com.dalnobex.recycler.enums.enums;
import com.dalnobex.recycler.libs.treerecyclerview.BaseNode;
import com.dalnobex.recycler.utils.EventsClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the tree view with B4A rows. The rows are the nodes of the list SetupNodeList hands
 * in, each followed by its children unless it is collapsed. onCreateViewHolder gets the node's
 * level (0 for a root) as its view type, onBindViewHolder the row, its position and the node. A
 * click on a row with children collapses or expands it while the tree is collapsable, then raises
 * OnItemClick.
 */
@BA.Hide
public class TreeB4AAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final BA ba;
    protected final String Eventname;
    private List<BaseNode> rows = new ArrayList<>();
    private boolean collapsable = true;

    public TreeB4AAdapter(BA ba, String eventName) {
        this.ba = ba;
        this.Eventname = eventName.toLowerCase(BA.cul);
    }

    public void setupList(List<BaseNode> nodes) {
        rows = BaseNode.flatten(nodes);
    }

    public BaseNode getItem(int position) {
        return rows.get(position);
    }

    public boolean isCollapsed(BaseNode node) {
        return node.isCollapsed();
    }

    /**
     * Removes or inserts the rows below the node when it is shown; a hidden node only keeps the
     * new state for when it shows.
     */
    public void setCollapsed(BaseNode node, boolean collapsed) {
        if (node.isCollapsed() == collapsed) {
            return;
        }
        List<BaseNode> below = node.getVisibleDescendants();
        node.setCollapsed(collapsed);
        int at = rows.indexOf(node);
        if (at < 0 || below.isEmpty()) {
            return;
        }
        if (collapsed) {
            rows.subList(at + 1, at + 1 + below.size()).clear();
            notifyItemRangeRemoved(at + 1, below.size());
        } else {
            rows.addAll(at + 1, below);
            notifyItemRangeInserted(at + 1, below.size());
        }
    }

    public BaseNode getParentNode(BaseNode node) {
        return node.getParent();
    }

    public boolean isCollapsable() {
        return collapsable;
    }

    public void setCollapsable(boolean collapsable) {
        this.collapsable = collapsable;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getLevel();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return Rows.create(ba, this, Eventname + EventsClass.onCreateViewHolder, parent, enums.LayoutType.B4A, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                BaseNode node = rows.get(at);
                if (collapsable && !node.isLeaf()) {
                    setCollapsed(node, !node.isCollapsed());
                }
                ba.raiseEvent(v, Eventname + EventsClass.OnItemClick, v.getTag(), v, at);
            }
        });
        TreeNode node = new TreeNode();
        node.setObject(rows.get(position));
        ba.raiseEvent(this, Eventname + EventsClass.onBindViewHolder, Rows.view(holder), position, node);
    }
}

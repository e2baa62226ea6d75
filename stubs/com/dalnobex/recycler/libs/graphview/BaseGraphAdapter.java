// Stand-in for the adapter base class of the graph view library that the list library bundles under
// libs.graphview (no registry serves it): hands a GraphView one item view per node of a Graph, and the
// algorithm that places them. The library's GraphAdapter extends it.
package com.dalnobex.recycler.libs.graphview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One item per node, at the node's index in the graph. A subclass creates a holder around an
 * item view and binds a node to it; a holder is kept per position and its view reused when the
 * graph view hands that view back. Call notifyInvalidated (or notifyDataSetChanged) after changing
 * the graph or the algorithm.
 */
public abstract class BaseGraphAdapter<VH extends RecyclerView.ViewHolder> extends BaseAdapter {

    private final Graph graph;
    private Algorithm algorithm;
    private final List<VH> holders = new ArrayList<>();

    public BaseGraphAdapter(Graph graph) {
        this.graph = graph;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, Node node, int position);

    public Graph getGraph() {
        return graph;
    }

    public Algorithm getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(Algorithm algorithm) {
        this.algorithm = algorithm;
    }

    /** Tells the graph view to rebuild its item views and place them again. */
    public void notifyInvalidated() {
        notifyDataSetInvalidated();
    }

    public Node getNode(int position) {
        return graph.getNodeAtPosition(position);
    }

    @Override
    public int getCount() {
        return graph.getNodeCount();
    }

    @Override
    public Object getItem(int position) {
        return getNode(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        while (holders.size() <= position) {
            holders.add(null);
        }
        VH holder = holders.get(position);
        if (holder == null || holder.itemView != convertView) {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            holders.set(position, holder);
        }
        onBindViewHolder(holder, getNode(position), position);
        return holder.itemView;
    }
}

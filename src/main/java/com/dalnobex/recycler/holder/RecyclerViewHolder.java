package com.dalnobex.recycler.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a row inflated from an XML layout.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}

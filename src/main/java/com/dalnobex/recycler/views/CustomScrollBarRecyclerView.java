package com.dalnobex.recycler.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView that every recycler id of the library's layouts inflates: a RecyclerView whose
 * scroll bars can be switched on and drawn with a thumb of their own colour.
 */
public class CustomScrollBarRecyclerView extends RecyclerView {

    public CustomScrollBarRecyclerView(Context context) {
        super(context);
    }

    public CustomScrollBarRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollBarRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollBarEnabled(boolean enabled) {
        setVerticalScrollBarEnabled(enabled);
        setHorizontalScrollBarEnabled(enabled);
        if (enabled) {
            awakenScrollBars();
        }
    }

    public void setScrollBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setVerticalScrollbarThumbDrawable(new ColorDrawable(color));
            setHorizontalScrollbarThumbDrawable(new ColorDrawable(color));
        }
    }
}

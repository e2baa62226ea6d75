/*
 * Supplies a fast-scroll RecyclerView with section labels and per-view-type row heights by raising
 * host events on top of the base adapter's event-driven binding. A failed section lookup gives an
 * empty string. A failed height lookup gives the viewtypeheigt dimension resource.
 */
package com.dalnobex.recycler.adapter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.BA;

import com.dalnobex.recycler.R;
import com.dalnobex.recycler.core.RecyclerLayout;
import com.dalnobex.recycler.enums.enums;
import com.dalnobex.recycler.libs.fastindicator.views.FastScrollRecyclerView;
import com.dalnobex.recycler.utils.EventsClass;

@BA.Hide
public class FastscrollAdapter extends RecyclerAdapter implements FastScrollRecyclerView.SectionedAdapter, FastScrollRecyclerView.MeasurableAdapter {


    public FastscrollAdapter( RecyclerLayout recyclerLayout, BA ba, String eventName,  int count , boolean clickable , enums.LayoutType layoutType) {



        super(recyclerLayout,ba,eventName,count,clickable,layoutType);


    }


    @SuppressLint("DefaultLocale")
    @Override
    @NonNull
    public String getSectionName(int position)
    {

        // Any failure in the event, including a null or non-String result, yields an empty section
        // name.
        String Name = "";

        try {
            Name = (String) ba.raiseEvent(this,Eventname + EventsClass.getSectionName, position);

        } catch (Exception ex) {
        }

        return Name == null ? "" : Name;
    }

    @Override
    public int getViewTypeHeight(RecyclerView recyclerView, @Nullable RecyclerView.ViewHolder viewHolder, int viewType) {

        int  Height ;

        try {

            // A missing sub or a non-Integer result makes this unboxing cast throw, which selects
            // the fallback below.
            Height = (int) ba.raiseEvent(this,Eventname + EventsClass.getViewTypeHeight,viewType);

        } catch (Exception ex) {


            // getDimension returns pixels as a float, and the cast truncates the fraction.
            Height = (int) ba.context.getResources().getDimension(R.dimen.viewtypeheigt);

        }

        return Height;
    }

}

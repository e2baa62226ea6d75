/*
 * Adapts a fixed item count to a RecyclerView by handing each lifecycle step to host event subs,
 * each named by a lower-cased prefix plus a suffix. onCreateViewHolder builds one of three
 * holders: a B4A panel the host fills, a layout inflated by the name the host returns, or an empty
 * placeholder. onBindViewHolder then sets click handlers on the row's views and raises the bind
 * event. Clicks go to a Java listener when one is set; otherwise they raise OnItemClick and, if
 * the host defines it, OnItemLongClick. Positions are read from the holder at click time, so
 * reused holders report their current row.
 */
package com.dalnobex.recycler.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.PanelWrapper;

import com.dalnobex.recycler.core.RecyclerLayout;
import com.dalnobex.recycler.enums.enums;
import com.dalnobex.recycler.holder.B4AViewHolder;
import com.dalnobex.recycler.holder.RecyclerViewHolder;
import com.dalnobex.recycler.listener.Listeners;
import com.dalnobex.recycler.utils.EventsClass;
import com.dalnobex.recycler.utils.Getid;
import com.dalnobex.recycler.views.PersianPanelWrapper;

import java.util.ArrayList;
import java.util.List;

@BA.ActivityObject
@BA.Hide
public class RecyclerAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    protected BA ba;
    protected String Eventname;
    /**
     * Reported as the item count; setUpdateCount only assigns it and makes no notify call here.
     */
    private int Count;
    private boolean clickAble;
    private enums.LayoutType layoutType;

    /**
     * When non-null, row clicks are sent here instead of raising OnItemClick, and no long-click
     * handlers are set.
     */
    private Listeners.OnItemClickListener mOnItemClickListener ;


    private RecyclerLayout LV;
    public RecyclerAdapter(RecyclerLayout recycler, BA ba, String eventName, int count, boolean clickable, enums.LayoutType layoutType) {

        Count = count;
        this.ba = ba;
        // Every event this adapter raises or looks up is this prefix followed by a suffix from
        // EventsClass.
        Eventname = eventName.toLowerCase(BA.cul);
        clickAble = clickable;
        LV = recycler;

        this.layoutType = layoutType;



    }


    @Override @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        switch (layoutType) {
            case B4A:
                PersianPanelWrapper my_PanelWrapper = new PersianPanelWrapper();
                my_PanelWrapper.setObject(new BALayout(parent.getContext()));

                // The host sub receives the new empty panel and the view type; the panel is
                // wrapped in the holder only after the sub returns.
                ba.raiseEvent(LV.getObject(), Eventname + EventsClass.onCreateViewHolder, my_PanelWrapper.getObject(), viewType);
                holder = new B4AViewHolder(my_PanelWrapper);
                break;
            case XML:
                String LytXml = null;
                try {

                    // The host answers with a layout resource name; an exception or a non-String
                    // result leaves LytXml null.
                    LytXml = (String) (ba.raiseEvent(this,Eventname + EventsClass.onCreateViewHolder,null, viewType));

                } catch (Exception e) {
                }
                if (LytXml != null) {
                    LayoutInflater inflater = LayoutInflater.from(ba.context);
                    // attachToRoot is false because RecyclerView adds the item view itself; the
                    // parent is passed only for its layout params.
                    View view = inflater.inflate(new Getid().getResourceId("layout", LytXml), parent, false);
                    holder = new RecyclerViewHolder(view);
                    break;
                }
                // no layout name returned: fall through to an empty holder
            default:
                // ViewGroup and RecyclerView.ViewHolder are both abstract, hence the two anonymous
                // subclasses; this holder shows nothing.
                holder= new RecyclerView.ViewHolder(new ViewGroup(ba.context) {
                    @Override
                    protected void onLayout(boolean changed, int l, int t, int r, int b) {

                    }
                }) {
                };
                break;
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


       // Listeners are set on every bind because holders are reused; setting one replaces the
       // earlier one. Each reports the holder's position at the time of the click.
       switch (layoutType) {

            case B4A:
                // The holder's position is handed to the RecyclerLayout before any handler is set
                // or the bind event is raised.
                LV.setAdapterPosition(holder.getAdapterPosition());


                // Failures while setting handlers are printed and skipped, so the bind event below
                // is still raised.
                try {
                if (clickAble) {
                    if (mOnItemClickListener != null) {
                        onFanclickelement(((B4AViewHolder) holder).Panel, holder);

                    } else {
                        onclickelement(((B4AViewHolder) holder).Panel, holder);
                        // Long clicks are wired only if the host defines the long-click sub, so
                        // rows without it keep default long-press behaviour.
                        if (ba.subExists(Eventname + EventsClass.OnItemLongClick)) {
                            onLongclickelement(((B4AViewHolder) holder).Panel, holder);
                        }
                    }
                }
            } catch (Exception e) {
                        e.printStackTrace();
                    }

                // The host receives the panel's view, the position and a view type that
                // getItemViewType obtains through another event.
                ba.raiseEvent(this,Eventname + EventsClass.onBindViewHolder, ((B4AViewHolder) holder).Panel.getObject(), holder.getAdapterPosition(), getItemViewType(holder.getAdapterPosition()));
               break;

            case XML:
                LV.setAdapterPosition(holder.getAdapterPosition());
                // Unlike the B4A branch, errors here are not caught and propagate out of
                // onBindViewHolder.
                if (clickAble) {
                    if (mOnItemClickListener != null) {
                        onclickFanXml(holder.itemView, holder);

                    } else {
                        onclickXml(holder.itemView, holder);
                        if (ba.subExists(Eventname + EventsClass.OnItemLongClick)) {
                            onLongclickXml(holder.itemView, holder);
                        }
                    }

                }
                ba.raiseEvent(this,Eventname + EventsClass.onBindViewHolder, holder.itemView, holder.getAdapterPosition(), getItemViewType(holder.getAdapterPosition()));
                break;
        }
    }

/**
 * Every view that GetAllViewsRecursive returns gets a click handler, replacing any earlier one,
 * and each reports the position at click time.
 */
private void onFanclickelement(PanelWrapper Panel, final RecyclerView.ViewHolder holder)
{

    BA.IterableList vIterable = Panel.GetAllViewsRecursive();

    for (int i =0 ; i<vIterable.getSize() ; i++){
        ( (View) vIterable.Get(i)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClicked(holder.getAdapterPosition(), v);
            }
        });
    }


}

    private void onclickelement(PanelWrapper Panel, final RecyclerView.ViewHolder holder)
    {

        BA.IterableList vIterable = Panel.GetAllViewsRecursive();

        for (int i =0 ; i<vIterable.getSize() ; i++){
            ( (View) vIterable.Get(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The clicked view is the sender; its tag, the view and the row's position are
                    // passed in that order.
                    ba.raiseEvent(v,Eventname + EventsClass.OnItemClick , v.getTag(),v, holder.getAdapterPosition());
                }
            });
        }

    }

    private void onLongclickelement(PanelWrapper Panel,final RecyclerView.ViewHolder holder)
    {

        BA.IterableList vIterable = Panel.GetAllViewsRecursive();

        for (int i =0 ; i<vIterable.getSize() ; i++){
            ( (View) vIterable.Get(i)).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The sender here is the listener object, not the clicked view; returning true
                    // consumes the long press so no click follows it.
                    ba.raiseEvent(this,Eventname + EventsClass.OnItemLongClick, v.getTag(),v, holder.getAdapterPosition());
                    return true;
                }
            });
        }

    }


    private void onclickFanXml(View view, final RecyclerView.ViewHolder holder)
    {


         // getAllChildren yields only leaf views, so containers in the inflated row, including a
         // ViewGroup root, get no handler.
         for(View item : getAllChildren(view)){
           item.setOnClickListener(new View.OnClickListener()
           {

              @Override
              public void onClick(View v)
              {

                  mOnItemClickListener.onItemClicked(holder.getAdapterPosition(),v);

               }
              });
           }


    }


    private void onclickXml(View view, final RecyclerView.ViewHolder holder)
    {


         for(View item : getAllChildren(view)){
           item.setOnClickListener(new View.OnClickListener()
           {

              @Override
              public void onClick(View v)
              {
                  ba.raiseEvent(v, Eventname + EventsClass.OnItemClick,v.getTag(), v, holder.getAdapterPosition());

               }
              });
           }


    }

    private void onLongclickXml(View view, final RecyclerView.ViewHolder holder)
    {

        for(View item : getAllChildren(view)){

            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    ba.raiseEvent(this,Eventname + EventsClass.OnItemLongClick,v.getTag(),v, holder.getAdapterPosition());

                    return true;
                }
            });
        }

    }


    // Collects the leaf views of a view tree
    private List<View> getAllChildren(View v)
     {
         // A non-ViewGroup, including the root passed in, is returned as a one-item list; a
         // ViewGroup contributes its children's leaves in child order. For example, a LinearLayout
         // holding a TextView and a FrameLayout with an ImageView yields [TextView, ImageView],
         // and an empty ViewGroup yields an empty list.
         if (!(v instanceof ViewGroup)) {
             ArrayList<View> viewArrayList = new ArrayList<View>();
             viewArrayList.add(v);

             return viewArrayList;
         }

         ArrayList<View> result = new ArrayList<View>();

         ViewGroup vg = (ViewGroup) v;
         for (int i = 0; i < vg.getChildCount(); i++) {

             View child = vg.getChildAt(i);

             result.addAll(getAllChildren(child));

         }

         return result;
      }


    public void setUpdateCount(int count) {
        Count = count;

    }

    @Override
    public int getItemViewType(int position) {
        int Type = 0;

        try {

            // A missing sub or a result that is not an Integer makes the unboxing cast throw; the
            // catch then uses the base adapter's type, 0.
            Type =  (int) ba.raiseEvent(this,Eventname + EventsClass.getItemViewType, position);

        } catch (Exception ex) {

            Type = super.getItemViewType(position);
        }

        return Type;
    }


    @Override
    public int getItemCount()
    {
        return Count;
    }

    public void setOnItemClickListener(Listeners.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}

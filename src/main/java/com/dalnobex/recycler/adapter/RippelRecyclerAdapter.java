/*
 * Connects a RecyclerView to B4A event subs. The item count is held here, and each holder is built
 * and filled by raising events whose names join the lowercased prefix with EventsClass suffixes.
 * In B4A mode an empty BALayout panel goes to the onCreateViewHolder sub and is then wrapped in a
 * ripple; in XML mode that sub returns a layout name, which is inflated. onBindViewHolder records
 * the position on the RecyclerLayout, wires click listeners, then raises onBindViewHolder. Clicks
 * go to an OnItemClickListener if one is set, and otherwise to OnItemClick and, when that sub
 * exists, OnItemLongClick events.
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
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;
import com.dalnobex.recycler.core.RecyclerLayout;
import com.dalnobex.recycler.enums.enums;
import com.dalnobex.recycler.holder.B4ARippleViewHolder;
import com.dalnobex.recycler.holder.RecyclerViewHolder;
import com.dalnobex.recycler.libs.rippleeffect.RippleViewCreator;
import com.dalnobex.recycler.listener.Listeners;
import com.dalnobex.recycler.utils.EventsClass;
import com.dalnobex.recycler.utils.Getid;
import com.dalnobex.recycler.views.PersianPanelWrapper;

import java.util.ArrayList;
import java.util.List;

@BA.ActivityObject

@BA.Hide

public class RippelRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected BA ba;
    protected String Eventname;
    /**
     * Number of rows RecyclerView is told about; it changes only through the constructor and
     * setUpdateCount.
     */
    private int Count;
    private RecyclerLayout LV;
    /**
     * When non-null, this listener takes clicks in place of the OnItemClick and OnItemLongClick
     * events for holders bound after it is set.
     */
    private Listeners.OnItemClickListener mOnItemClickListener;
    private boolean clickAble;

    /**
     * Chooses the branch in both onCreateViewHolder and onBindViewHolder, so it must match the
     * kind of holder the B4A code expects.
     */
    private enums.LayoutType layoutType;


    // RippleView setting


    private boolean Overlay = true;

    private boolean Hover = true;

    private boolean Persistent = false;

    private boolean DelayClick = true;

    private int Duration = 350;

    private int FadeDuration = 75;

    private int DiameterDp = 35;

    private float Alpha = 1f;

   /**
    * Left at 0 unless the Map sets it; 0 means the ripple keeps its own colour.
    */
   private int Color;

   private  int Background;

    private int RoundedCorners = 35;


    public RippelRecyclerAdapter(RecyclerLayout lv, BA ba, Map prop, String eventName, int Count, boolean clickable, enums.LayoutType layoutType) {
        this.Count = Count;
        this.ba = ba;
        // Every event name is this prefix plus an EventsClass suffix, so the sub names must use
        // the same prefix.
        this.Eventname = eventName.toLowerCase(BA.cul);
        this.clickAble = clickable;
        this.LV = lv;
        this.layoutType=layoutType;

        // A null Map keeps every default; keys that are absent keep their default too.
        if (prop != null) {
            // Values must already be boxed as Float, Boolean or Integer to match each cast, or the
            // cast throws ClassCastException and the adapter is not built.
            if (prop.ContainsKey(Constant.Alpha))
                Alpha = (float) prop.Get(Constant.Alpha);

            if (prop.ContainsKey(Constant.Overlay))
                Overlay = (boolean) prop.Get(Constant.Overlay);

            if (prop.ContainsKey(Constant.Hover))
                Hover = (boolean) prop.Get(Constant.Hover);

            if (prop.ContainsKey(Constant.Persistent))
                Persistent = (boolean) prop.Get(Constant.Persistent);

            if (prop.ContainsKey(Constant.DelayClick))
                DelayClick = (boolean) prop.Get(Constant.DelayClick);


            if (prop.ContainsKey(Constant.Color))
                Color = (int) prop.Get(Constant.Color);


            if (prop.ContainsKey(Constant.Background))
                Background = (int) prop.Get(Constant.Background);


            if (prop.ContainsKey(Constant.Duration))
                Duration = (int) prop.Get(Constant.Duration);


            if (prop.ContainsKey(Constant.FadeDuration))
                FadeDuration = (int) prop.Get(Constant.FadeDuration);

            if (prop.ContainsKey(Constant.DiameterDp))
                DiameterDp = (int) prop.Get(Constant.DiameterDp);


            if (prop.ContainsKey(Constant.RoundedCorners))
                RoundedCorners = (int) prop.Get(Constant.RoundedCorners);

        }




    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {

        RecyclerView.ViewHolder vh;
        // The holder type made here must match the cast done in onBindViewHolder for the same
        // layoutType.
        switch (layoutType){
            case B4A:
                PersianPanelWrapper my_PanelWrapper = new PersianPanelWrapper();
                my_PanelWrapper.setObject(new BALayout(parent.getContext()));
                // The sub gets the empty panel and the requested viewType, and it must add the
                // row's views before the panel is wrapped below.
                ba.raiseEvent(LV.getObject(), Eventname + EventsClass.onCreateViewHolder, my_PanelWrapper.getObject(), viewType);
                vh=newMaterialRippViewHolder(my_PanelWrapper);
                break;
            case XML:
                String layoutname = null;
                try {
                    // Any exception from the event or the cast is swallowed, leaving layoutname
                    // null and producing the placeholder holder.
                    layoutname = (String) ba.raiseEvent(this, Eventname + EventsClass.onCreateViewHolder, null, viewType);

                } catch (Exception e) {
                }
                View view;
                if (layoutname != null ) {
                    LayoutInflater inflate = LayoutInflater.from(ba.context);
                    // Inflating with the parent but attachToRoot false gives the view the parent's
                    // layout params and leaves attaching it to RecyclerView.
                    view = inflate.inflate(new Getid().getResourceId("layout", layoutname), parent, false);
                    vh=new RecyclerViewHolder(view);

                } else {
                    // no layout name returned: use an empty placeholder view
                    view = new ViewGroup(ba.context) {
                        @Override
                        protected void onLayout(boolean changed, int l, int t, int r, int b) {

                        }
                    };
                    vh=new RecyclerView.ViewHolder(view) {
                    };

                }
                break;


            default:
                // Any other layout type gets the same kind of empty placeholder holder.
                vh=new RecyclerView.ViewHolder(new ViewGroup(ba.context) {
                    @Override
                    protected void onLayout(boolean changed, int l, int t, int r, int b) {

                    }
                }) {
                };
                break;


        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A layoutType other than B4A or XML gets neither listeners nor a bind event.
        switch (layoutType){
            // The cast to B4ARippleViewHolder holds only for holders made by the B4A branch.
            // Listeners are re-attached on every bind; each reports the holder's position at the
            // time of the click.
            case B4A:
                LV.setAdapterPosition(holder.getAdapterPosition());
                try {
                    // With clickable false no listeners are set; listeners already on a reused
                    // view are not cleared.
                    if (clickAble) {
                        if (mOnItemClickListener!=null) {
                            onFanclickelement(((B4ARippleViewHolder) holder).Panel, holder);

                        }else {
                            onclickelement(((B4ARippleViewHolder) holder).Panel, holder);

                            if (ba.subExists(Eventname + EventsClass.OnItemLongClick))
                                onLongclickelement(((B4ARippleViewHolder) holder).Panel, holder);
                        }
                    }

                } catch (Exception e) {
                    // A failure while wiring listeners is only printed, so the bind event below is
                    // still raised.
                    e.printStackTrace();
                }

                // The sub receives the underlying panel, the current position and the view type,
                // which is worked out again through getItemViewType.
                ba.raiseEvent(this, Eventname + EventsClass.onBindViewHolder, ((B4ARippleViewHolder) holder).Panel.getObject(),
                        holder.getAdapterPosition(), getItemViewType(holder.getAdapterPosition()));

                break;

            case XML:

                LV.setAdapterPosition(holder.getAdapterPosition());
                if (clickAble) {
                    if (mOnItemClickListener != null) {
                        onclickFanXml(holder.itemView ,holder);

                    } else {
                        onclickXml(holder.itemView, holder);
                        if (ba.subExists( Eventname + EventsClass.OnItemLongClick))
                            onLongclickXml(holder.itemView, holder);
                    }
                }


                ba.raiseEvent(this, Eventname + EventsClass.onBindViewHolder, holder.itemView, holder.getAdapterPosition(), getItemViewType(holder.getAdapterPosition()));
                break;
        }


    }

    /**
     * Covers every view GetAllViewsRecursive returns for the panel; the panel itself gets no
     * listener.
     */
    private void onFanclickelement(final PanelWrapper panelWrapper, final RecyclerView.ViewHolder holder) {
        BA.IterableList vIterable = panelWrapper.GetAllViewsRecursive();
        for (int i = 0; i < vIterable.getSize(); i++) {
            ((View) vIterable.Get(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so moves after binding are seen; it is
                    // -1 (NO_POSITION) if the item has been removed and layout has not run yet.
                    mOnItemClickListener.onItemClicked(holder.getAdapterPosition(),v);


                }
            });
        }


    }
    private RecyclerView.ViewHolder newMaterialRippViewHolder(PanelWrapper panelWrapper){

        // The panel's view is wrapped; the holder keeps the ripple wrapper, not the bare panel.
        RippleViewCreator rippleView =  RippleViewCreator.addRippleToView(panelWrapper.getObject());
        // Color 0 is the unset value and keeps the ripple's own colour.
        if (Color != 0)
            rippleView.setRippleColor(Color);
        rippleView.setRippleAlpha(Alpha);
        rippleView.setRippleOverlay(Overlay);
        rippleView.setRippleHover(Hover);
        rippleView.setRipplePersistent(Persistent);
        rippleView.setRippleDelayClick(DelayClick);
        rippleView.setRippleDuration(Duration);
        rippleView.setRippleFadeDuration(FadeDuration);
        rippleView.setRippleDiameterDp(DiameterDp);
        rippleView.setRippleBackground(Background);
        rippleView.setRippleRoundedCorners(RoundedCorners);
        return   new B4ARippleViewHolder(rippleView);
    }

    private void onclickelement(final PanelWrapper panelWrapper, final RecyclerView.ViewHolder holder) {
        BA.IterableList vIterable = panelWrapper.GetAllViewsRecursive();
        for (int i = 0; i < vIterable.getSize(); i++) {
            ((View) vIterable.Get(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The clicked view is the sender, and the sub gets its tag, the view and the
                    // current position.
                    ba.raiseEvent(v, Eventname + EventsClass.OnItemClick, v.getTag(), v,  holder.getAdapterPosition());


                }
            });
        }

    }
    private void onLongclickelement(final PanelWrapper panelWrapper, final RecyclerView.ViewHolder holder) {
        BA.IterableList vIterable = panelWrapper.GetAllViewsRecursive();
        for (int i = 0; i < vIterable.getSize(); i++) {

            ((View) vIterable.Get(i)).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ba.raiseEvent(this, Eventname + EventsClass.OnItemLongClick, v.getTag(), v,  holder.getAdapterPosition());
                    // Returning true consumes the long press, so no click event follows it.
                    return true;
                }
            });

        }

    }
    private void onclickFanXml(View view,final RecyclerView.ViewHolder holder) {

        // Unlike the B4A path, only leaf views get listeners; nested ViewGroups, and the root when
        // it is a ViewGroup, get none.
        List<View> views = getAllChildren(view);

        for (final View v : views) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    mOnItemClickListener.onItemClicked(holder.getAdapterPosition(),clickedView);
                }
            });
        }
    }

    private void onclickXml(View view, final RecyclerView.ViewHolder holder) {

       List<View> views = getAllChildren(view);

        for (final View v : views) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    ba.raiseEvent(clickedView, Eventname + EventsClass.OnItemClick, clickedView.getTag(), clickedView, holder.getAdapterPosition());
                }
            });
        }
    }
     private void onLongclickXml(View view, final RecyclerView.ViewHolder holder) {
         List<View> views = getAllChildren(view);

         for (final View v : views) {
             v.setOnLongClickListener(new View.OnLongClickListener() {
                 @Override
                 public boolean onLongClick(View view) {
                     ba.raiseEvent(this, Eventname + EventsClass.OnItemLongClick, view.getTag(), view, holder.getAdapterPosition());
                     return true;
                 }

             });

         }
    }

    // Collects the leaf views under v (v itself if it is not a ViewGroup)
    private List<View> getAllChildren(View v) {
        // Recursion stops at a non-group; e.g. LinearLayout[TextView, FrameLayout[ImageView]]
        // yields [TextView, ImageView], and an empty ViewGroup yields an empty list.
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
        // Only stores the value; no change notification is sent here, so RecyclerView sees it once
        // it next calls getItemCount.
        this.Count = count;

    }

    @Override
    public int getItemViewType(int position) {
        int ViewType;
        try {
            // If the sub returns null or a non-Integer, the unboxing cast throws and the base
            // value 0 is used, giving a single view type.
            ViewType = (int) ba.raiseEvent(this, Eventname + EventsClass.getItemViewType, position);
        } catch (Exception e) {
            ViewType = super.getItemViewType(position);
        }
        return ViewType;
    }


    @Override
    public int getItemCount() {
        return Count;
    }

    public void setOnItemClickListener(Listeners.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener=onItemClickListener;
    }
}

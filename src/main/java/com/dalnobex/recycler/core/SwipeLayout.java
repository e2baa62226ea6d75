package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;

/**
 * What onBindViewHolder gets for a swipe-menu row: CreatePanel is the row itself, ContentPanel the
 * menu that the row uncovers when swiped sideways.
 */
@BA.ShortName("PersianSwipeLayout")
public class SwipeLayout {
    private PanelWrapper ContentPanel;
    private PanelWrapper CreatePanel;

    public PanelWrapper getContentPanel() {
        return ContentPanel;
    }

    public void setContentPanel(PanelWrapper contentPanel) {
        ContentPanel = contentPanel;
    }

    public PanelWrapper getCreatePanel() {
        return CreatePanel;
    }

    public void setCreatePanel(PanelWrapper createPanel) {
        CreatePanel = createPanel;
    }
}

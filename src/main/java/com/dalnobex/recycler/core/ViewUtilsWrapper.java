package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;

/**
 * View utilities of a list, returned by getPrViewUtils; made for each build with the list's event
 * prefix.
 */
@BA.ShortName("PrViewUtils")
public class ViewUtilsWrapper {
    private final BA ba;
    private final String EventName;

    public ViewUtilsWrapper(BA ba, String EventName) {
        this.ba = ba;
        this.EventName = EventName;
    }
}

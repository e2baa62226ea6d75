/*
 * Sets the designer scale rate to 0.3 and scales every view. It then places "clv_fav" at the
 * top-left corner and sizes it to the full width and height given.
 */
package com.nokia.ringrings.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_favcaustomlistview{
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get("clv_fav").vw.setTop((int)(0d));
views.get("clv_fav").vw.setLeft((int)(0d));
views.get("clv_fav").vw.setWidth((int)((width)*(1.0)));
views.get("clv_fav").vw.setHeight((int)((height)*(1.0)));
}
}

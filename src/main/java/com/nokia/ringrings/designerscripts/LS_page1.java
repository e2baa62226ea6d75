/*
 * Sets the designer scale rate to 0.3 and scales every view. It then places "page1" at the
 * top-left corner and sizes it to the full width and height given.
 */
package com.nokia.ringrings.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_page1{
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get("page1").vw.setLeft((int)(0d));
views.get("page1").vw.setTop((int)(0d));
views.get("page1").vw.setWidth((int)((width)*(1.0)));
views.get("page1").vw.setHeight((int)((height)*(1.0)));
}
}

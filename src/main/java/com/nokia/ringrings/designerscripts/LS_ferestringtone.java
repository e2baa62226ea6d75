/*
 * Sets the designer scale rate to 0.3 and scales every view. It then sizes "tabstrip1" to the full
 * width and height given and moves it to the top-left corner.
 */
package com.nokia.ringrings.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_ferestringtone{
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get("tabstrip1").vw.setWidth((int)((width)*(1.0)));
views.get("tabstrip1").vw.setHeight((int)((height)*(1.0)));
views.get("tabstrip1").vw.setLeft((int)(0d));
views.get("tabstrip1").vw.setTop((int)(0d));
}
}

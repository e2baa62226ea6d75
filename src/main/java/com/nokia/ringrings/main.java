package com.nokia.ringrings;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/**
 * The activity Android starts. The first start of the process sets the package name, the process BA
 * and actionlistmodule's process globals. Each start loads the layout "layout" and builds one action
 * list whose items are the app's other layouts; the menu key shows the list, and the chosen layout
 * replaces the loaded one.
 */
public class main extends Activity {
	public static main mostCurrent;
	public static BA processBA;
	public BA activityBA;
	public ActivityWrapper _activity;
	public actionlistmodule._actionlist _alist = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean firstTime = processBA == null;
		if (firstTime) {
			BA.packageName = getPackageName();
			processBA = new BA(getApplicationContext(), null, null);
			try {
				actionlistmodule._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		mostCurrent = this;
		// The subs below are found on this activity; "main" is the name the action list calls back.
		activityBA = new BA(this, this, "main");
		activityBA.processBA = processBA;
		BALayout layout = new BALayout(this);
		setContentView(layout);
		_activity = (ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), layout);
		activityBA.raiseEvent(null, "activity_create", firstTime);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (Boolean.TRUE.equals(activityBA.raiseEvent(_activity, "activity_keypress", keyCode)))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	public static String _activity_create(boolean _firsttime) throws Exception {
		mostCurrent._activity.LoadLayout("layout", mostCurrent.activityBA);
		mostCurrent._alist = actionlistmodule._initializelist(mostCurrent.activityBA,
				Common.DipToCurrent(200), "Layouts", "main");
		// Each item's value is the name of the layout it loads.
		for (String _name : new String[] {"page1", "page2", "page3", "caustomlistview",
				"favcaustomlistview", "ferestringtone", "more_clv"}) {
			actionlistmodule._addactionitem(mostCurrent.activityBA, mostCurrent._alist, _name,
					new CanvasWrapper.BitmapWrapper(), _name);
		}
		return "";
	}

	public static boolean _activity_keypress(int _keycode) throws Exception {
		if (_keycode == KeyEvent.KEYCODE_MENU) {
			actionlistmodule._show(mostCurrent.activityBA, mostCurrent._alist, mostCurrent._activity,
					Common.DipToCurrent(60), Common.DipToCurrent(40));
			return true;
		}
		return false;
	}

	public static String _actionlist_touch(int _action, float _x, float _y) throws Exception {
		actionlistmodule._touch(mostCurrent.activityBA, Common.Sender(mostCurrent.activityBA), _action, _x, _y);
		return "";
	}

	public static String _actionlist_result(Object _value) throws Exception {
		BA.Log("ActionList_Result: " + _value);
		mostCurrent._activity.RemoveAllViews();
		mostCurrent._activity.LoadLayout(BA.ObjectToString(_value), mostCurrent.activityBA);
		return "";
	}
}

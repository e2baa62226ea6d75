/*
 * Builds and drives a pop-up action list that is drawn onto a bitmap used as a panel's background.
 * A list is created, filled with items and then shown on an activity. Showing paints the
 * background, a centered title row and each item row. Touch events map the y position to a row and
 * move the highlight; on release they hide the panel and call the ActionList_Result sub of the
 * callback component with the chosen item's value. _process_globals must run before any of this,
 * because every layout size is a static it sets.
 */
package com.nokia.ringrings;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.AnimationWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class actionlistmodule {
	private static actionlistmodule mostCurrent = new actionlistmodule();
	public static int _itemheight = 0;
	public static float _textsize = 0f;
	public static int _textleftpos = 0;
	public static int _textcolor = 0;
	public static int _toppadding = 0;
	public static int _imagewidth = 0;
	public static int _imageheight = 0;
	public static int _imageleftpos = 0;
	public static int _imagetoppos = 0;
	public static int _selectioncolor = 0;
	public static Object _backgroundimage = null;
	public Common __c = null;
	public main _main = null;
	public app_token _app_token = null;
	public fehrestrington _fehrestrington = null;
	public media _media = null;
	public netcheck _netcheck = null;
	public starter _starter = null;
	public httputils2service _httputils2service = null;

	public static Object getObject() {
		// There is no wrapped object here, so any call fails with a runtime exception.
		throw new RuntimeException("Code module does not support this method.");
	}

	/**
	 * Items appear in insertion order; a list that is already showing is not repainted until the
	 * next _show.
	 */
	public static String _addactionitem(BA ba, _actionlist _alist,
			String _text, CanvasWrapper.BitmapWrapper _img, Object _val)
			throws Exception {
		_actionitem _item = new _actionitem();
		_item.Initialize();
		_item.Text = _text;
		_item.Image = _img;
		_item.Value = _val;
		_alist.Actions.Add(_item);
		return "";
	}

	/**
	 * Erases the old highlight by repainting the background and item inside the old row only, then
	 * paints the new highlight inset by 3dip. Any index outside 0..size-1 clears the selection.
	 * With 45dip rows and 5dip padding, index 0 is highlighted from y=53 to y=92dip.
	 */
	public static String _changeselection(BA ba, _actionlist _alist, int _index)
			throws Exception {
		CanvasWrapper.RectWrapper _rect = new CanvasWrapper.RectWrapper();
		if (_alist.Selected >= 0) {
			CanvasWrapper.PathWrapper _path = new CanvasWrapper.PathWrapper();
			// The offset is one row, because the first row holds the title.
			int _top = _toppadding + (_alist.Selected + 1) * _itemheight;
			_path.Initialize(0, _top);
			_path.LineTo(0, _top + _itemheight);
			_path.LineTo(_alist.Pnl.getWidth(),
					_top + _itemheight);
			_path.LineTo(_alist.Pnl.getWidth(), _top);
			// The clip keeps the full-panel background redraw below from wiping other rows.
			_alist.Canvas.ClipPath(_path.getObject());
			_rect.Initialize(0, 0, _alist.Pnl.getWidth(),
					_alist.Pnl.getHeight());
			_alist.Canvas.DrawRect(_rect.getObject(),
					Common.Colors.Transparent, true, 0);
			_alist.Canvas.DrawDrawable((Drawable) (_backgroundimage),
					_rect.getObject());
			_drawitem(ba, _alist, _alist.Selected);
			// The clip is removed here because the new highlight lies outside the old row.
			_alist.Canvas.RemoveClip();
		}
		if (_index >= 0 && _index < _alist.Actions.getSize()) {
			int _top = (_index + 1) * _itemheight + _toppadding + Common
					.DipToCurrent(3);
			_rect.Initialize(Common.DipToCurrent(3),
					_top, _alist.Pnl.getWidth()
							- Common.DipToCurrent(3), _top
							+ _itemheight - Common.DipToCurrent(6));
			_alist.Canvas.DrawRect(_rect.getObject(),
					_selectioncolor, true, 0);
			_drawitem(ba, _alist, _index);
			_alist.Selected = _index;
		} else
			_alist.Selected = -1;
		_alist.Pnl.Invalidate();
		return "";
	}

	/**
	 * Finds the resource id by reflection on the app's R$drawable class, using the package name
	 * held in BA, then loads it through the context's Resources.getDrawable.
	 */
	public static Object _createninepatchdrawable(BA ba, String _resname)
			throws Exception {
		anywheresoftware.b4a.agraham.reflection.Reflection _r = new anywheresoftware.b4a.agraham.reflection.Reflection();
		int _resid = (int) (BA.ObjectToNumber(_r.GetStaticField(
				BA.ObjectToString(_r.GetStaticField(
						"anywheresoftware.b4a.BA", "packageName")) + ".R$drawable",
				_resname)));
		_r.Target = _r.GetContext(ba.processBA == null ? ba : ba.processBA);
		_r.Target = _r.RunMethod("getResources");
		return _r.RunMethod2("getDrawable",
				BA.NumberToString(_resid), "java.lang.int");
	}

	/**
	 * Draws over the row without clearing it first, so callers must erase or highlight the row
	 * beforehand. The icon is centered in the row, (45-16)/2 = 14 pixels down at scale 1. The text
	 * baseline sits at the row middle plus half the text height.
	 */
	public static String _drawitem(BA ba, _actionlist _alist, int _index)
			throws Exception {
		_actionitem _aitem = (_actionitem) _alist.Actions.Get(_index);
		// Items without an initialized bitmap are drawn as text only.
		if (_aitem.Image.IsInitialized()) {
			CanvasWrapper.RectWrapper _rect = new CanvasWrapper.RectWrapper();
			_rect.Initialize(_imageleftpos, 0,
					_imageleftpos + _imagewidth, 0);
			_rect.setTop(_toppadding + (_index + 1) * _itemheight
					+ _imagetoppos);
			_rect.setBottom(_rect.getTop() + _imageheight);
			_alist.Canvas.DrawBitmap(_aitem.Image.getObject(),
					(android.graphics.Rect) (Common.Null),
					_rect.getObject());
		}
		_alist.Canvas.DrawText(ba, _aitem.Text, _textleftpos,
				(float) (_toppadding + (_index + 0.5 + 1) * _itemheight +
				_alist.Canvas.MeasureStringHeight(_aitem.Text,
						Common.Typeface.DEFAULT, _textsize) / (double) 2),
				Common.Typeface.DEFAULT, _textsize, _textcolor,
				BA.getEnumFromString(Paint.Align.class, "LEFT"));
		return "";
	}

	public static String _hide(BA ba, _actionlist _alist) throws Exception {
		// Repeated calls do nothing while the list is hidden.
		if (_alist.Visible) {
			_alist.Visible = false;
			_alist.OutAnimation.Start(_alist.Pnl.getObject());
			_alist.Pnl.RemoveView();
		}
		return "";
	}

	/**
	 * The backing bitmap is the given width and full screen height. The list is stored as the
	 * panel tag so that _touch can recover it from the event sender.
	 */
	public static _actionlist _initializelist(BA ba, int _width, String _title,
			String _callback) throws Exception {
		_backgroundimage = _createninepatchdrawable(ba, "bg");
		_actionlist _alist = new _actionlist();
		_alist.Initialize();
		_alist.Actions.Initialize();
		CanvasWrapper.BitmapWrapper _bit = new CanvasWrapper.BitmapWrapper();
		_bit.InitializeMutable(_width,
				Common.PerYToCurrent(100, ba));
		_alist.Canvas.Initialize2(_bit.getObject());
		_alist.Pnl.Initialize(ba, "ActionList");
		_alist.Pnl.setTag(_alist);
		BitmapDrawable _bd = new BitmapDrawable();
		_bd.Initialize(_bit.getObject());
		_bd.setGravity(Common.Bit.Or(Common.Gravity.LEFT,
				Common.Gravity.TOP));
		_alist.Pnl.setBackground((Drawable) (_bd.getObject()));
		_alist.Title = _title;
		_alist.InAnimation.InitializeAlpha(ba, "", 0, 1);
		_alist.InAnimation.setDuration(300);
		_alist.OutAnimation.InitializeAlpha(ba, "", 1, 0);
		_alist.OutAnimation.setDuration(200);
		// This overrides the 0 set by Initialize, so no row starts highlighted.
		_alist.Selected = -1;
		_alist.ActivityName = _callback;
		return _alist;
	}

	public static String _process_globals() throws Exception {
		_itemheight = Common.DipToCurrent(45);
		_textsize = 16;
		_textleftpos = Common.DipToCurrent(40);
		_textcolor = Common.Colors.LightGray;
		_toppadding = Common.DipToCurrent(5);
		_imagewidth = Common.DipToCurrent(16);
		_imageheight = Common.DipToCurrent(16);
		_imageleftpos = Common.DipToCurrent(10);
		// This must run after _itemheight and _imageheight are set.
		_imagetoppos = (int) ((_itemheight - _imageheight) / (double) 2);
		_selectioncolor = 0xFFFF8000;
		// This placeholder is not a Drawable; _initializelist replaces it before any drawing.
		_backgroundimage = new Object();
		return "";
	}

	/**
	 * Panel height is the padding plus one row per item plus the title row; 3 items give 5 + 4*45
	 * = 185dip. If the list is already visible, it is re-added without replaying the fade-in.
	 */
	public static String _show(BA ba, _actionlist _alist,
			ActivityWrapper _activity, int _x, int _top) throws Exception {
		if (_alist.Visible) {
			// The panel is detached first so that AddView does not give it a second parent.
			_alist.InAnimation.Stop(_alist.Pnl.getObject());
			_alist.Pnl.RemoveView();
		}
		int _height = _toppadding + (_alist.Actions.getSize() + 1)
				* _itemheight;
		_activity.AddView(_alist.Pnl.getObject(), _x,
				_top,
				_alist.Canvas.getBitmap().getWidth(), _height);
		if (_alist.Visible == false) {
			_alist.InAnimation.Start(_alist.Pnl.getObject());
		}
		CanvasWrapper _cv = _alist.Canvas;
		CanvasWrapper.RectWrapper _rect = new CanvasWrapper.RectWrapper();
		_rect.Initialize(0, 0, _alist.Pnl.getWidth(),
				_alist.Pnl.getHeight());
		_cv.DrawRect(_rect.getObject(),
				Common.Colors.Transparent, true, 0);
		_cv.DrawDrawable((Drawable) (_backgroundimage),
				_rect.getObject());
		// Title is drawn centered in the first row
		_cv.DrawText(ba, _alist.Title, (float) (_alist.Pnl.getWidth() / (double) 2),
				(float) (_toppadding + _itemheight / (double) 2),
				Common.Typeface.DEFAULT_BOLD, _textsize, _textcolor,
				BA.getEnumFromString(Paint.Align.class, "CENTER"));
		for (int _i = 0; _i < _alist.Actions.getSize(); _i++) {
			_drawitem(ba, _alist, _i);
		}
		_alist.Pnl.Invalidate();
		_alist.Visible = true;
		return "";
	}

	/**
	 * Any action other than release moves the highlight only when the row changes. A release with
	 * nothing selected does nothing.
	 */
	public static String _touch(BA ba, Object _pnl, int _action, float _x, float _y)
			throws Exception {
		PanelWrapper _p = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(
				new PanelWrapper(),
				(android.view.ViewGroup) (_pnl));
		_actionlist _alist = (_actionlist) (_p.getTag());
		if (_action == MotionEvent.ACTION_UP) {
			if (_alist.Selected >= 0) {
				_hide(ba, _alist);
				_actionitem _aitem = (_actionitem) (_alist.Actions.Get(_alist.Selected));
				Common.CallSubNew2(ba.processBA == null ? ba : ba.processBA,
						_alist.ActivityName,
						"ActionList_Result", _aitem.Value);
				_alist.Selected = -1;
			}
		} else {
			// Rows start below the top padding and the title row
			int _index = (int) (Common.Floor((_y - _toppadding - _itemheight) / (double) _itemheight));
			if (_index != _alist.Selected) {
				_changeselection(ba, _alist, _index);
			}
		}
		return "";
	}

	/**
	 * Selected is the highlighted row, or -1 for none; Visible tracks whether the panel is
	 * attached.
	 */
	public static class _actionlist {
		public boolean IsInitialized;
		public PanelWrapper Pnl;
		public CanvasWrapper Canvas;
		public List Actions;
		public boolean Visible;
		public String Title;
		public AnimationWrapper InAnimation;
		public AnimationWrapper OutAnimation;
		public int Selected;
		public String ActivityName;

		public void Initialize() {
			IsInitialized = true;
			Pnl = new PanelWrapper();
			Canvas = new CanvasWrapper();
			Actions = new List();
			Visible = false;
			Title = "";
			InAnimation = new AnimationWrapper();
			OutAnimation = new AnimationWrapper();
			Selected = 0;
			ActivityName = "";
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	public static class _actionitem {
		public boolean IsInitialized;
		public String Text;
		public CanvasWrapper.BitmapWrapper Image;
		public Object Value;

		public void Initialize() {
			IsInitialized = true;
			Text = "";
			Image = new CanvasWrapper.BitmapWrapper();
			Value = new Object();
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
}

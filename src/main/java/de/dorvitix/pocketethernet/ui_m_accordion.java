/*
 * Lays out accordion rows top to bottom in the scroll view's inner panel, and keeps that panel as
 * tall as all rows together. An item calls row_add once, fills its detail panel, and calls
 * rowheights_readjust with each height change while its row is open. A header tap opens or closes
 * a row and shifts the rows below by the same amount. Icon and help taps go to the callbacks given
 * to initialize. Every row's accordionidx equals its position in _rows, and that index decides
 * which rows move.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * An accordion in a scroll view: one row per item, a header that opens and closes the row's detail
 * panel, and, on the measurement screen, a status icon and a help control per row.
 */
public class ui_m_accordion extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_m_accordion");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ui_m_accordion.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _sv = null;
public anywheresoftware.b4a.objects.collections.List _rows = null;
public de.dorvitix.pocketethernet.main._callback _cb_itemchecked = null;
public de.dorvitix.pocketethernet.main._callback _cb_infotoggle = null;
public boolean _withicons = false;
/**
 * The height of a closed row; initialize sets it to 40 dip.
 */
public int _headerheight = 0;
public de.dorvitix.pocketethernet.main _main = null;
public de.dorvitix.pocketethernet.consts _consts = null;
/**
 * One row: header and status labels, the detail panel its item fills, the rowpanel holding them
 * all, and the open flag. accordionidx is the row's index in _rows.
 */
public static class _acc_rowitem{
public boolean IsInitialized;
public anywheresoftware.b4a.objects.LabelWrapper header;
public anywheresoftware.b4a.objects.LabelWrapper status;
public anywheresoftware.b4a.objects.PanelWrapper detailpanel;
public anywheresoftware.b4a.objects.PanelWrapper rowpanel;
public anywheresoftware.b4a.objects.ImageViewWrapper icon;
public boolean open;
public int accordionidx;
public void Initialize() {
IsInitialized = true;
header = new anywheresoftware.b4a.objects.LabelWrapper();
status = new anywheresoftware.b4a.objects.LabelWrapper();
detailpanel = new anywheresoftware.b4a.objects.PanelWrapper();
rowpanel = new anywheresoftware.b4a.objects.PanelWrapper();
icon = new anywheresoftware.b4a.objects.ImageViewWrapper();
open = false;
accordionidx = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public String  _class_globals() throws Exception{
_sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_rows = new anywheresoftware.b4a.objects.collections.List();
_cb_itemchecked = new de.dorvitix.pocketethernet.main._callback();
_cb_infotoggle = new de.dorvitix.pocketethernet.main._callback();
_withicons = false;
_headerheight = 0;
return "";
}
/**
 * itemchecked gets the row item when its icon is tapped, infotoggle the row index when its help
 * control is tapped; withicons adds both controls to each row.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ScrollViewWrapper _scroll,de.dorvitix.pocketethernet.main._callback _itemchecked,de.dorvitix.pocketethernet.main._callback _infotoggle,boolean _icons) throws Exception{
innerInitialize(_ba);
_sv = _scroll;
_cb_itemchecked = _itemchecked;
_cb_infotoggle = _infotoggle;
_withicons = _icons;
_rows.Initialize();
_headerheight = __c.DipToCurrent((int) (40));
// The inner panel starts empty, and each row_add adds one header height.
_sv.getPanel().setHeight((int) (0));
return "";
}
/**
 * Adds the row below the others, closed. Its detail panel has the row's width at once.
 */
public String  _row_add(de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem _ri) throws Exception{
int _w = 0;
int _x = 0;
anywheresoftware.b4a.objects.LabelWrapper _help = null;
_w = _sv.getWidth();
// The count before adding, so it equals the row's index in _rows.
_ri.accordionidx = _rows.getSize();
_ri.rowpanel.Initialize(ba,"");
_ri.rowpanel.setColor(__c.Colors.Black);
// The row goes at the current bottom, which is the inner panel's height.
_sv.getPanel().AddView((android.view.View)(_ri.rowpanel.getObject()),(int) (0),_sv.getPanel().getHeight(),_w,_headerheight);
_x = (int) (0);
if (_withicons) { 
_ri.icon.Initialize(ba,"icon");
_ri.icon.setTag((Object)(_ri));
// The icon is a square inset 8 dip on each side, and the header starts right after it.
_ri.rowpanel.AddView((android.view.View)(_ri.icon.getObject()),__c.DipToCurrent((int) (8)),__c.DipToCurrent((int) (8)),(int) (_headerheight-__c.DipToCurrent((int) (16))),(int) (_headerheight-__c.DipToCurrent((int) (16))));
_x = _headerheight;
_help = new anywheresoftware.b4a.objects.LabelWrapper();
_help.Initialize(ba,"help");
// The help control carries the row index, while the icon carries the row item. The two callbacks
// therefore get different argument types.
_help.setTag((Object)(_ri.accordionidx));
_help.setText(BA.ObjectToCharSequence("?"));
_help.setTextColor(_consts._color_pegold);
_help.setTextSize((float) (18));
_help.setGravity(__c.Gravity.CENTER);
_ri.rowpanel.AddView((android.view.View)(_help.getObject()),(int) (_w-_headerheight),(int) (0),_headerheight,_headerheight);
 };
_ri.header.Initialize(ba,"header");
_ri.header.setTag((Object)(_ri));
_ri.header.setTextSize((float) (16));
_ri.header.setTypeface(__c.Typeface.DEFAULT_BOLD);
_ri.header.setTextColor(__c.Colors.White);
_ri.header.setColor(_consts._color_darkgrey);
// Being 1 dip shorter leaves a black strip of rowpanel under the header as a divider. For example,
// with w 1080 px and headerheight 120 px with icons, the header starts at x 120 and is 840 wide.
_ri.rowpanel.AddView((android.view.View)(_ri.header.getObject()),_x,(int) (0),(int) (_w-_x-(_withicons ? _headerheight : 0)),(int) (_headerheight-__c.DipToCurrent((int) (1))));
_ri.status.Initialize(ba,"");
_ri.status.setTextColor(_consts._color_pegold);
_ri.status.setGravity(__c.Gravity.RIGHT+__c.Gravity.CENTER_VERTICAL);
// The status label covers the right half of the header and ends 6 dip before the help control.
_ri.rowpanel.AddView((android.view.View)(_ri.status.getObject()),(int) (_w/(double)2),(int) (0),(int) (_w/(double)2-(_withicons ? _headerheight : 0)-__c.DipToCurrent((int) (6))),_headerheight);
// The detail panel starts below the header with height 0 and hidden, so a new row is only
// header-tall.
_ri.rowpanel.AddView((android.view.View)(_ri.detailpanel.getObject()),(int) (0),_headerheight,_w,(int) (0));
_ri.detailpanel.setVisible(__c.False);
_rows.Add((Object)(_ri));
_sv.getPanel().setHeight((int) (_sv.getPanel().getHeight()+_headerheight));
return "";
}
public de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem  _get_row(int _idx) throws Exception{
return (de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem)(_rows.Get(_idx));
}
/**
 * The row at idx grows by delta, the rows below it move down by delta.
 */
public String  _rowheights_readjust(float _delta,int _idx,anywheresoftware.b4a.objects.PanelWrapper _rowpanel) throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
// delta may be negative when a row closes or its details shrink.
_rowpanel.setHeight((int) (_rowpanel.getHeight()+_delta));
// Only rows after idx move, so the order of _rows has to match the rows' order on screen.
for (_i = (int) (_idx+1); _i <= _rows.getSize()-1; _i++) {
_p = _get_row(_i).rowpanel;
_p.setTop((int) (_p.getTop()+_delta));
 }
;
_sv.getPanel().setHeight((int) (_sv.getPanel().getHeight()+_delta));
return "";
}
public String  _header_click() throws Exception{
de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem _ri = null;
int _target = 0;
// The tag is the row item that row_add put on the header.
_ri = (de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem)(((android.view.View)(__c.Sender(ba))).getTag());
_ri.open = __c.Not(_ri.open);
_ri.detailpanel.setVisible(_ri.open);
// For example, with a header of 120 and details of 300, opening makes the target 420 from 120, a
// delta of +300. Closing gives -300.
_target = (int) (_headerheight+((_ri.open) ? _ri.detailpanel.getHeight() : 0));
_rowheights_readjust((float) (_target-_ri.rowpanel.getHeight()),_ri.accordionidx,_ri.rowpanel);
return "";
}
public String  _icon_click() throws Exception{
Object _ri = null;
_ri = ((android.view.View)(__c.Sender(ba))).getTag();
// When no callback is initialized the tap is ignored.
if (_cb_itemchecked.IsInitialized) { 
__c.CallSubNew2(ba,_cb_itemchecked.module,_cb_itemchecked.function,_ri);
 };
return "";
}
public String  _help_click() throws Exception{
Object _idx = null;
_idx = ((android.view.View)(__c.Sender(ba))).getTag();
if (_cb_infotoggle.IsInitialized) { 
__c.CallSubNew2(ba,_cb_infotoggle.module,_cb_infotoggle.function,_idx);
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

/*
 * Builds the "Wiremap" accordion row: a one-row table with a status or column titles, and below it
 * a panel on which ui_wirediagram draws nine wires. refresh reads the wiremap record through
 * mr._wiremap. When the status is empty it hides the drawing; otherwise it redraws every wire onto
 * a new canvas. It then sets the detail panel's height from the two panels and reports the change
 * to the accordion while the row is open.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_item_wiremap extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_wiremap");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ui_item_wiremap.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public de.dorvitix.pocketethernet.main _main = null;
public de.dorvitix.pocketethernet.mr _mr = null;
public de.dorvitix.pocketethernet.consts _consts = null;
public de.dorvitix.pocketethernet.ui_m_accordion _ui = null;
public de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem _acc_row = null;
public de.dorvitix.pocketethernet.ui_m_table _table = null;
public anywheresoftware.b4a.objects.PanelWrapper _tpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _dpanel = null;
public String  _class_globals() throws Exception{
_ui = new de.dorvitix.pocketethernet.ui_m_accordion();
_acc_row = new de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem();
_table = new de.dorvitix.pocketethernet.ui_m_table();
_tpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_dpanel = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
/**
 * The detail panel holds the table (status line) and below it the panel that the wire diagram is
 * drawn on.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,de.dorvitix.pocketethernet.ui_m_accordion _myui) throws Exception{
// This call has to come first, because class_globals replaces _acc_row, _table and both panels.
innerInitialize(_ba);
_ui = _myui;
_acc_row.Initialize();
_acc_row.detailpanel.Initialize(ba,"");
_ui._row_add(_acc_row);
_acc_row.header.setText(BA.ObjectToCharSequence("Wiremap"));
_tpanel.Initialize(ba,"");
_acc_row.detailpanel.AddView((android.view.View)(_tpanel.getObject()),(int) (0),(int) (0),_acc_row.detailpanel.getWidth(),(int) (0));
_dpanel.Initialize(ba,"");
// The diagram panel has a fixed height, unlike _tpanel, whose height the table sets.
_acc_row.detailpanel.AddView((android.view.View)(_dpanel.getObject()),(int) (0),(int) (0),_acc_row.detailpanel.getWidth(),__c.DipToCurrent((int) (198)));
_table._initialize(ba,_tpanel,_consts._ui_accordion_size_detailrow_height,_consts._ui_accordion_size_row_header_width,_consts._ui_accordion_size_row_padding,_consts._ui_accordion_size_label_padding,_consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),new de.dorvitix.pocketethernet.main._callback());
return "";
}
/**
 * Draws the wires as pdfrep does: with a short anywhere only the shorts are drawn.
 */
public String  _refresh() throws Exception{
float _old = 0f;
anywheresoftware.b4a.objects.collections.Map _data = null;
anywheresoftware.b4a.objects.collections.Map _wc = new anywheresoftware.b4a.objects.collections.Map();
anywheresoftware.b4a.objects.collections.Map _ws = new anywheresoftware.b4a.objects.collections.Map();
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv = null;
de.dorvitix.pocketethernet.ui_wirediagram _wd = null;
boolean _hasshorts = false;
int _tia = 0;
int _i = 0;
// The old height is read from the detail panel, because the table's panel is only _tpanel.
_old = (float) (_acc_row.detailpanel.getHeight());
_data = _mr._wiremap(ba,_mr._m.wiremap);
_table._clear();
_acc_row.status.setText(BA.ObjectToCharSequence(_data.Get((Object)("Status"))));
// An empty status means there is no data. The diagram is hidden and the detail panel shrinks to
// the table alone.
if (BA.ObjectToString(_data.Get((Object)("Status"))).length()==0) { 
_table._row_add_multilabs((int) (1),__c.False,__c.False,new String[]{"No data received yet"});
_dpanel.setVisible(__c.False);
_acc_row.detailpanel.setHeight(_tpanel.getHeight());
 }else {
_table._row_add_multilabs((int) (2),__c.True,__c.False,new String[]{"Near end","Far end"});
// Row 0 column 1 is the "Far end" title, aligned right over the far side of the diagram.
_table._get_cell((int) (0),(int) (1)).setGravity((int) (__c.Gravity.RIGHT+__c.Gravity.CENTER_VERTICAL));
_dpanel.setTop(_tpanel.getHeight());
_dpanel.setVisible(__c.True);
// A new canvas and ui_wirediagram are made on every refresh. They draw onto _dpanel, which now
// sits under the table.
_cv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cv.Initialize((android.view.View)(_dpanel.getObject()));
_wd = new de.dorvitix.pocketethernet.ui_wirediagram();
_wd._initialize(ba,_cv,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(),(android.view.View)(_dpanel.getObject())));
_wc.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_data.Get((Object)("Wire connections"))));
_ws.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_data.Get((Object)("Wire shorts"))));
_tia = (int) (BA.ObjectToNumber(_main._appdata.Get((Object)("settings.TIA"))));
// Both maps are keyed by the wire number as a string, 1 to 9. One nonzero short entry on any wire
// is enough to set hasshorts.
for (_i = 1; _i <= 9; _i++) {
if (BA.ObjectToNumber(_ws.Get((Object)(BA.NumberToString(_i))))!=0) { 
_hasshorts = __c.True;};
 }
;
for (_i = 1; _i <= 9; _i++) {
// When any short exists, -1 replaces every wire's connection value, so only the short values reach
// draw_wire. Without shorts, both values are passed.
_wd._draw_wire(_i,_tia,(_hasshorts) ? -1 : (int) (BA.ObjectToNumber(_wc.Get((Object)(BA.NumberToString(_i))))),(int) (BA.ObjectToNumber(_ws.Get((Object)(BA.NumberToString(_i))))));
 }
;
// Invalidate makes the panel show what was drawn on the canvas.
_dpanel.Invalidate();
_acc_row.detailpanel.setHeight((int) (_tpanel.getHeight()+_dpanel.getHeight()));
 };
if (_acc_row.open) { 
_ui._rowheights_readjust((float) (_acc_row.detailpanel.getHeight()-_old),_acc_row.accordionidx,_acc_row.rowpanel);};
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.fastSubCompare(sub, "REFRESH") ? _refresh() : BA.SubDelegator.SubNotFound;
}
}

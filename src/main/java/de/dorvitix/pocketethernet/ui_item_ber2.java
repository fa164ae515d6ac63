/*
 * Builds the BER row of the accordion: an input table whose four choice rows write the chosen
 * column into the shared appdata map, and a result table that refresh rebuilds from mr._ber and
 * the measurement record _mb. The input table sits in _tpanel and the results in _rpanel, stacked
 * in the row's detail panel. _initialize must run before refresh or choice_click, since it wires
 * the callback, panels and tables. refresh can also be called by name through callSub.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_item_ber2 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates this instance's BA once and loads the sub table once per class into the static
     * htSubs, then runs _class_globals, which replaces every field with a fresh object; anything
     * assigned before this call would be lost, so _initialize calls it first.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_ber2");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ui_item_ber2.class).invoke(this, new Object[] {null});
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
public de.dorvitix.pocketethernet.ui_m_table _rtable = null;
public anywheresoftware.b4a.objects.PanelWrapper _tpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _rpanel = null;
public anywheresoftware.b4a.objects.collections.Map _appdata = null;
public de.dorvitix.pocketethernet.mr._mr_ber _mb = null;
// the appdata key of each choice row
public String[] _keys = null;
public String  _class_globals() throws Exception{
_ui = new de.dorvitix.pocketethernet.ui_m_accordion();
_acc_row = new de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem();
_table = new de.dorvitix.pocketethernet.ui_m_table();
_rtable = new de.dorvitix.pocketethernet.ui_m_table();
_tpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_rpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_appdata = new anywheresoftware.b4a.objects.collections.Map();
_mb = new de.dorvitix.pocketethernet.mr._mr_ber();
// Index i matches input table row i, so the row that choice_click receives selects the key
// directly.
_keys = new String[]{"ber.speed","ber.psize","ber.payload","ber.packetnum"};
return "";
}
/**
 * Choice rows for speed, packet size, payload and packet count (columns 1..3 stored as the 1-based
 * choice), the result table below them.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,de.dorvitix.pocketethernet.ui_m_accordion _myui,anywheresoftware.b4a.objects.collections.Map _myappdata,de.dorvitix.pocketethernet.mr._mr_ber _b) throws Exception{
de.dorvitix.pocketethernet.main._callback _callback = null;
int _i = 0;
innerInitialize(_ba);
_ui = _myui;
_acc_row.Initialize();
_acc_row.detailpanel.Initialize(ba,"");
_ui._row_add(_acc_row);
_acc_row.header.setText(BA.ObjectToCharSequence("BER"));
_appdata = _myappdata;
_mb = _b;
_callback = new de.dorvitix.pocketethernet.main._callback();
_callback.Initialize();
_callback.module = this;
_callback.function = "choice_click";
_tpanel.Initialize(ba,"");
// Both panels start at the top with zero height; refresh later moves _rpanel below _tpanel and
// sizes the detail panel from their heights.
_acc_row.detailpanel.AddView((android.view.View)(_tpanel.getObject()),(int) (0),(int) (0),_acc_row.detailpanel.getWidth(),(int) (0));
_rpanel.Initialize(ba,"");
_acc_row.detailpanel.AddView((android.view.View)(_rpanel.getObject()),(int) (0),(int) (0),_acc_row.detailpanel.getWidth(),(int) (0));
_table._initialize(ba,_tpanel,_consts._ui_accordion_size_detailrow_height,_consts._ui_accordion_size_row_header_width,_consts._ui_accordion_size_row_padding,_consts._ui_accordion_size_label_padding,_consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),_callback);
_rtable._initialize(ba,_rpanel,_consts._ui_accordion_size_detailrow_height,_consts._ui_accordion_size_row_header_width,_consts._ui_accordion_size_row_padding,_consts._ui_accordion_size_label_padding,_consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),new de.dorvitix.pocketethernet.main._callback());
// A label and three choices; choice column c shows list entry c-1.
_table._row_add_multilabs((int) (4),__c.False,__c.True,new String[]{"Speed",_mr._ber_speeds[0],_mr._ber_speeds[1],_mr._ber_speeds[2]});
_table._row_add_multilabs((int) (4),__c.False,__c.True,new String[]{"Packet size",_mr._ber_psizes[0],_mr._ber_psizes[1],_mr._ber_psizes[2]});
_table._row_add_multilabs((int) (4),__c.False,__c.True,new String[]{"Payload",_mr._ber_payloads[0],_mr._ber_payloads[1],_mr._ber_payloads[2]});
_table._row_add_multilabs((int) (4),__c.False,__c.True,new String[]{"Packets","100000","1000000","10000000"});
for (_i = 0; _i <= 3; _i++) {
// Colours each row's stored choice, read back from appdata as the column number 1..3.
_table._row_labels_set_color(_i,__c.True,(int) (BA.ObjectToNumber(_appdata.Get((Object)(_keys[_i])))));
 }
;
return "";
}
public String  _choice_click(int _row,int _col) throws Exception{
// Column 0 is the row label, so only the choice columns store; for example a tap on row 1, column
// 3 stores 3 under ber.psize.
if (_col>=1) { 
_appdata.Put((Object)(_keys[_row]),(Object)(_col));
_table._row_labels_set_color(_row,__c.True,_col);
 };
return "";
}
/**
 * The counts and the error ratio, or the failure when the run gave the row back (measreq.ber 1)
 * with a status other than 4 (done), or the empty state.
 */
public String  _refresh() throws Exception{
float _old = 0f;
anywheresoftware.b4a.objects.collections.Map _data = null;
// Kept so the rows below can be shifted by the change in height once the results are rebuilt.
_old = (float) (_acc_row.detailpanel.getHeight());
_rtable._clear();
_data = _mr._ber(ba,_mb);
_acc_row.status.setText(BA.ObjectToCharSequence(_data.Get((Object)("Status"))));
if (_mb.valid) { 
_rtable._row_add_multilabs((int) (2),__c.True,__c.True,new String[]{"Result",""});
_rtable._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"Sent",BA.ObjectToString(_data.Get((Object)("Sent")))});
_rtable._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"Received",BA.ObjectToString(_data.Get((Object)("Received")))});
_rtable._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"CRC errors",BA.ObjectToString(_data.Get((Object)("CRC errors")))});
_rtable._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"Error ratio",BA.ObjectToString(_data.Get((Object)("Ratio")))});
 }else if(_mb.s_speed.length()>0 && _mb.status!=4 && BA.ObjectToNumber(_appdata.Get((Object)("measreq.ber")))==1) { 
_acc_row.status.setText(BA.ObjectToCharSequence("Failed"));
// Status 0 reads as No loopback adapter, 1 as Link broken, and any other as Error with its number,
// for example Error 3.
_rtable._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"Failed",(_mb.status==0) ? "No loopback adapter" : ((_mb.status==1) ? "Link broken" : "Error "+BA.NumberToString(_mb.status))});
 }else {
_rtable._row_add_multilabs((int) (1),__c.False,__c.False,new String[]{"No data received yet"});
 };
_rpanel.setTop(_tpanel.getHeight());
// The detail panel height is the sum of both panel heights as the tables left them.
_acc_row.detailpanel.setHeight((int) (_tpanel.getHeight()+_rpanel.getHeight()));
if (_acc_row.open) { 
// Only an open row moves the rows under it; a detail panel growing from 120 to 200 pixels shifts
// them by 80.
_ui._rowheights_readjust((float) (_acc_row.detailpanel.getHeight()-_old),_acc_row.accordionidx,_acc_row.rowpanel);};
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only REFRESH is dispatched by name; any other sub returns SubNotFound.
return BA.fastSubCompare(sub, "REFRESH") ? _refresh() : BA.SubDelegator.SubNotFound;
}
}

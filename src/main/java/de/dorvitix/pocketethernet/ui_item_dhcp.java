/*
 * Builds the DHCP / IP row: an input table choosing DHCP or static mode plus four text fields for
 * static IP, netmask, gateway and DNS, and a result table that refresh fills from the DHCP record
 * _md or from mr's static record. Mode clicks and field edits write straight into the shared
 * appdata map, each field as both text and a 32-bit number. _initialize must run first, since it
 * wires the callback, panels, fields and filters.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_item_dhcp extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA once per instance and shares the sub table per class through the static
     * htSubs, then runs _class_globals, which replaces the fields; that is why _initialize calls
     * it before assigning them.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_dhcp");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ui_item_dhcp.class).invoke(this, new Object[] {null});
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
public de.dorvitix.pocketethernet.mr._mr_dhcp _md = null;
public anywheresoftware.b4a.objects.EditTextWrapper[] _et = null;
// the address fields, as in the appdata keys DHCP.static.<name>.Num and .Text
public String[] _names = null;
public String  _class_globals() throws Exception{
_ui = new de.dorvitix.pocketethernet.ui_m_accordion();
_acc_row = new de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem();
_table = new de.dorvitix.pocketethernet.ui_m_table();
_rtable = new de.dorvitix.pocketethernet.ui_m_table();
_tpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_rpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_appdata = new anywheresoftware.b4a.objects.collections.Map();
_md = new de.dorvitix.pocketethernet.mr._mr_dhcp();
// Four fields, index-aligned with _names and with input table rows 1..4.
_et = new anywheresoftware.b4a.objects.EditTextWrapper[4];
for (int i0 = 0; i0 < 4; i0++) {
_et[i0] = new anywheresoftware.b4a.objects.EditTextWrapper();
 }
;
_names = new String[]{"IP","Netmask","Gateway","DNS"};
return "";
}
/**
 * Row 0 of the input table chooses DHCP or static mode (columns 1 and 2), rows 1..4 hold the static
 * addresses.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,de.dorvitix.pocketethernet.ui_m_accordion _myui,anywheresoftware.b4a.objects.collections.Map _myappdata,de.dorvitix.pocketethernet.mr._mr_dhcp _d) throws Exception{
de.dorvitix.pocketethernet.main._callback _callback = null;
anywheresoftware.b4a.objects.IME _ime = null;
int _i = 0;
innerInitialize(_ba);
_ui = _myui;
_acc_row.Initialize();
_acc_row.detailpanel.Initialize(ba,"");
_ui._row_add(_acc_row);
_acc_row.header.setText(BA.ObjectToCharSequence("DHCP / IP"));
_appdata = _myappdata;
_md = _d;
_callback = new de.dorvitix.pocketethernet.main._callback();
_callback.Initialize();
_callback.module = this;
_callback.function = "mode_click";
_tpanel.Initialize(ba,"");
_acc_row.detailpanel.AddView((android.view.View)(_tpanel.getObject()),(int) (0),(int) (0),_acc_row.detailpanel.getWidth(),(int) (0));
_rpanel.Initialize(ba,"");
_acc_row.detailpanel.AddView((android.view.View)(_rpanel.getObject()),(int) (0),(int) (0),_acc_row.detailpanel.getWidth(),(int) (0));
_table._initialize(ba,_tpanel,_consts._ui_accordion_size_detailrow_height,_consts._ui_accordion_size_row_header_width,_consts._ui_accordion_size_row_padding,_consts._ui_accordion_size_label_padding,_consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),_callback);
_rtable._initialize(ba,_rpanel,_consts._ui_accordion_size_detailrow_height,_consts._ui_accordion_size_row_header_width,_consts._ui_accordion_size_row_padding,_consts._ui_accordion_size_label_padding,_consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),new de.dorvitix.pocketethernet.main._callback());
_table._row_add_multilabs((int) (3),__c.False,__c.True,new String[]{"Mode","DHCP","Static"});
// Restores the stored mode by using DHCP.Mode as the column to colour.
_table._row_labels_set_color((int) (0),__c.True,(int) (BA.ObjectToNumber(_appdata.Get((Object)("DHCP.Mode")))));
for (_i = 0; _i <= 3; _i++) {
// All four fields share the event prefix et, so Enter or focus loss in any field stores all four.
_et[_i].Initialize(ba,"et");
_et[_i].setInputType(_et[_i].INPUT_TYPE_TEXT);
_et[_i].setColor(_consts._color_darkgrey);
_et[_i].setTextColor(__c.Colors.White);
_et[_i].setForceDoneButton(__c.True);
_et[_i].setSingleLine(__c.True);
// The tag holds the field index 0..3; the handlers here store every field and do not read it.
_et[_i].setTag((Object)(_i));
_et[_i].setText(BA.ObjectToCharSequence(_appdata.Get((Object)("DHCP.static."+_names[_i]+".Text"))));
_ime = new anywheresoftware.b4a.objects.IME();
_ime.Initialize("");
// The filter lets only digits and dots be typed; the full address check still happens when the
// fields are stored.
_ime.SetCustomFilter((android.widget.EditText)(_et[_i].getObject()),_et[_i].INPUT_TYPE_TEXT,"0123456789.");
_table._row_add_view(new String[]{"IP address","Netmask","Gateway","DNS"}[_i],(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(),(android.view.View)(_et[_i].getObject())));
 }
;
return "";
}
public String  _mode_click(int _row,int _col) throws Exception{
if (_row==0 && _col>=1) { 
// Column 1 stores the DHCP mode constant and column 2 the static one; row 0 is the only mode row.
_appdata.Put((Object)("DHCP.Mode"),(Object)((_col==1) ? _consts._dhcp_mode_dhcp : _consts._dhcp_mode_static));
_table._row_labels_set_color((int) (0),__c.True,_col);
 };
return "";
}
public String  _et_enterpressed() throws Exception{
_store_staticip_settings();
return "";
}
public String  _et_focuschanged(boolean _hasfocus) throws Exception{
// Stores when a field loses focus, so an edit left without pressing Enter is kept.
if (_hasfocus==__c.False) { 
_store_staticip_settings();};
return "";
}
/**
 * Stores each field's text and its address as a 32-bit Integer (0 when empty). A field that is not
 * an IPv4 address is cleared, with a toast, and stored as "" and 0.
 */
public String  _store_staticip_settings() throws Exception{
int _i = 0;
String _t = "";
for (_i = 0; _i <= 3; _i++) {
_t = _et[_i].getText().trim();
// An empty field is allowed and is stored as text "" and number 0; only non-empty invalid text is
// rejected.
if (_t.length()>0 && _ip_valid(_t)==__c.False) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Invalid "+_names[_i]+" address"),__c.False);
_t = "";
_et[_i].setText(BA.ObjectToCharSequence(""));
 };
_appdata.Put((Object)("DHCP.static."+_names[_i]+".Text"),(Object)(_t));
_appdata.Put((Object)("DHCP.static."+_names[_i]+".Num"),(Object)((_t.length()==0) ? 0 : _ip_to_int(_t)));
 }
;
return "";
}
public boolean  _ip_valid(String _t) throws Exception{
if (_t.matches("\\d{1,3}(\\.\\d{1,3}){3}")==__c.False) { 
return __c.False;};
for (String _p : _t.split("\\.")) {
if (Integer.parseInt(_p)>255) { 
return __c.False;};
 }
;
return __c.True;
}
public int  _ip_to_int(String _t) throws Exception{
int _r = 0;
for (String _p : _t.split("\\.")) {
_r = (int) ((_r<<8)|Integer.parseInt(_p));
 }
;
return _r;
}
/**
 * The DHCP lease (mr's dhcp maps) or the static settings used (mr's dhcp_s), or the empty state.
 */
public String  _refresh() throws Exception{
float _old = 0f;
String[] _rows = null;
int _i = 0;
// Kept so the rows below can be shifted by the height change after rebuilding.
_old = (float) (_acc_row.detailpanel.getHeight());
_rtable._clear();
if (_md.valid) { 
// The header status shows the leased address, or nothing after the prefix when the map lacks Your
// IP.
_acc_row.status.setText(BA.ObjectToCharSequence("DHCP: "+BA.ObjectToString(_md.dhcp.GetDefault((Object)("Your IP"),(Object)("")))));
_rtable._row_add_multilabs((int) (2),__c.True,__c.True,new String[]{"DHCP lease",""});
// Pairs of shown label and dhcp map key, read two at a time; for example the label Netmask shows
// the Subnet Mask value, and a missing key shows as empty.
_rows = new String[]{"Your IP","Your IP","Netmask","Subnet Mask","Router","Router","DNS","DNS Servers","DHCP server","Server identifier"};
for (_i = 0; _i <= _rows.length-1; _i = _i+2) {
_rtable._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{_rows[_i],BA.ObjectToString(_md.dhcp.GetDefault((Object)(_rows[_i+1]),(Object)("")))});
 }
;
_rtable._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"Source MAC",BA.ObjectToString(_md.eth.GetDefault((Object)("Src_addr"),(Object)("")))});
 }else if(_mr._m.dhcp_s.valid) { 
_acc_row.status.setText(BA.ObjectToCharSequence("Static: "+_mr._m.dhcp_s.ip));
_rtable._row_add_multilabs((int) (2),__c.True,__c.True,new String[]{"Static IP used",""});
_rtable._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"IP address",_mr._m.dhcp_s.ip});
_rtable._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"Netmask",_mr._m.dhcp_s.netmask});
_rtable._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"Gateway",_mr._m.dhcp_s.gateway});
_rtable._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"DNS",_mr._m.dhcp_s.dns});
 }else {
// Clears any earlier status so an old address does not stay on the header.
_acc_row.status.setText(BA.ObjectToCharSequence(""));
_rtable._row_add_multilabs((int) (1),__c.False,__c.False,new String[]{"No data received yet"});
 };
// Places the results below the input table and sizes the detail panel to fit both.
_rpanel.setTop(_tpanel.getHeight());
_acc_row.detailpanel.setHeight((int) (_tpanel.getHeight()+_rpanel.getHeight()));
if (_acc_row.open) { 
// Only an open row shifts the rows below it by the height difference.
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

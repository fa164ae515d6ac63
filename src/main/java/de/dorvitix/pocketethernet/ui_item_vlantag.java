/*
 * Shows an accordion row where the user types a VLAN tag (ID, priority, DEI), and below it the tag
 * the last measurement sent. The input fields are in _table inside _tpanel, and the read-out is in
 * _rtable inside _rpanel; both panels sit in the row's detail panel. Field text is saved into the
 * shared appdata map on Enter or when focus leaves, and set_vlanval then packs it into appdata's
 * vlanval. refresh rebuilds only the read-out and stacks _rpanel under _tpanel.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_item_vlantag extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_vlantag");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ui_item_vlantag.class).invoke(this, new Object[] {null});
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
/**
 * _rtable holds the read-out of the sent tag, and _table holds the three input rows.
 */
public de.dorvitix.pocketethernet.ui_m_table _rtable = null;
public anywheresoftware.b4a.objects.PanelWrapper _tpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _rpanel = null;
public anywheresoftware.b4a.objects.collections.Map _appdata = null;
public anywheresoftware.b4a.objects.EditTextWrapper[] _et = null;
// the fields, kept as typed under the appdata keys vlan.<key>
public String[] _keys = null;
public String  _class_globals() throws Exception{
_ui = new de.dorvitix.pocketethernet.ui_m_accordion();
_acc_row = new de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem();
_table = new de.dorvitix.pocketethernet.ui_m_table();
_rtable = new de.dorvitix.pocketethernet.ui_m_table();
_tpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_rpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_appdata = new anywheresoftware.b4a.objects.collections.Map();
_et = new anywheresoftware.b4a.objects.EditTextWrapper[3];
for (int i0 = 0; i0 < 3; i0++) {
_et[i0] = new anywheresoftware.b4a.objects.EditTextWrapper();
 }
;
_keys = new String[]{"ID","PCP","DEI"};
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,de.dorvitix.pocketethernet.ui_m_accordion _myui,anywheresoftware.b4a.objects.collections.Map _myappdata) throws Exception{
int _i = 0;
// This call has to come first, because class_globals replaces _acc_row, the tables, the panels and
// the fields set below.
innerInitialize(_ba);
_ui = _myui;
_acc_row.Initialize();
_acc_row.detailpanel.Initialize(ba,"");
_ui._row_add(_acc_row);
_acc_row.header.setText(BA.ObjectToCharSequence("VLAN"));
_appdata = _myappdata;
_tpanel.Initialize(ba,"");
// Both panels start at the top with height 0. Their tables set their heights, and refresh moves
// _rpanel below _tpanel.
_acc_row.detailpanel.AddView((android.view.View)(_tpanel.getObject()),(int) (0),(int) (0),_acc_row.detailpanel.getWidth(),(int) (0));
_rpanel.Initialize(ba,"");
_acc_row.detailpanel.AddView((android.view.View)(_rpanel.getObject()),(int) (0),(int) (0),_acc_row.detailpanel.getWidth(),(int) (0));
_table._initialize(ba,_tpanel,_consts._ui_accordion_size_detailrow_height,_consts._ui_accordion_size_row_header_width,_consts._ui_accordion_size_row_padding,_consts._ui_accordion_size_label_padding,_consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),new de.dorvitix.pocketethernet.main._callback());
_rtable._initialize(ba,_rpanel,_consts._ui_accordion_size_detailrow_height,_consts._ui_accordion_size_row_header_width,_consts._ui_accordion_size_row_padding,_consts._ui_accordion_size_label_padding,_consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),new de.dorvitix.pocketethernet.main._callback());
for (_i = 0; _i <= 2; _i++) {
// The prefix "et" sends Enter and focus events from all three fields to et_enterpressed and
// et_focuschanged, and each field's tag is its index.
_et[_i].Initialize(ba,"et");
_et[_i].setInputType(_et[_i].INPUT_TYPE_NUMBERS);
_et[_i].setColor(_consts._color_darkgrey);
_et[_i].setTextColor(__c.Colors.White);
_et[_i].setForceDoneButton(__c.True);
_et[_i].setSingleLine(__c.True);
_et[_i].setTag((Object)(_i));
_et[_i].setHint(new String[]{"1 - 4094","0 - 7","0 / 1"}[_i]);
// Restores the text stored earlier. A missing ID shows empty with its hint, and a missing PCP or
// DEI shows 0.
_et[_i].setText(BA.ObjectToCharSequence(_appdata.GetDefault((Object)("vlan."+_keys[_i]),(Object)((_i==0) ? "" : "0"))));
_table._row_add_view(new String[]{"VLAN ID","Priority","DEI"}[_i],(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(),(android.view.View)(_et[_i].getObject())));
 }
;
// Run now so _rpanel is placed below the three input rows and the detail panel gets its full
// height.
_refresh();
return "";
}
public String  _et_enterpressed() throws Exception{
_save_input();
return "";
}
public String  _et_focuschanged(boolean _hasfocus) throws Exception{
// Only losing focus saves; gaining focus does nothing.
if (_hasfocus==__c.False) { 
_save_input();};
return "";
}
public String  _save_input() throws Exception{
int _i = 0;
for (_i = 0; _i <= 2; _i++) {
// All three fields are saved whichever one raised the event. Text is stored trimmed but unchecked;
// set_vlanval does the checking.
_appdata.Put((Object)("vlan."+_keys[_i]),(Object)(_et[_i].getText().trim()));
 }
;
_set_vlanval();
return "";
}
/**
 * Stores vlanval = PCP << 13 | DEI << 12 | VID (an Integer), or -1 when a field is out of range
 * (VID 1..4094, PCP 0..7, DEI 0..1); a typed field out of range is shown in red.
 */
public String  _set_vlanval() throws Exception{
int[] _v = new int[3];
int[] _max = new int[]{4094,7,1};
boolean _ok = true;
int _i = 0;
String _t = "";
for (_i = 0; _i <= 2; _i++) {
// Missing keys fall back as in initialize: the ID to empty, PCP and DEI to "0".
_t = BA.ObjectToString(_appdata.GetDefault((Object)("vlan."+_keys[_i]),(Object)((_i==0) ? "" : "0")));
// Only one to four digits parse. Empty text, a sign, or five digits become -1, which then fails
// the range check.
_v[_i] = (int) ((_t.matches("\\d{1,4}")) ? Integer.parseInt(_t) : -1);
if (_v[_i]<((_i==0) ? 1 : 0) || _v[_i]>_max[_i]) { 
_ok = __c.False;
// An empty field counts as invalid but stays white, so only typed values out of range turn red.
_et[_i].setTextColor((_t.length()>0) ? __c.Colors.Red : __c.Colors.White);
 }else {
_et[_i].setTextColor(__c.Colors.White);
 };
 }
;
// For example, ID 100, PCP 5 and DEI 0 give 5<<13 = 40960, DEI adds 0, and 100 makes 41060. Any
// invalid field stores -1 instead.
_appdata.Put((Object)("vlanval"),(Object)((_ok) ? (_v[1]<<13|_v[2]<<12|_v[0]) : -1));
return "";
}
/**
 * The tag that the last measurement sent (mr's vlan), or the empty state.
 */
public String  _refresh() throws Exception{
float _old = 0f;
int _v = 0;
// The old height is taken from the detail panel, because _rtable._clear would only report
// _rpanel's height.
_old = (float) (_acc_row.detailpanel.getHeight());
_rtable._clear();
if (_mr._m.vlan.valid) { 
_v = (int) (_mr._m.vlan.vlanval);
// Unpacks the same layout that set_vlanval packs: the low 12 bits are the ID, bit 12 is DEI and
// bits 13 to 15 are the priority. For example, 41060 gives ID 100, DEI 0 and priority 5.
_acc_row.status.setText(BA.ObjectToCharSequence("VLAN "+BA.NumberToString(_v&0xFFF)));
_rtable._row_add_multilabs((int) (2),__c.True,__c.True,new String[]{"Tag sent",""});
_rtable._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"VLAN ID",BA.NumberToString(_v&0xFFF)});
_rtable._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"Priority",BA.NumberToString(_v>>13&7)});
_rtable._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"DEI",BA.NumberToString(_v>>12&1)});
 }else {
_acc_row.status.setText(BA.ObjectToCharSequence(""));
_rtable._row_add_multilabs((int) (1),__c.False,__c.False,new String[]{"No tag sent yet"});
 };
// _rpanel goes directly under the input rows, and the detail panel is exactly as tall as both
// panels.
_rpanel.setTop(_tpanel.getHeight());
_acc_row.detailpanel.setHeight((int) (_tpanel.getHeight()+_rpanel.getHeight()));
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

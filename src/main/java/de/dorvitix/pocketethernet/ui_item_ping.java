/*
 * Provides the "Ping" accordion section. It shows three editable server fields whose text is kept
 * in the caller's app data map under "Ping.Server 0" to "Ping.Server 2", and below each field the
 * rows for its results. _initialize builds three table rows per server: the input view, an IP row
 * and an average time row. Input is limited by an IME character filter and checked by
 * _check_domain_name_valid whenever a field saves on Enter or on losing focus. _refresh reads the
 * map returned by mr._ping and writes each server's IP and average time into the matching rows,
 * relying on that three-rows-per-server layout.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_item_ping extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_ping");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ui_item_ping.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    /**
     * Sets the array length and every loop count. _refresh's row arithmetic assumes each server
     * owns exactly three rows.
     */
    public int _num_servers = 0;
    public ui_m_accordion._acc_rowitem _acc_row = null;
    public anywheresoftware.b4a.objects.EditTextWrapper[] _et_server = null;
    public de.dorvitix.pocketethernet.ui_m_table _table = null;
    /**
     * The map passed to _initialize is held by reference, so _save_input writes straight into the
     * caller's data.
     */
    public anywheresoftware.b4a.objects.collections.Map _appdata = null;
    public de.dorvitix.pocketethernet.main _main = null;
    public de.dorvitix.pocketethernet.bluetooth _bluetooth = null;
    public de.dorvitix.pocketethernet.pparser _pparser = null;
    public de.dorvitix.pocketethernet.protocol _protocol = null;
    public de.dorvitix.pocketethernet.mr _mr = null;
    public de.dorvitix.pocketethernet.pparser_lldp _pparser_lldp = null;
    public de.dorvitix.pocketethernet.consts _consts = null;
    public de.dorvitix.pocketethernet.pparser_dhcp _pparser_dhcp = null;
    public de.dorvitix.pocketethernet.pparser_cdp _pparser_cdp = null;
    public de.dorvitix.pocketethernet.protocol_cobs _protocol_cobs = null;
public boolean  _check_domain_name_valid(String _tocheck) throws Exception{
byte[] _b = null;
int _j = 0;
// Java bytes are signed, so any non-ASCII character yields negative bytes that match no accepted
// range and make the check fail.
_b = _tocheck.getBytes("UTF8");
// an empty name counts as valid
if (_b.length==0) { 
if (true) return __c.True;};
_j = (int) (0);
// only digits, lowercase letters, '-' and '.' are accepted, and no two dots in a row
{
final int step4 = 1;
final int limit4 = (int) (_b.length-1);
for (_j = (int) (0) ;(step4 > 0 && _j <= limit4) || (step4 < 0 && _j >= limit4); _j = ((int)(0 + _j + step4)) ) {
if (_b[_j]>=48 && _b[_j]<=57) { 
if (true) continue;
 }else if(_b[_j]>=97 && _b[_j]<=122) { 
if (true) continue;
 }else if(_b[_j]==45) { 
if (true) continue;
 }else if(_b[_j]==46) { 
// The j>0 guard keeps index 0 from reading before the array. A single leading or trailing dot is
// therefore accepted.
if (_j>0 && _b[(int) (_j-1)]==46) { 
if (true) return __c.False;};
 }else {
if (true) return __c.False;
 };
 }
};
return __c.True;
}
public String  _class_globals() throws Exception{
_num_servers = (int) (3);
_acc_row = new ui_m_accordion._acc_rowitem();
// Both the array and each wrapper inside it must exist before _initialize calls Initialize on
// them.
_et_server = new anywheresoftware.b4a.objects.EditTextWrapper[_num_servers];
{
int d0 = _et_server.length;
for (int i0 = 0;i0 < d0;i0++) {
_et_server[i0] = new anywheresoftware.b4a.objects.EditTextWrapper();
}
}
;
_table = new de.dorvitix.pocketethernet.ui_m_table();
_appdata = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * All three fields share the event prefix "et_server", so Sender identifies which field fired.
 * _save_input then uses that field's tag.
 */
public String  _et_server_enterpressed() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _et = null;
_et = new anywheresoftware.b4a.objects.EditTextWrapper();
_et.setObject((android.widget.EditText)(__c.Sender(ba)));
_save_input(_et);
return "";
}
/**
 * Saves only when focus is lost. Gaining focus does nothing.
 */
public String  _et_server_focuschanged(boolean _hasfocus) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _et = null;
_et = new anywheresoftware.b4a.objects.EditTextWrapper();
_et.setObject((android.widget.EditText)(__c.Sender(ba)));
if (_hasfocus==__c.False) { 
_save_input(_et);};
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,de.dorvitix.pocketethernet.ui_m_accordion _myui,anywheresoftware.b4a.objects.collections.Map _myappdata) throws Exception{
innerInitialize(_ba);
de.dorvitix.pocketethernet.main._callback _callback = null;
int _i = 0;
anywheresoftware.b4a.objects.IME _ime = null;
_appdata = _myappdata;
_callback = new de.dorvitix.pocketethernet.main._callback();
_acc_row.Initialize();
_acc_row.detailpanel.Initialize(ba,"");
_myui._row_add(_acc_row);
_acc_row.header.setText(BA.ObjectToCharSequence("Ping"));
_table._initialize(ba,_acc_row.detailpanel,de.dorvitix.pocketethernet.consts._ui_accordion_size_detailrow_height,de.dorvitix.pocketethernet.consts._ui_accordion_size_row_header_width,de.dorvitix.pocketethernet.consts._ui_accordion_size_row_padding,de.dorvitix.pocketethernet.consts._ui_accordion_size_label_padding,de.dorvitix.pocketethernet.consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),_callback);
_i = 0;
// each server takes three table rows: input field, IP, average time
{
final int step10 = 1;
final int limit10 = (int) (_num_servers-1);
for (_i = (int) (0) ;(step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10)) ) {
// The shared event name routes Enter and focus events from every field to the same two handlers.
_et_server[_i].Initialize(ba,"et_server");
_et_server[_i].setInputType(_et_server[_i].INPUT_TYPE_TEXT);
_et_server[_i].setColor(de.dorvitix.pocketethernet.consts._color_darkgrey);
_et_server[_i].setTextColor(de.dorvitix.pocketethernet.consts._color_peblue);
_et_server[_i].setForceDoneButton(__c.True);
_et_server[_i].setSingleLine(__c.True);
// The 0-based index stored as the tag becomes the suffix of the app data key in _save_input.
_et_server[_i].setTag((Object)(_i));
_et_server[_i].setText(BA.ObjectToCharSequence(_appdata.Get((Object)("Ping.Server "+BA.NumberToString(_i)))));
_ime = new anywheresoftware.b4a.objects.IME();
_ime.Initialize("");
// The filter allows the same characters the validity check accepts. The check on save therefore
// adds the rule against two dots in a row.
_ime.SetCustomFilter((android.widget.EditText)(_et_server[_i].getObject()),_et_server[_i].INPUT_TYPE_TEXT,"0123456789abcdefghijklmnopqrstuvwxyz-.");
// The label is 1-based ("Server 1"), while the stored key uses the 0-based index.
_table._row_add_view("Server "+BA.NumberToString((_i+1)),(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_et_server[_i].getObject())));
// Only the label is given. Column 1 stays empty until _refresh writes into it.
_table._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"IP"});
_table._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"Avg time"});
 }
};
return "";
}
public String  _refresh() throws Exception{
anywheresoftware.b4a.objects.collections.Map _data = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _server = null;
_data = new anywheresoftware.b4a.objects.collections.Map();
// The result map holds "Status" and per-server sub-maps keyed "Server 1" to "Server 3", each with
// "Server IP" and "Avg response time".
_data = de.dorvitix.pocketethernet.mr._ping(ba,de.dorvitix.pocketethernet.mr._m.ping);
_acc_row.status.setText(BA.ObjectToCharSequence(_data.Get((Object)("Status"))));
_server = new anywheresoftware.b4a.objects.collections.Map();
{
final int step6 = 1;
final int limit6 = (int) (_num_servers-1);
for (_i = (int) (0) ;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
_server.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_data.Get((Object)("Server "+BA.NumberToString((_i+1))))));
// Server i's input sits at row 3i, its IP at 3i+1 and its average time at 3i+2. For i=2 that means
// rows 7 and 8.
_table._set_cell_text((int) (1+(_i*3)),(int) (1),BA.ObjectToString(_server.Get((Object)("Server IP"))));
_table._set_cell_text((int) (2+(_i*3)),(int) (1),BA.ObjectToString(_server.Get((Object)("Avg response time"))));
 }
};
return "";
}
/**
 * Invalid text is cleared and a toast is shown. The now-empty text is still stored, so an invalid
 * entry erases that server's saved value. Tag 1 writes to "Ping.Server 1".
 */
public String  _save_input(anywheresoftware.b4a.objects.EditTextWrapper _et) throws Exception{
if (_check_domain_name_valid(_et.getText())==__c.False) { 
de.dorvitix.pocketethernet.consts._dbg(ba,"invalid ping domain name");
__c.ToastMessageShow(BA.ObjectToCharSequence("Invalid ping domain name / IP"),__c.False);
_et.setText(BA.ObjectToCharSequence(""));
 };
_appdata.Put((Object)("Ping.Server "+BA.ObjectToString(_et.getTag())),(Object)(_et.getText()));
return "";
}
/**
 * Only "REFRESH" is dispatched; every other name returns SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.fastSubCompare(sub, "REFRESH") ? _refresh() : BA.SubDelegator.SubNotFound;
}
}

/*
 * Builds the External IP row, whose single table sits directly in the row's detail panel; refresh
 * rebuilds that table from the map mr._extip derives from the shared extip record. A successful
 * lookup lists four fields, a valid record without success reports failure, and anything else
 * shows the empty state. _initialize must run before refresh.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_item_extip extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA once per instance and loads the sub table once per class, then runs
     * _class_globals, which recreates the fields; _initialize therefore calls this before setting
     * them.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_extip");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ui_item_extip.class).invoke(this, new Object[] {null});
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
public String  _class_globals() throws Exception{
_ui = new de.dorvitix.pocketethernet.ui_m_accordion();
_acc_row = new de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem();
_table = new de.dorvitix.pocketethernet.ui_m_table();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,de.dorvitix.pocketethernet.ui_m_accordion _myui,anywheresoftware.b4a.objects.collections.Map _appdata) throws Exception{
innerInitialize(_ba);
_ui = _myui;
_acc_row.Initialize();
_acc_row.detailpanel.Initialize(ba,"");
_ui._row_add(_acc_row);
_acc_row.header.setText(BA.ObjectToCharSequence("External IP"));
// The table is given a new callback with nothing assigned to it, and rows appear only in refresh.
_table._initialize(ba,_acc_row.detailpanel,_consts._ui_accordion_size_detailrow_height,_consts._ui_accordion_size_row_header_width,_consts._ui_accordion_size_row_padding,_consts._ui_accordion_size_label_padding,_consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),new de.dorvitix.pocketethernet.main._callback());
return "";
}
/**
 * IP, ISP, AS and location of the lookup, "Lookup failed" when it did not succeed, or the empty
 * state.
 */
public String  _refresh() throws Exception{
float _old = 0f;
anywheresoftware.b4a.objects.collections.Map _data = null;
// The value _clear returns serves as the old height for the shift at the end.
_old = _table._clear();
_data = _mr._extip(ba,_mr._m.extip);
// Success is decided by the status entry alone; the header then shows the IP.
if (_data.Get((Object)("status")).equals((Object)("success"))) { 
_acc_row.status.setText(BA.ObjectToCharSequence(_data.Get((Object)("IP"))));
for (String _k : new String[]{"IP","ISP","AS","Location"}) {
_table._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{_k,BA.ObjectToString(_data.Get((Object)(_k)))});
 }
;
 }else if(_mr._m.extip.valid) { 
_acc_row.status.setText(BA.ObjectToCharSequence("Failed"));
_table._row_add_multilabs((int) (1),__c.False,__c.False,new String[]{"Lookup failed"});
 }else {
_acc_row.status.setText(BA.ObjectToCharSequence(""));
_table._row_add_multilabs((int) (1),__c.False,__c.False,new String[]{"No data received yet"});
 };
// No panel is resized here; only an open row shifts the rows below it by the height change since
// clearing.
if (_acc_row.open) { 
_ui._rowheights_readjust((float) (_acc_row.detailpanel.getHeight()-_old),_acc_row.accordionidx,_acc_row.rowpanel);};
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only REFRESH is dispatched by name; others return SubNotFound.
return BA.fastSubCompare(sub, "REFRESH") ? _refresh() : BA.SubDelegator.SubNotFound;
}
}

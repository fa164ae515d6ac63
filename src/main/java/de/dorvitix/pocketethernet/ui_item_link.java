/*
 * Builds the "Link" accordion row and, on each refresh, fills its detail table from the link
 * record that mr holds. initialize adds the row to the accordion and binds a ui_m_table straight
 * to the row's detail panel. refresh clears and rebuilds that table, then passes the height change
 * to the accordion. The accordion uses that change only while the row is open.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_item_link extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context once per instance. htSubs is static, so the first instance loads it
     * by reflection and all later instances share it. class_globals then runs and replaces _ui,
     * _acc_row and _table with new objects.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_link");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ui_item_link.class).invoke(this, new Object[] {null});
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
public String  _initialize(anywheresoftware.b4a.BA _ba,de.dorvitix.pocketethernet.ui_m_accordion _myui) throws Exception{
// This call has to come first, because class_globals overwrites _ui and _acc_row, which are set
// below.
innerInitialize(_ba);
_ui = _myui;
_acc_row.Initialize();
_acc_row.detailpanel.Initialize(ba,"");
_ui._row_add(_acc_row);
_acc_row.header.setText(BA.ObjectToCharSequence("Link"));
// The table's panel is the detail panel itself, so the table's height is the detail panel's
// height.
_table._initialize(ba,_acc_row.detailpanel,_consts._ui_accordion_size_detailrow_height,_consts._ui_accordion_size_row_header_width,_consts._ui_accordion_size_row_padding,_consts._ui_accordion_size_label_padding,_consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),new de.dorvitix.pocketethernet.main._callback());
return "";
}
/**
 * Status: speed and duplex, or "Link down". Table: the partner's capabilities, then skew and
 * polarity of each pair (given at 1000 Mbit), the pair number in its colour.
 */
public String  _refresh() throws Exception{
float _old = 0f;
anywheresoftware.b4a.objects.collections.Map _data = null;
anywheresoftware.b4a.objects.collections.Map _caps = new anywheresoftware.b4a.objects.collections.Map();
anywheresoftware.b4a.objects.collections.Map _gi = new anywheresoftware.b4a.objects.collections.Map();
anywheresoftware.b4a.objects.collections.Map _mdi = new anywheresoftware.b4a.objects.collections.Map();
int _tia = 0;
int _i = 0;
// _clear returns the detail panel's height before rows are removed, because that panel is the
// table's panel. The accordion is shifted by the change from this value after the rebuild.
_old = _table._clear();
_data = _mr._link(ba,_mr._m.link);
_acc_row.status.setText(BA.ObjectToCharSequence(_data.Get((Object)("Status"))));
// With no valid link record the table gets one message row, and no partner or pair data is read.
if (_mr._m.link.valid==__c.False) { 
_table._row_add_multilabs((int) (1),__c.False,__c.False,new String[]{"No data received yet"});
 }else {
_caps.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_data.Get((Object)("Link partner capabilities"))));
_gi.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_data.Get((Object)("Gigabit information"))));
// The TIA setting from the app settings decides which pair number and colour each wire gets.
_tia = (int) (BA.ObjectToNumber(_main._appdata.Get((Object)("settings.TIA"))));
_table._row_add_multilabs((int) (2),__c.True,__c.True,new String[]{"Partner","Capable"});
for (_i = 0; _i <= _caps.getSize()-1; _i++) {
_table._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{BA.ObjectToString(_caps.GetKeyAt(_i)),BA.ObjectToString(_caps.GetValueAt(_i))});
 }
;
_table._row_add_multilabs((int) (3),__c.True,__c.True,new String[]{"Pair","Skew","Polarity"});
// MDI0 to MDI3 map to wires 1, 3, 5 and 7 (i*2+1). wire_to_pair gives the pair number shown, and
// wire_to_color colours column 0 of that row.
for (_i = 0; _i <= 3; _i++) {
_mdi.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_gi.Get((Object)("MDI"+BA.NumberToString(_i)))));
_table._row_add_multilabs((int) (3),__c.False,__c.True,new String[]{BA.NumberToString(_consts._wire_to_pair(ba,(int) (_i*2+1),_tia)),BA.ObjectToString(_mdi.Get((Object)("Pair skew"))),BA.ObjectToString(_mdi.Get((Object)("Polarity")))});
_table._set_cell_color_direct((int) (5+_i),(int) (0),_consts._wire_to_color(ba,(int) (_i*2+1),_tia));
 }
;
 };
// Only an open row is resized here. A closed row picks up the new detail height when header_click
// opens it.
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

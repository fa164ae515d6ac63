/*
 * Shows the "PoE" accordion section with peak voltages. _initialize adds a row to the given
 * accordion and lays a table over its detail panel. _refresh clears the table and rebuilds it from
 * the map mr._voltage returns. It sets the status text, adds rows for PoE modes A and B, then a
 * non-PoE header and four wire-pair rows. In those rows the first cell shows a pair number and
 * color mapped from the "settings.TIA" value in main's app data.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_item_poe extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_poe");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ui_item_poe.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public ui_m_accordion._acc_rowitem _acc_row = null;
    public ui_m_table _table = null;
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
public String  _class_globals() throws Exception{
_acc_row = new ui_m_accordion._acc_rowitem();
_table = new de.dorvitix.pocketethernet.ui_m_table();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,de.dorvitix.pocketethernet.ui_m_accordion _myui) throws Exception{
innerInitialize(_ba);
de.dorvitix.pocketethernet.main._callback _callback = null;
_callback = new de.dorvitix.pocketethernet.main._callback();
_acc_row.Initialize();
_acc_row.detailpanel.Initialize(ba,"");
_myui._row_add(_acc_row);
_acc_row.header.setText(BA.ObjectToCharSequence("PoE"));
_table._initialize(ba,_acc_row.detailpanel,de.dorvitix.pocketethernet.consts._ui_accordion_size_detailrow_height,de.dorvitix.pocketethernet.consts._ui_accordion_size_row_header_width,de.dorvitix.pocketethernet.consts._ui_accordion_size_row_padding,de.dorvitix.pocketethernet.consts._ui_accordion_size_label_padding,de.dorvitix.pocketethernet.consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),_callback);
return "";
}
/**
 * Rows are rebuilt from empty on every call. The fixed order makes the wire-pair rows land at
 * indices 4 to 7.
 */
public String  _refresh() throws Exception{
anywheresoftware.b4a.objects.collections.Map _data = null;
int _i = 0;
_table._clear();
_data = new anywheresoftware.b4a.objects.collections.Map();
// Expected keys are "Status", "PoE Mode A", "PoE Mode B" and "MDI0" to "MDI3".
_data = de.dorvitix.pocketethernet.mr._voltage(ba,de.dorvitix.pocketethernet.mr._m.voltages);
_acc_row.status.setText(BA.ObjectToCharSequence(_data.Get((Object)("Status"))));
_table._row_add_multilabs((int) (2),__c.True,__c.True,new String[]{"PoE Mode","Peak Voltage"});
_table._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"A",BA.ObjectToString(_data.Get((Object)("PoE Mode A")))});
_table._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"B",BA.ObjectToString(_data.Get((Object)("PoE Mode B")))});
_table._row_add_multilabs((int) (2),__c.True,__c.True,new String[]{"Non-PoE Mode","Peak Voltage"});
// one row per wire pair, starting after the four header and PoE rows
{
final int step11 = 1;
final int limit11 = (int) (3);
// i runs from 0 to 3, giving wires 1, 3, 5 and 7 and rows 4 to 7. For example, i=2 uses wire 5,
// row 6 and key "MDI2".
for (_i = (int) (0) ;(step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11); _i = ((int)(0 + _i + step11)) ) {
// An empty row is added first so that the following calls can set its cells by index.
_table._row_add_multilabs((int) (2),__c.False,__c.True,new String[0]);
// The TIA setting is read from main's app data on every pass. A change in settings shows up on the
// next refresh.
_table._set_cell_text((int) (4+_i),(int) (0),BA.NumberToString(de.dorvitix.pocketethernet.consts._wire_to_pair(ba,(int) (1+(_i*2)),(int)(BA.ObjectToNumber(_main._appdata.Get((Object)("settings.TIA")))))));
_table._set_cell_color_direct((int) (4+_i),(int) (0),de.dorvitix.pocketethernet.consts._wire_to_color(ba,(int) (1+(_i*2)),(int)(BA.ObjectToNumber(_main._appdata.Get((Object)("settings.TIA"))))));
_table._set_cell_text((int) (4+_i),(int) (1),BA.ObjectToString(_data.Get((Object)("MDI"+BA.NumberToString(_i)))));
 }
};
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

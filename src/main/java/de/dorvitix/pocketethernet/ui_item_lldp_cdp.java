/*
 * Builds and refreshes the "CDP / LLDP" section of an accordion screen. _initialize must run
 * first: it sets up the framework context, stores the shared accordion and the mr._mr_cdplldp
 * record, adds a new row to the accordion and lays a table over that row's detail panel. _refresh
 * clears the table and rebuilds it from the record's lldp and cdp maps, sets the row's status text
 * and, when the row is open, hands the change in detail-panel height to the accordion. callSub
 * lets the framework reach _refresh by the name "REFRESH".
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_item_lldp_cdp extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub lookup table is loaded once by the first instance and then reused by
     * every later one.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_lldp_cdp");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Class globals run on every call, not only the first, so each _initialize starts with
        // fresh row, table and record objects.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ui_item_lldp_cdp.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public ui_m_accordion._acc_rowitem _acc_row = null;
    public ui_m_table _table = null;
    /**
     * The record _refresh reads: a valid flag, lldp and cdp key/value maps, and an eth map holding
     * "Src_addr".
     */
    public mr._mr_cdplldp _mrcl = null;
    public de.dorvitix.pocketethernet.ui_m_accordion _ui = null;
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
_mrcl = new mr._mr_cdplldp();
_ui = new de.dorvitix.pocketethernet.ui_m_accordion();
return "";
}
/**
 * innerInitialize must come first because it creates _acc_row and _table, which the following
 * lines fill. The row and its detail panel are initialized before being added to the accordion,
 * and the table is sized to that panel's width.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,de.dorvitix.pocketethernet.ui_m_accordion _myui,de.dorvitix.pocketethernet.mr._mr_cdplldp _mymrcl) throws Exception{
innerInitialize(_ba);
de.dorvitix.pocketethernet.main._callback _callback = null;
_callback = new de.dorvitix.pocketethernet.main._callback();
_ui = _myui;
_mrcl = _mymrcl;
_acc_row.Initialize();
_acc_row.detailpanel.Initialize(ba,"");
_ui._row_add(_acc_row);
_acc_row.header.setText(BA.ObjectToCharSequence("CDP / LLDP"));
_table._initialize(ba,_acc_row.detailpanel,de.dorvitix.pocketethernet.consts._ui_accordion_size_detailrow_height,de.dorvitix.pocketethernet.consts._ui_accordion_size_row_header_width,de.dorvitix.pocketethernet.consts._ui_accordion_size_row_padding,de.dorvitix.pocketethernet.consts._ui_accordion_size_label_padding,de.dorvitix.pocketethernet.consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),_callback);
return "";
}
public String  _refresh() throws Exception{
float _thispanelheight = 0f;
_thispanelheight = 0f;
// clear returns the previous panel height, used to readjust the accordion below
_thispanelheight = (float) (_table._clear());
// There is no early return here. If the record is invalid but still holds LLDP or CDP entries,
// those blocks are appended below the placeholder rows.
if (_mrcl.valid==__c.False) { 
_table._row_add_multilabs((int) (2),__c.True,__c.True,new String[]{"TLV","Value"});
_table._row_add_multilabs((int) (1),__c.False,__c.False,new String[]{"No data received yet"});
_acc_row.status.setText(BA.ObjectToCharSequence(""));
 };
// The LLDP block adds a source MAC row, a header row, then one row per map entry. For example,
// three LLDP entries add five rows.
if (_mrcl.lldp.getSize()>0) { 
_acc_row.status.setText(BA.ObjectToCharSequence("Received: LLDP"));
_table._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"Src MAC:",BA.ObjectToString(_mrcl.eth.Get((Object)("Src_addr")))});
_table._row_add_multilabs((int) (2),__c.True,__c.True,new String[]{"LLDP TLV","Value"});
{
final int step21 = 1;
final int limit21 = (int) (_mrcl.lldp.getSize()-1);
// The step is fixed at 1, so only the first half of the condition applies and i runs from 0 to
// size-1. An empty map never reaches here.
for (int i = (int) (0) ;(step21 > 0 && i <= limit21) || (step21 < 0 && i >= limit21); i = ((int)(0 + i + step21)) ) {
_table._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{BA.ObjectToString(_mrcl.lldp.GetKeyAt(i)),BA.ObjectToString(_mrcl.lldp.GetValueAt(i))});
 }
};
 };
// The status depends on both maps. With two LLDP entries and one CDP entry the status becomes
// "Received: LLDP, CDP"; with no LLDP entries it becomes "Received: CDP". The same source MAC from
// the eth map is shown again above the CDP rows.
if (_mrcl.cdp.getSize()>0) { 
if (_mrcl.lldp.getSize()==0) { 
_acc_row.status.setText(BA.ObjectToCharSequence("Received: CDP"));
 }else {
_acc_row.status.setText(BA.ObjectToCharSequence("Received: LLDP, CDP"));
 };
_table._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"Src MAC:",BA.ObjectToString(_mrcl.eth.Get((Object)("Src_addr")))});
_table._row_add_multilabs((int) (2),__c.True,__c.True,new String[]{"CDP TLV","Value"});
{
final int step30 = 1;
final int limit30 = (int) (_mrcl.cdp.getSize()-1);
for (int i = (int) (0) ;(step30 > 0 && i <= limit30) || (step30 < 0 && i >= limit30); i = ((int)(0 + i + step30)) ) {
_table._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{BA.ObjectToString(_mrcl.cdp.GetKeyAt(i)),BA.ObjectToString(_mrcl.cdp.GetValueAt(i))});
 }
};
 };
// The height passed is the height after the rebuild minus the one _clear returned. An old height
// of 200 and a new height of 260 pass 60. A closed row skips this step.
if (_acc_row.open==__c.True) { 
_ui._rowheights_readjust((float) (_acc_row.detailpanel.getHeight()-_thispanelheight),_acc_row.accordionidx,_acc_row.rowpanel);};
return "";
}
/**
 * The sender is stored before dispatch so the called sub can read it. Any name other than
 * "REFRESH" returns SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.fastSubCompare(sub, "REFRESH") ? _refresh() : BA.SubDelegator.SubNotFound;
}
}

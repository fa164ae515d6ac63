/*
 * Shows captured traffic in the accordion as a table of count, source, destination, VLAN and type
 * or size, inside a horizontally scrollable panel. The _mr._mr_traffic object handed to
 * _initialize is kept and read again on every redraw. _refresh, also reachable by the name
 * REFRESH, only starts a one-second timer. Its tick runs _refresh_main and stops the timer, so
 * several refresh requests within that second lead to a single redraw. _refresh_main copies each
 * packet map into a _packettype, sorts the copies by count and rebuilds the table, then resizes
 * the panels and tells the accordion how much the row changed.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_item_traffic extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_traffic");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", de.dorvitix.pocketethernet.ui_item_traffic.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem _acc_row = null;
public de.dorvitix.pocketethernet.ui_m_table _table = null;
public de.dorvitix.pocketethernet.ui_m_accordion _ui = null;
public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _horirow = null;
/**
 * Traffic data shared with the caller; _refresh_main reads valid and packets from it on each
 * redraw.
 */
public de.dorvitix.pocketethernet.mr._mr_traffic _mt = null;
/**
 * Reused between redraws and cleared at the start of each one.
 */
public anywheresoftware.b4a.objects.collections.List _sortedlist = null;
/**
 * One-shot delay: enabled by _refresh and disabled again by its own tick.
 */
public anywheresoftware.b4a.objects.Timer _refreshtimer = null;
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
_acc_row = new de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem();
_table = new de.dorvitix.pocketethernet.ui_m_table();
_ui = new de.dorvitix.pocketethernet.ui_m_accordion();
_horirow = new anywheresoftware.b4a.objects.HorizontalScrollViewWrapper();
_mt = new de.dorvitix.pocketethernet.mr._mr_traffic();
_sortedlist = new anywheresoftware.b4a.objects.collections.List();
_refreshtimer = new anywheresoftware.b4a.objects.Timer();
return "";
}

/**
 * Must run before _refresh, since it builds the row, the scroll panel, the table and the timer.
 * The scroll panel is twice the detail panel's width, so a panel 400 wide gives a scroll area 800
 * wide seen through a window 400 wide.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,de.dorvitix.pocketethernet.ui_m_accordion _accordion,de.dorvitix.pocketethernet.mr._mr_traffic _amt) throws Exception{
innerInitialize(_ba);
de.dorvitix.pocketethernet.main._callback _callback = null;
_callback = new de.dorvitix.pocketethernet.main._callback();
_ui = _accordion;
_mt = _amt;
_acc_row.Initialize();
_acc_row.detailpanel.Initialize(ba,"");
_ui._row_add(_acc_row);
_horirow.Initialize(ba,(int) (_acc_row.detailpanel.getWidth()*2),"");
// Added with height 0; its height is set from the table's panel once the table has been built into
// it.
_acc_row.detailpanel.AddView((android.view.View)(_horirow.getObject()),(int) (0),(int) (0),_acc_row.detailpanel.getWidth(),(int) (0));
_acc_row.header.setText(BA.ObjectToCharSequence("Traffic"));
// the table lives in a double-width scroll panel, so its sizes are halved
_table._initialize(ba,_horirow.getPanel(),_consts._ui_accordion_size_detailrow_height,(float) (_consts._ui_accordion_size_row_header_width/(double)2),(float) (_consts._ui_accordion_size_row_padding/(double)2),(float) (_consts._ui_accordion_size_label_padding/(double)2),(float) (_consts._ui_accordion_label_text_side_padding/(double)2),_horirow.getPanel().getWidth(),_callback);
_horirow.setHeight(_horirow.getPanel().getHeight());
_sortedlist.Initialize();
// The event name refreshtimer routes each tick to _refreshtimer_tick, every 1000 ms while enabled.
_refreshtimer.Initialize(ba,"refreshtimer",(long) (1000));
return "";
}

/**
 * Requests a redraw. Calls made while the timer is already running change nothing, e.g. calls at
 * 0, 200 and 500 ms give one redraw about 1000 ms after the first.
 */
public String  _refresh() throws Exception{
// the actual redraw is deferred to the timer tick
if (_refreshtimer.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
_refreshtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}

public String  _refreshtimer_tick() throws Exception{
_refresh_main();
// Disabling after the redraw makes the timer fire only once per request.
_refreshtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}

/**
 * Needs _initialize to have run. Rebuilds the table and keeps the accordion row heights in line
 * with the new content.
 */
public String  _refresh_main() throws Exception{
float _height_old = 0f;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _mm = null;
de.dorvitix.pocketethernet.ui_item_traffic._packettype _p = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bcon = null;
_height_old = 0f;
// _clear returns the table height before clearing; it is kept to work out how much the row
// changes.
_height_old = _table._clear();
_table._row_add_multilabs(5,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,new String[]{"Count","Source","Destination","VLAN ID","Type/Size"});
if (_mt.valid) { 
_acc_row.status.setText(BA.ObjectToCharSequence(("Packets: "+BA.NumberToString(_mt.packets.getSize()))));
_sortedlist.Clear();
{
final int step5 = 1;
// With no packets the limit is -1, so the loop does not run and only the header row is left.
final int limit5 = (int) (_mt.packets.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_p = new de.dorvitix.pocketethernet.ui_item_traffic._packettype();
_p.Initialize();
_mm = new anywheresoftware.b4a.objects.collections.Map();
_mm.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_mt.packets.Get(_i)));
_p.count = (int) (BA.ObjectToNumber(_mm.Get((Object)("Count"))));
_p.src = BA.ObjectToString(_mm.Get((Object)("Src_addr")));
_p.dst = BA.ObjectToString(_mm.Get((Object)("Dest_addr")));
// VLAN.ID is optional. When it is missing the cell stays empty and PCP and DEI are not read.
_p.vlan = BA.ObjectToString(_mm.GetDefault((Object)("VLAN.ID"),(Object)("")));
if (_p.vlan.length()!=0) { 
// e.g. ID 100, PCP 3 and DEI 0 give 100 | 3 | 0.
_p.vlan = _p.vlan+" | "+BA.ObjectToString(_mm.Get((Object)("VLAN.PCP")))+" | "+BA.ObjectToString(_mm.Get((Object)("VLAN.DEI")));
 };
// One int becomes four bytes, or eight hex digits, and characters 4 to 8 are the last four. For
// example, 2048 gives 00000800 and the cell shows 0x0800.
_bcon = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
// low 16 bits of the value as four hex digits
_p.typelen = "0x"+_bcon.HexFromBytes(_bcon.IntsToBytes(new int[]{(int) (BA.ObjectToNumber(_mm.Get((Object)("Frame Size/Type"))))})).substring((int) (4),(int) (8));
_sortedlist.Add((Object)(_p));
 }
};
// Sorts by the count field in descending order, so counts 3, 12 and 7 are listed as 12, 7, 3.
_sortedlist.SortType("count",anywheresoftware.b4a.keywords.Common.False);
{
final int step22 = 1;
final int limit22 = (int) (_sortedlist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit22 ;_i = _i + step22 ) {
_p = (de.dorvitix.pocketethernet.ui_item_traffic._packettype)(_sortedlist.Get(_i));
_table._row_add_multilabs(5,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,new String[]{BA.NumberToString(_p.count),_p.src,_p.dst,_p.vlan,_p.typelen});
 }
};
 }else {
_acc_row.status.setText(BA.ObjectToCharSequence(("")));
_table._row_add_multilabs(1,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,new String[]{"No data received yet"});
 };
// The scroll view, then the detail panel, take the height of the rebuilt table's panel.
_horirow.setHeight(_horirow.getPanel().getHeight());
_acc_row.detailpanel.setHeight(_horirow.getHeight());
// Only when the row is open is the change passed to the accordion with this row's index and panel,
// e.g. 200 before and 260 after passes 60.
if (_acc_row.open) { 
_ui._rowheights_readjust((float) (_acc_row.detailpanel.getHeight()-_height_old),_acc_row.accordionidx,_acc_row.rowpanel);
 };
return "";
}
/**
 * One table row kept for sorting: the count plus the already formatted text cells.
 */
public static class _packettype {
public boolean IsInitialized;
public int count;
public String src;
public String dst;
public String vlan;
public String typelen;
public void Initialize() {
IsInitialized = true;
count = 0;
src = "";
dst = "";
vlan = "";
typelen = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

      /**
       * Lets REFRESH be called by name; other names return SubNotFound.
       */
      @Override
      public Object callSub(String sub, Object sender, Object[] args) throws Exception {
            BA.senderHolder.set(sender);
            if (BA.fastSubCompare(sub, "REFRESH"))
                return _refresh();
            return BA.SubDelegator.SubNotFound;
      }
}

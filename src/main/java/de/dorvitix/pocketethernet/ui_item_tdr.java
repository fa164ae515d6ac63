/*
 * Builds the TDR row of the accordion and fills its table from the cable test result on each
 * refresh. _initialize adds the row and an empty table. _refresh, which callSub also reaches under
 * the name REFRESH, clears the table and takes the result map from _mr._tdr. It shows that map's
 * Status in the row header and writes one row per wire pair with pair number, colour, status and
 * distance. Pair numbers and colours follow the settings.TIA choice, read from main's app data on
 * every refresh.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_item_tdr extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances of this class; loaded by reflection only once.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA once, then reruns _class_globals, which gives _acc_row, _ui and _table new
     * objects. _initialize calls this before setting any of them.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_tdr");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", de.dorvitix.pocketethernet.ui_item_tdr.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem _acc_row = null;
public de.dorvitix.pocketethernet.ui_m_accordion _ui = null;
public de.dorvitix.pocketethernet.ui_m_table _table = null;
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
_ui = new de.dorvitix.pocketethernet.ui_m_accordion();
_table = new de.dorvitix.pocketethernet.ui_m_table();
return "";
}

/**
 * Rebuilds the table from scratch: row 0 is the header, and rows 1 to 4 hold MDI0 to MDI3.
 */
public String  _refresh() throws Exception{
anywheresoftware.b4a.objects.collections.Map _rmap = null;
anywheresoftware.b4a.objects.collections.Map _mdi = null;
int _i = 0;
_table._clear();
_rmap = new anywheresoftware.b4a.objects.collections.Map();
// The result map is read for Status and for one nested map per MDIn key, each with Status and
// Distance.
_rmap = _mr._tdr(ba,_mr._m.tdr);
_acc_row.status.setText(BA.ObjectToCharSequence(_rmap.Get((Object)("Status"))));
_table._row_add_multilabs(3,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,new String[]{"Pair","Status","Distance"});
// one row per wire pair (MDI0..MDI3)
{
final int step10 = 1;
final int limit10 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit10 ;_i = _i + step10 ) {
_mdi = new anywheresoftware.b4a.objects.collections.Map();
_mdi.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_rmap.Get((Object)("MDI"+BA.NumberToString(_i)))));
// Adds an empty three-cell row. Its cells are filled below at index i+1 because row 0 is the
// header.
_table._row_add_multilabs(3,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,new String[]{});
// Wire numbers are odd: i = 0, 1, 2, 3 give wires 1, 3, 5, 7. _wire_to_pair and _wire_to_color map
// each wire to a pair number and a colour under the TIA setting.
_table._set_cell_text(_i+1,(int) (0),BA.NumberToString(_consts._wire_to_pair(ba,(int) ((_i*2)+1),(int) (anywheresoftware.b4a.BA.ObjectToNumber(_main._appdata.Get((Object)("settings.TIA")))))));
_table._set_cell_text(_i+1,(int) (1),BA.ObjectToString(_mdi.Get((Object)("Status"))));
_table._set_cell_text(_i+1,(int) (2),BA.ObjectToString(_mdi.Get((Object)("Distance"))));
_table._set_cell_color_direct(_i+1,(int) (0),_consts._wire_to_color(ba,(int) ((_i*2)+1),(int) (anywheresoftware.b4a.BA.ObjectToNumber(_main._appdata.Get((Object)("settings.TIA"))))));
// A pair whose status starts with Connected is shown as connected to an Ethernet port. Its
// distance text is cleared and its distance cell recoloured.
if (BA.ObjectToString(_mdi.Get((Object)("Status"))).startsWith("Connected")) { 
_table._set_cell_color(_i+1,(int) (2),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
_table._set_cell_text(_i+1,(int) (1),"Conn. to ETH port");
_table._set_cell_text(_i+1,(int) (2),"");
 };
 }
};
return "";
}

/**
 * Adds the TDR row to the given accordion and sets up its table, which stays empty until _refresh
 * fills it.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,de.dorvitix.pocketethernet.ui_m_accordion _accordion) throws Exception{
innerInitialize(_ba);
de.dorvitix.pocketethernet.main._callback _callback = null;
_callback = new de.dorvitix.pocketethernet.main._callback();
_ui = _accordion;
_acc_row.Initialize();
_acc_row.detailpanel.Initialize(ba,"");
_ui._row_add(_acc_row);
_acc_row.header.setText(BA.ObjectToCharSequence("TDR"));
_table._initialize(ba,_acc_row.detailpanel,_consts._ui_accordion_size_detailrow_height,_consts._ui_accordion_size_row_header_width,_consts._ui_accordion_size_row_padding,_consts._ui_accordion_size_label_padding,_consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),_callback);
return "";
}

      /**
       * Lets REFRESH be called by name; any other name returns SubNotFound.
       */
      @Override
      public Object callSub(String sub, Object sender, Object[] args) throws Exception {
            BA.senderHolder.set(sender);
            if (BA.fastSubCompare(sub, "REFRESH"))
                return _refresh();
            return BA.SubDelegator.SubNotFound;
      }
}

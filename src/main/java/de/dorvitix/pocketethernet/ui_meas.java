/*
 * Runs the measurement screen. It registers one entry per measurement in an accordion and tracks
 * each entry's selection state. Each state is mirrored into the shared appdata map under
 * "measreq.<name>". The code keeps prerequisite entries consistent and drives a main button that
 * starts or resets the measurement state machine in the bluetooth module. _initialize must run
 * before anything else because it fills _ui_items_list, whose indexes match the accordion rows.
 * State changes go through _ui_item_set_state, which updates the map, the row icon, the spinner
 * and the validity flag in mr together.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.AnimationWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class ui_meas extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Reflection table of this class's subs, shared by all instances; it is filled only on the
     * first initialization and reused afterwards.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context once per instance, then runs _class_globals so every field starts as
     * a fresh empty object before _initialize uses it.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_meas");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is invoked by reflection; otherwise it is raised as the
        // "class_globals" event.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ui_meas.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    public anywheresoftware.b4a.keywords.Common __c = null;
    public CanvasWrapper.BitmapWrapper _icon_meas_refresh_grey = null;
    public CanvasWrapper.BitmapWrapper _icon_meas_refresh_peblue = null;
    public CanvasWrapper.BitmapWrapper _icon_meas_check_peblue = null;
    /**
     * Accordion that shows the entries; its row numbers are the same indexes used in
     * _ui_items_list and as accordionidx in callbacks.
     */
    public de.dorvitix.pocketethernet.ui_m_accordion _ui = null;
    public de.dorvitix.pocketethernet.ui_item_link _ui_link = null;
    public de.dorvitix.pocketethernet.ui_item_wiremap _ui_wiremap = null;
    public de.dorvitix.pocketethernet.ui_item_poe _ui_poe = null;
    public de.dorvitix.pocketethernet.ui_item_dhcp _ui_dhcp = null;
    public de.dorvitix.pocketethernet.ui_item_ping _ui_ping = null;
    public de.dorvitix.pocketethernet.ui_item_tdr _ui_tdr = null;
    public de.dorvitix.pocketethernet.ui_item_gtdr _ui_gtdr = null;
    public de.dorvitix.pocketethernet.ui_item_lldp_cdp _ui_lldp = null;
    public de.dorvitix.pocketethernet.ui_item_vlantag _ui_vlan = null;
    public de.dorvitix.pocketethernet.ui_item_traffic _ui_traf = null;
    public de.dorvitix.pocketethernet.ui_item_ber2 _ui_ber = null;
    public de.dorvitix.pocketethernet.ui_item_extip _ui_extip = null;
    public de.dorvitix.pocketethernet.ui_item_help _ui_help = null;
    public anywheresoftware.b4a.objects.LabelWrapper _mainbtn = null;
    /**
     * Holds one _ui_item per registered measurement in registration order, so list position equals
     * the item's idx and its accordion row.
     */
    public anywheresoftware.b4a.objects.collections.List _ui_items_list = null;
    /**
     * Map passed in by the caller and shared with the item objects; this class reads and writes
     * "measreq.<name>" and reads the "offline.*.onoff" keys.
     */
    public anywheresoftware.b4a.objects.collections.Map _appdata = null;
    /**
     * False while a measurement runs; _item_checked then refuses selection changes, and _meas_end
     * sets it back to true.
     */
    public boolean _measchange_enabled = false;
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


    public static class _ui_item{
        public boolean IsInitialized;
        public int idx;
        /**
         * The item's own ui_item_* object, reached later by name through CallSubDelayed "refresh".
         */
        public Object item;
        public String name;
        // 0 = not selected, 1 = measurement required, 2 = measuring, 3 = measured
        public int state;
        /**
         * Endless rotation applied to spinicon while state is 2.
         */
        public AnimationWrapper spinanim;
        /**
         * Points at the accordion row's icon view, so changing its bitmap changes what the row
         * shows.
         */
        public ImageViewWrapper spinicon;
        public void Initialize() {
            IsInitialized = true;
            idx = 0;
            item = new Object();
            name = "";
            state = 0;
            spinanim = new AnimationWrapper();
            spinicon = new ImageViewWrapper();
        }
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

/**
 * Makes two passes. The first pass marks the prerequisites of every selected entry as required and
 * invalid. The second pass reports whether anything besides vlan is required. Because the first
 * pass changes states, a selected "ping" sets link and dhcp to 1 even if they were 3 (measured),
 * and the second pass then returns true.
 */
public boolean _check_meas_required() throws Exception{
BA.IterableList group35 = _ui_items_list;
int index35 = 0;
int groupLen35 = group35.getSize();
 for (index35 = 0;index35 < groupLen35;index35++){
_ui_item _uii = (_ui_item)(group35.Get(index35));
// items that depend on a fresh link (and dhcp) result invalidate those first
switch (BA.switchObjectToInt(_uii.name,"cdplldp","dhcp","traffic","ping","extip")) {
case 0: 
case 1: 
case 2: 
if (_uii.state==1) { 
_mr._setvalid(ba,"link",__c.False);
_refresh_item("link");
_ui_item_set_state("link",(int) (1));
// A measured vlan result is sent back to required so it is taken again along with the fresh link
// result.
if (_ui_item_get_state("vlan")==3) { 
_ui_item_set_state("vlan",(int) (1));};
 }
 break;
case 3: 
case 4: 
if (_uii.state==1) { 
_mr._setvalid(ba,"link",__c.False);
_refresh_item("link");
_ui_item_set_state("link",(int) (1));
_mr._setvalid(ba,"dhcp",__c.False);
_refresh_item("dhcp");
_ui_item_set_state("dhcp",(int) (1));
 }
 break;
default: 
 break;
}
}
{
final int step59 = 1;
final int limit59 = (int) (_ui_items_list.getSize()-1);
for (int i = (int) (0) ; (step59 > 0 && i <= limit59) || (step59 < 0 && i >= limit59); i = ((int)(0 + i + step59)) ) {
_ui_item _uii = (_ui_item)(_ui_items_list.Get(i));
// vlan is skipped, so selecting vlan alone does not count as a measurement to run.
if (_uii.state==1 && _uii.name.compareTo("vlan")!=0) { 
return __c.True;}
 }
};
return __c.False;
}
/**
 * Resets every field to a new instance and loads the three status bitmaps from the assets folder.
 */
public String  _class_globals() throws Exception{
_icon_meas_refresh_grey = new CanvasWrapper.BitmapWrapper();
_icon_meas_refresh_grey = __c.LoadBitmap(__c.File.getDirAssets(),"refresh_white_cw.png");
_icon_meas_refresh_peblue = new CanvasWrapper.BitmapWrapper();
_icon_meas_refresh_peblue = __c.LoadBitmap(__c.File.getDirAssets(),"refresh_peblue_cw.png");
_icon_meas_check_peblue = new CanvasWrapper.BitmapWrapper();
_icon_meas_check_peblue = __c.LoadBitmap(__c.File.getDirAssets(),"check_peblue.png");
_ui = new de.dorvitix.pocketethernet.ui_m_accordion();
_ui_link = new de.dorvitix.pocketethernet.ui_item_link();
_ui_wiremap = new de.dorvitix.pocketethernet.ui_item_wiremap();
_ui_poe = new de.dorvitix.pocketethernet.ui_item_poe();
_ui_dhcp = new de.dorvitix.pocketethernet.ui_item_dhcp();
_ui_ping = new de.dorvitix.pocketethernet.ui_item_ping();
_ui_tdr = new de.dorvitix.pocketethernet.ui_item_tdr();
_ui_gtdr = new de.dorvitix.pocketethernet.ui_item_gtdr();
_ui_lldp = new de.dorvitix.pocketethernet.ui_item_lldp_cdp();
_ui_vlan = new de.dorvitix.pocketethernet.ui_item_vlantag();
_ui_traf = new de.dorvitix.pocketethernet.ui_item_traffic();
_ui_ber = new de.dorvitix.pocketethernet.ui_item_ber2();
_ui_extip = new de.dorvitix.pocketethernet.ui_item_extip();
_ui_help = new de.dorvitix.pocketethernet.ui_item_help();
_mainbtn = new anywheresoftware.b4a.objects.LabelWrapper();
_ui_items_list = new anywheresoftware.b4a.objects.collections.List();
_appdata = new anywheresoftware.b4a.objects.collections.Map();
_measchange_enabled = __c.False;
return "";
}
/**
 * Restores the button label. The text turns white over 1000 ms when connected, or switches
 * straight to dark grey when disconnected.
 */
public String  _conn_change(boolean _btconnected) throws Exception{
_mainbtn.setText(BA.ObjectToCharSequence("MEASURE"));
if (_btconnected) { 
_mainbtn.SetTextColorAnimated((int) (1000),__c.Colors.White);
 }else {
_mainbtn.setTextColor(_consts._color_darkgrey);
 };
return "";
}
/**
 * Maps a state to its icon: 0 gives the grey refresh icon, 1 and 2 the blue refresh icon, and 3
 * the blue check. Any other value returns a new, unloaded bitmap.
 */
public CanvasWrapper.BitmapWrapper  _get_status_icon(int _ust) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bm = null;
_bm = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
if (_ust==0) { 
_bm = _icon_meas_refresh_grey;};
if (_ust==1 || _ust==2) { 
_bm = _icon_meas_refresh_peblue;};
if (_ust==3) { 
_bm = _icon_meas_check_peblue;};
return _bm;
}
/**
 * Linear search by exact name that returns Null when nothing matches; callers use the result
 * directly, so names must be among those registered in _initialize.
 */
public de.dorvitix.pocketethernet.ui_meas._ui_item  _get_ui_item(String _name) throws Exception{
de.dorvitix.pocketethernet.ui_meas._ui_item _uii = null;
{
final int step2 = 1;
final int limit2 = (int) (_ui_items_list.getSize()-1);
for (int i = (int) (0) ; (step2 > 0 && i <= limit2) || (step2 < 0 && i >= limit2); i = ((int)(0 + i + step2)) ) {
_uii = (_ui_item)(_ui_items_list.Get(i));
if (_uii.name.compareTo(_name)==0) { 
return _uii;}
 }
};
return (de.dorvitix.pocketethernet.ui_meas._ui_item)(__c.Null);
}
/**
 * Registration order fixes each item's idx: wiremap 0, poe 1, tdr 2, gtdr 3, link 4, cdplldp 5,
 * vlan 6, dhcp 7, extip 8, ping 9, traffic 10, ber 11. _ui_item_init reads the accordion row at
 * the current list size, so each item must be registered in the order its row appears.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.Map _appdata1,anywheresoftware.b4a.objects.ScrollViewWrapper _contentscroll,anywheresoftware.b4a.objects.PanelWrapper _allcontentpanel) throws Exception{
innerInitialize(_ba);
de.dorvitix.pocketethernet.main._callback _cb_infotoggle = null;
de.dorvitix.pocketethernet.main._callback _cb_itemchecked = null;
_appdata = _appdata1;
_ui_items_list.Initialize();
// Selection changes are allowed unless the bluetooth mv record is initialized and its meas_state
// is not -1 (idle).
if (_bluetooth._mv.IsInitialized) {
if (_bluetooth._mv.meas_state==-1) {
_measchange_enabled = __c.True;
 };
 }else {
_measchange_enabled = __c.True;
 };
_mainbtn.Initialize(ba,"mainbtn");
_mainbtn.setColor(_consts._color_peblue);
if (_bluetooth._btconnected==__c.False) { 
_mainbtn.setTextColor(_consts._color_darkgrey);}
else {
_mainbtn.setTextColor(__c.Colors.White);};
_mainbtn.setTypeface(__c.Typeface.CreateNew(__c.Typeface.SANS_SERIF,__c.Typeface.STYLE_BOLD));
_mainbtn.setGravity(__c.Gravity.CENTER);
_mainbtn.setTextSize((float) (20));
_mainbtn.setText(BA.ObjectToCharSequence("MEASURE"));
// Places the button 1 dip below the scroll view at full panel width, filling the height the scroll
// view leaves free.
_allcontentpanel.AddView((android.view.View)(_mainbtn.getObject()),(int) (0),(int) (_contentscroll.getTop()+_contentscroll.getHeight()+__c.DipToCurrent((int) (1))),_allcontentpanel.getWidth(),(int) (_allcontentpanel.getHeight()-_contentscroll.getHeight()));
// Callbacks name methods of this class as strings, so renaming item_checked or item_help would
// break the accordion's calls.
_cb_itemchecked = new de.dorvitix.pocketethernet.main._callback();
_cb_infotoggle = new de.dorvitix.pocketethernet.main._callback();
_cb_itemchecked.Initialize();
_cb_itemchecked.module = this;
_cb_itemchecked.function = "item_checked";
_cb_infotoggle.Initialize();
_cb_infotoggle.module = this;
_cb_infotoggle.function = "item_help";
_ui._initialize(ba,_contentscroll,_cb_itemchecked,_cb_infotoggle,__c.True);
_ui_help._initialize(ba,_allcontentpanel,"meashelp.html");
_ui_wiremap._initialize(ba,_ui);
_ui_item_init((Object)(_ui_wiremap),"wiremap");
_ui_wiremap._refresh();
_ui_poe._initialize(ba,_ui);
_ui_poe._refresh();
_ui_item_init((Object)(_ui_poe),"poe");
_ui_tdr._initialize(ba,_ui);
_ui_tdr._refresh();
_ui_item_init((Object)(_ui_tdr),"tdr");
_ui_gtdr._initialize(ba,_ui,_appdata);
_ui_gtdr._refresh();
_ui_item_init((Object)(_ui_gtdr),"gtdr");
_ui_link._initialize(ba,_ui);
_ui_link._refresh();
_ui_item_init((Object)(_ui_link),"link");
_ui_lldp._initialize(ba,_ui,_mr._m.cdplldp);
_ui_lldp._refresh();
_ui_item_init((Object)(_ui_lldp),"cdplldp");
_ui_vlan._initialize(ba,_ui,_appdata);
_ui_item_init((Object)(_ui_vlan),"vlan");
_ui_vlan._set_vlanval();
_ui_dhcp._initialize(ba,_ui,_appdata,_mr._m.dhcp);
_ui_dhcp._refresh();
_ui_item_init((Object)(_ui_dhcp),"dhcp");
_ui_dhcp._store_staticip_settings();
_ui_extip._initialize(ba,_ui,_appdata);
_ui_item_init((Object)(_ui_extip),"extip");
_ui_extip._refresh();
_ui_ping._initialize(ba,_ui,_appdata);
_ui_ping._refresh();
_ui_item_init((Object)(_ui_ping),"ping");
_ui_traf._initialize(ba,_ui,_mr._m.traffic);
_ui_traf._refresh();
_ui_item_init((Object)(_ui_traf),"traffic");
_ui_ber._initialize(ba,_ui,_appdata,_mr._m.ber);
_ui_ber._refresh();
_ui_item_init((Object)(_ui_ber),"ber");
return "";
}
/**
 * accordionidx is used directly as the list index. A click on an entry in state 2 (measuring) does
 * nothing. A click on 0 selects the entry and pulls in its prerequisites. A click on 1 or 3
 * deselects it, and deselecting link or dhcp also deselects its dependants.
 */
public String  _item_checked(de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem _ri) throws Exception{
de.dorvitix.pocketethernet.ui_meas._ui_item _uii = null;
if (_measchange_enabled==__c.False) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Meaurement in progress"),__c.False);
 }else {
_uii = (_ui_item)(_ui_items_list.Get(_ri.accordionidx));
if (_uii.state==0) { 
// unchecked >> checked
_ui_item_set_state(_uii.name,(int) (1));
_set_meas_depends(_uii.name,__c.True);
 }else if(_uii.state==1 || _uii.state==3) { 
_ui_item_set_state(_uii.name,(int) (0));
_set_meas_depends(_uii.name,__c.False);
 };
 };
return "";
}
/**
 * Looks up the entry name by row index and opens the help page for that name.
 */
public String  _item_help(int _idx) throws Exception{
de.dorvitix.pocketethernet.ui_meas._ui_item _uii = null;
_uii = (_ui_item)(_ui_items_list.Get(_idx));
_ui_help._help(_uii.name);
return "";
}
/**
 * The checks run in order: connection first, then offline functions (an "offline.toner.onoff"
 * value of 2 blocks, while 0 or 1 do not), then _check_meas_required, then the idle check. The
 * third check has side effects and marks prerequisites as required before the run starts.
 */
public String  _mainbtn_click() throws Exception{
if (_bluetooth._btconnected==__c.False) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Not connected"),__c.False);
 }else if(BA.ObjectToNumber(_appdata.Get((Object)("offline.toner.onoff")))>1 || BA.ObjectToNumber(_appdata.Get((Object)("offline.blink.onoff")))>1) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("An offline function is running"),__c.False);
 }else if(_check_meas_required()==__c.False) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("No measurement selected"),__c.True);
 }else {
// -1: measurement state machine is idle
if (_bluetooth._mv.meas_state==-1) {
_mainbtn.setText(BA.ObjectToCharSequence("Measuring..."));
// disable settings changes while measuring
_measchange_enabled = __c.False;
// Starts meas_sm_run in the bluetooth module. Changes stay locked until _meas_end re-enables them.
__c.CallSubNew(ba,_bluetooth.getObject(),"meas_sm_run");
 }else {
__c.ToastMessageShow(BA.ObjectToCharSequence("Measurement already in progress"),__c.False);
_consts._dbg(ba,"meas state: "+BA.NumberToString(_bluetooth._mv.meas_state));
 };
 };
return "";
}
/**
 * When idle, every measured entry (state 3) goes back to 1 and a normal click runs them all again;
 * otherwise the bluetooth state machine is asked to reset.
 */
public String  _mainbtn_longclick() throws Exception{
int _i = 0;
de.dorvitix.pocketethernet.ui_meas._ui_item _uii = null;
_consts._dbg(ba,"Mainbtn longclick");
if (_bluetooth._mv.meas_state==-1) {
{
final int step3 = 1;
final int limit3 = (int) (_ui_items_list.getSize()-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
_uii = (_ui_item)(_ui_items_list.Get(_i));
if (_uii.state==3) { 
_ui_item_set_state(_uii.name,(int) (1));
 };
 }
};
// restart the measurement for all selected items
_mainbtn_click();
 }else {
__c.CallSubNew(ba,_bluetooth.getObject(),"meas_sm_reset");
 };
return "";
}
/**
 * Restores the button label, unlocks selection changes and turns any entries still spinning back
 * to required.
 */
public String  _meas_end() throws Exception{
_consts._dbg(ba,"UI meas end");
_mainbtn.setText(BA.ObjectToCharSequence("MEASURE"));
_measchange_enabled = __c.True;
_spin_end();
return "";
}
/**
 * CallSubDelayed queues each item's refresh, so it runs after this method returns rather than
 * inline.
 */
public String  _refresh_all() throws Exception{
de.dorvitix.pocketethernet.ui_meas._ui_item _uii = null;
_consts._dbg(ba,"refresh all");
{
final int step2 = 1;
final int limit2 = (int) (_ui_items_list.getSize()-1);
for (int i = (int) (0) ; (step2 > 0 && i <= limit2) || (step2 < 0 && i >= limit2); i = ((int)(0 + i + step2)) ) {
_uii = (_ui_item)(_ui_items_list.Get(i));
__c.CallSubDelayed(ba,_uii.item,"refresh");
 }
};
return "";
}
public String  _refresh_item(String _itemname) throws Exception{
de.dorvitix.pocketethernet.ui_meas._ui_item _uii = null;
_uii = _get_ui_item(_itemname);
__c.CallSubDelayed(ba,_uii.item,"refresh");
return "";
}
/**
 * Adding pulls prerequisites in, while removing only clears dependants of link or dhcp. Removing
 * any other entry leaves its prerequisites selected. Removing link lists ping and extip explicitly
 * because _ui_item_set_meas changes state without calling this method again, so nothing cascades.
 */
public String  _set_meas_depends(String _itemname,boolean _addrem) throws Exception{
if (_addrem) { 
switch (BA.switchObjectToInt(_itemname,"cdplldp","dhcp","traffic","ping","extip")) {
case 0: 
case 1: 
case 2: 
_ui_item_set_meas("link",__c.True);
 break;
case 3: 
case 4: 
_ui_item_set_meas("link",__c.True);
_ui_item_set_meas("dhcp",__c.True);
 break;
}
;
 }else {
switch (BA.switchObjectToInt(_itemname,"link","dhcp")) {
case 0: 
_ui_item_set_meas("cdplldp",__c.False);
_ui_item_set_meas("dhcp",__c.False);
_ui_item_set_meas("ping",__c.False);
_ui_item_set_meas("extip",__c.False);
_ui_item_set_meas("traffic",__c.False);
 break;
case 1: 
_ui_item_set_meas("ping",__c.False);
_ui_item_set_meas("extip",__c.False);
 break;
}
;
 };
return "";
}
/**
 * Entries still in state 2 at the end of a run stop spinning and return to 1 (required).
 */
public String  _spin_end() throws Exception{
de.dorvitix.pocketethernet.ui_meas._ui_item _uii = null;
{
final int step2 = 1;
final int limit2 = (int) (_ui_items_list.getSize()-1);
for (int i = (int) (0) ; (step2 > 0 && i <= limit2) || (step2 < 0 && i >= limit2); i = ((int)(0 + i + step2)) ) {
_uii = (_ui_item)(_ui_items_list.Get(i));
// measurement still in progress: fall back to "measurement required"
if (_uii.state==2) { 
_uii.spinanim.Stop((android.view.View)(_uii.spinicon.getObject()));
_uii.state = (int) (1);
_uii.spinicon.setBitmap(_get_status_icon(_uii.state).getObject());
// Persists the state directly instead of through _ui_item_set_state, so the mr validity flag is
// left alone and no refresh is queued.
_appdata.Put((Object)("measreq."+_uii.name),(Object)(1));
 };
 }
};
return "";
}
public int  _ui_item_get_state(String _name) throws Exception{
return _get_ui_item(_name).state;
}
/**
 * Restores the saved state from appdata, shows its icon on the row at the new index, and prepares
 * a 0 to 360 degree rotation lasting 1300 ms that restarts forever (repeat count -1). A restored
 * state of 2 starts spinning at once.
 */
public String  _ui_item_init(Object _item,String _name) throws Exception{
de.dorvitix.pocketethernet.ui_meas._ui_item _uii = null;
_uii = new de.dorvitix.pocketethernet.ui_meas._ui_item();
_uii.Initialize();
_uii.item = _item;
_uii.name = _name;
_uii.state = (int) (BA.ObjectToNumber(_appdata.Get((Object)("measreq."+_name))));
// index in the list, base 0
_uii.idx = _ui_items_list.getSize();
_ui._get_row(_uii.idx).icon.setBitmap(_get_status_icon(_uii.state).getObject());
_uii.spinicon = _ui._get_row(_uii.idx).icon;
_uii.spinanim.InitializeRotateCenter(ba,"",(float) (0),(float) (360),(android.view.View)(_uii.spinicon.getObject()));
_uii.spinanim.setDuration((long) (1300));
_uii.spinanim.setRepeatCount((int) (-1));
_uii.spinanim.setRepeatMode(_uii.spinanim.MODE_RESTART);
if (_uii.state==2) { 
_uii.spinanim.Start((android.view.View)(_uii.spinicon.getObject()));};
_ui_items_list.Add((Object)(_uii));
return "";
}
/**
 * Adding moves 0 or 3 to 1, and removing moves 1 or 3 to 0. An entry in state 2 is never changed
 * here.
 */
public String  _ui_item_set_meas(String _name,boolean _addrem) throws Exception{
de.dorvitix.pocketethernet.ui_meas._ui_item _uii = null;
_uii = _get_ui_item(_name);
if (_addrem) { 
if ((_uii.state==0) || (_uii.state==3)) { 
_ui_item_set_state(_uii.name,(int) (1));};
 }else {
if (_uii.state==1 || _uii.state==3) { 
_ui_item_set_state(_uii.name,(int) (0));};
 };
return "";
}
/**
 * Changes a state in order: it stops the spinner when leaving 2, clears the mr result, persists
 * the new state, swaps the icon, queues a refresh, and starts the spinner when the new state is 2.
 * For example, 3 to 1 invalidates the stored result, while 2 to 3 or 2 to 1 keeps it.
 */
public String  _ui_item_set_state(String _name,int _state) throws Exception{
de.dorvitix.pocketethernet.ui_meas._ui_item _uii = null;
_uii = _get_ui_item(_name);
// leaving the active measurement state
if (_uii.state==2 && _state!=2) { 
_uii.spinanim.Stop((android.view.View)(_uii.spinicon.getObject()));
 };
// The result is kept when the new state is 2 or 3, or when the old state is 2, so ending a
// measurement does not discard the data it just produced.
if (_state!=3 && _state!=2 && (_uii.state!=2)) { 
_mr._setvalid(ba,_uii.name,__c.False);
 };
_appdata.Put((Object)("measreq."+_name),(Object)(_state));
_uii.state = _state;
_uii.spinicon.setBitmap(_get_status_icon(_state).getObject());
_refresh_item(_uii.name);
if (_uii.state==2) { 
_uii.spinanim.Start((android.view.View)(_uii.spinicon.getObject()));};
return "";
}
/**
 * Lets other modules call four subs by name; UI_ITEM_SET_STATE expects a String name and a Number
 * state. An unknown name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the caller so the called sub can read it as the sender.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "MEAS_END"))
	return _meas_end();
if (BA.fastSubCompare(sub, "REFRESH_ALL"))
	return _refresh_all();
if (BA.fastSubCompare(sub, "REFRESH_ITEM"))
	return _refresh_item((String) args[0]);
if (BA.fastSubCompare(sub, "UI_ITEM_SET_STATE"))
	return _ui_item_set_state((String) args[0], ((Number) args[1]).intValue());
return BA.SubDelegator.SubNotFound;
}
}

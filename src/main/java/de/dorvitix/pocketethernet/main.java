/*
 * Android entry activity that hosts the whole user interface as three stacked screens under a row
 * of three tab labels. onCreate builds the process BA and runs every module's globals once, then
 * builds a fresh activity BA and views and raises activity_create, which lays everything out and
 * hands the scroll views and the shared _appdata map to the screen classes. Bluetooth runs through
 * here: the device list arrives in _paired_devices, the pick goes to bluetooth's connect with a
 * _callback naming bt_connected, and that result reaches the measurement screen. Static fields
 * outlive the activity, so UI calls check mostCurrent first.
 */
package de.dorvitix.pocketethernet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;

/**
 * The launcher activity. A tab row on top switches between the measurement screen, the report
 * screen and the settings screen; the bluetooth service is started on the first create.
 */
public class main extends Activity {
    /**
     * Set by each onCreate and cleared by onDestroy; null while no activity exists, which is what
     * _paired_devices and _get_ui_meas test.
     */
    public static main mostCurrent;
    /**
     * Created by the first onCreate and kept for the whole process; the calls into the bluetooth
     * module are queued through it.
     */
    public static BA processBA;
    BA activityBA;
    /**
     * True only until the first onCreate in the process reads it, so activity_create gets
     * firstTime true just once per process.
     */
    static boolean isFirst = true;
    static boolean processGlobalsRun = false;

    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * Runs each module's _process_globals once per process; consts comes first, as the other
     * modules' values use it.
     */
    public static void initializeProcessGlobals() {
        // The flag is set before any module runs, so a later call never runs the modules again,
        // even after an exception partway through.
        if (processGlobalsRun == false) {
            processGlobalsRun = true;
            try {
                consts._process_globals();
                main._process_globals();
                bluetooth._process_globals();
                mr._process_globals();
                protocol._process_globals();
                protocol_cobs._process_globals();
                pparser._process_globals();
                pparser_dhcp._process_globals();
                pparser_cdp._process_globals();
                pparser_lldp._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // A recreated activity reuses the process BA and the globals that are already filled.
        if (processBA == null) {
            processBA = new BA(this, null, null, "de.dorvitix.pocketethernet", "de.dorvitix.pocketethernet.main");
            processBA.loadHtSubs(this.getClass());
            initializeProcessGlobals();
        }
        BALayout layout = new BALayout(this);
        setContentView(layout);
        // Each onCreate gets its own activity BA tied to the new layout, with processBA as its
        // parent.
        activityBA = new BA(this, layout, processBA, "de.dorvitix.pocketethernet", "de.dorvitix.pocketethernet.main");
        activityBA.loadHtSubs(this.getClass());
        _activity = new anywheresoftware.b4a.objects.PanelWrapper();
        _activity.setObject(layout);
        boolean firstTime = isFirst;
        isFirst = false;
        try {
            // _globals replaces every view wrapper and screen object, so the static fields never
            // keep pointing at views of an earlier activity.
            _globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Raised only after _globals, so _activity_create finds the fresh wrappers.
        activityBA.raiseEvent(null, "activity_create", firstTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to activityBA, which handles results of activities started through it.
        activityBA.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compared with this because a newer activity may already have made itself current before
        // the old one is destroyed.
        if (mostCurrent == this) mostCurrent = null;
    }

public static anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.collections.Map _appdata = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _pe_logo = null;
public static anywheresoftware.b4a.objects.collections.List _reportfields = null;
public static anywheresoftware.b4a.objects.collections.Map _btdevices = null;
public static anywheresoftware.b4a.objects.PanelWrapper _activity = null;
public static anywheresoftware.b4a.objects.LabelWrapper[] _tabs = null;
public static anywheresoftware.b4a.objects.PanelWrapper[] _screens = null;
public static anywheresoftware.b4a.objects.ScrollViewWrapper _svmeas = null;
public static anywheresoftware.b4a.objects.ScrollViewWrapper _svreport = null;
public static anywheresoftware.b4a.objects.ScrollViewWrapper _svsettings = null;
public static de.dorvitix.pocketethernet.ui_meas _uimeas = null;
public static de.dorvitix.pocketethernet.ui_m_accordion _accreport = null;
public static de.dorvitix.pocketethernet.ui_m_accordion _accsettings = null;
public static de.dorvitix.pocketethernet.ui_item_reportsave _uireportsave = null;
public static de.dorvitix.pocketethernet.ui_item_reportlist _uireportlist = null;
public static de.dorvitix.pocketethernet.ui_item_settings _uisettings = null;
public static de.dorvitix.pocketethernet.bluetooth _bluetooth = null;
public static de.dorvitix.pocketethernet.consts _consts = null;

/**
 * The settings and report fields every module reads, with the types their readers compare with
 * (Integer).
 */
public static String  _process_globals() throws Exception{
int _i = 0;
_appdata = new anywheresoftware.b4a.objects.collections.Map();
_appdata.Initialize();
for (String _row : new String[]{"wiremap","poe","tdr","gtdr","link","vlan","dhcp","cdplldp","traffic","extip","ping","ber"}) {
// 0 off, 1 to measure, 2 measuring, 3 measured
_appdata.Put((Object)("measreq."+_row),(Object)(0));
 }
;
// T568B (tia 2 in consts), units 1 for metres as mr._dist_text reads them, and report logo 0 so
// consts._get_logo_bytes uses the app logo.
_appdata.Put((Object)("settings.TIA"),(Object)(2));
_appdata.Put((Object)("settings.units"),(Object)(1));
_appdata.Put((Object)("settings.bluetoothoff"),(Object)(1));
_appdata.Put((Object)("settings.dhcptimeout"),(Object)(1));
_appdata.Put((Object)("settings.reportlogo"),(Object)(0));
_appdata.Put((Object)("offline.toner.onoff"),(Object)(0));
_appdata.Put((Object)("offline.blink.onoff"),(Object)(0));
_appdata.Put((Object)("vlanval"),(Object)(-1));
_appdata.Put((Object)("gtdr.enddist"),(Object)(50));
// A static read through the field, which works although the field is null; it needs
// consts._process_globals to have run first, as initializeProcessGlobals ensures.
_appdata.Put((Object)("DHCP.Mode"),(Object)(_consts._dhcp_mode_dhcp));
for (String _field : new String[]{"IP","Gateway","Netmask","DNS"}) {
_appdata.Put((Object)("DHCP.static."+_field+".Num"),(Object)(0));
_appdata.Put((Object)("DHCP.static."+_field+".Text"),(Object)(""));
 }
;
// The keys are "Ping.Server 0" to "Ping.Server 2", zero-based, while mr's display keys run "Server
// 1" to "Server 3".
for (_i = 0; _i <= 2; _i++) {
_appdata.Put((Object)("Ping.Server "+BA.NumberToString(_i)),(Object)(""));
 }
;
_appdata.Put((Object)("ber.speed"),(Object)(3));
_appdata.Put((Object)("ber.psize"),(Object)(1));
_appdata.Put((Object)("ber.payload"),(Object)(1));
_appdata.Put((Object)("ber.packetnum"),(Object)(1));
// the fields that pdfrep prints, and the address that share_report sends to
_reportfields = new anywheresoftware.b4a.objects.collections.List();
_reportfields.Initialize();
for (String _field : new String[]{"Address","Tag","User","Location","Comment","Port ID","E-Mail address"}) {
_reportfields.Add((Object)(_field));
// Each report field also gets an empty text under "report." plus its name, so readers find every
// key.
_appdata.Put((Object)("report."+_field),(Object)(""));
 }
;
// Loaded once per process; consts._get_logo_bytes compresses it again for each report.
_pe_logo = Common.LoadBitmap(Common.File.getDirAssets(),"pe_logo.png");
_btdevices = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
public static String  _globals() throws Exception{
int _i = 0;
// Three slots each, matching the three tab names in _activity_create and the 0..2 loops in
// _show_screen.
_tabs = new anywheresoftware.b4a.objects.LabelWrapper[(int) (3)];
_screens = new anywheresoftware.b4a.objects.PanelWrapper[(int) (3)];
for (_i = 0; _i <= 2; _i++) {
_tabs[_i] = new anywheresoftware.b4a.objects.LabelWrapper();
_screens[_i] = new anywheresoftware.b4a.objects.PanelWrapper();
 }
;
_svmeas = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_svreport = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_svsettings = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_uimeas = new de.dorvitix.pocketethernet.ui_meas();
_accreport = new de.dorvitix.pocketethernet.ui_m_accordion();
_accsettings = new de.dorvitix.pocketethernet.ui_m_accordion();
_uireportsave = new de.dorvitix.pocketethernet.ui_item_reportsave();
_uireportlist = new de.dorvitix.pocketethernet.ui_item_reportlist();
_uisettings = new de.dorvitix.pocketethernet.ui_item_settings();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
BA _ba = mostCurrent.activityBA;
int _tabh = 0;
int _w = 0;
int _h = 0;
int _i = 0;
_tabh = Common.DipToCurrent((int) (48));
_w = Common.PerXToCurrent((float) (100));
// room for the status bar
_h = (int) (Common.PerYToCurrent((float) (100))-Common.DipToCurrent((int) (24))-_tabh);
String[] _names = new String[]{"Measure","Report","Settings"};
for (_i = 0; _i <= 2; _i++) {
// All three labels share the event prefix "tab", so every click lands in _tab_click.
_tabs[_i].Initialize(_ba,"tab");
_tabs[_i].setText(BA.ObjectToCharSequence(_names[_i]));
// The tag is the screen index that _tab_click reads back.
_tabs[_i].setTag((Object)(_i));
_tabs[_i].setGravity(Common.Gravity.CENTER);
_tabs[_i].setTextColor(Common.Colors.White);
_tabs[_i].setTextSize((float) (16));
// Example: on a screen 360 dip wide each tab is 120 dip wide, at x = 0, 120 and 240; all three
// screens start below the 48 dip tab row and overlap, and only visibility tells them apart.
_activity.AddView((android.view.View)(_tabs[_i].getObject()),(int) (_i*_w/(double)3),(int) (0),(int) (_w/(double)3),_tabh);
_screens[_i].Initialize(_ba,"");
_activity.AddView((android.view.View)(_screens[_i].getObject()),(int) (0),_tabh,_w,_h);
 }
;
// measurement screen: the accordion scrolls above the MEASURE button that ui_meas adds
_svmeas.Initialize(_ba,(int) (0));
_screens[0].AddView((android.view.View)(_svmeas.getObject()),(int) (0),(int) (0),_w,(int) (_h-Common.DipToCurrent((int) (56))));
// ui_meas also gets the whole screen panel, so it can place its own views in the 56 dip left below
// the scroll view.
_uimeas._initialize(_ba,_appdata,_svmeas,_screens[0]);
_svreport.Initialize(_ba,(int) (0));
_screens[1].AddView((android.view.View)(_svreport.getObject()),(int) (0),(int) (0),_w,_h);
_accreport._initialize(_ba,_svreport,new de.dorvitix.pocketethernet.main._callback(),new de.dorvitix.pocketethernet.main._callback(),Common.False);
// The save item receives the list item before that item's own _initialize runs on the next line;
// both share the report accordion.
_uireportsave._initialize(_ba,_accreport,_appdata,_reportfields,_uireportlist);
_uireportlist._initialize(_ba,_accreport,_appdata);
_svsettings.Initialize(_ba,(int) (0));
_screens[2].AddView((android.view.View)(_svsettings.getObject()),(int) (0),(int) (0),_w,_h);
_accsettings._initialize(_ba,_svsettings,new de.dorvitix.pocketethernet.main._callback(),new de.dorvitix.pocketethernet.main._callback(),Common.False);
_uisettings._initialize(_ba,_accsettings,_appdata);
// Starts on the Measure screen; this also gives each tab its colour.
_show_screen((int) (0));
// the service is started on its first call; it lists the paired devices once the adapter is on
if (_firsttime) { 
// Queued through processBA, so it runs after activity_create returns; guarded by firstTime, so
// recreating the activity does not ask again.
Common.CallSubDelayed(processBA,bluetooth.getObject(),"bt_enable_and_list");
 };
return "";
}
public static String  _show_screen(int _idx) throws Exception{
int _i = 0;
for (_i = 0; _i <= 2; _i++) {
// Exactly one screen is visible for an index in 0..2; any other index hides all three and greys
// every tab.
_screens[_i].setVisible(_i==_idx);
_tabs[_i].setColor((_i==_idx) ? _consts._color_peblue : _consts._color_darkgrey);
 }
;
return "";
}
public static String  _tab_click() throws Exception{
// Sender is the clicked label, and its tag holds the screen index set in _activity_create.
_show_screen((int) (BA.ObjectToNumber(((android.view.View)(Common.Sender(mostCurrent.activityBA))).getTag())));
return "";
}
/**
 * Offers the paired devices (name to MAC) for picking; the pick is connected in inputlist_result.
 */
public static String  _paired_devices(anywheresoftware.b4a.objects.collections.Map _devices) throws Exception{
anywheresoftware.b4a.objects.collections.List _names = null;
int _i = 0;
// Stored before the activity check, so the list that _inputlist_result indexes is the one last
// received.
_btdevices = _devices;
// With no activity there is no dialog to show; the devices stay in _btdevices.
if (mostCurrent == null) { 
return "";
 };
if (_devices.getSize()==0) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("No paired Bluetooth device"),Common.True);
return "";
 };
_names = new anywheresoftware.b4a.objects.collections.List();
_names.Initialize();
// Names are added in the map's key order, so row i of the list matches GetValueAt(i) in
// _inputlist_result. Example: with two paired devices, picking the second row connects to the
// second device's MAC.
for (_i = 0; _i <= _devices.getSize()-1; _i++) {
_names.Add(_devices.GetKeyAt(_i));
 }
;
// -1 preselects no row; the choice is raised as inputlist_result on the activity.
Common.InputListAsync(_names,BA.ObjectToCharSequence("Choose the tester"),(int) (-1),Common.True,mostCurrent.activityBA);
return "";
}
public static String  _inputlist_result(int _index) throws Exception{
de.dorvitix.pocketethernet.main._callback _cb = null;
// A negative index, as when the list is dismissed, connects nothing.
if (_index<0) { 
return "";
 };
// The callback carries this module and the sub name bt_connected as data for the bluetooth module.
_cb = new de.dorvitix.pocketethernet.main._callback();
_cb.Initialize();
_cb.module = main.getObject();
_cb.function = "bt_connected";
// The MAC from the picked row and the callback are passed as connect's two arguments.
Common.CallSubNew3(processBA,bluetooth.getObject(),"connect",_btdevices.GetValueAt(_index),(Object)(_cb));
return "";
}
public static String  _bt_connected(boolean _connected) throws Exception{
// Skipped while there is no activity or no initialized measurement screen, so a connection change
// arriving then is not shown.
if (_get_ui_meas()!= null) { 
_uimeas._conn_change(_connected);
 };
return "";
}
/**
 * The measurement screen, or Null while there is no activity.
 */
public static Object  _get_ui_meas() throws Exception{
// All three checks are needed: the activity can be gone, the field unset, or the screen object not
// yet initialized.
if (mostCurrent == null || _uimeas == null || _uimeas.IsInitialized()==Common.False) { 
return Common.Null;
 };
return (Object)(_uimeas);
}
public static BA  _getba() throws Exception{
return mostCurrent.activityBA;
}
/**
 * A plain record of a module and a sub name. Initialize sets module to a bare Object and function
 * to "", so a caller must set both afterwards, as _inputlist_result does.
 */
public static class _callback{
public boolean IsInitialized;
public Object module;
public String function;
public void Initialize() {
IsInitialized = true;
module = new Object();
function = "";
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
}

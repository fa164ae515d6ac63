/*
 * Holds the app-wide constants and the small helpers that other modules call with their own BA.
 * _process_globals fills the static values once per process, and main runs it before any other
 * module's globals. The helpers map pins to pairs and colours, turn metres into the tester's
 * decimetres, and build the report logo bytes and the report base name. _wire_to_color goes
 * through _wire_to_pair, and _get_logo_bytes reads main._pe_logo, so main's process globals must
 * have loaded that bitmap before the first report.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.BA;

/**
 * Code module with the app's constants: colours, sizes, the pair of each wire, file names.
 */
public class consts {
public anywheresoftware.b4a.keywords.Common __c = null;
public static int _tdr_shortpulse_max_distance = 0;
/**
 * main stores one of these two under DHCP.Mode, with DHCP as the default.
 */
public static int _dhcp_mode_dhcp = 0;
public static int _dhcp_mode_static = 0;
public static int _color_peblue = 0;
public static int _color_pegold = 0;
public static int _color_darkgrey = 0;
public static int _ui_accordion_size_detailrow_height = 0;
public static int _ui_accordion_size_row_header_width = 0;
public static int _ui_accordion_size_row_padding = 0;
public static int _ui_accordion_size_label_padding = 0;
public static int _ui_accordion_label_text_side_padding = 0;
/**
 * Stays empty until _process_globals sets it to the app's internal directory.
 */
public static String _report_logo_dir = "";
public static String _report_logo_filename = "";
public de.dorvitix.pocketethernet.main _main = null;
public static String  _process_globals() throws Exception{
// metres up to which the TDR plot uses the short pulse
_tdr_shortpulse_max_distance = (int) (20);
_dhcp_mode_dhcp = (int) (1);
_dhcp_mode_static = (int) (2);
_color_peblue = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (30),(int) (144),(int) (235));
_color_pegold = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (212),(int) (160),(int) (23));
_color_darkgrey = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (64),(int) (64),(int) (64));
// DipToCurrent scales by the screen density, so these sizes are already pixels and must not be
// scaled again.
_ui_accordion_size_detailrow_height = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32));
_ui_accordion_size_row_header_width = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (110));
_ui_accordion_size_row_padding = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2));
_ui_accordion_size_label_padding = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2));
_ui_accordion_label_text_side_padding = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4));
_report_logo_dir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
_report_logo_filename = "reportlogo.png";
return "";
}
public static String  _dbg(BA _ba,String _s) throws Exception{
anywheresoftware.b4a.keywords.Common.Log(_s);
return "";
}
/**
 * The tester counts distances in decimetres.
 */
public static int  _meter_to_dist(BA _ba,int _m) throws Exception{
// Example: 20 m, the short-pulse limit above, gives 200.
return (int) (_m*10);
}
/**
 * Pair number (1 blue, 2 orange, 3 green, 4 brown) of pin 1..8 under T568A (tia 1) or T568B (tia
 * 2); the shield (9) has pair 0.
 */
public static int  _wire_to_pair(BA _ba,int _wire,int _tia) throws Exception{
// Pins 4,5 and 7,8 are the same in both standards; only 1,2 and 3,6 swap between green and orange.
// Example: pin 3 gives pair 3 under T568B (tia 2) and pair 2 under T568A. Any tia other than 1 is
// treated as T568B.
switch (_wire) {
case 1: 
case 2: 
return (int) ((_tia==1) ? 3 : 2);
case 3: 
case 6: 
return (int) ((_tia==1) ? 2 : 3);
case 4: 
case 5: 
return (int) (1);
case 7: 
case 8: 
return (int) (4);
}
;
// The shield pin 9 and any number outside 1..9 fall through to pair 0.
return (int) (0);
}
public static int  _wire_to_color(BA _ba,int _wire,int _tia) throws Exception{
// Goes through the pair, so a pin's colour follows the same T568A/T568B swap.
switch (_wire_to_pair(_ba,_wire,_tia)) {
case 1: 
return anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (40),(int) (90),(int) (230));
case 2: 
return anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (140),(int) (0));
case 3: 
return anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (30),(int) (170),(int) (60));
case 4: 
return anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (140),(int) (80),(int) (30));
}
;
// Pair 0, the shield or an unknown pin, is drawn grey.
return anywheresoftware.b4a.keywords.Common.Colors.Gray;
}
/**
 * PNG bytes of the report logo: the chosen one when settings.reportlogo is 1 and its file exists,
 * else the app logo.
 */
public static byte[]  _get_logo_bytes(BA _ba,anywheresoftware.b4a.objects.collections.Map _appdata) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
// equals is type-sensitive: it matches only when the stored value is the Integer 1 that main's
// settings use, so a 1 of another numeric type falls back to the app logo.
if ((_appdata.Get((Object)("settings.reportlogo"))).equals((Object)(1)) && anywheresoftware.b4a.keywords.Common.File.Exists(_report_logo_dir,_report_logo_filename)) { 
return anywheresoftware.b4a.keywords.Common.Bit.InputStreamToBytes(anywheresoftware.b4a.keywords.Common.File.OpenInput(_report_logo_dir,_report_logo_filename).getObject());
 };
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// An in-memory stream; after Close, ToBytesArray returns everything written to it.
_out.InitializeToBytesArray((int) (0));
// Re-encodes the bundled logo that main loaded, as PNG at quality 100, on every call.
main._pe_logo.WriteToStream(_out.getObject(),(int) (100),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"PNG"));
_out.Close();
return _out.ToBytesArray();
}
/**
 * Base name (no extension) of a saved measurement, from its date, with the prefix that
 * ui_item_reportlist lists.
 */
public static String  _measreport_filename(BA _ba,anywheresoftware.b4a.objects.collections.Map _appdata,anywheresoftware.b4a.objects.collections.Map _meas) throws Exception{
long _t = 0L;
// mr._serialize stores the date as the text of a tick count, so it is parsed as a double and then
// truncated to long.
_t = (long) (Double.parseDouble(BA.ObjectToString(_meas.Get((Object)("Measurement date")))));
// These setters change the process-wide DateTime formats, so later DateTime.Date and Time calls
// elsewhere use them too. The dashes keep colons out of the file name, which reads as the prefix,
// then yyyy-MM-dd, " - ", and HH-mm-ss.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH-mm-ss");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
return "Pockethernet report "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_t)+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_t);
}
}

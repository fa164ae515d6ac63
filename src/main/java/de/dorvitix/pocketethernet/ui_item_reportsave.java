package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/**
 * The "Create" accordion row: one text field per report field, an image row, and View, Send and
 * Save actions.
 */
public class ui_item_reportsave extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    static private java.util.HashMap<String, java.lang.reflect.Method>htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_reportsave");
            // htSubs is static, so the sub table is loaded once and shared by every instance.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ui_item_reportsave.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public ui_m_accordion._acc_rowitem _acc_row = null;
public ui_m_accordion _ui = null;
public ui_m_table _table = null;
/**
 * Holds no views until Initialize sizes it to reportfields.
 */
public EditTextWrapper[] _et = null;
public Map _appdata = null;
public List _reportfields = null;
public de.dorvitix.pocketethernet.ui_item_reportlist _replist = null;
public String _tempimagefile = "";
public String _imagefolder = "";
public CanvasWrapper.BitmapWrapper _reportimg = null;
public Object _ion = null;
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
 //BA.debugLineNum = 6;BA.debugLine="Sub Class_Globals";
 //BA.debugLineNum = 7;BA.debugLine="Private acc_row As ACCORDION_RowItem";
_acc_row = new ui_m_accordion._acc_rowitem();
 //BA.debugLineNum = 8;BA.debugLine="Private ui As ui_m_accordion";
_ui = new ui_m_accordion();
 //BA.debugLineNum = 9;BA.debugLine="Private table As ui_m_table";
_table = new ui_m_table();
 //BA.debugLineNum = 10;BA.debugLine="Private et(0) As EditText";
_et = new EditTextWrapper[(int) (0)];
{
int d0 = _et.length;
for (int i0 = 0;i0 < d0;i0++) {
_et[i0] = new EditTextWrapper();
}
}
;
 //BA.debugLineNum = 11;BA.debugLine="Private appdata As Map";
_appdata = new Map();
 //BA.debugLineNum = 12;BA.debugLine="Private reportfields As List";
_reportfields = new List();
 //BA.debugLineNum = 13;BA.debugLine="Private replist As ui_item_reportlist";
_replist = new de.dorvitix.pocketethernet.ui_item_reportlist();
 //BA.debugLineNum = 14;BA.debugLine="Private tempimagefile As String = \"Pockethernet-r";
_tempimagefile = "Pockethernet-report-photo.jpg";
 //BA.debugLineNum = 15;BA.debugLine="Private imagefolder As String";
_imagefolder = "";
 //BA.debugLineNum = 16;BA.debugLine="Private reportimg As Bitmap";
_reportimg = new CanvasWrapper.BitmapWrapper();
 //BA.debugLineNum = 17;BA.debugLine="Private ion As Object";
_ion = new Object();
 //BA.debugLineNum = 18;BA.debugLine="End Sub";
return "";
}
/**
 * Writes filename.jpg (only when reportimg is set) and filename.pdf into dir. For example, "r1"
 * gives "r1.jpg" and "r1.pdf". The PDF is built from a list holding one JSON string, made from the
 * same map layout that save_measurement_data writes. A hidden 600x600 panel is added to the
 * accordion's detail panel and handed to pdfrep; it stays invisible, so it never shows in the row.
 * pdfrep is also given this instance, "report_complete", the tag and the PDF name.
 */
public String  _create_single_pdf(anywheresoftware.b4a.objects.collections.Map _meas,String _dir,String _filename,Object _tag) throws Exception{
pdfrep _rep = null;
List _jsonlist = null;
anywheresoftware.b4a.objects.collections.Map _src_map = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _json = null;
anywheresoftware.b4a.objects.PanelWrapper _panel = null;
 //BA.debugLineNum = 68;BA.debugLine="Sub create_single_pdf(meas As Map, dir As String, 1";
 //BA.debugLineNum = 70;BA.debugLine="Dim panel As Panel";
_panel = new PanelWrapper();
 //BA.debugLineNum = 71;BA.debugLine="panel.Initialize(\"\")";
_panel.Initialize(ba,"");
 //BA.debugLineNum = 72;BA.debugLine="panel.Visible = False";
_panel.setVisible(__c.False);
 //BA.debugLineNum = 73;BA.debugLine="acc_row.detailpanel.AddView(Panel, 0 ,0, 600, 600";
_acc_row.detailpanel.AddView((android.view.View)(_panel.getObject()),(int) (0),(int) (0),(int) (600),(int) (600));
 //BA.debugLineNum = 75;BA.debugLine="Dim src_map As Map";
_src_map = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 76;BA.debugLine="src_map = measdata_map_prepare(appdata, meas, rep";
_src_map = _measdata_map_prepare(_appdata,_meas,_reportimg,_dir,_filename+".jpg");
 //BA.debugLineNum = 81;BA.debugLine="Dim json As JSONGenerator";
_json = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
 //BA.debugLineNum = 82;BA.debugLine="json.Initialize(src_map)";
_json.Initialize(_src_map);
 //BA.debugLineNum = 84;BA.debugLine="Dim jsonlist As List";
_jsonlist = new List();
 //BA.debugLineNum = 85;BA.debugLine="jsonlist.Initialize";
_jsonlist.Initialize();
 //BA.debugLineNum = 86;BA.debugLine="jsonlist.Add(json.ToString)";
_jsonlist.Add((Object)(_json.ToString()));
 //BA.debugLineNum = 87;BA.debugLine="Dim rep As pdfrep";
_rep = new pdfrep();
 //BA.debugLineNum = 88;BA.debugLine="rep.Initialize";
_rep._initialize(ba);
 //BA.debugLineNum = 89;BA.debugLine="dbg(\"Saving report 1: \" & filename)";
_consts._dbg(ba,"Saving report 1: "+_filename);
 //BA.debugLineNum = 90;BA.debugLine="rep.report_create_fromjsons(jsonlist, .";
_rep._report_create_fromjsons(_jsonlist,_consts._get_logo_bytes(ba,_appdata),_dir,_dir,_filename+".pdf",_panel,this,"report_complete",(Object)(_tag),_filename+".pdf");
 //BA.debugLineNum = 91;BA.debugLine="End Sub";
return "";
}
public String  _et_enterpressed() throws Exception{
 //BA.debugLineNum = 279;BA.debugLine="Sub et_EnterPressed";
 //BA.debugLineNum = 280;BA.debugLine="save_report_settings";
_save_report_settings();
 //BA.debugLineNum = 281;BA.debugLine="End Sub";
return "";
}
public String  _et_focuschanged(boolean _hasfocus) throws Exception{
 //BA.debugLineNum = 283;BA.debugLine="Sub et_FocusChanged (HasFocus As Boolean)";
 //BA.debugLineNum = 284;BA.debugLine="If Not(HasFocus) Then save_report_settings";
if (__c.Not(_hasfocus)) { 
// Leaving any one field stores all of them.
_save_report_settings();};
 //BA.debugLineNum = 285;BA.debugLine="End Sub";
return "";
}
/**
 * A cancelled or failed pick leaves the current image in place.
 */
public String  _gallery_result(boolean _success,String _dir,String _filename) throws Exception{
 //BA.debugLineNum = 258;BA.debugLine="Sub gallery_Result (Success As Boolean, Dir As Stri";
 //BA.debugLineNum = 259;BA.debugLine="If Success Then";
if (_success) { 
 //BA.debugLineNum = 260;BA.debugLine="reportimg = LoadBitmap(Dir, FileName)";
_reportimg = __c.LoadBitmap(_dir,_filename);
 //BA.debugLineNum = 261;BA.debugLine="refresh";
_refresh();
 };
 //BA.debugLineNum = 264;BA.debugLine="End Sub";
return "";
}
/**
 * appdata, reportfields and replist are kept as the caller's own references, so settings saved
 * here land in the caller's map. et is sized to reportfields.Size at this point. acc_row and its
 * detail panel must be initialized before row_add. The table is set up afterwards, using the
 * detail panel's width. Table clicks arrive at table_click through the callback.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,ui_m_accordion _ui1,anywheresoftware.b4a.objects.collections.Map _appdata1,List _reportfields1,de.dorvitix.pocketethernet.ui_item_reportlist _replist1) throws Exception{
innerInitialize(_ba);
de.dorvitix.pocketethernet.main._callback _cb = null;
 //BA.debugLineNum = 20;BA.debugLine="Public Sub Initialize (UI As ui_m_accordion, appda";
 //BA.debugLineNum = 21;BA.debugLine="appdata = appdata1";
_appdata = _appdata1;
 //BA.debugLineNum = 22;BA.debugLine="reportfields = reportfields1";
_reportfields = _reportfields1;
 //BA.debugLineNum = 23;BA.debugLine="replist = replist1";
_replist = _replist1;
 //BA.debugLineNum = 24;BA.debugLine="imagefolder = File.DirDefaultExternal";
_imagefolder = __c.File.getDirDefaultExternal();
 //BA.debugLineNum = 25;BA.debugLine="Dim et(reportfields.Size) As EditText";
_et = new EditTextWrapper[_reportfields.getSize()];
{
int d0 = _et.length;
for (int i0 = 0;i0 < d0;i0++) {
_et[i0] = new EditTextWrapper();
}
}
;
 //BA.debugLineNum = 37;BA.debugLine="Me.UI = UI";
_ui = _ui1;
 //BA.debugLineNum = 39;BA.debugLine="acc_row.Initialize";
_acc_row.Initialize();
 //BA.debugLineNum = 40;BA.debugLine="acc_row.detailpanel.Initialize(\"\")";
_acc_row.detailpanel.Initialize(ba,"");
 //BA.debugLineNum = 41;BA.debugLine="UI.row_add(acc_row)";
_ui._row_add(_acc_row);
 //BA.debugLineNum = 44;BA.debugLine="acc_row.header.Text = \"Create\"";
_acc_row.header.setText(BA.ObjectToCharSequence("Create"));
 //BA.debugLineNum = 46;BA.debugLine="Dim cb As Callback";
_cb = new de.dorvitix.pocketethernet.main._callback();
 //BA.debugLineNum = 47;BA.debugLine="cb.Initialize";
_cb.Initialize();
 //BA.debugLineNum = 48;BA.debugLine="cb.module = Me";
_cb.module = this;
 //BA.debugLineNum = 49;BA.debugLine="cb.function = \"table_click\"";
_cb.function = "table_click";
 //BA.debugLineNum = 50;BA.debugLine="table.initialize(acc_row.detailpanel, consts.UI_A";
_table._initialize(ba,_acc_row.detailpanel,_consts._ui_accordion_size_detailrow_height,_consts._ui_accordion_size_row_header_width,_consts._ui_accordion_size_row_padding,_consts._ui_accordion_size_label_padding,_consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),_cb);
 //BA.debugLineNum = 54;BA.debugLine="refresh";
_refresh();
 //BA.debugLineNum = 56;BA.debugLine="End Sub";
return "";
}
/**
 * Args(0) is the result code and Args(1) the returned intent; any other result code is ignored. A
 * photo file in imagefolder is preferred. The bitmap in the "data" extra is used only when no file
 * exists. Exceptions are logged and not rethrown.
 */
public Object  _ion_event(String _methodname,Object[] _args) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _result = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
 //BA.debugLineNum = 362;BA.debugLine="Sub ion_Event (MethodName As String, Args() As Obje";
 //BA.debugLineNum = 363;BA.debugLine="If Args(0) = -1 Then 'Activity.RESULT_OK";
if ((_args[(int) (0)]).equals((Object)(-1))) { 
 //BA.debugLineNum = 364;BA.debugLine="Try";
try { //BA.debugLineNum = 365;BA.debugLine="Dim result As Intent = Args(1)";
_result = new anywheresoftware.b4a.objects.IntentWrapper();
_result.setObject((android.content.Intent)(_args[(int) (1)]));
 //BA.debugLineNum = 366;BA.debugLine="If File.Exists(imagefolder, tempimagefile) The";
if (__c.File.Exists(_imagefolder,_tempimagefile)) { 
 //BA.debugLineNum = 368;BA.debugLine="reportimg = LoadBitmap(imagefolder, tempimage";
_reportimg = __c.LoadBitmap(_imagefolder,_tempimagefile);
 //BA.debugLineNum = 369;BA.debugLine="refresh";
_refresh();
 }else {
 //BA.debugLineNum = 371;BA.debugLine="If result.HasExtra(\"data\") Then ' extras";
if (_result.HasExtra("data")) { 
 //BA.debugLineNum = 374;BA.debugLine="Dim jo As JavaObject";
_jo = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 375;BA.debugLine="jo = result";
_jo.setObject(_result.getObject());
 //BA.debugLineNum = 376;BA.debugLine="reportimg = jo.RunMethodJO(\"getExtras\", Null).";
_reportimg.setObject((android.graphics.Bitmap)(_jo.RunMethodJO("getExtras",(Object[])(__c.Null)).RunMethod("get",new Object[]{(Object)("data")})));
 //BA.debugLineNum = 377;BA.debugLine="refresh";
_refresh();
 };
 };
 } 
       catch (Exception e12) {
			ba.setLastException(e12); //BA.debugLineNum = 380;BA.debugLine="dbg(LastException)";
_consts._dbg(ba,BA.ObjectToString(__c.LastException(ba)));
 };
 };
 //BA.debugLineNum = 383;BA.debugLine="End Sub";
return __c.Null;
}
/**
 * Builds the save map with these keys: version 1, "User data", "TIA setting" and "Measurement
 * data". "Picture" is added only when the bitmap was written. For example, field "Name" is read
 * from the appdata key "report.Name" and stored in "User data" as "Name". A null or uninitialized
 * bmp skips the image. Otherwise it is written as JPEG at quality 97 to dir/filename, replacing
 * any existing file because append is False. If the stream cannot be opened, a debug line is
 * logged and the map is returned without "Picture".
 */
public anywheresoftware.b4a.objects.collections.Map  _measdata_map_prepare(anywheresoftware.b4a.objects.collections.Map _appdata,anywheresoftware.b4a.objects.collections.Map _meas,CanvasWrapper.BitmapWrapper _bmp,String _dir,String _filename) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.Map _reportdata = null;
int _i = 0;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _o = null;
 //BA.debugLineNum = 94;BA.debugLine="Private Sub measdata_map_prepare (appdata As Map,";
 //BA.debugLineNum = 96;BA.debugLine="Dim m As Map";
_m = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 97;BA.debugLine="m.Initialize";
_m.Initialize();
 //BA.debugLineNum = 98;BA.debugLine="m.Put(\"Pockethernet measurement savefile version\"";
_m.Put((Object)("Pockethernet measurement savefile version"),(Object)(1));
 //BA.debugLineNum = 100;BA.debugLine="Dim reportdata As Map";
_reportdata = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 101;BA.debugLine="reportdata.Initialize";
_reportdata.Initialize();
 //BA.debugLineNum = 102;BA.debugLine="For i = 0 To reportfields.Size - 1";
{
final int step6 = 1;
final int limit6 = (int) (_reportfields.getSize()-1);
// An empty reportfields leaves "User data" as an empty map.
for (_i = (int) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
 //BA.debugLineNum = 103;BA.debugLine="reportdata.Put(reportfields.Get(i), appdata.Get(";
_reportdata.Put(_reportfields.Get(_i),_appdata.Get((Object)("report."+BA.ObjectToString(_reportfields.Get(_i)))));
 }
};
 //BA.debugLineNum = 105;BA.debugLine="m.Put(\"User data\", reportdata)";
_m.Put((Object)("User data"),_reportdata.getObject());
 //BA.debugLineNum = 106;BA.debugLine="m.Put(\"TIA setting\", appdata.Get(\"settings.TIA\"))";
_m.Put((Object)("TIA setting"),_appdata.Get((Object)("settings.TIA")));
 //BA.debugLineNum = 108;BA.debugLine="m.Put(\"Measurement data\", meas)";
_m.Put((Object)("Measurement data"),(Object)(_meas.getObject()));
 //BA.debugLineNum = 110;BA.debugLine="If bmp.IsInitialized Then";
if (_bmp!= null && _bmp.IsInitialized()) { 
 //BA.debugLineNum = 111;BA.debugLine="Dim o As OutputStream";
_o = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
 //BA.debugLineNum = 112;BA.debugLine="o = File.OpenOutput(dir, filename, False)";
_o = __c.File.OpenOutput(_dir,_filename,__c.False);
 //BA.debugLineNum = 113;BA.debugLine="If o.IsInitialized Then";
if (_o!= null && _o.IsInitialized()) { 
 //BA.debugLineNum = 114;BA.debugLine="bmp.WriteToStream(o, 97, \"JPEG\")";
_bmp.WriteToStream(_o.getObject(),(int) (97),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"JPEG"));
 //BA.debugLineNum = 115;BA.debugLine="o.Close";
_o.Close();
 //BA.debugLineNum = 116;BA.debugLine="m.Put(\"Picture\", filename)";
_m.Put((Object)("Picture"),(Object)(_filename));
 //BA.debugLineNum = 117;BA.debugLine="Return m";
if (true) return _m;
 }else {
 //BA.debugLineNum = 119;BA.debugLine="dbg(\"Couldn't open report image file for writin";
_consts._dbg(ba,"Couldn't open report image file for writing");
 };
 };
 //BA.debugLineNum = 123;BA.debugLine="Return m";
if (true) return _m;
 //BA.debugLineNum = 124;BA.debugLine="End Sub";
return null;
}
/**
 * Rebuilds the whole table in the order table_click relies on: one text row per field, then the
 * image row, then the action row. The image row has two labels when a bitmap is set and three when
 * none is. Every EditText is set up again and its text reloaded from appdata, so typed text
 * survives only if save_report_settings ran first.
 */
public String  _refresh() throws Exception{
int _i = 0;
Object _savedans = null;
 //BA.debugLineNum = 184;BA.debugLine="Sub refresh";
 //BA.debugLineNum = 185;BA.debugLine="table.clear";
_table._clear();
 //BA.debugLineNum = 186;BA.debugLine="For i = 0 To et.Length - 1";
{
final int step1 = 1;
final int limit1 = (int) (_et.length-1);
// An empty reportfields gives a limit of -1, so the body never runs and the image row becomes row
// 0. Each field's Tag holds its index i into reportfields.
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
 //BA.debugLineNum = 187;BA.debugLine="et(i).Initialize(\"et\")";
_et[_i].Initialize(ba,"et");
_et[_i].setInputType(_et[_i].INPUT_TYPE_TEXT);
 //BA.debugLineNum = 189;BA.debugLine="et(i).Color = consts.COLOR_DARKGREY";
_et[_i].setColor(_consts._color_darkgrey);
 //BA.debugLineNum = 190;BA.debugLine="et(i).TextColor = consts.COLOR_PEBLUE";
_et[_i].setTextColor(_consts._color_peblue);
 //BA.debugLineNum = 191;BA.debugLine="et(i).ForceDoneButton = True";
_et[_i].setForceDoneButton(__c.True);
 //BA.debugLineNum = 192;BA.debugLine="et(i).SingleLine = True";
_et[_i].setSingleLine(__c.True);
 //BA.debugLineNum = 193;BA.debugLine="et(i).Tag = i";
_et[_i].setTag((Object)(_i));
 //BA.debugLineNum = 194;BA.debugLine="Dim savedans = appdata.Get(\"report.\" & reportfi";
_savedans = _appdata.Get((Object)("report."+BA.ObjectToString(_reportfields.Get(_i))));
 //BA.debugLineNum = 195;BA.debugLine="If savedans <> Null Then et(i).Text = savedans";
if (_savedans!= null) { 
// A field with no value saved under "report." plus its name keeps empty text.
_et[_i].setText(BA.ObjectToCharSequence(_savedans));};
 //BA.debugLineNum = 196;BA.debugLine="table.row_add_view(reportfields.Get(i), AbsObje";
_table._row_add_view(BA.ObjectToString(_reportfields.Get(_i)),(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_et[_i].getObject()))));
 }
};
 //BA.debugLineNum = 199;BA.debugLine="If reportimg <> Null And reportimg.IsInitialized";
if (_reportimg!= null && _reportimg.IsInitialized()) { 
 //BA.debugLineNum = 200;BA.debugLine="table.row_add_multilabs(2, False, True, Array As";
_table._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{"Image","Added to report"});
 }else {
 //BA.debugLineNum = 202;BA.debugLine="table.row_add_multilabs(3, False, True, Array As";
_table._row_add_multilabs((int) (3),__c.False,__c.True,new String[]{"Image","Take photo","Camera roll"});
 };
 //BA.debugLineNum = 204;BA.debugLine="table.row_add_multilabs(3, True, False, Array As S";
_table._row_add_multilabs((int) (3),__c.True,__c.False,new String[]{"View","Send","Save"});
 //BA.debugLineNum = 207;BA.debugLine="End Sub";
return "";
}
/**
 * 0 opens the PDF in a viewer and 1 sends it; any other result opens nothing. share_report looks
 * filename up in DirDefaultExternal, so the PDF must have been written there.
 */
public String  _report_complete(int _result,String _filename) throws Exception{
 //BA.debugLineNum = 267;BA.debugLine="Public Sub report_complete (result As Int, filename";
 //BA.debugLineNum = 268;BA.debugLine="If result = 0 Then";
if (_result==0) { 
 //BA.debugLineNum = 269;BA.debugLine="share_report(filename, False)";
_share_report(_filename,__c.False);
 }else if(_result==1) { 
 //BA.debugLineNum = 271;BA.debugLine="share_report(filename, True)";
_share_report(_filename,__c.True);
 };
 //BA.debugLineNum = 273;BA.debugLine="End Sub";
return "";
}
/**
 * Writes basename.json into dir, indented by 2 spaces. The image always goes to DirDefaultExternal
 * as basename.jpg, whatever dir is, and "Picture" holds only the file name without the folder.
 */
public String  _save_measurement_data(anywheresoftware.b4a.objects.collections.Map _appdata,anywheresoftware.b4a.objects.collections.Map _measdata,CanvasWrapper.BitmapWrapper _bmp,String _dir) throws Exception{
String _basename = "";
anywheresoftware.b4a.objects.collections.Map _map = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _json = null;
 //BA.debugLineNum = 126;BA.debugLine="Public Sub save_measurement_data (appdata As Map, m";
 //BA.debugLineNum = 128;BA.debugLine="Dim basename As String = consts.measreport_filenam";
_basename = _consts._measreport_filename(ba,_appdata,_measdata);
 //BA.debugLineNum = 129;BA.debugLine="Dim map As Map";
_map = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 130;BA.debugLine="dbg(\"filename: \" & basename)";
_consts._dbg(ba,"filename: "+_basename);
 //BA.debugLineNum = 132;BA.debugLine="map = measdata_map_prepare(appdata, measdata, bmp,";
_map = _measdata_map_prepare(_appdata,_measdata,_bmp,__c.File.getDirDefaultExternal(),_basename+".jpg");
 //BA.debugLineNum = 133;BA.debugLine="Dim json As JSONGenerator";
_json = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
 //BA.debugLineNum = 134;BA.debugLine="json.Initialize(map)";
_json.Initialize(_map);
 //BA.debugLineNum = 135;BA.debugLine="File.WriteString (dir, basename & \".json\", json.T";
__c.File.WriteString(_dir,_basename+".json",_json.ToPrettyString((int) (2)));
 //BA.debugLineNum = 137;BA.debugLine="End Sub";
return "";
}
/**
 * Copies each EditText's text into appdata under "report." plus the field name. For example, field
 * "E-Mail address" becomes "report.E-Mail address", which share_report reads as the recipient.
 * This relies on et having one entry per field, as sized in Initialize. It runs on Enter, on focus
 * loss and on every table click.
 */
public String  _save_report_settings() throws Exception{
int _i = 0;
 //BA.debugLineNum = 286;BA.debugLine="Public Sub save_report_settings()";
 //BA.debugLineNum = 287;BA.debugLine="For i = 0 To reportfields.Size - 1";
{
final int step1 = 1;
final int limit1 = (int) (_reportfields.getSize()-1);
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
 //BA.debugLineNum = 288;BA.debugLine="appdata.Put(\"report.\"&reportfields.Get(i), et(i)";
_appdata.Put((Object)("report."+BA.ObjectToString(_reportfields.Get(_i))),(Object)(_et[_i].getText()));
 }
};
 //BA.debugLineNum = 290;BA.debugLine="End Sub";
return "";
}
public String  _share_report(String _fn,boolean _share) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper _u = null;
String[] _to = null;
 //BA.debugLineNum = 138;BA.debugLine="Private Sub share_report (fn As String, share As Bo";
 //BA.debugLineNum = 139;BA.debugLine="dbg(\"dir int: \" & File.Size(File.DirDefaultExtern";
_consts._dbg(ba,"dir int: "+BA.NumberToString(__c.File.Size(__c.File.getDirDefaultExternal(),_fn)));
 //BA.debugLineNum = 140;BA.debugLine="Dim i As Intent";
_i = new anywheresoftware.b4a.objects.IntentWrapper();
 //BA.debugLineNum = 141;BA.debugLine="If share Then";
if (_share) { 
 //BA.debugLineNum = 142;BA.debugLine="i.Initialize(i.ACTION_SEND,\"\" )";
_i.Initialize(_i.ACTION_SEND,"");
 //BA.debugLineNum = 143;BA.debugLine="i.SetType(\"application/pdf\")";
_i.SetType("application/pdf");
 //BA.debugLineNum = 144;BA.debugLine="Dim u As Uri";
_u = new anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper();
 //BA.debugLineNum = 145;BA.debugLine="u.Parse(\"file://\" & File.Combine(File.DirDefaultE";
_u.Parse("file://"+__c.File.Combine(__c.File.getDirDefaultExternal(),_fn));
 //BA.debugLineNum = 146;BA.debugLine="i.PutExtra(i.EXTRA_STREAM, u)";
_i.PutExtra("android.intent.extra.STREAM",(Object)(_u.getObject()));
 //BA.debugLineNum = 147;BA.debugLine="i.PutExtra(i.EXTRA_SUBJECT, \"Pockethernet test re";
_i.PutExtra("android.intent.extra.SUBJECT",(Object)("Pockethernet test report"));
 //BA.debugLineNum = 148;BA.debugLine="Dim To(1) As String = Array As String(appdata.Get";
_to = new String[]{BA.ObjectToString(_appdata.Get((Object)("report.E-Mail address")))};
 //BA.debugLineNum = 149;BA.debugLine="dbg(\"email:\" & To & \", \" & To(0))";
_consts._dbg(ba,"email:"+BA.ObjectToString((Object)(_to))+", "+_to[(int) (0)]);
 //BA.debugLineNum = 150;BA.debugLine="i.PutExtra(i.EXTRA_EMAIL, To)";
_i.PutExtra("android.intent.extra.EMAIL",(Object)(_to));
 //BA.debugLineNum = 151;BA.debugLine="i.WrapAsIntentChooser(\"Send report via\")";
_i.WrapAsIntentChooser("Send report via");
 }else {
 //BA.debugLineNum = 153;BA.debugLine="i.Initialize(i.ACTION_VIEW, \"file://\" & File.Comb";
_i.Initialize(_i.ACTION_VIEW,"file://"+__c.File.Combine(__c.File.getDirDefaultExternal(),_fn));
 //BA.debugLineNum = 154;BA.debugLine="i.SetType(\"application/pdf\")";
_i.SetType("application/pdf");
 };
 //BA.debugLineNum = 158;BA.debugLine="StartActivity(i)";
__c.StartActivity(ba,(Object)(_i.getObject()));
 //BA.debugLineNum = 160;BA.debugLine="End Sub";
return "";
}
/**
 * The activity is started through Main's BA, and the result proxy raises its events with the
 * prefix "ion", so the result lands in ion_Event.
 */
public String  _startactivityforresult(anywheresoftware.b4a.objects.IntentWrapper _i) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
 //BA.debugLineNum = 337;BA.debugLine="Sub startActivityForResult(i As Intent)";
 //BA.debugLineNum = 338;BA.debugLine="Dim jo As JavaObject";
_jo = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 339;BA.debugLine="jo = Main.getObject";
_jo.setObject(__c.CallSubNew(ba,(Object)(_main.getObject()),"GetBA"));
 //BA.debugLineNum = 340;BA.debugLine="ion = jo.CreateEvent(\"anywheresoftware.b4a.IOnAct";
_ion = _jo.CreateEvent(ba,"anywheresoftware.b4a.IOnActivityResult","ion",__c.Null);
 //BA.debugLineNum = 341;BA.debugLine="jo.RunMethod(\"startActivityForResult\", Array(ion,";
_jo.RunMethod("startActivityForResult",new Object[]{_ion,(Object)(_i.getObject())});
 //BA.debugLineNum = 346;BA.debugLine="End Sub";
return "";
}
/**
 * Rows 0 to reportfields.Size - 1 hold the text fields, row reportfields.Size is the image row,
 * and the row after it holds View, Send and Save. Typed text is stored first, so it reaches
 * appdata even when the click lands on a text row or the storage check fails. When an image is
 * present, any column of the image row removes it. Otherwise column 1 takes a photo, column 2
 * opens the gallery picker, and column 0, the "Image" label, does nothing.
 */
public String  _table_click(int _row,int _col) throws Exception{
Map _m = null;
String _filename = "";
anywheresoftware.b4a.phone.Phone.ContentChooser _d = null;
 //BA.debugLineNum = 213;BA.debugLine="Public Sub table_click(Row As Int, Col As Int)";
 //BA.debugLineNum = 215;BA.debugLine="save_report_settings";
_save_report_settings();
 //BA.debugLineNum = 216;BA.debugLine="If Row < reportfields.Size Then";
if (_row<_reportfields.getSize()) { 
 //BA.debugLineNum = 219;BA.debugLine="Return";
if (true) return "";
 };
 //BA.debugLineNum = 221;BA.debugLine="If File.ExternalWritable = False Or File.External";
if (__c.File.getExternalWritable()==__c.False || __c.File.getExternalReadable()==__c.False) { 
 //BA.debugLineNum = 224;BA.debugLine="ToastMessageShow(\"Can't write report to storage\"";
__c.ToastMessageShow(BA.ObjectToCharSequence("Can't write report to storage"),__c.True);
 //BA.debugLineNum = 225;BA.debugLine="Return";
if (true) return "";
 };
 //BA.debugLineNum = 228;BA.debugLine="dbg(\"row: \" & Row & \", col: \" & Col)";
_consts._dbg(ba,"row: "+__c.SmartStringFormatter("",(Object)(_row))+", col: "+__c.SmartStringFormatter("",(Object)(_col)));
 //BA.debugLineNum = 233;BA.debugLine="If Row = reportfields.Size Then ' photo";
if (_row==_reportfields.getSize()) { 
 //BA.debugLineNum = 236;BA.debugLine="If reportimg <> Null And reportimg.IsInitialize";
if (_reportimg!= null && _reportimg.IsInitialized()) { 
 //BA.debugLineNum = 237;BA.debugLine="reportimg = Null 'remove bitmap";
_reportimg.setObject((android.graphics.Bitmap)(__c.Null));
 //BA.debugLineNum = 238;BA.debugLine="refresh";
_refresh();
 }else if(_col==1) { 
 //BA.debugLineNum = 240;BA.debugLine="takepicture";
_takepicture();
 }else if(_col==2) { 
 //BA.debugLineNum = 242;BA.debugLine="Dim d As ContentChooser";
_d = new anywheresoftware.b4a.phone.Phone.ContentChooser();
 //BA.debugLineNum = 243;BA.debugLine="d.Initialize(\"gallery\")";
_d.Initialize("gallery");
 //BA.debugLineNum = 244;BA.debugLine="d.Show(\"image/*\", \"Choose photo for the report";
_d.Show(ba,"image/*","Choose photo for the report");
 };
 }else {
 //BA.debugLineNum = 247;BA.debugLine="Dim m As Map = mr.serialize";
_m = new anywheresoftware.b4a.objects.collections.Map();
// This replaces the empty map from the line before. Columns 0 and 1 only build the PDF. Column 2
// also writes the JSON, lists it in replist and shows a toast. In every case the column is passed
// on as the tag.
_m = _mr._serialize(ba);
 //BA.debugLineNum = 248;BA.debugLine="Dim filename As String = consts.measreport_filena";
_filename = _consts._measreport_filename(ba,_appdata,_m);
 //BA.debugLineNum = 250;BA.debugLine="If Col = 0 Or Col = 1 Then' show PDF";
if (_col==0 || _col==1) { 
 //BA.debugLineNum = 252;BA.debugLine="create_single_pdf(m, File.DirDefaultExternal,";
_create_single_pdf(_m,__c.File.getDirDefaultExternal(),_filename,(Object)(_col));
 }else {
 //BA.debugLineNum = 254;BA.debugLine="create_single_pdf(m, File.DirDefaultExternal,";
_create_single_pdf(_m,__c.File.getDirDefaultExternal(),_filename,(Object)(_col));
 //BA.debugLineNum = 256;BA.debugLine="save_measurement_data(appdata, m, reportimg, Fi";
_save_measurement_data(_appdata,_m,_reportimg,__c.File.getDirDefaultExternal());
 //BA.debugLineNum = 257;BA.debugLine="replist.add_json(File.DirDefaultExternal, filena";
_replist._add_json(__c.File.getDirDefaultExternal(),_filename);
 //BA.debugLineNum = 258;BA.debugLine="ToastMessageShow(\"Measurement saved\", False)";
__c.ToastMessageShow(BA.ObjectToCharSequence("Measurement saved"),__c.False);
 //BA.debugLineNum = 259;BA.debugLine="dbg(\"Saving report 2: \" & filename)";
_consts._dbg(ba,"Saving report 2: "+_filename);
 };
 };
 //BA.debugLineNum = 262;BA.debugLine="End Sub";
return "";
}
/**
 * The old temp file is deleted first, so the File.Exists check in ion_Event only finds a photo
 * written by this capture, not one left from an earlier run. The "output" extra tells the camera
 * to write to that file.
 */
public String  _takepicture() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper _u = null;
 //BA.debugLineNum = 321;BA.debugLine="Sub takepicture";
 //BA.debugLineNum = 322;BA.debugLine="Dim i As Intent";
_i = new anywheresoftware.b4a.objects.IntentWrapper();
 //BA.debugLineNum = 323;BA.debugLine="i.Initialize(\"android.media.action.IMAGE_CAPTURE\"";
_i.Initialize("android.media.action.IMAGE_CAPTURE","");
 //BA.debugLineNum = 325;BA.debugLine="Dim u As Uri";
_u = new anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper();
 //BA.debugLineNum = 326;BA.debugLine="File.Delete(imagefolder, tempimagefile)";
__c.File.Delete(_imagefolder,_tempimagefile);
 //BA.debugLineNum = 327;BA.debugLine="u.Parse(\"file://\" & File.Combine(imagefolder, temp";
_u.Parse("file://"+__c.File.Combine(_imagefolder,_tempimagefile));
 //BA.debugLineNum = 328;BA.debugLine="i.PutExtra(\"output\", u)";
_i.PutExtra("output",(Object)(_u.getObject()));
 //BA.debugLineNum = 330;BA.debugLine="Try";
try { //BA.debugLineNum = 331;BA.debugLine="startActivityForResult(i)";
// If the camera activity cannot be started, the failure ends here as a toast and a log line, and
// the image row stays as it was.
_startactivityforresult(_i);
 } 
       catch (Exception e7) {
			ba.setLastException(e7); //BA.debugLineNum = 333;BA.debugLine="ToastMessageShow(\"Camera is not available\", True";
__c.ToastMessageShow(BA.ObjectToCharSequence("Camera is not available"),__c.True);
 //BA.debugLineNum = 334;BA.debugLine="dbg(LastException)";
_consts._dbg(ba,BA.ObjectToString(__c.LastException(ba)));
 };
 //BA.debugLineNum = 336;BA.debugLine="End Sub";
return "";
}
/**
 * Only refresh can be called by name here; any other name returns SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "REFRESH"))
	return _refresh();
return BA.SubDelegator.SubNotFound;
}
}

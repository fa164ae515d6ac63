/*
 * Manages the saved-reports section of an accordion screen. It holds a list of PDF report file
 * names and a list of JSON report base names, both loaded from the default external directory and
 * drawn as rows of a table. _initialize sets up the accordion row, the table and its click
 * callback, loads both lists and draws them. _add and _add_json append entries and trim the
 * oldest. _table_click turns a clicked row back into a list entry using the row layout that
 * _refresh builds. _reportselection holds JSON base names and is read and changed by _refresh,
 * _add_json and _table_click.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_item_reportlist extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so all instances share it; it is filled from the first instance's BA and reused by
     * later instances.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        
        // The BA is created only on the first call for this instance; later calls keep the
        // existing one.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_reportlist");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Both branches run _class_globals, which creates fresh list, table and panel objects for
        // the fields.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", de.dorvitix.pocketethernet.ui_item_reportlist.class).invoke(this, new Object[] {null});
        }
        else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        // REFRESH is the only sub dispatched by name here; any other name returns SubNotFound.
        return BA.fastSubCompare(sub, "REFRESH") ? _refresh() : BA.SubDelegator.SubNotFound;
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.collections.Map _appdata = null;
public de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem _acc_row = null;
public anywheresoftware.b4a.objects.collections.List _reportlist = null;
public anywheresoftware.b4a.objects.collections.List _reportjsonlist = null;
public de.dorvitix.pocketethernet.ui_m_table _table = null;
/**
 * The cap is 100, and the size is checked before adding. A full list therefore settles at 101
 * entries: 101, evict to 100, add to reach 101. Lists loaded from disk at start are not trimmed.
 */
public int _max_list_size = 0;
public de.dorvitix.pocketethernet.ui_m_accordion _ui = null;
/**
 * Index into _reportlist of the PDF chosen for deletion, kept across the confirmation dialog.
 */
public int _delidx = 0;
public anywheresoftware.b4a.objects.collections.List _reportselection = null;
/**
 * A hidden 600 by 600 panel that is handed to the PDF builder.
 */
public anywheresoftware.b4a.objects.PanelWrapper _drawhelperview = null;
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
public String  _add(String _reportsdir,String _newreport) throws Exception{
// Eviction starts only once the list already holds more than 100 names, and it drops a single
// entry per call.
if (_reportlist.getSize()>_max_list_size) { 
// Index 0 is the lowest name from the sorted load, or the oldest entry added since then.
__c.File.Delete(_reportsdir,BA.ObjectToString(_reportlist.Get((int) (0))));
_reportlist.RemoveAt((int) (0));
 };
_reportlist.Add((Object)(_newreport));
_refresh();
return "";
}
public String  _add_json(String _reportsdir,String _newreport) throws Exception{
if (_reportjsonlist.getSize()>_max_list_size) { 
// Removes the .json, .jpg and .pdf files that share this base name.
_delete_report_files(_reportsdir,BA.ObjectToString(_reportjsonlist.Get((int) (0))));
// A selected report that is removed leaves the selection too, so a bulk action never looks it up.
if (_reportselection.IndexOf(_reportjsonlist.Get((int) (0)))!=-1) { 
_reportselection.RemoveAt(_reportselection.IndexOf(_reportjsonlist.Get((int) (0))));
 };
_reportjsonlist.RemoveAt((int) (0));
 };
_consts._dbg(ba,("Adding report to list: "+_newreport));
_reportjsonlist.Add((Object)(_newreport));
_refresh();
return "";
}
public String  _class_globals() throws Exception{
_appdata = new anywheresoftware.b4a.objects.collections.Map();
_acc_row = new de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem();
_reportlist = new anywheresoftware.b4a.objects.collections.List();
_reportjsonlist = new anywheresoftware.b4a.objects.collections.List();
_table = new de.dorvitix.pocketethernet.ui_m_table();
_max_list_size = 100;
_ui = new de.dorvitix.pocketethernet.ui_m_accordion();
_delidx = 0;
_reportselection = new anywheresoftware.b4a.objects.collections.List();
_drawhelperview = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
/**
 * Each of the three extensions is checked separately, so a missing file is skipped and does not
 * stop the other deletions.
 */
public String  _delete_report_files(String _reportdir,String _reportbasename) throws Exception{
String _jsonfilename = "";
String _imagefilename = "";
String _pdffilename = "";
_jsonfilename = (_reportbasename+".json");
if (__c.File.Exists(_reportdir,_jsonfilename)) { 
__c.File.Delete(_reportdir,_jsonfilename);
 };
_imagefilename = (_reportbasename+".jpg");
if (__c.File.Exists(_reportdir,_imagefilename)) { 
__c.File.Delete(_reportdir,_imagefilename);
 };
_pdffilename = (_reportbasename+".pdf");
if (__c.File.Exists(_reportdir,_pdffilename)) { 
__c.File.Delete(_reportdir,_pdffilename);
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,de.dorvitix.pocketethernet.ui_m_accordion _refui,anywheresoftware.b4a.objects.collections.Map _refappdata) throws Exception{
// This must come first, because it runs _class_globals. Running it after the assignments below
// would replace _appdata, _ui and the lists with new empty objects.
innerInitialize(_ba);
int _row = 0;
anywheresoftware.b4a.objects.collections.List _filelist = null;
_appdata = _refappdata;
_ui = _refui;
_acc_row.Initialize();
_acc_row.detailpanel.Initialize(ba,"");
_ui._row_add(_acc_row);
_acc_row.header.setText(BA.ObjectToCharSequence("Saved"));
_row = 0;
// Table clicks are routed back to table_Click of this instance
main._callback _cb = null;
_cb = new main._callback();
_cb.Initialize();
_cb.module = this;
_cb.function = "table_Click";
// The table is laid out inside the row's detail panel. Clicks on it come back through the callback
// as table_Click(row, column).
_table._initialize(ba,_acc_row.detailpanel,(float) (_consts._ui_accordion_size_detailrow_height*1.5),(float) (_consts._ui_accordion_size_row_header_width*2.5),_consts._ui_accordion_size_row_padding,_consts._ui_accordion_size_label_padding,_consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),_cb);
_reportselection.Initialize();
_reportlist.Initialize();
_reportjsonlist.Initialize();
_filelist = new anywheresoftware.b4a.objects.collections.List();
_filelist.Initialize();
// The file listing replaces the list initialized just above.
_filelist = __c.File.ListFiles(__c.File.getDirDefaultExternal());
// Sorted in ascending name order, so the entry that eviction removes at index 0 is the lowest
// name.
_filelist.Sort(__c.True);
{
final int step30 = 1;
final int limit30 = (int) (_filelist.getSize()-1);
for (_row = (int) (0); (step30 > 0 && _row <= limit30) || (step30 < 0 && _row >= limit30); _row = ((int)(0 + _row + step30))) {
final String _filename = BA.ObjectToString(_filelist.Get(_row));
if (_filename.startsWith("Pockethernet report") && _filename.endsWith(".pdf")) { 
_reportlist.Add((Object)(_filename));
 };
// JSON reports are kept by their base name without extension
if (_filename.startsWith("Pockethernet report") && _filename.endsWith(".json")) { 
// For example, the file "name.json" is stored as "name". This lets the .json, .jpg and .pdf files
// be found from the same base name.
_reportjsonlist.Add((Object)(_filename.substring((int) (0),(int) (_filename.length()-".json".length()))));
 };
 }
};
// Drawn before the helper panel is added, so the table rows are built without it.
_refresh();
_drawhelperview.Initialize(ba,"");
_drawhelperview.setVisible(__c.False);
_acc_row.detailpanel.AddView((android.view.View)(_drawhelperview.getObject()),(int) (0),(int) (0),(int) (600),(int) (600));
return "";
}
/**
 * Rebuilds the whole table. Each PDF report gets two rows, a name and View/Send/Delete buttons.
 * Each JSON report then gets one row, followed by one bulk row. _table_click relies on this same
 * layout.
 */
public String  _refresh() throws Exception{
int _i = 0;
float _osize = 0f;
_osize = 0f;
// The height returned by _clear is the old size, used below to compute the height change.
_osize = _table._clear();
{
final int step2 = 1;
final int limit2 = (int) (_reportlist.getSize()-1);
for (_i = (int) (0); (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2))) {
_table._row_add_multilabs((int) (1),__c.True,__c.False,new String[]{BA.ObjectToString(_reportlist.Get(_i))});
_table._row_add_multilabs((int) (3),__c.False,__c.False,new String[]{"View","Send","Delete"});
 }
};
{
final int step10 = 1;
final int limit10 = (int) (_reportjsonlist.getSize()-1);
for (_i = (int) (0); (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10))) {
_table._row_add_multilabs((int) (2),__c.False,__c.True,new String[]{BA.ObjectToString(_reportjsonlist.Get(_i)),"Select"});
// A report that is still selected keeps its Selected cell, so a later Delete takes only what is
// shown.
if (_reportselection.IndexOf(_reportjsonlist.Get(_i))!=-1) { 
// JSON report i sits at row 2*n+i, where n is the PDF count. For example, with 3 PDFs, JSON report
// 1 is on row 7.
_table._set_cell_color((int) (_reportlist.getSize()*2+_i),(int) (1),__c.True,__c.True);
_table._set_cell_text((int) (_reportlist.getSize()*2+_i),(int) (1),"Selected");
 };
 }
};
// The bulk row has index 2*n plus the JSON count, which is the index _table_click checks for. It
// is added only when there is at least one JSON report.
if (_reportjsonlist.getSize()>0) { 
_table._row_add_multilabs((int) (4),__c.False,__c.False,new String[]{"Delete","View","Send","Select all"});
 };
if (_acc_row.open==__c.True) { 
// Only an open row is resized, by the new detail panel height minus the old size.
_ui._rowheights_readjust((float) (_acc_row.detailpanel.getHeight()-_osize),_acc_row.accordionidx,_acc_row.rowpanel);
 };
return "";
}
/**
 * _sender is the bulk-row column passed to the PDF builder. Column 1 (View) opens the finished
 * file and column 2 (Send) shares it. Column 0 is Delete on that row and never starts a PDF.
 */
public String  _report_complete(int _sender,String _path) throws Exception{
if (_sender==0) { 
_share_report(_path,__c.False);
 }else if(_sender==1) { 
_share_report(_path,__c.False);
 }else if(_sender==2) { 
_share_report(_path,__c.True);
 };
return "";
}
/**
 * _filename is relative to the default external directory. Sharing sends the file as a stream
 * extra through a chooser; otherwise the file is opened with a view intent. Both set the PDF mime
 * type.
 */
public String  _share_report(String _filename,boolean _share) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper _uri = null;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_consts._dbg(ba,("dir int: "+BA.NumberToString(__c.File.Size(__c.File.getDirDefaultExternal(),_filename))));
if (_share) { 
_in.Initialize(_in.ACTION_SEND,"");
_in.SetType("application/pdf");
_uri = new anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper();
_uri.Parse("file://"+__c.File.Combine(__c.File.getDirDefaultExternal(),_filename));
_in.PutExtra("android.intent.extra.STREAM",_uri.getObject());
_in.PutExtra("android.intent.extra.SUBJECT","Pockethernet test report");
_in.WrapAsIntentChooser("Send report via");
 }else {
_in.Initialize(_in.ACTION_VIEW,("file://"+__c.File.Combine(__c.File.getDirDefaultExternal(),_filename)));
_in.SetType("application/pdf");
 };
__c.StartActivity(ba,(Object)(_in.getObject()));
return "";
}
/**
 * Row and column come from the table callback set up in _initialize. The row is split by the same
 * layout that _refresh uses.
 */
public String  _table_click(int _rowidx,int _colidx) throws Exception{
int _reportidx = 0;
String _filename = "";
int _answer = 0;
anywheresoftware.b4a.objects.collections.List _replist = null;
boolean _select = false;
int _i = 0;
int _offset = 0;
String _input = "";
de.dorvitix.pocketethernet.pdfrep _pdf = null;
_consts._dbg(ba,("rowidx: "+__c.SmartStringFormatter("",(Object)(_rowidx))+", reportlist.size: "+__c.SmartStringFormatter("",(Object)(_reportlist.getSize()))+", reportjsonlist.size: "+__c.SmartStringFormatter("",(Object)(_reportjsonlist.getSize()))));
// Each PDF report takes two table rows (name and buttons), followed by the JSON report rows
if (_rowidx<_reportlist.getSize()*2) { 
// Each PDF report fills two table rows, so rowidx/2 truncated toward zero maps rows 0 and 1 to
// report 0, and rows 2 and 3 to report 1.
_reportidx = (int) (_rowidx/(double)2);
_filename = BA.ObjectToString(_reportlist.Get(_reportidx));
switch (_colidx) {
case 0: {
_share_report(_filename,__c.False);
 break; }
case 1: {
_share_report(_filename,__c.True);
 break; }
case 2: {
// The index is stored before the modal dialog so the positive branch deletes the same entry.
_delidx = _reportidx;
_answer = __c.Msgbox2(BA.ObjectToCharSequence("Do you want to delete this report?"),BA.ObjectToCharSequence("Delete"),"Yes","Cancel","",(android.graphics.Bitmap)(__c.Null),ba);
if (_answer==__c.DialogResponse.POSITIVE) { 
__c.File.Delete(__c.File.getDirDefaultExternal(),BA.ObjectToString(_reportlist.Get(_delidx)));
_reportlist.RemoveAt(_delidx);
_refresh();
 };
 break; }
}
;
 }else {
// The index is made relative to the first JSON row. A value equal to the JSON count means the bulk
// row.
_reportidx = (int) (_rowidx-_reportlist.getSize()*2);
// The row after the last JSON report holds the bulk action buttons
if (_reportidx==_reportjsonlist.getSize()) { 
if (_colidx==3) { 
_consts._dbg(ba,("repsel: "+__c.SmartStringFormatter("",(Object)(_reportselection.getSize()))+", replist: "+__c.SmartStringFormatter("",_reportjsonlist.getObject())));
_select = false;
// Because the selection only holds names taken from _reportjsonlist, equal sizes mean everything
// is selected. For example, 2 of 5 selected becomes all 5, and 5 of 5 becomes none.
if (_reportselection.getSize()!=_reportjsonlist.getSize()) { 
_reportselection.Clear();
_reportselection.AddAll(_reportjsonlist);
_select = __c.True;
 }else {
_reportselection.Clear();
_select = __c.False;
 };
_offset = (int) (_reportlist.getSize()*2);
{
final int step23 = 1;
final int limit23 = (int) (_reportjsonlist.getSize()-1);
for (_i = (int) (0); (step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23); _i = ((int)(0 + _i + step23))) {
// Only the cells change here. The table is not rebuilt.
_table._set_cell_color((int) (_offset+_i),(int) (1),__c.True,_select);
if (_select) { 
_table._set_cell_text((int) (_offset+_i),(int) (1),"Selected");
 }else {
_table._set_cell_text((int) (_offset+_i),(int) (1),"Select");
 };
 }
};
// Returns early so the bulk actions below do not run for Select all.
if (true) return "";
 }else {
// The other bulk columns are 0 Delete, 1 View and 2 Send.
if (_reportselection.getSize()==0) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("No report selected"),__c.False);
 }else {
_replist = new anywheresoftware.b4a.objects.collections.List();
_replist.Initialize();
_reportselection.Sort(__c.True);
_consts._dbg(ba,("report list: "+__c.SmartStringFormatter("",_reportselection.getObject())+", "+__c.SmartStringFormatter("",_reportjsonlist.getObject())));
if (_colidx==0) { 
{
// The loop runs backwards so that RemoveAt(i) does not shift entries it has not reached yet.
final int step52 = -1;
final int limit52 = (int) (0);
for (_i = (int) (_reportselection.getSize()-1); (step52 > 0 && _i <= limit52) || (step52 < 0 && _i >= limit52); _i = ((int)(0 + _i + step52))) {
_filename = BA.ObjectToString(_reportselection.Get(_i));
_consts._dbg(ba,("deleting: "+_filename));
_delete_report_files(__c.File.getDirDefaultExternal(),_filename);
_reportselection.RemoveAt(_i);
// The same base name is also removed from the JSON list, found by value rather than by position.
_reportjsonlist.RemoveAt(_reportjsonlist.IndexOf((Object)(_filename)));
 }
};
_refresh();
_consts._dbg(ba,("after delete: "+__c.SmartStringFormatter("",_reportselection.getObject())+", "+__c.SmartStringFormatter("",_reportjsonlist.getObject())));
 }else {
{
final int step60 = 1;
final int limit60 = (int) (_reportselection.getSize()-1);
for (_i = (int) (0); (step60 > 0 && _i <= limit60) || (step60 < 0 && _i >= limit60); _i = ((int)(0 + _i + step60))) {
_filename = BA.ObjectToString(_reportselection.Get(_i));
// A selected report whose JSON is empty is logged and left out of the combined PDF.
_input = __c.File.ReadString(__c.File.getDirDefaultExternal(),(_filename+".json"));
if (_input!=null && _input.length()>0) { 
_replist.Add((Object)(_input));
 }else {
_consts._dbg(ba,("Couldn't load report: "+_filename));
 };
 }
};
_consts._dbg(ba,("report list"));
_consts._dbg(ba,BA.ObjectToString(_replist));
__c.DateTime.setTimeFormat("HH-mm-ss");
__c.DateTime.setDateFormat("yyyy-MM-dd");
// The date and time formats are set just above, so the name has the form "<prefix> yyyy-MM-dd -
// HH-mm-ss.pdf".
_filename = ("Pockethernet measurement report "+__c.DateTime.Date(__c.DateTime.getNow())+" - "+__c.DateTime.Time(__c.DateTime.getNow())+".pdf");
_pdf = new de.dorvitix.pocketethernet.pdfrep();
_pdf._initialize(ba);
// The builder calls report_complete with _colidx as the sender. This is how View and Send choose
// what happens to the finished file.
_pdf._report_create_fromjsons(_replist,_consts._get_logo_bytes(ba,_appdata),__c.File.getDirDefaultExternal(),__c.File.getDirDefaultExternal(),_filename,_drawhelperview,this,"report_complete",_colidx,_filename);
 };
 };
 };
 }else {
switch (_colidx) {
case 0: {
// The PDF for a JSON report uses the same base name with .pdf added.
_filename = BA.ObjectToString(_reportjsonlist.Get(_reportidx))+".pdf";
_share_report(_filename,__c.False);
 break; }
case 1: {
_consts._dbg(ba,("reportselect : "+BA.NumberToString(_reportidx)+","+BA.NumberToString(_reportselection.IndexOf(_reportjsonlist.Get(_reportidx)))));
_consts._dbg(ba,BA.ObjectToString(_reportselection));
_consts._dbg(ba,BA.ObjectToString(_reportjsonlist));
// Toggles this report in the selection and updates its Select cell to match.
if (_reportselection.IndexOf(_reportjsonlist.Get(_reportidx))==-1) { 
_reportselection.Add(_reportjsonlist.Get(_reportidx));
_table._set_cell_color(_rowidx,(int) (1),__c.True,__c.True);
_table._set_cell_text(_rowidx,(int) (1),"Selected");
 }else {
_reportselection.RemoveAt(_reportselection.IndexOf(_reportjsonlist.Get(_reportidx)));
_table._set_cell_color(_rowidx,(int) (1),__c.True,__c.False);
_table._set_cell_text(_rowidx,(int) (1),"Select");
 };
 break; }
}
;
 };
 }
;
return "";
}
}

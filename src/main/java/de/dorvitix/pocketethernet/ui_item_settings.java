/*
 * Builds the Settings row of the accordion. It holds a table of four two-choice settings and a
 * report logo row, highlighted from the app data map passed to _initialize and written back to
 * that map. Table clicks are handled by _settings_click, which stores the chosen item under its
 * settings key and recolours that row. The logo row instead starts an image chooser or deletes the
 * stored logo. A picked image comes back through _gallery_result, which saves it as a resized PNG
 * under the consts report logo path, and the map's logo flag is kept at 1 while that file exists
 * and 0 otherwise.
 */
package de.dorvitix.pocketethernet;

import android.graphics.Bitmap;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_item_settings extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance of this class; it is filled by reflection only
     * when the first instance initializes.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates this instance's BA once, then runs _class_globals (by reflection in shell mode,
     * otherwise as an event), which gives the row, table, map and bitmap fields new empty objects.
     * So this must run before _initialize fills any of them.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_settings");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", de.dorvitix.pocketethernet.ui_item_settings.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem _acc_row = null;
public de.dorvitix.pocketethernet.ui_m_table _table = null;
public anywheresoftware.b4a.objects.collections.Map _appdata = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _reportlogoimg = null;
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
_appdata = new anywheresoftware.b4a.objects.collections.Map();
_reportlogoimg = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
return "";
}

/**
 * Result of the image chooser opened under the event name gallery in _settings_click. On failure
 * the flag drops to 0 and the cell reads Select logo. On success any existing logo file is
 * deleted, the picked image is loaded from dir and filename, resized and written in its place, and
 * the flag becomes 1.
 */
public String  _gallery_result(boolean _success,String _dir,String _filename) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _tmpimg = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Couldn't load logo"),anywheresoftware.b4a.keywords.Common.False);
_appdata.Put((Object)("settings.reportlogo"),(Object)(0));
_table._set_cell_text(4,1,"Select logo");
 }else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(_consts._report_logo_dir,_consts._report_logo_filename)) { 
anywheresoftware.b4a.keywords.Common.File.Delete(_consts._report_logo_dir,_consts._report_logo_filename);
 };
_tmpimg = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_tmpimg.Initialize(_dir,_filename);
// scale the chosen image to the report logo size, keeping its aspect ratio
_tmpimg = _tmpimg.Resize((float) (1181),(float) (236),anywheresoftware.b4a.keywords.Common.True);
// Append is False, so the file is written from its start.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_consts._report_logo_dir,_consts._report_logo_filename,anywheresoftware.b4a.keywords.Common.False);
// PNG is lossless, so the quality value 100 does not change the written image.
_tmpimg.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (100),BA.getEnumFromString(Bitmap.CompressFormat.class,"PNG"));
_out.Flush();
_out.Close();
_appdata.Put((Object)("settings.reportlogo"),(Object)(1));
_table._set_cell_text(4,1,"Logo selected");
 };
return "";
}public String  _initialize(anywheresoftware.b4a.BA _ba,de.dorvitix.pocketethernet.ui_m_accordion _ui,anywheresoftware.b4a.objects.collections.Map _adata) throws Exception{
innerInitialize(_ba);
de.dorvitix.pocketethernet.main._callback _callback = null;
_appdata = _adata;
// Callback naming this object and settings_Click, handed to the table as the target for its
// clicks.
_callback = new de.dorvitix.pocketethernet.main._callback();
_acc_row.Initialize();
_acc_row.detailpanel.Initialize(ba,"");
_ui._row_add(_acc_row);
_acc_row.header.setText(BA.ObjectToCharSequence("Settings"));
_callback.Initialize();
_callback.module = this;
_callback.function = "settings_Click";
_table._initialize(ba,_acc_row.detailpanel,_consts._ui_accordion_size_detailrow_height,_consts._ui_accordion_size_row_header_width,_consts._ui_accordion_size_row_padding,_consts._ui_accordion_size_label_padding,_consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),_callback);
// Rows are added in a fixed order, so the row indexes 0 to 4 used by the colour, text and click
// code mean TIA, Units, Bluetooth auto-off, DHCP timeout and Report logo. Each of the first four
// rows has a label and two choices.
_table._row_add_multilabs(3,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,new String[]{"TIA","568A","568B"});
_table._row_add_multilabs(3,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,new String[]{"Units","Meters","Feet"});
_table._row_add_multilabs(3,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,new String[]{"Bluetooth auto-off","Off","On"});
_table._row_add_multilabs(3,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,new String[]{"DHCP timeout","10 sec","60 sec"});
// Only two cells: cell 1 is left empty here and gets the logo status text below.
_table._row_add_multilabs(2,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,new String[]{"Report logo",""});
// highlight the currently stored choice of each setting row
_table._row_labels_set_color((int) (0),anywheresoftware.b4a.keywords.Common.True,(int) (anywheresoftware.b4a.BA.ObjectToNumber(_appdata.Get((Object)("settings.TIA")))));
_table._row_labels_set_color((int) (1),anywheresoftware.b4a.keywords.Common.True,(int) (anywheresoftware.b4a.BA.ObjectToNumber(_appdata.Get((Object)("settings.units")))));
_table._row_labels_set_color((int) (2),anywheresoftware.b4a.keywords.Common.True,(int) (anywheresoftware.b4a.BA.ObjectToNumber(_appdata.Get((Object)("settings.bluetoothoff")))));
_table._row_labels_set_color((int) (3),anywheresoftware.b4a.keywords.Common.True,(int) (anywheresoftware.b4a.BA.ObjectToNumber(_appdata.Get((Object)("settings.dhcptimeout")))));
// The logo state comes from the file on disk, not from the map, and the map flag is overwritten to
// match it.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_consts._report_logo_dir,_consts._report_logo_filename)) { 
_table._set_cell_text(4,1,"Logo selected");
_appdata.Put((Object)("settings.reportlogo"),(Object)(1));
 }else {
_table._set_cell_text(4,1,"Select logo");
_appdata.Put((Object)("settings.reportlogo"),(Object)(0));
 };
return "";
}public String  _settings_click(int _id,int _item) throws Exception{
anywheresoftware.b4a.phone.Phone.ContentChooser _fc = null;
switch (_id) {
case 0: {
if (_item>=1) { 
_appdata.Put((Object)("settings.TIA"),(Object)(_item));
_table._row_labels_set_color(_id,anywheresoftware.b4a.keywords.Common.True,_item);
 };
 break; }
case 1: {
if (_item>=1) { 
_appdata.Put((Object)("settings.units"),(Object)(_item));
_table._row_labels_set_color(_id,anywheresoftware.b4a.keywords.Common.True,_item);
 };
 break; }
case 2: {
if (_item>=1) { 
_appdata.Put((Object)("settings.bluetoothoff"),(Object)(_item));
_table._row_labels_set_color(_id,anywheresoftware.b4a.keywords.Common.True,_item);
 };
 break; }
case 3: {
if (_item>=1) { 
_appdata.Put((Object)("settings.dhcptimeout"),(Object)(_item));
_table._row_labels_set_color(_id,anywheresoftware.b4a.keywords.Common.True,_item);
 };
 break; }
case 4: {
if (_item>=1) { 
// no logo yet: let the user pick one, otherwise remove the stored logo
if (_appdata.Get((Object)("settings.reportlogo")).equals((Object)(0))) { 
_fc = new anywheresoftware.b4a.phone.Phone.ContentChooser();
// The event name gallery makes the chooser's result arrive in _gallery_result.
_fc.Initialize("gallery");
_fc.Show(ba,"image/*","Choose a logo");
 }else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(_consts._report_logo_dir,_consts._report_logo_filename)) { 
anywheresoftware.b4a.keywords.Common.File.Delete(_consts._report_logo_dir,_consts._report_logo_filename);
 };
// Flag and cell are reset together, so the next click on this row opens the chooser again.
_appdata.Put((Object)("settings.reportlogo"),(Object)(0));
_table._set_cell_text(4,1,"Select logo");
 };
 };
 break; }
}
;
return "";
}

      /**
       * Records the sender but maps no name to a sub, so every call returns SubNotFound.
       */
      @Override
      public Object callSub(String sub, Object sender, Object[] args) throws Exception {
            BA.senderHolder.set(sender);
            return BA.SubDelegator.SubNotFound;
      }
}

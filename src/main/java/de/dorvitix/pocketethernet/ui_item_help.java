/*
 * Shows help text for a measurement row in an overlay over a parent panel. _initialize reads the
 * whole help file once; help extracts one paragraph from it and builds the overlay, text label and
 * Close label. close, which both click events also run, removes the overlay. Only one overlay
 * exists at a time, because help closes the previous one first.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_item_help extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA once per instance and the sub table once per class, then runs _class_globals,
     * which resets the fields before _initialize sets them.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_help");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ui_item_help.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public de.dorvitix.pocketethernet.main _main = null;
public de.dorvitix.pocketethernet.consts _consts = null;
public anywheresoftware.b4a.objects.PanelWrapper _parent = null;
public anywheresoftware.b4a.objects.PanelWrapper _overlay = null;
public anywheresoftware.b4a.objects.LabelWrapper _text = null;
/**
 * The whole help file text, read once and searched on each help call.
 */
public String _html = "";
public String  _class_globals() throws Exception{
_parent = new anywheresoftware.b4a.objects.PanelWrapper();
_overlay = new anywheresoftware.b4a.objects.PanelWrapper();
_text = new anywheresoftware.b4a.objects.LabelWrapper();
_html = "";
return "";
}
/**
 * Reads the help file (one <p id="rowname"> paragraph per row) from the assets.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _myparent,String _file) throws Exception{
innerInitialize(_ba);
_parent = _myparent;
_html = __c.File.ReadString(__c.File.getDirAssets(),_file);
return "";
}
/**
 * Shows the row's paragraph, tags removed, in a panel over the parent; a tap on Close or beside the
 * text closes it.
 */
public String  _help(String _rowname) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _btn = new anywheresoftware.b4a.objects.LabelWrapper();
String _t = "No help for this measurement.";
int _s = 0;
int _pad = 0;
_s = _html.indexOf("<p id=\""+_rowname+"\">");
if (_s>=0) { 
// Skips past the end of the opening tag; the text then runs to the next closing p tag.
_s = (int) (_html.indexOf(">",_s)+1);
// Inner tags are removed and runs of whitespace become one space, so line breaks in the file don't
// show.
_t = _html.substring(_s,_html.indexOf("</p>",_s)).replaceAll("<[^>]*>","").replaceAll("\\s+"," ").trim();
 };
// Removes any overlay still shown, so repeated calls don't stack overlays.
_close();
_pad = __c.DipToCurrent((int) (16));
_overlay = new anywheresoftware.b4a.objects.PanelWrapper();
_overlay.Initialize(ba,"overlay");
// Black at alpha 200 of 255 dims the parent behind the text.
_overlay.setColor(__c.Colors.ARGB((int) (200),(int) (0),(int) (0),(int) (0)));
_parent.AddView((android.view.View)(_overlay.getObject()),(int) (0),(int) (0),_parent.getWidth(),_parent.getHeight());
_text = new anywheresoftware.b4a.objects.LabelWrapper();
_text.Initialize(ba,"");
_text.setText(BA.ObjectToCharSequence(_t));
_text.setTextSize((float) (15));
_text.setTextColor(__c.Colors.White);
_text.setColor(_consts._color_darkgrey);
_text.setGravity((int) (__c.Gravity.TOP+__c.Gravity.LEFT));
_text.setPadding(new int[]{_pad,_pad,_pad,_pad});
// The text box is inset by the padding, starts three paddings from the top, and is half the
// parent's height tall.
_overlay.AddView((android.view.View)(_text.getObject()),_pad,(int) (_pad*3),(int) (_parent.getWidth()-2*_pad),(int) (_parent.getHeight()/(double)2));
_btn.Initialize(ba,"close");
_btn.setText(BA.ObjectToCharSequence("Close"));
_btn.setTextSize((float) (16));
_btn.setTextColor(__c.Colors.White);
_btn.setColor(_consts._color_peblue);
_btn.setGravity(__c.Gravity.CENTER);
// Close sits right below the text box, across the same width.
_overlay.AddView((android.view.View)(_btn.getObject()),_pad,(int) (_pad*3+_text.getHeight()),(int) (_parent.getWidth()-2*_pad),__c.DipToCurrent((int) (44)));
return "";
}
public String  _close() throws Exception{
// Checked so that close does nothing before the first help call.
if (_overlay.IsInitialized()) { 
_overlay.RemoveView();};
return "";
}
public String  _close_click() throws Exception{
_close();
return "";
}
public String  _overlay_click() throws Exception{
_close();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// No sub is dispatched by name; every call returns SubNotFound.
return BA.SubDelegator.SubNotFound;
}
}

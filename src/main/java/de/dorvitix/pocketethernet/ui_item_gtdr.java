/*
 * Builds the TDR plot row: one input row choosing the end distance, stored in appdata in metres,
 * and a fixed 160 dip panel beneath it that refresh draws on. refresh relabels the choices in the
 * current unit, marks the stored one, and plots mr's tdrplot samples as a line from 0 to the end
 * distance. _initialize must run before refresh or choice_click.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_item_gtdr extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA once per instance and the sub table once per class, then runs _class_globals,
     * which resets the fields; _initialize calls this before assigning them.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_item_gtdr");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ui_item_gtdr.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public de.dorvitix.pocketethernet.main _main = null;
public de.dorvitix.pocketethernet.mr _mr = null;
public de.dorvitix.pocketethernet.consts _consts = null;
public de.dorvitix.pocketethernet.ui_m_accordion _ui = null;
public de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem _acc_row = null;
public de.dorvitix.pocketethernet.ui_m_table _table = null;
public anywheresoftware.b4a.objects.collections.Map _appdata = null;
public anywheresoftware.b4a.objects.PanelWrapper _ppanel = null;
// the end distances offered, in metres (gtdr.enddist)
public int[] _dists = null;
public String  _class_globals() throws Exception{
_ui = new de.dorvitix.pocketethernet.ui_m_accordion();
_acc_row = new de.dorvitix.pocketethernet.ui_m_accordion._acc_rowitem();
_table = new de.dorvitix.pocketethernet.ui_m_table();
_appdata = new anywheresoftware.b4a.objects.collections.Map();
_ppanel = new anywheresoftware.b4a.objects.PanelWrapper();
_dists = new int[]{15,50,100};
return "";
}
/**
 * The end distance choice (one table row) and below it the panel that the plot is drawn on; the
 * detail panel's height stays the same.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,de.dorvitix.pocketethernet.ui_m_accordion _myui,anywheresoftware.b4a.objects.collections.Map _myappdata) throws Exception{
de.dorvitix.pocketethernet.main._callback _callback = null;
innerInitialize(_ba);
_ui = _myui;
_acc_row.Initialize();
_acc_row.detailpanel.Initialize(ba,"");
_ui._row_add(_acc_row);
_acc_row.header.setText(BA.ObjectToCharSequence("TDR plot"));
_appdata = _myappdata;
_callback = new de.dorvitix.pocketethernet.main._callback();
_callback.Initialize();
_callback.module = this;
_callback.function = "choice_click";
_table._initialize(ba,_acc_row.detailpanel,_consts._ui_accordion_size_detailrow_height,_consts._ui_accordion_size_row_header_width,_consts._ui_accordion_size_row_padding,_consts._ui_accordion_size_label_padding,_consts._ui_accordion_label_text_side_padding,_acc_row.detailpanel.getWidth(),_callback);
// The row has four columns but only the label is given; refresh fills columns 1..3 with the
// distance texts.
_table._row_add_multilabs((int) (4),__c.False,__c.True,new String[]{"End distance"});
_ppanel.Initialize(ba,"");
// Placed at the current detail height, that is, under the table row; the detail panel then grows
// by the plot height.
_acc_row.detailpanel.AddView((android.view.View)(_ppanel.getObject()),(int) (0),_acc_row.detailpanel.getHeight(),_acc_row.detailpanel.getWidth(),__c.DipToCurrent((int) (160)));
_acc_row.detailpanel.setHeight((int) (_acc_row.detailpanel.getHeight()+_ppanel.getHeight()));
return "";
}
public String  _choice_click(int _row,int _col) throws Exception{
if (_col>=1) { 
// Column c stores _dists[c-1]; column 2, for example, stores 50.
_appdata.Put((Object)("gtdr.enddist"),(Object)(_dists[_col-1]));
_table._row_labels_set_color((int) (0),__c.True,_col);
 };
return "";
}
/**
 * The choices in the unit setting, then the plot of tdrplot.plotarray from 0 to the end distance
 * (the samples scaled to the largest magnitude, 0 in the middle), or the empty state.
 */
public String  _refresh() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv = null;
float[] _pa = null;
int _end = 0;
int _i = 0;
float _ml = 0f;
float _pw = 0f;
float _ph = 0f;
float _y0 = 0f;
double _ymax = 0;
// The stored end distance in metres, compared against _dists to mark the matching choice.
_end = (int) (BA.ObjectToNumber(_appdata.Get((Object)("gtdr.enddist"))));
for (_i = 0; _i <= 2; _i++) {
_table._set_cell_text((int) (0),(int) (_i+1),BA.ObjectToString(_mr._dist_text(ba,_consts._meter_to_dist(ba,_dists[_i]))));
if (_dists[_i]==_end) { 
// A stored value not in _dists leaves no choice marked.
_table._row_labels_set_color((int) (0),__c.True,(int) (_i+1));};
 }
;
_cv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cv.Initialize((android.view.View)(_ppanel.getObject()));
_pa = _mr._m.tdrplot.plotarray;
// At least two samples are needed for a line and for the x step, which divides by length minus
// one.
if (_mr._m.tdrplot.valid==__c.False || _pa.length<2) { 
_acc_row.status.setText(BA.ObjectToCharSequence(""));
_cv.DrawText(ba,"No data received yet",(float) (_ppanel.getWidth()/(double)2),(float) (_ppanel.getHeight()/(double)2),__c.Typeface.DEFAULT,(float) (13),__c.Colors.LightGray,android.graphics.Paint.Align.CENTER);
_ppanel.Invalidate();
return "";
 };
_acc_row.status.setText(BA.ObjectToCharSequence("Plot to "+BA.ObjectToString(_mr._dist_text(ba,_consts._meter_to_dist(ba,_end)))));
// Uses 12 dip side margins. The plot height is the panel height less 28 dip, starting 4 dip from
// the top, and the bottom strip holds the distance marks.
_ml = (float) (__c.DipToCurrent((int) (12)));
_pw = (float) (_ppanel.getWidth()-2*_ml);
_ph = (float) (_ppanel.getHeight()-__c.DipToCurrent((int) (28)));
_y0 = (float) (__c.DipToCurrent((int) (4))+_ph/(double)2);
for (_i = 0; _i <= _pa.length-1; _i++) {
_ymax = __c.Max(_ymax,Math.abs(_pa[_i]));
 }
;
// All-zero samples would divide by zero, so with 1 they are drawn flat on the middle line.
if (_ymax==0) { 
_ymax = 1;};
_cv.DrawLine(_ml,_y0,(float) (_ml+_pw),_y0,__c.Colors.Gray,(float) (1));
_cv.DrawLine(_ml,(float) (_y0-_ph/(double)2),_ml,(float) (_y0+_ph/(double)2),__c.Colors.Gray,(float) (1));
for (_i = 1; _i <= _pa.length-1; _i++) {
// Sample i sits at x = margin + width*i/(n-1) and y = middle - value/max*half height, so the
// largest magnitude reaches the top or bottom edge; 5 samples on a 400 px width are 100 px apart.
_cv.DrawLine((float) (_ml+_pw*(_i-1)/(double)(_pa.length-1)),(float) (_y0-_pa[_i-1]/_ymax*_ph/2),(float) (_ml+_pw*_i/(double)(_pa.length-1)),(float) (_y0-_pa[_i]/_ymax*_ph/2),_consts._color_pegold,(float) (__c.DipToCurrent((int) (2))));
 }
;
// distance marks under the axis: 0, half and the end distance
for (_i = 0; _i <= 2; _i++) {
// The labels are left, centre and right aligned so the outer ones stay inside the panel.
_cv.DrawText(ba,(_i==0) ? "0" : BA.ObjectToString(_mr._dist_text(ba,_consts._meter_to_dist(ba,_end)*_i/2)),(float) (_ml+_pw*_i/(double)2),(float) (_ppanel.getHeight()-__c.DipToCurrent((int) (6))),__c.Typeface.DEFAULT,(float) (12),__c.Colors.LightGray,(_i==0) ? android.graphics.Paint.Align.LEFT : ((_i==1) ? android.graphics.Paint.Align.CENTER : android.graphics.Paint.Align.RIGHT));
 }
;
// Invalidate makes the panel redraw with the new canvas content.
_ppanel.Invalidate();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only REFRESH is dispatched by name; others return SubNotFound.
return BA.fastSubCompare(sub, "REFRESH") ? _refresh() : BA.SubDelegator.SubNotFound;
}
}

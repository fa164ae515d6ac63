/*
 * Draws a cable wiremap on a canvas. _initialize fixes the geometry from the view's size and
 * paints nine labelled grey pin dots at both ends. Each _draw_wire call then overlays one wire
 * and, if present, its short. _rowh, _xnear and _xfar are set only by _initialize and read by _y
 * and _draw_wire, so _initialize must run first. _y is the single mapping from pin number to
 * vertical position that both of them use.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ui_wirediagram extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances; it is filled from the first instance's class and
     * reused by later ones.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_wirediagram");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Runs _class_globals either by reflection or as an event, so the fields start from their
        // declared values before _initialize sets them.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ui_wirediagram.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv = null;
public float _rowh = 0f;
public float _xnear = 0f;
public float _xfar = 0f;
public de.dorvitix.pocketethernet.main _main = null;
public de.dorvitix.pocketethernet.consts _consts = null;
public String  _class_globals() throws Exception{
// A fresh canvas object; _initialize replaces it with the caller's canvas.
_cv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
return "";
}
/**
 * Draws the pins 1..8 and S (shield) of the near end (left) and the far end (right) on the canvas,
 * one row per pin, sized from the view.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv1,anywheresoftware.b4a.objects.ConcreteViewWrapper _view) throws Exception{
innerInitialize(_ba);
float _w = 0f;
float _tsize = 0f;
int _i = 0;
_cv = _cv1;
_w = (float) (_view.getWidth());
// Nine equal rows fill the height: a 900 px view gives 100 px rows.
_rowh = (float) (_view.getHeight()/(double)9);
// Wire ends sit at 16% and 84% of the width, inside the labels at 6% and 94%.
_xnear = (float) (_w*0.16);
_xfar = (float) (_w*0.84);
// text size in pixels: a bit over half a row, given to DrawText in dip
_tsize = (float) (_rowh*0.55/__c.Density);
// Row 9 is labelled S rather than with a number.
for (_i = 1; _i <= 9; _i++) {
String _t = (_i==9) ? "S" : BA.NumberToString(_i);
_cv.DrawText(ba,_t,(float) (_w*0.06),(float) (_y(_i)+_rowh*0.2),__c.Typeface.DEFAULT_BOLD,_tsize,__c.Colors.Gray,android.graphics.Paint.Align.CENTER);
_cv.DrawText(ba,_t,(float) (_w*0.94),(float) (_y(_i)+_rowh*0.2),__c.Typeface.DEFAULT_BOLD,_tsize,__c.Colors.Gray,android.graphics.Paint.Align.CENTER);
_cv.DrawCircle(_xnear,_y(_i),(float) (_rowh*0.12),__c.Colors.Gray,__c.True,(float) (0));
_cv.DrawCircle(_xfar,_y(_i),(float) (_rowh*0.12),__c.Colors.Gray,__c.True,(float) (0));
 }
;
return "";
}
public float  _y(int _pin) throws Exception{
// Row centre: with 100 px rows, pin 1 sits at 50 px and pin 9 (S) at 850 px.
return (float) (_rowh*(_pin-0.5));
}
/**
 * Wire 1..9 in its pair colour to its far pin; connection 0 (open) is a short stub, -1 is not drawn.
 * A short (the wire it is shorted to, 0 none) is a red line between the two near pins.
 */
public String  _draw_wire(int _wire,int _tia,int _connection,int _short) throws Exception{
int _color = 0;
float _stroke = 0f;
float _xs = 0f;
_color = _consts._wire_to_color(ba,_wire,_tia);
// The stroke scales with the row height but is never thinner than 2 px.
_stroke = (float) (__c.Max(2,_rowh*0.16));
// Any positive connection draws a line from the wire's near pin to that far pin, so a crossed pair
// shows as a slanted line.
if (_connection>0) { 
_cv.DrawLine(_xnear,_y(_wire),_xfar,_y(_connection),_color,_stroke);
 }else if(_connection==0) { 
// An open wire is a horizontal stub over the first 30% of the span; on a 1000 px width it runs
// from 160 to 364 px.
_cv.DrawLine(_xnear,_y(_wire),(float) (_xnear+(_xfar-_xnear)*0.3),_y(_wire),_color,_stroke);
 };
// The near dot marks drawn wires; a negative connection leaves only the grey dot from _initialize.
if (_connection>=0) { 
_cv.DrawCircle(_xnear,_y(_wire),(float) (_rowh*0.2),_color,__c.True,(float) (0));};
if (_short>0) { 
// The short runs right for 10% of the span, then vertically to the shorted wire's row. It is drawn
// after the wire, so its red dot covers the coloured one.
_xs = (float) (_xnear+(_xfar-_xnear)*0.1);
_cv.DrawLine(_xnear,_y(_wire),_xs,_y(_wire),__c.Colors.Red,_stroke);
_cv.DrawLine(_xs,_y(_wire),_xs,_y(_short),__c.Colors.Red,_stroke);
_cv.DrawCircle(_xnear,_y(_wire),(float) (_rowh*0.2),__c.Colors.Red,__c.True,(float) (0));
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender and always reports the sub as not found, so no sub of this class is reachable
// through callSub.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

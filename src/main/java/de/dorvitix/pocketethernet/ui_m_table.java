/*
 * Builds a grid of label cells in a given panel, row by row, placing each row at
 * row*(rowheight+rowpadding) from the top. _rows keeps each row's views, so cells can be looked up
 * by row and column, recoloured, or removed by _clear. The items clear and rebuild their tables on
 * each refresh and rely on the panel height the table sets. Each label stores its row and column
 * in its tag for cell_click.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A table of label cells in a panel, one row under the other. The table keeps the panel's height
 * in step with its rows, and a tap on a cell calls the callback, when it is initialized, with the
 * row and the column (both from 0).
 */
public class ui_m_table extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.ui_m_table");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ui_m_table.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public float _rowheight = 0f;
public float _headerwidth = 0f;
public float _rowpadding = 0f;
public float _labelpadding = 0f;
public float _textsidepadding = 0f;
/**
 * The total width that a row's cells share.
 */
public float _width = 0f;
public de.dorvitix.pocketethernet.main._callback _cb = null;
/**
 * One entry per row: an Object[] of the row's cell views (LabelWrapper, or ConcreteViewWrapper for
 * a view row's second cell).
 */
public anywheresoftware.b4a.objects.collections.List _rows = null;
public de.dorvitix.pocketethernet.main _main = null;
public de.dorvitix.pocketethernet.consts _consts = null;
public String  _class_globals() throws Exception{
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_cb = new de.dorvitix.pocketethernet.main._callback();
_rows = new anywheresoftware.b4a.objects.collections.List();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _p,float _rowheight1,float _headerwidth1,float _rowpadding1,float _labelpadding1,float _textsidepadding1,float _width1,de.dorvitix.pocketethernet.main._callback _cb1) throws Exception{
innerInitialize(_ba);
// The table does not create the panel; _clear removes only the views the table added.
_panel = _p;
_rowheight = _rowheight1;
_headerwidth = _headerwidth1;
_rowpadding = _rowpadding1;
_labelpadding = _labelpadding1;
_textsidepadding = _textsidepadding1;
_width = _width1;
_cb = _cb1;
_rows.Initialize();
// Height starts at 0, and every added row grows it.
_panel.setHeight((int) (0));
return "";
}
/**
 * Removes the table's cells (other views in the panel stay) and returns the panel's old height.
 */
public float  _clear() throws Exception{
float _old = 0f;
int _i = 0;
_old = (float) (_panel.getHeight());
for (_i = 0; _i <= _rows.getSize()-1; _i++) {
// Each entry is cast to ViewWrapper, so labels and the wrapped input views both come off.
for (Object _v : (Object[]) (_rows.Get(_i))) {
((anywheresoftware.b4a.objects.ViewWrapper<?>) (_v)).RemoveView();
 }
;
 }
;
// After clearing, new rows are numbered from 0 again.
_rows.Clear();
_panel.setHeight((int) (0));
return _old;
}
public anywheresoftware.b4a.objects.LabelWrapper  _new_cell(int _row,int _col,String _text,float _left,float _cellwidth) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
de.dorvitix.pocketethernet.ui_m_table._cellpos _pos = null;
_l = new anywheresoftware.b4a.objects.LabelWrapper();
// The prefix "cell" sends taps on this label to cell_click.
_l.Initialize(ba,"cell");
_pos = new de.dorvitix.pocketethernet.ui_m_table._cellpos();
_pos.Initialize();
_pos.row = _row;
_pos.col = _col;
_l.setTag((Object)(_pos));
_l.setText(BA.ObjectToCharSequence(_text));
_l.setTextSize((float) (13));
_l.setPadding(new int[]{(int) (_textsidepadding),(int) (0),(int) (_textsidepadding),(int) (0)});
// The top is row*(rowheight+rowpadding); with rowheight 40 and padding 2, row 3 sits at 126. The
// width loses labelpadding, leaving a gap before the next cell.
_panel.AddView((android.view.View)(_l.getObject()),(int) (_left),(int) (_row*(_rowheight+_rowpadding)),(int) (_cellwidth-_labelpadding),(int) (_rowheight));
return _l;
}
/**
 * Adds a row of n cells. highlight gives the header style. titlecolumn makes cell 0 a title as wide
 * as the header width, the other cells share the rest; otherwise all n share the width. Texts
 * shorter than n leave empty cells.
 */
public String  _row_add_multilabs(int _n,boolean _highlight,boolean _titlecolumn,String[] _texts) throws Exception{
Object[] _cells = null;
int _row = 0;
int _i = 0;
float _x = 0f;
float _w = 0f;
anywheresoftware.b4a.objects.LabelWrapper _l = null;
// The new row's index is the number of rows already added.
_row = _rows.getSize();
_cells = new Object[_n];
_x = (float) (0);
for (_i = 0; _i <= _n-1; _i++) {
if (_titlecolumn && _i==0) { 
_w = _headerwidth;
 }else if(_titlecolumn) { 
// For example, with width 1000, headerwidth 300 and n 3, cell 0 is 300 wide and cells 1 and 2 are
// 350 each, at x 300 and 650.
_w = (float) ((_width-_headerwidth)/(double)(_n-1));
 }else {
// Without a title column, n 2 gives two cells of 500.
_w = (float) (_width/(double)_n);
 };
// Texts beyond n are ignored.
_l = _new_cell(_row,_i,(_i<_texts.length) ? _texts[_i] : "",_x,_w);
// The header style takes precedence over the title style.
if (_highlight) { 
_l.setColor(_consts._color_peblue);
_l.setTextColor(__c.Colors.White);
_l.setTypeface(__c.Typeface.DEFAULT_BOLD);
 }else if(_titlecolumn && _i==0) { 
_l.setTextColor(__c.Colors.LightGray);
 }else {
_l.setColor(_consts._color_darkgrey);
_l.setTextColor(__c.Colors.White);
 };
_cells[_i] = (Object)(_l);
_x = (float) (_x+_w);
 }
;
_rows.Add((Object)(_cells));
// The height includes padding after the last row: 5 rows of 40 plus 2 give 210.
_panel.setHeight((int) (_rows.getSize()*(_rowheight+_rowpadding)));
return "";
}
/**
 * Adds a row with a title cell and the given view (an input field) in the rest of the width.
 */
public String  _row_add_view(String _title,anywheresoftware.b4a.objects.ConcreteViewWrapper _view) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
int _row = 0;
_row = _rows.getSize();
// Only the title is a tagged cell label; the view has no cellpos tag, so tapping it never reaches
// cell_click.
_l = _new_cell(_row,(int) (0),_title,(float) (0),_headerwidth);
_l.setTextColor(__c.Colors.LightGray);
// The view fills the rest of the row like a cell, with the same height and gap.
_panel.AddView((android.view.View)(_view.getObject()),(int) (_headerwidth),(int) (_row*(_rowheight+_rowpadding)),(int) (_width-_headerwidth-_labelpadding),(int) (_rowheight));
_rows.Add((Object)(new Object[]{(Object)(_l),(Object)(_view)}));
_panel.setHeight((int) (_rows.getSize()*(_rowheight+_rowpadding)));
return "";
}
public anywheresoftware.b4a.objects.LabelWrapper  _get_cell(int _row,int _col) throws Exception{
// The cast holds only for label cells. Column 1 of a row from row_add_view holds a
// ConcreteViewWrapper.
return (anywheresoftware.b4a.objects.LabelWrapper)(((Object[]) (_rows.Get(_row)))[_col]);
}
public String  _set_cell_text(int _row,int _col,String _text) throws Exception{
_get_cell(_row,_col).setText(BA.ObjectToCharSequence(_text));
return "";
}
public String  _set_cell_color_direct(int _row,int _col,int _color) throws Exception{
_get_cell(_row,_col).setColor(_color);
return "";
}
/**
 * A selected cell is blue, a button grey, any other cell plain with grey text.
 */
public String  _set_cell_color(int _row,int _col,boolean _button,boolean _selected) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
_l = _get_cell(_row,_col);
if (_selected) { 
_l.setColor(_consts._color_peblue);
_l.setTextColor(__c.Colors.White);
 }else if(_button) { 
_l.setColor(_consts._color_darkgrey);
_l.setTextColor(__c.Colors.White);
 }else {
// A plain cell has no background, so the panel shows through.
_l.setColor(__c.Colors.Transparent);
_l.setTextColor(__c.Colors.Gray);
 };
return "";
}
/**
 * Colours cells 1.. of the row, the one at column _selected as selected.
 */
public String  _row_labels_set_color(int _row,boolean _button,int _selected) throws Exception{
int _i = 0;
// Starts at 1 so the title in column 0 keeps its style. A _selected of 0, -1 or past the end
// leaves no cell selected.
for (_i = 1; _i <= ((Object[]) (_rows.Get(_row))).length-1; _i++) {
_set_cell_color(_row,_i,_button,_i==_selected);
 }
;
return "";
}
public String  _cell_click() throws Exception{
de.dorvitix.pocketethernet.ui_m_table._cellpos _pos = null;
_pos = (de.dorvitix.pocketethernet.ui_m_table._cellpos)(((android.view.View)(__c.Sender(ba))).getTag());
if (_cb.IsInitialized) { 
// Passes row and column as fixed when the cell was made.
__c.CallSubNew3(ba,_cb.module,_cb.function,(Object)(_pos.row),(Object)(_pos.col));
 };
return "";
}
/**
 * A cell's row and column, stored in its tag by _new_cell.
 */
public static class _cellpos{
public boolean IsInitialized;
public int row;
public int col;
public void Initialize() {
IsInitialized = true;
row = 0;
col = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

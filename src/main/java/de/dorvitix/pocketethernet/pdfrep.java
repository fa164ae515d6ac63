/*
 * Turns a list of stored measurement records, each a JSON string, into a multi-page A4 PDF report
 * using the PDFjet wrapper. _report_create_fromjsons is the entry point: it opens the output file,
 * builds the shared fonts and line metrics, and then lays out each record as a block of user
 * fields, a separator and a three-column measurement area. Before drawing a block it calls
 * _report_content_height, which lays the block out on a scratch document to measure it, and starts
 * a new page when the block would not fit. Every section renderer takes a page and a top y and
 * returns the next free y, so sections stack by feeding one result into the next call; x positions
 * come from the column fields set in _class_globals. _initialize must run first because it sets up
 * the runtime and captures the footer logo bytes, and the fonts and line heights exist only once
 * _report_create_fromjsons has started a document.
 */
package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * B4A class module; the BA object created in innerInitialize lets the runtime raise events and
 * look up subs on this instance.
 */
public class pdfrep extends B4AClass.ImplB4AClass implements BA.SubDelegator{

        /**
         * Static, so the sub table is loaded by reflection once, by the first instance that
         * initializes, and then shared by all later instances.
         */
        private static HashMap<String, Method> htSubs;
        /**
         * Creates the BA only on the first call for this instance, so a repeated call keeps the
         * existing BA but still re-runs the globals reset below.
         */
        private void innerInitialize(BA _ba) throws Exception {
          if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.dorvitix.pocketethernet.pdfrep");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run _class_globals, which sets the column geometry and fresh wrapper
        // objects; no drawing method works before this has happened.
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", pdfrep.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Runtime dispatch hook: records the sender for the call but returns SubNotFound for every sub
     * name, so nothing is dispatched from here.
     */
    @Override
    public java.lang.Object callSub(String sub, java.lang.Object sender, java.lang.Object[] args) throws Exception {
        // Stored before returning, so the sender is set even though no sub is dispatched.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Column x positions in PDF points, set by _class_globals: column edges at 10–70, 75–135 and
 * 140–200 mm, with text starting 2 mm inside each left edge.
 */
public float _x_col1_left = 0f;
public float _x_col1_text_left = 0f;
public float _x_col1_right = 0f;
public float _x_col2_left = 0f;
public float _x_col2_text_left = 0f;
public float _x_col2_right = 0f;
public float _x_col3_left = 0f;
public float _x_col3_text_left = 0f;
public float _x_col3_right = 0f;
/**
 * The output document, opened in _report_create_fromjsons; fonts and every embedded image are
 * created against it.
 */
public uk.co.martinpearman.b4a.pdfjet.PDFWrapper _p = null;
public uk.co.martinpearman.b4a.pdfjet.Constants _pc = null;
/**
 * Helvetica and Helvetica Bold at 8 pt, created per document; all the text helpers draw with these
 * two.
 */
public uk.co.martinpearman.b4a.pdfjet.FontWrapper _pfont = null;
public uk.co.martinpearman.b4a.pdfjet.FontWrapper _pfont_bold = null;
public anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _ostream = null;
/**
 * Read from each record's "TIA setting" and passed to the consts helpers that map a wire number to
 * a pair number and colour.
 */
public int _tia_setting = 0;
/**
 * The fixed vertical step used by every text helper, including bold lines, because _textline_color
 * always advances by this value.
 */
public float _lineheight = 0f;
public float _lineheight_bold = 0f;
/**
 * Width of "P4: " in the regular font; pair values are drawn this far right of the pair label so
 * all four pairs line up.
 */
public float _pairindicator_width = 0f;
/**
 * Gap between sections, equal to one regular line height.
 */
public float _y_padding = 0f;
/**
 * Callback target, function and two tags captured at report start and handed to CallSubNew3 in
 * _pdf_closecomplete.
 */
public Object _cb_module = null;
public Object _cb_tag = null;
public Object _cb_tag2 = null;
public String _cb_function = "";
public anywheresoftware.b4a.objects.PanelWrapper _viewcontexthelper = null;
/**
 * Reset when each record starts; the debug timing lines log milliseconds elapsed since then.
 */
public long _pdfgentime = 0L;
/**
 * PNG bytes of the app logo, filled by _initialize and decoded again by _report_footer for every
 * page.
 */
public byte[] _logoba = null;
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
/**
 * Draws one "n/a" line when Status is empty; otherwise draws a settings line and a results line
 * and returns the y below the last line drawn.
 */
public float  _ber(anywheresoftware.b4a.objects.collections.Map _ber_data,uk.co.martinpearman.b4a.pdfjet.PageWrapper _canvas,float _top,float _left) throws Exception{
float _measstart = 0f;
if (BA.ObjectToString(_ber_data.Get((Object)("Status"))).length()==0) { 
return _textline_mixed(_canvas,"BER: ","n/a",_top,_left);
 }else {
// A record whose Status is set but whose payload setting is empty is still reported as not
// available.
if (BA.ObjectToString(_ber_data.Get((Object)("Settings.Payload"))).length()!=0) { 
_measstart = _textline_mixed(_canvas,"BER: ","Settings: "+BA.ObjectToString(_ber_data.Get((Object)("Settings.Speed")))+", "+BA.ObjectToString(_ber_data.Get((Object)("Settings.Packet size")))+", "+BA.ObjectToString(_ber_data.Get((Object)("Settings.Payload"))),_top,_left);
// The results line starts at the y returned by the settings line, so the two stack directly.
return _textline(_canvas,"Packets sent: "+BA.ObjectToString(_ber_data.Get((Object)("Sent")))+", Errors: "+BA.ObjectToString(_ber_data.Get((Object)("Error")))+", BER rate: "+BA.ObjectToString(_ber_data.Get((Object)("Ratio"))),_measstart,_left);
 }else {
return _textline_mixed(_canvas,"BER:","n/a",_top,_left);
 }
 }
}
/**
 * Chooses the layout by which of the CDP and LLDP submaps carry data; returns the y below the last
 * line drawn, or one line when neither has data.
 */
public float  _cdplldp(anywheresoftware.b4a.objects.collections.Map _lldpcdp,uk.co.martinpearman.b4a.pdfjet.PageWrapper _canvas,float _top,float _left,int _maxlines) throws Exception{
anywheresoftware.b4a.objects.collections.Map _cdpp = null;
anywheresoftware.b4a.objects.collections.Map _lldpp = null;
float _cur_y = 0f;
_cdpp = new anywheresoftware.b4a.objects.collections.Map();
// The nested maps are wrapped, not copied, so the list helper reads the record's own maps.
_cdpp.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_lldpcdp.Get((Object)("CDP"))));
_lldpp = new anywheresoftware.b4a.objects.collections.Map();
_lldpp.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_lldpcdp.Get((Object)("LLDP"))));
// A map counts as present only with more than one entry; a map holding a single key is treated
// like a missing one.
if (_cdpp.getSize()>1 && _lldpp.getSize()>1) { 
 // both present: CDP in column 2, LLDP in column 3 below it
_cur_y = _textline_bold(_canvas,"CDP information:",_top,_x_col2_text_left);
_cur_y = _cdplldp_list(_canvas,_cur_y,_x_col2_text_left,_maxlines,45,_cdpp);
_cur_y = _textline_bold(_canvas,"LLDP information:",_cur_y,_x_col3_text_left);
_cur_y = _cdplldp_list(_canvas,_cur_y,_x_col3_text_left,_maxlines,45,_lldpp);
 }else if(_cdpp.getSize()>1) { 
_cur_y = _textline_bold(_canvas,"CDP information:",_top,_x_col2_text_left);
// Alone, the list gets a wrap width of 85 characters instead of the 45 used when both lists are
// drawn.
_cur_y = _cdplldp_list(_canvas,_cur_y,_x_col2_text_left,_maxlines,85,_cdpp);
 }else if(_lldpp.getSize()>1) { 
_cur_y = _textline_bold(_canvas,"LLDP information:",_top,_x_col2_text_left);
_cur_y = _cdplldp_list(_canvas,_cur_y,_x_col2_text_left,_maxlines,85,_lldpp);
 }else {
// Neither protocol has data, so one mixed line in column 2 is the whole output.
return _textline_mixed(_canvas,"CDP / LLDP information: ","n/a",_top,_x_col2_text_left);
 };
return _cur_y;
}
/**
 * Writes each key/value pair as "key: value" in map order, wrapping long entries, and stops after
 * maxlines entries.
 */
public float  _cdplldp_list(uk.co.martinpearman.b4a.pdfjet.PageWrapper _canvas,float _top,float _left,int _maxlines,int _wrapwidth,anywheresoftware.b4a.objects.collections.Map _data) throws Exception{
int _a = 0;
int _c = 0;
String _ss = "";
float _cur_y = 0f;
_c = (int) (0);
_cur_y = _top;
{
final int step5 = 1;
// With an empty map the limit is -1, the loop body never runs and top is returned unchanged.
final int limit5 = (int) (_data.getSize()-1);
_a = (int) (0) ;
for (;_a <= limit5 ;_a = _a + step5 ) {
// Only the value is trimmed; the key is used as stored.
_ss = BA.ObjectToString(_data.Keys().Get(_a))+": "+BA.ObjectToString(_data.Get(_data.Keys().Get(_a))).trim();
_cur_y = _textline_wrap(_canvas,_ss,_wrapwidth,_cur_y,_left,anywheresoftware.b4a.keywords.Common.Colors.Black,_pfont);
_c = (int) (_c+1);
// Counts entries, not printed lines: a wrapped entry still counts once, so 15 entries can take
// more than 15 lines. The count is incremented before the test, so maxlines 2 draws entries 0 and
// 1; a value of 0 or less never matches and every entry is drawn.
if (_c==_maxlines) { 
break;
 };
 }
};
return _cur_y;
}
/**
 * Resets every field to its starting value; returns an empty string, as each B4A sub here that has
 * no result does.
 */
public String  _class_globals() throws Exception{
_x_col1_left = _mm2pt((float) (10));
_x_col1_text_left = (float) (_x_col1_left+_mm2pt((float) (2)));
_x_col1_right = _mm2pt((float) (70));
_x_col2_left = _mm2pt((float) (75));
_x_col2_text_left = (float) (_x_col2_left+_mm2pt((float) (2)));
_x_col2_right = _mm2pt((float) (135));
_x_col3_left = _mm2pt((float) (140));
_x_col3_text_left = (float) (_x_col3_left+_mm2pt((float) (2)));
_x_col3_right = _mm2pt((float) (200));
_p = new uk.co.martinpearman.b4a.pdfjet.PDFWrapper();
_pc = new uk.co.martinpearman.b4a.pdfjet.Constants();
_pfont = new uk.co.martinpearman.b4a.pdfjet.FontWrapper();
_pfont_bold = new uk.co.martinpearman.b4a.pdfjet.FontWrapper();
_ostream = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_tia_setting = 0;
_lineheight = 0f;
_lineheight_bold = 0f;
_pairindicator_width = 0f;
_y_padding = 0f;
_cb_module = new Object();
_cb_tag = new Object();
_cb_tag2 = new Object();
_cb_function = "";
_viewcontexthelper = new anywheresoftware.b4a.objects.PanelWrapper();
_pdfgentime = 0L;
// Replaced with the real PNG bytes in _initialize, which runs this reset first.
_logoba = new byte[(int) (0)];
return "";
}
/**
 * Draws either a static IP block or a block built from the captured DHCP exchange and returns the
 * y below it.
 */
public float  _dhcp(anywheresoftware.b4a.objects.collections.Map _dhcpdata,uk.co.martinpearman.b4a.pdfjet.PageWrapper _canvas,float _top,float _left,int _maxlines) throws Exception{
anywheresoftware.b4a.objects.collections.Map _dhcpp = null;
anywheresoftware.b4a.objects.collections.Map _eth = null;
anywheresoftware.b4a.objects.collections.Map _ipp = null;
float _cur_y = 0f;
// A plain String under "IP" marks a static configuration; for DHCP results "IP" holds a nested map
// taken from the IP header instead.
if (_dhcpdata.Get((Object)("IP")) instanceof String) { 
 // static settings
_cur_y = _textline_bold(_canvas,"Static IP settings:",_top,_left);
_cur_y = _textline(_canvas,"IP: "+BA.ObjectToString(_dhcpdata.Get((Object)("IP"))),_cur_y,_left);
_cur_y = _textline(_canvas,"Netmask: "+BA.ObjectToString(_dhcpdata.Get((Object)("Netmask"))),_cur_y,_left);
_cur_y = _textline(_canvas,"Gateway: "+BA.ObjectToString(_dhcpdata.Get((Object)("Gateway"))),_cur_y,_left);
_cur_y = _textline(_canvas,"DNS: "+BA.ObjectToString(_dhcpdata.Get((Object)("DNS"))),_cur_y,_left);
return _cur_y;
 }else {
_dhcpp = new anywheresoftware.b4a.objects.collections.Map();
_dhcpp.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_dhcpdata.Get((Object)("DHCP"))));
_eth = new anywheresoftware.b4a.objects.collections.Map();
_eth.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_dhcpdata.Get((Object)("ETH"))));
_ipp = new anywheresoftware.b4a.objects.collections.Map();
_ipp.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_dhcpdata.Get((Object)("IP"))));
// An ETH map with at most one entry means no DHCP exchange was captured.
if (_eth.getSize()<=1) { 
return _textline_mixed(_canvas,"DHCP: ","n/a",_top,_left);
 };
// A submap missing from the record leaves its wrapper uninitialized; the fallback branch then
// prints the same six labels with empty values, so the block height stays the same.
if (_dhcpp.IsInitialized() && _eth.IsInitialized() && _ipp.IsInitialized()) { 
_cur_y = _textline_bold(_canvas,"DHCP:",_top,_left);
_cur_y = _textline(_canvas,"IP: "+BA.ObjectToString(_dhcpp.GetDefault((Object)("Your IP"),(Object)(""))),_cur_y,_left);
_cur_y = _textline(_canvas,"Netmask: "+BA.ObjectToString(_dhcpp.GetDefault((Object)("Subnet Mask"),(Object)(""))),_cur_y,_left);
_cur_y = _textline(_canvas,"Gateway: "+BA.ObjectToString(_dhcpp.GetDefault((Object)("Router"),(Object)(""))),_cur_y,_left);
_cur_y = _textline(_canvas,"DNS: "+BA.ObjectToString(_dhcpp.GetDefault((Object)("DNS Servers"),(Object)(""))),_cur_y,_left);
_cur_y = _textline(_canvas,"Source IP: "+BA.ObjectToString(_ipp.GetDefault((Object)("Source IP"),(Object)(""))),_cur_y,_left);
_cur_y = _textline(_canvas,"Source MAC: "+BA.ObjectToString(_eth.GetDefault((Object)("Src_addr"),(Object)(""))),_cur_y,_left);
 }else {
_cur_y = _textline_bold(_canvas,"DHCP:",_top,_left);
_cur_y = _textline(_canvas,"IP: ",_cur_y,_left);
_cur_y = _textline(_canvas,"Netmask: ",_cur_y,_left);
_cur_y = _textline(_canvas,"Gateway: ",_cur_y,_left);
_cur_y = _textline(_canvas,"DNS: ",_cur_y,_left);
_cur_y = _textline(_canvas,"Source IP: ",_cur_y,_left);
_cur_y = _textline(_canvas,"Source MAC: ",_cur_y,_left);
 };
return _cur_y;
 }
}
/**
 * Prints the external address and its AS, ISP and location only when status equals "success"; any
 * other value gives a single "n/a" line.
 */
public float  _extip(anywheresoftware.b4a.objects.collections.Map _extip_data,uk.co.martinpearman.b4a.pdfjet.PageWrapper _canvas,float _top,float _left) throws Exception{
float _measstart = 0f;
// The string literal is the receiver of no call here: equals runs on the stored value, which must
// be present for the test to run.
if ((_extip_data.Get((Object)("status"))).equals((Object)("success"))) { 
_measstart = _textline_mixed(_canvas,"External IP: ",BA.ObjectToString(_extip_data.Get((Object)("IP"))),_top,_left);
// Each detail line is wrapped at 45 characters to stay inside one column.
_measstart = _textline_wrap(_canvas,"AS: "+BA.ObjectToString(_extip_data.Get((Object)("AS"))),(int) (45),_measstart,_left,anywheresoftware.b4a.keywords.Common.Colors.Black,_pfont);
_measstart = _textline_wrap(_canvas,"ISP: "+BA.ObjectToString(_extip_data.Get((Object)("ISP"))),(int) (45),_measstart,_left,anywheresoftware.b4a.keywords.Common.Colors.Black,_pfont);
_measstart = _textline_wrap(_canvas,"Location: "+BA.ObjectToString(_extip_data.Get((Object)("Location"))),(int) (45),_measstart,_left,anywheresoftware.b4a.keywords.Common.Colors.Black,_pfont);
 }else {
return _textline_mixed(_canvas,"External IP: ","n/a",_top,_left);
 };
return _measstart;
}
/**
 * Must run before any report is built: innerInitialize sets up the runtime and resets globals, and
 * the logo bytes captured here are needed by every footer.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// This local stream shadows the _ostream field, so encoding the logo leaves the field untouched.
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _ostream = null;
 // keep the app logo as PNG bytes for the page footers
_ostream = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_ostream.InitializeToBytesArray((int) (0));
// PNG is lossless, so the quality value 100 has no effect on the bytes; the logo bitmap in main
// must already be loaded.
main._pe_logo.WriteToStream(_ostream.getObject(),(int) (100),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"PNG"));
_ostream.Close();
_logoba = _ostream.ToBytesArray();
return "";
}
/**
 * Prints link partner speed support and per-pair gigabit skew and polarity; returns the y below
 * the fourth pair line, or one line when Status is empty.
 */
public float  _link(anywheresoftware.b4a.objects.collections.Map _linkdata,uk.co.martinpearman.b4a.pdfjet.PageWrapper _canvas,float _top,float _left) throws Exception{
float _measstart = 0f;
anywheresoftware.b4a.objects.collections.Map _lpc = null;
anywheresoftware.b4a.objects.collections.Map _glink = null;
int _i = 0;
String _mdi = "";
anywheresoftware.b4a.objects.collections.Map _mdidata = null;
if (BA.ObjectToString(_linkdata.Get((Object)("Status"))).length()==0) { 
return _textline_mixed(_canvas,"Link: ","n/a",_top,_left);
 };
_measstart = _textline_bold(_canvas,"Link partner capabilities:",_top,_left);
_lpc = new anywheresoftware.b4a.objects.collections.Map();
// Initialize is followed by setObject, which replaces the empty map with the record's nested map.
_lpc.Initialize();
_lpc.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_linkdata.Get((Object)("Link partner capabilities"))));
_measstart = _textline_mixed(_canvas,"1000 Mbit"+": ",BA.ObjectToString(_lpc.Get((Object)("1000 Mbit"))),_measstart,_left);
_measstart = _textline_mixed(_canvas,"100 Mbit"+": ",BA.ObjectToString(_lpc.Get((Object)("100 Mbit"))),_measstart,_left);
_measstart = _textline_mixed(_canvas,"10 Mbit"+": ",BA.ObjectToString(_lpc.Get((Object)("10 Mbit"))),_measstart,_left);
_measstart = _textline_bold(_canvas,"Gigabit pair skew / polarity:",_measstart,_left);
_glink = new anywheresoftware.b4a.objects.collections.Map();
_glink.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_linkdata.Get((Object)("Gigabit information"))));
{
final int step9 = 1;
final int limit9 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit9 ;_i = _i + step9 ) {
_mdi = "MDI"+BA.NumberToString(_i);
_mdidata = new anywheresoftware.b4a.objects.collections.Map();
_mdidata.Initialize();
_mdidata.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_glink.Get((Object)(_mdi))));
// Wires 1, 3, 5 and 7 are used, the first wire of each of the four pairs (i = 0..3 gives i*2+1),
// so the pair number and colour follow the TIA setting.
_textline_color(_canvas,"P"+BA.NumberToString(_consts._wire_to_pair(ba,(int) (_i*2+1),_tia_setting))+": ",_measstart,_left,_consts._wire_to_color(ba,(int) (_i*2+1),_tia_setting),_pfont);
// The value is drawn on the same y as the pair label, indented by the pair indicator width; if no
// skew is stored, the label is still drawn and the line is still used.
if (BA.ObjectToString(_mdidata.Get((Object)("Pair skew"))).length()!=0) { 
_textline(_canvas,BA.ObjectToString(_mdidata.Get((Object)("Pair skew")))+" / "+BA.ObjectToString(_mdidata.Get((Object)("Polarity"))),_measstart,(float) (_left+_pairindicator_width));
 };
// The helpers' return values are ignored inside the loop, so the y is advanced here once per pair,
// giving exactly four lines.
_measstart = (float) (_measstart+_lineheight);
 }
};
return _measstart;
}
/**
 * For example, 297 mm gives about 841.9 pt, the A4 height used in the page-fit check.
 */
public float  _mm2pt(float _mm) throws Exception{
 // millimetres to PDF points (72 per inch)
return 2.8346457F*_mm;
}
/**
 * Matches the "pdf" event name given to the document in _report_create_fromjsons; logs the time
 * since the last record started, then notifies the caller.
 */
public String  _pdf_closecomplete(boolean _success) throws Exception{
_consts._dbg(ba,"pdf finished");
_consts._dbg(ba,"PDF time finish "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
// The success flag is not checked, so the caller is notified with its two tags whenever a callback
// module was stored.
if (_cb_module!= null) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_cb_module,_cb_function,_cb_tag,_cb_tag2);};
return "";
}
/**
 * Prints a header and one wrapped line for each of the keys "Server 1" to "Server 3"; returns one
 * "n/a" line when Status is empty.
 */
public float  _ping(anywheresoftware.b4a.objects.collections.Map _ping_data,uk.co.martinpearman.b4a.pdfjet.PageWrapper _canvas,float _top,float _left) throws Exception{
float _measstart = 0f;
int _a = 0;
String _server = "";
anywheresoftware.b4a.objects.collections.Map _servers = null;
if (BA.ObjectToString(_ping_data.Get((Object)("Status"))).length()==0) { 
return _textline_mixed(_canvas,"Ping: ","n/a",_top,_left);
 }else {
_measstart = _textline_bold(_canvas,"Ping:",_top,_left);
 };
{
final int step10 = 1;
final int limit10 = (int) (3);
// The loop runs over a fixed count of three, whatever the record holds.
_a = (int) (1) ;
for (;_a <= limit10 ;_a = _a + step10 ) {
_server = "Server "+BA.NumberToString(_a);
_servers = new anywheresoftware.b4a.objects.collections.Map();
_servers.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_ping_data.Get((Object)(_server))));
String _wholeitem = "";
// Each line has the form "index: name: address / average time".
_wholeitem = BA.NumberToString(_a)+": "+BA.ObjectToString(_servers.Get((Object)("Server Name")))+": "+BA.ObjectToString(_servers.Get((Object)("Server IP")))+" / "+BA.ObjectToString(_servers.Get((Object)("Avg response time")));
_measstart = _textline_wrap(_canvas,_wholeitem,(int) (45),_measstart,_left,anywheresoftware.b4a.keywords.Common.Colors.Black,_pfont);
 }
};
return _measstart;
}
/**
 * Prints the PoE status, the mode A and B values and one value line per pair; returns the y below
 * the fourth pair.
 */
public float  _poe(anywheresoftware.b4a.objects.collections.Map _poedata,uk.co.martinpearman.b4a.pdfjet.PageWrapper _canvas,float _top,float _left) throws Exception{
String _status = "";
float _measstart = 0f;
int _i = 0;
String _mdi = "";
_status = BA.ObjectToString(_poedata.Get((Object)("Status")));
if (_status.length()==0) { 
return _textline_mixed(_canvas,"PoE: ","n/a",_top,_left);
 };
// The status itself is the value of the first line, after the bold "PoE: " label.
_measstart = _textline_mixed(_canvas,"PoE: ",_status,_top,_left);
_measstart = _textline(_canvas,"PoE Mode A: "+BA.ObjectToString(_poedata.Get((Object)("PoE Mode A"))),_measstart,_left);
_measstart = _textline(_canvas,"PoE Mode B: "+BA.ObjectToString(_poedata.Get((Object)("PoE Mode B"))),_measstart,_left);
{
final int step7 = 1;
final int limit7 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_mdi = "MDI"+BA.NumberToString(_i);
_textline_color(_canvas,"P"+BA.NumberToString(_consts._wire_to_pair(ba,(int) (_i*2+1),_tia_setting))+": ",_measstart,_left,_consts._wire_to_color(ba,(int) (_i*2+1),_tia_setting),_pfont);
// Keys MDI0 to MDI3 line up with the pair labels drawn for wires 1, 3, 5 and 7.
_textline(_canvas,BA.ObjectToString(_poedata.Get((Object)(_mdi))),_measstart,(float) (_left+_pairindicator_width));
_measstart = (float) (_measstart+_lineheight);
 }
};
return _measstart;
}
/**
 * Returns the height of one record's user and measurement block by drawing it from y = 0 on a
 * separate page, so the returned bottom y equals the height.
 */
public float  _report_content_height(anywheresoftware.b4a.objects.collections.Map _user_data,anywheresoftware.b4a.objects.collections.Map _meas_data,anywheresoftware.b4a.objects.PanelWrapper _mrcontext) throws Exception{
uk.co.martinpearman.b4a.pdfjet.PDFWrapper _p = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _ostream = null;
uk.co.martinpearman.b4a.pdfjet.PageWrapper _pg = null;
float _top = 0f;
 // lays the measurement out on a throw-away PDF to find its height
_p = new uk.co.martinpearman.b4a.pdfjet.PDFWrapper();
_ostream = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_ostream.InitializeToBytesArray((int) (0));
// The scratch document writes into a byte array, so the report file receives nothing from this
// pass.
_p.Initialize("layout",_ostream.getObject());
_pg = new uk.co.martinpearman.b4a.pdfjet.PageWrapper();
_pg.Initialize(_p.getObject(),_pc.PageSize.A4_PORTRAIT);
// The same offsets as the real layout are used, half a padding up for the separator, so the
// measured height matches what will be drawn.
_top = (float) (_userfields(_user_data,_pg,(float) (0),BA.ObjectToString(_meas_data.Get((Object)("Measurement date"))))-_y_padding/(double)2);
_report_userdata_separatorline(_pg,_top);
// The renderers still draw with the shared fonts and the _p field where they use them directly;
// only the page comes from this scratch document.
_top = _report_put_measurement_data(_pg,_meas_data,(float) (_top+_y_padding),_mrcontext);
_pg.Restore();
_p.Close(ba);
_ostream.Close();
// Only the height is kept; the scratch bytes are discarded when the stream goes out of scope.
return _top;
}
/**
 * Entry point: writes one report file for the list of JSON records and stores the callback that
 * _pdf_closecomplete uses once the document is closed.
 */
public String  _report_create_fromjsons(anywheresoftware.b4a.objects.collections.List _jsonarray,byte[] _headerlogo,String _imagespath,String _path,String _filename,anywheresoftware.b4a.objects.PanelWrapper _mrcontext,Object _mod,String _func,Object _tag,Object _tag2) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jparser = null;
uk.co.martinpearman.b4a.pdfjet.PageWrapper _pg = null;
float _top = 0f;
int _a = 0;
anywheresoftware.b4a.objects.collections.Map _mt = null;
anywheresoftware.b4a.objects.collections.Map _user_data = null;
anywheresoftware.b4a.objects.collections.Map _meas_data = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _img = null;
String _picname = "";
float _content_height = 0f;
float _meas_top = 0f;
float _meas_bottom = 0f;
_jparser = new anywheresoftware.b4a.objects.collections.JSONParser();
_cb_module = _mod;
_cb_function = _func;
_cb_tag = _tag;
_cb_tag2 = _tag2;
// Opened with append false, so an existing file of that name is overwritten.
_ostream = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_path,_filename,false);
// Without a stream the method returns at once; no document is created and the callback is never
// called.
if (_ostream== null) { 
return "";};
// The "pdf" event name ties the document's events to subs named with that prefix, such as
// _pdf_closecomplete.
_p.Initialize("pdf",_ostream.getObject());
_p.SetAuthor("NetTester");
_p.SetTitle("NetTester test report");
_pfont.Initialize(_p.getObject(),_pc.CoreFont.HELVETICA);
_pfont_bold.Initialize(_p.getObject(),_pc.CoreFont.HELVETICA_BOLD);
_pfont.SetSize((float) (8));
_pfont_bold.SetSize((float) (8));
_lineheight = _pfont.GetHeight();
_lineheight_bold = _pfont_bold.GetHeight();
// "P4: " is used as the widest pair label, so every pair value shares one indent.
_pairindicator_width = _pfont.StringWidth("P4: ");
_y_padding = _lineheight;
_pg = new uk.co.martinpearman.b4a.pdfjet.PageWrapper();
// A top of 0 means no page is open yet, so the first record always starts a page.
_top = (float) (0);
{
final int step65 = 1;
final int limit65 = (int) (_jsonarray.getSize()-1);
_a = (int) (0) ;
for (;_a <= limit65 ;_a = _a + step65 ) {
_pdfgentime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// Each element must be a JSON object text holding "User data" and "Measurement data" maps.
_jparser.Initialize(BA.ObjectToString(_jsonarray.Get(_a)));
_mt = _jparser.NextObject();
_user_data = new anywheresoftware.b4a.objects.collections.Map();
_meas_data = new anywheresoftware.b4a.objects.collections.Map();
_user_data.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_mt.Get((Object)("User data"))));
_meas_data.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_mt.Get((Object)("Measurement data"))));
_img = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// Starts each record with no image, so a missing or unreadable picture leaves the photo step
// skipped.
_img.setObject((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
// The picture name is optional; it is read from imagespath only when not empty.
_picname = BA.ObjectToString(_mt.GetDefault((Object)("Picture"),(Object)("")));
if (_picname.length()>0) { 
_img.Initialize(_imagespath,_picname);
if (_img.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_consts._dbg(ba,"Couldn't load report image: "+_picname);
 };
 };
_consts._dbg(ba,"PDF time 1 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
// Set per record before any drawing, because the pair labels and the wire diagram read it.
_tia_setting = (int) (BA.ObjectToNumber(_mt.Get((Object)("TIA setting"))));
// The fit check is skipped while no page is open, since a new page is started anyway.
if (_top!= 0) { 
 // start a new page if the next measurement does not fit on this one
_content_height = (float) (_report_content_height(_user_data,_meas_data,_mrcontext)+_mm2pt((float) (20))+_mm2pt((float) (20))+2*_y_padding);
if (_img != null && _img.IsInitialized()) { 
_content_height = (float) (_content_height+_mm2pt((float) (90)));};
// Compares with the room left on A4: for example, with top at 500 pt only about 341.9 pt remain,
// so a 420 pt block forces a new page.
if (_content_height>_mm2pt((float) (297))-_top) { 
_consts._dbg(ba,"new page started: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_content_height))+", 210: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mm2pt((float) (297))))+" top: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_top)));
_top = (float) (0);
 };
 };
// The previous page is saved only when one exists, before its wrapper is replaced.
if (_top==0) { 
if (_pg.IsInitialized()) { 
_pg.Save();};
_consts._dbg(ba,"PDF time 20 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
_pg = new uk.co.martinpearman.b4a.pdfjet.PageWrapper();
_pg.Initialize(_p.getObject(),_pc.PageSize.A4_PORTRAIT);
_consts._dbg(ba,"PDF time 21 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
_top = _mm2pt((float) (5));
// The header returns its own height, 20 mm, so content starts at about 56.7 pt and the 5 mm value
// set just before is replaced.
_top = _report_header(_pg,_headerlogo,_mm2pt((float) (20)),_mm2pt((float) (10)),_mm2pt((float) (5)));
_consts._dbg(ba,"PDF time 22 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
// The footer is drawn on each new page as soon as it is created; the bitmap argument is empty
// because the footer uses the stored logo bytes.
_report_footer(_pg,_mm2pt((float) (282)),_mm2pt((float) (8)),_mm2pt((float) (5)),(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
_consts._dbg(ba,"PDF time 23 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
_consts._dbg(ba,"new page top: "+BA.NumberToString(_top));
 };
_consts._dbg(ba,"new meas top: "+BA.NumberToString(_top));
// User fields start one line below the block top, leaving room above the text inside the frame.
_meas_top = (float) (_userfields(_user_data,_pg,(float) (_top+_lineheight),BA.ObjectToString(_meas_data.Get((Object)("Measurement date"))))-_y_padding/(double)2);
_consts._dbg(ba,"PDF time 3 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
_report_userdata_separatorline(_pg,_meas_top);
_meas_bottom = _report_put_measurement_data(_pg,_meas_data,(float) (_meas_top+_y_padding),_mrcontext);
_consts._dbg(ba,"PDF time 4 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
if (_img != null && _img.IsInitialized()) { 
// The photo goes below the measurement columns, and the frame bottom then includes it plus one
// padding.
_meas_bottom = _report_photo_add(_pg,_meas_bottom,_img,_mm2pt((float) (100)))+_y_padding;};
 // frame around the whole measurement
_pg.SetPenColor(_consts._color_peblue);
// The frame spans the full width from column 1 left to column 3 right and from the block top to
// its bottom.
_pg.DrawRect(_x_col1_left,_top,_x_col3_right-_x_col1_left,_meas_bottom-_top);
// The next record starts one padding below this frame.
_top = (float) (_y_padding+_meas_bottom);
 }
};
// Saves the page of the last record; earlier pages were saved when their successor was created.
_pg.Save();
_consts._dbg(ba,"PDF time 5 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
// Closing finishes the file; _pdf_closecomplete, matching the "pdf" event name, carries the
// caller's callback.
_p.Close(ba);
_consts._dbg(ba,"PDF time 6 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
return "";
}
/**
 * Centres the stored logo at 105 mm in the footer band, makes it a clickable link and draws gold
 * rules on both sides of it.
 */
public String  _report_footer(uk.co.martinpearman.b4a.pdfjet.PageWrapper _pg,float _heading_top,float _heading_height,float _heightpadding,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _logo_origsize) throws Exception{
uk.co.martinpearman.b4a.pdfjet.ImageWrapper _img = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _fis = null;
uk.co.martinpearman.b4a.pdfjet.LineWrapper _line = null;
float _linew = 0f;
_img = new uk.co.martinpearman.b4a.pdfjet.ImageWrapper();
_fis = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
// Decodes from the PNG bytes captured by _initialize, so each page gets a fresh image object.
_fis.InitializeFromBytesArray(_logoba,(int) (0),(int) (1024*1024));
 // image type 1: PNG
_img.Initialize(_p.getObject(),_fis.getObject(),1);
_img.SetURIAction("http://www.vendor.example");
// The scale factor makes the logo's height equal heightpadding, 5 mm in the calls made here.
_img.ScaleBy((float) ((_heightpadding/(double)_img.GetHeight())));
// For the call with a 282 mm top and an 8 mm band, the y is 282 + (8 − 5)/2 + 5 = 288.5 mm.
_img.SetPosition((float) (_mm2pt((float) (105))-_img.GetWidth()/(double)2),(float) (_heading_top+(_heading_height-_img.GetHeight())/(double)2+_img.GetHeight()));
_img.DrawOn(_pg.getObject());
 // gold lines left and right of the centred logo
_linew = (float) (_mm2pt((float) (105))-_img.GetWidth()/(double)2-_mm2pt((float) (5))-_mm2pt((float) (10)));
_line = new uk.co.martinpearman.b4a.pdfjet.LineWrapper();
// The left rule runs from 5 mm to 5 mm plus the length at y = 292 mm, 1 mm thick.
_line.Initialize(_mm2pt((float) (5)),_mm2pt((float) (292)),_mm2pt((float) (5))+_linew,_mm2pt((float) (292)));
_line.SetColor(_consts._color_pegold);
_line.SetWidth(_mm2pt((float) (1)));
_line.DrawOn(_pg.getObject());
// The right rule mirrors it, ending at 205 mm.
_line.Initialize(_mm2pt((float) (205))-_linew,_mm2pt((float) (292)),_mm2pt((float) (205)),_mm2pt((float) (292)));
_line.SetColor(_consts._color_pegold);
_line.SetWidth(_mm2pt((float) (1)));
_line.DrawOn(_pg.getObject());
return "";
}
/**
 * Draws the title on the left and the caller's logo on the right, and always returns
 * heading_height so content starts below the band even when the logo fails.
 */
public float  _report_header(uk.co.martinpearman.b4a.pdfjet.PageWrapper _pg,byte[] _logo,float _heading_height,float _heading_marginleft,float _heading_logomargin) throws Exception{
float _logo_max_height = 0f;
uk.co.martinpearman.b4a.pdfjet.FontWrapper _f = null;
uk.co.martinpearman.b4a.pdfjet.TextLineWrapper _txt = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _fis = null;
uk.co.martinpearman.b4a.pdfjet.ImageWrapper _img = null;
// With the values passed here (20 mm band, 5 mm logo margin) the logo is scaled to 10 mm high.
_logo_max_height = (float) (_heading_height-2*_heading_logomargin);
_consts._dbg(ba,"PDF time rephead 1 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
_f = new uk.co.martinpearman.b4a.pdfjet.FontWrapper();
_f.Initialize(_p.getObject(),_pc.CoreFont.HELVETICA_BOLD);
_f.SetSize((float) (18));
_consts._dbg(ba,"PDF time rephead 2 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
_txt = new uk.co.martinpearman.b4a.pdfjet.TextLineWrapper();
_txt.Initialize2(_f.getObject(),"Measurement report");
_consts._dbg(ba,"PDF time rephead 3 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
// The 18 pt title is placed at (height − text height)/2 + text height, which centres it vertically
// in the band.
_txt.SetPosition(_heading_marginleft,(float) ((_heading_height-_txt.GetHeight())/(double)2+_txt.GetHeight()));
_txt.SetColor(_consts._color_peblue);
_txt.DrawOn(_pg.getObject());
_consts._dbg(ba,"PDF time rephead 4 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
_fis = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_fis.InitializeFromBytesArray(_logo,(int) (0),(int) (1024*1024));
_consts._dbg(ba,"PDF time rephead 41 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
_img = new uk.co.martinpearman.b4a.pdfjet.ImageWrapper();
// A logo that cannot be decoded shows a toast and ends the header early; the title is already
// drawn and the report goes on.
try { 
 // image type 1: PNG
_img.Initialize(_p.getObject(),_fis.getObject(),1);
_consts._dbg(ba,"PDF time rephead 42 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
 } 
       catch (Exception e57) {
			ba.setLastException(e57);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Report logo invalid"),false);
_consts._dbg(ba,"logo pdfjet read: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException((ba))));
return _heading_height;
 };
// An image that decodes but is not initialized also only shows the toast; the title stays and no
// logo is drawn.
if (_img.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Report logo invalid"),false);
 }else {
_consts._dbg(ba,"PDF time rephead 5 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
// Scales the logo so its height equals the maximum logo height.
_img.ScaleBy((float) ((_logo_max_height/(double)_img.GetHeight())));
_consts._dbg(ba,"PDF time rephead 6 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
// Right-aligned: its right edge sits heading_marginleft (10 mm) inside the 210 mm page width.
_img.SetPosition(_mm2pt((float) (210))-_img.GetWidth()-_heading_marginleft,(float) ((_heading_height-_img.GetHeight())/(double)2));
_img.DrawOn(_pg.getObject());
_fis.Close();
_consts._dbg(ba,"PDF time rephead 7 "+BA.NumberToString((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_pdfgentime)));
 };
// Returns the same band height whether or not a logo was drawn.
return _heading_height;
}
/**
 * Re-encodes the photo as JPEG at quality 95, embeds it centred, and returns the y of its bottom
 * edge.
 */
public float  _report_photo_add(uk.co.martinpearman.b4a.pdfjet.PageWrapper _pg,float _top,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _img,float _maxsize) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _ostream = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _fis = null;
uk.co.martinpearman.b4a.pdfjet.ImageWrapper _pdfimg = null;
_ostream = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_ostream.InitializeToBytesArray((int) (1));
// Encoding to a byte array gives the PDF library a stream it can read the image from.
_img.WriteToStream(_ostream.getObject(),(int) (95),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"JPEG"));
_fis = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_fis.InitializeFromBytesArray(_ostream.ToBytesArray(),(int) (0),_ostream.ToBytesArray().length);
_pdfimg = new uk.co.martinpearman.b4a.pdfjet.ImageWrapper();
 // image type 0: JPEG
_pdfimg.Initialize(_p.getObject(),_fis.getObject(),0);
 // scale the longer side to maxsize, centred between 25 mm margins
if (_img.getWidth()>_img.getHeight()) { 
// The x value centres the image in the range 25–185 mm; for example, a 100 mm wide image starts at
// (160 − 100)/2 + 25 = 55 mm.
_pdfimg.ScaleBy((float) ((_maxsize/(double)_pdfimg.GetWidth())));
// The top edge is placed at the given top, directly below the measurement columns.
_pdfimg.SetPosition((float) ((_mm2pt((float) (210))-_mm2pt((float) (50))-_pdfimg.GetWidth())/(double)2+_mm2pt((float) (25))),_top);
 }else {
_pdfimg.ScaleBy((float) ((_maxsize/(double)_pdfimg.GetHeight())));
_pdfimg.SetPosition((float) ((_mm2pt((float) (210))-_mm2pt((float) (50))-_pdfimg.GetWidth())/(double)2+_mm2pt((float) (25))),_top);
 };
_pdfimg.DrawOn(_pg.getObject());
// The bottom is the top plus the scaled height, which the caller uses as the new block bottom.
return (float) (_pdfimg.GetHeight()+_top);
}
/**
 * Lays out every measurement section over the three columns starting at top and returns the lower
 * of the two column bottoms.
 */
public float  _report_put_measurement_data(uk.co.martinpearman.b4a.pdfjet.PageWrapper _pg,anywheresoftware.b4a.objects.collections.Map _meas_data,float _top,anywheresoftware.b4a.objects.PanelWrapper _mrcontext) throws Exception{
anywheresoftware.b4a.objects.collections.Map _tdr_data = null;
anywheresoftware.b4a.objects.collections.Map _poe_data = null;
anywheresoftware.b4a.objects.collections.Map _wiremap_data = null;
anywheresoftware.b4a.objects.collections.Map _link_data = null;
float _measstart1 = 0f;
float _measstart2 = 0f;
float _measstart = 0f;
_tdr_data = new anywheresoftware.b4a.objects.collections.Map();
_poe_data = new anywheresoftware.b4a.objects.collections.Map();
_wiremap_data = new anywheresoftware.b4a.objects.collections.Map();
_link_data = new anywheresoftware.b4a.objects.collections.Map();
_tdr_data.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_meas_data.Get((Object)("TDR"))));
_poe_data.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_meas_data.Get((Object)("PoE"))));
_wiremap_data.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_meas_data.Get((Object)("Wiremap"))));
_link_data.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_meas_data.Get((Object)("Link"))));
// The y values returned for TDR and PoE are not kept, so later sections start below the wiremap,
// not below these two.
_tdr(_tdr_data,_pg,_top,_x_col2_text_left);
_poe(_poe_data,_pg,_top,_x_col3_text_left);
// The wiremap height sets where both lower columns begin.
_measstart = (float) (_wiremap(_wiremap_data,_pg,_top,_x_col1_text_left,_mrcontext)+_y_padding);
 // column 1 continues below the link data, column 2 below the wiremap height
_measstart1 = (float) (_link(_link_data,_pg,_measstart,_x_col1_text_left)+_y_padding);
// Column 2 below the wiremap shows at most 15 CDP/LLDP entries, then the DHCP block.
_measstart2 = (float) (_cdplldp((anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(),(anywheresoftware.b4a.objects.collections.Map.MyMap)(_meas_data.Get((Object)("CDP_LLDP")))),_pg,_measstart,_x_col2_text_left,(int) (15))+_y_padding);
// The DHCP block follows CDP/LLDP without an extra padding, because the padding was already added
// to that result.
_measstart2 = _dhcp((anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(),(anywheresoftware.b4a.objects.collections.Map.MyMap)(_meas_data.Get((Object)("DHCP")))),_pg,_measstart2,_x_col2_text_left,(int) (13));
// Column 1 below the link block shows BER, VLAN, ping and external IP, each one padding below the
// one before.
_measstart = _ber((anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(),(anywheresoftware.b4a.objects.collections.Map.MyMap)(_meas_data.Get((Object)("BER")))),_pg,_measstart1,_x_col1_text_left);
_measstart = _vlan((anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(),(anywheresoftware.b4a.objects.collections.Map.MyMap)(_meas_data.Get((Object)("VLAN")))),_pg,(float) (_measstart+_y_padding),_x_col1_text_left);
_measstart = _ping((anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(),(anywheresoftware.b4a.objects.collections.Map.MyMap)(_meas_data.Get((Object)("Ping")))),_pg,(float) (_measstart+_y_padding),_x_col1_text_left);
_measstart = _extip((anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(),(anywheresoftware.b4a.objects.collections.Map.MyMap)(_meas_data.Get((Object)("ExtIP")))),_pg,(float) (_measstart+_y_padding),_x_col1_text_left);
// Math max of the two column bottoms, so the frame and the next record clear both columns.
return (float) (anywheresoftware.b4a.keywords.Common.Max(_measstart,_measstart2));
}
/**
 * Draws a 0.3 mm light gray rule across all three columns at the given y.
 */
public String  _report_userdata_separatorline(uk.co.martinpearman.b4a.pdfjet.PageWrapper _pg,float _top) throws Exception{
uk.co.martinpearman.b4a.pdfjet.LineWrapper _line = null;
_line = new uk.co.martinpearman.b4a.pdfjet.LineWrapper();
// Spans from the left edge of column 1 to the right edge of column 3, the same width as the record
// frame.
_line.Initialize(_x_col1_left,_top,_x_col3_right,_top);
_line.SetColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
_line.SetWidth(_mm2pt((float) (0.3)));
_line.DrawOn(_pg.getObject());
return "";
}
/**
 * Prints the TDR status and one line per pair with the pair's state and, where relevant, its fault
 * distance; returns the y below the fourth pair.
 */
public float  _tdr(anywheresoftware.b4a.objects.collections.Map _tdrdata,uk.co.martinpearman.b4a.pdfjet.PageWrapper _canvas,float _top,float _left) throws Exception{
String _status = "";
float _measstart = 0f;
int _i = 0;
String _mdi = "";
anywheresoftware.b4a.objects.collections.Map _mdidata = null;
String _d = "";
String _distance = "";
_status = BA.ObjectToString(_tdrdata.Get((Object)("Status")));
if (_status.length()==0) { 
return _textline_mixed(_canvas,"TDR: ","n/a",_top,_left);
 }else {
_measstart = _textline_mixed(_canvas,"TDR: ",_status,_top,_left);
 };
{
final int step7 = 1;
final int limit7 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_mdi = "MDI"+BA.NumberToString(_i);
_mdidata = new anywheresoftware.b4a.objects.collections.Map();
_mdidata.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_tdrdata.Get((Object)(_mdi))));
// Each pair's own status text, read from its MDI submap.
_d = BA.ObjectToString(_mdidata.Get((Object)("Status")));
 // no distance for connected pairs or a zero distance
_distance = " @ "+BA.ObjectToString(_mdidata.Get((Object)("Distance")));
// Integer.equals matches only an Integer zero, so a zero stored as another number type still shows
// " @ 0". For example, Status "Open" with distance 12 prints "Open @ 12".
if (_d.contains("Connected to") || _mdidata.Get((Object)("Distance")).equals(Integer.valueOf(0))) { 
_distance = "";
 };
// Label and value are drawn on the same y; only the manual step below moves down.
_textline_color(_canvas,"P"+BA.NumberToString(_consts._wire_to_pair(ba,(int) (_i*2+1),_tia_setting))+": ",_measstart,_left,_consts._wire_to_color(ba,(int) (_i*2+1),_tia_setting),_pfont);
_textline(_canvas,_d+_distance,_measstart,(float) (_left+_pairindicator_width));
// One line per pair, four lines in total after the status line.
_measstart = (float) (_measstart+_lineheight);
 }
};
return _measstart;
}
/**
 * Regular black text at one line; returns the y below it.
 */
public float  _textline(uk.co.martinpearman.b4a.pdfjet.PageWrapper _pg,String _text,float _top,float _left) throws Exception{
return _textline_color(_pg,_text,_top,_left,anywheresoftware.b4a.keywords.Common.Colors.Black,_pfont);
}
public float  _textline_bold(uk.co.martinpearman.b4a.pdfjet.PageWrapper _pg,String _text,float _top,float _left) throws Exception{
return _textline_color(_pg,_text,_top,_left,anywheresoftware.b4a.keywords.Common.Colors.Black,_pfont_bold);
}
/**
 * Draws one line with the given font and colour at (left, top) and returns top plus the regular
 * line height, whichever font is used.
 */
public float  _textline_color(uk.co.martinpearman.b4a.pdfjet.PageWrapper _pg,String _text,float _top,float _left,int _c,uk.co.martinpearman.b4a.pdfjet.FontWrapper _f) throws Exception{
uk.co.martinpearman.b4a.pdfjet.TextLineWrapper _txt = null;
_txt = new uk.co.martinpearman.b4a.pdfjet.TextLineWrapper();
_txt.Initialize(_f.getObject());
_txt.SetText(_text);
_txt.SetPosition(_left,_top);
_txt.SetColor(_c);
_txt.DrawOn(_pg.getObject());
// All callers rely on this fixed step to stack lines.
return (float) (_top+_lineheight);
}
/**
 * Returns one line's advance, so a label and its value count as a single line.
 */
public float  _textline_mixed(uk.co.martinpearman.b4a.pdfjet.PageWrapper _pg,String _text1,String _text2,float _top,float _left) throws Exception{
uk.co.martinpearman.b4a.pdfjet.TextLineWrapper _txt = null;
uk.co.martinpearman.b4a.pdfjet.TextLineWrapper _txt2 = null;
 // bold label followed by regular text on the same line
_txt = new uk.co.martinpearman.b4a.pdfjet.TextLineWrapper();
_txt.Initialize(_pfont_bold.getObject());
_txt.SetText(_text1);
_txt.SetPosition(_left,_top);
_txt.SetColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_txt.DrawOn(_pg.getObject());
_txt2 = new uk.co.martinpearman.b4a.pdfjet.TextLineWrapper();
_txt2.Initialize(_pfont.getObject());
_txt2.SetText(_text2);
// The value starts where the bold label ends, measured with the label's own width.
_txt2.SetPosition((float) (_txt.GetWidth()+_left),_top);
_txt2.SetColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_txt2.DrawOn(_pg.getObject());
return (float) (_top+_lineheight);
}
/**
 * Returns the y below the last piece; an empty string draws nothing and returns top unchanged.
 * Callers pass 45 or 85 characters.
 */
public float  _textline_wrap(uk.co.martinpearman.b4a.pdfjet.PageWrapper _pg,String _longstring,int _wrappoint,float _top,float _left,int _c,uk.co.martinpearman.b4a.pdfjet.FontWrapper _f) throws Exception{
int _todo = 0;
int _chop = 0;
 // breaks the text every wrappoint characters, continuation lines start with a space
_todo = _longstring.length();
while (_todo>0) {
// Cuts by character count, not width, so words can be split across lines.
_chop = (int) (anywheresoftware.b4a.keywords.Common.Min(_todo,_wrappoint));
_top = _textline_color(_pg,_longstring.substring((int) (0),_chop),_top,_left,_c,_f);
_longstring = _longstring.substring(_chop);
_todo = (int) (_todo-_chop);
if (_todo<=0) { 
break;};
// Adds one leading space to a continuation unless it already starts with a space; for "abcdefgh"
// at 5 this draws "abcde" then " fgh".
if (_longstring.charAt((int) (0))!=anywheresoftware.b4a.keywords.Common.Chr(32)) { 
_longstring = " "+_longstring;
_todo = (int) (_todo+1);
 };
 }
;
// The returned y already includes the step of the last line drawn.
return _top;
}
/**
 * Draws the user fields in three rows across the columns and returns the y below the third row,
 * i.e. top plus three lines.
 */
public float  _userfields(anywheresoftware.b4a.objects.collections.Map _userfields,uk.co.martinpearman.b4a.pdfjet.PageWrapper _pg,float _top,String _meas_date) throws Exception{
// These setters change the app-wide DateTime formats, so later date and time text elsewhere uses
// them as well.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH-mm-ss");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
// The measurement date is a numeric string of epoch milliseconds; parsing goes through double, so
// a decimal form is accepted too.
_textline(_pg,"Date: "+anywheresoftware.b4a.keywords.Common.DateTime.Date((long) (Double.parseDouble(_meas_date)))+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (Double.parseDouble(_meas_date))),_top,_x_col1_text_left);
_textline(_pg,"Address: "+BA.ObjectToString(_userfields.Get((Object)("Address"))),_top,_x_col2_text_left);
// Only the last call in each row keeps its result, so a row advances by exactly one line.
_top = _textline(_pg,"Tag: "+BA.ObjectToString(_userfields.Get((Object)("Tag"))),_top,_x_col3_text_left);
_textline(_pg,"User: "+BA.ObjectToString(_userfields.Get((Object)("User"))),_top,_x_col1_text_left);
_top = _textline(_pg,"Location: "+BA.ObjectToString(_userfields.Get((Object)("Location"))),_top,_x_col2_text_left);
_textline(_pg,"Comment: "+BA.ObjectToString(_userfields.Get((Object)("Comment"))),_top,_x_col1_text_left);
// Row three holds Comment and Port ID; its return value is the block's bottom.
return _textline(_pg,"Port ID: "+BA.ObjectToString(_userfields.Get((Object)("Port ID"))),_top,_x_col2_text_left);
}
/**
 * Prints one VLAN line with tag, priority and DEI, or one "n/a" line when no ID is stored.
 */
public float  _vlan(anywheresoftware.b4a.objects.collections.Map _vlandata,uk.co.martinpearman.b4a.pdfjet.PageWrapper _canvas,float _top,float _left) throws Exception{
float _measstart = 0f;
// An empty ID is taken as no VLAN data, even if the other fields are set.
if (BA.ObjectToString(_vlandata.Get((Object)("ID"))).length()==0) { 
return _textline_mixed(_canvas,"VLAN settings: ","n/a",_top,_left);
 };
_measstart = _textline_bold(_canvas,"VLAN settings:",_top,_left);
// PCP is labelled "Prio" in the output.
_measstart = _textline(_canvas,"Tag: "+BA.ObjectToString(_vlandata.Get((Object)("ID")))+" / "+"Prio: "+BA.ObjectToString(_vlandata.Get((Object)("PCP")))+" / "+"DEI: "+BA.ObjectToString(_vlandata.Get((Object)("DEI"))),_measstart,_left);
return _measstart;
}
/**
 * Draws the wiremap status, renders the wire diagram on the given panel, embeds that bitmap as a
 * PNG image and returns the y below it plus one line.
 */
public float  _wiremap(anywheresoftware.b4a.objects.collections.Map _wiremapdata,uk.co.martinpearman.b4a.pdfjet.PageWrapper _canvas,float _top,float _left,anywheresoftware.b4a.objects.PanelWrapper _mrcontext) throws Exception{
String _status = "";
float _measstart = 0f;
anywheresoftware.b4a.objects.collections.Map _wc = null;
anywheresoftware.b4a.objects.collections.Map _ws = null;
uk.co.martinpearman.b4a.pdfjet.ImageWrapper _img = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _dest_canvas = null;
de.dorvitix.pocketethernet.ui_wirediagram _u = null;
int _hasshorts = 0;
int _i = 0;
String _ii = "";
int _shortpair = 0;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _ostream = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _fis = null;
_status = BA.ObjectToString(_wiremapdata.Get((Object)("Status")));
// Only a non-empty status leads to the diagram; otherwise a single "n/a" line is the whole
// section.
if (_status.length()!=0) { 
_textline_mixed(_canvas,"Wiremap: ",_status,_top,_left);
// The mixed line's own result is not used; the image starts one bold line height below top.
_measstart = (float) (_top+_lineheight_bold);
 }else {
return _textline_mixed(_canvas,"Wiremap: ","n/a",_top,_left);
 };
 // draw the wire diagram on the panel, then embed it as a PNG image
_img = new uk.co.martinpearman.b4a.pdfjet.ImageWrapper();
_dest_canvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// The canvas draws onto the panel passed in, so its size sets the bitmap size and the image's
// native size.
_dest_canvas.Initialize((android.view.View)(_mrcontext.getObject()));
_u = new de.dorvitix.pocketethernet.ui_wirediagram();
// The diagram helper gets this canvas and the same panel as its view.
_u._initialize(ba,_dest_canvas,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(),(android.view.View)(_mrcontext.getObject())));
_wc = new anywheresoftware.b4a.objects.collections.Map();
_ws = new anywheresoftware.b4a.objects.collections.Map();
_wc.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_wiremapdata.Get((Object)("Wire connections"))));
_ws.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_wiremapdata.Get((Object)("Wire shorts"))));
// Becomes 1 if any of wires 1 to 9 has a non-zero short value; the keys are the numbers as
// strings.
_hasshorts = (int) (0);
{
final int step20 = 1;
final int limit20 = (int) (9);
_i = (int) (1) ;
for (;_i <= limit20 ;_i = _i + step20 ) {
_ii = BA.NumberToString(_i);
// The value is compared with an Integer zero via equals, so any value not equal to that Integer
// marks a short.
if ((_ws.Get((Object)(_ii))).equals((Object)(0)) == false) { 
_shortpair = (int) (BA.ObjectToNumber(_ws.Get((Object)(_ii))));
anywheresoftware.b4a.keywords.Common.Log("short present: "+BA.NumberToString(_i)+": "+BA.ObjectToString(_ws.Get((Object)(_ii)))+","+BA.NumberToString(_shortpair));
_hasshorts = (int) (1);
 };
 }
};
 // with shorts present the connections are not drawn
{
final int step30 = 1;
final int limit30 = (int) (9);
_i = (int) (1) ;
for (;_i <= limit30 ;_i = _i + step30 ) {
_ii = BA.NumberToString(_i);
// When any short exists, every wire is drawn with connection −1 and its short value; otherwise
// each wire gets its connection and short values.
if (_hasshorts==1) { 
_u._draw_wire(_i,_tia_setting,(int) (-1),(int) (BA.ObjectToNumber(_ws.Get((Object)(_ii)))));
 }else {
_u._draw_wire(_i,_tia_setting,(int) (BA.ObjectToNumber(_wc.Get((Object)(_ii)))),(int) (BA.ObjectToNumber(_ws.Get((Object)(_ii)))));
 };
 }
};
// Invalidate asks the panel to redraw; the embedded bitmap is read from the canvas below.
_mrcontext.Invalidate();
_ostream = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_ostream.InitializeToBytesArray((int) (1));
// PNG keeps the diagram lossless; the bytes are read back at once as the image source.
_dest_canvas.getBitmap().WriteToStream(_ostream.getObject(),(int) (100),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"PNG"));
_fis = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_fis.InitializeFromBytesArray(_ostream.ToBytesArray(),(int) (0),_ostream.ToBytesArray().length);
 // image type 1: PNG
_img.Initialize(_p.getObject(),_fis.getObject(),1);
// Scaled to 9 % of its native size, so the panel size directly decides how large the diagram
// appears.
_img.ScaleBy((float) (0.09));
_img.SetPosition(_left,_measstart);
_img.DrawOn(_canvas.getObject());
// The bottom of the image plus one line, which sets where both lower columns start.
return (float) (_img.GetHeight()+_measstart+_lineheight);
}
}

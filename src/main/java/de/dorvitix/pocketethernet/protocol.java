package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.BA;

public class protocol {
public anywheresoftware.b4a.keywords.Common __c = null;
public static int _pppt_ack = 0;
public static int _pppt_nack = 0;
public static int _pppt_wm = 0;
public static int _pppt_volts = 0;
public static int _pppt_tdr = 0;
public static int _pppt_tdrplot = 0;
public static int _pppt_li = 0;
public static int _pppt_httpres = 0;
public static int _pppt_pingres = 0;
public static int _pppt_packet_dhcp = 0;
public static int _pppt_packet_cdp_lldp = 0;
public static int _pppt_packet_traffic = 0;
public static int _pppt_berres2 = 0;
public static byte[]  _pp_prepare_packet(BA _ba,short _ptype,short _len,byte[] _payload) throws Exception{
return new byte[0];
}
public static de.dorvitix.pocketethernet.bluetooth._commreply  _pp_recv_indata(BA _ba,byte _b) throws Exception{
return null;
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_phyconfig(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,int _a,int _b,int _c,int _d,int _e) throws Exception{
return _r;
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_getwminfo(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r) throws Exception{
return _r;
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_getvoltageinfo(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r) throws Exception{
return _r;
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_tdr(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,boolean _shortpulse,int _pulsewidth) throws Exception{
return _r;
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_tdrplot(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,int _a,int _plottype,int _c,int _d,int _pulsewidth,int _dist) throws Exception{
return _r;
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_setvlan(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,int _vlan) throws Exception{
return _r;
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_setpacketcapture(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,int _filter) throws Exception{
return _r;
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_setstaticip(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,long _ip,long _gw,long _mask,long _dns) throws Exception{
return _r;
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_setdhcpenable(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r) throws Exception{
return _r;
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_getlinkinfo(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,int _a,int _b,int _c,int _d,int _e) throws Exception{
return _r;
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_httpreq(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,String _host,int _port,String _req,int _timeout) throws Exception{
return _r;
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_pingreq(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,byte[] _server) throws Exception{
return _r;
}
public static de.dorvitix.pocketethernet.bluetooth._commreq  _packet_bertest(BA _ba,de.dorvitix.pocketethernet.bluetooth._commreq _r,int _speed,int _psize,int _payload) throws Exception{
return _r;
}
public static String  _hp_wminfo(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,de.dorvitix.pocketethernet.mr._mr_wiremap _w) throws Exception{
return "";
}
public static String  _hp_voltageinfo(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,de.dorvitix.pocketethernet.mr._mr_voltages _v) throws Exception{
return "";
}
public static int  _parse_tdrres(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,int _shortpulsesent,de.dorvitix.pocketethernet.mr._mr_tdr _t) throws Exception{
return 0;
}
public static float[]  _parse_tdrplotres(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,int _pulsewidth,int _dist,int _plottype) throws Exception{
return new float[0];
}
public static String  _hp_linkinfo(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,de.dorvitix.pocketethernet.mr._mr_link _li) throws Exception{
return "";
}
public static anywheresoftware.b4a.objects.collections.Map  _parse_http_res(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p) throws Exception{
return null;
}
public static String  _parse_pingres(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,de.dorvitix.pocketethernet.mr._mr_ping _pr) throws Exception{
return "";
}
public static String  _hp_traffic_cap(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,de.dorvitix.pocketethernet.mr._mr_traffic _t) throws Exception{
return "";
}
public static String  _parse_berres(BA _ba,de.dorvitix.pocketethernet.bluetooth._commpacket _p,de.dorvitix.pocketethernet.mr._mr_ber _b) throws Exception{
return "";
}
public static int  _unsigned(BA _ba,short _s) throws Exception{
return _s & 0xFFFF;
}
public static String  _process_globals() throws Exception{
return "";
}
}

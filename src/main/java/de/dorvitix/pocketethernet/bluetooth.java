/*
 * Runs an Android service that owns the Bluetooth serial link to a network test device and drives
 * a numbered measurement state machine over that link. Outgoing requests go through _commrequest.
 * It records the single pending request in _lastreq, starts _reqtimer and writes an encoded
 * packet. Incoming bytes reach _btstream_newdata and are fed one at a time to the protocol parser.
 * Each completed reply goes to the pending request's callback; on timeout an empty reply goes
 * there instead. For measurements that callback ends in _meas_sm_cb, which checks the reply type
 * for the current _mv.meas_state, stores results in the mr model, updates the UI and advances
 * through _meas_sm_run.
 */
package de.dorvitix.pocketethernet;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import java.lang.reflect.Method;

/**
 * Service whose lifecycle callbacks are turned into the BA events service_create, service_start
 * and service_destroy, which the static underscore methods below handle. All link and measurement
 * state is held in static fields, so it lasts as long as the process, not just one service object.
 */
public class bluetooth extends  Service
{
    /**
     * Set in onCreate and cleared in onDestroy. The static methods reach module objects such as
     * _main, _protocol and _consts through it, so they need a live service instance.
     */
    static bluetooth mostCurrent;
	public static Class<?> getObject() {
		return bluetooth.class;
	}

	/**
	 * Built by the first service instance in the process; later onCreate calls reuse it, so the
	 * setup block below runs once per process.
	 */
	public static BA processBA;
    private ServiceHelper _service;
	 @Override 
     public void onCreate() {
     	super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            // Only this first creation initialises the process globals of the main module, loads
            // the sub table and initialises ServiceHelper; later instances only attach themselves
            // further down.
            processBA = new BA(this, null, null, "de.dorvitix.pocketethernet", "de.dorvitix.pocketethernet.bluetooth");
            if (BA.isShellModeRuntimeCheck(processBA)) 
                processBA.raiseEvent2(null, true, "SHELL", false);
		    
				try {
                    // Reflection calls main's static initializeProcessGlobals. Any failure is
                    // rethrown unchecked, so creation fails instead of going on with unset
                    // globals.
                    Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
            // Fills processBA.htSubs, the name-to-method table that handleStart looks up for
            // service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // Unlike processBA, a new ServiceHelper is made for every service instance.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) 
			processBA.raiseEvent2(null, true, "CREATE", true, "de.dorvitix.pocketethernet.bluetooth", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		// When startFromServiceCreate returns false, service_create is not raised here;
		// onStartCommand queues it later together with the first start.
		if (!ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
				
		} else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (bluetooth) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
     }
		@Override
		public void onStart(android.content.Intent intent, int startId) {
			// The older onStart entry passes zero flags and start id to onStartCommand, so both
			// entry points share one handler.
			onStartCommand(intent, 0, 0);
		}
   @Override
   public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
      // When StarterHelper accepts the start it runs handleStart itself through this runnable;
      // otherwise the else branch defers both the create event and the start.
      if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
          public void run() {
              handleStart(intent);
          }}))
		  ;
      else {
    	  // The deferred runnable raises service_create before handleStart, so create still comes
    	  // before start, and only then clears the wait.
    	  ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (bluetooth) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
      }
      processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// With START_NOT_STICKY Android does not recreate the service after killing it; it runs
		// again only on a new start intent.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }
    /**
     * Raises service_start only when that sub exists in htSubs. The sub's parameter count decides
     * whether it gets an IntentWrapper or no argument.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (bluetooth) Start **");
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = new IntentWrapper();
    			// A null intent leaves the wrapper uninitialised, but it is still passed. Intents
    			// forwarded by bluetooth_BR carry the real intent in the b4a_internal_intent
    			// extra, so that one is unwrapped.
    			if (intent != null) {
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				else
    					iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
				processBA.raiseEvent(null, "service_start");
			}
    	}
    }
	
	@Override
	public void onDestroy() {
        // service_destroy is raised while processBA.service and mostCurrent still point at this
        // instance; both are cleared only afterwards.
        super.onDestroy();
		BA.LogInfo("** Service (bluetooth) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; the service is used through start intents and its static
		// methods.
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Module objects that the static methods reach through mostCurrent; they must be non-null before
 * those methods run.
 */
public main _main = null;
public pparser _pparser = null;
public protocol _protocol = null;
public mr _mr = null;
public pparser_lldp _pparser_lldp = null;
public consts _consts = null;
/**
 * True from a successful connect until _disconnect or adapter off. _send_data and _disconnect test
 * it before touching the stream.
 */
public static boolean _btconnected = false;
public static Serial.BluetoothAdmin _btadmin = null;
public static Serial _btserial = null;
public static AsyncStreams _btstream = null;
/**
 * Becomes 1 only when _bt_enable_and_list finds the adapter already on. _service_destroy switches
 * the adapter off only while it is 0.
 */
public static int _btwasenabled = 0;
/**
 * Callback stored by _connect. It is told True or False for the connect result and False on
 * _disconnect.
 */
public static de.dorvitix.pocketethernet.main._callback _btconncb = null;
/**
 * Timeout timer for the pending request; its tick runs _btreqtimer_tick.
 */
public static Timer _reqtimer = null;
/**
 * Only one request is tracked. Each _commrequest overwrites it, and every later reply or timeout
 * goes to this request's callback.
 */
public static de.dorvitix.pocketethernet.bluetooth._commreq _lastreq = null;
/**
 * Measurement state machine variables; meas_state -1 means stopped.
 */
public static de.dorvitix.pocketethernet.bluetooth._meas_vars _mv = null;
public static Map _appdata = null;
/**
 * Selects the connect call in _connect: 0 insecure connect, 1 connect by the serial port profile
 * UUID, 2 Connect3. Any other value starts no connection.
 */
public static int _btconndebug = 0;
public static boolean _btconn_inprogress = false;
public static boolean _btconn_alternative_try = false;
public de.dorvitix.pocketethernet.pparser_dhcp _pparser_dhcp = null;
public de.dorvitix.pocketethernet.pparser_cdp _pparser_cdp = null;
public de.dorvitix.pocketethernet.protocol_cobs _protocol_cobs = null;
/**
 * When the adapter is off it only asks to enable it; the paired-device list then comes from the
 * btadmin state-change event. When it is already on, the state handler is called directly with
 * STATE_ON. Toasts report a missing adapter or a refused enable.
 */
public static String  _bt_enable_and_list() throws Exception{
if (_btadmin != null && _btadmin.IsInitialized()) { 
if (_btadmin.IsEnabled()==Common.False) { 
if (Common.Not(_btadmin.Enable())) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Error enabling Bluetooth adapter."),Common.True);
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Enabling Bluetooth adapter..."),Common.False);
 };
 }else {
 // adapter was already on: remember it and go on as if it had just been switched on
_btwasenabled = (int) (1);
_btadmin_statechanged(_btadmin.STATE_ON,_btadmin.STATE_ON);
 };
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("No Bluetooth adapter found"),Common.True);
 };
return "";
}
/**
 * Handler for the btadmin event prefix set in _service_create. On STATE_ON the serial object is
 * initialised under the prefix btserial and main's paired_devices sub gets the paired devices. On
 * STATE_OFF the link is marked down and disconnected. Other states are ignored.
 */
public static String  _btadmin_statechanged(int _state,int _oldstate) throws Exception{
if (_state==_btadmin.STATE_ON) { 
_btserial.Initialize("btserial");
Common.CallSubNew2(bluetooth.processBA,(Object)(mostCurrent._main.getObject()),"paired_devices",(Object)(_btserial.GetPairedDevices()));
 }else if(_state==_btadmin.STATE_OFF) { 
_btconnected = Common.False;
_btserial.Disconnect();
 };
return "";
}
/**
 * Request timeout. The timer is disabled first so it fires once per request. Measurement requests
 * get the empty reply synchronously, and _meas_sm_cb turns it into a "no response" toast and a
 * reset. Any other module gets it through CallSubDelayed2, which queues the call.
 */
public static String  _btreqtimer_tick() throws Exception{
de.dorvitix.pocketethernet.bluetooth._commreply _p = null;
 // uninitialized reply signals a request timeout to the callback
_p = new de.dorvitix.pocketethernet.bluetooth._commreply();
mostCurrent._consts._dbg(bluetooth.processBA,"bttimer tick");
_reqtimer.setEnabled(Common.False);
if ((_lastreq.cb.module).equals(bluetooth.getObject())) { 
_meas_sm_cb(_p,Common.False,Common.False,Common.False);
 }else {
Common.CallSubDelayed2(bluetooth.processBA,_lastreq.cb.module,_lastreq.cb.function,(Object)(_p));
 };
return "";
}
/**
 * On success AsyncStreams wraps the socket streams under the prefix btstream; that prefix is what
 * raises _btstream_newdata, _btstream_error and _btstream_terminated. The connected flag is set
 * before the callback runs.
 */
public static String  _btserial_connected(boolean _success) throws Exception{
if (_success==Common.True) { 
_btconnected = Common.True;
_btstream.Initialize(bluetooth.processBA,_btserial.getInputStream(),_btserial.getOutputStream(),"btstream");
Common.ToastMessageShow(BA.ObjectToCharSequence("Connected"),Common.False);
Common.CallSubNew2(bluetooth.processBA,(Object)(_btconncb.module),_btconncb.function,(Object)(Common.True));
 }else {
_btconnected = Common.False;
Common.CallSubNew2(bluetooth.processBA,(Object)(_btconncb.module),_btconncb.function,(Object)(Common.False));
Common.ToastMessageShow(BA.ObjectToCharSequence("Error connecting"),Common.True);
 };
return "";
}
/**
 * Error and termination both end in _disconnect; here the last exception's message is logged
 * first.
 */
public static String  _btstream_error() throws Exception{
mostCurrent._consts._dbg(bluetooth.processBA,"btstream error:");
mostCurrent._consts._dbg(bluetooth.processBA,Common.LastException(processBA).getMessage());
_disconnect();
return "";
}
/**
 * Bytes go to the parser one at a time, so a packet split over several chunks, or several packets
 * in one chunk, are each completed in order. Every completed reply stops the timeout timer and is
 * routed by the current _lastreq.
 */
public static String  _btstream_newdata(byte[] _buffer) throws Exception{
int _i = 0;
byte _c = (byte) 0;
de.dorvitix.pocketethernet.bluetooth._commreply _r = null;
_r = new de.dorvitix.pocketethernet.bluetooth._commreply();
{
final int step6 = 1;
// The limit is length-1 inclusive; an empty buffer gives -1, so the loop body does not run.
final int limit6 = (int) (_buffer.length-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_c = _buffer[_i];
 // the parser returns a reply once a complete packet has been received
_r = mostCurrent._protocol._pp_recv_indata(bluetooth.processBA,_c);
if (_r!= null) { 
_reqtimer.setEnabled(Common.False);
// A measurement reply is handled synchronously, so _meas_sm_cb may already send the next request
// and replace _lastreq before the rest of this chunk is parsed.
if ((_lastreq.cb.module).equals(bluetooth.getObject())) { 
_meas_sm_cb(_r,Common.False,Common.False,Common.False);
 }else {
Common.CallSubDelayed2(bluetooth.processBA,_lastreq.cb.module,_lastreq.cb.function,(Object)(_r));
 };
 };
 }
};
return "";
}
public static String  _btstream_terminated() throws Exception{
mostCurrent._consts._dbg(bluetooth.processBA,"btstream terminated");
_disconnect();
return "";
}
/**
 * Asks main for the ui_meas screen and forwards only when main returns a non-null, initialised
 * object; otherwise the refresh is dropped without error. The two helpers below follow the same
 * pattern.
 */
public static String  _call_refresh(String _fld) throws Exception{
Object _o = null;
de.dorvitix.pocketethernet.ui_meas _uimeas = null;
_o = Common.CallSubNew(bluetooth.processBA,(Object)(mostCurrent._main.getObject()),"get_ui_meas");
if (_o!= null) { 
_uimeas = (de.dorvitix.pocketethernet.ui_meas)(_o);
if (_uimeas.IsInitialized()) { 
Common.CallSubNew2(bluetooth.processBA,(Object)(_uimeas),"refresh_item",(Object)(_fld));
 };
 };
return "";
}
public static String  _call_refresh_all() throws Exception{
Object _o = null;
de.dorvitix.pocketethernet.ui_meas _uimeas = null;
_o = Common.CallSubNew(bluetooth.processBA,(Object)(mostCurrent._main.getObject()),"get_ui_meas");
if (_o!= null) { 
_uimeas = (de.dorvitix.pocketethernet.ui_meas)(_o);
if (_uimeas.IsInitialized()) { 
Common.CallSubNew(bluetooth.processBA,(Object)(_uimeas),"refresh_all");
 };
 };
return "";
}
/**
 * The UI state passed by this module is 2 when a request is sent, 3 when a result is shown and 1
 * on failure.
 */
public static String  _call_setstate(String _item,int _state) throws Exception{
Object _o = null;
de.dorvitix.pocketethernet.ui_meas _uimeas = null;
_o = Common.CallSubNew(bluetooth.processBA,(Object)(mostCurrent._main.getObject()),"get_ui_meas");
if (_o!= null) { 
_uimeas = (de.dorvitix.pocketethernet.ui_meas)(_o);
if (_uimeas.IsInitialized()) { 
Common.CallSubNew3(bluetooth.processBA,(Object)(_uimeas),"ui_item_set_state",(Object)(_item),(Object)(_state));
 };
 };
return "";
}
/**
 * The timer is armed with the request's timeout before anything is written. It is armed even when
 * the packet is not initialised and nothing is sent.
 */
public static String  _commrequest(de.dorvitix.pocketethernet.bluetooth._commreq _r) throws Exception{
byte[] _data = null;
_lastreq = _r;
_reqtimer.setInterval(_r.timeout);
_reqtimer.setEnabled(Common.True);
if (_r.packet.IsInitialized) { 
_data = mostCurrent._protocol._pp_prepare_packet(bluetooth.processBA,(short) (_r.packet.ptype),(short) (_r.packet.payloadlen),_r.packet.payload);
_send_data(_data,_data.length);
mostCurrent._consts._dbg(bluetooth.processBA,"CR: "+BA.NumberToString(_r.packet.ptype)+", "+BA.NumberToString(_data.length));
 };
return "";
}
/**
 * The callback is stored before connecting because the result arrives later in
 * _btserial_connected.
 */
public static String  _connect(String _mac,de.dorvitix.pocketethernet.main._callback _cb) throws Exception{
_btconncb = _cb;
if (_btconndebug==0) { 
_btserial.ConnectInsecure(processBA,_btadmin,_mac,(int) (5));
 }else if(_btconndebug==1) { 
 // standard serial port profile UUID
_btserial.Connect2(processBA,_mac,"00001101-0000-1000-8000-00805F9B34FB");
 }else if(_btconndebug==2) { 
_btserial.Connect3(processBA,_mac,(int) (5));
 };
return "";
}
/**
 * Does nothing unless connected, so when both the stream error and termination events fire, the
 * callback hears False once. The adapter is switched off only when settings.bluetoothoff equals
 * the boxed value 2.
 */
public static String  _disconnect() throws Exception{
if (_btconnected) { 
_btstream.Close();
if (_btserial.IsEnabled()) { 
_btserial.Disconnect();
 };
_btconnected = Common.False;
if ((_appdata.Get((Object)("settings.bluetoothoff"))).equals((Object)(2))) { 
_btadmin.Disable();
 };
Common.CallSubNew2(bluetooth.processBA,(Object)(_btconncb.module),_btconncb.function,(Object)(Common.False));
 };
return "";
}
/**
 * Returns null when main's get_ui_meas answers with a String, otherwise the cast result, so
 * callers must check for null.
 */
public static de.dorvitix.pocketethernet.ui_meas  _get_ui_meas() throws Exception{
Object _o = null;
_o = new Object();
_o = Common.CallSubNew(bluetooth.processBA,(Object)(mostCurrent._main.getObject()),"get_ui_meas");
if (_o instanceof String) { 
if (true) return (de.dorvitix.pocketethernet.ui_meas)(Common.Null);
 }else {
if (true) return (de.dorvitix.pocketethernet.ui_meas)(_o);
 };
return null;
}
/**
 * Requests built here name this module and meas_sm_packet_cb as their callback, so
 * _btstream_newdata and _btreqtimer_tick recognise them by module and call _meas_sm_cb directly.
 * Initialize leaves timeout at 0.
 */
public static de.dorvitix.pocketethernet.bluetooth._commreq  _init_creq() throws Exception{
de.dorvitix.pocketethernet.bluetooth._commreq _r = null;
_r = new de.dorvitix.pocketethernet.bluetooth._commreq();
_r.Initialize();
_r.cb.Initialize();
_r.cb.module = bluetooth.getObject();
_r.cb.function = "meas_sm_packet_cb";
if (true) return _r;
return null;
}
/**
 * Each measurement timer is disabled first so it fires once. Then the callback gets an empty reply
 * with only the matching timeout flag set; this one is the CDP/LLDP flag.
 */
public static String  _meas_cdplldp_timer_tick() throws Exception{
de.dorvitix.pocketethernet.bluetooth._commreply _p = null;
_p = new de.dorvitix.pocketethernet.bluetooth._commreply();
_mv.meas_cdplldp_timer.setEnabled(Common.False);
_meas_sm_cb(_p,Common.False,Common.True,Common.False);
return "";
}
public static String  _meas_dhcp_timer_tick() throws Exception{
de.dorvitix.pocketethernet.bluetooth._commreply _p = null;
_p = new de.dorvitix.pocketethernet.bluetooth._commreply();
_mv.meas_dhcp_timer.setEnabled(Common.False);
_meas_sm_cb(_p,Common.True,Common.False,Common.False);
return "";
}
 // runs one measurement step; returns True if the step was skipped and the next one should run at once
public static boolean  _meas_sm() throws Exception{
int _ds = 0;
int _plottype = 0;
int _pulsewidth = 0;
int _vlan = 0;
int _dhcp = 0;
int _cdplldp = 0;
int _traffic = 0;
short _packetfilter = (short) 0;
boolean _d = false;
mostCurrent._consts._dbg(bluetooth.processBA,"SM: "+BA.NumberToString(_mv.meas_state));
// switchObjectToInt returns the position of meas_state in this list, so case k handles state k-1:
// case 0 is the stopped state -1, case 1 is state 0, and so on up to case 19 for state 18. A case
// returning True is skipped by _meas_sm_run, which then increments the state.
switch (BA.switchObjectToInt(_mv.meas_state,(Object)(-1),(Object)(0),(Object)(1),(Object)(2),(Object)(3),(Object)(4),(Object)(5),(Object)(6),(Object)(7),(Object)(8),(Object)(9),(Object)(10),(Object)(11),(Object)(12),(Object)(13),(Object)(14),(Object)(15),(Object)(16),(Object)(17),(Object)(18))) {
case 0: {
// From the stopped state the step is skipped, so a call to _meas_sm_run moves to state 0 and
// starts the sequence.
if (true) return Common.True;
 break; }
case 1: {
 // initial phyconfig
mostCurrent._mr._init(bluetooth.processBA);
// Results are reset and the whole UI redrawn before the first request of a run.
_call_refresh_all();
_commrequest(mostCurrent._protocol._packet_phyconfig(bluetooth.processBA,_init_creq(),(int) (0),(int) (0),(int) (0),(int) (0),(int) (0)));
 break; }
case 2: {
// Optional steps run only when their measreq value equals the boxed 1; any other value returns
// True and the step is skipped.
if ((_appdata.Get((Object)("measreq.wiremap"))).equals((Object)(1))) { 
_commrequest(mostCurrent._protocol._packet_getwminfo(bluetooth.processBA,_init_creq()));
_call_setstate("wiremap",(int) (2));
 }else {
if (true) return Common.True;
 };
 break; }
case 3: {
if ((_appdata.Get((Object)("measreq.poe"))).equals((Object)(1))) { 
_commrequest(mostCurrent._protocol._packet_getvoltageinfo(bluetooth.processBA,_init_creq()));
_call_setstate("poe",(int) (2));
 }else {
if (true) return Common.True;
 };
 break; }
case 4: {
if ((_appdata.Get((Object)("measreq.tdr"))).equals((Object)(1))) { 
// TDR starts with the long request (flag False, width 23) and clears the retry marker; _meas_sm_cb
// may resend it as a short pulse.
_mv.meas_tdr_short_pulse_sent = 0;
_commrequest(mostCurrent._protocol._packet_tdr(bluetooth.processBA,_init_creq(),Common.False,(int) (23)));
_call_setstate("tdr",(int) (2));
 }else {
if (true) return Common.True;
 };
 break; }
case 5: {
if ((_appdata.Get((Object)("measreq.gtdr"))).equals((Object)(1))) { 
// State 4 runs for measreq.gtdr 1. The graphical plot request in state 5 below runs only when
// measreq.gtdr is 2.
_commrequest(mostCurrent._protocol._packet_phyconfig(bluetooth.processBA,_init_creq(),(int) (1),(int) (1),(int) (0),(int) (0),(int) (0)));
_call_setstate("gtdr",(int) (2));
 }else {
if (true) return Common.True;
 };
 break; }
case 6: {
if ((_appdata.Get((Object)("measreq.gtdr"))).equals((Object)(2))) { 
_ds = (int)(BA.ObjectToNumber(_appdata.Get((Object)("gtdr.enddist"))));
 // short pulse for short distances, long pulse otherwise
if (_ds<=mostCurrent._consts._tdr_shortpulse_max_distance) { 
_plottype = (int) (3);
_pulsewidth = (int) (10);
 }else {
_pulsewidth = (int) (23);
_plottype = (int) (0);
 };
// Example: an end distance at or below the short-pulse limit gives plot type 3 and width 10; a
// longer one gives type 0 and width 23. The distance is sent after _meter_to_dist converts it.
_commrequest(mostCurrent._protocol._packet_tdrplot(bluetooth.processBA,_init_creq(),(int) (0),_plottype,(int) (0),(int) (7),_pulsewidth,mostCurrent._consts._meter_to_dist(bluetooth.processBA,_ds)));
_call_setstate("gtdr",(int) (2));
 }else {
if (true) return Common.True;
 };
 break; }
case 7: {
// VLAN and the next steps run only when link measurement is requested. When VLAN is not requested,
// -1 is sent as the VLAN value and the model's VLAN entry is marked invalid.
if ((_appdata.Get((Object)("measreq.link"))).equals((Object)(1))) { 
if ((_appdata.Get((Object)("measreq.vlan"))).equals((Object)(1))) { 
_vlan = (int)(BA.ObjectToNumber(_appdata.Get((Object)("vlanval"))));
if (_vlan==-1) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid VLAN settings"),Common.True);
_meas_sm_reset();
mostCurrent._mr._m.vlan.valid = Common.False;
// A vlanval of -1 means invalid settings. After the reset, returning False ends _meas_sm_run's
// loop with the state already -1.
if (true) return Common.False;
 };
_commrequest(mostCurrent._protocol._packet_setvlan(bluetooth.processBA,_init_creq(),_vlan));
mostCurrent._mr._m.vlan.vlanval = BA.ObjectToLongNumber(_appdata.Get((Object)("vlanval")));
mostCurrent._mr._m.vlan.valid = Common.True;
_call_setstate("vlan",(int) (2));
 }else {
_commrequest(mostCurrent._protocol._packet_setvlan(bluetooth.processBA,_init_creq(),(int) (-1)));
mostCurrent._mr._m.vlan.valid = Common.False;
mostCurrent._consts._dbg(bluetooth.processBA,"VLAN not required: "+BA.ObjectToString(_appdata.Get((Object)("measreq.vlan"))));
 };
 }else {
if (true) return Common.True;
 };
 break; }
case 8: {
if ((_appdata.Get((Object)("measreq.link"))).equals((Object)(1))) { 
_dhcp = (int)(BA.ObjectToNumber(_appdata.Get((Object)("measreq.dhcp"))));
_cdplldp = (int)(BA.ObjectToNumber(_appdata.Get((Object)("measreq.cdplldp"))));
_traffic = (int)(BA.ObjectToNumber(_appdata.Get((Object)("measreq.traffic"))));
 // bit mask of the packet types to capture
if (_dhcp==1) { 
_packetfilter = (short) (1);
 }else {
_packetfilter = (short) (0);
 };
if (_cdplldp==1) { 
_packetfilter = (short) (_packetfilter+2);};
if (_traffic==1) { 
_packetfilter = (short) (_packetfilter+4);};
// Example: dhcp 1, cdplldp 1, traffic 0 gives 1 + 2 = 3. _unsigned converts the short before it is
// passed as an int.
_commrequest(mostCurrent._protocol._packet_setpacketcapture(bluetooth.processBA,_init_creq(),(int) (mostCurrent._protocol._unsigned(bluetooth.processBA,_packetfilter))));
 }else {
if (true) return Common.True;
 };
 break; }
case 9: {
// Any non-zero measreq.dhcp sends either the numeric static IP, gateway, netmask and DNS, or a
// DHCP enable request.
if ((int)(BA.ObjectToNumber(_appdata.Get((Object)("measreq.dhcp"))))!=0) { 
if ((_appdata.Get((Object)("DHCP.Mode"))).equals((Object)(mostCurrent._consts._dhcp_mode_static))) { 
_commrequest(mostCurrent._protocol._packet_setstaticip(bluetooth.processBA,_init_creq(),BA.ObjectToLongNumber(_appdata.Get((Object)("DHCP.static.IP.Num"))),BA.ObjectToLongNumber(_appdata.Get((Object)("DHCP.static.Gateway.Num"))),BA.ObjectToLongNumber(_appdata.Get((Object)("DHCP.static.Netmask.Num"))),BA.ObjectToLongNumber(_appdata.Get((Object)("DHCP.static.DNS.Num")))));
 }else {
mostCurrent._consts._dbg(bluetooth.processBA,"enable DHCP");
_commrequest(mostCurrent._protocol._packet_setdhcpenable(bluetooth.processBA,_init_creq()));
 };
 }else {
if (true) return Common.True;
 };
 break; }
case 10: {
if ((_appdata.Get((Object)("measreq.link"))).equals((Object)(1))) { 
// First link query. State 10 below sends a second one, differing only in the third argument (5
// instead of 3), and only when measreq.link is 2.
_commrequest(mostCurrent._protocol._packet_getlinkinfo(bluetooth.processBA,_init_creq(),(int) (1),(int) (1),(int) (3),(int) (3),(int) (3)));
_call_setstate("link",(int) (2));
 }else {
if (true) return Common.True;
 };
 break; }
case 11: {
mostCurrent._consts._dbg(bluetooth.processBA,"measreq link at 2nd linkup try: "+BA.ObjectToString(_appdata.Get((Object)("measreq.link"))));
if ((_appdata.Get((Object)("measreq.link"))).equals((Object)(2))) { 
_commrequest(mostCurrent._protocol._packet_getlinkinfo(bluetooth.processBA,_init_creq(),(int) (1),(int) (1),(int) (5),(int) (3),(int) (3)));
_call_setstate("link",(int) (2));
 }else {
if (true) return Common.True;
 };
 break; }
case 12: {
// Arms the passive listeners. The DHCP wait is 10 s when settings.dhcptimeout is 1 and 60 s
// otherwise; CDP/LLDP waits 65 s and traffic 60 s. Each tick reports a timeout to _meas_sm_cb.
if ((_appdata.Get((Object)("measreq.dhcp"))).equals((Object)(1))) {
if ((_appdata.Get((Object)("DHCP.Mode"))).equals((Object)(mostCurrent._consts._dhcp_mode_dhcp))) { 
if ((((int)(BA.ObjectToNumber(_appdata.Get((Object)("settings.dhcptimeout")))))==1)) { 
_mv.meas_dhcp_timer.setInterval((long) (10000));
 }else {
_mv.meas_dhcp_timer.setInterval((long) (60000));
 };
_mv.meas_dhcp_timer.setEnabled(Common.True);
_call_setstate("dhcp",(int) (2));
mostCurrent._consts._dbg(bluetooth.processBA,"DHCP timer enabled");
 };
 };
if ((_appdata.Get((Object)("measreq.cdplldp"))).equals((Object)(1))) { 
_mv.meas_cdplldp_timer.setInterval((long) (65000));
_mv.meas_cdplldp_timer.setEnabled(Common.True);
_call_setstate("cdplldp",(int) (2));
mostCurrent._consts._dbg(bluetooth.processBA,"CDP/LLDP timer enabled");
 };
if ((_appdata.Get((Object)("measreq.traffic"))).equals((Object)(1))) { 
_mv.meas_traffic_timer.setInterval((long) (60000));
_mv.meas_traffic_timer.setEnabled(Common.True);
_call_setstate("traffic",(int) (2));
mostCurrent._consts._dbg(bluetooth.processBA,"Traffic timer enabled");
 };
 // wait for the DHCP result before continuing
if (_mv.meas_dhcp_timer.getEnabled()==Common.True) { 
 }else {
if (true) return Common.True;
 };
 break; }
case 13: {
// On a failed IP check the state is set to 15 and True returned, so the run loop moves to 16 (BER)
// and the pings are skipped.
if ((_appdata.Get((Object)("measreq.extip"))).equals((Object)(1))) { 
if (_meas_sm_check_ip_prereq()==Common.False) { 
_mv.meas_state = (int) (15);
if (true) return Common.True;
 };
// Builds an HTTP/1.1 GET with CR LF line ends (Chr 13, Chr 10), a Host header and Connection:
// close. The final empty line ends the headers.
_commrequest(mostCurrent._protocol._packet_httpreq(bluetooth.processBA,_init_creq(),"ip-api.com",(int) (80),"GET /json/?key=YOUR_IP_API_KEY&fields=country,region,city,isp,as,status,message,query HTTP/1.1"+BA.ObjectToString(Common.Chr((int) (13)))+BA.ObjectToString(Common.Chr((int) (10)))+"Host: ip-api.com"+BA.ObjectToString(Common.Chr((int) (13)))+BA.ObjectToString(Common.Chr((int) (10)))+"Connection: close"+BA.ObjectToString(Common.Chr((int) (13)))+BA.ObjectToString(Common.Chr((int) (10)))+BA.ObjectToString(Common.Chr((int) (13)))+BA.ObjectToString(Common.Chr((int) (10))),(int) (8000)));
_call_setstate("extip",(int) (2));
 }else {
if (true) return Common.True;
 };
 break; }
case 14: {
 // ping server 1
mostCurrent._mr._m.ping[(int) (0)].s_server = "";
// The first ping runs only for measreq.ping 1. A failed IP check jumps toward BER as in state 12.
// If a listener timer is still running, it returns False instead, and that timer's callback moves
// the machine on.
if ((_appdata.Get((Object)("measreq.ping"))).equals((Object)(1))) { 
if (_meas_sm_check_ip_prereq()==Common.False) { 
_mv.meas_state = (int) (15);
if (_mv.meas_cdplldp_timer.getEnabled()==Common.False && _mv.meas_dhcp_timer.getEnabled()==Common.False && _mv.meas_traffic_timer.getEnabled()==Common.False) { 
if (true) return Common.True;
 }else {
 // one of the timers will continue the state machine
if (true) return Common.False;
 };
 };
// _meas_sm_pingreq returns False once a request is sent (wait here) and True when the server name
// is empty (skip).
_d = _meas_sm_pingreq((int) (0));
mostCurrent._mr._m.ping[(int) (0)].s_server = BA.ObjectToString(_appdata.Get((Object)("Ping.Server 0")));
if (true) return _d;
 }else {
if (true) return Common.True;
 };
 break; }
case 15: {
 // ping server 2
mostCurrent._mr._m.ping[(int) (1)].s_server = "";
// The second and third pings run for measreq.ping 1 or 2.
if ((_appdata.Get((Object)("measreq.ping"))).equals((Object)(1)) || (_appdata.Get((Object)("measreq.ping"))).equals((Object)(2))) { 
if (_meas_sm_check_ip_prereq()==Common.False) { 
_mv.meas_state = (int) (15);
if (_mv.meas_cdplldp_timer.getEnabled()==Common.False && _mv.meas_dhcp_timer.getEnabled()==Common.False && _mv.meas_traffic_timer.getEnabled()==Common.False) { 
if (true) return Common.True;
 }else {
 // one of the timers will continue the state machine
if (true) return Common.False;
 };
 };
_d = _meas_sm_pingreq((int) (1));
mostCurrent._mr._m.ping[(int) (1)].s_server = BA.ObjectToString(_appdata.Get((Object)("Ping.Server 1")));
if (true) return _d;
 }else {
if (true) return Common.True;
 };
 break; }
case 16: {
 // ping server 3
mostCurrent._mr._m.ping[(int) (2)].s_server = "";
// _d stays True when no third ping is sent. The ping item is then marked done here only for
// measreq.ping 2, and a running listener timer makes the step wait.
_d = Common.True;
if ((_appdata.Get((Object)("measreq.ping"))).equals((Object)(1)) || (_appdata.Get((Object)("measreq.ping"))).equals((Object)(2))) { 
_d = _meas_sm_pingreq((int) (2));
 };
mostCurrent._mr._m.ping[(int) (2)].s_server = BA.ObjectToString(_appdata.Get((Object)("Ping.Server 2")));
if (_d==Common.True) { 
if ((_appdata.Get((Object)("measreq.ping"))).equals((Object)(2))) { 
_call_setstate("ping",(int) (3));};
if (_mv.meas_cdplldp_timer.getEnabled()==Common.False && _mv.meas_dhcp_timer.getEnabled()==Common.False && _mv.meas_traffic_timer.getEnabled()==Common.False) { 
 }else {
 // one of the timers will continue the state machine
if (true) return Common.False;
 };
 };
mostCurrent._consts._dbg(bluetooth.processBA,"pinglaststate: ");
mostCurrent._consts._dbg(bluetooth.processBA,BA.ObjectToString(mostCurrent._mr._m.ping[(int) (0)]));
mostCurrent._consts._dbg(bluetooth.processBA,BA.ObjectToString(mostCurrent._mr._m.ping[(int) (1)]));
mostCurrent._consts._dbg(bluetooth.processBA,BA.ObjectToString(mostCurrent._mr._m.ping[(int) (2)]));
if (true) return _d;
 break; }
case 17: {
// The counters are cleared and the chosen settings stored as text in the result. ber.psize and
// ber.payload are sent minus one. _meas_sm_cb repeats the request until enough packets are sent.
if ((_appdata.Get((Object)("measreq.ber"))).equals((Object)(1))) { 
mostCurrent._mr._m.ber.valid = Common.False;
mostCurrent._mr._m.ber.crcerr = (int) (0);
mostCurrent._mr._m.ber.sent = (int) (0);
mostCurrent._mr._m.ber.recvd = (int) (0);
mostCurrent._mr._m.ber.s_speed = BA.ObjectToString(_appdata.Get((Object)("ber.speed")));
mostCurrent._mr._m.ber.s_payload = BA.ObjectToString(_appdata.Get((Object)("ber.payload")));
mostCurrent._mr._m.ber.s_psize = BA.ObjectToString(_appdata.Get((Object)("ber.psize")));
mostCurrent._consts._dbg(bluetooth.processBA,BA.ObjectToString(mostCurrent._mr._m.ber));
_commrequest(mostCurrent._protocol._packet_bertest(bluetooth.processBA,_init_creq(),(int)(BA.ObjectToNumber(_appdata.Get((Object)("ber.speed")))),(int)(BA.ObjectToNumber(_appdata.Get((Object)("ber.psize")))-1),(int)(BA.ObjectToNumber(_appdata.Get((Object)("ber.payload")))-1)));
_call_setstate("ber",(int) (2));
 }else {
if (true) return Common.True;
 };
 break; }
case 18: {
// State 17 sends the same all-zero phyconfig as state 0. Its ack advances to state 18, whose reset
// ends the run.
_commrequest(mostCurrent._protocol._packet_phyconfig(bluetooth.processBA,_init_creq(),(int) (0),(int) (0),(int) (0),(int) (0),(int) (0)));
 break; }
case 19: {
// Reset sets the state to -1, and the final return False ends the loop.
_meas_sm_reset();
 break; }
default: {
 break; }
}
;
 // stay in this state until the reply packet arrives
if (true) return Common.False;
return false;
}
/**
 * Handles one reply or timeout for the current state. A case that breaks advances meas_state by
 * one and runs further steps; a case that returns stays and waits. A reply with no timeout flags
 * that is not initialised is a request timeout and resets the run.
 */
public static String  _meas_sm_cb(de.dorvitix.pocketethernet.bluetooth._commreply _reply,boolean _isdhcptimeout,boolean _iscdplldptimeout,boolean _istraffictimeout) throws Exception{
int _ptype = 0;
mr._mr_link _li = null;
String _status = "";
int _pingidx = 0;
int _ds = 0;
int _pulsewidth = 0;
int _plottype = 0;
int _ofs = 0;
int _num = 0;
_ptype = 0;
if ((_isdhcptimeout==Common.False && _iscdplldptimeout==Common.False && _istraffictimeout==Common.False)) { 
if ((_reply.IsInitialized==Common.False || _reply.packet.IsInitialized==Common.False)) { 
mostCurrent._consts._dbg(bluetooth.processBA,"Main packet timeout");
Common.ToastMessageShow(BA.ObjectToCharSequence("No response from Pockethernet"),Common.True);
_meas_sm_reset();
if (true) return "";
 }else {
_ptype = _reply.packet.ptype;
 };
 }else {
 // timed out
_ptype = (int) (-1);
 };
mostCurrent._consts._dbg(bluetooth.processBA,"SM_CB: "+BA.NumberToString(_ptype)+", state: "+BA.NumberToString(_mv.meas_state));
// Same indexing as in _meas_sm: case k handles state k-1.
switch (BA.switchObjectToInt(_mv.meas_state,(Object)(-1),(Object)(0),(Object)(1),(Object)(2),(Object)(3),(Object)(4),(Object)(5),(Object)(6),(Object)(7),(Object)(8),(Object)(9),(Object)(10),(Object)(11),(Object)(12),(Object)(13),(Object)(14),(Object)(15),(Object)(16),(Object)(17))) {
case 0: {
mostCurrent._consts._dbg(bluetooth.processBA,"Packet received when not expected");
_meas_sm_reset();
if (true) return "";
 break; }
case 1: {
// Every step checks the reply type first. A mismatch has already reset the run, so the case
// returns without advancing.
if (_meas_sm_packet_mismatch(mostCurrent._protocol._pppt_ack,_ptype)) { 
if (true) return "";
 };
 break; }
case 2: {
if (_meas_sm_packet_mismatch(mostCurrent._protocol._pppt_wm,_ptype)) { 
if (true) return "";
 };
// The wiremap reply is decoded into the model before the item is redrawn and marked done.
mostCurrent._protocol._hp_wminfo(bluetooth.processBA,_reply.packet,mostCurrent._mr._m.wiremap);
_call_refresh("wiremap");
_call_setstate("wiremap",(int) (3));
 break; }
case 3: {
if (_meas_sm_packet_mismatch(mostCurrent._protocol._pppt_volts,_ptype)) { 
if (true) return "";
 };
mostCurrent._protocol._hp_voltageinfo(bluetooth.processBA,_reply.packet,mostCurrent._mr._m.voltages);
_call_refresh("poe");
_call_setstate("poe",(int) (3));
 break; }
case 4: {
if (_meas_sm_packet_mismatch(mostCurrent._protocol._pppt_tdr,_ptype)) { 
if (true) return "";
 };
// A non-zero result from _parse_tdrres triggers one retry with a short pulse (flag True, width 0)
// while staying in state 3. A second non-zero result marks TDR failed and still advances.
if (mostCurrent._protocol._parse_tdrres(bluetooth.processBA,_reply.packet,_mv.meas_tdr_short_pulse_sent,mostCurrent._mr._m.tdr)!=0) { 
mostCurrent._consts._dbg(bluetooth.processBA,"TDR short pulse");
if (_mv.meas_tdr_short_pulse_sent==1) { 
_mv.meas_tdr_short_pulse_sent = (int) (0);
mostCurrent._consts._dbg(bluetooth.processBA,"Couldn't measure TDR on 2nd try");
_call_setstate("tdr",(int) (1));
break;
 }else {
 // retry with a short pulse, stay in this state
_mv.meas_tdr_short_pulse_sent = (int) (1);
_commrequest(mostCurrent._protocol._packet_tdr(bluetooth.processBA,_init_creq(),Common.True,(int) (0)));
if (true) return "";
 };
 };
_call_refresh("tdr");
_call_setstate("tdr",(int) (3));
 break; }
case 5: {
if (_meas_sm_packet_mismatch(mostCurrent._protocol._pppt_ack,_ptype)) { 
if (true) return "";
 };
 break; }
case 6: {
if (_meas_sm_packet_mismatch(mostCurrent._protocol._pppt_tdrplot,_ptype)) { 
if (true) return "";
 };
// The pulse width is worked out again from the same end distance as in state 5, but the short
// range is parsed here with plot type 1.
_ds = (int)(BA.ObjectToNumber(_appdata.Get((Object)("gtdr.enddist"))));
if (_ds<=mostCurrent._consts._tdr_shortpulse_max_distance) { 
_pulsewidth = (int) (10);
_plottype = (int) (1);
 }else {
_pulsewidth = (int) (23);
_plottype = (int) (0);
 };
mostCurrent._mr._m.tdrplot.valid = Common.True;
mostCurrent._mr._m.tdrplot.plotarray = mostCurrent._protocol._parse_tdrplotres(bluetooth.processBA,_reply.packet,_pulsewidth,mostCurrent._consts._meter_to_dist(bluetooth.processBA,_ds),_plottype);
_call_refresh("gtdr");
_call_setstate("gtdr",(int) (3));
 break; }
case 7: {
if (_meas_sm_packet_mismatch(mostCurrent._protocol._pppt_ack,_ptype)) { 
if (true) return "";
 };
// The VLAN item is marked done on the ack only when measreq.vlan is 2.
if ((_appdata.Get((Object)("measreq.vlan"))).equals((Object)(2))) { 
_call_setstate("vlan",(int) (3));
 };
 break; }
case 8: {
if (_meas_sm_packet_mismatch(mostCurrent._protocol._pppt_ack,_ptype)) { 
if (true) return "";
 };
 break; }
case 9: {
if (_meas_sm_packet_mismatch(mostCurrent._protocol._pppt_ack,_ptype)) { 
if (true) return "";
 };
// In static mode the text forms of the static settings become a valid address result; otherwise
// that result is marked invalid.
if ((_appdata.Get((Object)("DHCP.Mode"))).equals((Object)(mostCurrent._consts._dhcp_mode_static))) {
mostCurrent._mr._m.dhcp_s.ip = BA.ObjectToString(_appdata.Get((Object)("DHCP.static.IP.Text")));
mostCurrent._mr._m.dhcp_s.netmask = BA.ObjectToString(_appdata.Get((Object)("DHCP.static.Netmask.Text")));
mostCurrent._mr._m.dhcp_s.gateway = BA.ObjectToString(_appdata.Get((Object)("DHCP.static.Gateway.Text")));
mostCurrent._mr._m.dhcp_s.dns = BA.ObjectToString(_appdata.Get((Object)("DHCP.static.DNS.Text")));
mostCurrent._mr._m.dhcp_s.valid = Common.True;
 }else {
mostCurrent._mr._m.dhcp_s.valid = Common.False;
 };
 break; }
case 10: {
if (_meas_sm_packet_mismatch(mostCurrent._protocol._pppt_li,_ptype)) { 
if (true) return "";
 };
// The first link reply is decoded into a temporary object. It is copied into the model only when
// its status contains "1000"; otherwise the model's link is marked invalid.
_li = new mr._mr_link();
_li.Initialize();
mostCurrent._protocol._hp_linkinfo(bluetooth.processBA,_reply.packet,_li);
_status = BA.ObjectToString(mostCurrent._mr._link(bluetooth.processBA,_li).Get((Object)("Status")));
mostCurrent._consts._dbg(bluetooth.processBA,"SM_CB 9: linkstatus: "+_status);
if (_status.contains("1000")) { 
mostCurrent._consts._dbg(bluetooth.processBA,"Link is gigabit, updating mr now");
mostCurrent._protocol._hp_linkinfo(bluetooth.processBA,_reply.packet,mostCurrent._mr._m.link);
 }else {
mostCurrent._mr._setvalid(bluetooth.processBA,"link",Common.False);
 };
 break; }
case 11: {
if (_meas_sm_packet_mismatch(mostCurrent._protocol._pppt_li,_ptype)) { 
if (true) return "";
 };
// When the model already holds a "1000" status from state 9 it is kept; otherwise this second
// reply is decoded into the model and its status read again.
_status = BA.ObjectToString(mostCurrent._mr._link(bluetooth.processBA,mostCurrent._mr._m.link).Get((Object)("Status")));
mostCurrent._consts._dbg(bluetooth.processBA,"state 10 linkstatus: "+_status);
if (_status.contains("1000")==Common.False) { 
mostCurrent._protocol._hp_linkinfo(bluetooth.processBA,_reply.packet,mostCurrent._mr._m.link);
_status = BA.ObjectToString(mostCurrent._mr._link(bluetooth.processBA,mostCurrent._mr._m.link).Get((Object)("Status")));
 };
_call_refresh("link");
// Any status containing "down" marks the link failed and skips ahead to BER.
if (_status.contains("down")) { 
mostCurrent._mr._setvalid(bluetooth.processBA,"link",Common.False);
// Set to 15 so that the increment at the end continues at state 16, the BER step.
_mv.meas_state = (int) (15);
_call_setstate("link",(int) (1));
break;
 };
_call_setstate("link",(int) (3));
 break; }
case 12:
case 13:
case 14:
case 15:
case 16: {
 // states 13..15 are the ping requests 0..2
_pingidx = (int) (_mv.meas_state-13);
// A DHCP timeout marks DHCP failed and breaks, so the state advances at once whatever other timers
// are running; in state 11 that moves to the external IP step.
if (_isdhcptimeout==Common.True) { 
mostCurrent._consts._dbg(bluetooth.processBA,"DHCP timeout: Show in single-line result");
mostCurrent._mr._m.dhcp.valid = Common.False;
_call_refresh("dhcp");
_call_setstate("dhcp",(int) (1));
break;
 };
// CDP/LLDP and traffic timeouts only update the UI, then fall through to the wait check after the
// packet branch.
if (_iscdplldptimeout==Common.True) { 
mostCurrent._consts._dbg(bluetooth.processBA,"CDP/LLDP timeout");
mostCurrent._mr._m.cdplldp.valid = Common.False;
_call_refresh("cdplldp");
_call_setstate("cdplldp",(int) (1));
 };
if (_istraffictimeout==Common.True) { 
mostCurrent._consts._dbg(bluetooth.processBA,"Traffic timeout");
_call_refresh("traffic");
_call_setstate("traffic",(int) (3));
 };
if (_isdhcptimeout==Common.False && _iscdplldptimeout==Common.False && _istraffictimeout==Common.False) { 
 // reply to the external IP query
if (_mv.meas_state==12 && (_ptype==mostCurrent._protocol._pppt_nack || _ptype==mostCurrent._protocol._pppt_httpres)) { 
if (_ptype==mostCurrent._protocol._pppt_nack) { 
mostCurrent._consts._dbg(bluetooth.processBA,"NACK received for Extip query");
mostCurrent._mr._m.extip.valid = Common.False;
break;
 }else if(_ptype==mostCurrent._protocol._pppt_httpres) { 
mostCurrent._mr._m.extip.extipdata = mostCurrent._protocol._parse_http_res(bluetooth.processBA,_reply.packet);
// The result counts as valid only when the parser returns initialised data.
if (mostCurrent._mr._m.extip.extipdata!= null && mostCurrent._mr._m.extip.extipdata.IsInitialized()) { 
mostCurrent._mr._m.extip.valid = Common.True;
 };
 };
_call_refresh("extip");
_call_setstate("extip",(int) (3));
break;
 };
// A ping result, or a NACK, is stored in slot pingidx. For indexes 0 and 1 the break moves
// straight to the next ping. Index 2 marks ping done and then waits for any running timer.
if (_ptype==mostCurrent._protocol._pppt_nack || _ptype==mostCurrent._protocol._pppt_pingres) { 
mostCurrent._protocol._parse_pingres(bluetooth.processBA,_reply.packet,mostCurrent._mr._m.ping[_pingidx]);
_call_refresh("ping");
mostCurrent._consts._dbg(bluetooth.processBA,"pingres: ");
mostCurrent._consts._dbg(bluetooth.processBA,BA.ObjectToString(mostCurrent._mr._m.ping[(int) (0)]));
mostCurrent._consts._dbg(bluetooth.processBA,BA.ObjectToString(mostCurrent._mr._m.ping[(int) (1)]));
mostCurrent._consts._dbg(bluetooth.processBA,BA.ObjectToString(mostCurrent._mr._m.ping[(int) (2)]));
if (_pingidx!=2) { 
break;
 };
_call_setstate("ping",(int) (3));
 }else if(_ptype==mostCurrent._protocol._pppt_packet_dhcp) { 
 // DHCP packet received
_mv.meas_dhcp_timer.setEnabled(Common.False);
_ofs = mostCurrent._pparser._parse_eth(bluetooth.processBA,_reply.packet.payload,mostCurrent._mr._m.dhcp.eth);
if (_ofs==0) { 
mostCurrent._consts._dbg(bluetooth.processBA,"Couldn't parse ethernet header of DHCP packet");
break;
 };
_ofs = _ofs+mostCurrent._pparser._parse_ip(bluetooth.processBA,_reply.packet.payload,_ofs,mostCurrent._mr._m.dhcp.ip);
if (_ofs==0) { 
mostCurrent._consts._dbg(bluetooth.processBA,"Couldn't parse IP header of DHCP packet");
break;
 };
 // skip the UDP header
_ofs = _ofs+8;
if (mostCurrent._pparser_dhcp._parse_dhcp(bluetooth.processBA,_reply.packet.payload,_ofs,mostCurrent._mr._m.dhcp.dhcp)==0) { 
mostCurrent._consts._dbg(bluetooth.processBA,"Couldn't parse DHCP packet");
break;
 };
mostCurrent._mr._m.dhcp.valid = Common.True;
_call_refresh("dhcp");
_call_setstate("dhcp",(int) (3));
break;
 }else if(_ptype==mostCurrent._protocol._pppt_packet_cdp_lldp) { 
// Stops the CDP/LLDP timer. A zero offset from the Ethernet parse marks the result failed.
_mv.meas_cdplldp_timer.setEnabled(Common.False);
_ofs = mostCurrent._pparser._parse_eth(bluetooth.processBA,_reply.packet.payload,mostCurrent._mr._m.cdplldp.eth);
if (_ofs==0) { 
mostCurrent._consts._dbg(bluetooth.processBA,"Couldn't parse ethernet header of CDP/LLDP packet");
mostCurrent._mr._m.cdplldp.valid = Common.False;
_call_setstate("cdplldp",(int) (1));
_call_refresh("cdplldp");
 }else {
 // CDP uses the Cisco multicast address, anything else is treated as LLDP
if (BA.ObjectToString(mostCurrent._mr._m.cdplldp.eth.Get((Object)("Dest_addr"))).compareTo("01:00:0C:CC:CC:CC")==0) { 
_ofs = mostCurrent._pparser_cdp._parse_cdp(bluetooth.processBA,_reply.packet.payload,_ofs,mostCurrent._mr._m.cdplldp.cdp);
 }else {
_ofs = mostCurrent._pparser_lldp._parse_lldp(bluetooth.processBA,_reply.packet.payload,_ofs,mostCurrent._mr._m.cdplldp.lldp);
 };
// A non-zero offset from either the CDP or the LLDP parser counts as success.
if (_ofs!=0) { 
mostCurrent._mr._m.cdplldp.valid = Common.True;
_call_refresh("cdplldp");
_call_setstate("cdplldp",(int) (3));
 }else {
mostCurrent._mr._m.cdplldp.valid = Common.False;
_call_setstate("cdplldp",(int) (1));
_call_refresh("cdplldp");
mostCurrent._consts._dbg(bluetooth.processBA,"Couldn't parse CDP/LLDP packet");
 };
 };
 }else if(_ptype==mostCurrent._protocol._pppt_packet_traffic) { 
// A traffic snapshot only refreshes the UI; the traffic timer keeps running, so the step stays
// open until its tick.
mostCurrent._protocol._hp_traffic_cap(bluetooth.processBA,_reply.packet,mostCurrent._mr._m.traffic);
_call_refresh("traffic");
 }else {
// Any other packet type in these states counts as a mismatch, which resets the run.
_meas_sm_packet_mismatch((int) (-1),_ptype);
if (true) return "";
 };
// It advances only when all three listener timers are stopped and the last ping (index 2) has been
// handled; otherwise it returns and waits.
if (_mv.meas_cdplldp_timer.getEnabled()==Common.False && _mv.meas_dhcp_timer.getEnabled()==Common.False && _mv.meas_traffic_timer.getEnabled()==Common.False && _pingidx>=2) { 
break;
 };
 // wait for the timer(s) to finish
if (true) return "";
 };
// After a CDP/LLDP or traffic timeout it advances only when no timer runs and pingidx is 2, that
// is in state 15.
if (_mv.meas_traffic_timer.getEnabled()==Common.False && _mv.meas_cdplldp_timer.getEnabled()==Common.False && _mv.meas_dhcp_timer.getEnabled()==Common.False && _pingidx==2) { 
break;
 };
if (true) return "";
 break; }
case 17: {
// Status 4 counts as success. Status 0 and 1 get their own messages, and every other status is
// shown by number.
if (_meas_sm_packet_mismatch(mostCurrent._protocol._pppt_berres2,_ptype)) { 
if (true) return "";
 };
mostCurrent._protocol._parse_berres(bluetooth.processBA,_reply.packet,mostCurrent._mr._m.ber);
if (mostCurrent._mr._m.ber.valid==Common.False) { 
mostCurrent._consts._dbg(bluetooth.processBA,"BER MR invalid");
 };
if (mostCurrent._mr._m.ber.status!=4) { 
mostCurrent._consts._dbg(bluetooth.processBA,"BER wrong status: "+BA.NumberToString(mostCurrent._mr._m.ber.status));
if (mostCurrent._mr._m.ber.status==0) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Can't measure BER. Is the loopback adapter connected?"),Common.True);
 }else if(mostCurrent._mr._m.ber.status==1) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Link broken during BER test"),Common.True);
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("BER error: "+BA.NumberToString(mostCurrent._mr._m.ber.status)),Common.True);
 };
mostCurrent._mr._m.ber.valid = Common.False;
_call_setstate("ber",(int) (1));
_call_refresh("ber");
break;
 };
_num = 0;
// ber.packetnum 1, 2 and 3 map to 100000, 1000000 and 10000000 packets. Any other value leaves 0,
// so the first block ends the test. Example: 2 means further requests while ber.sent is below
// 1000000.
switch (BA.switchObjectToInt(_appdata.Get((Object)("ber.packetnum")),(Object)(1),(Object)(2),(Object)(3))) {
case 0: {
_num = (int) (100000);
 break; }
case 1: {
_num = (int) (1000000);
 break; }
case 2: {
_num = (int) (10000000);
 break; }
default: {
 break; }
}
;
_call_refresh("ber");
if (mostCurrent._mr._m.ber.sent<_num) { 
 // request the next block, stay in this state
_commrequest(mostCurrent._protocol._packet_bertest(bluetooth.processBA,_init_creq(),(int)(BA.ObjectToNumber(_appdata.Get((Object)("ber.speed")))),(int)(BA.ObjectToNumber(_appdata.Get((Object)("ber.psize")))-1),(int)(BA.ObjectToNumber(_appdata.Get((Object)("ber.payload")))-1)));
if (true) return "";
 };
mostCurrent._consts._dbg(bluetooth.processBA,BA.ObjectToString(mostCurrent._mr._m.ber));
_call_setstate("ber",(int) (3));
 break; }
case 18: {
if (_meas_sm_packet_mismatch(mostCurrent._protocol._pppt_ack,_ptype)) { 
if (true) return "";
 };
 break; }
default: {
 break; }
}
;
 // next state
_mv.meas_state = (int) (_mv.meas_state+1);
// The next steps run inside this callback, so one reply can pass several skipped steps and send
// the next request before it returns.
_meas_sm_run();
return "";
}
/**
 * Static mode fails when the numeric IP or netmask equals 0. DHCP mode fails until a DHCP reply
 * has been parsed into the model. Each failure shows its reason in a toast.
 */
public static boolean  _meas_sm_check_ip_prereq() throws Exception{
if ((_appdata.Get((Object)("DHCP.Mode"))).equals((Object)(mostCurrent._consts._dhcp_mode_static))) {
if ((_appdata.Get((Object)("DHCP.static.IP.Num"))).equals((Object)(0)) || (_appdata.Get((Object)("DHCP.static.Netmask.Num"))).equals((Object)(0))) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid Static IP settings, can't continue"),Common.True);
if (true) return Common.False;
 };
 }else {
if (mostCurrent._mr._m.dhcp.valid==Common.False) {
Common.ToastMessageShow(BA.ObjectToCharSequence("No DHCP / static IP, can't continue"),Common.True);
if (true) return Common.False;
 };
 };
if (true) return Common.True;
return false;
}
/**
 * The callback name stored by _init_creq. It forwards the reply as a normal packet with all
 * timeout flags False.
 */
public static String  _meas_sm_packet_cb(de.dorvitix.pocketethernet.bluetooth._commreply _p) throws Exception{
_meas_sm_cb(_p,Common.False,Common.False,Common.False);
return "";
}
/**
 * A True result means the run was already reset, so the caller must return without advancing.
 */
public static boolean  _meas_sm_packet_mismatch(int _expected,int _actual) throws Exception{
if (_expected==_actual) { 
 // no mismatch
if (true) return Common.False;
 }else {
mostCurrent._consts._dbg(bluetooth.processBA,"Packet type mismatch: "+BA.NumberToString(_expected)+","+BA.NumberToString(_actual));
_meas_sm_reset();
if (true) return Common.True;
 };
return false;
}
 // returns False if a ping request was sent, True if there was nothing to ping
public static boolean  _meas_sm_pingreq(int _num) throws Exception{
String _server = "";
byte[] _server_b = null;
// The server comes from "Ping.Server 0", "Ping.Server 1" or "Ping.Server 2". A name that is empty
// after trimming means there is nothing to ping.
_server = BA.ObjectToString(_appdata.Get((Object)("Ping.Server "+BA.NumberToString(_num))));
if ((_server.trim()).equals("") == false) { 
// The untrimmed name is sent as US-ASCII bytes; Java replaces characters outside ASCII with '?'.
_server_b = _server.getBytes("US-ASCII");
if (_server_b!= null && _server_b.length!=0) { 
_call_setstate("ping",(int) (2));
_commrequest(mostCurrent._protocol._packet_pingreq(bluetooth.processBA,_init_creq(),_server_b));
if (true) return Common.False;
 };
 };
return true;
}
/**
 * Stops the three measurement timers but not _reqtimer, then tells ui_meas that the run ended if
 * that screen is available.
 */
public static String  _meas_sm_reset() throws Exception{
Object _o = null;
de.dorvitix.pocketethernet.ui_meas _uimeas = null;
 // stopped
_mv.meas_state = (int) (-1);
_mv.meas_tdr_short_pulse_sent = (int) (0);
_mv.meas_cdplldp_timer.setEnabled(Common.False);
_mv.meas_dhcp_timer.setEnabled(Common.False);
_mv.meas_traffic_timer.setEnabled(Common.False);
_o = Common.CallSubNew(bluetooth.processBA,(Object)(mostCurrent._main.getObject()),"get_ui_meas");
if (_o!= null) { 
_uimeas = (de.dorvitix.pocketethernet.ui_meas)(_o);
if (_uimeas.IsInitialized()) { 
mostCurrent._consts._dbg(bluetooth.processBA,"BT meas end");
Common.CallSubNew(bluetooth.processBA,(Object)(_uimeas),"meas_end");
 };
 };
return "";
}
/**
 * Loops while _meas_sm reports a skipped step, incrementing the state each time. Example: from -1
 * it skips to 0 and sends phyconfig, then stops at that request. After its ack, the callback
 * advances to 1, and with no wiremap requested it skips on to 2.
 */
public static String  _meas_sm_run() throws Exception{
boolean _rerun = false;
_rerun = Common.True;
while (_rerun==Common.True) {
_rerun = _meas_sm();
mostCurrent._consts._dbg(bluetooth.processBA,"Rerun: "+BA.ObjectToString(_rerun));
if (_rerun) { 
_mv.meas_state = (int) (_mv.meas_state+1);
 };
 }
;
return "";
}
public static String  _meas_traffic_timer_tick() throws Exception{
de.dorvitix.pocketethernet.bluetooth._commreply _p = null;
_p = new de.dorvitix.pocketethernet.bluetooth._commreply();
_mv.meas_traffic_timer.setEnabled(Common.False);
_meas_sm_cb(_p,Common.False,Common.False,Common.True);
return "";
}
/**
 * Only creates the objects here. The adapter, the timers and _mv are set up later by
 * _service_create.
 */
public static String  _process_globals() throws Exception{
_btconnected = false;
_btadmin = new Serial.BluetoothAdmin();
_btserial = new Serial();
_btstream = new AsyncStreams();
 // initial state of the Bluetooth adapter
_btwasenabled = 0;
_btconncb = new de.dorvitix.pocketethernet.main._callback();
_reqtimer = new Timer();
_lastreq = new de.dorvitix.pocketethernet.bluetooth._commreq();
_mv = new de.dorvitix.pocketethernet.bluetooth._meas_vars();
_appdata = new Map();
_btconndebug = (int) (0);
_btconn_inprogress = Common.False;
_btconn_alternative_try = Common.False;
return "";
}
/**
 * Writing while not connected is dropped with a log line; a failed Write2 is logged and not
 * retried.
 */
public static String  _send_data(byte[] _b,int _len) throws Exception{
if (_btconnected==Common.False) { 
mostCurrent._consts._dbg(bluetooth.processBA,"Sending when not connected");
 }else {
if (_btstream.Write2(_b,(int) (0),_len)==Common.False) { 
mostCurrent._consts._dbg(bluetooth.processBA,"Couldn't write to BT stream");
 };
 };
return "";
}
public static String  _service_create() throws Exception{
// _appdata becomes the same Map object as main's, so the settings main changes are what the state
// machine reads.
_appdata = mostCurrent._main._appdata;
_btadmin.Initialize(processBA,"btadmin");
_reqtimer.Initialize(processBA,"btreqtimer",(long) (0));
_mv.Initialize();
_mv.meas_tdr_short_pulse_sent = (int) (0);
// _mv.Initialize sets meas_state to 0, so it must be overwritten with -1 afterwards to start in
// the stopped state.
_mv.meas_state = (int) (-1);
// The timer prefixes match the _tick handlers above. Intervals start at 0 and are set before each
// timer is enabled.
_mv.meas_dhcp_timer.Initialize(processBA,"meas_dhcp_timer",(long) (0));
_mv.meas_cdplldp_timer.Initialize(processBA,"meas_cdplldp_timer",(long) (0));
_mv.meas_traffic_timer.Initialize(processBA,"meas_traffic_timer",(long) (0));
_mv.pingidx = (int) (0);
return "";
}
public static String  _service_destroy() throws Exception{
// Switches the adapter off when _btwasenabled is still 0, which includes the case where
// _bt_enable_and_list never ran.
if (_btwasenabled==0) { 
_btadmin.Disable();
 };
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
return "";
}
/**
 * A packet as handed to the encoder; payloadlen is passed separately from the payload array.
 */
public static class _commpacket{
public boolean IsInitialized;
public int ptype;
public int payloadlen;
public byte[] payload;
public void Initialize() {
IsInitialized = true;
ptype = 0;
payloadlen = 0;
payload = new byte[(int) (0)];
}
@Override
public String toString() {
			  return BA.TypeToString(this, false);
			}}
/**
 * A request: the packet to send, the timeout for _reqtimer and the callback that receives the
 * reply. A packet whose IsInitialized is false is not sent.
 */
public static class _commreq{
public boolean IsInitialized;
public de.dorvitix.pocketethernet.bluetooth._commpacket packet;
public int timeout;
public de.dorvitix.pocketethernet.main._callback cb;
public void Initialize() {
IsInitialized = true;
packet = new de.dorvitix.pocketethernet.bluetooth._commpacket();
timeout = 0;
cb = new de.dorvitix.pocketethernet.main._callback();
}
@Override
public String toString() {
			  return BA.TypeToString(this, false);
			}}
/**
 * A reply left uninitialised stands for a timeout, both from _reqtimer and from the listener
 * timers.
 */
public static class _commreply{
public boolean IsInitialized;
public de.dorvitix.pocketethernet.bluetooth._commpacket packet;
public void Initialize() {
IsInitialized = true;
packet = new de.dorvitix.pocketethernet.bluetooth._commpacket();
}
@Override
public String toString() {
			  return BA.TypeToString(this, false);
			}}
/**
 * Measurement state shared by _meas_sm and _meas_sm_cb, with the three listener timers and the TDR
 * retry marker.
 */
public static class _meas_vars{
public boolean IsInitialized;
public int meas_state;
public Timer meas_dhcp_timer;
public Timer meas_cdplldp_timer;
public Timer meas_traffic_timer;
public int meas_tdr_short_pulse_sent;
public int pingidx;
public void Initialize() {
IsInitialized = true;
meas_state = 0;
meas_dhcp_timer = new Timer();
meas_cdplldp_timer = new Timer();
meas_traffic_timer = new Timer();
meas_tdr_short_pulse_sent = 0;
pingidx = 0;
}
@Override
public String toString() {
			  return BA.TypeToString(this, false);
			}}
/**
 * Receiver that starts the service for each broadcast, carrying the received intent in the
 * b4a_internal_intent extra so that handleStart can unwrap it.
 */
public static class bluetooth_BR extends BroadcastReceiver {
@Override
public void onReceive(Context context, Intent intent) {
Intent in = new Intent(context, bluetooth.class);
if (intent != null) {
in.putExtra("b4a_internal_intent", intent);
}
context.startService(in);
}
}
}

// Stand-in for the B4A Serial library (Bluetooth RFCOMM), on android.bluetooth: the connection is
// made on a thread and its result raised as eventName_connected(success) on the main thread.
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

public class Serial {
    private String eventName;
    private BluetoothSocket socket;

    static BluetoothAdapter adapter() {
        return ((BluetoothManager) BA.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(Locale.ROOT);
    }

    public boolean IsEnabled() {
        return adapter().isEnabled();
    }

    /** Paired devices, name to MAC address. */
    public Map GetPairedDevices() {
        Map m = new Map();
        m.Initialize();
        for (BluetoothDevice d : adapter().getBondedDevices()) m.Put(d.getName(), d.getAddress());
        return m;
    }

    /** Insecure RFCOMM on a channel, through the hidden createInsecureRfcommSocket(int). */
    public void ConnectInsecure(BA ba, BluetoothAdmin admin, String mac, int channel) {
        connect(ba, mac, "createInsecureRfcommSocket", channel, null);
    }

    public void Connect2(BA ba, String mac, String uuid) {
        connect(ba, mac, null, 0, uuid);
    }

    /** RFCOMM on a channel, through the hidden createRfcommSocket(int). */
    public void Connect3(BA ba, String mac, int channel) {
        connect(ba, mac, "createRfcommSocket", channel, null);
    }

    /** The socket is made and connected on a thread; any failure is raised as connected(false). */
    private void connect(final BA ba, final String mac, final String hidden, final int channel, final String uuid) {
        new Thread() {
            public void run() {
                try {
                    BluetoothDevice d = adapter().getRemoteDevice(mac);
                    BluetoothSocket s = uuid != null ? d.createRfcommSocketToServiceRecord(UUID.fromString(uuid))
                            : (BluetoothSocket) BluetoothDevice.class.getMethod(hidden, int.class).invoke(d, channel);
                    s.connect();
                    socket = s;
                    ba.raiseEventFromDifferentThread(Serial.this, eventName + "_connected", true);
                } catch (Exception e) {
                    ba.setLastException(e);
                    ba.raiseEventFromDifferentThread(Serial.this, eventName + "_connected", false);
                }
            }
        }.start();
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void Disconnect() throws IOException {
        if (socket != null) socket.close();
        socket = null;
    }

    /** The adapter; its state changes are raised as eventName_statechanged(state, oldstate). */
    public static class BluetoothAdmin {
        public static final int STATE_ON = BluetoothAdapter.STATE_ON, STATE_OFF = BluetoothAdapter.STATE_OFF;
        private boolean initialized;

        public void Initialize(final BA ba, String eventName) {
            final String e = eventName.toLowerCase(Locale.ROOT);
            BA.applicationContext.registerReceiver(new BroadcastReceiver() {
                public void onReceive(Context c, Intent i) {
                    ba.raiseEvent(null, e + "_statechanged", i.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0),
                            i.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0));
                }
            }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            initialized = true;
        }

        public boolean IsInitialized() {
            return initialized && adapter() != null;
        }

        public boolean IsEnabled() {
            return adapter().isEnabled();
        }

        public boolean Enable() {
            return adapter().enable();
        }

        public boolean Disable() {
            return adapter().disable();
        }
    }
}

// The tester stand-in, used by the start (AppStart) and the tests: a plain stand-in for the handheld
// tester on the far end of the Bluetooth socket that the app opens under Robolectric. pair() bonds it
// as a device on Robolectric's adapter; Device, a shadow of BluetoothDevice (robolectric.properties),
// hands it each socket that the app makes with createInsecureRfcommSocket. It reads the app's request
// frames (COBS through the app's protocol_cobs, a zero byte after each; a packet is u16 type, u16
// length, payload) and answers each with the packets that its caller queued for that request type:
// one queued answer per request, in order, nothing when none is queued. It sends a packet when asked
// and can go away (end of stream). It computes nothing itself.
package standin;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import de.dorvitix.pocketethernet.protocol_cobs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class Tester {
    public static final String NAME = "NetTester", MAC = "00:11:22:33:44:55";
    private static final byte[] END = {};
    static volatile Tester current;
    private final Map<Integer, Queue<byte[][]>> answers = new ConcurrentHashMap<>();
    /** The request packets received, in order. */
    public final List<byte[]> requests = new CopyOnWriteArrayList<>();
    private volatile BlockingQueue<byte[]> out = new LinkedBlockingQueue<>();

    /** A new tester, bonded on the adapter; the sockets that the app opens from now on reach it. */
    public static Tester pair() {
        BluetoothAdapter a = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice d = a.getRemoteDevice(MAC);
        shadowOf(d).setName(NAME);
        shadowOf(d).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(a).setBondedDevices(Collections.singleton(d));
        return current = new Tester();
    }

    /** A packet of the type with the payload. */
    public static byte[] pk(int type, byte[] payload) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(type >> 8);
        o.write(type);
        o.write(payload.length >> 8);
        o.write(payload.length);
        o.writeBytes(payload);
        return o.toByteArray();
    }

    public static byte[] pk(int type, int... payload) {
        byte[] b = new byte[payload.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) payload[i];
        return pk(type, b);
    }

    /** Queues one answer (its packets) for a request of this type. */
    public void answer(int request, byte[]... packets) {
        answers.computeIfAbsent(request, k -> new ConcurrentLinkedQueue<>()).add(packets);
    }

    public void send(byte[] packet) {
        out.add(frame(packet));
    }

    /** The tester goes away: the app's input ends. */
    public void gone() {
        out.add(END);
    }

    /** The payload of the last request of this type, or null. */
    public byte[] last(int type) {
        byte[] r = null;
        for (byte[] p : requests) if (((p[0] & 0xff) << 8 | (p[1] & 0xff)) == type) r = p;
        return r == null ? null : java.util.Arrays.copyOfRange(r, 4, r.length);
    }

    /** Reads requests and writes answers on two threads that live as long as the link (Java pipes
     *  fail the reader once the thread that last wrote has ended). */
    private void serve(BluetoothSocket s) {
        final InputStream in = shadowOf(s).getOutputStreamSink();
        final OutputStream feeder = shadowOf(s).getInputStreamFeeder();
        final BlockingQueue<byte[]> q = out = new LinkedBlockingQueue<>();
        daemon(() -> {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                if (b != 0) {
                    f.write(b);
                    continue;
                }
                byte[] p = protocol_cobs._decode(null, f.toByteArray(), f.size());
                f.reset();
                if (p == null || p.length < 4) continue;
                requests.add(p);
                Queue<byte[][]> a = answers.get((p[0] & 0xff) << 8 | (p[1] & 0xff));
                byte[][] packets = a == null ? null : a.poll();
                if (packets != null) for (byte[] x : packets) q.add(frame(x));
            }
        });
        daemon(() -> {
            for (byte[] f; (f = q.take()) != END; ) {
                feeder.write(f);
                feeder.flush();
            }
            feeder.close();
        });
    }

    interface Body {
        void run() throws Exception;
    }

    private static void daemon(Body b) {
        Thread t = new Thread(() -> {
            try {
                b.run();
            } catch (Exception e) {
                // the app closed the link
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** The packet as a frame on the link: the app's own COBS encoding, then a zero byte. */
    static byte[] frame(byte[] p) {
        try {
            byte[] e = protocol_cobs._encode(null, p);
            return java.util.Arrays.copyOf(e, e.length + 1);
        } catch (Exception x) {
            throw new RuntimeException(x);
        }
    }

    /** Robolectric keeps no list of the sockets made by createInsecureRfcommSocket: this shadow hands
     *  each one made for the tester's address to the tester. */
    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {
        @RealObject
        BluetoothDevice real;

        @Implementation
        protected BluetoothSocket createInsecureRfcommSocket(int channel) throws IOException {
            BluetoothSocket s = reflector(Real.class, real).createInsecureRfcommSocket(channel);
            if (current != null && MAC.equals(real.getAddress())) current.serve(s);
            return s;
        }
    }

    @ForType(BluetoothDevice.class)
    interface Real {
        @Direct
        BluetoothSocket createInsecureRfcommSocket(int channel) throws IOException;
    }
}

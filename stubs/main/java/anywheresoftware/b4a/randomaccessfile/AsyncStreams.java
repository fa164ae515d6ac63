// Stand-in for the B4A AsyncStreams library: the input is read on a thread and each chunk raised as
// eventName_newdata(bytes) on the main thread; eventName_error and eventName_terminated end it.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

public class AsyncStreams {
    private InputStream in;
    private OutputStream out;
    private volatile boolean closed;

    public void Initialize(final BA ba, final InputStream in, OutputStream out, String eventName) {
        this.in = in;
        this.out = out;
        closed = false;
        final String e = eventName.toLowerCase(Locale.ROOT);
        new Thread() {
            public void run() {
                byte[] buf = new byte[1024];
                try {
                    for (int n; (n = in.read(buf)) >= 0; ) {
                        if (closed) return;
                        if (n > 0) ba.raiseEventFromDifferentThread(AsyncStreams.this, e + "_newdata", (Object) Arrays.copyOf(buf, n));
                    }
                    if (!closed) ba.raiseEventFromDifferentThread(AsyncStreams.this, e + "_terminated");
                } catch (IOException ex) {
                    if (closed) return;
                    ba.setLastException(ex);
                    ba.raiseEventFromDifferentThread(AsyncStreams.this, e + "_error");
                }
            }
        }.start();
    }

    /**
     * Writes and flushes on the calling thread and reports failure only through the returned
     * false, unlike B4A's AsyncStreams, which queues the bytes for its own writer thread and
     * raises the error event when writing fails.
     */
    public boolean Write2(byte[] data, int start, int length) {
        try {
            out.write(data, start, length);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void Close() throws IOException {
        closed = true;
        in.close();
        out.close();
    }
}

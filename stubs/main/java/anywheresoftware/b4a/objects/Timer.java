// Stand-in for the B4A runtime's Timer: ticks on the main looper while enabled.
package anywheresoftware.b4a.objects;

import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.BA;

import java.util.Locale;

public class Timer {
    private BA ba;
    private String eventName;
    private long interval;
    private boolean enabled;
    private Handler handler;
    private final Runnable tick = new Runnable() {
        public void run() {
            if (!enabled) return;
            handler.postDelayed(this, interval);
            ba.raiseEvent(Timer.this, eventName + "_tick");
        }
    };

    public void Initialize(BA ba, String eventName, long interval) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(Locale.ROOT);
        this.interval = interval;
        handler = new Handler(Looper.getMainLooper());
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (enabled == this.enabled) return;
        this.enabled = enabled;
        handler.removeCallbacks(tick);
        if (enabled) handler.postDelayed(tick, interval);
    }

    /** A new interval restarts a running timer. */
    public void setInterval(long interval) {
        this.interval = interval;
        if (enabled) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, interval);
        }
    }
}

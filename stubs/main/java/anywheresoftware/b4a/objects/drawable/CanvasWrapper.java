// Stand-in for the B4A runtime's Canvas and Bitmap wrappers, on android.graphics.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CanvasWrapper {
    private Canvas canvas;
    private Bitmap bitmap;

    /** Draws on a new bitmap of the view's size, shown as the view's background. */
    public void Initialize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        bitmap = Bitmap.createBitmap(lp.width, lp.height, Bitmap.Config.ARGB_8888);
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        canvas = new Canvas(bitmap);
    }

    private static Paint paint(int color, boolean filled, float stroke) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(stroke);
        return p;
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        canvas.drawLine(x1, y1, x2, y2, paint(color, false, strokeWidth));
    }

    public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
        canvas.drawCircle(x, y, radius, paint(color, filled, strokeWidth));
    }

    public void DrawText(BA ba, String text, float x, float y, Typeface typeface, float size, int color, Paint.Align align) {
        Paint p = paint(color, true, 0);
        p.setTypeface(typeface);
        p.setTextSize(size * Common.Density);
        p.setTextAlign(align);
        canvas.drawText(text, x, y, p);
    }

    public BitmapWrapper getBitmap() {
        BitmapWrapper b = new BitmapWrapper();
        b.setObject(bitmap);
        return b;
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        /** Leaves the bitmap uninitialized when the file cannot be read or decoded. */
        public void Initialize(String dir, String fileName) {
            // A file that cannot be opened leaves the bitmap null in this stub, unlike B4A's
            // Bitmap.Initialize, which raises the error to the caller.
            try {
                InputStream in = File.OpenInput(dir, fileName).getObject();
                setObject(BitmapFactory.decodeStream(in));
                in.close();
            } catch (IOException e) {
                setObject(null);
            }
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }

        public BitmapWrapper Resize(float width, float height, boolean keepAspectRatio) {
            if (keepAspectRatio) {
                float scale = Math.min(width / getWidth(), height / getHeight());
                width = getWidth() * scale;
                height = getHeight() * scale;
            }
            BitmapWrapper b = new BitmapWrapper();
            b.setObject(Bitmap.createScaledBitmap(getObject(), Math.round(width), Math.round(height), true));
            return b;
        }

        public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) {
            getObject().compress(format, quality, out);
        }
    }
}

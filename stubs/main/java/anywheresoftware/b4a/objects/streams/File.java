// Stand-in for the B4A runtime's File keyword and stream wrappers, on java.io and Android's storage.
package anywheresoftware.b4a.objects.streams;

import android.net.Uri;
import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.objects.collections.List;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class File {
    public static String getDirAssets() {
        return "AssetsDir";
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public static String getDirDefaultExternal() {
        java.io.File f = BA.applicationContext.getExternalFilesDir(null);
        f.mkdirs();
        return f.toString();
    }

    public static boolean getExternalWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean getExternalReadable() {
        return getExternalWritable() || Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    public static String Combine(String dir, String name) {
        return new java.io.File(dir, name).toString();
    }

    public static boolean Exists(String dir, String name) {
        return new java.io.File(dir, name).exists();
    }

    public static boolean Delete(String dir, String name) {
        return new java.io.File(dir, name).delete();
    }

    public static long Size(String dir, String name) {
        return new java.io.File(dir, name).length();
    }

    public static List ListFiles(String dir) {
        List l = new List();
        l.Initialize();
        String[] names = new java.io.File(dir).list();
        // When the folder cannot be listed, this stub returns an initialized, empty and modifiable
        // list. B4A's File.ListFiles instead returns an uninitialized list in that case, and a
        // read-only list otherwise.
        if (names != null) for (String n : names) l.Add(n);
        return l;
    }

    /** "AssetsDir" reads the app's assets, "ContentDir" a content URI, any other dir a file. */
    public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
        InputStream in;
        if (dir.equals("AssetsDir")) in = BA.applicationContext.getAssets().open(name);
        else if (dir.equals("ContentDir")) in = BA.applicationContext.getContentResolver().openInputStream(Uri.parse(name));
        else in = new FileInputStream(new java.io.File(dir, name));
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(in);
        return w;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(new java.io.File(dir, name), append));
        return w;
    }

    public static String ReadString(String dir, String name) throws IOException {
        return new String(Bit.InputStreamToBytes(OpenInput(dir, name).getObject()), StandardCharsets.UTF_8);
    }

    public static void WriteString(String dir, String name, String text) throws IOException {
        OutputStream out = OpenOutput(dir, name, false).getObject();
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void InitializeToBytesArray(int size) {
            setObject(new ByteArrayOutputStream(Math.max(size, 32)));
        }

        public byte[] ToBytesArray() {
            return ((ByteArrayOutputStream) getObject()).toByteArray();
        }

        public void Flush() throws IOException {
            getObject().flush();
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void InitializeFromBytesArray(byte[] buffer, int start, int maxCount) {
            setObject(new ByteArrayInputStream(buffer, start, maxCount));
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }
}

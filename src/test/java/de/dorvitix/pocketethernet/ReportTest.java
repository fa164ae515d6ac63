/*
 * Drives the report features under Robolectric: filling in and saving a report from the save
 * screen, managing saved reports and measurements in the report list, choosing a report logo in
 * settings, and the PDF layout pdfrep produces. Each test starts the app through Host in start(),
 * which also fixes dir, the default external directory where saves, photos and PDFs land. fill()
 * writes a valid result into every part of the shared measurement mr._m, so whatever is saved or
 * rendered afterwards carries data; tests that skip it get the unmeasured state. PDFs are checked
 * as raw bytes for image sizes and through pages(), which inflates content streams and recovers
 * the text drawn on each page.
 */
package de.dorvitix.pocketethernet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;

import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

/** Create, Saved and the report logo through main; then pdfrep's layout rules. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    ShadowActivity sa;
    File dir;

    @Before
    public void start() {
        // Set before the app starts, so the default external directory read below and the report
        // files written there are available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        // Keeps the shadow of the started activity, from which next() and result() pop the intents
        // the app launches.
        sa = shadowOf(Host.start().activity.get());
        dir = new File(anywheresoftware.b4a.objects.streams.File.getDirDefaultExternal());
    }

    /** A measured result in every row. */
    static void fill() throws Exception {
        // Every field below belongs to the shared measurement object that report(), Save and View
        // all read, so these values carry into everything rendered after fill().
        mr._mr_all m = mr._m;
        m.wiremap.valid = true;
        for (int i = 1; i <= 8; i++) m.wiremap.conn[i] = i;
        m.voltages.valid = true;
        m.voltages.modea = 47.5;
        m.tdr.valid = true;
        m.tdr.status[1] = 1;
        m.tdr.dist[1] = 123;
        m.link.valid = m.link.up = m.link.fullduplex = true;
        m.link.speed = 1000;
        m.link.partnercaps = 7;
        m.dhcp.valid = true;
        m.dhcp.eth.Put("Src_addr", "00:11:22:33:44:55");
        m.dhcp.eth.Put("Dest_addr", "FF:FF:FF:FF:FF:FF");
        m.dhcp.ip.Put("Source IP", "10.0.0.1");
        m.dhcp.dhcp.Put("Your IP", "10.0.0.23");
        m.dhcp.dhcp.Put("Subnet Mask", "255.255.255.0");
        m.cdplldp.valid = true;
        m.cdplldp.cdp.Put("Device ID", "switch-1");
        m.cdplldp.cdp.Put("Port ID", "Gi0/1");
        m.cdplldp.lldp.Put("System Name", "switch-1");
        m.cdplldp.lldp.Put("Port Description", "uplink");
        m.vlan.valid = true;
        // Puts 5 in bits 13 to 15 and 42 in the low 12 bits, the 802.1Q tag layout: 5 × 8192 + 42
        // = 41002.
        m.vlan.vlanval = (5 << 13) | 42;
        for (int i = 0; i < 3; i++) {
            m.ping[i].valid = m.ping[i].ok = true;
            m.ping[i].s_server = "host" + i + ".example";
            m.ping[i].ip = "192.0.2." + i;
            m.ping[i].avg = 10 + i;
            m.ping[i].sent = m.ping[i].recvd = 4;
        }
        m.ber.valid = true;
        m.ber.sent = m.ber.recvd = 100000;
        m.ber.s_speed = m.ber.s_psize = m.ber.s_payload = "1";
        m.extip.valid = true;
        m.extip.extipdata.Put("status", "success");
        m.extip.extipdata.Put("query", "198.51.100.7");
        m.extip.extipdata.Put("isp", "Example Net");
        m.extip.extipdata.Put("city", "Berlin");
    }

    static void tap(ui_m_table t, int r, int c) throws Exception {
        Host.tap(t._get_cell(r, c).getObject());
    }

    static String text(ui_m_table t, int r, int c) throws Exception {
        return t._get_cell(r, c).getText();
    }

    Intent next() {
        return sa.getNextStartedActivity();
    }

    /** Returns the activity result as the camera or the picker would. */
    void result(Intent data) {
        // Pops the pending for-result request, whose intent is needed to route the result back to
        // the activity.
        Intent request = sa.getNextStartedActivityForResult().intent;
        // The same launch also sits in the plain started-activity list; popping it here keeps a
        // later next() from returning the camera or picker intent instead of the viewer or share
        // intent that follows.
        next(); // listed with the other started activities too
        sa.receiveResult(request, Activity.RESULT_OK, data);
        // Runs the main looper so the app has handled the result before the test reads the table.
        Host.idle();
    }

    static Bitmap img(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The colour depends on the size, so images of different sizes also differ in content.
        b.eraseColor(Color.rgb(w % 256, 120, h % 256));
        return b;
    }

    /** The picker's content: an image of w x h in the format. */
    static Uri content(String name, int w, int h, Bitmap.CompressFormat f) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // Encoded at quality 90 in the given format, so the app has to decode real JPEG or PNG
        // bytes.
        img(w, h).compress(f, 90, o);
        Uri u = Uri.parse("content://media/external/images/" + name);
        // Registered with the shadow content resolver, so opening this URI yields the encoded
        // image and the picker result only has to carry the URI.
        shadowOf(Host.app().getContentResolver()).registerInputStream(u, new java.io.ByteArrayInputStream(o.toByteArray()));
        return u;
    }

    /** Answers the modal question that the next tap asks with the button. */
    static void answer(final int button) {
        // Posted to the main looper before the tap that asks the question, so it runs when the
        // looper turns after the dialog is up.
        final Handler hd = new Handler(Looper.getMainLooper());
        hd.post(new Runnable() {
            int n;

            public void run() {
                // Each run checks the latest dialog; if none is showing yet it reposts itself, and
                // after 1000 tries it throws, so a question that never appears fails the test
                // instead of hanging it.
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                if (d != null && d.isShowing()) d.getButton(button).performClick();
                else if (++n < 1000) hd.post(this);
                else throw new AssertionError("no question");
            }
        });
    }

    static String raw(File f) throws Exception {
        // ISO-8859-1 maps each byte to exactly one char, so string indices equal byte offsets;
        // pages() relies on this to use regex match positions as offsets into the byte array.
        return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
    }

    static int count(String s, String part) {
        // With limit -1 split keeps trailing empty parts, so there is always one part more than
        // there are occurrences: "a,b," split on "," gives "a", "b", "" and so 2.
        return s.split(Pattern.quote(part), -1).length - 1;
    }

    /** The text runs of each page (its deflated content stream), one run a line. */
    static ArrayList<String> pages(File f) throws Exception {
        byte[] b = Files.readAllBytes(f.toPath());
        ArrayList<String> r = new ArrayList<>();
        // Each match marks where a stream's bytes may begin; because raw() keeps one char per
        // byte, m.end() is also the byte offset into b.
        Matcher m = Pattern.compile("stream\r?\n").matcher(raw(f));
        while (m.find()) {
            Inflater inf = new Inflater();
            // Feeds everything from that offset to the end of the file; inflation stops by itself
            // at the end of one deflate stream.
            inf.setInput(b, m.end(), b.length - m.end());
            // At most one megabyte is inflated per stream; text beyond that is not seen.
            byte[] out = new byte[1 << 20];
            int n;
            try {
                n = inf.inflate(out);
            } catch (java.util.zip.DataFormatException e) {
                // Streams that are not deflate data, such as embedded JPEG images, fail to inflate
                // and are skipped.
                continue;
            }
            StringBuilder sb = new StringBuilder();
            // Text is matched only as an uppercase hex string closing a TJ array; each pair of hex
            // digits becomes one char, so "<4869>] TJ" yields the line "Hi".
            Matcher t = Pattern.compile("<([0-9A-F]*)>\\] TJ").matcher(new String(out, 0, n, "ISO-8859-1"));
            while (t.find()) {
                for (int i = 0; i < t.group(1).length(); i += 2) sb.append((char) Integer.parseInt(t.group(1).substring(i, i + 2), 16));
                sb.append('\n');
            }
            // Streams with no text runs, such as inflated fonts or images, add no page.
            if (sb.length() > 0) r.add(sb.toString());
        }
        return r;
    }

    /** The report of n measurements as the app saves them now, written by pdfrep. */
    File report(int n) throws Exception {
        // Each pass serializes the current mr._m again, so all n measurements are identical copies
        // of the shared state.
        List l = new List();
        l.Initialize();
        for (int i = 0; i < n; i++) {
            JSONParser.JSONGenerator g = new JSONParser.JSONGenerator();
            // Built with an empty bitmap and empty strings for the last two arguments, so these
            // reports carry no photo.
            g.Initialize(main._uireportsave._measdata_map_prepare(main._appdata, mr._serialize(main._getba()), new CanvasWrapper.BitmapWrapper(), "", ""));
            l.Add(g.ToString());
        }
        pdfrep p = new pdfrep();
        p._initialize(main._getba());
        // Writes rules.pdf into dir, with the logo bytes consts derives from the app settings; the
        // file returned below is where it is expected.
        p._report_create_fromjsons(l, consts._get_logo_bytes(main._getba(), main._appdata), dir.getPath(), dir.getPath(), "rules.pdf", main._uireportlist._drawhelperview, null, "", null, null);
        return new File(dir, "rules.pdf");
    }

    File view() throws Exception {
        // Row 8 column 0 of the save table is View; the viewer intent's data path is the PDF just
        // written.
        tap(main._uireportsave._table, 8, 0);
        return new File(next().getData().getPath());
    }

    @Test
    public void create() throws Exception {
        fill();
        ui_item_reportsave rs = main._uireportsave;
        ui_m_table t = rs._table;
        rs._et[0].setText("Main St 1");
        // Typing alone stores nothing: the address reaches _appdata only when the DONE editor
        // action fires.
        rs._et[0].getObject().onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Main St 1", main._appdata.Get("report.Address"));
        rs._et[6].setText("tech@example.com");
        tap(t, 7, 1); // Take photo
        Intent cam = sa.peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // Writes a 400 × 300 JPEG where the camera intent's output URI points, as a camera app
        // would, before returning an empty result.
        img(400, 300).compress(Bitmap.CompressFormat.JPEG, 90, new java.io.FileOutputStream(((Uri) cam.getParcelableExtra("output")).getPath()));
        result(new Intent());
        assertEquals("Added to report", text(t, 7, 1));
        File pdf = view();
        String s = pages(pdf).get(0);
        // The first page must begin with the title and a date line and hold the typed address and
        // a Wiremap section header.
        assertTrue(s, s.startsWith("Measurement report\nDate: ") && s.contains("\nAddress: Main St 1\n") && s.contains("\nWiremap: \n"));
        // The image object in the PDF has the photo's size, so the photo was embedded.
        assertTrue(raw(pdf).contains("/Width 400\n/Height 300")); // the photo
        tap(t, 8, 1); // Send
        // The started activity is a chooser; the send intent itself is its EXTRA_INTENT.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
        assertNotNull(send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The address typed into the seventh editor becomes the only mail recipient.
        assertArrayEquals(new String[]{"tech@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Tapping column 0 of the photo row removes the photo, and the button text returns to Take
        // photo.
        tap(t, 7, 0); // the photo removed
        assertEquals("Take photo", text(t, 7, 1));
        tap(t, 7, 2); // Camera roll
        // The picker returns just the content URI of a 300 × 400 JPEG registered by content().
        result(new Intent().setData(content("1", 300, 400, Bitmap.CompressFormat.JPEG)));
        assertEquals("Added to report", text(t, 7, 1));
        tap(t, 8, 2); // Save
        assertEquals("Measurement saved", ShadowToast.getTextOfLatestToast());
        // The report list's first row shows the base name shared by the saved PDF, photo and JSON
        // files.
        String base = text(main._uireportlist._table, 0, 0);
        for (String ext : new String[]{".pdf", ".jpg"}) assertTrue(new File(dir, base + ext).exists());
        // The saved JSON holds the typed address under the key Address, written with ": " between
        // key and value.
        assertTrue(raw(new File(dir, base + ".json")).contains("\"Address\": \"Main St 1\""));
    }

    @Test
    public void saved() throws Exception {
        fill();
        tap(main._uireportsave._table, 8, 2);
        Thread.sleep(1000); // the file name holds the measurement's second
        tap(main._uireportsave._table, 8, 2);
        start(); // the next start lists both PDFs (name and button rows), then both measurements
        ui_item_reportlist rl = main._uireportlist;
        ui_m_table t = rl._table;
        // The PDF file names come from the report list in list order; p0 is the first listed.
        File p0 = new File(dir, (String) rl._reportlist.Get(0)), p1 = new File(dir, (String) rl._reportlist.Get(1));
        tap(t, 1, 0);
        assertEquals(p0.getPath(), next().getData().getPath());
        tap(t, 2, 0); // the second report's name row
        assertEquals(p1.getPath(), next().getData().getPath());
        // Column 1 of row 3 shares p1: the chooser's inner send intent streams p1's file.
        tap(t, 3, 1);
        assertEquals(p1.getPath(), ((Uri) ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // Queued before the delete tap so the confirmation is answered with its neutral button;
        // the file must survive.
        answer(DialogInterface.BUTTON_NEUTRAL); // Cancel
        tap(t, 1, 2);
        assertTrue(p0.exists());
        answer(DialogInterface.BUTTON_POSITIVE); // Yes
        tap(t, 1, 2);
        assertFalse(p0.exists());
        // rows now: p1's two, the measurements 2 and 3, the action row 4 (Delete, View, Send, Select all)
        tap(t, 4, 1);
        assertEquals("No report selected", ShadowToast.getTextOfLatestToast());
        // Select toggles: a second tap on the same cell clears the selection again.
        tap(t, 2, 1);
        assertEquals("Selected", text(t, 2, 1));
        tap(t, 2, 1);
        assertEquals("Select", text(t, 2, 1));
        // Column 3 of the action row is Select all and toggles the same way, so the third tap
        // below leaves every measurement selected for View.
        tap(t, 4, 3);
        assertEquals("Selected", text(t, 3, 1));
        tap(t, 4, 3);
        assertEquals("Select", text(t, 3, 1));
        tap(t, 4, 3);
        tap(t, 4, 1);
        Intent v = next();
        assertNull(next()); // the viewer starts once, when the whole PDF is written
        String s = String.join("", pages(new File(v.getData().getPath())));
        // Both selected measurements are in the one PDF: its joined page text holds exactly two
        // date lines.
        assertEquals(s, 2, count(s, "\nDate: "));
        tap(t, 4, 2);
        assertEquals(Intent.ACTION_SEND, ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Delete with every measurement selected empties the list and removes every .json file
        // from dir.
        tap(t, 4, 0);
        assertEquals(0, rl._reportjsonlist.getSize());
        assertFalse(String.join(",", dir.list()).contains(".json"));
    }

    @Test
    public void evictedWhileSelected() throws Exception {
        tap(main._uireportsave._table, 8, 2); // Save
        ui_item_reportlist rl = main._uireportlist;
        // The first saved measurement's name, whose JSON file the eviction below must delete.
        String oldest = (String) rl._reportjsonlist.Get(0);
        while (rl._reportjsonlist.getSize() <= rl._max_list_size) rl._reportjsonlist.Add("Pockethernet report " + rl._reportjsonlist.getSize());
        // After the loop the list holds _max_list_size + 1 names, the real one first and then
        // generated names that have no files.
        rl._refresh(); // as after months of measurements: the list is full
        ui_m_table t = rl._table;
        // Each PDF takes two rows, so measurement rows start right after them; row is the oldest
        // measurement and row + 1 the next.
        int row = rl._reportlist.getSize() * 2;
        tap(t, row, 1);
        tap(t, row + 1, 1); // the two oldest selected
        Thread.sleep(1000); // the file name holds the measurement's second
        tap(main._uireportsave._table, 8, 2); // the next Save drops the oldest
        assertFalse(new File(dir, oldest + ".json").exists());
        assertEquals("Selected", text(t, row, 1)); // the other one is still shown selected
        // The action row follows the last measurement row.
        tap(t, row + rl._reportjsonlist.getSize(), 0); // Delete
        // After the eviction the selected row holds generated name 1, and Delete removes it; the
        // list ends at 100 names.
        assertEquals(-1, rl._reportjsonlist.IndexOf("Pockethernet report 1"));
        assertEquals(100, rl._reportjsonlist.getSize());
    }

    @Test
    public void logo() throws Exception {
        ui_m_table st = main._uisettings._table;
        // Row 4 column 1 of the settings table opens the image picker for the logo.
        tap(st, 4, 1);
        result(new Intent().setData(content("2", 600, 600, Bitmap.CompressFormat.PNG)));
        File logo = new File(consts._report_logo_dir, consts._report_logo_filename);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // Only the bounds are decoded: a 600 × 600 source scaled to fit 1181 × 236 is limited by
        // the height, 236 / 600, and comes out 236 × 236.
        BitmapFactory.decodeStream(new java.io.FileInputStream(logo), null, o);
        assertEquals(236, o.outWidth); // resized to fit 1181 x 236
        assertEquals("Logo selected", text(st, 4, 1));
        // The stored logo goes into the report at its stored size.
        assertTrue(raw(view()).contains("/Width 236\n/Height 236"));
        // Tapping the same cell while a logo is chosen deletes the file and resets the label.
        tap(st, 4, 1);
        assertFalse(logo.exists());
        assertEquals("Select logo", text(st, 4, 1));
        String r = raw(view());
        assertEquals(2, count(r, "/Width 240\n/Height 80")); // the app logo in header and footer
    }

    @Test
    public void pageBreak() throws Exception {
        ArrayList<String> p = pages(report(3)); // nothing measured: small blocks share a page
        assertEquals(1, p.size());
        assertEquals(3, count(p.get(0), "\nDate: "));
        fill();
        p = pages(report(2)); // a full measurement leaves no room for the next one
        assertEquals(2, p.size());
        assertTrue(p.get(1).startsWith("Measurement report\nDate: "));
    }

    @Test
    public void missingOrInvalidLogo() throws Exception {
        main._appdata.Put("settings.reportlogo", 1); // chosen, but the file is gone: the app logo
        assertEquals(2, count(raw(report(1)), "/Width 240\n/Height 80"));
        // Three bytes that are not an image, written where the chosen logo is read from.
        Files.write(new File(consts._report_logo_dir, consts._report_logo_filename).toPath(), new byte[]{1, 2, 3});
        File f = report(1);
        assertEquals("Report logo invalid", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(raw(f), "/Width 240\n/Height 80")); // footer only
        // The header text still comes first although the header image is left out.
        assertTrue(pages(f).get(0).startsWith("Measurement report\nDate: "));
    }

    @Test
    public void notMeasured() throws Exception {
        // With nothing measured each section header must be followed directly by a line reading
        // n/a.
        String s = pages(report(1)).get(0);
        for (String l : new String[]{"Wiremap: ", "TDR: ", "PoE: ", "Link: ", "CDP / LLDP information: ", "DHCP: ", "BER: ",
                "VLAN settings: ", "Ping: ", "External IP: "})
            assertTrue(l, s.contains("\n" + l + "\nn/a\n"));
    }

    @Test
    public void wrapping() throws Exception {
        fill();
        mr._m.cdplldp.lldp.Clear(); // CDP alone: its entries wrap at 85 characters
        // v is 110 characters, "Software: " plus 100 digits; the stored value is only the digits,
        // shown after its key as that same 110-character line.
        String v = "Software: " + "0123456789".repeat(10);
        mr._m.cdplldp.cdp.Put("Software", v.substring(10));
        String s = pages(report(1)).get(0);
        // The break comes after 85 characters, "Software: " and 75 digits, and the other 25 digits
        // continue on the next line after one leading space.
        assertTrue(s, s.contains("\n" + v.substring(0, 85) + "\n " + v.substring(85) + "\n"));
    }
}

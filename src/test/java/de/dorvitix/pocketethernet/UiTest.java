/*
 * Robolectric tests start the app with Host.start(), tap views with Host.tap() and then read the
 * app's state back from the static fields of main: the measurement accordion, the report and
 * settings accordions, the settings table and the app data store. Each test starts the app afresh,
 * and every field read afterwards relies on that start having filled main. The helpers fetch an
 * accordion row by index, read a measurement's request state from main._appdata under
 * "measreq.<name>", and read a view's background colour. The checks cover row order and icons, how
 * a measurement icon switches other measurements on and off, how opening a row moves the rows
 * under it, and how settings persist after the activity is recreated.
 */
package de.dorvitix.pocketethernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, picking measurements, the settings, and the accordion's and table's rules. */
@RunWith(RobolectricTestRunner.class)
public class UiTest {
    /**
     * Rows are counted from 0 in the order of the header list checked in the first test, so row 9
     * is Ping and row 4 is Link.
     */
    static ui_m_accordion._acc_rowitem row(ui_m_accordion acc, int i) throws Exception {
        return acc._get_row(i);
    }

    /**
     * The cast expects the stored state as an Integer; the tests expect 1 after an icon picks a
     * measurement and 0 after it has been switched off.
     */
    static int state(String row) {
        return (Integer) main._appdata.Get("measreq." + row);
    }

    /**
     * This works only while the background is a plain ColorDrawable; any other drawable ends the
     * test with a ClassCastException.
     */
    static int background(TextView v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void startShowsTheThreeScreens() throws Exception {
        Host.start();
        String[] rows = {"Wiremap", "PoE", "TDR", "TDR plot", "Link", "CDP / LLDP", "VLAN", "DHCP / IP", "External IP", "Ping", "Traffic", "BER"};
        ui_m_accordion acc = main._uimeas._ui;
        assertEquals(12, acc._rows.getSize());
        for (int i = 0; i < 12; i++) {
            assertEquals(rows[i], row(acc, i).header.getText());
            assertTrue(row(acc, i).icon.getObject().getDrawable() != null);
        }
        assertEquals("MEASURE", main._uimeas._mainbtn.getText());
        assertEquals("Create", row(main._accreport, 0).header.getText());
        assertEquals("Saved", row(main._accreport, 1).header.getText());
        assertEquals("Settings", row(main._accsettings, 0).header.getText());
        assertEquals(5, main._uisettings._table._rows.getSize());
        // For both a ping server field and a report save field, the height left after removing the
        // top and bottom padding must fit at least one line of text.
        for (android.widget.EditText et : new android.widget.EditText[]{main._uimeas._ui_ping._et_server[0].getObject(), main._uireportsave._et[0].getObject()})
            assertTrue(et.getLayoutParams().height - et.getPaddingTop() - et.getPaddingBottom() >= et.getLineHeight());
        // Screen 2 starts hidden; a tap on tab 2 shows it and hides screen 0.
        assertFalse(main._screens[2].getVisible());
        Host.tap(main._tabs[2].getObject());
        assertTrue(main._screens[2].getVisible());
        assertFalse(main._screens[0].getVisible());
    }

    @Test
    public void iconSelectsPrerequisitesAndDeselectsDependents() throws Exception {
        Host.start();
        ui_m_accordion acc = main._uimeas._ui;
        // Tapping Ping's icon also requests link and dhcp, so those two count as Ping's
        // prerequisites.
        Host.tap(row(acc, 9).icon.getObject());
        assertEquals(1, state("ping"));
        assertEquals(1, state("link"));
        assertEquals(1, state("dhcp"));
        Host.tap(row(acc, 5).icon.getObject());
        assertEquals(1, state("cdplldp"));
        // Switching Link off clears every measurement listed below, including cdplldp, which was
        // picked by hand, so all of them count as Link's dependents.
        Host.tap(row(acc, 4).icon.getObject());
        for (String r : new String[]{"link", "cdplldp", "dhcp", "ping", "extip", "traffic"}) assertEquals(r, 0, state(r));
    }

    @Test
    public void headerOpensAndClosesTheRowAndMovesTheRowsBelow() throws Exception {
        Host.start();
        ui_m_accordion acc = main._uimeas._ui;
        ui_m_accordion._acc_rowitem tdr = row(acc, 2);
        // head is the closed row's height, below is the next row's top, and detail is the detail
        // panel's height measured while it is still closed; that height must already be above zero
        // for the sums below to prove anything.
        int head = tdr.rowpanel.getHeight(), below = row(acc, 3).rowpanel.getTop(), detail = tdr.detailpanel.getHeight();
        assertTrue(detail > 0);
        Host.tap(tdr.header.getObject());
        assertTrue(tdr.open);
        assertEquals(View.VISIBLE, tdr.detailpanel.getObject().getVisibility());
        // Opening a row adds exactly the detail height. For example, a 48 px header with a 200 px
        // detail gives a 248 px row, and row 3 moves down by 200.
        assertEquals(head + detail, tdr.rowpanel.getHeight());
        assertEquals(below + detail, row(acc, 3).rowpanel.getTop());
        // an open row whose detail grows pushes the rows below further
        ui_m_accordion._acc_rowitem cdp = row(acc, 5);
        Host.tap(cdp.header.getObject());
        int next = row(acc, 6).rowpanel.getTop(), old = cdp.detailpanel.getHeight();
        // Two LLDP entries put into the measurement result make the already open CDP / LLDP detail
        // taller once _refresh runs.
        mr._m.cdplldp.lldp.Put("System Name", "sw1");
        mr._m.cdplldp.lldp.Put("Port ID", "ge-0/0/1");
        main._uimeas._ui_lldp._refresh();
        assertTrue(cdp.detailpanel.getHeight() > old);
        // Because the row was already open, row 6 moves only by the amount the detail grew, not by
        // the detail's full height.
        assertEquals(next + cdp.detailpanel.getHeight() - old, row(acc, 6).rowpanel.getTop());
        // Closing the TDR row brings it back to the header height and hides its detail with GONE,
        // not INVISIBLE.
        Host.tap(tdr.header.getObject());
        assertEquals(head, tdr.rowpanel.getHeight());
        assertEquals(View.GONE, tdr.detailpanel.getObject().getVisibility());
    }

    @Test
    public void settingsAreStoredHighlightedAndShownAfterARestart() throws Exception {
        Host h = Host.start();
        ui_m_table t = main._uisettings._table;
        // Cells are addressed as (row, column), and each tap picks one option for that row's
        // setting.
        Host.tap(t._get_cell(0, 1).getObject());
        Host.tap(t._get_cell(1, 2).getObject());
        Host.tap(t._get_cell(2, 2).getObject());
        Host.tap(t._get_cell(3, 2).getObject());
        // This tap on column 0 of row 3 leaves dhcptimeout at 2, as both the stored value and the
        // highlight after the restart show.
        Host.tap(t._get_cell(3, 0).getObject());
        // Each stored value equals the column that was tapped: row 0 gives TIA 1, and rows 1 to 3
        // give units, bluetoothoff and dhcptimeout 2.
        assertEquals(1, main._appdata.Get("settings.TIA"));
        assertEquals(2, main._appdata.Get("settings.units"));
        assertEquals(2, main._appdata.Get("settings.bluetoothoff"));
        assertEquals(2, main._appdata.Get("settings.dhcptimeout"));
        // recreate rebuilds the activity, so the table is fetched from main again before the
        // highlights are checked.
        h.activity.recreate();
        t = main._uisettings._table;
        int blue = consts._color_peblue;
        // Only the chosen cell in a row is blue; row 0 also checks that its column 2, which was
        // not chosen, has another colour.
        assertEquals(blue, background(t._get_cell(0, 1).getObject()));
        assertTrue(blue != background(t._get_cell(0, 2).getObject()));
        assertEquals(blue, background(t._get_cell(1, 2).getObject()));
        assertEquals(blue, background(t._get_cell(3, 2).getObject()));
    }
}

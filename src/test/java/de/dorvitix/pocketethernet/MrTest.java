/*
 * Checks mr's results object through its public fields after Host.start has set up the app. m()
 * reads mr._m on every call, so tests always see the object the app currently holds. Tests set
 * fields directly, then call mr's functions, whose output reflects those fields at call time.
 */
package de.dorvitix.pocketethernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** mr's rules: _setvalid by name, _init in place, distances in the unit setting, _serialize as pdfrep reads it. */
@RunWith(RobolectricTestRunner.class)
public class MrTest {
    /**
     * Re-read on each call rather than kept, since mr._m may be replaced when the app starts
     * again.
     */
    static mr._mr_all m() {
        return mr._m;
    }

    @Test
    public void setvalidSetsTheNamedResultOnly() throws Exception {
        Host.start();
        // Names and getters pair by index. dhcp counts only when both dhcp and dhcp_s are valid,
        // and ping only when ping[0] and ping[2] are.
        String[] rows = {"wiremap", "poe", "tdr", "gtdr", "link", "cdplldp", "vlan", "dhcp", "extip", "ping", "traffic", "ber"};
        BooleanSupplier[] valid = {() -> m().wiremap.valid, () -> m().voltages.valid, () -> m().tdr.valid, () -> m().tdrplot.valid,
                () -> m().link.valid, () -> m().cdplldp.valid, () -> m().vlan.valid, () -> m().dhcp.valid && m().dhcp_s.valid,
                () -> m().extip.valid, () -> m().ping[0].valid && m().ping[2].valid, () -> m().traffic.valid, () -> m().ber.valid};
        for (int i = 0; i < rows.length; i++) {
            mr._setvalid(null, rows[i], true);
            // i == j expects exactly the named result to be valid and all the others not.
            for (int j = 0; j < rows.length; j++) assertEquals(rows[i] + "/" + rows[j], i == j, valid[j].getAsBoolean());
            // Resets the flag so the next name starts from all results invalid.
            mr._setvalid(null, rows[i], false);
        }
    }

    @Test
    public void initClearsInPlace() throws Exception {
        Host.start();
        Map lldp = m().cdplldp.lldp;
        lldp.Put("System Name", "sw1");
        m().cdplldp.valid = true;
        m().traffic.packets.Add(new Map());
        m().wiremap.conn[1] = 1;
        m().ping[1].ip = "192.0.2.1";
        mr._init(null);
        // The same Map and the same results object survive _init, so holders such as the LLDP
        // row's _mrcl see the cleared data without being rebound.
        assertSame(lldp, m().cdplldp.lldp);
        assertSame(m().cdplldp, main._uimeas._ui_lldp._mrcl);
        assertEquals(0, lldp.getSize());
        assertFalse(m().cdplldp.valid);
        assertEquals(0, m().traffic.packets.getSize());
        assertEquals(0, m().wiremap.conn[1]);
        assertEquals("", m().ping[1].ip);
    }

    @Test
    public void distancesFollowTheUnitSetting() throws Exception {
        Host.start();
        m().tdr.valid = true;
        m().tdr.dist[0] = 123;
        // Distance is stored in tenths of a metre: 123 gives 12.3 m.
        assertEquals("12.3 m", mdi(mr._tdr(null, m().tdr), 0).get("Distance"));
        main._appdata.Put("settings.units", 2);
        // With units 2, the same 123 shows in feet: 12.3 / 0.3048 = 40.35, shown as 40.4 ft.
        assertEquals("40.4 ft", mdi(mr._tdr(null, m().tdr), 0).get("Distance"));
        // MDI1 has no distance set and comes back as the number 0, not as a string.
        assertEquals(0, mdi(mr._tdr(null, m().tdr), 1).get("Distance"));
    }

    static Map.MyMap mdi(Map tdr, int i) {
        return (Map.MyMap) tdr.Get("MDI" + i);
    }

    static Object back(String key) throws Exception {
        // Goes through JSON text and back, so the checks see what a JSON reader gets: map keys
        // become strings and numbers stay numbers.
        JSONParser.JSONGenerator g = new JSONParser.JSONGenerator();
        g.Initialize(mr._serialize(null));
        JSONParser p = new JSONParser();
        p.Initialize(g.ToString());
        return p.NextObject().Get(key);
    }

    static Map.MyMap sec(String key) throws Exception {
        return (Map.MyMap) back(key);
    }

    @Test
    public void serializeGivesEveryKeyPdfrepReads() throws Exception {
        Host.start();
        // nothing measured: each section reads as n/a
        for (String k : new String[] {"Wiremap", "PoE", "TDR", "Link", "Ping", "BER"}) assertEquals(k, "", sec(k).get("Status"));
        assertEquals("", sec("VLAN").get("ID"));
        assertEquals("", sec("ExtIP").get("status"));
        assertEquals(0, ((Map.MyMap) sec("DHCP").get("ETH")).size());
        assertEquals(0, ((Map.MyMap) sec("CDP_LLDP").get("LLDP")).size());
        // The date comes back as a string that parses to a positive number.
        assertTrue(Double.parseDouble((String) back("Measurement date")) > 0);
        m().wiremap.valid = true;
        m().wiremap.conn[1] = 1;
        // A short is recorded on both wires, 3 to 6 and 6 to 3.
        m().wiremap.shorts[3] = 6;
        m().wiremap.shorts[6] = 3;
        m().tdr.valid = true;
        m().tdr.status[0] = 4;
        m().dhcp_s.valid = true;
        m().dhcp_s.ip = "192.0.2.10";
        m().vlan.valid = true;
        // PCP sits above the DEI bit and the 12-bit VID: 5 << 13 | 42 gives PCP 5 and VLAN 42,
        // both serialized as strings.
        m().vlan.vlanval = 5 << 13 | 42;
        Map.MyMap w = sec("Wiremap");
        assertEquals("Short", w.get("Status"));
        // Keys are wire numbers as strings; wire 1 has no short and reads 0.
        assertEquals(6, ((Map.MyMap) w.get("Wire shorts")).get("3"));
        assertEquals(0, ((Map.MyMap) w.get("Wire shorts")).get("1"));
        assertEquals(1, ((Map.MyMap) w.get("Wire connections")).get("1"));
        Map.MyMap p0 = (Map.MyMap) sec("TDR").get("MDI0");
        // TDR status 4 reads as this text in the report.
        assertEquals("Connected to ETH port", p0.get("Status"));
        assertEquals(0, p0.get("Distance"));
        assertEquals("192.0.2.10", sec("DHCP").get("IP"));
        assertEquals("42", sec("VLAN").get("ID"));
        assertEquals("5", sec("VLAN").get("PCP"));
    }
}

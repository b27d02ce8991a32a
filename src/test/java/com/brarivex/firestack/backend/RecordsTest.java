/*
 * Checks the value records of the backend, intra and settings packages as Java sees them. Equality
 * and hashCode follow field values, toString or string() prints the fields, and copy() gives an
 * independent record. The Pip types keep their token and read back what they write.
 */
package com.brarivex.firestack.backend;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarivex.firestack.intra.FlowSummary;
import com.brarivex.firestack.intra.Mark;
import com.brarivex.firestack.settings.DialerOpts;
import org.junit.jupiter.api.Test;

class RecordsTest {
    /**
     * Fixes latency and AD, so two summaries built here differ only by qname and rcode.
     */
    private static DNSSummary summary(String qname, long rcode) {
        DNSSummary s = new DNSSummary();
        s.setQName(qname);
        s.setRCode(rcode);
        s.setLatency(1.5);
        s.setAD(true);
        return s;
    }

    @Test
    void recordsCompareHashPrintAndCopyByTheirFields() {
        // c differs from a only in rcode, 2 against 0, and that alone must break equality.
        DNSSummary a = summary("a.test.", 0), b = summary("a.test.", 0), c = summary("a.test.", 2);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, c);
        assertTrue(a.toString().contains("QName:a.test. "), a.toString());

        Mark m1 = new Mark(), m2 = new Mark();
        m1.setPIDCSV("Block");
        m2.setPIDCSV("Block");
        assertEquals(m1, m2);
        m2.setIP("10.0.0.1");
        assertNotEquals(m1, m2);
        // Fields print as Name:value, each followed by a comma; an empty field prints nothing
        // after its colon.
        assertEquals("Mark{PIDCSV:Block,CID:,UID:,IP:,}", m1.toString());

        FlowSummary f = new FlowSummary();
        f.setTarget("10.0.0.2:443");
        f.setTx(42);
        assertTrue(f.string().contains("10.0.0.2:443") && f.string().contains("42"), f.string());

        DialerOpts d = new DialerOpts();
        d.setReadTimeoutSec(7);
        assertTrue(d.string().contains("7"), d.string());

        DNSOpts o = new DNSOpts();
        o.setTIDCSV("t1");
        DNSOpts oc = o.copy();
        oc.setTIDCSV("t2");
        assertEquals("t1", o.getTIDCSV());
        assertEquals("t2", oc.getTIDCSV());

        DomainOpts dom = new DomainOpts();
        dom.setRank(3);
        DomainOpts dc = dom.copy();
        assertEquals(dom, dc);
        dc.setRank(4);
        assertEquals(3, dom.getRank());

        Gostr s = new Gostr();
        s.setS("héllo");
        // Counts bytes, not chars: é takes two bytes in UTF-8, so the five letters of héllo give
        // 6.
        assertEquals(6, s.len());
        assertEquals("héllo", s.string());
        assertEquals("héllo", s.v());
        Gobyte g = new Gobyte();
        g.setB(new byte[] {1, 2, 3});
        assertEquals(3, g.len());
        assertArrayEquals(new byte[] {1, 2, 3}, g.v());
        Gobyte g2 = new Gobyte();
        g2.setB(new byte[] {1, 2, 3});
        assertEquals(g, g);
        assertEquals(g, g2);
        assertEquals(g.hashCode(), g2.hashCode());
        Gostr2 s2 = new Gostr2();
        s2.setH(5);
        s2.setL(-6);
        // H and L print as H:L with the sign kept, so 5 and -6 give 5:-6.
        assertEquals("5:-6", s2.s().v());
        assertEquals("", new Strx().s());
    }

    @Test
    void pipRecordsKeepTheirTokenAndParseWhatTheyWrite() throws Exception {
        PipToken t = new PipToken();
        String hex = t.s();
        // Expects 64 lowercase hex digits, that is 32 bytes, and the same text on a second call.
        assertTrue(hex.matches("[0-9a-f]{64}"), hex);
        assertEquals(hex, t.s());

        PipMsg m = new PipMsg(t);
        assertEquals(hex, m.opaque().s());
        assertEquals(m.s(), new PipMsg(t).s());
        // rotate changes the opaque part, and s() with it, unlike rebuilding a message from the
        // same token.
        PipMsg r = m.rotate();
        assertNotEquals(hex, r.opaque().s());
        assertNotEquals(m.s(), r.s());

        // The text of an empty {} state parses again. After bid, salt and msg are set, the output
        // of v() parses back into an equal state holding the same token.
        PipKeyState st = new PipKeyState(new PipKeyState("{}").v());
        st.setBid("b1");
        st.setSalt("s1");
        st.setMsg(m);
        PipKeyState back = new PipKeyState(st.v());
        assertEquals(st, back);
        assertEquals(hex, back.getMsg().opaque().s());
        assertThrows(Exception.class, () -> new PipKeyState("not a state"));

        PipKey k = new PipKey();
        k.setSig("sig1");
        k.setMsg(m);
        assertTrue(k.v().contains("sig1") && k.v().contains(hex), k.v());
    }
}

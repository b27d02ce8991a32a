/*
 * Checks that after Intra.touch() the generated types Mark, Tab and DialerOpts can be made, and
 * that each value set reads back unchanged.
 */
package com.brarivex.firestack.intra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brarivex.firestack.backend.Tab;
import com.brarivex.firestack.settings.DialerOpts;
import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void firstUseLoadsTheLibraryAndInitialisesEachPackage() {
        Intra.touch();
        Mark mark = new Mark();
        mark.setCID("c1");
        Tab tab = new Tab();
        tab.setBlock(true);
        DialerOpts opts = new DialerOpts();
        opts.setRetry(2);
        assertEquals("c1", mark.getCID());
        assertEquals(true, tab.getBlock());
        assertEquals(2, opts.getRetry());
    }
}

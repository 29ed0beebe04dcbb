package com.ixvebex.net.utils.network;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionClassManagerTest {

    @Test
    public void qualityChangesOnlyAfterFiveConfirmingSamples() {
        ConnectionClassManager manager = ConnectionClassManager.getInstance();
        List<ConnectionQuality> heard = new ArrayList<>();
        assertEquals(ConnectionQuality.UNKNOWN, manager.addListener(heard::add));

        // zero elapsed time and idle rates (under 10 kbit/s) are dropped
        manager.addSample(1000, 0);
        manager.addSample(1, 1000);
        assertEquals(ConnectionQuality.UNKNOWN, manager.getCurrentQuality());

        // 300,000 bytes a second is 2,400 kbit/s: EXCELLENT
        for (int i = 0; i < 5; i++) {
            manager.addSample(300_000, 1000);
        }
        assertEquals(ConnectionQuality.EXCELLENT, manager.getCurrentQuality());
        assertEquals(0, heard.size());
        manager.addSample(300_000, 1000);
        assertEquals(List.of(ConnectionQuality.EXCELLENT), heard);
    }
}

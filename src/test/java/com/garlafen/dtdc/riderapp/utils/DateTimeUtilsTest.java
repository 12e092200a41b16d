package com.garlafen.dtdc.riderapp.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilsTest {
    @Test
    public void epochAndDateStringRoundTrip() throws Exception {
        long epoch = DateTimeUtilsKt.convertToEpoch("dd-MM-yyyy HH:mm", "05-03-2019 14:30");
        assertEquals("05-03-2019 14:30", DateTimeUtilsKt.convertToDateString("dd-MM-yyyy HH:mm", epoch));
    }
}

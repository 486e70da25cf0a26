/*
 * Checks that Rate turns common decimal frame rates into exact fractions and refuses others. It
 * also checks how Global.getTimecodeString prints a count at a rate: non-drop with ':', drop-frame
 * with ';', sample counts, and negative counts.
 */
package com.dratetro.ummd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class RateAndTimecodeTest
{
    @Test
    public void standardRatesAndAudioRate() throws Exception
    {
        // 29.97 becomes 30000/1001. 23.976 and 59.94 likewise get the numerators 24000 and 60000.
        Rate ntsc = new Rate(29.97);
        assertEquals(30000, ntsc.getNumerator());
        assertEquals(1001, ntsc.getDenominator());
        assertEquals(24000, new Rate(23.976).getNumerator());
        assertEquals(60000, new Rate(59.94).getNumerator());
        assertEquals(25, new Rate(25.0).intValue());
        assertEquals(48000, new Rate(48000.0).intValue());
        assertEquals(1, new Rate(48000.0).getDenominator());
    }

    @Test
    public void nonstandardRateNamesTheRateGiven()
    {
        try
        {
            new Rate(12.5);
            fail("12.5 is not a standard rate");
        }
        catch (NonstandardRateException expected)
        {
            // The message carries the rejected input rate.
            assertEquals("Not a standard rate (input rate=12.5)", expected.getMessage());
        }
    }

    @Test
    public void timecodes() throws Exception
    {
        // At 25 fps, 90000 frames are 3600 seconds, which is one hour.
        assertEquals("01:00:00:00", Global.getTimecodeString(Rate.PAL, false, 90000));
        assertEquals("00:01:00:00", Global.getTimecodeString(new Rate(30, 1), false, 1800));
        // At 48000 Hz, 96024 = 2 × 48000 + 24, so the count prints as 2 seconds and 24 remaining
        // samples after a '.'.
        assertEquals("00:00:02.24", Global.getTimecodeString(new Rate(48000.0), false, 96024));
    }

    @Test
    public void dropFrameSkipsTwoNumbersEachMinuteButTheTenth()
    {
        // Frame 1799 is the last of minute 0. Frame 1800 prints as ;02 because numbers 00 and 01
        // are skipped, and frame 1900 is 100 frames later at 01:03;12. 17982 = 10 × 1800 − 9 × 2,
        // so the tenth minute starts at ;00 with no skip.
        assertEquals("00:00:59;29", Global.getTimecodeString(Rate.NTSC, true, 1799));
        assertEquals("00:01:00;02", Global.getTimecodeString(Rate.NTSC, true, 1800));
        assertEquals("00:01:03;12", Global.getTimecodeString(Rate.NTSC, true, 1900));
        assertEquals("00:10:00;00", Global.getTimecodeString(Rate.NTSC, true, 17982));
        assertEquals("00:01:00:00", Global.getTimecodeString(Rate.NTSC, false, 1800));
        // At 60000/1001, four numbers are skipped, so frame 3600 opens minute 1 at ;04.
        assertEquals("00:01:00;04", Global.getTimecodeString(new Rate(60000, 1001), true, 3600));
    }

    @Test
    public void negativeCountPrintsAMinus()
    {
        // 12345 / 25 = 493 s with 20 frames left, which is 8 min 13 s; the sign is printed in
        // front.
        assertEquals("-00:08:13:20", Global.getTimecodeString(Rate.PAL, false, -12345));
        assertEquals("-00:01:00;02", Global.getTimecodeString(Rate.NTSC, true, -1800));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rateOfThousandOrLessIsNoSampleRate()
    {
        // A 1000/1 rate is refused with IllegalArgumentException.
        Global.getTimecodeString(new Rate(1000, 1), false, 10);
    }
}

/*
 * Checks UMID parsing and printing in the dashed hexadecimal form and in the dotted form that
 * toOMFString gives back. It also checks the order compareTo gives and the building of UMIDs from
 * parallel arrays with Global.UMIDsFromAAFIDs.
 */
package com.dratetro.ummd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;

import org.junit.Test;

public class UMIDTest
{
    @Test
    public void smpteStringRoundTrip()
    {
        String text = "060a2b340101010101010f0013-00002a-8877665544332211-0102030405aa-bbcc";
        // The assertions below show the field layout: the "00002a" group is instance number 42,
        // the third group is the high long of the material number, and the last two groups join
        // into the low long.
        UMID umid = new UMID(text);
        assertEquals(text, umid.toString());
        assertEquals(42, umid.getInstanceNumber());
        assertEquals(0x8877665544332211L, umid.getMaterialNumber().getMostSignificantBits());
        assertEquals(0x0102030405aabbccL, umid.getMaterialNumber().getLeastSignificantBits());
        assertEquals(umid, new UMID(umid.toString()));
    }

    @Test
    public void omfStringRoundTrip()
    {
        UMID umid = new UMID("7.1234567.89012");
        assertEquals("7.1234567.89012", umid.toOMFString());
        // A UMID read from the dotted form still prints as a 68-character dashed string, and that
        // string parses back to an equal UMID.
        assertEquals(68, umid.toString().length());
        assertEquals(umid, new UMID(umid.toString()));
    }

    @Test
    public void omfMinorWithHighBitRoundTrips()
    {
        // The minor 0x87654321 has its top bit set, so it prints as the negative int -2023406815.
        // The major prints as 16909060, and the negative minor parses back unchanged.
        UMID umid = new UMID(5, 0x01020304, 0x87654321);
        assertEquals(0x01020304, umid.getOMFMajor());
        assertEquals(0x87654321, umid.getOMFMinor());
        assertEquals("5.16909060.-2023406815", new UMID("5.16909060.-2023406815").toOMFString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void malformedStringIsRejected()
    {
        // A string with only two dot-separated parts is refused.
        new UMID("1.2");
    }

    @Test
    public void orderingIsByMaterialNumberThenInstance()
    {
        // a sorts first because its material number is lower. c has the same material number as b
        // but instance 1, so it sorts after b and is not equal to it.
        UMID a = new UMID(1L, 9L);
        UMID b = new UMID(2L, 0L);
        UMID c = new UMID(UMID.SMPTE_LABEL, 1, new UMID.Integer128(2L, 0L));
        UMID[] sorted = { c, b, a };
        Arrays.sort(sorted);
        assertArrayEquals(new UMID[] { a, b, c }, sorted);
        assertEquals(0, b.compareTo(new UMID(2L, 0L)));
        assertNotEquals(b, c);
    }

    @Test
    public void farApartMaterialNumbersCompareBothWays()
    {
        // The difference of these two longs overflows a long, so both directions are checked for
        // opposite, nonzero signs.
        UMID max = new UMID(Long.MAX_VALUE, 0L), minusOne = new UMID(-1L, 0L);
        assertEquals(-max.compareTo(minusOne), minusOne.compareTo(max));
        assertNotEquals(0, max.compareTo(minusOne));
    }

    @Test
    public void umidsFromAAFIDs()
    {
        // Element i is built from the i-th entry of each array, so ids[1] equals new UMID(2, 4, 6,
        // 8, 10). The third array gives the instance number.
        UMID[] ids = Global.UMIDsFromAAFIDs(new long[] { 1, 2 }, new long[] { 3, 4 }, new int[] { 5, 6 },
            new long[] { 7, 8 }, new long[] { 9, 10 });
        assertEquals(2, ids.length);
        assertEquals(new UMID(2, 4, 6, 8, 10), ids[1]);
        assertEquals(5, ids[0].getInstanceNumber());
    }
}

/*
 * Tests how channel ids are derived from a UMID, a slot and a media type, through both the
 * numbered form and the slot-name form of Global's methods.
 */
package com.dratetro.ummd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ChannelIdTest
{
    private final UMID m_mob = new UMID(0x1234L, 0x5678L);

    @Test
    public void sameUmidAndSlotGiveSameId() throws Exception
    {
        UMMDID id = Global.getChannelIdForSlot(m_mob, 3, Constants.MT_AUDIO);
        assertEquals(id, Global.getChannelIdForSlot(new UMID(0x1234L, 0x5678L), 3, Constants.MT_AUDIO));
        // The name AudioMN3 must resolve to the same id as audio slot 3.
        assertEquals(id, Global.getChannelIdForSlot(m_mob, "AudioMN3"));
        UMMDChannel channel = Global.getChannelForSlot(m_mob, 3, Constants.MT_AUDIO);
        assertEquals(new UMMDChannel(Constants.MT_AUDIO, id), channel);
        assertEquals(channel, Global.getChannelForSlot(m_mob, "AudioMN3", Constants.MT_AUDIO));
    }

    @Test
    public void otherSlotTypeOrUmidGiveOtherIds() throws Exception
    {
        UMMDID id = Global.getChannelIdForSlot(m_mob, 3, Constants.MT_AUDIO);
        assertNotEquals(id, Global.getChannelIdForSlot(m_mob, 4, Constants.MT_AUDIO));
        // A UMID that differs only in its last digit already gives another id.
        assertNotEquals(id, Global.getChannelIdForSlot(new UMID(0x1234L, 0x5679L), 3, Constants.MT_AUDIO));
        UMMDID video = Global.getChannelIdForSlot(m_mob, 0, Constants.MT_IMAGE);
        assertNotEquals(id, video);
        // Image slots share one id, so slot 5 gives the same id as slot 0, unlike audio slots.
        assertEquals(video, Global.getChannelIdForSlot(m_mob, 5, Constants.MT_IMAGE));
        assertNotEquals(video, Global.getChannelIdForSlot(m_mob, 0, Constants.MT_DATA));
    }

    @Test(expected = IllegalArgumentException.class)
    public void audioSlotOutOfRange() throws Exception
    {
        // Audio slot 16 must be rejected with IllegalArgumentException.
        Global.getChannelIdForSlot(m_mob, 16, Constants.MT_AUDIO);
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownMediaType() throws Exception
    {
        Global.getChannelIdForSlot(m_mob, 0, Constants.MT_MIDI);
    }
}

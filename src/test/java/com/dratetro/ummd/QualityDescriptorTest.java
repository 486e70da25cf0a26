/*
 * Checks that video, audio and data quality descriptors survive Java serialization with the same
 * id and description, and that changing one field changes the id. An audio descriptor can also be
 * read from a shorter stream that stops after its flags. The file covers the process-wide quality
 * store in Global, merging of UMMDQualityManager instances, a manager exported over Jini remoting,
 * and the refusal of other manager types. The video and audio helpers also build the qualities
 * that IndexerClientTest adds.
 */
package com.dratetro.ummd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dratetro.ummd.quality.UMMDQualityManager;
import com.dratetro.workgroup.remoting.ExporterFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.jini.id.UuidFactory;

import org.junit.Test;

public class QualityDescriptorTest
{
    /**
     * Only vcid varies, so two results that differ in vcid alone must have different ids. The
     * frame part "720x576x25" of the description comes from these sizes and Rate.PAL.
     */
    static UMMDVideoQualityDescriptor video(int vcid)
    {
        return new UMMDVideoQualityDescriptor(Rate.PAL, 0, 0, 720, 576, 0, 0, 720, 576, 0, 0, 720, 576,
            720, 576, 3, 1.5, 5, vcid, UMMDVideoQualityDescriptor.TOP_FIELD_FIRST,
            UuidFactory.create(7L, 8L), (short) 8, (short) 0, 0);
    }

    /**
     * The description "48000Hz (from 44100Hz) 24bits(from 16bits) fps=29.97" for bitDepth 24 shows
     * how the arguments map: 48000 Hz and bitDepth are the main values, Rate.NTSC gives the fps,
     * and 44100 Hz and 16 bits are the lowest values.
     */
    static UMMDAudioQualityDescriptor audio(int bitDepth) throws Exception
    {
        return new UMMDAudioQualityDescriptor(new Rate(48000.0), bitDepth, 1, Rate.NTSC, (short) 0, (short) 0,
            new Rate(44100.0), 16, 0);
    }

    /**
     * The unchecked cast lets the caller's variable type pick T. A wrong type fails with
     * ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    static <T> T roundTrip(Object o) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ObjectOutputStream flushes its block buffer before toByteArray runs; taking
        // the bytes earlier could leave the written object incomplete.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeObject(o);
        }
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void videoWrittenAndReadBack() throws Exception
    {
        UMMDVideoQualityDescriptor v = video(1241);
        UMMDVideoQualityDescriptor copy = roundTrip(v);
        assertEquals(v.getId(), copy.getId());
        assertEquals(1241, copy.getVcid());
        assertEquals(UuidFactory.create(7L, 8L), copy.getImageFormat());
        assertEquals(v.getDescription(1), copy.getDescription(1));
        assertTrue(copy.getDescription(1).startsWith("VcID=1241 720x576x25 "));
        assertTrue(copy.getDescription(1).contains("Even"));
        assertNotEquals(v.getId(), video(1242).getId());
    }

    @Test
    public void audioWrittenAndReadBack() throws Exception
    {
        UMMDAudioQualityDescriptor a = audio(24);
        UMMDAudioQualityDescriptor copy = roundTrip(a);
        assertEquals(a.getId(), copy.getId());
        // The lowest sample rate is the 44100 Hz value, not the 48000 Hz main rate.
        assertEquals(44100, copy.getLowestSampleRate().intValue());
        assertEquals("48000Hz (from 44100Hz) 24bits(from 16bits) fps=29.97", copy.getDescription(0));
        assertNotEquals(a.getId(), audio(16).getId());
    }

    @Test
    public void audioFromAnOlderStreamEndingAfterItsFlags() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The fields are written by hand in the order readExternal reads them, ending at the
        // flags.
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeInt(1);
        new Rate(48000.0).write(out);
        out.writeInt(16);
        out.writeInt(1);
        new Rate(0, 1).write(out);
        out.writeShort(0);
        out.writeShort(0);
        out.writeInt(UMMDAudioQualityDescriptor.FLAG_AUDIO_COMPRESSED);
        // Closed before the bytes are taken, for the same flushing reason as in roundTrip.
        out.close();
        UMMDAudioQualityDescriptor a = new UMMDAudioQualityDescriptor();
        // readExternal is called directly because the stream holds bare fields, not a serialized
        // object.
        a.readExternal(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        // With nothing after the flags, the lowest rate and bit depth fall back to the main values
        // 48000 and 16. The 0/1 frame rate leaves no fps part in the description.
        assertEquals(48000, a.getLowestSampleRate().intValue());
        assertEquals(16, a.getLowestBitDepth());
        assertEquals("48000Hz 16bits flags=2", a.getDescription(0));
    }

    @Test
    public void dataWrittenAndReadBack() throws Exception
    {
        UMMDDataQualityDescriptor d = new UMMDDataQualityDescriptor(Rate.PAL, UuidFactory.create(1L, 2L), (short) 1, (short) 2, 3);
        UMMDDataQualityDescriptor copy = roundTrip(d);
        assertEquals(d.getId(), copy.getId());
        assertEquals(3, copy.getFlags());
        // Rate.PAL prints as fps=25, and the type UUID is printed as is. Changing only that UUID
        // changes the id.
        assertEquals("fps=25 type=" + UuidFactory.create(1L, 2L), copy.getDescription(0));
        assertNotEquals(d.getId(), new UMMDDataQualityDescriptor(Rate.PAL, UuidFactory.create(1L, 3L), (short) 1, (short) 2, 3).getId());
    }

    @Test
    public void qualityStoreAndMerge() throws Exception
    {
        UMMDVideoQualityDescriptor v = video(1);
        UMMDQID vid = Global.storeQualityDescriptor(v);
        // The returned key is the descriptor's own id.
        assertEquals(v.getId(), vid);
        assertSame(v, Global.getQualityDescriptor(vid));
        // Storing an equal descriptor again gives back the first stored instance, so the store
        // keeps its earlier entry.
        assertSame(v, Global.getQualityDescriptor(Global.storeQualityDescriptor(video(1))));

        UMMDQualityManager other = new UMMDQualityManager();
        UMMDAudioQualityDescriptor a = audio(24);
        UMMDQID aid = other.storeQualityDescriptor(a);
        Global.mergeQualities(other);
        // Merging keeps the other manager's instance itself, not only an equal one.
        assertSame(a, Global.getQualityDescriptor(aid));
    }

    @Test
    public void qualityManagerServedRemotely() throws Exception
    {
        // The manager is used through the exported proxy, so the merge crosses the remoting layer.
        // The result is therefore compared by description, not by identity.
        IUMMDQualityManager served = (IUMMDQualityManager) new ExporterFactory().makeExporter(0L).export(new UMMDQualityManager());
        UMMDQualityManager other = new UMMDQualityManager();
        UMMDQID aid = other.storeQualityDescriptor(audio(24));
        served.merge(other);
        assertEquals(audio(24).getDescription(0), served.getQualityDescriptor(aid).getDescription(0));
    }

    @Test(expected = IllegalArgumentException.class)
    public void mergeRefusesOtherManagers() throws Exception
    {
        // Any IUMMDQualityManager that is not a UMMDQualityManager makes mergeQualities throw
        // IllegalArgumentException.
        Global.mergeQualities(new IUMMDQualityManager()
        {
            public UMMDQID storeQualityDescriptor(IUMMDQualityDescriptor d) { return null; }
            public void merge(IUMMDQualityManager m) { }
            public IUMMDQualityDescriptor getQualityDescriptor(UMMDQID q) { return null; }
        });
    }

    @Test
    public void qualityManagerSerializedAndReadBack() throws Exception
    {
        UMMDQualityManager mgr = new UMMDQualityManager();
        UMMDQID id = mgr.storeQualityDescriptor(audio(24));
        // A serialized manager keeps its stored descriptors under the same ids.
        UMMDQualityManager copy = roundTrip(mgr);
        assertEquals(audio(24).getDescription(0), copy.getQualityDescriptor(id).getDescription(0));
    }
}

/*
 * Tests the value classes around data sources. They cover merging an alpha plane into a video
 * source, updating a source or its optimizations from another, cloning, merging lookup results,
 * storage descriptor flags, audio channel layouts, and taking a clip name relative to a root. The
 * source helper builds a data source from the four fields the tests vary.
 */
package com.dratetro.ummd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import net.jini.id.UuidFactory;

import org.junit.Test;

public class DataSourceTest
{
    static UMMDDataSource source(String clip, long planes, long start, long duration)
    {
        UMMDDataSource ds = new UMMDDataSource();
        ds.m_clipname = clip;
        ds.m_planes = planes;
        ds.m_start = start;
        ds.m_duration = duration;
        return ds;
    }

    @Test
    public void alphaMergesIntoVideoOfSameRange()
    {
        UMMDDataSource video = source("v.mxf", UMMDDataSource.PLANE_VIDEO_IMAGE, 0, 100);
        // An alpha source merges only with the same start and duration. Start 0 with duration 99
        // and start 1 with duration 100 both fail, as does a second image plane.
        assertFalse(video.mergeAlphaDataSource(source("a.mxf", UMMDDataSource.PLANE_VIDEO_ALPHA, 0, 99)));
        assertFalse(video.mergeAlphaDataSource(source("a.mxf", UMMDDataSource.PLANE_VIDEO_ALPHA, 1, 100)));
        assertFalse(video.mergeAlphaDataSource(source("b.mxf", UMMDDataSource.PLANE_VIDEO_IMAGE, 0, 100)));
        // A match appends the alpha clip name after a semicolon and marks the source as alpha. Any
        // further alpha plane is then refused.
        assertTrue(video.mergeAlphaDataSource(source("a.mxf", UMMDDataSource.PLANE_VIDEO_ALPHA, 0, 100)));
        assertEquals("v.mxf;a.mxf", video.m_clipname);
        assertTrue(video.isAlpha());
        assertFalse(video.mergeAlphaDataSource(source("c.mxf", UMMDDataSource.PLANE_VIDEO_ALPHA, 0, 100)));
    }

    @Test
    public void updateWithTakesNewerValues()
    {
        UMMDDataSource ds = source("v.mxf", 1, 0, 100);
        ds.m_createtime = 50;
        UMMDDataSource same = source("v.mxf", 1, 0, 100);
        same.m_createtime = 60;
        // A source that differs only by a later create time, 60, does not count as an update.
        assertFalse(ds.updateWith(same));

        UMMDDataSource other = source("v.mxf", 3, 0, 120);
        other.m_owner = "client";
        other.m_createtime = 40;
        other.m_clipsize = 4096;
        // Different planes, duration, owner and size count as an update, and the earlier create
        // time, 40, is taken along with them.
        assertTrue(ds.updateWith(other));
        assertEquals("client", ds.m_owner);
        assertEquals(40, ds.m_createtime);
        assertEquals(3, ds.m_planes);
        assertEquals(120, ds.m_duration);
        assertEquals(4096, ds.m_clipsize);

        ds.m_ops = new UMMDMediaClipOptimizations();
        other.m_ops = new UMMDMediaClipOptimizations();
        other.m_ops.m_essenceOffset = 512;
        // When both sides hold optimizations, the essence offset of 512 is copied over and
        // reported as a change.
        assertTrue(ds.updateWith(other));
        assertEquals(512, ds.m_ops.m_essenceOffset);
    }

    @Test
    public void cloneCopiesTheOptimizations() throws Exception
    {
        UMMDDataSource ds = source("v.mxf", 1, 0, 100);
        ds.m_ops = new UMMDMediaClipOptimizations();
        UMMDDataSource copy = (UMMDDataSource) ds.clone();
        // clone gives the copy its own optimizations object, so writing 9 to the copy leaves the
        // original at 0.
        assertNotSame(ds.m_ops, copy.m_ops);
        copy.m_ops.m_bytesPerFrame = 9;
        assertEquals(0, ds.m_ops.m_bytesPerFrame);
        // toString returns the clip name.
        assertEquals("v.mxf", copy.toString());
    }

    @Test
    public void optimizationsFillOffsetsAndTakeLengths()
    {
        UMMDMediaClipOptimizations ops = new UMMDMediaClipOptimizations();
        ops.m_indexTableOffset = 10;
        UMMDMediaClipOptimizations update = new UMMDMediaClipOptimizations();
        update.m_indexTableOffset = 20;
        update.m_firstFrameOffset = 30;
        update.m_nbMediaSamples = 40;
        // A null update changes nothing. An offset already set keeps its value, so the index table
        // offset stays 10, while an unset offset is filled to 30 and the sample count 40 is taken.
        // Applying the same update again reports no change.
        assertFalse(ops.updateWith(null));
        assertTrue(ops.updateWith(update));
        assertEquals(10, ops.m_indexTableOffset);
        assertEquals(30, ops.m_firstFrameOffset);
        assertEquals(40, ops.m_nbMediaSamples);
        assertFalse(ops.updateWith(update));
    }

    @Test
    public void lookupResultMergeMovesTheSources()
    {
        UMMDDataSource a = source("a", 1, 0, 1);
        UMMDDataSource b = source("b", 1, 0, 1);
        UMMDLookupResult result = new UMMDLookupResult(Arrays.asList(a));
        UMMDLookupResult other = new UMMDLookupResult(Arrays.asList(a, b));
        // merge moves the sources out of other, leaving it empty. a, already present, is not
        // counted twice, so result ends with 2. Merging null is ignored.
        result.merge(other);
        result.merge(null);
        assertEquals(2, result.getDataSourceCount());
        assertEquals(0, other.getDataSourceCount());
    }

    @Test
    public void storageDescriptorFlags()
    {
        // The first descriptor, with a null id and no flags, is read-only and not throttled. With
        // the local and nearline flags the descriptor is writable and throttled, while the unity
        // flag alone does not throttle.
        UMMDStorageDescriptor readOnly = new UMMDStorageDescriptor(Constants.MT_ALL, null, new File("/media"), "d", 0);
        assertTrue(readOnly.isReadOnly());
        assertFalse(readOnly.isThrottled());
        UMMDStorageDescriptor local = new UMMDStorageDescriptor(Constants.MT_ALL, UuidFactory.create(1L, 1L), new File("/media"), "d",
            UMMDStorageDescriptor.IS_LOCAL | UMMDStorageDescriptor.IS_NEARLINE);
        assertFalse(local.isReadOnly());
        assertTrue(local.isThrottled());
        assertFalse(new UMMDStorageDescriptor(1, null, null, null, UMMDStorageDescriptor.IS_UNITY).isThrottled());
    }

    @Test
    public void electroSpatialFormulations()
    {
        // fromString("51") returns the FIVE_ONE constant itself. The stream counts are 6, 8, 4 and
        // 1, and DEFAULT has none.
        assertSame(UMMDElectroSpatialFormulation.FIVE_ONE, UMMDElectroSpatialFormulation.fromString("51"));
        assertEquals(6, UMMDElectroSpatialFormulation.FIVE_ONE.getStreamCount());
        assertEquals(8, UMMDElectroSpatialFormulation.SEVEN_ONE.getStreamCount());
        assertEquals(4, UMMDElectroSpatialFormulation.LCRS.getStreamCount());
        assertEquals(1, UMMDElectroSpatialFormulation.SINGLE_CHANNEL_MODE.getStreamCount());
        assertEquals(0, UMMDElectroSpatialFormulation.DEFAULT.getStreamCount());
        assertEquals("ST", UMMDElectroSpatialFormulation.STEREOPHONIC_MODE.toString());
        assertEquals(17, UMMDElectroSpatialFormulation.QUADRAPHONIC.intValue());
    }

    @Test
    public void clipnames() throws Exception
    {
        // The root is removed with or without its trailing backslash, leaving the path relative to
        // it.
        assertEquals("Foo\\Bar.mxf", Global.getClipname("c:\\test\\", "c:\\test\\Foo\\Bar.mxf"));
        assertEquals("Foo\\Bar.mxf", Global.getClipname("c:\\test", "c:\\test\\Foo\\Bar.mxf"));
    }

    @Test(expected = InvalidClipnameException.class)
    public void clipnameOutsideTheRoot() throws Exception
    {
        // A path on another drive is not under the root and must raise InvalidClipnameException.
        Global.getClipname("c:\\test", "d:\\test\\Bar.mxf");
    }
}

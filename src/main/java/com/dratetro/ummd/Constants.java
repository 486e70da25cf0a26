/*
 * Shared constants for the media indexing package, declared in an interface so that implementing
 * classes can use the names unqualified. They cover media type bit flags, numeric command codes,
 * naming strings, the default group name, drive status codes and a synthesized source id.
 */
package com.dratetro.ummd;

public interface Constants 
{
    int UMMD_RTID_INTERNAL = 0;

    /**
     * Each media type is a single bit, so types can be OR-ed into a mask and tested with &.
     */
    int MT_NONE         = 0x00000000;
    int MT_IMAGE        = 0x00000001;
    int MT_AUDIO        = 0x00000002;
    int MT_3D           = 0x00000004;
    int MT_MIDI         = 0x00000008;
    int MT_TEXT         = 0x00000010;
    int MT_ANIMATION    = 0x00000020;
    int MT_TRANSFORM    = 0x00000040;
    int MT_CAMERA       = 0x00000080;
    int MT_DATA         = 0x00000100;

    /**
     * Only image, audio and data are included: 0x1 | 0x2 | 0x100 = 0x103, so (MT_ALL & MT_MIDI) is
     * 0 and types such as 3D or text are left out.
     */
    int MT_ALL          = MT_IMAGE|MT_AUDIO|MT_DATA;

    /**
     * Command codes run consecutively from 0 to 39 with no gaps or repeats; a new command needs a
     * value not already taken.
     */
    int CMD_SET_CMD_PEER                = 0;
    int CMD_GET_CMD_PEER                = 1;
    int CMD_CLIPNAME_TO_CHANNELS        = 2;
    int CMD_IS_PROCESSED_EFFECT_CHANNEL = 3;
    int CMD_GET_IDENTITY                = 4;
    int CMD_VALIDATE                    = 5;
    int CMD_COMPACT                     = 6;
    int CMD_SCAN_STARTED                = 7;
    int CMD_SCAN_ENDED                  = 8;
    int CMD_CLIPNAME_TO_STORAGE_PATHS   = 9;
    int CMD_GET_MACHINE_PLATFORM        = 10;
    int CMD_GET_ADAPTER_NAME            = 11;
    int CMD_GET_ADAPTER_TYPE            = 12;
    int CMD_GET_STORAGE_NAME            = 13;
    int CMD_GET_STORAGE_TYPE            = 14;
    int CMD_IS_SCANNING                 = 15;
    int CMD_ID_TO_CLIPNAMES             = 16;
    int CMD_ID_TO_EXISTS                = 17;
    int CMD_GET_CONFIG                  = 18;
    int CMD_IS_SAVING                   = 19;
    int CMD_PATH_TO_DSRCS               = 20;
    int CMD_ADAPTER_CHANGES_ALLOWED     = 21;
    int CMD_GET_VERSION                 = 22;
    int CMD_GET_STATS                   = 23;
    int CMD_GET_UUID                    = 24;
    int CMD_ID_TO_CHANNELS               = 25;
    int CMD_ID_TO_DATASOURCES           = 26;
    int CMD_CLIPNAME_SCANNED            = 27;
    int CMD_VALIDATE_LISTENERS          = 28;
    int CMD_GET_NEXT_COMMIT_TIME        = 29;
    int CMD_REQUEST_CHANNEL_RESET       = 30;
    int CMD_CLIPNAME_VALIDATED_ON_ADAPTER  = 31;
    int CMD_RESET_COUNTERS_VALUES_MONITOR  = 32;
    int CMD_GET_LOADED_CACHE_TIMESTAMP     = 33;
    int CMD_IS_CACHE_METADATA_VERSION_CHANGED = 34;
    int CMD_VALIDATE_CLIPNAME_ON_ADAPTER = 35;
    int CMD_FLUSH_LOGS = 36;
    int CMD_DUMP_ISIS_TRACE_LOG = 37;    
    int CMD_IS_CACHE_METADATA_MAJOR_VERSION_CHANGED  = 38;
    int CMD_INVALIDATE_ADAPTER = 39;
    
    String COMPANY_NAME      = "Avid";
    String SERVICE_NAME      = "Interplay Media Indexer";
    /**
     * Joined with one space between the company and service strings.
     */
    String PRODUCT_NAME      = COMPANY_NAME + " " + SERVICE_NAME;

    String DEFAULT_GROUP     = "default";

    /**
     * The fully qualified server interface name plus a dot, which gives
     * "com.dratetro.ummd.IUMMDServer.".
     */
    String UMMD_NATION_PREFIX = IUMMDServer.class.getName() + ".";

    // Drive Status
    int DISK_FIXED    = 0;
    /**
     * Unlike the media types, drive status values are sequential, not bits, so they are compared
     * with == rather than masked.
     */
    int DISK_REMOVED  = 1;
    int DISK_INSERTED = 2;
    int DISK_UNKNOWN  = 3;

    // Synthesized Precompute Source Id
    String PRECOMPUTE_SOURCE_ID = "060a2b340101010101010f0013-000000-0000000100010000-060e2b347f7f-2a80";

}

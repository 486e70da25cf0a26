package com.dratetro.ummd;

import java.io.DataInput;
import java.io.IOException;
import java.security.DigestException;

/**
 * Describes the quality of the media of one channel type: video, audio or data.
 */
public interface IUMMDQualityDescriptor
{
    /** Media type of the described channel: Constants.MT_IMAGE, MT_AUDIO or MT_DATA. */
    int getType();

    /** Id of the quality, derived from its state. */
    UMMDQID getId() throws IOException, DigestException;

    String getDescription(long in_info);

    void read(DataInput in) throws IOException;
}

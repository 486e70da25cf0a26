// Media indexer stand-in: an in-memory replacement of the indexer server, outside this library.
package com.dratetro.ummd.standin;

import com.dratetro.ummd.IUMMDFileSystemTableAdapter;
import com.dratetro.ummd.IUMMDTableAdapterFactory;
import com.dratetro.workgroup.configuration.IConfigurationFactory;

import java.io.File;
import java.io.Serializable;

import javax.swing.JPanel;

import net.jini.id.Uuid;

/**
 * Factory of file system adapters. Its configuration object, always the same one, holds the
 * settings of the adapter to create; the factory travels marshalled to the table with them.
 */
public class FileSystemAdapterFactory implements IConfigurationFactory, IUMMDTableAdapterFactory {
    private final Settings m_settings = new Settings();

    public Object getConfigurationObject() {
        return m_settings;
    }

    /** File system adapters are set up through their settings; there is no editing panel. */
    public JPanel getUI() {
        return null;
    }

    /** Settings of a file system adapter: root, recording file type and throttling. */
    public static class Settings implements IUMMDFileSystemTableAdapter, Serializable {
        private File m_root;
        private Uuid m_recordingFileType;
        private boolean m_useThrottle;

        public void setRoot(File root) {
            m_root = root;
        }

        public File getRoot() {
            return m_root;
        }

        public void setRecordingFileType(Uuid recordingTypeUuid) {
            m_recordingFileType = recordingTypeUuid;
        }

        public Uuid getRecordingFileType() {
            return m_recordingFileType;
        }

        public boolean getUseThrottle() {
            return m_useThrottle;
        }

        public void setUseThrottle(boolean useThrottle) {
            m_useThrottle = useThrottle;
        }

        /** Settings scan nothing. */
        public int getPendingFilesCount(boolean cumulative) {
            throw new UnsupportedOperationException("Settings do not scan");
        }

        private static final long serialVersionUID = 1L;
    }

    private static final long serialVersionUID = 1L;
}

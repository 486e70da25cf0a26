package com.dratetro.ummd;

import java.awt.BorderLayout;
import java.awt.Window;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A base class for the application UI panels.
 */
public class UMMDConfigurationBasePanel extends JPanel {
    
	/** <code>serialVersionUID</code> */
	static final long serialVersionUID = 1858114547044197426L;
	
	// the panel whom to set this config
	protected UMMDConfigurationBasePanel m_tableConfig = null;

    /**
     * Creates a new <code>UMMDConfigurationBasePanel</code> instance.
     */
    public UMMDConfigurationBasePanel() {
        super();
    }

    /**
     * Construct a new panel with the given layout.
     *
     * @param layout the <code>BorderLayout</code> to use for this panel
     */
    public UMMDConfigurationBasePanel(BorderLayout layout) {
        super(layout);
    }

    /**
     * Called when a method invocation fails.
     *
     * @param sMethodName the name of the failing method
     * @param thrown      the exception thrown by the failing method
     */
    protected void onException(String sMethodName, Exception thrown) {
        // Unwraps at most one level each, in this order: UnmarshalException, then ServerException,
        // then RemoteException. A null cause keeps the current exception.
        Throwable throwable = thrown;
        if (throwable instanceof UnmarshalException) {
            Throwable cause = throwable.getCause();
            if (null != cause) {
                throwable = cause;
            }
        }
        if (throwable instanceof ServerException) {
            Throwable cause = throwable.getCause();
            if (null != cause) {
                throwable = cause;
            }
        }
        if (throwable instanceof RemoteException) {
            Throwable cause = throwable.getCause();
            if (null != cause) {
                throwable = cause;
            }
        }
        // The RMI and java.net connect failures both get the fixed "unable to connect" text
        // instead of the exception message.
        if (throwable instanceof ConnectException
        		|| throwable instanceof java.net.ConnectException) {
            JOptionPane.showMessageDialog(this,
            		"Unable to connect to the Avid Interplay Media Indexer. Verify that "
            		+ "the Avid Interplay Media Indexer service is running.",
            		"Avid Interplay Media Indexer Configuration", JOptionPane.ERROR_MESSAGE);
        } else {
            String message = throwable.getMessage();
            // Falls back to toString so the dialog never shows an empty message.
            if (null == message || 0 == message.length()) {
                message = throwable.toString();
            }
            JOptionPane.showMessageDialog(this, message,
            		"Avid Interplay Media Indexer Configuration", JOptionPane.ERROR_MESSAGE);
        }
        // Logs the original exception, not the unwrapped one, so the full cause chain reaches the
        // log.
        logThrow(sMethodName, thrown);
        // IllegalArgumentException, including UMMDDuplicateAdapterException, keeps the window
        // open. Other failures dispose it only when it has an owner window, so a top-level window
        // stays.
        if (!(thrown instanceof IllegalArgumentException)) {
            Window window = SwingUtilities.getWindowAncestor(this);
            if (null != SwingUtilities.getWindowAncestor(window)) {
                window.dispose();
            }
        }
    }

    /**
     * Log a thrown exception to the Logger for this class.
     *
     * @param methodName the method that threw the Throwable
     * @param thrown     the Throwable that was thrown
     *
     * @see java.util.logging.Logger#logp(java.util.logging.Level, java.lang.String, java.lang.String, java.lang.String, java.lang.Throwable)
     */
    protected void logThrow(String methodName, Throwable thrown) {
        getLogger().logp(Level.WARNING, getClass().getName(), methodName,
                         "THROW", thrown);
    }

    /**
     * Get the Logger for this class.
     *
     * @return a java.util.logging.Logger instance for this class
     */
    protected Logger getLogger() {
        return s_logger;
    }

    /**
     * Named differently from the class, so the logging configuration must target
     * "com.dratetro.ummd.ConfigurationBasePanel".
     */
    static final Logger s_logger =
    		Logger.getLogger("com.dratetro.ummd.ConfigurationBasePanel");

    /**
     * Sets the table config for this panel.
	 *
	 * @param tableConfig the <code>UMMDConfigurationBasePanel</code> panel for the corresponding table config panel
	 */
	public void setTableConfig(UMMDConfigurationBasePanel tableConfig) {
		m_tableConfig = tableConfig;
	}

}

package com.dratetro.ummd.event;

import com.dratetro.workgroup.remoting.ExporterFactory;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ExportException;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.event.UnknownEventException;
import net.jini.export.Exporter;

/**
 *
 * Remote JNI-calling event listener. This class acts as a proxy for a native C++ object which is called
 * back when a {@link RemoteEvent} is received.
 *
 */
public class CppRemoteEventListener implements RemoteEventListener, Serializable {


	/**
	 * Transient, as are the exporter and proxy: a deserialized copy has callback 0 and no export.
	 */
	private transient long m_callback;

	private static Exception s_loadLibraryException = null;

	/**
	 * Shares the table's logger name, so that logger's level decides whether the PERF lines below
	 * are written.
	 */
	private static final Logger s_logger = Logger.getLogger("com.dratetro.ummd.table.UMMDTable");

	static final long serialVersionUID = 2622995191463286602L;

	static {
	    // A failure to load, a missing or unlinkable library included, is kept here; each
	    // constructor rethrows it, so no instance is built after such a failure.
	    try {
	        System.loadLibrary("ummdjni");
	    } catch(Exception e) {
            s_loadLibraryException = e;
	    } catch(UnsatisfiedLinkError e) {
	        s_loadLibraryException = new Exception(e);
	    }
	}

	private transient Exporter m_exporter;
	private transient Remote m_proxy;

	public CppRemoteEventListener(long callback) throws Exception, ExportException {
	    if (null != s_loadLibraryException) {
	        throw s_loadLibraryException;
	    }

		m_callback = callback;

		// Export comes last, so remote notify calls can only arrive after the callback is stored
		// and attached.
		attach();

		m_exporter = new ExporterFactory().makeExporter(0L);
		m_proxy = m_exporter.export(this);
	}

	@Override
	public void finalize() {
		// The native side is released before the proxy is unexported; unexport(true) forces
		// removal even with calls in progress.
		release();

		 if (null != m_exporter) {
			 // Unexport the remote proxy.
			 m_exporter.unexport(true);
		 }

		m_exporter = null;
		m_proxy = null;
		m_callback = 0;
	}

	public native void notifyNative(RemoteEvent remoteevent) throws UnknownEventException, RemoteException;

	public void notify(RemoteEvent event) throws UnknownEventException, RemoteException {

		// The per-event PERF lines are built only at FINEST; the event is forwarded to native code
		// either way.
		if(s_logger.isLoggable(Level.FINEST)) {
			// Log perf events.
			if(event instanceof UMMDRemoteChannelEvent) {

				List events = ((UMMDRemoteChannelEvent) event).getEvents();
				if(events != null) {
					// Log the receipt (of channel events) by the API.
					int count = events.size();
					s_logger.finest("PERF: API Received a channel notification, " + count + " event(s) follow(s)...");
					ListIterator i = events.listIterator();
					int index = 0;
					while(i.hasNext()) {
						// The index is 1-based, for example "(1 of 3)" for the first of three
						// events.
						index++;
						Object obj = i.next();

						if(obj instanceof UMMDChannelEvent){
							UMMDChannelEvent channelEvent = (UMMDChannelEvent)obj;
							s_logger.finest("PERF: id=\"" + channelEvent.getChannel().toString() + "\" > received " + "(" + index + " of " + count + ")");
						}else {
							s_logger.finest("PERF: Event of type=\"" + obj.getClass().toString() + "\" received " + "(" + index + " of " + count + ")");
						}
					}
				}
			}
		}

		notifyNative(event);
	}

	private native void attach();

	private native void release();

	// Serialize the exported proxy instead of this object when available.
	private Object writeReplace() throws ObjectStreamException {
		// Once exported, receivers get the remote proxy and call back here; before that, the copy
		// lacks the native callback.
		return (null == m_proxy) ? this : m_proxy;
	}

}

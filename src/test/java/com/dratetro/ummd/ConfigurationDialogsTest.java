/*
 * Drives the library's configuration dialogs from the JUnit thread. Each modal call runs on a
 * background thread through inBackground, and showing polls the open windows for the dialog by its
 * title. The find helpers walk the component tree to read or press buttons and fields, and every
 * change is made on the event dispatch thread. FutureTask.get then waits for the modal call to
 * return and rethrows anything it threw. The tests share one server and one table, so the flag
 * changed in the first test stays changed.
 */
package com.dratetro.ummd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dratetro.ummd.table.ConfigurationUIHost;
import com.dratetro.workgroup.configuration.IConfigurationUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.rmi.ConnectException;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Swing dialogs, driven from the test thread while the modal calls block another thread. */
public class ConfigurationDialogsTest
{
    static IUMMDServer s_server;
    static IUMMDTable s_table;

    @BeforeClass
    public static void startIndexer() throws Exception
    {
        s_server = IndexerClientTest.connect();
        s_table = s_server.getUMMDTable(null);
    }

    /**
     * A modal call blocks its thread until the dialog closes, so it cannot run on the test thread,
     * which has to click the buttons.
     */
    static FutureTask<Void> inBackground(Callable<Void> call)
    {
        FutureTask<Void> task = new FutureTask<Void>(call);
        new Thread(task).start();
        return task;
    }

    static JDialog showing(String title) throws Exception
    {
        // Up to 100 tries 100 ms apart, about 10 s, before failing with an AssertionError.
        for (int i = 0; i < 100; i++)
        {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                    return (JDialog) w;
            Thread.sleep(100);
        }
        throw new AssertionError("No dialog " + title);
    }

    /**
     * Searches depth first and appends to the given list. A match that is itself a container is
     * searched too.
     */
    static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                find((Container) child, type, found);
        }
        return found;
    }

    static <T extends Component> T first(Container c, Class<T> type)
    {
        // get(0) throws IndexOutOfBoundsException when no component of that type exists.
        return find(c, type, new ArrayList<T>()).get(0);
    }

    static List<String> buttons(Container c)
    {
        List<String> names = new ArrayList<String>();
        // Check boxes are AbstractButtons too, so they are skipped to leave only the dialog's
        // buttons in the list.
        for (AbstractButton b : find(c, AbstractButton.class, new ArrayList<AbstractButton>()))
            if (!(b instanceof JCheckBox))
                names.add(b.getText());
        return names;
    }

    static void press(Container c, String text) throws Exception
    {
        // Clicks every button with that text, not just the first. Each click runs on the event
        // dispatch thread, and invokeAndWait returns only after the click handler has run.
        for (AbstractButton b : find(c, AbstractButton.class, new ArrayList<AbstractButton>()))
            if (text.equals(b.getText()))
                SwingUtilities.invokeAndWait(b::doClick);
    }

    static void edit(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    static boolean scanning() throws Exception
    {
        // The table's configuration object is read as a Boolean, the value that the table dialog's
        // check box edits.
        return (Boolean) ((IUMMDConfigurable) s_table).getConfigurationFactory().getConfigurationObject();
    }

    @Test
    public void configureTableAppliesOnOkAndRestoresOnReset() throws Exception
    {
        assertTrue(scanning());
        // Reset restores the box to the stored value, true. OK then stores false, disposes the
        // dialog and lets the call return.
        FutureTask<Void> shown = inBackground(() -> { Global.configureTable(s_table, "Table", null); return null; });
        JDialog dialog = showing("Table");
        assertEquals(List.of("Reset", "OK"), buttons(dialog));
        JCheckBox box = first(dialog, JCheckBox.class);
        edit(() -> box.setSelected(false));
        press(dialog, "Reset");
        assertTrue(box.isSelected());
        edit(() -> box.setSelected(false));
        press(dialog, "OK");
        shown.get();
        assertFalse(dialog.isDisplayable());
        assertFalse(scanning());

        // With a JFrame and then a JDialog as parent, the dialog must be owned by that window.
        // Pressing OK without edits leaves the value false.
        for (Window parent : new Window[] { new JFrame("frame"), new JDialog((JFrame) null, "dialog") })
        {
            shown = inBackground(() -> { Global.configureTable(s_table, "Owned", parent); return null; });
            dialog = showing("Owned");
            assertSame(parent, dialog.getOwner());
            press(dialog, "OK");
            shown.get();
            parent.dispose();
        }
        assertFalse(scanning());
    }

    @Test
    public void configureServerWritesBackOnOkOnly() throws Exception
    {
        // A null server must return without showing a dialog, or this call would block the test
        // thread.
        Global.configureServer(null, "Nothing", null);

        FutureTask<Void> shown = inBackground(() -> { Global.configureServer(s_server, "Server", null); return null; });
        JDialog dialog = showing("Server");
        assertEquals(List.of("Reset", "OK", "Cancel", "Apply"), buttons(dialog));
        List<JTextField> fields = find(dialog, JTextField.class, new ArrayList<JTextField>());
        assertEquals("editors", fields.get(0).getText());
        edit(() -> { fields.get(0).setText("finishing"); fields.get(1).setText("7"); });
        // Apply keeps the dialog open, and the following Cancel leaves the server's group and
        // weight unchanged.
        press(dialog, "Apply");
        assertTrue(dialog.isShowing());
        press(dialog, "Cancel");
        shown.get();
        assertEquals("editors", s_server.getGroupName());
        assertEquals(0, s_server.getWeight());

        // A fresh dialog reads the server again, and the same edits followed by OK reach the
        // server.
        shown = inBackground(() -> { Global.configureServer(s_server, "Server", null); return null; });
        JDialog again = showing("Server");
        List<JTextField> edits = find(again, JTextField.class, new ArrayList<JTextField>());
        edit(() -> { edits.get(0).setText("finishing"); edits.get(1).setText("7"); });
        press(again, "OK");
        shown.get();
        assertEquals("finishing", s_server.getGroupName());
        assertEquals(7, s_server.getWeight());
    }

    /** A configuration panel that counts what its host asks of it. */
    static class CountingUI extends JPanel implements IConfigurationUI
    {
        /**
         * Counters raised by apply and reset. apply always returns true.
         */
        int m_applied, m_reset;

        public boolean apply() { m_applied++; return true; }

        public void reset() { m_reset++; }
    }

    @Test
    public void hostAppliesWithoutClosingAndRecordsCancel() throws Exception
    {
        CountingUI ui = new CountingUI();
        // setVisible returns within invokeAndWait, so the test thread goes on to press the host's
        // buttons.
        ConfigurationUIHost host = new ConfigurationUIHost("Host", ui, false);
        edit(() -> host.setVisible(true));
        press(host, "Apply");
        press(host, "Reset");
        assertEquals(1, ui.m_applied);
        assertEquals(1, ui.m_reset);
        assertTrue(host.isShowing());
        assertFalse(host.wasCanceled());
        // Cancel is expected to record the cancel, dispose the host and drop its UI.
        press(host, "Cancel");
        assertTrue(host.wasCanceled());
        assertFalse(host.isDisplayable());
        assertNull(host.getConfigurationUI());
    }

    /** Calls onException on a panel in the window and returns the message it showed. */
    static String reported(UMMDConfigurationBasePanel panel, Exception failure) throws Exception
    {
        // onException shows a modal message box, so it runs in the background. The box is found by
        // its title and answered by setting OK on its JOptionPane, which closes it.
        FutureTask<Void> shown = inBackground(() -> { panel.onException("apply", failure); return null; });
        JDialog message = showing("Avid Interplay Media Indexer Configuration");
        JOptionPane pane = first(message, JOptionPane.class);
        edit(() -> pane.setValue(JOptionPane.OK_OPTION));
        shown.get();
        return (String) pane.getMessage();
    }

    @Test
    public void onExceptionReportsAndClosesOwnedWindows() throws Exception
    {
        JFrame frame = new JFrame("owner");
        JDialog owned = new JDialog(frame, "owned");
        UMMDConfigurationBasePanel panel = new UMMDConfigurationBasePanel();
        owned.add(panel);
        edit(() -> owned.setVisible(true));

        String connect = "Unable to connect to the Avid Interplay Media Indexer. Verify that "
            + "the Avid Interplay Media Indexer service is running.";
        // An indexer error shows its own message and leaves the owner window open. A
        // ServerException caused by a ConnectException shows the connection message and disposes
        // the owned dialog.
        assertEquals("Adapter on /media exists", reported(panel, new UMMDDuplicateAdapterException("Adapter on /media exists")));
        assertTrue(owned.isDisplayable());
        assertEquals(connect, reported(panel, new ServerException("y", new ConnectException("z"))));
        assertFalse(owned.isDisplayable());

        JFrame top = new JFrame("top");
        UMMDConfigurationBasePanel topPanel = new UMMDConfigurationBasePanel();
        top.add(topPanel);
        edit(() -> top.setVisible(true));
        // For a panel in a top-level frame, a direct ConnectException and one wrapped in an
        // UnmarshalException both give the connection message. The plain IOException is reported
        // as its toString, and the frame stays open.
        assertEquals(connect, reported(topPanel, new ConnectException("refused")));
        assertEquals(connect, reported(topPanel, new UnmarshalException("x", new ConnectException("z"))));
        java.io.IOException empty = new java.io.IOException("");
        assertEquals(empty.toString(), reported(topPanel, empty));
        assertTrue(top.isDisplayable());
        top.dispose();
        frame.dispose();
    }
}

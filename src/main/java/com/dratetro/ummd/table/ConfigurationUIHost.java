/*
 * A Swing dialog wraps a configuration panel, which must be both a Component and an
 * IConfigurationUI, and puts a row of buttons below it. Each constructor stores the panel and then
 * calls init, which lays out the buttons and sends their clicks to actionPerformed by action
 * command. OK applies and closes only when apply returns true, Apply applies without closing, and
 * Reset resets. Cancel clears the panel reference, records the cancel and closes, so callers can
 * read wasCanceled afterwards.
 */
package com.dratetro.ummd.table;

import com.dratetro.workgroup.configuration.IConfigurationUI;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ConfigurationUIHost extends JDialog implements ActionListener
 {
  static final long serialVersionUID = -8055916503289607079L;

  private static final String K_ACTION_OK     = "ok";
  private static final String K_ACTION_CANCEL = "cancel";
  private static final String K_ACTION_APPLY  = "apply";
  private static final String K_ACTION_RESET  = "reset";

  /**
   * Kept as a field, unlike the other buttons, so setEnableApplyButton can reach it after init.
   */
  protected JButton bapply = new JButton("Apply");

  protected IConfigurationUI m_cui;
  protected boolean          m_wasCancel;

  public ConfigurationUIHost(String title, Component configurationUI, boolean modal) throws RemoteException  {
    super();
    setTitle(title);
    setModal(modal);
 
    // The cast throws ClassCastException if the component is not an IConfigurationUI; init must
    // follow because it reads m_cui.
    m_cui = (IConfigurationUI) configurationUI;
    init();
  }

  public ConfigurationUIHost(JDialog owner, String title, Component ui, boolean modal) throws RemoteException {
    super(owner, title, modal);
    m_cui = (IConfigurationUI) ui;
    init();
  }

  public ConfigurationUIHost(JFrame owner, String title, Component ui, boolean modal) throws RemoteException {
    super(owner, title, modal);
    m_cui = (IConfigurationUI) ui;
    init();
  }

  void init() throws RemoteException {
    m_wasCancel = false;
    JButton bok     = new JButton("OK");
    JButton breset = new JButton("Reset");
    JButton bcancel = new JButton("Cancel");

    JPanel p_right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel p_buttons = new JPanel(new GridLayout(1, 0, 4, 4));

    p_buttons.add(breset); 
    p_buttons.add(bok); 
    // The table configuration UI only offers Reset and OK
    if(!m_cui.getClass().getName().equals("com.dratetro.ummd.table.UMMDTableConfigUI")){

      p_buttons.add(bcancel);
      p_buttons.add(bapply);
    }
    
    p_right.add(p_buttons);

    // The panel fills the content pane's default center area, with the button row placed to the
    // south.
    getContentPane().add((Component) m_cui);
    getContentPane().add(p_right, "South");

    // Pressing Enter acts like clicking OK, so it applies and closes only on success.
    getRootPane().setDefaultButton(bok);
    ((JPanel) getContentPane()).setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

    bok.setActionCommand(K_ACTION_OK);
    breset.setActionCommand(K_ACTION_RESET);
    bapply.setActionCommand(K_ACTION_APPLY);
    bcancel.setActionCommand(K_ACTION_CANCEL);

    bok.addActionListener(this);
    breset.addActionListener(this);
    bapply.addActionListener(this);
    bcancel.addActionListener(this);

    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  }

  public IConfigurationUI getConfigurationUI() {
    return m_cui;
  }

  public void dispose() {
    // Skipped after Cancel, because m_cui is then null and instanceof is false.
    if (m_cui instanceof Window) {
      ((Window) m_cui).dispose();
    }
    super.dispose();
  }

  public void actionPerformed(ActionEvent evt) {
    if (evt.getActionCommand().equals(K_ACTION_OK)) {
      // apply the changes and dispose iff all OK
      if (m_cui.apply()) {
        dispose();
      }
    } else if (evt.getActionCommand().equals(K_ACTION_APPLY)) {
      m_cui.apply();
    } else if (evt.getActionCommand().equals(K_ACTION_RESET)) {
      m_cui.reset();
    } else if (evt.getActionCommand().equals(K_ACTION_CANCEL)) {
      // kill ourselves
      m_cui = null;
      // Set before dispose so a caller waiting on a modal dialog sees the cancel once it closes.
      m_wasCancel = true;
      dispose();
    }
  }

  /**
   * Has no visible effect for the table configuration UI, whose Apply button is never added.
   */
  public void setEnableApplyButton(boolean ena) {
    bapply.setEnabled(ena);
  }
  
  /**
   * Closing with the window's close control leaves this false; only the Cancel button sets it.
   */
  public boolean wasCanceled() {
    return m_wasCancel;
  }
  
}

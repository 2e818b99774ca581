package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.ui.tools.QAction;
import com.rennemex.ui.tools.RolloverListener;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * Action which opens the dialog for connecting to a particular host.
 */
public class ConnectAction implements QAction
{

   /**
    * The dialog we open when a user clicks on the connect buttons.
    */
   private JDialog m_ConnectionDialog = null;


   /**
    * Constructor.
    * @param dialog The ConnectionDialog we open when a user clicks on the connect buttons.
    */
   public ConnectAction(JDialog dialog)
   {
      m_ConnectionDialog = dialog;
   }


   /**
    * Creates a JButton which will act as a toolbar button
    * @return the JButton which will be part of the toolbar.
    */
   public JButton createButton()
   {
      JButton b = new JButton(iSCSIConstants.getExtString("iscsi.main.menu.action.connect"));

      // The button shows the disabled-looking image until the pointer rolls over it, when the
      // connected image is shown.
      b.setIcon(SkinConstants.CONNECTED_DISABLE_IMAGE);
      b.setRolloverIcon(SkinConstants.CONNECTED_IMAGE);
      b.setVerticalTextPosition(SwingConstants.BOTTOM);
      b.setHorizontalAlignment(SwingConstants.CENTER);
      b.setHorizontalTextPosition(SwingConstants.CENTER);
      b.setMargin(new Insets(2, 2, 2, 2));
      b.setAlignmentY(JButton.CENTER_ALIGNMENT);

      // Clicking the toolbar button does not take keyboard focus from the current component.
      b.setRequestFocusEnabled(false);
      b.setToolTipText(iSCSIConstants.getExtString("iscsi.dialog.Connect_to_Host"));

      // Add the roll over listener onto each button
      RolloverListener roll = new RolloverListener(b);

      b.addMouseListener(roll);
      // The button and the menu item share this action, so both open the same dialog.
      b.addActionListener(this);

      return b;
   }


   public JMenuItem createMenuItem()
   {
      JMenuItem item = new JMenuItem(iSCSIConstants.getExtString("iscsi.main.menuname.host.connect"));

      item.addActionListener(this);
      return item;
   }


   /**
    * Handles the event when a user clicks on the connect buttons.
    */
   public void actionPerformed(ActionEvent e)
   {
      // The same dialog instance is reused on every click. It is recentred on its parent and
      // repacked before each show, so any content changes since the last show are resized.
      m_ConnectionDialog.setLocationRelativeTo(m_ConnectionDialog.getParent());
      m_ConnectionDialog.pack();
      m_ConnectionDialog.setVisible(true);
   }

}

/*
 * Shows one fabric switch's name, overall status icon, status message and an alert note in a small
 * Swing panel, and keeps them current by listening to that chassis's events. The constructor fills
 * the widgets directly and lays them out, while setSwitch, setSwName and setSwStatus queue later
 * updates on the Swing event thread. receiveEvent routes chassis events to the name or status
 * refresh. The alert note depends on the login info, which only SanboxChassis provides.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.User;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.util.ImageLoader;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class FaceplateStatusPanel extends JPanel implements SwingConstants, ChassisEventListener {
  private static final ImageIcon UNREACHABLE_ICON = new ImageIcon(ImageLoader.getImage("StatusUnknown.gif"));
  private static final ImageIcon WARNING_ICON = new ImageIcon(ImageLoader.getImage("StatusWarning.gif"));
  private static final ImageIcon CRITICAL_ICON = new ImageIcon(ImageLoader.getImage("StatusCritical.gif"));
  private static final ImageIcon NORMAL_ICON = new ImageIcon(ImageLoader.getImage("StatusNormal.gif"));

  private static String LAST_KNOWN_STATE = FabricTreeControl.getResource("FaceplateStatusPanel.LastKnownState");
  private static String READ_ONLY_ACCESS = FabricTreeControl.getResource("FaceplateStatusPanel.ReadOnlyAccess");
  private static final String unknownName = FabricTreeControl.getResource("AbstractFaceplate.unknownLongName");

  private JLabel alertLabel = new JLabel();

  private JTextField nameField = new JTextField();
  private JLabel statusLabel = new JLabel();
  private JLabel statusIcon = new JLabel();
  private Chassis fcSwitch;

  private boolean stackView;

  public FaceplateStatusPanel(Chassis fcSwitch) {
    this(fcSwitch, false);
  }

  public FaceplateStatusPanel(Chassis fcSwitch, boolean stackView) {
    // The flag must be set before layoutPanel runs, because it chooses between the two layouts.
    this.stackView = stackView;

    // Registers this panel as a listener and queues name and status updates, which later run on
    // the event thread and overwrite the fields filled in below.
    setSwitch(fcSwitch);

    nameField.setEditable(false);
    nameField.setBorder(new EmptyBorder(0, 0, 0, 0));
    nameField.setText((fcSwitch instanceof SanboxChassis ? fcSwitch.toString() : unknownName));

    // A null chassis throws here, so this constructor requires a non-null switch even though
    // setSwitch itself accepts null.
    int status = fcSwitch.getOverallStatus();
    ImageIcon icon = getStatusIcon(status);
    String message = FabricUtilities.reasonToMsg(fcSwitch.getReasonForStatus());
    statusIcon.setIcon(icon);
    statusLabel.setText(message);

    // Status 0 leaves the label non-opaque, so no background color is painted. Any other value
    // paints Status.getColor(status) behind the text. Only status 3 uses white text.
    if (status != 0) {
      if (status == 3)
        statusLabel.setForeground(Color.white);
      else
        statusLabel.setForeground(Color.black);

      statusLabel.setBackground(Status.getColor(status));
      statusLabel.setOpaque(true);
    } else {
      statusLabel.setForeground(Color.black);
      statusLabel.setOpaque(false);
    }

    // For any other chassis type the alert label keeps its current text.
    if (fcSwitch instanceof SanboxChassis) {
      User login = ((SanboxChassis) fcSwitch).getLoginInfo();

      if (status == 3) {
        alertLabel.setText(LAST_KNOWN_STATE);
        alertLabel.setBorder(BorderFactory.createEtchedBorder());
      } else {
        if (login.hasReadOnlyAccess()) {
          alertLabel.setText(READ_ONLY_ACCESS);
          alertLabel.setBorder(BorderFactory.createEtchedBorder());
        } else {
          alertLabel.setText(" ");
          alertLabel.setBorder(BorderFactory.createEmptyBorder());
        }
      }
    }

    layoutPanel();

    doLayout();
    validate();
  }

  public void setSwitch(Chassis fcSwitch) {
    // Detaches from the previous chassis first, so its events no longer reach this panel. Passing
    // null only detaches and leaves the widgets unchanged.
    if (this.fcSwitch != null)
      ((Chassis) this.fcSwitch).removeChassisEventListener(this);

    this.fcSwitch = fcSwitch;
    if (this.fcSwitch != null) {
      ((Chassis) this.fcSwitch).addChassisEventListener(this);
      setSwName();
      setSwStatus();
    }
  }

  private void layoutPanel() {
    setLayout( new GridBagLayout() );
    // first row contains the switch's name
    // second row contains the switch's status
    if( !isStackView() ) {
      setBorder( BorderFactory.createBevelBorder( javax.swing.border.BevelBorder.LOWERED ) );
    }

    // The grid uses columns 0 to 9. The name spans columns 0 and 1, and its weightx of 1.0 lets it
    // take extra width.
    add( nameField, new GridBagConstraints( 0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 3, 8, 0, 0 ), 0, 0 ) );

    Insets statusInsets = null;

    if( !isStackView() ) {
      add( alertLabel, new GridBagConstraints( 2, 0, 8, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 4, 8, 0, 8 ), 4, 0 ) );
      alertLabel.setHorizontalAlignment( JLabel.CENTER );
      statusInsets = new Insets( 4, 8, 3, 0 );
    } else {
      statusInsets = new Insets( 4, 8, 0, 0 );
    }
    
    add( statusIcon, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, statusInsets, 0, 0 ) );
    // Spans the remaining nine columns of the status row.
    add( statusLabel, new GridBagConstraints( 1, 1, 9, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, statusInsets, 0, 0 ) );
    
    if( isStackView() ) {
      add( alertLabel, new GridBagConstraints( 0, 2, 8, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 4, 8, 4, 8 ), 4, 0 ) );
      // Replaces whichever alert border the constructor chose, until a status update sets one
      // again.
      alertLabel.setBorder(BorderFactory.createEtchedBorder());
      alertLabel.setVerticalAlignment(JLabel.CENTER);
    }
  }

  public void setSwStatus() {
    // Values are read on the calling thread and captured in finals, so the Runnable only touches
    // widgets on the event thread. For example, status 2 gives the critical icon and black text on
    // an opaque Status.getColor(2) background.
    final int status = fcSwitch.getOverallStatus();
    final String s = FabricUtilities.reasonToMsg(fcSwitch.getReasonForStatus());
    final ImageIcon icon = getStatusIcon(status);

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        statusLabel.setText(s);
        statusIcon.setIcon(icon);

        if (status != 0) {
          if (status == 3)
            statusLabel.setForeground(Color.white);
          else
            statusLabel.setForeground(Color.black);

          statusLabel.setBackground(Status.getColor(status));
          statusLabel.setOpaque(true);
        } else {
          statusLabel.setForeground(Color.black);
          statusLabel.setOpaque(false);
        }

        if (fcSwitch instanceof SanboxChassis) {
          User login = ((SanboxChassis) fcSwitch).getLoginInfo();

          // An unreachable switch shows the last-known-state note whatever the access level.
          // Otherwise the read-only note or a blank label with no border is shown.
          if (status == 3) {
            alertLabel.setText(LAST_KNOWN_STATE);
            alertLabel.setBorder(BorderFactory.createEtchedBorder());
          } else {
            if (login.hasReadOnlyAccess()) {
              alertLabel.setText(READ_ONLY_ACCESS);
              alertLabel.setBorder(BorderFactory.createEtchedBorder());
            } else {
              alertLabel.setText(" ");
              alertLabel.setBorder(BorderFactory.createEmptyBorder());
            }
          }
        }

        validate();
      }
    });
  }

  public void setSwName() {
    // Unlike the constructor, a ForeignSwitch shows its own toString here. Only other chassis
    // types fall back to unknownName.
    final String name = (fcSwitch instanceof SanboxChassis ? ((SanboxChassis) fcSwitch).toString()
      : (fcSwitch instanceof ForeignSwitch ? ((ForeignSwitch) fcSwitch).toString() : unknownName));

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        nameField.setText(name);
      }
    });
  }

  public void receiveEvent(ChassisEvent event) {
    // Failed events, and events about any other chassis as judged by equals, are ignored.
    if (!event.isSuccessful() || !event.getChassis().equals(fcSwitch))
      return;

    boolean update = true;

    // 200 and 230 refresh the name, 208 refreshes the status
    switch (event.getEventType()) {
      case 200:
      case 230:
        setSwName();
        break;

      case 208:
        setSwStatus();
        break;

      default:
        // Other event types cause no refresh and no repaint.
        update = false;
    }

    if (update)
      repaint();
  }

  // 0 normal, 1 warning, 2 critical, 3 unreachable
  private ImageIcon getStatusIcon(int status) {
    switch (status) {
      case 2:
        return CRITICAL_ICON;
      case 1:
        return WARNING_ICON;
      case 0:
        return NORMAL_ICON;
      case 3:
        return UNREACHABLE_ICON;
      // A status outside 0 to 3, such as 7, also shows the unreachable icon. setSwStatus still
      // paints Status.getColor(7) behind black text.
      default:
        return UNREACHABLE_ICON;
    }
  }

  /**
   * layoutPanel calls this rather than reading the field. An override therefore runs during
   * construction, before any subclass fields are initialized.
   */
  protected boolean isStackView() {
    return stackView;
  }

}

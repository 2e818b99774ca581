/*
 * A Swing tab panel that places a SecurityUI tree below an error label created here and handed to
 * that tree. The tab order set in the constructor is returned through OrderedTab. setSecurityModel
 * rebuilds the tree only when the new model's timestamp or checksum differs from those of the last
 * non-null model it was given, and otherwise just repaints.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.qms.fabric.security.SecurityUI;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SecurityPanel extends JPanel implements OrderedTab {
  private int tabOrder;
  private SecurityUI securityTree;
  private JLabel errorLabel;
  Vector switchList = null;
  /**
   * Both are null until the first non-null model arrives, so the first call always reaches
   * securityTree.setSecurityModel.
   */
  String timeStamp;
  String checksum;

  public SecurityPanel(Fabric fabric, SecurityModel model,
                       boolean isEditable,
                       boolean showSaneOptions,
                       MouseListener listener,
                       int tabOrder) {
    this.tabOrder = tabOrder;
    errorLabel = new JLabel(" ");
    securityTree = new SecurityUI(fabric, model, isEditable, showSaneOptions,
                                     listener, errorLabel);
    try {
      // Any exception from layout is printed and swallowed, so construction still completes.
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public int getTabOrder() {
    return tabOrder;
  }

  /**
   * performs GUI initialization.
   */
  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout());
    this.add(errorLabel, BorderLayout.NORTH);
    this.add(securityTree, BorderLayout.CENTER);
  }

  public void selectItemAtPoint(Point point) {
    securityTree.selectItemAtPoint(point);
  }

  /**
   * defines security model.
   *
   * @param model SecurityModel defines security model
   */
  public void setSecurityModel(Fabric fabric, SecurityModel model) {
     boolean update = true;

     if (model != null) {
       // For example, if a second call brings a model whose timestamp and checksum both match the
       // stored ones, update turns false and the tree is only repainted.
       if (timeStamp != null && checksum != null &&
           model.isTimeStampTheSame(timeStamp) && 
           model.isChecksumTheSame(checksum)) {
         update = false;
       }

       // Stored after the comparison, so the next call is checked against this model. A null model
       // clears them and is always passed on.
       timeStamp = model.getTimeStamp();
       checksum = model.getChecksum();
     } else {
       timeStamp = null;
       checksum = null;
     }

    if (update) {
      securityTree.setSecurityModel(fabric, model);
    } else {
      securityTree.repaint();
    }
  }

  /**
   * gets selected security set.
   */
  public SecuritySet getSelectedSet() {
    // Returns whatever the SecurityUI tree reports as its current selection.
    return securityTree.getSelectedSecuritySet();
  }
}

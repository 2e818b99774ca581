/*
 * A Swing panel that places a security tree under an error label and passes selection queries and
 * model updates through to that tree. The constructor builds the label first because the tree
 * receives it, then lays both out. setSecurityModel compares the new model's timestamp and
 * checksum with the ones recorded on the previous call, and only rebuilds the tree when they
 * differ.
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
    /**
     * Created before the tree and passed into the SecurityUI constructor, so the tree and this
     * panel share the same label instance.
     */
    private JLabel errorLabel;

    Vector switchList = null;

    Fabric fabric;

    /**
     * timeStamp and checksum hold the stamps of the last non-null model passed to
     * setSecurityModel; both stay null until then and are reset to null by a null model.
     */
    String timeStamp;

    String checksum;

    public SecurityPanel(Fabric fabric, SecurityModel securityModel,
	    boolean readOnly, boolean easySetupEnabled, MouseListener listener, int tabOrder) {
        this.tabOrder = tabOrder;
	this.fabric = fabric;
        errorLabel = new JLabel(" ");
	securityTree = new SecurityUI(this.fabric, securityModel, readOnly,
				      easySetupEnabled, listener, errorLabel);
	// A layout failure is only printed, so the panel is still constructed even if the label or
	// tree was not added.
	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    
    public int getTabOrder() {
	return tabOrder;
    }
    
    private void jbInit() throws Exception {
	this.setLayout(new BorderLayout());
	add(errorLabel, BorderLayout.NORTH);
	add(securityTree, BorderLayout.CENTER);
    }

    public void selectItemAtPoint(Point p) {
	securityTree.selectItemAtPoint(p);
    }

    public void setSecurityModel(Fabric fabric, SecurityModel securityModel) {
        // The tree is rebuilt unless both the timestamp and the checksum match the last model
        // seen. The first call always rebuilds because nothing is recorded yet. A null model also
        // rebuilds, and it clears the previous stamps.
        boolean updateTree = true;
	if (securityModel != null) {
            if (timeStamp != null && checksum != null &&
                    securityModel.isTimeStampTheSame(timeStamp) &&
                    securityModel.isChecksumTheSame(checksum))
                updateTree = false;
            // The stamps are recorded even when the tree is left alone, so the next call always
            // compares against the most recent model.
            timeStamp = securityModel.getTimeStamp();
            checksum = securityModel.getChecksum();
	} else {
            timeStamp = null;
            checksum = null;
	}
        // An unchanged model only repaints the existing tree, which keeps its current selection
        // and expansion state instead of rebuilding it.
        if (updateTree)
            securityTree.setSecurityModel(fabric, securityModel);
        else
            securityTree.repaint();
    }
    
    public SecuritySet getSelectedSet() {
        return securityTree.getSelectedSecuritySet();
    }
}

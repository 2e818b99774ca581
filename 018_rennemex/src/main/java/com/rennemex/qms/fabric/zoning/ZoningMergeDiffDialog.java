/*
 * Shows a modal dialog that compares two zoning databases read from one Sanbox2: the one from
 * getEportZoningDb and the one from getEportZoningDbSaved. jbinit builds three read-only HTML
 * panes in nested split panes, then queues three jobs on an Invoker. Two DoDiff jobs diff the
 * databases in opposite directions for the left and right panes, and one DoSummary job fills the
 * bottom pane. Every job renders its list of strings through setData. The sanbox2 field must be
 * assigned before jbinit runs, and the constructor does this.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.Invoker;
import com.rennemex.util.QHelpUtilities;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class ZoningMergeDiffDialog extends QDialog {
    QButton closeButton = new QButton(new CloseAction());
    Invoker invoker = new Invoker();

    // model info
    Sanbox2 sanbox2;

    JEditorPane listAreaLeft;
    JEditorPane listAreaRight;
    JEditorPane listAreaBottom;

    Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
    Cursor savedCursor;

    JSplitPane splitPaneLR;
    JSplitPane splitPaneTB;

    /**
     * Exceptions from jbinit are printed and not rethrown, so the caller can still get a dialog
     * whose panes or jobs were never set up.
     */
    public ZoningMergeDiffDialog(Frame frame, Sanbox2 _sanbox2) {
        super(frame, true);
        sanbox2 = _sanbox2;
        try {
            jbinit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void jbinit() {
        // set title of the dialog
        setTitle(FabricTreeControl.getResource("ZoningMergeDiffDialog.title"));

        // the list areas
        listAreaLeft = new JEditorPane();
        listAreaLeft.setEditable(false);
        listAreaLeft.setContentType("text/html");
        JScrollPane scrollPaneLeft = new JScrollPane(listAreaLeft);

        listAreaRight = new JEditorPane();
        listAreaRight.setEditable(false);
        listAreaRight.setContentType("text/html");
        JScrollPane scrollPaneRight = new JScrollPane(listAreaRight);

        listAreaBottom = new JEditorPane();
        listAreaBottom.setEditable(false);
        listAreaBottom.setContentType("text/html");
        JScrollPane scrollPaneBottom = new JScrollPane(listAreaBottom);

        splitPaneLR = new JSplitPane();
        splitPaneLR.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPaneLR.setLeftComponent(scrollPaneLeft);
        splitPaneLR.setRightComponent(scrollPaneRight);

        splitPaneTB = new JSplitPane();
        splitPaneTB.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPaneTB.setBottomComponent(scrollPaneBottom);
        splitPaneTB.setTopComponent(splitPaneLR);

        // set divider location after everything realized
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                splitPaneLR.setDividerLocation(0.5);
                splitPaneTB.setDividerLocation(0.8);
            }
        });

        JPanel controlPanel = QUIUtils.createCmdBtnPanel(new QButton[] { closeButton,helpContextButton });
        setContextHelpFile(QHelpUtilities.getResource("QDialog.ZoningMergeDiffDialog"));

        // lay out dialog
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        contentPane.add(splitPaneTB,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                               new Insets(0,0,0,0), 0, 0));
        contentPane.add(controlPanel,
                        new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHEAST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0,0,0,0), 0, 0));

        // size and center dialog
        setSize(new Dimension(900, 600));
        QUIUtils.center(this);

        // Both databases are read once here, and all three queued jobs share these same two
        // objects.
        Zones eportZonesConfig = sanbox2.getEportZoningDb();
        Zones eportZonesSaved = sanbox2.getEportZoningDbSaved();

        // The left pane diffs the saved database against the configured one with red false, under
        // the "configured" title.
        invoker.invokeLater(new DoDiff(eportZonesSaved,
                eportZonesConfig,
                FabricTreeControl.getResource("ZoningMergeDiffDialog.configured"),
                listAreaLeft,
                false));
        // The right pane is the reverse comparison with red true, under the "merged" title.
        invoker.invokeLater(new DoDiff(eportZonesConfig,
                eportZonesSaved,
                FabricTreeControl.getResource("ZoningMergeDiffDialog.merged"),
                listAreaRight,
                true));
        // The "merged" label goes with the configured database and the "configured" label with the
        // saved one. These arguments are passed exactly as written to Zones.diff.
        invoker.invokeLater(new DoSummary(eportZonesConfig,
                FabricTreeControl.getResource("ZoningMergeDiffDialog.merged"),
                eportZonesSaved,
                FabricTreeControl.getResource("ZoningMergeDiffDialog.configured")));
    }

    /**
     * Each entry is appended as-is followed by a line break inside one h4 block, so any markup in
     * the strings is rendered as HTML. For example, title T with entries a and b gives
     * <html><h1>T</h1><h4>a<br>b<br></h4></html>. An empty list shows only the title.
     */
    private void setData(ArrayList<String> data,
                         String title,
                         JEditorPane view) {
        StringBuffer buffer = new StringBuffer("<html><h1>" + title + "</h1><h4>");
        for (int ii = 0; ii < data.size(); ii++) {
            String wkStr = data.get(ii);
            buffer.append(wkStr + "<br>");
        }
        buffer.append("</h4></html>");

        view.setText(buffer.toString());
    }

    class CloseAction extends AbstractAction {
        public CloseAction() {
            super(FabricTreeControl.getResource("ZoningMergeDiffDialog.close"));
        }

        public void actionPerformed(ActionEvent e) {
            // The close button only hides the dialog and does not dispose it.
            setVisible(false);
        }
    }

    /**
     * DoDiff holds one directional comparison and the pane that shows it, so the same class serves
     * both the left and the right panes.
     */
    class DoDiff implements Runnable {

        Zones zs1;
        Zones zs2;
        String title;
        JEditorPane listArea;
        boolean red;

        DoDiff(Zones zs1, Zones zs2, String title, JEditorPane listArea, boolean red) {
            this.zs1 = zs1;
            this.zs2 = zs2;
            this.title = title;
            this.listArea = listArea;
            this.red = red;
        }

        public void run() {
            // The red flag is passed straight to diffAll, and this class does nothing else with
            // it.
            ArrayList<String> diffData = zs1.diffAll(zs2, this.red);
            setData(diffData,
                    title,
                    listArea);
        }

    }

    /**
     * DoSummary produces the bottom pane through the two-label diff call. Its output always goes
     * to listAreaBottom under the diffTitle resource.
     */
    class DoSummary implements Runnable {

        Zones merged;
        Zones saved;
        String mergedStr;
        String savedStr;

        DoSummary(Zones merged, String mergedStr, Zones saved, String savedStr) {
            this.merged = merged;
            this.mergedStr = mergedStr;
            this.saved = saved;
            this.savedStr = savedStr;
        }

        public void run() {
           ArrayList<String> diffData = merged.diff(mergedStr,
                    saved,
                    savedStr);
            setData(diffData,
                    FabricTreeControl.getResource("ZoningMergeDiffDialog.diffTitle"),
                    listAreaBottom);
        }

    }

}

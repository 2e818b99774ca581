/*
 * Shows a read-only summary of the settings chosen in the configuration wizard and lets the user
 * choose whether, and where, to write an XML archive before the changes are committed. fillPanel
 * builds a two-column table: setupTable first adds the label rows, then fillPanel writes the
 * values into column 1 row by row, so both methods must add and fill rows in the same order and
 * under the same conditions. fillPanel also proposes a default archive path built from the switch
 * name and the current date. savePanel passes the commit and archive choices to the ConfigWizard
 * and keeps showing a save dialog until it has a file. Edits to the archive field and the checkbox
 * decide whether the Finish button is enabled.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTableModel;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.StringFileFilter;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Commit Changes Panel: window to show user various config selections
 * before changes are committed.
 * Summary List of planned changes
 *
 */
public class CommitChangesPanel
    extends WizardPanel
    implements ActionListener, DocumentListener {

    /**
     * Also the key used to look up this panel's wizard page, both in fillPanel and
     * setInitialFocus.
     */
    private String            title        = FabricTreeControl.getResource(
                                                 "CfgWiz.commitChanges");
    private JTextField        archiveFile  = new JTextField(64);
    private JButton           archiveBrowse = new JButton();
    private JCheckBox         archiveFlag  = new JCheckBox();
    private JFrame            frame;
    /**
     * Read once at construction, so later changes to the working directory preference do not
     * affect this panel.
     */
    private String            dirName      = UserPreferences.getInstance().getWorkingDirectory();
    private ConfigWizard      cfgWiz;
    /**
     * Assigned only in fillPanel; handleDocEvent and the archive checkbox handler use it, so they
     * rely on fillPanel having run first.
     */
    private Page              p;
    /**
     * attr carries no attributes and gives plain text; bold gets its bold attribute in the
     * constructor.
     */
    private SimpleAttributeSet attr = new SimpleAttributeSet();
    private SimpleAttributeSet bold = new SimpleAttributeSet();           
    private JTextPane         desc;
    private JLabel            fileLbl = new JLabel(FabricTreeControl.getResource("CfgWiz.fileNameLbl"));
    private FabricTableModel  model = new FabricTableModel();
    private JTable		 	  table  = new SmartScrollingTable(model);
        

    public CommitChangesPanel(ConfigWizard cfgWiz, Sanbox2 theSwitch) {

        super(cfgWiz, theSwitch);

        this.cfgWiz = cfgWiz;

        buildPanel();

        frame = SbmUtilities.getFrame(this);

        // bold only gains its attribute here, after buildPanel has already inserted the first
        // description text; fillPanel rewrites the description, and from then on the middle part
        // shows in bold.
        bold.addAttribute(StyleConstants.CharacterConstants.Bold, Boolean.TRUE);
    }

    public void buildPanel() {

        GridBagConstraints gbc = new GridBagConstraints();
        String             s;

        setLayout(new GridBagLayout());
        gbc.anchor    = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(new JLabel(title), gbc);

        desc = new JTextPane();

        Document doc = desc.getDocument();



        // The description is built from three resource strings so that the second can carry its
        // own style; if an insert fails, the same three strings are joined and set as plain text.
        try {
            String s1 = FabricTreeControl.getResource("CfgWiz.commitDesc1");
            doc.insertString(doc.getLength(), s1, attr);
            
            String s2 = FabricTreeControl.getResource("CfgWiz.commitDesc2");
            doc.insertString(doc.getLength(), s2, bold);     
            
            String s3 = FabricTreeControl.getResource("CfgWiz.commitDesc3");
            doc.insertString(doc.getLength(), s3, attr);
        } catch (BadLocationException ble) {
        	String text = FabricTreeControl.getResource("CfgWiz.commitDesc1");
        	    text += FabricTreeControl.getResource("CfgWiz.commitDesc2");
                text += FabricTreeControl.getResource("CfgWiz.commitDesc3");
        	desc.setText(text);
        }
        
        // Matching the panel background and turning off editing makes the text pane look like a
        // label.
        desc.setBackground(getBackground());                
        desc.setEditable(false);
        desc.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        gbc.weightx    = 1.0;
        gbc.anchor     = GridBagConstraints.WEST;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.insets     = new Insets(8, 0, 0, 0);
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        add(desc, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        s = FabricTreeControl.getResource("CfgWiz.archiveFlag");
        archiveFlag.setText(s);
        archiveFlag.setSelected(true);
        archiveFlag.addActionListener(this);
        add(archiveFlag, gbc);
        
        gbc.gridwidth = 1;
        gbc.weightx   = 0.0;
        gbc.fill      = GridBagConstraints.NONE;
        add(fileLbl, gbc);
        gbc.weightx     = 1.0;
        gbc.gridwidth   = 2;
        gbc.insets      = new Insets(8, 4, 0, 0);
        gbc.fill        = GridBagConstraints.HORIZONTAL;         
        // The field cannot be typed into; its text comes only from fillPanel's default path or
        // from the Browse dialog, and each change runs the document listener.
        archiveFile.setEditable(false);
        archiveFile.setMargin(new Insets(3, 2, 3, 2));
        archiveFile.setBorder(BorderFactory.createLoweredBevelBorder());
        archiveFile.getDocument().addDocumentListener(this);
        // handleDocEvent checks this property to tell which document the event came from.
        archiveFile.getDocument().putProperty("name", "archiveFile");
        add(archiveFile, gbc);

        s = FabricTreeControl.getResource("CfgWiz.browse");
        archiveBrowse.setText(s);
        gbc.weightx   = 0.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill      = GridBagConstraints.NONE;
        archiveBrowse.addActionListener(this);
        add(archiveBrowse, gbc);

        // The table has no columns until setupTable runs in fillPanel.
        setEmptyTable();
        table.getColumnModel().setColumnSelectionAllowed(false);
        table.setPreferredScrollableViewportSize(new Dimension(200, 200));
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        
        JScrollPane scrollPane = new JScrollPane(table);        
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);        
        
        gbc.weightx = 1.0;
        gbc.anchor  = GridBagConstraints.NORTH;
        gbc.fill    = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.insets  = new Insets(8, 0, 0, 0);
        add(scrollPane, gbc);

        // Filler cell that takes up the remaining vertical space.
        gbc.weightx       = 0.0;
        gbc.gridheight    = GridBagConstraints.REMAINDER;
        gbc.gridwidth     = GridBagConstraints.REMAINDER;
        gbc.fill          = GridBagConstraints.BOTH;
        gbc.weighty       = 1.0;
        add(new JPanel(), gbc);
    }

    public void fillPanel() {

        String         s;
        String         on;
        String         off;
        IPInfo      ipInfo;
        int            row = 0;
        
        // setup rows
        setupTable();
        
        // get vector
        Vector rows = model.getDataVector();
        
        // get columns
        Vector cols = getColumnNames();
        

        theSwitch = cfgWiz.getTheSwitch();
        p = cfgWiz.getPage(cfgWiz.getPageIndex(title));

        DateFormat dateFormat = DateFormat.getDateInstance();
        String dateString = "";
        
        // Option 3 skips the switch name, domain, IOSG and date/time rows, the same rows that
        // setupTable leaves out.
        if (cfgWiz.getConfigOption() != 3) {

            // switch name
            setValueAt(rows, cfgWiz.getSwitchName(), row++, 1);

            // domain locked
            if (cfgWiz.getDomainLock() == 1)
                s = StringUtilities.formatString(
                FabricTreeControl.getResource("CfgWiz.locked"),
                new Object[] {Integer.toString(cfgWiz.getDomainId())
            });
            else
                s = StringUtilities.formatString(
                FabricTreeControl.getResource("CfgWiz.unlocked"),
                new Object[] {Integer.toString(cfgWiz.getDomainId())
            });
            
            setValueAt(rows, s, row++, 1);

            // iosg button
            if (theSwitch.getFirmwareVersion() >= 10) {
            	// The RSCN setting is shown as an IOSG value: 1 disabled, 2 enabled, 3 auto.
            	switch(cfgWiz.getRscn()) {
                case 1: 
                	s = FabricTreeControl.getResource("CfgWiz.ccPanel.iosgDisabledLbl"); 
                	break;
                case 2: 
                	s = FabricTreeControl.getResource("CfgWiz.ccPanel.iosgEnabledLbl");
                	break;
                case 3: 
                	s = FabricTreeControl.getResource("CfgWiz.ccPanel.iosgAutoLbl"); 
                	break;
            	};
        
            	setValueAt(rows, s, row++, 1);
            }
            
            // set date and time
            if (cfgWiz.wsDateTime()) {
                // When the workstation's date and time are used, a fixed label is shown instead of
                // a date.
                dateString = FabricTreeControl.getResource("CfgWiz.wsDateTime");
            } else {            	
                try {
                	// The stored date/time is expected as month, day, hour, minute and year with
                	// no separators and is shown again in the locale's date-time format; if it
                	// does not parse, the raw string is shown. dateFormat is swapped for the
                	// date-time instance before the parse, so in this branch the default archive
                	// name below also carries the time.
                	SimpleDateFormat fmt = new SimpleDateFormat("MMddHHmmyyyy");
                	dateFormat = DateFormat.getDateTimeInstance();
                	dateString = dateFormat.format(fmt.parse(cfgWiz.getDateTime()));
                } catch (ParseException pe) {
                	dateString = cfgWiz.getDateTime();
                }
            }
            setValueAt(rows, dateString, row++, 1);
        }

        ipInfo = cfgWiz.getIpInfo();
        
        // IP address.
        s = ipInfo.getIpAddress().getHostAddress();
        // From here on the rows are always present: IP address, net mask, gateway and boot
        // protocol, in the order setupTable adds their labels.
        setValueAt(rows, s, row++, 1);
        
        // Net mask.	
        s = IpAddress.intToDottedQuad(ipInfo.getNetMask());
        // The net mask is stored as an int and shown in dotted-quad form.
        setValueAt(rows, s, row++, 1);

        // Gateway.
        s = ipInfo.getGateway().getHostAddress();
        setValueAt(rows, s, row++, 1);

        // Boot protocol.
        switch (ipInfo.getIpBootProcess()) {
        case 0:
            s = FabricTreeControl.getResource("CfgWiz.static");
            break;

        case 1:
            s = FabricTreeControl.getResource("CfgWiz.BOOTP");
            break;

        case 2:
            s = FabricTreeControl.getResource("CfgWiz.RARP");
            break;

        case 3:
            s = FabricTreeControl.getResource("CfgWiz.DHCP");
            break;

        default:
            break;
        }
       
        setValueAt(rows, s, row++, 1);
        
        // set vector
        model.setDataVector(rows, cols);


        Document doc = desc.getDocument();

        try {
        	// Clears the old description and rebuilds it, so that the bold style, which the
        	// constructor set after buildPanel ran, now applies to the middle string.
        	doc.remove(0, doc.getLength());
            String s1 = FabricTreeControl.getResource("CfgWiz.commitDesc1");
            doc.insertString(doc.getLength(), s1, attr);
            
            String s2 = FabricTreeControl.getResource("CfgWiz.commitDesc2");
            doc.insertString(doc.getLength(), s2, bold);     
            
            String s3 = FabricTreeControl.getResource("CfgWiz.commitDesc3");
            doc.insertString(doc.getLength(), s3, attr);
            
        } catch (BadLocationException ble) {
        	String s1 = FabricTreeControl.getResource("CfgWiz.commitDesc1");
    	    s1 += FabricTreeControl.getResource("CfgWiz.commitDesc2");
            s1 += FabricTreeControl.getResource("CfgWiz.commitDesc3");
    	    desc.setText(s1);
        }        
        
        repaint();

        // Build default path for archive file.

        on = cfgWiz.getSwitchName().replaceAll("[/\\\\]", "_") + "_";
        // Whitespace in the formatted date becomes underscores, and all other non-word characters
        // such as commas and colons are then removed, leaving only letters, digits and
        // underscores.
        off = dateFormat.format(new Date());
        off = off.replaceAll("\\s", "_");
        off = off.replaceAll("\\W", "");
        // Setting the text fires the document listener, which validates the path and sets the
        // Finish button.
        archiveFile.setText(dirName + File.separator +
                            on + off + ".xml");
    }

    public void savePanel() {

        File         f;
        QFileChooser fc;
        StringFileFilter ff;

        // Flag to show we need to commit changes.
        cfgWiz.changesMade(true);

        // Remember if we are requested to build an archive.
        cfgWiz.needArchive(archiveFlag.isSelected());

        if (cfgWiz.needArchive()) {

            f = null;

            // The loop only ends once a file is chosen: if the field fails validation a save
            // dialog is shown, and a null result from it brings the dialog back again.
            while (f == null) {

                // Text field contains valid archive file name?
                if (!validateFileName()) {

                    // Create a file save dialog.
                    fc = new QFileChooser (dirName);
                    fc.resetChoosableFileFilters();
                    ff = new StringFileFilter(".xml");
                    fc.addChoosableFileFilter(ff);
                    fc.setFileFilter(ff);
                    fc.setAcceptAllFileFilterUsed(false);
                    fc.setSelectedFile(null);

                    // Only .xml files are offered; the extension is passed to getSaveFile as well.
                    f = QFileUtils.getSaveFile(this, title, fc, ".xml");
                }
                else {
                    // A valid field, or an overwrite the user has confirmed, is used as it stands.
                    f = new File(archiveFile.getText().trim());
                }
            }

            // Set the archive file name into configWiz.
            cfgWiz.setArchiveFile(f.toString());
        }
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == archiveBrowse) {

            String       path = dirName;
            QFileChooser fc   = new QFileChooser (path);
            File         f;
            StringFileFilter ff;

            fc.resetChoosableFileFilters();
            ff = new StringFileFilter(".xml");
            fc.addChoosableFileFilter(ff);
            fc.setFileFilter(ff);
            fc.setAcceptAllFileFilterUsed(false);
            fc.setSelectedFile(null);

            // A cancelled dialog leaves the field unchanged.
            f = QFileUtils.getSaveFile(this, title, fc, ".xml");

            if (f != null) {
                archiveFile.setText(f.getPath());
            }
        }
        else if (evt.getSource() == archiveFlag) {

            boolean state = archiveFlag.isSelected();

            archiveFile.setEnabled(state);
            archiveBrowse.setEnabled(state);

            // Unchecking the box means no archive is needed, so Finish is enabled; checking it
            // again does not re-check the field here.
            if (!state) {
                p.getButtonPanel().finishButton.setEnabled(true);
            }
        }
    }

    public void insertUpdate(DocumentEvent e) {
        handleDocEvent(e);
    }

    public void removeUpdate(DocumentEvent e) {
        handleDocEvent(e);
    }

    public void changedUpdate(DocumentEvent e) {
        handleDocEvent(e);
    }

    private void handleDocEvent(DocumentEvent e) {

        Document d;
        Object   s;

        d = e.getDocument();
        s = d.getProperty("name");

        if (s.equals("archiveFile")) {
            // Finish is enabled only while the archive path passes validation.
            p.getButtonPanel().finishButton.setEnabled(validateFileName());
        }
    }

    /**
     * Returns false for an empty field, for a field holding one character other than a slash,
     * colon or word character (such as "*"), or when the user declines to overwrite an existing
     * file. The overwrite question is asked only while the panel is showing, and since every
     * change to the field runs this method, it can appear each time the text is set to an existing
     * file.
     */
    private boolean validateFileName() {

        String s;
        String message;

        s = archiveFile.getText().trim();

        // Check for valid filename.
        if ((s.length() == 0) || s.matches("[^/\\:\\w]")) {
            return false;
        }

        // Check for file already exists.
        if (isVisible() && (new File(s)).exists()) {
            message = MessageFormat.format(FabricTreeControl.getResource(
                "CfgWiz.fileExists"), s);
            if (JOptionPane.showConfirmDialog(frame,
                message, title, JOptionPane.YES_NO_OPTION) ==
                JOptionPane.NO_OPTION) {
                return false;
            }
        }

        return true;
    }

    public void setInitialFocus() {
        // Focus goes to Finish, since the archive path is already filled in.
        cfgWiz.getPage(title).getButtonPanel().finishButton.requestFocusInWindow();
    }
    
    private static final String FIELD    = "Field";
    private static final String VALUE    = "Value";
    

    public void setEmptyTable() {
        // Clears both columns and rows so that setupTable can rebuild the table from nothing.
        model.setColumnCount(0);
        model.setRowCount(0);
    }
    
    /*
     * setup defaults rows and columns
     */
    public void setupTable() {
    	
    	setEmptyTable();
    	
    	// add columns
    	model.addColumn(FIELD); 
    	model.addColumn(VALUE);

        // These label rows exist only when the option is not 3. fillPanel skips the same
        // values under the same condition.
        if (cfgWiz.getConfigOption() != 3) {

        	// switch name
        	model.addRow(FabricTreeControl.getResource("CfgWiz.ccPanel.switchNameLbl"));   
        	
        	// domain
        	model.addRow(FabricTreeControl.getResource("CfgWiz.ccPanel.domainIdLbl"));      
            
        	// iosg
            if (cfgWiz.getTheSwitch().getFirmwareVersion() >= 10) {
                // This row exists only for firmware version 10 or later, matching the test in
                // fillPanel.
                model.addRow(FabricTreeControl.getResource("CfgWiz.iosgLbl"));
            }
            
            // date/time
        	model.addRow(FabricTreeControl.getResource("CfgWiz.dateTimeLbl"));      	
        }
        
        // ip address
        model.addRow(FabricTreeControl.getResource("CfgWiz.ipAddrLbl"));      
      
        // netmask
        model.addRow(FabricTreeControl.getResource("CfgWiz.netmaskLbl"));      

        // gw
        model.addRow(FabricTreeControl.getResource("CfgWiz.gwLbl"));
       
        // discovery
        model.addRow(FabricTreeControl.getResource("CfgWiz.discLbl"));

        // increase size of first column
        TableColumn col = table.getColumnModel().getColumn(0);   
        
        if (col != null) {
        	// A minimum width of 150 keeps the labels readable while AUTO_RESIZE_LAST_COLUMN gives
        	// the rest of the width to the value column.
        	col.setMinWidth(150);
        }
        
    }
    
    /*
     * return vector of columns
     */
    private Vector getColumnNames() {
    	
    	// Collects the column names that setDataVector needs alongside the row data.
    	Vector names = new Vector();
    	
    	int cnt = model.getColumnCount();
    	
    	for (int i = 0; i < cnt; i++)
    		names.add(model.getColumnName(i));
    	
    	return names; 	
    }
    
    /*
     * set value for a given row / column
     */
    private void setValueAt(Vector rows, Object value, int row, int col) {
    	// A row or column past the end of the vector is skipped silently, so a mismatch between
    	// setupTable and fillPanel leaves cells empty without throwing.
    	if (row < rows.size()) {
    		Vector rowValues = (Vector)rows.get(row);
    		if (col < rowValues.size())
    			rowValues.set(col, value);
    	}
    }
}

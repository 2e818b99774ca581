/*
 * Final wizard page. It shows a read-only field/value table summarizing the settings the
 * ConfigWizard has collected, and lets the user choose whether and where to archive the
 * configuration as XML. buildPanel creates the layout once. fillPanel rebuilds the table rows, the
 * description text and a default archive path from the wizard's current state each time the page
 * is entered, and savePanel records the archive choice. Changes to the archive path go through
 * handleDocEvent into validateFileName, which drives the Finish button and may ask before
 * overwriting; browseOverwriteOk remembers when the path came from the save dialog.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTableModel;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Color;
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
* Configuration Wizard panel that allows the user to review the
* list of changes to be committed and optionally archive the configuration.
*/
public class CommitChangesPanel extends WizardPanel implements ActionListener, DocumentListener {
    
	/**
	 * Used both as the heading and as the key for finding this panel's Page and titling its
	 * dialogs.
	 */
	private String             title = FabricTreeControl.getResource( "CfgWiz.commitChanges") ;

    private JTextField         archiveFile = new JTextField( 64) ;
    private JButton            archiveBrowse = new JButton() ;
    private JCheckBox          archiveFlag = new JCheckBox() ;
    private JFrame             frame ;
    private String 			   dirName ;
	private QFileChooser 	   qfc;
	private ConfigWizard       cfgWiz ;
	private Page               page ;


    /**
     * attr is empty and gives plain text; boldRed marks the warning part of the description and
     * gets its attributes in the constructor.
     */
    private SimpleAttributeSet attr = new SimpleAttributeSet() ;
    private SimpleAttributeSet boldRed = new SimpleAttributeSet() ;
    private JTextPane          desc ;
 
    private JLabel             fileLbl = new JLabel( FabricTreeControl.getResource( "CfgWiz.fileNameLbl")) ;
    private FabricTableModel   model = new FabricTableModel() ;
 	private JTable 			   table = new SmartScrollingTable(model);
 	
  	// ok to overwrite pre-existing file
  	private boolean			   browseOverwriteOk = false ;
   
    // -- ctor
    public CommitChangesPanel( ConfigWizard cfgWiz, Sanbox2 sb) {
        super( cfgWiz, sb) ;
        this.cfgWiz = cfgWiz ;
        buildPanel();
        // The frame serves as parent for the overwrite confirmation dialog.
        frame = SbmUtilities.getFrame( this) ;
        boldRed.addAttribute( StyleConstants.Bold, Boolean.TRUE) ;
        boldRed.addAttribute( StyleConstants.Foreground, Color.red) ;
        
		dirName = UserPreferences.getInstance().getWorkingDirectory() ;
		qfc = new QFileChooser(dirName) ;    
    }

    public void buildPanel() {
        GridBagConstraints gbc = new GridBagConstraints() ;
        setLayout(  new GridBagLayout()) ;

        // Just a title
        gbc.anchor = GridBagConstraints.NORTHWEST ;
        gbc.gridwidth = GridBagConstraints.REMAINDER ;
        add( new JLabel( title), gbc) ;
        
        desc = new JTextPane() ;
		Document doc = desc.getDocument() ;

		try {
            String tmp = FabricTreeControl.getResource( "CfgWiz.commitDesc1") ;
		    doc.insertString( doc.getLength(), tmp, attr) ;
		    // The middle, bold red part of the description is added only when config option is not
		    // 3; option 3 also leaves the switch rows out of the table.
		    if (cfgWiz.getConfigOption() != 3) {
		        tmp = FabricTreeControl.getResource( "CfgWiz.commitDesc2") ;
		        doc.insertString( doc.getLength(), tmp, boldRed) ;
		    }
            tmp = FabricTreeControl.getResource( "CfgWiz.commitDesc3") ;
		    doc.insertString( doc.getLength(), tmp, attr) ;
		} catch (BadLocationException e) {
            String tmp = FabricTreeControl.getResource( "CfgWiz.commitDesc1") ;
		    if (cfgWiz.getConfigOption() != 3) {
		        tmp = tmp + FabricTreeControl.getResource( "CfgWiz.commitDesc2") ;
		    }
		    tmp = tmp + FabricTreeControl.getResource( "CfgWiz.commitDesc3") ;   
		    desc.setText( tmp);
		}

		desc.setBackground( getBackground()) ;
		desc.setEditable( false) ;
		desc.setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4)) ;

        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER ;
        gbc.insets = new Insets( 8,0,0,0) ;
        gbc.fill = GridBagConstraints.HORIZONTAL ;
        add( desc, gbc) ;
        
        gbc.gridwidth = GridBagConstraints.REMAINDER ;
        String tmp = FabricTreeControl.getResource( "CfgWiz.archiveFlag") ;
        archiveFlag.setText( tmp);
        archiveFlag.setSelected( true);
        archiveFlag.addActionListener( this) ;
        add( archiveFlag, gbc) ;
        
        gbc.gridwidth = 1 ;
 		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE ;
  		add( fileLbl, gbc) ;
		gbc.weightx = 1.0;
  		gbc.gridwidth = 2;
  		gbc.insets = new Insets( 8,4,0,0) ;
  		gbc.fill = GridBagConstraints.HORIZONTAL ;
  		// The field is read-only, so its text changes only through setText in fillPanel or a
  		// browse, and each such change reaches handleDocEvent.
  		archiveFile.setEditable( false) ;
  		archiveFile.setMargin( new Insets( 3,2,3,2)) ;
  		archiveFile.setBorder( BorderFactory.createLoweredBevelBorder()) ;
  		archiveFile.getDocument().addDocumentListener( this);
  		// Gives handleDocEvent a way to tell this document from others.
  		archiveFile.getDocument().putProperty( "name", "archiveFile");
  		add( archiveFile, gbc) ;

  		tmp = FabricTreeControl.getResource("CfgWiz.browse") ;
        archiveBrowse.setText( tmp);
 		gbc.weightx = 0.0;
 		gbc.gridwidth = GridBagConstraints.REMAINDER ;
 		gbc.fill = GridBagConstraints.NONE ;
 		archiveBrowse.addActionListener( this) ;
        add(  archiveBrowse, gbc) ;
        
        // Add the table scroller
 		setEmptyTable() ;
 		table.getColumnModel().setColumnSelectionAllowed( false) ;
 		table.setPreferredScrollableViewportSize( new java.awt.Dimension( 200, 200)) ;
		table.getTableHeader().setReorderingAllowed( false) ;
		table.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN) ;
        JScrollPane tableScroller = new JScrollPane( table) ;
        tableScroller.setHorizontalScrollBarPolicy( javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED) ;

        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTH ;
        gbc.fill = GridBagConstraints.BOTH ;
        gbc.gridwidth = GridBagConstraints.REMAINDER ;
        gbc.gridheight = GridBagConstraints.REMAINDER ;
        gbc.insets = new Insets( 8,0,0,0) ;
        add( tableScroller, gbc) ;
        
        // A filler panel soaks up leftover height so the table and controls stay at the top.
        gbc.weightx = 0.0;
        gbc.gridheight = GridBagConstraints.REMAINDER ;
        gbc.gridwidth = GridBagConstraints.REMAINDER ;
        gbc.fill = GridBagConstraints.BOTH ;
        gbc.weighty = 1.0;
        add( new JPanel(), gbc) ;
    }
    
    public void fillPanel() {
    	
    	browseOverwriteOk = false ;
        // setupTable must run first: it creates the rows whose column 1 is filled below, and
        // setValueAt silently skips any row or column that does not exist.
        setupTable() ;
        Vector dataVector = model.getDataVector() ;
        Vector columnNames = getColumnNames() ;
 		theSwitch = cfgWiz.getTheSwitch() ;
 		// Looked up on every entry because the event handlers need this page's button panel.
 		page = cfgWiz.getPage(cfgWiz.getPageIndex(title));
		IPInfo ipInfo ; 
		int    row = 0 ;
		DateFormat df = DateFormat.getDateInstance() ;
		String str = "" ;
		String fmt ;
		
		// Rows are written by a running counter in exactly the order setupTable added them. With
		// option not 3 and firmware at V4_2 or later there are 9 rows (5 switch rows plus 4 IP
		// rows); below V4_2 there are 8; with option 3 only the 4 IP rows exist.
		if (cfgWiz.getConfigOption() != 3) {
    		
	 		setValueAt( dataVector, cfgWiz.getSwitchName(), row++, 1) ;
	 		String[] args ;
	 		if (cfgWiz.getDomainLock() == 1) {
	 		    fmt = FabricTreeControl.getResource("CfgWiz.locked") ;
	 		} else {
	 		    fmt = FabricTreeControl.getResource("CfgWiz.unlocked") ;
		 		}
	 		// The domain ID is passed as the single argument to the locked or unlocked format
	 		// string.
	 		args = new String[] {Integer.toString(cfgWiz.getDomainId())} ;
	        str = StringUtilities.formatString( fmt, args) ;
	        setValueAt( dataVector, str, row++, 1) ;
	
	        // This firmware test must match the one in setupTable, or every later value would land
	        // in the wrong row.
	        if (theSwitch.getFirmwareVersion().ge( FwVersion.V4_2)) {
		 		switch (cfgWiz.getRscn()) {
		 		case 1 :
		 		    str = FabricTreeControl.getResource( "CfgWiz.ccPanel.iosgDisabledLbl") ;
		 		    break ;
		 		case 2 :
		 		    str = FabricTreeControl.getResource( "CfgWiz.ccPanel.iosgEnabledLbl") ;
		 		    break ;
		 		case 3 :
		 		    str = FabricTreeControl.getResource( "CfgWiz.ccPanel.iosgAutoLbl") ;
		 		    break ;
		 		}
	 		    setValueAt( dataVector, str, row++, 1) ;
	        }
	        
	        if (cfgWiz.wsDateTime()) {
                str = FabricTreeControl.getResource( "CfgWiz.wsDateTime") ;
	        } else {
    	        try {
    	            // The stored date/time is read as month, day, hour, minute, year and shown in
    	            // the default date-time style. If it does not parse, the raw string is shown
    	            // instead.
    	            SimpleDateFormat sdf = new SimpleDateFormat( "MMddHHmmyyyy") ;
    	            // This reassigns df, so the archive file name below gets date and time on this
    	            // path and only the date otherwise.
    	            df = DateFormat.getDateTimeInstance() ;
    	            str = df.format( sdf.parse( cfgWiz.getDateTime())) ;
   	            } catch (ParseException e) {
	                str = cfgWiz.getDateTime() ;
	            }
	        }
	 		setValueAt( dataVector, str, row++, 1) ;
	 		
	 		setValueAt( dataVector, cfgWiz.getTimeZone(), row++, 1) ;
	  	}

        // IP Address
        ipInfo = cfgWiz.getIpInfo() ;
		// The netmask is held as an int and shown in dotted-quad form; address and gateway use
		// their host-address strings.
		setValueAt( dataVector, ipInfo.getIpAddress().getHostAddress(), row++, 1) ;
		setValueAt( dataVector, IpAddress.intToDottedQuad( ipInfo.getNetMask()), row++, 1) ;
		str = ipInfo.getGateway().getHostAddress() ;
	    setValueAt( dataVector, str, row++, 1) ;

 	    switch (ipInfo.getIpBootProcess()) {
 		case 0 : 
 		    str = FabricTreeControl.getResource( "CfgWiz.static") ;
 		    break ;
 		case 1 :
 		    str = FabricTreeControl.getResource( "CfgWiz.BOOTP") ;
 		    break;
 		    
 		case 2 :
 		    str = FabricTreeControl.getResource( "CfgWiz.RARP") ;
 		    break;
 		    
 		case 3 :
 		    str = FabricTreeControl.getResource( "CfgWiz.DHCP") ;
 		    break;
 		}
 	    
 	    setValueAt( dataVector, str, row++, 1) ;
	    
	    // -- update the table
 		model.setDataVector( dataVector, columnNames) ;
        
	    // The description is rebuilt here because the config option may have changed since
	    // buildPanel ran.
	    Document doc = desc.getDocument() ;
    	try {
    	    doc.remove( 0, doc.getLength()) ;
            String tmp = FabricTreeControl.getResource( "CfgWiz.commitDesc1") ;
		    doc.insertString( doc.getLength(), tmp, attr) ;
		    if (cfgWiz.getConfigOption() != 3) {
		        tmp = FabricTreeControl.getResource( "CfgWiz.commitDesc2") ;
		        doc.insertString( doc.getLength(), tmp, boldRed) ;
		    }
            tmp = FabricTreeControl.getResource( "CfgWiz.commitDesc3") ;
		    doc.insertString( doc.getLength(), tmp, attr) ;
		} catch (BadLocationException e) {
            String tmp = FabricTreeControl.getResource( "CfgWiz.commitDesc1") ;
		    if (cfgWiz.getConfigOption() != 3) {
		        tmp = tmp + FabricTreeControl.getResource( "CfgWiz.commitDesc2") ;
		    }
		    tmp = tmp + FabricTreeControl.getResource( "CfgWiz.commitDesc3") ;   
		    desc.setText( tmp);
		}

    	// -- force a repaint
 		this.repaint() ;
 		
 		// Slashes and backslashes in the switch name become underscores, so "a/b" gives "a_b_".
 		// Whitespace in the formatted date then becomes underscores and every other non-word
 		// character is dropped, which keeps the name free of path separators.
 		str = cfgWiz.getSwitchName().replaceAll( "[/\\\\]", "_") + "_" ;
 		str += df.format( new java.util.Date()).replaceAll( "\\s", "_").replaceAll( "\\W", "") ;
 	
 		String filePath = str + ".xml" ;
		// This setText fires document events. Because browseOverwriteOk was just reset,
		// validateFileName may ask about overwriting an existing file of that name, but only while
		// the panel is visible.
		archiveFile.setText( dirName + File.separator + filePath);

    }
    
    public void savePanel() {
        // Committing is always marked as a change, whether or not an archive is wanted.
        cfgWiz.changesMade( true) ;
        cfgWiz.needArchive( archiveFlag.isSelected());
        if (cfgWiz.needArchive()) {
            File file = null ;
            String fileLoc ;
	        // Keeps looping until a file is obtained. A valid path in the field is used directly;
	        // otherwise the save dialog opens, again and again while it returns no file.
	        while (file == null) {
	        	if (validateFileName() == true) {
	        		fileLoc = archiveFile.getText().trim() ;
					file = new File( fileLoc) ;
	        	} else {
					file = QFileUtils.getSaveFile( this, title, qfc, ".xml") ;
	        	}
	        }
	        cfgWiz.setArchiveFile( file.toString()) ;
 		}
    }
    
    public void actionPerformed( ActionEvent evt) {    
        if (evt.getSource() == archiveBrowse) {
    		java.io.File file = QFileUtils.getSaveFile( this, title, qfc, ".xml");
    		if( file != null) {
    		    // The path was chosen in the save dialog, so validateFileName will not ask about
    		    // overwriting it.
    		    browseOverwriteOk = true ;
    			archiveFile.setText( file.getPath()) ;
  			}
			
        } else if (evt.getSource() == archiveFlag) {
            boolean en = archiveFlag.isSelected() ;
            archiveFile.setEnabled( en) ;
            archiveBrowse.setEnabled( en) ;
            // With archiving off the file name no longer matters, so Finish is enabled whatever
            // the field holds.
            if (en == false) {
                page.getButtonPanel().finishButton.setEnabled( true) ;
            }
        }
        
    }
    
    // ---- methods for handling DocumentListener events
    public void insertUpdate( DocumentEvent evt) {
        handleDocEvent( evt) ;
    }
    
    public void removeUpdate( DocumentEvent evt) {
        handleDocEvent( evt) ;
    }
    
    public void changedUpdate( DocumentEvent evt) {
        handleDocEvent( evt) ;
    }
    
    private void handleDocEvent( DocumentEvent evt) {
        Document   doc = evt.getDocument() ;
          
        // are we dealing with an action on the archiveFile field ?
        if (doc.getProperty( "name").equals( "archiveFile")) {
            // Finish follows the validation result on every change to the archive path, so an
            // empty path or a declined overwrite disables it.
            page.getButtonPanel().finishButton.setEnabled( validateFileName()) ;
        }
    }
    
    /** Requires a file name and asks before overwriting an existing
     * file that was not chosen by browsing.
     */
    private boolean validateFileName() {
        String file = archiveFile.getText().trim() ;
        // An empty or blank path is rejected at once, before any file system check.
        if (file.length() == 0 || file.matches( "[^/\\:\\w]")) {
            return false ;
        }
		File f = new File( file) ;
        // The isVisible check keeps the dialog from popping up while the page is filled off
        // screen; answering No rejects the path.
        if (isVisible() && f.exists() && browseOverwriteOk == false) {
            String str = MessageFormat.format( FabricTreeControl.getResource( "CfgWiz.fileExists"), file) ;
            if (JOptionPane.showConfirmDialog( frame, str, title, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                return false ;
            }
        }
        return true ;
    }

    
	public void setInitialFocus() {
		// Focus goes to Finish because the archive field is not editable.
		cfgWiz.getPage( title).getButtonPanel().finishButton.requestFocusInWindow() ;
	}
	
	/** Clears all columns and rows from the table model.
	 */
	public void setEmptyTable() {
	    // Columns are cleared before rows so the model is fully empty before setupTable adds
	    // columns again.
	    model.setColumnCount( 0) ;
	    model.setRowCount( 0) ;
	}
 
    // get rid of old view & build a new one
    // columns are added one by one and must be explicitly added before any
    // rows can be added.
    public void setupTable() {
	    setEmptyTable() ;
        // Both columns must exist before addRow is called, as the note above says; fillPanel
        // writes values into column 1.
        model.addColumn( "Field") ;
        model.addColumn( "Value") ;
            
        if (cfgWiz.getConfigOption() != 3) {
	 		// Switch Name, Domain ID, IOSG (from V4_2), Date/Time, Time Zone
	 		model.addRow( FabricTreeControl.getResource( "CfgWiz.ccPanel.switchNameLbl")) ;
	 		model.addRow( FabricTreeControl.getResource( "CfgWiz.ccPanel.domainIdLbl")) ;
	        // The IOSG row is added only for firmware V4_2 or later, and fillPanel uses the same
	        // test when filling rows.
	        if (cfgWiz.getTheSwitch().getFirmwareVersion().ge( FwVersion.V4_2)) {
	            model.addRow( FabricTreeControl.getResource( "CfgWiz.iosgLbl")) ;
	        }
            model.addRow( FabricTreeControl.getResource( "CfgWiz.dateTimeLbl")) ;
            model.addRow( FabricTreeControl.getResource( "CfgWiz.timeZone")) ;
        }

        // IP Addr, netmask, gateway, IP Disc
        model.addRow( FabricTreeControl.getResource( "CfgWiz.ipAddrLbl")) ;
        model.addRow( FabricTreeControl.getResource( "CfgWiz.netmaskLbl")) ;
        model.addRow( FabricTreeControl.getResource( "CfgWiz.gwLbl")) ;
        model.addRow( FabricTreeControl.getResource( "CfgWiz.discLbl")) ;
		    
        // Set the column widths
		TableColumn tc = table.getColumnModel().getColumn( 0) ;
	    // Column 0 holds the labels and gets a minimum width of 150 so they stay readable when the
	    // last column is resized automatically.
	    if (tc != null) {
	    	tc.setMinWidth( 150) ;
	    }
  }
 
	/**
	 * Reads the names back from the model so setDataVector keeps the same Field and Value headers.
	 */
	private Vector getColumnNames() {
		Vector names = new Vector() ;
		int ii, cols ;
		
		cols = model.getColumnCount() ;
		for (ii=0; ii<cols; ii++) {
			names.add(model.getColumnName(ii)) ;
		}
		return names ;
	}
	
	private void setValueAt( Vector data, Object value, int row, int column) {
		// Writes that fall outside the existing rows or columns are skipped without any error, so
		// a row-order mismatch shows up as blank or shifted values rather than an exception.
		if (row < data.size()) {
			Vector rowData = (Vector)data.get(row) ;
			if (column < rowData.size()) {
				rowData.set(column, value) ;
	 		}
		}
	}

}

/*
 * Builds a dialog that shows one port's media identity strings in labelled fields above a
 * six-by-six table of diagnostic readings with their status and limits. The constructor builds the
 * table first, then the info and button panels, then calls resetDialog to fill the labels, border
 * title and table from the port. resetDialog can be called again with another port to reuse the
 * same dialog; it refreshes every shown value and repacks. Both the close button and the window's
 * close box only hide the dialog.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.DeviceNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.MediaInfo;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * <b>Shows media information, in a nice box with pretty borders.</b>
 */

public class MediaDetailedDisplay extends QDialog
{
    /**
     * Caption labels with fixed resource text; each sits beside the matching content label below.
     */
    protected JLabel mediaVendorLabel                    = new JLabel(FabricTreeControl.getResource("MediaDisplay.mediaVendor"));
    protected JLabel mediaPartNumberLabel                = new JLabel(FabricTreeControl.getResource("MediaDisplay.mediaPartNumber"));
    protected JLabel mediaRevisionLabel                  = new JLabel(FabricTreeControl.getResource("MediaDisplay.mediaRevision"));
    protected JLabel mediaSerialNumberLabel              = new JLabel(FabricTreeControl.getResource("MediaDisplay.mediaSerialNumber"));
    protected JLabel mediaTypeLabel                      = new JLabel(FabricTreeControl.getResource("MediaDisplay.mediaType"));
    protected JLabel mediaSpeedsLabel                    = new JLabel(FabricTreeControl.getResource("MediaDisplay.mediaSpeeds"));

    /**
     * Value labels, written only by setLabelAndTextColor from resetDialog, so they show gray
     * placeholder text when the port gives nothing.
     */
    protected JLabel mediaVendorContentLabel             = new JLabel();
    protected JLabel mediaPartNumberContentLabel         = new JLabel();
    protected JLabel mediaRevisionContentLabel           = new JLabel();
    protected JLabel mediaSerialNumberContentLabel       = new JLabel();
    protected JLabel mediaTypeContentLabel               = new JLabel();
    protected JLabel mediaSpeedsContentLabel             = new JLabel();

    protected QButton closeButton                        = new QButton(FabricTreeControl.getResource("MediaDisplay.close"));

    protected Frame         frame				= null;
    protected JPanel        infoPanel			= null;
    protected JPanel        buttonPanel			= null;
    protected DeviceNode		deviceNode			= null;
    protected FCPort 		port                = null;

    /**
     * One model is shared by detailsTable and every fill step; its columns are added once in
     * createDetailsTable.
     */
    FabricTableModel tableModel = new FabricTableModel();
    JTable detailsTable = new JTable(tableModel);
    JScrollPane detailsPane = null;
 
    /**
     * The order must match the row constants valueRow through lAlarmRow, because fillFirstCol
     * writes rowLabels[i] into row i; the six entries also match the six rows fillTable allocates.
     */
    private static final String[] rowLabels = {FabricTreeControl.getResource("MediaDisplay.value"), 
							      FabricTreeControl.getResource("MediaDisplay.status"), 
							      FabricTreeControl.getResource("MediaDisplay.highAlarm"), 
		                          FabricTreeControl.getResource("MediaDisplay.highWarning"),
                                FabricTreeControl.getResource("MediaDisplay.lowWarning"),
							      FabricTreeControl.getResource("MediaDisplay.lowAlarm")};

    // A pointer to the mediaBorder, so we can change it!
    TitledBorder mediaBorder = null;

    /**
     * Column 0 holds the row captions, so measurements start at 1; these indices must follow the
     * order of the addColumn calls in createDetailsTable.
     */
    private static final int tempColumn     = 1;
    private static final int voltColumn     = 2;
    private static final int txBiasColumn   = 3;
    private static final int txPowColumn    = 4;
    private static final int rxPowColumn    = 5;

    /**
     * Row indices line up with the positions in rowLabels, e.g. hWarnRow 3 is the fourth caption.
     */
    private static final int valueRow      = 0;
    private static final int statusRow     = 1;
    private static final int hAlarmRow     = 2;
	private static final int hWarnRow      = 3;
    private static final int lWarnRow      = 4;
    private static final int lAlarmRow     = 5;

    /**
     * Constructs the object.
     * @param frame the owning frame
     * @param modal whether the box is to be modal
     * @param port the port whose information is desired
     */
    public MediaDetailedDisplay(Frame frame, boolean modal, FCPort port)
    {
	super(frame, modal);

	setTitle(FabricTreeControl.getResource("MediaDisplay.title"));

	this.frame      = frame;
	// port must be set before createDetailsTable, whose fillTable reads the port's media info.
	this.port       = port;

	// Must run before createInfoPanel, which adds detailsPane to its layout; detailsPane stays
	// null until this call creates it.
	createDetailsTable();

	infoPanel	   = createInfoPanel();
	// createInfoPanel also creates mediaBorder, which resetDialog retitles later, so resetDialog
	// cannot run before this point.
	buttonPanel	   = createButtonPanel(new CloseButtonListener(this));

	GridBagConstraints c = new GridBagConstraints();

	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	// The info panel spans rows 0 to 7 with full weight, so it takes all extra space on resize;
	// the button panel at row 8 has zero weight and only stretches sideways.
	c.gridheight = 8;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.anchor = GridBagConstraints.NORTHWEST;
	c.fill = GridBagConstraints.BOTH;
	c.insets = new Insets(2, 2, 2, 2);

	getContentPane().setLayout(new GridBagLayout());
	getContentPane().add(infoPanel, c);

	c.gridy = 8;
	c.gridheight = 1;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.SOUTH;
	c.fill = GridBagConstraints.HORIZONTAL;

	getContentPane().add(buttonPanel, c);

	// Fills the content labels and refills the table; cells already holding the same string are
	// skipped by setValue.
	resetDialog(this.port);
	QUIUtils.center(this);
    }

    private void createDetailsTable()
    {
        // Blank header for the caption column.
        tableModel.addColumn("");    
	tableModel.addColumn(FabricTreeControl.getResource("MediaDisplay.temperature"));   
	tableModel.addColumn(FabricTreeControl.getResource("MediaDisplay.voltage"));   
	tableModel.addColumn(FabricTreeControl.getResource("MediaDisplay.txBias"));  
	tableModel.addColumn(FabricTreeControl.getResource("MediaDisplay.txPower"));  
	tableModel.addColumn(FabricTreeControl.getResource("MediaDisplay.rxPower")); 

	detailsTable.getColumnModel().getColumn(0).setPreferredWidth(100);
	// Columns are looked up by their header text, which serves as the identifier because addColumn
	// was given only a name.
	detailsTable.getColumn(FabricTreeControl.getResource("MediaDisplay.temperature")).setPreferredWidth(100);
	detailsTable.getColumn(FabricTreeControl.getResource("MediaDisplay.voltage")).setPreferredWidth(100);
	detailsTable.getColumn(FabricTreeControl.getResource("MediaDisplay.txBias")).setPreferredWidth(100);
	detailsTable.getColumn(FabricTreeControl.getResource("MediaDisplay.txPower")).setPreferredWidth(100);
	detailsTable.getColumn(FabricTreeControl.getResource("MediaDisplay.rxPower")).setPreferredWidth(100);
		
	// Drops every row before fillTable sets the count to six, so the table starts with empty
	// cells.
	cleanoutTableData();

	detailsTable.getTableHeader().setReorderingAllowed(false);
	detailsTable.getColumnModel().setColumnSelectionAllowed(false);

	detailsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);


	detailsPane = new JScrollPane(detailsTable); 
	fillTable();
	// resetDialog packs again once the panels are in the content pane.
	pack();
    }

    private void fillTable()
    {
	// Rows already present keep their values; on a later reset setValue then rewrites only cells
	// whose text changed.
	tableModel.setRowCount(6);	
		
	fillFirstCol();
		
	// Grab the data in its straight form from the port
	MediaInfo mediaInfo = port.getMediaInfo();

	// Temp column
	setValue(tableModel, mediaInfo.getTemperature(), valueRow, tempColumn);
	setValue(tableModel, mediaInfo.getTemperatureStatus(), statusRow, tempColumn);
	setValue(tableModel, mediaInfo.getTemperatureHighAlarm(), hAlarmRow, tempColumn);
	setValue(tableModel, mediaInfo.getTemperatureHighWarning(), hWarnRow, tempColumn);
	setValue(tableModel, mediaInfo.getTemperatureLowWarning(), lWarnRow, tempColumn);
	setValue(tableModel, mediaInfo.getTemperatureLowAlarm(), lAlarmRow, tempColumn);

	// Voltage column
	setValue(tableModel, mediaInfo.getVoltage(), valueRow, voltColumn);
	setValue(tableModel, mediaInfo.getVoltageStatus(), statusRow, voltColumn);
	setValue(tableModel, mediaInfo.getVoltageHighAlarm(), hAlarmRow, voltColumn);
	setValue(tableModel, mediaInfo.getVoltageHighWarning(), hWarnRow, voltColumn);
	setValue(tableModel, mediaInfo.getVoltageLowWarning(), lWarnRow, voltColumn);
	setValue(tableModel, mediaInfo.getVoltageLowAlarm(), lAlarmRow, voltColumn);

	// TX Bias column
	setValue(tableModel, mediaInfo.getTxBias(), valueRow, txBiasColumn);
	setValue(tableModel, mediaInfo.getTxBiasStatus(), statusRow, txBiasColumn);
	setValue(tableModel, mediaInfo.getTxBiasHighAlarm(), hAlarmRow, txBiasColumn);
	setValue(tableModel, mediaInfo.getTxBiasHighWarning(), hWarnRow, txBiasColumn);
	setValue(tableModel, mediaInfo.getTxBiasLowWarning(), lWarnRow, txBiasColumn);
	setValue(tableModel, mediaInfo.getTxBiasLowAlarm(), lAlarmRow, txBiasColumn);

	// TX Power column
	setValue(tableModel, mediaInfo.getTxPower(), valueRow, txPowColumn);
	setValue(tableModel, mediaInfo.getTxPowerStatus(), statusRow, txPowColumn);
	setValue(tableModel, mediaInfo.getTxPowerHighAlarm(), hAlarmRow, txPowColumn);
	setValue(tableModel, mediaInfo.getTxPowerHighWarning(), hWarnRow, txPowColumn);
	setValue(tableModel, mediaInfo.getTxPowerLowWarning(), lWarnRow, txPowColumn);
	setValue(tableModel, mediaInfo.getTxPowerLowAlarm(), lAlarmRow, txPowColumn);

	// RX Power column
	setValue(tableModel, mediaInfo.getRxPower(), valueRow, rxPowColumn);
	setValue(tableModel, mediaInfo.getRxPowerStatus(), statusRow, rxPowColumn);
	setValue(tableModel, mediaInfo.getRxPowerHighAlarm(), hAlarmRow, rxPowColumn);
	setValue(tableModel, mediaInfo.getRxPowerHighWarning(), hWarnRow, rxPowColumn);
	setValue(tableModel, mediaInfo.getRxPowerLowWarning(), lWarnRow, rxPowColumn);
	setValue(tableModel, mediaInfo.getRxPowerLowAlarm(), lAlarmRow, rxPowColumn);
    }

    //
    // Set the front column of the table for displaying
    //
    private void fillFirstCol()
    {
        // Writes the six captions down column 0, one per row index.
        for (int i = 0; i < rowLabels.length; i++)
        {
	    setValue(tableModel, rowLabels[i], i, 0);
	}
    }
    /**
     * Writes only when the cell is not a String or holds different text. Example: a cell holding
     * "35" and a value "35" is left alone; value "36" replaces it. A null or non-String cell is
     * always overwritten.
     */
    private void setValue(FabricTableModel model, String value, int row, int column)
    {
		if(model.getValueAt(row, column) instanceof String)
		{
			if(!(((String)model.getValueAt(row, column)).equals(value)))
				model.setValueAt(value, row, column);
		}
		else
			model.setValueAt(value, row, column);
    }

    /**
     * Empties the table by setting its row count to zero.
     */
    void cleanoutTableData()
    {
        sizeTable(0);
    }
    /**
     * Wraps setRowCount in a Runnable so the resize can be handed to the event dispatch thread.
     */
    private class TableSizer implements Runnable
    {
	int rows;

	public TableSizer(int rows)
	{
	    this.rows = rows;
	}

	public void run()
	{
	    tableModel.setRowCount(rows);  
	}
    }
    /**
     * Runs the resize directly on the event thread; from any other thread it blocks until the
     * event thread has run it. Any exception, such as an interrupt or a failure inside run, is
     * printed and swallowed, so the row count may stay unchanged.
     */
    private void sizeTable(int rows)
    {
        TableSizer updater = new TableSizer(rows);

        if(SwingUtilities.isEventDispatchThread())
        {
            updater.run();
        }
        else
        {
            try {SwingUtilities.invokeAndWait(updater);}
            catch(Exception exc){exc.printStackTrace();}
        }
    }

	/**
	 * Creates the panel containing the information to be displayed.
	 */

    public JPanel createInfoPanel()
    {
	JPanel tPanel = new JPanel();
	tPanel.setLayout(new GridBagLayout());

	// Keeps the default label font size but switches the value labels to plain Dialog, while the
	// caption labels keep their default font.
	int fontSize = mediaVendorContentLabel.getFont().getSize();
	Font f = new Font("Dialog", Font.PLAIN, fontSize);
	mediaVendorContentLabel.setFont(f);
	mediaPartNumberContentLabel.setFont(f);
	mediaRevisionContentLabel.setFont(f);
	mediaSerialNumberContentLabel.setFont(f);
	mediaTypeContentLabel.setFont(f);
	mediaSpeedsContentLabel.setFont(f);

	GridBagConstraints c = new GridBagConstraints();

	// Let's do the top panel, the information plain and simple.

	JPanel pPanel = new JPanel();
	pPanel.setLayout(new GridBagLayout());

	// pPanel is a four-column grid: columns 0 and 2 hold captions, 1 and 3 hold values. The left
	// pair has four rows and the right pair has two.
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.weightx = 0;
	c.weighty = 0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(5, 10, 5, 1);
	pPanel.add(mediaVendorLabel, c);
	c.gridy = 1;
	pPanel.add(mediaPartNumberLabel, c);
	c.gridy = 2;
	pPanel.add(mediaRevisionLabel, c);
	c.gridy = 3;
	pPanel.add(mediaSerialNumberLabel, c);
	c.gridx = 2;
	c.gridy = 0;
	pPanel.add(mediaTypeLabel, c);
	c.gridy = 1;
	pPanel.add(mediaSpeedsLabel, c);

	c.gridx = 1;
	c.gridy = 0;
	// Value columns get weight 2 and horizontal fill, so extra width goes to the values, not the
	// captions.
	c.weightx = 2;
	c.weighty = 1;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(5, 1, 5, 10);
	pPanel.add(mediaVendorContentLabel, c);
	c.gridy = 1;
	pPanel.add(mediaPartNumberContentLabel, c);
	c.gridy = 2;
	pPanel.add(mediaRevisionContentLabel, c);
	c.gridy = 3;
	pPanel.add(mediaSerialNumberContentLabel, c);
	c.gridx = 3;
	c.gridy = 0;
	pPanel.add(mediaTypeContentLabel, c);
	c.gridy = 1;
	pPanel.add(mediaSpeedsContentLabel, c);

	// Throw a border around the top panel
	mediaBorder = BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(),
						       StringUtilities.formatString(FabricTreeControl.getResource("MediaDisplay.mediaInfo"),
										    new Object[] {port.getPortName()}));
	// The border is kept in a field so resetDialog can replace its title, which is the resource
	// text formatted with the port name.
	pPanel.setBorder(mediaBorder);

	// Now the lower panel
	JPanel lPanel = new JPanel();
	lPanel.setLayout(new GridBagLayout());

	// Create the table for the lower panel

	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.weightx = 1;
	c.weighty = 1;
	c.anchor = GridBagConstraints.NORTHWEST;
	c.fill = GridBagConstraints.BOTH;
	c.insets = new Insets(5, 1, 5, 1);
	lPanel.add(detailsPane, c);

	lPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(),
							  FabricTreeControl.getResource("MediaDisplay.diagnosticData")));
	// Gives the diagnostic area a 700 by 200 preferred size, which pack uses when sizing the
	// dialog.
	lPanel.setPreferredSize(new Dimension(700, 200));

	// Place the top and lower panels into the main panel
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.weightx = 0;
	c.weighty = 0;
	c.anchor = GridBagConstraints.NORTHWEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(5, 10, 5, 10);
	// The top block has zero weight and keeps its natural height; the table block below gets
	// weight 1 and fills both ways, so resizing grows only the table area.
	tPanel.add(pPanel, c);
	c.gridy = 1;
	c.weightx = 1;
	c.weighty = 1;
	c.fill = GridBagConstraints.BOTH;
	tPanel.add(lPanel, c);

	tPanel.setBorder(BorderFactory.createEtchedBorder());

	return tPanel;
    }

    /**
     * Creates the button panel.
     */
    public JPanel createButtonPanel(ActionListener listener)
    {
	JPanel tPanel = new JPanel();
	tPanel.setLayout(new GridBagLayout());

	// The listener comes from the caller; the constructor passes a CloseButtonListener.
	closeButton.addActionListener(listener);

	GridBagConstraints c = new GridBagConstraints();

	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.weightx = 2;
	c.weighty = 1;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	// With horizontal fill and 80-pixel side insets, the button is the panel width minus 160
	// pixels.
	c.insets = new Insets(2, 80, 2, 80);

	tPanel.add(closeButton, c);

	return tPanel;
    }

    /**
     * Resets the dialog according to the particular port
     * referenced.
     */
    protected void resetDialog(FCPort port)
    {
	// Replacing the port makes the later fillTable read the new port's media info.
	this.port = port;

	// Do the border first
	String title = StringUtilities.formatString(FabricTreeControl.getResource("MediaDisplay.mediaInfo"),
						    new Object[] {this.port.getPortName()});

	// Depends on createInfoPanel having created mediaBorder.
	mediaBorder.setTitle(title);

	// Trimming turns whitespace-only text into an empty string, which setLabelAndTextColor shows
	// as unavailable. For example, "   " displays the gray placeholder.
	setLabelAndTextColor(this.port.getMediaVendor().trim(), mediaVendorContentLabel);
	setLabelAndTextColor(this.port.getMediaPartNumber().trim(), mediaPartNumberContentLabel);
	setLabelAndTextColor(this.port.getMediaRev().trim(), mediaRevisionContentLabel);
	setLabelAndTextColor(this.port.getMediaSerialNumber().trim(),mediaSerialNumberContentLabel);
	setLabelAndTextColor(SbmUtilities.getGbicModeString(this.port).trim(), mediaTypeContentLabel);
	setLabelAndTextColor(this.port.getMediaSpeedsSupported().trim(), mediaSpeedsContentLabel);

	// Refreshes the diagnostics, then repacks so the dialog fits the new label widths.
	fillTable();
	pack();

	QUIUtils.twiddle(this);
    }

    private void setLabelAndTextColor(String text, JLabel textField)
    {
	// An empty or null text shows the unavailable resource text in gray; anything else shows the
	// text itself in black.
	String noData = FabricTreeControl.getResource("MediaDisplay.dataUnavailable");

	boolean useNoData = ((text == null) || (text.length() == 0));

	textField.setForeground(useNoData ? Color.gray : Color.black);
	textField.setText        (useNoData ? noData    : text );
    }

	/**
	 * Hides the dialog when it is closing; other window events are dropped.
	 */
    @Override
    protected void processWindowEvent(WindowEvent event)
    {
	// Only the closing event is acted on. Because the superclass method is not called, listeners
	// added with addWindowListener get no events from this dialog.
	if (event.getID() == WindowEvent.WINDOW_CLOSING)
	{
	    setVisible(false);
	}
    }

    /**
     * Hides rather than disposes, so the same dialog can be shown again and pointed at another
     * port through resetDialog.
     */
    class CloseButtonListener implements ActionListener
    {
	MediaDetailedDisplay theDialog = null;

	public CloseButtonListener(MediaDetailedDisplay dialog)
	{
	    theDialog = dialog;
	}

	public void actionPerformed(ActionEvent theEvent)
	{
	    theDialog.setVisible(false);
	}
    }
}

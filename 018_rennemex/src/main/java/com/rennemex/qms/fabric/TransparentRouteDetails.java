/*
 * Shows a dialog with the details of one transparent route: its number, state, status and
 * inter-fabric WWN, plus a titled box for each end device with its port WWN, transparent-route
 * port WWN and status. The constructor builds the layout once through createInfoPanel and then
 * calls resetDialog, which fills the value labels from a route and repacks. The same dialog can be
 * reused by calling resetDialog with another route. Closing, by the button or by the window, only
 * hides the dialog, so its components and the last route shown stay in place for the next use.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.TransparentRoute;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.StringUtilities;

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
import javax.swing.border.TitledBorder;

public class TransparentRouteDetails extends QDialog
{
	/**
	 * Caption texts come from FabricTreeControl resources; resetDialog later replaces routeLabel's
	 * text with the formatted route number.
	 */
	protected JLabel	routeLabel = new JLabel(FabricTreeControl.getResource("TransparentRouteDetails.route"));
	protected JLabel	deviceALabel = new JLabel(FabricTreeControl.getResource("TransparentRouteDetails.deviceA"));
	protected JLabel	deviceBLabel = new JLabel(FabricTreeControl.getResource("TransparentRouteDetails.deviceB"));
	protected JLabel	stateLabel = new JLabel(FabricTreeControl.getResource("TransparentRouteDetails.state"));
	protected JLabel	statusLabel = new JLabel(FabricTreeControl.getResource("TransparentRouteDetails.status"));
	protected JLabel	ifzWwnLabel = new JLabel(FabricTreeControl.getResource("TransparentRouteDetails.ifzWwn"));
	/**
	 * Device A and device B share resource keys for their captions, but each side needs its own
	 * JLabel because a Swing component can sit in only one container.
	 */
	protected JLabel	deviceAStatusLabel = new JLabel(FabricTreeControl.getResource("TransparentRouteDetails.status"));
	protected JLabel	deviceAPortWWNLabel = new JLabel(FabricTreeControl.getResource("TransparentRouteDetails.portWWN"));
	protected JLabel	deviceATRPortWWNLabel = new JLabel(FabricTreeControl.getResource("TransparentRouteDetails.trPortWWN"));
	protected JLabel	deviceBStatusLabel = new JLabel(FabricTreeControl.getResource("TransparentRouteDetails.status"));
	protected JLabel	deviceBPortWWNLabel = new JLabel(FabricTreeControl.getResource("TransparentRouteDetails.portWWN"));
	protected JLabel	deviceBTRPortWWNLabel = new JLabel(FabricTreeControl.getResource("TransparentRouteDetails.trPortWWN"));

	/**
	 * Value labels start empty; resetDialog fills them and createInfoPanel gives them a plain
	 * font.
	 */
	protected JLabel	stateContentLabel = new JLabel();
	protected JLabel	statusContentLabel = new JLabel();
	protected JLabel	ifzWwnContentLabel = new JLabel();
	protected JLabel	deviceAPortWWNContentLabel = new JLabel();
	protected JLabel	deviceATRPortWWNContentLabel = new JLabel();
	protected JLabel	deviceAStatusContentLabel = new JLabel();

	protected JLabel	deviceBPortWWNContentLabel = new JLabel();
	protected JLabel	deviceBTRPortWWNContentLabel = new JLabel();
	protected JLabel	deviceBStatusContentLabel = new JLabel();

	protected QButton	closeButton = new QButton(FabricTreeControl.getResource("TransparentRouteDetails.close"));
	
	protected Frame	frame = null;
	protected JPanel	infoPanel = null;
	protected JPanel	buttonPanel = null;
	protected TitledBorder titledBorder = null;


	/**
	 * Field initializers run in textual order, so closeButton already exists when this array is
	 * built and the array holds the button, not null.
	 */
	QButton	buttons[] = { closeButton };

	public TransparentRouteDetails(Frame frame, boolean modal, TransparentRoute nd)
	{
		super(frame, modal);
		setTitle(FabricTreeControl.getResource("TransparentRouteDetails.title"));
		
		this.frame = frame;
		
		infoPanel = createInfoPanel();
		buttonPanel = QUIUtils.createCmdBtnPanel(buttons);
		closeButton.addActionListener( new CloseButtonListener(this) );

		GridBagConstraints c;

		// The info panel spans rows 0 to 9 with weights of 1.0, so it takes all extra space when
		// the dialog grows.
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 10;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2, 2, 0, 2);
		getContentPane().setLayout( new GridBagLayout() );
		getContentPane().add( infoPanel, c );

		// The constraints object is reused, so gridx, fill and insets carry over. With weighty 0
		// the button panel in row 10 keeps its preferred height.
		c.gridy = 10;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		getContentPane().add( buttonPanel, c );

		// The data is filled before centering because resetDialog packs to the real text widths,
		// and the packed size is what the centering uses.
		resetDialog(nd);
		QUIUtils.center(this);
	}

	public JPanel createInfoPanel()
	{
		JPanel tmpPanel = new JPanel();
		tmpPanel.setLayout( new GridBagLayout() );

		// The base size comes from a content label's default font, so the plain Dialog font keeps
		// the look-and-feel size and changes only family and style.
		int fontSize = stateContentLabel.getFont().getSize();
		Font labelFont = new Font("Dialog", Font.PLAIN, fontSize);
		
		stateContentLabel.setFont(labelFont);
		statusContentLabel.setFont(labelFont);
		ifzWwnContentLabel.setFont(labelFont);
		deviceAPortWWNContentLabel.setFont(labelFont);
		deviceATRPortWWNContentLabel.setFont(labelFont);
		deviceAStatusContentLabel.setFont(labelFont);
		deviceBPortWWNContentLabel.setFont(labelFont);
		deviceBTRPortWWNContentLabel.setFont(labelFont);
		deviceBStatusContentLabel.setFont(labelFont);

		// One constraints object is shared by the main panel and both device panels. Each block
		// below sets only the fields it changes, so earlier values carry over.
		GridBagConstraints c = new GridBagConstraints();
		JPanel deviceADataPanel = new JPanel();
		deviceADataPanel.setLayout(new GridBagLayout());

		JPanel deviceBDataPanel = new JPanel();
		deviceBDataPanel.setLayout(new GridBagLayout());

		// Column 0 holds the captions, which take no extra width.
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(5, 10, 5, 5);

		// routeLabel in row 0 has no value label beside it, because its own text carries the route
		// number.
		tmpPanel.add(routeLabel, c);
		c.gridy = 1;
		tmpPanel.add(stateLabel, c);
		c.gridy = 2;
		tmpPanel.add(statusLabel, c);
		c.gridy = 3;
		tmpPanel.add(ifzWwnLabel, c);

		c.gridy = 0;
		deviceADataPanel.add(deviceAPortWWNLabel, c);
		c.gridy = 1;
		deviceADataPanel.add(deviceATRPortWWNLabel, c);
		c.gridy = 2;
		deviceADataPanel.add(deviceAStatusLabel, c);

		c.gridy = 0;
		deviceBDataPanel.add(deviceBPortWWNLabel, c);
		c.gridy = 1;
		deviceBDataPanel.add(deviceBTRPortWWNLabel, c);
		c.gridy = 2;
		deviceBDataPanel.add(deviceBStatusLabel, c);

		// Column 1 holds the values and takes all extra width. It starts at row 1 of the main
		// panel because row 0 holds only routeLabel.
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5, 1, 5, 10);

		tmpPanel.add(stateContentLabel, c);
		c.gridy = 2;
		tmpPanel.add(statusContentLabel, c);
		c.gridy = 3;
		tmpPanel.add(ifzWwnContentLabel, c);

		// The device panels have no heading row, so their value rows start again at 0.
		c.gridy = 0;
		deviceADataPanel.add(deviceAPortWWNContentLabel, c);
		c.gridy = 1;
		deviceADataPanel.add(deviceATRPortWWNContentLabel, c);
		c.gridy = 2;
		deviceADataPanel.add(deviceAStatusContentLabel, c);

		c.gridy = 0;
		deviceBDataPanel.add(deviceBPortWWNContentLabel, c);
		c.gridy = 1;
		deviceBDataPanel.add(deviceBTRPortWWNContentLabel, c);
		c.gridy = 2;
		deviceBDataPanel.add(deviceBStatusContentLabel, c);

		// Each device box spans both columns and three rows: A takes rows 4 to 6 and B starts at
		// 7. B has no bottom inset because the button panel follows it.
		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = 2;
		c.gridheight = 3;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(10, 10, 10, 12);

		tmpPanel.add(deviceADataPanel, c);
		c.gridy = 7;
		c.insets = new Insets(10, 10, 0, 12);
		tmpPanel.add(deviceBDataPanel, c);

		deviceADataPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("TransparentRouteDetails.deviceA")));
		deviceBDataPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("TransparentRouteDetails.deviceB")));

		return tmpPanel;
	}

	/**
	 * Fills the dialog with the data of the given route and resizes it.
	 */
	protected void resetDialog(TransparentRoute route)
	{
		// With a null route the labels keep their current text (empty on first use, the previous
		// route on reuse), but the dialog is still packed and twiddled.
		if (route != null)
		{
			// The route number is the only argument passed to the TRTab.routeN pattern.
			String tmpStr = StringUtilities.formatString(
				FabricTreeControl.getResource("TRTab.routeN"), new Object[]{ String.valueOf( route.getRouteNum() ) });
			routeLabel.setText(tmpStr);
			stateContentLabel.setText(route.getStateStr());
			statusContentLabel.setText(route.getStatus());
			WorldWideName wwn = null;
			wwn = route.getIfzTrPortWwn();
			// Each WWN is shown in its delimited form, followed by the nickname in parentheses
			// when one is set, for example "delimited (nick)".
			if (wwn.getNickname() == null)
				ifzWwnContentLabel.setText(wwn.delimit());
			else
				ifzWwnContentLabel.setText(wwn.delimit() + " (" + wwn.getNickname() + ")");

			wwn = route.getDevAPortWwn();
			if (wwn.getNickname() == null)
				deviceAPortWWNContentLabel.setText(wwn.delimit());
			else
				deviceAPortWWNContentLabel.setText(wwn.delimit() + " (" + wwn.getNickname() + ")");

			// Visibility is recomputed on every call, so a reused dialog shows the row again for a
			// route whose TR port WWN is set. The text below is set even when the row is hidden.
			boolean visibility = !route.getDevATrPortWwn().equals(WorldWideName.NULL_WWN); // if Tr Port WWN NULL, invisible, otherwise, visible
			deviceATRPortWWNContentLabel.setVisible(visibility);
			deviceATRPortWWNLabel.setVisible(visibility);

			wwn = route.getDevATrPortWwn();
			if (wwn.getNickname() == null)
				deviceATRPortWWNContentLabel.setText(wwn.delimit());
			else
				deviceATRPortWWNContentLabel.setText(wwn.delimit() + " (" + wwn.getNickname() + ")");

			deviceAStatusContentLabel.setText(route.getDevAStatus());

			wwn = route.getDevBPortWwn();
			if (wwn.getNickname() == null)
				deviceBPortWWNContentLabel.setText(wwn.delimit());
			else
				deviceBPortWWNContentLabel.setText(wwn.delimit() + " (" + wwn.getNickname() + ")");

			// Same show or hide rule for device B's TR port WWN row.
			visibility = !route.getDevBTrPortWwn().equals(WorldWideName.NULL_WWN);
			deviceBTRPortWWNContentLabel.setVisible(visibility);
			deviceBTRPortWWNLabel.setVisible(visibility);

			wwn = route.getDevBTrPortWwn();
			if (wwn.getNickname() == null)
				deviceBTRPortWWNContentLabel.setText(wwn.delimit());
			else
				deviceBTRPortWWNContentLabel.setText(wwn.delimit() + " (" + wwn.getNickname() + ")");

			deviceBStatusContentLabel.setText(route.getDevBStatus());
		}

		// New texts and hidden rows change the preferred size, so the dialog is packed again on
		// every fill.
		pack();
		QUIUtils.twiddle(this);
	}

    /**
     * Hides rather than disposes the dialog, so it keeps the same behaviour as closing the window.
     */
    class CloseButtonListener implements ActionListener
    {
        TransparentRouteDetails theDialog = null;

        public CloseButtonListener( TransparentRouteDetails theDialog ) {
            this.theDialog = theDialog;
        }

        public void actionPerformed( ActionEvent e )
        {
            theDialog.setVisible(false);
        }
    }
    
    /**
     * Hides the dialog instead of disposing it when the window is closed.
     */
	protected void processWindowEvent(WindowEvent evt)
	{
		// Only hiding the dialog keeps the instance usable, so TransparentRoutesPanel can show it
		// again through resetDialog.
		if (evt.getID() == WindowEvent.WINDOW_CLOSING)
		{
			setVisible(false);
		}
	}
}

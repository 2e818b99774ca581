/*
 * Lets the user tick which data protection software packages to install, using check boxes whose
 * count and labels come from properties. Entry 0 is created and selected at setup but never placed
 * on the panel. Ticking any shown box clears it. The public static bDPSoftware array mirrors the
 * choices for other code to read. Each toggle also sets the installer variable
 * CustomMode3OptionsPanel.DISPLAY_INSTALL_DPSOFTWARE_PANEL to YES or NO. setupUI must run before
 * panelIsDisplayed, because it creates the text pane and fetches the GUI service.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

/**
 * Custom panel that lets the user select which data protection software
 * to install.
 */
public class CustomSelectDataProtectionSoftwarePanel extends CustomCodePanel
                                            implements ActionListener
{

    /* -------------- Panel Related Data Members --------------*/
    CustomCodePanelProxy m_ip;
    GUIAccess gui = null;

    JTextPane m_TextPane = null;
    JTextArea textArea = new JTextArea();
    /**
     * Read once when the class loads; a value that is not a number makes parseInt throw and the
     * class fails to initialize. Both arrays are sized from it.
     */
    public static int iDPSoftware = Integer.parseInt(Utilities.getProperty("data.protection.software.number"));
    JCheckBox DPSoftware[] = new JCheckBox[iDPSoftware];
    /**
     * Static, so the choices outlive the panel instance; setupUI resets them to entry 0 only.
     */
    public static boolean bDPSoftware[] = new boolean[iDPSoftware];

    /**
     * Cached after the first lookup in setupUI, so the class is resolved only once.
     */
    static Class guiAccessClass;

    public boolean setupUI(CustomCodePanelProxy ip)
    {
	m_ip = ip;
   // The GUI service fetched here is what panelIsDisplayed uses to enable the Next and Previous
   // buttons.
   gui = (GUIAccess) ip.getService(guiAccessClass == null ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);

	// Clears any earlier components so a repeated setupUI does not stack a second text pane and
	// set of boxes.
	removeAll();
	m_TextPane = FLWUtilities.createTextPane();

	m_TextPane.setPreferredSize( new Dimension(20, 160));
	JScrollPane sp = new JScrollPane (m_TextPane);
	setLayout(new GridBagLayout());

	add(sp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    int count;
	for (count = 0; count < iDPSoftware; count++)
    {
        DPSoftware[count] = new JCheckBox( Utilities.getProperty("data.protection.software." + count) );
        DPSoftware[count].addActionListener(this);
    }
	// Starting at 1 leaves box 0 off the panel. Shown boxes sit at row count+1, so row 1 stays
	// empty; for example, with three entries, boxes 1 and 2 land in rows 2 and 3.
	for (count = 1; count < iDPSoftware; count++)
    {
        this.add( DPSoftware[count], new GridBagConstraints(0, (count + 1), 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

// Every setup starts from the same state: all flags false, then only entry 0 ticked and flagged.
for (count = 0; count < iDPSoftware; count++)
{
    bDPSoftware[count] = false;
}
    DPSoftware[0].setSelected(true);
    bDPSoftware[0] =true;

	return true;
    }

    public void panelIsDisplayed()
    {
	// Clearing first keeps repeated displays from appending the bold heading again.
	m_TextPane.setText("");
	FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
	new String [] {
		FLWConstants.getString("select_data_protection_software") },
		new String [] { "BoldStyle"});
	gui.setNextButtonEnabled(true);
	gui.setPreviousButtonEnabled(true);
    }

	/**
	 * Handles only the shown boxes 1 to n-1. Ticking one clears entry 0 and sets the variable to
	 * YES. Unticking one scans the others and sets NO only when none stay ticked. For example,
	 * with boxes 1 and 2, unticking 1 while 2 is ticked leaves the variable at YES.
	 */
	public void actionPerformed(ActionEvent evt)
	{
	int displayflag = 0;
    int selectedflag = 0;
    int count;


    for (count = 1; count < iDPSoftware; count++)
    {
	    if (evt.getSource() == DPSoftware[count])
        {
            if (DPSoftware[count].isSelected())
            {
                DPSoftware[0].setSelected(false);
                bDPSoftware[0] = false;
                displayflag = 1;
                System.out.println("Setting the variable " + CustomMode3OptionsPanel.DISPLAY_INSTALL_DPSOFTWARE_PANEL +
                            " to " + "YES");
                FLWUtilities.setIAVar(m_ip, CustomMode3OptionsPanel.DISPLAY_INSTALL_DPSOFTWARE_PANEL, "YES");
                bDPSoftware[count] =true;
            }
            else
            {
            	bDPSoftware[count] =false;
                // The scan includes the box just unticked, but isSelected is already false for it,
                // so it cannot raise displayflag.
                for (int other = 1; other < iDPSoftware; other++)
                {
                    if (DPSoftware[other].isSelected())
                        displayflag = 1;
                }
                if (displayflag == 0)
                {
                    System.out.println("Setting the variable " + CustomMode3OptionsPanel.DISPLAY_INSTALL_DPSOFTWARE_PANEL +
                            " to " + "NO");
                    FLWUtilities.setIAVar(m_ip, CustomMode3OptionsPanel.DISPLAY_INSTALL_DPSOFTWARE_PANEL, "NO");
                }
            }

	   }
    }

    for (count = 0; count < iDPSoftware; count++)
    {
        if (DPSoftware[count].isSelected())
        selectedflag = 1;
	}

}

    public String getTitle()
    {
      return FLWConstants.getString("data_protection_software");
    }

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * lookup can sit inside the conditional expression in setupUI without a try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}

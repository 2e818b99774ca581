/*
 * Defines a configuration wizard dialog that holds a host and an adapter, plus a wizard page that
 * shows the adapter's name, node and port names, and its driver, option ROM and firmware versions.
 * The page builds a two-column grid of caption and value labels in its constructor by reading the
 * dialog's m_Host and m_Adapter, so both must be set before the page is created. When its center
 * grid is shown, the page sets the wizard's next-page links after the connection settings page and
 * refreshes the value labels from the dialog's current adapter. The option ROM version can come
 * from another adapter on the host, depending on the code that SupportedVersions.hasSingleBIOSChip
 * returns.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog that also acts as a ConnectionListener; the nested page reads its host, adapter, wizard
 * and page keys through an explicit reference because the page class is static.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener
{
    /**
     * Wizard whose manager holds the page order; componentShown leaves navigation untouched while
     * this is still null.
     */
    ConfigWizard m_Wizard = null;

    /**
     * Read-only summary page for the selected adapter; it listens for component events on its own
     * center grid so the values are refreshed each time the page comes into view.
     */
    public static class ConfigWizardHBAInformationPanel extends WizardPanel implements ComponentListener
    {
        private final String CLASS_NAME = "ConfigWizardHBAInformationPanel";
        
        /**
         * Owning dialog and the page's only source of host, adapter and wizard, since a static
         * nested class has no enclosing instance.
         */
        private final ConfigWizardDialog dialog;

        /**
         * Caption labels for column 0 of the grid; the matching TextLabel fields below hold the
         * values shown in column 1.
         */
        private JLabel m_HBALabel = null;
        private JLabel m_HBANodeNameLabel = null;
        private JLabel m_HBAPortNameLabel = null;
        private JLabel m_HBADriverRevisionLabel = null;
        private JLabel m_HBAOptionROMVisionLabel = null;
        private JLabel m_HBAFirmwareVisionLabel = null;
        /**
         * Value labels are created once in the constructor and later changed only with setText, so
         * the grid keeps the same components.
         */
        private JLabel m_HBATextLabel = null;
        private JLabel m_HBANodeNameTextLabel = null;
        private JLabel m_HBAPortNameTextLabel = null;
        private JLabel m_HBADriverRevisionTextLabel = null;
        private JLabel m_HBAOptionROMVisionTextLabel = null;
        private JLabel m_HBAFirmwareVisionTextLabel = null;

        public ConfigWizardHBAInformationPanel(ConfigWizardDialog dialog)
        {
            super(HBAConstants.getString("ConfigWizardHBAInformationPanelHeader"),
                HBAConstants.getString("ConfigWizardHBAInformationPanelText"));

            this.dialog = dialog;

            m_HBALabel = new JLabel("HBA:  ");
            m_HBANodeNameLabel = new JLabel("Node Name:  ");
            m_HBAPortNameLabel = new JLabel("Port Name:  ");
            m_HBADriverRevisionLabel = new JLabel("Driver Version:  ");
            // The option ROM caption depends on the host: FCode on Solaris SPARC, Linux PPC or Mac
            // OS X hosts; EFI on an IA64 host whose adapter AdapterSubSystemIDUtils.is4GAdapter
            // accepts; BIOS otherwise. It is chosen only here, and componentShown does not change
            // it.
            if (dialog.m_Host.isSolarisSparcHost() || dialog.m_Host.isLinuxPPCHost() || dialog.m_Host.isMacOSXHost())
            {
                m_HBAOptionROMVisionLabel = new JLabel("FCode Version:  ");
            }
            else if( dialog.m_Host.isIA64Host() && AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter))
            {
                m_HBAOptionROMVisionLabel = new JLabel("EFI Version:  ");
            }
            else
            {
                m_HBAOptionROMVisionLabel = new JLabel("BIOS Version:  ");
            }
            m_HBAFirmwareVisionLabel = new JLabel("Firmware Version:  ");
            m_HBATextLabel = new JLabel(dialog.m_Adapter.getAdapterNameString());
            // Only fibre adapters supply node and port names; any other adapter type shows N/A in
            // both rows.
            if(dialog.m_Adapter instanceof FibreAdapter)
            {
                m_HBANodeNameTextLabel = new JLabel(((FibreAdapter)dialog.m_Adapter).getNodeName());
                m_HBAPortNameTextLabel = new JLabel(((FibreAdapter)dialog.m_Adapter).getPortName());
            }
            else
            {
                m_HBANodeNameTextLabel = new JLabel("N/A");
                m_HBAPortNameTextLabel = new JLabel("N/A");
            }
            m_HBADriverRevisionTextLabel = new JLabel(dialog.m_Adapter.getDeviceDriverVersion());
            // 0 and 4: use this adapter's own BIOS; 1 and 2: the BIOS is read from a sibling adapter
            int iDisable = SupportedVersions.hasSingleBIOSChip(dialog.m_Adapter);
            if ((iDisable == 0) ||
                (iDisable == 4))
            {
                // The BIOS string is compared, ignoring case, against both invalid-marker strings
                // from HBAConstants; a match shows the localized n_a text instead of the raw
                // value.
                if (!dialog.m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) &&
                    !dialog.m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")))
                {
                    m_HBAOptionROMVisionTextLabel = new JLabel(dialog.m_Adapter.getBIOSVersion());
                }
                else
                {
                    m_HBAOptionROMVisionTextLabel = new JLabel(HBAConstants.getString("n_a"));
                }
            }
            else if (iDisable == 1)
            {
                // Starts from this adapter, so if the host's real adapter list has no adapter
                // numbered 0, the page falls back to its own BIOS. Example: with adapters numbered
                // 2, 0, 1 in list order, the loop stops at the second entry and shows adapter 0's
                // BIOS.
                Adapter tempAdapter = dialog.m_Adapter;
                Vector adapterVector = dialog.m_Host.getRealAdapterList();
                for (int i = 0; i < adapterVector.size(); i++)
                {
                    Adapter adapterNumber = (Adapter) adapterVector.elementAt(i);
                    if (adapterNumber.getAdapterNumber() == 0)
                    {
                        tempAdapter = adapterNumber;
                        break;
                    }
                }

                if (!tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) &&
                    !tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")))
                {
                    m_HBAOptionROMVisionTextLabel = new JLabel(tempAdapter.getBIOSVersion());
                }
                else
                {
                    m_HBAOptionROMVisionTextLabel = new JLabel(HBAConstants.getString("n_a"));
                }
            }
            else if (iDisable == 2)
            {
                Adapter tempAdapter = null;

                // Only the adapter at the first disabled instance reads its BIOS from the
                // next-numbered adapter; any other adapter uses its own. Example: with lowest
                // instance 3, adapter 3 searches for adapter 4 and shows its BIOS if found, or its
                // own if not; adapter 4 shows its own.
                int iLowestInstance = SupportedVersions.findFirstDisabledInstance(dialog.m_Adapter);
                if (dialog.m_Adapter.getAdapterNumber() == iLowestInstance)
                {
                    tempAdapter = dialog.m_Adapter;
                    Vector adapterVector = dialog.m_Host.getRealAdapterList();
                    for (int i = 0; i < adapterVector.size(); i++)
                    {
                        Adapter adapterNumber = (Adapter) adapterVector.elementAt(i);
                        if (adapterNumber.getAdapterNumber() == (iLowestInstance + 1))
                        {
                            tempAdapter = adapterNumber;
                            break;
                        }
                    }
                }
                else
                {
                    tempAdapter = dialog.m_Adapter;
                }

                if (!tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) &&
                    !tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")))
                {
                    m_HBAOptionROMVisionTextLabel = new JLabel(tempAdapter.getBIOSVersion());
                }
                else
                {
                    m_HBAOptionROMVisionTextLabel = new JLabel(HBAConstants.getString("n_a"));
                }
            }

            m_HBAFirmwareVisionTextLabel = new JLabel(dialog.m_Adapter.getFirmwareVersion());

            // Two-column grid: captions at x 0 and values at x 1, one row per field, anchored west
            // with no fill, zero weights and 10-pixel left and right insets.
            JPanel center = new JPanel();
            center.setLayout(new GridBagLayout());

            // row 0
            center.add(m_HBALabel,
                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBATextLabel,
                new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 0, 10), 0, 0));

            // row 1
            center.add(m_HBANodeNameLabel,
                new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBANodeNameTextLabel,
                new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 0, 10), 0, 0));

            // row 2
            center.add(m_HBAPortNameLabel,
                new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBAPortNameTextLabel,
                new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 0, 10), 0, 0));

            // row 3
            center.add(m_HBADriverRevisionLabel,
                new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBADriverRevisionTextLabel,
                new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 0, 10), 0, 0));

            // row 4
            center.add(m_HBAOptionROMVisionLabel,
                new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBAOptionROMVisionTextLabel,
                new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 0, 10), 0, 0));

            // row 5
            center.add(m_HBAFirmwareVisionLabel,
                new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 0, 10), 0, 0));
            center.add(m_HBAFirmwareVisionTextLabel,
                new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 0, 10), 0, 0));

            // Listening on the center grid rather than on the page ties componentShown to this
            // grid becoming visible.
            center.addComponentListener(this);

            // Adds the grid under the name Center, which a BorderLayout reads as its center
            // region.
            add("Center", center);

            // Forward movement is enabled at construction because nothing on this page has to be
            // filled in first.
            enableMoveForward(true);
        }

        /**
         * Hidden, moved and resized events need no action; only showing the grid triggers a
         * refresh.
         */
        public void componentHidden(ComponentEvent e)
        {
        }

        public void componentMoved(ComponentEvent e)
        {
        }

        /**
         * Runs each time the center grid is shown. It first sets what follows the connection
         * settings page, then rereads the dialog's adapter so the labels match the adapter the
         * dialog holds now.
         */
        public void componentShown(ComponentEvent e)
        {
        	if (dialog.m_Wizard != null)
        	{
        		// If the host's OS type contains Novell, or if either SupportedVersions driver
        		// check accepts this host and adapter, the persistent binding page is skipped and
        		// connection settings lead straight to confirm. Otherwise the chain runs
        		// connection settings, then persistent binding, then confirm.
        		if ((dialog.m_Host.getOSType().indexOf("Novell") != -1) ||
        		    (SupportedVersions.isQLCDriverVersion(dialog.m_Host, dialog.m_Adapter)) ||
        		    (SupportedVersions.isLinuxIOCTLModuleDriverVersion(dialog.m_Host, dialog.m_Adapter)))
        		{
        		    dialog.m_Wizard.getManager()	
        		    	.setNext(	dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL,
        		    				dialog.WIZARD_HBA_CONFIRM_PANEL);
        		}
        		else 
        		{
	        		// Both links are set on every showing, so a connection-to-confirm link left by
	        		// an earlier showing is replaced when the current adapter needs the persistent
	        		// binding page.
	        		dialog.m_Wizard.getManager()	
	        			.setNext(	dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL,
	        						dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL);
	        		dialog.m_Wizard.getManager()	
	        			.setNext(	dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL, 
	        						dialog.WIZARD_HBA_CONFIRM_PANEL);
        		}
        	}
        		
            // update the page based on what was selected
            m_HBATextLabel.setText(dialog.m_Adapter.getAdapterNameString());
            if(dialog.m_Adapter instanceof FibreAdapter)
            {
                m_HBANodeNameTextLabel.setText(((FibreAdapter)dialog.m_Adapter).getNodeName());
                m_HBAPortNameTextLabel.setText(((FibreAdapter)dialog.m_Adapter).getPortName());
            }
            else
            {
                m_HBANodeNameTextLabel.setText("N/A");
                m_HBAPortNameTextLabel.setText("N/A");
            }
            m_HBADriverRevisionTextLabel.setText(dialog.m_Adapter.getDeviceDriverVersion());
            // Repeats the constructor's BIOS source selection using setText; for a code other than
            // 0, 1, 2 or 4, the previous option ROM text is left in place.
            int iDisable = SupportedVersions.hasSingleBIOSChip(dialog.m_Adapter);
            if ((iDisable == 0) ||
                (iDisable == 4))
            {
                if (!dialog.m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) &&
                    !dialog.m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")))
                {
                    m_HBAOptionROMVisionTextLabel.setText(dialog.m_Adapter.getBIOSVersion());
                }
                else
                {
                    m_HBAOptionROMVisionTextLabel.setText(HBAConstants.getString("n_a"));
                }
            }
            else if (iDisable == 1)
            {
                Adapter tempAdapter = dialog.m_Adapter;
                Vector adapterVector = dialog.m_Host.getRealAdapterList();
                for (int i = 0; i < adapterVector.size(); i++)
                {
                    Adapter adapterNumber = (Adapter) adapterVector.elementAt(i);
                    if (adapterNumber.getAdapterNumber() == 0)
                    {
                        tempAdapter = adapterNumber;
                        break;
                    }
                }

                if (!tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) &&
                    !tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")))
                {
                    m_HBAOptionROMVisionTextLabel.setText(tempAdapter.getBIOSVersion());
                }
                else
                {
                    m_HBAOptionROMVisionTextLabel.setText(HBAConstants.getString("n_a"));
                }
            }
            else if (iDisable == 2)
            {
                Adapter tempAdapter = null;

                int iLowestInstance = SupportedVersions.findFirstDisabledInstance(dialog.m_Adapter);
                if (dialog.m_Adapter.getAdapterNumber() == iLowestInstance)
                {
                    tempAdapter = dialog.m_Adapter;
                    Vector adapterVector = dialog.m_Host.getRealAdapterList();
                    for (int i = 0; i < adapterVector.size(); i++)
                    {
                        Adapter adapterNumber = (Adapter) adapterVector.elementAt(i);
                        if (adapterNumber.getAdapterNumber() == (iLowestInstance + 1))
                        {
                            tempAdapter = adapterNumber;
                            break;
                        }
                    }
                }
                else
                {
                    tempAdapter = dialog.m_Adapter;
                }

                if (!tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) &&
                    !tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")))
                {
                    m_HBAOptionROMVisionTextLabel.setText(tempAdapter.getBIOSVersion());
                }
                else
                {
                    m_HBAOptionROMVisionTextLabel.setText(HBAConstants.getString("n_a"));
                }
            }

            m_HBAFirmwareVisionTextLabel.setText(dialog.m_Adapter.getFirmwareVersion());

            // Re-lays out the page after the label texts change, since a longer value can widen
            // column 1.
            validate();
        }

        public void componentResized(ComponentEvent e)
        {
        }
    }

    /**
     * Page keys passed to the wizard manager's setNext in componentShown to link the connection
     * settings, persistent binding and confirm pages.
     */
    public final String WIZARD_HBA_CONNECTION_SETTINGS_PANEL = new String("connection");
    public final String WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL = new String("persistent_binding");
    public final String WIZARD_HBA_CONFIRM_PANEL = new String("confirm");

    /**
     * Host whose type and real adapter list decide the option ROM caption, the BIOS source and the
     * page order; it is private but is read by the nested page through its dialog reference.
     */
    private Host m_Host = null;
    /**
     * Adapter shown on the information page; componentShown rereads it each time, so assigning a
     * new adapter takes effect the next time the page is shown.
     */
    Adapter m_Adapter = null;

}

package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.ui.images.ImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that describes the host the information is gleaned from.
 * It also has a refresh button whose action is set by the caller.
 *
 * <pre>
 *
 * The panel looks similar to this:
 *
 * -----------------------------------------------------
 * | Host:         OS Type:                              |
 * | Platform:     OS Version:                           |
 * |               Splash                                |
 * |                    Refresh Button                   |
 * -----------------------------------------------------
 *
 * </pre>
 */
 public class HostInformationPanel extends JPanel {
    public static final Color FONT_COLOR = Color.white;
    /**
     * The top panel, splash label and button panel share this colour so they read as one band.
     * Text labels use FONT_COLOR on it.
     */
    public static final Color BACKGROUND_COLOR = new Color(0,0x34, 0x9a);
    private JLabel m_HostLabel;
    private JLabel m_OSTypeLabel;
    private JLabel m_OSVersionLabel;
    private JLabel m_PlatformLabel;
    private JButton m_RefreshButton;

    /**
     * Constructs a HostInformationPanel with the proper initial attributes.
     */
    public HostInformationPanel()
    {
        super ( new BorderLayout() );
        JPanel topPanel = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        // These insets apply to every cell in the grid.
        gbc.insets.top = 10;

        JLabel label = new JLabel("Host:");
        label.setForeground(FONT_COLOR);
        gbc.insets.left = 10;
        gbc.weightx = .5;
        // Nothing is placed in column 0, so GridBagLayout gives that column zero width.
        gbc.gridx = 1;
        topPanel.add(label,gbc);

        label = new JLabel("Platform:");
        label.setForeground(FONT_COLOR);
        gbc.gridy = 1;
        topPanel.add(label,gbc);

        // Value labels start empty and are filled by setData. Their foreground is set further
        // down.
        m_HostLabel = new JLabel();
        gbc.insets.left = 0;
        gbc.weightx = 1;
        gbc.gridx = 2;
        gbc.gridy = 0;
        topPanel.add(m_HostLabel,gbc);

        m_PlatformLabel = new JLabel();
        gbc.gridy = 1;
        topPanel.add(m_PlatformLabel,gbc);

        label = new JLabel("OS Type:");
        label.setForeground(FONT_COLOR);
        gbc.weightx = .5;
        gbc.gridx = 3;
        gbc.gridy = 0;
        topPanel.add(label,gbc);

        label = new JLabel("OS Version:");
        label.setForeground(FONT_COLOR);
        gbc.gridy = 1;
        topPanel.add(label,gbc);

        m_OSTypeLabel = new JLabel();
        gbc.weightx = 1;
        gbc.gridx = 4;
        gbc.gridy = 0;
        topPanel.add(m_OSTypeLabel,gbc);

        m_OSVersionLabel = new JLabel();
        gbc.gridy = 1;
        topPanel.add(m_OSVersionLabel,gbc);
        JLabel splashLabel = new JLabel(ImageResource.SPLASH_IMAGE);
        // A JLabel is not opaque by default, and without this its background colour would not be
        // painted.
        splashLabel.setOpaque(true);
        m_HostLabel.setForeground(FONT_COLOR);
        m_OSTypeLabel.setForeground(FONT_COLOR);
        m_OSVersionLabel.setForeground(FONT_COLOR);
        m_PlatformLabel.setForeground(FONT_COLOR);

        JPanel buttonPanel = new JPanel();
        // The button has no text or icon until setRefreshAction supplies an Action.
        m_RefreshButton = new JButton();
        buttonPanel.add(m_RefreshButton);
        splashLabel.setBackground( BACKGROUND_COLOR );
        topPanel.setBackground( BACKGROUND_COLOR );
        buttonPanel.setBackground( BACKGROUND_COLOR );
        add(topPanel, BorderLayout.NORTH);
        add(splashLabel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Sets the refresh button's action.
     * @param action Action to attach to the refresh button
     */
    public void setRefreshAction( Action action )
    {
        // setAction replaces any earlier action and takes the button's text, icon and enabled
        // state from the new one.
        m_RefreshButton.setAction(action);
    }

    /**
     * Sets the host data to display.
     * This method must be called in the AWT event dispatch thread.
     * @param host Host whose name, OS and platform are displayed
     */
    public void setData( Host host )
    {
        // host must not be null, because synchronizing on null throws NullPointerException. The
        // four values are read under the host's monitor, so they are consistent with any writer
        // locking the same object.
        synchronized( host ) {
            m_HostLabel.setText(host.getHostName());
            m_OSTypeLabel.setText(host.getOSType());
            m_OSVersionLabel.setText(host.getOSVersion());
            m_PlatformLabel.setText(host.getPlatform());
        }
    }

}

/*
 * Builds a host information tab that shows a HostGraphicArea for the given host on the left, with
 * a grid-bag header panel above it. The tab copies the graphic area's background colour so the two
 * match.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.model.Host;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class HostInfoTabPanel extends JPanel
  {
    Host m_Host = null;

    JPanel headerjPanel = new JPanel();
    GridBagLayout headergridBagLayout = new GridBagLayout();


    public HostInfoTabPanel(Host host)
      {
        m_Host = host;

        // Any exception during setup is printed and swallowed, so the panel may be left partly
        // built.
        try
          {
            jbInit();
          }
        catch (Exception e)
          {
            e.printStackTrace();
          }
      } // HostInfoTabPanel


    private void jbInit() throws Exception
      {
        setLayout(new BorderLayout());

        TitledBorder settingsTitle = new TitledBorder("General_Information");

        GraphicArea graphicArea = new HostGraphicArea(m_Host, SkinConstants.HOSTS_IMAGE);
        EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
        CompoundBorder compoundBorder = new CompoundBorder(settingsTitle, spaceBorder);

        headerjPanel.setLayout(headergridBagLayout);
        
        add(headerjPanel, BorderLayout.NORTH);
        add(graphicArea, BorderLayout.WEST);
        // Read after the HostGraphicArea constructor has set its skin background.
        setBackground(graphicArea.getBackground());

        updateInformation();
      } // jbInit


    public void updateInformation()
      {
      } // updateInformation

  } // HostInfoTabPanel

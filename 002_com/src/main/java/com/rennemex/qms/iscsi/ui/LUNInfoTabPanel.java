package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.Target;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * This class implements the LUN information "view" (panel) on a selected LUN
 *
  */
public class LUNInfoTabPanel extends JPanel {

   private LUN       m_LUN    = null;
   private HBA       m_HBA    = null;
   private Target    m_Target = null;

   JPanel headerjPanel = new JPanel();
   GridBagLayout headergridBagLayout = new GridBagLayout();


   LUNGraphicArea m_graphicArea = null;

   /**
    * Constructor
    *@param hba the HBA containing this lun
    *@param target the target containing this lun
    *@param lun the lun to show info on
    */
   public LUNInfoTabPanel(HBA hba, Target target, LUN lun) {
      super();
      m_HBA = hba;
      m_Target = target;
      m_LUN = lun;
      // Build the view
      try {
         jbInit();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }


   /**
    * Build the View
    * @exception Exception
    */
   private void jbInit() throws Exception {

   	//create graphic area
      m_graphicArea = new LUNGraphicArea(m_HBA, m_Target, m_LUN,  SkinConstants.ABOUT_LUN_IMAGE);

      this.setLayout(new BorderLayout());

      TitledBorder settingsTitle = new TitledBorder(
         iSCSIConstants.getExtString("iscsi.tabs.general_information"));
      EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
      new CompoundBorder(settingsTitle,
         spaceBorder);
         headerjPanel.setLayout(headergridBagLayout);

      this.add(headerjPanel,  BorderLayout.NORTH);

      this.add(m_graphicArea,  BorderLayout.WEST);
      // Copies the skin background so the area around the graphic matches it.
      this.setBackground(m_graphicArea.getBackground());

      // setData relies on m_graphicArea, so it must run after the graphic area is created above.
      this.setData(m_HBA, m_Target, m_LUN);
   }



   /**
    * An external process is changing the object that this will currently
    *    observe, so switch over data
    */
   public void setData(HBA hba, Target target, LUN lun) {
      m_HBA = hba;
      m_Target = target;
      m_LUN = lun;
      
      
   	m_graphicArea.setData(hba, target, lun);
   }

}

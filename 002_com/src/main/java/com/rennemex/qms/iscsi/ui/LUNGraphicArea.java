package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.util.Rounding;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Point;
import java.util.MissingResourceException;

import javax.swing.Icon;

/**
 * LUNGraphicArea is a graphic area that displays information about a LUN, in a diagram showing several information areas.
 *
  */
public class LUNGraphicArea extends GraphicArea {

   /**
    * Built once and shared by every instance. It is null if a resource string is missing.
    */
   private static final Object[][] STRING_TABLE = getTable();

   private static final String COLOR_KEY        = "lun.background.color";
   private static final String COLUMNSTYLE_KEY  = "lun.columnstyle";
   private static final String TEXT_GAP_KEY     = "lun.result.textgap";

   private static final String TGT_SECTION_LABEL       = "iscsi.targetinfopanel.label.target_section";
   private static final String TGT_VENDOR_LABEL_KEY    = "iscsi.targetinfopanel.label.vendor";
   private static final String TGT_PRODUCT_ID_LABEL_KEY= "iscsi.targetinfopanel.label.productid";
   private static final String TGT_PRODUCT_REV_LABEL_KEY= "iscsi.targetinfopanel.label.productrev";
   private static final String TGT_ALIAS_LABEL_KEY     = "iscsi.targetinfopanel.label.alias";
   private static final String TGT_IP_ADDR_LABEL_KEY   = "iscsi.targetinfopanel.label.ipaddr";
   private static final String TGT_STATE_LABEL_KEY     = "iscsi.targetinfopanel.label.state";
   private static final String TGT_ISCSI_NAME_LABEL_KEY= "iscsi.targetinfopanel.label.scsiname";

   private static final String LUN_SECTION_LABEL       = "iscsi.lun_graphic_area.label.lun_section";
   private static final String VENDOR_KEY              = "iscsi.lun_graphic_area.vendor.label";
   private static final String PRODUCT_ID_KEY          = "iscsi.lun_graphic_area.product_id.label";
   private static final String PRODUCT_REV_KEY         = "iscsi.lun_graphic_area.product_rev.label";
   private static final String LUN_KEY                 = "iscsi.lun_graphic_area.lun_id.label";
   private static final String SIZE_KEY                = "iscsi.lun_graphic_area.size.label";

   /** if left out, the left-most position will be 0.  If too small, it will overlap the image area! */
   private static final String TGT_SECTION_LOC_X_KEY       = "lun_info_device.section.location.x";
   private static final String TGT_SECTION_LOC_Y_KEY       = "lun_info_device.section.location.y";
   /** if left out, the left-most position will be 0.  If too small, it will overlap the image area! */
   private static final String TGT_VENDOR_LOC_X_KEY    = "lun_info_device.vendor.location.x";
   private static final String TGT_VENDOR_LOC_Y_KEY    = "lun_info_device.vendor.location.y";
   /** if left out, the left-most position will be 0.  If too small, it will overlap the image area! */
   private static final String TGT_PRODUCT_ID_LOC_X_KEY= "lun_info_device.product.id.location.x";
   private static final String TGT_PRODUCT_ID_LOC_Y_KEY= "lun_info_device.product.id.location.y";
   /** if left out, the left-most position will be 0.  If too small, it will overlap the image area! */
   private static final String TGT_PRODUCT_REV_LOC_X_KEY= "lun_info_device.product.rev.location.x";
   private static final String TGT_PRODUCT_REV_LOC_Y_KEY= "lun_info_device.product.rev.location.y";
   /** if left out, the left-most position will be 0.  If too small, it will overlap the image area! */
   private static final String ALIAS_NAME_LOC_X_KEY    = "lun_info_device.alias.name.location.x";
   private static final String ALIAS_NAME_LOC_Y_KEY    = "lun_info_device.alias.name.location.y";
   /** if left out, the left-most position will be 0.  If too small, it will overlap the image area! */
   private static final String IP_ADDR_LOC_X_KEY       = "lun_info_device.ipaddr.location.x";
   private static final String IP_ADDR_LOC_Y_KEY       = "lun_info_device.ipaddr.location.y";
   /** if left out, the left-most position will be 0.  If too small, it will overlap the image area! */
   private static final String TGT_STATE_LOC_X_KEY     = "lun_info_device.state.value.location.x";
   private static final String TGT_STATE_LOC_Y_KEY     = "lun_info_device.state.value.location.y";
   /** if left out, the left-most position will be 0.  If too small, it will overlap the image area! */
   private static final String ISCSI_NAME_LOC_X_KEY    = "lun_info_device.iscsi.name.location.x";
   private static final String ISCSI_NAME_ID_LOC_Y_KEY = "lun_info_device.iscsi.name.location.y";

   private static final String LUN_SECTION_LOC_X_KEY   = "lun_info_lun.section.location.x";
   private static final String LUN_SECTION_LOC_Y_KEY   = "lun_info_lun.section.location.y";
   /** if left out, the left-most position will be 0.  If too small, it will overlap the image area! */
   private static final String NUMBER_LOC_X_KEY        =  "lun.number.location.x";
   private static final String NUMBER_LOC_Y_KEY        =  "lun.number.location.y";
   /** if left out, the left-most position will be 0.  If too small, it will overlap the image area! */
   private static final String SIZE_LOC_X_KEY          =  "lun.size.location.x";
   private static final String SIZE_LOC_Y_KEY          =  "lun.size.location.y";

   /**
    * All skin settings fall back to these defaults when their keys are absent.
    */
   private static final boolean     COLUMNS          = SkinConstants.getBoolean(COLUMNSTYLE_KEY, true);
   private static final Color       BACKGROUND_COLOR = SkinConstants.getColor(COLOR_KEY, SkinConstants.DEFAULT_COLOR);
   private static final int         TEXT_GAP         = SkinConstants.getInt(TEXT_GAP_KEY, 5);

   private static final String      STATE_COLORED_KEY= "device.state_info.colored";
   private static final boolean     STATE_COLORED    = SkinConstants.getBoolean(STATE_COLORED_KEY, true);

   private static final int         m_IconOffsetX    = SkinConstants.getInt("lun.image.offset.x", 0);
   private static final int         m_IconOffsetY    = SkinConstants.getInt("lun.image.offset.y", 0);

   /**
    * Index 0 is the target section header and 1 to 7 are target fields; 8 is the LUN section
    * header and 9 and 10 are the LUN id and size. This count must match the length of the values
    * array and both table rows.
    */
   private static final int STRING_COUNT = 11;  //8 + 2 + 1

   //non-constant data should start here
   private LUN       m_LUN    = null;
   private Target    m_Target = null;
   private HBA       m_HBA    = null; 

   /**
    * Constructor
    */
   public LUNGraphicArea(HBA hba, Target target, LUN lun, Icon iconImage) {
   super(iconImage);

      m_HBA = hba;
      m_Target = target;
      m_LUN = lun;

      //set background color
      setBackground(BACKGROUND_COLOR);
      
      setImageLocation(m_IconOffsetX, m_IconOffsetY);
   }

   /**
    * get the contents for the text on the graphic.
    * Editing the return object modifies the contents of the graphic area.
    * @return the string content (Note: parent is responsible for storing this, when this object is destroyed the data is not kept)
    */
   private static final Object[][] getTable() {
   Object[][] table    = (Object[][])null;

   String   string = null;
   Point    point  = null;

      try {
         //allocate orig table
         table = new Object[2][STRING_COUNT];

         //now set table items
         table[0][0] = iSCSIConstants.getExtString(TGT_SECTION_LABEL);
         table[0][1] = iSCSIConstants.getExtString(TGT_STATE_LABEL_KEY);
         table[0][2] = iSCSIConstants.getExtString(TGT_VENDOR_LABEL_KEY);
         table[0][3] = iSCSIConstants.getExtString(TGT_PRODUCT_ID_LABEL_KEY);
         table[0][4] = iSCSIConstants.getExtString(TGT_PRODUCT_REV_LABEL_KEY);
         table[0][5] = iSCSIConstants.getExtString(TGT_IP_ADDR_LABEL_KEY);
         table[0][6] = iSCSIConstants.getExtString(TGT_ALIAS_LABEL_KEY);
         table[0][7] = iSCSIConstants.getExtString(TGT_ISCSI_NAME_LABEL_KEY);

         table[0][8] = iSCSIConstants.getExtString(LUN_SECTION_LABEL);
         table[0][9] = iSCSIConstants.getExtString(LUN_KEY);
         table[0][10] = iSCSIConstants.getExtString(SIZE_KEY);


         //location
         table[1][0] = SkinConstants.getPoint(TGT_SECTION_LOC_X_KEY,   TGT_SECTION_LOC_Y_KEY,   0,  20);
         table[1][1] = SkinConstants.getPoint(TGT_STATE_LOC_X_KEY,     TGT_STATE_LOC_Y_KEY,     0,  40);
         table[1][2] = SkinConstants.getPoint(TGT_VENDOR_LOC_X_KEY,    TGT_VENDOR_LOC_Y_KEY,    0,  60);
         table[1][3] = SkinConstants.getPoint(TGT_PRODUCT_ID_LOC_X_KEY,TGT_PRODUCT_ID_LOC_Y_KEY,0,  80);
         table[1][4] = SkinConstants.getPoint(TGT_PRODUCT_REV_LOC_X_KEY,TGT_PRODUCT_REV_LOC_Y_KEY,0,  100);
         table[1][5] = SkinConstants.getPoint(IP_ADDR_LOC_X_KEY,       IP_ADDR_LOC_Y_KEY,       0,  120);
         table[1][6] = SkinConstants.getPoint(ALIAS_NAME_LOC_X_KEY,    ALIAS_NAME_LOC_Y_KEY,    0,  140);
         table[1][7] = SkinConstants.getPoint(ISCSI_NAME_LOC_X_KEY,    ISCSI_NAME_ID_LOC_Y_KEY, 0,  160);
         
         table[1][8] = SkinConstants.getPoint(LUN_SECTION_LOC_X_KEY,   LUN_SECTION_LOC_Y_KEY,   0,  200);
         table[1][9] = SkinConstants.getPoint(NUMBER_LOC_X_KEY,        NUMBER_LOC_Y_KEY,        0,  220);
         table[1][10] = SkinConstants.getPoint(SIZE_LOC_X_KEY,        SIZE_LOC_Y_KEY,        0,  240);
      }
      catch( MissingResourceException    mre){
      	table = (Object[][])null;
         Trace.warn("Failed to load strings for Lun graphic--missing resource!");
      }

      return table;
   }

   /**
    * Retrieve the table containing labels/parameter locations
    */
   protected Object[][] getStringTable() {
      // Every instance receives this same array, so editing it changes the display for all of
      // them.
      return STRING_TABLE;
   }


   /**
    * Retrieve the values for the items in the table.
    */
   protected String[] getValues() {

      // m_HBA, m_Target and m_LUN must be set. With no DDB entry the state shows "Not Available"
      // in light blue.
      DevDBEntry tmpDDB           = m_HBA.findDeviceDataBaseEntry(m_Target.getInstance());      
      String targetStateString    = "";
      Color  stateColor = iSCSIConstants.LIGHT_BLUE_COLOR;

      if (tmpDDB!=null) {

         targetStateString =  tmpDDB.getStateString();
         stateColor = tmpDDB.getColorState();

      } else
         Trace.warn(new StringBuffer().append("\n*** UNABLE to locate DDB with target id=")
                                      .append(m_Target.getInstance())
                                      .append(", for target State display in Target Information Panel\n").toString());

      // The size is scaled by 1024 and truncated to a whole count shown as MB. A size of 0.5 gives
      // 512, so "512 MB".
      Integer value   = new Integer( (int) (m_LUN.getSize()  * 1024.0));

      String valueString = "";
      int iVal = value.intValue();

      //convert to Gig if above 999
      if (iVal > 999){
         // 2560 gives 2560 / 1024.0 = 2.5. The values 1000 to 1023 already switch to GB, so 1000
         // gives 0.98 GB.
         double dvalue = iVal / 1024.0;

         //round to two decimal places
         valueString = new StringBuffer().append(Rounding.toString(dvalue, 2)).append(" GB").toString();
      }
      else{
      	valueString = new StringBuffer().append(Integer.toString(iVal)).append(" MB").toString();
      }

      // The order must match the table columns; blanks fill the two section-header slots.
      String[]  values     = {
         " ",
         checkValue(targetStateString),
         checkValue(m_Target.getSCSIInqInfo().getVendorID()),
         checkValue(m_Target.getSCSIInqInfo().getProductID()),
         checkValue(m_Target.getSCSIInqInfo().getRevision()),
         checkValue(m_Target.getNodeInfo().getTargetIPAddress().toString()),
         checkValue(m_Target.getNodeInfo().getAlias()),
         checkValue(m_Target.getNodeInfo().getiSCSIName()),
         " ",
         Integer.toString(m_LUN.getInstance()),
         valueString         
      };


      if(STATE_COLORED){
      	//color state label only for target
         Color textDefault = getForeground();
         if(textDefault==null)
         	textDefault = Color.BLACK;
         // Every cell gets the default foreground (black if unset). Only [1][1], the target state
         // value, gets the state color.
         Color[][] colorMap = new Color[2][ STRING_COUNT ];

         for(int ii=0; ii< 2;ii++)
         	for(int jj=0; jj<STRING_COUNT; jj++)
         		colorMap[ii][jj] = textDefault;

         //set the color for device_state label
         colorMap[1][1] = stateColor;

          setIndividualTextColor(STRING_COUNT, colorMap);
       }


      return values;
   }

   /**
    * Retrieve the jLabel text gap
    */
   protected int getTextGap() {
      return TEXT_GAP;
   }

   /**
    * Retrieve info about how the labels passed in are formed
    * @return if true, this panel is built with columns, if not columns are inverted, with only the left most column renderered.
    */
   protected boolean hasColumns() {
      return COLUMNS;
   }


   /**
    * reset the lun, target, and hba.  This assumes that this is a new lun
    * @param hba THe hba
    * @param target the target
    * @param lun the lun
    */
   protected void setData(HBA hba, Target target, LUN lun){
      //set internal pointers
      m_HBA = hba;
      m_Target = target;
      m_LUN = lun;
   }

   /**
    * Maps null, empty or "N/A" (any case) to "Not Available".
    */
   private static String checkValue(String input){

      if(input==null || input.equalsIgnoreCase("") || input.equalsIgnoreCase("N/A"))
         input = "Not Available";

      return input;
   }
}

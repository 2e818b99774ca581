/*
 * Asks a switch for its attributes and passes the result to a SwitchLxGroup. The constructor fills
 * a Remote_SwitchCommonInput with the admin user name, a password from the settings, the element
 * WWN and the IP parsed from the management address. It wraps that input in request 1003 and posts
 * it through the host's COM, except on a Mac OS X host. The reply comes back through response(),
 * which stores the trimmed model, serial number and symbolic name, hands them to the group and
 * sets its switch mode. A failed or empty reply sets the switch mode to false instead.
 */
package com.rennemex.qms.launch;

import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.P_Remote_SwitchAttributes;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

public class SwitchOperations implements ComResponse
{
   Host m_Host = null;
   /**
    * These three fields stay null until response() handles a 1003 reply with non-null attributes,
    * so the getters can return null before then.
    */
   String m_switchModel = null;
   String m_switchSymbolicName = null;
   String m_switchSerialNumber = null;
   /**
    * response() calls into this group on both the 1003 path and the failure path, so it must be
    * non-null whenever a reply can arrive.
    */
   SwitchLxGroup m_switchImageGroup = null;

   public SwitchOperations (Host host, SwitchLxGroup switchImgGp, char[] elementName, REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS mng)
   {
      m_Host = host;
      m_switchImageGroup = switchImgGp;
       REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma = mng;
      Remote_SwitchCommonInput rsi = new Remote_SwitchCommonInput ();
      //
      //  The userName is admin; the userPassword is the setting node.switch.admin.password, password when unset.
      //
      String password = Utilities.getProperty ("node.switch.admin.password", "password");
      // The destination arrays belong to Remote_SwitchCommonInput, so a name or password longer
      // than them makes arraycopy throw IndexOutOfBoundsException inside the constructor.
      System.arraycopy (new String("admin").toCharArray(), 0, rsi.userName, 0, new String("admin").toCharArray().length);
      System.arraycopy (password.toCharArray(), 0, rsi.userPassword, 0, password.toCharArray().length);
      // The caller's array is assigned by reference, so later changes to elementName show up in
      // the posted input.
      rsi.worldWideName = elementName;
      // When mng is null the parsed IP is "", so nothing is copied and rsi.ipAddress keeps its
      // initial contents.
      char[] ipAddress = GetSwitchIPFromMA (ma).toCharArray();
      System.arraycopy (ipAddress, 0, rsi.ipAddress, 0, ipAddress.length);
      // Request 1003 fetches the switch attributes.
      Com com = new Com (this, 1003, 2, rsi);
      // On a Mac OS X host nothing is posted, so response() is never called, the getters stay null
      // and the group is not touched.
      if (m_Host.isMacOSXHost() == false)
      {
         // Passing this as the ComResponse means the reply is delivered later to response(), not
         // returned here.
         m_Host.getCOM().postRequest(com);
      }
   }

   // This method is used to get the Switch Model String
   public String getSwitchModel()
   {
      return m_switchModel;
   }


   // This method is used to get the Switch Serial Number String
   public String getSwitchSerialNumber()
   {
      return m_switchSerialNumber;
   }


   // This method is used to get the Switch Name String
   public String getSwitchSymbolicName()
   {
      return m_switchSymbolicName;
   }
   
   
   // Formats a packed 8-byte WWN as an upper-case, dash-separated hex String
   public static String getWWNString (char [] packedWWN)
   {
      // Only indexes 0 to 7 are read, so an array shorter than 8 throws
      // ArrayIndexOutOfBoundsException. For example, {0x20,0x00,0x00,0x05,0x1e,0x35,0xc6,0x2a}
      // gives "20-00-00-05-1E-35-C6-2A".
      String formattedString = null, index0 = null, index1 = null, index2 = null, index3 = null, index4 = null, index5 = null, index6 = null, index7 = null;

      // Masking with 0xff keeps only the low byte of each char, so each part is one or two hex
      // digits.
      index0 = Integer.toHexString(packedWWN [0] & 0xff);
      index1 = Integer.toHexString(packedWWN [1] & 0xff);
      index2 = Integer.toHexString(packedWWN [2] & 0xff);
      index3 = Integer.toHexString(packedWWN [3] & 0xff);
      index4 = Integer.toHexString(packedWWN [4] & 0xff);
      index5 = Integer.toHexString(packedWWN [5] & 0xff);
      index6 = Integer.toHexString(packedWWN [6] & 0xff);
      index7 = Integer.toHexString(packedWWN [7] & 0xff);

      // The padding keeps each byte two digits wide: 0x05 becomes "5" and then "05".
      if (index0.length () == 1)
      {
            index0 = "0" + index0;
      }

      if (index1.length () == 1)
      {
            index1 = "0" + index1;
      }

      if (index2.length () == 1)
      {
            index2 = "0" + index2;
      }

      if (index3.length () == 1)
      {
            index3 = "0" + index3;
      }

      if (index4.length () == 1)
      {
            index4 = "0" + index4;
      }

      if (index5.length () == 1)
      {
            index5 = "0" + index5;
      }

      if (index6.length () == 1)
      {
            index6 = "0" + index6;
      }

      if (index7.length () == 1)
      {
            index7 = "0" + index7;
      }

      formattedString = index0 + "-" + index1 + "-" + index2 + "-" + index3 + "-" + index4 + "-" + index5 + "-" + index6 + "-" + index7;
      formattedString = formattedString.toUpperCase();
      return formattedString;
   }

  //
  // Extracts the switch IP that follows the first "//" of the management address name.
  //

   String GetSwitchIPFromMA (REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma)
   {
      REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS mapointer = ma;
      // load SwitchIP with string NULL then append IP substring
      String switchIP = new String("");
      if (mapointer != null)
      {
         int a = 0;
         int b = 0;
         int c = 0;
         // gets till the first index of "/"
         while (a < mapointer.acName.length && mapointer.acName [a] != '/')
         {
               a++;
         }
         //jump out the "//"
         a = a + 2;
         c = a;
         //gets the switch IP from the string, skipping any further "/"
         while(c < mapointer.acName.length)
         {
            if(mapointer.acName [c] != '/')
            {
               switchIP = switchIP + mapointer.acName [c];
            }
            b++;
            c++;
         }
      }
      // Nothing is printed for a null address, and the result is then "".
      if (mapointer != null)
      {
         System.out.println("  Parsed Switch IP address: " + switchIP.trim() + '.');
      }
      return switchIP;
   }

   /**
    * Catches response.
    */
   public synchronized void response(Com com)
   {
      // The method is synchronized, so replies that arrive on different threads update the fields
      // and the group one at a time. The success path needs both a zero error code and a non-null
      // output object.
      Com HostCom = com;
      if (com.getErrorCode() == 0 && com.getOutputObject() != null)
      {
         switch (com.getRequest ())
         {
            case 1003:
               P_Remote_SwitchAttributes pattrib = (P_Remote_SwitchAttributes) com.getOutputObject();
               // A reply whose attribute value is null is treated like a failure and clears the
               // switch mode.
               if (pattrib.value != null)
               {
                  System.out.println("**********************************************************************************");
                  System.out.println("**********************************************************************************");
                  System.out.println("**********************************************************************************");
                  System.out.println("Switch Test Got the switch Model:  " + new String(pattrib.value.model).trim() + '.');
                  System.out.println("Switch Test Got the switch SymbolicName:  " + new String(pattrib.value.symbolicName).trim() + '.');
                  System.out.println("Switch Test Got the switch serialNo:  " + new String(pattrib.value.serialNo).trim() + '.');
                  System.out.println("Switch Test Got the switch portCount:  " + pattrib.value.portCount + '.');
                  System.out.println("Switch Test Got the switch WWN:  " + getWWNString(pattrib.value.worldWideName) + '.');
                  System.out.println("Switch Test Got the switch DomainID:  " + pattrib.value.domainID + '.');
                  System.out.println("Switch Test Got the switch FW version:  " + pattrib.value.firmwareVersion + '.');
                  System.out.println("***********************************************************************************");
                  System.out.println("**********************************************************************************");
                  System.out.println("**********************************************************************************");
                  
                  // The fields are written before the group is called, so the getters already show
                  // the new values while setSwitchOpName runs.
                  m_switchModel = new String(pattrib.value.model).trim();
                  m_switchSerialNumber = new String(pattrib.value.serialNo).trim();
                  m_switchSymbolicName = new String(pattrib.value.symbolicName).trim();
                  m_switchImageGroup.setSwitchOpName(m_switchModel, m_switchSerialNumber, m_switchSymbolicName);
                  // A model that trims to empty still updates the names, but it leaves the switch
                  // mode and type unchanged.
                  if(m_switchModel.length() > 0)
                  {
                     m_switchImageGroup.setSwitchMode(true);
                     m_switchImageGroup.setSwitchType(m_switchModel);
                  }
               }
               else
               {
                  System.out.println("***********************************************************************************");
                  System.out.println("**********************************************************************************");
                  System.out.println("**********************************************************************************");
                  System.out.println("****Unable to Get Switch Attributed.");
                  m_switchImageGroup.setSwitchMode(false);
                  System.out.println("***********************************************************************************");
                  System.out.println("**********************************************************************************");
                  System.out.println("**********************************************************************************");
               }
            break;

           default:
               // Other request codes only log a warning; the group and the fields are not changed.
               Trace.warn("Unhandled Com Response!");
         }
      }
      else
      {
         // Both warnings can print for the same reply when the error code is non-zero and the
         // output is also null.
         if (com.getErrorCode() != 0)
         {
             Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + '.');
         }

         if (com.getOutputObject() == null)
         {
             Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
         }
         // Every error path ends with the switch mode set to false.
         m_switchImageGroup.setSwitchMode(false);
      }
   } // response
}

/*
 * Runs a test sequence of remote switch calls. The constructor walks the interconnect element
 * chain of listArray[0]. For each element of type 1 it prints the element's details, builds a
 * Remote_SwitchCommonInput with fixed credentials, the WWN and the parsed IP, and calls
 * updateSwitchFW. That method lets the user pick a file, reads it, splits it into linked
 * SwitchFWData blocks of 0x10000 bytes and posts request 1002. response() handles replies by
 * request code. A 1003 reply can post 1004 and also posts 1008, and a good 1008 reply posts 1009;
 * each of these reuses the same input object. The other codes only print the status they get.
 */
package com.rennemex.qms.launch;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.P_Remote_SwitchAttributes;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.qms.hba.rpc.SwitchFWData;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFileChooser;

/**
 * Class for testing the specific switch calls.
 **/
public class SwitchOperationsTest implements ComResponse
{
   Host m_Host = null;
   /**
    * The array is stored here, but the constructor reads only listArray[0].
    */
   REMOTE_CT_INTERCONNECT_ELEMENT_LIST [] m_listArray = null;

   // Formats a packed 8-byte WWN as an upper-case, dash-separated hex String
   public static String getWWNString (char [] packedWWN)
   {
      // Only indexes 0 to 7 are read, so a shorter array throws ArrayIndexOutOfBoundsException.
      // Each char is masked to its low byte, padded to two hex digits and upper-cased. For
      // example, {0x10,0x00,0x00,0x60,0x69,0x0a,0x0b,0xff} gives "10-00-00-60-69-0A-0B-FF".
      String formattedString = null, index0 = null, index1 = null, index2 = null, index3 = null, index4 = null, index5 = null, index6 = null, index7 = null;

      index0 = Integer.toHexString(packedWWN [0] & 0xff);
      index1 = Integer.toHexString(packedWWN [1] & 0xff);
      index2 = Integer.toHexString(packedWWN [2] & 0xff);
      index3 = Integer.toHexString(packedWWN [3] & 0xff);
      index4 = Integer.toHexString(packedWWN [4] & 0xff);
      index5 = Integer.toHexString(packedWWN [5] & 0xff);
      index6 = Integer.toHexString(packedWWN [6] & 0xff);
      index7 = Integer.toHexString(packedWWN [7] & 0xff);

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
         System.out.println("  Parsed Switch IP address: " + switchIP + '.');
      }
      return switchIP;
   }

   /**
    * Class to test all the Switch Functions.
    */
   public SwitchOperationsTest (Host host, REMOTE_CT_INTERCONNECT_ELEMENT_LIST [] listArray)
   {
      // Everything runs from the constructor, so building this object opens file dialogs and posts
      // requests right away.
      m_Host = host;
      m_listArray = listArray;

      // listArray must be non-null and hold at least one entry. Elements is the head of a list
      // that is followed through next until null.
      REMOTE_CT_INTERCONNECT_ELEMENT ie = listArray [0].Elements;
      REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma = null;
      while(ie != null)
      {
         // Only elements with iType 1 are tested; every other element is skipped without a
         // request.
         if(ie.iType == 1)
         {
            System.out.println ("** Testing Switch Interconnect Element Name:  " + getWWNString(ie.Name) + "**.\n");
            System.out.println ("** Testing Switch Interconnect Element Type:  " + ie.iType + "**.\n");
            System.out.println ("** Testing Switch Interconnect Element Domain ID:  " + ie.iDomainID + "**.\n");
            System.out.println ("** Testing Switch Interconnect Element Number of Ports:  " + ie.NumberPorts + "**.\n");
            System.out.println ("** Testing Switch Interconnect Element Serial Number:  " + new String(ie.Serial).trim() + "**.\n");
            System.out.println ("** Testing Switch Interconnect Element BeaconControl (HBA/SWITCH only):  " + ie.iBeaconControlFlags + "**.\n");

            // This loop prints every management address but leaves ma null, so ma is read again
            // from the element before the IP is parsed. Only the first address in the chain
            // supplies the IP.
            ma = ie.ManagementAddressNames;
            while (ma != null)
            {
               System.out.println ("**** Testing Switch Interconnect Element Management Address Length:  " + ma.iLength + "**.\n");
               System.out.println ("**** Testing Switch Interconnect Element Management Address Name:  " + new String(ma.acName).trim() + "**.\n");
               ma = ma.next;
            }
            Remote_SwitchCommonInput rsi = new Remote_SwitchCommonInput ();
            //
            //  Default the userName and userPassowrd to admin and password.
            //
            System.arraycopy (new String("admin").toCharArray(), 0, rsi.userName, 0, new String("admin").toCharArray().length);
            System.arraycopy (new String("password").toCharArray(), 0, rsi.userPassword, 0, new String("password").toCharArray().length);
            // The element's Name array is shared by reference with the request input.
            rsi.worldWideName = ie.Name;
            ma = ie.ManagementAddressNames;
            char[] ipAddress = GetSwitchIPFromMA (ma).toCharArray();
            System.arraycopy (ipAddress, 0, rsi.ipAddress, 0, ipAddress.length);

            //  Run the firmware update test.
            updateSwitchFW (rsi);
         }
         // Moving on to the next element happens after updateSwitchFW returns, so one file dialog
         // opens for each element of type 1, one after another.
         ie = ie.next;
      }
   }


   //
   //  Lets the user pick a firmware file and posts it to the switch in 64 KB blocks.
   // 

   void updateSwitchFW (Remote_SwitchCommonInput rsi)
   {
      // No request is posted if the dialog is cancelled, the file can't be read or an exception is
      // thrown. Only the read-and-post path returns early.
      File file = null;
      boolean bContinue = true;

      if (bContinue)
      {
         // Create the file chooser.
         JFileChooser chooser = new JFileChooser (System.getProperty (HBAConstants.getString ("user_home")));
         // We would like to disallow multiple file selections.
         chooser.setMultiSelectionEnabled (false);

         // Now open the chooser.
         int result = chooser.showOpenDialog (MainFrame.instance ());
         // Any choice other than APPROVE_OPTION, such as cancel or an error, falls through and the
         // method ends silently.
         if (result == JFileChooser.APPROVE_OPTION)
         {
            try
            {
               // The selected file.
               file = chooser.getSelectedFile ();
               // The size of the file in bytes.
               int iSize = (int) file.length ();
               // The long length was cast to int, so the file size must fit in an int for this
               // buffer to match the file.
               byte [] fullBuffer = new byte [iSize];
               //  Test to see if we can read the file.
               if (file.canRead ())
               {
                  //  open the file.
                  FileInputStream stream = new FileInputStream (file);
                  //  size of the block to send.
                  int iReadSize = 0;
                  //  offset into the binary buffer.
                  int iOffset = 0;
                  //  size still to read.
                  int iSizeRemaining = iSize;
                  //  number of buffers to send.
                  int iBuffers = iSize / 0x10000;
                  // This rounds up to a count of whole blocks. For example, 150000 bytes gives
                  // 150000 / 65536 = 2 with a remainder of 18928, so there are 3 blocks of 65536,
                  // 65536 and 18928 bytes. An empty file gives 0 blocks, so both loops are skipped
                  // and request 1002 is still posted with size 0.
                  if ((iSize % 0x10000) != 0) iBuffers++;
                  //  Save the size
                  rsi.size = iSize;
                  // Each pass asks for at most one block and moves iOffset by the count that read
                  // returns, so fullBuffer fills from the front in order.
                  for (int i = 0; i < iBuffers; i ++)
                  {
                     if (iSizeRemaining > 0x10000)
                     {
                        //  Read the full size.
                        iReadSize = 0x10000;
                     }
                     else
                     {
                        //  Remaining bytes less than full size.
                        iReadSize = iSizeRemaining;
                     }
                     // read it from the file.
                     iReadSize = stream.read (fullBuffer, iOffset, iReadSize);
                     // update size left
                     iSizeRemaining -= iReadSize;
                     // move the offset. (should be new byte we want in the buffer).
                     iOffset += iReadSize;
                  }
                  //  close the file.
                  stream.close ();

                  // The second pass splits fullBuffer again, this time into the SwitchFWData chain
                  // that the request carries.
                  Com com = null;
                  boolean bChecked = true;

                  //  split the image into a chain of data blocks.
                  iSizeRemaining = iSize;
                  iOffset = 0;
                  //  update the firmware image data area.
                  SwitchFWData data = rsi.data;
                  SwitchFWData nextData = null;
                  //  For each block.
                  for (int i = 0; i < iBuffers; i ++)
                  {
                     //  set the size.
                     if (iSizeRemaining > 0x10000)
                     {
                        //  Read the full size.
                        data.iSize = 0x10000;
                     }
                     else
                     {
                        //  Remaining bytes less than full size.
                        data.iSize = iSizeRemaining;
                     }
                     //  And update the size still to read.
                     iSizeRemaining -= data.iSize;
                     // copy this block to the data buffer.
                     System.arraycopy (fullBuffer, iOffset, data.data, 0, data.iSize);
                     // update the offset.
                     iOffset += data.iSize;
                     // create the next buffer if one needed.
                     if ((i + 1) != iBuffers)
                     {
                        // A new node is linked only while more blocks remain, so the last node's
                        // next field is left as it was.
                        data.next = new SwitchFWData ();
                        data = data.next;
                     }
                  }
                  //  Now post the update command (request 1002).
                  com = new Com (this, 1002, 2, rsi, 3);
                  m_Host.getCOM().postRequest(com);
                  return;
               }
               else
               {
                  // Let them know we can't read the file.
                  Trace.warn (" Error: File " + file.getName() + " is unreadable.");
               }
            }
            catch (Exception ex)
            {
               // Let them know we can't read the file.
               Trace.warn ("Unable to open selected file '" + chooser.getSelectedFile () + "'.  Exception ex:  " + ex.toString() + '.');
            }
         }
      }
   }


   /**
    * Catches response.
    */
   public synchronized void response(Com com)
   {
      // The method is synchronized, so only one reply is processed at a time. Success needs both a
      // zero error code and a non-null output. In each case below, a null status value prints
      // nothing.
      Com HostCom = com;
      if (com.getErrorCode() == 0 && com.getOutputObject() != null)
      {
         switch (com.getRequest ())
         {
            //
            //  Update switch firmware.
            //

            case 1002:
               // The reply to the firmware post built in updateSwitchFW carries only a status.
               PStatus fwstatus = (PStatus) com.getOutputObject();
               if (fwstatus.value != null)
               {
                  if (ComUtil.isGoodStatus (fwstatus.value))
                  {
                     System.out.println("Set the FW.");
                  }
                  else
                  {
                     System.out.println("****Unable to Set the FW.");
                  }
               }
            break;
            
            case 1003:
               // getInputObject is the Remote_SwitchCommonInput that came with request 1003. It is
               // changed in place and passed on to requests 1004 and 1008.
               P_Remote_SwitchAttributes pattrib = (P_Remote_SwitchAttributes) com.getOutputObject();
               Remote_SwitchCommonInput sarsi = (Remote_SwitchCommonInput) com.getInputObject();
               if (pattrib.value != null)
               {
                  System.out.println("Switch Test Got the switch WWN:  " + getWWNString(pattrib.value.worldWideName) + '.');
                  System.out.println("Switch Test Got the switch DomainID:  " + pattrib.value.domainID + '.');
                  System.out.println("Switch Test Got the switch FW version:  " + pattrib.value.firmwareVersion + '.');
                  boolean bChanged = false;
                  //  Change the IP address of the switch.
                  if (sarsi.ipAddress [10] == '5') {  sarsi.ipAddress [10] = '6';  bChanged = true;}
                  else if (sarsi.ipAddress [10] == '6') {  sarsi.ipAddress [10] = '5';  bChanged = true;}
                  // bChanged is true only when the character at index 10 was '5' or '6' and has
                  // just been swapped. Any other value skips the 1004 request.
                  if (bChanged)
                  {
                     //  Set the WWN.
                     sarsi.worldWideName = pattrib.value.worldWideName;
                     //  Set the gateway and netmask to what they were.
                     sarsi.gateway = pattrib.value.gatewayAddress;
                     // The gateway and netmask come from the attributes that were read, so only
                     // the IP differs in request 1004.
                     sarsi.subnetmask = pattrib.value.networkMask;
                     //  Change the ip address.
                     com = new Com (this, 1004, 2, sarsi);
                     // The 1004 reply is handled below and prints the IP that now sits in sarsi.
                     m_Host.getCOM().postRequest(com);
                  }

                  // Test to change the domain id.
                  if (pattrib.value.domainID + 1 >= 100) {sarsi.domainid=1;} else  {sarsi.domainid=pattrib.value.domainID + 1;}
                  // The domain id goes up by one and wraps to 1 when it would reach 100. For
                  // example, 42 becomes 43 and 99 becomes 1. The same sarsi object is passed to
                  // both the 1004 and 1008 requests.
                  com = new Com (this, 1008, 2, sarsi);
                  m_Host.getCOM().postRequest(com);
               }
               else
               {
                  // Without attribute data, no IP change or domain id request is posted.
                  System.out.println("****Unable to Get Switch Attributed.");
               }
            break;
            case 1004:
               // Both messages print the IP taken from the request's own input object, not from
               // the reply.
               PStatus sipstatus = (PStatus) com.getOutputObject();
               Remote_SwitchCommonInput siprsi = (Remote_SwitchCommonInput) com.getInputObject();
               if (sipstatus.value != null)
               {
                  if (ComUtil.isGoodStatus (sipstatus.value))
                  {
                     System.out.println("Set new Switch IP:  " + new String(siprsi.ipAddress).trim() + '.');
                  }
                  else
                  {
                     System.out.println("****Unable to Set new Switch IP:  " + new String(siprsi.ipAddress).trim() + '.');
                  }
               }
            break;
            
            case 1005:
               // The printed user name comes from userInfo in the request's input, so that input
               // must carry a non-null userInfo.
               PStatus saustatus = (PStatus) com.getOutputObject();
               Remote_SwitchCommonInput saursi = (Remote_SwitchCommonInput) com.getInputObject();
               if (saustatus.value != null)
               {
                  if (ComUtil.isGoodStatus (saustatus.value))
                  {
                     System.out.println("*Added User:  " + new String(saursi.userInfo.userName).trim() + '.');
                  }
                  else
                  {
                     System.out.println("**** Unable to Add User:  " + new String(saursi.userInfo.userName).trim() + '.');
                  }
               }
            break;

            case 1006:
               // The password that is printed is userNewPassword from the request input, and
               // userInfo must be non-null here too.
               PStatus pwdstatus = (PStatus) com.getOutputObject();
               Remote_SwitchCommonInput rsi = (Remote_SwitchCommonInput) com.getInputObject();
               if (pwdstatus.value != null)
               {
                  if (ComUtil.isGoodStatus (pwdstatus.value))
                  {
                     System.out.println("Set the switch password to:  " + new String(rsi.userInfo.userNewPassword).trim() + '.');
                  }
                  else
                  {
                     System.out.println("**** Unable to Set the switch password to:  " + new String(rsi.userInfo.userNewPassword).trim() + '.');
                  }
               }
            break;

            case 1007:
               // This reply only reports a status; it does not read the input object.
               PStatus smystatus = (PStatus) com.getOutputObject();
               if (smystatus.value != null)
               {
                  if (ComUtil.isGoodStatus (smystatus.value))
                  {
                     System.out.println("Set the switch symbolic name.");
                  }
                  else
                  {
                     System.out.println("****Unable to Set the switch symbolic name.");
                  }
               }
            break;
            
            case 1008:
               // Only a good status goes on to post request 1009 with the same input object and
               // its domain id; a bad status ends the chain here.
               PStatus vidstatus = (PStatus) com.getOutputObject();
               Remote_SwitchCommonInput vidrsi = (Remote_SwitchCommonInput) com.getInputObject();
               if (vidstatus.value != null)
               {
                  if (ComUtil.isGoodStatus (vidstatus.value))
                  {
                     System.out.println("Verify the domain id to:  " + vidrsi.domainid + '.');
                     com = new Com (this, 1009, 2, vidrsi);
                     m_Host.getCOM().postRequest(com);
                  }
                  else
                  {
                     System.out.println("**** Unable to Verify the domain id to:  " + vidrsi.domainid + '.');
                  }
               }
            break;
            
            case 1009:
               // This is the last step of the domain id chain, and it prints the domainid carried
               // in the input object.
               PStatus didstatus = (PStatus) com.getOutputObject();
               Remote_SwitchCommonInput didrsi = (Remote_SwitchCommonInput) com.getInputObject();
               if (didstatus.value != null)
               {
                  if (ComUtil.isGoodStatus (didstatus.value))
                  {
                     System.out.println("Set the domain id to:  " + didrsi.domainid + '.');
                  }
                  else
                  {
                     System.out.println("**** Unable to Set the domain id to:  " + didrsi.domainid + '.');
                  }
               }
            break;
            default:
               // Replies with any other request code are only logged.
               Trace.warn("Unhandled Com Response!");
         }
      }
      else
      {
         // The failure branch only logs; it changes no state and posts no further request. Both
         // warnings can print for the same reply.
         if (com.getErrorCode() != 0)
         {
            Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + '.');
         }

         if (com.getOutputObject() == null)
         {
            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
         }
      }
   } // response
}

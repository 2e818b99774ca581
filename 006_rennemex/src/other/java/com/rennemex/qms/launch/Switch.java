package com.rennemex.qms.launch;

import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;

   /**
    * Switch data for the topology view. Each constructor fills only its own fields. The rest keep
    * their defaults: empty strings, 0, a null management address and beacon flag 100.
    */
   public class Switch
      {
      int    m_SwitchPortNum, m_SwitchPortIndex, m_SwitchDomainID;
      String m_SwitchName = "", m_SwitchWWPN= "";
      /**
       * 100 marks a beacon control value that has not been set.
       */
      int    m_iBeaconControlFlag = 100;	// Invalid value
      String     m_SwitchModel          = "";
      String     m_SwitchSymbolicName   = "";
      String     m_SwitchSerialNumber   = "";

      REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS m_MA = null;

      boolean    m_bSwitchConnected   = false;   // Is switch currently connected?

      public Switch(int switchPortNum, String switchName, int iBeaconControl, 
                    REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma, 
                    int iDomainID) 
         {
         m_SwitchPortNum         = switchPortNum;				// Topology LX Port Index (not switch domain)
         m_SwitchName            = switchName;
         m_iBeaconControlFlag    = iBeaconControl;
         m_MA                    = ma;
         m_SwitchDomainID        = iDomainID;
         }

      public Switch(int switchPortNum, String switchName, int iBeaconControl, 
                    String     switchModel, 
                    String     switchSymbolicName, 
                    String     switchSerialNumber, 
                    REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma, 
                    int iDomainID) 
         {
         m_SwitchPortNum         = switchPortNum;				// Topology LX Port Index (not switch domain)
         m_SwitchName            = switchName;
         m_iBeaconControlFlag    = iBeaconControl;
         m_SwitchModel           = switchModel;
         m_SwitchSymbolicName    = switchSymbolicName;
         m_SwitchSerialNumber    = switchSerialNumber;
         m_MA                    = ma;
         m_SwitchDomainID        = iDomainID;
         }

      /**
       * Used for a switch port: m_SwitchPortNum stays 0 and m_MA stays null, so
       * getSwitchManagementIP returns "".
       */
      public Switch(String switchName, String switchWWPN, int portIndex)
         {
         m_SwitchName = switchName;
         m_SwitchWWPN = switchWWPN;
         m_SwitchPortIndex = portIndex;
         }
         
      public int getSwitchDomainID()
      {
          return m_SwitchDomainID;
      }

      /*
       * Translate Switch Status Codes into strings
       */
      public String getSwitchStatusString( int iStatus)
      {
          // Codes 0 to 4 and 255 have names. Any other code reads "Unknown", the same as 0.
          switch( iStatus )
          {
          case 0:
              return( "Unknown" );
          case 1:
              return( "Good" );
          case 2:
              return( "Error" );
          case 3:
              return( "Not Installed" );
          case 4:
              return( "Compromised" );
          case 255:
              return( "Other" );
          default:
              return( "Unknown" );
          }
      }

      /*
       * Translate Switch State Codes into strings
       */
      public String getSwitchStateString( int iState )
      {
          // Same layout as the status codes: unlisted states read "Unknown".
          switch( iState )
          {
          case 0:
              return( "Unknown" );
          case 1:
              return( "Online" );
          case 2:
              return( "Offline" );
          case 3:
              return( "Diagnostics" );
          case 4:
              return( "Downed" );
          case 255:
              return( "Other" );
          default:
              return( "Unknown" );
          }
      }

      public String getSwitchManagementIP()
      {
          // trim() strips the padding that GetSwitchIPFromMA copies from the end of the fixed-size
          // name.
          return( GetSwitchIPFromMA(m_MA).trim() );
      }

      public void setSwitchManagementIP(REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS newMA)
      {
          m_MA = newMA;
      }
      
      private String GetSwitchIPFromMA( REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma )
      {
          // ---------------------------------------------------------------------
          // Switch management IP address is "embedded" in the management address
          // Must parse the management address to extract the switch IP address
          // ---------------------------------------------------------------------
          String  switchIP = new String(""); // Assume there is no management IP address for the switch
          
          // A null address gives "" and no parsing happens.
          if (ma != null)
          {   // Switch Management IP address is "embedded" in the management address: parse it!
              int i = 0, j = 0;
              // Without a '/' in acName, the scan stops at the end of the array and nothing is copied.
              while (i < ma.acName.length && ma.acName[i] != '/')
              {   // Find the first '/' char in the management address string: 'ma.acName'
                  i++;
              }
              i = i + 2; // skip the "//" that precedes the address
              while (i < ma.acName.length)
              {   // Keep going till we reach the end of the management address string: 'ma.acName'
                  if (ma.acName[i] != '/')
                      switchIP = switchIP + ma.acName[i]; // Copy every char except '/'
                  i++;
                  j++;
              }
              System.out.println("  Parsed Switch IP address: " + switchIP.trim()+ ".");
              return( switchIP );
          } else
          {   // No management IP address "embedded" in management address
              return( switchIP );
          }
      }

      public String getSwitchName()
      {
          return( m_SwitchName );
      }

      public String getSwitchWWPN()
      {
          return( m_SwitchWWPN );
      }

      public int getSwitchPort()
      {
          return( m_SwitchPortNum );
      }    
      
      public int getSwitchPortIndex()
      {
          return( m_SwitchPortIndex );
      }    

      
      public int getBeaconControlFlags()
      {
          return( m_iBeaconControlFlag );
      }

      /*
       * Function returns a string containing the Switch Model
       */ 
      public String getSwitchModel()
      {
          return( m_SwitchModel );
      }

      /*
       * Function returns a string containing the Switch Symbolic Name
       */ 
      public String getSwitchSymbolicName()
      {
          return( m_SwitchSymbolicName );
      }

      /*
       * Function returns a string containing the Switch Serial Number
       */ 
      public String getSwitchSerialNumber()
      {
          return( m_SwitchSerialNumber );
      }

      public void setBeaconControlFlags(int iNewBeaconControl)
      {
          m_iBeaconControlFlag = iNewBeaconControl;
      }

      /**
       * Sets only the connected flag read by isSwitchConnected.
       */
      public void setSwitchMode(boolean bNewSwitchConnected)
      {
          m_bSwitchConnected = bNewSwitchConnected;
      }

      public boolean isSwitchConnected()
      {
          return( m_bSwitchConnected );
      }

      public void setSwitchModel(String switchModel)
      {
          m_SwitchModel = switchModel;
      }
      
      public void setSwitchSymbolicName(String switchSymbolicName)
      {
          m_SwitchSymbolicName = switchSymbolicName;
      }

      public void setSwitchSerialNumber(String switchSerialNumber)
      {
          m_SwitchSerialNumber = switchSerialNumber;
      }

   } // End: Switch

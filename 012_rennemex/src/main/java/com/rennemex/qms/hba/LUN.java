package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.io.Serializable;

/**
 * Represents a LUN on a Device.
 */
public class LUN implements Serializable
{
  static final long serialVersionUID = 1148094938962700300L;

  public static final int INVALID_DISK_NUMBER = -1;
  public static final int OLD_WWULN_LENGTH = 8;

  int     m_iLun = 0;
  int     m_iCurrentPath = 0;
  int     m_iType= 0;
  String  m_VendorIdString = null;
  String  m_ProductIdString = null; 
  String  m_ProductRevisionString = null;
  Device  m_Device = null;
  char    m_cMultipathControl = 0;
  char    m_cNewMultipathControl = 0x00FF;  //Value 255
  private java.util.Set m_PersistentNames = new java.util.LinkedHashSet();
  private String m_WWUniqueLUNName = HBAConstants.getString("n_a");
  private int     m_Size = 0;
  private int     m_DiskNumber = 0;
  private int     m_RaidLevel = 0;
  String  m_OSDeviceNameString = null; 
 /**
  * LUN constructor.  
  * 
  * @param   iLun is the LUN.
  * @param   iType is the device type.
  * @param   VendorIdString is the vendor name string.
  * @param   ProductIdString is the product ID string.
  * @param   ProductRevisionString is the products revision string.
  */
  public LUN(int iLun, int iType,
              String VendorIdString,
              String ProductIdString,
              String ProductRevisionString,
              char cMultipathControl,
              char cNewMultipathControl,
              int iCurrentPath,
              char[] wwuln,
              int size,
              int diskNumber,
              int raidLevel,
              int iWWULNLength,
              char[] osdevicename)
  {
    Trace.traceAt(Trace.LEVEL_MEM,"In LUN");
    m_iLun = iLun;
    m_iType = iType;
    m_VendorIdString = VendorIdString.trim();
    m_ProductIdString = ProductIdString.trim();
    m_ProductRevisionString = ProductRevisionString.trim();
    m_cMultipathControl = (char) (cMultipathControl & 0x00FF);
    m_cNewMultipathControl = 0x00FF;
    m_iCurrentPath = iCurrentPath;
    m_OSDeviceNameString=new String(osdevicename).trim();
    m_Size = size;
    m_DiskNumber = diskNumber;
    m_RaidLevel = raidLevel;

    boolean validWWULN = true;
    int count = 0;
    if (iWWULNLength == 0)
    {
      iWWULNLength=OLD_WWULN_LENGTH;
    }
    for (int i=0; i<iWWULNLength; i++)
    {
      if (wwuln[i] == 0)
      {
        count++;
      }
    }

    Trace.traceAt(Trace.LEVEL_LOW,"The WWULN length is:  "+iWWULNLength+".");

    if (count < iWWULNLength)
    {
      StringBuffer b = new StringBuffer();
      for (int i=0; i<iWWULNLength; i++)
      {
        String chunk = Integer.toHexString(wwuln[i] & 0x00FF);
        if (chunk.length() < 2)
        {
          b.append( HBAConstants.getString("Zero") );
        }
        b.append( chunk );
        if (i < iWWULNLength-1)
        {
          b.append( HBAConstants.getString("Dash") );
        }
      }

      m_WWUniqueLUNName = b.toString().toUpperCase();
    }
    Trace.traceAt(Trace.LEVEL_CONFIG,"LUN Level " +
                "Initial " + 
                "\nMultiPath for LUN:  " + m_iLun + ", " +
                "\nMultiPath:  0x" + 
                Integer.toHexString(m_cMultipathControl & 0x00FF) + ".");
     Trace.traceAt(Trace.LEVEL_CONFIG,"LUN Level " +
                "Initial " + 
                "\nnew MultiPath for LUN:  " + m_iLun + ", " +
                "\nNew MultiPath:  0x" + 
                Integer.toHexString(m_cNewMultipathControl & 0x00FF) + ".");
    if (isManaged())
    {
      this.setEnabled(true);
    }
    Trace.traceAt(Trace.LEVEL_MEM,"Out LUN Created");
  }

  public boolean basicEquals( LUN l )
  {
    if ( getLun() == l.getLun() && 
         getWorldWideUniqueLUNName().equalsIgnoreCase( l.getWorldWideUniqueLUNName() ) )
    {
      return true;
    }
    return false;
  }
  
  /**
   * Determines whether a LUN has a pending new multipath byte, not to be confused
   * with if it has been applied.  
   * 
   */
  public boolean isLUNMaskChanged()
  {
    boolean bChanged = false;
    if(this.getRawNewMultiPath() != 0x00FF)
    {
      bChanged = true;
    }
    return bChanged;
  }
  
  
  
  
  
  /**
   * equals.
   * 
  * @param   obj is the Object class.
 */

  public boolean equals( Object obj )
  {
    if ( !( obj instanceof LUN ) )
    {
      return false;
    }
    LUN l = (LUN) obj;
    if ( getLun() == l.getLun() &&
         getWorldWideUniqueLUNName().equalsIgnoreCase( l.getWorldWideUniqueLUNName() ) &&
         getProductId().equalsIgnoreCase( l.getProductId() ) &&
         getVendorId().equalsIgnoreCase( l.getVendorId() ) &&
         getProductRevision().equalsIgnoreCase( l.getProductRevision() ) &&
         getSize() == l.getSize() )
    {
      return true;
    }
    return false;
  }

  /**
   * hashCode, consistent with equals.
   */
  public int hashCode()
  {
    return getLun() * 31 + getSize();
  }
  
  /**
   * finalize.
   * 
   */
  protected void finalize() throws Throwable
  {
    Trace.traceAt(Trace.LEVEL_MEM,"in LUN.finalize()");
    m_VendorIdString = null;
    m_ProductIdString = null; 
    m_ProductRevisionString = null;
    m_Device = null;
    m_WWUniqueLUNName = null;
    super.finalize();
    Trace.traceAt(Trace.LEVEL_MEM,"out LUN.finalize()");
  }
  /**
   *  Checks whether the current lun has a current path set.
   *  Returning boolean value
   *  
   *   @return boolean.
   */

  public boolean hasCurrentPath()
  {
    if ( m_iCurrentPath == 0 )
    {
      return false;
    }
    return true;
  }
  
   /**
   * Sets the current path for the lun
   * @param iCurrentPath is the integer for the lun path.
   * 
   */

  public void setCurrentPath( int iCurrentPath )
  {
    m_iCurrentPath = iCurrentPath;
  }
  
   /**
   * Getter for "m_cMultipathControl"
   * @return char
   * 
   */
  public char getRawMultiPath()
  {
    return m_cMultipathControl;
  }
  
  /**
   * Returns m_cNewMultipathControl.
   * 
   * @return   m_cNewMultipathControl.
   */
  public char getRawNewMultiPath()
  {
    return m_cNewMultipathControl;
  }
  
  /**
   * Returns the latest LUN mask -- if there is a pending new one, return that!
   * Otherwise return current LUN mask.
   * 
   * @return m_cNewMultipathControl (or m_cMultipathControl)
   */
  public char getLatestMultiPath()
  {
    if(isMultiPathChanged())
    {
        return this.m_cNewMultipathControl;
    }
    else
    {
        return this.m_cMultipathControl;
    }
  }
  
  /**
   * Returns m_WWUniqueLUNName.
   * 
   * @return   m_WWUniqueLUNName.
   */
  public String getWorldWideUniqueLUNName()
  {
    return m_WWUniqueLUNName;
  }
  
  /**
   * Returns m_OSDeviceNameString.
   * 
   * @return   m_OSDeviceNameString.
   */
  public String getOSDeviceName()
  {
    return m_OSDeviceNameString;
  }

  /**
   * Check for WWULN match against this LUN.
   * 
   * @return   true if this lun's WWULN matches the input LUN's WWULN, else false.
   */
  public boolean hasMatchingWWULN( LUN lun )
  {
    String otherLunWWULN=lun.getWorldWideUniqueLUNName();
    String thisLunWWULN=getWorldWideUniqueLUNName();
    return (thisLunWWULN.equals(otherLunWWULN));
  }
  /**
  * Checks to see if we have a new multiple path control byte for
  * the lun, if not returning a boolean value.
  * 
  * @return boolean.
  */

  
  
  public boolean hasNewMultiPath()
  {
    if ( m_cNewMultipathControl == 0x00FF )
    {
      return false;
    }
    return true;
  }
/**
  * Checks the enable bit of the latest multipath byte,
  * returning a boolean value.
  * 
  * @return boolean. 
  */
  
  public boolean isEnabled()
  {
    if ( isMultiPathChanged() )
    {  
      return ( ( m_cNewMultipathControl & 0x80 ) > 0 );
    }
    return ( ( m_cMultipathControl & 0x80 ) > 0 );
  }

  /**
  * Checks to see if we have a valid multiple path byte 
  * if not, returning a boolean value.
  * @return boolean.
  */

  public boolean isInvalid()
  {
    char tempMask = 0x00E0;
    if (isManaged())
    {
      return false;
    }

    if ( (m_cMultipathControl & ~tempMask) > 0  )
    {
      return true;
    }
    return false;
  }

  /**
  * Checks to see if we have a managed lun device type, 
  * if so, returning a boolean value.
  * @return boolean.
  */
  
  public boolean isManaged()
  {
    boolean ret = false;
    if ( getDeviceType() == 0x0C )
    {
      ret = true;
    }
    
    return ret;
  }
  /**
   *   Allows the override of invalid lun configurations. 
   * @param   enable.
   */

  public void enableOverride( boolean enable )
  {
    if ( enable )
    {
      m_cMultipathControl |= 0x20;
    }
    else 
    {
      m_cMultipathControl &= ~0x20;
    }
  }  

   /**
   * Checks to see if a lun has been set to "preferred" mode, returning a
   * boolean value.
   * 
   * @return boolean.
   */

  public boolean isPreferred()
  {
    if ( isMultiPathChanged() )
    {
      return ( ( m_cNewMultipathControl & 0x40 ) > 0 );
    }    
    return ( ( m_cMultipathControl & 0x40 ) > 0 );
  }  
  
  
  
   /**
   * Checks whether the owning device is unconfigured.
   * 
   * @return boolean.
   */

  public boolean isUnConfigured()
  {
    return m_Device.isUnconfigured();
  } 

  /**
   * Method that enables or disables a lun. 
   * If the multi-path has already been edited then the new multi-path byte 
   * is operated on else the old multi-path byte is used.
   * 
   * @param   bEnabled is boolean.
   */

  public void setEnabled( boolean bEnabled )
  {
    if ( ! isMultiPathChanged() )
    {
      m_cNewMultipathControl = m_cMultipathControl;  
    }
    if ( bEnabled )
    {
      m_cNewMultipathControl |= 0x80;  
    }
    else
    {
      m_cNewMultipathControl &= ~0x80;
    }
  }
  
  public void cancelLunConfiguration() {
    setRawNewMultiPathControl( (char) 0x00FF );
  }
  
  /**
   * Setting method for multi-path.
   * 
   * @param   multiPathControl is the character.
   */

  public void setRawMultiPathControl( char multiPathControl )
  {
    m_cMultipathControl = (char) ( multiPathControl & 0x00FF );
    Trace.traceAt(Trace.LEVEL_CONFIG,"LUN Level " +
                "\nSet Raw Multipath for " +
                "Device " + 
                "\nWWUNN:  " + m_Device.getNodeName() + ", " + 
                "\nWWUPN:  " + m_Device.getPortName() + ", " + 
                "\nLUN:  " + m_iLun + ", " +
                "\nMultiPath:  0x" + 
                Integer.toHexString(m_cMultipathControl & 0x00FF) + ".");
  }
  
  /**
   * Setting method for new multi-path.
   * 
   * @param   newMultiPathControl is the character.
   */

  public void setRawNewMultiPathControl( char newMultiPathControl )
  {
    m_cNewMultipathControl = (char) ( newMultiPathControl & 0x00FF );  
    Trace.traceAt(Trace.LEVEL_CONFIG,"LUN Level " +
                "\nSet Raw New Multipath for " +
                "Device " + 
                "\nWWUNN:  " + m_Device.getNodeName() + ", " + 
                "\nWWUPN:  " + m_Device.getPortName() + ", " + 
                "\nLUN:  " + m_iLun + ", " +
                "\nNew MultiPath:  0x" + 
                Integer.toHexString(m_cNewMultipathControl & 0x00FF) + ".");
  }
  
  /**
   * Method that sets a MutliPathControl bit on the existing multipath.
   * If the MultiPath has not already been changed the new MultiPath
   * byte is set to the current  MultiPath byte, thus creating a pending
   * new multiPath.
   * 
   * @param   control is the specific bit to change.
   * @param   enable turns the bit on or off based on it's value.
   */

  public void setMultiPathControl( char control, boolean enable )
  {
    if ( isManaged() )
    {
      return;
    }
    char validControl = 0x00E0;
    if ( ( control & validControl ) == 0 )
    {
      Trace.traceAt(Trace.LEVEL_WARN,"setMutltiPathControl with invalid multipath control of " + control);
      return;
    }
    
    if ( ! isMultiPathChanged() )
    {
       m_cNewMultipathControl = (char)0x00FF;
    }   
    if ( enable )
    {
      m_cMultipathControl |= control;  
    }
    else
    {
      m_cMultipathControl &= ~control;
    }
    Trace.traceAt(Trace.LEVEL_CONFIG,"LUN Level " +
                "\nSet MultiPath for " +
                "Device " + 
                "\nWWUNN:  " + m_Device.getNodeName() + ", " + 
                "\nWWUPN:  " + m_Device.getPortName() + ", " + 
                "\nLUN:  " + m_iLun + ", " +
                "\nMultiPath:  0x" + 
                Integer.toHexString(m_cMultipathControl & 0x00FF) + ".");
  }
  
  /**
   * Method that sets a New MutliPathControl preferred bit
   * If the MultiPath has not already been changed the new MultiPath
   * byte is set to the current  MultiPath byte, thus creating a pending
   * new multiPath.  If the multi-path has already been changed the new
   * multi-path byte is operated on and not the old multi-path
   * 
   * @param   control is the specific bit to change.
   * @param   enable turns the bit on or off based on it's value.
   */

  public void setNewMultiPathControl( char control, boolean enable )
  {
    if ( isManaged() )
    {
      return;
    }
    char validControl = 0x00E0;
    if ( ( control & validControl ) == 0 )
    {
      Trace.traceAt(Trace.LEVEL_WARN,"setNewMutltiPathControl with invalid multipath control of " + control);
      return;
    }
    if ( ! isMultiPathChanged() )
    {
       m_cNewMultipathControl = m_cMultipathControl;
    }   
    if ( enable )
    {  
      m_cNewMultipathControl |= control;  
    }
    else
    {
      m_cNewMultipathControl &= ~control;  
    }

    Trace.traceAt(Trace.LEVEL_CONFIG,"LUN Level " +
                "\nSet new MultiPath for " +
                "Device " + 
                "\nWWUNN:  " + m_Device.getNodeName() + ", " + 
                "\nWWUPN:  " + m_Device.getPortName() + ", " + 
                "\nLUN:  " + m_iLun + ", " +
                "\nNew MultiPath:  0x" + 
                Integer.toHexString(m_cNewMultipathControl & 0x00FF) + ".");
  }
  /**
   * Method for determining if there is a pending mask
   * Check to see if a pending uncommitted new multipath control byte is different
   * than the current multipath control byte, if they're different a new 
   * changed multipath exists.
   * 
   * @return boolean.
   * 
   */
  public boolean isMultiPathChanged()
  {
    if ( m_cNewMultipathControl == 0x00FF )
    {
      return false;
    }
    if ( m_cMultipathControl == m_cNewMultipathControl )
    {
      return false;
    }
    return true;
  }
  
  /**
   * Method that applies the new MultiPathControl byte to the multiPath Byte.
   * Changes the current multipath byte to whatever the value stored in the 
   * new multipath control byte is.
   * 
   *
   */
  
  public void applyNewMultiPathControl()
  {
    if( isMultiPathChanged() )
    {
      m_cMultipathControl = m_cNewMultipathControl;
      m_cNewMultipathControl = 0x00FF;
    }
  }
  
  /**
   * Getter method for LUN.
   * 
   * @return   m_iLun is the int.
   */

  public int getLun()
  {
    return m_iLun;
  }
  
/**
   * Method to reduce the Qualifier from the Dev Type if there is one.
   * 
   * @return   iType is the type qualifier.
   */
  public int getPerQualType()
  {
    return (( m_iType & 0x00E0 ) >> 5);
  }
  /**
   * Getter method for device type, the return value
   * is the 5 bit SCSI Peripheral Device Type.
   * 
   * @return   iType is the device type.
   */
  public int getDeviceType()
  {
    return m_iType & 0x001F;
  }
/**
   * Method to return a string literal description of the 5 bit Peripheral Device Type
   * field in the Device's SCSI Inquiry SPC response (first byte!).
 */
  public String getDeviceTypeString()
  {
    int iType = m_iType & 0x001F;  //Leave ONLY last 5 bits due to Peripheral Qualifier!
    String deviceTypeString = null;
    switch( iType )
    {
      case ( 0x00 ) :
        deviceTypeString = "SBC-2 Direct access block device (e.g., magnetic disk)";
      break;
      case ( 0x01 ) : 
        deviceTypeString = "SSC-2 Sequential-access device (e.g., magnetic tape)";
      break;
      case ( 0x02 ) : 
        deviceTypeString = "SSC Printer device";
      break;
      case ( 0x03 ) : 
        deviceTypeString = "PC-2 Processor device";
      break;
      case ( 0x04 ) : 
        deviceTypeString = "SBC Write-once device (e.g., some optical disks)";
      break;
      case ( 0x05 ) : 
        deviceTypeString = "MMC-4 CD/DVD device";
      break;
      case ( 0x06 ) : 
        deviceTypeString = "Scanner device (obsolete)";
      break;
      case ( 0x07 ) : 
        deviceTypeString = "SBC Optical memory device (e.g., some optical disks)";
      break;
      case ( 0x08 ) : 
        deviceTypeString = "SMC-2 Medium changer device (e.g., jukeboxes)";
      break;
      case ( 0x09 ) : 
        deviceTypeString = "Communications device (obsolete)";
      break;
      case ( 0x0A ) : 
        deviceTypeString = "Obsolete";
      break;
      case ( 0x0B ) : 
        deviceTypeString = "Obsolete";
      break;
      case ( 0x0C ) : 
        deviceTypeString = "SCC-2 Storage array controller device (e.g., RAID)";
      break;
      case ( 0x0D ) : 
        deviceTypeString = "SES Enclosure services device";
      break;
      case ( 0x0E ) : 
        deviceTypeString = "RBC Simplified direct-access device (e.g., magnetic disk)";
      break;
      case ( 0x0F ) : 
        deviceTypeString = "OCRW Optical card reader/writer device";
      break;
      case ( 0x10 ) : 
        deviceTypeString = "BCC Bridge Controller Commands";
      break;
      case ( 0x11 ) : 
        deviceTypeString = "OSD Object-based Storage Device";
      break;
      default : 
        deviceTypeString = "Unknown";
      break;
    }

    return deviceTypeString;
  }
 /**
   * Getter method for the product ID string.
   * 
   * @return String
   */
  public String getProductId()
  {
    return m_ProductIdString;
  }
 /**
   * Getter method for the vendor ID string.
   * 
   * @return String
   */
  public String getVendorId()
  {
    return m_VendorIdString;
  }
/**
   * Getter method for the product revision string.
   * 
   * @return String
   */
  public String getProductRevision()
  {
    return m_ProductRevisionString;
  }
/**
   * Getter method for the Device associated with the LUN.
   * 
   * @return Device
   */
  public Device getDevice()
  {
    return m_Device;
  }
  /**
   * Setter method for the Device.
   * 
   * @param   device is the Device.
   */
  public void setDevice( Device device )
  {
    m_Device = device;  
  }
  
  public void setPathToDefault()
  {
    m_cMultipathControl = 0x00;
  }

  public int getSize()
  {
    return m_Size;
  }

  public int getDiskNumber()
  {
    return m_DiskNumber;
  }

  public int getRaidLevel()
  {
    return m_RaidLevel;
  }


  /** The persistent names the agent keeps for this LUN (request 71 reads them). */
  public java.util.Set getPersistentNames()
  {
    return m_PersistentNames;
  }

  public void setPersistentNames(java.util.Collection names)
  {
    m_PersistentNames = new java.util.LinkedHashSet();
    for (java.util.Iterator i = names.iterator(); i.hasNext(); )
      addPersistentName((String) i.next());
  }

  public void addPersistentName(String name)
  {
    m_PersistentNames.add(name.trim());
  }

  public void deletePersistentName(String name)
  {
    m_PersistentNames.remove(name.trim());
  }
}

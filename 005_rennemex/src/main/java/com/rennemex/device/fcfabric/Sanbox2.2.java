package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.archiver.Sanbox2Archiver;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.switchAttributes.ChassisInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.IpInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.LoopbackTestAttr;
import com.rennemex.device.fcfabric.switchAttributes.SecurityActiveAttr;
import com.rennemex.device.fcfabric.switchAttributes.SecurityConfiguredAttr;
import com.rennemex.device.fcfabric.switchAttributes.SerialNumberAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningActiveAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningConfiguredAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilDestination;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMsgNotifySml;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import java.util.Date;
import java.util.Vector;

/**

This class represents the functionality supported by the SANbox2 Fibre Channel
Switches.

*/

public class Sanbox2
  implements Chassis, IPHost, Pollable, UtilDestination, UtilEventListener,
        ComAgentEventListener
{

  /**

  Indicates the management agent from the management workstation to this
  chassis.

  @see     ComAgentEventListener
  @see     UtilAgent
  @see     #dispose

  */
  UtilAgent utilAgent;


  /**

  Indicates a <I>notify tag</I> that uniquely identifies this chassis to be
  used in special <B>SML</B> request/notification messages.

  @see     UtilMsgSml
  @see     UtilMsgNotifySml

  */
  private String notifyTag;


  /**

  The list of all registration keys used to register for performance notifications.

  */
  Vector perfMonRegistrationList = new Vector();

  boolean performanceMonitoringActive = false;  
  
  /**
  *
  * Archiver used for information needed to archive object
  */
  Sanbox2Archiver archiver = new Sanbox2Archiver();

    //! Indicates the session magic number for this chassis.
  private int sessionNumber;

  /**

  Indicates the 2 level domain ID support for this chassis.
  -1 means no value has been set

    @see   UtilMsgVersionReq

  */
  protected int domainID239Support = -1;

  /**

  Indicates the alerts of this chassis.

  */
  protected AlertList alertList = new AlertList();


  /**

  Indicates the unique identifier for this chassis.

  @see     WorldWideName

  */
  protected WorldWideName WWName = null;


  /**

  Indicates the user assigned name for this chassis.

  */
  protected String chassisName = null;


  /**

  Indicates the type of this chassis.

  @see     #getChassisType

  */
  protected int chassisType = -1;


  /**

   Handles the events of this chassis.

   */
  public ChassisEventHandler eventHandler;
  
  /**

  Indicates if only ping notifications should be registered by this chassis.

  @see     #registerForSwitchPingOnly
  */
  private boolean switchPingOnly;

/**

Indicates if this chassis is currently registered for notifications.

@see     #registerForNotifications
@see     #registerForSwitchPingOnly

*/
  private boolean registeredForNotifications = false;

  /**

   *Indicates the different call-home profiles.
   */
   
  private Vector callHomeProfiles = new Vector();
  
  /**

   *Indicates the Maximum call home profiles by the switch
   ***/   
   
  private int maxCallHomeProfiles = -1;
        
  /**

   *Indicates the Maximum EamilIds per profile supported by the switch
   ***/   
   
  private int maxEmailsPerProfile = -1;
    
  /**

   *Indicates if the call-home profiles are initialized
   ***/   
   
  private boolean callHomeProfileInit = false;

/**

Indicates the version number of the Call-home feature supported by this switch.

@see     UtilMsgVersionReq

*/
   protected int callHomeVersion = 0;

  /**

  Creates a new <CODE>Sanbox2</CODE> with the specified world wide name,
  type, management agent, and session number.

  @param   WWName

  Indicates the world wide name of this Fibre Chassis.

  @param   chassisType

  Indicates the type of this chassis.

  @param   utilAgent

  Indicates the management agent from the management workstation to this
  chassis.

  @param   sessionNumber

  Indicates the session number for the association between the management agent
  and chassis.

  */
  public Sanbox2 (WorldWideName WWName, int chassisType, UtilAgent utilAgent, int sessionNumber)
  {
    this.WWName = WWName;
    this.chassisType = chassisType;
    // This is the default name. The five-argument constructor replaces it only when a non-null
    // name is given.
    chassisName = DeviceUtilities.getResource ("Sanbox2.unknownLC");
    // A new chassis starts with one alert entry marked unknown, stamped with the construction
    // time.
    alertList.addEntry (new AlertEntry (4, new Date (), "unknown"));

    this.sessionNumber = sessionNumber;
    // WWName must not be null here. Its string form becomes the notify tag that every registration
    // command carries.
    notifyTag  = WWName.toString();

    createPortList();
    
    //Create the event handler
    eventHandler = new ChassisEventHandler(this);
    
    this.utilAgent   = utilAgent;

    createAttrs();    

    // Listener registration is the last step of this constructor, so the fields above are set
    // before the agent holds this object. The delegating constructors still run their own steps
    // after it returns.
    utilAgent.addComAgentListener (this);
  }

  /**

  Creates a new <CODE>Sanbox2</CODE> with the specified version request
  object, management agent, and session number.

  @param   versReq

  Indicates the version request holding the world wide name and type of this
  Fibre Chassis.

  @param   utilAgent

  Indicates the management agent from the management workstation to this
  chassis.

  @param   sessionNumber

  Indicates the session number for the association between the management agent
  and chassis.

  */
  public Sanbox2 (UtilMsgVersionReq versReq, UtilAgent utilAgent, int sessionNumber)
  {
    // versReq must not be null. The name and type are read from it first, and the request itself
    // is saved only after the main constructor has run.
    this (new WorldWideName (versReq.getWWName()), versReq.getChassisType(), utilAgent, sessionNumber);

    //save the version request
    saveVersionRequest(versReq);  
  }

  /**

  Creates a new <CODE>Sanbox2</CODE> with the specified chassis name, world wide name,
  type, management agent, and session number.

  @param   chassisName

  Indicates the chassis name of this Fibre Chassis.

  @param   WWName

  Indicates the World Wide Name of this Fibre Chassis.

  @param   type

  Indicates the type of this chassis.

  @param   utilAgent

  Indicates the management agent from the management workstation to this
  chassis.

  @param   sessionNumber

  Indicates the session number for the association between the management agent
  and chassis.

  */
  public Sanbox2 (String chassisName, WorldWideName WWName, int type, UtilAgent utilAgent, int sessionNumber)
  {
    this (WWName, type, utilAgent, sessionNumber);
    if (chassisName != null)
    {
      this.chassisName = chassisName;
    }
  }

  /**

  Returns <CODE>true</CODE> if this chassis is
  registered for notifications.

  */
  public boolean areRegisteredForNotifications()
  {
    return registeredForNotifications;
  }
// -------------------------------------------------------------------------
/**
 * Returns the session number for this chassis.
 */
public int getSessionNumber() {
	return sessionNumber;
}


  //-------------------------------------------------------------------------
  /**

  Disposes this chassis.
  <OL>
  <LI> Removes this from the listener list of the management agent.
  </OL>

  @see     #unRegisterForNotifications

  */
  public void dispose()
  {
    // Only the agent listener is removed. No message is sent to the switch, so registrations on
    // the switch stay as they were.
    utilAgent.removeComAgentListener (this);
  }

  public Sanbox2Archiver getArchiver()
  {
    return archiver;
  }

  /**

  Returns <CODE>true</CODE> if the <B>SML</B> connection corresponding
  to version &quot;0&quot; should be used
  to communicate with this chassis.

  <P>
  This method is intended to be overridden in sub-classes that represent versions
  of firmware that need to use Version 0 <B>SML</B> commands.

  */
  public boolean useVersion_0()
  {
    // The base class always answers false.
    return false;
  }


  /**

  Returns <CODE>true</CODE> if this chassis supports IPV6 and/or DNS functionality.

  */
  public boolean supportsIpv6OrDns()
  {
    // Either feature alone is enough for true.
    return getFeatureSet().getIpv6Feature() || getFeatureSet().getDnsFeature();
  }

  /**

  Returns <CODE>true</CODE> if this chassis supports merge mode 'Brocade Merge' mode.
  
  */
  public boolean supportsBrocadeMergeMode()
  {
    return getFeatureSet().getInterop_1Feature();
  }
  
  /**

   Returns <CODE>true</CODE> if this chassis supports modes non-sw2legacy merge mode.
   
   */

  public boolean supportsNonSw2Legacy()
  {
	// This gives the same answer as supportsBrocadeMergeMode, since both read the Interop_1
	// feature.
	return supportsBrocadeMergeMode();  	
  }

  

  /**

  Returns <CODE>true</CODE> if this chassis supports merge mode 'McData Merge' mode.
  
  */
  public boolean supportsMcDataMergeMode()
  {
    return getFeatureSet().getInterop_2Feature();
  }  
 

  //-------------------------------------------------------------------------
  /**

  Returns the (2 level domain ID) domain ID support for
  this chassis.
  The domain ID support tells this class how to interpret the domain ID in the
  WWN for this chassis. 

  @see     #setDomainID239Support

  */
  public int getDomainID239Support()
  {
    return domainID239Support;
  }

  //-------------------------------------------------------------------------
  /**

  Sets the (2 level domain ID) domain ID support for
  this chassis. The domain ID support tells this class how to interpret the domain ID in the
  WWN for this chassis.
  
  @see     #getDomainID239Support

  */
  public void setDomainID239Support(int domainID239Support)
  {
    // Any value is stored without a range check. The initial -1 means no value has been set.
    this.domainID239Support = domainID239Support;
  }

  //-------------------------------------------------------------------------
  /**

  Sets the profiles configured on the swicth.
  
  @see     #getCallHomeProfiles

  */  
  public void setCallHomeProfiles(Vector profiles)
  {
    // The Vector is stored as given, not copied. getCallHomeProfiles returns this same object, so
    // the caller's later changes show through.
    callHomeProfiles = profiles;
  }
  
  //-------------------------------------------------------------------------
  /**

  Returns the call-home profiles configured on the switch.
  
  @see     #setCallHomeProfiles

  */  
  public Vector getCallHomeProfiles()
  {
    return callHomeProfiles;   
  }

  //-------------------------------------------------------------------------
  /**

  Sets the call home feature version.

  @see     #getCallHomeVersion

  */  
	public void setCallHomeVersion(int callHomeVersion)
	{
    	this.callHomeVersion = callHomeVersion;
	}

  //-------------------------------------------------------------------------
  /**

  Returns the call-home feature version this switch supports

  @see     #setCallHomeVersion
  
  */
	public int getCallHomeVersion()
	{
		return callHomeVersion;
	} 

  //-------------------------------------------------------------------------
  /**

  Remembers that this switch's call-home profiles were initialized.

  @see     #getCallHomeProfileInit
  
  */  
	public void setCallHomeProfileInit()
	{
    	this.callHomeProfileInit = true;
	}

  //-------------------------------------------------------------------------
  /**

  Returns true if the call-home profiles for this switch have been initialized.

  @see     #setCallHomeProfileInit
  
  */  
	public boolean getCallHomeProfileInit()
	{
		return callHomeProfileInit;
	} 

  //-------------------------------------------------------------------------
  /**
  
  Sets the maximum number of call-home profiles supported by this switch.
  
  @see     #getMaxCallHomeProfiles
  
  */  
  public void setMaxCallHomeProfiles(int maxCallHomeProfiles)
  {    
      this.maxCallHomeProfiles = maxCallHomeProfiles;          
  }
   
  //-------------------------------------------------------------------------
  /**
  
  Returns the max. call home profiles supported by this switch,
  or -1 if it has not been set.
  
  @see     #setMaxCallHomeProfiles
  
  */    
  public int getMaxCallHomeProfiles()
  {
    return maxCallHomeProfiles;
  }

  //-------------------------------------------------------------------------
  /**
  
  Sets the maximum number of EmailIds that can be associated with a 
  call-home profile supported by this switch.
  
  @see     #getMaxEmailsPerProfile
  
  */  
  public void setMaxEmailsPerProfile(int maxEmailsPerProfile)
  {
    this.maxEmailsPerProfile = maxEmailsPerProfile;           
  }
  
  //-------------------------------------------------------------------------
  /**
  
  Returns the max. EmailIDs that can be associated with a 
  call-home profile supported by this switch,
  or -1 if it has not been set.
  
  @see     #setMaxEmailsPerProfile
  
  */
  public int getMaxEmailsPerProfile()
  {
    return maxEmailsPerProfile;
  }
    
  //-------------------------------------------------------------------------
  public boolean applyChassisMode (int mode)
  {
    boolean status = true;

    return status;
  }

  /**

  Applies the specified loopback test to the specified port.  Should be used
  with caution because this could wreak havoc with connected fibre channel
  devices.

  @param   portNumber

  Indicates the port number associated with the specified loopback test.

  @param   testNumber

  Indicates the loopback test number to be turned on for the specified port.

  @return  <CODE>true</CODE> if command sent successfully;
  <CODE>false</CODE> otherwise.

  @see     LoopbackTestAttr#applyLoopbackTest

  */
  public boolean applyLoopbackTest (int portNumber, int testNumber)
  {
    // Attribute key 285 must hold a LoopbackTestAttr, or the cast throws ClassCastException. All
    // loopback methods here use that key.
    return ((LoopbackTestAttr)getAttr (285)).applyLoopbackTest (portNumber, testNumber);
  }

  /**

  Applies the specified loopback test to the specified port.  Should be used
  with caution because this could wreak havoc with connected fibre channel
  devices.

  @param   portNumber

  Indicates the port number associated with the specified loopback test.

  @param   testTime

  Indicates the length of time to run the specified loopback
  test on the specified port.

  @param   flags

  Indicates what device paths to use for this test.

  @param   errNumLimit

  Indicates the maximum number of errors to sustain before this test is
  stopped.

  @param   stopOnFirstError

  Indicates if this test should stop when the first error occurs (<CODE>true</CODE>)
  or if this test should continue running after an error occurs (<CODE>false</CODE>).

  @param   mode

  Indicates the test mode.

  @return  <CODE>true</CODE> if command sent successfully;
  <CODE>false</CODE> otherwise.

  @see     LoopbackTestAttr#applyLoopbackTest

  */
  public boolean applyLoopbackTest (int portNumber, long testTime, int flags, long errNumLimit, boolean stopOnFirstError, int mode)
  {
    return ((LoopbackTestAttr)getAttr (285)).applyLoopbackTest (portNumber, testTime, flags, errNumLimit, stopOnFirstError, mode);
  }

  /**

  Applies the specified loopback test to the specified port.  Should be used
  with caution because this could wreak havoc with connected fibre channel
  devices.

  @param   portNumber

  Indicates the port number associated with the specified loopback test.

  @param   testTime

  Indicates the length of time to run the specified loopback
  test on the specified port.

  @param   flags

  Indicates what device paths to use for this test.

  @param   stopOnFirstError

  Indicates if this test should stop when the first error occurs (<CODE>true</CODE>)
  or if this test should continue running after an error occurs (<CODE>false</CODE>).

  @param   mode

  Indicates the test mode.

  @return  <CODE>true</CODE> if command sent successfully;
  <CODE>false</CODE> otherwise.

  @see     LoopbackTestAttr#applyLoopbackTest

  */
  public boolean applyLoopbackTest (int portNumber, long testTime, int flags, boolean stopOnFirstError, int mode)
  {
    return ((LoopbackTestAttr)getAttr (285)).applyLoopbackTest (portNumber, testTime, flags, stopOnFirstError, mode);
  }

  /**

  Applies the specified ONLINE loopback test to the specified port.  Should be
  used with caution because this could wreak havoc with connected fibre channel
  devices.

  @param   portNumber

  Indicates the port number associated with the specified loopback test.

  @param   testTime

  Indicates the length of time to run the specified loopback
  test on the specified port.

  @param   flags

  Indicates what device paths to use for this test.

  @param   errNumLimit

  Indicates the maximum number of errors to sustain before this test is
  stopped.

  @param   stopOnFirstError

  Indicates if this test should stop when the first error occurs (<CODE>true</CODE>)
  or if this test should continue running after an error occurs (<CODE>false</CODE>).

  @return  <CODE>true</CODE> if command sent successfully;
  <CODE>false</CODE> otherwise.

  @see     LoopbackTestAttr#applyLoopbackTest

  */
  public boolean applyOnlineLoopbackTest (int portNumber, long testTime, int flags, long errNumLimit, boolean stopOnFirstError)
  {
    // The online variants differ from the general test only by passing mode 3.
    return applyLoopbackTest (portNumber, testTime, flags, errNumLimit, stopOnFirstError, 3);
  }

  /**

  Applies the specified ONLINE loopback test to the specified port.  Should be
  used with caution because this could wreak havoc with connected fibre channel
  devices.

  @param   portNumber

  Indicates the port number associated with the specified loopback test.

  @param   testTime

  Indicates the length of time to run the specified loopback
  test on the specified port.

  @param   flags

  Indicates what device paths to use for this test.

  @param   stopOnFirstError

  Indicates if this test should stop when the first error occurs (<CODE>true</CODE>)
  or if this test should continue running after an error occurs (<CODE>false</CODE>).

  @return  <CODE>true</CODE> if command sent successfully;
  <CODE>false</CODE> otherwise.

  @see     LoopbackTestAttr#applyLoopbackTest

  */
  public boolean applyOnlineLoopbackTest (int portNumber, long testTime, int flags, boolean stopOnFirstError)
  {
    return applyLoopbackTest (portNumber, testTime, flags, stopOnFirstError, 3);
  }
 
  /**

  Stops the loopback test(s) currently running on the specifed port.  Should be
  used with caution because this could wreak havoc with connected fibre channel
  devices.

  @param   portNumber

  Indicates the port number to stop any loopback test currently running.

  @return  <CODE>true</CODE> if command sent successfully;
  <CODE>false</CODE> otherwise.

  @see     LoopbackTestAttr#applyStopLoopbackTest

  */
  public boolean applyStopLoopbackTest (int portNumber)
  {
    return ((LoopbackTestAttr)getAttr (285)).applyStopLoopbackTest(portNumber);
  }


  /**
   * Sanbox2 does not run switch, blade or port tests. Each of these methods throws
   * UnsupportedOperationException.
   */
  public boolean applySwitchTest(int testNumber)
  {
    throw new UnsupportedOperationException();
  }

  public boolean applySwitchTest(boolean noRepeat, long testTime, int flags, long errNumLimit, boolean stopOnFirstError, int mode){
    throw new UnsupportedOperationException();
  }

  public boolean applySwitchTest(boolean noRepeat, long testTime, int flags, boolean stopOnFirstError, int mode){
    throw new UnsupportedOperationException();
  }

  public boolean updateSwitchTestStatus(){
    throw new UnsupportedOperationException();
  }
  public boolean updateSwitchDiagStatus(){
    throw new UnsupportedOperationException();
  }
  public boolean applyStopSwitchTest() {
    throw new UnsupportedOperationException();
  }
  
  
  public boolean applyBladeTest(int bladeNumber, int testNumber)
  {
    throw new UnsupportedOperationException();
  }
                                                                                                                                     
  public boolean applyBladeTest(int bladeNumber, boolean noRepeat, long testTime, int flags, long errNumLimit, boolean stopOnFirstError, int mode){
    throw new UnsupportedOperationException();
  }
                                                                                                                                     
  public boolean applyBladeTest(int bladeNumber, boolean noRepeat, long testTime, int flags, boolean stopOnFirstError, int mode){
    throw new UnsupportedOperationException();
  }
                                                                                                                                     
  public boolean applyStopBladeTest(int bladeNumber) {
    throw new UnsupportedOperationException();
  }
                                                                                                                                     
  public boolean updateBladeTestStatus(ThunderBlade bladeNumber){
    throw new UnsupportedOperationException();
  }


  public boolean applyPortTest(int portNumber, int testNumber)
  {
    throw new UnsupportedOperationException();
  }

  public boolean applyPortTest(int portNumber, boolean noRepeat, long testTime, int flags, long errNumLimit, boolean stopOnFirstError, int mode){
    throw new UnsupportedOperationException();
  }

  public boolean applyPortTest(int portNumber, boolean noRepeat, long testTime, int flags, boolean stopOnFirstError, int mode){
    throw new UnsupportedOperationException();
  }

  public boolean applyStopPortTest(int portNumber) {
    throw new UnsupportedOperationException();
  }

  public boolean updatePortTestStatus(FCPort port){
    throw new UnsupportedOperationException();
  }


  //-------------------------------------------------------------------------
  /**

  Updates the chassis information.

  @return  <CODE>true</CODE> if the update was successful;
  <CODE>false</CODE> otherwise.

  @see     ChassisInfoAttr#update
  @see     Chassis#updateChassisInfo

  */
  public boolean updateChassisInfo()
  {
    // Each cast must match the attribute stored under its key: 200 for chassis information, 206
    // for the serial number and 201 for IP information.
    return ((ChassisInfoAttr)getAttr (200)).update();
  }

  //-------------------------------------------------------------------------
  /**

  Updates the serial number of this chassis.

  @return  <CODE>true</CODE> if the update was successful;
  <CODE>false</CODE> otherwise.

  @see     SerialNumberAttr#update

  */
  public boolean updateSerialNumber()
  {
    return ((SerialNumberAttr)getAttr (206)).update();
  }

  //-------------------------------------------------------------------------
  /**

  Updates the chassis IP information.

  @return  <CODE>true</CODE> if the update was successful;
  <CODE>false</CODE> otherwise.

  @see     IPInfo
  @see     IPHost#updateIpInfo

  */
  public boolean updateIpInfo()
  {
    return ((IpInfoAttr)getAttr (201)).update();
  }


  //-------------------------------------------------------------------------
  /**

  Acts as an equivelant to calling <CODE>applyIpInfo(IPInfo,true)</CODE>

  @param   value

  The <CODE>IPInfo</CODE> object containing the address values to apply
  to this chassis.

  @return   <CODE>true</CODE> if the command is successfully sent
  <CODE>false</CODE> otherwise

  @see     IPInfo
  @see     #updateIpInfo
  @see     #applyIpInfo(IPInfo,boolean)

  */
  public boolean applyIpInfo(IPInfo value)
  {
    // The change is always committed here.
    return applyIpInfo(value, true);
  }

  //-------------------------------------------------------------------------
  /**

  Applies the specified IP information, used both as the first and the third
  address space.

  @param   value

  The <CODE>IPInfo</CODE> object containing the address values to apply
  to this chassis.

  @param   commit

  Indicates if to save the change.

  @return   <CODE>true</CODE> if the command is successfully sent
  <CODE>false</CODE> otherwise

  @see     IPInfo
  @see     #updateIpInfo
  @see     #applyIpInfo(IPInfo,IPInfo,IPInfo,DNSInfo,boolean)

  */
  public boolean applyIpInfo(IPInfo value, boolean commit)
  {
    // The same IPInfo serves as both the first and the third address space. The second space and
    // DNS are passed as null.
    return ((IpInfoAttr)getAttr (201)).apply(value, null, value, null, commit);
  }
  
  /**

  Applies the specified IP and DNS information, saving the change.

  @param   ip1

  Indicates the IP address space.

  @param   ip2

  Indicates the IPV6 IP address space.

  @param   ip3

  Indicates the IPV6 IP address space.

  @param   dns

  * Indicates the DNS information.

  @return   <CODE>true</CODE> if the command is successfully sent
  <CODE>false</CODE> otherwise

  @see     IPInfo
  @see     #applyIpInfo(IPInfo,IPInfo,IPInfo,DNSInfo,boolean)

  */
  public boolean applyIpInfo(IPInfo ip1, IPInfo ip2, IPInfo ip3, DNSInfo dns)
  {
    return applyIpInfo(ip1, ip2, ip3, dns, true);
  }

  /**

  Applies the specified IP and DNS information.

  @param   ip1

  Indicates the IP address space.

  @param   ip2

  Indicates the IPV6 IP address space.

  @param   ip3

  Indicates the IPV6 IP address space.

  @param   dns

  Indicates the DNS information.

  @param   commit

  Indicates if to save the change.

  @return   <CODE>true</CODE> if the command is successfully sent
  <CODE>false</CODE> otherwise

  @see     IPInfo

  */
  public boolean applyIpInfo(IPInfo ip1, IPInfo ip2, IPInfo ip3, DNSInfo dns, boolean commit)
  {
    return ((IpInfoAttr)getAttr (201)).apply(ip1, ip2, ip3, dns, commit);
  }


  /**

  This method returns the configured Zoning database.

  @see Zones
  @see ZoningConfiguredAttr

  */
  public Zones getEportZoningDb()
  {
    // The current and the saved configured databases both come from attribute 378. The active
    // database is read from 377.
    return ((ZoningConfiguredAttr)getAttr (378)).getZones();
  }

  /**

  This method returns the saved configured Zoning database.

  @see Zones
  @see ZoningConfiguredAttr

  */
  public Zones getEportZoningDbSaved()
  {
    return ((ZoningConfiguredAttr)getAttr (378)).getSavedZones();
  }

  //----------------------------------------------------------------------------

  public SecurityModel getSecurityDb()
  {
    // The configured security database comes from attribute 386 and the active one from 389.
    return ((SecurityConfiguredAttr)getAttr (386)).getSecurityDb();
  }

  public SecurityModel getActiveSecurityDb()
  {
    return ((SecurityActiveAttr)getAttr (389)).getActiveSecurityDb();
  }


  //----------------------------------------------------------------------------
  /**

  This method returns the activated Zoning database.

  @see Zones
  @see ZoningActiveAttr

  */
  public Zones getActiveEportZoning()
  {
    return ((ZoningActiveAttr)getAttr (377)).getZones();
  }
  
  /**

  This method applies the TR mapping entries in the specified TRMapList to
  the zoning database and activates the zone set holding them.

  If there is an active zone set, the mapping is put into the configured zone
  set of the same name; when that zone set is only active on the switch, a copy
  of it is created first. Otherwise a new zone set "TR_MAPPING_SET" holds the
  mapping.

  @param   trMapList
  This indicates the trMapList that needs to be applied to the switch.

  */

  
  public boolean applyTrMapList(TRMapList trMapList)
  {
    // The active database supplies the zone set to copy. The configured database receives the
    // mapping and is the one that gets applied.
    Zones activeZones = getActiveEportZoning ();
    Zones cloneZones = getEportZoningDb();
    ZoneSet cloneZoneSet = null;
    ZoneSet activeZoneSet = activeZones.getActiveZoneSet ();
    if (activeZoneSet != null)
    {
      // The mapping goes into the configured zone set whose name matches the active one, so
      // activating it keeps the active set's name.
      cloneZoneSet = cloneZones.findZoneSet(activeZones.getActiveZoneSet().getName ());
      if (cloneZoneSet == null)
      {
        // The active zoneset is only on the switch, construct a  clone

        cloneZoneSet =cloneZones.createZoneSet (activeZoneSet.getName ());
        // Each active zone is rebuilt in the configured database by name. Its members are
        // recreated from their storage strings rather than shared with the active database.
        int numZones = activeZoneSet.getNumberOfZones ();
        for (int i = 0; i < numZones; i++)
        {
          Zone activeZone = activeZoneSet.getZone (i);
          Zone clZone = cloneZones.createZone (activeZone.getName ());
          // copy the members of the active zone
          Vector members = new Vector ();

          ZoneMember activeMember = activeZone.getFirstMember ();
          while (activeMember != null)
          {
           ZoneMember clMember = cloneZones.createZoneMember (activeMember.getMemberStorageString ());
           members.add (clMember);

           activeMember = activeZone.getNextMember (activeMember);
          }
          // Members are gathered first and added in one call per zone. A zone with no members gets
          // an empty list.
          cloneZones.addZoneMembersToZone (clZone, members);
        }

      }

    }
    // This point is reached with no active zone set. A new set named TR_MAPPING_SET is then
    // created in the configured database to hold the mapping.
    if (cloneZoneSet == null)
    {
        cloneZoneSet = cloneZones.createZoneSet("TR_MAPPING_SET");
    }
    cloneZones.setTRMappingInZoneSet(trMapList,cloneZoneSet);

    // The whole configured database is applied and the chosen set is activated. The return value
    // is that call's result.
    return applyEPortZoningAndActivateSet (cloneZones, true, cloneZoneSet);
  }

  //----------------------------------------------------------------------------
  /**

  This method returns the maximun number of TR mapping entries that can be added
  to fabric zoning DB.The return value is based on following 3 conditions:
  the maximum number of zones in the zonig DB
  the maximum number of zones in zone set
  the maximum number of members in zoning DB
  
  @see Zones
  @see ZoningActiveAttr
  @see ZoningConfiguredAttr
  @see Chassis#getTrMaxMapCount
  
  */
  
  public int getTrMaxMapCount()
  {
     // The active zone set is null when nothing is active. In that case only the database zone
     // limit and the member limit apply.
     ZoneSet active = ((ZoningActiveAttr)getAttr (377)).getZones().getActiveZoneSet();
     Zones zones = ((ZoningConfiguredAttr)getAttr (378)).getZones();
     ZoneSet clone = null;
     if (active != null)
     {
        clone = zones.findZoneSet (active.getName ());
     }
     int maxMembers = zones.getMaxNumberOfMembers();
     int maxZones = zones.getMaxZonesInSets();
     int maxTrMapNum = zones.getMaxNumberOfZones();
     
     TRMapList trMapList = getTrMapList();
     // This is the room left in the whole database. The zones that are already TR mappings are
     // added back, so the result counts the full mapping list, not only new entries. With a limit
     // of 256 zones, 100 zones in use and 10 mappings, this is 256 - (100 - 10) = 166.
     maxTrMapNum = maxTrMapNum -(zones.getNumberOfZones()- trMapList.size());
     if (clone != null)
     {
        // The same limit is applied per zone set, but only when the active set also exists in the
        // configured database. With 64 zones allowed per set, 30 zones in that set and 10
        // mappings, this is 64 - (30 - 10) = 44.
        maxTrMapNum = Math.min(maxTrMapNum,maxZones-(clone.getNumberOfZones()-trMapList.size()));
     }
     // Each mapping entry is budgeted three zone members out of the members still free, and then
     // the current mapping count is subtracted. With 1000 members allowed and 400 in use, 600 / 3
     // = 200, minus 10 mappings gives 190. Together with the two limits above, the example result
     // is min(166, 44, 190) = 44. Integer division drops any remainder, and no lower bound is
     // applied, so a full database yields zero or less.
     maxTrMapNum = Math.min(maxTrMapNum,(maxMembers - zones.getMemberCount())/3 - trMapList.size());
     
     return maxTrMapNum;
  }
  
  
  

  //----------------------------------------------------------------------------
  /**

  This method returns TRMapList that is currently enabled in the fabric.

  @see Zones
  @see ZoningActiveAttr

  */
  public TRMapList getTrMapList()
  {
    return ((ZoningActiveAttr)getAttr (377)).getTRMapList();
  }



  /**

  This method sets the performance monitoring interval.

  @param pmInterval The interval at which the Sanbox sends
    performance monitoring information. Must be from 1 to 60; other
                    values are not sent.

  @return The command status, true or false.

  */
  public boolean applyPerfMonInterval (int pmInterval)
  {
    // An out-of-range interval returns false before any message is built. An interval of 30 sends
    // Cmd.Switch.PerfTimer.30.
    if ((pmInterval < 1) || (pmInterval > 60))
    {
      return false;
    }

    UtilMsgSml sml = new UtilMsgSml (this, this);
    sml.setGroupKey (85);
    sml.setSetCommand ();
    sml.addSmlCommand ("Cmd.Switch.PerfTimer." + Integer.toString (pmInterval));

    return (utilAgent.sendSml (sml));
  }

  /**

  This method stops the performance notification data stream.

  @return The command status, true or false.

  */
  public boolean stopPerformanceMonitoring()
  {
    UtilMsgSml sml = new UtilMsgSml (this, this);
    sml.setGroupKey (84);
    sml.setSetCommand ();
    int size = perfMonRegistrationList.size();
    for (int perfKeyRegistered = 0; perfKeyRegistered < size; perfKeyRegistered++)
    {
      int perfRegCode = ( (Integer) perfMonRegistrationList.elementAt(perfKeyRegistered)).intValue();
      switch(perfRegCode)
      {
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
          // Unregistering asks for acknowledgement, unlike registration.
          sml.addSmlCommand (getRegString (perfRegCode, true, false));
      }
    }

    // The method returns false without sending when none of the listed codes is in 41 to 47, which
    // includes an empty list.
    if (sml.getNumberOfRequests() == 0)
    {
      return false;
    }
    return (utilAgent.sendSml (sml));
  }
  //-------------------------------------------------------------------------
  private String getRegString(int regTypeInt, boolean ack, boolean register)
  {
    // With ack false the marker is always (NOACK), even when the 405 ACK feature is present. With
    // ack true it is (405ACK) on switches with that feature and (ACK) otherwise.
    String ackString = "(ACK)";
    if (!ack)
      ackString = "(NOACK)";
    else if (getFeatureSet().get405AckFeature())
      ackString = "(405ACK)";
    // This builds one registration command, shaped as
    // <command>.<notifyTag>(<tag>)<marker>.Ack.<True|False>.Reg.<True|False>. The index regTypeInt
    // selects an entry of notifySmlCommands, so it must lie within that array.
    return UtilMsgNotifySml.notifySmlCommands[regTypeInt] +
         "." + notifyTag +
         "(" + UtilMsgNotifySml.getNotifySmlTag (regTypeInt) + ")" +
         ackString + ".Ack." + (ack? "True":"False") +
         ".Reg." + (register? "True":"False");

  }

  /**

  This method creates the vector of notification types that will be registered
  by <CODE>registerForPerformanceNotifications()</CODE> when the performance
  monitoring feature is turned on.  Classes that extend Sanbox2 may override
  this method with something particular to their needs.

  @see #registerForPerformanceNotifications
  @see #stopPerformanceMonitoring

  */
  public boolean startPerformanceMonitoring()
  {
    // The list is replaced, not extended, so calling this again does not duplicate codes. Switches
    // with the expanded port performance feature get codes 105 to 111, and all others get 41 to
    // 47.
    perfMonRegistrationList = new Vector();

    if (getFeatureSet().getExpPortPerfFeature())
    {
      perfMonRegistrationList.add (new Integer(105));
      perfMonRegistrationList.add (new Integer(106));
      perfMonRegistrationList.add (new Integer(107));
      perfMonRegistrationList.add (new Integer(108));
      perfMonRegistrationList.add (new Integer(109));
      perfMonRegistrationList.add (new Integer(110));
      perfMonRegistrationList.add (new Integer(111));
    }
    else
    {
      perfMonRegistrationList.add (new Integer(41));
      perfMonRegistrationList.add (new Integer(42));
      perfMonRegistrationList.add (new Integer(43));
      perfMonRegistrationList.add (new Integer(44));
      perfMonRegistrationList.add (new Integer(45));
      perfMonRegistrationList.add (new Integer(46));
      perfMonRegistrationList.add (new Integer(47));
    }
    // The result reflects only the registration send. The interval send inside it is not checked.
    return registerForPerformanceNotifications();
  }
   
  //-------------------------------------------------------------------------  
  /**
  
  @return <CODE>true</CODE> if performance monitoring is active for 
  this switch.
  
  */
  public boolean isPerformanceMonitoringActive()
  {
    return performanceMonitoringActive; 
  }   

  /**

  Register for DDM notifications.

  */
  public boolean registerForDDMNotifications()
  {
    UtilMsgSml sml = new UtilMsgSml(this,this);
    sml.setGroupKey(143);
    sml.setSetCommand();
    // DDM notifications use code 95. Registration is sent without acknowledgement, while
    // unregistering asks for it.
    sml.addSmlCommand(getRegString(95,false,true));
    return (utilAgent.sendSml( sml));
  }

  /**

  UnRegister for DDM notifications.

  */
  public boolean unregisterForDDMNotifications()
  {
    UtilMsgSml sml = new UtilMsgSml(this,this);
    sml.setGroupKey(144);
    sml.setSetCommand();
    sml.addSmlCommand(getRegString(95,true,false));
    return (utilAgent.sendSml( sml));
  }

  //-------------------------------------------------------------------------
  // registers the individual notifications in the perfMonRegistrationList

  protected boolean registerForPerformanceNotifications()
  {
    // the interval is applied before the registration is done
    applyPerfMonInterval( getPerfMonInterval() );
    // The interval result is ignored, so registration proceeds even if getPerfMonInterval returned
    // a value outside 1 to 60.
    UtilMsgSml sml = new UtilMsgSml (this, this);
    sml.setGroupKey (83);
    sml.setSetCommand ();
    int size = perfMonRegistrationList.size();
    for (int perfKeyRegistered = 0; perfKeyRegistered < size; perfKeyRegistered++)
    {
      int perfRegCode = ( (Integer) perfMonRegistrationList.elementAt(perfKeyRegistered)).intValue();
      switch(perfRegCode)
      {
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 105:
        case 106:
        case 107:
        case 108:
        case 109:
        case 110:
        case 111:
          // Performance notifications register without acknowledgement. Codes outside the two
          // ranges are skipped without notice.
          sml.addSmlCommand (getRegString (perfRegCode, false, true));
      }
    }
    return utilAgent.sendSml( sml);
  }

  //-------------------------------------------------------------------------
  /**

    Registers this Switch to only ping notifications.

    @see  #unRegisterForNotifications
    @see  #registerForNotifications

  */

  public void registerForSwitchPingOnly(boolean switchPingOnly)
  {
    // The flag must be set before re-registering, because registerForNotifications reads it.
    // Everything is unregistered first, so turning ping-only on leaves just the ping notification
    // registered.
    this.switchPingOnly = switchPingOnly;
    unRegisterForNotifications();
    registerForNotifications();
  }

  //-------------------------------------------------------------------------
  /**

  Unregisters this chassis for notifications.

  @see     #registerForNotifications

  */
  public boolean unRegisterForNotifications()
  {
    int regTypeInt;
    UtilMsgSml sml = new UtilMsgSml(this, this);
    // This message is marked to be sent even when the switch is unreachable, like the registration
    // and session messages.
    sml.sendEvenIfUnreachable(true);
    sml.setGroupKey(152);
    sml.setSetCommand();
    // The session number travels in the same message, ahead of the unregister commands.
    sml.addSmlCommand("Cmd.Switch.SessionMagic." + sessionNumber);
    // Every notification index is unregistered, including those registerForNotifications skips, so
    // the switch is cleared whatever was registered before.
    for (regTypeInt = 0; regTypeInt < UtilMsgNotifySml.notifySmlCommands.length; regTypeInt++)
    {
      sml.addSmlCommand(getRegString(regTypeInt, true, false));
    }
    boolean result = utilAgent.sendSml(sml);

    return result;
  }

  //-------------------------------------------------------------------------
  /**

  Registers this Switch, represented by a <CODE>Sanbox2</CODE> object,
  for notifications.  This is done by sending a
  <B>Register for Notification</B> command to the chassis for
  each possible notification.

  @return   <CODE>true</CODE> if registrations were successfully sent
            <CODE>false</CODE> otherwise

  @see     #unRegisterForNotifications
  @see     UtilMsgNotifySml#notifySmlCommands
  @see     #establishSession

  */
  public boolean registerForNotifications()
  {
   // tell the switch our new session number before we start any registrations
   establishSession();
   // The result of establishSession is not checked. Registration is built and sent even if the
   // session message failed.
   UtilMsgSml sml = new UtilMsgSml(this, this);
   sml.sendEvenIfUnreachable(true);
   sml.setGroupKey(34);
   sml.setSetCommand();

    int regTypeInt;
    if ( switchPingOnly )
    {
      // In ping-only mode only code 51 is registered, without acknowledgement. The method then
      // returns before the performance registrations at the end.
      sml.addSmlCommand( getRegString( 51, false, true));
      return utilAgent.sendSml( sml);
    }
    for (regTypeInt = 0; regTypeInt < UtilMsgNotifySml.notifySmlCommands.length; regTypeInt++)
    {
      switch( regTypeInt)
      {
        // notifications that are not registered here
        // (the performance keys are registered by registerForPerformanceNotifications)
        case 0:
        case 1:
        case 37:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 75:
        case 91:
        case 92:
        case 95:
        case 105:
        case 106:
        case 107:
        case 108:
        case 109:
        case 110:
        case 111:
          break;
        case 117:
          if ( getFeatureSet().getSNMPv3Feature() )
          {
            sml.addSmlCommand( getRegString( regTypeInt, true, true));
          }
          // falls through
        case 2:
        case 4:
        case 5:
        case 6:
        case 7:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 38:
        case 48:
        case 49:
        case 50:
        case 59:
        case 60:
        case 61:
        case 62:
        case 63:
        case 64:
        case 67:
        case 68:
        case 69:
        case 70:
        case 71:
        case 72:
        case 73:
        case 74:
        case 76:
        case 77:
        case 78:
        case 79:
        case 80:
        case 81:
        case 82:
        case 83:
        case 84:
        case 85:
        case 86:
        case 87:
        case 88:
        case 89:
        case 90:
        case 93:
        case 98:
        case 99:
        case 100:
        case 101:
        case 102:
        case 103:
        case 104:
        case 114:
        case 115:
        case 116:
        case 118:
          sml.addSmlCommand( getRegString( regTypeInt, true, true));
          break;
        // only when the switch was discovered by its IP address
        case 3:
        case 53:
        case 65:
        case 66:
        case 112:
        case 113:
          if ( getDiscoveredByIpAddress())
          {
            sml.addSmlCommand( getRegString( regTypeInt, true, true));
          }
          break;
        // only for bladed switches
        case 8:
        case 39:
        case 40:
          if ( this instanceof BladedSwitch )
          {
            sml.addSmlCommand( getRegString( regTypeInt, true, true));
          }
          break;
        // Codes 51 and 94 register without acknowledgement, while 52 always registers with it.
        case 51:
        case 94:
          sml.addSmlCommand( getRegString( regTypeInt, false, true));
          break;
        case 52:
          sml.addSmlCommand( getRegString( regTypeInt, true, true));
          break;
        // only for the connection switch of the fabric
        case 54:
        case 55:
        case 56:
        case 57:
        case 58:
        {
          // When no fabric holds this switch, these codes are skipped.
          Fabric associatedFabric = FabricList.getFabric(this);
          if ( associatedFabric != null && this.equals(associatedFabric.getConnectionSwitch()))
          {
            sml.addSmlCommand(getRegString(regTypeInt, true, true));
          }
          break;
        }
        case 96:
        case 97:
          if ( getFeatureSet().getEnhancedDiagsFeature() )
          {
            sml.addSmlCommand( getRegString( regTypeInt, true, true));
          }
          break;
        // An index without a case is reported with a stack trace and skipped. The remaining
        // indexes are still registered.
        default: System.err.println("Unknown sml notification index (" + regTypeInt + ")");
          System.err.println("notification=" + sml);
          try {
            Exception e = new Exception();
            e.printStackTrace();
          } catch (Exception e) {}
          break;
      }
    }

    boolean result = utilAgent.sendSml(sml);
    // Performance registrations are only repeated when startPerformanceMonitoring has filled the
    // list. An empty list sends nothing more.
    if (!perfMonRegistrationList.isEmpty())
    {
      // The &= operator does not skip its right side, so the performance registration is sent even
      // if the first send failed. The result is false if either send fails.
      result &= registerForPerformanceNotifications();
    }
    return result;
  }

  //-------------------------------------------------------------------------
  /**

  Establishes a new session, telling the chassis our session and IP address.

  @see #registerForNotifications

  */
  public boolean establishSession ()
  {
    UtilMsgSml sml = new UtilMsgSml(this, this);
    sml.sendEvenIfUnreachable(true);
    sml.setGroupKey(158);
    sml.setSetCommand();
    sml.addSmlCommand("Cmd.Switch.SessionMagic." + sessionNumber); // session number.
    // Both commands travel in one message: the session number first, then the NF-IPAddress
    // setting.
    sml.addSmlCommand("Cmd.System.NF-IPAddress.True");
    return utilAgent.sendSml(sml);
  }

}

/*
 * Reads and writes a switch's call-home profile configuration by sending SML get and set messages
 * through the switch's util agent. Replies arrive asynchronously in handleResponse and are routed
 * by group key. A read runs as a chain of requests. update asks for the limits and level options,
 * and that reply triggers the version query. The version reply triggers the profile-list read,
 * which repeats while the reply ends in a comma. The list reply then triggers info reads for one
 * profile at a time, driven by curProfileIndex. apply sends the whole profile set as one set
 * message and reports its outcome through the apply-complete event.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.CallHomeProfile;
import com.rennemex.device.fcfabric.Email;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Vector;

public class CallHomeProfileAttr extends SwitchAttribute {

  // Fields -----------------------------------------------------------

  private Sanbox2 sanbox2;

  /**
   * Event ids fired to listeners when a read or an apply finishes; the apply id is derived, so it
   * is always one above the update id (520).
   */
  public static final int UPDATE_COMPLETE_EVENT = 519;
  public static final int APPLY_COMPLETE_EVENT  = UPDATE_COMPLETE_EVENT + 1;

  /**
   * Group keys stamped on each outgoing message so handleResponse can send the matching reply to
   * the right save method.
   */
  public static final int SML_GET_PROFILE_COUNT             = 1;
  public static final int SML_GET_PROFILE_LIST              = 2;
  public static final int SML_GET_PROFILE_LIST_CONTINUED    = 3;
  public static final int SML_GET_PROFILE_INFO              = 4;
  public static final int SML_SET_PROFILE_LIST              = 5;
  public static final int SML_GET_PROFILE_VERSION_SUPPORT      = 6;

  /**
   * Taken from the first reply of the count request and appended to the profile-list commands; it
   * stays 0 if that reply does not parse.
   */
  private int            maxProfiles;
  /**
   * Appended to the per-profile EmailList command; it stays 0 if its reply does not parse.
   */
  private int            maxEmailsPerProfile;
  private int            profileCount;
  /**
   * Replaced by updateProfileList, appended to by saveProfileList and filled in by
   * saveProfileInfo. The same Vector object is handed to the switch, so later fills show up
   * through the switch as well.
   */
  private Vector         profileList;
  /**
   * Index of the profile whose info request is outstanding; saveProfileInfo advances it one step
   * per reply.
   */
  private int            curProfileIndex;
  private boolean        updateInProgress = false; //to ensure, only one update at any given time.

  // Constructors -----------------------------------------------------

  public CallHomeProfileAttr(Sanbox2 sanbox2) {
    super(sanbox2, UPDATE_COMPLETE_EVENT, null , APPLY_COMPLETE_EVENT, null);
    this.sanbox2 = sanbox2;
  }

  // Public Methods ---------------------------------------------------

  @Override
  public boolean update() {
  	// nothing to read if the call home feature is not available
  	if (!sanbox2.getFeatureSet().getCallHomeFeature()) {
  		// Without the feature, completion is reported as success at once and updateInProgress is
  		// left untouched, so listeners still get their event.
  		theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
  		return true;
  	}

  	//Check if update is in progress already
  	if( updateInProgress ) return false;
  	// Cleared only in the branches that end the response chain, so a second update returns false
  	// until the current chain has finished.
  	updateInProgress = true;

  	//Request the profile limits and level options
  	UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
  	msg.setGetCommand();
  	msg.setGroupKey(SML_GET_PROFILE_COUNT);
    // saveProfileCount reads replies by position: 0 is the max profile count, 1 is emails per
    // profile, 2 is the level options. These three commands must keep this order.
    msg.addSmlCommand("Oper.Callhome.MaxProfiles");
    msg.addSmlCommand("Oper.Callhome.MaxEmailsPerProfile");
    msg.addSmlCommand("Options.Callhome.Profile.hazel.Level");
    return sanbox2.getUtilAgent().sendSml(msg);
  }

  public boolean updateProfileList() {
  	// A fresh Vector is created before the request because saveProfileList only appends; reusing
  	// the old one would duplicate names.
  	profileList = new Vector();
  	UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
  	msg.setGetCommand();
  	msg.setGroupKey(SML_GET_PROFILE_LIST);
  	msg.addSmlCommand("Oper.Callhome.ProfileList."+maxProfiles);

  	return sanbox2.getUtilAgent().sendSml(msg);
  }

  public boolean updateProfileInfo() {
  	UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
  	msg.setGetCommand();
  	msg.setGroupKey(SML_GET_PROFILE_INFO);
//	request the info of the current profile (curProfileIndex)
  	CallHomeProfile profile = (CallHomeProfile)profileList.elementAt(curProfileIndex);
  	String profileName = profile.getName();
  	// These five commands are read back as replies 0 to 4 in saveProfileInfo.
  	msg.addSmlCommand("Config.Callhome.Profile."+profileName+".Level");
  	msg.addSmlCommand("Config.Callhome.Profile."+profileName+".Format");
  	msg.addSmlCommand("Config.Callhome.Profile."+profileName+".MaxSize");
  	msg.addSmlCommand("Config.Callhome.Profile."+profileName+".EmailSubject");
  	msg.addSmlCommand("Oper.Callhome.Profile."+profileName+".EmailList."+maxEmailsPerProfile);
// send request for the manufacturer call home specific cmds
    if (sanbox2.getCallHomeVersion() >= 2 &&
        profileName.equals("Tech_Support_Center")) {
      // Added only under the same version and name test that saveProfileInfo applies, so replies 5
      // to 10 line up with these six commands.
      msg.addSmlCommand("Oper.Callhome.Profile."+profileName+".Default");
      msg.addSmlCommand("Oper.Callhome.Profile."+profileName+".CaptureEntries");
      msg.addSmlCommand("Config.Callhome.Profile."+profileName+".CaptureEnable");
      msg.addSmlCommand("Config.Callhome.Profile."+profileName+".Capture.0.TimeOfDay");
      msg.addSmlCommand("Config.Callhome.Profile."+profileName+".Capture.0.DayOfWeek");
      msg.addSmlCommand("Config.Callhome.Profile."+profileName+".Capture.0.Interval");
    }
  	return sanbox2.getUtilAgent().sendSml(msg);
  }

  public boolean updateProfileVersionSupport() {
    UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
    msg.setGetCommand();
    msg.setGroupKey(SML_GET_PROFILE_VERSION_SUPPORT);
    msg.addSmlCommand("Oper.Callhome.Version");
    return sanbox2.getUtilAgent().sendSml(msg);
  }
  /**
   * Applies the profiles carried in a MultiVal.
   */
  @Override
  public boolean applyMulti( Object value ) {
    // The value must be a MultiVal; any other type fails the cast with ClassCastException.
    return apply( ((MultiVal)value).profileV );
  }

  public boolean apply(Vector profileV) {
    UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
    msg.setSetCommand();
    msg.setGroupKey(SML_SET_PROFILE_LIST);
    // we have to remove the profile set feature if we encountered a switch
    // model that doesnt support the critlevel. for that we will check if our
    // old profilelevel is equal to 1
    boolean faultLevelSupported = sanbox2.isFaultLevelSupported();
    // The config commands are queued in this order ahead of every profile command, and SaveConfig
    // is queued last.
    msg.addSmlCommand("Cmd.Callhome.EditConfig");
    msg.addSmlCommand("Cmd.Callhome.ClearConfig");   
    msg.addSmlCommand("Cmd.Callhome.EditConfig");
    int size = profileV.size();
    for (int i=0; i < size; i++) {
      CallHomeProfile profile = (CallHomeProfile) profileV.elementAt(i);
      // When the switch lacks fault-level support, level-1 profiles are skipped entirely and none
      // of their commands are sent.
      if (!faultLevelSupported) {
        if (profile.getLevel() == 1) {
          continue;
        }
      }
      // Check to see if the manufacturer call home profile already exists we'll need that
      // to determine how to handle some of the commands here
      //
      // file in all configs from the UI first...most of these need to be there first
      // before we do the additionals because we need a profile set
      //
      boolean qlogTechSupport = false;
      // The flag is set only for Tech_Support_Center on version 2 or later, and only when the
      // switch's current list holds a profile of that name marked as created by the manufacturer.
      // In that case the Create commands for the profile and for its capture entry are left out.
      if (sanbox2.getCallHomeVersion() >= 2) {
        if (profile.getName().equals("Tech_Support_Center")) {
          for (CallHomeProfile prof : (Vector<CallHomeProfile>)theSwitch.getCallHomeProfiles()) {
            if (prof.getName().equals("Tech_Support_Center")) {
              if (prof.getProfileCreatedbyMfg()) {
                qlogTechSupport = true;
              }
            }
          }
        }
      }
      if (!qlogTechSupport) {
        msg.addSmlCommand("Cmd.Callhome.Profile."+profile.getName()+".Create");
      }
      msg.addSmlCommand("Config.Callhome.Profile."+profile.getName()+".Level."+CallHomeProfile.translateLevel(profile.getLevel()));
      msg.addSmlCommand("Config.Callhome.Profile."+profile.getName()+".MaxSize."+profile.getMaxSize());
      msg.addSmlCommand("Config.Callhome.Profile."+profile.getName()+".Format."+CallHomeProfile.translateFormat(profile.getFormat()));
      // A subject that is blank after trimming sends no command at all.
      if (profile.getSubjectLine().trim().length() > 0) {
        msg.addSmlCommand("Config.Callhome.Profile."+profile.getName()+".EmailSubject."+profile.getSubjectLine().trim());
      }
      // The email count, not the array length, bounds the loop, so getEmailCount must not exceed
      // the array size. Addresses pass through encodeSpecialData before they are embedded in the
      // command.
      int      cnt    = profile.getEmailCount();
      Email [] emails = profile.getEmail();
      for (int n=0; n < cnt; n++) {
        msg.addSmlCommand("Cmd.Callhome.Profile."+profile.getName()+".Email."+UtilMsgSml.encodeSpecialData(emails[n].getEmailAddress())+".Create");
      }
      // now file in all the additional information for firmware versions that support it
      if (sanbox2.getCallHomeVersion() >= 2) {
        // the tech support profile also carries the capture schedule
        if (profile.getName().equals("Tech_Support_Center")) {
          if (!qlogTechSupport) {
            msg.addSmlCommand("Cmd.Callhome.Profile."+profile.getName()+".Capture.0.Create");
          }
          msg.addSmlCommand("Config.Callhome.Profile."+profile.getName()+".CaptureEnable."+translateEnabled(profile.getCaptureEnable()));
          msg.addSmlCommand("Config.Callhome.Profile."+profile.getName()+".Capture.0.Type.Cron");
          // Hour and minute are zero-padded to HH:MM; for example, hour 7 and minute 5 give
          // "07:05".
          msg.addSmlCommand("Config.Callhome.Profile."+profile.getName()+".Capture.0.TimeOfDay."+translateHour(profile.getCaptureHour())+":"+translateMinute(profile.getCaptureMinute()));
          msg.addSmlCommand("Config.Callhome.Profile."+profile.getName()+".Capture.0.DayOfWeek."+translateDayOfWeek(profile.getCaptureDay()));
          msg.addSmlCommand("Config.Callhome.Profile."+profile.getName()+".Capture.0.Interval."+profile.getCaptureInterval());
        }
      }
    }
    // finally commit the commands
    msg.addSmlCommand("Cmd.Callhome.SaveConfig");
    // The return value only reports whether the send succeeded. The device's answer arrives later
    // as SML_SET_PROFILE_LIST and fires applyCompleteEvent.
    return sanbox2.getUtilAgent().sendSml(msg);
  }

  @Override
  public void handleResponse(Object resp) {
    UtilMsgSml msg = (UtilMsgSml)resp;
    switch(msg.getGroupKey()) {
    case SML_GET_PROFILE_COUNT:         saveProfileCount(msg);       break;
    case SML_GET_PROFILE_LIST:          saveProfileList(msg);        break;
    // Continuation replies share the list saver because profileList keeps collecting names across
    // replies.
    case SML_GET_PROFILE_LIST_CONTINUED: saveProfileList(msg);       break;
    case SML_GET_PROFILE_INFO:          saveProfileInfo(msg);        break;
    case SML_GET_PROFILE_VERSION_SUPPORT:    saveProfileVersionSupport(msg); break;
    case SML_SET_PROFILE_LIST:
      // Success fires the apply event with true; otherwise it carries the message's error type.
      if( msg.AllResponsesOk() )
        theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, null, true);
      else
        theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, null, msg.getErrorType());
      break;

    }
  }

  //Private Methods ---------------------------------------------------
  @Override
  protected void saveResponse( Object o ) {
  }

  protected void saveProfileCount(UtilMsgSml msg) {
    if( msg.AllResponsesOk() ){
      // A reply that fails to parse leaves the previous value in place and skips the matching
      // sanbox2 setter.
      String response = msg.getResponse(0).getResponse();
      try {
      	maxProfiles = Integer.parseInt(response);
        sanbox2.setMaxCallHomeProfiles(maxProfiles);
      }catch( NumberFormatException e ) {
      }
      response = msg.getResponse(1).getResponse();
      try {
      	maxEmailsPerProfile = Integer.parseInt(response);
        sanbox2.setMaxEmailsPerProfile(maxEmailsPerProfile);
      }catch( NumberFormatException e ) {
      }
      String profileLvlOpt = msg.getResponse(2).getResponse();
      Vector levelOptsVector = new Vector();
      int i = 0;
      String option;
      // The comma-separated level options are split with the same tokenizer used for profile
      // names.
      while( (option=getNextProfileName(profileLvlOpt, i)) != null ) {
        levelOptsVector.add(option);
        i = profileLvlOpt.indexOf(',', i);
        if( i==-1 ) break;
        i++;
      }
      profileLvlOpt = msg.getResponse(2).getResponse();
      sanbox2.setCallHomeProfileLevelOptions(levelOptsVector);
      // The next step in the read chain: the version reply handler then starts the profile-list
      // read.
      updateProfileVersionSupport();
    }
    else if (msg.getErrorType().getError() == 3) {
      theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
      updateInProgress = false;
      theSwitch.setCallHomeProfileInit();   //set the initialized flag to true
    }
    else {
      theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, msg.getErrorType());
      updateInProgress = false;
      theSwitch.setCallHomeProfileInit();   //set the initialized flag to true
    }
  }

  protected void saveProfileVersionSupport(UtilMsgSml msg) {
    if( msg.AllResponsesOk() ) {
      String response = msg.getResponse(0).getResponse();
      // The value after ':' and then after '=' is parsed as a float. For example, "x: y=1.5"
      // yields 1.5, which is above 0 and selects version 2. Zero, a negative value or an error
      // reply selects version 1.
      String valu = response.substring(response.indexOf(":") + 1).trim();
      int indx = valu.indexOf("=");
      float version = Float.parseFloat(valu.trim().substring(indx + 1));
      if ( version > 0 ) {
        sanbox2.setCallHomeVersion(2);
      }
      else {
        sanbox2.setCallHomeVersion(1);
      }
    }
    else if (msg.getErrorType().getError() == 3) {
      sanbox2.setCallHomeVersion(1);
    }
    else {
      sanbox2.setCallHomeVersion(1);
    }
    // Called on every path, so a failed version query still continues to the profile list.
    updateProfileList();
  }

  protected void saveProfileList(UtilMsgSml msg) {
    if( msg.AllResponsesOk() ) {
      String response = msg.getResponse(0).getResponse();
      // An empty reply with no names collected finishes the read with an empty list stored on
      // sanbox2.
      if( response.trim().length() == 0 && profileList.size() == 0 ) {
      	sanbox2.setCallHomeProfiles(profileList);
  	    sanbox2.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
  	    updateInProgress = false;
        theSwitch.setCallHomeProfileInit();   //Finally set the initialized flag to true
        return;
      }
      int i = 0;
      String name;
      // Collects every name in the reply. For "a,b,c" it adds a, b and c; for "a,b," it adds a and
      // b, then stops at the empty token.
      while( (name=getNextProfileName(response, i)) != null ) {
      	profileList.add(new CallHomeProfile(name));
        i = response.indexOf(',', i);
        if( i==-1 ) break;
        i++;
      }
      // A trailing comma means more names remain. A continuation request is keyed off the last
      // name collected and returns here when its reply arrives; the read does not finish on this
      // pass.
      if( response.endsWith(",") ) {
      	UtilMsgSml next = new UtilMsgSml(sanbox2, this);
      	next.setGroupKey(SML_GET_PROFILE_LIST_CONTINUED);
  	    next.setGetCommand();
  	    CallHomeProfile prof = (CallHomeProfile)profileList.elementAt(profileList.size()-1);
  	    if( prof != null ) {
          next.addSmlCommand("Oper.Callhome.ProfileLIst."+maxProfiles+"."+prof);
          sanbox2.getUtilAgent().sendSml(next);
  	    }
  	    return;
      }
      //If we came here, then we have read all profiles, read info on the profiles, one at a time.
      if( profileList.size() > 0 ) {
      	curProfileIndex = 0;
      	theSwitch.setCallHomeProfiles(profileList);
        updateProfileInfo();
      }
      else {
  	    theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
  	    updateInProgress = false;
        theSwitch.setCallHomeProfileInit();   //Finally set the initialized flag to true
      }
    }
    else {
      theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, msg.getErrorType());
      updateInProgress = false;
      theSwitch.setCallHomeProfileInit();   //set the initialized flag to true
    }
  }

  protected void saveProfileInfo(UtilMsgSml msg) {
    if( msg.AllResponsesOk() ) {
      CallHomeProfile profile = (CallHomeProfile)profileList.elementAt(curProfileIndex);
      profile.setLevel(CallHomeProfile.translateLevel(msg.getResponse(0).getResponse()));
      profile.setFormat(CallHomeProfile.translateFormat(msg.getResponse(1).getResponse()));
      String response = msg.getResponse(2).getResponse();
      try {
        // A non-numeric size leaves the profile's existing max size unchanged.
        profile.setMaxSize(Integer.parseInt(response));
      }catch( NumberFormatException e ) {
      }
      profile.setSubjectLine(msg.getResponse(3).getResponse());
      Email [] emails = null;
      // A missing list reply becomes an empty email array, never null.
      String [] dlr = msg.getResponse(4).getDecodedListResponse();
      if (dlr != null) {
        emails = new Email[dlr.length];
        for (int i=0; i<dlr.length; i++) {
          emails[i] = new Email(dlr[i]);
        }
      }
      else {
        emails = new Email[0];
      }
      profile.setEmail(emails);
      if ( sanbox2.getCallHomeVersion() >= 2 ) {
        if ( profile.getName().equals("Tech_Support_Center") ) {
          profile.setProfileCreatedByMfg(translateEnabled(msg.getResponse(5).getResponse()));
          profile.setCaptureEntries(Integer.parseInt(msg.getResponse(6).getResponse()));
          profile.setCaptureEnable(translateEnabled(msg.getResponse(7).getResponse()));
          response = msg.getResponse(8).getResponse();
          // Both parts come from one HH:MM reply; "07:05" yields hour 7 and minute 5.
          profile.setCaptureHour(translateHour(response));
          profile.setCaptureMinute(translateMinute(response));
          profile.setCaptureDay(translateDayOfWeek(msg.getResponse(9).getResponse()));
          profile.setCaptureInterval(Integer.parseInt(msg.getResponse(10).getResponse()));
        }
      }
      // Each info reply requests the next profile, so at most one info request is outstanding at a
      // time. The read finishes after the last profile.
      curProfileIndex++;
      if (curProfileIndex < profileList.size()) {
        updateProfileInfo();
      }
      else {
          // Set again so the switch holds the list after every profile has been filled in.
          theSwitch.setCallHomeProfiles(profileList);
          theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
          updateInProgress = false;
          theSwitch.setCallHomeProfileInit();   //Finally set the initialized flag to true
      }
    }
    else {
      theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, msg.getErrorType());
      updateInProgress = false;
      theSwitch.setCallHomeProfileInit();   //set the initialized flag to true
    }
  }

  /**
   * Wraps the profile Vector so applyMulti can receive it as a single Object.
   */
  public static class MultiVal {
    public Vector profileV;
    public MultiVal( Vector profileV ) {
      this.profileV = profileV;
    }
  }

  /**
   * Returns the trimmed token that starts at from, or null if it is blank. The comma search begins
   * at from+1. For example, "a,b" from 2 finds no comma and returns "b".
   */
  protected String getNextProfileName(String responses, int from) {
    int ndx  = responses.indexOf(",",from+1);
    String s = null;
    if( ndx == -1 )
      s = responses.substring(from);
    else
      s = responses.substring(from, ndx);

    if( (s = s.trim()).length() == 0 ) return null;
    return s;
  }

  /**
   * Pads single digits with a leading zero, so 7 becomes "07" while 12 stays "12".
   */
  public String translateHour( int num ) {
    String str = Integer.toString(num);
    if (num < 10) {
      str = "0" + str;
    }
    return str;
  }

  /**
   * Returns the number before ':'; "07:05" gives 7. A string without ':' makes substring(0, -1)
   * throw StringIndexOutOfBoundsException.
   */
  public int translateHour( String str ) {
    int ndx  = str.indexOf(":");
    return Integer.parseInt((str.trim()).substring(0, ndx));
  }

  public String translateMinute( int num ) {
    String str = Integer.toString(num);
    if (num < 10) {
      str = "0" + str;
    }
    return str;
  }

  /**
   * Returns the number after ':'; "07:05" gives 5. Without a colon, ndx+1 is 0, so the whole
   * string is parsed.
   */
  public int translateMinute( String str ) {
    int ndx  = str.indexOf(":");
    return Integer.parseInt((str.trim()).substring(ndx+1));
  }

  /**
   * Maps 0 to Sun and 1 to 6 to Mon through Sat; any other number falls back to "Mon".
   */
  public String translateDayOfWeek( int dayNum ) {
    if( dayNum == 1) {
      return "Mon";
    } else if( dayNum == 2) {
      return "Tue";
    } else if( dayNum == 3) {
      return "Wed";
    } else if( dayNum == 4) {
      return "Thu";
    } else if( dayNum == 5) {
      return "Fri";
    } else if( dayNum == 6) {
      return "Sat";
    } else if( dayNum == 0) {
      return "Sun";
    } else {
      return "Mon";
    }
  }

  /**
   * Inverse of the numeric mapping. The match is case-sensitive, and any unknown name gives 1
   * (Mon).
   */
  public int translateDayOfWeek( String dayStr ) {
    if( dayStr.equals("Mon") ) {
      return 1;
    } else if( dayStr.equals("Tue") ) {
      return 2;
    } else if( dayStr.equals("Wed") ) {
      return 3;
    } else if( dayStr.equals("Thu") ) {
      return 4;
    } else if( dayStr.equals("Fri") ) {
      return 5;
    } else if( dayStr.equals("Sat") ) {
      return 6;
    } else if( dayStr.equals("Sun") ) {
      return 0;
    } else {
      return 1;
    }
  }

  /**
   * Produces the exact "True" or "False" text used in the capture commands.
   */
  public String translateEnabled( boolean bool ) {
    if( bool ) {
      return "True";
    } else {
      return "False";
    }
  }

  /**
   * Only the exact, case-sensitive "True" counts as true; a null string throws
   * NullPointerException.
   */
  public boolean translateEnabled( String boolStr ) {
    if( boolStr.equals("True") ) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public String toString() {
    // Identifies the switch by its chassis name.
    return "CallHomeProfileAttr: switch="+theSwitch.getChassisName();
  }

}

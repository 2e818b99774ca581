package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Snmpv3Info;
import com.rennemex.device.fcfabric.Snmpv3User;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Iterator;
import java.util.Vector;

/**
 * Defines the operations that are performed on the SNMPv3 Info in the Sanbox2
 * object.  Update, apply, and handleResponse are defined here for the
 * SNMPv3 info item only.
 */
public class Snmpv3Attr extends SwitchAttribute
{
    private Sanbox2 sanbox2;
	
    // Define the event names.
    final public static int UPDATE_COMPLETE_EVENT = 544;

    final public static int APPLY_COMPLETE_EVENT = 545;

    // Snmpv3 Request/Response parsing Key values
    final public static int SML_GET_USER_COUNT = 1;
    final public static int SML_GET_FIRST_USER = 2;
    final public static int SML_GET_NEXT_USER = 3;
    final public static int SML_GET_USER_INFO = 4;
    final public static int SML_SET_USER_LIST = 5;

    // Snmpv3 user group values
    final public static String readOnlyStr = "ReadOnly";
    final public static String readWriteStr = "ReadWrite";

    // Snmpv3 user authentication values
    final public static String md5Str = "MD5";
    final public static String shaStr = "SHA";

    // Snmpv3 user privacy values
    final public static String desStr = "DES";
    final public static String noneStr = "None";

    /**
     * configSnmpStr
     */
    private static final String configSnmpStr = "Config.SnmpV3.";
    
    /**
     * updateStrings
     */
    private String[] updateStrings = {
       "Oper.SnmpV3.MaxUsers",
       "Oper.SnmpV3.NumUsers",
       "Config.Snmp.V3SecurityEnable"
    };

    protected int curUserCount = 0;
    protected int numUsers = 0;
    protected int maxUsers = 0;
    protected boolean updateInProgress = false;
    protected Vector userList = null;
    protected int numOfUsersQueried = 0;

    /**
     * Class Constructor. Adds to the attribute list of this SnmpInfo.
     * @param sanbox2 The switch on which the Snmpv3 Info needs to be set.
     */
    public Snmpv3Attr(Sanbox2 sanbox2)
    {
	super(sanbox2,
		UPDATE_COMPLETE_EVENT, null,
		APPLY_COMPLETE_EVENT, null);

	this.sanbox2 = sanbox2;
	setUpdateCommands(updateStrings);

    }

    /**
     * This will request the update for this attribute.
     * @return True if the update was successful.
     */
    public boolean update()
    {
	// Fire a complete update event if the feature is not supported
        if (!sanbox2.getFeatureSet().getSNMPv3Feature())
        {
            // Without SNMPv3 support the update reports success at once. Nothing is queried and
            // updateInProgress is not touched.
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, 
                                                null, true);
            return true;
        }

        // Only allow one update operation at a time
        if (updateInProgress)
        {
            // A chained update is still running. Every path that ends the chain clears this flag,
            // and until then further calls are refused.
            return false;
        }
        else
        {
            updateInProgress = true;
        }
        // Create a new userList vector to store the retrieved users
        userList = new Vector();

        // Get the maximum user count and the number of current users
	UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGetCommand();
        // handleResponse dispatches on the group key alone. Each request type must set its own key
        // or its reply goes to the wrong parser.
        sml.setGroupKey(SML_GET_USER_COUNT);
	for (int i = 0; i < updateCommands.length; i++)
	{
	    sml.addSmlCommand(updateCommands[i]);
	}
	// This starts the chain that runs in order: counts, then first user, then next user repeatedly
	// until error 24, then per-user details.
	return theSwitch.getUtilAgent().sendSml(sml);
    }

    /**
     * This will request the update for the first SNMPv3 user.
     * @return True is the update was successful.
     */
    public boolean updateFirstUser()
    {
	UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGetCommand();
        sml.setGroupKey(SML_GET_FIRST_USER);
        sml.addSmlCommand("Oper.SnmpV3.FirstUser");

	return theSwitch.getUtilAgent().sendSml(sml);
    }

    /**
     * This will request the update for the next SNMPv3 user.
     * @return True is the update was successful.
     */
    public boolean updateNextUser()
    {
	UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGetCommand();
        sml.setGroupKey(SML_GET_NEXT_USER);

	// Create the update command based on the last user retrieved
        Snmpv3User user = (Snmpv3User)userList.lastElement();

        // The switch returns the user after the one named, so userList must already hold the
        // previously returned user. lastElement throws on an empty Vector.
        sml.addSmlCommand("Oper.SnmpV3.NextUser." + user.getUserName());

	return theSwitch.getUtilAgent().sendSml(sml);
    }

    /**
     * This will request the update for the required user information.
     * @return True is the update was successful.
     */
    public boolean updateUserInfo()
    {
	UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGetCommand();
        sml.setGroupKey(SML_GET_USER_INFO);

        Iterator it = userList.iterator();

        // saveUserInfo walks exactly this many users, 5 replies each.
        numOfUsersQueried = 0;

        while (it.hasNext())
        {
            // Exactly 5 queries per user in this fixed order. saveUserInfo reads user i starting
            // at reply 5 × i, so user 2 begins at reply 10.
            String userName = ((Snmpv3User)it.next()).getUserName();

            // Need to query for Group
            sml.addSmlCommand(configSnmpStr + "User." + userName + ".Group");
            // Need to query for AuthType
            sml.addSmlCommand(configSnmpStr + "User." + userName + ".AuthType");
            // Need to query for AuthPhrase
            sml.addSmlCommand(configSnmpStr + "User." + userName + ".AuthPhrase");
            // Need to query for PrivType
            sml.addSmlCommand(configSnmpStr + "User." + userName + ".PrivType");
            // Need to query for PrivPhrase
            sml.addSmlCommand(configSnmpStr + "User." + userName + ".PrivPhrase");

            numOfUsersQueried++;
        }

        // If there are no users to query send the update complete event
        if (sml.getNumberOfRequests() == 0)
        {
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, 
                                                null, true);
            updateInProgress = false; 
            return true;
        }

	return theSwitch.getUtilAgent().sendSml(sml);
    }

    /**
     * This will apply the new attribute settings. 
     * @param snmpv3Info The new values to apply.
     * @param activateSettings if true the settings will be activated.
     * @param getAdmin if true the admin password will be acquired then 
     *                 released.
     * @return True is the apply was successful.
     */
    public boolean apply(Snmpv3Info snmpv3Info, boolean activateSettings, 
			 boolean getAdmin)
    {
	UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setSetCommand();
        sml.setGroupKey(SML_SET_USER_LIST);

	if (getAdmin == true)
	{
	    sml.addSmlCommand("Cmd.Switch.ReqAdmin");
	}

 	sml.addSmlCommand("Cmd.Snmp.StartSetup");

        // First delete all the users currently known for the switch
        Snmpv3Info curInfo = sanbox2.getSnmpv3Info();
        // Every user in the cached Snmpv3Info is deleted first. Users missing from snmpv3Info are
        // therefore removed from the switch.
        if (curInfo != null)
        {
            Vector curUserList = curInfo.getSnmpv3UserList();
            if (curUserList != null)
            {
                Iterator it = curUserList.iterator();
                while (it.hasNext())
                {
                    String userName = ((Snmpv3User)it.next()).getUserName();
                    sml.addSmlCommand("Cmd.SnmpV3.DeleteUser." + userName);
                }
            }
        }

        // Now add all the users currently in the incoming data
        if (snmpv3Info != null)
        {
            Vector userList = snmpv3Info.getSnmpv3UserList();
            if (userList != null)
            {
                Iterator it = userList.iterator();
                while (it.hasNext())
                {
                    String userName = ((Snmpv3User)it.next()).getUserName();
                    sml.addSmlCommand("Cmd.SnmpV3.AddUser." + userName);
                }
            }
        }

        // Set the SnmpV3SecurityEnable flag
        String securityEnabledStr = "False";
        // Only the value 1 means enabled. saveUserCount stores 1 or 2, so 2 and any other value
        // send "False".
        if (snmpv3Info != null && snmpv3Info.getSnmpv3SecurityEnabled() == 1)
        {
            securityEnabledStr = "True"; 
        }

        // Now apply the individual information for the users fed in
        if (snmpv3Info != null)
        {
            sml.addSmlCommand("Config.Snmp.V3SecurityEnable." + 
                              securityEnabledStr);

            Vector userList = snmpv3Info.getSnmpv3UserList();
            if (userList != null)
            {
                Iterator it = userList.iterator();
                while (it.hasNext())
                {
                    Snmpv3User thisUser = (Snmpv3User)it.next();

                    String userName = thisUser.getUserName();

                    // Apply the user group information
                    sml.addSmlCommand(configSnmpStr + "User." + userName + ".Group"
                                      + "." + translateGroup(thisUser.getGroup()));

                    // Apply the user Authentication Type information
                    sml.addSmlCommand(configSnmpStr + "User." + userName + ".AuthType"
                                      + "." + translateAuthenticationType(
                                          thisUser.getAuthenticationType()));

                    // Apply the String based Authentication information
                    if (thisUser.getAuthenticationType() != 0)
                    {
                        sml.addSmlCommand(configSnmpStr + "User." + userName + ".AuthPhrase"
                                          + "." + thisUser.getAuthenticationPhrase());
                    }
                    // Apply the user Privacy Type information
                    sml.addSmlCommand(configSnmpStr + "User." + userName + ".PrivType"
                                      + "." + translatePrivacyType(
                                          thisUser.getPrivacyType()));

                    // Apply the String based Privacy information
                    if (thisUser.getPrivacyType() != 0)
                    {
                        sml.addSmlCommand(configSnmpStr + "User." + userName + ".PrivPhrase"
                                          + "." + thisUser.getPrivacyPhrase());
                    }

                }

            }
        }

	sml.addSmlCommand("Cmd.Snmp.SaveSetup");

	if (activateSettings == true)
	{
	    // ActSetup follows SaveSetup, so activation applies the saved setup.
	    sml.addSmlCommand("Cmd.Snmp.ActSetup");
	}

	if (getAdmin == true)
	{
	    sml.addSmlCommand("Cmd.Switch.RelAdmin");
	}

 	sml.setTimeoutValue(3000);

	// Use the information created above to send the data.
	return sanbox2.getUtilAgent().sendSml(sml);
    }

    /**
     * This will attempt to apply all the atributes stored in the Object passed
     * in as the parameter
     * @param vals2Apply The container that holds all the data to apply.
     * @return True is the apply was successful.
     */
    public boolean applyMulti(Object vals2Apply)
    {
	MultiVal container = (MultiVal)vals2Apply;
	return apply(container.newSnmpv3Info, 
		     false, // Do not active settings 
		     false);// Do not get admin.
    }

    /**
     * This is where the actual responses from the request are handled. The
     * response is passed on according to the group key of its request.
     * @param response The response to the request for this attribute.
     */
    public void handleResponse(Object response)
    {
	UtilMsgSml sml = (UtilMsgSml)response;

        // Get the GroupKey.  So when the response comes back, we can know
        // it's a response from the first user, etc.
        switch (sml.getGroupKey())
        {
        // Replies of the counting, user walk and detail steps each continue the update chain. Only
        // SML_SET_USER_LIST ends with an apply event.
        case SML_GET_USER_COUNT:
            saveUserCount(sml);
            break;
        case SML_GET_FIRST_USER:
        case SML_GET_NEXT_USER:
            saveUser(sml);
            break;
        case SML_GET_USER_INFO:
            saveUserInfo(sml);
            break;
        case SML_SET_USER_LIST:
            if (sml.AllResponsesOk())
            { 
                theSwitch.eventHandler.fireChassisEvent(Snmpv3Attr.APPLY_COMPLETE_EVENT, 
                                                    null, true);
            }
            else
            {
                theSwitch.eventHandler.fireChassisEvent(Snmpv3Attr.APPLY_COMPLETE_EVENT, 
                                                    null, sml.getErrorType());
                
            }
            break;
        default:
            break;
        }

    }

    /**
     * This is called to process the responses to SML requests for getting the
     * user count.  This method will call the appropriate sub-methods based on
     * the contents of the response.
     * @param sml The SML response packet to the Snmpv3 user count status
     */
    protected void saveUserCount(UtilMsgSml sml)
    {
        Snmpv3Info snmpv3Info = sanbox2.getSnmpv3Info();
	// Check for errors or problems
	if (!sml.AllResponsesOk())
	{
            // A failed count query ends the chain with the error and clears the flag.
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, 
                                                    null, sml.getErrorType());
            updateInProgress = false;
            return;
	}
        // We're successful, now it's time to parse the response

        // The first entry contains the max number of users for this switch
        String maxUserStr = sml.getResponse(0).getResponse();
        try 
        {
            // Responses 0, 1 and 2 follow updateStrings order. If the max count does not parse,
            // both the field and the stored value are left unchanged.
            maxUsers = Integer.parseInt(maxUserStr);
            snmpv3Info.setMaxUsers(maxUsers);
        }
        catch (NumberFormatException e)
        {
            // Leave MaxUsers unchanged
        }
        // The second entry contains the current number of users 
        String userCountStr = sml.getResponse(1).getResponse();
        try 
        {
            numUsers = Integer.parseInt(userCountStr);
        }
        catch (NumberFormatException e)
        {
            // An unparsable user count is taken as 0.
            numUsers = 0;
        }
        // The third entry contains the current state of SecurityEnabled
        int securityEnabled;
        if (sml.getResponse(2).getResponse().equals("True"))
        {
            // Enabled is stored as 1 and disabled as 2, not 0.
            securityEnabled = 1;
        }
        else
        {
            securityEnabled = 2;
        }
        snmpv3Info.setSnmpv3SecurityEnabled(securityEnabled);

        // Only query the user names if the SNMPv3 menu is enabled, otherwise,
        // send out a complete
        if (sanbox2.enableSnmpv3Menu())
        {
            updateFirstUser();
        }
        else
        {
            theSwitch.eventHandler.fireChassisEvent(Snmpv3Attr.UPDATE_COMPLETE_EVENT, 
                                                null, true);
            updateInProgress = false;
        }

   }

    /**
     * This is called to process the responses to SML requests for individual 
     * users.  This method will call the appropriate sub-methods based on
     * the contents of the response.  This will do User and NextUser. 
     * @param sml The SML response packet to the Snmpv3 user query
     */
    protected void saveUser(UtilMsgSml sml)
    {
        Snmpv3Info snmpv3Info = sanbox2.getSnmpv3Info();

        boolean success = true;

	// Check for errors or problems
	if (sml.AllResponsesOk())
	{
            // The single entry contains the user name of the next SNMPv3 
            // user; only a non empty name is stored
            String nextUserStr = sml.getResponse(0).getResponse();
            // An empty name is not stored and ends the walk like the end of list.
            if (nextUserStr.length() > 0)
            {
                Snmpv3User user = new Snmpv3User();
                user.setUserName(nextUserStr);

                userList.add(user);

                // Get the next user in the list
                updateNextUser();
            }
            else
            {
                snmpv3Info.setSnmpv3UserList(userList);
                updateUserInfo();
            }
	}
        else
        {
            // Error 24 is the normal end of the walk. Any other error ends the chain and clears
            // the flag.
            if (sml.getErrorType().getError() == 24)
            {
                // This is normal. It means end of list.  Set all the user
                // names we retrieved in this object, then update all the
                // user specific information
                snmpv3Info.setSnmpv3UserList(userList);
                updateUserInfo();
            }
            else
            {
                // Something else is bad, so report the error and end.
                theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, 
                                                    null, sml.getErrorType());
                updateInProgress = false;
            }
        }
    }

    /**
     * This is called to process the responses to SML requests for individual 
     * user details.  This method will parse the response and put the received
     * data into the Snmpv3Info object.
     * @param sml The SML response packet to the Snmpv3 user query
     */
    protected void saveUserInfo(UtilMsgSml sml)
    {
        Snmpv3Info snmpv3Info = sanbox2.getSnmpv3Info();
        boolean success = true;

        // Each user's block starts at 5 × i, so a user skipped by continue does not shift the
        // indexes of later users.
        for (int i = 0; i < numOfUsersQueried; i++)
        {
            int counter = 5 * i; // 5 Commands per user queried

            String userName = null;
            String userPassword = null;

            // A failed Group reply is treated as a failed user and none of its five replies are
            // read.
            if (sml.getResponse(counter).getErrorCode() == 0)
            {
                // Get the correct Snmpv3User object, if we can't find the user,
                // it could have been deleted since we asked, just skip 
                Snmpv3User thisUser = snmpv3Info.getSnmpv3User(
                                          sml.getRequest(counter).getRequestWord(3));
                if (thisUser == null)
                {
                    // A user no longer found is skipped without firing an event for it.
                    continue;
                }

                // Apply the user Group information
                if (sml.getResponse(counter).getErrorCode() == 0)
                {
                    thisUser.setGroup(translateGroup(
                                          sml.getResponse(counter).getResponse()));
                }
                else
                {
                    success = false;
                }
                counter++;
                
                // Apply the user Authentication Type information
                if (sml.getResponse(counter).getErrorCode() == 0)
                {
                    thisUser.setAuthenticationType(
                                    translateAuthenticationType(
                                        sml.getResponse(counter).getResponse()));
                }
                else
                {
                    success = false;
                }
                counter++;

                // Apply the user Authentication Phrase
                int errorCode = sml.getResponse(counter).getErrorCode();
                // The type read just above decides whether the phrase is needed. With type None
                // the phrase reply is ignored, and error 4 on a needed phrase is tolerated.
                if (thisUser.getAuthenticationType() != 0
                    && errorCode == 0)
                {
                    thisUser.setAuthenticationPhrase(
                                       sml.getResponse(counter).getResponse());
                }
                else if (thisUser.getAuthenticationType() != 0
                         && errorCode != 4)
                {
                    success = false;
                }
                counter++;

                // Apply the user Privacy Type information
                if (sml.getResponse(counter).getErrorCode() == 0)
                {
                    thisUser.setPrivacyType(
                                    translatePrivacyType(
                                        sml.getResponse(counter).getResponse()));
                }
                else
                {
                    success = false;
                }
                counter++;

                // Apply the user Privacy Phrase
                errorCode = sml.getResponse(counter).getErrorCode();
                if (thisUser.getPrivacyType() != 0
                    && errorCode == 0)
                {
                    thisUser.setPrivacyPhrase(sml.getResponse(counter).getResponse());
                }
                else if (thisUser.getPrivacyType() != 0
                         && errorCode != 4)
                {
                    success = false;
                }
                counter++;
            }
            else
            {
                success = false;
            }

        }
        // One event fires after all users are processed. Any failed user reports the error.
        if (success)
        {
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, 
                                                null, true);
        }
        else
        {
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, 
                                                null, sml.getErrorType());
        }
        // The flag clears only after all users are processed, which ends the update chain.
        updateInProgress = false;
    }

    /**
     * Nothing to save here; the responses are handled in handleResponse.
     * @param response The SML response packet to the Snmpv3 status.
     */
    protected void saveResponse(Object response)
    {
    }

    /**
     * This will return a type value for this Snmpv3Attribute.
     * @return type value for this Snmpv3Attribute.
     */
    public String toString()
    {
	return "Snmpv3Attr: switch=" + theSwitch.getChassisName();
    }

    /**
     * This will translate the Group Privilege values from the switch to the 
     * gui
     * @param groupCode The value to be translated.
     * @return The translated value.
     */
    protected String translateGroup(int groupCode)
    {
        String result;
	// 1 is ReadOnly and 2 is ReadWrite. Other codes give "".
	if (groupCode == 1)
	{
	    result = readOnlyStr;
	}
	else if (groupCode == 2)
	{
	    result = readWriteStr;
	}
	else
	{
            result = "";
	}
        return result;
    }

    /**
     * This will translate the Group Privilege values from the gui to the switch
     * @param group The value to be translated.
     * @return The translated value.
     */
    protected int translateGroup(String group)
    {
	// Unknown names give -1, and a null group throws.
	if (group.equals(readOnlyStr))
	{
	    return 1;
	}
	else if (group.equals(readWriteStr))
	{
	    return 2;
	}
	else // should never get to this point, but just to be safe ...
	{
	    return -1;
	}
    }

    /**
     * This will translate the Authentication Type values from the switch to 
     * the gui
     * @param authTypeCode The value to be translated.
     * @return The translated value.
     */
    protected String translateAuthenticationType(int authTypeCode)
    {
        String result;
	// 2 is MD5, 1 is SHA and 0 is None. Other codes give "".
	if (authTypeCode == 2)
	{
	    result = md5Str;
	}
	else if (authTypeCode == 1)
	{
	    result = shaStr;
	}
	else if (authTypeCode == 0)
	{
	    result = noneStr;
	}
	else
	{
            result = "";
	}
        return result;
    }
     /**
     * This will translate the Authentication Type values from the gui to the 
     * switch
     * @param authType The value to be translated.
     * @return The translated value.
     */
    protected int translateAuthenticationType(String authType)
    {
	// The inverse of the int form. Unknown strings give -1.
	if (authType.equals(md5Str))
	{
	    return 2;
	}
	else if (authType.equals(shaStr))
	{
	    return 1;
	}
	else if (authType.equals(noneStr))
	{
            return 0;
	}
	else // should never get to this point, but just to be safe ...
	{
	    return -1;
	}
    }

    /**
     * This will translate the Privacy Type values from the switch to 
     * the gui
     * @param privTypeCode The value to be translated.
     * @return The translated value.
     */
    protected String translatePrivacyType(int privTypeCode)
    {
        String result;
	// 1 is DES and 0 is None. Other codes give "".
	if (privTypeCode == 1)
	{
	    result = desStr;
	}
	else if (privTypeCode == 0)
	{
	    result = noneStr;
	}
	else
	{
            result = "";
	}
        return result;
    }
     /**
     * This will translate the Privacy Type values from the gui to the 
     * switch
     * @param privType The value to be translated.
     * @return The translated value.
     */
    protected int translatePrivacyType(String privType)
    {
	// The inverse of the int form. Unknown strings give -1.
	if (privType.equals(desStr))
	{
	    return 1;
	}
	else if (privType.equals(noneStr))
	{
            return 0;
	}
	else // should never get to this point, but just to be safe ...
	{
	    return -1;
	}
    }


    
    /**
     * Small class that holds the information for a snmpv3 info apply.
     */
    public static class MultiVal
    {
	public Snmpv3Info newSnmpv3Info;

	/**
	 * Class constructor
	 * @param newSnmpv3Info values to apply
	 */
	public MultiVal(Snmpv3Info newSnmpv3Info)
	{
	    this.newSnmpv3Info = newSnmpv3Info;
	}
    }
    
}

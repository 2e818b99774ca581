package com.rennemex.device.fcfabric;

public class User
{
    public static final int LOGIN_LEVEL_LOGIN_FAILURE = -2; //When the login has failed
    // The user is not logged in.
    public static final int LOGIN_LEVEL_NOT_LOGGED_IN = -1;
    // The user logged in and has the lowest level of privileges.
    public static final int LOGIN_LEVEL_USER          = 1;
    // The user logged in and has admin privileges.
    public static final int LOGIN_LEVEL_ADMIN         = 2;
    // The user logged in and has super privileges.
    public static final int LOGIN_LEVEL_SUPER_USER    = 3;


    String username;
    String password;
    /**
     * Holds both the login state and the privilege level. setLoginLevel writes this same field.
     */
    int level;
    //when the user logs in, we may prompt to change the password
    //ONCE per login
    boolean passwordNeedsChange;
    /**
     * Neither setUsername nor setPassword resets this flag or passwordNeedsChange.
     */
    boolean warnedAboutPassword;


    public User(String userName, String password, int level)
    { 
	this.username = userName;
	this.password = password;
	this.level = level;
    } 


    public boolean hasReadOnlyAccess()
    {
	// Only admin and super user can write. User, not logged in, login failure and any unknown
	// level are read-only.
	switch(level)
	{
	case LOGIN_LEVEL_ADMIN: //falls through
	case LOGIN_LEVEL_SUPER_USER:
	    return false;
	}
	return true;
    }


    public String getUserName()
    {
	return username;
    }

    public String getPassword()
    {
	return password;
    }

    /**
     * Once the level drops to not logged in, the user is read-only until a new level is set.
     */
    public void setUsername(String username)
    {
	//if the username changes, we must log out
	setLoginLevel(LOGIN_LEVEL_NOT_LOGGED_IN);
	this.username = username;
    }

    public void setPassword(String password)
    {
	//if the password changes, we must log out
	setLoginLevel(LOGIN_LEVEL_NOT_LOGGED_IN);
	this.password = password;
    }

    public int getLevel()
    { 
	return level;
    }

    public void setLoginLevel(int login) 
    { 
	this.level = login;
    }

    public String getLevelString()
    { 
	switch (level)
	{
	case LOGIN_LEVEL_LOGIN_FAILURE:
		return DeviceUtilities.getResource("User.loginFailed");
	case LOGIN_LEVEL_NOT_LOGGED_IN:
	    return DeviceUtilities.getResource("User.notLoggedIn");
	case LOGIN_LEVEL_USER:
	    return DeviceUtilities.getResource("User.user");
	case LOGIN_LEVEL_ADMIN:
	    return DeviceUtilities.getResource("User.admin");
	case LOGIN_LEVEL_SUPER_USER:
	    return DeviceUtilities.getResource("User.superUser");
	}
	// An unmatched level returns this fixed English text, not a resource string.
	return "Unknown";
    }

    public boolean getPasswordNeedsChange()
    {
	return passwordNeedsChange;
    }

    public void setPasswordNeedsChange(boolean need)
    {
	passwordNeedsChange = need;
    }

    public boolean getWarnedAboutPassword()
    {
    	return warnedAboutPassword;
    }
    public void setWarnedAboutPassword(boolean warned)
    {
    	warnedAboutPassword = warned;
    }
}

/*
 * Holds one switch user account as a mutable record of a login, an admin flag, an expiration value
 * and two encrypted password strings, each read and written through plain getters and setters.
 * Equality looks only at the login, and toString joins the login, admin flag and expiration with
 * dots.
 */
package com.rennemex.device.fcfabric;

/** 
 * Class that holds user account records.
 * Each User Account contains a login string and information about the associated user that is stored on the switch. 
 */


public class UserAccount {

  /**
   * Equals the default of the expiration field, so accounts built with the login-only constructor
   * start with this value.
   */
  static public final int NEVER_EXPIRES = 0;

  String login = null;								 
  boolean adminAuthority = false;
  int expiration = 0;
  String oldEncryptedPassword = null;
  String newEncryptedPassword = null;

  public UserAccount(String login) {
	this.login = login;
  }

  public UserAccount(String login, boolean adminAuthority, int expiration, String oldEncryptedPassword, String newEncryptedPassword) {
	this.login = login;
	this.adminAuthority = adminAuthority;
	this.expiration = expiration;
	this.oldEncryptedPassword = oldEncryptedPassword;
	this.newEncryptedPassword = newEncryptedPassword;
  }


  public String getLogin() {
	return this.login;
  }

  public void setLogin(String login) {
	this.login = login;
  }

  public boolean getAdminAuthority() {
	return adminAuthority;
  }

  public void setExpiration(int expiration) {
	this.expiration = expiration;
  }

  public int getExpiration() {
	return this.expiration;
  }

  public void setAdminAuthority(boolean admin) {
	this.adminAuthority = admin;
  }

  public String getOldEncryptedPassword() {
	return this.oldEncryptedPassword;
  }

  public void setOldEncryptedPassword(String oldEncryptedPassword) {
	this.oldEncryptedPassword = oldEncryptedPassword;
  }

  public String getNewEncryptedPassword() {
	return this.newEncryptedPassword;
  }

  public void setNewEncryptedPassword(String newEncryptedPassword) {
	this.newEncryptedPassword = newEncryptedPassword;
  }

  /**
   * Accounts with the same login are equal whatever their other fields hold; a null login on this
   * object throws NullPointerException.
   */
  public boolean equals(Object o) {
  	if( !(o instanceof UserAccount) ) return false;
  	if(!this.login.equals(((UserAccount)o).getLogin())) return false;
  	return true;
  } 
 
  public String toString() {
	String admin = this.adminAuthority ? "True" : "False";
	// For example, login "admin" with admin authority and expiration 0 gives "admin.True.0".
	return this.login+"."+admin+"."+Integer.toString(this.expiration);
  }
}

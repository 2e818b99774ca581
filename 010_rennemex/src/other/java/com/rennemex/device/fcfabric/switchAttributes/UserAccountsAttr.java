package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.UserAccount;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

import java.util.Vector;

/**
 * The UserAccountsAttr is a switch attribute which discovers the list of user
 * accounts for a switch. When the update() method is called, the attribute
 * will send an SML packet to the agent to retrieve the user account names,
 * one name per request. When the whole list has been retrieved it is stored
 * in the switch object, and the admin authority, the expiration and the
 * super user information are retrieved in turn.
 * 
 * A number of use-case methods are implemented in this class:
 * 	1. applyUserAccountExpiration(int numOfDays), send the expiration
 * 	   value numOfDays to the switch.
 *  2. applyAddUserAccount(String login, boolean adminAuth, String 
 * 	   encryptedPassword, int numOfDays), Add a new user account with the
 * 	   given parameters.
 *  3. applyRemoveUserAccount(String login), remove a user account with the
 *     login attribute specified.
 *  4. applyChangePassword(String login, String oldPassword, String newPassword),
 *     change the password for the given login.
 *  5. applyChangeExpiration(String login, int numOfDays) change the expiration
 *     for the given login.
 *  6. applyChangeAdminAuthority(String login, boolean adminAuth) change the
 *     admin authority for the given login.
 */ 
public class UserAccountsAttr extends SwitchAttribute {
	/* Local copy of parent switch object. */
  private Sanbox2Sml sanbox2;
  /* Local copy of the accounts list is updated while updating. */
  Vector updatedUserAccountList;
  /* Group keys of the update requests. */
  static final int SML_USER_ACCOUNT_LIST = 1;
  static final int SML_USER_ACCOUNT_ADMIN_AUTHORITY = 2;
  static final int SML_USER_ACCOUNT_EXPIRATION = 3;
  /* used for applying a new account. */
  static final int SML_ADD_USER_ACCOUNT = 4;
  /* used for removing a user account. */
  static final int SML_REMOVE_USER_ACCOUNT = 5;
  /* used for changing a password. */
  static final int SML_CHANGE_PASSWORD = 6;
  /* Used to change the expiration for an account. */
  static final int SML_CHANGE_EXPIRATION = 7;
  /* Used to change the admin authority for an account. */
  static final int SML_CHANGE_ADMIN_AUTHORITY = 8;
  /* Used to tell if current user is superuser or not. */
  static final int SML_SUPER_USER = 9;
  /**
   * Event fired when the list of user accounts has been retrieved.
   */
  public static final int UPDATE_COMPLETE_EVENT = 367;
  /**
   * Event fired when a user account has been removed or added after an
   * apply method is called. Note that the status only indicates if the
   * agent recieved the requested commands, not that the action occured
   * properly at the switch.
   */
  public static final int APPLY_COMPLETE_EVENT = 436;
  /* Update command to agent. It retrieves the first user account name;
   * the following names are requested with Oper.Switch.NextPotentialUser.
   */
  private static final String[] updateStrings = {
	  "Oper.Switch.FirstPotentialUser"
  };
  /**
   * Constructor. Parent is switch object where attribute reside.
   */
  public UserAccountsAttr(Sanbox2Sml sanbox2) {
	  super(sanbox2);
	  setUpdateCompleteEvent(UPDATE_COMPLETE_EVENT);
	  setUpdateCommands(updateStrings);
	  setApplyCompleteEvent(APPLY_COMPLETE_EVENT);
	  this.sanbox2 = sanbox2;
  }
  /**
   * Determine list of user accounts and create a UserAccount object
   * for each of them. After all UserAccount objects are created the
   * switch list of user accounts is updated.
   * @return False if an update is already in progress, else whether the
   *         request was sent.
   */
	public boolean update() {
		// Only one account update may run at a time. The flag is cleared only when the chain ends:
		// in the failure branches of the list, admin authority and expiration steps, in either
		// branch of saveSuperUser, or when a request of the chain fails to send.
		if (!sanbox2.getUserAccountListUpdateInProgress())  {
			sanbox2.setUserAccountListUpdateInProgress(true);
			// Clear out local copy of account list.
			updatedUserAccountList = new Vector();
		} else {
			return false;
		}
		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2, this);
		// Each account name costs one request, the first here and the rest from
		// saveUserAccountList, so N accounts take N+1 round trips including the one that ends the
		// list.
		smlMsg.setGroupKey(SML_USER_ACCOUNT_LIST);
		smlMsg.addSmlCommand(updateStrings[0]);
		if (sanbox2.getUtilAgent().sendSml(smlMsg))
			return true;
		endUpdateChain();
		return false;
	}
	/**
	 * Ends the update chain when a request of it fails to send: no reply will come.
	 */
	private void endUpdateChain() {
		sanbox2.setUserAccountListUpdateInProgress(false);
		sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
	}
	/**
	 * Retrieve following information about "current" user:
	 *  - Is current user a super user (True or False)?
	 *  - What is OEM name (string)?
	 * @return True if the request was sent to the agent.
	 */
	public boolean updateSuperUser () {
		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2, this);
		smlMsg.setGroupKey(SML_SUPER_USER);
		smlMsg.addSmlCommand("Oper.Switch.SuperUser");
		smlMsg.addSmlCommand("Config.Mfg.OEMUsername");
		return sanbox2.getUtilAgent().sendSml(smlMsg);
	}
	/**
	 * Determine admin auth for each account in the switch list of user
	 * accounts. This method is called once the account list is retrieved.
	 */
	public boolean updateUserAccountAdminAuthority () {
		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2, this);
		smlMsg.setGroupKey(SML_USER_ACCOUNT_ADMIN_AUTHORITY);
		String begin = "Oper.Switch.User.";
		String end = ".AdminAuthority";
		// With an empty account list the message carries no commands but is still sent.
		int numAccounts = sanbox2.getUserAccountList().size();
		smlMsg.setGetCommand();
		for (int i=0; i<numAccounts; i++) {
			UserAccount account = (UserAccount) sanbox2.getUserAccountList().
			  elementAt(i);
			smlMsg.addSmlCommand(begin + account.getLogin() + end);
		}
		return sanbox2.getUtilAgent().sendSml(smlMsg);
	}
	/**
	 * Determine expiration for each account in the switch list of user
	 * accounts. This method is called once the admin authorities are
	 * retrieved.
	 */
	public boolean updateUserAccountExpiration () {
		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2, this);
		smlMsg.setGroupKey(SML_USER_ACCOUNT_EXPIRATION);
		String begin = "Oper.Switch.User.";
		String end = ".Expiration";
		int numAccounts = sanbox2.getUserAccountList().size();
		// The get marker matters because saveUserAccountExpiration shares this group key with
		// applyUserAccountExpiration and tells the two apart only by getIsSetCommand.
		smlMsg.setGetCommand();
		for (int i=0; i<numAccounts; i++) {
			UserAccount account = (UserAccount) sanbox2.getUserAccountList().
			  elementAt(i);
			smlMsg.addSmlCommand(begin + account.getLogin() + end);
		}
		return sanbox2.getUtilAgent().sendSml(smlMsg);
	}
  
	/* Data structure for add. Used as parameter in <code>applyMulti</code>
	 * method.*/
	public static class AddAccountMultiVal {
		public String login;
		public boolean adminAuth;
		public String encryptedPassword;
		int numOfDays;
		public AddAccountMultiVal (String login, boolean adminAuth, 
				String encryptedPassword, int numOfDays) {
			this.login = login;
			this.adminAuth = adminAuth;
			this.encryptedPassword = encryptedPassword;
			this.numOfDays = numOfDays;
		}
	}
	/* Data structure for remove. Used as parameter in <code>applyMulti</code>
	 * method.*/
	public static class RemoveAccountMultiVal {
		public String login;
		public RemoveAccountMultiVal(String login) {
			this.login = login;
		}
	}
	/**
	 * Adds or removes a user account depending on the type of the given
	 * value (AddAccountMultiVal or RemoveAccountMultiVal).
	 * @return False for any other type, else whether the request was sent.
	 */
	public boolean applyMulti (Object val) {
		// Any other type, including null, sends nothing and returns false.
		if (val instanceof AddAccountMultiVal) {
			AddAccountMultiVal addVal = (AddAccountMultiVal) val;
			return applyAddUserAccount(addVal.login, addVal.adminAuth, 
					addVal.encryptedPassword, addVal.numOfDays);
		}
		if (val instanceof RemoveAccountMultiVal) {
			RemoveAccountMultiVal remVal = (RemoveAccountMultiVal) val;
			return applyRemoveUserAccount(remVal.login);
		}
		return false;
	}
	/**
	 * Will apply expiration value on the switch.
	 * @param numOfDays is the integer indicating the number of days until
	 *        account expires.
	 * @return TRUE if agent accepted command with given parameters.
	 */
	public boolean applyUserAccountExpiration (int numOfDays) {
		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2, this);
		smlMsg.setGroupKey(SML_USER_ACCOUNT_EXPIRATION);
		String command = "Cmd.Switch.Expiration." +
		 Integer.toString(numOfDays);
		smlMsg.addSmlCommand(command);
		// Marked as a set so the response goes to the set branch of saveUserAccountExpiration,
		// which fires 366 and leaves the update flag and the account list untouched.
		smlMsg.setSetCommand();
		return sanbox2.getUtilAgent().sendSml(smlMsg);
	}
	/**
	 * Will add a user account for switch with provided login information.
	 * The expiration is sent first, followed by the add command.
	 * @param login account login name.
	 * @param adminAuth if True, give this user admin rights.
	 * @param encryptedPassword is one-way encrypted way password. 
	 * @param numOfDays is the expiration for new user account
	 * @return TRUE if agent accepted command with given parameters.
	 */
	public boolean applyAddUserAccount (String login, boolean adminAuth, 
		  String encryptedPassword, int numOfDays) {
		String auth = adminAuth ? "True" : "False";
		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2, this);
		// Both commands travel in one message, with the expiration first, so their responses are
		// judged together by AllResponsesOk in saveAddUserAccount.
		smlMsg.setGroupKey(SML_ADD_USER_ACCOUNT);
		String addExpiration =  "Cmd.Switch.Expiration." +
		  Integer.toString(numOfDays);
		smlMsg.addSmlCommand(addExpiration);
		// The login, authority word and password are joined with dots, e.g.
		// Cmd.Switch.AddUser.bob.True.<encryptedPassword>, and the password goes in exactly as
		// passed.
		String command = "Cmd.Switch.AddUser." +
		  login + "." +
		  auth + "." +
		  encryptedPassword;
		smlMsg.addSmlCommand(command);
		smlMsg.setSetCommand();
		return sanbox2.getUtilAgent().sendSml(smlMsg);
	}
	/**
	 * Will remove a user account from switch.
	 * @param login account login name to remove.
	 * @return if True, command was accepted by agent.
	 */
	public boolean applyRemoveUserAccount (String login) {
		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2, this);
		smlMsg.setGroupKey(SML_REMOVE_USER_ACCOUNT);
		String command = "Cmd.Switch.DeleteUser." + login;
		smlMsg.addSmlCommand(command);
		smlMsg.setSetCommand();
		return sanbox2.getUtilAgent().sendSml(smlMsg);
	}
	/**
	 * Will change the password for a switch user. Note that the passwords
	 * should be encyrpted and not in clear text.
	 * @param login name of account to change password.
	 * @param oldPassword previous password for account.
	 * @param newPassword new password for account.
	 * @return if True, command was accepted by agent.
	 */
	public boolean applyChangePassword (String login, String oldPassword, 
		  String newPassword) {
		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2, this);
		smlMsg.setGroupKey(SML_CHANGE_PASSWORD);
		// Old and new password travel in one message, old first, and both are placed verbatim
		// after the login.
		String oldCommand = "Cmd.Switch.OldPassword." + login + "." +
		  oldPassword;
		smlMsg.addSmlCommand(oldCommand);
		String newCommand = "Cmd.Switch.NewPassword." + login + "." +
		  newPassword;
		smlMsg.addSmlCommand(newCommand);
		smlMsg.setSetCommand();
		return sanbox2.getUtilAgent().sendSml(smlMsg);
	}
	/**
	 * Will change the expiration for a particular login. 
	 * @param login to change expiration of.
	 * @param numOfDays expiration (in days) for account.
	 * @return will return True if command accepted by agent.
	 */
	public boolean applyChangeExpiration (String login, int numOfDays)
  {
		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2, this);
		smlMsg.setGroupKey(SML_CHANGE_EXPIRATION);
		String command = "Cmd.Switch.ExpChange." +
		login + "." +
		Integer.toString(numOfDays);
		smlMsg.addSmlCommand(command);
		smlMsg.setSetCommand();
		return sanbox2.getUtilAgent().sendSml(smlMsg);
	}
	/**
	 * Will change the admin authority for a particular login. 
	 * @param login to change admin authority for.
	 * @param adminAuth if True, give this user admin rights.
	 * @return will return True if command accepted by agent.
	 */
	public boolean applyChangeAdminAuthority (String login, boolean adminAuth)
  {
		UtilMsgSml smlMsg = new UtilMsgSml(sanbox2, this);
		smlMsg.setGroupKey(SML_CHANGE_ADMIN_AUTHORITY);
		if (adminAuth)
			smlMsg.addSmlCommand("Cmd.Switch.AuthChange." + login + ".True");
		else
			smlMsg.addSmlCommand("Cmd.Switch.AuthChange." + login + ".False");
		smlMsg.setSetCommand();
		return sanbox2.getUtilAgent().sendSml(smlMsg);
	}
	/**
	 * Handle response will determine which response message was sent
	 * by the agent based on the SML group key.
	 */
	public void handleResponse (Object response) {
		// Every response is taken to be a UtilMsgSml, and group keys not listed below are ignored.
		UtilMsgSml smlMsg = (UtilMsgSml) response;
		int key = smlMsg.getGroupKey();
		switch (key) 
		{
			case SML_USER_ACCOUNT_LIST:
				saveUserAccountList(smlMsg);
				break;
			case SML_USER_ACCOUNT_ADMIN_AUTHORITY:
				saveUserAccountAdminAuthority(smlMsg);
				break;
			case SML_USER_ACCOUNT_EXPIRATION:
				saveUserAccountExpiration(smlMsg);
				break;
			case SML_ADD_USER_ACCOUNT:
				saveAddUserAccount(smlMsg);
				break;
			case SML_REMOVE_USER_ACCOUNT:
				saveRemoveUserAccount(smlMsg);
				break;
			case SML_CHANGE_PASSWORD:
				saveChangePassword(smlMsg);
				break;
			case SML_CHANGE_EXPIRATION:
				saveChangeExpiration(smlMsg);
				break;
			case SML_CHANGE_ADMIN_AUTHORITY:
				saveChangeAdminAuthority(smlMsg);
				break;
			case SML_SUPER_USER:
				saveSuperUser(smlMsg);
				break;
			default:
				break;
		}
	}
	/**
	 * Called when a user account name is recieved. The name is added to
	 * the local list and the next name is requested. Error 24 marks the
	 * end of the list, after which the switch list is replaced.
	 */
	private void saveUserAccountList(UtilMsgSml smlMsg) {
		if (smlMsg.AllResponsesOk()) {
			String userName = smlMsg.getResponse(0).getResponse();

			UserAccount user = new UserAccount(userName);
			updatedUserAccountList.add(user);
			// Make another call to retrieve rest of account names.
			UtilMsgSml nextMsg = new UtilMsgSml(sanbox2, this);
			nextMsg.setGroupKey(SML_USER_ACCOUNT_LIST);
			// The agent is asked for the name after the one just received, so the walk follows the
			// agent's order, e.g. after "admin" the request is
			// Oper.Switch.NextPotentialUser.admin.
			nextMsg.addSmlCommand("Oper.Switch.NextPotentialUser." + userName);
			if (!sanbox2.getUtilAgent().sendSml(nextMsg))
				endUpdateChain();
		} else {
			// Any other error ends the update here, and the names gathered so far are dropped with
			// the local list.
			if (smlMsg.getErrorType().getError() == 24)
			{
				// Update the switch list of accounts with the new list.
				sanbox2.setUserAccountList(updatedUserAccountList);
				sanbox2.eventHandler.fireChassisEvent(
				  362, 
				  null, 
				  true);
				// Retrieve the admin authority of each account, followed
				// by the expiration.
				if (!updateUserAccountAdminAuthority())
					endUpdateChain();
			} else {
				// Failed to get user account list.
				sanbox2.eventHandler.fireChassisEvent (
				  362, 
				  null, false);
				// The flag is cleared before UPDATE_COMPLETE_EVENT is fired, so a listener can
				// start a new update from that event.
				sanbox2.setUserAccountListUpdateInProgress(false);
				// Fire an UPDATE_COMPLETE_EVENT.
				sanbox2.eventHandler.fireChassisEvent (
				  UPDATE_COMPLETE_EVENT, 
				  null, 
				  smlMsg.getErrorType());
			}
		}
	}
	/**
	 * Called when response to a resource get is recieved. This method
	 * should be called when retrieving the admin authority for each
	 * user account.
	 */
	private void saveUserAccountAdminAuthority(UtilMsgSml smlMsg) {
		if (smlMsg.AllResponsesOk()) {
			for (int i = 0; i < smlMsg.getNumberOfResponses(); i++) {
				String auth = smlMsg.getResponse(i).getResponse();
				// Only the exact string "True" grants admin authority; any other reply, including
				// "true", stores false.
				boolean adminAuth = auth.equals("True") ? true : false;
				// Responses are matched to requests by index. The request was built as
				// Oper.Switch.User.<login>.AdminAuthority, so word 3 counted from 0 is the login,
				// e.g. "bob" in Oper.Switch.User.bob.AdminAuthority.
				String command = smlMsg.getRequest(i).getRequestWord(3);
				sanbox2.setUserAccountAdminAuthority(command, adminAuth);
			}
			sanbox2.eventHandler.fireChassisEvent(
			  364,
			  null,
			  true);
			// Update the exipration for each user account.
			if (!updateUserAccountExpiration())
				endUpdateChain();
		} else {
			// A failed admin authority get ends the update, and expirations and the super user are
			// not requested.
			sanbox2.eventHandler.fireChassisEvent(
			  364,
			  null,
			  smlMsg.getErrorType());
			sanbox2.setUserAccountListUpdateInProgress(false);
			sanbox2.eventHandler.fireChassisEvent (
			  UPDATE_COMPLETE_EVENT, 
			  null, 
			  smlMsg.getErrorType());
		}
	}
	/**
	 * Handles the response to an expiration set, or stores the expiration
	 * of each account on the switch after a get.
	 */
	private void saveUserAccountExpiration(UtilMsgSml smlMsg) {
		// Set and get share SML_USER_ACCOUNT_EXPIRATION, and only the get branch continues the
		// update chain.
		if (smlMsg.getIsSetCommand()) {
			if (smlMsg.AllResponsesOk()) {
				sanbox2.eventHandler.fireChassisEvent(
				  366,
				  null,
				  true);
			} else {
				sanbox2.eventHandler.fireChassisEvent(
				  366,
				  null,
				  smlMsg.getErrorType());
			}
		} else {
			// This is a getCommand.
			if (smlMsg.AllResponsesOk()) {
				// A reply that does not parse as an int is skipped, and no expiration is stored
				// for that account.
				int expiration = 0;
				for (int i = 0; i < smlMsg.getNumberOfResponses(); i++) {
					try {
						expiration = Integer.parseInt(smlMsg.getResponse(i).getResponse());
					} catch (Exception e) {
						continue;
					}
					String command = smlMsg.getRequest(i).getRequestWord(3);
					sanbox2.setUserAccountExpiration(command, expiration);
				}
				sanbox2.eventHandler.fireChassisEvent(
				  365,
				  null,
				  true);
				// This is the last step of the chain; saveSuperUser clears the in-progress flag
				// and fires UPDATE_COMPLETE_EVENT on either outcome.
				if (!updateSuperUser())
					endUpdateChain();
			} else {
				// Did not get expiration for each user account.
				sanbox2.eventHandler.fireChassisEvent(
				  365,
				  null,
				  false);
				sanbox2.setUserAccountListUpdateInProgress(false);
				// Fire an UPDATE_COMPLETE_EVENT.
				sanbox2.eventHandler.fireChassisEvent (
				  UPDATE_COMPLETE_EVENT, 
				  null, 
				  smlMsg.getErrorType());
			}
		}
	}
	/**
	 * Called when response to a resource get for superuser and OEM
	 * account is recieved.
	 */
	private void saveSuperUser(UtilMsgSml smlMsg) {
		if (smlMsg.AllResponsesOk()) {
			String isSuper = smlMsg.getResponse(0).getResponse();
			// Only the exact string "True" marks a super user.
			boolean superUser = isSuper.equals("True") ? true : false;
			sanbox2.setSuperUser(superUser);
			// Get OEM version account login into for future use.
			String oemAccount = smlMsg.getResponse(1).getResponse();
			sanbox2.setOemAccount(oemAccount);
			sanbox2.eventHandler.fireChassisEvent(400,
			    null, true);
			sanbox2.setUserAccountListUpdateInProgress(false);
			sanbox2.eventHandler.fireChassisEvent (
			  UPDATE_COMPLETE_EVENT, 
			  null, 
			  true);
		} else {
			sanbox2.eventHandler.fireChassisEvent(
			  400,
			  null, 
			  false);
			sanbox2.setUserAccountListUpdateInProgress(false);
			sanbox2.eventHandler.fireChassisEvent (
			  UPDATE_COMPLETE_EVENT, 
			  null, 
			  smlMsg.getErrorType());
		}
	}
	/**
	 * Called when response to a resource add is recieved.
	 */
	private void saveAddUserAccount(UtilMsgSml smlMsg) {
		if (smlMsg.AllResponsesOk()) {
			sanbox2.eventHandler.fireChassisEvent(
					368,
					null,
					true);
			// Add and remove fire APPLY_COMPLETE_EVENT after their own event, while password,
			// expiration and authority changes fire only their own event.
			sanbox2.eventHandler.fireChassisEvent(
			  APPLY_COMPLETE_EVENT,
			  null,
			  true);
		} else {
			sanbox2.eventHandler.fireChassisEvent(
			  368,
			  null, 
			  smlMsg.getErrorType());
			sanbox2.eventHandler.fireChassisEvent(
			  APPLY_COMPLETE_EVENT,
			  null,
			  smlMsg.getErrorType());
		}
	}
	/**
	 * Called when response to a resource remove is recieved.
	 */
	private void saveRemoveUserAccount(UtilMsgSml smlMsg) {
		if (smlMsg.AllResponsesOk()) {
			sanbox2.eventHandler.fireChassisEvent(
					  369,
					  null,
					  true);
			sanbox2.eventHandler.fireChassisEvent(
			  APPLY_COMPLETE_EVENT,
			  null,
			  true);
		} else {
			sanbox2.eventHandler.fireChassisEvent(
			  369,
			  null, 
			  smlMsg.getErrorType());
			sanbox2.eventHandler.fireChassisEvent(
			  APPLY_COMPLETE_EVENT,
			  null,
			  smlMsg.getErrorType());
		}
	}
	/**
	 * Called when response to a resource change password is recieved.
	 */
	private void saveChangePassword(UtilMsgSml smlMsg) {
		if (smlMsg.AllResponsesOk()) {
			sanbox2.eventHandler.fireChassisEvent(
					  370,
					  null,
					  true);
		} else {
			sanbox2.eventHandler.fireChassisEvent(
			  370,
			  null, 
			  smlMsg.getErrorType());
		}
	}
	/**
	 * Called when response to a change expiration is recieved.
	 */
	private void saveChangeExpiration(UtilMsgSml smlMsg) {
		if (smlMsg.AllResponsesOk()) {
			sanbox2.eventHandler.fireChassisEvent(
					  398,
					  null,
					  true);
		} else {
			sanbox2.eventHandler.fireChassisEvent(
			  398,
			  null, 
			  smlMsg.getErrorType());
		}
	}
	/**
	 * Called when response to a change admin auth is recieved.
	 */
	private void saveChangeAdminAuthority(UtilMsgSml smlMsg) {
		if (smlMsg.AllResponsesOk()) {
			sanbox2.eventHandler.fireChassisEvent(
					  399,
					  null,
					  true);
		} else {
			sanbox2.eventHandler.fireChassisEvent(
					  399,
					  null,
					  smlMsg.getErrorType());
		}
	}
  /**
   * Not used; responses are handled in handleResponse.
   */
	protected void saveResponse(Object response) {
  }
	/**
	 * Return string indicating switch which attribute belongs to.
	 */
	public String toString() {
		return "UserAccountsAttr: switch=" + theSwitch.getChassisName();
	}
}

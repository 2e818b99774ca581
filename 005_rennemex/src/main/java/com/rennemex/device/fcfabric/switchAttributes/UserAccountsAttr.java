/*
 * Reads and changes the user accounts on a switch by sending SML requests through the switch's
 * utility agent; replies come back later through handleResponse, which routes each one by the
 * group key set on its request. A read runs as a chain of requests. update asks for the first
 * login, and each reply asks for the next one until error 24 ends the list. Admin authority,
 * expiration and super-user details are then fetched in turn, each reply handler starting the next
 * request. The chain shares the switch's in-progress flag and the list being built, and each end
 * of the chain shown here clears the flag and fires UPDATE_COMPLETE_EVENT. The apply methods each
 * send one set request whose reply fires a result event.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.UserAccount;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Vector;

/**
 * Get the switch attributes pertaining to user accounts.
 */

public class UserAccountsAttr extends SwitchAttribute
{
   /**
    * Made fresh by each update and filled one login per reply in saveUserAccountList. It is handed
    * to the switch only when error 24 marks the end of the list.
    */
   Vector updatedUserAccountList;   // list of UserAccount objects to be built up

   // SML command groups
   static final int  SML_USER_ACCOUNT_LIST = 1,
                     SML_USER_ACCOUNT_ADMIN_AUTHORITY = 2,
                     SML_USER_ACCOUNT_EXPIRATION = 3,
                     SML_ADD_USER_ACCOUNT = 4,
                     SML_REMOVE_USER_ACCOUNT = 5,
                     SML_CHANGE_PASSWORD = 6,
                     SML_CHANGE_EXPIRATION = 7,
                     SML_CHANGE_ADMIN_AUTHORITY = 8,
                     SML_SUPER_USER = 9;

   /**
    * Both ids go to the superclass. The update id is fired at every end of the read chain. The
    * apply id is fired only after replies to add and remove requests.
    */
   public static final int UPDATE_COMPLETE_EVENT = 367;
   public static final int APPLY_COMPLETE_EVENT = 436;

   /**
    * Holds the same command that update sends to start the chain.
    */
   private static final String updateStrings[] = {"Oper.Switch.FirstPotentialUser"};

   public UserAccountsAttr(Sanbox2 sanbox)
   {
      super(sanbox, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, null);
   } // UserAccountsAttr(...)

   /**
    * Returns false without sending anything while a chain is running, so a second call cannot
    * replace the list being built mid-walk. True only means the first request went out; the
    * results arrive later as events. If the send fails, endUpdateChain clears the flag so a later
    * update can start.
    */
   public boolean update()  // Get the list of user accounts defined on this Switch.
   {
      if (!theSwitch.getUserAccountListUpdateInProgress())
      {
         theSwitch.setUserAccountListUpdateInProgress(true);
         updatedUserAccountList = new Vector();
         UtilMsgSml request = new UtilMsgSml(theSwitch, this);

         request.setGroupKey(SML_USER_ACCOUNT_LIST);
         request.addSmlCommand("Oper.Switch.FirstPotentialUser");
         if (theSwitch.getUtilAgent().sendSml(request))
            return (true);
         endUpdateChain();
         return (false);
      }
      else
         return (false);
   } // update()

   /**
    * Ends the chain with a plain false result. It is used where a follow-up request could not be
    * sent.
    */
   private void endUpdateChain()
   {
      theSwitch.setUserAccountListUpdateInProgress(false);
      theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
   }

   /**
    * Sends both commands in one request. saveSuperUser reads reply 0 as the super-user flag and
    * reply 1 as the OEM user name, so the order of these two lines must match.
    */
   public boolean updateSuperUser()
   {
      UtilMsgSml request = new UtilMsgSml(theSwitch, this);

      request.setGroupKey(SML_SUPER_USER);
      request.addSmlCommand("Oper.Switch.SuperUser");
      request.addSmlCommand("Config.Mfg.OEMUsername");
      return (theSwitch.getUtilAgent().sendSml(request));
   }

   /**
    * Builds one get command per account in the switch's current list. For example, login "admin"
    * gives "Oper.Switch.User.admin.AdminAuthority". In the chain this runs right after the new
    * list has been stored on the switch, so it asks about exactly the logins just walked.
    */
   public boolean updateUserAccountAdminAuthority()
   {
      UtilMsgSml request = new UtilMsgSml(theSwitch, this);

      request.setGroupKey(SML_USER_ACCOUNT_ADMIN_AUTHORITY);
      String smlCommand1 = "Oper.Switch.User.";
      String smlCommand2 = ".AdminAuthority";
      String login;

      int numberOfUserAccounts = theSwitch.getUserAccountList().size();
      request.setGetCommand();
      for (int i = 0; i < numberOfUserAccounts; ++i)
      {
         UserAccount ua = (UserAccount) theSwitch.getUserAccountList().elementAt(i);
         login = ua.getLogin();
         request.addSmlCommand(smlCommand1 + login + smlCommand2);
      }
      return (theSwitch.getUtilAgent().sendSml(request));
   }

   /**
    * Mirrors updateUserAccountAdminAuthority with the ".Expiration" suffix.
    * saveUserAccountExpiration takes its get branch because setGetCommand is used here.
    */
   public boolean updateUserAccountExpiration()
   {
      UtilMsgSml request = new UtilMsgSml(theSwitch, this);

      request.setGroupKey(SML_USER_ACCOUNT_EXPIRATION);
      String smlCommand1 = "Oper.Switch.User.";
      String smlCommand2 = ".Expiration";
      String login;

      int numberOfUserAccounts = theSwitch.getUserAccountList().size();
      request.setGetCommand();
      for (int i = 0; i < numberOfUserAccounts; ++i)
      {
         UserAccount ua = (UserAccount) theSwitch.getUserAccountList().elementAt(i);
         login = ua.getLogin();
         request.addSmlCommand(smlCommand1 + login + smlCommand2);
      }
      return (theSwitch.getUtilAgent().sendSml(request));
   }


   /**
    * Bundles the arguments of applyAddUserAccount into one object so applyMulti can take it.
    */
   public static class AddAccountMultiVal
   {
      public String login;
      public boolean adminAuth;
      public String encryptedPassword;
      int numOfDays;

      public AddAccountMultiVal(String l, boolean a, String e, int nd)
      {
         login = l;
         adminAuth = a;
         encryptedPassword = e;
         numOfDays = nd;
      }
   }

   public static class RemoveAccountMultiVal
   {
      public String login;

      public RemoveAccountMultiVal(String l)
      {
         login = l;
      }
   }

   /**
    * Dispatches on the runtime type of the value. Any other type, null included, returns false and
    * sends nothing.
    */
   public boolean applyMulti(Object multivalue)
   {
      if (multivalue instanceof AddAccountMultiVal)
      {
         AddAccountMultiVal m = (AddAccountMultiVal) multivalue;
         return applyAddUserAccount(m.login, m.adminAuth, m.encryptedPassword, m.numOfDays);
      }
      else if (multivalue instanceof RemoveAccountMultiVal)
      {
         RemoveAccountMultiVal m = (RemoveAccountMultiVal) multivalue;
         return applyRemoveUserAccount(m.login);
      }
      return(false);
   }


   /**
    * Sets the switch-wide default rather than one account's expiration. Its reply only fires event
    * 366 and does not touch the read chain.
    */
   public boolean applyUserAccountExpiration(int numberOfDays)  // set the default
   // expiration time for user accounts
   {
      UtilMsgSml request = new UtilMsgSml(theSwitch, this);

      request.setGroupKey(SML_USER_ACCOUNT_EXPIRATION);
      request.addSmlCommand("Cmd.Switch.Expiration." + Integer.toString(numberOfDays));
      request.setSetCommand();
      return (theSwitch.getUtilAgent().sendSml(request));
   }

   /**
    * Sends the default-expiration command first and then the add command, in one request. For
    * example, login "bob", admin true and 30 days give "Cmd.Switch.Expiration.30" followed by
    * "Cmd.Switch.AddUser.bob.True." plus the encrypted password. The password is placed in the
    * command as passed in.
    */
   public boolean applyAddUserAccount(String login, boolean adminAuth, String encryptedPassword, int numberOfDays)
   {
      String adminString;

      if (adminAuth)
         adminString = "True";
      else
         adminString = "False";

      UtilMsgSml request = new UtilMsgSml(theSwitch, this);

      request.setGroupKey(SML_ADD_USER_ACCOUNT);
      request.addSmlCommand("Cmd.Switch.Expiration." + Integer.toString(numberOfDays));
      request.addSmlCommand("Cmd.Switch.AddUser." + login + "." + adminString + "." + encryptedPassword);
      request.setSetCommand();
      return (theSwitch.getUtilAgent().sendSml(request));
   }

   public boolean applyRemoveUserAccount(String login)
   {
      UtilMsgSml request = new UtilMsgSml(theSwitch, this);

      request.setGroupKey(SML_REMOVE_USER_ACCOUNT);
      request.addSmlCommand("Cmd.Switch.DeleteUser." + login);
      request.setSetCommand();
      return (theSwitch.getUtilAgent().sendSml(request));
   }

   /**
    * Sends the old and new passwords together in one request, each as the already-encrypted string
    * the caller passes.
    */
   public boolean applyChangePassword(String login, String encOldPassword, String encNewPassword)
   {
      UtilMsgSml request = new UtilMsgSml(theSwitch, this);

      request.setGroupKey(SML_CHANGE_PASSWORD);
      request.addSmlCommand("Cmd.Switch.OldPassword." + login + "." + encOldPassword);
      request.addSmlCommand("Cmd.Switch.NewPassword." + login + "." + encNewPassword);
      request.setSetCommand();
      return (theSwitch.getUtilAgent().sendSml(request));
   }

   /**
    * Changes one login's expiration, unlike applyUserAccountExpiration, which sets the default.
    */
   public boolean applyChangeExpiration(String login, int numberOfDays)
   {
      UtilMsgSml request = new UtilMsgSml(theSwitch, this);

      request.setGroupKey(SML_CHANGE_EXPIRATION);
      request.addSmlCommand("Cmd.Switch.ExpChange." + login + "." + Integer.toString(numberOfDays));
      request.setSetCommand();
      return (theSwitch.getUtilAgent().sendSml(request));
   }

   public boolean applyChangeAdminAuthority(String login, boolean adminAuth)
   {
      UtilMsgSml request = new UtilMsgSml(theSwitch, this);

      request.setGroupKey(SML_CHANGE_ADMIN_AUTHORITY);
      if (adminAuth)
         request.addSmlCommand("Cmd.Switch.AuthChange." + login + ".True");
      else
         request.addSmlCommand("Cmd.Switch.AuthChange." + login + ".False");
      request.setSetCommand();
      return (theSwitch.getUtilAgent().sendSml(request));
   }

   /**
    * Replies whose group key matches no case are ignored.
    */
   public void handleResponse(Object sml) // handle the response
   {
      UtilMsgSml sml2 = (UtilMsgSml) sml;
      switch (sml2.getGroupKey())
      {
         case SML_USER_ACCOUNT_LIST:
            saveUserAccountList(sml2);
            break;

         case SML_USER_ACCOUNT_ADMIN_AUTHORITY:
            saveUserAccountAdminAuthority(sml2);
            break;

         case SML_USER_ACCOUNT_EXPIRATION:
            saveUserAccountExpiration(sml2);
            break;

         case SML_ADD_USER_ACCOUNT:
            saveAddUserAccount(sml2);
            break;

         case SML_REMOVE_USER_ACCOUNT:
            saveRemoveUserAccount(sml2);
            break;

         case SML_CHANGE_PASSWORD:
            saveChangePassword(sml2);
            break;

         case SML_CHANGE_EXPIRATION:
            saveChangeExpiration(sml2);
            break;

         case SML_CHANGE_ADMIN_AUTHORITY:
            saveChangeAdminAuthority(sml2);
            break;
         case SML_SUPER_USER:
            saveSuperUser(sml2);
      } // switch(..)
   } // handleResponse(...)

   protected void saveResponse(Object sml)
   {
   }

   /**
    * Each successful reply carries one login, and the next request asks for the login after it.
    * The contains check relies on UserAccount equality. If the switch returns a login already
    * seen, the walk stops with failure instead of asking for the same next login again and again.
    */
   private void saveUserAccountList(UtilMsgSml sml)
   {
      if (sml.AllResponsesOk())
      {
         String newAccountLogin = sml.getResponse(0).getResponse();
         if (updatedUserAccountList.contains(new UserAccount(newAccountLogin)))
         {
            FabricUtilities.logMessage("switch=" + theSwitch.getChassisName() + " returning same user account login=" +
               newAccountLogin + " multiple times.");
            theSwitch.eventHandler.fireChassisEvent(362, null, false);
            theSwitch.setUserAccountListUpdateInProgress(false);
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
            return;
         }
         updatedUserAccountList.add(new UserAccount(newAccountLogin));
         UtilMsgSml request = new UtilMsgSml(theSwitch, this);
         request.setGroupKey(SML_USER_ACCOUNT_LIST);
         // For example, after "admin" this asks for "Oper.Switch.NextPotentialUser.admin".
         request.addSmlCommand("Oper.Switch.NextPotentialUser." + newAccountLogin);
         if (!theSwitch.getUtilAgent().sendSml(request))
            endUpdateChain();
      }
      else
      {
         // error 24 marks the end of the user account list
         if (sml.getErrorType().getError() == 24)
         {
            // The list on the switch is replaced only when the whole walk finishes, so a walk that
            // fails part way leaves the earlier list in place.
            theSwitch.setUserAccountList(updatedUserAccountList);
            theSwitch.eventHandler.fireChassisEvent(362, null, true);
            if (!updateUserAccountAdminAuthority())
               endUpdateChain();
         }
         else
         {
            theSwitch.eventHandler.fireChassisEvent(362, null, false);
            theSwitch.setUserAccountListUpdateInProgress(false);
            // Any other error ends the chain, and the error type is passed on with the completion
            // event.
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, sml.getErrorType());
         }
      }
   } // saveUserAccountList(...)

   /**
    * Reply i belongs to request i, so the login is taken from that request's command. Any value
    * other than exactly "True" counts as no admin authority. On success the chain moves on to
    * expirations.
    */
   private void saveUserAccountAdminAuthority(UtilMsgSml sml)
   {
      if (sml.AllResponsesOk())
      {
         int numberOfValues = sml.getNumberOfResponses();
         boolean adminAuth = false;
         String response, login;

         for (int i = 0; i < numberOfValues; ++i)
         {
            response = sml.getResponse(i).getResponse();
            if (response.equals("True"))
               adminAuth = true;
            else
               adminAuth = false;
            // Word 3 of the request is read as the account login.
            login = (sml.getRequest(i).getRequestWord(3));
            theSwitch.setUserAccountAdminAuthority(login, adminAuth);
         }
         theSwitch.eventHandler.fireChassisEvent(364, null, true);
         if (!updateUserAccountExpiration())
            endUpdateChain();
      }
      else
      {
         theSwitch.eventHandler.fireChassisEvent(364, null, sml.getErrorType());
         theSwitch.setUserAccountListUpdateInProgress(false);
         theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, sml.getErrorType());
      }
   } // saveUserAccountAdminAuthority(...)

   /**
    * A set request came from applyUserAccountExpiration and only reports its result. A get request
    * is a step of the read chain.
    */
   private void saveUserAccountExpiration(UtilMsgSml sml)
   {
      if (sml.getIsSetCommand())
      {
         if (sml.AllResponsesOk())
            theSwitch.eventHandler.fireChassisEvent(366, null, true);
         else
            theSwitch.eventHandler.fireChassisEvent(366, null, sml.getErrorType());
      }
      else
      {
         if (sml.AllResponsesOk())
         {
            // A reply that will not parse as an integer is skipped without storing anything for
            // that account, and the loop goes on with the next one.
            int numberOfDays = 0;
            int numberOfValues = sml.getNumberOfResponses();
            String login;

            for (int i = 0; i < numberOfValues; ++i)
            {
               try
               {
                  // An unparsable value is skipped, and no expiration is stored for that account.
                  numberOfDays = Integer.parseInt(sml.getResponse(i).getResponse());
               }
               catch (Exception e)
               {
                  continue;
               }
               login = (sml.getRequest(i).getRequestWord(3));
               theSwitch.setUserAccountExpiration(login, numberOfDays);
            }
            theSwitch.eventHandler.fireChassisEvent(365, null, true);
            // Super-user details are the last step. If that request cannot be sent, the chain ends
            // here.
            if (!updateSuperUser())
               endUpdateChain();
         }
         else
         {
            theSwitch.eventHandler.fireChassisEvent(365, null, false);
            theSwitch.setUserAccountListUpdateInProgress(false);
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, sml.getErrorType());
         }
      }
   } // saveUserAccountExpiration(...)

   /**
    * Last link of the chain. The in-progress flag is cleared before UPDATE_COMPLETE_EVENT is
    * fired, so listeners of that event can start a new update at once.
    */
   private void saveSuperUser(UtilMsgSml sml)
   {
      if (sml.AllResponsesOk())
      {
         String response;
         boolean isSuperUser = false;
         response = sml.getResponse(0).getResponse();
         if (response.equals("True"))
            isSuperUser = true;
         else
            isSuperUser = false;
         theSwitch.setSuperUser(isSuperUser);
         response = sml.getResponse(1).getResponse();
         theSwitch.setOemAccount(response);
         theSwitch.eventHandler.fireChassisEvent(400, null, true);
         theSwitch.setUserAccountListUpdateInProgress(false);
         theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
      }
      else
      {
         theSwitch.eventHandler.fireChassisEvent(400, null, false);
         theSwitch.setUserAccountListUpdateInProgress(false);
         theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, sml.getErrorType());
      }
   }

   /**
    * Fires the add-specific event and then APPLY_COMPLETE_EVENT, with either true or the error
    * type.
    */
   private void saveAddUserAccount(UtilMsgSml sml)
   {
      if (sml.AllResponsesOk())
      {
         theSwitch.eventHandler.fireChassisEvent(368, null, true);
         theSwitch.eventHandler.fireChassisEvent(APPLY_COMPLETE_EVENT, null, true);
      }
      else
      {
         theSwitch.eventHandler.fireChassisEvent(368, null, sml.getErrorType());
         theSwitch.eventHandler.fireChassisEvent(APPLY_COMPLETE_EVENT, null, sml.getErrorType());
      }
   }

   /**
    * Same pattern as saveAddUserAccount, with event 369 for removal.
    */
   private void saveRemoveUserAccount(UtilMsgSml sml)
   {
      if (sml.AllResponsesOk())
      {
         theSwitch.eventHandler.fireChassisEvent(369, null, true);
         theSwitch.eventHandler.fireChassisEvent(APPLY_COMPLETE_EVENT, null, true);
      }
      else
      {
         theSwitch.eventHandler.fireChassisEvent(369, null, sml.getErrorType());
         theSwitch.eventHandler.fireChassisEvent(APPLY_COMPLETE_EVENT, null, sml.getErrorType());
      }
   }

   /**
    * Only the specific event is fired here. Password changes, like expiration and authority
    * changes, do not fire APPLY_COMPLETE_EVENT.
    */
   private void saveChangePassword(UtilMsgSml sml)
   {
      if (sml.AllResponsesOk())
         theSwitch.eventHandler.fireChassisEvent(370, null, true);
      else
         theSwitch.eventHandler.fireChassisEvent(370, null, sml.getErrorType());
   }

   /**
    * Reports the result of applyChangeExpiration only. This per-login change does not update the
    * account list stored on the switch.
    */
   private void saveChangeExpiration(UtilMsgSml sml)
   {
      if (sml.AllResponsesOk())
         theSwitch.eventHandler.fireChassisEvent(398, null, true);
      else
         theSwitch.eventHandler.fireChassisEvent(398, null, sml.getErrorType());
   }

   /**
    * Reports the result of applyChangeAdminAuthority as event 399, with true or the error type.
    */
   private void saveChangeAdminAuthority(UtilMsgSml sml)
   {
      if (sml.AllResponsesOk())
         theSwitch.eventHandler.fireChassisEvent(399, null, true);
      else
         theSwitch.eventHandler.fireChassisEvent(399, null, sml.getErrorType());

   }

   public String toString()
   {
      return ("UserAccountsAttr: switch=" + theSwitch.getChassisName());
   }

}

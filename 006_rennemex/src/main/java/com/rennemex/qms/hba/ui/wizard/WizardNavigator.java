/*
 * Drives a step-by-step wizard: a row of Back, Next/Finish, Cancel and Help buttons that moves a
 * DeckPanel of named step panels. Button presses reach actionPerformed, which calls setPanel with
 * the previous or next step name; setPanel shows that panel, reads its WizardValidator flags to
 * enable or disable buttons, and relabels Next as Finish where needed. Finish, Cancel and Help are
 * passed to the parent, which must be a JWizard for the casts to succeed. Two listener lists are
 * notified: password-dialog listeners when leaving host selection for version retrieval, and
 * agent-update listeners when the confirm step is shown.
 */
package com.rennemex.qms.hba.ui.wizard;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WizardNavigator extends JPanel
   implements ActionListener, ChangeListener {
   JButton back;
   JButton next;
   JButton help;
   JButton cancel;
   DeckPanel deck;
   public boolean m_bUserClickedHelp = false;
   public boolean m_bUserClickedCancel = false;
   public boolean m_bUserClickedFinish = false;

   // Used for notifying AgentUpdateNeeded
   Vector m_AgentUpdateNeededListeners = null;

   // Used for notifying ShowPasswordDialog
   Vector m_ShowPasswordDialogListeners = null;

   public WizardNavigator(DeckPanel deck) {
      super();

      m_AgentUpdateNeededListeners = new Vector();
      m_ShowPasswordDialogListeners = new Vector();

      int iButtonWidth = 85;
      int iButtonHeight = 22;

      this.deck = deck;

      setOpaque(true);
      setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
      setBorder(new EdgeBorder(1));

      // Back and Next share an inner BorderLayout panel so they stay side by side, while Cancel
      // and Help are separate flow items; the region names come from resource strings and must
      // resolve to valid BorderLayout constraints.
      JPanel nav = new JPanel();
      nav.setLayout(new BorderLayout());
      nav.add(HBAConstants.getString("West"),
         back = new JButton(HBAConstants.getString("Back"),
            SkinConstants.WEST_ARROW_IMAGE));
      back.setMargin(new Insets(1, 5, 1, 10));
      back.addActionListener(this);

      nav.add(HBAConstants.getString("East"),
            next = new JButton(HBAConstants.getString("Next"),
               SkinConstants.EAST_ARROW_IMAGE));
      // Text sits left of the icon so the arrow points away from the label.
      next.setHorizontalTextPosition(SwingConstants.LEFT);
      next.setMargin(new Insets(1, 1, 1, 1));
      next.addActionListener(this);

      add(nav);

      add(cancel = new JButton(HBAConstants.getString("Cancel")));
      cancel.addActionListener(this);

      add(help = new JButton(HBAConstants.getString("Help")));
      // The resource must be a KeyStroke, or the cast throws; only its key character is used.
      help.setMnemonic(
         ((KeyStroke)HBAConstants.getObject("wizard_Help_mnemonic")).getKeyChar());
      help.addActionListener(this);

      // Sized once here from Cancel's preferred size, so later label changes to Finish keep the
      // same width.
      next.setPreferredSize(cancel.getPreferredSize());
      back.setPreferredSize(cancel.getPreferredSize());
   }

   public void actionPerformed(ActionEvent ae) {
      Object source = ae.getSource();

      if (source == back)
         setPanel(deck.getPrevious());

      if (source == next) {
         // The button label doubles as the Finish state, since setPanel sets it on the last step
         // or when no agent update is needed.
         if (next.getText().equals(HBAConstants.getString("Finish"))) {
            getTopLevelAncestor().setVisible(false);
            System.out.println(
               "DataCollectionModel = " + ((JWizard)getParent()).getModel());
            ((JWizard)getParent()).uiRequestFinish();

            // On the confirm step finishing ends here; on other steps control falls through and
            // the deck still advances.
            if (deck.getCurrent().equalsIgnoreCase(
               HBAConstants.getString("SAN_AgentUpdate_Wizard_Confirm_Step"))) {
               return;
            }
         }
         // Password listeners run synchronously before the deck moves, so the dialog appears
         // before the version retrieval step is shown.
         if (deck.getCurrent().equalsIgnoreCase(HBAConstants.getString(
                "SAN_AgentUpdate_Wizard_Host_Selection_Step")) &&
            deck.getNext().equalsIgnoreCase(HBAConstants.getString(
                "SAN_AgentUpdate_Wizard_New_Agent_Version_Retrieval_Step"))) {
            Object[] listeners = m_ShowPasswordDialogListeners.toArray();

            for (int i = 0; i < listeners.length; i++) {
               ((WizardShowPasswordDialog)listeners[i]).showPasswordDialog();
            }
         }
         setPanel(deck.getNext());
      }

      // The window is hidden before the parent is told to cancel.
      if (source == cancel) {
         getTopLevelAncestor().setVisible(false);
         ((JWizard)getParent()).uiRequestCancel();
      }

      if (source == help) {
         ((JWizard)getParent()).uiRequestHelp();
      }
   }

   public void stateChanged(ChangeEvent ce) {
      // Reapplies the current panel's validator flags whenever a watched component fires a change.
      checkValidation(deck.getCurrent());
   }

   public void checkValidation(String name) {
      // Panels that are not WizardValidator leave every button state untouched.
      if (deck.getComponent(name) instanceof WizardValidator) {
         WizardValidator validator = (WizardValidator)deck.getComponent(name);
         next.setEnabled(validator.canMoveForward());
         back.setEnabled(validator.canMoveBackward());
         // A validator that can hide Cancel gets it disabled rather than hidden.
         cancel.setEnabled(!validator.canHideCancel());
         validate();
      }
   }

   public void setPanel(String name) {
      deck.setPanel(name);
      checkValidation(name);
      // These two lines override whatever checkValidation set for Back: on the first step it is
      // hidden and disabled, elsewhere enabled unless a validator forbids moving backward.
      back.setVisible(!deck.getFirst().equals(name));
      back.setEnabled(!deck.getFirst().equals(name) &&
         (!(deck.getComponent(name) instanceof WizardValidator) ||
            ((WizardValidator)deck.getComponent(name)).canMoveBackward()));

      if (deck.isLast(name)) {
         next.setText(HBAConstants.getString("Finish"));
         next.setIcon(null);
      } else {
         next.setText(HBAConstants.getString("Next"));
         next.setIcon(SkinConstants.EAST_ARROW_IMAGE);
      }

      // If Agent Update is not needed, the next button should display Finish.
      if (name.equalsIgnoreCase(
             HBAConstants.getString("SAN_AgentUpdate_Wizard_Confirm_Step"))) {
         Object[] listeners = m_AgentUpdateNeededListeners.toArray();

         // Any listener reporting false switches the label to Finish, and none switches it back;
         // with two listeners answering true then false, the result is Finish.
         for (int i = 0; i < listeners.length; i++) {
            boolean bAgentUpdateNeeded =
               ((WizardAgentUpdateNeeded)listeners[i]).agentUpdateNeeded();

            if (!bAgentUpdateNeeded) {
               next.setText(HBAConstants.getString("Finish"));
               next.setIcon(null);
            }
         }
      }

      validate();
   }

   public void addAgentUpdateNeeded(WizardAgentUpdateNeeded tracker) {
      // Duplicates are ignored, so registering the same tracker twice still notifies it once.
      if (!m_AgentUpdateNeededListeners.contains(tracker)) {
         m_AgentUpdateNeededListeners.addElement(tracker);
      }
   }

   public void removeAgentUpdateNeeded(WizardAgentUpdateNeeded tracker) {
      // Removing a tracker that was never added does nothing.
      if (m_AgentUpdateNeededListeners.contains(tracker)) {
         m_AgentUpdateNeededListeners.removeElement(tracker);
      }
   }

   public void addShowPasswordDialog(WizardShowPasswordDialog tracker) {
      if (!m_ShowPasswordDialogListeners.contains(tracker)) {
         m_ShowPasswordDialogListeners.addElement(tracker);
      }
   }

   public void removeShowPasswordDialog(WizardShowPasswordDialog tracker) {
      if (m_ShowPasswordDialogListeners.contains(tracker)) {
         m_ShowPasswordDialogListeners.removeElement(tracker);
      }
   }

   protected void finalize() throws Throwable {
      // Empties both lists when the navigator is collected, dropping its references to registered
      // trackers.
      m_AgentUpdateNeededListeners.removeAllElements();
      m_ShowPasswordDialogListeners.removeAllElements();
      super.finalize();
   }
}

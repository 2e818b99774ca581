package com.rennemex.qms.hba.ui.wizard;

/**
 * Polled by WizardNavigator when the confirm step is shown; a single false answer makes Next read
 * Finish.
 */
public interface WizardAgentUpdateNeeded {
   /**
    * Tells the wizard navigator whether an agent update is needed.
    *
    * @return false if there is no need to go on with the agent update wizard,
    * in which case the next button displays Finish.
    *
    */
   public boolean agentUpdateNeeded();
}

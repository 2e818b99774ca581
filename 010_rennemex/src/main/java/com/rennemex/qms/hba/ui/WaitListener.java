package com.rennemex.qms.hba.ui;

/**
 * The listener interface notified when the wait dialog's cancel button is pressed
 */

public interface WaitListener
{
  /**
   * Notify the listener that cancel was pressed
   */
  void CancelButtonPressed();
}

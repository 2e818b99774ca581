/*
 * Forwards each key release in the vPort count field to the dialog, which then revalidates and
 * clamps the typed count.
 */
package com.rennemex.qms.hba.vsan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class VPortCountKeyAdapter extends KeyAdapter
   {
   private final vPortSetWWNDialog dialog;

   VPortCountKeyAdapter(vPortSetWWNDialog dialog)
      {
      this.dialog = dialog;
      }

   /**
    * Acting on release rather than press means the field's text already holds the new character
    * when it is validated.
    */
   public void keyReleased(KeyEvent e)
      {
      dialog.m_vpCountjTextField_keyReleased(e);
      }
   }

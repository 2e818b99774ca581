/*
 * Tracks a list selection model on behalf of a configuration wizard panel. Once a selection change
 * has settled, it writes entry and exit records at low trace level, labelled with the panel's
 * class name.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements
         ListSelectionListener {
       /**
        * Read only for its CLASS_NAME, which builds the trace label; it is set once in the
        * constructor.
        */
       private final FOWizardDialog.ConfigWizardFOPanel panel;

       SelectionChangeListener(FOWizardDialog.ConfigWizardFOPanel panel) {
         this.panel = panel;
       }

       public void valueChanged(ListSelectionEvent e) {
         //Ignore extra messages.
         if (e.getValueIsAdjusting()) return;

         String strTrace = panel.CLASS_NAME + ".ListSelectionListener." +
                           "valueChanged";
         Trace.traceAt(
             Trace.LEVEL_LOW,
                 "IN " + strTrace + ".");

         ListSelectionModel lsm = (ListSelectionModel) e.getSource();
         if (!lsm.isSelectionEmpty()) {}

         Trace.traceAt(
             Trace.LEVEL_LOW,
                 "OUT " +
                 strTrace + ".");

       }
    }

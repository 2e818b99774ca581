/*
 * Runs the uninstall step of its owning panel on a separate thread, so panelIsDisplayed returns
 * without waiting for it.
 */
package com.rennemex.acme.smbw;

class CustomUninstallInvokerPanel$1
       extends Thread
{
        private final CustomUninstallInvokerPanel panel;

        CustomUninstallInvokerPanel$1( CustomUninstallInvokerPanel panel )
               {
                this.panel = panel;
               }

        public void run()
               {
                panel.runUninstaller();
               }
}

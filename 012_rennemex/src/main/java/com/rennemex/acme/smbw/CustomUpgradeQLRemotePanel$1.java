/*
 * Runs the owning panel's feature installation on a separate thread, so the panel stays responsive
 * while it runs.
 */
package com.rennemex.acme.smbw;

class CustomUpgradeQLRemotePanel$1
       extends Thread
{
        private final CustomUpgradeQLRemotePanel panel;

        CustomUpgradeQLRemotePanel$1( CustomUpgradeQLRemotePanel panel )
               {
                this.panel = panel;
               }

        public void run()
               {
                panel.installFeature();
               }
}

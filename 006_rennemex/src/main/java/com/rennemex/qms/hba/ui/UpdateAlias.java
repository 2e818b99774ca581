package com.rennemex.qms.hba.ui;

/**
 * Inside the Driver Parameters Dialog there is a section for Alias Names.
 * After changes are made to the Alias Names we must refresh the
 * adapter(which contain the alias name) and the treepane(which displays alias names).
 */

public interface UpdateAlias {
        /**
         * nAdapterNum names the adapter whose alias names were changed.
         */
        public void updateAlias(int nAdapterNum);
		public int getAdapterNumber();
}

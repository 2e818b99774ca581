package com.rennemex.ui.tools;

import java.util.Comparator;

public class WebUpdateComparator implements Comparator {

    WebUpdatable m_Update = null;

    public WebUpdateComparator(WebUpdatable update) {
	m_Update = update;
    }

    // null versions sort last; others are compared with the arguments swapped

    public int compare(Object obj1, Object obj2) {

	String ver1 = (String)obj1;
	String ver2 = (String)obj2;

	if (ver1 == null) return 1;
	if (ver2 == null) return -1;

	// compareVersion returns 1 when its first argument is older. Swapping the arguments therefore
	// gives oldest-first order.
	return m_Update.compareVersion(ver2, ver1);	   
    }
}

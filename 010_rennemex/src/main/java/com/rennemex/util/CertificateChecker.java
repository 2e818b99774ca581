/*
 * Callback contract for deciding whether to accept a server certificate or a plain connection, and
 * for warning of certificate expiry.
 */
package com.rennemex.util;

import java.net.InetAddress;
import java.security.cert.X509Certificate;

public interface CertificateChecker {
	public boolean checkCert(int reason, X509Certificate cert, String serverName, InetAddress addr);

	public void warnCertIsAboutToExpire(int days, InetAddress addr);

	public boolean nonSSLConnectionOK(String serverName, InetAddress addr);
}

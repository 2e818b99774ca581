/*
 * Builds demo Host objects and starts their communication threads. createHostDemo takes a host
 * name; a localhost request on Windows, or on Linux with an i386 JVM and a kernel that uname does
 * not report as x86_64, is handed to createLocalHost. Every other name gets a HostDemo whose
 * RPCThreadDemo is started. Both paths turn localhost into the machine's own lower-cased short
 * name, start the host's Com thread and then post one request to it, which the traces call
 * GetAdapters. Each method returns null on any failure rather than throwing.
 */
package com.rennemex.qms.launch.demo;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostDemo;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.net.InetAddress;
import java.util.StringTokenizer;

public class HostFactoryDemo
{
	/**
	 * Create a host instance
	 * @param sHost the host name
	 * @return A Host.
	 */
	public static Host createHostDemo(String sHost)
	{
		InetAddress thisHost = null;
		String sHost2;
		RPCThreadDemo thisDemoRPC = null;
		Com req = null;
		Host hNew = null;

		try
		{
			thisHost = null;
			sHost2 = sHost;

			Trace.warn("The DemoHost name is:  " + sHost + ".");
			// Only the literal localhost name is rewritten and checked for platform. Any other
			// name goes straight to the HostDemo creation below unchanged.
			if(sHost.equalsIgnoreCase(HBAConstants.getString("localhost")) )
			{
				Trace.warn("The OS name is:  " + System.getProperty("os.name") + ".");
				Trace.warn("The OS arch is:  " + System.getProperty("os.arch") + ".");

				boolean bx86_64 = false;

				// Because && binds tighter than ||, this reads as Windows OR (Linux AND i386).
				// Linux on any other arch skips the local-host path entirely.
				if (   System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("Windows_Name"))
					|| System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("Linux_Name")) && System.getProperty(HBAConstants.getString("os_arch")).startsWith(HBAConstants.getString("i386_Name")))
				{
					bx86_64 = false;

					/* A check is only necessary for Linux. */
					if(System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("Linux_Name")) )
					{
						// A 32-bit JVM reports i386 even on a 64-bit kernel, so the kernel's own
						// machine name is scanned for x86_64. A null result is treated as not
						// x86_64.
						String[] uName = Utilities.runOutput("uname -m");
						if(uName != null)
						{
							for(int uName_i = 0; uName_i < uName.length; uName_i++)
							{
								if((uName[uName_i] != null) && (uName[uName_i].indexOf("x86_64") != -1) )
								{
									bx86_64 = true;
									break;
								}
							}
						}
					}
					// When this is false the method returns the local host at once. A 64-bit Linux
					// kernel instead falls through to the name rewrite below.
					if(bx86_64 == false)
					{
						/* localhost on Windows or non-x86_64 Linux is treated as a local (JNI) host. */
						hNew = createLocalHost();
						return(hNew);
					}
				}

				String sFullHost;
				try
				{
					// If the local name cannot be resolved, the literal localhost string is used,
					// so the name rewrite still has input.
					sFullHost = InetAddress.getLocalHost().getHostName();
				}
				catch (Exception hstEx)
				{
					Trace.warn("Unable to resolve localhost, cable disconnected...");
					sFullHost = HBAConstants.getString("localhost");
				}

				String sDelims = HBAConstants.getString("tab_delims");
				StringTokenizer st = new StringTokenizer(sFullHost, sDelims);
				if(st.hasMoreTokens())
				{
					// Only the first token is kept, lower-cased. For example, a local name of
					// Build01 becomes build01.
					String sTemp = st.nextToken(sDelims);
					sTemp = sTemp.toLowerCase();
					/* A numeric first token (IP address) keeps the original name. */
					try
					{
						// A first token that Integer can parse, such as 12345, is rejected, and
						// sHost2 keeps the name that was passed in.
						new Integer(sTemp);
					}
					catch(Exception intEx)
					{
						sHost2 = sTemp;
					}
				}
				Trace.traceAt(Trace.LEVEL_COM, "Change localhost to:  " + sHost2 + ".");
			}

			if(thisHost == null)
			{
				hNew = new HostDemo(sHost2);
				// The cast assumes HostDemo built an RPCThreadDemo. A ClassCastException here is
				// caught below and yields null.
				thisDemoRPC = (RPCThreadDemo) hNew.getCOM();
				if(thisDemoRPC == null)
				{
					return(null);
				}
				Trace.warn("Starting RPCThreadDemo for new DemoHost:  " + hNew.getHostName() + ".");
				// The thread is started before the request is posted, so the first queued request
				// is the one built next.
				thisDemoRPC.start();
				req = new Com(hNew, 6, 2, hNew);
				thisDemoRPC.postRequest(req);
				Trace.warn("Posted GetAdapters request for new DemoHost:  " + hNew.getHostName() + ".");
				thisDemoRPC = null;
				return(hNew);
			}

			if(thisHost != null)
			{
				return(null);
			}

			/* This is dead code, thisHost is never set above. */
			else
			{
				if(sHost2.equalsIgnoreCase(thisHost.getHostAddress())
					)
				{
					Trace.traceAt(Trace.LEVEL_COM, "Host IP specified trying to resolve hostname!");
					String sFullHost = thisHost.getHostName();
					String sDelims = HBAConstants.getString("tab_delims");
					StringTokenizer st = new StringTokenizer(sFullHost, sDelims);
					if(st.hasMoreTokens())
					{
						String sTemp = st.nextToken(sDelims);
						sTemp = sTemp.toLowerCase();
						try
						{
							new Integer(sTemp);
						}
						catch(Exception intEx)
						{
							sHost2 = sTemp;
						}
					}
					Trace.traceAt(Trace.LEVEL_COM, "Got hostname:  " + sHost2 + "!");
				}
				hNew = new HostDemo(sHost2);
				thisDemoRPC = (RPCThreadDemo) hNew.getCOM();
				if(thisDemoRPC == null)
				{
					return(null);
				}
				Trace.warn("Starting RPCThreadDemo for new DemoHost:  " + hNew.getHostName() + ".");
				thisDemoRPC.start();
				req = new Com(hNew, 6, 2, hNew);
				thisDemoRPC.postRequest(req);
				Trace.warn("Posted GetAdapters request for new DemoHost:  " + hNew.getHostName() + ".");
				thisDemoRPC = null;
				return(hNew);
			}
		}
		catch(Exception desExcUnknownHost)
		{
			// The outer catch takes every exception, including a NullPointerException from a null
			// sHost. The method then returns null.
			Trace.warn("Unable to get the hostname from the IP address! (HostFactoryDemo)");
			Trace.warn("Exception:  " + desExcUnknownHost.toString() + ".");
			desExcUnknownHost.printStackTrace();
		}
		return(null);
	}

	/**
	 * Create a local demo host instance
	 * @return A Host.
	 */
	public static Host createLocalHost()
	{
		String sHost = HBAConstants.getString("localhost");
		InetAddress thisHost = null;
		String sHost2;
		ComThread thisDemoCom = null;
		Com req = null;
		Host hNew = null;

		try
		{
			// A failed lookup throws here, which is caught below and makes the method return null.
			thisHost = InetAddress.getByName(sHost);
			sHost2 = sHost;
			if(sHost.equalsIgnoreCase(HBAConstants.getString("localhost")) )
			{
				String sFullHost;
				try
				{
					sFullHost = InetAddress.getLocalHost().getHostName();
				}
				catch (Exception hstEx)
				{
					Trace.warn("Unable to resolve localhost, cable disconnected...");
					sFullHost = HBAConstants.getString("localhost");
				}

				String sDelims = HBAConstants.getString("tab_delims");
				StringTokenizer st = new StringTokenizer(sFullHost, sDelims);
				if(st.hasMoreTokens())
				{
					String sTemp = st.nextToken(sDelims);
					sTemp = sTemp.toLowerCase();
					/* A numeric first token (IP address) keeps the original name. */
					try
					{
						new Integer(sTemp);
					}
					catch(Exception intEx)
					{
						sHost2 = sTemp;
					}
				}
				Trace.traceAt(Trace.LEVEL_COM, "Change localhost to:  " + sHost2 + ".");
			}
			if(thisHost == null)
			{
				return(null);
			}
			else
			{
				// If the name still equals the resolved address text, a reverse lookup supplies a
				// host name. That name is then trimmed and lower-cased the same way as above.
				if(sHost2.equalsIgnoreCase(thisHost.getHostAddress())
					)
				{
					Trace.traceAt(Trace.LEVEL_COM, "Host IP specified trying to resolve hostname!");
					String sFullHost = thisHost.getHostName();
					String sDelims = HBAConstants.getString("tab_delims");
					StringTokenizer st = new StringTokenizer(sFullHost, sDelims);
					if(st.hasMoreTokens())
					{
						String sTemp = st.nextToken(sDelims);
						sTemp = sTemp.toLowerCase();
						try
						{
							new Integer(sTemp);
						}
						catch(Exception intEx)
						{
							sHost2 = sTemp;
						}
					}
					Trace.traceAt(Trace.LEVEL_COM, "Got Demo host name:  " + sHost2 + "!");
				}
				// Unlike createHostDemo, the Com object is used as a plain ComThread with no cast.
				// The trace below names it JNIThreadDemo.
				hNew = new HostDemo(sHost2, true);
				thisDemoCom = hNew.getCOM();
				if(thisDemoCom == null)
				{
					return(null);
				}
				Trace.warn("Starting JNIThreadDemo for new DemoHost:  " + hNew.getHostName() + ".");
				// The thread starts before the request is posted, the same order as in
				// createHostDemo.
				thisDemoCom.start();
				req = new Com(hNew, 6, 2, hNew);
				thisDemoCom.postRequest(req);
				Trace.warn("Posted GetAdapters request for new DemoHost:  " + hNew.getHostName() + ".");
				thisDemoCom = null;
				return(hNew);
			}
		}
		catch(Exception desExcUnknownHost)
		{
			Trace.warn("Unable to get the hostname from the IP address! (HostFactoryDemo)");
			Trace.warn("Exception:  " + desExcUnknownHost.toString() + ".");
			desExcUnknownHost.printStackTrace();
		}
		// This is reached only after an exception. Each successful path returns inside the try.
		return(null);
	}
}

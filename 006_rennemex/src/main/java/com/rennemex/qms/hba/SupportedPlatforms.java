/*
 * Decides whether a platform or product string appears in a delimited list, mostly read from a
 * configuration property. Each check lowercases the input and splits the list on the delimiters
 * stored under the HBAConstants key Comma; it reports a match when any token occurs as a substring
 * of the input. Three platform checks differ only in which property they read, one takes the list
 * directly, and checkUnsupportedProduct reads a property whose key itself comes from HBAConstants.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Utilities;

import java.util.StringTokenizer;

public class SupportedPlatforms
{
	public static final String SUPPORTED_PLATFORM_CONFIG 	= "node.config.supported.platforms";
	public static final String SUPPORTED_WIZARD_PLATFORM_CONFIG 	= "node.config.supported.wizard.platforms";
	public static final String SUPPORTED_VP_PLATFORM_CONFIG 	= "node.config.vp.config.enable.platforms";

	/**
	* Check if the platform for the current node is supported.
	* Supported platforms are defined in the SUPPORTED_PLATFORM_CONFIG property.
	*/
	public static boolean checkPlatform(String platformString)
	{
		boolean bSupported = false;

		String supportedPlatformsString = Utilities.getProperty(SupportedPlatforms.SUPPORTED_PLATFORM_CONFIG);
		
		// A null platform string is never supported.
		if(platformString != null)
		{
			platformString = platformString.toLowerCase();
			String delims = HBAConstants.getString("Comma");
			StringTokenizer tokenizer = new StringTokenizer(supportedPlatformsString, delims);
			String supportedPlatform = null;

			while (tokenizer.hasMoreTokens())
			{
				supportedPlatform = tokenizer.nextToken(delims);

				// Substring match: with tokens linux and solaris, the input Linux x86 becomes
				// linux x86, contains linux, and returns true. The list itself is not lowercased,
				// so a token written with capitals never matches.
				if(platformString.indexOf(supportedPlatform) != -1)
				{
					bSupported = true;
					break;
				}
			}
		}

		return bSupported;
	}
	
	/**
	* Check if the platform for the current node is supported.
	* Supported platforms are given in supportedPlatformsString.
	*/
	public static boolean checkPlatform(String supportedPlatformsString,String platformString)
	{
		// Same test as the single-argument form, but with the caller's list instead of the
		// property.
		boolean bSupported = false;

		if(platformString != null)
		{
			platformString = platformString.toLowerCase();
			String delims = HBAConstants.getString("Comma");
			StringTokenizer tokenizer = new StringTokenizer(supportedPlatformsString, delims);
			String supportedPlatform = null;

			while (tokenizer.hasMoreTokens())
			{
				supportedPlatform = tokenizer.nextToken(delims);

				if(platformString.indexOf(supportedPlatform) != -1)
				{
					bSupported = true;
					break;
				}
			}
		}

		return bSupported;
	}

	/**
	* Check if the platform for the current node is supported form the wizard.
	* Supported platforms are defined in the SUPPORTED_WIZARD_PLATFORM_CONFIG property.
	*/	
	public static boolean checkWizardPlatform(String platformString)
	{
		boolean bSupported = false;

		String supportedPlatformsString = Utilities.getProperty(SupportedPlatforms.SUPPORTED_WIZARD_PLATFORM_CONFIG);
		
		if(platformString != null)
		{
			platformString = platformString.toLowerCase();
			String delims = HBAConstants.getString("Comma");
			StringTokenizer tokenizer = new StringTokenizer(supportedPlatformsString, delims);
			String supportedPlatform = null;

			while (tokenizer.hasMoreTokens())
			{
				supportedPlatform = tokenizer.nextToken(delims);

				if(platformString.indexOf(supportedPlatform) != -1)
				{
					bSupported = true;
					break;
				}
			}
		}

		return bSupported;
	}

	public static boolean checkVPPlatform(String platformString)
	{
		boolean bSupported = false;

		String supportedPlatformsString = Utilities.getProperty(SupportedPlatforms.SUPPORTED_VP_PLATFORM_CONFIG);

		if(platformString != null)
		{
			platformString = platformString.toLowerCase();
			String delims = HBAConstants.getString("Comma");
			StringTokenizer tokenizer = new StringTokenizer(supportedPlatformsString, delims);
			String supportedPlatform = null;

			while (tokenizer.hasMoreTokens())
			{
				supportedPlatform = tokenizer.nextToken(delims);

				if(platformString.indexOf(supportedPlatform) != -1)
				{
					bSupported = true;
					break;
				}
			}
		}

		return bSupported;
	}

	/**
	* collect target for which lun allocation is not allowed.
	*/
	public static boolean checkUnsupportedProduct(String productString)
	{
		boolean bUnSupported = false;

		String unsupportedProductString = Utilities.getProperty(HBAConstants.getString("node_config_unsupported_lun_config_target"));

		// A missing property means no product is unsupported, so the result is false.
		if(unsupportedProductString != null)
		{
			// Both the list and the product are lowercased here, so this check ignores case on
			// both sides, unlike the platform checks.
			unsupportedProductString = unsupportedProductString.toLowerCase();
			productString = productString.toLowerCase();
			String delims = HBAConstants.getString("Comma");
			StringTokenizer tokenizer = new StringTokenizer(unsupportedProductString, delims);
			String unsupportedProduct = null;

			while (tokenizer.hasMoreTokens())
			{
				unsupportedProduct = tokenizer.nextToken(delims);

				if(productString.indexOf(unsupportedProduct) != -1)
				{
					bUnSupported = true;
					break;
				}
			}
		}

		return bUnSupported;
	}
}

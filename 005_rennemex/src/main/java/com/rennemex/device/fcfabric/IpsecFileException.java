package com.rennemex.device.fcfabric;

/**
 * An IPsec configuration in a file whose content can not be made into associations and policies.
 */
public class IpsecFileException extends Exception {

	public IpsecFileException(String msg) {
		super(msg);
	}
}

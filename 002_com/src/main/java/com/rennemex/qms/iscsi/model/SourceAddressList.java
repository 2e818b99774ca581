package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.util.IUtils;
import com.rennemex.util.Trace;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

/**
 * This class is used to hold a list of source addresses.
 * 
 */

public class SourceAddressList implements Serializable {
	public SourceAddressList() {
	}

	// vector to hold SourceAddress objects:
	private Vector m_SWInitSourceAddrEntries = new Vector();

	/**
	 * Copies the contents of "otherList" to the current SourceAddressList
	 * object.
	 * 
	 * 
	 * @param otherList -
	 *            source SourceAddressList is being copied from.
	 * 
	 */
	public void copy(SourceAddressList otherList) {
		// Replaces this list's contents with new copies of every entry in otherList. otherList
		// must not be null.
		copySourceAddrList(m_SWInitSourceAddrEntries, otherList
				.getSourceAddrArray(-1));
	}

	/**
	 * Copies the contents of "otherList" to the current SourceAddressList
	 * object. Instead of copying all values, only values that match "type" will
	 * be copied.
	 * 
	 * 
	 * @param otherList -
	 *            source SourceAddressList is being copied from.
	 * @param type -
	 *            type of address (IPv4 or IPv6)
	 * 
	 */
	public void copy(SourceAddressList otherList, int type) {
		// Only a type of 0 or 1 filters by IP address type. Any other value copies every entry,
		// the same as copy(otherList).
		copySourceAddrList(m_SWInitSourceAddrEntries, otherList
				.getSourceAddrArray(type));
	}

	/**
	 * Compares the current SourceAddressList object to otherList; returns true
	 * if equal, false if not.
	 * 
	 * @param otherList
	 * @return true if equal, false if not
	 */
	public boolean equals(SourceAddressList otherList) {
		// This overloads equals(Object) rather than overriding it, so collections and callers
		// holding an Object reference never use it.
		boolean isEqualObject = IUtils.objectArrayEquals(
				getSourceAddrArray(-1), otherList.getSourceAddrArray(-1));
		return isEqualObject;
	}

	/**
	 * Adds a new SourceAddress object to the current list based on addrID and
	 * ipAddress.
	 * 
	 * @param addrID -
	 *            index of this address (used in arrays)
	 * @param ipAddress -
	 *            IPAddress object containing address values
	 */
	public void add(int addrID, IPAddr ipAddress) {
		SourceAddress newAddr = new SourceAddress(addrID, ipAddress);
		m_SWInitSourceAddrEntries.add(newAddr);
	}

	/**
	 * Adds a new SourceAddress to the current list
	 * 
	 * @param newSrcAddress -
	 *            SourceAddress object to add to current list.
	 */
	public void add(SourceAddress newSrcAddress) {
		// A fresh SourceAddress filled by copy() is stored, not the caller's instance.
		SourceAddress newAddr = new SourceAddress();
		newAddr.copy(newSrcAddress);
		m_SWInitSourceAddrEntries.add(newAddr);
	}

	/**
	 * Removes a SourceAddress from the current list
	 * 
	 * @param row -
	 *            index of address to remove from the list
	 */
	public void remove(int row) {
		try {
			// Rows outside 0..size()-1 are ignored without any message.
			if (row < (m_SWInitSourceAddrEntries.size()) && row >= 0) {
				m_SWInitSourceAddrEntries.remove(row);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Trace.warn(ex.getMessage());
		}
	}

	/**
	 * Return the source address at "row"
	 * 
	 * @param row -
	 *            index of source address to return
	 * @return SourceAddress at "row" or a new SourceAddresss if not found.
	 */
	public SourceAddress get(int row) {
		SourceAddress returnAddr = null;

		try {
			// An in-range row returns the stored instance itself, so changes to it change the
			// list. An out-of-range row returns a new SourceAddress, never null.
			if (row < (m_SWInitSourceAddrEntries.size()) && row >= 0) {
				returnAddr = (SourceAddress) m_SWInitSourceAddrEntries
						.get(row);
			} else {
				returnAddr = new SourceAddress();
			}
		} catch (Exception ex) {
			returnAddr = new SourceAddress();
			ex.printStackTrace();
			Trace.warn(ex.getMessage());
		}

		return returnAddr;
	}

	/**
	 * Return the current size of the source address list.
	 * 
	 * @return current size of list.
	 */
	public int size() {
		return m_SWInitSourceAddrEntries.size();
	}

	/**
	 * Clears the current list of SourceAddress(es).
	 * 
	 * 
	 */
	public void clear() {
		m_SWInitSourceAddrEntries.clear();
	}

	/**
	 * Sorts the current list of SourceAddress(es).
	 * 
	 * 
	 */
	public void sort(int option) {
		synchronized (m_SWInitSourceAddrEntries) {
			if (m_SWInitSourceAddrEntries == null
					|| m_SWInitSourceAddrEntries.size() == 0) {
				return;
			}

			SourceAddress[] listToSort = new SourceAddress[m_SWInitSourceAddrEntries
					.size()];

			listToSort = getSourceAddrArray(-1);

			// SourceAddress must be Comparable, or Arrays.sort throws ClassCastException.
			Arrays.sort(listToSort);

			// The list is rebuilt from copies, so SourceAddress objects obtained earlier through
			// get() are no longer members after sorting.
			m_SWInitSourceAddrEntries.clear();

			for (int ii = 0; ii < listToSort.length; ii++) {
				add(listToSort[ii]);
			}
		}
	}

	/**
	 * This method copies the contents of "sourceAddrList" into the
	 * "outputVector".
	 * 
	 * @param outputVector
	 *            - vector to copy values into.
	 * @param sourceAddrList
	 *            - source addresses to copy.
	 */
	public void copySourceAddrList(Vector outputVector,
			SourceAddress[] sourceAddrList) {
		SourceAddress entry = null;

		if (outputVector == null) {
			outputVector = new Vector();
		}

		// Because the vector is cleared here, every entry below is appended as a new SourceAddress
		// copy. A null array leaves the vector empty.
		outputVector.clear();

		if (sourceAddrList != null) {
			Object[] outputArray = outputVector.toArray();

			if (outputArray.length > sourceAddrList.length) {
				for (int ii = sourceAddrList.length; ii < outputArray.length; ii++) {
					outputVector.remove(outputArray[ii]);
				}
			}

			outputArray = outputVector.toArray();

			for (int ii = 0; ii < sourceAddrList.length; ii++) {
				if (ii < outputArray.length) {
					((SourceAddress) outputArray[ii]).copy(sourceAddrList[ii]);
				} else {
					entry = new SourceAddress();
					entry.copy(sourceAddrList[ii]);
					outputVector.add(entry);
				}
			}
		} else {
			if (outputVector != null) {
				outputVector.clear();
			}
			outputVector = null;
		}
	}

	/**
	 * Returns copies of the current contents of this object as an array
	 * (SourceAddress[]) based on the type parameter.
	 * 
	 * @param type
	 *            - address type to return, or -1 for all addresses.
	 * @return Array of SourceAddress objects.
	 */
	public SourceAddress[] getSourceAddrArray(int type) {
		return getSourceAddrArray(m_SWInitSourceAddrEntries, type);
	}

	public SourceAddress[] getSourceAddrArray(Vector srcAddressVector, int type) {
		// search methods (type):
		// 0 or 1 = return only addresses whose IP address type matches the type passed in
		// any other value = return all addresses (regardless of type)

		boolean typeCompare = (type == 0 || type == 1);

		// Counts matching entries first, then fills an array of exactly that size. Example:
		// entries of types 0, 1, 0 give an array of 2 for type 0, and 3 for type -1.
		int arraySize = 0;
		SourceAddress[] outputArray = null;

		// Vector methods lock the vector itself, so holding its lock stops other threads from
		// changing the size between the counting and filling passes.
		synchronized (srcAddressVector) {
			if (typeCompare) {
				try {
					SourceAddress thisSrcAddr = null;

					for (int ii = 0; ii < srcAddressVector.size(); ii++) {
						thisSrcAddr = (SourceAddress) srcAddressVector.get(ii);

						if (thisSrcAddr.getSourceIPAddress().getType() == type) {
							arraySize++;
						}
					}
				} catch (Exception ex) {
					// If reading an entry's type throws, counting stops at that entry and the
					// error is only logged.
					ex.printStackTrace();
					Trace.warn(ex.getMessage());
				}
			} else {
				arraySize = srcAddressVector.size();
			}

			outputArray = new SourceAddress[arraySize];

			if (arraySize > 0) {
				try {
					int outIndex = 0;
					SourceAddress thisSrcAddr = null;

					for (int ii = 0; ii < srcAddressVector.size(); ii++) {
						thisSrcAddr = (SourceAddress) srcAddressVector.get(ii);

						if (!typeCompare
								|| (thisSrcAddr.getSourceIPAddress().getType() == type)) {
							// Each element is a new copy, so callers can modify the returned
							// objects without affecting this list.
							outputArray[outIndex] = new SourceAddress();
							outputArray[outIndex].copy(thisSrcAddr);
							outIndex++;
						}
					}
				} catch (Exception ex) {
					// If filling stops on an exception, the remaining array slots stay null.
					ex.printStackTrace();
					Trace.warn(ex.getMessage());
				}
			}
		}

		return outputArray;
	}
}

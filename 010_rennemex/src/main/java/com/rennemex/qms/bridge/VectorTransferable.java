/*
 * Carries a Vector of objects through AWT data transfer, tagged with a type code that selects
 * either the LUN or the initiator flavor. Callers fill it through addMember, receivers read it
 * with getTransferData, and clearData empties it and drops the tag.
 */
package com.rennemex.qms.bridge;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

public class VectorTransferable implements Transferable {
	public static final int LUN_VECTOR         =  0;
	public static final int INITIATOR_VECTOR   =  1;
	public static final int UNSUPPORTED_FLAVOR = -1;

	/**
	 * During static initialization the cache field is still null here, so loadClass runs and its
	 * result is kept for reuse.
	 */
	public static final DataFlavor LUN_VECTOR_FLAVOR =
		new DataFlavor(
			VectorTransferable.bridgeLunClass == null
				? (VectorTransferable.bridgeLunClass = loadClass("com.rennemex.qms.bridge.BridgeLUN"))
				: VectorTransferable.bridgeLunClass,
			"Lun_Vector");

	public static final DataFlavor INITIATOR_VECTOR_FLAVOR =
		new DataFlavor(
			VectorTransferable.bridgeInitiatorClass == null
				? (VectorTransferable.bridgeInitiatorClass = loadClass("com.rennemex.qms.bridge.BridgeInitiator"))
				: VectorTransferable.bridgeInitiatorClass,
			"Initiator_Vector");

	private Vector m_Objects = new Vector();
	private int m_VectorType;
	private DataFlavor[] flavors = {
		LUN_VECTOR_FLAVOR,
		INITIATOR_VECTOR_FLAVOR
	};

	// Creates the Transferable object for either Lun objects or Initiator objects.
	public VectorTransferable(int flavor){
		m_VectorType = flavor;
	}

	public DataFlavor[] getTransferDataFlavors() {
	  return flavors;
	}
	public boolean isDataFlavorSupported(DataFlavor flavor){
	  return Arrays.asList(flavors).contains(flavor);
	}
	public Object getTransferData(DataFlavor flavor)
	    throws UnsupportedFlavorException, IOException {
	  // Returns the field itself for any flavor, even one isDataFlavorSupported rejects, so later
	  // addMember or clearData calls show through to the receiver.
	  return m_Objects;
	}
  	public void addMember(Object obj) {
  		m_Objects.add(obj);
  	}
  	public Object getMember(int index) {
  		return m_Objects.get(index);
  	}
  	public DataFlavor getTransferedFlavor() {
  		// Any code other than 0 or 1, including -1 after clearData, gives null.
  		if (m_VectorType == LUN_VECTOR) {
  			return LUN_VECTOR_FLAVOR;
  		} else if (m_VectorType == INITIATOR_VECTOR) {
  			return INITIATOR_VECTOR_FLAVOR;
  		} else {
  			return null;
  		}
	}
  	public void clearData() {
  		m_Objects.clear();
  		m_VectorType = UNSUPPORTED_FLAVOR;
  	}

	static Class bridgeLunClass ;
	static Class bridgeInitiatorClass;

	static Class loadClass(String className) {
  		try {
  			return Class.forName(className);
  		} catch (ClassNotFoundException e) {
  			// Rethrown as an Error because the static field initializers above cannot throw
  			// checked exceptions.
  			throw new NoClassDefFoundError(e.getMessage());
  		}
	}
}

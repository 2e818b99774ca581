package com.rennemex.qms.launch;

import com.loox.jloox.LxRectangle;
import com.rennemex.qms.hba.HBAConstants;

import java.util.Comparator;

/**
 * Compares Adapter Port rectangles by their names (WorldWidePortNames).
 * Null elements are sorted last. For Adapters of the 82xx hardware type
 * the order is reversed.
 */
public class LxRectangleAdapterPortWorldWidePortNameComparator
    implements Comparator{
	
    Adapter m_Adapter = null;
    
    public LxRectangleAdapterPortWorldWidePortNameComparator(Adapter _Adapter){
        m_Adapter = _Adapter;
    }//constructor ends
    
    /**
     * A null rectangle sorts after any non-null one. Rectangle names and m_Adapter must be
     * non-null.
     */
    public int compare(Object obj1, Object obj2){
    
        LxRectangle dev1 = (LxRectangle) obj1;
        LxRectangle dev2 = (LxRectangle) obj2;
    
        if(dev1 == null){
            return (dev2 == null) ? 0 : 1;
        }
        if(dev2 == null){
            return -1;
        }

		// For 82xx adapters the name order is reversed and clamped to -1, 0 or 1; other adapters
		// return the raw compareTo value.
		if (m_Adapter.getAdapterHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_82xx_Full")) != -1){
		    	int iValue = 0;
		        iValue = dev1.getName().compareTo(dev2.getName());
		        //reverse the natural order
		        if (iValue >= 1){
		        		iValue = -1;
		        }//if-block end
		        else if (iValue <= -1){
		        		iValue = 1;
		        }//else-if block end
				return iValue;
		}
		else{
			return dev1.getName().compareTo(dev2.getName());
		}
	}//method ends
}//class ends

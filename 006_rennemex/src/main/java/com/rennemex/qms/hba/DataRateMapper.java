package com.rennemex.qms.hba;

/**
 * Maps between data rate list locations and data rate values, with
 * separate maps for 8G adapters.
 */
public class DataRateMapper
{
    /**
     * The data rate map of an adapter's port (Adapter.getHBAType): ports up to 4Gb use the 2Gb
     * map (LocationValueMap); 8Gb and faster ports use the 8Gb map (L8LocationValueMap).
     */
    public static final int HBA_2GbMap = 0;
    public static final int HBA_8GbMap = 1;
    public static final int HBA_16GbMap = 2;
    public static final int HBA_16GbMap2 = 3;
    public static final int HBA_32GbMap = 4;

    /**
     * The data rate choices, in location order: ports on the 2Gb map; ports on the 8Gb map; and a
     * mix of both, which offers only the rates every port has, through the 8Gb map.
     */
    public static final java.util.List list4GSpeed = java.util.Arrays.asList(new String[] {
        HBAConstants.getString("fibre_nvram_2_data_rate"), HBAConstants.getString("fibre_nvram_0_data_rate"),
        HBAConstants.getString("fibre_nvram_1_data_rate"), HBAConstants.getString("fibre_nvram_3_data_rate") });
    public static final java.util.List list8GSpeed = java.util.Arrays.asList(new String[] {
        HBAConstants.getString("fibre_nvram_2_data_rate"), HBAConstants.getString("fibre_nvram_1_data_rate"),
        HBAConstants.getString("fibre_nvram_3_data_rate"), HBAConstants.getString("fibre_nvram_4_data_rate") });
    public static final java.util.List list4G8GSpeed = java.util.Arrays.asList(new String[] {
        HBAConstants.getString("fibre_nvram_2_data_rate"), HBAConstants.getString("fibre_nvram_1_data_rate"),
        HBAConstants.getString("fibre_nvram_3_data_rate") });

    /**
     * Location-to-value for non-8G adapters. It is the inverse of ValueLocationMap. For example,
     * location 0 gives value 2, and value 2 gives location 0.
     */
    static int[] LocationValueMap = {2, 0, 1, 3, 4};

    static int[] ValueLocationMap = {1, 2, 0, 3, 4};

    static int[] L8LocationValueMap = {2, 1, 3, 4, 5};

    /**
     * Value 0 has no location of its own on 8G adapters. It maps to location 0, the same as value
     * 2, so a round trip turns 0 into 2.
     */
    static int[] L8ValueLocationMap = {0, 1, 0, 2, 3, 4};


    /**
     * Indexes outside 0 to 4 throw ArrayIndexOutOfBoundsException. The value lookups accept 0 to 5
     * on 8G and 0 to 4 otherwise.
     */
    public static int getLocationValue(Adapter adapter, int iLocation)
    {
        if (AdapterSubSystemIDUtils.is8GAdapter(adapter))
            return (L8LocationValueMap[iLocation]);
        return (LocationValueMap[iLocation]);
    }

    public static int getValueLocation(Adapter adapter, int iValue)
    {
        if (AdapterSubSystemIDUtils.is8GAdapter(adapter))
                return (L8ValueLocationMap[iValue]);
         return (ValueLocationMap[iValue]);

    }

    public static int getLocationValue(boolean b8G, int iLocation)
    {
        if(b8G == true)
            return (L8LocationValueMap[iLocation]);
        return (LocationValueMap[iLocation]);
    }

    public static int getValueLocation(boolean b8G, int iValue)
    {
        if(b8G == true)
            return (L8ValueLocationMap[iValue]);
        return (ValueLocationMap[iValue]);
    }

}

/*
 * Takes the iSCSI boot code out of an ILT image, walks the chain of PCI option ROM images inside
 * it, and copies each BIOS, FCode and EFI image into its own array so it can be updated and
 * checked. initialized parses the ILT image and builds the boot code buffer. It then reads the
 * image headers one after another through getiSCSIFileImageHeader and places the ILT metadata
 * after the last image. The per-image arrays, headers and objects live in inherited fields
 * (biosVector, the three BIOS maps, and the FCode and EFI fields). syncImages later writes them
 * back into realiSCSIBootcodeData at their raw offsets and then validates them.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

public class P3PiSCSIOptionROMFile extends OptionROMFile {
	public P3PiSCSIOptionROMFile(Adapter adapter, byte[] data, P3PILTImage image)
	{
		super(adapter);
		this.image = image;
		initialized(data);
		// bTest is private, starts false and is never set in this class, so the self-check runs
		// only when that field is changed.
		if(bTest){
			runTest();
		}
	}

	 /**
	  * Holds the boot code buffer built from the ILT image. Every image header and image body is
	  * read from it, and both syncImages and populateMetaDataImagesFLTDS write into it.
	  */
	 byte[] realiSCSIBootcodeData;
	
	P3PILTImage image = null;
	public void initialized(byte[] data){
		// Set option rom data
		image = new P3PILTImage(m_Adapter, data, 0);
		// Nothing is extracted unless the ILT image is valid and updateImage succeeds. Otherwise
		// realiSCSIBootcodeData stays null and no option ROM images are read.
		if(image.isValid()){
			FLTDS fltds = new FLTDS();
			if(image.updateImage() == true){
				byte[] iltdata = image.buildILTImage();		
				realiSCSIBootcodeData = image.buildiSCSIBootCodeImage();
	            if( realiSCSIBootcodeData != null ) {
	                // iMode numbers the images for printDataStructure, and iStart is the byte
	                // offset of the current image in the boot code, starting at 0.
	                int iMode = 0;
	                int iStart = 0;
	                PCIHeader pciheader = new PCIHeader();
	                PCIData pciimage = new PCIData(); 
	                boolean biSCSI;

	                biSCSI = true;
	                getiSCSIFileImageHeader( pciheader, pciimage, iStart, biSCSI);
	                pciimage.printDataStructure(iMode);
	                iMode++;
	                
	                // Each following image starts where the previous one ends. For example, a
	                // first image of 0x40 sectors (32768 bytes) puts the next header at offset
	                // 32768. The walk stops at the last-image flag, at a length of zero or less
	                // (an imagelength above 0x7FFF goes negative through getImageLength), or when
	                // a header fails its signatures.
	                while( !pciimage.isLastImage()){
	                	int iCombo = pciimage.getImageLength();
	                	if (iCombo <= 0) break;
	                	iStart += iCombo;
	                	pciheader = new PCIHeader();
	                	pciimage = new PCIData(); 
	                	if(!getiSCSIFileImageHeader( pciheader, pciimage, iStart, biSCSI)){
	                		break;
	                	}
	                	pciimage.printDataStructure(iMode);
	                	iMode++;
	                }
	            }
	            // Add the ILT table to the bootcode
				if (realiSCSIBootcodeData != null) {
					// The metadata is placed only when a boot code buffer exists. The fltds object
					// used here adds only its size, as a gap.
					populateMetaDataImagesFLTDS(iltdata, iltdata.length, fltds);
				}
			}
		}
	}
	// Copy the ILT metadata into the iSCSI bootcode after the last option ROM image
    public boolean populateMetaDataImagesFLTDS( byte[] metadata, int metaLength, FLTDS fltds )
    {
        int iOffset = 0;          // Find the spare offset
        int iLength = 0;          // Find the spare length
        
        // iOffset and iLength track the image with the highest offset, so the metadata lands
        // after the last image.
        for( int i = 0; i < biosVector.size(); i++ ){
        	BIOS bios = (BIOS)biosVector.elementAt(i);
        	PCIHeader headerBios = biosHeaderHashMap.get( bios );
        	byte[] realBiosData = biosDataHashMap.get( bios );
        	// Entries without a header or a data array are ignored. Because the test is <=, an
        	// image at the same offset as the current best replaces it.
        	if( headerBios != null && realBiosData != null && iOffset <= headerBios.getRawOffset() ){
        		iOffset = headerBios.getRawOffset();
        		iLength = realBiosData.length;
        	}
        }
        // FCode and then EFI are compared the same way after the BIOS images, so on equal offsets
        // the EFI image wins.
        if( fcode != null ){
        	if( iOffset <= headerFCode.getRawOffset() ){
        		iOffset = headerFCode.getRawOffset();
        		iLength = realFcodeData.length;
        	}
        }
        if( efi != null ){
		    if( iOffset <= headerEFI .getRawOffset() )
		    {
		        iOffset = headerEFI .getRawOffset();
		        iLength = realEFIData.length;
		    }
	    }

        if( realiSCSIBootcodeData == null )
        {
        	FlashValidator.getService().warn( "Unable to add ILT at the end of the iSCSI bootcode, no bootcode.",  CallBackUtil.callBackTrace);
        }
        else if( (iOffset + iLength + fltds.getSize() + metaLength) > realiSCSIBootcodeData.length ){
        	FlashValidator.getService().warn( "Unable to add ILT at the end of the iSCSI bootcode, too large." , CallBackUtil.callBackTrace);
        }
        // Add FLTDS/ILT to the end of the bootcode images
        else
        {
        	GeneralUtils.arrayCopy(metadata, 0, realiSCSIBootcodeData, iOffset + iLength + fltds.getSize(), metaLength );	
        }
        // Returns true on every path; the two refused cases are reported only through warnings.
        return (true);
    }
    
    /**
     * Reads the image header at start and its PCI data structure at start plus the header's data
     * offset. Returns false when either signature fails, which ends the walk in initialized. On
     * success it copies getImageLength bytes, taken from the header's raw offset, into a new array
     * and files it by code type.
     */
    boolean getiSCSIFileImageHeader( PCIHeader header, PCIData data, int start, boolean biSCSI){
        int offset;
        boolean status = false;
               
    	// Get the image header at the given offset of the iSCSI bootcode
        header.populateData(realiSCSIBootcodeData, start);
        if( header.compareSignature()){
        	offset = header.getDataOffset();
        	data.populateData(realiSCSIBootcodeData, start+offset);
            if( data.compareSignature() ){
            	status = true;
            }else{
            	System.out.println("Failed to recognize data signature\n"); 
            }
        }else{
        	System.out.println("Failed to recognize header signature\n");
        }
        if( status ){
            if( data.isBiosImage() ){
            	PCIHeader headerBios = header;
                PCIData imageBios = data;
                // Now we have image header and PCI data, time to read in the image itself.
                int iSize = data.getImageLength(); 

        		// The copy reads iSize bytes from header.getRawOffset(), so an image length that
        		// reaches past the end of the boot code throws ArrayIndexOutOfBoundsException.
        		byte[] realBiosData = new byte[iSize];       			
    			for(int i = 0; i < iSize; i++){
    				realBiosData[i] = realiSCSIBootcodeData[header.getRawOffset()+i];
    			}

    			// There can be several BIOS images, so each one goes into biosVector and into the
    			// three maps keyed by its BIOS object. syncImages and populateMetaDataImagesFLTDS
    			// look up its header and data through those maps.
    			BIOS bios = new BIOS(m_Adapter, realBiosData);           
                biosVector.add(bios);
                biosDataHashMap.put(bios, realBiosData);
                biosHeaderHashMap.put(bios, headerBios);
                biosImageHashMap.put(bios, imageBios);
                
                // Only a common BIOS image is updated, and its checksum is recomputed only when
                // updateImage returns 0.
                if( bios.isCommonBIOSImage()){
                    if( bios.updateImage(biSCSI) == 0 ){
                    	bios.computeChecksum( true );
                    }
                }
               return status;
            }
            else if( data.isFcodeImage()){
            	// FCode and EFI are held in single fields, so a second image of the same type
            	// replaces the first one's header, data and object.
            	headerFCode = header;
                imageFcode = data;
                // Now we have image header and PCI data, time to read in the image itself.
                int iSize = data.getImageLength(); 

        		realFcodeData = new byte[iSize];       			
    			for(int i = 0; i < iSize; i++){
    				realFcodeData[i] = realiSCSIBootcodeData[header.getRawOffset()+i];
    			}
    			fcode = new FCode(m_Adapter, realFcodeData, false, biSCSI);

                if( fcode.isCommonFcodeImage()){
                    // The FCode image is updated only after it validates. A failed validation and
                    // a nonzero update result give the same warning, and the EFI branch below
                    // follows the same rule.
                    if( fcode.validate() == 0 ){
                        if( fcode.updateImage() != 0 )
                        {
                        	FlashValidator.getService().warn( "Unable to update FCode image",  CallBackUtil.callBackTrace);
                        }
                    }
                    else
                    {
                    	FlashValidator.getService().warn( "Unable to update FCode image" , CallBackUtil.callBackTrace);
                    }
                }
                return status;
            }else if( data.isEfiImage()){
                headerEFI = header;
                imageEFI = data;     
                // Now we have image header and PCI data, time to read in the image itself.
                int iSize = data.getImageLength(); 
        		
        		realEFIData = new byte[iSize];       			
    			for(int i = 0; i < iSize; i++){
    				realEFIData[i] = realiSCSIBootcodeData[header.getRawOffset()+i];
    			}
                efi = new EFI(m_Adapter, realEFIData, false, biSCSI);
                if( efi.isCommonEFIImage()){
                    if( efi.validate() == 0 ){
                        if( efi.updateImage() != 0 )
                        {
                        	FlashValidator.getService().warn( "Unable to update EFI image",  CallBackUtil.callBackTrace);
                        }
                    }
                    else
                    {
                    	FlashValidator.getService().warn( "Unable to update EFI image" , CallBackUtil.callBackTrace);
                    }
                }
                return status;
            }else{
                // Other code types are skipped but still return true, so the walk moves on to the
                // next image.
                return true;
            }        	
        }
        return false;
    }

     @Override
     public boolean syncImages()
     {
         // getRealiSCSIBootCodeData is null after clearBuffers or when initialized extracted
         // nothing. In that case nothing is copied, but validation still runs.
         if( getRealiSCSIBootCodeData() != null ) {
         	// Copy the images back into the iSCSI bootcode
         	if( biosVector.size() > 0 ) {
         		for( int i = 0; i < biosVector.size(); i++ ) {
         			BIOS bios = (BIOS)biosVector.elementAt(i);

         			PCIHeader headerBios = biosHeaderHashMap.get( bios );
         			byte[] realBiosData = biosDataHashMap.get( bios );
             		boolean bError = false;
             		int iOffset = 0;
             		int iLength = 0;

             		// A BIOS entry missing its header or its data array is left out of the copy;
             		// the loop does not stop.
             		if( headerBios != null ){
             			iOffset = headerBios.getRawOffset();
             		}else{
                		bError = true;
             		}
             		if( realBiosData != null ){       				
                		iLength = realBiosData.length;
                	}else{
                		bError = true;
                	}
             		if( bError == false ) {       			    
             			// Each array goes back to the raw offset it was read from, with its full
             			// length, and overwrites that span of the boot code.
             			GeneralUtils.arrayCopy( realBiosData, 0, realiSCSIBootcodeData, iOffset, iLength );
             		}
             	}
         	}
         	if( fcode != null ){          		
         		int iOffset = headerFCode.getRawOffset();
         		int iLength = realFcodeData.length;
         		GeneralUtils.arrayCopy( realFcodeData, 0, realiSCSIBootcodeData, iOffset, iLength );
         	}
         	if( efi != null ){          		
         		int iOffset = headerEFI.getRawOffset();
         		int iLength = realEFIData.length;
         		GeneralUtils.arrayCopy( realEFIData, 0, realiSCSIBootcodeData, iOffset, iLength );
         	}
         }
         boolean bStatus = validateImages();
 		// This calls the parent's clearBuffers, not the override, so realiSCSIBootcodeData stays
 		// set for getRealiSCSIBootCodeData after syncing.
 		super.clearBuffers();
         return bStatus;
     }
     
     @Override
     public boolean validateImages()
     {
         // Every image is validated and reported even after an earlier one fails. The result is
         // false if any image returns a nonzero code, and true when there are no images.
         boolean bValid = true;
         
         if( biosVector.size() > 0 ) {
         	for( int i = 0; i < biosVector.size(); i++ ){
         		BIOS bios = (BIOS)biosVector.elementAt(i);
         		if( bios.validate() != 0 ){
                     FlashValidator.getService().warn( "The BIOS image " + i + " is invalid",  callBackTrace);
                     bValid = false;
         		}
         		else{
                     FlashValidator.getService().warn( "The BIOS image " + i + " is valid", callBackTrace);
         		}
         	}
         }
         if( fcode != null ){
             if( fcode.validate() != 0 ){
                 FlashValidator.getService().warn( "The FCode image is invalid",  callBackTrace);
             	bValid = false;
             }
             else
             {
                 FlashValidator.getService().warn( "The FCode image is valid", callBackTrace);
             }
         }
         if( efi != null )
         { 
             if( efi.validate() != 0 )
             {
                 FlashValidator.getService().warn( "The EFI image is invalid",  callBackTrace);
                 bValid = false;
             }
             else
             {
                 FlashValidator.getService().warn( "The EFI image is valid", callBackTrace);
             }
         }
         return( bValid );
     }
 	/**
 	 * Only the iSCSI boot code buffer is held here, so the getters for the other buffers return
 	 * null.
 	 */
 	public byte[] getRealBootCode0Data(){
		return null;
	 }
 	 public byte[] getRealiSCSIBootCodeData(){
		return realiSCSIBootcodeData;
	 }
 	 
 	public byte[] getRealMPIData(){
		return null;
	}
	public byte[] realEDCData(){
		return null;
	}
	
    // Clear out the variables so they don't leak and eat the heap... or stale data
    @Override
    public void clearBuffers()
    {
    	// Only the boot code buffer is cleared here; everything else is left to the parent's
    	// clearBuffers.
    	realiSCSIBootcodeData = null;
        super.clearBuffers();
    }
   
    private static boolean bTest = false;
    
    /**
     * Returns -1 when validateImages fails and 0 otherwise; the constructor ignores the value.
     */
    private int runTest( )
    {
       if ( !validateImages() )
   		{
                System.out.println( "The Image Validation Failed!" );

                return( -1 );
   		}
   		else
   		{
            System.out.println( "The Image Validation Passed!" );
   		}
   	
        return 0;
    }
    
}

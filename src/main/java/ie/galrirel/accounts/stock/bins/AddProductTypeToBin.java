/*
 * Writes one PtBinLoc record that joins a product type's key to a bin location's key, and reports
 * the outcome as a boolean instead of throwing.
 */
package ie.galrirel.accounts.stock.bins;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.stock.BinLocation;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtBinLoc;

import org.apache.log4j.Logger;

/**
 * Links a product type to a bin location.
 */
public class AddProductTypeToBin 
{
	private static final Logger log = Logger.getLogger(AddProductTypeToBin.class);
	
	private ProductType pt = null;
	private BinLocation bin = null;
	
	public AddProductTypeToBin(ProductType pt, BinLocation bin) 
	{
		this.pt = pt;
		this.bin = bin;		
	}
	
	public boolean process()
	{
		// If either argument is null, this returns false without touching the database.
		if(pt != null && bin != null)
		{
			PtBinLoc map = new PtBinLoc();
			map.setBinLocation(bin.getNsuk());
			map.setProductType(pt.getNsuk());
			
			try 
			{
				map.save();
				return true;
			}
			catch (JDataUserException ex) 
			{
				// A save failure is logged and becomes false, so callers only ever see the
				// boolean.
				log.error(ex);
				return false;
			} 
		}
		return false;
	}	
}

/*
 * Marks the PtBinLoc record for one product type key and one bin as deleted. The save runs inside
 * a named transaction that is committed only when it succeeds and rolled back otherwise.
 */
package ie.galrirel.accounts.stock.bins;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.stock.BinLocation;
import ie.galrirel.accounts.stock.PtBinLoc;

import org.apache.log4j.Logger;

/**
 * Removes the link between a product type and a bin location.
 */
public class DeleteProductTypeFromBin 
{
	private static final Logger log = Logger.getLogger(AddProductTypeToBin.class);
	
	private int pt = 0;
	private BinLocation bin = null;
	
	public DeleteProductTypeFromBin(int pt, BinLocation bin) 
	{
		this.pt = pt;
		this.bin = bin;		
	}
	
	public boolean process()
	{
		String transaction = "deletePTFromBinLocation";
		
		// A product type key of 0 or a null bin returns false and never opens a transaction.
		if(pt != 0 && bin != null)
		{
			DBConnection.startTransaction(transaction);
			boolean success = false;
			
			PtBinLoc map = PtBinLoc.findByProductTypeBinLocation(pt, bin.getNsuk());
			map.setDeleted();	
			try 
			{
				map.save();
				success = true;
			}
			catch (JDataUserException ex) 
			{
				// The exception still propagates, and because success is still false, the finally
				// block rolls the transaction back.
				throw new RuntimeException(ex);
			} 
			finally
			{
				DBConnection.commitOrRollback(transaction, success);
			}
			
			return success;
		}
		return false;
	}
}

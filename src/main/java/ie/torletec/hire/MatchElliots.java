/*
 * Runs a three-pass matching job inside one database transaction. The first pass spreads the
 * quantity of each unmatched disposal cross-reference over unmatched rows with the same asset
 * register, description and registration, raising qty_sold on each row. The second pass takes
 * those sold quantities back for every pcost row, lowering qty_left and qty_sold and writing one
 * matchxref row per portion. It therefore depends on qty_sold values set in the first pass. The
 * third pass reduces pcost quantities by matched disposal cross-references, oldest date first. Any
 * throwable rolls back all three passes and is rethrown wrapped.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;

import java.sql.ResultSet;
import java.util.Iterator;
import java.util.List;

public class MatchElliots
{
	public MatchElliots()
	{
	}
	
	public void completeProcess()
	{
		// The same transaction name is passed to commit and to rollback below.
		DBConnection.startTransaction("Process match elliots");	
		
		try
		{
			/*
			 * Match Disposals back to unmatched
			 */
			List allUnmatchedDisposals = Dispxref.getAllUnmatched();
			for (Iterator siiter = allUnmatchedDisposals.iterator(); siiter.hasNext();)
			{
				Dispxref currentDispxref = (Dispxref) siiter.next();
				Disposals currentDisposal = Disposals.findbyPK(new Integer(currentDispxref.getDisposal()));

				String assetReg = currentDisposal.getAssetReg();
				String pDesc = currentDisposal.getPdesc();
				String reg = null;
				// reg stays null when the column is null, so the query builders compare with "is
				// null" instead of equality.
				if ( ! currentDisposal.isnullReg())
					reg = currentDisposal.getReg();
		
				int qtyRemaining = currentDispxref.getQty();
				
				ResultSet unmatchedRS = Helper.executeQuery(this.generateUnmatchedQuery(assetReg, reg, pDesc));
				// The loop ends when the rows run out or the quantity is covered. Quantity still
				// remaining when the rows run out is left unmatched without an error, unlike in
				// the pcost pass.
				while ((unmatchedRS.next()) && (qtyRemaining > 0))
				{
					// Example: with qty_left 5 and qty_sold 2, 3 is available. If 4 is still
					// needed, 3 is matched here and the remaining 1 carries to the next row.
					int currentAvail = unmatchedRS.getInt("qty_left") - unmatchedRS.getInt("qty_sold");
					int currentQty = 0;
					if (currentAvail < qtyRemaining)
						currentQty = currentAvail;
					else
						currentQty = qtyRemaining;
				
					/*
					 * Match currentQty against unmatch
					 */
					System.out.println("update unmatched set qty_sold = qty_sold + " + currentQty + " where ser = " + unmatchedRS.getInt("ser"));
					Helper.executeUpdate("update unmatched set qty_sold = qty_sold + " + currentQty + " where ser = " + unmatchedRS.getInt("ser"));				
					
					qtyRemaining = qtyRemaining - currentQty;
				}
				unmatchedRS.close();
			}	
		
			/*
			 * Now from here look at your pcost entries
			 */
			List pCostList = PlantCost.getList();
			for (Iterator iter = pCostList.iterator(); iter.hasNext();)
			{
				PlantCost currentPCost = (PlantCost) iter.next();
				System.out.println("\nPCOST : " + currentPCost.getSer() + " : " + currentPCost.getQty() + " to match");
				int quantityToMatch = currentPCost.getQty();
				
				String assetReg = currentPCost.getAssetReg();
				String pDesc = currentPCost.getPdesc();
				String reg = null;
				if ( ! currentPCost.isnullReg())
					reg = currentPCost.getReg();	
			
				/*
				 * Get the unmatched for this pcost entry
				 */
				ResultSet rs = Helper.executeQuery(this.generateUnmatchedQuery(assetReg, reg, pDesc).replace("UM.qty_left > UM.qty_sold", "UM.qty_sold > 0"));				
				// The query above only selects rows with qty_sold > 0 if replace finds the exact
				// condition text that generateUnmatchedQuery writes. If that text changes, the
				// swap silently stops taking effect.
				while ((quantityToMatch > 0) && (rs.next()))
				{
					/*
					 * get the unmatched
					 */
					UnmatchedPlant unmatched = UnmatchedPlant.findbyPK(new Integer(rs.getInt("ser")));
					System.out.println("\nUNMAT : " + unmatched.getSer() + " : ");
					
					int qsold = 0;
					// Example: qty_sold 3 with 5 still to match gives qsold 3, which leaves 2 for
					// later rows.
					if (unmatched.getQtySold() > quantityToMatch)
						qsold = quantityToMatch;
					else
						qsold = unmatched.getQtySold();
				
					System.out.print(qsold + ", ");
					/*
					 * set qty left to current left minus quanitity matched
					 */
					unmatched.setQtyLeft(unmatched.getQtyLeft() - qsold);
					unmatched.setQtySold(unmatched.getQtySold() - qsold);
					// The entity save and the raw matchxref insert both run inside the transaction
					// started above.
					unmatched.save();
					
					/*
					 * insert into matchxref
					 */
					String sqlMatchXRef = "insert into matchxref values (" 
										+ unmatched.getSer() + ", " 
										+ currentPCost.getSer() + ", "
										+ qsold + ")";
								
					Helper.executeUpdate(sqlMatchXRef);
					
					/*
					 * reduce quantity matched
					 */
					quantityToMatch = quantityToMatch - qsold;
				}
				rs.close();
				// This throw is inside the try, so the catch rolls back every pass, including the
				// disposal updates already made.
				if (quantityToMatch > 0)
					throw new JDataRuntimeException("failed to match full quantity");
			}

			/*
			 * Match Disposals against pcost
			 */
			List allMatchedDisposals = Dispxref.getAllMatched();
			for (Iterator siiter = allMatchedDisposals.iterator(); siiter.hasNext();)
			{
				Dispxref currentDispxref = (Dispxref) siiter.next();
				Disposals currentDisposal = Disposals.findbyPK(new Integer(currentDispxref.getDisposal()));

				String assetReg = currentDisposal.getAssetReg();
				String pDesc = currentDisposal.getPdesc();
				String reg = null;
				if ( ! currentDisposal.isnullReg())
					reg = currentDisposal.getReg();
		
				int qtyRemaining = currentDispxref.getQty();
				
				// The query orders by PC.dat, so the oldest pcost rows are reduced first.
				ResultSet pcostRS = Helper.executeQuery(this.generatePCostQuery(assetReg, reg, pDesc));
				while ((pcostRS.next()) && (qtyRemaining > 0))
				{
					int currentQty = 0;
					if (pcostRS.getInt("qty") < qtyRemaining)
						currentQty = pcostRS.getInt("qty");
					else
						currentQty = qtyRemaining;
				
					/*
					 * Reduce the pcost quantity by currentQty
					 */
					Helper.executeUpdate("update pcost set qty = qty - " + currentQty + " where ser = " + pcostRS.getInt("ser"));				
					
					qtyRemaining = qtyRemaining - currentQty;
				}
				pcostRS.close();
			}	
		
			DBConnection.commit("Process match elliots");	
		}
		
		catch(Throwable t)
		{
			// Catching Throwable makes errors of any kind end in a rollback before the wrapped
			// rethrow.
			DBConnection.rollback("Process match elliots");	
			throw new JDataRuntimeException("Error matching elliots", t);			
		}
	}
		
	/**
	 * The two branches differ only in the reg test, because an equality comparison with null never
	 * matches in SQL.
	 */
	private String generateUnmatchedQuery(String assetReg, String reg, String pdesc)
	{
		String result = null;
		
		if ( reg != null)
		{
			result = "select * from unmatched UM where " +
							 "UM.asset_reg = \"" + quote(assetReg) + "\" and " +
							 "  UM.pdesc = \"" + quote(pdesc) + "\" and " +
							 "  UM.reg = \"" + quote(reg) + "\" and " +
							 "  UM.qty_left > UM.qty_sold ";			
		}
		else
		{
			result = "select * from unmatched UM where " +
							 "UM.asset_reg = \"" + quote(assetReg) + "\" and " +
							 "  UM.pdesc = \"" + quote(pdesc) + "\" and " +
							 "  UM.reg is null and " +
							 "  UM.qty_left > UM.qty_sold ";			
		}
		return result;
	}

	/**
	 * Mirrors generateUnmatchedQuery for pcost, keeping only rows with positive qty.
	 */
	private String generatePCostQuery(String assetReg, String reg, String pdesc)
	{
		String result = null;
		
		if ( reg != null)
		{
			result = "select * from pcost PC where " +
					 "PC.asset_reg = \"" + quote(assetReg) + "\" and " +
					 "  PC.pdesc = \"" + quote(pdesc) + "\" and " +
					 "  PC.reg = \"" + quote(reg) + "\" and " +
					 "  PC.qty > 0 " +
					 " order by PC.dat";			
		}
		else
		{
			result = "select * from pcost PC where " +
					 "PC.asset_reg = \"" + quote(assetReg) + "\" and " +
					 "  PC.pdesc = \"" + quote(pdesc) + "\" and " +
					 "  PC.reg is null and " +
					 "  PC.qty > 0 " +
					 " order by PC.dat";			
		}
		return result;
	}

	/*
	 * Doubles embedded quotes so the value stays inside its string literal
	 */
	private static String quote(String value)
	{
		// Null passes through unchanged. Any other value has each double quote doubled.
		if (value == null)
			return null;
		return value.replace("\"", "\"\"");
	}
}

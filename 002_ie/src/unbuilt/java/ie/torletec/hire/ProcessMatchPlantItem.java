/*
 * Matches a quantity of an unmatched plant item against an actual purchase in one database
 * transaction. The caller fills the fields through the constructor or setters, then calls
 * completeProcess. That method checks quantity, cost and key, then writes a purchase cost row and
 * a history row. It reduces the unmatched item's left and sold quantities and records a
 * cross-reference. When a nominal batch is given, it also posts the purchase cost and, for any
 * quantity already sold, moves that cost onto the disposals the sale left open. A failure at any
 * step rolls the whole transaction back.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.purchases.PurchaseLedger;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProcessMatchPlantItem {
	
	/**
	 * Key of the unmatched plant row being matched; completeProcess loads that row with it.
	 */
	private Integer ser;
	private Integer qty;
	private BigDecimal actualUnitCost;
	/**
	 * Depreciation per unit, copied onto the cost and history rows; checkProcess does not require
	 * it.
	 */
	private BigDecimal deprecation;
	private String ref;
	private String source;
	/**
	 * Date written on the history row, used to pick its sales period, and put on every nominal
	 * transaction.
	 */
	private Date matchDate;
	private String supplier;
	
	public ProcessMatchPlantItem()
	{
	}
	
	/**
	 * Sets only the five values given; depreciation, match date and supplier stay null until their
	 * setters are called.
	 */
	public ProcessMatchPlantItem(Integer ser, Integer qty, BigDecimal actualUnitCost, String ref, String source)
	{
		setactualUnitCost(actualUnitCost);
		setQty(qty);
		setRef(ref);
		setSource(source);
		setSer(ser);
	}
	
	public void setMatchDate(Date aDate) { matchDate = aDate; }
	public Date getMatchDate() { return matchDate; }
	
	public BigDecimal getactualUnitCost() {
		return actualUnitCost;
	}
	public void setactualUnitCost(BigDecimal actualUnitCost) {
		this.actualUnitCost = actualUnitCost;
	}
	
	public BigDecimal getDeprecation()
	{
		return deprecation;
	}
	
	public void setDeprecation(BigDecimal aValue)
	{
		deprecation = aValue;
	}
	
	public Integer getQty() {
		return qty;
	}
	public void setQty(Integer qty) {
		this.qty = qty;
	}
	public String getRef() {
		return ref;
	}
	public void setRef(String ref) {
		this.ref = ref;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setSupplier(String supplier) { this.supplier = supplier; }
	
	/**
	 * Throws one JDataRuntimeException listing every missing value among quantity, unit cost and
	 * key, one line each; HashMap gives no fixed order for those lines.
	 */
	private void checkProcess()
	{
		// collect a message for every mandatory value that is missing
		StringBuffer result = new StringBuffer();	
		HashMap mandatoryValues = new HashMap();
		mandatoryValues.put("Quantity", qty);
		mandatoryValues.put("actualUnitCost", actualUnitCost);
		mandatoryValues.put("Unmatched Ser", ser);
		

		Iterator iter = mandatoryValues.keySet().iterator();
		
		while (iter.hasNext())
		{
			Object currentKey = iter.next();
			Object currentEntry = mandatoryValues.get(currentKey);
			
			if (currentEntry == null)
			{
				result.append(new StringBuffer().append("\nMatch process is missing " + currentKey).toString());
			}
		}
		
		String resultStr = result.toString();
		
		if (resultStr.length() != 0)
		{
			throw new JDataRuntimeException(resultStr);
		}
		
	}
	
	public void completeProcess(NominalBatch nBatch)
	{ 
		// Everything up to the commit below runs in this named transaction, so a failure at any
		// step undoes the rows already saved.
		DBConnection.startTransaction("Process match plant item");
		
		try
		{

			// Validation runs inside the try, so its exception is also rolled back and wrapped as
			// "Error matching plant item".
			checkProcess();
			
			UnmatchedPlant unmatched = UnmatchedPlant.findbyPK(ser);
			
			// no of items to sell now - to avoid negative stock
			int qsold = 0;
			// qsold is the smaller of the item's sold quantity and the quantity being matched.
			// Example: qty 5 with 3 already sold gives qsold 3; with 7 sold it gives 5.
			if (unmatched.getQtySold() > qty.intValue() ) 
			{
				qsold = qty;
			}
			else
			{
				   qsold = unmatched.getQtySold();
			}
			//PlantCost represents a purchase item
			PlantCost pcost = new PlantCost();
			pcost.setAssetReg(unmatched.getAssetReg());
			pcost.setPdesc(unmatched.getPdesc());
			pcost.setReg(unmatched.getReg());
			pcost.setUnitCost(actualUnitCost);
			pcost.setUnitDepn(deprecation);
			// Only the unsold part stays as stock on the cost row: matching 5 with 3 sold stores
			// 2, and a fully sold match stores 0.
			pcost.setQty(qty.intValue() - qsold ); 
			pcost.setDat(unmatched.getDat());
			pcost.setSupplier(supplier);
			pcost.setInvoiceRef(ref);
			pcost.setSourceType(source);
			pcost.save();
			
			PlantHistory pHistory = new PlantHistory();
			pHistory.setAssetReg(unmatched.getAssetReg());
			pHistory.setPdesc(unmatched.getPdesc());
			pHistory.setReg(unmatched.getReg());
			pHistory.setTyp(new Short("2"));
			// The sales period is the purchase ledger period that contains matchDate.
			pHistory.setSalesPeriod(PurchaseLedger.getPeriodForDate(matchDate).getDate());
			
			pHistory.setDat(matchDate);
			pHistory.setLocation(SystemInfo.getDepot().getCod());
			pHistory.setSupp(supplier);
			pHistory.setUnitCost(actualUnitCost);
			pHistory.setUnitDepn(deprecation);
			// Unlike the cost row, the history row carries the full matched quantity as both qty
			// and qty left.
			pHistory.setQty(qty);
			pHistory.setInvoiceRef(ref);
			pHistory.setQtyLeft(qty);
			pHistory.save();
			
			
			// update unmatched to decrease qty_left by qty just purchased
			// and qty_sold by the qty matched against sales
			unmatched.setQtyLeft(unmatched.getQtyLeft() - qty.intValue());
			// Qty left drops by the full qty while qty sold drops only by qsold; matching 5 with 3
			// sold lowers left by 5 and brings sold to 0.
			unmatched.setQtySold(unmatched.getQtySold() - qsold);
			unmatched.setSupplier(supplier);
			unmatched.save();
			//Add a row into the match xref table
			String sqlMatchXRef = new StringBuffer().append("insert into matchxref values (")
        	.append(unmatched.getSer())
        	.append(", ")
        	.append(pcost.getSer())
        	.append(", ")
        	.append(qty)
        	.append(")").toString();
			// The cross-reference is written by position (unmatched key, cost key, quantity) after
			// the cost row has been saved.
			Helper.executeUpdate(sqlMatchXRef);
			
			
			//create Nominal Transaction for non-null batch only
			if(nBatch != null)
			{
				NominalTransaction nTrans = new NominalTransaction();

		    	// Posts unit cost times qty to the asset register's nominal cost code; 5 at 100.00
		    	// posts 500.00.
		    	nTrans.setCod(AssetRegister.findbyPK(unmatched.getAssetReg()).getNominalCost());

		    	nTrans.setDat(matchDate);
		    	nTrans.setSource(nBatch.getSource());
		    	nTrans.setBatch(new Short((short)nBatch.getBatchNumber()));
		    	nTrans.setRef(new StringBuffer().append(unmatched.getPdesc())
		    			.append("/")
		    			.append(unmatched.getReg()).toString());
		    	nTrans.setAmount(actualUnitCost.multiply
		    			(new BigDecimal(new StringBuffer().append("")
		    					.append(qty).toString())));
		    	// Ledger "P" labels the entry as a purchase; any other ledger labels it a journal.
		    	if (nBatch.getLedger().equals("P"))
		    	{
		    		nTrans.setDescription ("Plant Purchased");   			    				    			    		    		
		    	}
		    	else
		    	{
		    		nTrans.setDescription ("Plant Purchased Journal");   			    				    			    		    		
		    	}
		    	nTrans.setAccrual("N");
		    	nTrans.setTmp("Y");
		    	nTrans.setLocation(unmatched.getLocation());
		    	nTrans.setCleared("Y");
		    	nBatch.addTxs(nTrans, NominalConsolidationType.NO_CONSOLIDATION);

		    	// store link between nltrans and the plant history row
		    	String sqlNltransHist = new StringBuffer().append("insert into nltrans_hist values (")
        		.append(nTrans.getTransNo())
        		.append(",")
        		.append(pHistory.getSer())
        		.append(" )").toString();
    			// Links the transaction number, read after the entry was added to the batch, to
    			// the saved history row.
    			Helper.executeUpdate(sqlNltransHist);
		    	
			}
			
			// qty sold is used to calculate disposals/matching
			if (qsold != 0)
			{

				/*
				 * Walk the undisp rows for this asset register / unmatched item,
				 * decreasing each row's qty and pointing its dispxref at the new
				 * purchase, until the sold qty has been used up.
				 */
				
				int qleft = qsold; 
				int thisQty = 0;
				// Loads the open disposal rows for this asset register and unmatched item that
				// still hold quantity; embedded double quotes in the register code are doubled.
				List listUndisp = Undisp.getET().buildListFromSQL(
						new StringBuffer().append("select * from undisp where asset_reg = \"")
						.append(String.valueOf(unmatched.getAssetReg()).replace("\"", "\"\""))
						.append("\" and unmatched = ")
						.append( unmatched.getSer() )
						.append(" and undisp.qty > 0 " ).toString());  

				   
				Iterator it =  listUndisp.iterator();
				
				// Stops when qsold is used up or the rows run out; if the rows hold less than
				// qsold, the remainder is placed on no row.
				while (it.hasNext() && qleft != 0)
				{
					// this Disposal where change is needed
					Undisp thisUndisp = (Undisp) it.next();
					Dispxref thisDispxref = Dispxref.findbyDisposal(thisUndisp.getDisposal());  	
					// reduce the quantity left to be matched in undisp row
					if (thisUndisp.getQty() > qleft) 
					{
						// Each row gives up the smaller of its qty and what is still to place.
						// Example: qsold 3 over rows of 2 and 4 takes 2 from the first and 1 from
						// the second, leaving the second at 3.
						thisQty = qleft;
					}
					else 
					{
						thisQty = thisUndisp.getQty();
					}
					thisUndisp.setQty(thisUndisp.getQty() - thisQty );
					thisUndisp.save();
					qleft = qleft - thisQty;

					// Points the disposal's cross-reference at the new cost row, with type "P".
					thisDispxref.setPurchase(pcost.getSer());
					thisDispxref.setTyp("P");	
					thisDispxref.save();
					Disposals thisDisposals = Disposals.findbyPK(new Integer(thisUndisp.getDisposal()));
					if (null != nBatch)
					{
	
						NominalTransaction nTrans = new NominalTransaction();
						// Posts each consumed part to the register's plondi code, under the cost
						// centre of the depot where the disposal happened, for unit cost times
						// that part's qty.
						nTrans.setCod(AssetRegister.findbyPK(unmatched.getAssetReg()).getNominalPlondi());
						nTrans.setCc(Depot.findbyPK(thisDisposals.getLocation()).getCostCentre());
						nTrans.setDat(matchDate);
						nTrans.setSource(nBatch.getSource());	
						nTrans.setBatch(new Short((short)nBatch.getBatchNumber()));
						nTrans.setRef(new StringBuffer().append(unmatched.getPdesc())
								.append("/")
								.append(unmatched.getReg()).toString());
						nTrans.setAmount(actualUnitCost.multiply
								(new BigDecimal(new StringBuffer().append("")
										.append((thisQty) ).toString())));
						nTrans.setDescription ("Plant Sold / Matched");   			    				    			    		    		
						nTrans.setAccrual("N");
						nTrans.setTmp("Y");
						nTrans.setLocation(unmatched.getLocation());
						nTrans.setCleared("Y");
						nBatch.addTxs(nTrans, NominalConsolidationType.NO_CONSOLIDATION);
					}
				}
				
				
				//create Nominal Transaction for non-null batch only
				if(nBatch != null)
				{
					// This closing entry takes the sold part off the nominal cost code. For
					// example, qsold 3 at 100.00 posts -300.00, balancing the per-disposal
					// postings when the rows covered all of qsold.
					NominalTransaction nTrans = new NominalTransaction();

			    	nTrans.setCod(AssetRegister.findbyPK(unmatched.getAssetReg()).getNominalCost());

			    	nTrans.setDat(matchDate);
			    	nTrans.setSource(nBatch.getSource());	
			    	nTrans.setBatch(new Short((short)nBatch.getBatchNumber()));
			    	nTrans.setRef(new StringBuffer().append(unmatched.getPdesc())
			    			.append("/")
			    			.append(unmatched.getReg()).toString());
			    	nTrans.setAmount(actualUnitCost.multiply
			    			(new BigDecimal(new StringBuffer().append("")
			    					.append((qsold * -1) ).toString())));
			    	nTrans.setDescription ("Plant Sold / Matched");   			    				    			    		    		
			    	nTrans.setAccrual("N");
			    	nTrans.setTmp("Y");
			    	nTrans.setLocation(unmatched.getLocation());
			    	nTrans.setCleared("Y");
			    	nBatch.addTxs(nTrans, NominalConsolidationType.NO_CONSOLIDATION);
				}
			}
			
	 		// Commits only after every row and nominal entry has been written.
	 		DBConnection.commit("Process match plant item");
		}
		catch (Throwable t)
		{
			// Any Throwable, errors included, rolls back and is rethrown wrapped with its cause.
			DBConnection.rollback("Process match plant item");
			throw new JDataRuntimeException ("Error matching plant item", t);
		}
	}
	
	public Integer getSer() {
		return ser;
	}

	public void setSer(Integer ser) {
		this.ser = ser;
	}
}

/*
 * Lets a user pick plant rows and match them against an invoice in one pass, or reverse earlier
 * matches. Filter setters narrow the candidates. buildTableModel creates the grid once and reloads
 * it from unmatched items, or from purchase cost rows when reversing, whenever a filter has marked
 * it dirty. The user edits quantity, actual cost, depreciation and the match tick, while
 * getAmountAllocated, getAmountRemaining and checkForErrors check the ticked rows against the
 * invoice. completeProcess then runs one process per ticked row inside a single transaction,
 * passing the shared reference, source, date and batch, plus the supplier when matching.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ProcessMatchPlantItemBatch
{
	private AssetRegister        assetRegister = null;
	/**
	 * Inclusive bounds of the date filter; either may be null to leave that side open.
	 */
	private Date dateFrom = null;
	private Date dateTo = null;
	private PlantItemType plantItemType = null;
	private String thisSupplier = null;
	private String thisRef  = null;
	private String thisSource = null;
	/**
	 * Invoice total that allocations are measured against; when null, getAmountRemaining returns
	 * zero.
	 */
	private BigDecimal total = null;
	
	private String operator = null;
	private BigDecimal unitCost = null;
	
	/**
	 * Set by the asset register and date setters and never cleared in this class, so once set,
	 * every buildTableModel call reloads the rows. The type, supplier, cost and reversing setters
	 * do not set it.
	 */
	private boolean dirty = false;
	
	private DCSTableModel thisTableModel = null;
	/**
	 * Passed to each row process; null means those processes post no nominal transactions.
	 */
	private NominalBatch nBatch = null;
	
	// for reverse flagging
	private boolean reversing = false;

	private Date matchDate = null;
	
	
	public void setReversing(boolean aFlag)
	{
		reversing = aFlag;
	}
	
	public boolean getReversing()
	{
		return reversing;
	}
	
	public boolean isReversing()
	{
		return reversing;
	}
	
	
	/**
	 * Builds ten visible columns plus one hidden key column. Indexes 6 to 9 are made editable, and
	 * completeProcess, checkForErrors and getAmountAllocated read them as quantity, cost,
	 * depreciation and match, so moving a column means changing those indexes too.
	 */
	private DCSTableModel createTableModel()
	{
		DCSTableModel result = null;
		
		ListMap columns = new ListMap();

		columns.put("Code", String.class);
		columns.put("Equipment Type", String.class);		
		columns.put("Date", Date.class);
		columns.put("Supplier", String.class);
		columns.put("Qty Left", Integer.class);
		columns.put("Unit Cost", BigDecimal.class);		
		columns.put("Qty to Match", Integer.class);
		columns.put("Actual Cost", BigDecimal.class);
		columns.put("Depreciation", BigDecimal.class);
		columns.put("Match", Boolean.class);				
		
		ListMap shadows = new ListMap();
		shadows.put("Ser", Integer.class);		
		
		result = new DCSTableModel(columns, shadows);

		result.setColumnEditable(6);
		result.setColumnEditable(7);
		result.setColumnEditable(8);
		result.setColumnEditable(9);		
		
		return result;
	}

	public void setBatch(NominalBatch aBatch)
	{
		nBatch = aBatch;
	}

	public void setMatchDate(Date aDate) { matchDate = aDate; }
	public Date getMatchDate() { return matchDate; }
	
	public void hideDepreciationColumn()
	{
	}
	
	
	/**
	 * The whole table runs in one transaction, so a failure on any row also undoes rows matched
	 * before it; the exception is rethrown with the cause's message.
	 */
	public void completeProcess()
	{ 
		DBConnection.startTransaction("Match plant item batch");
		
		try
		{
			
			for(int row = 0; row < thisTableModel.getRowCount(); row++)
			{
				Object quantity = thisTableModel.getValueAt(row, 6);
				Object cost = thisTableModel.getValueAt(row, 7);
				Object deprec = thisTableModel.getValueAt(row, 8);
				Boolean match = (Boolean) thisTableModel.getValueAt(row, 9);				
				
				// This check runs on every row, ticked or not, and its message includes the value,
				// its class and some current settings.
				if(!(deprec instanceof BigDecimal))
				{
					String message = "Invalid value for depreciation!";
					message += "\n deprec: " + deprec.toString();
					message += "\n " + deprec.getClass().getName();
					message += "\n reversing: " + reversing;
					message += "\n nBatch: " + nBatch;
					message += "\n thisSupplier: " + thisSupplier;
					message += "\n plantItemType: " + plantItemType;
					throw new JDataRuntimeException(message);
				}
				
				if(match.booleanValue() == true)
				{
					// Reversing rows get no supplier; matching rows pass the supplier filter,
					// which the item process writes onto the new cost and unmatched rows.
					if(reversing == true)
					{
						ProcessReverseMatch currentProcess = new ProcessReverseMatch();
						
						currentProcess.setactualUnitCost((BigDecimal) cost);
						currentProcess.setDeprecation((BigDecimal) deprec);
						currentProcess.setQty((Integer)quantity);
						currentProcess.setRef(thisRef);
						// The hidden key is the pcost key when reversing and the unmatched key
						// when matching, taken from the seventh select column.
						currentProcess.setSer((Integer)thisTableModel.getShadowValueAt(row, 0));
						currentProcess.setSource(thisSource);
						currentProcess.setMatchDate(matchDate);
						
						currentProcess.completeProcess(nBatch);
					}
					else
					{
						ProcessMatchPlantItem currentProcess = new ProcessMatchPlantItem();
						
						currentProcess.setactualUnitCost((BigDecimal) cost);
						currentProcess.setDeprecation((BigDecimal) deprec);
						currentProcess.setQty((Integer)quantity);
						currentProcess.setRef(thisRef);
						currentProcess.setSer((Integer)thisTableModel.getShadowValueAt(row, 0));
						currentProcess.setSource(thisSource);
						currentProcess.setMatchDate(matchDate);
						currentProcess.setSupplier(thisSupplier);
						
						currentProcess.completeProcess(nBatch);
					}						
				}
			}
			
	 		DBConnection.commit("Match plant item batch");
		}
		catch (Throwable t)
		{
			DBConnection.rollback("Match plant item batch");
			throw new JDataRuntimeException (t.getMessage(), t);
		}
	}
	
	public AssetRegister getAssetRegister() {
		return assetRegister;
	}

	public void setAssetRegister(AssetRegister assetRegister) {
		this.assetRegister = assetRegister;
		dirty = true;
	}


	/**
	 * Empties the model by removing the front row until none remain; does nothing before the model
	 * exists.
	 */
	private void clearTableModel()
	{
		if ( thisTableModel != null)
		while (thisTableModel.getRowCount() > 0 )
		{
			thisTableModel.removeDataRow(0);	
		}
	}
    private void refreshTableModel() 
    {
    	clearTableModel();
	   	ResultSet rs = null;
	   	String sql = "";
	   	
	   	if(reversing == true)
	   	{
	   	
		   	// Reversing lists purchase cost rows, with the supplier column showing invoice ref and
		   	// supplier name joined by " : "; the supplier filter applies only on this path.
		   	sql = "Select PC.reg, PD.desc1, PC.dat, PC.invoice_ref || ' : ' || S.nam, PC.qty, PC.unit_cost, PC.ser from pcost PC, pdesc PD, outer supplier S  " +
		   			"where PC.pdesc = PD.cod  and PC.supplier = S.cod ";
		   	
		   	if(assetRegister != null)
		   	{
		   		// Text filters are wrapped by quoted, and dates are formatted with
		   		// Helper.UK_FORMAT.
		   		sql += " and PC.asset_reg = " + quoted(String.valueOf(assetRegister.getCod()));
		   	}
		   	if(getDateTo() != null)
		   	{
				sql += " and PC.dat <= \"" + Helper.UK_FORMAT.format(getDateTo()) + "\""; 
		   	}
		   	if(getDateFrom() != null)
		   	{
				sql += " and PC.dat >= \"" + Helper.UK_FORMAT.format(getDateFrom()) + "\""; 
		   	}
		   	if(getUnitCost() != null && getOperator() != null)
		   	{
		   		sql +=  " and PC.unit_cost " + comparisonOperator(getOperator()) + " " + getUnitCost();
		   		
		   	}
		   	if(getPlantItemType() != null)
		   	{
		   		sql += " and PD.typ = " + quoted(String.valueOf(getPlantItemType().getSingleLetterRepresentation()));
		   	}
		   	
		   	if(getSupplier() != null)
		    {
		    	sql += " and PC.supplier = " + quoted(getSupplier());
		    }
		   	
	   	
	   	}
	   	else
	   	{
		   	// Matching lists only unmatched items that still have quantity left.
		   	sql = "Select UM.reg, PD.desc1, UM.dat, S.nam, UM.qty_left, UM.cost_per_unit, UM.ser from unmatched UM, pdesc PD, outer supplier S  " +
		   			"where UM.pdesc = PD.cod  and UM.supplier = S.cod  and UM.qty_left > 0";
		   	
		   	if(assetRegister != null)
		   	{
		   		sql += " and UM.asset_reg = " + quoted(String.valueOf(assetRegister.getCod()));
		   	}
		   	if(getDateTo() != null)
		   	{
				sql += " and UM.dat <= \"" + Helper.UK_FORMAT.format(getDateTo()) + "\""; 
		   	}
		   	if(getDateFrom() != null)
		   	{
				sql += " and UM.dat >= \"" + Helper.UK_FORMAT.format(getDateFrom()) + "\""; 
		   	}
		   	if(getUnitCost() != null && getOperator() != null)
		   	{
		   		sql +=  " and UM.cost_per_unit " + comparisonOperator(getOperator()) + " " + getUnitCost();
		   		
		   	}
		   	if(getPlantItemType() != null)
		   	{
		   		sql += " and PD.typ = " + quoted(String.valueOf(getPlantItemType().getSingleLetterRepresentation()));
		   	}

    	}
    	
        rs = Helper.executeQuery(sql);
		try
		{
			while (rs.next())
			{
				// Each row starts with qty to match equal to qty left, actual cost equal to the
				// recorded unit cost, zero depreciation at two decimals and no tick, so ticking a
				// row unchanged matches all of it at that cost.
				Object[] rowData = new Object[10];
				Object[] shadowData = new Object[1];

				rowData[0] = getTrimmedString(rs.getString(1));
				rowData[1] = getTrimmedString(rs.getString(2));
				rowData[2] = rs.getDate(3);				
				rowData[3] = getTrimmedString(rs.getString(4));
				rowData[4] = new Integer(rs.getInt(5));
				rowData[5] = rs.getBigDecimal(6);				
				rowData[6] = new Integer(rs.getInt(5));
				rowData[7] = rs.getBigDecimal(6);
				rowData[8] = Helper.ZERO.setScale(2, BigDecimal.ROUND_HALF_UP);
				rowData[9] = new Boolean(false);
				
				// The key goes into the hidden shadow column, not a visible cell.
				shadowData[0] = new Integer(rs.getInt(7));				
				
	            thisTableModel.addDataRow(rowData, shadowData);							
			}
		}
		catch(SQLException exc)
		{			
			throw new JDataRuntimeException("Error occurred building unmatched table", exc);
		}
		
    }

	
	private String getTrimmedString(String string) 
	{
		if(string == null) return null;
		return string.trim();
	}

	/**
	 * Wraps the value in double quotes and doubles any inside it: A"B becomes "A""B".
	 */
	private static String quoted(String value)
	{
		return "\"" + value.replace("\"", "\"\"") + "\"";
	}

	/**
	 * After trimming, accepts only the seven listed comparison operators: " >= " yields ">=",
	 * while anything else, such as "like", throws.
	 */
	private static String comparisonOperator(String op)
	{
		String trimmed = op.trim();
		if (trimmed.equals("=") || trimmed.equals("<>") || trimmed.equals("!=")
				|| trimmed.equals("<") || trimmed.equals("<=")
				|| trimmed.equals(">") || trimmed.equals(">="))
		{
			return trimmed;
		}
		throw new JDataRuntimeException("Invalid operator: " + op);
	}

	/**
	 * Creates the model on the first call and reloads it while dirty; the same instance is
	 * returned each time, so a view bound to it sees the reload.
	 */
	public DCSTableModel buildTableModel()
	{
		// Local Variables
		DCSTableModel returnModel = null;
		
    	if(thisTableModel == null)
    	{
    		thisTableModel = createTableModel();
    		
    	}
    	
		if(dirty == true)
			refreshTableModel();
		
		returnModel = thisTableModel;
    	
		return returnModel;
	}

	
	/**
	 * Returns the index of the first ticked row with no quantity or cost, or -1 when there is
	 * none; depreciation is not checked here.
	 */
	public int checkForErrors()
	{
		for(int row = 0; row < thisTableModel.getRowCount(); row++)
		{
			Boolean match = (Boolean) thisTableModel.getValueAt(row, 9);			
			
			if(match == true)
			{
 				Object quantity = thisTableModel.getValueAt(row, 6);
				Object cost = thisTableModel.getValueAt(row, 7);
				
				if(quantity == null || cost == null)
				{
					return row;
				}				
			}
		}
		
		return -1;
	}
	
	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
		dirty = true;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
		dirty = true;
	}

	public PlantItemType getPlantItemType() {
		return plantItemType;
	}

	public void setPlantItemType(PlantItemType plantItemType) {
		this.plantItemType = plantItemType;
	}

	public BigDecimal getUnitCost() {
		return unitCost;
	}

	public void setTotal(BigDecimal aTotal)	{
		total = aTotal;
	}
	
	public BigDecimal getTotal()	{
		return total;
	}
	/**
	 * Sums cost times quantity over ticked rows, first writing 0 and 0.00 into their empty cells,
	 * so the model itself changes. Example: ticked rows of 2 at 10.50 and 3 at 4.00 give 33.00.
	 */
	public BigDecimal getAmountAllocated()
	{
		BigDecimal currentAllocated = new BigDecimal(0);
		
		for(int i = 0; i < thisTableModel.getRowCount(); i++)
		{
			Boolean match = (Boolean)thisTableModel.getValueAt(i, 9);
		
			if(match.booleanValue() == true)
			{
				Object anItem = thisTableModel.getValueAt(i, 6);
				if(anItem == null) {thisTableModel.setValueAt(Integer.valueOf(0), i, 6);}
				
				anItem = thisTableModel.getValueAt(i, 7);
				if(anItem == null) {thisTableModel.setValueAt(BigDecimal.valueOf(0L, 2), i, 7);}
				
				Integer quantity = (Integer) thisTableModel.getValueAt(i, 6);
				BigDecimal cost = (BigDecimal) thisTableModel.getValueAt(i, 7);
				
				currentAllocated = currentAllocated.add(cost.multiply(new BigDecimal(quantity.intValue())));
				
			}
		}
		
		return currentAllocated;
		
	}
	
	/**
	 * Total minus the allocated amount, negative when more is ticked than invoiced; calling it
	 * also fills empty ticked cells, as getAmountAllocated does.
	 */
	public BigDecimal getAmountRemaining()
	{
		if(total != null)
		{
			return total.subtract(this.getAmountAllocated());
		}
		else
		{
			return Helper.ZERO;
		}
	}

	public String getOperator() {
		return operator;
	}

	public String getSupplier() {
		return thisSupplier;
	}
	public void setSupplier(String aSupp) { thisSupplier = aSupp; }
	
	public String getRef() {
		return thisRef;
	}
	public void setRef(String aStr) { thisRef = aStr; }

	public String getSource() {
		return thisSource;
	}
	public void setSource(String aStr) { thisSource = aStr; }
	
	/**
	 * Both values feed one filter, which refreshTableModel applies only when both are non-null.
	 */
	public void setOperatorAndUnitCost(String operator, BigDecimal unitCost) {
		this.operator = operator;
		this.unitCost = unitCost;
	}
}

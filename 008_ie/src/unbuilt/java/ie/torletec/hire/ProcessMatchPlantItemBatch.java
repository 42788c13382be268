/*
 * Loads plant cost rows that pass a set of filters into a ten-column editable table, then posts
 * each ticked row as a plant item match or a reverse match, all in one database transaction. The
 * reversing flag picks both the table queried (pcost or unmatched) and the per-row process that
 * completeProcess runs. buildTableModel must run before completeProcess, checkForErrors or
 * getAmountAllocated, because those read thisTableModel directly. getAmountAllocated totals cost
 * times quantity over ticked rows, and getAmountRemaining subtracts that from total.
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

/**
 * Holds the selection criteria and the table of items to be matched;
 * each row ticked for matching is executed within the completeProcess Method
 */

public class ProcessMatchPlantItemBatch{

	
	//criteria for choosing ids to be matched
	private AssetRegister assetRegister;
	private Date dateFrom;
	private Date dateTo;
	private PlantItemType plantItemType;
	private String thisSupplier;
	private String thisRef;
	private String thisSource;
	private BigDecimal total;
	private String operator;
	private BigDecimal unitCost;
	/**
	 * Set by setAssetRegister, setDateFrom and setDateTo only. Nothing resets it, so once set,
	 * every later buildTableModel call re-runs the query.
	 */
	private boolean dirty = false;
	/**
	 * Created on first buildTableModel call; its column indices 6 to 9 and shadow index 0 are
	 * hard-coded throughout this class.
	 */
	private DCSTableModel thisTableModel;
	/**
	 * Handed unchanged to every per-row process in completeProcess.
	 */
	private NominalBatch nBatch = null;
	private boolean reversing = false;
	private Date matchDate = null;
	
	public ProcessMatchPlantItemBatch(){
		super();
	}
	
	/**
	 * Changes both the query used by refreshTableModel and the process used by completeProcess,
	 * but does not mark the criteria dirty.
	 */
	public void setReversing(boolean aFlag){
		this.reversing = aFlag;
	}
	
	public boolean getReversing(){
		return this.reversing;
	}
	
	public boolean isReversing(){
		return this.reversing;
	}
		
	/**
	 * Visible columns are indexed 0 to 9, so Qty to Match is 6, Actual Cost 7, Depreciation 8 and
	 * Match 9; only those four are editable. The hidden Ser shadow column carries each row's
	 * serial for completeProcess.
	 */
	private DCSTableModel createTableModel(){
		DCSTableModel result = null;
		ListMap columns = new ListMap();
		columns.put("Code", String.class);
		columns.put("Equipment Type", String.class);
		columns.put("Date",Date.class);
		columns.put("Supplier",String.class);
		columns.put("Qty Left",Integer.class);
		columns.put("Unit Cost",BigDecimal.class);
		columns.put("Qty to Match", Integer.class);
		columns.put("Actual Cost",BigDecimal.class);
		columns.put("Depreciation",BigDecimal.class);
		columns.put("Match", Boolean.class);
		
		ListMap shadows = new ListMap();
		shadows.put("Ser", Integer.class);
		result = new DCSTableModel(columns,shadows);
		result.setColumnEditable(6);
		result.setColumnEditable(7);
		result.setColumnEditable(8);
		result.setColumnEditable(9);
		return result;
	}

	public void setBatch(NominalBatch aBatch){
		this.nBatch = aBatch;
	}
	
	public void setMatchDate(Date aDate){
		this.matchDate = aDate;
	}
	
	public Date getMatchDate(){
		return this.matchDate;
	}
	
	public void hideDepreciationColumn(){
	}

	/**
	 * Every row runs inside one transaction, so a failure on the fifth row also rolls back the
	 * four rows already processed; any Throwable is rethrown wrapped in JDataRuntimeException.
	 */
	public void completeProcess(){
		DBConnection.startTransaction("Match plant item batch");
		int row = 0;
		try{
			while (row < thisTableModel.getRowCount()){
				Object quantity = thisTableModel.getValueAt(row, 6);
				Object cost = thisTableModel.getValueAt(row, 7);
				Object deprec = thisTableModel.getValueAt(row, 8);
				Boolean match = (Boolean)thisTableModel.getValueAt(row, 9);
				// This check runs before the Match test, so a non-BigDecimal depreciation in any
				// row, ticked or not, aborts the whole batch.
				if (!(deprec instanceof BigDecimal)){
					String message = "Invalid value for depreciation!";
					message += "\n deprec: " + deprec.toString();
					message += "\n " + deprec.getClass().getName();
					message += "\n reversing: " + this.reversing;
					message += "\n nBatch: " + this.nBatch;
					message += "\n thisSupplier: " + this.thisSupplier;
					message += "\n plantItemType: " + this.plantItemType;
					throw new JDataRuntimeException(message); 
				}
				if (match){
					if (reversing){
						// The reverse process gets the same values as a forward match except the
						// supplier.
						ProcessReverseMatch currentProcess	= new ProcessReverseMatch();
						currentProcess.setactualUnitCost((BigDecimal)cost);
						currentProcess.setDeprecation((BigDecimal)deprec);
						currentProcess.setQty((Integer)quantity);
						currentProcess.setRef(thisRef);
						currentProcess.setSer((Integer)thisTableModel.getShadowValueAt(row, 0));
						currentProcess.setSource(this.thisSource);
						currentProcess.setMatchDate(matchDate);
						currentProcess.completeProcess(nBatch);
					}else{
						ProcessMatchPlantItem currentProcess	= new ProcessMatchPlantItem();
						currentProcess.setactualUnitCost((BigDecimal)cost);
						currentProcess.setDeprecation((BigDecimal)deprec);
						currentProcess.setQty((Integer)quantity);
						currentProcess.setRef(thisRef);
						currentProcess.setSer((Integer)thisTableModel.getShadowValueAt(row, 0));
						currentProcess.setSource(this.thisSource);
						currentProcess.setMatchDate(matchDate);
						currentProcess.setSupplier(this.thisSupplier);
						currentProcess.completeProcess(nBatch);
					}					
				}
				row++;
			}
			// Commit happens only after every row has been handled.
			DBConnection.commit("Match plant item batch");
		}catch (Throwable t){
			DBConnection.rollback("Match plant item batch");
			throw new JDataRuntimeException("Exception", t);
		}
	}
	
	
	public AssetRegister getAssetRegister() {
		return assetRegister;
	}


	public void setAssetRegister(AssetRegister assetRegister) {
		this.assetRegister = assetRegister;
		dirty = true;
	}

	private void clearTableModel(){
		if (thisTableModel != null){
			// Repeatedly removes row 0 until the model is empty.
			while (thisTableModel.getRowCount() > 0){
				thisTableModel.removeDataRow(0);
			}			
		}
	}

	/**
	 * Doubles embedded double quotes so a value can sit inside a
	 * double-quoted SQL string literal.
	 */
	private String escape(Object value){
		// For example, a code written as A"B becomes A""B; a null value becomes the text null.
		return String.valueOf(value).replace("\"", "\"\"");
	}

	/**
	 * Returns the given SQL comparison operator if it is one of the
	 * standard comparison operators.
	 */
	private String comparisonOperator(String op){
		// For example, " <= " yields "<="; anything else, such as "LIKE", throws before any query
		// runs.
		String trimmed = op.trim();
		if (trimmed.equals("=") || trimmed.equals("<") || trimmed.equals(">")
				|| trimmed.equals("<=") || trimmed.equals(">=")
				|| trimmed.equals("<>") || trimmed.equals("!=")){
			return trimmed;
		}
		throw new JDataRuntimeException("Invalid comparison operator: " + op);
	}

	private void refreshTableModel(){
			clearTableModel();
			String sql = "";
				if (reversing){
					// Reversing lists pcost rows, with column 4 showing the invoice reference and
					// supplier name joined by " : ". The supplier filter exists only in this
					// branch.
					sql = "Select PC.reg, PD.desc1, PC.dat, PC.invoice_ref || ' : ' || S.nam, PC.qty, PC.unit_cost, PC.ser from pcost as PC left outer join supplier as S on (PC.supplier = S.cod), pdesc as PD where PC.pdesc = PD.cod ";
					if (assetRegister != null){
						sql += " and PC.asset_reg = \"" + escape(assetRegister.getCod()) + "\"";
					}

					if (getDateTo() != null){
						sql += " and PC.dat <= \"" + Helper.UK_FORMAT.format(getDateTo()) + "\""; 
					}

					if (getDateFrom() != null){
						sql += " and PC.dat >= \"" + Helper.UK_FORMAT.format(getDateFrom()) + "\"";
					}

					if (getUnitCost() != null && getOperator() != null){
						// The unit cost is appended as BigDecimal text, and the filter applies
						// only when both operator and cost are set.
						sql += " and PC.unit_cost " + comparisonOperator(getOperator()) + " " + getUnitCost();
					}
					if (getPlantItemType() != null){
						sql += " and PD.typ = \"" + getPlantItemType().getSingleLetterRepresentation() + "\"";
					}
					if (getSupplier() != null){
						sql += " and PC.supplier = \"" + escape(getSupplier()) + "\"";
					}
					
				}else{
					// Lists unmatched rows with quantity left above zero. The extra UM.supplier =
					// S.cod condition drops rows that have no supplier despite the outer join.
					sql = "Select UM.reg, PD.desc1, UM.dat, S.nam, UM.qty_left, UM.cost_per_unit, UM.ser from unmatched as UM left outer join supplier as s on (um.supplier = s.cod), pdesc as PD " +
					" where UM.pdesc = PD.cod " +
					" and UM.supplier = S.cod " + 
					" and UM.qty_left > 0";
					if (assetRegister != null){
						sql += " and UM.asset_reg = \"" + escape(assetRegister.getCod()) + "\"";
					}
			
					if (getDateTo() != null){
						sql += " and UM.dat <= \"" + Helper.UK_FORMAT.format(getDateTo()) + "\""; 
					}
			
					if (getDateFrom() != null){
						sql += " and UM.dat >= \"" + Helper.UK_FORMAT.format(getDateFrom()) + "\"";
					}
			
					if (getUnitCost() != null && getOperator() != null){
						sql += " and UM.cost_per_unit " + comparisonOperator(getOperator()) + " " + getUnitCost();
					}
					if (getPlantItemType() != null){
						sql += " and PD.typ = \"" + getPlantItemType().getSingleLetterRepresentation() + "\"";
					}
				}

				// Both queries return the same seven columns in the same order, so one loop fills
				// the table for either mode.
				ResultSet rs = Helper.executeQuery(sql);
				try {
					while (rs.next()){
						Object[] rowData = new Object[10];
						Object[] shadowData = new Object[1];
						rowData[0] = getTrimmedString(rs.getString(1));
						rowData[1] = getTrimmedString(rs.getString(2));
						rowData[2] = rs.getDate(3);
						rowData[3] = getTrimmedString(rs.getString(4));
						rowData[4] = new Integer(rs.getInt(5));
						rowData[5] = rs.getBigDecimal(6);
						// Qty to Match and Actual Cost start as copies of Qty Left and Unit Cost.
						// A row with 4 left at 12.50 therefore defaults to matching all 4 at
						// 12.50, with depreciation 0.00 and unticked.
						rowData[6] = new Integer(rs.getInt(5));
						rowData[7] = rs.getBigDecimal(6);
						rowData[8] = Helper.ZERO.setScale(2,BigDecimal.ROUND_HALF_UP);
						rowData[9] = new Boolean(false);
						
						// Column 7 (ser) goes only into the shadow row, later passed to setSer.
						shadowData[0] = new Integer(rs.getInt(7));
						
						thisTableModel.addDataRow(rowData,shadowData);
						
	
					}
				} catch (SQLException exc) {
					
					throw new JDataRuntimeException("Error occurred building unmatched table",exc);
				}					
	}
	
	private String getTrimmedString(String string){
		if (string == null){
			return null;
		}else{
			return string.trim();
		}
	}

	/**
	 * Re-queries only when dirty is set; otherwise the existing table, with any user edits, is
	 * returned as is.
	 */
	public DCSTableModel buildTableModel(){
		if (thisTableModel == null){
			thisTableModel = createTableModel();
		}
		if (dirty){
			refreshTableModel();
		}
		return thisTableModel;
	}

	/**
	 * @return the first matched row lacking a quantity or cost, or -1 if none
	 */
	public int checkForErrors(){
		int row = 0;
		while (row < thisTableModel.getRowCount()){
			Boolean match = (Boolean)thisTableModel.getValueAt(row, 9);
			// Unticked rows are ignored even if their quantity or cost is blank.
			if (match){
				Object quantity = thisTableModel.getValueAt(row, 6);
				Object cost = thisTableModel.getValueAt(row, 7);
				if ((quantity == null) || (cost == null)){
					return row;
				}
			}
			row++;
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

	/**
	 * Unlike the date and register setters, this leaves dirty unchanged, so a new type alone does
	 * not cause buildTableModel to re-query.
	 */
	public void setPlantItemType(PlantItemType plantItemType) {
		this.plantItemType = plantItemType;
	}

	public BigDecimal getUnitCost() {
		return unitCost;
	}
	
	public void setTotal(BigDecimal aTotal){
		total = aTotal;
	}
	
	public BigDecimal getTotal(){
		return total;
	}
	
	/**
	 * Writes 0 and 0.00 back into blank quantity or cost cells of ticked rows before summing, so
	 * this call changes the table and such rows no longer show up in checkForErrors. Ticked rows
	 * of 3 × 10.00 and 2 × 5.50 give 41.00.
	 */
	public BigDecimal getAmountAllocated(){
		Integer quantity;
		BigDecimal cost;
		BigDecimal currentAllocated = new BigDecimal(0);
		for (int i = 0; i < thisTableModel.getRowCount(); i++){
			Boolean match = (Boolean)thisTableModel.getValueAt(i, 9);
			if (match){
				Object anItem = thisTableModel.getValueAt(i,6);
				if (anItem == null){
					thisTableModel.setValueAt(new Integer(0), i, 6);
				}
				anItem = thisTableModel.getValueAt(i,7);
				if (anItem == null){
					thisTableModel.setValueAt(BigDecimal.valueOf(0,2), i, 7);
				}
				
				quantity = (Integer)thisTableModel.getValueAt(i,6);
				cost = (BigDecimal)thisTableModel.getValueAt(i,7);
				currentAllocated = currentAllocated.add(cost.multiply(new BigDecimal(quantity.intValue())));
			}
		}			
		return currentAllocated;
	}

	/**
	 * With total 50.00 and 41.00 allocated this returns 9.00; without a total it returns zero
	 * rather than a negative amount.
	 */
	public BigDecimal getAmountRemaining(){
		if (total != null){
			return total.subtract(this.getAmountAllocated());
		}else{
			return Helper.ZERO;
		}
	}
	
	public String getOperator() {
		return operator;
	}


	public String getSupplier() {
		return thisSupplier;
	}

	public void setSupplier(String aSupp){
		this.thisSupplier = aSupp;
	}

	public String getRef(){
		return this.thisRef;
	}
	
	public void setRef(String aStr){
		this.thisRef = aStr;
	}
	
	public String getSource(){
		return this.thisSource;
	}
	
	public void setSource(String aStr){
		this.thisSource = aStr;
	}
	
	/**
	 * Operator and cost are set together because refreshTableModel uses them only as a pair;
	 * neither marks the criteria dirty.
	 */
	public void setOperatorAndUnitCost(String operator, BigDecimal unitCost) {
		this.operator = operator;
		this.unitCost = unitCost;
	}
}

/*
 * Keeps one row of the "hanal" table per combination of cod, period, cust, location and
 * cross_hire, holding current-month and year-to-date sales and cost amounts. Each instance wraps a
 * JDataRow, and every accessor, save and cancel call goes through that row. The static update
 * methods share one path: build the five-column key from an invoice hire detail, load that row or
 * create a new one with those key values, move both sales totals by the detail's goods or by the
 * change in them, then save. A failed save is rethrown as JDataRuntimeException.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class Hanal implements BusinessObject {

	/**
	 * The new row is marked in creation, so cancel deletes it instead of reverting it. The amounts
	 * are zeroed so the update methods can call add or subtract on them without meeting null.
	 */
	public Hanal() {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps a row that already exists. initialise is not run, so the amounts are whatever the row
	 * already holds.
	 */
	public Hanal(JDataRow dr) {
		myRow = dr;
	}

	/**
	 * Each of the four money columns starts at 0.00, with scale 2.
	 */
	private void initialise(){
		this.setCmSales(new BigDecimal("0.00"));
		this.setCmCost(new BigDecimal("0.00"));
		this.setYtdSales(new BigDecimal("0.00"));
		this.setYtdCost(new BigDecimal("0.00"));
		
	}


	/**
	 * The map must hold the five key columns named in the static block. The update methods below
	 * rely on a missing row surfacing as JDataNotFoundException.
	 */
	public static final Hanal findbyPK(HashMap key)
	{
		return (Hanal) thisTable.loadbyPK(key);	}

	public static Hanal findbyHashMap(HashMap key,String mappedstatement){
		return (Hanal) thisTable.loadbyHashMap(key,mappedstatement);
	}

	public final void setDeleted(){		myRow.setDeleted();	}
	public final void unDelete(){		myRow.unDelete();	}
	public final boolean isDeleted(){		return myRow.isDeleted();	}
	public void setRow(JDataRow row){		myRow = row;	}
	public JDataRow getRow(){		return myRow;	}
	public static EntityTable getET(){		return thisTable;	}
	public boolean equals(Object o){		return myRow.equals(o);	}
	public void revert(){		myRow.revert();	}

	/**
	 * An unsaved new row is marked deleted; a row that was loaded or virtually saved goes back to
	 * its last snapshot.
	 */
	public final void cancel(){

		if(isInCreation())
			setDeleted();
		else
			revert();

	}

	/**
	 * Clears the in-creation flag and snapshots the row without calling myRow.save, so a later
	 * cancel reverts to this state rather than deleting.
	 */
	public final void virtualSave() throws JDataUserException{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getCrossHire(){
		return myRow.getString("cross_hire");
	}

	public final void setCrossHire(String i){
		myRow.setString("cross_hire", i);
	}

	/**
	 * Checks the raw column value, so a column that was never set reads as null here.
	 */
	public final boolean isnullCrossHire(){
		Object obj = myRow.getColumnValue("cross_hire");
		if(obj == null)
			return true;
		else
			return false;
	}
	public final String getCod(){
		return myRow.getString("cod");
	}

	public final void setCod(String i){
		myRow.setString("cod", i);
	}

	public final boolean isnullCod(){
		Object obj = myRow.getColumnValue("cod");
		if(obj == null)
			return true;
		else
			return false;
	}
	public final Date getPeriod(){
		return myRow.getDate("period");
	}

	public final void setPeriod(Date i){
		myRow.setDate("period", i);
	}

	public final boolean isnullPeriod(){
		Object obj = myRow.getColumnValue("period");
		if(obj == null)
			return true;
		else
			return false;
	}
	public final BigDecimal getCmSales(){
		return myRow.getBigDecimal("cm_sales");
	}

	public final void setCmSales(BigDecimal i){
		myRow.setBigDecimal("cm_sales", i);
	}

	public final boolean isnullCmSales(){
		Object obj = myRow.getColumnValue("cm_sales");
		if(obj == null)
			return true;
		else
			return false;
	}
	public final String getCust(){
		return myRow.getString("cust");
	}

	public final void setCust(String i){
		myRow.setString("cust", i);
	}

	public final boolean isnullCust(){
		Object obj = myRow.getColumnValue("cust");
		if(obj == null)
			return true;
		else
			return false;
	}
	public final BigDecimal getYtdSales(){
		return myRow.getBigDecimal("ytd_sales");
	}

	public final void setYtdSales(BigDecimal i){
		myRow.setBigDecimal("ytd_sales", i);
	}

	public final boolean isnullYtdSales(){
		Object obj = myRow.getColumnValue("ytd_sales");
		if(obj == null)
			return true;
		else
			return false;
	}
	public final BigDecimal getCmCost(){
		return myRow.getBigDecimal("cm_cost");
	}

	public final void setCmCost(BigDecimal i){
		myRow.setBigDecimal("cm_cost", i);
	}

	public final boolean isnullCmCost(){
		Object obj = myRow.getColumnValue("cm_cost");
		if(obj == null)
			return true;
		else
			return false;
	}
	public final BigDecimal getYtdCost(){
		return myRow.getBigDecimal("ytd_cost");
	}

	public final void setYtdCost(BigDecimal i){
		myRow.setBigDecimal("ytd_cost", i);
	}

	public final boolean isnullYtdCost(){
		Object obj = myRow.getColumnValue("ytd_cost");
		if(obj == null)
			return true;
		else
			return false;
	}
	public final short getLocation(){
		return myRow.getshort("location");
	}

	public final void setLocation(short i){
		myRow.setshort("location", i);
	}

	/**
	 * This boxed overload routes to setShort, while the primitive one routes to setshort.
	 */
	public final void setLocation(Short i){
		myRow.setShort("location", i);
	}


	public final boolean isnullLocation(){
		Object obj = myRow.getColumnValue("location");
		if(obj == null)
			return true;
		else
			return false;
	}

	public final boolean isInCreation(){
		return myRow.isInCreation();
	}

	public boolean isPersistent(){		return myRow.isPersistent();	}


	/**
	 * Called by both save and virtualSave before they touch the row; it holds no checks, so
	 * neither of them fails at this step.
	 */
	private final void readyToSave() throws JDataUserException{
	}

	public final void save() throws JDataUserException{
		readyToSave();
		myRow.save();
	}

	public String toString(){		return myRow.toString();	}

	/**
	 * Adds the hire detail's goods to the current month and year to date sales.
	 */
	public final static void updateSales(Period period, int depot, String cust, InvoiceHireDetail det){
		Hanal hire = null;
		
		// A plant ref of "9" files the goods under cross_hire "Y"; any other ref files them under
		// "N".
		String xHire = "N";
		if(det.getPlantRef().equals("9"))
			xHire = "Y";
		
		try
		{
			// The key carries the Period object itself, while a newly created row stores
			// period.getDate() in its period column.
			HashMap key = new HashMap();
			key.put("period",period);
			key.put("cod",det.getMyPlantDesc().getCod());
			key.put("location", new Integer(depot));
			key.put("cust",cust);
			key.put("cross_hire",xHire);				
			
			hire = findbyPK(key);

		}
		catch(JDataNotFoundException jue)
		{
			//no row for this key yet, make a new one
			hire = new Hanal();
			hire.setPeriod(period.getDate());
			hire.setCod(det.getMyPlantDesc().getCod());
			hire.setLocation((short)depot);
			hire.setCust(cust);
			hire.setCrossHire(xHire);
			
		}
		
		// Both totals move by the same goods amount. For example, a cm_sales of 100.00 plus goods
		// of 25.50 gives 125.50, and ytd_sales rises by 25.50 as well.
		hire.setCmSales(hire.getCmSales().add(det.getGoods()));
		hire.setYtdSales(hire.getYtdSales().add(det.getGoods()));
		
		try
		{
			// Rethrowing as a runtime exception spares callers from declaring JDataUserException.
			hire.save();
		}
		catch(JDataUserException jue)
		{
			throw new JDataRuntimeException("Error updating hanal", jue);	
		}
	}
	
	/**
	 * Adds the change in the hire detail's goods to the sales totals.
	 */
	public final static void invoiceChanged(Period period, int depot, String cust, InvoiceHireDetail det){
		Hanal hire = null;
		
		String xHire = "N";
		if(det.getPlantRef().equals("9"))
			xHire = "Y";
		
		try
		{
			HashMap key = new HashMap();
			key.put("period",period);
			key.put("cod",det.getMyPlantDesc().getCod());
			key.put("location", new Integer(depot));
			key.put("cust",cust);
			key.put("cross_hire",xHire);				
			
			hire = findbyPK(key);
		}
		catch(JDataNotFoundException jue)
		{
			//no row for this key yet, make a new one
			hire = new Hanal();
			hire.setPeriod(period.getDate());
			hire.setCod(det.getMyPlantDesc().getCod());
			hire.setLocation((short)depot);
			hire.setCust(cust);
			hire.setCrossHire(xHire);
			
		}
		
		// Only the change in goods is applied: the current goods minus the original goods value
		// from the detail's row. Goods raised from 40.00 to 55.00 add 15.00, and goods lowered to
		// 30.00 add -10.00.
		hire.setCmSales(hire.getCmSales().add(det.getGoods().subtract(det.getRow().getOrigBigDecimal("goods"))));
		hire.setYtdSales(hire.getYtdSales().add(det.getGoods().subtract(det.getRow().getOrigBigDecimal("goods"))));
		
		try
		{
			hire.save();
		}
		catch(JDataUserException jue)
		{
			throw new JDataRuntimeException("Error updating hanal", jue);
		}			
	}
	
	/**
	 * Subtracts the credited hire detail's goods from the sales totals.
	 */
	public final static void updateCreditSales(Period period, int depot, String cust, InvoiceHireDetail det){
		Hanal hire = null;
		
		String xHire = "N";
		if(det.getPlantRef().equals("9"))
			xHire = "Y";
		
		try
		{
			HashMap key = new HashMap();
			key.put("period",period);
			key.put("cod",det.getMyPlantDesc().getCod());
			key.put("location", new Integer(depot));
			key.put("cust",cust);
			key.put("cross_hire",xHire);				
			
			hire = findbyPK(key);

		}
		catch(JDataNotFoundException jue)
		{
			//no row for this key yet, make a new one
			hire = new Hanal();
			hire.setPeriod(period.getDate());
			hire.setCod(det.getMyPlantDesc().getCod());
			hire.setLocation((short)depot);
			hire.setCust(cust);
			hire.setCrossHire(xHire);
			
		}
		
		// A credit lowers both totals, so a newly created row ends up negative. For example, 0.00
		// minus 20.00 gives -20.00.
		hire.setCmSales(hire.getCmSales().subtract(det.getGoods()));
		hire.setYtdSales(hire.getYtdSales().subtract(det.getGoods()));
		
		try
		{
			hire.save();
		}
		catch(JDataUserException jue)
		{
			throw new JDataRuntimeException("Error updating sanal", jue);
		}
		
	}
	
	/**	Update this table after a change to a credit note
	 * 
	 */
	public final static void creditNoteChanged(Period period, int depot, String cust, InvoiceHireDetail det){
		Hanal hire = null;
		
		String xHire = "N";
		if(det.getPlantRef().equals("9"))
			xHire = "Y";
		
		try
		{
			HashMap key = new HashMap();
			key.put("period",period);
			key.put("cod",det.getMyPlantDesc().getCod());
			key.put("location", new Integer(depot));
			key.put("cust",cust);
			key.put("cross_hire",xHire);				
			
			hire = findbyPK(key);

		}
		catch(JDataNotFoundException jue)
		{
			//no row for this key yet, make a new one
			hire = new Hanal();
			hire.setPeriod(period.getDate());
			hire.setCod(det.getMyPlantDesc().getCod());
			hire.setLocation((short)depot);
			hire.setCust(cust);
			hire.setCrossHire(xHire);
			
		}
		
		// The change in credited goods is subtracted. A credit raised from 20.00 to 25.00 lowers
		// both totals by a further 5.00, and one cut to 15.00 raises them by 5.00.
		hire.setCmSales(hire.getCmSales().subtract(det.getGoods().subtract(det.getRow().getOrigBigDecimal("goods"))));
		hire.setYtdSales(hire.getYtdSales().subtract(det.getGoods().subtract(det.getRow().getOrigBigDecimal("goods"))));
		
		try
		{
			hire.save();
		}
		catch(JDataUserException jue)
		{
			throw new JDataRuntimeException("Error updating sanal", jue);
		}
		
	}

	/**
	 * Holds every column value and the in-creation, deleted and snapshot state that the methods
	 * above read and change.
	 */
	private JDataRow myRow = null;
	/**
	 * Shared by all instances. It is built once with the table name and the key columns that
	 * findbyPK expects in its map.
	 */
	private static EntityTable thisTable;	static {
		// initialise the EntityTable with the name of the corresponding table in database

		String[] pks = {"cod","period","cust","location","cross_hire"};
		thisTable = new EntityTable("hanal",Hanal.class, pks);
	}

}

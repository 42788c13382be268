/*
 * Represents one row of the hm_rental table, exposing each column through typed getters and
 * setters that read and write the wrapped JDataRow. A new instance starts a fresh row flagged as
 * in creation, while the row constructor wraps an existing row as it is. Changes stay on that row
 * until save hands it to the row's own save, or until virtualSave clears the in-creation flag and
 * takes a snapshot. cancel then marks a still-new row deleted and otherwise reverts it. Unlike the
 * department classes, it registers no named statements, so lookups go through findbyPK or through
 * a statement name the caller passes to findbyHashMap.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
Maps to hm_rental table in the database
*/

public class HireMovement implements BusinessObject{

	/**
	 * Built once in the static block with nsuk as its key, and shared by all instances and the
	 * static finders.
	 */
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;
	
	static
	{
		String [] pk = {"nsuk", };
		thisTable = new EntityTable("hm_rental", ie.torletec.hire.HireMovement.class, pk);
	}

	public HireMovement()
	{
		myRow = new JDataRow(thisTable);
		
		// Flagging the row as new is what makes cancel delete it rather than revert it.
		myRow.setInCreation(true);		
		initialise();
	}

	public HireMovement(JDataRow r)
	{
		myRow = r;
	}

	private void initialise()
	{
	}

	public static final HireMovement findbyPK(Integer pk)
	{
		return(HireMovement)(thisTable.loadbyPK(pk));
	}

	/**
	 * The key must name a statement already registered with the table; this class registers none
	 * itself.
	 */
	public static HireMovement findbyHashMap(HashMap hmap,String key)
	{
		return(HireMovement)(thisTable.loadbyHashMap(hmap,key));
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow r)
	{
		myRow = r;
	}
	public JDataRow getRow()
	{
		return myRow;
	}
	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{ myRow.revert();
	}

	/**
	 * Example: new HireMovement() followed by cancel() marks the row deleted; after virtualSave(),
	 * the same cancel() calls revert instead.
	 */
	public final void cancel()
	{ if (isInCreation())
		{setDeleted();
		}
		else {
			revert();
		}
	}

	public final void virtualSave()throws JDataUserException
	{ readyToSave();  myRow.setInCreation(false);  myRow.snapShot();
	}

	public final int getContract(){
		return myRow.getInt("contract");
	}

	public final void setContract(int contract){
		 myRow.setInt("contract",contract);
	}

	/**
	 * Held as BigDecimal rather than a floating type, so decimal amounts are kept exactly.
	 */
	public final BigDecimal getDiscount(){
		return myRow.getBigDecimal("discount");
	}

	public final void setDiscount(BigDecimal discount){
		 myRow.setBigDecimal("discount",discount);
	}

	public final java.lang.String getChargePeriod(){
		return myRow.getString("charge_period");
	}

	public final void setChargePeriod(java.lang.String chargePeriod){
		 myRow.setString("charge_period",chargePeriod);
	}

	public final int getQuotationLine(){
		return myRow.getInt("quotation_line");
	}

	public final void setQuotationLine(int quotationLine){
		 myRow.setInt("quotation_line",quotationLine);
	}

	/**
	 * The Integer overload writes through setInteger and the int overload through setInt, so
	 * callers holding a boxed line number can pass it unchanged.
	 */
	public final void setQuotationLine(Integer quotationLine){
		 myRow.setInteger("quotation_line",quotationLine);
	}

	/**
	 * getQuotationLine returns a primitive int, which has no null, so an absent value can only be
	 * seen through this check.
	 */
	public final boolean isnullQuotationLine(){
			if (myRow.getColumnValue("quotation_line") == null) return true;
			else return false;
	}

	/**
	 * Dates and times are kept in separate columns, each as java.util.Date; only time_due_back,
	 * date_due_back, time_in and date_in have null checks, so date_from and time_out offer none.
	 */
	public final java.util.Date getDateFrom(){
		return myRow.getDate("date_from");
	}

	public final void setDateFrom(java.util.Date dateFrom){
		 myRow.setDate("date_from",dateFrom);
	}

	public final java.util.Date getTimeOut(){
		return myRow.getDate("time_out");
	}

	public final void setTimeOut(java.util.Date timeOut){
		 myRow.setDate("time_out",timeOut);
	}

	public final java.util.Date getTimeDueBack(){
		return myRow.getDate("time_due_back");
	}

	public final void setTimeDueBack(java.util.Date timeDueBack){
		 myRow.setDate("time_due_back",timeDueBack);
	}

	public final boolean isnullTimeDueBack(){
			if (myRow.getColumnValue("time_due_back") == null) return true;
			else return false;
	}

	public final java.lang.String getPdesc(){
		return myRow.getString("pdesc");
	}

	public final void setPdesc(java.lang.String pdesc){
		 myRow.setString("pdesc",pdesc);
	}

	public final int getQty(){
		return myRow.getInt("qty");
	}

	public final void setQty(int qty){
		 myRow.setInt("qty",qty);
	}

	public final java.lang.String getAssetReg(){
		return myRow.getString("asset_reg");
	}

	public final void setAssetReg(java.lang.String assetReg){
		 myRow.setString("asset_reg",assetReg);
	}

	public final int getStatus(){
		return myRow.getInt("status");
	}

	/**
	 * The setter stores any int; no range is checked here.
	 */
	public final void setStatus(int status){
		 myRow.setInt("status",status);
	}

	public final int getOperator(){
		return myRow.getInt("operator");
	}

	public final void setOperator(int operator){
		 myRow.setInt("operator",operator);
	}

	public final int getNote(){
		return myRow.getInt("note");
	}

	public final void setNote(int note){
		 myRow.setInt("note",note);
	}

	/**
	 * Same int and Integer pair as setQuotationLine, with isnullNote for the absent case.
	 */
	public final void setNote(Integer note){
		 myRow.setInteger("note",note);
	}

	public final boolean isnullNote(){
			if (myRow.getColumnValue("note") == null) return true;
			else return false;
	}

	public final int getLineNumber(){
		return myRow.getInt("line_number");
	}

	public final void setLineNumber(int lineNumber){
		 myRow.setInt("line_number",lineNumber);
	}

	public final java.util.Date getDateDueBack(){
		return myRow.getDate("date_due_back");
	}

	public final void setDateDueBack(java.util.Date dateDueBack){
		 myRow.setDate("date_due_back",dateDueBack);
	}

	public final boolean isnullDateDueBack(){
			if (myRow.getColumnValue("date_due_back") == null) return true;
			else return false;
	}

	public final java.util.Date getTimeIn(){
		return myRow.getDate("time_in");
	}

	public final void setTimeIn(java.util.Date timeIn){
		 myRow.setDate("time_in",timeIn);
	}

	public final boolean isnullTimeIn(){
			if (myRow.getColumnValue("time_in") == null) return true;
			else return false;
	}

	public final java.util.Date getDateIn(){
		return myRow.getDate("date_in");
	}

	public final void setDateIn(java.util.Date dateIn){
		 myRow.setDate("date_in",dateIn);
	}

	public final boolean isnullDateIn(){
			if (myRow.getColumnValue("date_in") == null) return true;
			else return false;
	}

	public final int getVcode(){
		return myRow.getInt("vcode");
	}

	public final void setVcode(int vcode){
		 myRow.setInt("vcode",vcode);
	}

	/**
	 * Read-only here: there is no setter, so the key is never assigned through this class.
	 */
	public final int getNsuk(){
		return myRow.getInt("nsuk");
	}

	public final java.lang.String getReg(){
		return myRow.getString("reg");
	}

	public final void setReg(java.lang.String reg){
		 myRow.setString("reg",reg);
	}

	public final boolean isnullReg(){
			if (myRow.getColumnValue("reg") == null) return true;
			else return false;
	}

	public final int getChargeLine(){
		return myRow.getInt("charge_line");
	}

	public final void setChargeLine(int chargeLine){
		 myRow.setInt("charge_line",chargeLine);
	}

	public final boolean isInCreation(){return myRow.isInCreation();}

	public boolean isPersistent(){return myRow.isPersistent();}

	private final void readyToSave()throws JDataUserException{
	}

	/**
	 * readyToSave is called before the row's save, so any exception it throws leaves the row
	 * unsaved.
	 */
	public final void save()throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString(){ return myRow.toString();}

}

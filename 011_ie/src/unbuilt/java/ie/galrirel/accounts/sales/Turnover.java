/*
 * Keeps running turnover totals in the "turnover" table, one row per combination of customer code,
 * period, depot and type, which together form the primary key. Instances wrap a JDataRow: a new
 * one is marked in creation, and cancel chooses between deleting and reverting it. The static
 * update methods share one pattern: build a key map, load with findbyPK, create a zero-amount row
 * when JDataNotFoundException is thrown, adjust the amount, and save, wrapping any
 * JDataUserException in JDataRuntimeException. The typ column holds TurnoverType numbers (HIRE,
 * SALE, DISPOSAL), not the _TYPE_ constants.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Class to hold turnover amounts per customer, period, depot and type.
 *
 */

public class Turnover implements BusinessObject {
	
	/**
	 * Direction flags read only by dxTurnover: an invoice adds the change in goods and a credit
	 * note subtracts it; neither value is stored in typ.
	 */
	public static final int _TYPE_CREDIT_NOTE = 0;
	public static final int _TYPE_INVOICE = 1;
	

	// An EntityTable object *must* be defined for each DB table
	private static EntityTable thisTable;

	/**
	 * Holds every column value; all accessors and state methods delegate to it.
	 */
	private JDataRow myRow = null;

  // Static initialisation block - defines rows in Primary Key.
	static{
		String[] pks = {"cod", "period", "depot", "typ"};

		thisTable = new EntityTable("turnover", Turnover.class, pks);
	}

	// Constructors
	public Turnover() {
		
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();

	}

	/**
	 * Wraps an existing row as it stands, without setting the in-creation flag.
	 */
	public Turnover(JDataRow dr){
		
		myRow = dr;
		
	}

	private void initialise() {

	}

	
	// HashMap Primary Key
	public static final Turnover findbyPK(HashMap key) {
		return (Turnover)thisTable.loadbyPK(key);
	}

	public static Turnover findbyHashMap(HashMap key, String mappedstatement){
		return (Turnover)thisTable.loadbyHashMap(key, mappedstatement);
	}

	
	// Standard row methods.
	public final void setDeleted() {
		myRow.setDeleted();
	}

	public final void unDelete() {
		myRow.unDelete();
	}

	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row) {
		myRow = row;
	}
	
	public JDataRow getRow() {
		return myRow;
	}

	public static EntityTable getET() {
		return thisTable;
	}

	public boolean equals(Object o) {
		return myRow.equals(o);
	}

	public void revert(){
		myRow.revert();
	}

	public final void cancel() {
		if (this.isInCreation()) {
			this.setDeleted();
		} else {
			this.revert();
		}
	}

	public final void virtualSave() throws JDataUserException {
		readyToSave();
		// After this, cancel reverts the row rather than marking it deleted.
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	public final String getCod(){
		return myRow.getString("cod");
	}

	public final void setCod(String cod){
		myRow.setString("cod",cod);
	}

	public final boolean isnullCod(){
		if (myRow.getColumnValue("cod") == null){
			return true;
		}else {
			return false;
		}
	}

	// BigDecimal amount

	public final BigDecimal getAmount(){
		return myRow.getBigDecimal("amount");
	}

	public final void setAmount(BigDecimal amount){
		myRow.setBigDecimal("amount",amount);
	}

	public final boolean isnullAmount(){
		if (myRow.getColumnValue("amount") == null){
			return true;
		}else {
			return false;
		}
	}

	// Date period

	public final Date getPeriod(){
		return myRow.getDate("period");
	}

	public final void setPeriod(Date period){
		myRow.setDate("period",period);
	}

	public final boolean isnullPeriod(){
		if (myRow.getColumnValue("period") == null){
			return true;
		}else {
			return false;
		}
	}

	// short depot

	public final short getDepot(){
		return myRow.getshort("depot");
	}

	public final void setDepot(short depot){
		myRow.setshort("depot",depot);
	}

	public final void setDepot(Short depot){
		myRow.setShort("depot",depot);
	}

	public final boolean isnullDepot(){
		if (myRow.getColumnValue("depot") == null){
			return true;
		}else {
			return false;
		}
	}

	// short typ

	public final short getTyp(){
		return myRow.getshort("typ");
	}

	public final void setTyp(short typ){
		myRow.setshort("typ",typ);
	}

	public final void setTyp(Short typ){
		myRow.setShort("typ",typ);
	}

	public final boolean isnullTyp(){
		if (myRow.getColumnValue("typ") == null){
			return true;
		}else {
			return false;
		}
	}


	// Standard methods
	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException {

	}

	public final void save() throws JDataUserException{
		readyToSave();
		
		// No key is generated here, so all four key columns must already be set before saving.
		myRow.save();
	}


	public String toString() {
		return myRow.toString();
	}
	
  public void setPeriod(ie.galrirel.common.Period aPeriod){
  	// Stores only the Period's date in the period column.
  	setPeriod(aPeriod.getDate());
  }
	
	/*
	 * Indicates that the cod has had sales amount added to it
	 */
	public static void updateSales(Period period, int depot, String cust, BigDecimal goods){
		Turnover sales = null;
		try{
			HashMap key = new HashMap();
			// The key holds the Period object itself, while a new row below stores the Period's
			// date through setPeriod(Period).
			key.put("period", period);
			key.put("typ", new Integer(TurnoverType.SALE.transTypeNumber()));
			key.put("depot", new Integer(depot));
			key.put("cod", cust);
			sales = Turnover.findbyPK(key);
		}catch(JDataNotFoundException jue){
			// otherwise create new row
			sales = new Turnover();
			sales.setPeriod(period);
			sales.setTyp((short)TurnoverType.SALE.transTypeNumber());
			sales.setDepot((short)depot);
			sales.setCod(cust);
			// Starting at zero makes the add below leave goods as the first total; goods of 50
			// give an amount of 50.
			sales.setAmount(new BigDecimal(0.00));
		}
		// With an existing total of 200 and goods of 50 the saved amount is 250; negative goods
		// lower the total.
		sales.setAmount(sales.getAmount().add(goods));
		// save amount
		try{
			sales.save();
		}catch(JDataUserException jue){
			throw new JDataRuntimeException("Error updating turnover", jue);
		}		
	}
	
	/*
	 * Indicates that the cod has had disposal amount added to it
	 */
	public static void updateDisposals(Period period, int depot, String cust, BigDecimal goods){
		Turnover sales = null;
		try{
			HashMap key = new HashMap();
			key.put("period", period);
			// Same steps as updateSales, but the total is kept under the DISPOSAL typ.
			key.put("typ", new Integer(TurnoverType.DISPOSAL.transTypeNumber()));
			key.put("depot", new Integer(depot));
			key.put("cod", cust);
			sales = Turnover.findbyPK(key);
		}catch(JDataNotFoundException jue){
			// otherwise create new row
			sales = new Turnover();
			sales.setPeriod(period);
			sales.setTyp((short)TurnoverType.DISPOSAL.transTypeNumber());
			sales.setDepot((short)depot);
			sales.setCod(cust);
			sales.setAmount(new BigDecimal(0.00));
		}
		sales.setAmount(sales.getAmount().add(goods));
		// save amount
		try{
			sales.save();
		}catch(JDataUserException jue){
			throw new JDataRuntimeException("Error updating turnover", jue);
		}		
	}
	
  public static void dxTurnover(BusinessDocument header, DetailLine det, int type){
	// check that type is credit note or invoice
	  if(type != _TYPE_CREDIT_NOTE && type != _TYPE_INVOICE){
		  throw new RuntimeException("Invalid type for Turnover update.");
	  }
	  
	// check to see if there is a row in turnover
	  Turnover sales = null;
	  try{
		HashMap key = new HashMap();
		key.put("period", header.getPeriod());
		// Both invoices and credit notes are totalled under the SALE typ; the type argument only
		// decides the sign of the change.
		key.put("typ", new Integer(TurnoverType.SALE.transTypeNumber()));
		key.put("depot", new Integer(header.getDepot()));
		key.put("cod", header.getCust());
		sales = Turnover.findbyPK(key);
	  }catch(JDataNotFoundException jue){
		// otherwise create new row
		sales = new Turnover();
		sales.setPeriod(header.getPeriod());
		sales.setTyp((short)TurnoverType.SALE.transTypeNumber());
		sales.setDepot((short)header.getDepot());
		sales.setCod(header.getCust());
		sales.setAmount(new BigDecimal(0.00));
	  }
	  // calculate difference in sale amount
	  BigDecimal oldAmount = det.getRow().getOrigBigDecimal("goods");
	  BigDecimal newAmount = det.getGoods();
	  BigDecimal diff = newAmount.subtract(oldAmount);
	  
	  if(type == _TYPE_INVOICE){	  
	  // add to sales
		  sales.setAmount(sales.getAmount().add(diff));
	  }else if(type == _TYPE_CREDIT_NOTE){
		  // subtract from sales
		  	sales.setAmount(sales.getAmount().subtract(diff));
	  }
	// update turnover  	
	  try{
		  sales.save();
	  }catch(JDataUserException jue){
		  throw new JDataRuntimeException("Error updating turnover", jue);
	  }
  }
  
  public static void updateCreditSales(BusinessDocument header, SaleLine det){
	// check to see if there is a row in turnover
	  Turnover sales = null;
	  try{
		HashMap key = new HashMap();
		key.put("period", header.getPeriod());
		key.put("typ", new Integer(TurnoverType.SALE.transTypeNumber()));
		key.put("depot", new Integer(header.getDepot()));
		key.put("cod", header.getCust());
		sales = Turnover.findbyPK(key);
	  }catch(JDataNotFoundException jue){
		// otherwise create new row
		sales = new Turnover();
		sales.setPeriod(header.getPeriod());
		sales.setTyp((short)TurnoverType.SALE.transTypeNumber());
		sales.setDepot((short)header.getDepot());
		sales.setCod(header.getCust());
		sales.setAmount(new BigDecimal(0.00));
	  }
	  // Subtracts the line's full goods, not a difference, from the SALE total for the header's
	  // customer, depot and period.
	  sales.setAmount(sales.getAmount().subtract(det.getGoods()));
	// update sales turnover  	
	  try{
		  sales.save();
	  }catch(JDataUserException jue){
		  throw new JDataRuntimeException("Error updating turnover", jue);
	  }
  }
  
  public static void updateHire(short depot, String customer, BigDecimal goods){
	  
	  Turnover sales = null;
	  try{
		    HashMap key = new HashMap();
			// The period comes from DparamsDB's current period rather than from an argument, and
			// depot goes into the key as a Short where the other methods use an Integer.
			key.put("period", DparamsDB.getCurrentPeriod().getDate());
			key.put("typ", new Integer(TurnoverType.HIRE.transTypeNumber()));
			key.put("depot", new Short(depot));
			key.put("cod", customer);
			sales = Turnover.findbyPK(key);
	  }catch(JDataNotFoundException jue){
		  sales = new Turnover();
		  // Prints a line to standard output for each new row created.
		  System.out.println("Creating new turnover row.");
		  sales.setPeriod(DparamsDB.getCurrentPeriod().getDate());
		  sales.setTyp((short)TurnoverType.HIRE.transTypeNumber());
		  sales.setDepot(depot);
		  sales.setCod(customer);
		  sales.setAmount(new BigDecimal(0.00));
	  }
	  sales.setAmount(sales.getAmount().add(goods));
	// update turnover  	
	  try{
		  sales.save();
	  }catch(JDataUserException jue){
		  throw new JDataRuntimeException("Error updating turnover", jue);
	  }
  }
	
}

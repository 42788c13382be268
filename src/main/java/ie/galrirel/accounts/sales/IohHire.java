package ie.galrirel.accounts.sales;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.RentalParent;
import ie.galrirel.accounts.common.RentalPriceItem;
import ie.galrirel.common.Period;
import ie.torletec.dao.IohhireToIohchdetailMap;
import ie.torletec.hire.AbstractRentalLine;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.ChargeLines;
import ie.torletec.hire.Chdetailext;
import ie.torletec.hire.IohChdetail;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Class IohHire, database row class
 */
public class IohHire extends AbstractRentalLine implements RentalParent, InvoiceHeader 
{
	private static EntityTable thisTable;

	private InvDetails myInvDetails = null;
	private Date dateStarted = null;
 	private Date dateFrom = null;
	private Date dateTo = null;
	private Date timeFrom = null;
	private Date timeTo = null;
	private Date dateEntered = null;
	private Date timeEntered = null;
	private Chdetailext chdetailExt = null;

	static
	{
		// Init EntityTable
		String[] pks =
		{
			"nsuk"
		};
		// Rows are keyed on nsuk alone, with ioh_hire_nsuk_seq given as the table's sequence.
		thisTable = new EntityTable("ioh_hire", IohHire.class, pks, "ioh_hire_nsuk_seq");
	}

	
	
	public void setRealInvoice(boolean real) {
		
	}
	public void setAllocationRequired(boolean all) {
		
	}
	
	
	// InvoiceHeader interface
	public void setInvoiceSite(int s) { setSite(s); }
	public int getInvoiceSite() { return getSite(); }
	/**
	 * The invoice period is derived from dat on each call; setInvoicePeriod leaves it unchanged.
	 */
	public Date getInvoicePeriod() { 
		ie.galrirel.common.Period p = new Period(getDat());
		return p.getDate();
	}
	public void setInvoiceOperator(int op) { setOperator(op); }
	public int getInvoiceOperator() { return getOperator(); }
	public void setInvoicePeriod(Date period) {  }
	public int getInvoiceLocation() { return getLocation(); }
	
	
	
	public void setTimeTo(Date date) {timeTo = date;}
	public void setDateTo(Date date) {dateTo = date;	}
	public void setTimeFrom(Date date) {timeFrom = date;	}
	public void setDate(Date date) {		}
	public void setTimeEntered(Date date) {	timeEntered = date;}
	public void setDateEntered(Date date) {	dateEntered = date;}
	
	/**
	 * Time to reads the time_in column; time from reads through getTimeOut.
	 */
	public Date getTimeTo() {return getTimeIn();	}
	public Date getTimeFrom() {	return getTimeOut();	}
	public Date getTimeEntered() {return null;}
	public Date getDateTo() {return getDateIn();	}
	public Date getDateEntered() {	return null;	}
	public Date getDate() {return null;	}



	/**
	 * The setters in this block have no effect and the matching getters return fixed values,
	 * because these values are not held on this row.
	 */
	public void setPolicy(String policy) {	}
	public void setNumber(int num) {	}
	public void setManualDocket(Integer d) {	}
	public void setManualDocket(int d) {	}
	public void setInternalNoteText(String text) {	}
	public void setInternalNote(int note) {	}
	public void setInternalNote(Integer note) {	}
	public void setDiscountStructure(int st) {	}
	public void setDiscountStructure(Integer st) {	}
	
	public void setDepot(int depot) {	}
	public void setCustomer(String cust) {	}
	public void setCalendar(String calendar) {	}

	public String getPolicy() {return null;	}
	public int getNumber() {return 0;	}
	public int getManualDocket() {	return 0;	}
	public String getInternalNoteText() {return null;}
	public int getInternalNote() {	return 0;	}
	public int getDiscountStructure() {	return 0;	}
	/**
	 * The depot is reported from the location column, while the head built in getHead takes its
	 * depot from ac_location.
	 */
	public int getDepot() {return getInvoiceLocation();}
	public String getCustomer() {return getCust();}
	public String getCalendar() {
		// Looks the customer up by ac_location and cust on every call.
		Customer customer = Customer.findbyLocationCust(getAcLocation(), getCust());
		return customer.getCalendar();
		
	}

	
	public void setCc(String cc) {	}
	public String getCc() {	return null;	}
	
	public void setDelivery1(String d) {	}
	public String getDelivery1() {return null;}
	
	public void setDelivery2(String d) {
	}
	public String getDelivery2() {return null;}
	
	public void setTot(BigDecimal tot) {	}	
	public BigDecimal getTot() {	return null;}
	
	public void setCredited(String c) {	}
	public String getCredited() {return null;}
	
	public void setPrinted(String printed) {	}
	public String getPrinted() {return null;}
	
	/**
	 * Copies pricing, VAT and dates into a new invoice detail. date_out feeds both DateFrom and
	 * DateOut, and date_in feeds DateIn.
	 */
	public InvoiceHireDetail generateInvoiceHireDetail() {
		InvoiceHireDetail detail = new InvoiceHireDetail(this);
		detail.setGoods(getGoods());
		detail.setRate(getRate());
		detail.setPdesc(getPdesc());
		detail.setQty(getQty());
		detail.setRef(getRef());
		detail.setStatus(getStatus());
		detail.setTyp(getTyp());
		detail.setChargePeriod(getChargePeriod());
		detail.setChargeLines(getChargeLines());
		detail.setUnitSell(getUnitSell());
		detail.setVat(getVat());
		detail.setVcode(getVcode());
		detail.setVrate(getVrate());
		detail.setDateFrom(getDateFrom());
		detail.setDateOut(getDateOut());
		detail.setDateIn(getDateTo());
		detail.setTimeCharged(getTimeCharged());
		detail.setDiscount(getDiscount());
		return detail;
	}
	
	/**
	 * Constructor, automatically initialise row, specify it to be in creation
	 */
	public IohHire() 
	{
		// A new row starts in creation with nsuk 0.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Constructor that accepts the inner JDataRow from another instance
	 */
	public IohHire(JDataRow dr)
	{
		// The given row is used as it is: initialise is not run and its creation state is left
		// unchanged.
		myRow = dr;
	}

	/**
	 * sets the initial column values of a new row
	 */
	private void initialise() 
	{
		setNsuk(0);
	} // end of initialise
	
	/**
	 * Static primary key search
	 */
	public static final IohHire findbyPK(Integer key)
	{
		return (IohHire)thisTable.loadbyPK(key);
	} // end of findbyPK

	
	/**
	 * Static key Map search
	 */
	public static IohHire findbyHashMap(HashMap key, String mappedstatement)
	{
		return (IohHire)thisTable.loadbyHashMap(key, mappedstatement);
	} // end of findbyHashMap


	/**
	 * In practice this is a soft delete, delete()d IohHire objects can be re-instated 
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	} // end of setDeleted

	/**
	 * undeletes a deleted IohHire
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	} // end of unDelete

	/**
	 * This is a soft delete, so returns if object has been delete()d
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	} // end of isDeleted

	/**
	 * allows updating of inner row at runtime
	 */
	public void setRow(JDataRow row) 
	{
		myRow = row;
	} // end of setRow

	public JDataRow getRow() 
	{
		return myRow;
	} // end of getRow

	/**
	 * Returns the entity table behind IohHire
	 */
	public static EntityTable getET() 
	{
		return thisTable;
	} // end of getET

	/**
	 * determines if this is equal to another row - compares inner rows
	 */
	public boolean equals(Object o) 
	{
		return myRow.equals(o);
	} // end of equals

	/**
	 * causes row to revert to original state 
	 */
	public void revert()
	{
		myRow.revert();
	} // end of revert

	/**
	 * A row still in creation is marked deleted, otherwise it reverts to its original state
	 */
	public final void cancel() 
	{
		if (isInCreation()) 
		{
			setDeleted();
		} else 
		{
			revert();
		}
	} // end of cancel

	/**
	 * VirtualSaves object: takes it out of creation and snapshots its current state
	 */
	public final void virtualSave() throws JDataUserException 
	{
		// readyToSave runs first, so a check that throws leaves the row in creation and not
		// snapshotted.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	} // end of virtualSave

	/**
	 * Returns db column contract_location
	 */
	public final int getContractLocation() 
	{
		return myRow.getInt("contract_location");
	} // end of getContractLocation

	/**
	 * Updates db column contract_location
	 */
	public final void setContractLocation(int i) 
	{
		myRow.setInt("contract_location", i);
	} // end of setContractLocation

	/**
	 * Updates db column contract_location
	 */
	public final void setContractLocation(Integer i) 
	{
		myRow.setInteger("contract_location", i);
	} // end of setContractLocation

	/**
	 * determine if contract_location has been set to null
	 */
	public final boolean isnullContractLocation()
	{
		if(myRow.getColumnValue("contract_location") == null)
			return true;;
		return false;
	} // end of isnullContractLocation

	/**
	 * Returns db column return_docket
	 */
	public final int getReturnDocket() 
	{
		return myRow.getInt("return_docket");
	} // end of getReturnDocket

	/**
	 * Updates db column return_docket
	 */
	public final void setReturnDocket(int i) 
	{
		myRow.setInt("return_docket", i);
	} // end of setReturnDocket

	/**
	 * Updates db column return_docket
	 */
	public final void setReturnDocket(Integer i) 
	{
		myRow.setInteger("return_docket", i);
	} // end of setReturnDocket

	/**
	 * determine if return_docket has been set to null
	 */
	public final boolean isnullReturnDocket()
	{
		if(myRow.getColumnValue("return_docket") == null)
			return true;;
		return false;
	} // end of isnullReturnDocket

	/**
	 * Returns db column contract
	 */
	public final int getContract() 
	{
		return myRow.getInt("contract");
	} // end of getContract

	/**
	 * Updates db column contract
	 */
	public final void setContract(int i) 
	{
		myRow.setInt("contract", i);
	} // end of setContract

	/**
	 * Updates db column contract
	 */
	public final void setContract(Integer i) 
	{
		myRow.setInteger("contract", i);
	} // end of setContract

	/**
	 * determine if contract has been set to null
	 */
	public final boolean isnullContract()
	{
		if(myRow.getColumnValue("contract") == null)
			return true;;
		return false;
	} // end of isnullContract

	/**
	 * Returns db column doc_date
	 */
	public final Date getDocDate() 
	{
		return myRow.getDate("doc_date");
	} // end of getDocDate

	/**
	 * Updates db column doc_date
	 */
	public final void setDocDate(Date i) 
	{
		myRow.setDate("doc_date", i);
	} // end of setDocDate

	/**
	 * determine if doc_date has been set to null
	 */
	public final boolean isnullDocDate()
	{
		if(myRow.getColumnValue("doc_date") == null)
			return true;;
		return false;
	} // end of isnullDocDate

	/**
	 * Returns db column ac_location
	 */
	public final short getAcLocation() 
	{
		return myRow.getshort("ac_location");
	} // end of getAcLocation

	/**
	 * Updates db column ac_location
	 */
	public final void setAcLocation(short i) 
	{
		myRow.setshort("ac_location", i);
	} // end of setAcLocation

	/**
	 * Updates db column ac_location
	 */
	public final void setAcLocation(Short i) 
	{
		myRow.setShort("ac_location", i);
	} // end of setAcLocation

	/**
	 * determine if ac_location has been set to null
	 */
	public final boolean isnullAcLocation()
	{
		if(myRow.getColumnValue("ac_location") == null)
			return true;;
		return false;
	} // end of isnullAcLocation

	/**
	 * Returns db column charge_period
	 */
	public final String getChargePeriod() 
	{
		return myRow.getString("charge_period");
	} // end of getChargePeriod

	/**
	 * Updates db column charge_period
	 */
	public final void setChargePeriod(String i) 
	{
		myRow.setString("charge_period", i);
	} // end of setChargePeriod

	/**
	 * determine if charge_period has been set to null
	 */
	public final boolean isnullChargePeriod()
	{
		if(myRow.getColumnValue("charge_period") == null)
			return true;;
		return false;
	} // end of isnullChargePeriod

	/**
	 * Returns db column min_applied
	 */
	public final String getMinApplied() 
	{
		return myRow.getString("min_applied");
	} // end of getMinApplied

	/**
	 * Updates db column min_applied
	 */
	public final void setMinApplied(String i) 
	{
		myRow.setString("min_applied", i);
	} // end of setMinApplied

	/**
	 * determine if min_applied has been set to null
	 */
	public final boolean isnullMinApplied()
	{
		if(myRow.getColumnValue("min_applied") == null)
			return true;;
		return false;
	} // end of isnullMinApplied

	/**
	 * Returns db column time_charged
	 */
	public final BigDecimal getTimeCharged() 
	{
		return myRow.getBigDecimal("time_charged");
	} // end of getTimeCharged

	/**
	 * Updates db column time_charged
	 */
	public final void setTimeCharged(BigDecimal i) 
	{
		myRow.setBigDecimal("time_charged", i);
	} // end of setTimeCharged

	/**
	 * determine if time_charged has been set to null
	 */
	public final boolean isnullTimeCharged()
	{
		if(myRow.getColumnValue("time_charged") == null)
			return true;;
		return false;
	} // end of isnullTimeCharged

	/**
	 * Returns db column qty
	 */
	public final int getQty() 
	{
		return myRow.getInt("qty");
	} // end of getQty

	/**
	 * Updates db column qty
	 */
	public final void setQty(int i) 
	{
		myRow.setInt("qty", i);
	} // end of setQty

	/**
	 * Returns db column typ
	 */
	public final String getTyp() 
	{
		return myRow.getString("typ");
	} // end of getTyp

	/**
	 * Updates db column typ
	 */
	public final void setTyp(String i) 
	{
		myRow.setString("typ", i);
	} // end of setTyp

	/**
	 * determine if typ has been set to null
	 */
	public final boolean isnullTyp()
	{
		if(myRow.getColumnValue("typ") == null)
			return true;;
		return false;
	} // end of isnullTyp

	/**
	 * Returns db column goods
	 */
	public final BigDecimal getGoods() 
	{
		return myRow.getBigDecimal("goods");
	} // end of getGoods

	/**
	 * Updates db column goods
	 */
	public final void setGoods(BigDecimal i) 
	{
		myRow.setBigDecimal("goods", i);
	} // end of setGoods

	/**
	 * Returns db column date_in
	 */
	public final Date getDateIn() 
	{
		return myRow.getDate("date_in");
	} // end of getDateIn

	/**
	 * Updates db column date_in
	 */
	public final void setDateIn(Date i) 
	{
		myRow.setDate("date_in", i);
	} // end of setDateIn

	/**
	 * determine if date_in has been set to null
	 */
	public final boolean isnullDateIn()
	{
		if(myRow.getColumnValue("date_in") == null)
			return true;;
		return false;
	} // end of isnullDateIn

	/**
	 * Returns db column dat
	 */
	public final Date getDat() 
	{
		return myRow.getDate("dat");
	} // end of getDat

	/**
	 * Updates db column dat
	 */
	public final void setDat(Date i) 
	{
		myRow.setDate("dat", i);
	} // end of setDat

	/**
	 * determine if dat has been set to null
	 */
	public final boolean isnullDat()
	{
		if(myRow.getColumnValue("dat") == null)
			return true;;
		return false;
	} // end of isnullDat

	/**
	 * Returns db column cust
	 */
	public final String getCust() 
	{
		return myRow.getString("cust");
	} // end of getCust

	/**
	 * Updates db column cust
	 */
	public final void setCust(String i) 
	{
		myRow.setString("cust", i);
	} // end of setCust

	/**
	 * determine if cust has been set to null
	 */
	public final boolean isnullCust()
	{
		if(myRow.getColumnValue("cust") == null)
			return true;;
		return false;
	} // end of isnullCust

	/**
	 * Returns db column vcode
	 */
	public final short getVcode() 
	{
		return myRow.getshort("vcode");
	} // end of getVcode

	/**
	 * Updates db column vcode
	 */
	public final void setVcode(short i) 
	{
		myRow.setshort("vcode", i);
	} // end of setVcode

	/**
	 * Updates db column vcode
	 */
	public final void setVcode(Short i) 
	{
		myRow.setShort("vcode", i);
	} // end of setVcode

	/**
	 * determine if vcode has been set to null
	 */
	public final boolean isnullVcode()
	{
		if(myRow.getColumnValue("vcode") == null)
			return true;;
		return false;
	} // end of isnullVcode

	/**
	 * Returns db column vrate
	 */
	public final BigDecimal getVrate() 
	{
		return myRow.getBigDecimal("vrate");
	} // end of getVrate

	/**
	 * Updates db column vrate
	 */
	public final void setVrate(BigDecimal i) 
	{
		myRow.setBigDecimal("vrate", i);
	} // end of setVrate

	/**
	 * determine if vrate has been set to null
	 */
	public final boolean isnullVrate()
	{
		if(myRow.getColumnValue("vrate") == null)
			return true;;
		return false;
	} // end of isnullVrate

	/**
	 * Returns db column doc_type
	 */
	public final String getDocType() 
	{
		return myRow.getString("doc_type");
	} // end of getDocType

	/**
	 * Updates db column doc_type
	 */
	public final void setDocType(String i) 
	{
		myRow.setString("doc_type", i);
	} // end of setDocType

	/**
	 * determine if doc_type has been set to null
	 */
	public final boolean isnullDocType()
	{
		if(myRow.getColumnValue("doc_type") == null)
			return true;;
		return false;
	} // end of isnullDocType

	/**
	 * Returns db column nsuk
	 */
	public final int getNsuk() 
	{
		return myRow.getInt("nsuk");
	} // end of getNsuk

	/**
	 * Updates db column nsuk (primary key)
	 */
	public final void setNsuk(int i) 
	{
		myRow.setInt("nsuk", i);
	} // end of setNsuk

	/**
	 * Updates db column nsuk (primary key)
	 */
	public final void setNsuk(Integer i) 
	{
		myRow.setInteger("nsuk", i);
	} // end of setNsuk

	/**
	 * determine if nsuk has been set to null
	 */
	public final boolean isnullNsuk()
	{
		if(myRow.getColumnValue("nsuk") == null)
			return true;;
		return false;
	} // end of isnullNsuk

	/**
	 * Returns db column plant_ref
	 */
	public final String getPlantRef() 
	{
		return myRow.getString("plant_ref");
	} // end of getPlantRef

	/**
	 * Updates db column plant_ref
	 */
	public final void setPlantRef(String i) 
	{
		myRow.setString("plant_ref", i);
	} // end of setPlantRef

	/**
	 * determine if plant_ref has been set to null
	 */
	public final boolean isnullPlantRef()
	{
		if(myRow.getColumnValue("plant_ref") == null)
			return true;;
		return false;
	} // end of isnullPlantRef

	/**
	 * Returns db column location
	 */
	public final short getLocation() 
	{
		return myRow.getshort("location");
	} // end of getLocation

	/**
	 * Updates db column location
	 */
	public final void setLocation(short i) 
	{
		myRow.setshort("location", i);
	} // end of setLocation

	/**
	 * Updates db column location
	 */
	public final void setLocation(Short i) 
	{
		myRow.setShort("location", i);
	} // end of setLocation

	/**
	 * determine if location has been set to null
	 */
	public final boolean isnullLocation()
	{
		if(myRow.getColumnValue("location") == null)
			return true;;
		return false;
	} // end of isnullLocation

	/**
	 * Returns db column rate
	 */
	public final BigDecimal getRate() 
	{
		return myRow.getBigDecimal("rate");
	} // end of getRate

	/**
	 * Updates db column rate
	 */
	public final void setRate(BigDecimal i) 
	{
		myRow.setBigDecimal("rate", i);
	} // end of setRate

	/**
	 * Returns db column head_note
	 */
	public final int getHeadNote() 
	{
		return myRow.getInt("head_note");
	} // end of getHeadNote

	/**
	 * Updates db column head_note
	 */
	public final void setHeadNote(int i) 
	{
		myRow.setInt("head_note", i);
	} // end of setHeadNote

	/**
	 * Updates db column head_note
	 */
	public final void setHeadNote(Integer i) 
	{
		myRow.setInteger("head_note", i);
	} // end of setHeadNote

	/**
	 * determine if head_note has been set to null
	 */
	public final boolean isnullHeadNote()
	{
		if(myRow.getColumnValue("head_note") == null)
			return true;;
		return false;
	} // end of isnullHeadNote

	/**
	 * Returns db column manual
	 */
	public final int getManual() 
	{
		return myRow.getInt("manual");
	} // end of getManual

	/**
	 * Updates db column manual
	 */
	public final void setManual(int i) 
	{
		myRow.setInt("manual", i);
	} // end of setManual

	/**
	 * Updates db column manual
	 */
	public final void setManual(Integer i) 
	{
		myRow.setInteger("manual", i);
	} // end of setManual

	/**
	 * determine if manual has been set to null
	 */
	public final boolean isnullManual()
	{
		if(myRow.getColumnValue("manual") == null)
			return true;;
		return false;
	} // end of isnullManual

	/**
	 * Returns db column discount
	 */
	public final BigDecimal getDiscount() 
	{
		return myRow.getBigDecimal("discount");
	} // end of getDiscount

	/**
	 * Updates db column discount
	 */
	public final void setDiscount(BigDecimal i) 
	{
		myRow.setBigDecimal("discount", i);
	} // end of setDiscount

	/**
	 * determine if discount has been set to null
	 */
	public final boolean isnullDiscount()
	{
		if(myRow.getColumnValue("discount") == null)
			return true;;
		return false;
	} // end of isnullDiscount

	/**
	 * Returns db column plant_desc
	 */
	public final String getPlantDesc() 
	{
		return myRow.getString("plant_desc");
	} // end of getPlantDesc

	/**
	 * Updates db column plant_desc
	 */
	public final void setPlantDesc(String i) 
	{
		myRow.setString("plant_desc", i);
	} // end of setPlantDesc

	/**
	 * determine if plant_desc has been set to null
	 */
	public final boolean isnullPlantDesc()
	{
		if(myRow.getColumnValue("plant_desc") == null)
			return true;;
		return false;
	} // end of isnullPlantDesc

	/**
	 * Returns db column sales_rep
	 */
	public final int getSalesRep() 
	{
		return myRow.getInt("sales_rep");
	} // end of getSalesRep

	/**
	 * Updates db column sales_rep
	 */
	public final void setSalesRep(int i) 
	{
		myRow.setInt("sales_rep", i);
	} // end of setSalesRep

	/**
	 * Updates db column sales_rep
	 */
	public final void setSalesRep(Integer i) 
	{
		myRow.setInteger("sales_rep", i);
	} // end of setSalesRep

	/**
	 * determine if sales_rep has been set to null
	 */
	public final boolean isnullSalesRep()
	{
		if(myRow.getColumnValue("sales_rep") == null)
			return true;;
		return false;
	} // end of isnullSalesRep

	/**
	 * Returns db column note
	 */
	public final int getNote() 
	{
		return myRow.getInt("note");
	} // end of getNote

	/**
	 * Updates db column note
	 */
	public final void setNote(int i) 
	{
		myRow.setInt("note", i);
	} // end of setNote

	/**
	 * Updates db column note
	 */
	public final void setNote(Integer i) 
	{
		myRow.setInteger("note", i);
	} // end of setNote

	/**
	 * determine if note has been set to null
	 */
	public final boolean isnullNote()
	{
		if(myRow.getColumnValue("note") == null)
			return true;;
		return false;
	} // end of isnullNote

	/**
	 * Returns db column line_number
	 */
	public final short getLineNumber() 
	{
		return myRow.getshort("line_number");
	} // end of getLineNumber

	/**
	 * Updates db column line_number
	 */
	public final void setLineNumber(short i) 
	{
		myRow.setshort("line_number", i);
	} // end of setLineNumber

	/**
	 * Updates db column line_number
	 */
	public final void setLineNumber(Short i) 
	{
		myRow.setShort("line_number", i);
	} // end of setLineNumber

	/**
	 * determine if line_number has been set to null
	 */
	public final boolean isnullLineNumber()
	{
		if(myRow.getColumnValue("line_number") == null)
			return true;;
		return false;
	} // end of isnullLineNumber

	/**
	 * Returns db column docket_number
	 */
	public final int getDocketNumber() 
	{
		return myRow.getInt("docket_number");
	} // end of getDocketNumber

	/**
	 * Updates db column docket_number
	 */
	public final void setDocketNumber(int i) 
	{
		myRow.setInt("docket_number", i);
	} // end of setDocketNumber

	/**
	 * Updates db column docket_number
	 */
	public final void setDocketNumber(Integer i) 
	{
		myRow.setInteger("docket_number", i);
	} // end of setDocketNumber

	/**
	 * determine if docket_number has been set to null
	 */
	public final boolean isnullDocketNumber()
	{
		if(myRow.getColumnValue("docket_number") == null)
			return true;;
		return false;
	} // end of isnullDocketNumber

	/**
	 * Returns db column time_in
	 */
	public final Date getTimeIn() 
	{
		return myRow.getDate("time_in");
	} // end of getTimeIn

	/**
	 * Updates db column time_in
	 */
	public final void setTimeIn(Date i) 
	{
		myRow.setDate("time_in", i);
	} // end of setTimeIn

	/**
	 * determine if time_in has been set to null
	 */
	public final boolean isnullTimeIn()
	{
		if(myRow.getColumnValue("time_in") == null)
			return true;;
		return false;
	} // end of isnullTimeIn

	/**
	 * Returns db column order_no
	 */
	public final String getOrderNo() 
	{
		return myRow.getString("order_no");
	} // end of getOrderNo

	/**
	 * Updates db column order_no
	 */
	public final void setOrderNo(String i) 
	{
		myRow.setString("order_no", i);
	} // end of setOrderNo

	/**
	 * determine if order_no has been set to null
	 */
	public final boolean isnullOrderNo()
	{
		if(myRow.getColumnValue("order_no") == null)
			return true;;
		return false;
	} // end of isnullOrderNo

	/**
	 * Returns db column ref
	 */
	public final int getRef() 
	{
		return myRow.getInt("ref");
	} // end of getRef

	/**
	 * Updates db column ref
	 */
	public final void setRef(int i) 
	{
		myRow.setInt("ref", i);
	} // end of setRef

	/**
	 * Updates db column ref
	 */
	public final void setRef(Integer i) 
	{
		myRow.setInteger("ref", i);
	} // end of setRef

	/**
	 * determine if ref has been set to null
	 */
	public final boolean isnullRef()
	{
		if(myRow.getColumnValue("ref") == null)
			return true;;
		return false;
	} // end of isnullRef

	/**
	 * Returns db column site
	 */
	public final int getSite() 
	{
		return myRow.getInt("site");
	} // end of getSite

	/**
	 * Updates db column site
	 */
	public final void setSite(int i) 
	{
		myRow.setInt("site", i);
	} // end of setSite

	/**
	 * Updates db column site
	 */
	public final void setSite(Integer i) 
	{
		myRow.setInteger("site", i);
	} // end of setSite

	public final void setSite(short i)
	{
		setSite((int) i);
	}

	public final void setSite(Short i)
	{
		setSite(i == null ? null : Integer.valueOf(i.intValue()));
	}

	/**
	 * determine if site has been set to null
	 */
	public final boolean isnullSite()
	{
		if(myRow.getColumnValue("site") == null)
			return true;;
		return false;
	} // end of isnullSite

	/**
	 * Returns db column docket_type
	 */
	public final short getDocketType() 
	{
		return myRow.getshort("docket_type");
	} // end of getDocketType

	/**
	 * Updates db column docket_type
	 */
	public final void setDocketType(short i) 
	{
		myRow.setshort("docket_type", i);
	} // end of setDocketType

	/**
	 * Updates db column docket_type
	 */
	public final void setDocketType(Short i) 
	{
		myRow.setShort("docket_type", i);
	} // end of setDocketType

	/**
	 * determine if docket_type has been set to null
	 */
	public final boolean isnullDocketType()
	{
		if(myRow.getColumnValue("docket_type") == null)
			return true;;
		return false;
	} // end of isnullDocketType

	/**
	 * Returns db column nominal
	 */
	public final String getNominal() 
	{
		return myRow.getString("nominal");
	} // end of getNominal

	/**
	 * Updates db column nominal
	 */
	public final void setNominal(String i) 
	{
		myRow.setString("nominal", i);
	} // end of setNominal

	/**
	 * determine if nominal has been set to null
	 */
	public final boolean isnullNominal()
	{
		if(myRow.getColumnValue("nominal") == null)
			return true;;
		return false;
	} // end of isnullNominal

	/**
	 * Returns db column dayes
	 */
	public final int getDayes() 
	{
		return myRow.getInt("dayes");
	} // end of getDayes

	/**
	 * Updates db column dayes
	 */
	public final void setDayes(int i) 
	{
		myRow.setInt("dayes", i);
	} // end of setDayes

	/**
	 * Updates db column dayes
	 */
	public final void setDayes(Integer i) 
	{
		myRow.setInteger("dayes", i);
	} // end of setDayes

	/**
	 * determine if dayes has been set to null
	 */
	public final boolean isnullDayes()
	{
		if(myRow.getColumnValue("dayes") == null)
			return true;;
		return false;
	} // end of isnullDayes

	/**
	 * Returns db column vat
	 */
	public final BigDecimal getVat() 
	{
		return myRow.getBigDecimal("vat");
	} // end of getVat

	/**
	 * Updates db column vat
	 */
	public final void setVat(BigDecimal i) 
	{
		myRow.setBigDecimal("vat", i);
	} // end of setVat

	/**
	 * Returns db column date_out
	 */
	public final Date getDateOut() 
	{
		return myRow.getDate("date_out");
	} // end of getDateOut

	/**
	 * Updates db column date_out
	 */
	public final void setDateOut(Date i) 
	{
		myRow.setDate("date_out", i);
	} // end of setDateOut

	/**
	 * determine if date_out has been set to null
	 */
	public final boolean isnullDateOut()
	{
		if(myRow.getColumnValue("date_out") == null)
			return true;;
		return false;
	} // end of isnullDateOut

	/**
	 * determines if this row is in creation
	 */
	public final boolean isInCreation() 
	{
		return myRow.isInCreation();
	} // end of isInCreation

	/**
	 * determines if this row is persistent
	 */
	public boolean isPersistent() 
	{
		return myRow.isPersistent();
	} // end of isPersistent	

	/**
	 * Called before saving; no checks are made for this table
	 */
	private final void readyToSave() throws JDataUserException 
	{
	} // end of readyToSave

	/**
	 * Saves object to underlying datasource
	 */
	public final void save() throws JDataUserException 
	{
		// Runs the same pre-save hook as virtualSave before the row is written.
		readyToSave();
		myRow.save();
	} // end of save

	
	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * The asset register code is fixed at "H", and setAssetReg has no effect.
	 */
	public String getAssetReg()
		{
		return "H";
		}
	/**
	 * Returns the owning document, loading it or building a new one if it can't be found
	 */
	public BusinessDocument getHead() 
	{
		// The head is loaded once and cached. The ref is passed in its string form as part of the
		// key.
		if (myHead == null) {
			try
			{
				myHead =	Ihead.findbyPK(getLocation() , getCust() , new Integer(getRef()).toString() , getDocType());
			} catch (JDataNotFoundException jd)
			{
				// When no head matches, a new one is built from this line's values and is not
				// saved here. Its depot comes from ac_location.
				myHead = new Ihead();
				myHead.setLocation(getLocation());
				myHead.setCustomer(getCust());
				myHead.setDepot(getAcLocation());
				myHead.setDocType(getDocType());
			}
	
		}
		return myHead;
	}
	public int getHeadNsuk()
	 {
		// Reads the cached head without loading it, so getHead must have run first.
		return myHead.getNsuk();
	}
	public String getUnit() {
		 return "";
	}
	public int getChargeLine() {
		return 0;
	}


	/**
	 * The due-back date and time are the date_in and time_in columns, for both reading and
	 * writing.
	 */
	public java.util.Date getDateDueBack() {
		 return getDateIn();
	}
	
	/**
	 * Date from, date started and from all read date_out, and their setters write date_out.
	 */
	public Date getDateFrom()
	{
			return getDateOut();
	}
	public Date getDateStarted()
	{
		return getDateOut();
	}
	public int getDocumentNumber() {
		return getRef();
	}
	public Date getFrom() {
		return getDateOut();
	}
	public short getOperator() {
		// Until the head has been loaded the operator reads as 0. The head's value is narrowed to
		// short.
		if(myHead != null)
		{return (short)myHead.getOperator();
		}
		return 0;
	
	}

	public String getPdesc() 
	{
		return getPlantDesc();
	}
	public String getReg() 
	{
		return getPlantRef();
	}

	public int getStatus() {
		return 0;
	}

	


	public Date getTimeDueBack() {
		return getTimeIn();
	}
	
	public Date getTimeOut() {
		 // A persistent row with no time out set falls back to time_in. The result is kept, so
		 // later calls return it until setTimeOut replaces it.
		 if(isPersistent() && timeFrom == null)
		 {
		 	timeFrom = getTimeIn();
		 }
		return timeFrom;
	}

	

	public boolean isnullDateDueBack() {
		return isnullDateIn();
	}

	public boolean isnullReg() {
		return isnullPlantRef();
	}
	public boolean isnullTimeDueBack() {
		return isnullTimeIn();
	}

	public void setAssetReg(String i)
	{
	}
	public void setChargeLine(int i) {
	 }
	public void setDateDueBack(Date i) {
		setDateIn(i);
	}
	public void setDateFrom(Date i) {
		 setDateOut(i);
	}
	public void setDateStarted(Date i) {
		setDateOut(i);
	}
	public void setPdesc(String i) {
		 setPlantDesc(i);
	}

	public void setQty(Integer i) {
		// A null argument throws NullPointerException on unboxing.
		setQty(i.intValue());
	}

	
	public void setReg(String i) {
		setPlantRef(i);
	}

	public void setStatus(int i) {
	}
	
	public void setTimeDueBack(Date i) {
		setTimeIn(i);
	}
	

	

	public void setTimeOut(Date i) {
		// Held in memory only; no column backs the time out, so it is not written by save.
		timeFrom = i;
	}
	/**
	 * vcode is written through setInt here, while the short overloads above use setshort.
	 */
	public final void setVcode(int i) 
	{
		 myRow.setInt("vcode", i);
	}
	 
	 public final void setVcode(Integer i) 
	 {
			myRow.setInteger("vcode", i);
	 }
	 
	 public final void setLocation(int i) 
	 {
			myRow.setInt("location", i);
		} // end of setLocation

		/**
		 * Updates db column location
		 */
		public final void setLocation(Integer i) 
		{
			myRow.setInteger("location", i);
		}
		public final void setLineNumber(int i) 
		 {
				myRow.setInt("line_number", i);
			}

			/**
			 * Updates db column line_number
			 */
			public final void setLineNumber(Integer i) 
			{
				myRow.setInteger("line_number", i);
			}
	 
	 public final void setOperator(int i) 
	 {
		 myRow.setInt("operator", i);
	 } // end of setOperator


	 public final void setOperator(Integer i) 
	 {
		 // The argument is unboxed into setInt, so null throws NullPointerException rather than
		 // storing a null column.
		 myRow.setInt("operator", i);
	 } // end of setOperator

	public int getDocumentNo() {
		// Goes through getHead, which may build a new unsaved head. getDocumentNumber reads ref
		// straight from this row.
		return getHead().getRef();
	}
	public int getOriginalLineNsuk() {
		return 0;
	}
	
	 public final void setDayes(BigDecimal i) 
	 {
			// intValue drops the fraction, so 2.7 stores 2. A null argument throws
			// NullPointerException.
			myRow.setInt("dayes", i.intValue());
		} 

	 private ChargeLines createNewChargeLinesx()
	 {
	 		ChargeLines result = new ChargeLines();
	 		result.setPeriod(getChargePeriod());
	 		result.setDay1(new BigDecimal("0"));
	 		result.setDay2(new BigDecimal("0"));
	 		result.setDay3(new BigDecimal("0"));
	 		result.setDay4(new BigDecimal("0"));
	 		result.setDay5(new BigDecimal("0"));
	 		result.setDay6(new BigDecimal("0"));
	 		result.setHalfDay(new BigDecimal("0"));
	 		result.setHr(new BigDecimal("0"));
	 		result.setMinCharge(new BigDecimal("0"));
	 		result.setMonth(new BigDecimal("0"));
	 		result.setSame(new BigDecimal("0"));
	 		result.setWeek(new BigDecimal("0"));
	 		result.setWeekend(new BigDecimal("0"));
	 		if(isPersistent())
	 		{
		 		switch (new StringBuffer(result.getPeriod()).charAt(0)) 
		 		{
					case 'F' : result.setHalfDay(getRate()); break;
					case 'D' : result.setDay1(getRate());break;
					case 'W' : result.setWeek(getRate());break;
					case 'S' : result.setSame(getRate());break;
					case 'E' : result.setWeekend(getRate());break;
					case 'M' : result.setMonth(getRate());break;
					case 'H' : result.setHr(getRate());break;
				}
		 		if (isMinimumApplied())
		 		{
		 			if(getBDQty().compareTo(BigDecimal.ZERO)==0)
		 			{
		 				result.setMinCharge(getGoods());
		 			}
		 			else
		 			{
		 				result.setMinCharge(getGoods().divide(getBDQty()));
		 			}
		 		}
	 		}
			return result;
	 	}
	 
	 /**
	  * Builds charge lines for this line, spreading the stored goods value back
	  * into a unit rate per period, quantity and dimensions
	  */
	 public ChargeLines createNewChargeLines()
		 {
		 	      ChargeLines result = new ChargeLines();
		 	      result.setPeriod(getChargePeriod());
		 	      result.setDay1(new BigDecimal("0"));
		 	      result.setDay2(new BigDecimal("0"));
		 	      result.setDay3(new BigDecimal("0"));
		 	      result.setDay4(new BigDecimal("0"));
		 	      result.setDay5(new BigDecimal("0"));
		 	      result.setDay6(new BigDecimal("0"));
		 	      result.setHalfDay(new BigDecimal("0"));
		 	      result.setHr(new BigDecimal("0"));
		 	      result.setMinCharge(new BigDecimal("0"));
		 	      result.setMonth(new BigDecimal("0"));
		 	      result.setSame(new BigDecimal("0"));
		 	      result.setWeek(new BigDecimal("0"));
		 	      result.setWeekend(new BigDecimal("0"));
		 	      // Lines that are not persistent get all-zero rates with only the period set.
		 	      if (isPersistent()) {
		 	      // The period code is the first character of the charge period. A null or empty
		 	      // charge period throws here.
		 	      char periodCod = (new StringBuffer(getPeriod())).charAt(0);
		 	      BigDecimal timeCharged = getTimeCharged();
		 	      // A zero charged time is treated as one period so the divisions below never
		 	      // divide by zero. compareTo is used so that 0.00 also counts as zero.
		 	      if (timeCharged.compareTo(Helper.ZERO) == 0) {
		 	        timeCharged = new BigDecimal(1);
		 	      }
		 	      // The same rule applies to quantity: a zero quantity is charged as 1.
		 	      BigDecimal qtyCharged = getBDQty();
		 	      if (qtyCharged.compareTo(Helper.ZERO) == 0) {
		 	        qtyCharged = new BigDecimal(1);
		 	      }
		 	      BigDecimal listGoods = null;
		 	      BigDecimal totalDailyRate = null;
		 	      BigDecimal unitDailyRate = null;
		 	      // With a minimum applied, the list value is rate × quantity, or the goods taken
		 	      // as they are when the rate is zero. Otherwise the discount is reversed out of
		 	      // the goods.
		 	      if (isMinimumApplied()) {
		 	        if (getRate().compareTo(BigDecimal.ZERO) == 0) {
		 	          listGoods = getGoods();
		 	        } else {
		 	          listGoods = getRate().multiply(qtyCharged);
		 	        }
		 	      }
		 	      else {
		 	        listGoods = unDiscount(getGoods(), getDiscount());
		 	      }

		 	     // Both divisions keep 6 decimal places and round half up (rounding mode 4). For
		 	     // example, goods of 300 at a 25% discount undiscount to 400.000000. Over 5
		 	     // charged periods that is 80.000000, and with qty 2 and dimensions 1 the unit
		 	     // rate is 40.000000.
		 	     totalDailyRate =listGoods.divide(timeCharged, 6, BigDecimal.ROUND_HALF_UP);
		 	     // Dimensions default to 1 × 1 × 1 when no extension is linked, so then only the
		 	     // quantity divides the rate. A zero height, width or length makes this division
		 	     // throw ArithmeticException.
		 	     unitDailyRate =totalDailyRate.divide(qtyCharged.multiply(getDimensions()), 6, BigDecimal.ROUND_HALF_UP);


		 	      // The minimum charge slot receives the same per-unit rate that the period slot
		 	      // gets below.
		 	      if (isMinimumApplied()) {
		 	        result.setMinCharge(unitDailyRate);
		 	      }

		 	      switch (periodCod)
		 	      {
		 	        case 'F':
		 	          result.setHalfDay(unitDailyRate);
		 	          break;
		 	        case 'D':

		 	          // Daily lines charged for 2 to 6 periods fill Day1 to DayN with the unit
		 	          // rate, N being the whole part of the time. For example, 3 fills Day1 to
		 	          // Day3 and 2.5 fills Day1 and Day2; the unused day slots keep the zero set
		 	          // above.
		 	          if ( (timeCharged.compareTo(BigDecimal.valueOf(2)) >= 0) &&
		 	              (timeCharged.compareTo(BigDecimal.valueOf(6)) <= 0))
		 	          {
		 	            for (int i = 1; i <= timeCharged.intValue();
		 	                          i++)
		 	            {

		 	              switch (i)
		 	              {

		 	                case 1:
		 	                  result.setDay1(unitDailyRate);
		 	                  break;
		 	                case 2:
		 	                  result.setDay2(unitDailyRate);
		 	                  break;
		 	                case 3:
		 	                  result.setDay3(unitDailyRate);
		 	                  break;
		 	                case 4:
		 	                  result.setDay4(unitDailyRate);
		 	                  break;
		 	                case 5:
		 	                  result.setDay5(unitDailyRate);
		 	                  break;
		 	                case 6:
		 	                  result.setDay6(unitDailyRate);
		 	                  break;
		 	              }
		 	            }
		 	          }
		 	          else {
		 	            // Any other daily time, below 2 or above 6, prices Day1 only and clears
		 	            // Day2 to Day6.
		 	            result.setDay1(unitDailyRate);
		 	            result.setDay2(Helper.ZERO);
		 	            result.setDay3(Helper.ZERO);
		 	            result.setDay4(Helper.ZERO);
		 	            result.setDay5(Helper.ZERO);
		 	            result.setDay6(Helper.ZERO);
		 	          }
		 	          break;

		 	        case 'W':
		 	          result.setWeek(unitDailyRate);
		 	          break;
		 	        case 'S':
		 	          result.setSame(unitDailyRate);
		 	          break;
		 	        case 'E':
		 	          result.setWeekend(unitDailyRate);
		 	          break;
		 	        case 'M':
		 	          result.setMonth(unitDailyRate);
		 	          break;
		 	        case 'H':
		 	          result.setHr(unitDailyRate);
		 	          break;
		 	      }
		 	    }
		 	    return result;
		 	  }
		

	public String getPeriod() {
		return getChargePeriod();	
	}
	
	
	// reverses a percentage discount to get back the list value
	private BigDecimal unDiscount(BigDecimal aValue, BigDecimal theDiscPercent)
		  {
		    // A zero discount returns the value unchanged, keeping its own scale.
		    if (theDiscPercent.compareTo(Helper.ZERO) == 0)
		      return aValue;

		    BigDecimal ONEHUNDRED = new BigDecimal(100);

		    // Example: 90 at a 10% discount gives 90 / 90 = 1.000000, then × 100 = 100.000000. A
		    // 100% discount divides by zero and throws ArithmeticException.
		    return aValue.divide(ONEHUNDRED.subtract(theDiscPercent), 6,
		                         BigDecimal.ROUND_HALF_UP).
		        multiply(ONEHUNDRED);
	}
	public void setOperator(short i) {
		
		
	}

	public boolean isDetailValid() {
		return true;
	}

	public String getValidationErrors() {
		return "";
	}
	
	public ChargeLines getChargeLines()
	{
		// Charge lines are built once and cached. Later changes to rate, goods, quantity or
		// dimensions do not reach the cached lines.
		if (myChargeLines == null)
		{
			// Charge lines are loaded by key only when a charge line number is set; otherwise they
			// are derived from this row.
			if(getContract() == 180886 && getPdesc().equals("0213"))
			{
				System.out.println("problem");
			}
			// getChargeLine in this class returns 0, so the charge lines are rebuilt from the row
			// values.
			if(getChargeLine() != 0)
			{
				myChargeLines = ChargeLines.findbyPK(getChargeLine());
			}
			else
			{
				myChargeLines = createNewChargeLines();
			}
		}
		return myChargeLines;
	}
	/**
	 * Keeps the superclass flag and the min_applied column in step. isMinimumApplied reads only
	 * the column, as "1" or "0".
	 */
	public void setMinimumApplied(boolean aBoolean) {
		super.setMinimumApplied(aBoolean);
		if(aBoolean)
		{
			setMinApplied("1");
		}
		else
		{
			setMinApplied("0");
		}
	}
	public boolean isMinimumApplied() {
		// Case-insensitive match on "1"; the "0" written by setMinimumApplied reads as false.
		return getMinApplied().equalsIgnoreCase("1");
	}
	public BigDecimal getHeight() {
		// With no cached extension, each call repeats the lookup, so getDimensions looks up three
		// times.
		if(chdetailExt == null)
		{
			return getChdetailext().getHeight();
		}
		else
		{
			return chdetailExt.getHeight();
		}
	}
	public BigDecimal getWidth() {
		if(chdetailExt == null)
		{
			return getChdetailext().getWidth();
		}
		else
		{
			return chdetailExt.getWidth();
		}
	}
	public BigDecimal getLength() {
		if(chdetailExt == null)
		{
			return getChdetailext().getLength();
		}
		else
		{
			return chdetailExt.getLength();
		}
	}
	/**
	 * Returns the dimension extension of this line, or unit dimensions if none is linked
	 */
	public Chdetailext getChdetailext() {
		// Without a linked extension, unit dimensions are returned, so getDimensions gives 1 and
		// rates are not scaled.
		Chdetailext chdetailext = new Chdetailext();
		try
		{
			chdetailext = getIohChdetail().getMyChdetailext();
		} catch (JDataNotFoundException nf)
		{
			chdetailext.setHeight(BigDecimal.ONE);
			chdetailext.setWidth(BigDecimal.ONE);
			chdetailext.setLength(BigDecimal.ONE);
		}
		return chdetailext;
	}
	public IohChdetail getIohChdetail() throws JDataNotFoundException {
		// A JDataNotFoundException from either lookup reaches the caller; getChdetailext turns it
		// into unit dimensions.
		IohhireToIohchdetailMap map =	IohhireToIohchdetailMap.findByIohHireId(getNsuk());
		return IohChdetail.findById(map.getIohchdetailId());
	}
		
	
	public BigDecimal getDimensions()
	{
		// Volume as height × width × length; for example 2 × 0.5 × 3 = 3.
		return getHeight().multiply(getWidth().multiply(getLength()));
	}

	public PriceItem getPriceItem() {
		// The price item is built on first call from the values at that moment, including the
		// charge lines, and is reused afterwards.
		if(myPriceItem == null)
		{
 			myPriceItem = new RentalPriceItem(getUnitCost(),
				getUnitSell(),
				getDiscount(),
				getVcode(),
				getBDQty(),
				getTimeCharged(),
				getChargeLines());
			myPriceItem.setHeight(getHeight());
			myPriceItem.setWidth(getWidth());
			myPriceItem.setLength(getLength());
			myPriceItem.setAlreadyCharged(getAlreadyCharged());
			myPriceItem.setAlreadyInvoiced(getAlreadyInvoiced());
			// 99999999 in return_docket marks a line that is not a return
			myPriceItem.setReturn(getReturnDocket() != 99999999);
			// Totals are computed after dimensions, charged amounts and the return flag are set.
			myPriceItem.setTotals();

		}
	return myPriceItem;
	}
	public boolean isOrderNoEditable()
	{
		return true;
	}
}

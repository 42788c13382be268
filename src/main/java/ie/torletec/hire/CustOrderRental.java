/*
 * Keeps one rental line of a customer order in a JDataRow of the o_rental table, keyed by nsuk,
 * with typed getters and setters bound to its columns by name. A new instance starts a row in
 * creation and gives it a daily charge period, VAT code 1 and a deliver line type; a wrapped
 * existing row keeps its stored values. The order head is loaded from the order column on first
 * use, and several methods read or change customer, depot and location through it. save first
 * stores the myChargeLines object and copies its nsuk into charge_line, then writes this row,
 * while saveSimple writes only this row.
 */
package ie.torletec.hire;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.LineStatus;
import ie.galrirel.accounts.common.LineType;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class CustOrderRental
	extends AbstractRentalLine
{
	/**
	 * The row that holds every column value; each getter and setter reaches it through a column
	 * name.
	 */
	private JDataRow myRow = null; 
	/**
	 * Head order cached by getHead or given through setHead; several methods read this field
	 * directly and do not load it.
	 */
	private CustOrder myHead = null;
	private DetailLine mySourceDetail = null;
	/**
	 * One table descriptor shared by all instances: it maps o_rental to this class with nsuk as
	 * the key, and the finders and getET use it.
	 */
	private final static EntityTable thisTable = new EntityTable("o_rental", CustOrderRental.class, new String[] {"nsuk"});
	/**
	 * Start date that overrides date_from; while it is null, getDateStarted falls back to the
	 * column.
	 */
	private Date startDate = null;
	private BigDecimal dayes = Helper.ZERO;
	
	public CustOrderRental()
	{
		 this.myRow = new JDataRow(thisTable);
		 myRow.setInCreation(true);
		 initialise();
	}
	public CustOrderRental(JDataRow row)
	{
		// Wraps a row that has already been loaded; initialise is skipped, so its stored charge
		// period, VAT code and line type are not overwritten.
		this.myRow = row;
	}
	private void initialise()
	{
		 setChargePeriod("D"); //Daily 
		 setVcode((short) 1);
		 setLineType(LineType.LT_DELIVER);
	}
	public static final CustOrderRental findbyPK(Integer pk)
	{
		return (CustOrderRental)thisTable.loadbyPK(pk);
	}
	public static CustOrderRental findbyHashMap(HashMap hm, String columnName)
	{
		return (CustOrderRental)thisTable.loadbyHashMap(hm,columnName);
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
	public void setRow(JDataRow row)
	{
		this.myRow = row;
	}
	public JDataRow getRow()
	{
		return this.myRow;
	}
	public static EntityTable getET()
	{
		 return thisTable;
	}
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}
	public void revert()
	{
		 myRow.revert();
	}
	public final void cancel()
	{
		// A row still in creation has nothing stored to go back to, so it is deleted; any other
		// row is reverted.
		if(isInCreation())
			setDeleted();
		else revert();
	}
	public final void virtualSave() throws JDataUserException
	{
		// Keeps the edits in memory without writing: after the checks, the creation flag is
		// cleared and the row is snapshotted, so a later cancel reverts rather than deletes.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	public final java.util.Date getDateFrom()
	{
		return myRow.getDate("date_from");		
	}
	public final void setDateFrom(java.util.Date p)
	{
		 myRow.setDate("date_from", p);
	}
	public final String getChargePeriod()
	{
		return myRow.getString("charge_period");		
	}
	public final void setChargePeriod(String p)
	{
		 myRow.setString("charge_period", p);
	}
	public final java.util.Date getTimeDueBack()
	{
		return myRow.getDate("time_due_back");		
	}
	public final void setTimeDueBack(java.util.Date p)
	{
		 myRow.setDate("time_due_back", p);
	}
	public final boolean isnullTimeDueBack()
	{
		return myRow.getColumnValue("time_due_back") == null ? true : false ;		
	}
	public final int getLineType()
	{
		return myRow.getInt("line_type");		
	}
	public final void setLineType(int p)
	{
		 myRow.setInt("line_type", p);
	}
	public final void setLineType(Integer p)
	{
		 myRow.setInteger("line_type", p);
	}
	public final boolean isnullLineType()
	{
		return myRow.getColumnValue("line_type") == null ? true : false ;		
	}
	public final int getQty()
	{
		return myRow.getInt("qty");		
	}
	public final void setQty(int p)
	{
		 myRow.setInt("qty", p);
	}
	public final java.math.BigDecimal getTimeCharged()
	{
		return myRow.getBigDecimal("time_charged");		
	}
	public final void setTimeCharged(java.math.BigDecimal p)
	{
		 myRow.setBigDecimal("time_charged", p);
	}
	public final boolean isnullTimeCharged()
	{
		return myRow.getColumnValue("time_charged") == null ? true : false ;		
	}
	/**
	 * Goods is a stored column set directly here, not worked out from price and quantity.
	 */
	public final java.math.BigDecimal getGoods()
	{
		return myRow.getBigDecimal("goods");		
	}
	public final void setGoods(java.math.BigDecimal p)
	{
		 myRow.setBigDecimal("goods", p);
	}
	public final java.util.Date getDateDueBack()
	{
		return myRow.getDate("date_due_back");		
	}
	public final void setDateDueBack(java.util.Date p)
	{
		 myRow.setDate("date_due_back", p);
	}
	public final boolean isnullDateDueBack()
	{
		return myRow.getColumnValue("date_due_back") == null ? true : false ;		
	}
	public final java.util.Date getDateIn()
	{
		return myRow.getDate("date_in");		
	}
	public final void setDateIn(java.util.Date p)
	{
		 myRow.setDate("date_in", p);
	}
	public final boolean isnullDateIn()
	{
		return myRow.getColumnValue("date_in") == null ? true : false ;		
	}
	public final short getVcode()
	{
		return myRow.getshort("vcode");		
	}
	public final void setVcode(short p)
	{
		 myRow.setshort("vcode", p);
	}
	public final void setVcode(java.lang.Short p)
	{
		 myRow.setShort("vcode", p);
	}
	public final boolean isnullVcode()
	{
		return myRow.getColumnValue("vcode") == null ? true : false ;		
	}
	public final java.math.BigDecimal getVrate()
	{
		return myRow.getBigDecimal("vrate");		
	}
	public final void setVrate(java.math.BigDecimal p)
	{
		 myRow.setBigDecimal("vrate", p);
	}
	public final boolean isnullVrate()
	{
		return myRow.getColumnValue("vrate") == null ? true : false ;		
	}
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");		
	}
	public final java.math.BigDecimal getRate()
	{
		return myRow.getBigDecimal("rate");		
	}
	public final void setRate(java.math.BigDecimal p)
	{
		 myRow.setBigDecimal("rate", p);
	}
	public final java.math.BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");		
	}
	public final void setDiscount(java.math.BigDecimal p)
	{
		 myRow.setBigDecimal("discount", p);
	}
	public final int getQuotationLine()
	{
		return myRow.getInt("quotation_line");		
	}
	public final void setQuotationLine(int p)
	{
		 myRow.setInt("quotation_line", p);
	}
	public final void setQuotationLine(Integer p)
	{
		 myRow.setInteger("quotation_line", p);
	}
	public final boolean isnullQuotationLine()
	{
		return myRow.getColumnValue("quotation_line") == null ? true : false ;		
	}
	public final java.util.Date getTimeOut()
	{
		return myRow.getDate("time_out");		
	}
	public final void setTimeOut(java.util.Date p)
	{
		 myRow.setDate("time_out", p);
	}
	public final String getPdesc()
	{
		return myRow.getString("pdesc");		
	}
	public final void setPdesc(String p)
	{
		 myRow.setString("pdesc", p);
	}
	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");		
	}
	public final void setAssetReg(String p)
	{
		 myRow.setString("asset_reg", p);
	}
	public final int getOrder()
	{
		return myRow.getInt("order");		
	}
	public final void setOrder(int p)
	{
		 myRow.setInt("order", p);
	}
	public final short getOperator()
	{
		return myRow.getshort("operator");		
	}
	public final void setOperator(short p)
	{
		 myRow.setshort("operator", p);
	}
	public final void setOperator(java.lang.Short p)
	{
		 myRow.setShort("operator", p);
	}
	public final boolean isnullOperator()
	{
		return myRow.getColumnValue("operator") == null ? true : false ;		
	}
	public final int getStatus()
	{
		return myRow.getInt("status");		
	}
	public final void setStatus(int p)
	{
		 myRow.setInt("status", p);
	}
	public final int getNote()
	{
		return myRow.getInt("note");		
	}
	public final void setNote(int p)
	{
		 myRow.setInt("note", p);
	}
	public final void setNote(Integer p)
	{
		 myRow.setInteger("note", p);
	}
	public final boolean isnullNote()
	{
		return myRow.getColumnValue("note") == null ? true : false ;		
	}
	public final short getLineNumber()
	{
		return myRow.getshort("line_number");		
	}
	public final void setLineNumber(short p)
	{
		 myRow.setshort("line_number", p);
	}
	public final void setLineNumber(java.lang.Short p)
	{
		 myRow.setShort("line_number", p);
	}
	public final boolean isnullLineNumber()
	{
		return myRow.getColumnValue("line_number") == null ? true : false ;		
	}
	public final java.util.Date getTimeIn()
	{
		return myRow.getDate("time_in");		
	}
	public final void setTimeIn(java.util.Date p)
	{
		 myRow.setDate("time_in", p);
	}
	public final boolean isnullTimeIn()
	{
		return myRow.getColumnValue("time_in") == null ? true : false ;		
	}
	public final int getWorklist()
	{
		return myRow.getInt("worklist");		
	}
	public final void setWorklist(int p)
	{
		 myRow.setInt("worklist", p);
	}
	public final void setWorklist(Integer p)
	{
		 myRow.setInteger("worklist", p);
	}
	public final boolean isnullWorklist()
	{
		return myRow.getColumnValue("worklist") == null ? true : false ;		
	}
	public final String getReg()
	{
		return myRow.getString("reg");		
	}
	public final void setReg(String p)
	{
		 myRow.setString("reg", p);
	}
	public final boolean isnullReg()
	{
		return myRow.getColumnValue("reg") == null ? true : false ;		
	}
	public final int getDayes()
	{
		return myRow.getInt("dayes");		
	}
	public final void setDayes(int p)
	{
		 myRow.setInt("dayes", p);
	}
	public final void setDayes(Integer p)
	{
		 myRow.setInteger("dayes", p);
	}
	public final boolean isnullDayes()
	{
		return myRow.getColumnValue("dayes") == null ? true : false ;		
	}
	public final java.math.BigDecimal getVat()
	{
		return myRow.getBigDecimal("vat");		
	}
	public final void setVat(java.math.BigDecimal p)
	{
		 myRow.setBigDecimal("vat", p);
	}
	public final int getChargeLine()
	{
		return myRow.getInt("charge_line");		
	}
	public final void setChargeLine(int p)
	{
		 myRow.setInt("charge_line", p);
	}
	
	
	public final boolean isInCreation()
	{
		 return myRow.isInCreation();
	}
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	private final void readyToSave() throws JDataUserException
	{
	}
	
	public final void save() throws JDataUserException
	{
		readyToSave();
		
		// The charge lines are saved first, so their nsuk exists when it is copied into
		// charge_line; this row is written last, so it stores that key. A JDataUserException from
		// readyToSave stops the save before anything is written.
		myChargeLines.save();
		setChargeLine(myChargeLines.getNsuk());
		
		myRow.save();
	}
	public final void saveSimple() throws JDataUserException
	{
		// Writes only this row, leaving the charge lines and the charge_line column untouched.
		readyToSave();
		myRow.save();
	}
	public String toString()
	{
		return myRow.toString();
	}
	
	public int getHeadNsuk()
	{
		// Reads myHead directly rather than through getHead, so setHead or getHead must have run
		// first.
		return this.myHead.getNsuk();
	}
	public final void setQty(Integer p)
	{
		 myRow.setInt("qty", p);
	}
	
	public CustOrder getHead()
	{
		if (myHead == null)
		{
			// Loaded once from the order column; later calls, and setHead, reuse or replace this
			// cached head.
			myHead = CustOrder.findbyPK(this.getOrder());
		}
		return myHead;
	}
	
	public int getDocumentNumber()
	{
		// Goes through getHead, so the head order is loaded on demand if it is not cached yet.
		return this.getHead().getNumber();
	}
	
	public int getDocumentPriceList()
	{
		// Price list of the head order, which is loaded on demand like the document number.
		return this.getHead().getPriceList();
	}
	
	public Date getFrom()
	{
		return getDateFrom();
	}
	
	public Date getDateStarted()
	{
		// Returns the date given to setDateStarted if there is one, otherwise date_from; setting
		// null brings back the fallback.
		if (startDate == null)
			return getDateFrom();
		else return startDate;
	}
	public void setDateStarted(Date date)
	{
		startDate = date;
	}
	public int getDocumentNo()
	{
		// Fixed at 0, unlike getDocumentNumber, which reads the head's number.
		return 0;
	}
	
	public int getOriginalLineNsuk()
	{
		// The original line is the quotation line this order line came from, so its key is the
		// quotation_line column.
		return this.getQuotationLine();
	}
	
	public void setDayes(BigDecimal bd)
	{
		// Sets only the in-memory dayes field; the dayes column read by getDayes keeps its value.
		dayes = bd;
	}
	public void setStatus(LineStatus ls)
	{
		// Stores the status object's nsuk in the int status column.
		setStatus(ls.getNsuk());
	}
	public void setLineType(LineType lt)
	{
		// Stores the line type's int value in the line_type column.
		setLineType(lt.getValue());
	}
	public String getCust()
	{
		// This method and the customer, depot and location methods below read myHead directly, so
		// the head must already be set or loaded through getHead.
		return myHead.getCustomer();
	}
	public void setAcLocation(short loc)
	{
		this.myHead.setDepot(loc);
	}
	public void setCust(String s)
	{
		this.myHead.setCustomer(s);
	}
	public short getLocation()
	{
		// The cast narrows the head location to a short, so values outside the short range wrap.
		return (short)this.myHead.getLocation();
	}
	public void setLocation(int i)
	{
	}
	/**
	 * Returns the cached source line, or for a stored row loads the QuotationRental keyed by
	 * quotation_line. An unsaved row or a not-found lookup gives null and leaves the cache empty,
	 * so the next call tries again.
	 */
	public DetailLine getSourceDetail()
	{
		  if(mySourceDetail != null)
		  {
			  return mySourceDetail;
		  }
		  else
		  {
			  if(isPersistent())
			  {
				  try
				  {
				  	mySourceDetail = QuotationRental.findbyPK(new Integer(this.getQuotationLine()));
				  	return mySourceDetail;
				  }
				  catch(JDataNotFoundException e)
				  {
				  	 return null;
				  }
			  }
			  else
			  {
			 	 return null;
			  }
		  }
		 }
	public short getAcLocation()
	{
		// Unlike getLocation, this goes through getHead, so the head is loaded on demand; the
		// depot is narrowed to a short.
		return (short)this.getHead().getDepot();
	}
	public void setLineNumber(int i)
	{
		// The int is narrowed to a short for the short column, so 32768 would be stored as -32768.
		this.setLineNumber((short) i);
	}
	public void setLocation(short s)
	{
	}
	public void setHead(CustOrder head)
	{
		// Gives the head directly, which the methods that read myHead without loading it depend
		// on.
		this.myHead = head;
	}
	public boolean isDetailValid()
	{
		return true;
	}
	public String getValidationErrors()
	{
		 return "";
	}
}

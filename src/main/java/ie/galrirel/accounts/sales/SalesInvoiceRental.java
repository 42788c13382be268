/*
 * SalesInvoiceRental wraps one row of the "si_rental" table, keyed by "nsuk", and reads and writes
 * each column by name through a JDataRow held in myRow. One static EntityTable, built when the
 * class loads, serves the finders and every instance. A new instance marks its row as in creation
 * and stamps the logged-in operator, while the JDataRow constructor adopts a loaded row as it is.
 * Saving runs readyToSave, then saves the inherited myChargeLines, copies its nsuk into
 * charge_line, and then saves the row. The parent invoice is loaded lazily from the invoice
 * column, and some accessors return fixed values or ignore their input.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.AbstractRentalLine;
import ie.torletec.hire.ChargeLines;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class SalesInvoiceRental extends AbstractRentalLine
{
	/**
	 * Shared by every instance and by the static finders; it carries the table name, this class
	 * and the primary-key column list.
	 */
	private static EntityTable thisTable;
	/**
	 * Every column getter and setter below delegates to this row, so the wrapper itself holds
	 * almost no state of its own.
	 */
	private JDataRow myRow = null;
	/**
	 * Caches the parent invoice after the first lookup in getHead.
	 */
	private SalesInvoice myHead = null;
	/**
	 * Kept only in memory and never written to a column, so it is lost when the record is reloaded
	 * through the finders.
	 */
	private Date dateDueBack = null;
	
	/**
	 * Runs once at class load, so findbyPK and findbyHashMap can be used before any instance is
	 * created.
	 */
	static
	   {
	   String[] pks =
		  {
		  "nsuk"					}
	   
	   ;
	   thisTable =
		  new EntityTable(			"si_rental", 
		  SalesInvoiceRental.class,
			 pks);
	   }

	/**
	 * Builds a fresh row for a record not yet stored; the in-creation flag makes cancel mark it
	 * deleted rather than revert it.
	 */
	public SalesInvoiceRental()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Adopts a row that already exists and does not call initialise, so the operator and the
	 * in-creation flag stay as the row has them.
	 */
	public SalesInvoiceRental(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
		// The int constant is narrowed to short to match the short operator accessor; a value
		// outside the short range would wrap.
		setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
	}
	
	public final static SalesInvoiceRental findbyPK( Integer key )
	{
		// The key is matched against the single nsuk primary-key column declared in the static
		// block.
		return(SalesInvoiceRental)thisTable.loadbyPK(key);
	}

    public static SalesInvoiceRental findbyHashMap(HashMap key, String mappedstatement)
    {
        // The key map and statement name are passed through unchanged, and the loaded entity is
        // cast to this class.
        return (SalesInvoiceRental)thisTable.loadbyHashMap(key, mappedstatement);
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

	/**
	*@param row JDataRow
	*/
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	*@return JDataRow
	*/
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	*@return EntityTable
	*/
	public static EntityTable getET()
	{
		return(thisTable);
	}

	public boolean equals( Object o )
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	* Discards any changes made to a pending completion of a record edit.
	*/
	public final void cancel()
	{
		// A record never committed has nothing to roll back to, so it is discarded by marking it
		// deleted; a committed record is reverted instead.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	/**
	* Commits a the record but does not perform a datbase save.
	* @throws JDataUserException 
	*/
	public final void virtualSave() throws JDataUserException
	{
		// Validation runs first, so a JDataUserException leaves the in-creation flag and snapshot
		// untouched; after this a later cancel takes the revert branch.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
								
    /**
     * getInt yields a primitive, so a null column cannot be told apart from a number here; check
     * isnullReturnDocket first.
     */
    public final int getReturnDocket()
    {		
        return myRow.getInt("return_docket");
    }

    public final void setReturnDocket(int value)
    {
        myRow.setInt("return_docket", value);     
    }

    /**
     * This Integer overload goes through setInteger and so can write null to the column, which the
     * int overload cannot.
     */
    public final void setReturnDocket(Integer value)
    {        
        myRow.setInteger("return_docket", value);
    }

    public final boolean isnullReturnDocket()        
    {   
        // Reads the raw column value, because the typed getter cannot report null.
        if(myRow.getColumnValue(	        "return_docket") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final Date getDateFrom()
    {		
        return myRow.getDate("date_from");
    }

    public final void setDateFrom(Date value)
    {
        myRow.setDate("date_from", value);     
    }

    public final String getChargePeriod()
    {		
        return myRow.getString("charge_period");
    }

    public final void setChargePeriod(String value)
    {
        myRow.setString("charge_period", value);     
    }

    public final int getMinApplied()
    {		
        return myRow.getInt("min_applied");
    }

    public final void setMinApplied(int value)
    {
        myRow.setInt("min_applied", value);     
    }

    public final void setMinApplied(Integer value)
    {        
        myRow.setInteger("min_applied", value);
    }

    public final boolean isnullMinApplied()        
    {   
        if(myRow.getColumnValue(	        "min_applied") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final int getContractLine()
    {		
        return myRow.getInt("contract_line");
    }

    public final void setContractLine(int value)
    {
        myRow.setInt("contract_line", value);     
    }

    public final void setContractLine(Integer value)
    {        
        myRow.setInteger("contract_line", value);
    }

    public final boolean isnullContractLine()        
    {   
        if(myRow.getColumnValue(	        "contract_line") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final BigDecimal getTimeCharged()
    {		
        return myRow.getBigDecimal("time_charged");
    }

    public final void setTimeCharged(BigDecimal value)
    {
        myRow.setBigDecimal("time_charged", value);     
    }

    public final boolean isnullTimeCharged()        
    {   
        if(myRow.getColumnValue(	        "time_charged") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final int getQty()
    {		
        return myRow.getInt("qty");
    }

    public final void setQty(int value)
    {
        myRow.setInt("qty", value);     
    }

    public final BigDecimal getGoods()
    {		
        return myRow.getBigDecimal("goods");
    }

    public final void setGoods(BigDecimal value)
    {
        myRow.setBigDecimal("goods", value);     
    }

    public final Date getDateIn()
    {		
        return myRow.getDate("date_in");
    }

    public final void setDateIn(Date value)
    {
        myRow.setDate("date_in", value);     
    }

    public final boolean isnullDateIn()        
    {   
        if(myRow.getColumnValue(	        "date_in") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final Date getDateStarted()
    {		
        return myRow.getDate("date_started");
    }

    public final void setDateStarted(Date value)
    {
        myRow.setDate("date_started", value);     
    }

    public final short getVcode()
    {		
        return myRow.getshort("vcode");
    }

    public final void setVcode(short value)
    {
        myRow.setshort("vcode", value);     
    }

    public final BigDecimal getVrate()
    {		
        return myRow.getBigDecimal("vrate");
    }

    public final void setVrate(BigDecimal value)
    {
        myRow.setBigDecimal("vrate", value);     
    }

    /**
     * No setter exists for nsuk; the key is not assigned anywhere in this class.
     */
    public final int getNsuk()
    {		
        return myRow.getInt("nsuk");
    }

    public final BigDecimal getDiscount()
    {		
        return myRow.getBigDecimal("discount");
    }

    public final void setDiscount(BigDecimal value)
    {
        myRow.setBigDecimal("discount", value);     
    }

    public final Date getTimeOut()
    {		
        return myRow.getDate("time_out");
    }

    public final void setTimeOut(Date value)
    {
        myRow.setDate("time_out", value);     
    }

    public final String getPdesc()
    {		
        return myRow.getString("pdesc");
    }

    public final void setPdesc(String value)
    {
        myRow.setString("pdesc", value);     
    }

    public final String getAssetReg()
    {		
        return myRow.getString("asset_reg");
    }

    public final void setAssetReg(String value)
    {
        myRow.setString("asset_reg", value);     
    }

    public final int getStatus()
    {		
        return myRow.getInt("status");
    }

    public final void setStatus(int value)
    {
        myRow.setInt("status", value);     
    }

    public final short getOperator()
    {		
        return myRow.getshort("operator");
    }

    public final void setOperator(short value)
    {
        myRow.setshort("operator", value);     
    }

    public final int getNote()
    {		
        return myRow.getInt("note");
    }

    public final void setNote(int value)
    {
        myRow.setInt("note", value);     
    }

    public final void setNote(Integer value)
    {        
        myRow.setInteger("note", value);
    }

    public final boolean isnullNote()        
    {   
        if(myRow.getColumnValue(	        "note") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final short getLineNumber()
    {		
        return myRow.getshort("line_number");
    }

    public final void setLineNumber(short value)
    {
        myRow.setshort("line_number", value);     
    }

    public final int getInvoice()
    {		
        return myRow.getInt("invoice");
    }

    public final void setInvoice(int value)
    {
        myRow.setInt("invoice", value);     
    }

    public final Date getTimeIn()
    {		
        return myRow.getDate("time_in");
    }

    public final void setTimeIn(Date value)
    {
        myRow.setDate("time_in", value);     
    }

    public final boolean isnullTimeIn()        
    {   
        if(myRow.getColumnValue(	        "time_in") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final String getNominal()
    {		
        return myRow.getString("nominal");
    }

    public final void setNominal(String value)
    {
        myRow.setString("nominal", value);     
    }

    public final boolean isnullNominal()        
    {   
        if(myRow.getColumnValue(	        "nominal") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final String getReg()
    {		
        return myRow.getString("reg");
    }

    public final void setReg(String value)
    {
        myRow.setString("reg", value);     
    }

    public final boolean isnullReg()        
    {   
        if(myRow.getColumnValue(	        "reg") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final int getDayes()
    {		
        return myRow.getInt("dayes");
    }

    public final void setDayes(int value)
    {
        myRow.setInt("dayes", value);     
    }

    public final void setDayes(Integer value)
    {        
        myRow.setInteger("dayes", value);
    }

    public final boolean isnullDayes()        
    {   
        if(myRow.getColumnValue(	        "dayes") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final BigDecimal getVat()
    {		
        return myRow.getBigDecimal("vat");
    }

    public final void setVat(BigDecimal value)
    {
        myRow.setBigDecimal("vat", value);     
    }

    public final int getChargeLine()
    {		
        return myRow.getInt("charge_line");
    }

    public final void setChargeLine(int value)
    {
        myRow.setInt("charge_line", value);     
    }


	/**
	* Return true if this item has not been saved to the database
	*/
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	/**
	* Runs before any database update or save takes place.
	* @throws JDataUserException 
	*/
	private final void readyToSave() throws JDataUserException
	{

        // Add any pre-database save validation code here.
	    
	}

	/**
	* Calls readyToSave, then saves the charge lines, followed by the record itself.
	* @throws JDataUserException 
	*/
	public final void save() throws JDataUserException
	{
		// If the validation hook throws, nothing is saved: neither the charge lines nor the row.
		readyToSave();
	
        // The charge lines are saved first so that their nsuk is available to copy into
        // charge_line before the row is written.
        myChargeLines.save();
        setChargeLine(myChargeLines.getNsuk());
		// The row is saved last, so the stored record holds the charge_line value set just above.
		myRow.save();
	}

	/**
	* Returns a string representation of all the database columns in this record.
	*@return String 
	*/
	public String toString()
	{
		return myRow.toString();
	}

	// --------------- DEVELOPER METHODS BELOW --------------------------	
	public SalesInvoice getHead()
	{
	    // The lookup happens once; a later setInvoice does not clear the cache, so the earlier
	    // head keeps being returned.
	    if(myHead == null)
	    {
	        myHead = SalesInvoice.findbyPK(getInvoice());
	    }
	        
	    return myHead;
	}
	
	public int getHeadNsuk()
	{
		// Goes through getHead, so the first call may trigger the invoice lookup.
		return getHead().getNsuk();
	}

    public String getUnit()
    {
        // Always reports a daily unit, whatever charge_period holds.
        return "Day";
    }
	
    public final void setQty(Integer value)
    {     
        // Unlike the other Integer overloads, this one writes through setInt rather than
        // setInteger.
        myRow.setInt("qty", value);
    }

	public ChargeLines getChargeLines()
	{
		return myChargeLines;
	}

    public int getDocumentNumber()
    {
        // Taken from the parent invoice, not from a column of this row; getDocumentNo below
        // returns the same value.
        return getHead().getNumber();
    }

    public int getDocumentPriceList()
    {
        // The price list likewise comes from the parent invoice.
        return getHead().getPriceList();
    }

    public Date getFrom()
    {        
        // Reads the same date_from column as getDateFrom.
        return getDateFrom();
    }

    public String getPeriod()
    {        
        // Always empty, independent of the charge_period column.
        return "";
    }

    public Date getDateDueBack()
    {
        // Returns the in-memory value set through setDateDueBack, not a column.
        return dateDueBack;
    }

    public Date getTimeDueBack()
    {
        // No due-back time is held: this getter always returns null, isnullTimeDueBack always
        // returns true, and setTimeDueBack discards its argument.
        return null;
    }

    public boolean isnullDateStarted()
    {
        // Reports true even when the date_started column holds a value that getDateStarted would
        // return.
        return true;
    }

    public boolean isnullDateDueBack()
    {
        // Tests the in-memory field, so the answer is true for any record freshly loaded from the
        // table.
        if(dateDueBack == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public boolean isnullTimeDueBack()
    {
        return true;
    }

    public void setDateDueBack(Date value)
    {        
        dateDueBack = value;
    }

    public void setTimeDueBack(Date value)
    {        
        
    }

    public int getDocumentNo()
    {        
        return getHead().getNumber();
    }

    public int getOriginalLineNsuk()
    {
        // The original line is taken to be the row's contract_line value, so a null column yields
        // whatever getInt gives for null.
        return getContractLine();
    }
    
    public String getCust()
    {     
        // No customer is held here; getCust always returns null and setCust ignores its argument.
        return null;
    }    
    
    public void setAcLocation(short value)
    {        
        
    }
    
    public void setCust(String value)
    {        
        
    }
    
    public short getLocation()
    {
        // Location and account location are fixed at -1, and each of the three location setters
        // discards its argument.
        return -1;
    }
    public void setLocation(int location)
    {
        
    }
    
    public BigDecimal getRate()
    {
        // Building from the double 0.00 gives a zero BigDecimal; the rate is not stored, and
        // setRate ignores its argument.
        return new BigDecimal(0.00);
    }
    
    public void setRate(BigDecimal value)
    {
        
    }
    public short getAcLocation()
    {
        return -1;
    }
    
    public void setLocation(short location)
    {     
        
    }
    
    /**
     * This int overload discards its value, unlike the short overload, which writes line_number.
     */
    public void setLineNumber(int value)
    {
        
    }
    
    public boolean isDetailValid()
    {
        // No checks are made: every line reports as valid and gives empty error text.
        return true;
    }
    
    public String getValidationErrors()
    {
        return "";
    }
}

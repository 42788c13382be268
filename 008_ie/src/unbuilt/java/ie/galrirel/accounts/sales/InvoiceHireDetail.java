/*
 * Maps one hire line of an invoice onto a row of the ihdetail table and adapts that row to the
 * AbstractRentalLine contract. Getters and setters read and write named columns of a JDataRow, and
 * the rental-line accessors alias those columns, for example date from and date started both map
 * to date_out. A ChargeLines set of period rates is rebuilt from the stored goods, discount,
 * quantity and time charged, and save() reads the rate back from it. Saving rounds the money
 * columns and writes an audit row of the values held before the change. It then handles the
 * attached note, saves the row and keeps a linked InvDetails record deleted or pointed at this
 * line.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.AbstractRentalLine;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.ChargeLines;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

/**
 * This class handles data persistence for entity ihdetail
 */
public class InvoiceHireDetail extends AbstractRentalLine
{
  /**
   * Table definition shared by every instance, keyed on the single column nsuk; the static block
   * builds it before any constructor or finder can use it.
   */
  private  static  EntityTable	thisTable = null;

 /**
  * Linked InvDetails record, loaded or created lazily by getMyInvDetails(); save() deletes it with
  * a deleted line or stamps it with this line's nsuk.
  */
 private InvDetails myInvDetails = null;
 
 private Date dateStarted= null;
 private Date dateFrom= null;
 private Date dateTo= null;
 /**
  * The only one of these transient dates that the code reads or writes; it holds the time out in
  * memory, because setTimeOut() does not write a column.
  */
 private Date timeFrom= null;
 private Date timeTo= null;
 private Date dateEntered= null;
 private Date timeEntered= null;

  static
  {
    String[] pks = {"nsuk"};
    thisTable = new EntityTable("ihdetail", InvoiceHireDetail.class, pks);
    // The leading 0 fills the serial audit_nsuk column and current fills the timestamp; the
    // remaining named parameters follow the column order of the audit table created in
    // checkAuditTableExists().
    String staticsql = "INSERT INTO audit_ihdetail VALUES(0, current, :audit_operator, :audit_type, :nsuk, :doc_type, :location, :ac_location, :cust, :ref, :line_number, :typ,:plant_desc,:plant_ref,:qty,:date_out, :date_in, :time_in, :rate, :charge_period, :dayes, :vcode, :vrate, :vat, :goods, :return_docket, :nominal, :min_applied, :discount, :note, :time_charged )";
    // Registered once under this key so handleAudit() can fetch the statement by name on every
    // save.
    MappedStatement.registerMS("ihdetail.AUDIT_IHDETAIL", staticsql);
  }
 
  /**
   * Basic Constructor
   */
  public InvoiceHireDetail()
  {
    // A fresh row is flagged as in creation, so cancel() marks it deleted instead of reverting it,
    // until virtualSave() clears the flag.
    myRow = new JDataRow( thisTable );
    myRow.setInCreation( true );

    /*
     * initialise any transient fields
     */

    initialise();
  }
  
  /**
   * Wraps a row that already exists, for example one loaded by the table; it leaves the creation
   * flag, myHead and the charge lines as they are, so getChargeLines() builds the charge lines
   * lazily from the stored values.
   */
  public InvoiceHireDetail(JDataRow dr)
	{
	  myRow = dr;
	}
  

  /**
   * Contructor whereby new ihdetails are tied to an ihead
   */
  public InvoiceHireDetail(Ihead header)
  {
    myRow = new JDataRow( thisTable );
    myRow.setInCreation( true );
    
    // Copies the header's key columns so that getHead() can later find the same Ihead again from
    // location, cust, ref and doc type.
    setDocType(header.getDocType());
    setLocation(header.getLocation());
    setAcLocation(header.getAcLocation());
    setCust(header.getCust());
    setRef(header.getRef());

    setTyp(header.getTyp());
    setDateFrom(header.getDateFrom());
    // setDateFrom() and setDateStarted() both write date_out, so this line only writes the
    // header's date from into date_out a second time.
    setDateStarted(getDateFrom());
    setDateDueBack(header.getDateTo());
    
    // Only the time in goes to a column; the time out is held in the transient timeFrom field.
    setTimeOut(header.getTimeFrom());
    setTimeIn(header.getTimeTo());
    
    setChargePeriod("D");
    
    // The int literal selects setVcode(int), which writes the column with setInt rather than
    // setshort.
    setVcode(1);
    
    // The row is not persistent yet, so createNewChargeLines() returns all-zero rates with period
    // "D", as set just above.
    myChargeLines = createNewChargeLines();
    
    myHead = header;
    
  }

  /**
   * Initialise any transient fields which are calculated from persistent fields.
   */
  private void initialise()
  {
    // do nothing yet
  }

  
  
  /**
   * Find a specific instance of InvoiceHireDetail via primary key. (convenience method)
   */
  public final static InvoiceHireDetail findbyPK(Integer key)
  {
    // Returns null-or-instance exactly as the table's loadbyPK does; the cast assumes the table
    // was built for this class, as the static block does.
    return (InvoiceHireDetail) thisTable.loadbyPK(key);
  }

  /**
   * Find instances of InvoiceHireDetail via References. (convenience method)
   */
  public static InvoiceHireDetail findbyHashMap(HashMap key, String mappedstatement)
  {
    return (InvoiceHireDetail) thisTable.loadbyHashMap(key, mappedstatement);
  }

  /**
   * This method sets the Delete Flag to Delete.
   */
  public final void setDeleted()
  {
    myRow.setDeleted();
  }

  /**
   * Resets the deleted flag of the row.
   */
  public final void unDelete()
  {
    myRow.unDelete();
  }

  /**
   * Is deleted.
   */
  public final boolean isDeleted()
  {
    return myRow.isDeleted();
  }

  /**
   * Set theJDataRow which this instance uses to hold it's persistent data.
   */
  public void setRow(JDataRow row)
  {
    myRow = row;
  }

  /**
   * Get theJDataRow which this instance uses to hold it's persistent data.
   */
  public JDataRow getRow()
  {
    return myRow;
  }

  /**
   * Get a reference to thisEntity's EntityTable.
   */
  public static EntityTable getET()
  {
    return thisTable;
  }

  /**
   * Equality.
   */
  public boolean equals(Object o)
  {
    // Delegates to the row, so equality depends on how JDataRow compares itself with the argument.
    return myRow.equals(o);
  }

  /**
   * Revert all changes back to when last saved.
   */
  public void revert()
  {
    myRow.revert();
  }

  /**
   * This method handles the case of cancelling work done on rows not yet saved.
   */
  public final void cancel()
  {
    // A row never made persistent has nothing to revert to, so it is flagged deleted; otherwise
    // its columns go back to the last snapshot.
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
   * Sets an isInCreation flag to enable a subset of methods to be called without being flagged as an invalid call. This is turned off after a virtualSave.
   */
  public final void virtualSave() throws JDataUserException
  {
    // The order matters: checks run first, then the creation flag clears, then the snapshot
    // becomes the state that revert() returns to.
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }
  
	public final String getReturnDocket()
	{
		return myRow.getString("return_docket");
	}
	
	public final void setReturnDocket(String returnDocket)
	{
		myRow.setString("return_docket",returnDocket);
	}

	public final boolean isnullReturnDocket()
	{
		// Checks the raw column value, so it reports a never-set column even when getString would
		// return something else.
		if (myRow.getColumnValue("return_docket") == null)
			return true;
		else
			return false;
	}

public final short getAcLocation(){ return myRow.getshort("ac_location"); }
public final void setAcLocation(short acLocation){ myRow.setshort("ac_location",acLocation); }
public final void setAcLocation( Short acLocationS ) {myRow.setShort( "ac_location", acLocationS );}
public final boolean isnullAcLocation(){ if( myRow.getColumnValue("ac_location")==null) return true; else return false; }
public final String getChargePeriod(){ return myRow.getString("charge_period"); }
public final void setChargePeriod(String chargePeriod){ myRow.setString("charge_period",chargePeriod); }
public final boolean isnullChargePeriod(){ if( myRow.getColumnValue("charge_period")==null) return true; else return false; }
public final String getMinApplied(){ return myRow.getString("min_applied"); }
public final void setMinApplied(String minApplied){ myRow.setString("min_applied",minApplied); }
public final boolean isnullMinApplied(){ if( myRow.getColumnValue("min_applied")==null) return true; else return false; }
public final BigDecimal getTimeCharged(){ return myRow.getBigDecimal("time_charged"); }
public final void setTimeCharged(BigDecimal timeCharged){ myRow.setBigDecimal("time_charged",timeCharged); }
public final boolean isnullTimeCharged(){ if( myRow.getColumnValue("time_charged")==null) return true; else return false; }
/**
 * Quantity has no isnull check; getBDQty() from the parent is the divisor in
 * createNewChargeLines().
 */
public final int getQty(){ return myRow.getInt("qty"); }
public final void setQty(int qty){ myRow.setInt("qty",qty); }
public final String getTyp(){ return myRow.getString("typ"); }
public final void setTyp(String typ){ myRow.setString("typ",typ); }
public final boolean isnullTyp(){ if( myRow.getColumnValue("typ")==null) return true; else return false; }
public final BigDecimal getGoods(){ return myRow.getBigDecimal("goods"); }
public final void setGoods(BigDecimal tvalue){ myRow.setBigDecimal("goods",tvalue); }
public final Date getDateIn(){ return myRow.getDate("date_in"); }
public final void setDateIn(Date dateIn){ myRow.setDate("date_in",dateIn); }
public final boolean isnullDateIn(){ if( myRow.getColumnValue("date_in")==null) return true; else return false; }
public final String getCust(){ return myRow.getString("cust"); }
public final void setCust(String cust){ myRow.setString("cust",cust); }
public final boolean isnullCust(){ if( myRow.getColumnValue("cust")==null) return true; else return false; }
public final short getVcode(){ return myRow.getshort("vcode"); }
public final void setVcode(short vcode){ myRow.setshort("vcode",vcode); }
public final void setVcode( Short vcodeS ) {myRow.setShort( "vcode", vcodeS );}
public final boolean isnullVcode(){ if( myRow.getColumnValue("vcode")==null) return true; else return false; }
public final BigDecimal getVrate(){ return myRow.getBigDecimal("vrate"); }
public final void setVrate(BigDecimal vrate){ myRow.setBigDecimal("vrate",vrate); }
public final boolean isnullVrate(){ if( myRow.getColumnValue("vrate")==null) return true; else return false; }
public final String getDocType(){ return myRow.getString("doc_type"); }
public final void setDocType(String docType){ myRow.setString("doc_type",docType); }
public final boolean isnullDocType(){ if( myRow.getColumnValue("doc_type")==null) return true; else return false; }
/**
 * Primary key with no setter here; save() copies it to the linked InvDetails after the row is
 * saved.
 */
public final int getNsuk(){ return myRow.getInt("nsuk"); }
public final String getPlantRef(){ return myRow.getString("plant_ref"); }
public final void setPlantRef(String plantRef){ myRow.setString("plant_ref",plantRef); }
public final boolean isnullPlantRef(){ if( myRow.getColumnValue("plant_ref")==null) return true; else return false; }
public final short getLocation(){ return myRow.getshort("location"); }
public final void setLocation(short location){ myRow.setshort("location",location); }
public final void setLocation( Short locationS ) {myRow.setShort( "location", locationS );}
public final boolean isnullLocation(){ if( myRow.getColumnValue("location")==null) return true; else return false; }
public final BigDecimal getRate(){ return myRow.getBigDecimal("rate"); }
public final void setRate(BigDecimal rate){ myRow.setBigDecimal("rate",rate); }
public final BigDecimal getDiscount(){ return myRow.getBigDecimal("discount"); }
public final void setDiscount(BigDecimal discount){ myRow.setBigDecimal("discount",discount); }
public final boolean isnullDiscount(){ if( myRow.getColumnValue("discount")==null) return true; else return false; }
public final String getPlantDesc(){ return myRow.getString("plant_desc"); }
public final void setPlantDesc(String plantDesc){ myRow.setString("plant_desc",plantDesc); }
public final boolean isnullPlantDesc(){ if( myRow.getColumnValue("plant_desc")==null) return true; else return false; }
public final int getNote(){ return myRow.getInt("note"); }
/**
 * The int overload always stores a value; the Integer overload below can store null, which
 * isnullNote() then reports.
 */
public final void setNote(int note){ myRow.setInt("note",note); 
  
}
public final void setNote( Integer noteI ) {myRow.setInteger( "note", noteI );}
public final boolean isnullNote(){ if( myRow.getColumnValue("note")==null) return true; else return false; }
public final short getLineNumber(){ return myRow.getshort("line_number"); }
public final void setLineNumber(short lineNumber){ myRow.setshort("line_number",lineNumber); }
public final void setLineNumber( Short lineNumberS ) {myRow.setShort( "line_number", lineNumberS );}
public final boolean isnullLineNumber(){ if( myRow.getColumnValue("line_number")==null) return true; else return false; }
public final Date getTimeIn(){ return myRow.getDate("time_in"); }
public final void setTimeIn(Date timeIn){ myRow.setDate("time_in",timeIn); }
public final boolean isnullTimeIn(){ if( myRow.getColumnValue("time_in")==null) return true; else return false; }
public final int getRef(){ return myRow.getInt("ref"); }
public final void setRef(int ref){ myRow.setInt("ref",ref); }
public final void setRef( Integer refI ) {myRow.setInteger( "ref", refI );}
public final boolean isnullRef(){ if( myRow.getColumnValue("ref")==null) return true; else return false; }
public final String getNominal(){ return myRow.getString("nominal"); }
public final void setNominal(String nominal){ myRow.setString("nominal",nominal); }
public final boolean isnullNominal(){ if( myRow.getColumnValue("nominal")==null) return true; else return false; }
public final int getDayes(){ return myRow.getInt("dayes"); }
public final void setDayes(int dayes){ myRow.setInt("dayes",dayes); }
public final void setDayes( Integer dayesI ) {myRow.setInteger( "dayes", dayesI );}
public final boolean isnullDayes(){ if( myRow.getColumnValue("dayes")==null) return true; else return false; }
public final BigDecimal getVat(){ return myRow.getBigDecimal("vat"); }
public final void setVat(BigDecimal vat){ myRow.setBigDecimal("vat",vat); }
public final Date getDateOut(){ return myRow.getDate("date_out"); }
public final void setDateOut(Date dateOut){ myRow.setDate("date_out",dateOut); }
public final boolean isnullDateOut(){ if( myRow.getColumnValue("date_out")==null) return true; else return false; }

  /**
   * This method enquires as to the status of this row in the context of save versus insert.
   */
  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }

  /**
   * Is the current instance associated with across record in persistent storage.
   */
  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }

  private void checkAuditTableExists()
  {
    // Runs on every audited save, not once per session.
    try
    {
      // Any failure, such as the table already existing, is swallowed, so audit writes can go
      // ahead either way.
      Helper.executeUpdate("{ TABLE audit_ihdetail row size = 103 number of columns = 31 index size = 151 } create table audit_ihdetail ( audit_nsuk serial not null, audit_timestamp datetime year to second, audit_operator smallint, audit_type smallint, nsuk integer, doc_type char(2), location smallint, ac_location smallint, cust char(7), ref integer, line_number smallint, typ char(1), plant_desc char(4), plant_ref char(6), qty integer, date_out date, date_in date, time_in datetime hour to minute, rate money(8,2), charge_period char(1), dayes integer, vcode smallint, vrate decimal(4,2), vat money(10,2), goods money(10,2), return_docket char(8), nominal char(6), min_applied char(1), discount decimal(4,2), note integer, time_charged decimal(8,2) );");
    }
    catch (Exception excp)
    {
      // ignored: the audit table normally exists already
    }
  }

  /**
   * Only rows that already exist in storage and have unsaved changes are audited; new rows and
   * unchanged rows write no audit record.
   */
  private boolean auditThis()
  {
    if (!isPersistent())
    {
      return false;
    }
    if (!myRow.isDirty())
    {
      return false;
    }
    return true;
  }

  private final void handleAudit()
  {
    // Database type 4 skips auditing entirely, before the table check is even tried.
    if (DBConnection.getDBType() == 4)
    {
      return;
    }
    checkAuditTableExists();
    if (!auditThis())
    {
      return;
    }
    MappedStatement ms = MappedStatement.getRegisteredMS("ihdetail.AUDIT_IHDETAIL");
    Short operator = new Short(SystemInfo.getOperator().getCod());
    // Audit type 1 records an update and 2 a deletion.
    Integer auditType = new Integer(1);
    if (isDeleted())
    {
      auditType = new Integer(2);
    }
    ms.setObject("audit_operator", operator, Types.SMALLINT);
    ms.setObject("audit_type", auditType, Types.SMALLINT);
    // Original values are bound, not current ones, so the audit row records the line as it stood
    // before this save; this works only because save() calls this before myRow.save().
    ms.setObject("nsuk", getRow().getColumnOriginalValue("nsuk"), Types.INTEGER);
    ms.setObject("doc_type", getRow().getColumnOriginalValue("doc_type"), Types.CHAR);
    ms.setObject("location", getRow().getColumnOriginalValue("location"), Types.SMALLINT);
    ms.setObject("ac_location", getRow().getColumnOriginalValue("ac_location"), Types.SMALLINT);
    ms.setObject("cust", getRow().getColumnOriginalValue("cust"), Types.CHAR);
    ms.setObject("ref", getRow().getColumnOriginalValue("ref"), Types.INTEGER);
    ms.setObject("line_number", getRow().getColumnOriginalValue("line_number"), Types.SMALLINT);
    ms.setObject("typ", getRow().getColumnOriginalValue("typ"), Types.CHAR);
    ms.setObject("plant_desc", getRow().getColumnOriginalValue("plant_desc"), Types.CHAR);
    ms.setObject("plant_ref", getRow().getColumnOriginalValue("plant_ref"), Types.CHAR);
    ms.setObject("qty", getRow().getColumnOriginalValue("qty"), Types.INTEGER);
    ms.setObject("date_out", getRow().getColumnOriginalValue("date_out"), Types.DATE);
    ms.setObject("date_in", getRow().getColumnOriginalValue("date_in"), Types.DATE);
    ms.setObject("time_in", getRow().getColumnOriginalValue("time_in"), Types.TIMESTAMP);
    ms.setObject("rate", getRow().getColumnOriginalValue("rate"), Types.DECIMAL);
    ms.setObject("charge_period", getRow().getColumnOriginalValue("charge_period"), Types.CHAR);
    ms.setObject("dayes", getRow().getColumnOriginalValue("dayes"), Types.INTEGER);
    ms.setObject("vcode", getRow().getColumnOriginalValue("vcode"), Types.SMALLINT);
    ms.setObject("vrate", getRow().getColumnOriginalValue("vrate"), Types.DECIMAL);
    ms.setObject("vat", getRow().getColumnOriginalValue("vat"), Types.DECIMAL);
    ms.setObject("goods", getRow().getColumnOriginalValue("goods"), Types.DECIMAL);
    ms.setObject("return_docket", getRow().getColumnOriginalValue("return_docket"), Types.CHAR);
    ms.setObject("nominal", getRow().getColumnOriginalValue("nominal"), Types.CHAR);
    ms.setObject("min_applied", getRow().getColumnOriginalValue("min_applied"), Types.CHAR);
    ms.setObject("discount", getRow().getColumnOriginalValue("discount"), Types.DECIMAL);
    ms.setObject("note", getRow().getColumnOriginalValue("note"), Types.INTEGER);
    ms.setObject("time_charged", getRow().getColumnOriginalValue("time_charged"), Types.DECIMAL);
    // The shared registered statement is reused, so each call rebinds every parameter before
    // executing.
    Helper.executeUpdate(ms);
  }

  private final void readyToSave() throws JDataUserException
  {
  }

  /**
   * Save changes
   */
  public final void save() throws JDataUserException
  {
    readyToSave();
    // Money columns are rounded to two places half up before auditing and saving, e.g. a vat of
    // 12.345 becomes 12.35; a null vat or goods makes this step throw.
    setVat(getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
    setGoods(getGoods().setScale(2, BigDecimal.ROUND_HALF_UP));
    handleAudit();
    
    
    
    // The first letter of the charge lines' period picks which stored rate becomes the line rate;
    // an empty or null period makes this step throw.
    char periodCod = (new StringBuffer(getChargeLines().getPeriod())).charAt(0); 
    BigDecimal charge = new BigDecimal(0);
        // Example: period "W" copies getWeek() into rate; a letter not listed here leaves rate at
        // zero.
        switch (periodCod){
           case 'D': charge = getChargeLines().getDay1();break; 
           case 'E': charge = getChargeLines().getWeekend();break;
           case 'F': charge = getChargeLines().getHalfDay();break;
           case 'H': charge = getChargeLines().getHr();break;
           case 'M': charge = getChargeLines().getMonth();break;
           case 'S': charge = getChargeLines().getSame();break;
           case 'W': charge = getChargeLines().getWeek();break;
       }
       setRate(charge);
       
    
    
    
    // The note is handled before the row itself is saved.
    saveNote();
    if (isDeleted())
    {
      // Called for its side effect of loading the linked InvDetails; a lookup failure leaves the
      // field null and nothing is deleted.
      getMyInvDetails(); // lazy
      if (myInvDetails != null)
      {
        myInvDetails.setDeleted();
        myInvDetails.save();
        // Cleared so the stamping step after the row save is skipped for a deleted line.
        myInvDetails = null;
      }
    }
    // Runs before the link is stamped, so the nsuk copied below is the one held by the saved row.
    myRow.save();
    if (myInvDetails != null)
    {
      // Ties the InvDetails record to this line by nsuk and type "H", the same pair
      // getMyInvDetails() uses to find it.
      myInvDetails.setIdetailLine(getNsuk());
      myInvDetails.setIdetailType("H");
      myInvDetails.save();
    }
  }

  public void saveNote()
  {
    handleNote(); // handle attached note object
  }

  /**
   * This method returns a human readable String as a representation of thisInstance.
   */
  public String toString()
  {
    return myRow.toString();
  }

public String getAssetReg() {
  return "H";
}

public BusinessDocument getHead() {
	if (myHead == null)
	{
		// Loaded once from the copied key columns and cached in myHead; the ref is passed as its
		// decimal string.
		myHead = Ihead.findbyPK(getLocation(),getCust(),new Integer(getRef()).toString(), getDocType());
	}
  return myHead;
}

public int getHeadNsuk() {
  // Reads myHead directly, so it needs myHead set first, by the Ihead constructor or an earlier
  // getHead() call.
  return myHead.getNsuk();
}

public int getChargeLine() {
  return 0;
}

/**
 * Built on first use, so a line loaded from storage gets rates derived from its saved goods and
 * time charged.
 */
public ChargeLines getChargeLines() {
	if (myChargeLines == null)
	{
		myChargeLines = createNewChargeLines();
	}
	return myChargeLines;
}

public Date getDateDueBack() {
  return getDateIn();
}

public Date getDateFrom() {
  return getDateOut();
}

public Date getDateStarted() {
  return getDateOut();
}

public int getDocumentNumber() {
  return getRef();
}


public Date getFrom() {
  return getDateOut();
}

public short getOperator() 
{
  // Like getHeadNsuk(), this uses myHead without loading it and narrows the header's operator to a
  // short.
  return (short)myHead.getOperator();
}

public String getPdesc() {
  return getPlantDesc();
}

public String getPeriod() {
  return getChargePeriod();
}

public String getReg() {
  return getPlantRef();
}

public int getStatus() {
  return 0;
}

public Date getTimeDueBack() {
  return getTimeIn();
}

public Date getTimeOut() {
	if (isPersistent() && timeFrom == null){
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

/**
 * The setters here with empty bodies satisfy the parent contract but store nothing, so the
 * matching getters keep returning their fixed values.
 */
public void setAssetReg(String assetReg) {
}

public void setChargeLine(int chargeLine) {
}

public void setDateDueBack(Date dateDueBack) {
  setDateIn(dateDueBack);
}

public void setDateFrom(Date dateFrom) {
  setDateOut(dateFrom);
}

public void setDateStarted(Date dateStarted) {
  setDateOut(dateStarted);
}

public void setPdesc(String pdesc) {
  setPlantDesc(pdesc);
}

/**
 * Unboxes, so a null Integer throws instead of clearing the column.
 */
public void setQty(Integer qty) {
  setQty(qty.intValue());
}

public void setReg(String reg) {
  setPlantRef(reg);
}

public void setStatus(int status) {
}

public void setTimeDueBack(Date timeDueBack) {
  setTimeIn(timeDueBack);
}

/**
 * Stores the time out only in memory; nothing is written to the row.
 */
public void setTimeOut(Date timeOut) {
  timeFrom = timeOut;
}

public final void setVcode(int vcode) 
{
  myRow.setInt("vcode", vcode);
}

public final void setVcode(Integer vcode) 
{
  myRow.setInteger( "vcode", vcode );
}

public final void setLocation(int location) 
{
  myRow.setInt("location", location);
}

public final void setLocation(Integer location) 
{
  myRow.setInteger( "location", location );
}

public final void setLineNumber(int lineNumber) 
{
  myRow.setInt("line_number", lineNumber);
}

public final void setLineNumber(Integer lineNumber) 
{
  myRow.setInteger( "line_number", lineNumber );
}

public final void setOperator(int operator) 
{
  myRow.setInt("operator", operator);
}

public int getDocumentNo() {
  // Unlike getDocumentNumber(), which reads this row's ref, this loads the header if needed and
  // reads the header's ref.
  return getHead().getRef();
}

public int getOriginalLineNsuk() {
  return 0; //not applicable to hire docs
}

public final void setDayes(BigDecimal dayes) 
{
  // Truncates toward zero, e.g. 2.9 days is stored as 2.
  myRow.setInt("dayes", dayes.intValue() );
  
}

//rann up a new ChargeLines assuming 1 transacation.
private ChargeLines createNewChargeLines(){
	// Every rate starts at zero so that a new line, or any period slot not filled below, reads as
	// zero rather than null.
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
    
    // Only stored lines have goods and time charged to derive rates from; a new line keeps the
    // all-zero rates.
    if (isPersistent()){
    char periodCod = (new StringBuffer(getPeriod())).charAt(0); 
    BigDecimal timeCharged = getTimeCharged();
    // Example: goods 90 with a 10 percent discount gives list goods 100; with time charged 3 and
    // qty 2 that is 33.333333 per unit of time and 16.666667 per item.
    BigDecimal listGoods = unDiscount(getGoods(),getDiscount()); 
    BigDecimal totalDailyRate = listGoods.divide(timeCharged,6,BigDecimal.ROUND_HALF_UP);
    BigDecimal unitDailyRate =  totalDailyRate.divide(getBDQty(),6,BigDecimal.ROUND_HALF_UP);
    
       switch (periodCod){
           case 'D': 
        	   // Daily periods of 2 to 6 units spread the unit rate over that many day slots;
        	   // shorter or longer ones put it only in day1.
        	   if (timeCharged.compareTo(BigDecimal.valueOf(2))<0 ||   
   					timeCharged.compareTo(BigDecimal.valueOf(6))>0){	
        		   result.setDay1(unitDailyRate);
        		   result.setDay2(Helper.ZERO);
        		   result.setDay3(Helper.ZERO);
        		   result.setDay4(Helper.ZERO);
        		   result.setDay5(Helper.ZERO);
        		   result.setDay6(Helper.ZERO);
        		   break;
        	   }
        	   else{   
        		   
        		   // intValue() truncates, so a time charged of 3.5 fills day1 to day3.
        		   for (int i = 1;i<=timeCharged.intValue();i++){	
        			   switch (i) {
	            			case 1 : result.setDay1(unitDailyRate);	break;
	            			case 2 : result.setDay2(unitDailyRate);	break;
	            			case 3 : result.setDay3(unitDailyRate);	break;
	            			case 4 : result.setDay4(unitDailyRate);	break;
	            			case 5 : result.setDay5(unitDailyRate);	break;
	            			case 6 : result.setDay6(unitDailyRate);	break;
        			   }
        		   }
        		   break;
        	   }
           case 'E': result.setWeekend(unitDailyRate);break;
           case 'F': result.setHalfDay(unitDailyRate);break;
           case 'H': result.setHr(unitDailyRate);break;
           case 'M': result.setMonth(unitDailyRate);break;
           case 'S': result.setSame(unitDailyRate);break;
           case 'W': result.setWeek(unitDailyRate);break;
       }
      
    }
    return result;
}

public void setOperator(short operator) {
}

/**
 * Reverses a percentage discount, value / (100 - percent) * 100, to six places; a zero percent
 * returns the value itself, unrounded.
 */
private BigDecimal unDiscount(BigDecimal aValue,BigDecimal theDiscPercent)
{
	if (theDiscPercent.compareTo(Helper.ZERO) == 0)
		return aValue;
		
	BigDecimal ONEHUNDRED = new BigDecimal(100);	
	
	 return aValue.divide(ONEHUNDRED.subtract(theDiscPercent),6,BigDecimal.ROUND_HALF_UP).multiply(ONEHUNDRED);

}

public InvDetails getMyInvDetails()
{
  if (myInvDetails == null)
  {
    // A stored line looks up its linked record by type "H" and its nsuk; any failure during the
    // lookup leaves the field null.
    if (isPersistent())
    {
      try
      {
        myInvDetails = InvDetails.findbyPK("H", getNsuk());
      }
      catch (Throwable t)
      {
        myInvDetails = null;
      }
    }
    else
    {
      // A line not yet stored gets a fresh InvDetails, which save() stamps with the new nsuk after
      // the row is saved.
      myInvDetails = new InvDetails();
    }
  }
  return this.myInvDetails;
}

public boolean isDetailValid() {
	// A line whose plant description type is "S" must have a single item attached to be valid;
	// every other case passes.
	if (getMyPlantDesc().getTyp().equals("S") && getMySingleItem() == null)
		return false;
	return true;
}

public String getValidationErrors() {
	return "";
}


}

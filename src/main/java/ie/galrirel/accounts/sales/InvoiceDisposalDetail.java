package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.PlantDesc;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

/**
 * Entity over one row of table iddetail, keyed on nsuk. It also implements DetailLine and
 * DisposalLine, so it can be handled alongside other detail lines; members those interfaces need
 * but this table lacks are answered with fixed values further down.
 */
public class InvoiceDisposalDetail implements BusinessObject, DetailLine, DisposalLine
{
	// ===============================================
	// Statics
	// ===============================================
	
	static private EntityTable thisTable;
	
	static 
	{
		String[] keys = {"nsuk"};
							
		thisTable = new EntityTable(
			"iddetail",
			ie.galrirel.accounts.sales.InvoiceDisposalDetail.class,
			keys);
			
		// Registered once, when the class loads. The placeholders insert by position, so their
		// order must match the column order of the create statement in checkAuditTableExists. The
		// leading 0 fills the serial audit_nsuk so the database assigns the next number, and
		// current fills audit_timestamp.
		MappedStatement.registerMS("iddetail.AUDIT_IDDETAIL", "INSERT INTO audit_iddetail VALUES(0, current, :audit_operator, :audit_type, :nsuk, :doc_type, :location, :ac_location, :cust, :ref, :line_number, :asset_reg,:pdesc,:reg,:goods, :vat, :qty, :vcode, :vrate, :plondi, :unit_sell, :nominal, :note, :disposal )");
	};
	
	
	// ===============================================
	// Members
	// ===============================================
	
	private JDataRow 	myRow = null;
	private Ihead 		myHead = null;
	private String		myDescription = null;
	private String		myNoteText = null;
	private PriceItem	myPriceItem = null;
	private DetailLine	mySourceDetail = null;
	private InvDetails 	myInvDetails = null; 

	

	// ===============================================
	// Constructors
	// ===============================================	
	public InvoiceDisposalDetail()
	{
		// A new row starts in creation, so cancel() marks it deleted rather than reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	
		
		initialise();
	}
	
	/**
	 * Creates an instance of this DAO specifying the data to represent
	 */
	public InvoiceDisposalDetail(JDataRow myRow)
	{
		// Creation state comes from the row passed in, and initialise() is not called.
		this.myRow = myRow;
	}

	/**
	 * Creates an instance of this DAO specifying the head entity
	 */
	public InvoiceDisposalDetail(ie.galrirel.accounts.sales.Ihead head)
	{
		// Copies the header fields that getHead() later uses to find the header again. The head
		// itself is not kept, so getHead() looks it up.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	
		setDocType(head.getDocType());
		setLocation(head.getLocation());
		setAcLocation(head.getAcLocation());
		setCust(head.getCust());
		setRef(head.getRef());
	}
	private void initialise()
	{
	}
	/**
	 * Loads a persistent instance of this entity using the PK 
	 * @param pk <br>
	 * @return InvoiceDisposalDetail a new instance of the entity or null if the entity cannot be found 	 */
	public static final ie.galrirel.accounts.sales.InvoiceDisposalDetail findbyPK(java.lang.Integer pk) 
	{	          
		return (ie.galrirel.accounts.sales.InvoiceDisposalDetail)thisTable.loadbyPK(pk);
	}

	public static ie.galrirel.accounts.sales.InvoiceDisposalDetail findbyHashMap(HashMap hm, String entityName) 
	{	          
		return (ie.galrirel.accounts.sales.InvoiceDisposalDetail)thisTable.loadbyHashMap(hm, entityName);
	}

	/**
	 * Set this entity to be deleted from the database upon commit 	 */
	public final void setDeleted() 
	{	          
		myRow.setDeleted();
	}

	/**
	 * UnDelete this entity 	 */
	public final void unDelete() 
	{	          
		myRow.unDelete();
	}

	/**
	 * Test whether this entity is deleted 	 */
	public final boolean isDeleted() 
	{	          
		return myRow.isDeleted();
	}


	/**
	 * Reset the row reference 	 */
	public void setRow(JDataRow myRow) 
	{ 
		this.myRow = myRow;
	}
	
	/**
	 * @return the JDataRow representing this entity 	 */
	public JDataRow getRow() 
	{ 
		return myRow; 
	}
	
	/**
	 * @return the EntityTable representing the Table 	 */
	public static EntityTable getET() 
	{ 
		return thisTable; 
	}
	/**
	 * Two of the same instance must be equal 	 */
	public boolean equals(Object obj) 
	{
		return myRow.equals(obj);
	}

	/**
	 * Revert this entitys values to the last snapshot 	 */
	public void revert() 
	{
		myRow.revert();
	}
	/**
	 *	1 Is the object in a call to cancel() and is in creation,<br>
	 *			then set the entity to deleted
	 *	2 Else call revert() 	 */
	public final void cancel() 
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			this.revert();
		}
	}
	/**
	 * Save the changes made to this entity without committing the changes to the DB <br>
	 *	ie, perform any pre-save data validation <br>
	 *	call the JDataRow's snapshot method 	 */
	public final void virtualSave() throws JDataUserException 
	{
		// Validation runs first, so a failing check leaves the creation flag and the snapshot as
		// they were. After the snapshot, revert() returns to these values.
		readyToSave();
		
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	/**
	 * Retrieve the value of column 	AC_LOCATION */
	public final short getAcLocation()
	{
		return myRow.getshort("ac_location");
	}
	/**
	 * Set the value of column 	AC_LOCATION  */
	public final void setAcLocation(short	value)
	{
		myRow.setshort("ac_location", value);
	}
	/**
	 * Set the value of column 	AC_LOCATION  */
	public final void setAcLocation(Short value)
	{
		myRow.setShort("ac_location", value);
	}
	/**
	 * Test whether AcLocation IS NULL 	 */
	public final boolean isnullAcLocation()
	{
	// The short getter cannot report a missing value, so null is tested on the raw column value.
	if (myRow.getColumnValue("ac_location") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	PDESC */
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}
	/**
	 * Set the value of column 	PDESC  */
	public final void setPdesc(String	value)
	{
		myRow.setString("pdesc", value);
	}
	/**
	 * Test whether Pdesc IS NULL 	 */
	public final boolean isnullPdesc()
	{
	if (myRow.getColumnValue("pdesc") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	ASSET_REG */
	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}
	/**
	 * Set the value of column 	ASSET_REG  */
	public final void setAssetReg(String	value)
	{
		myRow.setString("asset_reg", value);
	}
	/**
	 * Test whether AssetReg IS NULL 	 */
	public final boolean isnullAssetReg()
	{
	if (myRow.getColumnValue("asset_reg") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	QTY */
	public final int getQty()
	{
		return myRow.getInt("qty");
	}
	/**
	 * Set the value of column 	QTY  */
	public final void setQty(int	value)
	{
		myRow.setInt("qty", value);
	}
	/**
	 * Retrieve the value of column 	GOODS */
	public final BigDecimal getGoods()
	{
		return myRow.getBigDecimal("goods");
	}
	/**
	 * Set the value of column 	GOODS  */
	public final void setGoods(BigDecimal	value)
	{
		myRow.setBigDecimal("goods", value);
	}
	/**
	 * Test whether Goods IS NULL 	 */
	public final boolean isnullGoods()
	{
	if (myRow.getColumnValue("goods") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	NOTE */
	public final int getNote()
	{
		return myRow.getInt("note");
	}
	/**
	 * Set the value of column 	NOTE  */
	public final void setNote(int	value)
	{
		myRow.setInt("note", value);
	}
	/**
	 * Set the value of column 	NOTE  */
	public final void setNote(Integer value)
	{
		myRow.setInteger("note", value);
	}
	/**
	 * Test whether Note IS NULL 	 */
	public final boolean isnullNote()
	{
	if (myRow.getColumnValue("note") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	DISPOSAL */
	public final int getDisposal()
	{
		return myRow.getInt("disposal");
	}
	/**
	 * Set the value of column 	DISPOSAL  */
	public final void setDisposal(int	value)
	{
		myRow.setInt("disposal", value);
	}
	/**
	 * Set the value of column 	DISPOSAL  */
	public final void setDisposal(Integer value)
	{
		myRow.setInteger("disposal", value);
	}
	/**
	 * Test whether Disposal IS NULL 	 */
	public final boolean isnullDisposal()
	{
	if (myRow.getColumnValue("disposal") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	LINE_NUMBER */
	public final int getLineNumber()
	{
		return myRow.getInt("line_number");
	}
	/**
	 * Set the value of column 	LINE_NUMBER  */
	public final void setLineNumber(int	value)
	{
		myRow.setInt("line_number", value);
	}
	/**
	 * Set the value of column 	LINE_NUMBER  */
	public final void setLineNumber(Integer value)
	{
		myRow.setInteger("line_number", value);
	}
	/**
	 * Test whether LineNumber IS NULL 	 */
	public final boolean isnullLineNumber()
	{
	if (myRow.getColumnValue("line_number") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	UNIT_SELL */
	public final BigDecimal getUnitSell()
	{
		return myRow.getBigDecimal("unit_sell");
	}
	/**
	 * Set the value of column 	UNIT_SELL  */
	public final void setUnitSell(BigDecimal	value)
	{
		myRow.setBigDecimal("unit_sell", value);
	}
	/**
	 * Test whether UnitSell IS NULL 	 */
	public final boolean isnullUnitSell()
	{
	if (myRow.getColumnValue("unit_sell") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	CUST */
	public final String getCust()
	{
		return myRow.getString("cust");
	}
	/**
	 * Set the value of column 	CUST  */
	public final void setCust(String	value)
	{
		myRow.setString("cust", value);
	}
	/**
	 * Test whether Cust IS NULL 	 */
	public final boolean isnullCust()
	{
	if (myRow.getColumnValue("cust") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	VRATE */
	public final BigDecimal getVrate()
	{
		return myRow.getBigDecimal("vrate");
	}
	/**
	 * Set the value of column 	VRATE  */
	public final void setVrate(BigDecimal	value)
	{
		myRow.setBigDecimal("vrate", value);
	}
	/**
	 * Test whether Vrate IS NULL 	 */
	public final boolean isnullVrate()
	{
	if (myRow.getColumnValue("vrate") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	REF */
	public final int getRef()
	{
		return myRow.getInt("ref");
	}
	/**
	 * Set the value of column 	REF  */
	public final void setRef(int	value)
	{
		myRow.setInt("ref", value);
	}
	/**
	 * Set the value of column 	REF  */
	public final void setRef(Integer value)
	{
		myRow.setInteger("ref", value);
	}
	/**
	 * Test whether Ref IS NULL 	 */
	public final boolean isnullRef()
	{
	if (myRow.getColumnValue("ref") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	PLONDI */
	public final BigDecimal getPlondi()
	{
		return myRow.getBigDecimal("plondi");
	}
	/**
	 * Set the value of column 	PLONDI  */
	public final void setPlondi(BigDecimal	value)
	{
		myRow.setBigDecimal("plondi", value);
	}
	/**
	 * Test whether Plondi IS NULL 	 */
	public final boolean isnullPlondi()
	{
	if (myRow.getColumnValue("plondi") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	DOC_TYPE */
	public final String getDocType()
	{
		return myRow.getString("doc_type");
	}
	/**
	 * Set the value of column 	DOC_TYPE  */
	public final void setDocType(String	value)
	{
		myRow.setString("doc_type", value);
	}
	/**
	 * Test whether DocType IS NULL 	 */
	public final boolean isnullDocType()
	{
	if (myRow.getColumnValue("doc_type") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	NSUK */
	public final int getNsuk()
	{
		// There is no setter for nsuk; it is the table key.
		return myRow.getInt("nsuk");
	}
	/**
	 * Retrieve the value of column 	NOMINAL */
	public final String getNominal()
	{
		return myRow.getString("nominal");
	}
	/**
	 * Set the value of column 	NOMINAL  */
	public final void setNominal(String	value)
	{
		myRow.setString("nominal", value);
	}
	/**
	 * Test whether Nominal IS NULL 	 */
	public final boolean isnullNominal()
	{
	if (myRow.getColumnValue("nominal") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	REG */
	public final String getReg()
	{
		return myRow.getString("reg");
	}
	/**
	 * Set the value of column 	REG  */
	public final void setReg(String	value)
	{
		myRow.setString("reg", value);
	}
	/**
	 * Test whether Reg IS NULL 	 */
	public final boolean isnullReg()
	{
	if (myRow.getColumnValue("reg") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	VAT */
	public final BigDecimal getVat()
	{
		return myRow.getBigDecimal("vat");
	}
	/**
	 * Set the value of column 	VAT  */
	public final void setVat(BigDecimal	value)
	{
		myRow.setBigDecimal("vat", value);
	}

	/**
	 * Tests whether this instance in in it's creation state in memory
	 * @return boolean indicates whether this instance in in it's creation state in memory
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
	 * Executed before any save. Mimics, but does not call readyToSave() of JDataRow 	 */
	private final void readyToSave() throws JDataUserException 
	{
	}
	
	
	public final String getNoteText()
	{		
		// Loaded lazily, at most once. A note number of 0 means no note is linked. Text already
		// set through setNoteText is never replaced by the stored note.
		if (myNoteText == null && getNote() != 0)
			myNoteText = ie.galrirel.accounts.common.NoteDB.GetNote(getNote());
		
		return myNoteText;
	}
	
	public final void setNoteText(String note)
	{
		// Held in memory only; saveNote() writes it during save().
		myNoteText = note;
	}
	
	/**
	 * Saves this entity to the db. <br>executes the readyToSave() method <br>calls the JDataRow "save" method
	 * @throws JDataUserException
	 */
	public final void save() throws JDataUserException
	{
		// The order matters. The audit reads the original column values, so it must come before
		// myRow.save(). saveNote() may create a note and set its number, which must happen before
		// the row is written. If any step throws, commit is not reached.
		readyToSave();
		DBConnection.startTransaction("SaveInvDispDet");
		
		//  Round the BigDecimal values to 2 decimal places
		setVat( getVat().setScale( 2, BigDecimal.ROUND_HALF_UP) );
		// Half-up to 2 places, for example 12.345 becomes 12.35 and 12.344 becomes 12.34.
		setGoods( getGoods().setScale( 2, BigDecimal.ROUND_HALF_UP) );
		
		// Writes an audit record if needed
		handleAudit();
		saveNote();
		myRow.save();
		DBConnection.commit("SaveInvDispDet");
	}
	
	/**
	 * There are three cases. A deleted row unlinks its note. Non-blank text edits the linked note
	 * or creates a new one. Blank or whitespace-only text unlinks any linked note. Every failure
	 * throws JDataRuntimeException.
	 */
	public void saveNote()
	{		
		// IF marked as deleted then unlink the note record 
		if (isDeleted())
		{
			// A note number of 0 means nothing is linked, so there is nothing to unlink.
			if (getNote() != 0 && !NoteDB.unLink(getNote()))
				throw new JDataRuntimeException("Failed to Delete Note");
		}
		else
		{
			// else if there is a NoteText then either edit the existing (if getNote != 0)
			// or create a new note 
			if (myNoteText != null && !myNoteText.trim().equals(""))
			{
				if (getNote() != 0)
				{		
					if (!NoteDB.EditNote( getNote(), myNoteText ))
						throw new JDataRuntimeException("Failed to Edit Note");
				}
				else
					setNote(NoteDB.CreateNote(myNoteText)); 	
			}
			else
			{
				// else if no NoteText and this item is already linked to a note 
				// unlink the existing note								
				if (getNote() != 0)
				{
					if (!NoteDB.unLink(getNote()))
						throw new JDataRuntimeException("Failed to Delete Note");
					
					// Clears the link so the row and the cached text no longer refer to the
					// unlinked note.
					setNote(0);					
					setNoteText(null);
				}
			}
		}
	}
	
	
	/**
	 * @return String a short descriptive text that represents this instance of the entity.
	 */
	public String toString()
	{
		return myRow.toString();
	}
	
	
	/**
	 * Cached after the first lookup, unless setHead() supplied one. If the lookup gives null,
	 * myHead stays null and the next call looks again.
	 */
	public Ihead getHead()
	{
		if (myHead == null)
		{
			// location is held as an int, but the header key takes a short; the cast keeps only
			// the low 16 bits.
			myHead = Ihead.findbyPK( (short)getLocation(),
									getCust(),
									new Integer(getRef()).toString(),
									getDocType()
									);
		}
		
		return myHead;
	}
	
	
	public void setHead(ie.torletec.hire.BusinessDocument myHead)
	{
		this.myHead = (Ihead) myHead;
	}
	
	
	public String getDescription()
	{
		if (myDescription == null)
		{
			// Cached on first use, so a later change to pdesc is not reflected.
			myDescription = PlantDesc.findbyPK(getPdesc()).getDescription();
		}
		
		return myDescription;
	}
	
	public int getHeadNsuk()
	{
		return getHead().getNsuk();
	}
	
	public String getUnit()
	{
		// Disposal lines are always counted in single units.
		return "Each";
	}
	
	public BigDecimal getBDQty()
	{
		// Whole quantities convert exactly through double, for example 3 gives 3.
		return new BigDecimal((double)getQty());
	}
	
	
	public String getCode()
	{
		// This is pdesc followed directly by reg, for example "AB12" and "XY0001" give
		// "AB12XY0001". A null part appears as the text "null".
		return new StringBuffer().append(getPdesc()).append(getReg()).toString();
	}
	
	// Always valid; no validation is performed for disposal lines
	public boolean isDetailValid()
	{
		return true;
	}
	
	public String getValidationErrors()
	{
		// Always empty, in line with isDetailValid().
		String errors = "";
		
		return errors;
	}
	
	public DetailLine getSourceDetail()
	{
		// No source detail is kept; setSourceDetail discards its argument.
		return null;
	}
	
	public void setSourceDetail(DetailLine d)
	{
	}
	
	
	
	/**
	 * These setters store nothing; the values passed in are dropped.
	 */
	public void setInvoiceWhen(String when) {}
	public void setOperator(int op){}
	public void setStatus(int status){}
	public void setListPrice(BigDecimal value){}
	public void setStdPrice(BigDecimal value){}
	public void setUnitCost(BigDecimal value){}
	
	/**
	 * Fixed answers for fields this line does not hold. The operator comes from the header. List
	 * price and unit cost both report unit_sell, and standard price reports the goods total.
	 */
	public String getInvoiceWhen()				{ return "N"; }
	public Date getFrom()						{ return null; }
	public String getPeriod()					{ return ""; }
	public Integer getDays()					{ return new Integer(0); }
	public int getOperator()					{ return getHead().getOperator(); }
	public int getDocumentNumber()				{ return 0; }
	public int getStatus()						{ return 0; }
	public BigDecimal getListPrice()			{ return getUnitSell(); }
	public BigDecimal getStdPrice() 			{ return getGoods();}
	public BigDecimal getUnitCost()				{ return getUnitSell(); }
	public boolean isnullListPrice()			{ return isnullPrice(); }
	public boolean isnullStdPrice() 			{ return isnullGoods();}
	public boolean isnullUnitCost(){ return isnullUnitSell();}
	
	public final short getVcode()
	{
		return myRow.getshort("vcode");
	}
	public final void setVcode(short	value)
	{
		myRow.setshort("vcode", value);
	}
	public final void setVcode(Short value)
	{
		myRow.setShort("vcode", value);
	}
	public final boolean isnullVcode()
	{
	if (myRow.getColumnValue("vcode") == null) 
		return true; 
	else
		return false;
	}
	public final boolean isnullPrice()
	{
	if (myRow.getColumnValue("unit_sell") == null) 
		return true; 
	else
		return false;
	}
	public final boolean isnullCost()
	{
	if (myRow.getColumnValue("cost") == null) 
		return true; 
	else
		return false;
	}
	
	public final int getLocation()
	{
		return myRow.getInt("location");
	}
	
	public final void setLocation(int	value)
	{
		myRow.setInt("location", value);
	}
	
		
	public final void setLocation(Integer value)
	{
		myRow.setInteger("location", value);
	}
	
	public final boolean isnullLocation()
	{
	if (myRow.getColumnValue("location") == null) 
		return true; 
	else
		return false;
	}
	
	/**
	 * Rebuilt on every call, replacing any item stored by setPriceItem. A vcode of 0 gives a
	 * default PriceItem; setTotals() is applied in both cases.
	 */
	public PriceItem getPriceItem()
	{
		if (getVcode() == 0)
			myPriceItem = new PriceItem();
		else 
			myPriceItem = new PriceItem(getUnitCost(), 
										getUnitSell(), 
										Helper.ZERO, 
										getVcode(), 
										getBDQty()
										);
		
		myPriceItem.setTotals();		
		return myPriceItem;
	}

	/**
	 * A null item is ignored.
	 */
	public void setPriceItem(PriceItem newPI)
	{
		if (newPI != null)
		{
			setListPrice( newPI.getListPrice() );
			setUnitCost( newPI.getCostPrice() );
			setUnitSell( newPI.getSellPriceExVat() );
			// intValue() drops any fraction, for example 2.75 becomes 2.
			setQty( newPI.getQuantity().intValue() );
			setVcode( newPI.getVatRate().getCod() );
			setVrate( newPI.getVatRate().getRate() );
			setVat( newPI.getTotalVatValue() );
			setDiscount( newPI.getDiscountPercentage() );
			// vat and goods are taken unrounded here; save() rounds them to 2 places.
			setGoods(newPI.getTotalSellPriceExVat());
			
			myPriceItem = newPI;
		}
	}
	
	/**
	 * The discount is always zero, and setDiscount ignores its argument.
	 */
	public BigDecimal getDiscount()	{ return Helper.ZERO; }
	public void setDiscount(BigDecimal off)	{ }
	
	
	
	/**
	 * Audit routines.
	 * Tries to create the audit table; any error (e.g. the table already exists) is ignored.
	 */
	private void checkAuditTableExists()
	{
		try
		{
			 // This runs on every save. The column list must stay in step with the positional
			 // INSERT registered in the static block.
			 Helper.executeUpdate(
			"{ TABLE audit_iddetail row size = 95 number of columns = 24 index size = 69 } create table audit_iddetail ( audit_nsuk serial not null , audit_timestamp datetime year to second, audit_operator smallint, audit_type smallint, nsuk integer, doc_type char(2), location smallint, ac_location smallint, cust char(7), ref integer, line_number integer, asset_reg char(1), pdesc char(4), reg char(6), goods money(16,2), vat money(16,2), qty integer, vcode smallint, vrate decimal(4,2), plondi money(16,2), unit_sell money(16,2), nominal char(6), note integer, disposal integer );");			 
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Only rows that already exist in the database and have changed are audited, so a new row
	 * never produces an audit record.
	 */
	private boolean auditThis()
	{
			
		// Refuse to audit non-persistent entities 
		if (!isPersistent())
			return false;
			
		// If there are no value changes then there is nothing to audit
		if ( ! myRow.isDirty() )		return false;
		
		// Persistent and modified, so audit
		return true;
	}
	
	private final void handleAudit()
	{
		// No auditing for PostgreSQL, as in Ihead and Customer: the insert is Informix SQL.
		if (DBConnection.getDBType() == DBConnection.DB_POSTGRES) return;
		checkAuditTableExists();
		
		// The table check runs even when nothing will be audited.
		if ( ! auditThis() )		return;
		

		MappedStatement ms = MappedStatement.getRegisteredMS("iddetail.AUDIT_IDDETAIL");
		
		// Records the operator signed in at save time, not the one on the header.
		Short operator = new Short(SystemInfo.getOperator().getCod());
		// 1 = modified
		Integer auditType = new Integer(1);
		
		// If this record is deleted then AuditType is DELETE (2) rather than Modified
		if (isDeleted())
		{
			// A deleted row is audited with type 2; any other audited row uses type 1.
			auditType = new Integer(2);
		}
		
		ms.setObject("audit_operator", operator, Types.SMALLINT);
		ms.setObject("audit_type", 					auditType,Types.SMALLINT);

		// The audit stores the values being replaced, not the new ones.
		ms.setObject("nsuk",						getRow().getColumnOriginalValue("nsuk"),Types.INTEGER);
		ms.setObject("doc_type",					getRow().getColumnOriginalValue("doc_type"),Types.CHAR);
		ms.setObject("location",					getRow().getColumnOriginalValue("location"),Types.SMALLINT);
		ms.setObject("ac_location",					getRow().getColumnOriginalValue("ac_location"),Types.SMALLINT);
		ms.setObject("cust",						getRow().getColumnOriginalValue("cust"),Types.CHAR);
		ms.setObject("ref",							getRow().getColumnOriginalValue("ref"),Types.INTEGER);
		ms.setObject("line_number",					getRow().getColumnOriginalValue("line_number"),Types.INTEGER);
		ms.setObject("asset_reg",					getRow().getColumnOriginalValue("asset_reg"),Types.CHAR);
		ms.setObject("pdesc",						getRow().getColumnOriginalValue("pdesc"),Types.CHAR);
		ms.setObject("reg",							getRow().getColumnOriginalValue("reg"),Types.CHAR);
		ms.setObject("goods",						getRow().getColumnOriginalValue("goods"),Types.DECIMAL);
		ms.setObject("vat",							getRow().getColumnOriginalValue("vat"),Types.DECIMAL);
		ms.setObject("qty",							getRow().getColumnOriginalValue("qty"),Types.INTEGER);
		ms.setObject("vcode",						getRow().getColumnOriginalValue("vcode"),Types.SMALLINT);
		ms.setObject("vrate",						getRow().getColumnOriginalValue("vrate"),Types.DECIMAL);
		ms.setObject("plondi",						getRow().getColumnOriginalValue("plondi"),Types.DECIMAL);
		ms.setObject("unit_sell",					getRow().getColumnOriginalValue("unit_sell"),Types.DECIMAL);
		ms.setObject("nominal",						getRow().getColumnOriginalValue("nominal"),Types.CHAR);
		ms.setObject("note",						getRow().getColumnOriginalValue("note"),Types.INTEGER);
		ms.setObject("disposal",					getRow().getColumnOriginalValue("disposal"),Types.INTEGER);

		// Called only from save(), so this insert runs inside the SaveInvDispDet transaction.
		Helper.executeUpdate(ms);	
	}


	/**
	 * Cached after the first call. A persistent row looks up InvDetails by "D" and its nsuk, and
	 * any Throwable from that lookup yields an empty InvDetails instead. A row that is not
	 * persistent always gets an empty one.
	 */
	public InvDetails getMyInvDetails()
	{
		if (myInvDetails == null)
		{
			if (isPersistent())
			{
				try
				{
					myInvDetails = InvDetails.findbyPK("D", getNsuk());
				}
				catch (Throwable t)
				{
					myInvDetails = new InvDetails();
				}
			}
			else
			{
				myInvDetails = new InvDetails();
			}
		}
		
		return myInvDetails;
	}
	
	
}

/*
 * Stores and edits one product line of a sales document in the iodetail table, reading and writing
 * each column through a wrapped JDataRow. A static block registers the table with two child
 * relationships and two named statements: one lists serials of a product type with stat 0, the
 * other inserts audit rows. save opens a transaction, rounds vat and goods, writes an audit copy
 * of the stored values for changed rows, syncs the note text with NoteDB, then saves the row and
 * commits. The allocation methods tie the line to goods-in detail rows: batch products use up free
 * quantity row by row, and serial-tracked products mark each chosen serial and absorb one unit per
 * serial; the resulting allocations are then rewritten to iod_allocation. The head, product type,
 * product, serials, allocations, price item and note text are loaded on first use and kept in
 * fields, so they are not reloaded when the matching column changes later.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.PurchaseOrder.GiDetail;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.beans.Describable;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.ProductAllocation;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class InvoiceProductDetail implements BusinessObject, DetailLine, Describable, SaleLine
{
	/**
	 * Table metadata shared by every instance. It is built once in the static block and used by
	 * the constructors and the find methods.
	 */
	private static EntityTable 								thisTable;
	private DetailLine mySourceDetail = null;
	private JDataRow 										myRow 				= null;
	/**
	 * Cached by getHead on first use. setHead can preset it so that no lookup is done.
	 */
	private Ihead 											myHead 				= null;
	private ProductType										myProductType		= null;
	private Product											myProduct			= null;
	private InvDetails										myInvDetails		= null;
	/**
	 * Cached note text. getNoteText fills it from the note id, setNoteText overwrites it, and
	 * saveNote writes it back through NoteDB.
	 */
	private String											myNoteText			= null;
	private String											myDescription		= null;
	private List											myGiDetails			= null;
	/**
	 * Serials currently chosen for this line. buildMySerialAllocations and
	 * creditMySerialAllocations walk this list.
	 */
	private List											myPtSerials			= null;
	/**
	 * Serials held before the last setMyPtSerials call. freeMySerialAllocations releases exactly
	 * these.
	 */
	private List											myPrevPtSerials		= null;
	/**
	 * Allocation objects for this line. deleteMyAllocations resets the list to empty after it
	 * removes the database rows.
	 */
	private List											myAllocations 		= null;
	private boolean 										dirtyAllocations 	= false;
	/**
	 * Only written by setUpdateStock and read by isUpdatingStock.
	 */
	private boolean 										updateStock 		= false;
	private ProcessCrNoteSerialNumbers						thisProcess;
	/**
	 * Unit sell price cache. Once getUnitSell or setUnitSell sets it, getUnitSell no longer
	 * derives the price from goods and qty.
	 */
	private BigDecimal										thisUnitSell 		= null;
	private DefaultTableModel								myAvailableModel	= null;
	private DefaultTableModel								myAllocationsModel	= null;
	private PriceItem 										myPriceItem 		= null;

	/**
	 * Each of these three class references is filled on first use through classForName and reused
	 * afterwards.
	 */
	static Class invoiceProductDetailClass;

	static Class invoiceProductAllocationClass;

	static Class ptSerialClass;

	
	static
	{
		// nsuk is the single primary-key column, which findbyPK resolves against.
		String[] key = { "nsuk" };
		thisTable = new EntityTable( "iodetail", 
								invoiceProductDetailClass == null ? invoiceProductDetailClass = classForName("ie.galrirel.accounts.sales.InvoiceProductDetail") : invoiceProductDetailClass,
									 key );
		
		// Links this row's nsuk to the allocation's detail column, so getRelations in
		// getMyAllocations returns only this line's allocations.
		HashMap alloc_map = new HashMap();
		alloc_map.put( "nsuk", "detail" );
		thisTable.addRelationship( invoiceProductAllocationClass == null ? invoiceProductAllocationClass = classForName("ie.galrirel.accounts.sales.InvoiceProductAllocation") : invoiceProductAllocationClass, alloc_map, null );	
		
		// Links nsuk to the io_detail column of pt_serial. The serial methods set that column
		// through setIoDetail.
		HashMap pt_serial_map = new HashMap();
		pt_serial_map.put( "nsuk", "io_detail" );
		thisTable.addRelationship( ptSerialClass == null ? ptSerialClass = classForName("ie.galrirel.accounts.stock.PtSerial") : ptSerialClass, pt_serial_map, null );	
		
		// Only serials with stat 0 are listed. buildMySerialAllocations sets stat to 1 and the
		// free and credit paths set it back to 0, so allocated serials drop out of this list.
		MappedStatement.registerMS( "InvoiceProductDetail.AVAILABLE_SERIALS", "SELECT * FROM pt_serial WHERE product_type = :ptNsuk AND stat = 0 ");
		// The values follow the column order of audit_iodetail as created in
		// checkAuditTableExists: 0 for audit_nsuk, then the timestamp, the operator and the type,
		// then the 22 iodetail columns. Reordering either side breaks the insert.
		MappedStatement.registerMS( "iodetail.AUDIT_IODETAIL", "INSERT INTO audit_iodetail VALUES(0, "
				+ "current, :audit_operator, :audit_type" 
				+ ", :nsuk"
				+ ", :doc_type"
				+ ", :location"
				+ ", :ac_location"
				+ ", :cust"
				+ ", :ref"
				+ ", :line_number"
				+ ", :typ"
				+ ", :product"
				+ ", :qty"
				+ ", :price"
				+ ", :cost"
				+ ", :goods"
				+ ", :discount"
				+ ", :vcode"
				+ ", :vrate"
				+ ", :vat"
				+ ", :nominal"
				+ ", :note"
				+ ", :barcode"
				+ ", :updated"
				+ ", :product_type )");
		
	}

	/**
	 * Starts a new, unsaved row marked as in creation. initialise has no body, so no column is set
	 * here.
	 */
	public InvoiceProductDetail()
	{
		super();
		myRow = new JDataRow( thisTable );
		myRow.setInCreation( true );
		initialise();
	}

	/**
	 * Wraps an existing row as given and keeps its in-creation and persistent state. The table
	 * uses this constructor for loaded rows.
	 */
	public InvoiceProductDetail( JDataRow row )
	{
		super();
		myRow = row;
	}
	
	/**
	 * Copies the head's doc type, location, account location, customer, ref and typ, so that
	 * getHead can find this head again from the line's own columns. updated starts at 0 and
	 * discount at 0.00; qty, goods and the price columns stay unset.
	 */
	public InvoiceProductDetail( Ihead h )
	{
		super();
		myRow = new JDataRow( thisTable );
		myRow.setInCreation( true );
		setDocType( h.getDocType() );
		setLocation( h.getLocation() );
		setAcLocation( h.getAcLocation() );
		setCust( h.getCust() );
		setRef( h.getRef() );		
		setTyp(h.getTyp() );
		setUpdated( ( short ) 0 );
		setDiscount( new BigDecimal( "0.00" ) );
		
	}
	
	private void initialise()
	{
	}
	
	public final static InvoiceProductDetail findbyPK( Integer pk )
	{
		return ( InvoiceProductDetail ) thisTable.loadbyPK( pk );
	}
	
	public static InvoiceProductDetail findbyHashMap( HashMap hm, String parentFKJoinColumn )
	{
		return ( InvoiceProductDetail ) thisTable.loadbyHashMap( hm, parentFKJoinColumn );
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

	public void setRow( JDataRow row )
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * Passes obj unchanged to JDataRow.equals, so the result is whatever the row decides for that
	 * object.
	 */
	public boolean equals( Object obj )
	{
		return myRow.equals( obj );
	}
	
	public void revert()
	{
		myRow.revert();
	}
	/** Cancels changes made to a row. If the Row is in creation, then setDeleted is invoked.
	 * Otherwise, revert() is called. */
	public final void cancel()
	{
		if( isInCreation() )
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * Runs the same checks as save and marks the row as no longer new, then snapshots it. Nothing
	 * is written to the database and no transaction is opened.
	 */
	public final void virtualSave()
		throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation( false );
		myRow.snapShot();
		
	}


	
	public final String getProduct()
	{
		return myRow.getString( "product" );
	}
	
	public final void setProduct( String value )
	{
		myRow.setString( "product", value );
	}
	
	public final boolean isnullProduct()
	{
		if ( myRow.getColumnValue( "product" ) == null )
			return true;
		return false;
	}

	
	public final BigDecimal getDiscount()
	{
		return myRow.getBigDecimal( "discount" );
	}
	
	public final void setDiscount( BigDecimal value )
	{
		myRow.setBigDecimal( "discount", value );
	}
	
	public final boolean isnullDiscount()
	{
		if ( myRow.getColumnValue( "discount" ) == null )
			return true;
		return false;
	}


	
	public final short getAcLocation()
	{
		return myRow.getshort( "ac_location" );
	}
	
	public final void setAcLocation( short value )
	{
		myRow.setshort( "ac_location", value );
	}
	public final void setAcLocation( Short value )
	{
		myRow.setShort( "ac_location", value );
	}
	
	public final boolean isnullAcLocation()
	{
		if ( myRow.getColumnValue( "ac_location" ) == null )
			return true;
		return false;
	}


	
	public final String getTyp()
	{
		return myRow.getString( "typ" );
	}
	
	public final void setTyp( String value )
	{
		myRow.setString( "typ", value );
	}
	
	public final boolean isnullTyp()
	{
		if ( myRow.getColumnValue( "typ" ) == null )
			return true;
		return false;
	}


	
	public final BigDecimal getQty()
	{
		return myRow.getBigDecimal( "qty" );
	}
	
	/**
	 * goods is recomputed before qty changes, so getUnitSell still sees the old qty when no unit
	 * price is cached. For example, goods 10.00 and qty 4 give 2.50, and a new qty of 6 then sets
	 * goods to 15.00.
	 */
	public final void setQty( BigDecimal value )
	{
		setGoods( this.getUnitSell().multiply( value ) );
		myRow.setBigDecimal( "qty", value );
	}
	


	
	public final BigDecimal getGoods()
	{
		return myRow.getBigDecimal( "goods" );
	}
	
	public final void setGoods( BigDecimal value )
	{
		myRow.setBigDecimal( "goods", value );
	}
	
	public final boolean isnullGoods()
	{
		if ( myRow.getColumnValue( "goods" ) == null )
			return true;
		return false;
	}


	
	/**
	 * Holds the NoteDB id. The note code treats 0 as "no note".
	 */
	public final int getNote()
	{
		return myRow.getInt( "note" );
	}
	
	public final void setNote( int value )
	{
		myRow.setInt( "note", value );
	}
	public final void setNote( Integer value )
	{
		myRow.setInteger( "note", value );
	}
	
	public final boolean isnullNote()
	{
		if ( myRow.getColumnValue( "note" ) == null )
			return true;
		return false;
	}


	
	public final BigDecimal getCost()
	{
		return myRow.getBigDecimal( "cost" );
	}
	
	public final void setCost( BigDecimal value )
	{
		myRow.setBigDecimal( "cost", value );
	}


	
	public final short getUpdated()
	{
		return myRow.getshort( "updated" );
	}
	
	public final void setUpdated( short value )
	{
		myRow.setshort( "updated", value );
	}
	public final void setUpdated( Short value )
	{
		myRow.setShort( "updated", value );
	}
	
	public final boolean isnullUpdated()
	{
		if ( myRow.getColumnValue( "updated" ) == null )
			return true;
		return false;
	}


	
	public final int getProductType()
	{
		return myRow.getInt( "product_type" );
	}
	
	public final void setProductType( int value )
	{
		myRow.setInt( "product_type", value );
	}
	public final void setProductType( Integer value )
	{
		myRow.setInteger( "product_type", value );
	}
	
	public final boolean isnullProductType()
	{
		if ( myRow.getColumnValue( "product_type" ) == null )
			return true;
		return false;
	}


	
	public final String getCust()
	{
		return myRow.getString( "cust" );
	}
	
	public final void setCust( String value )
	{
		myRow.setString( "cust", value );
	}
	
	public final boolean isnullCust()
	{
		if ( myRow.getColumnValue( "cust" ) == null )
			return true;
		return false;
	}


	
	public final int getRef()
	{
		return myRow.getInt( "ref" );
	}
	
	public final void setRef( int value )
	{
		myRow.setInt( "ref", value );
	}
	public final void setRef( Integer value )
	{
		myRow.setInteger( "ref", value );
	}
	
	public final boolean isnullRef()
	{
		if ( myRow.getColumnValue( "ref" ) == null )
			return true;
		return false;
	}


	
	public final BigDecimal getVrate()
	{
		return myRow.getBigDecimal( "vrate" );
	}
	
	public final void setVrate( BigDecimal value )
	{
		myRow.setBigDecimal( "vrate", value );
	}
	
	public final boolean isnullVrate()
	{
		if ( myRow.getColumnValue( "vrate" ) == null )
			return true;
		return false;
	}


	
	public final String getDocType()
	{
		return myRow.getString( "doc_type" );
	}
	
	public final void setDocType( String value )
	{
		myRow.setString( "doc_type", value );
	}
	
	public final boolean isnullDocType()
	{
		if ( myRow.getColumnValue( "doc_type" ) == null )
			return true;
		return false;
	}


	
	public final BigDecimal getPrice()
	{
		return myRow.getBigDecimal( "price" );
	}

	public final void setPrice( BigDecimal value )
	{
		myRow.setBigDecimal( "price", value );
	}

	public final int getNsuk()
	{
		return myRow.getInt( "nsuk" );
	}


	public final String getBarcode()
	{
		return myRow.getString( "barcode" );
	}
	
	public final void setBarcode( String value )
	{
		myRow.setString( "barcode", value );
	}
	
	public final boolean isnullBarcode()
	{
		if ( myRow.getColumnValue( "barcode" ) == null )
			return true;
		return false;
	}


	
	public final String getNominal()
	{
		return myRow.getString( "nominal" );
	}
	
	public final void setNominal( String value )
	{
		myRow.setString( "nominal", value );
	}
	
	public final boolean isnullNominal()
	{
		if ( myRow.getColumnValue( "nominal" ) == null )
			return true;
		return false;
	}


	
	public final BigDecimal getVat()
	{
		return myRow.getBigDecimal( "vat" );
	}
	
	public final void setVat( BigDecimal value )
	{
		myRow.setBigDecimal( "vat", value );
	}

	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	/** Checks business rules before <code>save()</code> is called; no checks are currently applied.
	 * @throws ie.galrirel.JData.JDataUserException if the row is not valid for saving
	 */
	public final void readyToSave()
		throws JDataUserException
	{
	}
	/**
	 * Loads the text once, and only when the note id is non-zero. With no note it keeps returning
	 * null until setNoteText is called.
	 */
	public final String getNoteText()
	{
		if ( myNoteText == null )
		{
			if ( getNote() != 0 )
				myNoteText = ie.galrirel.accounts.common.NoteDB.GetNote( getNote() );
		}
		return myNoteText;
	}

	public final void setNoteText( String note )
	{
		myNoteText = note;
	}	
	
	/**
	 * Order matters. handleAudit reads the row's original column values and saveNote may change
	 * the note column, so both run before myRow.save. Rounding is half-up to 2 places, so a vat of
	 * 12.3450 is stored as 12.35.
	 */
	public final void save()
		throws JDataUserException
	{
		readyToSave();
		DBConnection.startTransaction();
		setVat( getVat().setScale(2, BigDecimal.ROUND_HALF_UP) );
		setGoods( getGoods().setScale(2, BigDecimal.ROUND_HALF_UP) );
		handleAudit();
		saveNote();
		myRow.save();
		DBConnection.commit();
	}
	
	/**
	 * Keeps the note link in step with myNoteText. A deleted line drops its note and its
	 * allocation rows. Blank or null text unlinks any existing note. Otherwise the existing note
	 * is edited, or a new one is created and its id stored. If NoteDB reports a failure, a runtime
	 * exception is thrown.
	 */
	public void saveNote()
	{
		if ( isDeleted() )
		{
			if ( getNote() != 0 )
			{
				if ( !NoteDB.unLink( getNote() ) )
				{					
					throw new JDataRuntimeException( "Failed to Delete Note" );
				}
			}
			
			// Allocation rows are removed at once with a direct statement, not through the row
			// save.
			deleteMyAllocations();
			
			return;
		}

		// A null note text also lands here, so a line whose text was never loaded or set loses its
		// note on save.
		if ( myNoteText == null || myNoteText.trim().equals( "" ) )
		{
			if ( getNote() != 0 )
			{
				if ( !NoteDB.unLink( getNote() ) )
				{					
					throw new JDataRuntimeException( "Failed to Delete Note" );
				}
				
				this.setNote( 0 );
				this.setNote( ( Integer ) null );
			}
			
			return;
		}

		
		// Reaching this point means the text is non-blank.
		if ( getNote() != 0 )
		{
			/* Edit existing */			
			if ( !NoteDB.EditNote( getNote(), myNoteText ) )
			{					
				throw new JDataRuntimeException( "Failed to Edit Note" );
			}
		}
		else
		{
			/* Save new */
			setNote( NoteDB.CreateNote( myNoteText ) );
		}
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Looks up the head by location cast to short, customer, ref as a string and doc type. The
	 * result is cached, so later changes to those columns are not followed.
	 */
	private Ihead getHead() 
	{
		if ( myHead == null )
			myHead = Ihead.findbyPK( ( short ) this.getLocation(), this.getCust(), new Integer( this.getRef() ).toString(), this.getDocType() );
		return myHead;
	}

	protected void setHead(Ihead myHead) 
	{
		this.myHead = myHead;
	}

	/**
	 * Caches the given type and writes its nsuk into the column, so getMyProductType returns this
	 * object without a lookup.
	 */
	public void setProductType( ProductType pt )
	{
		myProductType = pt;
		setProductType( pt.getNsuk() );
	}
	
	public ProductType getMyProductType()
	{
		if ( myProductType == null )
		{
			ProductType pt = ProductType.findbyPK( new Integer( this.getProductType() ) );
			myProductType = pt;
		}
		return myProductType;
	}
	
	/**
	 * Reaches the product through the product type's product key. Both objects are cached.
	 */
	public Product getMyProduct()
	{
		if ( myProduct == null )
		{
			Product p = Product.findbyPK( new Integer( this.getMyProductType().getProduct() ) );
			myProduct = p;
		}
		return myProduct;
	}
	

	/**
	 * Note text takes precedence over the product type's description. If there is no note and no
	 * product type, the value left from the previous call is returned, which is null on a first
	 * call.
	 */
	public String getDescription()
	{
		if ( getNoteText() == null )
		{
			if ( getMyProductType() != null )
				myDescription = getMyProductType().getDescription();
		}
		else
		{
			myDescription = getNoteText();
			if ( myDescription == null )
				myDescription = "";
		}
		return myDescription;
	}
	
	public int getHeadNsuk()
	{
		return this.getHead().getNsuk();
	}
	/**
	 * These fixed values fill in DetailLine and SaleLine members that this line has no column for.
	 */
	public String getUnit(){return "Each";}
	public BigDecimal getBDQty()
	{
		return this.getQty();
	}
	public String getCode()
	{
		return this.getMyProductType().getPlu();
	}

	public int getDocumentNumber(){return 0;}

	public Integer getDays(){return new Integer( 0 );}

	public Date getFrom(){return null;}

	public String getPeriod(){return "";}

	public String getInvoiceWhen(){return "N";}

	/**
	 * The list price and the standard price both map onto the single price column.
	 */
	public BigDecimal getListPrice(){return getPrice();}

	public int getOperator()
	{
		return this.getHead().getOperator();
	}
	
	public int getStatus(){return 0;}
	
	public BigDecimal getStdPrice()
	{
		return this.getPrice();
	}

	public BigDecimal getUnitCost()
	{
		return this.getCost();
	}

	/**
	 * Derived once from the line totals. If qty or goods is zero, goods itself is used, which
	 * avoids dividing by zero. Otherwise the division keeps the scale of goods, so goods 10.00
	 * over qty 3 gives 3.33.
	 */
	public BigDecimal getUnitSell()
	{		
		if ( thisUnitSell == null )
		{
			if ( this.getQty().compareTo( Helper.ZERO ) == 0 || this.getGoods().compareTo( Helper.ZERO ) == 0 )
				thisUnitSell = this.getGoods();
			else
				thisUnitSell = this.getGoods().divide( this.getQty(), BigDecimal.ROUND_HALF_UP );
		}
		return thisUnitSell;
	}
	public boolean isnullListPrice()
	{
		return isnullPrice();
	}
	
	public boolean isnullStdPrice()
	{
		return isnullPrice();
	}
	
	public boolean isnullUnitCost()
	{
		return isnullCost();
	}
	
	/**
	 * There is no unit sell column, so the goods column stands in for the null check.
	 */
	public boolean isnullUnitSell()
	{
		return isnullGoods();
	}

	/**
	 * These setters accept the value and store nothing, because the line has no column for it.
	 */
	public void setInvoiceWhen( String when )
	{}

	public void setListPrice( BigDecimal listPrice )
	{
		this.setPrice( listPrice );
	}

	public void setOperator( int i )
	{}

	public void setStatus( int i )
	{}

	public void setStdPrice( BigDecimal stdPrice )
	{
		this.setPrice( stdPrice );
	}

	public void setUnitCost( BigDecimal unitCost )
	{
		this.setCost( unitCost );		
	}

	public void setUnitSell( BigDecimal sell )
	{
		// The cache is set first, so later setQty calls multiply by this price. When a qty is set,
		// goods becomes sell times that qty: 2.50 for qty 4 gives 10.00.
		thisUnitSell = sell;
		// When qty is null, goods is left unchanged and only the cached price is kept.
		if ( this.getQty() != null )
			this.setGoods( sell.multiply( this.getQty() ) );
	}

	public final int getLineNumber()
	{
		return myRow.getInt( "line_number" );
	}
	
	public final void setLineNumber( int value )
	{
		myRow.setInt( "line_number", value );
	}
	public final void setLineNumber( Integer value )
	{
		myRow.setInteger( "line_number", value );
	}
	
	public final boolean isnullLineNumber()
	{
		if ( myRow.getColumnValue( "line_number" ) == null )
			return true;
		return false;
	}


	
	public final int getVcode()
	{
		return myRow.getInt( "vcode" );
	}
	
	public final void setVcode( int value )
	{
		myRow.setInt( "vcode", value );
	}
	public final void setVcode( Integer value )
	{
		myRow.setInteger( "vcode", value );
	}
	
	public final boolean isnullVcode()
	{
		if ( myRow.getColumnValue( "vcode" ) == null )
			return true;
		return false;
	}
	
	public final boolean isnullPrice()
	{
		if ( myRow.getColumnValue( "price" ) == null )
			return true;
		return false;
	}
	
	public final boolean isnullCost()
	{
		if ( myRow.getColumnValue( "cost" ) == null )
			return true;
		return false;
	}

	
	public final int getLocation()
	{
		return myRow.getInt( "location" );
	}
	
	public final void setLocation( int value )
	{
		myRow.setInt( "location", value );
	}
	public final void setLocation( Integer value )
	{
		myRow.setInteger( "location", value );
	}
	
	public final boolean isnullLocation()
	{
		if ( myRow.getColumnValue( "location" ) == null )
			return true;
		return false;
	}

	/**
	 * When no list was set, a fresh empty Vector is returned without being stored, so anything
	 * added to it is lost.
	 */
	public List getMyGiDetails() 
	{
		if ( myGiDetails == null )
		{
			return new Vector();
		}
		return myGiDetails;
	}

	public void setMyGiDetails(List myGiDetails) 
	{
		this.myGiDetails = myGiDetails;
	}
		
	/**
	 * A persistent line loads its serials by nsuk. A new line starts with an empty list.
	 */
	public List getMyPtSerials() 
	{
		if ( myPtSerials == null )
		{
			if ( this.isPersistent() )
				myPtSerials = PtSerial.listPTSerialsForInvoice( this.getNsuk() );
			else
				myPtSerials = new Vector();
		}
		return myPtSerials;
	}
		
	/**
	 * Loaded separately from getMyPtSerials, so on a persistent line the previous serials are the
	 * ones stored in the database until setMyPtSerials replaces them.
	 */
	public List getMyPrevPtSerials()
	{
		if ( myPrevPtSerials == null )
		{
			if ( this.isPersistent() )
				myPrevPtSerials = PtSerial.listPTSerialsForInvoice( this.getNsuk() );
			else
				myPrevPtSerials = new Vector();
		}
		return myPrevPtSerials;
	}

	/**
	 * The current list becomes the previous list only if it was already loaded. Otherwise the
	 * previous list is still read lazily from the database.
	 */
	public void setMyPtSerials(List myPtSerials) 
	{
		if ( this.myPtSerials != null )
			this.myPrevPtSerials = this.myPtSerials;
			
		this.myPtSerials = myPtSerials;
	}

	/**
	 * A persistent line loads its allocations through the relationship registered in the static
	 * block. A new line starts with an empty list.
	 */
	public final List getMyAllocations() 
	{
		if ( myAllocations == null )
		{
			if ( this.isPersistent() )
				myAllocations = myRow.getRelations( invoiceProductAllocationClass == null ? invoiceProductAllocationClass = classForName("ie.galrirel.accounts.sales.InvoiceProductAllocation") : invoiceProductAllocationClass );
			else
				myAllocations = new Vector();
		}
		return myAllocations;
	}

	public void setMyAllocations(List myAllocations) 
	{
		this.myAllocations = myAllocations;
	}
	
	/**
	 * Only InvoiceProductAllocation objects are accepted; any other kind is ignored and leaves
	 * dirtyAllocations unchanged.
	 */
	public final void addAllocation( ProductAllocation pa )
	{
		if ( pa instanceof InvoiceProductAllocation )
		{
			getMyAllocations().add( pa );
			dirtyAllocations = true;
		}
	}
	
	public final void removeAllocation( ProductAllocation pa )
	{
		if ( pa instanceof InvoiceProductAllocation )
		{
			getMyAllocations().remove( pa );
			dirtyAllocations = true;
		}
	}
	
	/**
	 * Removes every iod_allocation row for this nsuk and resets the in-memory list, so the next
	 * build or credit starts empty.
	 */
	public final void deleteMyAllocations()
	{
		Helper.executeUpdate( "DELETE FROM iod_allocation WHERE detail = " + this.getNsuk() );
		myAllocations = new Vector();
	}

	/**
	 * Clears the old allocation rows, then builds new allocations from either the chosen serials
	 * or free goods-in quantity, then inserts one iod_allocation row for each allocation.
	 */
	public final void saveMyAllocations( BigDecimal qty )
	{		
		deleteMyAllocations();
		if ( isSerialTracked() )
			buildMySerialAllocations();
		else
			buildMyBatchAllocations( qty );
		
		// The insert statement is registered the first time it is needed and reused afterwards.
		if ( ! MappedStatement.isRegisteredMS( "iod_allocation.INSERT_ALLOC" ) )
		{
			MappedStatement.registerMS( "iod_allocation.INSERT_ALLOC", "INSERT INTO iod_allocation VALUES ( :nsuk, :detail, :gidetail, :quantity, :pt_serial )" );			
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS( "iod_allocation.INSERT_ALLOC" );
		
		for( Iterator it = getMyAllocations().iterator(); it.hasNext(); )
		{
			InvoiceProductAllocation pa = ( InvoiceProductAllocation ) it.next();
			ms.clearParameters();
			// Each row gets nsuk 0, and detail links it back to this line.
			ms.setInt( "nsuk", 0 );
			ms.setInt( "detail", this.getNsuk() );
			ms.setInt( "gidetail", pa.getGidetail() );
			ms.setObject( "quantity", pa.getQuantity(), java.sql.Types.DOUBLE );
			ms.setInt( "pt_serial", pa.getPtSerial() );
			Helper.executeUpdate( ms );
		}		
	}

	/**
	 * Gives stock back to goods-in rows from the previous serials or the current allocations, then
	 * deletes the allocation rows.
	 */
	public final void freeMyAllocations( BigDecimal qty )
	{		
		if ( isSerialTracked() )
			freeMySerialAllocations();
		else
			freeMyBatchAllocations( qty );
		deleteMyAllocations();

	}
	
	public final void creditMyAllocations( BigDecimal qty )
	{		
		// The list is captured before deleteMyAllocations replaces the field. The batch path
		// restores it so that creditMyBatchAllocations can trim it.
		List prevAllocations = getMyAllocations();
		deleteMyAllocations();
		
		// For serial-tracked lines, the new list is built from the current serials, one unit each.
		if ( isSerialTracked() )
			creditMySerialAllocations();
		else
		{
			setMyAllocations( prevAllocations );
			creditMyBatchAllocations( qty );
		}
		
		
		if ( ! MappedStatement.isRegisteredMS( "iod_allocation.INSERT_ALLOC" ) )
		{
			MappedStatement.registerMS( "iod_allocation.INSERT_ALLOC", "INSERT INTO iod_allocation VALUES ( :nsuk, :detail, :gidetail, :quantity, :pt_serial )" );			
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS( "iod_allocation.INSERT_ALLOC" );
		
		for( Iterator it = getMyAllocations().iterator(); it.hasNext(); )
		{
			InvoiceProductAllocation pa = ( InvoiceProductAllocation ) it.next();
			ms.clearParameters();
			ms.setInt( "nsuk", 0 );
			ms.setInt( "detail", this.getNsuk() );
			ms.setInt( "gidetail", pa.getGidetail() );
			// Credited quantities are stored negated, so a credit of 2 is written as -2.
			ms.setObject( "quantity", pa.getQuantity().negate(), java.sql.Types.DOUBLE );
			ms.setInt( "pt_serial", pa.getPtSerial() );
			Helper.executeUpdate( ms );
		}

	}

	
	
	/**
	 * Takes free quantity from the product type's free goods-in rows in order until the
	 * requirement is met. For example, a requirement of 5 against rows with 3 and 4 free absorbs
	 * all 3 from the first row, then 2 from the second, and stops. Each row is saved at once.
	 */
	private final void buildMyBatchAllocations( BigDecimal boxes )
	{
		BigDecimal reqd = boxes;
		BigDecimal have = new BigDecimal( 0.00 );
		
		for( Iterator it = this.getMyProductType().getMyFreeGIDs().iterator(); it.hasNext() && ! reqd.equals( Helper.ZERO ); )
		{
			InvoiceProductAllocation pa = new InvoiceProductAllocation();
			GiDetail gi = ( GiDetail ) it.next();
			/* check free boxes in this line */
			have = gi.getQtyPassed().subtract( gi.getQtyAbsorbed() );
			// The available quantity is passed minus absorbed.
			if ( have.compareTo( reqd ) <= 0 )
			{
				/* available qty <= required, so absorb all of this row */
				gi.setQtyAbsorbed( gi.getQtyAbsorbed().add( have ) );				
				try{
					gi.save();
				}catch( Throwable e ){
					throw new JDataRuntimeException( "Error updating gi_detail [ROLLBACK]", e );					
				}					
				pa.setGidetail( gi.getNsuk() );				
				pa.setQuantity( have );
				addAllocation( pa );
				reqd = reqd.subtract( have );
				
			}
			else
			{
				/* available more than required, so allocate required and exit out*/
				gi.setQtyAbsorbed( gi.getQtyAbsorbed().add( reqd ) );				
				try{
					gi.save();
				}catch( Throwable e ){
					throw new JDataRuntimeException( "Error updating gi_detail [ROLLBACK]", e );					
				}					
				pa.setGidetail( gi.getNsuk() );	
				pa.setQuantity( reqd );
				addAllocation( pa );
				break;
			}			
		}
	}

	/**
	 * Walks the existing allocations and takes back up to the requested quantity, lowering each
	 * goods-in row's absorbed count. For example, a credit of 5 against allocations of 3 and 4
	 * takes 3, then 2; the second allocation becomes 2 and any later ones are removed from the
	 * list.
	 */
	private final void creditMyBatchAllocations( BigDecimal boxes )
	{
		BigDecimal reqd = boxes;
		BigDecimal take = null;
		
		for( Iterator it = this.getMyAllocations().iterator(); it.hasNext(); )
		{
			InvoiceProductAllocation pa = ( InvoiceProductAllocation ) it.next();
			// Once the requested amount is covered, each remaining allocation is dropped, so only
			// the credited part is written by the caller.
			if ( reqd.equals( Helper.ZERO ) )
			{
				it.remove();
				continue;
			}
			
			if ( pa.getQuantity().compareTo( reqd ) > 0 )
				take = reqd;
			else
				take = pa.getQuantity();

			try
			{
				GiDetail gi = GiDetail.findbyPK( new Integer( pa.getGidetail() ) );
				gi.setQtyAbsorbed( gi.getQtyAbsorbed().subtract( take ) );				
				gi.save();
			}catch( Throwable e ){
				throw new JDataRuntimeException( "Error updating gi_detail [ROLLBACK]", e );					
			}
			pa.setQuantity( take );
			reqd = reqd.subtract( take );
		}
	}
	
	/**
	 * Uses the same walk as the credit path. Here the trimmed list only drives the goods-in
	 * updates, because the caller then deletes all allocation rows.
	 */
	private final void freeMyBatchAllocations( BigDecimal boxes )
	{
		BigDecimal reqd = boxes;
		BigDecimal take = null;
		
		for( Iterator it = this.getMyAllocations().iterator(); it.hasNext(); )
		{
			InvoiceProductAllocation pa = ( InvoiceProductAllocation ) it.next();
			if ( reqd.equals( Helper.ZERO ) )
			{
				it.remove();
				continue;
			}
			
			if ( pa.getQuantity().compareTo( reqd ) > 0 )
				take = reqd;
			else
				take = pa.getQuantity();

			try
			{
				GiDetail gi = GiDetail.findbyPK( new Integer( pa.getGidetail() ) );
				gi.setQtyAbsorbed( gi.getQtyAbsorbed().subtract( take ) );				
				gi.save();
			}catch( Throwable e ){
				throw new JDataRuntimeException( "Error updating gi_detail [ROLLBACK]", e );					
			}
			pa.setQuantity( take );
			reqd = reqd.subtract( take );
		}
	}
	
	/**
	 * Each chosen serial is marked stat 1, linked to this line, and absorbs one unit on its
	 * goods-in row, which gives a one-unit allocation per serial.
	 */
	private final void buildMySerialAllocations()
	{
		for( Iterator it = this.getMyPtSerials().iterator(); it.hasNext(); )
		{
			PtSerial sn = ( PtSerial )it.next();
			sn.setStat( 1 );
			sn.setIoDetail( this.getNsuk() );
			try{
				sn.save();
			}catch( Throwable e ){
				throw new JDataRuntimeException( "Error updating pt_serial [ROLLBACK]", e );					
			}
			
			try{
				GiDetail gi = GiDetail.findbyPK( new Integer( sn.getGiDetail() ) );
				gi.setQtyAbsorbed( gi.getQtyAbsorbed().add( new BigDecimal( 1 ) ) );
				gi.save();
			}catch( Throwable e ){
				throw new JDataRuntimeException( "Error updating gi_detail [ROLLBACK]", e );					
			}
				
			InvoiceProductAllocation pa = new InvoiceProductAllocation();
			pa.setGidetail( sn.getGiDetail() );
			pa.setQuantity( new BigDecimal( 1 ) );
			pa.setPtSerial( sn.getNsuk() );
			addAllocation( pa );
			// The serial is dropped from the previous list so that a later free does not release
			// it again.
			getMyPrevPtSerials().remove( sn );
			
		}		
	}

	/**
	 * Each current serial goes back to stat 0 with its goods-in absorbed count lowered by one. A
	 * one-unit allocation is still recorded, and the caller writes it negated.
	 */
	private final void creditMySerialAllocations()
	{
		for( Iterator it = this.getMyPtSerials().iterator(); it.hasNext(); )
		{
			PtSerial sn = ( PtSerial )it.next();
			sn.setStat( 0 );
			sn.setIoDetail( this.getNsuk() );
			try{
				sn.save();
			}catch( Throwable e ){
				throw new JDataRuntimeException( "Error updating pt_serial [ROLLBACK]", e );					
			}
			
			try{
				GiDetail gi = GiDetail.findbyPK( new Integer( sn.getGiDetail() ) );
				gi.setQtyAbsorbed( gi.getQtyAbsorbed().subtract( new BigDecimal( 1 ) ) );
				gi.save();
			}catch( Throwable e ){
				throw new JDataRuntimeException( "Error updating gi_detail [ROLLBACK]", e );					
			}
			
			InvoiceProductAllocation pa = new InvoiceProductAllocation();
			pa.setGidetail( sn.getGiDetail() );
			pa.setQuantity( new BigDecimal( 1 ) );
			pa.setPtSerial( sn.getNsuk() );
			addAllocation( pa );
		}		
	}

	
	/**
	 * Releases the previous serials, not the current ones. Each is set back to stat 0 but keeps
	 * its io_detail link to this line.
	 */
	private final void freeMySerialAllocations()
	{
		for( Iterator it = this.getMyPrevPtSerials().iterator(); it.hasNext(); )
		{
			PtSerial sn = ( PtSerial )it.next();
			sn.setStat( 0 );
			sn.setIoDetail( this.getNsuk() );
			try{
				sn.save();
			}catch( Throwable e ){
				throw new JDataRuntimeException( "Error updating pt_serial [ROLLBACK]", e );					
			}
			
			try{
				GiDetail gi = GiDetail.findbyPK( new Integer( sn.getGiDetail() ) );
				gi.setQtyAbsorbed( gi.getQtyAbsorbed().subtract( new BigDecimal( 1 ) ) );
				gi.save();
			}catch( Throwable e ){
				throw new JDataRuntimeException( "Error updating gi_detail [ROLLBACK]", e );					
			}

		}		
	}	
	
	public final boolean isSerialTracked()
	{
		return this.getMyProduct().isSerialTracked();
	}
	
	/**
	 * Allocation is required only when the head's doc type is "IN". The head is looked up if it is
	 * not cached.
	 */
	public final boolean isAllocationRequired()
	{
		if ( this.getHead().getDocType().equals( "IN" ) )
			return true;
		return false;
	}
	
	/**
	 * Built once from cost, unit sell, discount, vat code and qty. Later column changes do not
	 * reach it unless setPriceItem replaces it.
	 */
	public PriceItem getPriceItem() 
	{
		if ( myPriceItem == null )
		{
			myPriceItem = new PriceItem( this.getUnitCost(), this.getUnitSell(), this.getDiscount(), ( short ) this.getVcode() );
			myPriceItem.setSellPriceExVat( this.getUnitSell(), false );
			myPriceItem.setQuantity( this.getQty() );
			myPriceItem.setTotals();			
		}
		return myPriceItem;
	}

	/**
	 * A null argument changes nothing. setUnitSell runs before setQty so that goods is computed
	 * from the new price, and setGoods then overwrites goods with the item's own total.
	 */
	public void setPriceItem( PriceItem pi ) 
	{
		if ( pi != null )
		{
			this.setListPrice( pi.getListPrice() );
			this.setUnitCost( pi.getCostPrice() );
			this.setUnitSell( pi.getSellPriceExVat() );
			this.setQty( pi.getQuantity() );
			this.setVcode( pi.getVatRate().getCod() );
			this.setVrate( pi.getVatRate().getRate() );
			this.setVat( pi.getTotalVatValue() );
			this.setDiscount( pi.getDiscountPercentage() );
			this.setGoods( pi.getTotalSellPriceExVat() );
			
			this.myPriceItem = pi;		
		}
	}
	
	public void setUpdateStock( boolean set )
	{
		updateStock = set;
	}

	public boolean isUpdatingStock() {
		return updateStock;
	}
	
	/**
	 * Tries to create the audit table on every save. Any exception is discarded, so the audit step
	 * goes on whether or not the create succeeded.
	 */
	private void checkAuditTableExists() {
		try {
			Helper.executeUpdate("{ TABLE audit_iodetail row size = 107 number of columns = 26 index size = 114 } create table audit_iodetail ( audit_nsuk serial not null , audit_timestamp datetime year to second, audit_operator smallint, audit_type smallint, nsuk integer, doc_type char(2), location smallint, ac_location smallint, cust char(7), ref integer, line_number smallint, typ char(1), product char(7), qty decimal(10,2), price decimal(16,4), cost money(10,2), goods decimal(16,4), discount decimal(4,2), vcode smallint, vrate decimal(4,2), vat decimal(16,4), nominal char(6), note integer, barcode char(13), updated smallint, product_type integer );");
		} catch (Exception e) {
		}
	}
	
	/**
	 * Only rows already in the database with unsaved changes are audited, so a new row writes no
	 * audit record.
	 */
	private boolean auditThis() {
		if (!isPersistent()) {
			return false;
		}
		if (!myRow.isDirty()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Writes the row's original values with audit type 1, or type 2 when the row is marked
	 * deleted, together with the current operator's code.
	 */
	private final void handleAudit() {
		checkAuditTableExists();
		if (!auditThis()) {
			return;
		}
		MappedStatement ms = MappedStatement.getRegisteredMS("iodetail.AUDIT_IODETAIL");
		Short l_operator = new Short(SystemInfo.getOperator().getCod());
		Integer l_type = new Integer(1);
		if (isDeleted()) {
			l_type = new Integer(2);
		}
		ms.setObject("audit_operator", l_operator, java.sql.Types.SMALLINT);
		ms.setObject("audit_type", l_type, java.sql.Types.SMALLINT);
		ms.setObject("nsuk", getRow().getColumnOriginalValue("nsuk"), java.sql.Types.INTEGER);
		ms.setObject("doc_type", getRow().getColumnOriginalValue("doc_type"), java.sql.Types.CHAR);
		ms.setObject("location", getRow().getColumnOriginalValue("location"), java.sql.Types.SMALLINT);
		ms.setObject("ac_location", getRow().getColumnOriginalValue("ac_location"), java.sql.Types.SMALLINT);
		ms.setObject("cust", getRow().getColumnOriginalValue("cust"), java.sql.Types.CHAR);
		ms.setObject("ref", getRow().getColumnOriginalValue("ref"), java.sql.Types.INTEGER);
		ms.setObject("line_number", getRow().getColumnOriginalValue("line_number"), java.sql.Types.SMALLINT);
		ms.setObject("typ", getRow().getColumnOriginalValue("typ"), java.sql.Types.CHAR);
		ms.setObject("product", getRow().getColumnOriginalValue("product"), java.sql.Types.CHAR);
		ms.setObject("qty", getRow().getColumnOriginalValue("qty"), java.sql.Types.DECIMAL);
		ms.setObject("price", getRow().getColumnOriginalValue("price"), java.sql.Types.DECIMAL);
		ms.setObject("cost", getRow().getColumnOriginalValue("cost"), java.sql.Types.DECIMAL);
		ms.setObject("goods", getRow().getColumnOriginalValue("goods"), java.sql.Types.DECIMAL);
		ms.setObject("discount", getRow().getColumnOriginalValue("discount"), java.sql.Types.DECIMAL);
		ms.setObject("vcode", getRow().getColumnOriginalValue("vcode"), java.sql.Types.SMALLINT);
		ms.setObject("vrate", getRow().getColumnOriginalValue("vrate"), java.sql.Types.DECIMAL);
		ms.setObject("vat", getRow().getColumnOriginalValue("vat"), java.sql.Types.DECIMAL);
		ms.setObject("nominal", getRow().getColumnOriginalValue("nominal"), java.sql.Types.CHAR);
		ms.setObject("note", getRow().getColumnOriginalValue("note"), java.sql.Types.INTEGER);
		ms.setObject("barcode", getRow().getColumnOriginalValue("barcode"), java.sql.Types.CHAR);
		ms.setObject("updated", getRow().getColumnOriginalValue("updated"), java.sql.Types.SMALLINT);
		ms.setObject("product_type", getRow().getColumnOriginalValue("product_type"), java.sql.Types.INTEGER);
		Helper.executeUpdate(ms);
		
	}

	public DetailLine getSourceDetail() {		
		return null;
	}


	public void setSourceDetail(DetailLine detail) {}
	
	/**
	 * Looks up the "S" record keyed by this line's nsuk. Any error from the lookup, or a line not
	 * yet stored, yields a new empty InvDetails.
	 */
	public InvDetails getMyInvDetails()
	{
		if ( myInvDetails == null )
		{
			if ( isPersistent() )
			{
				try{
					myInvDetails = InvDetails.findbyPK( "S", this.getNsuk() );
				}catch( Throwable t )
				{
					myInvDetails = new InvDetails();					
				}
			}
			else
				myInvDetails = new InvDetails();				
		}
		return myInvDetails;
	}

	public boolean isDetailValid()
	{
		return true;
	}
	
	public String getValidationErrors()
	{
		return "";
	}

	// Reflection code for initialising class references
	static Class classForName( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch ( ClassNotFoundException e )
		{
			// The class is rethrown as an Error that keeps the ClassNotFoundException as its
			// cause. Callers such as the static initialiser therefore need no checked-exception
			// handling.
			throw ( NoClassDefFoundError ) new NoClassDefFoundError().initCause( e );
		}
	}

}

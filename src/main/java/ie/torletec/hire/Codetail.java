/*
 * Wraps one row of the codetail table, keyed by contract, lin and location, and presents it as a
 * contract sale line with typed column accessors. Related records are fetched on first use and
 * cached in fields: the contract head, product type, product, serials, allocations, price item,
 * note text, source order line and dimensions. save writes the linked note through NoteDB before
 * saving the row. The allocation methods take stock from goods-in details or from individual
 * serials, adjust each detail's absorbed quantity, and write or delete cod_allocation rows.
 * Callers must delete or free old allocations before building new ones.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.PurchaseOrder.GiDetail;
import ie.galrirel.SalesOrder.SOToDDSale;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.beans.Describable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Class Codetail maps to database table: codetail.
 */
public class Codetail
	implements BusinessObject, ie.torletec.hire.DetailLine, ie.torletec.hire.SaleLine, Describable, ie.torletec.hire.document.DocumentSalesLine
{
	/**
	 * Shared by every instance and finder. It is built once in the static block below with the
	 * primary key contract, lin, location.
	 */
	private static final EntityTable thisTable;
	/**
	 * Every column getter and setter reads or writes through this row. The JDataRow constructor
	 * keeps the row as given, without running initialise.
	 */
	private JDataRow myRow = null;
	private Chead myHead = null;
	private ProductType myProductType = null;
	private Product myProduct = null;
	/**
	 * Only filled by setMyGiDetails. Until then the getter hands back a fresh empty Vector, so
	 * anything added to that list is not kept.
	 */
	private List myGiDetails = null;
	private List myPtSerials = null;
	/**
	 * A copy of the serials first loaded from the database. freeMySerialAllocations releases
	 * these, even after setMyPtSerials has replaced the current list.
	 */
	private List myPrevPtSerials = null;
	private List myAllocations = null;
	/**
	 * Set by addAllocation and removeAllocation whenever the allocation list changes.
	 */
	private boolean dirtyAllocations = false;
	private String myDescription = null;
	private String myNoteText = null;
	private DetailLine mySourceDetail = null;

	/**
	 * Built once from the row columns. Later changes to unit_sell, qty or discount through the
	 * setters do not rebuild it; only setPriceItem replaces it.
	 */
	private PriceItem myPriceItem = null;

	/**
	 * Caches filled lazily by loadClass. They are shared by the static block and getMyAllocations.
	 */
	static Class codetailClass;
	static Class contractProductAllocationClass;


	/**
	 * Splitting "contract, lin, location" on ", " yields the three key column names. The
	 * relationship joins ContractProductAllocation rows on the same three columns. The generated
	 * statement is the one findby uses.
	 */
	static
	{
		String primarykey = "contract";
		primarykey += ", lin";
		primarykey += ", location";
		String[] pks = primarykey.split(", ");
		thisTable = new EntityTable("codetail", (codetailClass == null ? (codetailClass = loadClass("ie.torletec.hire.Codetail")) : codetailClass), pks);
		HashMap foreignKey = new HashMap();
		foreignKey.put("location", "location");
		foreignKey.put("contract", "contract");
		foreignKey.put("lin", "lin");
		thisTable.addRelationship((contractProductAllocationClass == null ? (contractProductAllocationClass = loadClass("ie.torletec.hire.ContractProductAllocation")) : contractProductAllocationClass), foreignKey,null);
		thisTable.generateMSfromArray("Codetail.findbyContractLinLoc", new Object[]{ "contract", "lin", "location"}, null,null);
	}




/**
 * Create a new, empty Codetail.
 */
	public Codetail()
	{
		// A new row is flagged as in creation, so cancel deletes it rather than reverting it.
		// initialise then sets picked to "N".
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}


	/**
	 * Create the Codetail wrapper around a pre-existing or new JDataRow
	 */
	public Codetail(JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * Custom initialisation
	 */
	private void initialise()
	{
		//Set picked
		this.setPicked("N");
	}

	/**
	 * Static finder method for instantiating a Codetail.
	 */
	public static final Codetail findby(int contract, short lin, int location)
	{
		// Key values are boxed to match the column types the generated statement was built from;
		// lin goes in as a Short.
		HashMap map = new HashMap();
		map.put("contract", new Integer(contract));
		map.put("lin", new Short(lin));
		map.put("location", new Integer(location));
		return (Codetail)thisTable.loadbyHashMap(map, "Codetail.findbyContractLinLoc");
	}


	/**
	 * Static finder method for instantiating a Codetail.
	 */
	public static final Codetail findbyPK(HashMap key)
	{
		return (Codetail)thisTable.loadbyPK(key);
	}


	/**
	 * Static finder method for instantiating a Codetail using a named mapped statement.
	 */
	public static Codetail findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Codetail)thisTable.loadbyHashMap(key, mappedstatement);
	}


	/**
	 * Replace the inner JDataRow
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}


	/**
	 * @return Instance of the inner JDataRow
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * @return Instance of the inner EntityTable
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * Convenient equals comparison
	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	/**
	 * Reset state to last loaded values
	 */
	public void revert()
	{
		myRow.revert();
	}


	/**
	 * An unsaved line is marked deleted. A loaded line has its values restored to the last loaded
	 * or snapshotted state.
	 */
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
	 * Empty hook. save and virtualSave call it first, so a JDataUserException thrown here would
	 * stop both before anything changes.
	 */
	public final void readyToSave()
		throws JDataUserException
	{
	}


	/**
	 * Persist changes to Codetail, also maintaining its attached note.
	 */
	public final void save()
		throws JDataUserException
	{
		// The note is dealt with before myRow.save, so any change to the notes column made here is
		// written in the same save. A failed NoteDB call throws before the row is saved.
		readyToSave();
		boolean noteSuccess = true;
		// Deleting a line unlinks its note and removes its cod_allocation rows. Pending serials
		// are also reset through deleteMyAllocations.
		if (isDeleted())
		{
			if (this.getNote() != 0)
			{
				noteSuccess = NoteDB.unLink(this.getNote());
				if (!noteSuccess)
				{
					throw new JDataRuntimeException("Failed to Delete Note");
				}
			}
			deleteMyAllocations();
		}
		else
		{
			// Text that is not blank either edits the existing note or creates a new one, whose id
			// is stored in the notes column.
			if (this.getNoteText() != null && !this.getNoteText().trim().equals(""))
			{
				if (this.getNote() != 0)
				{
					noteSuccess = NoteDB.EditNote(this.getNote(), myNoteText);
					if (!noteSuccess)
					{
						throw new JDataRuntimeException("Failed to Edit Note");
					}
				}
				else
				{
					//Save new note
					this.setNote(NoteDB.CreateNote(myNoteText));
				}
			}
			else
			{
				// Null or blank text on a line that has a note unlinks the note. The notes column
				// ends up null.
				if (this.getNote() != 0)
				{
					noteSuccess = NoteDB.unLink(this.getNote());
					if (!noteSuccess)
					{
						throw new JDataRuntimeException("Failed to Delete Note");
					}
					this.setNote(0);
					this.setNote((Integer)null);
				}
			}
		}
		myRow.save();
	}


	public String toString()
	{
		return myRow.toString();
	}


	/**
	 * Contract header for this line, loaded on demand.
	 */
	public Chead getHead()
	{
		// The head is cached after the first call. A persistent line loads it by location and
		// contract; an unsaved line gets a new empty Chead instead.
		if (myHead == null)
		{
			if (this.isPersistent())
			{
				myHead = Chead.findbyPK(this.getLocation(), this.getContract());
			}
			else
			{
				myHead = new Chead();
			}
		}
		return myHead;
	}



//-----------------------------------------------------------------------------------
//
//Getters and Setters for columns in table
//
//-----------------------------------------------------------------------------------

	/**
	 * quotation : Getter method for quotation.
	 */
	public final String getQuotation()
	{
		return myRow.getString("quotation");
	}
	/**
	 * quotation : Setter method for quotation (java.lang.String).
	 */
	public final void setQuotation(String value)
	{
		myRow.setString("quotation", value);		
	}
	/**
	 * Tests the raw column value, so a null column can be told apart from the value the typed
	 * getter returns.
	 */
	public final boolean isnullQuotation()
	{
		if (myRow.getColumnValue("quotation") == null)
			return true;
		return false;
	}


	/**
	 * product : Getter method for product.
	 */
	public final String getProduct()
	{
		return myRow.getString("product");
	}
	/**
	 * product : Setter method for product (java.lang.String).
	 */
	public final void setProduct(String value)
	{
		myRow.setString("product", value);		
	}


	/**
	 * contract : Getter method for contract.
	 */
	public final int getContract()
	{
		return myRow.getInt("contract");
	}
	/**
	 * contract : Setter method for contract (int).
	 */
	public final void setContract(int value)
	{
		myRow.setInt("contract", value);		
	}
	/**
	 * contract : Setter method for contract (Integer).
	 */
	public final void setContract(Integer value)
	{
		myRow.setInteger("contract", value);
	}
	public final boolean isnullContract()
	{
		if (myRow.getColumnValue("contract") == null)
			return true;
		return false;
	}


	/**
	 * discount : Getter method for discount.
	 */
	public final BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");
	}
	/**
	 * discount : Setter method for discount (BigDecimal).
	 */
	public final void setDiscount(BigDecimal value)
	{
		myRow.setBigDecimal("discount", value);		
	}


	/**
	 * notes : Getter method for notes.
	 */
	public final int getNotes()
	{
		return myRow.getInt("notes");
	}
	/**
	 * notes : Setter method for notes (int).
	 */
	public final void setNotes(int value)
	{
		myRow.setInt("notes", value);		
	}
	/**
	 * notes : Setter method for notes (Integer).
	 */
	public final void setNotes(Integer value)
	{
		myRow.setInteger("notes", value);
	}
	public final boolean isnullNotes()
	{
		if (myRow.getColumnValue("notes") == null)
			return true;
		return false;
	}


	/**
	 * qty : Getter method for qty.
	 */
	public final BigDecimal getQty()
	{
		return myRow.getBigDecimal("qty");
	}
	/**
	 * qty : Setter method for qty (BigDecimal).
	 */
	public final void setQty(BigDecimal value)
	{
		myRow.setBigDecimal("qty", value);		
	}


	/**
	 * picked : Getter method for picked.
	 */
	public final String getPicked()
	{
		return myRow.getString("picked");
	}
	/**
	 * picked : Setter method for picked (java.lang.String).
	 */
	public final void setPicked(String value)
	{
		myRow.setString("picked", value);		
	}
	public final boolean isnullPicked()
	{
		if (myRow.getColumnValue("picked") == null)
			return true;
		return false;
	}


	/**
	 * unit_sell : Getter method for unitSell.
	 */
	public final BigDecimal getUnitSell()
	{
		return myRow.getBigDecimal("unit_sell");
	}
	/**
	 * unit_sell : Setter method for unitSell (BigDecimal).
	 */
	public final void setUnitSell(BigDecimal value)
	{
		myRow.setBigDecimal("unit_sell", value);		
	}
	public final boolean isnullUnitSell()
	{
		if (myRow.getColumnValue("unit_sell") == null)
			return true;
		return false;
	}


	/**
	 * product_type : Getter method for productType.
	 */
	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}
	/**
	 * product_type : Setter method for productType (int).
	 */
	public final void setProductType(int value)
	{
		myRow.setInt("product_type", value);		
	}
	/**
	 * product_type : Setter method for productType (Integer).
	 */
	public final void setProductType(Integer value)
	{
		myRow.setInteger("product_type", value);
	}
	public final boolean isnullProductType()
	{
		if (myRow.getColumnValue("product_type") == null)
			return true;
		return false;
	}


	/**
	 * invoice_when : Getter method for invoiceWhen.
	 */
	public final String getInvoiceWhen()
	{
		return myRow.getString("invoice_when");
	}
	/**
	 * invoice_when : Setter method for invoiceWhen (java.lang.String).
	 */
	public final void setInvoiceWhen(String value)
	{
		myRow.setString("invoice_when", value);		
	}
	public final boolean isnullInvoiceWhen()
	{
		if (myRow.getColumnValue("invoice_when") == null)
			return true;
		return false;
	}


	/**
	 * unit_cost : Getter method for unitCost.
	 */
	public final BigDecimal getUnitCost()
	{
		return myRow.getBigDecimal("unit_cost");
	}
	/**
	 * unit_cost : Setter method for unitCost (BigDecimal).
	 */
	public final void setUnitCost(BigDecimal value)
	{
		myRow.setBigDecimal("unit_cost", value);		
	}
	public final boolean isnullUnitCost()
	{
		if (myRow.getColumnValue("unit_cost") == null)
			return true;
		return false;
	}


	/**
	 * lin : Getter method for lin.
	 */
	public final short getLin()
	{
		// The line number is a short column, and it forms part of the primary key.
		return myRow.getshort("lin");
	}
	/**
	 * lin : Setter method for lin (short).
	 */
	public final void setLin(short value)
	{
		myRow.setshort("lin", value);		
	}
	/**
	 * lin : Setter method for lin (Short).
	 */
	public final void setLin(Short value)
	{
		myRow.setShort("lin", value);
	}
	public final boolean isnullLin()
	{
		if (myRow.getColumnValue("lin") == null)
			return true;
		return false;
	}


	/**
	 * barcode : Getter method for barcode.
	 */
	public final String getBarcode()
	{
		return myRow.getString("barcode");
	}
	/**
	 * barcode : Setter method for barcode (java.lang.String).
	 */
	public final void setBarcode(String value)
	{
		myRow.setString("barcode", value);		
	}
	public final boolean isnullBarcode()
	{
		if (myRow.getColumnValue("barcode") == null)
			return true;
		return false;
	}




	/**
	 * @return True if this is a new row, not yet saved to database
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * Returns false for a new row, not yet saved to database
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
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
	 * Does not touch the database. The row stops being in creation and its current values become
	 * the state that revert and cancel return to.
	 */
	public final void virtualSave()
		throws JDataUserException
	{
		this.readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	/**
	 * Routes to the notes column; passing null clears it.
	 */
	public final void setNote(Integer value)
	{
		this.setNotes(value);
	}






	/**
	 * description: Getter method for description
	 */
	public String getDescription()
	{
		// Note text wins over the product type's description. When there is neither a note nor a
		// product type, the last cached description is returned, which may be null.
		if (getNoteText() == null)
		{
			if (getMyProductType() != null)
			{
				myDescription = getMyProductType().getDescription();
			}
		}
		else
		{
			myDescription = getNoteText();
			if (myDescription == null)
				myDescription = "";
		}
		return myDescription;
	}




	/**
	 * documentNumber: Getter method for documentNumber
	 */
	public int getDocumentNumber()
	{
		return getContract();
	}




	/**
	 * lineNumber: Getter method for lineNumber
	 */
	public int getLineNumber()
	{
		return getLin();
	}


	/**
	 * lineNumber: Setter method for lineNumber
	 */
	public void setLineNumber(int lineNumber)
	{
		// Narrowed to short, so values outside the short range wrap; for example, 40000 becomes
		// -25536.
		setLin((short)lineNumber);
	}


	/**
	 * qty: Getter method for qty
	 */
	public BigDecimal getBDQty()
	{
		return getQty();
	}





	/**
	 * headNsuk: Getter method for the contract header's nsuk
	 */
	public int getHeadNsuk()
	{
		return getHead().getNsuk();
	}

	/**
	 * code: Getter method for our code
	 */
	public String getCode()
	{
		// Loads the product type if it is not yet cached, and returns its PLU.
		return getMyProductType().getPlu();
	}


	/**
	 * unit: Getter method for unit
	 */
	public String getUnit()
	{
		return "Each";
	}



	/**
	 * These SaleLine members return fixed values for this line type.
	 */
	public Date getFrom()
	{return null;}

	public String getPeriod()
	{return "";}

	public Integer getDays()
	{return null;}

	public int getNsuk()
	{return 0;}

	public int getNote()
	{
		return this.getNotes();
	}
	public void setNote(int value)
	{
		this.setNotes(value);
	}

	public void setStatus(int status)
	{

	}

	/**
	 * Always reports 1. setStatus above stores nothing.
	 */
	public int getStatus()
	{
		return 1;
	}

	/**
	 * Both standard and list price read unit_sell. The isnull checks for them always answer true.
	 */
	public BigDecimal getStdPrice()
	{
		return getUnitSell();
	}

	public void setStdPrice(BigDecimal price)
	{

	}

	public boolean isnullStdPrice()
	{
		return true;
	}


	public BigDecimal getListPrice()
	{
		return getUnitSell();
	}

	public boolean isnullListPrice()
	{
		return true;
	}


	/**
	 * Writes unit_sell, which is the column both price getters read.
	 */
	public void setListPrice(BigDecimal price)
	{
		setUnitSell(price);
	}



	public final int getOperator()
	{
		return myRow.getInt("operator");
	}

	public final void setOperator(int value)
	{
		myRow.setInt("operator", value);
	}

	public final int getVcode()
	{
		return myRow.getInt("vcode");
	}

	public final void setVcode(int value)
	{
		myRow.setInt("vcode", value);
	}

	public final int getLocation()
	{
		return myRow.getInt("location");
	}

	public final void setLocation(int value)
	{
		myRow.setInt("location", value);
	}


	/**
	 * Sell price ex VAT from the cached price item, multiplied by the row's current qty. For
	 * example, 12.50 × 4 gives 50.00.
	 */
	public BigDecimal getGoods()
	{
		return this.getPriceItem().getSellPriceExVat().multiply(getQty());
	}


	public BigDecimal getVat()
	{
		return this.getPriceItem().getVatValue();
	}


	public BigDecimal getVrate()
	{
		return this.getPriceItem().getVatRate().getRate();
	}


	/**
	 * The VAT setters store nothing. VAT comes only from the price item.
	 */
	public void setVat(BigDecimal vat)
	{

	}


	public void setVrate(BigDecimal vrate)
	{

	}


	/**
	 * Changes only the cached price item; no row column is written.
	 */
	public void setGoods(java.math.BigDecimal goods)
	{
		this.getPriceItem().setSellPriceExVat(goods, true);
	}




	/**
	 * Caches both objects. It loads the Product named by the product type, then copies the product
	 * code and the product type nsuk into their columns.
	 */
	public void setProductType(ProductType aProductType)
	{
		myProductType = aProductType;
		myProduct = Product.findbyPK(aProductType.getProduct());
		setProduct(myProduct.getCod());
		setProductType(aProductType.getNsuk());
	}




	/**
	 * Looked up from the product_type column on first call only. A later setProductType(int) does
	 * not refresh the cached object.
	 */
	public ProductType getMyProductType()
	{
		if (myProductType == null)
		{
			myProductType = ProductType.findbyPK(new Integer(this.getProductType()));
		}
		return myProductType;
	}


	/**
	 * Reached through the product type, so both lookups can run on first call.
	 */
	public Product getMyProduct()
	{
		if (myProduct == null)
		{
			myProduct = Product.findbyPK(new Integer(this.getMyProductType().getProduct()));
		}
		return myProduct;
	}


	public List getMyGiDetails()
	{
		if (myGiDetails != null)
		{
			return myGiDetails;
		}
		else
		{
			return new Vector();
		}
	}


	public void setMyGiDetails(List items)
	{
		myGiDetails = items;
	}


	/**
	 * On first call a persistent line loads its serials by location, contract and lin, and keeps a
	 * separate copy in myPrevPtSerials. An unsaved line starts empty.
	 */
	public List getMyPtSerials()
	{
		if (myPtSerials != null)
		{
			return myPtSerials;
		}
		else
		{
			if (this.isPersistent())
			{
				myPtSerials = PtSerial.listPTSerialsForContract(this.getLocation(), this.getContract(), this.getLin());
				// Remember the originally loaded serials so they can be released later
				myPrevPtSerials = new Vector();
				myPrevPtSerials.addAll(myPtSerials);
			}
			else
			{
				myPtSerials = new Vector();
			}
		}
		return myPtSerials;
	}


	/**
	 * If getMyPtSerials has not run, this loads its own list with the same query. A new line gets
	 * an empty list.
	 */
	public List getMyPrevPtSerials()
	{
		if (myPrevPtSerials != null)
		{
			return myPrevPtSerials;
		}
		else
		{
			if (this.isPersistent())
			{
				myPrevPtSerials = PtSerial.listPTSerialsForContract(this.getLocation(), this.getContract(), this.getLin());
			}
			else
			{
				myPrevPtSerials = new Vector();
			}
		}
		return myPrevPtSerials;
	}


	public void setMyPtSerials(List items)
	{
		myPtSerials = items;
	}


	/**
	 * A persistent line loads through the relationship set up in the static block. The same list
	 * object is returned afterwards, so add and remove change this cache.
	 */
	public final List getMyAllocations()
	{
		if (myAllocations != null)
		{
			return myAllocations;
		}
		else
		{
			if (this.isPersistent())
			{
				myAllocations = myRow.getRelations(contractProductAllocationClass == null ? (contractProductAllocationClass = loadClass("ie.torletec.hire.ContractProductAllocation")) : contractProductAllocationClass);
			}
			else
			{
				myAllocations = new Vector();
			}
			return myAllocations;
		}
	}


	/**
	 * Only ContractProductAllocation instances are accepted; any other ProductAllocation is
	 * ignored without notice.
	 */
	public final void addAllocation(ProductAllocation aProductAllocation)
	{
		if (aProductAllocation instanceof ie.torletec.hire.ContractProductAllocation)
		{
			this.getMyAllocations().add(aProductAllocation);
			dirtyAllocations = true;
		}
	}


	public final void removeAllocation(ProductAllocation aProductAllocation)
	{
		if (aProductAllocation instanceof ie.torletec.hire.ContractProductAllocation)
		{
			this.getMyAllocations().remove(aProductAllocation);
			dirtyAllocations = true;
		}
	}


	/**
	 * Pending serials are reset first because that step reads the very cod_allocation rows the
	 * DELETE then removes. The cache is replaced with an empty list, so builders start from
	 * nothing.
	 */
	public final void deleteMyAllocations()
	{
		if (this.isSerialTracked())
		{
			this.resetSerialTrackedItem();
		}
		String sql = "DELETE FROM cod_allocation where location =  " + this.getLocation() + " and contract =  " + this.getContract() + " and lin = " + this.getLin();
		Helper.executeUpdate(sql);
		myAllocations = new Vector();
	}


	/**
	 * Returns serials allocated to this line that are still en route (status 3) to available (status 0).
	 */
	public final void resetSerialTrackedItem()
	{
		// Each allocation row's nsuk is loaded as a CodAllocation. Rows without a serial are
		// skipped, and only serials in PENDING state are set back to AVAILABLE.
		String sql = "SELECT nsuk FROM cod_allocation WHERE location = " + this.getLocation() + " AND  contract = " + this.getContract() + " AND  lin = " + this.getLin();
		java.sql.ResultSet rs = Helper.executeQuery(sql);
		try
		{
			while (rs.next())
			{
				CodAllocation codalloc = CodAllocation.findbyPK(new Integer(rs.getInt(1)));
				if (!codalloc.isnullPtSerial())
				{
					PtSerial pts = PtSerial.findbyPK(new Integer(codalloc.getPtSerial()));
					if (pts.getStat() == PtSerial.PENDING)
					{
						try
						{
							pts.setStat(PtSerial.AVAILABLE);
							pts.save();
						}
						catch (JDataUserException jdue)
						{
							throw new JDataRuntimeException("Error resetting PtSerial Status.", jdue);
						}
					}
				}
			}
		}
		catch (java.sql.SQLException exc)
		{
			throw new JDataRuntimeException("Error resetting PtSerial Status.", exc);
		}
		finally
		{
			// The result set is released on every path, including when an exception is thrown.
			Helper.killResultSet(rs);
		}
	}


	/**
	 * Order matters here. Old rows are deleted and pending serials reset, the new allocation list
	 * is built in memory, then one cod_allocation row is inserted per allocation. Serial-tracked
	 * products allocate whole serials; other products allocate qty out of free goods-in details.
	 */
	public final void saveMyAllocations(BigDecimal qty)
	{
		deleteMyAllocations();
		if (this.isSerialTracked())
		{
			buildMySerialAllocations();
		}
		else
		{
			buildMyBatchAllocations(qty);
		}
		// The insert statement is registered once, then reused by name on later calls.
		if (!MappedStatement.isRegisteredMS("cod_allocation.INSERT_ALLOC"))
		{
			String sql = "INSERT INTO cod_allocation VALUES ( :nsuk, :location, :contract, :lin, :gidetail, :quantity, :pt_serial )";
			MappedStatement.registerMS("cod_allocation.INSERT_ALLOC", sql);
		}
		MappedStatement statement = MappedStatement.getRegisteredMS("cod_allocation.INSERT_ALLOC");
		Iterator iter = this.getMyAllocations().iterator();
		while (iter.hasNext())
		{
			ContractProductAllocation thisAllocation = (ContractProductAllocation)iter.next();
			statement.clearParameters();
			statement.setInt("nsuk", 0);
			statement.setInt("location", this.getLocation());
			statement.setInt("contract", this.getContract());
			statement.setInt("lin", this.getLin());
			statement.setInt("gidetail", thisAllocation.getGidetail());
			// The BigDecimal quantity is bound as an SQL DOUBLE.
			statement.setObject("quantity", thisAllocation.getQuantity() , java.sql.Types.DOUBLE);
			statement.setInt("pt_serial", thisAllocation.getPtSerial());
			Helper.executeUpdate(statement);
		}
	}


	/**
	 * Free goods-in details are taken in the order returned, each giving up the smaller of its
	 * available quantity (passed minus absorbed) and the quantity still needed. For example, qty
	 * 10 against details with 6 and 8 available produces allocations of 6 and 4; the second
	 * detail's absorbed quantity rises by 4. If the details run out first, the rest of qty stays
	 * unallocated without an error.
	 */
	private final void buildMyBatchAllocations(BigDecimal qty)
	{
		BigDecimal remainingQty = qty;
		java.math.BigDecimal availableQty = new BigDecimal(0.00);
		Iterator iter = this.getMyProductType().getMyFreeGIDs().iterator();
		while (iter.hasNext() && !remainingQty.equals(ie.galrirel.JData.Helper.ZERO))
		{
			ContractProductAllocation thisAllocation = new ContractProductAllocation();
			GiDetail thisGiDetail = (GiDetail)iter.next();
			availableQty = thisGiDetail.getQtyPassed().subtract(thisGiDetail.getQtyAbsorbed());
			// Takes everything the detail has left. A detail with nothing available still yields
			// an allocation of zero.
			if (availableQty.compareTo(remainingQty) <= 0)
			{
				thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().add(availableQty));
				try
				{
					thisGiDetail.save();
				}
				catch (Throwable e)
				{
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}
				thisAllocation.setGidetail(thisGiDetail.getNsuk());
				thisAllocation.setQuantity(availableQty);
				addAllocation(thisAllocation);
				remainingQty = remainingQty.subtract(availableQty);
			}
			else
			{
				// The detail covers what remains, so the loop ends here.
				thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().add(remainingQty));
				try
				{
					thisGiDetail.save();
				}
				catch (Throwable e)
				{
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}
				thisAllocation.setGidetail(thisGiDetail.getNsuk());
				thisAllocation.setQuantity(remainingQty);
				addAllocation(thisAllocation);
				break;
			}
		}
	}




	/**
	 * Stock is released before deleteMyAllocations runs, because the batch path walks
	 * myAllocations, which the delete replaces with an empty list.
	 */
	public final void freeMyAllocations(BigDecimal qty)
	{
		if (this.isSerialTracked())
		{
			freeMySerialAllocations();
		}
		else
		{
			freeMyBatchAllocations(qty);
		}
		deleteMyAllocations();
	}


	/**
	 * Works from the originally loaded serials, not the current list. Each one is saved with the
	 * new status and an io detail from getNsuk, which is 0 in this class. Its goods-in detail's
	 * absorbed quantity is then reduced by one.
	 */
	private final void freeMySerialAllocations()
	{
		Iterator iter = this.getMyPrevPtSerials().iterator();
		while (iter.hasNext())
		{
			PtSerial thisPtSerial = (PtSerial)iter.next();
			// Mark the serial as available again
			thisPtSerial.setStat(0);
			thisPtSerial.setIoDetail(this.getNsuk());
			try
			{
				thisPtSerial.save();
			}
			catch (Throwable e)
			{
				throw new JDataRuntimeException("Error updating pt_serial [ROLLBACK]", e);
			}
			try
			{
				GiDetail thisGiDetail = GiDetail.findbyPK(new Integer(thisPtSerial.getGiDetail()));
				thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().subtract(new BigDecimal(1.00)));
				thisGiDetail.save();
			}
			catch (Throwable e)
			{
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
			}
		}
	}


	/**
	 * Each allocation in turn gives back the smaller of its quantity and what remains, reducing
	 * its goods-in detail's absorbed quantity and taking that amount as its new quantity. Once
	 * nothing remains, later allocations are removed from the list. For example, allocations of 6
	 * and 4 with qty 5: the first releases 5, and the second is removed.
	 */
	private final void freeMyBatchAllocations(BigDecimal qty)
	{
		BigDecimal remainingQty = qty;
		java.math.BigDecimal releaseQty = null;
		Iterator iter = this.getMyAllocations().iterator();
		while (iter.hasNext())
		{
			ContractProductAllocation thisAllocation = (ContractProductAllocation)iter.next();
			if (!remainingQty.equals(ie.galrirel.JData.Helper.ZERO))
			{
				if (thisAllocation.getQuantity().compareTo(remainingQty) > 0)
				{
					releaseQty = remainingQty;
				}
				else
				{
					releaseQty = thisAllocation.getQuantity();
				}
				try
				{
					GiDetail thisGiDetail = GiDetail.findbyPK(new Integer(thisAllocation.getGidetail()));
					thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().subtract(releaseQty));
					thisGiDetail.save();
				}
				catch (Throwable e)
				{
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}
				thisAllocation.setQuantity(releaseQty);
				remainingQty = remainingQty.subtract(releaseQty);
			}
			else
			{
				iter.remove();
			}
		}
	}


	/**
	 * Each current serial is saved with the new status, adds one to its goods-in detail's absorbed
	 * quantity, and becomes a single-unit allocation that records both the detail and the serial.
	 */
	private final void buildMySerialAllocations()
	{
		Iterator iter = this.getMyPtSerials().iterator();
		while (iter.hasNext())
		{
			PtSerial thisPtSerial = (PtSerial)iter.next();
			// Mark the serial as en route for this sale
			thisPtSerial.setStat(3);
			try
			{
				thisPtSerial.save();
			}
			catch (Throwable e)
			{
				throw new JDataRuntimeException("Error updating pt_serial [ROLLBACK]", e);
			}
			try
			{
				GiDetail thisGiDetail = GiDetail.findbyPK(new Integer(thisPtSerial.getGiDetail()));
				thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().add(new BigDecimal(1.00)));
				thisGiDetail.save();
			}
			catch (Throwable e)
			{
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
			}
			ContractProductAllocation thisAllocation = new ContractProductAllocation();
			thisAllocation.setGidetail(thisPtSerial.getGiDetail());
			thisAllocation.setQuantity(new BigDecimal(1.00));
			thisAllocation.setPtSerial(thisPtSerial.getNsuk());
			addAllocation(thisAllocation);
		}
	}



	/**
	 * Return indication as to whether the associated ProductType is Serial tracked.
	 * @return true if Product is serial tracked.
	 */
	public final boolean isSerialTracked()
	{
		// Loads the product through its product type if it is not yet cached.
		return this.getMyProduct().isSerialTracked();
	}


	/**
	 * Return indication as to whether the associated ProductType requires allocating.
	 * @return true if Product requires allocating.
	 */
	public final boolean isAllocationRequired()
	{
		return true;
	}

	public String getValidationErrors()
	{
		return "";
	}


	public void setHead(ie.torletec.hire.BusinessDocument head)
	{
		myHead = (Chead) head;
	}

	/**
	 * Built from unit cost, unit sell, discount and the VAT code narrowed to short, then given the
	 * row's qty. Totals are computed once, at build time.
	 */
	public PriceItem getPriceItem()
	{
		if (myPriceItem == null )
		{
			myPriceItem = new PriceItem(this.getUnitCost(), this.getUnitSell(), this.getDiscount(), (short)this.getVcode());
			myPriceItem.setQuantity(this.getQty());
			myPriceItem.setTotals();
		}
		return myPriceItem;
	}

	/**
	 * A null argument changes nothing. unit_sell is written twice: first by setListPrice, then
	 * overwritten with sell ex VAT plus discount; for example, 90 + 10 stores 100. The discount
	 * column receives the percentage, not the amount.
	 */
	public void setPriceItem(PriceItem aPriceItem)
	{
		if (aPriceItem != null)
		{
			this.setListPrice(aPriceItem.getListPrice());
			this.setUnitCost(aPriceItem.getCostPrice());
			this.setUnitSell(aPriceItem.getSellPriceExVat().add(aPriceItem.getDiscount()));
			this.setQty(aPriceItem.getQuantity());
			this.setVcode(aPriceItem.getVatRate().getCod());
			this.setDiscount(aPriceItem.getDiscountPercentage());
			this.setVat(aPriceItem.getVatValue());
			myPriceItem = aPriceItem;
		}
	}

	public void setMyAllocations(List items)
	{
		myAllocations = items;
	}

	public String getNominal()
	{
		return new String("");
	}

	public void setNominal(String aString)
	{
	}


	/**
	 * Getter for the note text, loaded on demand from the linked note.
	 */
	public final String getNoteText()
	{
		// A note id of 0 means there is no note. Setting the text to null on a line that has a
		// note reloads the stored text here, so save keeps the note; only blank text makes save
		// unlink it.
		if (myNoteText == null && this.getNote() != 0)
		{
			myNoteText = NoteDB.GetNote(this.getNote());
		}
		return myNoteText;
	}
	/**
	 * Setter for the note text.
	 */
	public final void setNoteText(String value)
	{
		myNoteText = value;
	}

	/**
	 * Any failure in the link lookup is treated as an unlinked line and gives null. Because
	 * nothing is cached in that case, the lookup is repeated on every call.
	 */
	public DetailLine getSourceDetail()
	{
		if (mySourceDetail != null)
		{
			return mySourceDetail;
		}
		else if (this.isPersistent())
		{
			try
			{
				SOToDDSale myLink = SOToDDSale.findby(this.getContract(), this.getLin(), this.getLocation());
				mySourceDetail = CustOrderSale.findbyPK(new Integer(myLink.getOSale()));
			}
			catch (Throwable jdnfe)
			{
				//Not linked so ignore it
			}
		}
		return mySourceDetail;
	}

	public void setSourceDetail(DetailLine aSource)
	{
		mySourceDetail = aSource;
	}

	/**
	 * Returns null when there is no source line. Otherwise the link is fetched again by contract,
	 * lin and location.
	 */
	public SOToDDSale getSourceDetailLinkTable()
	{
		if (this.getSourceDetail() == null)
		{
			return null;
		}
		else
		{
			return SOToDDSale.findby(this.getContract(), this.getLin(), this.getLocation());
		}
	}

	/**
	 * A serial-tracked line needs exactly one serial per unit, counting the integer part of qty.
	 * For example, qty 3 with 2 serials is invalid, and qty 2.5 needs 2 serials.
	 */
	public boolean isDetailValid()
	{
		if (this.getMyProduct().isSerialTracked())
		{
			if (this.getMyPtSerials().size() != this.getQty().intValue())
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * A missing class becomes a NoClassDefFoundError. Anything thrown is passed on unchecked
	 * through rethrow.
	 */
	static Class loadClass(String className)
	{
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw(NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
			}
		} catch(Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * The cast to the erased type parameter lets a checked throwable escape without a throws
	 * clause. The method never returns normally; its return type only lets callers write "throw
	 * rethrow(t)".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T { throw (T)x; }

	/**
	 * The line with the given key.
	 *
	 * @throws ie.galrirel.JData.JDataNotFoundException when there is none
	 */
	public static final Codetail findbyLocationContractLin(int location, int contract, int lin)
	{
		// Reorders the arguments for findby and narrows lin to short.
		return findby(contract, (short) lin, location);
	}

	private ie.torletec.dao.CodetailDimensionDAO myDimension = null;

	/**
	 * The dimensions of this line; a new unsaved row for this line when none are stored.
	 */
	public ie.torletec.dao.CodetailDimensionDAO getMyCodetailDimensionDAO()
	{
		// On first call the stored dimensions are looked up by the line's key. When none exist, a
		// new row carrying the same key is created but not saved here.
		if (myDimension == null)
		{
			HashMap key = new HashMap();
			key.put("location", new Integer(getLocation()));
			key.put("contract", new Integer(getContract()));
			key.put("lin", new Integer(getLin()));
			try
			{
				myDimension = ie.torletec.dao.CodetailDimensionDAO.findbyHashMap(key, "codetail_dimension.FIND_BY_LINE");
			}
			catch (ie.galrirel.JData.JDataNotFoundException e)
			{
				myDimension = new ie.torletec.dao.CodetailDimensionDAO();
				myDimension.setLocation(getLocation());
				myDimension.setContract(getContract());
				myDimension.setLin(getLin());
			}
		}
		return myDimension;
	}

	/**
	 * Static blocks run in source order when the class loads, so this statement is registered
	 * before any instance can call getMyCodetailDimensionDAO.
	 */
	static
	{
		ie.galrirel.JData.MappedStatement.registerMS("codetail_dimension.FIND_BY_LINE",
				"select * from codetail_dimension where location = :location and contract = :contract and lin = :lin");
	}

	/*
	 * A contract sale line may be delivered to a place at the customer site and charge a workshop
	 * job; both are held for the process that builds the line.
	 */
	private ie.torletec.dao.CustomerLocationDAO myCustomerLocationDAO = null;
	private ie.torletec.hire.workshop.process.ProcessWsJobSpecial myJobProcess = null;

	public ie.torletec.dao.CustomerLocationDAO getMyCustomerLocationDAO()
	{
		return myCustomerLocationDAO;
	}

	public void setMyCustomerLocationDAO(ie.torletec.dao.CustomerLocationDAO customerLocationDAO)
	{
		myCustomerLocationDAO = customerLocationDAO;
	}

	public ie.torletec.hire.workshop.process.ProcessWsJobSpecial getProcessWsJobSpecial()
	{
		return myJobProcess;
	}

	public void setProcessWsJobSpecial(ie.torletec.hire.workshop.process.ProcessWsJobSpecial aJobProcess)
	{
		myJobProcess = aJobProcess;
	}

	// DocumentSalesLine: a contract sale line printed on the contract's docket
	public short getContractLocation()
	{
		// The location column is narrowed to short, so values outside the short range wrap.
		return (short) getLocation();
	}

	public short getContractLine()
	{
		return getLin();
	}
}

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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A contract detail line backed by one ioh_codetail row. Related objects (head, product type,
 * serials, allocations, price item) are loaded lazily on first use and cached on this object.
 */
public class IohCodetail implements BusinessObject, DetailLine, SaleLine, Describable
{
	private JDataRow myRow = null;
	private Chead myHead = null;
	private ProductType myProductType = null;
	private Product myProduct = null;
	private String myNoteText = null;
	private String myDescription = null;
	private PriceItem myPriceItem = null;
	private List myGiDetails = null;
	private List myPtSerials = null;
	private List myPrevPtSerials = null;
	private List myAllocations = null;
	
	// Override allocations Dirty flag - colCodetail doesnt broadcast changes in allocations !
	private boolean dirtyAllocations = false;
	
	private DetailLine mySourceDetail = null;
	
	private static EntityTable thisTable;
	/**
	 * Lines are keyed by contract, lin and location. The same three columns link them to their
	 * ContractProductAllocation rows and back the findbyContractLinLoc mapped statement.
	 */
	static
	{
		String[] PK = { "contract", "lin", "location" };
		thisTable = new EntityTable("ioh_codetail", IohCodetail.class, PK);
		// Build relationships with  contractProductAllocation
		HashMap columnMap = new HashMap();
		columnMap.put("location", "location");
		columnMap.put("contract", "contract");
		columnMap.put("lin", "lin");
		thisTable.addRelationship(ContractProductAllocation.class, columnMap, null);
		//build new ms
		String defaultColumns[] = { "contract", "lin", "location" };
		thisTable.generateMSfromArray("Ioh_Codetail.findbyContractLinLoc", defaultColumns, null, null);
	} 

	public IohCodetail()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps an existing row as it is and, unlike the no-argument constructor, does not mark it in
	 * creation.
	 */
	public IohCodetail(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
	}

// Static finder method
	public final static IohCodetail findbyPK(HashMap pkMapOfValues) 
	{
		return (IohCodetail) thisTable.loadbyPK(pkMapOfValues);
	}// end findbyPK

	public static IohCodetail findbyHashMap(HashMap map, String msName)
	{
		// Try loading by mapped statement
		return (IohCodetail) thisTable.loadbyHashMap(map, msName);
	}
	
	/**
	 * Sets the underlying row to deleted.
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**
	 * Clears the deleted flag of the underlying row.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}		
	
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	public void setRow(JDataRow dr)
	{
		myRow = dr; 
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
	{
		myRow.revert();
	}
	
	/**
	 * A line never saved is marked deleted; a saved one is reverted to its last snapshot.
	 */
	public final void cancel()
	{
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
	 * Signals the contained dataRow to perform any internal operations required to transform the row into a persistent entity.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
	
		// Reset the in-creation flag
		myRow.setInCreation(false);
		
		// Take a snapshot of values as defaults
		myRow.snapShot();
	}
	
	public final int getReturnDocket()
	{
		return myRow.getInt("return_docket");
	}
	public final void setReturnDocket(int adata)
	{
		myRow.setInt("return_docket", adata);
	}
		public final void setReturnDocket(Integer adata)
	{
		myRow.setInteger("return_docket", adata);
	}
	public final boolean isnullReturnDocket()
	{
		if ( myRow.getColumnValue("return_docket") == null)
		{
			return true;
		}
		else 
		{
			return false;
		}
	}

	public final String getQuotation()
	{
		return myRow.getString("quotation");
	}
	public final void setQuotation(String adata)
	{
		myRow.setString("quotation", adata);
	}
	public final boolean isnullQuotation()
	{
		if ( myRow.getColumnValue("quotation") == null)
		{
			return true;
		}
		else 
		{
			return false;
		}
	}

	public final String getProduct()
	{
		return myRow.getString("product");
	}
	public final void setProduct(String adata)
	{
		myRow.setString("product", adata);
	}

	public final int getContract()
	{
		return myRow.getInt("contract");
	}
	public final void setContract(int adata)
	{
		myRow.setInt("contract", adata);
	}
		public final void setContract(Integer adata)
	{
		myRow.setInteger("contract", adata);
	}
	public final boolean isnullContract()
	{
		if ( myRow.getColumnValue("contract") == null)
		{
			return true;
		}
		else 
		{
			return false;
		}
	}

	public final BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");
	}
	public final void setDiscount(BigDecimal adata)
	{
		myRow.setBigDecimal("discount", adata);
	}

	public final int getNotes()
	{
		return myRow.getInt("notes");
	}
	public final void setNotes(int adata)
	{
		myRow.setInt("notes", adata);
	}
		public final void setNotes(Integer adata)
	{
		myRow.setInteger("notes", adata);
	}
	public final boolean isnullNotes()
	{
		if ( myRow.getColumnValue("notes") == null)
		{
			return true;
		}
		else 
		{
			return false;
		}
	}

	public final BigDecimal getQty()
	{
		return myRow.getBigDecimal("qty");
	}
	public final void setQty(BigDecimal adata)
	{
		myRow.setBigDecimal("qty", adata);
	}

	public final String getPicked()
	{
		return myRow.getString("picked");
	}
	public final void setPicked(String adata)
	{
		myRow.setString("picked", adata);
	}
	public final boolean isnullPicked()
	{
		if ( myRow.getColumnValue("picked") == null)
		{
			return true;
		}
		else 
		{
			return false;
		}
	}

	public final BigDecimal getUnitSell()
	{
		return myRow.getBigDecimal("unit_sell");
	}
	public final void setUnitSell(BigDecimal adata)
	{
		myRow.setBigDecimal("unit_sell", adata);
	}
	public final boolean isnullUnitSell()
	{
		if ( myRow.getColumnValue("unit_sell") == null)
		{
			return true;
		}
		else 
		{
			return false;
		}
	}

	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}
	public final void setProductType(int adata)
	{
		myRow.setInt("product_type", adata);
	}
		public final void setProductType(Integer adata)
	{
		myRow.setInteger("product_type", adata);
	}
	public final boolean isnullProductType()
	{
		if ( myRow.getColumnValue("product_type") == null)
		{
			return true;
		}
		else 
		{
			return false;
		}
	}

	public final String getInvoiceWhen()
	{
		return myRow.getString("invoice_when");
	}
	public final void setInvoiceWhen(String adata)
	{
		myRow.setString("invoice_when", adata);
	}
	public final boolean isnullInvoiceWhen()
	{
		if ( myRow.getColumnValue("invoice_when") == null)
		{
			return true;
		}
		else 
		{
			return false;
		}
	}

	public final BigDecimal getUnitCost()
	{
		return myRow.getBigDecimal("unit_cost");
	}
	public final void setUnitCost(BigDecimal adata)
	{
		myRow.setBigDecimal("unit_cost", adata);
	}
	public final boolean isnullUnitCost()
	{
		if ( myRow.getColumnValue("unit_cost") == null)
		{
			return true;
		}
		else 
		{
			return false;
		}
	}

	public final short getLin()
	{
		return myRow.getshort("lin");
	}
	public final void setLin(short adata)
	{
		myRow.setshort("lin", adata);
	}
		public final void setLin(Short adata)
	{
		myRow.setShort("lin", adata);
	}
	public final boolean isnullLin()
	{
		if ( myRow.getColumnValue("lin") == null)
		{
			return true;
		}
		else 
		{
			return false;
		}
	}

	public final String getBarcode()
	{
		return myRow.getString("barcode");
	}
	public final void setBarcode(String adata)
	{
		myRow.setString("barcode", adata);
	}
	public final boolean isnullBarcode()
	{
		if ( myRow.getColumnValue("barcode") == null)
		{
			return true;
		}
		else 
		{
			return false;
		}
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	public final void readyToSave()
	throws JDataUserException
	{
	}

	/**
	 * Persists the underlying row.
	 */
	public final void save()
	throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
	/**
	 * Loaded once. A persisted line fetches its head by location and contract; a new line gets an
	 * empty new Chead.
	 */
	public Chead getHead()
	{
		if (myHead == null)
			{
				if (isPersistent())
					myHead = Chead.findbyPK(getLocation(), getContract());
					else
					myHead = new Chead();
			}
		return myHead;
	}

	/**
	 * The note is fetched only for a non-zero note id and then cached. setNoteText replaces the
	 * cached text without touching the notes column.
	 */
	public final String getNoteText()
	{
		if (( myNoteText == null ) && ( getNote() != 0 ))
		{
			myNoteText = NoteDB.GetNote(getNote( ));
		}
		return 	myNoteText; 	 
	}

	public final void setNoteText(  String nt  )
	{
		myNoteText = nt;
	}

	public void setHead(ie.torletec.hire.BusinessDocument h)
	{
		myHead = (Chead) h;
	}
	
	/**
	 * Getver for the description
	 * @return description the description as a string (Boundary Decorated by note)
	 */
	public String getDescription() 
	{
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
			{
				myDescription = "";
			}
		}
		return myDescription;
	}		
	
	/**
	 *	@return - IN FORCE parent is cHead
	 */
	public int getHeadNsuk() 
	{
		return myHead.getNsuk();
	}
	
	//	Describable Interface 
	
	public String getUnit()
	{
		return "Each";
	}
	
	public BigDecimal getBDQty()
	{
		return getQty();
	}

	/**
	 * Requires the product type to resolve from the product_type column.
	 */
	public String getCode() 
	{
		return getMyProductType().getPlu();			
	}

	public int getDocumentNumber() 
	{
		return getContract();	 	
	}

	/**
	 * Association Implementation : Gets the value of days
	 */
	public Integer getDays() 
	{
		return null; 
	}

	/**
	 * Association Implementation : Gets the value of from
	 */
	public Date getFrom() 
	{
		return null;
	}

	/**
	 * Association Implementation : Gets the value of period
	 */
	public String getPeriod() 
	{
		return "";
	}

	/**
	 * Association Implementation : Gets the value of lineNumber
	 */
	public int getLineNumber() 
	{
		return getLin();
	}

	/**
	 * Association Implementation : Gets the value of listPrice
	 * @return listPrice
	 */
	public BigDecimal getListPrice() 
	{
		return getUnitSell();		
	}

	/**
	 * Association Implementation : Gets the value of note
	 * @return note
	 */
	public int getNote() 
	{
		return getNotes();
	}

	/**
	 * Association Implementation : Gets the value of nsuk
	 * @return nsuk
	 */
	public int getNsuk() 
	{
		// must be 0
		return 0;
	}

	/**
	 * Association Implementation : Gets the value of status
	 * @return status
	 */
	public int getStatus() 
	{
		return 1;
	}

	/**
	 * Association Implementation : Gets the value of stdPrice
	 * @return stdPrice
	 */
	public BigDecimal getStdPrice() 
	{
		return getUnitSell();
	}

	/**
	 * Association Implementation : Gets the value of listPrice
	 * @return listPrice
	 */
	public boolean isnullListPrice() 
	{
		return true;
	}

	/**
	 * Association Implementation : Gets the value of stdPrice
	 * @return stdPrice
	 */
	public boolean isnullStdPrice() 
	{
		return true;
	}

	/**
	 * Association Implementation : sets the value of lineNumber
	 * @param lineNumber
	 */
	public void setLineNumber(int lineNumber) 
	{
		// The line number is narrowed to short, so values outside -32768 to 32767 wrap: 40000
		// becomes -25536.
		setLin( (short)lineNumber);
	}

	/**
	 * Association Implementation : sets the value of listPrice
	 * @param listPrice
	 */
	public void setListPrice(BigDecimal listPrice) 
	{
		setUnitSell(listPrice); 		
	}

	/**
	 * Association Implementation : sets the value of note
	 * @param note
	 */
	public void setNote(int note) 
	{
		setNotes(note);		
	}

	/**
	 * Association Implementation : Sets the value of status
	 * @param status
	 */
	public void setStatus(int status) 
	{
		// does nothing
	}

	/**
	 * Association Implementation : Sets the value of stdPrice
	 * @param stdPrice
	 */
	public void setStdPrice(BigDecimal stdPrice) 
	{
		// does nothing
	}

	/**
	 * Gets the goods attribute of the IohCodetail object
	 * @return The ex vat sell price multiplied by the quantity
	 */
	public BigDecimal getGoods()
	{
		// Ex-VAT sell price times quantity, taken from the cached price item: 12.50 for a quantity
		// of 4 gives 50.00.
		return getPriceItem().getSellPriceExVat().multiply(getQty());
	}
	
	/**
	 * Gets the vat attribute of the IohCodetail object
	 * @return The vat value
	 */
	public BigDecimal getVat()
	{
		return getPriceItem().getVatValue();
	}
	
	/**
	 * Gets the vrate attribute of the IohCodetail object
	 * @return The vrate value
	 */
	public BigDecimal getVrate()
	{
		return getPriceItem().getVatRate().getRate();
	}
	
	/**
	 * Sets the vat attribute of the IohCodetail object
	 * @param vat The new vat value
	 */
	public void setVat(BigDecimal vat)
	{
		// does nothing
	}
	
	/**
	 * Sets the vrate attribute of the IohCodetail object
	 * @param vrate The new vrate value
	 */
	public void setVrate(BigDecimal vrate)
	{
		// does nothing
	}
	
	/**
	 * Sets the goods attribute of the IohCodetail object
	 * @param goods The new goods value
	 */
	public void setGoods(BigDecimal goods)
	{
		// sets only in terms of ex vat
		getPriceItem().setSellPriceExVat(goods, true);
	}
	
	/**
	 * pt must be non-null and its product must exist. Both caches are set here, and the product
	 * and product_type columns are copied from them.
	 */
	public void setProductType(ProductType pt)
	{
		myProductType = pt;
		myProduct = Product.findbyPK(pt.getProduct());
		setProduct(myProduct.getCod());
		setProductType(myProductType.getNsuk());
	}		
	
	/**
	 * Cached after the first load; setting the product_type column through setProductType(int)
	 * does not refresh it.
	 */
	public ProductType getMyProductType()
	{
		if (myProductType == null)
		{
			myProductType = ProductType.findbyPK(new Integer(getProductType()));
		}
		return myProductType;
	}
	
	public Product getMyProduct()
	{
		if (myProduct == null)
		{
			myProduct = Product.findbyPK(new Integer(getMyProductType().getProduct()));
		}
		return myProduct;
	}
	
	
	
	/**
	 * When unset, a new empty Vector is returned on each call, so items added to it are not kept.
	 */
	public List getMyGiDetails()
	{
		if(myGiDetails != null)
		{
			return myGiDetails;
		}
		return new Vector();
	}
	
	public void setMyGiDetails(List l)
	{
		myGiDetails = l;
	}
	
	/**
	 * On first load of a persisted line, the serials are also copied into myPrevPtSerials. This
	 * keeps the original set so freeMySerialAllocations can release what the line held before
	 * edits. A new line gets an empty list and leaves the previous list unset.
	 */
	public List getMyPtSerials()
	{
		if (myPtSerials != null)
		{
			return myPtSerials;
		}
		
		if ( isPersistent() )
		{
			myPtSerials = PtSerial.listPTSerialsForContract(getLocation(), getContract(), getLin());
			myPrevPtSerials = new Vector();
			myPrevPtSerials.addAll(myPtSerials); // Store original list
		}
		else
		{
			myPtSerials = new Vector();
		}		
		
		return myPtSerials;
	}

	/**
	 * Returns a list of serial tracked items not quite free ...
	 * @return myPrevPtSerials List
	 */
	public List getMyPrevPtSerials()
	{
		if (myPrevPtSerials != null)
		{
			return myPrevPtSerials;
		}
		
		if ( isPersistent() )
		{
			myPrevPtSerials = PtSerial.listPTSerialsForContract(getLocation(), getContract(), getLin());
		}
		else
		{
			myPrevPtSerials = new Vector();
		}		
		return myPrevPtSerials;
	}

	public void setMyPtSerials(List l)
	{
		myPtSerials = l;
	}	
	//Allocations
	public final List getMyAllocations()
	{
	if (myAllocations != null)
		{
			return myAllocations;
		}
	
		if ( isPersistent() )
		{
			myAllocations = myRow.getRelations(ContractProductAllocation.class);
		}
		else
		{
			myAllocations = new Vector();
		}
		return myAllocations;
	}
	
	/**
	 * Allocations of any other ProductAllocation type are silently ignored.
	 */
	public final void addAllocation(ProductAllocation pa)
	{
		if (pa instanceof ContractProductAllocation)	// Men we need to make sure its of the correct type
		{
			this.getMyAllocations().add(pa);
			// Override allocations Dirty flag - colCodetail doesnt broadcast changes in allocations !
			dirtyAllocations = true;
		}
	}	
	
	public final void removeAllocation(ProductAllocation pa)
	{
		if (pa instanceof ContractProductAllocation)	// Men we need to make sure its of the correct type
		{
			this.getMyAllocations().remove(pa);
			// Override allocations Dirty flag - colCodetail doesnt broadcast changes in allocations !
			dirtyAllocations = true;
		}
	}	

	/**
	 * resetSerialTrackedItem must run before the DELETE, because it finds the serials through the
	 * cod_allocation rows this statement removes. The cached list is replaced with an empty one
	 * rather than reloaded.
	 */
	public final void deleteMyAllocations()
	{
		if(isSerialTracked() == true)
		{
			//To Reset PtSerial status's for 'Serial'tracked items.
			this.resetSerialTrackedItem();
		}
		String update = "DELETE FROM cod_allocation where location =  " + getLocation() + " and contract =  " + getContract() + " and lin = " + getLin(); 
		Helper.executeUpdate(update);
		myAllocations = new Vector();
	}	
	
	/**
	 * Only serials at status 3 are put back to 0; serials at any other status are left alone. The
	 * result set is closed in finally even when a save fails.
	 */
	public final void resetSerialTrackedItem()
	{
		//To Reset PtSerial status's for 'Serial'tracked items.
		
		String query = "SELECT nsuk FROM cod_allocation WHERE location = " + getLocation() + " AND" + "  contract = " + getContract() + " AND" + "  lin = " + getLin();
		ResultSet rsSelection = Helper.executeQuery(query);
		try
		{
			while(rsSelection.next())
			{
				CodAllocation ca = CodAllocation.findbyPK(new Integer(rsSelection.getInt(1)));
				if (ca.isnullPtSerial() == false)
				{
					PtSerial ptSerial  = PtSerial.findbyPK(new Integer(ca.getPtSerial()));
					//If the PtSerials status is 'Hiring' then reset it to 'In Stock' or 0
					if(ptSerial.getStat() == 3)
					{
						try
						{
							ptSerial.setStat(0);
							ptSerial.save();
						}
						catch (JDataUserException e) 
						{
							throw new JDataRuntimeException("Error resetting PtSerial Status.", e);
						}
					}
				}
			}
		}
		catch (SQLException e) 
		{
			throw new JDataRuntimeException("Error resetting PtSerial Status.", e);
		}
		finally
		{
			Helper.killResultSet(rsSelection);
		}
	}
	
	/**
	 * Order matters. Existing rows are deleted (and hired serials reset) first, which also empties
	 * the cached list, so the insert loop writes only the allocations built in this call. bdQty is
	 * used only for batch lines; serial lines take one unit per serial in getMyPtSerials.
	 */
	public final void saveMyAllocations(BigDecimal bdQty)
	{
		// delete COD Allocations
		this.deleteMyAllocations();
		
		// allocations are decided automatically by pt setting
		if(isSerialTracked() == true)
		{
			// pics from ptser
			buildMySerialAllocations(); // Takes them direct from getMyPtSerials()
		}
		else	// Everything else is alloted from gi_details
		{
			buildMyBatchAllocations(bdQty);
		}
		
		// INSERT INTO cod_allocation VALUES ( :nsuk, :location, :contract, :lin, :gidetail, :quantity, :pt_serial )
		// Perform updates form MS
		if (!MappedStatement.isRegisteredMS("cod_allocation.INSERT_ALLOC"))
		{		
			MappedStatement.registerMS("cod_allocation.INSERT_ALLOC", "INSERT INTO cod_allocation VALUES ( :nsuk, :location, :contract, :lin, :gidetail, :quantity, :pt_serial )");
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS("cod_allocation.INSERT_ALLOC");

		Iterator it = getMyAllocations().iterator();
		while(it.hasNext())
		{
			ContractProductAllocation coPa = (ContractProductAllocation)it.next();
			ms.clearParameters();
			// nsuk is always passed as 0 here.
			ms.setInt("nsuk", 	0);
			ms.setInt("location", getLocation());
			ms.setInt("contract", getContract());
			ms.setInt("lin", 	getLin());
			ms.setInt("gidetail", coPa.getGidetail());
			ms.setObject("quantity", coPa.getQuantity(), 8);
			ms.setInt("pt_serial", coPa.getPtSerial());
			Helper.executeUpdate(ms);
		}	
	}
		
	/**
	 * Walks the product type's free gi_detail rows in order, absorbing from each until bdQty is
	 * covered. Needing 10 against rows with 4 and 9 free, the first is absorbed whole (allocation
	 * 4, 6 left) and the second absorbs 6 before the loop breaks, giving allocations of 4 and 6.
	 * If the free rows run out first, the rest stays unallocated and nothing is thrown.
	 */
	private final void buildMyBatchAllocations(BigDecimal bdQty)
	{
		// create an Allocation ( contrcat )
		//		placing the appropriate GI_DETAIL price stamp
		// We reduce the current allocation quantities to 0 starting at the front
		BigDecimal bdRemaining = bdQty;
		Iterator it = getMyProductType().getMyFreeGIDs().iterator();
		
		while (it.hasNext() && !bdRemaining.equals(Helper.ZERO))
		{
			ContractProductAllocation newAlloc = new ContractProductAllocation();
			// create an new alloc for proportion of each free alloc required to cover
			GiDetail gid = (GiDetail)it.next();
						
			// The free quantity is the quantity passed minus what is already absorbed.
			BigDecimal bdgidRemaining = gid.getQtyPassed().subtract(gid.getQtyAbsorbed());
			
			// On equality the whole free amount is taken and remaining drops to zero, which ends
			// the loop through its condition.
			if ( bdgidRemaining.compareTo( bdRemaining ) <= 0 ) // Allocation free is less than or eq to remaining : Eat it all
			{
				gid.setQtyAbsorbed(gid.getQtyAbsorbed().add(bdgidRemaining));
			
				try
				{
					// Each gi_detail is saved as soon as it absorbs quantity, and a later failure
					// does not undo earlier saves here.
					gid.save();
				}
				catch (Throwable e) 
				{ 						
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}
				newAlloc.setGidetail(gid.getNsuk());
				newAlloc.setQuantity(bdgidRemaining);
				this.addAllocation(newAlloc);
				bdRemaining = bdRemaining.subtract(bdgidRemaining);
			}
			else // Greater than
			{
				gid.setQtyAbsorbed(gid.getQtyAbsorbed().add(bdRemaining));
			
				try
				{
					gid.save();
				}
				catch (Throwable e) 
				{ 						
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}
				newAlloc.setGidetail(gid.getNsuk());
				newAlloc.setQuantity(bdRemaining);
				this.addAllocation(newAlloc);
				break;
			}
		}
	}
	
	/**
	 * Frees the relevant gi_detail allocated quantity
	 */
	public final void freeMyAllocations(BigDecimal bdQty)
	{
		// delete COD Allocations AND GI_DETAILS qty allocated
		if(isSerialTracked() == true)
		{
			// pics from ptser
			freeMySerialAllocations(); // Takes them direct from getMyPrevPtSerials()
		}
		else	// Everything else is alloted from gi_details
		{
			freeMyBatchAllocations(bdQty);
		}
		deleteMyAllocations();
		
		// the list of allocations themselves should now be empty ! default to new vector
	}
	
	/**
	 * Releases the serials held when the line was loaded, not the edited list. Each goes back to
	 * status 0, gets getNsuk() (always 0) as its io detail, and its gi_detail's absorbed quantity
	 * drops by 1.
	 */
	private final void freeMySerialAllocations()
	{
		PtSerial ptS = null;
		Iterator it = this.getMyPrevPtSerials().iterator();
		while (it.hasNext())
		{
			ptS = (PtSerial)it.next();
			ptS.setStat(0);
			ptS.setIoDetail(this.getNsuk());
		
			try
			{
				ptS.save();
			}
			catch (Throwable e) 
			{ 						
				throw new JDataRuntimeException("Error updating pt_serial [ROLLBACK]", e);
			}
			
			// Reduce the absorbed quantity of the serial's gi_detail
			try
			{
				GiDetail gid = GiDetail.findbyPK(new Integer(ptS.getGiDetail()));

				gid.setQtyAbsorbed(gid.getQtyAbsorbed().subtract(new BigDecimal(1.0)));
			
				gid.save();
			}
			catch (Throwable e) 
			{ 						
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
			}
		}
	}
	
	private final void freeMyBatchAllocations(BigDecimal bdQty)
	{
		BigDecimal bdRemaining = bdQty;
		BigDecimal allocated = null;
		ContractProductAllocation alloc = null;
		Iterator it = getMyAllocations().iterator();
		
		while (it.hasNext())
		{
			alloc = (ContractProductAllocation)it.next();
			if (bdRemaining.equals(Helper.ZERO))
			{
				it.remove();
			}
			else
			{
				if(alloc.getQuantity().compareTo(bdRemaining) > 0)
				{
					allocated = bdRemaining;
				}
				else
				{
					allocated = alloc.getQuantity();
				}
				// Find the actual gidetail and subtract its qty
				try
				{
					GiDetail gid = GiDetail.findbyPK(new Integer(alloc.getGidetail()));
					gid.setQtyAbsorbed(gid.getQtyAbsorbed().subtract(allocated));
					gid.save();
				}
				catch (Throwable e) 
				{ 						
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}
				alloc.setQuantity(allocated);
				bdRemaining = bdRemaining.subtract(allocated);
			}
		}
	}
	
	/**
	 * For each serial, the status is set to 3, its gi_detail absorbs 1, and a one-unit allocation
	 * linking the serial and the gi_detail is added. This is the reverse of
	 * freeMySerialAllocations.
	 */
	private final void buildMySerialAllocations()
	{	
			PtSerial ptS = null;
			Iterator it = this.getMyPtSerials().iterator();
			while (it.hasNext())
			{
				ptS = (PtSerial)it.next();
				ptS.setStat(3);
			
				try
				{
					ptS.save();
				}
				catch (Throwable e) 
				{ 						
					throw new JDataRuntimeException("Error updating pt_serial [ROLLBACK]", e);
				}
			
				// Now we need to get the gi_details qty accordingly
				try
				{
					GiDetail gid = GiDetail.findbyPK(new Integer(ptS.getGiDetail()));

					gid.setQtyAbsorbed(gid.getQtyAbsorbed().add(new BigDecimal(1.0)));
				
					gid.save();
				}
				catch (Throwable e) 
				{ 						
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}
				
				// Not quite done, we need to create an allocation as well
				ContractProductAllocation newAlloc = new ContractProductAllocation();
				newAlloc.setGidetail(ptS.getGiDetail());
				newAlloc.setQuantity(new BigDecimal(1.0));
				newAlloc.setPtSerial(ptS.getNsuk());
				this.addAllocation(newAlloc); 
			}
		}
	
	public final boolean isSerialTracked()
	{
		return getMyProduct().isSerialTracked();
	}
	
	/**
	 * All hire lines require allocation entries !
	 * @return true for hire
	 */
	public final boolean isAllocationRequired()
	{
		return true; 
	}
	
	/**
	 * Builds the price item from the row values on first use.
	 * @return the PriceItem of this line
	 */
	public PriceItem getPriceItem()
	{
		if (myPriceItem == null)
		{
			myPriceItem = new PriceItem(getUnitCost(), getUnitSell(), getDiscount(), (short)getVcode());
			myPriceItem.setQuantity(getQty());
			myPriceItem.setTotals(); // ensure values are calculated
		}
		
		return myPriceItem;	
	}
	
	/**
	 * Null is ignored and leaves the row untouched. The given item becomes the cached price item,
	 * so later reads of goods, VAT and rate come from it rather than from the row. setVat does
	 * nothing, so the VAT value is not stored on the row.
	 */
	public void setPriceItem(PriceItem pi)
	{
		if (pi != null)
		{
			setListPrice(pi.getListPrice());
			setUnitCost(pi.getCostPrice());
			// This overwrites the value setListPrice just wrote to unit_sell. Keep it after that
			// call so the undiscounted price wins: 90.00 ex VAT with a 10.00 discount stores
			// 100.00.
			setUnitSell(pi.getSellPriceExVat().add(pi.getDiscount()));	// SELL price without any discounting
			setQty(pi.getQuantity());
			setVcode((int)(pi.getVatRate().getCod()));
			setDiscount(pi.getDiscountPercentage());
			setVat(pi.getVatValue());
			myPriceItem = pi;
		}
	}	
	
	/**
	 * Sets the list of cod_allocations of this line
	 */
	public void setMyAllocations(List l)
	{
		myAllocations = l;
	}
	
	public String getNominal()
	{
		return new String("");
	}
	
	public void setNominal(String s)
	{
	}
	
	/**
	 * A persisted line looks up the source sale through the SOToDDSale link, and any failure there
	 * is swallowed and yields null. A null result is not cached, so the lookup repeats on each
	 * call.
	 */
	public DetailLine getSourceDetail()
	{
		if(mySourceDetail != null)
		{
			return mySourceDetail;
		}
		
		if(isPersistent())
		{
			try
			{
				SOToDDSale stdds = SOToDDSale.findby(getContract(), getLin(), getLocation());
				mySourceDetail =  CustOrderSale.findbyPK(new Integer(stdds.getOSale()));
			}
			catch (Throwable t)
			{				
			}
		}
		
		return mySourceDetail;
	}
	
	public void setSourceDetail(DetailLine cos)
	{
		mySourceDetail = cos;
	}
	
	/**
	 * The link row is looked up again here after getSourceDetail has found one.
	 */
	public SOToDDSale getSourceDetailLinkTable()
	{
		if(getSourceDetail() == null)
		{
			return null;
		}
		return SOToDDSale.findby(getContract(), getLin(), getLocation());
	}
	
	public final int getLocation()
	{
		return myRow.getInt("location");
	}
	public final void setLocation(int adata)
	{
		myRow.setInt("location", adata);
	}

	public final int getVcode()
	{
		return myRow.getInt("vcode");
	}
	public final void setVcode(int adata)
	{
		myRow.setInt("vcode", adata);
	}

	public final int getOperator()
	{
		return myRow.getInt("operator");
	}
	public final void setOperator(int adata)
	{
		myRow.setInt("operator", adata);
	}

	/**
	 * BusinessObject implementation : Returns true if this detail is valid
	 * Always valid
	 */
	public boolean isDetailValid()
	{
		return true; 
	}
	
	/**
	 * BusinessObject implementation : Returns validation error messages
	 * If the detail in is invalid
	 */
	public String getValidationErrors()
	{
		return "";	
	}
}

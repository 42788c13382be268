/*
 * Base for hire business documents (contracts, invoices, orders) that holds a backing row, totals,
 * price lists, note text and separate collections of sale, rental and disposal lines. Several
 * getters fill a field on first use and then reuse it: note text from NoteDB, the rental price
 * list from the tender code, the customer site from depot, customer and site, and product types
 * gathered from the sale lines. handleNote brings the main and internal notes in NoteDB into line
 * with the deleted flag and the cached text. Concrete subclasses must implement isDeleted, save
 * and the interface methods called here but not defined, such as getSaleLines, getNote and
 * getSite. Many other methods are fixed defaults returning false, zero, empty or null, or doing
 * nothing.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSComboBoxModel;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class AbstractBusinessDocument implements BusinessDocument
{
	/**
	 * Backing data row; toString delegates to it, so it must be set before the document is
	 * printed.
	 */
	protected JDataRow myRow = null;
	protected HashMap myKey = null;
	/**
	 * Totals start at zero; only tot and vat have getters here.
	 */
	protected BigDecimal tot = new BigDecimal(0);
	protected BigDecimal goods = new BigDecimal(0);
	protected BigDecimal vat = new BigDecimal(0);
	protected PriceList rentalPricelist = null;
	protected PriceList salesPricelist = null;
	/**
	 * Price-list code used by getRentalPriceList for its lookup; setRentalPriceList overwrites it
	 * with the chosen list's code.
	 */
	protected String tender = "STANDARD";
	protected int rentalListNsuk = 0;
	protected int salesListNsuk = 0;
	protected DCSComboBoxModel thisDocTypeCBM = null;
	protected DCSComboBoxModel statusCBM = null;
	protected NominalBatch thisNominalBatch = null;
	protected ProcessFindDocument thisFindProcess = null;

	protected List saleLines = null; // a collection of invoice/order lines
    protected List rentalLines = null; // a collection of contract lines
    protected List disposals = null; // a collection of lines destined for disposal
	
	protected Integer nextRentalLineNumber = null;
    protected Integer nextSaleLineNumber = null;
    protected Integer nextDisposalLineNumber = null;
    protected String docName = "Contract";
    protected BusinessDocument createdFromSourceDocument = null;

	protected List detailLines = null;

	/**
	 * Null until the first getMyProductTypes call builds it from the sale lines; addProductType
	 * then appends to it.
	 */
	protected List myProductTypes = null;
	
	protected CustomerSite myCustSite = null;

	protected ie.torletec.hire.workshop.data.WsJob myWsJob = null;

	protected boolean returnInvoice = false;

	/**
	 * Cached main note text; null means not yet loaded, and getNoteText fills it on the next call.
	 */
	protected String myNoteText = null;

	protected int myCustomerContact = 0;
	protected int myDiscStruct = 0;

	protected Date dateStarted = null;
	protected Date dateFrom = null;
	protected Date dateTo = null;
	protected Date timeFrom = null;
	protected Date timeTo = null;

	/**
	 * Set on the first getDate call and kept from then on.
	 */
	protected Date dateEntered = null;
	protected Date timeEntered = null;

	
	/**
	 * Releases the references held by this document
	 */
	protected void finalize() throws Throwable
	{
		// Drops each reference and prints a trace line when the object is finalized.
		myRow = null;
		tot = null;
		goods = null;
		vat = null;
		rentalPricelist = null;
		salesPricelist = null;
		tender = null;
		thisDocTypeCBM = null;
		statusCBM = null;
		thisNominalBatch = null;
		thisFindProcess = null;

		saleLines = null; // a collection of invoice/order lines
	    rentalLines = null; // a collection of contract lines
	    disposals = null; // a collection of lines destined for disposal
		
		nextRentalLineNumber = null;
	    nextSaleLineNumber = null;
	    nextDisposalLineNumber = null;
	    docName = null;
	    createdFromSourceDocument = null;

		detailLines = null;

		myProductTypes = null;
		
		myNoteText = null;

		dateStarted = null;
		dateFrom = null;
		dateTo = null;
		timeFrom = null;
		timeTo = null;

		dateEntered = null;
		timeEntered = null;

		System.out.println("AbstractBusinessDocument finalised");
		
		
	}
	public String toString()
	{
		return myRow.toString();
	}
	public BigDecimal getTot()
	{
		return tot;
	}
	public BigDecimal getVat()
	{
		return vat;
	}

	public void setSourceDocument(BusinessDocument aDocument)
	{
		this.createdFromSourceDocument = aDocument;
	}
	public BusinessDocument getSourceDocument()
	{
		return this.createdFromSourceDocument;
	}
	
	public String getDocType()
	{
		return "";
	}
	
	/**
	 * The first call fixes the date to the operating date at that moment, and later calls return
	 * that same date even if the operating date moves on.
	 */
	public Date getDate()
	{
		if(dateEntered == null)
			dateEntered = SystemInfo.getOperatingDate(); //only do this now, when run
		
		return dateEntered;
	}
	
	// must be implemented by the child class!!
	public abstract boolean isDeleted();
	
	public abstract void save() throws JDataUserException;
	
	/**
	 * Main note first: a deleted document updates the note with null text, otherwise with the
	 * cached text.
	 */
	protected void handleNote()
	{
		if(isDeleted())
			setNote(NoteDB.updateNote(getNoteNull(), null));
		else
		{
			setNote(NoteDB.updateNote(getNoteNull(), myNoteText));

			//else, if updated to null text, update the persist object flag
			if(isnullNote())
			{
				setNoteText(null);
			}
		}	

		// Internal note: a deleted document unlinks it; otherwise non-blank text edits the
		// existing note or creates one, and blank text unlinks it. A failed unlink or edit throws.
		// With the defaults here (no internal note, text "") this part does nothing.
		boolean noteSuccess = true;
		if(isDeleted())
		{
			if(!isnullInternalNote())
			{
				noteSuccess = NoteDB.unLink(getInternalNote());
				if(!noteSuccess)
					throw new JDataRuntimeException("Failed to Delete Internal Note");
			}
		}
		else
		{
			// Text is trimmed first, so whitespace-only text counts as blank.
			if(this.getInternalNoteText() != null && !this.getInternalNoteText().trim().equals(""))
			{
				if(!isnullInternalNote() )
				{
					noteSuccess = NoteDB.EditNote(getInternalNote(), getInternalNoteText());
					if(!noteSuccess)
						throw new JDataRuntimeException("Failed to Edit Internal Note");
				}
				else
				{
					setInternalNote(NoteDB.CreateNote(getInternalNoteText()));
				}
			}
			else
			{
				if(!isnullInternalNote())
				{
					noteSuccess = NoteDB.unLink(getInternalNote());
					if(!noteSuccess)
						throw new JDataRuntimeException("Failed to Delete Internal Note");
					// Cleared after the unlink so that later text creates a new note instead of
					// editing the removed one.
					setInternalNote(null);
					setInternalNoteText(null);
				}
			}
		}
	}

	public Integer getNoteNull()
	{
		if(isnullNote())
			return null;
		else
			return new Integer(getNote());
	}

	/**
	 * Loads from NoteDB only once, and only for a persistent document with a note; otherwise
	 * caches "". Text set by setNoteText stays until handleNote or a reset.
	 */
	public String getNoteText()
	{
		if(myNoteText == null)
		{
			if(!isnullNote() && isPersistent())
			{
				myNoteText = ie.galrirel.accounts.common.NoteDB.GetNote(getNote());
			}
			else
				myNoteText = "";
		}	
		return myNoteText;
	}

	public void setNoteText(String text)
	{
		myNoteText = text;
	}

	/**
	 * True only with at least one sale line and no rental or disposal lines; a null list counts as
	 * empty. Example: two sale lines, null rentals and empty disposals give true. Reads the fields
	 * directly, not the getters.
	 */
	public boolean isConsOnly()
	{
		if (saleLines == null || saleLines.size() == 0)
			return false;
			
		if (rentalLines != null && rentalLines.size() != 0)
			return false;
			
		if (disposals != null && disposals.size() != 0)
			return false;

		return true;
	}
	
	
	/**
	 * The list is looked up by tender once and cached, so a later setTender does not refresh it.
	 */
	public PriceList getRentalPriceList()
	{
		if(rentalPricelist == null)
			rentalPricelist = PriceList.findByCode(getTender());
		
		return rentalPricelist;
	}
	public void setRentalPriceList(PriceList pricelist)
	{
		rentalPricelist = pricelist;
		
		// A null list leaves the tender code unchanged.
		if(pricelist != null)
			setTender(pricelist.getCod());
	}

	public String getTender()
	{
		return (tender);
	}
	public void setTender(String aStr)
	{
		tender = aStr;
	}
	public void setPriceList(Integer nsuk)
	{
		salesPricelist = PriceList.findbyPK(nsuk);
	}
	public void setPriceList(int nsuk)
	{
		salesPricelist = PriceList.findbyPK(new Integer(nsuk));
	}	
	/**
	 * Assigns the list and then reloads it by key, so the field ends up holding the looked-up
	 * object; a null argument throws on getNsuk.
	 */
	public void setPriceList(PriceList pricelist)
	{
		salesPricelist = pricelist;
		setPriceList(pricelist.getNsuk());
	}
	/**
	 * Returns 0 when no sales price list is set.
	 */
	public int getPriceList()
	{
		if (salesPricelist == null)
			return (0);
		else
			return (salesPricelist.getNsuk());
	}
	public boolean isnullPriceList()
	{
		if (salesPricelist == null)
			return (true);
		else
			return (false);
	}
	
	public DCSComboBoxModel getDocTypeCBM()
	{
		return thisDocTypeCBM;
	}
	
	/**
	 * The methods from here to usingManualNumbers are fixed defaults: allocation is ignored,
	 * disposal is not allowed, there are no disposal lines, and no specific item or order number
	 * is required.
	 */
	public void setAllocationRequired(boolean value)
	{
		
	}
	public boolean isDisposalAllowed()
	{
		return false;
	}
	public List getDisposalLines()
	{
		return null;
	}
	
	public boolean isSpecificItemRequired()
	{
		return false;
	}
	
	public boolean orderNumberRequired()
	{
		return false;
	}

	public int usingManualNumbers()
	{
		return 0;
	}

	/**
	 * Needs a non-null sale-line list. Lines with no product type or type 0 are skipped, and
	 * duplicates are kept, so two lines of the same type add it twice.
	 */
	private void buildMyProductTypes()
	{
		myProductTypes = new Vector();

		Iterator i = getSaleLines().iterator();
		while (i.hasNext())
		{
			SaleLine saleLine = (SaleLine) i.next();
			
			if(saleLine.isnullProductType() || saleLine.getProductType() == 0)
			{
				continue;
			}
			
			ProductType thisProductType = saleLine.getMyProductType();
			myProductTypes.add(thisProductType);			
		}	
	}

	public List getMyProductTypes()
	{
		if(myProductTypes == null)
			buildMyProductTypes();
			
		return this.myProductTypes;
	}
	
	/**
	 * Matches on nsuk and returns the instance already held if one matches, otherwise appends the
	 * new one. Calling getMyProductTypes first ensures the list exists before the append.
	 */
	public ProductType addProductType(ProductType incomingProductType)
	{
		Iterator i = getMyProductTypes().iterator();
		
		while(i.hasNext())
		{
			ProductType aPT = (ProductType)i.next();
			
			if(aPT.getNsuk() == incomingProductType.getNsuk())
				return aPT;
		}
		
		myProductTypes.add(incomingProductType);
		
		return incomingProductType;
	}
	
	
	public int getCustomerContact()
	{
		return myCustomerContact;
	}
	
	public void setCustomerContact(int anNsuk)
	{
		this.myCustomerContact = anNsuk;
	}
	
	public int getDiscountStructure()
	{
		return myDiscStruct;
	}

	/**
	 * No internal note by default: key 0, empty text, reported as null, and setters that do
	 * nothing.
	 */
	public int getInternalNote()
	{
		return 0;
	}

	public String getInternalNoteText()
	{
		return "";
	}


	/**
	 * A structure of 0 means no discount structure.
	 */
	public boolean isnullDiscountStructure()
	{
		if (myDiscStruct == 0)
			return true;
		else
			return false;
	}
	public boolean isnullInternalNote()
	{
		return true;
	}

	public void setDiscountStructure(int structure)
	{
		myDiscStruct = structure;
	}
	/**
	 * Unboxes the argument, so null throws.
	 */
	public void setDiscountStructure(Integer structure)
	{
		myDiscStruct = structure.intValue();
	}
	public void setDocType(String type)
	{
		
	}
	public void setInternalNote(Integer note)
	{
		
	}
	public void setInternalNote(int note)
	{
		
	}
	public void setInternalNoteText(String text)
	{
		
	}
	
	public void setNominalBatch(NominalBatch batch)
	{
		this.thisNominalBatch = batch;	
	}
	
	public NominalBatch getNominalBatch()
	{
		return(this.thisNominalBatch);	
	}
	
	public void setDocumentName(String aDocName)
	{
		this.docName = aDocName;
	}
	public String getDocumentName()
	{
		return this.docName;
	}

	/**
	 * Checks rental, then sale, then disposal lines and stops at the first invalid one; null or
	 * empty lists pass.
	 */
	public boolean isDocumentValid()
	{
		if(getRentalLines() != null && getRentalLines().size() > 0)
		{
			Iterator i = getRentalLines().iterator();
			while (i.hasNext())
			{
				DetailLine aDetail = (DetailLine)i.next();
				if(!aDetail.isDetailValid())
					return false;
			}
		}
		if(getSaleLines() != null && getSaleLines().size() > 0)
		{
			Iterator i = getSaleLines().iterator();
			while (i.hasNext())
			{
				DetailLine aDetail = (DetailLine)i.next();
				if(!aDetail.isDetailValid())
					return false;
			}
		}		
		if(getDisposalLines() != null && getDisposalLines().size() > 0)
		{
			Iterator i = getDisposalLines().iterator();
			while (i.hasNext())
			{
				DetailLine aDetail = (DetailLine)i.next();
				if(!aDetail.isDetailValid())
					return false;
			}
		}		
		return true;
	}
	
	public String getValidationErrors()
	{
		return "";
	}
	
	public void setReturn(boolean aflag)
	{
		this.returnInvoice = aflag;
	}
	public boolean isReturn()
	{
		return returnInvoice;
	}
	/**
	 * Caches the site and copies its site number onto the document; a null argument throws.
	 */
	public void setMySite(CustomerSite aMyCustSite)
	{
		this.myCustSite = aMyCustSite;
		setSite(myCustSite.getSite());
	}
	/**
	 * Looked up from depot, customer and site and then cached. Depot and site are narrowed to
	 * short for the lookup. A document whose site is not on file (site 0 of a customer with no
	 * sites) has none: null, as the off-hire and breakdown dockets expect.
	 */
	public CustomerSite getMySite()
	{
		if(myCustSite == null)
		{
			try
			{
				myCustSite = CustomerSite.findbyDepotCustSite((short)getDepot(), getCustomer(), (short)getSite());
			}
			catch (JDataNotFoundException e)
			{
				// Not-found is not cached, so every call for such a document repeats the lookup.
				return null;
			}
		}
		return myCustSite;
	}

    
 	/**
 	 * myKey is not assigned anywhere in this class.
 	 */
 	public HashMap getKey()
	{
		return this.myKey;
	}

	public void setMyWsJob(ie.torletec.hire.workshop.data.WsJob aJob)
	{
		this.myWsJob = aJob;
	}

	public ie.torletec.hire.workshop.data.WsJob getMyWsJob()
	{
		return this.myWsJob;
	}
}

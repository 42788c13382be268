/*
 * Base for the processes that build and save one hire document: it holds the document being worked
 * on (thisDocument), its customer, and an InvoiceTableManager that shows the lines as table rows
 * and supplies the totals and the hire Calculation. A line is added in a fixed sequence:
 * addNewSale, addNewRental or addNewDisposal creates it on the document and stamps its VAT code,
 * the line is filled and priced, addDetailLine shows it in the table, and saveNewSale or
 * saveNewRental appends it to the document's list. setDocument loads an existing document's lines
 * into the table the same way. thisDocument must be set before setCustomer or any line method is
 * called, since they read it without a null check. The protected docket helpers copy the document
 * and its lines onto an Hmhead and save it.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.PointOfHireUI.Payment;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.SalesOrder.ProcessPickingList;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.PrintException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.torletec.hire.workshop.process.ProcessWsJob;

import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.salesUI.mvc.panelAgedDebt.ModelAgedDebt;
import ie.galrirel.beans.NameAndAddressable;
import ie.torletec.hire.calc.Calculation;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.workshop.data.WsJob;
import java.util.ArrayList;
import java.util.Collection;
import ie.galrirel.hire.HirePolicy;
import ie.galrirel.JData.JDataNotFoundException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Subclasses implement completeProcess, getReport, getReportName and printDocket(boolean); the
 * other members give defaults that a subclass may override.
 */
public abstract class AbstractBusinessProcess implements BusinessProcess
{
	/**
	 * Null means no customer has been chosen yet; setCustomer uses that to choose between full
	 * set-up and handleCustomerChange.
	 */
	protected Customer thisCustomer = null;
	/**
	 * Set only by setDocument to the customer the loaded document was saved with; it stays put
	 * while thisCustomer moves on.
	 */
	protected Customer  myOriginalCustomer = null;
	protected BusinessProcess myNextProcess = null;
	protected BusinessDocument thisDocument = null;
	protected CustomerContact thisCustContact = null;

	/**
	 * copyDocument uses this to load a source document's lines into this process.
	 */
	protected ProcessCopyDocument myCopyProcess = new ProcessCopyDocument();	
	protected int		thisDepot = 0;
	protected String nextProcessLabel = null;
	protected QueryHelper	thisQueryHelper = null;
	protected ProcessFindDocument thisFindProcess = null;
	protected InvoiceTableManager thisInvoiceTableManager = null;
	protected Calculation thisHireCalculation = null;
	protected PriceItem totalPriceItem = null;
	protected ProcessPickingList thisPickListProcess = null;
	protected boolean showDocuments = false;
	protected boolean summaryMode = false;
	protected boolean pickable = false;
	protected boolean isDeliveryDocket = false;
	protected boolean isDeliveryAdded = false;
	protected boolean newDocument = true;
	/**
	 * Highest package sequence in use. addPackage raises it by one before each package copy, and
	 * setDocument lifts it to the largest sequence on the loaded rental lines, so new packages do
	 * not reuse a number.
	 */
	protected short packageSeq = 0;
	protected Driver thisDriver = null;
	protected SingleItem thisTruck = null;
	protected ProcessCashPayment thisCashPaymentProcess = null;
	protected RentalLineManager thisRentalLineManager = null;
	/** The docket (hmhead) the process writes for its document */
	protected Hmhead hmhead = null;
	protected boolean driverRequired = false;
	protected boolean isReturnProcess = false;
	/** Set for a handover: the plant is not put on hire by the contract */
	protected boolean handover = false;
	/** The person (patient) the document is for; 0 for none */
	protected int patient = 0;
	protected ProcessWsJob myProcessWsJob = null;
	protected BusinessDocument sourceDocument = null;
	protected BusinessProcess myModifyProcess = null;
	protected Payment paymentProcess = null;
	
	/**
	 * Calls initTM, so the table manager and the hire calculation exist as soon as the object
	 * does. An override of initTM runs before the subclass's own field initialisers.
	 */
	public AbstractBusinessProcess()
	{
		super();
		initTM();
	}

	protected void initTM()
	{
		setTM(new InvoiceTableManager());
	}
	/**
	 * Links both ways: the process keeps the manager and its hire calculation, and the manager
	 * gets a reference back to this process.
	 */
	protected void setTM(InvoiceTableManager tm)
	{
		thisInvoiceTableManager = tm;
		thisHireCalculation = tm.getHireCalculation();
		tm.setBusinessProcess(this);
	}
	public void clearInvTM()
	{
		// Clears only the displayed rows; the document's line lists are left as they are.
		thisInvoiceTableManager.getDetailTM().setRowCount(0);
	}
	public InvoiceTableManager getInvTM()
	{
		// If no manager is set, a bare one is made here; unlike setTM, this does not link it to
		// the process or refresh thisHireCalculation.
		if(thisInvoiceTableManager == null)
			thisInvoiceTableManager = new InvoiceTableManager();
		return thisInvoiceTableManager;
	}
	public RentalLineManager getRentalLineManager()
	{
		// Made once and reused. It is bound to the document present at the first call, and
		// calcTimeCharged later moves it from one rental line to the next.
		if(thisRentalLineManager == null)
			thisRentalLineManager = new RentalLineManager(this, thisDocument);
		return thisRentalLineManager;
	}
	
	/**
	 * Returns whether this is a delivery docket.
	 * @return boolean
	 */
	public boolean isDeliveryDocket()
	{
		return isDeliveryDocket;
	}
	public boolean isDeliveryAdded()
	{
		return isDeliveryAdded;
	}
	/**
	 * The real-invoice setters do nothing and isRealInvoice always returns false here; a process
	 * that tells real invoices apart overrides all three.
	 */
	public void setRealInvoice(boolean aFlag)
	{}
	public void setRealInvoice()
	{}
	public boolean isRealInvoice()
	{
		return false;
	}
	public void setDeliveryAdded(boolean aFlag)
	{
		isDeliveryAdded = aFlag;
	}
	public void addDelivery(ProductType aProductType)
	{
			// Adds one unit of the product type as a sale line, then records that a delivery was
			// added.
			addSaleLine(aProductType, new BigDecimal(1));
			setDeliveryAdded(true);
	}
	public void addSaleLine(String plu, BigDecimal qty)
	{
			// Any Throwable from the PLU lookup or from adding the line is caught and dropped, so
			// an unknown PLU adds nothing and the caller is not told.
			try
			{
				ProductType aPT = ProductType.findbyPlu(plu);				
				addSaleLine(aPT, qty);
			}
			catch (Throwable t)
			{
			}
	}

	/**
	 * The new line takes the customer's VAT code. It uses the product type as registered on the
	 * document, gets its invoice-when from the matching Product, and is priced from the document's
	 * price list and discount structure with the price item quantity set to the line quantity. It
	 * is shown in the table and then appended to the document's sale lines.
	 */
	public void addSaleLine(ProductType aProductType, BigDecimal qty)
	{
		SaleLine thisSaleLine = addNewSale();
		ProductType thisProductType = thisDocument.addProductType(aProductType);
		// The Product is looked up by the number the product type carries.
		Product thisProduct = Product.findbyPK(new Integer(thisProductType.getProduct()));
		thisSaleLine.setProductType(thisProductType);
		thisSaleLine.setQty(qty);
		thisSaleLine.setInvoiceWhen(thisProduct.getInvoiceWhen());
		PriceItem thisPriceItem = thisProductType.getPriceItem(thisDocument.getPriceList(), thisDocument.getDiscountStructure());
		// Reads the quantity back from the line after setQty, so the price item holds whatever
		// value the line stored.
		thisPriceItem.setQuantity(thisSaleLine.getQty());
		thisSaleLine.setPriceItem(thisPriceItem);
		// The line goes into the table before it goes into the document's list; both steps are
		// needed for it to show and to be saved.
		addDetailLine((DetailLine)thisSaleLine);
		saveNewSale(thisSaleLine);
	}

	/**
	 * addNewRental has already charged time up to the document's date-to. Package fields are set
	 * only when packageName is non-null. A RentalLineManager made for this line sets the plant
	 * description and quantity and writes them to the line before it is shown and appended.
	 */
	public void addRentalLine(String packageName, short packageSeq, String aPlantDesc, short qty)
	{
		RentalLine thisRentalLine = addNewRental();
		if(packageName != null)
		{
			thisRentalLine.setPackageName(packageName);
			thisRentalLine.setPackageSeq(packageSeq);
		}
		RentalLineManager thisManager = new RentalLineManager(this, thisDocument, thisRentalLine);
		thisManager.setPlantDesc(aPlantDesc, true);
		thisManager.setQty(qty);
		thisManager.saveDetails();
		addDetailLine((DetailLine)thisRentalLine);
		saveNewRental(thisRentalLine);
	}

	/**
	 * Each of the packQty copies gets its own sequence. With packageSeq at 3 and packQty 2, the
	 * first copy's rental lines get sequence 4 and the second copy's get 5. Sale lines from the
	 * package get no package name or sequence.
	 */
	public void addPackage(PlantDesc aPackDesc, int packQty)
	{
		for(int i = 1; i <= packQty; i++)
		{
			packageSeq++;
			Iterator iter = aPackDesc.getPackageRentalList().iterator();
			while (iter.hasNext())
			{
				HAccess currentHAccess = (HAccess) iter.next();
				addRentalLine(aPackDesc.getCod(), packageSeq, currentHAccess.getPdesc(), currentHAccess.getQty());
			}
			Iterator iter1 = aPackDesc.getPackageSaleList().iterator();

			while (iter1.hasNext())
			{
				SAccess currentSAccess = (SAccess) iter1.next();
				// The accessory quantity is widened to long so it can become a BigDecimal; 2 gives
				// 2.
				BigDecimal qty = BigDecimal.valueOf((long)currentSAccess.getQty());
				addSaleLine(currentSAccess.getProduct(), qty);
			}
		}
	}


	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#setCustomer(ie.galrirel.accounts.sales.Customer)
	 */
	public void setCustomer(Customer theCustomer)
	{
		// If it is a new Document
		if(thisCustomer == null)
		{
			// First customer: its depot, code, calendar and hire policy are copied onto the
			// document before the price lists are set.
			thisCustomer = theCustomer;
			thisDocument.setDepot(thisCustomer.getDepot());
			thisDocument.setCustomer(thisCustomer.getCod());
			thisDocument.setCalendar(thisCustomer.getCalendar());
			thisDocument.setPolicy(thisCustomer.getPolicy());
			// The customer's tender is the document's rental price list, as on the server.
			try
			{
				// A missing tender code raises JDataNotFoundException, and the document's rental
				// price list is then left as it was.
				thisDocument.setRentalPriceList(PriceList.findByCode(thisCustomer.getTender()));
			}
			catch (JDataNotFoundException e)
			{
				// no tender
			}
			// and its sales price list and discount structure price the sale lines, as on the server
			if (thisCustomer.getMyPriceList() != null)
				thisDocument.setPriceList(thisCustomer.getMyPriceList());
			try
			{
				// The discount structure is looked up by the customer's depot and code; if none
				// exists, the document keeps its current one.
				thisDocument.setDiscountStructure(ie.galrirel.accounts.sales.CustomerDiscountStructure
						.findbyLocationCust(thisCustomer.getDepot(), thisCustomer.getCod()).getDiscStruct());
			}
			catch (JDataNotFoundException e)
			{
				// no discount structure
			}
		}
		else
		{
			// A later customer goes through handleCustomerChange, which changes only the customer
			// and its code.
			handleCustomerChange(theCustomer);
		}
	}

	public void setCustomerContact(CustomerContact theCustomerContact)
	{
		// Null is ignored, so the contact already set stays.
		if(theCustomerContact != null)
			thisCustContact = theCustomerContact;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#setDepot(short)
	 */
	public void setDepot(short theDepot)
	{
		if(theDepot == 0)
		{
			thisDepot = theDepot;
			thisDocument.setDepot(theDepot);
		}
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#setManualDocket(int)
	 */
	public void setManualDocket(int theManualDocket)
	{
		// The document setters below do nothing until a document is set.
		if(thisDocument != null)
		{
			thisDocument.setManualDocket(theManualDocket);
		}
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#setDateEntered(java.util.Date)
	 */
	public void setDateEntered(Date theDat)
	{
		if(thisDocument != null)
		{
			thisDocument.setDateEntered(theDat);
		}
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#setOperator(short)
	 */
	public void setOperator(short Operator)
	{
		if(thisDocument != null)
		{
			thisDocument.setOperator(Operator);
		}
	}
	public void setReturn(boolean aBoolean)
	{
		// The calculation and the document each hold the return flag; both are set so they stay in
		// step.
		thisHireCalculation.setReturn(aBoolean);
		thisDocument.setReturn(aBoolean);
	}
	

	public SaleLine addNewSale()
	{
		SaleLine aDetail =  thisDocument.newSaleLine();
		// The customer's VAT code is copied only when the customer has one; otherwise the line
		// keeps whatever newSaleLine gave it.
		if(getCustomer() != null && !getCustomer().isnullVatCode())
		{
			aDetail.setVcode(getCustomer().getVatCode());
		}

		return aDetail;
	}

	public RentalLine addNewRental()
	{
		// Falls back to the table manager's calculation when none is held, for example after
		// setHireCalculation(null).
		if(thisHireCalculation == null)
		{
			thisHireCalculation = thisInvoiceTableManager.getHireCalculation();
		}
		
		// Calendar and policy are read from the document every time, so a calendar or policy
		// changed on the document applies to each new line.
		thisHireCalculation.setCalendar(thisDocument.getCalendar());
		thisHireCalculation.setPolicy(findPolicy(thisDocument.getPolicy()));		
		RentalLine aDetail = thisDocument.newRentalLine();
		aDetail.setRentalPriceList(thisDocument.getRentalPriceList());
		if(getCustomer() != null)
		{
			if(!getCustomer().isnullVatCode())
			{
		 		aDetail.setVcode(getCustomer().getVatCode());
			}
			// The exemption check runs second, so an exempt customer's lines get VAT_EXEMPT_CODE
			// even when the customer also has a VAT code.
			if(getCustomer().isVatExempt())
			{
		 		aDetail.setVcode((short)Vat.VAT_EXEMPT_CODE);
			}
		}
		// The new line is charged up to the document's current date-to.
		calcTimeCharged(aDetail, thisDocument.getDateTo());
		return aDetail;
	}

	public void calcTimeCharged(RentalLine thisRentalLine, Date toDate)
	{
		// The shared RentalLineManager is moved to this line and date before handleHowManyDays;
		// saveDetails then writes the result back to the line. thisRentalLineManager is the same
		// object as rlm.
		RentalLineManager rlm = getRentalLineManager();
		rlm.setRentalLine(thisRentalLine);
		rlm.setDateTo(toDate);
		rlm.handleHowManyDays(false);
		thisRentalLineManager.saveDetails();
	}

	public DisposalLine addNewDisposal()
	{
		// Disposal lines copy the customer's VAT code but have no exemption check, unlike rental
		// lines.
		DisposalLine aDetail = thisDocument.newDisposalLine();

		if(getCustomer() != null && !getCustomer().isnullVatCode())
		{
			aDetail.setVcode(getCustomer().getVatCode());
		}

		return aDetail;
	}
	public void displayDocNumber()
	{
		// The saved message is shown only for a new document.
		if(newDocument)		
			DCSUtils.displayInformationMessage(thisDocument.getDocumentName() + ": " + thisDocument.getNumber() + " Saved");
	}
	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#completeProcess()
	 */
	abstract public void completeProcess();

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#getDocument()
	 */
	public BusinessDocument getDocument()
	{
		return thisDocument;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#setDocument(ie.torletec.hire.BusinessDocument)
	 */
	public void setDocument(BusinessDocument theDocument)
	{
		// A null document is ignored. Both the original and the current customer are looked up by
		// the document's depot and customer code. Rental, sale and disposal lines are then fed to
		// the table in that order, and the disposal list may be null.
		if(theDocument != null)
		{
			myOriginalCustomer = Customer.findbyLocationCust((short)theDocument.getDepot(), theDocument.getCust());
			thisCustomer = myOriginalCustomer;
			thisDocument = theDocument;
			if(theDocument.getRentalLines().size() > 0)
			{
				Iterator i = theDocument.getRentalLines().iterator();

				while(i.hasNext())
				{
					DetailLine aDetail = (DetailLine)i.next();
					addDetailLine(aDetail);
					RentalLine aRentalLine = (RentalLine) aDetail;
					// Only lines that belong to a package count towards packageSeq; a loaded
					// package with sequence 7 makes the next addPackage use 8.
					if(!aRentalLine.isnullPackageName())
					{
						if(packageSeq < aRentalLine.getPackageSeq())
							packageSeq = aRentalLine.getPackageSeq();
					}
				}
			}
			if(theDocument.getSaleLines().size() > 0)
			{
				Iterator i = theDocument.getSaleLines().iterator();

				while(i.hasNext())
				{
					addDetailLine((DetailLine)i.next());
				}
			}
			if(theDocument.getDisposalLines() != null && theDocument.getDisposalLines().size() > 0)
			{
				Iterator i = theDocument.getDisposalLines().iterator();

				while(i.hasNext())
				{
					addDetailLine((DetailLine)i.next());
				}
			}
		}
	}
	/** if any error, it will return false */
	public boolean isDocumentValid()
	{
		// Checks rental, then sale, then disposal lines and stops at the first invalid one. Lines
		// marked deleted are checked too.
		Iterator i = thisDocument.getRentalLines().iterator();
		while(i.hasNext())
		{
			DetailLine aDetail = (DetailLine)i.next();
			if(!aDetail.isDetailValid())
			{
				return false;
			}
		}
		Iterator i1 = thisDocument.getSaleLines().iterator();
		while(i1.hasNext())
		{
			DetailLine aDetail = (DetailLine)i1.next();
			if(!aDetail.isDetailValid())
			{
				return false;
			}
		}
		// a quotation has no disposal lines (null)
		Iterator i2 = thisDocument.getDisposalLines() == null ? java.util.Collections.emptyIterator() : thisDocument.getDisposalLines().iterator();
		while(i2.hasNext())
		{
			DetailLine aDetail = (DetailLine)i2.next();
			if(!aDetail.isDetailValid())
			{
				return false;
			}
		}
		return true;
	}
	/** true when every line of the document is deleted */
	public boolean isDocumentEmpty()
	{
		// A document with no lines at all also counts as empty.
		Iterator i = thisDocument.getRentalLines().iterator();
		while(i.hasNext())
		{
			BusinessObject aDetail = (BusinessObject)i.next();
			if(!aDetail.isDeleted())
			{
				return false;
			}
		}
		Iterator i1 = thisDocument.getSaleLines().iterator();
		while(i1.hasNext())
		{
			BusinessObject aDetail = (BusinessObject)i1.next();
			if(!aDetail.isDeleted())
			{
				return false;
			}
		}
		// a quotation has no disposal lines (null)
		Iterator i2 = thisDocument.getDisposalLines() == null ? java.util.Collections.emptyIterator() : thisDocument.getDisposalLines().iterator();
		while(i2.hasNext())
		{
			BusinessObject aDetail = (BusinessObject)i2.next();
			if(!aDetail.isDeleted())
			{
				return false;
			}
		}
		return true;
	}



	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#loadDetailTable()
	 */
	public void loadDetailTable()
	{
	}
	
	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#setCurrentDetail(ie.torletec.hire.DetailLine)
	 */
	public void setCurrentDetail(DetailLine thisDetailLine)
	{
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#getQueryHelper()
	 */
	public QueryHelper getQueryHelper()
	{
		return thisQueryHelper;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#getDate()
	 */
	public Date getDate()
	{
		// Null here makes saveDocket fall back to the document's date; a process that keeps its
		// own date overrides this.
		return null;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#setDate(java.util.Date)
	 */
	public void setDate(Date aDate)
	{
		thisDocument.setDate(aDate);
	}
	/**
	 * Looks up rates under the document's rental price list number, or under 0 when the document
	 * has none. In the new contract style the rates come from ChargeRate; otherwise they come from
	 * Hrates, filtered by package when pack is non-null. Every rate field is then copied onto
	 * chargeLines.
	 */
	public void setChargeLine(String pdesc, ChargeLines chargeLines, String pack)
	{
		RentalRate myRates = null;
		PriceList list = getDocument().getRentalPriceList();
		int priceList = 0;
		if(list != null)
			priceList = list.getNsuk();
		
		if(SystemConfiguration.usingNewContractStyle())
		{
			myRates = ChargeRate.getChargeRateByPdescPriceList(pdesc, priceList);	
		}
		else
		{
			if(pack == null)
			{
				myRates = Hrates.getHratesByPdescPriceList(pdesc, priceList);
			}
			else
			{
				myRates = Hrates.getHratesByPdescPriceListPackage(pdesc, priceList, pack);
			}
		}
		chargeLines.setPdesc(myRates.getPdesc());
		chargeLines.setPackage(myRates.getPackage());
		chargeLines.setDay1(myRates.getDay1());
		chargeLines.setDay2(myRates.getDay2());
		chargeLines.setDay3(myRates.getDay3());
		chargeLines.setDay4(myRates.getDay4());
		chargeLines.setDay5(myRates.getDay5());
		chargeLines.setDay6(myRates.getDay6());
		chargeLines.setHalfDay(myRates.getHalfDay());
		chargeLines.setHr(myRates.getHr());
		chargeLines.setMinCharge(myRates.getMinCharge());
		chargeLines.setMonth(myRates.getMonth());
		chargeLines.setSame(myRates.getSame());
		chargeLines.setWeek(myRates.getWeek());
		chargeLines.setWeekend(myRates.getWeekend());
	}
	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#getDetailTM()
	 */
	public DCSTableModel getDetailTM()
	{
		return thisInvoiceTableManager.getDetailTM();
	}
	/**
	 * Unlike setTM, this does not refresh thisHireCalculation from the new manager.
	 */
	public void setInvoiceTM(InvoiceTableManager aInvTM)
	{
		thisInvoiceTableManager = aInvTM;
		aInvTM.setBusinessProcess(this);
	}

	public void addDetailLine(int documentNumber, DetailLine thisDetailLine)
	{
		thisInvoiceTableManager.addDetailLine(documentNumber, thisDetailLine);
	}

	public void addDetailLine(DetailLine thisDetailLine, DetailLine originalLine)
	{
		thisInvoiceTableManager.addDetailLine(thisDetailLine.getDocumentNumber(), thisDetailLine, originalLine, Boolean.TRUE, Boolean.TRUE);
	}
	
	public void addDetailLine(DetailLine thisDetailLine)
	{
			thisInvoiceTableManager.addDetailLine(thisDetailLine.getDocumentNumber(), thisDetailLine);
	}

	public abstract DCSReportJfree8 getReport();


	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#getReportName()
	 */
	abstract public String getReportName();

	public void loadPriceItem()
	{
		// getPriceItem reloads the totals from the manager on every call, so the result reflects
		// the current rows.
		totalPriceItem = thisInvoiceTableManager.getPriceItem();
	}
	public PriceItem getPriceItem()
	{
		loadPriceItem();
		return totalPriceItem;
	}
	public void setShowDocuments(boolean aFlag)
	{
		showDocuments = aFlag;
	}
	public boolean showCustomerDocuments()
	{
		return showDocuments;
	}

	public ProcessFindDocument getFindProcess()
	{
		return thisFindProcess;
	}

	public void setPriceItem(PriceItem aPriceItem)
	{
	}

	public void saveNewSale(SaleLine thisInvoiceSale)
	{
		saveNewSaleOriginal(thisInvoiceSale);
	}

	/**
	 * Adds the sale line to the document; the behaviour every process starts from, which
	 * subclasses that override saveNewSale can still reach.
	 */
	protected void saveNewSaleOriginal(SaleLine thisInvoiceSale)
	{
		// The contains check stops a line saved twice from being listed twice; it relies on the
		// line's equals.
		if(!thisDocument.getSaleLines().contains(thisInvoiceSale))
			thisDocument.getSaleLines().add(thisInvoiceSale);
	}
	public void saveNewRental(RentalLine thisInvoiceRental)
	{
		if(!thisDocument.getRentalLines().contains(thisInvoiceRental))
			thisDocument.getRentalLines().add(thisInvoiceRental);
	}
	public void saveNewDisposal(DisposalLine thisInvoiceDisposal)
	{
		if(!thisDocument.getDisposalLines().contains(thisInvoiceDisposal))
			thisDocument.getDisposalLines().add(thisInvoiceDisposal);
	}

	public Customer getCustomer()
	{
		return thisCustomer;
	}
	public CustomerContact getCustomerContact()
	{
		return thisCustContact;
	}
	public BigDecimal getListPrice()
	{
		return thisInvoiceTableManager.getListPrice();
	}

	public BigDecimal getSellExVat()
	{
		return thisInvoiceTableManager.getSellPriceExVat();
	}
	public BigDecimal getSellIncVat()
	{
		return thisInvoiceTableManager.getSellPriceIncVat();
	}
	public BigDecimal getVatAmount()
	{
		return thisInvoiceTableManager.getVatAmount();
	}
	
	public void handleDiscountChange()
	{}
	public void handleFromDateChange(Date fromDate, Date fromTime)
	{
		getDocument().setDateFrom(fromDate);
		getDocument().setTimeFrom(fromTime);
	}
	public void handleCalendarChange()
	{
		thisInvoiceTableManager.getHireCalculation().setCalendar(thisDocument.getCalendar());
	}
	public void handlePolicyChange()
	{
		thisInvoiceTableManager.getHireCalculation().setPolicy(findPolicy(thisDocument.getPolicy()));
	}
	public void handlePricelistChange()
	{}
	public void handleToDateChange()
	{}
	/**
	 * Only the customer and the document's customer code change; the depot, calendar, policy and
	 * price lists set for the first customer stay.
	 */
	public void handleCustomerChange(Customer aCustomer)
	{
		thisCustomer = aCustomer;
		getDocument().setCustomer(thisCustomer.getCod());
	}
	public void handleToDateChange(Date toDate, Date toTime)
	{
		getDocument().setDateTo(toDate);
		getDocument().setTimeTo(toTime);
	}
	

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#printDocket(boolean)
	 */
	public abstract void printDocket(boolean aFlag) throws PrintException;

	public DocumentTotal getDocumentTotal()
	{
		// A new DocumentTotal is made on each call and bound to the current table manager.
		DocumentTotal thisDocumentTotal = new DocumentTotal();
		thisDocumentTotal.setInvoiceTableManager(thisInvoiceTableManager);
		
		return 	thisDocumentTotal;
	}
	public void setDriver(Driver aValue)
	{
		thisDriver = aValue;		
	}
	public Driver getDriver()
	{
		return thisDriver;
	}
	
	public void setTruck(SingleItem aValue)
	{
		thisTruck = aValue;		
	}
	public SingleItem getTruck()
	{
		return thisTruck;
	}
	
	public void setDeliveryDocket(boolean aFlag)
	{
		isDeliveryDocket = aFlag;
	}

	public  void setDeliveryDocket()
	{
		isDeliveryDocket = true;
	}
	
	public void setSummaryMode(boolean aFlag)
	{
		summaryMode = aFlag;		
	}
	public boolean getSummaryMode()
	{
		return summaryMode;		
	}
	
	public ProcessCashPayment getCashPaymentProcess()
	{
		return thisCashPaymentProcess;
	}
	public void setCashPaymentProcess(ProcessCashPayment proc)
	{
		thisCashPaymentProcess = proc;
	}

	public List getInvoiceList()
	{
		// Returns a new, empty Vector on each call.
		return new Vector();
	}

	public BusinessProcess getNextProcess()
	{
		return myNextProcess;
	}

	public boolean copyDocument(BusinessDocument sourceDocument)
	{
		// Always returns true, whatever the copy loaded.
		myCopyProcess.loadDocument(this, sourceDocument);
		return true;
	}
	public String getNextLabel()
	{
		return nextProcessLabel;
	}
	public boolean isPickable()
	{
		return pickable;
	}

	public ProcessPickingList getPickListProcess()
	{
		// The picking-list process is built only for a pickable process, the first time it is
		// asked for. When the process is not pickable, this returns null unless one was built
		// earlier.
		if(isPickable())
		{
			if(thisPickListProcess == null)
			{
				thisPickListProcess = new ProcessPickingList();
				thisPickListProcess.setDocument(getDocument(), getCustomer());
			}
		}
		return thisPickListProcess;
	}

	public boolean isDepositRequired()
	{
		// Always false here; setDepositRequired stores a flag that this method does not read.
		return false;	
	}


	// ---------------------------------------------------------------------------------------
	// Defaults for the members of BusinessProcess that a kind of process overrides when it has
	// something of its own to do: contracts, returns, invoices and the rest.
	// ---------------------------------------------------------------------------------------

	private boolean poh = false;
	private boolean transportContract = false;
	private boolean invoiceable = true;
	private boolean specificItemRequired = false;
	private boolean depositRequired = false;
	private boolean nextProcessDone = false;
	private int nextProcessMode = 0;
	private int selectedLineCount = 0;
	private int[] selectedReturnLines = new int[0];
	private boolean sourceDocumentComplete = false;
	private boolean invoiceDetailsLoaded = false;
	private ImagingBarcode barcode = null;
	private ModelAgedDebt agedDebtModel = null;
	private NameAndAddressable nameAndAddress = null;
	private String customerNameOverride = null;
	private String customerAddressOverride = null;
	private String documentName = null;
	private CustomerSite mySite = null;
	private CustomerSite myTransportToSite = null;
	private CustomerContact myTransportToContact = null;
	private Hmhead myDeliveryDocket = null;
	private Hmhead myAdjustmentDocket = null;
	private Hmhead myExchangeDocket = null;
	/**
	 * Lines removed through removeLine are kept here after being marked deleted; only
	 * AbstractDetailLine instances are kept.
	 */
	private Collection<AbstractDetailLine> deletedLines = new ArrayList<AbstractDetailLine>();
	private List<WsJob> jobs = new ArrayList<WsJob>();
	private Collection selectedContracts = new ArrayList();
	private Collection concludedContracts = new ArrayList();

	public int getDocumentNo()
	{
		return thisDocument.getNumber();
	}

	public void setDocumentNo(Integer documentNo)
	{
		// A null number leaves the document's number unchanged.
		if (documentNo != null)
			thisDocument.setNumber(documentNo.intValue());
	}

	public boolean isValidDocumentNo(Integer docNo)
	{
		// Only positive numbers count; null, 0 and negatives are invalid.
		return docNo != null && docNo.intValue() > 0;
	}

	public void setSalesRep(int salesRep)
	{
		thisDocument.setSalesRep(salesRep);
	}

	public void addDetailLineNOCALCULATE(DetailLine detailLine)
	{
		addDetailLine(detailLine);
	}

	public void addDetailLine(DetailLine detailLine, Boolean calculate, Boolean allowDupItems)
	{
		// calculate and allowDupItems are ignored here; the call is the same as
		// addDetailLine(detailLine).
		addDetailLine(detailLine);
	}

	public void addCopyDetailLine(DetailLine copyFrom, DetailLine startAfter)
	{
		addDetailLine(copyFrom, startAfter);
	}

	public void addSaleLine(ProductType item, BigDecimal qty, int period)
	{
		addSaleLine(item, qty);
	}

	/**
	 * location is ignored. Unlike addSaleLine(ProductType, BigDecimal), this does not call
	 * addDetailLine or saveNewSale and sets no invoice-when, so the caller must show and save the
	 * returned line itself.
	 */
	public SaleLine addSaleLine(ProductType saleItem, BigDecimal qty, String location)
	{
		SaleLine saleLine = addNewSale();
		addSaleLineX(saleLine, saleItem, qty);
		return saleLine;
	}

	/**
	 * Fills a new sale line with the product type, priced from the document's price list and
	 * discount structure.
	 */
	public void addSaleLineX(SaleLine saleLine, ProductType saleItem, BigDecimal qty)
	{
		ProductType thisProductType = thisDocument.addProductType(saleItem);
		saleLine.setProductType(thisProductType);
		saleLine.setQty(qty);
		PriceItem thisPriceItem = thisProductType.getPriceItem(thisDocument.getPriceList(), thisDocument.getDiscountStructure());
		thisPriceItem.setQuantity(saleLine.getQty());
		saleLine.setPriceItem(thisPriceItem);
	}

	public SaleLine addNewSale(DetailLine detail)
	{
		return addNewSale();
	}

	public void addDelivery(SaleLine parent, ProductType plant)
	{
		addDelivery(plant);
	}

	public void addRentalLine(PlantDesc plantDesc, int numDays)
	{
		// numDays is ignored; the line is one unit of the plant with no package.
		addRentalLine(null, (short) 0, plantDesc.getCod(), (short) 1);
	}

	public void addRentalLine(RentalLine contractLine, PlantDesc plantDesc, int numDays)
	{
		// The new line takes the package name and sequence of the given contract line.
		addRentalLine(contractLine.getPackageName(), contractLine.getPackageSeq(), plantDesc.getCod(), (short) 1);
	}

	public void addPackage(RentalLine packageLine, int selectedLineCount)
	{
		// selectedLineCount is passed on as the number of package copies.
		addPackage(packageLine.getMyPlantDesc(), selectedLineCount);
	}

	public void addLinesByURL(String source)
	{
		throw new UnsupportedOperationException(getDocumentName() + " can not take lines from " + source);
	}

	public void addOtherLines()
	{
	}

	public void addOtherLines(boolean includePackageComponents)
	{
		addOtherLines();
	}

	public void removeLine(DetailLine detailLine)
	{
		((BusinessObject) detailLine).setDeleted();
		// The line is marked deleted before it is recorded.
		addDeletedLine(detailLine);
	}

	public Collection<AbstractDetailLine> getDeletedLines()
	{
		return deletedLines;
	}

	public void addDeletedLine(DetailLine deletedLine)
	{
		// Other DetailLine types are still marked deleted by removeLine but are not recorded.
		if (deletedLine instanceof AbstractDetailLine)
			deletedLines.add((AbstractDetailLine) deletedLine);
	}

	public void clearDiscount()
	{
		// Casting null to Integer picks the Integer overload, which clears the value.
		thisDocument.setDiscountStructure((Integer) null);
	}

	public void clearPriceList()
	{
		thisDocument.setPriceList((Integer) null);
	}

	public void setChargeLine(String lineRef, ChargeLines chargeType, String note, RentalLine rl)
	{
		setChargeLine(lineRef, chargeType, note);
	}

	public void previewDocket()
	{
		previewDocket(1);
	}

	public void previewDocket(int copies)
	{
		// copies is ignored; the report is always previewed once, with the arguments 700 and 900.
		getReport().previewPDFDialog(700, 900);
	}

	public void printDocket(int copies) throws PrintException
	{
		// Prints one docket per copy; 0 or a negative count prints nothing.
		for (int i = 0; i < copies; i++)
			printDocket(true);
	}

	public boolean isPriceTotalEditingAllowed()
	{
		return true;
	}

	public void handleHireDiscChange(BigDecimal newValue)
	{
		thisInvoiceTableManager.setHireDisc(newValue);
	}

	public void handleSaleDiscChange(BigDecimal newValue)
	{
		thisInvoiceTableManager.setSaleDisc(newValue);
	}

	public void changeTotal(BigDecimal newTotalNet, BigDecimal newTotalVat)
	{
		// newTotalVat is ignored; only the net total is passed to the manager.
		thisInvoiceTableManager.setSellPriceExVat(newTotalNet, true);
	}

	public Collection getSelectedContracts()
	{
		return selectedContracts;
	}

	public Collection getConcludedContracts()
	{
		return concludedContracts;
	}

	public Payment getPaymentProcess()
	{
		return paymentProcess;
	}

	public Payment getNewPaymentProcess()
	{
		// Returns the same field as getPaymentProcess; no new object is made here.
		return paymentProcess;
	}

	public void setPaymentProcess(Payment paymentProcess)
	{
		this.paymentProcess = paymentProcess;
	}

	public boolean isPaymentRequired()
	{
		return false;
	}

	public void setDepositRequired(boolean depositRequired)
	{
		this.depositRequired = depositRequired;
	}

	public void updateDeposit(Sledger sledger, Chead chead, BigDecimal amountPaid)
	{
	}

	public void updateDeposit(BigDecimal amountPaid)
	{
	}

	public boolean forceManualRef()
	{
		return false;
	}

	public BusinessProcess getModifyProcess()
	{
		return myModifyProcess;
	}

	public boolean copyDocument(BusinessDocument doc, boolean lAdd)
	{
		return copyDocument(doc);
	}

	public InvoiceTableManager getContractTM()
	{
		return thisInvoiceTableManager;
	}

	/** What setReturn set (a return invoice charges its line to the return day). */
	public boolean isReturn()
	{
		return thisDocument.isReturn();
	}

	public boolean isReturnProcess()
	{
		return isReturnProcess;
	}

	public String getDocumentName()
	{
		// A name set through setDocumentName takes precedence over the document's own name.
		if (documentName != null)
			return documentName;
		return thisDocument.getDocumentName();
	}

	public void setDocumentName(String docName)
	{
		documentName = docName;
	}

	public String getDocumentNotes()
	{
		return thisDocument.getNoteText();
	}

	public void loadInvoiceDetails()
	{
		invoiceDetailsLoaded = true;
	}

	public boolean isInvoiceDetailsLoaded()
	{
		return invoiceDetailsLoaded;
	}

	public boolean usingInternalNote()
	{
		return true;
	}

	public boolean usingDatePanel()
	{
		return true;
	}

	public void setDriverRequired(boolean driverRequired)
	{
		this.driverRequired = driverRequired;
	}

	public boolean isDriverRequired()
	{
		return driverRequired;
	}

	public boolean isReportable()
	{
		return false;
	}

	public Calculation getHireCalculation()
	{
		return thisHireCalculation;
	}

	public void setHireCalculation(Calculation calculation)
	{
		thisHireCalculation = calculation;
	}

	public boolean orderNumberRequired()
	{
		// False when no customer is set.
		return thisCustomer != null && thisCustomer.isOrderNumberRequired();
	}

	public boolean isOrderNoEditable()
	{
		return true;
	}

	public String getOrderNo()
	{
		return thisDocument.getOrderNo();
	}

	public void setOrderNo(String orderNo)
	{
		thisDocument.setOrderNo(orderNo);
	}

	public boolean isLocationEditable()
	{
		// The location can be edited only while the document is new.
		return newDocument;
	}

	public boolean requiresCreditCheck()
	{
		return false;
	}

	public boolean isSourceDocumentComplete()
	{
		return sourceDocumentComplete;
	}

	public void setSourceDocumentComplete()
	{
		sourceDocumentComplete = true;
	}

	public ProcessDisposal getMyProcessDisposal()
	{
		return null;
	}

	public boolean isDocumentImagingSupported()
	{
		return false;
	}

	public ImagingBarcode getBarcode()
	{
		return barcode;
	}

	public void setBarcode(ImagingBarcode barcode)
	{
		this.barcode = barcode;
	}

	public void setPOH(boolean poh)
	{
		this.poh = poh;
	}

	public boolean isPOH()
	{
		return poh;
	}

	public boolean isConfirmContractForNewLines()
	{
		return false;
	}

	public boolean isUsedDocketNo(Integer docketNo, Integer documentNo, Integer lineNo)
	{
		return false;
	}

	public void setDocketNo(Integer docketNo)
	{
		if (docketNo != null)
			setManualDocket(docketNo.intValue());
	}

	public boolean isValidManualRef()
	{
		// True when no manual docket is set; otherwise the docket must pass
		// isValidManualRef(Integer). For example, -5 gets a message and so gives false, while 0 is
		// accepted.
		return thisDocument.isnullManualDocket() || isValidManualRef(Integer.valueOf(thisDocument.getManualDocket())) == null;
	}

	/**
	 * @return null when the reference may be used, otherwise why not
	 */
	public String isValidManualRef(Integer manualRef)
	{
		// Null is accepted, and so is any value of 0 or more.
		if (manualRef != null && manualRef.intValue() < 0)
			return "The manual reference may not be negative";
		return null;
	}

	public void setManualRef(Integer manualRef)
	{
		if (manualRef != null)
			setManualDocket(manualRef.intValue());
	}

	public void initialiseDockets()
	{
	}

	public boolean isDeliveryDocketReqd()
	{
		return false;
	}

	public boolean isAdjustmentDocketReqd()
	{
		return false;
	}

	public boolean isExchangeDocketReqd()
	{
		return false;
	}

	public boolean allowProFormaInvoicePrint()
	{
		return false;
	}

	public void setSelectedLineCount(int selectedLineCount)
	{
		this.selectedLineCount = selectedLineCount;
	}

	public int getSelectedLineCount()
	{
		return selectedLineCount;
	}

	public void setSelectedReturnLines(int[] selectedReturnLines)
	{
		this.selectedReturnLines = selectedReturnLines;
	}

	public int[] getSelectedReturnLines()
	{
		return selectedReturnLines;
	}

	public Hmhead getDeliveryDocket()
	{
		return myDeliveryDocket;
	}

	public Hmhead getAdjustmentDocket()
	{
		return myAdjustmentDocket;
	}

	public Hmhead getExchangeDocket()
	{
		return myExchangeDocket;
	}

	public Hmhead getExistingDocket()
	{
		return hmhead;
	}

	public void setDeliveryDocket(Hmhead docket)
	{
		myDeliveryDocket = docket;
	}

	public void setAdjustmentDocket(Hmhead docket)
	{
		myAdjustmentDocket = docket;
	}

	public void setExchangeDocket(Hmhead docket)
	{
		myExchangeDocket = docket;
	}

	public void setProcessWsJob(ProcessWsJob processWsJob)
	{
		myProcessWsJob = processWsJob;
	}

	public ProcessWsJob getProcessWsJob()
	{
		return myProcessWsJob;
	}

	public ModelAgedDebt getModel()
	{
		return agedDebtModel;
	}

	public void setModel(ModelAgedDebt model)
	{
		agedDebtModel = model;
	}

	public boolean useLoyaltyPoints()
	{
		return false;
	}

	public boolean haveLoyaltyPointsBeenAdded()
	{
		return false;
	}

	public boolean canAddLoyaltyPoints()
	{
		return false;
	}

	public SaleLine addLoyaltyPointsLine(DetailLine plotDesc)
	{
		throw new UnsupportedOperationException(getDocumentName() + " does not take loyalty points");
	}

	public void setMyWsJob(WsJob wsJob)
	{
		// Null and a job already in the list are both ignored.
		if (wsJob != null && !jobs.contains(wsJob))
			jobs.add(wsJob);
	}

	public boolean isConsOnlyContract()
	{
		return false;
	}

	public boolean isSaleOnlyContract()
	{
		return false;
	}

	public boolean useLocationInSaleLine()
	{
		return false;
	}

	public boolean canOverrideCustomerNameAddress()
	{
		// Only a cash customer's name and address may be overridden.
		return thisCustomer != null && thisCustomer.isCashCustomer();
	}

	public String getCustomerNameOverride()
	{
		return customerNameOverride;
	}

	public void setCustomerNameOverride(String customerNameOverride)
	{
		this.customerNameOverride = customerNameOverride;
	}

	public String getCustomerAddressOverride()
	{
		return customerAddressOverride;
	}

	public void setCustomerAddressOverride(String customerAddressOverride)
	{
		this.customerAddressOverride = customerAddressOverride;
	}

	public NameAndAddressable getNameAndAddress()
	{
		return nameAndAddress;
	}

	public void setNameAndAddress(NameAndAddressable nameAndAddress)
	{
		this.nameAndAddress = nameAndAddress;
	}

	public void saveCustomerNameAddressOverride()
	{
	}

	public void createDirectShipOrder()
	{
		throw new UnsupportedOperationException(getDocumentName() + " can not make a direct ship order");
	}

	public void setNextProcessMode(int mode)
	{
		nextProcessMode = mode;
	}

	public void setNextProcessDone()
	{
		nextProcessDone = true;
	}

	public boolean isNextProcessDone()
	{
		return nextProcessDone;
	}

	public boolean hideBDEAgedDebtPanel()
	{
		return false;
	}

	public boolean showActionPanel()
	{
		return false;
	}

	public boolean showSelectDetailsPanel()
	{
		return false;
	}

	public String transferToSale(RentalLine rentalLine)
	{
		return "Only a contract line can be transferred to a sale";
	}

	public boolean isRepeatNewLines()
	{
		return false;
	}

	public void setMySite(CustomerSite mySite)
	{
		this.mySite = mySite;
		// A null site clears the field, but the document keeps the site it had.
		if (mySite != null)
			thisDocument.setSite(mySite.getSite());
	}

	public CustomerSite getMySite()
	{
		return mySite;
	}

	public CustomerContact getMyCustomerContact()
	{
		return thisCustContact;
	}

	public boolean showQtyReturnedColumn()
	{
		return false;
	}

	public BigDecimal updateOriginalQtyColumn(BigDecimal originalQty, BigDecimal qtyReturned)
	{
		// The original quantity minus the quantity returned; 5 and 2 give 3.
		return originalQty.subtract(qtyReturned);
	}

	public BigDecimal getQtyReturned(DetailLine detailLine)
	{
		return BigDecimal.ZERO;
	}

	public boolean isJob()
	{
		return false;
	}

	public ProcessWsJob addNewJob()
	{
		throw new UnsupportedOperationException(getDocumentName() + " can not raise a job");
	}

	/**
	 * Saves the jobs raised on this document.
	 */
	public void saveJob()
	{
		// Each job is saved through its own new ProcessWsJob with saveJob(false); an empty list
		// saves nothing.
		for (WsJob job : jobs)
			new ProcessWsJob(job).saveJob(false);
	}

	public List<WsJob> getJobs()
	{
		return jobs;
	}

	public void setJobs(List<WsJob> jobs)
	{
		this.jobs = jobs;
	}

	public void setPackageSeq(short packageSeq)
	{
		this.packageSeq = packageSeq;
	}

	public short getPackageSeq()
	{
		return packageSeq;
	}

	public void setPatientId(Integer patientId)
	{
		// Null is stored as 0, meaning no patient.
		patient = patientId == null ? 0 : patientId.intValue();
	}

	public int getPatientId()
	{
		return patient;
	}

	public boolean isDisposalAllowed()
	{
		return true;
	}

	public boolean isSpecificItemRequired()
	{
		return specificItemRequired;
	}

	public void setSpecificItemRequired(boolean specificItemRequired)
	{
		this.specificItemRequired = specificItemRequired;
	}

	public boolean isEmptyDocumentOK()
	{
		return false;
	}

	public void handleJobCertificate(RentalLine rentalLine)
	{
	}

	public void setInvoiceable(boolean invoiceable)
	{
		this.invoiceable = invoiceable;
	}

	public boolean isInvoiceable()
	{
		return invoiceable;
	}

	public void setTransportToCustomerContact(CustomerContact toCustomerContact)
	{
		myTransportToContact = toCustomerContact;
	}

	public CustomerContact getMyTransportToContact()
	{
		return myTransportToContact;
	}

	public void setMyTransportToSite(CustomerSite toCustomerSite)
	{
		myTransportToSite = toCustomerSite;
	}

	public CustomerSite getMyTransportToSite()
	{
		return myTransportToSite;
	}

	public void setTransportContract(boolean transportable)
	{
		transportContract = transportable;
	}

	public boolean isTransportContract()
	{
		return transportContract;
	}

	/**
	 * The document's hire policy; an unknown name falls back to the NORMAL policy.
	 */
	protected static HirePolicy findPolicy(String name)
	{
		// If the name is not found, the NORMAL policy is used; if NORMAL is also missing, the
		// exception propagates to the caller.
		try
		{
			return HirePolicy.findbyPK(name);
		}
		catch (JDataNotFoundException e)
		{
			return HirePolicy.findbyPK("NORMAL");
		}
	}

	// ------------------------------------------------------------------ dockets

	/**
	 * Stamps the docket with the document's customer, date (the process's own date where it keeps
	 * one, as a contract's modification does), depot, location, manual reference, note, operator
	 * and time (and, on a delivery, the driver and truck), then saves it with its lines.
	 */
	protected void saveDocket(Hmhead aDocket)
	{
		aDocket.setCust(thisDocument.getCustomer());
		// The process's date is used when getDate returns non-null; otherwise the document's date
		// is used.
		aDocket.setDat(getDate() != null ? getDate() : thisDocument.getDate());
		aDocket.setDepot((short) thisDocument.getDepot());
		aDocket.setLocation((short) thisDocument.getLocation());
		aDocket.setManualRef(thisDocument.getManualDocket());
		// Notes are set only when the document has a note; otherwise the docket keeps its own.
		if (thisDocument.isnullNote() == false)
		{
			aDocket.setNotes(thisDocument.getNote());
		}
		// The operator is the one logged in, not the one stored on the document.
		aDocket.setOperator((short) ie.galrirel.accounts.common.SystemInfo.OPERATOR_LOGGED_IN);
		aDocket.setTim(thisDocument.getTimeEntered());
		// Truck details are set only on a delivery docket and only when both a driver and a truck
		// are set; otherwise the docket keeps its own.
		if (isDeliveryDocket() && getDriver() != null && getTruck() != null)
		{
			aDocket.setDriver(getDriver().getNsuk());
			aDocket.setPdesc(getTruck().getPdesc());
			aDocket.setAssetReg(getTruck().getAssetReg());
			aDocket.setCod(getTruck().getCod());
		}
		// Lines must be added through the add...ToHmhead helpers before this call if they are to
		// be saved with it.
		aDocket.saveAllDetails();
	}

	/**
	 * Adds a line for the rental line to the docket.
	 */
	protected void addRentalToHmhead(Hmhead aDocket, RentalLine rentalLine)
	{
		// The docket line points back to its contract line by document number, line number and
		// location, and copies the hire start date, time out, charge period, plant, quantity, note
		// and registration.
		Hmdetail line = aDocket.newRentalLine();
		line.setContract(rentalLine.getDocumentNo());
		line.setContractLine(rentalLine.getLineNumber());
		line.setContractLocation(rentalLine.getLocation());
		line.setDat(rentalLine.getDateFrom());
		line.setChargePeriod(rentalLine.getChargePeriod());
		line.setPdesc(rentalLine.getPdesc());
		line.setQty(rentalLine.getQty());
		line.setNotes(rentalLine.getNote());
		line.setReg(rentalLine.getReg());
		line.setTim(rentalLine.getTimeOut());
	}

	/**
	 * Adds a line for the sale line to the docket.
	 */
	protected void addSaleToHmhead(Hmhead aDocket, SaleLine saleLine)
	{
		Hmsales line = aDocket.newSaleLine();
		line.setContract(saleLine.getDocumentNumber());
		// The line number and location are narrowed to short for the docket.
		line.setContractLine((short) saleLine.getLineNumber());
		line.setContractLocation((short) saleLine.getLocation());
		line.setProduct(saleLine.getMyProduct().getCod());
		line.setQty(saleLine.getQty());
		line.setNotes(saleLine.getNote());
	}

	/**
	 * Adds a line for the disposal line to the docket.
	 */
	protected void addDisposalToHmhead(Hmhead aDocket, DisposalLine disposalLine)
	{
		// A disposal docket line carries only the reference back to its contract line.
		Hmdisposal line = aDocket.newDisposalLine();
		line.setContract(disposalLine.getDocumentNumber());
		line.setContractLine((short) disposalLine.getLineNumber());
		line.setContractLocation((short) disposalLine.getLocation());
	}

	/**
	 * Sets the logged-in depot's default cash customer as the customer of the document.
	 */
	public void loadDefaultCashCustomer()
	{
		// Goes through setCustomer, so full set-up happens only when no customer is set yet;
		// otherwise it acts as a customer change.
		setCustomer(ie.galrirel.accounts.common.SystemInfo.getDepot().getDefaultCashCust());
	}

	/**
	 * Sets the note text of the document.
	 */
	public void setNoteText(String noteText)
	{
		thisDocument.setNoteText(noteText);
	}

	/**
	 * The document the document of this process was made from, if any.
	 */
	public BusinessDocument getSourceDocument()
	{
		// Reads the source document from the document itself; the protected sourceDocument field
		// is not used here.
		return thisDocument.getSourceDocument();
	}
}

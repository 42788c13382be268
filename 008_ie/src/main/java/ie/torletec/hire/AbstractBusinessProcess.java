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

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Base for the hire business processes. It holds the document being edited, its customer and the
 * table manager that shows its lines. Subclasses supply completeProcess, the report and printing.
 */
public abstract class AbstractBusinessProcess implements BusinessProcess
{
	protected Customer thisCustomer = null;
	protected Customer  myOriginalCustomer = null;
	protected BusinessProcess myNextProcess = null;
	protected BusinessDocument thisDocument = null;
	protected CustomerContact thisCustContact = null;

	protected ProcessCopyDocument myCopyProcess = new ProcessCopyDocument();	
	protected int		thisDepot = 0;
	protected String nextProcessLabel = null;
	protected QueryHelper	thisQueryHelper = null;
	protected ProcessFindDocument thisFindProcess = null;
	protected InvoiceTableManager thisInvoiceTableManager = null;
	protected HireCalculation thisHireCalculation = null;
	protected PriceItem totalPriceItem = null;
	protected ProcessPickingList thisPickListProcess = null;
	protected boolean showDocuments = false;
	protected boolean summaryMode = false;
	protected boolean pickable = false;
	protected boolean isDeliveryDocket = false;
	protected boolean isDeliveryAdded = false;
	protected boolean newDocument = true;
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
	
	public AbstractBusinessProcess()
	{
		super();
		// initTM can be overridden, and the override runs before any subclass field initialisers
		// have run.
		initTM();
	}

	protected void initTM()
	{
		setTM(new InvoiceTableManager());
	}
	/**
	 * Keeps thisHireCalculation tied to the calculation of the manager being installed.
	 */
	protected void setTM(InvoiceTableManager tm)
	{
		thisInvoiceTableManager = tm;
		thisHireCalculation = tm.getHireCalculation();
	}
	public void clearInvTM()
	{
		thisInvoiceTableManager.getDetailTM().setRowCount(0);
	}
	public InvoiceTableManager getInvTM()
	{
		if(thisInvoiceTableManager == null)
			thisInvoiceTableManager = new InvoiceTableManager();
		return thisInvoiceTableManager;
	}
	/**
	 * Created once, on first call, and bound to the document held at that moment. A later
	 * setDocument does not rebind it.
	 */
	public RentalLineManager getRentalLineManager()
	{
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
			// A delivery is always a single unit.
			addSaleLine(aProductType, new BigDecimal(1));
			setDeliveryAdded(true);
	}
	public void addSaleLine(String plu, BigDecimal qty)
	{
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
	 * Needs thisDocument to be set. The document's own product type is the one used from here on,
	 * so pricing uses that copy.
	 */
	public void addSaleLine(ProductType aProductType, BigDecimal qty)
	{
		SaleLine thisSaleLine = addNewSale();
		ProductType thisProductType = thisDocument.addProductType(aProductType);
		Product thisProduct = Product.findbyPK(new Integer(thisProductType.getProduct()));
		thisSaleLine.setProductType(thisProductType);
		thisSaleLine.setQty(qty);
		thisSaleLine.setInvoiceWhen(thisProduct.getInvoiceWhen());
		PriceItem thisPriceItem = thisProductType.getPriceItem(thisDocument.getPriceList(), thisDocument.getDiscountStructure());
		// The price item takes its quantity from the sale line, so the line's quantity must be set
		// before this.
		thisPriceItem.setQuantity(thisSaleLine.getQty());
		thisSaleLine.setPriceItem(thisPriceItem);
		// The line is shown in the table before it is stored on the document.
		addDetailLine((DetailLine)thisSaleLine);
		saveNewSale(thisSaleLine);
	}

	public void addRentalLine(String packageName, short packageSeq, String aPlantDesc, short qty)
	{
		RentalLine thisRentalLine = addNewRental();
		// The package sequence is only recorded when a package name is given.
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
	 * Each copy of the package gets the next sequence number. For example, with packageSeq at 2
	 * and packQty 3, the rental lines are tagged 3, 4 and 5. Sale lines are added without a
	 * package tag. A packQty of zero or less adds nothing.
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
			thisCustomer = theCustomer;
			thisDocument.setDepot(thisCustomer.getDepot());
			thisDocument.setCustomer(thisCustomer.getCod());
		}
		else
		{
			handleCustomerChange(theCustomer);
		}
	}

	public void setCustomerContact(CustomerContact theCustomerContact)
	{
		if(theCustomerContact == null)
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
		thisHireCalculation.setReturn(aBoolean);
		thisDocument.setReturn(aBoolean);
	}
	

	public SaleLine addNewSale()
	{
		SaleLine aDetail =  thisDocument.newSaleLine();
		// Without a customer, or with a null VAT code, the line keeps whatever code newSaleLine
		// gave it.
		if(getCustomer() != null && !getCustomer().isnullVatCode())
		{
			aDetail.setVcode(getCustomer().getVatCode());
		}

		return aDetail;
	}

	public RentalLine addNewRental()
	{
		if(thisHireCalculation == null)
		{
			thisHireCalculation = thisInvoiceTableManager.getHireCalculation();
		}
		
		// The calendar and policy are pushed to the calculation before the line is created, so its
		// time charge uses the document's current settings.
		thisHireCalculation.setCalendar(thisDocument.getCalendar());
		thisHireCalculation.setPolicy(thisDocument.getPolicy());		
		RentalLine aDetail = thisDocument.newRentalLine();
		aDetail.setRentalPriceList(thisDocument.getRentalPriceList());
		if(getCustomer() != null)
		{
			if(!getCustomer().isnullVatCode())
			{
		 		aDetail.setVcode(getCustomer().getVatCode());
			}
			// This check comes after the VAT-code one, so a VAT-exempt customer always ends up
			// with the exempt code.
			if(getCustomer().isVatExempt())
			{
		 		aDetail.setVcode((short)Vat.VAT_EXEMPT_CODE);
			}
		}
		// The charged time runs up to the document's to-date as it stands when the line is
		// created.
		calcTimeCharged(aDetail, thisDocument.getDateTo());
		return aDetail;
	}

	public void calcTimeCharged(RentalLine thisRentalLine, Date toDate)
	{
		// This is the shared manager, so rlm and thisRentalLineManager are the same object here.
		// The manager's current rental line is replaced.
		RentalLineManager rlm = getRentalLineManager();
		rlm.setRentalLine(thisRentalLine);
		rlm.setDateTo(toDate);
		rlm.handleHowManyDays(false);
		thisRentalLineManager.saveDetails();
	}

	public DisposalLine addNewDisposal()
	{
		DisposalLine aDetail = thisDocument.newDisposalLine();

		if(getCustomer() != null && !getCustomer().isnullVatCode())
		{
			aDetail.setVcode(getCustomer().getVatCode());
		}

		return aDetail;
	}
	final public void displayDocNumber()
	{
		// The message appears only while newDocument is true.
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
		// A null document leaves every field unchanged.
		if(theDocument != null)
		{
			// The customer is looked up from the document's own depot and customer code, not from
			// any customer set earlier.
			myOriginalCustomer = Customer.findbyLocationCust((short)theDocument.getDepot(), theDocument.getCust());
			thisCustomer = myOriginalCustomer;
			thisDocument = theDocument;
			if(theDocument.getRentalLines().size() > 0)
			{
				Iterator i = theDocument.getRentalLines().iterator();

				while(i.hasNext())
				{
					// Every entry in the rental list is treated as a RentalLine.
					DetailLine aDetail = (DetailLine)i.next();
					addDetailLine(aDetail);
					RentalLine aRentalLine = (RentalLine) aDetail;
					if(!aRentalLine.isnullPackageName())
					{
						// packageSeq is raised to the highest sequence on the document, so
						// addPackage carries on numbering from there.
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
		// Returns false at the first invalid line of any kind. A document with no lines counts as
		// valid.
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
		Iterator i2 = thisDocument.getDisposalLines().iterator();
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
		// Lines marked deleted count as absent. A document with no lines at all counts as empty.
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
		Iterator i2 = thisDocument.getDisposalLines().iterator();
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
		return null;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessProcess#setDate(java.util.Date)
	 */
	public void setDate(Date aDate)
	{
		thisDocument.setDate(aDate);
	}
	public void setChargeLine(String pdesc, ChargeLines chargeLines, String pack)
	{
		RentalRate myRates = null;
		PriceList list = getDocument().getRentalPriceList();
		int priceList = 0;
		// Price list 0 is used when the document has no rental price list.
		if(list != null)
			priceList = list.getNsuk();
		
		// Under the new contract style the package argument plays no part in the rate lookup.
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
		// Every rate band is copied over, so every band on chargeLines is overwritten.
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
	public void setInvoiceTM(InvoiceTableManager aInvTM)
	{
		// Only the manager is replaced. thisHireCalculation stays with the previous manager's
		// calculation, unlike setTM.
		thisInvoiceTableManager = aInvTM;
	}

	public void addDetailLine(int documentNumber, DetailLine thisDetailLine)
	{
		thisInvoiceTableManager.addDetailLine(documentNumber, thisDetailLine);
	}

	public void addDetailLine(DetailLine thisDetailLine, DetailLine originalLine)
	{
		thisInvoiceTableManager.addDetailLine(thisDetailLine.getDocumentNumber(), thisDetailLine, originalLine);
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
		totalPriceItem = thisInvoiceTableManager.getPriceItem();
	}
	public PriceItem getPriceItem()
	{
		// The total is read from the table manager again on every call.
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
		// The contains check keeps a line from being stored twice when it is saved again.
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
		thisInvoiceTableManager.getHireCalculation().setPolicy(thisDocument.getPolicy());
	}
	public void handlePricelistChange()
	{}
	public void handleToDateChange()
	{}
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
		return new Vector();
	}

	public BusinessProcess getNextProcess()
	{
		return myNextProcess;
	}

	public boolean copyDocument(BusinessDocument sourceDocument)
	{
		myCopyProcess.loadDocument(this, sourceDocument);
		// Always reports success.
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
		// Returns null while the document is not pickable. Once created, the picking process stays
		// bound to the document and customer of that moment.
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
		return false;	
	}

}

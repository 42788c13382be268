package ie.torletec.hire;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.SalesOrder.DiscountDetail;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.PrintException;
import ie.galrirel.accounts.common.RentalPriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/*
 * Implements the main functions to abstract concrete classes
 * 
 */
public abstract class AbstractBusinessProcess implements BusinessProcess
{
	/*
	 * local attributes
	 */
	protected Customer 		thisCustomer = null;
	protected Customer		myOriginalCustomer = null;
	
	protected BusinessDocument 	thisDocument = null;
	
	protected int thisDepot = 0; //for booking takers without a customer
	
	protected QueryHelper thisQueryHelper = null;
	protected ProcessFindDocument thisFindProcess = null;	
	
	protected InvoiceTableManager thisInvoiceTableManager = null;
	protected HireCalculation thisHireCalculation = null;
	
	protected PriceItem totalPriceItem	= null;
	protected boolean	showDocuments = false;//controls what document search ui loads.
	protected boolean 	summaryMode = false;
	protected boolean 	isDeliveryDocket = false;
	protected boolean	isDeliveryAdded = false;
	protected Driver thisDriver = null;
	protected SingleItem thisTruck = null;
	protected ProcessCashPayment thisCashPaymentProcess = null;
	
	public AbstractBusinessProcess()
	{
		super();
		initTM();
	}
	
	protected void initTM()
	{	
		// Runs from the constructor so the table manager and hire calculation are never null on a
		// new process.
		setTM(new InvoiceTableManager());
	}

	protected void setTM(InvoiceTableManager p_tm)
	{
		this.thisInvoiceTableManager = p_tm;
		// Keeps the hire calculation paired with the table manager just assigned.
		this.thisHireCalculation = this.thisInvoiceTableManager.getHireCalculation();
	}
	
	/**
	 * isDeliveryDocket 
	 * @return boolean if the present document is a delivery docket
	 */
	public boolean isDeliveryDocket()
	{
		return isDeliveryDocket;
	}
	
	/**
	 * isDeliveryAdded 
	 * @return boolean if the present business process has a delivery charge added
	 */
	public boolean isDeliveryAdded()
	{
		return isDeliveryAdded;
	}
	
	/**
	 * setRealInvoice 
	 * no-op on this process
	 */
	public void setRealInvoice(boolean p_oldValue)
	{
	}
	
	/**
	 * setDeliveryAdded 
	 */
	public void setDeliveryAdded(boolean p_oldValue)
	{
		this.isDeliveryAdded = p_oldValue;
	}
	
	/*
	 * addDelivery
	 * add a delivery line for the given product type 
	 */
	public void addDelivery(ProductType	delPT)
	{
		// A delivery is always a single unit.
		this.addSaleLine(delPT, new BigDecimal(1.0));
		setDeliveryAdded(true);
	}
	
	/*
	 * addSale
	 * add an item (Sale only) line to the given Document
	 */
	public void addSaleLine(ProductType p_productType, BigDecimal p_qty)
	{
		SaleLine s = this.addNewSale();
		
		// The line uses the product type returned by the document, not the argument, and its
		// product supplies the invoice timing.
		ProductType tempProductType = thisDocument.addProductType(p_productType);
		Product tempProduct = Product.findbyPK(new Integer(tempProductType.getProduct()));
		
		s.setProductType(tempProductType);
		s.setQty(p_qty);
		s.setInvoiceWhen(tempProduct.getInvoiceWhen());
		PriceItem p = tempProductType.getPriceItem(thisDocument.getPriceList(), thisDocument.getDiscountStructure());
		// The price item's quantity is copied from the line so its totals match the line.
		p.setQuantity(s.getQty());
		
		s.setPriceItem(p);
		// The line goes both into the table manager and, through saveNewSale, into the document's
		// sale lines.
		addDetailLine((DetailLine) s);
		saveNewSale(s);
	}
	
	/*
	 * addRentalLine
	 * Add a rental line for the given plant description to this document.
	 */
	public void addRentalLine(String description, int taxCode, PlantDesc pd, int qty)
	{
		RentalLine r = this.addNewRental();		
		ChargeLines ch = new ChargeLines();
		
		RentalPriceItem rpi = (RentalPriceItem)r.getPriceItem();
		
		r.setMyPlantDesc(pd);
		r.setQty(qty);
		
		//use the customer's vat code, falling back to the plant description's
		if (this.getCustomer() == null || this.getCustomer().isnullVatCode())
		{
			rpi.setVatRate(pd.getVcode());
		}
		else
		{
			rpi.setVatRate(this.getCustomer().getVatCode());
		}

		ch.setPricelist(this.getDocument().getPriceList());
		ch.setPeriod(pd.getHireperiod());

		DiscountDetail discDetail = null;

		// Discount is looked up by department group first and then by department. If neither is
		// found, the price item keeps the discount it already had.
		try
		{
			discDetail = DiscountDetail.findbyNameDeptGroupType(this.getDocument().getDiscountStructure(), pd.getDeptGroup(), 0);
		}
		catch (JDataNotFoundException e)
		{
			try
			{
				discDetail = DiscountDetail.findbyNameDeptType(this.getDocument().getDiscountStructure(), pd.getDept(), 0);
			}
			catch (JDataNotFoundException e2)
			{
				// do nothing
			}
		}

		if (discDetail != null)
		{
			rpi.setDiscountPercentage(discDetail.getDiscount());
		}

		// The charge lines must be filled before they are attached to the price item and before a
		// rate is read from them below.
		setChargeLine(pd.getCod(), ch, null);

		rpi.setChargeLines(ch);

		BigDecimal rate = null;

		switch (pd.getHireperiod().charAt(0))
		{
			case 'F':
				rate = ch.getHalfDay();
				break;
			case 'D':
				rate = ch.getDay1();
				break;
			case 'W':
				rate = ch.getWeek();
				break;
			case 'M':
				rate = ch.getMonth();
				break;
			case 'H':
				rate = ch.getHr();
				break;
		}

		if (rate == null)
			rate = new BigDecimal("0");

		rpi.setListPrice(rate);
		rpi.setQuantity(new BigDecimal((double) qty));
		// Totals are computed only after list price and quantity are set. Discount and VAT code
		// are read back from the price item afterwards.
		rpi.setTotals();

		r.setPdesc(pd.getCod());
		r.setDiscount(rpi.getDiscountPercentage());
		r.setVcode(rpi.getVatRate().getCod());
		r.setChargePeriod(pd.getHireperiod());
		r.setChargeLines(ch);
		r.setPriceItem(rpi);
		
		this.addDetailLine((DetailLine) r);
		saveNewRental(r);
	}
	
	/**
	 * preconditions
	 *  - only sets customer when the customer hasn't been set.
	 * postconditions
	 *  - sets the document to have the details of this customer.
	 *  - ensure depot is set on document for processes without a customer.
	 */
	public void setCustomer(Customer p_customer)
	{
		if(thisCustomer == null)
		{
			// The first customer also sets the document's depot. Later customers go through
			// handleCustomerChange, which changes only the customer code and leaves the depot as
			// it was.
			thisCustomer = p_customer;
			// thisDocument must already be set before a customer is given.
			thisDocument.setDepot(thisCustomer.getDepot());
			thisDocument.setCustomer(thisCustomer.getCod());
		}
		else
		{
			handleCustomerChange(p_customer);
		}
	}
	
	/**
	 * postconditions - depot in the process & on the document set with param when the param is 0
	 * 
	 * @param p_depot
	 */
	public void setDepot(short p_depot)
	{
		if(p_depot == 0)
		{
			this.thisDepot = p_depot;
			thisDocument.setDepot(p_depot);
		}
	}
	
	/**
	 * These setters do nothing until a document is set.
	 */
	public void setManualDocket(int p_manualDocket)
	{
		if(thisDocument != null)
			thisDocument.setManualDocket(p_manualDocket);
	}
	
	public void setDateEntered(Date p_dateEntered)
	{
		if(thisDocument != null)
			thisDocument.setDateEntered(p_dateEntered);
	}
	
	public void setOperator(short p_operator)
	{
		if(thisDocument != null)
			thisDocument.setOperator(p_operator);
	}
	
	/**
	 * setReturn
	 * @param p_returning whether the hire calculation is for a return
	 */
	public void setReturn(boolean p_returning)
	{
		this.thisHireCalculation.setReturn(p_returning);
	}
	
	public SaleLine addNewSale()
	{
		// The line keeps the document's default VAT code unless the customer is set and has one.
		SaleLine toReturn =	thisDocument.newSaleLine();

		if ((this.getCustomer() != null) && (!this.getCustomer().isnullVatCode()))
		{
			toReturn.setVcode(this.getCustomer().getVatCode());
		}
		
		return toReturn;		
	}
	
	public RentalLine addNewRental()
	{		
		// Re-reads the hire calculation from the table manager when none is held.
		if (thisHireCalculation == null)
		{
			thisHireCalculation = thisInvoiceTableManager.getHireCalculation();
		}
		
		// The hire calculation is aligned with the document's calendar and policy before the new
		// line's dates are set.
		thisHireCalculation.setCalendar(thisDocument.getCalendar());
		thisHireCalculation.setPolicy(thisDocument.getPolicy());		
		RentalLine toReturn = thisDocument.newRentalLine();
		
		//If this customer is VAT exempt, we set the charge lines Vat code to vat exempt.
		if(this.getCustomer() != null)
		{
			if ((!this.getCustomer().isnullVatCode()))
			{
				toReturn.setVcode(this.getCustomer().getVatCode());
			}

			// This runs after the customer's VAT code is applied, so a VAT exempt customer always
			// ends up with the exempt code.
			if(this.getCustomer().isVatExempt())
			{
				toReturn.setVcode((short) Vat.VAT_EXEMPT_CODE);
			}
		}
		
		//Set all the dates on the rentalLine
		this.thisInvoiceTableManager.setRentalDetails(toReturn, toReturn.getDateStarted(), toReturn.getDateFrom(), toReturn.getDateDueBack());
		
		return toReturn;
	}
	
	/**
	 * addNewDisposal add a disposal to the document
	 */
	public DisposalLine addNewDisposal()
	{
		DisposalLine toReturn = thisDocument.newDisposalLine();
		if ((getCustomer() != null) && (!getCustomer().isnullVatCode()))
		{
			toReturn.setVcode(this.getCustomer().getVatCode());
		}
		return toReturn;
	}	
	
	/**
	 * completeProcess
	 * Completes this process; implemented by the concrete processes.
	 */
	public abstract void completeProcess();
	
	public BusinessDocument getDocument()
	{
		return this.thisDocument;
	}
	
	/** setDocument
	 * postconditions thisDocument is not null, customer is set & matches the document
	 */
	public void setDocument(BusinessDocument p_thisDocument)
	{
		if(p_thisDocument != null)
		{
			//initialise a new invoice table manager for this document.
			this.thisInvoiceTableManager = new InvoiceTableManager();
			this.thisHireCalculation = this.thisInvoiceTableManager.getHireCalculation();
			
			// The customer is looked up from the document's own depot and customer code. The
			// original and current customer start as the same object, and only
			// handleCustomerChange replaces the current one.
			this.myOriginalCustomer = Customer.findbyLocationCust((short)p_thisDocument.getDepot(), p_thisDocument.getCust());
			this.thisCustomer = myOriginalCustomer;
			
			// The document must be assigned before the lines are added, because addDetailLine
			// reads getDocument().getNumber().
			this.thisDocument = p_thisDocument;
			//add the details to the table manager
			if(thisDocument.getRentalLines().size() > 0)
			{
				//add all the detail lines to this table manager.
				for(DetailLine line : (List<DetailLine>) thisDocument.getRentalLines())
				{
					this.addDetailLine(line);
				}
			}
			if(thisDocument.getSaleLines().size() > 0)
			{
				//add all the detail lines to this table manager.
				for(DetailLine line : (List<DetailLine>)thisDocument.getSaleLines())
				{
					this.addDetailLine(line);
				}
			}
			if(thisDocument.getDisposalLines() != null && thisDocument.getDisposalLines().size() > 0)
			{
				//add all the detail lines to this table manager.
				for(DetailLine line : (List<DetailLine>)thisDocument.getDisposalLines())
				{
					this.addDetailLine(line);
				}
			}
		}
	}	
	
	public boolean isDocumentValid()
	{
		for(DetailLine r : (List<DetailLine>)thisDocument.getRentalLines())
		{
			if(!r.isDetailValid())
				return false;						
		}
		
		for(DetailLine s : (List<DetailLine>)thisDocument.getSaleLines())
		{
			if(!s.isDetailValid())
				return false;						
		}
		
		for(DetailLine d : (List<DetailLine>)thisDocument.getDisposalLines())
		{
			if(!d.isDetailValid())
				return false;						
		}
		
		return true;
	}
	
	public void loadDetailTable()
	{
	}
	public void setCurrentDetail(DetailLine line)
	{
	}
	
	public QueryHelper getQueryHelper()
	{
		return this.thisQueryHelper;
	}
	
	public Date getDate()
	{
		//Dummy implementation
		return null;
	}
	
	public void setDate(Date lastLoad)
	{
		//Dummy implementation
	}
	
	public void setChargeLine(String pdesc, ChargeLines hires, String fromPackage)
	{
		RentalRate c = null;

		// The new contract style always reads charge rates and ignores fromPackage. Otherwise
		// fromPackage picks between the plain and the package rate lookup.
		if (SystemConfiguration.usingNewContractStyle())
		{
			c = ChargeRate.getChargeRateByPdescPriceList(pdesc, getDocument().getPriceList());
		}
		else
		{
			if (fromPackage == null)
			{
				c = Hrates.getHratesByPdescPriceList(pdesc, getDocument().getPriceList());
			}
			else
			{
				c = Hrates.getHratesByPdescPriceListPackage(pdesc, getDocument().getPriceList(), fromPackage);
			}
		}

		// Every rate field on hires is overwritten with the looked-up rate.
		hires.setPdesc(c.getPdesc());
		hires.setPackage(c.getPackage());
		hires.setDay1(c.getDay1());
		hires.setDay2(c.getDay2());
		hires.setDay3(c.getDay3());
		hires.setDay4(c.getDay4());
		hires.setDay5(c.getDay5());
		hires.setDay6(c.getDay6());
		hires.setHalfDay(c.getHalfDay());
		hires.setHr(c.getHr());
		hires.setMinCharge(c.getMinCharge());
		hires.setMonth(c.getMonth());
		hires.setSame(c.getSame());
		hires.setWeek(c.getWeek());
		hires.setWeekend(c.getWeekend());
	}
	
	public DCSTableModel getDetailTM()
	{
		return this.thisInvoiceTableManager.getDetailTM();
	}
	
	public InvoiceTableManager getInvoiceTM()
	{
		return this.thisInvoiceTableManager;
	}
	
	public void setInvoiceTM(InvoiceTableManager p_tm)
	{
		this.thisInvoiceTableManager = p_tm;
	}
	
	public void addDetailLine(int whichTM, DetailLine toAdd)
	{
		this.thisInvoiceTableManager.addDetailLine(whichTM, toAdd);
	}
	
	public void addDetailLine(DetailLine toAdd, DetailLine newLine)
	{
		this.thisInvoiceTableManager.addDetailLine(getDocument().getNumber(), toAdd, newLine);
	}

	public void addDetailLine(DetailLine toAdd)
	{
		this.thisInvoiceTableManager.addDetailLine(getDocument().getNumber(), toAdd);
	}
	
	abstract public DCSReportJfree8 getReport();
	abstract public String getReportName();
	
	/*
	 * Loads the total price item from the invoice table manager.
	 */
	public void loadPriceItem()
	{
		
		totalPriceItem = this.thisInvoiceTableManager.getPriceItem();
	}
	
	/**
	 *  getPriceItem
	 *  reloads and returns the total price item
	 */
	public PriceItem getPriceItem()
	{
		// The total is reloaded on every call, so it reflects the lines as they stand now.
		loadPriceItem();
		return totalPriceItem;
	}
	
	/*
	 * allow access to the findprocess ui class by document search ui
	 */
	public void setShowDocuments(boolean p_showDocuments)
	{
		showDocuments = p_showDocuments;
	}
	
	public boolean showCustomerDocuments()
	{
		return showDocuments;
	}
	
	public ProcessFindDocument getFindProcess()
	{
		return this.thisFindProcess;
	}
	
	public void setPriceItem(PriceItem value)
	{	
	}
	
	/**
	 * saveNew
	 * This saves the detail line to this document memory image. 
	 * It doesn't add to the invoicetablemanager.
	 * 
	 */
	public void saveNewSale(SaleLine p_line)
	{
		// The contains check keeps the same line from being added twice. It relies on the line's
		// equality.
		if(!thisDocument.getSaleLines().contains(p_line))
				thisDocument.getSaleLines().add(p_line);
	}
	
	public void saveNewRental(RentalLine newRentalLine)
	{
		if(!thisDocument.getRentalLines().contains(newRentalLine))
			thisDocument.getRentalLines().add(newRentalLine);
	}
	
	public void saveNewDisposal(DisposalLine p_line)
	{
		if(!thisDocument.getDisposalLines().contains(p_line))
			thisDocument.getDisposalLines().add(p_line);
	}
	
	public Customer getCustomer()
	{
		return this.thisCustomer;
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
	{
	}
	
	public void handleFromDateChange(Date p_fromDate, Date p_fromTime)
	{
		this.getDocument().setDateFrom(p_fromDate);
		this.getDocument().setTimeFrom(p_fromTime);
		
	}
	
	public void handleCalendarChange()
	{
		//ensure that the hire calculation is inline with the docs calendar
		this.thisInvoiceTableManager.getHireCalculation().setCalendar(thisDocument.getCalendar());
	}
	
	public void handlePolicyChange()
	{
		//ensure that the hire calculation is inline with the docs policy
		this.thisInvoiceTableManager.getHireCalculation().setPolicy(thisDocument.getPolicy());
	}
	
	public void handlePricelistChange()
	{
		
	}
	
	public void handleToDateChange()
	{
		
	}
	
	public void handleCustomerChange(Customer p_newCust)
	{
		this.thisCustomer = p_newCust;
		this.getDocument().setCustomer(p_newCust.getCod());
	}
	
	public void handleToDateChange(Date p_toDate, Date p_toTime)
	{
		this.getDocument().setDateTo(p_toDate);
		this.getDocument().setTimeTo(p_toTime);		
	}
	public abstract void printDocket(boolean validateDraft) throws PrintException;
	public DocumentTotal getDocumentTotal()
	{
		DocumentTotal toReturn = new DocumentTotal();
		toReturn.setInvoiceTableManager(thisInvoiceTableManager);
		return toReturn;
	}
	
	public void setDriver(Driver p_driver)
	{
		thisDriver = p_driver;
	} 
	
	public Driver getDriver()
	{
		return thisDriver;
	}
	
	public void setTruck(SingleItem p_truck)
	{
		thisTruck = p_truck;
	}
	
	public SingleItem  getTruck()
	{
		return thisTruck;
	}
	
	public void setDeliveryDocket(boolean p_oldValue)
	{
		isDeliveryDocket = p_oldValue;
	}
	
	public void setSummaryMode(boolean p_oldValue)
	{
		summaryMode = p_oldValue;
	}
	
	public boolean getSummaryMode()
	{
		return summaryMode;
	}
	
	public ProcessCashPayment getCashPaymentProcess()
	{
		return this.thisCashPaymentProcess;
	}
	
	public void setCashPaymentProcess(ProcessCashPayment p_cpprocess)
	{
		this.thisCashPaymentProcess = p_cpprocess;
	}
	
	public List getInvoiceList()
	{
		// Returns a new empty list on every call.
		return new Vector();
	}
}

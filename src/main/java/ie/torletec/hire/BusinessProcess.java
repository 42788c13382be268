/*
 * Declares what a hire document process offers its callers: setting the customer, depot, operator
 * and dates, then adding, pricing and removing sale, rental and disposal lines. It also covers
 * reading totals and VAT, printing or previewing dockets, and holding payment, deposit, delivery,
 * job and transport details. The document is reached through getDocument and its lines through
 * getDetailTM and loadDetailTable, while pricing goes through getPriceItem and getHireCalculation.
 * As an interface it keeps no state of its own, so any call order or shared state is up to the
 * implementing class.
 */
package ie.torletec.hire;

import ie.galrirel.PointOfHireUI.Payment;
import ie.galrirel.SalesOrder.ProcessPickingList;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.PrintException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.salesUI.mvc.panelAgedDebt.ModelAgedDebt;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.NameAndAddressable;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.calc.Calculation;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.process.ProcessWsJob;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Business process for hire module
 */
public interface BusinessProcess
{
	void setCustomer(Customer aCustomer);

	Customer getCustomer();

	void setDepot(short depotNo);

	void setDocument(BusinessDocument doc);

	BusinessDocument getDocument();

	int getDocumentNo();

	void setSummaryMode(boolean summaryMode);

	boolean getSummaryMode();

	void setManualDocket(int manualDocketRef);

	void setDateEntered(Date dateEntered);

	void setOperator(short operatorCode);

	void setSalesRep(int salesRep);

	/**
	 * One of five addDetailLine overloads. This one places the line by an int line number, while
	 * the overload with a startAfter line places it relative to an existing line.
	 */
	void addDetailLine(int lineNo, DetailLine detailLine);

	// default add line with calculate = true
	void addDetailLine(DetailLine detailLine);

	// Add the line to the document - NO CALCULATIONS AT ALL
	void addDetailLineNOCALCULATE(DetailLine detailLine);

	/**
	 * @param calculate
	 *            - re-price the document
	 * @param lAllowDupItems
	 *            - whether duplicate items may be added
	 */
	void addDetailLine(DetailLine detailLine, Boolean calculate, Boolean lAllowDupItems);

	/**
	 * Returns nothing, like the overload with a period. Only the overload that takes a String
	 * location returns the SaleLine it adds.
	 */
	void addSaleLine(ProductType item, BigDecimal qty);

	void addSaleLine(ProductType item, BigDecimal qty, int period);

	void addCopyDetailLine(DetailLine copyFrom, DetailLine startAfter);

	void addDetailLine(DetailLine dLine, DetailLine startAfter);

	void setCurrentDetail(DetailLine currentDetail);

	DCSTableModel getDetailTM();

	void loadDetailTable();

	/**
	 * Returns the new SaleLine. The overload below takes a DetailLine as well.
	 */
	SaleLine addNewSale();

	SaleLine addNewSale(DetailLine detail);

	RentalLine addNewRental();

	DisposalLine addNewDisposal();

	/**
	 * Takes a SaleLine, the same type that addNewSale returns, so the two calls can be paired by
	 * the caller.
	 */
	void saveNewSale(SaleLine saleLine);

	void saveNewRental(RentalLine rentalLine);

	void saveNewDisposal(DisposalLine disposeLine);

	// notification that prices are required
	void loadPriceItem();

	// Returns, from the price list (pricecd_no) the PriceList price
	BigDecimal getListPrice();

	BigDecimal getVatAmount();

	BigDecimal getSellIncVat();

	BigDecimal getSellExVat();

	DocumentTotal getDocumentTotal();

	PriceItem getPriceItem();

	void setPriceItem(PriceItem pi);

	void clearDiscount();

	void clearPriceList();

	void completeProcess();

	QueryHelper getQueryHelper();

	Date getDate();

	void setDate(Date date);

	/**
	 * Takes a line reference, a note and the RentalLine it applies to. The overload below takes a
	 * plant description and a package instead.
	 */
	void setChargeLine(String lineRef, ChargeLines chargeType, String note, RentalLine rl);

	/**
	 * Fills the charge lines with the rates of the plant type (or of the package, when given).
	 */
	void setChargeLine(String pdesc, ChargeLines chargeLines, String pack);

	DCSReportJfree8 getReport();

	void previewDocket();

	void previewDocket(int copies);

	/**
	 * Declares PrintException, so callers must handle it. The previewDocket methods declare no
	 * checked exception.
	 */
	void printDocket(boolean lClearScreen) throws PrintException;

	void printDocket(int copies) throws PrintException;

	String getReportName();

	boolean showCustomerDocuments();

	boolean isPriceTotalEditingAllowed();

	ProcessFindDocument getFindProcess();

	void handleCustomerChange(Customer pCust);

	void handleCalendarChange();

	void handlePricelistChange();

	void handlePolicyChange();

	void handleDiscountChange();

	void handleHireDiscChange(BigDecimal newValue);

	void handleSaleDiscChange(BigDecimal newValue);

	/**
	 * Receives both the old and the new date, so an implementation can act on the difference
	 * between them.
	 */
	void handleFromDateChange(Date oldDate, Date newDate);

	void handleToDateChange(Date oldDate, Date newDate);

	void setDriver(Driver driver);

	Driver getDriver();

	void setTruck(SingleItem truck);

	SingleItem getTruck();

	/**
	 * Returns only a flag. getDeliveryDocket returns the Hmhead docket itself.
	 */
	boolean isDeliveryDocket();

	boolean isDeliveryAdded();

	void setDeliveryAdded(boolean isDeliveryAdded);

	/**
	 * Three setDeliveryDocket overloads exist: this boolean flag setter, a no-argument form and
	 * one taking an Hmhead, so check which one a call resolves to.
	 */
	void setDeliveryDocket(boolean delDock);

	void addDelivery(ProductType plant);

	void addDelivery(SaleLine parent, ProductType plant);

	/**
	 * Raw Collection with no element type, so callers must cast what they read from it.
	 */
	Collection getSelectedContracts();

	void addRentalLine(RentalLine contractLine, PlantDesc plantDesc, int numDays);

	Payment getPaymentProcess();

	Payment getNewPaymentProcess();

	void setPaymentProcess(Payment paymentProcess);

	void setRealInvoice(boolean isReal);

	boolean isRealInvoice();

	/**
	 * No-argument form beside the boolean setter above. The flag it sets is not visible from the
	 * signature.
	 */
	void setRealInvoice();

	/**
	 * Raw List with no element type.
	 */
	List getInvoiceList();

	void addPackage(RentalLine packageLine, int selectedLineCount);

	boolean isDocumentEmpty();

	boolean forceManualRef();

	void displayDocNumber();

	/**
	 * Both this method and getModifyProcess hand back another BusinessProcess, so callers can move
	 * from one process to the next.
	 */
	BusinessProcess getNextProcess();

	BusinessProcess getModifyProcess();

	boolean copyDocument(BusinessDocument doc);

	/**
	 * Same as the one-argument form plus the lAdd flag. Both report their outcome as a boolean.
	 */
	boolean copyDocument(BusinessDocument doc, boolean lAdd);

	String getNextLabel();

	boolean isPickable();

	void setDeliveryDocket();

	public RentalLineManager getRentalLineManager();

	ProcessPickingList getPickListProcess();

	Collection<AbstractDetailLine> getDeletedLines();

	void addDeletedLine(DetailLine deletedLine);

	public InvoiceTableManager getInvTM();

	public InvoiceTableManager getContractTM();

	public void clearInvTM();

	boolean isDepositRequired();

	void setDepositRequired(boolean depositRequired);

	boolean isReturn();

	boolean isPaymentRequired();

	/**
	 * Takes the sales ledger entry and contract head along with the amount. The overload below
	 * takes the amount alone.
	 */
	void updateDeposit(Sledger sledger, Chead chead, BigDecimal amountPaid);

	void updateDeposit(BigDecimal amountPaid);

	void removeLine(DetailLine detailLine);

	String getDocumentName();

	void loadInvoiceDetails();

	boolean usingInternalNote();

	boolean usingDatePanel();

	/**
	 * the document does/doesnt require a driver
	 */
	void setDriverRequired(boolean blurb);

	boolean isDriverRequired();

	boolean isReportable();

	Calculation getHireCalculation();

	void setHireCalculation(Calculation calculation);

	boolean orderNumberRequired();

	boolean isLocationEditable();

	boolean requiresCreditCheck();

	boolean isSourceDocumentComplete();

	void setSourceDocumentComplete();

    ProcessDisposal getMyProcessDisposal();

	/**
	 * Net and VAT are passed separately as BigDecimal, so the gross total is their sum.
	 */
	void changeTotal(BigDecimal newTotalNet, BigDecimal newTotalVat); 

	boolean isDocumentImagingSupported();

	ImagingBarcode getBarcode();

	void setBarcode(ImagingBarcode barcode);

	void setPOH(boolean poh);
	
	boolean isPOH();
	
	boolean isConfirmContractForNewLines();
	
	boolean isInvoiceDetailsLoaded();
	
	/**
	 * Takes a boxed Integer, while getDocumentNo returns a primitive int.
	 */
	boolean isValidDocumentNo(Integer docNo);
	void setDocumentNo(Integer document_no);
	/**
	 * Checks a docket number against a document and line number, all as boxed Integer values.
	 */
	boolean isUsedDocketNo(Integer docketNo, Integer document_no, Integer line_no);
	void setDocketNo(Integer docket_no);
	boolean isValidManualRef();
	/**
	 * Unlike the no-argument isValidManualRef, which returns a boolean, this overload returns a
	 * String.
	 */
	String isValidManualRef(Integer manualRef);
	void setManualRef(Integer manual_ref);
	void initialiseDockets();
	boolean isDeliveryDocketReqd();
    boolean isAdjustmentDocketReqd();
    boolean isExchangeDocketReqd();
    boolean allowProFormaInvoicePrint();
    boolean isDocumentValid();
    void setSelectedLineCount(int selectedLineCount);
    int getSelectedLineCount();
    /**
     * The selection is held as an int array of line indexes, paired with the count set through
     * setSelectedLineCount.
     */
    void setSelectedReturnLines(int[] selectedReturnLines);
    int[] getSelectedReturnLines();
    /**
     * Delivery, adjustment, exchange and existing dockets are each exposed as an Hmhead. The
     * isXxxDocketReqd methods above report whether each is needed.
     */
    Hmhead getDeliveryDocket();
    Hmhead getAdjustmentDocket();
    Hmhead getExchangeDocket();
    Hmhead getExistingDocket();
    void setDeliveryDocket(Hmhead hmhead);
    void setAdjustmentDocket(Hmhead hmhead);
    void setExchangeDocket(Hmhead hmhead);
    boolean isOrderNoEditable();
    String getOrderNo();
    void setOrderNo(String order_no);
    void setProcessWsJob(ProcessWsJob processWsJob);
    ProcessWsJob getProcessWsJob();
    void setDocumentName(String docName);
    /**
     * Returns the aged debt model from the sales UI package, and hideBDEAgedDebtPanel decides
     * whether its panel is shown.
     */
    ModelAgedDebt getModel(); 
    void setModel(ModelAgedDebt model);    
	boolean useLoyaltyPoints();
	boolean haveLoyaltyPointsBeenAdded();
	boolean canAddLoyaltyPoints();
	SaleLine addLoyaltyPointsLine(DetailLine plotDesc);
	void setMyWsJob(WsJob wsJob);
	SaleLine addSaleLine(ProductType saleItem, BigDecimal qty, String location);
	/**
	 * Takes an existing SaleLine together with the item and quantity, unlike the addSaleLine
	 * forms, which take only the item and quantity.
	 */
	void addSaleLineX(SaleLine saleLine, ProductType saleItem, BigDecimal qty);
	boolean isConsOnlyContract();
	boolean isSaleOnlyContract();
	boolean useLocationInSaleLine();
	boolean canOverrideCustomerNameAddress();
	String getCustomerNameOverride();
	void setCustomerNameOverride(String customerNameOverride);
	String getCustomerAddressOverride();
	void setCustomerAddressOverride(String customerAddressOverride);

	NameAndAddressable getNameAndAddress();
	void setNameAndAddress(NameAndAddressable nameAndAddress);
	void saveCustomerNameAddressOverride();
	void createDirectShipOrder();
	/**
	 * Works with setNextProcessDone and isNextProcessDone; the mode is a plain int with no
	 * declared set of values.
	 */
	void setNextProcessMode(int mode);
	void setNextProcessDone();
	boolean isNextProcessDone();
	boolean hideBDEAgedDebtPanel();
	boolean showActionPanel();
	boolean showSelectDetailsPanel();
	void addOtherLines();
	/**
	 * The flag chooses whether package components are added. The no-argument form leaves that
	 * choice to the implementation.
	 */
	void addOtherLines(boolean includePackageComponents);
	String transferToSale(RentalLine rentalLine);
	boolean isRepeatNewLines();
	boolean isReturnProcess();
	void setMySite(CustomerSite mySite);
	CustomerSite getMySite();
	void setCustomerContact(CustomerContact customerContact);
	CustomerContact getMyCustomerContact();
	boolean showQtyReturnedColumn();
    /**
     * Takes the original and returned quantities and returns the value to show in the original
     * quantity column.
     */
    BigDecimal updateOriginalQtyColumn(BigDecimal originalQty, BigDecimal qtyReturned);
	BigDecimal getQtyReturned(DetailLine detailLine);
	boolean isJob();
	ProcessWsJob addNewJob();
	void saveJob();
	List<WsJob> getJobs();
	void setJobs(List<WsJob> jobs);
	Collection getConcludedContracts();    
	void addRentalLine(PlantDesc plantDesc, int numDays);
	/**
	 * The source is passed as a String, and no exception is declared for a source that cannot be
	 * read.
	 */
	void addLinesByURL(String source);
	void setPackageSeq(short packageSeq);
	short getPackageSeq();
	/**
	 * Accepts a boxed Integer, but getPatientId returns a primitive int, so a null passed here
	 * cannot come back out as null.
	 */
	void setPatientId(Integer patientId);
	int getPatientId();
	String getDocumentNotes();
	boolean isDisposalAllowed();
	boolean isSpecificItemRequired();
	void setSpecificItemRequired(boolean specificItemRequired);
	boolean isEmptyDocumentOK();
	void handleJobCertificate(RentalLine rentalLine);
	void setInvoiceable(boolean invoiceable);
	boolean isInvoiceable();

	/**
	 * The transport site, contact and flag match the transport_to_site_id, transport_to_contact_id
	 * and transport_contract columns on Cheadext.
	 */
	void setTransportToCustomerContact(CustomerContact toCustomerContact);
	CustomerContact getMyTransportToContact();
	void setMyTransportToSite(CustomerSite toCustomerSite);
	CustomerSite getMyTransportToSite();
	void setTransportContract(boolean transportable);
	boolean isTransportContract();
}

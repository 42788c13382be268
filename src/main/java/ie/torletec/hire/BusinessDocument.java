package ie.torletec.hire;

import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.calc.Calculation;
import ie.torletec.hire.calc.HireCalculationFactory;
import ie.torletec.hire.workshop.data.WsJob;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Common contract for sale, rental and disposal documents: header fields, detail line lists and
 * line factories, printing, status and validation.
 */
public interface BusinessDocument
{

	/**
	 * @return Returns the dateEntered.
	 */
	 Date getDateEntered();
	/**
	 * @return Returns the date.
	 */
	 Date getDate();
	
	/**
	 * @param dateEntered The dateEntered to set.
	 */
	 void setDateEntered(Date dateEntered);
	/**
	 * @param date The date to set.
	 */
	 void setDate(Date date);
	/**
	 * @return boolean
	 */
	
	 boolean isnullDateEntered();
	/**
	 * Method getPolicy
	 * @return String
	 */
	
	 String getPolicy();
	public abstract void setPolicy(String policy);

	/**
	 * Method getTimeTo
	 * @return Date
	 */
	
	 Date getTimeTo();
	public abstract void setTimeTo(Date timeTo);

	/**
	 * Method isnullTimeTo
	 * @return boolean
	 */
	
	 boolean isnullTimeTo();
	/**
	 * Method getPriceList
	 * @return int
	 */
	
	 int getPriceList();
	public abstract void setPriceList(int priceList);

	/**
	 * The Integer overload goes with isnullPriceList. Fields with no isnull check, such as site
	 * and depot, have only an int setter.
	 */
	public abstract void setPriceList(Integer priceList);
	/**
	 * Method isnullPriceList
	 * @return boolean
	 */
	
	 boolean isnullPriceList();
	/**
	 * Method getDateFrom
	 * @return Date
	 */
	
	 Date getDateFrom();
	public abstract void setDateFrom(Date dateFrom);

	/**
	 * Method isnullDateFrom
	 * @return boolean
	 */
	
	 boolean isnullDateFrom();
	/**
	 * Method getSalesRep
	 * @return int
	 */
	
	 int getSalesRep();
	public abstract void setSalesRep(int salesRep);

	/**
	 * Method getCustomer
	 * @return String
	 */
	
	 String getCustomer();
	public abstract void setCustomer(String customer);

	/**
	 * Method getTimeEntered
	 * @return Date
	 */
	
	 Date getTimeEntered();
	public abstract void setTimeEntered(Date timeEntered);

	/**
	 * Method isnullTimeEntered
	 * @return boolean
	 */
	
	 boolean isnullTimeEntered();
	/**
	 * Method getDateTo
	 * @return Date
	 */
	
	 Date getDateTo();
	public abstract void setDateTo(Date dateTo);

	/**
	 * Method isnullDateTo
	 * @return boolean
	 */
	
	 boolean isnullDateTo();
	/**
	 * Method getStatus
	 * @return int
	 */
	
	 int getStatus();
	public abstract void setStatus(int status);

	/**
	 * Method getOperator
	 * @return int
	 */
	
	 int getOperator();
	public abstract void setOperator(int operator);

	/**
	 * Method getNote
	 * @return int
	 */
	
	 int getNote();
	public abstract void setNote(int note);

	public abstract void setNoteText(String noteText);
	 String getNoteText();
	/**
	 * Note, internal note, discount structure and manual docket follow the same int, Integer and
	 * isnull pattern.
	 */
	public abstract void setNote(Integer note);

	/**
	 * Method isnullNote
	 * @return boolean
	 */
	
	 boolean isnullNote();
	/**
	 * Method getTimeFrom
	 * @return Date
	 */
	
	 Date getTimeFrom();
	public abstract void setTimeFrom(Date timeFrom);

	/**
	 * Method isnullTimeFrom
	 * @return boolean
	 */
	
	 boolean isnullTimeFrom();
	/**
	 * Method getCalendar
	 * @return String
	 */
	
	 String getCalendar();
	public abstract void setCalendar(String calendar);

	/**
	 * Method getOrderNo
	 * @return String
	 */
	
	 String getOrderNo();
	public abstract void setOrderNo(String orderNo);

	/**
	 * Method isnullOrderNo
	 * @return boolean
	 */
	
	 boolean isnullOrderNo();
	/**
	 * Method getInternalNote
	 * @return int
	 */
	
	 int getInternalNote();
	public abstract void setInternalNote(int internalNote);

	public abstract void setInternalNote(Integer internalNote);
	/**
	 * Method isnullInternalNote
	 * @return boolean
	 */
	
	 boolean isnullInternalNote();
	/**
	 * Method setInternalNoteText
	 * @param internalNoteText
	 */
	
	 void setInternalNoteText(String internalNoteText);
	/**
	 * Method getInternalNoteText
	 * @return String
	 */
	
	 String getInternalNoteText();
	/**
	 * Method getSite
	 * @return int
	 */
	
	 int getSite();
	public abstract void setSite(int site);

	/**
	 * Method getDiscountStructure
	 * @return int
	 */
	
	 int getDiscountStructure();
	public abstract void setDiscountStructure(int discountStructure);

	public abstract void setDiscountStructure(Integer discountStructure);
	/**
	 * Method isnullDiscountStructure
	 * @return boolean
	 */
	
	 boolean isnullDiscountStructure();
	/**
	 * Method getDepot
	 * @return int
	 */
	
	 int getDepot();
	public abstract void setDepot(int depot);

	/**
	 * Method getNsuk
	 * @return int
	 */
	
	 int getNsuk();
	/**
	 * Method getLocation
	 * @return int
	 */
	
	 int getLocation();
	public abstract void setLocation(int location);

	/**
	 * Method getManualDocket
	 * @return int
	 */
	
	 int getManualDocket();
	public abstract void setManualDocket(int manualDocket);

	public abstract void setManualDocket(Integer manualDocket);
	/**
	 * Method isnullManualDocket
	 * @return boolean
	 */
	
	 boolean isnullManualDocket();
	/**
	 * Method getNumber
	 * @return int
	 */
	
	 int getNumber();
	public abstract void setNumber(int number);

	/**
	 * Method getSaleLines
	 * @return List
	 */
		 List getSaleLines();
	
	/**
	 * Method getDisposalLines
	 * @return List
	 */
		 List getDisposalLines();
	
	/**
	 * Method getRentalLines
	 * @return List
	 */
		 List getRentalLines();
		
	 /**
	  * Line factories for each kind of detail line, matching getSaleLines, getRentalLines and
	  * getDisposalLines.
	  */
	 SaleLine newSaleLine();
		
	 RentalLine newRentalLine();
		
	 DisposalLine newDisposalLine();
	
	/**
	 * Creates a new sale or rental line depending on the 
	 * passed product type
	 * @param type
	 * @return
	 */
	 ProductType addProductType(ProductType type);
		
	/**
	 * @return BigDecimal
	 */
	 BigDecimal getTot();
	
	/**
	 * save all the detail lines in doc, then save doc
	 */
	 void saveAllDetails();
	
	 /**
	  * The nominal batch is held on the document through this setter and getter pair.
	  */
	 void setNominalBatch(NominalBatch nb);
	
	 NominalBatch getNominalBatch();
	
	 /**
	  * Both setTyp and setDocType take a type string.
	  */
	 void setTyp(String type);
	
	 void setDocType(String type);
	
	 /**
	  * Returns a Date, unlike the String charge period on rental lines.
	  */
	 Date getPeriod();

	/**
	 * getCust sits beside getCustomer and getRef beside getNumber; both members of each pair are
	 * part of the contract.
	 */
	public abstract BigDecimal getVat();
	public abstract int getRef();
	public abstract String getCust();
	
	DCSReportJfree8 getReport();
	
	String getReportName();
	
	/**
	 * @param customerContact
	 */
	void setCustomerContact(int customerContact);
	
	int getCustomerContact();
	
	/**
	 * Returns true if this document is a credit note
	 * should return false for all the sep docs
	 * @return
	 */
	boolean isCreditNote();
	
	/**
	 * Returns true if this document requires allocation
	 * ie if lines are presented with checkboxes
	 * which determine what should be invoiced
	 * @return
	 */
	boolean isSpecificItemRequired();
	
	/**
	 * Returns true if we can do disposals with this document type
	 * @return
	 */
	boolean isDisposalAllowed();
	
	/**
	 * The same persistence check that detail lines use.
	 */
	boolean isPersistent();
	
	/**
	 * Method isAllocationRequired
	 * @return boolean
	 */
	
	 boolean isAllocationRequired();
	public abstract void setAllocationRequired(boolean allocationRequired);

	/**
	 * getStatusDescription gives the text for the current status code.
	 */
	DCSComboBoxModel getStatusCBM();
	
	/**
	 * Returns the description of the document status
	 * @return
	 */
	String getStatusDescription();
	
	/**
	 * The same find process type is also returned by BusinessProcess.getFindProcess.
	 */
	ProcessFindDocument getFindProcess();
	/**
	 * Method findDocumentByLocNumber
	 * @param loc
	 * @param number
	 * @return BusinessDocument
	 */
	
	 BusinessDocument findDocumentByLocNumber(int loc, int number);
	/**
	 * Returns the UOW row associated with this document
	 * @return
	 */
	JDataRow getRow();
	
	/**
	 * Returns the name of the document type.
	 * eg : DELIVERY, CREDIT NOTE, etc
	 * @return
	 */
	String getDocumentName();
	
	/**
	 * Returns doc_sequence.sequence_manual if specific to this document type
	 * else returns doc_sequence.sequence_manual
	 * @return
	 */
	int usingManualNumbers();
	
	/**
	 * Returns true if this document has order_no field
	 * and if it is required
	 * @return
	 */
	boolean orderNumberRequired();
	
	/**
	 * Returns true if data in current doc is valid
	 * @return
	 */
	boolean isDocumentValid();
	
	/**
	 * Returns the reason why document is not valid
	 * @return
	 */
	String getValidationErrors();

	void save() throws JDataUserException;

	/**
	 * Primary-key column values of this document, as a map from column name to value.
	 */
	HashMap getKey();

	String getDocType();

	void setReturn(boolean b);

	boolean isReturn();

	CustomerSite getMySite();

	void setMySite(CustomerSite mySite);

	void setPriceList(PriceList priceList);

	PriceList getRentalPriceList();

	void setRentalPriceList(PriceList rentalPriceList);

	/**
	 * Set the other document which is the source of this document (if any).
	 */
	void setSourceDocument(BusinessDocument b);

	/**
	 * Get the other document which is the source of this document (if any).
	 */
	BusinessDocument getSourceDocument();

	/**
	 * The customer of this document, found by depot and customer code.
	 */
	default Customer getMyCustomer()
	{
		return Customer.findbyLocationCust((short) getDepot(), getCustomer());
	}

	/**
	 * The contact held by getCustomerContact, or null when none is set.
	 */
	default CustomerContact getMyContact()
	{
		return getCustomerContact() == 0 ? null : CustomerContact.findbyId(getCustomerContact());
	}

	default void setMyContact(CustomerContact aContact)
	{
		setCustomerContact(aContact == null ? 0 : aContact.getNsuk());
	}

	default Depot getMyLocation()
	{
		return Depot.findbyPK(getLocation());
	}

	default void setMyLocation(Depot aDepot)
	{
		setLocation(aDepot.getCod());
	}

	/**
	 * The stock location of the document's location depot.
	 */
	default int getStockLocation()
	{
		return Depot.getStockLocation(getLocation());
	}

	/**
	 * Documents that take no deposit return zero.
	 */
	default BigDecimal getDeposit()
	{
		return BigDecimal.ZERO;
	}

	/**
	 * Documents that take no deposit ignore it.
	 */
	default void setDeposit(BigDecimal deposit)
	{
	}

	/**
	 * True only when there is at least one sale line and no rental or disposal lines.
	 */
	default boolean isSaleOnly()
	{
		List sales = getSaleLines(), rentals = getRentalLines(), disposals = getDisposalLines();
		return sales != null && !sales.isEmpty() && (rentals == null || rentals.isEmpty())
				&& (disposals == null || disposals.isEmpty());
	}

	/**
	 * A hire calculation on this document's calendar and policy.
	 */
	default Calculation getHireCalculation()
	{
		return HireCalculationFactory.createHireCalculation(this);
	}

	/**
	 * The workshop job (project) this document is raised for, if any.
	 */
	void setMyWsJob(WsJob aJob);

	WsJob getMyWsJob();
}

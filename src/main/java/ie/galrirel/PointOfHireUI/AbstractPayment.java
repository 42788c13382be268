/*
 * Records one point-of-hire payment or refund and posts it to the sales ledger. Callers fill in
 * the customer, date, amounts and smartcard details through the setters. They then call
 * createSledger or createSledgerRefund, which fills and saves a Sledger row and, for smartcard
 * payments, a Smartcard row tied to that row's serial. Static maps, built once, translate between
 * display names and one-letter payment codes, and paymentMethod indexes into their insertion
 * order. getSledgerList loads the customer's ledger rows through a reusable enquiry object.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessSalesTransactionEnquiry;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.Smartcard;
import ie.galrirel.accounts.salesUI.mvc.panelAgedDebt.ModelAgedDebt;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.Period;
import ie.torletec.dao.PrommtPaymentRequestStatusDAO;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.TillDrawer;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public abstract class AbstractPayment implements Payment {

	// Fields
	protected Customer customer = null;

	protected Date date = null;
	
	protected String reference = null;
	
	protected String cashAccount;
	
	/**
	 * getPaymentCode turns any index outside the map's range into "C".
	 */
	protected int paymentMethod; // Index into getPaymentCodes()

	protected int currentListNumber;
	
	protected boolean smartCard = false;
	
	protected String smartCardAuthorisation = null;
	
	protected int smartCardNumber = 0;
	
	protected int SmartCardIssuer = 0;

	protected int contractNumber;
	
	protected int locationNumber;

	protected String note = null;
	
	/**
	 * Only used as the amount on the Smartcard record, not on the ledger row.
	 */
	private BigDecimal due = BigDecimal.valueOf(0);
	
	protected BigDecimal tendered = BigDecimal.valueOf(0);
	
	protected BigDecimal change = BigDecimal.valueOf(0);
	
	/**
	 * Set only by setAmount(); createSledger posts it, while createSledgerRefund uses tendered
	 * through getAmount instead.
	 */
	protected BigDecimal amount = BigDecimal.valueOf(0);

	protected ModelAgedDebt model;

	protected Period smartcardExpiry = null;
	
	// preDefined Drawer kick sequence for Till receipt
    //printer. Each character stored in a char array.
    // <ESC>p0<25><250>
    public static char[] POP_TILL = {27,"p".toCharArray()[0],'0',25,250};
    // A string buffer version of the above.
    public static final StringBuffer POP_TILL_SEQUENCE = new StringBuffer(String.valueOf(AbstractPayment.POP_TILL));
	
	/**
	 * Shared across calls; getSledgerList resets it each time so earlier filters do not carry
	 * over.
	 */
	protected ProcessSalesTransactionEnquiry thisEnquiryProcess = new ProcessSalesTransactionEnquiry();
	
	protected BusinessProcess thisBusinessProcess;

	private PrommtPaymentRequestStatusDAO prommtPaymentRequestStatusDAO = null;
	
	// Constructors
	public AbstractPayment() {
		// The location defaults to the logged-in depot's code until setLocationNumber overrides
		// it.
		this.model = new ModelAgedDebt();
		this.locationNumber = SystemInfo.getDepot().getCod();
	}
	    
	/**
	 * Sets the payment amount to tendered minus change.
	 * If Payment Amount is to be represented by tendered amount this method only needs to be overrriden.
	 */
	public void setAmount() {
		// Null tendered or change is treated as zero and stored back, so later reads of these
		// fields see zero rather than null.
		if(tendered == null) {
			tendered = BigDecimal.valueOf(0);
		}
		if(change == null) {
			change = BigDecimal.valueOf(0);
		}
		// Example: tendered 50.00 and change 7.50 give an amount of 42.50.
		amount = tendered.subtract(change);
	}
	
	/**
	 * setAmount() must run first, because this posts the amount field, not tendered. Without that
	 * call the field keeps its initial zero.
	 */
	public void createSledger(Sledger sledger) {

		try {
			// The ledger amount is negated while Os keeps it positive, so a 42.50 payment posts
			// -42.50 with 42.50 outstanding.
			sledger.setAmount(this.amount.negate());
			sledger.setCashInvoice(null);
			// An empty cash account falls back to the system cash account.
			sledger.setCashNominal(cashAccount != null ? cashAccount : SystemInfo.getCashAccount());
			sledger.setCod(getCustomer().getCod());
			sledger.setDat(getDate());
			sledger.setDepot(getCustomer().getDepot());
			// Maps the chosen index to its letter code, for example index 2 gives "Q" when cash
			// and cheque are split.
			sledger.setInvtype(getPaymentCode(paymentMethod));
			sledger.setLocation((short) getLocationNumber());
			sledger.setLodgement(null);
			sledger.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			sledger.setOs(amount);
			// The date is checked before the period is looked up and before save, so a missing
			// date throws and writes nothing.
			if (getDate() == null) {
				throw new ApplicationException ("Please enter a valid date for the payment!");
			} else {
				sledger.setPeriod(Sledger.getPeriodForDate(this.getDate()));
			}
			sledger.setRef(this.getReference());
			sledger.setTim(new Date());
			sledger.setNoteText(this.getNote());
			sledger.setContract("" + this.getContractNumber());
			sledger.setVat(new java.math.BigDecimal(0));
			
			if (isSmartCard()) {
				sledger.setDescription("SCard Payment");
			}

			// Saved before the smartcard record, so getSer returns the serial used to link the two
			// rows.
			sledger.save();
			
			if (isSmartCard()) {
				Smartcard smart = new Smartcard();
				// The smartcard record carries the due figure, which can differ from the ledger
				// amount.
				smart.setAmount(getDue());
				smart.setCardNumber(new Integer(this.getSmartCardNumber()).toString());
				smart.setAutCode(this.getSmartCardAuthorisation());
				smart.setDepot((short)this.getLocationNumber());
				smart.setIssuer((short) this.getSmartCardIssuer());
				smart.setLedgerTrans(sledger.getSer());
				smart.setOperator(new Integer(SystemInfo.OPERATOR_LOGGED_IN).toString());
				smart.setWhenn(this.getDate());
				// The expiry period is optional; without it the Smartcard period is left unset.
				if(smartcardExpiry!= null) {
					smart.setPeriod(smartcardExpiry.getDate());
				}
				smart.save();
			}
		} catch (JDataUserException e) {
			// The checked data exception is rethrown unchecked, so callers need no throws clause.
			throw new WrappedException(e);
		} 
	}
	
	/**
	 * Posts tendered as a positive amount with no payment code and the description "Refund".
	 * Unlike createSledger it has no date check, so a null date reaches getPeriodForDate directly.
	 */
	protected void createSledgerRefund(Sledger slRefund) {
		try {
			slRefund.setAmount(getAmount());
			slRefund.setCashInvoice(null);
			slRefund.setCashNominal(cashAccount != null ? cashAccount : SystemInfo.getCashAccount());
			slRefund.setCod(getCustomer().getCod());
			slRefund.setDat(getDate());
			slRefund.setDepot(getCustomer().getDepot());
			slRefund.setDescription("Refund");
			slRefund.setInvtype(null);
			slRefund.setLocation((short) getLocationNumber());
			slRefund.setLodgement(null);
			slRefund.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			slRefund.setOs(this.getAmount());
			slRefund.setPeriod(Sledger.getPeriodForDate(this.getDate()));
			slRefund.setRef(this.getReference());
			slRefund.setTim(new Date());
			slRefund.setNoteText(this.getNote());
			slRefund.setContract("" + this.getContractNumber());
			slRefund.setVat(new java.math.BigDecimal(0));
			
			// Saved first so its serial can be linked from the smartcard row below.
			slRefund.save();
			
			if (isSmartCard()) {
				Smartcard smart = new Smartcard();
				smart.setAmount(getDue());
				smart.setCardNumber(new Integer(this.getSmartCardNumber()).toString());
				smart.setAutCode(this.getSmartCardAuthorisation());
				smart.setDepot((short)this.getLocationNumber());
				smart.setIssuer((short) this.getSmartCardIssuer());
				smart.setLedgerTrans(slRefund.getSer());
				smart.setOperator(new Integer(SystemInfo.OPERATOR_LOGGED_IN).toString());
				smart.setWhenn(this.getDate());
				if(smartcardExpiry!= null) {
					smart.setPeriod(smartcardExpiry.getDate());
				}
				smart.save();
			}		
		} catch (JDataUserException jd) {
			throw new WrappedException(jd);
		}		
	}
	
	
	// Getters and Setters
	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Period getExpiryDate() {
		return smartcardExpiry;
	}

	public void setExpiryDate(Period aPeriod) {
		smartcardExpiry = aPeriod;
	}

	
	
	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getCashAccount() {
		return cashAccount;
	}

	public void setCashAccount(String cashAccount) {
		this.cashAccount = cashAccount;
	}

	public int getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(int paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public int getCurrentListNumber() {
		return currentListNumber;
	}

	public void setCurrentListNumber(int currentListNumber) {
		this.currentListNumber = currentListNumber;
	}

	public boolean isSmartCard() {
		return smartCard;
	}

	public void setSmartCard(boolean smartCard) {
		this.smartCard = smartCard;
	}

	public String getSmartCardAuthorisation() {
		return smartCardAuthorisation;
	}

	public void setSmartCardAuthorisation(String smartCardAuthorisation) {
		this.smartCardAuthorisation = smartCardAuthorisation;
	}

	public int getSmartCardNumber() {
		return smartCardNumber;
	}

	public void setSmartCardNumber(int smartCardNumber) {
		this.smartCardNumber = smartCardNumber;
	}

	public int getSmartCardIssuer() {
		return SmartCardIssuer;
	}

	public void setSmartCardIssuer(int SmartCardIssuer) {
		this.SmartCardIssuer = SmartCardIssuer;
	}

	public int getContractNumber() {
		return contractNumber;
	}

	public void setContractNumber(int contractNumber) {
		this.contractNumber = contractNumber;
	}

	public int getLocationNumber() {
		return locationNumber;
	}

	public void setLocationNumber(int locationNumber) {
		this.locationNumber = locationNumber;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Returns tendered, not the derived amount field.
	 */
	public BigDecimal getAmount() {
		return this.tendered;
	}

	/**
	 * Overwrites tendered only; call setAmount() afterwards to bring the amount field up to date.
	 */
	public void setAmount(BigDecimal amount) {
		this.tendered = amount;
	}

	public void popTill() {
		TillDrawer.popTill();
	}
	
	public BigDecimal getChange() {
		return change;
	}
	

	
	public void setChange(BigDecimal change) {
		this.change = change;
	}

	public BigDecimal getDue() {
		return due;
	}

	public void setDue(BigDecimal due) {
		this.due = due;
	}

	/**
	 * Computes the same figure as setAmount() on the fly but stores nothing.
	 */
	public BigDecimal getCurrentDeposit() {
		return tendered.subtract(change);
	}

	public void setCurrentDeposit(BigDecimal a_deposit) {
		tendered = a_deposit;
	}

	/**
	 * Builds the enquiry from the customer and runs it, turning each result row into a Sledger.
	 */
	protected List getSledgerList() {
		thisEnquiryProcess.reset();
		thisEnquiryProcess.setObject("Customer", this.customer);
		// When the older aging procedures are in use, the enquiry also gets an OS value of zero
		// with the operator "<>".
		if (!SystemConfiguration.isUsingNewAgingStoredProcedures()) {
			thisEnquiryProcess.setObject("OS", Helper.ZERO);
			thisEnquiryProcess.setObject("OS Operator", "<>");
		}
		ResultSet rs = null;
		rs = Helper.executeQuery(thisEnquiryProcess.buildMS1());
		List sledgerList = new Vector();
		try {
			while (rs.next()) {
				// Each row is converted by the Sledger entity table's generator, which needs the
				// cast.
				Sledger sl = (Sledger) Sledger.getET().generateBOfromRS(rs);
				sledgerList.add(sl);
			}
		} catch (SQLException sex) {
			// The SQL failure is wrapped unchecked, and the finally block below still releases the
			// result set.
			throw new RuntimeException("Error building SledgerTable Model", sex);
		} finally {
			// Closes the result set and its statement on both the success and failure paths.
			Helper.killResultSetandStatement(rs);
		}
		return sledgerList;
	}

	
	
    
	public ModelAgedDebt getModel() {
		return model;
	}
    
	public void setModel(ModelAgedDebt aModel) {
		model = aModel;
	}
    
    public String getPaymentType() {
    	return "";
    }
    
    public void setPaymentType(String s) {
    }
    
    /*
     *  STATIC Values for PointOfSale
     */
    
    static String[] paymentTypes = {"Cash/Cheque", "SmartCard"}; 
    static String[] splitPaymentTypes = {"Cash", "SmartCard", "Cheque", "EFT", "Standing Order", "Direct Debit"};
    /**
     * Both maps are built on the first call and cached, so configuration changes after that are
     * not picked up.
     */
    static LinkedHashMap paymentCodes = null;
    static LinkedHashMap paymentMethods = null;
    static String[] bankPaymentTypes = {"EFT", "Standing Order", "Direct Debit"};
    

    /**
     * With split cash and cheque and no online provider, the map holds seven entries in order, C,
     * V, Q, E, S, D and O. Without the split it holds only "Cash/Cheque" and "SmartCard", plus
     * "Prommt" in both cases when a provider is configured.
     */
    public static LinkedHashMap getPaymentCodes() {
		if(paymentCodes == null) {
			paymentCodes = new LinkedHashMap();
			if(SystemConfiguration.isSplitChequeAndCash()) {
				paymentCodes.put("Cash", "C");
				paymentCodes.put("SmartCard", "V");
				paymentCodes.put("Cheque", "Q");
				paymentCodes.put("EFT", "E");
				paymentCodes.put("Standing Order", "S");
				paymentCodes.put("Direct Debit", "D");
				// "Other" is offered only when no online payment provider is configured, where
				// "Prommt" takes its place at the end.
				if(!SystemConfiguration.isOnlinePaymentProviderConfigured()) {
					paymentCodes.put("Other", "O");
				}
			} else {
				paymentCodes.put("Cash/Cheque", "C");
				paymentCodes.put("SmartCard", "V");
			}
			if(SystemConfiguration.isOnlinePaymentProviderConfigured()) {
				paymentCodes.put("Prommt", "P");
			}
		}
		return paymentCodes;
    }
    
    /**
     * The reverse of getPaymentCodes, from code to display name, built under the same conditions.
     */
    public static LinkedHashMap getPaymentMethods() {
		if(paymentMethods == null) {
			paymentMethods = new LinkedHashMap();
			if(SystemConfiguration.isSplitChequeAndCash()) {
				paymentMethods.put("C", "Cash");
				paymentMethods.put("V", "SmartCard");
				paymentMethods.put("Q", "Cheque");
				paymentMethods.put("E", "EFT");
				paymentMethods.put("S", "Standing Order");
				paymentMethods.put("D", "Direct Debit");
				if(!SystemConfiguration.isOnlinePaymentProviderConfigured()) {
					paymentMethods.put("O", "Other");
				}
			} else {
				paymentMethods.put("C", "Cash/Cheque");
				paymentMethods.put("V", "SmartCard");
			}
			if(SystemConfiguration.isOnlinePaymentProviderConfigured()) {
				paymentMethods.put("P", "Prommt");
			}
		}
		return paymentMethods;
    }
    
    /**
     * The combo lists names in the map's insertion order, so a selected index matches what
     * getPaymentCode expects.
     */
    public static DefaultComboBoxModel getPaymentTypeCombo() {
    	return new DefaultComboBoxModel( getPaymentCodes().keySet().toArray() );
    }
    
    /**
     * Offers fixed name lists instead of the code map, so "Other" and "Prommt" never appear here.
     */
    public static DefaultComboBoxModel getBankOnlyPaymentTypeCombo() {
    	if(SystemConfiguration.isSplitChequeAndCash()) {
    		return new DefaultComboBoxModel(bankPaymentTypes);
    	} else {
    		return new DefaultComboBoxModel(paymentTypes);
    	}
    }
    
    /**
     * Matches without regard to case; a null option throws rather than returning false.
     */
    public static boolean isSmartCard(String anOption) {
    	return anOption.equalsIgnoreCase("SmartCard");
    }
    
    /**
     * Copies the values into an array on each call and picks by position.
     */
    public static String getPaymentCode(int index) {
    	if(index >=0 && index < getPaymentCodes().values().size()) {
    		return (String) getPaymentCodes().values().toArray()[index];
    	} else {
    		return "C";
    	}
    }
    
	/**
	 * An unknown or null code maps to the cash name for the current configuration.
	 */
	public static String getPaymentMethod(String paymentCode) {
		if(getPaymentMethods().containsKey(paymentCode)) {
			return (String) getPaymentMethods().get(paymentCode);
		} else {
			if(SystemConfiguration.isSplitChequeAndCash()) {
				return "Cash";
			} else {
				return "Cash/Cheque";
			}
		}
    }
    
    public PrommtPaymentRequestStatusDAO getPrommtPaymentRequestStatusDAO() {
		return prommtPaymentRequestStatusDAO;
	}

	public void setPrommtPaymentRequestStatusDAO(PrommtPaymentRequestStatusDAO prommtPaymentRequestStatusDAO) {
		this.prommtPaymentRequestStatusDAO = prommtPaymentRequestStatusDAO;
	}

	
	
}

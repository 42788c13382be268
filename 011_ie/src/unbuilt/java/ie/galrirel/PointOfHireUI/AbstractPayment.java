/*
 * Holds the details of one customer payment (customer, date, tendered, change, due, smartcard
 * data) and writes them to the sales ledger as a Sledger record, adding a linked Smartcard record
 * when the payment is by card. Callers set fields through the setters, call setAmount() to derive
 * amount from tendered less change, and then call createSledger, or createSledgerRefund from a
 * subclass. getAmount and setAmount(BigDecimal) read and write tendered, not amount. Static
 * helpers build, on first use, the maps between payment names and one-letter codes, choosing the
 * set from SystemConfiguration.isSplitChequeAndCash(), and supply combo box models from them.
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
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.TillDrawer;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Implementation of the Payment interface. Provides behaviour common to all Payment types. <br>
 * 
 * @see Payment
 */
public abstract class AbstractPayment implements Payment
{

    protected Customer customer = null;
    protected Date date = null;
    protected String reference = null;
    protected String cashAccount;
    protected int paymentMethod;
    protected int currentListNumber;
    protected boolean smartCard = false;
    protected String smartCardAuthorisation = null;
    protected int smartCardNumber = 0;
    protected int SmartCardIssuer = 0;
    protected int contractNumber;
    protected int locationNumber;
    protected String note = null;

    /**
     * Amount the sale requires. Only the smartcard record in createSledger and createSledgerRefund
     * reads it, as the card amount, so it can differ from the amount posted to the ledger.
     */
    private BigDecimal due = BigDecimal.valueOf(0);;
    protected BigDecimal tendered = BigDecimal.valueOf(0);;
    protected BigDecimal change = BigDecimal.valueOf(0);;
    /**
     * Derived by setAmount() as tendered minus change. It stays zero until that method runs,
     * because the setters that change tendered or change do not recompute it.
     */
    protected BigDecimal amount = BigDecimal.valueOf(0);;
    protected ModelAgedDebt model = new ModelAgedDebt();
    protected Period smartcardExpiry = null;

    /**
     * The array is public and not final, so it can be replaced or edited at run time; popTill does
     * not read it and calls TillDrawer instead.
     */
    public static char[] POP_TILL = new char[]{27,new String("p").toCharArray()[0],(char)48,(char)25,(char)250}; //ESC p escape sequence to open the till drawer
    /**
     * Built once at class load from a String copy of POP_TILL, so later edits to that array do not
     * reach this buffer.
     */
    public static final StringBuffer POP_TILL_SEQUENCE = new StringBuffer(String.valueOf(POP_TILL));

    /** used to process a sql enquiry for Sledger records for a customer */
    protected ProcessSalesTransactionEnquiry thisEnquiryProcess = new ProcessSalesTransactionEnquiry();

    protected BusinessProcess thisBusinessProcess;

    /**
     * Construct. Initialise location number
     */
    public AbstractPayment()
    {
        // The location defaults to the logged-in depot's code, so every payment starts tied to the
        // current depot until setLocationNumber overrides it.
        this.locationNumber = SystemInfo.getDepot().getCod();
    }

    /**
     * Calculates the amount as tendered less change
     */
    public void setAmount()
    {
        // Null tendered or change are replaced with zero before subtracting, so a payment with no
        // change gives amount equal to tendered. For example, tendered 50.00 and change 5.50 give
        // amount 44.50.
        if (tendered == null)
        {
            tendered = BigDecimal.valueOf(0);
        }

        if (change == null)
        {
            change = BigDecimal.valueOf(0);
        }
        amount = tendered.subtract(change);
    }

    /**
     * Create the sales ledger payment record
     */
    public void createSledger(Sledger sledger)
    {
        try
        {
            // The ledger amount is the negated amount while os holds the positive value, so a
            // payment of 44.50 is posted as -44.50 with 44.50 outstanding. This uses the amount
            // field, so setAmount() must have run first or zero is posted.
            sledger.setAmount(amount.negate());
            sledger.setCashInvoice(null);
            sledger.setCashNominal(SystemInfo.getCashAccount());
            // getCustomer() must be set before this call, since its code and depot are read here.
            sledger.setCod(getCustomer().getCod());
            sledger.setDat(getDate());
            sledger.setDepot(getCustomer().getDepot());
            // paymentMethod is used as a position in the values of the payment code map, in its
            // HashMap iteration order; a position outside the map gives "C".
            sledger.setInvtype(getPaymentCode(paymentMethod));
            // The cast to short keeps only the low 16 bits, so a location number above 32767 would
            // be stored as a different value.
            sledger.setLocation((short) getLocationNumber());
            sledger.setLodgement(null);
            sledger.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
            sledger.setOs(amount);
            // The null-date check comes before the period lookup and before save, so a missing
            // date aborts with an ApplicationException and no ledger row is saved. That exception
            // is not caught here and reaches the caller unwrapped.
            if (getDate() == null)
            {
                throw new ApplicationException("Please enter a valid date for the payment!");
            }
            sledger.setPeriod(Sledger.getPeriodForDate(getDate()));
            sledger.setRef(getReference());
            sledger.setTim(new Date());
            sledger.setNoteText(getNote());
            // The int contract number becomes text, so an unset contract is stored as "0".
            sledger.setContract("" + getContractNumber());
            sledger.setVat(new BigDecimal(0));
            if (isSmartCard())
            {
                sledger.setDescription("SCard Payment");
            }
            // The ledger row is saved before the smartcard row because the card record needs the
            // serial that sledger.getSer() returns after saving.
            sledger.save();
            if (isSmartCard())
            {
                Smartcard smart = new Smartcard();
                // The card amount is the due amount, not the posted amount, so a payment with
                // change records what was owed rather than what was handed over.
                smart.setAmount(getDue());
                smart.setCardNumber(new Integer(getSmartCardNumber()).toString());
                smart.setAutCode(getSmartCardAuthorisation());
                smart.setDepot((short) getLocationNumber());
                smart.setIssuer((short) getSmartCardIssuer());
                smart.setLedgerTrans(sledger.getSer());
                smart.setOperator(new Integer(SystemInfo.OPERATOR_LOGGED_IN).toString());
                smart.setWhenn(getDate());
                // The expiry is optional; when no Period was set, the card record's period is left
                // unset.
                if (smartcardExpiry != null)
                {
                    smart.setPeriod(smartcardExpiry.getDate());
                }
                smart.save();
            }
        }
        catch (JDataUserException e)
        {
            // Data-layer user errors are rethrown wrapped, so callers see a WrappedException and
            // not JDataUserException.
            throw new WrappedException(e);
        }
    }
    
    /**
     * Builds a refund row with the same fields as createSledger, but with the positive tendered
     * value from getAmount(), a null invoice type and the description "Refund". No date check runs
     * before the period lookup here.
     */
    protected void createSledgerRefund(Sledger slRefund)
    {
            try
            {
                // getAmount() returns tendered, not the derived amount, so any change is not
                // subtracted in a refund.
                slRefund.setAmount(getAmount());
                slRefund.setCashInvoice(null);
                slRefund.setCashNominal(SystemInfo.getCashAccount());
                slRefund.setCod(getCustomer().getCod());
                slRefund.setDat(getDate());
                slRefund.setDepot(getCustomer().getDepot());
                slRefund.setDescription("Refund");
                slRefund.setInvtype(null);
                slRefund.setLocation((short) getLocationNumber());
                slRefund.setLodgement(null);
                slRefund.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
                slRefund.setOs(getAmount());
                slRefund.setPeriod(Sledger.getPeriodForDate(getDate()));
                slRefund.setRef(getReference());
                slRefund.setTim(new Date());
                slRefund.setNoteText(getNote());
                slRefund.setContract("" + getContractNumber());
                slRefund.setVat(new BigDecimal(0));
                slRefund.save();
                // When the refund is by card, a Smartcard row is linked to the saved refund serial
                // in the same way as for a payment.
                if (isSmartCard())
                {
                    Smartcard smart = new Smartcard();
                    smart.setAmount(getDue());
                    smart.setCardNumber(new Integer(getSmartCardNumber()).toString());
                    smart.setAutCode(getSmartCardAuthorisation());
                    smart.setDepot((short) getLocationNumber());
                    smart.setIssuer((short) getSmartCardIssuer());
                    smart.setLedgerTrans(slRefund.getSer());
                    smart.setOperator(new Integer(SystemInfo.OPERATOR_LOGGED_IN).toString());
                    smart.setWhenn(getDate());
                    if (smartcardExpiry != null)
                    {
                        smart.setPeriod(smartcardExpiry.getDate());
                    }
                    smart.save();
                }
            }
            catch (JDataUserException jd)
            {
                throw new WrappedException(jd);
            }
        
    }

    /**
     * Return customer
     * 
     * @return the customer
     */
    public Customer getCustomer()
    {
        return customer;
    }

    /**
     * Set the customer
     * 
     * @param customer the customer to set
     */
    public void setCustomer(Customer customer)
    {
        this.customer = customer;
    }

    /**
     * return the date
     * 
     * @return the date
     */
    public Date getDate()
    {
        return date;
    }

    /**
     * Set the date
     * 
     * @param date the date to set
     */
    public void setDate(Date date)
    {
        this.date = date;
    }

    /**
     * return the expiry date of the smartcard
     * 
     * @return the smartcardExpiry
     */
    public Period getExpiryDate()
    {
        return smartcardExpiry;
    }

    /**
     * Set the expiry date of the smartcard
     * 
     * @param aPeriod the smartcard expiry date to set
     */
    public void setExpiryDate(Period aPeriod)
    {
        this.smartcardExpiry = aPeriod;
    }

    /**
     * Return the payment reference
     * 
     * @return the reference
     */
    public String getReference()
    {
        return reference;
    }

    /**
     * Set the payment reference
     * 
     * @param reference the reference to set
     */
    public void setReference(String reference)
    {
        this.reference = reference;
    }

    /**
     * @return the cashAccount
     */
    public String getCashAccount()
    {
        return cashAccount;
    }

    /**
     * @param cashAccount
     *            the cashAccount to set
     */
    public void setCashAccount(String cashAccount)
    {
        this.cashAccount = cashAccount;
    }

    /**
     * @return the paymentMethod
     */
    public int getPaymentMethod()
    {
        return paymentMethod;
    }

    /**
     * @param paymentMethod
     *            the paymentMethod to set
     */
    public void setPaymentMethod(int paymentMethod)
    {
        this.paymentMethod = paymentMethod;
    }

    /**
     * @return the currentListNumber
     */
    public int getCurrentListNumber()
    {
        return currentListNumber;
    }

    /**
     * @param currentListNumber
     *            the currentListNumber to set
     */
    public void setCurrentListNumber(int currentListNumber)
    {
        this.currentListNumber = currentListNumber;
    }

    /**
     * @return the smartCard
     */
    public boolean isSmartCard()
    {
        return smartCard;
    }

    /**
     * @param smartCard
     *            the smartCard to set
     */
    public void setSmartCard(boolean smartCard)
    {
        this.smartCard = smartCard;
    }

    /**
     * @return the smartCardAuthorisation
     */
    public String getSmartCardAuthorisation()
    {
        return smartCardAuthorisation;
    }

    /**
     * @param smartCardAuthorisation
     *            the smartCardAuthorisation to set
     */
    public void setSmartCardAuthorisation(String smartCardAuthorisation)
    {
        this.smartCardAuthorisation = smartCardAuthorisation;
    }

    /**
     * @return the smartCardNumber
     */
    public int getSmartCardNumber()
    {
        return smartCardNumber;
    }

    /**
     * @param smartCardNumber
     *            the smartCardNumber to set
     */
    public void setSmartCardNumber(int smartCardNumber)
    {
        this.smartCardNumber = smartCardNumber;
    }

    /**
     * @return the smartCardIssuer
     */
    public int getSmartCardIssuer()
    {
        return SmartCardIssuer;
    }

    /**
     * @param smartCardIssuer
     *            the smartCardIssuer to set
     */
    public void setSmartCardIssuer(int smartCardIssuer)
    {
        SmartCardIssuer = smartCardIssuer;
    }

    /**
     * @return the contractNumber
     */
    public int getContractNumber()
    {
        return contractNumber;
    }

    /**
     * @param contractNumber
     *            the contractNumber to set
     */
    public void setContractNumber(int contractNumber)
    {
        this.contractNumber = contractNumber;
    }

    /**
     * @return the locationNumber
     */
    public int getLocationNumber()
    {
        return locationNumber;
    }

    /**
     * @param locationNumber
     *            the locationNumber to set
     */
    public void setLocationNumber(int locationNumber)
    {
        this.locationNumber = locationNumber;
    }

    /**
     * @return the note
     */
    public String getNote()
    {
        return note;
    }

    /**
     * @param note
     *            the note to set
     */
    public void setNote(String note)
    {
        this.note = note;
    }

    /**
     * @return the amount
     */
    public BigDecimal getAmount()
    {
        // Returns tendered rather than the amount field. The derived tendered-less-change value is
        // only available through getCurrentDeposit or after setAmount().
        return tendered;
    }

    /**
     * @param amount the amount to set
     */
    public void setAmount(BigDecimal amount)
    {
        // Writes tendered, not amount. Calling setAmount() afterwards recomputes amount from this
        // value and the change.
        this.tendered = amount;

    }

    /**
     * Pops the till
     */
    public void popTill()
    {
        // Opening the drawer is delegated entirely to TillDrawer.popTill().
        TillDrawer.popTill();
        
    }

    /**
     * @return the change
     */
    public BigDecimal getChange()
    {
        return change;
    }

    /**
     * @param change
     *            the change to set
     */
    public void setChange(BigDecimal change)
    {
        this.change = change;
    }
    
    /** 
     * @return Returns the amount due.
     */
    public BigDecimal getDue() {
        return due;
    }
    
    /**
     * @param due   Set the due amount.
     */
    public void setDue(BigDecimal due) {
        this.due = due;
    }

    /**
     * @return the currentDeposit
     */
    public BigDecimal getCurrentDeposit()
    {
        // Computes tendered less change on each call without storing it. Unlike setAmount() it has
        // no null guard, so a null tendered or change throws NullPointerException.
        return this.tendered.subtract(this.change);
    }

    /**
     * @param deposit
     *            the currentDeposit to set
     */
    public void setCurrentDeposit(BigDecimal deposit)
    {
        // Sets tendered only, so getCurrentDeposit then returns this deposit less any existing
        // change.
        this.tendered = deposit;
    }

    /**
     * return Sledger records for the specified customer
     * 
     * @return the sledger records
     */
    protected List getSledgerList()
    {
        // The shared enquiry object is reset first so that criteria from an earlier call are not
        // carried over before the customer is set.
        this.thisEnquiryProcess.reset();
        this.thisEnquiryProcess.setObject("Customer", customer);
        // The OS criterion with the "<>" operator and zero is added only when the new aging stored
        // procedures are off. With them on, the enquiry filters by customer alone.
        if(!SystemConfiguration.isUsingNewAgingStoredProcedures())
        {
            thisEnquiryProcess.setObject("OS", Helper.ZERO);
            thisEnquiryProcess.setObject("OS Operator", "<>");
        }

        // The query runs at once; each row is then turned into a Sledger business object through
        // the entity type from Sledger.getET().
        ResultSet rs = Helper.executeQuery(this.thisEnquiryProcess.buildMS1());

        List sledgerList = new Vector();

        try
        {

            while (rs.next())
            {
                Sledger sl = (Sledger) Sledger.getET().generateBOfromRS(rs);
                sledgerList.add(sl);
            }

        }
        catch (SQLException sex)
        {
            // A SQLException while reading rows is rethrown as an unchecked RuntimeException, so
            // callers need no throws clause.
            throw new RuntimeException("Error building SledgerTable Model", sex);
        }
        finally
        {
            // kill rs
            Helper.killResultSetandStatement(rs);
        }

        // When the customer has no matching rows, the list returned is empty, not null.
        return sledgerList;
    }

    /**
     * @return the model
     */
    public ModelAgedDebt getModel()
    {
        return model;
    }

    /**
     * @param model
     *            the model to set
     */
    public void setModel(ModelAgedDebt model)
    {
        this.model = model;
    }

    /**
     * Not required
     */
    public String getPaymentType()
    {
        // Always returns the empty string whatever was passed to setPaymentType, which stores
        // nothing.
        return "";
    }

    /**
     * Not required
     */
    public void setPaymentType(String type)
    {
    }

    // Constants for payment types and methods
    static String[] paymentTypes = {"Cash/Cheque","SmartCard"};
    /**
     * These names match the split-mode keys of getPaymentCodes except "Other", which this array
     * lacks.
     */
    static String[] splitPaymentTypes = {"Cash","SmartCard","Cheque","EFT","Standing Order","Direct Debit"};
    /**
     * Both maps start null and are filled on first access. The configuration flag is read once, so
     * a later change to the split setting does not rebuild them.
     */
    static HashMap paymentCodes = null;
    static HashMap paymentMethods = null;
    static String[] bankPaymentTypes = {"EFT","Standing Order","Direct Debit"};

    public static HashMap getPaymentCodes()
    {
        if (paymentCodes == null)
        {
            paymentCodes = new HashMap();
            // In split mode the map holds seven names (Cash, SmartCard, Cheque, EFT, Standing
            // Order, Direct Debit, Other); otherwise it holds only "Cash/Cheque" and "SmartCard".
            // Both modes use "C" and "V" for the shared entries.
            if (SystemConfiguration.isSplitChequeAndCash())
            {
                paymentCodes.put("Cash","C");
                paymentCodes.put("SmartCard","V");
                paymentCodes.put("Cheque","Q");
                paymentCodes.put("EFT","E");
                paymentCodes.put("Standing Order","S");
                paymentCodes.put("Direct Debit","D");
                paymentCodes.put("Other","O");
            }
            else
            {
                paymentCodes.put("Cash/Cheque","C");
                paymentCodes.put("SmartCard","V");
            }
        }
        return paymentCodes;
    }
    
    public static HashMap getPaymentMethods()
    {
        if (paymentMethods == null)
        {
            // Mirrors getPaymentCodes with keys and values swapped, so a code can be turned back
            // into its display name.
            paymentMethods = new HashMap();
            if (SystemConfiguration.isSplitChequeAndCash())
            {
                paymentMethods.put("C","Cash");
                paymentMethods.put("V","SmartCard");
                paymentMethods.put("Q","Cheque");
                paymentMethods.put("E","EFT");
                paymentMethods.put("S","Standing Order");
                paymentMethods.put("D","Direct Debit");
                paymentMethods.put("O","Other");
            }
            else
            {
                paymentMethods.put("C","Cash/Cheque");
                paymentMethods.put("V","SmartCard");
            }
        }
        return paymentMethods;
    }

    /**
     *  Provides a combo box of payment methods
     */
    public static DefaultComboBoxModel getPaymentTypeCombo()
    {
        // The combo lists the map's keys in HashMap iteration order, not in the order they were
        // added.
        return new DefaultComboBoxModel(getPaymentCodes().keySet().toArray());
    }
    
    /**
     *  Provides a combo box of banks only payment types
     */
    public static DefaultComboBoxModel getBankOnlyPaymentTypeCombo()
    {
        // Without split cheque and cash, this combo offers the general "Cash/Cheque" and
        // "SmartCard" types instead of the bank-only ones.
        if (SystemConfiguration.isSplitChequeAndCash())
        {
            return new DefaultComboBoxModel(bankPaymentTypes);
        }
        else
        {
            return new DefaultComboBoxModel(paymentTypes);
        }
    }
    
    public static boolean isSmartCard(String anOption)
    {
        // The match ignores case, so "smartcard" also counts. A null option throws
        // NullPointerException.
        return anOption.equalsIgnoreCase("SmartCard");
    }
    
    public static String getPaymentCode(int index)
    {
        // The index is checked against the map size. With two entries, index 1 returns a code and
        // index 2 or -1 falls back to "C".
        if (index >= 0 && index < getPaymentCodes().values().size())
        {
            return (String) getPaymentCodes().values().toArray()[index];
        }
        else
        {
            return "C";
        }
    }
    
    public static String getPaymentMethod(String paymentCode)
    {
        // An unknown or null code falls back to the cash name for the current mode: "Cash" when
        // split, otherwise "Cash/Cheque".
        if (getPaymentMethods().containsKey(paymentCode))
        {
            return (String) getPaymentMethods().get(paymentCode);
        }
        else
            if (SystemConfiguration.isSplitChequeAndCash())
        {
            return "Cash";
        }
        else
        {
            return "Cash/Cheque";
        }
    }

}

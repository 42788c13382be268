package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.Smartcard;
import ie.torletec.hire.TillDrawer;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The abstract class from which all payments should extend.
 */
public abstract class AbstractPayment implements Payment
{

	/** Who is paying. */
	protected Customer customer = null;
	/** When the payment is made. */
	protected Date date = null;
	/** A reference. */
	protected String reference = null;
	/** The account to charge the payment to. */
	protected String cashAccount;
	/** The payment method. */
	protected int paymentMethod;
	/** Current list number. */
	protected int currentListNumber;
	/** Is the card being linked with a smart card? */
	protected boolean smartCard = false;
	/** The swipe authorisation code. */
	protected String smartCardAuthorisation = null;
	/** The swipe number. */
	protected int smartCardNumber = 0;
	/** Swipe issuer. */
	protected int SmartCardIssuer = 0;
	/** Contract number. */
	protected int contractNumber;
	/** Any notes to attach to the payment. */
	protected String note = null;
	/** The amount due. */
	private BigDecimal amount = BigDecimal.valueOf(0);
	/** The amount tendered. */
	protected BigDecimal tendered = BigDecimal.valueOf(0);
	/** The change given. */
	protected BigDecimal change = BigDecimal.valueOf(0);
	/** The sequence of characters which must be sent out to pop the till. */
	public static char[] POP_TILL = { 0x1B, "p".toCharArray()[0] , 0x30, 0x19,	0xFA };
	/** The code for popping the till. */
	public static final StringBuffer POP_TILL_SEQUENCE = new StringBuffer(String.valueOf(POP_TILL));
		

	/**
	 * Posts the payment to the sales ledger, then adds a smartcard record when the smartcard flag
	 * is set. The ledger amount is tendered minus change, so a due amount set through setDue is
	 * not used here. A checked JDataUserException from either save leaves as an unchecked
	 * WrappedException.
	 */
	@Override
	public void createSledger(Sledger sledger)
	{
		//Do the sledger
		try 
		{
			// A null tendered or change counts as zero and is written back to the field, so later
			// getters return zero rather than null.
			if(tendered == null)
				tendered = BigDecimal.valueOf(0);
			if(change == null)
				change = BigDecimal.valueOf(0);
			// This local shadows the private amount field, which holds the amount due. Example:
			// tendered 50.00 and change 7.50 give 42.50.
			BigDecimal amount = tendered.subtract(change);
			// The ledger amount is the negated net, for example -42.50, while the outstanding
			// amount set below keeps the positive 42.50.
			sledger.setAmount(amount.negate());
			sledger.setCashInvoice(null);
			sledger.setCashNominal(SystemInfo.getCashAccount());
			sledger.setCod(getCustomer().getCod());
			sledger.setDat(getDate());
			sledger.setDepot(getCustomer().getDepot());
			sledger.setInvtype(null);
			sledger.setLocation(SystemInfo.getDepot().getCod());
			sledger.setLodgement(null);
			// Cast to short, so an operator number outside the short range wraps.
			sledger.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			sledger.setOs(amount);
			sledger.setPeriod(Sledger.getPeriodForDate(getDate()));
			sledger.setRef(getReference());
			sledger.setTim(new java.util.Date());
			sledger.setNoteText(getNote());
			// Always a number as text, so an unset contract number is stored as "0".
			sledger.setContract("" + getContractNumber());
			sledger.setVat(new BigDecimal(0));
			sledger.save();
			
			//Do the smartcard if neccessary
			if(isSmartCard())
			{
				// Built only after sledger.save(), so the ledger serial it links to is read from
				// the saved row.
				Smartcard smart = new Smartcard();
				// The card is charged the due amount, not the tendered minus change posted to the
				// ledger above.
				smart.setAmount(getDue());
				smart.setCardNumber(new Integer(getSmartCardNumber()).toString());
				smart.setAutCode(getSmartCardAuthorisation());
				smart.setDepot(SystemInfo.getDepot().getCod());
				// Cast to short, so an issuer outside the short range wraps.
				smart.setIssuer((short) getSmartCardIssuer());
				smart.setLedgerTrans(sledger.getSer());
				smart.setOperator(new Integer(SystemInfo.OPERATOR_LOGGED_IN).toString());
				smart.setWhenn(getDate());
				smart.save();
			}

			
		} 
		catch (JDataUserException e) 
		{
			throw new ie.galrirel.JData.WrappedException(e);
		}

		
	}
	
	/**
	 * @return Returns the customer.
	 */
	public Customer getCustomer()
	{
		return customer;
	}
	/**
	 * @param customer The customer to set.
	 */
	public void setCustomer(Customer customer)
	{
		this.customer = customer;
	}
	/**
	 * @return Returns the date.
	 */
	public Date getDate()
	{
		return date;
	}
	/**
	 * @param date The date to set.
	 */
	public void setDate(Date date)
	{
		this.date = date;
	}
	/**
	 * @return Returns the reference.
	 */
	public String getReference()
	{
		return reference;
	}
	/**
	 * @param reference The reference to set.
	 */
	public void setReference(String reference)
	{
		this.reference = reference;
	}
	/**
	 * @return Returns the cashAccount.
	 */
	public String getCashAccount()
	{
		return cashAccount;
	}
	/**
	 * @param cashAccount The cashAccount to set.
	 */
	public void setCashAccount(String cashAccount)
	{
		this.cashAccount = cashAccount;
	}
	/**
	 * @return Returns the paymentMethod.
	 */
	public int getPaymentMethod()
	{
		return paymentMethod;
	}
	/**
	 * @param paymentMethod The paymentMethod to set.
	 */
	public void setPaymentMethod(int paymentMethod)
	{
		this.paymentMethod = paymentMethod;
	}
	/**
	 * @return Returns the currentListNumber.
	 */
	public int getCurrentListNumber()
	{
		return currentListNumber;
	}
	/**
	 * @param currentListNumber The currentListNumber to set.
	 */
	public void setCurrentListNumber(int currentListNumber)
	{
		this.currentListNumber = currentListNumber;
	}
	/**
	 * @return Returns the smartCard.
	 */
	public boolean isSmartCard()
	{
		return smartCard;
	}
	/**
	 * @param smartCard The smartCard to set.
	 */
	public void setSmartCard(boolean smartCard)
	{
		this.smartCard = smartCard;
	}
	/**
	 * @return Returns the smartCardAuthorisation.
	 */
	public String getSmartCardAuthorisation()
	{
		return smartCardAuthorisation;
	}
	/**
	 * @param smartCardAuthorisation The smartCardAuthorisation to set.
	 */
	public void setSmartCardAuthorisation(String smartCardAuthorisation)
	{
		this.smartCardAuthorisation = smartCardAuthorisation;
	}
	/**
	 * @return Returns the smartCardNumber.
	 */
	public int getSmartCardNumber()
	{
		return smartCardNumber;
	}
	/**
	 * @param smartCardNumber The smartCardNumber to set.
	 */
	public void setSmartCardNumber(int smartCardNumber)
	{
		this.smartCardNumber = smartCardNumber;
	}
	/**
	 * @return Returns the smartCardIssuer.
	 */
	public int getSmartCardIssuer()
	{
		return SmartCardIssuer;
	}
	/**
	 * @param smartCardIssuer The smartCardIssuer to set.
	 */
	public void setSmartCardIssuer(int smartCardIssuer)
	{
		SmartCardIssuer = smartCardIssuer;
	}
	/**
	 * @return Returns the contractNumber.
	 */
	public int getContractNumber()
	{
		return contractNumber;
	}
	/**
	 * @param contractNumber The contractNumber to set.
	 */
	@Override
	public void setContractNumber(int contractNumber)
	{
		this.contractNumber = contractNumber;
	}
	/**
	 * @return Returns the note.
	 */
	public String getNote()
	{
		return note;
	}
	/**
	 * @param note The note to set.
	 */
	public void setNote(String note)
	{
		this.note = note;
	}
	/**
	 * @return Returns the amount.
	 */
	public BigDecimal getAmount()
	{
		// Returns tendered, not the private amount field; that field is read through getDue.
		return tendered;
	}
	/**
	 * @param amount The amount to set.
	 */
	public void setAmount(BigDecimal amount)
	{
		// Writes tendered, the same field as setCurrentDeposit.
		this.tendered = amount;
	}
	
	@Override
	public void popTill()
	{
		TillDrawer.popTill();
	}


	/**
	 * @return Returns the change.
	 */
	public BigDecimal getChange()
	{
		return this.change;
	}
	/**
	 * @param change The change to set.
	 */
	public void setChange(BigDecimal change)
	{
		this.change = change;
	}
	/**
	 * @return Returns the due.
	 */
	public BigDecimal getDue()
	{
		return amount;
	}
	/**
	 * @param due The due to set.
	 */
	public void setDue(BigDecimal due)
	{
		this.amount = due;
	}

	/**
	 * @return The current deposit.
	 */
	public BigDecimal getCurrentDeposit()
	{
		// Tendered minus change, for example 20.00 - 0.00 = 20.00. A null set through setAmount or
		// setChange makes this throw, because only createSledger replaces nulls.
		return tendered.subtract(change);
	}

	/**
	 * Set the current deposit.
	 * @param a_deposit The amount that has currently been deposited.
	 */
	public void setCurrentDeposit(BigDecimal a_deposit)
	{
		// Writes tendered only, so a later getCurrentDeposit still subtracts any change already
		// set.
		tendered = a_deposit;
	}

}

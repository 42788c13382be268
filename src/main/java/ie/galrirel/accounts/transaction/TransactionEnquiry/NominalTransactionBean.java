/*
 * Extends a nominal transaction with the objects it refers to and with display helpers for an
 * enquiry. The nominal and cost centre setters copy that object's code into the inherited code
 * fields, and the description getters return an empty string when no object is set. One signed
 * currency amount supports separate debit and credit views: positive amounts read as debit and
 * negative amounts as credit.
 */
package ie.galrirel.accounts.transaction.TransactionEnquiry;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Note;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.Customer;

import java.math.BigDecimal;
import java.util.Date;

public class NominalTransactionBean extends NominalTransaction
{

	protected Nominal nominal;
	protected Supplier supplier;
	protected Customer customer;
	protected CostCentre cc;
	protected Nominal bankAccount;
	protected Note note;
	protected Depot depot;
	
	
	/**
	 * A null nominal clears the reference but keeps the code that was set before.
	 */
	public void setNominal(Nominal aNominal) 
	{
		nominal = aNominal;
		if (aNominal != null)
			setCod(nominal.getCod());
	}

	public Nominal getNominal() 
	{
		return nominal;
	}

	public String getNominalDescription()
	{
		if( nominal == null )
		{	 
			return "";
		}
		 
		return nominal.getDescription();
	}
  
	
	/**
	 * As with the nominal, a null cost centre leaves the earlier cc code in place.
	 */
	public void setCostCentre(CostCentre aCostCentre) {
		cc = aCostCentre;
		if (cc != null)
		 this.setCc(cc.getCod());
	}

	public String getCostCentreDescription() 
	{
		if( cc == null )
		{	 
			return "";
		}
		 
		return cc.getDescription();
 
	}

  	public void setDebitCurrencyAmount(BigDecimal value)
	{
		this.setCurrencyAmount(value);  // A debit amount is a positive amount
	}
  
	/**
	 * An amount of -25.00 gives debit 0 and credit 25.00, and 40 gives debit 40 and credit 0; zero
	 * reads as 0 in both views.
	 */
	public BigDecimal getDebitCurrencyAmount()
	{
		if( this.getCurrencyAmount().compareTo(BigDecimal.ZERO) < 0 )
			return BigDecimal.valueOf(0);
		else
			return this.getCurrencyAmount();
	}
  
	/**
	 * A value of 25 is stored as -25, while a negative value is stored as positive and so reads as
	 * a debit.
	 */
	public void setCreditCurrencyAmount(BigDecimal value)
	{
		// Need to set as negative 
		this.setCurrencyAmount(value.negate());  // A credit amount is a negative amount
	}
  
	public BigDecimal getCreditCurrencyAmount()
	{
		if( this.getCurrencyAmount().compareTo(BigDecimal.ZERO) < 0 )
			return this.getCurrencyAmount().abs();
		else
			return BigDecimal.valueOf(0);
	}
  
	public Date getDateCleared()
	{
		// Read from the transaction's extension object, not from a field of this bean.
		return this.getNltransExt().getDateCleared();
	}
	
}

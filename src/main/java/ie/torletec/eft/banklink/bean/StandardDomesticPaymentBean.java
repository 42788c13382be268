/*
 * Holds one standard domestic payment line, with a getter and a setter per field and no checks or
 * formatting. It implements BanklinkBean, so it can sit in the List<BanklinkBean> that
 * ProduceBankLinkCSVFile passes to CSVGenerator, which writes the values out.
 */
package ie.torletec.eft.banklink.bean;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A standard domestic payment of a Banklink file: from the debit account (sort code and account
 * number) to the beneficiary's account at its bank, to arrive on a date, with a reference.
 */
public class StandardDomesticPaymentBean implements BanklinkBean
{
	/**
	 * One string for the debit account; this class does not split, pad or check it.
	 */
	private String debitAccountIdentifier;
	/**
	 * Kept exactly as given; no scale or rounding is applied here.
	 */
	private BigDecimal paymentAmount;
	private String accountWithBankIdentifier;
	private String benificiaryAccountNumber;
	private String benificiaryNameAddress;
	/**
	 * The setter stores the caller's Date object itself, so later changes to that object show here
	 * too.
	 */
	private Date datePaymentToArrive;
	private String benificiaryReference;

	public String getDebitAccountIdentifier()
	{
		return debitAccountIdentifier;
	}

	public void setDebitAccountIdentifier(String debitAccountIdentifier)
	{
		this.debitAccountIdentifier = debitAccountIdentifier;
	}

	public BigDecimal getPaymentAmount()
	{
		return paymentAmount;
	}

	public void setPaymentAmount(BigDecimal paymentAmount)
	{
		this.paymentAmount = paymentAmount;
	}

	public String getAccountWithBankIdentifier()
	{
		return accountWithBankIdentifier;
	}

	public void setAccountWithBankIdentifier(String accountWithBankIdentifier)
	{
		this.accountWithBankIdentifier = accountWithBankIdentifier;
	}

	public String getBenificiaryAccountNumber()
	{
		return benificiaryAccountNumber;
	}

	public void setBenificiaryAccountNumber(String benificiaryAccountNumber)
	{
		this.benificiaryAccountNumber = benificiaryAccountNumber;
	}

	public String getBenificiaryNameAddress()
	{
		return benificiaryNameAddress;
	}

	public void setBenificiaryNameAddress(String benificiaryNameAddress)
	{
		this.benificiaryNameAddress = benificiaryNameAddress;
	}

	public Date getDatePaymentToArrive()
	{
		return datePaymentToArrive;
	}

	public void setDatePaymentToArrive(Date datePaymentToArrive)
	{
		this.datePaymentToArrive = datePaymentToArrive;
	}

	public String getBenificiaryReference()
	{
		return benificiaryReference;
	}

	public void setBenificiaryReference(String benificiaryReference)
	{
		this.benificiaryReference = benificiaryReference;
	}
}

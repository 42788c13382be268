/*
 * Carries the values of one exported transaction from SageExportWizard, which fills one bean per
 * ledger item, to ProcessExportSageFile, which receives the list. Every field starts non-null
 * except department, which starts at zero, and transactionDate, which starts null until set. The
 * setters store whatever they are given, so a caller can still put null back in.
 */
package ie.torletec.sage;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One transaction of the export to Sage (one line of the file ProcessExportSageFile writes).
 */
public class ExportBean
{
	private String transactionType = ""; // Sage transaction type (SI invoice, SC credit, SA receipt on account, ...)
	private String accountReference = ""; // customer or supplier account
	private String nominalCode = ""; // nominal account of this program; ExternalNominalCodeFactory gives the Sage code for it
	/**
	 * Filled from the ledger item's location column.
	 */
	private int department; // Sage department
	/**
	 * Taken from the ledger item's date column.
	 */
	private Date transactionDate;
	private String transactionReference = "";
	private String transactionDetails = "";
	/**
	 * Net of tax: the wizard sets it to the ledger amount less the VAT, so 123.00 with 23.00 VAT
	 * gives 100.00.
	 */
	private BigDecimal netAmount = BigDecimal.ZERO;
	/**
	 * The wizard picks 9 for payments, 0 where the VAT is zero and 1 otherwise.
	 */
	private Integer taxCode = Integer.valueOf(0); // Sage tax code, written T<code>
	/**
	 * The ledger item's VAT, or zero when that column is null.
	 */
	private BigDecimal taxAmount = BigDecimal.ZERO;
	/**
	 * Starts at zero, but the wizard replaces a null or zero rate with one, so every bean it
	 * builds carries at least 1.
	 */
	private BigDecimal exchangeRate = BigDecimal.ZERO;
	private String extraReference = "";
	/**
	 * Empty when the ledger item has no matching operator row.
	 */
	private String username = ""; // operator who entered the transaction

	public String getTransactionType()
	{
		return transactionType;
	}

	public void setTransactionType(String transactionType)
	{
		this.transactionType = transactionType;
	}

	public String getAccountReference()
	{
		return accountReference;
	}

	public void setAccountReference(String accountReference)
	{
		this.accountReference = accountReference;
	}

	public String getNominalCode()
	{
		return nominalCode;
	}

	public void setNominalCode(String nominalCode)
	{
		this.nominalCode = nominalCode;
	}

	public int getDepartment()
	{
		return department;
	}

	public void setDepartment(int department)
	{
		this.department = department;
	}

	public Date getTransactionDate()
	{
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate)
	{
		this.transactionDate = transactionDate;
	}

	public String getTransactionReference()
	{
		return transactionReference;
	}

	public void setTransactionReference(String transactionReference)
	{
		this.transactionReference = transactionReference;
	}

	public String getTransactionDetails()
	{
		return transactionDetails;
	}

	public void setTransactionDetails(String transactionDetails)
	{
		this.transactionDetails = transactionDetails;
	}

	public BigDecimal getNetAmount()
	{
		return netAmount;
	}

	public void setNetAmount(BigDecimal netAmount)
	{
		this.netAmount = netAmount;
	}

	public Integer getTaxCode()
	{
		return taxCode;
	}

	public void setTaxCode(Integer taxCode)
	{
		this.taxCode = taxCode;
	}

	public BigDecimal getTaxAmount()
	{
		return taxAmount;
	}

	public void setTaxAmount(BigDecimal taxAmount)
	{
		this.taxAmount = taxAmount;
	}

	public BigDecimal getExchangeRate()
	{
		return exchangeRate;
	}

	public void setExchangeRate(BigDecimal exchangeRate)
	{
		this.exchangeRate = exchangeRate;
	}

	public String getExtraReference()
	{
		return extraReference;
	}

	public void setExtraReference(String extraReference)
	{
		this.extraReference = extraReference;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}
}

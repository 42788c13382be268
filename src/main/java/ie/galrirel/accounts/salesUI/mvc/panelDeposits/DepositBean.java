package ie.galrirel.accounts.salesUI.mvc.panelDeposits;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One deposit held for a customer, as listed by the deposits panel: the sales ledger entry's amount, date, contract, serial, description, type and outstanding amount.
 */
public class DepositBean
{
	private BigDecimal amount;
	private Date date;
	private String contract;
	private Integer serial;
	private String description;
	private Short typ;
	private BigDecimal os;

	public DepositBean(BigDecimal amount, Date date, String contract, Integer serial, String description, Short typ, BigDecimal os)
	{
		this.amount = amount;
		this.date = date;
		this.contract = contract;
		this.serial = serial;
		this.description = description;
		this.typ = typ;
		this.os = os;
	}

	public BigDecimal getAmount()
	{
		return amount;
	}

	public void setAmount(BigDecimal amount)
	{
		this.amount = amount;
	}

	public Date getDate()
	{
		return date;
	}

	public String getContract()
	{
		return contract;
	}

	public Integer getSerial()
	{
		return serial;
	}

	public String getDescription()
	{
		return description;
	}

	public Short getTyp()
	{
		return typ;
	}

	public BigDecimal getOs()
	{
		return os;
	}
}

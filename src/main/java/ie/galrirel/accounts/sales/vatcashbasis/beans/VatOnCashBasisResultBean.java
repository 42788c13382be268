package ie.galrirel.accounts.sales.vatcashbasis.beans;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One sales ledger item of the VAT on cash basis report: the customer, the item, its amount,
 * goods, VAT and outstanding figures, its VAT code and rate, its date and period, and what was
 * allocated against it in the period, in total and as VAT.
 */
public class VatOnCashBasisResultBean
{
	private String code;
	private String name;
	private String ref;
	private String type;
	private BigDecimal amount;
	private BigDecimal goods;
	private BigDecimal vat;
	private BigDecimal outstanding;
	private String vatRate;
	private Date transDate;
	private Date transPeriod;
	private BigDecimal allocationTot;
	private BigDecimal allocationVat;
	private Integer vatCode;

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getRef()
	{
		return ref;
	}

	public void setRef(String ref)
	{
		this.ref = ref;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public BigDecimal getAmount()
	{
		return amount;
	}

	public void setAmount(BigDecimal amount)
	{
		this.amount = amount;
	}

	public BigDecimal getGoods()
	{
		return goods;
	}

	public void setGoods(BigDecimal goods)
	{
		this.goods = goods;
	}

	public BigDecimal getVat()
	{
		return vat;
	}

	public void setVat(BigDecimal vat)
	{
		this.vat = vat;
	}

	public BigDecimal getOutstanding()
	{
		return outstanding;
	}

	public void setOutstanding(BigDecimal outstanding)
	{
		this.outstanding = outstanding;
	}

	/**
	 * The rate as text, empty when the transaction has no VAT breakdown.
	 */
	public String getVatRate()
	{
		return vatRate;
	}

	public void setVatRate(String vatRate)
	{
		this.vatRate = vatRate;
	}

	public Date getTransDate()
	{
		return transDate;
	}

	public void setTransDate(Date transDate)
	{
		this.transDate = transDate;
	}

	public Date getTransPeriod()
	{
		return transPeriod;
	}

	public void setTransPeriod(Date transPeriod)
	{
		this.transPeriod = transPeriod;
	}

	public BigDecimal getAllocationTot()
	{
		return allocationTot;
	}

	public void setAllocationTot(BigDecimal allocationTot)
	{
		this.allocationTot = allocationTot;
	}

	public BigDecimal getAllocationVat()
	{
		return allocationVat;
	}

	public void setAllocationVat(BigDecimal allocationVat)
	{
		this.allocationVat = allocationVat;
	}

	public Integer getVatCode()
	{
		return vatCode;
	}

	public void setVatCode(Integer vatCode)
	{
		this.vatCode = vatCode;
	}
}

/*
 * Holds one received purchase order line as plain fields with getters and setters, plus a linked
 * PoDetail. Its comparator sorts lines by supplier code and then by order number, placing nulls
 * first.
 */
package ie.galrirel.accounts.goodsin;

import ie.galrirel.PurchaseOrder.PoDetail;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;

/**
 * One line of a goods inward file: the purchase order line received, and the quantity and date of receipt. As a Comparator it orders lines by supplier, then order, so an import handles one supplier at a time.
 */
public class GoodsInwardBean implements Comparator<GoodsInwardBean>
{
	private String supplierCode;
	private String supplierName;
	private Integer order;
	private String plu;
	private String productDescription;
	private BigDecimal qty;
	private BigDecimal ordered;
	private BigDecimal received;
	private Date date;
	private PoDetail poDetail;

	public String getSupplierCode()
	{
		return supplierCode;
	}

	public void setSupplierCode(String supplierCode)
	{
		this.supplierCode = supplierCode;
	}

	public String getSupplierName()
	{
		return supplierName;
	}

	public void setSupplierName(String supplierName)
	{
		this.supplierName = supplierName;
	}

	public Integer getOrder()
	{
		return order;
	}

	public void setOrder(Integer order)
	{
		this.order = order;
	}

	public String getPlu()
	{
		return plu;
	}

	public void setPlu(String plu)
	{
		this.plu = plu;
	}

	public String getProductDescription()
	{
		return productDescription;
	}

	public void setProductDescription(String productDescription)
	{
		this.productDescription = productDescription;
	}

	public BigDecimal getQty()
	{
		return qty;
	}

	public void setQty(BigDecimal qty)
	{
		this.qty = qty;
	}

	public BigDecimal getOrdered()
	{
		return ordered;
	}

	public void setOrdered(BigDecimal ordered)
	{
		this.ordered = ordered;
	}

	public BigDecimal getReceived()
	{
		return received;
	}

	public void setReceived(BigDecimal received)
	{
		this.received = received;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public PoDetail getPoDetail()
	{
		return poDetail;
	}

	public void setPoDetail(PoDetail poDetail)
	{
		this.poDetail = poDetail;
	}

	/**
	 * The comparison uses only its two arguments, never this instance's fields, so any instance
	 * can serve as the comparator.
	 */
	public int compare(GoodsInwardBean a, GoodsInwardBean b)
	{
		int result = compareValues(a.getSupplierCode(), b.getSupplierCode());
		// Order numbers break ties only when supplier codes are equal. For example, two lines for
		// the same supplier with orders 7 and 12 compare as negative.
		return result != 0 ? result : compareValues(a.getOrder(), b.getOrder());
	}

	/**
	 * Two nulls compare equal, and a null sorts before any non-null value.
	 */
	private static int compareValues(Comparable a, Comparable b)
	{
		if (a == null || b == null)
		{
			return a == b ? 0 : (a == null ? -1 : 1);
		}
		// Supplier codes compare as strings, character by character, so "S10" sorts before "S9".
		return a.compareTo(b);
	}
}

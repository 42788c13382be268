/*
 * Holds one line of a stock take import: a product's PLU, description, product type, counted
 * quantity, frozen quantity, quantity on hire and the adjustment to post. The constructors derive
 * these from a StockTake count, a StockFreezeDetail, or both, and fill missing quantities with
 * zero at two decimal places. StockTakeImport then passes each bean's PLU and adjustment to its
 * adjustment job.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.stock.ProductType;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Simple wrapper around imported data
 *
 */
@SuppressWarnings("serial")
public class StockImportBean extends AbstractStockCountable
{
	public StockImportBean()
	{
		// Default Constructor
	}

	/**
	 * Constructor
	 *
	 * @param stock
	 *            Created from the given StockTake Object
	 */
	public StockImportBean(StockTake stock)
	{
		if (stock != null)
		{
			this.setPlu(stock.getPlu());
			// The description and product type id come from the ProductType found by this PLU, not
			// from the StockTake itself.
			ProductType pt = ProductType.findbyPlu(stock.getPlu());

			String description = pt.getDescription();
			if (description == null)
				description = "";
			this.setDescription(description.trim());

			this.setTimestamp(stock.getTimestamp());

			this.setCount(stock.getCount());

			// The adjustment below is copied from the StockTake's count as read, so with no frozen
			// quantities the whole count becomes the adjustment.
			if (count == null)
				this.setCount(Helper.ZERO.setScale(2));

			this.setProductTypeId(pt.getNsuk());
			this.setAdjustment(stock.getCount());
		}

		// This also runs for a null StockTake, which leaves plu, count and adjustment unset while
		// qty and qtyOnHire become 0.00.
		this.setStock(stock);

		this.setQty(Helper.ZERO.setScale(2));
		this.setQtyOnHire(Helper.ZERO.setScale(2));
	}

	/**
	 * Constructor
	 *
	 * @param detail
	 *            Created from the given StockFreezeDetail Object
	 */
	public StockImportBean(StockFreezeDetail detail)
	{
		this.setPlu(detail.getPlu());

		String description = ProductType.findbyPlu(detail.getPlu()).getDescr();
		if (description == null)
			description = "";
		this.setDescription(description.trim());
		this.setProductTypeId(detail.getProductTypeId());

		// Nothing was counted for a frozen line, so the adjustment works out as 0 minus qty plus
		// qtyOnHire. That is the same formula the combined constructor uses.
		this.setCount(Helper.ZERO);
		this.setQty(detail.getQty());
		if (qty == null)
			this.setQty(Helper.ZERO.setScale(2));

		// QtyOnHire =50, QTY=6, ADJ = 44
		this.setQtyOnHire(detail.getQtyOnhire());
		if (qtyOnHire == null)
			this.setQtyOnHire(Helper.ZERO.setScale(2));
		// setScale(2) without a rounding mode throws ArithmeticException if the on-hire quantity
		// has more than two nonzero decimal places.
		this.setQtyOnHire(qtyOnHire.setScale(2));
		this.setAdjustment(qty.negate().add(qtyOnHire));

		this.setDetail(detail);
	}

	/**
	 * Constructor -
	 * <p>
	 * Created from datafile entry and freeze header
	 *
	 * @param stock
	 * @param detail
	 */
	public StockImportBean(StockTake stock, StockFreezeDetail detail)
	{
		// this(stock) sets qtyOnHire to 0.00; the freeze detail's on-hire quantity replaces it when present.
		// For example, count 10, qty 6 and no on-hire stock give an adjustment of 4.
		this(stock);
		this.setQty(detail.getQty());
		if (detail.getQtyOnhire() != null)
			this.setQtyOnHire(detail.getQtyOnhire().setScale(2));

		BigDecimal count = this.getCount();
		BigDecimal qty = this.getQty();
		BigDecimal onHire = this.getQtyOnHire();
		// With on-hire stock, count 10, qty 6 and qtyOnHire 3 give 10 - 6 + 3 = 7.
		this.setAdjustment(count.subtract(qty).add(onHire));

		this.setStock(stock);
		this.setDetail(detail);
	}

	/**
	 * stock and detail keep the source objects. The StockTake constructor leaves detail null, the
	 * StockFreezeDetail constructor leaves stock null, and the combined constructor sets both.
	 */
	private String plu;
	private String description;
	private Date timestamp;
	private BigDecimal count;
	private BigDecimal qty;
	private BigDecimal adjustment;
	private int productTypeId;
	private BigDecimal qtyOnHire;
	private StockTake stock;
	private StockFreezeDetail detail;

	public String getPlu()
	{
		return this.plu;
	}

	public void setPlu(String plu)
	{
		this.plu = plu;
	}

	public Date getTimestamp()
	{
		return this.timestamp;
	}

	public void setTimestamp(Date timestamp)
	{
		this.timestamp = timestamp;
	}

	public BigDecimal getCount()
	{
		return this.count;
	}

	public void setCount(BigDecimal count)
	{
		this.count = count;
	}

	public BigDecimal getQty()
	{
		return this.qty;
	}

	public void setQty(BigDecimal qty)
	{
		this.qty = qty;
	}

	public BigDecimal getAdjustment()
	{
		return this.adjustment;
	}

	public void setAdjustment(BigDecimal adjustment)
	{
		this.adjustment = adjustment;
	}

	@Override
	public int getProductTypeId()
	{
		return this.productTypeId;
	}

	public void setProductTypeId(int productTypeId)
	{
		this.productTypeId = productTypeId;
	}

	public StockTake getStock()
	{
		return stock;
	}

	public void setStock(StockTake stock)
	{
		this.stock = stock;
	}

	public StockFreezeDetail getDetail()
	{
		return detail;
	}

	public void setDetail(StockFreezeDetail detail)
	{
		this.detail = detail;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public BigDecimal getQtyOnHire()
	{
		return qtyOnHire;
	}

	public void setQtyOnHire(BigDecimal qtyOnHire)
	{
		this.qtyOnHire = qtyOnHire;
	}
}

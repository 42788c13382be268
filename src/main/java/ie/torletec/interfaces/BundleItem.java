package ie.torletec.interfaces;

import java.math.BigDecimal;

/**
 * One accessory of a bundled product as carried on a sale line: the bundled product, its code,
 * description and quantity. Items are keyed by their bundle product id.
 */
public interface BundleItem
{
	public Integer getBundleProductId();

	public String getPlu();

	public String getDescription();

	public BigDecimal getQty();
}

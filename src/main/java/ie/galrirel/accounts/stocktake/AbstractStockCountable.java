package ie.galrirel.accounts.stocktake;

/**
 * Stock countables are equal when they share the same product type id.
 */
public abstract class AbstractStockCountable implements StockCountable {

	/**
	 * Compares product type ids only. Any argument that is not a StockCountable, null included,
	 * throws.
	 */
	@Override
	public boolean equals(Object object) {
		if (object instanceof StockCountable) {
			return (Integer.valueOf(this.getProductTypeId()).equals(((StockCountable)object).getProductTypeId()));
		} else {
			throw new RuntimeException("Invalid comparison!");
		}
	}
}

/*
 * Adapts one Stock row for the bin enquiry. The row goes to the Stock superclass, so the quantity
 * getters read from it. The product type, bin and depot are set afterwards and supply the
 * descriptive columns, so those getters need their object set first.
 */
package ie.galrirel.accounts.stock.bins.enquiry;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.stock.BinLocation;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.Stock;

import java.math.BigDecimal;

public class ProductTypeBinLocationBean extends Stock 
{
	private ProductType type = null;
	private BinLocation bin = null;
	private Depot depot = null;
	private Stock stock = null;
	
	/**
	 * Used where an empty instance is needed, such as the enquiry's getBusinessObject.
	 */
	public ProductTypeBinLocationBean() {}
		
	public ProductTypeBinLocationBean(Stock bo) 
	{
		super(bo.getRow());
		stock = bo;
	}
	
	public String getPlu()
	{
		return type.getPlu();
	}
	
	public String getProductDescription()
	{
		return type.getDescr();
	}
	
	public String getSupplierRef()
	{
		return type.getSupplierRef();
	}
	
	public String getTag()
	{
		return bin.getLocationTag();
	}
	
	public void setTag(String tag)
	{
		bin.setLocationTag(tag);
	}
	
	public BigDecimal getUnitCost()
	{
		return type.getUnitCostAsMoney().getBaseValue2();
	}
	
	public BigDecimal getValue()
	{
		// Value is the physical quantity times the unit cost, rounded half up to two places. For
		// example, 3 × 2.345 = 7.035 gives 7.04.
		return getQtyPhysical().multiply(getUnitCost()).setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	public BinLocation getBin() {
		return bin;
	}
	public void setBin(BinLocation bin) {
		this.bin = bin;
	}
	public Depot getDepot() {
		return depot;
	}
	public void setDepot(Depot depot) {
		this.depot = depot;
	}	
	
	public String getDepotName()
	{
		return depot.getDescr();
	}

	public ProductType getType() {
		return type;
	}

	public void setType(ProductType type) {
		this.type = type;
	}	
}

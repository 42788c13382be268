/*
 * Holds one row of a supplier product analysis: identifying codes, a description, period and
 * year-to-date sales amount, cost and quantity, a margin percentage derived from them, and stock
 * counts for fourteen locations. The two calculate methods read amount and cost (or their
 * year-to-date pair) and write profit or ytdProfit, so they must run after those values are set.
 * The stock fields are filled from outside, one per location, and getTotalStock sums them on each
 * call. Instances act as their own Comparator, ordering beans by description, while equals matches
 * on location, cod and plantOrProd.
 */
package ie.galrirel.accounts.sales.supplierproductanalysis;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * 
 * Bean Containing Information On Actual Use By Customer
 */

public class SupplierProductAnalysisBean
	implements Comparator
{
	/**
	 * Compared as a plain int in equals, alongside cod and plantOrProd.
	 */
	private int location;
	private String cod;
	private String nam;
	private String plantOrProd;
	private String plu;

	private String description;

	private BigDecimal amount;
	private BigDecimal cost;
	private BigDecimal qty;
	private BigDecimal minimum;
	private BigDecimal profit;
	private BigDecimal ytdAmount;
	private BigDecimal ytdCost;
	private BigDecimal ytdQty;
	private BigDecimal ytdProfit;
	/**
	 * Written only by setTotalStock; getTotalStock never reads it and recomputes the sum from the
	 * fourteen location fields instead.
	 */
	private BigDecimal totalStock ;
	/**
	 * Each location count starts at zero so getTotalStock can add all fourteen even when only some
	 * locations were assigned.
	 */
	private BigDecimal stkLocation1 =  BigDecimal.ZERO;
	private BigDecimal stkLocation2 =  BigDecimal.ZERO;
	private BigDecimal stkLocation3 =  BigDecimal.ZERO;
	private BigDecimal stkLocation4 =  BigDecimal.ZERO;
	private BigDecimal stkLocation5 =  BigDecimal.ZERO;
	private BigDecimal stkLocation6 =  BigDecimal.ZERO;
	private BigDecimal stkLocation7 =  BigDecimal.ZERO;
	private BigDecimal stkLocation8 =  BigDecimal.ZERO;
	private BigDecimal stkLocation9 =  BigDecimal.ZERO;
	private BigDecimal stkLocation10 =  BigDecimal.ZERO;
	private BigDecimal stkLocation11 =  BigDecimal.ZERO;
	private BigDecimal stkLocation12 =  BigDecimal.ZERO;
	private BigDecimal stkLocation13 =  BigDecimal.ZERO;
	private BigDecimal stkLocation14 =  BigDecimal.ZERO;



	
	public SupplierProductAnalysisBean() {
		super();
	}

	/**
	 * Sets profit to the margin on sales as a percentage, (amount - cost) / amount * 100, worked
	 * out in double arithmetic. Example: amount 200 and cost 150 give (50 / 200) * 100 = 25.
	 */
	public void calculateProfit()
	{
//		MarkUp=(100/CostPrice )* (SalePrice - CostPrice )
//		Margin=100*(1- (CostPrice/SalePrice ))

		if (amount == null)
		{
			// A null amount is replaced with zero in the field itself, so after this call
			// getAmount no longer returns null; cost is treated the same way below.
			amount = BigDecimal.valueOf(0);
		}
		double sales = amount.doubleValue();

		if (cost == null)
		{
			cost = BigDecimal.valueOf(0);
		}
		double cp = cost.doubleValue();
		
		// Zero sales would divide by zero, so the margin is reported as zero instead, whatever the
		// cost.
		if (sales == 0)
		{
			setProfit(BigDecimal.valueOf(0));
		}
		else
		{
			// The value comes from the double result through BigDecimal.valueOf, so its scale and
			// any binary rounding follow the double calculation rather than the inputs.
			setProfit(BigDecimal.valueOf(  ( (sales - cp)/sales) * 100 ) );
		}
	}
	
	/**
	 * Same margin calculation as calculateProfit, over the year-to-date amount and cost, writing
	 * ytdProfit; null inputs are likewise set to zero in their fields. Example: ytdAmount 1000 and
	 * ytdCost 600 give 40.
	 */
	public void calculateYtdProfit()
	{
//		MarkUp=(100/CostPrice )* (SalePrice - CostPrice )
//		Margin=100*(1- (CostPrice/SalePrice ))

		if (ytdAmount == null)
		{
			ytdAmount = BigDecimal.valueOf(0);
		}
		double sales = ytdAmount.doubleValue();

		if (ytdCost == null)
		{
			ytdCost = BigDecimal.valueOf(0);
		}
		double cp = ytdCost.doubleValue();
		
		if (sales == 0)
		{
			setYtdProfit(BigDecimal.valueOf(0));
		}
		else
		{
			setYtdProfit(BigDecimal.valueOf(  ( (sales - cp)/sales) * 100 ) );
		}
	}

	
	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}
	
	public String getCod() {
		return cod;
	}

	public void setCod(String Supplier) {
		this.cod = Supplier;
	}

	public String getPlantOrProd() {
		return plantOrProd;
	}

	public void setPlantOrProd(String plantOrProd) {
		this.plantOrProd = plantOrProd;
	}

	public String getPlu() {
		return plu;
	}

	public void setPlu(String plu) {
		this.plu = plu;
	}
	
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getCost() {
		return cost;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}

	public BigDecimal getQty() {
		return qty;
	}
	
	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public BigDecimal getMinimum() {
		return minimum;
	}

	public void setMinimum(BigDecimal aQty) {
		this.minimum = aQty;
	}

	
	/**
	 * Two beans are equal when location, cod and plantOrProd all match; description, amounts and
	 * stock are ignored. This bean's cod and plantOrProd must be non-null because equals is called
	 * on them, and any argument that is not a bean gives false.
	 */
	public boolean equals(Object other)
	{
		if (other instanceof SupplierProductAnalysisBean)
		{
			SupplierProductAnalysisBean bean = (SupplierProductAnalysisBean)other;
			boolean loc = this.getLocation() == bean.getLocation();
			boolean cod = this.getCod().equals(bean.getCod());
			boolean pp = this.getPlantOrProd().equals(bean.getPlantOrProd());
			return (loc && cod && pp);
		}
		else
		{
			return false;
		}
	}

	/**
	 * Orders beans alphabetically by description through String.compareTo, so the first argument's
	 * description must be non-null; anything other than two beans throws a RuntimeException
	 * instead of returning a result.
	 */
	@SuppressWarnings("unchecked")
	public int compare(Object ob1, Object ob2)
	{
		if ((ob1 instanceof SupplierProductAnalysisBean) && (ob2 instanceof SupplierProductAnalysisBean))
		{
			return ((SupplierProductAnalysisBean)ob1).getDescription().compareTo(((SupplierProductAnalysisBean)ob2).getDescription());
		}
		else
		{
			throw new RuntimeException("Invalid comparison!");
		}
	}

	public String getNam()
	{
		return nam;
	}

	public void setNam(String nam)
	{
		this.nam = nam;
	}

	public BigDecimal getProfit()
	{
		return profit;
	}

	public void setProfit(BigDecimal profit)
	{
		this.profit = profit;
	}

	public BigDecimal getYtdAmount()
	{
		return ytdAmount;
	}

	public void setYtdAmount(BigDecimal ytdAmount)
	{
		this.ytdAmount = ytdAmount;
	}

	public BigDecimal getYtdCost()
	{
		return ytdCost;
	}

	public void setYtdCost(BigDecimal ytdCost)
	{
		this.ytdCost = ytdCost;
	}

	public BigDecimal getYtdQty()
	{
		return ytdQty;
	}

	public void setYtdQty(BigDecimal ytdQty)
	{
		this.ytdQty = ytdQty;
	}

	public BigDecimal getYtdProfit()
	{
		return ytdProfit;
	}

	public void setYtdProfit(BigDecimal ytdProfit)
	{
		this.ytdProfit = ytdProfit;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * Sums the fourteen location counts on every call, so the result follows the current
	 * per-location values; each must be non-null, because add is called on each.
	 */
	public BigDecimal getTotalStock() {
		BigDecimal totalStock = getStkLocation1().add(getStkLocation2()).add(getStkLocation3()).add(getStkLocation4()).add(getStkLocation5()).add(getStkLocation6()).add(getStkLocation7()) ;
		totalStock =		 totalStock.add(getStkLocation8()).add(getStkLocation9()).add(getStkLocation10()).add(getStkLocation11()).add(getStkLocation12()).add(getStkLocation13()).add(getStkLocation14()) ;
		return totalStock;
	}

	/**
	 * The value stored here is not what getTotalStock returns.
	 */
	public void setTotalStock(BigDecimal totalStock) {
		this.totalStock = totalStock;
	}
	
	public BigDecimal getStkLocation1() {
		return stkLocation1;
	}

	public void setStkLocation1(BigDecimal stkLocation1) {
		this.stkLocation1 = stkLocation1;
	}

	public BigDecimal getStkLocation2() {
		return stkLocation2;
	}

	public void setStkLocation2(BigDecimal stkLocation2) {
		this.stkLocation2 = stkLocation2;
	}

	public BigDecimal getStkLocation3() {
		return stkLocation3;
	}

	public void setStkLocation3(BigDecimal stkLocation3) {
		this.stkLocation3 = stkLocation3;
	}

	public BigDecimal getStkLocation4() {
		return stkLocation4;
	}

	public void setStkLocation4(BigDecimal stkLocation4) {
		this.stkLocation4 = stkLocation4;
	}

	public BigDecimal getStkLocation5() {
		return stkLocation5;
	}

	public void setStkLocation5(BigDecimal stkLocation5) {
		this.stkLocation5 = stkLocation5;
	}

	public BigDecimal getStkLocation6() {
		return stkLocation6;
	}

	public void setStkLocation6(BigDecimal stkLocation6) {
		this.stkLocation6 = stkLocation6;
	}

	public BigDecimal getStkLocation7() {
		return stkLocation7;
	}

	public void setStkLocation7(BigDecimal stkLocation7) {
		this.stkLocation7 = stkLocation7;
	}

	public BigDecimal getStkLocation8() {
		return stkLocation8;
	}

	public void setStkLocation8(BigDecimal stkLocation8) {
		this.stkLocation8 = stkLocation8;
	}

	public BigDecimal getStkLocation9() {
		return stkLocation9;
	}

	public void setStkLocation9(BigDecimal stkLocation9) {
		this.stkLocation9 = stkLocation9;
	}

	public BigDecimal getStkLocation10() {
		return stkLocation10;
	}

	public void setStkLocation10(BigDecimal stkLocation10) {
		this.stkLocation10 = stkLocation10;
	}

	public BigDecimal getStkLocation11() {
		return stkLocation11;
	}

	public void setStkLocation11(BigDecimal stkLocation11) {
		this.stkLocation11 = stkLocation11;
	}

	public BigDecimal getStkLocation12() {
		return stkLocation12;
	}

	public void setStkLocation12(BigDecimal stkLocation12) {
		this.stkLocation12 = stkLocation12;
	}

	public BigDecimal getStkLocation13() {
		return stkLocation13;
	}

	public void setStkLocation13(BigDecimal stkLocation13) {
		this.stkLocation13 = stkLocation13;
	}

	public BigDecimal getStkLocation14() {
		return stkLocation14;
	}

	public void setStkLocation14(BigDecimal stkLocation14) {
		this.stkLocation14 = stkLocation14;
	}




	
}

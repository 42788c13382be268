/*
 * Holds one line of a customer/product sales analysis, with current and year-to-date amount, cost
 * and quantity for a location, customer and plant or product. The calculate methods derive a
 * margin percentage from amount and cost, put zero in place of missing inputs, and use 9999.99 as
 * the result when there were no sales. Instances compare equal on location, customer code and
 * plant/product, and the bean is also a Comparator that orders lines by description.
 */
package ie.galrirel.accounts.sales;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Objects;

public class CustomerProductAnalysisBean implements Comparator{
	
	private int location;
	private String cod;
	private String nam;
	private String plantOrProd;
	private String description;
	private BigDecimal amount;
	private BigDecimal cost;
	private BigDecimal qty;
	/**
	 * Margin percentage written by calculateProfit, not by any of the inputs; it stays null until
	 * that method runs.
	 */
	private BigDecimal profit;
	private BigDecimal ytdAmount;
	private BigDecimal ytdCost;
	private BigDecimal ytdQty;
	private BigDecimal ytdProfit;
	
	public CustomerProductAnalysisBean() {
		super();
	}
	
	/**
	 * Margin is (sales - cost) / sales * 100 in double arithmetic; amount 200, cost 150 gives
	 * 25.0, and amount 100, cost 120 gives -20.0.
	 */
	public void calculateProfit(){	
		if (amount == null)
		{
			// A null amount is replaced in the field itself, so after this call getAmount returns
			// zero rather than null.
			amount = BigDecimal.valueOf(0);
		}
		double sales = amount.doubleValue();
		
		if (cost == null){
			cost = BigDecimal.valueOf(0);
		}
		double cp = cost.doubleValue();
		
		// If sales == 0 then profit should be shown as Blank 
		// : as alternative show 9999.99
		if (sales == 0){
			// Zero sales would mean division by zero, so the marker value 9999.99 is stored
			// instead.
			setProfit(BigDecimal.valueOf(9999.99));			
		}else{		
			setProfit(BigDecimal.valueOf((((sales - cp)/sales) * 100)));	
		}
		
		
	}
	
	/**
	 * Same rule as calculateProfit, applied to ytdAmount and ytdCost and stored in ytdProfit; null
	 * inputs are likewise replaced with zero in their fields.
	 */
	public void calculateYtdProfit(){	
		if (ytdAmount == null)
		{
			ytdAmount = BigDecimal.valueOf(0);
		}
		double sales = ytdAmount.doubleValue();
		
		if (ytdCost == null){
			ytdCost = BigDecimal.valueOf(0);
		}
		double cp = ytdCost.doubleValue();
		
		// If sales == 0 then profit should be shown as Blank 
		// : as alternative show 9999.99
		if (sales == 0){
			setYtdProfit(BigDecimal.valueOf(9999.99));			
		}else{		
			setYtdProfit(BigDecimal.valueOf((((sales - cp)/sales) * 100)));	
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

	public void setCod(String customer) {
		cod = customer;
	}
	
	public String getPlantOrProd() {
		return plantOrProd;
	}

	public void setPlantOrProd(String plantOrProd) {
		this.plantOrProd = plantOrProd;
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


	/**
	 * Identity is location, customer code and plant/product only; amounts, description and the
	 * other fields are ignored.
	 */
	public boolean equals(Object other){
		if ( other instanceof CustomerProductAnalysisBean ){
			CustomerProductAnalysisBean bean = (CustomerProductAnalysisBean) other ;
			// cod may be null on either side, but plantOrProd must be non-null on this bean, since
			// equals() is called on it.
			return getLocation() == bean.getLocation() 
			&& Objects.equals( getCod(), bean.getCod() ) 
			&& getPlantOrProd().equals( bean.getPlantOrProd() );
		}else{
			return false;
		}
	}	
	
	/**
	 * Orders by description in natural String order; both descriptions must be non-null, and an
	 * argument of any other type raises RuntimeException.
	 */
	public int compare(Object ob1, Object ob2){	
		if (ob1 instanceof CustomerProductAnalysisBean && ob2 instanceof CustomerProductAnalysisBean)
			return ((CustomerProductAnalysisBean)ob1).getDescription().compareTo(((CustomerProductAnalysisBean)ob2).getDescription());	
		else
			throw new RuntimeException ("Invalid comparison!");
	}

	public String getNam() {
		return nam;
	}

	public void setNam(String nam) {
		this.nam = nam;
	}

	public BigDecimal getProfit() {
		return profit;
	}

	public void setProfit(BigDecimal profit) {
		this.profit = profit;
	}

	public BigDecimal getYtdAmount() {
		return ytdAmount;
	}

	public void setYtdAmount(BigDecimal ytdAmount) {
		this.ytdAmount = ytdAmount;
	}

	public BigDecimal getYtdCost() {
		return ytdCost;
	}

	public void setYtdCost(BigDecimal ytdCost) {
		this.ytdCost = ytdCost;
	}

	public BigDecimal getYtdQty() {
		return ytdQty;
	}

	public void setYtdQty(BigDecimal ytdQty) {
		this.ytdQty = ytdQty;
	}

	public BigDecimal getYtdProfit() {
		return ytdProfit;
	}

	public void setYtdProfit(BigDecimal ytdProfit) {
		this.ytdProfit = ytdProfit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
}

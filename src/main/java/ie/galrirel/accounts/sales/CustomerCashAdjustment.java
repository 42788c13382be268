/*
 * Holds a description and an amount for one cash adjustment; both start null until their setters
 * are called.
 */
package ie.galrirel.accounts.sales;

import java.math.BigDecimal;

public class CustomerCashAdjustment {

	private String desc = null;
	private BigDecimal amount = null;

	public CustomerCashAdjustment()  {
	}

	public void setDescription(String value){
		desc = value;
	}
	public String getDescription(){
		return desc;	
	}
	
	public void setAmount(BigDecimal value){
		amount = value;
	}
	public BigDecimal getAmount(){
		return amount;	
	}
}

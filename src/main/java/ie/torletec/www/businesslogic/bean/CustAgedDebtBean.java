/*
 * Holds one customer's line of an aged-debt report: a customer label, an amount for each age band
 * from current through oneFifty, an unallocated amount and a total. Every amount is null until
 * set. No method sums the bands, so total holds whatever the caller supplies and is not checked
 * against the band values.
 */
package ie.torletec.www.businesslogic.bean;

import java.math.BigDecimal;

public class CustAgedDebtBean {
	
	private String customer;
	private BigDecimal current;
	private BigDecimal thirty;
	private BigDecimal sixty;
	private BigDecimal ninety;
	private BigDecimal oneTwenty;
	private BigDecimal oneFifty;
	private BigDecimal unallocated;
	private BigDecimal total;
	
	public BigDecimal getCurrent() {
		return current;
	}
	public void setCurrent(BigDecimal current) {
		this.current = current;
	}
	public BigDecimal getThirty() {
		return thirty;
	}
	public void setThirty(BigDecimal thirty) {
		this.thirty = thirty;
	}
	public BigDecimal getSixty() {
		return sixty;
	}
	public void setSixty(BigDecimal sixty) {
		this.sixty = sixty;
	}
	public BigDecimal getNinety() {
		return ninety;
	}
	public void setNinety(BigDecimal ninety) {
		this.ninety = ninety;
	}
	public BigDecimal getOneTwenty() {
		return oneTwenty;
	}
	public void setOneTwenty(BigDecimal oneTwenty) {
		this.oneTwenty = oneTwenty;
	}
	public BigDecimal getOneFifty() {
		return oneFifty;
	}
	public void setOneFifty(BigDecimal oneFifty) {
		this.oneFifty = oneFifty;
	}
	public BigDecimal getUnallocated() {
		return unallocated;
	}
	public void setUnallocated(BigDecimal unallocated) {
		this.unallocated = unallocated;
	}
	public BigDecimal getTotal() {
		return total;
	}
	public void setTotal(BigDecimal total) {
		this.total = total;
	}
	public String getCustomer() {
		return customer;
	}
	public void setCustomer(String customer) {
		this.customer = customer;
	}
	
}

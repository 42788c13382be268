/*
 * Holds the running totals for one tax rate while TaxSubTotalStructureFactory sums the table rows;
 * the holder then feeds the invoice's tax subtotals and its line count. Every field starts as
 * null. The factory sets all seven fields when it creates an instance, so a holder made any other
 * way returns null from each getter until that field is set.
 */
package ie.torletec.util.basdaxml.manager;

import java.math.BigDecimal;

public class TaxSubTotal 
{
	private BigDecimal taxRate;
	/**
	 * Stored as Integer, so adding 1 unboxes it, and a null count would throw
	 * NullPointerException.
	 */
	private Integer numberOfLinesAtRate;
	/**
	 * Taxable value and total value receive the same rounded goods amounts, and net and gross
	 * payment receive the same sums, so each pair holds equal values.
	 */
	private BigDecimal taxableValueAtRate;
	private BigDecimal taxAtRate;
	private BigDecimal totalValueAtRate;
	private BigDecimal netPaymentAtRate;
	private BigDecimal grossPaymentAtRate;
	
	
	public BigDecimal getTaxRate() {
		return taxRate;
	}
	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}
	public Integer getNumberOfLinesAtRate() {
		return numberOfLinesAtRate;
	}
	public void setNumberOfLinesAtRate(Integer numberOfLinesAtRate) {
		this.numberOfLinesAtRate = numberOfLinesAtRate;
	}
	public BigDecimal getTaxableValueAtRate() {
		return taxableValueAtRate;
	}
	public void setTaxableValueAtRate(BigDecimal taxableValueAtRate) {
		this.taxableValueAtRate = taxableValueAtRate;
	}
	public BigDecimal getTaxAtRate() {
		return taxAtRate;
	}
	public void setTaxAtRate(BigDecimal taxAtRate) {
		this.taxAtRate = taxAtRate;
	}
	
	public BigDecimal getTotalValueAtRate() {
		return totalValueAtRate;
	}
	public void setTotalValueAtRate(BigDecimal totalValueAtRate) {
		this.totalValueAtRate = totalValueAtRate;
	}
	
	public BigDecimal getNetPaymentAtRate() {
		return netPaymentAtRate;
	}
	public void setNetPaymentAtRate(BigDecimal netPaymentAtRate) {
		this.netPaymentAtRate = netPaymentAtRate;
	}
	public BigDecimal getGrossPaymentAtRate() {
		return grossPaymentAtRate;
	}
	public void setGrossPaymentAtRate(BigDecimal grossPaymentAtRate) {
		this.grossPaymentAtRate = grossPaymentAtRate;
	}
	
	

}

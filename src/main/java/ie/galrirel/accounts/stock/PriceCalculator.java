/*
 * Holds a cost price, a VAT rate as a percentage and an ex-VAT sell price, and derives markup,
 * margin, VAT and the VAT-inclusive price on demand. The VAT-inclusive price is never stored.
 * setSellPriceIncVat converts it to ex-VAT, and setVatRate keeps the VAT-inclusive price fixed
 * while it re-derives the ex-VAT price.
 */
package ie.galrirel.accounts.stock;

import java.math.BigDecimal;

public class PriceCalculator {

	BigDecimal bdCostPrice;
	BigDecimal bdVatRate;
	BigDecimal bdSPExVat;

	public PriceCalculator(final double adblVatRate) {
		bdVatRate = new BigDecimal(adblVatRate);
		bdCostPrice = new BigDecimal(0.0);
		bdSPExVat = new BigDecimal(0.0);
	}
	
	public BigDecimal getCostPrice(){
		return bdCostPrice;
	}
	
	
	public BigDecimal getMarkupPercentage(){
		try{
			// BigDecimal.equals also compares scale, so a zero with another scale such as 0.00 is
			// not matched here. It then fails in divide, whose ArithmeticException is caught below
			// and also gives 100.
			if (getCostPrice().equals(new BigDecimal(0.0))) {
				return new BigDecimal(100.0);
			}
			// For example, sell 15 and cost 10 give 1.5000, times 100 is 150, minus 100 is a
			// markup of 50.
			BigDecimal bd = getSellPriceExVat().divide(getCostPrice(),4,BigDecimal.ROUND_HALF_UP);
			bd = bd.multiply(new BigDecimal(100.0));
			bd = bd.subtract(new BigDecimal(100.0));
			return bd;	
		}
		catch(java.lang.ArithmeticException are){
			return new BigDecimal(100.0); 
		} 
	}
	
	public BigDecimal getMargin(){
		return getSellPriceExVat().subtract(getCostPrice());
	}
	
	public BigDecimal getSellPriceExVat(){
		return bdSPExVat;	
	}
	
	public BigDecimal getVatRate(){
		return bdVatRate;
	}
	
	public BigDecimal getVat(){
		return getSellPriceIncVat().subtract(bdSPExVat);
	}
	
	public BigDecimal getSellPriceIncVat(){
		// For example, a rate of 23 becomes 0.2300 and the factor 1.2300, so an ex-VAT price of
		// 100 gives 123.
		BigDecimal rate = getVatRate().divide(new BigDecimal(100.0),4,BigDecimal.ROUND_HALF_UP);
		rate = new BigDecimal(1.0).add(rate);
		return bdSPExVat.multiply(rate);
	}
	
	public void setCostPrice(final BigDecimal b){
		bdCostPrice = b;
	}

	public void setVatRate(final BigDecimal b){
		// The VAT-inclusive price is taken under the old rate before the switch, so it is kept.
		// For example, 123 at a new rate of 13.5 gives an ex-VAT price of 123/1.135 ≈
		// 108.37004405.
		BigDecimal bd = getSellPriceIncVat();
		bdVatRate = b;
		setSellPriceIncVat(bd);
	}
	
	public void setSellPriceIncVat(final BigDecimal b){
		BigDecimal rate = getVatRate().divide(new BigDecimal(100.0),4,BigDecimal.ROUND_HALF_UP);
		rate = new BigDecimal(1.0).add(rate);
		// Division goes to 8 decimal places with HALF_UP, so getSellPriceIncVat may differ from b
		// in the last places.
		bdSPExVat = b.divide(rate,8,BigDecimal.ROUND_HALF_UP);
	}
	
	public static void main(String[] args) {
	}
	
}

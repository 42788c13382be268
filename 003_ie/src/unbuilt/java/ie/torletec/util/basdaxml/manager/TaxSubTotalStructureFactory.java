/*
 * Groups table rows by tax rate and adds one tax subtotal per distinct rate to the invoice.
 * buildTaxSubTotals first folds every row into a list of TaxSubTotal holders, matching rates with
 * a comparison that ignores scale, and then rounds the summed amounts. addTaxSubTotalStructure
 * then copies each holder into a structure with its tax code, the fixed EUR currency and the
 * totals as text. The filled list stays on the factory, and getTaxSubTotals hands it out so the
 * invoice totals can count lines and rates from it.
 */
package ie.torletec.util.basdaxml.manager;

import ie.galrirel.common.DCSTableModel;
import ie.torletec.util.basdaxml.CurrencyElementStructure;
import ie.torletec.util.basdaxml.CurrencyStructure;
import ie.torletec.util.basdaxml.Invoice;
import ie.torletec.util.basdaxml.TaxRateStructure;
import ie.torletec.util.basdaxml.TaxSubTotalStructure;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class TaxSubTotalStructureFactory 
{
	private DCSTableModel tableModel;
	private HashMap parameters;
	/**
	 * Shared across calls: buildTaxSubTotals updates or appends to whatever this list already
	 * holds, so a second addTaxSubTotalStructure call would add every row again.
	 */
	private List<TaxSubTotal> taxSubTotals = new ArrayList<TaxSubTotal>();

	public List<TaxSubTotal> getTaxSubTotals() {
		return taxSubTotals;
	}

	public void setTaxSubTotals(List<TaxSubTotal> taxSubTotals) {
		this.taxSubTotals = taxSubTotals;
	}
	public TaxSubTotalStructureFactory(DCSTableModel tableModel,
			HashMap parameters) 
	{
		this.tableModel = tableModel;
		this.parameters = parameters;
	}

	public void addTaxSubTotalStructure(Invoice invoice)
	{
		buildTaxSubTotals();
		// Subtotals are added in the order their rates first appear in the table.
		for (TaxSubTotal each : getTaxSubTotals()){
			TaxSubTotalStructure taxSubTotalStructure = new TaxSubTotalStructure();
			TaxRateStructure taxRateStructure = new TaxRateStructure();
			addCode(taxRateStructure, each);
			addTaxCurrency(taxSubTotalStructure);		
			taxRateStructure.setValue( each.getTaxRate());
			taxSubTotalStructure.setTaxRate(taxRateStructure);
			taxSubTotalStructure.setNumberOfLinesAtRate(each.getNumberOfLinesAtRate().toString());
			taxSubTotalStructure.setTaxAtRate(each.getTaxAtRate().toString());
			taxSubTotalStructure.setTaxableValueAtRate(each.getTaxableValueAtRate().toString());
			taxSubTotalStructure.setTotalValueAtRate(each.getTotalValueAtRate().toString());
			taxSubTotalStructure.setNetPaymentAtRate(each.getNetPaymentAtRate().toString());
			taxSubTotalStructure.setGrossPaymentAtRate(each.getGrossPaymentAtRate().toString());
			invoice.getTaxSubTotal().add(taxSubTotalStructure);
		}
	}

	private void buildTaxSubTotals() 
	{
		for (int i=0;i<tableModel.getRowCount();i++){
			// Column 64 is the line's tax rate; the compareTo below treats 23 and 23.00 as the
			// same rate.
			BigDecimal vrate = (BigDecimal) getObjectAt( i, 64);
			boolean found = false;
			for (TaxSubTotal each : getTaxSubTotals()){
				if (each.getTaxRate().compareTo(vrate) == 0){
					found = true;
					each.setNumberOfLinesAtRate(each.getNumberOfLinesAtRate() + 1  );
					BigDecimal goods = (BigDecimal)getObjectAt(i, 17);		// Line Total(goods)
					// Goods are rounded per line before summing, so two lines of 10.005 give 10.01
					// + 10.01 = 20.02 here. Net and gross payment add the unrounded goods and are
					// rounded only at the end.
					each.setTaxableValueAtRate( each.getTaxableValueAtRate().add(goods.setScale(2, RoundingMode.HALF_UP) ));
					each.setTotalValueAtRate( each.getTotalValueAtRate().add(goods.setScale(2, RoundingMode.HALF_UP) ));
					BigDecimal vat = (BigDecimal)getObjectAt(i, 65);		// VAT for this line
					each.setTaxAtRate( each.getTaxAtRate().add( vat ));
					each.setNetPaymentAtRate( each.getNetPaymentAtRate().add(goods).add(vat)  );
					each.setGrossPaymentAtRate(each.getGrossPaymentAtRate().add( goods).add(vat)  );
					// The first matching subtotal takes the row, and break ends the search because
					// each rate appears only once in the list.
					break;
				}
			}
			// A rate not yet seen starts a new subtotal with this row as its first line; every
			// field is set, so none stays null.
			if (!found){
				TaxSubTotal item = new TaxSubTotal();
				item.setTaxRate(vrate);
				item.setNumberOfLinesAtRate(1);
				BigDecimal goods = (BigDecimal)getObjectAt(i, 17);		// Line Total (goods)
				item.setTaxableValueAtRate(goods.setScale(2, RoundingMode.HALF_UP) );				
				item.setTotalValueAtRate(goods.setScale(2, RoundingMode.HALF_UP) );
				BigDecimal vat = (BigDecimal)getObjectAt(i, 65);		// VAT for this line
				item.setTaxAtRate( vat );
				item.setNetPaymentAtRate( goods.add(vat) );
				item.setGrossPaymentAtRate(goods.add(vat));
				getTaxSubTotals().add(item);
			}
		}
		// Round once all totals have been determined
		for (TaxSubTotal each : getTaxSubTotals()){
			// Tax, net and gross are rounded half up to two places only here, after all per-line
			// fractions are summed; e.g. VAT of 1.2345 on two lines sums to 2.469 and becomes
			// 2.47, not 1.23 + 1.23 = 2.46.
			each.setTaxAtRate(each.getTaxAtRate().setScale(2, RoundingMode.HALF_UP));
			each.setNetPaymentAtRate(each.getNetPaymentAtRate().setScale(2, RoundingMode.HALF_UP));
			each.setGrossPaymentAtRate(each.getGrossPaymentAtRate().setScale(2, RoundingMode.HALF_UP));
		}
	}

	private Vector getVectorAt(int row)
	{
		return (Vector) tableModel.getDataVector().elementAt(row);
	}

	private Object getObjectAt(int row, int column)
	{
		return getVectorAt(row).elementAt(column);
	}

	/**
	 * Same rule as for invoice lines: a rate above 13.5 is S, exactly 13.5 is L, and lower rates
	 * leave the code unset.
	 */
	private void addCode(TaxRateStructure taxRateStructure, TaxSubTotal each) {
      if(each.getTaxRate().compareTo(new BigDecimal(13.5)) >0 )
      {
      	taxRateStructure.setCode("S");
      }
      if(each.getTaxRate().compareTo(new BigDecimal(13.5)) ==0 )
      {
      	taxRateStructure.setCode("L");
      }
	}

	private void addTaxCurrency(TaxSubTotalStructure taxSubTotalStructure){
		CurrencyStructure currencyStructure = new CurrencyStructure();
		addCurrencyElementStructure(currencyStructure);
		taxSubTotalStructure.setTaxCurrency(currencyStructure);
		
	}
	/**
	 * Code and value are both the fixed text EUR.
	 */
	private void addCurrencyElementStructure(CurrencyStructure currencyStructure) {
		CurrencyElementStructure currencyElementStructure = new CurrencyElementStructure();
        currencyElementStructure.setCode("EUR");
        currencyElementStructure.setValue("EUR");
        currencyStructure.setCurrency(currencyElementStructure);
	}
	
}

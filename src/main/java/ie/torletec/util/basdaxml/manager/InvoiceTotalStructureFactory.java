/*
 * Builds the invoice total section. The line count and the rate count come from the tax subtotal
 * list passed in. The money totals are read from row 0 of the table, whose columns 18, 19 and 20
 * carry the invoice-wide goods total, VAT total and grand total. Each amount is rounded half up to
 * two places.
 */
package ie.torletec.util.basdaxml.manager;

import ie.galrirel.common.DCSTableModel;
import ie.torletec.util.basdaxml.Invoice;
import ie.torletec.util.basdaxml.InvoiceTotalStructure;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class InvoiceTotalStructureFactory
{

	private DCSTableModel tableModel;
	private HashMap parameters;
	private List<TaxSubTotal> taxSubTotals = new ArrayList<TaxSubTotal>();
	
	
	/**
	 * The subtotal list must already be filled by
	 * TaxSubTotalStructureFactory.addTaxSubTotalStructure before addInvoiceTotalStructure runs; an
	 * empty list gives 0 lines and 0 tax rates.
	 */
	public InvoiceTotalStructureFactory(List<TaxSubTotal> taxSubTotals, DCSTableModel tableModel, HashMap parameters )
	{
		this.taxSubTotals = taxSubTotals;
		this.tableModel = tableModel;
		this.parameters = parameters;
	}

	public void addInvoiceTotalStructure(Invoice invoice)
	{
		InvoiceTotalStructure invoiceTotalStucture = new InvoiceTotalStructure();
		Integer numberOfLines = 0;
		for (TaxSubTotal each : taxSubTotals){
			numberOfLines = numberOfLines + each.getNumberOfLinesAtRate();
		}
		invoiceTotalStucture.setNumberOfLines( numberOfLines.toString() );
		invoiceTotalStucture.setNumberOfTaxRates( Integer.toString(taxSubTotals.size()) );
	
		// An empty table has no row 0, so elementAt throws ArrayIndexOutOfBoundsException here.
		BigDecimal goodsTotal = (BigDecimal) getObjectAt( 0, 18);								// Goods Total
		BigDecimal total      = (BigDecimal) getObjectAt( 0, 20);								// Total
		
		// The goods total serves as both the line value total and the taxable total.
		invoiceTotalStucture.setLineValueTotal( goodsTotal.setScale(2, RoundingMode.HALF_UP) );  // Line Value Total
		invoiceTotalStucture.setTaxableTotal( goodsTotal.setScale(2, RoundingMode.HALF_UP).toString() );
		
		BigDecimal vat        = (BigDecimal) getObjectAt( 0, 19);								// VAT Total
		invoiceTotalStucture.setTaxTotal(vat.setScale(2, RoundingMode.HALF_UP).toString());
		
		// Net and gross payment are both the same grand total; e.g. 123.456 becomes 123.46.
		invoiceTotalStucture.setNetPaymentTotal( total.setScale(2, RoundingMode.HALF_UP).toString() );
		
		invoiceTotalStucture.setGrossPaymentTotal( total.setScale(2, RoundingMode.HALF_UP).toString() );
		
		invoice.setInvoiceTotal(invoiceTotalStucture);
	}
	

	private Vector getVectorAt(int row)
	{
		return tableModel.getDataVector().elementAt(row);
	}

	private Object getObjectAt(int row, int column)
	{
		return getVectorAt(row).elementAt(column);
	}

 
}

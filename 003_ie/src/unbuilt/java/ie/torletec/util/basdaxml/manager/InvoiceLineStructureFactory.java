/*
 * Turns each row of a table model into one invoice line structure and appends it to the invoice,
 * in row order. Every row passes through the same fixed sequence: line number, optional hire
 * extensions, product, quantity, price, line tax and net total. Each part is read from a fixed
 * column position in that row's data vector. Product and extension details are delegated to two
 * helper factories that receive the whole row vector. The tax code rule here is the same one the
 * tax subtotals use, so a line and its subtotal get the same code for the same rate.
 */
package ie.torletec.util.basdaxml.manager;

import ie.galrirel.common.DCSTableModel;
import ie.torletec.util.basdaxml.ActionAttrType;
import ie.torletec.util.basdaxml.Invoice;
import ie.torletec.util.basdaxml.InvoiceLineStructure;
import ie.torletec.util.basdaxml.LineNumberStructure;
import ie.torletec.util.basdaxml.LineTaxStructure;
import ie.torletec.util.basdaxml.PriceStructure;
import ie.torletec.util.basdaxml.QuantityStructure;
import ie.torletec.util.basdaxml.TaxRateStructure;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

public class InvoiceLineStructureFactory
{

	private DCSTableModel tableModel;
	private HashMap parameters;
	

	private ExtensionsStructureFactory extensionsStructureFactory = new ExtensionsStructureFactory();
	private ProductStructureFactory productStructureFactory = new ProductStructureFactory();

	public InvoiceLineStructureFactory(DCSTableModel tableModel,
			HashMap parameters)
	{
		this.tableModel = tableModel;
		this.parameters = parameters;
	}

	/**
	 * Row i of the table becomes line i+1 of the invoice; an empty table adds no lines.
	 */
	public void addInvoiceLineStructure(Invoice invoice)
	{
		for(int i=0; i<tableModel.getRowCount(); i++)
		{
			addEachInvoiceLineStructure(i, invoice);
		}
	}

	private void addEachInvoiceLineStructure(int i, Invoice invoice)
	{
        InvoiceLineStructure invoiceLineStructure = new InvoiceLineStructure();
        invoiceLineStructure.setAction(ActionAttrType.ADD);
        addLineNumberStructure(invoiceLineStructure, i);
        addExtensionsStructure(invoiceLineStructure, i);
        addProductStructure(invoiceLineStructure, i);
        addQuantityStructure(invoiceLineStructure, i);
        addPriceStructure(invoiceLineStructure, i);
        addLineTaxStructure(invoiceLineStructure, i);
        addLineTotal(invoiceLineStructure, i);

        // The line is appended only after every part is set, so a cast failure partway through
        // leaves no partial line on the invoice.
        invoice.getInvoiceLine().add(invoiceLineStructure);
	}

	private void addLineNumberStructure(InvoiceLineStructure invoiceLineStructure,
			int lineNumber)
	{
		LineNumberStructure lineNumberStructure = new LineNumberStructure();
		lineNumberStructure.setPreserve( true );
		lineNumberStructure.setValue( lineNumber + 1 );
		invoiceLineStructure.setLineNumber(lineNumberStructure);
	}

	/**
	 * Each row is one Vector inside the model's data vector; the cast depends on that layout.
	 */
	private Vector getVectorAt(int row)
	{
		return (Vector) tableModel.getDataVector().elementAt(row);
	}

	private Object getObjectAt(int row, int column)
	{
		return getVectorAt(row).elementAt(column);
	}

	private void addExtensionsStructure(InvoiceLineStructure invoiceLineStructure,
			int i)
	{
		if(!isHireline(i))
		{
			return;
		}
		extensionsStructureFactory.addExtensionsStucture(invoiceLineStructure, getVectorAt(i));
	}

	/**
	 * Column 50 holds the line type; only type 1 counts as a hire line and gets extensions, and a
	 * null there throws NullPointerException on unboxing.
	 */
	private boolean isHireline(int i)
	{
		Integer lineType = (Integer) getObjectAt(i, 50);
		if(lineType.intValue() != 1)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	private void addProductStructure(InvoiceLineStructure invoiceLineStructure,
			int i)
	{
		productStructureFactory.addProductStructure(invoiceLineStructure, getVectorAt(i));
	}
	
	private void addQuantityStructure(InvoiceLineStructure invoiceLineStructure,
			int i)
	{
		QuantityStructure quantityStructure = new QuantityStructure();
		quantityStructure.setUOMCode("Each");
		// Column 10 must already be a String; the amount is copied as text, always with the unit
		// Each.
		quantityStructure.setAmount( (String)getObjectAt(i, 10));
		invoiceLineStructure.setQuantity(quantityStructure);
	}

	
    private void addPriceStructure(InvoiceLineStructure invoiceLineStructure,
			int i)
    {
    	PriceStructure priceStructure = new PriceStructure();
    	priceStructure.setUOMCode("Each");
    	// Column 15 holds the unit price as a BigDecimal; toString keeps its scale, so 12.500 is
    	// written as 12.500.
    	priceStructure.setUnitPrice( ((BigDecimal)getObjectAt(i, 15)).toString());
    	invoiceLineStructure.getPrice().add(priceStructure);
	}

	private void addLineTaxStructure(InvoiceLineStructure invoiceLineStructure,
			int i)
    {
		LineTaxStructure lineTaxStructure = new LineTaxStructure();
		addTaxRateStructure(lineTaxStructure, i);
		// Column 65 is the line's VAT amount and column 64 its rate, both read as BigDecimal.
		lineTaxStructure.setTaxValue( ((BigDecimal)getObjectAt(i, 65)).toString());
		invoiceLineStructure.setLineTax(lineTaxStructure);
	}

	private void addTaxRateStructure(LineTaxStructure lineTaxStructure, int i) 
	{
		TaxRateStructure taxRateStructure = new TaxRateStructure();
		addCode(taxRateStructure, i);
		taxRateStructure.setValue( (BigDecimal) getObjectAt( i, 64));
		lineTaxStructure.setTaxRate(taxRateStructure);
	}

	private void addLineTotal(	InvoiceLineStructure invoiceLineStructure, int i) 
	{
		// Column 17 is the line's goods value; it is written unrounded here, while the tax
		// subtotals round it to two places.
		BigDecimal goods = (BigDecimal)getObjectAt(i, 17);
		invoiceLineStructure.setNetLineTotal( goods.toString() );
	}

    /**
     * Rates above 13.5 get code S and exactly 13.5 gets L; compareTo ignores scale, so 13.50 also
     * gives L, and rates below 13.5, such as 0, leave the code unset.
     */
    private void addCode(TaxRateStructure taxRateStructure, int i)
    {
    	  BigDecimal taxRate = (BigDecimal) getObjectAt( i, 64);
          if(taxRate.compareTo(new BigDecimal(13.5)) >0 )
          {
          	taxRateStructure.setCode("S");
          }
          if(taxRate.compareTo(new BigDecimal(13.5)) ==0 )
          {
          	taxRateStructure.setCode("L");
          }
    }

    
}

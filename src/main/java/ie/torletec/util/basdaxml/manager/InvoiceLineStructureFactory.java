/*
 * Turns each row of a DCS table model into an InvoiceLineStructure and appends it to a given
 * Invoice. Rows are read from the model's raw data vector by fixed column index, so the column
 * layout is a precondition. Column 10 holds the quantity text, 15 the unit price, 17 the net
 * total, 50 the line type, 64 the tax rate and 65 the tax value. Extension and product parts are
 * delegated to factories that receive the whole row vector. Extensions are added only for hire
 * lines.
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

public class InvoiceLineStructureFactory {
    private DCSTableModel tableModel;
    private HashMap parameters;
    private ExtensionsStructureFactory extensionsStructureFactory = new ExtensionsStructureFactory();
    private ProductStructureFactory productStructureFactory = new ProductStructureFactory();


    public InvoiceLineStructureFactory(DCSTableModel tableModel, HashMap parameters) {
        this.tableModel = tableModel;
        this.parameters = parameters;
    }

    /**
     * Adds one line per row in row order, so line numbers follow table order. An empty model adds
     * nothing.
     */
    public void addInvoiceLineStructure(Invoice invoice) {
        for(int i = 0; i < tableModel.getRowCount(); i++){
            addEachInvoiceLineStructure(i, invoice);
        }
    }

    /**
     * Every line is marked as an ADD action. Each helper fills one part, and the line is appended
     * to the invoice last.
     */
    private void addEachInvoiceLineStructure(int i, Invoice invoice) {
        InvoiceLineStructure invoiceLineStructure = new InvoiceLineStructure();
        invoiceLineStructure.setAction(ActionAttrType.ADD);

        addLineNumberStructure(invoiceLineStructure, i);
        addExtensionsStructure(invoiceLineStructure, i);
        addProductStructure(invoiceLineStructure, i );
        addQuantityStructure(invoiceLineStructure, i );
        addPriceStructure(invoiceLineStructure, i);
        addLineTaxStructure(invoiceLineStructure, i);
        addLineTotal(invoiceLineStructure, i);

        invoice.getInvoiceLine().add(invoiceLineStructure);
    }

    private void addLineNumberStructure(InvoiceLineStructure invoiceLineStructure, int lineNumber) {
        LineNumberStructure lineNumberStructure = new LineNumberStructure();
        lineNumberStructure.setPreserve(true);
        lineNumberStructure.setValue(lineNumber + 1);

        invoiceLineStructure.setLineNumber(lineNumberStructure);
    }

    private Vector getVectorAt(int row) {
        return tableModel.getDataVector().elementAt(row);
    }


    /**
     * Callers cast the cell without conversion, so a cell of a different type throws
     * ClassCastException.
     */
    private Object getObjectAt(int row, int column) {
        return (getVectorAt(row).elementAt(column));
    }


    private void addExtensionsStructure(InvoiceLineStructure invoiceLineStructure, int i) {
        if (isHireline(i)) {
            extensionsStructureFactory.addExtensionsStucture(invoiceLineStructure, getVectorAt(i));
        } else {
            return;
        }
    }

    /**
     * Column 50 must hold an Integer, and only the value 1 counts as a hire line. A null in that
     * column throws NullPointerException on unboxing.
     */
    private boolean isHireline(int i) {
        Integer lineType = (Integer) getObjectAt(i, 50);

        // line type 1 marks a hire line
        if (lineType != 1) {
            return false;
        }
        return true;
    }

    private void addProductStructure(InvoiceLineStructure invoiceLineStructure, int i) {
        productStructureFactory.addProductStructure(invoiceLineStructure, getVectorAt(i));
    }

    private void addQuantityStructure(InvoiceLineStructure invoiceLineStructure, int i) {
        QuantityStructure quantityStructure = new QuantityStructure();
        quantityStructure.setUOMCode("Each");
        // The quantity is copied as text, with the unit fixed as "Each".
        quantityStructure.setAmount( (String) getObjectAt(i, 10));
        invoiceLineStructure.setQuantity(quantityStructure);
    }

    private void addPriceStructure(InvoiceLineStructure invoiceLineStructure, int i) {
        PriceStructure priceStructure = new PriceStructure();
        priceStructure.setUOMCode("Each");
        priceStructure.setUnitPrice(((BigDecimal) getObjectAt(i, 15)).toString());

        invoiceLineStructure.getPrice().add(priceStructure);
    }

    private void addLineTaxStructure(InvoiceLineStructure invoiceLineStructure, int i) {
        LineTaxStructure lineTaxStructure = new LineTaxStructure();

        addTaxRateStructure(lineTaxStructure, i);

        lineTaxStructure.setTaxValue(((BigDecimal) getObjectAt(i, 65)).toString());

        invoiceLineStructure.setLineTax(lineTaxStructure);
    }

    private void addTaxRateStructure(LineTaxStructure lineTaxStructure, int i) {
        TaxRateStructure taxRateStructure = new TaxRateStructure();

        addCode(taxRateStructure, i);

        // The same column 64 value supplies both the code and the rate.
        taxRateStructure.setValue((BigDecimal) getObjectAt(i, 64));

        lineTaxStructure.setTaxRate(taxRateStructure);
    }

    /**
     * The net line total is taken as the text of the BigDecimal in column 17, keeping its scale.
     */
    private void addLineTotal(InvoiceLineStructure invoiceLineStructure, int i) {
        BigDecimal goods = (BigDecimal) getObjectAt(i, 17);
        invoiceLineStructure.setNetLineTotal(goods.toString());
    }

    /**
     * Uses the same mapping as the batch trailer codes. Above 13.5 gives "S", exactly 13.5 gives
     * "L" and zero gives "Z". A rate such as 9 gets no code.
     */
    private void addCode(TaxRateStructure taxRateStructure, int i) {
        BigDecimal taxRate = (BigDecimal) getObjectAt(i, 64);

        if(taxRate.compareTo(new BigDecimal(13.5)) > 0){
            taxRateStructure.setCode("S");
        }

        if(taxRate.compareTo(new BigDecimal(13.5)) == 0){
            taxRateStructure.setCode("L");
        }

        if(taxRate.compareTo(BigDecimal.ZERO) == 0){
            taxRateStructure.setCode("Z");
        }

    }


}

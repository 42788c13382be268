/*
 * Collects invoices into one BASDA-style InvoiceBatch and writes it out as XML. Each addInvoice
 * call appends the invoice. It also folds the invoice's tax subtotals into per-rate
 * TaxBatchTrailer entries and adds its totals to a single InvoiceBatchTrailer, which is then
 * attached to the batch again. The batch number and currency are fixed once, in the constructor.
 * generateXML asks for a file through a Swing save dialog and marshals the batch with JAXB, so it
 * should run after all invoices are added.
 */
package ie.torletec.util.basdaxml.manager;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.Sequences;
import ie.torletec.util.basdaxml.Invoice;
import ie.torletec.util.basdaxml.InvoiceBatch;
import ie.torletec.util.basdaxml.TaxRate;
import ie.torletec.util.basdaxml.TaxSubTotalStructure;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class BASDAInvoiceBatchFactory {
    private CompanyDetailsForXML companyDetailsForXML;
    private InvoiceBatch invoiceBatch;
    /**
     * Holds the running batch-level totals for this factory. The batch only gets this trailer when
     * updateInvoiceBatch first runs, that is, when the first invoice is added.
     */
    private InvoiceBatch.InvoiceBatchTrailer invoiceBatchTrailer = new InvoiceBatch.InvoiceBatchTrailer();
    /**
     * Timestamp pattern for the suggested file name, reused by every buildFilename call on this
     * instance.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HHmmss");

    public BASDAInvoiceBatchFactory(CompanyDetailsForXML companyDetailsForXML) {
        this.companyDetailsForXML = companyDetailsForXML;
        invoiceBatch = new InvoiceBatch();

        // Each factory takes its batch number from the XMLBATCHNO sequence once, at construction.
        invoiceBatchTrailer.setBatchNumber(Sequences.getNext("XMLBATCHNO"));
        String invoiceCurrency = ForeignExchange.HOME_CURRENCY.getCod();
        invoiceBatchTrailer.setInvoiceCurrency(invoiceCurrency);
    }

    public void addInvoice(Invoice anInvoice) {
        invoiceBatch.getInvoice().add(anInvoice);
        updateTaxBatchTrailer(anInvoice);
        updateInvoiceBatch(anInvoice);
    }

    public void addTaxBatchTrailer(InvoiceBatch.TaxBatchTrailer aTaxBatchTrailer){
        invoiceBatch.getTaxBatchTrailer().add(aTaxBatchTrailer);
    }

    public void setInvoiceBatchTrailer(InvoiceBatch.InvoiceBatchTrailer anInvoiceBatchTrailer) {
        invoiceBatch.setInvoiceBatchTrailer(anInvoiceBatchTrailer);
    }

    /**
     * For each tax subtotal, finds the trailer whose rate matches, comparing as float. It adds one
     * to that trailer's count and adds the subtotal's taxable and tax values to its sums. A rate
     * with no trailer yet gets a new one with count 1. For example, two invoices that each have
     * one 23 subtotal leave a single 23 trailer with count 2. The count rises once per subtotal,
     * so it equals the invoice count only when each invoice has one subtotal at that rate.
     */
    private void updateTaxBatchTrailer(Invoice anInvoice) {
        for (TaxSubTotalStructure item : anInvoice.getTaxSubTotal()){
            boolean found = false;
            for (InvoiceBatch.TaxBatchTrailer each : invoiceBatch.getTaxBatchTrailer()){
                if (each.getTaxRate().getValue() == item.getTaxRate().getValue().floatValue()){
                    each.setNumberOfInvoicesAtRate(each.getNumberOfInvoicesAtRate().add(BigInteger.ONE));

                    BigDecimal taxableValueAtRate = new BigDecimal(item.getTaxableValueAtRate());
                    each.setTaxableValueAtRate(each.getTaxableValueAtRate() + taxableValueAtRate.floatValue());

                    BigDecimal taxAtRate = new BigDecimal(item.getTaxAtRate());
                    each.setTaxAtRate(each.getTaxAtRate() + taxAtRate.floatValue());


                    found = true;
                    break;
                }
            }
            if (!found){
                InvoiceBatch.TaxBatchTrailer taxBatchTrailer = new InvoiceBatch.TaxBatchTrailer();
                TaxRate taxRate = new TaxRate();

                taxRate.setValue(item.getTaxRate().getValue().floatValue());
                addCode(taxRate, item);
                taxBatchTrailer.setTaxRate(taxRate);

                taxBatchTrailer.setNumberOfInvoicesAtRate(BigInteger.ONE);

                BigDecimal taxableValueAtRate = new BigDecimal(item.getTaxableValueAtRate());
                taxBatchTrailer.setTaxableValueAtRate((taxableValueAtRate.floatValue()));

                BigDecimal taxAtRate = new BigDecimal(item.getTaxAtRate());
                taxBatchTrailer.setTaxAtRate((taxAtRate.floatValue()));

                addTaxBatchTrailer(taxBatchTrailer);
            }
        }
    }

    /**
     * Maps the rate to a code. Above 13.5 gives "S", exactly 13.5 gives "L" and zero gives "Z".
     * Any other rate, such as 9 or a negative value, leaves the code unset. compareTo ignores
     * scale, so 13.50 also gives "L".
     */
    private void addCode(TaxRate taxRate, TaxSubTotalStructure each) {
        if(each.getTaxRate().getValue().compareTo(new BigDecimal(13.5)) > 0){
            taxRate.setCode("S");
        }

        if(each.getTaxRate().getValue().compareTo(new BigDecimal(13.5)) == 0){
            taxRate.setCode("L");
        }

        if(each.getTaxRate().getValue().compareTo(BigDecimal.ZERO) == 0){
            taxRate.setCode("Z");
        }
    }

    /**
     * Adds one to the invoice count and adds each of this invoice's totals, summed as float. It
     * then sets the same trailer object on the batch again.
     */
    private void updateInvoiceBatch(Invoice anInvoice) {
        invoiceBatchTrailer.setNumberOfInvoices(invoiceBatchTrailer.getNumberOfInvoices() + 1);

        invoiceBatchTrailer.setLineValueTotal(invoiceBatchTrailer.getLineValueTotal() + anInvoice.getInvoiceTotal().getLineValueTotal().floatValue());

        BigDecimal taxableTotal = new BigDecimal(anInvoice.getInvoiceTotal().getTaxableTotal());
        invoiceBatchTrailer.setTaxableTotal(invoiceBatchTrailer.getTaxableTotal() + taxableTotal.floatValue());

        BigDecimal taxTotal = new BigDecimal(anInvoice.getInvoiceTotal().getTaxTotal());
        invoiceBatchTrailer.setTaxTotal(invoiceBatchTrailer.getTaxTotal() + taxTotal.floatValue());

        BigDecimal netPaymentTotal = new BigDecimal(anInvoice.getInvoiceTotal().getNetPaymentTotal());
        invoiceBatchTrailer.setNetPaymentTotal(invoiceBatchTrailer.getNetPaymentTotal() + netPaymentTotal.floatValue());

        BigDecimal grossPaymentTotal = new BigDecimal(anInvoice.getInvoiceTotal().getGrossPaymentTotal());
        invoiceBatchTrailer.setGrossPaymentTotal(invoiceBatchTrailer.getGrossPaymentTotal() + grossPaymentTotal.floatValue());

        setInvoiceBatchTrailer(invoiceBatchTrailer);
    }

    public  void generateXML(){
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Specify a file to save xml to");
        fileChooser.setSelectedFile(new File(buildFilename()));

        // The dialog is parented to the application's master frame. If the user cancels, nothing
        // is written.
        int userSelection = fileChooser.showSaveDialog(Helper.getMasterFrame());
        if (userSelection == JFileChooser.APPROVE_OPTION) {
            File fileToSave = fileChooser.getSelectedFile();
            System.out.println("Save as file: " + fileToSave.getAbsolutePath());

            try {
                // Produces indented XML. A JAXBException is logged at SEVERE and not rethrown, so
                // the caller gets no sign that writing failed.
                JAXBContext jCont = JAXBContext.newInstance(InvoiceBatch.class);
                Marshaller marshal = jCont.createMarshaller();
                marshal.setProperty
                        (Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
                marshal.marshal(invoiceBatch, fileToSave);
            } catch (JAXBException ex) {
                Logger.getLogger(BASDAInvoiceFactory.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Builds "Invoices_", then the current time in yyyy-MM-dd_HHmmss, then ".xml". The result is
     * only the name suggested in the save dialog.
     */
    private String buildFilename(){
        StringBuilder filename = new StringBuilder();

        filename.append("Invoices_");
        filename.append(format.format(new Date()));
        filename.append(".xml");

        return filename.toString();
    }
}

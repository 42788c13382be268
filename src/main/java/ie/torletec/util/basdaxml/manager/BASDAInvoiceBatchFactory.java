/*
 * Collects invoices into one batch and saves the whole batch as formatted XML to a file the user
 * picks in a save dialog. Each addInvoice call appends the invoice and at once folds its tax
 * subtotals into per-rate trailers and its totals into one whole-batch trailer. The trailers
 * therefore always match the invoices added so far. The batch number and the home currency are
 * fixed when the factory is built. Every amount is converted to float before it is summed.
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

/**
 * This class represents the whole invoice batch. Many invoices can be added and then all
 * written out to xml together.
 */
public class BASDAInvoiceBatchFactory
{
    private CompanyDetailsForXML companyDetailsForXML;
    private InvoiceBatch invoiceBatch;
    /**
     * Running whole-batch totals. updateInvoiceBatch attaches this object to the batch, so until
     * the first addInvoice the batch carries no whole-batch trailer unless setInvoiceBatchTrailer
     * is called.
     */
    private InvoiceBatch.InvoiceBatchTrailer invoiceBatchTrailer = new InvoiceBatch.InvoiceBatchTrailer();
    /**
     * Pattern for the timestamp in the suggested file name; each instance holds its own formatter.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HHmmss");

    public BASDAInvoiceBatchFactory(CompanyDetailsForXML companyDetailsForXML)
    {
        this.companyDetailsForXML = companyDetailsForXML;
        this.invoiceBatch = new InvoiceBatch();
        
        // The batch number is taken once, here at construction, not when the XML is written.
        invoiceBatchTrailer.setBatchNumber(Sequences.getNext("XMLBATCHNO"));
        String invoiceCurrency = ForeignExchange.HOME_CURRENCY.getCod();
        invoiceBatchTrailer.setInvoiceCurrency(invoiceCurrency);
    }

    /**
     * Nothing checks for duplicates, so adding the same invoice twice counts it twice in both
     * kinds of trailer.
     */
    public void addInvoice(Invoice anInvoice)
    {
        invoiceBatch.getInvoice().add(anInvoice);
        updateTaxBatchTrailer(anInvoice);
        updateInvoiceBatch(anInvoice);
    }

    /**
     * Appends without looking for an existing trailer at the same rate; updateTaxBatchTrailer does
     * that check itself before it calls here.
     */
    public void addTaxBatchTrailer(InvoiceBatch.TaxBatchTrailer aTaxBatchTrailer)
    {
        invoiceBatch.getTaxBatchTrailer().add(aTaxBatchTrailer);
    }

    /**
     * Replaces the batch's whole-batch trailer. A trailer set from outside is replaced by the
     * internal running trailer on the next addInvoice.
     */
    public void setInvoiceBatchTrailer(
            InvoiceBatch.InvoiceBatchTrailer anInvoiceBatchTrailer)
    {
        invoiceBatch.setInvoiceBatchTrailer(anInvoiceBatchTrailer);
    }

    /**
     * For each tax subtotal, finds the first rate trailer with an equal rate and adds one to its
     * count and the subtotal's taxable and tax amounts to its sums. If none matches, it starts a
     * new trailer with count one. Example: two invoices at 23 give one trailer with count 2 and
     * summed amounts, and a later invoice at 13.5 adds a second trailer.
     */
    private void updateTaxBatchTrailer(Invoice anInvoice)
    {
        // need to add a taxBatchTrailer for this invoice's taxRate unless one exists already
        for (TaxSubTotalStructure item : anInvoice.getTaxSubTotal())
        {
            boolean found = false;
            // A trailer's rate is stored as the float of a subtotal's BigDecimal rate, so the
            // match also converts to float. 13.5 and 13.50 give the same float and match.
            for(InvoiceBatch.TaxBatchTrailer each : invoiceBatch.getTaxBatchTrailer())
            {
                // if at the first hurdle we have a taxRate match, look no further
                if (each.getTaxRate().getValue() == item.getTaxRate().getValue().floatValue())
                {
                    // update the data that we have for this tax rate
                    each.setNumberOfInvoicesAtRate(each.getNumberOfInvoicesAtRate().add(BigInteger.ONE));
                    BigDecimal taxableValueAtRate = new BigDecimal(item.getTaxableValueAtRate());
                    each.setTaxableValueAtRate(each.getTaxableValueAtRate() + taxableValueAtRate.floatValue());
                    BigDecimal taxAtRate = new BigDecimal(item.getTaxAtRate());
                    each.setTaxAtRate(each.getTaxAtRate() + taxAtRate.floatValue());
                    // Stops at the first match, so each subtotal updates at most one trailer.
                    found = true;
                    break;
                }
                   
            }
            // the tax rate of the current invoice was not found so we need to add a new taxBatchTrailer
            if (!found)
            {
                InvoiceBatch.TaxBatchTrailer taxBatchTrailer = new InvoiceBatch.TaxBatchTrailer();
                TaxRate taxRate = new TaxRate();
                taxRate.setValue(item.getTaxRate().getValue().floatValue());

                // need to add an attribute if the rate is not as standard...
                addCode(taxRate, item);
                taxBatchTrailer.setTaxRate(taxRate);
                // A new trailer's count starts at one for the subtotal that created it.
                taxBatchTrailer.setNumberOfInvoicesAtRate(BigInteger.ONE);
                BigDecimal taxableValueAtRate = new BigDecimal(item.getTaxableValueAtRate());
                
                taxBatchTrailer.setTaxableValueAtRate(taxableValueAtRate.floatValue());
                BigDecimal taxAtRate = new BigDecimal(item.getTaxAtRate());
                taxBatchTrailer.setTaxAtRate(taxAtRate.floatValue());
                addTaxBatchTrailer(taxBatchTrailer);
            }
        }
    }
    
    /**
     * Rates above 13.5 get code "S", exactly 13.5 gets "L", and rates below 13.5 leave the code
     * unset. Example: 23 gives "S", 13.5 gives "L", 0 gives no code. compareTo ignores scale, so
     * 13.50 and 13.5 both count as equal.
     */
    private void addCode(TaxRate taxRate, TaxSubTotalStructure each)
    {
     // need to add an attribute if the rate is not as standard...
        if(each.getTaxRate().getValue().compareTo(new BigDecimal(13.50)) > 0) taxRate.setCode("S");
        if(each.getTaxRate().getValue().compareTo(new BigDecimal(13.50)) == 0) taxRate.setCode("L");
    }

    /**
     * Update whole invoice batch to reflect new invoice as it is added
     * 
     * @param anInvoice
     */ 
    private void updateInvoiceBatch(Invoice anInvoice)
    {
        // Each total is read from the running trailer and written back with this invoice's value
        // added. The invoice count grows by one per addInvoice, whatever the number of tax
        // subtotals.
        invoiceBatchTrailer.setNumberOfInvoices(invoiceBatchTrailer.getNumberOfInvoices() + 1);
        invoiceBatchTrailer.setLineValueTotal(invoiceBatchTrailer.getLineValueTotal() + 
                anInvoice.getInvoiceTotal().getLineValueTotal().floatValue());
        BigDecimal taxableTotal = new BigDecimal(anInvoice.getInvoiceTotal().getTaxableTotal());
        invoiceBatchTrailer.setTaxableTotal(invoiceBatchTrailer.getTaxableTotal() + 
                taxableTotal.floatValue());
        BigDecimal taxTotal = new BigDecimal(anInvoice.getInvoiceTotal().getTaxTotal());
        invoiceBatchTrailer.setTaxTotal(invoiceBatchTrailer.getTaxTotal() + 
                taxTotal.floatValue());
        BigDecimal netPaymentTotal = new BigDecimal(anInvoice.getInvoiceTotal().getNetPaymentTotal());
        invoiceBatchTrailer.setNetPaymentTotal(invoiceBatchTrailer.getNetPaymentTotal() + 
                netPaymentTotal.floatValue());
        BigDecimal grossPaymentTotal = new BigDecimal(anInvoice.getInvoiceTotal().getGrossPaymentTotal());
        invoiceBatchTrailer.setGrossPaymentTotal(invoiceBatchTrailer.getGrossPaymentTotal() +
                grossPaymentTotal.floatValue());
        // Sets the same running trailer object each time; the first call is the one that puts it
        // on the batch.
        setInvoiceBatchTrailer(invoiceBatchTrailer);
    }

    /**
     * Write invoice to XML file.
     */
    public void generateXML()
    {
        // Opens a modal save dialog over the application's main frame, with a timestamped name
        // already filled in. Cancelling or closing the dialog writes nothing.
        final JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Specify a file to save xml to");
        fileChooser.setSelectedFile(new File(buildFilename()));
        int userSelection = fileChooser.showSaveDialog(Helper.getMasterFrame());

        if (userSelection == JFileChooser.APPROVE_OPTION)
        {
            File fileToSave = fileChooser.getSelectedFile();
            System.out.println("Save as file: " + fileToSave.getAbsolutePath());
            try
            {
                // A new JAXB context is built on every save. The whole batch, with its invoices
                // and both kinds of trailer, is written as indented XML to the chosen file.
                JAXBContext jCont = JAXBContext.newInstance(InvoiceBatch.class);
                
                Marshaller marshal = jCont.createMarshaller();
                marshal.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
                marshal.marshal(invoiceBatch, fileToSave);
            }
            catch (JAXBException ex)
            {
                // Marshalling failures are logged at SEVERE and not rethrown, so the caller gets
                // no sign that the file was not written.
                Logger.getLogger(BASDAInvoiceFactory.class.getName()).log(Level
                        .SEVERE, null, ex);
            }
        }
    }

    /**
     * @return filename in format Invoices_yyyy-MM-dd_HHmmss.xml
     */
    private String buildFilename()
    {
        // Uses the current time to the second, so two saves within the same second suggest the
        // same name.
        StringBuilder filename = new StringBuilder();
        filename.append("Invoices_");
        filename.append(format.format(new Date()));
        filename.append(".xml");
        return filename.toString();
    }
}

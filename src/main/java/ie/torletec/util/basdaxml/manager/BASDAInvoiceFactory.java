/*
 * Builds one BASDA Invoice from a sales invoice header by running a chain of structure factories,
 * each filling one part of the invoice; it can also print the result as XML. Head, references,
 * date, supplier, buyer, delivery and invoice-to come from the header or the company details.
 * Lines, tax subtotals and totals come from the report object, which must generate for the header
 * before any of them reads its transaction table and map. The totals step also takes the tax
 * subtotals built just before it, so that order must hold.
 */
package ie.torletec.util.basdaxml.manager;

import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.torletec.util.basdaxml.Invoice;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class BASDAInvoiceFactory
{
    /**
     * The last invoice built; it is replaced on every generateBASDAInvoiceFromIhead call.
     */
    private Invoice invoice;
    /**
     * Shared report generator. Each call regenerates it for the given header, so its table and map
     * reflect only the most recent header.
     */
    private rptInvoice rptInvoice = new rptInvoice();
    private InvoiceHeadStructureFactory invoiceHeadStructureFactory = new InvoiceHeadStructureFactory();
    private InvoiceReferencesStructureFactory invoiceReferencesStructureFactory;
    private SupplierStructureFactory supplierStructureFactory;
    private InvoiceToStructureFactory invoiceToStructureFactory;
    private InvoiceLineStructureFactory invoiceLineStructureFactory;
    private TaxSubTotalStructureFactory taxSubTotalStructureFactory;
    private InvoiceTotalStructureFactory invoiceTotalStructureFactory;
    private BuyerStructureFactory buyerStructureFactory;
    private DeliveryStructureFactory deliveryStructureFactory;
    private CompanyDetailsForXML companyDetailsForXML;

    public BASDAInvoiceFactory(CompanyDetailsForXML companyDetailsForXML)
    {
        this.companyDetailsForXML = companyDetailsForXML;
    }

    /**
     * Returns a new Invoice on each call. The part factories other than the head factory are
     * recreated for each header, so only the shared report and head factory carry over between
     * calls.
     */
    public Invoice generateBASDAInvoiceFromIhead(Ihead ihead)
    {
        invoice = new Invoice();

        // build invoiceHead
        invoiceHeadStructureFactory.addInvoiceHeadStructure(invoice, ihead);

        // invoice references
        invoiceReferencesStructureFactory = new InvoiceReferencesStructureFactory(ihead);
        invoiceReferencesStructureFactory.addInvoiceReferenes(invoice);

        // do invoiceDate
        invoice.setInvoiceDate(SimpleDateHelper.format("yyyy-MM-dd", ihead.getDat()));

        // build supplierStructure
        supplierStructureFactory = new SupplierStructureFactory(companyDetailsForXML);
        supplierStructureFactory.addSupplierStructure(invoice);

        // do buyer structure
        buyerStructureFactory = new BuyerStructureFactory(ihead);
        buyerStructureFactory.addBuyerStructure(invoice);

        // do delivery
        deliveryStructureFactory = new DeliveryStructureFactory(ihead);
        deliveryStructureFactory.addDeliveryStructure(invoice);

        // do invoiceTo
        invoiceToStructureFactory = new InvoiceToStructureFactory(ihead);
        invoiceToStructureFactory.addInvoiceToStructure(invoice);

        // do invoice lines
        rptInvoice.generate(ihead);

        // The transaction table and map read here were filled by the generate call just above. The
        // map is cast to HashMap, which throws ClassCastException if the report returns another
        // Map type.
        invoiceLineStructureFactory = new InvoiceLineStructureFactory(rptInvoice
                .getTransTable(), (HashMap)rptInvoice.getMap());
        invoiceLineStructureFactory.addInvoiceLineStructure(invoice);

        // do taxSubTotal structure
        taxSubTotalStructureFactory = new TaxSubTotalStructureFactory(rptInvoice.getTransTable(), 
                (HashMap)rptInvoice.getMap());
        taxSubTotalStructureFactory.addTaxSubTotalStructure(invoice);

        // do invoiceTotal structure
        invoiceTotalStructureFactory = new InvoiceTotalStructureFactory(
                taxSubTotalStructureFactory.getTaxSubTotals(), rptInvoice.getTransTable(), (HashMap)rptInvoice.getMap());
        invoiceTotalStructureFactory.addInvoiceTotalStructure(invoice);

        return invoice;
    }

    public void generateXML(Ihead ihead)
    {
        // Builds the invoice afresh, which also overwrites the invoice field and regenerates the
        // report.
        Invoice invoice = generateBASDAInvoiceFromIhead(ihead);
        try
        {
            // Writes one indented Invoice document to standard output, not to a file. JAXB errors
            // are logged at SEVERE and swallowed.
            JAXBContext jCont = JAXBContext.newInstance(Invoice.class);

            Marshaller marshal = jCont.createMarshaller();
            marshal.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshal.marshal(invoice, System.out);
        }
        catch (JAXBException ex)
        {
            Logger.getLogger(BASDAInvoiceFactory.class.getName()).log(Level
                    .SEVERE, null, ex);
        }
    }
}

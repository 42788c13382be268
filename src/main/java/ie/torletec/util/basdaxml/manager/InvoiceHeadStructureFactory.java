/*
 * Builds the invoice head: fixed schema, stylesheet, parameter, originating-software and currency
 * values, an invoice type chosen from the header, and a checksum taken from the current time. Each
 * helper creates its own structure and sets it on the head. The head is set on the invoice only
 * after all of them are filled. Only the invoice type depends on the header; every other value is
 * the same for every invoice.
 */
package ie.torletec.util.basdaxml.manager;

import ie.galrirel.accounts.sales.Ihead;
import ie.torletec.util.basdaxml.CurrencyElementStructure;
import ie.torletec.util.basdaxml.CurrencyStructure;
import ie.torletec.util.basdaxml.Invoice;
import ie.torletec.util.basdaxml.InvoiceHeadStructure;
import ie.torletec.util.basdaxml.InvoiceTypeStructure;
import ie.torletec.util.basdaxml.OriginatingSoftwareStructure;
import ie.torletec.util.basdaxml.ParametersStructure;
import ie.torletec.util.basdaxml.SchemaStructure;
import ie.torletec.util.basdaxml.StylesheetStructure;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InvoiceHeadStructureFactory
{
    /**
     * Millisecond timestamp pattern for the checksum; it is held per instance and reused for every
     * invoice this instance builds.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    public InvoiceHeadStructureFactory()
    {
    }

    public void addInvoiceHeadStructure(Invoice invoice, Ihead anIhead)
    {
        InvoiceHeadStructure invoiceHeadStructure = new InvoiceHeadStructure();

        addSchemaStructure(invoiceHeadStructure);

        addStylesheetStructure(invoiceHeadStructure);

        addParametersStructure(invoiceHeadStructure);
        
        addOriginatingSoftwareStructure(invoiceHeadStructure);
 
        addInvoiceTypeStructure(invoiceHeadStructure, anIhead);
        
        addCurrencyStructure(invoiceHeadStructure);
        
        addCheckSum(invoiceHeadStructure);
        
        invoice.setInvoiceHead(invoiceHeadStructure);
    }

    private void addSchemaStructure(InvoiceHeadStructure invoiceHeadStructure)
    {
        SchemaStructure schemaStructure = new SchemaStructure();
        schemaStructure.setVersion("3.09");
        invoiceHeadStructure.setSchema(schemaStructure);
    }

    private void addStylesheetStructure(InvoiceHeadStructure invoiceHeadStructure)
    {
        StylesheetStructure stylesheetStucture = new StylesheetStructure();
        stylesheetStucture.setStylesheetOwner("BASDA");
        stylesheetStucture.setStylesheetName("eBIS-XML_simplestylesheet_schema3.00");
        stylesheetStucture.setVersion("3");
        stylesheetStucture.setStylesheetType("XSL");
        invoiceHeadStructure.setStylesheet(stylesheetStucture);
    }
    
    private void addOriginatingSoftwareStructure(InvoiceHeadStructure invoiceHeadStructure)
    {
        OriginatingSoftwareStructure originatingSoftwareStucture = new OriginatingSoftwareStructure();
        originatingSoftwareStucture.setSoftwareManufacturer("BASDA");
        originatingSoftwareStucture.setSoftwareProduct("ERP");
        originatingSoftwareStucture.setSoftwareVersion("14");
        invoiceHeadStructure.setOriginatingSoftware(originatingSoftwareStucture);    
    }

    private void addParametersStructure(InvoiceHeadStructure invoiceHeadStructure)
    {
        ParametersStructure parametersStructure = new ParametersStructure();
        parametersStructure.setLanguage("en-GB");
        parametersStructure.setDecimalSeparator(".");
        // Declares the document's number format: UK English language, "." as the decimal
        // separator, and a precision given as the text "20.4".
        parametersStructure.setPrecision("20.4");
        invoiceHeadStructure.setParameters(parametersStructure);
    }

    /**
     * Chooses the type in priority order. Doc type "CR" gives a credit note even when rental lines
     * exist; otherwise any rental line gives a hire invoice; otherwise it is a commercial invoice.
     * Example: doc type "IN" with two rental lines gives "HII". A null doc type throws
     * NullPointerException, because equals is called on it.
     */
    private void addInvoiceTypeStructure(InvoiceHeadStructure invoiceHeadStructure, 
            Ihead anIhead)
    {
        InvoiceTypeStructure invoiceTypeStucture = new InvoiceTypeStructure();
        if (anIhead.getDocType().equals("CR")) {
            invoiceTypeStucture.setCode("CRN");
            invoiceTypeStucture.setValue("Credit Note");
        } else if (anIhead.getRentalLines() != null && !anIhead.getRentalLines().isEmpty()) {
            invoiceTypeStucture.setCode("HII");
            invoiceTypeStucture.setValue("Hire Invoice");
        } else {
            invoiceTypeStucture.setCode("INV");
            invoiceTypeStucture.setValue("Commercial Invoice");
        }
        
        invoiceHeadStructure.setInvoiceType(invoiceTypeStucture);
    }

    private void addCurrencyStructure(InvoiceHeadStructure invoiceHeadStructure)
    {
        // The currency is fixed to EUR here; it does not come from the header.
        CurrencyStructure currencyStructure = new CurrencyStructure();
        addCurrencyElementStructure(currencyStructure);
        invoiceHeadStructure.setInvoiceCurrency(currencyStructure);
    }

    private void addCurrencyElementStructure(CurrencyStructure currencyStructure)
    {
        CurrencyElementStructure currencyElementStructure = new CurrencyElementStructure();
        currencyElementStructure.setCode("EUR");
        currencyElementStructure.setValue("EUR");
        currencyStructure.setCurrency(currencyElementStructure);
    }
    
    private void addCheckSum(InvoiceHeadStructure invoiceHeadStructure)
    {
       // The checksum is the current time as 17 digits in the pattern above, not a digest of the
       // content. Two heads built in the same millisecond get the same value.
       Date checksum = new Date();
        invoiceHeadStructure.setChecksum(simpleDateFormat.format(checksum));
    }

}

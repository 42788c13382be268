/*
 * Attaches hire extension data to one invoice line, built from a single report row that is held in
 * a field during the call. The charge period comes from the text in column 14, read as a leading
 * number and a unit word. The charge-from and charge-to dates come from the Date values in columns
 * 42 and 43, written as yyyy-MM-dd. addExtensionsStucture must run first, because the helpers read
 * the stored row.
 */
package ie.torletec.util.basdaxml.manager;

import ie.torletec.util.basdaxml.ChargePeriodDatesType;
import ie.torletec.util.basdaxml.ChargePeriodType;
import ie.torletec.util.basdaxml.ExtensionsStructure;
import ie.torletec.util.basdaxml.HireDateType;
import ie.torletec.util.basdaxml.HireDateTypeType;
import ie.torletec.util.basdaxml.HireDetails;
import ie.torletec.util.basdaxml.HireReferencesType;
import ie.torletec.util.basdaxml.InvoiceLineStructure;

import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The vector passed in is a row of invoice report data; its fields are read by fixed
 * column index, so this class is tied to that column layout.
 */
public class ExtensionsStructureFactory
{
    /**
     * Current report row. It is set on each addExtensionsStucture call and read by the helpers, so
     * one instance handles one line at a time.
     */
    Vector vector;

    public void addExtensionsStucture(InvoiceLineStructure invoiceLineStructure, 
            Vector vector)
    {
        // Stored before anything is built, because addHireDetails and its helpers read columns
        // from this field instead of taking the row as an argument.
        this.vector = vector;
        ExtensionsStructure extensionsStructure = new ExtensionsStructure();
        // The charge period and its dates are the only hire details filled here.
        addHireDetails(extensionsStructure);
        invoiceLineStructure.setExtensions(extensionsStructure);
        
    }

    private void addHireDetails(ExtensionsStructure extensionsStructure)
    {
        HireDetails hireDetails = new HireDetails();
        addChargePeriodType(hireDetails);
        addChargePeriodDatesType(hireDetails);
        extensionsStructure.setHireDetails(hireDetails);
    }

    private void addHireReferencesType(HireDetails hireDetails)
    {
        HireReferencesType hireReferencesType = new HireReferencesType();
        addHireDateTypes(hireReferencesType);
        hireDetails.setHireReferences(hireReferencesType);
    }

    private void addHireDateTypes(HireReferencesType hireReferencesType)
    {
        HireDateType hireDateType = new HireDateType();
        hireDateType.setType(HireDateTypeType.HIRE_START);
        Date startDate = (Date)vector.get(42); // hack again!
        hireDateType.setValue(getXMLGregorianCalendar(startDate));
        hireReferencesType.getHireDate().add(hireDateType);
        hireDateType = new HireDateType();
        hireDateType.setType(HireDateTypeType.HIRE_FINISH);
        Date finishDate = (Date)vector.get(43); // hack again!
        hireDateType.setValue(getXMLGregorianCalendar(finishDate));
        hireReferencesType.getHireDate().add(hireDateType);
    }
    
    private XMLGregorianCalendar getXMLGregorianCalendar(Date date)
    {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(date);
        XMLGregorianCalendar xmlDate = null;

        try
        {
            xmlDate = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
        }
        catch (DatatypeConfigurationException ex)
        {
            Logger.getLogger(ExtensionsStructureFactory.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return xmlDate;
    }
    private void addChargePeriodType(HireDetails hireDetails)
    {
        ChargePeriodType chargePeriodType = new ChargePeriodType();
        // Column 14 must hold a String such as "2 WEEKS". Any other type throws ClassCastException
        // here, and null throws NullPointerException in getUOMCode.
        String timeCharged = (String)vector.get(14);
        chargePeriodType.setUOMCode(getUOMCode(timeCharged));
        chargePeriodType.setValue(getChargePeriodValue(timeCharged));
        hireDetails.setChargePeriod(chargePeriodType);
    }
    
    /**
     * Returns "Week" only when the text contains upper-case "WEEKS"; anything else, such as "5
     * DAYS", falls back to "Day". The check is case-sensitive.
     */
    private String getUOMCode(String timeCharged)
    {
        String UOMCode = "Day";
        if(timeCharged.contains("WEEKS")) 
            UOMCode = "Week";
        return UOMCode ;
    }

    /**
     * Takes the first whitespace-separated token as the number. For example, "  2 WEEKS" trims to
     * "2 WEEKS", splits into "2" and "WEEKS", and gives 2. A non-numeric first token, or empty
     * text (which splits into one empty token), makes BigDecimal throw. That error is rethrown as
     * a RuntimeException with the NumberFormatException as its cause.
     */
    private BigDecimal getChargePeriodValue(String timeCharged)
    {
        String[] splitTimeCharged = timeCharged.trim().split("\\s+");// split on whitespace
        // The zero default is never returned, because a failed parse throws instead.
        BigDecimal chargePeriodValue = BigDecimal.ZERO;
        
        try
        {
            chargePeriodValue = new BigDecimal(splitTimeCharged[0]);
        }
        catch (NumberFormatException nf)
        {
            throw new RuntimeException("Failed to get chargePeriodValue", nf);
        }

        return chargePeriodValue;
    }

    /**
     * Columns 42 and 43 must hold java.util.Date values for start and finish; a value of another
     * type throws ClassCastException.
     */
    private void addChargePeriodDatesType(HireDetails hireDetails)
    {
        ChargePeriodDatesType chargePeriodDatesType = new ChargePeriodDatesType();
        Date startDate = (Date)vector.get(42); // hack again!
        chargePeriodDatesType.setChargeFromDate(SimpleDateHelper.format("yyyy-MM-dd", startDate));
        Date finishDate = (Date)vector.get(43); // hack again!
        chargePeriodDatesType.setChargeToDate(SimpleDateHelper.format("yyyy-MM-dd", finishDate));
        hireDetails.setChargePeriodDates(chargePeriodDatesType);
    }
}

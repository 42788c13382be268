/*
 * Builds and prints the collectable-debt letter for one customer as a Jasper report. Construction
 * reads the Merged setting and sets the template. generateReport then adds company and customer
 * parameters and a one-row table model holding owed balance, current balance and letter text. When
 * merged, it also adds hire and hardware balance parameters, taken either from that row or, for a
 * group master and slave, from a cust_age query per customer. printPDFReceipt fills the template
 * and sends it to the service chosen by getPrintService, printText sends plain text to a device or
 * preview, and savePDF writes the letter to the spooler directory.
 */
package ie.galrirel.accounts.sales.collectableDebtReport.letters;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.CompanySingleton;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.collectableDebtReport.beans.CollectableDebtResultBean;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.dao.CreditLetterTextDAO;
import ie.torletec.hire.report.ui.DMReportPreviewer;
import ie.torletec.lookup.PrintServiceLookupFromWorkStation;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

public class rptCollectableDebtLetter extends DCSReportJasper {

    /**
     * generateReport replaces this with a fresh model from getReportableTM, and init then passes
     * that replacement to setTableModel.
     */
    private DCSTableModel letterModel = new DCSTableModel();
    boolean merged;

    /**
     * This is the single row added to letterModel, in the cell order owed, current, text. The
     * FromFields property method reads its first two cells, so addItemToReport must fill it first.
     */
    Object[] transItem = new Object[3];
    private SimplePreparedStatement simple;
    /**
     * Running sum of owed balances across the group's customers, reset at the start of
     * addMergedPropertiesToReport.
     */
    BigDecimal totalOwed;

    public rptCollectableDebtLetter(Customer cust, BigDecimal currentBal,
            BigDecimal owedBal) {
        this.init(cust, null, currentBal, owedBal);
    }

    public rptCollectableDebtLetter(Customer cust, CreditLetterTextDAO dao,
            BigDecimal currentBal, BigDecimal owedBal) {
        this.init(cust, dao, currentBal, owedBal);
    }

    private void init(Customer cust, CreditLetterTextDAO dao,
            BigDecimal currentBal, BigDecimal owedBal) {
        Configuration conf = Configuration.retrieve();
        // merged stays false unless the setting reads TRUE in any letter case. It must be set
        // here, before generateReport, which checks it.
        if (conf.getValue("Merged").toUpperCase().equals("TRUE")) {
            merged = true;
        }
        setXMLFile("/ie/galrirel/accounts/sales/CollectableDebtLetter.jrxml");
        // When no DAO is supplied, a default one is created to provide the letter body text.
        if (dao == null) {
            dao = new CreditLetterTextDAO();
        }
        generateReport(cust, currentBal, owedBal, dao.getTextBody());
        setTableModel(letterModel);

    }

    public void generateReport(Customer cust, BigDecimal currentBal, BigDecimal owedBal, String letterText) {

        //add custom properties
        Company myCompany = CompanySingleton.getCompany();
        addProperty("Company", myCompany.getNam());
        addProperty("Company Phone", myCompany.getPhone());
        addProperty("Company Fax", myCompany.getFax());
        addProperty("ReportName", getReportName());

        // Customer and address properties come first, then the fresh table model, then its single
        // row. The merged properties come last because the non-group path reads the row just
        // added.
        setParameters(cust);
        letterModel = getReportableTM();
        addItemToReport(currentBal, owedBal, letterText);

        if (merged) {
            addMergedPropertiesToReport(cust);
        }

    }

    /**
     * Writes the letter text to the configured printer device, or shows a
     * preview when no printer is configured.
     *
     * @return an empty string
     */
    @Override
    public String printText() {

        // With a configured printer, the text is written straight to the printer's device path as
        // a file. A write failure is rethrown wrapped, while a failure to close the writer is
        // ignored.
        Prynter prn = ApplicationProperties.PRINTER.getValue();
        if (prn != null) {
            FileWriter prnOut = null;
            try {
                prnOut = new FileWriter(prn.getDevice());
                prnOut.write(super.printText());
            } catch (IOException e) {
                throw new WrappedException(e);
            } finally {
                if (prnOut != null) {
                    try {
                        prnOut.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            // Otherwise they get a preview
            DMReportPreviewer preview = new DMReportPreviewer();
            preview.setText(super.printText());
            preview.showMe(false);
        }
        // Both branches return an empty string, because the text has already gone to the device or
        // the previewer.
        return "";
    }

    @Override
    public String getReportName() {
        return "Collectable Debt Letter";
    }

    public boolean printPDFReceipt(boolean showPrintDialog, int logoPrintingMode) {
        if (isJasperUsed()) {
            boolean printed = false;

            getTableModel();
            JRDataSource jrRS = new JRTableModelDataSource(getTableModel());
            JasperPrint print;

            try {
                // Fills the template from the report parameters and the one-row table model.
                print = JasperFillManager.fillReport(_jasperReport, this.parameters, jrRS);
                PrintService ps = getPrintService(showPrintDialog);
                // A null service comes from having no configured printer or from a cancelled
                // dialog. In that case nothing is printed and false is returned.
                if (ps == null) {
                    return false;
                }

                JRPrintServiceExporter exporter = new JRPrintServiceExporter();
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
                exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, ps);
                PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
                exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, aset);
                PrintServiceAttributeSet serviceAttributeSet = new HashPrintServiceAttributeSet();
                exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, serviceAttributeSet);
                exporter.exportReport();
                printed = true;
                return printed;
            } catch (JRException ex) {
                // A printer failure surfaces as an ApplicationException carrying the message. Any
                // other Jasper failure is wrapped in an unchecked exception.
                if (ex.getCause() instanceof PrinterException) {
                    throw new ApplicationException(ex.getLocalizedMessage());
                } else {
                    throw new RuntimeException(ex);
                }
            } finally {
            }

        } else {
            // Without Jasper, the parent's PDF printing does the work.
            return super.printPDF(showPrintDialog);
        }
    }

    @Override
    public PrintService getPrintService(boolean showPrintDialog) {
        // When the workstation property is on, the dialog flag is ignored and the configured
        // printer is used. A device that the workstation lookup cannot resolve gives the system
        // default service, and no configured printer gives null.
        if (SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter()) {
            if (getPrinterDevice() == null) {
                return null;
            }
            PrintService service = PrintServiceLookupFromWorkStation.getPrintService(getPrinterDevice().getDevice());
            if(service == null ){
                return PrintServiceLookup.lookupDefaultPrintService();  
            } else{
                return service;
            }

        } else if (showPrintDialog) {
            // Shows the standard print dialog, and cancelling it returns null.
            PrinterJob job = PrinterJob.getPrinterJob();
            if (job.printDialog()) {
                return job.getPrintService();
            } else {
                return null;
            }
        } else {
            // Same lookup as the workstation branch, used when no dialog is asked for.
            if (getPrinterDevice() == null) {
                return null;
            }
            PrintService service = PrintServiceLookupFromWorkStation.getPrintService(getPrinterDevice().getDevice());
            if(service == null ){
                return PrintServiceLookup.lookupDefaultPrintService();  
            } else{
                return service;
            }
        }
    }
    
    /**
     * Read anew on each call from the application's PRINTER property.
     */
    private static Prynter getPrinterDevice(){
        return ApplicationProperties.PRINTER.getValue();
    }

    private void setParameters(Customer cust) {

        //customer info
        addProperty("Customer", cust.getName());

        //contact info  
        CustomerContact contact = (CustomerContact) cust.getContacts().get(0);
        addProperty("Contact", contact.getNam());
        addProperty("Address1", cust.getAdd1());
        addProperty("Address2", cust.getAdd2());
        addProperty("Address3", cust.getAdd3());
        addProperty("Address4", cust.getAdd4());

    }

    private void addItemToReport(BigDecimal currentBal, BigDecimal owedBal, String letterText) {
        // A new array is built each time, so the row already stored in the model is not altered by
        // later calls.
        transItem = new Object[3];
        transItem[0] = owedBal;
        transItem[1] = currentBal;
        transItem[2] = letterText;
        letterModel.addRow(transItem);
    }

    /**
     * The column order and types here match the cell order that addItemToReport puts into
     * transItem.
     */
    public static DCSTableModel getReportableTM() {
        // Empty table model with the report's columns

        return new DCSTableModel(new String[]{"Owed Balance", "Current Balance", "Letter Text"},
                new Class[]{BigDecimal.class, BigDecimal.class, String.class});
    }

    public static String savePDF(String cod, rptCollectableDebtLetter rpt) {
        Calendar date = Calendar.getInstance();
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        // Year, month and day are joined without separators or zero padding, and Calendar.MONTH
        // counts from zero.
        String fileName = cod + "_CREDIT_LETTER_" + year + month + day + ".pdf";
        //replace star chars with underscore
        fileName = fileName.replaceAll("\\*", "_");
        //replace spaces with underscore
        fileName = fileName.replaceAll(" ", "_");

        // The name is placed under the spooler folder of the configured default directory, and the
        // full path is returned to the caller.
        fileName = Configuration.DCS_CONFIG_DEFAULTDIR + "/spooler/" + fileName;
        rpt.savePDF(fileName);
        return fileName;

    }

    private void addMergedPropertiesToReport(Customer cust) {
        Customer master;
        Customer slave;

        // Reset here so each letter's total starts from zero before the owed amounts for master
        // and slave are added.
        totalOwed = BigDecimal.ZERO;

        if (cust.isGroupMember()) {
            master = null;
            slave = null;
            if (!cust.isGroupMaster()) { //get master and slave
                master = cust.getGroupMaster();
                slave = cust;
            } else { //this is the master, the slave is the first in its list of slaves
                List<Customer> slaves = new ArrayList<>();
                slaves = cust.listGroupSlaves();
                if (!slaves.isEmpty()) {
                    slave = slaves.get(0);
                }
                master = cust;
            }
            // Balances are looked up per customer only when both master and slave are found. The
            // master goes first, so Total Owed Balance ends as the sum of both. A master with no
            // listed slaves uses the row's own figures instead.
            if (master != null && slave != null) { //print out both hire and hardware details
                assignHireOrHardwareCustomerProperty(master);
                assignHireOrHardwareCurrentAndOwedProperitesFromCustage(master);
                assignHireOrHardwareCustomerProperty(slave);
                assignHireOrHardwareCurrentAndOwedProperitesFromCustage(slave);
            } else { //well something went wrong, just print standard letter
                assignHireOrHardwareCustomerProperty(cust);
                assignHireOrHardwareCurrentAndOwedProperitesFromFields(cust);
            }
        } else { //just do it the old way, hire or hardware, but not both
            assignHireOrHardwareCustomerProperty(cust);
            assignHireOrHardwareCurrentAndOwedProperitesFromFields(cust);
        }
    }

/**
 * Sets the parameter variables for hire or hardware.
 *
 * @param cust
 */
private void assignHireOrHardwareCustomerProperty(Customer cust) {
        // Depot 1 sets the hire flag and depot 2 the hardware flag, and any other depot is treated
        // as hire. For a group, one call per customer can leave both flags set.
        switch (cust.getDepot()) {
            case 1:
                addProperty("Hire Customer", true);
                break;
            case 2:
                addProperty("Hardware Customer", true);
                break;
            default:
                addProperty("Hire Customer", true);
                break;
        }

    }

    private void assignHireOrHardwareCurrentAndOwedProperitesFromFields(Customer cust) {
        // Cell 1 of transItem is the current balance and cell 0 the owed balance, as laid out by
        // addItemToReport.
        switch (cust.getDepot()) {
            case 1:
                addProperty("Current Hire Balance", transItem[1]);
                addProperty("Owed Hire Balance", transItem[0]);  
                break;
            case 2:
                addProperty("Current Hardware Balance", transItem[1]);
                addProperty("Owed Hardware Balance", transItem[0]);
                break;
            default:
                addProperty("Current Hire Balance", transItem[1]);
                addProperty("Owed Hire Balance", transItem[0]);
                break;
        }
    }
 private void assignHireOrHardwareCurrentAndOwedProperitesFromCustage(Customer cust) {
        //lookup in custage view
        BigDecimal current = BigDecimal.ZERO;
        BigDecimal owed = BigDecimal.ZERO;
        // These balances come from the cust_age query, not from the figures passed to the
        // constructor.
        CollectableDebtResultBean bean = getCollectableDebtBean(cust);
 
        // getCurrentBalance holds the query's total balance column, so that total is what appears
        // as the current figure.
        current = bean.getCurrentBalance();
        owed = bean.getOwedBalance();
        
        // For example, with master owed 200 and then slave owed 50, the total reads 200 after the
        // first call and 250 after the second.
        totalOwed = totalOwed.add(bean.getOwedBalance());
        
        switch (cust.getDepot()) {
            case 1:
                addProperty("Current Hire Balance", current);
                addProperty("Owed Hire Balance", owed);
                break;
            case 2:
                addProperty("Current Hardware Balance", current);
                addProperty("Owed Hardware Balance", owed);
                break;    
            default:
                addProperty("Current Hire Balance", current);
                addProperty("Owed Hire Balance", owed);
                break;
        }
            // This property is rewritten on every call, so the group's last call leaves the full
            // sum.
            addProperty("Total Owed Balance", totalOwed);
    }

    /**
     * Retrieves the balance and owed amount of the given customer.
     */
    private CollectableDebtResultBean getCollectableDebtBean(Customer cust) {

        // The owed column leaves out the buckets still within the customer's credit days. With 30
        // credit days, balance 500, current 100 and age1 50 give owed 350. Credit days other than
        // 30, 60, 90 or 120 count the whole balance. Rows come from cust_age joined to the
        // customer on its slave depot and code, limited to type A contacts.
        String sql = " select ca.current, ca.age1, ca.age2, ca.age3, ca.age4, ca.age5, ca.unallocated as unalloc, ca.balance" +
        " , case when c.credit_days = 30 then (ca.balance - ca.current - ca.age1)" +
                "  when c.credit_days = 60 then (ca.balance - ca.current - ca.age1 - ca.age2)" +
                "  when c.credit_days = 90 then (ca.balance - ca.current - ca.age1 - ca.age2 - ca.age3)" +
                "  when c.credit_days = 120 then (ca.balance - ca.current - ca.age1 - ca.age2 - ca.age3 - ca.age4)" +
                "  else ca.balance " +
                " end as owed," +
                " con.email as email, " +
                " con.fax as mobile " +
                " from cust_age ca " +
                " join cust c on (c.depot = ca.slave_depot and c.cod = ca.slave_cod) " +
                " join depot d on (c.depot = d.cod) " +
                " left outer join cust_ext as cext on (c.cod = cext.cod and c.depot = cext.depot) " +
                " left outer join contact as con on (con.cod = c.cod and con.depot = c.depot) " +
                " WHERE 1=1 and con.typ = 'A' ";

        simple = new SimplePreparedStatement();

        simple.addSql(sql);

        // Narrows the query to the given customer's depot and code, bound as SMALLINT and CHAR.
        simple.addAndClause(" and c.depot = ? ", cust.getDepot(), Types.SMALLINT);
        simple.addAndClause(" and c.cod = ? ", cust.getCod(), Types.CHAR);

        ResultSet rs = Helper.executeQuery(simple.getPs());
        CollectableDebtResultBean bean = new CollectableDebtResultBean();

        try {
            // Only the first row is read, so when there are several type A contacts the others are
            // skipped.
            rs.next();
                bean = processRow(rs);                

            Helper.killResultSet(rs);
        } catch (SQLException ex) {
            // On an SQL error the error is logged, and the bean created above is returned with
            // zero balances.
            Logger.getLogger(rptCollectableDebtLetter.class.getName()).log(Level.SEVERE, null, ex);
        }

        return bean;
    }
    
    public CollectableDebtResultBean processRow(ResultSet results) {
        // Only balance and owed are copied, so the other selected columns leave the bean's fields
        // at zero. An SQLException while reading a column is swallowed, and the partly filled bean
        // is returned.
        CollectableDebtResultBean bean = new CollectableDebtResultBean();

        try {    
       
        bean.setCurrentBalance(results.getBigDecimal("balance"));
        bean.setOwedBalance(results.getBigDecimal("owed"));
            
        } catch (SQLException sq) {
        }
        return bean;
    }

}

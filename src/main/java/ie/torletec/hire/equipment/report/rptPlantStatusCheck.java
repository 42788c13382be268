/*
 * Builds the data for a Jasper plant status check report and chooses the printer it goes to. The
 * constructor fixes the template, abbreviation, title and company name. A caller then passes a
 * check header and an optional result filter to setPlantStatusCheckReportDetails, which runs a
 * joined query through the static table-model builder and hands the rows to the report.
 * getPrintService chooses between a configured device, the system default and a print dialog.
 */
package ie.torletec.hire.equipment.report;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.dao.PlantStatusCheckHdrDAO;
import ie.torletec.lookup.PrintServiceLookupFromWorkStation;

import java.awt.print.PrinterJob;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class rptPlantStatusCheck extends DCSReportJasper {

    private DCSTableModel transTable;
    protected static final Log log = LogFactory.getLog(rptPlantStatusCheck.class);

    /**
     * [rptPlantStatusCheck Default Constructor.]
     *
     */
    public rptPlantStatusCheck() {
        super();
        setXMLFile();
        setReportAbbreviatedName();
        addProperty("ReportTitle", "Plant Status Chcek Report");
        addProperty("Company", Company.loadCompany().getNam());
    }

    /**
     * [This is to set the XML filename for this executable report.]
     *
     */
    public void setXMLFile() {
        super.setXMLFile("PlantStatusCheck.jrxml");
    }

    /**
     * [This is to set the abbreviation for this executable report.]
     *
     */
    public void setReportAbbreviatedName() {
        abbreviation = "PLANTSTATUSCHECK";
    }

    /**
     * [This is to set the report name.]
     *
     * @return reportName [Report Name].
     */
    @Override
    public String getReportName() {
        return "Plant Status Check Report";
    }

    /**
     * [This method sets the plant status check table model on the report.]
     * 
     * @param dao
     * @param plantStatusCheckResult
     *
     */
    public void setPlantStatusCheckReportDetails(PlantStatusCheckHdrDAO dao, Boolean plantStatusCheckResult) {
        try {
            // A DCException from the query or from reading rows is printed to standard output and
            // not rethrown; setTableModel is then not called.
            setTableModel(getPlantStatusCheckTableModel(dao, plantStatusCheckResult));
        } catch (DCException dce) {
            System.out.println("Error in rptStockStatus.setDeptDetails() " + dce.getOriginalDescription());
        }
    }

    /**
     * [This method makes the table model for the report.]
     * 
     * @param dao
     * @param plantStatusCheckResult
     *
     */
    public static DCSTableModel getPlantStatusCheckTableModel(final PlantStatusCheckHdrDAO dao, final Boolean plantStatusCheckResult) throws DCException {
        // All five columns are strings, matching the five values of each row built below; the
        // check result column holds a label rather than the boolean.
        String[] ls_Columns = {"PDesc", "Code", "Description", "Current Status", "Check Result"};
        Class[] lcl_DataTypes = {String.class, String.class, String.class, String.class, String.class};
        Object[] lobj_Visible = null;
        Object[] lobj_Shadow = null;

        DCSTableModel obj_Model = new DCSTableModel(ls_Columns, lcl_DataTypes);
        // Each row joins a single to its description, its detail line in the check, the check
        // header and its current status; inner joins drop any single that lacks one of these.
        String sqlSelect = "select pd.cod,s.cod,pd.desc1,ps.description, pscd.ok from singles as s \n"
                + "join pdesc as pd on ( s.pdesc = pd.cod )\n"
                + "join plant_status_check_dtl as pscd on ( pscd.single_id = s.id )\n"
                + "join plant_status_check_hdr as psch on ( pscd.hdr_id = psch.id )\n"
                + "join plant_status ps on ( s.stat = ps.nsuk )\n "
                + " ";
        // The header id is concatenated into the SQL, so only the detail rows of that one check
        // are read.
        String sqlWhere = " WHERE  psch.id = " + dao.getId() + " ";
        String plantStatusCheck = "";
        // A null result adds no filter on pscd.ok, so every detail row of the check is listed;
        // true keeps only ok rows and false only the not-ok ones. The labels set here are replaced
        // for each row below.
        if (plantStatusCheckResult == null) {
            plantStatusCheck = "Not Checked";
        } else if (plantStatusCheckResult) {
            plantStatusCheck = "Correct";
            sqlWhere += " and pscd.ok = true ";
        } else {
            plantStatusCheck = "Wrong";
            sqlWhere += " and pscd.ok = false ";
        }
        String sql = sqlSelect + sqlWhere;
        System.out.println(sql);
        ResultSet rs = DCSUtils.getRecords(sql);
        // A null result set gives an empty model rather than an exception.
        if (rs == null) {
            return new DCSTableModel();
        }

        try {
            while (rs.next()) {
                final String plantDesc = rs.getString(1);
                final String plantCode = rs.getString(2);
                final String plantDescription = rs.getString(3);
                final String plantStatus = rs.getString(4);
                // getBoolean returns false for a SQL NULL, so an unset ok column shows as Wrong.
                final Boolean ok = rs.getBoolean(5);
                if (ok) {
                    plantStatusCheck = "Correct";
                } else {
                    plantStatusCheck = "Wrong";
                }
                
                lobj_Visible = new Object[]{
                    plantDesc,
                    plantCode,
                    plantDescription,
                    plantStatus,
                    plantStatusCheck};
                // The shadow array stays null, so each row carries only its visible values.
                obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
            }

        } catch (SQLException sex) {
            // The SQLException is wrapped as a load error and its message is kept as the original
            // description, which is what the caller prints.
            DCException dce = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
            dce.setMethodName("getTableModel");
            dce.setOriginalDescription(sex.getMessage());
            throw dce;
        }

        return obj_Model;
    }

    /**
     * [This method gets the print service for the current workstation.]
     *
     * @param showPrintDialog
     * @return ps [The print service for the current workstation's printer.]
     */
    @Override
    public PrintService getPrintService(boolean showPrintDialog) {
        String defaultPrinter = "";
        PrintService service = null;

        // When the invoice printer property is set, its device name is looked up on this
        // workstation; service can still be null after the lookup.
        if (ApplicationProperties.INVOICE_PRINTER.getValue() != null) {
            defaultPrinter = ApplicationProperties.INVOICE_PRINTER.getValue().getDevice();
            service = PrintServiceLookupFromWorkStation.getPrintService(defaultPrinter);
        }

        // When the workstation property is in use, no dialog is shown whatever showPrintDialog
        // says: the configured service is used, otherwise the system default.
        if (SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter()) {
            if (service == null) {
                return PrintServiceLookup.lookupDefaultPrintService();
            } else {
                return service;
            }
        } else if (showPrintDialog) {
            PrinterJob job = PrinterJob.getPrinterJob();
            // Cancelling the dialog returns null; a confirmed dialog that gives no service is
            // logged and also returns null.
            if (job.printDialog()) {
                PrintService ps = job.getPrintService();
                if (ps == null) {
                    log.warn("No print service found");
                }
                return ps;
            } else {
                return null;
            }
        } else if (service == null) {
            return PrintServiceLookup.lookupDefaultPrintService();
        } else {
            return service;
        }
    }
}

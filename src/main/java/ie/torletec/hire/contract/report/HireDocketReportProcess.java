/*
 * Runs a fixed stored-procedure call as an enquiry, gathers each result row into a table model
 * with set column headings and types, and renders that model as a report titled "Hire Docket" for
 * preview or printing. buildSQL supplies the call text, addDataRow appends rows to the model held
 * in thisTM, and every preview or print call builds a new report around a JTable over
 * getTableModel().
 */
package ie.torletec.hire.contract.report;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.report.Reportable;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

public class HireDocketReportProcess extends AbstractEnquiryProcess implements Reportable
{

    /**
     * The call text is constant and every argument is a literal, so nothing from the caller
     * reaches the query.
     */
    @Override
    protected String buildSQL()
    {
        StringBuilder sql = new StringBuilder();
        sql.append("{call hire_docket(60461, 1,1)}");
        
        return( sql.toString());
    }
    
    public static DCSTableModel getReportableTM()
    {
        // Headings and types are parallel arrays of 40 entries each: the nth type is the class of
        // the nth heading, so a new column has to go into both arrays at the same position.
        String[] headings =
        {
                        "Doc Type","Doc Type #","Doc #", "Date", "Time","Location #", "Location","Operator #", "Operator", "Manual Ref", 
                        "Depot #", "Cust Cod","Cust Name", "Cust Addr 1", "Cust Addr 2", "Cust Addr 3", "Cust Addr 4", 
                        "Header Note", "Requested", "Promised", "Completed", "Invoiced", "Driver #", "Driver", "Status", 
                        "Site #", "Site", "Deposit", "Line Type", "Cont Location", "Contract", "Contract Line", 
                        "Qty", "Days", "Total Days", "Code", "Description", "Charge Period", "Line Note", "Charge Rate"
        };

        final Class intClass = Integer.class;
        final Class stringClass = String.class;
        final Class dateClass = Date.class;
        final Class bigDecimalClass = BigDecimal.class;
        // For example, "Doc Type" is String and "Doc Type #" Integer; the fifth column, "Time", is
        // typed Date like the "Date" column before it.
        Class[] types =
        {
                        stringClass, intClass, intClass, dateClass, dateClass, intClass, stringClass, intClass, stringClass, intClass,
                        intClass, stringClass,stringClass, stringClass, stringClass, stringClass, stringClass, stringClass, dateClass, dateClass,
                        dateClass, intClass, intClass, stringClass, intClass, intClass, stringClass, bigDecimalClass, intClass, intClass, 
                        intClass, intClass, intClass,intClass, intClass, stringClass,stringClass,stringClass, stringClass, bigDecimalClass
         };

        return (new DCSTableModel(headings, types));
    }
    // End static TableModel stuff.

    /*
     * methods implementing Reportable interface =======================
     */
    public TableModel getTM()
    {
        // The model is built on first use and then reused, so rows from addDataRow build up in
        // that one model.
        if (null == thisTM)
        {
            thisTM = getReportableTM();
        }

        return thisTM;
    }

    /**
     * The metadata is not read: values go in by result-set column order, so the procedure's
     * columns must follow the heading order.
     */
    @Override
    public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
    {
        final DCSTableModel tm = (DCSTableModel) getTM();
        ((DCSTableModel) getTM()).addDataRow(resultSetRowData);
    }


	// ------------------------------------------------------------------ Reportable: the rows of the last run

	private ie.torletec.jasper.PReport buildReport()
	{
		// ReportTitle is the only property set; the second map passed to the report is empty.
		java.util.HashMap properties = new java.util.HashMap();
		properties.put("ReportTitle", "Hire Docket");
		return new ie.torletec.jasper.PReport(new javax.swing.JTable(getTableModel()), new java.util.HashMap(), properties);
	}

	public void preview()
	{
		buildReport().preview();
	}

	public void print()
	{
		// Uses the system default print service and passes true, where the PrinterJob overload
		// passes false.
		buildReport().print(javax.print.PrintServiceLookup.lookupDefaultPrintService(), true);
	}

	public void print(java.awt.print.PrinterJob pj)
	{
		buildReport().print(pj.getPrintService(), false);
	}

	public void print(boolean finalise, java.awt.print.PrinterJob pj, int option)
	{
		print(pj);
	}
}

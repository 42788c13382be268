/*
 * Builds a Jasper report of a bank reconciliation from a Swing table. The constructor points it at
 * the bundled jrxml layout, gives it a sorted model made from the table and copies the caller's
 * parameters into a new HashMap. preview takes a separate path through PReport, passing the table
 * itself, the caller's original map, fixed column widths and a grouping on ReportTotal and
 * Cleared.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.tablemodelutils.factory.SortedTableModelFromTable;
import ie.galrirel.common.tablemodelutils.factory.SortedTableModelFromTableFactory;
import ie.torletec.jasper.DefaultReportProperties;
import ie.torletec.jasper.Group;
import ie.torletec.jasper.PReport;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class BankReconciliationReport extends DCSReportJasper{
    private JTable table;
    private Map parameters;
    /**
     * There are six column widths, and only preview uses them, through PReport.
     */
    private int[] widths = { 45, 45, 45, 95, 45, 45};


    public BankReconciliationReport( JTable table, Map parameters ){
        HashMap hmap = new HashMap();
        this.table = table;
        this.parameters = parameters;
        setXMLFile();
        setTableModel(getSortedTableModel(table));
        // putAll copies the entries, so the map given to setMap is separate from the caller's map,
        // while preview still uses the caller's map.
        hmap.putAll(parameters);
        setMap(hmap);
    }

    private TableModel getSortedTableModel(JTable table){
        SortedTableModelFromTableFactory factory = new SortedTableModelFromTableFactory(table);
        SortedTableModelFromTable sortedTable = factory.makeBankReconciliationSortedTableModel();
        return sortedTable.getSortedTableModel();
    }

    public void setXMLFile() {
        super.setXMLFile("/ie/galrirel/accounts/nominal/bankrec/BankReconciliationReport.jrxml");
    }

    public void preview() {

        Map properties = new DefaultReportProperties();
        properties.put("ReportTitle", "Bank Reconciliation");
        properties.put("orientation", (byte) 1);

        Group group = new Group();
        group.groupBy( "ReportTotal" );
        group.addColumn( "Amount", (byte) 2);
        group.groupBy( "Cleared" );

        PReport report = new PReport(table, parameters, properties, null, widths, null, group);
        report.preview();
    }

}

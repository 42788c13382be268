/*
 * Builds a report listing nominal batches with status C, loading the rows at construction time and
 * then attaching them to the UpdateBatch.xml layout with abbreviation NOMBLIST. loadBatches
 * queries nlbatch ordered by its first two columns, turns each NominalBatch into a row of seven
 * strings and sets that model as the report's table. The data therefore reflects the database at
 * the moment the object is created, not when it is previewed.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * rptBatchList host class for rptBatchList report.
 */
public class rptBatchList extends DCSReportJfree8
{
	protected DCSTableModel batches;
	
	/** Creates a new instance of rptBatchList */
	public rptBatchList() {
		loadBatches();
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName() {
		return "Nominal Ledger Batch List";
	}
	
	public void setXMLFile(){
		super.setXMLFile("UpdateBatch.xml");
	}
	
	public void setReportAbbreviatedName() {
		abbreviation = "NOMBLIST";
	}
	
     private void loadBatches()
    {
        batches = new ie.galrirel.common.DCSTableModel();
        batches.addColumn("Batch");
        batches.addColumn("Reference");
        batches.addColumn("Description");
        batches.addColumn("Ledger");
        batches.addColumn("Period");
        batches.addColumn("Date");
        batches.addColumn("Location");

        List nbList = null;
        try
        {
            // Any SQLException is rethrown as an unchecked exception, so a database failure aborts
            // the constructor rather than producing an empty report.
            nbList = NominalBatch.LoadList("select * from nlbatch where stat = 'C' order by 1, 2");
        }
        catch (SQLException e)
        {
            throw new RuntimeException("SQL", e);
        }
 
        Iterator it = nbList.iterator();
        while (it.hasNext())
        {
            NominalBatch nb = (NominalBatch)it.next();
            String [] batchLine = new String [7];
            batchLine[0] = nb.getSource();
            // The Reference column shows the batch sequence number as text, and the Description
            // column is looked up from the batch's source code.
            batchLine[1] = String.valueOf(nb.getSeq());
            batchLine[2] = Source.getDescription(nb.getSource());
            batchLine[3] = nb.getLedger();
            // A batch with no period shows ????-?? and a batch with no date shows -, so neither
            // cell ever holds null.
            batchLine[4] = nb.getNominalPeriod() != null ? nb.getNominalPeriod().toString() : "????-??";
            Date dt = nb.getDat();
            batchLine[5] = dt == null ? "-" : Helper.UK_FORMAT.format(dt);
            batchLine[6] = Depot.getDescription(new Short(nb.getLocation()));
            batches.addRow(batchLine);
        }
        
        this.setTableModel(batches);
    }
    
    /*
     * Test Method
     */
    public static void main(String [] args)
    {
        Configuration.create("C:\\dcs-java\\config.ini");
        DBConnection.newConnection("INFORMIX");
        
        rptBatchList lst = new rptBatchList();
        lst.previewPDF();
    }

}

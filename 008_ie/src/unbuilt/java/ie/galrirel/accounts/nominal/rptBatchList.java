/*
 * Builds a seven-column table of the nominal ledger batches whose stat column is 'C', ordered by
 * the first two columns, and installs it as the report's table model. The constructor loads the
 * rows before it sets the layout file and abbreviation, so the table is complete once construction
 * ends.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class rptBatchList extends DCSReportJfree8
{
	protected DCSTableModel batches;

	public rptBatchList()
	{
		loadBatches();
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	public String getReportName()
	{
		return "Nominal Ledger Batch List";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("UpdateBatch.xml");
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "NOMBLIST";
	}
		
	/**
	 * The column order here must match the batchLine indexes below: index 0 is Batch, which holds
	 * the source, index 1 is Reference, which holds the sequence number, and so on up to index 6,
	 * Location.
	 */
	private void loadBatches()
	{
		batches = new DCSTableModel();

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
			nbList = NominalBatch.LoadList("select * from nlbatch where stat = 'C' order by 1, 2");
		} 
		catch (SQLException e) 
		{
			// A query failure is rethrown unchecked, so the constructor fails rather than reaching
			// the iterator with a null list.
			throw new RuntimeException("SQL", e);
		}
		Iterator it = nbList.iterator();
		while ( it.hasNext() )
		{
			NominalBatch nb = (NominalBatch)it.next();
			String[] batchLine = new String[7];

			batchLine[0] = nb.getSource();
			batchLine[1] = String.valueOf( nb.getSeq() );
			batchLine[2] = Source.getDescription( nb.getSource() );
			batchLine[3] = nb.getLedger();
			batchLine[4] = nb.getNominalPeriod() != null ? nb.getNominalPeriod().toString() : "????-??";

			Date dt = nb.getDat();
			// A batch with no date shows "-" instead of a formatted date.
			batchLine[5] = dt == null ? "-" : Helper.UK_FORMAT.format(dt);
			batchLine[6] = Depot.getDescription( new Short(nb.getLocation()) );
			batches.addRow(batchLine);
		}
			
        setTableModel(batches);		
	}		
}

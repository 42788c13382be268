/*
 * Lists the nominal ledger batches whose status is 'C', ordered by the first two table columns, as
 * a report. Each batch becomes one row of seven string cells: source, sequence, source
 * description, ledger, period, date and depot description. The constructor loads this table before
 * setting the layout and abbreviation.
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

	/**
	 * Constructor for the nominal ledger batch list report.
	 */
	public rptBatchList()
	{
		super();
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
		this.abbreviation = "NOMBLIST";
	}

	// Populate batches into data model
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
			// An SQLException becomes an unchecked RuntimeException, so the constructor fails
			// instead of building an empty report.
			throw new RuntimeException("SQL", e);
		}

		Iterator it = nbList.iterator();
		while (it.hasNext())
		{
			NominalBatch nb = (NominalBatch) it.next();
			String[] batchLine = new String[7];
			batchLine[0] = nb.getSource();
			batchLine[1] = String.valueOf(nb.getSeq());
			batchLine[2] = Source.getDescription(nb.getSource());
			batchLine[3] = nb.getLedger();
			// Null values get placeholders: a missing period shows "????-??" and a missing date
			// shows "-".
			batchLine[4] = nb.getNominalPeriod() != null ? nb.getNominalPeriod().toString() : "????-??";
			Date dt = nb.getDat();
			batchLine[5] = dt == null ? "-" : Helper.UK_FORMAT.format(dt);
			// The location is wrapped as a Short because Depot.getDescription takes that type.
			batchLine[6] = Depot.getDescription(new Short(nb.getLocation()));
			batches.addRow(batchLine);

		}
		setTableModel(batches);
	}
}

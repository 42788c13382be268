/*
 * Builds a report of one nominal batch, identified by source and batch number, with one row per
 * transaction. Each row has the nominal description looked up and the amount split into Debit and
 * Credit columns. The constructor sets the layout and abbreviation, then fills and installs the
 * table model.
 */
package ie.galrirel.accounts.nominal;

import com.jrefinery.report.JFreeReport;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.common.DCSReportJfree8;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class rptBatch extends DCSReportJfree8
{

	protected JFreeReport report;
	private DefaultTableModel batchTable = new DefaultTableModel();
	private String source;
	private int batch;

	/**
	 * Source and batch are stored before createTable runs, because createTable uses them to fetch
	 * the transactions.
	 */
	public rptBatch(String source, int batch)
	{
		this.source = source;
		this.batch = batch;
		setXMLFile();
		setReportAbbreviatedName();
		createTable();
	}

	public String getReportName()
	{
		return "Nominal Ledger Batch";
	}

	public void setXMLFile()
	{
		super.setXMLFile("NominalBatch.xml");
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "NOMTRIAL";
	}

	/**
	 * Column order matters: cells are placed by index, with 3 as the description, 4 as the cost
	 * centre, 5 as debit and 6 as credit.
	 */
	private void createTable()
	{
		batchTable.addColumn("Source");
		batchTable.addColumn("Batch");
		batchTable.addColumn("Code");
		batchTable.addColumn("Nominal Description");
		batchTable.addColumn("Cost Centre");
		batchTable.addColumn("Debit");
		batchTable.addColumn("Credit");

		Nominal nom = null;
		NominalTransaction trans = null;
		HashMap<String, BigDecimal> nomTotals = new HashMap<String, BigDecimal> ();
		List nlist = null;
		
		nlist = NominalBatch.getTransactionList(source, batch);

		// Add one row per transaction to the table

		Iterator i = nlist.iterator();
		String nomDescription = null;

		while (i.hasNext())
		{
			trans = (NominalTransaction) i.next();
			try
			{
				// An account code with no nominal record still produces a row, with its
				// description set to "Nominal Not Found".
				nom = Nominal.findbyPK(trans.getCod());
				nomDescription = nom.getDescription();
			}
			catch (JDataNotFoundException d)
			{
				nomDescription = "Nominal Not Found";
			}
			Object[] batchLine = new Object[7];
			batchLine[0] = trans.getSource();
			batchLine[1] = new Integer(trans.getBatch());
			batchLine[2] = trans.getCod();
			batchLine[4] = trans.getCc();
			batchLine[3] = nomDescription;
			System.out.println(nomDescription);

			// 6 credit 5 debit

			BigDecimal val = (BigDecimal) trans.getAmount();
			// Negative amounts go to Credit as a positive value and everything else goes to Debit.
			// For example, -25.00 gives Credit 25.00 and Debit 0, while 40.00 gives Debit 40.00
			// and Credit 0. Zero lands in Debit as 0.
			if (val.compareTo(BigDecimal.valueOf(0L)) < 0)
			{
				// Deal with credit value
				batchLine[6] = BigDecimal.valueOf(0L).subtract(val);
				batchLine[5] = BigDecimal.valueOf(0L);
			}
			else
			{
				// Deal with a debit value
				batchLine[6] = BigDecimal.valueOf(0L);
				batchLine[5] = val;
			}
			System.out.println(val);

			batchTable.addRow(batchLine);
		}

		setTableModel(batchTable);

	}

}

/*
 * Lists the transactions of one nominal batch, identified by source and batch number, as a
 * seven-column table with separate debit and credit columns. The constructor stores the key first,
 * because createTable reads source and batch from the fields to fetch the list through
 * NominalBatch.getTransactionList. Each transaction's nominal description is looked up through
 * Nominal.findbyPK before its row is added.
 */
package ie.galrirel.accounts.nominal;

import com.jrefinery.report.JFreeReport;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.common.DCSReportJfree8;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

public class rptBatch extends DCSReportJfree8
{
	protected JFreeReport report;
	private DefaultTableModel batchTable = new DefaultTableModel();
	private String source;
	private int batch;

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
		abbreviation = "NOMTRIAL";
	}
			
	private void createTable()
	{
		batchTable.addColumn("Source");
		batchTable.addColumn("Batch");		
		batchTable.addColumn("Code");
		batchTable.addColumn("Nominal Description");
		batchTable.addColumn("Cost Centre");
		batchTable.addColumn("Debit");
		batchTable.addColumn("Credit");
				
		// Database variables
	    Nominal nom = null;
	    NominalTransaction trans = null;
		List nlist = null;
		
		// Relies on the constructor having assigned source and batch before it calls createTable.
		nlist = NominalBatch.getTransactionList(source, batch);
		Iterator i = nlist.iterator();
			
		// Create a new table record for this item	
		String nomDescription = null;
		while (i.hasNext())
		{
			 trans = (NominalTransaction)i.next();
        
			    // Get the nominal
		        try 
		        {
					nom = Nominal.findbyPK(trans.getCod());
					nomDescription = nom.getDescription();
				} 
		        catch (JDataNotFoundException d) 
				{
		        	// A code with no nominal record still gets a row, with this text in place of
		        	// the description.
		        	nomDescription = "Nominal Not Found";
				} 
			    
			    Object[] batchLine = new Object[7];			    
			    			    							
			    batchLine[0] = trans.getSource();				
				batchLine[1] = new Integer(trans.getBatch());
				batchLine[2] = trans.getCod();
				batchLine[4] = trans.getCc();
				batchLine[3] = nomDescription;
				System.out.println(nomDescription);
				
				BigDecimal val = trans.getAmount(); 
				// A negative amount is negated into Credit with a zero Debit. For example, -75.50
				// gives Debit 0 and Credit 75.50, while 75.50 gives Debit 75.50 and Credit 0. Zero
				// gives 0 in both columns.
				if (val.compareTo(BigDecimal.valueOf(0)) < 0 )
				{
				   batchLine[6] = ((BigDecimal.valueOf(0)).subtract(val));
				   batchLine[5] = ( BigDecimal.valueOf(0));
				}
				else
				{
					batchLine[6] = BigDecimal.valueOf(0);
					batchLine[5] = val;												
				}
				System.out.println(val);
				
			    				
				
       		    batchTable.addRow(batchLine);					
		
		}
				
        setTableModel(batchTable);		
	}		
}

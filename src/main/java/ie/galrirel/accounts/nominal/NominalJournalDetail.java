/*
 * Holds one "jdetails" row in fields that record its journal, ledger, depot, account code and
 * nominal transaction. A detail is either built empty and filled through the protected setters by
 * NominalJournal, or loaded by key. Its fields are copied into the columns only inside update.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class NominalJournalDetail extends DBTable 
{
	private int mcSer = 0;
	private int mcJournal = 0;
	private String mcLedger = "";
	private int mcDepot = 0;
	private String mcCode = "";
	private int mcNominalTransaction = 0;
	
	
	public NominalJournalDetail()
	{
		super();
		mcSer = 0;
	}
	
	public NominalJournalDetail(HashMap key) throws DCException 
	{
		super(key);
		 
		// Copies the loaded columns into the fields, so the getters reflect the stored row.
		getColumns();
	}
	
	protected void setTableName() 
	{
		tableName = "jdetails";
	}
	
			
	private void getColumns()
	{			
		mcSer = getInt("ser");
		mcJournal = getInt("journal_no");
		mcLedger = getString("ledger");
		mcDepot = getInt("depot");
		mcCode = getString("cod");
		mcNominalTransaction = getInt("nl_trans");
	}
	
	protected void setLedger(String ledger)
	{
		mcLedger = ledger;
	}
	
	protected String getLedger()
	{
		return mcLedger;
	}	
	
	protected void setDepot(int depot)
	{
		mcDepot = depot;
	}
	
	protected int getDepot()
	{
		return mcDepot;
	}	
	
	protected void setNominalTransaction(int nltrans)
	{
		mcNominalTransaction = nltrans;
	}
	
	protected int getNominalTransaction()
	{
		return mcNominalTransaction;
	}		
	
	protected void setJournal(int journal)
	{
		// NominalJournal.update sets this to the header serial just before saving the detail.
		mcJournal = journal;
	}
	
	protected void setCode(String code)
	{
		mcCode = code;
	}
	
	protected String getCode()
	{
		return mcCode;
	}	
	
	private void setColumns()
	{			
		setInteger("ser", mcSer);
		setInteger("journal_no", mcJournal);
		setString("ledger", mcLedger);
		setInteger("depot", mcDepot);
		setString("cod", mcCode);
		setInteger("nl_trans", mcNominalTransaction);
	}
	
	/**
	 * The fields are copied into the columns just before saving. A DCException is passed to the
	 * caller wrapped in a RuntimeException.
	 */
	public void update()
	{	
		setColumns();
		
		try
		{
			super.update();
		}
		catch (DCException dce)
		{
			throw new RuntimeException(dce.getMessage(), dce);
		}
	}	
}

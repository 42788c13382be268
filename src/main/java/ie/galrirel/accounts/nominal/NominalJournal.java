/*
 * Builds, saves and displays a nominal journal header stored in "journals", together with its
 * detail rows in "jdetails". A new journal takes its header fields from a NominalBatch and has
 * detail rows added in memory. A loaded journal reads its columns into fields and then loads its
 * details by journal number. update copies the fields into the columns, saves the header, takes
 * the serial it was given, and saves each detail stamped with that serial. getJournalTM turns one
 * source and batch into a 13-column display model, looking up the nominal transaction and account
 * name for each detail.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.DCSLogin;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class NominalJournal extends DBTable 
{
	/**
	 * Stays 0 for a new journal until update stores the serial returned by getSerial.
	 */
	private int mcSer = 0;
	private Period mcNominalPeriod = null;
	private int mcOperator = 0;
	private int mcLocation = 0;
	private String mcSource = "";
	private int mcBatch = 0;
	private Date mcDat = null;
	private int mcNote = 0;
	
	/**
	 * Holds the details loaded by loadDetails or added by addDetail. update stamps each one with
	 * the journal serial and saves it.
	 */
	private List journalDetails = new Vector();
	
	public NominalJournal(NominalBatch batch, int noteNumber)
	{
		super();
		
		mcSer = 0;
		mcNominalPeriod = batch.getNominalPeriod();
		// The operator comes from the current login, not from the batch.
		mcOperator = DCSLogin.getOperator();
		mcLocation = batch.getLocation();
		mcSource = batch.getSource();
		mcBatch = batch.getBatchNumber();
		mcDat = batch.getDat();
		mcNote = noteNumber; 
	}
		
	public NominalJournal(HashMap key) throws DCException 
	{
		super(key);
		
		// getColumns must run first, because the detail query uses getJournalNumber, which is 0
		// until getColumns sets it.
		getColumns();
		loadDetails();
	}
	
	protected void setTableName() 
	{
		tableName = "journals";
	}
	
	public int getJournalNumber()
	{
		return mcSer;
	}
	
	private void loadDetails()
	{		
		String sql = "select * from jdetails where journal_no = "
			+ getJournalNumber();
			
		Statement obj_ST = null;
		ResultSet rsDetails = null;
		
		try 
		{
            new ConnectDB();
			Connection conn = ConnectDB.getConnection();	    
			obj_ST = conn.createStatement();
			obj_ST.executeQuery(sql);
			rsDetails = obj_ST.getResultSet();
			
			// Wrap this in a try catch. 
			// If a HashMap is constructed and no data is found
			// - it throws DCException.
			while(rsDetails.next())
			{
				// Each detail is loaded by its own ser key. A DCException for one row prints its
				// error number and skips only that row.
				HashMap k = new HashMap();
				
				try 
				{
					k.put("ser", new Integer(rsDetails.getInt("ser")));
					NominalJournalDetail jdet = new NominalJournalDetail(k);
					journalDetails.add(jdet);
				} 
				catch (DCException d)
				{
					System.out.println(d.getErrorNumber());
				}	
			}
		} 
		catch (SQLException e)
		{
			// On an SQLException the message is printed, and any details already added stay in the
			// list.
			System.out.println(e.getMessage());
		}
		finally
		{
			// Need to close the result set and statement.
		    Helper.close(rsDetails);
		    Helper.close(obj_ST);
		}
		
	}
	
	
	/**
	 * Records the detail in memory only. The transaction number is read now, and the journal
	 * number is set later in update.
	 */
	protected void addDetail(NominalTransaction nltrans, String ledger, int depot, String code)
	{
		NominalJournalDetail jdetail = new NominalJournalDetail();
		jdetail.setLedger(ledger);
		jdetail.setDepot(depot);
		jdetail.setCode(code);
		jdetail.setNominalTransaction(nltrans.getTransNo());
		
		journalDetails.add(jdetail);
	}
	
	private void getColumns()
	{			
		mcSer = getInt("ser");
		mcNominalPeriod = new Period(getDate("nominal_period"));
		mcOperator = getInt("operator");
		mcLocation = getInt("location");
		mcSource = getString("source");
		mcBatch = getInt("batch");
		mcDat = getDate("dat");
		mcNote = getInt("note");
	}
	
	private void setColumns()
	{			
		setInteger("ser", mcSer);
		// mcNominalPeriod must be non-null here. Both constructors set it, from the batch or from
		// the nominal_period column.
		setDate("nominal_period", mcNominalPeriod.getSQLDate());
		setInteger("operator", mcOperator);
		setInteger("location", mcLocation);
		setString("source", mcSource);
		setInteger("batch", mcBatch);
		// When no date is held, the dat column is left untouched.
		if (mcDat != null)
		{
			setDate("dat", new java.sql.Date(mcDat.getTime()));
		}
		setInteger("note", mcNote);
	}
	public Period getNominalPeriod()
	{
		return mcNominalPeriod;
	}

	public java.util.Date getBatchDate()
	{
		return mcDat;
	}
	
	/**
	 * Saves the journal, then its detail rows with references to it.
	 */
	public void update(NominalTransaction nltrans)
	{
		setColumns();
		
		try
		{
			super.update();
			// The header must be saved first so its serial exists for the details. If the save
			// fails, the message is printed and no detail is written.
			mcSer = getSerial();			
		}
		catch (DCException dce)
		{
			System.out.println(dce.getMessage());
			return;
		}
		
		Iterator it = journalDetails.iterator();
		NominalJournalDetail jdetail = null;
		
		while(it.hasNext())
		{
			jdetail = (NominalJournalDetail)it.next();
			// Each detail takes the header serial before its own save. A failing detail save
			// throws a RuntimeException and stops the loop, and the details before it stay
			// written.
			jdetail.setJournal(mcSer);
			jdetail.update();
			jdetail = null;
		}
	}
	
	protected List getDetails()
	{
		return journalDetails;
	}
	
	/**
	 * A NLTransactions table is created for display purposes.
	 */
	public static DCSTableModel getJournalTM(String source, int batch) 
	{
		//Build the TableModel to display the batch 
		String[] columns = { "Source", "Batch", "Nominal Period", "Date", "Head Description", "Code", "Name", "Cost Centre", "Description", "Reference", "Debit", "Credit", "Notes"};
			
		Class[] columnTypes = 
			{String.class, Integer.class, String.class, java.util.Date.class, 
			 String.class, String.class, String.class, String.class, String.class, 
			 String.class, Double.class, Double.class, String.class};
	
		DCSTableModel batchModel = new DCSTableModel(columns, columnTypes);
	
		// The header is found by source and batch rather than by its serial.
		HashMap headerKey = new HashMap();
 		headerKey.put("source", source);
 		headerKey.put("batch", new Integer(batch));
		
 		NominalJournal journal = null;
 		
		try
		{
			journal = new NominalJournal(headerKey);
		}
		catch (DCException dce)
		{
			System.out.println(dce.getMessage());
			// When no journal matches, the model is returned with no rows.
			return batchModel;
		}
		
		Iterator it = journal.getDetails().iterator();
		
		while (it.hasNext())
		{
			// For every journal detail affecting this journal
			
			NominalJournalDetail jdetail = (NominalJournalDetail)it.next();
			
			//Get the nominal transaction that is the subject of this journal detail
			NominalTransaction nltrans = null;
			try 
			{
				// A detail whose nominal transaction cannot be found stops the build with a
				// JDataRuntimeException.
				nltrans = NominalTransaction.findbyPK(jdetail.getNominalTransaction());
			} 
			catch (JDataNotFoundException e) 
			{
                // We should not got a jdetail - NLTRANS match not found.  
                // IF we do something is HOSED
                throw new JDataRuntimeException("Cannot find transaction", e);                    
			}
			
			//add a row to the batch display
			
			Object[] batchLine = new Object[13];
			
			batchLine[0] = source;
			batchLine[1] = new Integer(batch);	
			batchLine[2] = journal.getNominalPeriod();
			batchLine[3] = journal.getBatchDate();
			
            // Get header note
            if (journal.getColumn("note") == null)
            {
                batchLine[4] = "";
            }
            else
            {
                batchLine[4] = NoteDB.GetNote(journal.getInt("note"));
            }
            
			batchLine[5] = jdetail.getCode();
			
			// Client / Supplier
			if (jdetail.getLedger().equals("P"))
			{
				// Ledger "P" takes the supplier name and "S" takes the customer name looked up by
				// depot and code. Any other ledger uses the nominal account description.
				batchLine[6] = Supplier.getName(jdetail.getCode());
			}
			else if (jdetail.getLedger().equals("S"))
			{
                try
				{
				    batchLine[6] = Customer.findbyLocationCust(
				            (short)jdetail.getDepot(), 
				            jdetail.getCode()).getNam();
                }
                catch (JDataNotFoundException dce)
				{
				    // a missing customer means a data integrity problem
					batchLine[6] = "** Not Found **";
				}
			}
			else 
			{
				batchLine[6] = Nominal.getDescription(jdetail.getCode());
			}
			
			batchLine[7] = nltrans.getCc();
			batchLine[8] = nltrans.getDescription();
			batchLine[9] = nltrans.getRef();
			
			BigDecimal amt = nltrans.getAmount(); 
			
			// A negative amount shows as a credit of its magnitude with a zero debit. For example,
			// -25.00 becomes debit 0 and credit 25.00, while 40.00 becomes debit 40.00 and a
			// credit of Double 0.00.
			if (amt.compareTo(BigDecimal.valueOf(0))<0)
			{
				batchLine[10] = BigDecimal.valueOf(0);
				batchLine[11] = BigDecimal.valueOf(0).subtract(amt);
			}
			else
			{
				batchLine[10] = amt;
				batchLine[11] = new Double("0.00");
			}
			
			// Get detail note ...
			if(!nltrans.isnullNotes())
			{
				batchLine[12] = NoteDB.GetNote(nltrans.getNotes());
			}
			else
			{
				batchLine[12] = "";
			}
			
			batchModel.addDataRow(batchLine);
		}
		return batchModel;
	}
}

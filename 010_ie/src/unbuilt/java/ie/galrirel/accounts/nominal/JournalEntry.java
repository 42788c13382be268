/*
 * Holds a journal batch as a list of detail lines that is kept in step, row for row, with a table
 * model of visible and hidden shadow columns, and notifies observers whenever the lines change.
 * One current detail is edited and then either appended or written back over a row. Each such
 * change recomputes the debit and credit totals and the valid flag, which needs a zero balance and
 * at least one line. Posting through update() opens a database transaction and creates the nominal
 * batch lazily. It turns each line into a nominal transaction with a period, a signed amount and a
 * note, and completes the batch unless equipment suspense lines were held back. The batch period
 * comes from an override, from a stored period, or from the date through the ledger's own period
 * lookup.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

/**
 * This is the current Journal Batch. It also acts as a control object for the
 * Journal Entry panel.
 */
public class JournalEntry
   extends Observable
{

	/**
	 * Detail lines of the batch; element i must match model row i, because removeRow and
	 * currentToTableUpdate change both at the same index.
	 */
	private List obj_Vector = new Vector();

	/**
	 * getSource turns null or empty into "JE", but createBatch and update read this field
	 * directly, so they see that default only if getSource was called first.
	 */
	private String mc_Source = "";

	private short mc_Location;

	/**
	 * "S" and "P" pick the sales and purchase period lookups in getBatchPeriod and recode lines in
	 * update; any other value uses the nominal lookup.
	 */
	private String mc_Ledger = "N";

	private NominalBatch obj_NBatch = null;

	private DCSTableModel model = null;

	private JournalDetailEntry currentDetail = null;

	private String mc_Note = null;

	/**
	 * Starts at scale 2 zero, but batchTotals resets both totals with BigDecimal.valueOf(0), which
	 * has scale 0, before summing.
	 */
	private BigDecimal debitTotal = BigDecimal.valueOf(0, 2);

	private BigDecimal creditTotal = BigDecimal.valueOf(0, 2);

	/**
	 * Cached result of checkValid; it stays stale until a mutating method calls checkValid again.
	 */
	private boolean mc_Valid = false;

	private Date thisTransPeriod = null;

	private Period thisBatchPeriod = null;

	/**
	 * When non-null, getBatchPeriod returns this and ignores the date and the ledger.
	 */
	private Period overrideNominalPeriod = null;

	/**
	 * Null until set; getDate then fills it with the operating date and keeps that value.
	 */
	private Date thisDate = null;

	public JournalEntry()
	{
		super();

		// Prepare a DCSTableModel
		// (with shadow columns for nondisplayable stuff)

		String[] columns =
		{ "Ledger", "Depot", "Account", "Description", "Ref", "Cost Centre",
				"Debit", "Credit", "Notes" };
		Class[] columnTypes =
		{ String.class, String.class, String.class, String.class, String.class,
				String.class, BigDecimal.class, BigDecimal.class, String.class };
		// Hidden values behind the visible descriptions, filled from shadow[0..4] by
		// fillTableArrays in this order.
		String[] shadowCols =
		{ "Depot", "Ledger", "Cost Centre", "Note Number", "Nominal Object" };
		Class[] shadowTypes =
		{ Integer.class, String.class, Integer.class, Integer.class,
				Nominal.class };

		// Create the model
		this.model = new DCSTableModel(columns, columnTypes, shadowCols,
				shadowTypes);
		
		// Initialise the current entry
		currentDetail = new JournalDetailEntry();
	}

	
	
	
	public void checkValid()
	{
		// compareTo ignores scale, so 0.00 and 0 count as equal; e.g. two lines totalling 100.00
		// debit and 100.00 credit are valid, while an empty batch never is.
		if ((( batchBalance().compareTo(BigDecimal.valueOf(0))) == 0) 
				&& (transCount() > 0))
		{
			mc_Valid = true;
		}
		else
		{
			mc_Valid = false;
		}
	}

	public boolean isValid()
	{
		return mc_Valid;
	}

	private int transCount()
	{
		return this.obj_Vector.size();
	}

	/**
	 * Method tableToCurrent.
	 * @param row
	 */
	public void tableToCurrent(int row)
	{
		// Copies the row's visible cells and then its shadow cells into the current detail;
		// setCode is called twice, so the shadow value replaces the one from visible column 2.
		currentDetail.setLedgerDescription((String) model.getValueAt(row, 0));
		currentDetail.setDepotDescription((String) model.getValueAt(row, 1));
		currentDetail.setCode((String) model.getValueAt(row, 2));
		currentDetail
				.setAccountDescription((String) model.getValueAt(row, 3));
		currentDetail.setReference((String) model.getValueAt(row, 4));
		currentDetail.setCostCentreDescription((String) model
						.getValueAt(row, 5));
		currentDetail
				.setDebitAmount((BigDecimal) model.getValueAt(row, 6));
		currentDetail
				.setCreditAmount((BigDecimal) model.getValueAt(row, 7));
		currentDetail.setNoteText((String) model.getValueAt(row, 8));

		currentDetail
				.setDepot(((Integer) model.getShadowValueAt(row, 0)));
		currentDetail.setLedger(((String) model.getShadowValueAt(row, 1)));
		currentDetail.setCode(((String) model.getShadowValueAt(row, 2)));
		currentDetail
				.setCC(((CostCentre) model.getShadowValueAt(row, 3)));
		currentDetail
				.setNominal(((Nominal) model.getShadowValueAt(row, 4)));
	}

	/**
	 * Method currentToTable. Adds details to table and vector.
	 */
	public void currentToTable()
	{
		Object[] data = new Object[9];
		Object[] shadow = new Object[5];
		
		// Appends the row to the model and the list, then detaches observers from the stored
		// detail so they stop receiving its changes, and starts a fresh current detail. Totals
		// come before checkValid because checkValid reads them.
		fillTableArrays(data, shadow);

		// Add to control stuff
		model.addDataRow(data, shadow);
		addEntry(currentDetail); 
		this.currentDetail.deleteObservers();
		currentDetail = new JournalDetailEntry();
		batchTotals();
		checkValid();
		tellObservers();
	}

	/**
	 * Method removeRow.
	 * @param row
	 */
	public void removeRow(int row)
	{
		// The list and the model drop the same index so they stay aligned; totals are recomputed
		// before validity is checked.
		obj_Vector.remove(row);
		model.removeRow(row);
		batchTotals();
		checkValid();
		tellObservers();
	}

	/**
	 * Method currentToTableUpdate.
	 * @param row
	 */
	public void currentToTableUpdate(int row)
	{
		Object[] data = new Object[9];
		Object[] shadow = new Object[5];

		// Replaces the row in place: the model row is removed and reinserted at the same index and
		// the list element is swapped, so the other lines keep their positions.
		fillTableArrays(data, shadow);

		// Add to control stuff
		model.removeDataRow(row);
		model.insertDataRow(row, data, shadow);
		obj_Vector.remove(row);
		obj_Vector.add(row, this.currentDetail); 
		this.currentDetail.deleteObservers();
		currentDetail = new JournalDetailEntry();
		batchTotals();
		checkValid();
		tellObservers();
	}

	/**
	 * The data indexes must follow the constructor's columns order and the shadow indexes its
	 * shadowCols order; the depot is boxed as an Integer.
	 */
	private void fillTableArrays(Object[] data, Object[] shadow)
	{
		data[0] = currentDetail.getLedgerDescription();
		data[1] = currentDetail.getDepotDescription();
		data[2] = currentDetail.getCode();
		data[3] = currentDetail.getAccountDescription();
		data[4] = currentDetail.getReference();
		data[5] = currentDetail.getCostCentreDescription();
		data[6] = currentDetail.getDebitAmount();
		data[7] = currentDetail.getCreditAmount();
		data[8] = currentDetail.getNoteText();
		
		shadow[0] = new Integer(currentDetail.getDepot());
		shadow[1] = currentDetail.getLedger();
		shadow[2] = currentDetail.getCode();
		shadow[3] = currentDetail.getCC();
		shadow[4] = currentDetail.getNominal();
	}
	
	
	/**
	 * Method batchTotals.
	 */
	private void batchTotals()
	{
		// Rebuilds both totals from scratch over every line, so adds, edits and removals are all
		// handled the same way; a line with 50 debit and 0 credit adds 50 and 0.
		Iterator it = obj_Vector.iterator();

		debitTotal = BigDecimal.valueOf(0);
		creditTotal = BigDecimal.valueOf(0);

		while (it.hasNext())
		{
			JournalDetailEntry jde = (JournalDetailEntry) it.next();

			this.debitTotal = debitTotal.add(jde.getDebitAmount());
			this.creditTotal = creditTotal.add(jde.getCreditAmount());

		}
	}

	/**
	 * @return the current detail entry
	 */
	public JournalDetailEntry getCurrentDetail()
	{
		return currentDetail;
	}
	
	public void setDate(Date date)
	{
		this.thisDate = date;
	}

	public Date getDate()
	{
		// The first call fixes the date, so later calls return the same value even if the
		// operating date changes.
		if (thisDate == null)
		{
			thisDate = SystemInfo.getOperatingDate();
		}

		return thisDate;
	}

	/**
	 * @param lgr
	 */
	public void setLedger(String lgr)
	{
		mc_Ledger = lgr;
	}

	public String getLedger()
	{
		return mc_Ledger;
	}

	/**
	 * Method getDebitTotal.
	 * @return BigDecimal
	 */
	public BigDecimal getDebitTotal()
	{
		return debitTotal;
	}

	/**
	 * Method getCreditTotal.
	 * @return BigDecimal
	 */
	public BigDecimal getCreditTotal()
	{
		return creditTotal;
	}

	/**
	 * Method batchBalance.
	 * @return BigDecimal
	 */
	public BigDecimal batchBalance()
	{

		// Positive means debits exceed credits; e.g. 120 debit and 100 credit give 20.
		return debitTotal.subtract(creditTotal);

	}

	private void tellObservers()
	{
		// Observable sends nothing unless setChanged is called before notifyObservers.
		setChanged();
		notifyObservers();
	}

	/**
	 * Returns the model.
	 * @return DCSTableModel
	 */
	public DCSTableModel getModel()
	{
		return model;
	}


	/**
	 * @param note
	 */
	public void setNote(String note)
	{
		// Null clears the note, and getNote then returns "" instead; observers are notified on
		// every call.
		if (note == null)
		{
			this.mc_Note = null;
		}
		else if (this.mc_Note == null)
		{
			this.mc_Note = new String(note);
		}
		else
		{
			mc_Note = note;
		}
		tellObservers();
	}

	public String getNote()
	{
		if (mc_Note == null)
		{
			return "";
		}
		else
		{
			return mc_Note;
		}
	}

	public void setSource(String as_Source)
	{
		mc_Source = as_Source;
	}

	public String getSource()
	{
		if ((mc_Source == null) || mc_Source.equals(""))
		{
			mc_Source = "JE";
		}
		return mc_Source;
	}

	public void setLocation(short ai_Location)
	{
		this.mc_Location = ai_Location;
	}

	public short getLocation()
	{
		return mc_Location;
	}

	public void addEntry(JournalDetailEntry aobj_DetailEntry)
	{
		obj_Vector.add(aobj_DetailEntry);
	}

	/**
	 * Method getCount.
	 * @return int
	 */
	public int getCount()
	{
		return obj_Vector.size();
	}

	public void setTransactionPeriod(Date transPeriod)
	{
		thisTransPeriod = transPeriod;
	}

	/**
	 * @return Returns the overridePeriod.
	 */
	private Period getOverrideNominalPeriod()
	{
		return overrideNominalPeriod;
	}

	
	
	/**
	 * Overrides the batch period that would otherwise be derived from the date.
	 * @param aOverrideNominalPeriod The overridePeriod to set.
	 */
	public void setOverrideNominalPeriod(Period aOverrideNominalPeriod)
	{
		this.overrideNominalPeriod = aOverrideNominalPeriod;
	}

	public void setBatchPeriod(Period batchPeriod)
	{
		thisBatchPeriod = batchPeriod;
	}

	/**
	 * Method getBatchPeriod.
	 * @return Period
	 */
	public Period getBatchPeriod()
	{
		// An override wins. Otherwise the stored period is recalculated from getDate() when none
		// is stored or when multiple periods are configured, which means a value given to
		// setBatchPeriod is replaced on each call in that mode. E.g. ledger "P" with no override
		// gives PurchaseLedger's period for the date.
		if ( getOverrideNominalPeriod() == null ) 
		{
			if ((thisBatchPeriod == null) || SystemConfiguration.usingMultiplePeriods())
			{
				if (getLedger().equals("S"))
				{
					thisBatchPeriod = Sledger.getPeriodForDate(getDate());
				}
				else if (getLedger().equals("P"))
				{
					thisBatchPeriod = PurchaseLedger.getPeriodForDate(getDate());
				}
				else
				{
					thisBatchPeriod = Nparams.getPeriodForDate(getDate());
				}
			}
			return thisBatchPeriod;
		}
		else
		{
			return getOverrideNominalPeriod();
		}
	}

	
	
	
	public NominalBatch getBatch()
	{
		// The batch is created and saved on first request.
		if (obj_NBatch == null)
		{
			createBatch();
		}
		return obj_NBatch;
	}

	/**
	 * Replaces all current transactions in the given NominalBatch with 
	 * copies of this journal entry.
	 */
	public void update(NominalBatch aOriginalNominalBatch)
		throws DCException
	{
		// Takes the given batch as the target, marks each of its existing transactions deleted and
		// saves them, then posts this entry's lines into it through update(); user exceptions from
		// saving are wrapped.
		this.obj_NBatch = aOriginalNominalBatch;
		try
		{
			Iterator i = obj_NBatch.getNltransList().iterator();
			while(i.hasNext())
			{
				NominalTransaction anNltx = (NominalTransaction)i.next();
				anNltx.setDeleted();
				anNltx.save();
			}
		}
		catch(JDataUserException e)
		{
			throw new WrappedException(e);
		}

		update();
	}

	private void createBatch()
	{
		// Built from the current source, ledger and location fields; the date falls back to the
		// operating date, the period comes from getBatchPeriod and the location from the system
		// depot. It is saved at once, and a failed save becomes a RuntimeException.
		obj_NBatch =
			new NominalBatch(this.mc_Source, this.mc_Ledger, this.mc_Location);
		obj_NBatch.setDat(thisDate == null ? SystemInfo.getOperatingDate() : thisDate);
		obj_NBatch.setLedger(getLedger());
		obj_NBatch.setPeriod(getBatchPeriod().getDate());
		obj_NBatch.setLocation(SystemInfo.getDepot().getCod());
		try
		{
			obj_NBatch.save();
		}
		catch (JDataUserException ex)
		 {
		 		throw new RuntimeException("Failed to save NominalBatch",ex);
		 }
	}

	/**
	 * @return int  The batch number or 0 if plant equip suspense entries were found
	 */
	public int update() throws DCException
	{
		// The same name starts the transaction and is passed to commitOrRollback.
		String transaction =  "Journal Entry";
		boolean success = false;
		int li_BatchNumber = 0;
			try
			{
				// success turns true only after the loop and the batch completion, so any
				// exception leaves it false and the finally block rolls back.
				DBConnection.startTransaction("Journal Entry");
				boolean equipmentSuspenseUsed = false ;    // set if any suspense lines are found

				for (int i = 0; i < obj_Vector.size(); i++)
				{
					// The batch is created only once there is at least one line to post.
					if (obj_NBatch == null) createBatch();
					
					// Add detail transaction
					JournalDetailEntry obj_DetailEntry =
						(JournalDetailEntry) obj_Vector.get(i);
					
					NominalTransaction obj_NTrans =
						obj_DetailEntry.getMyNltrans();

					// When simple plant matching is off, equipment suspense lines are not posted,
					// and the flag stops the batch from being completed, so update returns 0.
					if (obj_DetailEntry.isEquipSuspense() &&
						!SystemConfiguration.isUsingSimplePlantMatchingFromJournalEntryPosting())
					{
						equipmentSuspenseUsed = true;           // will not close batch down
					}
					else
					{
						// Every posted transaction takes the batch's location.
						mc_Location = obj_NBatch.getLocation();
						
						obj_DetailEntry.setJournalType(this.getLedger());
						obj_DetailEntry.update(obj_NBatch);
						
						System.out.println("Code = " + obj_DetailEntry.getCode());
						System.out.println("Debit amt = " + obj_DetailEntry.getDebitAmount());

						// After the detail posts itself to the batch, sales lines are recoded to
						// the debtors reserved account and purchase lines to the supplier's credit
						// control account, with the cost centre cleared, before the code is copied
						// into the nominal transaction.
						if (obj_DetailEntry.getLedger().equals("S"))
						{
							obj_DetailEntry.setCode(NominalControl.DebtorsReservedAccount());
							obj_DetailEntry.setCC_(null);
						}
						if (obj_DetailEntry.getLedger().equals("P"))
						{
							obj_DetailEntry.setCode(obj_DetailEntry.getSupplier().getCreditControl());
							obj_DetailEntry.setCC_(null);
						}  
						obj_NTrans.setDat(this.getDate());
						obj_NTrans.setCod(obj_DetailEntry.getCode());
						obj_NTrans.setCc(obj_DetailEntry.getCC());
						obj_NTrans.setSource(mc_Source);
						obj_NTrans.setPeriod(getBatchPeriod().getDate());
						
	
						// Debits are stored as they are, credits are stored negated.
	
						BigDecimal lBD_Value = obj_DetailEntry.getDebitAmount();
						// A zero debit marks a credit line, so both the home and the currency
						// amounts are negated; e.g. a 75.00 credit stores -75.00 as its currency
						// amount and the home amount negated. Debits are stored as they are.
						if (lBD_Value.compareTo(BigDecimal.valueOf(0)) == 0)
						{
						  // Nominal Transaction amount
						  obj_NTrans.setAmount(
							BigDecimal.valueOf(0).subtract(obj_DetailEntry.getHomeCurrencyAmount()));
	
						  // Nominal trans currency details					  
						  obj_NTrans.setCurrency(obj_DetailEntry.getCurrency());			       
						  obj_NTrans.setCurrencyAmount( 
							BigDecimal.valueOf(0).subtract(obj_DetailEntry.getCreditAmount()) );
						}
						else
						{
						  // Nominal Transaction amount
						  obj_NTrans.setAmount(obj_DetailEntry.getHomeCurrencyAmount());
			
	
						  // Nominal trans currency details
						  obj_NTrans.setCurrency(obj_DetailEntry.getCurrency());
						  obj_NTrans.setCurrencyAmount(obj_DetailEntry.getDebitAmount());
						}
						
						obj_NTrans.setDescription(obj_DetailEntry.getDescription());
						obj_NTrans.setRef(obj_DetailEntry.getReference());       
						obj_NTrans.setLocation(mc_Location);
						
						// Attach Note
						if (obj_DetailEntry.getAttachedNoteNumber() != -1)
						{
							// The attached note is recorded on the transaction only if linking it
							// returns true.
							if(NoteDB.link(obj_DetailEntry.getAttachedNoteNumber()))
							{
								obj_NTrans.setNotes(obj_DetailEntry.getAttachedNoteNumber());
							}
						}
						else
						{
							// Without an attached note, each posted line gets a new note: the
							// user's text prefixed with "OPERATOR : " and the operator code unless
							// it already starts that way, or just the operator line when the text
							// is null or blank.
							if (!(obj_DetailEntry.getNoteText() == null || obj_DetailEntry.getNoteText().trim().equals("")))
							{
								// Prepend operator if required
								if (!obj_DetailEntry.getNoteText().startsWith("OPERATOR :"))
								{
									obj_DetailEntry.setNoteText("OPERATOR : " + SystemInfo.getOperator().getCod() + " " + obj_DetailEntry.getNoteText());
								}
								
								// user text note
								int li_Note = NoteDB.CreateNote(obj_DetailEntry.getNoteText());
								obj_NTrans.setNotes(li_Note);
							}
							else
							{
								// operator
								obj_DetailEntry.setNoteText("OPERATOR : " + SystemInfo.getOperator().getCod());
								int li_Note = NoteDB.CreateNote(obj_DetailEntry.getNoteText());
								obj_NTrans.setNotes(li_Note);
							}
						} 
						
						try
						{
							// Each transaction is added on its own, with no consolidation.
							obj_NBatch.addTransactions(obj_NTrans, NominalConsolidationType.NO_CONSOLIDATION);

						}
						catch (DCException dce)
						{
							throw dce;
						}
						}
				}
				
				// close batch only if no suspense lines have been processed
				if (!equipmentSuspenseUsed)
				{
					// The number returned by CompleteBatch becomes update's return value.
					li_BatchNumber = obj_NBatch.CompleteBatch();
				}
			
			success = true;  // signal  commmit transaction
			}
			finally
			{
				DBConnection.commitOrRollback(transaction,success );
			}
			
		return li_BatchNumber;
	}

}

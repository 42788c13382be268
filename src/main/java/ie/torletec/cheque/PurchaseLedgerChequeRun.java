/*
 * Gives consecutive cheque numbers to a set of purchase ledger payments, records each print in the
 * cheque history, and builds a Cheque report for each payment, all in one database transaction.
 * Callers must set entries and a nonzero starting number before calling process. The reports
 * collect in cheques, and the number after the last cheque is saved to the print control row.
 * Progress and notes are reported through the inherited fire methods.
 */
package ie.torletec.cheque;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.Progressable;
import ie.torletec.cheque.data.ChequeHistory;
import ie.torletec.cheque.data.ChequeHistoryDetail;
import ie.torletec.cheque.data.ChequePrintControl;
import ie.torletec.cheque.data.ChequeStatus;
import ie.torletec.cheque.data.PurchaseLedgerNominalTransactionXRef;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PurchaseLedgerChequeRun extends Progressable 
{
	private Collection<PurchaseLedger> entries;
	/**
	 * Zero means not set, and process refuses to run with it.
	 */
	private int starting 	= 0;
	/**
	 * Gets one Cheque per processed entry; process appends to it and never clears it.
	 */
	private Collection cheques = new ArrayList();
	
	public void process() 
	{
		if(entries == null)
		{
			throw new ApplicationException("Nothing to process!");
		}
		
		if(starting == 0)
		{
			throw new ApplicationException("Invalid start cheque number!");
		}
		
		// Six-digit reference with leading zeros: cheque 42 becomes 000042.
		final DecimalFormat df = new DecimalFormat("000000");
		df.setMinimumIntegerDigits(6);
		
		fireNoteChange("Starting cheque run...");
		fireProgressChange(0);						
		int size = entries.size();
		int counter = 0;
		float progress = 0.0F;;			
		
		fireProgressChange(0);	
		
		boolean success = false;
		String trans = "Cheque run";
		// Everything up to success = true runs in one named transaction. commitOrRollback in
		// finally receives success, which stays false if anything throws before the control row is
		// saved.
		DBConnection.startTransaction(trans);
		try
		{
			int cheque = starting;
			for(PurchaseLedger entry : entries)
			{
				String reference = df.format(cheque);
				entry.setRef(reference);
				entry.save();
				
				// An entry printed before has its count raised by one; a first print creates a
				// history row with count 1. The history is saved before its id is used for the new
				// detail.
				ChequeHistory history = ChequeHistory.findbyPledgerId(entry.getSer());
				if(history != null){
					int cnt = history.getPrintCount();
					history.setPrintCount(cnt + 1);
				}
				else{
					history = new ChequeHistory();
					history.setPledgerId(entry.getSer());
					history.setPrintCount(1);
				}
				history.save();
				//void all previous print cheques
				Collection<ChequeHistoryDetail> details = history.getDetails();
				// Details are read before the new one is added, so every earlier detail is marked
				// void and only the one added below is valid.
				for(ChequeHistoryDetail detail : details){
					detail.setChequeStatus(ChequeStatus.VOID.code);
					detail.save();
				}
				
				//add the current one
				ChequeHistoryDetail detail = new ChequeHistoryDetail();
				detail.setChequeHistoryId(history.getNsuk());
				detail.setChequeNumber(cheque);
				detail.setChequeStatus(ChequeStatus.VALID.code);
				detail.setPrintedBy(SystemInfo.getOperator().getCod());
				detail.setPrintedOn(SystemInfo.getOperatingDate());
				detail.save();
				
				
				//nt logic
				PurchaseLedgerNominalTransactionXRef xref = 
					PurchaseLedgerNominalTransactionXRef.findbyPledger(entry.getSer());
				if(xref != null)
				{
					List<NominalTransaction> transactions = xref.getNominalTransactions();
					for(NominalTransaction transaction : transactions)
					{
						// Every nominal transaction except the creditors control account gets the
						// cheque reference; a missing creditors setting throws and the run is not
						// committed.
						String account = ReservedAccount.getReservedAccount("creditors");
						if(account == null){
							throw new RuntimeException("Creditors control account is not set up properly!");
						}
						if(!transaction.getCod().equals(account))
						{
							transaction.setRef(reference);
							transaction.save();
						}
					}
				}
				
				// The next number moves on by the page count of the report just built, so a cheque
				// that needs two pages uses two numbers: starting at 100, a two-page cheque makes
				// the next number 102.
				Cheque chequePrint = new Cheque(entry);
				cheques.add(chequePrint);
				cheque = cheque + chequePrint.getPageCount();
				
				// Computed before counter is raised and with integer division, so for 4 entries it
				// reports 0, 25, 50 and 75.
				progress = (counter * 100) / size;
				fireProgressChange((int) progress);
				counter++;
				
				// Update gui
				fireNoteChange("Generated cheque " + counter + " of " + size + ".");
				
			}
			
			fireNoteChange("Updating control information...");
			fireIndeterminate(true);
			ChequePrintControl control = null;
			try{
				// The control row has key 1; if it is not found a new one is created, and either
				// way it stores the number after the last cheque as the next to use.
				control = ChequePrintControl.findbyPK(1); 
			}catch(JDataNotFoundException nf){
				control = new ChequePrintControl();
			}
			control.setNextChequeNumber(cheque);
			control.save();
			
			success = true;
			
		}catch(JDataUserException user){
			throw new RuntimeException(user);
		}finally{
			DBConnection.commitOrRollback(trans, success);
		}
	}
	

	public Collection<PurchaseLedger> getEntries() {
		return entries;
	}


	/**
	 * @param entries the entries to set
	 */
	public void setEntries(Collection<PurchaseLedger> entries) {
		this.entries = entries;
	}


	/**
	 * @return the starting
	 */
	public int getStarting() {
		return starting;
	}


	/**
	 * @param starting the starting to set
	 */
	public void setStarting(int starting) {
		this.starting = starting;
	}


	public Collection getCheques() {
		return cheques;
	}
}

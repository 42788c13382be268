/*
 * Keeps the reconciliation chosen for review and the list of nominal transactions shown for it,
 * and writes back which of them are cleared. Choosing a non-null reconciliation notifies listeners
 * and starts a worker. The worker empties the shared list, then loads the transactions already
 * linked to that reconciliation with their stored cleared flags. It adds the account's other
 * transactions returned by a BankReconciliation built for the statement date, and publishes the
 * result on the event thread. Saving walks the shared list, saving each transaction and adding,
 * updating or deleting its link row; the bank nominal code must be set before a reconciliation is
 * chosen, since the load reads it.
 */
package ie.galrirel.accounts.nominalUI.bankrec;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominal.BankReconciliation;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.bankrec.BankRec;
import ie.galrirel.accounts.nominal.bankrec.BankRecNominalXRef;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.list.WrappedList;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class ReviewBankReconciliation
{

	/**
	 * Property name fired when the reconciliation changes; listeners compare event names against
	 * it.
	 */
	public static final String _BANK_RECONCILIATION = "bankReconciliation";
	
	private PropertyChangeSupport support;
    
    /**
     * Backs the review table; it is cleared and refilled only from preGui and from the runnable
     * that loadTransactions posts to the event thread.
     */
    private WrappedList transactions = new WrappedList( new ArrayList() );
    
    private BankRec bankReconciliation;
    
    /**
     * Holds the BankReconciliation built by the most recent load; each load overwrites it.
     */
    private BankReconciliation br;

	private String bankNominalCode = "";
    
	public ReviewBankReconciliation()
	{
		this.support = new PropertyChangeSupport(this);
	}
    
	public void addListener(PropertyChangeListener listener)
	{
		this.support.addPropertyChangeListener(listener);
	}
    
    /**
	 * Loads the transactions already linked to the selected reconciliation,
	 * then adds any outstanding transactions for the bank account.
	 */
	private void loadTransactions(String bankNominalCode)
	{
	    PreparedStatement stat = null;
	    ResultSet results = null;
        final List transList = new ArrayList();
        // Captures the reconciliation current at load time, so the query and statement date come
        // from this copy even if the field changes mid-load, and the result can later be checked
        // against the field.
        final BankRec rec = this.bankReconciliation;

	    try
	    {
	        stat = DBConnection.getConnection().prepareStatement("select * from banknlxref where bank_rec_id=? order by nltrans_id");
	        stat.setInt(1, rec.getNsuk());

	        results = stat.executeQuery();
	        // The shared list was emptied before the load and is refilled only at the end. If a
	        // query fails, it stays empty and is not left half refilled.
            transList.clear();
	        while(results.next()) {

                int transactionId = results.getInt("nltrans_id");
		        System.out.println("trans_no = " + transactionId);
	            NominalTransaction transaction = NominalTransaction.findbyPK(transactionId);
	            transaction.setEqualsMethod( NominalTransaction.EQUALS_BY_TRANS_NO );
                // The link row's cleared value decides the flag, 1 becoming "Y" and anything else
                // "N", so the stored reconciliation state replaces whatever the loaded transaction
                // held.
                transaction.setCleared(results.getInt("cleared") == 1 ? "Y" : "N");
                transList.add(transaction);
            }

            br = new BankReconciliation(bankNominalCode,1, rec.getStatementDate());
            Vector trans = br.getTableModel().getDataVector();
            for(int i = 0; i < trans.size(); i++) {
                // The first cell of each table row holds the transaction number as an Integer; the
                // full transaction is reloaded by that key.
                int serial = ((Integer)((Vector)trans.get(i)).get(0)).intValue();
                NominalTransaction transaction = NominalTransaction.findbyPK(serial);
	            transaction.setEqualsMethod( NominalTransaction.EQUALS_BY_TRANS_NO );
                // Both passes compare by transaction number, so a transaction that is already
                // linked is not listed twice and keeps the cleared flag from its link row.
                if(!transList.contains(transaction))
                    transList.add(transaction);
            }
            // The shared list is refilled in one step on the event thread, only after both passes
            // have finished, and only if no other reconciliation has been chosen meanwhile.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (rec != bankReconciliation) return;
                    transactions.clear();
                    transactions.addAll(transList);
                }
            });
        }
	    catch(SQLException sql)
	    {
	        throw new RuntimeException(sql);
	    }
	    finally
	    {
	        Helper.killResultSetandStatement(results);
	    }
	}
    
	/**
	 * For each listed transaction, saves it and then finds its link row for the current
	 * reconciliation or builds one in memory. An existing row that is now uncleared is marked
	 * deleted and saved; a cleared row, new or old, is saved; a new uncleared row is never saved.
	 * Any failure is rethrown as a RuntimeException, which ends the loop after the earlier items'
	 * saves have already run.
	 */
	public void saveTransactions()
	{
	    Iterator i = this.transactions.iterator();

	    while(i.hasNext())
	    {
	        NominalTransaction transaction = (NominalTransaction)i.next();
	        BankRecNominalXRef xref;
            try
            {
                transaction.save();
                xref = null;
            }
            catch (JDataUserException jerr)
            {
               throw new RuntimeException(jerr);
            }
	        try
            {
                xref = BankRecNominalXRef.findByNltransNo(transaction.getTransNo(), this.getBankReconciliation().getNsuk());
            }
            catch (JDataNotFoundException jerr)
            {
                xref = new BankRecNominalXRef();
                xref.setBankRecId(this.getBankReconciliation().getNsuk());
                xref.setNltransId(transaction.getTransNo());
            }

            xref.setCleared(transaction.getCleared().equals("Y") ? 1 : 0);

            try
            {
                if(xref.isPersistent() && (xref.getCleared() == 0))
                {
                    // this was cleared so not any more.
                    xref.setDeleted();
                    xref.save();
                }
                else
                {
                    if(xref.getCleared() == 1)
                       xref.save();
                }
            }
            catch (JDataUserException jerr)
            {
                throw new RuntimeException(jerr);
            }
	    }
	    
	}
    
	public WrappedList getTransactions()
	{
	   return transactions;
	}
    
	public BankRec getBankReconciliation()
	{
	    return this.bankReconciliation;
	}
    
	/**
	 * Listeners are told before the load starts. PropertyChangeSupport sends no event when old and
	 * new are equal and non-null, yet a non-null value still starts a fresh load; null notifies
	 * listeners but leaves the current list as it is.
	 */
	public void setBankReconciliation(BankRec bankReconciliation)
	{
	    Object old = this.bankReconciliation;
	    this.bankReconciliation = bankReconciliation;
	   
	    support.firePropertyChange(_BANK_RECONCILIATION,old,bankReconciliation);
	    
	    if(bankReconciliation != null)
	       new Transactions().go();
	}
    

	/**
	 * @return the bankNominalCode
	 */
	public String getBankNominalCode()
	{
		return bankNominalCode;
	}

	/**
	 * @param bankNominalCode the bankNominalCode to set
	 */
	public void setBankNominalCode(String bankNominalCode)
	{
		this.bankNominalCode = bankNominalCode;
	}
	
	/**
	 * Worker started for each non-null reconciliation choice; preGui empties the shared list and
	 * nonGui performs the database load.
	 */
	public class Transactions extends DCSSwingWorker
    {

         @Override
         public void preGui()
         {
		       // Emptied on the event thread before the load starts.
		       transactions.clear();
         }

         @Override
         public Void nonGui()
         {
		       // The bank nominal code is read when the load runs, not when the worker is created.
		       ReviewBankReconciliation.this.loadTransactions(ReviewBankReconciliation.this.getBankNominalCode());
             return null;
         }

    }
	
	
}

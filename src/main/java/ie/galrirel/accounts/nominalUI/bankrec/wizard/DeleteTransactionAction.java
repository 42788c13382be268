/*
 * Swing action that deletes the batches behind the selected, uncleared rows of the step-two
 * reconciliation table. preGui gathers the selected rows and asks for confirmation only if the
 * operator holds lodgement-action authority; nonGui then checks each batch with a stored
 * procedure, deletes it inside a named database transaction, drops it from the table model and
 * writes a system-log entry. As a property-change listener it enables itself only when every
 * transaction in a received collection passes the same deletion check. Both preGui and
 * propertyChange replace the shared nominalTransactions collection that nonGui walks.
 */
package ie.galrirel.accounts.nominalUI.bankrec.wizard;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Syslog;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.ui.BankReconciliationWizardStep2Panel;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSAction;
import ie.torletec.authorization.AuthorizationManagerType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Delete selected transactions
 *
 */
public class DeleteTransactionAction extends DCSAction implements PropertyChangeListener
{

     /**
      * Batches to delete; overwritten by preGui from the table selection and by propertyChange
      * from the event value.
      */
     private Collection	nominalTransactions = null;
     private BankReconciliationWizardStep2Panel frame = null;
     private BankAccounts myBankAccount = null;
     
     public DeleteTransactionAction(BankReconciliationWizardStep2Panel frame)
     {
         super("Delete Transaction");

         this.frame = frame;
     }
     
	   
	   /**
	    * Confirm delete
	    */
	public boolean preGui()   
	{
		
		populateSelectedNominalTransactions();
		
		// Operators without lodgement-action authority get a refusal message and the action stops
		// before any delete.
		if (AuthorizationManagerType.OPERATOR_LODGEMENT_ACTIONS.hasAuthority(SystemInfo.getOperator().getCod())) {
			if ( !Helper.msgBoxOKCancel(Helper.getMasterFrame(), "Are you sure you want to delete this transaction?", "Confirm...") )
				return false;
		}
		else
		{
			Helper.msgBoxI(Helper.getMasterFrame(), "Sorry this Operator does not have authority to delete a transaction",
	               		"Delete Not Authorized");
			return false;
		}
   		return true;
   	}

	private void populateSelectedNominalTransactions(){
		JTable table = frame.getTable();
		TableModel m = table.getModel();   		
   		int[]	rows = table.getSelectedRows(); 		
   		nominalTransactions = new ArrayList();
   		NominalTransaction transaction = null; 		
   		for ( int rx = 0; rx < rows.length; rx++ ) 
   		{
   			// Selected rows are view indexes, so they are converted to model indexes before
   			// fetching beans; rows that map to -1 or past the model's end are skipped.
   			int row = table.convertRowIndexToModel(rows[rx]);
   			if ( row == -1 || row >= m.getRowCount() ) {
   				continue;
   			}
   			transaction = (NominalTransaction)((BeanTableModel)table.getModel()).getBean(row);
   			// Cleared transactions are never queued; simple modes use the simple cleared flag,
   			// while REVIEW_MODE and any other value fall to the default and use the full cleared
   			// flag.
   			switch ( frame.mode )
    		{
    		case BankReconciliationWizard.NORMAL_SIMPLE_MODE :
    			if ( ! transaction.getTransactionClearedSimple() )
    				nominalTransactions.add(transaction);
    			break;
    			
    		case BankReconciliationWizard.REVIEW_SIMPLE_MODE :
    			if ( ! transaction.getTransactionClearedSimple() )
    				nominalTransactions.add(transaction);
    			break;
    			
    		case BankReconciliationWizard.NORMAL_MODE :
    		default :					
    			if ( ! transaction.getTransactionCleared() )
    				nominalTransactions.add(transaction);
    			break;
    		}   				
   		} 		
	}
	
   	/**
   	 * Attempt to delete batch
   	 */
	public Object nonGui()
	{
		PreparedStatement	s = null;
		ResultSet			r = null;
		int         selection = 0;
		boolean     success   = false;
		NominalTransaction trans = null;
		int[] rows = frame.getTable().getSelectedRows();
		
		for ( Iterator i = nominalTransactions.iterator(); i.hasNext() ; )
		{
			trans = (NominalTransaction)i.next();
		
			success = false;
			
			try
			{
			  // check_delete_batch is asked by source and batch; a first column of 0 means the
			  // batch may be deleted, any other value refuses it, and no row at all is an error.
			  s = Helper.prepareSP("{call check_delete_batch(?,?)}");
	
		      s.setString(1, trans.getSource());
			  s.setInt(2, trans.getBatch());
			  r = Helper.executeQuery(s);
				
			  if ( r.next() == false )
				   throw new RuntimeException( "Call to check__delete_batch returned no rows" );
			  else
			  {
				  int ecode = r.getInt(1);
				  if (ecode == 0)
					  success = true;
				  else
					  success = false;
			  }		        
			}
			catch ( SQLException e )
			{
				throw new JDataRuntimeException("SQL Exception", e);
			}
			finally
			{
				Helper.close(r);
				Helper.close(s);
			}        
			
			//If batch can not be deleted, stop here
			if ( success == false )
			{
				// A refused batch ends the whole loop: batches already deleted earlier in this run
				// stay deleted and later ones are not tried.
				Helper.msgBoxI(Helper.getMasterFrame(), "Cannot delete batch", "Cannot Delete");
			
				break;
			}
			
			// Try to delete it
			success = false;
			
			final String transaction = "delete_batch";
			// Each batch is deleted in its own named transaction, committed only when success is
			// set after the row leaves the table model, and rolled back if the procedure reports
			// failure or throws.
			DBConnection.startTransaction(transaction);
	
			try
			{
				s = Helper.prepareSP("{call delete_batch(?,?)}");
				s.setString(1, trans.getSource());
				s.setInt(2, trans.getBatch());
				r = s.executeQuery();
				r.next();
				int result = r.getInt(1);
				String msg  = r.getString(2);
				// delete_batch returns a result code and a message; a non-zero code aborts with
				// that message and the finally block rolls back.
				if ( result != 0 )
					throw new RuntimeException( "Error deleting batch : "+msg );
		    
				Helper.close(r);
				Helper.close(s);
		  
				((BeanTableModel) frame.getTable().getModel()).getValues().remove(trans);
				
				selection++;
				success = true;
			}
			catch (SQLException e )
			{
				throw new RuntimeException("Error deleting batch", e);
			}
			finally
			{
				DBConnection.commitOrRollback(transaction, success);
				if ( success )
				{
					// The log key is the source joined directly to the batch number, so source
					// "NL" with batch 42 gives "NL42".
					SystemInfo.sysLogMessage(
							"Nominal Batch Delete", 
							trans.getSource()+trans.getBatch(), 
							Syslog.NLTRANS_DELETE);
				}	  
			}
		}
		
		frame.reload();
		return null;	
	}
	
	public void postGui() 
	{
		// Tells listeners to reload and refreshes the panel on the GUI side.
		firePropertyChange("reload", null, null);
		frame.reload();
	} 



	/**
	 * The property change is the set of selected transactions
	 * Set the nominal transaction to this collection and determine if they can all be deleted
	 * If not disable the button
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		// The action starts disabled, so a null value, a non-collection or an empty collection
		// leaves it disabled.
		setEnabled(false);
		
		Object object = event.getNewValue();
		
		if ( object == null )
			return;
		
		if ( object instanceof Collection )
			this.nominalTransactions = (Collection)object;
		else
			this.nominalTransactions = null;
		
		boolean	success = false;

		if ( nominalTransactions != null && nominalTransactions.size() > 0 )
		{	
			PreparedStatement	s = null;
			ResultSet			r = null;
			
			NominalTransaction trans = null;
			
			// success holds the latest check and the loop breaks on the first refusal, so the
			// action is enabled only if every batch returns 0; with three transactions where the
			// second is refused, the third is never checked and the action stays disabled.
			for ( Iterator i = nominalTransactions.iterator(); i.hasNext() ; )
			{
				trans = (NominalTransaction)i.next();
			
				try
				{
				  s = Helper.prepareSP("{call check_delete_batch(?,?)}");
		
			      s.setString(1, trans.getSource());
				  s.setInt(2, trans.getBatch());
				  r = Helper.executeQuery(s);
					
				  if ( r.next() == false )
					   throw new RuntimeException( "Call to check__delete_batch returned no rows" );
				  else
				  {
					  int ecode = r.getInt(1);
					  if (ecode == 0)
						  success = true;
					  else
					  {
						  success = false;
						  break;
					  }
				  }	  
				}
				catch ( SQLException e )
				{
					// SQL failures are rethrown unchecked; the finally block still closes the
					// result set and statement.
					throw new JDataRuntimeException("SQL Exception", e);
				}
				finally
				{
					Helper.close(r);
					Helper.close(s);
				}        
			}
		}
		
		setEnabled(success);
	}
	

}

/*
 * Moves the selected nominal transactions to another bank account. Selection events set the
 * transaction collection and enable the action only when it is non-empty. preGui checks the
 * operator's authority and asks for confirmation. It then offers a dialog seeded with the account
 * of the first transaction. nonGui moves each transaction inside one database transaction, removes
 * moved rows from the panel and reloads it; postGui announces "reload" and reloads again.
 */
package ie.galrirel.accounts.nominalUI.bankrec.wizard;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.bankrec.ProcessMoveNominalTransaction;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.ui.BankReconciliationWizardStep2Panel;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.ui.DlgSelectBankAccount;
import ie.galrirel.common.DCSAction;
import ie.torletec.authorization.AuthorizationManagerType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;

/**
 * Move lodgement to another account
 */
public class ChangeBankAccountAction extends DCSAction implements PropertyChangeListener{



	/**
	 * Set only by propertyChange; the action is enabled only when this is non-empty, which preGui
	 * and nonGui rely on when iterating it.
	 */
	private Collection nominalTransactions;
	private BankReconciliationWizardStep2Panel frame;
	/**
	 * First holds the account of the first selected transaction, then the account chosen in the
	 * dialog when it returns OK.
	 */
	private BankAccounts myBankAccount = null;




	public ChangeBankAccountAction(BankReconciliationWizardStep2Panel frame){
		super("Move Nominal");
		this.frame = frame;
	}

	public boolean preGui(){


		// Operators without lodgement authority are stopped before any prompt or dialog appears.
		if( ! AuthorizationManagerType.OPERATOR_LODGEMENT_ACTIONS.hasAuthority(SystemInfo.getOperator().getCod()))
		{
			Helper.msgBoxI(Helper.getMasterFrame(),
					"Sorry this Operator does not have authority to change a Lodgement",
					"Move Not Authorized"
			);	
			return false;
		}



		if(!Helper.msgBoxOKCancel(Helper.getMasterFrame(),"Are you sure you want to move this lodgement?","Confirm..."))
			return false;
		
		//Before we select the bank account, we should eliminate the account we are already displaying
		Iterator i = nominalTransactions.iterator();
		if(i.hasNext()){
			NominalTransaction trans = (NominalTransaction)i.next();
			myBankAccount = BankAccounts.findbyPK(trans.getCod());
		}
		
		DlgSelectBankAccount dlg = new DlgSelectBankAccount(myBankAccount);
        dlg.setLocationRelativeTo(frame);	
        dlg.show();
		
		if(dlg.getReturnStatus() == DlgSelectBankAccount.RET_OK)
			myBankAccount = dlg.getBankAccount();
		
		
		return true;
	}

	public Object nonGui()
	{
		final String transDesc = "ChangeBankCode";
		// The flag turns true only after every transaction is handled, so the finally block
		// commits on success and rolls back when a runtime exception escapes; that exception is
		// rethrown wrapped.
		DBConnection.startTransaction(transDesc);
		boolean success = false;
		try
		{ 		
			Iterator i = nominalTransactions.iterator();
			while(i.hasNext())
			{
				NominalTransaction trans = (NominalTransaction)i.next();
				
				
				// Transactions already on the chosen account are skipped, so they stay in the
				// panel.
				if(!trans.getCod().equals(myBankAccount.getCod()))//Make sure you wont move to the current bank account
				{
					ProcessMoveNominalTransaction process = new ProcessMoveNominalTransaction(trans);
					process.setBankAccount(myBankAccount);//Setting the bank account required
					process.process();	
			
					frame.removeTransaction(trans);
				}

			}
			success = true;
		}
		catch(RuntimeException user)
		{
			throw new WrappedException(user);
		}
		finally
		{
     		DBConnection.commitOrRollback(transDesc, success);
		}
		
		frame.reload();
	
		return null;
	}

	public void postGui()
	{
		firePropertyChange("reload",null,null);
		frame.reload();
	}

	/**
	 * The action is disabled first and re-enabled only for a non-empty Collection. A null new
	 * value returns early, leaving the action disabled and the previous collection in place.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		setEnabled(false);
		Object object = event.getNewValue();
		if(object == null) return;
		
		if(object instanceof Collection)
			nominalTransactions = (Collection)object;
		else
			nominalTransactions = null;
		
		if(nominalTransactions != null && nominalTransactions.size() > 0)
			setEnabled(true);
	}	
}

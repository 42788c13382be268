/*
 * Undoes a lodgement selected elsewhere. propertyChange stores the selected Lodgement and enables
 * the action, and preGui asks for confirmation. nonGui then reverses the lodgement's nominal
 * batch, unlinks its payment ledger entries and marks it deleted, all in one transaction, and
 * reloads the frame. postGui fires a "reload" property change.
 */
package ie.galrirel.accounts.salesUI.action;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.ReverseBatch;
import ie.galrirel.accounts.sales.Lodgement;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.salesUI.ifrmLodgementHistory;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;

/**
 * Reverses the nominal batch of a lodgement, disassociates its payments
 * from it and marks the lodgement as deleted.
 */
public class ReverseLodgementAction extends DCSAction implements PropertyChangeListener
{
	private Lodgement lodgement;
	
	private ifrmLodgementHistory frame;

	public ReverseLodgementAction( ifrmLodgementHistory frame )
	{
		super("Reverse Lodgement");
		this.frame = frame;
	}

	public boolean preGui()
	{
		if ( !Helper.msgBoxOKCancel(Helper.getMasterFrame(), "Are you sure you want to reverse this lodgement?", "Confirm..." ) )
			return false;
		return true;
	}

	public Object nonGui()
	{
		String source = lodgement.getSource();
		int batch = lodgement.getBatch();
		// The batch is found by the lodgement's source plus its batch number. Failing here happens
		// before any transaction starts, so there is nothing to roll back.
		NominalBatch nb = NominalBatch.findbyBatch(source, batch);
		if ( nb == null )
		{
			throw new ApplicationException("No batch found for this lodgement!");
		}

		// Stays false unless every step below completes, so the finally block rolls back on any
		// exception, including a wrapped user exception.
		boolean success = false;
		try
		{
			DBConnection.startTransaction("RemoveLodgements");
			
			ReverseBatch.generate(nb);
			
			Collection<Sledger> sledgers = lodgement.getSledgers();
			
			for ( Sledger s : sledgers )
			{
				// only reverse the payments, not the whole invoice
				if ( s.getTyp() == SalesType.PAYMENT.transTypeNumber() )
				{
					s.setLodgement(null);
					s.save();
				}
			}				

			lodgement.setDeleted();
			lodgement.save();
			
			success = true;
		}
		catch (JDataUserException user)
		{
			throw new WrappedException(user);
		}
		finally
		{
			DBConnection.commitOrRollback("RemoveLodgements", success);
		}

		// Reached only after a commit; on a rollback the exception propagates past this line.
		frame.reload();
		
		return null;
	}
	
	public void postGui()
	{
		firePropertyChange("reload", null, null);
	}
	

	public void propertyChange(PropertyChangeEvent e)
	{
		// A null new value leaves the action disabled but keeps the lodgement stored earlier.
		setEnabled(false); // by default disable
		Object o = e.getNewValue();
		if ( o == null )
		{
			return;
		}

		if ( (o instanceof Lodgement) )
			this.lodgement = (Lodgement)o;
		else
			this.lodgement = null;
		
		if ( lodgement != null ) setEnabled(true);

	}




}

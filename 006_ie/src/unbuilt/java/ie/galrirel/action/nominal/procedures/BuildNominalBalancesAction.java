/*
 * Rebuilds the nominal balances in a background worker once the operator confirms, then reports
 * the outcome in a message box. The action registers itself as a property listener on the worker.
 * The worker fires a "success" event from postGui, and propertyChange turns that event into the
 * success or error message.
 */
package ie.galrirel.action.nominal.procedures;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.ProcessRebuildBalances;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class BuildNominalBalancesAction extends BaseAction implements PropertyChangeListener
{
	public BuildNominalBalancesAction()
	{
		super();
	}

	@Override
	public void doAction(ActionEvent e)
	{
		Load load = new Load();
		load.addPropertyChangeListener(this);
		load.go();
	}
	
	public void propertyChange(PropertyChangeEvent event)
	{
		// The worker only ever fires events named "success", so any other property change is
		// ignored.
		if ("success" == event.getPropertyName())
		{
			if ((Boolean)event.getNewValue() == true)
			{
				Helper.msgBoxI(Helper.getMasterFrame(), "Balances Rebuilt", "Balances Rebuilt");
			}
			else
			{
				Helper.msgBoxI(Helper.getMasterFrame(), "Error Building Balances", "Error Building Balances");
			}
		}
	}

	/**
	 * Class to do all the work
	 */
	public class Load extends DCSSwingWorker<Void>
	{
		private boolean success = false;
		/**
		 * Starts at 1, so if preGui never runs, nonGui skips the rebuild and postGui stays silent.
		 */
		private int okToGo = 1;
		
		public Load()
		{
			super(true);
			setIndeterminate(true);
			setNote("Rebuilding balances...");
		}

		public void preGui()
		{
			okToGo = Helper.msgBoxYesNo(Helper.getMasterFrame(), "Are you sure you want to rebuild nominal balances?", "Confirm...");
			
		}

		@Override
		public Void nonGui()
		{
			// This reads the answer that preGui stored, so it relies on preGui having run first;
			// only 0 starts the rebuild.
			if (okToGo == 0)
			{
				ProcessRebuildBalances rebuild = new ProcessRebuildBalances();
				success = rebuild.getResult();
			}
			else
			{
				setReportProgress(false);
			}
			
			return null;
		}

		public void postGui()
		{
			// A value of 1 means no rebuild was done, so no event is fired and no result message
			// is shown.
			if (okToGo == 1)
			{
				return;
			}
			
			if (success == true)
			{
				// The old and new values always differ, so the listener can read the outcome
				// straight from the new value.
				firePropertyChange("success", false, true);
			}
			else
			{
				firePropertyChange("success", true, false);				
			}
		}
	}
}

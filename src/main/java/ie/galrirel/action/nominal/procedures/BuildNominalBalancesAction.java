/*
 * Asks the user to confirm, rebuilds the nominal balances and reports the outcome. doAction opens
 * a NominalRebuildView dialog. The inner Load worker records the yes/no answer in preGui, runs
 * ProcessRebuildBalances in nonGui only on a yes, and in postGui fires a "success" property change
 * carrying the result. propertyChange turns that Boolean into an information message box. nonGui
 * relies on preGui having already set okToGo, and postGui relies on nonGui having set success.
 */
package ie.galrirel.action.nominal.procedures;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.ProcessRebuildBalances;
import ie.galrirel.accounts.nominalUI.mvc.nlbalrebuild.NominalRebuildView;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

public class BuildNominalBalancesAction extends BaseAction implements PropertyChangeListener
{
	@Override
	public void doAction(ActionEvent e) { 
		NominalRebuildView dialog = new NominalRebuildView();
		dialog.showMe(false);
	}
	

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// Only "success" events are handled; a true new value reports the rebuild as done, and
		// false reports an error.
		if ( event.getPropertyName() == "success" )
		{
			if ( (Boolean) event.getNewValue() )
			{
				Helper.msgBoxI(Helper.getMasterFrame(), "Balances Rebuilt", "Balances Rebuilt" );
			}
			else
			{
				Helper.msgBoxI(Helper.getMasterFrame(), "Error Building Balances", "Error Building Balances" );
			}
		}
	}
	
	public class Load  extends DCSSwingWorker
	{
		/**
		 * Stays false unless a confirmed rebuild reports a true result through getResult.
		 */
		private boolean success = false;
		/**
		 * Defaults to NO_OPTION, so if preGui never sets it, nonGui skips the rebuild and postGui
		 * returns without firing.
		 */
		private int okToGo = JOptionPane.NO_OPTION;
		
		public Load()
		{
			super(true);
			setIndeterminate(true);
			setNote("Rebuilding balances...");
		}
		

		public void preGui() 
		{
			okToGo =  Helper.msgBoxYesNo(Helper.getMasterFrame(), 
										 "Are you sure you want to rebuild nominal balances?", 
										 "Confirm..." );
		}
		
		@Override
		public Void nonGui()
		{
			// Any answer other than YES_OPTION skips the rebuild and leaves success false.
			if ( okToGo == JOptionPane.YES_OPTION )
			{
				ProcessRebuildBalances rebuild = new ProcessRebuildBalances();
				rebuild.rebuildBalances();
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
			
			// Declining returns before any event is fired, so no message box appears.
			if ( okToGo == JOptionPane.NO_OPTION )
			{
				return; // no change.
			}
			
			if ( success == true )
			{
				// The old value is the opposite of the new one because property change support
				// does not deliver events whose old and new values are equal and non-null.
				firePropertyChange("success", false, true);
			}
			else
			{
				firePropertyChange("success", true, false);
			}
		}
	}

}

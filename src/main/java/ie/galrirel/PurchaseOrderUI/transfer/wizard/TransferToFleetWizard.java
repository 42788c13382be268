/*
 * Two-step wizard that runs one TransferToFleet process, which both steps reach through
 * getProcess. The constructor links each step back to the wizard and gives step 2's panel the
 * serial list that setSerials later refills, so step 1 can change step 2's display without
 * touching its panel. finish asks the user to confirm, then runs the process in a Finish worker
 * and fires a finish event afterwards. cancel only fires a cancel event.
 */
package ie.galrirel.PurchaseOrderUI.transfer.wizard;

import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.transfer.ProcessTransferToFleet;
import ie.galrirel.PurchaseOrder.transfer.TransferToFleet;
import ie.galrirel.PurchaseOrderUI.transfer.wizard.ui.TransferToFleetStep2Panel;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.wizard.AbstractWizard;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;

public class TransferToFleetWizard extends AbstractWizard
{
	private TransferToFleet process = new ProcessTransferToFleet();
	/**
	 * Passed to step 2's panel in the constructor, then refilled in place by setSerials rather
	 * than reassigned.
	 */
	private WrappedList serials = new WrappedList(new ArrayList());
			
	public TransferToFleetWizard()
	{
		super("Transfer To Fleet");

		Step[] steps = new Step[2];
		
		TransferToFleetStep1 step1 = new TransferToFleetStep1();
		step1.setWizard(this);
		
		TransferToFleetStep2 step2 = new TransferToFleetStep2();
		step2.setWizard(this);
		TransferToFleetStep2Panel panel2 = (TransferToFleetStep2Panel)step2.getPanel();
		panel2.initModel(serials);
		// Step 2's panel takes the auto-generate asset number setting from system configuration.
		panel2.setAutoGenerateAssetNo(SystemConfiguration.isAutoGenerateAssetNo());
		
		steps[0] = step1;
		steps[1] = step2;

		setSteps(steps);

	}


	TransferToFleet getProcess()
	{
		return process;
	}

	/**
	 * Replaces the serials listed in step 2 with those given.
	 */
	void setSerials(Collection<PtSerial> available)
	{
		serials.clear();
		serials.addAll(available);
	}

	public void finish()
	{
		// Nothing runs unless the user answers yes.
		if (Helper.msgBoxYesNo(Helper.getMasterFrame(), "Are you sure you want to transfer this stock to the fleet?", "Confirm...") == JOptionPane.YES_OPTION)
		{
			Finish finish = new Finish();
			// Registering the worker as a progress listener lets the process report its progress
			// to it.
			process.addProgressListener(finish);
			finish.go();
		}
	}

	public void cancel()
	{
		firePropertyChange(new PropertyChangeEvent(this, "cancel", false, true));
	}

	public class Finish extends DCSSwingWorker
	{
		public Finish()
		{
			super(true);
			setIndeterminate(true);
			setNote("Transferring to fleet...");
		}

		/**
		 * Performs the transfer itself; postGui then tells the wizard's listeners that the wizard
		 * has finished.
		 */
		public Void nonGui()
		{
			process.process();
			return null;
		}

		public void postGui()
		{
			TransferToFleetWizard.this.firePropertyChange(new PropertyChangeEvent(TransferToFleetWizard.this, "finish", false, true));
		}
	}
}

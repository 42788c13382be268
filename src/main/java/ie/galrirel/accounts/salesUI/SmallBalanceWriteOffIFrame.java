/*
 * Collects write-off parameters from its panel and runs a small balance write-off once the user
 * confirms the total. preProcess builds the process from the panel values and asks for
 * confirmation. process and postProcess act only when the latest preProcess set processOk, so
 * preProcess must run first.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessSmallBalanceWriteOff;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSManagementIFrame;

import java.math.BigDecimal;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * An IFrame (screen) for the small balance write off
 */

public class SmallBalanceWriteOffIFrame extends DCSManagementIFrame
{
	private SmallBalanceWriteOffPanel top = new SmallBalanceWriteOffPanel();
	private ProcessSmallBalanceWriteOff process;
	/**
	 * Set true only when the user confirms. A declined confirmation resets it to false, but an
	 * invalid process leaves the earlier value in place.
	 */
	private boolean processOk = false;

	public SmallBalanceWriteOffIFrame()
	{
		this.setTitle("Small balance write off");
		this.setSize(400, 280);
		setMode(_MODE_OK_CANCEL);
		this.init();
	}

	public void init()
	{
		this.setTopPanel(top);
		// The table is hidden, so the empty model and the no-op deleteRows are enough.
		this.setTableVisible(false);
		this.setBorderTitle("Small balance write-off");
	}

	public TableModel buildModel()
	{
		return new DefaultTableModel(0, 0); // empty, the table is hidden
	}

	public void deleteRows(int[] rows)
	{
	}

	public boolean preProcess()
	{
		// Get the parameters from the panel
		Depot depot = top.getDepot();
		Customer from = top.getFromCustomer();
		Customer to = top.getToCustomer();
		int sign = top.getSign();
		BigDecimal amount = top.getAmount();
		String description = top.getDescription();

		// Try and create the process
		process = new ProcessSmallBalanceWriteOff(
			depot,
			from,
			to,
			sign,
			amount,
			description);

		// If a valid process then we can confirm amount
		if (process.valid())
		{
			BigDecimal total = null;
			total = process.getWriteOffTotal();
			// A null total raises ApplicationException rather than returning false.
			if (total == null)
				throw new ApplicationException("Nothing to write off!");

			// A total of 12.50 shows "About to write off 12.50."; Cancel returns false and nothing
			// runs.
			if (Helper.msgBoxOKCancel(
				Helper.getMasterFrame(),
				"About to write off " + total + ".",
				"Confirm"))
			{
				processOk = true;
				return true;
			}
			processOk = false;
			return false;
		}
		else
		{
			return false;
		}
	}

	public void process()
	{
		if (processOk)
		{
			process.runProcess();
		}
	}

	public void postProcess()
	{
		// Check if successful
		if (processOk)
			Helper.msgBoxI(
				Helper.getMasterFrame(),
				"Small balance write off complete.",
				"Finished!");
	}
}

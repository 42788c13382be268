/*
 * Collects write-off settings from the form panel, builds a ProcessSmallBalanceWriteOff from them,
 * and asks the user to confirm the total before anything runs. preProcess sets the shared
 * processOk flag, and process and postProcess act only while that flag is true. preProcess must
 * therefore run and be confirmed before the other two do any work.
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

public class SmallBalanceWriteOffIFrame extends DCSManagementIFrame
{
	private SmallBalanceWriteOffPanel top = new SmallBalanceWriteOffPanel();

	private ProcessSmallBalanceWriteOff process;

	/**
	 * Set only by preProcess: true after the user confirms with OK, false after Cancel.
	 */
	private boolean processOk = false;

	public SmallBalanceWriteOffIFrame()
	{
		this.setTitle("Small balance write off");
		this.setSize(400, 280);
		this.setMode(1);
		init();
	}

	public void init()
	{
		setTopPanel(top);
		setTableVisible(false);
		setBorderTitle("Small balance write-off");
	}

	/**
	 * The table is hidden in init, so an empty zero-by-zero model is enough.
	 */
	public TableModel buildModel()
	{
		return new DefaultTableModel(0, 0);
	}

	public void deleteRows(int[] rows)
	{
		
	}

	public boolean preProcess()
	{
		Depot depot = top.getDepot();
		Customer from = top.getFromCustomer();
		Customer to = top.getToCustomer();
		int sign = top.getSign();//0 positive, pay off, 1 negative, dr/cr 
		BigDecimal amount = top.getAmount();
		String description = top.getDescription();
		
		// A new process is built on each call and replaces the previous one; getAmount has already
		// thrown ApplicationException if the amount text is not a number.
		process = new ProcessSmallBalanceWriteOff(depot, from, to, sign, amount,description );
		
		if (process.valid())
		{
			BigDecimal total = null;
			String sql = null;
			total = process.getWriteOffTotal();
			// A null total aborts with an exception rather than returning false.
			if (total == null)
				throw new ApplicationException("Nothing to write off!");
			// Only OK marks the run as allowed; Cancel returns false and clears processOk.
			if (Helper.msgBoxOKCancel(Helper.getMasterFrame(), "About to write off " + total + ".", "Confirm"))
			{
				processOk = true;
				return true;
			}

			processOk = false;
			return false;
		}

		return false;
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
		if (processOk)
		{
			Helper.msgBoxI(Helper.getMasterFrame(), "Small balance write off complete.", "Finished!");
		}
	}
}

package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.ProcessSalesTransactionEnquiry;
import ie.galrirel.common.DCSDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * Filters the transactions shown on a customer's account: OK puts the filters chosen (periods,
 * dates, type, location, reference, contract, batch, amount) on the account's enquiry.
 */
public class DlgQueryCustomerTx extends DCSDialog
{
	private final ProcessSalesTransactionEnquiry process;
	private final pnlSalesEnquiry filters = new pnlSalesEnquiry();
	private boolean ok = false;

	public DlgQueryCustomerTx(ProcessSalesTransactionEnquiry process)
	{
		super();
		this.process = process;
		setTitle("Filter Transactions");
		filters.hideCustomer();
		getContentPane().add(filters, BorderLayout.CENTER);
		setActions(new Action[] { OK_ACTION, CANCEL_ACTION });
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e, OK_ACTION))
				{
					filters.setQueryParams(DlgQueryCustomerTx.this.process);
					ok = true;
				}
				setVisible(false);
				dispose();
			}
		});
		pack();
	}

	/**
	 * @return true when OK put the filters on the enquiry
	 */
	public boolean ok()
	{
		return ok;
	}
}

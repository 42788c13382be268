/*
 * Runs the period totals report on a new thread while a DlgCancel dialog is shown. The worker
 * generates the report, previews it as a 640 by 650 PDF dialog when ok() is true, and disposes the
 * cancel dialog in a finally block. The action passes itself to DlgCancel as the Cancellable whose
 * cancel stops the report.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.rptPeriodTotalsReport;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Cancellable;
import ie.galrirel.common.DlgCancel;

import java.awt.event.ActionEvent;

public class PeriodCashCollectionTotalsAction extends BaseAction implements Cancellable
{
	private DlgCancel dlgCancel = null;
	private rptPeriodTotalsReport rptPeriodTotals = null;
	private Thread t = null;

	public void doAction(ActionEvent e)
	{
		handleSalesPeriodTotals();
	}

	private void handleSalesPeriodTotals()
	{
		threadProcess();
	}

	private void threadProcess()
	{
		t = new Thread(new Runnable()
		{
			public void run()
			{
				doProcess();
			}
		});

		// The dialog is assigned before the thread starts, so the finally block in doProcess finds
		// it and can dispose it.
		dlgCancel = new DlgCancel(this);
		dlgCancel.setLocationRelativeTo(Helper.getMasterFrame());

		t.start();

		dlgCancel.show();
	}

	private void doProcess()
	{
		try
		{
			rptPeriodTotals = new rptPeriodTotalsReport();
			rptPeriodTotals.generateReport();
			if (rptPeriodTotals.ok())
			{
				rptPeriodTotals.previewPDFDialog(640, 650);
			}
		}
		catch (Exception te)
		{
			Helper.errorMessageLogged(Helper.getMasterFrame(), te,
					"Error running Report");
			return;
		}
		finally
		{
			if (dlgCancel != null)
			{
				// Runs on success, after a caught exception, and after the early return alike.
				dlgCancel.dispose();
				dlgCancel = null;
			}
		}
	}

	public void cancel()
	{
		// Before the worker has created the report, cancel does nothing.
		if (rptPeriodTotals != null)
		{
			rptPeriodTotals.stop();
		}
	}
}

/*
 * Rebuilds plant history for each period from the chosen start to the chosen end, both included.
 * It runs one rebuild process per period through a progress dialog and returns null.
 */
package ie.galrirel.verify;

import ie.galrirel.accounts.sales.ProcessRebuildPlantHistory;
import ie.galrirel.common.Period;
import ie.galrirel.common.task.DlgProgressMonitor;
import ie.galrirel.verify.report.AbstractFromToReport;

public class MelSpecial extends AbstractFromToReport
{
	private DlgProgressMonitor progressMonitor = new DlgProgressMonitor();

	public String getTitle()
	{
		return "Alex Special";
	}

	public Void nonGui()
	{

		Period from = getFrom();
		Period to = getTo();
		Period period = from;
		
		// If the start period comes after the end period, no rebuild runs.
		while(period.compareTo(to) <= 0)
		{
			progressMonitor.run(new ProcessRebuildPlantHistory(period));
			period = period.nextperiod();
		}
		
		System.out.println("Hello");
		
		return null;
	}




}

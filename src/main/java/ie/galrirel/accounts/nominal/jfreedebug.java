package ie.galrirel.accounts.nominal;

import com.jrefinery.report.event.ReportEvent;
import com.jrefinery.report.function.AbstractFunction;

/**
 * Report function that writes item and group events to standard output.
 */
public class jfreedebug extends AbstractFunction
{
	public boolean toggle=false;
	boolean rubbish = true;

	public jfreedebug()
	{
	}


	public Object getValue()
	{
		// Returns the rubbish flag, which starts true; toggle is not read here.
		return new Boolean(rubbish);
	}



	public void itemsAdvanced(ReportEvent event)
	{
System.out.println("Items Have Advanced");
	}

    /**
     * Receives notification that a group processing has started.
     *
     * @param event  the event.
     */
    public void groupStarted(final ReportEvent event)
    {
System.out.println("Group Has Started");

// The group header is fetched and then discarded.
event.getReport().getGroup(1).getHeader();
    }

    /**
     * Receives notification that a group processing has finished.
     *
     * @param event  the event.
     */
    public void groupFinished(final ReportEvent event)
    {
System.out.println("Group Has Finished");
    }

}

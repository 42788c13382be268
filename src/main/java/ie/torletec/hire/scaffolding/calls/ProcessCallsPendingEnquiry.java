package ie.torletec.hire.scaffolding.calls;

/**
 * The calls of the day still to be made successfully: team leader, contact numbers and the time
 * and caller of the last attempt (columns 3 and 4).
 */
public class ProcessCallsPendingEnquiry extends AbstractCallsEnquiry
{
	protected String[] getHeadings()
	{
		return new String[] {"Team Leader", "Contact No", "Alt Contact No", "Last Called", "Called By"};
	}

	protected String buildSQL()
	{
		return SELECT + "and (q.call_success is null or q.call_success <> 'Y') order by w.name";
	}

	protected Object[] getShownValues(Object[] row)
	{
		return new Object[] {text(row[2]), text(row[3]), text(row[4]), time(row[5]), text(row[6])};
	}
}

package ie.torletec.hire.scaffolding.calls;

/**
 * The calls of the day made successfully: team leader, time of the call and who made it.
 */
public class ProcessCallsCompletedEnquiry extends AbstractCallsEnquiry
{
	protected String[] getHeadings()
	{
		return new String[] {"Team Leader", "Called", "Called By"};
	}

	protected String buildSQL()
	{
		return SELECT + "and q.call_success = 'Y' order by q.time_last_called";
	}

	protected Object[] getShownValues(Object[] row)
	{
		return new Object[] {text(row[2]), time(row[5]), text(row[6])};
	}
}

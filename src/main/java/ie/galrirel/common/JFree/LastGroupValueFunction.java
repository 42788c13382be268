package ie.galrirel.common.JFree;

import com.jrefinery.report.event.ReportEvent;
import com.jrefinery.report.function.AbstractFunction;

/**
 * The value a field had on the last item of the current group, kept after the group is finished
 * so the group footer can show it. It is cleared when the named group starts again.
 */
public class LastGroupValueFunction extends AbstractFunction
{
	private String field;
	private String group;
	private Object lastValue = null;

	public LastGroupValueFunction()
	{
		super();
	}

	public String getField()
	{
		return field;
	}

	public void setField(String field)
	{
		this.field = field;
	}

	public String getGroup()
	{
		return group;
	}

	public void setGroup(String group)
	{
		this.group = group;
	}

	public void reportInitialized(ReportEvent event)
	{
		lastValue = null;
	}

	public void groupStarted(ReportEvent event)
	{
		if (group != null && group.equals(event.getReport().getGroup(event.getState().getCurrentGroupIndex()).getName()))
			lastValue = null;
	}

	public void itemsAdvanced(ReportEvent event)
	{
		lastValue = event.getDataRow().get(field);
	}

	public Object getValue()
	{
		return lastValue;
	}
}

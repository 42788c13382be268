package ie.galrirel.common.JFree;

import com.jrefinery.report.event.ReportEvent;
import com.jrefinery.report.function.AbstractFunction;

import java.math.BigDecimal;

/**
 * Sums a numeric field over the items of a group, like an item sum, and keeps ("reminds") the
 * total once the group is finished, so footers printed after the group still show it. The sum
 * starts again when the named group starts; with no group it runs over the whole report.
 */
public class ItemSumReminderFunction extends AbstractFunction
{
	private String field;
	private String group;
	private BigDecimal sum = new BigDecimal(0);

	public ItemSumReminderFunction()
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
		sum = new BigDecimal(0);
	}

	public void groupStarted(ReportEvent event)
	{
		if (group != null && group.equals(event.getReport().getGroup(event.getState().getCurrentGroupIndex()).getName()))
			sum = new BigDecimal(0);
	}

	public void itemsAdvanced(ReportEvent event)
	{
		Object value = event.getDataRow().get(field);
		if (value instanceof BigDecimal)
			sum = sum.add((BigDecimal) value);
		else if (value instanceof Number)
			sum = sum.add(new BigDecimal(value.toString()));
	}

	public Object getValue()
	{
		return sum;
	}
}

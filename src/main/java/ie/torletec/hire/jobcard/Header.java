package ie.torletec.hire.jobcard;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One column of the job card: the docket a quantity moved on, given by its date, reference and
 * document type. Headers with the same date, reference and type are equal, so quantities of one
 * docket add up under one column.
 */
public class Header
{
	private final Date date;
	private final Integer ref;
	private final Short type;

	public Header(Date date, Integer ref, Short type)
	{
		this.date = date;
		this.ref = ref;
		this.type = type;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof Header))
		{
			return false;
		}
		Header that = (Header) o;
		return same(date, that.date) && same(ref, that.ref) && same(type, that.type);
	}

	private static boolean same(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode()
	{
		return (date == null ? 0 : date.hashCode()) + 31 * (ref == null ? 0 : ref.hashCode())
				+ 29 * (type == null ? 0 : type.hashCode());
	}

	/**
	 * Two lines for the multi-line column header: the date, then the reference.
	 */
	@Override
	public String toString()
	{
		String day = date == null ? "" : new SimpleDateFormat("dd/MMM/yyyy").format(date);
		return day + "\n" + (ref == null ? "" : ref.toString());
	}
}

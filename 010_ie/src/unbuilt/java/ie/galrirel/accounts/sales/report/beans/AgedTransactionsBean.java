/*
 * Holds one sales-ledger row for an aged-debt report, adding customer name, order number, location
 * and site text to the inherited record. Each aging getter compares the inherited getPeriod_()
 * with a period counted back from the current one. It returns getCorrectOs() when that bucket
 * matches and zero otherwise. If Period's equals and compareTo agree, a row's value shows in one
 * bucket at most. The reference periods are static, so all beans share them.
 */
package ie.galrirel.accounts.sales.report.beans;

import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.common.Period;
import ie.torletec.dao.SledgerDAO;

import java.math.BigDecimal;

public class AgedTransactionsBean extends SledgerDAO
{
	private String name = "";
	private String orderNumber = "";
	private String locationName = "";
	private String siteName = "";

	/**
	 * Computed when the class loads and again whenever a bean is created, so beans are aged against
	 * the current period at the time they are built.
	 */
	static Period current = Dparams.getCurrentPeriod();
	static Period minus1 = current.subtractMonths(1);
	static Period minus2 = current.subtractMonths(2);
	static Period minus3 = current.subtractMonths(3);
	static Period minus4 = current.subtractMonths(4);

	{
		// Because these fields are static, building any new bean also shifts the buckets of beans
		// built earlier.
		current = Dparams.getCurrentPeriod();
		minus1 = current.subtractMonths(1);
		minus2 = current.subtractMonths(2);
		minus3 = current.subtractMonths(3);
		minus4 = current.subtractMonths(4);
	}


	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getCurrent()
	{
		// Example: with current at month M, a row in M-2 gives zero here and gives its value from
		// getMinus2.
		if (getPeriod_().equals(current))
			return getCorrectOs();

		return BigDecimal.ZERO;
	}

	public BigDecimal getMinus1()
	{
		if (getPeriod_().equals(minus1))
			return getCorrectOs();

		return BigDecimal.ZERO;
	}

	public BigDecimal getMinus2()
	{
		if (getPeriod_().equals(minus2))
			return getCorrectOs();

		return BigDecimal.ZERO;
	}

	public BigDecimal getMinus3()
	{
		if (getPeriod_().equals(minus3))
			return getCorrectOs();

		return BigDecimal.ZERO;
	}

	/**
	 * A row four, five or more months back lands here. A row later than current matches no bucket,
	 * so it is zero in all five.
	 */
	public BigDecimal getMinus4()
	{
		// anything older than three periods back
		if (getPeriod_().compareTo(minus3) < 0)
			return getCorrectOs();

		return BigDecimal.ZERO;
	}

	public void setLocationName(String string)
	{
		locationName = string;

	}

	public void setOrderNumber(String orderNo)
	{
		// A null order number leaves the earlier value, blank by default, in place.
		if (orderNo != null)
			orderNumber = orderNo;

	}

	public String getLocationName()
	{
		return locationName;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
}

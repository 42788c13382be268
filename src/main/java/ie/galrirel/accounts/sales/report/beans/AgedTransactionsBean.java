/*
 * Wraps one sales-ledger entry for the aged-transactions screen and spreads its outstanding amount
 * across ageing buckets. Each bucket getter compares the wrapped entry's period with the current
 * period or an earlier one, returning the outstanding amount on a match and zero otherwise. The
 * periods are static and shared by every instance, so every bean reads whichever periods the
 * latest construction computed. setSledger must be called before any bucket getter.
 */
package ie.galrirel.accounts.sales.report.beans;

import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.Period;

import java.math.BigDecimal;

public class AgedTransactionsBean extends Sledger
{
	private Sledger sledger;
	/**
	 * Display fields start empty rather than null, so unset values show blank.
	 */
	private String name = "";
	private String orderNumber = "";
	private String locationName = "" ;
	private String siteName = "";
	
	/**
	 * The ageing periods are worked out when the class loads and again whenever a bean is created,
	 * so beans are aged against the current period at the time they are built.
	 */
	static Period current = Dparams.getCurrentPeriod() ;
	static Period minus1 = current.subtractMonths(1);
	static Period minus2 = current.subtractMonths(2);
	static Period minus3 = current.subtractMonths(3);
	static Period minus4 = current.subtractMonths(4);

	public AgedTransactionsBean()
	{
		current = Dparams.getCurrentPeriod();
		minus1 = current.subtractMonths(1);
		minus2 = current.subtractMonths(2);
		minus3 = current.subtractMonths(3);
		minus4 = current.subtractMonths(4);
	}
	
	public Sledger getSledger()
	{
		return sledger;
	}
	public void setSledger(Sledger sledger)
	{
		this.sledger = sledger;
	}  

	public String getName()
	{
		return name;
	}
	
	public void setName(String newName)
	{
		this.name = newName;
	}

	/**
	 * Only an exact period match counts; a period later than the current one matches no bucket.
	 */
	public BigDecimal getCurrent()
	{
		if (sledger.getPeriod_().equals(current))
		{
			return sledger.getCorrectOs() ;
		}
		else
		{
			return BigDecimal.ZERO;
		}
	}
	
	public BigDecimal getMinus1()
	{
		if (sledger.getPeriod_().equals(minus1))
		{
			return sledger.getCorrectOs() ;
		}
		else
		{
			return BigDecimal.ZERO;
		}
	}
	
	public BigDecimal getMinus2()
	{
		if (sledger.getPeriod_().equals(minus2))
		{
			return sledger.getCorrectOs() ;
		}
		else
		{
			return BigDecimal.ZERO;
		}
	}
	
	public BigDecimal getMinus3()
	{
		if (sledger.getPeriod_().equals(minus3))
		{
			return sledger.getCorrectOs() ;
		}
		else
		{
			return BigDecimal.ZERO;
		}
	}
	
	/**
	 * Unlike the other buckets this is a range: any period strictly earlier than three months back
	 * lands here. With current period P, entries from P less four months and from P less nine
	 * months both show under this bucket.
	 */
	public BigDecimal getMinus4()
	{
		if (sledger.getPeriod_().compareTo(minus3) < 0)
		{
			return sledger.getCorrectOs() ;
		}
		else
		{
			return BigDecimal.ZERO;
		}
	}

	public void setLocationName(String newLocationName)
	{
		this.locationName = newLocationName;
	}
	
	public void setOrderNumber(String newOrderNumber)
	{
		this.orderNumber = newOrderNumber;
	}
	
	public String getLocationName()
	{
		return locationName;
	}

	public void setSiteName(String newSiteName)
	{
		this.siteName = newSiteName;
	}

	public String getSiteName()
	{
		return siteName;
	}

	public String getOrderNumber()
	{
		return orderNumber;
	}	
}

/*
 * Holds a depot number, customer code and site number, filled through setters after construction.
 * equals and hashCode both read all three fields, so a key must not be changed while it sits in a
 * hash-based map.
 */
package ie.torletec.hire.calc;

/**
 * Cache key for customer sites: two keys are equal when depot, customer and site all match.
 */
public class SiteKey
{
	private int depot;
	private String cust;
	private int site;

	public SiteKey()
	{
	}

	public void setDepot(int depot)
	{
		this.depot = depot;
	}

	public void setCust(String cust)
	{
		this.cust = cust;
	}

	public void setSite(int site)
	{
		this.site = site;
	}

	@Override
	public boolean equals(Object o)
	{
		// A null customer code matches only another null code.
		if (!(o instanceof SiteKey))
		{
			return false;
		}
		SiteKey that = (SiteKey) o;
		return depot == that.depot
				&& (cust != null && cust.equals(that.cust) || cust == null && that.cust == null)
				&& site == that.site;
	}

	@Override
	public int hashCode()
	{
		// Example: depot 2, no customer, site 5 gives 26 + 0 + 145 = 171.
		return 13 * depot + (cust == null ? 0 : 23 * cust.hashCode()) + 29 * site;
	}

	@Override
	public String toString()
	{
		return "[Site : depot=" + depot + ", cust='" + cust + "', site=" + site + "]";
	}
}

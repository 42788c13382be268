/*
 * Pairs a depot number with a customer code so the pair can serve as a hash key. equals and
 * hashCode both use the two fields, so equal keys get equal hashes.
 */
package ie.torletec.hire.calc;

/**
 * Cache key for customers: two keys are equal when depot and customer code both match.
 */
public class CustomerKey
{
	/**
	 * The fields have setters, so changing a key after it is stored in a hash map leaves it filed
	 * under its old hash.
	 */
	private short depot;
	private String cod;

	public CustomerKey()
	{
	}

	public CustomerKey(short depot, String cod)
	{
		this.depot = depot;
		this.cod = cod;
	}

	public short getDepot()
	{
		return depot;
	}

	public void setDepot(short depot)
	{
		this.depot = depot;
	}

	public String getCod()
	{
		return cod;
	}

	public void setCod(String cod)
	{
		this.cod = cod;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof CustomerKey))
		{
			return false;
		}
		CustomerKey that = (CustomerKey) o;
		// Two null codes match; a null code never matches a non-null one.
		return depot == that.depot
				&& (cod != null && cod.equals(that.cod) || cod == null && that.cod == null);
	}

	@Override
	public int hashCode()
	{
		// For example, depot 2 with a null code hashes to 26.
		return 13 * depot + (cod == null ? 0 : 23 * cod.hashCode());
	}

	@Override
	public String toString()
	{
		return "[Customer : depot=" + depot + ", cod='" + cod + "']";
	}
}

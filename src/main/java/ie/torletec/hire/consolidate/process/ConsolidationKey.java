/*
 * Holds the five fields that decide which detail lines share one consolidated invoice, and serves
 * as a HashMap key. equals and hashCode both cover all five fields, so two keys match only when
 * every field agrees.
 */
package ie.torletec.hire.consolidate.process;

import ie.galrirel.HashCodeUtil;

public class ConsolidationKey
{
	private int depot;
	private String customerCode;
	private short site;
	private int location;
	private int contract;
	
	/**
	 * An argument of another type returns false through the caught cast failure. A null customer
	 * code on either key is turned into "" and its depot into 0 before comparing. This changes the
	 * keys themselves, so all keys with null or empty codes that match on site, location and
	 * contract compare equal.
	 */
	public boolean equals(Object obj)
	{
		ConsolidationKey other = null;
		try
		{
			other = (ConsolidationKey)obj;
		}
		catch(ClassCastException cl)
		{
			return false;
		}
		if(customerCode == null)
		{
			setDepot(0);
			customerCode = "";
		}

		if(other.getCustomerCode() == null)
		{
			other.setDepot(0);
			other.setCustomerCode("");
		}
		return (customerCode.equals(other.getCustomerCode())
				&& site == other.getSite()
				&& location == other.getLocation()
				&& contract == other.getContract()
				&& depot == other.getDepot());
	}
	
	/**
	 * Folds the fields into a seed of 23 with HashCodeUtil, in the order code, site, contract,
	 * location and depot.
	 */
	public int hashCode()
	{
		int value = 23;
		value = HashCodeUtil.hash(value, getCustomerCode());
		value = HashCodeUtil.hash(value, getSite());
		value = HashCodeUtil.hash(value, getContract());
		value = HashCodeUtil.hash(value, getLocation());
		value = HashCodeUtil.hash(value, getDepot());
		return value;
	}

	public String getCustomerCode()
	{
		return customerCode;
	}

	
	public void setCustomerCode(String customerCode)
	{
		this.customerCode = customerCode;
	}

	
	public short getSite()
	{
		return site;
	}

	
	public void setSite(short site)
	{
		this.site = site;
	}

	
	public int getContract()
	{
		return contract;
	}

	
	public void setContract(int contractNumber)
	{
		this.contract = contractNumber;
	}

	
	public int getDepot()
	{
		return depot;
	}

	
	public void setDepot(int depot)
	{
		this.depot = depot;
	}

	
	public int getLocation()
	{
		return location;
	}

	
	public void setLocation(int location)
	{
		this.location = location;
	}
}

package ie.galrirel.accounts.sales.loyaltyPoints.beans;

/**
 * One row of the loyalty points enquiry: the member customer, its depot and the points redeemed, all as read from the query.
 */
public class LoyaltyPointsResultBean
{
	private String code;
	private String name;
	private String depot;
	private String depotName;
	private String pointsUsed;

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDepot()
	{
		return depot;
	}

	public void setDepot(String depot)
	{
		this.depot = depot;
	}

	public String getDepotName()
	{
		return depotName;
	}

	public void setDepotName(String depotName)
	{
		this.depotName = depotName;
	}

	public String getPointsUsed()
	{
		return pointsUsed;
	}

	public void setPointsUsed(String pointsUsed)
	{
		this.pointsUsed = pointsUsed;
	}
}

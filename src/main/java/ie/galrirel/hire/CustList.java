/*
 * Holds a list name, a depot number and a customer code with plain getters and setters; it has no
 * database access.
 */
package ie.galrirel.hire;

public class CustList
{
	private String ms_list_name;
	private int	mi_depot;
	private String	ms_cust;

	public CustList()
	{

	}

	public void setList_name(String as_list_name)
	{
		ms_list_name = as_list_name;
	}

	public String getList_name()
	{
		return ms_list_name;
	}

	public void setDepot(int as_depot)
	{
		mi_depot = as_depot;
	}

	public int getDepot()
	{
		return mi_depot;
	}

	public void setCust(String as_cust)
	{
		ms_cust = as_cust;
	}

	public String getCust()
	{
		return ms_cust;
	}

}

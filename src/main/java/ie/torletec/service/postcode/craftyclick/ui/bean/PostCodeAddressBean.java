package ie.torletec.service.postcode.craftyclick.ui.bean;

/**
 * One address found for a postcode: the organisation at it, three address lines and the postcode.
 */
public class PostCodeAddressBean
{
	private String organisationName = "";
	private String add1 = "";
	private String add2 = "";
	private String add3 = "";
	private String postcode = "";

	public PostCodeAddressBean(String organisationName, String add1, String add2, String add3, String postcode)
	{
		this.organisationName = organisationName;
		this.add1 = add1;
		this.add2 = add2;
		this.add3 = add3;
		this.postcode = postcode;
	}

	public String getOrganisationName()
	{
		return organisationName;
	}

	public String getAdd1()
	{
		return add1;
	}

	public String getAdd2()
	{
		return add2;
	}

	public String getAdd3()
	{
		return add3;
	}

	public String getPostcode()
	{
		return postcode;
	}
}

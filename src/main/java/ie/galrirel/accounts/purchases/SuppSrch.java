/*
 * Holds supplier search fields for data binding. Every getter returns its field trimmed.
 */
package ie.galrirel.accounts.purchases;

/**
 * Class to encapsulate Supplier Selection data for Data binding
 *
 */
public class SuppSrch
{
	/**
	 * Starts empty, so the getters return "" before any setter is called.
	 */
	private String cod = "";
	private String name = "";
	private String addr1 = "";
	private String addr2 = "";
	private String addr3 = "";
	private String addr4 = "";
	
	/**
	 * Trims on read, not on write; passing null to a setter makes the matching getter throw
	 * NullPointerException.
	 */
	public String getCode()		{return cod.trim();}
	public void setCode(String aOne)	{cod=aOne;}

	public String getName()		{return name.trim();}
	public void setName(String aOne)	{name=aOne;}

	public String getAddress1()		{return addr1.trim();}
	public void setAddress1(String aOne)	{addr1=aOne;}

	public String getAddress2()		{	return addr2.trim();}
	public void setAddress2(String aOne)	{addr2=aOne;}

	public String getAddress3()		{	return addr3.trim();}
	public void setAddress3(String aOne)	{addr3=aOne;}

	public String getAddress4()		{	return addr4.trim();}
	public void setAddress4(String aOne)	{addr4=aOne;}
}

/*
 * Getters and setters for name, address, county, post code and country, so code can read and fill
 * these fields on any implementing object.
 */
package ie.galrirel.beans;

public interface NameAndAddressable
{
	public String getName();

	public String getAddress();

	public String getCounty();

	public String getPostCode();

	public String getCountry();
	
	public void setName(String str);

	public void setAddress(String str);

	public void setCounty(String str);

	public void setPostCode(String str);

	public void setCountry(String str);
}

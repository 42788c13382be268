/*
 * Contact person contract read by the renderer and list frame: name, email, phone, fax and a type,
 * plus a check whether that type is already used.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;

public interface Contactee extends BusinessObject
{
	String getNam();
	String getEmail();
	String getPhone();
	String getFax();
	
	String getTyp();
	
	
	void setNam(String nam);
	void setEmail(String email);
	void setPhone(String phone);
	void setFax(String fax);
	
	void setTyp(String typ);
	
	/** Is the type already used? */
	public boolean isTypeAlreadyUsed();
}

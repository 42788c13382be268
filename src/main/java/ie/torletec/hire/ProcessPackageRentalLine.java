/*
 * Holds a rental rate, an HAccess and a pricing mode for a package rental line. The constructor
 * rejects a null rate or HAccess. The mode, 0 for individual or 1 for package price, is stored as
 * passed and can be changed later to any int.
 */
package ie.torletec.hire;

public class ProcessPackageRentalLine
{

	RentalRate thisRentalRate;
	HAccess thisHaccess;
	
	public final static int MODE_INDIVIDUAL_PRICE = 0;

	public final static int MODE_PACKAGE_PRICE = 1;	
	
	private int thisMode = 0;
	
	public ProcessPackageRentalLine(RentalRate chargeRate, HAccess haccess, int mode)
	{
		if (chargeRate == null)
			throw new IllegalArgumentException("Cannot initialize ProcessPackageRentalLine with null chargeRate");
		
		if (haccess == null)
			throw new IllegalArgumentException("Cannot initialize ProcessPackageRentalLine with null haccess");
		
		thisHaccess = haccess;
		thisRentalRate = chargeRate;
		thisMode = mode;
	}
	
	public void setPricingMode(int aMode)
	{
		thisMode = aMode;
	}
	
	public int getPricingMode()
	{
		return thisMode;
	}
	
	public HAccess getHaccess()
	{
		return thisHaccess;
	}
	
	public RentalRate getRentalRate()
	{
		return thisRentalRate;
	}
	
	public void completeProcess()
	{
	}
	
}

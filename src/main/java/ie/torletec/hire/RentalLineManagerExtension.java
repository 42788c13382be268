package ie.torletec.hire;

/**
 * Rental line manager for the hire calculator (Help - Hire Calculation): it works on a rental line
 * of an invoice that is only used to show what the hire would cost.
 */
public class RentalLineManagerExtension extends RentalLineManager
{
	public RentalLineManagerExtension(BusinessProcess aBusinessProcess, BusinessDocument aDocument, RentalLine aRentalLine)
	{
		super(aBusinessProcess, aDocument, aRentalLine);
	}
}

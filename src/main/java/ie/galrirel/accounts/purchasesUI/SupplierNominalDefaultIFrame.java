/*
 * Wraps SupplierNominalDefaultPanel in an enquiry frame that hides the print-selected button, and
 * takes its report from the superclass's thisEnquiry.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;

/**
 * The supplier nominal default enquiry, hosting SupplierNominalDefaultPanel.
 */
public class SupplierNominalDefaultIFrame extends IfrmEnquiry
{
	private SupplierNominalDefaultIFrame()
	{
		super(new SupplierNominalDefaultPanel());
		setPrintSelectedButtonVisible(false);
		setSize(650, 500);
	}

	/**
	 * The constructor is private, so this factory is the only way to create the frame.
	 */
	public static SupplierNominalDefaultIFrame newIFrame()
	{
		return new SupplierNominalDefaultIFrame();
	}

	public DCSReportJfree8 getReport()
	{
		return thisEnquiry.getReport();
	}
}

package ie.galrirel.quotations;

import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

/**
 * The discounts of one discount structure: department, department group and % discount per row,
 * as shown by DiscountStructureEdit.
 */
public class rptDiscountStructure extends DCSReportJfree8
{
	private String discountStructure = "";

	public rptDiscountStructure()
	{
		super();
		setXMLFile("DiscountStructure.xml");
		abbreviation = "DISCSTRUCT";
	}

	@Override
	public String getReportName()
	{
		return "Discount Structure " + discountStructure;
	}

	/**
	 * Fills the report with the discounts of the structure.
	 *
	 * @param cod the discount structure code
	 */
	public void getReport(String cod)
	{
		discountStructure = cod == null ? "" : cod.trim();
		try
		{
			DCSTableModel model = DiscountStructureDB.getDiscountStructureDetailsTableModel(discountStructure);
			setTableModel(model);
			addProperty("DiscountStructure", discountStructure);
		}
		catch (DCException e)
		{
			throw new ApplicationException("Cannot load discount structure " + discountStructure + ": " + e.getMessage());
		}
	}
}

/*
 * Lists the current stock figures for one product type at each depot, ordered by depot
 * description, as a table model. The first model built is cached by getStockTM. getBatchProcess
 * turns a row of that cached model into a batch view for that depot.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;

/**
 * Object to depict PT and its current stock details by Depot
 * 
 */

public class ProcessProductTypeStock
{
	// if math model or table model required then build it up
	// and hold on to it

	private ProductType thisProductType;

	/**
	 * Read by getBatchProcess, so getStockTM must have run first; buildStockModel alone does not
	 * fill it.
	 */
	private DCSTableModel thisStockModel;

	// The Mapped Statements name used to select Stock rows.
	private static final String MS_SELECTSTOCK = ProcessProductTypeStock.class.getName() + "_SELECTSTOCK";

	public ProcessProductTypeStock(ProductType productType)
	{
		if ( productType == null )
			throw new IllegalArgumentException("Cannot create ProcessProductTypeStock for null ProductType");
		thisProductType = productType;
	}

	public DCSTableModel getStockTM()
	{
		if ( thisStockModel == null )
		{
			thisStockModel = buildStockModel();
		}
		return thisStockModel;
	}

	public DCSTableModel buildStockModel()
	{
		if ( ! MappedStatement.isRegisteredMS(MS_SELECTSTOCK) )
		{
			String sql =
				"select D.descr, S.* from stock S, Depot D" +
				" where S.product_type=:productType and S.location=D.cod" +
				" order by D.descr";

			MappedStatement.registerMS(MS_SELECTSTOCK,sql);
		}

		MappedStatement stmt = MappedStatement.getRegisteredMS(MS_SELECTSTOCK);
		stmt.setInt("productType",thisProductType.getNsuk());
		String[] cols = new String[] {
				"descr", "qty_physical", "qty_allocated",
				"qty_onorder", "qty_onhire", "qty_uninspected",
				"qty_oncustorder"
			};
		// Hidden per-row values. Index 1, location, is the depot code that getBatchProcess reads
		// back.
		String[] shadows = new String[] {
			"nsuk", "location"
			};
		String[] heads = new String[] {
			"Location", "Physical", "Allocated", "On Order",
			"On Hire", "Uninspected", "Cust Orders"
			};

		ResultSet rs = Helper.executeQuery(stmt);
		DCSTableModel result = Helper.buildTM(rs,cols,shadows,heads);
		Helper.killResultSet(rs);
		return result;
	}

	/**
	 * The row indexes the cached stock model. The location shadow is expected as a Short and is
	 * passed to the depot-code constructor.
	 */
	public ProcessPTBatchByDepot getBatchProcess(int row)
	{
		Short depot = (Short) thisStockModel.getShadowValueAt(row,1);
		return new ProcessPTBatchByDepot(thisProductType,depot.shortValue());
	}
}

/*
 * Runs the stock performance enquiry. buildSQL copies whichever filters are set on the enquiry
 * into a StockPerformanceSQLManager dated now, then returns that manager's query, which also
 * rebuilds the temporary month tables as a side effect. Each result row then passes through
 * addDataRow, which fills the supplier column before the row goes into the table model cached by
 * getTM, whose columns line up by position with the result, including supplier at 4 and product
 * type id at 8.
 */
package ie.galrirel.accounts.stock.stockperformance;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.stock.ProductTypeSupplier;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableModel;

public class ProcessStockPerformance extends AbstractEnquiryProcess{

	/**
	 * Keys for the enquiry values read through isValueSet and the typed getters this class
	 * inherits.
	 */
	public static final String PROPERTY_LOCATION = "location";
	public static final String PROPERTY_SUPPLIER = "supplier";
	public static final String PROPERTY_DEPT = "dept";
	public static final String PROPERTY_DEPT_GROUP = "dept_group";
	public static final String PROPERTY_EXCLUDE_REDUNDANT = "exclude redundant";
	public static final String PROPERTY_EXCLUDE_STOCK_ZERO_VALUE = "exclude_stock_zero_value";
	
	public static final int VALUE_COSTED = 0;
	public static final int VALUE_UNCOSTED = 1;

	@Override
	protected String buildSQL() {
		StringBuilder query = new StringBuilder();
		query.append("select pt.plu ,'', pt.descr, s.qty_physical , pt.unit_cost , (pt.unit_cost*s.qty_physical) as value ");
		query.append("from stock as s join product_type as pt on (pt.nsuk=s.product_type) ");
		query.append("join product as p on (p.nsuk = pt.product) ");
		query.append("join dept_group as dg on (dg.nsuk=p.dept_group) ");
		query.append("join dept as d on (d.nsuk=dg.dept) ");

		query.append("where 1=1 ");

		//build query where clauses
		StockPerformanceSQLManager stockPerformanceSQLManager = new StockPerformanceSQLManager(new Date());
		//Supplier
		if (isValueSet(PROPERTY_SUPPLIER)) {
			// Only filters that are set are passed on, so unset ones stay null in the manager and
			// add no clause.
			stockPerformanceSQLManager.setSupplier(getString(PROPERTY_SUPPLIER));
		}
		
		//Dept
		if(isValueSet(PROPERTY_DEPT)){
			stockPerformanceSQLManager.setDept(getInt(PROPERTY_DEPT));
		}
		
		//Dept Group
		if(isValueSet(PROPERTY_DEPT_GROUP)){
			stockPerformanceSQLManager.setDeptGroup(getInt(PROPERTY_DEPT_GROUP));
		}
		
		//Exclude redundant product types
		if(isValueSet(PROPERTY_EXCLUDE_REDUNDANT)){
			// The string is passed unchanged; any set value turns the exclusion on.
			stockPerformanceSQLManager.setExcludeRedundant(getString(PROPERTY_EXCLUDE_REDUNDANT));
		}
		
		//location
		stockPerformanceSQLManager.setLocation(getShort(PROPERTY_LOCATION));
		
		//Exclude stock with zero value
		if(isValueSet(PROPERTY_EXCLUDE_STOCK_ZERO_VALUE) && getString(PROPERTY_EXCLUDE_STOCK_ZERO_VALUE).equals("Y")){
			// Only the exact string Y enables this; any other set value, or none, keeps stock with
			// zero quantity.
			stockPerformanceSQLManager.setExcludeStockWithZeroValue(true);
		}
		
		// Location is passed on every call, set or not. The manager's buildSQL drops and recreates
		// the temporary tables, so each call here reaches the database before the text is
		// returned.
		return stockPerformanceSQLManager.buildSQL();
		
	}
	
	@Override
	public TableModel getTM() {
		// Built once and cached in thisTM. Names and classes pair up by position; for example, Id
		// at position 8 is Integer, matching the cast in getSupplierNames.
		if (thisTM == null) {
			Class stringclass = java.lang.String.class;
			Class bigDecimalClass = java.math.BigDecimal.class;
			Class integerClass = java.lang.Integer.class;
			String[] cols = { "Plu", "Description", "Dept", "Dept Group", "Supplier", "Qty", "Cost", "Value", "Id",
					"-1 Mth Qty", "-2 Mth Qty", "-3 Mth Qty", "-4 Mth Qty", "-5 Mth Qty", "-6 Mth Qty", 
					"Last 6 Mth Qty","Last 6 Mth Cost","Last 6 Mth Sales","Last 6 Mth Margin",
					"Last 12 Mth Qty","Last 12 Mth Cost","Last 12 Mth Sales","Last 12 Mth Margin"};
			Class[] classes = { stringclass, stringclass, stringclass, stringclass, stringclass, bigDecimalClass, bigDecimalClass,
					bigDecimalClass, integerClass, 
					bigDecimalClass, bigDecimalClass, bigDecimalClass, bigDecimalClass, bigDecimalClass,bigDecimalClass,
					bigDecimalClass, bigDecimalClass, bigDecimalClass, bigDecimalClass, 
					bigDecimalClass, bigDecimalClass, bigDecimalClass, bigDecimalClass};
			thisTM = new DCSTableModel(cols, classes);
		}
		return thisTM;
	}

	/*
	 * Append str1 and str2 together with ' AND ' conjunction (if necessary). 
	 */
	private static void and(StringBuffer str1, String str2){
		ie.galrirel.JData.Helper.sepAppend(str1, " AND ", str2);
	}
	
	@Override
	public void addDataRow(Object[] resultset_row, ResultSetMetaData rsmd) {
		//set supplier / product type ...
		if(isValueSet(PROPERTY_SUPPLIER)){
			// Position 4 is the empty supplier placeholder from the query. With a supplier filter
			// every row shows that supplier; otherwise the names are looked up per product type.
			resultset_row[4] = getString(PROPERTY_SUPPLIER);
		} else {
			resultset_row[4] = getSupplierNames(resultset_row);
		}

		// Goes into the model held in thisTM, so getTM must have created it before the first row
		// arrives.
		thisTM.addDataRow(resultset_row);
	}
	
	/**
	 * Joins the suppliers of the product type at position 8 with commas. For example, suppliers A
	 * and B give "A,B", and none gives an empty string. This is one lookup per row.
	 */
	private String getSupplierNames(Object[] resultset_row) {
		StringBuilder names = new StringBuilder();
		// product type (nsuk)
		Integer producttypeid = (Integer) resultset_row[8];
		// use helper to get collection
		List<ProductTypeSupplier> suppliers = ProductTypeSupplier.getSuppliersForProductType(producttypeid);
		// build string
		for (ProductTypeSupplier supplier : suppliers) {
			// A comma is added only once text already exists, so there is no leading or trailing
			// comma.
			if (names.toString().length() > 0) {
				names.append(",");
			}
			names.append(supplier.getSupplier());
		}
		return names.toString();
	}
	
	// replaces a null value in column 18 with zero
	private void setResidualValueToZeroIfItsNull(Object[] resultset_row) {
		if(resultset_row[18] == null){
			resultset_row[18] = BigDecimal.valueOf(0.0).setScale(2);
		}
	}

}

/*
 * Runs the stock aged enquiry. It builds a parameterised query over stock movements, joined
 * through product type, product, department group and department to the stock record. The rows
 * cover only movements whose physical quantity differs from their allocated quantity. Optional
 * location, group, subgroup and product type filters narrow the query, and their values are read
 * from properties the panel sets before the statement is prepared. Each result row is appended
 * unchanged to a table model that getTM creates once and then reuses, so getTM must run before any
 * row is added.
 */
package ie.galrirel.accounts.stock.report.stockaged;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.common.util.ListMap;
import ie.torletec.hire.equipment.booking.bean.PlantBookingDateIntervalBeanListFactory;
import ie.torletec.hire.equipment.booking.bean.PlantBookingRowBean;
import ie.torletec.hire.equipment.booking.bean.QueryResultBean;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * 
 * Processes the Stock Aged Enquiry
 * 
 */

@SuppressWarnings("unchecked")
public class ProcessStockAgedEnquiry extends AbstractEnquiryProcess
{

	/**
	 * Property keys for filter values; prepareSQL tests each one with isValueSet and adds its
	 * clause only when a value is present.
	 */
	public static final String PROPERTY_ASSETREGISTER = "assetregister";

	public static final String PROPERTY_LOCATION = "location";

	public static final String PROPERTY_GROUP = "group";

	public static final String PROPERTY_SUBGROUP = "subgroup";

	public static final String PROPERTY_SERIALNUMBER = "serialnumber";

	public static final String PROPERTY_PLANTDESC = "plantdesc";

	public static final String PROPERTY_AVAILIBILITYRANGE = "availibilityrange";

	public static final String PROPERTY_STARTDATE = "startdate";

	private SimplePreparedStatement simple = new SimplePreparedStatement();

	private PlantBookingDateIntervalBeanListFactory factory = new PlantBookingDateIntervalBeanListFactory();

	private HashMap shadow = new HashMap();

	private Vector data = new Vector();

	private String currentPdesc = null;

	private String currentReg = null;

	private List<PlantBookingRowBean> bookingBeans = new ArrayList<PlantBookingRowBean>();

	private PlantBookingRowBean currentPlantBookingRowBean;

	private List<QueryResultBean> queryResultBeans;

	public static Object PROPERTY_PRODUCTTYPE;

	public ProcessStockAgedEnquiry()
	{
		super();
	}

	public TableModel getTM()
	{
		// The model is built on the first call only, so later calls return the same instance and
		// its columns are fixed from then on.
		if (thisTM == null)
		{
			// These eight columns line up by position with the eight items in the select list
			// (department, group, plu, description, stock quantity, entry date, movement physical
			// and allocated quantities), because rows are added as raw arrays.
			ListMap columnMap = new ListMap();
			columnMap.put("Group", String.class);
			columnMap.put("Sub Group", String.class);
			columnMap.put("Product Type", String.class);
			columnMap.put("Description", String.class);
			columnMap.put("Qty", BigDecimal.class);

			columnMap.put("Date", Date.class);
			columnMap.put("Qty Received", BigDecimal.class);
			columnMap.put("Qty Remaining", BigDecimal.class);

			// A single shadow column with no declared class sits beside the visible columns.
			ListMap shadowMap = new ListMap();
			shadowMap.put("Object", null);

			thisTM = new DCSTableModel(columnMap, shadowMap);
		}
		return thisTM;
	}

	protected String buildSQL()
	{
		return "";
	}

	protected PreparedStatement prepareSQL()
	{
		// A new statement is made on every call, so clauses appended during an earlier run do not
		// pile up in the next query.
		simple = new SimplePreparedStatement();

		// Keeps movement types up to 18 except 15, and drops movements where the physical and
		// allocated quantities are equal.
		String sql = "select d.descr,dg.descr,pt.plu,pt.descr,s.qty_physical,stk.date_entered,stk.qty_physical,stk.qty_allocated\n" +
						" from stock_movement as stk\n" +
						" join product_type as pt on ( stk.product_type = pt.nsuk )\n" +
						" join product as p  on ( pt.product = p.nsuk )\n" +
						" join dept_group as dg on ( p.dept_group =  dg.nsuk )\n" +
						" join dept as d on ( dg.dept = d.nsuk )\n" +
						" join stock as s on ( s.product_type = pt.nsuk )\n" +
						" where stk.typ <= 18\n" +
						" and stk.typ <> 15\n" +
						" and stk.qty_physical <> stk.qty_allocated\n";

		simple.addSql(sql);
		
		// Filter values are stored as strings and parsed with Integer.valueOf, so a non-numeric
		// value raises NumberFormatException here.
		if (isValueSet(PROPERTY_LOCATION))
		{
			simple.addAndClause("and s.location = ? ", Integer.valueOf(valueToString(PROPERTY_LOCATION)),
								Types.INTEGER);
		}	
		if (isValueSet(PROPERTY_GROUP))
		{
			simple.addAndClause("and d.nsuk = ? ", Integer.valueOf(valueToString(PROPERTY_GROUP)),
								Types.INTEGER);

			// The subgroup test is nested inside the group test, so a subgroup with no group adds
			// no clause.
			if (isValueSet(PROPERTY_SUBGROUP))
			{
				simple.addAndClause("and dg.nsuk = ? ", Integer.valueOf(valueToString(PROPERTY_SUBGROUP)),
									Types.INTEGER);
			}

		}
		if (isValueSet(PROPERTY_PRODUCTTYPE))
		{
			// The stored value must be a ProductType or the cast fails; its nsuk is bound as the
			// integer parameter.
			ProductType productType = (ProductType) valueToObject(PROPERTY_PRODUCTTYPE);

			simple.addAndClause("and pt.nsuk = ? ", productType.getNsuk(), Types.INTEGER);
		}
		// Sorts by select positions 1, 2, 3 and 6 (department, group, plu, entry date), so within
		// each product the movements run oldest first.
		simple.addSql(" order by 1,2,3,6");

		System.out.println(simple.getSql());

		return simple.getPs();
	}

	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		// The metadata is not used; the row goes straight into the model created by getTM.
		thisTM.addDataRow(resultSetRowData);
	}

}

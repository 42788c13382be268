/*
 * Builds a hire performance table with one row per product code and register. Each row sums
 * revenue, expenditure, hire days and available days over the current month, the current year and
 * all periods. runEnquiry unions a query for single items with one for multiple items and narrows
 * both by the optional filter values. It walks the ordered result, folding rows into an
 * accumulator array and passing that array to addDataRow whenever the code or register changes.
 * addDataRow fills the net and percentage columns and hands the row to the shared table model
 * thisTM, which getTM creates and wraps in a sorter.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;
import ie.galrirel.common.util.ListMap;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.table.TableModel;

public class ProcessPerformanceAnalysisEnquiry extends AbstractEnquiryProcess
{
	/**
	 * Property keys. runEnquiry reads pdesc, register, dept_group and dept as optional query
	 * filters.
	 */
	public static final String PROPERTY_PDESC = "pdesc";
	public static final String PROPERTY_DEPT = "dept";
	public static final String PROPERTY_DEPT_GROUP = "dept_group";
	public static final String	PROPERTY_REGISTER = "register";
	public static final String PROPERTY_TYPE = "type";
	public static final String PROPERTY_LOCATION = "location";
	public static final String PROPERTY_PERIOD = "Period";
	


//	Columns	
	private static ListMap columnMap = new ListMap();
	
	static {
		// The order of these puts gives the array positions used throughout. Positions 0 to 7 hold
		// text. Then come three blocks of six, Mth at 8 to 13, Yr at 14 to 19 and To Date at 20 to
		// 25, each ordered Revenue, Expenditure, Net, Actual, Possible, %.
		columnMap.put("Register", String.class);
		columnMap.put("Code", String.class);
		columnMap.put("Description", String.class);
		columnMap.put("Group", String.class);
		columnMap.put("Sub Group", String.class);
		columnMap.put("Type", String.class);
		columnMap.put("Number", String.class);
		columnMap.put("Serial", String.class);
		columnMap.put("Mth Revenue", BigDecimal.class);
		columnMap.put("Mth Expenditure", BigDecimal.class);
		columnMap.put("Mth Net", BigDecimal.class);
		columnMap.put("Mth Actual", BigDecimal.class);
		columnMap.put("Mth Possible", BigDecimal.class);
		columnMap.put("Mth %", BigDecimal.class);
		columnMap.put("Yr Revenue", BigDecimal.class);
		columnMap.put("Yr Expenditure", BigDecimal.class);
		columnMap.put("Yr Net", BigDecimal.class);
		columnMap.put("Yr Actual", BigDecimal.class);
		columnMap.put("Yr Possible", BigDecimal.class);
		columnMap.put("Yr %", BigDecimal.class);
		columnMap.put("To Date Revenue", BigDecimal.class);
		columnMap.put("To Date Expenditure", BigDecimal.class);
		columnMap.put("To Date Net", BigDecimal.class);
		columnMap.put("To Date Actual", BigDecimal.class);
		columnMap.put("To Date Possible", BigDecimal.class);
		columnMap.put("To Date %", BigDecimal.class);
	}

	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
	}
	
	/**
	 * Derives each block's Net as Revenue minus Expenditure and its % from Actual over Possible,
	 * so callers only fill the summed slots. For example, Yr Revenue 500 and Yr Expenditure 120
	 * give Yr Net 380.
	 */
	public void addDataRow(Object[] resultSetRowData)
	{
//		Perform the calculations now
		resultSetRowData[22] = subtract((BigDecimal)resultSetRowData[20], (BigDecimal)resultSetRowData[21]);
		resultSetRowData[25] = percentage((Integer)resultSetRowData[23], (Integer)resultSetRowData[24]);
		resultSetRowData[16] = subtract((BigDecimal)resultSetRowData[14], (BigDecimal)resultSetRowData[15]);
		resultSetRowData[19] = percentage((Integer)resultSetRowData[17], (Integer)resultSetRowData[18]);
		resultSetRowData[10] = subtract((BigDecimal)resultSetRowData[8], (BigDecimal)resultSetRowData[9]);
		resultSetRowData[13] = percentage((Integer)resultSetRowData[11], (Integer)resultSetRowData[12]);
		thisTM.addDataRow(resultSetRowData);		
	}
	
	protected String buildSQL()
	{
		StringBuffer result = new StringBuffer();

		return result.toString();
	}

	// Doubles embedded quotes so a value cannot end the quoted SQL literal
	private static String escapeQuotes(String value)
	{
		if ( value == null )
			return null;
		return value.replace( "\"", "\"\"" );
	}

	public final void runEnquiry()
	{
		clearTM();

		// Both selects return the same 14 columns in the same order: asset description, code,
		// description, department, group, type, register, serial, year, month, goods, expenditure,
		// hire days and available days. The loop reads them by these positions.
		String	singleSQL = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Single',  PU.reg, S.serial_no, YEAR(PU.period), MONTH(PU.period), PU.goods , PU.expenditure,  PU.hire_days , PU.available_days  from pdesc PD, singles S, putil PU, asset_reg A, hire_dept D, hire_dept_group DG, pdesc_ext PDX where PD.cod = S.pdesc and PU.reg = S.cod and PU.pdesc = PD.cod  and PD.typ = \"S\" and A.cod = S.asset_reg and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk ";
		// Multiple items have no register of their own. This select keeps only usage rows with a
		// null register and supplies empty strings for register and serial, which gives the change
		// test in the loop a non-null register to compare.
		String multipleSQL = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Multiple',  '', '', YEAR(PU.period), MONTH(PU.period), PU.goods , PU.expenditure,  PU.hire_days , PU.available_days  from pdesc PD, putil PU, asset_reg A, hire_dept D, hire_dept_group DG, pdesc_ext PDX where PU.reg is null and PU.pdesc = PD.cod  and PD.typ = \"M\" and A.cod = PD.asset_reg and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk ";

		if(isValueSet(PROPERTY_PDESC))
		{
			// Text filters go inside double-quoted literals, the same form as the typ tests, so
			// they pass through escapeQuotes first.
			String pdesc = escapeQuotes(getString(PROPERTY_PDESC));
			singleSQL = singleSQL + " and PD.cod = \"" + pdesc + "\"";
			multipleSQL = multipleSQL + " and PD.cod = \"" + pdesc + "\"";
		}

		if(isValueSet(PROPERTY_REGISTER))
		{
			String reg = escapeQuotes(getString(PROPERTY_REGISTER));
			// Single items hold the register on singles and multiple items on pdesc, so each
			// select filters its own column.
			singleSQL = singleSQL + " and S.asset_reg = \"" + reg + "\"";
			multipleSQL = multipleSQL + " and PD.asset_reg = \"" + reg + "\"";
		}

		// When both a group and a department are set, only the group clause is added, because the
		// department test sits in the else branch.
		if(isValueSet(PROPERTY_DEPT_GROUP))
		{
			Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);
			String deptClause = " and DG.nsuk = " + deptGroup.intValue();
			singleSQL = singleSQL + deptClause;
			multipleSQL = multipleSQL + deptClause;
		}
		else if (isValueSet(PROPERTY_DEPT))
		{
			Integer dept = getInt(PROPERTY_DEPT);
			String deptClause = " and D.nsuk = " + dept.intValue();
		singleSQL = singleSQL + deptClause;
		multipleSQL = multipleSQL + deptClause;
		}

		// Ordering by description, code and register keeps all rows for one code and register
		// adjacent, which the change test in the loop relies on.
		String sql = singleSQL + " union " + multipleSQL + " order  by 1,2,7";
		
		ResultSet rs = Helper.executeQuery( sql );
		
		// With no result set the method returns after clearTM and adds nothing.
		if ( rs == null )
			return;
		int count = 0;
		try
		{
			ResultSetMetaData metaData = rs.getMetaData();
			// Records each column name against its 1-based position in the inherited map.
			resultSetColumns = new HashMap();
			int colCount = metaData.getColumnCount();
			for (int i = 1; i < colCount + 1; i++)
			{
				resultSetColumns.put(metaData.getColumnName(i), new Integer(i));
			}

			// Accumulator for the current group. Month and year slots start at zero so a group
			// with no current-period usage shows 0. To Date slots start null and take their first
			// value through add's null handling.
			Object[] currentAdditionRow = new Object[ columnMap.size() ];
			currentAdditionRow[14] = Helper.ZERO;
			currentAdditionRow[15] = Helper.ZERO;
			currentAdditionRow[17] = new Integer(0);
			currentAdditionRow[18] = new Integer(0);
			currentAdditionRow[8] = Helper.ZERO;
			currentAdditionRow[9] = Helper.ZERO;
			currentAdditionRow[11] = new Integer(0);
			currentAdditionRow[12] = new Integer(0);

			boolean addRow = false;
			// Only rows matching the current period's year count toward Yr, and only those also
			// matching its month count toward Mth.
			Short currentYear = new Short( ( short ) Dparams.getCurrentPeriod().getYear() );
			Short currentMonth = new Short( ( short ) Dparams.getCurrentPeriod().getMonth() );
			Object lastPDesc = null;
			Object lastCod = null;
			boolean afterFirst = false;
			
			// Rows are totalled per product code and register; a row is emitted when either changes
			while (rs.next())
			{
				Object[] currentRow = new Object[ colCount ];
				for (int col = 1; col <= colCount; col++)
				{
					Object currentObject = rs.getObject(col);
					if ( isTrimStrings() && currentObject instanceof String )
							currentObject = ((String)currentObject).trim();

					currentRow[ col - 1 ] = currentObject;
				}
				if ( afterFirst )
				{
					// For rows (C1,R1), (C1,R1), (C1,R2), the third row sets addRow, so the C1/R1
					// totals are emitted before that row is folded in. The first row never emits,
					// because afterFirst is false and addRow starts false.
					if ( ! ( lastPDesc.equals( currentRow[ 1 ] ) ) || ( ! ( lastCod.equals( currentRow[ 6 ] ) ) ) )
							addRow = true;
						else
							addRow = false;
				}
				
				if ( addRow )
				{
					addDataRow( currentAdditionRow );	
				
					// checkForConfirmation is asked once, when the counter reaches 1000. Each
					// emitted row advances the counter twice, so this falls on the 501st emitted
					// row. A false answer ends the loop.
					if ( count++ == 1000 )
					{
						if ( ! ( checkForConfirmation() ) )
							break;
				}

					// The fresh accumulator needs the same zero seeding as the first one.
					currentAdditionRow = new Object[ columnMap.size() ];
					currentAdditionRow[14] = Helper.ZERO;
					currentAdditionRow[15] = Helper.ZERO;
					currentAdditionRow[17] = new Integer(0);
					currentAdditionRow[18] = new Integer(0);
					currentAdditionRow[8] = Helper.ZERO;
					currentAdditionRow[9] = Helper.ZERO;
					currentAdditionRow[11] = new Integer(0);
					currentAdditionRow[12] = new Integer(0);
		
					addRow = false;
	
					if ( count++ == 1000 )
					{
						if ( ! ( checkForConfirmation() ) )
							break;
					}
				} 	
				
				// The last row read in a group supplies the descriptive columns and the values for
				// the next change test.
				lastPDesc = currentRow[ 1 ];
				lastCod = currentRow[ 6 ];
				currentAdditionRow[ 0 ] = currentRow[ 0 ];
				currentAdditionRow[ 1 ] = currentRow[ 1 ];
				currentAdditionRow[ 2 ] = currentRow[ 2 ];
				currentAdditionRow[ 3 ] = currentRow[ 3 ];
				currentAdditionRow[ 4 ] = currentRow[ 4 ];
				currentAdditionRow[ 5 ] = currentRow[ 5 ];
				currentAdditionRow[ 6 ] = currentRow[ 6 ];
				currentAdditionRow[ 7 ] = currentRow[ 7 ];

				// To Date sums take every period.
				currentAdditionRow[20] = add( ((BigDecimal) currentAdditionRow[20]), ((BigDecimal) currentRow[10]) );
				currentAdditionRow[21] = add( ((BigDecimal) currentAdditionRow[21]), ((BigDecimal) currentRow[11]) );
				currentAdditionRow[23] = add( ((Integer) currentAdditionRow[23]), ((Integer) currentRow[12]) );
				currentAdditionRow[24] = add( ((Integer) currentAdditionRow[24]), ((Integer) currentRow[13]) );

				Short thisYear = (Short)currentRow[8];
				Short thisMonth = (Short)currentRow[9];
				// The month test is nested inside the year test. A row from the current month
				// number of another year therefore adds only to To Date.
				if ( currentYear.equals( ( currentRow[ 8 ] ) ) )
				{
					currentAdditionRow[14] = add( ((BigDecimal) currentAdditionRow[14]), ((BigDecimal) currentRow[10]) );
					currentAdditionRow[15] = add( ((BigDecimal) currentAdditionRow[15]), ((BigDecimal) currentRow[11]) );
					currentAdditionRow[17] = add( ((Integer) currentAdditionRow[17]), ((Integer) currentRow[12]) );
					currentAdditionRow[18] = add( ((Integer) currentAdditionRow[18]), ((Integer) currentRow[13]) );

					if ( currentMonth.equals( ( currentRow[ 9 ] ) ) )
					{
						currentAdditionRow[8] = add( ((BigDecimal) currentAdditionRow[8]), ((BigDecimal) currentRow[10]) );
						currentAdditionRow[9] = add( ((BigDecimal) currentAdditionRow[9]), ((BigDecimal) currentRow[11]) );
						currentAdditionRow[11] = add( ((Integer) currentAdditionRow[11]), ((Integer) currentRow[12]) );
						currentAdditionRow[12] = add( ((Integer) currentAdditionRow[12]), ((Integer) currentRow[13]) );
					}
				}
				
				afterFirst = true;
			}

			// Flushes the last group. With no rows read nothing is added.
			if ( afterFirst )
				addDataRow( currentAdditionRow );
		}
		catch ( SQLException ex)
		{
			// SQL failures surface unchecked, and the finally block still releases the result set
			// and statement.
			throw new RuntimeException( "Error building Tranasaction Enquiry Model", ex );
		}
		finally
		{
			Helper.killResultSetandStatement( rs );
		}
	}
	/**
	 * A null operand counts as absent: one null returns the other value, and two nulls stay null.
	 */
	private BigDecimal add(BigDecimal current, BigDecimal add)
	{
		if ( current == null && add == null )
			return null;
		if ( current == null && add != null )
			return add;
		if ( current != null && add == null )
			return current;
		return current.add( add );
	}

	private Integer add(Integer current, Integer add )
	{
		if ( current == null && add == null )
			return null;
		if ( current == null && add != null )
			return add;
		if ( current != null && add == null )
			return current;
		return new Integer( current.intValue() + add.intValue() );
	}
		
	/**
	 * A null current counts as zero, so current null and minus 40 gives -40.
	 */
	private BigDecimal subtract(BigDecimal current, BigDecimal minus)
	{
		if ( current == null && minus == null )
			return null;
		if ( current == null && minus != null )
			return new BigDecimal( 0.0 ).subtract( minus );
		if ( current != null && minus == null )
			return current;
		return current.subtract( minus );
	}

	/**
	 * Integer division truncates before conversion, so 7 actual of 30 possible gives 700 / 30 =
	 * 23. A null or zero possible returns null, which keeps the division from running. A null
	 * actual with a known possible gives 0.
	 */
	private BigDecimal percentage(Integer actual, Integer possible )
	{
		if ( actual == null && possible == null )
			return null;
		if ( actual == null && possible != null )
			return new BigDecimal( 0.0 );
		if ( actual != null && ( possible == null || possible.intValue() == 0 ) )
			return null;
		return new BigDecimal( ( double ) ( 100 * actual.intValue() / possible.intValue() ) );
	}

	/**
	 * The model is created once from columnMap and kept in thisTM, but each call returns a new
	 * sorter over it.
	 */
	public TableModel getTM()
	{
		if ( thisTM == null )
		{
			thisTM = new DCSTableModel( columnMap );
		}
		return new TableSorter( thisTM );
	}
}

/*
 * Lists invoice headers with their customer name as a union of three selects over the same nine
 * columns. Non-credit ihead documents appear as stored, credit notes with type 'CR' appear with
 * goods, VAT and total negated, and every pc_ihead row appears as stored. getTM lazily creates the
 * model, wraps it in a TableSorter and returns the sorter, while addDataRow fills the model
 * underneath it.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessSalesSummaryEnquiry extends AbstractEnquiryProcess
{
	/** The sorted view of thisTM handed to the enquiry screen. */
	private TableSorter thisTS = null;

	public static final String PROPERTY_DATE_OUT = "startDate";
	public static final String PROPERTY_DATE_IN = "endDate";

	public static final int VALUE_COSTED = 0;
	public static final int VALUE_UNCOSTED = 1;

	@SuppressWarnings("deprecation")
	protected String buildSQL()
	{
		String sql1 = "select i.dat, c.cod, c.nam, i.contract, i.doc_type, i.ref, " 
			+ " i.goods, i.vat, i.tot " 
			+ " from ihead i, cust c " 
			+ " where i.ac_location=c.depot "
			+ " and i.cust=c.cod "
			+ " and not i.doc_type='CR' ";
		
		// Negating credit notes makes them subtract in totals; a CR with goods 50 shows as -50.
		// Plain union also drops any rows that are identical in all nine columns.
		String sql2 = "\n\nunion\n\nselect i.dat, c.cod, c.nam, i.contract, i.doc_type, i.ref, " 
			+ " i.goods*-1, i.vat*-1, i.tot*-1 " 
			+ " from ihead i, cust c " 
			+ " where i.ac_location=c.depot "
			+ " and i.cust=c.cod "
			+ " and i.doc_type='CR' ";
		
		
		// pc_ihead rows are not split by document type, so their credit notes, if any, keep their
		// stored sign.
		String sql3 = "\n\nunion\n\nselect i.dat, c.cod, c.nam, i.contract, i.doc_type, i.ref,  i.goods, i.vat, i.tot "
			+ " from pc_ihead i, cust c "
			+ " where i.ac_location=c.depot "
			+ " and i.cust=c.cod ";
		
		// One clause is built and appended to all three selects, so every part covers the same
		// inclusive date range.
		StringBuffer clause = new StringBuffer();
		
		if(isValueSet(PROPERTY_DATE_OUT))
		{
			Date dateOut = getDate(PROPERTY_DATE_OUT);
			clause.append(" and i.dat>= '").append(Helper.UK_FORMAT.format(dateOut)).append("' ");
		}
			
		if(isValueSet(PROPERTY_DATE_IN))
		{
			Date dateIn = getDate(PROPERTY_DATE_IN);
			clause.append(" and i.dat<= '").append(Helper.UK_FORMAT.format(dateIn)).append("' ");
		}		
			
		String query = sql1 + clause.toString() + sql2 + clause.toString() + sql3 + clause.toString();
		
		System.out.println("SQL : " + query);
		
		return query;
	}
	
	public TableModel getTM()
	{
		if(thisTS == null)
		{
			Class stringType = String.class;
			Class decimalType = BigDecimal.class;
			Class dateType = java.sql.Date.class;
			Class integerType = java.lang.Integer.class;
			
			String[] columns =  { "Date", "Cust", "Name", "Contract", 
				"Type", "Ref", "Goods", "VAT", "Total" };
	
			Class[] classes = { dateType, stringType, stringType, integerType,
				stringType, integerType, decimalType, decimalType, decimalType };
			
			thisTM = new DCSTableModel(columns, classes);
			thisTS = new TableSorter(thisTM);
		}
		
		// Returns the sorter rather than thisTM, so the table shows the sorted view.
		return thisTS;
	}
	
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{	
		thisTM.addDataRow(resultSetRowData);
	}


	
}

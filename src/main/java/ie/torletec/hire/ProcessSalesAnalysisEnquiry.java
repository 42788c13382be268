/*
 * Builds a query over invoice lines from v_ixdetails, joined to their invoice headers and header
 * depots. Each criterion that has a value adds one condition, and the rows come back ordered by
 * item code. getTM lazily creates a ten-column model whose columns follow the select list in
 * order, and addDataRow appends each result row to that model. The finished SQL is also printed to
 * standard output.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessSalesAnalysisEnquiry extends AbstractEnquiryProcess 
{
	public static final String PROPERTY_NSUK = "nsuk";
	
	public static final String PROPERTY_PDESC = "pdesc";
	public static final String PROPERTY_PLANT_REF = "plant_ref";
	public static final String PROPERTY_DESC1 = "desc1";
	public static final String PROPERTY_RATE = "rate";
	
	/**
	 * These two bound the header date h.dat inclusively, and either may be set without the other.
	 */
	public static final String PROPERTY_DATE_OUT = "date_out";
	public static final String PROPERTY_DATE_IN = "date_in";
	public static final String PROPERTY_DURATION = "duration";
	public static final String PROPERTY_TIME_CHARGED = "time_charged";
	
	public static final String PROPERTY_CUST_DEPOT = "cust depot";
	public static final String PROPERTY_CUST_COD = "cust code";
	public static final String PROPERTY_LOCATION = "location";
	
	public static final String PROPERTY_LINE_TYPE = "line type";
	/**
	 * The goods filter compares d.goods with the operator held under PROPERTY_GOODS_OP.
	 */
	public static final String PROPERTY_GOODS = "goods";
	public static final String PROPERTY_GOODS_OP = "goods op";
	
	public static final int VALUE_COSTED = 0;
	public static final int VALUE_UNCOSTED = 1;


	
	
	
	@SuppressWarnings("deprecation")
	/**
	 * Builds the invoice line query from the selected criteria.
	 * @return the sql
	 */
	protected String buildSQL()
	{
		// The ten selected columns line up one for one with the columns and classes in getTM.
		String sql1 = "select d.line_type, d.dept, d.dept_group, d.item_code, d.description, "
			+ "d.date_out, d.date_in, d.goods, d.cust, l.descr "
			+ "from v_ixdetails d, ihead h, depot l";
		
		// Joins each detail to its header on document type, location, customer and invoice ref,
		// and each header to the depot at its location.
		String where1 = " where (h.doc_type=d.doc_type and "
				+ "        h.location=d.location and "
				+ "        h.cust=d.cust and "
				+ "        h.ref=d.invoice_ref) and (h.location = l.cod)";
		

		if (isValueSet(PROPERTY_DATE_OUT))
		{
			Date dateOut = getDate(PROPERTY_DATE_OUT);
			where1 = where1 + " and h.dat >= \"" + Helper.UK_FORMAT.format(dateOut) + "\"";
		}
		if (isValueSet(PROPERTY_DATE_IN))
		{
			Date dateIn = getDate(PROPERTY_DATE_IN);
			where1 = where1 + " and h.dat <= \"" + Helper.UK_FORMAT.format(dateIn) + "\"";
		}
		if (isValueSet(PROPERTY_LOCATION))
		{
			Short location = getShort(PROPERTY_LOCATION);
			where1 += " and h.location = " + location + " ";
		}
		
		if (isValueSet(PROPERTY_LINE_TYPE))
		{
			String line_type = getString(PROPERTY_LINE_TYPE);
			where1 += " and d.line_type = \"" + escape(line_type) + "\" ";
		}
		
		if (isValueSet(PROPERTY_GOODS))
		{
			BigDecimal goods = getBigDecimal(PROPERTY_GOODS);
			String op = getString(PROPERTY_GOODS_OP);
			
			// For example, goods 100 with op ">=" adds " and d.goods >= 100". A missing or
			// unlisted operator throws IllegalArgumentException from comparison.
			where1 += " and d.goods " + comparison(op) + " " + goods;
		}
		
		if (isValueSet(PROPERTY_PDESC))
		{
			String pdesc = getString(PROPERTY_PDESC);
			// Compares characters one to four of the item code with the pdesc value.
			where1 += " and d.item_code[1,4] = \"" + escape(pdesc) + "\" ";
		}
		
		// Filters on the account customer only when both depot and code are set; either one alone
		// adds nothing.
		if (isCustomerSelected())
		{
			Short depot = getShort(PROPERTY_CUST_DEPOT);
			String cod = getString(PROPERTY_CUST_COD);
			where1 += " and h.cust = \"" + escape(cod) + "\" and h.ac_location = " + depot;
		}
		
		
		
		// add the order by
		String query  = sql1 + where1 + " order by item_code ";

		
		// The list holds a single query, so the union loop below returns it unchanged. More
		// entries would be joined with " union ".
		ArrayList <String>aList = new ArrayList<String>();
		aList.add(query);
		
		String result = "";

		System.out.println("SQL\n");

		for (int i = 0; i < aList.size(); i++)
		{
			result += aList.get(i);
			System.out.println(aList.get(i));

			if (i < aList.size() - 1)
			{
				result += " union ";
				System.out.println("UNION");
			}
		}
		return result;
	}

	public TableModel getTM()
	{
		// Built on the first call and then reused, so the column layout is fixed after that.
		if (thisTM == null)
		{
			Class stringType = String.class;
			Class decimalType = BigDecimal.class;
			Class dateType = java.sql.Date.class;
			
			
			String[] columns =
			{ "Type", "Department", "Dept Group", "Code", "Description", "From", "To", "Revenue", "Customer", "Location" };

			Class[] classes =
			{ stringType, stringType, stringType, stringType, stringType, dateType, dateType, decimalType, stringType, stringType };


			thisTM = new DCSTableModel(columns, classes);
		}

		return thisTM;
	}

	private static void and(StringBuffer sb, String add)
	{
		Helper.sepAppend(sb, " AND ", add);
	}

	/**
	 * Doubles each double quote so the value stays inside a double-quoted literal: ab"c becomes
	 * ab""c, and null stays null.
	 */
	private static String escape(String value)
	{
		return value == null ? null : value.replace("\"", "\"\"");
	}

	/**
	 * Accepts only the listed operators after trimming, so " <= " returns "<=". Null is treated as
	 * empty and rejected.
	 */
	private static String comparison(String op)
	{
		String trimmed = op == null ? "" : op.trim();
		String[] operators = { "=", "<>", "!=", "<", "<=", ">", ">=" };
		for (int i = 0; i < operators.length; i++)
		{
			if (operators[i].equals(trimmed))
				return trimmed;
		}
		throw new IllegalArgumentException("Unsupported comparison operator: " + op);
	}
		
	/**
	 * Rows are added in query column order, which must match the classes declared in getTM.
	 */
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		thisTM.addDataRow(resultSetRowData);
	}
	
	public boolean isCustomerSelected()
	{
		return isValueSet(PROPERTY_CUST_DEPOT) && isValueSet(PROPERTY_CUST_COD);
	}

}

/*
 * Fills the report's table with the lines of one movement document, chosen by document number,
 * depot and customer code, for the HireMovement.xml layout. A single query unions the hire lines
 * from hmdetail with the sale lines from hmsales, each joined to hmhead on document type, number
 * and location, and tags each line 'Hire' or 'Sale'. The document number, depot, customer and
 * header date are handed to the layout as properties.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The report of one hire movement document (an order or return docket, hmhead) of a customer:
 * its hire lines (hmdetail) and sale lines (hmsales) with the contract they belong to.
 */
public class rptHireMovement extends DCSReportJfree8
{
	/**
	 * The six columns follow the first six selected columns. The header date, column 7, goes to a
	 * property instead.
	 */
	private final DCSTableModel movementModel = new DCSTableModel(
			new String[] {"Line Type", "Contract", "Contract Line", "Item", "Reg", "Qty"},
			new Class[] {String.class, Integer.class, Integer.class, String.class, String.class, BigDecimal.class});

	public rptHireMovement()
	{
		super();
		setXMLFile("HireMovement.xml");
		abbreviation = "HIREMOVE";
		setTableModel(movementModel);
	}

	public String getReportName()
	{
		return "Hire Movement";
	}

	/**
	 * Loads the lines of the movement document with the given number for the customer.
	 */
	public void getHireMovement(int docNumber, int depot, String customer)
	{
		// Both halves cast the description and quantity so the union's column types agree. Sale
		// lines have no registration and get ''.
		String sql = "select 'Hire', d.contract, d.contract_line, cast(d.pdesc as varchar(255)), d.reg, cast(d.qty as numeric(15,4)), h.dat "
				+ "from hmhead h, hmdetail d "
				+ "where h.doc_number = ? and h.depot = ? and h.cust = ? "
				+ "and d.doc_type = h.doc_type and d.doc_number = h.doc_number and d.location = h.location "
				+ "union all "
				+ "select 'Sale', s.contract, s.contract_line, cast(s.product as varchar(255)), '', s.qty, h.dat "
				+ "from hmhead h, hmsales s "
				+ "where h.doc_number = ? and h.depot = ? and h.cust = ? "
				+ "and s.doc_type = h.doc_type and s.doc_number = h.doc_number and s.location = h.location";
		// Clears earlier rows so repeated calls do not pile up lines.
		movementModel.setRowCount(0);
		PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(sql);
			// Fills placeholders 1 to 3 for the hire half and 4 to 6 for the sale half. For
			// example, i = 1 sets 4, 5 and 6.
			for (int i = 0; i < 2; i++)
			{
				stat.setInt(1 + i * 3, docNumber);
				stat.setInt(2 + i * 3, depot);
				stat.setString(3 + i * 3, customer);
			}
			rs = stat.executeQuery();
			while (rs.next())
			{
				// getInt gives 0 when the contract or contract line is null.
				movementModel.addDataRow(new Object[] {rs.getString(1), Integer.valueOf(rs.getInt(2)), Integer.valueOf(rs.getInt(3)),
						trim(rs.getString(4)), trim(rs.getString(5)), rs.getBigDecimal(6)});
				// Set once per row from the shared header, so the last row's date stands. With no
				// rows, this method does not set the date property.
				addProperty("date", rs.getDate(7));
			}
		}
		catch (SQLException e)
		{
			throw new ApplicationException(e.getLocalizedMessage() + " [error code: " + e.getErrorCode() + "]");
		}
		finally
		{
			Helper.killResultSet(rs);
			Helper.killPreparedStatement(stat);
		}
		addProperty("document_number", Integer.valueOf(docNumber));
		addProperty("depot", Integer.valueOf(depot));
		addProperty("customer", customer);
	}

	private static String trim(String value)
	{
		return value == null ? "" : value.trim();
	}
}

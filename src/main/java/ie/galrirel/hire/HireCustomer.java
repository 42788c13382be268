package ie.galrirel.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * A row of the "cust" table as the hire reports read it, keyed by depot and cod.
 */
public class HireCustomer extends DBTable
{
	public HireCustomer(HashMap keyMap) throws DCException
	{
		super(keyMap);
	}

	@Override
	protected void setTableName()
	{
		tableName = "cust";
	}

	/**
	 * The customer with the key's depot and cod.
	 * @throws JDataNotFoundException when there is no such customer
	 */
	public static HireCustomer findbyPK(HashMap keyMap)
	{
		try
		{
			return new HireCustomer(keyMap);
		}
		catch (DCException e)
		{
			throw new JDataNotFoundException("Customer " + keyMap + " not found", e);
		}
	}

	public String getNam()
	{
		return getString("nam");
	}

	public String getAdd1()
	{
		return getString("add1");
	}

	/**
	 * The customer's invoices, newest first: date, type, invoice number (column 2), goods, VAT
	 * and total.
	 */
	public DCSTableModel getInvoicesTM() throws DCException
	{
		String sql = "select dat, typ, ref, goods, vat, tot from ihead "
				+ "where ac_location = ? and cust = ? order by dat desc, ref desc";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = myConnection.prepareStatement(sql);
			ps.setInt(1, getInt("depot"));
			ps.setString(2, getString("cod"));
			rs = ps.executeQuery();
			return Helper.buildTM(rs,
					new String[] {"dat", "typ", "ref", "goods", "vat", "tot"},
					new String[0],
					new String[] {"Date", "Type", "Invoice", "Goods", "VAT", "Total"});
		}
		catch (SQLException e)
		{
			throw new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText(), e.getLocalizedMessage());
		}
		finally
		{
			Helper.killResultSet(rs);
			Helper.killPreparedStatement(ps);
		}
	}
}

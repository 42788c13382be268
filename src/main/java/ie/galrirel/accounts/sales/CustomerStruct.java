/*
 * Holds one customer's account code, depot, name, four address lines, account type and turnover as
 * plain fields, set and read through setters and getters. Its one database call,
 * hasClassification, uses the account code and depot to look for a matching customer_class row.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CustomerStruct extends DBTable
{
	private String ms_AccountCode = null;
	/**
	 * Primitive fields default to 0, so a depot or turnover never set reads back as zero rather
	 * than null.
	 */
	private int mi_Depot;
	private String ms_CustName = null;
	private String ms_Add1 = null;
	private String ms_Add2 = null;
	private String ms_Add3 = null;
	private String ms_Add4 = null;
	private String ms_AccountType = null;
	private double mdbl_Turnover;

	public CustomerStruct()
	{}

	public void setAccountCode( String as_Value )
	{
		ms_AccountCode = as_Value;
	}

	public String getAccountCode()
	{
		return ms_AccountCode;
	}

	public void setDepot( int ai_Value )
	{
		mi_Depot = ai_Value;
	}

	public int getDepot()
	{
		return mi_Depot;
	}

	public void setCustomerName( String as_Value )
	{
		ms_CustName = as_Value;
	}

	public String getCustomerName()
	{
		return ms_CustName;
	}

	public void setAdd1( String as_Value )
	{
		ms_Add1 = as_Value;
	}

	public String getAdd1()
	{
		return ms_Add1;
	}

	public void setAdd2( String as_Value )
	{
		ms_Add2 = as_Value;
	}

	public String getAdd2()
	{
		return ms_Add2;
	}

	public void setAdd3( String as_Value )
	{
		ms_Add3 = as_Value;
	}

	public String getAdd3()
	{
		return ms_Add3;
	}

	public void setAdd4( String as_Value )
	{
		ms_Add4 = as_Value;
	}

	public String getAdd4()
	{
		return ms_Add4;
	}

	public void setAccountType( String as_Value )
	{
		ms_AccountType = as_Value;
	}

	public String getAccountType()
	{
		return ms_AccountType;
	}

	public void setTurnover( double adbl_Value )
	{
		mdbl_Turnover = adbl_Value;
	}

	public double getTurnover()
	{
		return mdbl_Turnover;
	}

	/**
	 * Returns true if a customer_class row exists for this customer and depot.
	 * Database errors are treated as "no classification".
	 */
	public boolean hasClassification()
	{
		boolean exists = false;

		// Only whether a row comes back matters; the nsuk value itself is never read.
		String SQL = "SELECT nsuk FROM customer_class" + " WHERE depot = ?"
				+ " AND cust = ?";

		PreparedStatement obj_ST = null;
		ResultSet rsTransaction = null;

		try
		{
			Connection obj_Connection = ConnectDB.getConnection();

			obj_ST = obj_Connection.prepareStatement( SQL );
			// Depot is bound first and the account code second, matching the order of the two
			// placeholders.
			obj_ST.setInt( 1, getDepot() );
			obj_ST.setString( 2, getAccountCode() );
			rsTransaction = obj_ST.executeQuery();

			// One row is enough to answer true; any further matches are ignored.
			if( rsTransaction.next() )
			{
				exists = true;
			}
		}
		catch( SQLException ex )
		{
			// The flag is still false here, because it is only set after a row has been read.
			return exists;
		}
		finally
		{
			// Runs on both the normal and the error path, closing the result set before the
			// statement that produced it; either may still be null if the failure came before it
			// was created.
			Helper.close( rsTransaction );
			Helper.close( obj_ST );
		}

		return exists;
	}
}

/*
 * Holds a customer's account code, depot, name, four address lines, account type and turnover in
 * plain fields, set and read through matching accessors. Depot and turnover start at zero and the
 * strings start null. hasClassification is the only method that touches the database: it reports
 * whether customer_class has a row for this depot and account code.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CustomerStruct extends DBTable 
{

	private String ms_AccountCode = null;
	private int mi_Depot = 0;
	private String ms_CustName = null;
	private String ms_Add1 = null;
	private String ms_Add2 = null;
	private String ms_Add3 = null;
	private String ms_Add4 = null;
	private String ms_AccountType = null;
	private double mdbl_Turnover = 0.0;
	
	public void setAccountCode( String s_AccountCode )
	{
		ms_AccountCode = s_AccountCode;
	}
	
	public String getAccountCode()
	{
		return ms_AccountCode;
	}
	
	public void setDepot( int i_Depot )
	{
		mi_Depot = i_Depot;
	}
	
	public int getDepot()
	{
		return mi_Depot;
	}
	
	public void setCustomerName( String s_CustName )
	{
		ms_CustName = s_CustName;
	}
	
	public String getCustomerName()
	{
		return ms_CustName;
	}
	
	public void setAdd1( String s_Add1 )
	{
		ms_Add1 = s_Add1;
	}
	
	public String getAdd1()
	{
		return ms_Add1;
	}
	
	public void setAdd2( String s_Add2 )
	{
		ms_Add2 = s_Add2;
	}
	
	public String getAdd2()
	{
		return ms_Add2;
	}
	
	public void setAdd3( String s_Add3 )
	{
		ms_Add3 = s_Add3;
	}
	
	public String getAdd3()
	{
		return ms_Add3;
	}
	
	public void setAdd4( String s_Add4 )
	{
		ms_Add4 = s_Add4;
	}
	
	public String getAdd4()
	{
		return ms_Add4;
	}
	
	public void setAccountType( String s_AccountType )
	{
		ms_AccountType = s_AccountType;
	}
	
	public String getAccountType()
	{
		return ms_AccountType;
	}
	
	public void setTurnover( double dbl_Turnover )
	{
		mdbl_Turnover = dbl_Turnover;
	}
	
	public double getTurnover()
	{
		return mdbl_Turnover;
	}
	
	public boolean hasClassification()
	{
		boolean b_Result = false;
		// The int depot is joined into the SQL text and the account code is bound as a parameter;
		// depot 3 gives "WHERE depot = 3 AND cust = ?".
		String s_Query = "SELECT nsuk FROM customer_class "
							+ "WHERE depot = " + getDepot()
							+ " AND cust = ?";
		PreparedStatement stmt = null;
		try 
		{
			stmt = ConnectDB.getConnection().prepareStatement( s_Query );
			stmt.setString( 1, getAccountCode() );
			ResultSet rs = stmt.executeQuery();
			
			// Any one row is enough for true; the selected column's value is never read.
			if( rs.next() )
			{
				b_Result = true;
			}
			
			rs.close();
			stmt.close();
			// Clearing stmt after a normal close keeps the finally block from closing it twice; if
			// an SQLException escapes earlier, the finally block closes it and the method returns
			// false.
			stmt = null;
		} 
		catch (SQLException e) 
		{
		}
		finally
		{
			if( stmt != null )
			{
				try
				{
					stmt.close();
				}
				catch (SQLException e)
				{
				}
			}
		}
		return b_Result;
	}
}

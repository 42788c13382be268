/*
 * Reads and writes rows of the barcode table through the DBTable base, with typed accessors for
 * the nsuk, product_type, ean and supplier columns. Static helpers use the shared ConnectDB
 * connection directly: appendCheckDigit asks the database procedure checkdigit for a string,
 * ValidCheckDigit compares that string with the EAN, and exists counts barcode rows holding a
 * given EAN.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class Barcode extends DBTable
{
	public Barcode()
	{
		super();
	}

	public Barcode(HashMap keys) throws DCException
	{
		super(keys);
	}
	
	protected void setTableName()
	{
	tableName = "barcode";
	}


	/**
	 * Method used to check if the calculated check-digit
	 * is equal to that entered by the user.
	 */
	public boolean ValidCheckDigit(String EAN)
	{
		// The EAN must be at least 13 characters long or substring throws. If the procedure call
		// failed, the empty result never equals those 13 characters, so the answer is false.
		if (appendCheckDigit(EAN).equals(EAN.substring(0,13)))
		{
			return true;
		}
		else
			return false;		
	}

	public static String appendCheckDigit(String EAN)
	{
		String calculated = new String();
		
		try
		{
			// The JDBC call escape runs the checkdigit procedure, and the first column of its
			// first row becomes the result.
			PreparedStatement cStmt = ConnectDB.getConnection().prepareStatement("{call checkdigit(?)}");
			cStmt.setString(1, EAN);
			
			ResultSet rs3 = cStmt.executeQuery();
			// If the procedure returns no row, getString fails with an SQLException. That
			// exception is printed, and the method returns the empty string it started with.
			rs3.next();
			calculated = rs3.getString(1);
			rs3.close();
			rs3 = null;
			cStmt.close();
			cStmt = null;
		}
		catch (SQLException e2) { System.out.println(e2.getMessage()); }

		return calculated;
	}

	public int getNsuk()
	{
		return this.getInt("nsuk");
	}
	
	public void setNsuk(int nsuk)
	{
		this.setInteger("nsuk", nsuk);
	}
	
	public int getProductType()
	{
		return this.getInt("product_type");
	}
	
	public void setProductType(int product_type)
	{
		this.setInteger("product_type", product_type);
	}
	
	public String getEAN()
	{
		return this.getString("ean");
	}
	
	public void setEAN(String ean)
	{
		this.setString("ean", ean);
	}

	public String getSupplier()
	{
		return this.getString("supplier");
	}
	
	public void setSupplier(String supplier)
	{
		this.setString("supplier", supplier);
	}


	/**
	* Quick Check to see if an EAN exists.
	* @param aEAN The EAN value to check availability for.
	* @return <code>true</code> if the EAN exists and <code>false</code> otherwise
	*/
	public static boolean exists(String aEAN)
	{
		final String sql = "SELECT COUNT(*) FROM barcode WHERE ean = ?";
		
		try
		{
			PreparedStatement stmt = ConnectDB.getConnection().prepareStatement(sql);
			// The EAN is trimmed before matching, so a null argument throws NullPointerException
			// rather than returning false.
			stmt.setString(1, aEAN.trim());
			
			ResultSet rs = stmt.executeQuery();		

			rs.next();
			
			final boolean result = rs.getInt(1) > 0;
			
			DCSUtils.killResultSet(rs);
			rs = null;
			stmt.close();
			stmt = null;
			
			return(result);
		}
		catch(SQLException e)
		{
			// Any SQL failure is reported as the EAN not existing.
			return(false);
		}
	}
}

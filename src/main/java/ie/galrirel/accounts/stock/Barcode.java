/*
 * Maps rows of the barcode table through DBTable, reading and writing the nsuk, product_type, ean
 * and supplier columns by name. Two static helpers query the database directly. appendCheckDigit
 * passes a code to the checkdigit stored procedure and returns the procedure's result. exists
 * counts the rows that have a given EAN.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class Barcode extends DBTable 
{
    public Barcode()
    {
    }
    
    public Barcode(HashMap ah_Data)
                    throws DCException
    {
        super(ah_Data);
    }

    protected void setTableName()
    {
        tableName = "barcode";
    }

    /**
     * Sends the whole input to the procedure and compares the result with the first 13 characters
     * of the input. The input must be at least 13 characters long, or substring throws.
     */
    public boolean ValidCheckDigit(String barcode) {
        if (appendCheckDigit(barcode).equals(barcode.substring(0, 13))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the first column of the procedure's first row. On an SQLException, including a call
     * that returns no row, it prints the message and returns an empty string.
     */
    public static String appendCheckDigit(String barcode) {
        String fullBarcode = new String();

        PreparedStatement pstmt = null;
        ResultSet r = null;

        try {
            pstmt = Helper.prepareSP("{call checkdigit(?)}");
            pstmt.setString(1, barcode);
            r = pstmt.executeQuery();
            r.next();
            fullBarcode = r.getString(1);}
            catch (SQLException e) {
                System.out.println(e.getMessage());}
        finally {
            Helper.close(r);
            Helper.close(pstmt);}

        return fullBarcode;
    }

    
    public int getNsuk()
    {
        return getInt("nsuk");
    }
    
    public void setNsuk(int ai_Value)
    {
        setInteger("nsuk", ai_Value);
    }

    public int getProductType()
    {
        return getInt("product_type");        
    }

    public void setProductType(int ai_Value)
    {
        setInteger("product_type", ai_Value);
    }

    public String getEAN()
    {
        return getString("ean");        
    }

    public void setEAN(String as_Value)
    {
        setString("ean", as_Value);
    }

    public String getSupplier()
    {
        return getString("supplier");        
    }

    public void setSupplier(String as_Value)
    {
        setString("supplier", as_Value);
    }
    
    /**
     * Trims the input before matching it against the ean column. It returns true when the count is
     * above zero and false when the count is zero or the query throws an SQLException.
     */
    public static boolean exists(String barcode) {
        boolean itExists = true;
        
        PreparedStatement stmt = null;
        ResultSet rs = null;
		try {
			
			String sql = new StringBuffer().append("SELECT COUNT(*) ")
			.append("FROM barcode WHERE ean = ?")
			.toString();
			
			stmt = ConnectDB.getConnection().prepareStatement(sql);
			stmt.setString(1, barcode.trim());
			
			rs = stmt.executeQuery();
			rs.next();
			
			if (rs.getInt(1) > 0) {
				itExists = true;
			}
			else {
				itExists = false;
				
			}
			
		} catch (SQLException sex) {
			itExists = false;
		} finally {
			Helper.close(rs);
			Helper.close(stmt);
		}
		
		
		
            
        return itExists;
    }
    
    
    

    
}

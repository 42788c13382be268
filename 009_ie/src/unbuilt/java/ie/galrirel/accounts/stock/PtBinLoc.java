/*
 * Wraps one pt_bin_loc row, which pairs a product type with a bin location. All of its state lives
 * in a JDataRow tied to the shared static EntityTable. The no-argument constructor starts a new
 * row in creation mode, and the row constructor wraps one that already exists. findbyPT looks up
 * the key for a product type and then loads through findbyPK. save and virtualSave both run
 * readyToSave first.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class PtBinLoc implements BusinessObject
{
	public PtBinLoc()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	public PtBinLoc(JDataRow row)
	{
		myRow = row;
	}
	
	/**
	 *	All defaults for a new row go in here
	 */
	private void initialise()
	{
	}
	
	/**
	 * Appends the int straight into the SQL, so product type 42 gives "SELECT nsuk FROM pt_bin_loc
	 * WHERE product_type = 42". Only the first returned row is loaded by key. An SQLException
	 * while reading yields null, and the result set is released either way.
	 */
	public static final PtBinLoc findbyPT(int prodType)
	{
		StringBuffer query = new StringBuffer();
		query.append("SELECT nsuk FROM pt_bin_loc WHERE product_type = ")
			 .append(prodType);
			 
		ResultSet rs = Helper.executeQuery(query.toString());
		PtBinLoc pbl = null;
		try
		{
			rs.next();
			pbl = PtBinLoc.findbyPK(new Integer(rs.getInt(1)));
		}
		catch (SQLException e)
		{
			pbl = null;
		}
		finally
		{
			Helper.killResultSet(rs);
		}
		
		return pbl;
	}

	public static final PtBinLoc findbyPK(Integer nsuk)
	{
		return (PtBinLoc) thisTable.loadbyPK( nsuk );
	}
	
  	/**
 	 * Find BOjo using a HashMap
    	 * @param whereValues HashMap containing names of columns and values to find
	 * @return PtBinLoc
     	 */
	public static PtBinLoc findbyHashMap(HashMap whereValues, String mapDefnName)
	{
		return (PtBinLoc) thisTable.loadbyHashMap( whereValues, mapDefnName );
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	public final void cancel()
	{
		/**
		 *	If this object is in creation mode, then it can't be reverted (as it has no data)
		 *	otherwise revert it
		 */
		if ( isInCreation() )
			setDeleted();
		else
			revert();
	}
	

	/**
	 * Clears creation mode before taking the snapshot, so a later cancel reverts to this state
	 * instead of marking the row deleted.
	 */
	public final void virtualSave() 
					throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation( false );
		myRow.snapShot();
	}

    /**
     *	Gets value of bin_location
     */
     public final int getBinLocation()
     {
     	return myRow.getInt("bin_location");
     }

    /**
     * Sets the value of bin_location
     */
	public final void setBinLocation(int binLocation)
	{
		myRow.setInt("bin_location", binLocation);
	}
	
    /**
     *	Gets value of product_type
     */
     public final int getProductType()
     {
     	return myRow.getInt("product_type");
     }

    /**
     * Sets the value of product_type
     */
	public final void setProductType(int productType)
	{
		myRow.setInt("product_type", productType);
	}
	
    /**
     *	Gets value of nsuk
     */
     public final int getNsuk()
     {
     	return myRow.getInt("nsuk");
     }
     
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

    private final void readyToSave() throws JDataUserException
	{
	}
	
	public final void save() throws JDataUserException
	{
		readyToSave();

		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
  /**
   * Resolves the stored bin_location key to a BinLocation and returns its full tag. Any Throwable,
   * such as a failed lookup, gives an empty string instead of an exception.
   */
  public String getBinLocationTag()
  {
    BinLocation l = null 	;
    
  	try
  	{
      l = BinLocation.findbyPK(new Integer(getBinLocation()));
      return l.getFullLocationTag();
    }
  	catch(Throwable e)
  	{
  		return "";
  	}
  }
  
	/**
	 * Shared by every instance and built once in the static block with the table name and the nsuk
	 * key. findbyPK, findbyHashMap and new rows all depend on it.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow = null;
    
	static
	{
		String[] primaryKeys = {"nsuk"};
		thisTable = new EntityTable("pt_bin_loc", PtBinLoc.class, primaryKeys);
	}

}

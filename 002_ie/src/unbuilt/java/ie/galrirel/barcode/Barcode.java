package ie.galrirel.barcode;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * A Barcode row of the barcode table is represented by this class.
 */
public class Barcode implements BusinessObject
{
	private static String MS_FIND_SUPP_PT = "barcode.SELECT_SUPP_PT";

	/**
	 * Define the variables for the attributes on the database table
	 */
	private JDataRow myRow = null;
	private static EntityTable thisTable = new EntityTable("barcode", Barcode.class, new String[]{"nsuk"});
	
	//Initialise class
	static
	{
		thisTable.generateMSfromArray(MS_FIND_SUPP_PT, new Object[]{"supplier", "product_type"}, null, null);
	}
	
	/**
	 * This constructor is used to create a new barcode.
	 *
	 */
	public Barcode()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * This constructor wraps an existing row.
	 * @param dr
	 */
	public Barcode(JDataRow dr)
	{
		myRow = dr;
	}
	
	/**
	 * Initialise any attribute to non null if required.
	 *
	 */
	private void initialise()
	{		
	}

	/**
	 * @param key
	 * @return Barcode
	 * @throws JDataNotFoundException
	 */
	public static final Barcode findbyPK(Integer key) throws JDataNotFoundException
	{
		return (Barcode) thisTable.loadbyPK(key);
	}
	
	public static Barcode findbyHashMap(HashMap key, String mappedstatement) throws JDataNotFoundException
	{
		return (Barcode) thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	//---------------------------------------------------------
	// BusinessObject Implementation 
	//---------------------------------------------------------

	/**
	 * Set this object to deleted.
	 * @see ie.galrirel.JData.BusinessObject#setDeleted()
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**
	 * Reverse the 'deleted' status of this object.
	 * @see ie.galrirel.JData.BusinessObject#unDelete()
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Is object deleted.
	 * @see ie.galrirel.JData.BusinessObject#isDeleted()
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	/**
	 * Save this object.
	 * @see ie.galrirel.JData.BusinessObject#save()
	 */
	public final void save() throws JDataUserException
	{
		readyToSave(); // bean hook
		myRow.save();
	}
	
	/**
	 * Set the JDataRow in this object.
	 * @param row
	 * @see ie.galrirel.JData.BusinessObject#setRow(ie.galrirel.JData.JDataRow)
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Get the JDataRow in this object.
	 * @see ie.galrirel.JData.BusinessObject#getRow()
	 */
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
		if(isInCreation())
			setDeleted();
		else
			revert();
	}

	public final void virtualSave()	throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();		
	}
	
	//---------------------------------------------------------
	// Field Access 
	//---------------------------------------------------------

	/**
	 * Get supplier.
	 * @return String
	 */
	public final String getSupplier()
	{
		return myRow.getString("supplier");
	}

	/**
	 * Set supplier.
	 * @param i the supplier
	 */
	public final void setSupplier(String i)
	{
		myRow.setString("supplier", i);
	}

	/**
	 * Get ean.
	 * @return String
	 */
	public final String getEan()
	{
		return myRow.getString("ean");
	}

	/**
	 * Set ean.
	 * @param i the ean
	 */
	public final void setEan(String i)
	{
		myRow.setString("ean", i);
	}

	/**
	 * Get product type.
	 * @return int
	 */
	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}

	/**
	 * Set product type.
	 * @param i the product type nsuk
	 */
	public final void setProductType(int i)
	{
		myRow.setInt("product_type", i);
	}

	/**
	 * Get nsuk.
	 * @return int
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	/**
	 * @see ie.galrirel.JData.BusinessObject#isInCreation()
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * @see ie.galrirel.JData.BusinessObject#isPersistent()
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	//---------------------------------------------------------
	// Bean Hooks
	//---------------------------------------------------------

	/**
	 * Called by save and virtualSave.
	 * @throws JDataUserException to halt the save if necessary
	 */
	private final void readyToSave() throws JDataUserException
	{
	}
	
	//---------------------------------------------------------
	// Additional Methods 
	//---------------------------------------------------------
	
	/**
	 * Method to return string representation of object.
	 *
	 */
	public String toString()
	{
		return myRow.toString();
	}


	/**
	 * Static method to retrieve a Barcode for a product type 
	 *
	 *
	 */
	public static String getFirstBarcodeInstance(int iProductType)
	{	
		System.out.println("getFirstBarcodeInstance(" + iProductType + ")");
		String ean = null;
		String sql = 	"SELECT ean " +
						"FROM barcode " + 
 						"WHERE product_type = " + iProductType;

		ResultSet rs = Helper.executeQuery(sql);
		if (rs == null)
			return null;

		boolean bContinue = true;
		
		try
		{
			while(bContinue)
			{
				rs.next();
				ean = rs.getString(1);
				bContinue = false;
			}
		}
		catch (SQLException sex)
		{
			ean = null;
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}
			
		return ean;
	}
	
	/**
	 * get Nsuk from Barcode 
	 *
	 *
	 */
	public static Integer getProductTypeNsuk(String iBarcode)
	{	
		Integer pt = null;
		// double any quotes so the value cannot end the string literal
		String safeBarcode = iBarcode == null ? null : iBarcode.replace("\"", "\"\"");
		String sql = "SELECT product_type " +
					 "FROM barcode " + 
					 "WHERE ean = \"" + safeBarcode + "\"";

		ResultSet rs = Helper.executeQuery(sql);

		if (rs == null)
			return null;

		boolean bContinue = true;
		
		try
		{
			while(bContinue)
			{
				rs.next();
				pt = new Integer(rs.getInt(1));
				bContinue = false;
			}
		}
		catch (SQLException sex)
		{}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}
			
		return pt;
	}

	
	/**
	 * @param supplier Supplier Number
	 * @param ptype ProductType Nsuk
	 * @return Barcode
	 */
	public static final Barcode findBy(String supplier, int ptype)
	{
		HashMap map = new HashMap();
		map.put("supplier", supplier);
		map.put("product_type", new Integer(ptype));
		
		return (Barcode) thisTable.loadbyHashMap(map, MS_FIND_SUPP_PT);
	}
	
	
	/**
	 * Builds a new barcode from the configured prefix and the next barcode
	 * sequence number, then adds the check digit via the checkdigit procedure.
	 * @return the generated barcode
	 */
	public static final String autoGenerateBarcode()
	{
		int nextNumber = -1;
		
		try
		{
			nextNumber = Sequences.getNext(Sequences.SEQ_BARCODE);
		}
		catch (JDataRuntimeException jdre)
		{
			throw new JDataRuntimeException("Error with Sequences for BARCODE", jdre);
		}
		
		String prefix = Configuration.retrieve().getValue("BARCODE", "prefix");
		int prefixLength = prefix.trim().length();
		
		if (prefixLength == 0) {
			throw new JDataRuntimeException("Barcode Prefix NOT set in config.ini");
		}
		int barcodeLen = SystemConfiguration.BarcodeLength();
		String proposedBarcode = prefix + 
		Helper.pad0(Integer.toString( nextNumber), barcodeLen-(1+prefixLength));
		String barcode = null;
		
		String sql = "EXECUTE procedure checkdigit(\"" + proposedBarcode + "\")";
		
	    try
		{
			ResultSet rs = Helper.executeQuery(sql);	
			rs.next();
			barcode = rs.getString(1);
			Helper.killResultSetandStatement(rs);
		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Error running barcode CheckDigit on "
														+ "[" + proposedBarcode + "]", exc);
		}
	    
	    return barcode;
	}
	
}

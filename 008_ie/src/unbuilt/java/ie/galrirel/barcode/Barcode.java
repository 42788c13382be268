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
 * Barcode object.
 */
 public class Barcode implements BusinessObject
{
	/**
	 * Names of the mapped statements registered in the static block; findBy and getProductTypeNsuk
	 * look up rows by these names.
	 */
	private static String MS_FIND_SUPP_PT = "barcode.SELECT_SUPP_PT";
	private static String MS_FIND_EAN = "barcode.SELECT_EAN";
	private static EntityTable thisTable;
	private JDataRow myRow = null;

/**
*  Initialise persistent variables
*/
	static
	{
		// Rows are keyed by nsuk, which is the key findbyPK passes to loadbyPK.
		String[] pks =
				{
				"nsuk"
				};
		thisTable = new EntityTable("barcode", Barcode.class, pks);
		thisTable.generateMSfromArray(MS_FIND_SUPP_PT,
										new Object[]
														{
														"supplier",
														"product_type"
														},
										null,
										null);
		thisTable.generateMSfromArray(MS_FIND_EAN,
										new Object[]
														{
														"ean"
														},
										null,
										null);
	}

/**
*  Default constructor
*/
	public Barcode()
	{
		// A new barcode starts as a row in creation, so cancel() marks it deleted instead of
		// reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

/**
*  Constructor with JDataRow argument
*/	
	public Barcode(JDataRow dr)
	{
		// Wraps an existing row as it is; its creation state is left unchanged.
		myRow = dr;
	}

	private void initialise()
	{
	}

	public static final Barcode findbyPK(Integer key) throws JDataNotFoundException
	{
		return (Barcode) thisTable.loadbyPK(key);
	}

	public static Barcode findbyHashMap(HashMap key, String mappedstatement) throws JDataNotFoundException
	{
		return (Barcode) thisTable.loadbyHashMap(key, mappedstatement);
	}

	/**
	* Mark this Entity as having been deleted, it won't be deleted till save() is called
	* @see #save()
	*/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	* UnDelete this entity, so calling save() will no longer delete it,
	* you must be careful to call this on any related entities also as required
	* @see #save()
	*/
	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	* Save any changes, deletion etc. made to this object.
	* @throws JDataUserException
	*/
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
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

	/**
	*    undo all changes to this object, new objects will be "deleted"
	*       others will be reverted
	*/
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/** 
	* Marks the underlying row as no longer in creation and takes a snapshot of its values,
	* without calling save(), so you can continue to edit the fields of this object
	*/
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getSupplier()
	{
		return ( myRow.getString("supplier"));
	}

	public final void setSupplier(String i)
	{
		myRow.setString("supplier", i);
	}

	public final String getEan()
	{
		return ( myRow.getString("ean"));
	}

	public final void setEan(String i)
	{
		myRow.setString("ean", i);
	}

	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}

	public final void setProductType(int i)
	{
		myRow.setInt("product_type", i);
	}
	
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

	public String toString()
	{
		return myRow.toString();
	}
	
	public static String getFirstBarcodeInstance(int iProductType)
	{
		System.out.println("getFirstBarcodeInstance("+iProductType+")");
		
		String ean = null;
		
	    String sql = "SELECT ean FROM barcode WHERE product_type = " + iProductType;
        
		ResultSet rs = ie.galrirel.JData.Helper.executeQuery(sql);
		if (rs == null) return null;

		boolean bContinue = true;
		// Only the first row is read; an SQLException while reading leaves the result null.
		try
		{
			while (bContinue)
			{
				rs.next();
								
				ean = rs.getString(1);

				bContinue = false;
			}
		}
		catch ( SQLException sex ) { ean = null; }  // NSUK not found
		Helper.killResultSetandStatement(rs);
		
		return ean;		
	}
	
	/**
	 * Returns the product type of the barcode with this EAN, or null when none is found.
	 */
	public static Integer getProductTypeNsuk(String iBarcode)
	{
		Integer pt = null;
		
		HashMap map = new HashMap();
		map.put("ean", iBarcode);
		
		try
		{
			Barcode barcode = (Barcode) thisTable.loadbyHashMap(map, MS_FIND_EAN);
			if (barcode != null)
			{
				pt = new Integer(barcode.getProductType());
			}
		}
		catch ( JDataNotFoundException nfe ) { /* NSUK not found */ }
		
		return pt;	
	}	
		
 	/**
 	 * Unlike getProductTypeNsuk, a failed lookup is not caught here and reaches the caller.
 	 */
 	public static final Barcode findBy(String supplier, int ptype)
 	{
 		HashMap map = new HashMap();
 		
 		map.put("supplier", supplier);
 		
 		map.put("product_type", new Integer(ptype));
 		
 		return (Barcode)thisTable.loadbyHashMap(map, MS_FIND_SUPP_PT);
 	}

	
	/**
	 * Takes the next barcode sequence number, adds the prefix and lets the database checkdigit
	 * procedure complete it.
	 */
	public static final String autoGenerateBarcode()
 	{
		int nextNumber = -1;
 		try
		{
			nextNumber = Sequences.getNext(Sequences.SEQ_BARCODE);
 		}
		catch(JDataRuntimeException jdre)
		{
			throw new JDataRuntimeException("Error with Sequences for BARCODE", jdre);
 		}
		
		// The prefix comes from the BARCODE section of the configuration; a blank prefix is
		// rejected.
		String prefix = Configuration.retrieve().getValue("BARCODE", "prefix");
		int prefixLength = prefix.trim().length();
		if(prefixLength == 0)
			throw new JDataRuntimeException("Barcode Prefix NOT set in config.ini");
		
		
		// With a length of 13 and a two-character prefix, the number gets 13-(1+2) = 10 positions,
		// so the proposal has 12 characters.
		int barcodeLen = SystemConfiguration.BarcodeLength();
		// leave one position for the check digit
		String proposedBarcode = prefix + Helper.pad0(Integer.toString(nextNumber), barcodeLen-(1+prefixLength));
 		
		
 		String barcode = null;
		String sql = "EXECUTE procedure checkdigit(\"" + proposedBarcode + "\")";
		try
		{
			// The first column of the first row is the finished barcode; an SQLException is
			// rethrown with the proposed barcode in the message.
			ResultSet rs = Helper.executeQuery(sql);
			rs.next();
			barcode = rs.getString(1);
			Helper.killResultSetandStatement(rs);
			return barcode;
 		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Error running barcode CheckDigit on [" + proposedBarcode + "]", exc);
		}
 	}

		

}

/*
 * Maps one row of the saccess table, keyed by product and package together, linking a product to a
 * package with a short quantity. All values live in a JDataRow: a new instance starts an
 * in-creation row, virtualSave clears that flag and snapshots the row, cancel deletes a new row or
 * reverts an existing one, and save writes it.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * SAccess.java<br>
 * 
 * Association between Products and Packages
 */
public class SAccess implements BusinessObject
{
	/**
	 * Uses a two-column composite key, which is why findbyPK takes a HashMap rather than a single
	 * value.
	 */
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		String[] keyColumns = new String[] { "product",
				"package" };

		thisTable = new EntityTable("saccess",
				classForName("ie.torletec.hire.SAccess"), keyColumns);
	}

	/**
	 * Constructor to create a new SAccess object.
	 * 
	 * 
	 */
	public SAccess()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();
	}

	/**
	 * Wraps a loaded row without marking it as in creation.
	 */
	public SAccess(JDataRow jdr)
	{
		myRow = jdr;
	}

	private void initialise()
	{
	}

	public static final SAccess findbyPK(HashMap hashmap)
	{
		return (SAccess) thisTable.loadbyPK(hashmap);
	}

	public static SAccess findbyHashMap(HashMap hashmap, String methodName) 
	{
		return (SAccess)thisTable.loadbyHashMap(hashmap, methodName);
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

	public void setRow(JDataRow jdr)
	{
		myRow = jdr;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object ent)
	{
		return myRow.equals(ent);
	}

	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
		// A row that has never been virtually saved is marked deleted; otherwise revert restores
		// it.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	public final void virtualSave() throws JDataUserException
	{
		// readyToSave is empty here, so virtualSave only clears the creation flag and then
		// snapshots the row.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	 * Getter method for Product
	 */
	public final String getProduct()
	{
		return myRow.getString("product");
	}

	/**
	 * Setter method for Product
	 */
	public final void setProduct(String str)
	{
		myRow.setString("product", str);
	}

	/**
	 * Checks if Product is null
	 */
	public final boolean isnullProduct()
	{
		if (myRow.getColumnValue("product") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter method for Qty
	 */
	public final short getQty()
	{
		// getQty returns a primitive short, so isnullQty is the way to tell a null qty from a
		// stored one.
		return myRow.getshort("qty");
	}

	/**
	 * Setter method for Qty
	 */
	public final void setQty(short param)
	{
		myRow.setshort("qty", param);
	}

	/**
	 * Setter method for Qty
	 */
	public final void setQty(Short param)
	{
		// The boxed overload uses setShort rather than setshort, so callers holding a Short need
		// not unbox it.
		myRow.setShort("qty", param);
	}

	/**
	 * Checks if Qty is null
	 */
	public final boolean isnullQty()
	{
		if (myRow.getColumnValue("qty") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter method for Package
	 */
	public final String getPackage()
	{
		return myRow.getString("package");
	}

	/**
	 * Setter method for Package
	 */
	public final void setPackage(String str)
	{
		myRow.setString("package", str);
	}

	/**
	 * Checks if Package is null
	 */
	public final boolean isnullPackage()
	{
		if (myRow.getColumnValue("package") == null)
		{
			return true;
		}
		return false;
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Private and empty, unlike the public readyToSave in QuotationSale; save and virtualSave
	 * still call it first.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	public final void save() throws JDataUserException
	{
		readyToSave();
		// With no notes or related records to sync, save only writes the row.
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError so the static initializer needs no
	 * handler, keeping the cause.
	 */
	static private Class classForName(String param1)
	{
		try
		{
			return Class.forName(param1);
		}
		catch (ClassNotFoundException ex)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}

package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * The Table Class for the PtToProductMap.
 *
 */
public class PlantToProductMap implements BusinessObject
{
	/**
	 * One EntityTable is shared by every instance; the static block below fills it once, and
	 * getET() returns it.
	 */
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;
	
	
	/**
	 * Mandatory static initialiser sets up the MetaData for the class
	 * and populates the static EntityTable var
	 */
	static 
	{
		// nsuk is the only key column, so findbyPK takes its value and there is no setter for it.
		String[] pks = { "nsuk" }; // NOW LIST THE PK COLS

		thisTable = new EntityTable
			(
				"pt_pdesc",    // THE DATABASE TABLE NAME
				PlantToProductMap.class,    // MATES THIS TABLE TO ITS OWN CLASS(NAME)
				pks				// THE PK COLUMN LIST
			);
	}
	
	
	/**
	 * Constructor
	 */
	public PlantToProductMap()
	{
		// A new row is built against the shared table metadata and flagged as in creation, so
		// cancel() deletes it rather than reverting it.
		myRow = new JDataRow(getET());
		myRow.setInCreation(true);
		initialise();
	}
	
	
	/**
	 * Specialised Constructor
	 */
	public PlantToProductMap(JDataRow dr)
	{
		// Wraps the given row as it is; initialise() is not run and the in-creation flag is left
		// as the row has it.
		myRow = dr;
	}
	
	
	/**
	 * Sets the initial values for a new row, this is manually edited.
	 */
	private void initialise()
	{
	}
	
	/**
	 * Returns the object loaded by its primary key.
	 * @param key The primary key value
	 */
	public static final PlantToProductMap findbyPK(Integer key)
	{
		return (PlantToProductMap)(getET().loadbyPK(key));
	}

	public static PlantToProductMap findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PlantToProductMap)(getET().loadbyHashMap(key, mappedstatement));
	}

	/**
	 * Deletes the row (i.e. flags it for deletion)
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**
	 * UnDeletes the row
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	 * Interogates data row for deleted status
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	/**
	 * Setter method to substitute a hand made row for this instances row (if any)
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
	/**
	 * Getter method for the row associated with his instance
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

	/**
	 * A row still in creation has nothing to revert to, so it is flagged deleted; any other row is
	 * reverted.
	 */
	public final void cancel()
	{
		if(isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Runs the same checks as save() but never calls myRow.save(); it only clears the in-creation
	 * flag and snapshots the row.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}

	public final void setProductType(int i)
	{
		myRow.setInt("product_type", i);
	}

	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	public final void setPdesc(String i)
	{
		myRow.setString("pdesc", i);
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}

	public final void setAssetReg(String i)
	{
		myRow.setString("asset_reg", i);
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	private final void readyToSave()
	throws JDataUserException
	{
	}

	public final void save()
	throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}
}

package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class PtPart implements BusinessObject
{
	/**
	 * Starts a new row in creation mode; initialise sets no defaults, so all columns are left
	 * unset.
	 */
	public PtPart()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	public PtPart(JDataRow row)
	{
		myRow = row;
	}
	
	/**
	 *	All defaults for a new row go in here
	 */
	private void initialise()
	{
	}
	
	public static final PtPart findbyPK(Integer nsuk)
	{
		return (PtPart) thisTable.loadbyPK( nsuk );
	}
	
  	/**
 	 * Find BOjo using a HashMap
    	 * @param whereValues HashMap containing names of columns and values to find
	 * @return PtPart
     	 */
	public static PtPart findbyHashMap(HashMap whereValues, String mapDefnName)
	{
		return (PtPart) thisTable.loadbyHashMap( whereValues, mapDefnName );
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
	
	/**
	 * A row still in creation has nothing to revert to, so it is marked deleted instead.
	 */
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
	

	public final void virtualSave() 
					throws JDataUserException
	{
		// Ends creation mode and snapshots the row so a later revert returns here; save is not
		// called.
		readyToSave();
		myRow.setInCreation( false );
		myRow.snapShot();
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
     *	Gets value of part_name
     */
     public final int getPartName()
     {
     	return myRow.getInt("part_name");
     }
     
    /**
     * Sets the value of part_name
     */
	public final void setPartName(int partName)
	{
		myRow.setInt("part_name", partName);
	}
	
    /**
     *	Gets value of part
     */
     public final int getPart()
     {
     	return myRow.getInt("part");
     }
    
    /**
     * Sets the value of part
     */
	public final void setPart(int part)
	{
		myRow.setInt("part", part);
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

    /**
     * Empty hook; save and virtualSave both call it before acting on the row.
     */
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
	
	
	private static EntityTable thisTable;
	private JDataRow myRow = null;

	
	/**
	 * The table is keyed on nsuk alone, so findbyPK expects that single value.
	 */
	static
	{
		String[] primaryKeys = {"nsuk"};
		thisTable = new EntityTable("pt_part", PtPart.class, primaryKeys);
	}

}

package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business Objects Class for JDataVisual Mapping
 *
 */

public class SOToDD implements BusinessObject {

	/**
	 * One table mapping is shared by every instance. It is built once in the static block and ties
	 * this class to so_dd, keyed on nsuk.
	 */
	static private EntityTable thisTable = null;
	static
	{
		// Initialise our MappedEntityTable
		String[] pk = {"nsuk"};
		// Create a Mapped Entity Table
		thisTable = new EntityTable("so_dd", SOToDD.class, pk);
	
		// Add any mappedStatments that are required
		
		// findByContractLoc
		Object[] data = {"ch_contract","ch_location"};
		// This registers the lookup that findby uses. The name must match the string passed to
		// loadbyHashMap exactly.
		thisTable.generateMSfromArray("SOToDD.findbyContractLoc", data ,null,null);

	}
		
	// Constructor of Business Object All New Entities will requide this
	public SOToDD()
	{
		myRow = new JDataRow(thisTable);
		// New entities start flagged as in creation, so cancel marks them deleted rather than
		// reverting them.
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps an already loaded row. To load a record use findbyPK instead.
	 * @param dr
	 */
	public SOToDD(JDataRow dr)
	{
		// The caller's row object itself is held, so changes made through this entity show in that
		// row.
		myRow = dr;
	}

	// Function that intialise any default values for this entity SHOULD BE PRIVATE
	private void initialise()
	{
	}
	
	/********************
	 *
	 * MAPPED STATMENTS
	 * 
	 * 
	********************/

	// PLACE HERE ANY MAPPED STATMENT index lookups declared in the table constructor
	

	/**
	 * Single record find business method
	 * This method is used to locate a specific record using the hydmap and the 
	 * Mapped statment index sting in order to locate a specific record
	 * 
	 */
	public final static SOToDD findby( int ch_contract
	,int ch_location
	)
	{
		HashMap key = new HashMap();
		key.put("ch_contract",new Integer(ch_contract));
		key.put("ch_location",new Integer(ch_location));
		// The map keys must match the columns registered for this lookup. ch_location goes in as
		// an Integer even though getChLocation reads it as a short.
		return (SOToDD)thisTable.loadbyHashMap(key,"SOToDD.findbyContractLoc");
	}

	/**
	 * Single record find business method
	 * This method is used to locate a specific record using a PK
	 */
	public final static SOToDD findbyPK(Integer nsuk)
	{
		return (SOToDD)thisTable.loadbyPK(nsuk);
	}
	
	/**
	 * Single record find business method
	 * This method is used to locate a specific record using the hashmap and the 
	 * INDEX String of the Mapped statment
	 */
	public static SOToDD findbyHashMap(HashMap map, String index)
	{
		return (SOToDD)thisTable.loadbyHashMap(map,index);
	}

	
	/**
	 * Method that will mark an entity as deleted
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**
	 * Make a visible row undeleted the can remove reset the deleted state
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public  void setRow(JDataRow row)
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

	// Method used to undo any changes made to this entity
	public final void cancel()
	{
		// A row that was never saved has nothing to go back to, so cancelling it marks it deleted
		// instead.
		if (isInCreation())
			setDeleted();
		else
			revert(); // go back to original
	}
	
	public final void virtualSave() throws JDataUserException
	{
		// Validation runs first, so a JDataUserException leaves the row still in creation and
		// without a snapshot. Nothing is written to the database here; only save calls myRow.save.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	/* * 
	 * * GETTERS AND SETTERS *
	 * */
	

	 public final int getCustOrder() 
	 {
	 	return myRow.getInt("cust_order");
	 }
	
	 public final void setCustOrder(int a)
	 {
	 	myRow.setInt("cust_order",a);
	 }
	

	
	 public final int getChContract() 
	 {
	 	return myRow.getInt("ch_contract");
	 }
	
	 public final void setChContract(int a)
	 {
	 	myRow.setInt("ch_contract",a);
	 }
	

	
	 /**
	  * nsuk has no setter because it is the key column.
	  */
	 public final int getNsuk() 
	 {
	 	return myRow.getInt("nsuk");
	 }
	
	 public final short getChLocation() 
	 {
	 	return myRow.getshort("ch_location");
	 }
	
	 public final void setChLocation(short a)
	 {
	 	myRow.setshort("ch_location",a);
	 }
	
	public final boolean isInCreation()
	{
			return myRow.isInCreation();
	}
	

	/**
	 * Method will return false if entity is not persistsent 
	 * @return
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	private JDataRow myRow = null;

	/**
	 * Validation hook run before saving; this entity has no checks.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	/**
	 * Method that commits the Row to the database
	 */
	public final void save() throws JDataUserException
	{

		// This hook is empty now, but because it runs before myRow.save, any check added to it
		// will stop the write.
		readyToSave(); // check I dont throw any exceptions
			myRow.save();
	}
	

	public String toString()
	{
		return myRow.toString();
	}	
}

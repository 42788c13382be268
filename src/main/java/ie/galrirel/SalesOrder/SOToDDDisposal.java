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

public class SOToDDDisposal implements BusinessObject {

	static private EntityTable thisTable = null;
	static
	{
		// Initialise our MappedEntityTable
		String[] pk = {"nsuk"};
		// Create a Mapped Entity Table
		thisTable = new EntityTable("so_dd_disposal", SOToDDDisposal.class, pk);
	
		// Add any mappedStatments that are required
		
		// findByContractLinLoc
		Object[] data = {"cd_contract","cd_lin","cd_location"};
		// This registers the lookup that findby uses. The name must match the string passed to
		// loadbyHashMap exactly.
		thisTable.generateMSfromArray("SOToDDDisposal.findbyContractLinLoc", data ,null,null);

	}
		
	// Constructor of Business Object All New Entities will requide this
	public SOToDDDisposal()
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
	public SOToDDDisposal(JDataRow dr)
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
	public final static SOToDDDisposal findby( int cd_contract
	,short cd_lin
	,int cd_location
	)
	{
		HashMap key = new HashMap();
		key.put("cd_contract",new Integer(cd_contract));
		// The key values are boxed as Short for cd_lin and Integer for cd_location. cd_location is
		// boxed as an Integer even though getCdLocation reads it as a short.
		key.put("cd_lin",new Short(cd_lin));
		key.put("cd_location",new Integer(cd_location));
		// The map keys must match the three columns registered in the static block. The result is
		// cast to this class.
		return (SOToDDDisposal)thisTable.loadbyHashMap(key,"SOToDDDisposal.findbyContractLinLoc");
	}

	/**
	 * Single record find business method
	 * This method is used to locate a specific record using a PK
	 */
	public final static SOToDDDisposal findbyPK(Integer nsuk)
	{
		return (SOToDDDisposal)thisTable.loadbyPK(nsuk);
	}
	
	/**
	 * Single record find business method
	 * This method is used to locate a specific record using the hashmap and the 
	 * INDEX String of the Mapped statment
	 */
	public static SOToDDDisposal findbyHashMap(HashMap map, String index)
	{
		return (SOToDDDisposal)thisTable.loadbyHashMap(map,index);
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
	

	 public final short getCdLin() 
	 {
	 	return myRow.getshort("cd_lin");
	 }
	
	 public final void setCdLin(short a)
	 {
	 	myRow.setshort("cd_lin",a);
	 }
	

	
	 public final int getCdContract() 
	 {
	 	return myRow.getInt("cd_contract");
	 }
	
	 public final void setCdContract(int a)
	 {
	 	myRow.setInt("cd_contract",a);
	 }
	

	
	 public final int getODisposal() 
	 {
	 	return myRow.getInt("o_disposal");
	 }
	
	 public final void setODisposal(int a)
	 {
	 	myRow.setInt("o_disposal",a);
	 }
	

	
	 /**
	  * nsuk has no setter because it is the key column.
	  */
	 public final int getNsuk() 
	 {
	 	return myRow.getInt("nsuk");
	 }
	
	 /**
	  * original_qty is an int here, while the sale mapping holds it as a BigDecimal.
	  */
	 public final int getOriginalQty() 
	 {
	 	return myRow.getInt("original_qty");
	 }
	
	 public final void setOriginalQty(int a)
	 {
	 	myRow.setInt("original_qty",a);
	 }
	

	
	 public final short getCdLocation() 
	 {
	 	return myRow.getshort("cd_location");
	 }
	
	 public final void setCdLocation(short a)
	 {
	 	myRow.setshort("cd_location",a);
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

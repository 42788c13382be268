package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Business Objects Class for JDataVisual Mapping
 *
 */

public class SOToDDSale implements BusinessObject {

	static private EntityTable thisTable = null;
	static
	{
		// Initialise our MappedEntityTable
		String[] pk = {"nsuk"};
		// Create a Mapped Entity Table
		thisTable = new EntityTable("so_dd_sale", SOToDDSale.class, pk);
	
		// Add any mappedStatments that are required
		
		// findByContractLinLoc
		Object[] data = {"cod_contract","cod_lin","cod_location"};
		// This registers the lookup that findby uses. The name must match the string passed to
		// loadbyHashMap exactly.
		thisTable.generateMSfromArray("SOToDDSale.findbyContractLinLoc", data ,null,null);

	}
		
	// Constructor of Business Object All New Entities will requide this
	public SOToDDSale()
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
	public SOToDDSale(JDataRow dr)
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
	public final static SOToDDSale findby( int cod_contract
	,short cod_lin
	,int cod_location
	)
	{
		HashMap key = new HashMap();
		key.put("cod_contract",new Integer(cod_contract));
		// The key values are boxed as Short for cod_lin and Integer for cod_location. cod_location
		// is boxed as an Integer even though getCodLocation reads it as a short.
		key.put("cod_lin",new Short(cod_lin));
		key.put("cod_location",new Integer(cod_location));
		// The map keys must match the three columns registered in the static block. The result is
		// cast to this class.
		return (SOToDDSale)thisTable.loadbyHashMap(key,"SOToDDSale.findbyContractLinLoc");
	}

	/**
	 * Single record find business method
	 * This method is used to locate a specific record using a PK
	 */
	public final static SOToDDSale findbyPK(Integer nsuk)
	{
		return (SOToDDSale)thisTable.loadbyPK(nsuk);
	}
	
	/**
	 * Single record find business method
	 * This method is used to locate a specific record using the hashmap and the 
	 * INDEX String of the Mapped statment
	 */
	public static SOToDDSale findbyHashMap(HashMap map, String index)
	{
		return (SOToDDSale)thisTable.loadbyHashMap(map,index);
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
	

	 public final int getOSale() 
	 {
	 	return myRow.getInt("o_sale");
	 }
	
	 public final void setOSale(int a)
	 {
	 	myRow.setInt("o_sale",a);
	 }
	

	
	 public final short getCodLocation() 
	 {
	 	return myRow.getshort("cod_location");
	 }
	
	 public final void setCodLocation(short a)
	 {
	 	myRow.setshort("cod_location",a);
	 }
	

	
	 public final int getCodContract() 
	 {
	 	return myRow.getInt("cod_contract");
	 }
	
	 public final void setCodContract(int a)
	 {
	 	myRow.setInt("cod_contract",a);
	 }
	

	
	 /**
	  * nsuk has no setter because it is the key column.
	  */
	 public final int getNsuk() 
	 {
	 	return myRow.getInt("nsuk");
	 }
	
	 /**
	  * Unlike the rental and disposal mappings, original_qty is a BigDecimal here, so fractional
	  * quantities survive.
	  */
	 public final BigDecimal getOriginalQty() 
	 {
	 	return myRow.getBigDecimal("original_qty");
	 }
	
	 public final void setOriginalQty(BigDecimal a)
	 {
	 	myRow.setBigDecimal("original_qty",a);
	 }
	

	
	 public final short getCodLin() 
	 {
	 	return myRow.getshort("cod_lin");
	 }
	
	 public final void setCodLin(short a)
	 {
	 	myRow.setshort("cod_lin",a);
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

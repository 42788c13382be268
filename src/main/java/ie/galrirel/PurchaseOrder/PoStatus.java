package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * One row of po_status. Codes 1 to 7 are read into the public status fields when the class loads.
 */
public class PoStatus	 implements BusinessObject
{
	/**
	 * Instance of JDataRow, holds columns information etc.
	 */
	private JDataRow myRow = null;
	
	/**
	 * Instance of EntityTable, common to all instances of this class.
	 */
	private static EntityTable thisTable;

	/**
	 * Static initialiser : Creates the EntityTable instance and inserts the required
	 * information.
	 */

	static
	{
		String[] pk = { "nsuk" };
		thisTable = new EntityTable("po_status", classForName("ie.galrirel.PurchaseOrder.PoStatus"), pk); 
		thisTable.setCacheLevel(EntityTable.CACHE_ON);
		 // These lookups run when the class loads. If po_status is not filled yet, the constants
		 // stay unset until setup() writes the rows and loads them. The PO_ codes are compile-time
		 // constants, so using them before they are declared is legal.
		 try
		 {
		 REQUISITION_STATUS = PoStatus.findbyPK((short)PoStatus.PO_REQUISITION);
		 UNAUTHORISED_STATUS = PoStatus.findbyPK((short)PoStatus.PO_UNAUTHORISED);
		 AUTHORISED_STATUS = PoStatus.findbyPK((short)PoStatus.PO_AUTHORISED);
		 SENT_STATUS = PoStatus.findbyPK((short)PoStatus.PO_SENT);
		 CONFIRMED_STATUS = PoStatus.findbyPK((short)PoStatus.PO_CONFIRMED);
		 CANCELLED_STATUS = PoStatus.findbyPK((short)PoStatus.PO_CANCELLED);
		 COMPLETE_STATUS = PoStatus.findbyPK((short)PoStatus.PO_COMPLETE);
		 }
		 catch (JDataNotFoundException e)
		 {
		 }
	}

	public PoStatus() {
		super();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public PoStatus(JDataRow dataRow) {
		super();
		myRow = dataRow;
	}

	
	/**
	 * Initialise the object, put default and system values in place
	 * necessary for a record to be saved.
	 */

	private void initialise() {
	}
	
	/**
	 * Find a record using the primary key column(s).
	 *
	 * @param	value	the primary key value
	 * @return	the <code>PoStatus</code> stored at the PK address in the database.
	 * @throws	JDataNotFoundException	thrown when no data is found.
	 */

	public static final PoStatus	 findbyPK(Short value) throws JDataNotFoundException
	{
		// Declared to throw JDataNotFoundException when the code has no row.
		return (PoStatus) thisTable.loadbyPK(value);
	}
	
	/**
	 * Find a record using the given HashMap and the given Mapped Statement (by name).
	 *
 	 * @param hashMap	java.util.HashMap
 	 * @param msName	name of the mapped statement
 	 * @return <code>PoStatus</code> stored at the address in the database
	 * @throws	JDataNotFoundException	thrown when no data is found.
 	 */
	public static PoStatus	 findbyHashMap(HashMap hashMap, String msName) throws JDataNotFoundException {
		return (PoStatus) thisTable.loadbyHashMap(hashMap, msName); 
	}
	
	/**	Flags the row as deleted.
	 *
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**	Recovers a deleted row.
	 *
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**	Returns this value of the row's isDeleted flag.
	 *
	 * @return	<i>true</i> if marked as deleted.
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}	
	
	/**
	 * ie.galrirel.JData.BusinessObject interface method, simple delegation to JDataRow
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	/**
	 * Set this PoStatus data row. This should only be used when the PoStatus requires
	 * to be made to look like a completely different record, the NSUK's and other
	 * unchangable details will become distroyed.
	
	 * @param dataRow database row to use.
	 */
	public void setRow(JDataRow dataRow)
	{
		myRow = dataRow;
	}
	
	/**
	 * Returns this PoStatus data row. This should only be used when another
	 * PoStatus requires to be made an identical copy of this PoStatus has ,
	 * caution must be exercised.
	 * @return	the row containing this record.
	 */
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object ob)	{
		return myRow.equals(ob);
	}
	
	public void revert()
	{
		 myRow.revert();
	}
	
	/**
	 * Marks the row as deleted if it is still in creation, otherwise
	 * reverts it.
	 */
	public final void cancel()
	{
		if (isInCreation()) {
			setDeleted();
		}
		else {
			revert();
		}
	}
	
	/**
	 * Virtual save method
	 * This performs the tasks required for a save, but leaves the data 
	 * in the database intact. like a commit when no transaction started.
	 * <i>virtualSave</i> will do the pre-save tasks required.
	 *
	 * @throws	JDataUserException in the event of a problem
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();		
	}
	
	/**	Returns this value for the 'description' column.
	 *
	 * @return	String containing the value held.
	 */
	public final String getDescription()
	{
		return myRow.getString("description");
	}
	
	/**	Set this value for the 'description' column.
	 *
	 * @param	description
	 */
	public final void setDescription(String description)
	{
		myRow.setString("description", description);
	}
	
	/**	Returns this value for the 'nsuk' column.
	 *
	 * @return	short containing the value held.
	 */
	public final short getNsuk()
	{
		return myRow.getshort("nsuk");
	}
	
	/**	Set this value for the 'nsuk' column.
	 *
	 * @param	nsuk
	 */
	public final void setNsuk(short nsuk)
	{
		myRow.setshort("nsuk", nsuk);
	}
	
	/**
	* This simply indicates whether or not the row is new.
	*
	* @return	true if row has been created and nothing done to it, else false.
	*/

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	* This simply indicates whether or not the row is new or not.
	*
	* @return	Flag indicating if this <code>JDataRow</code> is persistent.
	*/

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Find a record using the primary key value.
	 * @param value short
	 * @return ie.galrirel.PurchaseOrder.PoStatus
	 */
	public static final PoStatus findbyPK(short value) throws JDataNotFoundException {
		return findbyPK(new Short(value));
	}

	public java.lang.String toString() {
		// Combo models built from these objects show this text, and PoHead.getStatusDesc relies on
		// it.
		return getDescription();
	}
	
/**
 *	@return	a DCSComboModel linked to all the PO Status
 */

public static final DCSComboBoxModel comboGetAll()
{
	return thisTable.getComboModel("description", false);
}

/**
 * @return	The statuses offered for a new purchase order
 */
static public final ComboBoxModel comboGetInitial()
{

	// A new order may be started only as Unauthorised or Authorised.
	Object a[] = {UNAUTHORISED_STATUS, AUTHORISED_STATUS};
	return new DefaultComboBoxModel(a);

}

	/**
	 * @return	A blank entry followed by every status except Complete
	 */
	static public final ComboBoxModel comboGetFull()
	{
		// The leading null gives a blank first entry. Complete is left out, so it cannot be picked
		// here.
		Object a[] = {null, REQUISITION_STATUS, UNAUTHORISED_STATUS, AUTHORISED_STATUS, SENT_STATUS, CONFIRMED_STATUS, CANCELLED_STATUS };
		return new DefaultComboBoxModel(a);
	}

	/**
	 * This method performs some JData specific tasks.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	/**
	 * These codes must match the nsuk values inserted by setup.
	 */
	static private final int	PO_REQUISITION		=	1;
	static private final int	PO_UNAUTHORISED	   	=	2;
	static private final int	PO_AUTHORISED		=	3;
	static private final int	PO_SENT				=	4;
	static private final int	PO_CONFIRMED		=	5;
	static private final int	PO_CANCELLED		=	6;
	static public PoStatus REQUISITION_STATUS;
	static public PoStatus UNAUTHORISED_STATUS;
	static public PoStatus AUTHORISED_STATUS;
	static public PoStatus SENT_STATUS;
	static public PoStatus CONFIRMED_STATUS;
	static public PoStatus CANCELLED_STATUS;
	static public PoStatus COMPLETE_STATUS;

/**
 * Complete is code 7, the highest; PoHead.resetStatus sets it.
 */
static private final int	PO_COMPLETE		=	7;

/**
 * @return the description of the status with the given nsuk, or a
 * 		not found marker
 * @param nsuk java.lang.Short
 */
public static String getDescription(Short nsuk) 
{
	String desc;
	try 
	{
		desc = PoStatus.findbyPK(nsuk).getDescription();
	} 
	catch (JDataNotFoundException e) 
	{
		// A missing code gives this marker text instead of throwing.
		desc = "** Not Found **";
	}
	
	return desc;
}
/**
 * @return true if a purchase order with this status may still be altered,
 * 		i.e. the status is below Sent
 * @param status short
 */
public static boolean isPOAlterable(short status) 
{
	// 4 is PO_SENT, so Requisition, Unauthorised and Authorised (1 to 3) are alterable while Sent
	// and every later code is not. Any value below 1 also returns true.
	if ( status < 4 )
		return true;
	else
		return false;
}
/**
 * Define the needed data in this class
 */
public static void setup()
{
	//	Just in case already setup
	Helper.executeUpdate("delete from po_status");

	//	Create Status Codes
	Helper.executeUpdate("insert into po_status values ( 1, 'Requisition')");
	// The values are inserted by position, so the column order must be nsuk then description.
	// Every existing status row has been removed just before, so this also serves as a reset.
	Helper.executeUpdate("insert into po_status values ( 2, 'Unauthorised')");
	Helper.executeUpdate("insert into po_status values ( 3, 'Authorised')");
	Helper.executeUpdate("insert into po_status values ( 4, 'Sent')");
	Helper.executeUpdate("insert into po_status values ( 5, 'Confirmed')");
	Helper.executeUpdate("insert into po_status values ( 6, 'Cancelled')");
	Helper.executeUpdate("insert into po_status values ( 7, 'Complete')");
	REQUISITION_STATUS = PoStatus.findbyPK((short)PoStatus.PO_REQUISITION);
	UNAUTHORISED_STATUS = PoStatus.findbyPK((short)PoStatus.PO_UNAUTHORISED);
	AUTHORISED_STATUS = PoStatus.findbyPK((short)PoStatus.PO_AUTHORISED);
	SENT_STATUS = PoStatus.findbyPK((short)PoStatus.PO_SENT);
	CONFIRMED_STATUS = PoStatus.findbyPK((short)PoStatus.PO_CONFIRMED);
	CANCELLED_STATUS = PoStatus.findbyPK((short)PoStatus.PO_CANCELLED);
	COMPLETE_STATUS = PoStatus.findbyPK((short)PoStatus.PO_COMPLETE);
}
	static Class classForName( String name )
	{
		try
		{
			// The checked ClassNotFoundException becomes an error so the static initialiser can
			// use this.
			return Class.forName(name);
		}
		catch ( ClassNotFoundException e )
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}

package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;

public class CcStatus implements BusinessObject {

	/**
	 * The table must be declared above the status constants, because static fields are set in
	 * source order and findbyPK reads this field while those constants are being set.
	 */
	private   static EntityTable  thisTable = new EntityTable("cc_status", CcStatus.class, new String[]{"nsuk"});

	//------------------------------------------------
	//	When the class is loaded, populate all the static constants (singletons) from the database.
	//------------------------------------------------

	public static CcStatus REQUISITION_STATUS = loadConstant((short)1) ;
	/**
	 * Each constant is loaded from the database by its key when the class loads, and again at the
	 * end of setup(). Keys 1 to 7 match the rows that setup() inserts.
	 */
	public static CcStatus UNAUTHORISED_STATUS = loadConstant((short)2) ;
	public static CcStatus AUTHORISED_STATUS = loadConstant((short)3) ;
	public static CcStatus SENT_STATUS = loadConstant((short)4) ;
	public static CcStatus CONFIRMED_STATUS = loadConstant((short)5) ;
	public static CcStatus CANCELLED_STATUS = loadConstant((short)6) ;
	public static CcStatus COMPLETE_STATUS = loadConstant((short)7) ;


	private 	JDataRow myRow = null;



	//------------------------------------------
	//	Constructor
	//------------------------------------------

	public CcStatus() {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public CcStatus(JDataRow dr) {
		myRow = dr;
	}

	//------------------------------------------
	//	Place any important constructor code in here
	//	as it will be called by the default constructor on object creation.
	//------------------------------------------

	private void initialise() {

	}

	//------------------------------------------
	//	Pk find.
	//------------------------------------------

	public static final CcStatus findbyPK(Short key) {
		return (CcStatus) thisTable.loadbyPK(key);
	}

	
	//------------------------------------------
	//	Use this call to do arbitary searches.
	//------------------------------------------
	
	public static CcStatus findbyHashMap(HashMap key, String mappedstatement) {
		return (CcStatus) thisTable.loadbyHashMap(key, mappedstatement);
	}

	//------------------------------------------
	//	Getters and setters on the JDataRow
	//------------------------------------------


	public final void setDeleted() {
		myRow.setDeleted();
	}

	public final void unDelete() {
		myRow.unDelete();
	}
	
	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row) {
		this.myRow = row;
	}

	public JDataRow getRow() {
		return myRow;
	}
	public static EntityTable getET() {
		return  thisTable;
	}


	public boolean equals(Object o) {
		return myRow.equals(o);
	}

	public void revert() {
		myRow.revert();
	}

	public final void cancel() {
		// A row that was never saved is marked deleted. A stored row is rolled back to its last
		// snapshot.
		if (isInCreation()) {
			setDeleted();
		} else {
			revert();
		}
	}
	
	/**
	 * This clears the creation flag and takes a snapshot without writing to the database. After
	 * this, cancel() reverts to this state instead of deleting the row.
	 */
	public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	public final String getDescription() {
		return myRow.getString("description");
	}

	public final void setDescription(String i) {
		myRow.setString("description", i);
	}
	

	public final short getNsuk() {
		return myRow.getshort("nsuk");
	}

	public final void setNsuk(short i) {
		myRow.setshort("nsuk", i);
	}
	
	public final void setNsuk(Short i) {
		myRow.setShort("nsuk", i);
	}	
	
	public final boolean isnullNsuk() {
		// Checks the raw column value, because getNsuk returns a primitive and cannot report null.
		if (myRow.getColumnValue("nsuk") == null) return true;
		return false;
	}
	
		
	public final boolean isInCreation() {
		return 	myRow.isInCreation() ;
	}

	public boolean isPersistent() {
 		return 	myRow.isPersistent();
 	}

	//------------------------------------------
	//	useful method to combine the finding and setting of keys.
	//------------------------------------------

	public static final CcStatus findbyPK(short key) throws JDataNotFoundException {
		// Boxes the key and calls the Short overload. The constants above reach this overload
		// through loadConstant.
		return findbyPK( new Short(key) );
	}

	private static CcStatus loadConstant(short key) {
		try {
			return findbyPK(key);
		} catch (JDataNotFoundException e) {
			return null;
		}
	}


	//------------------------------------------
	//	insert / delete / update
	//------------------------------------------

	private final void readyToSave() throws JDataUserException {
	}

	public final void save() throws JDataUserException {
		readyToSave();
		myRow.save();
	}


	

	public String toString() {
		return myRow.toString();
	}

	//------------------------------------------
	//	Extra utility methods.
	//------------------------------------------

	public static final DCSComboBoxModel comboGetAll() {
		return thisTable.getComboModel("description", false);
	}
	
	//------------------------------------------
	//	Methods to return type description given a type 
	//------------------------------------------
	public static String getDescription(Short iStatus) {
		String status;
		try{
		CcStatus stat = CcStatus.findbyPK(iStatus);
		status = stat.getDescription();
		} catch (JDataNotFoundException d) {
			// A missing key gives this placeholder text instead of an exception.
			status = "** Not Found **";
		}
		return status;
	}
	public static void setup() {
		
		// Wipes the table and inserts keys 1 to 7 again, which must stay in step with the
		// constants. Calling this runs class initialisation first, so the constants are loaded
		// again once these rows are rewritten.
		Helper.executeUpdate("delete from cc_status");
		Helper.executeUpdate("insert into cc_status values ( 1, 'Requisition')");
		Helper.executeUpdate("insert into cc_status values ( 2, 'Unauthorised')");
		Helper.executeUpdate("insert into cc_status values ( 3, 'Authorised')");
		Helper.executeUpdate("insert into cc_status values ( 4, 'Claim Sent')");
		Helper.executeUpdate("insert into cc_status values ( 5, 'Confirmed')");
		Helper.executeUpdate("insert into cc_status values ( 6, 'Cancelled')");
		Helper.executeUpdate("insert into cc_status values ( 7, 'Complete')");
		REQUISITION_STATUS = loadConstant((short)1) ;
		UNAUTHORISED_STATUS = loadConstant((short)2) ;
		AUTHORISED_STATUS = loadConstant((short)3) ;
		SENT_STATUS = loadConstant((short)4) ;
		CONFIRMED_STATUS = loadConstant((short)5) ;
		CANCELLED_STATUS = loadConstant((short)6) ;
		COMPLETE_STATUS = loadConstant((short)7) ;
		}

}

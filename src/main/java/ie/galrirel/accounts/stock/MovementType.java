/*
 * Business object over the movement_typ table, keeping its state in a JDataRow with accessors for
 * nsuk, desc, effect and reference. The static initialiser registers the table with key nsuk and
 * builds a cache keyed by nsuk from listAll when the class is first used. findbyCachedNsuk and
 * getDescription read that cache, while findbyPK and findbyHashMap load through the EntityTable. A
 * new bean starts in creation state, which decides how cancel behaves. virtualSave and save both
 * run readyToSave first.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class MovementType implements BusinessObject {
	
	private static EntityTable thisTable ;
	private static HashMap cache = null;

	// this bean's data
	private JDataRow myRow = null;
	static {
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("movement_typ", MovementType.class, pks );
		// Built once at class load. Nothing in this class refreshes it, so rows added or changed
		// later are not seen by the cached lookups.
		cache = Helper.buildHashMap(thisTable.listAll(), "nsuk");
	}

	// Constructors

	public MovementType()
	{
		super();
		myRow = new JDataRow(thisTable);
		// Marked as in creation, so cancel deletes it rather than reverting it until virtualSave
		// clears the flag.
		myRow.setInCreation(true);
		initialise() ;
	}


	private void initialise() {
	}

	/**
	 * Wraps an existing row as it is, without touching its creation flag.
	 */
	public MovementType(JDataRow dr)
	{
		super();
		myRow = dr;
	}


	// static bean creation methods

	public final static MovementType findbyPK(Integer key)
	{
		return (MovementType)(MovementType.thisTable.loadbyPK(key));
	}

	public static MovementType findbyHashMap(HashMap key, String mappedstatement) {
		return (MovementType)(MovementType.thisTable.loadbyHashMap(key,mappedstatement));
	}


	// methods common to all JData beans

	public final void setDeleted() {
		myRow.setDeleted();
	}

	public final void unDelete() {
		myRow.unDelete();
	}

	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row){
		myRow = row;
	}

	public JDataRow getRow(){
		return myRow;
	}

	public static EntityTable getET(){
		return thisTable;
	}

	public boolean equals(Object o) {
		return (myRow.equals(o));
	}

	public void revert() {
		myRow.revert();
		}

	/**
	 * A bean still in creation is marked deleted, and any other bean has its row reverted.
	 */
	public final void cancel() {
		if (isInCreation()) {
			setDeleted();
		} else {
			revert() ;
		}
	}

	/**
	 * Clears the creation flag and snapshots the row without calling myRow.save, so a later cancel
	 * reverts instead of deleting.
	 */
	public final void virtualSave()  throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	// Column accessor methods

	public final String getEffect() {
		return myRow.getString("effect");
	}
	public final void setEffect(String value) {
		myRow.setString("effect",value);
	}
	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}
	public final void setNsuk(int value) {
		myRow.setInt("nsuk",value);
	}
	public final String getDesc() {
		return myRow.getString("desc");
	}
	public final void setDesc(String value) {
		myRow.setString("desc",value);
	}
	public final int getReference() {
		return myRow.getInt("reference");
	}
	public final void setReference(int value) {
		myRow.setInt("reference",value);
	}
	/**
	 * The Integer overload accepts a boxed value, and isnullReference tests the raw column value
	 * for null.
	 */
	public final void setReference(Integer value) {
		myRow.setInteger("reference", value);
	}
	public final boolean isnullReference() {
		if (myRow.getColumnValue("reference") == null) {
			return true;
		} else {
			return false;
		}
	}
	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	// method to tidy up when trying to save

	private final void readyToSave()
	throws JDataUserException {
	}


	// persistence methods

	public final void save()  throws JDataUserException {
		readyToSave();
		myRow.save();
	}

	public String toString() {
		return myRow.toString();
	}
	
	public static MovementType findbyCachedNsuk(final int nsuk){
		// The lookup uses a boxed Integer key. An unknown nsuk throws the unchecked
		// JDataNotFoundException rather than returning null, and getDescription throws the same
		// way.
		MovementType m = (MovementType) cache.get(new Integer(nsuk));
		if (m==null){
			throw new JDataNotFoundException("Can't find movement type " + nsuk);
		}
		return m;
	}
	
	public static String getDescription(final int nsuk){
		MovementType item = MovementType.findbyCachedNsuk(nsuk);
		return item.getDesc();
	}
}

/*
 * Represents one row of the haccess table, whose key combines the pdesc and package columns, and
 * passes its getters, setters and lifecycle calls to the JDataRow it holds. The class builds its
 * EntityTable once in a static block. New instances start a row flagged as in creation, while the
 * other constructor wraps a loaded one. The lifecycle methods behave as in Driver: cancel deletes
 * a row still in creation and reverts any other, and virtualSave clears the flag and snapshots the
 * row without saving it.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class HAccess implements BusinessObject {

	private static EntityTable thisTable;
  
	private JDataRow myRow = null;

	static {
		// The key spans two columns, so findbyPK takes a HashMap rather than a single value as
		// Driver.findbyPK does.
		String[] keys = { "pdesc", "package" };
		thisTable = new EntityTable("haccess", HAccess.class, keys);
	}

	
	public HAccess() {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		
		initialise();
	}

	public HAccess(JDataRow myRow) {
		this.myRow = myRow;
	}
	
	private void initialise() {

		
	}

	public static final HAccess findbyPK(HashMap pk) {
		return (HAccess) (thisTable.loadbyPK(pk));
	}

	public static HAccess findbyHashMap(HashMap map, String orloperator) {
		return (HAccess) thisTable.loadbyHashMap(map, orloperator);
	}
	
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
		myRow = row;
	}

	public JDataRow getRow() {
		return myRow;
	}

	public static EntityTable getET() {
		return thisTable;
	}

	public boolean equals(Object obj) {
		return myRow.equals(obj);
	}

	public void revert() {
		myRow.revert();
	}

	/**
	 * A row never taken out of creation is marked deleted; a row that is already stored is
	 * reverted to its snapshot.
	 */
	public final void cancel() {
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getPdesc() {
		return myRow.getString("pdesc");
	}

   	public final void setPdesc(String value) {
		myRow.setString("pdesc", value);
	}

	public final boolean isnullPdesc() {
		if (myRow.getColumnValue("pdesc") == null)
			return true;
		return false;
	}

	public final short getQty() {
		return myRow.getshort("qty");
	}

   	/**
   	 * The primitive overload writes through setshort and the boxed one through setShort; which one
   	 * runs depends on whether the caller passes a short or a Short.
   	 */
   	public final void setQty(short value) {
		myRow.setshort("qty", value);
	}

   	public final void setQty(Short value) {
		myRow.setShort("qty", value);
	}

	public final boolean isnullQty() {
		if (myRow.getColumnValue("qty") == null)
			return true;
		return false;
	}

	public final String getPackage() {
		return myRow.getString("package");
	}

   	public final void setPackage(String value) {
		myRow.setString("package", value);
	}

	public final boolean isnullPackage() {
		if (myRow.getColumnValue("package") == null)
			return true;
		return false;
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException {

	}

	public final void save() throws JDataUserException {
		readyToSave();
		myRow.save();
	}

	public String toString() {
		return myRow.toString();
	}
	

	/**
	 * The plant type of this accessory.
	 */
	public PlantDesc getMyPlantDesc()
	{
		return PlantDesc.findbyPK(getPdesc());
	}
}

/*
 * Represents one row of the driver entity table, keyed on nsuk, and passes its reads, writes and
 * lifecycle calls to the JDataRow it holds. The static block builds the EntityTable once for the
 * class. The no-argument constructor starts a new row flagged as in creation, while the other
 * constructor wraps an existing row. Callers edit columns through the setters, then call save,
 * virtualSave or cancel. A driver links to a SingleItem through its asset_reg, pdesc and cod
 * columns.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.util.HashMap;

public class Driver implements BusinessObject {

	/**
	 * Shared by all instances and by the static finders and models; it is built once in the static
	 * block below.
	 */
	private static EntityTable thisTable;
  
	private JDataRow myRow = null;

	static {
		String[] keys = { "nsuk" };
		thisTable = new EntityTable("driver", Driver.class, keys);
	}

	
	/**
	 * A new driver gets a fresh row marked as in creation, and cancel later uses that flag to
	 * choose deleting over reverting.
	 */
	public Driver() {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		
		initialise();
	}

	/**
	 * Wraps the row as given and leaves its creation flag as the row has it.
	 */
	public Driver(JDataRow myRow) {
		this.myRow = myRow;
	}
	
	private void initialise() {

		
	}

	public static final Driver findbyPK(Integer pk) {
		return (Driver) (thisTable.loadbyPK(pk));
	}

	public static Driver findbyHashMap(HashMap map, String orloperator) {
		return (Driver) thisTable.loadbyHashMap(map, orloperator);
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
	 * A row still in creation is marked deleted; any other row is reverted instead.
	 */
	public final void cancel() {
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Runs the same readyToSave check as save, then clears the creation flag and snapshots the row
	 * without calling save on it, so a later cancel reverts rather than deletes.
	 */
	public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getCod() {
		return myRow.getString("cod");
	}

   	public final void setCod(String value) {
		myRow.setString("cod", value);
	}

	public final boolean isnullCod() {
		if (myRow.getColumnValue("cod") == null)
			return true;
		return false;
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

	/**
	 * There is only a getter because nsuk is the table's key column.
	 */
	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	public final String getAssetReg() {
		return myRow.getString("asset_reg");
	}

   	public final void setAssetReg(String value) {
		myRow.setString("asset_reg", value);
	}

	public final boolean isnullAssetReg() {
		if (myRow.getColumnValue("asset_reg") == null)
			return true;
		return false;
	}

	public final String getName() {
		return myRow.getString("name");
	}

   	public final void setName(String value) {
		myRow.setString("name", value);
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
	 * Builds the combo model from the name column.
	 */
	public static DCSComboBoxModel getCBM() {
		return thisTable.getComboModel("name", true);
	}

	public static final DCSTableModel modelDrivers() {
		String[] cols = new String[] {"name"};
		String[] titles = new String[] {"Name"};
		// Builds the list with the named query driver.SELECT_ALL and shows only the name column,
		// titled Name.
		return Helper.buildTM(thisTable.buildList(null, "driver.SELECT_ALL"), cols, titles, thisTable);
	}

	public SingleItem getSingle()
	{
		try
		{
			// Looks the item up by this row's asset_reg, pdesc and cod; a missing item gives null
			// rather than an exception.
			return SingleItem.findbyRegPdescCod(getAssetReg(), getPdesc(), getCod());
		}
		catch (JDataNotFoundException e)
		{
			return null;
		}
	}

	/**
	 * A null item clears all three link columns. Otherwise they are copied from the item, and
	 * these are the same three columns getSingle searches on.
	 */
	public void setSingle(SingleItem item)
	{
		if (item == null)
		{
			this.setAssetReg( null );
			this.setPdesc( null );
			this.setCod( null );
		}
		else
		{
			this.setAssetReg( item.getAssetReg() );
			this.setPdesc( item.getPdesc() );
			this.setCod( item.getCod() );
		}
	}
	
}

/*
 * Login wraps one JDataRow of the login table, keyed by the screen column, and exposes each column
 * through typed getters, setters and isnull checks that read and write that row. New objects start
 * as rows in creation. Both save and virtualSave pass through readyToSave before touching the row,
 * and cancel either marks a new row deleted or reverts an existing one. The boolean setters store
 * flags as short 1 or 0, and removeExisting deletes a screen's rows with direct SQL rather than
 * through any object.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

public class Login
		implements BusinessObject {

	/**
	 * Shared by every Login: it maps the class to the login table with screen as its only primary
	 * key column, and it serves the static finders.
	 */
	private static EntityTable thisTable;
	/**
	 * The row every accessor reads and writes; setRow or the row-taking constructor replaces it
	 * wholesale.
	 */
	private JDataRow myRow = null;
	
	static {
		String[] pks = new String[]{"screen"};
		thisTable = new EntityTable("login", Login.class, pks);
	}


	/**
	 * Starts a fresh row flagged as in creation, which makes cancel delete it instead of reverting
	 * it.
	 */
	public Login() {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}


	/**
	 * Wraps a row that already exists, such as one built by the table finders; the row keeps
	 * whatever in-creation flag it already has.
	 */
	public Login(JDataRow dr) {
		myRow = dr;
		// If an extra select is needed to populate a related table, this is the place to do it
	}


	private void initialise() {
		// set default value for special columns (Optional)
	}


	/**
	 * Looks a row up by the screen key through the shared table; the Integer goes straight to
	 * loadbyPK.
	 */
	public static final Login findbyPK(Integer key) {
		return (Login)thisTable.loadbyPK(key);
	}


	public static Login findbyHashMap(HashMap key, String mappedstatement) {
		return (Login)thisTable.loadbyHashMap(key, mappedstatement);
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


	public boolean equals(Object o) {
		return myRow.equals(o);
	}


	public void revert() {
		myRow.revert();
	}


	/**
	 * A row never saved is discarded by marking it deleted; a row already loaded or saved is
	 * reverted instead.
	 */
	public final void cancel() {
		if (isInCreation()) {
			setDeleted();
		}
		else {
			revert();
		}
	}


	/**
	 * Runs the same checks as save, then clears the in-creation flag and snapshots the row instead
	 * of calling save, so a later cancel reverts rather than deletes.
	 */
	public final void virtualSave()
			throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	public final String getCash() {
		return myRow.getString("cash");
	}


	public final void setCash(String i) {
		myRow.setString("cash", i);
	}


	/**
	 * Each isnull method reads the raw column value, not the typed getter; for the short and int
	 * columns the getters return primitives, which cannot show null.
	 */
	public final boolean isnullCash() {
		if (myRow.getColumnValue("cash") == null) {
			return true;
		}
		return false;
	}


	public final String getBank() {
		return myRow.getString("bank");
	}


	public final void setBank(String i) {
		myRow.setString("bank", i);
	}


	public final boolean isnullBank() {
		if (myRow.getColumnValue("bank") == null) {
			return true;
		}
		return false;
	}


	public final short getScanning() {
		return myRow.getshort("scanning");
	}


	public final void setScanning(short i) {
		myRow.setshort("scanning", i);
	}
	/**
	 * The boxed overload goes through setShort rather than the setshort used by the primitive
	 * overload above.
	 */
	public final void setScanning(Short i) {
		myRow.setShort("scanning", i);
	}


	public final boolean isnullScanning() {
		if (myRow.getColumnValue("scanning") == null) {
			return true;
		}
		return false;
	}


	public final java.util.Date getDat() {
		return myRow.getDate("dat");
	}


	public final void setDat(java.util.Date i) {
		myRow.setDate("dat", i);
	}


	public final boolean isnullDat() {
		if (myRow.getColumnValue("dat") == null) {
			return true;
		}
		return false;
	}


	public final String getOutPut() {
		return myRow.getString("out_put");
	}


	public final void setOutPut(String i) {
		myRow.setString("out_put", i);
	}


	public final boolean isnullOutPut() {
		if (myRow.getColumnValue("out_put") == null) {
			return true;
		}
		return false;
	}


	public final short getDepot() {
		return myRow.getshort("depot");
	}


	public final void setDepot(short i) {
		myRow.setshort("depot", i);
	}
	public final void setDepot(Short i) {
		myRow.setShort("depot", i);
	}


	public final boolean isnullDepot() {
		if (myRow.getColumnValue("depot") == null) {
			return true;
		}
		return false;
	}


	public final short getPosinuse() {
		return myRow.getshort("posinuse");
	}


	public final void setPosinuse(short i) {
		myRow.setshort("posinuse", i);
	}
	public final void setPosinuse(Short i) {
		myRow.setShort("posinuse", i);
	}


	public final boolean isnullPosinuse() {
		if (myRow.getColumnValue("posinuse") == null) {
			return true;
		}
		return false;
	}


	/**
	 * Screen is the primary key column used by the shared table and by removeExisting.
	 */
	public final int getScreen() {
		return myRow.getInt("screen");
	}


	public final void setScreen(int i) {
		myRow.setInt("screen", i);
	}
	public final void setScreen(Integer i) {
		myRow.setInteger("screen", i);
	}


	public final boolean isnullScreen() {
		if (myRow.getColumnValue("screen") == null) {
			return true;
		}
		return false;
	}


	public final short getOperator() {
		return myRow.getshort("operator");
	}


	public final void setOperator(short i) {
		myRow.setshort("operator", i);
	}
	public final void setOperator(Short i) {
		myRow.setShort("operator", i);
	}


	public final boolean isnullOperator() {
		if (myRow.getColumnValue("operator") == null) {
			return true;
		}
		return false;
	}


	public final short getReceipt() {
		return myRow.getshort("receipt");
	}


	public final void setReceipt(short i) {
		myRow.setshort("receipt", i);
	}
	public final void setReceipt(Short i) {
		myRow.setShort("receipt", i);
	}


	public final boolean isnullReceipt() {
		if (myRow.getColumnValue("receipt") == null) {
			return true;
		}
		return false;
	}


	public final short getPrinter() {
		return myRow.getshort("printer");
	}


	public final void setPrinter(short i) {
		myRow.setshort("printer", i);
	}
	public final void setPrinter(Short i) {
		myRow.setShort("printer", i);
	}


	public final boolean isnullPrinter() {
		if (myRow.getColumnValue("printer") == null) {
			return true;
		}
		return false;
	}


	public final boolean isInCreation() {
		return myRow.isInCreation();
	}


	public boolean isPersistent() {
		return myRow.isPersistent();
	}


	/**
	 * Shared hook for save and virtualSave; its body is empty, so it currently throws nothing and
	 * both calls go ahead.
	 */
	private final void readyToSave()
			throws JDataUserException {
		// checks before saving
	}


	public final void save()
			throws JDataUserException {
		// The checks run first so that a JDataUserException stops the row from being written.
		readyToSave();
		myRow.save();
	}


	/**
	 * Lists the columns one per line as name : value in a fixed order; every line, the last
	 * included, ends in a newline.
	 */
	public String toString() {
		return "operator : " + getOperator() + "\n"
				+ "depot : " + getDepot() + "\n"
				+ "bank : " + getBank() + "\n"
				+ "cash : " + getCash() + "\n"
				+ "out_put : " + getOutPut() + "\n"
				+ "printer : " + getPrinter() + "\n"
				+ "dat : " + getDat() + "\n"
				+ "screen : " + getScreen() + "\n"
				+ "receipt : " + getReceipt() + "\n"
				+ "posinuse : " + getPosinuse() + "\n"
				+ "scanning : " + getScanning() + "\n"
						;
	}

	/**
	 * Stores true as 1 and false as 0 through the short setter.
	 */
	public final void setPosinuse(boolean i)
	{
		if(i)
		{
			setPosinuse((short)1);
		}
		else
		{
			setPosinuse((short)0);
		}
	}
	
	public final void setScanning(boolean i)
	{
		if(i)
		{
			setScanning((short)1);
		}
		else
		{
			setScanning((short)0);
		}
	}


	/**
	 * Deletes every login row with this screen number through Helper directly, without touching
	 * any loaded Login's row or deleted flag; screen 7, for example, gives DELETE FROM login WHERE
	 * screen = 7.
	 */
	public static final void removeExisting(int aScreenNumber)
	{
		Helper.executeUpdate("DELETE FROM login WHERE screen = "+aScreenNumber);
	}
}

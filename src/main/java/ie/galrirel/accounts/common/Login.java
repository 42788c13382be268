/*
 * Wraps one row of the "login" table, keyed on the int column "screen", as a typed object. A
 * static EntityTable is shared by all instances, and each instance holds a JDataRow that its
 * accessors and state methods use by column name. A new object starts in creation, virtualSave
 * snapshots the row in memory, save writes it, and cancel deletes or reverts depending on the
 * creation flag. It adds boolean setters that store flags as 1 or 0 in short columns, a toString
 * that names each column, and removeExisting, which deletes a screen's row with direct SQL through
 * Helper instead of through a row object.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

public class Login implements BusinessObject
{
	/**
	 * Shared by every Login and set in the static block; no cache level is set on it here.
	 */
	private static EntityTable thisTable = null;
	/**
	 * The backing row; every getter and setter reads or writes it by column name.
	 */
	private JDataRow myRow = null;
	
	static
	{
		String[] lPKNames = new String[1];
		// The primary key is the single column "screen", which findbyPK takes as an Integer and
		// getScreen returns as an int.
		lPKNames[0] = "screen";
	
		thisTable = new EntityTable ("login", Login.class,lPKNames);
	}

	public Login ()
	{
		// A blank row tied to the shared table and flagged as in creation, so cancel deletes it
		// until virtualSave clears the flag.
		myRow = new JDataRow (thisTable);
		myRow.setInCreation (true);
		initialise ();
	}
	
	public Login (JDataRow row)
	{
		myRow = row;
	}		
	 private void initialise ()
	{
	} 
	
	
	//	PK find method
	public static final Login findbyPK (Integer screen)
	{
		// The key goes to the table unchanged; the cast throws ClassCastException on any result
		// that is not a Login.
		Object o = thisTable.loadbyPK (screen);
		return (Login)o;
	}
	
	//	HashMap find method
	public static Login findbyHashMap (HashMap lookup, String lockType)
	{
		// lookup and lockType are passed to the table as given.
		Object o = thisTable.loadbyHashMap (lookup, lockType);
		return (Login)o;
	}
	
	public final void setDeleted ()
	{
		myRow.setDeleted ();
	}
	
	public final void unDelete ()
	{
		myRow.unDelete ();
	}
	
	public final boolean isDeleted ()
	{
		return myRow.isDeleted();
	}

	public void setRow (JDataRow row)
	{
		myRow = row;
	}
	
	public JDataRow getRow ()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		// get the entity table
		return thisTable;
	}

	/**
	 * Compares the backing row with the argument exactly as passed.
	 */
	public boolean equals (Object o)
	{
		return myRow.equals (o);
	}
	
	public void revert ()
	{
		myRow.revert ();
	}

	
	/**
	 * The branch depends on isInCreation, so the same call deletes a new record but reverts one
	 * that has been virtually saved or loaded.
	 */
	public final void cancel()
	{
		// deletes a new row, reverts an existing one
		
		if (isInCreation ())
		{
			// new - forget this instance
			this.setDeleted ();
		}
		else
		{
			// revert (any changes have not been saved)
			this.revert ();
		}
	}
	
	/**
	 * readyToSave runs before the flag is cleared, so a failed check leaves the row in creation;
	 * nothing is written to the database here.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// checks
		readyToSave();
		myRow.setInCreation (false);
		myRow.snapShot ();
	}
	
	public final String getCash ()
	{
		return myRow.getString ("cash");
	}
	
	public final void setCash (String arg)
	{
		myRow.setString ("cash", arg);
	}
	
	public final boolean isnullCash ()
	{
		if (myRow.getColumnValue ("cash") == null)
			return true;
		else
			return false;
	}

	
	public final String getBank ()
	{
		return myRow.getString ("bank");
	}
	
	public final void setBank (String arg)
	{
		myRow.setString ("bank", arg);
	}
	
	public final boolean isnullBank ()
	{
		if (myRow.getColumnValue ("bank") == null)
			return true;
		else
			return false;
	}

	
	public final short getScanning ()
	{
		return myRow.getshort ("scanning");
	}
	
	public final void setScanning (short arg)
	{
		myRow.setshort ("scanning", arg);
	}
	public final void setScanning (Short arg)
	{
		myRow.setShort ("scanning", arg);
	}
	
	public final boolean isnullScanning ()
	{
		if (myRow.getColumnValue ("scanning") == null)
			return true;
		else
			return false;
	}


	
	/**
	 * dat is read and written as a java.util.Date.
	 */
	public final Date getDat ()
	{
		return myRow.getDate ("dat");
	}
	
	public final void setDat (Date arg)
	{
		myRow.setDate ("dat", arg);
	}
	
	public final boolean isnullDat ()
	{
		if (myRow.getColumnValue ("dat") == null)
			return true;
		else
			return false;
	}


	
	public final String getOutPut ()
	{
		return myRow.getString ("out_put");
	}
	
	public final void setOutPut (String arg)
	{
		myRow.setString ("out_put", arg);
	}
	
	public final boolean isnullOutPut ()
	{
		if (myRow.getColumnValue ("out_put") == null)
			return true;
		else
			return false;
	}

	
	public final short getDepot ()
	{
		return myRow.getshort ("depot");
	}
	
	public final void setDepot (short arg)
	{
		myRow.setshort ("depot", arg);
	}
	public final void setDepot (Short arg)
	{
		myRow.setShort ("depot", arg);
	}
	
	public final boolean isnullDepot ()
	{
		if (myRow.getColumnValue ("depot") == null)
			return true;
		else
			return false;
	}


	
	public final short getPosinuse ()
	{
		return myRow.getshort ("posinuse");
	}
	
	public final void setPosinuse (short arg)
	{
		myRow.setshort ("posinuse", arg);
	}
	public final void setPosinuse (Short arg)
	{
		myRow.setShort ("posinuse", arg);
	}
	
	public final boolean isnullPosinuse ()
	{
		if (myRow.getColumnValue ("posinuse") == null)
			return true;
		else
			return false;
	}


	
	/**
	 * The key column as an int; a null key is detected only through isnullScreen.
	 */
	public final int getScreen ()
	{
		return myRow.getInt ("screen");
	}
	
	public final void setScreen (int arg)
	{
		myRow.setInt ("screen", arg);
	}
	public final void setScreen (Integer arg)
	{
		myRow.setInteger ("screen", arg);
	}
	
	public final boolean isnullScreen ()
	{
		if (myRow.getColumnValue ("screen") == null)
			return true;
		else
			return false;
	}


	
	public final short getOperator ()
	{
		return myRow.getshort ("operator");
	}
	
	public final void setOperator (short arg)
	{
		myRow.setshort ("operator", arg);
	}
	public final void setOperator (Short arg)
	{
		myRow.setShort ("operator", arg);
	}
	
	public final boolean isnullOperator ()
	{
		if (myRow.getColumnValue ("operator") == null)
			return true;
		else
			return false;
	}


	
	public final short getReceipt ()
	{
		return myRow.getshort ("receipt");
	}
	
	public final void setReceipt (short arg)
	{
		myRow.setshort ("receipt", arg);
	}
	public final void setReceipt (Short arg)
	{
		myRow.setShort ("receipt", arg);
	}
	
	public final boolean isnullReceipt ()
	{
		if (myRow.getColumnValue ("receipt") == null)
			return true;
		else
			return false;
	}


	
	public final short getPrinter ()
	{
		return myRow.getshort ("printer");
	}
	
	public final void setPrinter (short arg)
	{
		myRow.setshort ("printer", arg);
	}
	public final void setPrinter (Short arg)
	{
		myRow.setShort ("printer", arg);
	}
	
	public final boolean isnullPrinter ()
	{
		if (myRow.getColumnValue ("printer") == null)
			return true;
		else
			return false;
	}


	
	public final boolean isInCreation ()
	{
		return myRow.isInCreation ();
	}
	
	public boolean isPersistent ()
	{
		// will return true, if it's in the database
		return myRow.isPersistent ();		
	}
	
	/**
	 * Validation shared by save and virtualSave; with an empty body it never throws.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}
		
	/**
	 * The row's save runs only after readyToSave returns.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave ();
		myRow.save ();
	}


	
	/**
	 * Builds eleven "name : value" lines, one per column, each ending in a newline; the numeric
	 * values come from the primitive getters.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer ();
		sb.append ("operator : ").append (getOperator ()).append ("\n");
		sb.append ("depot : ").append (getDepot ()).append ("\n");
		sb.append ("bank : ").append (getBank ()).append ("\n");
		sb.append ("cash : ").append (getCash ()).append ("\n");
		sb.append ("out_put : ").append (getOutPut ()).append ("\n");
		sb.append ("printer : ").append (getPrinter ()).append ("\n");
		sb.append ("dat : ").append (getDat ()).append ("\n");
		sb.append ("screen : ").append (getScreen ()).append ("\n");
		sb.append ("receipt : ").append (getReceipt ()).append ("\n");
		sb.append ("posinuse : ").append (getPosinuse ()).append ("\n");
		sb.append ("scanning : ").append (getScanning ()).append ("\n");
		return sb.toString();
	}
	
	/**
	 * Stores the flag as a number: true writes 1 and false writes 0, so setPosinuse(true) makes
	 * getPosinuse() return 1.
	 */
	public final void setPosinuse (boolean b)
	{
		if (b)
		{
			// The (short) cast selects the short overload; a plain int literal matches none of the
			// overloads and would not compile.
			this.setPosinuse ((short)1);
		}		
		else
		{
			this.setPosinuse ((short)0);
		}
		return;
	}
	
	/**
	 * The same 1/0 mapping as setPosinuse, applied to the scanning column.
	 */
	public final void setScanning (boolean b)
	{
		if (b)
		{
			this.setScanning ((short)1);
		}		
		else
		{
			this.setScanning ((short)0);
		}
		return;
	}
	
	/**
	 * Deletes through SQL rather than through a row; the int is appended as decimal text, so
	 * screen 7 gives "DELETE FROM login WHERE screen = 7".
	 */
	public static final void removeExisting (int screen)
	{
		String DELETE_EXISTING_ENTRY = "DELETE FROM login WHERE screen = ";
		Helper.executeUpdate (DELETE_EXISTING_ENTRY + screen);
	}
}

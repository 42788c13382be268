/*
 * Wraps one row of the custid table, whose search fields are cod and depot, so the primary-key
 * finder takes a map of key fields rather than a single Integer. Each accessor reads or writes a
 * named column on the JDataRow in myRow, and each isnull method reports whether that column's raw
 * value is null. New instances are flagged in creation until virtualSave clears the flag and
 * snapshots the row. cancel uses the flag to choose between deleting and reverting.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class CustomerID implements BusinessObject {

	private static EntityTable thisTable;
		
	static
	{
		String[] searchBy = {
		"cod",
		"depot"
		};
		// cod and depot are passed as this table's search fields; findbyPK's map is expected to
		// carry those columns.
		thisTable = new EntityTable("custid", CustomerID.class,searchBy);
	}
	
	private JDataRow myRow = null; 
	
	//=====================Constructors=======================
	
	public CustomerID()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public CustomerID(JDataRow j)
	{
		this.myRow = j;
	}

	private void initialise()
	{
	}

	//=====================Finder=======================
	public static final CustomerID findbyPK(HashMap keyfields)
	{
		// Unlike the other customer wrappers, the key is a map of column values, matching the
		// two-field search list above.
		CustomerID myinst = (CustomerID) thisTable.loadbyPK(keyfields);

		return myinst;
	}

	public static CustomerID findbyHashMap(HashMap keyfields, String id)
	{
		return (CustomerID) thisTable.loadbyHashMap(keyfields, id);
	}

	//=========== Calls to JDataRow methods =============
	public final void setDeleted()
	{
		myRow.setDeleted();
	}


	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{return myRow.isDeleted();
	}

	public void setRow(JDataRow j)
	{
		this.myRow = j;
	}

	public JDataRow getRow()
	{
		return this.myRow;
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

	public final void cancel()
	{
		if (this.isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			this.revert();
		}
	}



	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}




	public final String getTxt()
	{
		return myRow.getString("txt");
	}


	public final void setTxt(String txt)
	{

		myRow.setString("txt", txt);
	}

	/**
	* returns true if column underlying field is null
	*/
	public final boolean isnullTxt()
	{
		// Checks the raw column value rather than getTxt, so a null column is told apart from
		// whatever getString returns for it.
		if ( myRow.getColumnValue("txt") == null )
			return true;
		else
			return false;
	}

	public final String getCod()
	{
		return myRow.getString("cod");
	}


	public final void setCod(String cod)
	{

		myRow.setString("cod", cod);
	}

	/**
	* returns true if column underlying field is null
	*/
	public final boolean isnullCod()
	{
		if ( myRow.getColumnValue("cod") == null )
			return true;
		else
			return false;
	}

	/**
	 * depot is read and written as a short here, while the discount-structure and price-list
	 * wrappers use int for the same column name.
	 */
	public final short getDepot()
	{
		return myRow.getshort("depot");
	}


	public final void setDepot(short depot)
	{

		myRow.setshort("depot", depot);
	}
	/**
	 * The boxed overload goes through setShort, while the primitive one uses setshort.
	 */
	public final void setDepot(Short depot)
	{

		myRow.setShort("depot", depot);
	}


	/**
	* returns true if column underlying field is null
	*/
	public final boolean isnullDepot()
	{
		if ( myRow.getColumnValue("depot") == null )
			return true;
		else
			return false;
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	* returns true if the underlying row is persistent
	*/
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}


	private final void readyToSave() throws JDataUserException
	{
	}

	/**
	 * readyToSave is empty, so save passes straight through to the row's own save.
	 */
	public final void save() throws JDataUserException
	{
		this.readyToSave();
		myRow.save();

	}

	public String toString()
	{
		return myRow.toString();
	}


}

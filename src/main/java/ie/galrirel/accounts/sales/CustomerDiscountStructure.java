/*
 * Wraps one row of the cust_discstruct table behind typed getters and setters, with every read and
 * write going to the JDataRow in myRow. One static EntityTable, built when the class loads, is
 * shared by all instances and by the static finders, which cast what it loads back to this class.
 * A new instance starts flagged as in creation. virtualSave clears that flag and snapshots the
 * row. cancel deletes a new row and reverts an existing one.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class CustomerDiscountStructure implements BusinessObject {

	private static EntityTable thisTable;
		
	static
	{
		String[] searchBy = {
		"nsuk"
		};
		thisTable = new EntityTable("cust_discstruct", CustomerDiscountStructure.class,searchBy);
		// Registers the named select that findbyLocationCust runs, keyed by depot then cod; the id
		// string here and in that finder must match exactly.
		Object[] params = {"depot", "cod"};
		thisTable.generateMSfromArray("cust_discstruct.SELECT_DEPOT_COD", params, null, null); 
	}
	
	private JDataRow myRow = null; 
	
	//=====================Constructors=======================
	
	public CustomerDiscountStructure()
	{
		myRow = new JDataRow(thisTable);
		// The in-creation flag is what makes cancel mark this row deleted instead of reverting it.
		myRow.setInCreation(true);
		initialise();
	}

	public CustomerDiscountStructure(JDataRow j)
	{
		this.myRow = j;
	}

	private void initialise()
	{
	}

	//=====================Finder=======================
	public static final CustomerDiscountStructure findbyPK(Integer key)
	{
		CustomerDiscountStructure myinst = (CustomerDiscountStructure) thisTable.loadbyPK(key);

		return myinst;
	}

	public static CustomerDiscountStructure findbyHashMap(HashMap keyfields, String id)
	{
		return (CustomerDiscountStructure) thisTable.loadbyHashMap(keyfields, id);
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

	/**
	 * The argument is passed unchanged to the row's equals, so the comparison is made by the row
	 * against o itself.
	 */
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



	/**
	 * readyToSave runs first, so if it throws, the in-creation flag and the snapshot stay as they
	 * were.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}




	public final String getCod()
	{
		return myRow.getString("cod");
	}


	public final void setCod(String cod)
	{

		myRow.setString("cod", cod);
	}

	public final int getDiscStruct()
	{
		return myRow.getInt("disc_struct");
	}


	public final void setDiscStruct(int discStruct)
	{

		myRow.setInt("disc_struct", discStruct);
	}

	public final int getDepot()
	{
		return myRow.getInt("depot");
	}


	public final void setDepot(int depot)
	{

		myRow.setInt("depot", depot);
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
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

	public final void save() throws JDataUserException
	{
		this.readyToSave();
		myRow.save();

	}

	public String toString()
	{
		return myRow.toString();
	}


/**
 * Builds the parameter map for the select registered in the static block; depot is boxed as a
 * Short here, though getDepot reads the column as an int.
 */
public static final CustomerDiscountStructure findbyLocationCust(short depot, String cod)
{
	HashMap hm = new HashMap();
	hm.put("depot", new Short(depot));
	hm.put("cod", cod);
	return CustomerDiscountStructure.findbyHashMap(hm,"cust_discstruct.SELECT_DEPOT_COD");
}
}

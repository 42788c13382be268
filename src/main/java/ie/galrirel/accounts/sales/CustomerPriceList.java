/*
 * Wraps one row of the cust_pricelist table, exposing cod, pricelist, depot and a read-only nsuk
 * through the JDataRow in myRow. The static EntityTable is created once per class load and also
 * gets a named depot-and-cod select, which findbyLocationCust relies on. Instances made with the
 * no-argument constructor are marked in creation. virtualSave ends that state and snapshots the
 * row, after which cancel reverts to that snapshot.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class CustomerPriceList implements BusinessObject {

	private static EntityTable thisTable;
		
	static
	{
		String[] searchBy = {
		"nsuk"
		};
		thisTable = new EntityTable("cust_pricelist", CustomerPriceList.class,searchBy);
		// The parameter order, depot then cod, is the order this select is built with; the map in
		// findbyLocationCust uses the same two keys.
		Object[] params = {"depot", "cod"};
		thisTable.generateMSfromArray("cust_pricelist.SELECT_DEPOT_COD", params, null, null); 
	}
	
	private JDataRow myRow = null; 
	
	//=====================Constructors=======================
	
	public CustomerPriceList()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public CustomerPriceList(JDataRow j)
	{
		this.myRow = j;
	}

	private void initialise()
	{
	}

	//=====================Finder=======================
	public static final CustomerPriceList findbyPK(Integer key)
	{
		CustomerPriceList myinst = (CustomerPriceList) thisTable.loadbyPK(key);

		return myinst;
	}

	public static CustomerPriceList findbyHashMap(HashMap keyfields, String id)
	{
		return (CustomerPriceList) thisTable.loadbyHashMap(keyfields, id);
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

	/**
	 * A row still in creation has nothing to revert to, so it is marked deleted instead.
	 */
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




	public final String getCod()
	{
		return myRow.getString("cod");
	}


	public final void setCod(String cod)
	{

		myRow.setString("cod", cod);
	}

	public final int getPricelist()
	{
		return myRow.getInt("pricelist");
	}


	public final void setPricelist(int pricelist)
	{

		myRow.setInt("pricelist", pricelist);
	}

	public final int getDepot()
	{
		return myRow.getInt("depot");
	}


	public final void setDepot(int depot)
	{

		myRow.setInt("depot", depot);
	}

	/**
	 * nsuk has no setter; it is the table's sole search field and is only read from the row.
	 */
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
 * Returns whatever loadbyHashMap yields for this depot and cod under the select registered in the
 * static block, cast to this class.
 */
public static final CustomerPriceList findbyLocationCust(short depot, String cod)
{
	HashMap hm = new HashMap();
	hm.put("depot", new Short(depot));
	hm.put("cod", cod);
	return CustomerPriceList.findbyHashMap(hm,"cust_pricelist.SELECT_DEPOT_COD");
}
}

/*
 * Wraps one row of the pt_intrastat table, which holds a weight and a commodity code for a product
 * type id. A static block builds the shared table descriptor and registers the pt_id lookup once,
 * when the class loads. Each instance reads and writes its columns through its own JDataRow. A new
 * instance starts in creation state, virtualSave or save take it out of that state, and cancel
 * either deletes a new row or reverts an existing one. findByPt_id takes the first row of the list
 * that listbyProductType returns.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class Product_Intrastat implements BusinessObject
	{
	/**
	 * Shared by every instance and every static finder, and set in the static block before any
	 * constructor or finder can run.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow = null;

	static
		{
		String[] pks =
			{ "id" };

		// "id" is the only key column, so findbyPK takes a single Integer.
		thisTable = new EntityTable("pt_intrastat", Product_Intrastat.class, pks);
		// Sorts descending on the first column of the table, so the head of the list holds the
		// highest value in that column; findByPt_id relies on that head.
		String staticsql = "select * from pt_intrastat where pt_id = :pt_id order by 1 desc";
		MappedStatement.registerMS("pt_intrastat.FIND_BY_PTID", staticsql);

		}

	public Product_Intrastat()
		{
		// Fresh rows are flagged as in creation so that cancel deletes them instead of reverting
		// them.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
		}

	public Product_Intrastat(JDataRow dr)
		{
		myRow = dr;
		}


	private void initialise()
		{
		}
    
	public static final Product_Intrastat findbyPK(Integer key)
		{
		return (Product_Intrastat) thisTable.loadbyPK(key);
		}

	public static Product_Intrastat findbyHashMap(HashMap key, String mappedstatement)
		{
		return (Product_Intrastat) thisTable.loadbyHashMap(key, mappedstatement);
		}


	public final void setDeleted()
		{
		myRow.setDeleted();
		}

	public final void unDelete()
		{
		myRow.unDelete();
		}

	public final boolean isDeleted()
		{
		return myRow.isDeleted();
		}

	public void setRow(JDataRow row)
		{
		myRow = row;
		}

	public JDataRow getRow()
		{
		return myRow;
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
		if (isInCreation())
			setDeleted();
		else
			revert();
		}

	/**
	 * Runs the same pre-save hook as save, then clears creation state and snapshots the current
	 * values without writing to the database.
	 */
	public final void virtualSave() throws JDataUserException
		{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
		}

	public final int getId()
		{
		return myRow.getInt("id");
		}


	public final BigDecimal getWeight()
		{
		return myRow.getBigDecimal("weight");
		}

	public final void setWeight(BigDecimal weight)
		{
		myRow.setBigDecimal("weight", weight);
		}

	/**
	 * Lets callers tell an unset weight apart from any value that getWeight returns.
	 */
	public final boolean isnullWeight()
		{
		if (myRow.getColumnValue("weight") == null)
			{
			return true;
			}
		return false;
		}


	public final int getPtId()
		{
		return myRow.getInt("pt_id");
		}

	public final void setPtId(int ptId)
		{
		myRow.setInt("pt_id", ptId);
		}


	public final String getCommCode()
		{
		return myRow.getString("comm_code");
		}

	public final void setCommCode(String commCode)
		{
		myRow.setString("comm_code", commCode);
		}

	public final boolean isnullCommCode()
		{
		if (myRow.getColumnValue("comm_code") == null)
			{
			return true;
			}
		return false;
		}


	public final boolean isInCreation()
		{
		return myRow.isInCreation();
		}

	public boolean isPersistent()
		{
		return myRow.isPersistent();
		}

	private final void readyToSave() throws JDataUserException
		{
		}

	public final void save() throws JDataUserException
		{
		readyToSave();
		myRow.save();
		}

	public String toString()
		{
		return myRow.toString();
		}
	
	/**
	 * Returns the first matching row, or null when there is none; the if reads at most one
	 * element, so with three rows for pt_id 7 only the head of the descending list comes back.
	 */
	public static Product_Intrastat findByPt_id(int pt_id)
		{
		Product_Intrastat myRow = null;
		Collection<Product_Intrastat> myList = listbyProductType(pt_id);
		
		if (myList.size() > 0)
			{
			Iterator<Product_Intrastat> iterator = myList.iterator();
			if (iterator.hasNext())
				{
				Product_Intrastat eachRow = (Product_Intrastat) iterator.next();
				if (myRow == null)
					{
					myRow = eachRow;
					}
				}
			}
		
		return myRow;
		}
	
	public static Collection<Product_Intrastat> listbyProductType(int productTypeId)
		{
		HashMap map = new HashMap();
		// The key must match the :pt_id placeholder in the statement registered as FIND_BY_PTID.
		map.put("pt_id", new Integer(productTypeId));
		return (Collection<Product_Intrastat>) getET().buildList(map, "pt_intrastat.FIND_BY_PTID");
		}
	}

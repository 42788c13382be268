package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Wraps one pt_intrastat row, keyed by id, with a lookup by pt_id.
 */
public class Product_Intrastat implements BusinessObject
{

	private static EntityTable thisTable;
	
	private JDataRow myRow = null;
	
	static
	{
		String[] pks =
		{
			"id",
		};
		thisTable = new EntityTable("pt_intrastat", Product_Intrastat.class, pks);
		
		String staticsql = "select * from pt_intrastat where pt_id = :pt_id ";
		// This statement name is repeated as a literal in findByPt_id, and both must stay
		// identical or the lookup finds no statement.
		MappedStatement.registerMS("pt_intrastat.FIND_BY_PTID", staticsql);
	}
	
	
	/**
	* Creates a new row for this table, flagged as in creation.
	*/
	public Product_Intrastat()
	{
		// The new row starts in creation, so cancel() marks it deleted rather than reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	* This constructor creates a Product_Intrastat object around
	* an existing row.
	* User code should use the Product_Intrastat.findbyXXX() methods
	* to get a populated Product_Intrastat object.
	*/
	public Product_Intrastat(JDataRow dr)
	{
		myRow = dr;
	}
	
	private void initialise()
	{
		
	}
	
	/**
	* Lookup a specific Product_Intrastat.
	* This static accessor uses the passed primary key value to
	* retrieve a row from the database and return an object
	* representing that row.
	*/
	public static final Product_Intrastat findbyPK(Integer key)
	{
		return (Product_Intrastat)thisTable.loadbyPK(key);
	}
	
	/**
	* Look up a single Product_Intrastat by an HashMap of keys.
	* This static accessor uses the passed HashMap of named
	* parameters to the given mapped statement to
	* retrieve a row from the database and return an object
	* representing that row.
	*/
	public static Product_Intrastat findbyHashMap(HashMap key,String mappedstatement)
	{
		return (Product_Intrastat)thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	/**
	* Mark this row for deletion.
	*/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**
	* Undelete the row
	*/
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	* Return true if this object is flagged to be deleted 
	* from the database
	*/
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	/**
	* Use this method CAREFULLY, little error checking is done
	*/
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
	
	/**
	* Revert to a snapShot
	*/
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	* Cancel any edits made
	*/
	public final void cancel()
	{
		// A row still in creation is marked deleted, and any other row is reverted to its last
		// snapshot.
		if (this.isInCreation())
		{
			this.setDeleted();;
		}
		else
		{
			this.revert();
		}
	}
	
	
	/**
	 * Clear the in creation flag of this row and snapshot it.
	 */
	public final void virtualSave()
		throws JDataUserException
	{
		// Checks run before the flag changes, so an exception leaves the creation state and
		// snapshot as they were.
		this.readyToSave();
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
	
	public final boolean isnullWeight()
	{
		if(myRow.getColumnValue("weight") == null)
		{
			return true;
		}
		return false;
	}
	
	
	/**
	 * pt_id has no isnull check and no Integer setter, so this class always reads and writes it as
	 * a plain int.
	 */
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
		if(myRow.getColumnValue("comm_code") == null)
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
	
	private final void readyToSave()
	throws JDataUserException
	{

	}
	
	public final void save()
	throws JDataUserException
	{
		// A JDataUserException from readyToSave stops the write.
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
	/**
	 * Get an Intrastat object based on a pt_id
	 */
	public static Product_Intrastat findByPt_id(int pt_id)
	{
		HashMap key = new HashMap();
		// The map key pt_id must match :pt_id in the registered SQL. The int is boxed to Integer
		// here.
		key.put("pt_id", pt_id);
		return findbyHashMap(key,  "pt_intrastat.FIND_BY_PTID");
	}
	
	
}

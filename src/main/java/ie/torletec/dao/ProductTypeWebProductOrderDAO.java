package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

/**
 * Wraps one pt_web_product_order row, which links a product type to its position in
 * product_type_order.
 */
public class ProductTypeWebProductOrderDAO implements BusinessObject
{
	private static EntityTable thisTable;
	
	private JDataRow myRow = null;
	
	private static final String FIND_BY_PRODUCT_TYPE = "pt_web_product_order.find_by_product_type_id";
	private static final String FIND_BY_PRODUCT_ORDER_ASC = "pt_web_product_order.find_by_product_order_asc";
	
	/**
	 * Runs once on class load, so both mapped statements are registered before the finders use
	 * their names.
	 */
	static
	{
		// Constructing the EntityTable object involves passing it the 
		// (case sensitive) database table name, the class to be used when
		// creating objects representing rows from this table and an array 
		// of Strings (normally just one) naming the primary key columns.
		String[] pks =
		{
			"id",
		};
		thisTable = new EntityTable("pt_web_product_order", ProductTypeWebProductOrderDAO.class, pks);
		
		String sql = "select * from pt_web_product_order where product_type_id = :productTypeId ";

		MappedStatement.registerMS(FIND_BY_PRODUCT_TYPE, sql);
        
        // The >= keeps the given position itself. For productTypeOrder 3 and stored orders 1, 3, 4
        // and 7, rows 3, 4 and 7 come back in that order.
        sql = "select * from pt_web_product_order where product_type_order >= :productTypeOrder order by product_type_order  ";

		MappedStatement.registerMS(FIND_BY_PRODUCT_ORDER_ASC, sql);
	}
	
	/**
	* Creates a new row for this table, flagged as in creation.
	*/
	public ProductTypeWebProductOrderDAO()
	{
		// The new row starts in creation, which cancel() uses to choose between deleting and
		// reverting.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	* This constructor creates a ProductTypeWebProductOrderDAO object around
	* an existing row.
	* User code should use the ProductTypeWebProductOrderDAO.findbyXXX() methods
	* to get a populated ProductTypeWebProductOrderDAO object.
	*/
	public ProductTypeWebProductOrderDAO(JDataRow dr)
	{
		myRow = dr;
	}
	
	private void initialise()
	{
		
	}
	
	/**
	* Lookup a specific ProductTypeWebProductOrderDAO.
	* This static accessor uses the passed primary key value to
	* retrieve a row from the database and return an object
	* representing that row.
	*/
	public static final ProductTypeWebProductOrderDAO findbyPK(Integer key)
	{
		return (ProductTypeWebProductOrderDAO)thisTable.loadbyPK(key);
	}
	
	/**
	* Look up a single ProductTypeWebProductOrderDAO by an HashMap of keys.
	* This static accessor uses the passed HashMap of named
	* parameters to the given mapped statement to
	* retrieve a row from the database and return an object
	* representing that row.
	*/
	public static ProductTypeWebProductOrderDAO findbyHashMap(HashMap key,String mappedstatement)
	{
		return (ProductTypeWebProductOrderDAO)thisTable.loadbyHashMap(key, mappedstatement);
	}

	/**
	 * The statement filters by product type only, and the result is the single object
	 * loadbyHashMap returns. The int is boxed to Integer as the map value.
	 */
	public static ProductTypeWebProductOrderDAO findbyProductTypeId(int productTypeId)
	{
		HashMap hashMap = new HashMap();
        hashMap.put("productTypeId", productTypeId);
        
		return findbyHashMap(hashMap, FIND_BY_PRODUCT_TYPE);
	}

	public static List<ProductTypeWebProductOrderDAO> findFromProductOrderAsc(int productTypeOrder) {

        // The parameter is set on the registered prepared statement instead of passed in a map.
        // Its name must match :productTypeOrder in the SQL.
        MappedStatement statement = MappedStatement.getRegisteredMS(FIND_BY_PRODUCT_ORDER_ASC);
		statement.setInt("productTypeOrder", productTypeOrder);
		return (List<ProductTypeWebProductOrderDAO>) (ProductTypeWebProductOrderDAO.getET().buildListFromPS(statement.getPS()));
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
		// A row still in creation is marked deleted, and any other row is reverted to its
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
		// readyToSave runs before the flag is cleared, so a thrown exception leaves the row still
		// in creation.
		this.readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	public final int getId()
	{
		return myRow.getInt("id");
	}
	
	
	public final int getProductTypeOrder()
	{
		return myRow.getInt("product_type_order");
	}
	
	public final void setProductTypeOrder(int productTypeOrder)
	{
		myRow.setInt("product_type_order", productTypeOrder);
	}
	
	public final void setProductTypeOrder(Integer productTypeOrder)
	{
		myRow.setInteger("product_type_order", productTypeOrder);
	}
	
	/**
	 * getProductTypeOrder returns a primitive int, so use this to tell a null column from a stored
	 * value.
	 */
	public final boolean isnullProductTypeOrder()
	{
		if(myRow.getColumnValue("product_type_order") == null)
		{
			return true;
		}
		return false;
	}
	
	
	public final int getProductTypeId()
	{
		return myRow.getInt("product_type_id");
	}
	
	public final void setProductTypeId(int productTypeId)
	{
		myRow.setInt("product_type_id", productTypeId);
	}
	
	public final void setProductTypeId(Integer productTypeId)
	{
		myRow.setInteger("product_type_id", productTypeId);
	}
	
	public final boolean isnullProductTypeId()
	{
		if(myRow.getColumnValue("product_type_id") == null)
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
	
}

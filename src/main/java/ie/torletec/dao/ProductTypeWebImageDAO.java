package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.stock.ProductType;

import java.util.HashMap;
import java.util.List;

/**
 * Wraps one pt_web_image row. Every accessor reads or writes the wrapped JDataRow, so two objects
 * built on the same row see each other's edits.
 */
public class ProductTypeWebImageDAO implements BusinessObject
{
	private static EntityTable thisTable;
	
	private JDataRow myRow = null;
	
	private static String PT_WEB_IMAGE = "pt_web_image.selectByImageUrlAndProductType"; 
	private static String PT_WEB_IMAGE_BY_PRODUCT_TYPE = "pt_web_image.selectByProductType"; 
	
	/**
	 * Runs once when the class loads, so the table and both mapped statements exist before any
	 * finder runs. The statement names used by the finders must match the ones registered here.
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
		thisTable = new EntityTable("pt_web_image", ProductTypeWebImageDAO.class, pks);
		
		// Both imageURL and productTypeId must be in the parameter map, so the lookup is for one
		// URL within one product type.
		String sql = "select * from pt_web_image where image_url = :imageURL and product_type_id = :productTypeId ";

		MappedStatement.registerMS(PT_WEB_IMAGE, sql);
		// Rows come back ordered by image_type_id, which gives callers a stable order for a
		// product type's images.
		sql = "select * from pt_web_image where product_type_id = :productTypeId order by image_type_id ";
		MappedStatement.registerMS(PT_WEB_IMAGE_BY_PRODUCT_TYPE, sql);
	}
	
	/**
	* Creates a new row for this table, flagged as in creation.
	*/
	public ProductTypeWebImageDAO()
	{
		// The new row starts flagged as in creation, and cancel() relies on that flag to mark it
		// deleted instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	* This constructor creates a ProductTypeWebImageDAO object around
	* an existing row.
	* User code should use the ProductTypeWebImageDAO.findbyXXX() methods
	* to get a populated ProductTypeWebImageDAO object.
	*/
	public ProductTypeWebImageDAO(JDataRow dr)
	{
		// The row is taken as given, without touching its creation flag.
		myRow = dr;
	}
	
	private void initialise()
	{
		
	}
	
	/**
	* Lookup a specific ProductTypeWebImageDAO.
	* This static accessor uses the passed primary key value to
	* retrieve a row from the database and return an object
	* representing that row.
	*/
	public static final ProductTypeWebImageDAO findbyPK(Integer key)
	{
		return (ProductTypeWebImageDAO)thisTable.loadbyPK(key);
	}
	
	/**
	* Look up a single ProductTypeWebImageDAO by an HashMap of keys.
	* This static accessor uses the passed HashMap of named
	* parameters to the given mapped statement to
	* retrieve a row from the database and return an object
	* representing that row.
	*/
	public static ProductTypeWebImageDAO findbyHashMap(HashMap key,String mappedstatement)
	{
		return (ProductTypeWebImageDAO)thisTable.loadbyHashMap(key, mappedstatement);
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
		// Checks run first, so if they throw, the creation flag and snapshot are left unchanged.
		this.readyToSave();
		myRow.setInCreation(false);
		// This snapshot is what a later revert() or cancel() goes back to.
		myRow.snapShot();
	}
	
	public final int getId()
	{
		return myRow.getInt("id");
	}
	
	
	public final String getImageUrl()
	{
		return myRow.getString("image_url");
	}
	
	public final void setImageUrl(String imageUrl)
	{
		myRow.setString("image_url", imageUrl);
	}
	
	public final boolean isnullImageUrl()
	{
		if(myRow.getColumnValue("image_url") == null)
		{
			return true;
		}
		return false;
	}
	
	
	public final int getImageTypeId()
	{
		return myRow.getInt("image_type_id");
	}
	
	public final void setImageTypeId(int imageTypeId)
	{
		myRow.setInt("image_type_id", imageTypeId);
	}
	
	public final void setImageTypeId(Integer imageTypeId)
	{
		myRow.setInteger("image_type_id", imageTypeId);
	}
	
	/**
	 * getImageTypeId returns a primitive int, so this is the way to tell a null column from a
	 * stored value.
	 */
	public final boolean isnullImageTypeId()
	{
		if(myRow.getColumnValue("image_type_id") == null)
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
	
	/**
	 * getProductTypeId returns a primitive int, so check this first to tell a null column apart.
	 */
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

	public static ProductTypeWebImageDAO findByImageURL(ProductType productType, String imageURL) {

		HashMap hmap = new HashMap();
		hmap.put("imageURL", imageURL);
		// The product type id comes from getNsuk(), so a null productType throws
		// NullPointerException before any query runs.
		hmap.put("productTypeId", productType.getNsuk());

		return findbyHashMap(hmap, PT_WEB_IMAGE);
	}

	/**
	 * Returns every image row for the product type, ordered by image_type_id.
	 */
	public static List<ProductTypeWebImageDAO> getProductTypeImages(ProductType productType) {

		HashMap hmap = new HashMap();
		hmap.put("productTypeId", productType.getNsuk());

		return thisTable.buildList(hmap, PT_WEB_IMAGE_BY_PRODUCT_TYPE);
	}
	
}

package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * The persistent class for the 'entity_attributes' table.
 * 
 */
public class EntityAttributesDAO implements BusinessObject
{
	/**
	 * Shared by every instance and the static finders, and set once in the static block.
	 */
	private static EntityTable thisTable;

	/**
	 * The JDataRow attribute that maintains this objects persistent state
	 */
	private JDataRow myRow = null;
	
	/**
	 * These names are the keys under which the static block registers the SQL, and the custom
	 * finders look up the same keys. Renaming one side alone breaks the lookup.
	 */
	private static String FIND_BY_PDESC_ID = "entity_attributes.FIND_BY_PDESC_ID";
	private static String FIND_BY_PDESC_ID_AND_ATTRIBUTE_LINK_ID = "entity_attributes.FIND_BY_PDESC_ID_AND_ATTRIBUTE_LINK_ID";

	static
	{
		String[] pks =
		{ "id" };
		thisTable = new EntityTable("entity_attributes", EntityAttributesDAO.class, pks);
		
		// The named parameter :pdescId is filled from the map key "pdescId" in findByPdescId. The
		// key and the parameter name must match exactly.
		String sql = "select * from entity_attributes where pdesc_id = :pdescId ";
		MappedStatement.registerMS(FIND_BY_PDESC_ID, sql);
		
		// Needs both the :pdescId and :attributeLinkId keys in the map. If either is missing, the
		// statement cannot be bound.
		sql = "select * from entity_attributes where pdesc_id = :pdescId and attribute_link_id = :attributeLinkId ";
		MappedStatement.registerMS(FIND_BY_PDESC_ID_AND_ATTRIBUTE_LINK_ID, sql);
	}

 

	/**
	 * Create the BO with a new row
	 */
	public EntityAttributesDAO()
	{
		// Flagged as in creation so that cancel() deletes the row instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Create the BO with an existing row
	 */
	public EntityAttributesDAO(JDataRow dr)
	{
		// The row is held by reference, not copied.
		myRow = dr;
	}

	/**
	 * Create the BO with a new row for the given pdesc and attribute link
	 */
	public EntityAttributesDAO(int pdescId, int attributeLinkId)
	{
		// Same setup as the no-argument constructor, followed by the two link columns.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
		
		// The int overloads are used, so both columns always receive a value here.
		setPdescId(pdescId);
		setAttributeLinkId(attributeLinkId);
	}

	/**
	 * Perform initialising of associtations, foreign keys and 
	 * other variables.
	 */
	private void initialise()
	{

	}

	/**
	 * Find this entity by its Primary Key
	 */
	public final static EntityAttributesDAO findbyPK(Integer key)
	{
		return (EntityAttributesDAO) thisTable.loadbyPK(key);
	}

	/**
	 * Find this entity by a generic HashMap 
	 * @param mappedstatement must match AND return the same columns as per the BO
	 */
	public static EntityAttributesDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		// The mapped statement must return the same columns as this table, or the row will not fit
		// this object.
		return (EntityAttributesDAO) thisTable.loadbyHashMap(key, mappedstatement);
	}

	/**
	 * Mark this object for deletion from persistent storage
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Return marked for deletion status
	 * @return boolean
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	/**
	  * Set the underlying Datarow object to the one supplied
	  * @param row DataRow
	  */
	 public void setRow(JDataRow row)
	 {
		 myRow = row;
	 }

	 /**
	  * Return the underlying Datarow object
	  * @return DataRow
	  */
	 public JDataRow getRow()
	 {
		 return myRow;
	 }

	 /**
	  * Return the EntityTable object that handles this BO
	  */
	 public static EntityTable getET()
	 {
		 return thisTable;
	 }

	 /**
	  * Custom equals for BO
	  */
	 public boolean equals(Object o)
	 {
		 // Delegates to the row's equals with the argument as passed.
		 return myRow.equals(o);
	 }

	 /**
	  * revert
	  */
	 public void revert()
	 {
		 myRow.revert();
	 }

	 /**
	  * Cancel 
	  */
	 public final void cancel()
	 {
			// A new row is marked deleted and an existing one is reverted.
			if (isInCreation())
				setDeleted();
			else
				revert();

	 }
	 
	 /**
	  * Will allow an create/delete from persistant storage to occur 
	  * in any order and still result in a row being removed.
	  * Only intended for use in transient create/deletion of records. 
	  * However direct use of methods is left public 
	  */
	 public final void virtualSave() throws JDataUserException
	 {
		 // Validation runs first. A failure leaves the in-creation flag unchanged, and nothing is
		 // written.
		 readyToSave();
		 //simply switch off the in creation flag
		 myRow.setInCreation(false);
		 myRow.snapShot();
	 }


	 /**
	  * Accessor for the 'attribute_link_id' column
	  * @return int
	  */
	 public final int getAttributeLinkId()
	 {

		return myRow.getInt("attribute_link_id");
	 }

	/**
	  * Mutator for 'attribute_link_id' column
	  */
	 public final void setAttributeLinkId(int attributeLinkId)
	 {

		myRow.setInt("attribute_link_id",attributeLinkId);
	 }

	 /**
	  * Mutator overload for 'attribute_link_id' column
	  */
	 public final void setAttributeLinkId(Integer attributeLinkId)
	 {

		myRow.setInteger("attribute_link_id",attributeLinkId);
	 }

	/**
	  * is the 'attribute_link_id' NULL
	  */
	 public final boolean isnullAttributeLinkId()
	 {
	     // getAttributeLinkId returns a primitive and cannot show a null, so use this check first.
	     boolean ret_val = false;
		 if(myRow.getColumnValue("attribute_link_id") == null)
		    ret_val = true;
		 return ret_val;
	 }

	 /**
	  * Accessor for the 'pdesc_id' column
	  * @return int
	  */
	 public final int getPdescId()
	 {

		return myRow.getInt("pdesc_id");
	 }

	/**
	  * is the 'pdesc_id' NULL
	  */
	 public final boolean isnullPdescId()
	 {
	     boolean ret_val = false;
		 if(myRow.getColumnValue("pdesc_id") == null)
		    ret_val = true;
		 return ret_val;
	 }

	/**
	  * Mutator for 'pdesc_id' column
	  */
	 public final void setPdescId(int pdescId)
	 {

		myRow.setInt("pdesc_id",pdescId);
	 }

	 /**
	  * Mutator overload for 'pdesc_id' column
	  */
	 public final void setPdescId(Integer pdescId)
	 {

		myRow.setInteger("pdesc_id",pdescId);
	 }

	 /**
	  * Accessor for the 'product_id' column
	  * @return int
	  */
	 public final int getProductId()
	 {

		return myRow.getInt("product_id");
	 }

	/**
	  * is the 'product_id' NULL
	  */
	 public final boolean isnullProductId()
	 {
	     boolean ret_val = false;
		 if(myRow.getColumnValue("product_id") == null)
		    ret_val = true;
		 return ret_val;
	 }

	/**
	  * Mutator for 'product_id' column
	  */
	 public final void setProductId(int productId)
	 {

		myRow.setInt("product_id",productId);
	 }

	 /**
	  * Mutator overload for 'product_id' column
	  */
	 public final void setProductId(Integer productId)
	 {

		myRow.setInteger("product_id",productId);
	 }

	 /**
	  * Accessor for the 'attribute_key' column
	  * @return String 
	  */
	 public final String getAttributeKey()
	 {

		return myRow.getString("attribute_key");
	 }

	/**
	  * is the 'attribute_key' NULL
	  */
	 public final boolean isnullAttributeKey()
	 {
	     boolean ret_val = false;
		 if(myRow.getColumnValue("attribute_key") == null)
		    ret_val = true;
		 return ret_val;
	 }

	/**
	  * Mutator for 'attribute_key' column
	  */
	 public final void setAttributeKey(String attributeKey)
	 {

		myRow.setString("attribute_key",attributeKey);
	 }

	 /**
	  * Accessor for the 'attribute_integer_value' column
	  * @return int
	  */
	 public final int getAttributeIntegerValue()
	 {

		// Returns a primitive. Use isnullAttributeIntegerValue to tell a missing value apart from
		// a number.
		return myRow.getInt("attribute_integer_value");
	 }

	/**
	  * is the 'attribute_integer_value' NULL
	  */
	 public final boolean isnullAttributeIntegerValue()
	 {
	     boolean ret_val = false;
		 if(myRow.getColumnValue("attribute_integer_value") == null)
		    ret_val = true;
		 return ret_val;
	 }

	/**
	  * Mutator for 'attribute_integer_value' column
	  */
	 public final void setAttributeIntegerValue(int attributeIntegerValue)
	 {

		myRow.setInt("attribute_integer_value",attributeIntegerValue);
	 }

	 /**
	  * Mutator overload for 'attribute_integer_value' column
	  */
	 public final void setAttributeIntegerValue(Integer attributeIntegerValue)
	 {

		myRow.setInteger("attribute_integer_value",attributeIntegerValue);
	 }

	 /**
	  * Accessor for the 'attribute_type' column
	  * @return int
	  */
	 public final int getAttributeType()
	 {

		return myRow.getInt("attribute_type");
	 }

	/**
	  * is the 'attribute_type' NULL
	  */
	 public final boolean isnullAttributeType()
	 {
	     boolean ret_val = false;
		 if(myRow.getColumnValue("attribute_type") == null)
		    ret_val = true;
		 return ret_val;
	 }

	/**
	  * Mutator for 'attribute_type' column
	  */
	 public final void setAttributeType(int attributeType)
	 {

		myRow.setInt("attribute_type",attributeType);
	 }

	 /**
	  * Mutator overload for 'attribute_type' column
	  */
	 public final void setAttributeType(Integer attributeType)
	 {

		myRow.setInteger("attribute_type",attributeType);
	 }

	 /**
	  * Accessor for the 'id' column
	  * @return int
	  */
	 public final int getId()
	 {

		return myRow.getInt("id");
	 }

	 /**
	  * Accessor for the 'attribute_value' column
	  * @return String 
	  */
	 public final String getAttributeValue()
	 {

		return myRow.getString("attribute_value");
	 }

	/**
	  * is the 'attribute_value' NULL
	  */
	 public final boolean isnullAttributeValue()
	 {
	     boolean ret_val = false;
		 if(myRow.getColumnValue("attribute_value") == null)
		    ret_val = true;
		 return ret_val;
	 }

	/**
	  * Mutator for 'attribute_value' column
	  */
	 public final void setAttributeValue(String attributeValue)
	 {

		myRow.setString("attribute_value",attributeValue);
	 }

	 /**
	  * Accessor for the 'attribute_decimal_value' column.
	  * @return BigDecimal
	  */
	 public final BigDecimal getAttributeDecimalValue()
	 {

		// Unlike the int columns, this returns an object. Pair it with isnullAttributeDecimalValue
		// rather than assuming a non-null result.
		return myRow.getBigDecimal("attribute_decimal_value");
	 }

	 /**
	  * Mutator for 'attribute_decimal_value' column
	  */
	 public final void setAttributeDecimalValue(BigDecimal attributeDecimalValue)
	 {

		myRow.setBigDecimal("attribute_decimal_value",attributeDecimalValue);
	 }

	  /**
	  * is the 'attribute_decimal_value' NULL
	  */
	 public final boolean isnullAttributeDecimalValue()
	 {
	     boolean ret_val = false;
		 if(myRow.getColumnValue("attribute_decimal_value") == null)
		    ret_val = true;
		 return ret_val;
	 }
	 
	 /**
	  * is this row new or existing
	  */
	 public final boolean isInCreation()
	 {
		 return myRow.isInCreation();
	 }

	 /**
	  * Check the current state of a business object 
	  */
	 public boolean isPersistent()
	 {
		 return myRow.isPersistent();
	 }
	
	 /**
	  * The method is called before a save is called. 
	  * Use to implement business validations
	  */
	 private final void readyToSave() throws JDataUserException
	 {

		
	 }
	 
	 /**
	  * save
	  */
	 public final void save() throws JDataUserException
	 {
			// If validation throws, the row is never written.
			readyToSave();
			myRow.save();
	 }

	 /**
	  * toString
	  */
	 public String toString()
	 {
		 return myRow.toString();
	 }
	 
	 //---------------------------------------
	 //       Custom Methods
	 //---------------------------------------
	 
	 public static List<EntityAttributesDAO> findByPdescId(int pdescId)
	 {
		 // The int is autoboxed to an Integer under the key "pdescId", matching the :pdescId
		 // parameter. The result may hold several rows for one pdesc.
		 HashMap map = new HashMap();
		 map.put("pdescId", pdescId);
		 return getET().buildList(map, FIND_BY_PDESC_ID);
	 }
	 
	 /**
	  * Returns a single object through loadbyHashMap, not a list, so it is meant for the pdesc and
	  * link pair that identifies one attribute.
	  */
	 public static EntityAttributesDAO findByPdescIdAndAttributeLinkId(int pdescId, int attributeLinkId)
	 {
		 HashMap map = new HashMap();
		 map.put("pdescId", pdescId);
		 // The key must be spelled "attributeLinkId" to bind the :attributeLinkId parameter.
		 map.put("attributeLinkId", attributeLinkId);
		 return findbyHashMap(map, FIND_BY_PDESC_ID_AND_ATTRIBUTE_LINK_ID);
	 }
}

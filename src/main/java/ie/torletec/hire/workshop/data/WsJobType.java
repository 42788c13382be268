/*
 * Maps one row of ws_job_type, a workshop job type keyed by nsuk with a description and an
 * optional product type. getJobType answers lookups from a static cache that it fills on demand,
 * while the other finders query the table on every call. An instance can resolve its product type,
 * and that type's description or getPlu value, returning empty text when none is found. compareTo
 * orders job types by nsuk.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.Describable;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"UnusedDeclaration", "RedundantIfStatement"})
public class WsJobType implements BusinessObject, Describable, Comparable
{
  // nsuk values of job types that callers pick out by number, for example to pass to getJobType.
  public static final int POST_HIRE_INSPECTION = 1;
  public static final int REPAIR = 2;
  public static final int PRE_DELIVERY_INSPECTION = 4;
  public static final int ADDITIONAL_COST_JOB = 9999;

  private static EntityTable thisTable;
  
  private JDataRow myRow = null;

  // Maps an Integer type id to its WsJobType, or to null for an id with no row, so containsKey can
  // tell a cached miss from an id never asked for. Entries are only ever added here, so they last
  // as long as the class.
  private static HashMap _cache;

  public static final String WSJOBTYPE_FIND_BY_DESCRIPTION = "ws_job_type.FindByDescription";

  static
  {
    String[] pks = {"nsuk"};
    thisTable = new EntityTable("ws_job_type", WsJobType.class, pks);
    _cache = new HashMap<Integer,WsJobType>();
  }



  // Create a new entry
  public WsJobType()
  {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }


  // load an existing entry
  public WsJobType(JDataRow dr)
  {
    myRow = dr;
  }

  private void initialise()
  {
  }

  // find-by helpers
  public static final WsJobType findbyPK(Integer key)
  {
    return (WsJobType) thisTable.loadbyPK(key);
  }

  public static WsJobType findbyHashMap(HashMap key, String mappedstatement)
  {
    return (WsJobType) thisTable.loadbyHashMap(key, mappedstatement);
  }


  // Public methods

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
    {
      setDeleted();
    }
    else
    {
      revert();
    }
  }


  public final void virtualSave() throws JDataUserException
  {
    readyToSave();
    // Need the deleted/isincreation states to fire the correct code.
    myRow.setInCreation(false);
    myRow.snapShot();
  }

// ****************** getters and setters

  public final String getDescription()
  {
    return myRow.getString("description");
  }


  public final void setDescription(String description)
  {
    myRow.setString("description", description);
  }

  public final Integer getProductTypeNsuk()
  {
    return myRow.getInteger("product_type_nsuk");
  }

  public final void setProductTypeNsuk(Integer productTypeNsuk)
  {
    myRow.setInteger("product_type_nsuk", productTypeNsuk);
  }

  public final boolean isnullProductTypeNsuk()
  {
    if (myRow.getColumnValue("product_type_nsuk") == null)
    {
      return true;
    }
    return false;
  }


  public final int getNsuk()
  {
    return myRow.getInt("nsuk");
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

  public static List listAll() {
    return getET().listAll();
  }


  public static DCSComboBoxModel getJobTypeCBM()
  {
    return getET().getComboModel("description", "description", true);
  }

  // Example: getJobType(2) loads type 2 once, and later calls return the cached object.
  // getJobType(77) with no such row caches null, so later calls return null without a query. Id 0
  // returns null before the cache is touched.
  public static WsJobType getJobType(int typeId)
  {
    if (typeId == 0) return null;

    if (_cache.containsKey(typeId))
    {
      return (WsJobType)_cache.get(typeId);
    }


    WsJobType type = null;
    try
    {
      type = WsJobType.findbyPK(typeId);
    } catch (JDataNotFoundException e)
    {
      // a missing type is cached as null
    }

    _cache.put(typeId, type);

    return type;
  }

  public static List<WsJobType> getJobTypeByDescription(String description) {
    // The statement is registered on first use rather than when the class loads, so every call
    // checks for it and only the first call registers it.
    if (!MappedStatement.isRegisteredMS(WSJOBTYPE_FIND_BY_DESCRIPTION)) {
      MappedStatement.registerMS(WSJOBTYPE_FIND_BY_DESCRIPTION,
              "select * from ws_job_type where description=:description ");
    }

    HashMap key = new HashMap();
    key.put("description", description);

    return getET().buildList(key, WSJOBTYPE_FIND_BY_DESCRIPTION);

  }

  // Gives null when no product type row is found. getProductTypeDescr and getProductTypePlu turn
  // that null into an empty string.
  public ProductType getProductType() {
    ProductType productType = null;
    try
    {
      productType = ProductType.findbyPK(getProductTypeNsuk()) ;
    } catch (JDataNotFoundException e)
    {
      // no product type: return null
    }
    return productType;
  }

  public String getProductTypeDescr() {
    ProductType productType = getProductType();
    if (productType != null) {
      return productType.getDescr();
    }
    return "";
  }

  public String getProductTypePlu() {
    ProductType productType = getProductType();
    if (productType != null) {
      return productType.getPlu();
    }
    return "";
  }

  // Orders by nsuk ascending: this nsuk 2 against another of 4 gives -1. Any object that is not a
  // WsJobType compares as 0.
  public int compareTo(Object o)
  {
    if (o instanceof WsJobType)
    {
      WsJobType compare = (WsJobType)o;
      if (compare.getNsuk() == this.getNsuk())
      {
        return 0;
      }
      else if(compare.getNsuk() > this.getNsuk())
      {
        return -1;
      }else if(compare.getNsuk() < this.getNsuk())
      {
        return 1;
            }
    }
    return 0;
  }

}

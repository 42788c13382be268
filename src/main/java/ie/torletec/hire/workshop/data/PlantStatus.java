/*
 * Represents one row of the plant_status table, keyed by nsuk, and keeps a static cache of loaded
 * statuses so that each code is read from the table once. Class loading builds the entity table
 * and then loads the fixed statuses through findbyPK, which fills the cache, while ON_LOAN is
 * built in memory instead. save and virtualSave put the instance into the same cache under its
 * nsuk, and take it out again when it is marked deleted. Static helpers turn a numeric code into
 * display text and build the list of codes kept out of plant searches.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.beans.Describable;
import ie.torletec.configuration.ConfigurationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"UnusedDeclaration", "RedundantIfStatement", "SuspiciousMethodCalls"})
public class PlantStatus implements BusinessObject, Describable
{
  private static EntityTable thisTable;

  // single instances (cache for all)
  public static final PlantStatus AVAILABLE;
  public static final PlantStatus ON_HIRE;
  public static final PlantStatus IN_REPAIR;
  public static final PlantStatus COLLECTION;
  public static final PlantStatus BROKEN_DOWN;
  public static final PlantStatus UNAVAILABLE;
  public static final PlantStatus SOLD;
  public static final PlantStatus IN_TRANSFER;
  public static final PlantStatus MID_DISPOSAL;
  public static final PlantStatus PLANT_CODE_CHANGE;
  public static final PlantStatus NOT_READY_FOR_HIRE;
  public static final PlantStatus ON_ORDER;
  public static final PlantStatus OVERBOOKED;
  public static final PlantStatus THIRDPARTYREPAIR;
  public static final PlantStatus ON_LOAN;
  // Constants for the above 
  public static final int AVAILABLE_STATUS = 1;
  public static final int ON_HIRE_STATUS = 2;
  public static final int IN_REPAIR_STATUS = 3;
  public static final int COLLECTION_STATUS = 4;
  public static final int BROKEN_DOWN_STATUS = 5;
  public static final int UNAVAILABLE_STATUS = 6;
  public static final int SOLD_STATUS = 7;
  public static final int IN_TRANSFER_STATUS = 8;
  public static final int MID_DISPOSAL_STATUS = 9;
  public static final int PLANT_CODE_CHANGE_STATUS = 10;
  public static final int NOT_READY_FOR_HIRE_STATUS = 11;
  public static final int ON_ORDER_STATUS = 12;
  public static final int OVERBOOKED_STATUS = 20;
  public static final int THIRDPARTYREPAIR_STATUS = 100;
  public static final int ON_LOAN_STATUS = 14;

  // Keyed by Integer nsuk values. It must stay declared above the static block, because static
  // initialisers run in text order and the findbyPK calls there would otherwise find this map
  // still null.
  private static HashMap plantStatusMap = new HashMap(); // cache all PS by pk.
  
  static
  {
    String[] pks = {"nsuk"};
    thisTable = new EntityTable("plant_status", PlantStatus.class, pks);

    // Each call loads a row and caches it, so thisTable must already be built by this point.
    AVAILABLE = findbyPK(1);
    ON_HIRE = findbyPK(2);
    IN_REPAIR = findbyPK(3);
    COLLECTION = findbyPK(4);
    BROKEN_DOWN = findbyPK(5);
    UNAVAILABLE = findbyPK(6);
    SOLD = findbyPK(7);
    IN_TRANSFER = findbyPK(8);
    MID_DISPOSAL = findbyPK(9);
    PLANT_CODE_CHANGE = findbyPK(10);
    NOT_READY_FOR_HIRE = findbyPK(11);
    ON_ORDER = findbyPK(12);
    OVERBOOKED = findbyPK(20);
    THIRDPARTYREPAIR = findbyPK(100);
    // ON_LOAN is built in memory and never put in plantStatusMap, so findbyPK(14) still goes to
    // the table.
    ON_LOAN = new PlantStatus();
    
    ON_LOAN.setNsuk(ON_LOAN_STATUS);
    ON_LOAN.setDescription("On Loan");

}
  
  private JDataRow myRow = null;

  
  public PlantStatus()
  {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }


  public PlantStatus(JDataRow dr)
  {
    myRow = dr;
  }

  private void initialise()
  {
  }



  // Returns the cached status for key, and loads and caches it on the first request. Key 0 never
  // reaches the table: it yields a fresh in-creation instance, cached under 0 so that later calls
  // share it. If the load throws, nothing is cached and the next call tries again.
  public static final PlantStatus findbyPK(Integer key)
  {
    PlantStatus ps = (PlantStatus) plantStatusMap.get(key);
    if (ps == null)
    {
      if (key == 0)
      {
        ps = new PlantStatus();
        plantStatusMap.put(key, ps);
      }
      else
      {
        ps = (PlantStatus) thisTable.loadbyPK(key);
        plantStatusMap.put(key, ps);
      }
    }
    return ps;
  }

  public static PlantStatus findbyHashMap(HashMap key, String mappedstatement)
  {
    return (PlantStatus) thisTable.loadbyHashMap(key, mappedstatement);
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


  // A row still in creation is marked deleted, and any other row is reverted. virtualSave clears
  // the in-creation flag, so after it this call takes the revert path.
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


  // Updates the cache and the row's state as save does, but never calls myRow.save, so this method
  // itself writes nothing.
  public final void virtualSave()
          throws JDataUserException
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


  public final int getNsuk()
  {
    return myRow.getInt("nsuk");
  }


  public final void setNsuk(int key)
  {
    myRow.setInt("nsuk", key);
  }


  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }


  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }


  // Caches this instance under its nsuk, then removes it if it is marked deleted. remove(key,
  // value) drops the entry only while it still maps to this object. Example: saving a deleted
  // status 9 leaves no entry for key 9, so the next findbyPK(9) reloads it from the table.
  private final void readyToSave()
          throws JDataUserException
  {
    plantStatusMap.put(getNsuk(), this);
    if (isDeleted())
    {
      plantStatusMap.remove(getNsuk(), this);
    }
  }


  public final void save()
          throws JDataUserException
  {
    readyToSave();
    myRow.save();
  }


  public String toString()
  {
    return myRow.toString();
  }
  
  // The short code is boxed as an Integer so that it matches the cache keys. Example: code 2
  // returns the stored ON_HIRE description, and a code with no row returns an empty string.
  public static final String getStatusString(short stat)
  {
      // Without a post-hire inspection on collection, "not ready for hire" is shown as collected
      String status = "";
      if ( ! SystemConfiguration.createPostHireInspectionOnCollection() && stat == NOT_READY_FOR_HIRE.getNsuk() ) 
      {
        status = "Collected";
      }
      else
      { 
      
        try
        {
          PlantStatus thisStatus = PlantStatus.findbyPK(new Integer(stat));
          status = thisStatus.getDescription();
        } catch (JDataNotFoundException jdnfe)
        {
          status = "";
        }

      }
      return status;
  }

  // Builds a new list on each call, holding each excluded nsuk as a Short. Example: with
  // broken-down plant included in plant search the list is 2, 4, 7, 9, 10; otherwise 5 follows 4.
  public static List<Short> getExcludedStatusList() {
    List excludedStatusList = new ArrayList();
    excludedStatusList.add(PlantStatus.ON_HIRE.getNsukAsShort());
    excludedStatusList.add(PlantStatus.COLLECTION.getNsukAsShort());
    if (!ConfigurationManager.includeBrokenDownInPlantSearch()) {
      excludedStatusList.add(PlantStatus.BROKEN_DOWN.getNsukAsShort());
    }
    excludedStatusList.add(PlantStatus.SOLD.getNsukAsShort());
    excludedStatusList.add(PlantStatus.MID_DISPOSAL.getNsukAsShort());
    excludedStatusList.add(PlantStatus.PLANT_CODE_CHANGE.getNsukAsShort());
    return excludedStatusList;
  }

  // Narrows the int nsuk to a short, so a code outside the short range would come back as a
  // different value.
  public Short getNsukAsShort() {
    Integer value = new Integer(this.getNsuk());
    return new Short(value.shortValue());
  }


}

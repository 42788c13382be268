package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Business object for reserved_ac. Each row maps a fixed key_name to the nominal account code that
 * NominalControl's reserved-account getters return.
 */
public class ReservedAccount
  implements BusinessObject
{

    private static final String SELECT_BY_KEY = "reserved_ac.SELECT_BY_KEY";
    private static final String SELECT_BY_ACCOUNT = "res_ac.SELECT_AC_COD";

  private static EntityTable thisTable = new EntityTable("reserved_ac",
      ReservedAccount.class,
      (new String[] {"nsuk"}));
  /**
   * Static initialisers run in textual order, so this block must stay below thisTable; placed
   * above it, thisTable would still be null here. It also makes sure SELECT_BY_KEY is registered
   * before any static finder runs.
   */
  static
  {
    thisTable.generateMSfromArray(SELECT_BY_KEY, new String[] {"key_name"}, null, null);
    thisTable.generateMSfromArray(SELECT_BY_ACCOUNT, new String[] {"account_code"}, null, null);
  }


  /******************************************************************************/
  /******** Fields *************************************************************/

  private JDataRow myRow = null;


  /******** Constructors *******************************************************/

  /**
   *   To create a new ReservedAccount
   */
  public ReservedAccount()
  {
    this.myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }


  /**
   *   To create a ReservedAccount with a saved row
   */
  public ReservedAccount(JDataRow row)
  {
    this.myRow = row;
  }

  /**
   *   Initialise various variables
   */
  private void initialise()
  {
  }
  /**
   *   Load a ReservedAccount given a PK
   */
  public static final ReservedAccount findbyPK(Integer key)
  {
    return (ReservedAccount)thisTable.loadbyPK(key);
  }

  /**
   *   Load a ReservedAccount given a set of fks
   */
  public static ReservedAccount findbyHashMap (HashMap hm, String s)
  {
    return (ReservedAccount)thisTable.loadbyHashMap(hm,s);
  }


  /**
   *   Set as deleted - a flag is set and the row is deleted by JData on
   *   a save();
   */
  public final void setDeleted()
  {
    myRow.setDeleted();
  }


  /**
   *   Unset the deleted flag
   *   Use with caution
   */
  public final void unDelete()
  {
    myRow.unDelete();
  }


  /**
   *   Returns whether deleted
   */
  public final boolean isDeleted()
  {
    return myRow.isDeleted();
  }


/**
 * Allows you to set the myRow field
 */
  public void setRow(JDataRow row)
  {
    this.myRow = row;
  }


  /**
 * Allows you to get the myRow field
 */
  public JDataRow getRow()
  {
    return this.myRow;
  }


  public static EntityTable getET()
  {
    return thisTable;
  }
  public boolean equals(Object ob)
  {
    return myRow.equals(ob);
  }
  /**
   *   Re-read this row from the database
   */
  public void revert()
  {
    myRow.revert();
  }


  /**
  *   cancel - delete if in creation, otherwise revert
  */
  public final void cancel()
  {
    // An unsaved row is flagged deleted; a saved one is reread from the database.
    if (isInCreation())
    {
      setDeleted();
    } else
    {
      revert();
    }
  }


  /**
   *   virtualSave
   *   To help with business logic ordering issues
   */
  public final void virtualSave()
    throws JDataUserException
  {
    readyToSave();
    // Flag me as persistent
    myRow.setInCreation(false);
    myRow.snapShot();
  }


  /******** Getters and Setters *************************************************/

  /**
   *   key_name
   */
  public final String getKeyName()
  {
    return myRow.getString("key_name");
  }


  /**
   *   key_name
   */
  public final void setKeyName(String value)
  {
    myRow.setString("key_name", value);
  }

  /**
   *   nsuk
   */
  public final int getNsuk()
  {
    // Read only here; there is no setter for nsuk.
    return myRow.getInt("nsuk");
  }


  /**
   *   account_code
   */
  public final String getAccountCode()
  {
    return myRow.getString("account_code");
  }


  /**
   *   account_code
   */
  public final void setAccountCode(String value)
  {
    myRow.setString("account_code", value);
  }

  /**
   *   postable
   */
  public final boolean isPostable()
  {
    return myRow.getBoolean("postable");
  }


  /**
   *   postable
   */
  public final void setPostable(boolean postable)
  {
    myRow.setBoolean("postable", postable);
  }

  /**
   *   Am I in creation or not
   */
  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }

  /**
   *   Am I persistent
   */
  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }
  /**
   *   All fields I must be set to before insert in database
   */
  private final void readyToSave()
    throws JDataUserException
  {

  }

  /**
   *   Save the data object to the database
   */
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
  
  /**
   * The map key must match the column named when SELECT_BY_KEY was generated, key_name.
   */
  public static ReservedAccount findByKeyName(String keyName)
  {
      HashMap hs = new HashMap();
      hs.put("key_name", keyName);
      return ReservedAccount.findbyHashMap(hs, SELECT_BY_KEY);
  }


  /**
   * @return the nominal account code reserved under the key name, e.g. "creditors"
   */
  public static String getReservedAccount(String keyName)
  {
      return findByKeyName(keyName).getAccountCode();
  }

  public static ReservedAccount findByAccountCode(String accountCode)
  {
      HashMap hs = new HashMap();
      hs.put("account_code", accountCode);
      return ReservedAccount.findbyHashMap(hs, SELECT_BY_ACCOUNT);
  }

  /**
   * @return true when the nominal account is one of the reserved accounts
   */
  public static boolean isReserved(String accountCode)
  {
      for (Iterator iter = ReservedAccount.getET().listAll().iterator(); iter.hasNext();)
      {
          if (((ReservedAccount) iter.next()).getAccountCode().equals(accountCode))
          {
              return true;
          }
      }
      return false;
  }
}

/*
 * Wraps one row of the "licence" table, keyed on "nsuk", and reads and writes its columns by name
 * through a single shared EntityTable. find expects exactly one row in the table. verify rejects
 * the licence if it has expired or if its stored key code differs from a code computed from the
 * company name plus the UK-formatted expiry date. createLicence removes any single existing row,
 * then saves a new one whose code is built the same way, so that verify accepts it until its
 * expiry date.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for the licence table.
 */
public class Licence  implements BusinessObject
{
  
  /**
   * Built once in the static block and shared by every instance; all the finders below load
   * through it.
   */
  private static EntityTable thisTable;
  private JDataRow myRow = null;

  static 
  {
    // "nsuk" is the one primary key column that loadbyPK looks up.
    final String[] pks = {"nsuk"};
    thisTable = new EntityTable("licence", Licence.class, pks);
  }

  /* create a new, unpopulated, licence row */
  public Licence()
  {
    myRow = new JDataRow(thisTable);
    // Marking the new row as in creation makes cancel delete it instead of reverting it.
    myRow.setInCreation(true);
    initialise();
  }

  /* create a new licence instance using the given datarow */
  public Licence(final JDataRow dr)
  {
    myRow = dr;
  }

  /* business class instance initialise() block  */
  private void initialise()
  {
	/* no defaults set */
  }

  /* business class factory findbyPK() block  */
  public final static Licence findbyPK(final Integer nsuk)
  {
    // The cast relies on the table having been registered with Licence.class, so the rows it loads
    // come back as Licence objects.
    return (Licence)thisTable.loadbyPK(nsuk);
  }

  public static Licence findbyHashMap(final HashMap hm, final String mappedstatement)
  {
    return (Licence)thisTable.loadbyHashMap(hm, mappedstatement);
  }

  /* business class lifecycle block  */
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

  public void setRow(final JDataRow row)
  {
    myRow = row;
  }

  public JDataRow getRow()
  {
    return myRow;
  }

  /* return the entitytable for this businessobject */
  public static EntityTable getET()
  {
    return thisTable;
  }

  public boolean equals(final Object o)
  {
    return myRow.equals(o);
  }

  public void revert()
  {
    myRow.revert();
  }

  public final void cancel()
  {
    // A row that was never saved is marked deleted, while a persisted row goes back to its last
    // snapshot.
    if (isInCreation())
      setDeleted();
    else
      revert();
  }

  /* saves without specialised save behaviour */
  public final void virtualSave()
    throws JDataUserException
  {
    // Runs the same checks as save, then clears the creation flag and snapshots the row so that a
    // later revert returns here, but never calls myRow.save.
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }

  /* accessor methods block */
  public final Date getExpiryDate()
  {
    return myRow.getDate("expiry_date");
  }

  public final void setExpiryDate(final Date i)
  {
    myRow.setDate("expiry_date", i);
  }

  public final boolean isnullExpiryDate()
  {
    if (myRow.getColumnValue("expiry_date") == null)
      return true;
    else
      return false;
  }

  public final int getNsuk()
  {
    return myRow.getInt("nsuk");
  }

  public final String getKeyCode()
  {
    return myRow.getString("key_code");
  }

  public final void setKeyCode(final String i)
  {
    myRow.setString("key_code", i);
  }

  public final String getCompanyName()
  {
    return myRow.getString("company_name");
  }

  public final void setCompanyName(final String i)
  {
    myRow.setString("company_name", i);
  }

  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }

  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }

  /* save rules business objects block */
  private final void readyToSave()
    throws JDataUserException
  {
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

  
  /* *****************************  Specials ***************************** */
  
  public static final Licence find() {
	  List licences = thisTable.buildList(null, "licence.SELECT_ALL");
	  // Zero rows or more than one both fail; for example, two rows give "Number of licences = 2".
	  if (licences.size() != 1) throw new JDataNotFoundException("Number of licences = " + licences.size());
	  Licence licence = (Licence) licences.get(0);
	  
	  return licence;
  }
  
  public final void verify() throws JDataUserException {	  
	  // check date
	  if (SystemInfo.getOperatingDate().compareTo(getExpiryDate()) > 0) {
		  throw new JDataUserException("This licence expired on " + getExpiryDate());
	  }
	  // Calc Check code
	  String key = getCompanyName() + Helper.formatUKDate(getExpiryDate());
	  String code = ie.galrirel.JData.HelperText.calcCode(key);
	  // Check for matching code
	  if (! code.equals(getKeyCode())) {
		  throw new JDataUserException("Invalid Licence for this Licence [" + key + "]");
	  }
	  
  }
  
  public static void createLicence(){
	  java.util.GregorianCalendar aCal = new java.util.GregorianCalendar();
	  // GregorianCalendar months are zero-based, so 0 is January.
	  aCal.set(2010,0,1);
	  createLicence("Company One", 10, aCal.getTime());
  }
  
  public static void createLicence(String name, int users, Date expiryDate) {
	  Licence licence = null;
	  try {
		  // With exactly one existing row it is deleted and saved first; otherwise find throws and
		  // the catch below lets creation go ahead.
		  licence = Licence.find();
		  licence.setDeleted();
		  try {
			  licence.save();
		  }catch(JDataUserException e){
			throw new JDataRuntimeException("Error deleting Licence: " , e);  
		  }
	  } catch (JDataNotFoundException nf) {
		  // No single existing licence to remove.
	  }		
	  
	  licence = new Licence();

	  licence.setCompanyName(name);
	  licence.setExpiryDate(expiryDate);
	  // Built the same way as in verify, so the new code matches that check.
	  String key = licence.getCompanyName() + Helper.formatUKDate(licence.getExpiryDate());
	  String code = ie.galrirel.JData.HelperText.calcCode(key);
	  licence.setKeyCode(code);

	  try {
		  licence.save();
	  } catch (JDataUserException e) {
		  throw new JDataRuntimeException("Error Creating Test Licence ");
	  }
  }
}

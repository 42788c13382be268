/*
 * Wraps one pricelist table row as a business object and owns two child lists that are loaded on
 * demand: price detail lines, and rental or charge rates. Edits go through the row. Children
 * removed from a list are held in separate pending lists until save. Saving first deletes those
 * pending children. It then creates, updates or deletes a Tender record with the same code, so
 * that the Tender mirrors this list's description and discount flag. Finally it saves the row
 * together with both child lists. Static finders, combo-box builders and a cached STANDARD list
 * all reach the table through one shared EntityTable.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.hire.ChargeRate;
import ie.torletec.hire.Hrates;
import ie.torletec.hire.RentalRate;
import ie.torletec.hire.Tender;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PriceList 
//*****************************************************************************
	implements BusinessObject
//*****************************************************************************
{
	/**
	 * Shared table mapping, assigned in the static initializer below with nsuk as its key column.
	 * The JVM runs that block before any constructor or static method of this class, so the field
	 * is set whenever they use it.
	 */
	private static EntityTable thisTable = null;
	private static final String MS_FIND_BY_CODE	= "pricelist.FIND_BY_CODE";
	private JDataRow		myRow	= null;
	/**
	 * Filled lazily by listDetails. Null means the details are not loaded yet, and revertBack sets
	 * it back to null to force a reload.
	 */
	private List details = null;
	/**
	 * Persistent details taken out through removeDetail wait here until the next save deletes
	 * them, after which the list is cleared.
	 */
	private List deleted_details = new Vector();
	
	/**
	 * Holds RentalRate objects from listRentalRates and stays null until they are first asked for.
	 */
	private List charge_rates = null;
	private List deleted_crates = new Vector();

	/**
	 * Filled by getStandardPriceList on its first call.
	 */
	private static PriceList standardPriceList;



//#############################################################################
//----------------constructors and init-----------------
//#############################################################################
	public PriceList()
	//-------------------------------------------------------------------------
	{
		// A new object starts with a fresh row flagged as in creation, which makes cancel mark it
		// deleted rather than revert it.
		myRow = new JDataRow( thisTable );
		myRow.setInCreation(true);

		initialise();		
	}
	public PriceList( JDataRow dr )
	//-------------------------------------------------------------------------
	{
		// Wraps a row that is already loaded and leaves the row's flags as they are.
		myRow = dr;
	}
	private void initialise()
	//-------------------------------------------------------------------------
	{
	
	}
	public static final PriceList findbyPK( Integer pk )
	//-------------------------------------------------------------------------
	{
		return (PriceList) thisTable.loadbyPK(pk);
	}


	public static PriceList findbyHashMap(	HashMap parms, String ms_name  )
	//-------------------------------------------------------------------------
	{
		return (PriceList) thisTable.loadbyHashMap( parms, ms_name );
	}


//#############################################################################
//---------------- non JData methods -----------------
//#############################################################################

	public final void setDeleted()
	//-------------------------------------------------------------------------
	{
		myRow.setDeleted();
	}


	public final void unDelete()
	//-------------------------------------------------------------------------
	{
		myRow.unDelete();
	}


	public final boolean isDeleted()
	//-------------------------------------------------------------------------
	{
		return myRow.isDeleted();
	}


	public void setRow( JDataRow dr )
	//-------------------------------------------------------------------------
	{
		myRow = dr;
	}


	public JDataRow getRow()
	//-------------------------------------------------------------------------
	{
		return myRow;
	}


	public static EntityTable getET()
	//-------------------------------------------------------------------------
	{
		return thisTable;
	}
	public boolean equals( Object o )
	//-------------------------------------------------------------------------
	{
		return myRow.equals(o);
	}


//#############################################################################
//---------------revert, cancel and virtual save-----------
//#############################################################################

	public void revert()
	//-------------------------------------------------------------------------
	{
		myRow.revert();
	}


	public final void cancel()
	//-------------------------------------------------------------------------
	{
		// An object that was never saved is marked deleted; any other object has its row reverted.
		if ( this.isInCreation() )
			setDeleted();
		else
			revert();
	}


	public final void virtualSave() 
	//------------------------------------------------------------------------
	throws JDataUserException
	{
		readyToSave();
		// Once this flag is cleared, a later cancel reverts the row instead of deleting it.
		myRow.setInCreation(false);
		myRow.snapShot();
	}	


//#############################################################################
//---------------- table accessor methods -----------------
//#############################################################################
	
	public final String getCod()
	//-------------------------------------------------------------------------
	{
		return myRow.getString("cod");
	}


	public final void setCod(String arg)
	//-------------------------------------------------------------------------
	{
		myRow.setString("cod", arg);		
	}

	
	public final short getDiscountable()
	//-------------------------------------------------------------------------
	{
		return myRow.getshort("discountable");
	}


	public final void setDiscountable(short arg)
	//-------------------------------------------------------------------------
	{
		myRow.setshort("discountable", arg);		
	}

	
	public final String getDescription()
	//-------------------------------------------------------------------------
	{
		return myRow.getString("description");
	}


	public final void setDescription(String arg)
	//-------------------------------------------------------------------------
	{
		myRow.setString("description", arg);		
	}

	
	public final int getNsuk()
	//-------------------------------------------------------------------------
	{
		return myRow.getInt("nsuk");
	}

	
	public final int getParent()
	//-------------------------------------------------------------------------
	{
		return myRow.getInt("parent");
	}


	public final void setParent(int arg)
	//-------------------------------------------------------------------------
	{
		myRow.setInt("parent", arg);		
	}

	
	public final void setParent(Integer arg)
	//-------------------------------------------------------------------------
	{
		myRow.setInteger("parent", arg);		
	}

	
	public final boolean isnullParent()
	//-------------------------------------------------------------------------
	{
		// Reads the raw column value, because getParent returns an int and cannot show null.
		if ( myRow.getColumnValue("parent") == null )
			return true;
		else
			return false;
	}


	public final boolean isInCreation() 
	//------------------------------------------------------------------------
	{
		return myRow.isInCreation();
	}


	public boolean isPersistent() 
	//------------------------------------------------------------------------
	{
		return myRow.isPersistent();
	}


//#############################################################################
//---------------- save methods ---------------------------------------------
//#############################################################################
	private final void readyToSave() throws JDataUserException
	//-------------------------------------------------------------------------
	{

	}

	/**
	 * Only children that are still persistent and not yet marked are deleted and saved; any
	 * others, such as one already deleted, are skipped. The list is cleared afterwards so that a
	 * second save does not repeat the deletes.
	 */
	private final void removeDeleted(List list) throws JDataUserException
	{
		Iterator it = list.iterator();
		while (it.hasNext()) {
			BusinessObject o = (BusinessObject) it.next();
			if ((o.isPersistent()) && (!o.isDeleted())) {
					o.setDeleted();
					o.save();
			}
		}
		list.clear();
	}


	public final void save() throws JDataUserException {
		readyToSave();
		
		// Delete removed charge_rates and details
		removeDeleted(deleted_crates);
		removeDeleted(deleted_details);

// ****************************
// Make sure an equivalent tender record exists.
//
Tender tender = null;
try {
	// findbyPK reports a missing tender with JDataNotFoundException, and that case is turned into
	// a new, unsaved Tender carrying this code.
	tender = Tender.findbyPK( getCod());
} catch (JDataNotFoundException dnf) {
	tender = new Tender();
	tender.setCod(getCod());
}

if (!isDeleted()) {
	tender.setDescription( getDescription() );

     // Only a stored flag of exactly 1 gives Y; 0 or any other value gives N.
     if (getDiscountable() == 1)
 	  tender.setAllowDisc("Y");
     else
 	  tender.setAllowDisc("N");

	tender.save();
	
} else {
	// A tender just created in the catch block is not persistent, so deleting a price list that
	// has no tender writes nothing for the tender.
	if (tender.isPersistent()) {
			tender.setDeleted();
			tender.save();
	}
}

// *****************************
		myRow.saveWithDetails(	new List[] {details, charge_rates});
	}


	public String toString()
	//------------------------------------------------------------------------
	{
		return myRow.toString();
	}

	public static final List listAll() {
		return thisTable.buildList(null,"pricelist.SELECT_ALL");
	}

	/**
	 * Builds the parent choices: every price list except this one, selected by nsuk <> :nsuk and
	 * shown by code.
	 */
	public DCSComboBoxModel getParentCBM() {
				HashMap parms = new HashMap();
				parms.put("nsuk", new Integer(getNsuk()));

		return Helper.buildCBM( thisTable.buildList(parms, "pricelist.SELECT_PARENT_LIST"), "cod" ); 
	}

	public static final DCSComboBoxModel getComboModel() {
		return thisTable.getComboModel("cod", true);
	}

	public static DCSComboBoxModel getCBMpk()
	{
		// Same list as getCBMpkAll, but with an empty entry holding a null value inserted at index
		// 0 so that no price list can be chosen.
		DCSComboBoxModel cbm = thisTable.getComboModel("cod", false);
		cbm.insertElementAt("", null, 0);
		return cbm;
	}
	public static DCSComboBoxModel getCBMpkAll()
	{
		DCSComboBoxModel cbm = thisTable.getComboModel("cod", false);
		return cbm;
	}
	public static String getDescription(Integer i) {
		return findbyPK(i).getDescription();
	}

	public static String getDescription(int i) {
		return findbyPK(new Integer(i)).getDescription();
	}
	public static PriceList findByCode ( String cod )
	//-------------------------------------------------------------------------
	{
		// The statement is generated from the cod column on the first call only, because the
		// registry is checked by name before generating.
		if (!MappedStatement.isRegisteredMS(PriceList.MS_FIND_BY_CODE ))
			thisTable.generateMSfromArray( PriceList.MS_FIND_BY_CODE, new String[] {"cod"} , null, null );
		
		HashMap parms = new HashMap();
		parms.put( "cod", cod );		

		return (PriceList) findbyHashMap( parms, PriceList.MS_FIND_BY_CODE );
	}



static {
  
	// nsuk is the key column that findbyPK looks up.
	thisTable = new EntityTable("pricelist",  PriceList.class, new String[] { "nsuk" });
	new HashMap();
	// Query used by getParentCBM.
	MappedStatement.registerMS("pricelist.SELECT_PARENT_LIST",   "select * from pricelist where nsuk <> :nsuk ");
}
	public final boolean isDiscountable() {
 		// True only for a stored 1; setDiscountable(boolean) writes 1 or 0.
 		return getDiscountable() == 1;
	}
	public final void setDiscountable( boolean b )
	{
		setDiscountable( b ? (short) 1 : (short) 0 );
	}
//#############################################################################
//---------------------details---------------------------------------------
//#############################################################################


 public List listDetails() {
  // Loaded once per object. A stored list reads its details by nsuk, while an unsaved one starts
  // with an empty list.
  if (details==null) {
   if (this.isPersistent()) {
       details = PriceListDetail.listDetails(getNsuk());
   } else {
     details = new Vector();
   }
  }
  return details;
 } 


 public void addDetail( PriceListDetail d ) {
  // listDetails must have run first, since details stays null until then.
  details.add(d);
 } 


 public void removeDetail( PriceListDetail d ) {
  // Throws when d is not in the list. Unsaved details simply drop out of the list, while
  // persistent ones are queued for deletion on save.
  if (!details.contains(d)) {
   throw new JDataRuntimeException("detail not in details list");
  }
  details.remove(d);
  // Persistent details are deleted on save
  if (d.isPersistent())
            deleted_details.add(d);
 } 
	public void revertBack() {
		// Drops both cached lists and their pending deletions before reverting the row. The next
		// list call then reloads from the database, and removed children are no longer deleted.
		details = null;
		deleted_details = new Vector();

		charge_rates = null;
		deleted_crates = new Vector();

		revert();
	}

	private boolean hasProduct(String aproduct) {
		// Compares product codes taken from each detail's lookup column. A null code is refused
		// because equals is called on it.
		if (aproduct == null) {
			throw new JDataRuntimeException("Cannot search for null Product Code");
		}
		List pll = listDetails();
		Iterator iter = pll.iterator();
		while (iter.hasNext()) {
			PriceListDetail det = (PriceListDetail) iter.next();
			if (aproduct.equals(det.getProdCode())) { return true; }
		}
		return false;
	}
	
	private boolean hasProductType(int aptype_nsuk ){
		List pll = listDetails();
		Iterator iter = pll.iterator();
		while (iter.hasNext()) {
			PriceListDetail det = (PriceListDetail) iter.next();
			if (aptype_nsuk == det.getProductType() ) { return true; }
		}
		return false;
	}
	
	public boolean hasDetail( PriceListDetail d) {
		// A detail must carry exactly one key, either a product or a product type, and both null
		// or both set throws. Otherwise the key that is set decides the search: for example, a
		// detail with product type 7 and no product matches any existing detail whose product type
		// is 7.
		if (d.isnullProduct() && d.isnullProductType()){
			throw new JDataRuntimeException("Cannot search for Pricelistdetail, both keys are null");
		}else if ((!d.isnullProduct()) && (!d.isnullProductType())){
			throw new JDataRuntimeException("Cannot search for Pricelistdetail, both keys are NOT null");
		}else{
			if (!d.isnullProduct()) { 
				return hasProduct(d.getProdCode());	
			}else{
				return hasProductType(d.getProductType());
			}
		}
	}


//#############################################################################
//---------------------Rental Rates----------------------------------------
//#############################################################################

	public List listRentalRates() {
		// An unsaved list starts empty. For a stored list the source depends on configuration:
		// with the new contract style the rates come from ChargeRate by nsuk, and otherwise from
		// Hrates by this list's code.
		if (charge_rates==null) {
			if (this.isPersistent()) {
				if(SystemConfiguration.usingNewContractStyle())
					charge_rates = ChargeRate.listPriceList(getNsuk());
				else
					charge_rates = Hrates.listTender(getCod());
			} else {
				charge_rates = new Vector();
			}
		}
		return charge_rates;
	}

	public void addRentalRate(RentalRate cr) {
		// listRentalRates must have run first, since charge_rates stays null until then.
		charge_rates.add(cr);
	}

	public void removeRentalRate(RentalRate cr) {
		if (!charge_rates.contains(cr)) {
			throw new JDataRuntimeException("rate not in charge_rates list");
		}
		charge_rates.remove(cr);
		if (cr.isPersistent()) deleted_crates.add(cr);
	}

	public boolean hasRentalRate(String pdesc) {
		List l = listRentalRates();
		Iterator itr = l.iterator();
		while (itr.hasNext()) {
			RentalRate cr = (RentalRate) itr.next();
			// Matches on the rate's pdesc; pdesc must not be null, because equals is called on it.
			if (pdesc.equals(cr.getPdesc())) return true;
		}
		return false;
	}


	public static PriceList findbyPK(int nsuk) {
		return findbyPK(new Integer(nsuk));
	}


	/**
	 * Builds an unsaved list that carries the discount flag plus copies of every rate and every
	 * detail. Code, description and parent are not copied and are left unset on the copy.
	 */
	public PriceList copy() {
		PriceList copy = new PriceList();
		copy.setDiscountable(isDiscountable());

		List pd = this.listDetails();
		List rr = this.listRentalRates();

		// Initialise the copy's lists before adding the copied entries
		copy.listDetails();
		copy.listRentalRates();
		
		Iterator itr = rr.iterator();
		while (itr.hasNext()) {
			RentalRate cr = (RentalRate) itr.next();
			copy.addRentalRate(cr.copy());
		}
		
		itr = pd.iterator();
		while (itr.hasNext()) {
			PriceListDetail cr = (PriceListDetail) itr.next();
			copy.addDetail(cr.copy());
		}
		return copy;
	}


	public static PriceList getStandardPriceList() {
		// Looked up by the code STANDARD on the first call and kept in a static field, so later
		// calls return that same object.
		if (standardPriceList == null) {
			standardPriceList = PriceList.findByCode("STANDARD");
		}
		return standardPriceList;
	}
	


}

/*
 * Records stock and hire movements for plant items by updating several persistent tables together.
 * processNewPlant registers a newly bought single item: it builds unmatched-plant, movement,
 * availability and stock records, then saves them with the history row and search words inside one
 * database transaction, rolling back on any failure. The hire entry points (putOnHire,
 * putChdetailOnHire, processOffHire, processReturn) skip parts and check and change a single
 * item's status. They then move quantity between two availability rows, copy the line to a hire
 * movement or detail row, and append a plant movement row. Each private helper saves one record
 * kind and returns false only on JDataUserException, which the entry points rethrow as
 * JDataRuntimeException.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Stateless holder of static methods; the entry points open no transaction of their own, so any
 * grouping of their saves is left to the caller.
 */
public class ProcessPlantMovement
{
	/**
	 * Status codes stored on single items, availability rows and movement from/to status; the hire
	 * methods move quantities between these values.
	 */
	public static final int AVAILABLE = 1;
	public static final int ON_HIRE = 2;
	public static final int IN_REPAIR = 3;	
	public static final int COLLECTION = 4;
	public static final int BROKEN_DOWN = 5;
	public static final int UNAVAILABLE = 6;
	public static final int SOLD_DISPOSED = 7;
	public static final int IN_TRANSFER = 8;
	public static final int DISPOSED_UNPROCESSED = 9;
	

	
	/**
	 * The item, history and description are saved as passed in, after item status and history type
	 * and depreciation are set here.
	 */
	public static void processNewPlant(PlantDesc desc, SingleItem item, PlantHistory phist)
	{
	    String asset_reg = item.getAssetReg();
	    String pdesc = item.getPdesc();
	    String cod = item.getCod();
	    short loc = item.getLocation();
	    String supp = phist.getSupp();
	    Date dat = phist.getDat();
	    int qty = phist.getQty();
	    BigDecimal unit_cost = phist.getUnitCost();
	  
	    // Status 1 is the AVAILABLE value, so a new item starts ready for hire.
	    item.setStat(new Short("1"));
	    
	    UnmatchedPlant unat = new UnmatchedPlant();
	    unat.setAssetReg(asset_reg);
	    unat.setPdesc(pdesc);
	    unat.setReg(cod);
	    unat.setQty(qty);
	    unat.setDat(dat);
	    unat.setCostPerUnit(unit_cost);
	    unat.setSupplier(supp);
	    unat.setQtyLeft(qty);
	    unat.setQtySold(0);
	    unat.setLocation((short)loc);
	
	    PlantMovement move = new PlantMovement();
	    move.setAssetReg(asset_reg);
	    move.setPdesc(pdesc);
	    move.setReg(cod);
	    // Type 1 on the movement matches the history type set below for a new purchase.
	    move.setTyp((short)1);
	    move.setQty(qty);
	    move.setLocation((short)loc);
	    move.setWhenn(dat);
	    move.setOperator(SystemInfo.getOperator().getCod());
	    
  	    // Availability is keyed by pdesc, location and status; only the AVAILABLE (1) row is
  	    // touched for new stock.
  	    HashMap keys = new HashMap();
	    keys.put("pdesc",new String(pdesc));
	    keys.put("location", new Integer(loc));
	    keys.put("stat", new Integer(1));
	    PlantAvailability pav = null;
	    // An existing row is loaded and a missing one starts at zero, so the addition below works
	    // for both: existing 3 plus qty 2 gives 5.
	    if(PlantAvailability.isExistingOnPavail(keys))
	        pav = PlantAvailability.findbyPK(keys);
	    else
	    {
	        pav = new PlantAvailability();  
	        pav.setPdesc(pdesc);
	        pav.setLocation((short)loc);
	        pav.setStat((short)1);
	        pav.setQty(0);
	    }
	    pav.setQty(pav.getQty()+qty);
	    
  	    // Stock rows are keyed by asset_reg, pdesc and location with no status, so one row per
  	    // asset register per location accumulates quantity.
  	    keys = new HashMap();
	    keys.put("asset_reg",new String(asset_reg));
	    keys.put("pdesc", new String(pdesc));
	    keys.put("location",new Integer(loc));
	    PlantStock pstock = null;
	    if(PlantStock.isExistingOnPstock(keys))
	        pstock = PlantStock.findbyPK(keys);
	    else
	    {
	        pstock = new PlantStock(); 
	        pstock.setPdesc(pdesc);
	        pstock.setLocation((short)loc);
	        pstock.setAssetReg(asset_reg);
	        pstock.setQty(0);
	        pstock.setPicked(0);
	    }
	    pstock.setQty(pstock.getQty()+qty);
	    
	    phist.setTyp((short)1);
	    // A new purchase starts with zero unit depreciation.
	    phist.setUnitDepn(new BigDecimal(0));
	    
	    // All saves run in one transaction so a failure part way leaves no partial set of rows.
	    DBConnection.startTransaction("Process new plant");
	    try
	    {
		    item.save();
		    unat.save();
		    move.save();
		    pav.save();
		    pstock.save();
		    phist.save();
		    desc.createSearchWords();
		    	    
		    DBConnection.commit("Process new plant");
	    }
	    catch(Throwable e)
	    {
	        // Any Throwable, not only data errors, rolls back before being wrapped and rethrown,
	        // so the caller sees one runtime exception type.
	        DBConnection.rollback("Process new plant");
	        throw new JDataRuntimeException("Error writing objects to database", e);
	    }
	}

	
   
	/**
	 * Process a Rental line on the contract On Hire.  Performs updates for the various HM and PLANT Tables
	 * 	 MUST ONLY CALL FOR SINGLE or QUANTITY items
	 */
	public static boolean putOnHire(int orig_loc, RentalLine hireLine, int depot, String cust, String cont, int site)
	{
		// Type "P" (parts) returns true with no updates; types other than "P" and "S" skip the
		// single-item step and go straight to availability.
		String plant_type = PlantDesc.findbyPK(hireLine.getPdesc()).getTyp();
		if(plant_type.equals("P"))
			return true;		
		else if(plant_type.equals("S"))	// Singles Plant
		{
			// A reg of "9" (any case) skips the single-item lookup, but availability, hire
			// movement and plant movement are still updated.
			if(!("9".equalsIgnoreCase(hireLine.getReg())))
			{
				SingleItem si = new SingleItem();
				si = SingleItem.findbyRegPdescCod(hireLine.getAssetReg(), hireLine.getPdesc(), hireLine.getReg());
				// Precondition: the single must be AVAILABLE before it can go on hire; any other
				// status aborts before anything is saved.
				if(si.getStat() != AVAILABLE)
					throw new JDataRuntimeException("Singles item status is incorrect");
					
				if(!processSingle(si, (short)ON_HIRE))
				{
					throw new JDataRuntimeException("Error updating singles item.");
				}
			}
		}		
		// Update Pavail
		if(!processPavail(hireLine.getPdesc(), orig_loc, hireLine.getQty(), AVAILABLE, ON_HIRE))
		{
			throw new JDataRuntimeException("Error updating Pavail for " + hireLine.getPdesc());
		}
				
		// Update Hmrental
		if(!processHmrental(hireLine))
		{
			throw new JDataRuntimeException("Error updating Hire Movement.");
		}
	
		// Update Pmoves
		if(!processPmoves(orig_loc, hireLine, AVAILABLE, ON_HIRE, depot, cust, cont, site, ON_HIRE))
		{
			throw new JDataRuntimeException("Error updating Plant Movement.");
		}
		
		// Any failure throws, so a normal return is always true.
		return true;		
	}

	/**
	 * Process an hmdetail line on the contract On Hire.  Performs updates for the various HM and PLANT Tables
	 * 	 MUST ONLY CALL FOR SINGLE or QUANTITY items
	 */
	public static boolean putChdetailOnHire(Chdetail hmdetailLine)
	{
		String plant_type = PlantDesc.findbyPK(hmdetailLine.getPdesc()).getTyp();
		if(plant_type.equals("P"))	// Parts
			return true;
		else if(plant_type.equals("S"))	// Singles Plant
		{
			if(!("9".equalsIgnoreCase(hmdetailLine.getReg())))
			{
				SingleItem si = new SingleItem();	// Singles are looked up with ASSET_REG Hire
				// Unlike the rental-line path, the asset register is fixed as "H" rather than
				// taken from the line.
				si = SingleItem.findbyRegPdescCod("H", hmdetailLine.getPdesc(), hmdetailLine.getReg());
				if(si.getStat() != AVAILABLE)
					throw new JDataRuntimeException("Singles item status is incorrect");
					
				if(!processSingle(si, (short)ON_HIRE))
				{
					throw new JDataRuntimeException("Error updating singles item.");
				}
		
			}			
		}		
		// Update Pavail
		if(!processPavail(hmdetailLine.getPdesc(), hmdetailLine.getLocation(), hmdetailLine.getQty(), AVAILABLE, ON_HIRE))
		{
			throw new JDataRuntimeException("Error updating Pavail for " + hmdetailLine.getPdesc());
		}
				
		// Update Hmdetail - just copy over the row as it is.
		if(!processHmdetail(hmdetailLine))
		{
			// The detail row written here is built from the passed line's fields.
			throw new JDataRuntimeException("Error updating Hire Movement.");
		}
	
		// Update Pmoves
		if(!processChdetailPmoves(hmdetailLine, AVAILABLE, ON_HIRE))
		{
			throw new JDataRuntimeException("Error updating Plant Movement.");
		}
		
		return true;		
	}

	/**
	 * Process a Rental line on the contract Off Hire.  Performs updates for the various HM and PLANT Tables
	 *  * 	 MUST ONLY CALL FOR SINGLE or QUANTITY items
	 */
	public static boolean processOffHire(int orig_loc, RentalLine hireLine, int depot, String cust, String cont, int site)
	{
		// Off hire moves the single and the availability quantity from ON_HIRE to COLLECTION and
		// records a COLLECTION movement.
		String plant_type = PlantDesc.findbyPK(hireLine.getPdesc()).getTyp();
		if(plant_type.equals("P"))	// Parts
			return true;
		else if(plant_type.equals("S"))	// Singles Plant
		{
			if(!("9".equalsIgnoreCase(hireLine.getReg())))
			{
				SingleItem si = new SingleItem();
				si = SingleItem.findbyRegPdescCod(hireLine.getAssetReg(), hireLine.getPdesc(), hireLine.getReg());
				// Precondition: the single must currently be ON_HIRE.
				if(si.getStat() != ON_HIRE)
					throw new JDataRuntimeException("Singles item status is incorrect");
					
				if(!processSingle(si, (short)COLLECTION))
				{
					throw new JDataRuntimeException("Error updating singles item.");
				}
		
			}	
		}
		// Update Pavail
		if(!processPavail(hireLine.getPdesc(), orig_loc, hireLine.getQty(), ON_HIRE, COLLECTION))
		{
			throw new JDataRuntimeException("Error updating Pavail for " + hireLine.getPdesc());
		}
				
		// Update Hmrental
		if(!processHmrental(hireLine))
		{
			throw new JDataRuntimeException("Error updating Hire Movement.");
		}
	
		// Update Pmoves
		if(!processPmoves(orig_loc, hireLine, ON_HIRE, COLLECTION, depot, cust, cont, site, COLLECTION))
		{
			throw new JDataRuntimeException("Error updating Plant Movement.");
		}
		
		return true;		
	}
	
	/**
	 * Process a Rental line on during contract Return.  Performs updates for the PLANT Tables
	 *  	 MUST ONLY CALL FOR SINGLE or QUANTITY items
	 */
	public static boolean processReturn(int orig_loc, RentalLine hireLine, int depot, String cust, String cont, int site)
	{
		// Here reg is compared case-sensitively, unlike the other entry points, and a null reg
		// throws NullPointerException.
		String plant_type = PlantDesc.findbyPK(hireLine.getPdesc()).getTyp();
		if(plant_type.equals("P"))	// Parts
			return true;
		else if(plant_type.equals("S"))	// Singles Plant
		{
			if(!(hireLine.getReg().equals("9")))
			{
				SingleItem si = new SingleItem();
				si = SingleItem.findbyRegPdescCod(hireLine.getAssetReg(), hireLine.getPdesc(), hireLine.getReg());
				if(si.getStat() != ON_HIRE)
					throw new JDataRuntimeException("Singles item status is incorrect");
					
				// A return puts the single straight back to AVAILABLE rather than through
				// COLLECTION.
				if(!processSingle(si, (short)AVAILABLE))
				{
					throw new JDataRuntimeException("Error updating singles item.");
				}
				
			}			
		}		
		// Update Pavail
		if(!(hireLine.getReg().equals("9")))
		{
			// Unlike on and off hire, availability is not moved at all when reg is "9".
			if(!processPavail(hireLine.getPdesc(), orig_loc, hireLine.getQty(), ON_HIRE, AVAILABLE))
			{
				throw new JDataRuntimeException("Error updating Pavail for " + hireLine.getPdesc());
			}
		}		
		// No Hmrental updates for a return
	
		// Update Pmoves
		if(!processPmoves(orig_loc, hireLine, ON_HIRE, AVAILABLE, depot, cust, cont, site, COLLECTION))
		{
			// The movement row records ON_HIRE to AVAILABLE with movement type COLLECTION.
			throw new JDataRuntimeException("Error updating Plant Movement.");
		}
		
		return true;		
	}
	
	/**
	 * Update the single item on the movement 
	 */
	private static boolean processSingle(SingleItem si, short new_stat)
	{
		// The status is set on the passed object before saving, so the caller's object shows the
		// new status even if the save fails.
		si.setStat(new_stat);
		try
		{
			si.save();
		}
		catch(JDataUserException e)
		{
			return false;
		}
		
		return true;
	}
	/**
	 * Update the available tables for the quantity plant movements
	 */
	private static boolean processPavail(String pdesc, int orig_loc, int qty, int from_stat, int to_stat)
	{
		// These fresh objects are used only when the lookup throws JDataNotFoundException;
		// otherwise they are replaced by the loaded rows.
		PlantAvailability from_pav = new PlantAvailability(); 
		PlantAvailability to_pav = new PlantAvailability();;
		
		// Both rows use orig_loc, so quantity changes status but never location here.
		HashMap keys = new HashMap();
		keys.put("pdesc",pdesc);
		keys.put("location", new Integer(orig_loc));
		keys.put("stat", new Integer(from_stat));
		try
		{
			from_pav = PlantAvailability.findbyPK(keys);
		}
		catch(JDataNotFoundException e)
		{
			from_pav.setPdesc(pdesc);
			from_pav.setLocation((short)orig_loc);
			from_pav.setQty(new Integer(0));
			from_pav.setStat((short)from_stat);
		}
		
		keys = new HashMap();
		keys.put("pdesc",pdesc);
		keys.put("location",new Integer(orig_loc));
		keys.put("stat", new Integer(to_stat));
		try
		{
			to_pav = PlantAvailability.findbyPK(keys);
		}
		catch(JDataNotFoundException e)
		{
			to_pav.setPdesc(pdesc);
			to_pav.setLocation((short)orig_loc);
			to_pav.setQty(new Integer(0));
			to_pav.setStat((short)to_stat);
		}
		
		// Example: from row 5, to row 0, qty 2 gives 3 and 2; a missing from row starts at 0 and
		// goes to -2.
		from_pav.setQty(from_pav.getQty() - qty);
		to_pav.setQty(to_pav.getQty() + qty);
		
		try
		{
			// The from row is saved first; a JDataUserException from either save returns false,
			// other exceptions propagate.
			from_pav.save();
			to_pav.save();
		}
		catch(JDataUserException e)
		{
			return false;
		}
		
		return true;
	}

	/**
	 * Carry out the copy from a RENTAL_LINE --> HMRENTAL for Hire Plant on and off hire
	 */
	private static boolean processHmrental(RentalLine rl)
	{
		// Field-by-field copy of the rental line; the quotation line comes from the rental line's
		// original line key.
		HireMovement hmr = new HireMovement();
		hmr.setAssetReg(rl.getAssetReg());
		hmr.setChargeLine(rl.getChargeLine());
		hmr.setChargePeriod(rl.getChargePeriod());
		hmr.setContract(rl.getDocumentNo());
		hmr.setDateDueBack(rl.getDateDueBack());
		hmr.setDateFrom(rl.getDateFrom());
		hmr.setDateIn(rl.getDateIn());
		hmr.setDiscount(rl.getDiscount());
		hmr.setLineNumber(rl.getLineNumber());
		hmr.setNote(rl.getNote());
		hmr.setOperator(rl.getOperator());
		hmr.setPdesc(rl.getPdesc());
		hmr.setQty(rl.getQty());
		hmr.setQuotationLine(rl.getOriginalLineNsuk());
		hmr.setReg(rl.getReg());
		hmr.setStatus(rl.getStatus());
		hmr.setTimeDueBack(rl.getTimeDueBack());
		hmr.setTimeIn(rl.getTimeIn());
		hmr.setTimeOut(rl.getTimeOut());
		hmr.setVcode(rl.getVcode());
		
		try
		{
			hmr.save();
		}
		catch(JDataUserException e)
		{
			return false;
		}
		
		return true;
	}

	/**
	 * Writes a line on the detailed Hire Contract for Hire Plant or Off Hire
	 * ie into the HMDETAIL table
	 */
	private static boolean processHmdetail(RentalLine rl)
	{
		// Rows are written as contract documents; contract and doc number both take the document
		// number, and contract location and location both take the line's location.
		Hmdetail hmd = new Hmdetail();
		hmd.setDocType((short)Hmhead.DOCTYPE_CONTRACT);
		hmd.setContractLine(rl.getLineNumber());
		hmd.setContractLocation(new Integer(rl.getLocation()).shortValue());
		// The date uses the line's start date, while setupHmdetail uses its from date.
		hmd.setDat(rl.getDateStarted());
		hmd.setDocNumber(rl.getDocumentNo());
		hmd.setLocation(new Integer(rl.getLocation()).shortValue());
		hmd.setChargePeriod(rl.getChargePeriod());
		hmd.setContract(rl.getDocumentNo());
		hmd.setPdesc(rl.getPdesc());
		hmd.setQty(rl.getQty());
		hmd.setNotes(rl.getNote());
		hmd.setReg(rl.getReg());
		hmd.setTim(rl.getTimeOut());
		try
		{
			hmd.save();
		}
		catch(JDataUserException e)
		{
			return false;
		}
		return true;
	}
	/**
     *  setup the hmdetail in case of offhire etc.
	 */
	public static void setupHmdetail(RentalLine hireLine, Hmdetail hmdetail)
	{
		// Fills the passed detail without saving it and without setting doc type, doc number or
		// location, so the caller must set those and save.
		hmdetail.setContract( hireLine.getDocumentNo());
		hmdetail.setContractLine( hireLine.getLineNumber());
		hmdetail.setContractLocation(Integer.valueOf( hireLine.getLocation()).shortValue());
		hmdetail.setDat(hireLine.getDateFrom());
		hmdetail.setChargePeriod( hireLine.getChargePeriod());
		hmdetail.setPdesc( hireLine.getPdesc());
		hmdetail.setQty( hireLine.getQty());
		hmdetail.setNotes( hireLine.getNote());
		hmdetail.setReg( hireLine.getReg());
		hmdetail.setTim( hireLine.getTimeOut());
	}	
	

	/**
	 * Carryout the updates of the quantity of singles in the PLANT_MOVES table.
	 */
	private static boolean processPmoves(int orig_loc, RentalLine rl, int from_stat, int to_stat, int depot, String cust,
									String cont, int site, int typ)
	{
		// Location and to-location both take the logged-in depot, independent of the depot
		// argument, which is stored separately.
		PlantMovement pm = new PlantMovement();
		pm.setAssetReg(rl.getAssetReg());
		pm.setContract(rl.getDocumentNo());
		pm.setContractLine(rl.getLineNumber());
		pm.setCust(cust);
		pm.setDepot((short)depot);
		pm.setFromStat((short)from_stat);
		pm.setLocation((short)SystemInfo.DEPOT_LOGGED_IN);
		pm.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
		pm.setPdesc(rl.getPdesc());
		pm.setQty(rl.getQty());
		// The cont argument goes into ref, while the contract field takes the line's document
		// number.
		pm.setRef(cont);
		pm.setReg(rl.getReg());
		pm.setSite((short)site);
		pm.setToLoc((short)SystemInfo.DEPOT_LOGGED_IN);	// Default for all hire movements
		pm.setToStat((short)to_stat);
		// Type is passed separately from to_stat because a return records type COLLECTION with
		// to_stat AVAILABLE.
		pm.setTyp((short)typ);
		// The movement time is the current system time, not any date on the line.
		pm.setWhenn(new java.util.Date());	// system date
		try
		{
			pm.save();
		}
		catch(JDataUserException e)
		{
			return false;
		}
		return true;
	}
	

	/**
	 * Put a single HMDETAIL line down as a member of the PLANT_MOVES table
	 */
	private static boolean processChdetailPmoves(Chdetail hmd, int from_stat, int to_stat)
	{
		// Asset register is fixed as "H" to match the single lookup in putChdetailOnHire.
		PlantMovement pm = new PlantMovement();
		pm.setAssetReg("H");
		pm.setContract(hmd.getContract());
		pm.setContractLine(hmd.getLin());
		pm.setCust(hmd.getCust());
		pm.setDepot(hmd.getDepot());		
		pm.setFromStat((short)from_stat);
		pm.setLocation((short)SystemInfo.DEPOT_LOGGED_IN);
		pm.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
		pm.setPdesc(hmd.getPdesc());
		pm.setQty(hmd.getQty());
		pm.setReg(hmd.getReg());
		pm.setToLoc((short)SystemInfo.DEPOT_LOGGED_IN);	// Default for all hire movements
		pm.setToStat((short)to_stat);
		// Type 2 is the ON_HIRE value regardless of the statuses passed, and no ref or site is
		// set.
		pm.setTyp((short)2);	// On hire
		pm.setWhenn(new java.util.Date());	// system date
		try
		{
			pm.save();
		}
		catch(JDataUserException e)
		{
			return false;
		}
		return true;
	}

}

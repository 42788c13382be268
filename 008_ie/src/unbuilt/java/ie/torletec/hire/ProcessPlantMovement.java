/*
 * Keeps hire-plant records in step as items are received, hired out, taken off hire, returned,
 * re-statused or moved between depots. Each public operation writes a PlantMovement row and shifts
 * counts between PlantAvailability rows keyed by plant description, location and status. Items of
 * type "S" also have their SingleItem status checked and changed. Only processNewPlant and
 * processStatusChange open and close their own transaction; putOnHire, processOffHire,
 * processReturn and processLocationChange save inside whatever transaction the caller already has
 * open.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.StatusChangeValidator;
import ie.torletec.hire.workshop.data.SingleItemStatus;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class ProcessPlantMovement {
	/**
	 * Status codes used throughout; the literal statuses below match these, e.g. 1 is AVAILABLE, 2
	 * ON_HIRE and 4 COLLECTION.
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
	 * Shared by every call and consulted only in processStatusChange, where it checks a (from, to)
	 * status pair against the SingleItemStatus rules.
	 */
	private static final StatusChangeValidator validator = new StatusChangeValidator(SingleItemStatus.class, "from", "to");
	
	/**
	 * Receives a new item: the single goes to status 1, an unmatched-plant row records the full
	 * quantity as left, a type 1 movement is logged, and qty is added to both the status-1
	 * availability row and the stock row for this depot. Nothing is written until all objects are
	 * built; then they are saved together in one transaction.
	 */
	public static void processNewPlant(PlantDesc aPlantDesc, SingleItem aSingleItem, PlantHistory aPlantHistory ){

    	String assetReg = aSingleItem.getAssetReg();
    	String pdesc = aSingleItem.getPdesc();
    	String reg = aSingleItem.getCod();
    	int depot = aSingleItem.getLocation();
    	String supplier = aPlantHistory.getSupp();
    	
    	Date recdate = aPlantHistory.getDat();
    	int qty = aPlantHistory.getQty();	
    	BigDecimal unitCost = aPlantHistory.getUnitCost();			

    	//Update singles item and unmatched plant
		aSingleItem.setStat(new Short("1"));//at this stage all singles are available
    	
    	// qtyLeft starts equal to qty and qtySold at zero, so a fresh receipt counts as wholly
    	// unmatched.
    	UnmatchedPlant unMat = new UnmatchedPlant() ;
		unMat.setAssetReg( assetReg );
		unMat.setPdesc( pdesc );
		unMat.setReg( reg );
		unMat.setQty( qty );
		unMat.setDat( recdate );
		unMat.setCostPerUnit( unitCost );
		unMat.setSupplier( supplier );
		unMat.setQtyLeft( qty );
		unMat.setQtySold( 0 );
		unMat.setLocation( ( short ) depot );
		
		//Create Plant movement
		PlantMovement peeMove = new PlantMovement();
	
		peeMove.setAssetReg( assetReg );
		peeMove.setPdesc( pdesc );
		peeMove.setReg( reg );
		peeMove.setTyp( ( short ) 1 );
		peeMove.setQty( qty );
		peeMove.setLocation( ( short ) depot);
		peeMove.setWhenn( recdate );		
		peeMove.setOperator( SystemInfo.getOperator().getCod() );
	
		//Update Plant Availability
		HashMap pavailmap = new HashMap();
		pavailmap.put( "pdesc", new String( pdesc ) );
		pavailmap.put( "location", new Integer( depot ) );
		pavailmap.put( "stat", new Integer( 1 ) );
		PlantAvailability pAvail;
		// Checking existence first avoids the not-found exception from findbyPK; a new row starts
		// at zero, so the addition below leaves it at exactly qty.
		if( PlantAvailability.isExistingOnPavail( pavailmap ) ){
			pAvail = PlantAvailability.findbyPK( pavailmap );			
		} else {
			pAvail = new PlantAvailability();
			pAvail.setPdesc( pdesc );
			pAvail.setLocation( ( short ) depot );
			pAvail.setStat( ( short ) 1 );
			pAvail.setQty( 0 );
		}
		// Example: an existing row holding 5 with qty 3 becomes 8; a missing row becomes 3.
		pAvail.setQty( pAvail.getQty() + qty );
		
		//Update Plant Stock
		HashMap pstokmap = new HashMap();
		pstokmap.put( "asset_reg", new String( assetReg ) );
		pstokmap.put( "pdesc", new String( pdesc ) );
		pstokmap.put( "location", new Integer( depot ) );		
		PlantStock peeStok;
		if( PlantStock.isExistingOnPstock( pstokmap ) ){
			peeStok = PlantStock.findbyPK( pstokmap );						
		} else {
			peeStok = new PlantStock();
			peeStok.setPdesc( pdesc );
			peeStok.setLocation( ( short ) depot );
			peeStok.setAssetReg( assetReg );
			peeStok.setQty( 0 );
			peeStok.setPicked( 0 );
		}		
		// Stock is keyed by asset register as well as description and location, so the same
		// description under another asset register gets its own row.
		peeStok.setQty( peeStok.getQty() + qty );
		
		//set up the history record
		aPlantHistory.setTyp( ( short ) 1  );
		aPlantHistory.setUnitDepn( new BigDecimal( 0.0 ) );
		
		// If any save throws, success stays false and the finally block rolls everything back; a
		// JDataUserException is rethrown wrapped as unchecked.
		DBConnection.startTransaction( "Process new plant" );	
		boolean success = false;
		try{			
			aSingleItem.save();						
			unMat.save();
			peeMove.save();
			pAvail.save();
			peeStok.save();
			aPlantHistory.save();	
			aPlantDesc.createSearchWords();
			success = true;
		} catch (JDataUserException t) {
			throw new WrappedException(t);
		} finally{
			DBConnection.commitOrRollback( "Process new plant", success );
		}	
	}
	
	/**
	 * Moves a contract line from available to on hire; it returns true or throws, and type "P"
	 * descriptions return at once with nothing written.
	 */
	public static boolean putOnHire( int contractLocation, RentalLine contractRental, int custDepot, String cust, String ref, int custSite) throws JDataUserException{
		String pdescType = contractRental.getMyPlantDesc().getTyp() ;

		// no processing is required
		if ( pdescType.equals( "P" ) ){
			return true;
		}

		// non plant items will require changes to the singles item table
		if ( pdescType.equals( "S" ) && !"9".equalsIgnoreCase(contractRental.getReg() ) ){
			SingleItem single = contractRental.getMySingleItem();
			
			//Sanity Check
			if ( single.getStat() != 1)//available
				throw new JDataRuntimeException( "Singles item status is incorrect" );

			if( !processSingle( single, ( short ) 2 ) )//on hire
				throw new JDataRuntimeException( "Error updating singles item." );
		}

		// Same location on both sides, so only status moves: with qty 2, the status-1 row at
		// contractLocation drops by 2 and the status-2 row rises by 2.
		processPavail( contractRental.getPdesc(), contractLocation,
				contractRental.getQty(), 1, 2, contractLocation );

		if ( !processHmrental( contractRental ) ){
			throw new JDataRuntimeException( "Error updating Hire Movement." );
		}
		// Logged as movement type 2, from status 1 to 2, using the line's current single item and
		// description.
		if ( !processPmoves( contractLocation, contractRental, 1, 2, custDepot, cust, ref, custSite, 2 , contractRental.getMySingleItem(), contractRental.getMyPlantDesc()) ){
			throw new JDataRuntimeException( "Error updating Plant Movement." );
		}
		return true;
	}

	/**
	 * Takes a line off hire into collection (status 4) after requiring the single to be on hire
	 * (2). Unlike putOnHire, the description is looked up again by its code rather than taken from
	 * the line.
	 */
	public static boolean processOffHire( int contractLocation, RentalLine contractRental, int custDepot, String cust, String ref, int custSite) throws JDataUserException{
		String pdescType = PlantDesc.findbyPK( contractRental.getPdesc() ).getTyp();

		// no processing is required
		if ( pdescType.equals( "P" ) ){
			return true;
		}

		// non plant items will require changes to the singles item table
		if ( pdescType.equals( "S" ) && !"9".equalsIgnoreCase(contractRental.getReg() ) ){

			// The blank object is replaced by the lookup on asset register, description and reg.
			SingleItem single = new SingleItem();
			single = SingleItem.findbyRegPdescCod(contractRental.getAssetReg(), contractRental.getPdesc(),contractRental.getReg() );
			
			if ( single.getStat() != 2){//on hire
				throw new JDataRuntimeException( "Singles item status is incorrect" );
			}

			if( !processSingle( single, ( short ) 4 ) ){//collection
				throw new JDataRuntimeException( "Error updating singles item." );
			}
		}

		processPavail( contractRental.getPdesc(), contractLocation,
				contractRental.getQty(), 2, 4, contractLocation );

		if ( !processHmrental( contractRental ) ){
			throw new JDataRuntimeException( "Error updating Hire Movement." );
		}
		// Movement type 4 uses the original single and description, so after a swap it records the
		// item that left rather than its replacement.
		if ( !processPmoves( contractLocation, contractRental, 2, 4, custDepot, cust, ref, custSite, 4 , contractRental.getOrigSingleItem(), contractRental.getOrigPlantDesc()) ){
			throw new JDataRuntimeException( "Error updating Plant Movement." );
		}
		return true;
	}

	/**
	 * Returns a line to available (1) from on hire (2), reading the type from the original
	 * description as the line comment notes. Unlike the other two contract operations it writes no
	 * hire movement record.
	 */
	public static boolean processReturn( int contractLocation, RentalLine contractRental, int custDepot, String cust, String ref, int custSite) throws JDataUserException{
		String pdescType = contractRental.getOrigPlantDesc().getTyp();//original item if swap

		// no processing is required
		if ( pdescType.equals( "P" ) ){
			return true;
		}

		// non plant items will require changes to the singles item table
		if ( pdescType.equals( "S" ) && !contractRental.getReg().equals( "9" ) ){

			SingleItem single = contractRental.getOrigSingleItem();
			if ( single.getStat() != 2){//on hire
				throw new JDataRuntimeException( "Singles item status is incorrect" );
			}
			if(!processSingle( single, ( short ) 1 )  ){//available
				throw new JDataRuntimeException( "Error updating singles item." );
			}
		}

		// Availability leaves status 2 at contractLocation and arrives as status 1 at the
		// logged-in depot, so a return at another depot shifts both location and status; reg "9"
		// skips this.
		if(!contractRental.getReg().equals( "9" )){
			processPavail( contractRental.getPdesc(), contractLocation,
					contractRental.getQty(), 2, 1, SystemInfo.getDepot().getCod() );
		}
		
		// Movement type 4 with from 2 and to 1, again using the original single and description.
		if ( !processPmoves( contractLocation, contractRental, 2, 1, custDepot, cust, ref, custSite, 4 , contractRental.getOrigSingleItem(), contractRental.getOrigPlantDesc()) ){
			throw new JDataRuntimeException( "Error updating Plant Movement." );
		}
		return true;
	}
	
	/**
	 * Sets and saves the status at once; a save failure becomes a WrappedException, otherwise the
	 * result is true.
	 */
	private static boolean processSingle( SingleItem thisSingle, short changeToStatus )	{
		thisSingle.setStat( changeToStatus );
		try {
			thisSingle.save();
		} catch (JDataUserException e) {
			throw new WrappedException(e);
		}
		return true;
	}
	
	/**
	 * Logs a type 3 movement of one unit from the single's current status to newStatus at the
	 * logged-in depot, shifts availability to match and optionally saves the single, all in one
	 * transaction. The single's status is read here but never set, so saveSingle saves the object
	 * as the caller left it.
	 */
	public static void processStatusChange(SingleItem thisSingle, Short newStatus, boolean saveSingle){		
		int old = 0;
		if(thisSingle!=null){
			old = thisSingle.getStat();	
		}		
		// Comparing with the Short unboxes it, so a null newStatus fails here; an unchanged status
		// skips validation.
		if (old != newStatus) { 
			if (!validator.valid(old, newStatus)) {
				throw new ApplicationException("Invalid status change!");
			}			
		}	
		PlantMovement pmove = new PlantMovement();
				
		pmove.setAssetReg( thisSingle.getAssetReg() );		
		pmove.setFromStat( thisSingle.getStat() );
		pmove.setLocation( ( short ) SystemInfo.DEPOT_LOGGED_IN );
		pmove.setOperator( ( short ) SystemInfo.OPERATOR_LOGGED_IN );
		pmove.setPdesc( thisSingle.getPdesc() );
		pmove.setQty( 1 );
		pmove.setReg( thisSingle.getCod() );
		pmove.setToLoc( ( short ) SystemInfo.DEPOT_LOGGED_IN );
		pmove.setToStat( newStatus );
		pmove.setTyp( ( short ) 3 );
		pmove.setWhenn( new Date() );
		
		DBConnection.startTransaction( "plant_mov_status_change" );
		boolean success = false;
		try {
			pmove.save();
			// Uses the single's own location on both sides; when old and new status are equal
			// processPavail does nothing.
			processPavail( thisSingle.getPdesc(), thisSingle.getLocation(), 1, 
					thisSingle.getStat(), newStatus, thisSingle.getLocation() );
			if(saveSingle){
				thisSingle.save();
			}
			success = true;	
		} catch (JDataUserException jd) {
			throw new WrappedException(jd);
		} finally {
			DBConnection.commitOrRollback( "plant_mov_status_change", success );
		}		
	}
	
	/**
	 * Logs a type 13 movement from the single's location to the new depot with status unchanged,
	 * dated by the operating date rather than the clock. The single's own location is not changed
	 * here.
	 */
	public static void processLocationChange(SingleItem thisSingle, Depot newLocation, boolean saveSingle) throws JDataUserException{

		PlantMovement pmove = new PlantMovement();

		pmove.setAssetReg( thisSingle.getAssetReg()  );
		pmove.setPdesc( thisSingle.getPdesc() );
		pmove.setReg( thisSingle.getCod() );
		pmove.setQty( 1  );
		pmove.setFromStat( thisSingle.getStat() );
		pmove.setLocation( thisSingle.getLocation() );
		pmove.setOperator( (short)SystemInfo.OPERATOR_LOGGED_IN );
		pmove.setToLoc( newLocation.getCod()  );
		pmove.setToStat( thisSingle.getStat()  );
		pmove.setTyp(  ( short )13 );
		pmove.setWhenn( SystemInfo.getOperatingDate()  );
		pmove.save();
	
		//reflect the change to the plant availability table.  Remove 1 from the old location and
		//add 1 to the new location.
		processPavail( thisSingle.getPdesc(), thisSingle.getLocation(), 1, 
				thisSingle.getStat(), thisSingle.getStat(), newLocation.getCod() );		
		
		if(saveSingle){
			thisSingle.save();
		}
	}
	
	/**
	 * Moves changeQty units from one (pdesc, location, status) availability row to another and
	 * saves both. When both location and status match there is nothing to move, so it returns at
	 * once.
	 */
	private static void processPavail(String pdesc, int fromLocation, int changeQty, int fromStatus, int toStatus, int toLocation) throws JDataUserException {
		if( fromLocation == toLocation && fromStatus == toStatus ){
			return;
		}
		PlantAvailability fromPavail = new PlantAvailability();
		PlantAvailability toPavail = new PlantAvailability();

		HashMap fromMap = new HashMap();
		fromMap.put( "pdesc", pdesc );
		fromMap.put( "location", new Integer( fromLocation ) );
		fromMap.put( "stat", new Integer( fromStatus ) );
		try
		{
			// A missing row is not an error: the blank object is filled with the key and a
			// quantity of zero, so the from side can go negative.
			fromPavail = PlantAvailability.findbyPK( fromMap );
		} catch( JDataNotFoundException e )
		{
			fromPavail.setPdesc( pdesc );
			fromPavail.setLocation( ( short )fromLocation );
			fromPavail.setQty( new Integer( 0 ) );
			fromPavail.setStat( ( short )fromStatus );
		}

		HashMap toMap = new HashMap();
		toMap.put( "pdesc", pdesc );
		toMap.put( "location", new Integer( toLocation ) );
		toMap.put( "stat", new Integer( toStatus ) );
		try
		{
			toPavail = PlantAvailability.findbyPK( toMap );
		} catch( JDataNotFoundException e )
		{
			toPavail.setPdesc( pdesc );
			toPavail.setLocation( ( short )toLocation );
			toPavail.setQty( new Integer( 0 ) );
			toPavail.setStat( ( short )toStatus );
		}

		// Example: moving 2 from a row holding 5 to one holding 0 leaves 3 and 2; from a missing
		// row it leaves -2 and 2.
		int fromQty = fromPavail.getQty() - changeQty;
		fromPavail.setQty( fromQty );

		int toQty = toPavail.getQty() + changeQty;
		toPavail.setQty( toQty );

		fromPavail.save();
		toPavail.save();
	}
	
	/**
	 * Create a Hire Movement record and stores it in the DB
	 * @param rentalLine The child of Contract Header
	 * @return boolean   true once saved; save failures are thrown as WrappedException
	 */
	private static boolean processHmrental( RentalLine rentalLine  ){

		// Copies the rental line field by field; the quotation line comes from the line's original
		// nsuk value.
		HireMovement hireMovement = new HireMovement();

		hireMovement.setAssetReg( rentalLine.getAssetReg() );
		hireMovement.setChargeLine( rentalLine.getChargeLine() );
		hireMovement.setChargePeriod( rentalLine.getChargePeriod() );
		hireMovement.setContract( rentalLine.getDocumentNo() );
		hireMovement.setDateDueBack( rentalLine.getDateDueBack() );
		hireMovement.setDateFrom( rentalLine.getDateFrom() );
		hireMovement.setDateIn( rentalLine.getDateIn() );
		hireMovement.setDiscount( rentalLine.getDiscount() );
		hireMovement.setLineNumber( rentalLine.getLineNumber() );
		hireMovement.setNote( rentalLine.getNote() );
		hireMovement.setOperator( rentalLine.getOperator() );
		hireMovement.setPdesc( rentalLine.getPdesc() );
		hireMovement.setQty( rentalLine.getQty() );
		hireMovement.setQuotationLine( rentalLine.getOriginalLineNsuk() );
		hireMovement.setReg( rentalLine.getReg() );
		hireMovement.setStatus( rentalLine.getStatus() );
		hireMovement.setTimeDueBack( rentalLine.getTimeDueBack() );
		hireMovement.setTimeIn( rentalLine.getTimeIn() );
		hireMovement.setTimeOut( rentalLine.getTimeOut() );
		hireMovement.setVcode( rentalLine.getVcode() );
		
		try {
			hireMovement.save();
		} catch (JDataUserException e) {
			throw new WrappedException(e);
		}
		return true;
	}

	@SuppressWarnings("unused")
	private static boolean processHmdetail( RentalLine rentalLine  ){

		Hmdetail hireMovement = new Hmdetail();
		hireMovement.setDocType( ( short ) Hmhead.DOCTYPE_CONTRACT );
		hireMovement.setContractLine( rentalLine.getLineNumber() );
		hireMovement.setContractLocation( new Integer(rentalLine.getLocation()).shortValue() );
		hireMovement.setDat( rentalLine.getDateStarted() );
		hireMovement.setDocNumber( rentalLine.getDocumentNo() );
		hireMovement.setLocation( new Integer(rentalLine.getLocation()).shortValue() );
		hireMovement.setChargePeriod( rentalLine.getChargePeriod() );
		hireMovement.setContract( rentalLine.getDocumentNo() );
		hireMovement.setPdesc( rentalLine.getPdesc() );
		hireMovement.setQty( rentalLine.getQty() );
		hireMovement.setNotes( rentalLine.getNote() );
		hireMovement.setReg( rentalLine.getReg() );
		hireMovement.setTim( rentalLine.getTimeOut() );
		try {
			hireMovement.save();
		} catch (JDataUserException e) {
			throw new WrappedException(e);
		}
		return true;
	}
	
	/**
	 * Only fills the given detail from the rental line; it sets no document type or location and
	 * does not save, so the caller stores it.
	 */
	public static void setupHmdetail( RentalLine rentalLine, Hmdetail thisHmdetail)	{
		thisHmdetail.setContract( rentalLine.getDocumentNo() );
		thisHmdetail.setContractLine( rentalLine.getLineNumber() );
		thisHmdetail.setContractLocation( new Integer(rentalLine.getLocation()).shortValue() );
		thisHmdetail.setDat( rentalLine.getDateFrom() );
		thisHmdetail.setChargePeriod( rentalLine.getChargePeriod() );
		thisHmdetail.setPdesc( rentalLine.getPdesc() );
		thisHmdetail.setQty( rentalLine.getQty() );
		thisHmdetail.setNotes( rentalLine.getNote() );
		thisHmdetail.setReg( rentalLine.getReg() );
		thisHmdetail.setTim( rentalLine.getTimeOut() );	
	}
	
	/**
	 * Builds and saves one movement for a contract line. Location and destination are both the
	 * logged-in depot, so it records a status change rather than a transfer. The description and
	 * reg come from the passed objects, not the rental line, and stay unset when those are null.
	 */
	private static boolean processPmoves( int contractLocation, RentalLine rentalLine, int fromStatus, int toStatus, int custDepot, String cust, String ref, int custSite, int movementType, SingleItem singleItem, PlantDesc plantDesc  ){

		PlantMovement pmove = new PlantMovement();

		pmove.setAssetReg( rentalLine.getAssetReg() );
		pmove.setContract( rentalLine.getDocumentNo() );
		pmove.setContractLine( rentalLine.getLineNumber() );
		pmove.setCust( cust );
		pmove.setDepot( (short)custDepot );
		pmove.setFromStat( ( short )fromStatus );
		pmove.setLocation( ( short ) SystemInfo.DEPOT_LOGGED_IN );
		pmove.setOperator( ( short ) SystemInfo.OPERATOR_LOGGED_IN );
		if (plantDesc != null){
			pmove.setPdesc( plantDesc.getCod() );	
		}
		pmove.setQty( rentalLine.getQty() );
		pmove.setRef( ref );
		if (singleItem != null){
			pmove.setReg( singleItem.getCod() );	
		}
		pmove.setSite( (short)custSite );
		pmove.setToLoc( ( short ) SystemInfo.DEPOT_LOGGED_IN );
		pmove.setToStat( ( short ) toStatus );
		pmove.setTyp(  ( short ) movementType  );
		pmove.setWhenn( new Date() );

		// A failed save surfaces as a WrappedException, so the result is true whenever the method
		// returns.
		try {
			pmove.save();
		} catch (JDataUserException e) {
			throw new WrappedException(e);
		}
		return true;
	}
	
	
	private static boolean processChdetailPmoves( Chdetail thisChdetail, int fromStatus, int toStatus ){

		PlantMovement pmove = new PlantMovement();

		pmove.setAssetReg(  "H"  );
		pmove.setContract( thisChdetail.getContract() );
		pmove.setContractLine( thisChdetail.getLin() );
		pmove.setCust( thisChdetail.getCust() );
		pmove.setDepot( thisChdetail.getDepot() );
		pmove.setFromStat( (short)fromStatus );
		pmove.setLocation( ( short ) SystemInfo.DEPOT_LOGGED_IN );
		pmove.setOperator( ( short ) SystemInfo.OPERATOR_LOGGED_IN );
		pmove.setPdesc( thisChdetail.getPdesc() );
		pmove.setQty( thisChdetail.getQty() );
		pmove.setReg( thisChdetail.getReg() );
		pmove.setToLoc( ( short ) SystemInfo.DEPOT_LOGGED_IN );
		pmove.setToStat( ( short ) toStatus );
		pmove.setTyp(  ( short )2 );
		pmove.setWhenn( new Date() );

		try {
			pmove.save();
		} catch (JDataUserException e) {
			throw new WrappedException(e);
		}
		return true;
	}
	
	

}

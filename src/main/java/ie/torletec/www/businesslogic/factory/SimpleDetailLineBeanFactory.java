/*
 * Converts several kinds of hire-system line records into DetailLineDTO objects for the web layer.
 * The sources are contract rental, sale and disposal lines, history lines, order lines, Ihead
 * lines, and live rental and sale lines. Most public produce methods reset the shared static list,
 * call a build method that loops over each input list in a fixed order, and each create method
 * fills one DTO and appends it to that list before it is returned. Notes are resolved by
 * assignNoteToSimpleDetailLine, and date and time pairs are joined by mergeTime. Many create
 * methods also call static finders such as SingleItem, PlantDesc and the hire-layer Chdetail and
 * Codetail, so each input line can cost extra lookups.
 */
package ie.torletec.www.businesslogic.factory;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Note;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.torletec.dao.CodetailPackageLinkDAO;
import ie.torletec.dao.CustomerLocationDAO;
import ie.torletec.hire.Hmdetail;
import ie.torletec.hire.Hmdisposal;
import ie.torletec.hire.Hmsales;
import ie.torletec.hire.IohChdetail;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.note.factory.FormattedNoteManager;
import ie.torletec.www.businesslogic.bean.PTSerialBean;
import ie.torletec.www.businesslogic.database.entities.Cdisposal;
import ie.torletec.www.businesslogic.database.entities.Chdetail;
import ie.torletec.www.businesslogic.database.entities.Codetail;
import ie.torletec.www.businesslogic.database.entities.Ihdetail;
import ie.torletec.www.businesslogic.database.entities.Iodetail;
import ie.torletec.www.businesslogic.database.entities.ORental;
import ie.torletec.www.businesslogic.database.entities.OSale;
import ie.torletec.www.businesslogic.json.ChargeLineDTO;
import ie.torletec.www.businesslogic.json.CustomerLocationDTO;
import ie.torletec.www.businesslogic.json.DetailLineDTO;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class SimpleDetailLineBeanFactory {
	
	private String date;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	
	/**
	 * Accumulator shared by the produce methods and their private create methods. Each produce
	 * method points it at a new list before building, and each create method appends one DTO to
	 * whatever list it refers to at that moment.
	 */
	private static List<DetailLineDTO> SimpleDetailLinebeans = new ArrayList<DetailLineDTO>();
	
	/**
	 * The result holds all Chdetail lines first, then all Codetail lines, then all Cdisposal
	 * lines, each group in input order. A null list throws NullPointerException in the for-each
	 * loop.
	 */
	public static List<DetailLineDTO> produceDetailLineDTOBeans(List<Chdetail> chdetail , List<Codetail> codetail, List<Cdisposal> cdisposals) {
		// A new list is assigned so that lines built by an earlier produce call are not returned
		// again in this result.
		SimpleDetailLinebeans = new ArrayList<DetailLineDTO>();
		
		buildDetailLineDTOBeans(chdetail , codetail, cdisposals);
		
		return SimpleDetailLinebeans;
	}

	/**
	 * Both Chdetail and Cdisposal go to the overload named createDetailLineDTOBeanAndAddToList.
	 * Java picks the overload from the loop variable's static type, so each loop reaches its own
	 * version.
	 */
	private static void buildDetailLineDTOBeans(List<Chdetail> chdetails, List<Codetail> codetails, List<Cdisposal> cdisposals) {
		for (Chdetail chdetail : chdetails) {
			createDetailLineDTOBeanAndAddToList(chdetail);
		}
		for (Codetail codetail : codetails) {
			createDetailLineCoDetailDTOBeanAndAddToList(codetail);
		}
		for (Cdisposal cdisposal : cdisposals) {
			createDetailLineDTOBeanAndAddToList(cdisposal);
		}
	}

	/**
	 * Builds one DTO from a contract rental line, including merged from and to dates, a charge
	 * line, extension data, notes, the plant or single-item id, and package fields.
	 */
	private static void createDetailLineDTOBeanAndAddToList(Chdetail chdetail) {
		// The quantity is turned into a BigDecimal through its string form, so the DTO holds the
		// same decimal digits the entity prints.
		BigDecimal qty = new BigDecimal(chdetail.getQty().toString());
		DetailLineDTO simpleDetailLinebean = new DetailLineDTO();
		simpleDetailLinebean.setDescription(chdetail.getPdescBean().getDesc1());
		
		Date fromDate = chdetail.getDateFrom();
		Date fromTime = chdetail.getTimeOut();
		// The time of day is merged in only when both parts exist. If the time is missing, the
		// bare date is used, and it can itself be null.
		if(fromDate != null && fromTime != null ){
			simpleDetailLinebean.setFromDate(mergeTime(fromDate, fromTime));
		}else{
			simpleDetailLinebean.setFromDate(fromDate);
		}
		simpleDetailLinebean.setDetailLineId(chdetail.getId());
		simpleDetailLinebean.setPdesc(chdetail.getPdesc());
		simpleDetailLinebean.setLocation(chdetail.getLocation());
		simpleDetailLinebean.setDocumentNumber(chdetail.getContract());
		// On contract lines the contract number fills both the document number and the contract
		// document number.
		simpleDetailLinebean.setContractDocumentNumber(chdetail.getContract());
		simpleDetailLinebean.setQty(qty);
		simpleDetailLinebean.setReg(chdetail.getReg());
		
		// The due-back time comes from the extension's dateIn. Without an extension, toTime stays
		// null and the to date is the bare due-back date.
		Date toDate = chdetail.getDateDueBack();
		Date toTime = null;
		if(chdetail.getChdetailExtension() != null){
			toTime = chdetail.getChdetailExtension().getDateIn();
		}
		if(toDate != null && toTime != null ){
			simpleDetailLinebean.setToDate(mergeTime(toDate, toTime));
		}else{
			simpleDetailLinebean.setToDate(toDate);
		}
		
		
		simpleDetailLinebean.setWeeklyRate(chdetail.getWeek());
		// Charge lines are read from the hire-layer Chdetail found by location, contract and line,
		// which is a separate lookup for every line.
		simpleDetailLinebean.setChargeLine(
				ChargeLineFactory.buildChargeLineDTO(
						ie.torletec.hire.Chdetail.findbyLocationContractLin(chdetail.getLocation(),chdetail.getContract(),chdetail.getLin()).getChargeLines()
				)
		);
		simpleDetailLinebean.setDocumentLineNumber(chdetail.getLin());
		// Status, width and height are copied only when an extension exists. Otherwise they keep
		// whatever values a new DetailLineDTO has.
		if(chdetail.getChdetailExtension() != null){
			simpleDetailLinebean.setStatus(chdetail.getChdetailExtension().getStatus());
			simpleDetailLinebean.setWidth(chdetail.getChdetailExtension().getWidth());
			simpleDetailLinebean.setHeight(chdetail.getChdetailExtension().getHeight());
		}
		// The description is already set at this point and plu is not, so
		// assignNoteToSimpleDetailLine takes its formatted-note branch for these lines.
		if (chdetail.getNotes() != null) {
			assignNoteToSimpleDetailLine(chdetail.getNotes(), simpleDetailLinebean);
		}
		// A reg of "9" or null gives the PlantDesc id for the plant code. Any other reg, including
		// an empty string here, is matched as a single item by plant code and reg.
		if (chdetail.getReg() != null && !chdetail.getReg().equals("9")) {
			SingleItem singles = SingleItem.findbyPdescCod(chdetail.getPdesc(),chdetail.getReg());
			simpleDetailLinebean.setPlantOrProductId(singles.getId());
		}else{
			PlantDesc pdesc  = PlantDesc.findbyPK(chdetail.getPdesc());
			simpleDetailLinebean.setPlantOrProductId(pdesc.getId());
		}
		// Package name and sequence are copied only when the name is non-empty, so lines outside a
		// package leave both unset.
		if(chdetail.getPackageName() != null && !chdetail.getPackageName().isEmpty()){
			simpleDetailLinebean.setPackageName(chdetail.getPackageName());
			simpleDetailLinebean.setPackageSeq(chdetail.getPackageSeq());
		}
		simpleDetailLinebean.setTyp(chdetail.getPdescBean().getTyp());
		

		SimpleDetailLinebeans.add(simpleDetailLinebean);
	}
	
	/**
	 * Builds one DTO from a contract disposal line. Location and contract come from the head's
	 * composite key, and no dates, rates or charge lines are set.
	 */
	private static void createDetailLineDTOBeanAndAddToList(Cdisposal cdisposal) {
		BigDecimal qty = new BigDecimal(cdisposal.getQty().toString());
		DetailLineDTO simpleDetailLinebean = new DetailLineDTO();
		simpleDetailLinebean.setDescription(cdisposal.getPdescBean().getDesc1());
		simpleDetailLinebean.setDetailLineId(cdisposal.getId());
		simpleDetailLinebean.setPdesc(cdisposal.getPdesc());
		simpleDetailLinebean.setLocation(cdisposal.getChead().getCheadPK().getLocation());
		simpleDetailLinebean.setDocumentNumber(cdisposal.getChead().getCheadPK().getContract());
		simpleDetailLinebean.setContractDocumentNumber(cdisposal.getChead().getCheadPK().getContract());
		simpleDetailLinebean.setQty(qty);
		simpleDetailLinebean.setReg(cdisposal.getReg());
		simpleDetailLinebean.setDocumentLineNumber(cdisposal.getLin());
		// Status is fixed at 7 for every disposal line rather than read from the record.
		simpleDetailLinebean.setStatus(7);
		
		if (cdisposal.getNotes() != null) {
			assignNoteToSimpleDetailLine(cdisposal.getNotes(), simpleDetailLinebean);
		}
		if (cdisposal.getReg() != null && !cdisposal.getReg().equals("9")) {
			SingleItem singles = SingleItem.findbyPdescCod(cdisposal.getPdesc(),cdisposal.getReg());
			simpleDetailLinebean.setPlantOrProductId(singles.getId());
		}else{
			PlantDesc pdesc  = PlantDesc.findbyPK(cdisposal.getPdesc());
			simpleDetailLinebean.setPlantOrProductId(pdesc.getId());
		}
		simpleDetailLinebean.setTyp(cdisposal.getPdescBean().getTyp());
		

		SimpleDetailLinebeans.add(simpleDetailLinebean);
	}

	/**
	 * Builds one DTO from a contract sale line. The detail line id is the product type's nsuk, not
	 * the line's own id, and dimensions, customer location, package link and serial numbers come
	 * from the hire-layer Codetail.
	 */
	private static void createDetailLineCoDetailDTOBeanAndAddToList(Codetail codetail) {
		
		ChargeLineDTO chargeLineDto = new ChargeLineDTO();
		
		DetailLineDTO simpleDetailLinebean = new DetailLineDTO();
		simpleDetailLinebean.setDescription(codetail.getProductTypeBean().getDescr());
		// The comment starts as the description, so a line without a note still has a comment.
		// Because plu was set above, assignNoteToSimpleDetailLine takes its sale branch and may
		// replace this comment with the note text.
		simpleDetailLinebean.setComment(simpleDetailLinebean.getDescription());
		simpleDetailLinebean.setDetailLineId(codetail.getProductTypeBean().getNsuk());
		simpleDetailLinebean.setPlu(codetail.getProductTypeBean().getPlu());
		simpleDetailLinebean.setQty(codetail.getQty());
		simpleDetailLinebean.setLocation(codetail.getChead().getCheadPK().getLocation());
		simpleDetailLinebean.setDocumentNumber(codetail.getChead().getCheadPK().getContract());
		simpleDetailLinebean.setContractDocumentNumber(codetail.getChead().getCheadPK().getContract());
		chargeLineDto.setWeek(codetail.getUnitSell());
		simpleDetailLinebean.setWeeklyRate(codetail.getUnitSell());
		ie.torletec.hire.Codetail hireCodetail = new ie.torletec.hire.Codetail();
		// The line number is narrowed with shortValue, which wraps values outside the short range;
		// for example, 40000 becomes -25536.
		hireCodetail= ie.torletec.hire.Codetail.findby(codetail.getId().getContract(), codetail.getId().getLin().shortValue(), codetail.getId().getLocation());
		simpleDetailLinebean.setWidth(hireCodetail.getMyCodetailDimensionDAO().getWidth());
		simpleDetailLinebean.setHeight(hireCodetail.getMyCodetailDimensionDAO().getHeight());
		simpleDetailLinebean.setLength(hireCodetail.getMyCodetailDimensionDAO().getLength());
		CustomerLocationDAO codetailCustomerLocation = hireCodetail.getMyCustomerLocationDAO();
		// A customer location is optional on sale lines. When it is absent, custLocation is left
		// unset.
		if(codetailCustomerLocation != null){
			simpleDetailLinebean.setCustLocation(convertCustomerLocationDAO(codetailCustomerLocation)); 
		}
		simpleDetailLinebean.setDocumentLineNumber(codetail.getId().getLin());
		
		if (codetail.getNotes() != null) {
			assignNoteToSimpleDetailLine(codetail.getNotes(), simpleDetailLinebean);
		}
		CodetailPackageLinkDAO codetailPackLinkDAO = null;
		// A missing package link is signalled by JDataNotFoundException. It is caught and ignored
		// so the line is built without package data, leaving codetailPackLinkDAO null.
		try{
			codetailPackLinkDAO = CodetailPackageLinkDAO.findByLocationContractPackageLin(
				hireCodetail.getLocation(), hireCodetail.getContract(), hireCodetail.getLineNumber());
		}catch (JDataNotFoundException e) {}
		if(codetailPackLinkDAO != null){
			simpleDetailLinebean.setPackageName(codetailPackLinkDAO.getPackageName());
			// The package sequence is a short and is widened to int for the DTO.
			simpleDetailLinebean.setPackageSeq(new Short(codetailPackLinkDAO.getPackageSeq()).intValue());
		}
		
		// Here the plant-or-product id is the codetail's product type value, with no single-item
		// lookup.
		simpleDetailLinebean.setPlantOrProductId(codetail.getProductType());
		simpleDetailLinebean.setPtSerialBeans(buildPTSerialBeans(hireCodetail.getMyPtSerials()));

		SimpleDetailLinebeans.add(simpleDetailLinebean);
	}
	
	/**
	 * Turns the raw serial list into PTSerialBeans in the same order. Each element is cast to
	 * PtSerial, so any other element type throws ClassCastException, and an empty list gives an
	 * empty result.
	 */
	private static List<PTSerialBean> buildPTSerialBeans(List mySerials) {
		List<PTSerialBean> ptSerialBeans = new ArrayList<PTSerialBean>();
		for (Object each: mySerials) {
			PtSerial ptSerial = (PtSerial) each;
			PTSerialBean ptSerialBean = new PTSerialBean(
					Integer.valueOf(ptSerial.getNsuk()), 
					Integer.valueOf(ptSerial.getProductTypeID()),
					Integer.valueOf(ptSerial.getGiDetail()),
					ptSerial.getSerialNo(), 
					Integer.valueOf(ptSerial.getStat()), 
					Integer.valueOf(new Short(ptSerial.getLocation()).intValue()),
					Integer.valueOf(ptSerial.getIoDetail()));
			ptSerialBeans.add(ptSerialBean);
			
		}
		
		return ptSerialBeans;
	}

	/**
	 * Copies only the description and id of a customer location into its DTO.
	 */
	private static CustomerLocationDTO convertCustomerLocationDAO(CustomerLocationDAO customerLoc) {

		CustomerLocationDTO loc = new CustomerLocationDTO();
		loc.setDescription(customerLoc.getDescription());
		
		loc.setId(customerLoc.getId());
		
		
		return loc;
	}

	/**
	 * Fills the comment and override-description note on a DTO from a note id. Callers must set
	 * the description first because both branches fall back to it, and must set plu before the
	 * call if the sale branch is wanted.
	 */
	public static void assignNoteToSimpleDetailLine(int noteId,
			DetailLineDTO simpleDetailLinebean){
		// The deprecated Note constructor builds the note from its id. The deprecation warning is
		// suppressed for this one declaration only.
		@SuppressWarnings("deprecation")
		Note note = new Note(noteId);
		// Sale branch, used when plu is non-empty: the override note is the raw note text. The
		// comment is that text, or the description when the text is null or empty; for example,
		// empty text with description "Bolts" gives the comment "Bolts".
		if(simpleDetailLinebean.getPlu() != null && !simpleDetailLinebean.getPlu().isEmpty()){
			simpleDetailLinebean.setOverrideDescriptionNote(note.getText());
			if(note.getText() != null && !note.getText().isEmpty()){
				simpleDetailLinebean.setComment(note.getText());
			}else{
				simpleDetailLinebean.setComment(simpleDetailLinebean.getDescription());
			}
		}else{
			// Plant branch: FormattedNoteManager is given the description and supplies the
			// standard note as the comment. The override note is the manager's override, or the
			// description when that is null or empty.
			FormattedNoteManager manager = new FormattedNoteManager(noteId);
			manager.setPlantDescription(simpleDetailLinebean.getDescription());
			simpleDetailLinebean.setComment(manager.getStandardNote());
			if(manager.getOverrideDescription() != null && !manager.getOverrideDescription().isEmpty()){
				simpleDetailLinebean.setOverrideDescriptionNote(manager.getOverrideDescription());
			}else {
				simpleDetailLinebean.setOverrideDescriptionNote(simpleDetailLinebean.getDescription());
			}
		}
	}
	
	@SuppressWarnings("unused")
	private static Date changeDateFormat(Date date){

		@SuppressWarnings("unused")
		String dateString = dateFormat.format(date);
		
		
		return date;
	}

	/**
	 * History-line variant: the result holds Hmdetail lines, then Hmsales lines, then Hmdisposal
	 * lines, after the shared list is reset.
	 */
	public static List<DetailLineDTO> produceDetailLineDTOBeansFromHmheadDetailLines(List<Hmdetail> hmdetails , List<Hmsales> hmsales, List<Hmdisposal> hmdisposals) {
		SimpleDetailLinebeans = new ArrayList<DetailLineDTO>();
		
		buildDetailLineDTOBeansFromHmheadDetailLines(hmdetails, hmsales, hmdisposals);
		
		return SimpleDetailLinebeans;
	}

	/**
	 * Hmdetail and Hmdisposal share the overload name
	 * createDetailLineDTOBeanFromHmdetailAndAddToList. The loop variable's static type selects the
	 * version.
	 */
	private static void buildDetailLineDTOBeansFromHmheadDetailLines(
			List<Hmdetail> hmdetails, List<Hmsales> hmsales, List<Hmdisposal> hmdisposals) {
		for (Hmdetail hmdetail : hmdetails) {
			createDetailLineDTOBeanFromHmdetailAndAddToList(hmdetail);
		}
		for (Hmsales hmsale : hmsales) {
			createDetailLineCoDetailDTOBeanFromHmsaleAndAddToList(hmsale);
		}
		for (Hmdisposal hmdisposal : hmdisposals) {
			createDetailLineDTOBeanFromHmdetailAndAddToList(hmdisposal);
		}
	}

	/**
	 * Builds one DTO from a history rental line. Its dates, weekly rate and package data come from
	 * a contract line or an IohChdetail chosen by document type.
	 */
	private static void createDetailLineDTOBeanFromHmdetailAndAddToList(Hmdetail hmdetail) {
		BigDecimal qty = new BigDecimal(hmdetail.getQty());
		// Lines with a negative quantity are skipped without adding a DTO; for example, qty -2
		// returns here. Zero is kept.
		if(qty.compareTo(BigDecimal.ZERO) < 0){
			return;
		}
		DetailLineDTO simpleDetailLinebean = new DetailLineDTO();
		PlantDesc pdesc = PlantDesc.findbyPK(hmdetail.getPdesc());
		simpleDetailLinebean.setDescription(pdesc.getDesc1());
		
		
		// o starts as an empty IohChdetail. Document type 4, and a failed type 2 lookup, therefore
		// still leave a non-null object for the package-name read further down.
		Object o = new IohChdetail();
		// Type 7 tries the contract line first and falls back to IohChdetail by contract,
		// location, line and customer. Other types except 2 and 4 try the same two lookups in the
		// opposite order.
		if(hmdetail.getDocType() == 7){
			try{
				o = ie.torletec.hire.Chdetail.findbyLocationContractLin(hmdetail.getContractLocation(), hmdetail.getContract(), hmdetail.getContractLine());
			}catch(JDataNotFoundException nf){
				o = IohChdetail.findbyContractLocationLinCust(hmdetail.getContract(), hmdetail.getContractLocation(), hmdetail.getContractLine(),hmdetail.getMyHead().getCust());
			}
		}else if(hmdetail.getDocType() == 4){
			// change-over lines are resolved from the original line further below
		}else if(hmdetail.getDocType() == 2){
			try{
				// For type 2 the lookup also matches the history document number. If nothing is
				// found, the keys are printed to standard output and o keeps its empty default.
				o = IohChdetail.findbyContractLocationLinCustReturnDocNumber(hmdetail.getContract(), hmdetail.getContractLocation(), hmdetail.getContractLine(),hmdetail.getMyHead().getCust(),hmdetail.getDocNumber());
			}catch(JDataNotFoundException nf){
				System.out.println("Failed to get iohChdetail for return : "+hmdetail.getDocNumber()+" Contract : "+hmdetail.getContract() +" ContractLocation : "+hmdetail.getContractLocation()+" ContractLine : "+hmdetail.getContractLine()+" Cust "+hmdetail.getMyHead().getCust());
			}
		}else{
			try{
				o = IohChdetail.findbyContractLocationLinCust(hmdetail.getContract(), hmdetail.getContractLocation(), hmdetail.getContractLine(),hmdetail.getMyHead().getCust());
			}catch(JDataNotFoundException nf){
				o = ie.torletec.hire.Chdetail.findbyLocationContractLin(hmdetail.getContractLocation(), hmdetail.getContract(), hmdetail.getContractLine());
			}
		}
		
		// Dates and weekly rate are filled only for types other than 4. The to time here comes
		// from getTimeIn on the looked-up line.
		if(hmdetail.getDocType() !=4 ){
			Date fromDate = ((RentalLine)o).getDateFrom();
			Date fromTime = ((RentalLine)o).getTimeOut();
			if(fromDate != null && fromTime != null ){
				simpleDetailLinebean.setFromDate(mergeTime(fromDate, fromTime));
			}else{
				simpleDetailLinebean.setFromDate(fromDate);
			}
			Date toDate = ((RentalLine)o).getDateDueBack();
			Date toTime = ((RentalLine)o).getTimeIn();
			if(toDate != null && toTime != null ){
				simpleDetailLinebean.setToDate(mergeTime(toDate, toTime));
			}else{
				simpleDetailLinebean.setToDate(toDate);
			}
			// getWeek is called through the concrete class, so the object is checked with
			// instanceof before the cast.
			if(o instanceof ie.torletec.hire.Chdetail){
				simpleDetailLinebean.setWeeklyRate(((ie.torletec.hire.Chdetail)o).getWeek());
			}else{
				simpleDetailLinebean.setWeeklyRate(((IohChdetail)o).getWeek());
			}
			
		}
		
		// The contract line number is a short and is widened to int.
		simpleDetailLinebean.setDocumentLineNumber(new Short(hmdetail.getContractLine()).intValue());
		
		simpleDetailLinebean.setPdesc(pdesc.getCod());
		simpleDetailLinebean.setLocation((Short.valueOf(hmdetail.getContractLocation())).intValue());
		// Unlike contract lines, the document number here is the history document number, while
		// the contract document number is the contract.
		simpleDetailLinebean.setDocumentNumber(hmdetail.getDocNumber());
		simpleDetailLinebean.setContractDocumentNumber(hmdetail.getContract());
		simpleDetailLinebean.setQty(qty);
		simpleDetailLinebean.setReg(hmdetail.getReg());
		if(((RentalLine)o).getPackageName() != null && !((RentalLine)o).getPackageName().isEmpty()){
			simpleDetailLinebean.setPackageName(((RentalLine)o).getPackageName());
			simpleDetailLinebean.setPackageSeq(Short.valueOf(((RentalLine)o).getPackageSeq()).intValue());
		}
		// A note id of 0 means no note, so the note lookup is skipped.
		if (hmdetail.getNotes() != 0 ) {
			assignNoteToSimpleDetailLine(hmdetail.getNotes(), simpleDetailLinebean);
		}
		
		// For type 4 the original line of the change-over is looked up. If it is found, a reduced
		// DTO is built with description, line, plant code, location, document numbers, quantity
		// and reg.
		if(hmdetail.getDocType() == 4){
			Hmdetail originalLine = Hmdetail.findOriginalChangeOverLine(hmdetail.getContractLocation(), hmdetail.getDocType(), hmdetail.getDocNumber(), hmdetail.getContractLine(), hmdetail.getContract());
			if(originalLine != null){
				DetailLineDTO originalDetailLinebean = new DetailLineDTO();
				PlantDesc opdesc = PlantDesc.findbyPK(originalLine.getPdesc());
				originalDetailLinebean.setDescription(opdesc.getDesc1());
				originalDetailLinebean.setDocumentLineNumber(new Short(originalLine.getContractLine()).intValue());
				originalDetailLinebean.setPdesc(opdesc.getCod());
				originalDetailLinebean.setLocation((Short.valueOf(originalLine.getContractLocation())).intValue());
				originalDetailLinebean.setDocumentNumber(originalLine.getDocNumber());
				originalDetailLinebean.setContractDocumentNumber(originalLine.getContract());
				BigDecimal originalLineQty = new BigDecimal(originalLine.getQty());
				originalDetailLinebean.setQty(originalLineQty);
				originalDetailLinebean.setReg(originalLine.getReg());
				// The same original DTO object is attached both as the original line and as the
				// change-over line.
				simpleDetailLinebean.setOriginalDetailLine(originalDetailLinebean);
				simpleDetailLinebean.setChangeOverDetailLine(originalDetailLinebean);
			}
		}
		
		// A null, empty or "9" reg uses the PlantDesc id. Any other reg is matched as a single
		// item by plant code and reg.
		if (hmdetail.getReg() != null && !hmdetail.getReg().isEmpty() && !hmdetail.getReg().equals("9")) {
			SingleItem singles = SingleItem.findbyPdescCod(pdesc.getCod(),hmdetail.getReg());
			simpleDetailLinebean.setPlantOrProductId(singles.getId());
		}else{
			simpleDetailLinebean.setPlantOrProductId(pdesc.getId());
		}
		simpleDetailLinebean.setTyp(pdesc.getTyp());

		SimpleDetailLinebeans.add(simpleDetailLinebean);
	}
	
	/**
	 * Builds one DTO from a history disposal line. Negative quantities are skipped here as well,
	 * and no dates, rate or package data are set.
	 */
	private static void createDetailLineDTOBeanFromHmdetailAndAddToList(Hmdisposal hmdisposal) {
		BigDecimal qty = new BigDecimal(hmdisposal.getQty());
		if(qty.compareTo(BigDecimal.ZERO) < 0){
			return;
		}
		DetailLineDTO simpleDetailLinebean = new DetailLineDTO();
		PlantDesc pdesc = PlantDesc.findbyPK(hmdisposal.getPdesc());
		simpleDetailLinebean.setDescription(pdesc.getDesc1());
		simpleDetailLinebean.setDocumentLineNumber(new Short(hmdisposal.getContractLine()).intValue());
		simpleDetailLinebean.setPdesc(pdesc.getCod());
		simpleDetailLinebean.setLocation((Short.valueOf(hmdisposal.getContractLocation())).intValue());
		simpleDetailLinebean.setDocumentNumber(hmdisposal.getDocNumber());
		simpleDetailLinebean.setContractDocumentNumber(hmdisposal.getContract());
		simpleDetailLinebean.setQty(qty);
		simpleDetailLinebean.setReg(hmdisposal.getReg());
		if (hmdisposal.getNotes() != 0) {
			assignNoteToSimpleDetailLine(hmdisposal.getNotes(), simpleDetailLinebean);
		}
		if (hmdisposal.getReg() != null && !hmdisposal.getReg().isEmpty() && !hmdisposal.getReg().equals("9")) {
			SingleItem singles = SingleItem.findbyPdescCod(pdesc.getCod(),hmdisposal.getReg());
			simpleDetailLinebean.setPlantOrProductId(singles.getId());
		}else{
			simpleDetailLinebean.setPlantOrProductId(pdesc.getId());
		}
		simpleDetailLinebean.setTyp(pdesc.getTyp());

		SimpleDetailLinebeans.add(simpleDetailLinebean);
	}

	/**
	 * Builds one DTO from a history sale line. Its product type is found by plu, and no
	 * negative-quantity check is made.
	 */
	private static void createDetailLineCoDetailDTOBeanFromHmsaleAndAddToList(Hmsales hmsale) {
		
		DetailLineDTO simpleDetailLinebean = new DetailLineDTO();
		ProductType productType = ProductType.findbyPlu(hmsale.getProduct());
		simpleDetailLinebean.setDescription(productType.getDescr());
		// plu is set before the note is handled, so assignNoteToSimpleDetailLine takes its sale
		// branch.
		simpleDetailLinebean.setPlu(hmsale.getProduct());
		simpleDetailLinebean.setQty(hmsale.getQty());
		simpleDetailLinebean.setLocation((Short.valueOf(hmsale.getLocation())).intValue());
		simpleDetailLinebean.setDocumentNumber(hmsale.getDocNumber());
		simpleDetailLinebean.setContractDocumentNumber(hmsale.getContract());
		simpleDetailLinebean.setDocumentLineNumber(new Short(hmsale.getContractLine()).intValue());
		if (hmsale.getNotes() != 0) {
			assignNoteToSimpleDetailLine(hmsale.getNotes(), simpleDetailLinebean);
		}
		simpleDetailLinebean.setPlantOrProductId(productType.getNsuk());
		CodetailPackageLinkDAO codetailPackLinkDAO = null;
		try{
			// A missing package link for this location, contract and line throws
			// JDataNotFoundException. It is caught and ignored, leaving the package fields unset.
			codetailPackLinkDAO = CodetailPackageLinkDAO.findByLocationContractPackageLin(
				(Short.valueOf(hmsale.getLocation())).intValue(), hmsale.getContract(), new Short(hmsale.getContractLine()).intValue());
		}catch (JDataNotFoundException e) {}
		if(codetailPackLinkDAO != null){
			simpleDetailLinebean.setPackageName(codetailPackLinkDAO.getPackageName());
			simpleDetailLinebean.setPackageSeq(new Short(codetailPackLinkDAO.getPackageSeq()).intValue());
		}

		SimpleDetailLinebeans.add(simpleDetailLinebean);
	}
	
	/**
	 * Order variant: the result holds ORental lines, then OSale lines, after the shared list is
	 * reset.
	 */
	public static List<DetailLineDTO> produceDetailLineDTOBeansFromOrder(List<ie.torletec.www.businesslogic.database.entities.ORental> chdetail , List<ie.torletec.www.businesslogic.database.entities.OSale> codetail) {
		SimpleDetailLinebeans = new ArrayList<DetailLineDTO>();
		
		buildDetailLineDTOBeansFromOrder(chdetail , codetail);
		
		return SimpleDetailLinebeans;
	}

	private static void buildDetailLineDTOBeansFromOrder(List<ie.torletec.www.businesslogic.database.entities.ORental> chdetails, List<OSale> codetails) {
		for (ORental oRental : chdetails) {
			createDetailLineORentalDTOBeanAndAddToList(oRental);
		}
		for (OSale oSale : codetails) {
			createDetailLineOSaleDetailDTOBeanAndAddToList(oSale);
		}
	}

	/**
	 * Builds one DTO from an order rental line. Dates are copied without merging times, both
	 * document numbers are the customer order number, and no location or plant-or-product id is
	 * set.
	 */
	private static void createDetailLineORentalDTOBeanAndAddToList(ie.torletec.www.businesslogic.database.entities.ORental chdetail) {
		BigDecimal qty = new BigDecimal(chdetail.getQty().toString());
		DetailLineDTO simpleDetailLinebean = new DetailLineDTO();
		simpleDetailLinebean.setDescription(chdetail.getPdescBean().getDesc1());
		simpleDetailLinebean.setFromDate(chdetail.getDateFrom());
		simpleDetailLinebean.setDetailLineId(chdetail.getNsuk());
		simpleDetailLinebean.setPdesc(chdetail.getPdesc());
		simpleDetailLinebean.setDocumentNumber(chdetail.getCustOrder().getNumber());
		simpleDetailLinebean.setContractDocumentNumber(chdetail.getCustOrder().getNumber());
		simpleDetailLinebean.setQty(qty);
		simpleDetailLinebean.setReg(chdetail.getReg());
		simpleDetailLinebean.setToDate(chdetail.getDateDueBack());
		simpleDetailLinebean.setWeeklyRate(chdetail.getRate());
		simpleDetailLinebean.setDocumentLineNumber(chdetail.getLineNumber());
		// The note field is nullable here, so it is null-checked rather than compared with 0.
		if (chdetail.getNote() != null) {
			assignNoteToSimpleDetailLine(chdetail.getNote(), simpleDetailLinebean);
		}
		

		SimpleDetailLinebeans.add(simpleDetailLinebean);
	}
	

	/**
	 * Builds one DTO from an order sale line. plu is set before the note is handled, so the sale
	 * branch of assignNoteToSimpleDetailLine applies.
	 */
	private static void createDetailLineOSaleDetailDTOBeanAndAddToList(ie.torletec.www.businesslogic.database.entities.OSale codetail) {
		
		DetailLineDTO simpleDetailLinebean = new DetailLineDTO();
		simpleDetailLinebean.setDescription(codetail.getProductTypeBean().getDescr());
		simpleDetailLinebean.setDetailLineId(codetail.getProductTypeBean().getNsuk());
		simpleDetailLinebean.setPlu(codetail.getProductTypeBean().getPlu());
		simpleDetailLinebean.setQty(codetail.getQty());
		simpleDetailLinebean.setDocumentNumber(codetail.getCustOrder().getNumber());
		simpleDetailLinebean.setContractDocumentNumber(codetail.getCustOrder().getNumber());
		simpleDetailLinebean.setDocumentLineNumber(codetail.getLineNumber());
		
		if (codetail.getNote() != null) {
			assignNoteToSimpleDetailLine(codetail.getNote(), simpleDetailLinebean);
		}

		SimpleDetailLinebeans.add(simpleDetailLinebean);
	}
	
	/**
	 * Builds its own local list rather than using the shared static one, with rental lines first
	 * and then sale lines. It copies only identifiers, quantity, rates and VAT fields, with no
	 * notes or descriptions.
	 */
	public static List<DetailLineDTO> buildDetailLineDTOListFromDetailLines(List<RentalLine> rentalLines , List<SaleLine> saleLines){
		
		List<DetailLineDTO> detailLineDTOs = new ArrayList<>();
		
		for (RentalLine rentalLine : rentalLines) {
			
			DetailLineDTO detailLineDTO = new DetailLineDTO();
			
			detailLineDTO.setPdesc(rentalLine.getPdesc());
			detailLineDTO.setLineNumber(new Integer( rentalLine.getLineNumber()));
			detailLineDTO.setPackageName(rentalLine.getPackageName());
			detailLineDTO.setPackageSeq(new Integer( rentalLine.getPackageSeq()));
			detailLineDTO.setPlantOrProductId(rentalLine.getMyPlantDesc().getId());
			detailLineDTO.setQty(new BigDecimal(rentalLine.getQty()));
			// For rental lines the weekly rate is the week value of the line's charge lines. For
			// sale lines below it is the unit sell price.
			detailLineDTO.setWeeklyRate(rentalLine.getChargeLines().getWeek()); 
			detailLineDTO.setChargeLine(ChargeLineFactory.buildChargeLineDTO(rentalLine.getChargeLines()));

			detailLineDTO.setVat(rentalLine.getVat());
			detailLineDTO.setVrate(rentalLine.getVrate());
			
			detailLineDTOs.add(detailLineDTO);

		}
		for (SaleLine saleLine : saleLines) {
			
			DetailLineDTO detailLineDTO = new DetailLineDTO();
			
			detailLineDTO.setPlu(saleLine.getMyProductType().getPlu());
			detailLineDTO.setPlantOrProductId(saleLine.getMyProductType().getNsuk());
			detailLineDTO.setQty(saleLine.getQty());
			detailLineDTO.setWeeklyRate(saleLine.getUnitSell()); 
			detailLineDTO.setVat(saleLine.getVat());
			detailLineDTO.setVrate(saleLine.getVrate());
			detailLineDTO.setVrate(saleLine.getVrate());
			
			detailLineDTOs.add(detailLineDTO);
		}
		return detailLineDTOs;
		
	} 
	
	
	
	/**
	 * Converts a single rental line and returns it directly without touching the shared list.
	 * Dates are copied without merging times.
	 */
	public static DetailLineDTO createDetailLineDTOBeanFromRentalLine(RentalLine rentalLine) {
		BigDecimal qty = new BigDecimal(rentalLine.getQty());
		DetailLineDTO simpleDetailLinebean = new DetailLineDTO();
		simpleDetailLinebean.setDescription(rentalLine.getDescription());
		simpleDetailLinebean.setFromDate(rentalLine.getDateFrom());
		simpleDetailLinebean.setDetailLineId(rentalLine.getNsuk());
		simpleDetailLinebean.setPdesc(rentalLine.getPdesc());
		simpleDetailLinebean.setLocation(new Short(rentalLine.getLocation()).intValue());
		simpleDetailLinebean.setDocumentNumber(rentalLine.getDocumentNo());
		simpleDetailLinebean.setContractDocumentNumber(rentalLine.getDocumentNo());
		simpleDetailLinebean.setQty(qty);
		simpleDetailLinebean.setReg(rentalLine.getReg());
		simpleDetailLinebean.setToDate(rentalLine.getDateDueBack());
		simpleDetailLinebean.setWeeklyRate(rentalLine.getChargeLines().getWeek());
		simpleDetailLinebean.setDocumentLineNumber(new Short(rentalLine.getLineNumber()).intValue());
		simpleDetailLinebean.setStatus(rentalLine.getStatus());
		if (rentalLine.getNote() != 0) {
			assignNoteToSimpleDetailLine(rentalLine.getNote(), simpleDetailLinebean);
		}
		if (rentalLine.getReg() != null && !rentalLine.getReg().isEmpty() && !rentalLine.getReg().equals("9")) {
			SingleItem singles = SingleItem.findbyPdescCod(rentalLine.getPdesc(),rentalLine.getReg());
			simpleDetailLinebean.setPlantOrProductId(singles.getId());
		}else{
			PlantDesc pdesc  = PlantDesc.findbyPK(rentalLine.getPdesc());
			simpleDetailLinebean.setPlantOrProductId(pdesc.getId());
		}
		simpleDetailLinebean.setTimeCharged(rentalLine.getTimeCharged());
		simpleDetailLinebean.setChargePeriod(rentalLine.getChargePeriod());
		simpleDetailLinebean.setGoods(rentalLine.getGoods());
		simpleDetailLinebean.setVat(rentalLine.getVat());
		// The total is goods plus VAT; for example, goods 100.00 and VAT 23.00 give 123.00.
		// BigDecimal.add throws NullPointerException if either value is null.
		simpleDetailLinebean.setTotal(rentalLine.getGoods().add(rentalLine.getVat()));
		simpleDetailLinebean.setChargeLine(
				ChargeLineFactory.buildChargeLineDTO(
					rentalLine.getChargeLines()
						)
				);
		
		return simpleDetailLinebean;
	}
	
	/**
	 * Converts a single sale line and returns it directly. Rental-only fields such as dates, plant
	 * code, time charged and charge period are set to null, and no total is set.
	 */
	public static DetailLineDTO createDetailLineDTOBeanFromSaleLine(SaleLine saleLine) {
		BigDecimal qty = saleLine.getQty();
		DetailLineDTO simpleDetailLinebean = new DetailLineDTO();
		simpleDetailLinebean.setDescription(saleLine.getDescription());
		simpleDetailLinebean.setFromDate(null);
		simpleDetailLinebean.setDetailLineId(saleLine.getNsuk());
		simpleDetailLinebean.setPdesc(null);
		simpleDetailLinebean.setLocation(saleLine.getLocation());
		simpleDetailLinebean.setDocumentNumber(saleLine.getDocumentNumber());
		simpleDetailLinebean.setContractDocumentNumber(saleLine.getDocumentNumber());
		simpleDetailLinebean.setQty(qty);
		// On sale lines the reg field holds the product type's plu.
		simpleDetailLinebean.setReg(saleLine.getMyProductType().getPlu());
		simpleDetailLinebean.setToDate(null);
		simpleDetailLinebean.setWeeklyRate(saleLine.getUnitSell());
		simpleDetailLinebean.setDocumentLineNumber(saleLine.getLineNumber());
		simpleDetailLinebean.setStatus(saleLine.getStatus());
		// plu itself is not set on this DTO, so the note goes through the formatted-note branch of
		// assignNoteToSimpleDetailLine.
		if (saleLine.getNote() != 0) {
			assignNoteToSimpleDetailLine(saleLine.getNote(), simpleDetailLinebean);
		}
		simpleDetailLinebean.setPlantOrProductId(saleLine.getMyProductType().getNsuk());
		simpleDetailLinebean.setTimeCharged(null);
		simpleDetailLinebean.setChargePeriod(null);
		simpleDetailLinebean.setGoods(saleLine.getGoods());
		simpleDetailLinebean.setVat(saleLine.getVat());

		return simpleDetailLinebean;
	}
	
	/**
	 * Ihead variant: the result holds Ihdetail lines, then Iodetail lines, after the shared list
	 * is reset.
	 */
	public static List<DetailLineDTO> produceDetailLineDTOBeansFromIhead(List<Ihdetail> chdetail , List<Iodetail> codetail) {
		SimpleDetailLinebeans = new ArrayList<DetailLineDTO>();
		
		buildDetailLineDTOBeansFromIhead(chdetail , codetail);
		
		return SimpleDetailLinebeans;
	}

	private static void buildDetailLineDTOBeansFromIhead(List<Ihdetail> chdetails, List<Iodetail> codetails) {
		for (Ihdetail chdetail : chdetails) {
			createDetailLineDTOBeanAndAddToListFromIhead(chdetail);
		}
		for (Iodetail codetail : codetails) {
			createDetailLineCoDetailDTOBeanAndAddToListFromIhead(codetail);
		}
	}

	/**
	 * Builds one DTO from an Ihdetail line. The document number is the head's ref and the contract
	 * document number is the head's contract.
	 */
	private static void createDetailLineDTOBeanAndAddToListFromIhead(Ihdetail ihdetail) {
		BigDecimal qty = new BigDecimal(ihdetail.getQty());
		DetailLineDTO simpleDetailLinebean = new DetailLineDTO();
		simpleDetailLinebean.setDescription(ihdetail.getPlantDesc().getDesc1());
		simpleDetailLinebean.setFromDate(ihdetail.getDateOut());
		simpleDetailLinebean.setDetailLineId(ihdetail.getNsuk());
		simpleDetailLinebean.setPdesc(ihdetail.getPlantDesc().getCod());
		simpleDetailLinebean.setLocation(ihdetail.getLocation().getCod());
		simpleDetailLinebean.setDocumentNumber(ihdetail.getIhead().getRef());
		simpleDetailLinebean.setContractDocumentNumber(ihdetail.getIhead().getContract());
		simpleDetailLinebean.setQty(qty);
		// Here reg comes from the plant description's asset reg, while the single-item check below
		// uses the line's plantRef.
		simpleDetailLinebean.setReg(ihdetail.getPlantDesc().getAssetReg());
		simpleDetailLinebean.setToDate(ihdetail.getDateIn());
		simpleDetailLinebean.setWeeklyRate(ihdetail.getRate());
		simpleDetailLinebean.setDocumentLineNumber(ihdetail.getLineNumber());
		if (ihdetail.getNote() != null) {
			assignNoteToSimpleDetailLine(ihdetail.getNote(), simpleDetailLinebean);
		}
		if (ihdetail.getPlantRef() != null && !ihdetail.getPlantRef().isEmpty() && !ihdetail.getPlantRef().equals("9")) {
			SingleItem singles = SingleItem.findbyPdescCod(ihdetail.getPlantDesc().getCod(),ihdetail.getPlantRef());
			simpleDetailLinebean.setPlantOrProductId(singles.getId());
		}else{
			PlantDesc pdesc  = PlantDesc.findbyPK(ihdetail.getPlantDesc().getCod());
			simpleDetailLinebean.setPlantOrProductId(pdesc.getId());
		}
		

		SimpleDetailLinebeans.add(simpleDetailLinebean);
	}
	
	/**
	 * Builds one DTO from an Iodetail line. plu is set before the note is handled, and the product
	 * type's nsuk fills both the detail line id and the plant-or-product id.
	 */
	private static void createDetailLineCoDetailDTOBeanAndAddToListFromIhead(Iodetail codetail) {
		
		DetailLineDTO simpleDetailLinebean = new DetailLineDTO();
		simpleDetailLinebean.setDescription(codetail.getProductType().getDescr());
		simpleDetailLinebean.setDetailLineId(codetail.getProductType().getNsuk());
		simpleDetailLinebean.setPlu(codetail.getProductType().getPlu());
		simpleDetailLinebean.setQty(codetail.getQty());
		simpleDetailLinebean.setLocation(codetail.getIhead().getLocation());
		simpleDetailLinebean.setDocumentNumber(codetail.getIhead().getRef());
		simpleDetailLinebean.setContractDocumentNumber(codetail.getIhead().getContract());
		simpleDetailLinebean.setDocumentLineNumber(codetail.getLineNumber());
		
		if (codetail.getNote() != null) {
			assignNoteToSimpleDetailLine(codetail.getNote(), simpleDetailLinebean);
		}
		simpleDetailLinebean.setPlantOrProductId(codetail.getProductType().getNsuk());

		SimpleDetailLinebeans.add(simpleDetailLinebean);
	}
	
	/**
	 * Returns date1's calendar day with date2's hour and minute; seconds and milliseconds stay as
	 * in date1. For example, a date1 at midnight and a date2 holding 14:30 give that day at
	 * 14:30:00. A null date1 gives null, and a null date2 gives date1's instant unchanged. Both
	 * values are read in the default time zone.
	 */
	public static Date mergeTime(Date date1, Date date2 ) {
    	 if ( date1 == null ) {
    		 return null;
    	 }
    	 GregorianCalendar d1 = new GregorianCalendar();
    	 d1.setTime(date1);
    	 if ( date2 == null ) {
    		 return d1.getTime();
    	 }
    	 GregorianCalendar d2 = new GregorianCalendar();
    	 d2.setTime(date2);
    	 int hour = d2.get(Calendar.HOUR_OF_DAY);
    	 int minute = d2.get(Calendar.MINUTE);
    	 d1.set(Calendar.HOUR_OF_DAY,hour);
    	 d1.set(Calendar.MINUTE,minute);
    	 return d1.getTime();
     }

}

/*
 * Turns a proof-of-delivery request held in a DocumentBean into saved contract or collection
 * changes, a merged PDF, optional prints, an email task and a signature-capture queue entry.
 * setDocumentProcess has to run first, because it picks thisBusinessProcess from the original
 * document type (7 builds a ProcessCollection, others a contract modification) and takes
 * thisDocument from it. createDocument then applies site and contact, does the type-specific work
 * (adding lines, a change-over, or reversing an earlier off-hire), stores any comment and renders
 * through createPDF or createInvoicePDF. Those two set the filename and sigcapQueueId fields that
 * handleEmailingDocument later passes to the email task.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.torletec.androidsignaturecapture.document.utility.AndroidClientQueueManager;
import ie.torletec.dao.HmheadExtDAO;
import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.hire.Cdisposal;
import ie.torletec.hire.Hmdisposal;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Chead;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hmdetail;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.Hmsales;
import ie.torletec.hire.ProcessCollection;
import ie.torletec.hire.ProcessModifyContract;
import ie.torletec.hire.ProcessModifyContractRemoveLines;
import ie.torletec.hire.ProcessReverseOffHire;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.imaging.BarcodeNotFoundException;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.jobcard.report.DocumentReport;
import ie.torletec.util.barcode.LocalImagingBarcodeGenerator;
import ie.torletec.www.businesslogic.bean.ReportPhotoBean;
import ie.torletec.www.businesslogic.database.entities.OperatorToAndroidDeviceMap;
import ie.torletec.www.businesslogic.database.entities.SigcapQueue;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.detailLine.RentalLineFactory;
import ie.torletec.www.businesslogic.documentmanager.detailLine.SaleLineFactory;
import ie.torletec.www.businesslogic.factory.ReportPhotoBeanFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.report.Photo2x2GridReport;
import ie.torletec.www.businesslogic.report.PhotoReport;
import ie.torletec.www.businesslogic.utilities.MergeJasperReports;
import ie.torletec.www.businesslogic.utilities.attachment.WorkshopJobAttachmentFactory;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;
import ie.torletec.www.businesslogic.utilities.image.ImageManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JasperPrint;
import ie.torletec.www.businesslogic.constants.DocumentType;

/**
 * Every field used here (documentBean, thisBusinessProcess, thisDocument, filename, sigcapQueueId,
 * the facades and services) is inherited, so the bean must reach the base constructor before any
 * method below runs.
 */
public class ContractPODManager extends AbstractDocumentManager implements DocumentManager {
	public ContractPODManager(DocumentBean documentBean){
		super(documentBean);
	}
	@Override
	public void setDocumentProcess() {
		// The order matters: handleNewOrModify creates thisBusinessProcess, and only afterwards
		// can its document be read into thisDocument.
		handleNewOrModify();
		thisDocument = thisBusinessProcess.getDocument();
	}
	
	/**
	 * Puts the depot and operator into SystemInfo before a contract is reloaded for line removal.
	 * The operator code from the bean's operator object wins over the selected operator, and when
	 * neither is present operator 1 is used.
	 */
	private void setSystemInfo(){
		Depot depot = Depot.findbyPK(Integer.valueOf(documentBean.getLocation()).shortValue());
		SystemInfo.setDepotOnly(depot);
		
		if(documentBean.getOperator() != null && documentBean.getOperator().getCod() !=null){
			documentBean.setSelectedOperator(documentBean.getOperator().getCod());
		}
		if(documentBean.getSelectedOperator() == null)
			documentBean.setSelectedOperator(1);
		
		Operator operator = Operator.findbyPK(documentBean.getSelectedOperator().shortValue());
		SystemInfo.setOperatorOnly(operator);
	}
	
	/**
	 * Chooses the business process from the original document type, which is unboxed by the switch
	 * and so must not be null.
	 */
	private void handleNewOrModify(){
		Depot depot = Depot.findbyPK(documentBean.getLocation().intValue());
		switch(documentBean.getOriginalDocumentType()){
			case 7:
				thisBusinessProcess = new ProcessCollection();
				thisBusinessProcess.setDocumentNo(documentBean.getDocumentNumber());
				((ProcessCollection) thisBusinessProcess).setContractLocation(depot);
				// Collection requests drop lines whose contract line no longer exists before any
				// line is added to the process.
				handleDetailLinesThatMayHaveBeenReturned();
				break;
			default:
				// A POD for an original contract (type 1) is handled as a line removal only when
				// isDocumentDetailLinesLessThanOriginalContractDetailLines() returns true; every
				// other case becomes a plain contract modification.
				if(documentBean.getDocumentType().intValue()==DocumentType.CONTRACTPOD && documentBean.getOriginalDocumentType().intValue() == 1 && isDocumentDetailLinesLessThanOriginalContractDetailLines()){
					
					Chead chead = Chead.findbyLocationContract(documentBean.getLocation(), documentBean.getDocumentNumber());
					// SystemInfo is filled in only on this path, right after the contract is
					// loaded and before the removal process is built.
					setSystemInfo();
					thisBusinessProcess = new ProcessModifyContractRemoveLines();
					// The loaded contract's rental and sale lines are emptied so that only the
					// lines sent in this request are added back;
					// handleAddingDeletedLinesToDocument later compares against this emptied
					// document.
					thisBusinessProcess.setDocument(chead);
					((Chead)thisBusinessProcess.getDocument()).getRentalLines().clear();
					((Chead)thisBusinessProcess.getDocument()).getSaleLines().clear();
				}else{
					thisBusinessProcess = new ProcessModifyContract();
				}
				((ProcessModifyContract) thisBusinessProcess).setContractLocation(depot);
				break;
		}
	}
	
	@Override
	public void createDocument(){
		// Site and contact are set only when the bean carries an id; otherwise the process keeps
		// whatever it already had.
		if (documentBean.getSite() != null && documentBean.getSite().getId() != null){
			CustomerSite customerSite = CustomerSite.findbyId(documentBean.getSite().getId());
			thisBusinessProcess.setMySite(customerSite);
		}
		if (documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getId() != null){
			CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
			thisBusinessProcess.setCustomerContact(customerContact);
		}
		// Original types other than 1, 4 and 7 do no line work here and go straight on to the note
		// and PDF steps.
		switch(documentBean.getOriginalDocumentType()){
		case 1:
			// The original-type test repeats what case 1 already guarantees, so the outcome
			// depends only on the document type and the line-count check.
			if(documentBean.getDocumentType().intValue()==DocumentType.CONTRACTPOD && documentBean.getOriginalDocumentType().intValue() == 1 && isDocumentDetailLinesLessThanOriginalContractDetailLines()){
				completeDocument();
			}
			break;
		case 4:
			handleChangeOver();
			break;
		case 7:
			// For a collection the comment goes onto the delivery docket before any earlier
			// reversal is rebuilt and the lines are completed.
			thisBusinessProcess.getDeliveryDocket().setNoteText(documentBean.getComment());
			reverseExistingOffhire();
			completeDocument();
			break;
		}
		// This runs for every original type, after the type-specific work, so the comment is also
		// saved on the stored header.
		handleDocumentLevelNoteForASignOnly();
		
		try {
			// A request with no detail lines renders nothing: it only queues the existing header
			// for signing under the current filename, with overwrite allowed.
			if (!documentBean.getDetailLines().isEmpty()) {
				// Original types 20 and 21 are rendered from the invoice report; all other types
				// use the contract document report.
				if(documentBean.getOriginalDocumentType().intValue() != 20 && documentBean.getOriginalDocumentType().intValue() != 21){
					createPDF(thisBusinessProcess.getDeliveryDocket());
				}else{
					createInvoicePDF(thisBusinessProcess.getDeliveryDocket());
				}
			}else{
				Hmhead hmhead = Hmhead.findbyTypeNumberLocation(documentBean.getOriginalDocumentType(), documentBean.getDocumentNumber(), documentBean.getLocation());
				AndroidClientQueueManager androidClientQueueManager = new AndroidClientQueueManager(hmhead.getHmheadId());
				androidClientQueueManager.setSigCaptureQueueFilename(filename);
				androidClientQueueManager.setAllowOverwrite(true);
				androidClientQueueManager.saveQueueEntry(2);
			}
		} catch (JDataUserException ex) {
			Logger.getLogger(ContractManager.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	
	/**
	 * Delegates all change-over handling to ChangeOverEditor; no business process work happens
	 * here.
	 */
	private void handleChangeOver(){
		ChangeOverEditor changeOverEditor = new ChangeOverEditor(documentBean);
		changeOverEditor.process();
	}
	private void reverseExistingOffhire() {
		// Document number 0 skips the reversal entirely, so no type-27 docket is removed or
		// created.
		if(documentBean.getDocumentNumber().intValue()!=0){
			// Any earlier reversal is removed first, so repeating the collection leaves at most
			// the one rebuilt by ProcessReverseOffHire.
			deletePreviousReverseOffhireIfExists();
			ProcessReverseOffHire revProcess = new ProcessReverseOffHire();
			revProcess.setDocketLocation(documentBean.getLocation());
			revProcess.setDocketNumber(documentBean.getDocumentNumber());
			revProcess.completeProcess();
		}
	}

	/**
	 * Undoes an earlier reverse off-hire (header type 27) for this number and location: its first
	 * signature queue entry is removed, its extension row and header are marked deleted, and its
	 * rental, sale and disposal rows are deleted outright. JDataNotFoundException from any lookup
	 * ends the method quietly, and steps already done stay done.
	 */
	private void deletePreviousReverseOffhireIfExists() {
		try {
			Hmhead revHmhead = Hmhead.findbyTypeNumberLocation((short) 27, documentBean.getDocumentNumber().intValue(), documentBean.getLocation().shortValue());
			List<SigcapQueue> sigcapQueue = facadeManager.getSigcapQueueFacade().findByHmheadId(revHmhead.getHmheadId());
			// Only the first queue entry found for the header is removed.
			if(!sigcapQueue.isEmpty()){
				facadeManager.getSigcapQueueFacade().remove(sigcapQueue.get(0));
			}
			HmheadExtDAO hmheadExt = HmheadExtDAO.findbyPK(revHmhead.getHmheadId());
			hmheadExt.setDeleted();
			hmheadExt.save();
			
			// each query removes every line of the document, so the first line is enough
			List<Hmdetail> hmdetails = revHmhead.getRentalLines();
			Iterator<Hmdetail> hmdetailIter = hmdetails.iterator();
			if(hmdetailIter.hasNext()){
				Hmdetail each = hmdetailIter.next();
				deleteFromHmdetailsUsingQuery(each.getDocType(),each.getDocNumber(),each.getContract());
			}
			
			List<Hmsales>hmsales = revHmhead.getSaleLines();
			Iterator<Hmsales> hmsalesIter = hmsales.iterator();
			if(hmsalesIter.hasNext()){
				Hmsales each = hmsalesIter.next();
				deleteFromHmsalesUsingQuery(each.getDocType(),each.getDocNumber(),each.getContract());
			}
			
			List<Hmdisposal>cdisposals = revHmhead.getDisposalLines();
			Iterator<Hmdisposal> cdisposalIter = cdisposals.iterator();
			if(cdisposalIter.hasNext()){
				Hmdisposal each = cdisposalIter.next();
				deleteFromCdisposalsUsingQuery(each.getDocType(),each.getDocNumber(),each.getContract());
			}
			
			// The header is marked deleted last, after its queue entry, extension row and detail
			// rows have been dealt with.
			revHmhead.setDeleted();
			revHmhead.save();
		} catch (JDataNotFoundException e) {

		} catch (JDataUserException ex) {
			Logger.getLogger(ContractPODManager.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Builds and runs a delete keyed on doc_type, doc_number and contract. For docType 27,
	 * docNumber 1500 and contract 300 the text reads delete from hmdetail where doc_type = 27 and
	 * doc_number = 1500 and contract = 300, with line breaks between the conditions.
	 */
	private void deleteFromHmdetailsUsingQuery(short docType, int docNumber, int contract) {
		StringBuilder query = new StringBuilder ("delete from hmdetail where ");
		query.append(" doc_type = ").append(docType).append(" \n");
		query.append(" and doc_number = ").append(docNumber).append(" \n");
		query.append(" and contract = ").append(contract).append(" \n");

		Helper.executeUpdate(query.toString());
	}

	/**
	 * Same three-key delete as for hmdetail, applied to the hmsales table.
	 */
	private void deleteFromHmsalesUsingQuery(short docType, int docNumber, int contract) {
		StringBuilder query = new StringBuilder ("delete from hmsales where ");
		query.append(" doc_type = ").append(docType).append(" \n");
		query.append(" and doc_number = ").append(docNumber).append(" \n");
		query.append(" and contract = ").append(contract).append(" \n");

		Helper.executeUpdate(query.toString());
	}
	
	/**
	 * Same three-key delete, applied to the hmdisposal table.
	 */
	private void deleteFromCdisposalsUsingQuery(short docType, int docNumber, int contract) {
		StringBuilder query = new StringBuilder ("delete from hmdisposal where ");
		query.append(" doc_type = ").append(docType).append(" \n");
		query.append(" and doc_number = ").append(docNumber).append(" \n");
		query.append(" and contract = ").append(contract).append(" \n");

		Helper.executeUpdate(query.toString());
	}

	/**
	 * Adds the request's lines, loads invoice details and sets the date, then completes the
	 * process only when the request had lines. A JDataUserException is rethrown unchecked, so
	 * createDocument stops before any PDF is made.
	 */
	private void completeDocument() {
		try {
			handleAddingDetailLines();
			thisBusinessProcess.loadInvoiceDetails();
			setDocumentDate();
			if (!documentBean.getDetailLines().isEmpty())
				thisBusinessProcess.completeProcess();
		} catch (JDataUserException ex) {
			throw new RuntimeException("Failed to Add detail lines",ex);
		}
	}

	private void handleDocumentLevelNoteForASignOnly() {
		// An empty or null comment leaves the stored header untouched, and a header that isn't
		// found is skipped.
		if(documentBean.getComment() != null && !documentBean.getComment().isEmpty()){
			Hmhead hmhead = Hmhead.findbyTypeNumberLocation(documentBean.getOriginalDocumentType(), documentBean.getDocumentNumber(), documentBean.getLocation());
			if(hmhead != null){
				hmhead.setNoteText(documentBean.getComment());
				hmhead.saveAllDetails();
			}

		}

	}
	/**
	 * Routes each request line by its description: a non-empty pdesc makes a rental line and
	 * anything else a consumable sale line. After that, the line-removal case adds back the
	 * original lines that were left out, marked deleted.
	 */
	private void handleAddingDetailLines() throws JDataUserException {
		for (DetailLineDTO detailLineDTO : documentBean.getDetailLines()) {
			System.out.println("this is the detail "+detailLineDTO);
			if (detailLineDTO.getPdesc() !=null && !detailLineDTO.getPdesc().isEmpty())
				addRentalLine(detailLineDTO);
			else
				addConsummableLine(detailLineDTO);
		}
		if(documentBean.getDocumentType().intValue()==DocumentType.CONTRACTPOD && documentBean.getOriginalDocumentType().intValue() ==1  && isDocumentDetailLinesLessThanOriginalContractDetailLines()){
			handleAddingDeletedLinesToDocument();
		}
	}
	private void handleAddingDeletedLinesToDocument() {
		Chead originalCheadFromDatabase = Chead.findbyLocationContract(thisDocument.getLocation(), thisDocument.getNumber());
		// A null line list skips that kind; an empty list loops zero times.
		if(originalCheadFromDatabase.getRentalLines() != null){
			List thisRentalLines = originalCheadFromDatabase.getRentalLines();
			Iterator rentalIterator = thisRentalLines.iterator();
			while(rentalIterator.hasNext()){
				boolean deleteOriginalRentalLine = true;
				RentalLine aRentalLine = (RentalLine)rentalIterator.next();
				Iterator j = thisDocument.getRentalLines().iterator();
				while(j.hasNext()){
					RentalLine bRentalLine = (RentalLine)j.next();
					// A single match is enough to keep the original line; the inner loop still
					// runs to the end.
					if(aRentalLine.getLineNumber() == bRentalLine.getLineNumber())
						deleteOriginalRentalLine = false;
				}
				if(deleteOriginalRentalLine){
					aRentalLine.setDeleted();
					thisBusinessProcess.addDetailLine((DetailLine) aRentalLine);
					thisBusinessProcess.saveNewRental(aRentalLine);
				}
			}
		}
		if(originalCheadFromDatabase.getSaleLines() != null){
			List thisSaleLines = originalCheadFromDatabase.getSaleLines();
			Iterator saleIterator = thisSaleLines.iterator();
			while(saleIterator.hasNext()){
				boolean deleteOriginalSaleLine = true;
				SaleLine aSaleLine = (SaleLine)saleIterator.next();
				Iterator j = thisDocument.getSaleLines().iterator();
				while(j.hasNext()){
					SaleLine bSaleLine = (SaleLine)j.next();
					if(aSaleLine.getLineNumber() == bSaleLine.getLineNumber())
						deleteOriginalSaleLine = false;
				}
				if(deleteOriginalSaleLine){
					aSaleLine.setDeleted();
					thisBusinessProcess.addDetailLine((DetailLine) aSaleLine);
					thisBusinessProcess.saveNewSale(aSaleLine);
				}
			}
		}
	}
	/**
	 * The factory builds the line from the DTO, the bean and the process; it is then added to the
	 * process and saved as a new rental, in that order.
	 */
	private void addRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException {
		System.out.println("adding Rental line");
		RentalLine aRentalLine = RentalLineFactory.createRentalLine(thisBusinessProcess, detailLineDTO, documentBean);
		System.out.println("this is the rentalLine "+aRentalLine);
		thisBusinessProcess.addDetailLine((DetailLine) aRentalLine);
		thisBusinessProcess.saveNewRental(aRentalLine);
	}
	/**
	 * Unlike addRentalLine, a JDataUserException from the factory is rethrown unchecked here, so
	 * the whole request fails on a bad consumable line.
	 */
	private void addConsummableLine(DetailLineDTO detailLineDTO) {
		System.out.println("adding Consummable line");
		SaleLine thisSaleLine;
		try {
			thisSaleLine = SaleLineFactory.createSaleLine(thisBusinessProcess, detailLineDTO, documentBean);
		} catch (JDataUserException ex) {
			throw new RuntimeException("Failed to create saleline",ex);
		}
		thisBusinessProcess.addDetailLine((DetailLine) thisSaleLine);
		thisBusinessProcess.saveNewSale(thisSaleLine);
	}
	
	@Override
	public void handleEmailingDocument() {
		// When post-hire inspection attachments are enabled and the original is a contract (type
		// 1), the inspection files replace the attachment list, and terms and conditions plus any
		// collated additional documents are appended. Otherwise only type 1 gets terms and
		// additional documents. Both paths submit the task.
		if(configuration.checkEnabled(BusinessLogicPropertyDefinitions.POSTHIREINSPECTIONATTACHMENTS) && documentBean.getOriginalDocumentType().intValue() == 1){
			handleThreadedDocumentEmailSending.initialize(documentBean, filename);
			handleAddingPrimaryPlantEmailIfNecessary();
			WorkshopJobAttachmentFactory factory = new WorkshopJobAttachmentFactory(documentBean);
			List<String> attachments = factory.getLastPostHireInspectionAttachments();
			// setAttachments has to come before the terms are added, because addTermsAndConditions
			// appends to the list this sets.
			handleThreadedDocumentEmailSending.setAttachments(attachments);
			try {
				termsAndConditionsManager.addTermsAndConditions(handleThreadedDocumentEmailSending.getAttachments());
				String additionalDocumentsCollatedFilename = additionalDocumentsManagerService.getAdditionalDocumentsAttachment(thisBusinessProcess);
				// An empty filename means there are no additional documents to attach.
				if (!additionalDocumentsCollatedFilename.isEmpty()) {
					handleThreadedDocumentEmailSending.getAttachments().add(additionalDocumentsCollatedFilename);
				}
			} catch (IOException ex) {
				Logger.getLogger(ContractPODManager.class.getName()).log(Level.SEVERE, null, ex);
			}
			taskManager.submit(handleThreadedDocumentEmailSending);
		}else{
			handleThreadedDocumentEmailSending.initialize(documentBean, filename);
			handleAddingPrimaryPlantEmailIfNecessary();
			if(documentBean.getOriginalDocumentType().intValue() == 1){
				try {
					termsAndConditionsManager.addTermsAndConditions(handleThreadedDocumentEmailSending.getAttachments());
					String additionalDocumentsCollatedFilename = additionalDocumentsManagerService.getAdditionalDocumentsAttachment(thisBusinessProcess);
					if (!additionalDocumentsCollatedFilename.isEmpty()) {
						handleThreadedDocumentEmailSending.getAttachments().add(additionalDocumentsCollatedFilename);
					}
				} catch (IOException ex) {
					Logger.getLogger(ContractPODManager.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
			taskManager.submit(handleThreadedDocumentEmailSending);
		}
	}
	
	/**
	 * Renders an invoice for the docket: finds the header, records the signing contact, decodes
	 * the signature, fills the invoice report's parameters, merges any photo pages, saves and
	 * prints the PDF, and queues it for signature capture. It always starts from a fresh
	 * getFilename(), unlike createPDF.
	 */
	protected void createInvoicePDF(Hmhead part) throws JDataUserException {
		filename = getFilename();
		Hmhead hmhead = new Hmhead();
		System.out.println("the document type is "+documentBean.getDocumentType());
		// Document number 0 falls back to the part's own type, number and location. Otherwise the
		// original type is used, with a collection (7) read as its type-27 reversal, and the
		// bean's mapped document type is used when there is no original type.
		if(documentBean.getDocumentNumber().intValue()==0 ){
			hmhead = Hmhead.findbyTypeNumberLocation(part.getDocType(),part.getDocNumber(), part.getLocation());
		}else if(documentBean.getOriginalDocumentType() != null  && documentBean.getOriginalDocumentType().intValue() !=0){
			Integer documentType = documentBean.getOriginalDocumentType();
			if(documentType.intValue() == 7 ){
				documentType = 27;
			}
			hmhead = Hmhead.findbyTypeNumberLocation(documentType,documentBean.getDocumentNumber(), documentBean.getLocation());
		}else{
			hmhead = Hmhead.findbyTypeNumberLocation(Integer.valueOf(mapDocumentBeanTypeToHmHeadType(documentBean.getDocumentType())),documentBean.getDocumentNumber(), documentBean.getLocation());
		}

		// The chosen contact is saved onto the header before rendering, so the report can pick it
		// up.
		if (documentBean.getSignatureContact() !=null && documentBean.getSignatureContact().getId() !=null){
		     CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
		     hmhead.setMyContact(customerContact);
		     hmhead.save();
		 }

		BufferedImage signature = null;
		// With no signature text, Signature1 is null and nothing is written to disk.
		if(documentBean.getSignature()!=null){
			signature = ImageManager.getBufferedImageFromBase64(documentBean.getSignature());
			signature = ImageManager.getCroppedSignatureImage(signature, 0);
			ImageManager.saveBufferedImageToFile(signature, filename);
		}
		
		List<ReportPhotoBean> photos = ReportPhotoBeanFactory.createReportPhotoBeans(documentBean);
		for(ReportPhotoBean bean: photos) {
		}

		// The invoice is found by location, customer, the document number as text and the letter
		// code from getInvoiceDocTypeFromHmhead.
		Ihead myIhead = Ihead.findbyPK(hmhead.getLocation(),hmhead.getCust(),new Integer(hmhead.getDocNumber()).toString(),getInvoiceDocTypeFromHmhead(hmhead.getDocType()));		
		rptInvoice report = (rptInvoice) (Object) myIhead.getReport();
		HashMap parameters = (HashMap) report.getMap();	
		parameters.put("Signature1", signature);
		parameters.put("photos", photos);
		// A numeric manual_ref is replaced with its text form before the report is compiled; other
		// values are left as they are.
		Object manual_ref = parameters.get("manual_ref");
		if(manual_ref instanceof Integer){
			Integer manual_ref_integer = (Integer) manual_ref;
			parameters.put("manual_ref", manual_ref_integer.toString());
		}		
		report.setMap(parameters);
		report.compileReport();
		JasperPrint firstReport = report.getJasperPrint();
		List<JasperPrint>jasperPrints = new ArrayList<JasperPrint>();
		jasperPrints.add(firstReport);
		
		// Photos add one more print after the invoice, using the 2x2 grid layout when that option
		// is enabled and the single-photo report otherwise.
		if (!photos.isEmpty()) {
			JasperPrint jasperPrint;
			if (configuration.checkEnabled(BusinessLogicPropertyDefinitions.GRID2x2PHOTOREPORTINUSE)){
			    Photo2x2GridReport photo2x2GridReport = new Photo2x2GridReport(photos);
			    jasperPrint = photo2x2GridReport.getJasperPrint();
			}
			else{
			    PhotoReport photoReportGenerator = new PhotoReport(photos);
			    jasperPrint = photoReportGenerator.getJasperPrint();
			}
			JasperPrint photoReport = jasperPrint;
			jasperPrints.add(photoReport);
		}
		MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);
		mergeJasperReports.savePDF(filename);
		
		 
		// With printing options, document copies are printed, and a receipt and an invoice are
		// also printed when their copy counts are positive. Without them the bean's plain printer
		// copy count is used.
		if(documentBean.getPrintingOptionsBean() != null){
			mergeJasperReports.printPDF(printService, documentBean.getPrintingOptionsBean().getPrintDocumentCopies());
			if(documentBean.getPrintingOptionsBean().getPrintDocumentCopies() > 0){
				handlePrintingReceipt();
			}
			if(documentBean.getPrintingOptionsBean().getPrintInvoiceCopies() > 0){
				handlePrintingInvoice();
			}
		}else{
			mergeJasperReports.printPDF(printService, documentBean.getPrinterCopies());
		}

		
		AndroidClientQueueManager androidClientQueueManager = new AndroidClientQueueManager(hmhead.getHmheadId());
		androidClientQueueManager.setSigCaptureQueueFilename(filename);
		androidClientQueueManager.setAllowOverwrite(true);
		// A driver queues the PDF to the driver's mapped Android device with overwrite turned off.
		// Standalone mode (value 1) queues with no device, and all other cases use
		// saveQueueEntry(2). getJemserStandalone must not be null whenever there is no driver.
		if(documentBean.getDriverId() != null ){
			ie.torletec.www.businesslogic.database.entities.Operator operator = operatorFacade.findByCode(documentBean.getDriverId());
			OperatorToAndroidDeviceMap map = operatorToAndroidDeviceMapFacade.findByOperator(operator);
			androidClientQueueManager.setAllowOverwrite(false);
			androidClientQueueManager.saveQueueEntryUsingAndroidDevice(1, map.getAndroidDeviceId().getId());
		}else if(documentBean.getJemserStandalone().intValue() == 1){
			androidClientQueueManager.saveQueueEntryUsingAndroidDevice(1, null);
		}else{
			androidClientQueueManager.saveQueueEntry(2);
		}
		// The queue id is kept in the shared field for later use.
		sigcapQueueId = androidClientQueueManager.getSigCaptureQueue().getId();
	}
	/**
	 * Maps header types to invoice letter codes: 20 to IN, 21 to CA, 22 to CR, and any other type
	 * also to IN.
	 */
	private String getInvoiceDocTypeFromHmhead(short docType) {
		switch(docType){
		case 20:
			return "IN";
		case 21:
			return "CA";
		case 22:
			return "CR";
		default:
			return "IN";
		}
	}
	
	private void handleDetailLinesThatMayHaveBeenReturned() {
		// Removes through the ListIterator so the bean's list can shrink during the loop without a
		// ConcurrentModificationException.
		ListIterator<DetailLineDTO> iter = documentBean.getDetailLines().listIterator();
		while(iter.hasNext()){
			if(isLineToBeRemoved(iter.next())){
				iter.remove();
			}
		}
	}	
	
	/**
	 * A line is dropped only when it has a non-zero document number and the contract line it
	 * points to can't be found. Only the not-found exception matters here; the found record itself
	 * isn't used.
	 */
	private boolean isLineToBeRemoved(DetailLineDTO detailLineDTO) {
		boolean removeLine = false;
		if(detailLineDTO.getDocumentNumber() !=null && detailLineDTO.getDocumentNumber().intValue()!=0){
			try {
				Chdetail chdetail = null;
				// POD requests look the line up by its contract number; other types use the line's
				// own document number.
				if(documentBean.getDocumentType().intValue() == DocumentType.CONTRACTPOD){
					chdetail = Chdetail.findbyLocationContractLin(detailLineDTO.getLocation(), detailLineDTO.getContractDocumentNumber(), detailLineDTO.getDocumentLineNumber());
				}else{
					chdetail = Chdetail.findbyLocationContractLin(detailLineDTO.getLocation(), detailLineDTO.getDocumentNumber(), detailLineDTO.getDocumentLineNumber());
				}
			} catch (JDataNotFoundException nf) {
				removeLine = true;
			}
		}
		return removeLine;
	}
	
	/**
	 * Reuses the filename stored on a completed signature queue entry, so a regenerated document
	 * keeps its earlier path. A missing or zero queue id, a missing entry or a status below
	 * COMPLETE all fall back to a fresh getFilename().
	 */
	private String getFilenameForRegeneration(){
		SigcapQueueDao sigcapQueueDao = null;
		try {
			
			if(documentBean.getSigcapQueueId() == null || documentBean.getSigcapQueueId().intValue() == 0){
				return getFilename();
			}
			sigcapQueueDao = SigcapQueueDao.findbyPK(documentBean.getSigcapQueueId());
			if(sigcapQueueDao == null){
				return getFilename();
			}
		} catch (JDataNotFoundException nf) {
			return getFilename();
		}
		
		if(sigcapQueueDao != null){
			if(sigcapQueueDao.getStatus() < SigcapQueueDao.COMPLETE){
				return getFilename();
			}else{
				return sigcapQueueDao.getFilename();
			}
		}
		return getFilename();
	}
	
	/**
	 * Returns the absolute path of the first file in the document's directory whose name ends with
	 * the extension, ignoring case, or an empty string when none match or the directory can't be
	 * listed. When several files match, the one returned depends on listFiles, whose order Java
	 * does not define.
	 */
	private String getStoredSignatureFilename(String extension) {
		String filename = "";
		File documentFilename = new File(getFilenameForRegeneration());
		File documentDirectory = new File(documentFilename.getParent());
		File[] files = documentDirectory.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(extension.toLowerCase());
			}
		});
		if (files != null && files.length > 0) {
			filename = files[0].getAbsolutePath();
		}
		return filename;
	}
	/**
	 * When signature text is given it is decoded, cropped and saved as filename plus extension.
	 * Otherwise it reuses a stored file: with extension -Signature it looks for names ending in
	 * -Signature.jpg. It returns null when neither source yields an image.
	 */
	private BufferedImage getSignatureImage(String filename,String signatureText,String extension){
		BufferedImage signature = null;
		if(signatureText!=null){
			signature = ImageManager.getBufferedImageFromBase64(signatureText);
			signature = ImageManager.getCroppedSignatureImage(signature, 0);
			ImageManager.saveBufferedImageToFile(signature, filename+extension);
		}else{
			filename = getStoredSignatureFilename(extension+".jpg");
			if(!filename.isEmpty()){
				signature = ImageManager.getBufferedImageFromFile(filename);
			}
			if(signature !=null){
				signature = ImageManager.getCroppedSignatureImage(signature, 0);
			}
		}
		return signature;
	}
	
	/**
	 * Renders the contract or POD document: picks the header, resolves the signature, builds the
	 * report from the contract or the header, adds barcode, operator and photo data, saves and
	 * prints the merged PDF, and queues it for signature capture. It then records project links
	 * and handles off-hire dockets.
	 */
	@Override
	protected void createPDF(Hmhead part) throws JDataUserException {
		// The filename can be one already stored on a completed queue entry, so the signature
		// lookup and the PDF both land beside the earlier output.
		filename = getFilenameForRegeneration();
		Hmhead hmhead = new Hmhead();
		System.out.println("the document type is "+documentBean.getDocumentType());
		// Besides document number 0, a part of type 4 (change-over) is always looked up by its own
		// keys.
		if(documentBean.getDocumentNumber().intValue()==0 || part.getDocType() == 4 ){
			hmhead = Hmhead.findbyTypeNumberLocation(part.getDocType(),part.getDocNumber(), part.getLocation());
		}else if(documentBean.getOriginalDocumentType() != null  && documentBean.getOriginalDocumentType().intValue() !=0){
			Integer documentType = documentBean.getOriginalDocumentType();
			// A collection maps to its type-27 reversal only while areDetailLinesStillUnreturned()
			// is true; otherwise the type-7 header itself is used.
			if(documentType.intValue() == 7 && areDetailLinesStillUnreturned()){
				documentType = 27;
			}
			hmhead = Hmhead.findbyTypeNumberLocation(documentType,documentBean.getDocumentNumber(), documentBean.getLocation());
		}else{
			hmhead = Hmhead.findbyTypeNumberLocation(Integer.valueOf(mapDocumentBeanTypeToHmHeadType(documentBean.getDocumentType())),documentBean.getDocumentNumber(), documentBean.getLocation());
		}

		if (documentBean.getSignatureContact() !=null && documentBean.getSignatureContact().getId() !=null){
		     CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
		     hmhead.setMyContact(customerContact);
		     hmhead.save();
		 }

		BufferedImage signature = getSignatureImage(filename,documentBean.getSignature(),"-Signature");
		// Applies only to CONTRACT and CONTRACTAUTOCREATEACCESSORIES documents with queueing of
		// unsigned documents turned on, and only when the signature is missing or fails
		// isSignatureValid.
		if((documentBean.getDocumentType().equals(DocumentType.CONTRACT) || documentBean.getDocumentType().equals(DocumentType.CONTRACTAUTOCREATEACCESSORIES)) && isQueueUnsignedDocumentToOperator() && (signature == null || !ImageManager.isSignatureValid(signature, 0))){
			//IF THE SIGNATURE IS UNABLE TO BE OBTAINED SET THE QUEUED OPERATOR = SELECTED OPERATOR
			documentBean.setDriverId(documentBean.getSelectedOperator());
		}
		
		List<ReportPhotoBean> photos = ReportPhotoBeanFactory.createReportPhotoBeans(documentBean);
		for(ReportPhotoBean bean: photos) {
		}
		DocumentReport report;
		
		// A POD for an original contract uses the live contract for the report unless it has no
		// rental, sale or disposal lines left, in which case the header report is used.
		if(documentBean.getDocumentType().intValue()==DocumentType.CONTRACTPOD && documentBean.getOriginalDocumentType().intValue() ==1){
			Chead chead = Chead.findbyLocationContract(documentBean.getLocation(), documentBean.getDocumentNumber());
			if(chead.getRentalLines().isEmpty() && chead.getSaleLines().isEmpty() && chead.getDisposalLines().isEmpty()){
				report = new DocumentReport(hmhead,null);
			}else{
				report = new DocumentReport(chead);
			}
		}else{
			report = new DocumentReport(hmhead,null);
		}
		// An image reference of 0 means no barcode. A barcode that can't be found is logged and
		// the report is built without it.
		if(hmhead.getImageRefId() != 0){
			LocalImagingBarcodeGenerator generator = new LocalImagingBarcodeGenerator();
			try {
				ImagingBarcode imagingBarcode = generator.findImagingBarcodeById(hmhead.getImageRefId());
				report.setBarcode(imagingBarcode);
			} catch (BarcodeNotFoundException ex) {
				Logger.getLogger(AbstractDocumentManager.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		HashMap parameters = (HashMap) report.getMap();	
		// getMobileOperator must not be null, since its value is unboxed; the username is added
		// only when the operator is found.
		Operator mobileOperator = Operator.findbyPK(documentBean.getMobileOperator().shortValue());
		if(mobileOperator != null){
			parameters.put("mobile_operator", mobileOperator.getUsername());
		}
		parameters.put("Signature1", signature);
		parameters.put("photos", photos);
		Object manual_ref = parameters.get("manual_ref");
		if(manual_ref instanceof Integer){
			Integer manual_ref_integer = (Integer) manual_ref;
			parameters.put("manual_ref", manual_ref_integer.toString());
		}
		handleTickedCheckBoxes(parameters);
		report.setMap(parameters);
		// Passes 1 to the report when logos are to be left off signed documents, and 0 otherwise.
		JasperPrint firstReport = report.getJasperPrint(isDontPrintLogoOnSignedDocuments() ? 1 : 0);
		List<JasperPrint>jasperPrints = new ArrayList<JasperPrint>();
		jasperPrints.add(firstReport);
		
		if (!photos.isEmpty()) {
			JasperPrint jasperPrint;
			if (configuration.checkEnabled(BusinessLogicPropertyDefinitions.GRID2x2PHOTOREPORTINUSE)){
			    Photo2x2GridReport photo2x2GridReport = new Photo2x2GridReport(photos);
			    jasperPrint = photo2x2GridReport.getJasperPrint();
			}
			else{
			    PhotoReport photoReportGenerator = new PhotoReport(photos);
			    jasperPrint = photoReportGenerator.getJasperPrint();
			}
			JasperPrint photoReport = jasperPrint;
			jasperPrints.add(photoReport);
		}
		MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);
		mergeJasperReports.savePDF(filename);
		
		
		if(documentBean.getPrintingOptionsBean() != null){
			mergeJasperReports.printPDF(printService, documentBean.getPrintingOptionsBean().getPrintDocumentCopies());
			if(documentBean.getPrintingOptionsBean().getPrintDocumentCopies() > 0){
				handlePrintingReceipt();
			}
			if(documentBean.getPrintingOptionsBean().getPrintInvoiceCopies() > 0){
				handlePrintingInvoice();
			}
		}else{
			mergeJasperReports.printPDF(printService, documentBean.getPrinterCopies());
		}
		
		AndroidClientQueueManager androidClientQueueManager = new AndroidClientQueueManager(hmhead.getHmheadId());
		androidClientQueueManager.setSigCaptureQueueFilename(filename);
		androidClientQueueManager.setAllowOverwrite(true);
		// Four routes, checked in order: a driver with no queued operator goes to the driver's
		// mapped device with overwrite off; standalone mode (value 1) queues with no device; no
		// queued operator uses saveQueueEntry(2); otherwise the queued operator's device is used.
		if(documentBean.getDriverId() != null  && documentBean.getQueuedToOperatorId() == null){
			ie.torletec.www.businesslogic.database.entities.Operator operator = operatorFacade.findByCode(documentBean.getDriverId());
			OperatorToAndroidDeviceMap map = operatorToAndroidDeviceMapFacade.findByOperator(operator);
			androidClientQueueManager.setAllowOverwrite(false);
			androidClientQueueManager.saveQueueEntryUsingAndroidDevice(1, map.getAndroidDeviceId().getId());
		}else if(documentBean.getJemserStandalone().intValue() == 1){
			androidClientQueueManager.saveQueueEntryUsingAndroidDevice(1, null);
		}else if((documentBean.getQueuedToOperatorId() == null)){
			androidClientQueueManager.saveQueueEntry(2);
		}else{
			Integer deviceId = null;
			// Queued operator id 0 leaves the device null. For any other id, a missing device
			// mapping is logged and the entry is still queued with no device.
			if(documentBean.getQueuedToOperatorId().intValue()!=0){
				ie.torletec.www.businesslogic.database.entities.Operator operator = operatorFacade.findByCode(documentBean.getQueuedToOperatorId());
				OperatorToAndroidDeviceMap map = operatorToAndroidDeviceMapFacade.findByOperator_Null(operator);
				if(map != null){
					deviceId = map.getAndroidDeviceId().getId();
				}else{
					StringBuilder message = new StringBuilder("No Operator to Android Device Mapping for : ");
					message.append(documentBean.getQueuedToOperatorId());
					logger.error(message);
				}
			}
			androidClientQueueManager.saveQueueEntryUsingAndroidDevice(1, deviceId);
		}
		// The new queue id is stored before the project mapping step, which runs afterwards and
		// may rely on it.
		sigcapQueueId = androidClientQueueManager.getSigCaptureQueue().getId();
		if(documentBean.getProject() != null){
			handlePersistingServiceEnquiryWorklistToSigcapQueueMap(hmhead);
		}
		// Off-hire dockets are handled only when there is no driver and the bean is not
		// standalone. The driver id checked here can have been set from the selected operator
		// above, which skips this step.
		if(documentBean.getDriverId() == null && documentBean.getJemserStandalone().intValue() == 0){
			handleOriginalOffhireAndRevOffHireDockets(hmhead);
		}
	}
	
}

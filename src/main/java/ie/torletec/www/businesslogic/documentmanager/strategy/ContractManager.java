/*
 * Creates a hire contract or delivery docket, or changes an existing contract, from a DocumentBean
 * sent by the client. setDocumentProcess must run first: it puts the depot and operator into
 * SystemInfo, picks the business process and sets thisDocument, which createDocument then reads.
 * createDocument attaches the site, contact, detail lines and deposit to that process. It then
 * either only works out the deposit due, or completes the process, copies the new number back to
 * the bean, adjusts any source customer order and produces PDFs. handleEmailingDocument queues the
 * email with inspection, terms and additional-document attachments.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PointOfHireUI.Payment;
import ie.galrirel.SalesOrder.SOToDD;
import ie.galrirel.SalesOrder.SOToDDRental;
import ie.galrirel.SalesOrder.SOToDDSale;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.sales.ProcessDeposit;
import ie.torletec.dao.ServiceEnquiryWorklistToHmheadMap;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Chead;
import ie.torletec.hire.Codetail;
import ie.torletec.hire.CustOrder;
import ie.torletec.hire.CustOrderRental;
import ie.torletec.hire.CustOrderSale;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessModifyContract;
import ie.torletec.hire.ProcessNewContract;
import ie.torletec.hire.ProcessNewDelivery;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;
import ie.torletec.serviceenquirymanager.ServiceEnquiryManager;
import ie.torletec.www.businesslogic.bean.DepositBean;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.detailLine.RentalLineFactory;
import ie.torletec.www.businesslogic.documentmanager.detailLine.SaleLineFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.utilities.attachment.WorkshopJobAttachmentFactory;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import ie.torletec.www.businesslogic.constants.DocumentType;

public class ContractManager extends AbstractDocumentManager implements DocumentManager {

	public ContractManager(DocumentBean documentBean) {
		super(documentBean);
	}

	/**
	 * The operator code on the bean's operator object, when present, overrides selectedOperator,
	 * and operator 1 is the fallback. For example, a bean with no operator and no selectedOperator
	 * runs as operator 1.
	 */
	public void setDocumentProcess() {
		// The depot and operator are placed in SystemInfo before handleNewOrModify creates the
		// business process. The location is narrowed to a short for the depot key.
		Depot depot = Depot.findbyPK(new Integer(documentBean.getLocation())
				.shortValue());
		SystemInfo.setDepotOnly(depot);
		if (documentBean.getOperator() != null
				&& documentBean.getOperator().getCod() != null) {
			documentBean.setSelectedOperator(documentBean.getOperator()
					.getCod());
		}
		if (documentBean.getSelectedOperator() == null) {
			documentBean.setSelectedOperator(1);
		}
		Operator operator = Operator.findbyPK(documentBean
				.getSelectedOperator().shortValue());
		SystemInfo.setOperatorOnly(operator);
		handleNewOrModify();
		// thisDocument can only be read after handleNewOrModify, because the process, and for a
		// modify the Chead given to setDocument, is chosen there.
		thisDocument = thisBusinessProcess.getDocument();
	}

	/**
	 * Document number 0 means a new document. If its parent is an ORDER, it becomes a new delivery
	 * with setDeliveryDocket called, otherwise a new contract. Any other number loads the stored
	 * Chead by location and number and modifies it.
	 */
	private void handleNewOrModify() {
		if (documentBean.getDocumentNumber() == 0) {
			if (documentBean.getParentDocument() != null && documentBean.getParentDocument().getDocumentType() == DocumentType.ORDER) {
				thisBusinessProcess = new ProcessNewDelivery();
				thisBusinessProcess.setDeliveryDocket();
			} else {
				thisBusinessProcess = new ProcessNewContract();
			}
		} else {
			thisBusinessProcess = new ProcessModifyContract();
			Chead chead = Chead.findbyLocationContract(
					documentBean.getLocation(),
					documentBean.getDocumentNumber());
			thisBusinessProcess.setDocument(chead);
		}

	}

	/**
	 * Requires setDocumentProcess to have run, since it uses thisBusinessProcess and thisDocument.
	 */
	public void createDocument() {
		try {
			if (documentBean.getSite() != null
					&& documentBean.getSite().getId() != null) {
				CustomerSite customerSite = CustomerSite.findbyId(documentBean
						.getSite().getId());
				thisBusinessProcess.setMySite(customerSite);
			}
			if (documentBean.getSignatureContact() != null
					&& documentBean.getSignatureContact().getId() != null) {
				CustomerContact customerContact = CustomerContact
						.findbyId(documentBean.getSignatureContact().getId());
				System.out.println("this is the contact" + customerContact);
				thisBusinessProcess.setCustomerContact(customerContact);
			}
			// Detail lines are added before the deposit. The deposit is handled only for an amount
			// above zero, so an amount of 0.00 or null skips it.
			this.handleAddingDetailLines();
			if (documentBean.getDeposit() != null
					&& documentBean.getDeposit().getAmount() != null
					&& documentBean.getDeposit().getAmount()
							.compareTo(BigDecimal.ZERO) > 0) {
				this.handleDeposit();
			}
		} catch (JDataUserException ex) {
			Logger.getLogger(ContractManager.class.getName()).log(
					Level.SEVERE, null, ex);
		}

		System.out.println("Running completeProcess");
		// Only an explicit false on getCreateDocument takes the quote-only path. Null or true
		// completes the document.
		if (documentBean.getCreateDocument() != null && documentBean.getCreateDocument() == false) {	
			// only work out the deposit due, the document itself is not completed
			thisBusinessProcess.loadPriceItem();
			Payment newPayment = thisBusinessProcess.getNewPaymentProcess();
			ProcessDeposit pDeposit = (ProcessDeposit) newPayment;
			pDeposit.setDue(thisBusinessProcess.getSellIncVat());
			thisBusinessProcess.setPaymentProcess(pDeposit);
			DepositBean bean = new DepositBean();
			// The due amount is rounded to 2 places, half up, so 12.345 becomes 12.35.
			bean.setAmountDue((pDeposit.getDue()).setScale(2, BigDecimal.ROUND_HALF_UP));
			documentBean.setDeposit(bean);
		} else {
			try {
				thisBusinessProcess.completeProcess(); 
			} catch (Throwable t) {
				System.out.println(
						"Catching ProcessNewContract Exception : "
								+ t.getMessage());
				throw t;
			}
			documentBean.setDocumentNumber(thisDocument.getNumber());
			documentBean.setDocumentId(thisDocument.getNsuk());
			/**
			 * change original order based on the quantity to current contract
			 */
			if (documentBean.getParentDocument() != null && documentBean.getParentDocument().getDocumentType() == DocumentType.ORDER) {
				this.handleAdjustingOriginalOrder();
			}
			System.out.println("Finished Contract");
			// A service enquiry worklist is created for every completed document, whatever its
			// type.
			ServiceEnquiryManager manager = new ServiceEnquiryManager();
			manager.createServiceEnquiryWorklist(thisBusinessProcess
					.getDocument());
				try{
					// With a worklist id, a mapped Hmhead gets the PDF. If the mapping or Hmhead
					// is not found, this falls back to the same docket PDFs as the else branch.
					// Each docket is printed only when it exists and has a non-zero doc number, in
					// the order adjustment, exchange, delivery.
					if (documentBean.getServiceEnquiryWorklistId() != null) {
						try{
							ServiceEnquiryWorklistToHmheadMap map = ServiceEnquiryWorklistToHmheadMap.findByWorklistId(documentBean.getServiceEnquiryWorklistId());
							Hmhead hmhead = Hmhead.findByHmheadId(map.getHmheadId());
							this.createPDF(hmhead);
						} catch (JDataNotFoundException nf) {
							if(thisBusinessProcess.getAdjustmentDocket() != null && thisBusinessProcess.getAdjustmentDocket().getDocNumber() != 0) {
								this.createPDF(thisBusinessProcess.getAdjustmentDocket());
							}
							if(thisBusinessProcess.getExchangeDocket() != null && thisBusinessProcess.getExchangeDocket().getDocNumber() != 0) {
								this.createPDF(thisBusinessProcess.getExchangeDocket());	
							}
							if (thisBusinessProcess.getDeliveryDocket() != null && thisBusinessProcess.getDeliveryDocket().getDocNumber() != 0) {
								this.createPDF(thisBusinessProcess.getDeliveryDocket());
							}
						}
					} else {
						if(thisBusinessProcess.getAdjustmentDocket() != null && thisBusinessProcess.getAdjustmentDocket().getDocNumber() != 0) {
							this.createPDF(thisBusinessProcess.getAdjustmentDocket());
						}
						if(thisBusinessProcess.getExchangeDocket() != null && thisBusinessProcess.getExchangeDocket().getDocNumber() != 0) {
							this.createPDF(thisBusinessProcess.getExchangeDocket());	
						}
						if (thisBusinessProcess.getDeliveryDocket() != null && thisBusinessProcess.getDeliveryDocket().getDocNumber() != 0) {
							this.createPDF(thisBusinessProcess.getDeliveryDocket());
						}
					}
				} catch (JDataUserException ex) {
				Logger.getLogger(ContractManager.class.getName()).log(
						Level.SEVERE, null, ex);
				}
		}
	}
	
	/**
	 * For each contract line, the source detail's line number is used as the primary key of the
	 * original order line. A mapping row stores the order's quantity before the change, then the
	 * order line is reduced by the delivered quantity, clamped at zero. For example, order 5 and
	 * delivered 3 leaves 2, while delivered 7 leaves 0. A failed save throws unchecked and stops
	 * the loop, and rows saved before it stay saved.
	 */
	private void handleAdjustingOriginalOrder(){
		List<Chdetail> chdetails = thisBusinessProcess.getDocument().getRentalLines();
		for(Chdetail chdetail : chdetails){
			int origORental = ((Chdetail)chdetail.getSourceDetail()).getLineNumber();
		
			Chdetail currentDetail = chdetail;
			CustOrderRental origOrentalLine = CustOrderRental.findbyPK(origORental);
			origOrentalLine.getChargeLines();
			SOToDDRental mapper = new SOToDDRental();
			mapper.setORental(origOrentalLine.getNsuk());
			mapper.setChdContract(currentDetail.getContract());
			mapper.setChdLin(currentDetail.getLineNumber());
			mapper.setChdLocation(currentDetail.getLocation());
			// The original quantity is recorded here, before the setQty below overwrites it on the
			// same order line.
			mapper.setOriginalQty(origOrentalLine.getQty());
			try {
				mapper.save();
			} catch (JDataUserException ex) {
				throw new RuntimeException("Failed to save SOToDDRental Mapping",
					ex);
			}
			int currentqty = currentDetail.getQty();
			int origQty = origOrentalLine.getQty();
			int diffQty = (origQty - currentqty);
			if(diffQty > 0){
				origOrentalLine.setQty(diffQty);
			}else{
				origOrentalLine.setQty(0);
			}
			try {
				origOrentalLine.save();
			} catch (JDataUserException ex) {
				throw new RuntimeException("Failed to adjust CustOrderRental Line", ex);
			}
		}
		
		// Sale lines follow the same pattern with BigDecimal quantities. For example, 2.5 ordered
		// less 1 delivered leaves 1.5, and 1 less 2.5 leaves Helper.ZERO. The mapping stores
		// getBDQty, while the subtraction uses getQty.
		List<Codetail> codetails = thisBusinessProcess.getDocument().getSaleLines();
		for (Codetail codetail : codetails){
			int origOSale = ((Codetail)codetail.getSourceDetail()).getLineNumber();
			Codetail currentDetail = codetail;
			CustOrderSale origOSaleLine = CustOrderSale.findbyPK(origOSale);
			SOToDDSale mapper = new SOToDDSale();
			mapper.setOSale(origOSaleLine.getNsuk());
			mapper.setCodContract(currentDetail.getContract());
			// Line number and location are cast to short, so values outside the short range wrap.
			mapper.setCodLin((short)currentDetail.getLineNumber());
			mapper.setCodLocation((short)currentDetail.getLocation());
			mapper.setOriginalQty(origOSaleLine.getBDQty());
			try {
				mapper.save();
			} catch (JDataUserException ex) {
				throw new RuntimeException("Failed to save mapping for SOToDDSale", ex);
			}
			BigDecimal currentqty = currentDetail.getQty();
			BigDecimal origQty = origOSaleLine.getQty();
			BigDecimal diffQty = origQty.subtract(currentqty);
			if(diffQty.compareTo(Helper.ZERO) > 0){
				origOSaleLine.setQty(diffQty);
			}else{
				origOSaleLine.setQty(Helper.ZERO);
			}
			try {
				origOSaleLine.save();
			} catch (JDataUserException ex) {
				throw new RuntimeException("Failed to adjust CustOrderSale Line", ex);
			}
		}
		Chead aContract = (Chead) thisDocument;
		aContract.getSourceDocument();
		// The parent bean's document number is used as the CustOrder primary key. Its status is
		// reset and saved, then a header-level SOToDD row links the order to this contract's
		// number and location.
		DocumentBean orderDocumentBean = documentBean.getParentDocument();
		CustOrder mySource = CustOrder.findbyPK(orderDocumentBean.getDocumentNumber());
		mySource.resetStatus();
		try {
			mySource.save();
		} catch (JDataUserException ex) {
			throw new RuntimeException("Failed to reset status on Custorder", ex);
		}
		// save CustOrder Contract details
		SOToDD myItem = new SOToDD();
		myItem.setCustOrder(mySource.getNsuk());
		myItem.setChContract(aContract.getContract());
		myItem.setChLocation((short)aContract.getLocation());
		try {
			myItem.save();
		} catch (JDataUserException ex) {
			throw new RuntimeException("Failed to save SOToDD mapping", ex);
		}
	}

	/**
	 * A line with a non-empty pdesc is treated as rental, and one with a null or empty pdesc as a
	 * sale. Only after all submitted lines are added does the inherited check decide whether
	 * stored lines were dropped and must be re-added as deleted.
	 */
	private void handleAddingDetailLines() throws JDataUserException {
		for (DetailLineDTO detailLineDTO : documentBean.getDetailLines()) {
			if (detailLineDTO.getPdesc() != null
					&& !detailLineDTO.getPdesc().isEmpty()) {
				this.addRentalLine(detailLineDTO);
			} else {
				this.addConsummableLine(detailLineDTO);
			}
		}
		if(isDocumentDetailLinesLessThanOriginalContractDetailLines()){
			this.handleAddingDeletedLinesToDocument();
		}
		
	}
	private void handleAddingDeletedLinesToDocument(){
		Chead originalCheadFromDatabase = Chead.findbyLocationContract(thisDocument.getLocation(), thisDocument.getNumber());
		if(originalCheadFromDatabase.getRentalLines() != null){
			List thisRentalLines = originalCheadFromDatabase.getRentalLines();
			Iterator i = thisRentalLines.iterator();
			
			while(i.hasNext()){
				boolean deleteOriginalRentalLine = true;
			      RentalLine aRentalLine = (RentalLine)i.next();
			      Iterator j = thisDocument.getRentalLines().iterator();
			      while(j.hasNext()){
			    	  RentalLine bRentalLine = (RentalLine)j.next();
			    	  if(aRentalLine.getLineNumber() == bRentalLine.getLineNumber()){
			    		  deleteOriginalRentalLine = false;
			    	  }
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
			Iterator i = thisSaleLines.iterator();
			while(i.hasNext()){
				boolean deleteOriginalSaleLine = true;
			      SaleLine aSaleLine = (SaleLine)i.next();
			      Iterator j = thisDocument.getSaleLines().iterator();
			      while(j.hasNext()){
			    	  SaleLine bSaleLine = (SaleLine)j.next();
			    	  if(aSaleLine.getLineNumber() == bSaleLine.getLineNumber()){
			    		  deleteOriginalSaleLine = false;
			    	  }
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
	 * Called only when the deposit amount is above zero, after the lines are added. Reference and
	 * change are copied only when present, the reference only if it is non-empty. The cash account
	 * is also written into SystemInfo. The deposit is set on the document and the payment process
	 * is registered, so completeProcess can use both.
	 */
	private void handleDeposit() {
		Payment newPayment = thisBusinessProcess.getNewPaymentProcess();
		ProcessDeposit pDeposit = (ProcessDeposit) newPayment;
		pDeposit.setContractNumber(thisDocument.getNumber());
		if (documentBean.getDeposit().getReference() != null
				&& !documentBean.getDeposit().getReference().isEmpty()) {
			pDeposit.setReference(documentBean.getDeposit().getReference());
		}
		pDeposit.setCustomer(thisDocument.getMyCustomer());
		pDeposit.setAmount(documentBean.getDeposit().getAmount());
		pDeposit
				.setCashAccount(documentBean.getDeposit().getCashAccount().getCod());
		pDeposit
				.setPaymentMethod(documentBean.getDeposit().getType().getValue());
		pDeposit.setSmartCard(isSmartCard());
		SystemInfo.setCashAccount(pDeposit.getCashAccount());
		if (documentBean.getDeposit().getChange() != null) {
			pDeposit.setChange(documentBean.getDeposit().getChange());
		}
		pDeposit.setNote(documentBean.getDeposit().getNote());
		thisDocument.setDeposit(pDeposit.getCurrentDeposit());
		thisBusinessProcess.setPaymentProcess(pDeposit);
	}


	/**
	 * Explicit charge rates from the DTO replace the factory's only when a charge line is given
	 * with day1 above zero. Otherwise a weekly rate, if given, sets both week and minimum charge.
	 * For example, day1 0 with weeklyRate 100 gives week 100 and minCharge 100. With neither, the
	 * factory's charges stay. The discount is applied only when non-null.
	 */
	private void addRentalLine(DetailLineDTO detailLineDTO)
			throws JDataUserException {
		RentalLine aRentalLine = RentalLineFactory.createRentalLine(
				thisBusinessProcess, detailLineDTO, documentBean);
		if (detailLineDTO.getChargeLine() != null
				&& detailLineDTO.getChargeLine().getDay1()
						.compareTo(BigDecimal.ZERO) > 0) {
			aRentalLine.getChargeLines().setDay1(
					detailLineDTO.getChargeLine().getDay1());
			aRentalLine.getChargeLines().setDay2(
					detailLineDTO.getChargeLine().getDay2());
			aRentalLine.getChargeLines().setDay3(
					detailLineDTO.getChargeLine().getDay3());
			aRentalLine.getChargeLines().setDay4(
					detailLineDTO.getChargeLine().getDay4());
			aRentalLine.getChargeLines().setDay5(
					detailLineDTO.getChargeLine().getDay5());
			aRentalLine.getChargeLines().setDay6(
					detailLineDTO.getChargeLine().getDay6());
			aRentalLine.getChargeLines().setWeek(
					detailLineDTO.getChargeLine().getWeek());
			aRentalLine.getChargeLines().setMinCharge(
					detailLineDTO.getChargeLine().getMinCharge());
			aRentalLine.getChargeLines().setSame(
					detailLineDTO.getChargeLine().getSame());
			aRentalLine.getChargeLines().setHalfDay(
					detailLineDTO.getChargeLine().getHalfDay());
			aRentalLine.getChargeLines().setHr(
					detailLineDTO.getChargeLine().getHr());
		} else if (detailLineDTO.getWeeklyRate() != null) {
			aRentalLine.getChargeLines().setWeek(
					detailLineDTO.getWeeklyRate());
			aRentalLine.getChargeLines().setMinCharge(
					detailLineDTO.getWeeklyRate());
		}
		if (detailLineDTO.getDiscount() != null) {
			aRentalLine.setDiscount(detailLineDTO.getDiscount());
		}
		thisBusinessProcess.addDetailLine((DetailLine) aRentalLine);
		thisBusinessProcess.saveNewRental(aRentalLine);
	}

	/**
	 * A factory failure is rethrown unchecked, so it is not caught by the JDataUserException
	 * handler in createDocument and aborts it.
	 */
	private void addConsummableLine(DetailLineDTO detailLineDTO) {
		System.out.println("adding Consummable line");
		SaleLine thisSaleLine;
		try {
			thisSaleLine = SaleLineFactory.createSaleLine(thisBusinessProcess, detailLineDTO, documentBean);
		} catch (JDataUserException ex) {
			throw new RuntimeException("Failed to create saleline", ex);
		}
		thisBusinessProcess.addDetailLine((DetailLine) thisSaleLine);
		thisBusinessProcess.saveNewSale(thisSaleLine);
	}
	@Override
	public void handleEmailingDocument() {
		if(configuration.checkEnabled(BusinessLogicPropertyDefinitions.POSTHIREINSPECTIONATTACHMENTS)){
       	 handleThreadedDocumentEmailSending.initialize(documentBean, filename);
       	 this.handleAddingPrimaryPlantEmailIfNecessary();
           WorkshopJobAttachmentFactory factory = new WorkshopJobAttachmentFactory(documentBean);
           List<String> attachments = factory.getLastPostHireInspectionAttachments();
           handleThreadedDocumentEmailSending.setAttachments(attachments);
           
         try {
			termsAndConditionsManager.addTermsAndConditions(handleThreadedDocumentEmailSending.getAttachments());
			String additionalDocumentsCollatedFilename = additionalDocumentsManagerService
					.getAdditionalDocumentsAttachment(thisBusinessProcess);
			if(!additionalDocumentsCollatedFilename.isEmpty()) {
				handleThreadedDocumentEmailSending.getAttachments().add(additionalDocumentsCollatedFilename);
			}
		} catch (IOException ex) {
			Logger.getLogger(ContractManager.class.getName()).log(
					Level.SEVERE, null, ex);
		}
           
			taskManager.submit(handleThreadedDocumentEmailSending);
    }
	}
}

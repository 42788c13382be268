/*
 * Resends the signature-capture file of an existing document by email, without creating or
 * changing anything. setDocumentProcess sets up a modify-contract process and puts the depot and
 * operator into SystemInfo, and createDocument does nothing. handleEmailingDocument finds the hire
 * movement by original type, number and location, then queues an email with the file named by its
 * signature queue entry.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessModifyContract;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.json.DocumentBean;

public class EmailOnlyContractPODManager extends AbstractDocumentManager implements DocumentManager {

	public EmailOnlyContractPODManager(DocumentBean documentBean) {
		super(documentBean);
	}

	public void setDocumentProcess() {
		thisBusinessProcess = new ProcessModifyContract();
		thisDocument = thisBusinessProcess.getDocument();
		this.setSystemInfo();
	}

	/**
	 * The bean's operator code wins over selectedOperator, and operator 1 is the default when
	 * neither is set.
	 */
	private void setSystemInfo() {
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
	}

	private void handleNewOrModify() {
	
	}

	@Override
	public void createDocument() {
	}
	@Override
	public void handleEmailingDocument() {
		try {
			// If no Hmhead is returned, or these lookups raise JDataNotFoundException, no email is
			// queued and the caller sees no error.
			Hmhead hmhead = Hmhead.findbyTypeNumberLocation(documentBean.getOriginalDocumentType(), documentBean.getDocumentNumber(), documentBean.getLocation());
			if(hmhead != null){
				SigcapQueueDao sigcapQueue = SigcapQueueDao.findbyHireMovement(hmhead.getHmheadId());
				handleThreadedDocumentEmailSending.initialize(documentBean, sigcapQueue.getFilename());
				this.handleAddingPrimaryPlantEmailIfNecessary();
				taskManager.submit(handleThreadedDocumentEmailSending); 
			}
		} catch (JDataNotFoundException e) {
		}
	}
}

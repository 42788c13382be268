package ie.torletec.androidsignaturecapture.ui.signedunsigneddialog;

import ie.galrirel.JData.JDataUserException;
import ie.torletec.androidsignaturecapture.document.printing.PrintDocumentFromService;
import ie.torletec.androidsignaturecapture.document.utility.ListenForSignedDocument;
import ie.torletec.dao.SigcapQueueDao;

import java.util.Observable;
import java.util.Observer;

/**
 * Observes the signed-document listener and is observed by the dialog, passing each signing
 * notification on.
 */
public class SignedUnsignedModel extends Observable implements Observer{
	
	private int hmheadId = 0;
	private PrintDocumentFromService printDocument;
	
	private ListenForSignedDocument listenForSignedDocument;
	/**
	 * Defaults used when no button changes them: signed, printed, not back, not emailed.
	 */
	private boolean signed = true;
	private boolean back = false;
	private boolean printPhysicalCopy = true;
	private boolean emailDocument = false;

	public SignedUnsignedModel(){
		this.back = false;
	}
	
	/** Sets the hire movement and starts listening for its document being flagged as signed. */
	public void setDocumentHmheadId(int hmheadId){
		this.hmheadId =  hmheadId;
		// Each call starts another listener, so call this once per model.
		startListenerThreadForSignedDocument();
	}

	/** Starts a listener that notifies this model when the document for the hmhead is signed. */
	
	private void startListenerThreadForSignedDocument(){
		listenForSignedDocument = new ListenForSignedDocument(hmheadId);
		listenForSignedDocument.addObserver(this);
		listenForSignedDocument.listenForSigCapTableChange();
	}
	
	
	@Override
	/**
	 * Called by the listener when the document has been signed; passes the notification on to the observers of this model.
	 */
	public void update(Observable o, Object arg) {
		// java.util.Observable ignores notifyObservers unless setChanged was called first.
		setChanged();
		notifyObservers();
		
	}
	
	public boolean isSigned() {
		return signed;
	}

	public void setSigned(boolean signed) {
		this.signed = signed;
	}

	public boolean isEmailDocument() {
		return emailDocument;
	}

	public void setEmailDocument(boolean emailDocument) {
		this.emailDocument = emailDocument;
	}

	public void setBack(boolean back){
		this.back = back;
	}
	
	public boolean isBack(){
		return back;
	}
	
	public void deleteSigcapQueue() throws JDataUserException{
		SigcapQueueDao queueItem = SigcapQueueDao.findbyHireMovement(this.hmheadId);
		queueItem.setDeleted();
		queueItem.save();
	}
	
	public void markDocumentAsManuallySigned() throws JDataUserException{
		SigcapQueueDao queueItem = SigcapQueueDao.findbyHireMovement(this.hmheadId);
		// The entry is saved with no device and with status MANUAL.
		queueItem.setDeviceId(null);
		queueItem.setStatus(SigcapQueueDao.MANUAL);
		queueItem.save();
	}
	
	public boolean isPrintPhysicalCopy() {
		return printPhysicalCopy;
	}

	public void setPrintPhysicalCopy(boolean printPhysicalCopy) {
		this.printPhysicalCopy = printPhysicalCopy;
	}
}

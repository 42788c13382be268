/*
 * Signed-dockets model for a customer's ledger, with each docket rendered through a PrintDocument
 * built from its row's queue manager to view, print or email it. Emailing first saves the document
 * to a time-named PDF in the spooler path. It then opens an EmailDocket for the customer found by
 * the ledger's depot and cod, and for docket type 1 also attaches terms and conditions when any
 * are available. printDocument, docketType and the inherited localFileName carry state between the
 * handler and the email steps, so the handler assigns them before emailDocket runs.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Sledger;
import ie.torletec.androidsignaturecapture.document.printing.factory.PrintDocument;
import ie.torletec.androidsignaturecapture.document.printing.factory.PrintDocumentFactory;
import ie.torletec.hire.contract.report.ui.EmailDocket;
import ie.torletec.signaturecapture.mvc.signeddockets.model.strategy.CustomerDocketsAndroidStrategy;
import ie.torletec.signaturecapture.mvc.signeddockets.model.strategy.CustomerDocketsStrategy;
import ie.torletec.util.localdirectory.LocalDirectoryManager;
import ie.torletec.util.termsandconditions.TermsAndConditionsManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomerSignedDocketsAndroidModel extends AbstractSignedDocketsModel 
{
    private CustomerDocketsStrategy customerDocketsStrategy =  new CustomerDocketsAndroidStrategy();
    /**
     * Assigned by handleEmailDocket and copyFilesToLocal before copyRepositoryFileToLocal saves
     * it. The view and print handlers use a local instead.
     */
    PrintDocument printDocument;
    private TermsAndConditionsManager termsAndConditionsManager = new TermsAndConditionsManager();
    /**
     * Read only when building the email. copyFilesToLocal does not set it, so it keeps the value
     * from the last email or print.
     */
    private int docketType = 0;
    private String repoFileName;

    public CustomerSignedDocketsAndroidModel(Sledger sledger)
    {
        customerDocketsStrategy.setSledger(sledger);
        setDocketStrategy(customerDocketsStrategy);
    }
    
    @Override
    public void handleEmailDocket(final int selectedRow)
    {
    	SignedDocketBean bean = getBeanFromRowId(selectedRow);
    	printDocument = getPrintDocument(bean);
    	docketType = bean.getDocketType();
    	emailDocket();
    }
    
    private PrintDocument getPrintDocument(SignedDocketBean bean)
    {
    	// Only the row's queue manager comes from the bean; the factory receives null and a new
    	// empty Customer.
    	PrintDocumentFactory printDocumentFactory = 
    			new PrintDocumentFactory(null, bean.getQueueManager(), new Customer());
    	return printDocumentFactory.createPrintDocument(2);
    }
    
    private void emailDocket() 
    {
    	copyRepositoryFileToLocal();
        setupEmailAndShowDialog();
    }

    private void copyRepositoryFileToLocal() 
    {
    	// The file name is chosen before saving so that the same path can be attached to the email
    	// afterwards.
    	setupLocalFileName();
    	printDocument.saveDocument(localFileName);
    }
    
    @Override
    public void handleViewDocket(int selectedRow) 
    {
    	SignedDocketBean bean = getBeanFromRowId(selectedRow);
    	PrintDocument printDocument = getPrintDocument(bean);
    	printDocument.previewDocument();
    }

    public void handlePrintDocket(int selectedRow)
    {
    	SignedDocketBean bean = getBeanFromRowId(selectedRow);
    	docketType = bean.getDocketType();
    	PrintDocument printDocument = getPrintDocument(bean);
    	printDocument.printDocument();
    	
    }

    private void setupLocalFileName() 
    {
        Date date = new Date();
        // The name is the current time in milliseconds plus ".pdf"; it is stored in the inherited
        // localFileName.
        String fileName = "" + date.getTime() + ".pdf";
        localFileName = LocalDirectoryManager.DCSJAVA_SPOOLER_PATH + fileName;
    }
    
    private void setupEmailAndShowDialog()
    {
    	Customer customer = getCustomer();
        EmailDocket emailDocket = new EmailDocket(customer);
        emailDocket.addAttachment(localFileName);
        
        // dockets of type 1 also get the terms and conditions attached
        if(docketType == 1)
        {
        	// The manager adds to this list, and only the first entry is attached. An IOException
        	// is logged and the email still goes out without the terms.
        	List<String> attachments = new ArrayList<String>();
        	try 
        	{
				this.termsAndConditionsManager.attachTermsAndConditionsIfAvailable(attachments);
			} 
        	catch (IOException ex) 
        	{
				Logger.getLogger(CustomerSignedDocketsAndroidModel.class.getName()).
					log(Level.SEVERE, null, ex);
			}
        	
        	if(!attachments.isEmpty())
        	{
        		String termsAndConditionsPdf = attachments.get(0);
	        	emailDocket.addAttachment(termsAndConditionsPdf);
        	}
        }
        
        emailDocket.email();
    }

	private Customer getCustomer() 
    {
		Sledger sledger = this.customerDocketsStrategy.getSledger();
    	// The customer is found by the ledger's depot and cod.
    	return Customer.findbyLocationCust(sledger.getDepot(), sledger.getCod());
	}
    
	@Override
	void copyFilesToLocal(int i) 
	{
		SignedDocketBean bean = getBeanFromRowId(i);
    	printDocument = getPrintDocument(bean);
    	copyRepositoryFileToLocal();
	}

}

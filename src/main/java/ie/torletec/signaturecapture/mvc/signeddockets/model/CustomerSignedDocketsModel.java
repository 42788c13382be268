/*
 * Signed-dockets model for a customer's ledger in which each docket is a stored repository file.
 * The file named in the selected row's bean is copied, through the inherited
 * signatureCapturePreview, to a time-named PDF in the spooler path. That file is attached to an
 * EmailDocket for the customer found by the ledger's depot and cod.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Sledger;
import ie.torletec.hire.contract.report.ui.EmailDocket;
import ie.torletec.signaturecapture.mvc.signeddockets.model.strategy.CustomerDocketsStrategy;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.util.Date;

public class CustomerSignedDocketsModel extends AbstractSignedDocketsModel 
{
    private CustomerDocketsStrategy customerDocketsStrategy =  new CustomerDocketsStrategy();
    /**
     * Set from the selected bean by handleEmailDocket and copyFilesToLocal before
     * copyRepositoryFileToLocal reads it.
     */
    private String repoFileName;

    public CustomerSignedDocketsModel(Sledger sledger)
    {
        customerDocketsStrategy.setSledger(sledger);
        setDocketStrategy(customerDocketsStrategy);
    }
    
    @Override
    public void handleEmailDocket(final int selectedRow)
    {
        SignedDocketBean bean = getBeanFromRowId(selectedRow);
        repoFileName = bean.getFilename();
        emailDocket();
    }
    
    private void emailDocket() 
    {
    	copyRepositoryFileToLocal();
        setupEmailAndShowDialog();
    }

    private void copyRepositoryFileToLocal() 
    {
    	setupLocalFileName();
        // Copies the repository PDF to the path just chosen, which setupEmailAndShowDialog then
        // attaches.
        signatureCapturePreview.savePDFToLocalFileSystem(repoFileName, localFileName);
    }
    
    private void setupLocalFileName() 
    {
        Date date = new Date();
        String fileName = "" + date.getTime() + ".pdf";
        // The name is the current time in milliseconds plus ".pdf", stored in the inherited
        // localFileName.
        localFileName = LocalDirectoryManager.DCSJAVA_SPOOLER_PATH + fileName;
    }
    
    /**
     * Unlike the Android model, this attaches only the docket, with no terms and conditions.
     */
    private void setupEmailAndShowDialog()
    {
    	Customer customer = getCustomer();
        EmailDocket emailDocket = new EmailDocket(customer);
        emailDocket.addAttachment(localFileName);
        emailDocket.email();
    }

	private Customer getCustomer() 
    {
		Sledger sledger = customerDocketsStrategy.getSledger();
    	return Customer.findbyLocationCust(sledger.getDepot(), sledger.getCod());
	}
    
	@Override
	void copyFilesToLocal(int i) 
	{
		SignedDocketBean bean = getBeanFromRowId(i);
        repoFileName = bean.getFilename();
        copyRepositoryFileToLocal();
	}

}

/*
 * Saves each held proforma invoice report as a PDF in the local spooler directory and opens a mail
 * form for the set customer with those PDFs attached. The invoice collection arrives through
 * propertyChange, which also enables or disables the action. postGui fires a "reload" property
 * change afterwards. nonGui needs invoices to be non-null, so it relies on an earlier event having
 * supplied a collection.
 */
package ie.galrirel.accounts.salesUI.action;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSAction;
import ie.torletec.hire.RptSalesInvoiceProForma;
import ie.torletec.util.localdirectory.LocalDirectoryManager;
import ie.torletec.util.mail.IfrmMailFormAdvanced;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class EMailProformaInvoiceAction extends DCSAction
	implements PropertyChangeListener
{
	/**
	 * Reports to attach. Only propertyChange sets this field, and only nonGui reads it.
	 */
	private Collection<RptSalesInvoiceProForma> invoices;
	private Customer cust = null;
	
	public EMailProformaInvoiceAction()
	{
	    super( "Email Proforma Invoice" );
	}
	
	public boolean preGui()
	{
	    return true;
	}
	
	public void setCustomer(Customer aCust)
	{
	    cust = aCust;
	}
	
	public Object nonGui()
	{
	    int i1 = 0;
	    String fileName;
	    // Holds the generated file names, one per invoice, in the collection's iteration order, so
	    // attachments follow that order.
	    List pdfFiles = new Vector();
        for (Iterator<RptSalesInvoiceProForma> iter = invoices.iterator(); iter.hasNext(); )
        {
            RptSalesInvoiceProForma rpt = iter.next();
            // counter keeps names unique when several files are written in the same millisecond
            fileName = LocalDirectoryManager.DCSJAVA_SPOOLER_PATH + (new Date()).getTime() + "_" + (i1++) + ".pdf";
            try
            {
            	rpt.savePDF( fileName );
            }
            catch( RuntimeException e ){}
            
            if( fileName != null )
                pdfFiles.add( fileName );
        }
        
        // With no file names collected, nonGui returns before any mail form is created.
        if( pdfFiles.size() == 0 )
            return null;
	    
	    IfrmMailFormAdvanced newMail = new IfrmMailFormAdvanced( Helper.getMasterFrame(), true );
	    newMail.setCustomer( cust );
	    newMail.setInternal( false );

	    for( int i = 0; i < pdfFiles.size(); i++ )
	        newMail.addAttachment((String)pdfFiles.get( i ) );

	    newMail.setVisible( true );
	    
	    return null;
	}
	
	public void postGui()
	{
	    firePropertyChange( "reload", null, null );
	}
	
	public void propertyChange( PropertyChangeEvent event )
	{
		// The action is disabled on every event and re-enabled only when a non-empty collection
		// arrives. A null new value leaves it disabled but keeps the invoices already held.
		setEnabled( false );
		
		Object object = event.getNewValue();
		if( object == null )
			return;
		
		if( object instanceof Collection )
		    invoices = (Collection<RptSalesInvoiceProForma>)object;
		else
		    invoices = null;
		
		if( invoices != null && invoices.size() > 0 )
			setEnabled( true );
	}
}

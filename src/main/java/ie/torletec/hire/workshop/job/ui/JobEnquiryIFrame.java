/*
 * Shows workshop jobs in an enquiry table inside a desktop frame and adds right-click actions for
 * the selected rows: invoicing, creating a worklist, viewing scanned images and, when job
 * certificates are configured, printing or emailing certificates. The constructors hand the panel
 * to the enquiry superclass and then register the popup, the selection listener and the actions.
 * Each action starts disabled and turns itself on or off when it receives a "selection" property
 * change. Most actions read the selected rows as WsJob beans from the table's BeanTableModel and
 * check them before they build a process, an editor frame or a mail form. The invoice, print and
 * email actions first require every selected job to share one customer. The outer cust field
 * carries the customer from the invoice check into processInvoiceJobs.
 */
package ie.torletec.hire.workshop.job.ui;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.Messages;
import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.UI.EmailDetailsDialog;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.salesUI.DlgCreditLetterEmailDetails;
import ie.galrirel.accounts.salesUI.WorkshopJobViewImageFilter;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Popup;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.dao.JobCertificateTextDAO;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.enquiry.AbstractEnquiryIFrame;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ui.ImageListDlg;
import ie.torletec.hire.worklist.process.ProcessCreateWorklist;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.hire.workshop.data.WsWorkList;
import ie.torletec.hire.workshop.job.report.JobCertficateReport;
import ie.torletec.hire.workshop.job.report.ServiceJobReportRegenerateClient;
import ie.torletec.hire.workshop.process.AddDetailLinesFromJobsToBusinessProcess;
import ie.torletec.hire.workshop.process.ProcessJobReturn;
import ie.torletec.hire.workshop.process.ProcessWsJob;
import ie.torletec.hire.workshop.ui.DlgChooseJobCertificate;
import ie.torletec.hire.ws.JPointWSException;
import ie.torletec.lookup.PrintServiceLookupFromWorkStation;
import ie.torletec.util.feign.businesslogicservices.BusinessLogicServicesApiManager;
import ie.torletec.util.mail.IfrmMailFormAdvanced;
import ie.torletec.webproduct.export.restfulservices.AuthenticationRequest;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Enquiry for jobs.
 * 
 *
 *@see AbstractEnquiryIFrame
 */
public class JobEnquiryIFrame extends AbstractEnquiryIFrame<WsJob>
{
    /**
     * Shared by this class and its inner actions; records barcode lookup failures and a confirmed
     * print dialog that returns no service.
     */
    public static final Log log = LogFactory.getLog(JobEnquiryIFrame.class);
	
	/**
	 * Same panel given to the superclass, kept with its concrete type so that setWorklist and
	 * getProject can be called on it.
	 */
	private JobEnquiryPanel panel;
	private WsJob job = null;
	private int isProject = 0;
    /**
     * Given to the report icons panel in the constructor; its getReport supplies the enquiry's
     * report.
     */
    private	Reportable reportable = new MyJasperReportable();
    /**
     * Built by setupEmailForm for the first job of an email run and filled with attachments by
     * later jobs; EmailCerts sets it to null when a customer has no contacts, and the form is then
     * not shown.
     */
    private IfrmMailFormAdvanced newMail;
    /**
     * Rebuilt by each processInvoiceJobs call from the selected rows and passed to both the
     * detail-line builder and the editor frame.
     */
    private List<WsJob> selectedProjects = null;
	private ifrmBusinessDocumentEditor ifrm = null;
	/**
	 * Customer of the last row visited by the InvoiceJob or PrintCerts check. For a valid
	 * selection every row has the same customer id, so this is the shared customer.
	 * processInvoiceJobs bills to it, and InvoiceJob's selection handler reads it. EmailCerts
	 * declares its own field of the same name, which hides this one inside that class.
	 */
	private Customer cust;
	/**
	 * Read once when the frame is built; supplies the regenerate URL and the authentication key.
	 */
	private Configuration conf = Configuration.retrieve();
    
	/**
	 * Builds its own panel; the chained constructor has already wired the table, actions and menus
	 * before init runs.
	 */
	public JobEnquiryIFrame()
	{
		// Unlike the other constructors, this one also runs init after the panel constructor.
		this(new JobEnquiryPanel());
		init();
	}
	
	
	/**
	 * @param aPanel
	 */
	public JobEnquiryIFrame(JobEnquiryPanel aPanel)
	{
		// The superclass constructor runs first. Field initializers such as reportable and conf
		// then run before the next line, so reportable is ready when it is handed to the report
		// icons.
		super(aPanel);
		this.panel = aPanel;
		
		panelReportIcons.setReportSource(reportable);
		
		// Every constructor reaches this one, so every frame gets the popup, the actions and the
		// full-desktop bounds.
		initLocal();
	}
	
	/**
	 * @param aWorklist
	 */
	public JobEnquiryIFrame(WsWorkList aWorklist)
	{
		// The table and actions are set up by the chained constructor before the worklist is
		// applied and the query runs, so the frame opens already filled for that worklist.
		this(new JobEnquiryPanel());
		panel.setWorklist(aWorklist);
		runQuery();
	}
	
	
	/**
	 * Set isProject flag.
	 * @param anInt
	 */
	public void setProject(int anInt)
	{
		isProject = anInt;
	}

	
	/**
	 * Get isProject flag.
	 */
	public int getProject()
	{
		return isProject;
	}

	/**
	 * Sets up right click options and listeners.
	 */
	private void initLocal()
	{
		// Mouse events on the table go to a Popup built over a RightClickMenu.
		getTable().addMouseListener(new Popup(getTable(), new RightClickMenu()));
        getTable().getSelectionModel().addListSelectionListener(this);
    	 
     	CreateWorklist createWorklist = new CreateWorklist();
     	// Deleting is switched off for this enquiry.
     	setDeleteAllowed(false);
   		 
       	ScannedJobs scannedJobs = new ScannedJobs();

    	InvoiceJob invoiceJob = new InvoiceJob();
    	
        // Options are added in this order: invoice, worklist, scanned jobs, then the two
        // certificate options when they apply.
        addRightClickOption(invoiceJob);
        addRightClickOption(createWorklist);
        addRightClickOption(scannedJobs);
       	
       	// The print and email certificate options exist only when job certificates are in use.
       	if (SystemConfiguration.usingJobCertificates())
        {
       		PrintCerts certPrint = new PrintCerts();
      		addRightClickOption(certPrint);

      		EmailCerts certEmail = new EmailCerts();
      		addRightClickOption(certEmail);

        }
   initMenu();
   initialiseSideButtons();
   
   // Places the frame at the desktop origin at full desktop size; a 1600x900 desktop gives bounds
   // 0, 0, 1600, 900.
   Rectangle r = HelperSwing.getDesktop().getBounds();
   HelperSwing.getDesktop().getDesktopManager().setBoundsForFrame(this, 0, 0, r.width, r.height);
	}
   
	/* 
	 * @see ie.torletec.hire.enquiry.AbstractEnquiryIFrame#nw()
	 */
	@Override
	public void nw()
	{
		// A new job starts from an empty process that carries the panel's current project value.
		ProcessWsJob thisJobProcess = new ProcessWsJob();
		thisJobProcess.setProject(panel.getProject());
		new DlgWsJobEditor(thisJobProcess).showMe(false);
	}
	
	
	/* 
	 * @see ie.torletec.hire.enquiry.AbstractEnquiryIFrame#edit(java.lang.Object)
	 */
	@Override
	public void edit(WsJob aEquip)
	{
		// A null bean does nothing; otherwise the editor gets a process built from the job's key,
		// not the table bean itself.
		if (aEquip != null)
		{
			new DlgWsJobEditor(new ProcessWsJob(Integer.valueOf(aEquip.getNsuk()))).showMe(false);
		}
	}
	
	
	/* 
	 * @see ie.torletec.hire.enquiry.AbstractEnquiryIFrame#delete(java.lang.Object)
	 */
	@Override
	public void delete(WsJob aBean)
	{
		
	}
	
	/**
	 * Handles create a worklist command
	 */
	public class CreateWorklist extends AbstractAction implements PropertyChangeListener
	{
		/**
		 * Result of the last run; propertyChange opens an enquiry frame for it after the process
		 * reports success.
		 */
		WsWorkList worklist = null;
		
		
		/**
		 * CreateWorklist
		 */
		public CreateWorklist()
		{
			super("Worklist");
			
			// Stays disabled until a "selection" event reports at least one selected row.
			setEnabled(false);
		}

		
		/* 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			ChooseWorkerDialog dlg = new ChooseWorkerDialog("Assign to:");
			dlg.showMe(false);
			
			Worker worker = dlg.getWorker();
		
			// A null worker creates nothing and leaves worklist unchanged.
			if (worker != null)
			{
				Collection<WsJob> jobs = new ArrayList<WsJob>();
				// Each selected row's bean is collected, in selection order, into the jobs given
				// to the process.
				int [] rows = getSelectedRows();
			
				for (int i = 0; i < rows.length; i++)
				{
					jobs.add((WsJob)	((BeanTableModel)getTable().getModel()).getBean(rows[i]));
				}
			 
				ProcessCreateWorklist process = new ProcessCreateWorklist(worker, jobs);
				
				
				// This action receives the process's property events, which propertyChange
				// handles.
				process.addPropertyChangeListener(this);
				
				worklist = (WsWorkList)process.runProcess();
			}
		
			
			
		}


		/* 
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		@Override
		public void propertyChange(PropertyChangeEvent pce)
		{
			// A "selection" event enables the action for one or more selected rows. A true
			// "success" value opens a new enquiry frame for the created worklist.
			if (pce.getPropertyName() == "selection")
			{
				setEnabled(getTable().getSelectedRowCount() > 0);
			}
			else
			if (pce.getPropertyName() == "success" && ((Boolean)pce.getNewValue()).booleanValue() == true)
			{
				if (worklist != null)
				{
					new JobEnquiryIFrame(worklist).showMe(false);
				}
			}
		}
	}
	
	/**
	 * Handles display the scanned jobs for a worksheet
	 */
	public class ScannedJobs extends AbstractAction implements PropertyChangeListener
	{
		
		
		/**
		 * ScannedJobs
		 */
		public ScannedJobs()
		{
			super("Scanned Jobs");
			
			setEnabled(false);
		}

		
		/* 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Only the row from getSelectedRow is used, even when several rows are selected.
			int row = getSelectedRow();
			WsJob wsJob = (WsJob) ((BeanTableModel) getTable().getModel()).getBean(row);
			
			WorkshopJobViewImageFilter filter = new WorkshopJobViewImageFilter(wsJob);
			// The query must run before the barcode list is read, because that list decides
			// whether the image dialog opens.
			filter.runQuery();                    

			try
			{
				if (filter != null)
				{
					List<ImagingBarcode> bcs = filter.getBarcodeList();
					
					// The dialog opens only when the job has at least one barcode; an empty or
					// null list shows nothing.
					if (bcs != null && bcs.size() > 0)
					{
						new ImageListDlg(filter).showMe(true);
					}
				}
			}
			catch (JPointWSException ex)
			{
				// A barcode lookup failure is logged and the action ends without a message to the
				// user.
				log.error(ex.getLocalizedMessage(), ex);
			}

		}

		/* 
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		@Override
		public void propertyChange(PropertyChangeEvent pce)
		{
			if (pce.getPropertyName() == "selection")
			{
				setEnabled(getTable().getSelectedRowCount() > 0);
			}
		}
	}
	
	
	/**
	 * Handles invoicing of the selected jobs
	 */
	public class InvoiceJob extends AbstractAction implements PropertyChangeListener
	{
		
		
		/**
		 * InvoiceJob
		 */
		public InvoiceJob()
		{
			super("Invoice Job");
			
			setEnabled(false);
		}

		
		/* 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The check passes only if every selected job has a customer, no job is both
			// chargeable and already invoiced, each job has status 7 when counter repairs are on,
			// and all jobs share one customer id.
			int [] rows = getSelectedRows();
			WsJob wsJob;
			Customer initialCustomer = new Customer();
			boolean firstLoop = true;
			boolean valid = true;
			for (int i = 0; i < rows.length; i++)
			{
			    wsJob = (WsJob)((BeanTableModel)getTable().getModel()).getBean(rows[i]);
				cust = wsJob.getCustomer();
				// With counter repairs on, a job with status 5 fails here and ends the loop at
				// once, so later rows are not checked.
				if (cust == null || (SystemConfiguration.doingCustomerRepairsAtCounter() && wsJob.getStatus() != 7) || (wsJob.isChargeable() && wsJob.isInvoiced()))
				{
					valid = false;
					break;
				}
				else
				{
					// The first row that passes sets the customer the other rows are compared
					// with.
					if (firstLoop)
					{
						firstLoop = false;
						initialCustomer = wsJob.getCustomer();
					}
					
					// A different customer marks the selection invalid but the loop continues.
					// With customers 12, 12, 30 the third row fails, and cust is left holding
					// customer 30.
					if (cust.getId() != initialCustomer.getId())
					{
						valid = false;
					}
				}
			}
			
			// On success the outer cust field holds the shared customer, which processInvoiceJobs
			// puts on the session.
			if (valid)
			{
				processInvoiceJobs();
			}
			else
			{
				Helper.msgBoxE(Helper.getMasterFrame(), "Invalid jobs in selection.", "Invalid Jobs");
			}
		}

		/* 
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		@Override
		public void propertyChange(PropertyChangeEvent pce)
		{
			// The checks run in order and the first one that holds enables the action; if none
			// holds, it is disabled. A value of -1, meaning no selected row, leaves the state
			// unchanged.
			if (pce.getPropertyName() == "selection")
			{
				int row = getSelectedRow();
				if (row >= 0)
				{
					WsJob wsJob = (WsJob) ((BeanTableModel) getTable().getModel()).getBean(row);
					if (cust != null)
					{
						setEnabled(true);
					}
					else if (SystemConfiguration.doingCustomerRepairsAtCounter() && wsJob.getStatus() == WsTaskStatus.COMPLETE.getNsuk())
					{
						setEnabled(true);
					}
					else if (wsJob.isChargeable() && !wsJob.isInvoiced())
					{
						setEnabled(true);
					}
					else
					{
						setEnabled(false);
					}
				}
			}
		}
	}
	
	/**
	 * Handles display the printer for job certs
	 */
	public class PrintCerts extends AbstractAction implements PropertyChangeListener
	{
		
		/**
		 * PrintCerts
		 */
		public PrintCerts()
		{
			super("Print Cert");
			
			setEnabled(false);
		}

		
		/* 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Same check as invoicing, except that every job needs status 7 whatever the
			// configuration, and all jobs must share one customer id.
			int [] rows = getSelectedRows();
			WsJob wsJob;
			Customer initialCustomer = new Customer();
			boolean firstLoop = true;
			boolean valid = true;
			for (int i = 0; i < rows.length; i++)
			{
			    wsJob = (WsJob)((BeanTableModel)getTable().getModel()).getBean(rows[i]);
				cust = wsJob.getCustomer();
				if (cust == null || wsJob.getStatus() != 7)
				{
					valid = false;
					break;
				}
				else
				{
					if (firstLoop)
					{
						firstLoop = false;
						initialCustomer = wsJob.getCustomer();
					}
					
					if (cust.getId() != initialCustomer.getId())
					{
						valid = false;
					}
				}
			}
			
			if (valid)
			{
				processPrints();
			}
			else
			{
				Helper.msgBoxE(Helper.getMasterFrame(), "Invalid jobs in selection.", "Invalid Jobs");
			}
		}

		/* 
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		@Override
		public void propertyChange(PropertyChangeEvent pce)
		{
			if (pce.getPropertyName() == "selection")
			{
				int row = getSelectedRow();
				if (row >= 0)
				{
					WsJob wsJob = (WsJob) ((BeanTableModel) getTable().getModel()).getBean(row);
					// Enabled only when the status of the row from getSelectedRow matches the
					// COMPLETE status key.
					setEnabled(wsJob.getStatus() == WsTaskStatus.COMPLETE.getNsuk());
				}
			}
		}
	}
	
	
    /**
     * Process Invoice
     */
    private void processInvoiceJobs()
    {
		int [] rows = getSelectedRows();
		// The field is replaced on each call, so the editor gets this run's list.
		selectedProjects = new ArrayList<WsJob>();
		
		for (int i = 0; i < rows.length; i++)
		{
			WsJob wsJob = (WsJob) ((BeanTableModel) getTable().getModel()).getBean(rows[i]);
			selectedProjects.add(wsJob);
		}

		// An empty selection opens nothing.
		if (selectedProjects.size() > 0)
		{
			ProcessJobReturn thisSession = new ProcessJobReturn();
			// A non-zero default service location replaces the document's location; zero keeps the
			// location the new process set.
			if (SystemConfiguration.defaultServiceLocation() != 0) {
				thisSession.getDocument().setLocation(SystemConfiguration.defaultServiceLocation());
			}
			// cust comes from the InvoiceJob check, so this method relies on running right after
			// that check passes.
			thisSession.setCustomer(cust);

			AddDetailLinesFromJobsToBusinessProcess addDetailLinesFromJobsToBusinessProcess = new AddDetailLinesFromJobsToBusinessProcess();
			// Detail lines are added after the customer is set and before the editor is created,
			// so the editor opens with them.
			addDetailLinesFromJobsToBusinessProcess.addDetailLinesToProcess(selectedProjects, thisSession);
			thisSession.setPOH(true);

			ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
			ifrm.setRepeat(false);
			ifrm.setPOH(true);
			ifrm.hideSearchPanel();
			ifrm.setJobs(selectedProjects);
			ifrm.showMe(false);
		}
	}
	
    /**
     * Print certificates for the selected jobs
     */
    private void processPrints()
    {
    	// pj and ps are created on the first certificate printed and reused for every later job in
    	// the loop.
    	int [] rows = getSelectedRows();
    	WsJob wsJob;
    	PrinterJob pj = null;
		PrintService ps  = null;
    	
    	for (int i = 0; i < rows.length; i++)
    	{
			wsJob = (WsJob) ((BeanTableModel) getTable().getModel()).getBean(rows[i]);
			ProcessWsJob jobPrinter = new ProcessWsJob(wsJob);
				
			// A certificate dialog opens for each selected job in turn; when isOpenJobCertificate
			// is false that job is skipped.
			DlgChooseJobCertificate dlg = new DlgChooseJobCertificate(jobPrinter);
			dlg.setDateSelectEnabled(true);
			dlg.showMe(false);

        	if (dlg.isOpenJobCertificate())
        	{
				JobCertificateTextDAO dao = dlg.getSelectedJobCertificate();
				Date calibrationDate = dlg.getCalibrationDate();
		
				try
				{
					JobCertficateReport cert = new JobCertficateReport(jobPrinter, dao, calibrationDate, false);
					// With the business logic service on, the certificate is also generated
					// remotely for the job key and the certificate key. When stored engineer
					// signatures are used as well, the service job report is regenerated too.
					if(SystemConfiguration.isBusinessLogicServicesJobCertificateUsed()) {
						BusinessLogicServicesApiManager.generateJobReportCertificate("", wsJob.getNsuk(), dao.getNsuk(), calibrationDate);
						if(SystemConfiguration.isUsingStoredEngineerSignatures()) {
							serviceJobReportRegenerate(wsJob.getNsuk());
						}
					}
					 // get the default printer
					if(pj == null) {
						pj = PrinterJob.getPrinterJob();
						ps = getPrintService(false);
						try {
							pj.setPrintService(ps);
						} catch (PrinterException ex) {
							Logger.getLogger(JobEnquiryIFrame.class.getName()).log(Level.SEVERE, null, ex);
						}
						
					}
					
					// Each certificate prints through the shared printer job and service.
					cert.printPDF(false,pj,1, ps );

					
				}
				catch (NullPointerException ex)
				{
					// The null reference is rethrown wrapped in a RuntimeException, so jobs later
					// in the selection are not printed.
					System.out.println("Null Reference Caught");
					throw(new RuntimeException(ex));
				}
        	}
		}
    }
    
	/**
	 * Order of choice: the workstation's configured printer if its name resolves, otherwise the
	 * system default. When the workstation-printer setting is on, that result is returned without
	 * a dialog. Otherwise showPrintDialog true asks the user and returns null on cancel.
	 */
	public PrintService getPrintService(boolean showPrintDialog)
	{
        
		//Lookup for Work Station default printer
        String defaultPrinter = "";
        PrintService service = null;
        if (ApplicationProperties.DEFAULT_PRINTER.getValue() != null)
        {
        	defaultPrinter = ApplicationProperties.DEFAULT_PRINTER.getValue().getDevice();
        	// An unknown device name leaves service null, so the system default is used below.
        	service = PrintServiceLookupFromWorkStation.getPrintService(defaultPrinter);
        }
		
        if(SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter())
        {
            if (service == null)
            {
        	    return PrintServiceLookup.lookupDefaultPrintService();
            }
            else
            {
                return service;
            }
        }
                
        if( showPrintDialog )
        {
			PrinterJob job = PrinterJob.getPrinterJob() ;

			// Cancelling the dialog returns null to the caller.
			if( ! job.printDialog() ){
			    return( null ) ;
			} else {
			    PrintService ps = job.getPrintService();
			    // A confirmed dialog that has no service is logged and still returned as null.
			    if( ps == null ){
					log.warn("No print service found");
				}
			    return( ps ) ;
			}
		}
		else
		{
	        if (service == null)
	        {
	    	    return PrintServiceLookup.lookupDefaultPrintService();
	        }
	        else
	        {
	            return service;
	        }
		}
	}

	/**
	 * Sends an HTTP GET to the configured base URL with the id added as the final path segment; id
	 * 1234 gives base/1234.
	 */
	public void serviceJobReportRegenerate(int id) {

	    String url = conf.getValue("ServiceJobReportRegenerateURL");
	    // No request is made when the URL setting is empty.
	    if(!"".equals(url)) {
	        AuthenticationRequest.SECRETKEY = "unused";
	        ServiceJobReportRegenerateClient serviceJobReportRegenerateClient = new ServiceJobReportRegenerateClient(url+"/"+new Integer(id).toString(), "GET");
	        serviceJobReportRegenerateClient.executeHttpRequest();
	        AuthenticationRequest.SECRETKEY = conf.getValue("WebProductAuthenticationKey");
	    }
	}

	      /**
	       * Shows the print dialog of the given job and returns the service chosen there, or null
	       * if the dialog is cancelled.
	       */
	      public PrintService getDocketPrintService(boolean showPrintDialog, PrinterJob job)
	      {

	                if( job.printDialog() ){
	                        PrintService ps = job.getPrintService();
	                        return( ps ) ;
	                }
	                return null;
	      } 
	      

	/**
	 * Email form
	 * @param cust
	 */
	private void setupEmailForm(Customer cust)
	{
		// Each call replaces newMail with a new form owned by the master frame; the customer is
		// set on it only when non-null.
		newMail = new IfrmMailFormAdvanced(Helper.getMasterFrame(), true);
		newMail.setInternal(false);
		if (cust != null)
		{
			newMail.setCustomer(cust);
		}
	}
	

	
	/**
	 * Handles display the emailer for job certs
	 */
	public class EmailCerts extends AbstractAction implements PropertyChangeListener
	{
		/**
		 * Hides the outer cust field. The check and the email building in this class set this
		 * field, so the outer field keeps the value set by invoicing or printing.
		 */
		Customer cust;
		/**
		 * EmailCerts
		 */
		public EmailCerts()
		{
			super("Email Cert");
			
			setEnabled(false);
		}

		
		/* 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Same check as PrintCerts: every job needs a customer and status 7, and all jobs must
			// share one customer id.
			int [] rows = getSelectedRows();
			WsJob wsJob;
			Customer initialCustomer = new Customer();
			boolean firstLoop = true;
			boolean valid = true;
			for (int i = 0; i < rows.length; i++)
			{
			    wsJob = (WsJob)((BeanTableModel)getTable().getModel()).getBean(rows[i]);
				cust = wsJob.getCustomer();
				if (cust == null || wsJob.getStatus() != 7)
				{
					valid = false;
					break;
				}
				else
				{
					if (firstLoop)
					{
						firstLoop = false;
						initialCustomer = wsJob.getCustomer();
					}
					
					if (cust.getId() != initialCustomer.getId())
					{
						valid = false;
					}
				}
			}
			
			if (valid)
			{
				processEmails();
			}
			else
			{
				Helper.msgBoxE(Helper.getMasterFrame(), "Invalid jobs in selection.", "Invalid Jobs");
			}
		}

		/**
		 * Builds an email with the certificates of the selected jobs attached.
		 */
   		private void processEmails()
   		{
   			// One mail form serves the whole run and is made for the first row. Each confirmed
   			// certificate becomes an attachment, and the form is shown after the loop.
   			int [] rows = getSelectedRows();
      		WsJob wsJob;
      		boolean firstLoop = true;
      		
      		for (int i = 0; i < rows.length; i++)
      		{
      	        wsJob = (WsJob) ((BeanTableModel) getTable().getModel()).getBean(rows[i]);
      	        this.cust = wsJob.getCustomer();
      	        // firstLoop is cleared later in each pass whether or not the dialog is confirmed,
      	        // so only the first row creates the form.
      	        if (firstLoop) {
      	            setupEmailForm(cust);
      	        }
      			ProcessWsJob jobPrinter = new ProcessWsJob(wsJob);
      				
      			DlgChooseJobCertificate dlg = new DlgChooseJobCertificate(jobPrinter);
      			dlg.setDateSelectEnabled(true);
      			dlg.showMe(false);
      			DCSJavaMail mailJob = null;
      	        
      	        if (dlg.isOpenJobCertificate())
      	        {
      				JobCertificateTextDAO dao = dlg.getSelectedJobCertificate();
                    if (wsJob.getSingleItem() != null) {
                        
      	                StringBuilder emailSubject = new StringBuilder(wsJob.getSingleItem().getDescription());
    			        // The subject is set again for each confirmed job. A first job "Drill"
    			        // with serial "A1" gives "Drill - Serial : A1", and any later confirmed
    			        // job replaces it with the generic subject.
    			        if (firstLoop) {
    				        if(wsJob.getSingleItem().getSerialNo() != null && !wsJob.getSingleItem().getSerialNo().isEmpty()) {
    				            emailSubject.append(" - Serial : ");
    				            emailSubject.append(wsJob.getSingleItem().getSerialNo());
    				        }
    				        firstLoop = false;
      	                } else {
      	                    emailSubject = new StringBuilder("Equipment Certificates Attached");
      	                }
    				        newMail.setSubject(emailSubject.toString());
                    } else {
                        //if there's no single item set the subject generically
                        firstLoop = false;
                        newMail.setSubject("Equipment Certificates Attached");
                    }
				        
      				Date calibrationDate = dlg.getCalibrationDate();
      		
      				try
      				{
      					JobCertficateReport cert = new JobCertficateReport(jobPrinter, dao, calibrationDate, false);
      					if(SystemConfiguration.isBusinessLogicServicesJobCertificateUsed()) {
      						BusinessLogicServicesApiManager.generateJobReportCertificate("", wsJob.getNsuk(), dao.getNsuk(), calibrationDate);
      					}
      					
	      				// A customer with no contacts drops the form and ends the loop, so no mail
	      				// opens for any job in the selection.
	      				if (cust.getContacts().isEmpty()) {
	      				    String failedToAddCust = "Customer " + cust.getCod() + " (" + cust.getNam() + ")  has no contacts\n";;
	      				    newMail = null;
	      				    Helper.msgBoxE(Helper.getMasterFrame(), failedToAddCust, "Failed To Email Customer");
	      				    break;
	      				    
	      				}
	      				
		      			// An attachment is added only after the contact check passes.
		      			handleAddAttachment(cert, cust);
      					
      				}
      				catch (NullPointerException ex)
      				{
      					// A null reference skips this job's attachment, and the loop moves on to
      					// the next row.
      					System.out.println("Null Reference Caught");
      				}
      	        }
      	        else
      	        {
      	            firstLoop = false;
      	        }
      		}
            // A NullPointerException while the form is showing is reported as an invalid contact
            // email for the last row's customer.
            if (newMail != null)
            {
                try {
                    newMail.setVisible(true);
                    newMail.dispose();
                } catch (NullPointerException nPE) {
                    System.out.println("Could not send to " + cust.getCod() + ". Contact email is invalid.");
                    Helper.msgBoxE(Helper.getMasterFrame(), "Could not send to " + cust.getCod() + ". Contact email is invalid.", "Failed To Email Customer");
                }
                
            }
   		}
   		
		public void handleAddAttachment(JobCertficateReport rpt, Customer customer)
		{
			// Reports that are not valid to print are skipped. Otherwise the PDF is saved using
			// the customer's code, and the name it returns is attached.
			if (rpt.isValidToPrint())
			{
				String dname = JobCertficateReport.savePDF(customer.getCod(), rpt);
				
			    newMail.addAttachment(dname);
			}
		}
  
	    /* 
	     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	     */
	    @Override
	    public void propertyChange(PropertyChangeEvent pce)
	    {
    		// Same enablement rule as PrintCerts: the status of the row from getSelectedRow must
    		// match the COMPLETE key.
    		if (pce.getPropertyName() == "selection")
    		{
    			int row = getSelectedRow();
    			if (row >= 0)
    			{
    				WsJob wsJob = (WsJob) ((BeanTableModel) getTable().getModel()).getBean(row);
    				setEnabled(wsJob.getStatus() == WsTaskStatus.COMPLETE.getNsuk());
    			}
    		}
	    }
	    
	    /**
	     * Builds a mail to the customer's accounts address. When no details are passed in, the
	     * details dialog is shown first. An address that fails validateEmail shows an error and
	     * returns null.
	     */
	    protected DCSJavaMail createNewMailJob(Customer myCust, EmailDetailsDialog.EmailDetails emailDetails)
	    {
	        DCSJavaMail mailJob = null;
            String recipientAddr = null;
            String smtpHost = DCSJavaMail.getHostIPAddress();
            
            if(emailDetails == null)
            {
                DlgCreditLetterEmailDetails dlg = new DlgCreditLetterEmailDetails();
                dlg.showMe();
                emailDetails = dlg.getEmailDetails();
            }
            	
            recipientAddr = myCust.getAccountsEmail();

            if (!validateEmail(recipientAddr))
            {
            	Messages.error("Customer " + myCust.getDepot() + "/" + myCust.getCod() + " (" + myCust.getNam() + ") has no accounts email address");
            }
            else 
            {		
	            mailJob = new DCSJavaMail(smtpHost);

	            mailJob.setFrom(emailDetails.getFrom());
	            mailJob.setSenderID(emailDetails.getFrom());
	            mailJob.setSubject(emailDetails.getSubject());
	            mailJob.setText(emailDetails.getEmailText());
	            mailJob.addAttachment(emailDetails.getGlobalAttachment());
	            if(emailDetails.isReadReceipt())
	            {
	            	mailJob.setReadReceipt(emailDetails.getFrom());
	            }

	            // The accounts address is the only recipient; the from address, subject, text,
	            // global attachment and optional read receipt all come from the details.
	            mailJob.addTo(recipientAddr);
            }            
	        return mailJob;
	    }
	 
	    protected boolean validateEmail(String email) 
	    {
	    	// An address is rejected if it is null or empty, lacks "@" or ".", is two characters
	    	// or fewer, has more than one "@", or contains any listed character.
	    	boolean verified = true;
	    	boolean illegalChars = containsIllegarChars(email);
	        int atCount = StringUtils.countMatches(email, "@");
	        
	        if (email == null || email.isEmpty() || !email.contains("@") || !email.contains(".") || email.length() <= 2 || atCount > 1 || illegalChars)
	        {
	        	verified = false;
	        }
	        
	        return verified;
	    }
	    
	    protected boolean containsIllegarChars(String email) 
	    {
	    	// The total only matters as zero or non-zero: one occurrence of any of these eighteen
	    	// characters returns true.
	    	int illegalCharCount = 0;
	    	
	        illegalCharCount = StringUtils.countMatches(email, "!");
	        illegalCharCount += StringUtils.countMatches(email, "#");
	        illegalCharCount += StringUtils.countMatches(email, "$");
	        illegalCharCount += StringUtils.countMatches(email, "%");
	        illegalCharCount += StringUtils.countMatches(email, "&");
	        illegalCharCount += StringUtils.countMatches(email, "'");
	        illegalCharCount += StringUtils.countMatches(email, "*");
	        illegalCharCount += StringUtils.countMatches(email, "+");
	        illegalCharCount += StringUtils.countMatches(email, "/");
	        illegalCharCount += StringUtils.countMatches(email, "=");
	        illegalCharCount += StringUtils.countMatches(email, "?");
	        illegalCharCount += StringUtils.countMatches(email, "^");
	        illegalCharCount += StringUtils.countMatches(email, "`");
	        illegalCharCount += StringUtils.countMatches(email, "{");
	        illegalCharCount += StringUtils.countMatches(email, "}");
	        illegalCharCount += StringUtils.countMatches(email, "~");
	        illegalCharCount += StringUtils.countMatches(email, "(");
	        illegalCharCount += StringUtils.countMatches(email, ")");
	        
	        if (illegalCharCount == 0) {
	        	return false;
	        } else {
	        	return true;
	        }
	    }
	}

    /**
     * Supplies the enquiry's report to the report icons panel.
     */
    private class MyJasperReportable extends AbstractReportable
    {
        /** @see ie.galrirel.beans.AbstractReportable#getReport() */
        @Override
        public DCSReportJfree8 getReport()
        {
            // The report held by thisEnquiry must be a DCSReportJasper, or this cast throws
            // ClassCastException. The result is returned under the declared DCSReportJfree8 type.
            DCSReportJasper result = (DCSReportJasper) thisEnquiry.getReport();

            return result;
        }
    }

	
}

/*
 * Builds and outputs a job certificate for a completed workshop job as a Jasper report. The
 * constructor collects job, customer, equipment, engineer, calibration text and certificate-number
 * data into a parameter map and a one-row table model. Building that data also writes to the
 * database: it can save the job's completed date, allocate a certificate number from the "NEXT
 * CERT" sequence and update the serviced item's service dates. The print, save and preview methods
 * then fill the report on demand. When the POD settings are on, they pass the exporter held in the
 * shared `service` field to a print-document queue for the job instead of exporting it directly.
 * Every output path first requires the job to have COMPLETE status.
 */
package ie.torletec.hire.workshop.job.report;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Seqno;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.androidsignaturecapture.document.printing.factory.PrintDocument;
import ie.torletec.androidsignaturecapture.document.printing.factory.PrintDocumentFactory;
import ie.torletec.androidsignaturecapture.document.utility.QueueManager;
import ie.torletec.androidsignaturecapture.document.utility.QueueManagerFactory;
import ie.torletec.dao.JobCertificateTextDAO;
import ie.torletec.dao.WorkerExtDAO;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.SinglesExt;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.WsJobEquipment;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobTasks;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.hire.workshop.process.ProcessWsJob;
import ie.torletec.lookup.PrintServiceLookupFromWorkStation;
import ie.torletec.www.businesslogic.utilities.image.ImageManager;

import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Job certificate report.
 */
public class JobCertficateReport extends DCSReportJasper {

	/**
	 * Used by getPrintService to warn when the print dialog yields no print service.
	 */
	public static final Log log = LogFactory.getLog(JobCertficateReport.class);

	
	/**
	 * Supplies the certificate title, body text, default equipment-used text and the number of
	 * months until the next calibration.
	 */
	private JobCertificateTextDAO dao = null;
	
	
	/**
	 * Both set by determineSerial from the job's serial text; plantNo stays null when that text
	 * has only one word.
	 */
	private String serialNo = null;
	private String plantNo = null;
	private String footer = "";
	/**
	 * Either the date passed to the constructor or the job's scheduled date; the next calibration
	 * and next service dates are counted from it.
	 */
	private Date calibrationDate;
	/**
	 * When true, getCertNo allocates a fresh certificate number even if the job already has one.
	 */
	private boolean newCert;
	private WsJob myJob;
	
	protected ProcessWsJob myProcess;
	
	/**
	 * Holds the exporter most recently built by prepareJRPrintServiceExporter; the POD print, save
	 * and preview paths read it after assigning it.
	 */
	protected JRPrintServiceExporter service;

	/**
	 * Printer job returned by getJob and used only by unusedGetDocketPrintService's dialog.
	 */
	private PrinterJob job = PrinterJob.getPrinterJob();
	
	/**
	 * Construct report.
	 * If calibrationDate is given it is used as the calibration date and saved as the
	 * job's completed date; otherwise the job's scheduled date is used.
	 * Jasper report JobCertificateReport
	 * @param aProcess the call handling object
	 * @param dao the info about the caligration to print.
	 */
	public JobCertficateReport(ProcessWsJob aProcess, JobCertificateTextDAO dao, Date calibrationDate, boolean newCert) {
		// The job is taken from the process once, so later changes the process makes to its job
		// reference are not seen here.
		myProcess = aProcess;
		myJob = myProcess.getJob();
		setReportFilename("/ie/galrirel/report/JobCertificateReport.jasper");

		this.dao = dao;
		this.newCert = newCert;
		// A given date is persisted as the completed date before the data is built, so
		// buildCertDataForReport sees it for job_complete and the service-date update.
		if(calibrationDate != null){
			this.calibrationDate = calibrationDate;
			myJob.setCompletedDate(calibrationDate);
			myJob.save();
		}
		else{
			this.calibrationDate = myJob.getScheduledDate();
		}
			
		
		// Building runs inside the constructor, so each new instance may save the job, consume a
		// certificate number and update item service dates.
		buildCertDataForReport();
	}
	
	
	
    /**
     * Puts some things in the Report's fields. 
     */
    public void buildCertDataForReport() {
    	
		// Keys in this map are the parameter names the compiled report reads; renaming one breaks
		// that field on the certificate.
		HashMap map = new HashMap();
		
		map.put("job_number", myJob.getJobNumber());
		
		if(myJob.isProject() == false){ //only need if equipment serviced is job
			map.put("equipment_type", myJob.getItemDescription());	
			
			// The equipment code comes from the process's single item when there is one, otherwise
			// from the job's product type PLU; with neither, no code or description is put in the
			// map.
			if (myProcess.getSingleItem() != null) {
				map.put("equipment_code", myProcess.getSingleItem().getCod());
				map.put("equipment_desc", myProcess.getSingleItem().getDescription());
			} else if (myJob.getProductType() != null) {
				map.put("equipment_code", myJob.getProductType().getPlu());
				map.put("equipment_desc", myJob.getItemDescription());
			}
			
			determineSerial(myJob.getSerialNo());
			map.put("equipment_serial",serialNo);
			map.put("equipment_plant",plantNo);
		}
		
		//CUSTOMER PLANT NUMBER
		map.put("customer_plant_no", null);
		// A customer plant number is shown only when the job has no pdesc but does have a cod; for
		// example, an empty pdesc with cod "P12" gives "P12", and a non-empty pdesc leaves the
		// value null.
		if ((myJob.getPdesc() == null || myJob.getPdesc().isEmpty()) && !(myJob.getCod() == null || myJob.getCod().isEmpty())) {
			map.put("customer_plant_no", myJob.getCod());
		}
		Customer customer = myJob.getCustomer();
		if (customer != null) {
			map.put("customer_depot", customer.descDepot());
			map.put("customer_code", customer.getCod());
			map.put("customer_name", customer.getNam());
			map.put("customer_address", customer.getAddress());
			
			// A site value of 0 means no customer site, so the site description is only looked up
			// for a non-zero value.
			if (myJob.getSite() != 0){
				map.put("customer_site", myJob.getMyCustomerSite().getDescription());
			}
		}
		map.put("job_type", myJob.getMyJobType().getDescription());
		
		if (myJob.getStatusDescription() != null) {
			map.put("job_status", myJob.getStatusDescription());
		} else {
			map.put("job_status", "None");
		}
		
		if (myJob.getMyEngineer() != null) {
			map.put("job_engineer", myJob.getMyEngineer().getName());
		} else {
			map.put("job_engineer", "None");
		}
		
		Depot loc = myJob.getMyLocation();
		if (loc != null) {
			map.put("job_location", loc.getDescr());
		} else {
			map.put("job_location", "None");
		}
		
		map.put("job_scheduled", calibrationDate);
		map.put("job_start", myJob
				.getStartDate());
		
		// Examination is due six months after the completed date, or after the scheduled date when
		// no completed date is set.
		if(myJob.getCompletedDate() != null){
			map.put("job_complete_6_mnth", getNextExaminationDate(myJob.getCompletedDate()));
			map.put("job_complete", myJob.getCompletedDate());
		}
		else {
			map.put("job_complete_6_mnth", getNextExaminationDate(myJob.getScheduledDate()));
			map.put("job_complete", myJob.getScheduledDate());
		}
			
		
		map.put("notes", myJob.getNoteText());
		
		// The flag is compared without case, so "y" and "Y" both give "Chargable" and any other
		// value gives the negative text.
		map.put("job_chargable", myJob.getChargeable().equalsIgnoreCase("Y")? "Chargable" : "Not chargable");
		map.put("job_invoiced", myJob.getInvoiced().equalsIgnoreCase("Y")? "Invoiced" : "Not invoiced");
		// manual_ref is read before getCertNo runs below, so when a new number is allocated this
		// entry keeps the earlier reference and only cert_no carries the new one.
		map.put("manual_ref", new Integer(myJob.getManualRef()).toString());
		
		
		//ADD CALIBRATION INFO THAT IS STORED IN DATABASE
	
		map.put("cert_text", dao.getTextBody());
		// Next calibration is calibrationDate plus the DAO's period in months.
		map.put("next_calibration", getNextCalibrationPeriod(calibrationDate, dao.getNextPeriod()));
		map.put("cert_title", dao.getTitle());
		map.put("equipment_used", dao.getEquipmentUsed());
		map.put("cert_no", getCertNo(newCert));
		
		map.put("task_list", getTaskListString(myJob.getTaskList()));
		
		// Both helpers run after the DAO values are set, because the equipment helper may replace
		// the DAO's equipment_used text.
		handleAddingSavedEngineerSignatureIfPresent(map);
		
		handleAddingEquipmentUsedIfNecessary(map);
		
		
		setMap(map);

		// A single placeholder row gives the report fill one record to iterate; the certificate
		// content itself comes from the parameter map.
		Collection data = new ArrayList();
		ModelObject row = null;
		row = new ModelObject();
		row.setColumn1("");
		data.add(row);
		// Service dates are only written back when the job refers to a single item and has a
		// completed date.
		if (myJob.getSingleItem() != null && myJob.getCompletedDate() != null) {
			handleUpdatingServiceDates();	
		}
		
		setTableModel(new BeanTableModel(data, getColumns()));
    }



	/**
	 * A missing worker extension record is swallowed, so the certificate is still built without a
	 * signature; an empty stored signature is skipped as well.
	 */
	private void handleAddingSavedEngineerSignatureIfPresent(HashMap map) {
		Worker worker = myJob.getMyEngineer();
		if(worker != null){
			WorkerExtDAO workerExt = null;
			try{
				workerExt = WorkerExtDAO.findByWorkerId(worker.getNsuk());
			}
			catch(JDataNotFoundException e){
			}
			
			if(workerExt != null && !workerExt.getSignatureBase64().isEmpty()){
				BufferedImage signature = null;
				signature = ImageManager.getBufferedImageFromBase64(workerExt.getSignatureBase64());
				// The decoded signature is cropped before it is stored as the EngineerSignature
				// image parameter.
				signature = ImageManager.getCroppedSignatureImage(signature, 0);
				map.put("EngineerSignature", signature);		
			}
		}
	}



	/**
	 * When the job has equipment records, their text replaces the DAO's equipment_used value, with
	 * one line per record such as "Gauge - Valid Until : dd-MM-yyyy - Cert No: C7"; each suffix
	 * appears only when its value is present.
	 */
	private void handleAddingEquipmentUsedIfNecessary(HashMap map) {
		List<WsJobEquipment> wsJobEquipments = WsJobEquipment.getJobEquipmentByJobId(myJob.getNsuk());
		if(!wsJobEquipments.isEmpty()){
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
			StringBuilder equipmentUsed = new StringBuilder("");
			for(WsJobEquipment each : wsJobEquipments){
				equipmentUsed.append(each.getDescription());
				if(each.getNextInspectionDate() != null){
					equipmentUsed.append(" - Valid Until : ").append(formatter.format(each.getNextInspectionDate()));
				}
				if(each.getRef1() != null && !each.getRef1().isEmpty()){
					equipmentUsed.append(" - Cert No: ").append(each.getRef1());
				}
				equipmentUsed.append("\n");
			}
			map.put("equipment_used", equipmentUsed.toString());


		}
		
	}



	/**
	 * Reloads the single item by pdesc and cod, sets its last service date to the job's completed
	 * date, and attaches the saved copy to the job. The extension record then gets the same last
	 * service date and a next service date of calibrationDate plus the DAO period. A save failure
	 * is rethrown unchecked, which aborts construction of the report.
	 */
	private void handleUpdatingServiceDates() {
		try{
			SingleItem singleItem = SingleItem.findbyPdescCod(myJob.getSingleItem().getPdesc(), myJob.getSingleItem().getCod());
			singleItem.setLastServiceDate(myJob.getCompletedDate());
			singleItem.save();
			
			myJob.setSingleItem(singleItem);

			SinglesExt singlesExt = myJob.getSingleItem().getMySinglesExt();
			singlesExt.setLastServiceDate(myJob.getCompletedDate());
			singlesExt.setNextServiceDate(getNextCalibrationPeriod(calibrationDate, dao.getNextPeriod()));
			singlesExt.save();
		}
		catch (JDataUserException ex){
			throw new RuntimeException("Failed to set Service Date and Next Service Date",ex);
		}

	}
	
	/*
	 * Gets the date for the next calibration date by adding 'xxx' months to the given date
	 */
	private Date getNextCalibrationPeriod(Date scheduleDate, int months) {
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(scheduleDate);
		cal.add(Calendar.MONTH, months);
		
		return cal.getTime();
	}
	

	/*
	 * Splits out serial number and plant number
	 */
	private void determineSerial(String serialTxt) {

		String[] arr = serialTxt.split(" ");
		
		int i = 0;
		for(String word : arr){
			if(i == 0){
				serialNo = word;
			}else if(i == 1){
				plantNo = word;
			}else{
				plantNo += " " + word;
			}
			i++;
		}
	}
	
	
	public void setFooterText(String footer){
		this.footer = footer;
	}
	

	/**
	 * A number is allocated when a new certificate is requested or when the job has no reference
	 * yet (0); otherwise the job's existing reference is reused.
	 */
	public int getCertNo(boolean isNewCert) {
		
		if(isNewCert){
			updateJobRef();
		}
		else if(myJob.getManualRef()==0){
			updateJobRef();
		}
		
		return myJob.getManualRef();
	}
	
	/**
	 * The certificate number is one above the sequence's stored value, and that value is saved
	 * back as the sequence. For example, a stored 41 gives certificate 42, and the next allocation
	 * reads 42 and gives 43. If the sequence save fails, the job's reference is reset to 0.
	 */
	private void updateJobRef(){
		Seqno seq = Seqno.findbyPK("NEXT CERT");
		
		int certNo = seq.getNextSeq();
		int nxt = certNo + 1;
		seq.setNextSeq(nxt);			
		
			try {
				seq.save();
				myJob.setManualRef(nxt);
				myJob.save();
			} catch (JDataUserException e) {
				System.out.println("JDataUserException");
				myJob.setManualRef(0);
				myJob.save();
			}
		
	}
	



	/**
	 * Save a report to a pdf file.
	 * 
	 * @param cod the reference value to be used as the start of the filename
	 * @param rpt the report to save to pdf (may be Jasper or a DCSReport)
	 * @return the full filepath, or "" if save process failed
	 */
	public static String savePDF(String cod, JobCertficateReport rpt)
	{		
		if(!rpt.isValidToPrint()){
			return "";
		}
		
		Calendar date = Calendar.getInstance();
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DATE);
		int hour = date.get(Calendar.HOUR);
		int min = date.get(Calendar.MINUTE);
		int sec = date.get(Calendar.SECOND);
		
		String dateTime = Integer.toString(year) + "-" + Integer.toString(month) + "-" + Integer.toString(day)
			+ "-" + Integer.toString(hour) + "-" + Integer.toString(min) + "-" + Integer.toString(sec);
		String fileName = cod + "_" + "JOB_CERTIFICATE_" + dateTime + ".pdf";
						
		fileName = fileName.replaceAll("\\*", "_");
		fileName = fileName.replaceAll(" ", "_");
		fileName = Configuration.DCS_CONFIG_DEFAULTDIR + "/spooler/" + fileName;
		rpt.savePDF(fileName);
		return fileName;		
	}
	
	
	/**
	 * Print a the report. Overridden from super. Show print dialog if showPrintDialog
	 * is true
	 */
	@Override
	public boolean printPDF(boolean showPrintDialog, int logoPrintingMode) 
	{
		if(!isValidToPrint()){
			return false;
		}
		
		boolean printed = false;
		if (isJasperUsed())
		{						
			PrintService ps = getDocketPrintService(showPrintDialog);
			if (ps == null)
			{
				return false;
			}

			try 
			{
				service = prepareJRPrintServiceExporter(logoPrintingMode, ps);
				printed = true;
				if (SystemConfiguration.isPODInUse())
				{
					generatePODManagerAndPrintRequest();
				}else
				{
					service.exportReport();
				}
				
			}catch (JRException ex) 
			{
				if (ex.getCause() instanceof PrinterException)
				{
					throw new ApplicationException(ex.getLocalizedMessage());
				}
				throw new RuntimeException(ex);
			}catch (IllegalArgumentException iex)
			{
				// Report is empty, inform user
				if (iex.getLocalizedMessage().matches("Null range specified"))
				{
					Helper.msgBoxE(Helper.getMasterFrame(), "This report is empty.", "Report Empty");
				}
			}
			
            return printed;
		}else
		{
			// Reports not built with Jasper fall back to the superclass print, which ignores the
			// logo mode.
			return super.printPDF(showPrintDialog);
		}
	}		


	/**
	 * Resolves the printer here, then delegates to the four-argument overload; a cancelled dialog
	 * returns false before any work is done.
	 */
	@Override
	public boolean printPDF(boolean showPrintDialog, PrinterJob pj, int logoPrintingMode)
	{
		PrintService ps = getDocketPrintService(showPrintDialog);
		if (ps == null)
		{
			return false;
		}
		return printPDF(showPrintDialog, pj, logoPrintingMode, ps);
	}

	public boolean printPDF(boolean showPrintDialog, PrinterJob pj, int logoPrintingMode, PrintService ps)
	{
		if(!isValidToPrint()){
			return false;
		}
		
		if (isJasperUsed()) 
		{
			boolean printed = false;
        	try {
        		service = prepareJRPrintServiceExporter(logoPrintingMode, ps);
        		printed = true;
        		// This overload routes to the print-document queue when either the general or the
        		// service-job POD setting is on, and it rethrows any Jasper error unchecked.
        		if ((SystemConfiguration.isPODInUse() || SystemConfiguration.isServiceJobPODInUse()))
        		{
        			generatePODManagerAndPrintRequest();
        		}else
        		{
        			service.exportReport();
        		}
        	} 
        	catch (JRException ex) 
        	{
        		throw new RuntimeException(ex);
        	}
        	catch (IllegalArgumentException iex)
			{
				// Report is empty, inform user
				if (iex.getLocalizedMessage().matches("Null range specified"))
				{
					Helper.msgBoxE(Helper.getMasterFrame(), "This report is empty.", "Report Empty");
				}
			}
        	return printed;
		}else
		{
			return super.printPDF(showPrintDialog, pj);
		}
	}
	
	/**
	 * Must follow an assignment of the service field, because the print document is built around
	 * that exporter and a queue manager for this job's id.
	 */
	protected void generatePODManagerAndPrintRequest() 
	{
		QueueManager queueManager = QueueManagerFactory.createWsJobQueueManager(myJob.getNsuk());
		PrintDocumentFactory printDocumentFactory = new PrintDocumentFactory(service, queueManager, null);
		PrintDocument printDocument = printDocumentFactory.createPrintDocument(5);
		printDocument.printDocument();
	}

	/**
	 * Each call fills the report again and wraps it in a new exporter bound to the given print
	 * service, with empty request and service attribute sets.
	 */
	protected JRPrintServiceExporter prepareJRPrintServiceExporter(
			int logoPrintingMode, PrintService ps) throws JRException 
	{
		JasperPrint print = prepareJasperReport(logoPrintingMode);
		JRPrintServiceExporter service = new JRPrintServiceExporter();
		setServiceAttributes(service, print, ps);	
		return service;
	}
	
	protected void setServiceAttributes(JRPrintServiceExporter service, JasperPrint print, PrintService ps) 
	{
    	service.setParameter(JRPrintServiceExporterParameter.JASPER_PRINT, print);
	    service.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, ps);
	    
	    PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
	    service.setParameter( JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, aset );
	    
	    PrintServiceAttributeSet serviceAttributeSet = new HashPrintServiceAttributeSet();
	    service.setParameter(
	    JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET,
	    serviceAttributeSet);
	}


	/**
	 * Save a report to pdf.  Overridden from super. 
	 */
	@Override
	public void savePDF(String fPath, int logoPrintingMode) 
	{
		if(!isValidToPrint()){
			return;
		}
		
		if (isJasperUsed()) {
			saveJasperPDF(fPath, logoPrintingMode);
		} else {
			super.savePDF(fPath);
		}
	}
	
	/**
	 * Save a report to pdf.  Overridden from super. 
	 */
	@Override
	public void savePDF(String fPath) 
	{
		if(!isValidToPrint()){
			return;
		}
		
		if ((SystemConfiguration.isPODInUse() || SystemConfiguration.isServiceJobPODInUse()))
		{
			generatePODManagerAndSave(fPath);			
		}else
		{
			super.savePDF(fPath);
		}
	}

	/**
	 * Uses getPrintService without a dialog and no logo mode. A Jasper error is only logged, and
	 * the save then proceeds with whatever exporter the field already holds.
	 */
	private void generatePODManagerAndSave(String fPath) 
	{
		PrintService ps = getPrintService(false);
		try 
		{
			service = prepareJRPrintServiceExporter(0, ps);
		} catch (JRException ex) 
		{
			Logger.getLogger(JobCertficateReport.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		QueueManager queueManager = QueueManagerFactory.createWsJobQueueManager(myJob.getNsuk());
		PrintDocumentFactory printDocumentFactory = new PrintDocumentFactory(service, queueManager, null);
		PrintDocument printDocument = printDocumentFactory.createPrintDocument(5);
		printDocument.saveDocument(fPath);
		
	}
	
	/**
	 * Looks up the workstation's configured default printer first. If the workstation-printer
	 * setting is on, it returns that printer, or the system default when the lookup finds nothing,
	 * and never shows a dialog. Otherwise a requested dialog decides the printer, returning null
	 * on cancel; without a dialog, the same workstation-then-system-default choice applies.
	 */
	@Override
	public PrintService getPrintService(boolean showPrintDialog) 
	{
		String defaultPrinter = "";
		PrintService service = null;
		if (ApplicationProperties.DEFAULT_PRINTER.getValue() != null) 
		{
			defaultPrinter = ApplicationProperties.DEFAULT_PRINTER.getValue()
					.getDevice();
			service = PrintServiceLookupFromWorkStation
					.getPrintService(defaultPrinter);
		}

		// use the default printer
		if (SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter()) 
		{
			if (service == null) 
			{
				return PrintServiceLookup.lookupDefaultPrintService();
			} else 
			{
				return service;
			}
		}
		
		// print dialog box if showPrintDialog is set to true
		if (showPrintDialog) 
		{
			PrinterJob job = PrinterJob.getPrinterJob();
			if (job.printDialog()) 
			{
				PrintService ps = job.getPrintService();
				if (ps == null) 
				{
					log.warn("No print service found");
				}
				return ps;
			} else 
			{
				return null;
			}
		} else // else print to default printer
		{
			if (service == null) 
			{
				return PrintServiceLookup.lookupDefaultPrintService(); 
			}else 
			{
				return service;
			}
		}
		
	}
	
	/**
	 * Preview the report.
	 */
	@Override
	public void previewPDF() 
	{
		if(!isValidToPrint()){
			return;
		}
		
		// Fixed dialog size passed to previewPDFDialog.
		final int height = 700;
		final int width = 700;
		previewPDFDialog(height, width);
	}

	@Override
	public void previewPDFDialog(int as_height, int as_width) 
	{
		if(!isValidToPrint()){
			return;
		}
		
		// Jasper reports always preview through the print-document queue, whatever the POD
		// settings; Jasper errors are logged and no preview is shown.
		if (isJasperUsed()) 
		{
			try 
			{
				generatePODManagerAndPreviewRequest();
			} catch (JRException ex) 
			{
				Logger.getLogger(JobCertficateReport.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		else 
		{
			super.previewPDFDialog(as_height, as_width);
		}
		
	}

	/**
	 * Builds the exporter with no logo mode and the non-dialog printer choice, then previews
	 * through a print document for this job.
	 */
	protected void generatePODManagerAndPreviewRequest() throws JRException {
		service = prepareJRPrintServiceExporter(0, getDocketPrintService(false));
		QueueManager queueManager = QueueManagerFactory.createWsJobQueueManager(myJob.getNsuk());
		PrintDocumentFactory printDocumentFactory = new PrintDocumentFactory(service, queueManager, null);
		PrintDocument printDocument = printDocumentFactory.createPrintDocument(5);
		printDocument.previewDocument();
	}
	
	/**
	 * Get a printService of the user's choice.
	 * @return the print service - the user's choice, or null if cancelled
	 */
	public PrintService getDocketPrintService(boolean showPrintDialog)
	{
		String defaultPrinter = "";
		PrintService service = null;
		if (ApplicationProperties.DEFAULT_PRINTER.getValue() != null) 
		{
			defaultPrinter = ApplicationProperties.DEFAULT_PRINTER.getValue().getDevice();
			service = PrintServiceLookupFromWorkStation.getPrintService(defaultPrinter);
		}

		//use the default printer
		if (SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter()) 
		{
			if (service == null) 
			{
				return PrintServiceLookup.lookupDefaultPrintService();
			} else 
			{
				return service;
			}
		}

		// print dialog box if showPrintDialog is set to true
		if (showPrintDialog) 
		{
			PrinterJob job = PrinterJob.getPrinterJob();
			if (job.printDialog()) 
			{
				PrintService ps = job.getPrintService();
				if (ps == null) 
				{
					Logger.getLogger(JobCertficateReport.class.getName()).log(Level.WARNING, "No print service found");
				}
				return ps;
			} else 
			{
				return null;
			}
		} else // else print to default printer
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
	 * Shows the dialog on the printer job created with the report and returns its print service,
	 * or null if the user cancels.
	 */
	public PrintService unusedGetDocketPrintService(boolean showPrintDialog)
	{
		if (getJob().printDialog()) 
		{
			return getJob().getPrintService();
		} else 
		{
			return null;
		}
	}

	/**
	 * Fills the report with the given logo mode and rethrows any Jasper error unchecked.
	 */
	public JasperPrint getJasperPrint(int logoPrintingMode) {
		try {
			return prepareJasperReport(logoPrintingMode);
		} catch (JRException ex) {
			throw new RuntimeException("Failed to prepare jasperPrint", ex);
		}
	}
	
	/**
	 * Save a special Jasper report to PDF
	 *  
	 * @param fPath the path for the new file
	 */
    private void saveJasperPDF(String fPath, int logoPrintingMode) {
        
    	if(!isValidToPrint()){
			return;
		}

    	try {
    		saveJasperPDFProcess(fPath,logoPrintingMode);
    	} catch (JRException ex) {
    		throw new RuntimeException("Error saving PDF", ex);
    	}
    }

	private void saveJasperPDFProcess(String fPath, int logoPrintingMode) throws JRException {
		JasperPrint print = prepareJasperReport(logoPrintingMode);        
		JasperExportManager.exportReportToPdfFile(print, fPath);
	}

	
	/**
	 * A fresh data source over the table model is built for each fill, so repeated prints and
	 * saves start again from the first row.
	 */
	protected JasperPrint prepareJasperReport(int logoPrintingMode)
			throws JRException {
		jrRS = new JRTableModelDataSource(getTableModel());//set dataSource        
		setCompileMode(logoPrintingMode);
		
		return JasperFillManager.fillReport(_jasperReport, parameters, jrRS);
	}

	/**
	 * Mode 0 compiles with the default call, mode 1 passes false and mode 2 passes
	 * isLogoPrinted(). Any other value skips compilation and fills whatever report is already
	 * compiled.
	 */
	protected void setCompileMode(int logoPrintingMode) {
		switch (logoPrintingMode) {
			case 0:	
				compileReport();
				break;
			case 1:	
				compileReport(false);
				break;
			case 2:
				compileReport(isLogoPrinted());
				break;
			default:
				break;
		}
	}

	public PrinterJob getJob(){
		return job;
	}

	
	//Inner Class
	public static class ModelObject {

		private String column1;
		private String column2;

		public String getColumn1() {
			return column1;
		}

		public void setColumn1(String column1) {
			this.column1 = column1;
		}

		public String getColumn2() {
			return column2;
		}

		public void setColumn2(String column2) {
			this.column2 = column2;
		}
	}

	/**
	 * Maps each column header to the ModelObject property that BeanTableModel reads for it.
	 */
	protected LinkedMap getColumns() {
		LinkedMap map = new LinkedMap();
		map.put("Column 1", "column1");
		map.put("Column 2", "column2");
		
		return map;
	}
	
	/**
	 * Joins the task descriptions with ", " in list order; for example, tasks "Inspect" and "Test"
	 * give "Inspect, Test", and an empty list gives "".
	 */
	private String getTaskListString(List taskList){
    	WsJobTasks currentTask;
    	String taskListString = "";
    	for(int i = 0; i < taskList.size(); i++){
    		currentTask = (WsJobTasks)taskList.get(i);
    		if(i == 0){
    			taskListString = currentTask.getMyTask().getDescription();
    		}else{
    			taskListString += ", " + currentTask.getMyTask().getDescription();
    		}	
    	}
    	return taskListString;
    }
	
	/**
	 * Adds six calendar months to the given date; for example, a date in March falls on the same
	 * day in September.
	 */
	private Date getNextExaminationDate(Date completedDate){
		
		Date date = null;
	    Calendar c = Calendar.getInstance();
	    c.setTime(completedDate); // use work completed date
	    c.add(Calendar.MONTH, 6);
	    return c.getTime();
	}
	
	/**
	 * Output is allowed only for a job whose status equals the COMPLETE task status id; a missing
	 * job also blocks every print, save and preview.
	 */
	public boolean isValidToPrint(){
		if(myJob != null && myJob.getStatus() == (short) WsTaskStatus.COMPLETE.getNsuk()){
			return true;
		}
		return false;
	}
}

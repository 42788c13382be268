/*
 * Builds a workshop job sheet and prints, previews or saves it through JasperReports. The
 * constructors capture the job process and its job and settle whether customer details appear.
 * buildDataForReport then fills a parameter map of header values and a list of one- or two-column
 * row objects (accessories, spares, labour, tasks, meters), which becomes the table model. Print
 * and save fill the compiled report from that table model. When POD is configured the filled
 * output goes to a print document tied to the job's queue manager; otherwise it is exported or
 * written directly. The shared service field carries the prepared exporter into the POD print,
 * preview and save steps.
 */
package ie.torletec.hire.workshop.job.report;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.androidsignaturecapture.document.PODManager;
import ie.torletec.androidsignaturecapture.document.printing.factory.PrintDocument;
import ie.torletec.androidsignaturecapture.document.printing.factory.PrintDocumentFactory;
import ie.torletec.androidsignaturecapture.document.utility.QueueManager;
import ie.torletec.androidsignaturecapture.document.utility.QueueManagerFactory;
import ie.torletec.configuration.ConfigurationManager;
import ie.torletec.dao.WsEngineerTimeByDateDAO;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.workshop.data.WsEngineerTime;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobTasks;
import ie.torletec.hire.workshop.data.WsSparesUsed;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.hire.workshop.meters.bean.MeterTableBean;
import ie.torletec.hire.workshop.meters.factory.beantablemodel.MetersBeanTableModelFactory;
import ie.torletec.hire.workshop.process.ProcessWsJob;
import ie.torletec.hire.workshop.util.WorkshopManager;
import ie.torletec.interfaces.BundleItem;
import ie.torletec.lookup.PrintServiceLookupFromWorkStation;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

/**
 * Report data is built once, inside the constructors; the print, preview and save methods only
 * fill and export what is already in the map and table model.
 */
public class JobReport extends DCSReportJasper
{
    protected ProcessWsJob myProcess = null;
    protected WsJob myJob = null;
    /**
     * A printer job is obtained when the report is created. getDocketPrintService sets its print
     * service, and podSavePDF later reads that service back, so a POD save targets whatever
     * service the last lookup chose.
     */
    protected PrinterJob job = PrinterJob.getPrinterJob();
    protected PODManager podManager;
    /**
     * Replaced with a new table-model data source on every fill in prepareJasperReport.
     */
    protected JRDataSource jrRS;
    /**
     * Holds the exporter most recently prepared by a print path or by podSavePDF; the POD print
     * and preview steps read it from here instead of taking a parameter.
     */
    protected JRPrintServiceExporter service;
    /**
     * Row objects for the report's detail table; buildDataForReport replaces the list before
     * adding rows, so a rebuild does not append to the previous rows.
     */
    protected Collection data = new ArrayList();
    /**
     * Defaults to true; only the first constructor's inspection rule or the explicit constructor
     * argument can turn it off.
     */
    private boolean showCustomerDetails = true;

    /**
     * The flag decision comes before buildDataForReport because the build reads the flag when
     * deciding whether to add the customer block.
     */
    public JobReport(ProcessWsJob aProc)
    {
        setReportFilename("/ie/galrirel/report/JobReport.jasper");
        super.abbreviation = "JOB";

        myProcess = aProc;
        myJob = myProcess.getJob();

        // Customer details are hidden only when post-hire inspections are created on collection,
        // the job's depot is not restricted from that, and the job is itself a post-hire
        // inspection; in every other case the flag stays true.
        if (SystemConfiguration.createPostHireInspectionOnCollection()
                && !WorkshopManager.isPostHireInspectionRestrictedFromThisDepot(myJob.getLocation()))
        {
            if(myJob.getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION)
            {
                showCustomerDetails = false;
            }
            else
            {
                showCustomerDetails = true;
            }
        }

        // Must run last: it reads myJob, myProcess and the flag set above.
        buildDataForReport();

    }

    /**
     * Lets the caller force the customer-details choice, bypassing the post-hire inspection rule
     * of the other constructor.
     */
    public JobReport(ProcessWsJob aProc, boolean showCustomerDetails)
    {
        setReportFilename("/ie/galrirel/report/JobReport.jasper");
        super.abbreviation = "JOB";

        myProcess = aProc;
        myJob = myProcess.getJob();
        // Assigned before the build so the customer block follows the caller's choice.
        this.showCustomerDetails = showCustomerDetails;

        buildDataForReport();

    }

    public String getReportName()
    {
        return ("Job");
    }


    /**
     * Puts header values under the keys the report template reads, and builds the detail rows in
     * order: accessories, spares, labour, tasks, then meters. It ends by installing both the map
     * and the table model, so calling it again replaces them entirely.
     */
    public void buildDataForReport()
    {
        HashMap map = new HashMap();

        map.put("job_number", myJob.getJobNumber());

        // equipment details
        if (!myJob.isProject())
        {
            map.put("equipment_type", myJob.getItemDescription());
            if (myJob.getSingleItem() != null)
            {
                map.put("equipment_code",  myJob.getPdesc() + myJob.getSingleItem().getCod());
                map.put("equipment_desc", myJob.getSingleItem().getDescription());
                map.put("singleitem_code", myJob.getSingleItem().getCod());
            }
            else if (myJob.getProductType() != null)
            {
                map.put("equipment_code", myJob.getProductType().getPlu());
                map.put("equipment_desc", myJob.getProductType().getDescription());
                map.put("singleitem_code", myJob.getProductType().getPlu());
            }

            map.put("equipment_serial", myJob.getSerialNo());
        }
        // see if we should show the customer plant no
        map.put("customer_plant_no", null);
        // The customer_plant_no key is always present and normally null. It holds the job's cod
        // only when pdesc is null or empty and cod is non-empty; for example, pdesc "" with cod
        // "X12" gives "X12".
        if (myJob.getPdesc() == null || (myJob.getPdesc() != null && myJob.getPdesc().isEmpty()))
        {
            if (myJob.getCod() != null && !myJob.getCod().isEmpty())
            {
                map.put("customer_plant_no", myJob.getCod());
            }
        }

        // customer details
        Customer customer = myJob.getCustomer();
        // Needs both a customer and the show flag. Site details are added only when the site
        // number is non-zero and the site object exists.
        if (customer != null && isShowCustomerDetails())
        {
            map.put("customer_depot", customer.descDepot());
            map.put("customer_code", customer.getCod());
            map.put("customer_name", customer.getNam());
            map.put("customer_address", customer.getAddress());

            // customer site details if any
            if (myJob.getSite() != 0 && myJob.getMyCustomerSite() != null)
            {
                map.put("customer_site", myJob.getMyCustomerSite().getDescription());
                map.put("site_address", myJob.getMyCustomerSite().getAddress());
            }
        }


        // job details
        map.put("job_type", myJob.getMyJobType().getDescription());
        // Status, engineer and location fall back to the literal "None", so the template never
        // receives null for these three keys.
        if (myJob.getStatusDescription() != null)
        {
            map.put("job_status", myJob.getStatusDescription());
        }
        else
        {
            map.put("job_status", "None");
        }

        if (myJob.getMyEngineer() != null)
        {
            map.put("job_engineer", myJob.getMyEngineer().getName());
        }
        else
        {
            map.put("job_engineer", "None");
        }

        Depot loc = myJob.getMyLocation();

        if (loc != null)
        {
            map.put("job_location", loc.getDescr());
        }
        else
        {
            map.put("job_location", "None");
        }

        CustomerContact contact = myJob.getMyCustomerContact();
        // Contact keys are absent when the job has no contact.
        if (contact != null)
        {
            map.put("contact_name", contact.getNam());
            map.put("contact_phone", contact.getPhone());
            map.put("contact_email", contact.getEmail());
        }

        map.put("job_scheduled", myJob.getScheduledDate());
        map.put("job_start", myJob.getStartDate());
        map.put("job_complete", myJob.getCompletedDate());
        map.put("notes", myJob.getNoteText());
        map.put("contract_number", myJob.getFuelText());
        // Only "Y", in any case, gives "Chargable" or "Invoiced"; every other value gives the
        // negative text.
        map.put("job_chargable", myJob.getChargeable().equalsIgnoreCase("Y") ? "Chargable" : "Not chargable");
        map.put("job_invoiced", myJob.getInvoiced().equalsIgnoreCase("Y") ? "Invoiced" : "Not invoiced");
        // The manual reference is passed as text; a manual ref of 0 appears as "0".
        map.put("manual_ref", new Integer(myJob.getManualRef()).toString());


        BusinessProcess thisBusinessProcess = myProcess.getProcessContract();
        // A zero deposit is left out of the map, so the template sees no deposit value rather than
        // 0. The order number is added whenever the document exists.
        if (thisBusinessProcess != null)
        {
            BusinessDocument thisDocument = thisBusinessProcess.getDocument();
            if (thisDocument != null)
            {
                if(thisDocument.getDeposit().compareTo(BigDecimal.ZERO) != 0)
                {
                    map.put("deposit", thisDocument.getDeposit());
                }

                map.put("order_no", thisDocument.getOrderNo());
            }
        }

        Collection<WsSparesUsed> spares = myProcess.getSparesList();
        Collection labour = myProcess.getLabourList();
        Collection<BundleItem> accessories = myProcess.getAccessoriesList();

        boolean printSpares = true;
        boolean printLabour = true;
        
        // Under special job creation, a completed job drops an empty spares or labour section
        // entirely. Otherwise an empty section still prints its "No spares used." or "No Labour."
        // line.
        if(SystemConfiguration.usingSpecialJobCreation() && myJob.getStatus() == WsTaskStatus.COMPLETE.getNsuk())
        {
            if(spares.isEmpty())
            {
                printSpares = false;
            }

            if(labour.isEmpty())
            {
                printLabour = false;
            }
        }

        // Started fresh so rows from an earlier build are discarded.
        data = new ArrayList();
        ModelObject modelObject = null;
        // Collects the spare lines separately so they can also be passed as a single "spares"
        // parameter.
        StringBuilder sparesText = new StringBuilder();

        // Accessories and spares are shown only for non-project processes; a project goes straight
        // to labour.
        if (!myProcess.isProject())
        {
            modelObject = new ModelObject();
            // "No accessories." appears only under special job creation. Otherwise the
            // "Accessories:" heading is printed even when the list is empty.
            if(SystemConfiguration.usingSpecialJobCreation() && accessories.size() == 0)
            {
                modelObject.setColumn1("No accessories.");
            }
            else
            {
                modelObject.setColumn1("Accessories:");
            }

            // dataAdd drops the row when the modal-object style is switched off in configuration;
            // task rows and meter rows below use data.add directly instead.
            dataAdd(modelObject);
            for (BundleItem acc : accessories)
            {
                modelObject = new ModelObject();
                BigDecimal qty = acc.getQty();

                // When PLUs are hidden, accessory lines lose the quantity as well as the PLU,
                // whereas spare lines keep the quantity.
                if (!ConfigurationManager.doNotShowPluOnJobReport())
                {
                    modelObject.setColumn1(qty + " " + acc.getPlu() + " " + acc.getDescription());
                }
                else
                {
                    modelObject.setColumn1(acc.getDescription());
                }

                dataAdd(modelObject);
            }

            modelObject = new ModelObject();
            modelObject.setColumn1("");
            dataAdd(modelObject);

            if(printSpares)
            {
                modelObject = new ModelObject();
                if(spares.size() == 0)
                {
                    modelObject.setColumn1("No spares used.");
                }
                else
                {
                    modelObject.setColumn1("Spares used:");
                }

                dataAdd(modelObject);

                for (WsSparesUsed spare : spares)
                {
                    // Each spare line is prefixed with a newline, and the leading one is stripped
                    // when stored. For example, spares "1 A" and "2 B" build "\n1 A\n2 B" and are
                    // stored as "1 A\n2 B".
                    sparesText.append("\n");
                    modelObject = new ModelObject();
                    BigDecimal qty = spare.getQuantity();
                    if (!ConfigurationManager.doNotShowPluOnJobReport())
                    {
                        // The spares text is appended whether or not dataAdd keeps the row, so the
                        // "spares" parameter is filled even when the detail rows are suppressed.
                        modelObject.setColumn1(qty + " " + spare.getPlu() + " " + spare.getSupplierRef() + " " + spare.getDescription());
                        sparesText.append(qty + " " + spare.getPlu() + " " + spare.getSupplierRef() + " " + spare.getDescription());
                    }
                    else
                    {
                        modelObject.setColumn1(qty + " " + spare.getSupplierRef() + " " + spare.getDescription());
                        sparesText.append(qty + " " + spare.getSupplierRef() + " " + spare.getDescription());
                    }

                    dataAdd(modelObject);
                }

                modelObject = new ModelObject();
                modelObject.setColumn1("");
                dataAdd(modelObject);
            }
        }

        map.put("spares", sparesText.toString().isEmpty() ? "" : sparesText.toString().substring(1));
        // Running total of labour hours; it stays zero when the labour section is not printed.
        BigDecimal hoursWorked = BigDecimal.ZERO;

        if(printLabour)
        {
            modelObject = new ModelObject();
            if(labour.size() == 0)
            {
                modelObject.setColumn1("No Labour.");
                dataAdd(modelObject);
            }
            else
            {
                modelObject.setColumn1("Labour:");
                dataAdd(modelObject);

                // The labour list's element type depends on how time was recorded. Projects and
                // time-by-date jobs hold WsEngineerTimeByDateDAO entries, which also carry a cost;
                // other jobs hold WsEngineerTime entries. The list must match the branch, or the
                // cast fails.
                if (myProcess.isProject() || myProcess.isEngineerTimeByDateRecorded())
                {
                    for (Object obj : myProcess.getLabourList())
                    {
                        WsEngineerTimeByDateDAO et = (WsEngineerTimeByDateDAO) obj;
                        modelObject = new ModelObject();
                        modelObject.setColumn1(et.getWorkerName() + " " + et.getHoursWorked() + "hrs: Total Cost:"  + et.getTotalCost());
                        dataAdd(modelObject);
                        // Hours accumulate across all engineers; for example, 2.5 and 1.5 give
                        // 4.0.
                        hoursWorked = hoursWorked.add(et.getHoursWorked());
                    }
                }
                else
                {
                    for (Object obj : myProcess.getLabourList())
                    {
                        WsEngineerTime et = (WsEngineerTime) obj;
                        modelObject = new ModelObject();
                        modelObject.setColumn1(et.getWorkerName() + " " + et.getHoursWorked() + "hrs");
                        dataAdd(modelObject);
                        hoursWorked = hoursWorked.add(et.getHoursWorked());
                    }
                }
            }
        }

        // Stored even when labour is not printed, in which case it is zero.
        map.put("hoursWorked", hoursWorked);


        modelObject = new ModelObject();
        modelObject.setColumn1("");
        dataAdd(modelObject);


        // Add tasks
        modelObject = new ModelObject();
        Collection procedures = myProcess.getMyJobTasks();
        // The task section is always built, with a "No tasks." line when the job has none.
        if (procedures.size() == 0)
        {
            modelObject.setColumn1("No tasks.");
            dataAdd(modelObject);
        }
        else
        {
            modelObject.setColumn1("Tasks:");
            dataAdd(modelObject);

            java.util.List<String> firstColumn = new ArrayList<String>();
            java.util.List<String> secondColumn = new ArrayList<String>();

            int taskNumber = 0;
            int noOfTasks = procedures.size();
            // splitPoint is the ceiling of half the task count. With 5 tasks, 5/2 is 2 and 2*2 < 5
            // raises it to 3, so tasks 1 to 3 go left and 4 and 5 go right. With 4 tasks it stays
            // 2 on each side.
            int splitPoint = (noOfTasks/2);
            if((splitPoint*2) < noOfTasks)
            {
                splitPoint++;
            }

            TaskStatusDescription taskStatusDescription = new TaskStatusDescription();
            // A task without a task definition still occupies a slot, with an empty description,
            // and its status is shown only when the definition exists.
            for (Iterator it = myProcess.getMyJobTasks().iterator(); it.hasNext();)
            {
               WsJobTasks myJobTask = (WsJobTasks)it.next();
               String description = "";

                if(myJobTask.getMyTask() != null)
                {
                    description = myJobTask.getSequence() + " " + myJobTask.getMyTask().getDescription() + " ( " + taskStatusDescription.getDescription(Integer.valueOf(new Short(myJobTask.getTaskStatus()).intValue())) + " )";
                }

                // With splitting turned off, every task goes to the first column and the second
                // column stays empty, giving one task per row.
                if(SystemConfiguration.doNotSplitTasksIntoColumns())
                {
                    firstColumn.add(description.trim());
                }
                else
                {
                    // The counter advances for every task, including those with empty
                    // descriptions, so the split always follows list position.
                    if(taskNumber++ < splitPoint)
                    {
                        firstColumn.add(description);
                    }
                    else
                    {
                        secondColumn.add(description);
                    }
                }
            }

            // The first column is never shorter than the second, so looping over the first covers
            // every task. A missing right-hand entry becomes an empty string.
            for (int i=0;i<firstColumn.size();i++)
            {
                String firstText = firstColumn.get(i);
                String secondText = "";
                if (i <= secondColumn.size()-1)
                {
                    secondText = secondColumn.get(i);
                }
                modelObject = new ModelObject();
                modelObject.setColumn1(firstText.trim());
                modelObject.setColumn2(secondText.trim());
                // Task rows are added directly, so they appear even when dataAdd is suppressing
                // rows.
                data.add(modelObject);
            }
        }

        modelObject = new ModelObject();
        modelObject.setColumn1(" ");
        data.add(modelObject);

        modelObject = new ModelObject();
        // Sums the last read value of every meter and passes the total as clock_hours.
        BigDecimal meters = BigDecimal.ZERO;

        MetersBeanTableModelFactory aFactory = new MetersBeanTableModelFactory(myJob);
        List<MeterTableBean> meterTableBeans = aFactory.getMeterTableBeansForJob();
        if (meterTableBeans.size() == 0)
        {
            modelObject.setColumn1("No meter readings.");
        }
        else
        {
            modelObject.setColumn1("Meter Readings:");
        }
        dataAdd(modelObject);

        StringBuilder metersText = new StringBuilder();
        for (MeterTableBean bean : meterTableBeans)
        {
            modelObject = new ModelObject();
            modelObject.setColumn1(bean.getMeterName() + " " + bean.getLastReadValue() + " " + bean.getMeterUnits());
            modelObject.setColumn2( "");

            meters = meters.add(bean.getLastReadValue());

            // When configured, meter lines go into meters_text, each followed by a newline,
            // instead of into the detail rows. Otherwise meters_text is empty and the lines become
            // rows.
            if(ConfigurationManager.doNotAddMetersToDetailList())
            {
                metersText.append(bean.getMeterName() + " " + bean.getLastReadValue() + " " + bean.getMeterUnits()).append("\n");
            }
            else
            {
                data.add(modelObject);
            }
        }

        map.put("clock_hours", meters);
        map.put("meters_text", metersText.toString());

        // The map is set before the table model; both are read later by prepareJasperReport.
        this.setMap(map);
        setTableModel(new BeanTableModel(data, getColumns()));
    }

    /**
     * Adds a row unless configuration turns off the modal-object report style; only rows routed
     * through here are affected by that setting.
     */
    protected void dataAdd(Object obj)
    {
        if(!ConfigurationManager.doNotUseModalObjectJobReportStyle())
        {
            data.add(obj);
        }
    }

    /**
     * Maps each column heading to a ModelObject property; column0 is not mapped, so only column1
     * and column2 reach the table model.
     */
    protected LinkedMap getColumns()
    {
        LinkedMap map = new LinkedMap();

        map.put("Column 1", "column1");
        map.put("Column 2", "column2");

        return map;
    }

    /**
     * One detail-table row. Its column1 and column2 getters match the property names listed in
     * getColumns.
     */
    public static class ModelObject
    {
        private String column0;
        private String column1;
        private String column2;

        public ModelObject()
        {
            super();
        }

        public String getColumn0()
        {
            return column0;
        }

        public void SetColumn0(String column1)
        {
            this.column0 = column1;
        }

        public String getColumn1()
        {
            return column1;
        }

        public void setColumn1(String column1)
        {
            this.column1 = column1;
        }

        public String getColumn2()
        {
            return column2;
        }

        public void setColumn2(String column2)
        {
            this.column2 = column2;
        }
    }

     public PrinterJob getJob()
    {
        return job;
    }

    public void setJob(PrinterJob job)
    {
        this.job = job;
    }

    /**
     * Returns false when no print service is chosen, for instance when the print dialog is
     * cancelled. A JRException caused by a PrinterException becomes an ApplicationException
     * carrying its message; any other JRException is wrapped in a RuntimeException. An
     * IllegalArgumentException whose message is exactly "Null range specified" shows an
     * empty-report message. Any IllegalArgumentException leaves the result false.
     */
    public boolean printPDF(boolean showPrintDialog, int logoPrintingMode)
    {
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
                // With POD, the exporter is not exported here; generatePODManagerAndPrintRequest
                // takes it from the service field and prints it through a print document.
                if (SystemConfiguration.isServiceJobPODInUse() || SystemConfiguration.isPODInUse())
                {
                    generatePODManagerAndPrintRequest();
                }
                else
                {   
                    service.exportReport();
                }
                printed = true;
            }
            catch (JRException ex)
            {
                if (ex.getCause() instanceof PrinterException)
                {
                    throw new ApplicationException(ex.getLocalizedMessage());
                }
                else
                {
                    throw new RuntimeException(ex);
                }
            }
            catch (IllegalArgumentException iex )
            {   
                if ( iex.getLocalizedMessage().matches("Null range specified") )
                {
                    Helper.msgBoxE( Helper.getMasterFrame(), "This report is empty.", "Report Empty");
                }
            }
            
            return printed;
        }
        else
        {
            // Non-Jasper reports fall back to the superclass, which ignores the logo mode.
            return super.printPDF(showPrintDialog);
        }
    }

    /**
     * Prints to the given printer job's service without a lookup or dialog. Every JRException here
     * is wrapped in a RuntimeException, with no ApplicationException case.
     */
    public boolean printPDF(boolean showPrintDialog, PrinterJob pj, int logoPrintingMode)
    {
        if (isJasperUsed())
        {
             boolean printed = false;
            try
            {
                service = prepareJRPrintServiceExporter(logoPrintingMode, pj.getPrintService());
                printed = true;
                if (SystemConfiguration.isServiceJobPODInUse() || SystemConfiguration.isPODInUse())
                {
                    generatePODManagerAndPrintRequest();
                }
                else
                {
                    service.exportReport();
                }
            }
            catch (JRException ex)
            {
                throw new RuntimeException(ex);
            }
            catch (IllegalArgumentException iex )
            {   
                if ( iex.getLocalizedMessage().matches("Null range specified") )
                {
                    Helper.msgBoxE( Helper.getMasterFrame(), "This report is empty.", "Report Empty");
                }
            }

            return printed;
        }
        else
        {
            return super.printPDF(showPrintDialog, pj);
        }
    }

    /**
     * Requires service to have been set by prepareJRPrintServiceExporter first. It builds a queue
     * manager keyed to the job's nsuk and prints the resulting document.
     */
    protected void generatePODManagerAndPrintRequest()
    {
        QueueManager queueManager = QueueManagerFactory.createWsJobQueueManager(myJob.getNsuk());
        PrintDocumentFactory printDocumentFactory = new PrintDocumentFactory(service, queueManager, null);
        PrintDocument printDocument = printDocumentFactory.createPrintDocument(4);
        printDocument.printDocument();
    }

    /**
     * Fills the report, then attaches the filled print and the target service to a new exporter;
     * nothing is sent to the printer yet.
     */
    protected JRPrintServiceExporter prepareJRPrintServiceExporter(int logoPrintingMode, PrintService ps) throws JRException
    {
        JasperPrint print = prepareJasperReport(logoPrintingMode);
        JRPrintServiceExporter service = new JRPrintServiceExporter();
        setServiceAttributes(service, print, ps);
        return service;
    }

    /**
     * Wraps the current table model in a new data source, compiles according to the logo mode,
     * then fills the compiled report with the parameters. Compiling must come first because the
     * fill uses the compiled _jasperReport.
     */
    protected JasperPrint prepareJasperReport(int logoPrintingMode) throws JRException
    {
        jrRS = new JRTableModelDataSource(getTableModel());
        setCompileMode(logoPrintingMode);

        return JasperFillManager.fillReport(_jasperReport, parameters, jrRS);
    }

    /**
     * Any mode other than 0, 1 or 2 compiles nothing, so the next fill uses whichever report was
     * compiled last.
     */
    protected void setCompileMode(int logoPrintingMode)
    {
        // Mode 0 uses the default compile
        // Mode 1 means no logo will be printed on the report
        // Mode 2 means that isLogoPrinted() will be used to decide if a logo will be printed
        switch(logoPrintingMode)
        {
            case 0: compileReport();break;
            case 1: compileReport(false);break;
            case 2: compileReport(isLogoPrinted());break;
        }
    }

    /**
     * Sets the filled print and target service on the exporter, with empty request and service
     * attribute sets, so the exporter adds no page or printer options of its own.
     */
    protected void setServiceAttributes(JRPrintServiceExporter service, JasperPrint print, PrintService ps)
    {
        service.setParameter(JRPrintServiceExporterParameter.JASPER_PRINT, print);
        service.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, ps);

        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        service.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, aset);
        PrintServiceAttributeSet serviceAttributeSet = new HashPrintServiceAttributeSet();
        service.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, serviceAttributeSet);
    }

    /**
     * With Jasper, both POD settings lead to the same threaded preview of this report, and height
     * and width go unused; only the superclass path uses them.
     */
    public void previewPDFDialog(int height, int width)
    {
        if (isJasperUsed())
        {
            if (SystemConfiguration.isServiceJobPODInUse() || SystemConfiguration.isPODInUse())
            {
                new Preview(this).start();
            }
            else
            {
                new Preview(this).start();
            }
        }
        else
        {
            super.previewPDFDialog(height, width);
        }
    }

    protected void createPODManager(int logoPrintingMode) throws JRException
    {
    }

    /**
     * Uses whatever exporter the service field holds from the last print or POD save, so one of
     * those must run first.
     */
    protected void podPreview() throws JRException
    {
        QueueManager queueManager = QueueManagerFactory.createWsJobQueueManager(myJob.getNsuk());
        PrintDocumentFactory printDocumentFactory = new PrintDocumentFactory(service, queueManager, null);
        PrintDocument printDocument = printDocumentFactory.createPrintDocument(4);
        printDocument.previewDocument();
    }

    /**
     * Chooses the target printer three ways. With the workstation property, it looks up the
     * configured device, or "none" when no printer property is set, and falls back to the system
     * default when the lookup fails. With the dialog, it returns the chosen service, or null if
     * the dialog is cancelled. Otherwise it uses the system default. Every route that returns a
     * service also sets it on job.
     */
    public PrintService getDocketPrintService(boolean showPrintDialog)
    {
        if (SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter())
        {
            String defaultPrinter;
            if (ApplicationProperties.PRINTER.getValue() == null)
            {
                defaultPrinter = "none";
            }
            else
            {
                defaultPrinter = ApplicationProperties.PRINTER.getValue().getDevice();
            }

            PrintService service = PrintServiceLookupFromWorkStation.getPrintService(defaultPrinter);
            if(service == null)
            {
                try
                {
                    getJob().setPrintService(PrintServiceLookup.lookupDefaultPrintService());
                }
                catch (PrinterException ex)
                {
                    throw new RuntimeException("Failed to set print service", ex);
                }

                return PrintServiceLookup.lookupDefaultPrintService();
            }
            else
            {
                try
                {
                    getJob().setPrintService(service);
                    return service;
                }
                catch (PrinterException ex)
                {
                    throw new RuntimeException("Failed to set print service", ex);
                }
            }
        }
        else if(showPrintDialog)
        {
            if (getJob().printDialog())
            {
                return getJob().getPrintService();
            }

            return null;
        }
        else
        {
            try
            {
                getJob().setPrintService(PrintServiceLookup.lookupDefaultPrintService());
            }
            catch (PrinterException ex)
            {
                throw new RuntimeException("Failed to set print service", ex);
            }

            return PrintServiceLookup.lookupDefaultPrintService();
        }
    }

    /**
     * Jasper reports honour the logo mode; the superclass save does not take one.
     */
    public void savePDF(String fPath, int logoPrintingMode)
    {
        if(isJasperUsed())
        {
            saveJasperPDF(fPath, logoPrintingMode);
        }
        else
        {
            super.savePDF(fPath);
        }
    }

    /**
     * Fills the report without exporting it; a JRException becomes an unchecked exception.
     */
    public JasperPrint getJasperPrint(int logoPrintingMode)
    {
        try
        {
            return prepareJasperReport(logoPrintingMode);
        }
        catch (JRException ex)
        {
            throw new RuntimeException("Failed to prepare jasperPrint", ex);
        }
    }

    /**
     * Replaces the service field with a new exporter aimed at the printer job's current service,
     * then saves through a print document tied to the job's queue manager.
     */
    private void podSavePDF(int logoPrintingMode, String filename) throws JRException
    {
        QueueManager queueManager = QueueManagerFactory.createWsJobQueueManager(myJob.getNsuk());
        service = new JRPrintServiceExporter();
        JasperPrint print = prepareJasperReport(logoPrintingMode);
        setServiceAttributes(service, print, job.getPrintService());
        PrintDocumentFactory printDocumentFactory = new PrintDocumentFactory(service, queueManager, null);
        PrintDocument printDocument = printDocumentFactory.createPrintDocument(4);
        printDocument.saveDocument(filename);
    }

    private void saveJasperPDF(String fPath, int logoPrintingMode)
    {
        try
        {
            saveJasperPDFProcess(fPath, logoPrintingMode);
        }
        catch (JRException ex)
        {
            throw new RuntimeException("Error saving PDF", ex);
        }
    }

    /**
     * With POD, the save goes through the job's print document; otherwise the filled report is
     * written straight to the given path as a PDF.
     */
    private void saveJasperPDFProcess(String fPath, int logoPrintingMode) throws JRException
    {
        if (SystemConfiguration.isServiceJobPODInUse() || SystemConfiguration.isPODInUse())
        {
            podSavePDF(logoPrintingMode, fPath);
        }
        else
        {
            JasperPrint print = prepareJasperReport(logoPrintingMode);
            JasperExportManager.exportReportToPdfFile(print, fPath);
        }
    }

    public boolean isShowCustomerDetails()
    {
        return showCustomerDetails;
    }

    /**
     * The flag is read only while buildDataForReport runs, so changing it after construction has
     * no effect until the data is rebuilt.
     */
    public void setShowCustomerDetails(boolean showCustomerDetails)
    {
        this.showCustomerDetails = showCustomerDetails;
    }




}

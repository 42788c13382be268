/*
 * Builds the data for the Jasper job report of one workshop job, taken from a ProcessWsJob. The
 * constructor builds the data straight away. A parameter map fills the header fields, with "None"
 * put in for missing status, engineer and location. A table of ModelObject rows lists spares,
 * labour and tasks in sections, each with a heading line and a blank line after spares and labour.
 * Project jobs omit equipment fields and the spares section, and their labour rows carry a total
 * cost.
 */
package ie.torletec.hire.workshop.job.report;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.WsEngineerTimeByDateDAO;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.workshop.data.WsEngineerTime;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobTasks;
import ie.torletec.hire.workshop.data.WsSparesUsed;
import ie.torletec.hire.workshop.process.ProcessWsJob;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class JobReport extends DCSReportJasper
{
    

    private ProcessWsJob myProcess = null;
    private WsJob myJob = null;

    public JobReport(ProcessWsJob aProc)
    {
        // The report file and abbreviation are set before buildDataForReport runs, and it needs
        // myProcess and myJob to be assigned first.
        setReportFilename("/ie/galrirel/report/JobReport.jasper");
        super.abbreviation = "JOB";

        myProcess = aProc;
        myJob = myProcess.getJob();
        buildDataForReport();
    }
    
    
    public String getReportName(){
        return("Job");
    }
    
    public void buildDataForReport()
    {
        HashMap map = new HashMap();

        map.put("job_number", (myJob.getJobNumber()));
        if (!myJob.isProject())
        {
            map.put("equipment_type", myJob.getItemDescription());
            // A single item takes precedence over the product type for the equipment code and
            // description. If neither is present, those two keys are left out.
            if (myJob.getSingleItem() != null)
            {
                map.put("equipment_code", myJob.getSingleItem().getCod());
                map.put("equipment_desc", myJob.getSingleItem().getDescription());
            }
            else
            {
                if (myJob.getProductType() != null)
                {
                    map.put("equipment_code", myJob.getProductType().getPlu());
                    map.put("equipment_desc", myJob.getProductType().getDescription());
                }
            }
            map.put("equipment_serial", myJob.getSerialNo());
        }
        Customer customer = myJob.getCustomer();
        if (customer != null)
        {
            map.put("customer_depot", customer.descDepot());
            map.put("customer_code", customer.getCod());
            map.put("customer_name", customer.getNam());
            map.put("customer_address", customer.getAddress());
            // A site value of 0 means the job has no customer site, so no site line is added.
            if (myJob.getSite() != 0)
            {
                map.put("customer_site", myJob.getMyCustomerSite().getDescription());
            }
        }

        map.put("job_type", myJob.getMyJobType().getDescription());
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
        // A customer contact is expected here, because its fields are read without a check.
        CustomerContact contact = myJob.getMyCustomerContact();
        map.put("contact_name", contact.getNam());
        map.put("contact_phone", contact.getPhone());
        map.put("contact_email", contact.getEmail());
        map.put("job_scheduled", myJob.getScheduledDate());
        map.put("job_start", myJob.getStartDate());
        map.put("job_complete", myJob.getCompletedDate());

        map.put("notes", myJob.getNoteText());
        // Only "Y" in any case counts as yes, so a value such as "N" or an empty string gives "Not
        // chargable"; the same applies to the invoiced flag.
        map.put("job_chargable", myJob.getChargeable().equalsIgnoreCase("Y") ? "Chargable" : "Not chargable");
        map.put("job_invoiced", myJob.getInvoiced().equalsIgnoreCase("Y") ? "Invoiced" : "Not invoiced");
        map.put("manual_ref", new Integer(myJob.getManualRef()).toString());

        BusinessProcess thisBusinessProcess = myProcess.getProcessContract();
        if (thisBusinessProcess != null)
        {
            BusinessDocument thisDocument = thisBusinessProcess.getDocument();
            if (thisDocument != null)
            {
                // A zero deposit is left out of the map altogether, while order_no is put in
                // whenever the contract has a document.
                if (thisDocument.getDeposit().compareTo(BigDecimal.ZERO) != 0)
                {
                    map.put("deposit", thisDocument.getDeposit());
                }
                map.put("order_no", thisDocument.getOrderNo());
            }
        }

        setMap(map);
        Collection data = new ArrayList();
        ModelObject modelObject = null;

        // Spares
        if (!myProcess.isProject())
        {
            Collection<WsSparesUsed> spares = myProcess.getSparesList();
            modelObject = new ModelObject();
            if (spares.size() == 0) modelObject.setColumn1("No spares used.");
            else
            {
                modelObject.setColumn1("Spares used:");
            }
            data.add(modelObject);

            for (WsSparesUsed spare : spares)
            {
                modelObject = new ModelObject();
                BigDecimal qty = spare.getQuantity();
                // Each spare is shown as one text line of quantity, PLU, supplier ref and
                // description separated by spaces, e.g. "2 ABC123 S-9 Filter".
                modelObject.setColumn1(qty + " " + spare.getPlu() + " " + spare.getSupplierRef() + " " + spare.getDescription());
                data.add(modelObject);
            }
            modelObject = new ModelObject();
            modelObject.setColumn1("");
            data.add(modelObject);
            
        }
        // Labour
        modelObject = new ModelObject();

        Collection labour = myProcess.getLabourList();
        if (labour.size() == 0)
        {
            modelObject.setColumn1("No Labour.");
            data.add(modelObject);
        }
        else
        {
            modelObject.setColumn1("Labour:");
            data.add(modelObject);
            WsEngineerTimeByDateDAO et;
            // The labour list holds WsEngineerTimeByDateDAO entries for projects and
            // WsEngineerTime entries otherwise. Only the project form has a cost to show.
            if (myProcess.isProject())
            {
                for (Object obj : myProcess.getLabourList())
                {
                    et = (WsEngineerTimeByDateDAO) obj;
                    modelObject = new ModelObject();
                    modelObject.setColumn1(et.getWorkerName() + " " + et.getHoursWorked() + "hrs: Total Cost:" + et.getTotalCost());
                    data.add(modelObject);
                }
            }
            else
            {
                WsEngineerTime engineerTime;
                for (Object obj : myProcess.getLabourList())
                {
                    engineerTime = (WsEngineerTime) obj;
                    modelObject = new ModelObject();
                    modelObject.setColumn1(engineerTime.getWorkerName() + " " + engineerTime.getHoursWorked() + "hrs");
                    data.add(modelObject);
                }
            }
        }
        modelObject = new ModelObject();
        modelObject.setColumn1("");
        data.add(modelObject);

        // Tasks
        WsJobTasks myJobTask;
        modelObject = new ModelObject();

        Collection procedures = myProcess.getMyJobTasks();
        if (procedures.size() == 0)
        {
            modelObject.setColumn1("No tasks.");
            data.add(modelObject);
        }
        else
        {
            modelObject.setColumn1("Tasks:");
            data.add(modelObject);

            //divide procedures between two columns
            int noOfTasks = procedures.size();

            int splitPoint = noOfTasks / 2;
            
            if (splitPoint * 2 < noOfTasks)
            {
                splitPoint++;
            }

            List<String> firstColumn = new ArrayList<String>();
            List<String> secondColumn = new ArrayList<String>();
            boolean useFirstColumn = true;
            // Tasks alternate between the two columns in list order. With five tasks, the first
            // column gets tasks 1, 3 and 5 and the second gets 2 and 4. A task with no linked task
            // record shows as an empty string.
            for (Iterator it = myProcess.getMyJobTasks().iterator(); it.hasNext();)
            {
                myJobTask = (WsJobTasks) it.next();
                String description = "";
                if (myJobTask.getMyTask() != null)
                {
                    description = myJobTask.getMyTask().getDescription();
                }
                if (useFirstColumn)
                {
                    firstColumn.add(description);
                    useFirstColumn = false;
                }
                else
                {
                    secondColumn.add(description);
                    useFirstColumn = true;
                }
            }

            // The first column is never shorter than the second, so looping over it covers every
            // task. A missing partner in the last row becomes "", e.g. the rows (t1,t2), (t3,t4),
            // (t5,"").
            for (int ix = 0; ix < firstColumn.size(); ix++)
            {
                String firstText = firstColumn.get(ix);
                
                String secondText = "";
                if (ix <= secondColumn.size()-1)
                {
                    secondText = secondColumn.get(ix);
                }
                modelObject = new ModelObject();
                modelObject.setColumn1(firstText.trim());
                modelObject.setColumn2(secondText.trim());
                data.add(modelObject);
                //add to the report
            }
        }

        // Each ModelObject becomes one table row, with its columns read through the bean
        // properties named in getColumns.
        setTableModel(new BeanTableModel(data, getColumns()));
    }

    /**
     * Maps the table header labels to the ModelObject property names column1 and column2, which
     * BeanTableModel reads through the getters.
     */
    private LinkedMap getColumns()
    {
        LinkedMap map = new LinkedMap();
        map.put("Column 1", "column1");
        map.put("Column 2", "column2");
        return map;
    }

    /**
     * Holds one printed line of the detail table. column2 is set only on task rows and stays null
     * on every other row.
     */
    public static class ModelObject
    {

        private String column1;
        private String column2;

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
}

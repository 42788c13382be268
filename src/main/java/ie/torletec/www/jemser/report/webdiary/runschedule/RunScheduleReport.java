/*
 * Turns a list of web diary beans into a filled Jasper report for a run schedule. getJasperPrint
 * runs two steps in a fixed order. First the factory flattens each diary bean into a report bean,
 * and those beans are wrapped with a column map in a BeanTableModel. Then that model and the
 * configured template go to ProducePDFReport, whose JasperPrint is kept in a field and returned.
 * Each call to getJasperPrint repeats both steps and replaces the stored beans, model and print.
 */
package ie.torletec.www.jemser.report.webdiary.runschedule;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;
import ie.torletec.www.businesslogic.utilities.pdfreport.ProducePDFReport;
import ie.torletec.www.jemser.json.WebDiaryBean;
import ie.torletec.www.jemser.report.webdiary.runschedule.bean.RunScheduleReportBean;
import ie.torletec.www.jemser.report.webdiary.runschedule.factory.RunScheduleReportBeansFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRSortField;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JRDesignSortField;
import net.sf.jasperreports.engine.type.SortFieldTypeEnum;
import net.sf.jasperreports.engine.type.SortOrderEnum;

public class RunScheduleReport 
{
    /**
     * The default empty list is replaced by the constructor argument, so the list passed there is
     * the one the factory reads.
     */
    List<WebDiaryBean> webDiaryBeans = new ArrayList<WebDiaryBean>();
    JasperPrint jasperPrint;
    BeanTableModel beanTableModel;
    FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();
    
    List<RunScheduleReportBean> runScheduleReportBeans = new ArrayList<RunScheduleReportBean>();
    private RunScheduleReportBeansFactory runScheduleReportBeansFactory = new RunScheduleReportBeansFactory();
    public RunScheduleReport(List<WebDiaryBean> webDiaryBeans) 
    {
        this.webDiaryBeans  = webDiaryBeans;
    }
    
    /**
     * The two steps must run in this order because generateReport reads beanTableModel; without
     * the first step a null model would be passed on. A failure while filling the report reaches
     * the caller as a RuntimeException.
     */
    public JasperPrint getJasperPrint() 
    {
        createBeanTableModel();
        generateReport();
        return jasperPrint;
    }
    
    private void createBeanTableModel()
    {
        LinkedMap columns = createColumns();
        runScheduleReportBeans = runScheduleReportBeansFactory.buildRunScheduleReportBeans(webDiaryBeans);
        beanTableModel = new BeanTableModel(runScheduleReportBeans, columns);
    }
    
   /**
    * Keys and values are the same property names of RunScheduleReportBean. Only these sixteen
    * become table columns, so requiredDate, which the factory also sets, is not among them.
    */
   private LinkedMap createColumns()
   {
        LinkedMap map = new LinkedMap();
        map.put("requestId", "requestId");
        map.put("requestType", "requestType");
        map.put("runCategoryType", "runCategoryType");
        map.put("driver", "driver");
        map.put("contact", "contact");
        map.put("contactPhoneNumber", "contactPhoneNumber");
        map.put("contactMobileNumber", "contactMobileNumber");
        map.put("companyName", "companyName");
        map.put("companyAddress", "companyAddress");
        map.put("siteAddress", "siteAddress");
        map.put("orderNumber", "orderNumber");
        map.put("equipmentDetails", "equipmentDetails");   
        map.put("priceAgreed", "priceAgreed"); 
        map.put("transportDetails", "transportDetails");     
        map.put("requestDescription", "requestDescription");
        map.put("dateCreated", "dateCreated");
        return map;  
   }
   
    private void generateReport()
    {
        // The template location comes from the configuration property runScheduleReport; if that
        // property is absent, getProperty yields null and the null is passed on to
        // ProducePDFReport.
        Properties prop = facadeManager.getConfiguration().getProperties();
        List<JRSortField> sortList = new ArrayList<JRSortField>();
        
        JRDesignSortField sortField = new JRDesignSortField();
        sortField.setName("runCategoryType");
        sortField.setOrder(SortOrderEnum.ASCENDING);
        sortField.setType(SortFieldTypeEnum.FIELD);
        sortList.add(sortField);
        
        JRDesignSortField sortField2 = new JRDesignSortField();
        sortField2.setName("driver");
        sortField2.setOrder(SortOrderEnum.ASCENDING);
        sortField2.setType(SortFieldTypeEnum.FIELD);
        sortList.add(sortField2);
        
        // Left empty, so the template receives no parameters.
        HashMap parameters = new HashMap();
        
        ProducePDFReport report = new ProducePDFReport(prop.getProperty("runScheduleReport"), 
                                                      beanTableModel, parameters);

        // JRException is checked, so it is wrapped with its cause in an unchecked RuntimeException
        // and getJasperPrint needs no throws clause. When filling fails, jasperPrint keeps its
        // previous value because the assignment never happens.
        try 
        {
            jasperPrint = report.getJasperPrint();
        } 
        catch (JRException ex) 
        {
            throw new RuntimeException("Failed to create Run Schedule report", ex);            
        }  
    }
}

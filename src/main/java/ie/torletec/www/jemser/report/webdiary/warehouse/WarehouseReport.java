/*
 * Builds a filled Jasper warehouse report from the action beans carried by a JemserActionBeansDTO.
 * getJasperPrint first has the factory map each action bean to a WarehouseReportBean, then wraps
 * the result with a column map in a BeanTableModel. It then passes that model and the template
 * named by the warehouseReport property to ProducePDFReport and returns the resulting JasperPrint.
 * Every call repeats both steps.
 */
package ie.torletec.www.jemser.report.webdiary.warehouse;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;
import ie.torletec.www.businesslogic.utilities.pdfreport.ProducePDFReport;
import ie.torletec.www.jemser.report.webdiary.warehouse.bean.JemserActionBeansDTO;
import ie.torletec.www.jemser.report.webdiary.warehouse.bean.WarehouseReportBean;
import ie.torletec.www.jemser.report.webdiary.warehouse.factory.WarehouseReportBeansFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

public class WarehouseReport 
{
    JasperPrint jasperPrint;
    BeanTableModel beanTableModel;
    FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();
    
    /**
     * The default DTO is replaced by the constructor argument. Its list must be non-null by the
     * time getJasperPrint runs, because the factory loops over it.
     */
    private JemserActionBeansDTO jemserActionBeansDTO = new JemserActionBeansDTO();
    List<WarehouseReportBean> warehouseReportBeans = new ArrayList<WarehouseReportBean>();
    private WarehouseReportBeansFactory warehouseReportBeansFactory = new WarehouseReportBeansFactory();
    
    public WarehouseReport(JemserActionBeansDTO jemserActionBeansDTO) 
    {
        this.jemserActionBeansDTO  = jemserActionBeansDTO;
    }
    
    /**
     * Order matters here: generateReport reads the model that createBeanTableModel has just built.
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
        warehouseReportBeans = warehouseReportBeansFactory.buildWarehouseReportBeans(jemserActionBeansDTO.getJemserActionBeans());
        beanTableModel = new BeanTableModel(warehouseReportBeans, columns);
    }
    
   /**
    * Thirteen property names of WarehouseReportBean, each mapped to itself. The id that the
    * factory also copies is not among the columns.
    */
   private LinkedMap createColumns()
   {
        LinkedMap map = new LinkedMap();
        map.put("requestId", "requestId");
        map.put("requestTypeName", "requestTypeName");
        map.put("actionType", "actionType");
        map.put("actionPriority", "actionPriority");
        map.put("dateCreated", "dateCreated");
        map.put("dateScheduled", "dateScheduled");
        map.put("dateCompleted", "dateCompleted");
        map.put("actorPerson", "actorPerson"); 
        map.put("acteePerson", "acteePerson"); 
        map.put("siteAddress", "siteAddress");     
        map.put("comment", "comment");
        map.put("createdByPerson", "createdByPerson");
        map.put("customerName", "customerName");
        return map;  
   }
   
    private void generateReport()
    {
        Properties prop = facadeManager.getConfiguration().getProperties();
        
        // No parameters are given to the template.
        HashMap parameters = new HashMap();
        
        ProducePDFReport report = new ProducePDFReport(prop.getProperty("warehouseReport"), 
                                                      beanTableModel, parameters);

        // The checked JRException is rethrown unchecked with its cause attached, and jasperPrint
        // stays unchanged when filling fails.
        try 
        {
            jasperPrint = report.getJasperPrint();
        } 
        catch (JRException ex) 
        {
            throw new RuntimeException("Failed to create Warehouse report", ex);            
        }  
    }
}

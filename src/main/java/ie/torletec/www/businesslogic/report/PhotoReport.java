/*
 * Renders a list of report photos, one per row, as a Jasper PDF print. getJasperPrint builds a
 * column map of the photo fields, wraps the stored list in a BeanTableModel and runs the template
 * named by the "photoReport" configuration property, the same property the 2x2 grid report reads.
 */
package ie.torletec.www.businesslogic.report;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.www.businesslogic.bean.ReportPhotoBean;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;
import ie.torletec.www.businesslogic.utilities.pdfreport.ProducePDFReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * The Class PhotoReport.
 */
public class PhotoReport {

	List<ReportPhotoBean> reportPhotoBeans = new ArrayList<ReportPhotoBean>();
	JasperPrint jasperPrint;
	BeanTableModel beanTableModel;
	FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();

	/**
	 * Instantiates a new photo report.
	 *
	 * @param reportPhotoBeans the report photo beans
	 */
	public PhotoReport(List<ReportPhotoBean> reportPhotoBeans) {
		// The caller's list is kept by reference, not copied, so changes made to it before
		// getJasperPrint appear in the report; the empty list set on the field is replaced.
		this.reportPhotoBeans = reportPhotoBeans;
	}

	/**
	 * Gets the jasper print.
	 *
	 * @return the jasper print
	 */
	public JasperPrint getJasperPrint() {
		// The table model must be built first because generateReport reads beanTableModel.
		createBeanTableModel();
		generateReport();
		return jasperPrint;
	}
	
	/**
	 * Creates the bean table model.
	 */
	private void createBeanTableModel() {
		LinkedMap columns = createColumns();
		beanTableModel = new BeanTableModel(reportPhotoBeans, columns);
	}
	
	/**
	 * Creates the columns.
	 *
	 * @return the linked map
	 */
	private LinkedMap createColumns(){
		LinkedMap map = new LinkedMap();
        map.put("photo", "photo");
        map.put("lat","lat");
        map.put("lng","lng");
        map.put("name","name");  
        map.put("location","location");            
        map.put("timeStamp","timeStamp");
        map.put("comment", "comment");
        return map;
	}
	
	/**
	 * Generate report.
	 */
	private void generateReport() {
		Properties prop = facadeManager.getConfiguration().getProperties();
        ProducePDFReport report = new ProducePDFReport(prop.getProperty("photoReport"), beanTableModel, new HashMap<>());
        try {
			jasperPrint = report.getJasperPrint();
		} catch (JRException ex) {
		      // A template or fill failure surfaces as this unchecked exception, with the
		      // JRException as its cause.
		      throw new RuntimeException("Failed to create photo report", ex);

		}

	}
}

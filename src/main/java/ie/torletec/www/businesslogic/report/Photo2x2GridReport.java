/*
 * Pairs report photos two to a row and renders them as a Jasper PDF print. The constructor folds
 * the incoming photos into grid beans straight away. getJasperPrint then builds a column map with
 * a 1 and a 2 version of each photo field, wraps the grid beans in a BeanTableModel, and runs the
 * template named by the "photoReport" configuration property.
 */
package ie.torletec.www.businesslogic.report;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.www.businesslogic.bean.ReportPhoto2x2GridBean;
import ie.torletec.www.businesslogic.bean.ReportPhotoBean;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;
import ie.torletec.www.businesslogic.utilities.pdfreport.ProducePDFReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

public class Photo2x2GridReport {

	List<ReportPhoto2x2GridBean> reportPhotoBeans = new ArrayList<ReportPhoto2x2GridBean>();
	JasperPrint jasperPrint;
	BeanTableModel beanTableModel;
	FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();

	public Photo2x2GridReport(List<ReportPhotoBean> reportPhotoBeans) {
		populateReportPhoto2x2GridBeans(reportPhotoBeans);
	}
	
	/**
	 * Odd positions open a new grid bean in slot 1, and even positions fill slot 2 and store the
	 * bean; saved records whether the last bean was stored. For photos A, B, C: A opens row 1, B
	 * completes and stores it, C opens row 2, and the check after the loop stores that half-filled
	 * row.
	 */
	private void populateReportPhoto2x2GridBeans(List<ReportPhotoBean> beans) {
		reportPhotoBeans = new ArrayList<ReportPhoto2x2GridBean>();
		Iterator iter = beans.iterator();
		boolean firstPhoto = true;
		boolean saved = false;
		ReportPhoto2x2GridBean gridBean = new ReportPhoto2x2GridBean();
		while(iter.hasNext()) {
			ReportPhotoBean bean = (ReportPhotoBean)iter.next();
			if(firstPhoto) {
				gridBean = new ReportPhoto2x2GridBean();
				gridBean.setReportPhotoBean(bean, 1);
				firstPhoto = false;
				saved = false;
			} else {
				gridBean.setReportPhotoBean(bean, 2);
				firstPhoto = true;
				saved = true;
				reportPhotoBeans.add(gridBean);
			}
		}
		// An empty input list also reaches this point with saved false, so one grid bean with no
		// photo set is added.
		if(!saved) {
			reportPhotoBeans.add(gridBean);
		}
		
	}

	public JasperPrint getJasperPrint() {
		// The model must exist before generateReport reads it; both are rebuilt on every call, so
		// each call runs the template again.
		createBeanTableModel();
		generateReport();
		return jasperPrint;
	}
	
	private void createBeanTableModel() {

		LinkedMap columns = createColumns();
		beanTableModel = new BeanTableModel(reportPhotoBeans, columns);
	}
	
	private LinkedMap createColumns(){
		LinkedMap map = new LinkedMap();
        map.put("photo1", "photo1");
        map.put("lat1","lat1");
        map.put("lng1","lng1");
        map.put("name1","name1");  
        map.put("location1","location1");            
        map.put("timeStamp1","timeStamp1");
        map.put("comment1", "comment1");
        map.put("photo2", "photo2");
        map.put("lat2","lat2");
        map.put("lng2","lng2");
        map.put("name2","name2"); 
        map.put("location2","location2");            
        map.put("timeStamp2","timeStamp2");
        map.put("comment2", "comment2");
        return map;
	}
	
	private void generateReport() {
		Properties prop = facadeManager.getConfiguration().getProperties();
        ProducePDFReport report = new ProducePDFReport(prop.getProperty("photoReport"), beanTableModel, new HashMap<>());
        try {
			jasperPrint = report.getJasperPrint();
		} catch (JRException ex) {
		      // JRException is checked, so it is wrapped as unchecked, with the original as its
		      // cause, to keep getJasperPrint free of a throws clause.
		      throw new RuntimeException("Failed to create photo report", ex);

		}

	}
}

/*
 * Converts the equipment lines of one customer request into report beans. createBeans starts a
 * fresh list and walks the lines given to the constructor in order. For each line it looks up the
 * plant description by id to get its code and text, and copies the quantity, dates and weekly rate
 * across.
 */
package ie.galrirel.PointOfHireUI.offhirerequest.bean.factory;

import ie.galrirel.PointOfHireUI.offhirerequest.bean.CustomerRequestReportBean;
import ie.torletec.dao.CustomerRequestEquipmentDAO;
import ie.torletec.hire.PlantDesc;

import java.util.ArrayList;
import java.util.List;

public class CustomerRequestReportEquipmentBeanFactory {

	private List<CustomerRequestReportBean> beans;
	private List<CustomerRequestEquipmentDAO> customerRequestEquipment;
	
	public CustomerRequestReportEquipmentBeanFactory(List<CustomerRequestEquipmentDAO> customerRequestEquipment) {
		this.customerRequestEquipment = customerRequestEquipment;
	}
	
	public List<CustomerRequestReportBean> createBeans(){
		// A new list on each call, so calling createBeans twice gives two separate lists, and the
		// second does not add to the first.
		beans = new ArrayList<CustomerRequestReportBean>();
		buildCustomerRequestReportBeans();
		return beans;
	}

	private void buildCustomerRequestReportBeans() {
		for(CustomerRequestEquipmentDAO dao: customerRequestEquipment){
			addCustomerRequestReportBeanToList(dao);
		}
	}

	private void addCustomerRequestReportBeanToList(CustomerRequestEquipmentDAO dao) {
		CustomerRequestReportBean bean = new CustomerRequestReportBean();
		
		PlantDesc pdesc = PlantDesc.findById(dao.getPdescId());
		
		bean.setPdescCode(pdesc.getCod());
		bean.setPdescDescription(pdesc.getDescription());
		bean.setQuantity(dao.getQty());
		bean.setFromDate(dao.getFromdate());
		bean.setToDate(dao.getTodate());
		bean.setWeeklyRate(dao.getWeeklyRate());
		
		beans.add(bean);
	}
	
}

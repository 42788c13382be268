/*
 * Builds and shows the report for one customer request. previewReport stores the chosen bean and
 * fills the report with header properties. It adds customer, site and contact details looked up
 * again by the ids on the request header, and the equipment lines turned into report beans. It
 * then passes the report to SaveAndViewPDF. One report instance is kept for the life of this
 * model, so each preview sets the same property names and bean list on it again.
 */
package ie.galrirel.PointOfHireUI.offhirerequest.ui;

import ie.galrirel.PointOfHireUI.offhirerequest.bean.CustomerRequestBean;
import ie.galrirel.PointOfHireUI.offhirerequest.bean.factory.CustomerRequestReportEquipmentBeanFactory;
import ie.galrirel.PointOfHireUI.offhirerequest.report.rptCustomerRequest;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.common.SaveAndViewPDF;
import ie.torletec.dao.CustomerRequestEquipmentDAO;

import java.util.List;

public class CustomerRequestModel {
	
	private rptCustomerRequest customerRequestReport = new rptCustomerRequest();
	
	private CustomerRequestBean customerRequestBean;
	
	
	public void previewReport(CustomerRequestBean bean) {
		customerRequestBean = bean;
		// Must finish before the PDF step, which gets the report with whatever properties and
		// beans it holds at that moment.
		buildCustomerRequestReport();
		
		new SaveAndViewPDF(customerRequestReport);
	}

	private void buildCustomerRequestReport() {
		customerRequestReport.addProperty("DocumentRequestTypeId", customerRequestBean.getDocumentRequestTypeId());
		customerRequestReport.addProperty("DocumentRequestType",	getDocumentRequestTitleText());
		customerRequestReport.addProperty("CreationDate", customerRequestBean.getCreationDate());
		
		setCustomerParameters();
		setCustomerSiteParameters();
		setCustomerContactParameters();
		buildCustomerRequestEquipmentBeans();
	}

	private String getDocumentRequestTitleText() {
		// For example, a type description Offhire with header id 42 gives the title Offhire
		// Request : 42.
		return customerRequestBean.getDocumentRequestType() + " Request : " + customerRequestBean.getCustomerRequestHead().getId();
	}

	private void setCustomerParameters() {
		// Fetched again by the header's customer id so the report gets the address as well as the
		// code and name.
		Customer customer = Customer.findbyId(customerRequestBean.getCustomerRequestHead().getCustId());
		
		customerRequestReport.addProperty("CustomerCode", customer.getCod());
		customerRequestReport.addProperty("CustomerName", customer.getNam());
		customerRequestReport.addProperty("CustomerAddress", customer.getAddress());
	}

	private void setCustomerSiteParameters() {
		CustomerSite customerSite = CustomerSite.findbyId(customerRequestBean.getCustomerRequestHead().getCustsiteId());
		
		customerRequestReport.addProperty("SiteName", customerSite.getName());
		customerRequestReport.addProperty("SiteAddress", customerSite.getAddress());
	}
	
	private void setCustomerContactParameters() {
		// The contact is looked up by the header's contact id, adding phone, fax and email to the
		// name.
		CustomerContact contact = CustomerContact.findbyId(customerRequestBean.getCustomerRequestHead().getContactId());
		
		customerRequestReport.addProperty("ContactName", contact.getNam());
		customerRequestReport.addProperty("ContactPhone", contact.getPhone());
		customerRequestReport.addProperty("ContactFax", contact.getFax());
		customerRequestReport.addProperty("ContactEmail", contact.getEmail());
	}

	@SuppressWarnings("unchecked")
	private void buildCustomerRequestEquipmentBeans() {
		// Equipment lines are loaded by request header id, and the raw list the DAO returns is
		// used as a typed list, which is why the unchecked warning is suppressed.
		List<CustomerRequestEquipmentDAO> customerRequestEquipment = 
			CustomerRequestEquipmentDAO.findByCustomerRequestHeadId(customerRequestBean.getCustomerRequestHead().getId());
		
		CustomerRequestReportEquipmentBeanFactory factory = 
			new CustomerRequestReportEquipmentBeanFactory(customerRequestEquipment);
		
		// The new bean list is set on the shared report for each preview.
		customerRequestReport.setBeanList(factory.createBeans());
	}

}

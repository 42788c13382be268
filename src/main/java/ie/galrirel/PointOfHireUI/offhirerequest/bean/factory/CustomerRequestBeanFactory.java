/*
 * Turns stored customer request headers into beans for the request table. For each header, in list
 * order, it looks up the customer, site and contact by their ids into static fields. It then
 * builds a bean from those fields, the document type description, the creation date and a
 * reference to the header itself. All working state is static, so the lookup step has to run
 * before the bean is created for the same header.
 */
package ie.galrirel.PointOfHireUI.offhirerequest.bean.factory;

import ie.galrirel.PointOfHireUI.offhirerequest.bean.CustomerRequestBean;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.torletec.dao.CustomerRequestHeadDAO;
import ie.torletec.dao.DocumentRequestTypeDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerRequestBeanFactory {

	/**
	 * Replaced by a new list on each public call, so a list returned earlier is not added to by
	 * later calls.
	 */
	private static List<CustomerRequestBean> customerRequestBeans = new ArrayList<CustomerRequestBean>();
	
	private static Customer customer;
	private static CustomerSite customerSite;
	private static CustomerContact contact;
	
	private static String documentRequestType;
	private static Date creationDate;
	
	/**
	 * Returns the beans in the same order as the headers passed in; an empty input gives an empty
	 * list.
	 */
	public static List<CustomerRequestBean> getCustomerRequestBeans(List<CustomerRequestHeadDAO> customerRequests){
		customerRequestBeans = new ArrayList<CustomerRequestBean>();
		for(CustomerRequestHeadDAO customerRequestHeadDAO: customerRequests){
			addCustomerRequestBeanToList(customerRequestHeadDAO);
		}
		
		return customerRequestBeans;
	}

	private static void addCustomerRequestBeanToList(CustomerRequestHeadDAO customerRequestHeadDAO) {
		// Must run first, because createCustomerRequestBean reads the customer, site and contact
		// fields that this step sets.
		populateDetails(customerRequestHeadDAO);
		customerRequestBeans.add(createCustomerRequestBean(customerRequestHeadDAO));
	}

	private static void populateDetails(CustomerRequestHeadDAO customerRequestHeadDAO) {
		customer = Customer.findbyId(customerRequestHeadDAO.getCustId());
		customerSite = CustomerSite.findbyId(customerRequestHeadDAO.getCustsiteId());
		contact = CustomerContact.findbyId(customerRequestHeadDAO.getContactId());
	}

	private static CustomerRequestBean createCustomerRequestBean(CustomerRequestHeadDAO customerRequestHeadDAO) {
		CustomerRequestBean bean = new CustomerRequestBean();
		bean.setDocumentRequestTypeId(customerRequestHeadDAO.getDocumentRequestTypeId());
		bean.setDocumentRequestType(getDocumentRequestType(customerRequestHeadDAO.getDocumentRequestTypeId()));
		bean.setCustomerCode(customer.getCod());
		bean.setCustomerName(customer.getNam());
		bean.setSiteName(customerSite.getName());
		bean.setContactName(contact.getNam());
		bean.setCreationDate(customerRequestHeadDAO.getCreated());
		
		bean.setCustomerRequestHead(customerRequestHeadDAO);
		
		return bean;
	}
	
	/**
	 * A missing type record gives the text Unknown instead of a null lookup result, so the table's
	 * document type column still has a value.
	 */
	private static String getDocumentRequestType(int id){
		DocumentRequestTypeDAO documentRequestTypeDAO = DocumentRequestTypeDAO.findbyPK(id);
		
		if(documentRequestTypeDAO == null){
			return "Unknown";
		} else {
			return documentRequestTypeDAO.getDescription();
		}
		
	}
	
}

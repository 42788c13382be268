/*
 * Declares what a plant status enquiry must supply: named property keys for its filters, a way to
 * feed result rows with their column metadata, sorted and unsorted table models, customer
 * selection and grouping, and a hook that receives the customer and ordering clauses for the
 * search query.
 */
package ie.torletec.hire;

import ie.galrirel.accounts.sales.Customer;

import java.sql.ResultSetMetaData;

import javax.swing.table.TableModel;

public interface ProcessPlantStatusEnquiryI {
	/**
	 * Property key strings for the enquiry filters; each value is the literal text a caller must
	 * use.
	 */
	public static final String PROPERTY_CUST_COD ="cust_cod";
	public static final String PROPERTY_CUST_DEPOT ="cust_depot";
	public static final String PROPERTY_CUST_SITE ="cust_site";
	public static final String PROPERTY_CUSTOMER_LIST="customer_list";
	public static final String PROPERTY_DEPT="dept";
	public static final String PROPERTY_DEPT_GROUP="dept_group";
	public static final String PROPERTY_CATEGORY="category";
	public static final String PROPERTY_EQUIP_TYPE="equip_type";
	public static final String PROPERTY_LOCATION="location";
	public static final String PROPERTY_PDESC="pdesc";
	public static final String PROPERTY_REGISTER="register";
	public static final String PROPERTY_STATUS="status";
	public static final String PROPERTY_STATUS_LIST="status_list";
	public static final String PROPERTY_SERIAL_NO="serial_no";
	public static final String PROPERTY_COD = "cod";
	public static final String PROPERTY_SALES_REP = "sales_rep";
	public static final String PROPERTY_HIDE_CROSS_HIRE = "hide_cross_hire";
	public static final String PROPERTY_ACCOUNT_TYPE = "Account Type";
		
	public void addDataRow(Object[] dataArray,ResultSetMetaData metaData);

	public Customer getCustomer();

	public TableModel getNonSortedTM();

	public TableModel getTM();

	public abstract boolean isCustomerSelected();

	public abstract void setGroupByCustomer(boolean tf);

	/**
	 * Takes the clause strings plus two StringBuffers, which an implementation can append to while
	 * building the query.
	 */
	public void setSearchClauses(String custCodClause, String custDepotClause, String custSiteClause,String orderByClause, StringBuffer sb,StringBuffer custListQuery);
}

/*
 * Runs the supplier detail enquiry: it builds a parameterised query over suppliers joined to their
 * contacts, extension details and contact types, optionally narrowed to one supplier or one
 * contact type. Each result row becomes a SupplierDetailResultBean through addDataRow, and
 * populateTableModelFromSupplierDetailBeans copies the beans into thisTM as twelve visible columns
 * plus a shadow row holding the supplier code and contact id. Each getTM call replaces thisTM with
 * a new model shaped by populateListMap. handleMultiDocument reads the contact id back from the
 * shadow row to print one address label per selected contact.
 */
package ie.galrirel.accounts.purchases.supplierDetails;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.SupplierContact;
import ie.galrirel.accounts.purchases.supplierDetails.beans.SupplierDetailResultBean;
import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.accounts.sales.report.beans.CustomerContactLabelBean;
import ie.galrirel.accounts.sales.report.rpt.CustomerContactLabelReport;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.common.util.ListMap;
import ie.torletec.hire.equipment.booking.bean.PlantBookingDateIntervalBeanListFactory;
import ie.torletec.hire.equipment.booking.bean.PlantBookingRowBean;
import ie.torletec.hire.equipment.booking.bean.QueryResultBean;

import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableModel;

public class ProcessSupplierDetailEnquiry extends AbstractEnquiryProcess {

	public static final String PROPERTY_ASSETREGISTER = "assetregister";
	public static final String PROPERTY_LOCATION = "location";
	public static final String PROPERTY_GROUP = "group";
	public static final String PROPERTY_SUBGROUP = "subgroup";
	public static final String PROPERTY_SERIALNUMBER = "serialnumber";
	public static final String PROPERTY_PLANTDESC = "plantdesc";
	public static final String PROPERTY_AVAILIBILITYRANGE = "availibilityrange";
	public static final String PROPERTY_STARTDATE = "startdate";
	public static final String PROPERTY_ACCOUNT_TYPE = "Account Type";
	public static final String PROPERTY_DATE_FROM = "DateFrom";
	public static final String PROPERTY_DATE_TO = "DateTo";

	public static final String PROPERTY_CREDIT_CONTROLLER = "Credit Controller";
	public static final String PROPERTY_SALES_REP = "Sales Rep";
	public static final String PROPERTY_OPERATOR = "Operator";
	/**
	 * Key under which the panel stores the chosen ContactType, read back when the statement is
	 * prepared.
	 */
	public static final String PROPERTY_CONTACT_TYPE = "ContactType";

	private SimplePreparedStatement simple;
	private PlantBookingDateIntervalBeanListFactory factory = new PlantBookingDateIntervalBeanListFactory();
	private HashMap shadow = new HashMap();
	private Vector data = new Vector();
	private String currentPdesc = null;
	private String currentReg = null;
	private List<PlantBookingRowBean> bookingBeans = new ArrayList<PlantBookingRowBean>();
	private PlantBookingRowBean currentPlantBookingRowBean;
	private List<SupplierDetailResultBean> SupplierDetailResultBeans;
	private List<QueryResultBean> queryResultBeans;

	private ListMap columnMap;
	private ListMap shadowMap;
	private Supplier mySupplier = null;
	/**
	 * When true, the statement filters on mySupplier's code, so searchSupplier must have been
	 * called first.
	 */
	private boolean singleSupplier = false;
	private String accType;
	/**
	 * Feeds the Suspended column of every row through getSuspended and must be set before rows are
	 * built.
	 */
	private String suspended;
	private String vatExempt;
	private String contactType;
	private int statement;
	private int statementInt;
	private String loyaltyCust;

	@Override
	public TableModel getTM() {
           // Rebuilds the column maps and assigns a new model each time, so thisTM holds no rows
           // until beans are copied into it.
           buildTM();
           return thisTM;
	}

	private void buildTM() {
            populateListMap();
            thisTM = new DCSTableModel(columnMap, shadowMap);
	}

	@Override
	protected String buildSQL() {

		// The query used by this class is assembled in prepareSQL; this returns an empty string.
		return "";
	}

	@Override
	protected PreparedStatement prepareSQL() {
		// The bean list is recreated for each prepare, so a run never carries rows over from the
		// previous one.
		SupplierDetailResultBeans = new ArrayList<SupplierDetailResultBean>();
		simple = new SimplePreparedStatement();
		prepareSupplierDetailStatement();
		// Orders by the first selected column, the supplier code.
		simple.addSql(" order by 1 ");
		System.out.println(simple.getSql());
		return simple.getPs();
	}

	private void prepareSupplierDetailStatement() {
		// Left outer joins keep a supplier with no contact, extension or type row, leaving those
		// columns null, and the case expression turns a missing type description into an empty
		// string. WHERE 1=1 lets every optional filter be appended uniformly as an "and" clause.
		String sql = " select c.cod , c.nam, c.addr1, c.addr2, c.addr3, c.addr4, con.nam, con.phone, con.email, c.suspended,  ext.vatnumber, case when ct.description is null then '' else ct.description end , con.nsuk  FROM  supplier c left outer join scontact con on (c.cod = con.supplier)   left outer join supplier_ext as ext on (c.cod = ext.cod) left outer join contact_type ct on (con.typ = ct.cod)  WHERE 1=1 ";
		simple.addSql(sql);

		if (singleSupplier) {
			simple.addAndClause(" and c.cod = ? ", mySupplier.getCod(), 1);
		}

		if (isValueSet(PROPERTY_CONTACT_TYPE)) {
			ContactType myType = (ContactType) getObject(PROPERTY_CONTACT_TYPE);
			if (myType != null) {
				simple.addAndClause(" and con.typ = ? ", myType.getCod(), 1);
			}
		}
	}

	@Override
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData) {
		SupplierDetailResultBean bean = new SupplierDetailResultBean();
		// Indexes follow the select list, so reordering it must be mirrored here: 0 to 9 run from
		// supplier code to suspended, 10 is the VAT number, 11 the type description and 12 the
		// contact key.
		bean.setCode((String) resultSetRowData[0]);
		bean.setName((String) resultSetRowData[1]);
		bean.setAddr1((String) resultSetRowData[2]);
		bean.setAddr2((String) resultSetRowData[3]);
		bean.setAddr3((String) resultSetRowData[4]);
		bean.setAddr4((String) resultSetRowData[5]);
		bean.setContactName((String) resultSetRowData[6]);
		bean.setContactPhone((String) resultSetRowData[7]);
		bean.setContactEmail((String) resultSetRowData[8]);
		bean.setSuspended((String) resultSetRowData[9]);
		bean.setVatNumber((String) resultSetRowData[10]);
		bean.setContactType((String) resultSetRowData[11]);
		// The contact key comes through an outer join, so it is null for a supplier without
		// contacts, and such rows later print no label.
		bean.setContactId((Integer) resultSetRowData[12]);

		SupplierDetailResultBeans.add(bean);
	}

	public void populateTableModelFromSupplierDetailBeans() {
		for (SupplierDetailResultBean bean : SupplierDetailResultBeans) {
			// Only positions 0 and 1 are filled, matching the supplier and contactId shadow
			// columns declared in populateListMap.
			Object[] shadowDataRow = new Object[3];
			shadowDataRow[0] = bean.getCode();
			shadowDataRow[1] = bean.getContactId();
			// Appends to the current thisTM, so getTM must already have built it; rows keep the
			// bean order, which is supplier code order.
			thisTM.addDataRow(getDataRowFromSupplierDetailResultBean(bean), shadowDataRow);
		}
	}

	/**
	 * Declaration order fixes column positions: visible columns 0 to 11 match the indexes used in
	 * getDataRowFromSupplierDetailResultBean, and shadow columns 0 and 1 are read by the frame and
	 * by handleMultiDocument.
	 */
	private void populateListMap() {
		// data row fields
		columnMap = new ListMap();
		columnMap.put("Code", String.class);
		columnMap.put("Name", String.class);
		columnMap.put("Address 1", String.class);
		columnMap.put("Address 2", String.class);
		columnMap.put("Address 3", String.class);
		columnMap.put("Address 4", String.class);
		columnMap.put("Contact", String.class);
		columnMap.put("Contact Type", String.class);
		columnMap.put("Phone", String.class);
		columnMap.put("Email", String.class);
		columnMap.put("Suspended", String.class);
		columnMap.put("VAT Number", String.class);

		// shadow row fields
		shadowMap = new ListMap();
		shadowMap.put("supplier", String.class);
		shadowMap.put("contactId", Integer.class);
	}

	public Object[] getDataRowFromSupplierDetailResultBean(
			SupplierDetailResultBean bean) {
		Object[] dataRow = new Object[28];
		dataRow[0] = bean.getCode();
		dataRow[1] = bean.getName();
		dataRow[2] = bean.getAddr1();
		dataRow[3] = bean.getAddr2();
		dataRow[4] = bean.getAddr3();
		dataRow[5] = bean.getAddr4();
		dataRow[6] = bean.getContactName();
		// The contact type moves from query position 11 to table column 7, ahead of phone and
		// email.
		dataRow[7] = bean.getContactType();
		dataRow[8] = bean.getContactPhone();
		dataRow[9] = bean.getContactEmail();
		// This column takes getSuspended's text from the process-wide setting; with "Both" every
		// row reads Unsuspended.
		dataRow[10] = getSuspended();
		dataRow[11] = bean.getVatNumber();
		return dataRow;


	}

	public void searchSupplier(Supplier Supplier) {
		this.mySupplier = Supplier;
	}
	public void setSingleSupplier(boolean isSingle) {
		this.singleSupplier = isSingle;
	}



	public String getSuspended() {
		// Case-insensitive: "Y" or "y" gives Suspended, any other non-null value such as "Both"
		// gives Unsuspended, and a null value throws.
		if (suspended.equalsIgnoreCase("Y"))
			return "Suspended";
		else
			return "Unsuspended";
	}

	public void setSuspended(String suspended) {
		this.suspended = suspended;
	}

	public int getStatement() {
		return statement;
	}

	void handleMultiDocument(int typ, int[] rows) {
            for (int i = 0; i < rows.length; i++) {
                int row = rows[i];
                // Shadow column 1 holds the contact key; rows for suppliers with no contact carry
                // null and are skipped.
                Integer contactId = (Integer) thisTM.getShadowValueAt(row, 1);   
                if(contactId != null){
                    SupplierContact contact = SupplierContact.findbyPK(contactId);
                    // The supplier is loaded from the contact's own supplier code rather than from
                    // the row's shadow supplier column.
                    Supplier supplier = Supplier.findbyPK(contact.getSupplier());
                    StringBuilder address = new StringBuilder();
                    address.append(supplier.getAdd1()).append("\n");
                    address.append(supplier.getAdd2()).append("\n");
                    address.append(supplier.getAdd3()).append("\n");
                    address.append(supplier.getAdd4()).append("\n");
                    
                    System.out.println(
                        "Supplier : " + supplier.getNam() + "\n" +
                        "Contact Name : " + contact.getNam() + "\n" +
                        "Address : " + address.toString());
                    
                    // Each contact is printed as its own one-label report, so three selected rows
                    // produce three separate reports.
                    printJasperLabels(contact, supplier);
                }
            }
	}
	
    public static void printJasperLabels(SupplierContact aContact, Supplier aSupplier) {
        List<CustomerContactLabelBean> beans = createDocumentLabelBeans(aContact, aSupplier);
        printJasperLabel(beans);
    }
	
	private static void printJasperLabel(List<CustomerContactLabelBean> beans) {
		CustomerContactLabelReport report = new CustomerContactLabelReport();
		report.setBeanList(beans);
		report.printPDF(false, 1);
	}
    
    private static List<CustomerContactLabelBean> createDocumentLabelBeans(SupplierContact aContact, Supplier aSupplier){
       CustomerContactLabelBean bean = new CustomerContactLabelBean();
       // Each field is copied only when non-empty, so a blank name or address leaves that bean
       // value unset.
       if(!aContact.getNam().isEmpty())
          bean.setContactName(aContact.getNam());
       if(!aSupplier.getNam().isEmpty())
          bean.setCustomerName(aSupplier.getNam());
       if(!aSupplier.getAddress().isEmpty())
          bean.setAddress(aSupplier.getAddress());
       
       List<CustomerContactLabelBean> beans = new ArrayList<CustomerContactLabelBean>();
       beans.add(bean);
       return beans;
    }

}

/*
 * Builds the jasper document view for one hire document. The full constructor gathers report
 * parameters from the header's row columns, the customer, depot, company and customer site. It
 * then fills the table model either from the hire_docket stored procedure or from a HireDocket,
 * and installs the parameter map last. The no-argument constructor gives a report with no
 * document, whose parameters are added one at a time through putParameter for docket printing with
 * a barcode and description.
 */
package ie.torletec.hire.jobcard.report;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.Hmdetail;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.contract.report.HireDocket;
import ie.torletec.hire.document.DocumentHeader;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class DocumentReport extends DCSReportJasper
{
	private static final Logger logger = Logger.getLogger(DocumentReport.class);
	private DocumentHeader head;
	/**
	 * Takes document number, header document type and document location, in that order.
	 */
	private static final String query = "{call hire_docket(?,?,?)}";

	/**
	 * A report with no document, used for its docket print service.
	 */
	public DocumentReport()
	{
	}

	/**
	 * The printer dockets go to, the same one a document view prints on.
	 */
	public javax.print.PrintService getDocketPrintService(boolean showPrintDialog)
	{
		return getPrintService(showPrintDialog);
	}

	/**
	 * The imaging barcode printed on the docket, by its reference.
	 */
	public void setBarcode(ie.torletec.hire.imaging.ImagingBarcode barcode)
	{
		// A null barcode adds nothing, leaving any earlier barcode parameter in place.
		if (barcode != null)
			putParameter("barcode", barcode.getReference());
	}

	public void setDocumentDescription(String description)
	{
		putParameter("document_description", description);
	}

	/**
	 * Creates the parameter map on first use, so the setters also work on a report that has none
	 * yet.
	 */
	private void putParameter(String name, Object value)
	{
		if (getMap() == null)
			setMap(new HashMap());
		getMap().put(name, value);
	}

	public DocumentReport(DocumentHeader head)
	{
		this(head, 0);
	}
	
	public DocumentReport(DocumentHeader head, int promptStatus)
	{
		// On a null header an error box is shown and construction stops before any report file,
		// table model or parameters are set.
		if (head == null)
		{
			Helper.msgBoxE(Helper.getMasterFrame(), "Invalid document!", "Error!");
			return;
		}
		
		this.head = head;
		super.setReportFilename("/ie/galrirel/report/DocumentView.jasper");
		super.abbreviation = "DOCVW";
		
		HashMap parameters = new HashMap();
		Map columns = head.getRow().getColumns();
		// Every column of the header's row becomes a parameter under its column name with its
		// current value. Short values are widened to Integer.
		Iterator iter = columns.keySet().iterator();
		while(iter.hasNext())
		{
			String name = (String)iter.next();
			JDataRow.ColumnData data = (JDataRow.ColumnData)columns.get(name);
			Object value = data.currentValue;
			if(value instanceof Short)
			{
				value = new Integer(((Short)value).intValue());
			}
			parameters.put(name, value);
		}
		
		// Type description, a colon and the number, e.g. a type described as T with number 42
		// gives T :   42.
		String description = Hmhead.getTypeDescription(head.getHeaderDocType()) + " :   " + head.getDocNumber();
		parameters.put("document_description", description);
		String cod = head.getCust();		
		Customer customer = null;
		// A missing customer is only logged. Without one, the customer name, address and both site
		// lookups are skipped.
		try
		{
			customer = Customer.findbyLocationCust((short)head.getDocumentDepot(), cod);
		}
		catch(JDataNotFoundException jd)
		{
			logger.debug(jd);
		}
		
		if (customer != null)
		{
			parameters.put("cust_name", customer.getNam());
			parameters.put("address", customer.getAddress());
		}
		
		parameters.put("notes", head.getNoteText());
		Depot depot = null;
		try
		{
			depot = Depot.findbyPK(head.getDocumentDepot());
		}
		catch (JDataNotFoundException jd)
		{
			logger.debug(jd);
		}
		
		if (depot != null)
		{
			parameters.put("depot_name", depot.getName());
			parameters.put("depot_address", depot.getAddress());
			String phone = depot.getPhone();
			if (phone != null && !phone.isEmpty())
			{
				parameters.put("phone_number", "Phone: " + phone);
			}
		}
		
		Company company = Company.loadCompany();
		parameters.put("company_name", company.getNam());		
		String line1 = company.getAdd1();
		String line2 = company.getAdd2();
		String line3 = company.getAdd3();
		String line4 = company.getAdd4();
		// Each non-empty company address line is followed by a newline, e.g. lines A, null, C and
		// empty give A\nC\n.
		StringBuffer address = new StringBuffer();
		if (line1 != null && !line1.isEmpty())
		{
			address.append(line1 + "\n");
		}
		if (line2 != null && !line2.isEmpty())
		{
			address.append(line2 + "\n");
		}
		if (line3 != null && !line3.isEmpty())
		{
			address.append(line3 + "\n");
		}
		if (line4 != null && !line4.isEmpty())
		{
			address.append(line4 + "\n");
		}
		parameters.put("company_address", address.toString());
		if (customer != null)
		{
			try
			{
				parameters.put("location_name", CustomerSite.findbyDepotCustSite(customer.getDepot(), cod, (short)head.getDocumentLocation()).getName());
			}
			catch(JDataNotFoundException jd)
			{
				logger.debug(jd);
			}
		}
		
		CallableStatement stat = null;
		ResultSet results = null;

		Collection data = new ArrayList();
		TableModel model = null;
		// Stays 0 on the HireDocket path and when the procedure returns no rows, and the site
		// lookup below then uses site 0.
		short site = 0;// we dont know the site yet
		try
		{
			// If system is using hire docket report then build the rows from the stored procedure
			if(SystemConfiguration.isUsingHireDocket())
			{
				stat = DBConnection.getConnection().prepareCall(query);
				stat.setInt(1, head.getDocNumber());
				stat.setInt(2, head.getHeaderDocType());
				stat.setInt(3, head.getDocumentLocation());
			
				results = stat.executeQuery();
			
				while(results.next())
				{
					// Takes the site from result column 26 of the first row whose value there is
					// non-zero. Later rows do not change it.
					if(site == 0)
					{
						site = results.getShort(26);
					}
					// Result columns 31, 33, 36 and 37 give contract, quantity, product and
					// description. getInt returns 0 for an SQL null, so contract and qty are never
					// null.
					Integer contract = results.getInt(31);
					Integer qty = results.getInt(33);
					String product = results.getString(36);
					String rowDescription = results.getString(37);
					RowBean bean = new RowBean();
					bean.setContract(contract);
					bean.setProduct(product);
					bean.setDescription(rowDescription);
					bean.setQty(qty);
					data.add(bean);
				}
				
				model = new BeanTableModel(data, getColumns());
			}
			else
			{
				HireDocket docket = null;
				docket = new HireDocket(head, promptStatus);
				// The prompt status is passed on to HireDocket and is used only on this path.
				model = docket.getModel();
			}
			
			setTableModel(model);
			
			CustomerSite custsite = null;
			try
			{
				if (customer != null)
				{
					custsite = CustomerSite.findbyDepotCustSite(customer.getDepot(), customer.getCod(), site);
				}
			}
			catch(JDataNotFoundException jd)
			{
				logger.debug(jd);
			}						
			
			if(custsite != null)
			{
				parameters.put("site_name", custsite.getName());
				parameters.put("site_address", custsite.getAddress());
			}
			
			// The parameter map is installed only after the model and site lookups succeed. An
			// SQLException leaves it unset and is rethrown as a WrappedException, which must be
			// unchecked since the constructor declares no throws clause.
			setMap(parameters);
		}
		catch(SQLException sql)
		{
			throw new WrappedException(sql);
		}	
		finally
		{
			Helper.killResultSetandStatement(results);
		}
	}
	
	public static class RowBean
	{
		private Integer contract;
		private Integer qty;
		private String product;
		private String description;

		public Integer getContract()
		{
			return contract;
		}

		public void setContract(Integer contract)
		{
			this.contract = contract;
		}

		public Integer getQty()
		{
			return qty;
		}

		public void setQty(Integer qty)
		{
			this.qty = qty;
		}

		public String getDescription()
		{
			return description;
		}

		public void setDescription(String description)
		{
			this.description = description;
		}

		public String getProduct()
		{
			return product;
		}

		public void setProduct(String product)
		{
			this.product = product;
		}
	}
	
	/**
	 * Delegates to the single-header constructor, so a report built this way has prompt status 0.
	 */
	public DocumentReport(Hmhead head, Collection<Hmdetail> details)
	{
		this(head);
	}
	
	/**
	 * Maps each column heading to a property name in insertion order, building a new map on every
	 * call.
	 */
	public LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Document Type", "docType");
		map.put("Document Number", "docNumber");
		map.put("Contract Location", "contractLocation");
		map.put("Contract", "contract");
		map.put("Contract Line", "contractLine");
		map.put("Qty", "qty");
		map.put("Product", "product");
		map.put("Days", "dayes");
		map.put("Total Days", "total_days");
		map.put("Code", "pdesc");
		map.put("Description", "description");
		map.put("Plant Reg", "reg");
		map.put("Date", "dat");
		map.put("Time", "tim");
		map.put("Charge Period", "chargePeriod");
		map.put("Notes", "noteText");
		map.put("Location", "location");
		
		return map;
	}
	
	public String getReportName()
	{
		return "Document Report";
	}

}

/*
 * Gathers pending sales, hire and disposal detail lines, groups them into consolidated invoices,
 * and finally completes those invoices and deletes the source lines in one database transaction.
 * Callers set the filters first, then call initialise to load lines and generateInvoices to group
 * them. After that they can call getInvoices or getReport to inspect the result and process to
 * commit it. The methods share three pieces of state: details, the map of one ProcessInvoiceSimple
 * per ConsolidationKey, and the list of lines actually placed in an invoice. Progress and notes
 * are reported through Progressable, and cancelling is allowed except during process.
 */
package ie.torletec.hire.consolidate.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.InvoiceHeader;
import ie.galrirel.accounts.sales.IohDisp;
import ie.galrirel.accounts.sales.IohHire;
import ie.galrirel.accounts.sales.IohSale;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Progressable;
import ie.galrirel.common.TableModelReportable;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.AbstractDetailLine;
import ie.torletec.hire.consolidate.ConsolidationType;
import ie.torletec.jasper.DefaultReportProperties;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class InvoiceConsolidationProcess extends Progressable
{
	private static final Logger logger = Logger.getLogger(InvoiceConsolidationProcess.class);
	private Collection<AbstractDetailLine> details;
	private Depot location;
	/**
	 * Defaults to the system operating date, so loading only picks up lines dated on or before it
	 * unless the date is changed or cleared.
	 */
	private Date date = SystemInfo.getOperatingDate();
	private Depot depot;
	private Customer customer;
	private Collection<Customer> exclusions;
	private Map customerCache = new HashMap();
	private Map<ConsolidationKey, ProcessInvoiceSimple> processes = new HashMap();
	/**
	 * Only lines placed in an invoice go here, and only these lines are deleted by process; lines
	 * of excluded customers stay in their tables.
	 */
	private Collection<AbstractDetailLine> consolidated = new ArrayList<AbstractDetailLine>();
	private ConsolidationType type = null;
	/**
	 * Reused list that getInvoices clears and refills on each call.
	 */
	private Collection<Ihead> invoices = new ArrayList();
	
	/**
	 * Resets the loaded lines, the invoice groups and the consolidated list so a repeated run
	 * starts empty. The customer cache is kept.
	 */
	public void initialise()
	{
		details = new ArrayList<AbstractDetailLine>();
		processes = new HashMap();
		consolidated = new ArrayList<AbstractDetailLine>();
		setCancelAllowed(true);
		
		fireNoteChange("Generating sales lines...");
		details.addAll(query(IohSale.class));
		fireNoteChange("Generating hire lines...");
		details.addAll(query(IohHire.class));
		fireNoteChange("Generating disposal lines...");
		details.addAll(query(IohDisp.class));
	}

	/**
	 * Rounds each invoice's totals before collecting its header. Order follows HashMap iteration,
	 * so it is not fixed between runs.
	 */
	public Collection<Ihead> getInvoices()
	{
		Collection<ProcessInvoiceSimple> invoices = processes.values();
		this.invoices.clear();
		for(ProcessInvoiceSimple invoice : invoices)
		{
			invoice.roundTotals();
			this.invoices.add(invoice.getThisInvoice());
		}
		return this.invoices;
	}
	
	/**
	 * Creates an instance of the class only to reach its table metadata, so the class needs an
	 * accessible no-argument constructor. Each filter below is optional, and a null field adds no
	 * condition.
	 */
	public Collection<AbstractDetailLine> query(Class clas)
	{
		BusinessObject bo = null;
		try
		{
			bo = (BusinessObject)clas.newInstance();
		}
		catch(IllegalAccessException ex)
		{
			throw new RuntimeException(ex);
		}
		catch(InstantiationException ex)
		{
			throw new RuntimeException(ex);
		}

		Collection<AbstractDetailLine> details = new ArrayList<AbstractDetailLine>();
		
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("s.*");
		// Left joins the customer table on depot and code, so lines whose customer row is missing
		// are still returned.
		stat.addTables(bo.getRow().getEntityTable().getTableName() + " as s left outer join cust c on (s.ac_location = c.depot and s.cust = c.cod)");
		
		if(location != null)
			stat.addParameter(new DCSParameter("s.ac_location",location.getCod()));
		if(date != null)
			stat.addParameter(new DCSParameter(" and ", "s.dat", "<=", new java.sql.Date(date.getTime())));
		if(depot != null)
			stat.addParameter(new DCSParameter("s.location",  depot.getCod()));
		if(customer != null)
		{
			stat.addParameter(new DCSParameter("s.ac_location", customer.getDepot()));
			stat.addParameter(new DCSParameter("s.cust", customer.getCod()));
		}
				
		PreparedStatement prep = null;
		ResultSet results = null;
		try
		{
			prep = stat.getPreparedStatement();
			results = prep.executeQuery();
			while(results.next())
			{
				// Exclusion is checked per row with a direct lookup rather than the cache, and
				// depends on Customer equality in contains.
				Customer customer = Customer.findbyLocationCust(results.getShort("ac_location"), results.getString("cust"));
				if(exclusions != null && exclusions.contains(customer))
					continue;

				BusinessObject line = bo.getRow().getEntityTable().generateBOfromRS(results);
				
				Object o = clas.cast(line);
				details.add((AbstractDetailLine)o);
			}
		}
		catch(SQLException sql)
		{
			throw new WrappedException(sql);
		}
		finally
		{
			// Closes the result set and its statement whether the loop finishes or throws.
			Helper.killResultSetandStatement(results);
		}
		return details;
	}

	/**
	 * Caches by depot and customer code.
	 */
	private Customer getCustomer(short depot, String cod)
	{
		Customer cust = (Customer)customerCache.get(depot + ":" + cod);
		if(cust == null)
		{
			cust = Customer.findbyLocationCust(depot, cod);
			customerCache.put(depot + ":" + cod, cust);
		}
		return cust;
	}
	
	/**
	 * Progress is computed before the counter moves on, using integer division. With 4 lines the
	 * reports are 0, 25, 50 and 75. An empty list skips the loop, so there is no division by zero.
	 */
	public void generateInvoices()
	{
		setCancelAllowed(true);
		
		fireNoteChange("Starting consolidation...");
		
		int counter = 0;
		float progress = 0;
		int size = details.size();
		for(AbstractDetailLine line : details)
		{
			consolidate(line);
			progress = (counter * 100) / size;
			fireProgressChange((int)progress);
			counter++;
			fireNoteChange("Line " + counter + " of " + size + " consolidated.");
		}
	}
	
	/**
	 * The line must also be an InvoiceHeader. Consolidation type 1 gives one invoice per customer,
	 * type 2 one per customer and invoice site, and type 3 one per customer, invoice location and
	 * contract.
	 */
	private void consolidate(AbstractDetailLine line)
	{
		InvoiceHeader header = (InvoiceHeader)line;

		Customer customer = getCustomer(header.getAcLocation(), header.getCust());
		if(exclusions != null && exclusions.contains(customer))
			return;
		
		int consType = customer.getConsolidate();
		// 0 means the customer falls back to the default consolidation type
		if(consType == 0)
			consType = ConsolidationType.getDefaultConsolidationType();
		ConsolidationKey key = new ConsolidationKey();
		
		switch(consType)
		{
		case 1:
			key.setDepot(customer.getDepot());
			key.setCustomerCode(customer.getCod());
			key.setSite((short)0);
			key.setLocation(0);
			key.setContract(0);
			break;
			
		case 2:
			key.setDepot(customer.getDepot());
			key.setCustomerCode(customer.getCod());
			key.setSite((short)header.getInvoiceSite());
			key.setContract(0);
			key.setLocation(0);
			break;
			
		case 3:
			key.setDepot(customer.getDepot());
			key.setCustomerCode(customer.getCod());
			key.setLocation(header.getInvoiceLocation());
			key.setContract(header.getContract());
			key.setSite((short)0);
			break;
		}

		// The first line for a key supplies the header and date of the new invoice; later lines
		// with the same key are only added to it.
		ProcessInvoiceSimple invoice = processes.get(key);
		if(invoice == null)
		{
			invoice = new ProcessInvoiceSimple();
			invoice.setRealInvoice(true);
			invoice.setHeader(header);
			invoice.setDate(getDate());
			processes.put(key, invoice);
		}
		invoice.addConsolidationLine(line);
		consolidated.add(line);
	}
	
	/**
	 * Cancelling is switched off because all the work runs in one transaction. success becomes
	 * true only after both loops finish, so any exception, including a wrapped save failure, rolls
	 * everything back.
	 */
	public void process()
	{
		setCancelAllowed(false);
		String transaction = "InvoiceConsolidation";
		DBConnection.startTransaction(transaction);
		boolean success = false;
		try
		{
			fireNoteChange("Completing invoices...");
			
			int counter = 0;
			float progress = 0;
			int size = processes.values().size();
			for(ProcessInvoiceSimple invoice : processes.values())
			{
				invoice.completeProcess();
				progress = (counter * 100) / size;
				fireProgressChange((int)progress);
				counter++;
				fireNoteChange("Invoice " + counter + " of " + size + " completed.");
			}
	
			fireNoteChange("Cleaning up...");
			counter = 0;
			progress = 0;
			size = consolidated.size();
			
			// Marks each consolidated source line as deleted and saves it, so the same lines
			// cannot be picked up again after a commit.
			for(AbstractDetailLine line : consolidated)
			{
				line.setDeleted();
				try
				{
					logger.info("deleting detail: " + line.getNsuk() + " from " + line.getRow().getEntityTable().getTableName());
					line.save();
				}
				catch(JDataUserException jd)
				{
					throw new WrappedException(jd);
				}
				
				progress = (counter * 100) / size;
				fireProgressChange((int)progress);
				counter++;
			}
			success = true;
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
	}
	
	/**
	 * Unset filters appear as "All" in the report criteria. The eleven widths match the eleven
	 * columns of getColumns, and the totals indices 8, 9 and 10 are Vat, Goods and Total.
	 */
	public TableModelReportable getReport()
	{
		Map<String, String> map = new HashMap();
		if(customer != null)
			map.put("Customer", customer.getCod() + " " + customer.getNam());
		else
			map.put("Customer", "All");

		if(depot != null)
			map.put("Depot", depot.getCod() + " " + depot.getDescr());
		else
			map.put("Depot", "All");

		if(date != null)
			map.put("End date", Helper.UK_FORMAT.format(date));
		else
			map.put("End date", "All");
		
		DefaultReportProperties p = new DefaultReportProperties();
		p.put("ReportTitle", "Awaiting Consolidation");
		
		TableModelReportable r = new TableModelReportable(new BeanTableModel(getInvoices(), getColumns()), map);
		r.setWidths(new int[] {40,  50, 50, 50, 125, 50, 75, 40, 40, 40, 40});
		r.setColumnTotals(new int[] {8,9,10});
		r.setProperties(p);
		
		return r;
	}
	
	public static LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Date", "dat");
		map.put("Location", "locationName");
		map.put("Depot", "depotName");
		map.put("Customer", "cust");
		map.put("Name", "customerName");
		map.put("Contract", "contract");
		map.put("Site Name", "siteName");
		map.put("Invoice", "number");
		map.put("Vat", "vat");
		map.put("Goods", "goods");
		map.put("Total", "tot");
		return map;
	}
	
	/**
	 * Counts every row in the three detail tables with no filter applied; any row at all makes
	 * consolidation required.
	 */
	public static boolean isRequired()
	{
		int count = count("ioh_hire");
		count += count("ioh_disp");
		count += count("ioh_sale");
		return count > 0 ? true : false;
	}
	
	/**
	 * count(*) always yields one row, so the single next() call is enough; SQL errors are rethrown
	 * unchecked.
	 */
	public static int count(String table)
	{
		int count = 0;
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("count(*)");
		stat.addTables(table);
		
		PreparedStatement statement = null;
		ResultSet results = null;
		try
		{
			statement = stat.getPreparedStatement();
			results = statement.executeQuery();
			results.next();
			count = results.getInt(1);
		}
		catch(SQLException sql)
		{
			throw new RuntimeException(sql);
		}
		finally
		{
			Helper.killResultSetandStatement(results);
		}
		return count;
	}

	public Collection getDetails()
	{
		return details;
	}

	
	public void setDetails(Collection details)
	{
		this.details = details;
	}

	
	public Depot getLocation()
	{
		return location;
	}

	
	public void setLocation(Depot location)
	{
		this.location = location;
	}

	
	public Date getDate()
	{
		return date;
	}

	
	public void setDate(Date date)
	{
		this.date = date;
	}

	
	public Depot getDepot()
	{
		return depot;
	}

	
	public void setDepot(Depot depot)
	{
		this.depot = depot;
	}

	
	public Customer getCustomer()
	{
		return customer;
	}

	
	/**
	 * The argument must not be null, because its depot and code are read to build the cache key.
	 */
	public void setCustomer(Customer customerCode)
	{
		this.customer = customerCode;
		// Seeds the cache so consolidation reuses this object for the chosen customer's depot and code.
		customerCache.put(customerCode.getDepot() + ":" + customerCode.getCod(), customerCode);
	}

	
	public Collection<Customer> getExclusions()
	{
		return exclusions;
	}

	
	public void setExclusions(Collection<Customer> exclusions)
	{
		this.exclusions = exclusions;
	}

	
	public ConsolidationType getType()
	{
		return type;
	}

	
	public void setType(ConsolidationType type)
	{
		this.type = type;
	}
}

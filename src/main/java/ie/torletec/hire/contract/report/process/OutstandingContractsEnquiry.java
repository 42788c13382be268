/*
 * Runs the outstanding contracts enquiry. prepareSQL builds a query over contract headers joined
 * to their detail lines and customers, filtered by the options stored under the public keys.
 * runEnquiry_ then walks the result set and turns each row into either an OutstandingContractBean
 * or a raw array of column values. The simplified-layout flag is read in prepareSQL and kept in a
 * field that getColumns and processRow also consult, so the selected columns, the displayed
 * columns and the row mapping stay in step. convertMap renders the chosen options as readable
 * text.
 */
package ie.torletec.hire.contract.report.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.commonUI.MassiveReport;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Chead;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class OutstandingContractsEnquiry extends AbstractEnquiry<OutstandingContractBean>
{
	/**
	 * Fourteen widths, one per column of the full layout with detail columns shown: nine header
	 * columns plus five detail columns.
	 */
	private int[] widths = new int[] {30,  30,  30,  30,  60,  60,  70, 30,  30,  40,  40,  40, 70, 30  };
	
	public static final String LOCATION = "Location";
	public static final String OLDER_THAN = "Older than";
	public static final String DUE_BACK_BEFORE = "Due back before";
	public static final String CASH_OR_ACCOUNT = "Cash / Account";
	public static final String SIMPLIFIED_LAYOUT = "Simplified Layout";
	public static final String PROMMT = "Prommt";
	private boolean simplifiedLayout;
	private boolean prommt;
	
	public OutstandingContractsEnquiry()
	{
		// The account type filter starts as C, so a caller who sets nothing sees cash customers
		// only.
		setObject(CASH_OR_ACCOUNT, "C");
	}
	
	@Override
	protected PreparedStatement prepareSQL() 
	{
		// Both flags are cast and unboxed, so each option has to be set to a Boolean before the
		// query is prepared.
		simplifiedLayout = (Boolean) getObject(SIMPLIFIED_LAYOUT);
		prommt = (Boolean) getObject(PROMMT);
		
		DCSPreparedStatement stat = new DCSPreparedStatement();
		
		// Only header columns are selected unless contract details are configured or the
		// simplified layout is on; processRow tests the same two conditions to decide whether to
		// read a Chdetail from the row. DISTINCT collapses the one-row-per-detail join back to one
		// row per contract when only header columns are taken.
		if(!SystemConfiguration.loadOSContractDetails() && !simplifiedLayout)
			stat.addColumns("distinct h.* ");
		else
			stat.addColumns("distinct h.*, d.* ");
		
		// With the payment option set, two more inner joins keep only contracts whose number, as
		// text, matches a sales ledger entry of type 11 that has a payment request status row.
		if(prommt)
			stat.addTables(" chead as h "+
							" join chdetail as d on (h.location = d.location and h.contract = d.contract) "+
							" join cust c on (h.depot = c.depot and h.cust = c.cod)"+
							" join sledger as sl on (h.location = sl.location and text(h.contract) = sl.contract and sl.typ in (11)) "+
							" join prommt_payment_request_status as prmt on(sl.ser = prmt.sledger_id) ");
		else
			stat.addTables("chead as h "+
							"join chdetail as d on (h.location = d.location and h.contract = d.contract)" +
							" join cust c on (h.depot = c.depot and h.cust = c.cod)");
		
		
		Depot depot = (Depot) getObject(LOCATION);
		if (depot != null) {
			stat.addParameter(new DCSParameter("h.location", depot.getCod()));
		}
		
		//Date is "older than"
		Date olderThan = (Date) getObject(OLDER_THAN);
		if (olderThan != null)
		{
			// The date is converted to java.sql.Date for the statement, and the comparison is
			// strict, so a contract dated on the chosen day itself is excluded; the due-back
			// filter below works the same way.
			stat.addParameter(new DCSParameter(" and ", "h.dat", "<", new java.sql.Date(olderThan.getTime())));
		}
		
		//Date is "Due back before"
		Date dueBack = (Date) getObject(DUE_BACK_BEFORE);
		if (dueBack != null)
		{
			stat.addParameter(new DCSParameter(" and ", "d.date_due_back", "<", new java.sql.Date(dueBack.getTime())));
		}
		
		String cashAccount = (String)getObject(CASH_OR_ACCOUNT);
		if (cashAccount != null) {			
			stat.addParameter(new DCSParameter("c.account_type", cashAccount));
		}
								
		try 
		{
			return stat.getPreparedStatement();
		}
		catch (SQLException ex) 
		{
			throw new WrappedException(ex);
		}		

	}
	
	

	@Override
	public BusinessObject getBusinessObject() 
	{
		return new OutstandingContractBean();
	}

	@Override
	public LinkedMap getColumns() 
	{
		LinkedMap map = new LinkedMap();
		// The field is refreshed only when the option is present; otherwise the value left by the
		// last prepareSQL, or false, is used.
		if(getObject(SIMPLIFIED_LAYOUT) != null)
			simplifiedLayout = (Boolean) getObject(SIMPLIFIED_LAYOUT);
		if(!simplifiedLayout)
		{
			map.put("Location", "myLocationName");
			map.put("Contract", "contract");
			map.put("Depot", "myDepotName");
			map.put("Date", "dat");
			map.put("Customer", "cust");
			map.put("Name", "customerName");
			map.put("Site", "site");
			map.put("Order", "orderNo");
			map.put("Status", "status");
			if(SystemConfiguration.loadOSContractDetails())
			{
				map.put("Date started", "myStartDate");
				map.put("Date due back", "myDateDueBack");
				map.put("Plant Code", "myPlantCode");
				map.put("Description", "myPlantDescription");
				map.put("Quantity", "myQuantity");			
			}
		}
		else
		{
			map.put("Contract", "contract");
			map.put("Date", "dat");
			map.put("Customer", "cust");
			map.put("Name", "customerName");
			map.put("Order", "orderNo");
			map.put("Date due back", "myDateDueBack");
		}
		return map;
	}

	@Override
	public TableModel getTM() 
	{
		// The backing list is created once and reused, but the model is rebuilt on every call so
		// its columns follow the current layout flag.
		if (list == null)
		{
			list = new WrappedList(new ArrayList());
			model = new BeanTableModel(list, getColumns());
		}
		else
		{
			model = new BeanTableModel(list, getColumns());
		}
		return model;
	}
	
	@Override
	public int[] getWidths()
	{
		return widths;
	}

	@Override
	public BusinessObject processRow(BusinessObject object, ResultSet results) 
	{	
		// The header generated from the row is wrapped, and when the query also selected detail
		// columns the same row is read a second time as a Chdetail and attached.
		OutstandingContractBean bean = new OutstandingContractBean((Chead)object);		
		
		if(SystemConfiguration.loadOSContractDetails() || simplifiedLayout)
		{
			Chdetail aDetail = ((Chdetail)Chdetail.getET().generateBOfromRS(results));			
			bean.setMyChdetail(aDetail);
		}		
		
		return bean;
	}

	@Override
	public Map convertMap()
	{
		getMap();
		LinkedMap converted = new LinkedMap();
		Depot depot = (Depot) getObject(LOCATION);
		if (depot != null) {
			converted.put(LOCATION, "" + depot.getCod() +  " " + depot.getName());
		}

		Date olderThan = getDate(OLDER_THAN);
		if (olderThan != null)
		{
			converted.put(OLDER_THAN, Helper.UK_FORMAT.format(olderThan));
		}
		
		Date dueBackBefore = getDate(DUE_BACK_BEFORE);
		if (dueBackBefore != null)
		{
			converted.put(DUE_BACK_BEFORE, Helper.UK_FORMAT.format(dueBackBefore));
		}
		
		// C and A become Cash and Account; null or any other code is reported as Both.
		String type = (String)getObject(CASH_OR_ACCOUNT);
		String typeString = "Both";
		if (type != null) {
			if (type.equals("C")) {
				typeString = "Cash";
			}
			else if (type.equals("A")) {
				typeString = "Account";
			}
		}
		converted.put(CASH_OR_ACCOUNT, typeString);

		return converted;
	}
	
    @Override
	public void runEnquiry_(boolean runProcessInSwingUtilities)
    {            		
		ResultSet rs = null;

		rs = getResultSet();

		if (rs == null)
		{ 
			return; 
		}

		try
		{
			ResultSetMetaData metaData = rs.getMetaData();

			resultSetColumns = new HashMap();
			// Counting starts from the rows already in the table, so the limit applies to the
			// total shown.
			int rowCount = getTM().getRowCount();
			int colCount = metaData.getColumnCount();

			for (int i = 1; i < colCount + 1; i++)
			{
				resultSetColumns.put(metaData.getColumnName(i),new Integer(i));
			}

			List collection = new ArrayList();

			while (rs.next())
			{
				// The test compares the count before it is incremented, so the user is asked only
				// once, on the 5001st row overall. For example, with 4990 rows already shown the
				// prompt comes on the eleventh new row. Declining aborts with an
				// ApplicationException.
				if (rowCount++ == 5000)
				{
					boolean proceed = (new MassiveReport().proceed());

					if (! proceed)
					{
						throw new ApplicationException("Please select more criteria to narrow down your search.");
					}
				}

				Runnable runner = null;

				// This mode builds each bean through the entity table of a fresh business object
				// and processRow, then collects the beans for a single notification after the
				// loop.
				if (!isNormal())
				{
					BusinessObject bo = getBusinessObject();
					
					if (bo != null)
					{						
						BusinessObject result = bo.getRow().getEntityTable().generateBOfromRS(rs);
						BusinessObject object = processRow(result, rs);
						// In the simplified layout duplicates are dropped with contains, which
						// relies on the bean's equality; other layouts keep one bean per row.
						if(simplifiedLayout)
						{
							if(!collection.contains(object))
								collection.add(object);
						}
						else
						{
							collection.add(object);
						}
							
					}
				}
				else
				{
					// Every column is copied, with strings trimmed when trimming is on and
					// java.sql.Date values turned into plain java.util.Date objects.
					Object[] currentRow = new Object[colCount];
					Object currentObject;

					for (int col = 1; col <= colCount; col++)
					{

						currentObject = rs.getObject(col);

						if (thisTrimStrings)
						{
							if (currentObject instanceof String) 
							{
								currentObject = ((String)currentObject).trim();
							}
						}

						if (currentObject instanceof java.sql.Date) 
						{
							java.sql.Date date = (java.sql.Date)currentObject;
							Date date2 = new Date(date.getTime());
							currentObject = date2;
						}

						currentRow[col - 1] = currentObject;						
					}

					// When Swing dispatch is wanted the row is only wrapped here and run below.
					// Otherwise it is added at once and runner stays null, which the block below
					// never touches because it also requires the Swing flag.
					if (runProcessInSwingUtilities)
					{
						runner = new Runnable()
							{
							  	public void run()
								{
								  	addDataRow(currentRow, metaData);
								}
							};
					}
					else
					{
						 addDataRow(currentRow, metaData);
					}
				}
				if (isNormal())
				{
					if (runProcessInSwingUtilities)
					{
						// The row is added in place when updates are synchronous or this is
						// already the event thread; otherwise it is queued to the event thread.
						if (_updateMode == AbstractEnquiryProcess.UpdateMode.Synchronous || SwingUtilities.isEventDispatchThread())
						{
							runner.run();
						}
						else
						{
							SwingUtilities.invokeLater(runner);
						}
					}
				}
			}

			if (!isNormal())
			{
				Runnable runner = null;

				if (runProcessInSwingUtilities)
				{
					runner = new Runnable()
						{
							public void run()
							{
								fireCollectionAdded(collection);
							}
						};
					// The collection notice runs directly on the current thread even when Swing
					// dispatch was requested.
					runner.run();
				}
				else
				{
					fireCollectionAdded(collection);
				}
			}
		}
		catch (SQLException ex)
		{
		  throw new RuntimeException("SQL Error: " + ex.getErrorCode(), ex);
		}
		finally
		{
		  // This runs on every exit, including the abort from the row prompt, so the result set
		  // and its statement are released.
		  Helper.killResultSetandStatement(rs);
		}
    }
    
    
}

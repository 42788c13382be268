/*
 * Builds a customer statement for one period, listing that period's sales ledger entries with a
 * running balance and a brought-forward opening row. The constructor rejects a null customer or
 * period, then sets the report layout, abbreviation and header properties, and calls fillReport.
 * fillReport ages the account at the period's last day through the custaged_at stored procedure,
 * which gives the closing balance and the aged buckets. It then loads the period's entries with
 * the registered union query and walks them from the last row up, working each earlier balance
 * back from that closing figure.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Customer statement with a balance brought forward.
 *
 * The closing balance comes from the aged debt stored procedure, and the
 * sledger transactions for the period are listed with running balances
 * worked backwards from it.
 */

public class rptStatementBalForward extends DCSReportJfree8
{
	/**
	 * Built by fillReport from the ledger query, with balances filled in, and passed to
	 * setTableModel.
	 */
	private DCSTableModel myModel = null;
	private Customer myCustomer = null;
	private Period myPeriod = null;
	/**
	 * Set by fillReport to the last day of the period, which is the date the account is aged at.
	 */
	private Date myDate = null;
	/**
	 * Passed as the fourth stored procedure argument: 1 when the constructor got isReversing true,
	 * else 0.
	 */
	private int myReversing = 0;
	
	// Function
	private final static String MS_SELECT_SLEDGERS = "rptStatementBalForward.SLEDGERS";
	// Columns in the Model
	private final static int COLUMN_DATE = 0;
	/**
	 * Column indexes follow the order of the cols array in fillReport, which is also the query's
	 * select list, so all three must change together.
	 */
	private final static int COLUMN_DR = 3;
	private final static int COLUMN_CR = 4;
	private final static int COLUMN_BALANCE = 5;
	
	/**
	 * Registered once when the class loads. Rows with typ below 10 fill the DR column and rows
	 * above 10 fill the CR column, so typ 10 is never listed. Because this is a UNION ALL, fully
	 * identical rows are all kept.
	 */
	static
	{
		// Each branch gets its own named parameters (period2, depot2, cod2), so fillReport binds
		// the same values twice. "order by 1" sorts by date, so the bottom row is the latest
		// entry.
		String staticsql = "SELECT sl.dat, sl.description, sl.ref, sl.amount AS dr, 0 AS cr, 0 AS balance "
			+ "FROM sledger sl, trans t "
			+ "WHERE sl.typ = t.cod "
			+ "  and sl.period = :period "
			+ "  and sl.depot = :depot "
			+ "  and sl.cod = :cod "
			+ "  and sl.typ < 10 " 
			+ "UNION ALL "
			+ "SELECT sl.dat, sl.description, sl.ref, 0 AS dr, sl.amount AS cr, 0 AS balance "
			+ "FROM sledger sl, trans t "
			+ "WHERE sl.typ = t.cod "
			+ "  and sl.period = :period2 "
			+ "  and sl.depot = :depot2 "
			+ "  and sl.cod = :cod2 "
			+ "  and sl.typ > 10 order by 1";
		MappedStatement.registerMS(MS_SELECT_SLEDGERS, staticsql);
	}
	
	/**
	 * Used to negate credit amounts during the backward balance walk.
	 */
	private final static BigDecimal MINUS_ONE = BigDecimal.valueOf(-1);
	
	/**
	 * All report work happens here, so the object is fully filled once construction returns. No
	 * query runs if the customer or period is null.
	 */
	public rptStatementBalForward(Period aPeriod, Customer aCustomer, boolean isReversing)
	{
		super();
		this.setInternal(false);
		myCustomer = aCustomer;
		myPeriod = aPeriod;
		if(isReversing)
		{
			myReversing = 1;
		}
		else
		{
			myReversing = 0;
		}
				
		if ( (myCustomer != null) && (myPeriod != null) )
		{
			setXMLFile();
			setReportAbbreviatedName();
			setProperties();
			fillReport();
		}
		else
		{
			throw new JDataRuntimeException("Customer and Period need to be provided");
		}
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.common.DCSReport#getReportName()
	 */
	public String getReportName() {
		
		return "Statement Forward";
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.common.DCSReport#setXMLFile()
	 */
	// Set xml File to use 
	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/accounts/sales/StatementFWD.xml");
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "STATFWD";
	}
	
	private void setProperties()
	{
		addProperty("Customer Name", myCustomer.getName());
			
		addProperty("Address1",myCustomer.getAdd1());
		addProperty("Address2",myCustomer.getAdd2());
		addProperty("Address3",myCustomer.getAdd3());
		
		addProperty("Address4",myCustomer.getAdd4());
		// Gives the same period text that fillReport binds as the query's period parameter.
		addProperty("Period", myPeriod.toString());			
		addProperty("Account", myCustomer.getDepot() + " / " + myCustomer.getCod());		
		
		//Retrieve Company Information and set as properties
		Company myCompany = Company.findbyPK(null);
		if ( myCompany != null )
		{
			addProperty("Company Name", myCompany.getNam());
			addProperty("Company1",myCompany.getAdd1());
			addProperty("Company2",myCompany.getAdd2());
			addProperty("Company3",myCompany.getAdd3());
			addProperty("Company4",myCompany.getAdd4());
			addProperty("CompanyPhone", myCompany.getPhone());  
			addProperty("CompanyFax", myCompany.getFax());  

		}
		myCompany = null;
		addProperty("LastDay", myPeriod.getLastDayofMonth());			
	}
	
	private void clearModel()
	{
		String[] 	ls_Columns 			= {"Date","Transaction","Reference","DR","CR","Balance"};
		Class[]		lcl_DataTypes		= {String.class, String.class, String.class, BigDecimal.class,BigDecimal.class,BigDecimal.class};
		String[]	ls_Shadows			= {""};
		Class[]		lcl_ShadowTypes		= {Integer.class};
		Object[] 	lobj_Visible  		= null;
		Object[] 	lobj_Shadow			= null;
		myModel = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_Shadows, lcl_ShadowTypes);
	}	


	//***************************************************************************
	/** Fills the model with the period's transactions and their running balances
	 *
	 */
	//***************************************************************************
	private void fillReport()
	{
	
		String period = myPeriod.toString();
		short depot = myCustomer.getDepot();
		String cod = myCustomer.getCod();
		BigDecimal balForward = new BigDecimal("0.00");
		BigDecimal balance = new BigDecimal("0.00");
		// Age the account as at the last day of the period
		myDate = myPeriod.addMonths(1).getDate();
		GregorianCalendar gdate = new GregorianCalendar() ; 
		gdate.setTime( myDate );
		gdate.add(Calendar.DATE, -1);
		myDate = gdate.getTime() ;

/******************** variables *************************/
		PreparedStatement 	obj_Statement   	= null;
		ResultSet		 	rsCustAgeDebt 		= null;

		try
		{
			// The arguments are depot, account code, aging date, reversing flag, and 1 or 0 for
			// whether aged credit statements are used in the system configuration.
			obj_Statement = Helper.prepareSP("{call custaged_at(?,?,?,?,?)}");
			obj_Statement.setInt (1, myCustomer.getDepot());
			obj_Statement.setString (2, myCustomer.getCod());
			obj_Statement.setDate(3, new java.sql.Date(myDate.getTime()) );
			obj_Statement.setInt(4, myReversing);
			if (SystemConfiguration.isAgedCreditStatementsUsed())
			{
				obj_Statement.setInt(5, 1);
			}
			else
			{
				obj_Statement.setInt(5, 0);
			}
			rsCustAgeDebt 		= obj_Statement.executeQuery();
			Object[] arrAgeDebt = new Object[13];
			Object[] loadArray =new Object[4];
			if ( rsCustAgeDebt != null )
			{
				// Each row overwrites the same properties and balForward, so the last row wins.
				// With no rows, the aged properties are never set and the balance stays 0.00.
				while ( rsCustAgeDebt.next() )
				{
					// Result columns are read by position: 4 is the outstanding total, 5 the
					// unallocated amount, and 8 to 13 the aged buckets. Each double is rounded
					// half up to two places.
					addProperty("lastUnalloc", (new BigDecimal(rsCustAgeDebt.getDouble(5))).setScale(2,BigDecimal.ROUND_HALF_UP) );
					addProperty("P5Sum", (new BigDecimal(rsCustAgeDebt.getDouble(13))).setScale(2,BigDecimal.ROUND_HALF_UP) );
					addProperty("P4Sum", (new BigDecimal(rsCustAgeDebt.getDouble(12))).setScale(2,BigDecimal.ROUND_HALF_UP) );
					addProperty("P3Sum", (new BigDecimal(rsCustAgeDebt.getDouble(11))).setScale(2,BigDecimal.ROUND_HALF_UP) );
					addProperty("P2Sum", (new BigDecimal(rsCustAgeDebt.getDouble(10))).setScale(2,BigDecimal.ROUND_HALF_UP) );
					addProperty("P1Sum", (new BigDecimal(rsCustAgeDebt.getDouble(9))).setScale(2,BigDecimal.ROUND_HALF_UP) );
					addProperty("CSum", (new BigDecimal(rsCustAgeDebt.getDouble(8))).setScale(2,BigDecimal.ROUND_HALF_UP) );
					addProperty("lastTotal", (new BigDecimal(rsCustAgeDebt.getDouble(4))).setScale(2,BigDecimal.ROUND_HALF_UP) );
					// Set Opening Balance to the balance outstanding
					balForward = (new BigDecimal(rsCustAgeDebt.getDouble(4))).setScale(2,BigDecimal.ROUND_HALF_UP);
				}
			}

		}
		catch (SQLException e)
		{
			// SQL failures surface as an unchecked exception. The finally block closes the result
			// set and statement either way.
			throw new JDataRuntimeException("Error with aging stored procedure",e);
		}
		finally
		{
			Helper.close( rsCustAgeDebt );
			Helper.close( obj_Statement );
		}

		// retrieve the sledger records
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_SLEDGERS);

		ms.setString("period", period);
		ms.setShort("depot", depot);
		ms.setString("cod", cod);
		
		ms.setString("period2", period);
		ms.setShort("depot2", depot);
		ms.setString("cod2", cod);
		
		String[] cols = new String[]{"dat", "description", "ref", "dr", "cr", "balance"};
		
		String[] shadows = new String[]{};
			
		String[] heads = new String[]{"Date", "Transaction", "Reference", "Dr", "Cr", "Balance"};
		
		ResultSet rs = null;
				
		try
		{
			// Builds the model with the ledger columns and headings. The date column holds Date
			// values until the loop below turns them into text.
			rs = Helper.executeQuery(ms);
			myModel = Helper.buildTM(rs, cols, shadows, heads);
		}
		finally 
		{
			// The result set is released even if building the model fails.
			Helper.killResultSet(rs);
		}

		BigDecimal dr;
		BigDecimal cr;
		Date date;		
		//Start at the bottom of the model and work your way up.

		for ( int i = myModel.getRowCount()-1 ; i >= 0; i--)
		{
			// Each row shows the balance after its own entry, and balForward then steps back to
			// the balance before it. For example, closing 100.00 with a bottom-row DR of 40.00
			// shows 100.00 there and leaves 60.00 for the row above.
			dr = (BigDecimal)myModel.getValueAt(i, COLUMN_DR);
			cr = (BigDecimal)myModel.getValueAt(i, COLUMN_CR);
			date = (Date)myModel.getValueAt(i, COLUMN_DATE);

			// Dates are formatted with Helper.UK_FORMAT, so this column changes from Date to
			// String.
			myModel.setValueAt(Helper.UK_FORMAT.format(date), i, COLUMN_DATE);
			myModel.setValueAt(dr, i, COLUMN_DR);
			myModel.setValueAt(cr, i, COLUMN_CR);
			myModel.setValueAt(balForward, i, COLUMN_BALANCE);
			// A row with a positive DR is taken off. Any other row adds its negated CR, so a CR of
			// 25.00 leaves the row above 25.00 lower.
			cr = cr.multiply(MINUS_ONE);
			// Working backwards: take a debit off the balance, otherwise put the negated credit back
            if (dr.doubleValue() > 0)
			{
                balForward = balForward.subtract(dr);
			}		
			else
			{
				balForward = balForward.add(cr);
			}
		}
		
		//Insert Opening (Balance B/Fwd) into the model.
		myModel.insertRow(0, new Object[]{null, "Opening Balance B/F", null, null, null, balForward});

		// Runs after the opening row goes in at index 0. That row carries whatever balance is left
		// once every entry has been walked back.
		setTableModel(myModel);
	}
}

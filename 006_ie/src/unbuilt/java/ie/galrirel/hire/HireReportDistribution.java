/*
 * Reads and removes report recipient rows in rpt_dist_detail and shapes them into table models for
 * display. getDistributionContacts first tries the GLOBAL distribution, then falls back to the
 * account's own distribution for the given depot and report. It then loads detail rows through one
 * of the two getReportDistributionDetailList overloads and turns each row into a table row. A
 * GLOBAL result yields four columns, and an account result yields six, with csv and mdb always
 * false. When no distribution is found, an empty six-column model is returned. deleteContacts
 * removes every detail row for one contact.
 */
package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 * Load and delete distribution details.
 * Returns a table model of all email addresses assigned to a distribution.
 */
public class HireReportDistribution
	extends ReportDistribution
{
	public static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(HireReportDistribution.class);
/**
 * Constructor
 * 
 */
public HireReportDistribution()
{
	super();
}

	/**
	 * Passes the key map to ReportDistribution, which loads the matching distribution or throws
	 * DCException.
	 */
	public HireReportDistribution( HashMap lhm_Key ) throws DCException
	{
		super(lhm_Key);
	}



/**
 * Load the list of people receiving reports for a distribution group
 * by distribution id.
 * 
 * @param  as_distribution - The distribution id referencing the table rpt_dist_detail
 * @return a list of HireReportDistributionDetail objects.
 */
public static List getReportDistributionDetailList( int as_distribution )
{
	HireReportDistributionDetail lobj_HRDD = null;
	// Rows come back ordered by recipient_typ then email, so To, Cc and Bcc entries group together
	// in that order.
	String ls_SQL = "select * from rpt_dist_detail "
						+ "where distribution = " + as_distribution + " "
						+ "order by recipient_typ,email";

	List ml_HRDDetailList = null;

	try
	{
		ml_HRDDetailList = HireReportDistributionDetail.LoadList(ls_SQL);
	}
	catch (SQLException wSQLException)
	{
		// The SQLException is wrapped unchecked, so callers of either overload handle no checked
		// exception.
		throw new RuntimeException(wSQLException);
	}
	
	return ml_HRDDetailList;
}

/**
 * Load the list of people receiving reports for the contacts of an
 * account at a depot.
 * Version for GLOBAL event accounts
 * 
 * @param  as_depot - The depot of the account's contacts
 * @param  as_AccountCode - The account code of the contacts
 * @return a list of HireReportDistributionDetail objects.
 */
public static List getReportDistributionDetailList( int as_depot, String as_AccountCode )
{
	HireReportDistributionDetail lobj_HRDD = null;
	
	// Quotes are doubled so the account code cannot end the SQL literal
	String ls_AccountCode = as_AccountCode == null ? null : as_AccountCode.replace("'", "''");
	// The join keeps only detail rows whose contact matches a contact with this account code and
	// depot. For example, depot 3 and cod ABC returns every rpt_dist_detail row linked to ABC's
	// contacts at depot 3, whatever distribution the rows belong to.
	String ls_SQL = "select a.* from rpt_dist_detail as a,contact as b "
					+"where a.contact = b.nsuk "
					+"and b.cod = '"+ ls_AccountCode + "' "
					+"and b.depot = "+ as_depot +" "
					+"order by recipient_typ,email";

	List ml_HRDDetailList = null;

	try
	{
		ml_HRDDetailList = HireReportDistributionDetail.LoadList(ls_SQL);
	}
	catch (SQLException wSQLException)
	{
		throw new RuntimeException(wSQLException);
	}
	
	return ml_HRDDetailList;
}


/**
 * Looks up the distribution keyed by depot, report and account code and returns its nsuk column.
 * If the keyed constructor throws, the exception is dropped and nsuk is read from the no-argument
 * instance instead.
 */
public static int getDistributionSerial( int as_Depot , int as_Report , String as_AccountCode)
{
	HashMap hmap = new HashMap();
	hmap.put("depot",new Integer(as_Depot));
	hmap.put("report",new Integer(as_Report));
	hmap.put("cod",as_AccountCode);
	HireReportDistribution HDistMain = new HireReportDistribution();
	
	try {HDistMain = new HireReportDistribution(hmap); }catch (DCException e){}
	
	return HDistMain.getInt("nsuk");
}

/**
 * Uses the GLOBAL distribution when one exists, otherwise the account's own.
 */
public static DCSTableModel getDistributionContacts( int as_Depot , int as_Report , String as_AccountCode )
{
	HashMap hmap = new HashMap();
	// The GLOBAL distribution is always looked up under depot 1 and report 1, whatever depot and
	// report the caller passes.
	hmap.put("depot",new Integer(1));
	hmap.put("report",new Integer(1));
	hmap.put("cod","GLOBAL");
	HireReportDistribution HDistMain = new HireReportDistribution();
	
	try {HDistMain = new HireReportDistribution(hmap); }catch (DCException e){}
	
	// A null report column means no GLOBAL row was loaded, so the account's own distribution for
	// the caller's depot and report is tried next.
	if ( HDistMain.getColumn("report") == null )
	{
		hmap = new HashMap();
		hmap.put("depot",new Integer(as_Depot));
		hmap.put("report",new Integer(as_Report));
		hmap.put("cod",as_AccountCode);
		HDistMain = new HireReportDistribution();
		try {HDistMain = new HireReportDistribution(hmap); }catch (DCException e){logger.error("Distribution lookup failed for " + as_AccountCode, e);}
	}
	
	// Neither a GLOBAL nor an account distribution exists, so there are no recipients.
	if ( HDistMain.getColumn("cod") == null )
		return SetupDistributionContacts();
	
	// The value is trimmed so a padded GLOBAL value still matches the comparisons below.
	String codCheck = HDistMain.getColumn("cod").toString().trim();
	
	DCSTableModel DistributionContacts = new DCSTableModel();
	if (codCheck.equals("GLOBAL"))
	{
		DistributionContacts = SetupDistributionContactsGLOBAL();
	}
	else
	{
		DistributionContacts = SetupDistributionContacts();
	}
	
	List ml_CustomerContacts;
	if (codCheck.equals("GLOBAL"))
	{
		// For GLOBAL, recipients come from the account's contacts at the depot rather than from
		// the distribution's nsuk.
		ml_CustomerContacts = getReportDistributionDetailList(as_Depot,as_AccountCode);
	}
	else
	{
		ml_CustomerContacts = getReportDistributionDetailList(
				                	HDistMain.getInt("nsuk") );
	}
	
	if (codCheck.equals("GLOBAL"))
	{
		for ( int i=0; i < ml_CustomerContacts.size(); i++ )
		{
			Object [] TM = new Object[4];
			HireReportDistributionDetail HDist = new HireReportDistributionDetail();
			HDist = (HireReportDistributionDetail)ml_CustomerContacts.get(i);
			
			// Values 1, 2 and 3 map to To, Cc and Bcc labels, and any other value leaves the first
			// cell null.
			switch ( HDist.getInt("recipient_typ") )
			{
			case 1 :
				TM[0] = "To :";
					break;
			case 2 :
				TM[0] = "Cc :";
					break;
			case 3 :
				TM[0] = "Bcc : ";
					break;
			}
			
			if ( HDist.getString("email") != null )
				TM[1] = HDist.getString("email").trim();
			else
				TM[1] = "";
			
			// Only a trimmed Y sets the flag, so " Y " gives true, while null, blank or any other
			// value such as N gives false.
			if ( HDist.getString("pdf") != null )
			{
				if ( HDist.getString("pdf").trim().equals("Y"))
					TM[2] = new Boolean(true);
				else
					TM[2] = new Boolean(false);
			}
			else TM[2] = new Boolean(false);
	
			if ( HDist.getString("xsl") != null )
			{
				if ( HDist.getString("xsl").trim().equals("Y"))
					TM[3] = new Boolean(true);
				else
					TM[3] = new Boolean(false);
			}
			else TM[3] = new Boolean(false);
	
			DistributionContacts.addRow(TM);
		
			TM = null;
		}
	}
	else
	{
		for ( int i=0; i < ml_CustomerContacts.size(); i++ )
		{
			// The six cells line up with SetupDistributionContacts as label, email, pdf, csv, xls
			// and mdb, with the xsl field filling the xls column.
			Object [] TM = new Object[6];
			HireReportDistributionDetail HDist =
				new HireReportDistributionDetail();
			HDist = (HireReportDistributionDetail)ml_CustomerContacts.get(i);
			
			switch ( HDist.getInt("recipient_typ") )
			{
			case 1 :
				TM[0] = "To :";
					break;
			case 2 :
				TM[0] = "Cc :";
					break;
			case 3 :
				TM[0] = "Bcc : ";
					break;
			}

			if ( HDist.getString("email") != null )
				TM[1] = HDist.getString("email").trim();
			else
				TM[1] = "";
					
					if ( HDist.getString("pdf") != null )
					{
						if ( HDist.getString("pdf").trim().equals("Y"))
							TM[2] = new Boolean(true);
						else
							TM[2] = new Boolean(false);
					}
					else TM[2] = new Boolean(false);
						
					// The detail row holds no csv value, so this cell is always false, and the mdb
					// cell at index 5 is set the same way.
					TM[3] = new Boolean(false);	
						
					if ( HDist.getString("xsl") != null )
					{
						if ( HDist.getString("xsl").trim().equals("Y"))
							TM[4] = new Boolean(true);
						else
							TM[4] = new Boolean(false);
					}
					else TM[4] = new Boolean(false);
				
						TM[5] = new Boolean(false);	
	
						DistributionContacts.addRow(TM);
		
			TM = null;
		}
	}
	return DistributionContacts;
}


 /**
  * These column names and types must stay in step with the six-cell rows built in
  * getDistributionContacts. The same model also serves as the empty result when no distribution
  * exists.
  */
 private static DCSTableModel SetupDistributionContacts()
	{ 
		String [] columns = { "", "Email", "pdf", "csv", "xls", "mdb" } ;
		Class [] columnTypes = {String.class,
			                    String.class ,
			                    Boolean.class,
			                    Boolean.class,
			                    Boolean.class,
			                    java.lang.Boolean.class
								};
							
		DCSTableModel bland = new DCSTableModel(columns, columnTypes);
						
		return bland;
	}
	 
	/**
	 * These four columns match the GLOBAL rows: label, email, pdf and xls.
	 */
	private static DCSTableModel SetupDistributionContactsGLOBAL()
		{ 
			String [] columns = { "", "Email", "pdf", "xls" } ;
			Class [] columnTypes = {String.class,
									String.class ,
									Boolean.class,
									Boolean.class
									};
								
			DCSTableModel bland = new DCSTableModel(columns, columnTypes);
							
			return bland;
		}

	/**
	 * Removes every recipient row tied to the contact across all distributions. Zero matching rows
	 * is not an error.
	 */
	public static void deleteContacts( int contactNsuk ) throws DCException
	{
		String sql = "DELETE FROM rpt_dist_detail WHERE contact = "
            + new Integer(contactNsuk).toString();
		
		try
		{
			Connection obj_Connection = ie.galrirel.common.ConnectDB.getConnection();
		
			Statement st = obj_Connection.createStatement();
			st.executeUpdate(sql);
			
			st.close();
			st = null;
		}
		catch (SQLException e)
		{
			// The SQLException is rewrapped as a DCException with the LOAD_ERROR code and text,
			// keeping the driver's message, error code and exception for the caller.
			DCException dce = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
			dce.setMethodName("deleteContacts");
			dce.setOriginalDescription(e.getMessage());
			dce.setOriginalErrorNumber(e.getErrorCode());
			dce.setOriginalException(e);
			throw dce;
		}
	}
	

}

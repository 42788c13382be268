package ie.galrirel.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ReportDistribution extends DBTable
{
	/**
	 * Details added before insert() or update() are written after the header, each with this
	 * header's serial in "distribution".
	 */
	private List mobj_RptDistDetail = new Vector();
	/**
	 * This value stays in the row whenever the real body is too long. The keyed constructor
	 * replaces it with the loaded body; new objects keep "Undefined".
	 */
	private String originalBodyText = new String("Undefined");
	private String newBodyText = null;
	/**
	 * Set once a body over 255 characters has been swapped out, and cleared only when update()
	 * is given a different short body, so later saves of this object call the procedure again.
	 */
	private boolean longBodyText = false;

	public ReportDistribution()
	{
		super();
		setDefaults();
	}

	public ReportDistribution(HashMap lhm_Key) throws DCException
	{
		super(lhm_Key);
		originalBodyText = getString("body");
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.common.DBTable#setTableName()
	 */
	@Override
	protected void setTableName()
	{
		tableName = "rpt_distribution";
	}
	
	private void setDefaults()
	{
		setInteger("nsuk", 0);
	}
	
	public String getSubject()
	{
		if(getColumn("subject") != null)
			return getString("subject");
		
		return "";
	}
	
	public String getBody()
	{
		if(getColumn("body") != null)
			return getString("body");
		
		return "";
	}
	
	public void AddDistributionDetail(ReportDistributionDetail aobj_RptDistDetail) 
	{
		mobj_RptDistDetail.add(aobj_RptDistDetail);	
	}	
	
	public int getDistDetailListCount() 
	{
		return mobj_RptDistDetail.size();	
	}
	
	/**
	 * The long body cannot be written until super.insert() has produced the serial. The
	 * placeholder goes into the row first, and the procedure then writes the full text against
	 * that serial.
	 */
	public void insert() throws DCException
	{ 
		// Bodies longer than 255 characters are written separately by a stored procedure
		if(getString("body").length() > 255)
		{
			newBodyText = new String(getString("body"));
			setString("body", originalBodyText);
			longBodyText = true;
		}
				
		try 
		{	
			super.insert();
	
			int li_DistributionSerial = getSerial();
			
			if(longBodyText)
			{
				PreparedStatement pstat;				
				pstat = Helper.prepareSP("{call updateBodyText(?,?)}");
				pstat.setString(1, newBodyText);
				pstat.setInt(2, li_DistributionSerial);							
				pstat.executeUpdate();
			}
						
			// Details are inserted only after the header, because they carry its serial.
			for (int i=0; i < mobj_RptDistDetail.size(); i++)
			{	
				ReportDistributionDetail obj_RptDistDetail = new ReportDistributionDetail();			
				obj_RptDistDetail = (ReportDistributionDetail)mobj_RptDistDetail.get(i);		
				obj_RptDistDetail.setInteger("distribution", li_DistributionSerial);
				obj_RptDistDetail.insert();
			}	
		}
		catch (DCException dce)
		{
			throw dce;
		}
		catch (SQLException sex)
		{
			// A failure in the body procedure is printed and rethrown. The header stays inserted and the
			// details are not written.
			System.out.println(sex.getMessage());
			DCException dcx = new DCException(sex.getErrorCode(), sex.getMessage());
			dcx.setMethodName("insert");
			throw dcx;
		}
	}	
	
	public void update() throws DCException
	{ 
		HashMap hmap = new HashMap();
		
		if(getString("body").length() > 255)
		{
			newBodyText = new String(getString("body"));
			setString("body", originalBodyText);
			longBodyText = true;
		}
		else if(!getString("body").equals(originalBodyText))
		{
			longBodyText = false;
		}
		
		// Check whether this row is the base Hire distribution (GLOBAL), in which case details are not deleted or re-loaded.
		// Load the Report Distribution Header for Hire
		hmap.put("depot",new Integer(1));  
		// The lookup key is fixed at depot 1, report 1 and cod GLOBAL, whatever distribution is
		// being updated.
		hmap.put("report",new Integer(1)); // Base report Serial for Hire, not the selected report
		hmap.put("cod", "GLOBAL");        
		HireReportDistribution HDistMain = new HireReportDistribution();			
		try
		{
			// If the load fails, HDistMain stays the empty default object.
			HDistMain= new HireReportDistribution(hmap);
		}
		catch (DCException e)
		{
			  
		}
		
		// Save this value for later checks: GLOBAL only when this row is the global distribution
		String codCheck = HDistMain.getInt("nsuk") == getInt("nsuk") ? "GLOBAL" : "";

		
		try 
		{	
			super.update();
			
			if(longBodyText)
			{	
				PreparedStatement pstat;				
				pstat = Helper.prepareSP("{call updateBodyText(?,?)}");
				pstat.setString(1, newBodyText);
				// The row already exists here, so its nsuk is the serial.
				pstat.setInt(2, getInt("nsuk"));								
				pstat.executeUpdate();
			}						
			
			// Avoid deleting or resubmitting e-mail details if GLOBAL
			try
			{
				// When this row is the GLOBAL base header, existing details are kept and the new list
				// is not written. Any other value deletes every detail for this serial and
				// re-inserts mobj_RptDistDetail.
				if(!codCheck.equals("GLOBAL"))
				{
					//Now delete previous records in details table for this Distribution
					String ls_SQL = "Delete from rpt_dist_detail where distribution = " + getInt("nsuk");
					System.out.println(ls_SQL);
					
					new ConnectDB();
					Connection conn = ConnectDB.getConnection();		
					Statement obj_ST = conn.createStatement();
					obj_ST.executeUpdate(ls_SQL);
				}
			}
			catch (SQLException e)
			{
				// A failed delete is rethrown as a DCException tagged "update", like a failure
				// in the body procedure.
				DCException dcx = new DCException(e.getErrorCode(), e.getMessage());
				dcx.setMethodName("update");
				throw dcx;
			}
			
			if(!codCheck.equals("GLOBAL"))
			{
				for (int i=0; i < mobj_RptDistDetail.size(); i++)
				{	
					ReportDistributionDetail obj_RptDistDetail = new ReportDistributionDetail();			
					obj_RptDistDetail = (ReportDistributionDetail)mobj_RptDistDetail.get(i);		
					obj_RptDistDetail.setInteger("distribution", getInt("nsuk"));
					obj_RptDistDetail.insert();
				}			
			}
			
		}
		catch (DCException dce)
		{
			throw dce;
		}
		catch (SQLException sex1)
		{
			System.out.println("Error updating long text");
			DCException dcx = new DCException(sex1.getErrorCode(), sex1.getMessage());
			dcx.setMethodName("update");
			throw dcx;
		}
	}

}

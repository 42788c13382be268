/*
 * Maps rpt_dist_detail rows, each linking a distribution to a contact with a recipient type and
 * per-format flags, and turns a distribution's rows into an editable table model.
 * getDistributionTM loads rows through LoadDistDetail and LoadList, resolves each contact's email
 * through ReportsContact, and places it in the To, Cc or Bcc column. getAdressees later reads
 * those columns back out of the model.
 */
package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ReportDistributionDetail extends DBTable
{

	public ReportDistributionDetail()
	{
		super();
		setDefaults();
	}

	public ReportDistributionDetail(HashMap lhm_Key) throws DCException
	{
		super(lhm_Key);
	}
	

	@Override
	protected void setTableName()
	{
		tableName = "rpt_dist_detail";
	}
	
	/**
	 * Only new details get nsuk 0; the key constructor leaves the stored value.
	 */
	private void setDefaults()
	{
		setInteger("nsuk", 0);
	}
	
	/**
	 * True only when the pdf column is present and its trimmed value is exactly "Y"; "y", "N",
	 * blank or an absent column all give false. The csv, xsl and mdb checks below follow the same
	 * rule.
	 */
	public boolean requiresPDF()
	{
		if(getColumn("pdf") != null)
			if(getString("pdf").trim().equals("Y"))
				return true;
			else
				return false;
		
		return false;
	}
	
	public boolean requiresCSV()
	{
		if(getColumn("csv") != null)
			if(getString("csv").trim().equals("Y"))
				return true;
			else
				return false;
		
		return false;
	}
	
	public boolean requiresXSL()
	{
		if(getColumn("xsl") != null)
			if(getString("xsl").trim().equals("Y"))
				return true;
			else
				return false;
		
		return false;
	}	
	
	public boolean requiresMDB()
	{
		if(getColumn("mdb") != null)
			if(getString("mdb").trim().equals("Y"))
				return true;
			else
				return false;
		
		return false;
	}	
		
	/**
	 * Looks up the contact by using this row's contact value as the ReportsContact nsuk. Returns
	 * "" when the row has no contact column but null when that lookup throws DCException, so
	 * callers must handle both.
	 */
	public String getContactName()
	{
		if(getColumn("contact") != null)
		{
			HashMap lhm_Key;
			try
			{
				lhm_Key = new HashMap();
				Integer lI_Serial = new Integer(getInt("contact"));
				lhm_Key.put("nsuk", lI_Serial);
				ReportsContact obj_RC = new ReportsContact(lhm_Key);
		
				return obj_RC.getString("name").trim();
			}
			catch (DCException dce)
			{
				return null;	
			}
		}
		
		return "";
	}
	
	/**
	 * Same lookup as getContactName, returning the trimmed email; getDistributionTM places a null
	 * result straight into the model.
	 */
	public String getContactEmail()
	{
		if(getColumn("contact") != null)
		{
			HashMap lhm_Key;
			try
			{
				lhm_Key = new HashMap();
				Integer lI_Serial = new Integer(getInt("contact"));
				lhm_Key.put("nsuk", lI_Serial);
				ReportsContact obj_RC = new ReportsContact(lhm_Key);
		
				return obj_RC.getString("email").trim();
			}
			catch (DCException dce)
			{
				return null;	
			}
		}
		
		return "";
	}
	
	/**
	 * DistSerial is an int, so concatenating it puts only a number into the SQL; rows that fail to
	 * load are dropped by LoadList.
	 */
	public static List LoadDistDetail(int DistSerial) throws SQLException
	{
		List obj_VectorList = new Vector();				
			
		String ls_SQL = "Select * from rpt_dist_detail where distribution = " + DistSerial;		
 
		try 
		{
			obj_VectorList = LoadList(ls_SQL);					
		}
		catch (SQLException e) 
		{
			throw e;
		}							
		return obj_VectorList;				
	}
	
	/**
	 * A load failure yields an empty model rather than an exception.
	 */
	public static DCSTableModel getDistributionTM(int reportDistribution)
	{
		DCSTableModel model;
	
		String[] columns = 
			{"To", "Cc", "Bcc", "pdf","csv","xsl","mdb"};
		Class[] columnTypes =
			{String.class, String.class, String.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class };
	
		String[] shadowColumns =
			{"Serial"};
		Class[] shadowTypes =
			{Integer.class};
	
		model = new DCSTableModel(columns, columnTypes, shadowColumns, shadowTypes);
		ReportDistributionDetail detail;
		Iterator it = null;
		try 
		{
			it = ReportDistributionDetail.LoadDistDetail(reportDistribution).iterator();
		} 
		catch (SQLException sex) 
		{
			it = new Vector().iterator();		
		} 		
		while (it.hasNext())
		{
			detail = (ReportDistributionDetail) it.next();
			Object[] line = new Object[8];
			Object[] shadow = new Object[1];
			
			String recipient = detail.getContactEmail();
			int recipientType = detail.getInt("recipient_typ");
			// recipient_typ 1, 2 and 3 fill To, Cc and Bcc, leaving the other two as "". For
			// example, type 2 gives {"", email, ""}. Any other type leaves all three cells null.
			switch(recipientType) 
			{
				case 1 : 
					line[0]=recipient;
					line[1]="";
					line[2]="";
					break;
				case 2 : 
					line[0]="";
					line[1]=recipient;
					line[2]="";
					break;
				case 3 : 
					line[0]="";
					line[1]="";
					line[2]=recipient;
					break;				
			}
			line[3]=new Boolean(detail.requiresPDF() );
			line[4]=new Boolean(detail.requiresCSV() );
			line[5]=new Boolean(detail.requiresXSL() );
			line[6]=new Boolean(detail.requiresMDB() );

			model.addDataRow(line, shadow);
		}
		// Now set columns to editable
		model.setColumnEditable(0);
		model.setColumnEditable(1);
		model.setColumnEditable(2);
		model.setColumnEditable(3);
		model.setColumnEditable(4);
		model.setColumnEditable(5);	
		model.setColumnEditable(6);	
	
		return model;
	}
	
	/**
	 * Unlike Report.LoadList, a row whose keyed load throws DCException is skipped with continue,
	 * so the list may be shorter than the result set. The query must return nsuk.
	 */
	public static List LoadList(String as_SQL) throws SQLException
	{
		ReportDistributionDetail obj_RptDistDetail = null;
		List obj_VectorList = new Vector();
				
		String ls_SQL = as_SQL;
		Connection conn;
		Statement obj_ST = null;
		ResultSet rsRptDistDetail = null;
		
		try 
		{
			new ConnectDB();	
			conn = ConnectDB.getConnection();		
			obj_ST = conn.createStatement();			
			obj_ST.executeQuery(ls_SQL);
			rsRptDistDetail = obj_ST.getResultSet();	
			
			while(rsRptDistDetail.next())
			{	
				HashMap lhm_Key = new HashMap();
				try
				{
					Integer lI_Serial = new Integer(rsRptDistDetail.getInt("nsuk"));
					lhm_Key.put("nsuk", lI_Serial);
					obj_RptDistDetail = new ReportDistributionDetail(lhm_Key);
					obj_VectorList.add(obj_RptDistDetail);
					obj_RptDistDetail = null;
					lhm_Key = null;					
				}
				catch(DCException dce)
				{
					continue;
				}				 
			}		

		}
		catch (SQLException e) 
		{
			throw e;
		}
		finally
		{
			if (rsRptDistDetail != null)
				rsRptDistDetail.close();
			if (obj_ST != null)
				obj_ST.close();
		}
		rsRptDistDetail = null;
		obj_ST = null;							
		return obj_VectorList;				
	}
	
	/**
	 * Returns a vector of strings of email addresses from a table model
	 * filtered on the type of address.
	 * @param model - The table model.
	 * @param addressType - The type of address required (1 To, 2 Cc, 3 Bcc).
	 * @return List of Strings
	 */
	public static List getAdressees(DCSTableModel model, int addressType)
	{
		List lst = new Vector();
		int rowCount = model.getRowCount();
		
		if (rowCount==0)
			return lst;
		
		for (int i=0;i<rowCount;i++)
		{
			// Only cells equal to "" are skipped, so a null cell from an unknown recipient type or
			// a failed email lookup is added as null. For example, addressType 3 reads column 2
			// and adds each non-empty Bcc cell.
			if (!"".equals(model.getValueAt(i,addressType-1))) // 0 indexed table model
				lst.add((String)model.getValueAt(i,addressType-1));
		}
		return lst;
	}	
}

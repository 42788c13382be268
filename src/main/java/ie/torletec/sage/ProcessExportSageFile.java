/*
 * Writes a collection of ExportBean transactions to a comma-separated file in the Sage export
 * directory, named after the period. setPeriod must be called before process, because the file
 * name uses period.toString(). process runs in two phases, each reporting through the inherited
 * Progressable fire methods. First it formats each bean with a non-zero net amount into a row of
 * fixed-width fields, mapping the account code and looking up the nominal code. Then it writes all
 * rows to the file.
 */
package ie.torletec.sage;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.Period;
import ie.galrirel.common.Progressable;
import ie.torletec.sage.externalNominalCode.ExternalNominalCode;
import ie.torletec.sage.externalNominalCode.ExternalNominalCodeFactory;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProcessExportSageFile extends Progressable
{

	public static final String _EXPORT_DIRECTORY = LocalDirectoryManager.DCSJAVA_PATH + "Sage";
	private Collection<ExportBean> beans;
	private Period period;
	/**
	 * Each format pads one field to a fixed width and adds a trailing comma, except the last; for
	 * example format2 left-justifies the account code in 8 characters.
	 */
	private String format1 = "%1$-2s,";
	private String format2 = "%1$-8s,";
	private String format3 = "%1$-8s,";
	private String format4 = "%1$3d,";
	/**
	 * Writes the transaction date as day/month/four-digit year.
	 */
	private String format5 = "%1$td/%1$tm/%1$tY,";
	private String format6 = "%1$-30s,";
	private String format7 = "%1$-60s,";
	/**
	 * Amounts are right-justified in 11 characters with two decimals.
	 */
	private String format8 = "%1$11.2f,";
	private String format9 = "%1$-3s,";
	private String format10 = "%1$11.2f,";
	private String format11 = "%1$11.2f,";
	private String format12 = "%1$-30s,";
	private String format13 = "%1$-32s";
	
	public ProcessExportSageFile(Collection data)
	{
		this.beans = data;
		
		fireIndeterminate(true);
		
		fireNoteChange("Exporting " + data.size() + " transactions...");
	}
	
	public void setPeriod(Period period)
	{
		this.period = period;
	}
	
    public void process()
    {
    	Collection<List> data = new ArrayList<List>();
    	List row = null;
    	
    	int size = beans.size();
    	int counter = 0;
    	float progress = 0.0f;
    	
    	fireProgressChange(0);
    	fireNoteChange("Formatting...");
		fireIndeterminate(false);
    	
    	for(ExportBean bean : beans)
    	{
    		// compareTo is used instead of equals so that 0 and 0.00 both count as zero, because
    		// BigDecimal.equals also compares scale.
    		if (bean.getNetAmount().compareTo(BigDecimal.ZERO) == 0)
    			continue;
    		
    		String accountCode  = "";
    		
    		// When the configuration switch is on, the account reference is swapped for its old
    		// code from conv_customer.
    		if(SystemConfiguration.isSageExportUsingConvSupplier())
    		{
        		accountCode = getConvCustomer(bean.getAccountReference());
    		}
    		else
    			accountCode = bean.getAccountReference();
    		
    		row = new ArrayList();
    		row.add(String.format(format1, bean.getTransactionType()));
    		row.add(String.format(format2, accountCode.trim() ));
    		row.add(String.format(format3, getExternalNominalCode(bean)));
    		row.add(String.format(format4, bean.getDepartment()));
    		row.add(String.format(format5, bean.getTransactionDate()));
    		row.add(String.format(format6, bean.getTransactionReference()));
    		row.add(String.format(format7, bean.getTransactionDetails()));
    		// The sign is dropped and the amount is rounded half-up, so 12.345 becomes 12.35. The
    		// tax amount below rounds half-down, so 12.345 becomes 12.34.
    		row.add(String.format(format8, bean.getNetAmount().abs().setScale(2, BigDecimal.ROUND_HALF_UP)));
    		// The tax code is prefixed with "T", so code 1 becomes "T1" padded to 3 characters.
    		row.add(String.format(format9, "T" + bean.getTaxCode().toString()));
    		row.add(String.format(format10, bean.getTaxAmount().abs().setScale(2, BigDecimal.ROUND_HALF_DOWN)));
    		row.add(String.format(format11, bean.getExchangeRate().setScale(2, BigDecimal.ROUND_HALF_DOWN)));
    		row.add(String.format(format12, bean.getExtraReference()));
    		row.add(String.format(format13, bean.getUsername()));
    		
    		data.add(row);
    		
    		// Integer arithmetic, since counter and size are ints; with counter 3 and size 8 the
    		// result is 300/8 = 37.
    		progress = (counter * 100)/size;
    		fireProgressChange((int)progress);
    		
    		counter++;
    	}
    	
    	File directory = new File(_EXPORT_DIRECTORY);
    	// mkdir creates only the last directory level, so the parent path must already exist.
    	if(!directory.exists())
    		directory.mkdir();
    	
    	File file = new File(_EXPORT_DIRECTORY + "/" + period.toString() + "SAGE.csv");
    	if(!file.exists())
    	{
    		try
    		{
    			file.createNewFile();
    		}
    		catch (IOException io)
    		{
    			throw new ApplicationException(io.getLocalizedMessage());
    		}
    	}
    	
    	size = beans.size();
    	counter = 0;
    	progress = 0.0f;
    	
    	fireProgressChange(0);
    	fireNoteChange("Writing to file...");
		fireIndeterminate(false);
    	try
    	{
    		// PrintWriter on a File truncates any existing content, so a re-export for the same
    		// period replaces the earlier file. Each field carries its own comma, so the fields
    		// are printed back to back.
    		PrintWriter writer = new PrintWriter(file);
        	for(List<String> strings:data)
        	{
        		for(String string:strings)
        		{
        			writer.print(string);
        		}
        		writer.println();
        		
        		progress = (counter * 100)/size;
        		fireProgressChange((int)progress);
        		
        		counter++;
        	}
        	
        	writer.flush();
        	writer.close();
        	
        	file = null;
    	}
    	catch (IOException io)
    	{
    		throw new ApplicationException(io.getLocalizedMessage());
    	}
    }
    
    /**
     * Returns old_code for the given new_code, or the input unchanged when no row matches. SQL
     * errors become unchecked.
     */
    private String getConvCustomer(String accountCode)
    {
    	String convCode= accountCode; 

		String sql = "select old_code from conv_customer where new_code = ? ";
		PreparedStatement ps;
		ResultSet rs;

		try
		{
			ps = DBConnection.getConnection().prepareStatement(sql);
			ps.setString(1, accountCode );

			rs = Helper.executeQuery(ps);

			if (rs.next())
			{
				convCode = rs.getString("old_code");
			}

		}
		catch(SQLException serr)
		{
			throw new RuntimeException(serr);
		}

		Helper.killPreparedStatement(ps);
		Helper.killResultSet(rs);

		return convCode;
    }
    
    /**
     * A new factory is built for each bean, so the nominal code can depend on any field of that
     * bean.
     */
    private String getExternalNominalCode(ExportBean bean)
    {
    	ExternalNominalCodeFactory factory = new ExternalNominalCodeFactory(bean);
		ExternalNominalCode external = factory.constructExternalNominalCode();
		
		return external.getExtNominalCode();
    }
}

/*
 * Fills a Jasper report over a date range and opens it as a PDF. preGui stores the from and to
 * dates and rejects a reversed range. nonGui loads the compiled report and optional summary
 * subreport from the classpath, runs up to two stored procedures with those dates, and fills the
 * report. postGui exports the filled print to a PDF file and opens it. They must run in that
 * order, since nonGui reads the dates preGui stores and postGui reads the print nonGui builds.
 */
package ie.galrirel.verify.report;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.ApplicationException;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.log4j.Logger;

public class BasicFromToReport extends AbstractFromToReport
{
	private static final Logger logger = Logger.getLogger("ie.galrirel.verify.report.BasicFromToReport");
	
	/**
	 * Classpath path of the compiled main report; summary is the optional subreport path and stays
	 * null when unused.
	 */
	protected String details = null;
	protected String summary = null;
	
	/**
	 * Set only by nonGui; postGui dereferences it, so postGui needs a completed nonGui first.
	 */
	private JasperPrint print = null;
	private Date from = null;
	private Date to = null;
	private String procedure = null;
	private String subreportProcedure = null;
	
	// in case you want to pass some extra params
	private String subreportColumns = null;
	private String columns = null;
	
	
	public BasicFromToReport(String details)
	{
		super();
		this.details = details;
	}
	
	public BasicFromToReport(String details, String summary)
	{
		super();
		this.details = details;
		this.summary = summary;
	}
	
	public BasicFromToReport(String details, String summary, String procedure)
	{
		super();
		this.details = details;
		this.summary = summary;
		setProcedure(procedure);
	}
	
	
	public void preGui()
	{
		from = getFrom().getDate();
		to = getTo().getDate();
		
		// Equal dates pass, since compareTo then returns 0; only a to date strictly earlier than
		// the from date is rejected.
		if (to.compareTo(from) < 0)
			throw new ApplicationException("From period must be " +
					"before to period!");
	}
	
	
	@Override
	public Void nonGui()
	{
		try
		{
			// NOTE: these paths are designed to work from within a jar file
			logger.info("Report: " + details);
			
			InputStream input = BasicFromToReport.class.getResourceAsStream(details);
			InputStream summ = null;
			
			// With no summary path the subreport parameter is never added, so the report fills
			// without it.
			if (summary != null)
				summ = BasicFromToReport.class.getResourceAsStream(summary);
			
			Connection c = DBConnection.getConnection();
			
			// run the stored procedures to populate the tables
			if (getProcedure() != null)
				callProcedure(c, getProcedure());			

			if (getSubreportProcedure() != null)
				callProcedure(c, getSubreportProcedure());
			
			// Preparing parameters
			Map parameters = new HashMap();
			// Keys from, to and title are always set; subreport, columns and subreport_columns are
			// added only when non-null, so the report sees them as absent otherwise.
			parameters.put("from", from);
			parameters.put("to", to);
			parameters.put("title", getTitle());
			
			if (summ != null)
				parameters.put("subreport", summ);
			
			if (getColumns() != null)
				parameters.put("columns", getColumns());
			
			if (subreportColumns != null)
				parameters.put("subreport_columns", subreportColumns);
			
			
			print = JasperFillManager.fillReport(input, parameters, c);
		}
		catch (JRException ex)
		{
			throw new WrappedException(ex);
		}
		
		return null;
	}
	
	
	private void callProcedure(Connection c, String procedure)
	{
		logger.info("running stored procedure...");
		
		CallableStatement stat = null;
		
		try
		{
			// JDBC escape syntax for a two-parameter procedure, bound below to the from and to
			// dates as java.sql.Date values built from their millisecond times.
			stat = c.prepareCall("{call " + procedure + "(?,?)}");
			stat.setDate(1, new java.sql.Date(from.getTime()));
			stat.setDate(2, new java.sql.Date(to.getTime()));
			stat.execute();
		}
		catch (SQLException ex)
		{
			throw new WrappedException(ex);
		}
		finally
		{
			// Runs whether execute succeeds or throws; a SQLException still leaves here wrapped in
			// a WrappedException.
			Helper.close(stat);
		}
	}
	
	
	public void postGui()
	{			
		try
		{
			// The file is named after the filled report's name, so repeated runs of the same
			// report write to the same path.
			String name = "c:/dcs-java/spooler/" + print.getName() + ".pdf";			
			File file = new File(name);
			OutputStream out = new FileOutputStream(file);
			JasperExportManager.exportReportToPdfStream(print, out);

			out.flush();
			out.close();
			
			Desktop.getDesktop().open(file);
		}
		catch (FileNotFoundException ex)
		{
			throw new WrappedException(ex);
		}
		catch (JRException ex)
		{
			throw new WrappedException(ex);
		}
		catch (IOException ex)
		{
			throw new WrappedException(ex);
		}
	}
	
	@Override
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public String getProcedure()
	{
		return procedure;
	}
	public void setProcedure(String procedure)
	{
		this.procedure = procedure;
	}

	public String getSubreportProcedure()
	{
		return subreportProcedure;
	}

	public void setSubreportProcedure(String subreportProcedure)
	{
		this.subreportProcedure = subreportProcedure;
	}

	public String getSubreportColumns()
	{
		return subreportColumns;
	}

	public void setSubreportColumns(String subreportColumns)
	{
		this.subreportColumns = subreportColumns;
	}
	
	public String getColumns()
	{
		return columns;
	}

	public void setColumns(String columns)
	{
		this.columns = columns;
	}

	
	
}

/*
 * Runs a date-range Jasper report in three steps. preGui reads and checks the from and to dates,
 * nonGui runs optional stored procedures and fills the report, and postGui exports the result to a
 * PDF in the spooler folder and opens it. The steps share state through the from, to and print
 * fields, so they must run in that order: nonGui before preGui would pass null dates, and postGui
 * before nonGui has no print to export. Report templates are loaded as classpath resources by
 * path.
 */
package ie.galrirel.verify.report;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.ApplicationException;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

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
	/**	log4j logging	*/
	private static final Logger logger = Logger.getLogger("ie.galrirel.verify.report.BasicFromToReport");
	/**	path to report file */
	protected String details = null;
	/**
	 * Classpath path of an optional summary template; when set, its stream is passed to the
	 * details report as the subreport parameter.
	 */
	protected String summary = null;
	private JasperPrint print = null;
	private Date from = null;
	private Date to = null;
	private String procedure = null;
	private String subreportProcedure = null;
	private String subreportColumns = null;
	private String columns = null;
	
	public BasicFromToReport(String details)
	{
		this.details = details;
	}
	
	public BasicFromToReport(String details, String summary)
	{
		this.details = details;
		this.summary = summary;
	}
	
	public BasicFromToReport(String details, String summary, String procedure)
	{
		this.details = details;
		this.summary = summary;
		setProcedure(procedure);
	}
	
	public void preGui()
	{
		from = getFrom().getDate();
		to = getTo().getDate();
		// Equal dates pass, since only a to date strictly before the from date is rejected.
		if (to.compareTo(from) < 0)
			throw new ApplicationException("From period must be before to period!");
	}
	
	@Override
	public Void nonGui()
	{	
		try
		{
			logger.info("Report: " + details);
			InputStream input = BasicFromToReport.class.getResourceAsStream(details);
			InputStream summ = null;
			if (summary != null)
				summ = BasicFromToReport.class.getResourceAsStream(summary);
			Connection c = DBConnection.getConnection();
			// Both procedures run on the same connection that then fills the report, each with the
			// from and to dates, so the report query runs after them.
			if (getProcedure() != null)
				callProcedure(c, getProcedure());
			if (getSubreportProcedure() != null)
				callProcedure(c, getSubreportProcedure());
			Map parameters = new HashMap();
			parameters.put("from", from);
			parameters.put("to", to);
			parameters.put("title", getTitle());
			parameters.put("company", getCompanyName());
			if (summ != null)
				parameters.put("subreport", summ);
			if (getColumns() != null)
				parameters.put("columns", getColumns());
			if (subreportColumns != null)
				parameters.put("subreport_columns", subreportColumns);
			print = JasperFillManager.fillReport(input, parameters, c);
			return null;
		}
		catch (JRException ex)
		{
			throw new WrappedException(ex);
		}
	}
	
	private void callProcedure(Connection c, String procedure)
	{
		logger.info("running stored procedure...");
		CallableStatement stat = null;
		try
		{
			// A procedure named rep_hire becomes {call rep_hire(?,?)}, so it must take exactly two
			// date parameters, bound as from then to.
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
			Helper.close(stat);
		}
	}
	
	public void postGui()
	{
		try
		{
			// A print named Sales exported at time value 12345 is written as Sales12345.pdf in the
			// spooler folder. The millisecond suffix gives repeat runs different names unless they
			// fall in the same millisecond.
			String name = LocalDirectoryManager.DCSJAVA_SPOOLER_PATH + print.getName() + (new Date()).getTime() + ".pdf";
			File file = new File(name);
			OutputStream out = new FileOutputStream(file);
			JasperExportManager.exportReportToPdfStream(print, out);
			out.flush();
			out.close();
			// Opens the PDF with the desktop's default viewer only after the stream has been
			// closed.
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

	public String getCompanyName()
	{
		return Company.loadCompany().getNam();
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

package ie.galrirel.verify.report;

import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.TableModelReportable;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.jasper.DefaultReportProperties;
import ie.torletec.jasper.Group;
import ie.torletec.util.TableIFrame;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * PSFromToReport is a base class for FromToReport classes that uses a JDBC 
 * PreparedStatement for rapid and simple creation of generic reports.<p>
 * 
 * The statement execution must return a result set with a set of columns that 
 * can be appropriately typed.
 */
public class PSFromToReport extends AbstractFromToReport
{
	protected String title = null;
	protected PreparedStatement statement = null;
	protected int[] widths;
	protected Group group;
	
	protected TableModelReportable reportable = null;
	private Collection columns = null;
	
	/**
	 * Create a new PSFromToReport with the provided title, PreparedStatement, 
	 * column names, column widths and group object.
	 * 
	 * @param title the report title
	 * @param statement the PreparedStatement used to create the ResultSet for 
	 *        the report
	 * @param columns a collection of Strings defining the column names that 
	 *        appear in a new TableModel
	 * @param widths the column widths
	 * @param group the group object used to group data in the report
	 */
	public PSFromToReport(String title, PreparedStatement statement, 
					Collection columns, int[] widths, Group group)
	{
		this.title = title;
		this.statement = statement;
		this.columns = columns;
		this.widths = widths;
		this.group = group;
	}

	/**
	 * Check that from is before to in calendar Period.
	 * 
	 * @throws ApplicationException if from is after to
	 */
	public void preGui()
	{
		// Rejects a range whose end comes before its start. Equal periods pass and give a
		// one-period report.
		if (getTo().compareTo(getFrom()) < 0)
			throw new ApplicationException("From period must be before to " +
							"period!");
	}	
	
	/**
	 * Set up the PreparedStatement's statement parameters, execute the 
	 * statement, and set up a new TableModelReportable with the returned 
	 * ResultSet. <p>
	 * 
	 * The statement parameters are set to from and to retrieved by 
	 * getFrom().getSQLDate() and getTo().getSQLDate() respectively.<p>
	 * 
	 * The methods getColumnClass(int column) and getTitle() need overridings 
	 * if the report is to appear with meaningful title and column class types.
	 * 
	 * @throws RuntimeException if the SQL statement execution goes awry
	 * @return null
	 */
	public Void nonGui()
	{		
		ResultSet results = null;	
		try
		{	
			logger.info("Report: " + title);
						
			// The statement must take exactly two date parameters: the range start first, then the
			// end. JDBC parameter indexes start at 1.
			statement.setDate(1, getFrom().getSQLDate());
			statement.setDate(2, getTo().getSQLDate());
			results = statement.executeQuery();
			
			Vector data = new Vector();
			Vector row = null;
			// Every query column is copied as returned by getObject. Each row therefore holds as
			// many values as the query has columns.
			int cols = results.getMetaData().getColumnCount();
			while (results.next())
			{
				row = new Vector();
				for (int i = 1; i <= cols; i++)
					row.add(results.getObject(i));
				
				data.add(row);
			}
			
			// The names in columns label the model. DefaultTableModel fits each row to that many
			// columns, so the names should match the query's columns one to one.
			TableModel model = new DefaultTableModel(data, new Vector(columns))
			{
				public Class getColumnClass(int column)
				{
					// Delegates to the outer method so that a subclass override of getColumnClass
					// types the table's columns.
					return PSFromToReport.this.getColumnClass(column);
				}
			};
			
			Map parameters = new LinkedMap();
			parameters.put("From", from.toString());
			parameters.put("To", to.toString());
			
			DefaultReportProperties p = new DefaultReportProperties();
			p.put("ReportTitle", getTitle());
			
			reportable = new TableModelReportable(model, parameters);
			reportable.setProperties(p);
			// Goes through getWidths() rather than the field, so a subclass override of
			// getWidths() takes effect.
			reportable.setWidths(getWidths());
			reportable.setGroup(group);		
		}		
		catch (SQLException ex)
		{
			// SQL failures are rethrown unchecked. In that case preview is never reached and
			// reportable keeps whatever value it had before.
			throw new RuntimeException(ex);
		}
		reportable.preview();
		
		return null;
	}
	
	/**
	 * Display the report data in a table frame.
	 */
	public void postGui()
	{
		// Depends on nonGui having built reportable first. Before that, reportable is null.
		new TableIFrame(getTitle(), reportable.getTableModel()).showMe(false);
	}
	
	/**
	 * Returns the title of the report.
	 * 
	 * @return the title of the report
	 */
	public String getTitle()
	{
		return title;
	}
	
	/**
	 * Set the report title to be presented in the new TableModel.
	 * 
	 * @param title the report title
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	/**
	 * Override this method to provide classes of different types to the 
	 * TableModel from the ResultSet.
	 * 
	 * @param column the column of the TableModel to return a Class instance 
	 *        with
	 * @return Object.class
	 */
	public Class getColumnClass(int column)
	{
		return Object.class;
	}
	
	/**
	 * Returns an array of ints describing the widths of the report columns.
	 * 
	 * @return an array of ints describing the widths of the report columns
	 */
	public int[] getWidths()
	{
		return widths;
	}
}

package ie.galrirel.JData;

import com.informix.jdbc.IfmxPreparedStatement;
import com.informix.jdbc.IfmxStatement;

import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DlgErrorReported;
import ie.galrirel.common.GlassPane;
import ie.galrirel.common.Period;
import ie.galrirel.common.task.DefaultTaskRunContext;
import ie.galrirel.common.task.ITaskRunContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.mail.internet.AddressException;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.postgresql.util.PSQLException;
import org.postgresql.util.ServerErrorMessage;

/**
 * <b>Title: Helper</b>
 *
 * <p>
 * <b>Description: Helper class providing common static functions.
 * </p>
 *
 */
public class Helper
{
    // log4j Log
    private static final Log logger = LogFactory.getLog(Helper.class);

    /**
     * The source of blanks for pad; its length is the most blanks pad can add.
     */
    static final String BLANK = "                                                                                                                           ";

    /**
     * ZERO has scale 0. Compare against it with compareTo, since equals also compares scale.
     */
    public static final BigDecimal ZERO = BigDecimal.valueOf(0);
    public static final BigDecimal ONE = BigDecimal.valueOf(1);

    // Start form 1980
    static GregorianCalendar	EARLY_GCDATE = new GregorianCalendar(1980, Calendar.JANUARY, 1);

    // Format Date Time fields in DB Format
    public static final SimpleDateFormat	DB_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    // Earliest Date allowed on application i.e. 01/01/1980
    public static Date	EARLY_DATE = EARLY_GCDATE.getTime();

    // Format Date Time fields in yyyyMMdd
    public static final SimpleDateFormat	YYYYMMDD_FORMAT = new SimpleDateFormat("yyyyMMdd");
    
    // Format Date Time fields in dd/MM/yyyy
    public static final SimpleDateFormat	UK_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

    // Format Date Time fields in EEE dd/MM/yyyy
    public static final SimpleDateFormat	UK_FORMATWITHDAY = new SimpleDateFormat("EEE dd/MM/yyyy");
    
    // Format Date Time fields in dd/MM/yy
    public static final SimpleDateFormat	UK_FORMAT2 = new SimpleDateFormat("dd/MM/yy");

    // Format Date Time fields in dd/MM
    public static final SimpleDateFormat	WEEK_FORMAT = new SimpleDateFormat("dd/MM");

    // Format Date Time fields in HH:mm
    public static final SimpleDateFormat	TIME_FORMAT = new SimpleDateFormat("HH:mm");

    // Format Date Time fields in dd/MM/yyyy HH:mm
    public static final SimpleDateFormat	UK_DATE_TIME_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    // Format Date Time fields in yyyy-MM-dd HH:mm:ss
    public static final SimpleDateFormat	UK_TIMESTAMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** Format Date Time Field YYYY */
    public static final SimpleDateFormat	YEAR_FORMAT = new SimpleDateFormat("yyyy");

    /** Format Date Time Field YY */
    public static final SimpleDateFormat	YY_FORMAT = new SimpleDateFormat("yy");

    /**
     * Pale yellow background for locked editable components; see setComponentEnabled.
     */
    public static final Color COLOR_DISABLE = new Color(0xFF, 0xFF, 0xCC);
    public static final Color COLOR_ENABLE = new Color(0xFF, 0xFF, 0xFF);

    /**
     * The last label must be 2 or 3 letters, digits or hyphens, so an address ending in .info
     * fails here. validEmailAddress uses its own pattern.
     */
    public static final Pattern EMAIL_REGEX_PATTERN = Pattern.compile("^[\\w-\\.]{1,}\\@([\\da-zA-Z-]{1,}\\.){1,}[\\da-zA-Z-]{2,3}$");

    public static final String NEW_LINE = System.getProperty("line.separator");

    /**
     * Set by setMasterFrame. While it is null, dialogs use the passed parent, and font changes do
     * not refresh the screen.
     */
    private static JFrame master = null;

    // Limiter on Number of rows returned by buildTM
    private static int max_table_rows = -1;

    // The font Family + Size used to display the app
    // Default values until set through setUIFonts.
    private static String fontFamily = "Dialog";
    private static int fontSize = 11;

    private static String logFileUsed = null;

    /**
     * glass is null until setMasterFrame. glassCount counts busy calls not yet matched by free.
     */
    private static GlassPane glass;
    private static int glassCount = 0;
    public static final Cursor	HOURGLASS	= Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    
    public static final ColorUIResource sortIconColour = new ColorUIResource(Color.BLACK);
    
    private Helper()
    {
    } // end constructor

    public static JDataStringFormatter getFormatString()
    {
        return new JDataStringFormatter();
    }

    public static JDataDateFormatter getFormatUKDateWithDay()
    {
        return new JDataDateFormatter(Helper.UK_FORMATWITHDAY); 
    }
    public static JDataDateFormatter getFormatUKDate()
    {
        return new JDataDateFormatter(); // Default Formatter
    }

    public static JDataNumberFormatter getFormatNumber()
    {
        return new JDataNumberFormatter();
    }    

    public static JDataBigDecimalFormatter getFormatDiscount()
    {
        return new JDataBigDecimalFormatter(2);
    }
    
    public static JDataBigDecimalFormatter getFormatCurrencyNeg()
    {
        return new JDataBigDecimalFormatter(2,true);
    }
    
    public static JDataBigDecimalFormatter getFormatBigDecimal2()
    {
        return new JDataBigDecimalFormatter(2);
    }
   
    public static JDataBigDecimalFormatter getFormatBigDecimal4()
    {
        return new JDataBigDecimalFormatter(4);
    }

    public static JDataBigDecimalFormatter getFormatBigDecimal6()
    {
        return new JDataBigDecimalFormatter(6);
    }

    /**
     * Get a Decimal Number Formatter
     * Scale of Big decimal is 17
     * 
     * 
     */
    public static JDataBigDecimalFormatter getFormatBigDecimal17()
    {
        return new JDataBigDecimalFormatter(17);
    }

    /**
     * Sets the Master Frame for the whole project ... used for locating
     * internal frames
     * 
     * @param top
     *        Top Level Frame
     */
    public static final void setMasterFrame(JFrame top)
    {
        // busy and free work on the glass pane mounted here, so this must run before either of
        // them is called.
        master = top;
        // HOURGLASS 
        glass = GlassPane.mount(top, true);
    } // end setMasterFrame
   
    /**
     * @return Returns the fontSize.
     */
    public static int getFontSize() 
    {
        return fontSize;
    }
    /**
     * @return Returns the fontFamily.
     */
    public static String getFontFamily() 
    {
        return fontFamily;
    }
    /**
     * Set the Font size and family across the whole application
     * 
     * 
     */
    public static final void setUIFonts(String fontFamily, int fontSize) 
	{
		UIDefaults defaults = UIManager.getDefaults();

		Enumeration keys = defaults.keys();
		// On updateUI a component only replaces its font when the current one is a UIResource. So
		// the new fonts are wrapped the same way, or a later change could not replace them.
		FontUIResource plainFont = new FontUIResource(new Font(fontFamily, Font.PLAIN, fontSize));
		FontUIResource boldFont = new FontUIResource(new Font(fontFamily, Font.BOLD, fontSize));

		while (keys.hasMoreElements()) 
		{
			Object currentKey = keys.nextElement();

			Object currentValue = defaults.get(currentKey);
			// Only entries that are already FontUIResource are replaced. Plain Font entries and
			// all other keys stay as they are.
			if (currentValue instanceof FontUIResource) 
			{
				// Make all NON Internal Frame Fonts Plain
			    if (currentKey.toString().startsWith("InternalFrame") || currentKey.toString().startsWith("RootPane.titleFont"))
					defaults.put(currentKey, boldFont);
				else
					defaults.put(currentKey, plainFont);
			}
		}
		// Without a master frame nothing on screen is refreshed. Components created later pick up
		// the new defaults when they are built.
		if (master != null)
			updateComponentTree();
		
		Helper.fontFamily = fontFamily;
		Helper.fontSize = fontSize;
	}
    
    private static void updateComponentTree ()
	{
		// After every UI delegate is replaced, the frame is laid out again and repainted, since
		// new fonts change preferred sizes.
		updateComponentTreeUI0(master);
		Helper.master.invalidate();
		Helper.master.validate();
		Helper.master.repaint();
	}
	
	/**
	 * Depth first, children before their parent. A JMenu's items live in its popup rather than
	 * among its children, so getMenuComponents is needed to reach them.
	 */
	private static void updateComponentTreeUI0 (Component c) 
	{
	    Component[] children = null;
	    if (c instanceof JMenu)
	       children = ((JMenu)c).getMenuComponents();	        	
	    else if (c instanceof Container)
	        children = ((Container)c).getComponents(); 
	    
	    if (children != null) 
	    {
	        for (int i = 0; i < children.length; i++) 
	        {
	            updateComponentTreeUI0(children[i]);
	        }
	    }
	    if (c instanceof JComponent) 
	        ((JComponent)c).updateUI();
	}
	
    /**
     * This function will return the ITaskRunContext for an item. It will walk
     * up its parents and if one is an ITaskRunContext it will return that,
     * otherwise it will return the master frame's context or a standard
     * DefaultTaskRunContext
     * 
     * @param c
     *        Component to Find the ITaskRunContext
     * @return the found object
     */
    public static ITaskRunContext getTaskRunContext(Component c)
    {
        // A null c is allowed only once a master frame is set, and then yields the master frame's
        // context. Otherwise the walk starts at c itself, so c wins if it is an ITaskRunContext.
        if (c == null && getMasterFrame() == null)
            throw new IllegalArgumentException("Cannot get task run context for null component");

        if (c instanceof ITaskRunContext)
            return (ITaskRunContext) c;

        Container parent = (c == null) ? null : c.getParent();
        // At the top of the parent chain the master frame is used in preference to the top
        // component, even when c sits in another window. Only with no master frame is the top
        // component itself wrapped.
        if (parent == null)
        {
            if (getMasterFrame() != null)
            {
                if (getMasterFrame() instanceof ITaskRunContext)
                    return (ITaskRunContext) getMasterFrame();

                return new DefaultTaskRunContext(getMasterFrame());
            }
            return new DefaultTaskRunContext(c);
        }
        return getTaskRunContext(parent);
    } // end getTaskRunContext

    public static void setMaxTableRows(int max)
    {
        // Applies only to the next buildTM or buildTM2 call, which resets it to -1.
        max_table_rows = max;
    }

    /**
     * Format a Gregorian Date to the UK format for display. i.e. dd/mm/yyyy
     * 
     */
    public static String formatUKDate(GregorianCalendar gc)
    {
        // A null calendar throws here, while the Date overload returns an empty string for null.
        return formatUKDate(gc.getTime());
    } // end formatUKDate(GCdate)
    
    /**
     * Format a Date to the UK format for display. i.e. dd/mm/yyyy
     * 
     */
    public static String formatUKDate(Date dt)
    {
        if (dt == null)
            return "";

        // UK_FORMAT is a shared SimpleDateFormat, which is not synchronized, so these format
        // methods must be used from one thread at a time.
        return UK_FORMAT.format(dt);
    } // end formatUKDate(dt)

    /**
     * Format Year to a Two digit String
     * 
     */
    public static String formatYY(Date dt)
    {
        if (dt == null)
            return "";
        return YY_FORMAT.format(dt);
    } // end formatYY

    
    /**
     * Format a Date to the UK short format with 2 digit year. i.e. dd/mm/yy
     * 
     */
    public static String formatUK2Date(Date dt)
    {
        if (dt == null)
            return "";
        return UK_FORMAT2.format(dt);
    } // end formatUKDate2(dt)

    /**
     * format an timestamp for display
     * 
     */
    public static String formatUKDateTimeStamp(Date dt)
    {
        if (dt == null)
            return "";

        return UK_TIMESTAMP.format(dt);
    }

    /**
     * Synchronized static methods share the Helper class lock, so these executeQuery overloads and
     * executeQueryScrollable run one at a time. executeQueryWithHold, enquiryQuery and the
     * executeUpdate methods do not take that lock.
     */
    public static synchronized ResultSet executeQuery(PreparedStatement sql)
    {
        try
        {

            return sql.executeQuery();
        }
        catch (SQLException ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
            throw new RuntimeException("Error no: " + ex.getErrorCode(), ex);
        }
    } // end executeQuery(PreparedStatement sql)

    public static synchronized ResultSet executeQuery(MappedStatement stmt)
    {
        try
        {
            PreparedStatement sql = stmt.getPS();

            return sql.executeQuery();
            
        }
        catch (SQLException ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
            
            throw new RuntimeException(
                    "SQL [" + stmt.getPS().toString() + "] PARAMS" + stmt.showParams() + " Error no: " + ex.getErrorCode(),
                    ex);
        }
    } // end executeQuery(MappedStatement stmt)

    /**
     * Pass through query on a SQL statement that has been prepared using the
     * MappedStatement Class. Asks for a ResultSet that is able to Read into the
     * future.
     * 
     * @param stmt
     *        SQL Statement
     * @return resultset
     */
    public static ResultSet executeQueryWithHold(MappedStatement stmt)
    {
        try
        {
            if (DBConnection.getDBType() == DBConnection.DB_INFORMIX)
            {
                // The cast holds only while DB type 3 means the statement came from the Informix
                // driver. The true argument asks that driver for a cursor that stays open across
                // commits.
                IfmxPreparedStatement istmt = (IfmxPreparedStatement) stmt.getPS();
                return istmt.executeQuery(true);
            }

            // Other databases get an ordinary query without the hold behaviour.
            return stmt.getPS().executeQuery();
        }
        catch (SQLException ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
            throw new JDataRuntimeException("SQL Select Failed [" + stmt.getPS().toString() + "] PARAMS"
                    + stmt.showParams() + " Error no: " + ex.getErrorCode(), ex);
        }
    } // end executeQueryWithHold

    /**
     * Pass through query on a SQL statement.
     * 
     * @param sql
     *        SQL Statement
     * @return resultset
     */
    public static synchronized ResultSet executeQuery(String sql)
    {
        try
        {
            // When the database helper asks for it, every double quote in the text becomes a
            // single quote, including any inside a literal.
            if (DBConnection.getDBHelper().replaceDoubleQuotes())
            {
                sql = sql.replace('"', '\'');
            }

            // The Statement is not closed here and stays open with the ResultSet. Callers close
            // both, e.g. with killResultSetandStatement, which reaches the statement through the
            // result set.
            Connection con = DBConnection.getConnection();
            Statement stmt = con.createStatement();

            return stmt.executeQuery(sql);
        }
        catch (SQLException ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
            throw new RuntimeException("SQL Query Failed\n[" + sql + "] Error no: " + ex.getErrorCode(), ex);
        }
    } // end executeQuery(String sql)
     
    public static synchronized ResultSet executeQueryScrollable(String sql)
    {
        try
        {
            if (DBConnection.getDBHelper().replaceDoubleQuotes())
            {
                sql = sql.replace('"', '\'');
            }

            Connection con = DBConnection.getConnection();
            // Scroll-insensitive and read-only, so callers may move backwards or jump to a row,
            // and changes made by others after the query are not seen.
            Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            return stmt.executeQuery(sql);
        }
        catch (SQLException ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
            throw new RuntimeException("SQL Query Failed\n[" + sql + "] Error no: " + ex.getErrorCode(), ex);
        }
    } // end executeQueryScrollable
    
    /**
     * Pass through query on a SQL statement Asks for a ResultSet that is able to
     * Read into the future.
     * 
     * @param sql
     *        SQL Statement
     * @return resultset
     */
    public static ResultSet enquiryQuery(String sql)
    {
        try
        {
            if (DBConnection.getDBHelper().replaceDoubleQuotes())
            {
                sql = sql.replace('"', '\'');
            }

            // Same as executeQueryScrollable, except that it does not take the Helper class lock.
            Connection con = DBConnection.getConnection();
            Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            return stmt.executeQuery(sql);
        }
        catch (SQLException ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
            throw new RuntimeException("SQL Query Failed\n[" + sql + "] Error no: " + ex.getErrorCode(), ex);
        }
    } // end enquiryQuery(String sql)

    /**
     * Pass through query on a SQL statement Asks for a ResultSet that is able to
     * Read into the future.
     * 
     * @param sql
     *        SQL Statement
     * @return resultset
     */
    public static ResultSet executeQueryWithHold(String sql)
    {
        try
        {
            Connection con = DBConnection.getConnection();
            Statement stmt = con.createStatement();

            if (DBConnection.getDBType() == DBConnection.DB_INFORMIX)
            {
                // As in the MappedStatement overload, the cast needs an Informix statement, and
                // true keeps the cursor open across commits.
                IfmxStatement istmt = (IfmxStatement) stmt;
                return istmt.executeQuery(sql, true);
            }

            return stmt.executeQuery(sql);
        }
        catch (SQLException ex)
        {
            // Error -692 becomes an ApplicationException with a message for the user and is not
            // logged. Every other failure is logged and wrapped.
            if (ex.getErrorCode() == -692)
                throw new ApplicationException("You cannot delete that data because it is still being referenced!");

            logger.error(ex.getLocalizedMessage(), ex);
            throw new RuntimeException(ex);
        }
    } // end executeQueryWithHold(String)

    public static int executeUpdate(MappedStatement stmt)
    {
        try
        {
            logger.info("Update: " + stmt.toString() + " " +stmt.getParams());

            int count = stmt.getPS().executeUpdate();
            // getMoreResults also closes any ResultSet still open on this statement. The count
            // returned is the one from executeUpdate.
            stmt.getPS().getMoreResults();
            return count;
        }
        catch (SQLException ex)
        {
        	logger.error("Error code: " + ex.getErrorCode());
        	
            // Error -692 gets the same user message as in the other executeUpdate overloads and is
            // logged only at debug.
            if (ex.getErrorCode() == -692)
            {
            	logger.debug(stmt, ex);
                throw new ApplicationException("You cannot delete that data because it is still being referenced!");
            }

            logger.error("SQL error: " + ex.getLocalizedMessage() + "\nPARAMS" + stmt.showParams() + "\nCode:"
                    + ex.getErrorCode());
            throw new RuntimeException(ex);
        }
    }// end executeUpdate(MappedStatement stmt)

    
    /**
     * execute update on Connection that has already been prepared in a
     * preparedStatement call before hand.
     * 
     * @param sql
     * @return
     */
    public static int executeUpdate(PreparedStatement sql)
    {
        try
        {
            return sql.executeUpdate();
        }
        catch (SQLException ex)
        {
            if (ex.getErrorCode() == -692)
            {
                logger.debug(ex);
                throw new ApplicationException("You cannot delete that data because it is still being referenced!");
            }

            logger.error("SQL error: " + sql + "\nMessage: " + ex.getLocalizedMessage() + "\nCode:" + ex.getErrorCode());
            throw new RuntimeException(ex);
        }
    }// end executeUpdate(PreparedStatement sql)

    /**
     * execute update on Connection on the sql in the String
     * 
     * @param sql
     * @return
     */
    public static int executeUpdate(String sql)
    {
        Statement stmt = null;
        try
        {
            Connection con = DBConnection.getConnection();
            stmt = con.createStatement();
            return stmt.executeUpdate(sql);
        }
        catch (SQLException ex)
        {
            if (ex.getErrorCode() == -692)
            {
                logger.debug(ex);
                throw new ApplicationException("You cannot delete that data because it is still being referenced!");
            }

            logger.error("SQL error: " + sql + "\nMessage: " + ex.getLocalizedMessage() + "\nCode:" + ex.getErrorCode());
            throw new RuntimeException(ex);
        }
    }// end executeUpdate(String sql)

    /**
     * Builds a Table Model from a SQL PreparedStatement result set.
     * 
     * @param rs
     * @param strCols
     * @param strShadows
     * @param strHeadings
     * @return
     */
    public static DCSTableModel buildTM(ResultSet rs, String[] strCols, String[] strShadows, String[] strHeadings)
    {
        // Local Max allows override of "max_table_rows" of a single query
        // Contents must be set before query/fetch and overriden once have
        // fetched their rows
        int local_max = max_table_rows;
        // Cleared straight away, before any row is read, so a limit set with setMaxTableRows
        // applies to this one call only; the next buildTM or buildTM2 runs unlimited unless the
        // limit is set again. A value of zero or below means no limit.
        max_table_rows = -1;

        DCSTableModel obj_Model = null;
        // strCols and strHeadings must be the same length. strShadows may be any length, including
        // zero.
        if (strCols.length != strHeadings.length)
            throw new RuntimeException("headers(" + strHeadings.length + ") and Cols (" + strCols.length
                    + ") are different lengths");

        // Work Out Column Types and create a CLASS[] for the Model
        Class[] classCols = new Class[strCols.length];
        Class[] classShadows = new Class[strShadows.length];
        int count;
        try
        {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 0; i < strCols.length; i++)
            {
                // Column spec prefixes. "<B>name" is an int column shown as a Boolean, "<BD2>name"
                // a decimal at scale 2, "<P>name" a date shown as a Period and "<T>name" a time
                // shown as HH:mm text. The exact spec "<U>" is a BigDecimal column with no column
                // behind it. Any other spec is a plain result-set column name whose class comes
                // from the metadata. The row loop below must test the prefixes the same way, or a
                // column's declared class and its values disagree.
                if (strCols[i].startsWith("<B>"))
                    // Is a Boolean
                    classCols[i] = Boolean.class;
                else if (strCols[i].startsWith("<BD2>"))
                    // Is a Decimal with 2 decimal places
                    classCols[i] = BigDecimal.class;
                else if (strCols[i].startsWith("<P>"))
                    // Is a Period YYYYMM
                    classCols[i] = Period.class;
                else if (strCols[i].startsWith("<T>"))
                	classCols[i] = String.class;
                else if (strCols[i].equals("<U>"))
                    classCols[i] = BigDecimal.class;
                else
                {
                    try
                    {
                        // findColumn throws for a name the query does not return. The error is
                        // rethrown naming the spec, so the bad entry in strCols is easy to find.
                        int cpos = rs.findColumn(strCols[i]);
                        int ctype = md.getColumnType(cpos);
                        classCols[i] = convertSql2JavaType(ctype);
                    }
                    catch (Exception e)
                    {
                        throw new JDataRuntimeException("Error processing column [" + strCols[i] + "]", e);
                    }
                }
            }
            for (int i = 0; i < strShadows.length; i++)
            {
                // For shadows only the exact spec "<B>" is special, giving a Boolean column that
                // starts FALSE. Every other shadow entry must be a result-set column name.
                if (strShadows[i].equals("<B>"))
                    // Is a Boolean
                    classShadows[i] = Boolean.class;
                else
                {
                    try
                    {
                        int cpos = rs.findColumn(strShadows[i]);
                        int ctype = md.getColumnType(cpos);
                        classShadows[i] = convertSql2JavaType(ctype);
                    }
                    catch (SQLException e)
                    {
                        throw new RuntimeException("Error Processing column [" + strShadows[i] + "]", e);
                    }
                }
            }
            obj_Model = new DCSTableModel(strHeadings, classCols, strShadows, classShadows);
            count = 0;
        }
        catch (SQLException e)
        {
            throw new RuntimeException("SQLException processing Metadata", e);
        }

        // Populate Table Model
        try
        {
            while (rs.next())
            {
                count++;
                if (local_max > 0 && count >= local_max)
                    break;

                Object[] lobj_Visible = new Object[strCols.length];
                Object[] lobj_Shadow = new Object[strShadows.length];
                for (int i = 0; i < strCols.length; i++)
                {
                    String strcol = strCols[i];
                    try
                    {
                        if (strcol.startsWith("<B>"))
                        {
                            // The bare spec "<B>" has no column behind it and always starts FALSE.
                            // "<B>name" reads name as an int, and only 1 counts as true.
                            if (strcol.equals("<B>"))
                                lobj_Visible[i] = Boolean.FALSE;
                            else
                                lobj_Visible[i] = getNumericToBooleanValue(rs.getInt(strCols[i].substring(3)));
                        }
                        else if (strcol.equals("<U>"))
                            lobj_Visible[i] = BigDecimal.valueOf(0);
                        else if (strcol.startsWith("<BD2>"))
                            lobj_Visible[i] = cast2BigDecimal(rs.getObject(strcol.substring(5)), 2);
                        else if (strcol.startsWith("<P>"))
                            lobj_Visible[i] = new Period(rs.getDate(strcol.substring(3)));
                        else if (strcol.startsWith("<T>"))
                        {
                        	// Only HH:mm is kept, so seconds are dropped. This is why the column
                        	// class set above for "<T>" is String.
                        	String time = TIME_FORMAT.format(rs.getTime(strcol.substring(3)));
                        	lobj_Visible[i] = time;
                        }
                        else
                        {
                            // Plain columns keep the driver's object as is. Only Strings are
                            // trimmed, which strips the padding that CHAR columns come back with.
                            lobj_Visible[i] = rs.getObject(strCols[i]);

                            // check if the value is a string and if it is then trim
                            // the string before it gets added to the table model
                            if (lobj_Visible[i] != null)
                            {
                                if (lobj_Visible[i] instanceof String)
                                {
                                    lobj_Visible[i] = ((String) lobj_Visible[i]).trim();
                                }
                            }
                        }

                    }
                    catch (SQLException e)
                    {
                        throw new JDataRuntimeException("SQLException Processing Viewable Column [" + strcol + "]");
                    }
                }
                for (int i = 0; i < strShadows.length; i++)
                {
                    if (strShadows[i].equals("<B>"))
                    // Is a Boolean
                        lobj_Shadow[i] = Boolean.FALSE;
                    else
                    {
                        // Shadow values are stored untrimmed, unlike visible strings.
                        lobj_Shadow[i] = rs.getObject(strShadows[i]);
                    }
                }
                obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
            }
        }
        catch (SQLException e)
        {
            throw new JDataRuntimeException("SQLError [" + e.getSQLState() + "]", e);
        }

        if (obj_Model == null)
        {
            classCols = new Class[strHeadings.length];
            for (int i = 0; i < strHeadings.length; i++)
            {
                classCols[i] = java.lang.String.class;
            }

            obj_Model = new DCSTableModel(strHeadings, classCols);
        }
        return obj_Model;
    } // end buildTM(ResultSet rs, String[] strCols, String[] strShadows)

    /*
     * Alternative type build an model for a table 
     */
    public static DCSTableModel buildTM2(ResultSet rs, String[] strCols, EntityTable et, String[] strHeadings)
    {
        // Local Max allows override of "max_table_rows" of a single query
        // must be set before query/fetch and overriden once have
        // fetched their rows
        int local_max = max_table_rows;
        // The same one-shot limit as buildTM: the shared field goes back to -1 before any row is
        // read.
        max_table_rows = -1;

        DCSTableModel obj_Model = null;

        // Work Out Column Types and create a CLASS[] for the Model
        Class[] classCols = new Class[strCols.length];
        Class[] classShadows = new Class[1];

        // "<M>name" specs are looked up on this class with getDeclaredMethod, so they must be
        // no-argument methods declared on it; inherited ones are not found.
        Class boClass = et.getBOClass();

        Method m;

        int count;
        try
        {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 0; i < strCols.length; i++)
            {
                // buildTM2 has no "<P>" or "<T>" handling, so such specs fall through to the plain
                // column branch and are looked up as column names.
                if (strCols[i].startsWith("<M>"))
                {
                    try
                    {
                        m = boClass.getDeclaredMethod(strCols[i].substring(3));
                    }
                    catch (NoSuchMethodException e)
                    {
                        throw new JDataRuntimeException("Bad Method :" + strCols[i].substring(3), e);
                    }
                    classCols[i] = m.getReturnType();
                }
                else if (strCols[i].startsWith("<B>"))
                    // Is a Boolean
                    classCols[i] = Boolean.class;
                else if (strCols[i].startsWith("<BD2>"))
                    // Is a Decimal with 2 decimal places
                    classCols[i] = BigDecimal.class;
                else if (strCols[i].equals("<U>"))
                    classCols[i] = BigDecimal.class;

                else
                {
                    try
                    {
                        int cpos = rs.findColumn(strCols[i]);
                        int ctype = md.getColumnType(cpos);
                        classCols[i] = convertSql2JavaType(ctype);
                    }
                    catch (Exception e)
                    {
                        throw new JDataRuntimeException("Error processing column [" + strCols[i] + "]", e);
                    }
                }
            }
            // The single shadow column, named "object", holds the business object built from each
            // row.
            classShadows[0] = et.getBOClass();

            obj_Model = new DCSTableModel(strHeadings, classCols, new String[] { "object" }, classShadows);
            count = 0;
        }
        catch (SQLException e)
        {
            throw new RuntimeException("SQLException processing Metadata", e);
        }

        // Populate Table Model
        try
        {
            while (rs.next())
            {
                count++;
                if (local_max > 0 && count >= local_max)
                    break;

                Object[] lobj_Visible = new Object[strCols.length];
                Object[] lobj_Shadow = new Object[1];
                // The business object is built from the current row before the visible columns are
                // read. Each "<M>" cell is the value its method returns on that object.
                BusinessObject B = et.generateBOfromRS(rs);
                lobj_Shadow[0] = B;

                for (int i = 0; i < strCols.length; i++)
                {
                    if (strCols[i].startsWith("<M>"))
                    {
                        try
                        {
                            m = boClass.getDeclaredMethod(strCols[i].substring(3));
                        }
                        catch (NoSuchMethodException e)
                        {
                            throw new JDataRuntimeException("Bad Method :" + strCols[i].substring(3) + "()", e);
                        }

                        try
                        {
                            // getDeclaredMethod also finds non-public methods, but invoking one
                            // fails with IllegalAccessException because setAccessible is never
                            // called.
                            lobj_Visible[i] = m.invoke(B);
                        }
                        catch (IllegalAccessException e)
                        {
                            throw new JDataRuntimeException("Bad Method Execution:" + strCols[i].substring(3), e);
                        }
                        catch (InvocationTargetException e)
                        {
                            throw new JDataRuntimeException("Bad Method Execution:" + strCols[i].substring(3)
                                    + " on class :" + boClass.toString(), e);
                        }

                    }
                    else if (strCols[i].startsWith("<B>"))
                    {
                            // "<B>name" reads an int, and only 1 maps to true.
                            lobj_Visible[i] = getNumericToBooleanValue(rs.getInt(strCols[i].substring(3)));
                    }
                    else if (strCols[i].equals("<U>"))
                        lobj_Visible[i] = BigDecimal.valueOf(0); 
                    else if (strCols[i].startsWith("<BD2>"))
                        lobj_Visible[i] = cast2BigDecimal(rs.getObject(strCols[i].substring(5)), 2);
                    else
                    {
                        lobj_Visible[i] = rs.getObject(strCols[i]);
                        // check if the value is a string and if it is then trim
                        // the string before it gets added to the
                        // table model
                        if (lobj_Visible[i] != null)
                        {
                            if (lobj_Visible[i] instanceof String)
                            {
                                lobj_Visible[i] = ((String) lobj_Visible[i]).trim();
                            }
                        }
                    }
                }
                obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
            }
        }
        catch (SQLException e)
        {
            throw new JDataRuntimeException("SQLError:", e);
        }

        if (obj_Model == null)
        {
            classCols = new Class[strHeadings.length];
            for (int i = 0; i < strHeadings.length; i++)
            {
                classCols[i] = java.lang.String.class;
            }

            obj_Model = new DCSTableModel(strHeadings, classCols);
        }
        return obj_Model;
    } // end buildTM2(ResultSet rs, String[] strCols, EntityTable et)

    /**
     * Add a BusinessObject B as a shadow object in the DCSTableModel Model,
     * using column data supplied from the Object
     * 
     * @param model
     * @param B
     */
    public static final void addShadowObject2TM(DCSTableModel model, BusinessObject B)
    {
        // The model's column generators must be set. The visible cells are built from them, and
        // the object itself becomes shadow column 0.
        Object[] visible = buildVisibleFromObject(B, model.getColGens());
        Object[] shadow =
            {
                B
            };
        model.addDataRow(visible, shadow);
    }

    /**
     * Builds a row in a DCSTableModel based on a shadow object contained at the
     * row = row The supplied DCSTableModel must be regenerable, i.e. constructed
     * with column Generators or this will fail!
     * 
     * @param model
     * @param row
     */
    public static final void refreshDCSTableModelRow(DCSTableModel model, int row)
    {
        // Only models built with column generators, such as those from buildTM(Collection, ...),
        // can be rebuilt. The shadow at column 0 must be a BusinessObject.
        if (model.getColGens() == null)
            throw new JDataRuntimeException("DCSTableModel does not contain and Refresh/Regen Information");

        BusinessObject shadow = (BusinessObject) model.getShadowValueAt(row, 0);

        if (shadow == null)
            throw new JDataRuntimeException("DCSTableModel has a null shadow at row " + row);

        Object[] visible = buildVisibleFromObject(shadow, model.getColGens());
        // Each visible cell is overwritten in place through setValueAt, and the row count does not
        // change.
        for (int i = 0; i < visible.length; i++)
            model.setValueAt(visible[i], row, i);
    }

    /**
     * Search thru a DCSTableModel for a BusinessObject if found refreshes the
     * table based on the current data in that object, if not found adds at end
     * of table
     * 
     * @param model
     * @param object
     */
    public static final void refreshDCSTableModel(DCSTableModel model, BusinessObject object)
    {
        for (int row = 0; row < model.getRowCount(); row++)
        {
            BusinessObject c = (BusinessObject) model.getShadowValueAt(row, 0);
            // Rows are matched by identity, not equals, so a separate copy of the same record is
            // appended as a new row.
            if (object == c)
            {
                refreshDCSTableModelRow(model, row);
                return;
            }
        }
        // Not found so add at end
        addShadowObject2TM(model, object);
    }

    /**
     * Builds the visible cells for one business object from column generator specs. "<B>col" reads
     * a boolean from the row, "<M>name" calls a declared no-argument method, "<L>col" takes a
     * lookup value, and anything else is a row column, trimmed when it is a String. Cells follow
     * the order of strCols.
     */
    private static Object[] buildVisibleFromObject(BusinessObject B, String[] strCols)
    {
        Object[] lobj_Visible = new Object[strCols.length];

        JDataRow JDR = B.getRow();
        // Methods are looked up on the object's runtime class, not the entity table's class, so a
        // subclass instance only finds methods that subclass declares itself.
        Class C = B.getClass();

        for (int i = 0; i < strCols.length; i++)
        {
            Method m;
            String col = strCols[i];
            if (col.startsWith("<B>"))
            {
                lobj_Visible[i] = new Boolean(JDR.getBoolean(strCols[i].substring(3)));
            }
            else if (col.startsWith("<M>"))
            {
                try
                {
                    m = C.getDeclaredMethod(col.substring(3));
                }
                catch (NoSuchMethodException e)
                {
                    throw new JDataRuntimeException("Bad Method :" + col.substring(3) + "()", e);
                }

                try
                {
                    lobj_Visible[i] = m.invoke(B);
                }
                catch (IllegalAccessException e)
                {
                    throw new JDataRuntimeException("Bad Method Execution:" + strCols[i].substring(3), e);
                }
                catch (InvocationTargetException e)
                {
                    throw new JDataRuntimeException("Bad Method Execution:" + strCols[i].substring(3) + " on class :"
                            + C.toString(), e);
                }

            }
            else if (col.startsWith("<L>"))
            // LookUp Foreign Column Value
            {
                String lookupcol = col.substring(3);
                lobj_Visible[i] = JDR.getLookupCol(lookupcol);
            }
            else
            {
                lobj_Visible[i] = JDR.getColumnValue(col);
                if (lobj_Visible[i] != null)
                {
                    if (lobj_Visible[i] instanceof String)
                    {
                        lobj_Visible[i] = ((String) lobj_Visible[i]).trim();
                    }
                }
            }
        }
        return lobj_Visible;
    }

    /**
     * Builds a DCSTableModel from a Collection of BusinessObjects
     * 
     * @param list
     * @param strCols
     * @param strHeadings
     * @param et
     * @return
     */
    public static DCSTableModel buildTM(Collection list, String[] strCols, String[] strHeadings, EntityTable et)
    {

        // Column classes come from the entity table. "<M>" columns use the return type of the
        // method declared on its business-object class, "<L>" columns are typed Object, and plain
        // columns use the table's column info. An empty list gives a model with headings and no
        // rows.
        DCSTableModel obj_Model = null;
        Class[] classCols = null;
        Class[] classShadows = null;
        String[] strShadows =
            {
                "object"
            };

        Class cls = et.getBOClass();

        // Work Out Column Types and create a CLASS[] for the Model
        classCols = new Class[strCols.length];
        classShadows = new Class[1];
        classShadows[0] = cls;

        for (int i = 0; i < strCols.length; i++)
        {
            String col = strCols[i];
            if (col.startsWith("<B>"))
            // Is a Boolean Column
                classCols[i] = Boolean.class;
            else if (col.startsWith("<M>"))
            {
                Method m;
                try
                {
                    m = cls.getDeclaredMethod(col.substring(3));
                }
                catch (NoSuchMethodException e)
                {
                    throw new JDataRuntimeException("Bad Method :" + strCols[i].substring(3), e);
                }
                classCols[i] = m.getReturnType();
            }
            else if (col.startsWith("<L>"))
            // LookUp Foreign Column Value
                classCols[i] = Object.class;
            else
                classCols[i] = et.getColInfo(col).getJavaType();
        }

        obj_Model = new DCSTableModel(strHeadings, classCols, strShadows, classShadows);
        // Storing strCols as column generators is what lets refreshDCSTableModelRow and
        // addShadowObject2TM rebuild a row from its shadow object later.
        obj_Model.setColGens(strCols);

        Iterator it = list.iterator();
        while (it.hasNext())
        {
            // Every element must be a BusinessObject; anything else fails this cast.
            BusinessObject B = (BusinessObject) it.next();
            JDataRow JDR = B.getRow();
            et = B.getRow().getEntityTable();

            Object[] lobj_Visible = buildVisibleFromObject(B, strCols);

            Object[] lobj_Shadow = new Object[strShadows.length];
            lobj_Shadow[0] = B;

            obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
        }

        if (obj_Model == null)
        {
            classCols = new Class[strHeadings.length];
            for (int i = 0; i < strHeadings.length; i++)
            {
                classCols[i] = java.lang.String.class;
            }

            obj_Model = new DCSTableModel(strHeadings, classCols, strShadows, new Class[] { BusinessObject.class });
            obj_Model.setColGens(strCols);
        }
        return obj_Model;
    } // end buildTM(Collection list)

    public static int getBooleanToNumericValue(boolean b)
    {
        return (b) ? 1 : 0;
    }
    
    public static boolean getNumericToBooleanValue(int i)
    {
        // Only 1 is true; 0, 2 and -1 are all false.
        return (i == 1) ? true : false;
    }
    public static void commaAppend(StringBuffer b, String add)
    {
        // No separator goes before the first item, so appending "a" then "b" to an empty buffer
        // gives "a,b".
        if (b.length() > 0)
            b.append(',');
        b.append(add);
    }

    public static void sepAppend(StringBuffer b, String sep, String add)
    {
        if (b.length() > 0)
            b.append(sep);
        b.append(add);
    }

    /**
     * Get the Java Class from a SQL type
     * 
     * @param sqltype
     * @return
     */
    public static Class convertSql2JavaType(int sqltype)
    {
        // buildTM uses these classes for its column declarations. DATE, TIME and TIMESTAMP all map
        // to java.util.Date and OTHER maps to String; an unlisted type such as FLOAT or REAL
        // throws.
        switch (sqltype)
        {
            case Types.INTEGER:
            case Types.BIGINT:
                return java.lang.Integer.class;

            case Types.CHAR:
                return java.lang.String.class;

            case Types.VARCHAR:
                return java.lang.String.class;

            case Types.DECIMAL:
            case Types.NUMERIC:
                return java.math.BigDecimal.class;

            case Types.BOOLEAN:
                return java.lang.Boolean.class;

            case Types.DATE:
                return java.util.Date.class;

            case Types.TIME:
                return java.util.Date.class;

            case Types.TIMESTAMP:
                return java.util.Date.class;

            case Types.DOUBLE:
                return java.lang.Double.class;

            case Types.OTHER:
                return java.lang.String.class;
            case Types.SMALLINT:
                return java.lang.Short.class;
            default:
                throw new JDataRuntimeException("Don't know a type for " + sqltype);

        } // end switch
    } // end convertSql2JavaType(int sqltype)

    public static int getSpinValue(JSpinner spin)
    {
        // The spinner must use a SpinnerNumberModel. A fractional value is cut by intValue, so 2.9
        // gives 2.
        SpinnerNumberModel N = (SpinnerNumberModel) spin.getModel();
        return N.getNumber().intValue();
    }

    /**
     * When a master frame is set it is always the dialog parent and the passed parent is ignored.
     * Without one, the passed parent is used and a warning is logged.
     */
    private static Component master(Component parent)
    {
        if (master == null)
            warning("SystemInfo.master has not been set");
        else
            parent = master;

        return parent;
    }

    public static JFrame getMasterFrame()
    {
        return master;
    }

    /**
     * Every msgBox variant shows the JOptionPane of its kind (see master for its parent) and
     * returns the user's answer. Without a display (the server) it throws an ApplicationException
     * carrying the message instead, and parent and title are not used.
     */
    public static void msgBoxI(Component parent, String message, String title)
    {
        msgBox(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void msgBoxE(Component parent, String message, String title)
    {
        msgBox(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void msgBoxW(Component parent, String message, String title)
    {
        msgBox(parent, message, title, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * An invalid type throws JDataRuntimeException, so the type is checked even without a display.
     */
    public static void msgBox(Component parent, String message, String title, int messageType)
    {
        // Validate Message type
        if ((messageType == JOptionPane.ERROR_MESSAGE) 
        		|| (messageType == JOptionPane.INFORMATION_MESSAGE)
                || (messageType == JOptionPane.WARNING_MESSAGE) 
                || (messageType == JOptionPane.QUESTION_MESSAGE)
                || (messageType == JOptionPane.PLAIN_MESSAGE))
            JOptionPane.showMessageDialog(display(parent, message), message, title, messageType);
        else
            throw new JDataRuntimeException("messageType must be one of "
                    + "JOptionPane.ERROR_MESSAGE, " 
                    + "JOptionPane.INFORMATION_MESSAGE, "
                    + "JOptionPane.WARNING_MESSAGE, " 
                    + "JOptionPane.QUESTION_MESSAGE "
                    + "or JOptionPane.PLAIN_MESSAGE");
    }

    /**
     * The dialog parent (see master); without a display the message is thrown as an
     * ApplicationException instead.
     */
    private static Component display(Component parent, String message)
    {
        if (GraphicsEnvironment.isHeadless())
            throw new ApplicationException(message); // no display: the message is the error
        return master(parent);
    }

    /**
     * @return true when OK is pressed
     */
    public static boolean msgBoxOKCancel(Component parent, String message, String title)
    {
        return JOptionPane.showConfirmDialog(display(parent, message), message, title,
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    }
    
    /**
     * Asks a question with Yes, No and Cancel.
     * 
     * @param parent Parent object to attach to
     * @param message message to display
     * @param title Title for Dialog
     * @return JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION (CLOSED_OPTION when closed)
     */
    public static int msgBoxYesNoCancel(Component parent, String message, String title)
    {
        return JOptionPane.showConfirmDialog(display(parent, message), message, title, JOptionPane.YES_NO_CANCEL_OPTION);
    }
    
    /**
     * Asks a question with Yes and No.
     * @param parent
     * @param message message to display
     * @param title
     * @return JOptionPane.YES_OPTION or NO_OPTION (CLOSED_OPTION when closed)
     */
    public static int msgBoxYesNo(Component parent, String message, String title)
    {
    	return JOptionPane.showConfirmDialog(display(parent, message), message, title, JOptionPane.YES_NO_OPTION);
    }

    /**
     * @return the text entered, or null when cancelled
     */
    public static String msgBoxInput(Component parent, String message, String initial)
    {
        return JOptionPane.showInputDialog(display(parent, message), message, initial);
    }

    /**
     * Shows e.getMessage() and logs nothing; errorMessageLogged is the logging variant.
     */
    public static void errorMessage(Component parent, Throwable e, String title)
    {
        JOptionPane.showMessageDialog(master(parent), e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
    } // end errorMessage(Parent,Throwable,title)

    public static boolean isCausedByDuplicate(Throwable throwable)
    {
        // Only the innermost cause is examined, and only error code -346 counts. A wrapper
        // carrying that code over a further cause does not match.
        Throwable root = getRootCause(throwable);
        String message = root.getLocalizedMessage();
        if ((root instanceof SQLException) && ((SQLException) root).getErrorCode() == -346)
            return true;
        else
            return false;
    } // end isCausedByDuplicate()

    public static boolean cannotUpdateRow(Throwable throwable)
    {
        Throwable root = getRootCause(throwable);
        // This is matched on the driver's message text rather than an error code, so different
        // wording or another locale stops it matching.
        if ((root instanceof SQLException)
                && (root.getLocalizedMessage().indexOf("Could not update a row in the table.") > -1))
            return true;
        else
            return false;
    } // end cannotUpdateRow()

    /** Does the exact same as errorMessage but this time logs the error */
    public static void errorMessageLogged(Component parent, Throwable e, String title)
    {
        // Read up front. Only the exact text YES sends unexpected errors to the error report
        // dialog instead of a plain message box.
        String emailErrors = Configuration.get("EmailErrors");
    	// attempt to unwrap a dcs exception
        if (e instanceof WrappedException)
            e = ((WrappedException) e).getBase();

        // One level of WrappedException has been removed, so a wrapped ApplicationException is
        // still treated as one. Its message is meant for the user, so it is shown as it stands and
        // logged only at debug.
        if (e instanceof ApplicationException) // get rid of stacktrace for
        // application exceptions
        {
            logger.debug(e.getLocalizedMessage(), e);

            JOptionPane.showMessageDialog(master(parent), e.getLocalizedMessage(), "Error!", JOptionPane.ERROR_MESSAGE);
            return;
        }
        else
        {
            logger.error(title, e);
            String message = e.getClass().toString() + "\n" + e.getMessage();
            Throwable throwable = getRootCause(e);
            // These checks look at the root cause's message and run in order. The first match
            // shows its own text and returns without the generic dialog or email. A root cause
            // with a null message skips them all.
            if (throwable.getLocalizedMessage() != null)
            {
                if (throwable.getLocalizedMessage().indexOf("com.informix.asf.IfxASFException") >= 0)
                {
                    JOptionPane
                            .showMessageDialog(
                                    master(parent),
                                    "Error attempting to communicate with the database!\nPlease ensure all network connections are in place and try again.",
                                    "Error!", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                else if (throwable instanceof SQLException
                        && throwable.getLocalizedMessage().indexOf("System or internal error") >= 0)
                {
                    JOptionPane.showMessageDialog(Helper.getMasterFrame(),
                            "Error attempting to communicate with the database!\nPlease restart the application and try again.",
                            "Error!", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                else if (throwable.getLocalizedMessage().indexOf("Object is now INVALID") >= 0)
                {
                    JOptionPane.showMessageDialog(master(parent),
                            throwable.getLocalizedMessage() + "\nThat data has been deleted by another user!",
                            "Error!", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }


            if (throwable instanceof AddressException)
            {
            	msgBoxE(Helper.getMasterFrame(), "This is an internal report and cannot be sent to external recipients!\n\n" + throwable.getLocalizedMessage() + "\n\n ", "Error!" );
            	logger.error(throwable.getLocalizedMessage(), throwable);
            	return;
            }
            
            if (throwable instanceof SQLException)
            {
                if (throwable instanceof PSQLException)
                {
                    ServerErrorMessage msg = ((PSQLException)throwable).getServerErrorMessage();
                    logger.error("PG ERROR: " + msg.getSeverity() +" "+msg.getDetail() +" "+msg.getMessage()+ " " + msg.getSQLState());
                }
                
                logger.error("SQL Error: " + ((SQLException) throwable).getErrorCode());
                // Every chained SQLException is logged, and the walk stops at the first one whose
                // message starts with ISAM.
                for (SQLException sql = ((SQLException) throwable).getNextException(); sql != null; sql = sql
                        .getNextException())
                {
                    logger.error("Next exception: ", sql);
                    if (sql.getLocalizedMessage().startsWith("ISAM")) // String value Needs Checking for INFORMIX ONLY
                    {
                        msgBoxE(getMasterFrame(), sql.getLocalizedMessage(), "Error!");
                        return;
                    }                 
                }
            }

            if ("YES".equals(emailErrors)) {
            	new DlgErrorReported(title, e.getMessage(), e).showMe();
            } else {
            	JOptionPane.showMessageDialog(master(parent), message, title, JOptionPane.ERROR_MESSAGE);
            }
            
        }
    } // end errorMessageLogged(Parent,Throwable,title)

    public static Throwable getRootCause(Throwable throwable)
    {
        // Follows getCause down to the innermost throwable. One with no cause is its own root, and
        // null gives null.
        if (throwable == null)
            return null;
        if (throwable.getCause() != null)
            return getRootCause(throwable.getCause());
        else
            return throwable;
    }

    /**
     * pad a string out with blanks
     * 
     * @param string
     *        String to pad
     * @param len
     *        final lenght
     * @return padded string
     */
    public static String pad(String string, int len)
    {

        // pad("AB", 5) gives "AB" followed by three blanks, pad("ABCDEF", 3) gives "ABC", and null
        // is treated as empty. The blanks come from BLANK, so len minus the string length must not
        // exceed BLANK's length.
        String result = null;
        if (string == null)
            string = "";

        if (string.length() >= len)
            result = string.substring(0, len);
        else
        {
            int iLen = string.length();
            result = string + BLANK.substring(0, len - iLen);
        }
        return result;
    }

    public static String pad0(String string, int len)
    {
        // Unlike pad, a string already at least len long is returned whole, not cut. pad0("42", 5)
        // gives "00042", and the zeros added cannot exceed the length of ZEROS.
        if (string.length() >= len)
            return string;
        String ZEROS = "0000000000000000000000000000";
        int iLen = string.length();
        return ZEROS.substring(0, len - iLen) + string;
    }

    public static boolean listContainsObject(List items, Object obj)
    {
        // Compares by identity, not equals. A null list is reported as a warning and treated as
        // not containing the object.
        if (items == null)
        {
            warning("Null List passed to Helper.listContainsObject()");
            return false;
        }
        Iterator i = items.iterator();
        while (i.hasNext())
            if (i.next() == obj)
                return true;
        return false;
    } // end listContainsObject(List items, Object obj)

    public static int listPositionObject(List items, Object obj)
    {
        // Returns the index of the first element identical to obj, or -1 when there is none or the
        // list is null.
        if (items == null)
        {
            warning("Null List passed to Helper.listContainsObject()");
            return -1;
        }
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i) == obj)
                return i;
        }
        return -1;
    }

    /** returns DIFFERENCE in TOTAL DAYS between "from" and "to" date */
    public static int dateDiffDays(Date from, Date to)
    {
        // create two objects
        GregorianCalendar gcFrom = new GregorianCalendar();
        gcFrom.setTime(from);
        GregorianCalendar gcTo = new GregorianCalendar();
        gcTo.setTime(to);

        return DateDiff.daysUntil(gcFrom, gcTo);
    } // end dateDiffDays(Date from, Date TO)

    /** returns DIFFERENCE in TOTAL DAYS between "from" and "to" date */
    public static int dateDiffDaysOLD(Date from, Date to)
    {
        if ((from == null) || (to == null))
            return 0;

        // Dividing epoch milliseconds by 86,400,000 gives a day number counted in UTC, not local
        // time, so two times on one local date can get different day numbers. The result is the
        // absolute difference, so argument order does not matter, and a null date gives 0.
        long lfrom = from.getTime() / (1000 * 60 * 60 * 24); // to get day we
                                                             // /1000 *60*60*24
        long lto = to.getTime() / (1000 * 60 * 60 * 24); // to get day we /1000
                                                         // *60*60*24
        if (lto > lfrom)
        {
            long ans = lto - lfrom;
            return (int) ans;
        }
        else
        {
            long ans = lfrom - lto;
            return (int) ans;
        }
    } // end dateDiffDays(Date from, Date TO)

    /**
     * Returns the signed difference in whole days from "from" to "to",
     * or 0 if either date is null.
     */
    public static int dateDiffDays2(Date from, Date to)
    {
        if ((from == null) || (to == null))
            return 0;

        // Uses the same UTC day numbers but keeps the sign: a to three days before from, at the
        // same time of day, gives -3.
        long lfrom = from.getTime() / (1000 * 60 * 60 * 24); // to get day we
                                                             // /1000 *60*60*24
        long lto = to.getTime() / (1000 * 60 * 60 * 24); // to get day we /1000
                                                         // *60*60*24
        long ans = lto - lfrom;
        return (int) ans;
    } // end dateDiffDays2(Date from, Date TO)

    /**
     * @param list
     *        A List of BusinessObjects
     * @param desccol
     *        Description Column
     * @return CBM that relates to the Collection
     */
    public static DCSComboBoxModel buildCBM(Collection list, String desccol)
    {
        HashMap shadow = new HashMap();
        Vector data = new Vector();
        // Display texts and shadow objects are keyed by position: entry n of data is shown for the
        // object stored under Integer n in shadow. Descriptions are trimmed.
        int index = 0;
        Iterator it = list.iterator();
        while (it.hasNext())
        {
            BusinessObject B = (BusinessObject) it.next();
            data.add(index, B.getRow().getString(desccol).trim());
            shadow.put(new Integer(index), B);
            index++;
        }
        return new DCSComboBoxModel(data, shadow);
    } // end buildCBM

    /**
     * @param sql
     *        SQL to Return a ResultSet of the data to be added to the
     *        ComboBoxModel
     * @param desccol
     *        The Column to Display
     * @param shadowcol
     *        The Column to return as a shadow
     * @return DCSComboBoxModel
     */
    public static final DCSComboBoxModel buildDCSComboFromSQL(String sql, String desccol, String shadowcol)
    {
        HashMap shadow = new HashMap();
        Vector data = new Vector();
        int index = 0;
        ResultSet rs = null;
        try
        {
            rs = executeQuery(sql);
            while (rs.next())
            {
                String d = rs.getString(desccol);
                // A null description is shown as an empty entry rather than dropped, so positions
                // still line up with the shadow map.
                if (d == null)
                    d = "";
                data.add(index, d.trim()); // Trim we have CHAR fields coming
                                           // back in data
                shadow.put(new Integer(index), rs.getObject(shadowcol));
                index++;
            }
        }
        catch (SQLException e)
        {
            throw new JDataRuntimeException("SQL Exception", e);
        }
        finally
        {
            // Closes both the result set and the statement executeQuery opened. If the query
            // itself failed, rs is still null, which killResultSetandStatement accepts.
            killResultSetandStatement(rs);
        }
        return new DCSComboBoxModel(data, shadow);
    } // end buildDCSComboFromSQL

    public void endEditing(JTable table)
    {
        try
        {
            table.editCellAt(-1, -1);
        }
        catch (Exception e)
        {
            // ignore
        }
    } // end endEditing

    /**
     * Sum up a BigDecimal Column in a Table
     * 
     * @param tm
     *        TableMode to sum by
     * @param col
     *        Column to sum by
     */
    public static final BigDecimal sumBigDecimalColumn(TableModel tm, int col)
    {
        // Starting at 0.00 gives the total a scale of at least 2. Only BigDecimal cells are added;
        // other numbers and nulls are skipped.
        BigDecimal total = new BigDecimal("0.00");
        int rows = tm.getRowCount();
        for (int crow = 0; crow < rows; crow++)
        {
            Object val = tm.getValueAt(crow, col);
            if (val instanceof BigDecimal)
            {
                total = total.add((BigDecimal) val);
            }
        }
        return total;
    } // end sumBigDecimal

    /**
     * Summerise a DefaultTableModel, adding new rows to calculate group totals
     * based on a column
     * 
     * 
     */
    public static final void sumTableModel(DefaultTableModel tm, int groupby, int totalcol, String totaltext, int[] nullColls)
    {
        // rows is read before any total row is added, so the new rows are never summed into
        // themselves.
        int cols = tm.getColumnCount();
        int rows = tm.getRowCount();

        HashMap totals = new HashMap();
        HashMap rowtotals;
        for (int crow = 0; crow < rows; crow++)
        {
            // Each distinct group value gets its own map from column index to running total. A
            // null group value stops the whole run.
            Object groupval = tm.getValueAt(crow, groupby);
            if (groupval == null)
                throw new JDataRuntimeException("null value for groupby found on row " + crow);

            rowtotals = (HashMap) totals.get(groupval);
            if (rowtotals == null)
            {
                rowtotals = new HashMap();
                totals.put(groupval, rowtotals);
            }

            for (int ccol = 0; ccol < cols; ccol++)
            {
                Object cellvalue = tm.getValueAt(crow, ccol);
                if (cellvalue != null)
                {
                    // Any Number counts, but non-BigDecimal values go through intValue first, so a
                    // Double 2.7 adds 2. Every total starts at 0.00.
                    if ((cellvalue instanceof BigDecimal) || (Number.class.isAssignableFrom(cellvalue.getClass())))
                    {
                        Integer Iccol = new Integer(ccol);
                        BigDecimal ctot = (BigDecimal) rowtotals.get(Iccol);
                        if (ctot == null)
                        {
                            ctot = BigDecimal.valueOf(0, 2);
                            rowtotals.put(Iccol, ctot);
                        }
                        if (cellvalue instanceof BigDecimal)
                        {
                            ctot = ctot.add((BigDecimal) cellvalue);
                        }
                        else
                        // Number.class.isAssignable)
                        {
                            int ivalue = ((Number) cellvalue).intValue();
                            BigDecimal bdvalue = new BigDecimal(ivalue);
                            ctot = ctot.add(bdvalue);
                        }
                        rowtotals.put(Iccol, ctot);
                    }
                }
            }
        }

        // For example, with the group in column 0, text in column 1 and amounts in column 2, rows
        // A/x/5.00, B/y/2.00 and A/z/3.00 get A/totaltext/8.00 and B/totaltext/2.00 appended when
        // totalcol is 1.
        Vector v = new Vector(totals.keySet());
        // Group values must be mutually Comparable for this sort. One total row per group is
        // appended after the existing rows, in sorted order.
        Collections.sort(v);

        Iterator it = v.iterator();
        while (it.hasNext())
        {
            Object[] newrow = new Object[cols];
            Object temp = it.next();

            HashMap rowtots = (HashMap) totals.get(temp);
            if (rowtots == null)
                throw new JDataRuntimeException("Internal Error: null rowtotal found");

            for (Iterator tots = rowtots.entrySet().iterator(); tots.hasNext();)
            {
                Map.Entry entry = (Map.Entry) tots.next();
                int col = ((Number) entry.getKey()).intValue();
                Object cellval = entry.getValue();
                newrow[col] = cellval;
            }

            // Columns in nullColls are blanked after the totals are filled in. Then totalcol gets
            // totaltext and groupby gets the group value, and these two overwrite anything before
            // them.
            if (nullColls != null)
            {
                for (int i = 0; i < nullColls.length; i++)
                    newrow[nullColls[i]] = null;
            }
            // Now have a row;
            newrow[totalcol] = totaltext;
            newrow[groupby] = temp;
            tm.addRow(newrow);

        }
    } // end sumTableModel

    /**
     * Summerise a DefaultTableModel, replacing its rows with one total row
     * per distinct combination of the groupby columns
     * 
     * 
     */
    public static final void sumTableModel2(DefaultTableModel tm, int[] groupby)
    {
        int cols = tm.getColumnCount();
        int rows = tm.getRowCount();
        int nogroupcols = groupby.length;

        HashMap totals = new HashMap();
        HashMap rowtotals;
        for (int crow = 0; crow < rows; crow++)
        {
            // construct a key for grouping
            StringBuffer SB = new StringBuffer();
            Object O;
            // The group key joins the trimmed text of the group-by cells with "+", with a null
            // cell counting as "<NULL>". For example, columns 0 and 2 holding "AB " and 7 give
            // "AB+7". Values with the same text, such as Integer 7 and "7", fall into one group.
            for (int i = 0; i < nogroupcols; i++)
            {
                O = tm.getValueAt(crow, groupby[i]);
                if (O == null)
                    O = new String("<NULL>");
                sepAppend(SB, "+", O.toString().trim());
            }

            String groupval = SB.toString();
            rowtotals = (HashMap) totals.get(groupval);
            if (rowtotals == null)
            {
                rowtotals = new HashMap();
                totals.put(groupval, rowtotals);
            }

            for (int ccol = 0; ccol < cols; ccol++)
            {
                Integer Iccol = new Integer(ccol);
                Object cellvalue = tm.getValueAt(crow, ccol);
                boolean key = false;
                for (int x = 0; x < groupby.length; x++)
                    if (groupby[x] == ccol)
                    {
                        key = true;
                        break;
                    }
                // Group-by columns keep the value from the last row seen for the group. Other
                // numeric columns are summed as in sumTableModel, and non-numeric ones stay null
                // in the result.
                if (key)
                    rowtotals.put(Iccol, cellvalue);
                else
                {
                    if (cellvalue != null)
                    {
                        if ((cellvalue instanceof BigDecimal) || (Number.class.isAssignableFrom(cellvalue.getClass())))
                        {
                            BigDecimal ctot = (BigDecimal) rowtotals.get(Iccol);
                            if (ctot == null)
                            {
                                ctot = BigDecimal.valueOf(0, 2);
                                rowtotals.put(Iccol, ctot);
                            }
                            if (cellvalue instanceof BigDecimal)
                            {
                                ctot = ctot.add((BigDecimal) cellvalue);
                            }
                            else
                            // Number.class.isAssignable)
                            {
                                int ivalue = ((Number) cellvalue).intValue();
                                BigDecimal bdvalue = new BigDecimal(ivalue);
                                ctot = ctot.add(bdvalue);
                            }
                            rowtotals.put(Iccol, ctot);
                        }
                    }
                }
            }
        }

        Vector v = new Vector(totals.keySet());

        // The original rows are dropped only after all totals are gathered. The total rows then
        // come out in HashMap order, not sorted.
        tm.setRowCount(0); // Clear tm of existing data

        Iterator it = v.iterator();
        while (it.hasNext())
        {
            Object[] newrow = new Object[cols];
            Object temp = it.next();

            HashMap rowtots = (HashMap) totals.get(temp);
            if (rowtots == null)
                throw new JDataRuntimeException("Internal Error: null rowtotal found");

            for (Iterator tots = rowtots.entrySet().iterator(); tots.hasNext();)
            {
                Map.Entry entry = (Map.Entry) tots.next();
                int col = ((Number) entry.getKey()).intValue();
                Object cellval = entry.getValue();
                newrow[col] = cellval;
            }

            // Now have a row;
            tm.addRow(newrow);

        }
    } // end sumTableModel2

    /**
     * Casts lots of the weird data types to the BigDecimal Class. Will cast most
     * of the common NUMERIC types returned from database calls. Strings and
     * other non numeric Data give zero.
     */
    public static final BigDecimal cast2BigDecimal(Object o, int scale)
    {
        if (o == null)
            return null;

        int multiplier = 1;
        switch (scale)
        {
            case 4:
                multiplier = 10000;
                break;
            case 3:
                multiplier = 1000;
                break;
            case 2:
                multiplier = 100;
                break;
            case 1:
                multiplier = 10;
                break;
            case 0:
                multiplier = 1;
                break;
        }

        // BigDecimal input is rounded half up instead, so 2.345 at scale 2 gives 2.35.
        if (o instanceof java.math.BigDecimal)
            return ((BigDecimal) o).setScale(scale, BigDecimal.ROUND_HALF_UP);
        else if (o instanceof java.lang.Double)
        {
            // Doubles are scaled to a whole number and cut, not rounded. For example, 1.239 at
            // scale 2 becomes 123, i.e. 1.23, and -1.239 becomes -1.23.
            Double D = (Double) o;
            D = new Double(D.doubleValue() * multiplier);
            long val = D.longValue();
            return BigDecimal.valueOf(val, scale);
        }
        else if (Number.class.isAssignableFrom(o.getClass()))
        {
            // Other Numbers are taken as whole values: Integer 7 at scale 2 becomes 700 at scale
            // 2, i.e. 7.00. Any fraction, e.g. in a Float, is dropped by longValue first.
            Number N = (Number) o;

            long val = (N.longValue() * multiplier);
            return BigDecimal.valueOf(val, scale);
        }

        // Non-numeric input such as a String gives zero at scale 0, while null gives null.
        return BigDecimal.valueOf(0);
    } // end cast2BigDecimal(Object obj, scale)

    /**
     * Attempts to close a Resultset Gracefully. If will catch any SQLException
     * thrown.
     * 
     * @param rs
     *        ResultSet to Close down and destroy
     */
    public static void killResultSet(ResultSet rs)
    {
        try
        {
            // Close errors are logged as warnings and never thrown, so these methods can be called
            // from finally blocks.
            if (rs != null)
                rs.close();
        }
        catch (SQLException E)
        {
            warning("Error Killing ResultSet [" + E.getMessage() + "]");
        }
    } // end killResultSet()

    public static void killPreparedStatement(PreparedStatement ps)
    {
        try
        {
            if (ps != null)
                ps.close();
        }
        catch (SQLException e)
        {
            warning("Error Killing PreparedStatement [" + e.getMessage() + "]");
        }
    }

    public static void killStatement(Statement s)
    {
        try
        {
            if (s != null)
                s.close();
        }
        catch (SQLException e)
        {
            warning("Error Killing Statement [" + e.getMessage() + "]");
        }
    }

    /**
     * Attempts to close a Resultset and its Statement Gracefully. If will catch
     * any SQLException thrown.
     * 
     * @param rs
     *        ResultSet to Close down and destroy
     */
    public static void killResultSetandStatement(ResultSet rs)
    {
        if (rs == null)
            return;

        Statement stat = null;

        try
        {
            // The statement is fetched before the close because getStatement on a closed ResultSet
            // may throw. It is then closed in finally, even when closing the result set fails. If
            // getStatement itself fails, stat stays null and close does nothing.
            stat = rs.getStatement();
            rs.close();
        }
        catch (SQLException E)
        {
            warning("Error Killing ResultSet [" + E.getMessage() + "]");
        }
        finally
        {
            close(stat); // Make sure we clean up any Resources associated with current ResultSet
        }

    } // end killResultSetandStatement

    /**
     * Displays a TableModel to STDOUT with seperating commas and aligned into
     * columns.
     * 
     * @param tm
     *        TableModel Class Type
     */
    public static void displayTable(TableModel tm)
    {
        if (tm == null)
            return;

        String nullStr = "<NULL>";
        // The row-number column is as wide as the row count's digits plus 2, so 150 rows give 5.
        int rowNumberWidth = (new String("" + tm.getRowCount())).length() + 2; // column
                                                                               // with
                                                                               // row
                                                                               // number
        int[] widths = new int[tm.getColumnCount()];
        for (int col = 0; col < widths.length; col++)
            widths[col] = 2; // Border

        // check models size so we can format it nicly
        for (int col = 0; col < widths.length; col++)
        {
            widths[col] = Math.max(widths[col], tm.getColumnName(col) == null ? nullStr.length() : tm.getColumnName(
                    col).length());
        }
        for (int col = 0; col < tm.getColumnCount(); col++)
        {
            for (int row = 0; row < tm.getRowCount(); row++)
            {
                Object O = tm.getValueAt(row, col);
                if (O == null)
                {
                    widths[col] = Math.max(widths[col], nullStr.length()); // take
                                                                           // null
                                                                           // string
                }
                else
                {
                    widths[col] = Math.max(widths[col], O.toString().length());
                }
            }
            // Each column is widened to its longest header or cell, at least 2, and then 2 more.
            // For example, header "Qty" with values up to 5 characters gives 7. A null counts as
            // the width of "<NULL>".
            widths[col] = widths[col] + 2;
        }

        // print headers
        StringBuffer headerLine = new StringBuffer();

        String rowHeaderSpacer = "";
        // The three extra blanks match the " : " printed after each row number, so the headers
        // line up over the data.
        while (rowHeaderSpacer.length() < rowNumberWidth + 3)
            rowHeaderSpacer += " ";

        headerLine.append(rowHeaderSpacer);
        for (int col = 0; col < tm.getColumnCount(); col++)
        {
            Object O = tm.getColumnName(col);
            String objAsString = "";
            if (O == null)
                objAsString = nullStr;
            else
                objAsString = O.toString();

            headerLine.append(" ");
            headerLine.append(objAsString);
            int padding = widths[col] - objAsString.length();
            for (int i = 0; i < padding; i++)
                headerLine.append(" ");

            headerLine.append(",");
        }
        System.out.println(headerLine.toString());

        // print contents
        for (int row = 0; row < tm.getRowCount(); row++)
        {
            StringBuffer line = new StringBuffer();
            // Add Row data
            for (int col = 0; col < tm.getColumnCount(); col++)
            {
                Object O = tm.getValueAt(row, col);
                String objAsString = "";
                if (O == null)
                    objAsString = nullStr;
                else
                    objAsString = O.toString();

                // manage justification
                // decimal fields right
                // text and dates left
                if (O instanceof Number)
                {
                    // Numbers are right aligned and everything else left aligned. Each cell starts
                    // with one blank and ends with a comma.
                    line.append(" ");

                    int padding = widths[col] - objAsString.length();
                    for (int i = 0; i < padding; i++)
                        line.append(" ");
                    line.append(objAsString);
                    line.append(",");
                }
                else
                {
                    line.append(" ");
                    line.append(objAsString);

                    int padding = widths[col] - objAsString.length();
                    for (int i = 0; i < padding; i++)
                        line.append(" ");
                    line.append(",");
                }

            }

            String rowStr = row + "";
            while (rowStr.length() < rowNumberWidth)
                rowStr += " ";

            System.out.println(rowStr + " : " + line.toString());
        }
    } // end displayTable

    /**
     * Displays a DCSTableModel's visible and shadow values to STDOUT with
     * seperating commas, one line per row.
     * 
     * @param tm
     *        TableModel Class Type
     */
    public static void displayDCSTable(DCSTableModel tm)
    {
        if (tm == null)
        {
            System.out.println("TableModel is null");
            return;
        }
        for (int row = 0; row < tm.getRowCount(); row++)
        {
            StringBuffer line = new StringBuffer();
            // Add Row data
            for (int col = 0; col < tm.getColumnCount(); col++)
            {
                // Each cell is printed with its class name, so mismatched column types show up.
                Object O = tm.getValueAt(row, col);
                String desc = "";
                if (O == null)
                    desc = "<NULL>";
                else
                    desc = O.toString() + "(" + O.getClass().toString() + ")";
                commaAppend(line, desc);
            }

            // Add Shadow Data
            line.append(" :SHADOW: ");
            for (int col = 0; col < tm.getShadowColumnCount(); col++)
            {
                Object O = tm.getShadowValueAt(row, col);
                if (O == null)
                    O = new String("<NULL>");
                commaAppend(line, O.toString());
            }
            System.out.println("." + row + " : " + line.toString());
        }
    } // end displayDCSTable

    /**
     * Return the name of the file if known that is currently used for the error
     * log
     * 
     * @return
     */
    public static String getLogFileUsed()
    {
        return logFileUsed;
    }

    /**
     * Sets the file that is currently used for logging
     * 
     */
    public static void setLogFileUsed(String filename)
    {
        logFileUsed = filename;
    }

    /**
     * This funtion is used to determine if the file that is passed is going to
     * be a file that the application will immediately append to, i.e. it was
     * last modified on the same day of the year as today.
     * 
     * @param aFile
     *        file to be checked
     * 
     * @return returns true if the file should be immediately used for writing to
     */
    private static boolean isAppendedLogFile(String aFile)
    {
        GregorianCalendar fileTime = new GregorianCalendar();
        GregorianCalendar currentTime = new GregorianCalendar();
        boolean APPEND = false;

        java.io.File chkFile = new File(aFile);
        // Only DAY_OF_YEAR is compared, not the year.
        fileTime.setTimeInMillis(chkFile.lastModified());

        // check if the modification date is today
        if (fileTime.get(GregorianCalendar.DAY_OF_YEAR) == currentTime.get(GregorianCalendar.DAY_OF_YEAR))
            APPEND = true;

        return APPEND;
    } // end isAppendedLogFile(aFile)

    /**
     * Get tolal for a column in a tablemodel and return ans as big decminal
     * value
     * 
     * @param tm
     *        DAta Model
     * @param col
     *        Column to total
     * @return BigDecimal Total
     */
    public static BigDecimal sumTMColumn(TableModel tm, int col)
    {
        if (tm == null)
            return ZERO;

        // Only the upper bound is checked. A null model totals to ZERO.
        if (col > tm.getColumnCount() - 1)
            throw new JDataRuntimeException("Cannot sum by column " + col + " TableModel colums = "
                    + tm.getColumnCount());

        // Starts from ZERO at scale 0, so the total's scale is the largest scale among the cells
        // added.
        BigDecimal total = ZERO;
        for (int row = 0; row < tm.getRowCount(); row++)
        {
            Object O = tm.getValueAt(row, col);
            if (O != null)
            {
                if (O instanceof BigDecimal)
                {
                    total = total.add((BigDecimal) O);
                }
                else if (Number.class.isAssignableFrom(O.getClass()))
                {
                    Number N = (Number) O;
                    // new BigDecimal(double) keeps the exact binary value. A Double 0.1 adds
                    // 0.1000000000000000055511151231257827021181583404541015625, so totals that
                    // include Double cells carry long fractions.
                    total = total.add(new BigDecimal(N.doubleValue()));
                }
                else
                {
                    // will dump something here that cannot be summed
                    warning("asked to sum [" + O.toString() + "] Class = " + O.getClass().toString());
                }
            }
        }
        return total;
    } // end sumMTColumn

    /**
     * Sets the column widths of the table using the default specification.
     * 
     * @param table
     *        the table for which to set the width spec
     */
    public static void fixTable(JTable table)
    {
        fixTable(table, new HashMap());
    }

    /**
     * packs all the columns in the table to make the inital cols as small as
     * possible to get the best view.
     */
    public static void packTable(JTable table, int margin)
    {
        for (int c = 0; c < table.getColumnCount(); c++)
        {
            packColumn(table, c, margin);
        }
    }

    /**
     * Sets the preferred width of a column wide enough to show its header and
     * all its data, plus the margin on each side.
     */
    public static void packColumn(JTable table, int columnIndex, int margin)
    {
        table.getModel();
        TableColumnModel tcm = table.getColumnModel();

        // Get the column
        TableColumn col = tcm.getColumn(columnIndex);
        // The final width is the widest of the header and all cells plus margin on each side, e.g.
        // 80 pixels with margin 3 gives 86.
        int width = 0;

        // Get width of column header
        TableCellRenderer renderer = col.getHeaderRenderer();
        // A column without its own header renderer uses the table header's default one, so the
        // measured width matches what is drawn.
        if (renderer == null)
        {
            renderer = table.getTableHeader().getDefaultRenderer();
        }
        Component comp = renderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, 0, 0);
        width = comp.getPreferredSize().width;

        // Get maximum width of column data
        for (int r = 0; r < table.getRowCount(); r++)
        {
            // Every row is rendered to measure it, so the cost grows with the row count.
            renderer = table.getCellRenderer(r, columnIndex);
            comp = renderer.getTableCellRendererComponent(table, table.getValueAt(r, columnIndex), false, false, r,
                    columnIndex);
            width = Math.max(width, comp.getPreferredSize().width);
        }

        // Add margin
        width += 2 * margin;

        // Set the width
        col.setPreferredWidth(width);
    }

    /**
     * helper fucntion to add the passed in string to the hash map
     */
    private static void addCols2HashMap(java.util.HashMap hash, String vals)
    {
        StringTokenizer stk = new StringTokenizer(vals, "=");
        // Each instruction must be exactly one pair such as "2=50" or "BD=110". Anything else is
        // skipped with a warning and never thrown.
        if (stk.countTokens() != 2)
        {
            warning("Invalid fixtable instruction (unable to parse) [" + vals + "]");
            return;
        }
        try
        {
            String strCol = stk.nextToken();
            String strWidth = stk.nextToken();
            Object col = null;
            // The key BD stays a String and sets the width of BigDecimal columns; every other key
            // must be a column index.
            if (strCol.equals("BD"))
                col = strCol;
            else
                col = new Integer(strCol);

            Integer width = new Integer(strWidth);
            hash.put(col, width);
            return;
        }
        catch (NumberFormatException e)
        {
            warning("Invalid fixtable instruction (invalid numeric format) [" + vals + "]");
        }
    }

    public static void fixTable(JTable table, String cols)
    {
        HashMap hash = new HashMap();
        // cols is a comma list of instructions, e.g. "0=40,3=120,BD=110", and bad entries are
        // skipped one by one.
        StringTokenizer stk = new StringTokenizer(cols, ",");
        while (stk.hasMoreTokens())
        {
            String pair = stk.nextToken();
            addCols2HashMap(hash, pair);
        }
        fixTable(table, hash);
    }

    public static final void lockColWidth(JTable table, int col, int size)
    {
        TableColumn column = table.getColumnModel().getColumn(col);
        column.setMaxWidth(size);
        column.setMinWidth(size);
        column.setResizable(false);
    }

    /**
     * Will set the JTable to display in the best way possible.
     * 
     * Boolean 60 Date 90 (Can show 05/04/2001) BigDecimal 100 (Can show
     * 99,999,999.99) If you need a BigDecimal that shows 999,999,999.99 then
     * pass "BD=110" to the hashmap colum override To override all these values
     * then pass the appropriate columns int1,int2 etc.
     * 
     * The other JTable columns will have to be set up in calling function with
     * visual requirements (left right nad such. ad or what ever)
     * 
     */
    public static void fixTable(JTable table, HashMap columnOverride)
    {
        int table_bd_width = 100;

        // get the BigDecimal Width
        Integer bdwidth = (columnOverride == null) ? null : (Integer) columnOverride.get("BD");
        if (bdwidth != null)
            table_bd_width = bdwidth.intValue();

        // go through each col in the table
        for (int col = 0; col < table.getColumnCount(); col++)
        {
            TableColumn column = table.getColumnModel().getColumn(col);

            // check if we are overriding this one
            if (columnOverride != null && columnOverride.containsKey(new Integer(col)))
            {
                // An override pins the column to exactly that width and stops the user resizing
                // it.
                Integer size = (Integer) columnOverride.get(new Integer(col));
                column.setMaxWidth(size.intValue());
                column.setMinWidth(size.intValue());
                column.setResizable(false);
            }
            else
            {
                // Classes are matched exactly, so subclasses such as java.sql.Timestamp do not get
                // the Date width. Columns of other classes keep their fitted width and stay
                // resizable.
                Class colclass = table.getColumnClass(col);

                // size the column to make it as wide a necessary to show the
                // whole header and small enough
                // to use the minimum amount of space.
                column.sizeWidthToFit();

                if (colclass == Boolean.class)
                {
                    column.setMaxWidth(60);
                    column.setMinWidth(60);
                    column.setResizable(false);
                }
                else if (colclass == Date.class)
                {
                    column.setMaxWidth(90);
                    column.setMinWidth(90);
                    column.setResizable(false);
                }
                else if (colclass == BigDecimal.class)
                {
                    column.setMaxWidth(table_bd_width);
                    column.setMinWidth(table_bd_width);
                    column.setResizable(false);
                }
                else if (colclass == Integer.class)
                {
                    column.setMaxWidth(90);
                    column.setMinWidth(90);
                    column.setResizable(false);
                }
            }
        }
    }

    /**
     * Add rows from newModel to origModel
     * 
     */
    public static void appendModel(DCSTableModel orig, DCSTableModel newModel)
    {

        Vector addrow, shadow;
        for (int row = 0; row < newModel.getRowCount(); row++)
        {
            // Data and shadow rows are taken at the same index, so newModel needs a shadow row for
            // every data row.
            addrow = newModel.getDataVector().elementAt(row);
            shadow = newModel.getShadowTable().getDataVector().elementAt(row);
            orig.addDataRow(addrow, shadow);
        }
    }

    /**
     * Add rows from newModel to origModel, and group rows based on passed in
     * strings which are comma seperated
     * 
     * @param origModel
     *        DCSTableModel
     * @param addOnModel
     *        DCSTableModel
     * @param groupBy
     *        A string of comma seperated values that deltes which column to
     *        group data on
     * @param dontSum
     *        String of comma seperated values for columns that are not to be
     *        summed (i.e. a string column)
     */
    public static void appendAndGroupModel(DCSTableModel origModel, DCSTableModel addOnModel, String groupBy,
            String dontSum)
    {

        if (origModel.getColumnCount() != addOnModel.getColumnCount())
            throw new JDataRuntimeException("Tables for 'appendAndGroupModel' must be of the same format");

        // generate vector of Integers based on groupBy string
        Vector groupByCols = seperateString(groupBy, ",", Integer.class);
        // Both arguments are comma-separated column indexes parsed by seperateString, e.g. "0,2".
        // An empty string means no columns.
        Vector dontSumCols = seperateString(dontSum, ",", Integer.class);

        HashMap originalKeys = new HashMap();

        // loop rows generating a unique key based on the columns in groupBy
        // then adding them to the orginalKeys hashmap with the row number
        // passed as the value
        for (int row = 0; row < origModel.getRowCount(); row++)
        {
            // When several rows of the original model share a key, the last of them is the row
            // kept for merging.
            String key = generateTableKey(origModel, row, groupByCols);
            originalKeys.put(key, new Integer(row));
        }

        HashMap addOnKeys = new HashMap();
        // same as above but for the new model
        for (int row = 0; row < addOnModel.getRowCount(); row++)
        {
            // Likewise only the last add-on row with a given key is merged or appended; earlier
            // add-on rows with that key are not used.
            String key = generateTableKey(addOnModel, row, groupByCols);
            addOnKeys.put(key, new Integer(row));
        }

        Set addOnKeySet = addOnKeys.keySet();
        Iterator it = addOnKeySet.iterator();

        // key will be the unique values of the columns specified in groupByCols
        while (it.hasNext())
        {
            String key = (String) it.next();
            if (originalKeys.containsKey(key))
            {
                // if the orig model has a line with the same (unique) key then
                // we need to add the values of the fields that can be added
                // of the 2 lines together

                int originalRow = ((Integer) originalKeys.get(key)).intValue();
                int addOnRow = ((Integer) addOnKeys.get(key)).intValue();

                // loop over all the colunms in the model
                for (int col = 0; col < origModel.getColumnCount(); col++)
                {
                    // only process the columns that have not benn selected for
                    // group by or dont add
                    if (!groupByCols.contains(new Integer(col)) && !dontSumCols.contains(new Integer(col)))
                    {
                        Object origValue = origModel.getValueAt(originalRow, col);
                        Object addOnValue = addOnModel.getValueAt(addOnRow, col);

                        // A null original takes the add-on value, and a null add-on value leaves
                        // the original unchanged.
                        if (origValue == null)
                            origModel.setValueAt(addOnValue, originalRow, col);
                        else
                        {
                            if (addOnValue != null)
                            {
                                // Classes are compared exactly. BigDecimal, Integer and Short are
                                // added, and the add-on value must be of the same class; any other
                                // class in a summed column throws.
                                if (origValue.getClass() == BigDecimal.class)
                                {
                                    BigDecimal origValueDB = (BigDecimal) origValue;
                                    origValueDB = origValueDB.add((BigDecimal) addOnValue);
                                    origModel.setValueAt(origValueDB, originalRow, col);
                                }
                                else if (origValue.getClass() == Integer.class)
                                {
                                    Integer origValueINT = (Integer) origValue;
                                    Integer addOnValueINT = (Integer) addOnValue;
                                    origValueINT = new Integer(origValueINT.intValue() + addOnValueINT.intValue());
                                    origModel.setValueAt(origValueINT, originalRow, col);
                                }
                                else if (origValue.getClass() == Short.class)
                                {
                                    // The sum is cast back to short, so 30000 + 10000 wraps to
                                    // -25536.
                                    Short origValueSH = (Short) origValue;
                                    Short addOnValueSH = (Short) addOnValue;
                                    origValueSH = new Short((short) (origValueSH.shortValue() + addOnValueSH
                                            .shortValue()));
                                    origModel.setValueAt(origValueSH, originalRow, col);
                                }
                                else
                                    throw new JDataRuntimeException("Unhandable Class type for Merging Columns");
                            }
                        }
                    }
                }
            }
            else
            {
                // not a matching row
                Vector shadow;
                int row = ((Integer) addOnKeys.get(key)).intValue();
                // need to add the vector out of the table model to the
                // origional table
                try {
                    // An add-on model with no shadow table, or no shadow row at this index, adds
                    // the row with a null shadow.
                    shadow = addOnModel.getShadowTable().getDataVector().elementAt(row);
                }
                catch (Exception e) {
                	shadow = null;
                }
                Vector addrow = addOnModel.getDataVector().elementAt(row);
                origModel.addDataRow(addrow, shadow);
                // (the data vector, not the shadow vector)
                // any rows get added after origModelRowCount so get the last
                // row
                String rowKey = generateTableKey(origModel, origModel.getRowCount() - 1, groupByCols);
                originalKeys.put(rowKey, new Integer(row));
            }
        }
    }

    /**
     * Generate and unique key based on the table columns passed in
     * 
     * @param tm
     *        DCSTableModel
     * @param tableRow
     *        Row in datamodel to process
     * @param groupByCols
     *        Columns to process based on object being an Integer Vector
     * @return
     */
    public static String generateTableKey(TableModel tm, int tableRow, Vector groupByCols)
    {
        String key = "";
        Iterator it = groupByCols.iterator();
        while (it.hasNext())
        {
            Integer col = (Integer) it.next();
            // Every group-by cell must be non-null. Each value is trimmed and prefixed with '-',
            // so columns 0 and 2 holding "AB " and 7 give "-AB-7". An empty column list gives an
            // empty key.
            String cellValue = tm.getValueAt(tableRow, col.intValue()).toString();
            key = key + '-' + cellValue.trim();
        }
        return key;
    }

    /**
     * Take a string and break it into a vector based on the seperator passed in.
     * Each item is converted to the class passed in castTo (String, Integer,
     * Short or BigDecimal).
     * 
     * Blank fields and duplicates are not eliminated.
     */
    public static Vector seperateString(String source, String seperator, Class castTo)
    {
        Vector result = new Vector();

        // For example, ("1,2,3", ",", Integer.class) gives [1, 2, 3]. An empty source gives an
        // empty Vector, and a source without the separator gives one item. The next item starts
        // one character after each separator, so the separator must be a single character. Items
        // are converted as they are, so a blank or non-numeric item fails in the Integer, Short or
        // BigDecimal constructor.
        int endIndex = source.indexOf(seperator);
        int beginIndex = 0;
        boolean keepLooping = true;
        boolean breakNow = false;

        // if the seperator is not found but still data in the string we need to
        // process
        // the final bit
        if (endIndex < 0)
        {
            if (source.length() <= 0)
                return result;
            else
            {
                endIndex = source.length();
                breakNow = true;
            }
        }

        while (keepLooping)
        {
            String item = source.substring(beginIndex, endIndex);

            if (castTo == String.class)
            {
                result.add(item);
            }
            else if (castTo == Integer.class)
            {
                result.add(new Integer(item));
            }
            else if (castTo == Short.class)
            {
                result.add(new Short(item));
            }
            else if (castTo == BigDecimal.class)
            {
                result.add(new BigDecimal(item));
            }
            else
                throw new RuntimeException("Unknown Class Type [" + castTo.getClass().getName()
                        + "] passed to Helper.sperateString()");

            if (breakNow)
            {
                keepLooping = false;
            }
            else
            {
                // set the begin index to 1 after the occurance of the seperator
                beginIndex = endIndex + 1;

                endIndex = source.indexOf(seperator, endIndex + 1);
                if (endIndex <= 0)
                {
                    // we need to check added to below processing to prevent
                    // bounds bominations
                    if (beginIndex < source.length())
                    {
                        endIndex = source.length();
                        breakNow = true;
                    }
                } // end endIndex<0
            } // end breakNow
        } // end while keeplooping
        return result;
    } // end seperateString

    /**
     * Manually compress a JTable's column. This is a bit of a dirty way to do it
     * but works well.
     * 
     */
    public static void makeColumnInvisible(JTable table, int colNumber)
    {
        // Min and max width of 0 hide the column while it stays in the model and the column model,
        // so column indexes are unchanged.
        table.getColumnModel().getColumn(colNumber).setMaxWidth(0);
        table.getColumnModel().getColumn(colNumber).setMinWidth(0);
        table.getTableHeader().getColumnModel().getColumn(colNumber).setMaxWidth(0);
        table.getTableHeader().getColumnModel().getColumn(colNumber).setMinWidth(0);
    }

    /**
     * Show a previously compressed JTable column. This is a bit of a dirty way
     * to do it but works well. This fucntion may not be needed if table is not
     * to be marked as Fix and needs to be resized to show column
     * 
     */
    public static void makeColumnVisible(JTable table, int colNumber, int columnWidth, int headerWidth)
    {
        table.getColumnModel().getColumn(colNumber).setMaxWidth(columnWidth);
        table.getColumnModel().getColumn(colNumber).setMinWidth(columnWidth);
        table.getTableHeader().getColumnModel().getColumn(colNumber).setMaxWidth(headerWidth);
        table.getTableHeader().getColumnModel().getColumn(colNumber).setMinWidth(headerWidth);

    }

    /**
     * Shows a hidden column. this only sets the column width.
     * 
     * @param table
     * @param colNumber
     * @param columnWidth
     */
    public static void makeColumnVisible(JTable table, int colNumber, int columnWidth)
    {
        table.getColumnModel().getColumn(colNumber).setMinWidth(columnWidth);
        table.getTableHeader().getColumnModel().getColumn(colNumber).setMinWidth(columnWidth);
    }

    /**
     * Fixes a string that has one or more ' characters for inclusion into sql
     * by removing them, removing control chars below 20 too, and quoting it
     */
    public static String fixString(String orig)
    {
        if (orig == null || orig.length() == 0)
            return orig;

        // Walks backwards, so deleting a character does not shift those still to be checked. For
        // example, "O'Brien" followed by a line feed gives "'OBrien'", with the outer quotes
        // added. Null and empty input are returned unquoted.
        StringBuffer b = new StringBuffer(orig);
        char c;
        for (int i = orig.length() - 1; i >= 0; i--)
        {
            c = b.charAt(i);
            if (c == '\'')
                b.deleteCharAt(i);
            else if (c < 20) // 13 is CR any below this correctly ignored
                b.deleteCharAt(i);
        }

        return "'" + b.toString() + "'";
    } // end fixString(String orig)

    /**
     * Replaces a value found in a string with replacement
     * 
     * @param source
     *        String to search
     * @param replace
     *        String to replace
     * @param with
     *        String to replace with
     * @return String with replacements made
     */
    public static String replace(String source, String replace, String with)
    {
        StringBuffer sb = new StringBuffer(source);
        int rlen = replace.length();
        int i = -1;

        // Searching resumes after the inserted text, so a replacement that contains the search
        // string, such as "a" to "aa", is not matched again. For example, replace("a-b-c", "-",
        // "+") gives "a+b+c".
        while ((i = sb.indexOf(replace, i)) > -1)
        {
            sb.delete(i, i + rlen);
            sb.insert(i, with);
            // continue searching after the inserted text
            i += with.length();
        }

        return sb.toString();

    } // end replace

    /**
     * Provides quick solution to v1 equals zero without using intValue type
     * functions
     * 
     * @param value
     *        BigDecimal Value to equate against zero value
     * @return true if BigDecimal value is zero
     */
    public static boolean equalsZero(BigDecimal value)
    {
        // compareTo ignores scale, so 0.00 counts as zero, which equals() would not do.
        return (value.compareTo(ZERO) == 0);
    } // end equalsZero(BigDecimal value)

    /**
     * Provides quick solution to v1 is negative without using intValue types
     * functions
     * 
     * @param value
     *        BigDecimal Value to equate against zero value
     * @return true if BigDecimal value is negative
     */
    public static boolean isNegative(BigDecimal value)
    {
        // BigDecimal.compareTo returns exactly -1, 0 or 1, so testing for -1 is enough.
        return (value.compareTo(ZERO) == -1);
    } // end isNegative(BigDecimal value)

    /**
     * Provides quick solution to v1 is positive without using intValue types
     * functions
     * 
     * @param value
     *        BigDecimal Value to equate against zero value
     * @return true if BigDecimal value is positive
     */
    public static boolean isPositive(BigDecimal value)
    {
        return (value.compareTo(ZERO) == 1);
    } // end isPositive(BigDecimal value)


    /**
     * Calculates the difference between two dates
     * @param calendarItem Calendar.DAY_OF_MONTH for days, Calendar.HOUR_OF_DAY
     *        for hours, Calendar.MINUTE for minutes, anything else for seconds
     * @param d1 Date 1 to be subtracted off Date 2
     * @param d2 Date 2 to have date 1 subtracted from it
     * @return INt of the time difference between two dates. 
     */
    public static int calcDateDifference(float calendarItem, Calendar d1, Calendar d2)
    {
    	int x = 1000;
    	
    	// The divisor is in milliseconds: 86,400,000 for days, 3,600,000 for hours, 60,000 for
    	// minutes and 1,000 otherwise. The result is d2 minus d1 cut toward zero, so 90 minutes
    	// asked in hours gives 1. Calendar.DATE has the same value as DAY_OF_MONTH and also
    	// selects days.
    	if (calendarItem == Calendar.DAY_OF_MONTH)
    		x = x * 60 * 60 * 24;
    	else if (calendarItem == Calendar.HOUR_OF_DAY)
    		x = x * 60 * 60;
    	else if (calendarItem == Calendar.MINUTE)
    		x = x * 60;
    	
    	return (int)((d2.getTimeInMillis() - d1.getTimeInMillis())/x);
    }
    	

    /**
     * Return the date for yesterday
     * @return
     */
	public static Date yesterday() 
	{
        GregorianCalendar today = new GregorianCalendar();
        // Keeps the current time of day; only the date moves back one day, across month and year
        // ends.
        today.add(Calendar.DATE, -1);
		return today.getTime();
	} // end yesterday()

	
	/**
	 * Function resizes window passed in to the current screen resolution size.
	 *    Different handling takes place if InternalFrames passed in.
	 * @param scrn Window or InternalFrame to resize
	 */
	public static void setToScreenSize(Component scrn)
	{
		 Toolkit toolkit =  Toolkit.getDefaultToolkit ();
		 Dimension scrnsize = toolkit.getScreenSize();
		 // For example, a 1920 x 1080 screen gives 1800 x 960 for an internal frame and 1860 x
		 // 1020 for anything else. The position is not changed.
		 if (scrn instanceof JInternalFrame)
			 scrn.setSize(scrnsize.width-120, scrnsize.height-120); // offset for internal frames
		 else
			 scrn.setSize(scrnsize.width-60, scrnsize.height-60);
	} // end setToScreenSize()
	
	/**
	 * Gets a date based on the parameters. The time of day is left as the
	 * current time.
	 */
	public static Date getDate(int day, int month, int year)
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.set(GregorianCalendar.YEAR, year);
		// month runs 1 to 12 and is converted to Calendar's 0-based month. The calendar is
		// lenient, so getDate(31, 2, 2001) rolls over to 3 March 2001. Hours, minutes, seconds and
		// milliseconds stay those of the current time.
		gc.set(GregorianCalendar.MONTH, month-1);
		gc.set(GregorianCalendar.DAY_OF_MONTH, day);
		return gc.getTime();
	}
	
	/**
	 * Sets up a date that has the same date , month and day as passed in date but the 
	 * time breaks out with time passed in.
	 * @param date date to get the day month and year from
	 * @param time time to get the hour and minutes from
	 * @return a new Date based on the params passed in
	 */
	public static Date getDate(Date date, Date time)
	{
		if (date == null)
		{
			throw new JDataRuntimeException("Null date passed to Helper.getDate");			
		}
		GregorianCalendar dc = new GregorianCalendar();
		dc.setTime(date);
		
		// A null time gives midnight. Otherwise the hour and minute come from time, the day comes
		// from date in the default time zone, and seconds and milliseconds are set to 0.
		int hourOfDay = 0;
		int minute = 0;
		
		if (time != null)
		{
			GregorianCalendar tc = new GregorianCalendar();
			tc.setTime(time);
			hourOfDay = tc.get(GregorianCalendar.HOUR_OF_DAY);
			minute = tc.get(GregorianCalendar.MINUTE);
		}
		dc.set(GregorianCalendar.HOUR_OF_DAY, hourOfDay);
		dc.set(GregorianCalendar.MINUTE, minute);
		dc.set(GregorianCalendar.SECOND, 0);
		dc.set(GregorianCalendar.MILLISECOND, 0);

		return dc.getTime();
	}
	
	/**
	 * Checks if the value that is passed in is numeric or not.
	 */
	public static boolean isNumeric(String aValue) 
	{
        try 
        {
            // Only whole numbers in long range count, with an optional sign: "-12" is numeric, but
            // "1.5", " 12", an empty string, null and anything past Long.MAX_VALUE are not.
            Long.parseLong(aValue);
            return true;
        } 
        catch (NumberFormatException nfe) 
        {
            return false;
        }
    }

	public static final int compareDatePickerDates(Date date1, Date date2) {
		// A null date sorts before any non-null one. Otherwise only the calendar day counts and
		// the time of day is ignored.
		if (date1 == null && date2 != null) {
			return -1;
		} else if (date1 != null && date2 == null) {
			return 1;
		}
	 
		GregorianCalendar gc1 = new GregorianCalendar();
		gc1.setTime(date1);
		GregorianCalendar gc2 = new GregorianCalendar();
		gc2.setTime(date2);
		return getCalInt(gc1).compareTo(getCalInt(gc2));
	}
	

	public static final int compareDate(Date date1, Date date2) {
		// Both dates must be non-null, and two times on the same day compare equal.
		if (date1 == null || date2 == null) {
			throw new RuntimeException("Cannot have a null date in compare");
		}

		GregorianCalendar gc1 = new GregorianCalendar();
		gc1.setTime(date1);
		GregorianCalendar gc2 = new GregorianCalendar();
		gc2.setTime(date2);
		return getCalInt(gc1).compareTo(getCalInt(gc2));
	}
	
	public static final int compareDate(GregorianCalendar date1, GregorianCalendar date2) {
		if (date1 == null || date2 == null) {
			throw new RuntimeException("Cannot have a null date in compare");
		}

		return getCalInt(date1).compareTo(getCalInt(date2));
	}
	public static Integer getCalInt(GregorianCalendar date) 
	{
		// Packs the date as yyyymmdd, e.g. 5 April 2001 gives 20010405, so integer order matches
		// date order. Fields are read in the calendar's own time zone.
		int d = date.get(Calendar.YEAR) * 10000;
		d += (date.get(Calendar.MONTH) + 1) * 100;
		d += date.get(Calendar.DAY_OF_MONTH);
		return new Integer(d);
	}


	public static HashMap buildHashMap(List businessObjects, String keyCol) 
	{
		HashMap map = new HashMap();
		Object o = null;
		Object key = null;
		for (Iterator it= businessObjects.iterator(); it.hasNext(); ) 
		{
			// Every element must be a BusinessObject. A later object with the same key value
			// replaces an earlier one, so the last one wins.
			o = it.next();
			key = ((BusinessObject)o).getRow().getColumnValue(keyCol);
			map.put(key, o);
		}
		return map;
	}

	public static final void busy()
	{
		// Calls nest: each busy must be matched by one free, and the glass pane stays up until the
		// last free. For example, busy, busy, free leaves it visible, and a second free hides it.
		glass.setVisible(true);
		glassCount++;
	} // end busy()
	
	public static final void free()
	{
		if (--glassCount < 1)
			glass.setVisible(false);
		// Extra free calls are absorbed, so the count never drops below zero and a later busy
		// still shows the pane.
		if (glassCount < 0)
			glassCount = 0;
	} // end free()

	/**
	 * Enable or disable the (most) components on the screen.
	 * If a text field, set the background to yellow when locked.
	 * 
	 */
	public static final void setComponentEnabled(Component c, boolean en)
	{
        java.lang.reflect.Method mEditable = null;
        try
        {
            // Found by reflection, so any component with a public setEditable(boolean), such as a
            // text field, is covered, and its background becomes COLOR_ENABLE or COLOR_DISABLE.
            // Components without one only get setEnabled, and any failure in this block is
            // ignored.
            mEditable = c.getClass().getMethod("setEditable", new Class[] {boolean.class});
            mEditable.invoke(c,new Object[] {new Boolean(en)});
            c.setBackground(en?COLOR_ENABLE:COLOR_DISABLE);
        }
        catch (Exception e)
        {
        	// setEditable Must not exist on the component
        }
		c.setEnabled(en);
	} // end setComponentEnabled()
	
	public static void close(Connection c)
	{
		DBConnection.close(c);
	}
	
	public static void close(Statement s)
	{
		if (s != null)
		{
			// Unlike killStatement, a close failure here is ignored without any warning.
			try {
				s.close();
			} catch (SQLException e) {
				// Cant catch close problems
			}
		}
	}

	public static void close(ResultSet r)
	{
		killResultSet(r);
	}

	public static CallableStatement prepareSP(String sql)
	{
		try {
			return DBConnection.getConnection().prepareCall(sql);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Logs message at the java.util.logging level given, under the "JData" logger.
	 */
	public static void log(java.util.logging.Level level, String message)
	{
		java.util.logging.Logger.getLogger("JData").log(level, message);
	}

	public static void info(String message)
	{
		LogFactory.getLog("JData").info(message);
	}

	public static void warning(String message)
	{
		LogFactory.getLog("JData").warn(message);
	}

	/**
	 * This function checks if a table exists in the current database. It does
	 * this by connecting to the current DB and looking for the table.
	 * 
	 * @param tableName
	 *        The table that we are looking for
	 * @return The Boolean value of the table existence
	 */
	public static boolean tableExists(String tableName)
	{
		DatabaseMetaData meta;
		try
		{
			meta = DBConnection.getConnection().getMetaData();
			// tableName is a pattern for getTables, so '_' and '%' act as wildcards, and matching
			// follows the database's case rules.
			ResultSet res = meta.getTables(null, null, tableName, null);
			
			int rows = 0;
			while (res.next())
				rows++;
			
			if (rows != 0)
				return true;
			else
				return false;
		}
		catch (SQLException sql)
		{
			throw new RuntimeException(sql);
		}		
	} // end

	// email address validation using a regular expression
	public static boolean validEmailAddress(String emailAddress) 
	{
		// Uses its own pattern, not EMAIL_REGEX_PATTERN. Here the last part must be 2 to 4
		// letters, while EMAIL_REGEX_PATTERN allows 2 or 3 letters, digits or hyphens. A null
		// address throws.
		return emailAddress.matches("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}$");
	}

} // end Helper

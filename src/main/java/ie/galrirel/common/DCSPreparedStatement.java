/*
 * Assembles a select statement from lists filled by the add methods and binds DCSParameter values
 * to it. Column, table, group-by and order-by text is split on commas, while where text is split
 * before each and, or and not. prepare builds the SQL with one ? per parameter, and
 * getPreparedStatement prepares it on DBConnection's connection and binds values in that same
 * order. Each list stays null until its first add, and prepare leaves out any clause whose list is
 * null.
 */
package ie.galrirel.common;

import ie.galrirel.JData.DBConnection;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builds a generic select PreparedStatement from columns, tables,
 * where clauses, parameters, group bys and order bys.
 */
public class DCSPreparedStatement
{
    private static final Log logger = LogFactory.getLog( DCSPreparedStatement.class );
        
    private static final String _SELECT = "select ";
    private static final String _FROM = " from ";
    private static final String _WHERE = " where ";
    private static final String _GROUP_BY = " group by ";
    private static final String _ORDER_BY = " order by ";
    
    private List columns;
    private List tables;
    private List wheres;
    private List groupBys;
    private List orderBys;
    
    private List parameters;

    public String prepare()
    {
        StringBuffer sql = new StringBuffer();
        sql.append( _SELECT );
        // Columns and tables are required; without an addColumns or addTables call, prepare throws
        // RuntimeException.
        if(columns == null)
        {
            throw new RuntimeException( "No columns selected." );
        }
        append( sql, columns );
        
        sql.append( _FROM );
        if(tables == null)
        {
            throw new RuntimeException( "No tables selected." );
        }
        append( sql, tables );
        
        // where is written if either raw where text or parameters exist.
        if ( wheres != null 
                || parameters != null )
        {
            sql.append( _WHERE );
        }
        
        if(wheres != null)
        {
            Iterator iter = wheres.iterator();
            while (iter.hasNext() )
            {
                // Fragments are appended back to back; parse kept each joining and/or with the
                // fragment after it, so they rejoin into the original text.
                sql.append( (String) iter.next() );
            }
        }
        
        if ( parameters != null )
        {
            int index = 0;
            
            Iterator iter = parameters.iterator();
            while (iter.hasNext() )
            {
                DCSParameter parameter = (DCSParameter) iter.next();
                
                // The first parameter takes its prefix only when raw where text comes before it;
                // otherwise a space stands in so the clause does not start with and.
                if ( index == 0 )
                {
                    if ( wheres != null && wheres.size() > 0 )
                    {
                        sql.append( parameter.getPrefix() );
                    }
                    else
                    {
                        sql.append( " " );
                    }
                }
                else
                {
                    sql.append( parameter.getPrefix() );
                }
                if ( parameter.isOpenParenthesis() )
                {
                    sql.append( DCSParameter._OPEN );
                }
                // Example: new DCSParameter("x", 5) with no where text gives " where   x = ?".
                sql.append( " " + parameter.getColumn() + " " );
                sql.append( parameter.getOperator() + " " );
                // Values are never inlined: one placeholder per parameter, in list order, matching
                // the indices bound in getPreparedStatement.
                sql.append( "?" );
                if ( parameter.isCloseParenthesis() )
                {
                    sql.append( DCSParameter._CLOSE );
                }
                index++;
            }
        }
        
        if (groupBys != null )
        {
            sql.append( _GROUP_BY );
            append( sql, groupBys );
        }

        if (orderBys != null )
        {
            sql.append( _ORDER_BY );
            append( sql, orderBys );
        }
        
        logger.info( "Prepared statement: " + sql.toString() );
        
        return sql.toString();
    }
    
    public PreparedStatement getPreparedStatement() throws SQLException
    {
        // The statement is returned open and unexecuted; the caller executes and closes it.
        PreparedStatement stat = DBConnection.getConnection().prepareStatement( prepare() );
        
        if ( parameters != null )
        {
            // JDBC parameter indices start at 1; a null value is bound with setObject(index,
            // null).
            int index = 1;
            
            Iterator iter = parameters.iterator();
            while (iter.hasNext() )
            {
                DCSParameter param = (DCSParameter) iter.next();

                if ( param != null )
                {
                    Object value = param.getValue();
                    if ( value != null )
                    {
                        logger.info( "Setting parameter " + param.getColumn() 
                                            + " to " + value.toString()
                                            + " Type: " + value.getClass().getName() );
                    }
                    else
                    {
                        logger.info( "Setting parameter " + param.getColumn() + " to null" );
                    }
                    stat.setObject( index, value );
                }
                index++;
            }
        }
        return stat;
    }
    
    private void append( StringBuffer string, List list )
    {
        Iterator iter = list.iterator();
        while (iter.hasNext() )
        {
            // Each item gets a leading space and items are comma-separated: ["a", " b"] gives " a,
            // b".
            string.append( " " + (String) iter.next());
            if(iter.hasNext())
            {
                string.append( "," );
            }
        }        
    }
    
    public void addColumns( String columnDetail )
    {
        if ( columns == null )
        {
            columns = new ArrayList();
        }
        tokenise( columnDetail, columns, "," );
    }
    
    public void addTables( String tableDetail )
    {
        if ( tables == null )
        {
            tables = new ArrayList();
        }
        tokenise( tableDetail, tables, "," );
    }

    /**
     * Splits the passed in whereDetail up into conditionals at each
     * " and ", " or " and " not ", i.e. makeCopies and makeName and makePrice
     * gets split up into 'makeCopies', ' and makeName', ' and makePrice'.
     */
    public void addWheres( String whereDetail )
    {
        if ( wheres == null )
        {
            wheres = new ArrayList();
        }
        parse( whereDetail, wheres );
    }

    public void addGroupBys( String groupByDetail )
    {
        if ( groupBys == null )
        {
            groupBys = new ArrayList();
        }
        tokenise( groupByDetail, groupBys, "," );
    }

    public void addOrderBys( String orderByDetail )
    {
        if (orderBys == null )
        {
            orderBys = new ArrayList();
        }
        tokenise( orderByDetail, orderBys, "," );
    }

    public void addParameter( String col, Object value )
    {
        addParameter( new DCSParameter( col, value ) );
    }
    
    public void addParameter( DCSParameter parameter )
    {
        if ( parameters == null )
        {
            parameters = new ArrayList();
        }
        parameters.add( parameter );
    }
    
    private void tokenise( String string, List list, String delims )
    {
        // StringTokenizer drops empty tokens and keeps spaces, so "a,,b" adds a and b, and "a, b"
        // adds a and " b".
        StringTokenizer tokenizer = new StringTokenizer( string, delims );
        
        while ( tokenizer.hasMoreElements() )
        {
            list.add( tokenizer.nextElement() );
        }        
    }
    
    private void parse( String string, List list )
    {
        // Searching from index 1 skips a joiner at position 0, which is how the recursive call on
        // " and b=2" avoids splitting on its own leading word.
        int andIndex = string.indexOf( " and ", 1 );
        int orIndex = string.indexOf( " or ", 1 );
        int notIndex = string.indexOf( " not ", 1);
        
        int[] ints = new int[] {andIndex, orIndex, notIndex};
        // After sorting, -1 values come first; the loop moves past them but stops at the last
        // slot, so if all three are -1 then min is -1.
        Arrays.sort( ints );
        int i = 0;
        while( ints[i] < 0 && i < ints.length - 1 )
        {
            i++;
        }
        int min = ints[i];
        
        if ( min == -1 )
        {
            list.add( string );
        }
        else
        {
            // Example: "a=1 and b=2 or c=3" adds "a=1", then " and b=2", then " or c=3".
            list.add( string.substring( 0, min ) );
            parse( string.substring( min ), list );
        }
    }
}

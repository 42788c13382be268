/*
 * Holds one bound condition for DCSPreparedStatement: a prefix joining it to the previous
 * condition, a column, an operator and a value bound to a ? placeholder, plus flags for an opening
 * or closing parenthesis around it.
 */
package ie.galrirel.common;

import java.util.Date;

/**
 * A class for setting parameters into a DCSPreparedStatement.
 *
 */
public class DCSParameter
{
    /**
     * Joining and grouping fragments; their leading and trailing spaces let them be concatenated
     * straight into SQL.
     */
    public static final String _AND = " and ";
    public static final String _OR = " or ";
    public static final String _OPEN = " (";
    public static final String _CLOSE = ") ";
    public static final String _NOT_IN = " not in ";
    
    private String prefix;
    private String column;
    private String operator;
    private Object value;
    private boolean openParenthesis;
    private boolean closeParenthesis;
    
    public DCSParameter( String column, Object value )
    {
        // Shorthand for column = value, joined with and.
        this( _AND, column, "=", value );
    }

    public DCSParameter( String prefix, String column, String operator, Object value )
    {
        this.prefix = prefix;
        this.column = column;
        this.operator = operator;
        
        // A java.util.Date is turned into java.sql.Date so setObject binds it as an SQL DATE;
        // other values are stored as given.
        if ( value instanceof Date )
        {
            value = new java.sql.Date( ((Date) value).getTime() );
        }
        this.value = value;
    }
    
    public DCSParameter( String prefix, String column, String operator, Object value, String parenthesis )
    {
        this( prefix, column, operator, value );
        // Only exactly _OPEN or _CLOSE sets a flag; any other text sets neither, and null throws
        // NullPointerException.
        if ( parenthesis.equals( _OPEN ) )
        {
            openParenthesis = true;
        }
        else if ( parenthesis.equals( _CLOSE ) )
        {
            closeParenthesis = true;
        }        
    }
    
    public String getPrefix()
    {
        return prefix;
    }
    
    public String getColumn()
    {
        return column;
    }

    public String getOperator()
    {
        return operator;
    }

    public Object getValue()
    {
        return value;
    }
    
    public void setValue( Object value )
    {
        this.value = value;
    }

    public boolean isOpenParenthesis()
    {
        return openParenthesis;
    }

    public void setOpenParenthesis(boolean openParenthesis)
    {
        this.openParenthesis = openParenthesis;
    }

    public boolean isCloseParenthesis()
    {
        return closeParenthesis;
    }

    public void setCloseParenthesis(boolean closeParenthesis)
    {
        this.closeParenthesis = closeParenthesis;
    }
}

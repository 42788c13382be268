/*
 * A fixed set of comparison operators, each pairing a symbol such as "<>" with a readable name.
 * toString returns only the symbol, so a Swing list or combo box showing these with its default
 * renderer displays the symbol.
 */
package ie.galrirel.common;

/** Represents a mathematical operator */
public class MathOperator
{
    
    /** The symbol for the operator */
    private final String symbol;
    
    /** The text for the operator */
    private final String text;
    
    
    public MathOperator(final String opSymbol, final String opText)
    {
        symbol = opSymbol;
        text   = opText;
    }

    public String getText()
    {
        return text;
    }

    public String getSymbol()
    {
        return symbol;
    }
    
    @Override
    public String toString()
    {
    	return getSymbol();
    }
    
    /**
     * equals is not overridden, so operators compare by reference; a new MathOperator(">", ...) is
     * not equal to GREATER_THAN.
     */
    public static final MathOperator GREATER_THAN = 
        new MathOperator(">", "Greater than");
    
    public static final MathOperator LESS_THAN = 
        new MathOperator("<", "Less than");
    
    public static final MathOperator GREATER_THAN_OR_EQUAL = 
        new MathOperator(">=", "Greater than or equal");
    
    public static final MathOperator LESS_THAN_OR_EQUAL = 
        new MathOperator("<=", "Less than or equal");
    
    public static final MathOperator EQUALS = 
        new MathOperator("=", "Equals");
    public static final MathOperator NOT_EQUALS = 
        new MathOperator("<>", "Not Equals");    
    
    
}

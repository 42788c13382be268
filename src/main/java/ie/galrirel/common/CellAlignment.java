/*
 * Renders table cells so that Numbers are rounded to two decimals, half up, and right-aligned,
 * with optional thousands grouping. Any other value is left-aligned and passed on unchanged.
 */
package ie.galrirel.common;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;

public class CellAlignment extends DefaultTableCellRenderer
{
	private boolean commas = false ;
	
	public CellAlignment()
	{
		
	}
	
	public CellAlignment( boolean showcommas )
	{
		commas = showcommas ;
	}
	
	
   public void setValue(Object value)
   {
        if (value instanceof Number)
        {
        	// The number goes through toString into BigDecimal, so its printed digits are rounded.
        	// For example, 1234.565 becomes 1234.57, or 1,234.57 when commas is true.
        	String numberString = ((Number)value).toString() ;
        	
        	final int decimalPlaces = 2 ;
        	final int roundingMode = BigDecimal.ROUND_HALF_UP ;
        	
        	NumberFormat formatter = 
        	new DecimalFormat("#,##0.00");
        	
        	BigDecimal bd = new BigDecimal(numberString);
        	bd = bd.setScale(decimalPlaces, roundingMode);
        	
        	// format with or without the grouper
        	if( commas )
        		super.setValue(formatter.format(bd)) ;
        	else
        		super.setValue(bd.toString()) ;
        	
            // The alignment is set on every call because one renderer instance draws many cells.
            setHorizontalAlignment(JLabel.RIGHT);
        }
        else
        {
         setHorizontalAlignment(JLabel.LEFT);
           super.setValue(value);
        }
   }
}

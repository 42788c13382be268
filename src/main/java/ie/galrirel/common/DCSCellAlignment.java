package ie.galrirel.common;

import java.math.BigDecimal;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *  Table cell renderer which shows Double values rounded to two
 *  decimal places and right aligned.
 */
public class DCSCellAlignment extends DefaultTableCellRenderer
	{

	@Override
	public void setValue( Object value ) 
		{
		// check type of value object
		if( value instanceof Double )
		{
		Double dbl = (Double)value;
		//create a BigDecimal instance 
		BigDecimal bd = new BigDecimal(dbl.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		super.setValue(bd.toString());
		setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
			{
			super.setValue(value);
			} 
			
		}
	}

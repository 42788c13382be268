package ie.galrirel.accounts.stock.product.ui.format;

import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Formats a percentage held as a number of percent (23 for 23%): shown as "23.00%", edited as a
 * plain number.
 */
public class PercentFormatter extends NumberFormatter
{
	/**
	 * Gives every field its own formatters, as a formatter serves one field at a time.
	 */
	public static final DefaultFormatterFactory FACTORY = new DefaultFormatterFactory()
	{
		@Override
		public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField source)
		{
			return source != null && source.hasFocus() ? new PercentFormatter(false) : new PercentFormatter(true);
		}
	};

	private PercentFormatter(boolean display)
	{
		super(display ? new DecimalFormat("#,##0.00'%'") : new DecimalFormat("0.##"));
		((DecimalFormat) getFormat()).setParseBigDecimal(true);
	}
}

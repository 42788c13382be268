package ie.galrirel.accounts.stock.product.ui.format;

import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Formats a cost or price to between two and four decimal places ("1,234.5678"), edited as a
 * plain number.
 */
public class CostFormatter extends NumberFormatter
{
	/**
	 * Gives every field its own formatters, as a formatter serves one field at a time.
	 */
	public static final DefaultFormatterFactory FACTORY = new DefaultFormatterFactory()
	{
		@Override
		public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField source)
		{
			return source != null && source.hasFocus() ? new CostFormatter(false) : new CostFormatter(true);
		}
	};

	private CostFormatter(boolean display)
	{
		super(display ? new DecimalFormat("#,##0.00##") : new DecimalFormat("0.####"));
		((DecimalFormat) getFormat()).setParseBigDecimal(true);
	}
}

/*
 * Decimal text field that selects all of its text when it gains focus and commits its edit when
 * focus is lost, with a BDRangeInputVerifier installed. getValue parses the raw text directly: for
 * example "12.50" gives 12.50, while "" or "abc" gives 0.
 */
package ie.galrirel.JData;

import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BDRangeInputVerifier;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

public class BigDecimalFocusFormattedTextField  extends JFormattedTextField
{

	public BigDecimalFocusFormattedTextField()
	{
		super(Helper.getFormatBigDecimal2());
		addFocusListener(new Adapter());
		setInputVerifier(new BDRangeInputVerifier());
	}

	public BigDecimalFocusFormattedTextField(JDataBigDecimalFormatter _formatter)
	{
		super(_formatter);
		addFocusListener(new Adapter());
		setInputVerifier(new BDRangeInputVerifier());
	}
        
        @Override
        public Object getValue()
        {
            try
            {
              // Parses the displayed text rather than the formatter's value.
              return new BigDecimal(super.getText());
            }
            catch (NumberFormatException num)
            {
              return new BigDecimal("0");
            }
        }
	
	class Adapter extends FocusAdapter
	{
		public void focusGained(FocusEvent e)
		{
			// Deferred so the selection runs after the focus event has been processed.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					selectAll();
				}
			});
		}

		public void focusLost(FocusEvent e)
		{
			try
			{
				BigDecimalFocusFormattedTextField.this.commitEdit();
				// After a successful commit, this fires "cancel_editing" from false to true.
				BigDecimalFocusFormattedTextField.this.firePropertyChange("cancel_editing", false, true);
			}
			catch (ParseException ex)
			{
				// A parse failure on focus loss surfaces as an ApplicationException thrown out of
				// the listener.
				throw new ApplicationException("Invalid data entered!");
			}
		}
	}
}

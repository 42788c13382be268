package ie.galrirel.JData;

import ie.galrirel.common.ApplicationException;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

/**
 * A formatted text field that selects its whole text when it gains the focus and commits the
 * edit when it loses it. The formatter (Helper.getFormatBigDecimal2(), getFormatNumber(),
 * getFormatString(), ...) decides the value's type.
 */
public class FocusFormattedTextField extends JFormattedTextField
{
	/** While true, the "value" property change is not fired (see setValueNF). */
	private boolean noFire = false;

	public FocusFormattedTextField()
	{
		super();
		addFocusListener(new Adapter());
	}

	public FocusFormattedTextField(JFormattedTextField.AbstractFormatter formatter)
	{
		super(formatter);
		addFocusListener(new Adapter());
	}

	/**
	 * Sets the value without firing the "value" property change, so that listeners do not take a
	 * value filled in from the data for an edit by the user.
	 */
	public void setValueNF(Object value)
	{
		noFire = true;
		try
		{
			setValue(value);
		}
		finally
		{
			noFire = false;
		}
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		if (noFire && "value".equals(propertyName))
			return;
		super.firePropertyChange(propertyName, oldValue, newValue);
	}

	class Adapter extends FocusAdapter
	{
		public void focusGained(FocusEvent e)
		{
			// Deferred so selectAll runs after the field's own focus handling has placed the caret.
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
				FocusFormattedTextField.this.commitEdit();
				FocusFormattedTextField.this.firePropertyChange("cancel_editing", false, true);
			}
			catch (ParseException ex)
			{
				throw new ApplicationException("Invalid data entered!");
			}
		}
	}
}

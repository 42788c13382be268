/*
 * Shows a labelled text field. Each change to the field's committed value is passed to this
 * panel's own listeners as a property named after the function string.
 */
package ie.galrirel.common;

import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FunctionPanel extends JPanel implements PropertyChangeListener
{
	private String function;

	public FunctionPanel(String function)
	{
		super(new FlowLayout(FlowLayout.LEFT));
		this.function = function;

		add(new JLabel(function + ": "));
		
		JFormattedTextField field = new JFormattedTextField(new String());
		field.setColumns(20);
		field.addPropertyChangeListener(this);
		add(field);
	}

	/**
	 * Method invoked when underlying formatted text field value is changed
	 * @param	event	the event
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		if (event.getPropertyName() == "value")
		{
			// Listeners of this panel must register for the function name, not for "value". The
			// old and new values are passed on unchanged.
			firePropertyChange(function, event.getOldValue(), event.getNewValue());
		}
	}
}

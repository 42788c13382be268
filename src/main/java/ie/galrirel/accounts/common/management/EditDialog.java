/*
 * Dialog that edits one column of a business object through a single text field, for either a
 * freshly constructed instance or an existing one. Each committed field value is written straight
 * into the object's row. Ok commits any pending text, saves the object and closes the dialog.
 */
package ie.galrirel.accounts.common.management;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.beans.CancelButton;
import ie.galrirel.beans.OkButton;
import ie.galrirel.common.DCSDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditDialog extends DCSDialog implements PropertyChangeListener
{
	private BusinessObject object;
	private String description;
	private String column;
	private String columnDescription;
	private JFormattedTextField field = new JFormattedTextField(new String());

	public EditDialog(Class clas, String description, String column, String columnDescription)
	{
		BusinessObject object;
		try
		{
			// The class needs an accessible no-argument constructor, and failures are rethrown as
			// WrappedException.
			object = (BusinessObject) clas.newInstance();
		}
		catch (InstantiationException ex)
		{
			throw new WrappedException(ex);
		}
		catch (IllegalAccessException ex)
		{
			throw new WrappedException(ex);
		}
		this.description = description;
		this.column = column;
		this.columnDescription = columnDescription;
		this.object = object;
		init();
	}

	public EditDialog(BusinessObject object, String description, String column,
			String columnDescription)
	{
		this.object = object;
		this.description = description;
		this.column = column;
		this.columnDescription = columnDescription;
		init();
	}

	private void init()
	{
		setTitle(description);
		setLayout(new BorderLayout());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel middle = new JPanel(new FlowLayout(FlowLayout.LEFT));
		middle.setBorder(BorderFactory.createTitledBorder(description));
		middle.add(new JLabel(columnDescription + ": "));
		// The column must hold a String or null, because the value is cast to String below.
		// Surrounding spaces are trimmed, so "  Cash " shows as "Cash".
		Object v = object.getRow().getColumnValue(column);
		if (v != null && v instanceof String)
		{
			v = ((String) v).trim();
		}
		field.setValue((String) v);
		field.setColumns(25);
		// The field's "value" events drive propertyChange, which copies edits into the object
		// before Ok saves it.
		field.addPropertyChangeListener(this);		
		middle.add(field);

		JPanel buttons = new JPanel();
		JButton ok = new OkButton(new Ok());
		buttons.add(ok);
		buttons.add(new CancelButton());
		// Pressing Enter in the dialog fires Ok.
		getRootPane().setDefaultButton(ok);

		add(middle, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		pack();
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		if (event.getPropertyName() == "value")
		{
			Object o = event.getNewValue();
			// A null value is not written, so the column keeps its previous content.
			if (o != null)
			{			
				object.getRow().setColumnValue(column, event.getNewValue());
			}
		}
	}

	public class Ok extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// commit the text still being typed into the field's value
				field.commitEdit();
			}
			catch (ParseException ex)
			{
				throw new WrappedException(ex);
			}
			try
			{
				// If save throws, dispose is skipped and the dialog stays open while the exception
				// is rethrown wrapped.
				object.save();				
				dispose();
			}
			catch (JDataUserException ex)
			{
				throw new WrappedException(ex);
			}
		}
	}
}

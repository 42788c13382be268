package ie.galrirel.beans;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.JDataBigDecimalFormatter;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;

import javax.swing.ComboBoxEditor;

/**
 * This can be used to create an editor for bigdecimal combo box items. A form
 * can configure a single BD editor using setValue().
 */
public class BDComboBoxEditor implements ComboBoxEditor
{

	FocusFormattedTextField theTextField;

	public BDComboBoxEditor()
	{
		theTextField = new FocusFormattedTextField(new JDataBigDecimalFormatter(2));
	}

	public BDComboBoxEditor(JDataBigDecimalFormatter thisFormatter)
	{
		theTextField = new FocusFormattedTextField(thisFormatter);
	}

	/**
	 * Just delegate down to the text field.
	 */
	public void addActionListener(ActionListener l)
	{
		theTextField.addActionListener(l);
	}

	/**
	 * Get the text editor.
	 */
	public Component getEditorComponent()
	{
		// The same field is returned on every call, so listeners added through this editor stay on
		// the component the combo box shows.
		return (Component) theTextField;
	}

	public Object getItem()
	{
		return theTextField.getValue();
	}

	/**
	 * Just accessor
	 */
	public Object getValue()
	{
		return theTextField.getValue();
	}

	public void removeActionListener(ActionListener l)
	{
		theTextField.removeActionListener(l);
	}
	

	/**
	 * Accepts only KeyAdapter subclasses, not any KeyListener.
	 */
	public void addKeyListener(KeyAdapter l)
	{
		theTextField.addKeyListener(l);
	}
	

	public void removeKeyListener(KeyAdapter l)
	{
		theTextField.removeKeyListener(l);
	}

	public void selectAll()
	{
		theTextField.selectAll();
	}

	/**
	 * Just accessor.
	 */
	public void setItem(Object anObject)
	{
		// A null item leaves the current value in the field, so a cleared selection does not blank
		// the editor.
		if (anObject != null)
			theTextField.setValue(anObject);
	}

	/**
	 * Set the value from a combobox, this can be called programatically!
	 */
	public void setValue(Object anObject)
	{
		// Like setItem, null is ignored and the field keeps its value.
		if (anObject != null)
			theTextField.setValue(anObject);
	}
	
}

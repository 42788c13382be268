/*
 * Shows the payment types from PLPaymentType.listAll() in a combo box, labelling each by its
 * description. The list is copied into a Vector that the combo's DefaultComboBoxModel is built on.
 * Because of that, addAllEntry and removePaymentType act on the same items but by different
 * routes: one edits the vector directly, the other goes through the model.
 */
package ie.galrirel.beans;

import ie.galrirel.accounts.purchases.PLPaymentType;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class BeanPaymentMethodCombo extends JComboBox
{
	/**
	 * The field initializer runs before the constructor body, so init always finds the vector
	 * already filled.
	 */
	private Vector v = new Vector(PLPaymentType.listAll());
	private DefaultComboBoxModel model;

	public BeanPaymentMethodCombo()
	{
		init();
	}
	
	public void init()
	{
		System.out.println("loading payment methods");
		
		// The model keeps this vector itself, so addAllEntry changes its
		// contents without sending any model events.
		model = new DefaultComboBoxModel(v);
		
		this.setModel( model );
		
		this.setRenderer( new PaymentComboRenderer() );
	}
	public void addAllEntry()
	{
		v.add(0,PLPaymentType.ALL);
	}
	
	public PLPaymentType getSelectedPaymentType()
	{
		Object o = super.getSelectedItem();
		// Every item in the model is a PLPaymentType, so the cast holds. It returns null when
		// nothing is selected.
		return (PLPaymentType)o;
	}
	public void setSelectedPaymentType(PLPaymentType type)
	{
		super.setSelectedItem(type);
		System.out.println("set type: "+type.getDescription());
	}
	
	public void removePaymentType(PLPaymentType type)
	{
		// Unlike addAllEntry, this goes through the model, so listeners are told the item was
		// removed.
		model.removeElement(type);
	}
	
	public class PaymentComboRenderer extends DefaultListCellRenderer
    {
		@Override
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected, boolean cellHasFocus) 
		{	
			// The super call sets the colours, border and default text for the selection and focus
			// state. Only the text is replaced below, so any value that is neither a type nor a
			// String keeps its toString text.
			super.getListCellRendererComponent(list, value, index,
				isSelected, cellHasFocus);
			
			if(value instanceof PLPaymentType)
			{
				PLPaymentType type = (PLPaymentType)value;
				String str = type.getDescription();
				
				setText(str);
			}
			else if(value instanceof String)
			{
				setText(value.toString());
			}
			
			// DefaultListCellRenderer is itself a JLabel, and the same instance is reused to paint
			// every cell.
			return this;
		}
	}
}

/*
 * Combo box listing purchase payment types. The vector is filled from PLPaymentType.listAll()
 * during field initialisation, before the constructor's init() builds the model over it and
 * installs a renderer that shows each type by its description.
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
	private Vector v = new Vector(PLPaymentType.listAll());
	private DefaultComboBoxModel model;
	
	public BeanPaymentMethodCombo()
	{
		super();
		init();
	}
	
	public void init()
	{
		System.out.println("loading payment methods");
		model = new DefaultComboBoxModel(v);
		this.setModel(model);
		this.setRenderer(new PaymentComboRenderer());
	}
	
	public void addAllEntry()
	{
		// Inserts the plain string "All" at index 0 of the vector the model was built from. The
		// renderer prints that string as-is, and getSelectedPaymentType reports it as null.
		v.add(0, "All");
	}
	
	public PLPaymentType getSelectedPaymentType() 
	{
		Object o = super.getSelectedItem();
		return (o instanceof PLPaymentType) ? (PLPaymentType)o : null;
	}
	
	public void setSelectedPaymentType(PLPaymentType type)
	{
		super.setSelectedItem(type);
		System.out.println("set type: " + type.getDescription());
	}
	
	public void removePaymentType(PLPaymentType type)
	{
		v.remove(type);
	}
	
	public class PaymentComboRenderer extends DefaultListCellRenderer
	{

		public Component getListCellRendererComponent(JList list,
	            Object value, int index, boolean isSelected,
	            boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			// Payment types show their description and strings such as "All" show their own text;
			// any other value keeps the default text set by the super call.
			if (value instanceof PLPaymentType)
			{
				PLPaymentType type = (PLPaymentType)value;
				String str = type.getDescription();
				setText(str);
			} 
			else if(value instanceof String)
			{
				setText(value.toString());
			}
			
			return this;
		}
	}
	
	
}

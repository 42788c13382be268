/*
 * A combo box whose choices are the seven day names in order from Sunday to Saturday, so a
 * selected index runs from 0 (Sunday) to 6 (Saturday). The list exists only after init is called,
 * and remove rebuilds the model from the same vector.
 */
package ie.galrirel.accounts.Plantlist;

import ie.galrirel.accounts.sales.ContactType;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class DayOfWeekCombo extends JComboBox
{
	private Vector types;
	
	public DayOfWeekCombo() 
	{
		super();
	}

	
	/**
	 * The types vector is created only in init, so this must not be called before init.
	 */
	public void remove(ContactType cc)
	{
		
		types.remove(cc);
		setModel(new DefaultComboBoxModel(types));
	}
	
	public void init()
	{
		types = new Vector();
		types.add("Sunday");
		types.add("Monday");
		types.add("Tuesday");
		types.add("Wednesday");
		types.add("Thursday");
		types.add("Friday");
		types.add("Saturday");

		setModel(new DefaultComboBoxModel(types));		
	}
	
	
	
	public class Renderer extends DefaultListCellRenderer 
	{
		public Component getListCellRendererComponent
			(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) 
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			setText(((ContactType)value).getCod() + " - " + ((ContactType)value).getDescription());
			return this;
		}
		
	}
}

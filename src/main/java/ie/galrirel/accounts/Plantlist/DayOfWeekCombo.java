package ie.galrirel.accounts.Plantlist;

import ie.galrirel.accounts.sales.ContactType;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo for the days of the week, hardcoded rather than loaded from the database
 */
public class DayOfWeekCombo extends JComboBox
{
	/**
	 * Backs the model and stays null until init runs, so remove must not be called before init.
	 */
	private java.util.Vector types;

	/*##################################################
	 *   Methods
	 *################################################## */
	public void remove(ContactType type)
	{
		types.remove(type);
		// A new model is set each time, so the current selection is reset.
		setModel(new DefaultComboBoxModel(types));
	}
	
	/**
	 * Fills the combo with the days of the week, Sunday first
	 */
	public void init()
	{		
		// The position of each entry is the day number stored by the editor, from 0 for Sunday to
		// 6 for Saturday, so this order must not change.
		types = new java.util.Vector();
		types.add("Sunday");
		types.add("Monday");
		types.add("Tuesday");
		types.add("Wednesday");
		types.add("Thursday");
		types.add("Friday");
		types.add("Saturday");
		setModel(new DefaultComboBoxModel(types));
	}
		
	/*##################################################
	*    Class Renderer
	*################################################## */
	public class Renderer extends DefaultListCellRenderer
	{	
		public Component getListCellRendererComponent(JList list, 
				Object value, int index, boolean selected, boolean focus)
		{
			super.getListCellRendererComponent(list, value, index, selected, focus);
			setText( ((ContactType)value).getCod() + " - " + ((ContactType)value).getDescription() );
			return this;
		}
	}

}

package ie.galrirel.accounts.Plantlist;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ScheduledList;
import ie.galrirel.common.DCSComboBoxModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/** 
 * screen to support scheduled list creation and maintenance
 * uses the ScheduledList DTO
 * 
 */

public class PnlScheduledListEditor extends javax.swing.JPanel
{
	
	/*##################################################
	*                   DCS
	* Fields
	*################################################## */		
	private DCSComboBoxModel custListcbm;
	/**
	 * The object is shared with the dialog. The combo listeners write straight into it, so changes
	 * stay on it in memory even when Close is pressed without saving.
	 */
	private DCSComboBoxModel dayOfWeekcbm;
	ScheduledList schListObj;
	private boolean editing; //true if editing an existing object
	
	/*##################################################
	*                   GUI
	* Fields
	*################################################## */
	private JComboBox cbmCustlist;
	private Label label1;
	private DayOfWeekCombo dayOfWeekCombo;
	private Label label2;

	/*##################################################
	*                   DCS
	*                 Methods
	*################################################## */

	/**
	 * Standard - creates object
	 */
	public PnlScheduledListEditor()
	{
		initComponents();
	}
	
	/**
	 * Get the edit mode of the ScheduledList
	 */
	public boolean isEditing()
	{
	    return this.editing;
	}
	
	/**
	 * Sets the edit mode and loads the combos: the current ScheduledList when editing,
	 * otherwise a new ScheduledList with the customer lists not yet scheduled
	 */
	public void setEditing(boolean editable)
	{
		// Lists only customer lists that have no schedule yet, in name order, so a new schedule
		// cannot reuse a list that is already scheduled.
		String sqlCombo = "select distinct list_name" +
		" from custlist" +
		" where list_name not in ( select distinct customer_list from scheduled_list)" +
		" order by list_name";
		
		this.editing = editable;
		if (editable==true)
		{
			//creating a vector to store just this object
			//to make the model function
			java.util.Collection single = new java.util.Vector();
			single.add(schListObj);
			custListcbm = Helper.buildCBM(single,"customer_list");
	        cbmCustlist.setModel(custListcbm);	     
	        dayOfWeekCombo.init();
	        // The stored day must be in the range 0 to 6, matching DayOfWeekCombo's order.
	        // JComboBox throws IllegalArgumentException for an index out of range.
	        dayOfWeekCombo.setSelectedIndex(schListObj.getDayOfWeek());
		}
		else
		{
			// The new object must exist before the combos are loaded, because their listeners
			// write into schListObj.
			schListObj = new ScheduledList();
			 // Build the customer list combo with the lists not already scheduled
			custListcbm = Helper.buildDCSComboFromSQL(sqlCombo, "list_name", "list_name");
		    // make combo display into the DCS combo	
		    cbmCustlist.setModel(custListcbm);
			dayOfWeekCombo.init();
			// The initial selections are copied in, so the new object matches the screen even if
			// the user changes nothing.
			schListObj.setCustomerList((String)custListcbm.getSelectedItem());
			schListObj.setDayOfWeek(dayOfWeekCombo.getSelectedIndex());
		}
	}
			
	public void setScheduledList(ScheduledList as_SchList)
	{													
		schListObj = as_SchList;														
	}
	
	public ScheduledList getScheduledList()
	{
		return schListObj;
	}

	/*##################################################
	*                   GUI
	*                 Methods
	*################################################## */
	private void initComponents()
	{//GEN-BEGIN:initComponents
		cbmCustlist = new JComboBox();
		label1 = new Label();
		label2 = new Label();
		dayOfWeekCombo = new DayOfWeekCombo();

		setLayout(new GridBagLayout());

		// Placeholder items, replaced when setEditing loads the real models. The listeners need
		// schListObj, so setEditing must run before the user can change a selection.
		cbmCustlist.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cbmCustlist.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cbmCustlistActionPerformed(evt);
			}
		});
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(0, 6, 15, 0);
			add(cbmCustlist, gbc);
		}

		label1.setText("Customer List");
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(0, 0, 15, 0);
			add(label1, gbc);
		}

		label2.setText("Day Of Week");
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.insets = new Insets(0, 0, 15, 0);
			add(label2, gbc);
		}

		dayOfWeekCombo.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		dayOfWeekCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dayOfWeekComboActionPerformed(evt);
			}
		});
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(0, 6, 15, 0);
			add(dayOfWeekCombo, gbc);
		}
	}//GEN-END:initComponents

	private void dayOfWeekComboActionPerformed(ActionEvent evt)
	{
	    // Stores the position as the day number, where 0 is Sunday.
	    schListObj.setDayOfWeek(dayOfWeekCombo.getSelectedIndex());
	}
   
	private void cbmCustlistActionPerformed(ActionEvent evt)
	{
	    schListObj.setCustomerList((String)custListcbm.getSelectedItem());
	}
   
}

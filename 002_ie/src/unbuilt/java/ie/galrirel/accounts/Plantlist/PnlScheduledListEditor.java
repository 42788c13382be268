/*
 * A panel with a customer-list combo and a day-of-week combo that edits the ScheduledList held in
 * schListObj. setEditing picks the mode. Edit mode offers only the stored list's own name, so only
 * the day can change. New mode creates a fresh ScheduledList and offers only customer lists not
 * yet present in scheduled_list. In both modes, each combo's action listener writes its selection
 * straight into schListObj, and getScheduledList hands that object back to be saved. For editing,
 * setScheduledList must be called before setEditing(true), and schListObj must be set before
 * either combo fires an event.
 */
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
import java.util.Collection;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class PnlScheduledListEditor extends JPanel
{
	
	/**
	 * This is the model currently shown by cbmCustlist. Its listener reads from this field, so
	 * both must be replaced together, as setEditing does.
	 */
	private DCSComboBoxModel custListcbm;
	
	private DCSComboBoxModel dayOfWeekcbm;
	
	ScheduledList schListObj;
	
	private boolean editing;
	private JComboBox cbmCustlist;
	private DayOfWeekCombo dayOfWeekCombo;
	private Label label1;
	private Label label2;
	
	public PnlScheduledListEditor()
	{
		initComponents();
	}
	
	

	public boolean isEditing() 
	{
		return editing;
	}
	
	public void setEditing(boolean editable) 
	{
		// The subquery leaves out every name already in scheduled_list, so a new schedule can only
		// pick a list that has no schedule yet.
		String sqlCombo = "select distinct list_name from custlist where list_name not in ( select distinct customer_list from scheduled_list) order by list_name";
		editing = editable;
		
		if(editable)
		{
			Collection single = new Vector();
			single.add(schListObj);
			// The model is built from a one-element collection, so the combo shows only the edited
			// object's customer_list value.
			custListcbm = Helper.buildCBM(single, "customer_list");
			cbmCustlist.setModel(custListcbm);
			dayOfWeekCombo.init();
			// The stored day is used directly as the combo index, for example 1 selects Monday and
			// 6 selects Saturday, so it must fall in 0 to 6.
			dayOfWeekCombo.setSelectedIndex(schListObj.getDayOfWeek());

		}
		else
		{
			schListObj = new ScheduledList();
			custListcbm = Helper.buildDCSComboFromSQL(sqlCombo, "list_name", "list_name");
			cbmCustlist.setModel(custListcbm);
			dayOfWeekCombo.init();
			// The combos' initial selections are copied in here, so the new object is filled even
			// if neither listener runs before Save.
			schListObj.setCustomerList((String)custListcbm.getSelectedItem());
			schListObj.setDayOfWeek(dayOfWeekCombo.getSelectedIndex());
		}
	}
	
	public void setScheduledList( ScheduledList as_SchList)
	{
		schListObj = as_SchList;
	}

	public ScheduledList getScheduledList()
	{
		return schListObj;
	}

	private void initComponents() 
	{
		cbmCustlist = new JComboBox();
		label1 = new Label();
		label2 = new Label();
		dayOfWeekCombo = new DayOfWeekCombo();

		setLayout(new GridBagLayout());

		// These items are replaced when setEditing installs the real models.
		cbmCustlist.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cbmCustlist.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt) 
			{
				cbmCustlistActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 6, 15, 0);
		add(cbmCustlist, gridBagConstraints);

		label1.setText("Customer List");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 0, 15, 0);
		add(label1, gridBagConstraints);

		label2.setText("Day Of Week");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 0, 15, 0);
		add(label2, gridBagConstraints);

		dayOfWeekCombo.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		dayOfWeekCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt) 
			{
				dayOfWeekComboActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 6, 15, 0);
		add(dayOfWeekCombo, gridBagConstraints);

	}

	private void dayOfWeekComboActionPerformed(ActionEvent evt)
	{
		// The index is stored as is, using the same 0 for Sunday to 6 for Saturday mapping that
		// setEditing reads back.
		schListObj.setDayOfWeek(dayOfWeekCombo.getSelectedIndex());
	}

	private void cbmCustlistActionPerformed(ActionEvent evt)
	{
		// This reads custListcbm rather than the combo's own model; after setEditing the two are
		// the same object.
		schListObj.setCustomerList((String)custListcbm.getSelectedItem());
	}

}

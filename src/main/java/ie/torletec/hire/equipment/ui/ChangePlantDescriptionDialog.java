/*
 * Collects a plant item, a new plant description and a date, and on Ok hands them to
 * ProcessChangePlantCode, which moves the item within one transaction. The Ok action checks the
 * choices first and shows a message, without running the process, when no single item is chosen,
 * the description or date is missing, or the item already has that description. The date starts at
 * the system operating date.
 */
package ie.torletec.hire.equipment.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.equipment.process.ProcessChangePlantCode;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Moves a plant item to another plant description (equipment type) from a date, through the plant
 * code change process.
 */
public class ChangePlantDescriptionDialog extends DCSDialog
{
	private final beanPlantSearch beanPlantCode = new beanPlantSearch();
	private final beanPlantDescSearch beanPlantDesc = new beanPlantDescSearch();
	private final beanDatePicker beanDate = new beanDatePicker();

	public ChangePlantDescriptionDialog()
	{
		super();
		setTitle("Change Plant Description");
		setPreferredSize(450, 200);
		setSize(450, 200);
		initComponents();
		// The date shown when Ok is pressed becomes the date the process records on the plant
		// movement.
		beanDate.setDate(SystemInfo.getOperatingDate());
	}

	private void initComponents()
	{
		JPanel fields = new JPanel(new GridBagLayout());
		addRow(fields, 0, "Plant Item", beanPlantCode);
		addRow(fields, 1, "New Plant Description", beanPlantDesc);
		addRow(fields, 2, "Date", beanDate);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(new OkCancelPanel(new Ok()), BorderLayout.SOUTH);
	}

	private void addRow(JPanel panel, int row, String label, JComponent field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(3, 5, 3, 5);
		panel.add(new JLabel(label), c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.insets = new Insets(3, 0, 3, 5);
		panel.add(field, c);
	}

	public class Ok extends AbstractAction
	{
		public Ok()
		{
			super("Ok");
		}

		public void actionPerformed(ActionEvent evt)
		{
			Object selected = beanPlantCode.getSelectedObject();
			PlantDesc plantDesc = beanPlantDesc.getPlantDesc();
			Date date = beanDate.getDate();
			// The plant search may give back something other than a SingleItem, or null;
			// instanceof rejects both, since null is never an instance.
			if (!(selected instanceof SingleItem))
			{
				Helper.msgBoxI(ChangePlantDescriptionDialog.this, "Please choose a plant item.", "Change Plant Description");
				return;
			}
			if (plantDesc == null || date == null)
			{
				Helper.msgBoxI(ChangePlantDescriptionDialog.this, "Please choose the new plant description and the date.", "Change Plant Description");
				return;
			}
			SingleItem item = (SingleItem) selected;
			// The process would return without doing anything on matching codes; checking here
			// tells the user instead and keeps the dialog open.
			if (item.getPdesc().equals(plantDesc.getCod()))
			{
				Helper.msgBoxI(ChangePlantDescriptionDialog.this, "The item already has this plant description.", "Change Plant Description");
				return;
			}
			ProcessChangePlantCode process = new ProcessChangePlantCode();
			process.setThisSingleItem(item);
			process.setThisPlantDesc(plantDesc);
			process.setThisDate(date);
			// Any exception from the process leaves this action before dispose, so the dialog
			// stays open; it closes only after the change has run.
			process.processPlantCodeChange();
			dispose();
		}
	}
}

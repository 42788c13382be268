/*
 * Shows every meter unit in a one-column table and lets the user add, rename or delete units. The
 * table panel's NEW, EDIT and DELETE commands go to edit and delete, which save through the
 * WsMeterUnits object and then call buildTM to reload the whole list. getSelected maps the
 * selected table row back to its WsMeterUnits through the model's shadow value, so it depends on
 * thisModel being the model the panel shows.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.WsMeterUnits;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Lists the units meters are read in (hours, miles, ...). NEW, EDIT and DELETE from the table
 * panel add, rename or remove a unit; the list is rebuilt after each.
 */
public class DlgWsMeterUnits extends DCSDialog
{
	/**
	 * Replaced by each buildTM call; getSelected reads it, so it must stay the model set on the
	 * panel.
	 */
	private DCSTableModel thisModel = null;
	private final PanelDetailsTable panelUnits = new PanelDetailsTable();

	public DlgWsMeterUnits()
	{
		super();
		setTitle("Meter Units");
		panelUnits.setPreferredSize(new Dimension(375, 400));
		getContentPane().add(panelUnits, BorderLayout.CENTER);
		try
		{
			// A TooManyListenersException is turned into an unchecked error, so the dialog is
			// never built without its NEW, EDIT and DELETE handling.
			panelUnits.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					if ("NEW".equals(evt.getActionCommand()))
					{
						// NEW passes a fresh, unsaved unit, so the same edit path both creates and
						// renames.
						edit(new WsMeterUnits());
					}
					else if ("EDIT".equals(evt.getActionCommand()))
					{
						WsMeterUnits unit = getSelected();
						// EDIT with no row selected does nothing.
						if (unit != null)
						{
							edit(unit);
						}
					}
					else if ("DELETE".equals(evt.getActionCommand()))
					{
						delete();
					}
				}
			});
		}
		catch (TooManyListenersException e)
		{
			throw new JDataRuntimeException("Cannot listen to the table panel", e);
		}
		setActions(new Action[] {CLOSE_ACTION});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
				dispose();
			}
		});
		buildTM();
		pack();
	}

	private void buildTM()
	{
		thisModel = Helper.buildTM(WsMeterUnits.listAllMeterUnits(), new String[] {"description"}, new String[] {"Description"},
				WsMeterUnits.getET());
		panelUnits.setModel(thisModel);
	}

	private WsMeterUnits getSelected()
	{
		int row = panelUnits.getTable().getSelectedRow();
		// getSelectedRow gives -1 when nothing is selected, which becomes null; column 0's shadow
		// value is the unit object behind that row.
		return row < 0 ? null : (WsMeterUnits) thisModel.getShadowValueAt(row, 0);
	}

	private void edit(WsMeterUnits unit)
	{
		String description = (String) JOptionPane.showInputDialog(this, "Description", "Meter Unit",
				JOptionPane.PLAIN_MESSAGE, null, null, unit.getDescription() == null ? "" : unit.getDescription().trim());
		// Cancel returns null and blank input is rejected too; either way the unit is left
		// unchanged and unsaved.
		if (description == null || description.trim().length() == 0)
		{
			return;
		}
		unit.setDescription(description.trim());
		try
		{
			unit.save();
		}
		catch (JDataUserException e)
		{
			// A save failure is rethrown unchecked and buildTM is skipped, so the table keeps its
			// old contents.
			throw new JDataRuntimeException("Error saving Meter Unit", e);
		}
		buildTM();
	}

	private void delete()
	{
		WsMeterUnits unit = getSelected();
		if (unit == null || Helper.msgBoxYesNo(this, "Do you wish to delete this meter unit?", "Confirmation") != JOptionPane.YES_OPTION)
		{
			return;
		}
		try
		{
			// Deletion is a flag set on the object, written by the following save.
			unit.setDeleted();
			unit.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error deleting Meter Unit", e);
		}
		buildTM();
	}
}

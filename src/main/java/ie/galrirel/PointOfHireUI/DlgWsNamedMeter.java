/*
 * Shows every named meter in a one-column table and lets the user add, change or delete one. NEW,
 * EDIT and DELETE from the table panel go to edit and delete. edit shows a small form of name,
 * meter type and reset checkbox in a confirm dialog, checks it, copies the values into the
 * WsNamedMeter and saves it. After each save buildTM reloads the list from
 * WsNamedMeter.getET().listAll(), and getSelected maps the selected row back to its object through
 * column 0's shadow value.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.WsMeterType;
import ie.torletec.hire.WsNamedMeter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Lists the named meters equipment can carry (e.g. "Engine hours"): each with its meter type and
 * whether the reading may be reset. NEW, EDIT and DELETE from the table panel add, change or
 * remove one; the list is rebuilt after each.
 */
public class DlgWsNamedMeter extends DCSDialog
{
	private DCSTableModel thisModel = null;
	private final PanelDetailsTable panelMeters = new PanelDetailsTable();

	public DlgWsNamedMeter()
	{
		super();
		setTitle("Named Meters");
		panelMeters.setPreferredSize(new Dimension(420, 400));
		getContentPane().add(panelMeters, BorderLayout.CENTER);
		try
		{
			// A TooManyListenersException becomes an unchecked error, so the dialog is never shown
			// without its command handling.
			panelMeters.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					if ("NEW".equals(evt.getActionCommand()))
					{
						// NEW passes an unsaved meter; edit then saves it as a new record.
						edit(new WsNamedMeter());
					}
					else if ("EDIT".equals(evt.getActionCommand()))
					{
						WsNamedMeter meter = getSelected();
						if (meter != null)
						{
							edit(meter);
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
		thisModel = Helper.buildTM(WsNamedMeter.getET().listAll(), new String[] {"meter_name"}, new String[] {"Meter"},
				WsNamedMeter.getET());
		panelMeters.setModel(thisModel);
	}

	private WsNamedMeter getSelected()
	{
		int row = panelMeters.getTable().getSelectedRow();
		// A selected row of -1 means nothing is selected and gives null.
		return row < 0 ? null : (WsNamedMeter) thisModel.getShadowValueAt(row, 0);
	}

	private void edit(WsNamedMeter meter)
	{
		JTextField txtName = new JTextField(meter.getMeterName() == null ? "" : meter.getMeterName().trim(), 20);
		DCSComboBoxModel types = WsMeterType.getMeterTypesCBM();
		JComboBox cboType = new JComboBox(types);
		// Only a stored meter preselects its type, looked up by the key held in getMeterType; a
		// new meter leaves the combo as getMeterTypesCBM built it.
		if (meter.isPersistent())
		{
			types.setSelectedViaShadow(WsMeterType.findbyPK(Integer.valueOf(meter.getMeterType())));
		}
		// A new meter starts unchecked whatever isResetAllowed returns.
		JCheckBox chkReset = new JCheckBox("Reset allowed", meter.isPersistent() && meter.isResetAllowed());
		// Zero rows lets the grid grow as needed with two columns, label then field; the empty
		// label keeps the checkbox in the second column.
		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
		panel.add(new JLabel("Name"));
		panel.add(txtName);
		panel.add(new JLabel("Meter type"));
		panel.add(cboType);
		panel.add(new JLabel(""));
		panel.add(chkReset);
		if (JOptionPane.showConfirmDialog(this, panel, "Named Meter", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
		{
			return;
		}
		// Nothing is copied until both checks pass, so a rejected form leaves the meter object
		// untouched and unsaved.
		if (txtName.getText().trim().length() == 0 || !(types.getSelectedShadow() instanceof WsMeterType))
		{
			Helper.msgBoxI(this, "Please enter the name and choose the meter type.", "Named Meter");
			return;
		}
		meter.setMeterName(txtName.getText().trim());
		// Stores the type's nsuk, the same key that findbyPK uses above to preselect the type when
		// editing.
		meter.setMeterType(((WsMeterType) types.getSelectedShadow()).getNsuk());
		meter.setResetAllowed(chkReset.isSelected());
		try
		{
			meter.save();
		}
		catch (JDataUserException e)
		{
			// A failed save is rethrown unchecked and buildTM is skipped.
			throw new JDataRuntimeException("Error saving Named Meter", e);
		}
		buildTM();
	}

	private void delete()
	{
		WsNamedMeter meter = getSelected();
		if (meter == null || Helper.msgBoxYesNo(this, "Do you wish to delete this meter?", "Confirmation") != JOptionPane.YES_OPTION)
		{
			return;
		}
		try
		{
			// The meter is flagged as deleted and then saved, which records the deletion.
			meter.setDeleted();
			meter.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error deleting Named Meter", e);
		}
		buildTM();
	}
}

/*
 * Edits a date trigger in place. The constructor fills each control from the given trigger through
 * AddTriggerModel, and Ok hands the control values back to AddTriggerModel.saveDateTrigger, which
 * checks them and writes them into that same trigger object. addRow is shared with the meter
 * trigger dialog, so both dialogs lay out their rows the same way.
 */
package ie.torletec.hire.workshop.trigger.ui;

import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.dao.WorkshopTriggerDAO;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.trigger.bean.DateIntervalBean;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Adds or edits a date trigger: a workshop job of the chosen job type falls due on a date, and
 * optionally again every chosen interval after the job is done. Ok saves the trigger.
 */
public class DlgAddDateTrigger extends DCSDialog
{
	private final WorkshopTriggerDAO dao;
	private final AddTriggerModel model = new AddTriggerModel();
	private final DCSComboBoxModel jobTypeModel;
	private final DCSComboBoxModel intervalModel;
	private final JComboBox cboJobType = new JComboBox();
	private final beanDatePicker dteDue = new beanDatePicker();
	private final JCheckBox chkReoccur = new JCheckBox("Recurring");
	private final JComboBox cboInterval = new JComboBox();

	public DlgAddDateTrigger(WorkshopTriggerDAO dao)
	{
		super();
		this.dao = dao;
		setTitle("Date Trigger");
		jobTypeModel = model.buildJobTypeModel(dao);
		intervalModel = model.buildDateIntervalModel(dao);
		cboJobType.setModel(jobTypeModel);
		cboInterval.setModel(intervalModel);
		// A trigger with no due date yet starts at the current date and time.
		dteDue.setDate(dao.isnullTriggerDateValue() ? new Date() : dao.getTriggerDateValue());
		chkReoccur.setSelected(!dao.isnullReoccur() && dao.isReoccur());
		// The interval combo follows the checkbox, both here and on every later change. A disabled
		// combo keeps its selection, but saveDateTrigger ignores it when recurring is off and
		// writes zero for the interval and its unit.
		cboInterval.setEnabled(chkReoccur.isSelected());
		chkReoccur.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cboInterval.setEnabled(chkReoccur.isSelected());
			}
		});

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addRow(panel, 0, "Job Type", cboJobType);
		addRow(panel, 1, "Due Date", dteDue);
		addRow(panel, 2, "", chkReoccur);
		addRow(panel, 3, "Every", cboInterval);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(new OkCancelPanel(new Ok()), BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Puts the label in column 0 and the field in column 1 of the given row. Only the field
	 * stretches (horizontal fill, weight 1), so any extra width goes to the fields.
	 */
	static void addRow(JPanel panel, int row, String label, JComponent field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 2, 2, 8);
		panel.add(new JLabel(label), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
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
			// saveDateTrigger throws an ApplicationException with a prompt when no job type or
			// date is chosen, or when recurring is on without an interval; dispose is then never
			// reached. On success it also sets the named meter id to 0, which is what marks this
			// trigger as a date trigger.
			model.saveDateTrigger(dao, (WsJobType) jobTypeModel.getSelectedShadow(), dteDue.getDate(),
					chkReoccur.isSelected(), (DateIntervalBean) intervalModel.getSelectedShadow());
			dispose();
		}
	}
}

/*
 * Edits a meter trigger in place, in the same way as the date trigger dialog. Values come from the
 * trigger through AddTriggerModel, and Ok hands the parsed text back to
 * AddTriggerModel.saveMeterTrigger, which checks it and writes it. Rows are laid out with
 * DlgAddDateTrigger.addRow.
 */
package ie.torletec.hire.workshop.trigger.ui;

import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.dao.WorkshopTriggerDAO;
import ie.torletec.hire.WsNamedMeter;
import ie.torletec.hire.workshop.data.WsJobType;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Adds or edits a meter trigger: a workshop job of the chosen job type falls due when the chosen
 * meter reaches a value, and optionally again every so many meter units after. Ok saves the
 * trigger.
 */
public class DlgAddMeterTrigger extends DCSDialog
{
	private final WorkshopTriggerDAO dao;
	private final AddTriggerModel model = new AddTriggerModel();
	private final DCSComboBoxModel jobTypeModel;
	private final DCSComboBoxModel namedMeterModel;
	private final JComboBox cboJobType = new JComboBox();
	private final JComboBox cboNamedMeter = new JComboBox();
	private final JTextField txtValue = new JTextField(10);
	private final JCheckBox chkReoccur = new JCheckBox("Recurring");
	private final JTextField txtEvery = new JTextField(10);

	public DlgAddMeterTrigger(WorkshopTriggerDAO dao)
	{
		super();
		this.dao = dao;
		setTitle("Meter Trigger");
		jobTypeModel = model.buildJobTypeModel(dao);
		namedMeterModel = model.buildNamedMeterModel(dao);
		cboJobType.setModel(jobTypeModel);
		cboNamedMeter.setModel(namedMeterModel);
		// toPlainString keeps the reading free of exponent notation, so a stored 1E+3 shows as
		// 1000. A null value leaves the field empty.
		txtValue.setText(dao.isnullTriggerMeterValue() ? "" : dao.getTriggerMeterValue().toPlainString());
		// The field is filled whenever a value is stored, so with recurring off it shows the zero
		// that saveMeterTrigger writes in that case.
		txtEvery.setText(dao.isnullReoccurMeterEvery() ? "" : dao.getReoccurMeterEvery().toPlainString());
		chkReoccur.setSelected(!dao.isnullReoccur() && dao.isReoccur());
		txtEvery.setEnabled(chkReoccur.isSelected());
		chkReoccur.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				txtEvery.setEnabled(chkReoccur.isSelected());
			}
		});

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		DlgAddDateTrigger.addRow(panel, 0, "Job Type", cboJobType);
		DlgAddDateTrigger.addRow(panel, 1, "Meter", cboNamedMeter);
		DlgAddDateTrigger.addRow(panel, 2, "Due at Reading", txtValue);
		DlgAddDateTrigger.addRow(panel, 3, "", chkReoccur);
		DlgAddDateTrigger.addRow(panel, 4, "Every", txtEvery);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(new OkCancelPanel(new Ok()), BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Both blank text and text that BigDecimal cannot parse give null, and saveMeterTrigger turns
	 * that null into its own prompt. Surrounding spaces are trimmed first: " 250 " gives 250,
	 * while "abc" gives null.
	 */
	private static BigDecimal toBigDecimal(String text)
	{
		try
		{
			return text.trim().isEmpty() ? null : new BigDecimal(text.trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	public class Ok extends AbstractAction
	{
		public Ok()
		{
			super("Ok");
		}

		public void actionPerformed(ActionEvent evt)
		{
			// Both fields are parsed even when recurring is off. saveMeterTrigger checks the
			// interval (it must be above zero) only when recurring is on, and otherwise stores
			// zero. A failed check throws before dispose, so the dialog stays open.
			model.saveMeterTrigger(dao, (WsJobType) jobTypeModel.getSelectedShadow(), (WsNamedMeter) namedMeterModel.getSelectedShadow(),
					toBigDecimal(txtValue.getText()), chkReoccur.isSelected(), toBigDecimal(txtEvery.getText()));
			dispose();
		}
	}
}

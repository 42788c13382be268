/*
 * A modal-style editor that copies one HirePolicy into Swing fields in load(), and on the OK
 * action validates and writes them back in handleOK() before closing. Any other action closes
 * without writing anything. Flags travel as "Y" or "N", and counts and hours travel as Short or
 * BigDecimal. An empty number field stores null.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.PointOfHireUI.policy.wizard.ui.PolicyStep4Panel;
import ie.galrirel.beans.beanDateTimePicker;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.hire.HirePolicy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits one hire policy: its name, whether Saturdays, Sundays and the return day are charged, the
 * maximum chargeable days in a week, hours per day and week, the day to week ratio, how often and
 * on which day it is invoiced, and the up-to-last and reset time settings. OK copies the values
 * into the policy (the caller saves it); getReturnStatus() is 1 after OK, 0 otherwise.
 */
public class DlgHirePolicyEditor extends DCSDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	private final HirePolicy policy;
	/**
	 * Starts as RET_CANCEL, so every close except an accepted OK reports a cancel.
	 */
	private int returnStatus = RET_CANCEL;

	private final JTextField txtName = new JTextField(10);
	private final JCheckBox chkSat = new JCheckBox("Charge Saturday");
	private final JCheckBox chkSun = new JCheckBox("Charge Sunday");
	private final JCheckBox chkReturnDay = new JCheckBox("Charge return day");
	private final JTextField txtMaxCharge = new JTextField(5);
	private final JTextField txtHrsPerDay = new JTextField(5);
	private final JTextField txtHrsPerWeek = new JTextField(5);
	private final JTextField txtRatio = new JTextField(5);
	private final JTextField txtInvoiceWeeks = new JTextField(5);
	/**
	 * The items come from PolicyStep4Panel.DAYS, and handleOK casts the selected item to
	 * PolicyStep4Panel.Day.
	 */
	private final JComboBox cboInvoiceDay = new JComboBox(PolicyStep4Panel.DAYS);
	private final beanDateTimePicker beanFlexiTime = new beanDateTimePicker();
	private final JCheckBox chkUpToLast = new JCheckBox("Charge up to the last day");
	private final beanDateTimePicker beanResetTime = new beanDateTimePicker();

	public DlgHirePolicyEditor(HirePolicy policy)
	{
		super();
		this.policy = policy;
		setTitle("Hire Policy");
		beanFlexiTime.setMode(beanDateTimePicker.TIME_ONLY);
		beanResetTime.setMode(beanDateTimePicker.TIME_ONLY);

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEtchedBorder());
		int row = 0;
		addRow(panel, row++, "Name", txtName);
		addRow(panel, row++, "", chkSat);
		addRow(panel, row++, "", chkSun);
		addRow(panel, row++, "", chkReturnDay);
		addRow(panel, row++, "Flexible hours", beanFlexiTime);
		addRow(panel, row++, "Max chargable days", txtMaxCharge);
		addRow(panel, row++, "Hours per day", txtHrsPerDay);
		addRow(panel, row++, "Hours per week", txtHrsPerWeek);
		addRow(panel, row++, "Ratio", txtRatio);
		addRow(panel, row++, "Invoice every (weeks)", txtInvoiceWeeks);
		addRow(panel, row++, "Invoice day", cboInvoiceDay);
		addRow(panel, row++, "", chkUpToLast);
		addRow(panel, row++, "Reset time", beanResetTime);
		getContentPane().add(panel);

		load();

		setActions(new Action[] {OK_ACTION, CANCEL_ACTION});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Events that are not OK, such as Cancel, fall through to the close below without
				// touching the policy.
				if (isEventFiredByAction(e, OK_ACTION))
				{
					if (!handleOK())
					{
						// A failed check returns before the close, so the dialog stays open with
						// the user's input intact.
						return;
					}
					returnStatus = RET_OK;
				}
				setVisible(false);
				dispose();
			}
		});
		pack();
	}

	public int getReturnStatus()
	{
		return returnStatus;
	}

	/**
	 * Puts the label in column 0 and the field in column 1 of the given row, both left-aligned. An
	 * empty label keeps check boxes lined up in the field column.
	 */
	private void addRow(JPanel panel, int row, String label, JComponent field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 5, 0, 5);
		panel.add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 0, 0, 5);
		panel.add(field, gbc);
	}

	private void load()
	{
		// A null string shows as empty or unchecked. A flag counts as set only when its trimmed
		// value is exactly "Y", so "y" or "N" leave the box clear.
		txtName.setText(policy.isnullNam() ? "" : policy.getNam().trim());
		chkSat.setSelected(!policy.isnullSat() && "Y".equals(policy.getSat().trim()));
		chkSun.setSelected(!policy.isnullSun() && "Y".equals(policy.getSun().trim()));
		chkReturnDay.setSelected(!policy.isnullReturnDay() && "Y".equals(policy.getReturnDay().trim()));
		beanFlexiTime.setDate(policy.isnullFlexiTime() ? null : policy.getFlexiTime());
		txtMaxCharge.setText(policy.isnullMaxCharge() ? "" : String.valueOf(policy.getMaxCharge()));
		txtHrsPerDay.setText(policy.isnullHrsPerDay() ? "" : policy.getHrsPerDay().toPlainString());
		txtHrsPerWeek.setText(policy.isnullHrsPerWeek() ? "" : policy.getHrsPerWeek().toPlainString());
		txtRatio.setText(policy.isnullRatio() ? "" : policy.getRatio().toPlainString());
		txtInvoiceWeeks.setText(policy.isnullInvoiceWeeks() ? "" : String.valueOf(policy.getInvoiceWeeks()));
		// A null invoice day passes -1, which clears the combo selection. Otherwise the stored
		// short is used directly as the index into DAYS.
		cboInvoiceDay.setSelectedIndex(policy.isnullInvoiceDay() ? -1 : policy.getInvoiceDay());
		// UpToLast is null-checked on its value rather than through an isnull method. The reset
		// time is passed to the picker even when null.
		chkUpToLast.setSelected("Y".equals(policy.getUpToLast() == null ? "" : policy.getUpToLast().trim()));
		beanResetTime.setDate(policy.getResetTime());
	}

	/**
	 * Copies the values into the policy; numbers that cannot be read stop it with a message.
	 */
	private boolean handleOK()
	{
		// The name is checked first, so a blank name is reported even when the numbers are also
		// wrong.
		if (txtName.getText().trim().length() == 0)
		{
			Helper.msgBoxI(this, "Please enter the name of the policy.", "Hire Policy");
			return false;
		}
		// Parsing stops at the first bad field. Setters already called keep their new values,
		// while later numbers, the name and the flags are not copied. For example, "12.5" is
		// accepted for hours, but "2.5" for max days fails.
		try
		{
			policy.setMaxCharge(shortValue(txtMaxCharge));
			policy.setHrsPerDay(decimal(txtHrsPerDay));
			policy.setHrsPerWeek(decimal(txtHrsPerWeek));
			policy.setRatio(decimal(txtRatio));
			policy.setInvoiceWeeks(shortValue(txtInvoiceWeeks));
		}
		catch (NumberFormatException e)
		{
			Helper.msgBoxI(this, "Please enter numbers for the days, hours, ratio and weeks.", "Hire Policy");
			return false;
		}
		policy.setNam(txtName.getText().trim());
		policy.setSat(chkSat.isSelected() ? "Y" : "N");
		policy.setSun(chkSun.isSelected() ? "Y" : "N");
		policy.setReturnDay(chkReturnDay.isSelected() ? "Y" : "N");
		policy.setFlexiTime(beanFlexiTime.getDate());
		PolicyStep4Panel.Day day = (PolicyStep4Panel.Day) cboInvoiceDay.getSelectedItem();
		// The Day's getDay() value is boxed to a Short, and no selection stores null.
		policy.setInvoiceDay(day == null ? null : Short.valueOf(day.getDay()));
		policy.setUpToLast(chkUpToLast.isSelected() ? "Y" : "N");
		policy.setResetTime(beanResetTime.getDate());
		return true;
	}

	private static Short shortValue(JTextField field)
	{
		String text = field.getText().trim();
		// Blank text gives null, which clears the policy value. Short.valueOf throws
		// NumberFormatException for non-integers or values outside -32768..32767, such as "40000",
		// and handleOK catches it.
		return text.length() == 0 ? null : Short.valueOf(text);
	}

	private static BigDecimal decimal(JTextField field)
	{
		String text = field.getText().trim();
		// new BigDecimal accepts "7.5" or "1E2" but throws NumberFormatException for text such as
		// "7,5".
		return text.length() == 0 ? null : new BigDecimal(text);
	}
}

/*
 * Copies the given letter's stored fields into the form when the dialog opens. Treats a null field
 * as empty, zero days or active. OK checks that a name was given, writes every field back onto the
 * same object, saves it, sets okClicked and closes. Cancel only disposes, leaving the object
 * untouched. A failed save also leaves okClicked false and the dialog open, but by then the object
 * already holds the edited values.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSDialog;
import ie.torletec.dao.CreditLetterTextDAO;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Editor of one letter text (credit letters and e-mail templates): its name, the body of the
 * letter, the text sent by SMS, the days overdue it is meant for and whether it is active. OK
 * saves it straight away.
 */
public class DlgCreditLetterText extends DCSDialog
{
	private final CreditLetterTextDAO dao;
	private boolean okClicked = false;

	private final JTextField txtName = new JTextField(30);
	private final JTextArea txtBody = new JTextArea(15, 60);
	private final JTextArea txtSms = new JTextArea(3, 60);
	/**
	 * The model is built from int values, so its value is an Integer. The cast in handleOK relies
	 * on this.
	 */
	private final JSpinner spnDays = new JSpinner(new SpinnerNumberModel(0, 0, 9999, 1));
	private final JCheckBox chkActive = new JCheckBox("Active");

	public DlgCreditLetterText(CreditLetterTextDAO dao)
	{
		super();
		this.dao = dao;
		initComponents();
		displayDetails();
	}

	/**
	 * @return true once OK has saved the letter
	 */
	public boolean okClicked()
	{
		return okClicked;
	}

	private void initComponents()
	{
		setTitle("Letter Text");
		JPanel panel = new JPanel(new GridBagLayout());
		txtBody.setLineWrap(true);
		txtBody.setWrapStyleWord(true);
		txtSms.setLineWrap(true);
		addRow(panel, 0, "Letter Name", txtName);
		addRow(panel, 1, "Letter Body", new JScrollPane(txtBody));
		addRow(panel, 2, "SMS Text", new JScrollPane(txtSms));
		addRow(panel, 3, "Days Overdue", spnDays);
		addRow(panel, 4, "", chkActive);
		getContentPane().add(panel, BorderLayout.CENTER);

		setActions(new Action[] { OK_ACTION, CANCEL_ACTION });
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e, OK_ACTION))
					handleOK();
				else if (isEventFiredByAction(e, CANCEL_ACTION))
					dispose();
			}
		});
		pack();
	}

	private void addRow(JPanel panel, int row, String label, JComponent field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(4, 5, 4, 5);
		panel.add(new JLabel(label), gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		// Only the body row takes extra height when the dialog is resized. The other rows keep
		// their preferred height.
		gbc.weighty = row == 1 ? 1.0 : 0.0;
		panel.add(field, gbc);
	}

	private void displayDetails()
	{
		txtName.setText(dao.isnullNam() ? "" : dao.getNam().trim());
		txtBody.setText(dao.isnullTextBody() ? "" : dao.getTextBody());
		// This shows the start of a long body, not its end.
		txtBody.setCaretPosition(0);
		txtSms.setText(dao.isnullSmsBody() ? "" : dao.getSmsBody());
		spnDays.setValue(Integer.valueOf(dao.isnullNumberOfDaysOverdue() ? 0 : dao.getNumberOfDaysOverdue()));
		// The box is ticked unless the trimmed stored value is exactly "N". For example, " N "
		// clears it, while "Y", "y" or a null value tick it.
		chkActive.setSelected(dao.isnullActive() || !"N".equals(dao.getActive().trim()));
	}

	private void handleOK()
	{
		// A blank or spaces-only name stops here, before anything is written, so the letter object
		// stays unchanged and the dialog stays open.
		if (txtName.getText().trim().length() == 0)
		{
			Helper.msgBoxE(this, "The letter must have a name.", "Could not save");
			return;
		}
		dao.setNam(txtName.getText().trim());
		dao.setTextBody(txtBody.getText());
		dao.setSmsBody(txtSms.getText());
		dao.setNumberOfDaysOverdue(((Integer) spnDays.getValue()).intValue());
		// Only "Y" or "N" is ever written, which matches the check in displayDetails.
		dao.setActive(chkActive.isSelected() ? "Y" : "N");
		try
		{
			dao.save();
		}
		catch (JDataUserException e)
		{
			throw new RuntimeException("Error saving the letter text", e);
		}
		// This is reached only after save succeeds, so a true okClicked means the letter was
		// stored.
		okClicked = true;
		dispose();
	}
}

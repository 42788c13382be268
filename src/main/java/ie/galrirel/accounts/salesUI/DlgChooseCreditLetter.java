/*
 * Shows the letter texts of one document type in a combo box, each listed by its "nam" property,
 * with OK and Cancel buttons. Pressing either button records the outcome and disposes the dialog.
 * Closing the window instead clears it. Callers read isOpenCreditLetter and then
 * getSelectedCreditLetterName once the dialog has gone.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.common.BeanComboRenderer;
import ie.galrirel.common.DCSDialog;
import ie.torletec.dao.CreditLetterTextDAO;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Choose the credit letter to send, print or view. isOpenCreditLetter is true only when OK was
 * pressed with a letter chosen.
 */
public class DlgChooseCreditLetter extends DCSDialog
{
	/** The document type of credit letters (see ifrmCreditLetterContents). */
	private static final int CREDIT_LETTER = 23;

	private boolean openCreditLetter = false;
	private final JComboBox cboLetter = new JComboBox();

	public DlgChooseCreditLetter()
	{
		super();
		setTitle("Choose Credit Letter");
		// The list is read once, here. If it has any letters, the model preselects the first one,
		// so pressing OK without choosing opens that letter. If it is empty, the selection is null
		// and OK reports false.
		cboLetter.setModel(new DefaultComboBoxModel(CreditLetterTextDAO.findByDocumentType(CREDIT_LETTER).toArray()));
		cboLetter.setRenderer(new BeanComboRenderer(CreditLetterTextDAO.class, "nam"));
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(new JLabel("Please choose a letter"));
		panel.add(cboLetter);
		getContentPane().add(panel);

		setActions(new Action[] { CANCEL_ACTION, OK_ACTION });
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Each button press recomputes the flag, so Cancel always leaves it false.
				openCreditLetter = isEventFiredByAction(e, OK_ACTION) && cboLetter.getSelectedItem() != null;
				setVisible(false);
				dispose();
			}
		});
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				// Closing from the title bar fires no action event, so the flag is cleared here
				// instead.
				openCreditLetter = false;
			}
		});
		pack();
	}

	public boolean isOpenCreditLetter()
	{
		return openCreditLetter;
	}

	public CreditLetterTextDAO getSelectedCreditLetterName()
	{
		// This returns the current selection whichever way the dialog closed, so check
		// isOpenCreditLetter first.
		return (CreditLetterTextDAO) cboLetter.getSelectedItem();
	}
}

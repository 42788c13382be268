/*
 * Asks the user for a job type from a combo box and records the chosen type's key when OK passes
 * its check. The caller shows the dialog, then reads getReturnStatus and, only for RET_OK,
 * getJobTypeSerial.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.workshop.JobType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal dialog choosing the job type of a new job. getJobTypeSerial holds the chosen job type's
 * nsuk when getReturnStatus is RET_OK.
 */
public class frmAddNewJob extends JDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	private int returnStatus = RET_CANCEL;
	/**
	 * Stays -1 unless OK passes the check below, so it is only meaningful together with RET_OK.
	 */
	private int mi_JobTypeSerial = -1;

	/**
	 * Filled once when the dialog is constructed; the list is not reloaded while the dialog is
	 * open.
	 */
	private DCSComboBoxModel cbomodelJobType = JobType.getJobTypesCBM();
	private JComboBox cboJobType = new JComboBox(cbomodelJobType);

	public frmAddNewJob(Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
	}

	public int getReturnStatus()
	{
		return returnStatus;
	}

	public int getJobTypeSerial()
	{
		return mi_JobTypeSerial;
	}

	private void initComponents()
	{
		setTitle("Workshop -- New Job");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);

		JPanel pnlDetails = new JPanel(new BorderLayout(5, 5));
		pnlDetails.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		pnlDetails.add(new JLabel("Job Type : "), BorderLayout.WEST);
		pnlDetails.add(cboJobType, BorderLayout.CENTER);

		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton cmdOK = new JButton("OK");
		JButton cmdCancel = new JButton("Cancel");
		pnlButtons.add(cmdOK);
		pnlButtons.add(cmdCancel);
		cmdOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// The "N/A" entry at the head of the list has the shadow -1 and is refused.
				Integer jobType = (Integer) cbomodelJobType.getSelectedShadow();
				// A null shadow is refused the same way as -1; the dialog stays open with focus
				// back on the combo box.
				if (jobType == null || jobType.intValue() == -1)
				{
					JOptionPane.showMessageDialog(frmAddNewJob.this, "Please select the Job Type.");
					cboJobType.requestFocus();
					return;
				}
				mi_JobTypeSerial = jobType.intValue();
				doClose(RET_OK);
			}
		});
		cmdCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doClose(RET_CANCEL);
			}
		});

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pnlDetails, BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		// Enter triggers the OK check through the root pane's default button.
		getRootPane().setDefaultButton(cmdOK);
		pack();
		// Keeps at least 360 pixels of width: a packed width of 300 becomes 360, a width of 420 is
		// kept, and the packed height is unchanged.
		setSize(Math.max(getWidth(), 360), getHeight());
	}

	private void doClose(int retStatus)
	{
		// Status is set before dispose so a caller blocked on a modal setVisible reads it once
		// that call returns. Closing through the window frame skips this method and leaves
		// RET_CANCEL.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
}

package ie.galrirel.accounts.common;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.LabelledItemPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;

/**
 * Edits the name and next value of the given Seqno in place. Changes reach the object only on
 * Save, and nothing is written to the database here.
 */
public class DlgSeqnoEditor extends DCSDialog
{
	/**
	 * Return status of this dialog - one of RET_OK or RET_CANCEL
	 */
	public final static int RET_CANCEL = 0;
	public final static int RET_OK = 1;

	private int returnStatus = RET_CANCEL;

	private Seqno seqno;
	private FocusFormattedTextField txtSeqName = new FocusFormattedTextField();
	private FocusFormattedTextField txtNextSeq = new FocusFormattedTextField(Helper.getFormatNumber());

	/**
	 * This method initializes this dialog
	 */

	public DlgSeqnoEditor(Seqno seqno)
	{
		// seqno must not be null, because displaySequence reads it straight away.
		this.seqno = seqno;

		initComponents();
		init();
		displaySequence();
	}

	private void initComponents()
	{
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		pack();
	}

	private void init()
	{
		getContentPane().setLayout(new BorderLayout());

		// put the labels and text fields in a ItemPanel
		LabelledItemPanel mainPanel = new LabelledItemPanel();

		mainPanel.addItem("Sequence", txtSeqName);
		mainPanel.addItem("Value", txtNextSeq);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// listen to the dialog's Save and Cancel actions
		super.setActions(new Action[]
		{ SAVE_ACTION, CANCEL_ACTION });
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (e.getActionCommand().equalsIgnoreCase((String) SAVE_ACTION.getValue("Name")))
					updateSequence();
				else if (e.getActionCommand().equalsIgnoreCase((String) CANCEL_ACTION.getValue("Name")))
					doClose(RET_CANCEL);
			}
		});

		// close the window on this action
		this.addWindowListener(new WindowAdapter()
		{
			// Closing the window this way leaves returnStatus at RET_CANCEL.
			public void windowClosing(WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});

		// add the panel to the window
		getContentPane().add(mainPanel);

		// widen the value field and fix the dialog's minimum size
		txtNextSeq.setPreferredSize(new Dimension(200, txtNextSeq.getMinimumSize().height));
		pack();
		setMinimumSize(getSize());
	}

	private void displaySequence()
	{
		// A stored sequence keeps its name read-only. Only a new sequence can be named here.
		if (seqno.isPersistent())
		{
			setTitle("Sequence Editor [" + seqno.getSeqName() + "]");
			txtSeqName.setEditable(false);
		}
		else
		{
			setTitle("New Sequence");
			txtSeqName.setEditable(true);
		}
		txtNextSeq.setValue(new Integer(seqno.getNextSeq()));
		txtSeqName.setValue(seqno.getSeqName());
	}

	private void updateSequence()
	{
		// The value goes through its string form into an Integer. Persisting the change is left to
		// the caller.
		seqno.setNextSeq(new Integer(txtNextSeq.getValue().toString()));
		seqno.setSeqName(txtSeqName.getText());
		returnStatus = RET_OK;
		doClose(RET_OK);
	}

	/**
	 * Closes the dialog
	 */
	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * @return the return status of this dialog - one of RET_OK or RET_CANCEL
	 */
	public int getReturnStatus()
	{
		return returnStatus;
	}

}

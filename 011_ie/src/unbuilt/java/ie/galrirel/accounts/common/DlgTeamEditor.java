package ie.galrirel.accounts.common;

import ie.galrirel.JData.FocusFormattedTextField;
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
 * Edits the name of the given Team in place. Nothing is written to the database here.
 */
public class DlgTeamEditor extends DCSDialog
{
	/**
	 * Return status of this dialog - one of RET_OK or RET_CANCEL
	 */
	public final static int RET_CANCEL = 0;
	public final static int RET_OK = 1;

	private int returnStatus = RET_CANCEL;

	private Team team;
	private FocusFormattedTextField txtTeamName = new FocusFormattedTextField();

	/**
	 * This method initializes this dialog
	 */

	public DlgTeamEditor(Team team)
	{
		// team must not be null, because displayTeam reads it straight away.
		this.team = team;

		initComponents();
		init();
		displayTeam();
	}

	private void init()
	{
		getContentPane().setLayout(new BorderLayout());

		// put the labels and text fields in a ItemPanel
		LabelledItemPanel mainPanel = new LabelledItemPanel();

		mainPanel.addItem("Team Name", txtTeamName);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// listen to the dialog's Save and Cancel actions
		super.setActions(new Action[]
		{ SAVE_ACTION, CANCEL_ACTION });
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (e.getActionCommand().equalsIgnoreCase((String) SAVE_ACTION.getValue("Name")))
					updateTeam();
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

		// widen the name field and fix the dialog's minimum size
		txtTeamName.setPreferredSize(new Dimension(200, txtTeamName.getMinimumSize().height));
		pack();
		setMinimumSize(getSize());
	}

	private void displayTeam()
	{
		// A stored team shows its nsuk in the title. A new one has none yet.
		if (team.isPersistent())
			setTitle("Team Editor [" + team.getNsuk() + "]");
		else
			setTitle("New Team");

		txtTeamName.setValue(team.getTeamName());
	}

	private void updateTeam()
	{
		// Only the name is copied back. The caller checks getReturnStatus and decides whether to
		// save.
		team.setTeamName(txtTeamName.getText());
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

	private void initComponents()
	{
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		pack();
	}
}

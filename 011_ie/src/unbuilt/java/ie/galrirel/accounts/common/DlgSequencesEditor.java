/*
 * Lists every sequence in a table, lets the user add, edit or delete entries through
 * DlgSeqnoEditor, and writes all changes to the database when Save is pressed. buildTM fills a
 * DCSTableModel whose column-0 shadow objects are the Seqno instances themselves, so edits change
 * those objects in memory. Deleted persistent sequences move to deletedDetails because their rows
 * leave the model. updateSequences saves the deletions first, then the dirty rows, all inside one
 * transaction.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class DlgSequencesEditor extends DCSDialog
{
	/**
	 * Table panel whose NEW, EDIT and DELETE commands are routed to keysActionPerformed.
	 */
	PanelDetailsTable details;
	/**
	 * Persistent sequences already marked deleted and removed from the table, kept here so
	 * updateSequences can still save them after their rows are gone.
	 */
	List deletedDetails = new Vector(0, 1);
	DCSTableModel model;

	public DlgSequencesEditor()
	{
		initComponents();
		// init must run before buildTM, because buildTM calls details.setModel and details is
		// created in init.
		init();
		buildTM();
	}

	public void init()
	{
		setTitle("Sequences Editor");
		super.setActions(new Action[]
		{ SAVE_ACTION, CANCEL_ACTION });

		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (e.getActionCommand().equalsIgnoreCase((String) SAVE_ACTION.getValue("Name")))
				{
					// The dialog closes only when the save returns true; an exception from
					// updateSequences leaves it open.
					if (updateSequences())
					{
						setVisible(false);
						dispose();
					}
				}
				else if (e.getActionCommand().equalsIgnoreCase((String) CANCEL_ACTION.getValue("Name")))
				{
					setVisible(false);
					dispose();
				}
			}
		});

		details = new PanelDetailsTable();

		try
		{
			details.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					keysActionPerformed(e);
				}
			});
		}
		catch (TooManyListenersException exc)
		{
		}

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(details, BorderLayout.CENTER);
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});

		details.setPreferredSize(new Dimension(400, 300));
		pack();
		setMinimumSize(getSize());
	}

	private boolean updateSequences()
	{
		String transaction = "updateseq";
		boolean success = false;
		try
		{
			// Every save below shares this named transaction; the finally block commits it when
			// success is true and rolls it back otherwise.
			DBConnection.startTransaction(transaction);

			// Each object here was flagged with setDeleted in handleDeleteSequence, so save() acts
			// on the deletion.
			for (int i = 0; i < deletedDetails.size(); i++)
			{
				Seqno currentSequence = (Seqno) deletedDetails.get(i);
				currentSequence.save();
			}

			for (int row = 0; row < model.getRowCount(); row++)
			{
				Seqno currentSequence = (Seqno) model.getShadowValueAt(row, 0);
				// Rows that are not dirty are skipped. For example, with five rows of which one
				// was edited, only that one is written.
				if (currentSequence.getRow().isDirty())
				{
					if (currentSequence.getRow().isPersistent())
						currentSequence.save();
					else
						currentSequence.save();
				}
			}
			success = true;
		}
		catch (JDataUserException t)
		{
			// success is still false here, so the finally block rolls back before the wrapped
			// exception propagates.
			throw new RuntimeException(t);
		}
		finally
		{
			// commits on success, rolls back otherwise
			DBConnection.commitOrRollback(transaction, success);
		}
		// This is reached only after every save has completed, so the value returned is true.
		return success;
	}

	public void buildTM()
	{
		String[] cols =
		{ "seq_name", "next_seq" };
		String[] heads =
		{ "Sequence", "Next Value" };

		List allSequences = Seqno.listAllSequences();
		model = Helper.buildTM(allSequences, cols, heads, Seqno.getET());
		details.setModel(model);
	}

	private void keysActionPerformed(ActionEvent evt)
	{
		if (evt.getActionCommand().equals("NEW"))
		{
			handleNewSequence();
		}

		if (evt.getActionCommand().equals("EDIT"))
		{
			handleEditSequence();
		}

		if (evt.getActionCommand().equals("DELETE"))
		{
			handleDeleteSequence();
		}
	}

	private void handleNewSequence()
	{
		Seqno seqno = new Seqno();
		DlgSeqnoEditor dlg = new DlgSeqnoEditor(seqno);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		// A new sequence enters the table only on OK and is not written to the database until
		// Save.
		if (dlg.getReturnStatus() == DlgSeqnoEditor.RET_OK)
		{
			Helper.addShadowObject2TM(model, seqno);
		}
	}

	private void handleEditSequence()
	{
		int row = details.getSelectedRow();
		// -1 means no row is selected.
		if (row == -1)
			return;

		Seqno seqno = (Seqno) model.getShadowValueAt(row, 0);
		DlgSeqnoEditor dlg = new DlgSeqnoEditor(seqno);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		if (dlg.getReturnStatus() == DlgSeqnoEditor.RET_OK)
		{
			// The edit dialog changed the same Seqno object in place, so only the row's display
			// needs refreshing.
			Helper.refreshDCSTableModelRow(model, row);
		}
	}

	private void handleDeleteSequence()
	{
		int row = details.getSelectedRow();
		if (row == -1)
			return;
		if (!Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Sequence", "Confrim Delete"))
			return;

		Seqno seqno = (Seqno) model.getShadowValueAt(row, 0);

		if (seqno.isPersistent())
		{
			seqno.setDeleted();
			deletedDetails.add(seqno); // only add if persistent because a
										// newly created Seqno that is deleted
										// would have nothing to delete in the
										// database
		}

		// The row is removed whether the sequence was persistent or new.
		model.removeDataRow(row);
	}

	private void initComponents()
	{
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		pack();
	}
}

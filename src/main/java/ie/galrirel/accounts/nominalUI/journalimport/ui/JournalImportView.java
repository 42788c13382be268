/*
 * Imports a nominal journal from a spreadsheet and posts it. The frame and its JournalImportModel
 * share one ProcessJournal. Its detail model backs the table, the spreadsheet dialog fills it with
 * lines, and its debit, credit and difference drive the totals label. After each load, showTotals
 * recomputes the label and enables posting only while there are rows and the difference is zero.
 * Posting runs getNominalBatch in a background worker, then reports success and closes the frame.
 */
package ie.galrirel.accounts.nominalUI.journalimport.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.ProcessJournal;
import ie.galrirel.accounts.nominalUI.DlgJournalFromSpreadSheet;
import ie.galrirel.accounts.nominalUI.journalimport.JournalImportModel;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSSwingWorker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Importing a nominal journal from a spreadsheet: the lines are read with the spreadsheet journal
 * dialog into the model's journal, shown with their debit and credit totals, and posted as one
 * nominal batch when the journal balances.
 */
public class JournalImportView extends DCSInternalFrame
{
	/**
	 * Holds the ProcessJournal that loading, the totals and posting all read, so every step works
	 * on the same journal.
	 */
	private final JournalImportModel model = new JournalImportModel();

	private final beanDatePicker beanDate = new beanDatePicker(SystemInfo.getOperatingDate());
	private final JTable tblLines = new JTable();
	private final JLabel lblTotals = new JLabel();
	private final JButton btnPost = new JButton("Post Journal");

	public JournalImportView()
	{
		setTitle("Import Journal");
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		ProcessJournal journal = model.getProcessJournal();
		// Gives the journal a date even if the picker is never changed before loading.
		journal.setJournalDate(SystemInfo.getOperatingDate());
		// The table shows the journal's own detail model, so lines the dialog adds appear without
		// the model being set again.
		tblLines.setModel(journal.getDetailTM());

		JButton btnLoad = new JButton("Load Spreadsheet...");
		btnLoad.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleLoad();
			}
		});
		btnPost.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handlePost();
			}
		});
		JButton btnClose = new JButton("Close");
		btnClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Journal Date"));
		top.add(beanDate);
		top.add(btnLoad);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(lblTotals, BorderLayout.WEST);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnPost);
		buttons.add(btnClose);
		bottom.add(buttons, BorderLayout.EAST);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tblLines), BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		setSize(750, 450);
		// Called here so that the Post button starts disabled while the table is empty.
		showTotals();
	}

	public String getMenuName()
	{
		return "Import Journal";
	}

	private void handleLoad()
	{
		ProcessJournal journal = model.getProcessJournal();
		// With no date in the picker, the journal keeps the date it already had.
		if (beanDate.getDate() != null)
			journal.setJournalDate(beanDate.getDate());
		DlgJournalFromSpreadSheet dlg = new DlgJournalFromSpreadSheet(journal, new HashMap());
		dlg.showMe(false);
		// Refreshes the totals after the dialog returns, since it may have added or replaced
		// lines.
		showTotals();
	}

	private void showTotals()
	{
		ProcessJournal journal = model.getProcessJournal();
		lblTotals.setText("Debit " + journal.getDebit() + "   Credit " + journal.getCredit() + "   Difference " + journal.getDifference());
		// compareTo is used instead of equals because BigDecimal.equals also compares scale: 0.00
		// and 0 are not equal, but compareTo returns 0 for them.
		btnPost.setEnabled(tblLines.getRowCount() > 0 && journal.getDifference().compareTo(BigDecimal.valueOf(0)) == 0);
	}

	private void handlePost()
	{
		// Disabled before the worker starts, so a second click cannot post the same journal twice.
		btnPost.setEnabled(false);
		new DCSSwingWorker()
		{
			public Object nonGui()
			{
				// Runs off the event thread, so the window stays responsive while the batch is
				// posted.
				model.getNominalBatch();
				return null;
			}

			public void postGui()
			{
				Helper.msgBoxI(JournalImportView.this, "Journal posted", "Import Journal");
				// The frame is closed only after the success message, from postGui, back on the
				// event thread.
				dispose();
			}
		}.go();
	}
}

/*
 * Builds and posts one journal batch held by the given process, which owns the lines, totals,
 * source list and table model. The constructor stores the process, builds the widgets, then init
 * binds them to the process and sets the title. Add, Edit and Remove open the ledger's line dialog
 * through editEntry, pass the accepted line to the process by row index, and refresh the totals.
 * Post checks the batch, copies the header fields into the process (or into its recurring
 * template), calls completeProcess and closes the holder.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.ProcessJournal;
import ie.galrirel.accounts.nominal.ProcessRecurringJournal;
import ie.galrirel.accounts.nominal.RecurringJournal;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSComboBoxModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Entry of a journal batch: its source, date and note, and its lines, each edited in the line
 * dialog of its ledger (nominal, sales or purchase). The batch is posted once its debits equal its
 * credits. The process decides what posting means: a journal or accrual batch, a prior year
 * adjustment, a checkpoint edit, or saving a recurring journal (journal type -1), whose date is
 * its next post date and which also has a description, frequency and active flag, which the
 * Recurring Journals list reads. Without a process it enters a nominal adjustment batch. It
 * closes the window holding it once posted.
 */
public class PanelAdjustmentBatch extends JPanel
{
	/**
	 * Holds the lines and totals, and is cast to ProcessRecurringJournal wherever isRecurring is
	 * true.
	 */
	private ProcessJournal process;
	private DCSComboBoxModel sourceModel;

	private JComboBox cboSource = new JComboBox();
	private beanDatePicker dateJournal = new beanDatePicker();
	private JTextField txtNote = new JTextField(15);
	private JTable tblDetails = new JTable();
	private JLabel lblDebit = new JLabel();
	private JLabel lblCredit = new JLabel();
	private JLabel lblDifference = new JLabel();
	private JButton btnPost = new JButton();
	private JTextField txtMemo = new JTextField(20);
	private JComboBox cboFrequency = new JComboBox(new String[] { "Weekly", "Fortnightly", "Monthly" });
	private JCheckBox chkActive = new JCheckBox("Active", true);

	/**
	 * A nominal adjustment batch.
	 */
	public PanelAdjustmentBatch()
	{
		// Journal type JOURNAL on ledger "N", so the nominal line dialog is used.
		this(new ProcessJournal(ProcessJournal.JOURNAL, "N"));
	}

	public PanelAdjustmentBatch(ProcessJournal aProcess)
	{
		// The process is stored first because initComponents calls isRecurring, and init runs
		// second because it fills the widgets that initComponents created.
		process = aProcess;
		initComponents();
		init();
	}

	/**
	 * @return the title for the window holding the panel
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Set by init during construction. For example, ledger "S" as a plain journal gives "Sales
	 * Ledger Journal".
	 */
	private String title = "";

	private boolean isRecurring()
	{
		// Type -1 marks a recurring journal. It decides the extra header row, the date label, the
		// button text and what post writes.
		return process.getJournalType() == -1;
	}

	private void initComponents()
	{
		setLayout(new BorderLayout());

		JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
		header.add(new JLabel("Source"));
		header.add(cboSource);
		// The label is chosen once, when the panel is built.
		header.add(new JLabel(isRecurring() ? "Next Date" : "Date"));
		header.add(dateJournal);
		header.add(new JLabel("Note"));
		header.add(txtNote);
		JPanel north = new JPanel(new GridLayout(0, 1));
		north.add(header);
		// The second header row exists only for a recurring journal, so its fields are read only
		// on that path.
		if (isRecurring())
		{
			// The frequency's index is its code (RecurringJournal.WEEKLY, FORTNIGHTLY, MONTHLY)
			JPanel template = new JPanel(new FlowLayout(FlowLayout.LEFT));
			template.add(new JLabel("Description"));
			template.add(txtMemo);
			template.add(new JLabel("Frequency"));
			template.add(cboFrequency);
			template.add(chkActive);
			north.add(template);
		}
		add(north, BorderLayout.NORTH);

		// A double-click edits the selected row. editLine ignores the click when no row is
		// selected.
		tblDetails.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
					editLine();
			}
		});
		add(new JScrollPane(tblDetails), BorderLayout.CENTER);

		JPanel lineButtons = new JPanel(new GridLayout(0, 1, 2, 2));
		lineButtons.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		lineButtons.add(button("Add", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addLine();
			}
		}));
		lineButtons.add(button("Edit", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editLine();
			}
		}));
		lineButtons.add(button("Remove", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				removeLine();
			}
		}));
		JPanel east = new JPanel(new BorderLayout());
		east.add(lineButtons, BorderLayout.NORTH);
		add(east, BorderLayout.EAST);

		JPanel footer = new JPanel(new BorderLayout());
		JPanel totals = new JPanel(new FlowLayout(FlowLayout.LEFT));
		totals.add(new JLabel("Debit"));
		totals.add(lblDebit);
		totals.add(new JLabel("Credit"));
		totals.add(lblCredit);
		totals.add(new JLabel("Difference"));
		totals.add(lblDifference);
		footer.add(totals, BorderLayout.WEST);
		JPanel actions = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		btnPost.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				post();
			}
		});
		actions.add(btnPost);
		actions.add(button("Close", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				close();
			}
		}));
		footer.add(actions, BorderLayout.EAST);
		add(footer, BorderLayout.SOUTH);
	}

	private static JButton button(String text, ActionListener listener)
	{
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	private void init()
	{
		String ledger = process.getJournalLedger();
		// Any ledger other than "N" or "S" is titled "Purchase Ledger". Recurring and accrual
		// replace the ledger name, so an accrual on "S" gives "Accrual Journal".
		title = "N".equals(ledger) ? "Nominal" : ("S".equals(ledger) ? "Sales Ledger" : "Purchase Ledger");
		if (isRecurring())
			title = "Recurring";
		else if (process.getJournalType() == ProcessJournal.ACCRUAL)
			title = "Accrual";
		title = title + " Journal";

		sourceModel = process.getSourceCBM();
		cboSource.setModel(sourceModel);
		String source = process.getJournalSource();
		// A null or blank source leaves the combo on the model's own selection.
		if (source != null && source.trim().length() > 0)
			sourceModel.setSelectedViaShadow(source);

		// The operating date is the default. A recurring template with a next post date overrides
		// it below.
		dateJournal.setDate(SystemInfo.getOperatingDate());
		if (isRecurring())
		{
			RecurringJournal template = ((ProcessRecurringJournal) process).getRecurringJournal();
			txtMemo.setText(template.getMemo());
			txtNote.setText(template.getNoteText());
			if (!template.isnullFrequency())
				cboFrequency.setSelectedIndex(template.getFrequency());
			if (!template.isnullNextPostDate())
				dateJournal.setDate(template.getNextPostDate());
			// A template with no active value is shown as active.
			chkActive.setSelected(template.isnullActive() || template.isActive());
		}
		btnPost.setText(isRecurring() ? "Save" : "Post");

		// The table shows the process's own model, so a table row index is also the process's line
		// index.
		tblDetails.setModel(process.getDetailTM());
		// The total labels are not bound to the model, so every line change calls showTotals.
		showTotals();
	}

	private void showTotals()
	{
		lblDebit.setText(String.valueOf(process.getDebit()));
		lblCredit.setText(String.valueOf(process.getCredit()));
		lblDifference.setText(String.valueOf(process.getDifference()));
	}

	private String selectedSource()
	{
		// Returns null when nothing is selected, and then post keeps the process's existing
		// source.
		Object shadow = sourceModel.getSelectedShadow();
		return shadow == null ? null : shadow.toString().trim();
	}

	/**
	 * Opens the line dialog of the journal's ledger.
	 * @return true when the line was accepted
	 */
	private boolean editEntry(JournalDetailEntry entry)
	{
		// "S" and "P" get their own dialogs. Every other ledger, "N" included, uses
		// JournalDetailEditor, which also receives the current source.
		String ledger = process.getJournalLedger();
		if ("S".equals(ledger))
		{
			dlgJournalSLDetail dlg = new dlgJournalSLDetail(entry);
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
			return dlg.getReturnStatus() == dlgJournalSLDetail.RET_OK;
		}
		if ("P".equals(ledger))
		{
			dlgJournalPLDetail dlg = new dlgJournalPLDetail(entry);
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
			return dlg.getReturnStatus() == dlgJournalPLDetail.RET_OK;
		}
		JournalDetailEditor dlg = new JournalDetailEditor(entry, selectedSource());
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		return dlg.getReturnStatus() == JournalDetailEditor.RET_OK;
	}

	private void addLine()
	{
		// The new line is tagged with the journal's ledger and reaches the process only if the
		// dialog is accepted. Cancelling discards it.
		JournalDetailEntry entry = new JournalDetailEntry();
		entry.setLedger(process.getJournalLedger());
		if (editEntry(entry))
		{
			process.addNewLine(entry);
			showTotals();
		}
	}

	private void editLine()
	{
		int row = tblDetails.getSelectedRow();
		if (row == -1)
			return;
		JournalDetailEntry entry = process.getLine(row);
		if (editEntry(entry))
		{
			// The line is written back at the same row only when the dialog returns OK.
			process.updateLine(entry, row);
			showTotals();
		}
	}

	private void removeLine()
	{
		int row = tblDetails.getSelectedRow();
		if (row == -1)
			return;
		// The line is removed at once, with no confirmation.
		process.removeLine(row);
		showTotals();
	}

	/**
	 * Posts (or for a recurring journal saves) the journal when it has lines and balances.
	 */
	private void post()
	{
		// The checks run in order: no lines, then unbalanced, then no date. The first failure
		// shows its message and leaves the batch unsaved.
		if (tblDetails.getModel().getRowCount() == 0)
		{
			Helper.msgBoxE(this, "The journal has no lines", "Cannot Post");
			return;
		}
		// compareTo ignores scale, so a difference of 0.00 counts as balanced. For example, debits
		// of 100.00 and credits of 90.00 leave 10.00 and block posting.
		if (process.getDifference().compareTo(BigDecimal.ZERO) != 0)
		{
			Helper.msgBoxE(this, "The debits and credits of the journal do not balance", "Cannot Post");
			return;
		}
		if (dateJournal.getDate() == null)
		{
			Helper.msgBoxE(this, "Please enter the journal date", "Cannot Post");
			return;
		}
		String source = selectedSource();
		if (source != null)
			process.setJournalSource(source);
		// A recurring journal keeps the picked date as the template's next post date instead of
		// the journal date.
		if (!isRecurring())
			process.setJournalDate(dateJournal.getDate());
		else
		{
			RecurringJournal template = ((ProcessRecurringJournal) process).getRecurringJournal();
			template.setMemo(txtMemo.getText().trim());
			// The combo's index is stored as the frequency code: 0 Weekly, 1 Fortnightly, 2
			// Monthly.
			template.setFrequency(cboFrequency.getSelectedIndex());
			template.setNextPostDate(dateJournal.getDate());
			template.setActive(chkActive.isSelected());
		}
		process.setJournalNote(txtNote.getText().trim());

		// The returned batch number is shown only for a non-recurring journal. If completeProcess
		// throws, no message is shown and the panel stays open.
		int batch = process.completeProcess();
		if (isRecurring())
			Helper.msgBoxI(this, "The recurring journal has been saved", "Journal");
		else
			Helper.msgBoxI(this, "The journal has been posted as batch " + batch, "Journal");
		close();
	}

	/**
	 * Closes the internal frame or dialog holding the panel.
	 */
	private void close()
	{
		// An enclosing internal frame is preferred over the top-level window. If there is neither,
		// the call does nothing.
		java.awt.Container holder = SwingUtilities.getAncestorOfClass(JInternalFrame.class, this);
		if (holder == null)
			holder = SwingUtilities.getWindowAncestor(this);
		if (holder instanceof JInternalFrame)
			((JInternalFrame) holder).dispose();
		else if (holder instanceof java.awt.Window)
			((java.awt.Window) holder).dispose();
	}
}

/*
 * Shows one sales ledger transaction without letting it be changed. The constructor sets the title
 * from the trimmed reference, then calls initComponents. That method fills a grid of label and
 * field pairs through addField, adds the note and a table from buildPostings, and places them in a
 * vertical split. buildPostings reads the postings for the transaction's source and batch and
 * keeps only those whose trimmed reference equals the transaction's. OK is the only action, and it
 * just disposes the dialog.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Read-only view of one sales ledger transaction: its account, type, reference, dates, batch,
 * amounts and note, with the nominal postings of its batch that carry its reference.
 */
public class DlgSalesLedger extends DCSDialog
{
	private final Sledger sledger;
	/**
	 * Zero rows with four columns lets the grid grow as fields are added; each addField call adds
	 * a label and a field, so two fields share each row.
	 */
	private final JPanel pnlDetails = new JPanel(new GridLayout(0, 4, 5, 3));

	public DlgSalesLedger(Sledger sledger)
	{
		super();
		this.sledger = sledger;
		setTitle("Sales Ledger Transaction " + trim(sledger.getRef()));
		initComponents();
	}

	/**
	 * Null becomes an empty string, so the title, the account text and the reference comparison
	 * never meet null.
	 */
	private static String trim(String s)
	{
		return s == null ? "" : s.trim();
	}

	private void addField(String label, Object value)
	{
		pnlDetails.add(new JLabel(label));
		String text;
		// Dates are formatted by Helper.formatUKDate; any other value shows its trimmed toString,
		// and null shows as an empty field.
		if (value instanceof Date)
			text = Helper.formatUKDate((Date) value);
		else
			text = value == null ? "" : value.toString().trim();
		JTextField field = new JTextField(text);
		field.setEditable(false);
		pnlDetails.add(field);
	}

	private void initComponents()
	{
		pnlDetails.setBorder(BorderFactory.createTitledBorder("Transaction"));
		addField("Account", trim(sledger.getCod()) + "  " + trim(sledger.getCustName()));
		// The location is boxed into a Short so it can be passed as an Object.
		addField("Location", Short.valueOf(sledger.getLocation()));
		addField("Type", sledger.getMyDocType());
		addField("Reference", sledger.getRef());
		addField("Date", sledger.getDat());
		addField("Period", sledger.getPeriod_());
		addField("Batch", Integer.valueOf(sledger.getBatch()));
		addField("Contract", sledger.getContract());
		addField("Description", sledger.getDescription());
		addField("Source", sledger.getSource());
		addField("Amount", sledger.getAmount());
		addField("VAT", sledger.getVat());
		addField("Outstanding", sledger.getOs());
		addField("Currency", sledger.getCurrency());

		JTextArea txtNote = new JTextArea(sledger.getNoteText() == null ? "" : sledger.getNoteText(), 3, 40);
		txtNote.setEditable(false);
		txtNote.setLineWrap(true);
		JScrollPane notePane = new JScrollPane(txtNote);
		notePane.setBorder(BorderFactory.createTitledBorder("Note"));

		JScrollPane postings = new JScrollPane(new JTable(buildPostings()));
		postings.setBorder(BorderFactory.createTitledBorder("Nominal Postings"));

		JPanel top = new JPanel(new BorderLayout());
		top.add(pnlDetails, BorderLayout.CENTER);
		top.add(notePane, BorderLayout.SOUTH);
		getContentPane().add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, postings), BorderLayout.CENTER);

		setActions(new Action[] { OK_ACTION });
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		// Packing last sizes the dialog to the preferred sizes of everything added above.
		pack();
	}

	/**
	 * The postings of the transaction's batch and source with its reference.
	 */
	private DCSTableModel buildPostings()
	{
		DCSTableModel tm = new DCSTableModel(new String[] { "Nominal", "Cost Centre", "Date", "Description", "Amount" },
				new Class[] { String.class, String.class, Date.class, String.class, BigDecimal.class });
		// Without a source or with batch 0 there is no batch to read, so the table keeps its
		// headers and has no rows.
		if (sledger.getSource() == null || sledger.getBatch() == 0)
			return tm;
		// Both sides are trimmed before comparing, so padding does not stop a posting from
		// matching. A null reference on either side counts as empty, so it matches only an empty
		// or blank reference on the other.
		String ref = trim(sledger.getRef());
		for (Iterator it = NominalBatch.getTransactionList(sledger.getSource().trim(), sledger.getBatch()).iterator(); it.hasNext();)
		{
			NominalTransaction tx = (NominalTransaction) it.next();
			if (!ref.equals(trim(tx.getRef())))
				continue;
			tm.addDataRow(new Object[] { trim(tx.getCod()), trim(tx.getCc()), tx.getDat(), trim(tx.getDescription()), tx.getAmount() });
		}
		return tm;
	}
}

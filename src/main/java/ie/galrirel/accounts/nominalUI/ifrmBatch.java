/*
 * Shows one batch's nominal transactions in a table inside a closable, resizable internal frame.
 * The constructor copies every item from the iterator returned by
 * NominalTransaction.getTransactions into a list. Helper.buildTM then turns that list into the
 * table model, using the field names in cols and the headings in heads.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.DCSTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows the nominal transactions of one batch (source and batch number), opened from the batch
 * list.
 */
public class ifrmBatch extends JInternalFrame
{
	private JTable tblTransactions = new JTable();

	public ifrmBatch(String source, int batch)
	{
		setClosable(true);
		setResizable(true);
		setMaximizable(true);
		// The source is trimmed, so a padded source of "NL  " with batch 12 gives the title "Batch
		// NL/12".
		setTitle("Batch " + source.trim() + "/" + batch);
		getContentPane().setLayout(new BorderLayout());
		tblTransactions.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10));
		JScrollPane scroll = new JScrollPane(tblTransactions);
		scroll.setPreferredSize(new Dimension(700, 300));
		getContentPane().add(scroll, BorderLayout.CENTER);

		// The list is built because buildTM is called with a list rather than the iterator.
		List transactions = new ArrayList();
		for (Iterator i = NominalTransaction.getTransactions(source, batch); i.hasNext();)
		{
			transactions.add(i.next());
		}
		// The two arrays are kept in matching order, with one heading for each field.
		String[] cols = {"dat", "cod", "cc", "description", "ref", "amount"};
		String[] heads = {"Date", "Nominal", "Cost Centre", "Description", "Reference", "Amount"};
		DCSTableModel model = Helper.buildTM(transactions, cols, heads, NominalTransaction.getET());
		tblTransactions.setModel(model);
	}
}

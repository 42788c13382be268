/*
 * Runs a two-step wizard that turns chosen returns into credit notes. SelectStep.process copies
 * the ticked returns into the wizard's selected list, and ReviewStep.initialise reads that list to
 * show the quantity returned per invoice line. finish asks for confirmation, credits each selected
 * return in nonGui and fires a "finish" property change from postGui. readReturnedLines supplies
 * the per-line quantities to both the review table and credit, so the review shows the quantities
 * that will be credited.
 */
package ie.torletec.hire.returns.wizard.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessCreditNoteSimple;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.wizard.AbstractWizard;
import ie.galrirel.wizard.Step;
import ie.galrirel.wizard.ui.WizardIFrame;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.returns.IheadHmheadMap;
import ie.torletec.hire.returns.wizard.ui.SalesReturnsStep1Panel.SalesReturn;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Sales - Procedures - Process Returns. Goods returned against an invoice are first recorded as
 * a returns document (see ProcessQueueCreditNoteSimple). Step 1 chooses the returns to credit,
 * step 2 shows their lines; Finish raises a credit note for each return against its invoice,
 * crediting only the returned sale lines at the returned quantities, and links the credit note
 * to the return.
 */
public class SalesReturnsWizardIFrame extends WizardIFrame
{
	public SalesReturnsWizardIFrame()
	{
		super(new SalesReturnsWizard());
		setSize(760, 520);
		setMaximizable(true);
	}

	static class SalesReturnsWizard extends AbstractWizard
	{
		/**
		 * Set by SelectStep.process; read by ReviewStep.initialise and finish.
		 */
		private List<SalesReturn> selected = new ArrayList<SalesReturn>();

		SalesReturnsWizard()
		{
			super("Process Returns");
			SelectStep step1 = new SelectStep();
			step1.setWizard(this);
			ReviewStep step2 = new ReviewStep();
			step2.setWizard(this);
			// The array order is the order in which the steps run.
			setSteps(new Step[] { step1, step2 });
		}

		@Override
		public void finish()
		{
			// Any answer other than Yes leaves without crediting anything.
			if (Helper.msgBoxYesNo(Helper.getMasterFrame(), "Raise credit notes for the " + selected.size() + " selected return(s)?",
					"Confirm...") != JOptionPane.YES_OPTION)
			{
				return;
			}
			new DCSSwingWorker()
			{
				@Override
				public Object nonGui()
				{
					for (SalesReturn r : selected)
						credit(r);
					return null;
				}

				@Override
				public void postGui()
				{
					SalesReturnsWizard.this.firePropertyChange(new PropertyChangeEvent(SalesReturnsWizard.this, "finish", false, true));
				}
			}.go();
		}

		/**
		 * Raises the credit note of one return and records it on the return's invoice link.
		 */
		private void credit(SalesReturn r)
		{
			// The process is built from the invoice. All of its rental and disposal lines are
			// removed, so only sale lines can be credited.
			Map<Integer, BigDecimal> returned = readReturnedLines(r);
			Ihead invoice = Ihead.findbyPK(Integer.valueOf(r.invoiceId));
			ProcessCreditNoteSimple process = new ProcessCreditNoteSimple(invoice);
			BusinessDocument creditNote = process.getDocument();
			// Each loop walks a copy, so removing lines does not disturb the list being walked.
			for (Object line : new ArrayList(creditNote.getRentalLines()))
				process.removeLine((DetailLine) line);
			for (Object line : new ArrayList(creditNote.getDisposalLines()))
				process.removeLine((DetailLine) line);
			for (Object line : new ArrayList(creditNote.getSaleLines()))
			{
				SaleLine sale = (SaleLine) line;
				DetailLine source = sale.getSourceDetail();
				int lineNumber = source instanceof SaleLine ? ((SaleLine) source).getLineNumber() : sale.getLineNumber();
				BigDecimal qty = returned.get(Integer.valueOf(lineNumber));
				// Lines with no returned quantity, or a zero or negative one, are not credited.
				if (qty == null || qty.signum() <= 0)
					process.removeLine(sale);
				else
					sale.setQty(qty);
			}
			// The credit note's nsuk is read only after completeProcess.
			process.completeProcess();
			IheadHmheadMap map = IheadHmheadMap.findbyPK(r.mapNsuk);
			// A non-zero credit_note_id takes this return out of step 1's list, which shows only
			// links with null or 0.
			map.setCreditNoteId(Integer.valueOf(creditNote.getNsuk()));
			try
			{
				map.save();
			}
			catch (JDataUserException ex)
			{
				// Save failures are rethrown unchecked.
				throw new WrappedException(ex);
			}
		}
	}

	/**
	 * The quantity returned per invoice line of one returns document.
	 */
	static Map<Integer, BigDecimal> readReturnedLines(SalesReturn r)
	{
		Map<Integer, BigDecimal> lines = new HashMap<Integer, BigDecimal>();
		String sql = "select contract_line, sum(qty) from hmsales where doc_type = 2 and doc_number = ? and location = ? "
				+ "group by contract_line";
		ResultSet rs = null;
		try
		{
			PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setInt(1, r.docNumber);
			stat.setInt(2, r.location);
			rs = stat.executeQuery();
			while (rs.next())
				lines.put(Integer.valueOf(rs.getInt(1)), rs.getBigDecimal(2));
		}
		catch (SQLException ex)
		{
			throw new WrappedException(ex);
		}
		finally
		{
			// Runs in finally, so the result set is released on success and on failure.
			Helper.killResultSetandStatement(rs);
		}
		return lines;
	}

	/** Step 1: the returns to credit. */
	static class SelectStep extends Step
	{
		SelectStep()
		{
			super("Select returns", "<html>Find the returns waiting for a credit note, tick those to credit and click 'Next'...</html>",
					new SalesReturnsStep1Panel());
		}

		@Override
		public String isValid()
		{
			// A non-null string is the message shown, and the step cannot go on until at least one
			// return is ticked.
			return ((SalesReturnsStep1Panel) getPanel()).getSelectedReturns().isEmpty() ? "Please tick the returns to credit." : null;
		}

		@Override
		public void process()
		{
			((SalesReturnsWizard) getWizard()).selected = ((SalesReturnsStep1Panel) getPanel()).getSelectedReturns();
		}
	}

	/** Step 2: the returned lines that will be credited. */
	static class ReviewStep extends Step
	{
		ReviewStep()
		{
			super("Review", "<html>These lines will be credited. Click 'Finish' to raise the credit notes...</html>", new ReviewPanel());
		}

		@Override
		public void initialise()
		{
			// A new read-only model is built on each initialise, so going back and forth does not
			// pile up rows.
			DefaultTableModel model = new DefaultTableModel(new String[] { "Return No", "Customer", "Invoice", "Invoice Line", "Qty" }, 0)
			{
				@Override
				public boolean isCellEditable(int row, int column)
				{
					return false;
				}
			};
			for (SalesReturn r : ((SalesReturnsWizard) getWizard()).selected)
			{
				// Rows within one return follow HashMap iteration order, not invoice line order.
				for (Map.Entry<Integer, BigDecimal> line : readReturnedLines(r).entrySet())
				{
					model.addRow(new Object[] { Integer.valueOf(r.docNumber), r.customer, Integer.valueOf(r.invoiceRef), line.getKey(),
							line.getValue() });
				}
			}
			((ReviewPanel) getPanel()).table.setModel(model);
		}

		@Override
		public String isValid()
		{
			// Nothing to check here, since the choice was already validated in step 1.
			return null;
		}

		@Override
		public void process()
		{
		}
	}

	static class ReviewPanel extends JPanel
	{
		final JTable table = new JTable();

		ReviewPanel()
		{
			super(new BorderLayout());
			add(new JScrollPane(table), BorderLayout.CENTER);
		}
	}
}

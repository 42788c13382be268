/*
 * A frame wraps a two-step wizard. Both steps and the review panel reach one
 * InvoiceConsolidationProcess through the wizard. The criteria step copies the chosen location,
 * depot, customer and date into the process, then calls initialise and generateInvoices in that
 * order. The review step then builds its table from the process's invoices and gives the panel the
 * process for its Report button. Finish either only closes, in report-only mode, or asks for
 * confirmation and runs process() on a worker.
 */
package ie.torletec.hire.consolidate.wizard.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.wizard.AbstractWizard;
import ie.galrirel.wizard.Step;
import ie.galrirel.wizard.ui.WizardIFrame;
import ie.torletec.hire.consolidate.process.InvoiceConsolidationProcess;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The invoice consolidation wizard: step 1 chooses which waiting invoice lines to consolidate
 * (location, depot, customer, up to a date) and groups them into invoices; step 2 shows those
 * invoices and their report. Finish completes the invoices, unless the wizard was opened only to
 * report on what is waiting for consolidation.
 */
public class InvoiceConsolidationWizardIFrame extends WizardIFrame
{
	public InvoiceConsolidationWizardIFrame()
	{
		// With no argument the wizard opens in processing mode, so Finish completes the invoices.
		this(true);
	}

	/**
	 * @param processing false to only show what is awaiting consolidation
	 */
	public InvoiceConsolidationWizardIFrame(boolean processing)
	{
		super(new ConsolidationWizard(processing));
		setSize(760, 520);
		setMaximizable(true);
	}

	/**
	 * The wizard: one consolidation process shared by both steps.
	 */
	static class ConsolidationWizard extends AbstractWizard
	{
		private final InvoiceConsolidationProcess process = new InvoiceConsolidationProcess();
		private final boolean processing;

		ConsolidationWizard(boolean processing)
		{
			// The mode only changes the title and what finish does. Both modes run the same two
			// steps.
			super(processing ? "Invoice Consolidation" : "Awaiting Consolidation");
			this.processing = processing;
			// Each step is given the wizard before the steps are set, since the steps reach the
			// shared process through getWizard.
			CriteriaStep step1 = new CriteriaStep();
			step1.setWizard(this);
			ReviewStep step2 = new ReviewStep();
			step2.setWizard(this);
			setSteps(new Step[] {step1, step2});
			setProgressable(process);
		}

		InvoiceConsolidationProcess getProcess()
		{
			return process;
		}

		public void finish()
		{
			// In report-only mode the finish event fires at once, and process() is never called.
			if (!processing)
			{
				firePropertyChange(new PropertyChangeEvent(this, "finish", false, true));
				return;
			}
			// Any answer other than Yes, including closing the box, returns without firing finish,
			// so the wizard stays open.
			if (Helper.msgBoxYesNo(Helper.getMasterFrame(), "Are you sure you want to complete these invoices?", "Confirm...") != JOptionPane.YES_OPTION)
			{
				return;
			}
			DCSSwingWorker worker = new DCSSwingWorker(process)
			{
				public Object nonGui()
				{
					// The work runs in nonGui. The finish event is fired only from postGui, so the
					// wizard closes after process() has returned.
					process.process();
					return null;
				}

				public void postGui()
				{
					ConsolidationWizard.this.firePropertyChange(new PropertyChangeEvent(ConsolidationWizard.this, "finish", false, true));
				}
			};
			worker.go();
		}
	}

	/**
	 * Step 1: the criteria, then the lines are read and grouped into invoices.
	 */
	static class CriteriaStep extends Step
	{
		CriteriaStep()
		{
			super("Select lines", "<html>Choose the invoice lines to consolidate and click 'Next'...</html>", new CriteriaPanel());
		}

		public String isValid()
		{
			// The date is the only required field. Blank location, depot and customer mean all.
			return ((CriteriaPanel) getPanel()).beanDate.getDate() == null ? "Please enter the date to consolidate up to." : null;
		}

		public void addListeners()
		{
			// The step's worker listens for progress from the process while step 1 runs. process
			// removes it again once the invoices are generated.
			getProcess().addProgressListener(getWorker());
		}

		public void process()
		{
			CriteriaPanel panel = (CriteriaPanel) getPanel();
			InvoiceConsolidationProcess process = getProcess();
			process.setLocation(panel.cboLocation.getDepot());
			process.setDepot(panel.cboDepot.getDepot());
			process.setCustomer(panel.beanCustomer.getCustomer());
			process.setDate(panel.beanDate.getDate());
			// initialise runs before generateInvoices, as the order of these calls requires.
			process.initialise();
			process.generateInvoices();
			process.removeProgressListener(getWorker());
		}

		public void cancel()
		{
			getProcess().setCancelled(true);
		}

		private InvoiceConsolidationProcess getProcess()
		{
			return ((ConsolidationWizard) getWizard()).getProcess();
		}
	}

	/**
	 * Step 2: the invoices the lines make.
	 */
	static class ReviewStep extends Step
	{
		ReviewStep()
		{
			super("Review invoices", "<html>These are the invoices the lines make. Click 'Finish' to complete them...</html>", new ReviewPanel());
		}

		public void initialise()
		{
			final InvoiceConsolidationProcess process = ((ConsolidationWizard) getWizard()).getProcess();
			ReviewPanel panel = (ReviewPanel) getPanel();
			// The table is rebuilt each time the step is entered, from the invoices the last step
			// 1 run produced.
			panel.tblInvoices.setModel(new BeanTableModel(process.getInvoices(), InvoiceConsolidationProcess.getColumns()));
			// Until this is set, the panel's process is null and the Report button does nothing.
			panel.process = process;
		}

		public String isValid()
		{
			return null;
		}

		public void process()
		{
		}
	}

	static class CriteriaPanel extends JPanel
	{
		final ComboDepot cboLocation = new ComboDepot();
		final ComboDepot cboDepot = new ComboDepot();
		final beanCustomerSearch beanCustomer = new beanCustomerSearch();
		final beanDatePicker beanDate = new beanDatePicker();

		CriteriaPanel()
		{
			super(new BorderLayout());
			JPanel fields = new JPanel(new GridBagLayout());
			addRow(fields, 0, "Account location (blank for all)", cboLocation);
			addRow(fields, 1, "Depot (blank for all)", cboDepot);
			addRow(fields, 2, "Customer (blank for all)", beanCustomer);
			addRow(fields, 3, "Lines dated up to", beanDate);
			// The date starts at the system's operating date, so isValid passes unless the user
			// clears it.
			beanDate.setDate(SystemInfo.getOperatingDate());
			add(fields, BorderLayout.NORTH);
		}

		private void addRow(JPanel panel, int row, String label, JComponent field)
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = row;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(5, 5, 0, 5);
			panel.add(new JLabel(label), gbc);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = row;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			gbc.insets = new Insets(5, 0, 0, 5);
			panel.add(field, gbc);
		}
	}

	static class ReviewPanel extends JPanel
	{
		final JTable tblInvoices = new JTable();
		InvoiceConsolidationProcess process;

		ReviewPanel()
		{
			super(new BorderLayout());
			JButton btnReport = new JButton("Report");
			btnReport.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (process != null)
					{
						process.getReport().preview();
					}
				}
			});
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
			buttons.add(btnReport);
			add(buttons, BorderLayout.NORTH);
			add(new JScrollPane(tblInvoices), BorderLayout.CENTER);
		}
	}
}

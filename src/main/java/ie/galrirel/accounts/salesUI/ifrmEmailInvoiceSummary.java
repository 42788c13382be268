/*
 * Collects a depot, a customer choice (all, one, or a code range) and a period choice (all, one,
 * or a range), then starts a ProcessEmailInvoiceSummary with them. The constructor builds the
 * widgets in initComponents, then init fills the depot and period combos and adds focus listeners
 * that pick the matching radio button. Pressing OK runs getErrorMessages, and only an empty result
 * lets handleOK turn the selections into a depot code, customer codes and periods, leaving both
 * null for "All". handleOK then creates the process, attaches a CancellableLogger as its status
 * monitor, executes it and shows that dialog. Changing the depot clears the customer inputs and
 * enables or disables them together with OK.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.Messages;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.ProcessEmailInvoiceSummary;
import ie.galrirel.beans.BeanCustInternalSearch;
import ie.galrirel.beans.CancelButton;
import ie.galrirel.beans.OkButton;
import ie.galrirel.common.CancellableLogger;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Widgets that validation, handleOK or the depot handler read are kept as fields, while labels
 * used only for layout stay local to initComponents.
 */
public class ifrmEmailInvoiceSummary extends DCSInternalFrame
{
	DCSTableModel model = null;
	/**
	 * init replaces this initial model with Depot.getCBM(); after that, each entry's shadow is a
	 * Depot, except index 0, whose shadow is null.
	 */
	private DCSComboBoxModel depotCBM = new DCSComboBoxModel();
	private Thread t = null;
	private CancellableLogger dlgCancel = null;
	/**
	 * Holds the process started by the most recent successful OK; each valid OK press replaces it
	 * with a new instance.
	 */
	ProcessEmailInvoiceSummary process = null;

	private boolean _imagingActive;

	/**
	 * Returned by getStringKey; the value is this class's fully qualified name written as a
	 * literal.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmEmailInvoiceSummary";

	private boolean printDocuments = true;

	private ifrmEmailInvoiceSummary _this = this;

	private BeanCustInternalSearch beanCustSingle;

	private CancelButton cancelButton;

	private JComboBox cboPeriodFrom;

	private JComboBox cboPeriodTo;

	private JComboBox cboSinglePeriod;

	private JComboBox cbxOperator;

	private JComboBox cmbDepot;

	private JFormattedTextField ftxFromCust;

	private JFormattedTextField ftxToCust;

	private FocusFormattedTextField ftxtAmount;

	private ButtonGroup grpCustomerSelection;

	private ButtonGroup grpPeriodSelection;

	private JLabel jLabel1;

	private JLabel jLabel4;

	private OkButton okButton1;

	private JPanel panelButtons;

	private JPanel panelCusts;

	private JPanel panelDepot;

	private JPanel panelPeriod;

	private JPanel pnlCustomerSelection;

	private JRadioButton rbCustAll;

	private JRadioButton rbCustRange;

	private JRadioButton rbCustSingle;

	private JRadioButton rbPeriodAll;

	private JRadioButton rbPeriodRange;

	private JRadioButton rbPeriodSingle;

	public ifrmEmailInvoiceSummary()
	{
		// initComponents must run first, because init sets models and listeners on combos and
		// radio buttons that are created there.
		initComponents();
		init();
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return "Email Invoice Summary";
	}

	private void init()
	{
		// The placeholder is inserted at index 0 with a null shadow, so getErrorMessages treats
		// any index below 1 as "no depot".
		depotCBM = Depot.getCBM();
		depotCBM.insertElementAt(" -- Select a Depot", null, 0);
		cmbDepot.setModel(depotCBM);
		cmbDepot.setSelectedIndex(0);

		// The current period and the 35 before it
		final Dparams myParams = Dparams.findbyPK(null);
		// Collects 36 periods, newest first: index 0 is the current period and index 35 is 35
		// months earlier, because each pass subtracts one month from the previous entry.
		Period p = myParams.getPeriod_();
		List<Period> periods = new ArrayList<Period>();
		for (int i = 0; i < 36; i++)
		{
			periods.add(p);
			p = p.subtractMonths(1);
		}
		// Load up all combos with the periods
		setPeriodModel(cboSinglePeriod, periods);
		setPeriodModel(cboPeriodFrom, periods);
		setPeriodModel(cboPeriodTo, periods);

		// Default selection
		rbPeriodAll.setSelected(true);
		// Set up focus listeners to select the correct radio button
		cboSinglePeriod.addFocusListener(new PeriodSelectListener(rbPeriodSingle));
		// One listener instance serves both range combos; it stores only the radio button to
		// select, so sharing it has no side effects.
		FocusAdapter l = new PeriodSelectListener(rbPeriodRange);
		cboPeriodFrom.addFocusListener(l);
		cboPeriodTo.addFocusListener(l);

		// Packing before setMinimumSize makes the laid-out preferred size the smallest size the
		// frame can be shrunk to.
		pack();
		setMinimumSize(getSize());
	}

	/**
	 * Loads up the periods into the combo box
	 */
	@SuppressWarnings("unchecked")
	private void setPeriodModel(JComboBox cbo, List<Period> periods)
	{
		// Add the list of periods
		final DCSComboBoxModel cbm = new DCSComboBoxModel();
		// The blank entry at index 0 has a null shadow, and validation uses that null to detect
		// "no period chosen"; with 36 periods each combo holds 37 entries.
		cbm.addElement("", null);
		for (Period p : periods)
		{
			cbm.addElement(p.toString(), p);
		}
		cbo.setModel(cbm);
		cbo.setSelectedIndex(0);
	}

	/**
	 * Validates the data entered on the form, checked in order of:
	 * <UL>
	 * <LI>depot
	 * <LI>customer range
	 * <LI>period range
	 * </UL>
	 */
	private String getErrorMessages()
	{
		// Each problem is appended with a leading newline, so an empty result means the form is
		// valid, and handleOK relies on that length check. Example: no depot and Single with no
		// customer gives "\nDepot not selected\nSelect a customer".
		StringBuffer result = new StringBuffer();

		if (cmbDepot.getSelectedIndex() < 1)
		{
			result.append("\nDepot not selected");
		}

		// The depot handler clears beanCustSingle, so after any depot change Single fails here
		// until a customer is picked again.
		if (rbCustSingle.isSelected() && beanCustSingle.getCustomer() == null)
		{
			result.append("\nSelect a customer");

		}

		if (rbCustRange.isSelected())
		{
			String from = ftxFromCust.getText();
			String to = ftxToCust.getText();
			// A missing bound adds its own message, and the ordering check below is skipped, so
			// one blank field never produces two messages.
			if ("".equals(from))
			{
				result.append("\nSelect customer lower bound");
			}
			if ("".equals(to))
			{
				result.append("\nSelect customer upper bound");
			}
			// Only compare the bounds when both are given
			if (!"".equals(from) && !"".equals(to) && from.compareToIgnoreCase(to) > 0)
			{
				result.append("\nCustomer 'to' is less than 'from'");
			}
		}

		// Only the Single choice is checked here; with All selected, blank period combos are
		// accepted.
		if (rbPeriodSingle.isSelected() && ((DCSComboBoxModel) cboSinglePeriod.getModel()).getSelectedShadow() == null)
		{
			result.append("\nSelect a period");
		}

		if (rbPeriodRange.isSelected())
		{
			Period from = (Period) ((DCSComboBoxModel) cboPeriodFrom.getModel()).getSelectedShadow();
			Period to = (Period) ((DCSComboBoxModel) cboPeriodTo.getModel()).getSelectedShadow();
			if (from == null)
			{
				result.append("\nSelect period lower range");
			}
			if (to == null)
			{
				result.append("\nSelect period upper range");
			}
			// Both null checks stop compareTo from being called on or with a null Period when only
			// one bound was chosen.
			if (from != null && to != null && from.compareTo(to) > 0)
			{
				result.append("\nPeriod 'to' is less than 'from'");
			}
		}

		return result.toString();
	}

	private boolean handleOK()
	{
		String errorMessages = getErrorMessages();
		// On any error, the message is shown and nothing is started; the form keeps its inputs so
		// the user can correct them.
		if (errorMessages.length() > 0)
		{
			Messages.error("The following errors were found\n" + errorMessages);
			return false;
		}
		// The cast and getCod rely on validation having rejected index 0, whose shadow is null.
		int aDepot = ((Depot) depotCBM.getSelectedShadow()).getCod();
		String toCode = null;
		String fromCode = null;
		// With All selected, neither branch runs and both codes stay null, which is how "every
		// customer" reaches the process.
		if (rbCustSingle.isSelected())
		{
			// A single customer becomes a one-code range, with from and to equal.
			fromCode = beanCustSingle.getCustomer().getCod();
			toCode = fromCode;
		}
		else if (rbCustRange.isSelected())
		{
			// The text is passed through as typed; it has been checked only for blanks and
			// ordering, not for existence.
			fromCode = ftxFromCust.getText();
			toCode = ftxToCust.getText();
		}
		Period fromPeriod = null;
		Period toPeriod = null;
		// As with customers, All leaves both periods null, and Single uses the same period for
		// both bounds.
		if (rbPeriodSingle.isSelected())
		{
			fromPeriod = (Period) ((DCSComboBoxModel) cboSinglePeriod.getModel()).getSelectedShadow();
			toPeriod = fromPeriod;
		}
		else if (rbPeriodRange.isSelected())
		{
			fromPeriod = (Period) ((DCSComboBoxModel) cboPeriodFrom.getModel()).getSelectedShadow();
			toPeriod = (Period) ((DCSComboBoxModel) cboPeriodTo.getModel()).getSelectedShadow();
		}

		// Each OK press builds a new process and a new CancellableLogger, replacing those from the
		// previous run.
		process = new ProcessEmailInvoiceSummary(aDepot, fromCode, toCode, fromPeriod, toPeriod);
		dlgCancel = new CancellableLogger(process);
		dlgCancel.setLocationRelativeTo(this);
		// The monitor is attached before execute, so the dialog is in place to receive status from
		// the start of the run.
		process.setStatusMonitor(dlgCancel);
		process.execute();
		dlgCancel.setVisible(true);
		return true;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
		grpCustomerSelection = new ButtonGroup();
		cbxOperator = new JComboBox();
		// This field formats values with Helper.getFormatBigDecimal2.
		ftxtAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		jLabel4 = new JLabel();
		grpPeriodSelection = new ButtonGroup();
		pnlCustomerSelection = new JPanel();
		panelDepot = new JPanel();
		final JLabel lblDepot = new JLabel();
		cmbDepot = new JComboBox();
		panelCusts = new JPanel();
		rbCustAll = new JRadioButton();
		rbCustSingle = new JRadioButton();
		beanCustSingle = new BeanCustInternalSearch();
		rbCustRange = new JRadioButton();
		ftxFromCust = new JFormattedTextField();
		final JLabel lblTo = new JLabel();
		ftxToCust = new JFormattedTextField();
		panelButtons = new JPanel();
		okButton1 = new OkButton();
		cancelButton = new CancelButton();
		panelPeriod = new JPanel();
		cboSinglePeriod = new JComboBox();
		cboPeriodFrom = new JComboBox();
		rbPeriodAll = new JRadioButton();
		rbPeriodSingle = new JRadioButton();
		rbPeriodRange = new JRadioButton();
		cboPeriodTo = new JComboBox();
		jLabel1 = new JLabel();
		cbxOperator.setFont(new Font("Dialog", Font.PLAIN, 11));
		// Sets the three text choices of this combo's model.
		cbxOperator.setModel(new DefaultComboBoxModel(new String[] { "Greater Than or Equal To", "Equal To",
				"Less Than or Equal To" }));

		ftxtAmount.setColumns(8);
		ftxtAmount.setHorizontalAlignment(SwingConstants.RIGHT);

		jLabel4.setText("jLabel4");
		setClosable(true);
		setIconifiable(true);
		setTitle("Email Invoice Summay");
		pnlCustomerSelection.setBorder(BorderFactory.createTitledBorder("Customer Selection"));
		panelDepot.setBorder(BorderFactory.createTitledBorder("Depot"));
		lblDepot.setText("Depot");
		// Every change of depot selection resets the customer inputs through
		// cmbDepotActionPerformed.
		cmbDepot.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				cmbDepotActionPerformed(evt);
			}
		});
		final GroupLayout panelDepotLayout = new GroupLayout(panelDepot);
		panelDepot.setLayout(panelDepotLayout);
		// Horizontally, the depot label and combo sit in a row with 5-pixel gaps, and the trailing
		// gap stretches so the row stays left-aligned.
		panelDepotLayout.setHorizontalGroup(panelDepotLayout.createParallelGroup(GroupLayout.LEADING).add(
				panelDepotLayout.createSequentialGroup().add(5, 5, 5).add(lblDepot).add(5, 5, 5).add(cmbDepot,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(
						265, Short.MAX_VALUE)));
		panelDepotLayout.setVerticalGroup(panelDepotLayout.createParallelGroup(GroupLayout.LEADING).add(
				panelDepotLayout.createSequentialGroup().add(8, 8, 8).add(lblDepot)).add(
				panelDepotLayout.createSequentialGroup().add(5, 5, 5).add(cmbDepot, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
		panelCusts.setBorder(BorderFactory.createTitledBorder("Customers"));
		// All is the default customer choice, which matches handleOK leaving both customer codes
		// null.
		grpCustomerSelection.add(rbCustAll);
		rbCustAll.setSelected(true);
		rbCustAll.setText("All");
		grpCustomerSelection.add(rbCustSingle);
		rbCustSingle.setText("Single");
		// Focusing the customer search bean switches the radio to Single, so the user does not
		// have to click it first.
		beanCustSingle.addFocusListener(new FocusAdapter()
		{
			public void focusGained(final FocusEvent evt)
			{
				beanCustSingleFocusGained(evt);
			}
		});
		// The "From" button is the range option; its to-field's label is created separately as
		// lblTo.
		grpCustomerSelection.add(rbCustRange);
		rbCustRange.setText("From");
		ftxFromCust.setColumns(8);
		ftxFromCust.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxFromCust.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(final PropertyChangeEvent evt)
			{
				ftxFromCustPropertyChange(evt);
			}
		});
		ftxFromCust.addFocusListener(new FocusAdapter()
		{
			public void focusLost(final FocusEvent evt)
			{
				ftxFromCustFocusLost(evt);
			}
		});
		lblTo.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblTo.setText("To");
		lblTo.setToolTipText("To Code :");
		ftxToCust.setColumns(8);
		ftxToCust.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(final PropertyChangeEvent evt)
			{
				ftxToCustPropertyChange(evt);
			}
		});
		ftxToCust.addFocusListener(new FocusAdapter()
		{
			public void focusLost(final FocusEvent evt)
			{
				ftxToCustFocusLost(evt);
			}
		});
		final GroupLayout panelCustsLayout = new GroupLayout(panelCusts);
		panelCusts.setLayout(panelCustsLayout);
		panelCustsLayout.setHorizontalGroup(panelCustsLayout.createParallelGroup(GroupLayout.LEADING).add(
				panelCustsLayout.createSequentialGroup().addContainerGap().add(
						panelCustsLayout.createParallelGroup(GroupLayout.LEADING).add(
								panelCustsLayout.createSequentialGroup().add(
										panelCustsLayout.createParallelGroup(GroupLayout.LEADING).add(rbCustSingle).add(
												rbCustRange)).addPreferredGap(LayoutStyle.RELATED).add(
										panelCustsLayout.createParallelGroup(GroupLayout.LEADING).add(
												panelCustsLayout.createSequentialGroup().add(ftxFromCust,
														GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED)
														.add(lblTo).addPreferredGap(LayoutStyle.UNRELATED).add(ftxToCust,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)).add(beanCustSingle,
												GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))).add(rbCustAll)).addContainerGap(99,
						Short.MAX_VALUE)));
		panelCustsLayout.setVerticalGroup(panelCustsLayout.createParallelGroup(GroupLayout.LEADING).add(
				panelCustsLayout.createSequentialGroup().addContainerGap().add(rbCustAll).addPreferredGap(
						LayoutStyle.UNRELATED).add(
						panelCustsLayout.createParallelGroup(GroupLayout.TRAILING).add(rbCustSingle).add(beanCustSingle,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE).add(
								panelCustsLayout.createParallelGroup(GroupLayout.BASELINE).add(rbCustRange).add(ftxFromCust,
										GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(lblTo).add(ftxToCust, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)).add(21, 21, 21)));
		final GroupLayout pnlCustomerSelectionLayout = new GroupLayout(pnlCustomerSelection);
		pnlCustomerSelection.setLayout(pnlCustomerSelectionLayout);
		// The depot panel sits above the customer panel, and both stretch to the width of the
		// selection panel.
		pnlCustomerSelectionLayout.setHorizontalGroup(pnlCustomerSelectionLayout.createParallelGroup(GroupLayout.LEADING)
				.add(panelCusts, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(panelDepot,
						GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		pnlCustomerSelectionLayout.setVerticalGroup(pnlCustomerSelectionLayout.createParallelGroup(GroupLayout.LEADING)
				.add(
						pnlCustomerSelectionLayout.createSequentialGroup().add(panelDepot, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(
								LayoutStyle.RELATED).add(panelCusts, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
		// OK is the only trigger for validation and for starting the process.
		okButton1.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				okButton1ActionPerformed(evt);
			}
		});
		panelButtons.add(okButton1);
		panelButtons.add(cancelButton);
		panelPeriod.setBorder(BorderFactory.createTitledBorder("Period"));
		// The period combos get fixed minimum and preferred sizes of 100 by 24, so a blank first
		// entry does not collapse them.
		cboSinglePeriod.setMinimumSize(new Dimension(100, 24));
		cboSinglePeriod.setPreferredSize(new Dimension(100, 24));
		cboPeriodFrom.setMinimumSize(new Dimension(100, 24));
		cboPeriodFrom.setPreferredSize(new Dimension(100, 24));
		// The three period buttons form one group, and init selects All as the default.
		grpPeriodSelection.add(rbPeriodAll);
		rbPeriodAll.setText("All");
		grpPeriodSelection.add(rbPeriodSingle);
		rbPeriodSingle.setText("Single");
		grpPeriodSelection.add(rbPeriodRange);
		rbPeriodRange.setText("From");
		cboPeriodTo.setMinimumSize(new Dimension(100, 24));
		cboPeriodTo.setPreferredSize(new Dimension(100, 24));
		jLabel1.setText("To");
		final GroupLayout panelPeriodLayout = new GroupLayout(panelPeriod);
		panelPeriod.setLayout(panelPeriodLayout);
		panelPeriodLayout.setHorizontalGroup(panelPeriodLayout.createParallelGroup(GroupLayout.LEADING).add(
				panelPeriodLayout.createSequentialGroup().addContainerGap().add(
						panelPeriodLayout.createParallelGroup(GroupLayout.LEADING).add(
								panelPeriodLayout.createSequentialGroup().add(
										panelPeriodLayout.createParallelGroup(GroupLayout.LEADING).add(rbPeriodSingle)
												.add(rbPeriodRange)).addPreferredGap(LayoutStyle.RELATED).add(
										panelPeriodLayout.createParallelGroup(GroupLayout.LEADING).add(
												GroupLayout.TRAILING, cboSinglePeriod,
												GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE).add(
												GroupLayout.TRAILING, cboPeriodFrom,
												GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED)
										.add(jLabel1).add(12, 12, 12).add(cboPeriodTo, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(rbPeriodAll))
						.addContainerGap(53, Short.MAX_VALUE)));
		panelPeriodLayout.setVerticalGroup(panelPeriodLayout.createParallelGroup(GroupLayout.LEADING).add(
				panelPeriodLayout.createSequentialGroup().add(rbPeriodAll).add(2, 2, 2).add(
						panelPeriodLayout.createParallelGroup(GroupLayout.BASELINE).add(cboSinglePeriod,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(
								rbPeriodSingle)).addPreferredGap(LayoutStyle.RELATED).add(
						panelPeriodLayout.createParallelGroup(GroupLayout.LEADING).add(
								panelPeriodLayout.createParallelGroup(GroupLayout.BASELINE).add(cboPeriodFrom,
										GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(cboPeriodTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE).add(jLabel1)).add(rbPeriodRange)).addContainerGap(
						-1, Short.MAX_VALUE)));
		final GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The content pane stacks customer selection, period and buttons vertically, with the
		// button panel indented 95 pixels.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(panelPeriod,
				GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(
				layout.createSequentialGroup().add(95, 95, 95).add(panelButtons, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(pnlCustomerSelection,
				GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout.createSequentialGroup().add(pnlCustomerSelection, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(3, 3, 3).add(panelPeriod,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED).add(panelButtons, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(19,
								Short.MAX_VALUE)));
		pack();
	}

	private void okButton1ActionPerformed(final ActionEvent evt)
	{
		// The boolean result is not used here; after a failure the frame simply stays as it was.
		handleOK();
	}

	private void ftxToCustPropertyChange(final PropertyChangeEvent evt)
	{
	}

	private void ftxToCustFocusLost(final FocusEvent evt)
	{
	}

	private void ftxFromCustPropertyChange(final PropertyChangeEvent evt)
	{
	}

	private void ftxFromCustFocusLost(final FocusEvent evt)
	{
	}

	private void beanCustSingleFocusGained(final FocusEvent evt)
	{
		// Unlike the period combos, this selection comes from a dedicated handler rather than a
		// PeriodSelectListener.
		rbCustSingle.setSelected(true);
	}

	private void cmbDepotActionPerformed(final ActionEvent evt)
	{
		// Customer inputs are cleared on every depot change, so a customer or range chosen under
		// another depot is never carried over.
		ftxFromCust.setText("");
		ftxToCust.setText("");
		beanCustSingle.setCustomer(null);
		// Choosing the placeholder disables the customer inputs and OK, which stops handleOK from
		// reaching the Depot cast with a null shadow.
		if (cmbDepot.getSelectedIndex() < 1)
		{
			ftxFromCust.setEnabled(false);
			ftxToCust.setEnabled(false);
			beanCustSingle.setEnabled(false);
			okButton1.setEnabled(false);
			return;
		}
		// The depot code is wrapped as a Short and passed under the "DEPOT" key, so the search
		// bean's lookups are limited to that depot.
		Short depot = new Short(((Depot) depotCBM.getSelectedShadow()).getCod());
		HashMap map = new HashMap();
		map.put("DEPOT", depot);
		beanCustSingle.setClauses(map);
		ftxFromCust.setEnabled(true);
		ftxToCust.setEnabled(true);
		beanCustSingle.setEnabled(true);
		okButton1.setEnabled(true);
	}

	/**
	 * Selects the given radio button when the attached component gains focus.
	 */
	class PeriodSelectListener extends FocusAdapter
	{
		/**
		 * The button this listener selects; a single instance can be attached to several
		 * components that share one choice.
		 */
		private JRadioButton _radio;

		PeriodSelectListener(JRadioButton b)
		{
			_radio = b;
		}

		public void focusGained(FocusEvent e)
		{
			// Selecting a button in a ButtonGroup deselects the others, so focusing a period combo
			// also clears All.
			_radio.setSelected(true);
		}
	}

}

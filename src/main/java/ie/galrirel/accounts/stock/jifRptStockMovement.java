/*
 * Dialog that collects the stock movement filters and runs the report in the background. Item
 * listeners on seven combos copy each selection into a field. OK calls isReadyToReport and then
 * runReport, which starts a Runner worker whose nonGui step fills the shared report instance; on
 * success it previews that report as a PDF and enables the report icons. The icons read the same
 * instance through StockMovementReportable, so they have content only after a successful run.
 * Close hides the dialog rather than disposing of it.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.SuccessListener;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.DescriptionComparator;
import ie.galrirel.common.Period;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class jifRptStockMovement extends DCSDialog implements ActionListener
{
	/**
	 * Returned by getStringKey as this dialog's identifying key.
	 */
	private final static String PAGENAME="ie.galrirel.accounts.stock.jifRptStockMovement";
	
	private Reportable reportable = new StockMovementReportable();
	/**
	 * Single report instance shared by the background worker, the success callback and the icon
	 * panel; each run writes into it.
	 */
	private rptStockMovement report = new rptStockMovement();

	/**
	 * Filter fields updated by the combo listeners. Department, group, depots and type start null,
	 * and report treats null as no restriction for that filter.
	 */
	private Period fromPeriod = null, toPeriod = null;
	private Depot fromDepot = null, toDepot = null;
	private MovementType type = null;
	private Department department = null;
	private DepartmentGroup group = null;

	private OmniCombo departmentCombo;
	private OmniCombo fromLocation;
	private OmniCombo fromPeriodCombo;
	private OmniCombo groupCombo;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel2;
	private JLabel lblDept;
	private JLabel lblDeptGroup;
	private JLabel lbl_PeriodFinish;
	private JLabel lbl_PeriodStart;
	private OmniCombo movementType;
	private JPanel pnlFilters;
	private PanelReportIcons reportIcons;
	private OmniCombo toLocation;
	private OmniCombo toPeriodCombo;

	public static jifRptStockMovement newIFrame()
	{
		return new jifRptStockMovement();
	}

	public jifRptStockMovement()
	{
		// Components must exist before the actions are set and the combos are initialised below.
		initComponents();

		setActions(new Action[] { OK_ACTION, CLOSE_ACTION });
		addActionListener(this);
		
		// Each of these combos is loaded with the given class's records, shown by their descr
		// (desc for movement types) and sorted with DescriptionComparator; the null entry reads
		// 'All'.
		departmentCombo.init(Department.class,
				new String[] { "descr" }, new DescriptionComparator(), true);
		departmentCombo.setNullText("All");

		groupCombo.init(DepartmentGroup.class,
				new String[] { "descr" }, new DescriptionComparator(), true);
		groupCombo.setNullText("All");

		// Period choices come from Period.getUniquePeriods for 'sledger'. Each combo gets its own
		// Vector copy and its own map, so the two models do not share a list.
		List periods = Period.getUniquePeriods("sledger");

		DCSComboBoxModel start = new DCSComboBoxModel(new Vector(periods),
				new HashMap());
		DCSComboBoxModel end = new DCSComboBoxModel(new Vector(periods),
				new HashMap());
		fromPeriodCombo.setModel(start);
		toPeriodCombo.setModel(end);

		fromLocation.init(Depot.class,
				new String[] { "descr" }, new DescriptionComparator(), true);
		fromLocation.setNullText("All");

		toLocation.init(Depot.class,
				new String[] { "descr" }, new DescriptionComparator(), true);
		toLocation.setNullText("All");

		movementType.init(MovementType.class, 
				new String[] { "desc" }, new DescriptionComparator(), true);
		movementType.setNullText("All");

		// Seeds the period fields from the combos' initial selections, because the item listeners
		// react only to later selection changes.
		toPeriod = new Period((String) fromPeriodCombo.getSelectedItem());
		fromPeriod = new Period((String) toPeriodCombo.getSelectedItem());

		// Report icons stay disabled until runReport's success callback enables them, so nothing
		// can be exported before a report exists.
		reportIcons.setReportSource(new StockMovementReportable());
		reportIcons.setEnabled(false);

		toPeriod = new Period((String) fromPeriodCombo.getSelectedItem());
		fromPeriod = new Period((String) toPeriodCombo.getSelectedItem());
		
		// Fixed size set after the pack in initComponents and reused as the minimum, so the dialog
		// cannot shrink below it.
		setSize(400,300);
		setMinimumSize(getSize());
	}

	/**
	 * Adapter giving the icon panel the enclosing dialog's shared report instance, the same object
	 * the worker fills.
	 */
	public class StockMovementReportable extends AbstractReportable
	{
		@Override
		public DCSReportJfree8 getReport()
		{
			return report;
		}
	}
	
	public String getStringKey()
	{
		return PAGENAME;
	}
	
	public String getMenuName()
	{
		return "Report Stock Movements";
	}
	
	/**
	 * Lays out a two-column GridBag form: labels anchored east in column 0 and combos anchored
	 * west in column 1. Rows 0 to 6 hold department, group, from period, to period, from location,
	 * to location and movement type. The form sits at the top of a BorderLayout panel below the
	 * report icons.
	 */
	private void initComponents()
	{
		this.reportIcons = new PanelReportIcons();
		this.jPanel2 = new JPanel();
		this.pnlFilters = new JPanel();
		this.lblDept = new JLabel();
		this.lbl_PeriodStart = new JLabel();
		this.lbl_PeriodFinish = new JLabel();
		this.lblDeptGroup = new JLabel();
		this.jLabel1 = new JLabel();
		this.jLabel2 = new JLabel();
		this.jLabel3 = new JLabel();
		this.fromLocation = new OmniCombo();
		this.toLocation = new OmniCombo();
		this.movementType = new OmniCombo();
		this.fromPeriodCombo = new OmniCombo();
		this.departmentCombo = new OmniCombo();
		this.toPeriodCombo = new OmniCombo();
		this.groupCombo = new OmniCombo();

		this.setTitle("Stock Movement Report");
		
		this.getContentPane().add(this.reportIcons, BorderLayout.NORTH);

		this.jPanel2.setLayout(new BorderLayout());

		this.pnlFilters.setLayout(new GridBagLayout());

		this.lblDept.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.lblDept.setText("Department:");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.pnlFilters.add(this.lblDept, gridBagConstraints);

		this.lbl_PeriodStart.setText("From period:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.pnlFilters.add(this.lbl_PeriodStart, gridBagConstraints);

		this.lbl_PeriodFinish.setText("To period:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.pnlFilters.add(this.lbl_PeriodFinish, gridBagConstraints);

		this.lblDeptGroup.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.lblDeptGroup.setText("Department group:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.pnlFilters.add(this.lblDeptGroup, gridBagConstraints);

		this.jLabel1.setText("From location:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.pnlFilters.add(this.jLabel1, gridBagConstraints);

		this.jLabel2.setText("To location:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.pnlFilters.add(this.jLabel2, gridBagConstraints);

		this.jLabel3.setText("Movement type:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.pnlFilters.add(this.jLabel3, gridBagConstraints);

		// Each combo's listener forwards to a private handler that stores the new selection in the
		// matching field.
		this.fromLocation.addItemListener(new ItemListener()
		{
			public void itemStateChanged(final ItemEvent evt)
			{
				jifRptStockMovement.this.fromLocationItemStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.pnlFilters.add(this.fromLocation, gridBagConstraints);

		this.toLocation.addItemListener(new ItemListener()
		{
			public void itemStateChanged(final ItemEvent evt)
			{
				jifRptStockMovement.this.toLocationItemStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.pnlFilters.add(this.toLocation, gridBagConstraints);

		this.movementType.addItemListener(new ItemListener()
		{
			public void itemStateChanged(final ItemEvent evt)
			{
				jifRptStockMovement.this.movementTypeItemStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.pnlFilters.add(this.movementType, gridBagConstraints);

		this.fromPeriodCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(final ItemEvent evt)
			{
				jifRptStockMovement.this.fromPeriodComboItemStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.pnlFilters.add(this.fromPeriodCombo, gridBagConstraints);

		this.departmentCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(final ItemEvent evt)
			{
				jifRptStockMovement.this.departmentComboItemStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.pnlFilters.add(this.departmentCombo, gridBagConstraints);

		this.toPeriodCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(final ItemEvent evt)
			{
				jifRptStockMovement.this.toPeriodComboItemStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.pnlFilters.add(this.toPeriodCombo, gridBagConstraints);

		this.groupCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(final ItemEvent evt)
			{
				jifRptStockMovement.this.groupComboItemStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.pnlFilters.add(this.groupCombo, gridBagConstraints);

		this.jPanel2.add(pnlFilters, BorderLayout.NORTH);

		this.getContentPane().add(this.jPanel2, BorderLayout.CENTER);

		this.pack();
	}

	/**
	 * Only SELECTED events are acted on, so deselection events never overwrite the field.
	 */
	private void movementTypeItemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
			type = (MovementType) evt.getItem();
	}

	private void toLocationItemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
			toDepot = (Depot) evt.getItem();
	}

	private void fromLocationItemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
			fromDepot = (Depot) evt.getItem();
	}

	/**
	 * Period selections arrive as strings and are converted to Period objects on each change.
	 */
	private void toPeriodComboItemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
			this.toPeriod = new Period((String) evt.getItem());
	}

	private void fromPeriodComboItemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
			this.fromPeriod = new Period((String) evt.getItem());
	}

	private void groupComboItemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
			this.group = (DepartmentGroup) evt.getItem();
	}

	private void departmentComboItemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
			this.department = (Department) evt.getItem();
	}
	
	private rptStockMovement prepareReport()
	{
		rptStockMovement rpt = new rptStockMovement();
		rpt.report(fromPeriod, toPeriod, department, group, fromDepot,
				toDepot, type, null, null);
		
		return rpt;
	}

	/**
	 * Background worker for the report query, which shows an indeterminate progress note while it
	 * runs.
	 */
	private class Runner extends DCSSwingWorker
	{
		public Runner()
		{
			super(true);
			
			setIndeterminate(true);
			setNote("Running Stock Movements report...");
		}
		
		/**
		 * Runs off the event thread and fills the shared report; the work is the side effect on
		 * report, so the return value is null.
		 */
		public Void nonGui()
		{
			report.report(fromPeriod, toPeriod, department, group, fromDepot,
					toDepot, type, null, null);
			
			return null;
		}
	}
	
	/**
	 * The preview and the enabling of the icons happen only in the SuccessListener callback, once
	 * the worker reports success, so the PDF is built from a finished report.
	 */
	private void runReport()
	{
		Runner runner = new Runner();
		runner.addPropertyChangeListener(new SuccessListener()
		{
			public void success()
			{
				report.previewPDF();
				reportIcons.setEnabled(true);
			}
		});
		runner.go();
	}
	
	/**
	 * Rejects the request by throwing ApplicationException when a period is missing or the from
	 * date falls after the to date, for example a from period later than the chosen to period.
	 * Otherwise it returns true, and it has no path that returns false.
	 */
	private boolean isReadyToReport()
	{
		Date from = fromPeriod.getDate();
		Date to = toPeriod.getDate();
		
		if (fromPeriod == null || toPeriod == null || (from.compareTo(to) > 0))
			throw new ApplicationException("Please ensure you have entered valid from and to periods!");
		
		return true;
	}
	
	/**
	 * Dispatches on the action command. 'Close' hides the dialog, while 'OK' runs the report only
	 * after validation passes; a failed validation propagates its exception out of this handler.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getActionCommand() == "Close")
			this.setVisible(false);
		else if (event.getActionCommand() == "OK" && isReadyToReport())
			runReport();
	}
}

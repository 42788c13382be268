/*
 * Swing panel that gathers the settings for a purchases turnover enquiry: a period type (current,
 * year to date, or a range of year-month periods) and an optional location. The constructor builds
 * the widgets, fills the period and location combos, then creates the report. prepareProcess and
 * getReport both use thisProcess, which only getEnquiryProcess creates, so getEnquiryProcess has
 * to run before either of them. prepareProcess writes type, fromPeriod, toPeriod and location into
 * that process, and getReport copies the process's table model and map into the report.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.purchases.ProcessTurnover;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.report.PurchasesTurnoverReport;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TurnoverPanel extends javax.swing.JPanel implements IEnquiry {
	
	private ProcessTurnover thisProcess;
	private PurchasesTurnoverReport rpt;
	
	/**
	 * Parses period strings of the form year-month; the missing day becomes the first of the month
	 * at midnight, so a range is compared month by month.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");

    public TurnoverPanel() {
        // initComponents must run first because init sets models on combos that initComponents
        // creates.
        initComponents();
		init();
		rpt  = new PurchasesTurnoverReport();
    }
	
	private void init()
	{
    	// Both period combos are filled from this one list of "pledger" periods.
    	List periods = Period.getUniquePeriods("pledger");
    	
		ComboBoxModel builtCombo = new DefaultComboBoxModel(periods.toArray());
		fromPeriodCombo.setModel(builtCombo);

    	// Each combo gets its own model because a combo model holds the selected item; a shared
    	// model would tie the from and to selections together.
    	builtCombo = new DefaultComboBoxModel(periods.toArray());
		toPeriodCombo.setModel(builtCombo);
		
		// Current is the default choice, so the range widgets start disabled.
		rangePanel.setEnabled(false);		

		comboLocation.loadModel();
		((DCSComboBoxModel)comboLocation.getModel()).insertElementAt("--Any", null, 0);
		comboLocation.setSelectedIndex(0);
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.IEnquiry#getReport()
	 */
	public DCSReportJfree8 getReport() {
		// Reads the process's table model and map, so the process is expected to have produced
		// them before the report is requested.
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.IEnquiry#getEnquiryName()
	 */
	public String getEnquiryName() {
		return "Purchases Turnover";
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.IEnquiry#prepareProcess()
	 */
	public void prepareProcess()
	{
		// from and to stay null unless Range is chosen, and then null is passed on as both period
		// dates.
		Date from = null;
		Date to = null;
		String type = null;

		if(current.isSelected())
			type = "(Current)";
		else if(ytd.isSelected())
			type = "(Year to date)";
		else
		{
			type = "Range";
			try
			{
				// The selected items are cast to String and parsed with the year-month format; a
				// parse failure is rethrown wrapped in WrappedException.
				from = formatter.parse((String)fromPeriodCombo.getSelectedItem());
				to = formatter.parse((String)toPeriodCombo.getSelectedItem());
			}
			catch(ParseException p) { throw new WrappedException(p); }
			
			// after() is strict, so choosing the same period for both ends is accepted as a
			// one-month range.
			if(from.after(to))
				throw new ApplicationException("Please ensure the from period is before the to period!");
		}
		
		// The type is the literal text of the chosen option, "(Current)", "(Year to date)" or
		// "Range".
		thisProcess.setString("type", type);
		// The parsed java.util.Date is converted to java.sql.Date by its millisecond value.
		if(from != null)
			thisProcess.setDate("fromPeriod", new java.sql.Date(from.getTime()));
		else
			thisProcess.setDate("fromPeriod", null);
		if(to != null)
			thisProcess.setDate("toPeriod", new java.sql.Date(to.getTime()));
		else
			thisProcess.setDate("toPeriod", null);
		
		// A location is set only when a specific depot is chosen; with "--Any" selected no
		// location value is written.
		if(comboLocation.getSelectedIndex()!=0)
		{
			thisProcess.setShort("location", comboLocation.getDepot().getCod());
		}
			
		
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.IEnquiry#getEnquiryProcess()
	 */
	public AbstractEnquiryProcess getEnquiryProcess() {
		// Created on first request and reused afterwards, so every later call returns the same
		// process instance.
		if(thisProcess==null)
			thisProcess = new ProcessTurnover();
		return thisProcess;
	}

	public JComponent getGUI() {
		return this;
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.IEnquiry#handleMultiDocuments(int, int[])
	 */
	public void handleMultiDocuments(int typ, int[] rows) {
		//empty
	}
	
	/**
	 * Disabling a JPanel does not disable its children in Swing, so the panel, both combos and
	 * both labels are switched one by one.
	 */
	private void switchRangePanel()
	{
		if(range.isSelected())
		{
			rangePanel.setEnabled(true);
			fromPeriodCombo.setEnabled(true);
			toPeriodCombo.setEnabled(true);
			jLabel1.setEnabled(true);
			jLabel2.setEnabled(true);		
		}
		else
		{
			rangePanel.setEnabled(false);
			fromPeriodCombo.setEnabled(false);
			toPeriodCombo.setEnabled(false);
			jLabel1.setEnabled(false);
			jLabel2.setEnabled(false);
		}
	}

	/**
	 * Column 0 holds the location label and the three radio buttons in rows 0 to 3; column 1 holds
	 * the location combo in row 0 and the range panel, which spans four rows starting at row 1.
	 */
	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		current = new JRadioButton();
		ytd = new JRadioButton();
		rangePanel = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		fromPeriodCombo = new JComboBox();
		toPeriodCombo = new JComboBox();
		range = new JRadioButton();
		comboLocation = new ComboDepot();
		JLabel lblLocation = new JLabel();

		setLayout(new GridBagLayout());

		{
			// The three radio buttons share buttonGroup1, so exactly one of them is selected at
			// any time.
			buttonGroup1.add(current);
			current.setSelected(true);
			current.setText("Current");
			current.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			current.setMargin(new Insets(0, 0, 0, 0));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			this.add(current, gridBagConstraints);
		}
		{
			buttonGroup1.add(ytd);
			ytd.setText("Year to date");
			ytd.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			ytd.setMargin(new Insets(0, 0, 0, 0));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			this.add(ytd, gridBagConstraints);
		}
		{
			rangePanel.setBorder(BorderFactory.createTitledBorder("Range"));
			rangePanel.setEnabled(false);
			rangePanel.setLayout(new GridBagLayout());
			{
				jLabel1.setText("From period:");
				jLabel1.setEnabled(false);
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.anchor = GridBagConstraints.EAST;
				gridBagConstraints.insets = new Insets(2, 2, 2, 2);
				// The From label and combo use the default relative position, which places them on
				// the first row of the range panel, to the left of the To row.
				rangePanel.add(jLabel1, gridBagConstraints);
			}
			{
				jLabel2.setText("To period:");
				jLabel2.setEnabled(false);
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 1;
				gridBagConstraints.anchor = GridBagConstraints.EAST;
				gridBagConstraints.insets = new Insets(2, 2, 2, 2);
				rangePanel.add(jLabel2, gridBagConstraints);
			}
			{
				fromPeriodCombo.setEnabled(false);
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(2, 2, 2, 2);
				rangePanel.add(fromPeriodCombo, gridBagConstraints);
			}
			{
				toPeriodCombo.setEnabled(false);
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 1;
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(2, 2, 2, 2);
				rangePanel.add(toPeriodCombo, gridBagConstraints);
			}
			{
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 1;
				gridBagConstraints.gridheight = 4;
				gridBagConstraints.fill = GridBagConstraints.BOTH;
				gridBagConstraints.insets = new Insets(5, 5, 5, 5);
				this.add(rangePanel, gridBagConstraints);
			}
		}
		{
			buttonGroup1.add(range);
			range.setText("Range");
			range.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			range.setMargin(new Insets(0, 0, 0, 0));
			// ItemListener fires on both selection and deselection, so choosing Current or Year to
			// date deselects Range and disables the range widgets as well.
			range.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					rangeItemStateChanged(evt);
				}
			});

			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			this.add(range, gridBagConstraints);
		}
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			this.add(comboLocation, gridBagConstraints);
		}
		{
			lblLocation.setText("Location");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			this.add(lblLocation, gridBagConstraints);
		}
			
		
	}	
	
	/**
	 * The event is ignored; switchRangePanel reads the button state directly.
	 */
	private void rangeItemStateChanged(ItemEvent evt) {
		switchRangePanel();
	}

    private ButtonGroup buttonGroup1;
    private ComboDepot comboLocation;
    private JRadioButton current;
    private JComboBox fromPeriodCombo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JRadioButton range;
    private JPanel rangePanel;
    private JComboBox toPeriodCombo;
    private JRadioButton ytd;

}

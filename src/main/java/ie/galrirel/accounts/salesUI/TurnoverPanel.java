/*
 * Lets the user pick which turnover to report (current, year to date, or a From/To range of
 * periods) and passes that choice to a ProcessTurnover before a report is built. thisProcess is
 * created only in getEnquiryProcess, so that must be called before prepareProcess or getReport.
 * prepareProcess checks the radio and combo choices and stores a type and two period dates on the
 * process. getReport then copies the process's table model and map into the report made in the
 * constructor.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.ProcessTurnover;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.report.TurnoverReport;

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

public class TurnoverPanel extends JPanel implements IEnquiry {
	private ProcessTurnover thisProcess;
	private TurnoverReport rpt;
	/**
	 * The pattern reads a four-digit year, a dash and a month number, and yields the first day of
	 * that month at midnight.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JRadioButton current;
	private javax.swing.JComboBox fromPeriodCombo;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JRadioButton range;
	private javax.swing.JPanel rangePanel;
	private javax.swing.JComboBox toPeriodCombo;
	private javax.swing.JRadioButton ytd;
	
    /** Creates new form TurnoverPanel */
    public TurnoverPanel() {
        initComponents();
        init();
        rpt = new TurnoverReport();
    }
    
	private void init() {
		List periods = Period.getUniquePeriods("sledger");
		
		// set combos models
		ComboBoxModel builtCombo = new DefaultComboBoxModel<>(periods.toArray());
		fromPeriodCombo.setModel(builtCombo);
		ComboBoxModel builtCombo2 = new DefaultComboBoxModel<>(periods.toArray());
		toPeriodCombo.setModel(builtCombo2);
		
		// default is current
		rangePanel.setEnabled(false);
	}
    
    // inherit
	@Override
	public DCSReportJfree8 getReport() {
		// The same report object is refilled on each call from whatever the process currently
		// holds.
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}

	// inherit
	@Override
	public String getEnquiryName() {
		return "Turnover";
	}

	// inherit 
	@Override
	public void prepareProcess() {
		// from and to stay null unless Range is chosen, so Current and Year to date send null
		// period dates.
		Date from = null, to = null;
		String type = null;
		
		if(current.isSelected()) {
			type = "(Current)";
		} else if (ytd.isSelected()) {
			type = "(Year to date)";
		} else {
			type = "Range";
			// Each selection is cast to String and parsed. A ParseException is rethrown unchecked
			// inside WrappedException.
			try {
				from = formatter.parse((String)fromPeriodCombo.getSelectedItem());
				to = formatter.parse((String)toPeriodCombo.getSelectedItem());
			} catch (ParseException p) {
				throw new WrappedException(p);
			}
			if(from == null || to == null) {
				throw new ApplicationException("Please enter a proper range of periods!");
			}
			
			// after is strict, so choosing the same period in both combos is accepted.
			if(from.after(to)) {
				throw new ApplicationException("Please ensure the from period is before the to period!");
			}
		}
		
		// Each bound is set on every call, either as a java.sql.Date with the same millisecond
		// time or as an explicit null. A later Current run therefore overwrites dates left by an
		// earlier Range run.
		thisProcess.setString("type", type);
		if(from != null) {
			thisProcess.setDate("fromPeriod", new java.sql.Date(from.getTime()));
		} else {
			thisProcess.setDate("fromPeriod", null);
		}
		if(to != null) {
			thisProcess.setDate("toPeriod", new java.sql.Date(to.getTime()));
		} else {
			thisProcess.setDate("toPeriod", null);
		}
		
		return;
	}

	// inherit
	@Override
	public AbstractEnquiryProcess getEnquiryProcess() {
		// The process is created on first use and kept, so prepareProcess and getReport act on the
		// same object.
		if(thisProcess == null) {
			thisProcess = new ProcessTurnover();
		}
		return thisProcess;
	}

	// inherit
	@Override
	public JComponent getGUI() {
		return this;
	}

	/**
	 * Enables the range controls only while the range option is selected.
	 */
	private void switchRangePanel() {
		// JComponent.setEnabled does not reach a container's children, so the titled panel, both
		// combos and both labels are each switched.
		if(range.isSelected()) {
			rangePanel.setEnabled(true);
			fromPeriodCombo.setEnabled(true);
			toPeriodCombo.setEnabled(true);
			jLabel1.setEnabled(true);
			jLabel2.setEnabled(true);
		} else {
			rangePanel.setEnabled(false);
			fromPeriodCombo.setEnabled(false);
			toPeriodCombo.setEnabled(false);
			jLabel1.setEnabled(false);
			jLabel2.setEnabled(false);
		}
	}

	// inherit
	@Override
	public void handleMultiDocuments(int typ, int[] rows) {
		return;
	}
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        current = new javax.swing.JRadioButton();
        ytd = new javax.swing.JRadioButton();
        rangePanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        fromPeriodCombo = new javax.swing.JComboBox<String>();
        toPeriodCombo = new javax.swing.JComboBox<String>();
        range = new javax.swing.JRadioButton();
        
        // In the outer grid, Current is in row 0, Year to date in row 1, Range in row 2 and the
        // range panel in row 3. Current keeps RELATIVE constraints and, being added first, takes
        // the top cell.
        setLayout(new java.awt.GridBagLayout());
        
        buttonGroup1.add(current);
        current.setSelected(true);
        current.setText("Current");
        current.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        current.setMargin(new java.awt.Insets(0, 0, 0, 0));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        add(current, gridBagConstraints1);
        
        buttonGroup1.add(ytd);
        ytd.setText("Year to date");
        ytd.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ytd.setMargin(new java.awt.Insets(0, 0, 0, 0));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        add(ytd, gridBagConstraints1);
        
        rangePanel.setLayout(new java.awt.GridBagLayout());
        rangePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Range"));
        // The range controls start disabled to match the Current default.
        rangePanel.setEnabled(false);
        jLabel1.setText("From period:");
        jLabel1.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        rangePanel.add(jLabel1, gridBagConstraints1);
        
        jLabel2.setText("To period:");
        jLabel2.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        rangePanel.add(jLabel2, gridBagConstraints1);
        
        fromPeriodCombo.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        rangePanel.add(fromPeriodCombo, gridBagConstraints1);
        
        toPeriodCombo.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        rangePanel.add(toPeriodCombo, gridBagConstraints1);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        add(rangePanel, gridBagConstraints1);
        
        buttonGroup1.add(range);
        range.setText("Range");
        range.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        range.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Only Range has a listener. Because the buttons are grouped, choosing Current or Year to
        // date deselects Range and fires this listener too, so the panel is switched both on and
        // off.
        range.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButton3ItemStateChanged(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        add(range, gridBagConstraints1);
        
    }
    
    private void jRadioButton3ItemStateChanged(java.awt.event.ItemEvent evt) {
    	switchRangePanel();
    }
    
}

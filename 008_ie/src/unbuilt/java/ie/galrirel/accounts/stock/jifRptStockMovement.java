/*
 * Builds an internal frame where the user picks a department, a department group and a start and
 * finish period, then outputs a stock movement report as CSV, by email, to print or to preview.
 * The constructor fills both period combos from the current period and fills the department combo.
 * Selecting department index 0 fires the department listener, which builds the group model that
 * prepareReport later reads. Every output button takes the same path: isReadyToReport checks both
 * period strings, prepareReport configures a rptStockMovement through periodRange, and one output
 * call follows. newIFrame returns a frame already registered under PAGENAME before building a new
 * one.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.Period;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Report filter window. Its constructor is private, so instances come only from newIFrame.
 */
public class jifRptStockMovement extends DCSInternalFrame
{
	/**
	 * Key the frame is registered and looked up under. getStringKey returns it and newIFrame
	 * passes it to reuseFrame, so both rely on the same value.
	 */
	private static final String PAGENAME	= "ie.galrirel.accounts.stock.jifRptStockMovement";	
	/**
	 * Start and finish get separate models because two Swing combo boxes sharing one model also
	 * share one selection, which would tie start and finish to the same period.
	 */
	private DCSComboBoxModel modelStart = null; // model for the Start combo box	
	private DCSComboBoxModel modelFinish = null; // model for the Finish combo box


	/**
	 * Department list. getSelectedShadow on it supplies the Department for both the group rebuild
	 * and the report.
	 */
	private DCSComboBoxModel thisDepartmentCBM = null; // model for the combobox
	/**
	 * Stays null until the department combo fires its first action event, and is replaced by a
	 * fresh model on every department change.
	 */
	private DCSComboBoxModel thisDeptGroupCBM = null; // model for the combobox
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton butCSV;
    private javax.swing.JButton butClose;
    private javax.swing.JButton butEmail;
    private javax.swing.JButton butPreview;
    private javax.swing.JButton butPrint;
    private javax.swing.JComboBox cboDept;
    private javax.swing.JComboBox cboDeptGroup;
    private javax.swing.JComboBox cbxPeriodFinish;
    private javax.swing.JComboBox cbxPeriodStart;
    private javax.swing.JLabel lblDept;
    private javax.swing.JLabel lblDeptGroup;
    private javax.swing.JLabel lbl_PeriodFinish;
    private javax.swing.JLabel lbl_PeriodStart;
    private javax.swing.JLabel lbl_Stop;
    private javax.swing.JPanel pnlFilters;
	// End of variables declaration//GEN-END:variables
	
	/**
	 Create a new reuseable internal frame
	
	 */
	private jifRptStockMovement()
	{
		// Components must exist before any setModel call below. The department listener is
		// attached here, before its model is set.
		initComponents();
		
		// Both lists are built from the current period string held by DparamsDB, each as its own
		// model.
		modelStart = Period.getPeriods(DparamsDB.getCurrentPeriod().toString());
		modelFinish = Period.getPeriods(DparamsDB.getCurrentPeriod().toString());
		cbxPeriodStart.setModel(modelStart);
		cbxPeriodFinish.setModel(modelFinish);
		
		// set up department combo		
		thisDepartmentCBM = Department.getComboModelObject();
		cboDept.setModel(thisDepartmentCBM);
		// Selecting index 0 makes JComboBox fire an action event, which runs
		// cboDeptActionPerformed and fills the group combo. Without this call thisDeptGroupCBM
		// would still be null when a report is prepared. An empty department model would make
		// setSelectedIndex(0) throw.
		cboDept.setSelectedIndex(0);
	}
	
	/**
	 * Returns the frame that reuseFrame finds under PAGENAME, so opening the report again brings
	 * back the same window with its earlier selections. Otherwise it builds a new one. The cast
	 * relies on that key being used only by this class.
	 */
	public static jifRptStockMovement newIFrame()
	{
		// Check if there is a existing one in desktop that can be reused
		jifRptStockMovement	ifrm = (jifRptStockMovement)reuseFrame(PAGENAME);

		if (ifrm == null)
		{
			return new jifRptStockMovement();
		}
		else
		{
			return	ifrm;
		}
	}
	
	/**
	 * Supplies the registration key, which must match PAGENAME as used in newIFrame.
	 */
	public String getStringKey()
	{
		return PAGENAME;
	}
	
	public String getMenuName()
	{
		return "Report Stock Movements";
	}	
	
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        // Lays out the content pane with the filter panel and a column of buttons, each spanning
        // two columns: Print at row 2, Preview 3, Email 4, CSV 5 and Close 6, with a blank label
        // at row 7. Each button listener only forwards to its private handler below.
        lbl_Stop = new javax.swing.JLabel();
        butCSV = new javax.swing.JButton();
        butEmail = new javax.swing.JButton();
        butPrint = new javax.swing.JButton();
        butPreview = new javax.swing.JButton();
        butClose = new javax.swing.JButton();
        pnlFilters = new javax.swing.JPanel();
        lblDept = new javax.swing.JLabel();
        cboDept = new javax.swing.JComboBox();
        lbl_PeriodStart = new javax.swing.JLabel();
        cbxPeriodStart = new javax.swing.JComboBox();
        lbl_PeriodFinish = new javax.swing.JLabel();
        cbxPeriodFinish = new javax.swing.JComboBox();
        lblDeptGroup = new javax.swing.JLabel();
        cboDeptGroup = new javax.swing.JComboBox();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setTitle("Stock Movement Report");
        // The three spaces give the spacer label a size. Together with its left inset of 40, it
        // pads the window below the Close button.
        lbl_Stop.setText("   ");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(4, 40, 0, 0);
        getContentPane().add(lbl_Stop, gridBagConstraints1);

        butCSV.setFont(new java.awt.Font("Dialog", 0, 12));
        butCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/text.png")));
        butCSV.setText("Create CSV");
        butCSV.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butCSV.setMaximumSize(new java.awt.Dimension(126, 34));
        butCSV.setMinimumSize(new java.awt.Dimension(126, 34));
        butCSV.setPreferredSize(new java.awt.Dimension(126, 34));
        butCSV.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butCSVActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new java.awt.Insets(2, 5, 3, 5);
        getContentPane().add(butCSV, gridBagConstraints1);

        butEmail.setFont(new java.awt.Font("Dialog", 0, 12));
        butEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/mail.png")));
        butEmail.setText("Email");
        butEmail.setAlignmentY(0.0F);
        butEmail.setContentAreaFilled(false);
        butEmail.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butEmail.setMaximumSize(new java.awt.Dimension(126, 34));
        butEmail.setMinimumSize(new java.awt.Dimension(126, 34));
        butEmail.setPreferredSize(new java.awt.Dimension(126, 34));
        butEmail.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butEmailActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new java.awt.Insets(2, 5, 3, 5);
        getContentPane().add(butEmail, gridBagConstraints1);

        butPrint.setFont(new java.awt.Font("Dialog", 0, 12));
        butPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/printer.png")));
        butPrint.setText(" Print");
        butPrint.setActionCommand("Print");
        butPrint.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        butPrint.setIconTextGap(0);
        butPrint.setMaximumSize(new java.awt.Dimension(126, 34));
        butPrint.setMinimumSize(new java.awt.Dimension(126, 34));
        butPrint.setPreferredSize(new java.awt.Dimension(126, 34));
        butPrint.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butPrintActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        // The top inset of 15, against 2 for the following buttons, sets Print apart as the first
        // button in the column.
        gridBagConstraints1.insets = new java.awt.Insets(15, 5, 3, 5);
        getContentPane().add(butPrint, gridBagConstraints1);

        butPreview.setFont(new java.awt.Font("Dialog", 0, 12));
        butPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/print_preview.png")));
        butPreview.setText("Preview");
        butPreview.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        butPreview.setMaximumSize(new java.awt.Dimension(126, 34));
        butPreview.setMinimumSize(new java.awt.Dimension(126, 34));
        butPreview.setPreferredSize(new java.awt.Dimension(126, 34));
        butPreview.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butPreviewActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new java.awt.Insets(2, 5, 3, 5);
        getContentPane().add(butPreview, gridBagConstraints1);

        butClose.setFont(new java.awt.Font("Dialog", 0, 12));
        butClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        butClose.setText("Close");
        butClose.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butCloseActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.gridwidth = 2;
        // The top inset of 20 separates Close from the output buttons.
        gridBagConstraints1.insets = new java.awt.Insets(20, 5, 3, 5);
        getContentPane().add(butClose, gridBagConstraints1);

        // Filter panel rows: department label at row 0 and combo at row 1, group label at row 2
        // and combo at row 3, start period at row 4, finish period at row 5. In the two period
        // rows the label sits in column 0 and the combo is anchored east in column 1.
        pnlFilters.setLayout(new java.awt.GridBagLayout());

        lblDept.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDept.setText("Department");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 11;
        gridBagConstraints1.ipady = 4;
        gridBagConstraints1.insets = new java.awt.Insets(4, 0, 0, 0);
        pnlFilters.add(lblDept, gridBagConstraints1);

        cboDept.setFont(new java.awt.Font("Dialog", 0, 12));
        cboDept.setMinimumSize(new java.awt.Dimension(240, 25));
        cboDept.setPreferredSize(new java.awt.Dimension(240, 25));
        // Registered before the constructor sets the model, so the constructor's
        // setSelectedIndex(0) reaches this listener.
        cboDept.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cboDeptActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 6, 0);
        pnlFilters.add(cboDept, gridBagConstraints1);

        lbl_PeriodStart.setText("Period Start :");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 6;
        gridBagConstraints1.ipady = 4;
        pnlFilters.add(lbl_PeriodStart, gridBagConstraints1);

        cbxPeriodStart.setBackground(new java.awt.Color(255, 255, 204));
        cbxPeriodStart.setMinimumSize(new java.awt.Dimension(90, 20));
        cbxPeriodStart.setPreferredSize(new java.awt.Dimension(90, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        pnlFilters.add(cbxPeriodStart, gridBagConstraints1);

        lbl_PeriodFinish.setText("Period Finish :");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 4;
        pnlFilters.add(lbl_PeriodFinish, gridBagConstraints1);

        cbxPeriodFinish.setBackground(new java.awt.Color(255, 255, 204));
        cbxPeriodFinish.setMinimumSize(new java.awt.Dimension(90, 20));
        cbxPeriodFinish.setPreferredSize(new java.awt.Dimension(90, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        pnlFilters.add(cbxPeriodFinish, gridBagConstraints1);

        lblDeptGroup.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDeptGroup.setText("Department Group");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 11;
        gridBagConstraints1.ipady = 4;
        gridBagConstraints1.insets = new java.awt.Insets(4, 0, 0, 0);
        pnlFilters.add(lblDeptGroup, gridBagConstraints1);

        cboDeptGroup.setFont(new java.awt.Font("Dialog", 0, 12));
        cboDeptGroup.setMinimumSize(new java.awt.Dimension(240, 25));
        cboDeptGroup.setPreferredSize(new java.awt.Dimension(240, 25));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 6, 0);
        pnlFilters.add(cboDeptGroup, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new java.awt.Insets(4, 8, 4, 8);
        getContentPane().add(pnlFilters, gridBagConstraints1);

        // pack sizes the frame to its components' preferred sizes, including the fixed 126 by 34
        // button sizes.
        pack();
    }

    /**
     * Runs on every action event from the department combo, including the one the constructor
     * fires. It rebuilds the group list from the selected Department, puts a "-- All Dept Groups"
     * entry at index 0 with null as its second argument, then selects it. Each department change
     * therefore resets the group choice to that entry. A Department must be selected, since the
     * model is fetched from it.
     */
    private void cboDeptActionPerformed(ActionEvent evt)
    {
    	Department aDept = (Department) thisDepartmentCBM.getSelectedShadow();
    	thisDeptGroupCBM = aDept.getDeptGroupComboModelObjects();
    	thisDeptGroupCBM.insertElementAt("-- All Dept Groups", null, 0);
    	cboDeptGroup.setModel(thisDeptGroupCBM);
    	cboDeptGroup.setSelectedIndex(0);
    }

    /**
	 Method to close iframe
	 */
	private void butCloseActionPerformed(ActionEvent evt)
	{//GEN-FIRST:event_butCloseActionPerformed
		this.dispose();
	}//GEN-LAST:event_butCloseActionPerformed

	/**
	 Method to create CSV
	 */
	private void butCSVActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_butCSVActionPerformed
		// Builds the report only when both periods pass validation. The wait cursor stays up while
		// the report is built and written, then is reset.
		if (isReadyToReport())
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			rptStockMovement rpt = prepareReport();
			// The frame itself is passed to saveAsCSV.
			rpt.saveAsCSV(this);
			rpt = null;
			setCursor(Cursor.getDefaultCursor());
		}
	}//GEN-LAST:event_butCSVActionPerformed

	/**
	 Method to Send Email
	 */
	private void butEmailActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_butEmailActionPerformed
		// Follows the same validate, build, output and cursor-reset sequence as CSV, but hands the
		// report to sendByEmail with this frame's desktop pane.
		if (isReadyToReport())
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			rptStockMovement rpt = prepareReport();
			rpt.sendByEmail(getDesktopPane());
			rpt = null;
			setCursor(Cursor.getDefaultCursor());
		}
	}//GEN-LAST:event_butEmailActionPerformed

	/**
	 Method to print report
	 */
	private void butPrintActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_butPrintActionPerformed
		// Same sequence as the other buttons, with printPDF called with false.
		if (isReadyToReport())
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			rptStockMovement rpt = prepareReport();
			rpt.printPDF(false);
			rpt = null;
			setCursor(Cursor.getDefaultCursor());
		}
	}//GEN-LAST:event_butPrintActionPerformed

	/**
	 Method to preview report
	 */
	private void butPreviewActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_butPreviewActionPerformed
		// Same sequence as the other buttons, with previewPDF given the fixed pair 697 and 680.
		if (isReadyToReport())
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			rptStockMovement rpt = prepareReport();
			rpt.previewPDF(697, 680);
			rpt = null;
			setCursor(Cursor.getDefaultCursor());
		}
	}//GEN-LAST:event_butPreviewActionPerformed

	/**
	 Method to prepare report for viewing
	 */
	private rptStockMovement prepareReport()
	{
		// Values are read fresh on each call, so the report uses the selections current when the
		// button was pressed. Trimming matters because isValidPeriod requires exactly seven
		// characters: an item showing " 1234-05 " becomes "1234-05". Both combos need a selection,
		// since toString on a null item would throw.
		String lsStart = cbxPeriodStart.getSelectedItem().toString().trim();
		String lsFinish = cbxPeriodFinish.getSelectedItem().toString().trim();
		Department	aDept = (Department) thisDepartmentCBM.getSelectedShadow();
		// Reads the group model built by cboDeptActionPerformed. Casting a null shadow leaves it
		// null.
		DepartmentGroup	aDeptGrp = (DepartmentGroup) thisDeptGroupCBM.getSelectedShadow();
		rptStockMovement rpt = new rptStockMovement();
		// periodRange receives the trimmed start and finish strings plus the chosen department and
		// group. The configured report is returned for a single output call.
		rpt.periodRange(lsStart, lsFinish, aDept, aDeptGrp);
		return rpt;
	}

	/**
	 Method to validate before report
	 */
	private boolean isReadyToReport()
	{
		// Checks the start period first and checks finish only when start is valid, so at most one
		// message appears per button press. Returns true only when both checks pass.
		boolean ready = false;
		String lsStart = cbxPeriodStart.getSelectedItem().toString().trim();
		String lsFinish = cbxPeriodFinish.getSelectedItem().toString().trim();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (this.isValidPeriod(lsStart))
		{
			if (this.isValidPeriod(lsFinish))
			{
				ready = true;
			}
			else
			{
				// With a null parent, JOptionPane shows the dialog over a default frame instead of
				// this internal frame.
				JOptionPane.showMessageDialog(null, "Finish Period is not valid.");
			}
		}
		else
		{
			JOptionPane.showMessageDialog(null, "Start Period is not valid.");
		}
		return ready;
	}

	/**
	 Method to see if period format is ok
	 */
	private boolean isValidPeriod(String asPeriod)
	{
		// Accepts a string of exactly seven characters whose first four and last two characters
		// parse as integers. The character at index 4 is extracted, but its value plays no part in
		// the result. For example, "1234-05" passes, "12a4-05" fails on the year parse, and
		// "1234-5" fails on length. A null argument would throw in the StringBuffer constructor.
		StringBuffer sb = new StringBuffer(asPeriod);
		if (sb.length() <= 0)
		{
			return false;
		}
		if (sb.length() != 7)
		{
			return false;
		}
		Integer liYear = null;
		Integer liMonth = null;
		String lsDash;
		try
		{
			// A parse failure prints the exception message to standard output and rejects the
			// period.
			liYear = new Integer(sb.substring(0, 4));
			lsDash = sb.substring(4, 5);
		} catch (NumberFormatException nfe)
		{
			System.out.println("Error " + nfe.getMessage());
			return false;
		}
		try
		{
			// The month is parsed in its own try block, so a bad month also logs its message and
			// returns false.
			liMonth = new Integer(sb.substring(5, 7));
		} catch (NumberFormatException nfe)
		{
			System.out.println("Error " + nfe.getMessage());
			return false;
		}
		liYear = null;
		lsDash = null;
		liMonth = null;
		return true;
	}

}

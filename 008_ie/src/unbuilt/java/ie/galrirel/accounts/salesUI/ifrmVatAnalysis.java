/*
 * Shows a VAT analysis for a chosen range of periods in an internal frame, and lets the user drill
 * down by double-clicking a row, which opens a new frame one level deeper. report() picks the
 * level: a set VAT code gives line detail (level 3), "Sales & Purchases" gives the overall summary
 * (level 1), and either single ledger gives the VAT-code breakdown (level 2). MyWorker runs
 * report() and then installs the result in the table. level, pfrom, pto and model are written
 * while a report runs and are read later by the drill-down handlers and by the printable report. A
 * drill-down frame must have its setters called before threadedreport() so that report() sees the
 * fixed ledger, periods and VAT code.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.rptVatAnalysis;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.TableModelFromTable;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class ifrmVatAnalysis extends DCSInternalFrame
{
	/**
	 * Class.toString() yields "class " followed by the fully qualified name, which getStringKey()
	 * returns as this frame's key.
	 */
	private static String PAGENAME = ifrmVatAnalysis.class.toString();
	
	// Drill down level: 1 = overall, 2 = VAT code breakdown, 3 = line breakdown.
	private int level = 0;
	
	/**
	 * Result of the last report; the drill-down handlers read its shadow values, so it must match
	 * the table's current contents.
	 */
	private DCSTableModel model = null;
	/**
	 * Period range captured when the report ran, not when the combos last changed; drill-downs and
	 * the printout use these values.
	 */
	private Period pfrom = null;
	private Period pto = null;
	/**
	 * -1 means no VAT code was given; any other value makes report() produce the level-3 line
	 * breakdown.
	 */
	private short vatcode = -1;
	private short transType = -1;
	
	// Drilldown heading, if drilldown is active
	private String drilldownText = null;
	
	private boolean reporting = false;
	
	/**
	 * Supplies the printable report to panelReport, which is wired up in init().
	 */
	private Reportable reportable = new MyReportable();

	/**
	 * Private so frames are built only through newIFrame() or by the drill-down handlers. The
	 * report icons stay disabled until the first report has finished.
	 */
	private ifrmVatAnalysis()
	{
		initComponents();
		init();
		panelReport.setEnabled(false);
	}
	
	public static ifrmVatAnalysis newIFrame()
	{
		return new ifrmVatAnalysis();
	}
	
	public String getMenuName()
	{
		return "Vat Analysis";
	}

	public String getStringKey()
	{
		return PAGENAME;
	}
	
    /**
     * Generated layout: separator in row 1, parameters in row 2, results table in row 3 and Close
     * in row 4, with the report toolbar added with default constraints.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        panelParameters = new javax.swing.JPanel();
        lblFrom = new javax.swing.JLabel();
        boxFromPeriod = new javax.swing.JComboBox();
        lblTo = new javax.swing.JLabel();
        boxToPeriod = new javax.swing.JComboBox();
        boxType = new javax.swing.JComboBox();
        btnReport = new javax.swing.JButton();
        panelDetails = new javax.swing.JPanel();
        srlDetails = new javax.swing.JScrollPane();
        tblDetails = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        panelReport = new ie.galrirel.beans.PanelReportIcons();
        jSeparator91 = new javax.swing.JSeparator();
        butClose = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("VAT Analysis");
        panelParameters.setLayout(new java.awt.GridBagLayout());

        panelParameters.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Report Parameters", 0, 0, new java.awt.Font("Dialog", 0, 11)));
        lblFrom.setText("From");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        panelParameters.add(lblFrom, gridBagConstraints);

        boxFromPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
        boxFromPeriod.setMaximumSize(new java.awt.Dimension(150, 20));
        boxFromPeriod.setMinimumSize(new java.awt.Dimension(150, 20));
        boxFromPeriod.setPreferredSize(new java.awt.Dimension(150, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panelParameters.add(boxFromPeriod, gridBagConstraints);

        lblTo.setText("To");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 3, 4);
        panelParameters.add(lblTo, gridBagConstraints);

        boxToPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
        boxToPeriod.setMaximumSize(new java.awt.Dimension(150, 20));
        boxToPeriod.setMinimumSize(new java.awt.Dimension(150, 20));
        boxToPeriod.setPreferredSize(new java.awt.Dimension(150, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 3, 0);
        panelParameters.add(boxToPeriod, gridBagConstraints);

        boxType.setFont(new java.awt.Font("Dialog", 0, 11));
        // The item index drives all logic: 0 means both ledgers, 1 means sales ("S"), and 2 means
        // purchases ("P").
        boxType.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Sales & Purchases", "Sales only", "Purchases only" }));
        boxType.setMaximumSize(new java.awt.Dimension(180, 20));
        boxType.setMinimumSize(new java.awt.Dimension(180, 20));
        boxType.setPreferredSize(new java.awt.Dimension(180, 20));
        panelParameters.add(boxType, new java.awt.GridBagConstraints());

        btnReport.setFont(new java.awt.Font("Dialog", 0, 11));
        btnReport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        btnReport.setText("Run");
        btnReport.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnReport.setMaximumSize(new java.awt.Dimension(80, 20));
        btnReport.setMinimumSize(new java.awt.Dimension(80, 20));
        btnReport.setPreferredSize(new java.awt.Dimension(80, 20));
        btnReport.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnReportActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        panelParameters.add(btnReport, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(panelParameters, gridBagConstraints);

        panelDetails.setLayout(new java.awt.GridBagLayout());

        panelDetails.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "VAT Analysis", 0, 0, new java.awt.Font("Dialog", 0, 11)));
        tblDetails.setFont(new java.awt.Font("Dialog", 0, 11));
        // Placeholder with one read-only "Results" column; each finished report replaces this
        // model.
        tblDetails.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {

            },
            new String []
            {
                "Results"
            }
        )
        {
            boolean[] canEdit = new boolean []
            {
                false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });
        tblDetails.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblDetailsMouseClicked(evt);
            }
        });

        srlDetails.setViewportView(tblDetails);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panelDetails.add(srlDetails, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(panelDetails, gridBagConstraints);

        jToolBar1.setFloatable(false);
        jToolBar1.add(panelReport);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(jToolBar1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints);

        butClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        butClose.setText("Close");
        butClose.setMargin(new java.awt.Insets(2, 2, 2, 2));
        butClose.setMaximumSize(new java.awt.Dimension(80, 20));
        butClose.setMinimumSize(new java.awt.Dimension(80, 20));
        butClose.setPreferredSize(new java.awt.Dimension(80, 20));
        butClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butCloseActionPerformed(evt);
            }
        });
        butClose.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                butCloseKeyPressed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 8, 0);
        getContentPane().add(butClose, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

	/**
	 * Pressing Enter while the Close button has focus closes the frame, just like clicking it.
	 */
	private void butCloseKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_butCloseKeyPressed
	{//GEN-HEADEREND:event_butCloseKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			dispose();
		}
	}//GEN-LAST:event_butCloseKeyPressed

	private void butCloseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCloseActionPerformed
	{//GEN-HEADEREND:event_butCloseActionPerformed
		dispose();
	}//GEN-LAST:event_butCloseActionPerformed

	private void tblDetailsMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblDetailsMouseClicked
	{//GEN-HEADEREND:event_tblDetailsMouseClicked
		// Only a left-button double-click drills down; single clicks only select a row.
		if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2)
		{
			handleDrillDown();
		}
	}//GEN-LAST:event_tblDetailsMouseClicked

	private void btnReportActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnReportActionPerformed
	{//GEN-HEADEREND:event_btnReportActionPerformed
		handleReport();
	}//GEN-LAST:event_btnReportActionPerformed

	private void init()
	{
		// Both combos list the same periods, from 24 months before the operating date to 6 months
		// after it. For example, an operating date in June 2024 gives June 2022 to December 2024.
		Period now = new Period(SystemInfo.getOperatingDate());
		Period from = now.addMonths(-24); // 2 Years ago
		Period to = now.addMonths(6); // 6 Months in the future
		
		// Date range
		boxFromPeriod.setModel(Period.modelGetCBM(from, to));
		boxFromPeriod.setSelectedItem(Dparams.getCurrentPeriod());
		
		boxToPeriod.setModel(Period.modelGetCBM(from, to));
		boxToPeriod.setSelectedItem(Dparams.getCurrentPeriod());
			
		panelReport.setReportSource(reportable);
	}
	
	// =======================================================================
	// Utils
	// =======================================================================
	/**
	 * Generate the report for the current level, depending on the selected type and drill-down.
	 */
	public DCSTableModel report()
	{
		// Order matters: a VAT code set by a level-2 drill-down overrides the type combo. Without
		// a VAT code, index 0 gives level 1 and indexes 1 and 2 give level 2.
		System.out.println("current level "+level);
		if (vatcode != -1)
		{
			return reportLevel3();
		}
		if (boxType.getSelectedIndex() == 0)
		{
			return reportLevel1();
		}
		else
			return reportLevel2();
	}
	
	/**
	 * Level 1 covers both ledgers together; each row's shadow column 0 holds the ledger code that
	 * handleDrillDownLevel1 reads.
	 */
	private DCSTableModel reportLevel1()
	{
		
		pfrom = (Period)boxFromPeriod.getSelectedItem();
		pto = (Period)boxToPeriod.getSelectedItem();
		level = 1;
		return rptVatAnalysis.modelGetOverall(pfrom, pto);
	}
	
	/**
	 * Index 1 maps to sales and any other index to purchases. Only indexes 1 and 2 reach this
	 * method through report().
	 */
	private DCSTableModel reportLevel2()
	{
		String ledger = "";
		if (boxType.getSelectedIndex() == 1)
			ledger = "S";
		else
			ledger = "P";
		
		pfrom = (Period)boxFromPeriod.getSelectedItem();
		pto = (Period)boxToPeriod.getSelectedItem();
		level = 2;
		return rptVatAnalysis.modelGetVatCodeBdn(pfrom, pto, ledger);
	}
	
	/**
	 * Selects the sales or purchase line query from the ledger and passes the VAT code and
	 * transaction type set by the parent frame's drill-down.
	 */
	private DCSTableModel reportLevel3()
	{
		level = 3;
		String ledger = "";
		if (boxType.getSelectedIndex() == 1)
			ledger = "S";
		else
			ledger = "P";
		
		if (ledger == "S") // Sales
		{
			pfrom = (Period)boxFromPeriod.getSelectedItem();
			pto = (Period)boxToPeriod.getSelectedItem();
			
			return rptVatAnalysis.modelGetSalesLinesBdn(pfrom, pto, vatcode, transType);
		}
		else // Purchase
		{
			pfrom = (Period)boxFromPeriod.getSelectedItem();
			pto = (Period)boxToPeriod.getSelectedItem();

			return rptVatAnalysis.modelGetPurchaseLinesBdn(pfrom, pto, vatcode, transType);
		}
	}

	// =======================================================================
	// Properties
	// =======================================================================
	public void setFromPeriod(Period from)
	{
		boxFromPeriod.setSelectedItem(from);
		boxFromPeriod.setEnabled(false);
	}

	public void setToPeriod(Period to)
	{
		boxToPeriod.setSelectedItem(to);
		boxToPeriod.setEnabled(false);
	}


	/**
	 * Heading shown only on level-3 printouts, built from the first two visible columns of the
	 * clicked level-2 row.
	 */
	public void setDrillDownText(String value)
	{
		drilldownText = value;
	}

	/**
	 * ledger must not be null. Values other than "S" or "P" leave the selection unchanged, but the
	 * combo is still locked.
	 */
	public void setLedger(String ledger)
	{
		if(ledger.equals("S"))
		{
			boxType.setSelectedIndex(1);
		}
		if(ledger.equals("P"))
		{
			boxType.setSelectedIndex(2);
		}
		boxType.setEnabled(false);
	}
	
	/**
	 * Any value other than -1 switches this frame to level 3.
	 */
	public void setVatcode(short vcode)
	{
		vatcode = vcode;
		Vat.findbyPK(vcode);
	}

	public void setTransType(short aValue)
	{
		this.transType = aValue;
	}
	
	// =======================================================================
	// Drill down UI action
	// =======================================================================
	public void handleDrillDown()
	{
		int row = tblDetails.getSelectedRow();
		
		if (row == -1 || level == 0)
			return;
		row = tblDetails.convertRowIndexToModel(row);
		
		if (level == 1) // Drill down to code 2 report
			handleDrillDownLevel1(row);
		
		// Level 2 drills only when one ledger is selected, since the drill-down needs a ledger
		// code to choose the sales or purchase line query.
		if (level == 2  && boxType.getSelectedIndex() > 0) // Sales only or Purchases only
			handleDrillDownLevel2(row);
		
	}
	
	/**
	 * Rows whose shadow ledger is neither "S" nor "P" are ignored. Otherwise a new frame is opened
	 * for that ledger, which makes report() produce level 2.
	 */
	public void handleDrillDownLevel1(int row)
	{
		String ledger = (String)model.getShadowValueAt(row, 0);
		if ((ledger.equals("S")) || (ledger.equals("P")))
		{
			ifrmVatAnalysis drilldown = new ifrmVatAnalysis();
			
			drilldown.setFromPeriod(pfrom);
			drilldown.setToPeriod(pto);
			drilldown.setLedger(ledger);
			drilldown.threadedreport();
			
			drilldown.showMe(false);
		
		}
	}
	
	/**
	 * Shadow column 0 holds the VAT code and shadow column 1 holds the transaction type as an
	 * Integer, narrowed to short. Rows whose code is not a Number are ignored, and a code of -1
	 * raises an ApplicationException instead of opening a frame.
	 */
	public void handleDrillDownLevel2(int row)
	{
		
		Object O = model.getShadowValueAt(row, 0);
		if (O instanceof Number)
		{
			short vcode = ((Number)O).shortValue();
			
			if (vcode == -1)
			{
				throw new ApplicationException("That is not a valid row for that action!");
			}
			
			ifrmVatAnalysis drilldown = new ifrmVatAnalysis();
			drilldown.setFromPeriod(pfrom);
			drilldown.setToPeriod(pto);
			// For example, visible values "1" and "Standard" give the heading "1 Standard".
			drilldown.setDrillDownText
			(
				model.getValueAt(row, 0).toString() + " " + model.getValueAt(row, 1).toString()
			);
			
			if (boxType.getSelectedIndex() == 1) // Sales
				drilldown.setLedger("S");
			else // Purchases
				drilldown.setLedger("P");
			drilldown.setVatcode(vcode);
			Short myTrans = ((Integer)model.getShadowValueAt(row, 1)).shortValue();
			drilldown.setTransType(myTrans);
			drilldown.threadedreport();
			
			drilldown.showMe(false);
			
		}
	}
	
	// =======================================================================
	// Swing worker
	// =======================================================================
	/**
	 * Runs the report in a background worker.
	 */
	private void threadedreport()
	{
		
		// A new worker runs each time, so pressing Run repeatedly can start reports that overlap;
		// the last one to finish sets the table.
		MyWorker worker = new MyWorker();
		worker.start();
	}


	private class MyWorker extends SwingWorker 
	{
		DCSTableModel mod = null;

		/**
		 * Calls report(), which also updates level, pfrom and pto. The result is kept in mod until
		 * finished() installs it.
		 */
		public Object construct()
		{
			mod = report();
			return null;
		}

		//Runs on the event-dispatching thread.
		public void finished()
		{
			// Show report
			btnReport.setEnabled(true);
			// model and the table model are swapped together so that drill-down reads the same
			// data the user sees. A fresh row sorter is needed because the old one was bound to
			// the previous model.
			model = mod;
			tblDetails.setModel(model);
			tblDetails.setRowSorter(new TableRowSorter(model));
			
			// Level-2 results pass an extra column setting to Helper.fixTable; the other levels
			// use its default.
			if(level == 2)
			{
				Helper.fixTable(tblDetails, "0=40");
			}
			else
			{
				Helper.fixTable(tblDetails);
			}
			
			// Only now can the report icons print, since level and the table hold a finished
			// result.
			panelReport.setEnabled(true);
		}
	}

	private final void handleReport()
	{
		threadedreport();
	}
	
	// =======================================================================
	// Report source
	// =======================================================================
	private class MyReportable extends AbstractReportable
	{
		/**
		 * Builds the printout from the table's sorted model, so printed rows follow the on-screen
		 * sort. The ledger is "S" for index 1 and "P" otherwise, which matters only for levels 2
		 * and 3. For level 0 no model is set; panelReport stays disabled until a report finishes.
		 */
		public DCSReportJfree8 getReport()
		{
			rptVatAnalysis rpt = new rptVatAnalysis();
			String ledger = (boxType.getSelectedIndex() == 1) ? "S" : "P";
			String boxTypeValue = boxType.getSelectedItem().toString();
			// Use the uneditable sorted model:
			TableModel m = (new TableModelFromTable (tblDetails)).getSortedModel();
			switch ( level )
			{
				case 1:
					rpt.setRptModelOverallVat (m, pfrom, pto, boxTypeValue);
					break;
				case 2:
					rpt.setRptModelGetVatCodeBdn(m, pfrom, pto, ledger, boxTypeValue);
					break;
				case 3:
					// Level 3 uses the same ledger rule as reportLevel3, so the printed layout
					// matches the line query that produced the rows.
					if ( ledger.equals("P") ) 
						rpt.setRptModelGetPurchaseLineBdn(m, pfrom, pto, boxTypeValue, drilldownText);
					else
						rpt.setRptModelGetSalesLineBdn(m, pfrom, pto, boxTypeValue, drilldownText);
					break;
			}
			return rpt;
		}
	}
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox boxFromPeriod;
    private javax.swing.JComboBox boxToPeriod;
    private javax.swing.JComboBox boxType;
    private javax.swing.JButton btnReport;
    private javax.swing.JButton butClose;
    private javax.swing.JSeparator jSeparator91;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblFrom;
    private javax.swing.JLabel lblTo;
    private javax.swing.JPanel panelDetails;
    private javax.swing.JPanel panelParameters;
    private ie.galrirel.beans.PanelReportIcons panelReport;
    private javax.swing.JScrollPane srlDetails;
    private javax.swing.JTable tblDetails;
    // End of variables declaration//GEN-END:variables
}

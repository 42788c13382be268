/*
 * Shows a three-row revenue summary (Hire, Sales, Disposals) for a period picked from a combo box,
 * and opens breakdown frames from a right-click menu on the table. Picking a period calls
 * display(), which starts a LoadWorker unless that period is already shown; the worker fetches the
 * summary off the Swing thread, then swaps the table model, marks the report ready and records
 * displayedPeriod. The popup actions turn the selected row into a type string for FormWorker,
 * which builds the matching breakdown frame for displayedPeriod. MyReporting prints the same model
 * and period, so reports and breakdowns both depend on a load having finished first.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.SalesAnalysis;
import ie.galrirel.accounts.sales.rptSalesSummary;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.CloseButton;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.ReportStatus;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

public class ifrmSalesSummary extends DCSInternalFrame 
{
	/**
	 * Summary currently in the table; set only by LoadWorker.postGui and read by MyReporting when
	 * a report is built.
	 */
	DCSTableModel model = null;
	
	ifrmPlantAnalysisByCust custPlantAnal = null;
	/**
	 * Period whose data the table holds. It stays null until the first load finishes, and while
	 * null it blocks the popup. FormWorker and the report use it rather than the combo's current
	 * selection.
	 */
	private Period displayedPeriod = null;
	/**
	 * Report source for the toolbar icons. Its status is flipped to ready only after a load,
	 * because getReport dereferences displayedPeriod.
	 */
	private MyReporting reporter = new MyReporting();
	/**
	 * Key returned by getStringKey.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmSalesSummary";   
    
	private JComboBox cbxSLPeriod;
    private CloseButton closeButton;
    private JLabel jLabel1;
    private JMenu jMenu1;
    private JMenuBar jMenuBar1;
	private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JMenuItem mnuCustomer;
    private JMenuItem mnuProduct;
    private JPopupMenu popup;
    private PanelReportIcons reporting;
    private JTable tbl;
    private JToolBar toolbar;
     	            
	/**
	 * Private constructor; instances come from newIFrame.
	 */
	private ifrmSalesSummary() 
	{
        initComponents();
        
        setSize( 700,300 );
        toolbar.setEnabled(false);
        cbxSLPeriod.setModel(SalesAnalysis.getPeriods());
        // Reporting stays disabled until LoadWorker.postGui has run, since there is nothing to
        // print before then.
        reporter.setReportStatus(ReportStatus.REPORT_NOT_READY);
        this.reporting.setReportSource(reporter);
	}


	public static ifrmSalesSummary newIFrame() 
	{
		return new ifrmSalesSummary();
	}
	
	
	public String getStringKey()
	{
		return PAGENAME;
	}
	
	
    public String getMenuName()
    {
        return "Sales Analysis Summary";
    }
				
    private void initComponents() {//GEN-BEGIN:initComponents
        popup = new JPopupMenu();
        mnuCustomer = new JMenuItem();
        mnuProduct = new JMenuItem();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        toolbar = new JToolBar();
        reporting = new PanelReportIcons();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        cbxSLPeriod = new JComboBox<>();
        jScrollPane1 = new JScrollPane();
        tbl = new JTable();
        jPanel2 = new JPanel();
        closeButton = new CloseButton();

        mnuCustomer.setText("Show Customer Breakdown");
        mnuCustomer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCustomerActionPerformed(evt);
            }
        });

        popup.add(mnuCustomer);

        mnuProduct.setText("Show Product Breakdown");
        mnuProduct.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuProductActionPerformed(evt);
            }
        });

        popup.add(mnuProduct);

        jMenu1.setText("Menu");
        jMenuBar1.add(jMenu1);

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Sales Analysis Summary");
        toolbar.setFloatable(false);
        toolbar.add(reporting);

        getContentPane().add(toolbar, BorderLayout.NORTH);

        jPanel1.setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder("Sales Analysis Summary"));
        jPanel1.setPreferredSize(new Dimension(400, 150));
        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel1.setText("Select Period");
        jPanel3.add(jLabel1);

        cbxSLPeriod.setMinimumSize(new Dimension(120, 20));
        cbxSLPeriod.setPreferredSize(new Dimension(120, 20));
        cbxSLPeriod.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbxSLPeriodItemStateChanged(evt);
            }
        });

        jPanel3.add(cbxSLPeriod);

        jPanel1.add(jPanel3, BorderLayout.NORTH);

        jScrollPane1.setPreferredSize(new Dimension(300, 100));
        // Placeholder rows until the first load replaces the model. In this layout, row indices 0,
        // 1 and 2 are Hire, Sales and Disposals, which is the order the popup handlers' switch
        // cases assume.
        tbl.setModel(new DefaultTableModel(
            new Object [][] {
                {"Hire", null, null, null, null},
                {"Sales", null, null, null, null},
                {"Disposals", null, null, null, null}
            },
            new String [] {
                "Revenue Type", "This Month", "Last Year", "This YTD", "Last YTD"
            }
        ));
        tbl.setPreferredSize(new Dimension(300, 50));
        tbl.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tbl);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jPanel2.add(closeButton);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

	private void cbxSLPeriodItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cbxSLPeriodItemStateChanged
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// A combo box fires DESELECTED for the old item and SELECTED for the new one. Acting only
		// on SELECTED gives one display() call per change.
		if(evt.getStateChange() == ItemEvent.SELECTED)
		{
			display();
		}
	}//GEN-LAST:event_cbxSLPeriodItemStateChanged

	

	
	private void mnuProductActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuProductActionPerformed
		int selectedRow = tbl.getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected, so no breakdown is opened.
		if(selectedRow < 0)
		{
			return;
		}
		
		new Period(cbxSLPeriod.getSelectedItem().toString().trim());
		
		this.getDesktopPane();

		// Picks the per-row breakdown, for example row 1 (Sales) gives "SALESPRODUCT", and
		// FormWorker then builds ifrmSalesAnalysisByProduct.
		switch(selectedRow)
		{
			case 0 : 
			{
				new FormWorker("HIREPLANT").go();
				break;
			}
			case 1 : 
			{
				new FormWorker("SALESPRODUCT").go();
				break;
			}
			case 2 : 
			{
				new FormWorker("DISPOSALSPLANT").go();
				break;
			}
		}
	}//GEN-LAST:event_mnuProductActionPerformed

	private void mnuCustomerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuCustomerActionPerformed
		// No early return here. A row of -1 matches no case below, so nothing opens.
		int selectedRow = tbl.getSelectedRow();
		
		
		new Period(cbxSLPeriod.getSelectedItem().toString().trim());
	
		// Same row mapping as the product menu, but with the customer-based type strings.
		switch(selectedRow)
		{
			case 0 : 
			{
				new FormWorker("HIRECUST").go();
				break;
			}
			case 1 : 
			{
				new FormWorker("SALESCUST").go();
				break;
			}
			case 2 : 
			{
				new FormWorker("DISPOSALSCUST").go();
				break;
			}
		}
	}//GEN-LAST:event_mnuCustomerActionPerformed

	private void tblMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblMouseClicked
		// The popup needs a selected row, because both menu actions act on the selected row, and a
		// loaded period. It only appears on the right mouse button.
		if(tbl.getSelectedRowCount() > 0 && displayedPeriod != null)
		{
			if(evt.getButton() == MouseEvent.BUTTON3)
			{
				popup.show(tbl, evt.getX(), evt.getY());
			}
		}
	}//GEN-LAST:event_tblMouseClicked


		/**
		 * Reloads only when the selected period differs from displayedPeriod, so re-selecting the
		 * period already shown starts no background work.
		 */
		private void display()
		{
			// The combo items are cast to String, so the period model must hold strings.
			Period p = new Period((String)cbxSLPeriod.getSelectedItem() );
			if(Period.areEqual(p, this.displayedPeriod))
			{
				return;
			}
			new LoadWorker(p).go();
		}

			/** 
			 * Concrete sub class of DCSSwingWorker.
			 * Represents a lengthy task on a background thread.
			 * --nonGui() Gets data etc. 
			 * --postGui() Shows the loaded summary  
			 *
			 */
				private class LoadWorker extends DCSSwingWorker
				{
					/**
					 * Filled on the background thread and handed to the frame's fields only in
					 * postGui, on the Swing thread.
					 */
					private DCSTableModel m = null;
					private Period period;

					private LoadWorker(Period p) 
					{
						// The true flag is passed to DCSSwingWorker unchanged; its meaning is
						// defined there.
						super(true);
						setNote("Loading...");
						setIndeterminate(true);
						period = p;
					}

					/*
					 * body of the task
					 */
						public Void nonGui()
						{
							// Runs off the Swing thread, so it must not touch tbl or other
							// components.
							m = SalesAnalysis.getTurnoverSummary(period);
							return null;
						}

					/*
					 * perfom this when task has completed (on the swing thread)
					 */
					public void postGui()
					{
						// Publishes the model before setting the status to ready, so a report
						// never sees the old model with the new status.
						model = m;						
						tbl.setModel(model);							
						ifrmSalesSummary.this.setCursor(Cursor.getDefaultCursor());
						ifrmSalesSummary.this.reporter.setReportStatus(ReportStatus.REPORT_READY);
						// Recorded last, so the popup and breakdowns unlock only after the table
						// holds this period's data.
						displayedPeriod = this.period;
					}
				}
				
				/** 
				 * Concrete sub class of DCSSwingWorker.
				 * Represents a lengthy task on a background thread.
				 * --nonGui() Builds the breakdown frame. 
				 * --postGui() Shows the breakdown frame  
				 *
				 */
				private class FormWorker extends DCSSwingWorker
				{
					private DCSInternalFrame ifrm = null;
					/**
					 * One of six type strings chosen by the popup handlers. Any other value builds
					 * no frame.
					 */
					private String type = null;
			
					private FormWorker(String type) 
					{
						super(true);
						this.type = type;
					}

					/*
					 * body of the task
					 */
						public Object nonGui()
						{
							setNote("Loading...");
							setIndeterminate(true);
							ifrm = null;
							if("HIRECUST".equals(type))
							{
								ifrm = new ifrmPlantAnalysisByCust(displayedPeriod);
							}
							if("HIREPLANT".equals(type))
							{
								ifrm = new ifrmPlantAnalysisByPlant(displayedPeriod);
							}
							if("SALESCUST".equals(type))
							{
								ifrm = new ifrmSalesAnalysisByCust(displayedPeriod);
							}
							if("SALESPRODUCT".equals(type))
							{
								ifrm = new ifrmSalesAnalysisByProduct(displayedPeriod);
							}
							if("DISPOSALSCUST".equals(type))
							{
								ifrm = new ifrmDisposalAnalysisByCust(displayedPeriod);
							}
							if("DISPOSALSPLANT".equals(type))
							{
								ifrm = new ifrmDisposalAnalysisByPlant(displayedPeriod);
							}
	
							return null;
						}

					/*
					 * perfom this when task has completed (on the swing thread)
					 */
					public void postGui()
					{
						if(ifrm != null)
						{
							ifrm.showMe(false);
						}
					}
				}

				private class MyReporting extends AbstractReportable
				 {

					/* (non-Javadoc)
					 * @see ie.galrirel.beans.AbstractReportable#getReport()
					 */
					public DCSReportJfree8 getReport() 
					{
						rptSalesSummary rpt = new rptSalesSummary();
						rpt.addProperty("Period", displayedPeriod.toString());
						rpt.setTableModel(model);
						return rpt;
					}
			
				}
}

/*
 * Shows a turnover summary for a chosen period, filtered by depot and customer sales rep, with an
 * option to split cross-hire from other hire. Each change to the period, depot, split check box or
 * sales rep goes through display(), which reads the current selections and starts a LoadWorker;
 * when it finishes, the table gets the new model and the period and depot of that load are
 * recorded. A right click on a selected row opens a popup whose customer or product item maps the
 * row to a breakdown code, and a FormWorker then builds and shows the matching detail frame using
 * the recorded period and depot. MyReporting builds the printable report from those recorded
 * values and the shared model.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.comparators.DepotCodComparator;
import ie.galrirel.accounts.sales.SalesAnalysis;
import ie.galrirel.accounts.sales.rptSalesSummary;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.CloseButton;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.ReportStatus;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * 
 * Class that displays summary sales analysis data for a given period. Allows breakdown by plant
 * or customer by either cross hire or not cross hire and allows user to filter by Depot.
 * 
 */

public class ifrmSalesSummary extends DCSInternalFrame
{
	
	/**
	 * Last loaded summary model, shared by the table and the report.
	 */
	DCSTableModel model = null;
	ifrmPlantAnalysisByCust custPlantAnal = null;

	/**
	 * Period and depot code of the last completed load; the detail frames and the report use these
	 * rather than the live combo selections.
	 */
	private Period displayedPeriod = null;
	/**
	 * Depot picked in the combo, refreshed on depot or sales rep changes and on a right click; the
	 * report looks up the depot name from this.
	 */
	private Depot myDepot = null;
	private Short displayedDepot = null;
	/**
	 * Split flag of the last completed load.
	 */
	private boolean areCrossHiresSplit = false;

	private MyReporting reporter = new MyReporting();
	/**
	 * Sales rep list whose first entry is All; its selected shadow value supplies the rep filter.
	 */
	private DCSComboBoxModel thisSalesRepCBM;

	/**
	 * Private, so frames are obtained through newIFrame.
	 */
	private ifrmSalesSummary()
	{
		initComponents();
		setSize(780, 300);

		toolbar.setEnabled(false);

		cbxSLPeriod.setModel(SalesAnalysis.getPeriods());

		// The depot combo allows a null entry shown as All, which display() turns into a null
		// location, meaning every depot.
		depot.initExcludeNullDescr(Depot.class, new String[]
		{ "descr" }, new DepotCodComparator(), true);
		depot.setNullText("All");

		// Stays not ready until LoadWorker.postGui has set displayedPeriod, which getReport
		// dereferences.
		reporter.setReportStatus(ReportStatus.REPORT_NOT_READY);
		reporting.setReportSource(reporter);
		
		handleLoadCombos();

	}
	
	/**
	 * Loads the sales rep combo, with "All" as the first entry.
	 * 
	 */
    private void handleLoadCombos()
    {
    	thisSalesRepCBM = Operator.getCBMpkAll();
    	// All goes in at index 0 with null beside it, so picking it yields a null selected shadow,
    	// which each reader of this model turns into a null rep filter.
    	thisSalesRepCBM.insertElementAt("All", null, 0);
    	cboSalesRep.setModel(thisSalesRepCBM);
    	cboSalesRep.setSelectedIndex(0);   	
    }
	
	/**
	 * Factory for the frame; each call creates a new instance.
	 */
	public static ifrmSalesSummary newIFrame() 
	{
	
		return new ifrmSalesSummary();
	}

    /**
     * Key for this page, the fully qualified class name held in PAGENAME.
     */
    public String getStringKey() 
    {
        return PAGENAME;
    }

    public String getMenuName() 
    {
        return "Sales Analysis Summary";
    }
	
    private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmSalesSummary";
    
    //GEN-BEGIN:initComponents
    private void initComponents() {

        popup = new javax.swing.JPopupMenu();
        mnuCustomer = new javax.swing.JMenuItem();
        mnuProduct = new javax.swing.JMenuItem();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        toolbar = new javax.swing.JToolBar();
        reporting = new PanelReportIcons();
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cbxSLPeriod = new javax.swing.JComboBox<String>();
        jLabel2 = new javax.swing.JLabel();
        depot = new OmniCombo<Depot>();
        cbxSplitCrossHire = new javax.swing.JCheckBox();
        lblSalesRep1 = new javax.swing.JLabel();
        cboSalesRep = new javax.swing.JComboBox<String>();
        jScrollPane1 = new javax.swing.JScrollPane();
        tbl = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        closeButton = new CloseButton();

        mnuCustomer.setText("Show Customer Breakdown");
        mnuCustomer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuCustomerActionPerformed(evt);
            }
        });

        popup.add(mnuCustomer);

        mnuProduct.setText("Show Product Breakdown");
        mnuProduct.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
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

        getContentPane().add(toolbar, java.awt.BorderLayout.NORTH);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Sales Analysis Summary"));
        jPanel1.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText("Select Period");
        jPanel3.add(jLabel1);

        cbxSLPeriod.setMinimumSize(new java.awt.Dimension(120, 20));
        cbxSLPeriod.setPreferredSize(new java.awt.Dimension(120, 20));
        cbxSLPeriod.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbxSLPeriodItemStateChanged(evt);
            }
        });

        jPanel3.add(cbxSLPeriod);

        jLabel2.setText("Depot:");
        jPanel3.add(jLabel2);

        depot.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                depotItemStateChanged(evt);
            }
        });

        jPanel3.add(depot);

        cbxSplitCrossHire.setText("Split Cross Hire");
        cbxSplitCrossHire.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbxSplitCrossHireItemStateChanged(evt);
            }
        });

        jPanel3.add(cbxSplitCrossHire);

        lblSalesRep1.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSalesRep1.setText("Customer Sales Rep");
        jPanel3.add(lblSalesRep1);

        cboSalesRep.setFont(new java.awt.Font("Dialog", 0, 11));
        cboSalesRep.setMinimumSize(new java.awt.Dimension(100, 20));
        cboSalesRep.setPreferredSize(new java.awt.Dimension(120, 20));
        cboSalesRep.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cboSalesRepItemStateChanged(evt);
            }
        });

        jPanel3.add(cboSalesRep);

        jPanel1.add(jPanel3, java.awt.BorderLayout.NORTH);

        jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 100));
        tbl.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
                ));
        tbl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tbl);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.add(closeButton);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

	private void cbxSLPeriodItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cbxSLPeriodItemStateChanged
	{//GEN-HEADEREND:event_cbxSLPeriodItemStateChanged
		// The wait cursor is set on every event, but a reload runs only for the SELECTED half of a
		// change; LoadWorker.postGui restores the default cursor.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if(evt.getStateChange() == ItemEvent.SELECTED)
		{
			display();
		}
	}//GEN-LAST:event_cbxSLPeriodItemStateChanged

	private void mnuProductActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuProductActionPerformed
	{//GEN-HEADEREND:event_mnuProductActionPerformed
		//get this selected row
		int selectedRow = tbl.getSelectedRow();
		// With no row selected there is nothing to break down.
		if(selectedRow < 0)
			return;
		
		String strPeriod = cbxSLPeriod.getSelectedItem().toString().trim();
		new Period(strPeriod);
		getDesktopPane();
		// A null shadow (the All entry) becomes a null rep; otherwise the numeric key is narrowed
		// to an int.
		Integer salesRep = thisSalesRepCBM.getSelectedShadow() == null ? null : ((Number)thisSalesRepCBM.getSelectedShadow()).intValue();
		
		boolean x = cbxSplitCrossHire.isSelected();
		// Row meanings depend on the split: split gives non-cross-hire, cross-hire, sales and
		// disposals in rows 0 to 3, unsplit gives hire, sales and disposals in rows 0 to 2. For
		// example, split with row 1 selected sends XHIREPLANT; any other row index matches no case
		// and opens nothing.
		if(x)
		{
			switch(selectedRow)
			{
				case 0 : 
					new FormWorker("NOXHIREPLANT", salesRep).go();
					break;
				case 1 : 
					new FormWorker("XHIREPLANT", salesRep).go();
					break;
				case 2 : 
					new FormWorker("SALESPRODUCT", salesRep).go();
					break;
				case 3 : 
					new FormWorker("DISPOSALSPLANT", salesRep).go();
					break;
			}				
		}
		else
		{
			switch(selectedRow)
			{
				case 0 : 
					new FormWorker("HIREPLANT", salesRep).go();
					break;
				case 1 : 
					new FormWorker("SALESPRODUCT", salesRep).go();
					break;
				case 2 : 
					new FormWorker("DISPOSALSPLANT", salesRep).go();
					break;
			}				
		}
	}//GEN-LAST:event_mnuProductActionPerformed

	private void mnuCustomerActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuCustomerActionPerformed
	{//GEN-HEADEREND:event_mnuCustomerActionPerformed
		// Same row mapping as the product menu but with the customer codes; -1 from an empty
		// selection matches no case, so nothing opens.
		int selectedRow = tbl.getSelectedRow();
		
		String strPeriod = cbxSLPeriod.getSelectedItem().toString().trim();
		new Period(strPeriod);
		Integer salesRep = thisSalesRepCBM.getSelectedShadow() == null ? null : ((Number)thisSalesRepCBM.getSelectedShadow()).intValue();

		boolean x = cbxSplitCrossHire.isSelected();
		if(x)
		{
			switch(selectedRow)
			{
				case 0 : 
					new FormWorker("NOXHIRECUST", salesRep).go();
					break;
				case 1 : 
					new FormWorker("XHIRECUST", salesRep).go();
					break;
				case 2 : 
					new FormWorker("SALESCUST", salesRep).go();
					break;
				case 3 : 
					new FormWorker("DISPOSALSCUST", salesRep).go();
					break;
			}				
		}
		else
		{
			switch(selectedRow)
			{
				case 0 : 
					new FormWorker("HIRECUST", salesRep).go();
					break;
				case 1 : 
					new FormWorker("SALESCUST", salesRep).go();
					break;
				case 2 : 
					new FormWorker("DISPOSALSCUST", salesRep).go();
					break;
			}				
		}
	}//GEN-LAST:event_mnuCustomerActionPerformed

	private void tblMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblMouseClicked
	{//GEN-HEADEREND:event_tblMouseClicked
		if(tbl.getSelectedRowCount() > 0)
		{
			// The popup appears only for the third mouse button and only with a row selected; the
			// depot selection is captured here for the report.
			if(evt.getButton() == MouseEvent.BUTTON3)
			{
				myDepot = (Depot)depot.getSelectedItem();
				cbxSplitCrossHire.isSelected();
				popup.show(tbl, evt.getX(), evt.getY());
			}
		}
	}//GEN-LAST:event_tblMouseClicked

	private void cbxSplitCrossHireItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cbxSplitCrossHireItemStateChanged
	{//GEN-HEADEREND:event_cbxSplitCrossHireItemStateChanged
		// Both checking and unchecking reload, since the summary's rows and the popup's row
		// mapping differ with the split.
		if(evt.getStateChange() == ItemEvent.SELECTED || evt.getStateChange() == ItemEvent.DESELECTED)
		{
			display();
		}
	}//GEN-LAST:event_cbxSplitCrossHireItemStateChanged

	private void depotItemStateChanged(ItemEvent evt)//GEN-FIRST:event_depotItemStateChanged
	{//GEN-HEADEREND:event_depotItemStateChanged
		// Runs on every item event from the depot combo, with no state filter, and records the
		// depot before reloading.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		myDepot = (Depot)depot.getSelectedItem();
		display();
	}//GEN-LAST:event_depotItemStateChanged

	private void cboSalesRepItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cboSalesRepItemStateChanged
	{//GEN-HEADEREND:event_cboSalesRepItemStateChanged
		// Reloads with the new rep filter and also refreshes myDepot from the depot combo.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		myDepot = (Depot)depot.getSelectedItem();
		display();
	}//GEN-LAST:event_cboSalesRepItemStateChanged

	/**
	 * Trigger a reload of the model using the criteria from the form
	 * 
	 */
	private void display()
	{
		
		Period p = null;
        // The period string becomes a Period only when present and non-empty; without one,
        // display() returns before any load starts.
        if(cbxSLPeriod.getSelectedItem() != null)
        {
			String s = (String) cbxSLPeriod.getSelectedItem();
			if ( !s.isEmpty() )
				p = new Period(s);
        }		
		
		Depot d = (Depot)depot.getSelectedItem();
		boolean x = cbxSplitCrossHire.isSelected();
		Short location = null;
		// A null depot leaves location null, meaning all depots.
		if(d != null)
			location = new Short(d.getCod());

		if(p == null)
			return;

		// The rep filter is read here and passed into the worker along with the other filters, so
		// the load uses the selections as they were when it started.
		Integer salesRep = thisSalesRepCBM.getSelectedShadow() == null ? null : ((Number)thisSalesRepCBM.getSelectedShadow()).intValue();

		new LoadWorker(p, location, x, salesRep).go();
		
		
	}
	
	/**
	 * Carries a snapshot of the filters; nonGui fetches the summary and postGui installs it and
	 * records what was loaded.
	 */
	private class LoadWorker extends DCSSwingWorker
	{
		private DCSTableModel m = null;
		private Period period;
		private Short location;
		private boolean splitCrossHires;
		private Integer salesRep;
		
		private LoadWorker(Period p, Short l, boolean b, Integer rep)
		{
			super(true);
			setNote("Loading...");
			setIndeterminate(true);
			
			period = p;
			location = l;
			splitCrossHires = b;
			salesRep = rep;
		}

		public Void nonGui()
		{
			// Only the data fetch happens here; the table and the shared fields are touched in
			// postGui.
			m = SalesAnalysis.getTurnoverSummary(period, location, splitCrossHires, salesRep);
			return null;
		}

		public void postGui()
		{
			//set the model
			model = m;
			// The table model and the displayed fields are updated together, so the report and
			// detail frames describe what the table shows.
			tbl.setModel(model);
			setCursor(Cursor.getDefaultCursor());
	        
			// Reports become available from the first completed load onward.
			reporter.setReportStatus(ReportStatus.REPORT_READY);
			displayedPeriod = period;
			displayedDepot = location;
			areCrossHiresSplit = splitCrossHires;
		}
	}	
	
	/**
	 * Builds one detail frame chosen by a type code in nonGui and shows it in postGui.
	 */
	private class FormWorker extends DCSSwingWorker
	{
		private DCSInternalFrame ifrm = null;
		private String type = null;
		private Integer customerSaleRep = null;
		
		private FormWorker(String type, Integer customerSaleRep)
		{
			super(true);
			this.type = type;
			this.customerSaleRep = customerSaleRep;
		}
		
		public Object nonGui()
		{
			setNote("Loading...");
			setIndeterminate(true);
			
			ifrm = null;
			
			// At most one code matches, and an unknown code leaves ifrm null so nothing is shown.
			// The hire frames get a mode of 0 for HIRE, 1 for XHIRE and 2 for NOXHIRE, so
			// XHIRECUST builds ifrmPlantAnalysisByCust with 1.
			if("HIRECUST".equals(type))
			{
				ifrm = new ifrmPlantAnalysisByCust(displayedPeriod, displayedDepot, 0, customerSaleRep);
			}
			if("HIREPLANT".equals(type))
			{
				ifrm = new ifrmPlantAnalysisByPlant(displayedPeriod, displayedDepot, 0, customerSaleRep);
			}
			if("XHIRECUST".equals(type))
			{
				ifrm = new ifrmPlantAnalysisByCust(displayedPeriod, displayedDepot, 1, customerSaleRep);
			}
			if("XHIREPLANT".equals(type))
			{
				ifrm = new ifrmPlantAnalysisByPlant(displayedPeriod, displayedDepot, 1, customerSaleRep);
			}
			if("NOXHIRECUST".equals(type))
			{
				ifrm = new ifrmPlantAnalysisByCust(displayedPeriod, displayedDepot, 2, customerSaleRep);
			}
			if("NOXHIREPLANT".equals(type))
			{
				ifrm = new ifrmPlantAnalysisByPlant(displayedPeriod, displayedDepot, 2, customerSaleRep);
			}
			if("SALESCUST".equals(type))
			{
				ifrm = new ifrmSalesAnalysisByCust(displayedPeriod, displayedDepot, customerSaleRep);
			}
			if("SALESPRODUCT".equals(type))
			{
				ifrm = new ifrmSalesAnalysisByProduct(displayedPeriod, displayedDepot, customerSaleRep);
			}
			if("DISPOSALSCUST".equals(type))
			{
				ifrm = new ifrmDisposalAnalysisByCust(displayedPeriod, displayedDepot, customerSaleRep);
			}
			if("DISPOSALSPLANT".equals(type))
			{
				ifrm = new ifrmDisposalAnalysisByPlant(displayedPeriod, displayedDepot, customerSaleRep);
			}
			
			return null;
		}

		public void postGui()
		{
			// Nothing is shown when no code matched.
			if(ifrm != null)
				ifrm.showMe(false);
		}
	}	
    
    /**
     * Builds the summary report from the recorded load and the depot selection captured in
     * myDepot.
     */
    private class MyReporting extends AbstractReportable 
    {
        public DCSReportJfree8 getReport()
        {
            rptSalesSummary rpt = new rptSalesSummary();
			
            // Needs a completed load, since displayedPeriod is null before one.
            rpt.addProperty("Period", displayedPeriod.toString());

            // With no depot selected the report says All; otherwise the name is fetched using the
            // depot's acdepot key.
            if(myDepot == null)
				rpt.addProperty("Depot Name", "All");
			else
			{
				Depot depot = Depot.findbyPK(myDepot.getAcdepot());
				rpt.addProperty("Depot Name", depot.getName());
			}
			
            Depot location = new Depot();
            // Location code and name come from displayedDepot, the depot of the last load; when it
            // is null both read All and no lookup runs.
            rpt.addProperty("Location", displayedDepot != null ? displayedDepot.toString():"All");
			if(displayedDepot != null)
			{
				location = Depot.findbyPK(displayedDepot);
			}
			rpt.addProperty("Location Name", displayedDepot != null ? location.getName() : "All");
			
            // The shared summary model becomes the report's data.
            rpt.setTableModel(model);
			
            return rpt;            
        }        
    }
    
    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private javax.swing.JComboBox<String> cbxSLPeriod;
    private javax.swing.JComboBox<String> cboSalesRep;
    private javax.swing.JCheckBox cbxSplitCrossHire;
    private CloseButton closeButton;
    private OmniCombo depot;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblSalesRep1;
    private javax.swing.JMenuItem mnuCustomer;
    private javax.swing.JMenuItem mnuProduct;
    private javax.swing.JPopupMenu popup;
    private PanelReportIcons reporting;
    private JTable tbl;
    private javax.swing.JToolBar toolbar;
    // End of variables declaration//GEN-END:variables



	
}

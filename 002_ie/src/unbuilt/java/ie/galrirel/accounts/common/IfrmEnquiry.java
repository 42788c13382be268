package ie.galrirel.accounts.common;

import ie.galrirel.JData.Confirmer;
import ie.galrirel.JData.Helper;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.TableSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * <p>An internal frame designed to manage any enquiries that are passed to it.  Implements
 * <code>Confirmer</code> so that the user is asked whether to continue with an
 * enquiry that produces a large number of lines.</p>
 *
 * @see ie.galrirel.JData.Confirmer
 */
public class IfrmEnquiry extends DCSInternalFrame implements Confirmer{
    
    /** A dummy object to specify the current Enquiry print source.
     * @notNull
     */
	private Reportable reportable = new MyReportable();

    /**
     *  The current enquiry
     */
    protected IEnquiry thisEnquiry;

    /**
     * Constructor which takes the specified enquiry.
     * @param enquiry the enquiry to run
     */
    protected IfrmEnquiry(IEnquiry enquiry){		
		
        // Every later step dereferences the enquiry, so a null one is rejected before any
        // component is built.
        if ( enquiry == null )
            throw new IllegalArgumentException("Cannot instantiate IfrmEnquiry with a null enquiry");

        // The enquiry must be stored before addEnquiryGUI and init, because both of them read it.
        thisEnquiry = enquiry;
        // initComponents creates every component field, and addEnquiryGUI and init use those
        // fields, so this call must run first.
        initComponents();      
        addEnquiryGUI();
        init();
		
		// The report icons print through MyReportable, which fetches the enquiry's report on
		// demand with the current results model attached.
		panelReportIcons.setReportSource(reportable);
 	}

     /**
     * Initialise this internal frame.
     */
    private void init(){
		             
        /* build actions to display on top of this frame */
        super.setActions(new Action [] {CANCEL_ACTION});
        
        /* set the action listener for this frame */
        super.addActionListener( new java.awt.event.ActionListener(){
            /**
             * React to action events for the relevant GUI components
             * on this frame.
             * @param e action event
             */
            public void actionPerformed(ActionEvent e){
            
                // Cancel hides and then disposes the frame without asking for confirmation.
                if (isEventFiredByAction(e, CANCEL_ACTION)){
                    setVisible(false);
                    dispose();
                }
            }
        });     
        
        
        /* set the table model in the table */
        tblResults.setModel(thisEnquiry.getEnquiryProcess().getTM()) ;
        
        // Only a TableSorter model gets click-to-sort headers, and any other model is shown in its
        // own order.
        if ( tblResults.getModel() instanceof TableSorter ){
            ((TableSorter)tblResults.getModel()).addMouseListenerToHeaderInTable(tblResults);
        }
		
		/* add toggle button */
		Component[] originalComponents = panelReportIcons.getComponents();
		// The toolbar is rebuilt so the search-panel toggle and a separator come first, followed
		// by the icons the panel already held, in their original order.
		panelReportIcons.removeAll();
		panelReportIcons.add(tglShowSearchPanel);
		panelReportIcons.addSeparator();
		
		for ( int i = 0 ; i < originalComponents.length ; i++ ){
			panelReportIcons.add(originalComponents[i]);
		}
        
        /* set default button */
        setDefaultButton(btnRun);
        
        /* set title of the frame */
        setTitle( thisEnquiry.getEnquiryName() + " Enquiry" );
		// pack runs after the toolbar and title are final, and the packed size becomes the
		// minimum, so the frame cannot be shrunk below its laid-out contents.
		pack();
        setMinimumSize(getSize());
        
        /* set properties of this frame */
        setResizable(true);
        setMaximizable(true);
        setIconifiable(true);
        setClosable(true);
    }
    
    /**
     * Make the call to the enquiry to run.
     */
    protected void handleRunQuery(){
		
		// Here the run happens on the calling thread, and the icons stay disabled until runEnquiry
		// returns.
		panelReportIcons.setEnabled(false);
		
        // reset comes before prepareProcess, and both come before runEnquiry, so each run starts
        // from a cleared process.
        thisEnquiry.getEnquiryProcess().reset();
        thisEnquiry.prepareProcess();
        thisEnquiry.getEnquiryProcess().runEnquiry();		
			
		panelReportIcons.setEnabled(true);
    }
    
    /**
     * Class to run a query.
     */
    public class Query extends SwingWorker {
        /**
         * This runs the same reset, prepare and run sequence as handleRunQuery. It returns null
         * because the results are read from the enquiry's table model, which finished then
         * refreshes.
         */
        public Object construct() { 
            // long running query
            thisEnquiry.getEnquiryProcess().reset();
            thisEnquiry.prepareProcess();
            thisEnquiry.getEnquiryProcess().runEnquiry();
            return null;
        }
        
		/**
		 * This re-enables the icons that btnRunActionPerformed disabled. The model is cast to
		 * AbstractTableModel, so the enquiry's getTM must return one or this throws
		 * ClassCastException.
		 */
		public void finished(){
            // reenable the report icons
			panelReportIcons.setEnabled(true);
			btnRun.setEnabled(true);
			// refresh table as otherwise the results only display when selecting the screen again.
			if (tblResults != null && tblResults.getModel() != null){
				((AbstractTableModel)tblResults.getModel()).fireTableDataChanged();
			}
		}

		/**
		 * A failed run re-enables Run, so the enquiry can be run again.
		 */
		public void finishedWithErrors(){
			btnRun.setEnabled(true);
			super.finishedWithErrors();
		}
    }
	
    
    /**
     * Add the GUI from the enquiry to this frame.
     */
    private void addEnquiryGUI(){
        // The enquiry supplies its own criteria panel, which fills the centre of the
        // search-details panel.
        pnlSearchDetails.add(thisEnquiry.getGUI(), BorderLayout.CENTER);
    }    
    
    /**
     * @return the key to identify this frame.
     */
    public String getStringKey(){
        // The key is the enquiry's class name, so frames built for the same enquiry class share
        // one key.
        return thisEnquiry.getClass().getName();
    }
    
    /**
     * @return the name of this enquiry to display in a menu or similar.
     */
    public String getMenuName(){
		return thisEnquiry.getEnquiryName() + " Enquiry";
    }
    
    /**
     *
     * @return JTable containing the results table for the enquiry
     */
    public JTable getTable(){
        return tblResults;
    }
    
    /**
     * Show or hide this frame.
     */
    public void setVisible(boolean visible){
        super.setVisible(visible);        
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        tglShowSearchPanel = new javax.swing.JToggleButton();
        pnlResults = new javax.swing.JPanel();
        javax.swing.JScrollPane srlResults = new javax.swing.JScrollPane();
        tblResults = new javax.swing.JTable();
        pnlSearch = new javax.swing.JPanel();
        btnRun = new javax.swing.JButton();
        verticalFiller1 = new ie.galrirel.common.VerticalFiller();
        pnlSearchDetails = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        panelReportIcons = new ie.galrirel.beans.PanelReportIcons();
        butPrintSelected = new javax.swing.JButton();

        tglShowSearchPanel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif"))); // NOI18N
        tglShowSearchPanel.setSelected(true);
        tglShowSearchPanel.setMaximumSize(new java.awt.Dimension(22, 22));
        tglShowSearchPanel.setMinimumSize(new java.awt.Dimension(22, 22));
        tglShowSearchPanel.setPreferredSize(new java.awt.Dimension(22, 22));
        tglShowSearchPanel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tglShowSearchPanelActionPerformed(evt);
            }
        });

        getContentPane().setLayout(new java.awt.GridBagLayout());

        pnlResults.setLayout(new java.awt.GridBagLayout());

        tblResults.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // With auto-resize off the column widths are kept, so wide results scroll horizontally
        // inside srlResults.
        tblResults.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        srlResults.setViewportView(tblResults);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        pnlResults.add(srlResults, gridBagConstraints1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(pnlResults, gridBagConstraints);

        pnlSearch.setLayout(new java.awt.GridBagLayout());

        btnRun.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png"))); // NOI18N
        btnRun.setText("Run");
        btnRun.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRunActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        pnlSearch.add(btnRun, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        pnlSearch.add(verticalFiller1, gridBagConstraints);

        pnlSearchDetails.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlSearch.add(pnlSearchDetails, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        getContentPane().add(pnlSearch, gridBagConstraints);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        panelReportIcons.setBorder(null);
        panelReportIcons.setMargin(new java.awt.Insets(2, 2, 2, 2));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(panelReportIcons, gridBagConstraints);

        butPrintSelected.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/printer.png"))); // NOI18N
        butPrintSelected.setText("Print Selected");
        butPrintSelected.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butPrintSelectedActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanel1.add(butPrintSelected, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void butPrintSelectedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butPrintSelectedActionPerformed
        // With a TableSorter, the selected view rows are turned into model rows, because the
        // sorted order on screen differs from the model order. For example, if view row 0 shows
        // model row 5, getActualRow(0) gives 5.
        if (tblResults.getModel() instanceof TableSorter){
			TableSorter aModel = (TableSorter)tblResults.getModel();
			int[] rows = tblResults.getSelectedRows();
			int[] actualrows = new int[rows.length];
			for (int i = 0 ; i < rows.length ; i++){
				actualrows[i] = aModel.getActualRow(rows[i]);				
			}
			thisEnquiry.handleMultiDocuments(0, actualrows);
		}else{
			thisEnquiry.handleMultiDocuments(0, tblResults.getSelectedRows());
		}
        
    }//GEN-LAST:event_butPrintSelectedActionPerformed

    /**
     * The toggle starts selected, so the search panel is visible until the user clicks it.
     */
    private void tglShowSearchPanelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tglShowSearchPanelActionPerformed
        pnlSearch.setVisible(tglShowSearchPanel.isSelected());
    }//GEN-LAST:event_tglShowSearchPanelActionPerformed

    /**
     * The icons stay disabled until Query.finished re-enables them, after the confirmation check
     * and the run.
     */
    private void btnRunActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRunActionPerformed
		// disable the report icons while the query runs
		panelReportIcons.setEnabled(false);
		btnRun.setEnabled(false);
		// Check for any conditions that need the user's confirmation.
		thisEnquiry.getEnquiryProcess().checkForConfirmation();
		
		// run the query
        Query query = new Query();
		// starting the thread ensures that __finished__ is called.
        query.start();    
    }//GEN-LAST:event_btnRunActionPerformed
    
    // Confirm 
    public boolean confirm(){          
		// This is called back through Confirmer, and any answer other than YES_OPTION counts as a
		// refusal.
		int ans = Helper.msgBoxYesNo(this, "This Report has already produced 1000 lines " +
			"Are you sure you want to continue?", "Confirm");
				
		return ans == JOptionPane.YES_OPTION;        
    }    
    
    /**
     * Update the UI.
     */
    public void updateUI(){
        // The frame never shrinks here, because each dimension takes the larger of the preferred
        // and current sizes. For example, preferred 600x400 and current 800x300 give 800x400.
        super.updateUI();
        // now readjust size to avoid scroll bar issues
        int h = Math.max(getPreferredSize().height, getSize().height);
		int w = Math.max(getPreferredSize().width, getSize().width);
		Dimension newSize = new Dimension(w, h);
        setSize(newSize);
        setMinimumSize(getPreferredSize());
    }
    
    
    /**
     * The report is given the enquiry's current table model each time it is requested, the same
     * way MyReportable does it.
     */
    public DCSReportJfree8 getReport() {
        DCSReportJfree8 result = thisEnquiry.getReport();
		result.setTableModel(thisEnquiry.getEnquiryProcess().getTM());
		return result;
    }


	/**
	 * Reportable supplying the enquiry's report with the results table model.
	 */
	private class MyReportable extends AbstractReportable {
		
		/**
		 * The table model is attached on every call, so printing picks up the results of the most
		 * recent run.
		 */
		public DCSReportJfree8 getReport() {
			DCSReportJfree8 result = thisEnquiry.getReport();
			result.setTableModel(thisEnquiry.getEnquiryProcess().getTM());
			return result;
		}
	}
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnRun;
    private javax.swing.JButton butPrintSelected;
    private javax.swing.JPanel jPanel1;
    protected ie.galrirel.beans.PanelReportIcons panelReportIcons;
    private javax.swing.JPanel pnlResults;
    private javax.swing.JPanel pnlSearch;
    private javax.swing.JPanel pnlSearchDetails;
    private javax.swing.JTable tblResults;
    private javax.swing.JToggleButton tglShowSearchPanel;
    private ie.galrirel.common.VerticalFiller verticalFiller1;
    // End of variables declaration//GEN-END:variables
    
	public void setPrintSelectedButtonVisible(boolean value){
		// Print Selected is visible by default, and this lets callers hide it.
		butPrintSelected.setVisible(value);
	}
    
}

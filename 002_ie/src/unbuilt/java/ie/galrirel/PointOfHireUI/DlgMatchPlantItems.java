/*
 * A Swing dialog for matching plant items. It builds its table from a ProcessMatchPlantItemBatch
 * that one of the two constructors has configured, wraps it in a TableSorter and shows the
 * process's remaining amount under it. A right-click menu edits model columns 7 (a value) and 9 (a
 * Boolean flag) for the selected rows. OK is accepted only when no cell is being edited, the
 * remaining amount is zero and checkForErrors finds no bad row. The process is then completed,
 * unless the dialog was built for a nominal batch; in that case the caller completes it through
 * getProcess().
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.beans.DlgBigDecimal;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantItemType;
import ie.torletec.hire.ProcessMatchPlantItemBatch;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.Action;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class DlgMatchPlantItems extends DCSDialog {
	
	/**
	 * Dialog return codes; RET_OK is also compared with the DlgBigDecimal status in
	 * mnuMatchItemsActionPerformed.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/**
	 * Starts as cancel, so closing the window by its frame button, which never calls doClose,
	 * reports RET_CANCEL.
	 */
	private int returnStatus = RET_CANCEL;
	
	private Action[] actions;
	private Object previouslySelectedItem = null;
	private boolean reverting = false;

	/**
	 * Holds all matching data; the table model, the remaining amount, validation and saving all
	 * come from it.
	 */
	private ProcessMatchPlantItemBatch thisProcess;
	/**
	 * The unsorted model; row indexes passed to setValueAt must be model rows, not view rows.
	 */
	private DCSTableModel thisModel;
	/**
	 * Maps between view rows (the order after sorting by header) and model rows, in both
	 * directions.
	 */
	private TableSorter thisSorter;
	/**
	 * True only for the nominal batch constructor; it makes handleOK skip completeProcess so the
	 * caller can save later.
	 */
	private boolean delayUpdate = false;
	
	/**
	 * Configures the process for a date range and item type, then builds the UI; init reads the
	 * process, so every setter must run before it.
	 */
	public DlgMatchPlantItems(	AssetRegister assetReg, 
								Date from, 
								Date to, 
								PlantItemType pit, 
								String operator,
								BigDecimal unitCost, 
								String supplier,
								BigDecimal totalValue, 
								String ref,
								String source) {

		thisProcess = new ProcessMatchPlantItemBatch();
		
		// Make sure to set all variables before calling buildTableModel()
		thisProcess.setAssetRegister(assetReg);
		thisProcess.setDateFrom(from);
		thisProcess.setDateTo(to);
		thisProcess.setPlantItemType(pit);
		thisProcess.setOperatorAndUnitCost(operator, unitCost);
		thisProcess.setSupplier(supplier);
		thisProcess.setTotal(totalValue);
		thisProcess.setRef(ref);
		thisProcess.setSource(source);
		
		initComponents();
		init();		
		
		// With no total there is nothing to count down, so the Remaining panel is hidden; main
		// passes null here, so it shows no panel.
		if (totalValue == null)
		  panelRemaining.setVisible(false);
		else
		  panelRemaining.setVisible(true);		
		
	}
	
	/**
	 * Configures the process for a nominal batch, possibly reversing it, and defers saving to the
	 * caller.
	 */
	public DlgMatchPlantItems(	AssetRegister assetReg,
								String supplier,
								BigDecimal total,
								NominalBatch nBatch,
								boolean reversing,
								String ref) {
		
		thisProcess = new ProcessMatchPlantItemBatch();
		thisProcess.setAssetRegister(assetReg);
		thisProcess.setSupplier(supplier);
		thisProcess.setRef(ref);
		thisProcess.setTotal(total);
		thisProcess.setBatch(nBatch);
		thisProcess.setReversing(reversing);
		// The caller must read getProcess() after RET_OK to finish the work, because handleOK will
		// not save.
		delayUpdate = true;

		initComponents();
		init();
		
		if (total == null)
		  panelRemaining.setVisible(false);
		else
		  panelRemaining.setVisible(true);		
	}	
	
	/**
	 * Must run after initComponents, since it replaces the placeholder table model and uses the
	 * generated components.
	 */
	public void init(){

		// The model is built only once, so values set on the process after this are not reflected
		// in the table.
		thisModel = thisProcess.buildTableModel();
		thisSorter = new TableSorter( thisModel );
		tblUnmatched.setModel( thisSorter );
		thisSorter.addMouseListenerToHeaderInTable(tblUnmatched);
		
		// Shows the starting remaining amount before any edits.
		ftxUnallocated.setValue( thisProcess.getAmountRemaining() );
		
		// Column widths use fixed indexes up to 9, so the process's model needs at least ten
		// columns or getColumn throws.
		tblUnmatched.getColumnModel().getColumn(0).setPreferredWidth( 50 );
		tblUnmatched.getColumnModel().getColumn(1).setPreferredWidth( 180 );
		tblUnmatched.getColumnModel().getColumn(3).setPreferredWidth( 150 );
		tblUnmatched.getColumnModel().getColumn(9).setPreferredWidth( 40 );
		
        // Right-click only opens the popup and does not change the selection, so the menu items
        // act on rows selected beforehand.
        tblUnmatched.addMouseListener(new MouseAdapter() {
            
            public void mouseClicked(MouseEvent evt) {
                if ( SwingUtilities.isRightMouseButton(evt) ) {
                    popupMatch.show((Component) evt.getSource(), evt.getX(), evt.getY());
                }
            }
        });

		
		
		actions = new Action[] { OK_ACTION, CANCEL_ACTION };
		super.setActions(actions, false);
		
	    // Routes the dialog buttons: Cancel closes at once, while OK closes only if handleOK
	    // accepts the data.
	    super.addActionListener(new ActionListener()
	    	{
	    		public void actionPerformed(ActionEvent e) {
	    			// Check if the CANCEL button has been clicked
	    			if ( DCSDialog.isEventFiredByAction(e, CANCEL_ACTION)) {
	    				doClose(RET_CANCEL);
	    			}
	    			// Check if the OK button has been clicked
	    			else if ( DCSDialog.isEventFiredByAction(e, OK_ACTION)) {
	    				// A false result leaves the dialog open; handleOK has already shown the
	    				// reason.
	    				if (handleOK()) {
	    					doClose(RET_OK);
	    				}
	    			}
	    		}
	    	});	   	    
		
		super.makeCancellable( getButtonForAction( CANCEL_ACTION ));
		
		// Make the OK button the default
		this.getRootPane().setDefaultButton( getButtonForAction(OK_ACTION) );	        		
		
		// Hides and disposes without touching returnStatus, so it stays at its last value,
		// normally RET_CANCEL.
		super.addWindowListener( new WindowAdapter() 
			{
				public void windowClosing( WindowEvent evt )
				{
					setVisible( false );
					dispose();
				}
			} );


		// Packing first and then setting the packed size as the minimum replaces the 900x58
		// minimum set in initComponents.
		this.pack();
		this.setMinimumSize( this.getSize() );		
	}
	
	
    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        popupMatch = new javax.swing.JPopupMenu();
        mnuMatchItems = new javax.swing.JMenuItem();
        mnuMatch = new javax.swing.JMenuItem();
        mnuUnmatch = new javax.swing.JMenuItem();
        srlUnmatched = new javax.swing.JScrollPane();
        tblUnmatched = new javax.swing.JTable();
        panelRemaining = new javax.swing.JPanel();
        lblRemaining = new javax.swing.JLabel();
        // Read-only display of the remaining amount, fed only by code.
        ftxUnallocated = new FocusFormattedTextField( Helper.getFormatBigDecimal2() );
        jPanel1 = new javax.swing.JPanel();

        mnuMatchItems.setText("Set Values...");
        mnuMatchItems.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuMatchItemsActionPerformed(evt);
            }
        });

        popupMatch.add(mnuMatchItems);

        mnuMatch.setText("Set Matched");
        mnuMatch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuMatchActionPerformed(evt);
            }
        });

        popupMatch.add(mnuMatch);

        mnuUnmatch.setText("Set Unmatched");
        mnuUnmatch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuUnmatchActionPerformed(evt);
            }
        });

        popupMatch.add(mnuUnmatch);

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Match Plant Items");
        setMinimumSize(new java.awt.Dimension(900, 58));
        srlUnmatched.setPreferredSize(new java.awt.Dimension(750, 404));
        // Placeholder model; init replaces it with the sorter over the process's model.
        tblUnmatched.setModel(new javax.swing.table.DefaultTableModel(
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
        // Recomputes the remaining amount when the table's cell editor property changes, which
        // JTable fires when editing starts and stops.
        tblUnmatched.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                tblUnmatchedPropertyChange(evt);
            }
        });

        srlUnmatched.setViewportView(tblUnmatched);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(srlUnmatched, gridBagConstraints);

        panelRemaining.setLayout(new java.awt.GridBagLayout());

        lblRemaining.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemaining.setText("Remaining");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 2);
        panelRemaining.add(lblRemaining, gridBagConstraints);

        ftxUnallocated.setEditable(false);
        ftxUnallocated.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        ftxUnallocated.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxUnallocated.setMinimumSize(new java.awt.Dimension(90, 20));
        ftxUnallocated.setPreferredSize(new java.awt.Dimension(90, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 5);
        panelRemaining.add(ftxUnallocated, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        getContentPane().add(panelRemaining, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

	/**
	 * Runs when editing starts and again after it ends, so the remaining figure catches up once a
	 * typed value is committed to the model.
	 */
	private void tblUnmatchedPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_tblUnmatchedPropertyChange
        if ( evt.getPropertyName().equals( "tableCellEditor" )) {
        	if (thisProcess == null) {
        		// With no process there is nothing to total, so it shows zero with two decimals
        		// (0.00).
        		ftxUnallocated.setValue( BigDecimal.valueOf(0L).setScale(2, BigDecimal.ROUND_HALF_UP));
        	}
        	else {
        		ftxUnallocated.setValue( thisProcess.getAmountRemaining() );
        	}
        }
	}//GEN-LAST:event_tblUnmatchedPropertyChange

	/**
	 * Maps each selected view row through the sorter to its model row. For example, view row 0
	 * after a descending sort may be model row 4.
	 */
	private int[] getSelectedRowsInModel(){
		int [] rows = tblUnmatched.getSelectedRows();
		int [] modelRows = new int[rows.length];
		for( int i = 0; i < modelRows.length; i++ ){
			modelRows[i] = thisSorter.getActualRow(rows[i]);
		}
		return modelRows;
	}
	
	/**
	 * Reselects rows by model index, mapping each back to its current view row, so the same
	 * records stay selected after their values change.
	 */
	private void setSelectedRows( int[] rowsInModel ){
		ListSelectionModel selectionModel = tblUnmatched.getSelectionModel();
		selectionModel.clearSelection();
		for( int i = 0; i < rowsInModel.length; i++ ){
			selectionModel.addSelectionInterval( thisSorter.getSorterRow(rowsInModel[i]), thisSorter.getSorterRow(rowsInModel[i]) );
		}
	}
	
	/**
	 * Clears the column 9 flag for each selected row; the remaining figure is not refreshed here.
	 */
	private void mnuUnmatchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuUnmatchActionPerformed
		int [] modelRows = getSelectedRowsInModel();
		for( int i = 0; i < modelRows.length; i++ ){
			thisModel.setValueAt( new Boolean(false), modelRows[i], 9 );
		}
		setSelectedRows(modelRows);
	}//GEN-LAST:event_mnuUnmatchActionPerformed

	/**
	 * Sets the column 9 flag to true for each selected row, then restores the selection.
	 */
	private void mnuMatchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuMatchActionPerformed
		int [] modelRows = getSelectedRowsInModel();
		for( int i = 0; i < modelRows.length; i++ ){
			thisModel.setValueAt( new Boolean(true), modelRows[i], 9 );
		}
		setSelectedRows(modelRows);
	}//GEN-LAST:event_mnuMatchActionPerformed

	/**
	 * Asks for one value and writes it into column 7 of every selected row, marking each one as
	 * matched in column 9.
	 */
	private void mnuMatchItemsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuMatchItemsActionPerformed
		DlgBigDecimal dlg = new DlgBigDecimal();
		dlg.showMe(false);
		if( dlg.getReturnStatus() == RET_OK ){
			BigDecimal value = dlg.getValue();
			// A cancelled or empty entry changes nothing.
			if( value != null ){
				int [] modelRows = getSelectedRowsInModel();
				for( int i = 0; i < modelRows.length; i++ ){
					thisModel.setValueAt( value, modelRows[i], 7 );
					thisModel.setValueAt( new Boolean(true), modelRows[i], 9 );
				}
				setSelectedRows(modelRows);
				// Refreshed by hand because setValueAt goes around the cell editor, so the
				// property listener does not fire.
				if (thisProcess == null) {
					ftxUnallocated.setValue( BigDecimal.valueOf(0L).setScale(2, BigDecimal.ROUND_HALF_UP));
				}
				else {
					ftxUnallocated.setValue( thisProcess.getAmountRemaining() );
				}
			}
		}
	}//GEN-LAST:event_mnuMatchItemsActionPerformed
	
	private boolean handleOK(){
		// This check comes first because a value still in the editor is not yet in the model, so
		// the remaining amount and error check would miss it.
		if( tblUnmatched.isEditing() ){
			Helper.msgBoxI(this, "Cannot save changes as you are currently editing", "Cannot Save");
			tblUnmatched.getSelectionModel().setSelectionInterval(tblUnmatched.getEditingRow(), tblUnmatched.getEditingRow() );
			tblUnmatched.scrollRectToVisible( tblUnmatched.getCellRect(tblUnmatched.getEditingRow(), tblUnmatched.getEditingColumn(), false) );
			return false;
		}
		// compareTo ignores scale, so 0 and 0.00 both count as zero, where equals would treat them
		// as different.
		if(thisProcess.getAmountRemaining().compareTo(Helper.ZERO) != 0){
			Helper.msgBoxI(this, "Remaining is not zero!", "Cannot Save");
			return false;
		}
		// Returns the model row of a bad row, or -1 when all rows are valid.
		int row = thisProcess.checkForErrors();
		if( row != -1 ){
			// Converted to a view row so the highlighted row matches what the user sees; the
			// number in the message is this zero-based view index.
			row = thisSorter.getSorterRow(row);
			tblUnmatched.getSelectionModel().setSelectionInterval(row, row );
			tblUnmatched.scrollRectToVisible( tblUnmatched.getCellRect(tblUnmatched.getSelectedRow(), tblUnmatched.getSelectedColumn(), false) );
			Helper.msgBoxI(this, "The values for row " + row + " are not valid", "Invalid Data");
			return false;
		}
		
		// Only the date range constructor saves here; in the nominal batch case the process is
		// returned unsaved.
		if( !delayUpdate ){
			try{
				thisProcess.completeProcess();
			}catch(Throwable t){
				// Any failure is rethrown as a runtime exception before true is returned, so the
				// dialog does not close with RET_OK.
				throw new JDataRuntimeException("Error Saving changes : \n" + t.getMessage(), t);
			}
		}
		return true;
	}
	 
	/**
	 * Records the status before disposing so getReturnStatus is valid after the dialog has gone.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
	
	public int getReturnStatus() {
		return returnStatus;
	}	
	
	/**
	 * Gives the caller the configured and edited process; after a delayed-update OK it has not
	 * been saved.
	 */
	public ProcessMatchPlantItemBatch getProcess(){
		return thisProcess;
	}
	
	// //////////////////////////////////////////////////
	// MAIN METHOD FOR TESTING
	// //////////////////////////////////////////////////
	public static void main( String[] args ) {
		
		// Manual test harness: it loads configuration, opens a database connection, then shows the
		// dialog for asset register "H" with every other argument null.
		Configuration.create("config.ini");
		
		DBConnection.newConnection("podevelop");
		

		// The total is null, so the Remaining panel is hidden.
		DlgMatchPlantItems obj = new DlgMatchPlantItems(AssetRegister.findbyPK("H"), null, null, null, null, null, null, null, null, null);
		
		obj.addWindowListener(
			new WindowAdapter() {
				// Ends the JVM once the dialog is disposed, whichever way it closed.
				public void windowClosed( WindowEvent e ) {
				System.exit(0);
				}
			}
		);

		obj.showMe(false);
		 
	}
   
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField ftxUnallocated;
    private javax.swing.JLabel lblRemaining;
    private javax.swing.JMenuItem mnuMatch;
    private javax.swing.JMenuItem mnuMatchItems;
    private javax.swing.JMenuItem mnuUnmatch;
    private javax.swing.JPopupMenu popupMatch;
    private javax.swing.JScrollPane srlUnmatched;
    private javax.swing.JTable tblUnmatched;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel panelRemaining;
    // End of variables declaration//GEN-END:variables
}

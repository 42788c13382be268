/*
 * Lists the supplier references that ProductTypeSupplier.getSupplierRefs returns for one product
 * type and supplier code, with columns NSUK, Supplier Reference and Unit Cost. The NSUK column is
 * hidden. The user picks a row with OK or a left double-click; either stores that row's NSUK and
 * closes with RET_OK. Cancel clears the choice and closes with RET_CANCEL. Callers read
 * getReturnStatus and getNsuk after the dialog closes.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.stock.ProductTypeSupplier;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class dlgSupplierRefs extends DCSDialog {

	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	private int returnStatus = RET_CANCEL;
	private String thisSupplier = null; 
	private int thisProductType = 0; 
	/**
	 * Stays null until a row is chosen and is set back to null on Cancel, so callers get null
	 * whenever nothing was picked.
	 */
	private Integer thisNsuk = null;
	private DCSTableModel thisModel;
	
    /**
     * The fields are set before init, because buildTM in init reads them to load the rows.
     */
    public dlgSupplierRefs(int productTypeNsuk, String supplierCod) {
    	thisSupplier = supplierCod;
    	thisProductType = productTypeNsuk;
        initComponents();
        init();
    }
    
    
    private void init(){
     	super.setActions( new javax.swing.Action[] { OK_ACTION, CANCEL_ACTION } );
    	super.addActionListener(
	            new java.awt.event.ActionListener() {
	                public void actionPerformed(java.awt.event.ActionEvent e) {
	                    /*
	                     *  Generic handler for all actions.
	                     *  if the actions have correct name (and the coder has set up a handler
	                     *  method for them....) then they can be caught this way.
	                     */
              	  if (isEventFiredByAction(e, OK_ACTION)) {
              		  // OK with no row selected does nothing, and the dialog stays open.
              		  if (tblDetails.getSelectedRow() > -1){
                 		   // Column 0 of the model holds nsuk as an Integer. It is hidden only in
                 		   // the view, so the model still returns it here.
                 		   thisNsuk = (Integer)thisModel.getValueAt(tblDetails.getSelectedRow(),0);
              			   doClose(dlgSupplierRefs.RET_OK);	  
              		   }
              	  }
              	  else if (isEventFiredByAction(e, CANCEL_ACTION)) {
              		  thisNsuk = null;
              		  doClose(dlgSupplierRefs.RET_CANCEL);
              	  }
	                }
	            });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                setVisible(false);
                dispose();
            }
        });
          
        thisModel = buildTM();
        tblDetails.setModel(thisModel);
        // Hiding the column in the table keeps it in the model, so getValueAt(row, 0) still reads
        // the NSUK.
        Helper.makeColumnInvisible(tblDetails,0);
        pack();
        setMinimumSize(getSize());
    }
    
    private void doClose(int retStatus){
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    public Integer getNsuk(){
    	return thisNsuk;
    }
    
    public int getReturnStatus() {
        return returnStatus;
    }
           
	
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new JScrollPane();
        tblDetails = new JTable();

        getContentPane().setLayout(new GridBagLayout());

        setTitle("Supplier References");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jScrollPane1.setFocusable(false);
        jScrollPane1.setPreferredSize(new Dimension(254, 254));
        // A one-column placeholder model until init installs the supplier reference model.
        tblDetails.setModel(new DefaultTableModel(new Object [][] {}, new String [] {" "}));
        
        tblDetails.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblDetailsMouseClicked(evt);
            }
        });

        
        jScrollPane1.setViewportView(tblDetails);
        
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(jScrollPane1, gridBagConstraints1);
        
        pack();
    }//GEN-END:initComponents

    
    private void tblDetailsMouseClicked(MouseEvent evt){//GEN-FIRST:event_tblDetailsMouseClicked
       	// A double-click with the left button and exactly one selected row has the same result as
       	// OK.
       	if( (tblDetails.getSelectedRowCount() == 1) && 
    			(evt.getButton() == MouseEvent.BUTTON1) && 
    			(evt.getClickCount() == 2) ) {
       	   thisNsuk = (Integer)thisModel.getValueAt(tblDetails.getSelectedRow(),0);
		   doClose(dlgSupplierRefs.RET_OK);
       	}
    }//GEN-LAST:event_tblDetailsMouseClicked

    
    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    private DCSTableModel buildTM(){
    	// The column keys must match fields known to ProductTypeSupplier.getET, and "nsuk" must
    	// stay first because both selection paths read column 0.
    	DCSTableModel result = Helper.buildTM(ProductTypeSupplier.getSupplierRefs(thisProductType,thisSupplier)
				,new String[]{"nsuk","supplier_ref","unit_cost"}
				,new String[]{"NSUK","Supplier Reference","Unit Cost"}
				,ProductTypeSupplier.getET());
    	
    	return result;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane jScrollPane1;
    private JTable tblDetails;
    // End of variables declaration//GEN-END:variables
    
}

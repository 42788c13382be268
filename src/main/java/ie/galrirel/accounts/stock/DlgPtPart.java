/*
 * Edits one part line of a product type, using a part-name list and a product search. When the
 * PtPart already exists, the stored product is shown. On OK the dialog checks that a product is
 * chosen, writes the product key and the chosen part name's key into the passed PtPart, and closes
 * with RET_OK. Cancel or closing the window skips those setters and leaves the status at
 * RET_CANCEL, which callers read from getReturnStatus.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.PartName;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class DlgPtPart extends DCSDialog {

	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	/**
	 * Only doClose changes this, so closing through the window frame keeps the default and reads
	 * as a cancel.
	 */
	private int returnStatus = RET_CANCEL;

	/**
	 * Kept as a field so that updatePartLine can reach the underlying PartName of the chosen entry
	 * through getSelectedShadow rather than its display text.
	 */
	private DCSComboBoxModel thisPartNameCBM = null;
	private PtPart thisPtPart = null;
	
    public DlgPtPart(PtPart aPtPart) {
        initComponents();
        
        init();
		
		// Must come after initComponents, which creates cboPartName.
		thisPartNameCBM = PartName.getPartNamesCBM();
		cboPartName.setModel(thisPartNameCBM);		

        thisPtPart = aPtPart;
        // Runs last because it reads thisPtPart, which is assigned on the line above.
        displayPartLine();
    }
    
    private void init(){
        super.setActions(new Action[]{OK_ACTION, CANCEL_ACTION});
        
        super.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if (DCSDialog.isEventFiredByAction(e, OK_ACTION)){
                    // Validation and saving happen in updatePartLine, which closes the dialog only
                    // if they succeed.
                    updatePartLine();
                }else if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION)){
                    doClose(RET_CANCEL);
                }
            }
        });
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
            	setVisible(false);
            	dispose();
            }
        });

		beanDescription.attachTo(beanProductType);
		
		pack();
		this.setResizable(false);
		
    }
    
	/**
	 * Returns an empty string when valid. Each problem adds a line starting with a newline, so the
	 * messages stack under the header that updatePartLine shows. Only the product is checked.
	 */
	private String errorMessages(){
		StringBuffer result = new StringBuffer("");
		if (beanProductType.getProductType() == null)	{
			result.append("\nProduct not selected");
		}
		return result.toString();
	}
	
	private void updatePartLine(){		
		String errorMessages = errorMessages();
		if (errorMessages.length() > 0){
			// Returning early leaves the PtPart untouched and the dialog open so the user can
			// correct the input.
			Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Errors");
			return;
		}

		// Safe to dereference, since the check above has returned already if no product was
		// selected.
		thisPtPart.setPart(beanProductType.getProductType().getNsuk());
		// The chosen combo entry's object is cast to PartName and only its key is stored, just as
		// the product is stored by key on the line above.
		thisPtPart.setPartName(((PartName)thisPartNameCBM.getSelectedShadow()).getNsuk());

		doClose(RET_OK);
	}		
	
	private void displayPartLine(){
		// New lines skip this, so the product search starts empty. For stored lines, only the
		// product search is filled in, from getProductType looked up by key.
		if (thisPtPart.isPersistent()){
			beanProductType.setProductType(ProductType.findbyPK(thisPtPart.getProductType()));			
		}
	}	
	
	private void doClose(int retStatus){
		// Records the outcome before hiding and disposing, so getReturnStatus is valid after the
		// dialog closes.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public int getReturnStatus(){
		return returnStatus;
	}

    /**
     * Row 0 holds the part label and combo in the smaller Dialog font. Row 1 holds the product
     * label and search, and the description sits in column 1 across rows 2–3.
     */
    private void initComponents() {
        JLabel lblProduct = new JLabel();
        beanDescription = new beanDescription();
        jLabel711 = new JLabel();
        cboPartName = new JComboBox<>();
        beanProductType = new beanProductTypeSearch();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        lblProduct.setText("Product");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblProduct, gridBagConstraints);

        beanDescription.setFocusable(false);
        beanDescription.setMinimumSize(new Dimension(200, 20));
        beanDescription.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(beanDescription, gridBagConstraints);

        jLabel711.setFont(new Font("Dialog", 0, 11));
        jLabel711.setText("Part");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(jLabel711, gridBagConstraints);

        cboPartName.setFont(new Font("Dialog", 0, 11));
        cboPartName.setMinimumSize(new Dimension(76, 20));
        cboPartName.setPreferredSize(new Dimension(76, 20));
        cboPartName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboPartNameActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(cboPartName, gridBagConstraints);

        beanProductType.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanProductTypePropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 2);
        getContentPane().add(beanProductType, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

	private void beanProductTypePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanProductTypePropertyChange
	}

	private void cboPartNameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboPartNameActionPerformed
	}

        
	
	// Variables declaration - do not modify
	private beanDescription beanDescription;
	private javax.swing.JLabel jLabel711;
	private javax.swing.JComboBox cboPartName;
	private beanProductTypeSearch beanProductType;
	// End of variables declaration

    
    public static void main(String args[]){
	}
	
}

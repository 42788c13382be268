/*
 * Edits one product-type option line. The caller passes in a PtOption. If the line already exists,
 * the dialog shows its product and mandatory flag. On OK the dialog checks that a product is
 * chosen, writes the product key and the checkbox state into that same object, and closes with
 * RET_OK. Cancel and the window close button skip those setters, so the object is left as it was
 * and the status stays at RET_CANCEL. The caller reads the status through getReturnStatus once the
 * dialog has closed.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSDialog;

import java.awt.Dimension;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class DlgPtOption extends DCSDialog {

	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	/**
	 * Starts as RET_CANCEL and only doClose changes it, so a dialog shut from the window frame,
	 * which bypasses doClose, still reports cancel.
	 */
	private int returnStatus = RET_CANCEL;

	/**
	 * The caller's own object: updateOptionLine calls its setters directly, so the caller sees the
	 * new values on that reference after OK.
	 */
	private PtOption thisPtOption = null;
	
    public DlgPtOption(PtOption aPtOption) {
        // These steps must keep this order: initComponents creates the beans that init links
        // together, and thisPtOption must be assigned before displayOptionLine reads it.
        initComponents();
        
        init();
        thisPtOption = aPtOption;
        displayOptionLine();
    }
    
    private void init(){
        super.setActions(new Action[]{OK_ACTION, CANCEL_ACTION});
        
        super.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if (DCSDialog.isEventFiredByAction(e, OK_ACTION)){
                    // OK does not close the dialog here; updateOptionLine closes it only when
                    // validation passes, and otherwise leaves it open behind an error box.
                    updateOptionLine();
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

		// Needs both beans already created by initComponents, which is why init runs after it.
		beanDescription.attachTo(beanProductType);
		
		pack();
		this.setResizable(false);
		
    }
    
	/**
	 * Adds one newline-prefixed line per problem, and an empty result means valid, which is the
	 * test updateOptionLine applies; only a missing product is checked.
	 */
	private String errorMessages(){
		StringBuffer result = new StringBuffer("");
		if (beanProductType.getProductType() == null)	result.append("\nProduct not selected");
		return result.toString();
	}
	
	private void updateOptionLine(){		
		String errorMessages = errorMessages();
		if (errorMessages.length() > 0){
			Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Errors");
			return;
		}		
		// getProductType cannot be null here, because errorMessages would have returned text; only
		// the product's key is stored, not the object.
		thisPtOption.setOption(beanProductType.getProductType().getNsuk());
		thisPtOption.setMandatory(chkMandatory.isSelected());
		doClose(RET_OK);
	}		
	
	private void displayOptionLine(){
		// Only a stored line is loaded back; for a new line the search stays empty and the box
		// unchecked, so OK then demands a product.
		if (thisPtOption.isPersistent()){
			// findbyPK turns the stored key back into a ProductType, the reverse of what
			// updateOptionLine saves.
			beanProductType.setProductType(ProductType.findbyPK(thisPtOption.getOption()));			
			chkMandatory.setSelected(thisPtOption.isMandatory());
		}
	}	
	
	private void doClose(int retStatus){
		// The status is set before dispose so that getReturnStatus gives the outcome after the
		// dialog has gone.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public int getReturnStatus(){
		return returnStatus;
	}

    /**
     * Column 0 holds only the label on row 1; column 1 stacks the product search on row 1, the
     * description on rows 2–3 and the checkbox on row 4.
     */
    private void initComponents() {
        JLabel lblProduct = new JLabel();
        beanDescription = new beanDescription();
        beanProductType = new beanProductTypeSearch();
        chkMandatory = new JCheckBox();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        lblProduct.setText("Code");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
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
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(beanDescription, gridBagConstraints);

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

        chkMandatory.setText("Mandatory");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        getContentPane().add(chkMandatory, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

	private void beanProductTypePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanProductTypePropertyChange
	}

	// Variables declaration - do not modify
	private beanDescription beanDescription;
	private beanProductTypeSearch beanProductType;
	private JCheckBox chkMandatory;

        // End of variables declaration

    
    public static void main(String args[]){
    }
}

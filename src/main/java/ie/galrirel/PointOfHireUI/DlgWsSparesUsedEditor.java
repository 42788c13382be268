/*
 * Dialog for entering or editing a WsSparesUsed: product type, quantity and unit cost. The
 * no-argument constructor starts from a new spare; the other loads an existing one into the
 * fields. OK calls handleOK, which checks that quantity is an integer and unit cost is a decimal.
 * Only after both checks pass does it write the three values back to the spare and close with
 * RET_OK. Cancel closes with RET_CANCEL, and callers read getReturnStatus and getSparesUsed
 * afterwards. Choosing a product type fills the unit cost from that type's current cost price.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.WsSparesUsed;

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
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Dialog for entering or editing a spare used.
 */
public class DlgWsSparesUsedEditor extends DCSDialog {
	/**
	 * In the editing constructor this is the caller's own object, so a successful OK changes that
	 * object directly.
	 */
	private WsSparesUsed thisSpare = null;
	private Action[] actions;
	
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	/**
	 * Stays RET_CANCEL unless OK succeeds, so closing the window with its close button also
	 * reports a cancel.
	 */
	private int returnStatus = RET_CANCEL;
	
	/**
	 * Set to true only while displayDetails copies the spare into the fields.
	 */
	private boolean codeInControl = false;
    private JPanel PanelHead;
    private beanDescription beanDescription;
    private beanProductTypeSearch beanProductTypeSearch;
    private JLabel lblProductType;
    private JLabel lblQty;
    private JLabel lblUnitCost;
    private JTextField txtQty;
    private JTextField txtUnitCost;
    
	/**
	 * Default Constructor, creates the dialog for a new spare used. Members
	 * of the DCSDialog such as actions and cancellable components are set up.
	 */
	public DlgWsSparesUsedEditor() {
		// Must run before init, which uses the beans and buttons that initComponents creates.
		initComponents();
		setPreferredSize(270, 260);
		init();		 
		 
		thisSpare = new WsSparesUsed();		 
	}


	/**
	 * Logic to deal with User Edit
	 * 
	 * @param anItem
	 *          WsSparesUsed
	 */
	public DlgWsSparesUsedEditor(WsSparesUsed anItem) {	  
		initComponents();
		setPreferredSize(270, 260);		 
		init();		 
		// Assigned before displayDetails, which reads the spare's fields.
		thisSpare = anItem;
		displayDetails();
	}




	private void init() {
		actions = new Action[] { OK_ACTION, CANCEL_ACTION };
		super.setActions(actions);
		super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK closes the dialog only when handleOK returns true; on a failed check it stays
				// open with focus on the bad field.
				if (isEventFiredByAction(e, CANCEL_ACTION))
					doClose(RET_CANCEL);
				else if (isEventFiredByAction(e, OK_ACTION) && handleOK())
					doClose(RET_OK);
			}
		});
		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		// Pressing Enter fires OK and so runs the same checks.
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
		//Hide and dispose the form when it is closing
		addWindowListener(
			new WindowAdapter() {
			  // Hides and disposes the dialog without touching returnStatus.
			  public void windowClosing(WindowEvent evt) {
			    setVisible(false);
			    dispose();
			  }
			});
		
		 pack();
		 //Attach dependents
		 beanDescription.attachTo(beanProductTypeSearch);
	}




	//Set this controls depndents and details
	private void displayDetails() {	
		codeInControl = true;
		
		// Set before the unit cost below, so the stored cost wins over any cost that a
		// "ProductType" change event writes into the field.
		beanProductTypeSearch.setProductType(thisSpare.getProductType());
		txtQty.setText("" + thisSpare.getQuantity());
		// Shown rounded half-up to two places; for example, 12.345 is shown as "12.35".
		txtUnitCost.setText(thisSpare.getUnitCost().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
	
		codeInControl = false;
	}


	private boolean handleOK() {
		//validate text fields
		if (txtQty.getText().trim().length() == 0) {
			Helper.msgBoxI(this, "Quantity is needed", "Missing Info");
			txtQty.requestFocus();
			return false;
		}
		else
			try {
				// Parses only to check the value; negative numbers such as "-3" are accepted.
				new Integer(txtQty.getText());
			}
			catch (NumberFormatException nfe) {
				Helper.msgBoxI(this, "Quantity is invalid", "Missing Info");
				txtQty.selectAll();
				txtQty.requestFocus();
				return false;
			}
		
		if (txtUnitCost.getText().trim().length() == 0) {
			Helper.msgBoxI(this, "Unit Cost can not be blank", "Missing Info");
			txtUnitCost.requestFocus();
			return false;
		}
		else
			try {
				// BigDecimal's string form also accepts exponent notation, such as "1E+2".
				new BigDecimal(txtUnitCost.getText());
			}
			catch (NumberFormatException nfe) {
				Helper.msgBoxI(this, "Unit Cost is invalid", "Missing Info");
				txtUnitCost.selectAll();
				txtUnitCost.requestFocus();
				return false;
			}
		
		//Fill spare object
		thisSpare.setProductType(beanProductTypeSearch.getProductType());
		thisSpare.setQuantity(new Integer(txtQty.getText()));
		thisSpare.setUnitCost(new BigDecimal(txtUnitCost.getText()));
		
		return true;
	}
	
	
	/**
	 * Records the status before hiding, so it is set by the time the dialog disappears.
	 */
	private void doClose(int retStatus) {
	  returnStatus = retStatus;
	  setVisible(false);
	  dispose();
	}
	
	/**
	 * Return the operators response after he/she has dealt with the dialog
	 */
	public int getReturnStatus() {
	  return returnStatus;
	}
	
	
	/**
	 * @return The Spare used 
	 */
	public WsSparesUsed getSparesUsed() { 
		return thisSpare;
	}
	
	
	/**
	 * Lays everything out in a GridBag panel: the label and product search on row 0, the
	 * description on row 1, quantity on row 2 and unit cost on row 3.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        PanelHead = new JPanel();
        lblProductType = new JLabel();
        beanProductTypeSearch = new beanProductTypeSearch();
        beanDescription = new beanDescription();
        lblQty = new JLabel();
        lblUnitCost = new JLabel();
        txtQty = new JTextField();
        txtUnitCost = new JTextField();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Named Meter Editor");
        setResizable(false);
        PanelHead.setLayout(new GridBagLayout());

        PanelHead.setBorder(BorderFactory.createTitledBorder(""));
        lblProductType.setText("PLU");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        PanelHead.add(lblProductType, gridBagConstraints1);

        beanProductTypeSearch.setMinimumSize(new Dimension(200, 24));
        beanProductTypeSearch.setPreferredSize(new Dimension(200, 24));
        beanProductTypeSearch.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanProductTypeSearchPropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        PanelHead.add(beanProductTypeSearch, gridBagConstraints1);

        beanDescription.setEditable(false);
        beanDescription.setMinimumSize(new Dimension(200, 82));
        beanDescription.setPreferredSize(new Dimension(200, 84));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        PanelHead.add(beanDescription, gridBagConstraints1);

        lblQty.setText("Qty");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        PanelHead.add(lblQty, gridBagConstraints1);

        lblUnitCost.setText("Unit Cost");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        PanelHead.add(lblUnitCost, gridBagConstraints1);

        txtQty.setHorizontalAlignment(JTextField.RIGHT);
        txtQty.setMinimumSize(new Dimension(70, 21));
        txtQty.setPreferredSize(new Dimension(70, 21));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        PanelHead.add(txtQty, gridBagConstraints1);

        txtUnitCost.setHorizontalAlignment(JTextField.RIGHT);
        // The starting value for a new spare, until a product type is chosen.
        txtUnitCost.setText("0.0");
        txtUnitCost.setMinimumSize(new Dimension(70, 21));
        txtUnitCost.setPreferredSize(new Dimension(70, 21));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        PanelHead.add(txtUnitCost, gridBagConstraints1);

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(PanelHead, gridBagConstraints4);

        pack();
    }//GEN-END:initComponents

    private void beanProductTypeSearchPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanProductTypeSearchPropertyChange
        // Reacts only to the "ProductType" property, replacing whatever unit cost was typed with
        // the chosen type's cost price at two decimal places.
        if ("ProductType".equals(evt.getPropertyName())) {
        		BigDecimal bd = beanProductTypeSearch.getProductType().getCurrCostPrice();			
				txtUnitCost.setText(bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			}
    }//GEN-LAST:event_beanProductTypeSearchPropertyChange
	
	
	/**
	 * Opens a DlgWsMeterTypeEditor with show().
	 */
	public static void main(String[] argv) {
		new DlgWsMeterTypeEditor().show();
	}

}

/*
 * Lets the user start an emailed invoice summary run by picking a depot, a customer scope (all,
 * one customer or a code range) and one of 36 monthly periods, then starting a
 * ProcessEmailInvoiceSummary job. The constructor builds the widgets in initComponents and then
 * fills the depot and period combos in init. Choosing a depot clears the customer inputs and turns
 * them and the OK button on or off. Pressing OK runs getErrorMessages, and only when that returns
 * nothing does handleOK read the selections, hand them to the process and show a CancellableLogger
 * that watches it. The depot combo and the depotCBM field share one model, and both the depot
 * handler and handleOK read the selected Depot from it.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.Messages;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.ProcessEmailInvoiceSummary;
import ie.galrirel.beans.BeanCustInternalSearch;
import ie.galrirel.beans.CancelButton;
import ie.galrirel.beans.OkButton;
import ie.galrirel.common.CancellableLogger;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ifrmEmailInvoiceSummary extends DCSInternalFrame {
    DCSTableModel model = null;

	/**
	 * Replaced in init by the model from Depot.getCBM(). From then on it is the same object
	 * cmbDepot shows, so its selected shadow is the Depot the user picked.
	 */
	private DCSComboBoxModel depotCBM = new DCSComboBoxModel();
	
	private Thread t = null;
	private CancellableLogger dlgCancel = null;
	
	/**
	 * Set anew on each OK that passes validation; the CancellableLogger built in handleOK is given
	 * this process.
	 */
	ProcessEmailInvoiceSummary process = null;
	
	
	private boolean _imagingActive;
	
	/**
	 * Returned by getStringKey as this frame's key.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmEmailInvoiceSummary";

	private boolean printDocuments = true;
	
	private ifrmEmailInvoiceSummary _this = this;

    private BeanCustInternalSearch beanCustSingle;
    private CancelButton cancelButton;
    private JComboBox cboPeriod;
    private JComboBox cbxOperator;
    private JComboBox cmbDepot;
    private JFormattedTextField ftxFromCust;
    private JFormattedTextField ftxToCust;
    private FocusFormattedTextField ftxtAmount;
    private ButtonGroup grpCustomerSelection;
    private ButtonGroup grpPeriodSelection;
    private JLabel jLabel1;
    private JLabel jLabel4;
    private OkButton okButton1;
    private JPanel panelButtons;
    private JPanel panelCusts;
    private JPanel panelDepot;
    private JPanel panelPeriod;
    private JPanel pnlCustomerSelection;
    private JRadioButton rbCustAll;
    private JRadioButton rbCustRange;
    private JRadioButton rbCustSingle;
    // End of variables declaration
   
   
    /** Creates new form ifrmEmailInvoiceSummary */
    public ifrmEmailInvoiceSummary() {
        // initComponents must run first, because init sets models on combos that initComponents
        // creates.
        initComponents();        
        init();
    }
    
    public String getStringKey() {
        return PAGENAME;
    }
    
    public String getMenuName(){
    	return "Email Invoice Summary" ;
    }
    
    
    /**
     * Fills both combos once the widgets exist. The depot list gets a placeholder at index 0 with
     * a null shadow, so index 0 always means no depot is chosen; getErrorMessages and
     * cmbDepotActionPerformed both test for an index below 1.
     */
    private void init(){
        depotCBM = Depot.getCBM();
        depotCBM.insertElementAt(" -- Select a Depot", null, 0);
        cmbDepot.setModel(depotCBM);
        // JComboBox fires an action event from setSelectedIndex, so this call runs
        // cmbDepotActionPerformed with the placeholder selected. The frame therefore opens with
        // the customer inputs and OK disabled.
        cmbDepot.setSelectedIndex(0);
        
        // The Dparams record found with a null key supplies the newest period offered below.
        Dparams myParams = Dparams.findbyPK(null);

        java.util.List<Vector> days = new ArrayList<Vector>();

        // Offer the current period and the 35 before it
        DCSComboBoxModel cbm = new DCSComboBoxModel();
        Period p = myParams.getPeriod_();
        // Each pass stores the period's text as the label and the Period itself as the shadow,
        // then steps back one month. Pass 0 adds the current period, pass 1 the month before it,
        // and pass 35 the oldest entry.
        for(int i=0; i <36; i++){
        	cbm.addElement(p.toString(), p);
           	p = p.subtractMonths(1);
        }
        
        cboPeriod.setModel(cbm);
        // Index 0 is the current period, so that is the default; handleOK reads the chosen Period
        // back from the shadow.
        cboPeriod.setSelectedIndex(0);
        
        // Packing after the models are filled sizes the combos to their contents. That packed size
        // then becomes the floor, so the frame can't be shrunk below it.
        pack();
        setMinimumSize(getSize());

  	}
    
    
    /**
     * Builds one line per problem found, each starting with a newline; an empty result means the
     * selections can be used. Several problems are reported together: for example, no depot plus
     * an empty 'to' bound gives two lines.
     */
    private String getErrorMessages(){
        StringBuffer result = new StringBuffer();
        
        // Ensure that we have selected a depot
        if (cmbDepot.getSelectedIndex() < 1){
        	result.append("\nDepot not selected");
        }
        
        // With Single chosen, the search bean must hold a customer, since handleOK calls getCod on
        // it.
        if (rbCustSingle.isSelected() && beanCustSingle.getCustomer() == null){
        	result.append("\nSelect a customer");
        }
        
        if (rbCustRange.isSelected()){
        	String from = ftxFromCust.getText();
        	String to = ftxToCust.getText();
        	if ("".equals(from))
        		result.append("\nSelect customer lower bound");
        	if ("".equals(to))
        		result.append("\nSelect customer upper bound");
        	// Bounds are compared as strings, ignoring case, and only when both are filled.
        	// Example: from 'C200' and to 'b100' compares 'c200' with 'b100'; the result is above
        	// zero, so it is an error. Equal bounds compare to 0 and pass, giving a one-code
        	// range.
        	if (!"".equals(from) && !"".equals(to) && 
        			from.compareToIgnoreCase(to) > 0)
        		result.append("\nCustomer 'to' is less than 'from'");
        }

    	
        return result.toString();
    }    

	
	/**
	 * Validates the selections, then starts the job. Returns false after showing all errors in one
	 * message, or true once the process has been started and its dialog shown. The OK handler
	 * ignores the result.
	 */
	private boolean handleOK(){
		String errorMessages = getErrorMessages();
		

	    if ( errorMessages.length() > 0 ) {
	        Messages.error("The following errors were found\n" + errorMessages);
	        return false;
	    }
	    

	    // The cast and getCod rely on validation having already rejected index 0, whose shadow is
	    // null.
	    int aDepot = ((Depot) this.depotCBM.getSelectedShadow()).getCod();

	    // With All selected neither branch below runs, so both codes stay null and reach the
	    // process as null.
	    String toCode = null;
	    String fromCode = null;
        // A single customer becomes a range whose two bounds are the same code.
        if (rbCustSingle.isSelected()){
        	fromCode = beanCustSingle.getCustomer().getCod();
        	toCode = fromCode;
        } else if (rbCustRange.isSelected()){
        	fromCode = ftxFromCust.getText();
        	toCode = ftxToCust.getText();
        }
        
	    // The range bounds go in exactly as typed, and the period comes from the chosen entry's
	    // shadow.
	    process = new ProcessEmailInvoiceSummary(aDepot, fromCode, toCode,((Period) ((DCSComboBoxModel)cboPeriod.getModel()).getSelectedShadow()));
	        dlgCancel = new CancellableLogger(process);
	        dlgCancel.setLocationRelativeTo(this);
	    // The monitor is attached before execute, so the process already has it when the run
	    // begins.
	    process.setStatusMonitor(dlgCancel);
	    process.execute();
	    // The dialog is shown only after execute has been called.
	    dlgCancel.setVisible(true);
	    


	    return true;
	}
	
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the widgets and lays them out with the org.jdesktop GroupLayout. A
        // customer-selection panel holds the depot panel above the customers panel; below it come
        // the period panel and then the OK and Cancel buttons.
        grpCustomerSelection = new ButtonGroup();
        cbxOperator = new JComboBox<>();
        ftxtAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        jLabel4 = new JLabel();
        grpPeriodSelection = new ButtonGroup();
        pnlCustomerSelection = new JPanel();
        panelDepot = new JPanel();
        JLabel lblDepot = new JLabel();
        cmbDepot = new JComboBox<>();
        panelCusts = new JPanel();
        rbCustAll = new JRadioButton();
        rbCustSingle = new JRadioButton();
        beanCustSingle = new BeanCustInternalSearch();
        rbCustRange = new JRadioButton();
        ftxFromCust = new JFormattedTextField();
        JLabel lblTo = new JLabel();
        ftxToCust = new JFormattedTextField();
        panelButtons = new JPanel();
        okButton1 = new OkButton();
        cancelButton = new CancelButton();
        panelPeriod = new JPanel();
        cboPeriod = new JComboBox<>();
        jLabel1 = new JLabel();

        cbxOperator.setFont(new Font("Dialog", 0, 11));
        cbxOperator.setModel(new DefaultComboBoxModel<>(new String[] { "Greater Than or Equal To", "Equal To", "Less Than or Equal To" }));

        ftxtAmount.setColumns(8);
        ftxtAmount.setHorizontalAlignment(SwingConstants.RIGHT);

        jLabel4.setText("jLabel4");

        setClosable(true);
        setIconifiable(true);
        setTitle("Email Invoice Summay");

        pnlCustomerSelection.setBorder(BorderFactory.createTitledBorder("Customer Selection"));

        panelDepot.setBorder(BorderFactory.createTitledBorder("Depot"));

        lblDepot.setText("Depot");

        // Every depot change, including the one init triggers, resets the customer inputs and
        // enables or disables them.
        cmbDepot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbDepotActionPerformed(evt);
            }
        });

        GroupLayout panelDepotLayout = new GroupLayout(panelDepot);
        panelDepot.setLayout(panelDepotLayout);
        panelDepotLayout.setHorizontalGroup(
            panelDepotLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelDepotLayout.createSequentialGroup()
                .add(5, 5, 5)
                .add(lblDepot)
                .add(5, 5, 5)
                .add(cmbDepot, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(265, Short.MAX_VALUE))
        );
        panelDepotLayout.setVerticalGroup(
            panelDepotLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelDepotLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(lblDepot))
            .add(panelDepotLayout.createSequentialGroup()
                .add(5, 5, 5)
                .add(cmbDepot, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        panelCusts.setBorder(BorderFactory.createTitledBorder("Customers"));

        // The three radio buttons share grpCustomerSelection, so only one scope can be selected at
        // a time; All starts selected.
        grpCustomerSelection.add(rbCustAll);
        rbCustAll.setSelected(true);
        rbCustAll.setText("All");

        grpCustomerSelection.add(rbCustSingle);
        rbCustSingle.setText("Single");

        // Moving focus into the customer search selects Single. Picking a customer there therefore
        // also sets the scope that getErrorMessages and handleOK check.
        beanCustSingle.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                beanCustSingleFocusGained(evt);
            }
        });

        grpCustomerSelection.add(rbCustRange);
        rbCustRange.setText("From");

        ftxFromCust.setColumns(8);
        ftxFromCust.setFont(new Font("Dialog", 0, 11));
        ftxFromCust.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxFromCustPropertyChange(evt);
            }
        });
        ftxFromCust.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                ftxFromCustFocusLost(evt);
            }
        });

        lblTo.setFont(new Font("Dialog", 0, 11));
        lblTo.setText("To");
        lblTo.setToolTipText("To Code :");

        ftxToCust.setColumns(8);
        ftxToCust.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxToCustPropertyChange(evt);
            }
        });
        ftxToCust.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                ftxToCustFocusLost(evt);
            }
        });

        GroupLayout panelCustsLayout = new GroupLayout(panelCusts);
        panelCusts.setLayout(panelCustsLayout);
        panelCustsLayout.setHorizontalGroup(
            panelCustsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelCustsLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelCustsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelCustsLayout.createSequentialGroup()
                        .add(panelCustsLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rbCustSingle)
                            .add(rbCustRange))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(panelCustsLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(panelCustsLayout.createSequentialGroup()
                                .add(ftxFromCust, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(lblTo)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(ftxToCust, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(beanCustSingle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(rbCustAll))
                .addContainerGap(99, Short.MAX_VALUE))
        );
        panelCustsLayout.setVerticalGroup(
            panelCustsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelCustsLayout.createSequentialGroup()
                .addContainerGap()
                .add(rbCustAll)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(panelCustsLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(rbCustSingle)
                    .add(beanCustSingle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(panelCustsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbCustRange)
                    .add(ftxFromCust, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblTo)
                    .add(ftxToCust, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(21, 21, 21))
        );

        // The depot and customers panels stretch to the full width of the selection panel and are
        // stacked depot first.
        GroupLayout pnlCustomerSelectionLayout = new GroupLayout(pnlCustomerSelection);
        pnlCustomerSelection.setLayout(pnlCustomerSelectionLayout);
        pnlCustomerSelectionLayout.setHorizontalGroup(
            pnlCustomerSelectionLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelCusts, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(panelDepot, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlCustomerSelectionLayout.setVerticalGroup(
            pnlCustomerSelectionLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCustomerSelectionLayout.createSequentialGroup()
                .add(panelDepot, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelCusts, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // OK runs handleOK, which validates before anything is started.
        okButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButton1ActionPerformed(evt);
            }
        });
        panelButtons.add(okButton1);

        panelButtons.add(cancelButton);

        panelPeriod.setBorder(BorderFactory.createTitledBorder("Period"));

        cboPeriod.setMinimumSize(new Dimension(100, 24));
        cboPeriod.setPreferredSize(new Dimension(100, 24));

        jLabel1.setText("Period");

        GroupLayout panelPeriodLayout = new GroupLayout(panelPeriod);
        panelPeriod.setLayout(panelPeriodLayout);
        panelPeriodLayout.setHorizontalGroup(
            panelPeriodLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelPeriodLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(cboPeriod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(198, Short.MAX_VALUE))
        );
        panelPeriodLayout.setVerticalGroup(
            panelPeriodLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelPeriodLayout.createSequentialGroup()
                .add(panelPeriodLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(cboPeriod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The customer-selection and period panels stretch to the frame's width. The buttons panel
        // keeps its preferred size, after a fixed 94-pixel gap.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCustomerSelection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(panelPeriod, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(94, 94, 94)
                .add(panelButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(103, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(pnlCustomerSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(panelPeriod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(panelButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the frame to this layout; init packs it again once the combos hold data.
        pack();
    }//GEN-END:initComponents

    private void okButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButton1ActionPerformed
        handleOK();
    }//GEN-LAST:event_okButton1ActionPerformed

    private void ftxToCustPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxToCustPropertyChange
    }//GEN-LAST:event_ftxToCustPropertyChange

    private void ftxToCustFocusLost(FocusEvent evt) {//GEN-FIRST:event_ftxToCustFocusLost
    }//GEN-LAST:event_ftxToCustFocusLost

    private void ftxFromCustPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxFromCustPropertyChange
    }//GEN-LAST:event_ftxFromCustPropertyChange

    private void ftxFromCustFocusLost(FocusEvent evt) {//GEN-FIRST:event_ftxFromCustFocusLost
    }//GEN-LAST:event_ftxFromCustFocusLost

    private void beanCustSingleFocusGained(FocusEvent evt) {//GEN-FIRST:event_beanCustSingleFocusGained
    	rbCustSingle.setSelected(true);
    }//GEN-LAST:event_beanCustSingleFocusGained

    /**
     * Clears every customer input on each depot change, so a customer or range chosen under one
     * depot is not carried over to another.
     */
    private void cmbDepotActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbDepotActionPerformed
    	ftxFromCust.setText("");
    	ftxToCust.setText("");
    	beanCustSingle.setCustomer(null);
    	
    	// Index 0 is the placeholder. The inputs and OK stay disabled until a real depot is
    	// picked, which stops handleOK from being reached with no depot.
    	if(cmbDepot.getSelectedIndex()<1){
    		ftxFromCust.setEnabled(false);
    		ftxToCust.setEnabled(false);
    		beanCustSingle.setEnabled(false);
    		okButton1.setEnabled(false);
    	} else{
    		// Restrict the customer search to the chosen depot
    		Short depot = new Short( ((Depot) this.depotCBM.getSelectedShadow()).getCod() );
    		// The DEPOT clause is handed to the search bean, so the single-customer search is
    		// limited to the chosen depot.
    		HashMap map = new HashMap();
    		map.put("DEPOT", depot);
    		beanCustSingle.setClauses(map);
    		ftxFromCust.setEnabled(true);
    		ftxToCust.setEnabled(true);
    		beanCustSingle.setEnabled(true);
    		okButton1.setEnabled(true);
    	}
    }//GEN-LAST:event_cmbDepotActionPerformed

}

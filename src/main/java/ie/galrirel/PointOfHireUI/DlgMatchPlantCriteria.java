/*
 * Gathers criteria for matching plant items: asset register, a from/to date range, item type, a
 * unit cost with a comparison operator, and a supplier. It writes these into a Parameters object
 * that the caller creates and passes in. The caller may preset a supplier on that object before
 * construction, which locks the supplier field. It then shows the dialog and checks
 * getReturnStatus before reading the Parameters back. On OK, handleOK requires an asset register,
 * then copies each control's value across. Cancel leaves the Parameters as they were. Parameters
 * keeps its setters private except setSupplier, so only this dialog fills the other fields.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.BeanComboRenderer;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.MathOperator;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantItemType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class DlgMatchPlantCriteria extends DCSDialog{

	public static final int RET_CANCEL = 0;
	public static final int RET_OK     = 1;
	private int returnStatus = RET_CANCEL;

	private Action[] actions;
    /**
     * Shared with the caller and filled in place by handleOK; the caller keeps its own reference
     * and reads the results from it after the dialog closes.
     */
    private Parameters parameters;
	
	public DlgMatchPlantCriteria(Parameters parameters){
		this.parameters = parameters;
		initComponents();
        // Runs after initComponents, which creates beanSupplierCode. A preset supplier is shown
        // and the field disabled so it cannot be changed; with none preset, the user may search
        // for one.
        if ( parameters.getSupplier() != null )
        {
            beanSupplierCode.setSupplier( parameters.getSupplier() );
            beanSupplierCode.setEnabled( false );
        }
        else
        {
            beanSupplierCode.setEnabled( true );
        }
		init();
	}

	public void init()
	{
	    // The model is built from an array copy of AssetRegister.getList() taken each time the
	    // dialog is initialised.
	    cboAssetRegister.setModel( new DefaultComboBoxModel( AssetRegister.getList().toArray() ) );
	    cboAssetRegister.setRenderer( new BeanComboRenderer( AssetRegister.class, "description" ) );
	    
	    // Preselects the first register so the required-field check passes by default; an empty
	    // list leaves nothing selected, and getErrorMessages then reports it.
	    if ( cboAssetRegister.getItemCount() > 0 )
	    {
	        cboAssetRegister.setSelectedIndex( 0 );
	    }
	    
	    // Links the name/address display to the supplier search bean so it follows whichever
	    // supplier is chosen there.
	    beanSupplierNameAddress.setAttached( beanSupplierCode );
	    
	    Vector v = new Vector();
	    // DefaultComboBoxModel selects its first element, so the type starts as this null entry;
	    // leaving it, or picking it again, makes handleOK store a null item type.
	    v.add( null );
	    v.add( PlantItemType.SINGLE );
	    v.add( PlantItemType.MULTIPLE );
	    DefaultComboBoxModel modelType = new DefaultComboBoxModel( v );
	    cboType.setModel( modelType );
	    cboType.setRenderer( new BeanComboRenderer( PlantItemType.class, "description" ) );
	    		
		actions = new Action[]{OK_ACTION, CANCEL_ACTION};
		super.setActions(actions);

		super.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
				if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
				{
					doClose(RET_CANCEL);
				}
				else if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
				{
					// handleOK returns false after showing the validation message, so the dialog
					// stays open for correction.
					if (handleOK())
					{
						doClose(RET_OK);
					}
				}
			}
		});

		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		this.getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				setVisible(false);
				dispose();
			}
		});

		pack();
		setMinimumSize(getSize());
		// Fixes the window at its packed size, which setMinimumSize also records.
		setResizable(false);
	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        cboAssetRegister = new JComboBox();
        lblAssetRegister = new JLabel();
        lblFrom = new JLabel();
        lblTo = new JLabel();
        beanDateTo = new ie.galrirel.beans.beanDatePicker();
        beanDateFrom = new ie.galrirel.beans.beanDatePicker();
        lblUnitCost = new JLabel();
        lblType = new JLabel();
        cboType = new JComboBox();
        // Offers five comparison operators for the unit cost and formats the value with the
        // currency format that allows negatives.
        beanUnitCost = ie.galrirel.beans.BeanOperatorAndValue.newInstance(new MathOperator[]{MathOperator.EQUALS,
        MathOperator.GREATER_THAN,
        MathOperator.LESS_THAN,
        MathOperator.LESS_THAN_OR_EQUAL,
        MathOperator.GREATER_THAN_OR_EQUAL},
        Helper.getFormatCurrencyNeg(),
        0,
        10);
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        beanSupplierCode = new ie.galrirel.beans.beanSupplierSearch();
        beanSupplierNameAddress = new ie.galrirel.beans.beanNameAddress();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Match Plant Items");
        GridBagConstraints gridBagConstraints;

        // Grid rows run: supplier code 0, name and address 1 to 4, asset register 5, from date 6,
        // to date 7, item type 8 and unit cost 9. Column 0 holds the labels and column 1 holds the
        // inputs.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(cboAssetRegister, gridBagConstraints);

        lblAssetRegister.setText("Asset Register ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblAssetRegister, gridBagConstraints);

        lblFrom.setText("From");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblFrom, gridBagConstraints);

        lblTo.setText("To");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblTo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(beanDateTo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(beanDateFrom, gridBagConstraints);

        lblUnitCost.setText("Unit Cost");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 7, 0);
        getContentPane().add(lblUnitCost, gridBagConstraints);

        lblType.setText("Item Type");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblType, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(cboType, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 7, 5);
        getContentPane().add(beanUnitCost, gridBagConstraints);

        jLabel5.setText("Supplier");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        getContentPane().add(jLabel5, gridBagConstraints);

        jLabel6.setText("Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        getContentPane().add(jLabel6, gridBagConstraints);

        jLabel7.setText("Address");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        getContentPane().add(jLabel7, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(beanSupplierCode, gridBagConstraints);

        // Spans rows 1 to 4 beside the Name and Address labels in rows 1 and 2, and is the only
        // component given horizontal weight.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.4;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        getContentPane().add(beanSupplierNameAddress, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Each problem is appended on a new line, so an empty result means the input is acceptable.
	 * Only the asset register is required; dates, type and unit cost may be left empty and are
	 * copied as the controls give them.
	 */
	private String getErrorMessages()
	{
		StringBuffer result = new StringBuffer();
		if (cboAssetRegister.getSelectedItem() == null)
		{
			result.append("\nAsset Register not selected");
		}
		
		return result.toString();
	}
	
	/**
	 * Returns false, after telling the user, when validation fails; otherwise it overwrites the
	 * shared Parameters and returns true. Nothing is written to the database here.
	 */
	private boolean handleOK()
	{
		
		
		String errorMessages = getErrorMessages();
		if ( errorMessages.length() > 0 )
		{
			Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Could not save");
			return false;
		}
		parameters.setAssetRegister((AssetRegister)cboAssetRegister.getSelectedItem());
        parameters.setDateFrom( beanDateFrom.getDate() );
        parameters.setDateTo( beanDateTo.getDate() );
        // The operator is stored as its symbol string, not as the MathOperator, so readers of
        // Parameters compare against symbol text.
        parameters.setUnitCost( (BigDecimal)beanUnitCost.getValue() );
        parameters.setOperator( beanUnitCost.getOperator().getSymbol() );
        parameters.setPlantItemType( (PlantItemType)cboType.getSelectedItem() );
		
		// The supplier is written only when the search bean holds a Supplier; otherwise the value
		// already in Parameters, preset or null, is kept.
		if ( beanSupplierCode.getObject() != null )
        {
            // Stores the supplier's code string from getCod rather than the Supplier object.
            parameters.setSupplier( ((Supplier)beanSupplierCode.getObject()).getCod() );
        }
        
		return true;
	}
	
	/**
	 * Records the status before hiding and disposing, so getReturnStatus reports it once the
	 * dialog has been shown and closed.
	 */
	private void doClose(int retStatus)
	{
		this.returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public int getReturnStatus()
	{
		return returnStatus;
	}
	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {

		// Standalone launcher: it loads config.ini, opens the podevelop connection, shows a
		// DlgChooseAssetRegister and ends the JVM when that window is closed.
		ie.galrirel.JData.Configuration.create("config.ini");
		// dbConnect
		ie.galrirel.JData.DBConnection.newConnection("podevelop");


		DlgChooseAssetRegister obj = new DlgChooseAssetRegister();
		obj.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosed(java.awt.event.WindowEvent e) {
				System.exit(0);
			}
		});
		obj.showMe(false);
	}

    private javax.swing.JComboBox cboAssetRegister;
    private JComboBox cboType;
    
    private ie.galrirel.beans.beanSupplierSearch beanSupplierCode;
    private ie.galrirel.beans.BeanOperatorAndValue beanUnitCost;
    private ie.galrirel.beans.beanNameAddress beanSupplierNameAddress;
    private ie.galrirel.beans.beanDatePicker beanDateFrom;
    private ie.galrirel.beans.beanDatePicker beanDateTo;
    
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel lblAssetRegister;
    private JLabel lblFrom;
    private JLabel lblTo;
    private JLabel lblType;
    private JLabel lblUnitCost;
    
    
    /**
     * Carries the chosen criteria from the dialog to its caller. The outer dialog can call the
     * private setters because Parameters is nested inside it. Any field may be null except
     * assetRegister after a successful OK.
     */
    public static class Parameters
    {
        private AssetRegister assetRegister;
        private Date dateFrom;
        private Date dateTo;
        private PlantItemType plantItemType;
        private BigDecimal unitCost;
        /**
         * Holds the MathOperator symbol chosen alongside unitCost; the two are meant to be read
         * together.
         */
        private String operator;
        /**
         * Read by the constructor to decide whether the supplier field is preset and locked;
         * otherwise it is set in handleOK only when the user picks a supplier.
         */
        private String supplier = null;

        public AssetRegister getAssetRegister() {
            return assetRegister;
        }

        private void setAssetRegister(AssetRegister assetRegister) {
            this.assetRegister = assetRegister;
        }

        public Date getDateFrom() {
            return dateFrom;
        }

        private void setDateFrom(Date dateFrom) {
            this.dateFrom = dateFrom;
        }

        public Date getDateTo() {
            return dateTo;
        }

        private void setDateTo(Date dateTo) {
            this.dateTo = dateTo;
        }

        public String getOperator()
        {
            return operator;
        }

        public PlantItemType getPlantItemType()
        {
            return plantItemType;
        }

        public BigDecimal getUnitCost()
        {
            return unitCost;
        }

        private void setOperator(String operator)
        {
            this.operator = operator;
        }

        private void setPlantItemType(PlantItemType plantItemType)
        {
            this.plantItemType = plantItemType;
        }

        private void setUnitCost(BigDecimal unitCost)
        {
            this.unitCost = unitCost;
        }

        /**
         * Public so the caller can preset a supplier code before building the dialog.
         */
        public void setSupplier( String aSupp )
        {
            supplier = aSupp;
        }

        public String getSupplier()
        {
            return supplier;
        }
    }

}

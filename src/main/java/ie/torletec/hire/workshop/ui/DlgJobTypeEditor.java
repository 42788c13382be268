/*
 * Lets a user edit one WsJobType: its description in a text field and its product type through a
 * GenericBeanSearch, whose chosen item's description is shown read-only below it. The job-type
 * constructor fills the widgets and registers this dialog as listener on the search component.
 * propertyChange then copies each non-null selection's nsuk onto the job type at once, while the
 * description is copied only when OK passes validation and the record is saved. okClicked reports
 * whether that save happened; Cancel just hides the dialog, so a product type picked before
 * cancelling is still set on the in-memory job type.
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.GenericBeanSearch;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.workshop.data.WsJobType;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

public class DlgJobTypeEditor extends DCSDialog
																	implements PropertyChangeListener
															
{
	/**
	 * The record being edited; set only by the one-argument constructor, and written to by both
	 * propertyChange and handleOK.
	 */
	private WsJobType thisWsJobType = null;
	private HashMap nullChecker = null;
	/**
	 * Becomes true only after save() returns without an exception in handleOK; callers read it
	 * through okClicked() once the dialog is hidden.
	 */
	private boolean okClicked = false;
	
	/**
	 * Search process handed to the product type search component in displayDetails.
	 */
	private SimpleProductTypeGenericSearchProcess genericSearchProcess = new SimpleProductTypeGenericSearchProcess();
	
	/**
	 * Leaves thisWsJobType null and skips displayDetails, so the search component gets no search
	 * process, property name or listener.
	 */
	public DlgJobTypeEditor()
	{
		super();
		initComponents();
		this.setPreferredSize(399, 220);
		this.setResizable(false);
	}

	/**
	 * initComponents must run before displayDetails, since displayDetails writes into the widgets
	 * it creates.
	 */
	public DlgJobTypeEditor( WsJobType anJobType)
	{
		super();
		initComponents();
		this.setPreferredSize(399, 220);
		this.setResizable(false);
		this.thisWsJobType = anJobType;
		this.displayDetails();
	}

	
	public boolean okClicked()
	{
		return okClicked;
	}
	
	private void displayDetails()
	{
		// The job type's description must be non-null here, as trim() is called on it directly.
		txtDescription.setText(thisWsJobType.getDescription().trim());

		this.simpleProductTypeGenericBeanSearch.setText(this.thisWsJobType.getProductTypePlu());
		this.simpleProductTypeGenericBeanSearch.setGenericSearchProcessInterface(genericSearchProcess);
		// This name must match the string tested in propertyChange, or selections made in the
		// search component are ignored.
		this.simpleProductTypeGenericBeanSearch.setPropertyName("simple product search");
		this.simpleProductTypeGenericBeanSearch.addPropertyChangeListener(this);

		productTypeDescrTextArea.setText(thisWsJobType.getProductTypeDescr());
		// Read-only; its text changes afterwards only from propertyChange when a product type is
		// chosen.
		productTypeDescrTextArea.setEditable(false);
	}

	private void handleOK()
	{
		// Only an exactly empty field is refused; text made of spaces passes this check and is
		// stored trimmed.
		if(txtDescription.getText().equals("") )
		{
			Helper.msgBoxI(this, "Description required", "Missing Info");
			txtDescription.requestFocus();
			// Returning here leaves the dialog open with okClicked still false.
			return;
		}
		try
		{
			thisWsJobType.setDescription(txtDescription.getText().trim());
			
			// A JDataUserException here skips the two lines below, so the dialog stays visible and
			// okClicked stays false; the exception is rethrown unchecked with the original as its
			// cause.
			thisWsJobType.save();
			
			okClicked = true;
			setVisible(false);
		}
		catch(JDataUserException e)
		{
			throw new RuntimeException("Error saving New WsJobType Type\n", e);
		}		
	}
		

	
	  
	//GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOK;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField txtDescription;
    private javax.swing.JPanel PanelHead;
    private javax.swing.JLabel jLabel11;
    private GenericBeanSearch simpleProductTypeGenericBeanSearch;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JTextArea productTypeDescrTextArea;
    // End of variables declaration
    private void initComponents() 
    {
        jPanel2 = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();
        PanelHead = new javax.swing.JPanel();
        txtDescription = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        simpleProductTypeGenericBeanSearch = new GenericBeanSearch();
        jScrollPane1 = new javax.swing.JScrollPane();
        productTypeDescrTextArea = new javax.swing.JTextArea();

        // Closing through the window frame disposes the dialog without touching okClicked.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Transaction Type Editor");
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        btnOK.setFont(new java.awt.Font("Dialog", 0, 11));
        btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        jPanel2.add(btnOK);

        btnCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        jPanel2.add(btnCancel);

        // The content pane holds two rows: PanelHead at row 0, which takes all spare space through
        // its weights, and the button bar at row 1, stretched only horizontally.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add(jPanel2, gridBagConstraints1);

        PanelHead.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        PanelHead.setLayout(new java.awt.GridBagLayout());

        txtDescription.setFont(new java.awt.Font("Dialog", 0, 11));
        txtDescription.setMinimumSize(new java.awt.Dimension(250, 20));
        txtDescription.setPreferredSize(new java.awt.Dimension(250, 20));
        // Inside PanelHead, labels sit in column 0 and each editor spans columns 1 to 3; rows 2, 3
        // and 4 hold the description, the product type search and the product type's description
        // text.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(txtDescription, gridBagConstraints1);

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel11.setText("Job Type Description");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(jLabel11, gridBagConstraints1);

        jLabel14.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel14.setText("Product Type");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(jLabel14, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(simpleProductTypeGenericBeanSearch, gridBagConstraints1);

        productTypeDescrTextArea.setColumns(20);
        productTypeDescrTextArea.setRows(5);
        jScrollPane1.setViewportView(productTypeDescrTextArea);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(jScrollPane1, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(PanelHead, gridBagConstraints1);

        pack();
    }
	// </editor-fold>
	//GEN-END:initComponents

	
	
    private void btnOKActionPerformed(ActionEvent evt)
	{
		handleOK();
	}

    private void btnCancelActionPerformed(ActionEvent evt)
	{
		// Hides without saving, and without reverting a product type already set on the job type
		// by propertyChange.
		setVisible(false);
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Events for other property names from the search component are ignored.
		if (evt.getPropertyName().equals("simple product search"))
		{   				
			ProductType productType = (ProductType) this.simpleProductTypeGenericBeanSearch.getSelectedItem();
			// An empty selection leaves both the shown description and the job type's product type
			// unchanged.
			if (productType != null)
			{
				productTypeDescrTextArea.setText(productType.getDescr());
				// Applied to the record straight away, not on OK; it is persisted only when
				// handleOK calls save().
				this.thisWsJobType.setProductTypeNsuk(productType.getNsuk());
			}
		}
	}
}

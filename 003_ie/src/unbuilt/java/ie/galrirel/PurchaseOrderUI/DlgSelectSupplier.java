/*
 * Dialog that shows a product type's PLU and description read-only above a list of the given items
 * and lets the user pick one of them as a supplier. The constructor lays out the components, wires
 * the OK and cancel actions, then fills the fields. OK stores the selected entry as a Supplier and
 * closes with RET_OK, while cancel or closing the window leaves the status at RET_CANCEL. Once the
 * dialog has closed, the caller reads getReturnStatus and getSelectedSupplier.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JList;

public class DlgSelectSupplier extends DCSDialog
{
	/**
	 * These are the values stored in returnStatus and read back through getReturnStatus once the
	 * dialog has closed.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	private int returnStatus = RET_CANCEL;
	
	/**
	 * Stays null until OK is pressed with a row selected, so callers should check it or the return
	 * status before using it.
	 */
	Supplier selectedItem = null;
	
	/**
	 * handleOK casts each chosen entry of myItems to Supplier, so the list should hold only
	 * Supplier objects; aPT is dereferenced for its PLU and description, so it must not be null.
	 */
	public DlgSelectSupplier(final List myItems, final ProductType aPT)
	{
		super();
		setPreferredSize(250, 320);
		// initComponents must run before init, because init packs the built layout and takes the
		// minimum size from that packed size, and the fields filled below exist only after
		// initComponents.
		initComponents();
		init();
		txtPLU.setText(aPT.getPlu());
		txtPTDescription.setText(aPT.getDescr());
		jltItems.setListData(myItems.toArray());
	}
	
	//Initalisation of GUI stuff
	private void init()
	{
		// OK goes through handleOK, which may leave the dialog open, while cancel closes at once
		// with RET_CANCEL.
		super.setActions(new Action[] {OK_ACTION, CANCEL_ACTION});
	    super.addActionListener(new java.awt.event.ActionListener() 
	    {
	      public void actionPerformed(final ActionEvent e) 
	      {
	        if (isEventFiredByAction(e, OK_ACTION)) 
	        {
	          handleOK();
	        } 
	        else if (isEventFiredByAction(e, CANCEL_ACTION)) 
	        {
	          doClose(RET_CANCEL);
	        }
	      }
	    });

		// Closing from the window frame hides and disposes without touching returnStatus, so the
		// caller sees the RET_CANCEL it was given at construction.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});
		// Using the packed size as the minimum stops the user from shrinking the dialog below its
		// laid-out size.
		pack();
		setMinimumSize(getSize());
	}
	
	private void doClose(final int retStatus) 
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public int getReturnStatus()
	{
		return returnStatus;
	}

	
	private void initComponents() 
	{

		jPanel1 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jltItems = new JList();
		lblSelectOne = new javax.swing.JLabel();
		lblCode = new javax.swing.JLabel();
		lblDescription = new javax.swing.JLabel();
		txtPTDescription = new javax.swing.JTextArea();
		
		// The PLU field's document is built from the size recorded for the plu column in
		// ProductType's column info.
		ie.galrirel.common.TextDocument textDocCode = new ie.galrirel.common.TextDocument(ProductType.getET().getColInfo("plu").getSize());
  		txtPLU = new javax.swing.JTextField(textDocCode, "", 14);
		
		setTitle("Serial Numbers");
		// This is a second closing listener alongside the one added in init, and both of them hide
		// and dispose the dialog.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		getContentPane().setLayout(new GridBagLayout());

		jPanel1.setLayout(new GridBagLayout());

		
		// The list sits at row 6 across two columns and takes the spare space through its weights,
		// with the code and description rows placed above it.
		jScrollPane1.setViewportView(jltItems);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.8;
		gridBagConstraints.weighty = 0.8;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel1.add(jScrollPane1, gridBagConstraints);

		lblSelectOne.setText("Select One...");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
		jPanel1.add(lblSelectOne, gridBagConstraints);

		
		lblCode.setFont(new java.awt.Font("Dialog", 0, 11));
		lblCode.setText("Code");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 0, 5, 0);
		jPanel1.add(lblCode, gridBagConstraints);

		
		lblDescription.setText("Description");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
		jPanel1.add(lblDescription, gridBagConstraints);


		txtPTDescription.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel1.add(txtPTDescription, gridBagConstraints);

		
		txtPLU.setEditable(false);
		txtPLU.setMinimumSize(new Dimension(80, 20));
		txtPLU.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel1.add(txtPLU, gridBagConstraints);

		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(jPanel1, gridBagConstraints);


		pack();
	}


	/** Closes the dialog */
	private void closeDialog(WindowEvent evt) {
		setVisible(false);
		dispose();
	}
	
	/**
	 * Returns null when the dialog was cancelled, closed from the frame, or when OK was never
	 * accepted with a selection.
	 */
	public Supplier getSelectedSupplier()
	{
		return selectedItem;
	}
	
	private void handleOK()
	{
		// With no row selected, OK does nothing and the dialog stays open, so RET_OK is only
		// reported together with a non-null supplier.
		if (jltItems.getSelectedIndex() < 0) return;

		selectedItem = (Supplier) jltItems.getSelectedValue();
		doClose(RET_OK);
	}
	
	// Variables declaration - do not modify
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JList jltItems;
	private javax.swing.JLabel lblCode;
	private javax.swing.JLabel lblDescription;
	private javax.swing.JLabel lblSelectOne;
	private javax.swing.JTextField txtPLU;
	private javax.swing.JTextArea txtPTDescription;
	// End of variables declaration

}

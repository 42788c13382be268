/*
 * Lets the user pick one Supplier from a given list, and can also show the code and description of
 * a ProductType above the list. Both constructors lay out the components, install OK and Cancel,
 * and then load the list. Callers read getReturnStatus and getSelectedSupplier once the dialog is
 * gone. OK with a row selected stores that row, sets RET_OK and disposes the dialog; OK with
 * nothing selected leaves it open. Cancel or closing the window leaves the status at RET_CANCEL
 * and the selection null.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.TextDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class DlgSelectSupplier extends DCSDialog
{
	// DATA MEMBERS ------------------------------------------
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * Starts as RET_CANCEL, and only handleOK changes it to RET_OK, so every other way of closing
	 * reports cancel.
	 */
	private int returnStatus = RET_CANCEL;
	/**
	 * Set only by handleOK, so it stays null unless OK was pressed with a row selected.
	 */
	Supplier selectedItem = null;
	
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JList jltItems;
	private JLabel lblCode;
	private JLabel lblDescription;
	private JLabel lblSelectOne;
	private JTextField txtPLU;
	private JTextArea txtPTDescription;
	
	// CONSTRUCTORS ------------------------------------------
	public DlgSelectSupplier(List myItems)
	{
		// myItems must not be null. Its elements fill the list in order, and they must be Supplier
		// objects, because handleOK casts the chosen value to Supplier.
		this.setPreferredSize(250, 320);
		initComponents();
		init();
		jltItems.setListData(myItems.toArray());
	}

	public DlgSelectSupplier(List myItems, ProductType aPT)
	{
		this.setPreferredSize(250, 320);
		initComponents();
		// The text fields only exist once initComponents has run
		this.txtPLU.setText(aPT.getPlu());
		// aPT must not be null. Its text is set before init calls pack, so the description area's
		// content counts toward the packed size.
		this.txtPTDescription.setText(aPT.getDescr());
		init();
		jltItems.setListData(myItems.toArray());
	}

	private void init()
	{
		super.setActions(new Action[]{OK_ACTION, CANCEL_ACTION});
	    super.addActionListener(new ActionListener()
	    {
	    	/**
	    	 * User has clicked an action
	    	 */
	    	public void actionPerformed(final ActionEvent e)
	    	{
	    		// isEventFiredByAction tells which of the two installed actions fired; any other
	    		// event does nothing.
	    		if (isEventFiredByAction(e, OK_ACTION))
	    			handleOK();
	    		else if (isEventFiredByAction(e, CANCEL_ACTION))
	    			doClose(RET_CANCEL);
	    	}
	    });
	    // Closing from the window frame hides and disposes the dialog without touching
	    // returnStatus, so it reads as RET_CANCEL.
	    addWindowListener
		(
			new WindowAdapter()
			{
				public void windowClosing(  WindowEvent evt )
				{
					setVisible( false );
					dispose();
				}
			}
		);
	    pack();
		// Sets the minimum to the packed size, so the user cannot shrink the dialog below its
		// laid-out size.
		setMinimumSize(getSize());
	}


	/*
	 * Shut down frame
	 */
	private void doClose(final int retStatus)
	{
		// The status is stored before the dialog is hidden, so it is already set by the time the
		// dialog is gone.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/*
	 * To find out if user selected OK or CANCEL
	 */
	public int getReturnStatus()
	{
		return returnStatus;
	}

	private void initComponents()
	{
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jltItems = new JList ();
		lblSelectOne = new JLabel();
		lblCode = new JLabel();
		lblDescription = new JLabel();
		txtPTDescription = new JTextArea();
		// The code field's document is sized from what ProductType.getET() reports for the plu
		// column.
		Document textDocCode = new TextDocument(ProductType.getET().getColInfo("plu").getSize());
		txtPLU = new JTextField(textDocCode, "", 14);

		setTitle("Serial Numbers");
		addWindowListener
		(
			new WindowAdapter()
			{
				public void windowClosing(  WindowEvent evt )
				{
					closeDialog(evt);
				}
			}
		);

		getContentPane().setLayout(new GridBagLayout());

		jPanel1.setLayout(new GridBagLayout());

		jScrollPane1.setViewportView(jltItems);

		// Grid rows: code at row 0, description at rows 1 to 3, label at row 5 and list at row 6.
		// Only the list has weight, so it takes all extra space when the dialog grows.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 0.8;
		gridBagConstraints1.weighty = 0.8;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(jScrollPane1, gridBagConstraints1);

		lblSelectOne.setText("Select One...");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(4, 4, 0, 0);
		jPanel1.add(lblSelectOne, gridBagConstraints1);

		lblCode.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblCode.setText("Code");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 0, 5, 0);
		jPanel1.add(lblCode, gridBagConstraints1);

		lblDescription.setText("Description");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(2, 0, 0, 0);
		jPanel1.add(lblDescription, gridBagConstraints1);

		txtPTDescription.setEditable(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridheight = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(txtPTDescription, gridBagConstraints1);
		
		txtPLU.setEditable(false);
		// Giving the code field the same 80 by 20 minimum and preferred size stops GridBagLayout
		// from shrinking it when space is short.
		txtPLU.setMinimumSize(new Dimension(80, 20));
		txtPLU.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(txtPLU, gridBagConstraints1);

		// The panel has full weight in the content pane, so resizing the dialog resizes the panel.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		getContentPane().add(jPanel1, gridBagConstraints1);

		pack();
	}

	/**
	 * Closes the dialog
	 */
	private void closeDialog(WindowEvent evt)
	{
		setVisible(false);
		dispose();
	}

	public Supplier getSelectedSupplier()
	{
		return selectedItem;
	}
	
	private void handleOK()
	{
		// With no selection it returns without closing, so the user stays in the dialog and
		// returnStatus stays RET_CANCEL.
		if(jltItems.getSelectedIndex() < 0)
		{
			return;
		}
		selectedItem = (Supplier) jltItems.getSelectedValue();
		doClose(RET_OK);
	}	
}

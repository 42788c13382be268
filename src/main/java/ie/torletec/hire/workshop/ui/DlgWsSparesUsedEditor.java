/*
 * A modal-style editor for one WsSparesUsed record, covering its product type, quantity and unit
 * cost. Each constructor builds the widgets, wires the OK/Cancel buttons, then copies the record's
 * values into the fields. Picking a product type prefills the unit cost from that product's
 * current cost price. On OK, both numbers are checked and written back into the same record
 * object. The caller then reads getReturnStatus() and getSparesUsed().
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.workshop.data.WsSparesUsed;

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
import java.math.RoundingMode;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DlgWsSparesUsedEditor extends DCSDialog
{
	/**
	 * The record being edited. On OK it is updated in place, so with the second constructor the
	 * caller's own object changes. Cancel leaves it untouched because writes happen only in
	 * handleOK.
	 */
	private WsSparesUsed thisSpare = null;
	private javax.swing.Action[] actions;//for jbuttonbar
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/**
	 * Starts as RET_CANCEL, so closing by the window's close box or Escape reports a cancel unless
	 * OK succeeded first.
	 */
	private int returnStatus = RET_CANCEL;
	private boolean codeInControl = false;
	private JPanel PanelHead;
	private beanDescription beanDescription;
    private beanProductTypeSearch beanProductTypeSearch;
    private FocusFormattedTextField ftxtQty;
    private FocusFormattedTextField ftxtUnitCost;
    private JLabel lblProductType;
    private JLabel lblQty;
    private JLabel lblUnitCost;


	/**
	 * Builds a blank WsSparesUsed to edit. Its getQuantity() and getUnitCost() must not return
	 * null, or displayDetails fails on setScale.
	 */
	public DlgWsSparesUsedEditor()
	{
		initComponents();
		setPreferredSize(270, 260);
		init();
		// Is New Item ?
		thisSpare = new WsSparesUsed();
		displayDetails();
	}

	/**
	 * Edits the given record directly, not a copy.
	 */
	public DlgWsSparesUsedEditor(WsSparesUsed anItem)
	{
		initComponents();
		setPreferredSize(270, 260);
		init();
		thisSpare = anItem;
		displayDetails();
	}


	/**
	 * initComponents must run first, because this wires listeners onto buttons and beans created
	 * there.
	 */
	private void init()
	{
		actions = new javax.swing.Action[]
		{
			OK_ACTION, CANCEL_ACTION
		};
		super.setActions(actions);
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
				{
					doClose(RET_CANCEL);
				}
				else if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
				{
					// Check for data validity
					if (handleOK() == true)
					{
						doClose(RET_OK);
					}
				}
			}
		});
		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});
		beanDescription.attachTo(beanProductTypeSearch);
		// Packing then fixing the minimum size stops the user shrinking the dialog below its
		// laid-out size. This call also undoes initComponents' setResizable(false).
		pack();
		setMinimumSize(getSize());
		setResizable(true);
	}

	/**
	 * The product type is set before the unit cost. If the search bean's change handler fires, the
	 * cost it fills in is then replaced by the record's stored cost. Values are shown rounded
	 * half-up to two places, e.g. 3.145 shows as 3.15 and 2 as 2.00.
	 */
	private void displayDetails()
	{
		codeInControl = true;
		beanProductTypeSearch.setProductType(thisSpare.getProductType());
		ftxtQty.setValueNF(thisSpare.getQuantity().setScale(2, RoundingMode.HALF_UP));
		ftxtUnitCost.setValue(thisSpare.getUnitCost().setScale(2, RoundingMode.HALF_UP));

		codeInControl = false;
	}

	/**
	 * Checks quantity first, then unit cost. It stops at the first empty field, shows a message
	 * and focuses it. Only when both are present does it write product type, quantity and unit
	 * cost into the record. The product type is copied as is and not checked. The casts rely on
	 * the two-decimal BigDecimal format given to the fields.
	 */
	private boolean handleOK()
	{
		BigDecimal qty = (BigDecimal) ftxtQty.getValue();
		if (qty == null)
		{
			Helper.msgBoxI(this, "Quantity is required", "Missing Info");
			ftxtQty.requestFocus();
			return false;
		}
		
		BigDecimal unitCost = (BigDecimal) ftxtUnitCost.getValue();
		if (unitCost == null)
		{
			Helper.msgBoxI(this, "Unit Cost required", "Missing Info");
			ftxtUnitCost.requestFocus();
			return false;
		}
		
		thisSpare.setProductType(this.beanProductTypeSearch.getProductType());	
		thisSpare.setQuantity(qty);
		thisSpare.setUnitCost(unitCost);

		return true;
	}

	/**
	 * Stores the result before hiding, so getReturnStatus() is valid once a modal show returns.
	 */
	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * Return the modal status of this dialog.
	 */
	public int getReturnStatus()
	{
		return returnStatus;
	}

	/**
	 * Get the Item details
	 * 
	 * @return the spare being edited.
	 */

	public WsSparesUsed getSparesUsed()
	{
		return thisSpare;
	}

	/**
	 * Lays out a single bordered panel with labels in column 0 and inputs in column 1. The
	 * description box sits under the product search. Weight on the search field and the unit cost
	 * row lets extra space go right and down.
	 */
	private void initComponents()
    {
        PanelHead = new JPanel();
        lblProductType = new JLabel();
        beanProductTypeSearch = new beanProductTypeSearch();
        beanDescription = new beanDescription();
        lblQty = new JLabel();
        lblUnitCost = new JLabel();
        ftxtQty = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        ftxtUnitCost = new FocusFormattedTextField(Helper.getFormatBigDecimal2());

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Charges Editor");
        setResizable(false);
        PanelHead.setLayout(new GridBagLayout());

        PanelHead.setBorder(BorderFactory.createTitledBorder(""));
        lblProductType.setText("PLU");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        PanelHead.add(lblProductType, gridBagConstraints);

        beanProductTypeSearch.setMinimumSize(new Dimension(200, 24));
        beanProductTypeSearch.setPreferredSize(new Dimension(200, 24));
        beanProductTypeSearch.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanProductTypeSearchPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        PanelHead.add(beanProductTypeSearch, gridBagConstraints);

        beanDescription.setEditable(false);
        beanDescription.setMinimumSize(new Dimension(200, 82));
        beanDescription.setPreferredSize(new Dimension(200, 84));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        PanelHead.add(beanDescription, gridBagConstraints);

        lblQty.setText("Qty");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        PanelHead.add(lblQty, gridBagConstraints);

        lblUnitCost.setText("Unit Cost");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        PanelHead.add(lblUnitCost, gridBagConstraints);

        ftxtQty.setColumns(8);
        ftxtQty.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        PanelHead.add(ftxtQty, gridBagConstraints);

        ftxtUnitCost.setColumns(8);
        ftxtUnitCost.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        PanelHead.add(ftxtUnitCost, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(PanelHead, gridBagConstraints);

        pack();
    }

    /**
     * Reacts only to the "ProductType" property. It copies the chosen product's current cost
     * price, rounded half-up to two places, into the unit cost field. The user can still overwrite
     * that value before pressing OK.
     */
    private void beanProductTypeSearchPropertyChange(PropertyChangeEvent evt) {
        if ("ProductType".equals((evt.getPropertyName()))) {
        	BigDecimal bd = this.beanProductTypeSearch.getProductType().getCurrCostPrice();
            this.ftxtUnitCost.setValueNF(bd.setScale(2, RoundingMode.HALF_UP));
        }
    }

}

/*
 * Lets the user choose which serial numbers are allocated to a sale line by moving them between an
 * available list and an allocated list in a row-copy panel. The constructor builds the widgets,
 * then init() loads the product type's free serials on the left and the line's current serials on
 * the right. The location combo filters the left list by depot, and each combo or panel action
 * event rebuilds that list, leaving out anything already allocated. OK is enabled only when the
 * allocated count equals the required quantity. Pressing OK frees the line's old serials, marks
 * the new ones used and stores them on the sale line, and callers then read okClicked().
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.beans.PanelModelRowCopy;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.SaleLine;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgSalesSerialAllocation extends DCSDialog
{
	private SaleLine thisSaleLine = null;
	/**
	 * Exact number of rows the allocated list must hold before OK is enabled.
	 */
	private int thisQtyRequired = 0;
	private boolean okClicked = false;
	/**
	 * When true the location filter is hidden and refreshLeftModel leaves the available list
	 * unfiltered.
	 */
	private boolean thisIsCreditNote = false;
	private Customer thisCustomer = null;
	/**
	 * Free serials of the line's product type, read once in init(); refreshLeftModel filters this
	 * list rather than fetching it again.
	 */
	List thisFreeItems = null;
	/**
	 * Serials on the sale line when the dialog opened; handleOK frees each of them before applying
	 * the new allocation.
	 */
	List thisUsedItems = null;
	DCSTableModel leftModel = null;
	DCSTableModel rightModel = null;
	private DCSComboBoxModel thisLocationModel = null;
	/**
	 * Stays false until both table models exist. Combo action events that can fire while init()
	 * sets the model and selection call refreshLeftModel, which returns early on this flag instead
	 * of using the unbuilt right model.
	 */
	private boolean afterInit = false;

	/** Creates new form DlgSalesSerialAllocation */
	public DlgSalesSerialAllocation(SaleLine item, int qtyRequired, boolean isCreditNote, Customer cust)
	{
		initComponents();
		setPreferredSize(560, 370);
		thisSaleLine = item;
		thisQtyRequired = qtyRequired;
		thisIsCreditNote = isCreditNote;
		thisCustomer = cust;
		init();
	}

	private void init()
	{
		/**
		 * Initialize location model
		 */
		thisLocationModel = buildLocationModel();
		cboLocation.setModel(thisLocationModel);
		// Preselects the user's current depot; if that did not select it, the combo falls back to
		// index 0, the All locations entry added by buildLocationModel.
		thisLocationModel.setSelectedViaShadow(SystemInfo.getDepot());
		if(!(SystemInfo.getDepot().equals(thisLocationModel.getSelectedShadow())))
			cboLocation.setSelectedIndex(0);
		
		// The left list starts with every free serial; refreshLeftModel below narrows it once
		// afterInit is set.
		thisFreeItems = thisSaleLine.getMyProductType().getMyFreeSerials();
		panelCopy.setLeftModel(buildLeftModel());
		thisUsedItems = thisSaleLine.getMyPtSerials();
		panelCopy.setRightModel(buildRightModel());
		// Set only after both models exist, so the refreshLeftModel call that follows can apply
		// the location filter and drop serials already allocated.
		afterInit = true;
		refreshLeftModel();
		super.getRootPane().setDefaultButton(btnOK);
		super.makeCancellable(btnCancel);
		
		// Sets OK's initial state: for example, a line needing 2 serials that already holds 2
		// opens with OK enabled.
		handleOKEnabled();
		
		// Credit notes get no location filter, which matches refreshLeftModel's early return for
		// them.
		if(thisIsCreditNote)
		{
			cboLocation.setVisible(false);
			lblLocation.setVisible(false);
		}
	}

	private DCSComboBoxModel buildLocationModel()
	{
		DCSComboBoxModel result = Depot.getCBM();
		// Adds All locations at index 0 with a null shadow; refreshLeftModel treats a null
		// selected shadow as no location filter.
		result.insertElementAt("All locations", null, 0);
		result.setSelectedViaShadow(null);
		return result;
	}
	
	/**
	 * Available items
	 */
	private DCSTableModel buildLeftModel()
	{
		// The column is declared String, but each cell holds the PtSerial object itself, which
		// readers of these models cast back.
		leftModel = new DCSTableModel(new String[]
		{ "Available Serial #" }, new Class[]
		{ String.class });

		PtSerial aPtSerial = null;
		Iterator it = thisFreeItems.iterator();
		for(; it.hasNext();)
		{
			aPtSerial = (PtSerial)it.next();
			leftModel.addRow(new Object[]
			{ aPtSerial });
		}
		return leftModel;
	}

	/**
	 * Allocated items
	 */
	private DCSTableModel buildRightModel()
	{
		// Holds the allocation being edited; handleOK reads its rows as the final list, and
		// handleOKEnabled compares its row count.
		rightModel = new DCSTableModel(new String[]
		{ "Allocated Serial #" }, new Class[]
		{ String.class });

		PtSerial aPtSerial = null;
		Iterator it = thisUsedItems.iterator();
		for(; it.hasNext();)
		{
			aPtSerial = (PtSerial)it.next();
			rightModel.addRow(new Object[]
			{ aPtSerial });
		}
		return rightModel;
	}
	
	/**
	 * Matches by reference (==), so a serial counts as allocated only if that same PtSerial
	 * instance is in a right-hand row; scans every row.
	 */
	private boolean rightModelContains(Object ptSerial)
	{
		for(int i = 0; i < rightModel.getRowCount(); i++)
		{
			PtSerial mySerial = (PtSerial)rightModel.getValueAt(i,0);
			if(mySerial == ptSerial)
				return true;
		}
		return false;
	}
	
	/**
	 * Rebuilds the available list from thisFreeItems each time. It keeps serials whose location
	 * equals the selected depot's code, or all of them when the shadow is null, skips any already
	 * allocated, then hands the fresh model to the panel. For example, with free serials A at
	 * depot 1 and B at depot 2, depot 1 selected and A already allocated, the list ends up empty.
	 */
	private void refreshLeftModel()
	{
		if(thisIsCreditNote)
			return;
		if(!(afterInit))
			return;
		
		leftModel = new DCSTableModel(new String[]
		{ "Available Serial #" }, new Class[]
		{ String.class });
		
		PtSerial aPtSerial = null;
		Depot location = (Depot)thisLocationModel.getSelectedShadow();
		
		Iterator it = thisFreeItems.iterator();
		for(; it.hasNext();)
		{
			aPtSerial = (PtSerial)it.next();
			if(location == null)
			{
				if(!(rightModelContains(aPtSerial)))
					leftModel.addRow(new Object[]{ aPtSerial });
			}
			else
			{
				if((aPtSerial.getLocation() == location.getCod()) && !(rightModelContains(aPtSerial)))
					leftModel.addRow(new Object[]{ aPtSerial });
			}
		}
		
		panelCopy.setLeftModel(leftModel);
	}

	public boolean okClicked()
	{
		return okClicked;
	}

	/**
	 * Every serial the line held is freed first, then each right-hand row is marked used, so a
	 * serial kept in the allocation ends up used; reversing the order would free it again. The
	 * right model's rows, in order, become the line's new serial list.
	 */
	private void handleOK()
	{
		/**
		 * Set all used serials to free(all of them even if reusing them)
		 */
			for(Iterator i = thisUsedItems.iterator(); i.hasNext();)
				thisSaleLine.getMyProductType().freeSerial((PtSerial)i.next());
		/**
		 * Set used flag to all items in right hand model.
		 */
			List newUsedList = new Vector();
			for(int i = 0; i < rightModel.getRowCount(); i++)
			{
				PtSerial mySerial = (PtSerial)rightModel.getValueAt(i, 0);
				newUsedList.add(mySerial);
				thisSaleLine.getMyProductType().useSerial(mySerial);
			}
			thisSaleLine.setMyPtSerials(newUsedList);
		
		// Set before hiding so okClicked() reports true once the dialog closes; the dialog is only
		// hidden here, not disposed.
		okClicked = true;
		setVisible(false);
	}

	private void handleCancel()
	{
		setVisible(false);
	}
	
	
	/**
	 * Requires an exact match: with 3 required, 2 or 4 allocated rows leave OK disabled, and a
	 * required quantity of 0 enables it with an empty list.
	 */
	private void handleOKEnabled()
	{
		if(rightModel.getRowCount() == thisQtyRequired)
			btnOK.setEnabled(true);
			else
			btnOK.setEnabled(false);
	}
	
	/**
	 * Controls
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		panelCopy = new PanelModelRowCopy();
		panelControls = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();
		cboLocation = new JComboBox();
		lblLocation = new JLabel();

		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Choose Serial Numbers");
		// The panel declares TooManyListenersException, the unicast listener convention; if it is
		// thrown, the exception is only printed and the dialog gets no panel events.
		try {
			panelCopy.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						panelCopyActionPerformed(evt);
					}
				});

		} catch (TooManyListenersException ex) {
			ex.printStackTrace();
		}
		GridBagConstraints gridBagConstraints1;

		// Row 1 of the content pane spans both columns and takes all spare space; row 0 holds the
		// location label and combo, and row 2 the buttons.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		getContentPane().add(panelCopy, gridBagConstraints1);

		panelControls.setLayout(new GridBagLayout());

		btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		// Starts disabled; handleOKEnabled, called from init(), sets its real state.
		btnOK.setEnabled(false);
		btnOK.setMaximumSize(new Dimension(80, 24));
		btnOK.setMinimumSize(new Dimension(80, 24));
		btnOK.setPreferredSize(new Dimension(80, 24));
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
		panelControls.add(btnOK, gridBagConstraints1);

		btnCancel
				.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.setMaximumSize(new Dimension(90, 20));
		btnCancel.setMinimumSize(new Dimension(90, 20));
		btnCancel.setPreferredSize(new Dimension(90, 20));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 4);
		panelControls.add(btnCancel, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(4, 0, 8, 0);
		getContentPane().add(panelControls, gridBagConstraints1);

		// The prototype value sizes the combo to twenty wide characters, whatever the depot names
		// are.
		cboLocation.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmm"));
		cboLocation.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cboLocationActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
		getContentPane().add(cboLocation, gridBagConstraints1);

		lblLocation.setText("Location");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 8, 0, 5);
		getContentPane().add(lblLocation, gridBagConstraints1);

		pack();

	}//GEN-END:initComponents

	private void cboLocationActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboLocationActionPerformed
		refreshLeftModel();

	}//GEN-LAST:event_cboLocationActionPerformed

	/**
	 * A move in the panel can change both the allocated count and which serials are free, so OK's
	 * state and the available list are both recomputed.
	 */
	private void panelCopyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_panelCopyActionPerformed
		handleOKEnabled();
		refreshLeftModel();
	}//GEN-LAST:event_panelCopyActionPerformed

	private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
		handleCancel();
	}//GEN-LAST:event_btnCancelActionPerformed

	private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
		handleOK();
	}//GEN-LAST:event_btnOKActionPerformed

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[])
	{
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton btnCancel;
	private JButton btnOK;
	private JComboBox cboLocation;
	private JLabel lblLocation;
	private JPanel panelControls;
	private PanelModelRowCopy panelCopy;

	// End of variables declaration//GEN-END:variables


}

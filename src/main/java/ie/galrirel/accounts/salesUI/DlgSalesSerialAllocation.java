/*
 * Lets the user pick exactly the required number of serial numbers for one sale line. The
 * constructor stores the line, quantity, credit-note flag and customer, then init fills a
 * two-sided copy panel: the left side holds the product type's free serials, filtered by the
 * location combo, and the right side holds the serials already on the line. Each "subset" event
 * from the panel refreshes the subset field and enables OK only when its size equals the required
 * quantity. OK writes the chosen serials back to the product type and sale line and sets the flag
 * that callers read through okClicked() once the dialog is hidden.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.beans.Describable;
import ie.galrirel.beans.PanelModelRowCopy;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.SaleLine;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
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
	 * Exact number of serials that must be chosen; handleOKEnabled compares subset.size() against
	 * it.
	 */
	private int thisQtyRequired = 0;
	/**
	 * Set only by handleOK, so it stays false after Cancel or after the window is closed.
	 */
	private boolean okClicked = false;
	private boolean thisIsCreditNote = false;
	private Customer thisCustomer = null;
	List thisFreeItems = null;
	List thisUsedItems = null;
	private DCSComboBoxModel thisLocationModel = null;
	/**
	 * False until init has built both panel sides. Selection changes made during init, such as
	 * setSelectedIndex(0), reach refreshLeftModel through the combo listener while subset is still
	 * null, so that method returns early until this is true.
	 */
	private boolean afterInit = false;
	/**
	 * Unfiltered copy of the free serials built by buildLeftModel.
	 */
	private Collection full;
	/**
	 * Serials on the chosen (right) side. It is replaced from the panel on each subset event and
	 * read by refreshLeftModel and handleOKEnabled.
	 */
	private Collection subset;
	
	/** Creates new form DlgSalesSerialAllocation */
	public DlgSalesSerialAllocation(SaleLine item, int qtyRequired, boolean isCreditNote, Customer cust)
	{
		initComponents();
		setPreferredSize(560,370);
		thisSaleLine = item;
		thisQtyRequired = qtyRequired;
		thisIsCreditNote = isCreditNote;
		thisCustomer = cust;
		// init runs last because it reads the sale line, quantity and credit-note flag stored just
		// above.
		init();
	}
	
	private void init()
	{
		// Set up the product type display
		beanProductTypeDescription.setObject((Describable)thisSaleLine);
		beanProductTypeDescription.setEditable(false);
		// Set up the locations combo
		thisLocationModel = buildLocationModel();
		cboLocation.setModel(thisLocationModel);
		// Selects the combo entry whose shadow matches the line's own stock location.
		thisLocationModel.setSelectedViaShadow(thisSaleLine.getStockLocation());
		// Index 0 is the "All locations" entry added by buildLocationModel, so a line stocked
		// anywhere other than the system depot starts by listing free serials from every location.
		if (!SystemInfo.getDepot().equals(thisLocationModel.getSelectedShadow()))
		{
			// Not the system depot - default to all locations
			cboLocation.setSelectedIndex(0);
		}
		// Build the sub (free) items list
		thisFreeItems = thisSaleLine.getMyProductType().getMyFreeSerials();
		// The left side starts with every free serial; refreshLeftModel below replaces it with the
		// filtered list once afterInit is set.
		panelCopy.setLeft(buildLeftModel());
		
		// Build the used items list
		
		thisUsedItems = thisSaleLine.getMyPtSerials();
		panelCopy.setRight(buildRightModel());
		panelCopy.setColumns(getColumns());
		// Left, right and columns must all be set before the panel is initialised.
		panelCopy.init();
		
		afterInit = true;
		// First run of the location filter, now that subset exists.
		refreshLeftModel();
		super.getRootPane().setDefaultButton(btnOK);
		super.makeCancellable(btnCancel);
		// Sets the starting OK state from the serials already on the line; for example, 2 existing
		// serials with qtyRequired 2 enable OK at once.
		handleOKEnabled();
		// The location selector is hidden because refreshLeftModel never filters for credit notes.
		if (thisIsCreditNote)
		{
			cboLocation.setVisible(false);
			lblLocation.setVisible(false);
		}
	}
	
	/**
	 * Maps the column heading "Serial" to "serialNo" for the copy panel's single column.
	 */
	private LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Serial","serialNo");
		return map;
	}
	
	/**
	 * Depot combo model with an "All locations" entry at index 0 whose shadow is null; a null
	 * selected shadow means no location filter in refreshLeftModel.
	 */
	private DCSComboBoxModel buildLocationModel()
	{
		DCSComboBoxModel result = Depot.getCBM();
		result.insertElementAt("All locations", null, 0);
		result.setSelectedViaShadow(null);
		return result;
	}
	
	/**
	 * Copies the free serials into a new list held in the full field, so the panel's left side is
	 * a separate list from thisFreeItems.
	 */
	private Collection buildLeftModel()
	{
		full = new ArrayList();
		Iterator it = thisFreeItems.iterator();
		while (it.hasNext())
		{
			PtSerial aPtSerial = (PtSerial)it.next();
			full.add(aPtSerial);
		}
		return full;
	}
	
	/**
	 * Copies the line's current serials into a new list held in subset, which becomes the right
	 * side and the starting point for the OK check.
	 */
	private Collection buildRightModel()
	{
		subset = new ArrayList();
		Iterator it = thisUsedItems.iterator();
		while (it.hasNext())
		{
			PtSerial aPtSerial = (PtSerial)it.next();
			subset.add(aPtSerial);
		}
		return subset;
	}
	
	/**
	 * Rebuilds the left side from thisFreeItems. It skips any serial already in subset and, when a
	 * depot is selected, any serial whose getLocation() differs from that depot's getCod(). For
	 * example, with depot code 3 selected, an unchosen serial at location 3 is listed and one at
	 * location 5 is not. The local list shadows the full field, which this method leaves
	 * unchanged.
	 */
	private void refreshLeftModel()
	{
		if (thisIsCreditNote) return; // Do nothing for credit notes
		if (!afterInit) return;
		// List the free serials at the selected location that are not already chosen
		Collection full = new ArrayList();
		Depot location = (Depot)thisLocationModel.getSelectedShadow();
		Iterator it = thisFreeItems.iterator();
		while (it.hasNext())
		{
			PtSerial aPtSerial = (PtSerial)it.next();
			if (location == null)
			{
				if (!subset.contains(aPtSerial)) full.add(aPtSerial);
			}
			else
			{
				if (aPtSerial.getLocation() == location.getCod())
				{
					if (!subset.contains(aPtSerial)) full.add(aPtSerial);
				}
			}
		}//end while
		panelCopy.setLeft(full);
	}
	
	public boolean okClicked()
	{
		return okClicked;
	}
	
	/**
	 * Takes the panel's chosen list and calls freeSerial, then useSerial, on the product type for
	 * each serial in it. It then stores a new Vector of those serials on the sale line. okClicked
	 * is set before the dialog hides, so a caller that waits for it to close reads true.
	 */
	private void handleOK()
	{
		// Free each serial in the chosen list
		thisUsedItems = panelCopy.getSubsetList();
		Iterator it = thisUsedItems.iterator();
		while (it.hasNext())
		{
			thisSaleLine.getMyProductType().freeSerial((PtSerial)it.next());
		}
		subset = panelCopy.getSubsetList();
		List newUsedList = new Vector();
		Iterator iter = subset.iterator();
		while (iter.hasNext())
		{
			PtSerial mySerial = (PtSerial)iter.next();
			newUsedList.add(mySerial);
			thisSaleLine.getMyProductType().useSerial(mySerial);
		}
		thisSaleLine.setMyPtSerials(newUsedList);
		okClicked = true;
		this.setVisible(false);
	}
	
	private void handleCancel()
	{
		this.setVisible(false);
	}
	
	/**
	 * Only an exact match enables OK: with qtyRequired 3, choosing 2 or 4 serials leaves it
	 * disabled.
	 */
	private void handleOKEnabled()
	{
		if (subset.size() == thisQtyRequired)
		{
			btnOK.setEnabled(true);
		}
		else
		{
			btnOK.setEnabled(false);
		}
	}
	
	private void initComponents() {//GEN-BEGIN:initComponents
		panelCopy = new PanelModelRowCopy();
		panelControls = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();
		cboLocation = new JComboBox();
		lblLocation = new JLabel();
		beanProductTypeDescription = new beanDescription();
		
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Choose Serial Numbers");
		getContentPane().setLayout(new java.awt.GridBagLayout());
		
		panelCopy.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				panelCopyPropertyChange(evt);
			}
		});
		
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		getContentPane().add(panelCopy, gridBagConstraints1);
		
		panelControls.setLayout(new java.awt.GridBagLayout());
		
		btnOK.setIcon(new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.setEnabled(false);
		btnOK.setMaximumSize(new java.awt.Dimension(80, 24));
		btnOK.setMinimumSize(new java.awt.Dimension(80, 24));
		btnOK.setPreferredSize(new java.awt.Dimension(80, 24));
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});
		
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new java.awt.Insets(0, 4, 0, 0);
		panelControls.add(btnOK, gridBagConstraints2);
		
		btnCancel.setIcon(new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.setMaximumSize(new java.awt.Dimension(90, 20));
		btnCancel.setMinimumSize(new java.awt.Dimension(90, 20));
		btnCancel.setPreferredSize(new java.awt.Dimension(90, 20));
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});
		
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new java.awt.Insets(0, 0, 0, 4);
		panelControls.add(btnCancel, gridBagConstraints2);
		
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 5;
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new java.awt.Insets(4, 0, 8, 0);
		getContentPane().add(panelControls, gridBagConstraints2);
		
		// The prototype string fixes the combo's width whatever depot names are loaded.
		cboLocation.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmm"));
		cboLocation.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboLocationActionPerformed(evt);
			}
		});
		
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints2.insets = new java.awt.Insets(5, 0, 0, 5);
		getContentPane().add(cboLocation, gridBagConstraints2);
		
		lblLocation.setText("Location");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints2.insets = new java.awt.Insets(5, 8, 0, 5);
		getContentPane().add(lblLocation, gridBagConstraints2);
		
		beanProductTypeDescription.setMinimumSize(new java.awt.Dimension(102, 54));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.gridwidth = 9;
		gridBagConstraints2.gridheight = 3;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.weightx = 0.5;
		gridBagConstraints2.weighty = 0.5;
		gridBagConstraints2.insets = new java.awt.Insets(1, 5, 1, 2);
		getContentPane().add(beanProductTypeDescription, gridBagConstraints2);
		
		pack();
	}//GEN-END:initComponents
	
	private void panelCopyPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_panelCopyPropertyChange
		// After init, each "subset" event from the panel recounts the chosen serials against the
		// required quantity.
		if (evt.getPropertyName() == "subset")
		{
			subset = panelCopy.getSubsetList();
			handleOKEnabled();
		}
		
	}//GEN-LAST:event_panelCopyPropertyChange
	
	/**
	 * Each location change reruns the filter; before afterInit is set the filter returns at once.
	 */
	private void cboLocationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboLocationActionPerformed
		refreshLeftModel();
	}//GEN-LAST:event_cboLocationActionPerformed
	
	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
		handleCancel();
	}//GEN-LAST:event_btnCancelActionPerformed
	
	private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
		handleOK();
	}//GEN-LAST:event_btnOKActionPerformed
	
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private beanDescription beanProductTypeDescription;
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnOK;
	private javax.swing.JComboBox cboLocation;
	private javax.swing.JLabel lblLocation;
	private javax.swing.JPanel panelControls;
	private PanelModelRowCopy panelCopy;
	// End of variables declaration//GEN-END:variables
	
}

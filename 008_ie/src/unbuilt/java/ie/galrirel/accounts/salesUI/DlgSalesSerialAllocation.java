/*
 * Lets the user pick which serial numbers are attached to a sale line, using a PanelModelRowCopy
 * whose left list holds the product type's free serials and whose right list holds the serials
 * chosen for the line. A location combo narrows the left list to one depot, or to every depot when
 * "All locations" is selected. The OK button stays enabled only while the chosen count equals the
 * required quantity. On OK, every serial the line held before is released back to the product
 * type, every chosen serial is marked as used, and the new list is stored on the sale line. For
 * credit notes the location filter is hidden and the left list is not narrowed.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.beans.PanelModelRowCopy;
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

/**
 * Lets the user choose the serial numbers to attach to a SaleLine whose
 * product type uses serial numbers for stock control.
 */
public class DlgSalesSerialAllocation extends DCSDialog
{
	private SaleLine thisSaleLine = null;
	private int thisQtyRequired = 0;
	private boolean okClicked = false;
	private boolean thisIsCreditNote = false;
	private Customer thisCustomer = null;
	
	// This holds the free serial numbers of the product type
	List thisFreeItems = null;
	// This holds all the serial numbers allocated to this Line item
	List thisUsedItems = null;
	
	private DCSComboBoxModel thisLocationModel = null;
	
	/**
	 * Set only at the end of panel setup; until then refreshLeftModel does nothing, because
	 * selection changes made during init can reach it through the combo listener before subset
	 * exists.
	 */
	private boolean afterInit = false;

    
	/** Creates new form DlgSalesSerialAllocation */
	public DlgSalesSerialAllocation(SaleLine item, int qtyRequired, boolean isCreditNote, Customer cust)
	{
		// Must run before init, which uses the combo, panel and buttons created here.
		initComponents();
		setPreferredSize(560,370);
		this.thisSaleLine = item;
		this.thisQtyRequired = qtyRequired;
		this.thisIsCreditNote = isCreditNote;
		this.thisCustomer = cust;
		
		// Runs after the fields are set because it reads the sale line and the credit-note flag.
		init();
	}
	
	private void init()
	{
		thisLocationModel = buildLocationModel();
		cboLocation.setModel(thisLocationModel);

		// Default to the current Depot, if this is not available then
		// select "All locations"
		thisLocationModel.setSelectedViaShadow(SystemInfo.getDepot());
		// If the current depot is not among the model's entries the selection does not take, so
		// index 0 ("All locations", null shadow) is chosen instead.
		if (!SystemInfo.getDepot().equals(thisLocationModel.getSelectedShadow()))
			cboLocation.setSelectedIndex(0);
			
		// Set up the left model which contains the current free serial numbers for this
		// Producttype
		thisFreeItems = thisSaleLine.getMyProductType().getMyFreeSerials();

		// The left list starts with every free serial; refreshLeftModel below narrows it to the
		// chosen location and drops serials already on the right.
		panelCopy.setLeft(buildLeftModel());
		
		// Set up the right model which contains all the serial numbers which are attached to
		// this SaleLine
		thisUsedItems = thisSaleLine.getMyPtSerials();
		panelCopy.setRight(buildRightModel());
		// Shows a single column headed "Serial", filled from each PtSerial's serialNo property.
		panelCopy.setColumns(this.getColumns());
		panelCopy.init();
		
		// Set before refreshLeftModel so that its guard lets the first filtering through.
		this.afterInit = true;

		// Refresh the left hand list as per the location requested
		// (left alone for credit notes)
		refreshLeftModel();
			
		super.getRootPane().setDefaultButton(btnOK);
		super.makeCancellable(btnCancel);
		
		// Enables OK at once when the line already carries exactly the required number of serials.
		handleOKEnabled();
		if (thisIsCreditNote)
		{
			cboLocation.setVisible(false);
			lblLocation.setVisible(false);
		}
	}

	private LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Serial", "serialNo");
		
		return map;
	}
	
	/**
	 * Entry 0 is "All locations" with a null shadow, which refreshLeftModel reads as no location
	 * filter.
	 */
	private DCSComboBoxModel buildLocationModel()
	{
		DCSComboBoxModel result = Depot.getCBM();
		result.insertElementAt("All locations", null, 0);
		result.setSelectedViaShadow(null);

		return result;
	}
	
	/**
	 * Left-list contents; refreshLeftModel builds its own local list of the same name and does not
	 * update this field.
	 */
	private Collection full;
	private Collection subset;
	
	/**
	 * Copies the free serials into a new ArrayList, so the panel is handed a list separate from
	 * thisFreeItems.
	 */
	private Collection buildLeftModel()
	{
		full = new ArrayList();
		Iterator it = thisFreeItems.iterator();
		while (it.hasNext())
		{
			PtSerial aPtSerial = (PtSerial) it.next();
			full.add(aPtSerial);
		}
		
		return full;
	}
	
	/**
	 * 'subset' is the Collection which is managed by the copy panel.
	 */
	private Collection buildRightModel()
	{
		subset = new ArrayList();
		Iterator it = thisUsedItems.iterator();
		while (it.hasNext())
		{
			PtSerial aPtSerial = (PtSerial) it.next();
			subset.add(aPtSerial);
		}
		
		return subset;
	}
	
	/**
	 * Rebuilds the left list from thisFreeItems, keeping serials at the selected depot (or all
	 * when no depot is selected) that are not already in subset, so no serial appears on both
	 * sides. Example: with depot code 3 selected and free serials A@3, B@3 and C@5, where A is
	 * already chosen, only B is shown.
	 */
	private void refreshLeftModel()
	{
		if (this.thisIsCreditNote)
			return;
		
		if (!afterInit)	
			return;

		Collection full = new ArrayList();
		Depot location = null;
		location = (Depot) thisLocationModel.getSelectedShadow();
		
		Iterator it = thisFreeItems.iterator();
		while (it.hasNext())
		{
			PtSerial aPtSerial = (PtSerial) it.next();
			if (location == null)
			{
				// This means all must be checked
				if (!subset.contains(aPtSerial))
					full.add(aPtSerial);
			}
			else if (aPtSerial.getLocation() == location.getCod())
			{
				// Only check if same location
				if (!subset.contains(aPtSerial))
					full.add(aPtSerial);
			}
		}
		
		panelCopy.setLeft(full);		
	}
	
	
	/**
	 * Read by the caller once the dialog is hidden; true only after OK.
	 */
	public boolean okClicked()
	{
		return okClicked;
	}
	
	/**
	 * Frees every previously used serial first and only then marks each chosen one as used, so a
	 * serial kept from the old list ends up used again. Example: old list {A, B}, chosen {B, C}: A
	 * and B are freed, then B and C are used, leaving A free.
	 */
	private void handleOK()
	{
		Iterator it = thisUsedItems.iterator();
		while (it.hasNext())
		{
			thisSaleLine.getMyProductType().freeSerial((PtSerial) it.next()); 
		}

		List newUsedList = new Vector();
		it = subset.iterator();
		while (it.hasNext())
		{
			PtSerial mySerial = (PtSerial) it.next();
			newUsedList.add(mySerial);
			thisSaleLine.getMyProductType().useSerial(mySerial);
		}

		thisSaleLine.setMyPtSerials(newUsedList);
		
		okClicked = true;
		setVisible(false);		
	}
	
	
	/**
	 * Hides the dialog without touching the sale line or the product type's serials; okClicked
	 * stays false.
	 */
	private void handleCancel()
	{
		setVisible(false);		
	}

	/**
	 * Example with 3 required: 2 or 4 chosen serials disable OK, exactly 3 enable it.
	 */
	private void handleOKEnabled()
	{
		if (subset.size() == thisQtyRequired)
			btnOK.setEnabled(true);
		else
			btnOK.setEnabled(false);
	}

	/**
	 * Row 0 holds the location label and combo, row 1 the copy panel spanning both columns and
	 * filling spare space, row 2 the OK and Cancel buttons.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		panelCopy = new PanelModelRowCopy();
		panelControls = new javax.swing.JPanel();
		btnOK = new javax.swing.JButton();
		btnCancel = new javax.swing.JButton();
		cboLocation = new javax.swing.JComboBox();
		lblLocation = new javax.swing.JLabel();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Choose Serial Numbers");
		panelCopy.addPropertyChangeListener(new java.beans.PropertyChangeListener()
			{
				public void propertyChange(java.beans.PropertyChangeEvent evt)
				{
					panelCopyPropertyChange(evt);
				}
			}
		);

		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		getContentPane().add(panelCopy, gridBagConstraints1);

		panelControls.setLayout(new java.awt.GridBagLayout());

		btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		// Stays disabled until handleOKEnabled finds the right count.
		btnOK.setEnabled(false);
		btnOK.setMaximumSize(new java.awt.Dimension(80, 24));
		btnOK.setMinimumSize(new java.awt.Dimension(80, 24));
		btnOK.setPreferredSize(new java.awt.Dimension(80, 24));
		btnOK.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					btnOKActionPerformed(evt);
				}
			}
		);

		GridBagConstraints gridBagConstraints2;
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new java.awt.Insets(0, 4, 0, 0);
		panelControls.add(btnOK, gridBagConstraints2);

		btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.setMaximumSize(new java.awt.Dimension(90, 20));
		btnCancel.setMinimumSize(new java.awt.Dimension(90, 20));
		btnCancel.setPreferredSize(new java.awt.Dimension(90, 20));
		btnCancel.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					btnCancelActionPerformed(evt);
				}
			}
		);

		GridBagConstraints gridBagConstraints3;
		gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridx = 2;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.insets = new java.awt.Insets(0, 0, 0, 4);
		panelControls.add(btnCancel, gridBagConstraints3);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(4, 0, 8, 0);
		getContentPane().add(panelControls, gridBagConstraints1);

		// The sample string fixes the combo's width so that it does not depend on the depot names.
		cboLocation.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmm"));
		cboLocation.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					cboLocationActionPerformed(evt);
				}
			}
		);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 5);
		getContentPane().add(cboLocation, gridBagConstraints1);

		lblLocation.setText("Location");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(5, 8, 0, 5);
		getContentPane().add(lblLocation, gridBagConstraints1);

		pack();
	}//GEN-END:initComponents

	private void panelCopyPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_panelCopyPropertyChange
	{//GEN-HEADEREND:event_panelCopyPropertyChange
		// After setup, each "subset" event from the panel recounts the chosen serials against the
		// required quantity.
		if (evt.getPropertyName() == "subset")
		{
			// Takes the panel's current right-hand list, so that handleOK and refreshLeftModel
			// work from the user's latest choice.
			subset = panelCopy.getSubsetList();
			handleOKEnabled();
		}
		
	}//GEN-LAST:event_panelCopyPropertyChange

	private void cboLocationActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboLocationActionPerformed
	{//GEN-HEADEREND:event_cboLocationActionPerformed
		refreshLeftModel();
	}//GEN-LAST:event_cboLocationActionPerformed

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		handleCancel();
	}//GEN-LAST:event_btnCancelActionPerformed

	private void btnOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
	{//GEN-HEADEREND:event_btnOKActionPerformed
		handleOK();
	}//GEN-LAST:event_btnOKActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnOK;
	private javax.swing.JComboBox cboLocation;
	private javax.swing.JLabel lblLocation;
	private javax.swing.JPanel panelControls;
	private PanelModelRowCopy panelCopy;
	// End of variables declaration//GEN-END:variables

}

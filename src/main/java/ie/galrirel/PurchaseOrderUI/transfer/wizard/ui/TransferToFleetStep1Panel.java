/*
 * Lays out a form of three labelled rows (product search, equipment search, quantity spinner) and
 * passes each edit on to the panel's own listeners. The rows sit in an inner grid panel pinned to
 * the top of the outer border layout. Each row is built by addRow. Each input's change listener
 * re-fires the new value under this panel's property names, so callers listen to the panel and
 * never to the inner beans.
 */
package ie.galrirel.PurchaseOrderUI.transfer.wizard.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.torletec.hire.PlantDesc;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Step 1 of the transfer to fleet wizard: the product type transferred from, the equipment type
 * transferred to and the quantity.
 * <p>
 * Fires _PRODUCT (ProductType) and _QUANTITY (Integer) as property changes. The equipment type is
 * fired as the vetoable change _PLANT (PlantDesc); a vetoed choice is shown to the user and the
 * previous equipment type is put back.
 */
public class TransferToFleetStep1Panel extends JPanel
{
	public final static String _PRODUCT = "product";
	public final static String _PLANT = "plant";
	public final static String _QUANTITY = "quantity";

	private beanProductTypeSearch beanProductType;
	private beanDescription beanProductDescription;
	private beanPlantDescSearch beanPlantDesc;
	private beanDescription beanPlantDescription;
	private JSpinner spnQuantity;
	private JPanel jPanel1;

	public TransferToFleetStep1Panel()
	{
		initComponents();
	}

	private void initComponents()
	{
		jPanel1 = new JPanel(new GridBagLayout());
		beanProductType = new beanProductTypeSearch();
		beanProductDescription = new beanDescription();
		beanProductDescription.attachTo(beanProductType);
		beanPlantDesc = new beanPlantDescSearch();
		beanPlantDescription = new beanDescription();
		beanPlantDescription.attachTo(beanPlantDesc);
		// Starts at 0 and allows whole numbers from 0 to 99999 in steps of 1, so getValue yields
		// an Integer.
		spnQuantity = new JSpinner(new SpinnerNumberModel(0, 0, 99999, 1));

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());

		addRow(0, "Transfer from product:", beanProductType, beanProductDescription);
		addRow(1, "Transfer to equipment:", beanPlantDesc, beanPlantDescription);
		addRow(2, "Quantity:", spnQuantity, null);

		beanProductType.addPropertyChangeListener(beanProductType.getPropertyName(), new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					// With a null old value, JComponent's firePropertyChange skips only equal
					// non-null pairs, so every product change reaches listeners, even a repeat of
					// the same value.
					firePropertyChange(_PRODUCT, null, evt.getNewValue());
				}
			});

		beanPlantDesc.addPropertyChangeListener(beanPlantDesc.getPropertyName(), new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					try
					{
						// Any vetoable-change listener on this panel can refuse the new equipment
						// type by throwing PropertyVetoException.
						fireVetoableChange(_PLANT, evt.getOldValue(), evt.getNewValue());
					}
					catch (PropertyVetoException ex)
					{
						Helper.msgBoxI(TransferToFleetStep1Panel.this, ex.getMessage(), "Transfer to fleet");
						// The refused choice is replaced with the previous equipment type in the
						// search field, so the field matches what listeners last accepted.
						beanPlantDesc.setObjectNF((PlantDesc) evt.getOldValue());
					}
				}
			});

		spnQuantity.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent evt)
				{
					// Fires on every spinner change, with a null old value for the same reason as
					// the product listener.
					firePropertyChange(_QUANTITY, null, spnQuantity.getValue());
				}
			});

		// In NORTH the grid keeps its preferred height at the top instead of stretching to fill
		// the panel.
		add(jPanel1, BorderLayout.NORTH);
	}

	/**
	 * Puts the label in column 0 (right-aligned), the field in column 1 and any description in
	 * column 2. Column 2 alone has weightx 1.0, so it takes all extra width. A null description
	 * leaves that cell empty, as in the quantity row.
	 */
	private void addRow(int row, String label, JComponent field, JComponent description)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(new JLabel(label), gbc);

		// Fresh constraints for each cell, so the label's anchor does not carry over to the field.
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(field, gbc);

		if (description != null)
		{
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = row;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			gbc.insets = new Insets(2, 2, 2, 2);
			jPanel1.add(description, gbc);
		}
	}
}

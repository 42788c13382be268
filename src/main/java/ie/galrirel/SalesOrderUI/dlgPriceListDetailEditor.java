/*
 * Builds the form, then display() copies the detail's current product or product type and sell
 * price into it. Save runs handleSave(), which checks the input and writes it back into the same
 * PriceListDetail. Cancel only disposes. Callers read ok() after the dialog closes to tell whether
 * the detail object was changed.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.SalesOrder.PriceListDetail;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanProductSearch;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Edits one line of a sales price list in place: the price is for a product (all its product
 * types) or for one product type, at the sell price given. The line is changed only when Save
 * finds the input valid; ok() then returns true.
 */
public class dlgPriceListDetailEditor extends DCSDialog
{
	/**
	 * Owned by the caller and changed only by handleSave(), so a cancelled dialog leaves it
	 * exactly as it was passed in.
	 */
	private final PriceListDetail detail;
	private boolean ok = false;

	private final JRadioButton radProduct = new JRadioButton("Product");
	private final JRadioButton radProductType = new JRadioButton("Product Type");
	private final beanProductSearch beanProduct = new beanProductSearch();
	private final beanProductTypeSearch beanProductType = new beanProductTypeSearch();
	private final FocusFormattedTextField ftxtSellPrice = new FocusFormattedTextField(Helper.getFormatBigDecimal2());

	public dlgPriceListDetailEditor(PriceListDetail detail)
	{
		super();
		this.detail = detail;
		initComponents();
		display();
	}

	/**
	 * @return true when Save changed the line
	 */
	public boolean ok()
	{
		return ok;
	}

	private void initComponents()
	{
		setTitle("Price List Detail");
		// The group makes the two radio buttons exclusive. The shared listener then enables only
		// the search field that matches the chosen button.
		ButtonGroup group = new ButtonGroup();
		group.add(radProduct);
		group.add(radProductType);
		ActionListener choose = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				beanProduct.setEnabled(radProduct.isSelected());
				beanProductType.setEnabled(radProductType.isSelected());
			}
		};
		radProduct.addActionListener(choose);
		radProductType.addActionListener(choose);

		JPanel panel = new JPanel(new GridBagLayout());
		addRow(panel, 0, radProduct, beanProduct);
		addRow(panel, 1, radProductType, beanProductType);
		addRow(panel, 2, new JLabel("Sell Price"), ftxtSellPrice);
		getContentPane().add(panel);

		setActions(new Action[] { SAVE_ACTION, CANCEL_ACTION });
		// Any action other than Save, here Cancel, closes the dialog without touching the detail,
		// so ok stays false.
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e, SAVE_ACTION))
					handleSave();
				else
					dispose();
			}
		});
		pack();
	}

	/**
	 * Label in column 0, field in column 1. Only the field column gets fill and weight, so it
	 * takes any extra width when the dialog is resized.
	 */
	private void addRow(JPanel panel, int row, JComponent label, JComponent field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3, 5, 3, 5);
		panel.add(label, gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		panel.add(field, gbc);
	}

	private void display()
	{
		// A product type of 0 counts as no type. For example, productType 0 with product 12 opens
		// with the Product button selected and product 12 shown.
		boolean byType = !detail.isnullProductType() && detail.getProductType() != 0;
		radProductType.setSelected(byType);
		radProduct.setSelected(!byType);
		if (byType)
			beanProductType.setProductType(detail.getProductTypeObject());
		else if (!detail.isnullProduct() && detail.getProduct() != 0)
			beanProduct.setProduct(detail.getProductObject());
		beanProduct.setEnabled(!byType);
		beanProductType.setEnabled(byType);
		// A null sell price leaves the field empty, and Save will then report it as missing.
		if (detail.getSellPrice() != null)
			ftxtSellPrice.setValue(detail.getSellPrice());
	}

	private void handleSave()
	{
		Product product = beanProduct.getProduct();
		ProductType type = beanProductType.getProductType();
		BigDecimal price = (BigDecimal) ftxtSellPrice.getValue();
		// Every problem is gathered before anything is shown. For example, Product chosen with no
		// product and no price gives two lines in one message.
		StringBuffer errors = new StringBuffer();
		if (radProduct.isSelected() && product == null)
			errors.append("\nNo product chosen");
		if (radProductType.isSelected() && type == null)
			errors.append("\nNo product type chosen");
		if (price == null)
			errors.append("\nNo sell price given");
		if (errors.length() > 0)
		{
			Helper.msgBoxE(this, "The following errors were found" + errors, "Could not save");
			return;
		}
		// Only the chosen kind is kept and the other is set to null, so a saved line never holds
		// both a product and a product type.
		if (radProduct.isSelected())
		{
			detail.setProductObject(product);
			detail.setProductTypeObject(null);
		}
		else
		{
			detail.setProductTypeObject(type);
			detail.setProductObject(null);
		}
		detail.setSellPrice(price);
		// The flag is set before dispose() so that it is already true when the caller reads ok().
		ok = true;
		dispose();
	}
}

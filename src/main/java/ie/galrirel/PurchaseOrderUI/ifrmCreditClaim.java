/*
 * Edits one credit claim held by a ProcessCreditClaim. The constructor builds the form, then load
 * copies the claim header into the fields and the process's non-deleted lines into the local list
 * that backs the table. Adding or deleting a line changes both that list and the process, while
 * table edits write straight into the CcDetail objects. Save checks for a supplier and at least
 * one line, commits any open cell edit, and copies the reference, claim type and total into the
 * claim. It then runs completeProcess off the event thread, and once that returns it reports the
 * claim number, tells the EditorLink observers and closes.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.Messages;
import ie.galrirel.PurchaseOrder.CcDetail;
import ie.galrirel.PurchaseOrder.CreditClaim;
import ie.galrirel.PurchaseOrder.ProcessCreditClaim;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSSwingWorker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * Editor of a credit claim against a supplier (cc_head with its cc_detail lines): the supplier,
 * the supplier's reference (RTI), whether the claim is for value or quantity, and one line per
 * product type claimed with its quantity and value. Save completes the ProcessCreditClaim and
 * tells the observers of getEditorLink(), passing the process.
 */
public class ifrmCreditClaim extends DCSInternalFrame
{
	/**
	 * Owns the claim and its lines. The frame edits those objects in place and only calls
	 * completeProcess on save.
	 */
	private final ProcessCreditClaim thisProcess;
	private final EditorLink editorLink = new EditorLink();
	/**
	 * The lines on screen, in row order, so a table row index is an index into this list. It must
	 * change together with the process: addLine and deleteLine update both.
	 */
	private final List<CcDetail> details = new ArrayList<CcDetail>();
	private final DetailModel detailModel = new DetailModel();

	private JPanel pnlHeader;
	private beanSupplierSearch beanSupplier;
	private beanNameAddress beanSupplierName;
	private JLabel lblClaimNumber;
	private JTextField txtReference;
	private JComboBox cboClaimType;
	private JLabel lblTotal;
	private JTable tblDetails;

	/**
	 * initComponents must run before load, because load writes into the components it creates.
	 */
	private ifrmCreditClaim(ProcessCreditClaim process)
	{
		this.thisProcess = process;
		initComponents();
		load();
	}

	public static ifrmCreditClaim newIFrame(ProcessCreditClaim process)
	{
		return new ifrmCreditClaim(process);
	}

	/**
	 * Starts the claim for the given supplier.
	 */
	public void setSupplier(Supplier supplier)
	{
		// Sets the process directly as well as the bean, so the process has the supplier even if
		// the bean raises no change event.
		beanSupplier.setSupplier(supplier);
		thisProcess.setSupplier(supplier);
	}

	/**
	 * Observers are told, with the process, when the claim has been saved.
	 */
	public EditorLink getEditorLink()
	{
		return editorLink;
	}

	public String getMenuName()
	{
		return getTitle();
	}

	private void initComponents()
	{
		setTitle("Credit Claim");
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setPreferredSize(700, 500);

		pnlHeader = new JPanel(new GridBagLayout());
		pnlHeader.setBorder(BorderFactory.createEtchedBorder());
		beanSupplier = new beanSupplierSearch();
		beanSupplierName = new beanNameAddress();
		beanSupplierName.attachTo(beanSupplier);
		lblClaimNumber = new JLabel();
		txtReference = new JTextField(15);
		cboClaimType = new JComboBox(new String[] {"Value", "Quantity"});
		addHeader(0, "Supplier", beanSupplier);
		addHeader(1, "", beanSupplierName);
		addHeader(2, "Claim No", lblClaimNumber);
		addHeader(3, "Supplier Ref", txtReference);
		addHeader(4, "Claim Type", cboClaimType);

		beanSupplier.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				// A null selection is ignored, so clearing the search leaves the process with the
				// last supplier chosen.
				if (beanSupplier.getPropertyName().equals(evt.getPropertyName()) && beanSupplier.getSupplier() != null)
				{
					thisProcess.setSupplier(beanSupplier.getSupplier());
				}
			}
		});

		tblDetails = new JTable(detailModel);
		JButton btnAdd = new JButton("Add Line");
		JButton btnDelete = new JButton("Delete Line");
		btnAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addLine();
			}
		});
		btnDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				deleteLine();
			}
		});
		lblTotal = new JLabel();
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlButtons.add(btnAdd);
		pnlButtons.add(btnDelete);
		pnlButtons.add(new JLabel("   Total:"));
		pnlButtons.add(lblTotal);

		JPanel pnlLines = new JPanel(new BorderLayout());
		pnlLines.add(pnlButtons, BorderLayout.NORTH);
		pnlLines.add(new JScrollPane(tblDetails), BorderLayout.CENTER);

		getContentPane().add(pnlHeader, BorderLayout.NORTH);
		getContentPane().add(pnlLines, BorderLayout.CENTER);

		setActions(new Action[] {SAVE_ACTION, CANCEL_ACTION});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Any action other than Save, including Cancel, closes the frame without saving
				// anything.
				if (isEventFiredByAction(e, SAVE_ACTION))
				{
					save();
				}
				else
				{
					dispose();
				}
			}
		});
	}

	private void addHeader(int row, String label, JComponent field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3, 5, 0, 0);
		pnlHeader.add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(3, 5, 0, 5);
		pnlHeader.add(field, gbc);
	}

	/**
	 * Shows the claim the process holds.
	 */
	private void load()
	{
		CreditClaim claim = thisProcess.getCreditClaim();
		// A claim number of 0 is taken as not yet numbered, so the label stays blank and the title
		// stays plain.
		if (claim.getClaimNumber() != 0)
		{
			lblClaimNumber.setText(String.valueOf(claim.getClaimNumber()));
			setTitle("Credit Claim " + claim.getClaimNumber());
		}
		if (thisProcess.getSupplier() != null)
		{
			beanSupplier.setSupplier(thisProcess.getSupplier());
		}
		txtReference.setText(claim.isnullRtiReference() ? "" : claim.getRtiReference().trim());
		// Index 1 is "Quantity" in the combo's order. Any claim type other than TYPE_QTY is shown
		// as Value.
		cboClaimType.setSelectedIndex(claim.getClaimType() == CreditClaim.TYPE_QTY ? 1 : 0);
		details.clear();
		for (Iterator it = thisProcess.getDetails().iterator(); it.hasNext();)
		{
			CcDetail detail = (CcDetail) it.next();
			// Lines flagged deleted stay in the process but are kept out of the table and the
			// total.
			if (!detail.isDeleted())
			{
				details.add(detail);
			}
		}
		detailModel.fireTableDataChanged();
		showTotal();
	}

	private void addLine()
	{
		beanProductTypeSearch search = new beanProductTypeSearch();
		// Cancelling the dialog, or confirming it with no product chosen, leaves the process
		// untouched.
		if (JOptionPane.showConfirmDialog(this, search, "Product to claim for", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION
				|| search.getProductType() == null)
		{
			return;
		}
		// The process creates the line, so it belongs to the claim before it is shown. It starts
		// at quantity 1 and value 0, so adding it does not change the total.
		CcDetail detail = thisProcess.addNewDetail();
		detail.setProductType(search.getProductType().getNsuk());
		detail.setQty(BigDecimal.ONE);
		detail.setClaimValue(BigDecimal.ZERO);
		details.add(detail);
		detailModel.fireTableDataChanged();
		showTotal();
	}

	private void deleteLine()
	{
		// No row sorter is set on the table, so the selected view row is also the index into
		// details.
		int row = tblDetails.getSelectedRow();
		if (row < 0)
		{
			Messages.info("Please select a line.");
			return;
		}
		CcDetail detail = details.remove(row);
		thisProcess.removeDetail(detail);
		detailModel.fireTableDataChanged();
		showTotal();
	}

	/**
	 * Lines with no value are skipped. For values 10.50, null and 2.255 the total is 12.755;
	 * showTotal displays 12.76, but save stores the unrounded 12.755 as goods.
	 */
	private BigDecimal getTotal()
	{
		BigDecimal total = BigDecimal.ZERO;
		for (CcDetail detail : details)
		{
			if (detail.getClaimValue() != null)
			{
				total = total.add(detail.getClaimValue());
			}
		}
		return total;
	}

	private void showTotal()
	{
		lblTotal.setText(getTotal().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
	}

	private void save()
	{
		if (thisProcess.getSupplier() == null)
		{
			Messages.info("Please select a supplier.");
			return;
		}
		if (details.isEmpty())
		{
			Messages.info("Please add the products claimed for.");
			return;
		}
		// An edit still open in a cell is committed here, before getTotal runs below, so a value
		// typed but not yet confirmed is included in goods.
		if (tblDetails.isEditing())
		{
			tblDetails.getCellEditor().stopCellEditing();
		}
		CreditClaim claim = thisProcess.getCreditClaim();
		claim.setRtiReference(txtReference.getText().trim());
		claim.setClaimType(cboClaimType.getSelectedIndex() == 1 ? CreditClaim.TYPE_QTY : CreditClaim.TYPE_VALUE);
		claim.setGoods(getTotal());
		// completeProcess runs in nonGui, away from the event thread. postGui runs only after it
		// has returned.
		new DCSSwingWorker(getRootPane())
		{
			public Object nonGui()
			{
				thisProcess.completeProcess();
				return null;
			}

			public void postGui()
			{
				Messages.info("Credit claim " + thisProcess.getCreditClaim().getClaimNumber() + " saved.");
				// Observers receive the process itself, so they can read the saved claim and its
				// number.
				editorLink.changed(thisProcess);
				dispose();
			}
		}.go();
	}

	/**
	 * The claim lines: product code and description, then the quantity and value claimed, which
	 * can be edited.
	 */
	private class DetailModel extends AbstractTableModel
	{
		private final String[] columns = {"Product", "Description", "Qty", "Value"};

		public int getRowCount()
		{
			return details.size();
		}

		public int getColumnCount()
		{
			return columns.length;
		}

		public String getColumnName(int column)
		{
			return columns[column];
		}

		public Class getColumnClass(int column)
		{
			// With BigDecimal as the class of Qty and Value, JTable's default number editor turns
			// the typed text into a BigDecimal, which setValueAt then casts.
			return column < 2 ? String.class : BigDecimal.class;
		}

		public boolean isCellEditable(int row, int column)
		{
			return column >= 2;
		}

		public Object getValueAt(int row, int column)
		{
			CcDetail detail = details.get(row);
			switch (column)
			{
			case 0:
				// A product type of 0 means no product, so Product and Description show blank.
				return productType(detail) == null ? "" : productType(detail).getPlu();
			case 1:
				return productType(detail) == null ? "" : productType(detail).getDescr();
			case 2:
				return detail.getQty();
			default:
				return detail.getClaimValue();
			}
		}

		public void setValueAt(Object value, int row, int column)
		{
			CcDetail detail = details.get(row);
			if (column == 2)
			{
				// Quantity changes do not affect the total, so only a Value edit refreshes it
				// below.
				detail.setQty((BigDecimal) value);
			}
			else if (column == 3)
			{
				detail.setClaimValue((BigDecimal) value);
				showTotal();
			}
		}

		/**
		 * Cache of product types by key, so the two lookups per row for Product and Description
		 * reach findbyPK only once per key. A lookup that returns null is cached too and is not
		 * repeated.
		 */
		private final java.util.Map<Integer, ProductType> productTypes = new java.util.HashMap<Integer, ProductType>();

		private ProductType productType(CcDetail detail)
		{
			if (detail.getProductType() == 0)
			{
				return null;
			}
			Integer key = Integer.valueOf(detail.getProductType());
			if (!productTypes.containsKey(key))
			{
				productTypes.put(key, ProductType.findbyPK(detail.getProductType()));
			}
			return productTypes.get(key);
		}
	}

	/**
	 * The editor's observable: tells observers when the claim is saved.
	 */
	public static class EditorLink extends Observable
	{
		/**
		 * Observable only notifies when its changed flag is set, so setChanged must come first.
		 * The method is package-private, so only code in this package can fire it.
		 */
		void changed(Object what)
		{
			setChanged();
			notifyObservers(what);
		}
	}
}

/*
 * Shows a customer detail enquiry in an internal frame whose table is shared with the
 * PnlCustomerDetailEnquiry panel passed to the superclass. A right click publishes the panel's
 * contact type as selected_contact_type and opens a popup holding a mailshot action, which listens
 * to this frame's property changes. A double click opens the customer view for the selected row.
 * setSelection looks up the customers for the given rows and fires them as contactables. postLoad
 * swaps in the process's table model once loading ends, and CustomRenderer colours String cells.
 */
package ie.galrirel.accounts.sales.customerDetails;

import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.salesUI.ifrmCustomerView;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.mailshot.action.SpecificContactMailshotAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

public class IfrmCustomerDetailEnquiry extends ie.galrirel.accounts.common.IfrmEnquiry
{

	private JPopupMenu popup;

	/**
	 * Creates new form IfrmCustomerDetailEnquiry
	 */
	public IfrmCustomerDetailEnquiry()
	{
		super(new PnlCustomerDetailEnquiry());

		initMouseClicked();

		// Force getTable() from superclass to return the table setup in the
		// panel.
		((PnlCustomerDetailEnquiry) getThisEnquiry()).setTable(getTable());

		// Only columns whose class is String use the custom renderer; other types keep the table's
		// default renderers.
		getTable().setDefaultRenderer(String.class, new CustomRenderer());

		popup = new JPopupMenu();

		SpecificContactMailshotAction mailshot = new SpecificContactMailshotAction();
		// The action is registered as a listener, so it receives both the selected_contact_type
		// and contactables events this frame fires.
		addPropertyChangeListener(mailshot);
		popup.add(mailshot);

		setPrintSelectedButtonText("Print Labels");

	}

	/**
	 * Create an instance
	 */
	public static IfrmCustomerDetailEnquiry newIFrame()
	{
		return new IfrmCustomerDetailEnquiry();
	}

	public void postLoad()
	{
		// Runs later on the Swing event thread, so the model swap and column move happen after the
		// events already queued.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setReportIconsEnabled(true);
				((PnlCustomerDetailEnquiry) (getThisEnquiry())).getProcess().populateTableModelFromCustomerDetailBeans();
				getTable().setModel(((PnlCustomerDetailEnquiry) (getThisEnquiry())).getProcess().getTableModel());
				// Moves the view column at index 26 to the front; the new model must have at least
				// 27 columns or moveColumn throws.
				getTable().moveColumn(26, 0);
			}
		});

	}

	private void initMouseClicked()
	{
		getTable().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				// right click

				if (SwingUtilities.isRightMouseButton(evt))
				{

					// The contact type is read at click time, so the popup's action always gets
					// the panel's current choice.
					ContactType contactType = ((PnlCustomerDetailEnquiry) getThisEnquiry()).getContactType();

					firePropertyChange("selected_contact_type", null, contactType);

					popup.show(getTable(), evt.getX(), evt.getY());

				}

				// double click
				if (evt.getClickCount() == 2)
				{
					// A double right click both opens the popup and loads the customer, since the
					// two checks are independent.
					handleLoadCustomer();
				}

			}
		});
	}

	private void tblCollectableDebtMouseClicked(java.awt.event.MouseEvent evt)
	{
		if (evt.getClickCount() == 2)
		{
			handleLoadCustomer();
		}
	}

	/**
	 * Polymorphic method allowing different type of selection handling.
	 * 
	 * @param rowIndexes rows within the table model of what's selected.
	 *        Normally might be one row.
	 */
	public void setSelection(int[] rowIndexes)
	{
		Collection<Contactable> contactables = new ArrayList<Contactable>();

		DCSTableModel model = (DCSTableModel) this.getTable().getModel();

		for (int row : rowIndexes)
		{
			// Shadow column 0 holds the location number and column 1 the customer code; the
			// location is narrowed to short for the lookup.
			int location = ((Number) model.getShadowValueAt(row, 0)).intValue();
			String customerCode = (String) model.getShadowValueAt(row, 1);
			Customer customer = Customer.findbyLocationCust((short) location, customerCode);

			contactables.add(customer);
		}

		// Fired with a null old value, so listeners receive every call, including an empty
		// collection when no rows are given.
		firePropertyChange("contactables", null, contactables);
	}

	private void handleLoadCustomer()
	{

		DCSTableModel model = (DCSTableModel) this.getTable().getModel();

		int row = getTable().getSelectedRow();
		// Uses the same shadow columns as setSelection: location in column 0, customer code in
		// column 1.
		int location = ((Number) model.getShadowValueAt(row, 0)).intValue();
		String customerCode = (String) model.getShadowValueAt(row, 1);
		Customer customer = Customer.findbyLocationCust((short) location, customerCode);

		ifrmCustomerView.newIFrame(true, customer).showMe(false);

	}

	class CustomRenderer extends DefaultTableCellRenderer
	{

		private static final long serialVersionUID = 6703872492730589499L;

		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
				final int row, final int column)
		{

			Component cellComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if (isSelected)
			{

				// Null cells skip the marker comparison. A cell equal to the marker string is
				// painted blue whether selected or not; other cells use the selection colour when
				// selected and white otherwise.
				if (table.getValueAt(row, column) == null)
				{
					cellComponent.setBackground(table.getSelectionBackground());
				}
				else
				{
					if (table.getValueAt(row, column).equals("XXXXXXXXX"))
					{
						cellComponent.setBackground(Color.BLUE);
					}
					else
					{
						cellComponent.setBackground(table.getSelectionBackground());
					}
				}

				cellComponent.setForeground(table.getSelectionForeground());

			}
			else
			{

				cellComponent.setForeground(table.getForeground());

				if (table.getValueAt(row, column) == null)
				{
					cellComponent.setBackground(Color.WHITE);
				}
				else
				{
					if (table.getValueAt(row, column).equals("XXXXXXXXX"))
					{
						cellComponent.setBackground(Color.BLUE);
					}
					else
					{
						cellComponent.setBackground(Color.WHITE);
					}
				}
			}

			return cellComponent;

		}

	}

}

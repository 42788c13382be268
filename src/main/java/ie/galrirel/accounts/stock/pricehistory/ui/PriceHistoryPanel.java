/*
 * Shows one product type's price history in a table. A "pt_change" event carrying a ProductType
 * creates a fresh enquiry for that key and starts it on a worker. When that enquiry fires
 * _FINISHED, the table model is replaced on the Swing event thread with a BeanTableModel built
 * from the fixed column map.
 */
package ie.galrirel.accounts.stock.pricehistory.ui;

import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.pricehistory.PriceHistoryBean;
import ie.galrirel.accounts.stock.pricehistory.process.PriceHistoryEnquiry;
import ie.galrirel.accounts.stock.pricehistory.process.PriceHistoryEnquiryWorker;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class PriceHistoryPanel extends JPanel implements PropertyChangeListener
{
	static public final String _NAME = "pt_change";

	/**
	 * Starts with no key set; it is replaced on each product type selection, and only the current
	 * one's results are shown.
	 */
	private PriceHistoryEnquiry enquiry = new PriceHistoryEnquiry();
	
	/**
	 * Pairs each column header with the PriceHistoryBean property name shown under it.
	 */
	private static LinkedMap columns = getColumns();

	public PriceHistoryPanel()
	{
		initComponents();
		// Columns keep their own widths, and the scroll pane scrolls horizontally when they are
		// wider than the panel.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		enquiry.addPropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		String name = event.getPropertyName();
		Object object = event.getNewValue();
		if(name.equals(_NAME))
		{
			if(object != null)
			{
				ProductType pt = (ProductType)object;
				enquiry = new PriceHistoryEnquiry();
				enquiry.addPropertyChangeListener(this);
				enquiry.setNsuk(pt.getNsuk());
				// Each selection starts a new worker on its own enquiry, so workers share no key.
				new PriceHistoryEnquiryWorker(enquiry).go();
			}
		}
		else if(name.equals(PriceHistoryEnquiry._FINISHED))
		{
			// Only the enquiry of the latest selection fills the table; an earlier worker that
			// finishes later is ignored.
			if(object != null && event.getSource() == enquiry)
			{
				final Collection<PriceHistoryBean> history = (Collection<PriceHistoryBean>)object;
				// The event arrives on the worker's thread, so the model change is queued onto the
				// Swing event thread.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						table.setModel(new BeanTableModel(history, columns));
					}
				});
				
			}
		}
	}

	private static LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Effective", "effectiveDate");
		map.put("Type", "changeType");
		map.put("Cost", "cost");
		map.put("Sell Ex.Vat", "sellExVat");
		map.put("Sell Inc.Vat", "sellIncVat");
		map.put("Margin", "margin");
		map.put("%Mark Up", "markUp");
		map.put("Supplier", "supplier");
		return map;
	}

	private void initComponents()
	{
		scroller = new JScrollPane();
		table = new JTable();

		setBorder(BorderFactory.createTitledBorder("Price History"));
		setLayout(new BorderLayout());

		// Placeholder model with four empty rows and no columns, shown until the first history
		// arrives.
		table.setModel(new DefaultTableModel(new Object[][]
		{
			{},
			{},
			{},
			{}
		}, new String[]
		{

		}));
		scroller.setViewportView(table);

		add(scroller, BorderLayout.CENTER);
	}

	private JScrollPane scroller;

	private JTable table;
}

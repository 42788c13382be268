/*
 * Shows the wizard's third-step table with an optional row filter that a "Show all product types"
 * checkbox turns off and on. The filter is stored with `setFilter` and installed on the table's
 * sorter by `setModel` or `filter`. Ticking the box clears it through `showAll`; unticking
 * reapplies it. All three methods cast the table's row sorter to `TableRowSorter`, which relies on
 * the automatic sorter set up in the constructor.
 */
package ie.galrirel.prices.wizard.ui;

import ie.galrirel.JData.BigDecimalCellEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class PriceChangesStep3Panel extends JPanel
{
	/**
	 * Kept so the filter can be reinstalled after `showAll` removes it; `null` leaves every row
	 * visible.
	 */
	private RowFilter filter;
	private ButtonGroup buttonGroup1;
	private ButtonGroup grpCustomerList;
	private JCheckBox jCheckBox1;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JTable table;

	public PriceChangesStep3Panel()
	{
		initComponents();
		init();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// `setModel`, `showAll` and `filter` cast the sorter to `TableRowSorter`. Without
		// automatic creation there would be no sorter, and those calls would throw a
		// `NullPointerException`.
		table.setAutoCreateRowSorter(true);
	}

	public void init()
	{

	}

	public JTable getTable() {
		return table;
	}

	/**
	 * The model needs at least seven columns. The filter is read from the field at call time, so
	 * `setFilter` has to be called first for it to apply to this model.
	 */
	public void setModel(TableModel model)
	{
		table.setModel(model);
		//OVERRIDE DEFAULT PREF SIZES
		table.getColumnModel().getColumn(0).setPreferredWidth(125);
		table.getColumnModel().getColumn(1).setPreferredWidth(125);
		table.getColumnModel().getColumn(2).setPreferredWidth(225);

		table.getColumnModel().getColumn(5).setCellEditor(new BigDecimalCellEditor());
		table.getColumnModel().getColumn(6).setCellEditor(new BigDecimalCellEditor());
		
		//ADD FILTER
		TableRowSorter sorter = (TableRowSorter)table.getRowSorter();
		sorter.setRowFilter(this.filter);
		
	}

	private void initComponents()
	{//GEN-BEGIN:initComponents
		grpCustomerList = new ButtonGroup();
		buttonGroup1 = new ButtonGroup();
		jScrollPane1 = new JScrollPane();
		table = new JTable();
		jPanel1 = new JPanel();
		jCheckBox1 = new JCheckBox();

		setBorder(BorderFactory.createEtchedBorder());
		setLayout(new BorderLayout());

		table.setModel(new DefaultTableModel(new Object[][]
				{
					{},
					{},
					{},
					{}
				}, new String[]
				{
				}));
		jScrollPane1.setViewportView(table);

		add(jScrollPane1, BorderLayout.CENTER);

		
		
		// Left alignment with no horizontal gap keeps the checkbox flush left, with 2 pixels above
		// and below.
		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));

		
		
		jCheckBox1.setText("Show all product types");
		jCheckBox1.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jCheckBox1ItemStateChanged(evt);
			}
		});

		
		
		jPanel1.add(jCheckBox1);

		add(jPanel1, BorderLayout.PAGE_START);

	}//GEN-END:initComponents

	private void jCheckBox1ItemStateChanged(ItemEvent evt) {
		// Selected means show everything; deselected reinstalls the stored filter, whatever it
		// currently is.
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			showAll();
		}
		else
		{
			filter();
		}
	}

	public void showAll()
	{
		RowSorter sorter = table.getRowSorter();
		((TableRowSorter)sorter).setRowFilter(null);
	}


	public void filter()
	{
		RowSorter sorter = table.getRowSorter();
		((TableRowSorter)sorter).setRowFilter(this.filter);
	}


	public RowFilter getFilter() {
		return filter;
	}


	/**
	 * Only stores the filter; the table changes on the next `setModel` or `filter` call.
	 */
	public void setFilter(RowFilter filter) {
		this.filter = filter;
	}
	
}

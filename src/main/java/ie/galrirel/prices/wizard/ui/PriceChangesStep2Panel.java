/*
 * Shows a price table inside a scroll pane; the table starts empty and is filled when the caller
 * hands over a model through `setModel`. Sorting by column header is switched on once in the
 * constructor. Each `setModel` call then reapplies column widths and decimal editors for the price
 * columns.
 */
package ie.galrirel.prices.wizard.ui;

import ie.galrirel.accounts.commonUI.BigDecimalEditor;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class PriceChangesStep2Panel extends JPanel
{

	private ButtonGroup buttonGroup1;
	private ButtonGroup grpCustomerList;
	private JScrollPane jScrollPane1;
	private JTable table;

	public PriceChangesStep2Panel()
	{
		initComponents();
		init();

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// With automatic sorter creation on, `JTable` builds a fresh row sorter each time
		// `setModel` swaps the model.
		table.setAutoCreateRowSorter(true);
	}

	public void init()
	{

	}

	public JTable getTable() {
		return table;
	}

	/**
	 * The model needs at least six columns, or `getColumn` throws. Widths and editors are set
	 * after the model because replacing the model rebuilds the column objects.
	 */
	public void setModel(TableModel model)
	{
		table.setModel(model);
		table.getColumnModel().getColumn(1).setPreferredWidth(225);

		table.getColumnModel().getColumn(3).setCellEditor(new BigDecimalEditor());
		table.getColumnModel().getColumn(4).setCellEditor(new BigDecimalEditor());
		table.getColumnModel().getColumn(5).setCellEditor(new BigDecimalEditor());
	}

	private void initComponents() {//GEN-BEGIN:initComponents
		grpCustomerList = new ButtonGroup();
		buttonGroup1 = new ButtonGroup();
		jScrollPane1 = new JScrollPane();
		table = new JTable();

		setBorder(BorderFactory.createEtchedBorder());
		setLayout(new BorderLayout());

		// Placeholder with four empty rows and no columns until `setModel` supplies real data.
		table.setModel(new DefaultTableModel(
			new Object [][] {
				{},
				{},
				{},
				{}
			},
			new String [] {

			}
		));
		jScrollPane1.setViewportView(table);

		add(jScrollPane1, BorderLayout.CENTER);

	}//GEN-END:initComponents
	
	
}

package ie.galrirel.accounts.salesUI.turnover.wizard.ui;

import ie.galrirel.common.BeanTableModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Results form for step 2: a table of the turnover lines found by step 1.
 */
public class TurnoverDetailStep2Panel extends JPanel
{
	private JTable table = new JTable();

	public TurnoverDetailStep2Panel()
	{
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public JTable getTable()
	{
		return table;
	}

	public void setModel(BeanTableModel model)
	{
		table.setModel(model);
	}
}

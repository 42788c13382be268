/*
 * A panel with a scrolling JTable in the center and a column of buttons on the east edge; the
 * table and its model are exposed so callers can swap data or configure the table directly.
 */
package ie.galrirel.common;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TablePanel extends JPanel
{
	private JPanel sidePanel = new JPanel(new BorderLayout());
	private JPanel lastSide = sidePanel;
	
	private JTable table = new JTable();
	private JScrollPane scroller = new JScrollPane(table);
	
	public TablePanel()
	{
		super();
		
		setLayout(new BorderLayout());
		add(sidePanel, BorderLayout.EAST);
		add(scroller, BorderLayout.CENTER);
	}
	
	public TableModel getModel()
	{
		return table.getModel();
	}
	
	public JTable getTable()
	{
		return table;
	}
	
	/**
	 * Each button goes at NORTH of a new panel placed in CENTER of the previous one, so buttons
	 * stack downward in call order at their preferred heights.
	 */
	public void addSideButton(JButton b)
	{
		JPanel p = new JPanel(new BorderLayout());
		p.add(b, BorderLayout.NORTH);
		
		lastSide.add(p, BorderLayout.CENTER);
		lastSide = p;
	}
	
	public void setModel(TableModel model)
	{
		table.setModel(model);
	}
}

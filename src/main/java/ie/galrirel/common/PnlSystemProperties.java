/*
 * Shows every JVM system property and its value in a read-only two-column table inside a scroll
 * pane, as a snapshot taken when the panel is built.
 */
package ie.galrirel.common;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class PnlSystemProperties extends JPanel
{
	public PnlSystemProperties()
	{
		setLayout(new BorderLayout());
		add(new JScrollPane(new JTable(getModel())), BorderLayout.CENTER);
	}
	
	private TableModel getModel()
	{
		Vector columnNames = new Vector();
		columnNames.add("Property");
		columnNames.add("Value");
		
		DefaultTableModel result = new DefaultTableModel(columnNames, 0)
		{
			// Returning false for every cell stops the table from editing values in place.
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		
		Iterator iter = System.getProperties().keySet().iterator();
		while (iter.hasNext())
		{
			String currentKey = (String)iter.next();
			result.addRow(new Object[] { currentKey, System.getProperty(currentKey) });
		}

		return result;
	}
}

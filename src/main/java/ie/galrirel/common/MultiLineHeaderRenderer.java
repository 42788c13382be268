package ie.galrirel.common;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A column header whose title is wrapped over several lines, at its spaces and at any line
 * breaks in it, so narrow columns keep long titles readable.
 */
public class MultiLineHeaderRenderer extends JTextArea implements TableCellRenderer
{
	public MultiLineHeaderRenderer()
	{
		setLineWrap(true);
		setWrapStyleWord(true);
		setEditable(false);
		setOpaque(true);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (table != null)
		{
			JTableHeader header = table.getTableHeader();
			if (header != null)
			{
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
			setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
		}
		setText(value == null ? "" : value.toString());
		return this;
	}
}

/*
 * Binds Ctrl+C and Ctrl+V on one table, while it has focus, to this listener, which fetches the
 * system clipboard on each press and picks copy or paste by the action command. Copy writes the
 * table's text to the clipboard and paste writes clipboard text into the table. The table given at
 * construction is the only state they share.
 */
package ie.galrirel.common;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Lets a table's cells be copied to and pasted from a spreadsheet: Ctrl+C puts the selected
 * cells on the clipboard as tab-separated lines, Ctrl+V writes tab-separated lines from the
 * clipboard into the table from the selected cell on.
 */
public class ExcelAdapter implements ActionListener
{
	private static final String COPY = "Copy";
	private static final String PASTE = "Paste";

	private final JTable table;

	public ExcelAdapter(JTable table)
	{
		this.table = table;
		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
		KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false);
		table.registerKeyboardAction(this, COPY, copy, JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, PASTE, paste, JComponent.WHEN_FOCUSED);
	}

	public void actionPerformed(ActionEvent e)
	{
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		if (COPY.equals(e.getActionCommand()))
			copy(clipboard);
		else if (PASTE.equals(e.getActionCommand()))
			paste(clipboard);
	}

	private void copy(Clipboard clipboard)
	{
		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();
		if (rows.length == 0)
			return;
		// With no selected column, or when columns cannot be selected, whole rows are copied, e.g.
		// a 5-column table gives indices 0 to 4.
		if (cols.length == 0 || !table.getColumnSelectionAllowed())
		{
			cols = new int[table.getColumnCount()];
			for (int c = 0; c < cols.length; c++)
				cols[c] = c;
		}
		StringBuffer sb = new StringBuffer();
		for (int r = 0; r < rows.length; r++)
		{
			for (int c = 0; c < cols.length; c++)
			{
				if (c > 0)
					sb.append('\t');
				// A null cell becomes empty text, so the following cells keep their tab positions.
				Object value = table.getValueAt(rows[r], cols[c]);
				sb.append(value == null ? "" : value.toString());
			}
			sb.append('\n');
		}
		StringSelection selection = new StringSelection(sb.toString());
		clipboard.setContents(selection, selection);
	}

	private void paste(Clipboard clipboard)
	{
		int startRow = table.getSelectedRow();
		// With no selected column the paste starts at column 0; with no selected row nothing is
		// pasted.
		int startCol = Math.max(table.getSelectedColumn(), 0);
		if (startRow < 0)
			return;
		try
		{
			String text = (String) clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
			// StringTokenizer skips empty lines, so a blank clipboard line uses up no table row.
			StringTokenizer lines = new StringTokenizer(text, "\n");
			for (int r = startRow; lines.hasMoreTokens() && r < table.getRowCount(); r++)
			{
				// Limit -1 keeps trailing empty cells: "a\t\t" gives three cells, so two cells are
				// set to "".
				String[] cells = lines.nextToken().split("\t", -1);
				// Cells past the last row or column are dropped; a cell that cannot be edited is
				// skipped but still keeps its position.
				for (int c = 0; c < cells.length && startCol + c < table.getColumnCount(); c++)
				{
					if (table.isCellEditable(r, startCol + c))
						table.setValueAt(cells[c].trim(), r, startCol + c);
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure, such as a clipboard without text, only beeps.
			Toolkit.getDefaultToolkit().beep();
		}
	}
}

/*
 * The constructor asks for a file, adds a .csv suffix when it is missing, and passes the table to
 * write. write sends every heading and cell through csvField. Cancelling the dialog writes
 * nothing, and an IOException is rethrown as a WrappedException.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JFileChooser;
import javax.swing.JTable;

/**
 * Saves what a table shows as a CSV file: the columns and rows in view order, with a heading
 * line. The file is asked for when the exporter is created.
 */
public class CSVExporter
{
	public CSVExporter(JTable source)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Save as CSV");
		if (chooser.showSaveDialog(source) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File file = chooser.getSelectedFile();
		// The check ignores case, so report.CSV is kept as it is, while report becomes report.csv.
		if (!file.getName().toLowerCase().endsWith(".csv"))
		{
			file = new File(file.getPath() + ".csv");
		}
		write(source, file);
	}

	private static void write(JTable table, File file)
	{
		try
		{
			Writer w = new FileWriter(file);
			try
			{
				for (int c = 0; c < table.getColumnCount(); c++)
				{
					if (c > 0)
						w.write(',');
					w.write(csvField(table.getColumnName(c)));
				}
				w.write("\r\n");
				for (int r = 0; r < table.getRowCount(); r++)
				{
					for (int c = 0; c < table.getColumnCount(); c++)
					{
						if (c > 0)
							w.write(',');
						w.write(csvField(table.getValueAt(r, c)));
					}
					w.write("\r\n");
				}
			}
			finally
			{
				// The file is closed even when a write fails, before the exception is wrapped.
				w.close();
			}
		}
		catch (IOException ex)
		{
			throw new WrappedException(ex);
		}
	}

	private static String csvField(Object value)
	{
		// A null cell becomes an empty field, so every line keeps the same number of separators.
		if (value == null)
			return "";
		String s = value instanceof java.util.Date ? Helper.formatUKDate((java.util.Date) value) : value.toString();
		// A field holding a comma, quote or line break is wrapped in quotes with inner quotes
		// doubled, so a "b,c" becomes "a ""b,c""".
		if (s.indexOf(',') >= 0 || s.indexOf('"') >= 0 || s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0)
			return "\"" + s.replace("\"", "\"\"") + "\"";
		return s;
	}
}

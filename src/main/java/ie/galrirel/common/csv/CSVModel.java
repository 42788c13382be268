/*
 * Loads the whole delimited text file into memory at construction, one string array per line, and
 * serves it through the table model calls. Afterwards the rows never change; only their ignored
 * flags do. The constructor splits each line with split and records the widest row, so a shorter
 * row reads as null past its last field. getStringFromModel and getBigDecimalFromModel read cells
 * through getValueAt, so column 0, the line number, is addressed like any other column.
 */
package ie.galrirel.common.csv;

import ie.galrirel.JData.WrappedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A delimited text file as a read-only table laid out like a spreadsheet (SpreadsheetModel):
 * column 0 holds the line number, columns A, B, ... the fields. Fields may be quoted with double
 * quotes (a doubled quote inside stands for one). Rows can be marked as ignored for processing.
 */
public class CSVModel extends AbstractTableModel
{
	private final List<String[]> rows = new ArrayList<String[]>();
	private int cols = 0;
	private boolean[] ignoredRows;

	public CSVModel(File file, String delimiter)
	{
		// Only the first character of the delimiter is used, and null or empty falls back to a
		// comma, so ";;" splits on single semicolons.
		char separator = delimiter == null || delimiter.isEmpty() ? ',' : delimiter.charAt(0);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)))
		{
			String line;
			// Each line is split on its own, so a quoted field cannot run over a line break.
			while ((line = in.readLine()) != null)
			{
				String[] fields = split(line, separator);
				cols = Math.max(cols, fields.length);
				rows.add(fields);
			}
		}
		catch (IOException ex)
		{
			throw new WrappedException(ex);
		}
		// trailing blank lines are not rows
		while (!rows.isEmpty() && isBlank(rows.get(rows.size() - 1)))
		{
			rows.remove(rows.size() - 1);
		}
		// Sized after the trailing blank lines are dropped, so there is one flag for each row
		// getRowCount reports, and any index past it throws.
		ignoredRows = new boolean[rows.size()];
	}

	private static boolean isBlank(String[] fields)
	{
		for (String f : fields)
		{
			if (!f.trim().isEmpty())
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * A quote opens or closes quoted mode wherever it appears. Inside quotes, separators are kept
	 * and a doubled quote gives one. For a,"b,""c""" the fields are a and b,"c". An empty line
	 * yields one empty field.
	 */
	private static String[] split(String line, char separator)
	{
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++)
		{
			char c = line.charAt(i);
			if (quoted)
			{
				if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"')
				{
					field.append('"');
					i++;
				}
				else if (c == '"')
				{
					quoted = false;
				}
				else
				{
					field.append(c);
				}
			}
			else if (c == '"')
			{
				quoted = true;
			}
			else if (c == separator)
			{
				fields.add(field.toString());
				field.setLength(0);
			}
			else
			{
				field.append(c);
			}
		}
		fields.add(field.toString());
		return fields.toArray(new String[fields.size()]);
	}

	public TableModel getTableModel()
	{
		return this;
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		return cols + 1;
	}

	public String getColumnName(int column)
	{
		if (column == 0)
		{
			return "";
		}
		StringBuilder name = new StringBuilder();
		// Bijective base 26 like spreadsheet letters: 1 is A and 26 is Z. For 28, (27 % 26) gives
		// B, then 27 / 26 = 1 gives A, so the name is AB.
		for (int n = column; n > 0; n = (n - 1) / 26)
		{
			name.insert(0, (char) ('A' + (n - 1) % 26));
		}
		return name.toString();
	}

	public Object getValueAt(int row, int column)
	{
		if (column == 0)
		{
			// Line numbers count from 1 and match the file, since only lines after the last row
			// were dropped.
			return String.valueOf(row + 1);
		}
		String[] fields = rows.get(row);
		return column - 1 < fields.length ? fields[column - 1] : null;
	}

	public boolean isIgnored(int row)
	{
		return ignoredRows[row];
	}

	public void setIgnored(int row, boolean ignored)
	{
		ignoredRows[row] = ignored;
		fireTableRowsUpdated(row, row);
	}

	/**
	 * "" for an empty field, else the field trimmed.
	 */
	public String getStringFromModel(int row, int column)
	{
		Object o = getValueAt(row, column);
		return o == null ? "" : o.toString().trim();
	}

	/**
	 * Zero for an empty or non-numeric field; thousands separators are ignored.
	 */
	public BigDecimal getBigDecimalFromModel(int row, int column)
	{
		// Example: "1,234.50" becomes 1234.50, while "12a" fails to parse and gives zero.
		String s = getStringFromModel(row, column).replace(",", "");
		if (s.isEmpty())
		{
			return BigDecimal.ZERO;
		}
		try
		{
			return new BigDecimal(s);
		}
		catch (NumberFormatException ex)
		{
			return BigDecimal.ZERO;
		}
	}
}

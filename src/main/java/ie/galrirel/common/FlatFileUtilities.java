/*
 * Writes delimited text lines. One method joins the trimmed values of a collection into a single
 * line on a writer the caller supplies. The other creates or overwrites the named file and writes
 * one line for each row of a table model.
 */
package ie.galrirel.common;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.TableModel;

/**
 * Various utility methods to make flat file related tasks easier
 */
public class FlatFileUtilities
{
	public static void writeln(Collection data, PrintWriter writer, String delimiter)
	{
		StringBuffer buffer = new StringBuffer();

		for (Iterator iter = data.iterator(); iter.hasNext(); )
		{
			Object object = iter.next();

			if (object != null)
			{
				buffer.append(object.toString().trim());
			}

			// A delimiter goes only between items, so ["a", null, " b "] with "," becomes "a,,b".
			// A null item leaves an empty field.
			if (iter.hasNext())
			{
				buffer.append(delimiter);
			}

		}

		writer.println(buffer.toString());
	}


	public static void save(TableModel model, String filename, String delimiter)
	{
		FileWriter output = null;

		// A null model writes nothing and creates no file.
		if (model == null)
		{
			return;
		}

		try
		{
			output = new FileWriter(filename);
		}
		catch (IOException ioExc)
		{
			throw new RuntimeException(ioExc);
		}

		PrintWriter writer = new PrintWriter(output);

		for (int row = 0; row < model.getRowCount(); row++)
		{
			for (int col = 0; col < model.getColumnCount(); col++)
			{
				Object object = model.getValueAt(row, col);

				if (object != null)
				{
					writer.print(object.toString().trim());
				}

				// No delimiter follows the last column, so a three-column row prints as v0,v1,v2.
				if (col != model.getColumnCount() - 1)
				{
					writer.print(delimiter);
				}
			}

			writer.println();
		}

		writer.close();

		try
		{
			output.close();
		}
		catch (IOException ioExc)
		{
			throw new RuntimeException(ioExc);
		}

	}
}

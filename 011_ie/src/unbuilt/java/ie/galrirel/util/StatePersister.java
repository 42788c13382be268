/*
 * Saves and restores an enquiry frame's size and its table's preferred column widths in a
 * per-enquiry text file in a fixed cache directory. persist writes the width, then the height,
 * then one width per column, each on its own line. load reads the values back in that order and
 * applies them, at most once per instance. Failures are logged as warnings, not thrown.
 */
package ie.galrirel.util;

import ie.torletec.hire.enquiry.AbstractEnquiryIFrame;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JTable;

import org.apache.log4j.Logger;

public class StatePersister
{
	private static final Logger log = Logger.getLogger(StatePersister.class);

	private String filename = null;

	private AbstractEnquiryIFrame frame = null;

	/**
	 * Set after the first load attempt whether or not it succeeded, so later calls do nothing.
	 */
	private boolean loaded = false;
	
	public StatePersister(AbstractEnquiryIFrame frame)
	{
		super();
		
		this.frame = frame;
		
		filename = "c:/dcs-java/cache/" + frame.getEnquiry().getEnquiryName() + ".dat";
	}

	public void persist()
	{
		JTable table = frame.getTable();
		
		int columns = table.getColumnCount();
		int[] widths = new int[columns];
		
		for (int i=0; i<columns; i++)
			widths[i] = table.getColumnModel().getColumn(i).getPreferredWidth();
		
		
		
		try
		{
			BufferedWriter writer = new BufferedWriter(new FileWriter(new File(filename)));

			Dimension d = frame.getSize();
			writer.write(d.width + "");
			writer.newLine();
			writer.write(d.height + "");
			writer.newLine();
			
			
			for (int i=0; i<widths.length; i++)
			{
				writer.write(widths[i] + "");
				writer.newLine();
			}
			
			writer.flush();
			writer.close();
		}		
		catch (Throwable e)
		{
			log.warn(e);
		}
		
	}
	
	public void load()
	{
		if (!loaded)
		{
			JTable table = frame.getTable();
			
			int columns = table.getColumnCount();
			int[] widths = new int[columns];
			
			
			try
			{
				BufferedReader reader = new BufferedReader(new FileReader(new File(filename)));
				
				String line = null;
				int ctr = 0;
				
				// A missing or non-numeric size line throws here, so no widths are applied. If the
				// file holds fewer widths than there are columns, the missing entries stay 0.
				int w = Integer.valueOf(reader.readLine());
				int h = Integer.valueOf(reader.readLine());
				Dimension d = new Dimension(w, h);
				frame.setSize(d);
				
				while ((line = reader.readLine()) != null)
				{
					widths[ctr] = Integer.valueOf(line);
					
					ctr++;
				}
	
				
				for (int i=0; i<columns; i++)
				{
					table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
				}
			}		
			catch (Throwable e)
			{
				log.warn(e);
			}
			
			loaded = true;
		}
	}
}

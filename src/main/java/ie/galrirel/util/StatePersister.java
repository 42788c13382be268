/*
 * Saves and restores an enquiry frame's size and table column widths through a text file in the
 * local cache directory, one file per enquiry name. persist writes the width, the height, then
 * each column's preferred width, each on its own line, and load reads them back in that order.
 * load acts only once per instance, and both methods catch and log any failure.
 */
package ie.galrirel.util;

import ie.torletec.hire.enquiry.AbstractEnquiryIFrame;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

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
	
	private boolean loaded = false;
	
	public StatePersister(AbstractEnquiryIFrame frame)
	{
		this.frame = frame;	
		filename = LocalDirectoryManager.DCSJAVA_CACHE_PATH + frame.getThisEnquiry().getEnquiryName() + ".dat";
	}
	
	public void persist()
	{
		//	collect column widths
		JTable table = frame.getTable();
		int columns = table.getColumnCount();
		int []widths = new int[columns];
		for (int i = 0; i < columns; i++)
			widths[i] = table.getColumnModel().getColumn(i).getPreferredWidth();
		
	    try
	    {
	    	BufferedWriter writer = 
	    		new BufferedWriter(new FileWriter(new File(filename)));
	    	//	write screen dimensions
	    	Dimension d = frame.getSize();
	    	writer.write("" + d.width);
	    	writer.newLine();
	    	writer.write("" + d.height);
	    	writer.newLine();
	    	//	write column widths
		    for (int i = 0; i < widths.length; i++)
		    {
		    	writer.write("" + widths[i]);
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
			//	collect table column widths
			JTable table = frame.getTable();
			int columns = table.getColumnCount();
			int []widths = new int[columns];
			
		    try
		    {
		    	BufferedReader reader = 
		    		new BufferedReader(new FileReader(new File(filename)));
		    	String line = null;
		    	int ctr = 0;
		  
		    	//	load screen dimensions
		    	int w = Integer.valueOf(reader.readLine()).intValue();
		    	int h = Integer.valueOf(reader.readLine()).intValue();
		    	Dimension d = new Dimension(w, h);
		    	frame.setSize(d);
		    	
		    	while ((line = reader.readLine()) != null)
		    	{
		    		// If fewer widths are stored than the table has columns, the rest stay 0, so
		    		// those columns get width 0. If more are stored, this line throws and the
		    		// failure is logged.
		    		widths[ctr] = Integer.valueOf(line).intValue();
		    		ctr++;
		    	}
		    	
		    	//	set column widths
		    	for (int i = 0; i < columns; i++)
		    		table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
		    }
		    catch (Throwable e)
		    {
		    	log.warn(e);
		    }
		    
		    // Set even after a failure, so later calls on this instance never retry the load.
		    loaded = true;
		}
	}
}

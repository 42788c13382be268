/*
 * Swing action that exports the table it was built with to CSV by creating a CSVExporter when it
 * fires.
 */
package ie.galrirel.accounts.common;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JTable;

public class CSVAction extends AbstractAction
{
	JTable source;
	
	public CSVAction( JTable source)
	{
		this.source = source;
		
		putValue(Action.NAME, "Save Report as CSV");		
		putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		putValue(Action.SHORT_DESCRIPTION, "Save the current report as CSV");
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// A new exporter is created each time the action fires, and no reference to it is kept.
		new CSVExporter(source);
	}
}

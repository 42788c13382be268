/*
 * Builds the plant status enquiry window around a PnlPlantStatusEnquiry panel, passing on whether
 * customer details are shown, and displays its Time columns as hours and minutes.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.IfrmEnquiry;

import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

public class IfrmPlantStatusEnquiry extends IfrmEnquiry
{
	
	private IfrmPlantStatusEnquiry(boolean viewCustomerInfo)
	{
		super(new PnlPlantStatusEnquiry(viewCustomerInfo));
		initRenderer();
	}

	private void initRenderer() {
		// Applies only to columns whose class is java.sql.Time; other columns keep the table's
		// usual renderers.
		getTable().setDefaultRenderer(Time.class, new TimestampCellRenderer());
		
	}

	public static IfrmPlantStatusEnquiry newIFrame(boolean viewCustomerInfo)
	{
		return new IfrmPlantStatusEnquiry(viewCustomerInfo);
	}

	@Override
	public void postLoad() {
		// Queued on the Swing event thread, so the report icons are enabled once pending events
		// have run rather than inside postLoad itself.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() 
			{
				setReportIconsEnabled(true);				
			}});
		
	}
	
	private class TimestampCellRenderer extends DefaultTableCellRenderer{
		DateFormat formatter = new SimpleDateFormat("HH:mm");

		public TimestampCellRenderer() {}

		public void setValue(Object value) {
		      if (formatter==null) {
		        formatter = DateFormat.getDateInstance();
		      }
		      // A null cell shows blank; otherwise a time of 14:05:30 shows as 14:05.
		      setText((value==null) ? "" : formatter.format(value));
		 }
	
	}
}

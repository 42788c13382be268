/*
 * Enquiry frame over a plant status panel whose table paints red every row whose model column 32
 * date is before tomorrow, and shows times as HH:mm and dates as dd-MMM-yyyy. postLoad enables the
 * report icons on a later turn of the event queue.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.torletec.hire.calc.Day;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

public class IfrmPlantStatusEnquiry extends IfrmEnquiry {

	private IfrmPlantStatusEnquiry(boolean viewCustomerInfo) {
		super(new PnlPlantStatusEnquiry(viewCustomerInfo));
		initRenderer();
	}

	private void initRenderer() {
		// JTable has built-in renderers for Date and Number columns, so each class is registered
		// here to keep row colouring on every column.
		getTable().setDefaultRenderer(Object.class, new PlantStatusCellRenderer());
		getTable().setDefaultRenderer(Time.class, new PlantStatusCellRenderer());
		getTable().setDefaultRenderer(Date.class, new PlantStatusCellRenderer());
		getTable().setDefaultRenderer(Integer.class, new PlantStatusCellRenderer());
		getTable().setDefaultRenderer(BigDecimal.class, new PlantStatusCellRenderer());
	}

	public static IfrmPlantStatusEnquiry newIFrame(boolean viewCustomerInfo) {
		return new IfrmPlantStatusEnquiry(viewCustomerInfo);
	}
	
	public void postLoad() 
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setReportIconsEnabled(true);
			}
		});
	}
	
	private class TimestampCellRenderer extends DefaultTableCellRenderer {
	    DateFormat formatter = new SimpleDateFormat("HH:mm");
	 
	    public void setValue(Object value) {
	        //if there is not already a "formatter" object, sets the date format
	        if (formatter == null) {
	        	formatter = DateFormat.getDateInstance();
	        }
	    setText((value == null) ? "" : formatter.format(value));
	    }
	}
	
	private class PlantStatusCellRenderer extends DefaultTableCellRenderer {
		
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			 // Maps the sorted or filtered view row to its model row, so column 32 is read from
			 // the same record the cell shows.
			 int convertedRow = table.convertRowIndexToModel(row);

			 // Column 32 is a model index and must hold a Date or null for this cast.
			 Date nextServiceDate = (Date)table.getModel().getValueAt(convertedRow, 32);
			 
			 if (nextServiceDate == null) {
				 this.setBackground(Color.white);
				 return super.getTableCellRendererComponent(table, value, isSelected,
						    hasFocus, convertedRow, column);
			 }
			 
			 Day rowDay = new Day(nextServiceDate);
			 
			 // tomorrow
			 Day currentDay = new Day(new java.util.Date()).addDays(1);
			 
			 if (rowDay.isBefore(currentDay))
			 {
				 // One renderer draws many cells, so both branches must set a colour or red would
				 // carry into later rows; selected cells take the table's selection colour
				 // instead.
				 this.setBackground(Color.RED);			 
			 }
			 else
			 {
				 this.setBackground(Color.white);
			 }

			 return super.getTableCellRendererComponent(table, value, isSelected,
					    hasFocus, convertedRow, column);
		}
		
		public void setValue(Object value) {

			DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");

			// Time extends java.util.Date, so it is tested first or times would print as dates;
			// anything else, null included, falls to the default text.
			if (value instanceof Time) {
				formatter = new SimpleDateFormat("HH:mm");
				setText((value == null) ? "" : formatter.format(value));
				return;
			}
			
			if (value instanceof Date) {
				formatter = new SimpleDateFormat("dd-MMM-yyyy");
				setText((value == null) ? "" : formatter.format(value));
				return;
			}

			super.setValue(value);
		}
	}
	
}

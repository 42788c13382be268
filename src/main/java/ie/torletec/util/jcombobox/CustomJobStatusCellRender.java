/*
 * Renders a table cell as a workshop task status description. The cell value can be a
 * WsTaskStatus, or its key as a Short or an Integer that findbyPK looks up. A null value renders
 * as empty text.
 */
package ie.torletec.util.jcombobox;

import ie.torletec.hire.workshop.data.WsTaskStatus;

import javax.swing.table.DefaultTableCellRenderer;

public class CustomJobStatusCellRender extends DefaultTableCellRenderer
{
	@Override
	public void setValue(Object value)
	{		
		if(value == null)
			setText("");
		else 
		{
			if(value instanceof WsTaskStatus) 
			{				
				setText (((WsTaskStatus)value).getDescription());
			}

			// A Short key is widened to int for the lookup, so a value of 3 is looked up as key 3.
			if(value instanceof Short)
			{
				short x = ((Short)value).shortValue();
				WsTaskStatus status = WsTaskStatus.findbyPK(new Short(x).intValue());
				setText (status.getDescription());
			}

			// Values of any other type skip every branch and do not call setText.
			if(value instanceof Integer)
			{
				Integer x = (Integer)value;
				WsTaskStatus status = WsTaskStatus.findbyPK(x);
				setText (status.getDescription());
			}
		}
	}
}

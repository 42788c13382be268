/*
 * Builds a one-line label for each AllocationIdBean in a Swing list and passes it to the default
 * renderer, which applies the normal selection look. Any other value is passed through unchanged.
 */
package ie.torletec.hire.allocations;

import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows an allocation of the allocation list (AllocationIdBean) as its number, date, customer and
 * the operator who made it.
 */
public class AllocationIdListRenderer extends DefaultListCellRenderer
{
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		Object text = value;
		if (value instanceof AllocationIdBean)
		{
			AllocationIdBean bean = (AllocationIdBean) value;
			// The allocation number always comes first. Each later part is added only when it is
			// non-null, with two spaces before it; for example, 1042 and code C001 give "1042
			// C001".
			StringBuilder s = new StringBuilder().append(bean.getAllocation());
			if (bean.getDat() != null)
			{
				// A new SimpleDateFormat is created for each cell and shows day/month/year.
				s.append("  ").append(new SimpleDateFormat("dd/MM/yyyy").format(bean.getDat()));
			}
			if (bean.getCustCode() != null)
			{
				s.append("  ").append(bean.getCustCode());
			}
			if (bean.getOperatorName() != null)
			{
				s.append("  ").append(bean.getOperatorName());
			}
			text = s.toString();
		}
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}

package ie.torletec.hire.equipment.ui;

import ie.torletec.hire.equipment.beans.AttributeJListBean;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a plant attribute in a list by its description (parent and attribute), with its short
 * description as the tool tip.
 */
public class AttributeJListCellRenderer extends DefaultListCellRenderer
{
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof AttributeJListBean)
		{
			AttributeJListBean bean = (AttributeJListBean) value;
			setText(bean.getDescription());
			setToolTipText(bean.getShortDescription());
		}
		return this;
	}
}

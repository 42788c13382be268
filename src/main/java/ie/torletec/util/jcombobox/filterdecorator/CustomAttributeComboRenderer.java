package ie.torletec.util.jcombobox.filterdecorator;

import ie.torletec.hire.equipment.beans.AttributeJListBean;

import java.awt.Component;
import java.util.function.Supplier;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders attribute beans in a combo box filtered by ComboBoxFilterDecorator: each item shows its
 * label, with the part that matches the filter text in bold.
 */
public class CustomAttributeComboRenderer extends DefaultListCellRenderer
{
	private static final long serialVersionUID = 1L;

	private final Supplier<String> filterTextSupplier;

	public CustomAttributeComboRenderer(Supplier<String> filterTextSupplier)
	{
		this.filterTextSupplier = filterTextSupplier;
	}

	/**
	 * The label of an attribute bean as shown in the combo; empty for no bean or the empty bean.
	 */
	public static String getAttributeJListBeanDisplayText(AttributeJListBean bean)
	{
		if (bean == null || bean.getDescription() == null)
		{
			return "";
		}
		return bean.getDescription();
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		String text = value instanceof AttributeJListBean ? getAttributeJListBeanDisplayText((AttributeJListBean) value)
				: (value == null ? "" : value.toString());
		String filterText = filterTextSupplier.get();
		int at = filterText == null || filterText.isEmpty() ? -1 : text.toLowerCase().indexOf(filterText.toLowerCase());
		if (at >= 0)
		{
			text = "<html>" + escape(text.substring(0, at)) + "<b>" + escape(text.substring(at, at + filterText.length()))
					+ "</b>" + escape(text.substring(at + filterText.length())) + "</html>";
		}
		else if (text.isEmpty())
		{
			// keeps the row height of an empty entry
			text = " ";
		}
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

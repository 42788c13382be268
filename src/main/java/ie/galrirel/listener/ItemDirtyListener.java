package ie.galrirel.listener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Added to the document of a text field, it marks its editor dirty on any insert, removal or
 * change of the text.
 */
public class ItemDirtyListener implements DocumentListener
{
	private ItemDirtySupport item;

	public ItemDirtyListener(ItemDirtySupport item)
	{
		this.item = item;
	}

	public void insertUpdate(DocumentEvent e)
	{
		item.setDirty();
	}

	public void removeUpdate(DocumentEvent e)
	{
		item.setDirty();
	}

	public void changedUpdate(DocumentEvent e)
	{
		item.setDirty();
	}
}

package ie.torletec.util.jcombobox.filterdecorator;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * Lets the user filter the items of a (non editable) combo box by typing: the typed text is kept
 * here, the combo shows only the items that pass the filter, and the popup opens on them.
 * Backspace removes the last character, Escape and leaving the combo clear the filter and bring back
 * every item, keeping the selection. A renderer can show the filter text through
 * getFilterTextSupplier.
 *
 * @param <T> the type of the combo's items
 */
public class ComboBoxFilterDecorator<T>
{
	private static final String CLIENT_PROPERTY = ComboBoxFilterDecorator.class.getName();

	private final JComboBox<T> comboBox;
	/** The text of an item as the user sees it; kept with the filter it goes with. */
	private final Function<T, String> textFunction;
	private final BiPredicate<T, String> filter;
	private final List<T> allItems = new ArrayList<T>();
	private final KeyAdapter keyListener;
	private final FocusAdapter focusListener;
	private String filterText = "";

	private ComboBoxFilterDecorator(JComboBox<T> comboBox, Function<T, String> textFunction, BiPredicate<T, String> filter)
	{
		this.comboBox = comboBox;
		this.textFunction = textFunction;
		this.filter = filter;
		ComboBoxModel<T> model = comboBox.getModel();
		for (int i = 0; i < model.getSize(); i++)
		{
			allItems.add(model.getElementAt(i));
		}
		keyListener = new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				handleKeyPressed(e);
			}

			@Override
			public void keyTyped(KeyEvent e)
			{
				handleKeyTyped(e);
			}
		};
		focusListener = new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				resetFilter();
			}
		};
	}

	/**
	 * Decorates the combo box with its current items. A combo decorated before loses the earlier
	 * decoration.
	 * @param comboBox the combo box
	 * @param textFunction the text of an item, as the user sees it
	 * @param filter true when an item passes the filter text
	 */
	@SuppressWarnings("unchecked")
	public static <T> ComboBoxFilterDecorator<T> decorate(JComboBox<T> comboBox, Function<T, String> textFunction,
			BiPredicate<T, String> filter)
	{
		Object previous = comboBox.getClientProperty(CLIENT_PROPERTY);
		if (previous instanceof ComboBoxFilterDecorator)
		{
			((ComboBoxFilterDecorator<T>) previous).remove();
		}
		ComboBoxFilterDecorator<T> decorator = new ComboBoxFilterDecorator<T>(comboBox, textFunction, filter);
		comboBox.addKeyListener(decorator.keyListener);
		comboBox.addFocusListener(decorator.focusListener);
		comboBox.putClientProperty(CLIENT_PROPERTY, decorator);
		return decorator;
	}

	private void remove()
	{
		comboBox.removeKeyListener(keyListener);
		comboBox.removeFocusListener(focusListener);
	}

	/**
	 * The text typed so far, empty when the combo is not filtered.
	 */
	public Supplier<String> getFilterTextSupplier()
	{
		return () -> filterText;
	}

	private void handleKeyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE && !filterText.isEmpty())
		{
			setFilterText(filterText.substring(0, filterText.length() - 1));
			e.consume();
		}
		else if (e.getKeyCode() == KeyEvent.VK_ESCAPE && !filterText.isEmpty())
		{
			resetFilter();
			e.consume();
		}
	}

	private void handleKeyTyped(KeyEvent e)
	{
		char c = e.getKeyChar();
		if (!Character.isISOControl(c) && c != KeyEvent.CHAR_UNDEFINED)
		{
			setFilterText(filterText + c);
			e.consume();
		}
	}

	private void setFilterText(String text)
	{
		filterText = text;
		List<T> shown = new ArrayList<T>();
		for (T item : allItems)
		{
			if (filter.test(item, filterText))
			{
				shown.add(item);
			}
		}
		Object selected = comboBox.getSelectedItem();
		DefaultComboBoxModel<T> model = new DefaultComboBoxModel<T>(new java.util.Vector<T>(shown));
		if (shown.contains(selected))
		{
			model.setSelectedItem(selected);
		}
		comboBox.setModel(model);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (comboBox.isShowing())
				{
					comboBox.hidePopup();
					comboBox.showPopup();
				}
			}
		});
	}

	private void resetFilter()
	{
		if (filterText.isEmpty())
		{
			return;
		}
		filterText = "";
		Object selected = comboBox.getSelectedItem();
		DefaultComboBoxModel<T> model = new DefaultComboBoxModel<T>(new java.util.Vector<T>(allItems));
		model.setSelectedItem(selected);
		comboBox.setModel(model);
	}

}

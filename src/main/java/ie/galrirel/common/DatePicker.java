package ie.galrirel.common;

import com.toedter.calendar.JCalendar;

import ie.galrirel.JData.Helper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * Text field with a button that pops up a JCalendar. Listeners get a "CHANGED" ActionEvent only
 * when the date really changes. The field takes only Backspace and Delete from the keyboard.
 * Otherwise the date comes from the popup, setDate/setValue or the field's existing text.
 */
public class DatePicker extends JPanel implements Valuable
{
	final static private Logger log = Logger.getLogger(DatePicker.class.toString());
	
	private Date thisDate = null;
	private Date lastDate = null;
	
	/**
	 * Starts true so focus-loss parsing and popup hiding work before the popup has ever been
	 * shown. It is false only while the popup waits for a day to be picked.
	 */
	private boolean dateSelected = true;
	private JCalendar jcalendar;
	private JPopupMenu popup;
	private static final int columns = 10;
	private static final SimpleDateFormat DEFAULT_DATE_FORMAT = Helper.UK_FORMAT;
	private SimpleDateFormat format = DEFAULT_DATE_FORMAT;

	public DatePicker()
	{
		initComponents();
		init();
	}
	/**
	 * Force the update of the border every time there is an
	 * L&F change.
	 *
	 * @see JComponent#updateUI()
	 */
	public void updateUI()
	{
		super.updateUI();
		setBorder(UIManager.getBorder("ComboBox.border"));
	}

	/**
	 * Initialize the popup menu used to enter the date with a calendar.
	 */
	private void init()
	{
		txtDate.setColumns(columns);

		popup = new JPopupMenu()
		{
			public void setVisible(boolean b)
			{
				// Swing sets this client property when the popup is dismissed by cancelling. It is
				// read on every call, so a cancel can still close the popup while no day is
				// picked.
				Boolean isCanceled = (Boolean)getClientProperty("JPopupMenu.firePopupMenuCanceled");

				// Showing is always allowed; hiding only once a date has been
				// selected or the popup menu has been cancelled.
				if (b || (!b && dateSelected) ||
					((isCanceled != null) && !b && isCanceled.booleanValue()))
				{
					super.setVisible(b);
					if (!b)
					{
						dateSelected = true;
					}
				}
			}
		};
		popup.setLightWeightPopupEnabled(true);
		jcalendar = new JCalendar();
		jcalendar.getDayChooser().addPropertyChangeListener(new MyPropertyChangeListener());
		// Without this, clicking the day that is already selected fires no "day" event, and the
		// popup would not close.
		jcalendar.getDayChooser().setAlwaysFireDayProperty(true);
		jcalendar = jcalendar;
		popup.add(jcalendar);
	}

	/**
	 * Creates the text field and the popup button and lays them out.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		txtDate = new MyTextField();
		btnPopDate = createButton();

		setLayout(new GridBagLayout());

		setBackground(new Color(255, 255, 255));
		txtDate.setColumns(10);
		txtDate.setBorder(null);
		txtDate.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtDateFocusLost(evt);
			}
		});

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		add(txtDate, gridBagConstraints1);
		
		add(btnPopDate, new GridBagConstraints());
		
	}//GEN-END:initComponents

	private void txtDateFocusLost(FocusEvent evt)//GEN-FIRST:event_txtDateFocusLost
	{//GEN-HEADEREND:event_txtDateFocusLost
		handleFocus();
	}//GEN-LAST:event_txtDateFocusLost

	public void setDate(Date date)
	{
		thisDate = date;
		refreshDate();
	}

	/**
	 * gets called when a different date is selected:
	 * by calendar popup, by manual text edit, by set date
	 *
	 */
	private void refreshDate()
	{
		if (thisDate != null)
		{	
			txtDate.setText(getFormat().format(thisDate));
		}
		else
		{	
			txtDate.setText("");
		}
		fire();
	}
	
	public Date getDate()
	{
		return thisDate;
	}
	

	/**
	 * Once the date picker button is pressed, show the calendar
	 * for users to select a date.
	 *
	 */
	private void handlePickDate()
	{
		// Right-aligns the popup with the button. For example, a 20 px button and a 220 px popup
		// give x = -200, so the popup extends to the left.
		int x = btnPopDate.getWidth()
		- (int)popup.getPreferredSize().getWidth();
		int y = btnPopDate.getY() + btnPopDate.getHeight();
		// With no date set, the calendar opens on today.
		Calendar calendar = Calendar.getInstance();
		if (thisDate != null)
		{
			calendar.setTime(thisDate);
		}
		jcalendar.setCalendar(calendar);
		popup.show(btnPopDate, x, y);
		// From here until a day is picked or the popup is cancelled, the overridden setVisible
		// refuses to hide the popup.
		dateSelected = false;
	}

	private void handleFocus()
	{
		// Only parse when no popup pick is pending, so that focus moving into the calendar leaves
		// the date alone.
		if (dateSelected)
		{
			String strDate = txtDate.getText().trim();
			if (strDate.length() == 0)
			{
				thisDate = null;
			}
			else
			{
				try
				{
					// If parsing fails, thisDate keeps its previous value. setDate below then
					// rewrites the field from that value, discarding the typed text.
					thisDate = getFormat().parse(strDate);
				}
				catch (ParseException e) {}
			}
			
			// Rewrites the text in the current format; listeners are told only if the date
			// differs.
			setDate(thisDate);
		}
	}

	/**
	 * Redefined as disabled for the button and the text field.
	 *
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		// The panel's own enabled state is never changed; isEnabled reports the text field's state
		// instead.
		txtDate.setEnabled(enabled);
		btnPopDate.setEnabled(enabled);
	}

	@Override
	public boolean isEnabled() {
		return txtDate.isEnabled();
	}
	
	
	public void setEditable(boolean editable)
	{
		txtDate.setEditable(editable);
		// Also disables the popup button, so a non-editable picker cannot be changed through the
		// calendar.
		btnPopDate.setEnabled(editable);
	}

	public boolean isEditable() {
		return txtDate.isEditable();
	}
	
	public Object getValue() {
		return getDate();
	}

	public void setValue(Object o) {
		if ( o == null ) {
			setDate(null);
			return;
		}
		// Any Date subclass is accepted. Other types are logged and ignored, and the current date
		// is kept.
		if ( Date.class.isAssignableFrom(o.getClass()) ) {
			Date d = (Date)o;
			setDate(d);
			return;
		}
		
		log.warn("Unable to set a Date to DatePicker[" + this.getName() +"] :[" + o.toString() + "](" + o.getClass().toString() + ")");
	}
	
	/**
	 * creates a small button with only an arrow image. This is used
	 * as the button that shows the calendar popup
	 * @return the popup button
	 */
	private JButton createButton()
	{
		JButton result = GUIUtilities.createComboButton();
		result.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handlePickDate();
			}
		});
		// Clicking the button does not take focus from the text field.
		result.setFocusable(false);
		return result;
	}
	
	/**
	 * Listen for changes on the calendar so that we know when
	 * an actual date has been selected.
	 */
	private class MyPropertyChangeListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
			// Mark the pick before hiding, because setVisible(false) is refused while dateSelected
			// is false.
			if (evt.getPropertyName().equals("day"))
			{
				dateSelected = true;
				popup.setVisible(false);
				setDate(jcalendar.getCalendar().getTime());
			}
			else if (evt.getPropertyName().equals("date"))
			{
				setDate((Date) evt.getNewValue());
			}
		}
	}
	
	private class MyTextField extends JTextField
	{
		private static final int BACKSPACE = 8;
		private static final int DELETE = 127;
		
		MyTextField()
		{
			addFocusListener(new MyFocusListener());
			addKeyListener(new MyKeyListener());
		}
		
		@Override
		public void processKeyEvent(KeyEvent e)
		{
			// Every key event is consumed unless its char is Backspace or Delete. So the user can
			// only clear the text, not type it.
			char newChar = e.getKeyChar();
			boolean delete = (newChar == DELETE);
			boolean backspace = (newChar == BACKSPACE);
			
			if (backspace || delete)
			{
				super.processKeyEvent(e);
			}
			else
			{
				e.consume();
			}
		}

		class MyKeyListener extends KeyAdapter
		{
			@Override
			public void keyTyped(KeyEvent e)
			{
				// After Backspace or Delete, the whole text is selected, so the next such key
				// clears all of it.
				char newChar = e.getKeyChar();
				boolean delete = (newChar == DELETE);
				boolean backspace = (newChar == BACKSPACE);
				
				if (backspace || delete)
				{
					MyTextField.this.selectAll();
				}
			}
		}
		
		class MyFocusListener extends FocusAdapter
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				// Select the text once the pending focus handling has finished
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						MyTextField.this.selectAll();
					}
				});
			}
		}
	}

	public int getColumns()
	{
		return txtDate.getColumns();
	}
	
	public void setColumns(int columns)
	{
		txtDate.setColumns(columns);
	}

	public SimpleDateFormat getFormat()
	{
		return format;
	}
	
	/**
	 * Null restores the default format. The field is reformatted at once, but listeners are not
	 * told because the date is unchanged.
	 */
	public void setFormat(SimpleDateFormat format)
	{
		if (format == null)
		{
			this.format = DEFAULT_DATE_FORMAT;
		}
		else
		{
			this.format = format;
		}
		
		refreshDate();
	}
	
	public void requestFocus()
	{
		txtDate.requestFocus();
	}
	
	public void grabFocus()
	{
		txtDate.grabFocus();
	}
	
	//GEN-BEGIN:variables
	// Variables declaration - do not modify
	private JButton btnPopDate;
	private JTextField txtDate;
	// End of variables declaration//GEN-END:variables
	
    private EventListenerList listenerList = null;

    /**
     * Adds a new listener.
     * 
     * @param listener the <code>ActionListener</code> to add
     */
    public synchronized void addActionListener(ActionListener listener)
    {
        // Created on first add; with no listeners, firing does nothing.
        if (listenerList == null)
            listenerList = new EventListenerList();
        listenerList.add(ActionListener.class, listener);
    }

    /**
     * Removes an existing listener.
     * 
     * @param listener the <code>ActionListener</code> to remove
     */
    public synchronized void removeActionListener(ActionListener listener)
    {
    	if (listenerList != null)
    		listenerList.remove(ActionListener.class, listener);
    }

    /**
     * Notifies listeners if the date has changed since the last notification.
     */
    private void fire()
    {
    	// The same reference, including both null, means no change. Otherwise
    	// compareDatePickerDates decides, and only a non-zero result is remembered and sent.
    	if(thisDate == lastDate) return;
    	
    	if(Helper.compareDatePickerDates(thisDate, lastDate) != 0)
    	{
    		lastDate = thisDate;

    		// Create ActionEvent and notify the listeners
    		ActionEvent event = new ActionEvent(this, 0, "CHANGED");
    		fireActionListenerActionPerformed(event);
    	}
    }
    
	/**
	* notify all listeners that have registered interest for notification on this event type.
	* @see EventListenerList 
	*/	
    private void fireActionListenerActionPerformed(ActionEvent event)
    {
    	if (listenerList == null) return;
    	
		Object[] listeners = listenerList.getListenerList();
		// The array holds class/listener pairs. Walking backwards notifies the most recently added
		// listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == ActionListener.class)
			{
				((ActionListener)listeners[i + 1]).actionPerformed(event);
			}
		}
    }
}

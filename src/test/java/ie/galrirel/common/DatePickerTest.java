/*
 * Drives a DatePicker in a visible frame. The test sets a date, opens the calendar with the
 * picker's button and cancels the popup. It then empties the text field and delivers focus-lost to
 * the field's listeners by hand. After that, getDate() must return null. Every Swing step runs
 * inside one invokeAndWait call, so the steps happen in order on the event thread, and the frame
 * is disposed in finally.
 */
package ie.galrirel.common;

import static org.junit.Assert.assertNull;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The date fields of the Unpaid Cash Invoices report (Sales > Reports > Unpaid Cash Invoices):
 * the user opens the calendar, dismisses it without picking a day, then clears the field.
 */
public class DatePickerTest
{
    @Test
    public void aDateClearedAfterTheCalendarWasDismissedIsGone() throws Exception
    {
        // A one-element array lets the anonymous Runnable store the picker, because the locals it
        // captures must be effectively final.
        final DatePicker[] picker = new DatePicker[1];
        final JFrame frame = new JFrame();
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    picker[0] = new DatePicker();
                    frame.add(picker[0]);
                    frame.pack();
                    frame.setVisible(true);
                    // GregorianCalendar counts months from 0, so month 0 is January; the field
                    // starts out holding a date.
                    picker[0].setDate(new GregorianCalendar(2026, 0, 5).getTime());

                    // The test expects the text field at index 0 and the calendar button at index
                    // 1.
                    JTextField field = (JTextField) picker[0].getComponent(0);
                    ((JButton) picker[0].getComponent(1)).doClick();
                    // dismissed as a click elsewhere or Escape dismisses it
                    JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
                    // JPopupMenu fires popupMenuCanceled when it is hidden while this property is
                    // TRUE, so the clearSelectedPath call that follows looks like a cancel rather
                    // than a plain hide.
                    popup.putClientProperty("JPopupMenu.firePopupMenuCanceled", Boolean.TRUE);
                    MenuSelectionManager.defaultManager().clearSelectedPath();

                    field.setText("");
                    // Focus cannot be relied on in a test, so each focus listener receives a
                    // FOCUS_LOST event directly.
                    for (FocusListener l : field.getFocusListeners())
                        l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
                }
            });
            // Read after invokeAndWait has returned, so every step on the event thread has
            // finished.
            Date date = picker[0].getDate();
            // If a stale date remains, the failure message shows it.
            assertNull(String.valueOf(date), date);
        }
        finally
        {
            frame.dispose();
        }
    }
}

/*
 * Extends the calendar library's JDateChooser into a date field that can be picked or typed, using
 * the operator's date format or "dd/MM/yy". It listens to its own "date" property and re-fires a
 * "Date" property change only when the value actually changes and passes a bounds check. The fire
 * flag suppresses both re-entry and events while the date is set from code, as in setDateNoFire.
 * The bounds check asks the user to confirm dates outside the range set by DateValidator, and a
 * refused date is replaced by today's date.
 */
package ie.galrirel.beans;

import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JTextFieldDateEditor;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataDateFormatter;
import ie.galrirel.beans.validator.DateValidator;
import ie.galrirel.common.DCSDatePicker;
import ie.galrirel.common.OperatorDateFormat;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 *
 *  Datepicker that allows a date to be chosen or input from the keyboard.
 */
public class beanDatePicker extends JDateChooser {

    /**
     * The last date seen by datePropertyChange; the old value of each re-fired "Date" event.
     */
    private Date thisDate = null;
    private boolean pickOnly = false;
    private boolean showDay = false;
    /**
     * While false, "date" changes are ignored: no bounds check and no "Date" event.
     */
    private boolean fire = true;
    private JDataDateFormatter formatter = new JDataDateFormatter();
    /**
     * When false, validateDateBounds accepts any date without asking.
     */
    private boolean validate = true;

    /** Creates new form beanDatePicker */
    public beanDatePicker() {
        init();
    }

    public beanDatePicker(Date date) {
        // The date is set before init adds the listener, so it is not re-fired, and thisDate stays
        // null until the first later change.
        super.setDate(date);
        init();
    }

    private void init() {

        // JDateChooser reports changes as "date"; datePropertyChange turns them into the "Date"
        // events this class fires.
        addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                datePropertyChange(evt);
            }
        });

        String format = OperatorDateFormat.getFormat();
        if ( format != null ) {
            super.setDateFormatString(format);
        } else {
            super.setDateFormatString("dd/MM/yy");
        }

        // Assumes the chooser's default text-field editor; another editor type would fail this
        // cast.
        final JTextFieldDateEditor editor = (JTextFieldDateEditor) super.dateEditor.getUiComponent();

        // Selecting the whole text on focus lets typed input replace the current date instead of
        // being inserted into it.
        editor.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent event) {
                editor.setSelectionStart(0);
                editor.setSelectionEnd(editor.getText().length());
            }
        });
    }

    @Override
    public void setPreferredSize(Dimension d) {
        super.setPreferredSize(d);
    }

    /**
     * Turning this off stops "Date" events and bound checks until it is turned back on.
     */
    public void setFire(boolean aFlag) {
        fire = aFlag;
    }

    /**
     * Determines whether this will validate the date entered, i.e. checking if its
     * a reasonable date according to DateValidator.
     *
     * @param aFlag true to validate, false to not validate
     */
    public void setValidate(boolean aFlag) {
        validate = aFlag;
    }

    private void initComponents() {//GEN-BEGIN:initComponents

        ftxtDate = new FocusFormattedTextField(formatter);

        btnPickDate = new JButton();

        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        ftxtDate.setColumns(15);
        ftxtDate.setFont(new Font("Dialog", 0, 11));
        ftxtDate.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                ftxtDateActionPerformed(evt);
            }
        });
        ftxtDate.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                ftxtDatePropertyChange(evt);
            }
        });


        add(ftxtDate);

        btnPickDate.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Down16.gif")));
        btnPickDate.setToolTipText("Pick Date using Calendar");
        btnPickDate.setBorder(BorderFactory.createEtchedBorder());
        btnPickDate.setIconTextGap(0);
        btnPickDate.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnPickDateActionPerformed(evt);
            }
        });


        add(btnPickDate);
    }//GEN-END:initComponents

    private void ftxtDatePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtDatePropertyChange
        if (evt.getPropertyName().equals("value")) {
            if (!fire) {
                return;
            }
            Date oldDate = thisDate;
            thisDate = (Date) ftxtDate.getValue();
            if (oldDate == null) {
                if (thisDate != null) {
                    firePropertyChange("Date", oldDate, thisDate);
                }
                return;
            }
            if ((thisDate != null) && (oldDate != null)) {
                if (oldDate.equals(thisDate)) {
                    return;
                }
            }
            firePropertyChange("Date", oldDate, thisDate);

        }
    }//GEN-LAST:event_ftxtDatePropertyChange

    /**
     * fire is cleared for the whole handler, so the date reset by setDateNoFire does not re-enter
     * it. A first non-null date after null is checked and fired; choosing the same day again
     * returns without an event. Every other change is checked, then either fired or replaced with
     * the current date.
     */
    private void datePropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("date")) {
            if (!fire) {
                return;
            }
            fire = false;
            Date oldDate = thisDate;
            thisDate = getDate();
            if (oldDate == null) {

                if (thisDate != null) {
                    if (validateDateBounds(thisDate)) {
                        firePropertyChange("Date", oldDate, thisDate);
                    } else {
                        setDateNoFire(new Date());
                    }
                }

                fire = true;
                return;
            }

            if ((thisDate != null) && (oldDate != null)) {
                if (oldDate.equals(thisDate)) {
                    // Each early return must restore fire, or all later changes would be ignored.
                    fire = true;
                    return;
                }
            }

            if (validateDateBounds(thisDate)) {
                firePropertyChange("Date", oldDate, thisDate);
            } else {
                setDateNoFire(new Date());
            }

            fire = true;
        }

    }

    /**
     * Checks only while the component is showing, enabled and validating; otherwise every date
     * passes. An out-of-range date passes only when the OK/Cancel confirmation returns true.
     */
    private boolean validateDateBounds(Date thisDate) {

        if ((this.isShowing() == true) && (this.isEnabled() == true) && validate == true) {

            if (DateValidator.isDateWithinBounds(thisDate) == true) {
                return true;
            } else {
                if (Helper.msgBoxOKCancel(Helper.getMasterFrame(), "This date is outside of the recommended date range of " + DateValidator.getDateRangeDescription() + " from today.\nAre you sure you want to continue ?", "Date falls outside date range")) {
                    return true;
                }
            }

            return false;
        }

        return true;

    }

    private void btnPickDateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPickDateActionPerformed
        Date picked = pickDate();
        if (picked != null) {
            ftxtDate.setValue(picked);
        }
    }//GEN-LAST:event_btnPickDateActionPerformed

    private void ftxtDateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ftxtDateActionPerformed
    }//GEN-LAST:event_ftxtDateActionPerformed

    public void setDate(Date date) {
        super.setDate(date);
    }

    /**
     * fire ends up true afterwards even if it was false before this call.
     */
    public void setDateNoFire(Date date) {
        fire = false;
        super.setDate(date);
        fire = true;
    }

    public Date getDate() {
        return super.getDate();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Pick-only locks the text editor and greys it with the disabled colour. Turning it off makes
     * the editor editable only if the chooser is enabled.
     */
    public void setPickOnly(boolean pickonly) {
        pickOnly = pickonly;
        JTextFieldDateEditor editor = (JTextFieldDateEditor) super.dateEditor.getUiComponent();

        if (pickOnly) {
            editor.setEditable(false);
            editor.setBackground(Helper.COLOR_DISABLE);
        } else {
            editor.setEditable(isEnabled());
            editor.setBackground(getBackground());
        }
    }

    /**
     * Same as setEnabled, so a non-editable picker is disabled as a whole, not just read-only.
     */
    public void setEditable(boolean editable) {
        super.setEnabled(editable);
    }

    /**
     * Showing the day uses "dd-MM-yyyy EEE", which adds the abbreviated weekday name; hiding it
     * restores the operator format or "dd/MM/yy".
     */
    public void setDayShown(boolean show) {
        showDay = show;
        if (show) {
            super.setDateFormatString("dd-MM-yyyy EEE");
        } else {
            String format = OperatorDateFormat.getFormat();
            super.setDateFormatString(format != null ? format : "dd/MM/yy");
        }
    }

    public boolean isDayShown() {
        return showDay;
    }

    @Override
    public void setNextFocusableComponent(Component x) {
        super.setNextFocusableComponent(x);
    }

    public void requestFocus() {
        super.requestFocus();
    }

    private Date pickDate() {
        DCSDatePicker dtpick = new DCSDatePicker((Frame) SwingUtilities.getAncestorOfClass(Frame.class, this),
                true, this, thisDate);
        dtpick.setVisible(true);
        return dtpick.getDatePicked();
    }

    @Override
    public boolean isFocusable() {
        return super.isFocusable();
    }

    //GEN-BEGIN:variables
    private JButton btnPickDate;
    private FocusFormattedTextField ftxtDate;
    //GEN-END:variables

}

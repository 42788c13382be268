/*
 * Combines a date picker and an editable time combo box into one control whose value is a single
 * Date. The time box offers half-hour slots but also accepts typed text. A change from either part
 * goes through fire(), which rebuilds the value with processDate and fires a "Date" property
 * change with the old and new values. processDate strips colons and spaces from the time text,
 * expects three or four digits, and sets those hours and minutes on the day chosen in the date
 * picker. setMode hides one of the two parts; with the date picker hidden, the time text is parsed
 * alone with Helper.TIME_FORMAT.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.WrappedException;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.DefaultComboBoxModel;

public class beanDateTimePicker extends javax.swing.JPanel
{
    
    // variables - GUI components
    private beanDatePicker beanDate;
    private javax.swing.JComboBox boxTime;

    // public final data members
    public static final int TIME_ONLY = 1;
    public static final int DATE_AND_TIME = 2;
    /**
     * DATE_AND_TIME, and any other value, falls to the default branch of setMode and leaves both
     * parts as they are.
     */
    public static final int DATE_ONLY = 3;
    
    // instance variables used to hold property data
    private Date thisDate = null;
    private boolean pickOnly = false;
    private boolean editable = true;
    private DefaultComboBoxModel model = null;
    /**
     * Last time text seen, so that boxTimeActionPerformed fires only when the text really differs.
     */
    private String cur_time = "";
    
    public beanDateTimePicker()
    {
        // initTimeCombo must run before setModel, because it is what creates the model.
        initComponents();
        initTimeCombo();
	boxTime.setEditable(true);
        boxTime.setModel(model);
	boxTime.setEditor(new PanelTimeEditor());
    }
    
    public beanDateTimePicker(Date date)
    {
        this();
        // Called after this() so that both child components already exist.
        setDateTime(date);
    }

    public void setMode(int mode)
    {
	switch (mode)
	{
	case TIME_ONLY: beanDate.setVisible(false); break;
	case DATE_ONLY: boxTime.setVisible(false); break;
	default: ;
	}
    }

    private void initTimeCombo()
    {
	model = new DefaultComboBoxModel();
	// Builds 48 entries from "00:00" to "23:30"; for i=9 the padding gives "09:00" and "09:30".
	for (int i=0; i<24; i++)
	{
	    String hr = String.valueOf(i);
	    if (i<10) hr = "0"+hr;
	    hr+=":";
	    model.addElement(hr+"00");
	    model.addElement(hr+"30");
	}
    }
    
    private void initComponents()//GEN-BEGIN:initComponents
    {
        beanDate = new beanDatePicker();
        boxTime = new javax.swing.JComboBox();

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        beanDate.setFont(new java.awt.Font("Dialog", 0, 11));
        beanDate.setPreferredSize(new java.awt.Dimension(92, 20));
        beanDate.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanDatePropertyChange(evt);
            }
        });

        add(beanDate);

        boxTime.setEditable(true);
        boxTime.setFont(new java.awt.Font("Dialog", 0, 11));
        boxTime.setMaximumSize(new java.awt.Dimension(60, 20));
        boxTime.setMinimumSize(new java.awt.Dimension(60, 20));
        boxTime.setPreferredSize(new java.awt.Dimension(60, 20));
        boxTime.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                boxTimeActionPerformed(evt);
            }
        });
        boxTime.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                boxTimePropertyChange(evt);
            }
        });

        add(boxTime);
    }//GEN-END:initComponents
    
    private void boxTimeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_boxTimeActionPerformed
    {//GEN-HEADEREND:event_boxTimeActionPerformed
	Object selected = null;
	String time = "";
	selected = boxTime.getSelectedItem();
  	if (selected != null) time = selected.toString();
	// Selecting the same item twice fires once, because the second text matches cur_time.
	if (!time.equals(cur_time))
	{
	    cur_time = time;
	    fire();
	}
    }//GEN-LAST:event_boxTimeActionPerformed

    private void boxTimePropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_boxTimePropertyChange
    {//GEN-HEADEREND:event_boxTimePropertyChange
    }//GEN-LAST:event_boxTimePropertyChange
    
    private void beanDatePropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_beanDatePropertyChange
    {//GEN-HEADEREND:event_beanDatePropertyChange
        // Only "Date" events from the date picker are passed on; its other property changes are
        // ignored.
        if (evt.getPropertyName().equals("Date"))
        {
            fire();
        }
    }//GEN-LAST:event_beanDatePropertyChange
    
    private void formKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_formKeyPressed
    {//GEN-HEADEREND:event_formKeyPressed
    }//GEN-LAST:event_formKeyPressed
    
    /** Set the initial date value displayed for this control
     * @param date - the date to use (null clears the time field)
     */
    public void setDateTime(Date date)
    {
	thisDate = date;
	// A null date blanks the time box and returns without touching the date picker.
	if (date == null)
	{
	    boxTime.setSelectedItem("");
	    return;
	}
	String tm = Helper.TIME_FORMAT.format(date);
	// cur_time is set before setSelectedItem, so the action event that call triggers sees equal
	// text and does not fire.
	cur_time = tm;
	boxTime.setSelectedItem(tm);
	beanDate.setDate(thisDate);
    }
    
    /** 
     * @return the date value being displayed by this control */    
    public Date getDateTime()
    {
        // Rebuilds the value from the current widgets on each call instead of returning thisDate.
        return processDate();
    }
    
    /** 
     * equivalent to setDateTime
     * @param aDate - the date to use (null clears the time field)
     */    
    public void setDate(Date aDate)
    {
	setDateTime(aDate);
    }
    
    /** 
     * equivalent to getDateTime
     * @return the date value being displayed by this control */    
    public Date getDate()
    {
        return getDateTime();
    }
    
    public void setEnabled(boolean enabled)
    {
	super.setEnabled(enabled);
	beanDate.setEnabled(enabled && !pickOnly);
	boxTime.setEnabled(enabled);
	boxTime.setEditable(enabled);
    }
    
    public boolean isEnabled()
    {
	return boxTime.isEnabled();
    }
    
    public void setPickOnly(boolean pickonly)
    {
	beanDate.setPickOnly(pickonly);
    }
    
    public void setEditable(boolean editable)
    {
	this.editable = editable;
	beanDate.setEditable(editable);
	boxTime.setEnabled(editable);
	if (!editable)
	    boxTime.setBackground(Helper.COLOR_DISABLE);
    }
    
    public boolean isEditable()
    {
	return editable;
    }
    
    private void fire()
    {
	Date old = thisDate;
	// The old value is captured first, so listeners get the before and after values;
	// firePropertyChange sends nothing when both are equal and non-null.
	thisDate = processDate();
	firePropertyChange("Date", old, thisDate);	
    }
    
    private Date processDate()
    {
	String time = (String)boxTime.getSelectedItem();
	time = time.trim();
	Date dateonly = beanDate.getDate();
	// Time-only mode: with the date picker hidden, the text is parsed as a time alone and a
	// ParseException is rethrown wrapped.
	if (!beanDate.isVisible() && time != null) //Time Only
	{
	    Date d = null;
	    try { d = Helper.TIME_FORMAT.parse(time); }
	    catch (ParseException ex) { throw new WrappedException(ex); }
	    return d;
	}
	// With no date chosen, the result is null whatever the time text holds.
	if (dateonly == null) return dateonly;
	// An empty time gives midnight on the chosen day; building cal2 from year, month and day alone
	// also drops seconds and milliseconds.
	if (time.length() == 0)
	{
	    GregorianCalendar cal = new GregorianCalendar();
	    cal.setTime(dateonly);
	    GregorianCalendar cal2 = new GregorianCalendar(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
	    cal2.set(Calendar.HOUR_OF_DAY, 0);
	    cal2.set(Calendar.MINUTE, 0);
	    return cal2.getTime();
	}
	// Date+Time: strip separators and expect HMM or HHMM
	StringBuffer digits = new StringBuffer(time);
	int pos = 0;
	// pos advances only past kept characters, so "9:30" becomes "930" and " 21 : 05" becomes
	// "2105".
	while (pos < digits.length())
	    if (digits.charAt(pos)==':' || digits.charAt(pos)==' ')
		digits.deleteCharAt(pos);
	    else
		pos++;
	if (digits.length() < 3 || digits.length() > 4)
	    return null;
	int hours;
	int mins;
	// A three-digit form gets a leading zero, so "930" becomes "0930" and the first two digits are
	// always the hours.
	if (digits.length() == 3)
	    digits.insert(0, "0");
	for (int i=0; i<4; i++)
	{
	    char c = digits.charAt(i);
	    if (c<'0' || c>'9') return null;
	}
	try
	{
	    // For "0930", hours is 9 and minutes is 30; "2460" is rejected by the range checks that
	    // follow.
	    hours = Integer.parseInt(digits.substring(0, 2));
	    mins  = Integer.parseInt(digits.substring(2, 4));
	    if (hours > 23) return null;
	    if (mins  > 59) return null;
	    // The normalised text, such as "09:30", is written back into the time box.
	    boxTime.setSelectedItem(digits.substring(0, 2)+":"+digits.substring(2, 4));
	    GregorianCalendar cal = new GregorianCalendar();
	    cal.setTime(dateonly);
	    GregorianCalendar cal2 = new GregorianCalendar(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
	    cal2.set(Calendar.HOUR_OF_DAY, hours);
	    cal2.set(Calendar.MINUTE, mins);
	    return cal2.getTime();
	}
	catch (Exception e) { throw new JDataRuntimeException("Number exception", e); }
    }
}

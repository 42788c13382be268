package ie.galrirel.common;

import java.awt.Component;
import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JTextField;

/** A simple Date Picker dialog to allow selection of a date and return it.<br>
 * To straighten out how this works.. The DateChooserPanel is actually<br>
 * what stores the date. The dcp.getDate() will return a date once called.<br>
 * Date pickDate() will interact with this object and will always return<br>
 * a date that has been selected or the default selected date.<br>
 * 
 */
public class DCSDatePicker extends JDialog 
{

	/** The date selected from dcp<br>
	 * can be null if unchanged <li>mbSelected == false</li>
	 */
	private Date mdtSelected;

	/** false if can not find a date.<br>
	 * true if one is selected.
	 */
	private boolean mbSelected;
	
	/** Component position relative to */
	private static Component positionRelativeTo;
	
	/** Default date to display in the window */
	private static Date defaultdate = new Date();
	
	/** Creates new form DCSDatePicker 
	 * @param parent The parent component
	 * @param modal Modal yes or no
	 * @param position The parent component used to position releative to.
	 */
	public DCSDatePicker(Frame parent, boolean modal, java.awt.Component position) 
	{
		super(parent, modal);
		initComponents();
		setLocationRelativeTo(position);
		mbSelected = false;
		// Setting the size after initComponents overrides the size chosen by pack.
		this.setSize(232,270);
	}

	/**
	 * 
	 * @param parent
	 * @param modal
	 * @param position
	 * @param date - the date passed in will be selected
	 */
	public DCSDatePicker(Frame parent, boolean modal, java.awt.Component position, Date date) 
	{
		super(parent, modal);
		initComponents();
		// A null date falls back to the shared default date. That date is the moment the class was
		// initialised unless setDefaultDate has changed it.
		if (date == null)
			date = defaultdate;
		
		dcp.setDate(date);
		
		setLocationRelativeTo(position);
		mbSelected = false;
	}	
	
	public DCSDatePicker(Frame parent, boolean modal) 
	{
		super(parent, modal);
		initComponents();
		// Passing null centres the dialog on the screen.
		setLocationRelativeTo(null);
		mbSelected = false;
		this.setSize(223,270);
	}
	
    private void initComponents()// GEN-BEGIN:initComponents
    {
        but_Select = new javax.swing.JButton();
        but_Cancel = new javax.swing.JButton();
        lbl_Stop = new javax.swing.JLabel();
        dcp = new org.jfree.ui.DateChooserPanel();
        
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        
        setTitle("Date Picker");
        setLocationRelativeTo(this.getMostRecentFocusOwner());
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            // Closing the window leaves mbSelected false, so callers treat it as a cancel. The
            // dialog is also disposed.
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog(evt);
            }
        });
        
        but_Select.setText("Accept");
        but_Select.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
        but_Select.setMargin(new java.awt.Insets(2, 1, 2, 1));
        // Selection happens when the mouse is pressed, not on a full click or a button action.
        but_Select.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                but_SelectMousePressed(evt);
            }
        });
        
        getContentPane().add(but_Select, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 210, 60, 20));
        
        but_Cancel.setText("Cancel");
        but_Cancel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
        but_Cancel.setMargin(new java.awt.Insets(2, 1, 2, 1));
        but_Cancel.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                but_CancelMousePressed(evt);
            }
        });
        
        getContentPane().add(but_Cancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 210, 60, -1));
        
        lbl_Stop.setText("      ");
        lbl_Stop.setToolTipText("    ");
        getContentPane().add(lbl_Stop, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 220, -1, -1));
        
        getContentPane().add(dcp, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));
        
        pack();
    }// GEN-END:initComponents

    private void dcpMouseClicked(java.awt.event.MouseEvent evt)// GEN-FIRST:event_dcpMouseClicked
    {// GEN-HEADEREND:event_dcpMouseClicked
        if (evt.getClickCount() == 2)
            SelectDate();
    }

    private void but_CancelMousePressed(java.awt.event.MouseEvent evt)// GEN-FIRST:event_but_CancelMousePressed
    {// GEN-HEADEREND:event_but_CancelMousePressed
        mbSelected = false;
        // Hiding the modal dialog returns control to the caller that is blocked in
        // setVisible(true).
        this.setVisible(false);
    }

    /** Getting the selected date from the DateChooserPanel */
    private void SelectDate()
    { 
        // The panel's date is read only on accept; until then getDatePicked returns null.
        mdtSelected = dcp.getDate();
        mbSelected = true;
        this.setVisible(false);
    }

    private void but_SelectMousePressed(java.awt.event.MouseEvent evt)// GEN-FIRST:event_but_SelectMousePressed
    {// GEN-HEADEREND:event_but_SelectMousePressed
        SelectDate();
    }

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt)// GEN-FIRST:event_closeDialog
    {// GEN-HEADEREND:event_closeDialog
        setVisible(false);
        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) 
    {
        new DCSDatePicker(new javax.swing.JFrame(), true).show();
    }

    public Date getDatePicked() 
    {
        return mdtSelected;
    }
	
	public boolean getSelected()
	{
		return mbSelected;
	}
	
	public static Date pickDate() 
	{
		// Position the calendar near the correct component.
		DCSDatePicker dtpick = new DCSDatePicker(new javax.swing.JFrame(), true, positionRelativeTo);
	
		// The dialog is modal, so this blocks until Accept, Cancel or closing the window hides it.
		dtpick.setVisible(true);

		Date jdate = null;
		// On cancel or close this returns the current date, so the result is never null.
		if (dtpick.getSelected())
		{
			jdate = dtpick.getDatePicked();
		}
		else
			jdate = new Date();

		return jdate;
	} 
	
	public static Date pickDate(Date date) 
	{	
		DCSDatePicker dtpick = new DCSDatePicker(new javax.swing.JFrame(), true, positionRelativeTo, date);
	
		dtpick.setVisible(true);

		Date jdate = null;
		// On cancel or close the date passed in is returned unchanged, and it may be null.
		if (dtpick.getSelected())
		{
			jdate = dtpick.getDatePicked();
		}
		else
			return date;

		return jdate;
	} 
	
	
	/** Pick a date and return the selected date, or
	 * return today's date if the user didn't
	 * select one. 
	 */
	public static Date pickDateNearMe(Component position)
	{
		// Sets the shared static position before opening the dialog, so it also applies to later
		// pickDate calls.
		positionRelativeTo = position;
		return pickDate();	
	}
	
	/** Pick a date that will be returned within the callers JTextbox :-)
	 */
	public static void pickDateNearMe(Component position, JTextField textBox) 
	{
		positionRelativeTo = position;
		// The output has a two-digit day and month and a four-digit year, separated by slashes.
		// Cancelling still writes today's date into the field, replacing its text.
		SimpleDateFormat obj_Format = new SimpleDateFormat("dd/MM/yyyy");
		String ls_StringDate = obj_Format.format(pickDate()).trim();
		textBox.setText(ls_StringDate );		
	}
	
	public static void pickDateNearMe(Component position, JTextField textBox, String date) 
	{	
		System.out.println(date);
		positionRelativeTo = position;
		SimpleDateFormat obj_Format = new SimpleDateFormat("dd/MM/yyyy");
		// Cancelling writes back the date parsed from the given string, in the same display
		// format.
		String ls_StringDate = obj_Format.format(pickDate(DCSUtils.sqlDateFormat(date))).trim();
		textBox.setText(ls_StringDate );		
	}	
	
	
	public static void setDefaultDate(Date date)
	{
		// Affects only dialogs built through the four-argument constructor with a null date.
		defaultdate = date;
	}
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton but_Cancel;
    private javax.swing.JButton but_Select;
    private org.jfree.ui.DateChooserPanel dcp;
    private javax.swing.JLabel lbl_Stop;
    // End of variables declaration//GEN-END:variables
	
    
}

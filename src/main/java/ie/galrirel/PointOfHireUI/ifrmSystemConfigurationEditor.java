/*
 * An internal frame for viewing and editing one SystemConfiguration record: its numeric code, its
 * description, a set number and a text value. The constructor that takes a record builds the
 * widgets and then fills them from the record, unless the record's Num is 0, which the frame
 * treats as a new record left blank for entry. For an existing record, the code field is shown but
 * disabled. OK checks the required fields, copies the field values into the record, calls
 * virtualSave, notifies observers of the editor link with the record, and closes the frame.
 * Validation and save errors show a message and leave the frame open.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.text.AlphaTextField;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Registers as an Observer, but its update method has an empty body, so notifications it receives
 * change nothing.
 */
public class ifrmSystemConfigurationEditor extends JInternalFrame implements Observer
{
    private SystemConfiguration thisSystemConfiguration = null;
    
	/**
	 * Set to true only while displayDetails is copying record values into the fields.
	 */
	private boolean programInControl = false;
	
	private Obs ob = new Obs();

    /**
     * Maps a column name to a string. handleOK looks up the failing column's name in it after a
     * JDataUserException, guarding against the map being null.
     */
    private HashMap nullChecker = null;
    
    /**
     * Builds the widgets only. No record is bound and displayDetails is not run, so the fields
     * start empty.
     */
    public ifrmSystemConfigurationEditor()
    {
        initComponents();
    }
    
    /** Creates new form ifrmSystemConfigurationEditor */
    public ifrmSystemConfigurationEditor( SystemConfiguration anSystemConfiguration )
    {
        // The record is stored before initComponents runs, and displayDetails runs after it,
        // because displayDetails needs both the record and the created fields.
        thisSystemConfiguration = anSystemConfiguration;
        
        initComponents();
        fillCombos();
        
        displayDetails();
    }

    private void fillCombos() 
    {
    }

    public Observable getEditorLink()
    {
        return ob;
    }

    /**
     * Inner class so that announce can pass the enclosing editor's record. Without setChanged,
     * notifyObservers would not reach any observer.
     */
    public class Obs extends Observable
    {
        public void announce()
        {
            setChanged();
            notifyObservers( thisSystemConfiguration );
        }
    }
    
    /**
     * Display the Editor
     */
    public void showMe( JDesktopPane pane )
    {
        // The 400x250 size replaces the size that pack chose. If a listener vetoes selection, the
        // frame stays shown but unselected.
        setSize( 400, 250 );
        setVisible( true );
        pane.add( this );
        DCSUtils.centreMe( pane, this );
        try
        {
            this.setSelected( true );
        }
        catch (PropertyVetoException e){} 
    }
    
    
    /**
     * The content pane holds the field panel at row 0 and the button panel at row 1. Inside
     * PanelHead, the rows are code (0), description (2), set (3) and value (4); row 1 is left
     * empty.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel2 = new JPanel();
        btnCancel = new JButton();
        btnOK = new JButton();
        PanelHead = new JPanel();
        txtDescription = new JTextField();
        jLabel11 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        // Both number fields use the formatter from Helper.getFormatNumber. Their getValue stays
        // null until a value is set or committed, which the null checks in handleOK rely on.
        ftxNum = new FocusFormattedTextField(Helper.getFormatNumber());
        ftxSet = new FocusFormattedTextField(Helper.getFormatNumber());
        jLabel1 = new JLabel();
        txtValue = new AlphaTextField();

        getContentPane().setLayout(new GridBagLayout());

        // The frame gets close and iconify controls, so the user can also dismiss it without
        // pressing Cancel.
        setClosable(true);
        setIconifiable(true);
        jPanel2.setLayout(new GridBagLayout());

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        btnCancel.setFont(new Font("Dialog", 0, 11));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(0, 4, 0, 0);
        jPanel2.add(btnCancel, gridBagConstraints2);

        btnOK.setFont(new Font("Dialog", 0, 11));
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(0, 0, 0, 4);
        jPanel2.add(btnOK, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        getContentPane().add(jPanel2, gridBagConstraints2);

        PanelHead.setLayout(new GridBagLayout());

        PanelHead.setBorder(BorderFactory.createTitledBorder(""));
        txtDescription.setFont(new Font("Dialog", 0, 11));
        txtDescription.setMinimumSize(new Dimension(250, 20));
        txtDescription.setPreferredSize(new Dimension(250, 20));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(txtDescription, gridBagConstraints2);

        jLabel11.setFont(new Font("Dialog", 0, 11));
        jLabel11.setText("Description:");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(jLabel11, gridBagConstraints2);

        jLabel13.setFont(new Font("Dialog", 0, 11));
        jLabel13.setText("Code:");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(jLabel13, gridBagConstraints2);

        jLabel14.setFont(new Font("Dialog", 0, 11));
        jLabel14.setText("Set:");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(jLabel14, gridBagConstraints2);

        ftxNum.setFont(new Font("Dialog", 0, 11));
        ftxNum.setMaximumSize(new Dimension(20, 20));
        ftxNum.setMinimumSize(new Dimension(20, 20));
        ftxNum.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(ftxNum, gridBagConstraints2);

        ftxSet.setFont(new Font("Dialog", 0, 11));
        ftxSet.setMaximumSize(new Dimension(20, 20));
        ftxSet.setMinimumSize(new Dimension(20, 20));
        ftxSet.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(ftxSet, gridBagConstraints2);

        jLabel1.setText("Value:");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(jLabel1, gridBagConstraints2);

        txtValue.setColumns(30);
        txtValue.setAlphaType(3);
        txtValue.setStringLength(30);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(txtValue, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(PanelHead, gridBagConstraints2);

        pack();
    }//GEN-END:initComponents

    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        handleOK();
    }//GEN-LAST:event_btnOKActionPerformed

    /**
     * Notifications from an observed Observable are accepted and ignored.
     */
    public void update( Observable o, Object arg )
    {
        
    }
    
    /**
     * Display details of an existing system configuration
     */
    private void displayDetails() {
        
    	// A Num of 0 marks a new record. The fields stay empty and the code field stays enabled so
    	// that the user can enter a code.
    	if (thisSystemConfiguration.getNum() == 0)
		{
    		// New so let the user put in the details
    		return;
		}
    	else
		{
    		// The flag is raised only for the duration of the field filling and is cleared at the
    		// end of this branch.
    		programInControl = true;
   
        	txtDescription.setText(thisSystemConfiguration.getNam().trim());   
        	// The code is shown and then the field is disabled. handleOK still reads ftxNum back,
        	// so an existing record keeps the same code when saved.
        	ftxNum.setValue(new Integer(thisSystemConfiguration.getNum())); 
        	
        	ftxSet.setValue(new Integer(thisSystemConfiguration.getSet()));   

        	txtValue.setText(thisSystemConfiguration.getValue().trim());
        	
        	// can't change the code
        	ftxNum.setEnabled(false);
        	
        	// All done
        	programInControl = false;
		}
    }

    /**
     * Checks run in order, and the first failure shows a message, focuses the field and returns
     * without saving. The code is required only for a new record (Num 0): for an existing record
     * with Num 5, ftxNum already holds 5, so that check is skipped. The description test compares
     * against the empty string without trimming, so text of only spaces passes it.
     */
    private void handleOK() 
    {
        // first check that certain fields are not null
        if (thisSystemConfiguration.getNum() == 0 && ftxNum.getValue() == null)
		{
        	Helper.msgBoxI(this, "Code required", "Missing Info");
        	ftxNum.requestFocus();
        	return;
		}
        
        if (txtDescription.getText().equals("") == true)
		{
        	Helper.msgBoxI(this, "Description required", "Missing Info");
        	txtDescription.requestFocus();
        	return;
		}

        if (ftxSet.getValue() == null)
		{
        	Helper.msgBoxI(this, "Set required", "Missing Info");
        	ftxSet.requestFocus();
        	return;
		}

        // set the DB object with the new data
        Integer i = (Integer)ftxNum.getValue();
        // The Integer is narrowed to a short, so values outside -32768..32767 wrap. For example,
        // 70000 becomes 70000 - 65536 = 4464.
        thisSystemConfiguration.setNum(i.shortValue());
        
        thisSystemConfiguration.setNam(txtDescription.getText().trim());

        i = (Integer)ftxSet.getValue();
        thisSystemConfiguration.setSet(i.shortValue());

        // Unlike the description, the value is stored untrimmed.
        thisSystemConfiguration.setValue(txtValue.getText());

        try 
        {
        	// Observers are announced and the frame disposed only after virtualSave returns
        	// without throwing.
        	thisSystemConfiguration.virtualSave();
            ob.announce();
            dispose();
        }
        catch (JDataUserException jdue)
        {
            // The dialog text is built from the exception's column name plus " must be filled
            // before you can continue". The frame stays open so the user can fill that column and
            // press OK again.
            String nullCheck = nullChecker == null ? null : (String)nullChecker.get(jdue.getColumnName());
            JOptionPane.showMessageDialog( this
                                         , new StringBuffer()
                                              .append(jdue.getColumnName())
                                              .append(" must be filled before you can continue")
                                              .toString()
                                         , "Not Enough Data Given"
                                         , JOptionPane.ERROR_MESSAGE );        
		}
		catch (Exception e)
		{
			// Any other failure during save goes through Helper.errorMessageLogged, and the frame
			// stays open.
			Helper.errorMessageLogged(this, e, "System Error Occured");
		}
    }
	
	/**
	 * The widget fields are declared here and assigned in initComponents, which must run before
	 * any method that touches them.
	 */
	private JPanel jPanel2;
	private JButton btnCancel;
	private JButton btnOK;
	private JPanel PanelHead;
	private JTextField txtDescription;
	private JLabel jLabel11;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JFormattedTextField ftxNum;
	private JFormattedTextField ftxSet;
	private JLabel jLabel1;
	private AlphaTextField txtValue;
}

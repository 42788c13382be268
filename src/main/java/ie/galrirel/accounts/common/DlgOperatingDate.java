/*
 * A dialog that shows the system operating date in a date picker and, on OK, makes the picked date
 * the new operating date. The date is set in SystemInfo and on the current Login record. That
 * record is then saved and re-read by its screen value, so SystemInfo holds the stored copy.
 * Cancel, closing the window or OK with no date picked disposes the dialog without changing
 * anything.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgOperatingDate extends DCSDialog 
{
    /** Creates new form DlgOperatingDate */
    public DlgOperatingDate() 
    {
        initComponents();
		
        // Components are built first so that init can load the current date into an existing
        // picker.
        this.setPreferredSize(300, 100);
        init();
    }
    
    /**
     * Puts the label and the picker on row 0 and a button panel spanning both columns on row 1.
     */
    private void initComponents()
    {
        GridBagConstraints gridBagConstraints;

        beanOpDate = new beanDatePicker();
        jPanel1 = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        lblOD = new JLabel();

        getContentPane().setLayout(new GridBagLayout());

        // Closing the window disposes the dialog without saving, just like Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("System Operating Date");
        setResizable(false);
        beanOpDate.setDayShown(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 9, 0, 0);
        getContentPane().add(beanOpDate, gridBagConstraints);

        jPanel1.setLayout(new GridBagLayout());

        btnOK.setFont(new Font("Dialog", 0, 11));
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.setMaximumSize(new Dimension(80, 20));
        btnOK.setMinimumSize(new Dimension(80, 20));
        btnOK.setPreferredSize(new Dimension(80, 20));
        btnOK.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                btnOKActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        jPanel1.add(btnOK, gridBagConstraints);

        btnCancel.setFont(new Font("Dialog", 0, 11));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.setMaximumSize(new Dimension(90, 20));
        btnCancel.setMinimumSize(new Dimension(90, 20));
        btnCancel.setPreferredSize(new Dimension(90, 20));
        btnCancel.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                btnCancelActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        jPanel1.add(btnCancel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(19, 5, 5, 5);
        getContentPane().add(jPanel1, gridBagConstraints);

        lblOD.setText("Operating Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 12, 0, 0);
        getContentPane().add(lblOD, gridBagConstraints);

        pack();
    }

    private void btnCancelActionPerformed(ActionEvent evt) 
    {
        handleCancel();
    }

    private void btnOKActionPerformed(ActionEvent evt) 
    {
        handleOK();
    }

    private void init()
    {
		// The picker starts at SystemInfo's current operating date; setDayShown repeats the
		// setting already made in initComponents.
		Date date = SystemInfo.getOperatingDate();
		
        this.beanOpDate.setDate(date);
        this.beanOpDate.setDayShown(true);
   }

	private void handleOK()
    {
		Date date = beanOpDate.getDate();
		
		// A null date skips every update, and the dialog simply closes.
		if (date != null) 
		{
			// SystemInfo's date changes before the save, so if saving fails it already holds the
			// new date.
			SystemInfo.setOperatingDate(date);
			SystemInfo.getLogin().setDat(date);
			try 
			{
				SystemInfo.getLogin().save();
				Integer screen = new Integer(SystemInfo.getLogin().getScreen());
				// The Login is re-read after saving, so SystemInfo holds the record as loaded back
				// rather than the edited object.
				SystemInfo.setLogin(Login.findbyPK(screen));
			} 
			catch (JDataUserException jdue)
			{
				// A save failure is rethrown unchecked with its cause attached; dispose is then
				// not reached and the dialog stays open.
				throw new JDataRuntimeException("Error sacing login details", jdue);
			}
		}
		dispose();			
	}

	private void handleCancel()
    {
	   this.dispose();
    }
    private beanDatePicker beanOpDate;
    private JButton btnCancel;
    private JButton btnOK;
    private JPanel jPanel1;
    private JLabel lblOD;
}

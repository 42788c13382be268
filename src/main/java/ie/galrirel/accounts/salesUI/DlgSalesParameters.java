/*
 * Shows the sales period settings held by DparamsDB and, once the edit buttons unlock them, lets
 * the user change and store them. At construction, init fills in the current period, five month
 * descriptions and the beginning-of-year period; all these fields start read-only on a pale yellow
 * background. The two edit handlers turn fields white and editable. Save parses both period texts
 * into Period objects, writes every value back through static DparamsDB setters and then disposes
 * the dialog. Format errors show a message and keep the dialog open; Cancel disposes without
 * writing.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.Period;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DlgSalesParameters
extends DCSDialog
{	
	public DlgSalesParameters()
	{
		initComponents();
		setPreferredSize(220,240);
		// init must run after initComponents, because it writes into the text fields that
		// initComponents creates.
		init();
	}

	private void init()
	{
		// The current period is shown exactly as the text DparamsDB returns.
		// btnSaveActionPerformed later reads this text back by character position, so its layout
		// decides whether a save can parse it.
		CurrentPeriod.setText(DparamsDB.currentPeriod());
		// The five description fields come from DparamsDB.getCurrentPeriod(), which is a separate
		// call from the string shown just above.
		displayMonthDescriptions();
		// Shown as returned by DparamsDB; on save it is split by the same yyyy/mm positions as the
		// current period.
		YearEnd.setText(DparamsDB.BOYPeriod());

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        panelDetails = new javax.swing.JPanel();
        lblCurrentPeriod = new javax.swing.JLabel();
        lblYearEnd = new javax.swing.JLabel();
        CurDesc = new javax.swing.JTextField();
        P1Desc = new javax.swing.JTextField();
        P2Desc = new javax.swing.JTextField();
        P3Desc = new javax.swing.JTextField();
        P4Desc = new javax.swing.JTextField();
        CurrentPeriod = new javax.swing.JTextField();
        YearEnd = new javax.swing.JTextField();
        btnCurrentPeriod = new javax.swing.JButton();
        btnYearEnd = new javax.swing.JButton();
        panelControls = new javax.swing.JPanel();
        btnSave = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Sales Parameters");
        // Not resizable, so the window keeps the size set by pack() and the preferred-size call.
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        panelDetails.setBorder(javax.swing.BorderFactory.createTitledBorder("Dates"));
        panelDetails.setLayout(new java.awt.GridBagLayout());

        lblCurrentPeriod.setDisplayedMnemonic('C');
        lblCurrentPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
        lblCurrentPeriod.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblCurrentPeriod.setText("Current Period");
        // The panelDetails grid puts labels in column 0, fields in column 1 and edit buttons in
        // column 2. Row 1 is the current period, rows 2 to 6 are the five unlabelled descriptions,
        // and row 7 is the beginning of year.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        panelDetails.add(lblCurrentPeriod, gridBagConstraints);

        lblYearEnd.setDisplayedMnemonic('Y');
        lblYearEnd.setFont(new java.awt.Font("Dialog", 0, 11));
        lblYearEnd.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblYearEnd.setText("Beginning of Year");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        panelDetails.add(lblYearEnd, gridBagConstraints);

        // A pale yellow background together with setEditable(false) marks a read-only field; the
        // edit handlers switch a field to white when they make it editable. init replaces the
        // single-space text.
        CurDesc.setBackground(new java.awt.Color(255, 255, 204));
        CurDesc.setEditable(false);
        CurDesc.setFont(new java.awt.Font("Dialog", 0, 11));
        CurDesc.setText(" ");
        CurDesc.setMinimumSize(new java.awt.Dimension(80, 20));
        CurDesc.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        panelDetails.add(CurDesc, gridBagConstraints);

        P1Desc.setBackground(new java.awt.Color(255, 255, 204));
        P1Desc.setEditable(false);
        P1Desc.setFont(new java.awt.Font("Dialog", 0, 11));
        P1Desc.setText(" ");
        P1Desc.setMinimumSize(new java.awt.Dimension(80, 20));
        P1Desc.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        panelDetails.add(P1Desc, gridBagConstraints);

        P2Desc.setBackground(new java.awt.Color(255, 255, 204));
        P2Desc.setEditable(false);
        P2Desc.setFont(new java.awt.Font("Dialog", 0, 11));
        P2Desc.setText(" ");
        P2Desc.setMinimumSize(new java.awt.Dimension(80, 20));
        P2Desc.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        panelDetails.add(P2Desc, gridBagConstraints);

        P3Desc.setBackground(new java.awt.Color(255, 255, 204));
        P3Desc.setEditable(false);
        P3Desc.setFont(new java.awt.Font("Dialog", 0, 11));
        P3Desc.setText(" ");
        P3Desc.setMinimumSize(new java.awt.Dimension(80, 20));
        P3Desc.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        panelDetails.add(P3Desc, gridBagConstraints);

        P4Desc.setBackground(new java.awt.Color(255, 255, 204));
        P4Desc.setEditable(false);
        P4Desc.setFont(new java.awt.Font("Dialog", 0, 11));
        P4Desc.setText(" ");
        P4Desc.setMinimumSize(new java.awt.Dimension(80, 20));
        P4Desc.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        panelDetails.add(P4Desc, gridBagConstraints);

        CurrentPeriod.setBackground(new java.awt.Color(255, 255, 204));
        CurrentPeriod.setEditable(false);
        CurrentPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
        CurrentPeriod.setText(" ");
        CurrentPeriod.setMinimumSize(new java.awt.Dimension(80, 20));
        CurrentPeriod.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        panelDetails.add(CurrentPeriod, gridBagConstraints);

        YearEnd.setBackground(new java.awt.Color(255, 255, 204));
        YearEnd.setEditable(false);
        YearEnd.setFont(new java.awt.Font("Dialog", 0, 11));
        YearEnd.setText(" ");
        YearEnd.setMinimumSize(new java.awt.Dimension(80, 20));
        YearEnd.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        panelDetails.add(YearEnd, gridBagConstraints);

        btnCurrentPeriod.setFont(new java.awt.Font("Dialog", 0, 12));
        btnCurrentPeriod.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
        // Created disabled. Its click handler unlocks the current period and all five description
        // fields.
        btnCurrentPeriod.setEnabled(false);
        btnCurrentPeriod.setMinimumSize(new java.awt.Dimension(25, 20));
        btnCurrentPeriod.setPreferredSize(new java.awt.Dimension(25, 20));
        btnCurrentPeriod.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCurrentPeriodActionPerformed(evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        panelDetails.add(btnCurrentPeriod, gridBagConstraints);

        btnYearEnd.setFont(new java.awt.Font("Dialog", 0, 12));
        btnYearEnd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
        // Created disabled. Its click handler unlocks only the beginning-of-year field.
        btnYearEnd.setEnabled(false);
        btnYearEnd.setMinimumSize(new java.awt.Dimension(25, 20));
        btnYearEnd.setPreferredSize(new java.awt.Dimension(25, 20));
        btnYearEnd.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnYearEndActionPerformed(evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        panelDetails.add(btnYearEnd, gridBagConstraints);

        // panelDetails spans rows 0 and 1 of the content pane, and panelControls goes in row 2
        // below it. Its weights let it take the spare space.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.6;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(panelDetails, gridBagConstraints);

        panelControls.setLayout(new java.awt.GridBagLayout());

        btnSave.setFont(new java.awt.Font("Dialog", 0, 11));
        btnSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
        // Alt+S triggers Save from the keyboard.
        btnSave.setMnemonic('S');
        btnSave.setText("Save");
        btnSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnSaveActionPerformed(evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        // Save and Cancel sit in columns 1 and 2 of panelControls' own grid, with a 4-pixel inset
        // on their outer sides.
        panelControls.add(btnSave, gridBagConstraints);

        btnCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        panelControls.add(btnCancel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 6, 0);
        getContentPane().add(panelControls, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void btnSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnSaveActionPerformed
    {
		// m is an empty map passed to the DparamsDB constructor. The values themselves are stored
		// through static setters, not through dp.
		HashMap m = new HashMap();
		DparamsDB dp = null;

		// Both period texts must be at least seven characters, with the year in positions 0-3 and
		// the month in 5-6; position 4 is skipped. For example, "2009/03" gives year "2009" and
		// month "03", which is 3. A shorter text, or a year-end with non-digits, shows a message
		// and leaves the dialog open without saving.
		try
		{
		String CurPer = CurrentPeriod.getText();
		String year = CurPer.substring(0,4);
		// For example, "2009-3" has six characters, so substring(5,7) throws and the format
		// message appears before any value is stored.
		String month = CurPer.substring(5,7);
		String BoyPer = YearEnd.getText();
		String BoyYear = BoyPer.substring(0,4);
		String BoyMonth = BoyPer.substring(5,7);

			// DparamsDB is built inside the try, so a DCException from its constructor reaches the
			// same catch as one from the setters.
			dp = new DparamsDB(m);

			Integer yr = null;
			Integer mth = null;
			// Non-digit current-period parts are rethrown as ApplicationException with a
			// year-specific or month-specific message, so they do not reach the
			// NumberFormatException catch. For example, "20x9/03" fails on the year.
			try { yr = Integer.valueOf(year);} catch (NumberFormatException num){throw new ApplicationException("Please enter a valid year!");}
			try { mth = Integer.valueOf(month);} catch (NumberFormatException num){throw new ApplicationException("Please enter a valid month!");}
			Period CurPeriod = new Period(yr.intValue(),mth.intValue());
			// The beginning-of-year parts are not wrapped, so a non-numeric value reaches the
			// NumberFormatException catch below.
			Integer BoyYr = Integer.valueOf(BoyYear);
			Integer BoyMth = Integer.valueOf(BoyMonth);
			Period BoyPeriod = new Period(BoyYr.intValue(),BoyMth.intValue());
			// Writing starts only here, after both periods have parsed, so any format error above
			// leaves every stored value unchanged.
			DparamsDB.setCurrentPeriod(CurPeriod);
			// Each description is stored as its field's current text, whether or not the user
			// edited it.
			DparamsDB.setCurDesc(CurDesc.getText());
			DparamsDB.setP1Desc(P1Desc.getText());
			DparamsDB.setP2Desc(P2Desc.getText());
			DparamsDB.setP3Desc(P3Desc.getText());
			DparamsDB.setP4Desc(P4Desc.getText());
			DparamsDB.setBOYPeriod(BoyPeriod);
		}
		catch (DCException d)
		{
			// Storage failures are rethrown unchecked, and the dialog is not disposed because
			// dispose() below is never reached.
			throw new RuntimeException("Error saving Sales Parameters", d);
		}
		catch (StringIndexOutOfBoundsException e)
		{
			javax.swing.JOptionPane.showMessageDialog(this, "Periods must be in yyyy/mm form.", "Sales Parameters", javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		}
		catch (NumberFormatException e)
		{
			javax.swing.JOptionPane.showMessageDialog(this, "Periods must be in yyyy/mm form.", "Sales Parameters", javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Reached only after every value has been written; each error branch returns or throws
		// before this point.
		this.dispose();
    }//GEN-LAST:event_btnSaveActionPerformed

    private void btnCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {//GEN-HEADEREND:event_btnCancelActionPerformed
		// Closes without writing anything to DparamsDB.
		this.dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnYearEndActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnYearEndActionPerformed
    {//GEN-HEADEREND:event_btnYearEndActionPerformed
    	// Unlocks only YearEnd; unlike the current-period handler, it leaves btnSave's state as it
    	// is.
    	btnYearEnd.setEnabled(true);
    	YearEnd.setBackground(new Color(255, 255, 255));
    	YearEnd.setEditable(true);
    }//GEN-LAST:event_btnYearEndActionPerformed

    private void btnCurrentPeriodActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCurrentPeriodActionPerformed
    {//GEN-HEADEREND:event_btnCurrentPeriodActionPerformed
    	// Enables Save, then unlocks the current period and all five descriptions, turning each
    	// one white to show it can be edited.
    	btnSave.setEnabled(true);
    	CurrentPeriod.setBackground(new Color(255, 255, 255));
    	CurrentPeriod.setEditable(true);
    	CurDesc.setBackground(new Color(255, 255, 255));
    	CurDesc.setEditable(true);
    	P1Desc.setBackground(new Color(255, 255, 255));
    	P1Desc.setEditable(true);
    	P2Desc.setBackground(new Color(255, 255, 255));
    	P2Desc.setEditable(true);
    	P3Desc.setBackground(new Color(255, 255, 255));
    	P3Desc.setEditable(true);
    	P4Desc.setBackground(new Color(255, 255, 255));
    	P4Desc.setEditable(true);
    }//GEN-LAST:event_btnCurrentPeriodActionPerformed

	
	
	
	private void displayMonthDescriptions()
	{
		// The loop below steps this variable back, so it no longer holds the current period once
		// the list is built.
		Period current = DparamsDB.getCurrentPeriod();
		List periodDesc = new ArrayList();	
		// Month names follow SimpleDateFormat's default locale. If getDate() falls in March 2009,
		// the loop yields "Mar 09", "Feb 09", "Jan 09", "Dec 08" and "Nov 08".
		SimpleDateFormat df = new SimpleDateFormat("MMM yy");
		// Create a list of the current and 4 previous period date descriptions
		for (int i=0 ; i<=4 ; i++)
		{
			// Formatting before stepping back puts the current period itself at index 0.
			periodDesc.add( df.format(current.getDate()) );
			
			// Minus one month
			current = current.addMonths(-1);
		}

		// Show each description, newest first
		CurDesc.setText( (String) periodDesc.get(0));
		// Index 1 is one month before the current period, and so on up to index 4, four months
		// back. The casts hold because the loop adds only Strings.
		P1Desc.setText( (String) periodDesc.get(1));
		P2Desc.setText( (String) periodDesc.get(2));
		P3Desc.setText( (String) periodDesc.get(3));
		P4Desc.setText( (String) periodDesc.get(4));
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField CurDesc;
    /**
     * Holds the period text that Save splits by position into a four-digit year and a two-digit
     * month.
     */
    private javax.swing.JTextField CurrentPeriod;
    private javax.swing.JTextField P1Desc;
    private javax.swing.JTextField P2Desc;
    private javax.swing.JTextField P3Desc;
    private javax.swing.JTextField P4Desc;
    /**
     * Holds the beginning-of-year period text, which is parsed the same way as CurrentPeriod on
     * save.
     */
    private javax.swing.JTextField YearEnd;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnCurrentPeriod;
    private javax.swing.JButton btnSave;
    private javax.swing.JButton btnYearEnd;
    private javax.swing.JLabel lblCurrentPeriod;
    private javax.swing.JLabel lblYearEnd;
    private javax.swing.JPanel panelControls;
    private javax.swing.JPanel panelDetails;
    // End of variables declaration//GEN-END:variables
}

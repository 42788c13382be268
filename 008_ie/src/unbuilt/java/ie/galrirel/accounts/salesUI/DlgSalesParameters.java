/*
 * Builds a fixed-size dialog that shows the sales current period, the year-end period and five
 * month descriptions, all loaded from DparamsDB's static accessors when the dialog is constructed.
 * The constructor builds every widget first and fills them afterwards, so the loading step relies
 * on all fields already existing. The two edit buttons turn groups of pale yellow read-only fields
 * white and editable. Save parses both periods from their yyyy/mm text, writes them and the five
 * descriptions back through DparamsDB's static setters, and then disposes the dialog. Cancel and
 * the window close button dispose it without writing anything.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.Period;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 *
 * This component contains sales parameter information.
 * Fields are read only until the edit buttons are pressed.
 * 
 */
public class DlgSalesParameters extends DCSDialog {
	// Variables declaration - do not modify
	private JTextField CurDesc;
	private JTextField CurrentPeriod;
	/**
	 * P1Desc to P4Desc hold the labels of the four months before the current one, newest first, as
	 * filled by displayMonthDescriptions.
	 */
	private JTextField P1Desc;
	private JTextField P2Desc;
	private JTextField P3Desc;
	private JTextField P4Desc;
	private JTextField YearEnd;
	private JButton btnCancel;
	private JButton btnCurrentPeriod;
	private JButton btnSave;
	private JButton btnYearEnd;
	private JLabel lblCurrentPeriod;
	private JLabel lblYearEnd;
	private JPanel panelControls;
	private JPanel panelDetails;

	/**
	 * Creates a new instance of DlgSalesParameters
	 */
	public DlgSalesParameters() {
		// initComponents must run first, because init writes into the text fields that it creates;
		// reversing the order would dereference null fields.
		initComponents();
		setPreferredSize(220, 240);
		// init replaces the single-space placeholder text that each field was given in
		// initComponents.
		init();
	}
	
	private void init() {
		// The period text comes from currentPeriod(), but the month descriptions below start from
		// getCurrentPeriod(), which is a separate call; Save later expects this text in yyyy/mm
		// form.
		this.CurrentPeriod.setText(DparamsDB.currentPeriod());
		
		this.displayMonthDescriptions();
		
		// The year-end field is filled from BOYPeriod() and is read back on every save, so this
		// text must also parse as yyyy/mm.
		this.YearEnd.setText(DparamsDB.BOYPeriod());
		
	}	

	/**
	 * Lays out the Dates panel as a GridBagLayout grid: row 1 holds the current period label,
	 * field and edit button; rows 2 to 6 hold the five description fields in column 1, with
	 * nothing beside them; row 7 holds the year-end label, field and button, each with a 10 pixel
	 * top inset.
	 */
	private void initComponents() {
        panelDetails = new JPanel();
        lblCurrentPeriod = new JLabel();
        lblYearEnd = new JLabel();
        CurDesc = new JTextField();
        P1Desc = new JTextField();
        P2Desc = new JTextField();
        P3Desc = new JTextField();
        P4Desc = new JTextField();
        CurrentPeriod = new JTextField();
        YearEnd = new JTextField();
        btnCurrentPeriod = new JButton();
        btnYearEnd = new JButton();
        panelControls = new JPanel();
        btnSave = new JButton();
        btnCancel = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        // Closing through the window frame disposes the dialog without saving, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Sales Parameters");
        setResizable(false);
        panelDetails.setLayout(new GridBagLayout());

        panelDetails.setBorder(new TitledBorder("Dates"));
        lblCurrentPeriod.setDisplayedMnemonic('C');
        lblCurrentPeriod.setFont(new Font("Dialog", 0, 11));
        lblCurrentPeriod.setHorizontalAlignment(SwingConstants.LEFT);
        lblCurrentPeriod.setText("Current Period");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 5);
        panelDetails.add(lblCurrentPeriod, gridBagConstraints1);

        lblYearEnd.setDisplayedMnemonic('Y');
        lblYearEnd.setFont(new Font("Dialog", 0, 11));
        lblYearEnd.setHorizontalAlignment(SwingConstants.LEFT);
        lblYearEnd.setText("Year End");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
        panelDetails.add(lblYearEnd, gridBagConstraints1);

        // Pale yellow marks a read-only field, and the edit handlers switch fields to white when
        // they unlock them.
        CurDesc.setBackground(new Color(255, 255, 204));
        CurDesc.setEditable(false);
        CurDesc.setFont(new Font("Dialog", 0, 11));
        // A single space acts only as a placeholder until init sets the real text.
        CurDesc.setText(" ");
        CurDesc.setMinimumSize(new Dimension(80, 20));
        CurDesc.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        panelDetails.add(CurDesc, gridBagConstraints1);

        P1Desc.setBackground(new Color(255, 255, 204));
        P1Desc.setEditable(false);
        P1Desc.setFont(new Font("Dialog", 0, 11));
        P1Desc.setText(" ");
        P1Desc.setMinimumSize(new Dimension(80, 20));
        P1Desc.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        panelDetails.add(P1Desc, gridBagConstraints1);

        P2Desc.setBackground(new Color(255, 255, 204));
        P2Desc.setEditable(false);
        P2Desc.setFont(new Font("Dialog", 0, 11));
        P2Desc.setText(" ");
        P2Desc.setMinimumSize(new Dimension(80, 20));
        P2Desc.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        panelDetails.add(P2Desc, gridBagConstraints1);

        P3Desc.setBackground(new Color(255, 255, 204));
        P3Desc.setEditable(false);
        P3Desc.setFont(new Font("Dialog", 0, 11));
        P3Desc.setText(" ");
        P3Desc.setMinimumSize(new Dimension(80, 20));
        P3Desc.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        panelDetails.add(P3Desc, gridBagConstraints1);

        P4Desc.setBackground(new Color(255, 255, 204));
        P4Desc.setEditable(false);
        P4Desc.setFont(new Font("Dialog", 0, 11));
        P4Desc.setText(" ");
        P4Desc.setMinimumSize(new Dimension(80, 20));
        P4Desc.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        panelDetails.add(P4Desc, gridBagConstraints1);

        CurrentPeriod.setBackground(new Color(255, 255, 204));
        CurrentPeriod.setEditable(false);
        CurrentPeriod.setFont(new Font("Dialog", 0, 11));
        CurrentPeriod.setText(" ");
        CurrentPeriod.setMinimumSize(new Dimension(80, 20));
        CurrentPeriod.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        panelDetails.add(CurrentPeriod, gridBagConstraints1);

        YearEnd.setBackground(new Color(255, 255, 204));
        YearEnd.setEditable(false);
        YearEnd.setFont(new Font("Dialog", 0, 11));
        YearEnd.setText(" ");
        YearEnd.setMinimumSize(new Dimension(80, 20));
        YearEnd.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
        panelDetails.add(YearEnd, gridBagConstraints1);

        btnCurrentPeriod.setFont(new Font("Dialog", 0, 12));
        // getResource returns null when the icon is not on the classpath, and ImageIcon then
        // throws NullPointerException, so every icon path here must exist for the dialog to be
        // built at all.
        btnCurrentPeriod.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
        btnCurrentPeriod.setMinimumSize(new Dimension(25, 20));
        btnCurrentPeriod.setPreferredSize(new Dimension(25, 20));
        // The anonymous listener only forwards to the private handler, so the handler holds all
        // the button's logic.
        btnCurrentPeriod.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCurrentPeriodActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        panelDetails.add(btnCurrentPeriod, gridBagConstraints1);

        btnYearEnd.setFont(new Font("Dialog", 0, 12));
        btnYearEnd.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
        btnYearEnd.setMinimumSize(new Dimension(25, 20));
        btnYearEnd.setPreferredSize(new Dimension(25, 20));
        btnYearEnd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnYearEndActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
        panelDetails.add(btnYearEnd, gridBagConstraints1);

        // The details panel sits at row 0, spans two rows and fills in both directions, and the
        // controls panel is placed at row 2 below it.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.weighty = 0.6;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(panelDetails, gridBagConstraints1);

        panelControls.setLayout(new GridBagLayout());

        btnSave.setFont(new Font("Dialog", 0, 11));
        btnSave.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
        btnSave.setMnemonic('S');
        btnSave.setText("Save");
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        // Save takes column 1 and Cancel takes column 2 of the controls panel, leaving column 0
        // empty.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
        panelControls.add(btnSave, gridBagConstraints1);

        btnCancel.setFont(new Font("Dialog", 0, 11));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 4);
        panelControls.add(btnCancel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(2, 0, 6, 0);
        getContentPane().add(panelControls, gridBagConstraints1);

        // pack sizes the window from the preferred sizes set above, and the constructor calls
        // setPreferredSize only after this.
        pack();
    }

	/**
	 * Saves both periods and the five descriptions, then closes. The year comes from characters 0
	 * to 3 and the month from characters 5 to 6, and character 4 is skipped unchecked. For
	 * "1234/05" this gives Period(1234, 5). Text shorter than seven characters throws
	 * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException. Either one
	 * shows a message and leaves the dialog open without saving.
	 */
	private void btnSaveActionPerformed(ActionEvent evt) {
		// The empty map goes only to the DparamsDB constructor; all values are written through
		// static setters, and dp is not read again.
		HashMap m = new HashMap();
		DparamsDB dp = null;
		try {
//		format of CurrentPeriod  yyyy/mm
		String CurPer = CurrentPeriod.getText();
		// All four substrings and all four Integer.valueOf calls run before the first setter, so
		// malformed text in either field writes nothing at all.
		String year = CurPer.substring(0, 4);
		String month = CurPer.substring(5, 7);
		// YearEnd is parsed even when its edit button was never pressed, so the text loaded into
		// it must already have the yyyy/mm layout.
		String BoyPer = YearEnd.getText();
		String BoyYear = BoyPer.substring(0, 4);
		String BoyMonth = BoyPer.substring(5, 7);
		
			dp = new DparamsDB(m);
			Integer yr = Integer.valueOf(year);
			Integer mth = Integer.valueOf(month);
			Period CurPeriod = new Period(yr.intValue(), mth.intValue());
			
			Integer BoyYr = Integer.valueOf(BoyYear);
			Integer BoyMth = Integer.valueOf(BoyMonth);
			Period BoyPeriod = new Period(BoyYr.intValue(), BoyMth.intValue());
			
			// The setters run in this order, so if one throws DCException, every call above it has
			// already been made.
			DparamsDB.setCurrentPeriod(CurPeriod);
			// The descriptions are saved exactly as typed and are not recomputed from a newly
			// entered current period.
			DparamsDB.setCurDesc(CurDesc.getText());
			DparamsDB.setP1Desc(P1Desc.getText());
			DparamsDB.setP2Desc(P2Desc.getText());
			DparamsDB.setP3Desc(P3Desc.getText());
			DparamsDB.setP4Desc(P4Desc.getText());
			DparamsDB.setBOYPeriod(BoyPeriod);
		} catch (DCException d) {
			// Wrapping the DCException in a RuntimeException sends the failure out of the action
			// listener instead of showing a message, and it skips dispose below, so the dialog
			// stays open.
			throw new RuntimeException("Error saving Sales Parameters", d);
		} catch (StringIndexOutOfBoundsException e) {
			// Both parse failures show the same message, centred over the details panel, and
			// return before dispose so the user can correct the text.
			JOptionPane.showMessageDialog(panelDetails, "Periods must be in yyyy/mm form.", "Sales Parameters", JOptionPane.ERROR_MESSAGE);
			return;
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(panelDetails, "Periods must be in yyyy/mm form.", "Sales Parameters", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// dispose is reached only when parsing and every setter have completed without an
		// exception.
		dispose();
	}

	private void btnCancelActionPerformed(ActionEvent evt) {
		dispose();
	}

	/**
	 * Unlocks only the year-end field, turning it white and editable; nothing in this class locks
	 * it again, so it stays editable until the dialog closes.
	 */
	private void btnYearEndActionPerformed(ActionEvent evt) {
		btnYearEnd.setEnabled(true);
		YearEnd.setBackground(new Color(255, 255, 255));
		YearEnd.setEditable(true);
	}

	/**
	 * Unlocks the current period and all five description fields together and enables Save, while
	 * the year-end field stays read-only until its own button is pressed.
	 */
	private void btnCurrentPeriodActionPerformed(ActionEvent evt) {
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
	}
	/**
	 * Fills the five description fields from the stored current period, counting backwards one
	 * month for each field.
	 */
	private void displayMonthDescriptions(){
		Period current = DparamsDB.getCurrentPeriod();
		List periodDesc = new ArrayList();
		// The pattern MMM yy gives the abbreviated month name and a two-digit year in the default
		// locale.
		SimpleDateFormat df = new SimpleDateFormat("MMM yy");
		// There are five passes, with i running from 0 to 4. Each pass formats the period's date
		// and then steps back one month, so entry 0 is the current period and entry 4 is four
		// months earlier.
		for(int i = 0; i <= 4; i++) {
			periodDesc.add(df.format(current.getDate()));
			current = current.addMonths(-1);
		}
		// The casts are needed because the list is raw; entry n goes to the field that shows the
		// month n steps back.
		CurDesc.setText((String)periodDesc.get(0));
		P1Desc.setText((String)periodDesc.get(1));
		P2Desc.setText((String)periodDesc.get(2));
		P3Desc.setText((String)periodDesc.get(3));
		P4Desc.setText((String)periodDesc.get(4));
	}
}

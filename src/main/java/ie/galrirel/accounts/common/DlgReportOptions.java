/*
 * Shows a small one-column button bar that prints, previews, emails or exports to CSV a single
 * report, plus a Finish button that closes it. Callers build it through the static newDialog
 * methods. The constructor lays out the components, applies the title, and disables the four
 * report buttons when no report is given. Each handler then forwards to one method of
 * DCSReportJfree8. The orientation value affects only the page height used for the preview.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.HelperSwing;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DlgReportOptions extends DCSDialog
{
	private DCSReportJfree8 	myRpt = null;
	private int					myOrientation = ORIENTATION_PORTRAIT;
	
	public static final int		ORIENTATION_PORTRAIT = 0;
	public static final int		ORIENTATION_LANDSCAPE = 1;

	/** Creates new form DlgReportOptions */
	private DlgReportOptions( DCSReportJfree8 rpt, String title, int orientation )
	{
		// This call must come first, because the button and label fields stay null until
		// initComponents assigns them, and disableButtons uses them.
		initComponents();
		setPreferredSize( 200, 260);
		
		myRpt = rpt;
		myOrientation = orientation;
		
		// With a null title the label keeps the text "Report" set in initComponents.
		if( title != null )
			lblTitle.setText( title );

		// With no report the four report buttons are disabled, so their handlers, which call myRpt
		// directly, cannot fire; Finish stays enabled.
		if( myRpt == null )
			disableButtons();
	}
	
	/**
	 * Any orientation value other than ORIENTATION_PORTRAIT is previewed with the landscape
	 * height.
	 */
	public static DlgReportOptions newDialog( DCSReportJfree8 rpt, String title, int orientation )
	{
		return new DlgReportOptions( rpt, title, orientation );
	}
	
	public static DlgReportOptions newDialog( DCSReportJfree8 rpt, String title )
	{
		// Defaults to portrait orientation.
		return new DlgReportOptions( rpt, title, ORIENTATION_PORTRAIT );
	}
	
	private void disableButtons()
	{
		butPrint.setEnabled( false );
		butPreview.setEnabled( false );
		butEmail.setEnabled( false );
		butCSV.setEnabled( false );
	}

	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		butPreview = new JButton();
		butPrint = new JButton();
		butEmail = new JButton();
		butCSV = new JButton();
		butCancel = new JButton();
		lblTitle = new JLabel();

		// Components stack in one column ordered by gridy: title 0, Print 1, Preview 2, Email 3,
		// CSV 4 and Finish 6.
		getContentPane().setLayout( new GridBagLayout() );

		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		setTitle( " Report Options" );
		setResizable( false );
		butPreview.setFont( new java.awt.Font( "Dialog", 0, 11 ) );
		butPreview.setIcon( new ImageIcon( getClass().getResource( "/ie/galrirel/icons/16x16/shadow/print_preview.png" ) ) );
		butPreview.setText( "Preview" );
		butPreview.setHorizontalAlignment( SwingConstants.LEADING );
		// Setting equal minimum, preferred and maximum sizes fixes each report button at 126 by
		// 34, so the column lines up.
		butPreview.setMaximumSize( new java.awt.Dimension( 126, 34 ) );
		butPreview.setMinimumSize( new java.awt.Dimension( 126, 34 ) );
		butPreview.setPreferredSize( new java.awt.Dimension( 126, 34 ) );
		butPreview.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				butPreviewActionPerformed( evt );
			}
		}
		);

		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.insets = new java.awt.Insets( 2, 5, 3, 5 );
		getContentPane().add( butPreview, gridBagConstraints1 );

		butPrint.setFont( new java.awt.Font( "Dialog", 0, 11 ) );
		butPrint.setIcon( new ImageIcon( getClass().getResource( "/ie/galrirel/icons/16x16/shadow/printer.png" ) ) );
		butPrint.setText( " Print" );
		butPrint.setActionCommand( "Print" );
		butPrint.setHorizontalAlignment( SwingConstants.LEADING );
		// The leading space in " Print" stands in for the icon gap, which is set to zero here.
		butPrint.setIconTextGap( 0 );
		butPrint.setMaximumSize( new java.awt.Dimension( 126, 34 ) );
		butPrint.setMinimumSize( new java.awt.Dimension( 126, 34 ) );
		butPrint.setPreferredSize( new java.awt.Dimension( 126, 34 ) );
		butPrint.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				butPrintActionPerformed( evt );
			}
		}
		);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 5, 5, 3, 5 );
		getContentPane().add( butPrint, gridBagConstraints1 );

		butEmail.setFont( new java.awt.Font( "Dialog", 0, 11 ) );
		butEmail.setIcon( new ImageIcon( getClass().getResource( "/ie/galrirel/icons/16x16/shadow/mail.png" ) ) );
		butEmail.setText( "Email" );
		butEmail.setAlignmentY( 0.0F );
		butEmail.setContentAreaFilled( false );
		butEmail.setHorizontalAlignment( SwingConstants.LEFT );
		butEmail.setMaximumSize( new java.awt.Dimension( 126, 34 ) );
		butEmail.setMinimumSize( new java.awt.Dimension( 126, 34 ) );
		butEmail.setPreferredSize( new java.awt.Dimension( 126, 34 ) );
		butEmail.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				butEmailActionPerformed( evt );
			}
		}
		);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.insets = new java.awt.Insets( 2, 5, 3, 5 );
		getContentPane().add( butEmail, gridBagConstraints1 );

		butCSV.setFont( new java.awt.Font( "Dialog", 0, 11 ) );
		butCSV.setIcon( new ImageIcon( getClass().getResource( "/ie/galrirel/icons/16x16/shadow/text.png" ) ) );
		butCSV.setText( "Create CSV" );
		butCSV.setHorizontalAlignment( SwingConstants.LEFT );
		butCSV.setMaximumSize( new java.awt.Dimension( 126, 34 ) );
		butCSV.setMinimumSize( new java.awt.Dimension( 126, 34 ) );
		butCSV.setPreferredSize( new java.awt.Dimension( 126, 34 ) );
		butCSV.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				butCSVActionPerformed( evt );
			}
		}
		);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.insets = new java.awt.Insets( 2, 5, 3, 5 );
		getContentPane().add( butCSV, gridBagConstraints1 );

		butCancel.setFont( new java.awt.Font( "Dialog", 0, 11 ) );
		butCancel.setIcon( new ImageIcon( getClass().getResource( "/ie/galrirel/icons/16x16/shadow/finish.png" ) ) );
		butCancel.setText( "Finish" );
		butCancel.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				butCancelActionPerformed( evt );
			}
		}
		);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 6;
		// weighty 1.0 gives Finish all the spare vertical space, so the buttons above stay packed
		// at the top.
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets( 10, 10, 10, 10 );
		getContentPane().add( butCancel, gridBagConstraints1 );

		lblTitle.setFont( new java.awt.Font( "Dialog", 1, 12 ) );
		lblTitle.setHorizontalAlignment( SwingConstants.CENTER );
		lblTitle.setText( "Report" );
		lblTitle.setMaximumSize( new java.awt.Dimension( 150, 16 ) );
		lblTitle.setMinimumSize( new java.awt.Dimension( 150, 16 ) );
		lblTitle.setPreferredSize( new java.awt.Dimension( 150, 16 ) );
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		// The title fills the column width with no side insets, and its text is centred within
		// that width.
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets( 4, 0, 4, 0 );
		getContentPane().add( lblTitle, gridBagConstraints1 );

		pack();
	}//GEN-END:initComponents

	private void butCSVActionPerformed( ActionEvent evt )
	{
		// The dialog is passed as the parent component for the CSV save.
		myRpt.saveAsCSV( this );
	}

	private void butEmailActionPerformed( ActionEvent evt )
	{
		// The desktop component from HelperSwing is passed to the email send, not this dialog.
		myRpt.sendByEmail( HelperSwing.getDesktop() );
	}

	private void butPreviewActionPerformed( ActionEvent evt )
	{
		/*
		 * Estimates for required width and height to make it look the same
		 * on-screen and when printed.  (The width of the page is always 700
		 * but the height varies if in landscape.)
		 */
		if( myOrientation == ORIENTATION_PORTRAIT )
			myRpt.previewPDF( 700, 740 );
		else
			myRpt.previewPDF( 700, 900 );
	}

	private void butPrintActionPerformed( ActionEvent evt )
	{
		// Printing goes through the report's PDF output, as preview does.
		myRpt.printPDF( true );
	}
	
	private void butCancelActionPerformed( ActionEvent evt )
	{
		// Finish only disposes the dialog; the report object is left as it is.
		dispose();
	}
	
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton butCSV;
	private JButton butCancel;
	private JButton butEmail;
	private JButton butPreview;
	private JButton butPrint;
	private JLabel lblTitle;
	// End of variables declaration//GEN-END:variables
	
}

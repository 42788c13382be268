/*
 * Asks the user, through a fixed-size dialog of five stacked buttons, which documents to produce,
 * and records the answer for the caller. Invoice, Receipt, Both and None each store their constant
 * in mode and dispose the dialog. Email instead sends the report, when one was given, and leaves
 * the dialog open. A caller reads getMode once the dialog has closed; closing it from the window
 * frame keeps the RECEIPT default.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * DlgReceiptOrInvoice for POH.
 * 
 */
public class DlgReceiptOrInvoice extends DCSDialog
{
	public static final int INVOICE = 1;
	public static final int RECEIPT = 2;
	public static final int BOTH = 3;
	public static final int NONE = 4;
	public static final int CANCEL = 10;
	
	/**
	 * Default answer: closing the window without pressing a button leaves RECEIPT here, so getMode
	 * then reports RECEIPT.
	 */
	private int mode = RECEIPT;
	/**
	 * With no report the Email handler does nothing, so Email is inert in dialogs built by the
	 * no-argument or title-only constructors.
	 */
	private DCSReportJfree8 report;
	
	private JButton butBoth;
	private JButton butEmail;
	private JButton butInvoice;
	private JButton butNone;
	private JButton butReceipt;
	private JPanel panelButtons;

	public DlgReceiptOrInvoice()
	{
		// initComponents must come first: init resizes panelButtons, which does not exist until
		// initComponents creates it.
		initComponents();
		
		init();
	}

	public DlgReceiptOrInvoice(String title)
	{
		initComponents();
		setTitle(title);
		
		init();
	}
	
	

	public DlgReceiptOrInvoice(String title, DCSReportJfree8 report) {
		initComponents();
		setTitle(title);
		this.report = report;
		init();
	}

	private void init()
	{
		// 136 wide matches the panel maximum set in initComponents, which is the 126 button width
		// plus the 5 and 5 side insets; the dialog is given 36 and 20 pixels more than the panel.
		panelButtons.setSize(136, 199);
		setPreferredSize(172, 219);
	}
	
	/**
	 * Holds the last of INVOICE, RECEIPT, BOTH or NONE chosen by a button, or RECEIPT if none was
	 * pressed.
	 */
	public int getMode()
	{
		return mode;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		panelButtons = new JPanel();
		butInvoice = new JButton();
		butReceipt = new JButton();
		butBoth = new JButton();
		butNone = new JButton();
		butEmail = new JButton();

		// Disposing rather than exiting on close means a frame close acts as a dismissal without a
		// choice: mode is untouched.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
		getContentPane().setLayout(new java.awt.GridBagLayout());

		panelButtons.setMaximumSize(new java.awt.Dimension(136, 199));
		panelButtons.setMinimumSize(new java.awt.Dimension(0, 0));
		panelButtons.setLayout(new java.awt.GridBagLayout());

		// Each button's font is the default one enlarged by one point.
		butInvoice.setFont(butInvoice.getFont().deriveFont(butInvoice.getFont().getSize() + 1f));
		// The icon is a classpath resource; if it is missing, getResource returns null and the
		// ImageIcon constructor fails, so the dialog cannot be built.
		butInvoice.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/printer.png")));
		butInvoice.setText(" Invoice");
		// The handlers ignore the action command, so this shared "Print" value has no effect on
		// which choice is recorded.
		butInvoice.setActionCommand("Print");
		butInvoice.setHorizontalAlignment(SwingConstants.LEADING);
		butInvoice.setIconTextGap(0);
		butInvoice.setMaximumSize(new Dimension(126, 34));
		butInvoice.setMinimumSize(new Dimension(126, 34));
		butInvoice.setPreferredSize(new Dimension(126, 34));
		butInvoice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butInvoiceActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 3, 5);
		panelButtons.add(butInvoice, gridBagConstraints);

		butReceipt.setFont(butReceipt.getFont().deriveFont(butReceipt.getFont().getSize() + 1f));
		butReceipt.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/printer2.png")));
		butReceipt.setText("Receipt");
		butReceipt.setHorizontalAlignment(SwingConstants.LEADING);
		butReceipt.setMaximumSize(new java.awt.Dimension(126, 34));
		butReceipt.setMinimumSize(new java.awt.Dimension(126, 34));
		butReceipt.setPreferredSize(new java.awt.Dimension(126, 34));
		butReceipt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butReceiptActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Rows are 0, 5, 6, 8 and 7 for Invoice, Receipt, Both, None and Email; GridBagLayout
		// orders rows by value and gives empty rows no height, so Email shows above None.
		gridBagConstraints.gridy = 5;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 3, 5);
		panelButtons.add(butReceipt, gridBagConstraints);

		butBoth.setFont(butBoth.getFont().deriveFont(butBoth.getFont().getSize() + 1f));
		butBoth.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
		butBoth.setText(" Both");
		butBoth.setActionCommand("Print");
		butBoth.setHorizontalAlignment(SwingConstants.LEADING);
		butBoth.setIconTextGap(0);
		butBoth.setMaximumSize(new Dimension(126, 34));
		butBoth.setMinimumSize(new Dimension(126, 34));
		butBoth.setPreferredSize(new Dimension(126, 34));
		butBoth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butBothActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 3, 5);
		panelButtons.add(butBoth, gridBagConstraints);

		butNone.setFont(butNone.getFont().deriveFont(butNone.getFont().getSize() + 1f));
		butNone.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/stop.png")));
		butNone.setText(" None");
		butNone.setActionCommand("Print");
		butNone.setHorizontalAlignment(SwingConstants.LEADING);
		butNone.setIconTextGap(0);
		butNone.setMaximumSize(new Dimension(126, 34));
		butNone.setMinimumSize(new Dimension(126, 34));
		butNone.setPreferredSize(new Dimension(126, 34));
		butNone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butNoneActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 3, 5);
		panelButtons.add(butNone, gridBagConstraints);

		butEmail.setFont(butEmail.getFont().deriveFont(butEmail.getFont().getSize() + 1f));
		butEmail.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/mail.png")));
		butEmail.setText(" Email");
		butEmail.setActionCommand("Print");
		butEmail.setHorizontalAlignment(SwingConstants.LEADING);
		butEmail.setIconTextGap(0);
		butEmail.setMaximumSize(new Dimension(126, 34));
		butEmail.setMinimumSize(new Dimension(126, 34));
		butEmail.setPreferredSize(new Dimension(126, 34));
		butEmail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butEmailActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 3, 5);
		panelButtons.add(butEmail, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// The button panel is the content pane's only component, and pack then sizes the dialog to
		// it.
		getContentPane().add(panelButtons, gridBagConstraints);

		pack();
	}

	private void butInvoiceActionPerformed(ActionEvent evt) // GEN-FIRST:event_butInvoiceActionPerformed
	{// GEN-HEADEREND:event_butInvoiceActionPerformed
		mode = INVOICE;
		// mode is set before dispose so any listener for the window being closed already sees the
		// new choice.
		dispose();
	}// GEN-LAST:event_butInvoiceActionPerformed

	private void butReceiptActionPerformed(ActionEvent evt) // GEN-FIRST:event_butReceiptActionPerformed
	{// GEN-HEADEREND:event_butReceiptActionPerformed
		mode = RECEIPT;
		dispose();
	}// GEN-LAST:event_butReceiptActionPerformed

	private void butBothActionPerformed(ActionEvent evt) // GEN-FIRST:event_butBothActionPerformed
	{// GEN-HEADEREND:event_butBothActionPerformed
		mode = BOTH;
		dispose();
	}// GEN-LAST:event_butBothActionPerformed

	private void butNoneActionPerformed(ActionEvent evt) // GEN-FIRST:event_butNoneActionPerformed
	{// GEN-HEADEREND:event_butNoneActionPerformed
		mode = NONE;
		dispose();
	}// GEN-LAST:event_butNoneActionPerformed

	private void butEmailActionPerformed(ActionEvent evt) {
		// only the title/report constructor supplies a report
		if (report != null) {
			// Unlike the other buttons, this neither changes mode nor disposes, so the user still
			// has to pick a print choice afterwards.
			report.sendByEmail(null);
		}
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// Standalone launch on the event thread using the no-argument constructor, so Email does
		// nothing here; closing the window ends the JVM.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				DlgReceiptOrInvoice dialog = new DlgReceiptOrInvoice();
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}
}

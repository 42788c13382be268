/*
 * Holds one report and offers buttons to preview, print, email or save it as CSV, plus Finish,
 * which disposes the window. The caller builds it with a DCSReportJfree8 and then calls showMe
 * with a desktop pane, which sizes, shows, adds, centres and selects the frame. Each action
 * button's listener forwards to a private handler that makes a single call on the held report, so
 * all behaviour beyond layout lives in that report object.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingConstants;

public class ifrmOptionsReportHandler extends JInternalFrame 
{
	
	/**
	 * Assigned only in the constructor and never replaced, so every button acts on the same report
	 * for the frame's whole life. The handlers call it without a null check, so a non-null report
	 * is a precondition.
	 */
	private DCSReportJfree8
			rpt = null;

	private JButton butCSV;
	private JButton butCancel;
	private JButton butEmail;
	private JButton butPreview;
	private JButton butPrint;

	public ifrmOptionsReportHandler(DCSReportJfree8 report)
	{
		super();
		// initComponents runs before rpt is assigned. This is harmless because the report is read
		// only from button handlers, which cannot fire before the frame is shown.
		initComponents();
		rpt = report;
	}
	
	public void showMe(JDesktopPane pane)
	{
		// Overrides the 210 by 310 size that pack() took from the preferred size in
		// initComponents. pane must be non-null because the frame is added to it.
		setSize(240, 260);
		setVisible(true);
		pane.add(this);
		DCSUtils.centreMe(pane, this);
		// If a listener vetoes selection, the exception is ignored and the frame stays visible but
		// unselected.
		try
		{
			setSelected(true);
		}
		catch (PropertyVetoException
				pve)
		{
		}
	}
	
	private void initComponents()//GEN-BEGIN:initComponents
	{
		butPreview = new JButton();
		butPrint = new JButton();
		butEmail = new JButton();
		butCSV = new JButton();
		butCancel = new JButton();
		getContentPane().setLayout(new GridBagLayout());

		setTitle("Options");
		setMinimumSize(new Dimension(210, 310));
		setPreferredSize(new Dimension(210, 310));
		butPreview.setFont(new Font("Dialog", 0, 12));
		butPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview24.gif")));
		butPreview.setText("Preview");
		butPreview.setHorizontalAlignment(SwingConstants.LEADING);
		// Preview, Print and Email are pinned to 126 by 34 so the three line up as equal blocks.
		// Create CSV and Finish keep their natural sizes.
		butPreview.setMaximumSize(new Dimension(126, 34));
		butPreview.setMinimumSize(new Dimension(126, 34));
		butPreview.setPreferredSize(new Dimension(126, 34));
		butPreview.addActionListener(new ActionListener()
		{
		public void actionPerformed(ActionEvent evt)
			{
				butPreviewActionPerformed(evt);
			}
		}
		);

		GridBagConstraints gridBagConstraints;

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// Only the first row gets a top inset of 5. Later rows use 2, which with the 3 bottom
		// inset gives 5 pixels between buttons.
		gridBagConstraints.insets = new Insets(5, 5, 3, 5);
		getContentPane().add(butPreview, gridBagConstraints);

		butPrint.setFont(new Font("Dialog", 0, 12));
		butPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print24.gif")));
		butPrint.setText(" Print");
		// The label has a leading space that stands in for the zero icon-text gap below. The
		// action command is therefore set explicitly to "Print" rather than taking the padded
		// text.
		butPrint.setActionCommand("Print");
		butPrint.setHorizontalAlignment(SwingConstants.LEADING);
		butPrint.setIconTextGap(0);
		butPrint.setMaximumSize(new Dimension(126, 34));
		butPrint.setMinimumSize(new Dimension(126, 34));
		butPrint.setPreferredSize(new Dimension(126, 34));
		butPrint.addActionListener(new ActionListener()
		{
		public void actionPerformed(ActionEvent evt)
			{
				butPrintActionPerformed(evt);
			}
		}
		);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 5, 3, 5);
		getContentPane().add(butPrint, gridBagConstraints);

		butEmail.setFont(new Font("Dialog", 0, 12));
		butEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail24.gif")));
		butEmail.setText("Email");
		butEmail.setAlignmentY(0.0F);
		butEmail.setContentAreaFilled(false);
		butEmail.setHorizontalAlignment(SwingConstants.LEFT);
		butEmail.setMaximumSize(new Dimension(126, 34));
		butEmail.setMinimumSize(new Dimension(126, 34));
		butEmail.setPreferredSize(new Dimension(126, 34));
		butEmail.addActionListener(new ActionListener()
		{
		public void actionPerformed(ActionEvent evt)
			{
				butEmailActionPerformed(evt);
			}
		}
		);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 5, 3, 5);
		getContentPane().add(butEmail, gridBagConstraints);

		butCSV.setFont(new Font("Dialog", 0, 12));
		butCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs24.gif")));
		butCSV.setText("Create CSV");
		butCSV.setHorizontalAlignment(SwingConstants.LEFT);
		butCSV.addActionListener(new ActionListener()
		{
		public void actionPerformed(ActionEvent evt)
			{
				butCSVActionPerformed(evt);
			}
		}
		);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 5, 3, 5);
		getContentPane().add(butCSV, gridBagConstraints);

		butCancel.setFont(new Font("Dialog", 0, 12));
		butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
		butCancel.setText("Finish");
		butCancel.addActionListener(new ActionListener()
		{
		public void actionPerformed(ActionEvent evt)
			{
				butCancelActionPerformed(evt);
			}
		}
		);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		// Rows 4 and 5 hold nothing, so Finish sits in the row after Create CSV. Weighty 1.0 gives
		// this row all extra height, and the default centre anchor places the button mid-space,
		// away from the west-anchored buttons.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		getContentPane().add(butCancel, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	private void butEmailActionPerformed(ActionEvent evt)//GEN-FIRST:event_butEmailActionPerformed
	{//GEN-HEADEREND:event_butEmailActionPerformed
		// getDesktopPane returns the desktop this frame was added to by showMe, or null while it
		// is in none.
		rpt.sendByEmail(getDesktopPane());
	}//GEN-LAST:event_butEmailActionPerformed

	private void butCSVActionPerformed(ActionEvent evt)//GEN-FIRST:event_butCSVActionPerformed
	{//GEN-HEADEREND:event_butCSVActionPerformed
		// Passes this frame itself, whereas email is given the enclosing desktop.
		rpt.saveAsCSV(this);
	}//GEN-LAST:event_butCSVActionPerformed

	private void butPrintActionPerformed(ActionEvent evt)//GEN-FIRST:event_butPrintActionPerformed
	{//GEN-HEADEREND:event_butPrintActionPerformed
		rpt.printPDF(false);
	}//GEN-LAST:event_butPrintActionPerformed

	private void butPreviewActionPerformed(ActionEvent evt)//GEN-FIRST:event_butPreviewActionPerformed
	{//GEN-HEADEREND:event_butPreviewActionPerformed
		rpt.previewPDF(697, 720);
	}//GEN-LAST:event_butPreviewActionPerformed

	private void butCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
	{//GEN-HEADEREND:event_butCancelActionPerformed
		// Releases only this options window; the report object is left untouched.
		dispose();
	}//GEN-LAST:event_butCancelActionPerformed

}

/*
 * Asks the user to confirm end-of-month processing and can also roll the Excel period forward.
 * getValue clears a static flag, shows a new dialog and returns the flag, which only the Ok
 * handler sets to true. When the checkbox is ticked, Ok sets the Excel period to one month after
 * the nominal current period. It updates the first stored ExcelPeriod, or creates one if none
 * exist, and saves it before confirming.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominal.ExcelPeriod;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.Period;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class PeriodEndDlg extends DCSDialog
{
  /**
   * Static, so the result is shared by all dialog instances. getValue resets it before each
   * showing.
   */
  private static boolean CONFIRM = false;
  private JButton Cancel;
  private JButton Ok;
  private JCheckBox chkExcelPeriod;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JLabel lblEndOfMonth;

  public PeriodEndDlg()
  {
    setPreferredSize(320, 120);
    initComponents();
  }

  private void initComponents()
  {
    this.jPanel1 = new JPanel();
    this.lblEndOfMonth = new JLabel();
    this.chkExcelPeriod = new JCheckBox();
    this.jPanel2 = new JPanel();
    this.Ok = new JButton();
    this.Cancel = new JButton();

    getContentPane().setLayout(new AbsoluteLayout());

    // Closing through the title bar disposes the dialog without touching CONFIRM, so that path
    // returns false, as Cancel does.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Confirm");
    setMinimumSize(new Dimension(320, 90));
    setResizable(false);
    this.jPanel1.setLayout(new BorderLayout());

    this.lblEndOfMonth.setText("Press OK to proceed and process the End of Month.");
    this.lblEndOfMonth.setMaximumSize(new Dimension(290, 15));
    this.lblEndOfMonth.setPreferredSize(new Dimension(260, 15));
    this.jPanel1.add(this.lblEndOfMonth, "South");

    this.chkExcelPeriod.setText("Roll Forward the Excel Period.");
    this.chkExcelPeriod.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.chkExcelPeriod.setHorizontalAlignment(SwingConstants.LEFT);
    this.chkExcelPeriod.setMargin(new Insets(0, 0, 0, 0));
    this.jPanel1.add(this.chkExcelPeriod, "Center");

    getContentPane().add(this.jPanel1, new AbsoluteConstraints(20, 10, 310, 40));

    this.Ok.setText("Ok");
    this.Ok.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        PeriodEndDlg.this.OkActionPerformed(evt);
      }
    });
    this.jPanel2.add(this.Ok);

    this.Cancel.setText("Cancel");
    this.Cancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        PeriodEndDlg.this.CancelActionPerformed(evt);
      }
    });
    this.jPanel2.add(this.Cancel);

    getContentPane().add(this.jPanel2, new AbsoluteConstraints(50, 50, 180, 40));

    pack();
  }

  public static boolean getValue()
  {
    CONFIRM = false;
    PeriodEndDlg periodDlg = new PeriodEndDlg();
    periodDlg.showMe();
    // Read as soon as showMe returns. The result reflects the user's choice only if showMe waits
    // for the dialog to close.
    return CONFIRM;
  }

  private void CancelActionPerformed(ActionEvent evt)
  {
    CONFIRM = false;
    dispose();
  }

  private void OkActionPerformed(ActionEvent evt)
  {
    if (this.chkExcelPeriod.isSelected()) {
      Period nominalPeriodPlusOne = Nparams.getMyCurrentPeriod().addMonths(1);

      ExcelPeriod excelPeriod = new ExcelPeriod();
      // Only the first listed record is updated. Any further records are left unchanged.
      List excelPeriodList = ExcelPeriod.getET().listAll();
      if (excelPeriodList.isEmpty())
      {
        excelPeriod.setPeriod(nominalPeriodPlusOne.getDate());
      }
      else 
      {
        excelPeriod = (ExcelPeriod)excelPeriodList.get(0);
        excelPeriod.setPeriod(nominalPeriodPlusOne.getDate());
      }

      try
      {
        excelPeriod.save();
      }
      catch (JDataUserException jerr)
      {
        // A failed save is rethrown unchecked before CONFIRM is set or the dialog is disposed. End
        // of month is then not confirmed and the dialog stays open.
        throw new JDataRuntimeException("Failed to roll forward Excel Period", jerr);
      }
    }

    // Reached only when the checkbox is clear or the save succeeded.
    CONFIRM = true;
    dispose();
  }
}

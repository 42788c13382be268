/*
 * Asks for an as-at date and two options, then rebuilds supplier aged debt in the background
 * through ProcessRebuildSuppAge. init picks a default date and shows when the rebuild last ran;
 * pressing OK copies the date and reverse choice into fields, locks both buttons, shows a progress
 * bar and starts RebuildWorker. The worker reads the date picker and both check boxes itself, and
 * on success notifies observers of the Obs returned by getEditorLink and disposes the dialog. On
 * failure the progress bar is hidden and Cancel is re-enabled.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchases.ProcessRebuildSuppAge;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

public class DlgRebuildSuppAge extends DCSDialog
{
  /**
   * Observable handed out by getEditorLink; it announces only after a rebuild finishes without
   * errors.
   */
  private Obs ob = new Obs();
  /**
   * date and reverse are captured when OK is pressed and stay null and false until then; getDate
   * and getReverse expose them.
   */
  private Date date;
  private boolean reverse;



   /** Creates new form DlgRebuildSuppAge */
   public DlgRebuildSuppAge()
   {
      initComponents();
      // Set after initComponents so this fixed size replaces the size its pack call chose.
      this.setSize(300, 240);
      init();
   }

   private void init()
   {
      pbr.setVisible(false);

      // The default date to view will be operating date,
      // or end of the current selected period if No multi-periods
      Date date = null;
      if(SystemConfiguration.usingMultiplePeriods())
      {
         date = SystemInfo.getOperatingDate();
      }
      else
      {
         // End of period: with the current period dated 1 March, adding a month gives 1 April and
         // stepping back a day gives 31 March. This local date is separate from the date field,
         // which only handleOK sets.
         GregorianCalendar gc = new GregorianCalendar();
         gc.setTime(Pparams.getCurrentPeriod().getDate());
         gc.add(GregorianCalendar.MONTH, 1);
         gc.add(GregorianCalendar.DAY_OF_MONTH, -1);
         date = gc.getTime();
      }
      beanAsAtDate.setDate(date);
      // The date listener is already attached in initComponents, so if setDate above reports a
      // Date change it ticks chkReverse; clearing it here makes the box start unticked.
      chkReverse.setSelected(false);
      txaMessage.setText(
            "Supplier Aged Debt was last rebuilt\n" +
            "at [" + ProcessRebuildSuppAge.getLastRun() + "]\n" +
            "Do you wish to rebuild now?");

   }

   private void handleOK()
   {
      this.date = beanAsAtDate.getDate();
      this.reverse = chkReverse.isSelected();
      // Both buttons are disabled so the rebuild can't be started twice or cancelled mid-run; the
      // progress bar is indeterminate because no progress is reported.
      butOK.setEnabled(false);
      butCancel.setEnabled(false);
      pbr.setVisible(true);

      RebuildWorker worker = new RebuildWorker();
      worker.start();
   }

   public Date getDate()
   {
      return this.date;
   }

   public boolean getReverse()
   {
      return this.reverse;
   }

   private void initComponents() {
      panelControls = new JPanel();
      butCancel = new JButton();
      butOK = new JButton();
      srlMessage = new JScrollPane();
      txaMessage = new JTextArea();
      pbr = new JProgressBar();
      lblToDate = new JLabel();
      beanAsAtDate = new beanDatePicker();
      panelChkBoxes = new JPanel();
      chkReverse = new JCheckBox();
      chkRebuildAll = new JCheckBox();

      // Grid rows: message at 0, progress bar at 1, date label and picker at 2, check boxes
      // spanning 3-4, buttons spanning 5-6.
      getContentPane().setLayout(new GridBagLayout());

      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("ReBuild Supplier Aging");
      setMinimumSize(new Dimension(250, 268));
      setResizable(false);
      panelControls.setLayout(new GridBagLayout());

      butCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
      butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
      butCancel.setText("Cancel");
      butCancel.setMaximumSize(new Dimension(85, 20));
      butCancel.setMinimumSize(new Dimension(85, 20));
      butCancel.setPreferredSize(new Dimension(85, 20));
      butCancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            butCancelActionPerformed(evt);
         }
      });

      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new Insets(0, 0, 0, 4);
      panelControls.add(butCancel, gridBagConstraints);

      butOK.setFont(new Font("Dialog", Font.PLAIN, 11));
      butOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
      butOK.setText("OK");
      butOK.setMaximumSize(new Dimension(70, 20));
      butOK.setMinimumSize(new Dimension(70, 20));
      butOK.setPreferredSize(new Dimension(70, 20));
      butOK.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            butOKActionPerformed(evt);
         }
      });

      gridBagConstraints = new GridBagConstraints();
      // OK takes column 0 and Cancel column 1, so OK sits on the left.
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelControls.add(butOK, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.gridheight = 2;
      gridBagConstraints.insets = new Insets(6, 0, 12, 0);
      getContentPane().add(panelControls, gridBagConstraints);

      srlMessage.setBorder(null);
      srlMessage.setFont(new Font("Dialog", Font.PLAIN, 11));
      srlMessage.setMinimumSize(new Dimension(240, 60));
      srlMessage.setPreferredSize(new Dimension(240, 60));
      txaMessage.setBackground(new Color(255, 255, 204));
      txaMessage.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      srlMessage.setViewportView(txaMessage);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(10, 0, 0, 0);
      getContentPane().add(srlMessage, gridBagConstraints);

      pbr.setIndeterminate(true);
      pbr.setMinimumSize(new Dimension(240, 16));
      pbr.setPreferredSize(new Dimension(240, 16));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.anchor = GridBagConstraints.NORTH;
      gridBagConstraints.insets = new Insets(5, 5, 0, 5);
      getContentPane().add(pbr, gridBagConstraints);

      lblToDate.setText("As at:");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      gridBagConstraints.insets = new Insets(2, 0, 0, 1);
      getContentPane().add(lblToDate, gridBagConstraints);

      beanAsAtDate.setMaximumSize(new Dimension(150, 20));
      beanAsAtDate.setMinimumSize(new Dimension(150, 20));
      beanAsAtDate.addPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) {
            beanAsAtDatePropertyChange(evt);
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(9, 4, 7, 0);
      getContentPane().add(beanAsAtDate, gridBagConstraints);

      panelChkBoxes.setLayout(new BorderLayout());

      panelChkBoxes.setMinimumSize(new Dimension(215, 46));
      panelChkBoxes.setPreferredSize(new Dimension(215, 46));
      chkReverse.setText("Reverse Allocations after this date.");
      chkReverse.setBorder(null);
      chkReverse.setMaximumSize(new Dimension(185, 23));
      chkReverse.setMinimumSize(new Dimension(185, 23));
      chkReverse.setPreferredSize(new Dimension(185, 23));
      panelChkBoxes.add(chkReverse, BorderLayout.SOUTH);

      chkRebuildAll.setText("Rebuild Aged Debt for all Suppliers.");
      chkRebuildAll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      chkRebuildAll.setMaximumSize(new Dimension(185, 23));
      chkRebuildAll.setMinimumSize(new Dimension(185, 23));
      chkRebuildAll.setPreferredSize(new Dimension(185, 23));
      panelChkBoxes.add(chkRebuildAll, BorderLayout.NORTH);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.gridheight = 2;
      gridBagConstraints.anchor = GridBagConstraints.NORTH;
      getContentPane().add(panelChkBoxes, gridBagConstraints);

      pack();
   }

   private void beanAsAtDatePropertyChange(PropertyChangeEvent evt) {
      // Changing the as-at date ticks the reverse option, which the user can untick again; other
      // property changes from the picker are ignored.
      if(evt.getPropertyName().equals("Date"))
      {
         chkReverse.setSelected(true);
      }
   }

   private void butOKActionPerformed(ActionEvent evt) {
      handleOK();
   }

   private void butCancelActionPerformed(ActionEvent evt) {
      dispose();
   }

   /**
    * Callers add observers here to be told when a rebuild has completed.
    */
   public Observable getEditorLink()
   {
      return this.ob;
   }


   public class Obs extends Observable
   {
      public void announce()
      {
         // setChanged is needed because Observable.notifyObservers does nothing unless the changed
         // flag is set.
         setChanged();
         notifyObservers();
      }
   }

   private class RebuildWorker extends SwingWorker
   {
      public Object construct()
      {
         // Reads the picker and check boxes at run time rather than the fields handleOK filled;
         // the final argument is always passed as true.
         ProcessRebuildSuppAge.rebuildSuppAge(
               beanAsAtDate.getDate(),
               chkReverse.isSelected(),
               chkRebuildAll.isSelected(), true);
         return null;
      }

      /**
       * Runs after construct completes without error: observers are told first, then the dialog
       * closes.
       */
      public void finished()
      {
         ob.announce();
         dispose();
      }

      public void finishedWithErrors()
      {
         // OK stays disabled after a failure, so the rebuild cannot be retried from this dialog;
         // Cancel is re-enabled so it can be closed.
         pbr.setVisible(false);
         butCancel.setEnabled(true);
         super.finishedWithErrors();
      }
   }

/**
 * Components built in initComponents; RebuildWorker reads beanAsAtDate, chkReverse and
 * chkRebuildAll when it runs.
 */
private javax.swing.JButton butCancel;
         private javax.swing.JButton butOK;
         private javax.swing.JCheckBox chkRebuildAll;
         private javax.swing.JCheckBox chkReverse;
         private javax.swing.JLabel lblToDate;
         private javax.swing.JPanel panelChkBoxes;
         private javax.swing.JPanel panelControls;
         private javax.swing.JProgressBar pbr;
         private javax.swing.JScrollPane srlMessage;
         private javax.swing.JTextArea txaMessage;
         private beanDatePicker beanAsAtDate;

}

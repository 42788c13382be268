/*
 * Shows the named meters as a table in an internal frame and lets the user create, edit and delete
 * them. The constructor builds the widgets, then resetTableData loads a fresh model from
 * NamedMeter, updates the record count and disables Edit and Delete. Every successful change calls
 * resetTableData again, so the table, count and button states are rebuilt together. Edit and
 * double-click both open a modal NamedMeterEditor for the primary key read from column 0 of the
 * selected row's shadow data. New first inserts a record and commits it, then opens the editor on
 * its key and deletes the record if the editor does not return RET_OK.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.workshop.NamedMeter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class NamedMeterListEditor extends JInternalFrame
{
  /**
   * Model last loaded by resetTableData; row indexes from tblNamedMeter are used to read primary
   * keys from it, so it must be the model currently set on the table.
   */
  private DCSTableModel thisTableModel;
  private boolean mb_Update;
  private int mi_Serial;

  private JPanel jPanel1;
  private JScrollPane jScrollPane1;
  private JLabel lblTotalRecs;
  private JTable tblNamedMeter;
  private JButton btnDelete;
  private JButton btnNew;
  private JLabel jLabel31;
  private JButton btnEdit;

  /**
   * Order matters: initComponents must create the table and buttons before resetTableData sets the
   * model and toggles the button states.
   */
  public NamedMeterListEditor()
  {
    initComponents();
    setDefaults();
    resetTableData();
  }

  /**
   * Get all the data from the database.
   */
  private void resetTableData()
  {
    // The whole model is replaced rather than updated row by row, which also clears any selection;
    // that is why setModesOnForm runs afterwards to disable Edit and Delete.
    thisTableModel = NamedMeter.getNamedMetersTM();
    
    tblNamedMeter.setModel(thisTableModel);

    // The count is the model's row count, e.g. a model with 12 meters shows "12".
    lblTotalRecs.setText(new Integer(thisTableModel.getRowCount()).toString());
    setModesOnForm();
    // Runs after setModel because installing a new model rebuilds the column model and drops
    // earlier width settings; it needs the model to have at least two columns.
    columnAlign();
  }

  /**
   * Resets the update flag.
   */
  private void setDefaults()
  {
    mb_Update = false;
  }

  /**
   * Set the Delete and Edit buttons off until a row has been selected.
   */
  private void setModesOnForm()
  {
    btnEdit.setEnabled(false);
    btnDelete.setEnabled(false);
    btnNew.setEnabled(true);
  }

  private void columnAlign()
  {
    TableColumn column = null;
    // Setting both the max and min width to 80 fixes the second column at 80 pixels whatever the
    // frame width.
    tblNamedMeter.getColumnModel().getColumn(1).setMaxWidth(80);
    tblNamedMeter.getColumnModel().getColumn(1).setMinWidth(80);

    column = null;
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    jPanel1 = new JPanel();
    jScrollPane1 = new JScrollPane();
    tblNamedMeter = new JTable();
    jLabel31 = new JLabel();
    lblTotalRecs = new JLabel();
    btnNew = new JButton();
    btnDelete = new JButton();
    btnEdit = new JButton();

    getContentPane().setLayout(new GridBagLayout());

    setClosable(true);
    setIconifiable(true);
    setResizable(true);
    setTitle("Meters");
    setMinimumSize(new Dimension(600, 300));
    setPreferredSize(new Dimension(600, 300));
    jPanel1.setLayout(new GridBagLayout());

    jPanel1.setBorder(new TitledBorder(""));
    // Empty placeholder model; resetTableData replaces it right after construction.
    tblNamedMeter.setModel(new DefaultTableModel(new Object [][] {

      }, new String [] {
      
        }));
    // Clicks drive the button enabling and double-click editing in tblNamedMeterMouseClicked.
    tblNamedMeter.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        tblNamedMeterMouseClicked(evt);
      }
    }
    );

    jScrollPane1.setViewportView(tblNamedMeter);

    // The table fills column 0 across five grid rows and takes all extra space; the buttons and
    // the count sit in column 1, rows 0 to 4.
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.gridheight = 5;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    jPanel1.add(jScrollPane1, gridBagConstraints1);

    jLabel31.setFont(new Font("Dialog", 0, 12));
    jLabel31.setText("Total No:");
    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.gridx = 1;
    gridBagConstraints8.gridy = 3;
    gridBagConstraints8.insets = new Insets(10, 10, 0, 0);
    gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
    jPanel1.add(jLabel31, gridBagConstraints8);

    lblTotalRecs.setHorizontalAlignment(SwingConstants.CENTER);
    lblTotalRecs.setBorder(new LineBorder(new Color(0, 0, 0)));
    lblTotalRecs.setMaximumSize(new Dimension(50, 20));
    lblTotalRecs.setMinimumSize(new Dimension(50, 20));
    lblTotalRecs.setPreferredSize(new Dimension(50, 20));
    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 1;
    gridBagConstraints9.gridy = 4;
    gridBagConstraints9.insets = new Insets(2, 2, 0, 0);
    gridBagConstraints9.anchor = GridBagConstraints.SOUTHEAST;
    jPanel1.add(lblTotalRecs, gridBagConstraints9);

    btnNew.setFont(new Font("Dialog", 0, 12));
    btnNew.setText("New");
    btnNew.setMaximumSize(new Dimension(80, 20));
    btnNew.setMinimumSize(new Dimension(80, 20));
    btnNew.setPreferredSize(new Dimension(80, 20));
    btnNew.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) { btnNewActionPerformed(evt); } });

    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.gridx = 1;
    gridBagConstraints10.gridy = 0;
    gridBagConstraints10.insets = new Insets(22, 2, 2, 2);
    jPanel1.add(btnNew, gridBagConstraints10);

    btnDelete.setFont(new Font("Dialog", 0, 12));
    btnDelete.setText("Delete");
    btnDelete.setMaximumSize(new Dimension(80, 20));
    btnDelete.setMinimumSize(new Dimension(80, 20));
    btnDelete.setPreferredSize(new Dimension(80, 20));
    btnDelete.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) { btnDeleteActionPerformed(evt); } });

    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
    gridBagConstraints11.gridx = 1;
    gridBagConstraints11.gridy = 2;
    gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
    gridBagConstraints11.anchor = GridBagConstraints.SOUTH;
    // Delete takes the spare vertical space in column 1 and anchors to the bottom of its cell,
    // which pushes the caption and count label toward the foot of the panel.
    gridBagConstraints11.weighty = 1.0;
    jPanel1.add(btnDelete, gridBagConstraints11);

    btnEdit.setFont(new Font("Dialog", 0, 12));
    btnEdit.setText("Edit");
    btnEdit.setMaximumSize(new Dimension(80, 20));
    btnEdit.setMinimumSize(new Dimension(80, 20));
    btnEdit.setPreferredSize(new Dimension(80, 20));
    btnEdit.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) { btnEditActionPerformed(evt); } });

    GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
    gridBagConstraints13.gridx = 1;
    gridBagConstraints13.gridy = 1;
    gridBagConstraints13.insets = new Insets(2, 2, 2, 2);
    jPanel1.add(btnEdit, gridBagConstraints13);

    GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
    gridBagConstraints15.gridx = 0;
    gridBagConstraints15.gridy = 0;
    gridBagConstraints15.fill = GridBagConstraints.BOTH;
    gridBagConstraints15.ipadx = 10;
    gridBagConstraints15.ipady = 10;
    gridBagConstraints15.weightx = 1.0;
    gridBagConstraints15.weighty = 1.0;
    gridBagConstraints15.insets = new Insets(2, 2, 2, 2);
    getContentPane().add(jPanel1, gridBagConstraints15);

    pack();
  }//GEN-END:initComponents

  private void btnNewActionPerformed(ActionEvent evt) {
                                     
      // A blank NamedMeter is inserted first so that the editor has a key (getNsuk) to open.
      NamedMeter namedMeter = new NamedMeter();
    
      try 
      {
          ConnectDB.startTransaction();
      }
      catch (DCException e)
      {
          JOptionPane.showMessageDialog(this, "Cannot start the Transaction.\n"+e.getDescription());
      }
      
      try
      {
          namedMeter.insert();
          // The insert is committed before the editor opens, so the record already exists in the
          // database while the user edits it.
          ConnectDB.commit();

          NamedMeterEditor me = new NamedMeterEditor(new JFrame(), true, namedMeter.getNsuk());
          me.setLocationRelativeTo(this);
        
          me.show();
          // Any status other than RET_OK leads to the cleanup branch that removes the inserted
          // record.
          if (me.getReturnStatus() == me.RET_OK) 
          {
              resetTableData();
          }
          else 
          {
              // The new meter was not confirmed, so remove the placeholder record again.
              HashMap hm = new HashMap();
              // A fresh NamedMeter is built from a map holding only the "nsuk" value read from the
              // inserted record, and that object performs the delete.
              hm.put("nsuk", namedMeter.getString("nsuk"));
              
              namedMeter = new NamedMeter(hm);
              namedMeter.delete();
          }

          me = null;
      }
      catch (DCException e) 
      {
          // A DCException from the insert, the commit or the cleanup delete ends up here: the
          // message is shown, then a rollback is attempted.
          JOptionPane.showMessageDialog(this, "Cannot Perform insert.\n"+e.getDescription());
          
          try 
          {
              ConnectDB.rollback();
          }
          catch (DCException f)
          {
              JOptionPane.showMessageDialog(this, "Cannot rollBack the Transaction.\n"+f.getDescription());
          }
      }
      
      namedMeter = null;
  }


                                        
  private void tblNamedMeterMouseClicked(MouseEvent evt) {
                                         
    // A single click enables Edit and Delete; both handlers still check getSelectedRow against -1
    // before acting.
    if (evt.getClickCount() == 1)
    {
        btnEdit.setEnabled(true);
        btnDelete.setEnabled(true);
    }

    // A double click first delivers an event with count 1, so the buttons are already enabled when
    // the editor opens.
    if (evt.getClickCount() == 2)
    {
        int i = tblNamedMeter.getSelectedRow();

        if (i != -1) 
        {
            // The key comes from column 0 of the shadow data, parsed as an Integer; a non-numeric
            // value would throw NumberFormatException.
            Integer pk = new Integer(thisTableModel.getShadowValueAt(i, 0).toString());

            NamedMeterEditor me = new NamedMeterEditor(new JFrame(), true, pk);
            me.setLocationRelativeTo(this);
            me.show();

            // The table is reloaded only on RET_OK, so a cancelled edit leaves the current rows
            // and selection as they were.
            if (me.getReturnStatus() == me.RET_OK) 
            {
                resetTableData();
            }
        }
    }
  }

  /**
   * Same flow as the double-click path, started from the Edit button.
   */
  private void btnEditActionPerformed(ActionEvent evt) {
                                      
      int i = tblNamedMeter.getSelectedRow();
      if (i != -1) 
      {
        Integer pk = new Integer(thisTableModel.getShadowValueAt(i, 0).toString());
        
        NamedMeterEditor me = new NamedMeterEditor(new JFrame(), true, pk);
        me.setLocationRelativeTo(this);
        me.show();
        
        if (me.getReturnStatus() == me.RET_OK) 
        {
            resetTableData();
        }

        pk = null;
        me = null;
      }
  }

  private void btnDeleteActionPerformed(ActionEvent evt) {
      
      int i = tblNamedMeter.getSelectedRow();

      if (i != -1)
      {
          Integer pk = new Integer(thisTableModel.getShadowValueAt(i, 0).toString());

          HashMap primaryKeys = new HashMap();
          // The key map uses the column name "nsuk" with an Integer value, the same shape
          // TaskEditor builds for its keys.
          primaryKeys.put("nsuk", pk);

          NamedMeter nm = null;

          try {
              // Any DCException raised from here through the delete is shown as a message, and the
              // table is not reloaded.
              nm = new NamedMeter(primaryKeys);

              // pk is reused to hold the dialog's answer; NO_OPTION and CLOSED_OPTION both abort,
              // so only YES_OPTION goes on to delete.
              pk = new Integer(JOptionPane.showConfirmDialog(this, "Do you wish to delete this Meter ?", "Choose", JOptionPane.YES_NO_OPTION));
              if ((pk.intValue() == JOptionPane.NO_OPTION) || (pk.intValue() == JOptionPane.CLOSED_OPTION)) 
              {
                  return;
              } 
              
              nm.delete();
              // Reloading after the delete refreshes the count and disables Edit and Delete again.
              resetTableData();
          }
          catch (DCException e)
          {
              JOptionPane.showMessageDialog(this, e.getDescription());
          }
      }  
  }
  
}

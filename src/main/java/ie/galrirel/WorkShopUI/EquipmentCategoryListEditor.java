/*
 * Lists equipment categories in an internal frame and opens editors to create, change or remove
 * them. Every reload goes through resetTableData: the model is emptied, Search refills it, the
 * serial column is hidden from the view, and Edit and Delete are disabled until a row is clicked
 * again. The serial stays in the table model, so getColumnValue reads it from there to build
 * editors and delete requests. Each opened EquipmentCategoryEditor gets this frame registered as
 * an observer of its editor link, and update reloads the whole table when that link notifies.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.workshop.EquipmentCategory;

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
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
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

public class EquipmentCategoryListEditor extends JInternalFrame implements Observer
{
    /** Creates new form EquipmentCategoryListEditor */
    public EquipmentCategoryListEditor()
    {
        initComponents();
        setDefaults();
        // The model is taken only after initComponents has installed it. It must be set before
        // resetTableData runs, since clearTable and Search both write to defModel.
        defModel = (DefaultTableModel)tblEquipCategory.getModel();
        resetTableData();
    }

    /**
     * Called at construction, after a delete and on every observer notification. Edit and Delete
     * are disabled at the end because the rows they would act on have just been replaced.
     */
    private void resetTableData()
    {
        clearTable();
        // An empty search text takes the branch of Search that loads every category.
        Search("".trim());
        TidyTable();

        setModesOnForm();
    }

    private void setDefaults()
    {
        mb_Update = false;
    }

    /**
     * Only the view's column model loses column 0; the model keeps both columns. The count check
     * makes repeat calls harmless: the first call drops the view from 2 columns to 1, so later
     * calls from resetTableData skip the removal instead of hiding Description too.
     */
    private void TidyTable()
    {
        // Hide the serial column from the view; it stays in the model
        if(tblEquipCategory.getColumnCount()==2)
        {
            TableColumn col = new TableColumn() ;
            col = tblEquipCategory.getColumnModel().getColumn(0);
            tblEquipCategory.removeColumn(col) ;
        }
    }

    /**
     * New needs no selection, so it stays on; Edit and Delete wait for a single click on a table
     * row.
     */
    private void setModesOnForm()
    {
        btnEdit.setEnabled(false);
        btnDelete.setEnabled(false);
        btnNew.setEnabled(true);
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblEquipCategory = new JTable();
        jLabel31 = new JLabel();
        lblTotalRecs = new JLabel();
        btnNew = new JButton();
        btnDelete = new JButton();
        btnEdit = new JButton();
        getContentPane().setLayout(new GridBagLayout());
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        setTitle("Categories");
        setMinimumSize(new Dimension(600, 300));
        setPreferredSize(new Dimension(600, 300));
        jPanel1.setLayout(new GridBagLayout());
        jPanel1.setBorder(new TitledBorder(""));

        tblEquipCategory.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Category Serial", "Description"
            }
        )
        {
            // Every cell is read-only. JTable passes model column indexes here even after
            // TidyTable hides column 0, so both entries of canEdit are used.
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });
        tblEquipCategory.setColumnSelectionAllowed(true);
        tblEquipCategory.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tblEquipCategoryMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblEquipCategory);

        // The table sits in column 0, spans rows 0-4 and takes all spare width and height; the
        // buttons and the count sit in column 1 beside it.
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
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(10, 10, 0, 0);
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jLabel31, gridBagConstraints2);

        lblTotalRecs.setHorizontalAlignment(SwingConstants.CENTER);
        lblTotalRecs.setBorder(new LineBorder(new Color(0, 0, 0)));
        lblTotalRecs.setMaximumSize(new Dimension(60, 20));
        lblTotalRecs.setMinimumSize(new Dimension(60, 20));
        lblTotalRecs.setPreferredSize(new Dimension(60, 20));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 4;
        gridBagConstraints3.insets = new Insets(2, 2, 0, 0);
        gridBagConstraints3.anchor = GridBagConstraints.SOUTHEAST;
        jPanel1.add(lblTotalRecs, gridBagConstraints3);

        btnNew.setFont(new Font("Dialog", 0, 12));
        btnNew.setText("New");
        btnNew.setMaximumSize(new Dimension(80, 20));
        btnNew.setMinimumSize(new Dimension(80, 20));
        btnNew.setPreferredSize(new Dimension(80, 20));
        btnNew.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnNewActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.insets = new Insets(22, 2, 2, 2);
        jPanel1.add(btnNew, gridBagConstraints4);

        btnDelete.setFont(new Font("Dialog", 0, 12));
        btnDelete.setText("Delete");
        btnDelete.setMaximumSize(new Dimension(80, 20));
        btnDelete.setMinimumSize(new Dimension(80, 20));
        btnDelete.setPreferredSize(new Dimension(80, 20));
        btnDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnDeleteActionPerformed(evt);
            }
        });

        // The vertical weight gives Delete's row the spare height in column 1, and SOUTH anchors
        // the button at the bottom of that row.
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints5.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints5.weighty = 1.0;
        jPanel1.add(btnDelete, gridBagConstraints5);

        btnEdit.setFont(new Font("Dialog", 0, 12));
        btnEdit.setText("Edit");
        btnEdit.setMaximumSize(new Dimension(80, 20));
        btnEdit.setMinimumSize(new Dimension(80, 20));
        btnEdit.setPreferredSize(new Dimension(80, 20));
        btnEdit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnEditActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(btnEdit, gridBagConstraints6);

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.weighty = 1.0;
        getContentPane().add(jPanel1, gridBagConstraints7);
        pack();
    }//GEN-END:initComponents

    /**
     * Shared by the Edit button and table double-clicks. The view row index is used directly
     * against the model; no row sorter is set here, so the two line up. The serial is parsed from
     * its text form, and the editor is opened with false as its second argument. Registering this
     * frame as observer lets changes made in that editor refresh the list.
     */
    private void handleEditItem()
    {
        int li_Row = tblEquipCategory.getSelectedRow();
        if(li_Row != -1) // A valid Row has been selected
        {
            Integer Serial = new Integer( getColumnValue(li_Row, "EquipmentCategory Serial").toString() );
            EquipmentCategoryEditor Editor = new EquipmentCategoryEditor(Serial,false);
            getDesktopPane().add(Editor);
            DCSUtils.centreMe(getDesktopPane(), Editor);
            Editor.getEditorLink().addObserver(this);
            DCSUtils.centreMe(getDesktopPane(), Editor);
            Editor.setVisible(true);
        }
    }

    /**
     * A double-click first delivers an event with click count 1, so Edit and Delete are enabled
     * before the editor opens.
     */
    private void tblEquipCategoryMouseClicked(MouseEvent evt)
    {
        if (evt.getClickCount() == 1) // Single click on the table
        {
            // Enable buttons
            btnEdit.setEnabled(true);
            btnDelete.setEnabled(true);
        }

        if (evt.getClickCount() == 2) // Double click on the table
        {
            handleEditItem();
        }
    }

    /**
     * Creates a blank category record, commits it, then opens the editor on the new record with
     * true as its second argument. If insert or commit throws, the message is shown, the
     * transaction is rolled back and no editor opens.
     */
    private void btnNewActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnNewActionPerformed
    {//GEN-HEADEREND:event_btnNewActionPerformed
        EquipmentCategory equipCategory = new EquipmentCategory();
        try
        {
            ConnectDB.startTransaction();
        }
        catch (DCException e)
        {
            JOptionPane.showMessageDialog(this,"Cannot start the Transaction.\n" +
                                          e.getOriginalDescription());
        }
        try
        {
            equipCategory.insert();
            ConnectDB.commit();
            // getInt("nsuk") is read after the insert, so the editor receives the key of the row
            // just stored.
            EquipmentCategoryEditor edit = new EquipmentCategoryEditor(equipCategory.getInt("nsuk"),true );
            getDesktopPane().add(edit);
            DCSUtils.centreMe(getDesktopPane(), edit);
            edit.getEditorLink().addObserver(this);
            DCSUtils.centreMe(getDesktopPane(), edit);
            edit.setVisible(true);
            edit = null;
            equipCategory = null;

        }
        catch (DCException e)
        {
            JOptionPane.showMessageDialog(this,"Cannot Perform insert.\n" +
                                        e.getOriginalDescription());

            try
            {
                ConnectDB.rollback();
            }
            catch (DCException d)
            {
                JOptionPane.showMessageDialog(this,"Cannot rollBack the Transaction.\n" +
                                              d.getOriginalDescription());
            }
        }

    }//GEN-LAST:event_btnNewActionPerformed

    private void tblEngineerMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblEngineerMouseClicked
    {//GEN-HEADEREND:event_tblEngineerMouseClicked
        if(evt.getClickCount() == 1)// Single click on the table
        {
            // Enable buttons
            btnEdit.setEnabled(true);
            btnDelete.setEnabled(true);
        }

        if(evt.getClickCount() == 2)// Double click on the table
        {
            int li_Row = tblEquipCategory.getSelectedRow();
            if(li_Row != -1) // A valid Row has been selected
            {
                Integer Serial = new Integer( getColumnValue(li_Row, "EquipmentCategory Serial").toString() );
                EquipmentCategoryEditor Editor = new EquipmentCategoryEditor(Serial,false);
                getDesktopPane().add(Editor);
                DCSUtils.centreMe(getDesktopPane(), Editor);
                Editor.getEditorLink().addObserver(this);
                Editor.setVisible(true);
            }
        }
    }//GEN-LAST:event_tblEngineerMouseClicked

private void btnEditActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnEditActionPerformed
{//GEN-HEADEREND:event_btnEditActionPerformed
    handleEditItem();
}//GEN-LAST:event_btnEditActionPerformed

/**
 * The selected category is loaded before the question is asked, so a load failure goes to the
 * DCException handler and no confirmation dialog appears.
 */
private void btnDeleteActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnDeleteActionPerformed
{//GEN-HEADEREND:event_btnDeleteActionPerformed
    int li_Row = tblEquipCategory.getSelectedRow();
    if(li_Row != -1) // A valid Row has been selected
    {
        // Same serial lookup as handleEditItem; the map's single nsuk entry selects the record to
        // load.
        Integer Serial = new Integer( getColumnValue(li_Row, "EquipmentCategory Serial").toString() );
        HashMap hm = new HashMap();
        hm.put("nsuk",Serial);
        EquipmentCategory equipCategory;
        try
        {
            equipCategory = new EquipmentCategory(hm);
            Integer ret = new Integer( JOptionPane.showConfirmDialog(this,"Do you wish to delete this EquipmentCategory ?",
                            "Choose",JOptionPane.YES_NO_OPTION) );
            // With YES_NO_OPTION, excluding No and a closed dialog leaves only Yes to proceed with
            // the delete.
            if( ret.intValue() != JOptionPane.NO_OPTION && ret.intValue() != JOptionPane.CLOSED_OPTION)
            {
                equipCategory.delete();
                // Reloading removes the deleted row and disables Edit and Delete again.
                resetTableData();
            }
        }
        catch (DCException err)
        {
            JOptionPane.showMessageDialog(this,err.getDescription());
        }
    }
}//GEN-LAST:event_btnDeleteActionPerformed

    /**
     * Finds the first model column whose trimmed header matches as_ColName and returns that cell.
     * When no header matches, li_Col keeps its starting value and column 0, the serial, is read.
     */
    private Object getColumnValue(int ai_Row,String as_ColName)
    {
        int li_Col = 0 ;

        for(int i = 0 ; i < defModel.getColumnCount() ; i++)
        {
            if( defModel.getColumnName(i).trim() == as_ColName )
            {
                li_Col = i ;
                break;
            }
        }
        return defModel.getValueAt(ai_Row,li_Col) ;
    }

    /**
     * Fills the table from one of two queries and shows the hit count in lblTotalRecs. Zero hits
     * only shows a message and adds nothing, so after resetTableData the table stays empty.
     */
    private void Search(String as_SearchText)
    {
        String ls_SearchText = as_SearchText ;
        EquipmentCategory equipCategory;

        try
        {
            List q ;
            // An empty search text loads every category sorted by description; any other text goes
            // to SearchList.
            if(ls_SearchText.trim()=="")
                q = EquipmentCategory.LoadList("Select * from ws_equip_category order by description");
            else
            {
                q = EquipmentCategory.SearchList(ls_SearchText.toString());
            }
            // The count is set before the branches, so it also shows 0 when nothing is found.
            Integer li_RcCount =  new Integer(q.size());
            lblTotalRecs.setText(li_RcCount.toString());
            if(q.size()==0)
            {
                JOptionPane.showMessageDialog(this,"No Records found for the search criteria.");
            }
            else
            {
                // A single hit reads the serial with getString rather than getInt and calls
                // setModesOnForm itself.
                if(q.size()==1) // Only one rec found. Hence display the rec.
                {
                    equipCategory = new EquipmentCategory();
                    equipCategory =(EquipmentCategory)q.get(0);
                    String[] as = {equipCategory.getString("nsuk"),equipCategory.getString("description").trim()};
                    defModel.addRow(as) ;
                    as = null;
                    mb_Update = true;
                    equipCategory = null;

                    setModesOnForm();
                }//if(q.size()==1) ends here
                else
                {
                    // One array is refilled for every row. DefaultTableModel.addRow copies the
                    // array's values into a new row, so reusing it leaves earlier rows unchanged.
                    String[] as = new String[2];
                    clearTable();
                    for (int i = 0 ; i< q.size();i++)
                    {
                        equipCategory = new EquipmentCategory();
                        equipCategory =(EquipmentCategory)q.get(i);
                        // The int serial is turned back into text, so the model holds strings in
                        // both columns; callers of getColumnValue parse it to an Integer again.
                        as[0] = (new Integer(equipCategory.getInt("nsuk"))).toString();
                        as[1] = equipCategory.getString("description").trim();
                        defModel.addRow(as) ;
                        equipCategory = null;
                    }//for(int i = 0;i <q.size();i++) ends here
                    lblTotalRecs.setText(li_RcCount.toString());
                }//else
            }
        }//try ends here
        catch (SQLException err1)
        {
            JOptionPane.showMessageDialog(this,err1.getMessage());
        }
    }

    private void clearTable()
    {
        defModel.setRowCount(0);
    }

  /**
   * Any notification reloads the table; the Observable and its argument are not used.
   */
  public void update(Observable o, Object ai_Status)
  {
    resetTableData();
  }

  /**
   * The table's own model, cached at construction; all row reads and writes go through it rather
   * than the view.
   */
  private DefaultTableModel defModel;
  private boolean mb_Update; // To Check if the record to update or to insert.
  private int mi_Serial;
  //-----------------Variable Declaration
  private JPanel jPanel1;
  private JScrollPane jScrollPane1;
  private JLabel lblTotalRecs;
  private JTable tblEquipCategory;
  private JButton btnDelete;
  private JButton btnNew;
  private JLabel jLabel31;
  private JButton btnEdit;
  //-------------------------EOF Var Decl.
}

/*
 * Provides a dialog for recording an engineer's hours and hourly invoice rate against one job
 * task, in one of two modes. In add mode the engineer list is loaded (optionally filtered by
 * name), the user picks a row, and OK either adds the entered hours to that engineer's existing
 * time record for the task or inserts a new record. In modify mode, chosen by the constructor's
 * hidden flag, the search panel and list are hidden, the caller supplies an existing time record
 * through setEngineerTimeDetails, and the button, relabelled UPDATE, saves only when a value
 * differs from what was supplied. The table model, the row-to-key map and the selected row index
 * are shared state that each reload resets together.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.DCException;
import ie.galrirel.workshop.Engineer;
import ie.galrirel.workshop.EngineerTime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class frmAddEngineer extends JDialog
{
    /**
     * Model behind tblEngineer, created by setTableModel; getColumnID, clearTable and the
     * row-count check on right click all read it.
     */
    private DefaultTableModel defModel;
    /**
     * Key of the job task the time is booked against, used for both the lookup and the insert in
     * add mode; it stays 0 unless setJobTaskSerial is called first.
     */
    private int mi_JobTaskSerial;
    /**
     * Row index of the engineer last picked by click or the Select menu. It is -1 while none is
     * picked.
     */
    private int mi_RowSelected = -1;
    /**
     * Maps a table row index (Integer) to that engineer's nsuk key (Integer); it is rebuilt on
     * every reload, so a key is only valid for the current table contents.
     */
    private HashMap mhm_Engineer;
    /**
     * Key of the existing time record edited in modify mode, given by setEngineerTimeDetails.
     */
    private int mi_EngineerTimeSerial;
    /**
     * Hours and rate as supplied to setEngineerTimeDetails, kept as the baseline that decides
     * whether UPDATE has anything to save.
     */
    private Double mD_HoursWorked;
    private Double mD_InvoicePerHour;
    private JPanel PanelSearch;
    private JPopupMenu PopupMenu;
    private JButton cmdOK;
    private JButton cmdSearch;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JMenuItem mnuSelect;
    private JTable tblEngineer;
    private JTextField txtEngineerName;
    private JTextField txtHoursWorked;
    private JTextField txtInvoicePerHour;
    private JTextField txtSearch;

    public frmAddEngineer(Frame parent, boolean modal, boolean hidden)
    {
        // The steps run in order: widgets first, then the map that setTableData fills, then the
        // real table model, and only then the data load.
        super(parent, modal);
        initComponents();

        setDefaults();
        setTableModel();
        try
        {
            // If loading fails, the message is shown and the dialog still opens with an empty
            // list.
            setTableData();
        }
        catch (SQLException ex)
        {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }

        // In add mode setTableModel has already placed defModel on the table, so this points it at
        // that same model.
        if (hidden == true) hideBottoms();
        else defModel = (DefaultTableModel)tblEngineer.getModel();
    }

    /**
     * Set the defaults for the class
     */
    private void setDefaults()
    {
        // Must exist before setTableData runs, since each reload clears and refills it.
        mhm_Engineer = new HashMap();
    }

    /**
     * Fills the form for modify mode and records the baseline values; all four strings must be
     * non-null, and hours and invoicePerHr must parse as numbers or new Double throws
     * NumberFormatException.
     */
    public void setEngineerTimeDetails(int nsuk, String name, String hours, String invoicePerHr)
    {
        mi_EngineerTimeSerial = nsuk;
        // The name field is read-only, so this and a table pick are the only ways it gets text.
        txtEngineerName.setText(name.trim());

        txtHoursWorked.setText(hours.trim());
        mD_HoursWorked = new Double(hours.trim());

        txtInvoicePerHour.setText(invoicePerHr.trim());
        mD_InvoicePerHour = new Double(invoicePerHr.trim());
    }

    /**
     * Must be called before OK is pressed in add mode, since both the lookup and the insert use
     * this task key.
     */
    public void setJobTaskSerial(int jobTaskSerial)
    {
        mi_JobTaskSerial = jobTaskSerial;
    }

    /**
     * Make the search panel and the engineer list invisible
     */
    private void hideBottoms()
    {
        // cmdOKActionPerformed reads this label to choose update over insert, so this switch is
        // what puts the dialog into modify mode.
        cmdOK.setText("UPDATE");

        //Make the Search Panel / Engineer list invisible
        PanelSearch.setVisible(false);
        // Halving the height removes roughly the space left by the two hidden panels; the size
        // comes from pack() in initComponents.
        jPanel3.setVisible(false);

        //Adjust the size of the form
        setSize(getWidth(), getHeight() / 2);
    }

    /**
     * Builds three stacked panels in a GridBagLayout: the search bar at row 0, the engineer list
     * at row 1 and the details panel at row 2, so the details sit below the list even though they
     * are created first.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // The popup offers a single Select item, which fills the details from the chosen row just
        // as a left click does.
        PopupMenu = new JPopupMenu();
        mnuSelect = new JMenuItem();
        PanelSearch = new JPanel();
        txtSearch = new JTextField();
        jLabel2 = new JLabel();
        cmdSearch = new JButton();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        txtHoursWorked = new JTextField();
        jLabel4 = new JLabel();
        txtInvoicePerHour = new JTextField();
        cmdOK = new JButton();
        jLabel5 = new JLabel();
        txtEngineerName = new JTextField();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblEngineer = new JTable();

        mnuSelect.setText("Select");
        mnuSelect.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    mnuSelectActionPerformed(evt);
                }
            });

        PopupMenu.add(mnuSelect);

        getContentPane().setLayout(new GridBagLayout());

        // Both this close operation and the windowClosing listener end in dispose, so closing the
        // window never saves anything.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Engineer");
        addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent evt)
                {
                    closeDialog(evt);
                }
            });

        PanelSearch.setLayout(new AbsoluteLayout());

        PanelSearch.setBorder(new TitledBorder(""));
        PanelSearch.setMinimumSize(new Dimension(400, 40));
        PanelSearch.setPreferredSize(new Dimension(400, 40));
        // Pressing Enter in the search box reloads the list just as the Search button does.
        txtSearch.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent evt)
                {
                    txtSearchKeyPressed(evt);
                }
            });

        // AbsoluteLayout places each widget at fixed pixel positions inside the search panel; a
        // width or height of -1 means the preferred size.
        PanelSearch.add(txtSearch, new AbsoluteConstraints(80, 20, 210, -1));

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Name :");
        PanelSearch.add(jLabel2, new AbsoluteConstraints(20, 20, -1, -1));

        cmdSearch.setFont(new Font("Dialog", 0, 12));
        cmdSearch.setText("Search");
        cmdSearch.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    cmdSearchActionPerformed(evt);
                }
            });

        PanelSearch.add(cmdSearch, new AbsoluteConstraints(300, 20, -1, 20));

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 17;
        gridBagConstraints1.ipady = 20;
        gridBagConstraints1.insets = new Insets(20, 10, 0, 10);
        getContentPane().add(PanelSearch, gridBagConstraints1);

        jPanel1.setLayout(new GridBagLayout());
        jPanel1.setBorder(new TitledBorder(""));
        jPanel1.setMinimumSize(new Dimension(400, 120));
        jPanel1.setPreferredSize(new Dimension(400, 120));

        jLabel3.setFont(new Font("Dialog", 0, 12));
        jLabel3.setText("Hours Worked :");

        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();

        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 2;
        gridBagConstraints12.gridwidth = 2;
        gridBagConstraints12.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints12.insets = new Insets(10, 30, 0, 0);
        jPanel1.add(jLabel3, gridBagConstraints12);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.gridheight = 3;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.ipadx = 46;
        gridBagConstraints2.insets = new Insets(10, 25, 0, 0);
        jPanel1.add(txtHoursWorked, gridBagConstraints2);

        jLabel4.setFont(new Font("Dialog", 0, 12));
        jLabel4.setText("Invoice Per Hour :");

        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();

        gridBagConstraints13.gridx = 3;
        gridBagConstraints13.gridy = 2;
        gridBagConstraints13.gridwidth = 2;
        gridBagConstraints13.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints13.insets = new Insets(10, 10, 0, 0);
        jPanel1.add(jLabel4, gridBagConstraints13);

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();

        gridBagConstraints5.gridx = 5;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.gridheight = 3;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints5.ipadx = 46;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.insets = new Insets(10, 0, 0, 5);
        jPanel1.add(txtInvoicePerHour, gridBagConstraints5);

        cmdOK.setFont(new Font("Dialog", 0, 12));
        cmdOK.setText("OK");
        cmdOK.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    cmdOKActionPerformed(evt);
                }
            });

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();

        gridBagConstraints11.gridx = 2;
        gridBagConstraints11.gridy = 6;
        gridBagConstraints11.gridwidth = 2;
        gridBagConstraints11.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints11.ipady = -6;
        gridBagConstraints11.insets = new Insets(20, 55, 0, 0);
        jPanel1.add(cmdOK, gridBagConstraints11);

        jLabel5.setFont(new Font("Dialog", 0, 12));
        jLabel5.setText("Name :");

        GridBagConstraints gridBagConstraints121 = new GridBagConstraints();

        gridBagConstraints121.gridx = 0;
        gridBagConstraints121.gridy = 0;
        gridBagConstraints121.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints121.insets = new Insets(20, 32, 0, 0);
        jPanel1.add(jLabel5, gridBagConstraints121);

        // Pale yellow background and no editing mark the name as display-only; it changes only
        // through a table pick or setEngineerTimeDetails.
        txtEngineerName.setBackground(new Color(255, 255, 204));
        txtEngineerName.setEditable(false);

        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();

        gridBagConstraints31.gridx = 2;
        gridBagConstraints31.gridy = 0;
        gridBagConstraints31.gridwidth = 4;
        gridBagConstraints31.gridheight = 2;
        gridBagConstraints31.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints31.ipadx = 226;
        gridBagConstraints31.insets = new Insets(20, 25, 0, 5);
        jPanel1.add(txtEngineerName, gridBagConstraints31);

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();

        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints6.ipadx = 20;
        gridBagConstraints6.ipady = 10;
        gridBagConstraints6.insets = new Insets(10, 10, 18, 10);
        getContentPane().add(jPanel1, gridBagConstraints6);

        jPanel3.setLayout(new GridBagLayout());

        jPanel3.setBorder(new TitledBorder(""));
        jPanel3.setMinimumSize(new Dimension(410, 90));
        jPanel3.setPreferredSize(new Dimension(410, 90));
        jScrollPane1.setMinimumSize(new Dimension(400, 90));
        jScrollPane1.setPreferredSize(new Dimension(400, 90));
        // This read-only model is only a placeholder; the constructor swaps it for defModel
        // through setTableModel.
        tblEngineer.setModel(new DefaultTableModel(
        new Object [][]
            {
            },
        new String []
            {
                "Engineer ID", "Name", "Invoice/Hour"
            }
        )
            {
                boolean[] canEdit = new boolean []
                                    {
                                        false, false, false
                                    };

                public boolean isCellEditable(int rowIndex, int columnIndex)
                {
                    return canEdit [columnIndex];
                }
            });

        tblEngineer.setMinimumSize(new Dimension(100, 90));
        tblEngineer.setPreferredSize(new Dimension(100, 200));
        // A single listener handles both right click (popup) and left click (pick).
        tblEngineer.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent evt)
                {
                    tblEngineerMouseClicked(evt);
                }
            });

        jScrollPane1.setViewportView(tblEngineer);

        GridBagConstraints gridBagConstraints41 = new GridBagConstraints();

        gridBagConstraints41.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints41.weighty = 1.0;
        jPanel3.add(jScrollPane1, gridBagConstraints41);

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();

        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints3.weighty = 1.0;
        gridBagConstraints3.insets = new Insets(20, 10, 0, 10);
        getContentPane().add(jPanel3, gridBagConstraints3);

        pack();
    }//GEN-END:initComponents

    private void txtSearchKeyPressed(KeyEvent evt)//GEN-FIRST:event_txtSearchKeyPressed
    {//GEN-HEADEREND:event_txtSearchKeyPressed
        // Only Enter triggers a reload; other keys just edit the search text.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            try
            {
                setTableData();
            }
            catch (SQLException ex)
            {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }//GEN-LAST:event_txtSearchKeyPressed

    private void cmdOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdOKActionPerformed
    {//GEN-HEADEREND:event_cmdOKActionPerformed
        // These zero defaults are always replaced by the parses below or the method returns first.
        BigDecimal hoursWorked = new BigDecimal("0.00").setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal invoicePerHour = new BigDecimal("0.00").setScale(2, BigDecimal.ROUND_HALF_UP);

        //Get hoursWorked
        try
        {
            // An empty or non-numeric entry throws NumberFormatException, which shows a message
            // and leaves the dialog open for correction.
            hoursWorked = new BigDecimal(txtHoursWorked.getText().trim());
        }
        catch (NumberFormatException ex)
        {
            JOptionPane.showMessageDialog(this, "Hours Worked value is incorrect.");
            return;
        }

        //Get invoicePerHour
        try
        {
            invoicePerHour = new BigDecimal(txtInvoicePerHour.getText().trim());
        }
        catch (NumberFormatException ex)
        {
            JOptionPane.showMessageDialog(this, "Invoice Rates value is incorrect.");
            return;
        }

        /*
          If the OK button has been pressed then Save the Engineer
          else update the records
         */
        if (cmdOK.getText() == "OK")
        {
            // A row must be picked first, since setOK uses mi_RowSelected to find the engineer's
            // key; every reload resets it to -1.
            if (mi_RowSelected < 0)
            {
                JOptionPane.showMessageDialog(this, "Please select an Engineer.");
                return;
            }
            // setOK reports its own database errors in a message box, and the dialog still closes
            // after it returns.
            setOK();
        }
        else
        {
            // Compares the entered values with the baseline from setEngineerTimeDetails; for
            // example a baseline of 2.5 and an entry of "2.50" both give 2.5, so nothing counts as
            // changed and the prompt below appears.
            if ((hoursWorked.doubleValue() != mD_HoursWorked.doubleValue()) || (invoicePerHour.doubleValue() != mD_InvoicePerHour.doubleValue()))
            {
                setUpdate();
            }
            else
            {
                // NO keeps the dialog open. YES, or closing the
                // prompt, falls through and closes the dialog without saving.
                if (JOptionPane.showConfirmDialog(this, "Nothing was Modified.\nWould U like to continue?", "CHOOSE", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
                {
                    return;
                }
            }
        }

        // Reached after a save, an update, or a YES on the no-change prompt.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_cmdOKActionPerformed

    /**
     * Update the records where the details
     * have been changed under the Modify option
     */
    private void setUpdate()
    {
        // Loads the existing time record by its nsuk key, sets the new values and writes them
        // back; any DCException from loading or saving is shown by its description.
        HashMap hm = new HashMap();
        hm.put("nsuk", new Integer(mi_EngineerTimeSerial));
        try
        {
            EngineerTime objET = new EngineerTime(hm);
            // Values are rounded to two places half-up before saving, so an entry of "2.345" is
            // stored as 2.35.
            objET.setDouble("hours_worked", new BigDecimal(txtHoursWorked.getText().trim()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            objET.setDouble("invoice_per_hour", new BigDecimal(txtInvoicePerHour.getText().trim()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

            objET.update();
            objET = null;
            hm = null;
        }
        catch (DCException dce)
        {
            JOptionPane.showMessageDialog(this, dce.getDescription());
        }
    }

    /**
     * Save the records in the database
     */
    private void setOK()
    {
        // The selected row index is the map key; mhm_Engineer turns it into the engineer's nsuk.
        Integer nsukEngineer = new Integer(mi_RowSelected);
        int engineer = new Integer(mhm_Engineer.get(nsukEngineer).toString()).intValue();

        // isEngineerPresent both checks for and updates an existing record, so a true result needs
        // no further work here and only a false result leads to an insert.
        if (isEngineerPresent(engineer) == false)//Engineer do not exist so Add them
        {
            BigDecimal hoursWorked = new BigDecimal(txtHoursWorked.getText().trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal invoicePerHour = new BigDecimal(txtInvoicePerHour.getText().trim()).setScale(2, BigDecimal.ROUND_HALF_UP);

            //Add the details in the table
            EngineerTime objET = new EngineerTime();
            objET.setInteger("task", mi_JobTaskSerial);
            objET.setInteger("engineer", engineer);

            objET.setDouble("hours_worked", hoursWorked.doubleValue());
            objET.setDouble("invoice_per_hour", invoicePerHour.doubleValue());
            try
            {
                objET.insert();
                objET = null;
            }
            catch (DCException dce)
            {
                // An insert failure is shown as a message; no record is created.
                JOptionPane.showMessageDialog(this, dce.getDescription());
            }
            objET = null;
            nsukEngineer = null;
        }
    }

    /**
     * Check to see if this Engineer already has time recorded
     * for the job task, and if so add the new hours entered
     * by the user to it
     * @param engineerSerial Unique key of the Engineer
     * @return If Engineer is present
     */
    private boolean isEngineerPresent(int engineerSerial)
    {
        // Looks up the time record for this task and engineer; when one loads, the entered hours
        // are added to its stored hours, the rate is replaced by the entered one, and the record
        // is saved, so an existing 3.00 hours plus an entry of 1.50 becomes 4.50. Any DCException
        // while loading or saving makes it return false, which setOK treats as no record present.
        HashMap hm = new HashMap();
        hm.put("task", new Integer(mi_JobTaskSerial));
        hm.put("engineer", new Integer(engineerSerial));

        try
        {
            BigDecimal hoursWorked = new BigDecimal(txtHoursWorked.getText().trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal invoicePerHour = new BigDecimal(txtInvoicePerHour.getText().trim()).setScale(2, BigDecimal.ROUND_HALF_UP);

            EngineerTime objET = new EngineerTime(hm);
            double presentValue = objET.getDouble("hours_worked");

            // Hours add up across entries, while the invoice rate is simply overwritten by the
            // latest entry.
            objET.setDouble("hours_worked", hoursWorked.doubleValue() + presentValue);
            objET.setDouble("invoice_per_hour", invoicePerHour.doubleValue());
            objET.update();

            objET = null;
            hm = null;
            presentValue = 0;

            // True means the existing record has already been updated, not merely found.
            return true;
        }
        catch (DCException ex)
        {
        }
        return false;
    }

    private void mnuSelectActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuSelectActionPerformed
    {//GEN-HEADEREND:event_mnuSelectActionPerformed
        // Uses the table's current selection rather than the popup position; with no selection
        // (-1) nothing changes.
        int row = tblEngineer.getSelectedRow();
        if (row >= 0)
        {
            mi_RowSelected = row;
            // Columns are found by heading text instead of fixed index, and the Invoice/Hour text
            // already has two decimals from setTableData.
            int columnID = getColumnID("Name");
            String engineerName = tblEngineer.getValueAt(row, columnID).toString().trim();
            txtEngineerName.setText(engineerName);

            columnID = getColumnID("Invoice/Hour");
            String invoicePerHour = tblEngineer.getValueAt(row, columnID).toString().trim();
            txtInvoicePerHour.setText(invoicePerHour);

            // Each pick resets the hours to a default of one hour, replacing anything typed
            // before.
            txtHoursWorked.setText("1.00");
        }
    }//GEN-LAST:event_mnuSelectActionPerformed

    private void tblEngineerMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblEngineerMouseClicked
    {//GEN-HEADEREND:event_tblEngineerMouseClicked
        Integer button_Pressed = new Integer(evt.getButton());

        // Right click is checked first, and the popup only shows when the list has rows, so Select
        // always has something to act on.
        if (button_Pressed.intValue() == MouseEvent.BUTTON3)//Right Click
        {
            if (defModel.getRowCount() > 0)
            {
                PopupMenu.show(tblEngineer, evt.getX(), evt.getY());
            }
        }
        else if ((evt.getClickCount() == 1) || (evt.getClickCount() == 2))//Left Click
        {
            // By the time mouseClicked fires the table has already moved its selection to the
            // clicked row, so reading the selection here gets that row.
            int row = tblEngineer.getSelectedRow();
            if (row >= 0)
            {
                mi_RowSelected = row;
                int columnID = getColumnID("Name");
                String engineerName = (tblEngineer.getValueAt(row, columnID)).toString().trim();
                txtEngineerName.setText(engineerName);

                columnID = getColumnID("Invoice/Hour");
                String invoicePerHour = (tblEngineer.getValueAt(row, columnID)).toString().trim();
                txtInvoicePerHour.setText(invoicePerHour);
                
                txtHoursWorked.setText("1.00");
            }
        }
    }//GEN-LAST:event_tblEngineerMouseClicked

    /**
     * To Search for the Engineer whose name is entered in the Search TextBox
     */
    private void cmdSearchActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdSearchActionPerformed
    {//GEN-HEADEREND:event_cmdSearchActionPerformed
        try
        {
            // Reloading also clears the current pick and the name field, so a new search needs a
            // new selection.
            setTableData();
        }
        catch (SQLException ex)
        {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_cmdSearchActionPerformed

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt)//GEN-FIRST:event_closeDialog
    {//GEN-HEADEREND:event_closeDialog
        // Hides and releases the dialog without saving anything.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    /**
     * Initialise the Table Model for the FRAME
     */
    private void setTableModel()
    {
        // Column order here fixes row[0..2] in setTableData; getColumnID finds columns by these
        // headings.
        defModel = new DefaultTableModel();
        defModel.addColumn("Engineer ID");
        defModel.addColumn("Name");
        defModel.addColumn("Invoice/Hour");

        tblEngineer.setModel(defModel);
    }

    /**
     * Get Column ID
     * @param columnHeading Text of the Columns heading
     * @return int Position of the column ID
     */
    private int getColumnID(String columnHeading)
    {
        // Returns the index of the first column whose trimmed heading matches, or 0 when none
        // matches.
        int j = 0;
        for (int i = 0; i < defModel.getColumnCount(); i++)
        {
            if (defModel.getColumnName(i).trim() == columnHeading)
            {
                j = i;
                break;
            }
        }
        return j;
    }

    /*
     * Get the Engineer values from the Database Server
     */
    private void setTableData()
        throws SQLException
    {
        List vData;

        StringBuffer sbEngineer = new StringBuffer(txtSearch.getText().trim());
        vData = new Vector();

        // An empty (after trim) search box loads every engineer; any other text is passed to
        // Engineer.SearchList.
        if (sbEngineer.length() == 0)
        {
            String SQL_Query = "Select * from ws_engineer";
            try
            {
                vData = Engineer.LoadList(SQL_Query);
            }
            catch (SQLException ex)
            {
                // SQLExceptions are passed on so that each caller shows them in a message box.
                throw ex;
            }
        }
        else
        {
            try
            {
                vData = Engineer.SearchList(sbEngineer.toString());
            }
            catch (SQLException ex)
            {
                throw ex;
            }
        }
        // The table, the row map, the pick and the shown name are reset together only after the
        // load succeeds, so a failed load leaves the old list and pick in place.
        clearTable();
        mhm_Engineer.clear();
        mi_RowSelected = -1;
        txtEngineerName.setText("");

        //Display the Data
        String[] row = new String[3];

        for (int i = 0; i < vData.size(); i++)
        {
            Engineer objEngineer = new Engineer();
            objEngineer = (Engineer)vData.get(i);

            //Engineer ID
            row[0] = new Integer(objEngineer.getInt("operatorid")).toString();

            //Name
            row[1] = objEngineer.getString("name").trim();

            //Invoice/Hour
            BigDecimal invoicePerHour = new BigDecimal(objEngineer.getDouble("invoice_per_hour"));
            
            // The stored double is rounded half-up to two places for display, so 45.5 shows as
            // "45.50".
            row[2] = invoicePerHour.setScale(2, BigDecimal.ROUND_HALF_UP).toString();

            //Add to table
            defModel.addRow(row);

            //Add the records to the HashMap
            Integer nsuk = new Integer(objEngineer.getInt("nsuk"));
            // The key is the loop index, which equals the table row index because rows are
            // appended in the same order to a cleared table.
            Integer row_no = new Integer(i);
            mhm_Engineer.put(row_no, nsuk);
            nsuk = null;
            row_no = null;
        }
    }

    /**
     * Clear all the records of the table
     */
    private void clearTable()
    {
        // Setting the row count to zero drops every row but keeps the columns.
        defModel.setRowCount(0);
    }

    public static void main(String[] args)
    {
        // Opens the dialog in add mode with a new blank frame as parent; with no job task set, the
        // task key stays 0.
        new frmAddEngineer(new JFrame(), true, false).show();
    }
}

/*
 * A Delete button that, when built with a RemovableRows owner and a JTable, asks for confirmation
 * and then deletes every selected row from both the owner and the table's model. The other
 * constructors leave table and frame null and apply only the styling from init(), so the built-in
 * Delete action is not attached to them. The confirmation text changes with how many rows are
 * selected.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.Helper;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class DeleteButton extends JButton
{
    private Icon icon =  new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png"));
    private JTable table;
    private Delete delete = new Delete();
    /**
     * Receives removeRow for each deleted index, just before the same index is removed from the
     * table model.
     */
    private RemovableRows frame;

    public DeleteButton()
    {
        super();
        init();
    }

    public DeleteButton(RemovableRows frame, JTable table)
    {
        super();
        // The action is set before init(), so init's icon, action command and mnemonic replace
        // those the action would set.
        setAction(delete);
        this.table = table;
        this.frame = frame;
        init();
    }

    public DeleteButton(Action action)
    {
        super(action);
        init();
    }

    private void init()
    {
        setIcon(icon);
        setHorizontalAlignment(SwingConstants.LEFT);
        setActionCommand("SELECT");
        setMnemonic(KeyEvent.VK_D);
        setName("btnDelete");
    }

    public String getText()
    {
        return "Delete";
    }

    private class Delete extends AbstractAction
    {
        public Delete()
        {
            super();
            // AbstractAction has no setIcon, so this call sets the enclosing button's icon.
            setIcon(icon);
        }

        public void actionPerformed(ActionEvent ae)
        {
            String msg = "Are you sure you want to delete ";
            boolean moreThanOne = false;

            // The same indices are passed, unconverted, to both the frame and the table model.
            int [] selectedRows = table.getSelectedRows();

            // For example, three selected rows give "Are you sure you want to delete these 3
            // items?", while one row or none gives "this item?".
            if(selectedRows.length > 1)
            {
                moreThanOne = true;
            }

            if(moreThanOne)
            {
                msg = msg.concat("these " + selectedRows.length + " items?");
            }
            else
            {
                msg = msg.concat("this item?");
            }

            if(Helper.msgBoxYesNo(Helper.getMasterFrame()  ,msg,"Delete")==JOptionPane.YES_OPTION)
            {
                // remove from the end so earlier indices stay valid
                for(int row = selectedRows.length - 1; row>=0 ; row--)
                {
                    // With rows {1, 4} selected, row 4 goes first and row 1 stays at index 1.
                    // Going forward instead would shift old row 4 to index 3 before its removal.
                    frame.removeRow(selectedRows[row]);

                    ((DefaultTableModel)(table.getModel() )).removeRow(selectedRows[row]);
                }

                //The -1 values will clear the selection on the table
                table.getSelectionModel().setSelectionInterval(-1,-1);
            }
        }
    }
}

/*
 * Lists every meter type in a table panel and handles that panel's NEW, EDIT and DELETE commands.
 * NEW and EDIT open DlgWsMeterTypeEditor on a fresh or the selected WsMeterType. DELETE asks for
 * confirmation, marks the type deleted and saves it. After each of the three the table model is
 * rebuilt from WsMeterType.listAllMeterTypes(), so the list shows what is now stored. The only
 * dialog action is Close, which hides and disposes the dialog.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.WsMeterType;
import ie.torletec.hire.WsMeterUnits;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class DlgWsMeterTypes extends DCSDialog
{

  /**
   * Replaced by every buildTM call; column 0's shadow value for a row is that row's WsMeterType.
   */
  DCSTableModel thisModel = null;
  private ie.galrirel.beans.PanelDetailsTable panelSerials;

  public DlgWsMeterTypes()
  {
    super();
    initComponents();
    init();
  }

  private void init()
  {

    super.setActions(new Action[]
            {
              CLOSE_ACTION
            });

    super.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
        if (isEventFiredByAction(e, CLOSE_ACTION))
        {
          // User clicks CLOSE button
          setVisible(false);
          dispose();
        }
      }
    });

    // Together with the listener added in initComponents, two handlers run on window closing, and
    // both hide and dispose.
    addWindowListener(new java.awt.event.WindowAdapter()
    {

      public void windowClosing(WindowEvent evt)
      {
        setVisible(false);
        dispose();
      }
    });

    buildTM();
    pack();
  }

  private void initComponents()
  {
    panelSerials = new PanelDetailsTable();

    getContentPane().setLayout(new GridBagLayout());

    setTitle("Meter Types");
    addWindowListener(new WindowAdapter()
    {

      public void windowClosing(WindowEvent evt)
      {
        closeDialog(evt);
      }
    });

    panelSerials.setMinimumSize(new Dimension(375, 400));
    panelSerials.setPreferredSize(new Dimension(375, 400));
    try
    {
      // If the panel refuses this listener, the stack trace is printed and the table's buttons do
      // nothing.
      panelSerials.addActionListener(new ActionListener()
      {

        public void actionPerformed(ActionEvent evt)
        {
          panelSerialsActionPerformed(evt);
        }
      });
    } catch (TooManyListenersException e)
    {
      e.printStackTrace();
    }
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(panelSerials, gridBagConstraints);

    pack();
  }

  private void panelSerialsActionPerformed(ActionEvent evt)
  {
    // Commands must match exactly; any other command is ignored.
    if (evt.getActionCommand().equals("NEW"))
    {
      handleNewDetail();
    }
    if (evt.getActionCommand().equals("EDIT"))
    {
      handleEditDetail();
    }
    if (evt.getActionCommand().equals("DELETE"))
    {
      handleDeleteDetail();
    }
  }

  private void closeDialog(WindowEvent evt)
  {
    setVisible(false);
    dispose();
  }

  private void buildTM()
  {
    // A single column shows each type's "description" property under the heading "Description".
    List items = WsMeterType.listAllMeterTypes();
    String[] cols =
    {
      "description"
    };
    String[] headings =
    {
      "Description"
    };
    DCSTableModel result = Helper.buildTM(items, cols, headings, WsMeterUnits.getET());
    thisModel = result;
    panelSerials.setModel(thisModel);
  }

  private void handleNewDetail()
  {
    DlgWsMeterTypeEditor dlg;
    dlg = new DlgWsMeterTypeEditor(new WsMeterType());
    // The table is rebuilt once showMe returns, whether or not the editor saved.
    dlg.showMe();
    buildTM();
  }

  private void handleEditDetail()
  {
    DlgWsMeterTypeEditor dlg;
    WsMeterType anItem;
    int row = panelSerials.getTable().getSelectedRow();
    // -1 means no row is selected, and the command is ignored.
    if (row < 0)
    {
      return;
    }
    // The row index goes straight into the model, whose column-0 shadow is the WsMeterType shown
    // on that row.
    anItem = (WsMeterType) thisModel.getShadowValueAt(row, 0);
    dlg = new DlgWsMeterTypeEditor(anItem);
    dlg.showMe();
    buildTM();
  }

  private void handleDeleteDetail()
  {
    int result;
    WsMeterType anItem;
    int row = panelSerials.getTable().getSelectedRow();
    if (row < 0)
    {
      return;
    }
    anItem = (WsMeterType) thisModel.getShadowValueAt(row, 0);
    result = Helper.msgBoxYesNo(this, "Do you wish to delete this meter type?", "Confirmation");
    // "No" aborts; any other value goes on to delete.
    if (result == JOptionPane.NO_OPTION)
    {
      return;
    }
    try
    {
      // The deleted mark takes effect only through the save that follows.
      anItem.setDeleted();
      anItem.save();
    } catch (JDataUserException ex)
    {
      // A failed delete leaves the method before buildTM, so the table is not refreshed.
      throw new JDataRuntimeException("Error deleting Meter Type", ex);
    }
    // Rebuilds from the stored list after the save.
    buildTM();
  }
}

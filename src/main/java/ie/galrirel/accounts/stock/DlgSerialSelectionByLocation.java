/*
 * Two-list picker for choosing serial numbers of one product type at one depot. initModels puts
 * the depot's free serials that are not already in the caller's list on the left, and the caller's
 * list on the right. It hands both to a PanelModelRowCopy, which moves rows between them. On OK,
 * if the chosen subset passes the size check, the caller's list is cleared and refilled with it;
 * this is how the result reaches the caller. Cancel leaves the list untouched.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.beans.PanelModelRowCopy;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.map.LinkedMap;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;

public class DlgSerialSelectionByLocation extends DCSDialog
{
  public static final int RET_CANCEL = 0;
  public static final int RET_OK = 1;

  private int returnStatus = RET_CANCEL;

  private Action[] actions;

  private ProductType thisProductType;
  /**
   * Number of serials the caller needs; it is shown in the title and used as the minimum in
   * getErrorMessages.
   */
  private int thisQtyNeeded;
  private Depot thisLocation;
  /**
   * List owned by the caller: it seeds the right-hand side and handleOK overwrites it in place.
   */
  private List thisSerialList;

  private DCSTableModel leftModel;
  private DCSTableModel rightModel;
  private PanelModelRowCopy panelSelection;

  /**
   * Class constructor.
   */
  public DlgSerialSelectionByLocation(Depot location, int qtyNeeded, List serialList, ProductType pType)
  {
    // The panel must exist before initModels loads data into it.
    initComponents();

    thisProductType = pType;
    thisQtyNeeded = qtyNeeded;
    thisSerialList = serialList;
    thisLocation = location;

    // init runs last so that pack sizes the dialog with the panel already filled.
    initModels();

    init();
  }

  /**
   * Dialog initialisation.
   */
  public void init()
  {
    setTitle("Select " + thisQtyNeeded + " serials");

    actions = new Action[]
    {
        CANCEL_ACTION,
        OK_ACTION
    };

    super.setActions(actions, true);
    super.addActionListener(
      new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
          if(DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
            doClose(RET_CANCEL);
          else
          if(DCSDialog.isEventFiredByAction(e, OK_ACTION))
          {
            if(handleOK())
            {
              doClose(RET_OK);
            }
          }
        }
      }
      );

    super.makeCancellable(getButtonForAction(CANCEL_ACTION));
    getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

    addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(java.awt.event.WindowEvent evt)
      {
        setVisible(false);
        dispose();
      }
    });

    pack();
    setMinimumSize(getSize());
  }

  private void initModels()
  {
    Collection full = new ArrayList();
    Collection subset = new ArrayList();

    // create left hand side list of available serials
    leftModel = new DCSTableModel(new String[]{"Available Serial #"}, new Class[]{String.class});

    // Free serials of this product type at this depot, looked up by their keys.
    List free = PtSerial.listFreeForPTAndLocation(thisProductType.getNsuk(), thisLocation.getCod());

    for(int i=0 ; i< free.size() ; i++)
    {
      PtSerial currentPtSerial = (PtSerial) free.get(i);

      boolean currentInUse = false;

      // A free serial already in the caller's list is matched by getNsuk and left out, so it
      // appears only on the right. For example, free A, B, C with list B gives A, C on the left
      // and B on the right.
      for(int j=0 ; j< thisSerialList.size() ; j++)
      {
        PtSerial currentUsedSerial = (PtSerial) thisSerialList.get(j);

        if(currentUsedSerial.getNsuk() == currentPtSerial.getNsuk())
        {
          currentInUse = true;
          break;
        }
      }

      if(!currentInUse)
      {
        leftModel.addRow(new Object[]{currentPtSerial});
        full.add(currentPtSerial);
      }
    }

    // create right hand side list of allocated serials
    rightModel = new DCSTableModel(new String[]{"Allocated Serial #"}, new Class[]{String.class});

    // The caller's list is kept in order as the starting selection.
    for(int i=0 ; i< thisSerialList.size() ; i++)
    {
      PtSerial currentPtSerial = (PtSerial) thisSerialList.get(i);

      rightModel.addRow(new Object[]{currentPtSerial});
      subset.add(currentPtSerial);
    }

    // set up panel
    panelSelection.setData(full, subset);

    LinkedMap map = new LinkedMap();
    map.put("Serial", "serialNo");

    panelSelection.setColumns(map);
    panelSelection.init();

    // enable the OK button according to the subset changes reported by the panel
    panelSelection.addPropertyChangeListener( new PropertyChangeListener()
         {
           public void propertyChange(PropertyChangeEvent event)
           {
             if(event.getPropertyName() == "subset")
               getButtonForAction(OK_ACTION).setEnabled((Boolean)event.getNewValue());
           }
         }
    );
  }

  /**
   * This method is called from within the constructor to initialise
   * the form.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    panelSelection = new ie.galrirel.beans.PanelModelRowCopy();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    panelSelection.setPreferredSize(new java.awt.Dimension(500, 300));
    getContentPane().add(panelSelection, java.awt.BorderLayout.CENTER);

    pack();
  }//GEN-END:initComponents

  private String getErrorMessages()
  {
    StringBuffer result = new StringBuffer();

    List subset = panelSelection.getSubsetList();

    // An empty selection, or one with fewer serials than thisQtyNeeded, is rejected.
    if((subset != null) && (subset.isEmpty() || subset.size() < thisQtyNeeded))
      result.append("\n" + thisQtyNeeded + " serials are required");

    return result.toString();
  }

  /**
   * Refills the caller's list rather than replacing it, because the caller keeps its own reference
   * and reads the result from it.
   */
  private boolean handleOK()
  {
    String errorMessages = getErrorMessages();

    if(errorMessages.length() > 0)
    {
      Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Could not save");

      return false;
    }
    else
    {
      thisSerialList.clear();
      thisSerialList.addAll(panelSelection.getSubsetList());

      return true;
    }
  }

  /**
   * Closing the dialog with the given return status.
   */
  private void doClose(int retStatus)
  {
    // Sets the status before hiding so the caller can read it after the dialog closes.
    returnStatus = retStatus;
    setVisible(false);
    dispose();
  }

  /**
   * Used by calling class to see what option was chosen.
   */
  public int getReturnStatus()
  {
    return returnStatus;
  }
}

/*
 * An internal management frame that lists every currency in a BeanTableModel and offers New, Edit
 * and Delete buttons down the side. New opens a blank CurrencyDialog and reloads the table once
 * showMe returns. Edit opens one dialog per selected row. Deletion marks each selected currency
 * deleted, saves it, then reloads.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.beans.DeleteButton;
import ie.galrirel.beans.EditButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.map.LinkedMap;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.table.TableModel;

/*
 * CurrencyIFrame.java
 *
 */

public class CurrencyIFrame extends DCSManagementIFrame {

  /** Creates a new instance of CurrencyIFrame */
  public CurrencyIFrame() {
    setTitle("Currency");
    setSize(400, 400);
    setTableTitle("Currencies");
    System.out.println("init");
    init();
    showMe(false);
  }

  public void init() {
    addSideButton(new NewButton(new New()));
    addSideButton(new EditButton(new Edit()));
    addSideButton(new DeleteButton(new DCSManagementIFrame.Delete(
        this)));
    setModel(buildModel());
  }

  public TableModel buildModel() {
    System.out.println("model");
    return new BeanTableModel(getCurrencies(), columns());
  }

  public void process() {
  }

  public boolean preProcess() {

    return true;
  }

  public void postProcess() {
  }

  /**
   * Maps each column title to the ForeignExchange property it shows: the code and the description.
   */
  private LinkedMap columns() {
    LinkedMap map = new LinkedMap();
    map.put("Currency", "cod");
    map.put("Description", "description");

    return map;
  }

  private Collection getCurrencies() {
    return ForeignExchange.getET().listAll();
  }

  /**
   * Assumes the current model is a BeanTableModel, as buildModel produces.
   */
  public ForeignExchange getSelected(int row) {
    Object o = getTableModel().getBean(row);
    return (ForeignExchange) o;
  }

  public void deleteRows(int[] rows) {
    ForeignExchange curr;
    // A failed save throws at once; currencies already handled in the loop stay deleted, and the
    // table is not reloaded.
    for (int i = rows.length - 1; i > -1; i--) {
      curr = (ForeignExchange)
	  getTableModel().getBean(rows[i]);
      // Deletion is persisted by marking the bean and saving it, not by removing it directly.
      curr.setDeleted();
      try {
        curr.save();
      }
      catch (JDataUserException jData) {
        throw new ApplicationException("Error deleting currency.\n" +
            jData.getLocalizedMessage());
      }
    }
    // One reload after all deletions.
    this.setModel(loadModel());
  }

  // Inner class for "New" action button
  public class New extends AbstractAction {

    public void actionPerformed(ActionEvent evt) {
      new CurrencyDialog().showMe(true);
      setModel(loadModel());
    }
  }

  // Inner class for "Edit" action button
  public class Edit extends AbstractAction {

    public void actionPerformed(ActionEvent evt) {
      // Unlike New, the table is not reloaded after these dialogs.
      int[] rows = getTable().getSelectedRows();
      for (int i = 0; i < rows.length; i++) {
        (new CurrencyDialog(getSelected(rows[i]))).showMe(true);
      }

    }
  }

    /**
     * @see #setModel(BeanTableModel)
     */
    public BeanTableModel getTableModel() {
        return (BeanTableModel) super.getModel();
    }

    /**
     * @see #getTableModel()
     */
    public void setModel(BeanTableModel model) {
        super.setModel(model);
    }

}

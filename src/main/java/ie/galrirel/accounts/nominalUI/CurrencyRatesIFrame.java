/*
 * An internal management frame whose top panel is a rates search panel that supplies the table's
 * rows. The search runs when the frame opens, after a new rate is added and after each deletion.
 * New, Edit and Delete are side buttons. Selected rows are read back from the search panel's
 * current model rather than from buildModel.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.CurrencyRates;
import ie.galrirel.beans.DeleteButton;
import ie.galrirel.beans.EditButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.table.TableModel;

/*
 * CurrencyRatesIFrame.java
 *
 */

public class CurrencyRatesIFrame
    extends DCSManagementIFrame {
  private CurrencyRatesSearchPanel panel = new CurrencyRatesSearchPanel();

  /** Creates a new instance of CurrencyRatesIFrame */
  public CurrencyRatesIFrame() {
    setTitle("Currency rates");
    setPreferredSize(550, 450);
    // The parent is set before load and handleSearch run.
    panel.setParent(this);
    panel.load();
    setTopPanel(panel);
    setTableTitle("Currency rate details");
    init();
    showMe(true);
  }

  public void init() {
    addSideButton(new NewButton(new New()));
    addSideButton(new EditButton(new Edit()));
    addSideButton(new DeleteButton(new DCSManagementIFrame.Delete(
        this)));
    // The first search fills the table once the buttons are in place.
    panel.handleSearch();
  }

  public void process() {
  }

  public boolean preProcess() {
    return true;
  }

  public void postProcess() {
  }

  private Collection getRates() {
    return CurrencyRates.getET().listAll();
  }

  public TableModel buildModel() {
    return null;
  }

  /**
   * Returns only the first selected row, or null when nothing is selected; Edit relies on that
   * null.
   */
  public CurrencyRates getSelected() {
    BeanTableModel model = panel.getModel();
    int row = getTable().getSelectedRow();
    if (row == -1) {
      return null;
    }
    return (CurrencyRates) model.getBean(row);
  }

  public void deleteRows(int[] rows) {
    CurrencyRates rate;
    // Going from the highest index down means that a refresh which drops a deleted row still
    // leaves the lower, pending indexes on the same rows.
    for (int i = rows.length - 1; i > -1; i--) {
      rate = (CurrencyRates) panel.getModel().getBean(rows[i]);
      rate.setDeleted();
      try {
        rate.save();
      }
      catch (JDataUserException jData) {
        throw new ApplicationException("Error deleting rate.\n" +
                                       jData.getLocalizedMessage());
      }
      // The search is rerun after each single deletion, not once at the end.
      panel.handleSearch();
    }
  }

  // Inner class for "New" action button
  public class New
      extends AbstractAction {

    public void actionPerformed(ActionEvent evt) {
      (new CurrencyRatesDialog()).showMe(true);
      panel.handleSearch();
    }
  }

  // Inner class for "Edit" action button
  public class Edit
      extends AbstractAction {

    public void actionPerformed(ActionEvent evt) {
      // No search is rerun after editing, unlike after New.
      CurrencyRates rate = getSelected();
      if (rate == null) {
        return;
      }
      (new CurrencyRatesDialog(rate)).showMe(true);
    }
  }
}

/*
 * A dialog for one CurrencyRates record built on CurrencyRatesPanel. When save is true, OK saves
 * the panel's rate and closes. When it is false, the panel is disabled and OK only keeps the rate
 * for the caller to read through getRate.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.CurrencyRates;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CurrencyRatesDialog extends DCSDialog {
  private OkCancelPanel buttonPanel = new OkCancelPanel(new Ok());
  private CurrencyRatesPanel panel = new CurrencyRatesPanel();
  /**
   * Defaults to saving; only the two-argument constructor can turn it off.
   */
  private boolean save = true;
  private CurrencyRates rate;

  public CurrencyRatesDialog() {
    this.setPreferredSize(300, 250);
    init();
  }

  public CurrencyRatesDialog(CurrencyRates rate) {
    this();
    // setRate runs after init has already called panel.load, because this() runs first.
    panel.setRate(rate);
  }

  public CurrencyRatesDialog(CurrencyRates rate, boolean save) {
    this();
    panel.setRate(rate);
    this.save = save;
    if (save == false) {
      panel.disable();
    }
  }

  public CurrencyRates getRate() {
    // Null unless the dialog was built with save false and OK was pressed.
    return rate;
  }

  private void init() {
    this.setTitle("Currency rate");
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(panel, BorderLayout.CENTER);
    this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    panel.load();
  }

  public class Ok
      extends AbstractAction {

    public void actionPerformed(ActionEvent evt) {
      try {
        if (save) {
          panel.getRate().save();
          CurrencyRatesDialog.this.dispose();
        }
        else {
          // Nothing is persisted in this branch; the caller decides what to do with the rate.
          rate = panel.getRate();
          CurrencyRatesDialog.this.dispose();
        }
      }
      catch (JDataUserException jData) {
        // A failed save is rethrown as an ApplicationException, and the dialog is not disposed.
        throw new ApplicationException(jData.getLocalizedMessage());
      }
    }
  }
}

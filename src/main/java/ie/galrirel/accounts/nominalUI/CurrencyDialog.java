/*
 * A dialog for creating or editing one currency. CurrencyPanel supplies the code and description,
 * and OK copies them into a ForeignExchange, checks that the code is exactly three characters,
 * saves it and closes. The one-argument constructor fills the panel from an existing currency and
 * locks its code.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/*
 * CurrencyDialog.java
 *
 */

public class CurrencyDialog extends DCSDialog {

  private OkCancelPanel buttonPanel = new OkCancelPanel(new Ok());
  CurrencyPanel panel = new CurrencyPanel();
  private ForeignExchange currency;

  /** Creates a new instance of CurrencyDialog */
  public CurrencyDialog() {
    this.setPreferredSize(300, 200);
    init();

  }

  public CurrencyDialog(ForeignExchange cur) {
    this();
    currency = cur;
    // The code is locked when editing, so only the description of an existing currency can change.
    panel.disableCod();
    panel.setCod(cur.getCod());
    panel.setDescription(cur.getDescription());

  }

  private void init() {
    this.setTitle("Currency");
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(panel, BorderLayout.CENTER);
    this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
  }

  public class Ok extends AbstractAction {

    public void actionPerformed(ActionEvent evt) {
      try {
				// ApplicationException is unchecked, since actionPerformed declares no exceptions,
				// so it escapes this handler and the dialog stays open.
				if(getCurrency().getCod().length() != 3){
					throw new ApplicationException("Currency code must be 3 characters!");
				}
			// getCurrency copies the panel fields again before saving, so the saved values match
			// what was just checked.
			getCurrency().save();
        CurrencyDialog.this.dispose();
      }
      catch (JDataUserException jData) {
        throw new ApplicationException(jData.getLocalizedMessage());
      }
    }
  }

  /**
   * Every call writes the panel's current text into the held object, so the passed-in currency is
   * changed even if it is never saved.
   */
  public ForeignExchange getCurrency() {
    if (currency == null) {
      currency = new ForeignExchange();
    }
    currency.setCod(panel.getCod());
    currency.setDescription(panel.getDescription());
    return currency;
  }

    /**
     * @param currency The currency to set.
     */
    public void setCurrency(ForeignExchange currency) {
        this.currency = currency;
        // A null argument leaves the panel text as it was.
        if (currency != null){
            panel.setCod(currency.getCod());
            panel.setDescription(currency.getDescription());
        }
    }
}

/*
 * Passes every action event it receives, together with the ifrmDirectDebit instance given at
 * construction, to the static ifrmDirectDebit._access$1800 method.
 */
package ie.galrirel.accounts.sales.directdebit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderOne implements ActionListener {

  ActionForwarderOne(ifrmDirectDebit adaptee) {
    owner = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    ifrmDirectDebit._access$1800(owner, e);
  }

  private final ifrmDirectDebit owner;
}

/*
 * Two labelled text fields, one for a currency code and one for a description, in a titled
 * GridBagLayout panel. The getters return trimmed text. The setters trim their argument, so
 * passing null throws a NullPointerException. disableCod is used when an existing currency is
 * being edited.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.common.text.AlphaTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CurrencyPanel extends JPanel {
  public CurrencyPanel() {
    initComponents();
  }

  public String getCod() {
    return cod.getText().trim();
  }

  public String getDescription() {
    return description.getText().trim();
  }

  public void setCod(String code) {
    cod.setText(code.trim());
  }

  public void setDescription(String desc) {
    description.setText(desc.trim());
  }

  public void disableCod() {
    cod.setEnabled(false);
  }

  private void initComponents() {
//GEN-BEGIN:initComponents
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    description = new JTextField();
    cod = new AlphaTextField();
    setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints1;

    setBorder(BorderFactory.createTitledBorder("Currency"));
    jLabel1.setText("Currency:");
    // A fresh GridBagConstraints per component keeps one component's settings from leaking into
    // the next.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jLabel1, gridBagConstraints1);

    jLabel2.setText("Description:");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jLabel2, gridBagConstraints1);

    description.setColumns(20);
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(description, gridBagConstraints1);

    cod.setColumns(3);
    cod.setAlphaType(3);
    // The three-character limit matches the length check in CurrencyDialog's OK action.
    cod.setStringLength(3);
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(cod, gridBagConstraints1);

  }
//GEN-END:initComponents


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private AlphaTextField cod;
  private JTextField description;
  private JLabel jLabel1;
  private JLabel jLabel2;
  // End of variables declaration//GEN-END:variables

}

/*
 * Default table model whose fourth and fifth columns report Boolean, so Swing draws them as check
 * boxes, while the first three report Object.
 */
package ie.galrirel.accounts.sales.directdebit;

import javax.swing.table.DefaultTableModel;

class TypedTableModel extends DefaultTableModel {

  Class types[] = {
    Object.class, Object.class, Object.class, Boolean.class, Boolean.class
  };

  TypedTableModel(ifrmDirectDebit adaptee, Object[][] sampleObjects, Object[] columnNames) {
    super(sampleObjects, columnNames);
    owner = adaptee;
  }

  @Override
  public Class getColumnClass(int columnIndex) {
    // Only indexes 0 to 4 exist in types, so any other column index throws
    // ArrayIndexOutOfBoundsException.
    return types[columnIndex];
  }

  private final ifrmDirectDebit owner;
}

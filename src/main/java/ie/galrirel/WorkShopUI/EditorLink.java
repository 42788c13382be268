/*
 * Exposes Observable's protected setChanged so other classes can mark changes.
 */
package ie.galrirel.WorkShopUI;

import java.util.Observable;

public class EditorLink extends Observable {
    
    public void setChanged() {
        super.setChanged();
    }
}

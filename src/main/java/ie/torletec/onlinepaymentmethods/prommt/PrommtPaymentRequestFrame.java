/*
 * A window hosting the JavaFX payment request form, loaded from an FXML resource and sized 470 by
 * 371.
 */
package ie.torletec.onlinepaymentmethods.prommt;

import ie.torletec.javafx.JavaFxJFrameContainer;

public class PrommtPaymentRequestFrame  extends JavaFxJFrameContainer{
    
     public PrommtPaymentRequestFrame() {
        super("/ie/torletec/onlinepaymentmethods/prommt/PaymentRequest.fxml");
        setSize(470, 371);
    }
}

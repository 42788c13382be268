/*
 * Holds a combo-box model listing every operator as a possible credit controller, and turns the
 * current selection back into an Operator through its numeric shadow key.
 */
package ie.galrirel.accounts.salesUI.mvc.dialogCreditController;

import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.Observable;

/**
 * Model for managing selecting a credit controller.
 * Lists all possible values.
 *
 */
public class ModelCreditController extends Observable {

	private DCSComboBoxModel model;

	public ModelCreditController() {

		model = Operator.getCBMpkAll();
	}

	public DCSComboBoxModel getCreditControllerModel() {

		return model;
	}

	public Operator getSelectedCreditController() {

		// The selected item's shadow value is the operator's numeric key, narrowed to a short for
		// findbyPK.
		Number num = (Number) model.getSelectedShadow();
		return Operator.findbyPK(num.shortValue());
	}
}

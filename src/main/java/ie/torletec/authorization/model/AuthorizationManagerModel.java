package ie.torletec.authorization.model;

import ie.galrirel.common.BeanTableModel;

/**
 * The authorizations of one operator as an editable table, saved back by save().
 */
public interface AuthorizationManagerModel
{
	public BeanTableModel getBeanTableModel();

	/**
	 * The operator the rows are saved for (a new operator gets his code only when he is saved).
	 */
	public void setPrimaryKey(short operator);

	public void save();
}

package ie.galrirel.accounts.common;

import ie.galrirel.JData.JDataUserException;

/**
 * A node of the department tree: a Department or a DepartmentGroup.
 */
public interface IDeptDeptGroup
{
	String getCod();

	void setCod(String cod);

	String getDescr();

	void setDescr(String descr);

	int getNsuk();

	/**
	 * @return true for a department, false for a department group
	 */
	boolean isDept();

	/**
	 * @return true when a product refers to this node, so it may not be deleted
	 */
	boolean isAssociatedToProduct();

	void setDeleted();

	void save() throws JDataUserException;
}

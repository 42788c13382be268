package ie.torletec.hire;

import ie.galrirel.JData.JDataUserException;

/**
 * An entry of the equipment group tree: a hire department (HireDept) or one of its groups
 * (HireDeptGroup). Both carry a description and a nominal and are edited and saved the same way.
 */
public interface IHireDeptGroup
{
	int getNsuk();

	String getDescr();

	void setDescr(String descr);

	String getNominal();

	void setNominal(String nominal);

	/**
	 * @return true for a department, false for a group
	 */
	boolean isHireDept();

	void save() throws JDataUserException;

	void revert();

	void setDeleted();
}

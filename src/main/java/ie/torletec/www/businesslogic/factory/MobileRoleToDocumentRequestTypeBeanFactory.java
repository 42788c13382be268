/*
 * Groups role-to-document-request-type mapping rows into one bean per mobile role, each listing
 * the request type ids that role may use. It also rewrites a role's mappings in the database
 * through native SQL. produceBeans and its two helpers share the instance list beans, which both
 * the lookup and the creation step read and extend.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.MobileRoleToDocumentRequestTypeBean;
import ie.torletec.www.businesslogic.database.entities.MobileRole;
import ie.torletec.www.businesslogic.database.entities.MobileRoleToDocumentRequestTypeMap;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.util.ArrayList;
import java.util.List;

public class MobileRoleToDocumentRequestTypeBeanFactory {

	/**
	 * Accumulates across calls: a second produceBeans call on the same instance adds to this same
	 * list and returns it.
	 */
	List<MobileRoleToDocumentRequestTypeBean> beans = new ArrayList<MobileRoleToDocumentRequestTypeBean>();
	
	private static FacadeManager facade = FacadeManagerFactory.getFacadeManager();
	
	public List<MobileRoleToDocumentRequestTypeBean> produceBeans(final List<MobileRoleToDocumentRequestTypeMap> listRolesDoc) {
		for (MobileRoleToDocumentRequestTypeMap mRoleDoc : listRolesDoc) {
			// Finds or creates the role's bean. For example, rows (role 1, type 4), (role 1, type
			// 6) and (role 2, type 4) give role 1 with [4, 6] and role 2 with [4]. Duplicate rows
			// add duplicate ids.
			MobileRoleToDocumentRequestTypeBean tempBean = (findCurrentBean(mRoleDoc.getMobileRole().getId()) == null) ?
					produceNewBean(mRoleDoc) :
					findCurrentBean(mRoleDoc.getMobileRole().getId());
			tempBean.getDocRequestTypesAllowed().add(mRoleDoc.getDocumentRequestType().getId());
		}
		return beans;
	}
	
	private MobileRoleToDocumentRequestTypeBean findCurrentBean(final Integer roleId) {
		for (MobileRoleToDocumentRequestTypeBean mRoleDocBean : beans) {
			if (roleId.equals(mRoleDocBean.getRoleId())) {
				return mRoleDocBean;
			}
		}
		return null;
	}
	
	private MobileRoleToDocumentRequestTypeBean produceNewBean(final MobileRoleToDocumentRequestTypeMap mRoleDoc) {
		MobileRoleToDocumentRequestTypeBean tempBean = new MobileRoleToDocumentRequestTypeBean();
		tempBean.setRoleId(mRoleDoc.getMobileRole().getId());
		tempBean.setDescription(mRoleDoc.getMobileRole().getDescription());
		tempBean.setDocRequestTypesAllowed(new ArrayList<Integer>());
		beans.add(tempBean);
		return tempBean;
	}

	/**
	 * Deletes all of the role's rows, then inserts one row per allowed id. The first parameter is
	 * the request type id, and the second is the id from mobileRole, not the bean's roleId. A null
	 * or empty list leaves the role with no rows.
	 */
	public void updateBean(MobileRoleToDocumentRequestTypeBean mobileRoleToDocRequestType, MobileRole mobileRole) {
		facade.getEntityManager().createNativeQuery(
				"delete from mobile_role_to_document_request_type_map where mobile_role_id = ?")
				.setParameter(1, mobileRole.getId())
				.executeUpdate();
		String sql = "insert into mobile_role_to_document_request_type_map values (default, ?, ?)";
		if (mobileRoleToDocRequestType.getDocRequestTypesAllowed() != null && mobileRoleToDocRequestType.getDocRequestTypesAllowed().size() > 0) {
			for (Integer i : mobileRoleToDocRequestType.getDocRequestTypesAllowed()) {
				facade.getEntityManager().createNativeQuery(sql)
				.setParameter(1, i)
				.setParameter(2, mobileRole.getId())
				.executeUpdate();
			}
		}
	}
	
}

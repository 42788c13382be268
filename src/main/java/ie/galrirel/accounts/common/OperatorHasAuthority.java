package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;

/**
 * Asks for one or two operator passwords before a guarded action; with two, the second operator
 * becomes the authoriser.
 */
public class OperatorHasAuthority {
  private boolean twice = false;
  private Operator authoriser = null;
  private String msg = "Enter password for first user:";
  
  private boolean userAuthorityRequired = true;

  /**
   *  Constructor for the OperatorHasAuthority object
   */
  public OperatorHasAuthority(boolean _twice) {
    twice = _twice;
  }

  public OperatorHasAuthority(boolean _twice, boolean _userAuthorityRequired) {
    twice = _twice;
    userAuthorityRequired = _userAuthorityRequired;
  }

  /** The action asked for; when set, the operator's authority for it is checked. */
  private ie.torletec.authorization.AuthorizationManagerType.ManagerOption managerOption = null;

  public OperatorHasAuthority(boolean _twice, boolean _userAuthorityRequired,
      ie.torletec.authorization.AuthorizationManagerType.ManagerOption _managerOption) {
    this(_twice, _userAuthorityRequired);
    managerOption = _managerOption;
  }

  /**
   * Whether the logged in operator has the authority: for the action when one was given,
   * otherwise his general authority.
   */
  private boolean operatorHasAuthority() {
    if (managerOption == null) {
      return SystemInfo.getOperator().hasAuthority();
    }
    return ie.torletec.authorization.AuthorizationManagerFactory
        .getAuthorizationManager(0, managerOption).hasAuthority(SystemInfo.getOperator().getCod());
  }

  public void setMessage(String msg) {
    this.msg = msg;
  }

  /**
   *  Gets the authoriser attribute of the OperatorHasAuthority object
   *
   *@return    The authoriser value
   */
  public Operator getAuthoriser() {
    return authoriser;
  }


  public boolean isAuthorised() {
	
	// If the operator doesn't have authority to authorise anything
	// and the flag has been set so that checking needs to be done, the
	// the user doesn't have authority to do the thing he's trying to do.
	  
	if (userAuthorityRequired == true && operatorHasAuthority() == false) {
		return false;
	}
	
    DlgOperatorPassword dlg = null;
    if (userAuthorityRequired == true) {
    	dlg = new DlgOperatorPassword(SystemInfo.getOperator());
    } else {
    	dlg = new DlgOperatorPassword();	// password with any user name in this case
    }
    
    // A custom message replaces the default prompt and hides the name field.
    if (!msg.equals("Enter password for first user:")) {		// was a user message set???
    	dlg.setNameVisible(false);
    }
    dlg.setMessage(msg);
    dlg.setVisible(true);

    int ok1 = dlg.getReturnStatus();
    int ok2 = 0;
    DlgOperatorPassword dlg2 = null;

    if (twice) {
      // The second operator must have authority too, as the first must.
      dlg2 = new DlgOperatorPassword(userAuthorityRequired);
      dlg2.setNameVisible(false);
      dlg2.setMessage("Another user must also authorise this process:");
      dlg2.setVisible(true);
      ok2 = dlg2.getReturnStatus();
    }

    // With one sign-off, any non-zero status passes and the authoriser stays null.
    if (!twice) {
      if (dlg.getReturnStatus() == DlgOperatorPassword.RET_CANCEL) {
        return false;
      } else {
        authoriser = null;
        return true;
      }
    }

    // Two sign-offs must come from different operators.
    if (dlg.getOperator().equals(dlg2.getOperator())) {
      Helper.msgBoxI(Helper.getMasterFrame(), "This change must be authorised by two different users!", "Error!");
      return false;
    }

    if (ok1 == 0 || ok2 == 0) {
      return false;
    } else {
      // Only the second operator is kept as the authoriser.
      authoriser = dlg2.getOperator();
      return true;
    }

  }

}

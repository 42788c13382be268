/*
 * Gates a process behind operator password checks. The current operator must hold authority and
 * confirm a password dialog. When the class is built with twice set, a second dialog must also be
 * confirmed by a different operator who holds authority. isAuthorised sets the authoriser to null
 * in single mode and to that second operator in two-operator mode.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;

public class OperatorHasAuthority {
    private boolean twice = false;
    private Operator authoriser = null;


    public OperatorHasAuthority(boolean twice){
        this.twice = twice;
    }


    public Operator getAuthoriser(){
        return authoriser;
    }

    /**
     * Checks if the currrent operator has enough authority to allow them to continue.
     * The current operator must confirm with their password; if twice is set,
     * a second, different operator must also authorise the process.
     */
    public boolean isAuthorised(){
        if(!SystemInfo.getOperator().hasAuthority()){
            return false;
        }

        DlgOperatorPassword dlg = new DlgOperatorPassword(SystemInfo.getOperator());

        DlgOperatorPassword dlg2 = null;

        if(twice){
            dlg.setMessage("Enter password for first user:");
        }

        dlg.setVisible(true);
        int ok1 = dlg.getReturnStatus();
        // Stays 0 in single mode, where only the first dialog's status is read.
        int ok2 = 0;

        if(twice){
            dlg2 = new DlgOperatorPassword();
            dlg2.setNameVisible(false);
            dlg2.setMessage("Another user must also authorise this process:");
            dlg2.setVisible(true);
            ok2 = dlg2.getReturnStatus();
        }



        if(!twice){
            if( dlg.getReturnStatus() == 0)
            {
                return false;
            }
            authoriser = null;
        }else{
            // This check runs before the status checks, so two dialogs naming the same operator
            // show the error even when either was cancelled.
            if(dlg.getOperator().equals(dlg2.getOperator())){
                Helper.msgBoxI(Helper.getMasterFrame(),"This change must be authorised by two different users!","Error!");
                return false;
            }

            if( (ok1 == 0) || ( ok2 == 0) )
            {
                return false;
            }

            if(!dlg2.getOperator().hasAuthority()){
                return false;
            }
            // Only the second operator is recorded, since the first is always the current
            // operator.
            authoriser= dlg2.getOperator();

        }

        return true;
    }

}

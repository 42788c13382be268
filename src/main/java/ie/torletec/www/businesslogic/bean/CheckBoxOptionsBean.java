/*
 * Holds twenty independent boolean flags, option1 through option20, each reached through an
 * is-reader, a get-reader and a setter that all touch the same field. No flag depends on another
 * and nothing is checked, so any mix of true and false values is allowed. A new instance starts
 * with every flag false, the Java default for boolean fields, so a flag that no caller sets reads
 * as unchecked. There is no array or index behind the flags, so each one is reached only by its
 * own named accessors.
 */
package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class CheckBoxOptionsBean {

    /**
     * Fields are listed in text order of their names (1, 10 through 19, 2, 20, 3 through 9), not
     * in numeric order. The order has no effect on behaviour, but a new option needs its own field
     * and its own three accessors before it can be reached as a property.
     */
    private boolean option1;
    private boolean option10;
    private boolean option11;
    private boolean option12;
    private boolean option13;
    private boolean option14;
    private boolean option15;
    private boolean option16;
    private boolean option17;
    private boolean option18;
    private boolean option19;
    private boolean option2;
    private boolean option20;
    private boolean option3;
    private boolean option4;
    private boolean option5;
    private boolean option6;
    private boolean option7;
    private boolean option8;
    private boolean option9;

    /**
     * Leaves all twenty flags false. Bean-style frameworks need a public no-argument constructor
     * like this one to create the object by reflection.
     */
    public CheckBoxOptionsBean() {
    }

    /**
     * isOption1 and getOption1 return the same field. For a primitive boolean the JavaBeans
     * introspector takes the is-form as the read method, while the get-form serves callers that
     * ask for the property by a get name. Changing one of the pair without the other would let the
     * two names disagree.
     */
    public boolean isOption1() {
        return option1;
    }

    public boolean getOption1() {
        return option1;
    }

    /**
     * Each setter stores the value as given, with no side effects, so repeated calls simply leave
     * the last value in place.
     */
    public void setOption1(boolean option1) {
        this.option1 = option1;
    }

    public boolean isOption10() {
        return option10;
    }

    public boolean getOption10() {
        return option10;
    }

    public void setOption10(boolean option10) {
        this.option10 = option10;
    }

    public boolean isOption11() {
        return option11;
    }

    public boolean getOption11() {
        return option11;
    }

    public void setOption11(boolean option11) {
        this.option11 = option11;
    }

    public boolean isOption12() {
        return option12;
    }

    public boolean getOption12() {
        return option12;
    }

    public void setOption12(boolean option12) {
        this.option12 = option12;
    }

    public boolean isOption13() {
        return option13;
    }

    public boolean getOption13() {
        return option13;
    }

    public void setOption13(boolean option13) {
        this.option13 = option13;
    }

    public boolean isOption14() {
        return option14;
    }

    public boolean getOption14() {
        return option14;
    }

    public void setOption14(boolean option14) {
        this.option14 = option14;
    }

    public boolean isOption15() {
        return option15;
    }

    public boolean getOption15() {
        return option15;
    }

    public void setOption15(boolean option15) {
        this.option15 = option15;
    }

    public boolean isOption16() {
        return option16;
    }

    public boolean getOption16() {
        return option16;
    }

    public void setOption16(boolean option16) {
        this.option16 = option16;
    }

    public boolean isOption17() {
        return option17;
    }

    public boolean getOption17() {
        return option17;
    }

    public void setOption17(boolean option17) {
        this.option17 = option17;
    }

    public boolean isOption18() {
        return option18;
    }

    public boolean getOption18() {
        return option18;
    }

    public void setOption18(boolean option18) {
        this.option18 = option18;
    }

    public boolean isOption19() {
        return option19;
    }

    public boolean getOption19() {
        return option19;
    }

    public void setOption19(boolean option19) {
        this.option19 = option19;
    }

    public boolean isOption2() {
        return option2;
    }

    public boolean getOption2() {
        return option2;
    }

    public void setOption2(boolean option2) {
        this.option2 = option2;
    }

    /**
     * option20 is the highest-numbered flag, so an option number outside 1 to 20 has no property
     * at all.
     */
    public boolean isOption20() {
        return option20;
    }

    public boolean getOption20() {
        return option20;
    }

    public void setOption20(boolean option20) {
        this.option20 = option20;
    }

    public boolean isOption3() {
        return option3;
    }

    public boolean getOption3() {
        return option3;
    }

    public void setOption3(boolean option3) {
        this.option3 = option3;
    }

    public boolean isOption4() {
        return option4;
    }

    public boolean getOption4() {
        return option4;
    }

    public void setOption4(boolean option4) {
        this.option4 = option4;
    }

    public boolean isOption5() {
        return option5;
    }

    public boolean getOption5() {
        return option5;
    }

    public void setOption5(boolean option5) {
        this.option5 = option5;
    }

    public boolean isOption6() {
        return option6;
    }

    public boolean getOption6() {
        return option6;
    }

    public void setOption6(boolean option6) {
        this.option6 = option6;
    }

    public boolean isOption7() {
        return option7;
    }

    public boolean getOption7() {
        return option7;
    }

    public void setOption7(boolean option7) {
        this.option7 = option7;
    }

    public boolean isOption8() {
        return option8;
    }

    public boolean getOption8() {
        return option8;
    }

    public void setOption8(boolean option8) {
        this.option8 = option8;
    }

    public boolean isOption9() {
        return option9;
    }

    public boolean getOption9() {
        return option9;
    }

    /**
     * Last setter of the set. As with the others, this flag is read back only through isOption9 or
     * getOption9.
     */
    public void setOption9(boolean option9) {
        this.option9 = option9;
    }
}

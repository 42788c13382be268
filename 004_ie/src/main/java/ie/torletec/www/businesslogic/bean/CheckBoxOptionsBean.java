package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class CheckBoxOptionsBean {

    private U_CheckBoxOptionsBean_option1 option1;
    private U_CheckBoxOptionsBean_option10 option10;
    private U_CheckBoxOptionsBean_option11 option11;
    private U_CheckBoxOptionsBean_option12 option12;
    private U_CheckBoxOptionsBean_option13 option13;
    private U_CheckBoxOptionsBean_option14 option14;
    private U_CheckBoxOptionsBean_option15 option15;
    private U_CheckBoxOptionsBean_option16 option16;
    private U_CheckBoxOptionsBean_option17 option17;
    private U_CheckBoxOptionsBean_option18 option18;
    private U_CheckBoxOptionsBean_option19 option19;
    private U_CheckBoxOptionsBean_option2 option2;
    private U_CheckBoxOptionsBean_option20 option20;
    private U_CheckBoxOptionsBean_option3 option3;
    private U_CheckBoxOptionsBean_option4 option4;
    private U_CheckBoxOptionsBean_option5 option5;
    private U_CheckBoxOptionsBean_option6 option6;
    private U_CheckBoxOptionsBean_option7 option7;
    private U_CheckBoxOptionsBean_option8 option8;
    private U_CheckBoxOptionsBean_option9 option9;

    public CheckBoxOptionsBean() {
    }

    public U_CheckBoxOptionsBean_option1 isOption1() {
        return option1;
    }

    public U_CheckBoxOptionsBean_option1 getOption1() {
        return option1;
    }

    public void setOption1(U_CheckBoxOptionsBean_option1 option1) {
        this.option1 = option1;
    }

    public U_CheckBoxOptionsBean_option10 isOption10() {
        return option10;
    }

    public U_CheckBoxOptionsBean_option10 getOption10() {
        return option10;
    }

    public void setOption10(U_CheckBoxOptionsBean_option10 option10) {
        this.option10 = option10;
    }

    public U_CheckBoxOptionsBean_option11 isOption11() {
        return option11;
    }

    public U_CheckBoxOptionsBean_option11 getOption11() {
        return option11;
    }

    public void setOption11(U_CheckBoxOptionsBean_option11 option11) {
        this.option11 = option11;
    }

    public U_CheckBoxOptionsBean_option12 isOption12() {
        return option12;
    }

    public U_CheckBoxOptionsBean_option12 getOption12() {
        return option12;
    }

    public void setOption12(U_CheckBoxOptionsBean_option12 option12) {
        this.option12 = option12;
    }

    public U_CheckBoxOptionsBean_option13 isOption13() {
        return option13;
    }

    public U_CheckBoxOptionsBean_option13 getOption13() {
        return option13;
    }

    public void setOption13(U_CheckBoxOptionsBean_option13 option13) {
        this.option13 = option13;
    }

    public U_CheckBoxOptionsBean_option14 isOption14() {
        return option14;
    }

    public U_CheckBoxOptionsBean_option14 getOption14() {
        return option14;
    }

    public void setOption14(U_CheckBoxOptionsBean_option14 option14) {
        this.option14 = option14;
    }

    public U_CheckBoxOptionsBean_option15 isOption15() {
        return option15;
    }

    public U_CheckBoxOptionsBean_option15 getOption15() {
        return option15;
    }

    public void setOption15(U_CheckBoxOptionsBean_option15 option15) {
        this.option15 = option15;
    }

    public U_CheckBoxOptionsBean_option16 isOption16() {
        return option16;
    }

    public U_CheckBoxOptionsBean_option16 getOption16() {
        return option16;
    }

    public void setOption16(U_CheckBoxOptionsBean_option16 option16) {
        this.option16 = option16;
    }

    public U_CheckBoxOptionsBean_option17 isOption17() {
        return option17;
    }

    public U_CheckBoxOptionsBean_option17 getOption17() {
        return option17;
    }

    public void setOption17(U_CheckBoxOptionsBean_option17 option17) {
        this.option17 = option17;
    }

    public U_CheckBoxOptionsBean_option18 isOption18() {
        return option18;
    }

    public U_CheckBoxOptionsBean_option18 getOption18() {
        return option18;
    }

    public void setOption18(U_CheckBoxOptionsBean_option18 option18) {
        this.option18 = option18;
    }

    public U_CheckBoxOptionsBean_option19 isOption19() {
        return option19;
    }

    public U_CheckBoxOptionsBean_option19 getOption19() {
        return option19;
    }

    public void setOption19(U_CheckBoxOptionsBean_option19 option19) {
        this.option19 = option19;
    }

    public U_CheckBoxOptionsBean_option2 isOption2() {
        return option2;
    }

    public U_CheckBoxOptionsBean_option2 getOption2() {
        return option2;
    }

    public void setOption2(U_CheckBoxOptionsBean_option2 option2) {
        this.option2 = option2;
    }

    public U_CheckBoxOptionsBean_option20 isOption20() {
        return option20;
    }

    public U_CheckBoxOptionsBean_option20 getOption20() {
        return option20;
    }

    public void setOption20(U_CheckBoxOptionsBean_option20 option20) {
        this.option20 = option20;
    }

    public U_CheckBoxOptionsBean_option3 isOption3() {
        return option3;
    }

    public U_CheckBoxOptionsBean_option3 getOption3() {
        return option3;
    }

    public void setOption3(U_CheckBoxOptionsBean_option3 option3) {
        this.option3 = option3;
    }

    public U_CheckBoxOptionsBean_option4 isOption4() {
        return option4;
    }

    public U_CheckBoxOptionsBean_option4 getOption4() {
        return option4;
    }

    public void setOption4(U_CheckBoxOptionsBean_option4 option4) {
        this.option4 = option4;
    }

    public U_CheckBoxOptionsBean_option5 isOption5() {
        return option5;
    }

    public U_CheckBoxOptionsBean_option5 getOption5() {
        return option5;
    }

    public void setOption5(U_CheckBoxOptionsBean_option5 option5) {
        this.option5 = option5;
    }

    public U_CheckBoxOptionsBean_option6 isOption6() {
        return option6;
    }

    public U_CheckBoxOptionsBean_option6 getOption6() {
        return option6;
    }

    public void setOption6(U_CheckBoxOptionsBean_option6 option6) {
        this.option6 = option6;
    }

    public U_CheckBoxOptionsBean_option7 isOption7() {
        return option7;
    }

    public U_CheckBoxOptionsBean_option7 getOption7() {
        return option7;
    }

    public void setOption7(U_CheckBoxOptionsBean_option7 option7) {
        this.option7 = option7;
    }

    public U_CheckBoxOptionsBean_option8 isOption8() {
        return option8;
    }

    public U_CheckBoxOptionsBean_option8 getOption8() {
        return option8;
    }

    public void setOption8(U_CheckBoxOptionsBean_option8 option8) {
        this.option8 = option8;
    }

    public U_CheckBoxOptionsBean_option9 isOption9() {
        return option9;
    }

    public U_CheckBoxOptionsBean_option9 getOption9() {
        return option9;
    }

    public void setOption9(U_CheckBoxOptionsBean_option9 option9) {
        this.option9 = option9;
    }

    public static class U_CheckBoxOptionsBean_option1 {
    }

    public static class U_CheckBoxOptionsBean_option10 {
    }

    public static class U_CheckBoxOptionsBean_option11 {
    }

    public static class U_CheckBoxOptionsBean_option12 {
    }

    public static class U_CheckBoxOptionsBean_option13 {
    }

    public static class U_CheckBoxOptionsBean_option14 {
    }

    public static class U_CheckBoxOptionsBean_option15 {
    }

    public static class U_CheckBoxOptionsBean_option16 {
    }

    public static class U_CheckBoxOptionsBean_option17 {
    }

    public static class U_CheckBoxOptionsBean_option18 {
    }

    public static class U_CheckBoxOptionsBean_option19 {
    }

    public static class U_CheckBoxOptionsBean_option2 {
    }

    public static class U_CheckBoxOptionsBean_option20 {
    }

    public static class U_CheckBoxOptionsBean_option3 {
    }

    public static class U_CheckBoxOptionsBean_option4 {
    }

    public static class U_CheckBoxOptionsBean_option5 {
    }

    public static class U_CheckBoxOptionsBean_option6 {
    }

    public static class U_CheckBoxOptionsBean_option7 {
    }

    public static class U_CheckBoxOptionsBean_option8 {
    }

    public static class U_CheckBoxOptionsBean_option9 {
    }
}

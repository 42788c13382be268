/*
 * Plain holder for a task's nsuk, description, required skill, note and option. It has no derived
 * key and no logic beyond its getters and setters.
 */
package ie.torletec.www.businesslogic.bean;

public class SimpleWsTaskBean {

    private Integer nsuk;
    private String description;
    private Integer requiredSkill;
    private Integer note;
    private Integer option;

    /**
     * Leaves every field null until a setter is called.
     */
    public SimpleWsTaskBean() {
    }

    /**
     * Stores the arguments as given, with no null checks or conversion. Callers must pass them in
     * the order nsuk, description, requiredSkill, note, option, since three of them are Integers
     * and a swap would still compile.
     */
    public SimpleWsTaskBean(Integer nsuk, String description, Integer requiredSkill, Integer note, Integer option) {
        this.nsuk = nsuk;
        this.description = description;
        this.requiredSkill = requiredSkill;
        this.note = note;
        this.option = option;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getRequiredSkill() {
        return requiredSkill;
    }

    public void setRequiredSkill(Integer requiredSkill) {
        this.requiredSkill = requiredSkill;
    }

    public Integer getNote() {
        return note;
    }

    public void setNote(Integer note) {
        this.note = note;
    }

    public Integer getOption() {
        return option;
    }

    public void setOption(Integer option) {
        this.option = option;
    }
}

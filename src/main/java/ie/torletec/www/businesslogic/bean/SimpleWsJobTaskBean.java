/*
 * Plain holder for one job task: a job number, task attributes named like those of
 * SimpleWsTaskBean, and a nested SimpleWsTaskBean. It has only accessors and no derived _id key.
 */
package ie.torletec.www.businesslogic.bean;

public class SimpleWsJobTaskBean {
    
    private Integer nsuk;
    private String description;
    private Integer job;
    private Integer requiredSkill;
    private Integer note;
    /**
     * setTask stores only the reference. The flat description, requiredSkill, note and option
     * fields are not filled from it, so both must be set separately.
     */
    private SimpleWsTaskBean task;
    private Integer option;

    /**
     * Leaves every field null.
     */
    public SimpleWsJobTaskBean() {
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

    public SimpleWsTaskBean getTask() {
        return task;
    }
    
    public void setTask(SimpleWsTaskBean task) {
        this.task = task;
    }

    public Integer getJob() {
        return job;
    }

    public void setJob(Integer job) {
        this.job = job;
    }
}

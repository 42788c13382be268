/*
 * Holds two photo entries side by side, slot 1 and slot 2, each with an image, coordinates, name,
 * location, time stamp and comment. Callers fill a slot either field by field through the numbered
 * setters or all at once through setReportPhotoBean, which reads every value from a
 * ReportPhotoBean. The numbered getters then read each slot back. The slots are independent, so
 * filling one never clears the other.
 */
package ie.torletec.www.businesslogic.bean;

import java.awt.image.BufferedImage;
import java.util.Date;

public class ReportPhoto2x2GridBean {
    /**
     * Slot 1 fields: until assigned, the object fields are null and the doubles are 0.0.
     */
    private BufferedImage photo1;
    private double lat1;
    private double lng1;
    private String name1;
    private String location1;
    private Date timeStamp1;
    private String comment1;

    /**
     * Slot 2 mirrors slot 1 field for field, so a field added to one slot needs its twin, its
     * accessors and a line in each branch of setReportPhotoBean.
     */
    private BufferedImage photo2;
    private double lat2;
    private double lng2;
    private String name2;
    private String location2;
    private Date timeStamp2;
    private String comment2;

    /**
     * Assigns the seven values from reportPhotoBean's getters to the slot chosen by position,
     * overwriting what that slot held; a null reportPhotoBean throws NullPointerException on the
     * first getter call.
     */
    public void setReportPhotoBean(ReportPhotoBean reportPhotoBean, int position) {
        // Only position 1 selects slot 1; any other value takes the else branch, so 2 fills slot 2
        // but so do 0, 3 or -1.
        if(position==1) {
            this.photo1=reportPhotoBean.getPhoto();
            this.lat1=reportPhotoBean.getLat();
            this.lng1=reportPhotoBean.getLng();
            this.name1=reportPhotoBean.getName();
            this.location1=reportPhotoBean.getLocation();
            this.timeStamp1=reportPhotoBean.getTimeStamp();
            this.comment1=reportPhotoBean.getComment();
        } else {
            this.photo2=reportPhotoBean.getPhoto();
            this.lat2=reportPhotoBean.getLat();
            this.lng2=reportPhotoBean.getLng();
            this.name2=reportPhotoBean.getName();
            this.location2=reportPhotoBean.getLocation();
            this.timeStamp2=reportPhotoBean.getTimeStamp();
            this.comment2=reportPhotoBean.getComment();
        }
    }

    public BufferedImage getPhoto1() {
        return photo1;
    }

    public void setPhoto1(BufferedImage photo1) {
        this.photo1 = photo1;
    }

    public double getLat1() {
        return lat1;
    }

    public void setLat1(double lat1) {
        this.lat1 = lat1;
    }

    public double getLng1() {
        return lng1;
    }

    public void setLng1(double lng1) {
        this.lng1 = lng1;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getLocation1() {
        return location1;
    }

    public void setLocation1(String location1) {
        this.location1 = location1;
    }

    public Date getTimeStamp1() {
        return timeStamp1;
    }

    public void setTimeStamp1(Date timeStamp1) {
        this.timeStamp1 = timeStamp1;
    }

    public String getComment1() {
        return comment1;
    }

    public void setComment1(String comment1) {
        this.comment1 = comment1;
    }

    public BufferedImage getPhoto2() {
        return photo2;
    }

    public void setPhoto2(BufferedImage photo2) {
        this.photo2 = photo2;
    }

    public double getLat2() {
        return lat2;
    }

    public void setLat2(double lat2) {
        this.lat2 = lat2;
    }

    public double getLng2() {
        return lng2;
    }

    public void setLng2(double lng2) {
        this.lng2 = lng2;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getLocation2() {
        return location2;
    }

    public void setLocation2(String location2) {
        this.location2 = location2;
    }

    public Date getTimeStamp2() {
        return timeStamp2;
    }

    public void setTimeStamp2(Date timeStamp2) {
        this.timeStamp2 = timeStamp2;
    }

    public String getComment2() {
        return comment2;
    }

    public void setComment2(String comment2) {
        this.comment2 = comment2;
    }
}

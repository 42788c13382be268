/*
 * Holds one photo for a report: a BufferedImage, its latitude and longitude, a name, a location
 * string, a comment and a timestamp. The three constructors each fill a different subset of these
 * values, and the setters fill in the rest. No constructor sets comment, so it is always null
 * until setComment is called.
 */
package ie.torletec.www.businesslogic.bean;

import java.awt.image.BufferedImage;
import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class ReportPhotoBean {

    private String comment;
    /**
     * The coordinates are primitive doubles, so a bean made with the no-argument constructor
     * reports 0.0, 0.0 rather than an absent position.
     */
    private double lat;
    private double lng;
    private String location;
    private String name;
    /**
     * The image is kept by reference, and getPhoto returns that same BufferedImage, so drawing on
     * it changes the stored photo.
     */
    private BufferedImage photo;
    private Date timeStamp;

    public ReportPhotoBean() {
    }

    /**
     * Sets the photo, coordinates, name and location; timeStamp and comment stay null.
     */
    public ReportPhotoBean(BufferedImage photo, double lat, double lng, String name, String location) {
        this.photo = photo;
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.location = location;
    }

    /**
     * Same as the five-argument form plus timeStamp. It repeats the assignments instead of calling
     * the other constructor, so a field added to one constructor has to be added to the other by
     * hand.
     */
    public ReportPhotoBean(BufferedImage photo, double lat, double lng, String name, String location, Date timeStamp) {
        this.photo = photo;
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.location = location;
        this.timeStamp = timeStamp;
    }

    /**
     * Leaves out name, which stays null, so code that calls getName on a bean built this way gets
     * null back.
     */
    public ReportPhotoBean(BufferedImage photo, double lat, double lng, String location) {
        this.photo = photo;
        this.lat = lat;
        this.lng = lng;
        this.location = location;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BufferedImage getPhoto() {
        return photo;
    }

    public void setPhoto(BufferedImage photo) {
        this.photo = photo;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }
}

/*
 * Serializable, read-only holder for a user's id, name, email, image and device id, all fixed by
 * the five-argument constructor.
 */
package com.seltarel.projecthelodemo.model;

import java.io.Serializable;

public class Temp implements Serializable {

    private String id;
    private String name;
    private String email;
    private String image;
    private String device_id;

    public Temp(String id, String name, String email, String image, String device_id){
        this.id = id;
        this.name = name;
        this.email = email;
        this.image = image;
        this.device_id = device_id;
    }

    /**
     * The no-argument constructor leaves all five fields null, and no setters exist to fill them
     * later.
     */
    public Temp() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public String getDevice_id() {
        return device_id;
    }
}

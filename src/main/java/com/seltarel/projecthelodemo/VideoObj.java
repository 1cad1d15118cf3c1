/*
 * Plain holder for one video entry; its public fields and no-argument constructor let
 * DataSnapshot.getValue build it, as EntertainmentActivity does.
 */
package com.seltarel.projecthelodemo;

public class VideoObj {

    public String videoTitle;
    public String videoCateg;
    public String videoURL;
    public String videoViews;
    public String videoLikes;

    public VideoObj() {
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoCateg() {
        return videoCateg;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public String getVideoViews() {
        return videoViews;
    }

    public String getVideoLikes() {
        return videoLikes;
    }
}

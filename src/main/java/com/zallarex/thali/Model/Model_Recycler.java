/*
 * Holds one row of a list: an integer id, a thumbnail URL and a song name, plus a song URL. The
 * constructor fills only the first three, so songUrl stays null until setSongUrl is called. Every
 * field has a getter and setter.
 */
package com.zallarex.thali.Model;

public class Model_Recycler {
    private String thumbnailUrl, songName;
    private int Recid;
    private String songUrl;


    /**
     * Takes the id first, then the thumbnail URL and the name.
     */
    public Model_Recycler(int recid,String thumbnailUrl, String songName) {
      this.Recid=recid;

        this.thumbnailUrl = thumbnailUrl;
        this.songName = songName;
    }



    public int getRecid() {
        return Recid;
    }

    public void setRecid(int recid) {
        Recid = recid;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getSongName() {
        return songName;
    }






}

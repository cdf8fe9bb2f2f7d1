/*
 * Mutable holder for three strings describing one banner. In AdGallery the key is the address
 * handed to FinalBitmap for the banner image; value and note are only stored and returned here.
 */
package com.melrono.taojinzi;

public class BannerItem {

    private String key;

    private String value;

    private String note;

    public BannerItem(String key, String value, String note) {
        this.key = key;
        this.value = value;
        this.note = note;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}

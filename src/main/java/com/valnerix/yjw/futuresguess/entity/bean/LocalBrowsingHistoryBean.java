/*
 * Holds one browsed item: the constructor sets all six strings once and only getters follow, so a
 * changed item needs a new instance. BrowsingHistoryTable stores it as a JSON column.
 */
package com.valnerix.yjw.futuresguess.entity.bean;

/**
 * One item of the local browsing history. type names the list the item came from (for example
 * "HotspotAdapterData"), which decides how a tap opens it; other0 and other1 are the two texts the
 * history row shows under the title.
 */
public class LocalBrowsingHistoryBean {
    private String type;
    private String url;
    private String image;
    private String title;
    private String other0;
    private String other1;

    /**
     * All six parameters are Strings, so swapped arguments still compile and only show up later as
     * wrong text or a wrong open action in a history row.
     */
    public LocalBrowsingHistoryBean(String type, String url, String image, String title, String other0, String other1) {
        this.type = type;
        this.url = url;
        this.image = image;
        this.title = title;
        this.other0 = other0;
        this.other1 = other1;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getOther0() {
        return other0;
    }

    public String getOther1() {
        return other1;
    }
}

/*
 * Holds one browsing history row for greenDAO: an id, a titleId, and the LocalBrowsingHistoryBean
 * itself. JsonBean turns that bean into JSON text on write and back on read, so the table keeps
 * one text column for the whole item. Changing the bean's fields changes what JsonBean reads and
 * writes.
 */
package com.valnerix.yjw.futuresguess.entity.table;

import com.google.gson.Gson;
import com.valnerix.yjw.futuresguess.entity.bean.LocalBrowsingHistoryBean;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * One row of browsing history: titleId is unique per item, object is the item, stored as JSON.
 */
public class BrowsingHistoryTable {
    private Long id;
    private String titleId;
    private LocalBrowsingHistoryBean object;

    public BrowsingHistoryTable(Long id, String titleId, LocalBrowsingHistoryBean object) {
        this.id = id;
        this.titleId = titleId;
        this.object = object;
    }

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public BrowsingHistoryTable() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public LocalBrowsingHistoryBean getObject() {
        return object;
    }

    public void setObject(LocalBrowsingHistoryBean object) {
        this.object = object;
    }

    /** Stores the item as JSON text and reads it back. */
    public static class JsonBean implements PropertyConverter<LocalBrowsingHistoryBean, String> {
        /**
         * One Gson per converter serves every row; Gson instances can be shared across threads.
         */
        private final Gson gson = new Gson();

        @Override
        public LocalBrowsingHistoryBean convertToEntityProperty(String databaseValue) {
            // Gson matches JSON keys to field names, so after a field of LocalBrowsingHistoryBean
            // is renamed, older rows read back null for it; a null column reads back as a null
            // item.
            return gson.fromJson(databaseValue, LocalBrowsingHistoryBean.class);
        }

        @Override
        public String convertToDatabaseValue(LocalBrowsingHistoryBean entityProperty) {
            // A null item is written as the text null, which convertToEntityProperty turns back
            // into null.
            return gson.toJson(entityProperty);
        }
    }
}

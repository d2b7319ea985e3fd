/*
 * Plain data holder for one follow record: a nullable Long key plus three string ids, filled
 * either all at once through the four-argument constructor or field by field after the empty one.
 */
package com.valnerix.yjw.futuresguess.entity.table;

/**
 * That the user userId follows attentionUserId; attentionId is unique per such pair.
 */
public class UserAttentionTable {
    /**
     * A Long rather than a long, so a record can carry null before it has a key.
     */
    private Long id;
    private String attentionId;
    private String userId;
    private String attentionUserId;

    /**
     * Stores the arguments as given, with no checks; any of them may be null.
     */
    public UserAttentionTable(Long id, String attentionId, String userId, String attentionUserId) {
        this.id = id;
        this.attentionId = attentionId;
        this.userId = userId;
        this.attentionUserId = attentionUserId;
    }

    public UserAttentionTable() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAttentionId() {
        return attentionId;
    }

    public void setAttentionId(String attentionId) {
        this.attentionId = attentionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAttentionUserId() {
        return attentionUserId;
    }

    public void setAttentionUserId(String attentionUserId) {
        this.attentionUserId = attentionUserId;
    }
}

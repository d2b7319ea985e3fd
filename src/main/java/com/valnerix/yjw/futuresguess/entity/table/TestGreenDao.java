/*
 * Holds a single nullable Long id, set through either constructor or the setter and read back
 * unchanged.
 */
package com.valnerix.yjw.futuresguess.entity.table;

/**
 * A row with only its key.
 */
public class TestGreenDao {
    private Long id;

    public TestGreenDao(Long id) {
        this.id = id;
    }

    public TestGreenDao() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}

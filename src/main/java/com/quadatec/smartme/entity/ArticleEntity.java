package com.quadatec.smartme.entity;

/**
 * One entry of the articles map; the callers only pass the list on, so no field is read.
 */
public class ArticleEntity {

    /**
     * No fields, so a parser fills nothing, whatever the entry holds.
     */
    public ArticleEntity() {
    }
}

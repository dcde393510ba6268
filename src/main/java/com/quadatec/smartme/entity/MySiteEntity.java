/*
 * Mutable record pairing a named entry with a RecipeFilter and an int position, plus an int id.
 * The two constructors differ only in whether the id is supplied; the shorter one leaves it at 0
 * until setMySiteNameId is called.
 */
package com.quadatec.smartme.entity;

public class MySiteEntity {
    private int mySiteNameId;
    private String mySiteName;
    /**
     * Stored by reference, so later changes to the passed filter object show through
     * getRecipeFilter.
     */
    private RecipeFilter recipeFilter;
    private int mySitePosition;

    public MySiteEntity(int mySiteNameId, String mySiteName, RecipeFilter recipeFilter, int mySitePosition) {
        this.mySiteNameId = mySiteNameId;
        this.mySiteName = mySiteName;
        this.recipeFilter = recipeFilter;
        this.mySitePosition = mySitePosition;
    }

    /**
     * Leaves mySiteNameId at its default of 0; for example new MySiteEntity(name, filter, 2)
     * reports mySiteNameId=0 and mySitePosition=2 in toString.
     */
    public MySiteEntity(String mySiteName, RecipeFilter recipeFilter, int mySitePosition) {
        this.mySiteName = mySiteName;
        this.recipeFilter = recipeFilter;
        this.mySitePosition = mySitePosition;
    }

    @Override
    public String toString() {
        return "MySiteEntity{" +
                "mySiteNameId=" + mySiteNameId +
                ", mySiteName='" + mySiteName + '\'' +
                ", recipeFilter=" + recipeFilter +
                ", mySitePosition=" + mySitePosition +
                '}';
    }

    public int getMySiteNameId() {
        return mySiteNameId;
    }

    public void setMySiteNameId(int mySiteNameId) {
        this.mySiteNameId = mySiteNameId;
    }

    public String getMySiteName() {
        return mySiteName;
    }

    public void setMySiteName(String mySiteName) {
        this.mySiteName = mySiteName;
    }

    public RecipeFilter getRecipeFilter() {
        return recipeFilter;
    }

    public void setRecipeFilter(RecipeFilter recipeFilter) {
        this.recipeFilter = recipeFilter;
    }

    public int getMySitePosition() {
        return mySitePosition;
    }

    public void setMySitePosition(int mySitePosition) {
        this.mySitePosition = mySitePosition;
    }
}

/*
 * Pairs one selected recipe's id and name with its ingredient list, to be gathered into a shopping
 * list. It is Serializable so it can be written with Java serialization.
 */
package com.quadatec.smartme.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用于存储被选中菜谱的信息，用来制作购物清单
 */

public class ShoppingRecipeIngredient implements Serializable{

    /**
     * 菜谱ID
     */
    private String recipeId;

    /**
     * 菜谱名称
     */
    private String recipeName;

    /**
     * 原料信息
     */
    private List<RecipeDetailEntity.IngredientsBean> ingredients;

    /**
     * The ingredient list reference is stored directly, so later changes made through the caller's
     * list show up here too.
     */
    public ShoppingRecipeIngredient(String recipeId, String recipeName, List<RecipeDetailEntity.IngredientsBean> ingredients) {
        this.recipeId = recipeId;
        this.recipeName = recipeName;
        this.ingredients = ingredients;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object's
     * ingredients.
     */
    public List<RecipeDetailEntity.IngredientsBean> getIngredients() {
        return ingredients;
    }

    public void setIngredients(List<RecipeDetailEntity.IngredientsBean> ingredients) {
        this.ingredients = ingredients;
    }

    /**
     * The ingredients are printed with the list's own toString, which calls toString on each
     * IngredientsBean.
     */
    @Override
    public String toString() {
        return "ShoppingRecipeIngredient{" +
                "recipeId='" + recipeId + '\'' +
                ", recipeName='" + recipeName + '\'' +
                ", ingredients=" + ingredients +
                '}';
    }
}

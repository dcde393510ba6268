package com.quadatec.mvplibrary.model;

/**
 * Model 层接口
 */
public interface IModel {
}

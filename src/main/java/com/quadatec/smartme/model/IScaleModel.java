package com.quadatec.smartme.model;

import com.quadatec.mvplibrary.model.IModel;

/**
 * Declares no methods of its own beyond what IModel declares.
 */
public interface IScaleModel extends IModel
{
}

/*
 * Implements IScaleModel while declaring no fields or methods of its own.
 */
package com.quadatec.smartme.model.impl;

import com.quadatec.smartme.model.IScaleModel;

public class ScaleModelImpl implements IScaleModel {

}

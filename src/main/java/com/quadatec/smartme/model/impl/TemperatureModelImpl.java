/*
 * Implements ITemperatureModel while declaring no fields or methods of its own.
 */
package com.quadatec.smartme.model.impl;

import com.quadatec.smartme.model.ITemperatureModel;

public class TemperatureModelImpl implements ITemperatureModel {

}

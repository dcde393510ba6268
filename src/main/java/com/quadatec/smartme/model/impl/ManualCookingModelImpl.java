/*
 * Implements IManualCookingModel while declaring no fields or methods of its own.
 */
package com.quadatec.smartme.model.impl;

import com.quadatec.smartme.model.IManualCookingModel;

public class ManualCookingModelImpl implements IManualCookingModel {

}

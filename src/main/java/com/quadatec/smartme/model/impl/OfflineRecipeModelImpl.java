/*
 * Implements IOfflineRecipeModel while declaring no fields or methods of its own.
 */
package com.quadatec.smartme.model.impl;

import com.quadatec.smartme.model.IOfflineRecipeModel;

public class OfflineRecipeModelImpl implements IOfflineRecipeModel {

}

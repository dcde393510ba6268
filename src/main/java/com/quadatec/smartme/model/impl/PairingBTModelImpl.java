/*
 * Implements IPairingBTModel while declaring no fields or methods of its own.
 */
package com.quadatec.smartme.model.impl;

import com.quadatec.smartme.model.IPairingBTModel;

public class PairingBTModelImpl implements IPairingBTModel {

}

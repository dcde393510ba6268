/*
 * Holds a measuring unit's id and label, both read-only once parsed. toString prints both fields,
 * which helps with logging.
 */
package com.quadatec.smartme.entity;

public class MeasuringUnitEntity {

    /**
     * The underscored name is kept so that default Gson mapping finds the matching JSON key.
     */
    private String quadatec_measuring_unit_id;
    private String label;

    public MeasuringUnitEntity() {
    }

    @Override
    public String toString() {
        return "MeasuringUnitEntity{" +
                "quadatec_measuring_unit_id='" + quadatec_measuring_unit_id + '\'' +
                ", label='" + label + '\'' +
                '}';
    }

    public String getQuadatec_measuring_unit_id() {
        return quadatec_measuring_unit_id;
    }

    public String getLabel() {
        return label;
    }
}

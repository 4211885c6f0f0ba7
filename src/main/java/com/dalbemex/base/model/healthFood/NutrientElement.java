/*
 * Describes one nutrient element as four strings: its id, name, unit and, where given, its amount.
 * No value is parsed or checked.
 */
package com.dalbemex.base.model.healthFood;

/**
 * A nutrient element (protein, calcium ...) with its unit; in an ingredient's detail also its
 * amount per 100 g.
 */
public class NutrientElement {

    private String nutrientElementId;
    private String elementName;
    /**
     * Returned as received. Nothing here pairs it with elementValue or converts between units.
     */
    private String elementUnit;
    /**
     * Kept as a String, not a number, so sums or comparisons need parsing first. It stays null
     * where the answer omits it.
     */
    private String elementValue;

    public String getNutrientElementId() {
        return nutrientElementId;
    }

    public void setNutrientElementId(String nutrientElementId) {
        this.nutrientElementId = nutrientElementId;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getElementUnit() {
        return elementUnit;
    }

    public void setElementUnit(String elementUnit) {
        this.elementUnit = elementUnit;
    }

    public String getElementValue() {
        return elementValue;
    }

    public void setElementValue(String elementValue) {
        this.elementValue = elementValue;
    }
}

package com.sap.mlt.fileformats.xliff12.namedgroup;

import com.sap.mlt.fileformats.xliff12.attributes.CountType;
import com.sap.mlt.fileformats.xliff12.attributes.Unit;
import com.sap.mlt.internal.util.Check;

/**
 * <count>
 */
public final class Count {
    
    /**
     * @param number Numeric content of the element. Mandatory.
     * @throws IllegalArgumentException Thrown if any of the mandatory 
     *     parameters is missing.
     */
    public Count(String number) throws IllegalArgumentException {
        // Goes through setNumber, so a null number fails construction.
        setNumber(number);
    }
    
    /**
     * Numeric content of the element. Mandatory.
     */
    private String number;

    /**
     * {@link CountType}.
     */
    private CountType countType = null;
    
    /**
     * The phase name to which the count is related
     * Must match a phase name defined in &lt;phase&gt;.
     */
    private String phaseName = null;
    
    /**
     * Default: WORD.
     * {@link Unit}.
     */
    private Unit unit = new Unit(Unit.UnitEnum.WORD);

    /**
     * @return Numeric content of the element. Mandatory.
     */
    public String getNumber() {
        return number;
    }

    /**
     * @param number Numeric content of the element. Mandatory.
     * @throws IllegalArgumentException Thrown if any of the mandatory 
     *     parameters is missing.
     */
    public void setNumber(String number) 
        throws IllegalArgumentException {
        // Only null is refused. The value is stored as text and is not parsed as a number here.
        Check.notNull(number, "number");
        this.number = number;
    }

    /**
     * @return {@link CountType}.
     */
    public CountType getCountType() {
        return countType;
    }

    /**
     * Setter for count-type attribute.
     * @param countType {@link CountType}.
     */
    public void setCountType(CountType countType) {
        this.countType = countType;
    }

    /**
     * @return The phase name to which the count is related
     */
    public String getPhaseName() {
        return phaseName;
    }

    /**
     * Setter for phase-name attribute.
     * @param phaseName The phase name to which the count is related
     */
    public void setPhaseName(String phaseName) {
        // Null is allowed and leaves the attribute unset.
        this.phaseName = phaseName;
    }

    /**
     * @return Unit of the count. {@link Unit}.
     */
    public Unit getUnit() {
        // Never null: it starts as WORD and setUnit refuses null.
        return unit;
    }

    /**
     * Setter for unit attribute
     * @param unit Unit of the count. Must not be null. {@link Unit}.
     */
    public void setUnit(Unit unit) {
        // Null is refused rather than resetting to the default. Pass a new WORD unit to restore
        // it.
        Check.notNull(unit, "unit");
        this.unit = unit;
    }
}

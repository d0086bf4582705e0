package com.sap.mlt.fileformats.xliff12.structural;

import com.sap.mlt.fileformats.xliff12.attributes.MimeType;
import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.fileformats.xliff12.attributes.Restype;
import com.sap.mlt.fileformats.xliff12.attributes.State;
import com.sap.mlt.fileformats.xliff12.attributes.StateQualifier;
import com.sap.mlt.fileformats.xliff12.header.InExBaseFile;
import com.sap.mlt.internal.util.Check;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Binary target of a bin-unit. Only file is mandatory; every other attribute starts null, and the
 * attribute map starts empty.
 */
public final class BinTarget {
    
    /**
     * Transient constructor.
     * 
     * @param file FileType. Mandatory.
     * @throws IllegalArgumentException Thrown if mandatory parameter file is null.
     */
    public BinTarget(InExBaseFile file) throws IllegalArgumentException {
        // The field initializer sets file to null, but this call replaces it before the
        // constructor returns. A constructed object therefore never returns null from getFile.
        setFile(file);
    }
    
    /**
     * Obligatory attribute. FileType.
     */
    private InExBaseFile file = null;
    
    /**
     * Mime type. Null by default.
     */
    private MimeType mimeType = null;
    
    /**
     * TS
     */
    private String ts = null;
    
    /**
     * State of the target. Null by default.
     */
    private State state = null;
    
    /**
     * State qualifier. Null by default.
     */
    private StateQualifier stateQualifier = null;
    
    /**
     * Name of the most recent translation phase.
     */
    private Nmtoken phaseName = null;
    
    /**
     * Indicate the resource type of the original data.
     * Optional.
     */
    private Restype restype = null; 
    
    /**
     * The name of the resource being translated.
     */
    private String resname = null;
    
    /**
     * The attributes that are not XLIFF attributes.
     */
    private Map<QName, String> nonXliffAttributes = 
        new HashMap<QName, String>();

    /**
     * @return FileType. Mandatory.
     */
    public InExBaseFile getFile() {
        return file;
    }

    /**
     * @param file FileType. Mandatory.
     * @throws IllegalArgumentException Thrown if file is null.
     */
    public void setFile(InExBaseFile file) throws IllegalArgumentException {
        // The check runs before assignment, so a null leaves the current file in place.
        Check.notNull(file, "file");
        this.file = file;
    }

    /**
     * @return Mime type.
     */
    public MimeType getMimeType() {
        return mimeType;
    }

    /**
     * @param mimeType Mime type.
     */
    public void setMimeType(MimeType mimeType) {
        // Null is allowed and means no mime-type attribute.
        this.mimeType = mimeType;
    }

    /**
     * @return TS
     */
    public String getTs() {
        return ts;
    }

    /**
     * Optional.
     * @param ts TS
     */
    public void setTs(String ts) {
        // A plain string, with no format check here.
        this.ts = ts;
    }

    /**
     * @return State of the target.
     */
    public State getState() {
        return state;
    }

    /**
     * Optional.
     * @param state State of the target.
     */
    public void setState(State state) {
        // Null is allowed. State and stateQualifier are set independently, and nothing here keeps
        // them consistent.
        this.state = state;
    }

    /**
     * @return The state qualifier value is closely tied to, and expands upon, 
     * the predefined content that is possible with the state attribute.
     */
    public StateQualifier getStateQualifier() {
        return stateQualifier;
    }

    /**
     * Optional.
     * @param stateQualifier The state qualifier value is closely tied to, and expands upon, 
     * the predefined content that is possible with the state attribute.
     * @see #getStateQualifier
     */
    public void setStateQualifier(StateQualifier stateQualifier) {
        // Can be set with or without a state.
        this.stateQualifier = stateQualifier;
    }

    /**
     * @return Name of the most recent translation phase.
     */
    public Nmtoken getPhaseName() {
        return phaseName;
    }

    /**
     * Optional.
     * @param phaseName Name of the most recent translation phase.
     */
    public void setPhaseName(Nmtoken phaseName) {
        // An Nmtoken here, while BinUnit keeps phase-name as a plain String.
        this.phaseName = phaseName;
    }

    /**
     * value from the valid values list. Optional.
     * @return Indicate the resource type of the original data.
     */
    public Restype getRestype() {
        return restype;
    }

    /**
     * value from the valid values list. Optional.
     * Setter.
     * Indicate the resource type of the original data.
     */
    public void setRestype(Restype restype) {
        // Null clears the restype.
        this.restype = restype;
    }

    /**
     * The name of the resource being translated.
     * @return The name of the resource being translated.
     */
    public String getResname() {
        return resname;
    }

    /**
     * The name of the resource being translated.
     * Optional.
     */
    public void setResname(String resname) {
        this.resname = resname;
    }
     
    /**
     * @return The attributes that are not XLIFF attributes.
     */
    public Map<QName, String> getNonXliffAttributes() {
        // Read-only view; use the setter to replace the map.
        return Collections.unmodifiableMap(nonXliffAttributes);
    }

    /**
     * @param nonXliffAttributes The attributes that are not XLIFF attributes.
     * Optional.
     * @throws IllegalArgumentException Thrown if given nonXliffAttributes is null. 
     * Or if one key is in Xliff namespace.
     */
    public void setNonXliffAttributes(Map<QName, String> nonXliffAttributes) 
        throws IllegalArgumentException {
        Check.noNullValue(nonXliffAttributes, "nonXliffAttributes");
        // Only keys are checked. Any key in the XLIFF 1.2 namespace makes the call fail before the
        // map is replaced.
        Check.noQNameInNamespace(nonXliffAttributes.keySet(), 
            "urn:oasis:names:tc:xliff:document:1.2", "nonXliffAttributes");
        // Copied, so the caller's map stays separate.
        this.nonXliffAttributes = new HashMap<QName, String>(nonXliffAttributes);
    }
}

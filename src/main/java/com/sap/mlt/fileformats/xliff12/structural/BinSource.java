package com.sap.mlt.fileformats.xliff12.structural;

import com.sap.mlt.fileformats.xliff12.header.InExBaseFile;
import com.sap.mlt.internal.util.Check;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Binary source of a bin-unit. The file is non-null from construction on; ts and the non-XLIFF
 * attributes are optional.
 */
public final class BinSource {
    
    /**
     * Transient constructor.
     * @param file InExBaseFile. FileType.
     * @throws IllegalArgumentException Thrown if mandatory parameter file 
     * is null.
     */
    public BinSource
        (InExBaseFile file)
        throws IllegalArgumentException
        {
        // Goes through setFile, so a null file fails construction.
        setFile(file);
         }
    
    /**
     * Timestamp
     */
    private String ts = null;
    /**
     * Starts empty. setNonXliffAttributes refuses null, so this map is never null.
     */
    private Map<QName, String> nonXliffAttributes = new HashMap<QName, String>();
    
    /**
     * InExBaseFile
     */
    private InExBaseFile file;

    /**
     * @return Timestamp
     */
    public String getTs() {
        return ts;
    }

    /**
     * Optional.
     * @param ts Time stamp.
     */
    public void setTs(String ts) {
        // A null value clears the timestamp.
        this.ts = ts;
    }

    /**
     * @return The attributes that are not XLIFF attributes.
     */
    public Map<QName, String> getNonXliffAttributes() {
        // Read-only view; callers must use the setter to change it.
        return Collections.unmodifiableMap(nonXliffAttributes);
    }

    /**
     * @param nonXliffAttributes The attributes that are not XLIFF 
     * attributes.
     * @throws IllegalArgumentException Thrown if null is parameter. Or the 
     * argument contains qname in the XLIFF namespace.
    */
    public void setNonXliffAttributes(Map<QName, String> nonXliffAttributes) 
        throws IllegalArgumentException {
        Check.noNullValue(nonXliffAttributes, "nonXliffAttributes");
        // Only the keys are checked. A key in the XLIFF 1.2 namespace is refused, since such an
        // attribute is not foreign.
        Check.noQNameInNamespace(nonXliffAttributes.keySet(), 
            "urn:oasis:names:tc:xliff:document:1.2", "nonXliffAttributes");
        // Copied, so the caller can keep changing its map without affecting this element.
        this.nonXliffAttributes = new HashMap<QName, String>(nonXliffAttributes);
    }

    /**
     * @return The file of the binary source. Not null.
     */
    public InExBaseFile getFile() {
        return file;
    }

    /**
     * Mandatory attribute.
     * 
     * @throws IllegalArgumentException Thrown if mandatory parameter file 
     * was not set.
     * @param file The file of the binary source. Not null.
     */
    public void setFile(InExBaseFile file) {
        // The check runs before assignment, so a null keeps the current file.
        Check.notNull(file, "file");
        this.file = file;
    }
}

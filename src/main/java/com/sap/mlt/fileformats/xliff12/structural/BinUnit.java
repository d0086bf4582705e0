package com.sap.mlt.fileformats.xliff12.structural;

import com.sap.mlt.fileformats.xliff12.attributes.MimeType;
import com.sap.mlt.fileformats.xliff12.attributes.Reformat;
import com.sap.mlt.fileformats.xliff12.attributes.Restype;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * <bin-unit>
 */
public final class BinUnit implements IBodyElem {
    
    /**
     * Transient constructor.
     * 
     * @param binSource BinSource. Mandatory.
     * @param id String. Mandatory.
     * @param mimeType Mime types as MimeType. Mandatory.
     * @throws IllegalArgumentException Thrown if one of mandatory parameters 
     * is not set.
     */
    public BinUnit(BinSource binSource, String id, MimeType mimeType) 
        throws IllegalArgumentException {
        // The checks run in this order, so when several arguments are null, the binSource check
        // fails first and construction stops there.
        setBinSource(binSource);
        setId(id);
        setMimeType(mimeType);
    }

    // Elements
    private BinSource binSource;
    /**
     * Optional. Null means no bin-target child.
     */
    private BinTarget binTarget = null;
    /**
     * Starts empty, and setBinUnitContents refuses null, so this list is never null.
     */
    private List<IBinUnitContent> binUnitContents = new ArrayList<IBinUnitContent>();
    /**
     * Starts empty, and setNonXliffElements refuses null, so this list is never null.
     */
    private List<Element> nonXliffElements = new ArrayList<Element>();
    
    // Mandatory Attributes
    private String id;
    /**
     * Non-null once constructed, because setMimeType refuses null.
     */
    private MimeType mimeType;
    
    // Optional Attributes
    private Boolean approved = null;
    /**
     * Defaults to true, the "yes" value. It is a primitive, so it has no absent state.
     */
    private boolean translate = true;
    /**
     * Defaults to YES. setReformat refuses null, so this field is never null.
     */
    private Reformat reformat = Reformat.YES;
    private String ts = null;
    private Restype restype = null;
    private String resname = null;
    /**
     * A plain String here, unlike the Nmtoken phase-name on BinTarget and AltTrans.
     */
    private String phaseName = null;
    
    /**
     * Keys must lie outside the XLIFF 1.2 namespace.
     */
    private Map<QName, String> nonXliffAttributes = new HashMap<QName, String>();

    /**
     *
     * binary source data container
     * @return BinSource. Mandatory.
     */
    public BinSource getBinSource() {
        return binSource;
    }

    /**
     * Setter for binary source data container
     * @param binSource binary source data container. Mandatory.
     * @throws IllegalArgumentException Thrown if one of mandatory parameters is not set.
     */
    public void setBinSource(BinSource binSource) throws IllegalArgumentException {
        // The check runs before assignment, so a null keeps the current binSource.
        Check.notNull(binSource, "binSource");
        this.binSource = binSource;
    }

    /**
     *
     * binary target data container
     * @return BinTarget
     */
    public BinTarget getBinTarget() {
        return binTarget;
    }

    /**
     * Optional.
     * Setter
     * @param binTarget binary target data container
     */
    public void setBinTarget(BinTarget binTarget) {
        // Null is allowed and removes the bin-target.
        this.binTarget = binTarget;
    }

    /**
     * @return List of {@link IBinUnitContent} child elements.
     */
    public List<IBinUnitContent> getBinUnitContents() {
        // Read-only view of the typed child elements.
        return Collections.unmodifiableList(binUnitContents);
    }

    /**
     * Setter
     * @param binUnitContents List of {@link IBinUnitContent} child elements.
     * @throws IllegalArgumentException Thrown if the list is null or contains null.
     */
    public void setBinUnitContents(List<IBinUnitContent> binUnitContents) 
        throws IllegalArgumentException {
        // Null is refused; an empty list is accepted.
        Check.noNullValue(binUnitContents, "binUnitContents");
        this.binUnitContents = binUnitContents;
    }
    
    /**
     * @return All other elements which are valid &lt;bin-unit&gt; or 
     * &lt;bin-seq&gt; child elements and which are not contained in the list 
     * {@link IBinUnitContent}.
     */
    public List<Element> getNonXliffElements() {
        // Read-only view of the foreign child elements.
        return Collections.unmodifiableList(nonXliffElements);
    }

    /**
     * Setter. All other elements which are valid &lt;bin-unit&gt; or 
     * &lt;bin-seq&gt; child elements and which are not contained in the list 
     * {@link IBinUnitContent}.
     * 
     * @param nonXliffElements All other elements which are valid &lt;bin-unit&gt; 
     * or &lt;bin-seq&gt; child elements and which are not contained in the list 
     * {@link IBinUnitContent}.
     * @throws IllegalArgumentException Thrown if one of mandatory parameters is 
     * not set. Or if nonXliffElements contains Xliff elements.
     */
    public void setNonXliffElements(List<Element> nonXliffElements) 
        throws IllegalArgumentException {
        Check.noNullValue(nonXliffElements, "nonXliffElements");
        // Elements in the XLIFF 1.2 namespace are refused here; XLIFF children belong in
        // binUnitContents.
        Check.noElementInNamespace(
            nonXliffElements, "urn:oasis:names:tc:xliff:document:1.2", "nonXliffElements");
        this.nonXliffElements = nonXliffElements;
    }

    /**
     *
     * Mandatory
     * @return Identifier of the bin-unit.
     */
    public String getId() {
        return id;
    }

    /**
     * Mandatory.
     * Setter
     * @param id Identifier of the bin-unit.
     * @throws IllegalArgumentException Thrown if one of mandatory parameters is not set.
     */
    public void setId(String id) throws IllegalArgumentException {
        // Only null is refused.
        Check.notNull(id, "id");
        this.id = id;
    }

    /**
     *
     * Mandatory.
     * @return Mime type.
     */
    public MimeType getMimeType() {
        return mimeType;
    }

    /**
     * Mandatory
     * Setter
     * @throws IllegalArgumentException Thrown if one of mandatory parameters is not set.
     * @param mimeType Mime type.
     */
    public void setMimeType(MimeType mimeType) throws IllegalArgumentException {
        // The check runs before assignment, so a null keeps the current mime type.
        Check.notNull(mimeType, "mimeType");
        this.mimeType = mimeType;
    }

    /**
     *
     * The value is a flag indicating whether the element has been reviewed 
     * and is signed off for release.
     * @return Optional. Default: NULL. Mapping TRUE OR FALSE.
     */
    public Boolean getApproved() {
        // Three states: null means the attribute is absent, while TRUE and FALSE are the two
        // explicit values.
        return approved;
    }

    /**
     *
     * The value is a flag indicating whether the element has been reviewed 
     * and is signed off for release.
     * 
     * @param approved Mapping TRUE OR FALSE.
     */
    public void setApproved(Boolean approved) {
        // Pass null to drop the approved attribute.
        this.approved = approved;
    }

    /**
     *
     * Direct getter
     * @return If value is "no", then extraction filter writes entire 
     * bin-unit element as-is to skeleton file and does not create any 
     * trans-unit element.Default: true.
     */    
    public boolean getTranslate() {
        // True maps to "yes" and false to "no". The attribute cannot be absent.
        return translate;
    }

    /**
     * @param translate Default: true. True means "yes", false means "no".
     */
    public void setTranslate(boolean translate) {
        this.translate = translate;
    }

    /**
    *
    * Direct getter
    * @return Optional. Default: YES.
    * This attribute indicates the reformat strategy of the bin-unit 
    * element, especially for merge.
    */
   public Reformat getReformat() {
       return reformat;
   }

   /**
    * This attribute indicates the reformat strategy of the bin-unit 
    * element, especially for merge.
    * @param reformat Default: YES.
    * @throws IllegalArgumentException Will be thrown if parameter is null.
    */
   public void setReformat(Reformat reformat) {
       // Null is refused. Pass Reformat.YES to restore the default.
       Check.notNull(reformat, "reformat");
       this.reformat = reformat;
   }

   /**
    *
    * @return Optional.
    */
   public String getTs() {
       return ts;
   }

   /**
    * @param ts Optional
    */
   public void setTs(String ts) {
       this.ts = ts;
   }

   /**
    *
    * @return Optional. Indicates the resource type of the original data.
    */
   public Restype getRestype() {
       return this.restype;
   }

   /**
    * @param restype Resource type of the original data.
    */
   public void setRestype(Restype restype) {
       // Null is allowed and means no restype attribute.
       this.restype = restype;
   }

   /**
    * The name of the resource being translated.
    * @return Optional.
    */
   public String getResname() {
       return resname;
   }

   /**
    * @param resname The name of the resource being translated.
    */
   public void setResname(String resname) {
       this.resname = resname;
   }

   /**
    * Name of the most recent translation phase affecting this element.
    * This attribute holds the same name used for the corresponding &lt;phase&gt;.
    * Values for phase-name are completely user-defined, and are listed in the 
    * &lt;phase&gt; element contained within &lt;phase-group&gt;
    * @return Optional
    */
   public String getPhaseName() {
        return phaseName;
    }
   
   /**
    * @param phaseName Name of the most recent translation phase affecting this element.
    * This attribute holds the same name used for the corresponding &lt;phase&gt;.
    * Values for phase-name are completely user-defined, and are listed in the 
    * &lt;phase&gt; element contained within &lt;phase-group&gt;
    */
    public void setPhaseName(String phaseName) {
        // Null is allowed and clears the phase name.
        this.phaseName = phaseName;
    }

    /**
    * Attributes which are not XLIFF attributes.
    * 
    * @return Map containing the Q names and corresponding values of all attributes 
    * which are not xliff defined attributes. Maps names to the values.
    */
    public Map<QName, String> getNonXliffAttributes() {
        // Read-only view of the attribute map.
        return Collections.unmodifiableMap(nonXliffAttributes);
    }

    /**
     * Attributes which are not XLIFF attributes.
     * 
     * @param nonXliffAttributes  Map containing the Q names and corresponding values of all attributes 
     * which are not xliff defined attributes. Maps names to the values.
     * @throws IllegalArgumentException Will be thrown if parameter nonXliffAttributes 
     * is null or does contain Qnames in the XLIFF namespace.
     */
    public void setNonXliffAttributes(Map<QName, String> nonXliffAttributes) 
        throws IllegalArgumentException {
        Check.noNullValue(nonXliffAttributes, "nonXliffAttributes");
        // Only keys are checked; values may be any string.
        Check.noQNameInNamespace(nonXliffAttributes.keySet(), 
            "urn:oasis:names:tc:xliff:document:1.2", "nonXliffAttributes");
        this.nonXliffAttributes = new HashMap<QName, String>(nonXliffAttributes);
    }
}

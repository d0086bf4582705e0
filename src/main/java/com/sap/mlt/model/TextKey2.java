package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.model.text.TextType;

/**
 * A text key is a unique identifier for a concrete text
 * and represents a "primary key" in the database. 
 * The textType + textId represent the unique key in the database and must not be
 * null. 
 * Both attributes together are needed to uniquely identify a text within a 
 * translation object.
 *
 */

public class TextKey2 implements Comparable<TextKey2> {
    /**
     * Both fields are non-null once constructed, so equals, hashCode and compareTo dereference
     * them without checks.
     */
    private TextType  textType;
    private TextID2    textId;
    
    /**
     * Creates a new TextKey object with the given text type and text ID.
     * @param textType     the text type
     * @param textId       the text ID
     * @throws IllegalArgumentException if any of the parameters is null
     */
    public TextKey2(TextType textType, TextID2 textId) {
        Check.notNull(textType, "textType");
        Check.notNull(textId, "textId");
        this.textType    = textType;
        this.textId      = textId;
    }
    
    /**
     * Keeps the text type as it is and converts only the text ID. A null argument fails with a
     * NullPointerException.
     */
    public static TextKey2 from(TextKey tk) {
    	return new TextKey2(tk.getTextType(), TextID2.from(tk.getTextId()));
    }

    /**
     * Returns the text type of the text. It will never be null. 
     * @return the text type of the text
     */
    public TextType getTextType() { return textType; }

    /**
     * Returns the text ID of the text. 
     * @return the text ID of the text
     */
    public TextID2 getTextId() { return textId; }

    /**
     * Returns true if the two TextKey2 objects are equal. This is the case if both
     * TextKey2 objects contain the same, not null values.
     * @param o       the object to compare to.
     * @return true if the two TextKey2 objects are equal, false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        // Compares exact classes, so an instance of a subclass is never equal to a plain TextKey2.
        if (o == null || !(o.getClass().equals(this.getClass())))
            return false;
        TextKey2 tk = (TextKey2)o;
        return textType.equals(tk.textType) && textId.equals(tk.textId); 
    }
    
    public int hashCode() {
        // Keys that are equal have equal fields and therefore the same XOR, which keeps hashCode
        // consistent with equals.
        return textType.hashCode() ^ textId.hashCode();
    }

    public String toString() {
        return textType.toString() + " - " + textId.toString();
    }

    /**
     * Sorts by text type first, then by text ID, so a TreeMap keyed by TextKey2 lists texts
     * grouped by type. The result is 0 exactly when equals is true; TreeMap lookups depend on
     * that.
     */
    public int compareTo(TextKey2 tk) {
        int ret = this.textType.compareTo(tk.textType);
        if (ret != 0)
            return ret;
        ret = this.textId.compareTo(tk.textId);
        return ret;
    }



    
}

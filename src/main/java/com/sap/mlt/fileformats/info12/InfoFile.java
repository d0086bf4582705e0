/*
 * Keeps the header data of an INFO file together with its texts, each text held twice: under the
 * caller's key in a sorted map and under its TextID (AKey) in a hash map. addText validates a
 * text, then uses the key itself as AKey when it forms a valid TextID, or derives one from an MD5
 * hash. An entry whose generated AKey equals a newly given key is removed and re-added, so that it
 * hashes to another free key. updateToVersion12 assigns text processors when a file is upgraded.
 * toTranslationObject exports the texts by AKey, and toProperties maps a TranslationObject's texts
 * back to properties keyed by BKey or AKey.
 */
package com.sap.mlt.fileformats.info12;

import com.sap.mlt.internal.util.Base64;
import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.StringUtils;
import com.sap.mlt.model.ApplicationSpecificData;
import com.sap.mlt.model.CollectionName;
import com.sap.mlt.model.Description;
import com.sap.mlt.model.DeveloperContact;
import com.sap.mlt.model.Domain;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.ObjectName;
import com.sap.mlt.model.TextID;
import com.sap.mlt.model.TextKey;
import com.sap.mlt.model.TranslationObject;
import com.sap.mlt.model.text.Text;
import com.sap.mlt.model.text.TextCategory;
import com.sap.mlt.model.text.TextProcessor;
import com.sap.mlt.model.text.TextType;
import com.sap.mlt.model.text.UncheckedText;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

public final class InfoFile {
	private InfoVersion version;
	private InfoUID uid;
	
	/**
	 * Each argument goes through its setter, which calls Check.notNull on it; description and UID
	 * description start as null, and skipTranslation as false.
	 */
	public InfoFile(InfoVersion version, InfoUID uid, DeveloperContact responsible, 
			InfoPackage packge, Domain domain, Language origlang) throws NullPointerException {
		this.setVersion(version);
		this.setUID(uid);
		this.setResponsible(responsible);
		this.setPackage(packge);
		this.setDomain(domain);
		this.setOriglang(origlang);
	}
	
	private InfoUIDDescription uidDescription = null;
	private DeveloperContact responsible;
	private InfoPackage packge;
	private Domain domain;
	private Language origlang;
	private Description description = null;
	private boolean skipTranslation = false;
	/**
	 * texts (sorted by caller key) and primaryKeys (by AKey) hold the same InfoText objects; every
	 * add and remove must update both. md is this file's digest, created on first use.
	 */
	private Map<String,InfoText> texts = new TreeMap<String, InfoText>();
	private Map<TextID,InfoText> primaryKeys = new HashMap<TextID, InfoText>();
	private MessageDigest md;

	private void setVersion(InfoVersion version) {
		Check.notNull(version, "version");
		this.version = version;
	}
	
	public InfoVersion getVersion() {
		return this.version;
	}

	public void updateToVersion12() {
		updateToVersion12(null);
	}
	
	/**
	 * Returns at once when the file is already at 1.2; otherwise an empty candidate set is
	 * rejected before the version changes. Only short and long texts get a processor, picked from
	 * the text content (among the candidates when given) and flagged as auto-detected; other texts
	 * keep theirs.
	 */
	public void updateToVersion12(Set<TextProcessor> textProcessorCandidates) {
		if (this.version == InfoVersion.VERSION_1_2)
			return;		
		if (textProcessorCandidates != null && textProcessorCandidates.isEmpty())
			throw new IllegalArgumentException("The set 'textProcessorCandidates' must not be empty");
		this.version = InfoVersion.VERSION_1_2;
		
		for(InfoText infoText : texts.values()) {
			Text text = infoText.getText();
			TextType textType = text.getTextType();
			if (textType.isShortText() || textType.isLongText()) {
				TextProcessor processor;
				if (textProcessorCandidates == null)
					processor = TextProcessor.getLikeliestProcessor(text.getText());
				else
					processor = TextProcessor.getLikeliestProcessor(text.getText(), textProcessorCandidates);
				infoText.setProcessor(processor, true);				
			}
		}
	}
	
	public InfoUID getUID() {
		return uid;
	}
	
	public void setUID(InfoUID uid) throws NullPointerException {
		Check.notNull(uid, "uid");
		this.uid = uid;
	}
	
	public InfoUIDDescription getUIDDescription() {
		return this.uidDescription;
	}
	
	public void setUIDDescription(InfoUIDDescription uidDescription) {
		this.uidDescription = uidDescription;
	}
	
	public DeveloperContact getResponsible() {
		return responsible;
	}
	
	public void setResponsible(DeveloperContact responsible) throws IllegalArgumentException {
		Check.notNull(responsible, "responsible");
		this.responsible = responsible;
	}

	public InfoPackage getPackage() {
		return packge;
	}
	
	public void setPackage(InfoPackage packge) {
		Check.notNull(packge, "packge");
		this.packge = packge;
	}

	public Domain getDomain() {
		return domain;
	}
	
	public void setDomain(Domain domain) {
		Check.notNull(domain, "domain");
		this.domain = domain;
	}

	public Language getOriglang() {
		return origlang;
	}

	private void setOriglang(Language origlang) {
		Check.notNull(origlang, "origlang");
		this.origlang = origlang;
	}
	
	public Description getDescription() {
		return this.description;
	}
	
	public void setDescription(Description description) {
		this.description = description;
	}

	public boolean skipTranslation() {
		return skipTranslation;
	}

	public void setSkipTranslation(boolean skipTranslation) {
		this.skipTranslation = skipTranslation;
	}

	/**
	 * Read-only view in key order; later adds and removes show through it.
	 */
	public Map<String,InfoText> texts() {
		return Collections.unmodifiableMap(texts);
	}
	
	public InfoText getText(String key) {
		return texts.get(key);
	}
	
	/**
	 * Returns the stored InfoText. Texts must be checked and in the file's original language;
	 * version 1.1 requires the key to be a valid TextID and no processor, while 1.2 requires a
	 * processor for short and long texts.
	 */
	public InfoText addText(String key, Text text, InfoComment comment, TextProcessor processor, boolean processorWasAutoDetected) throws IllegalArgumentException {
		Check.notNull(key, "key");
		Check.notNull(text, "text");
		
		if (text instanceof UncheckedText)
			throw new IllegalArgumentException("It is not allowed to add unchecked texts to INFO files");
		if (! this.origlang.equals(text.getLanguage())) {
			String msg = MessageFormat.format("Languages of INFO file and text don''t match. " +
							"Language of INFO file is ''{0}'', language of text is ''{1}''.", 
							this.origlang, text.getLanguage());
			throw new IllegalArgumentException(msg);
		}
		
		// Version 1.1 keeps no BKey: the key is the AKey, and put replaces an entry held under the
		// same key in both maps.
		if (this.version == InfoVersion.VERSION_1_1) {
			TextID textId;
			try {
				textId = new TextID(key);
			}
			catch(IllegalArgumentException e) {
				throw new IllegalArgumentException("In INFO-Files of version 1.1 this key is invalid.", e);
			}
			if (processor != null) 
				throw new IllegalArgumentException("INFO-Files of version 1.1 do not support text-processor hints.");
			InfoText infoText = new InfoText(textId, null, text);
			infoText.setComment(comment);
			texts.put(key, infoText);
			primaryKeys.put(textId, infoText);
			return infoText;
		}
		else {
			if (text.getTextType().isShortText() || text.getTextType().isLongText()) {
				Check.notNull(processor, "processor");
			}
		}
			
		// A throwaway InfoText runs its checks before the held text is removed, so a rejected text
		// changes nothing.
		new InfoText(new TextID("-"), key, text);
		// Removing first frees the old entry's AKey, so a hash-derived key for the same caller key
		// can come out the same again.
		removeText(key);

		// Check if key fulfills requirements for type AKey
		TextID akey = null;
    	// A key that is itself a valid TextID becomes the AKey and is stored with a null BKey;
    	// otherwise akey stays null and a key is generated.
    	try {
    		akey = new TextID(key);
		} catch (IllegalArgumentException e) { }

		if (akey == null) {
			// Use an auto-generated AKey
			akey = hashKey(key);
			InfoText infoText = new InfoText(akey, key, text);
			infoText.setProcessor(processor, processorWasAutoDetected);
			infoText.setComment(comment);
			texts.put(key, infoText);
			primaryKeys.put(akey, infoText);
			return infoText;
		}
		else {
			// Check if a BKey is already existing
			InfoText savedText =  primaryKeys.get(akey);
			if (savedText != null) {				
				// Remove the text with the BKey and add it again (with AKey). 
				// This will trigger the automatic replacement with an auto-generated AKey
				removeText(savedText.getKey());
			}
			// Add this text with the specified AKey
			InfoText infoText = new InfoText(akey, null, text);
			infoText.setProcessor(processor, processorWasAutoDetected);
			infoText.setComment(comment);
			texts.put(key, infoText);
			primaryKeys.put(akey, infoText);
			
			// Restore the removed text, which will now get an auto-generated key
			if (savedText != null)
				addText(savedText.getKey(), savedText.getText(), savedText.getComment(), 
						savedText.getProcessor(), savedText.processorWasAutoDetected());
			return infoText;
		}
	}
	
	/**
	 * Stores a ready InfoText under its key and AKey without any checks, so the caller must keep
	 * both unique and matching.
	 */
	void addText(InfoText infoText) {
		texts.put(infoText.getKey(), infoText);
		primaryKeys.put(infoText.getAKey(), infoText);
	}
	
	/**
	 * Unknown keys are ignored; both maps lose the entry together.
	 */
	public void removeText(String key) {
		InfoText infoText = texts.get(key);
		if (infoText != null) {
			primaryKeys.remove(infoText.getAKey());
			texts.remove(key);
		}
	}

	public void removeAllTexts() {
		texts.clear();
		primaryKeys.clear();
	}

	
	
	public TranslationObject toTranslationObject() {
		return toTranslationObject(null);
	}
	/**
	 * The object name is the UID name plus edition, and the collection name is the package name
	 * passed through StringUtils.fill with 24, plus edition. Both languages are the original
	 * language, the UID description goes in as application-specific data under TextID "IDE", and
	 * texts are added by AKey in caller-key order.
	 */
	public TranslationObject toTranslationObject(String edition) throws IllegalStateException {
		ObjectName on;
		if (edition != null)
			on = new ObjectName(this.uid.getName() + edition);
		else
			on = new ObjectName(this.uid.getName());
		String scn = StringUtils.fill(this.packge.getName(), 24);
		if (edition != null)
			scn += edition;
		CollectionName cn = new CollectionName(scn);
		
		TranslationObject to = new TranslationObject(
				on, this.origlang, this.origlang, cn, this.domain, this.responsible);
		to.setDescription(this.description);
		if (this.uidDescription != null) {
			to.addApplicationSpecificData(new ApplicationSpecificData(new TextID("IDE"), 
										this.uidDescription.getUIDDescription()));
		}
		
		for(InfoText infoText: texts.values()) {
			TextID textId = infoText.getAKey();			
			Text text = infoText.getText();
			to.addText(textId, text);
		}

		return to;
	}
	
	
	/**
	 * Only entries whose text ID matches a held text are written, under its BKey or, when that is
	 * null or empty, under the AKey. Line breaks are unescaped first; then the stored processor
	 * (or, for short and long texts, a guessed one) converts the text from plain text.
	 */
	public Properties toProperties(TranslationObject to) {
		Properties props = new Properties();
		for(Map.Entry<TextKey,Text> entry : to.entries()) {
			TextID textId = entry.getKey().getTextId();
			InfoText infoText = primaryKeys.get(textId);
			if (infoText == null) continue;
			
			String key = infoText.getBKey();
			if (key == null || key.length() == 0)			
				key = textId.getID();
			String text = entry.getValue().getText();
			text = StringUtils.unescapeLineBreaks(text);
			
			// Unprocess text using the stored text-processor
			TextProcessor processor = infoText.getProcessor();
			
			// Or, as fallback, determine most likely text-processor
			if (processor == null) {
				TextCategory tc = entry.getValue().getTextType().getTextCategory();
				switch(tc) {
				case SHORT_TEXT:
				case LONG_TEXT:
					processor = TextProcessor.getLikeliestProcessor(text);
					break;
					
				default:
					break;
				}
			}
			// Apply unprocessing of text
			if (processor != null)
				text = processor.convertFromPlainText(text);
			
			props.setProperty(key, text);
		}
		return props;
	}
	
	
	/**
	 * Derives a free AKey from the MD5 digest of the key's UTF-8 bytes, looping until primaryKeys
	 * lacks the candidate; the same key and map contents always yield the same result.
	 */
	private TextID hashKey(String key) {
		// Calculate Hash 
		if (md == null) {
			try {
				md = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			} 
		}
		byte[] md5; 
		try {
			md5 = md.digest(key.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		} 

		// Use last 20 characters of key as suffix (or complete key, if length <= 20)
		String suffix = (key.length() > 20) ? key.substring(key.length() - 20) : key;

		// Check if suffix is a valid AKey
		boolean suffixValid = false;
		// The suffix is tested with a leading letter, as it will stand behind the hash prefix in
		// the final key.
		try { new TextID("a" + suffix); suffixValid = true; }
		catch(IllegalArgumentException e) { }
		
		while (true) {	
			if (suffixValid) {
				// The prefix comes from the first nine digest bytes; on a clash, byte 8 (the last
				// of them) is incremented so the next candidate differs.
				String prefix = Base64.encode(md5, 0, 9);
				TextID akey = new TextID(prefix + suffix);

				// If key is free, return the key, otherwise try next key
				if (! primaryKeys.containsKey(akey))
					return akey;
				else
					incByteArray(md5, 8);

			}
			else {
				// Without a usable suffix, the whole digest in hex is the key, and clashes
				// increment from byte 15, the last of MD5's 16 bytes.
				TextID akey = new TextID(StringUtils.toHexString(md5));
				// If key is free, return the key, otherwise try next key
				if (! primaryKeys.containsKey(akey)) 
					return akey;
				else
					incByteArray(md5, 15);
			}
		}		
	}
	
	/**
	 * Adds one to the byte array read as a big-endian number ending at pos, and a byte that wraps
	 * to 0 carries into pos-1. Example: {0x01, 0xFF} at pos 1 becomes {0x02, 0x00}; a carry past
	 * index 0 is dropped.
	 */
	private void incByteArray(byte[] b, int pos) {
		if (pos < 0) return;
		b[pos]++;
		if (b[pos] == 0) {
			incByteArray(b, pos-1);
		}
	}
	
}

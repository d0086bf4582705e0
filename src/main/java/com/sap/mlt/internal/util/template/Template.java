package com.sap.mlt.internal.util.template;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * A class for storing and compiling templates.
 * 
 * Usage:
 * <ul>
 * <li>Create a template from a string or a resource, calling {@link #createFromString(String)} or
 * one of its siblings.</li>
 * <li>Set all variable values by calling {@link #setVariable(String, String)}</li> 
 * <li>Compile the template to a string by calling {@link #compile()}</li>
 * </ul>
 */
public class Template implements Cloneable {

	/**
	 * Create a template instance from a string
	 * 
	 * @param s The string
	 * @return The template instance
	 * @throws InvalidTemplateException 
	 */
	public static Template createFromString(String s) throws InvalidTemplateException {
		return new Template(s);
	}
	
	/**
	 * Create a template from a resource file.
	 * 
	 * @param resLocation The resource location
	 * @return The template instance
	 * @throws IOException
	 * @throws InvalidTemplateException 
	 * @throws MissingResourceException 
	 */
	public static Template createFromResource(String resLocation) throws IOException, InvalidTemplateException, MissingResourceException {
        ClassLoader cl = Template.class.getClassLoader();

        // The location is resolved by the class loader, so it is taken from the root of the class
        // path, not relative to a package.
        InputStream is =  cl != null ? cl.getResourceAsStream(resLocation) : ClassLoader.getSystemResourceAsStream(resLocation);
        if (is == null) {
            throw new MissingResourceException(MessageFormat.format("{0} was not found.", resLocation), Template.class.getName(), null);
        } else {
        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	transfer(is, baos);
        	is.close();
        	baos.close();
        	// Content is decoded as UTF-8 regardless of the platform default encoding.
        	String s = new String(baos.toByteArray(), "UTF-8");
        	return new Template(s);
        }
    }
    
	/**
	 * Create a template from a resource file that has to be located in the same package
	 * as the class that calls this method.
	 * 
	 * @param localResName The resource name, relative to the calling class
	 * @return The template instance
	 * @throws IOException
	 * @throws InvalidTemplateException 
	 * @throws MissingResourceException 
	 */
	public static Template createFromLocalResource(String localResName) throws MissingResourceException,
			IOException, InvalidTemplateException {
		
		// The caller is the frame right after the last Template frame, e.g. [Thread.getStackTrace,
		// Template.createFromLocalResource, Caller.run] yields Caller.
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		StackTraceElement ste = null;
		for (int i = 0; i < stackTrace.length - 1; i++) {
			if (stackTrace[i].getClassName().equals(Template.class.getName())) {
				// The next stack element reflects the calling class
				ste = stackTrace[i+1];
			}
		}
		
		try {
			Class<?> clazz = Class.forName(ste.getClassName());
            // Loading through the caller's class resolves a relative name against that class's
            // package.
            InputStream is =  clazz.getResourceAsStream(localResName);
            if (is == null) {
                throw new MissingResourceException(MessageFormat.format("{0} was not found.", localResName),
                		ste.getClassName(), null);
            } else {
            	ByteArrayOutputStream baos = new ByteArrayOutputStream();
            	transfer(is, baos);
            	is.close();
            	baos.close();
            	String s = new String(baos.toByteArray(), "UTF-8");
            	return new Template(s);
            }
		} catch (ClassNotFoundException e) {
			// The name comes from a frame that is running, so a failure here is reported as an
			// error instead of a declared exception.
			throw new AssertionError(e);
		}
	}
	
	
	/**
	 * Hidden constructor, template creation is done using the static construction methods.
	 * 
	 * This method parses the template into a {@link List}<{@link ITemplatePart}>.
	 * 
	 * @param template
	 * @throws InvalidTemplateException 
	 */
	private Template(String template) throws InvalidTemplateException {
		// Parsing happens once here; compile only concatenates the resulting parts.
		this.parse(template);
	}
	
	/**
	 * This is the identifier for variables.
	 */
	private static final char TEMPLATE_CHAR = '$';

	/**
	 * The variable values for the last compilation
	 */
	private Map<String, String> variable2Value = new Hashtable<String, String>();

	/**
	 * The partial templates that describe this {@link Template}
	 */
	private List<ITemplatePart> templateParts = new ArrayList<ITemplatePart>();
	
	/**
	 * Set a variable. If the variable has already been set, this method overwrites the previous value.
	 * 
	 * @param varname The variable name
	 * @param value The variable value
	 */
	public void setVariable(String varname, String value) {
		this.variable2Value.put(varname, value);
	}

	/**
	 * Clear all variables. After running this method, the {@link Template} has the same state as directly after
	 * creation.
	 */
	public void clearVariables() {
		this.variable2Value.clear();
	}
	
	/**
	 * Compile the template without changing the state of the {@link Template} object (i.e. in particular
	 * without clearing its variables).
	 * 
	 * @return The resulting string
	 */
	public String compile() {
		StringBuffer sb = new StringBuffer();
		for (ITemplatePart part : this.templateParts) {
			// Unset variables contribute their "$name$" markup, so missing values stay visible in
			// the output.
			sb.append(part.getValue());
		}
		return sb.toString();
	}

	
	/**
	 * Clone a {@link Template} instance.
	 * 
	 * The clone contains the same parts and variables as the original, but you can freely set and clear
	 * variables on the clone without affecting the original. Cloning avoids re-parsing the original
	 * template, as would be necessary with {@link Template#createFromString(String)}.
	 */
	@Override
	public Object clone() {
		Template copy;
		try {
			copy = (Template) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
		// The clone gets its own variable map, so setting or clearing variables on it leaves this
		// instance unchanged.
		copy.variable2Value = new HashMap<String, String>(this.variable2Value);
		copy.templateParts = new ArrayList<ITemplatePart>(this.templateParts.size());
		for (ITemplatePart part : this.templateParts) {
			// Variable parts are rebound to the copy; sharing them would make the clone read this
			// instance's variables.
			copy.templateParts.add(part.createCopy(copy));
		}
		return copy;
	}
	
	/**
	 * Parse a template into partial templates and insert those partial templates into
	 * {@link #templateParts}.
	 * 
	 * @param template
	 * @throws InvalidTemplateException 
	 */
	private void parse(String template) throws InvalidTemplateException {
		// Grammar: "$name$" is a variable and "$$" outside a variable is a literal '$', e.g.
		// "a$$b$x$" gives text "a$b" and variable "x".
		StringBuffer sb = new StringBuffer();
		int l = template.length();
		int pos = 0;
		boolean inVariable = false;
		while (pos < l) {
			char ch = template.charAt(pos);
			if (ch == TEMPLATE_CHAR) {
				// Inside a variable the next '$' always ends it, so names never contain '$'.
				// Because "$$" is an escape, names are also never empty.
				if (inVariable) {
					this.templateParts.add(new VariablePart(this, sb.toString()));
					inVariable = false;
					sb = new StringBuffer();
					pos++;
				} else {
					// Check if the next character is also '$'
					if (pos < l - 1) {
						char nch = template.charAt(pos+1);
						if (nch == TEMPLATE_CHAR) {
							sb.append(TEMPLATE_CHAR);
							pos += 2;
						} else {
							// Text before a variable is flushed only when non-empty, so no empty
							// text parts are created.
							if (sb.length() > 0) {
								this.templateParts.add(new TextPart(sb.toString()));
								sb = new StringBuffer();
							}
							inVariable = true;
							pos++;
						}
					} else {
						// A single '$' at the very end is kept as text
						sb.append(ch);
						pos++;
					}
				}
			} else {
				sb.append(ch);
				pos++;
			}
		}
		
		// An unterminated variable rejects the whole template, e.g. "a$b".
		if (inVariable) {
			String msg = MessageFormat.format("Variable ''{0}'' has not been terminated by ''{1}''", sb.toString(), TEMPLATE_CHAR);
			throw new InvalidTemplateException(msg);
		}
		if (sb.length() > 0) {
			this.templateParts.add(new TextPart(sb.toString()));
		}		
	}
	
	/**
	 * Copy all bytes from an input stream to an output stream
	 * 
	 * @param is
	 * @param os
	 * @throws IOException
	 */
	private static void transfer(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[32768];
		int read = -1;
		// read with a positive length blocks until at least one byte arrives or returns -1 at the
		// end, so the loop ends only at end of stream.
		while ((read = is.read(buffer, 0, buffer.length)) > 0) {
			os.write(buffer, 0, read);
		}
	}
	
	/**
	 * A value object class, simply consisting of a String.
	 */
	private static class TextPart implements ITemplatePart {

		private String text;
		
		/**
		 * Construct the part
		 * @param text
		 */
		public TextPart(String text) {
			this.text = text;
		}
		
		public String getValue() {
			return this.text;
		}
		
		@Override
		public ITemplatePart createCopy(Template parent) {
			// The text is not tied to any template, so the copy ignores the new parent.
			return new TextPart(this.text);
		}
	}
	
	/**
	 * A part that gets its text from a variable in the surrounding {@link Template}.
	 */
	private static class VariablePart implements ITemplatePart {

		private Template parent;
		private String varname;
		
		/**
		 * Construct the part 
		 * @param parent
		 * @param varname
		 */
		public VariablePart(Template parent, String varname) {
			this.parent = parent;
			this.varname = varname;
		}
		
		public String getValue() {
			String value = this.parent.variable2Value.get(this.varname);
			if (value != null) {
				return value;
			} else {
				// Unset variables reproduce their markup, so compiling with no variables returns
				// the source text, except that "$$" escapes come back as a single '$'.
				return TEMPLATE_CHAR + this.varname + TEMPLATE_CHAR;
			}
		}
		
		@Override
		public ITemplatePart createCopy(Template parent) {
			return new VariablePart(parent, this.varname);
		}
	}
	
	/**
	 * An object that contains template text.
	 */
	private static interface ITemplatePart {
		
		/**
		 * Get the text of this template part
		 * 
		 * @return The text
		 */
		public String getValue();
		
		/**
		 * Create a copy of this part. If variables occur, the supplied {@link Template}
		 * is used to access them.
		 * 
		 * @param parent The parent for the new part
		 * @return The copy
		 */
		public ITemplatePart createCopy(Template parent);
	}
}

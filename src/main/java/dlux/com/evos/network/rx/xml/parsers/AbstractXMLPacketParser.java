/*
 * Static helpers that read values from a VTD-XML parsed packet. Most lookups call
 * navigateToElementFromRoot, which moves the shared VTDNav cursor to the document element, then to
 * its first child named rootTag, and optionally to that element's first child named childTag. The
 * value or attribute is then read at that spot. Each lookup starts again from the document
 * element, so calls can come in any order, but each leaves the cursor moved. Failures become -1
 * indices, null strings or the caller's default instead of exceptions.
 */
package dlux.com.evos.network.rx.xml.parsers;

import android.text.TextUtils;

import com.ximpleware.VTDNav;

import com.ximpleware.NavException;

public abstract class AbstractXMLPacketParser {
	
	/**
	 * Names of elements directly under the document element, passed as rootTag. ROOT_DATA_TAG
	 * holds the payload that most subclasses read.
	 */
	public static final String ROOT_PACKET_NUMBER = "T";
	public static final String ROOT_DATA_TAG = "I";
	public static final String ROOT_PACKET_CONFIRMATION_NUMBER = "Q";
	public static final String ROOT_ACTION_ID = "A";
	
	
	/**
	 * Reads from wherever the cursor already is, without navigating. It returns null when the
	 * element lacks the attribute, and a NavException from toString reaches the caller.
	 */
	public static String getAttributeString(final VTDNav navigator, final String attributeName) throws NavException{
		final int attributeIndex = navigator.getAttrVal(attributeName);
		
		if(attributeIndex != -1){
			return navigator.toString(attributeIndex);
        }else{
        	return null;
        }
	}
	
	public static String getAttributeString(final VTDNav navigator, final String rootNode, final String parentNode, final String attributeName){
		try{
			final int index = getAttributeIndex(navigator, rootNode, parentNode, attributeName);
			if(index != -1){
				return navigator.toString(index);
    		}
    	}catch(NavException e){
    		e.printStackTrace();
    	}
        return null;
	}	
	
	/**
	 * Falls back to defaultValue when the element or attribute is missing or VTDNav throws
	 * NavException.
	 */
	public static int getAttributeInt(final VTDNav navigator, final String rootNode, final String parentNode, final String attributeName, final int defaultValue){
		try{
			final int attributeIndex = getAttributeIndex(navigator, rootNode, parentNode, attributeName);
			if(attributeIndex != -1){
				return navigator.parseInt(attributeIndex);
            }
    	}catch (NavException e) {
    		e.printStackTrace();
		}    	
    	return defaultValue;
	}
	
	public static boolean getAttributeBoolean(final VTDNav navigator, final String rootNode, final String parentNode, final String attributeName, final boolean defaultValue){
		try{
			final int attributeIndex = getAttributeIndex(navigator, rootNode, parentNode, attributeName);
			if(attributeIndex != -1){
				// Boolean.parseBoolean is true only for "true" in any case, so "1" reads as false.
				// The default applies only when the attribute is absent.
				return Boolean.parseBoolean(navigator.toString(attributeIndex));
            }
    	}catch (NavException e) {
    		e.printStackTrace();
		}    	
    	return defaultValue;
	}
	
	/**
	 * Gives the token index of the attribute value, or -1 when navigation fails, the attribute is
	 * missing or getAttrVal throws.
	 */
	public static int getAttributeIndex(final VTDNav navigator, final String rootTag, final String childElementName, final String attributeName){
		if(navigateToElementFromRoot(navigator, rootTag, childElementName)){
    		try{
				return navigator.getAttrVal(attributeName);
			}catch (NavException e) {
			}
    	}
		return -1;
	}	
	
    
    public static int getValueInt(final VTDNav navigator, final String rootNode, final String parentNode, final int defaultValue){
    	try{
    		final int valueIndex = getValueIndex(navigator, rootNode, parentNode);
    		if(valueIndex != -1){
    			return navigator.parseInt(valueIndex);
    		}
    	}catch (NavException e) {
    		e.printStackTrace();
		}    	
    	return defaultValue;
    }
    
    /**
     * Uses the same true-only-for-"true" rule as getAttributeBoolean. An element with no text also
     * gets defaultValue.
     */
    public static boolean getValueBoolean(final VTDNav navigator, final String rootNode, final String parentNode, final boolean defaultValue){
    	try{
			final int index = getValueIndex(navigator, rootNode, parentNode);
    		if(index != -1){
    			return Boolean.parseBoolean(navigator.toString(index));
    		}
    	}catch(NavException e){
			e.printStackTrace();
		}
    	return defaultValue;
    }
    
    public static String getValueString(final VTDNav navigator, final String rootNode, final String parentNode){
    	try{
    		final int index = getValueIndex(navigator, rootNode, parentNode);
    		if(index != -1){
    			return navigator.toString(index);
    		}
    	}catch(NavException e){
			e.printStackTrace();
		}
    	
    	return null;
    }
    
    /**
     * getText returns -1 when the element reached has no text, so an empty element looks the same
     * as a missing one.
     */
    public static int getValueIndex(final VTDNav navigator, final String rootTag, final String childElementName){
    	if(navigateToElementFromRoot(navigator, rootTag, childElementName)){
    		return navigator.getText();
    	}    	
    	return -1;    	
    }
    
    public static boolean isPresent(final VTDNav navigator, final String rootNode, final String childElementName, final String attributeName){
    	return getAttributeIndex(navigator, rootNode, childElementName, attributeName) != -1;
    }
    
    /**
     * An element that exists but holds no text counts as absent here.
     */
    public static boolean isPresent(final VTDNav navigator, final String rootNode){
    	return getValueIndex(navigator, rootNode, null) != -1;
    }
    
    public static boolean isPresent(final VTDNav navigator, final String rootNode, final String childElementName){
    	return getValueIndex(navigator, rootNode, childElementName) != -1;
    }    
    
    /**
     * When the element is missing the defaults are -1 for the confirmation and packet numbers and
     * 0 for the action id.
     */
    public static int getPacketConfirmationNumber(final VTDNav navigator){
    	return getValueInt(navigator, ROOT_PACKET_CONFIRMATION_NUMBER, null, -1);
    }
    
    public static int getPacketNumber(final VTDNav navigator){
    	return getValueInt(navigator, ROOT_PACKET_NUMBER, null, -1);
    }
    
    public static int getActionId(final VTDNav navigator){
    	return getValueInt(navigator, ROOT_ACTION_ID, null, 0);
    }
	
    public static boolean navigateToElementFromRoot(final VTDNav navigator, final String rootTag){
    	return navigateToElementFromRoot(navigator, rootTag, null);
    }

    /**
     * toElement(0) jumps to the document element, and toElement(2, name) moves to the first child
     * with that name, so only the first match is ever reached. An empty childTag stops at rootTag.
     * On a false return the cursor stays where the last successful move left it.
     */
    public static boolean navigateToElementFromRoot(final VTDNav navigator, final String rootTag, final String childTag){
    	try{
	    	if(TextUtils.isEmpty(childTag)){
	    		if(navigator.toElement(0) //moves to D
						&& navigator.toElement(2, rootTag) //moves to rootNode
				){
					return true;
				}
	    	}else{
	    		if(navigator.toElement(0) //moves to D
						&& navigator.toElement(2, rootTag) //moves to rootNode
						&& navigator.toElement(2, childTag)){ //moves to childElement
					return true;
				}    		
	    	}
    	}catch(NavException e){
    		//do nothing
    	}
    	return false;    	
    }
    

    public static boolean navigateToNextSibling(VTDNav navigator){
    	return navigateToNextSibling(navigator, null);    	
    }
	
    /**
     * toElement(4) moves to the next sibling, or to the next sibling with the given name.
     */
    public static boolean navigateToNextSibling(final VTDNav navigator, final String tag){
    	try{
    		if(TextUtils.isEmpty(tag)){
        		return navigator.toElement(4);
        	}else{
        		return navigator.toElement(4, tag);
        	}
    	}catch(NavException e){
    		//do nothing
    	}
    	return false;    	
    }
    
    public static boolean navigateToFirstChild(final VTDNav navigator){
    	return navigateToFirstChild(navigator, null);
    }

    /**
     * toElement(2) enters the first child, or the first one named tag. Unlike the sibling and
     * parent helpers, this one prints a NavException.
     */
    public static boolean navigateToFirstChild(final VTDNav navigator, final String tag){
		try{
			if(TextUtils.isEmpty(tag)){
	    		return navigator.toElement(2);
	    	}else{
	    		return navigator.toElement(2, tag);
	    	}
		}catch(NavException e){
			e.printStackTrace();
		}
    	return false;
    }
    
    /**
     * toElement(1) goes to the parent element, and toElement(0) in navigateToRoot goes to the
     * document element.
     */
    public static boolean navigateToParent(final VTDNav navigator){
    	try{
    		return navigator.toElement(1);
    	}catch(NavException e){
    		//do nothing
    	}
    	return false;    	
    }

    public static boolean navigateToRoot(final VTDNav navigator){
    	try{
    		return navigator.toElement(0);
    	}catch(NavException e){
    		//do nothing
    	}
    	return false;    	
    }    
    
    /**
     * getCurrentIndex gives the token of the element under the cursor, so this returns the tag
     * name, not the content.
     */
    public static String getCurrentElementName(final VTDNav navigator){
    	try{
    		final int currentIndex = navigator.getCurrentIndex();
    		return navigator.toString(currentIndex);
    	}catch(NavException e){
    		//do nothing
    	}
    	
    	return null;
    }
    
    /**
     * Reads the text of the element the cursor is already on, or null if there is none.
     * getCurrentPositionElementValueString below gives the same result.
     */
    public static String getCurrentElementValueString(final VTDNav navigator){
    	final int valueIndex = navigator.getText();
    	if(valueIndex == -1){
    		return null;
    	}
    	try{
    		return navigator.toString(valueIndex);
    	}catch(NavException e){
    		//eat it
    	}
    	return null;
    }

    public static String getCurrentPositionElementValueString(final VTDNav navigator){
    	final int valueIndex = navigator.getText();
    	if(valueIndex != -1){
    		try{
    			return navigator.toString(valueIndex);
    		}catch(NavException e){
    			//eat it
    		}
    	}
    	return null;
    }
        
    /**
     * The element fragment covers start and end tags, so the raw string keeps the markup and
     * leaves entity references undecoded.
     */
    public static String getElementRawString(final VTDNav navigator, final String rootTag, final String valueName){
    	try{
	    	if(navigateToElementFromRoot(navigator, rootTag, valueName)){
	    		// low 32 bits hold the offset, high 32 bits the length
	    		final long fragment = navigator.getElementFragment();
	    		return navigator.toRawString((int)fragment, (int)(fragment >> 32));	        			
			}
    	}catch(NavException e){
			e.printStackTrace();
		}
    	return null;
    }
    
    
    
    /**
     * These getDataElement helpers fix rootTag to ROOT_DATA_TAG, so elementName is looked up as a
     * child of that element.
     */
    public static String getDataElementAttributeString(final VTDNav navigator, final String elementName, final String attributeName){
    	return getAttributeString(navigator, ROOT_DATA_TAG, elementName, attributeName);
    }
    
    public static int getDataElementAttributeInt(final VTDNav navigator, final String elementName, final String attributeName, final int defaultValue){
    	return getAttributeInt(navigator, ROOT_DATA_TAG, elementName, attributeName, defaultValue);
    }
    
    public static boolean getDataElementAttributeBoolean(final VTDNav navigator, final String elementName, final String attributeName, final boolean defaultValue){
    	return getAttributeBoolean(navigator, ROOT_DATA_TAG, elementName, attributeName, defaultValue);
    }
    
    public static int getDataElementValueInt(final VTDNav navigator, final String parentNode, final int defaultValue){
    	return getValueInt(navigator, ROOT_DATA_TAG, parentNode, defaultValue);
    }
    
    public static boolean getDataElementValueBoolean(final VTDNav navigator, final String parentNode, final boolean defaultValue){
    	return getValueBoolean(navigator, ROOT_DATA_TAG, parentNode, defaultValue);
    }
    
    public static String getDataElementValueString(final VTDNav navigator, final String parentNode){
    	return getValueString(navigator, ROOT_DATA_TAG, parentNode);
    }
    
    public static String getDataElementRawString(final VTDNav navigator, final String parentNode){
    	return getElementRawString(navigator, ROOT_DATA_TAG, parentNode);
    }
    
}

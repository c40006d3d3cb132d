/*
 * SAX handler that fills a list-holding bean. The first element seen is taken as the root and
 * skipped. An element named after the item class's simple name, with its first letter lowercased,
 * starts a new item, which becomes the base parser's target. At that element's end tag the item is
 * passed to the bean's add<Item> method, found by reflection, and the target switches back to the
 * list bean.
 */
package wl.zs.common.xml;

import java.lang.reflect.Method;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import wl.zs.common.Bean;
import wl.zs.utils.StringUtils;

public class ListStyleXMLParser extends SimpleXMLParser {

	private Bean bean = null;
	
	private Class<? extends Bean> itemType;
	
	private String rootElement;
	
	private Bean currentItem;
	
	public ListStyleXMLParser(Bean bean, Class<? extends Bean> itemType) {
		super(bean);
		this.bean = bean;
		this.itemType = itemType;
	}
	
	public void startElement(String uri, String localName, String qName, Attributes atts)
		throws SAXException {
		// This returns before super.startElement, so the root's attributes are not applied to the
		// bean.
		if (rootElement == null) {
			rootElement = qName;
			return;
		}
		if (qName.equals(StringUtils.startWithLower(itemType.getSimpleName()))) {
			try {
				currentItem = itemType.newInstance();
			} catch (Exception e) {
				throw new SAXException(e);
			}
			// Points the base parser at the new item so its attributes and child text fill the
			// item, not the list bean, until the item's end tag points it back.
			setBean(currentItem);
		}
		super.startElement(uri, localName, qName, atts);
	}

	public void endElement(String uri, String localName, String qName)
		throws SAXException {
		// super runs first so the item's trailing text child is stored on the item before the item
		// is handed to the add method.
		super.endElement(uri, localName, qName);
		if (qName.equals(StringUtils.startWithLower(itemType.getSimpleName()))) {
			String methodName = new StringBuilder("add")
				.append(StringUtils.startWithUpper(qName)).toString();
			try {
				// getDeclaredMethod searches only the bean's own class, and the parameter type
				// must equal itemType exactly.
				Method method = bean.getClass()
					.getDeclaredMethod(methodName, new Class[] {itemType});
				method.invoke(bean, new Object[] {currentItem});
				setBean(bean);
			} catch (Exception e) {
				throw new SAXException(e);
			}
		}
	}
}

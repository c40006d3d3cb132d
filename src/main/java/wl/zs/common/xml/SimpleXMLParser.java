/*
 * SAX handler that copies XML data onto one bean through BeanUtil. At each start tag, attributes
 * whose names match writable properties are set. At each end tag, the element's accumulated text
 * is set on the property of the same name. parse builds a parser with external entities and
 * external DTD loading switched off, streams the input through this handler, and returns the bean
 * the field holds when parsing ends. setBean lets a subclass redirect later callbacks to another
 * target.
 */
package wl.zs.common.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import wl.zs.common.Bean;
import wl.zs.common.TargetInvokeException;
import wl.zs.utils.BeanUtil;
import wl.zs.utils.StringUtils;

public class SimpleXMLParser extends DefaultHandler {

	private Bean bean = null;
	
	private String currentQName = null;
	
	private String currentValue = null;
	
	public SimpleXMLParser(Bean bean) {
		this.bean = bean;
	}
	
	public Bean parse(InputStream in)
		throws IOException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(false);
		SAXParser parser;
		try {
			// 禁止加载外部实体和外部 DTD
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
		parser.parse(in, this);
		return bean;
	}
	
	public void startElement(String uri, String localName, String qName, Attributes atts)
		throws SAXException {
		// Text is reset at each start tag. For <a>x<b>y</b></a>, the end of b sets b to "y", and
		// the end of a is skipped because </b> cleared currentQName. So text of an element that
		// has child elements is not stored.
		currentQName = qName;
		currentValue = null;
		for (int i = 0; i < atts.getLength(); i++) {
			if (BeanUtil.isPropertyWritable(bean, atts.getQName(i))) {
				try {
					BeanUtil.setProperty(bean, atts.getQName(i), atts.getValue(i));
				} catch (TargetInvokeException e) {
					throw new SAXException(e);
				}
			}
		}
	}
	
	public void characters(char[] chars, int start, int length)
		throws SAXException {
		// 同一元素的文本可能分多次回调
		String text = new String(chars, start, length);
		currentValue = currentValue == null ? text : currentValue + text;
	}
	
	public void endElement(String uri, String localName, String qName)
		throws SAXException {
		// Values are passed as strings, and BeanUtil converts them to the field's type.
		if (!StringUtils.isEmpty(currentValue)
			&& qName.equals(currentQName)
			&& BeanUtil.isPropertyWritable(bean, qName)) {
			try {
				BeanUtil.setProperty(bean, qName, currentValue);
			} catch (TargetInvokeException e) {
				throw new SAXException(e);
			}
		}		
		currentQName = null;
	}

	public void setBean(Bean bean) {
		this.bean = bean;
	}
}

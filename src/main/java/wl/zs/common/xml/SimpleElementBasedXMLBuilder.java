/*
 * Renders one bean as a root element named after its class, first letter lowercased, with each
 * non-null writable property from BeanUtil.asMap as a child element. If reading the properties
 * fails, build returns an empty string.
 */
package wl.zs.common.xml;

import java.util.Map;

import wl.zs.common.Bean;
import wl.zs.common.TargetInvokeException;
import wl.zs.utils.BeanUtil;
import wl.zs.utils.StringUtils;

public class SimpleElementBasedXMLBuilder extends CommonBuilder {
	
	private Bean bean = null;

	public SimpleElementBasedXMLBuilder() {
		
	}
	
	public SimpleElementBasedXMLBuilder(Bean bean) {
		this.bean = bean;
	}
	
	public String build(boolean waterMark) {
		StringBuffer sb = new StringBuffer();
		if (waterMark) {
			sb.append(buildXMLBegin());
		}
		
		String root = StringUtils.startWithLower(bean.getClass().getSimpleName());
		Map<String, Object> map;
		try {
			map = BeanUtil.asMap(bean);
		} catch (TargetInvokeException e) {
			return "";
		}
		
		// With no properties the root is written self-closing as <name/>. Otherwise buildSegment
		// writes the children and skips values that buildElement treats as absent, such as -1.
		if (map.isEmpty()) {
			return sb.append(buildElement(root,
					new String[0], new Object[0], null, true)).toString();
		} else {
			sb.append(
					buildSegment(root, map));
		}
		return sb.toString();
	}

	public Bean getBean() {
		return bean;
	}

	public void setBean(Bean bean) {
		this.bean = bean;
	}
}

/*
 * Renders one bean as a single element named after its class, first letter lowercased, with each
 * non-null writable property from BeanUtil.asMap as an attribute and no content. If reading the
 * properties fails, build returns an empty string even when a declaration was requested.
 */
package wl.zs.common.xml;

import java.util.Map;

import wl.zs.common.Bean;
import wl.zs.common.TargetInvokeException;
import wl.zs.utils.BeanUtil;
import wl.zs.utils.StringUtils;

public class SimpleAttributeBasedXMLBuilder extends CommonBuilder {
	
	private Bean bean = null;

	public SimpleAttributeBasedXMLBuilder() {
		
	}
	
	public SimpleAttributeBasedXMLBuilder(Bean bean) {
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
		
		if (map.isEmpty()) {
			return sb.append(buildElement(root,
					new String[0], new Object[0], null, true)).toString();
		} else {
			// A null value with this overload makes the element self-closing, for example <user
			// id="3" name="x"/>.
			sb.append(
					buildElement(root, map, null));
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

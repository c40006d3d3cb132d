/*
 * Checks BeanUtil on XmlTest's beans. Text converts to each field's type on set, and a property is
 * a field, writable only with a public setter. asMap leaves out nulls, and bad text or a missing
 * or read-only property raises TargetInvokeException.
 */
package wl.zs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

import wl.zs.common.Bean;
import wl.zs.common.TargetInvokeException;
import wl.zs.common.xml.XmlTest.Club;
import wl.zs.common.xml.XmlTest.Person;

public class BeanUtilTest {

	@Test
	public void setPropertyConvertsTextToTheFieldsType() throws Exception {
		Person p = new Person();
		BeanUtil.setProperty(p, "age", "42");
		BeanUtil.setProperty(p, "active", "true");
		BeanUtil.setProperty(p, "birthday", "2020-02-29");
		assertEquals(42, BeanUtil.getProperty(p, "age"));
		// Getters return boxed values, so the boolean comes back as Boolean.TRUE.
		assertEquals(Boolean.TRUE, BeanUtil.getProperty(p, "active"));
		assertEquals("2020-02-29", DateUtils.toString(p.getBirthday()));
	}

	@Test
	public void propertiesAreFieldsWithAPublicSetter() throws Exception {
		Person p = new Person();
		p.setAge(7);
		assertTrue(BeanUtil.hasProperty(p, "age"));
		assertFalse(BeanUtil.hasProperty(p, "height"));
		assertTrue(BeanUtil.hasProperty(new Club(), "persons"));
		// Club has a persons field but no setPersons, so the property exists yet is not writable.
		assertFalse(BeanUtil.isPropertyWritable(new Club(), "persons"));
		assertEquals(new HashSet<>(Arrays.asList("name", "age", "active", "birthday")),
				new HashSet<>(BeanUtil.getProperties(Person.class)));
		assertEquals(4, BeanUtil.getFields(Person.class).size());
		// Null values are left out.
		Map<String, Object> map = BeanUtil.asMap(p);
		assertEquals(7, map.get("age"));
		assertFalse(map.containsKey("name"));
	}

	@Test
	public void badValueOrMissingPropertyRaisesTargetInvokeException() {
		// The cases cover text that will not convert, a date that strict parsing rejects, a field
		// that does not exist, and a field with no setter.
		Object[][] cases = {{new Person(), "age", "x"}, {new Person(), "birthday", "2020-13-45"},
				{new Person(), "height", "1"}, {new Club(), "persons", "1"}};
		for (Object[] c : cases) {
			try {
				BeanUtil.setProperty((Bean) c[0], (String) c[1], (String) c[2]);
				// fail throws AssertionError, which the catch below does not take, so only a
				// TargetInvokeException lets the loop go on.
				fail(Arrays.toString(c));
			} catch (TargetInvokeException e) {
			}
		}
		try {
			BeanUtil.getProperty(new Person(), "height");
			fail();
		} catch (TargetInvokeException e) {
		}
	}
}

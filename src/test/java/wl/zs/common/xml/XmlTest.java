/*
 * Checks that both bean builders write XML that the simple parser reads back into an equal Person.
 * It checks that the list parser adds each item to the bean it was given and returns that same
 * bean. It also checks that CommonBuilder's fragment methods skip blank, -1 and epoch values and
 * escape text. Person carries one field of each kind the parser converts: text, int, boolean and
 * Date. Club takes Persons only through addPerson and has no setter.
 */
package wl.zs.common.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import wl.zs.common.Bean;
import wl.zs.utils.CharsetUtil;
import wl.zs.utils.DateUtils;

public class XmlTest {

	public static class Person implements Bean {
		private String name;
		private int age;
		private boolean active;
		private Date birthday;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getAge() {
			return age;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public Date getBirthday() {
			return birthday;
		}

		public void setBirthday(Date birthday) {
			this.birthday = birthday;
		}
	}

	public static class Club implements Bean {
		private List<Person> persons = new ArrayList<>();

		public void addPerson(Person person) {
			persons.add(person);
		}

		public List<Person> getPersons() {
			return persons;
		}
	}

	static Person person() {
		Person p = new Person();
		// The ampersand and angle brackets force escaping in both element text and attributes, so
		// a round trip proves the parser decodes them.
		p.setName("Tom & <Jerry>");
		p.setAge(30);
		p.setActive(true);
		p.setBirthday(DateUtils.toDate("1990-05-17"));
		return p;
	}

	private static InputStream in(String xml) throws Exception {
		return new ByteArrayInputStream(xml.getBytes(CharsetUtil.getSystemCharset()));
	}

	private static void assertReadBack(String xml) throws Exception {
		// The target is a fresh Person each time, so any field the XML failed to set would keep
		// its default and fail the checks below.
		Person p = (Person) new SimpleXMLParser(new Person()).parse(in(xml));
		assertEquals("Tom & <Jerry>", p.getName());
		assertEquals(30, p.getAge());
		assertTrue(p.isActive());
		assertEquals("1990-05-17", DateUtils.toString(p.getBirthday()));
	}

	@Test
	public void elementBuilderWritesChildElementsThatParseBack() throws Exception {
		String xml = new SimpleElementBasedXMLBuilder(person()).build();
		assertTrue(xml, xml.startsWith("<?xml") && xml.endsWith("</person>"));
		assertTrue(xml, xml.contains("<name>Tom &amp; &lt;Jerry&gt;</name>")
				&& xml.contains("<birthday>1990-05-17</birthday>"));
		assertReadBack(xml);
		// A bean with no written property gives a closed root.
		assertEquals("<club/>", new SimpleElementBasedXMLBuilder(new Club()).build(false));
	}

	@Test
	public void attributeBuilderWritesAttributesThatParseBack() throws Exception {
		String xml = new SimpleAttributeBasedXMLBuilder(person()).build(false);
		// build(false) begins with the root tag and no declaration, and every property becomes an
		// attribute of a self-closed element.
		assertTrue(xml, xml.startsWith("<person ") && xml.endsWith("/>") && xml.contains(" age=\"30\""));
		assertReadBack(xml);
	}

	@Test
	public void listParserAddsEachItemAndReturnsTheListBean() throws Exception {
		Club club = new Club();
		// The trailing name element directly under the root is not a person, and the test expects
		// exactly two items.
		Object result = new ListStyleXMLParser(club, Person.class).parse(in(
				"<club><person name=\"x\" age=\"3\"/><person><name>y</name><active>true</active></person><name>c</name></club>"));
		assertSame(club, result);
		assertEquals(2, club.getPersons().size());
		// Attribute text converts to int just as element text does, so "3" becomes 3.
		assertEquals(3, club.getPersons().get(0).getAge());
		assertEquals("y", club.getPersons().get(1).getName());
		assertTrue(club.getPersons().get(1).isActive());
	}

	@Test
	public void fragmentsSkipBlankMinusOneAndEpochValuesAndEscape() {
		// A single space gives no element, so text made only of whitespace counts as blank.
		assertEquals("", CommonBuilder.buildElement("a", " ").toString());
		assertEquals("", CommonBuilder.buildElement("a", -1).toString());
		assertEquals("", CommonBuilder.buildElement("a", -1.00).toString());
		// new Date(0), the epoch, is treated like an unset date and skipped.
		assertEquals("", CommonBuilder.buildElement("a", new Date(0)).toString());
		// Zero is still written, so the skip applies to -1 and not to every small number.
		assertEquals("<a>0</a>", CommonBuilder.buildElement("a", 0).toString());
		// Inside a segment the -1 value is dropped while the wrapping element remains.
		assertEquals("<r><a>1</a></r>", CommonBuilder.buildSegment("r",
				new String[] {"a", "b"}, new Object[] {1, -1}).toString());
		assertEquals("<a>1</a>", CommonBuilder.buildElements(new String[] {"a", "b"},
				new Object[] {1, null}).toString());
		// A names array longer than the values array gives empty output and raises no exception.
		assertEquals("", CommonBuilder.buildElements(new String[] {"a"}, new Object[0]).toString());
		// The attribute forms write -1, and leave an element without a value open unless closed.
		assertEquals("<a n=\"-1\"/>", CommonBuilder.buildElement("a",
				new String[] {"n"}, new Object[] {-1}, null, true).toString());
		// Both quote characters are escaped inside attribute values.
		assertEquals("<a q=\"&quot;&apos;\">", CommonBuilder.buildElement("a",
				new String[] {"q"}, new Object[] {"\"'"}).toString());
		assertEquals("<r></r>", CommonBuilder.buildBegin("r").append(CommonBuilder.buildTail("r")).toString());
		// The check stops at the encoding's opening quote, so it holds whatever encoding name
		// follows.
		assertTrue(CommonBuilder.buildXMLBegin().toString().startsWith("<?xml version=\"1.0\" encoding=\""));
	}
}

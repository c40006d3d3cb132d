/*
 * Builds one Member, writes it as XML with child elements and again with attributes, and parses
 * each text back through SimpleXMLParser. It then fills a Club from a document that mixes both
 * item forms. The read helper turns text into bytes with the system charset, so the bytes match
 * the text within one JVM. The list document is plain ASCII and is read as UTF-8.
 */
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wl.zs.common.Bean;
import wl.zs.common.xml.ListStyleXMLParser;
import wl.zs.common.xml.SimpleAttributeBasedXMLBuilder;
import wl.zs.common.xml.SimpleElementBasedXMLBuilder;
import wl.zs.common.xml.SimpleXMLParser;
import wl.zs.utils.CharsetUtil;
import wl.zs.utils.DateUtils;

/**
 * Writes a bean as XML both ways, reads each back, and reads a list of items.
 */
public class XmlExample {

	public static class Member implements Bean {
		private String name;
		private int age;
		private boolean active;
		private Date joined;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
		public boolean isActive() { return active; }
		public void setActive(boolean active) { this.active = active; }
		public Date getJoined() { return joined; }
		public void setJoined(Date joined) { this.joined = joined; }

		public String toString() {
			return new StringBuilder(name).append(", ").append(age).append(", ").append(active)
					.append(", ").append(joined == null ? null : DateUtils.toString(joined)).toString();
		}
	}

	public static class Club implements Bean {
		private List<Member> members = new ArrayList<>();

		public void addMember(Member member) { members.add(member); }
	}

	private static Member read(String xml) throws Exception {
		return (Member) new SimpleXMLParser(new Member()).parse(
				new ByteArrayInputStream(xml.getBytes(CharsetUtil.getSystemCharset())));
	}

	public static void main(String[] args) throws Exception {
		Member member = new Member();
		// The ampersand makes the builders escape the text, so the read-back line shows that
		// decoding restores it.
		member.setName("Ann & Bob");
		member.setAge(30);
		member.setActive(true);
		member.setJoined(DateUtils.toDate("2026-03-01"));

		String elements = new SimpleElementBasedXMLBuilder(member).build();
		// Passing false leaves out the XML declaration: XmlTest expects this form to begin with
		// the root tag.
		String attributes = new SimpleAttributeBasedXMLBuilder(member).build(false);
		System.out.println(elements);
		System.out.println("read back: " + read(elements));
		System.out.println(attributes);
		System.out.println("read back: " + read(attributes));

		// The first member is written with attributes and the second with child elements, and the
		// item parser accepts both under one root.
		String list = "<club><member name=\"x\" age=\"3\"/><member><name>y</name><joined>2026-01-02</joined></member></club>";
		Club club = (Club) new ListStyleXMLParser(new Club(), Member.class).parse(
				new ByteArrayInputStream(list.getBytes("UTF-8")));
		// Unset fields print as their defaults, so the first member shows as "x, 3, false, null".
		System.out.println("club members: " + club.members);
	}
}

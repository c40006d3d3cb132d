/*
 * Reflection helpers treat a bean property as a field, declared on the class or a superclass, that
 * has a public setter named set plus the capitalized field name, taking exactly the field's type.
 * setProperty converts a string through TypeValueUtil and calls that setter. getProperty and asMap
 * read fields directly. isPropertyWritable, getFields and getProperties use the same setter test.
 * Reflection failures are wrapped in TargetInvokeException, while the boolean checks return false.
 */
package wl.zs.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wl.zs.common.Bean;
import wl.zs.common.TargetInvokeException;

public class BeanUtil {

	/**
	 * The setter is looked up with the declared field type, so a field int age needs setAge(int),
	 * and a setAge(String) overload is not used. A non-public setter reaches the exception at the
	 * end.
	 */
	public static void setProperty(Bean bean, String name, String value)
		throws TargetInvokeException {
		
		Class<?> cls = bean.getClass();
		
		Field field;
		try {
			field = getField(cls, name);
		} catch (NoSuchFieldException e) {
			throw new TargetInvokeException(e);
		} 
		
		String methodName = new StringBuilder("set")
			.append(StringUtils.startWithUpper(name)).toString();
		Method method;
		try {
			method = getMethod(cls, methodName, field.getType());
		} catch (NoSuchMethodException e) {
			throw new TargetInvokeException(e);
		} 
		
		if (Modifier.isPublic(method.getModifiers())) {
			field.setAccessible(true);
			try {
				// The string is converted to the field's type before invocation, and any
				// conversion or setter failure is wrapped.
				method.invoke(bean, new Object[] {TypeValueUtil.getTypeValue(field.getType(), value)});
				return;
			} catch (Exception e) {
				throw new TargetInvokeException(e);
			}
		}
		
		throw new TargetInvokeException(
			"Not a settable property.");
	}
	
	/**
	 * The is<Name> form is used for boolean and Boolean fields and get<Name> otherwise, but only
	 * to confirm that a public accessor exists. The value itself is read straight from the field,
	 * so any getter logic is bypassed.
	 */
	public static Object getProperty(Bean bean, String name)
		throws TargetInvokeException {
		
		Class<?> cls = bean.getClass();
		
		Field field;
		try {
			field = getField(cls, name);
		} catch (NoSuchFieldException e) {
			throw new TargetInvokeException(e);
		} 
		
		String methodName = field.getType().getName().equals(boolean.class.getName())
			|| field.getType().getName().equals(Boolean.class.getName())? new StringBuilder("is")
			.append(StringUtils.startWithUpper(name)).toString() : new StringBuilder("get")
			.append(StringUtils.startWithUpper(name)).toString();
		Method method;
		try {
			method = getMethod(cls, methodName);
		} catch (NoSuchMethodException e) {
			throw new TargetInvokeException(e);
		} 
		
		if (Modifier.isPublic(method.getModifiers())) {
			field.setAccessible(true);
			try {
				return field.get(bean);
			} catch (Exception e) {
				throw new TargetInvokeException(e);
			}
		}
		
		throw new TargetInvokeException(
			"Not a settable property.");
	}
	
	public static boolean hasProperty(Bean bean, String name) {
		Class<?> cls = bean.getClass();
		
		try {
			getField(cls, name);
		} catch (NoSuchFieldException e) {
			return false;
		}
		return true;
	}
	
	public static boolean isPropertyWritable(Bean bean, String name) {
		Class<?> cls = bean.getClass();
		
		Field field;
		try {
			field = getField(cls, name);
		} catch (NoSuchFieldException e) {
			return false;
		} 
		
		return hasPropertySetMethod(cls, field);
	}
	
	/**
	 * Keys are field names, and null-valued fields are left out. Fields are read subclass first,
	 * so if a subclass and a superclass declare the same name, the superclass's non-null value
	 * overwrites the subclass's.
	 */
	public static Map<String, Object> asMap(Bean bean)
		throws TargetInvokeException {
		List<Field> fields = getFields(bean.getClass());
		
		Map<String, Object> map = new HashMap<String, Object>();
		for (Field field : fields) {
			field.setAccessible(true);
			Object value;
			try {
				value = field.get(bean);
			} catch (Exception e) {
				throw new TargetInvokeException(e);
			}
			if (value != null) {
				map.put(field.getName(), value);
			}
		}
		
		return map;
	}
	
	/**
	 * The setter is searched from clazz upward, so a setter inherited from a superclass counts.
	 */
	private static boolean hasPropertySetMethod(Class<?> clazz, Field field) {
		String setMethodName = new StringBuilder("set")
			.append(StringUtils.startWithUpper(field.getName())).toString();
		Method method;
		try {
			method = getMethod(clazz, setMethodName, field.getType());
		} catch (NoSuchMethodException e) {
			return false;
		} 
		
		if (Modifier.isPublic(method.getModifiers())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Recurses up the hierarchy until getSuperclass returns null, then rethrows the last
	 * NoSuchFieldException. getDeclaredField finds fields of any visibility.
	 */
	private static Field getField(Class<?> clazz, String name)
		throws NoSuchFieldException {
		Field field = null;
		try {
			field = clazz.getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			if (clazz.getSuperclass() == null) {
				throw e;
			} else {
				field = getField(clazz.getSuperclass(), name);
			}
		}
		
		return field;
	}
	
	/**
	 * getDeclaredMethod also returns non-public methods, which is why callers check
	 * Modifier.isPublic on the result.
	 */
	private static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes)
		throws NoSuchMethodException {
		Method method = null;
		try {
			method = clazz.getDeclaredMethod(name, parameterTypes);
		} catch (NoSuchMethodException e) {
			if (clazz.getSuperclass() == null) {
				throw e;
			} else {
				method = getMethod(clazz.getSuperclass(), name, parameterTypes);
			}
		}
		
		return method;
	}
	
	/**
	 * Walks from clazz up to but excluding Object, subclass fields first. Each class's fields are
	 * tested against setters from that class upward, and static fields with matching setters are
	 * included too.
	 */
	public static List<Field> getFields(Class<?> clazz) { 
		List<Field> list = new ArrayList<Field>();
		
		while (!clazz.getName().equals(Object.class.getName())) {
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				if (hasPropertySetMethod(clazz, field)) {
					list.add(field);
				}
			}
			clazz = clazz.getSuperclass();
		}
		
		return list;
	}
	
	/**
	 * Same walk and test as getFields, returning only the field names.
	 */
	public static List<String> getProperties(Class<?> clazz) {
		List<String> list = new ArrayList<String>();
		
		while (!clazz.getName().equals(Object.class.getName())) {
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				if (hasPropertySetMethod(clazz, field)) {
					list.add(field.getName());
				}
			}
			clazz = clazz.getSuperclass();
		}
		
		return list;
	}
}

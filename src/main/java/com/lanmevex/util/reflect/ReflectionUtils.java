package com.lanmevex.util.reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pmw.tinylog.Logger;

public class ReflectionUtils
	{

	/**
	 * Utility class should never be constructed
	 */
	private ReflectionUtils()
		{
		super();
		}

	/**
	 * I find the static String fields of a class and return their values by field name.
	 * 
	 * For example, a field like:
	 * 
	 * public static final String STREET_ADDRESS = "Street Address";
	 * 
	 * @param cls the class to inspect
	 * @return field name to value
	 */
	public static Map<String, String> getPublicStaticStrings(Class cls)

		{
		Field definedFields[] = cls.getDeclaredFields();

		List<Field> staticFields = new ArrayList<Field>();
		for (Field field : definedFields)
			{
			// Any static field counts, not only public ones. isAssignableFrom also admits fields
			// typed Object or CharSequence.
			if (Modifier.isStatic(field.getModifiers()) && field.getType().isAssignableFrom(String.class))
				{
				staticFields.add(field);
				}
			}

		Map<String, String> result = new HashMap<String, String>();
		// get the value
		for (Field stField : staticFields)
			{
			try
				{
				// get(null) works because the fields are static. Inaccessible fields, or values
				// that are not Strings, throw and are skipped with a warning.
				result.put(stField.getName(), (String) stField.get(null));
				}
			catch (Throwable ex)
				{
				// we can't get the value, keep going
				Logger.warn(ex);
				}
			}

		return result;
		}

	/**
	 * I check if a class has an Annotation.
	 * 
	 * Code Samples:
	 * 
	 * !hasAnnotation ( SimpleOntUtil.class, Deprecated.class)
	 * 
	 * @param clazz Class to check for annotation existence
	 * @param anno An annotation class
	 * @return true if I can find it
	 */
	public static boolean hasAnnotation(Class clazz, Class<? extends Annotation> anno)
		{

		Annotation[] annotations = clazz.getAnnotations();

		if (annotations == null)
			{
			return false;
			}
		else
			{
			for (Annotation annotation : annotations)
				{
				// The type must match exactly. Only runtime-retained annotations are seen,
				// including ones inherited from superclasses.
				if (annotation.annotationType().equals(anno))
					{
					return true;
					}
				}

			}

		return false;
		}

	}

package com.galdedex.keyboard.apple.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 *         Object Serializer converts any object to String or String to Object
 */
public class ObjectSerializer {

	/**
	 * Converts Object to String
	 */
	static public String serializeList(List<Integer> favList) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(favList);
		oos.close();
		// Base64.DEFAULT adds line breaks to long output; decode uses the same flag so they
		// round-trip.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Converts String to Object
	 */
	@SuppressWarnings("unchecked")
	static public List<Integer> deserializeList(String data) throws IOException, ClassNotFoundException {

		// A null or malformed string makes decode throw rather than return an empty list.
		ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT));
		ObjectInputStream ois = new ObjectInputStream(bais);
		Object result = ois.readObject();
		ois.close();
		// The cast is unchecked; a stored object of another type fails only when an element is
		// read as Integer.
		return (List<Integer>) result;
	}

	/**
	 * Converts Object to String
	 */
	static public String serialize(Serializable object) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(object);
		oos.close();
		// Produces text suitable for storing in SharedPreferences, as with serializeList.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Converts String to Object
	 */
	static public Object deserialize(String data) throws IOException, ClassNotFoundException {
		ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT));
		ObjectInputStream ois = new ObjectInputStream(bais);
		Object result = ois.readObject();
		ois.close();
		// The caller must cast; ClassNotFoundException arises if the stored class is no longer on
		// the classpath.
		return result;
	}
}

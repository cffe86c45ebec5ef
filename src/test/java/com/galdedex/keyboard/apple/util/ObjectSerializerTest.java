/*
 * Checks that ObjectSerializer turns a list, or a serializable map, into a string and back into an
 * equal object, and that deserializing a string that holds no serialized object throws
 * IOException.
 */
package com.galdedex.keyboard.apple.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class ObjectSerializerTest {

    @Test
    public void listsAndSerializablesGoToAStringAndBack() throws Exception {
        List<Integer> favourites = new ArrayList<>();
        for (int i = 0; i < 100; i++) favourites.add(i * 7);
        assertEquals(favourites, ObjectSerializer.deserializeList(ObjectSerializer.serializeList(favourites)));
        HashMap<String, Integer> object = new HashMap<>();
        object.put("key", 42);
        assertEquals(object, ObjectSerializer.deserialize(ObjectSerializer.serialize(object)));
        // A list written with serializeList also reads back through plain deserialize, so the two
        // calls accept the same encoding as far as this test shows.
        assertEquals(Arrays.asList(1, 2), ObjectSerializer.deserialize(ObjectSerializer.serializeList(Arrays.asList(1, 2))));
    }

    @Test
    public void aStringThatHoldsNoObjectThrows() {
        assertThrows(IOException.class, () -> ObjectSerializer.deserialize("bm90IGFuIG9iamVjdA=="));
    }
}
